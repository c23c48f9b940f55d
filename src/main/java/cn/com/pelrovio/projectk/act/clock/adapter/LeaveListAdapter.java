/*
 * Binds ClockingApply items to list rows through SimpleBaseAdapter. getItemResource names the row
 * layout, and getItemView fills the views found with ViewHolderUtils. Each row shows an optional
 * type name, then either an application time or a total-hours line, then the start-to-end range. A
 * status text and icon follow, driven by the approval state, and pending rows list the waiting
 * approvers by name from the local member store.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ClockingApply;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LeaveListAdapter extends SimpleBaseAdapter<ClockingApply> {
	/**
	 * Set by the constructor. The values 4 and 5 hide the type name in every row; any other value
	 * shows it.
	 */
	private int mFlag = 1;

	public LeaveListAdapter(Context context, List<ClockingApply> items, int flag) {
		super(context, items);
		mFlag = flag;
	}

	@Override
	public int getItemResource() {
		return R.layout.leave_list_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		final TextView txtHourCount = ViewHolderUtils.get(convertView,
				R.id.txt_count_num);
		TextView txtType = ViewHolderUtils.get(convertView, R.id.txt_type);
		final TextView txtDate = ViewHolderUtils.get(convertView,
				R.id.txt_date);
		final TextView txtStatus = ViewHolderUtils.get(convertView,
				R.id.txt_status);
		final ImageView imgStatus = ViewHolderUtils.get(convertView,
				R.id.img_status);

		final ClockingApply clockingApply = getItem(position);

		StringBuilder auditStringBuilder = null;

		int active = 0;
		if (mFlag == 5 || mFlag == 4) {
			txtType.setVisibility(View.GONE);
		} else {
			txtType.setText(clockingApply.action_child_type_name);
			txtType.setVisibility(View.VISIBLE);
		}
		// Keys on the item's own action type, not on mFlag. Types 4 and 5 show "申请时间: " plus
		// add_date. Other types show "共计: " plus action_run_time plus "小时", so a run time of 8
		// gives "共计: 8小时".
		if (clockingApply.getAction_type_id() == 5
				|| clockingApply.getAction_type_id() == 4) {
			txtHourCount
					.setText(("申请时间: " + clockingApply.add_date));
		} else {
			txtHourCount.setVisibility(View.VISIBLE);
			txtHourCount.setText(("共计: " + clockingApply.action_run_time + "小时"));

		}

		// Builds "start ~ end" from the two date strings unchanged, for example "A ~ B".
		txtDate.setText((clockingApply.action_start_date));
		txtDate.append(" ~ ");
		txtDate.append((clockingApply.action_end_date));

		active = clockingApply.getActive();
		// 0 (pending) hides the icon and shows grey waiting text. 1 shows the success icon and
		// green "通过", and 2 shows the failure icon and red "拒绝". Other values change neither view.
		switch (active) {
		case 0:
			imgStatus.setVisibility(View.GONE);
			txtStatus.setText("");

			// Same text as the sync adapter: "等待" + found names joined by "、" + "审批...". With no
			// name found, the text is left empty.
			if (clockingApply.waiting_audit != null
					&& clockingApply.waiting_audit.size() != 0) {
				String content = "";
				auditStringBuilder = new StringBuilder();
				auditStringBuilder.append("等待");
				for (int i = 0; i < clockingApply.waiting_audit.size(); i++) {
					String memberId = clockingApply.waiting_audit.get(i);
					Member_id_info member;
					try {
						// One local lookup per id. A DbException is printed and that approver is
						// left out, as is any id with no stored member.
						member = IMDbHelper.loadMemberById(memberId);
						if (member != null) {
							auditStringBuilder.append(member.getMember_name())
									.append("、");
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				String auditContent = "";
				if (auditStringBuilder.toString().endsWith("、")) {
					auditContent = auditStringBuilder.substring(0,
							auditStringBuilder.length() - 1);
					content = auditContent + "审批...";
					txtStatus.setText(content);
				}
			}
			txtStatus.setTextColor(Color.parseColor("#ff818181"));
			break;
		case 1:
			imgStatus.setVisibility(View.VISIBLE);
			imgStatus.setImageResource(R.drawable.icon_status_face_success);
			txtStatus.setText("通过");
			txtStatus.setTextColor(Color.parseColor("#ff7BA749"));
			break;
		case 2:
			imgStatus.setImageResource(R.drawable.icon_status_face_failure);
			imgStatus.setVisibility(View.VISIBLE);
			txtStatus.setText("拒绝");
			txtStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
			break;
		}
		return convertView;
	}
}
