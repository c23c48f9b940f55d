/*
 * Turns approval records into list rows. Each row gets a title that joins the flow label with
 * every device's name, a "from" line with the applicant's name, an optional approve or reject
 * mark, and the formatted apply date. The type passed in picks the mode: only with type 1 does the
 * state column show the record's decision, and any other value leaves it blank. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.DeviceDetailEntity;
import cn.com.pelrovio.projectk.act.device.entity.GetArrpoveRecordListDataItemEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.text.ParseException;
import java.util.ArrayList;

public class DeviceWaitToApproveAdapter extends BaseAdapter {

	Context context;
	ArrayList<GetArrpoveRecordListDataItemEntity> list;
	/**
	 * 1 shows each record's decision in the state column; any other value keeps that column empty.
	 */
	int type = 0;

	public DeviceWaitToApproveAdapter(Context context, ArrayList<GetArrpoveRecordListDataItemEntity> list,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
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
		ViewHolder holder = null;
		GetArrpoveRecordListDataItemEntity entity = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_device, null);
			holder.cost_record_name = (TextView) convertView.findViewById(R.id.cost_record_name);
			holder.cost_record_state_str = (TextView) convertView.findViewById(R.id.cost_record_state_str);
			holder.cost_record_time = (TextView) convertView.findViewById(R.id.cost_record_time);
			holder.cost_record_state = (TextView) convertView.findViewById(R.id.cost_record_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StringBuilder sb = new StringBuilder();
		// Flow type ids 1 to 4 map to the claim, return, transfer and scrap labels; any other id
		// adds no prefix, so the title starts straight with the device names.
		switch (entity.getFlow_type_id()){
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
			default:
				break;

		}
		// Each device adds its subtype, or its type when the subtype is null or empty, with a
		// comma between devices but none after the last. For example, flow "2" with one device of
		// subtype "A" and one of empty subtype and type "B" gives "[归还]A,B".
		ArrayList<DeviceDetailEntity> deviceList = entity.getContent().getApply_info();
		for(int i=0;i<deviceList.size();i++){
			DeviceDetailEntity tempEntity=deviceList.get(i);
			if (!TextUtils.isEmpty(tempEntity.getSubtype())){
				sb.append(tempEntity.getSubtype());
			}else {
				sb.append(tempEntity.getType());
			}
			if (i+1<deviceList.size()){
				sb.append(",");
			}
		}
		holder.cost_record_name.setText(sb.toString());
		holder.cost_record_state_str.setText("来自："+entity.getMember_name());

		if (type == 1) {
			// Active "1" is shown as a green agree and "2" as a red reject; anything else clears
			// the text, so a recycled row keeps no old decision.
			switch (entity.getActive()){
				case "1":
					holder.cost_record_state.setText(Html.fromHtml("<font color='#407818'>同意</font>"));
					break;
				case "2":
					holder.cost_record_state.setText(Html.fromHtml("<font color='#EE3B3B'>拒绝</font>"));
					break;
				default:
					holder.cost_record_state.setText("");
					break;
			}
		}
		else
		{
			holder.cost_record_state.setText("");
		}
		// A date that fails to parse is logged and leaves the time blank. The row still renders.
		try {
			holder.cost_record_time.setText(CostUtil.getDateStr(entity.getApply_date(), "yyyy-MM-dd HH:mm"));
		} catch (ParseException e) {
			holder.cost_record_time.setText("");
			e.printStackTrace();
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView cost_record_name;
		TextView cost_record_state;
		TextView cost_record_state_str;
		TextView cost_record_time;
	}
}
