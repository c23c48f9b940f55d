/*
 * Binds today's attendance and client-visit records to list rows, one record per row. getView
 * picks a timeline marker style from the row's position, then fills the row in one of two ways.
 * Records whose attendence_check_type_id is "1" or "2" show a single clock-in or clock-out line.
 * Every other record shows a check-in half and a check-out half, each resolved through the action
 * map by link_action_id, and each opening CRMClientCheckinResultActivity with a CheckinResult when
 * tapped. textToDrawable and getSpannableString build a drawable from text and an icon-ending span
 * for callers.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinResultActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CheckinResult;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap.TodayRecord;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap.TodayRecordAction;
import cn.com.pelrovio.projectk.act.crm.checkin.view.CRMTimeView;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRMClientCheckinRecordTodayAdapter2 extends BaseAdapter {
    /**
     * May be null, which getCount reports as zero rows, but getItem and getView index it directly.
     */
    private List<TodayRecord> mTodayRecordList = new ArrayList<TodayRecord>();
    /**
     * Maps a link_action_id to its action, which supplies the type name, type id and client
     * content shown for a check-in or check-out.
     */
    private HashMap<String, TodayRecordAction> mActions = new HashMap<String, TodayRecordAction>();
    private Context mContext;

    /**
     * Keeps the caller's list and map by reference, so later changes to them show up once the list
     * view asks for rows again.
     */
    public CRMClientCheckinRecordTodayAdapter2(Context context, List<TodayRecord> todayRecordList, HashMap<String, TodayRecordAction> actions) {
        mContext = context;
        mTodayRecordList = todayRecordList;
        mActions = actions;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires every value from getItemViewType to lie in 0 to 3 here, so recycled
        // views are only reused between rows of the same type.
        return 4;
    }

    @Override
    public int getCount() {
        return mTodayRecordList == null ? 0 : mTodayRecordList.size();
    }

    @Override
    public TodayRecord getItem(int position) {
        return mTodayRecordList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position and the total count, such as first, middle or
        // last, not on the record's contents.
        int timelineType = CRMTimeView.getTimeLineViewType(position, getCount());
        return timelineType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TodayRecord record = mTodayRecordList.get(position);

        int type = getItemViewType(position);

        // A layout is inflated only when no recycled row is offered; otherwise the old row is
        // rebound, so every view state set below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.crm_client_checkin_record_today_item2, parent, false);
        }

        CRMTimeView timelineView = (CRMTimeView) convertView.findViewById(R.id.time_marker);
        // The row's type goes to the marker so it can draw its line segments for that position.
        timelineView.initLine(type);

        TextView txtTitle = ViewHolderUtils.get(convertView, R.id.txt_title);
        TextView txtType = ViewHolderUtils.get(convertView, R.id.txt_type);
        TextView txtTime = ViewHolderUtils.get(convertView, R.id.txt_time);
        TextView txtAddress = ViewHolderUtils.get(convertView, R.id.txt_address);

        ImageView imgArrow = ViewHolderUtils.get(convertView, R.id.img_arrow);
        View v_line = ViewHolderUtils.get(convertView, R.id.v_line);
        ImageView iv_loc_in = ViewHolderUtils.get(convertView, R.id.iv_loc_in);//定位小图标

        final RelativeLayout rl_checkin = ViewHolderUtils.get(convertView, R.id.rl_checkin);

        TextView txt_time_out = ViewHolderUtils.get(convertView, R.id.txt_time_out);
        TextView txt_title_out = ViewHolderUtils.get(convertView, R.id.txt_title_out);
        TextView txt_address_out = ViewHolderUtils.get(convertView, R.id.txt_address_out);
        ImageView iv_loc_incon_out = ViewHolderUtils.get(convertView, R.id.iv_loc_incon_out);//定位小图标
        ImageView img_arrow_ = ViewHolderUtils.get(convertView, R.id.img_arrow_);
        RelativeLayout rl_checkout = ViewHolderUtils.get(convertView, R.id.rl_checkout);


        // 只有一条记录时隐藏时间线
        if (getCount() == 1) {
            timelineView.setVisibility(View.GONE);
            txtTime.setPadding(DisplayUtil.dip2px(mContext, 15), DisplayUtil.dip2px(mContext, 10), 0, 0);
        } else {
            timelineView.setVisibility(View.VISIBLE);
            txtTime.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
        }

        // Clears listeners and restores visibility that a recycled row may carry from an earlier
        // record, because the branches below only set some of these.
        rl_checkin.setOnClickListener(null);
        rl_checkin.setClickable(false);
        rl_checkout.setOnClickListener(null);
        rl_checkout.setClickable(false);
        txtAddress.setVisibility(View.VISIBLE);
        iv_loc_in.setVisibility(View.VISIBLE);

        // Type "1" is a clock-in line, and type "2" below is a clock-out line; both hide the
        // arrow, the check-out half and the divider because they cannot be tapped.
        if (record.attendence_check_type_id != null && record.attendence_check_type_id.equals("1")) {
            txtTime.setText(record.check_time);
            txtAddress.setText(record.address);
            imgArrow.setVisibility(View.GONE);
            rl_checkout.setVisibility(View.GONE);

            v_line.setVisibility(View.GONE);

            // Keeps the left, top and bottom padding and sets only a 15dp right inset, since no
            // arrow takes that space in this layout.
            txtAddress.setPadding(txtAddress.getPaddingLeft(), txtAddress.getPaddingTop(), DisplayUtil.dip2px(mContext, 15), txtAddress.getPaddingBottom());
            txtTitle.setText("上班打卡");
            // A from_type of "3" adds the orange 外勤 tag; any other value, null included, hides the
            // tag.
            if ("3".equals(record.from_type)) {
                txtType.setVisibility(View.VISIBLE);
                txtType.setText("外勤");
                txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
            } else {
                txtType.setVisibility(View.GONE);
            }

        } else if (record.attendence_check_type_id != null && record.attendence_check_type_id.equals("2")) {
            txtTime.setText(record.check_time);
            txtAddress.setText(record.address);
            imgArrow.setVisibility(View.GONE);
            rl_checkout.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);

            txtAddress.setPadding(txtAddress.getPaddingLeft(), txtAddress.getPaddingTop(), DisplayUtil.dip2px(mContext, 15), txtAddress.getPaddingBottom());
            txtTitle.setText("下班打卡");
            if ("3".equals(record.from_type)) {
                txtType.setVisibility(View.VISIBLE);
                txtType.setText("外勤");
                txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
            } else {
                txtType.setVisibility(View.GONE);
            }
        } else {  // 不是打卡，显示跟进记录

            rl_checkout.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.GONE);
            v_line.setVisibility(View.VISIBLE);

            //如果签入信息不为空
            if (record.checkin_info != null && !TextUtils.isEmpty(record.checkin_info.link_action_id)) {
                imgArrow.setVisibility(View.VISIBLE);

                final String thing = mActions.get(record.checkin_info.link_action_id).type_name;
                final String client_name = mActions.get(record.checkin_info.link_action_id).content.client_name;

                String address = record.checkin_info.address;
                String distance = record.checkin_info.distance;
                String check_time = record.checkin_info.check_time;

                txtTime.setText(check_time);
                // For a type name A and client B the title reads "A：B(签入)".
                txtTitle.setText(thing + "：" + client_name + "(签入)");
                // For an address "Road 1" and distance "120" this shows "Road 1(距离客户地址120米)".
                txtAddress.setText(address + "(距离客户地址"+distance+"米)");

                rl_checkin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckinResult result = new CheckinResult();
                        // checkin_type and the action's type_id must be numeric strings, or
                        // Integer.parseInt throws when the row is tapped.
                        result.setCheckType(Integer.parseInt(record.checkin_info.checkin_type));
                        result.setLocation(record.checkin_info.address);
                        result.setTypeName(mActions.get(record.checkin_info.link_action_id).type_name);
                        result.setTypeId(Integer.parseInt(mActions.get(record.checkin_info.link_action_id).type_id));
                        result.setSubject(mActions.get(record.checkin_info.link_action_id).content.client_name);
                        result.setAddress(mActions.get(record.checkin_info.link_action_id).content.address);
                        result.setIntro(mActions.get(record.checkin_info.link_action_id).content.intro);
                        result.setDistance(record.checkin_info.distance);

                        // add_time is optional; the check time is set only when it is present,
                        // since parsing an empty string would throw.
                        if (!TextUtils.isEmpty(record.checkin_info.add_time)) {
                            result.setCheckTime(Long.parseLong(record.checkin_info.add_time));
                        }
                        // The result screen is opened with its title hidden, and the CheckinResult
                        // travels in the intent under the key "result".
                        result.setShowTitle(false);
                        Intent intent = new Intent(mContext, CRMClientCheckinResultActivity.class);
                        intent.putExtra("result", result);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                imgArrow.setVisibility(View.GONE);
                iv_loc_in.setVisibility(View.GONE);//定位小图标
                // Writes spaces over any time a recycled row still shows, alongside the 没有签入记录
                // placeholder, and hides the address and location icon.
                txtTime.setText("          ");
                txtTitle.setText("没有签入记录");
                txtAddress.setVisibility(View.GONE);

            }

            Log.i("wz",  "---------" + (record.checkout_info != null ? record.checkout_info.link_action_id : null));

            // The check-out half follows the same rules as the check-in half, using checkout_info
            // and the 签出 suffix, with its own views and listener.
            if (record.checkout_info != null && !TextUtils.isEmpty(record.checkout_info.link_action_id)) {//如果签出信息不为空

                final String thing = mActions.get(record.checkout_info.link_action_id).type_name;
                final String client_name = mActions.get(record.checkout_info.link_action_id).content.client_name;

                String address = record.checkout_info.address;
                String distance = record.checkout_info.distance;
                String check_time = record.checkout_info.check_time;

                txt_address_out.setVisibility(View.VISIBLE);
                iv_loc_incon_out.setVisibility(View.VISIBLE);
                img_arrow_.setVisibility(View.VISIBLE);
                txt_time_out.setText(check_time);
                txt_title_out.setText(thing + "：" + client_name + "(签出)");
                txt_address_out.setText(address + "(距离客户地址"+distance+"米)");

                rl_checkout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckinResult result = new CheckinResult();
                        result.setCheckType(Integer.parseInt(record.checkout_info.checkin_type));
                        result.setLocation(record.checkout_info.address);
                        result.setTypeName(mActions.get(record.checkout_info.link_action_id).type_name);
                        result.setTypeId(Integer.parseInt(mActions.get(record.checkout_info.link_action_id).type_id));
                        result.setSubject(mActions.get(record.checkout_info.link_action_id).content.client_name);
                        result.setAddress(mActions.get(record.checkout_info.link_action_id).content.address);
                        result.setIntro(mActions.get(record.checkout_info.link_action_id).content.intro);
                        result.setDistance(record.checkout_info.distance);
                        if (!TextUtils.isEmpty(record.checkout_info.add_time)) {
                            result.setCheckTime(Long.parseLong(record.checkout_info.add_time));
                        }
                        result.setShowTitle(false);
                        Intent intent = new Intent(mContext, CRMClientCheckinResultActivity.class);
                        intent.putExtra("result", result);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // With no check-out the divider stays visible, and the check-out half shows the
                // 没有签出记录 placeholder instead of a time and address.
                v_line.setVisibility(View.VISIBLE);
                iv_loc_incon_out.setVisibility(View.GONE);//定位小图标
                img_arrow_.setVisibility(View.GONE);
                txt_time_out.setText("          ");
                txt_title_out.setText("没有签出记录");
                txt_address_out.setVisibility(View.GONE);

            }

        }
        return convertView;
    }

    /**
     * 将文字绘制到位图上并返回对应的Drawable
     *
     * @param content
     * @return
     */
    public Drawable textToDrawable(String content) {
        // The bitmap is a fixed 60 by 30 pixels, so text wider than 60 pixels at size 16 is cut
        // off at the right edge.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(); // 建立画笔
        paint.setTextSize(16);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.GRAY);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline centres the text vertically: with an ascent of -15 and a descent of 4 the
        // text is 19 tall, (30 - 19) / 2 = 5.5, and 5.5 + 15 puts the baseline at 20.5.
        canvas.drawText(content, 0f, (bitmap.getHeight() - (fm.descent - fm.ascent)) / 2f - fm.ascent, paint);
        canvas.save();

        Drawable drawableright = new BitmapDrawable(bitmap);
        // The bounds are set from the drawable's own minimum size, because a Drawable with no
        // bounds draws nothing.
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());

        return drawableright;
    }


    /***
     * 将字符串的最后一个字符替换为图标
     *
     * @param content
     * @return
     */
    public SpannableString getSpannableString(String content) {
        SpannableString ss = new SpannableString(content);
        Drawable iconDrawable = mContext.getResources().getDrawable(R.drawable.icon_id);
        // The icon keeps its intrinsic size, so the span's height follows the image rather than
        // the text size.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());// 设置图标的显示大小
        ImageSpan span = new ImageSpan(iconDrawable);
        // The span covers only the last character, so content needs at least one character; for
        // "abc" it covers index 2 to 3, and for an empty string the start index is -1 and setSpan
        // throws.
        ss.setSpan(span, content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
