/*
 * Lists the devices picked for a change request. Each row shows the device name, asset number, use
 * state and return date, plus either a checkbox or a row number. Checkbox flags live in one static
 * map keyed by row position, so every instance and any outside caller of getIsSelected share it,
 * and each new adapter replaces it with all flags false. When type is 1, rows show a checkbox
 * instead of the number. Deleting a row removes the device and moves the later flags down so the
 * map's keys keep matching positions.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceChangeAdapter extends BaseAdapter {

    ArrayList<DeviceEntity> list;
    Context context;
    int type;
    /**
     * Keys run from 0 to list.size() - 1. The map is static, so constructing another adapter
     * resets the flags seen by the first one.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public DeviceChangeAdapter(Context context, ArrayList<DeviceEntity> list, int type) {
        this.context = context;
        this.type = type;
        this.list = list;
        // The map is replaced before initDate, so flags from an earlier adapter never carry over.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    /**
     * Puts false for every current position, so getView finds a flag for each row when type is 1.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, but the constructor's initDate already calls list.size(), so
        // construction needs a non-null list.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_device_change, null);
            holder.device_number = ((TextView) convertView.findViewById(R.id.device_number));
            holder.tv_device_type = ((TextView) convertView.findViewById(R.id.tv_device_type));
            holder.tv_device_is_long = ((TextView) convertView.findViewById(R.id.tv_device_is_long));
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_return_date = (TextView) convertView.findViewById(R.id.tv_device_return_date);
            holder.device_delete = ((ImageView) convertView.findViewById(R.id.device_delete));

            holder.device_checkbox = (CheckBox) convertView.findViewById(R.id.device_checkbox);

            holder.device_number_layout = (RelativeLayout) convertView.findViewById(R.id.device_number_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceEntity entity = list.get(position);

        // The name is "Type-Subtype", or just the type when the subtype is null or empty.
        holder.tv_device_name.setText(TextUtils.isEmpty(entity.getSubtype()) ? entity.getType() : entity.getType() + "-" + entity.getSubtype());

        // Both state texts are cleared first. A recycled row then shows blank for in_flow values
        // other than 0, 2, 3 and 4, and for in_flow 0 with is_long other than "0" or "1".
        holder.tv_device_is_long.setText("");
        holder.tv_device_return_date.setText("");
        switch (entity.getIn_flow()) {
            case 0:
                if ("0".equals(entity.getIs_long())) {
                    holder.tv_device_is_long.setText("长期使用");
                    holder.tv_device_return_date.setText("");
                } else if("1".equals(entity.getIs_long())){
                    holder.tv_device_is_long.setText("暂时借用");
                    // Temporary borrowing shows the return date followed by the return tag. A null
                    // date is concatenated as the text "null".
                    holder.tv_device_return_date.setText(entity.getReturn_date() + "[归还]");
                }
                break;
            // In_flow values 2, 3 and 4 mark a return, transfer or scrap flow pending approval.
            // These show no return date.
            case 2:
                holder.tv_device_is_long.setText("归还流程审批中");
                holder.tv_device_return_date.setText("");
                break;
            case 3:
                holder.tv_device_is_long.setText("转移流程审批中");
                holder.tv_device_return_date.setText("");
                break;
            case 4:
                holder.tv_device_is_long.setText("报废流程审批中");
                holder.tv_device_return_date.setText("");
                break;

        }

        // The view named for the type receives the asset number. The device's type is shown in
        // tv_device_name above.
        holder.tv_device_type.setText(entity.getAssets_number());
        holder.device_number.setText(context.getResources().getString(R.string.device_number, position + 1));

        // With one device or none the delete icon is hidden, so the list keeps at least one row
        // through this button.
        if (list.size() <= 1) {
            holder.device_delete.setVisibility(View.GONE);
        } else {
            holder.device_delete.setVisibility(View.VISIBLE);
        }

        holder.device_delete.setOnClickListener(new MyOnclickListener(position));
        // Type 1 is selection mode: the checkbox replaces the number block. Any other type hides
        // the checkbox and shows the number.
        if (type == 1) {
            holder.device_checkbox.setVisibility(View.VISIBLE);
            // The flag is looked up by position and unboxed, so a map without this position throws
            // NullPointerException. Deleting a row re-keys the map so each flag stays with its
            // device.
            holder.device_checkbox.setChecked(getIsSelected().get(position));
            holder.device_number_layout.setVisibility(View.GONE);
        } else {
            holder.device_checkbox.setVisibility(View.GONE);
            holder.device_number_layout.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Swaps the shared map for every instance. getView reads it by position, so it must hold a key
     * for each row.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DeviceChangeAdapter.isSelected = isSelected;
    }


    public class MyOnclickListener implements View.OnClickListener {

        public int position;

        /**
         * Holds the position of the row it was created for. Each bind in getView creates a new
         * one.
         */
        public MyOnclickListener(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.device_delete:
                    // After removal, each flag from position onward takes the value of the next
                    // key, and the last key is dropped. Example: flags {0:false, 1:true, 2:false},
                    // delete position 0, list size 2; put(0, true), put(1, false), remove(2) gives
                    // {0:true, 1:false}.
                    list.remove(position);
                    for (int i = position; i < list.size(); i++) {
                        getIsSelected().put(i, getIsSelected().get(i + 1));
                    }
                    getIsSelected().remove(list.size());
                    notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Holds the row's child views found at inflation, kept as the row's tag. Unlike the other
     * holder it is a public inner class.
     */
    public class ViewHolder {
        public TextView tv_device_type;
        public TextView tv_device_is_long;
        public TextView tv_device_return_date;
        public TextView device_number;
        public TextView tv_device_name;
        public ImageView device_delete;
        public CheckBox device_checkbox;

        public RelativeLayout device_number_layout;
    }

}
