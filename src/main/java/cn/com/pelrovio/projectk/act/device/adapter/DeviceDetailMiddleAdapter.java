/*
 * Binds each device to a reused item_device_change row, using the holder pattern so view lookups
 * happen once per row view. The row's delete button and checkbox are hidden at inflation. Every
 * getView rewrites all five texts, so a recycled row keeps nothing from the device it showed
 * before.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.device.entity.DeviceDetailEntity;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * The devices of one application on its detail screen: numbered rows with the device name
 * ("type-subtype"), asset number and whether it is kept or lent until a return date.
 */
public class DeviceDetailMiddleAdapter extends MyBaseAdapter {
    ArrayList<DeviceDetailEntity> mList;

    public DeviceDetailMiddleAdapter(Context context, ArrayList<DeviceDetailEntity> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_device_change, null);
            holder.device_number = (TextView) convertView.findViewById(R.id.device_number);
            holder.tv_device_type = (TextView) convertView.findViewById(R.id.tv_device_type);
            holder.tv_device_is_long = (TextView) convertView.findViewById(R.id.tv_device_is_long);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_return_date = (TextView) convertView.findViewById(R.id.tv_device_return_date);
            // Hidden only when the row is inflated; nothing shows them again, so recycled rows
            // stay hidden.
            convertView.findViewById(R.id.device_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.device_checkbox).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceDetailEntity entity = mList.get(position);
        // Numbering starts at 1: position 0 formats the device_number string with 1.
        holder.device_number.setText(mContext.getResources().getString(R.string.device_number, position + 1));
        // Shows the type alone when the subtype is empty or null; type "A" with subtype "B" shows
        // "A-B".
        holder.tv_device_name.setText(TextUtils.isEmpty(entity.getSubtype()) ? entity.getType() : entity.getType() + "-" + entity.getSubtype());
        // The asset number goes into the view whose id is tv_device_type.
        holder.tv_device_type.setText(entity.getAssets_number());
        // Only is_long "1" counts as a loan; "0", any other value or null shows long-term use.
        if ("1".equals(entity.getIs_long())) {
            holder.tv_device_is_long.setText("暂时借用");
            // The return date is followed by the "[归还]" marker.
            holder.tv_device_return_date.setText(entity.getReturn_date() + "[归还]");
        } else {
            holder.tv_device_is_long.setText("长期使用");
            // Cleared so a recycled row does not keep an earlier device's return date.
            holder.tv_device_return_date.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView device_number;
        TextView tv_device_type;
        TextView tv_device_is_long;
        TextView tv_device_name;
        TextView tv_device_return_date;
    }
}
