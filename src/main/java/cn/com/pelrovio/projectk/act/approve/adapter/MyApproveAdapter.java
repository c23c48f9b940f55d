/*
 * Renders the approvals assigned to the current user as list rows with the title, the requesting
 * member's name, the submission time, and a status badge. It reuses the approval record row layout
 * and keeps the four text views in a ViewHolder stored as the view's tag. The requester's name
 * comes from IMDbHelper.loadMemberById on the binding thread. The list is stored as given and read
 * by position in every adapter method.
 */
package cn.com.pelrovio.projectk.act.approve.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.entity.MyApproveItemEntity;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class MyApproveAdapter extends BaseAdapter
{
	ArrayList<MyApproveItemEntity> list;
	Context context;

	public MyApproveAdapter(Context context, ArrayList<MyApproveItemEntity> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyApproveItemEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Same layout as the approval record list, so the same four ids are looked up.
			convertView = View.inflate(context, R.layout.approve_record_list_item, null);
			holder.approve_record_name = (TextView) convertView.findViewById(R.id.approve_record_name);
			holder.approve_record_state_str = (TextView) convertView.findViewById(R.id.approve_record_state_str);
			holder.approve_record_time = (TextView) convertView.findViewById(R.id.approve_record_time);
			holder.approve_record_state = (TextView) convertView.findViewById(R.id.approve_record_state);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.approve_record_name.setText(entity.getTitle());
		try
		{
			// An unknown member still shows the "来自：" prefix with no name. A DbException clears
			// the whole line instead.
			holder.approve_record_state_str.setText("来自："+(IMDbHelper.loadMemberById(entity.getMember_id())==null?"":IMDbHelper.loadMemberById(entity.getMember_id()).getMember_name()));
		} catch (DbException e)
		{
			e.printStackTrace();
			holder.approve_record_state_str.setText("");
		}
		if(entity.getAdd_time()!=null) {
			// add_time is in seconds and is scaled to milliseconds. A non-numeric value throws
			// NumberFormatException. A null value clears the time.
			Long addTime = Long.parseLong(entity.getAdd_time());
			String timeStr = CostUtil.getDateStr(addTime * 1000);
			holder.approve_record_time.setText(timeStr);
		} else {
			holder.approve_record_time.setText("");
		}
		// Written as "0".equals(...) so a null audit_active passes. A value outside "0" to "2"
		// clears the badge.
		if ("0".equals(entity.getAudit_active()))
		{
			holder.approve_record_state.setText("待审批");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
		} else if ("1".equals(entity.getAudit_active())){
			holder.approve_record_state.setText("同意");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
		} else if ("2".equals(entity.getAudit_active())){
			holder.approve_record_state.setText("拒绝");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
		} else {
			holder.approve_record_state.setText("");
			holder.approve_record_state.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the row's views so each rebind sets text without searching the layout again.
	 */
	private static class ViewHolder
	{
		TextView approve_record_name;
		TextView approve_record_state_str;
		TextView approve_record_time;
		TextView approve_record_state;
	}
}
