/*
 * Lists applications in item_field_application rows, each showing the apply date, the start and
 * end dates and an approval status. The list starts empty and bindData replaces it whole. getView
 * reads every value by position from that list and caches the three text views in a ViewHolder
 * tag. While a request is pending, the waiting reviewer ids are resolved through
 * IMDbHelper.loadMemberById and joined into one '等待…审批...' line.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.FieldApplicationEntity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class FieldApplicationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list, so getCount returns 0 before bindData is called.
     */
    private List<FieldApplicationEntity> fieldApplicationEntityList = new ArrayList<>();

    public FieldApplicationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without copying and without calling notifyDataSetChanged, so the
     * caller must notify the adapter to redraw. A null list makes getCount throw.
     */
    public void bindData(List<FieldApplicationEntity> fieldApplicationEntityList) {
        this.fieldApplicationEntityList = fieldApplicationEntityList;
    }

    @Override
    public int getCount() {
        return fieldApplicationEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return fieldApplicationEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated once without a parent and its three text views are cached in the tag,
        // and recycled rows reuse that holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_field_application, null);
            holder.tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The apply date and both action dates are shown as the entity's strings, with no parsing.
        holder.tv_apply_time.setText("申请时间：" + fieldApplicationEntityList.get(position).add_date);
        holder.tv_date.setText(fieldApplicationEntityList.get(position).action_start_date + " ~ " + fieldApplicationEntityList.get(position).action_end_date);
        int active = fieldApplicationEntityList.get(position).active;
        // 0 builds the pending reviewer line in grey, 1 shows 通过 and 2 shows 拒绝, each in its own
        // color. Any other value leaves the text and color the recycled row last had.
        switch (active) {
            case 0:
                holder.tv_status.setText("");
                if (fieldApplicationEntityList.get(position).waiting_audit != null && fieldApplicationEntityList.get(position).waiting_audit.size() != 0) {
                    StringBuilder auditStringBuilder = new StringBuilder();
                    auditStringBuilder.append("等待");
                    // Each reviewer id is logged and then looked up. A null result or a
                    // DbException skips that reviewer, and each resolved name is followed by 、.
                    for (int i = 0; i < fieldApplicationEntityList.get(position).waiting_audit.size(); i++) {
                        String memberId = fieldApplicationEntityList.get(position).waiting_audit.get(i);
                        Log.i("wz", "------" + memberId);
                        try {
                            Member_id_info member = IMDbHelper.loadMemberById(memberId);
                            if (member != null) {
                                auditStringBuilder.append(member.getMember_name()).append("、");
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // This removes the final 、. When no reviewer resolved, only "等待" is left and
                    // the status stays empty.
                    if (auditStringBuilder.toString().endsWith("、")) {
                        String auditContent = auditStringBuilder.substring(0, auditStringBuilder.length() - 1);
                        holder.tv_status.setText(auditContent+"审批...");
                    }
                }
                holder.tv_status.setTextColor(Color.parseColor("#ff818181"));
                break;
            case 1:
                holder.tv_status.setText("通过");
                holder.tv_status.setTextColor(Color.parseColor("#ff7BA749"));
                break;
            case 2:
                holder.tv_status.setText("拒绝");
                holder.tv_status.setTextColor(Color.parseColor("#ffCF1C1B"));
                break;
        }
        return view;
    }

    class ViewHolder {
        TextView tv_apply_time;
        TextView tv_date;
        TextView tv_status;
    }

}
