/*
 * Builds a vertical timeline for an attendance make-up request. It adds one inflated
 * clock_status_item row for the applicant, then one row per approval step from action_audit_list,
 * and onDraw paints a connector line behind the rows. addItem2 is the entry point. It calls
 * addApplicant first, then fills each step's label, sign-type tag, member names, date and circle
 * icon through setAudtiMember, setAudtiDate and setImageCircle. Member names are looked up in the
 * local IMDbHelper database.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打卡审批状态自定义View
 */
public class ClockStatusView extends LinearLayout {
    /**
     * Step labels indexed by the number after the key's first character: index 0 is the review
     * label and 1 to 10 are Chinese numerals. For example, key "_3" becomes NUM[3] followed by
     * "审", giving "三审".
     */
    private String[] NUM = {"复核", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};


    private Paint mPaint;
    /**
     * Radius from DisplayUtil.dip2px for 7. onDraw uses it to offset the connector line from the
     * left padding.
     */
    private final int CIRCLE_RADIU = DisplayUtil.dip2px(getContext(),7);

    public ClockStatusView(Context context) {
        this(context, null);
    }

    public ClockStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once whichever constructor is used.
     */
    public ClockStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Gray fill paint used only for the connector line in onDraw. The stroke width of 3 sets
        // the line's thickness.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#DBDDDF"));
        setWillNotDraw(false);    //重写onDraw 方法,需要调用这个方法来清除flag
    }

    /**
     * Adds the applicant row: start icon, grayed "发起" label, the applicant's name, a fixed request
     * line, and add_time formatted as MM-dd HH:mm. On DbException the time stays unset, but the
     * row is still added.
     */
    void addApplicant(BuKaEntity buKaEntity) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.clock_status_item, null);
        ImageView imgCircle = (ImageView) mView.findViewById(R.id.circle);
        TextView txtNum = (TextView) mView.findViewById(R.id.txt_num);
        TextView txtMember = (TextView) mView.findViewById(R.id.txt_member);
        TextView txtAddTime = (TextView) mView.findViewById(R.id.txt_add_time);
        imgCircle.setImageResource(R.drawable.clock_start);
        txtNum.setText(Html.fromHtml("<font color='#a9acb1'>发起</font>"));
        Member_id_info applicant = null;
        try {
            applicant = IMDbHelper.loadMemberById(buKaEntity.member_id);
            if (applicant != null)
                txtMember.setText(applicant.member_name);
            // This is outside the null check, so an applicant missing from the database still gets
            // the newline and suffix, with no name.
            txtMember.append("\n");
            txtMember.append("发起了申请");
            txtAddTime.setText(DateUtils.timestampToDate(Long.valueOf(buKaEntity.add_time), "MM-dd HH:mm"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        addView(mView);
    }
    /**
     * 动态添加子item
     *
     * @param buKaEntity
     */
    public void addItem2(BuKaEntity buKaEntity) {
        // Adding the applicant first makes it child 0, with the audit steps after it.
        addApplicant(buKaEntity);
        LinkedHashMap<String, BuKaEntity.ActionAudit> action_audit_list = buKaEntity.action_audit_list;
        // LinkedHashMap iterates in insertion order, so rows follow the order the entity filled
        // the map. Each key needs at least one character, because substring(1) is taken below.
        Iterator<Map.Entry<String, BuKaEntity.ActionAudit>> iterator = action_audit_list.entrySet().iterator();
        while (iterator.hasNext()) {
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.clock_status_item, null);
            ImageView imgCircle = (ImageView) mView.findViewById(R.id.circle);
            TextView txtNum = (TextView) mView.findViewById(R.id.txt_num);
            TextView txtAuditType = (TextView) mView.findViewById(R.id.txt_audit_type);
            TextView txtMember = (TextView) mView.findViewById(R.id.txt_member);
            TextView txtAddTime = (TextView) mView.findViewById(R.id.txt_add_time);
            Map.Entry<String, BuKaEntity.ActionAudit> entry = iterator.next();
            String key = entry.getKey();
            BuKaEntity.ActionAudit actionAudit = entry.getValue();
            // Keys "_0" and "_-1" get fixed labels and are never marked as the final step, even
            // when they come last.
            if (key.equals("_0")) {
                txtNum.setText("复核");
            } else if (key.equals("_-1")) {
                txtNum.setText("打卡复核");
            } else {
                // Only a numbered step that is not the last entry gets an ordinal; the last one
                // gets the final-review label. For example, keys _1, _2, _3 give "一审", "二审", "终审".
                if (iterator.hasNext()) {
                    try {
                        int i = Integer.parseInt(key.substring(1));
                        // A number past 10, such as "_12", shows as "12审". Non-numeric suffixes
                        // take the same fallback in the catch block.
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
                    txtNum.append("终审");
                }
            }
            // Type "2" is tagged 并签. Any other type with more than one member is tagged 汇签, and a
            // single-member step hides the tag.
            if ("2".equals(actionAudit.type)) {
                txtAuditType.setText("并签");
                txtAuditType.setVisibility(View.VISIBLE);
            } else {
                if (actionAudit.audit_member_id.entrySet().size() > 1) {
                    txtAuditType.setText("汇签");
                    txtAuditType.setVisibility(View.VISIBLE);
                } else {
                    txtAuditType.setVisibility(View.GONE);
                }
            }
            Iterator<Map.Entry<String, BuKaEntity.AuditMember>> auditMemberIterator = actionAudit.audit_member_id.entrySet().iterator();
            // Runs once per member, so the label colour, icon and date set inside are overwritten
            // and the last member's values remain. Names accumulate instead, because
            // setAudtiMember appends.
            while (auditMemberIterator.hasNext()) {
                Map.Entry<String, BuKaEntity.AuditMember> auditMemberEntry = auditMemberIterator.next();
                String auditMemberKey = auditMemberEntry.getKey();
                BuKaEntity.AuditMember auditMember = auditMemberEntry.getValue();
                // The step whose number equals audited_num is the current step and is coloured
                // from the request's overall active state. Other steps use the member's own active
                // state.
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
                setAudtiMember(txtMember, auditMemberKey, auditMember);
                setAudtiDate(txtAddTime, auditMember);
                //动态添加人名
                if (auditMemberIterator.hasNext()) {
                    // The blank-line separator goes only between members. It is added even when
                    // the previous member's lookup appended nothing.
                    txtMember.append(Html.fromHtml("<br><br>"));
                }
            }
            addView(mView);
        }
    }

    /**
     * 设置审核的时间
     *
     * @param txtAddTime  时间控件
     * @param auditMember
     */
    private void setAudtiDate(TextView txtAddTime, BuKaEntity.AuditMember auditMember) {
        // A zero timestamp leaves the text unchanged, so with several members the last non-zero
        // time is the one shown.
        if (auditMember.last_update_time != 0) {
            txtAddTime.setText(DateUtils.timestampToDate(Long.valueOf(auditMember.last_update_time), "MM-dd HH:mm"));
        }
    }

    /**
     * 动态给TextView加人名和状态,并且显示不同的颜色
     *
     * @param txtMember      控件
     * @param auditMemberKey ID
     * @param auditMember    数据封装
     */
    private void setAudtiMember(TextView txtMember, String auditMemberKey, BuKaEntity.AuditMember auditMember) {
        Member_id_info member = null;
        try {
            member = IMDbHelper.loadMemberById(auditMemberKey);
            if (member != null) {
                StringBuilder builder = new StringBuilder();
                switch (auditMember.active) {
                    case 1:
                        if (!TextUtils.isEmpty(auditMember.content)) {
                            builder.append(member.member_name);
                            builder.append("<br>");
                            builder.append(auditMember.content);
                        } else {
                            builder.append(member.member_name);
                            builder.append("<br>");
                            builder.append("通过");
                        }
                        txtMember.append(Html.fromHtml("<font color='#a9acb1'>" + builder.toString() + "</font>"));
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(auditMember.content)) {
                            builder.append(member.member_name);
                            builder.append("<br>");
                            builder.append(auditMember.content);
                        } else {
                            builder.append(member.member_name);
                            builder.append("<br>");
                            builder.append("拒绝");
                        }
                        txtMember.append(Html.fromHtml("<font color='#a9acb1'>" + builder.toString() + "</font>"));
                        break;
                    case 0:
                        builder.append(member.member_name);
                        builder.append("<br>");
                        builder.append("等待");
                        builder.append(member.member_name);
                        builder.append("审核");
                        txtMember.append(Html.fromHtml("<font color='#332e2e'>" + builder.toString() + "</font>"));
                        break;
                    case -1:
                        builder.append(member.member_name);
                        builder.append("<br>");
                        builder.append("等待");
                        builder.append(member.member_name);
                        builder.append("审核");
                        txtMember.append(Html.fromHtml("<font color='#332e2e'>" + builder.toString() + "</font>"));
                        break;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the current step (suffix equals audited_num), the icon follows the request's active
     * value: 0, 1 or 2. Other steps map member active 1 and 2 to the start and failure icons, and
     * any other value to waiting. A current step with overall active outside 0 to 2 keeps the icon
     * the layout gave it.
     */
    private void setImageCircle(BuKaEntity buKaEntity, ImageView imgCircle, String key, BuKaEntity.AuditMember auditMember) {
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
        if (getChildCount() == 0) return;
        int measuredHeight = 0;
        // Line x is the left padding plus the radius minus 1; for example, padding 0 and radius 14
        // gives 13.
        int start_x = getPaddingLeft() + CIRCLE_RADIU - 1;
        // With more than one row, the line ends short by the last row's measured height, so it
        // stops before the final step. With one row it runs the full height. For example, height
        // 600 and a last row of 120 draw from y 3 to 480.
        if (getChildCount() > 1) {
            View childAt = getChildAt(getChildCount() - 1);
            measuredHeight = childAt.getMeasuredHeight();
        }
        canvas.drawLine(start_x, 3, start_x, getMeasuredHeight() - measuredHeight, mPaint);
    }
}
