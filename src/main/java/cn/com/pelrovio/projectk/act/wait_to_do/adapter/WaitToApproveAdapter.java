/*
 * Binds items waiting for approval into approve_record_list_item rows. The ViewHolder caches the
 * row's four TextViews on the first inflate. The badge shows the source app's name from AppId. The
 * sender's name comes from the local member table via IMDbHelper each time a row is bound.
 * add_time, in seconds, is shown as a date through CostUtil.getDateStr.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToApproveListItemEntity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * Items waiting for my approval, in the approve_record_list_item row: the title, the app it comes
 * from as the badge, who sent it and when.
 */
public class WaitToApproveAdapter extends BaseAdapter {
	ArrayList<WaitToApproveListItemEntity> list;
	Context context;

	public WaitToApproveAdapter(Context context, ArrayList<WaitToApproveListItemEntity> list) {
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
		WaitToApproveListItemEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is stored as the row's tag, and recycled rows get it back instead of
			// searching for the views again.
			convertView = View.inflate(context, R.layout.approve_record_list_item, null);
			holder.approve_record_name = (TextView) convertView.findViewById(R.id.approve_record_name);
			holder.approve_record_state_str = (TextView) convertView.findViewById(R.id.approve_record_state_str);
			holder.approve_record_time = (TextView) convertView.findViewById(R.id.approve_record_time);
			holder.approve_record_state = (TextView) convertView.findViewById(R.id.approve_record_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.approve_record_name.setText(entity.getTitle());
		holder.approve_record_state.setText(AppId.getAppName(entity.getApp_id()));
		// the badge's white word on the waiting colour, as the approvals' 待审批
		holder.approve_record_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
		// The sender's name stays blank when the item has no message, the member is not found or
		// the database lookup fails, so "来自：" may show with no name.
		String memberName = "";
		if (entity.getMessage() != null) {
			try {
				Member_id_info member = IMDbHelper.loadMemberById(entity.getMessage().getMember_id());
				memberName = member == null ? "" : member.getMember_name();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// An add_time that is not a number makes Long.parseLong throw below, and a null one shows
		// an empty time.
		holder.approve_record_state_str.setText("来自：" + memberName);
		// add_time is in seconds.
		holder.approve_record_time.setText(entity.getAdd_time() == null ? ""
				: CostUtil.getDateStr(Long.parseLong(entity.getAdd_time()) * 1000));
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView approve_record_name;
		TextView approve_record_state_str;
		TextView approve_record_time;
		TextView approve_record_state;
	}
}
