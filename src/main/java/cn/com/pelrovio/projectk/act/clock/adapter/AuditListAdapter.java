/*
 * Renders one row per attendance request in an approval list, filling leave_list_item with the
 * request's date range, type, applicant and approval status. The base adapter supplies the item
 * through getItem and the row through convertView, and getItemView only fills the views. Applicant
 * and reviewer names come from IMDbHelper.loadMemberById, which may return null or throw
 * DbException; both cases fall back to a default instead of failing the row. The audit id given to
 * the constructor decides whether every row reads as waiting for the viewer's own review or shows
 * the request's own state.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ClockingAudit;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AuditListAdapter extends SimpleBaseAdapter<ClockingAudit> {

    //审核历史ID
    private int mAuditActiveId = 0;

    public AuditListAdapter(Context context, List<ClockingAudit> items, int auditActive) {
        super(context, items);
        mAuditActiveId = auditActive;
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
        ClockingAudit clockingAudit = getItem(position);
        Time startTime = new Time();
        // The start and end fields hold seconds, and multiplying by the long literal 1000L gives
        // Time.set milliseconds in long arithmetic.
        startTime.set(clockingAudit.action_start_time * 1000L);

        Time endTime = new Time();
        endTime.set(clockingAudit.action_end_time * 1000L);
        // Type 3 shows only the start date, with the child type name in brackets followed by 卡, so
        // child name X gives 'yyyy-mm-dd [X卡]'. Type 6 shows only the start date. Every other type
        // shows start and end to the minute, joined by ' ~ '.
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
            // A null member and an empty name both show 未知, so the label never ends bare after
            // '申请人: '.
            if (member != null && !TextUtils.isEmpty(member.member_name)) {
                txtHourCount.append(member.member_name);
            } else {
                txtHourCount.append("未知");
            }
        } catch (DbException e) {
            e.printStackTrace();
            txtHourCount.append("未知");
        }
        // In this branch the status ignores active and waiting_audit and is always the grey
        // waiting text.
        if (mAuditActiveId == 0) {
            txtStatus.setText("等待您的审核...");
            txtStatus.setTextColor(Color.parseColor("#ff818181"));
        } else {
            // 0 lists the pending reviewers, 1 shows 通过 with the success face and 2 shows 拒绝 with
            // the failure face. Any other value leaves the status views as the recycled row had
            // them.
            switch (clockingAudit.active) {
                case 0://进行中的

                    imgStatus.setVisibility(View.GONE);
                    txtStatus.setText("");
                    if (clockingAudit.waiting_audit != null && clockingAudit.waiting_audit.size() != 0) {
                        StringBuilder auditStringBuilder = new StringBuilder();
                        auditStringBuilder.append("等待");
                        // Each reviewer id is looked up on its own, and an id whose lookup returns
                        // null or throws is skipped. The builder therefore holds only resolved
                        // names, each followed by 、.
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
                        // This strips the last 、, so "等待A、B、" becomes "等待A、B审核...". If no reviewer
                        // loaded, only "等待" remains and the text stays empty.
                        if (auditStringBuilder.toString().endsWith("、")) {
                            String auditContent = auditStringBuilder.substring(0, auditStringBuilder.length() - 1);
                            txtStatus.setText(auditContent+"审核...");
                        }
                    }
                    txtStatus.setTextColor(Color.parseColor("#ff818181"));

                    break;

                case 1://完成
                    imgStatus.setVisibility(View.VISIBLE);
                    imgStatus.setImageResource(R.drawable.icon_status_face_success);
                    txtStatus.setText("通过");
                    txtStatus.setTextColor(Color.parseColor("#ff7BA749"));
                    break;

                case 2://终止
                    imgStatus.setImageResource(R.drawable.icon_status_face_failure);
                    imgStatus.setVisibility(View.VISIBLE);
                    txtStatus.setText("拒绝");
                    txtStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                    break;
            }
        }
        return convertView;
    }
}
