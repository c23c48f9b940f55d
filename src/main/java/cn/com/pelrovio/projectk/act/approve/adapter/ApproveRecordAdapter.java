/*
 * Renders each approval record as a list row with its title, a coloured status badge, a sentence
 * naming the members involved, and the submission time. getView inflates a row once and keeps its
 * four text views in a ViewHolder stored as the view's tag, so recycled rows are rebound without
 * new lookups. Member names come from IMDbHelper.loadMemberById, which is called on the binding
 * thread. A DbException is printed and the name is left out. The list is stored as given, so later
 * changes the caller makes to it show on the next rebind.
 */
package cn.com.pelrovio.projectk.act.approve.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.entity.AduitInfoEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveRecordItemEntity;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class ApproveRecordAdapter extends BaseAdapter
{
	/**
	 * Backing records, indexed by row position for getCount, getItem and getView.
	 */
	ArrayList<ApproveRecordItemEntity> list;
	Context context;

	public ApproveRecordAdapter(Context context, ArrayList<ApproveRecordItemEntity> list)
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
		ApproveRecordItemEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflated only when there is no recycled view; a reused view already carries its
			// holder in its tag.
			convertView = View.inflate(context, R.layout.approve_record_list_item, null);
			holder.approve_record_name = (TextView) convertView.findViewById(R.id.approve_record_name);
			holder.approve_record_state_str = (TextView) convertView.findViewById(R.id.approve_record_state_str);
			holder.approve_record_time = (TextView) convertView.findViewById(R.id.approve_record_time);
			holder.approve_record_state = (TextView) convertView.findViewById(R.id.approve_record_state);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.approve_record_name.setText(entity.getTitle());
		String stateStr = "";
		// getActive() is matched as the strings "0", "1" and "2". A null value throws
		// NullPointerException in the string switch. Any other value leaves stateStr empty and
		// clears the badge.
		switch (entity.getActive())
		{
		case "0":// 待审批
			// A null waiting_audit list throws NullPointerException in the loop below, and an
			// empty list yields "等待审批".
			ArrayList<String> wait_member_id_list = entity.getWaiting_audit();
			StringBuilder wait_member_name = new StringBuilder();
			for (String memberId : wait_member_id_list)
			{
				try
				{
					// An unknown member or a DbException adds no name, but the separator below is
					// still appended. For example, members A, unknown and B give "A;;B".
					wait_member_name.append(IMDbHelper.loadMemberById(memberId) == null ? "" : IMDbHelper
							.loadMemberById(memberId).getMember_name());
				} catch (DbException e)
				{
					e.printStackTrace();
				}
				wait_member_name.append(";");
			}
			// drop the trailing separator
			if (wait_member_name.length() > 0)
				wait_member_name.deleteCharAt(wait_member_name.length() - 1);
			// For example, waiting members A and B produce "等待A;B审批".
			stateStr = "等待" + wait_member_name + "审批";

			holder.approve_record_state.setText("审批中");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
			break;
		case "1":// 已通过
			holder.approve_record_state.setText("已通过");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
			// A null pass_info throws NullPointerException on getAudit_member_id.
			AduitInfoEntity pass_info = entity.getPass_info();
			try
			{
				// An unknown auditor leaves the sentence empty, without the "同意了申请" suffix.
				stateStr = IMDbHelper.loadMemberById(pass_info.getAudit_member_id()) == null ? "" : IMDbHelper.loadMemberById(pass_info.getAudit_member_id()).getMember_name() + "同意了申请";
			} catch (DbException e)
			{
				e.printStackTrace();
				stateStr = "";
			}
			
			break;
		case "2":// 未通过
			AduitInfoEntity refuse_info = entity.getRefuse_info();
			try
			{
				// As in the passed case, a null refuse_info throws and an unknown auditor leaves
				// the sentence empty.
				stateStr = IMDbHelper.loadMemberById(refuse_info.getAudit_member_id()) == null ? "" : IMDbHelper.loadMemberById(refuse_info.getAudit_member_id()).getMember_name() + "拒绝了申请";
			} catch (DbException e)
			{
				e.printStackTrace();
				stateStr = "";
			}
			
			holder.approve_record_state.setText("未通过");
			holder.approve_record_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
			break;
		default:
			holder.approve_record_state.setText("");
			holder.approve_record_state.setBackgroundDrawable(null);
			break;
		}
		
		// Always set, so a recycled row never keeps the previous record's sentence.
		holder.approve_record_state_str.setText(stateStr);
		
		if (entity.getAdd_time() != null)
		{
			// add_time is in seconds and is scaled to milliseconds. For example, "1500000000"
			// becomes 1500000000000. A non-numeric value throws NumberFormatException. A null
			// value clears the time.
			Long addTime = Long.parseLong(entity.getAdd_time());
			String timeStr = CostUtil.getDateStr(addTime * 1000);
			holder.approve_record_time.setText(timeStr);
		} else
			holder.approve_record_time.setText("");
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
