/*
 * Lists a subordinate's equipment with the shared item_device_change row layout. Each row shows
 * the device name, its asset number, whether it is in long-term use or on a temporary loan, and
 * the return date for loans. The layout's row number block and checkbox are hidden here, and the
 * delete icon is looked up but left as the layout sets it.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.device.entity.SubordinateEquipmentEntity;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class UserDeviceAdapter extends MyBaseAdapter {
    ArrayList<SubordinateEquipmentEntity.GoodsBean> mList;

    public UserDeviceAdapter(Context context, ArrayList<SubordinateEquipmentEntity.GoodsBean> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built and attached before any data is
        // handed in.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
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
            holder.device_delete = (ImageView) convertView.findViewById(R.id.device_delete);
            holder.device_checkbox = (CheckBox) convertView.findViewById(R.id.device_checkbox);
            holder.device_number_layout = (RelativeLayout) convertView.findViewById(R.id.device_number_layout);
            // Hidden once at inflation; a recycled view stays GONE because nothing here makes it
            // visible again.
            holder.device_number_layout.setVisibility(View.GONE);
            holder.device_checkbox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubordinateEquipmentEntity.GoodsBean entity = mList.get(position);
        // A non-empty subtype is appended after a dash, so type "Laptop" with subtype "X1" shows
        // "Laptop-X1"; a null or empty subtype shows the type alone.
        holder.tv_device_name.setText(TextUtils.isEmpty(entity.getSubtype()) ? entity.getType() : entity.getType() + "-" + entity.getSubtype());

        // is_long "0" clears the return date, so a recycled loan row keeps no stale date; "1"
        // shows the date followed by the return tag.
        if ("0".equals(entity.getIs_long())) {
            holder.tv_device_is_long.setText("长期使用");
            holder.tv_device_return_date.setText("");
        } else if ("1".equals(entity.getIs_long())) {
            holder.tv_device_is_long.setText("暂时借用");
            holder.tv_device_return_date.setText(entity.getReturn_date() + "[归还]");
        }
        // The view named for type holds the asset number.
        holder.tv_device_type.setText(entity.getAssets_number());
        return convertView;
    }


    /**
     * Public, unlike the holders in the sibling adapters, with one field per looked-up view of the
     * row.
     */
    public class ViewHolder {
        public TextView device_number;
        public TextView tv_device_type;
        public TextView tv_device_is_long;
        public TextView tv_device_name;
        public TextView tv_device_return_date;
        public ImageView device_delete;
        public CheckBox device_checkbox;
        public RelativeLayout device_number_layout;
    }

}
