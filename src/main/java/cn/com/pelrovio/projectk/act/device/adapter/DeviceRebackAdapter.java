/*
 * Backs a list of device rows for a return form, with one row per AddNewDeviceEntity in the
 * caller's list. Each row shows its 1-based number, cleared detail fields, a delete icon when
 * there are at least two rows, and a body that can be tapped. Tapping a row's body starts
 * SelectDepartmentActivity for a result and passes the row index along. The hosting Activity then
 * gets the pick in its result callback and can match it to that row.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.device.entity.AddNewDeviceEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class DeviceRebackAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because the row click casts it to Activity to call
	 * startActivityForResult; any other Context fails there with a ClassCastException.
	 */
	Context context;
	ArrayList<AddNewDeviceEntity> list;
	MyOnclickListener listener;

	public DeviceRebackAdapter(Context context, ArrayList<AddNewDeviceEntity> list) {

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

		ViewHolder holder;
		AddNewDeviceEntity entity = list.get(position);
		listener = new MyOnclickListener(position);

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.device_reback_list_item, null);

			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holder.device_use_time = (TextView) convertView.findViewById(R.id.device_use_time);
			holder.device_code = (TextView) convertView.findViewById(R.id.device_code);
			holder.device_number = (TextView) convertView.findViewById(R.id.device_number);
			holder.device_delete = (ImageView) convertView.findViewById(R.id.device_delete);
			holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.device_return_date = (TextView) convertView.findViewById(R.id.device_return_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The number is position + 1 formatted through the device_number string resource, so the
		// first row reads as item 1 and the third as item 3.
		holder.device_number.setText(context.getResources().getString(R.string.device_number,position+1));
		holder.device_name.setText("");
		holder.device_code.setText("");
		holder.device_use_time.setText("");
		holder.device_return_date.setText("");

		// With zero or one row the delete icon is gone; from two rows on, every row shows it.
		if (list.size()<=1){
			holder.device_delete.setVisibility(View.GONE);
		}else{
			holder.device_delete.setVisibility(View.VISIBLE);
		}

		// A fresh listener is set on every bind, so a recycled view carries the position it now
		// shows and not the one it was first built for.
		holder.item_layout.setOnClickListener(new MyOnclickListener(position));
		return convertView;
	}

	private static class ViewHolder {
		TextView device_name;
		TextView device_use_time;
		TextView device_return_date;
		TextView device_code;
		TextView device_number;
		ImageView device_delete;
		RelativeLayout item_layout;
	}

	public class MyOnclickListener implements View.OnClickListener {

		public int position = 0;

		public MyOnclickListener(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_layout:
				Intent intent = new Intent(context, SelectDepartmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("FromWhere", "3");
				// Request code 111 comes back to the host Activity's onActivityResult along with
				// the result, and this index tells it which row the chosen department belongs to.
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 111);
				break;
			}
		}
	}
}
