/*
 * Draws a vertical approval timeline for a device request: each step is a row inflated from
 * clock_status_item and appended to this vertical LinearLayout, and onDraw paints one connecting
 * line behind the rows. addItem2 is the entry point: it adds the applicant row through
 * addApplicant, then one row per entry of current_audit_process in the map's insertion order, and
 * finally a distribution row via addEndView when flow_type_id is "1". Within each step row,
 * setImageCircle, setAudtiMember and setAudtiDate fill the icon, member text and time from each
 * audit member. Rows are only appended and never cleared, so calling addItem2 twice shows the
 * whole timeline twice.
 */
package cn.com.pelrovio.projectk.act.device;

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

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApproveDetailInfoEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceAuditMemberEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceCurrentAuditProgress1;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceApplyView extends LinearLayout {
    /**
     * Used only for the connector line; it is configured once in init and reused by every onDraw
     * call.
     */
    private Paint       mPaint;

    /**
     * Field initializers run after the LinearLayout constructor has returned, so getContext() is
     * already available here; 7dp is converted to pixels and used in onDraw to place the line one
     * radius in from the left padding.
     */
    private final int   CIRCLE_RADIU = DisplayUtil.dip2px(getContext(), 7); // 节点圆点半径

    /**
     * Indexed by audit level: index 0 holds the review label and indexes 1 to 10 hold the numerals
     * for levels one to ten. A parsed level from 0 to 10 maps directly, so level 3 shows NUM[3]
     * followed by 审.
     */
    private String[]    NUM          = { "复核", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

    public DeviceApplyView(Context context) {
        this(context, null);
    }

    public DeviceApplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Every constructor chains to this one, so init runs once per instance whichever constructor
     * is used.
     */
    public DeviceApplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        // The 3px stroke width is what gives drawLine its thickness.
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#DBDDDF"));
        setWillNotDraw(false); // 需要执行onDraw绘制连线
    }

    /**
     * Adds the first row: the start icon and a two-line member text (name, then the
     * started-application phrase). The time stays empty when add_time is empty, and also when
     * CostUtil cannot parse it, because the ParseException is only logged.
     */
    void addApplicant(DeviceApproveDetailInfoEntity info) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the root's layout_ attributes from the XML, so
        // addView later gives the row this layout's default LayoutParams.
        View v = inflater.inflate(R.layout.clock_status_item, null);

        ImageView img_circle = (ImageView) v.findViewById(R.id.circle);
        TextView txt_num = (TextView) v.findViewById(R.id.txt_num);
        TextView txt_member = (TextView) v.findViewById(R.id.txt_member);
        TextView txt_add_time = (TextView) v.findViewById(R.id.txt_add_time);

        img_circle.setImageResource(R.drawable.clock_start);
        txt_num.setText(Html.fromHtml("<font color='#a9acb1'>发起</font>"));
        txt_member.setText(info.getMember_name());
        txt_member.append("\n");
        txt_member.append("发起了申请");
        txt_add_time.setText("");
        if (!TextUtils.isEmpty(info.getAdd_time())) {
            try {
                txt_add_time.setText(CostUtil.getDateStr(info.getAdd_time(), "yyyy-MM-dd HH:mm"));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        addView(v);
    }

    /**
     * Builds the full timeline from one detail entity. current_audit_process must not be null,
     * because its entry set is iterated directly.
     */
    public void addItem2(DeviceApproveDetailInfoEntity info) {

        addApplicant(info);

        LinkedHashMap<String, DeviceCurrentAuditProgress1> action_audit_list = info.getCurrent_audit_process();
        HashMap<String, DeviceAuditMemberEntity> audit_members = new HashMap<String, DeviceAuditMemberEntity>();
        Iterator<Map.Entry<String, DeviceCurrentAuditProgress1>> it_progress = action_audit_list.entrySet().iterator();

        // One iteration per approval step, in the LinkedHashMap's insertion order, so step rows
        // appear in the order in which the process map was built.
        while (it_progress.hasNext()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.clock_status_item, null);

            ImageView img_circle = (ImageView) v.findViewById(R.id.circle);
            TextView txt_num = (TextView) v.findViewById(R.id.txt_num);
            TextView txt_audit_type = (TextView) v.findViewById(R.id.txt_audit_type);
            TextView txt_member = (TextView) v.findViewById(R.id.txt_member);
            TextView txt_add_time = (TextView) v.findViewById(R.id.txt_add_time);

            Map.Entry<String, DeviceCurrentAuditProgress1> entry_progress = it_progress.next();
            String key_progress = entry_progress.getKey();
            DeviceCurrentAuditProgress1 value_progress = entry_progress.getValue();
            audit_members = value_progress.getAudit_member_id();

            // Keys carry one leading character before the level text, which is why substring(1) is
            // used throughout. "_0" and "_-1" get fixed labels, and every other key becomes a
            // level label.
            if (key_progress.equals("_0")) {
                txt_num.setText("复核");
            }
            else if (key_progress.equals("_-1")) {
                txt_num.setText("打卡复核");
            }
            else {
                // The level text is parsed to pick a numeral. "_3" gives 3 and shows NUM[3] plus
                // 审. "_12" is past NUM's last index of 10, so it shows "12审". "_-2" is below 0 and
                // shows "-2审". A non-number such as "_a" throws NumberFormatException and shows
                // "a审".
                try {
                    String level = key_progress.substring(1);
                    Integer levelNum = Integer.parseInt(level);
                    if (levelNum >= 0 && levelNum < NUM.length) {
                        txt_num.setText(NUM[levelNum]);
                        txt_num.append("审");
                    }
                    else {
                        txt_num.setText(level);
                        txt_num.append("审");
                    }
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                    txt_num.setText(key_progress.substring(1));
                    txt_num.append("审");
                }
            }

            // Type "2" takes precedence over the member count. Otherwise a step with two or more
            // members gets the 汇签 label, and a single-member step hides the label.
            if ("2".equals(value_progress.getType())) {
                txt_audit_type.setText("并签");
                txt_audit_type.setVisibility(View.VISIBLE);
            }
            else if (value_progress.getAudit_member_id().entrySet().size() > 1) {
                txt_audit_type.setText("汇签");
                txt_audit_type.setVisibility(View.VISIBLE);
            }
            else {
                txt_audit_type.setVisibility(View.GONE);
            }

            // Each member of the step writes the same txt_num colour and circle icon, so the last
            // member in iteration order decides them. An empty member map leaves the row with the
            // layout's defaults and no member text.
            Iterator<Map.Entry<String, DeviceAuditMemberEntity>> it = audit_members.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DeviceAuditMemberEntity> entry = it.next();
                String key = entry.getKey();// 审核人id
                DeviceAuditMemberEntity value = entry.getValue();// 审核内容

                // When this step is the request's current audit level, the request's own active
                // state picks the label colour. An active value outside 0 to 2 leaves the colour
                // as it already was.
                if (key_progress.substring(1).equals(info.getAudit_level())) { // 如果等于当前审核level 修改样式
                    if (info.getActive() == 0) {
                        txt_num.setTextColor(Color.parseColor("#332e2e"));
                    }
                    else if (info.getActive() == 1) {
                        txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    }
                    else if (info.getActive() == 2) {
                        txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    }
                }
                else {
                    // For other steps the label defaults to #a9acb1. Only a member active value of
                    // -1 switches it to #332e2e; the values 0, 1 and 2 keep #a9acb1.
                    txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    if (value.getActive() == 0) {
                        txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    }
                    else if (value.getActive() == 1) {
                        txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    }
                    else if (value.getActive() == 2) {
                        txt_num.setTextColor(Color.parseColor("#a9acb1"));
                    }
                    else if (value.getActive() == -1) {
                        txt_num.setTextColor(Color.parseColor("#332e2e"));
                    }
                }

                // setAudtiMember appends to txt_member. The <br><br> separator is appended only
                // when another member follows, so members are separated without leaving a trailing
                // gap.
                setImageCircle(info, img_circle, key_progress, value);
                setAudtiMember(txt_member, key, value);
                setAudtiDate(txt_add_time, value);
                if (it.hasNext()) {
                    txt_member.append(Html.fromHtml("<br><br>"));
                }
            }

            addView(v);
        }
        // The distribution row is added only for flow type "1"; for other flows the timeline ends
        // at the last audit step.
        if (info.getFlow_type_id().equals("1")) {
            addEndView(info);
        }

    }

    /**
     * Adds the final distribution row, which has no member or time text. When the request's active
     * value is 1, is_deal decides the icon: "0" shows the current-waiting icon and anything else
     * shows the start icon. Every other active value shows the waiting icon.
     */
    public void addEndView(DeviceApproveDetailInfoEntity info) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.clock_status_item, null);

        ImageView img_circle = (ImageView) v.findViewById(R.id.circle);
        TextView txt_num = (TextView) v.findViewById(R.id.txt_num);

        txt_num.setText("设备分配");

        if (info.getActive() == 1) {
            if ("0".equals(info.getIs_deal())) {
                txt_num.setTextColor(Color.parseColor("#332e2e"));
                img_circle.setImageResource(R.drawable.clock_current_waiiting);

            }
            else {
                txt_num.setTextColor(Color.parseColor("#a9acb1"));
                img_circle.setImageResource(R.drawable.clock_start);
            }
        }
        else {
            txt_num.setTextColor(Color.parseColor("#332e2e"));
            img_circle.setImageResource(R.drawable.clock_waiiting);
        }

        addView(v);
    }

    /**
     * A last_update_time of 0 means there is nothing to show, so the layout's text is left as it
     * is. Otherwise the value is multiplied by 1000 before formatting (1700 becomes 1700000). The
     * L suffix makes the product a long even if the getter returns an int.
     */
    private void setAudtiDate(TextView txt_add_time, DeviceAuditMemberEntity value) {
        if (value.getLast_update_time() != 0) {
            txt_add_time.setText(CostUtil.getDateStr(value.getLast_update_time() * 1000L));
        }
    }

    /**
     * Looks up the member in the local database by the map key and appends two lines: the name,
     * then a status phrase. Active 1 appends agreement and 2 appends refusal, both in #a9acb1.
     * Both 0 and -1 append a waiting-for-review phrase in #332e2e, and any other value appends
     * nothing. If the member is missing, or the lookup throws DbException, nothing is appended and
     * the row shows no name for that member.
     */
    private void setAudtiMember(TextView txt_member, String key, DeviceAuditMemberEntity value) {
        Member_id_info member;
        try {
            member = IMDbHelper.loadMemberById(key);
            if (member == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            switch (value.getActive()) {
                case 1:
                    sb.append(member.member_name);
                    sb.append("<br>");
                    sb.append(member.member_name);
                    sb.append("同意");
                    txt_member.append(Html.fromHtml("<font color='#a9acb1'>" + sb.toString() + "</font>"));
                    break;
                case 2:
                    sb.append(member.member_name);
                    sb.append("<br>");
                    sb.append(member.member_name);
                    sb.append("拒绝");
                    txt_member.append(Html.fromHtml("<font color='#a9acb1'>" + sb.toString() + "</font>"));
                    break;
                case 0:
                    sb.append(member.member_name);
                    sb.append("<br>");
                    sb.append("等待");
                    sb.append(member.member_name);
                    sb.append("审核");
                    txt_member.append(Html.fromHtml("<font color='#332e2e'>" + sb.toString() + "</font>"));
                    break;
                case -1:
                    sb.append(member.member_name);
                    sb.append("<br>");
                    sb.append("等待");
                    sb.append(member.member_name);
                    sb.append("审核");
                    txt_member.append(Html.fromHtml("<font color='#332e2e'>" + sb.toString() + "</font>"));
                    break;
                default:
                    break;
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a member's circle icon. For the current audit level, the request's active state
     * decides: 0 gives current-waiting, 1 gives start, 2 gives failure, and other values leave the
     * icon unchanged. For other steps the member's own state decides: 1 gives start, 2 gives
     * failure, and any other value gives the waiting icon.
     */
    private void setImageCircle(DeviceApproveDetailInfoEntity info, ImageView img_circle, String key,
            DeviceAuditMemberEntity value) {
        if (key.substring(1).equals(info.getAudit_level())) {
            if (info.getActive() == 0) {
                img_circle.setImageResource(R.drawable.clock_current_waiiting);
            }
            else if (info.getActive() == 1) {
                img_circle.setImageResource(R.drawable.clock_start);
            }
            else if (info.getActive() == 2) {
                img_circle.setImageResource(R.drawable.clock_failure);
            }
        }
        else {
            if (value.getActive() == 1) {
                img_circle.setImageResource(R.drawable.clock_start);
            }
            else if (value.getActive() == 2) {
                img_circle.setImageResource(R.drawable.clock_failure);
            }
            else {
                img_circle.setImageResource(R.drawable.clock_waiiting);
            }
        }
    }

    /**
     * onDraw runs before the children are drawn, so the rows' icons paint over the line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int num = getChildCount();
        // 如果子视图数为0，则直接返回
        if (num == 0)
            return;

        // For example, with no left padding and a radius that converts to 14px, x is 0 + 14 - 1 =
        // 13.
        int begin_x = getPaddingLeft() + CIRCLE_RADIU - 1; // 绘制边线x起点
        
        // With more than one row, the line stops where the last row begins (the total height minus
        // that row's measured height), so it does not run past the final node. With a single row,
        // lastH stays 0 and the line spans the full height.
        int lastH = 0;
        if (getChildCount() > 1) {
            View child = getChildAt(getChildCount() - 1);
            lastH = child.getMeasuredHeight(); //减去最后一个的绘制高度
        }

        // 绘制边线
        canvas.drawLine(begin_x, 3, begin_x, getMeasuredHeight() - lastH , mPaint);
    }

}
