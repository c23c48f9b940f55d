/*
 * Shows today's attendance requests in clock_today_list_item rows, one per item from the base
 * adapter, with the applicant name, leave type and start and end dates. Applicant names are looked
 * up by member id, with 未知 as the fallback.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ClockToday;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ClockTodayListAdapter extends SimpleBaseAdapter<ClockToday> {

	public ClockTodayListAdapter(Context context, List<ClockToday> items) {
		super(context, items);
	}

	@Override
	public int getItemResource() {

		return R.layout.clock_today_list_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_membername);
		TextView txtType = ViewHolderUtils.get(convertView, R.id.txt_type);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		// getItem comes from SimpleBaseAdapter typed as ClockToday, so no cast is needed.
		ClockToday today = getItem(position);
		try {

			// A null member shows 未知. On a database error the applicant line also shows 未知.
			Member_id_info member = IMDbHelper.loadMemberById(today.member_id);
			txtMemberName.setText("申请人：" + (member != null ? member.member_name : "未知"));
		} catch (DbException e) {
			e.printStackTrace();
			txtMemberName.setText("申请人：未知");
		}
		txtType.setText(today.leave_type_name);
		// Both dates are shown as their stored strings, joined by ' ~ ', with no parsing or
		// formatting.
		txtDate.setText(today.action_start_date + " ~ " + today.action_end_date);
		return convertView;
	}
}
