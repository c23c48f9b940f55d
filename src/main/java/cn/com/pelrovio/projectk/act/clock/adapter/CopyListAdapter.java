/*
 * Renders requests copied to the viewer in leave_list_item rows, using the same date, applicant
 * and status layout as the approval list. Unlike that list, it always shows each request's active
 * state. Dates come from timestamps in seconds, and names come from IMDbHelper.loadMemberById with
 * 未知 as the fallback. While active is 0, the waiting reviewers are joined into one status line.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.CopyToClockBean;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CopyListAdapter extends SimpleBaseAdapter<CopyToClockBean> {

	public CopyListAdapter(Context context, List<CopyToClockBean> items) {
		super(context, items);
	}

	@Override
	public int getItemResource() {
		return R.layout.leave_list_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		TextView txtHourCount = ViewHolderUtils.get(convertView, R.id.txt_count_num);
		TextView txtType = ViewHolderUtils.get(convertView, R.id.txt_type);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		TextView txtStatus = ViewHolderUtils.get(convertView, R.id.txt_status);
		ImageView imgStatus = ViewHolderUtils.get(convertView, R.id.img_status);
		CopyToClockBean clockingAudit = getItem(position);
		Time startTime = new Time();
		// Seconds times 1000L gives the milliseconds Time.set reads, computed in long arithmetic.
		startTime.set(clockingAudit.action_start_time * 1000L);

		Time endTime = new Time();
		endTime.set(clockingAudit.action_end_time * 1000L);
		// Type 3 appends the bracketed child type name and 卡 to the start date, type 6 shows only
		// the start date, and all other types show both ends to the minute.
		if (clockingAudit.action_type_id == 3) {
			txtDate.setText(startTime.format("%Y-%m-%d"));
			txtDate.append(" [");
			txtDate.append(clockingAudit.action_child_type_name);
			txtDate.append("卡");
			txtDate.append("]");
		} else if (clockingAudit.action_type_id == 6) {
			txtDate.setText(startTime.format("%Y-%m-%d"));
		} else {
			txtDate.setText(startTime.format("%Y-%m-%d %H:%M"));
			txtDate.append(" ~ ");
			txtDate.append(endTime.format("%Y-%m-%d %H:%M"));
		}
		txtType.setText(clockingAudit.action_type_name);
		txtHourCount.setText("申请人: ");
		try {
			Member_id_info member = IMDbHelper.loadMemberById(clockingAudit.member_id);
			// Only a null member falls back to 未知 here; a found member's name is appended as it
			// is.
			txtHourCount.append(member != null ? member.member_name : "未知");
		} catch (DbException e) {
			e.printStackTrace();
			txtHourCount.append("未知");
		}

		// Values other than 0, 1 and 2 change neither status view, so a recycled row keeps what it
		// last showed.
		switch (clockingAudit.active) {
		case 0:// 进行中的

			// The status image is hidden while the request is pending and shown only for 1 and 2.
			imgStatus.setVisibility(View.GONE);
			txtStatus.setText("");
			if (clockingAudit.waiting_audit != null && clockingAudit.waiting_audit.size() != 0) {
				StringBuilder auditStringBuilder = new StringBuilder();
				auditStringBuilder.append("等待");
				// A reviewer whose lookup returns null or throws DbException is skipped, and each
				// resolved name is followed by 、.
				for (int i = 0; i < clockingAudit.waiting_audit.size(); i++) {
					try {
						String memberId = clockingAudit.waiting_audit.get(i);
						Member_id_info member = IMDbHelper.loadMemberById(memberId);
						if (member != null) {
							auditStringBuilder.append(member.getMember_name()).append("、");
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// This drops the trailing 、 before adding 审核.... If no reviewer loaded, the status
				// text stays empty.
				if (auditStringBuilder.toString().endsWith("、")) {
					String auditContent = auditStringBuilder.substring(0, auditStringBuilder.length() - 1);
					txtStatus.setText(auditContent + "审核...");
				}
			}
			txtStatus.setTextColor(Color.parseColor("#ff818181"));

			break;

		case 1:// 完成
			imgStatus.setVisibility(View.VISIBLE);
			imgStatus.setImageResource(R.drawable.icon_status_face_success);
			txtStatus.setText("通过");
			txtStatus.setTextColor(Color.parseColor("#ff7BA749"));
			break;

		case 2:// 终止
			imgStatus.setImageResource(R.drawable.icon_status_face_failure);
			imgStatus.setVisibility(View.VISIBLE);
			txtStatus.setText("拒绝");
			txtStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
			break;
		}

		return convertView;
	}

}
