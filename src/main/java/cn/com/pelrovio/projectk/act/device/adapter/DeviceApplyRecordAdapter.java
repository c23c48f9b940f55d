/*
 * Renders a read-only list of device flow records, one GetRecordListDataItemEntity per row, with
 * no click handling. Each row shows a bracketed flow-type tag followed by the requested device
 * names, an approval badge with its own background and caption, and the record's add time. The
 * waiting approver shown in captions is the first entry of the record's waiting_audit list.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.GetRecordListDataItemEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DeviceApplyRecordAdapter extends BaseAdapter {

    ArrayList<GetRecordListDataItemEntity> list;
    Context context;

    public DeviceApplyRecordAdapter(Context context, ArrayList<GetRecordListDataItemEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled again on every call. The title is built fresh in a
        // StringBuilder so no earlier text remains.
        GetRecordListDataItemEntity entity = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_device, null);

            holder.cost_record_name = ((TextView) convertView.findViewById(R.id.cost_record_name));
            holder.cost_record_state_str = ((TextView) convertView.findViewById(R.id.cost_record_state_str));
            holder.cost_record_time = ((TextView) convertView.findViewById(R.id.cost_record_time));
            holder.cost_record_state = (TextView) convertView.findViewById(R.id.cost_record_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StringBuilder sb = new StringBuilder();
        // Flow type ids "1" to "4" add the tags claim, return, transfer and scrap. Any other id
        // adds no tag. The id must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (entity.getFlow_type_id()) {
            case "1":
                sb.append("[申领]");
                break;
            case "2":
                sb.append("[归还]");
                break;
            case "3":
                sb.append("[转移]");
                break;
            case "4":
                sb.append("[报废]");
                break;
        }

        // This local list hides the adapter's field of the same name. Each apply entry adds its
        // subtype, or its type when the subtype is empty, with commas only between entries.
        // Example: flow "2" with entries (subtype "A") and (type "B", no subtype) gives "[归还]A,B".
        List<GetRecordListDataItemEntity.ContentBean.ApplyInfoBean> list = entity.getContent().getApply_info();
        for (int i = 0; i < list.size(); i++) {
            GetRecordListDataItemEntity.ContentBean.ApplyInfoBean tempEntity = list.get(i);
            if (!TextUtils.isEmpty(tempEntity.getSubtype())) {
                sb.append(tempEntity.getSubtype());
            } else {
                sb.append(tempEntity.getType());
            }
            if (i + 1 < list.size()) {
                sb.append(",");
            }
        }

        holder.cost_record_name.setText(sb.toString());

        // Only the first waiting approver is used. A null or empty list leaves it "", so the
        // pending caption reads "等待审批".
        String record_state_str1 = "";
        List<String> stateList = entity.getWaiting_audit();
        if (stateList != null && stateList.size() > 0) {
            record_state_str1 = stateList.get(0);
        }
        switch (entity.getActive()) {
            /**
             * active：活动状态
             * 0：待审核
             * 1：审核通过
             * 2：未通过
             */
            case "0":
                // Pending rows name the approver they are waiting on. Rejected rows name the
                // approver who refused, and approved rows clear the caption.
                holder.cost_record_state_str.setText("等待" + record_state_str1 + "审批");
                holder.cost_record_state.setText("审批中");
                holder.cost_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
                break;
            case "1":
                holder.cost_record_state_str.setText("");
                holder.cost_record_state.setText("已通过");
                holder.cost_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
                break;
            case "2":
                holder.cost_record_state_str.setText(record_state_str1 + "拒绝你的申请");
                holder.cost_record_state.setText("未通过");
                holder.cost_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
                break;
        }

        // On a ParseException the error is logged and the time field is left blank.
        try {
            // The add time is shown as "yyyy-MM-dd HH:mm". How the raw value is parsed is up to
            // CostUtil.getDateStr.
            holder.cost_record_time.setText(CostUtil.getDateStr(entity.getAdd_time(), "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            holder.cost_record_time.setText("");
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Holds the four text views found once per inflated row and stored as its tag.
     */
    private static class ViewHolder {
        TextView cost_record_name;
        TextView cost_record_state_str;
        TextView cost_record_time;
        TextView cost_record_state;
    }
}
