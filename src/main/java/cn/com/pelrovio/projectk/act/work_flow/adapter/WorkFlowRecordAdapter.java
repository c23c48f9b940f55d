/*
 * Fills each row of a work-flow record list from a WorkFlowActionInfo. The base adapter inflates a
 * row through getItemView, wraps it in a MyHolder through getViewHolder, and calls setData with
 * the row position. setData turns the record's active code into a badge text and background plus a
 * one-line status text, and writes the title and a formatted add time.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Date;

public class WorkFlowRecordAdapter extends CommonBaseAdapter<WorkFlowActionInfo>{

	public WorkFlowRecordAdapter(Context context,
			ArrayList<WorkFlowActionInfo> mListData) {
		super(context, mListData);
	}

	@Override
	protected ViewHolder getViewHolder(View convertView) {
		return new MyHolder(convertView);
	}

	@Override
	protected void setData(ViewHolder holder, int position) {
		WorkFlowActionInfo entity = mListData.get(position);
		MyHolder myHolder = (MyHolder) holder;
		myHolder.cost_record_name.setText(entity.getTitle());
		String cost_record_state_str = "";
		// getActive() is matched as a string code. Other values leave the badge and the status
		// line empty.
		myHolder.cost_record_state.setText("");
		// Rows are reused, so the badge text and background are reset first; without this, an
		// unmatched code would keep the previous record's badge.
		myHolder.cost_record_state.setBackgroundResource(0);
		// getActive() must not be null, since a switch on a null String throws
		// NullPointerException.
		switch (entity.getActive()) {
		case "1":
			myHolder.cost_record_state.setText("处理中");
			// Code 1 builds the status from the current route member. A null member gives an empty
			// line. A value containing the workflow_skip string is shown unchanged. Any other
			// value A becomes "等待 A 处理".
			if(entity.getAction_current_route_member() == null){
				cost_record_state_str = "";
			}else if(entity.getAction_current_route_member().contains(mContext.getString(R.string.workflow_skip))){
				cost_record_state_str = entity.getAction_current_route_member();
			}else{
				cost_record_state_str = "等待 "+entity.getAction_current_route_member()+" 处理";
			}
			myHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
			break;
		case "2":
			cost_record_state_str = mContext.getString(R.string.workflow_completed);
			myHolder.cost_record_state.setText(R.string.workflow_approve_completed);
			myHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
			break;
		case "5":
			myHolder.cost_record_state.setText(R.string.workflow_approved_refused);
			// Refused (5) and returned (3) records start the status with the last update time
			// passed through CostUtil.praseTime.
			cost_record_state_str = CostUtil.praseTime(entity.getLast_update_time()) + " 被拒绝";
			myHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_refuse);
			break;
		case "3":
			myHolder.cost_record_state.setText(R.string.workflow_back_edit);
			cost_record_state_str = CostUtil.praseTime(entity.getLast_update_time()) + " 被退回";
			myHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_gray);
			break;
		case "4":
			myHolder.cost_record_state.setText(R.string.workflow_exception);
			cost_record_state_str = mContext.getString(R.string.workflow_no_do_member);
			myHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
			break;
		default:
			break;
		}
		// The status is kept to one line and to half the screen width, for example 540 px on a
		// screen 1080 px wide.
		myHolder.cost_record_state_str.setMaxLines(1);
		myHolder.cost_record_state_str.setText(cost_record_state_str);
		myHolder.cost_record_state_str.setMaxWidth(mScreenWidth/2);
		// The time is empty when getAdd_date() is null. Otherwise getAdd_time() is read as
		// seconds, multiplied by 1000 into milliseconds for Date and formatted as MM-dd HH:mm. A
		// non-numeric value makes parseLong throw.
		myHolder.cost_record_time.setText(entity.getAdd_date() == null ? "" : DateUtils.formatDay(new Date(Long.parseLong(entity.getAdd_time())*1000), "MM-dd HH:mm"));
	}

	@Override
	protected View getItemView() {
		return mInflater.inflate(R.layout.workflow_myrecord_item, null);
	}
	
	class MyHolder extends CommonBaseAdapter<WorkFlowActionInfo>.ViewHolder{
		@Bind(R.id.cost_record_name)TextView cost_record_name;
		@Bind(R.id.cost_record_state_str)TextView cost_record_state_str;
		@Bind(R.id.cost_record_time)TextView cost_record_time;
		@Bind(R.id.cost_record_state)TextView cost_record_state;
		MyHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

}
