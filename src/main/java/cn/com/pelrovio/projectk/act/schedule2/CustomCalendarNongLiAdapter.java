/*
 * Renders one day cell of a month grid: the solar day number above a smaller lunar-day label, a
 * background chosen by selection, range and today, an optional 休 or 班 marker from xiuBanDataList,
 * and a dot when mPointDates holds the date. Text color, background, marker text and dot
 * visibility are set again on every call. This is needed because convertView may be a recycled
 * cell still showing another date.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.SquareRelativeLayout;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidFragment;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidGridAdapter;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.xinnetapp.projectk.act.R;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

public class CustomCalendarNongLiAdapter extends CaldroidGridAdapter {
    public CustomCalendarNongLiAdapter(Context context, int month, int year,
                                       HashMap<String, Object> caldroidData,
                                       HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Resources resources = context.getResources();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_cell_for_nongli, null);
        }

        // Padding is saved here and restored after the background changes, because setting a
        // background resource can replace a view's padding with the drawable's own padding.
        int topPadding = convertView.getPaddingTop();
        int leftPadding = convertView.getPaddingLeft();
        int bottomPadding = convertView.getPaddingBottom();
        int rightPadding = convertView.getPaddingRight();

        SquareRelativeLayout squareLayout = (SquareRelativeLayout) convertView.findViewById(R.id.squareLayout);


        final TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
        View custom_cell_circle_view = convertView.findViewById(R.id.custom_cell_circle_view);
        final TextView xiuTv = (TextView) convertView.findViewById(R.id.xiuTv);

        // Default text color; dates of previous / next month are greyed below
        tv1.setTextColor(resources.getColor(R.color.notice_black));

        DateTime dateTime = this.datetimeList.get(position);

        // Days of the neighbouring months that fill out the grid get the grey text color.
        if (dateTime.getMonth() != month) {
            tv1.setTextColor(resources
                    .getColor(R.color.previous_month_day_txt));
        }

        // Selected cells keep the selected background even when they are out of range or disabled.
        // Enabled unselected cells get the selector background, and unselected disabled cells lose
        // any background.
        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;

        // Only dates inside min/max that are not disabled get the default look
        if ((minDateTime == null || !dateTime.lt(minDateTime))
                && (maxDateTime == null || !dateTime.gt(maxDateTime))
                && (disableDates == null || disableDates.indexOf(dateTime) == -1)) {
            shouldResetDiabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            // -1 is the value that makes the adapter fall back to cell_circle_bg instead of a
            // drawable configured on CaldroidFragment.
            if (CaldroidFragment.selectedBackgroundDrawable != -1) {
                squareLayout.setBackgroundResource(CaldroidFragment.selectedBackgroundDrawable);
            } else {
                squareLayout.setBackgroundResource(R.drawable.cell_circle_bg);
            }

        } else {
            shouldResetSelectedView = true;
        }

        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                // Today shows its number in a fixed green only when it is enabled and unselected;
                // its background is the same selector as other enabled days.
                tv1.setTextColor(Color.parseColor("#FF7AA843"));
                squareLayout.setBackgroundResource(R.drawable.cell_circle_selector);
            } else {
                squareLayout.setBackgroundResource(R.drawable.cell_circle_selector);
            }
        } else if (shouldResetSelectedView) {
            squareLayout.setBackgroundResource(0);
        }

        // The returned array is used only to build the second line of the cell text.
        int[] time = LunarCalendar.solarToLunar(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        String xiuStr = "";
        if(xiuBanDataList != null && xiuBanDataList.size()>0){
            // Keys are the cell date's millisecond time from CalendarHelper. Value "1" shows 休 in
            // green and "2" shows 班 in red; "0", an empty value or any other value leaves the
            // marker blank.
            Long date = CalendarHelper.convertDateTimeToDate(dateTime).getTime();
            if(!TextUtils.isEmpty(xiuBanDataList.get(date))){
                if(xiuBanDataList.get(date).equals("0")){
                    xiuStr = "";
                }else if(xiuBanDataList.get(date).equals("1")){
                    xiuStr = "休";
                    xiuTv.setTextColor(context.getResources().getColor(R.color.green_1DBF47));
                }else if(xiuBanDataList.get(date).equals("2")){
                    xiuStr = "班";
                    xiuTv.setTextColor(context.getResources().getColor(R.color.report_red));
                }
            }
        }

        SpannableString sp1 = new SpannableString(xiuStr);
        // The 10dp span covers the whole marker and has zero length when the marker is blank.
        sp1.setSpan(new AbsoluteSizeSpan(10, true), 0, xiuStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xiuTv.setText(sp1);

        // The day number comes first, so its digit count decides where the large part ends. Day 7
        // gives "7\n…" with one 15dp character, and day 23 gives two. The newline and the lunar
        // text after it are 10dp and grey, so only the number keeps tv1's color.
        String contentString = dateTime.getDay() + "\n"
                + LunarCalendar.getChinaDayString(dateTime,time);

        SpannableString spannableString = new SpannableString(contentString);

        if (dateTime.getDay() < 10) {
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 1, contentString.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.previous_month_day_txt)), 1, contentString.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (dateTime.getMonth() != month) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.previous_month_day_txt)), 1, contentString.length()
                        , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 2
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 2, contentString.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.previous_month_day_txt)), 2, contentString.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (dateTime.getMonth() != month) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.previous_month_day_txt)), 2, contentString.length()
                        , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }

        tv1.setText(spannableString);

        convertView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);


        // With no mPointDates, every cell hides the dot.
        if (mPointDates != null) {
            custom_cell_circle_view.setVisibility(View.VISIBLE);
            // Keys join unpadded numbers with "-", so month 3, day 5 ends in "-3-5". Inside this
            // block the local month shadows the adapter's month field.
            String year = dateTime.getYear().toString();
            String month = dateTime.getMonth().toString();
            String day = dateTime.getDay().toString();

            if (mPointDates != null && mPointDates.containsKey(year + "-" + month + "-" + day)) {
                custom_cell_circle_view.setVisibility(View.VISIBLE);
            } else {
                custom_cell_circle_view.setVisibility(View.GONE);
            }
        } else {
            custom_cell_circle_view.setVisibility(View.GONE);
        }

        return convertView;
    }

}
