/*
 * Builds a vertical timeline of a make-up clock-in request's approval flow. addItem2 is the entry
 * point: it adds one row for the applicant through addApplicant, then one row per audit level from
 * the entity's ordered map. For each level it loops over the audit members, and setImageCircle,
 * setAudtiMember and setAudtiDate fill the row's icon, member text and time. Member names come
 * from the local database by id, and onDraw paints a grey connecting line down the left side.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.BuKaSyncEntity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClockStatusSyncView extends LinearLayout {
    /**
     * Labels for audit level numbers: index 0 is the review label and indexes 1 to 10 are the
     * Chinese numerals. A key "_3" that is not the last level therefore becomes NUM[3] plus the
     * audit suffix, giving 三审.
     */
    private String[] NUM = {"复核", "一", "二", "三", "四", "五", "六", "七", "八", "九","十"};
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext is already
     * available here. onDraw uses this value for the line's x offset.
     */
    private final int mDotDiamater = DisplayUtil.dip2px(getContext(), 7);
    private Paint mPaint;


    public ClockStatusSyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClockStatusSyncView(Context context) {
        this(context, null);
    }

    public ClockStatusSyncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#DBDDDF"));
        // LinearLayout skips onDraw by default, and clearing this flag is what lets the timeline
        // line be painted.
        setWillNotDraw(false);

    }

    /**
     * Adds the first row, for the person who started the request, with the start icon and a grey
     * label. If the lookup throws a DbException, the name and time may stay empty, but the row is
     * still added.
     */
    void addApplicant(BuKaSyncEntity buKaEntity) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clock_status_item, null);
        ImageView imgCircle = (ImageView) view.findViewById(R.id.circle);
        TextView txtNum = (TextView) view.findViewById(R.id.txt_num);
        TextView txtMember = (TextView) view.findViewById(R.id.txt_member);
        TextView txtAddTime = (TextView) view.findViewById(R.id.txt_add_time);
        imgCircle.setImageResource(R.drawable.clock_start);
        txtNum.setText(Html.fromHtml("<font color='#a9acb1'>发起</font>"));
        try {
            Member_id_info applicantMember = IMDbHelper.loadMemberById(buKaEntity.member_id);
            if (applicantMember != null)
                txtMember.setText(applicantMember.member_name);
            // The newline and the action text are appended even when no member was found, which
            // leaves the name line empty.
            txtMember.append("\n");
            txtMember.append("发起了申请");
            Time time = new Time();
            // add_time holds seconds, and multiplying by 1000L turns it into milliseconds using
            // long arithmetic. Time then formats the value in the default time zone.
            time.set(buKaEntity.add_time * 1000L);
            txtAddTime.setText(time.format("%Y-%m-%d %H:%M"));
        } catch (DbException e) {
            e.printStackTrace();
        }

        addView(view);
    }

    public void addItem2(BuKaSyncEntity buKaEntity) {
        addApplicant(buKaEntity);
        LinkedHashMap<String, BuKaSyncEntity.ActionAudit> action_audit_list = buKaEntity.action_audit_list;
        // Entries are visited in the map's insertion order, which sets the row order and decides
        // which level counts as the last one.
        for (Iterator<Map.Entry<String, BuKaSyncEntity.ActionAudit>> iterator = action_audit_list.entrySet().iterator(); iterator.hasNext(); ) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.clock_status_item, null);
            ImageView imgCircle = (ImageView) view.findViewById(R.id.circle);
            TextView txtNum = (TextView) view.findViewById(R.id.txt_num);
            TextView txtAuditType = (TextView) view.findViewById(R.id.txt_audit_type);
            TextView txtMember = (TextView) view.findViewById(R.id.txt_member);
            TextView txtAddTime = (TextView) view.findViewById(R.id.txt_add_time);
            Map.Entry<String, BuKaSyncEntity.ActionAudit> entry = iterator.next();
            String key = entry.getKey();
            BuKaSyncEntity.ActionAudit actionAudit = entry.getValue();
            // Keys are a one-character prefix followed by a level number. _0 and _-1 get fixed
            // labels and are never treated as the final level.
            if (key.equals("_0")) {
                txtNum.setText("复核");
            } else if (key.equals("_-1")) {
                txtNum.setText("打卡复核");
            } else {
                // Only a level that is not the last entry gets a numbered label. Numbers outside 0
                // to 10, or keys whose rest does not parse, show the raw text, so _12 gives 12审.
                if (iterator.hasNext()) {
                    try {
                        int i = Integer.parseInt(key.substring(1));
                        if (i >= 0 && i < NUM.length) {
                            txtNum.setText(NUM[i]);
                            txtNum.append("审");
                        } else {
                            txtNum.setText(key.substring(1));
                            txtNum.append("审");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        txtNum.setText(key.substring(1));
                        txtNum.append("审");
                    }
                } else {
                    // The last entry in the map is labelled as the final audit, whatever its
                    // number.
                    txtNum.append("终审");
                }
            }
            // Type "2" shows one audit-type label. Otherwise the other label appears only when the
            // level has more than one member, and a single-member level hides it.
            if ("2".equals(actionAudit.type)) {
                txtAuditType.setText("并签");
                txtAuditType.setVisibility(VISIBLE);
            } else {
                if (actionAudit.audit_member_id.entrySet().size() > 1) {
                    txtAuditType.setText("汇签");
                    txtAuditType.setVisibility(VISIBLE);
                } else {
                    txtAuditType.setVisibility(GONE);
                }
            }
            // All members of one level share a row. Icon, number colour and time are set again for
            // each member, so the last member's values remain, while the member texts are appended
            // one after another.
            for (Iterator<Map.Entry<String, BuKaSyncEntity.AuditMember>> memberIterator = actionAudit.audit_member_id.entrySet().iterator(); memberIterator.hasNext(); ) {
                Map.Entry<String, BuKaSyncEntity.AuditMember> memberEntry = memberIterator.next();
                String memberId = memberEntry.getKey();
                BuKaSyncEntity.AuditMember auditMember = memberEntry.getValue();
                // The level matching audited_num is the one in progress, so its colour follows the
                // request's own active state: 0 is dark, and 1 or 2 is grey. Other levels are grey
                // unless the member's active is -1.
                if (key.substring(1).equals(buKaEntity.audited_num)) {
                    if (buKaEntity.active == 0) {
                        txtNum.setTextColor(Color.parseColor("#332e2e"));
                    } else if (buKaEntity.active == 1) {
                        txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    } else if (buKaEntity.active == 2) {
                        txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    }
                } else {
                    txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    if (auditMember.active == 0) {
                        txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    } else if (auditMember.active == 1) {
                        txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    } else if (auditMember.active == 2) {
                        txtNum.setTextColor(Color.parseColor("#a9acb1"));
                    } else if (auditMember.active == -1) {
                        txtNum.setTextColor(Color.parseColor("#332e2e"));
                    }
                }
                setImageCircle(buKaEntity, imgCircle, key, auditMember);
                setAudtiMember(txtMember, memberId, auditMember);
                setAudtiDate(txtAddTime, auditMember);
                // Blank lines separate the members' texts; the break is added even when
                // setAudtiMember appended nothing for this member.
                if (memberIterator.hasNext()) {
                    txtMember.append(Html.fromHtml("<br><br>"));
                }
            }

            addView(view);
        }
    }

    private void setAudtiDate(TextView txtAddTime, BuKaSyncEntity.AuditMember auditMember) {
        // A zero update time is skipped, so the time text keeps whatever an earlier member set.
        // Like add_time, this value is in seconds.
        if (auditMember.last_update_time != 0) {
            Time time = new Time();
            time.set(auditMember.last_update_time * 1000L);
            txtAddTime.setText(time.format("%Y-%m-%d %H:%M"));
        }
    }

    private void setAudtiMember(TextView txtMember, String memberId, BuKaSyncEntity.AuditMember auditMember) {
        try {
            Member_id_info applicantMember = IMDbHelper.loadMemberById(memberId);
            // Nothing is appended when the member id is not in the local database.
            if (applicantMember == null) {
                return;
            }
            StringBuilder content = new StringBuilder();
            // States -1 and 0 both show the name and a waiting message in dark text. State 1 shows
            // an agree message and state 2 the name with any non-empty comment, both in grey. Any
            // other state appends nothing.
            switch (auditMember.active) {
                case -1:
                    content.append(applicantMember.member_name);
                    content.append("<br>");
                    content.append("等待");
                    content.append(applicantMember.member_name);
                    content.append("审核");

                    txtMember.append(Html.fromHtml("<font color='#332e2e'>" + content.toString() + "</font>"));

                    break;
                case 0://未开始
                    content.append(applicantMember.member_name);
                    content.append("<br>");

                    content.append("等待");
                    content.append(applicantMember.member_name);
                    content.append("审核");

                    txtMember.append(Html.fromHtml("<font color='#332e2e'>" + content.toString() + "</font>"));
                    break;
                case 1://同意，此时颜色不同
                    content.append(applicantMember.member_name);
                    content.append("<br>");

                    content.append(applicantMember.member_name);
                    content.append("同意");
                    txtMember.append(Html.fromHtml("<font color='#a9acb1'>" + content.toString() + "</font>"));
                    break;
                case 2://不同意
                    content.append(applicantMember.member_name);
                    if (auditMember.content != null && auditMember.content.length() != 0) {
                        content.append("<br>");
                        content.append(auditMember.content);
                    }
                    txtMember.append(Html.fromHtml("<font color='#a9acb1'>" + content.toString() + "</font>"));
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the level in progress, the icon follows the request's active state: 0 is current
     * waiting, 1 is start, 2 is failure, and any other value sets no icon. For other levels it
     * follows the member: 1 is start, 2 is failure, and anything else is waiting.
     */
    private void setImageCircle(BuKaSyncEntity buKaEntity, ImageView imgCircle, String key, BuKaSyncEntity.AuditMember auditMember) {
        if (key.substring(1).equals(buKaEntity.audited_num)) {
            if (buKaEntity.active == 0) {
                imgCircle.setImageResource(R.drawable.clock_current_waiiting);
            } else if (buKaEntity.active == 1) {
                imgCircle.setImageResource(R.drawable.clock_start);
            } else if (buKaEntity.active == 2) {
                imgCircle.setImageResource(R.drawable.clock_failure);
            }
        } else {
            if (auditMember.active == 1) {
                imgCircle.setImageResource(R.drawable.clock_start);
            } else if (auditMember.active == 2) {
                imgCircle.setImageResource(R.drawable.clock_failure);
            } else {
                imgCircle.setImageResource(R.drawable.clock_waiiting);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line runs from y=3 down to the top edge of the last row, computed as total height
        // minus that row's measured height; with one row it reaches the bottom. For a 600 px view
        // whose last row is 120 px high, the line ends at 480.
        if (getChildCount() != 0) {
            View endChildView = null;
            int endChildViewHeight = 0;
            int left = getPaddingLeft() + mDotDiamater - 1;
            if (getChildCount() > 1) {
                endChildView = getChildAt(getChildCount() - 1);
                endChildViewHeight = endChildView.getMeasuredHeight();
            }
            canvas.drawLine(left, 3, left, getMeasuredHeight() - endChildViewHeight, mPaint);
        }
    }

}
