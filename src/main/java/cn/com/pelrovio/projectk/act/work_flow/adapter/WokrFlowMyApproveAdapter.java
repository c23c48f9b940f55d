/*
 * List adapter for approval records. Each row shows the entity's title, the sender's name looked
 * up in the local member database, the add time and a coloured status label. Rows are recycled
 * through a holder stored in the view tag. list is the caller's list reference, so the count and
 * items follow any change the caller makes to it.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApproveInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class WokrFlowMyApproveAdapter extends BaseAdapter {

	ArrayList<ApproveInfoEntity> list;
	Context context;
	private static final long oneHour = 60 * 60 * 1000;
	private static final long oneDay = 24 * 60 * 60 * 1000;

	public WokrFlowMyApproveAdapter(Context context,
			ArrayList<ApproveInfoEntity> list) {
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
		ApproveInfoEntity entity = list.get(position);
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its four text views. A recycled row
		// takes them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.cost_record_list_item,
					null);
			holder.cost_record_name = (TextView) convertView
					.findViewById(R.id.cost_record_name);
			holder.cost_record_state_str = (TextView) convertView
					.findViewById(R.id.cost_record_state_str);
			holder.cost_record_time = (TextView) convertView
					.findViewById(R.id.cost_record_time);
			holder.cost_record_state = (TextView) convertView
					.findViewById(R.id.cost_record_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cost_record_name.setText(entity.getTitle());
		// If the member lookup throws DbException, the sender text is cleared so a recycled row
		// does not keep the previous sender.
		try {
			holder.cost_record_state_str.setText("来自："+ IMDbHelper
                    .loadMemberById(entity.getMember_id())
                    .getMember_name());
		} catch (DbException e) {
			e.printStackTrace();
			holder.cost_record_state_str.setText("");
		}

		if (entity.getAdd_time() != null) {
			// add_time holds seconds and is multiplied by 1000 to get milliseconds before
			// formatting: "60" becomes 60000 ms.
			Long addTime = Long.parseLong(entity.getAdd_time());
			String timeStr = CostUtil.getDateStr(addTime * 1000);
			holder.cost_record_time.setText(timeStr);
		} else {
			holder.cost_record_time.setText("");
		}

		// Status "0" shows pending approval in amber, "1" approved in green and "2" rejected in
		// red. Any other value, or null, leaves the label text empty.
		if ("0".equals(entity.getAudit_active())) {
			holder.cost_record_state.setText("待审批");
			holder.cost_record_state.setTextColor(Color.parseColor("#F7BD2D"));
		} else if ("1".equals(entity.getAudit_active())) {
			holder.cost_record_state.setText("已通过");
			holder.cost_record_state.setTextColor(Color.parseColor("#7aa843"));
		} else if ("2".equals(entity.getAudit_active())) {
			holder.cost_record_state.setText("已拒绝");
			holder.cost_record_state.setTextColor(Color.parseColor("#E0311F"));
		} else {
			holder.cost_record_state.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the row's text views so recycled rows skip the findViewById calls.
	 */
	private static class ViewHolder {
		TextView cost_record_name;
		TextView cost_record_time;
		TextView cost_record_state,cost_record_state_str;
	}

}
