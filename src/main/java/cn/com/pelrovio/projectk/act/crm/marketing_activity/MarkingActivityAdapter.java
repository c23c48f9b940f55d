/*
 * Turns ActivityEntity rows into list items showing each activity's name, add time and a status
 * label colored by its status code, and reuses inflated rows through a ViewHolder kept in the view
 * tag.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarkingActivityAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();

	MarkingActivityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so rows the caller adds or removes appear
	 * after notifyDataSetChanged.
	 */
	public void bindData(List<ActivityEntity> activityEntities) {
		this.activityEntities = activityEntities;
	}

	@Override
	public int getCount() {
		return activityEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return activityEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only for newly inflated rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_list, null);
			viewHolder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
			viewHolder.tv_activity_state = (TextView) convertView.findViewById(R.id.tv_activity_state);
			viewHolder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置标题活动名称
		viewHolder.tv_activity_title.setText(activityEntities.get(position).market_activity_name);
		// 设置时间
		viewHolder.tv_activity_time.setText(mSimpleDateFormat.format(new Date(Long.parseLong(activityEntities
				.get(position).time_add) * 1000L)));
		// 设置活动状态
		viewHolder.tv_activity_state.setText(activityEntities.get(position).status_name);
		// 根据状态设置背景
		if ("1".equals(activityEntities.get(position).status)) {
			// Status "1" is green, "2" is yellow, and "3" and "4" are gray; any other status sets
			// no background here.
			viewHolder.tv_activity_state.setBackgroundResource(R.drawable.shape_text_activity_green);
		} else if ("2".equals(activityEntities.get(position).status)) {
			viewHolder.tv_activity_state.setBackgroundResource(R.drawable.shape_text_activity_yellow);
		} else if ("3".equals(activityEntities.get(position).status)) {
			viewHolder.tv_activity_state.setBackgroundResource(R.drawable.shape_text_activity_gray);
		} else if ("4".equals(activityEntities.get(position).status)) {
			viewHolder.tv_activity_state.setBackgroundResource(R.drawable.shape_text_activity_gray);
		}
		if (activityEntities.get(position).status_name == null || activityEntities.get(position).status_name.equals("")) {
			// INVISIBLE rather than GONE keeps the label's space, so rows without a status name
			// keep the same layout.
			viewHolder.tv_activity_state.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_activity_state.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * getView parses time_add as seconds and multiplies by 1000 for Date, so "60" becomes 60000
	 * ms; a non-numeric value throws NumberFormatException out of getView. The pattern uses the
	 * device's default locale.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());

	/**
	 * Holds the three text views, found once per inflated row.
	 */
	class ViewHolder {
		TextView tv_activity_title;// 市场活动的标题
		TextView tv_activity_state;// 活动状态
		TextView tv_activity_time;// 活动时间
	}
}
