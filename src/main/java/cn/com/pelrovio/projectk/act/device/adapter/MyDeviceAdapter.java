/*
 * Renders the current user's devices as rows showing the name, the asset number, and a status line
 * chosen by the device's in_flow value, with a return date for temporary loans. The context comes
 * through MyBaseAdapter as mContext, and rows reuse a ViewHolder held in the view's tag.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class MyDeviceAdapter extends MyBaseAdapter {
	ArrayList<DeviceEntity> list;

	public MyDeviceAdapter(Context context,ArrayList<DeviceEntity> list) {
		super(context);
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
		ViewHolder holder = null;
		DeviceEntity entity = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_my_device, null);
			holder.cost_record_name = (TextView) convertView.findViewById(R.id.cost_record_name);
			holder.cost_record_state_str = (TextView) convertView.findViewById(R.id.cost_record_state_str);
			holder.cost_record_time = (TextView) convertView.findViewById(R.id.cost_record_time);
			holder.cost_record_state = (TextView) convertView.findViewById(R.id.cost_record_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The subtype wins whenever it is non-null, so an empty subtype still replaces the type.
		if (entity.getSubtype()!=null){
			holder.cost_record_name.setText(entity.getSubtype());
		}else{
			holder.cost_record_name.setText(entity.getType());
		}
		// The view named for time holds the asset number here.
		holder.cost_record_time.setText(entity.getAssets_number());

		//设置灰色
		holder.cost_record_state.setTextColor(mContext.getResources().getColor(R.color.cost_draft_box_gray));
		// clear text left over from a recycled row
		holder.cost_record_state.setText("");
		holder.cost_record_state_str.setText("");
		// With in_flow 0 the is_long value decides the text: "0" is long-term use, and "1" is a
		// temporary loan with its return date and a return tag in the state column. Values 2, 3
		// and 4 show an orange pending-approval line for return, transfer or scrap. Any other
		// in_flow, or an is_long outside "0" and "1", leaves both cleared fields blank.
		switch (entity.getIn_flow()){
			case 0:
				if ("0".equals(entity.getIs_long())){
					holder.cost_record_state_str.setText("长期使用");
				}else if ("1".equals(entity.getIs_long())){
					holder.cost_record_state_str.setText("暂时借用");
					holder.cost_record_state.setText(entity.getReturn_date()+"[归还]");
				}
				break;
			case 2:
				holder.cost_record_state_str.setText(Html.fromHtml("<font color='#ff731f'>归还流程审批中</font>"));
				break;
			case 3:
				holder.cost_record_state_str.setText(Html.fromHtml("<font color='#ff731f'>转移流程审批中</font>"));
				break;
			case 4:
				holder.cost_record_state_str.setText(Html.fromHtml("<font color='#ff731f'>报废流程审批中</font>"));
				break;
			default:
				break;

		}

		return convertView;
	}

	private static class ViewHolder {
		TextView cost_record_name;
		TextView cost_record_time;
		TextView cost_record_state;
		TextView cost_record_state_str;
	}
}
