/*
 * Fills workflow rows through BaseQuickAdapter's convert callback, with type choosing which fields
 * are shown. The status code comes from action_active, or from active when type is 1, and picks a
 * label and a background shape. Type 1 shows who the item is waiting on and its add time. Other
 * types show the sender from the local member database and the add time, and type 4 also puts an
 * unread icon beside the title. The state label and time are reset first because rows are
 * recycled.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;

public class WorkFlowCommonAdapter extends BaseQuickAdapter<WorkFlowActionInfo,BaseViewHolder>{
	private int type;
	/**
	 * Filled from mContext on the first convert call, and used to cap the sender text at half the
	 * screen width.
	 */
	private int mScreenWidth;
	public WorkFlowCommonAdapter(int resourceID,ArrayList<WorkFlowActionInfo> mWFlist,int type) {
		super(resourceID, mWFlist);
		this.type = type;
	}
	

	@Override
	protected void convert(BaseViewHolder baseViewHolder, WorkFlowActionInfo entity) {

		if(mScreenWidth==0){
			mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		}
		String active;
		if(type!=1){
			active = entity.getAction_active();//流程的状态
		}else{
			active = entity.getActive();//待办，已办状态
		}


		String cost_record_state_str = "";
		// Clears the label, its background and the time before the switch. Codes with no case, and
		// code 4 when type is not 1, then show an empty label instead of the recycled row's old
		// one.
		baseViewHolder.setText(R.id.cost_record_state, "")
                .setBackgroundRes(R.id.cost_record_state, 0)
                .setText(R.id.cost_record_time, "");
		// Codes map to labels: 0 editing (grey), 1 processing, 2 done, 3 returned (grey), 5
		// approval refused.
		switch (active) {
			case "0":
				baseViewHolder.setText(R.id.cost_record_state, "编辑中")
                        .setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_gray);
				break;
			case "1":
				baseViewHolder.setText(R.id.cost_record_state, "处理中")
                        .setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_shenpizhong);
				break;
			case "2":
				baseViewHolder.setText(R.id.cost_record_state, "处理完毕")
                        .setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_tongguo);
				break;
			case "3":
				baseViewHolder.setText(R.id.cost_record_state, "退回")
                        .setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_gray);
				break;
			case "4":
				// Code 4 gets a label and the exception shape only in the type 1 list.
				if (type == 1) {
					cost_record_state_str = mContext
							.getString(R.string.workflow_no_do_member);
					baseViewHolder.setText(R.id.cost_record_state, R.string.workflow_exception)
                            .setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_yichehui);
				}
				break;
			case "5":
					baseViewHolder.setText(R.id.cost_record_state, "审批拒绝")
							.setBackgroundRes(R.id.cost_record_state,R.drawable.cost_state_shape_refuse);
					break;
		}
		if (type == 1) { // 待办时，显示“等待张三处理”
			String action_current_route_member_ = entity.getAction_current_route_member();
			// A member text that contains the workflow_skip string is shown unchanged. Anything
			// else is wrapped as "Waiting for <member> to process", with an empty name when it is
			// null or empty.
			if (action_current_route_member_ != null
					&& action_current_route_member_.contains(mContext
							.getString(R.string.workflow_skip))) {
				cost_record_state_str = entity.getAction_current_route_member();
			} else {

				cost_record_state_str = "等待 "
						+ (TextUtils.isEmpty(action_current_route_member_) ? ""
								: action_current_route_member_) + " 处理";

			}

			if (entity.getAdd_date() != null) {
                // add_time holds seconds, multiplied by 1000 and shown as month-day hour:minute.
                baseViewHolder.setText(R.id.cost_record_time, DateUtils.formatDay(new Date(Long.parseLong(entity.getAdd_time())*1000),"MM-dd HH:mm"));
			}

		} else {
			if ((entity.getLast_update_date()) != null&&type!=1)
                baseViewHolder.setText(R.id.cost_record_time,CostUtil.getDateStr(Long.parseLong(entity.getAdd_time()) * 1000));

			Member_id_info member_id_info;

			// When no member matches, the text is just "From". On DbException it keeps the value
			// the switch left, which is empty for these types.
			try {
				member_id_info = IMDbHelper.loadMemberById(entity
						.getCreate_member_id());
				if (member_id_info != null) {
					cost_record_state_str = "来自  " + member_id_info.getMember_name();
				} else {
					cost_record_state_str = "来自";
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

			String read_active = entity.getRead_active();
			TextView cost_record_state_str_tv = baseViewHolder.getView(R.id.cost_record_state_str);
            TextView cost_record_name = baseViewHolder.getView(R.id.cost_record_name);
			// Sender text is limited to one line and half the screen width, so it does not crowd
			// the title.
			cost_record_state_str_tv.setMaxWidth(mScreenWidth / 2);
            cost_record_state_str_tv.setMaxLines(1);
			// In the type 4 list a read_active of "0" puts the voice_unplay icon left of the title
			// with 5 dp padding. Any other value removes it, which also clears the icon from a
			// recycled row.
			if (4 == type) {
				if ("0".equals(read_active)) {
                    cost_record_name.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 5f));
					cost_record_name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.voice_unplay), null, null, null);
				} else {
					cost_record_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		}
        // Set last because both branches above decide the state text.
        baseViewHolder.setText(R.id.cost_record_state_str,cost_record_state_str)
                .setText(R.id.cost_record_name,entity.getTitle());
	}
}
