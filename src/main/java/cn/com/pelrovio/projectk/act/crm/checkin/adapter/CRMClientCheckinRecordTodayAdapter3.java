/*
 * Binds today's attendance and business check records to list rows, one row per TodayRecord, and
 * uses a shared map from link_action_id to TodayRecordAction for the business details a row refers
 * to. getView inflates or reuses a row, first restores the views and listeners an earlier bind may
 * have changed, then branches on attendence_check_type_id. The values "1" and "2" fill a single
 * clock-in or clock-out line, and any other value fills a check-in half and a check-out half. For
 * business halves, both the check position and the action's target position are converted with
 * PointConvertUtil before the distance between them is measured and formatted. That distance is
 * also captured for a click handler that opens CRMClientCheckinResultActivity with a CheckinResult
 * built from the same record and action.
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
import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap;
import cn.com.pelrovio.projectk.act.crm.checkin.view.CRMTimeView;
import cn.com.pelrovio.projectk.util.AMapUtil;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.DPoint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRMClientCheckinRecordTodayAdapter3 extends BaseAdapter {
    /**
     * Must stay in step with getItemViewType: under the BaseAdapter contract, every value
     * CRMTimeView.getTimeLineViewType returns has to fall in 0 to 3 for row recycling to work.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    /**
     *  打卡记录list
     */
    private List<TodayRecordActionMap.TodayRecord> mTodayRecordList = new ArrayList<>();
    /**
     *  业务列表map
     */
    private HashMap<String ,TodayRecordActionMap.TodayRecordAction> mActions = new HashMap<>();
    /**
     *  上下文
     */
    private Context mContext;

    /**
     *   constructor
     *
     * @param todayRecordList 打卡记录list
     * @param actions 业务列表map
     */
    public CRMClientCheckinRecordTodayAdapter3(Context context, List<TodayRecordActionMap
            .TodayRecord> todayRecordList,
                                              HashMap<String, TodayRecordActionMap.TodayRecordAction>
                                                      actions) {
        // The list and map are kept by reference and replace the empty defaults, so the adapter
        // sees whatever the caller later puts into them.
        mContext = context;
        mTodayRecordList = todayRecordList;
        mActions = actions;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list, but getItem and getView index the list directly
        // and expect it to be non-null.
        return (mTodayRecordList == null ? 0 : mTodayRecordList.size());
    }

    @Override
    public TodayRecordActionMap.TodayRecord getItem(int position) {
        // position is expected to lie in 0 to getCount() - 1, as List.get throws outside that
        // range.
        return mTodayRecordList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the total count, so the same position can get
        // a different type when the list grows or shrinks.
        int count=getCount();
       int type_id=CRMTimeView.getTimeLineViewType(position,count);

        return type_id;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 拿到这条记录
        TodayRecordActionMap.TodayRecord record = mTodayRecordList.get(position);

        // 绘制布局
        if (convertView == null) {
            // Inflation happens only when there is nothing to recycle, so every visibility, text
            // and listener set below must be set again on each bind, or it leaks in from whatever
            // row this view showed before.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.crm_client_checkin_record_today_item3
                    , parent, false);
        }

        CRMTimeView inLineView = (CRMTimeView) convertView.findViewById(R.id.time_marker);

        TextView mTxtTitle = ViewHolderUtils.get(convertView, R.id.txt_title);
        TextView mTxtType= ViewHolderUtils.get(convertView, R.id.txt_type);

        TextView txt_type_out= ViewHolderUtils.get(convertView, R.id.txt_type_out);
        TextView mTxtTime = ViewHolderUtils.get(convertView, R.id.txt_time);
        TextView mTxtAddress = ViewHolderUtils.get(convertView, R.id.txt_address);
        ImageView mImgArrow = ViewHolderUtils.get(convertView, R.id.img_arrow);
        ViewHolderUtils.get(convertView, R.id.v_line);
        ImageView iv_loc_in = ViewHolderUtils.get(convertView, R.id.iv_loc_in);
        RelativeLayout rl_checkin = ViewHolderUtils.get(convertView, R.id.rl_checkin);

        CRMTimeView outLineView = (CRMTimeView) convertView.findViewById(R.id.time_marker1);

        TextView txt_time_out = ViewHolderUtils.get(convertView, R.id.txt_time_out);
        TextView txt_title_out = ViewHolderUtils.get(convertView, R.id.txt_title_out);
        TextView txt_address_out = ViewHolderUtils.get(convertView, R.id.txt_address_out);
        ImageView iv_loc_incon_out = ViewHolderUtils.get(convertView, R.id.iv_loc_incon_out);
        ImageView img_arrow_ = ViewHolderUtils.get(convertView, R.id.img_arrow_);
        RelativeLayout rl_checkout = ViewHolderUtils.get(convertView, R.id.rl_checkout);

        int count=getCount();

        Log.d("count",""+count);
        // Resets the state that the no-check-in and check-out paths hide or attach. Without
        // clearing both listeners, a recycled attendance row would still open the result screen of
        // the business row it last showed.
        inLineView.setVisibility(View.VISIBLE);
        iv_loc_in.setVisibility(View.VISIBLE);
        mTxtAddress.setVisibility(View.VISIBLE);
        rl_checkin.setOnClickListener(null);
        rl_checkout.setOnClickListener(null);
        // 填充布局内容
        {
            // Type "1" is a clock-in row: only the first line is used and the check-out block is
            // hidden.
            if (record.attendence_check_type_id!=null &&record.attendence_check_type_id.equals("1")) {
                // 1.上班打卡
                mTxtTime.setText(record.check_time);
                mTxtAddress.setText(record.address);
                mImgArrow.setVisibility(View.GONE);
                rl_checkout.setVisibility(View.GONE);

                // Only the right padding changes, to 15 dp converted to pixels for this screen's
                // density; the other three sides keep their layout values.
                mTxtAddress.setPadding(
                        mTxtAddress.getPaddingLeft(),
                        mTxtAddress.getPaddingTop(),
                        DisplayUtil.dip2px(mContext, 15),
                        mTxtAddress.getPaddingBottom());

                mTxtTitle.setText("上班打卡");
                // initLine is called twice: first with the row kind, then with 2 if this is the
                // last row (position + 1 equals the list size) and 0 otherwise. With three
                // records, position 2 passes 2 and positions 0 and 1 pass 0.
                inLineView.initLine(1);
                inLineView.initLine((position + 1) == mTodayRecordList
                        .size() ? 2 : 0);
                // Calling equals on the literal lets a null from_type fall through to the hidden
                // branch; only "3" shows the orange 外勤 tag.
                if ("3".equals(record.from_type)){
                    mTxtType.setVisibility(View.VISIBLE);
                    mTxtType.setText("外勤");
                    mTxtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
                }else {
                    mTxtType.setVisibility(View.GONE);
                }

            }else if(record.attendence_check_type_id !=null &&record.attendence_check_type_id.equals("2")){

                // Type "2" is a clock-out row and mirrors the "1" branch, except that it calls
                // initLine(2) and uses the 下班打卡 title.
                mTxtTime.setText(record.check_time);
                mTxtAddress.setText(record.address);
                mImgArrow.setVisibility(View.GONE);
                rl_checkout.setVisibility(View.GONE);
                inLineView.initLine(2);
                inLineView.initLine((position + 1) == mTodayRecordList
                        .size() ? 2 : 0);

                mTxtAddress.setPadding(
                        mTxtAddress.getPaddingLeft(),
                        mTxtAddress.getPaddingTop(),
                        DisplayUtil.dip2px(mContext, 15),
                        mTxtAddress.getPaddingBottom());
                mTxtTitle.setText("下班打卡");

                if ("3".equals(record.from_type)){
                    mTxtType.setVisibility(View.VISIBLE);
                    mTxtType.setText("外勤");
                    mTxtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
                }else {
                    mTxtType.setVisibility(View.GONE);
                }


            }else{

                // 2.业务签入、签出记录
                rl_checkout.setVisibility(View.VISIBLE);

                // The check-in half is filled only when checkin_info exists and has a non-empty
                // link_action_id, which is the key used for every mActions lookup below. mActions
                // is expected to hold an entry for each such key.
                if (record.checkin_info !=null && !TextUtils.isEmpty(record.checkin_info.link_action_id)) {

                    mImgArrow.setVisibility(View.VISIBLE);
                    String mTypeName = mActions.get(record
                            .checkin_info.link_action_id).type_name;
                    String mClientName = mActions.get(record
                            .checkin_info.link_action_id).content.client_name;
                    final String mAddress = record.checkin_info.address;
                    String time=record.checkin_info.check_time;

                    mTxtTime.setText(time);

                    // 标题+类型
                    mTxtTitle.setText(mTypeName + "：" + mClientName);
                    mTxtType.setVisibility(View.VISIBLE);
                    mTxtType.setText("签入");
                    inLineView.initLine(1);
                    inLineView.initLine((position + 1) == mTodayRecordList
                            .size() ? 2 : 0);
                    mTxtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_blue);
                    double distance = 0;
                    String result;

                    //获取所在位置经纬度
                    DPoint point1 = new DPoint(Double.parseDouble(record.checkin_info.latitude),Double.parseDouble(record.checkin_info.longitude));
                    // The latitude and longitude strings must parse as doubles, or
                    // Double.parseDouble throws here while the row is bound. Both points pass
                    // through the same conversion so they are compared in one coordinate system.
                    point1 = PointConvertUtil.convertToAmap(point1,mContext);


                    //获取目标地址经纬度
                    DPoint point2 = new DPoint(Double.parseDouble(mActions.get(record.checkin_info.link_action_id).content.latitude),Double.parseDouble(mActions.get(record.checkin_info.link_action_id).content.longitude));
                    point2 = PointConvertUtil.convertToAmap(point2,mContext);
                    // The distance is in metres. Above 1000 it is shown in kilometres with at most
                    // two decimals: 1534.567 becomes 1.534567 and then "1.53公里", while 850.126
                    // becomes "850.13米". Exactly 1000 stays in metres, and the format follows the
                    // device locale's grouping and decimal marks.
                    distance = AMapUtil.computeDistanceAndBearing(point1.getLatitude(),point1.getLongitude(),
                            point2.getLatitude(),point2.getLongitude());
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    if(distance > 1000){
                        result = nf.format(distance / 1000) + "公里";
                    } else {
                        result = nf.format(distance) + "米";
                    }
                    mTxtAddress.setText(mAddress + "(距离目标地址" + result + ")");
                 // The anonymous listener can only use an effectively final local, so the
                 // formatted distance is copied into one before the listener is created.
                 final    String distanceStr = result;

                    rl_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckinResult checkResult = new CheckinResult();
                            // checkin_type and type_id are parsed only when the row is tapped, so
                            // a non-numeric value throws at that point and not during binding.
                            checkResult.setCheckType(Integer.parseInt(record.checkin_info.checkin_type));
                            checkResult.setLocation(record.checkin_info.address);
                            checkResult.setTypeName(mActions.get(record.checkin_info.link_action_id).type_name);
                            checkResult.setTypeId(Integer.parseInt(mActions.get(record.checkin_info.link_action_id).type_id));
                            // For typeId 1 or 2 the subject is the action's client_name; for any
                            // other typeId it is content.title.
                            if (checkResult.typeId == 1 || checkResult
                                    .typeId == 2) {
                                checkResult.setSubject(mActions.get(record.checkin_info.link_action_id)
                                        .content
                                        .client_name);
                            } else {
                                checkResult.setSubject
                                        (mActions.get(record.checkin_info.link_action_id).content.title);
                            }
                            checkResult.setAddress(mActions.get(record.checkin_info.link_action_id).content.address);
                            checkResult.setIntro(mActions.get(record.checkin_info.link_action_id).content.intro);
                            checkResult.setDistance(distanceStr);
                            // add_time is parsed as a long only when it is non-empty; otherwise
                            // the check time stays at whatever CheckinResult starts with.
                            if (!TextUtils.isEmpty(record.checkin_info.add_time))
                                checkResult.setCheckTime(Long.parseLong(record.checkin_info.add_time));
                            checkResult.setShowTitle(false);
                            Intent intent=new Intent(mContext,CRMClientCheckinResultActivity.class);
                            // The whole CheckinResult goes into the intent under the key "result",
                            // which the result screen has to read under that same key.
                            intent.putExtra("result",checkResult);
                            mContext.startActivity(intent);
                        }
                    });

                }else {

                    // With no usable check-in, the first half shows only the 没有签入记录 title.
                    // rl_checkin keeps the null listener set during the reset, so tapping it does
                    // nothing.
                    mImgArrow.setVisibility(View.GONE);
                    iv_loc_in.setVisibility(View.GONE);
                    mTxtType.setVisibility(View.GONE);
                    mTxtTime.setText("");
                    mTxtTitle.setText("没有签入记录");
                    mTxtAddress.setVisibility(View.GONE);
                }

                Log.i("wz", "---------" + (record.checkout_info == null ? null : record.checkout_info.link_action_id));
                // The check-out half is decided separately from the check-in half, so a record may
                // show a check-out with no check-in, or the other way round.
                if(record.checkout_info != null && !TextUtils.isEmpty(record.checkout_info.link_action_id)) {

                    txt_type_out.setVisibility(View.VISIBLE);
                    txt_type_out.setText("签出");
                    iv_loc_incon_out.setVisibility(View.VISIBLE);
                    img_arrow_.setVisibility(View.VISIBLE);
                    txt_address_out.setVisibility(View.VISIBLE);

                    // When a check-out exists, the first marker is hidden and the second marker
                    // carries the timeline, using kind 2 and the same last-row rule as above.
                    inLineView.setVisibility(View.GONE);
                    outLineView.initLine(2);
                    outLineView.initLine((position + 1) == mTodayRecordList
                            .size() ? 2 : 0);

                    txt_type_out.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);

                    //第2行：签出

                    String mTypeName = mActions.get(record.checkout_info.link_action_id).type_name;
                    String mClientName = mActions.get(record.checkout_info.link_action_id).content.client_name;
                    final String mAddress = record.checkout_info.address;
                    String time = record.checkout_info.check_time;
                    txt_time_out.setText(time);
                    // 标题+类型
                    txt_title_out.setText(mTypeName + "：" + mClientName);

                    // Distance and formatting follow the same steps as the check-in half, using
                    // the check-out coordinates and the action its link_action_id points to.
                    double distance = 0;
                    String result;
                    //获取所在位置经纬度
                    DPoint point1 = new DPoint(Double.parseDouble(record.checkout_info.latitude),
                            Double.parseDouble(record.checkout_info.longitude));
                    point1=PointConvertUtil.convertToAmap(point1,mContext);

                    //获取目标地址经纬度
                    DPoint point2 = new DPoint(Double.parseDouble(mActions.get(record.checkout_info.link_action_id).content.latitude),
                            Double.parseDouble(mActions.get(record.checkout_info.link_action_id).content.longitude));
                    point2=PointConvertUtil.convertToAmap(point2,mContext);
                    distance = AMapUtil.computeDistanceAndBearing(point1.getLatitude(), point1.getLongitude(),
                            point2.getLatitude(), point2.getLongitude());
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    if (distance > 1000) {
                        result = nf.format(distance / 1000) + "公里";
                    } else {
                        result = nf.format(distance) + "米";
                    }

                    txt_address_out.setText(mAddress + "(距离目标地址" + result + ")");
                    final String distanceStr = result;
                    rl_checkout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckinResult checkResult = new CheckinResult();
                            checkResult.setCheckType(Integer.parseInt(record.checkout_info.checkin_type));
                            checkResult.setLocation(record.checkout_info.address);
                            checkResult.setTypeName(mActions.get(record.checkout_info.link_action_id).type_name);
                            checkResult.setTypeId(Integer.parseInt(mActions.get(record.checkout_info.link_action_id).type_id));
                            // This handler uses client_name as the subject for every typeId,
                            // unlike the check-in handler.
                            checkResult.setSubject(mActions.get(record.checkout_info.link_action_id).content.client_name);
                            checkResult.setAddress(mActions.get(record.checkout_info.link_action_id).content.address);
                            checkResult.setIntro(mActions.get(record.checkout_info.link_action_id).content.intro);
                            checkResult.setDistance(distanceStr);
                            if (!TextUtils.isEmpty(record.checkout_info.add_time)) {
                                checkResult.setCheckTime(Long.parseLong(record.checkout_info.add_time));
                            }
                            checkResult.setShowTitle(false);
                            Intent intent = new Intent(mContext, CRMClientCheckinResultActivity.class);
                            intent.putExtra("result", checkResult);
                            mContext.startActivity(intent);
                        }
                    });


                }else{
                    // With no check-out, the second half shows only the 没有签出记录 title. rl_checkout
                    // keeps the null listener set during the reset.
                    iv_loc_incon_out.setVisibility(View.GONE);
                    img_arrow_.setVisibility(View.GONE);
                    txt_time_out.setText("");
                    txt_title_out.setText("没有签出记录");
                    txt_address_out.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    //将文本专为图片
    public Drawable textToDrawable(String text) {
        // Draws the text in gray at size 16 onto a fixed 60 by 30 pixel bitmap, so anything drawn
        // past those edges is cut off.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setTextSize(16);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.GRAY);


        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so using -fm.top as the baseline puts the tops of the tallest glyphs
        // at y = 0 instead of above the bitmap.
        canvas.drawText(text, 0, -fm.top, paint);
        canvas.save();
        Drawable drawable = new BitmapDrawable(bitmap);
        // The bounds come from the drawable's minimum size, which for a BitmapDrawable is based on
        // its bitmap, so it is sized to match without any extra layout.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }


    /**
     * Returns the string with its last character drawn as the icon_id image. For "ABC" the span
     * covers index 2 to 3, so the C is replaced by the icon.
     */
    public SpannableString getSpannableString(String string){
        SpannableString msp = new SpannableString(string);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_id);
        //这一步必须要做,否则不会显示.

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // The string needs at least one character: an empty string gives a start of -1, which
        // setSpan rejects with an exception.
        msp.setSpan(new ImageSpan(drawable), string.length()-1, string.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }



}
