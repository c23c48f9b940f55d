/*
 * Turns each clue pool into a list row showing the pool name, the total and unassigned clue
 * counts, and the admins' names. Row views are reused through a ViewHolder kept in the view's tag.
 * The list is the caller's own object, given through bindData, which must be called before the
 * adapter is attached. After that, the list changes only through the caller followed by
 * notifyDataSetChanged. Admin names are looked up by member id for every row each time it is
 * drawn.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CluepoolListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CluepoolListBean> mListData;

    public CluepoolListAdapter(Context context) {
        mContext = context;
    }

    public void bindData(List<CluepoolListBean> listData) {
        // Keeps a reference, not a copy, so later changes the caller makes to the list show after
        // notifyDataSetChanged.
        mListData = listData;
    }

    @Override
    public int getCount() {
        // Needs bindData to have been called first. An empty list gives 0 rows.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are 0-based indexes into the bound list. The activity subtracts one for the
        // pull-to-refresh header before calling this.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view gets its holder built once. A recycled view reuses the holder stored in
        // its tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cluepool_list_adapter, null);
            holder.clue_admin_tv = (TextView) convertView.findViewById(R.id.clue_admin_tv);
            holder.clue_sum_tv = (TextView) convertView.findViewById(R.id.clue_sum_tv);
            holder.cluepool_name = (TextView) convertView.findViewById(R.id.cluepool_name);
            holder.un_clue_sum_tv = (TextView) convertView.findViewById(R.id.un_clue_sum_tv);
            holder.line_layout = (LinearLayout) convertView.findViewById(R.id.line_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception while filling a row is logged, and the view is returned with the texts set
        // up to that point.
        try {
            CluepoolListBean cluepoolListBean = (CluepoolListBean) getItem(position);
            // The label prefix. It stays bare when the leader is empty or no names resolve.
            String leader_name = "管理员：";
            if (cluepoolListBean != null) {
                holder.cluepool_name.setText("" + cluepoolListBean.getPool_name() + "");
                holder.clue_sum_tv.setText("线索总数：" + cluepoolListBean.getClue_num_total());
                holder.un_clue_sum_tv.setText("未分配线索数：" + cluepoolListBean.getClue_num_no_leader());
                String member_ids = cluepoolListBean.getLeader();
                if (member_ids == null || member_ids.equals("")) {
                    leader_name = "管理员：";
                } else {
                    // leader holds comma-separated member ids
                    String[] member = member_ids.trim().split(",");
                    if (member == null || member.length <= 0) {
                    } else {
                        // For example, leader "12,34" looks up members 12 and 34. If both exist
                        // with names A and B, the text becomes the prefix followed by A、B. Members
                        // that are not found, or whose name equals the placeholder compared here,
                        // are skipped.
                        for (String id : member) {
                            Member_id_info memberInfo = IMDbHelper.loadMemberById(id);
                            if (memberInfo != null && !memberInfo.getMember_name().equals("未知")) {
                                leader_name += memberInfo.getMember_name() + "、";
                            }
                        }
                        // drop the trailing separator
                        if (leader_name.contains("、")) {
                            leader_name = leader_name.substring(0, leader_name.length() - 1);
                        }
                    }
                }
                holder.clue_admin_tv.setText(leader_name);
            } else {
                // A null bean shows an empty name, zero counts and the bare admin label.
                holder.cluepool_name.setText("");
                holder.clue_sum_tv.setText("线索总数：0");
                holder.un_clue_sum_tv.setText("未分配线索数：0");
                holder.clue_admin_tv.setText(leader_name);
            }
            // The last row hides its divider line. Every other row must set it visible again,
            // because a recycled view may have been the last row before.
            if (position == (getCount() - 1)) {
                holder.line_layout.setVisibility(View.GONE);
            } else {
                holder.line_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout line_layout;
        TextView cluepool_name, clue_sum_tv, un_clue_sum_tv, clue_admin_tv;

    }
}
