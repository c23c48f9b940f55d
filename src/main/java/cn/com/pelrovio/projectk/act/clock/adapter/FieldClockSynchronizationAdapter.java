/*
 * Lists entries of FieldSyncApplicationEntity. Each row shows the date part of the start time with
 * an on-duty or off-duty label, plus a status line chosen by the approval state. For pending rows,
 * each id in waiting_audit is looked up in the local member store through IMDbHelper, and the
 * names found are joined into a waiting text. bindData supplies the list by reference.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.FieldSyncApplicationEntity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class FieldClockSynchronizationAdapter extends BaseAdapter
{
	private List<FieldSyncApplicationEntity> fieldApplicationEntityList = new ArrayList<FieldSyncApplicationEntity>();
	private Context context = null;

	public FieldClockSynchronizationAdapter(Context context)
	{
		this.context = context;
	}

	public void bindData(List<FieldSyncApplicationEntity> fieldApplicationEntityList)
	{
		this.fieldApplicationEntityList = fieldApplicationEntityList;
	}

	@Override
	public int getCount()
	{
		return fieldApplicationEntityList.size();
	}

	@Override
	public Object getItem(int positon)
	{
		return fieldApplicationEntityList.get(positon);
	}

	@Override
	public long getItemId(int positon)
	{
		return positon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_field_clock_synchronization, null);
			holder.tv_clock_time = (TextView) convertView.findViewById(R.id.tv_clock_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the literal strings "1" and "2" pick a label. Any other id sets no text on
		// tv_clock_time here, so a reused row keeps what it showed before.
		final String action_child_type_id = fieldApplicationEntityList.get(position).action_child_type_id;
		String action_start_date = fieldApplicationEntityList.get(position).action_start_date;
		String date = "";
		// Keeps the part before the first space, so a start value "day time" gives "day". An empty
		// or null value leaves date empty, and a value with no space is used whole.
		if(!TextUtils.isEmpty(action_start_date))
		{
			String[] da = action_start_date.split(" ");
			if(da!=null&&da.length>0)
			{
				date = da[0];
			}
		}
		if("1".equals(action_child_type_id))
		{
			holder.tv_clock_time.setText(date + " 【上班卡】");
		}
		else if("2".equals(action_child_type_id))
		{
			holder.tv_clock_time.setText(date + " 【下班卡】");
		}
		final int active = fieldApplicationEntityList.get(position).active;
		// 0 is pending (grey waiting text), 1 is approved (green "通过") and 2 is rejected (red
		// "拒绝"). Other values leave the status view untouched.
		switch (active)
		{
		case 0:
			// Cleared first so that a reused row does not keep an old status when the waiting text
			// is not built.
			holder.tv_status.setText("");
			if (fieldApplicationEntityList.get(position).waiting_audit != null && fieldApplicationEntityList.get(position).waiting_audit.size() != 0)
			{
				String content =""; 
				StringBuilder auditStringBuilder = new StringBuilder();
				auditStringBuilder.append("等待");
				for (int i = 0; i < fieldApplicationEntityList.get(position).waiting_audit.size(); i++)
				{
					String memberId = fieldApplicationEntityList.get(position).waiting_audit.get(i);
					Log.i("wz", "------" + memberId);
					Member_id_info member;
					try
					{
						// Each waiting id costs one local database read. A failed read is printed
						// and that id is skipped, so the text lists only members that load.
						member = IMDbHelper.loadMemberById(memberId);
						if (member != null)
						{
							auditStringBuilder.append(member.getMember_name()).append("、");
						}
					}
					catch (DbException e)
					{
						e.printStackTrace();
					}
				}
				String auditContent = "";
				// If no waiting member was found locally, the builder holds only "等待", so the
				// status text stays empty.
				if (auditStringBuilder.toString().endsWith("、"))
				{
					// Drops the trailing separator. Members A and B give "等待A、B、", then "等待A、B",
					// then "等待A、B审批...".
					auditContent = auditStringBuilder.substring(0, auditStringBuilder.length() -1);
					content = auditContent + "审批...";
					holder.tv_status.setText(content);
				}
			}
			holder.tv_status.setTextColor(Color.parseColor("#ff818181"));
			break;
		case 1:
			holder.tv_status.setText("通过");
			holder.tv_status.setTextColor(Color.parseColor("#ff7BA749"));
			break;
		case 2:
			holder.tv_status.setText("拒绝");
			holder.tv_status.setTextColor(Color.parseColor("#ffCF1C1B"));
			break;
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView tv_clock_time, tv_address, tv_status;
	}

}
