/*
 * Fills rows of the user's own cost applications through the same CommonBaseAdapter hooks:
 * getItemView inflates, getViewHolder binds a MyViewHolder, and setData fills it for one position.
 * For each entry setData writes the title, a state badge, a status line and the add time. The
 * status line depends on the state: it names the waiting approvers, says whether the money has
 * been collected, or names who rejected it and why.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.RefuseInfoEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyRecordAdapter extends CommonBaseAdapter<ApplyMenuStateEntity2> {

    /**
     * Screen width in pixels; setData caps the badge at half of it.
     */
    private int mWidth;

    public MyRecordAdapter(Context context, List<ApplyMenuStateEntity2> mListData) {
        super(context, mListData);
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        Log.i("MyRecordAdapter", this.getClass().getName());
    }

    @Override
    protected CommonBaseAdapter<ApplyMenuStateEntity2>.ViewHolder getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void setData(CommonBaseAdapter<ApplyMenuStateEntity2>.ViewHolder viewHolder, int position) {
        MyViewHolder holder = null;
        if (viewHolder instanceof MyViewHolder) {
            holder = (MyViewHolder) viewHolder;
        }
        // Caps the badge at half the screen width on every bind.
        holder.cost_record_state.setMaxWidth(mWidth / 2);
        ApplyMenuStateEntity2 entity = mListData.get(position);
        if (holder == null) {
            return;
        }
        holder.cost_record_name.setText(entity.getTitle());
        // Starts empty, so a state other than "0", "1" or "2" clears the status line of a recycled
        // row.
        String cost_record_state_str = "";
        // getActive must be non-null, since a switch on a null String throws.
        switch (entity.getActive()) {
            case "0":
                // The waiting approvers' ids are looked up one by one and joined with ';'. A known
                // id adds its name and an unknown one adds a space. For ids giving "name1" and
                // null the text becomes "name1; ;", and the trailing ';' is then removed.
                ArrayList<String> wait_member_id_list = entity.getWaiting_audit();
                StringBuilder wait_member_name = new StringBuilder();
                for (String memberId : wait_member_id_list) {
                    Member_id_info memberIdInfo;
                    try {
                        memberIdInfo = IMDbHelper.loadMemberById(memberId);
                        if (memberIdInfo != null){
                            wait_member_name.append(memberIdInfo.getMember_name());
                        } else {
                            wait_member_name.append(" ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    wait_member_name.append(";");
                }
                // The last ';' is removed only when the text is longer than one character, so a
                // lone ";" from a single failed lookup is kept.
                if(wait_member_name.length()>1) {
                    wait_member_name.deleteCharAt(wait_member_name.length() - 1);
                }
                // Wraps the names in a "waiting for … approval" sentence.
                cost_record_state_str = "等待" + wait_member_name + "审批";
                holder.cost_record_state.setText("审批中");
                holder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
                break;
            case "1":
                // is_deal "0" tells the user to collect the money at finance, and "1" says it has
                // been collected. Any other value leaves the status line empty.
                if ("0".equals(entity.getIs_deal())) {
                    cost_record_state_str = "请到财务领取";
                } else if ("1".equals(entity.getIs_deal())) {
                    cost_record_state_str = "已经领取费用";
                }
                holder.cost_record_state.setText("审批通过");
                holder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
                break;
            case "2":
                RefuseInfoEntity refuseInfo = entity.getRefuse_info();
                // The rejecting member is looked up twice. An unknown member leaves the line
                // empty; otherwise it reads name + "已拒绝：" + the refusal content. An exception is
                // logged and leaves the line empty.
                try {
                    if (IMDbHelper.loadMemberById(refuseInfo.getMember_id()) == null) {
                        cost_record_state_str = "";
                    } else {
                        cost_record_state_str = IMDbHelper.loadMemberById(refuseInfo.getMember_id()).getMember_name() + "已拒绝：" + refuseInfo.getContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.cost_record_state.setText("审批拒绝");
                holder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_refuse);
                break;
        }
        // Set after the switch, so every state, including unmatched ones, overwrites the recycled
        // text.
        holder.cost_record_state_str.setText(cost_record_state_str);

        if (entity.getAdd_date() != null) {
            // add_date holds seconds since the epoch, so it is multiplied by 1000 for Date, the
            // same conversion MyApproveAdapter applies to add_time.
            holder.cost_record_time.setText(DateUtils.formatDay(new Date(Long.parseLong(entity.getAdd_date()) * 1000), "MM-dd HH:mm"));
        } else {
            holder.cost_record_time.setText("");
        }
    }

    @Override
    protected View getItemView() {
        // Inflated without a parent; the base class gets the row view from here.
        return mInflater.inflate(R.layout.cost_record_list_item1, null);
    }

    class MyViewHolder extends CommonBaseAdapter<ApplyMenuStateEntity2>.ViewHolder {
        @Bind(R.id.cost_record_name)
        TextView cost_record_name;
        @Bind(R.id.cost_record_state_str)
        TextView cost_record_state_str;
        @Bind(R.id.cost_record_time)
        TextView cost_record_time;
        @Bind(R.id.cost_record_state)
        TextView cost_record_state;

        MyViewHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }
    }
}
