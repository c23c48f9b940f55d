/*
 * Lets the user enter a legwork description and pick a start and end date-time, then posts them as
 * a clocking record. Tapping a picker opens a date dialog first; its listener updates the two
 * shared Time fields and then opens that picker's time dialog, whose listener updates them again.
 * Both listeners refresh the four labels through setDate. Moving the start keeps the gap to the
 * end, while moving the end is limited so it cannot fall before the start. The confirm menu item
 * sends the request only when the content field is not empty.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class LegworkApplyActivity extends FrameActivity {
    @Bind(R.id.edit_content)
    EditText mEditContent;
    @Bind(R.id.txt_starttime)
    TextView mTxtStarttime;
    @Bind(R.id.txt_startdate)
    TextView mTxtStartdate;
    @Bind(R.id.start_datetime_picker)
    LinearLayout mStartDatetimePicker;
    @Bind(R.id.txt_endtime)
    TextView mTxtEndtime;
    @Bind(R.id.txt_enddate)
    TextView mTxtEnddate;
    @Bind(R.id.end_datetime_picker)
    LinearLayout mEndDatetimePicker;
    /**
     * A new date dialog is made on every picker tap, while each time dialog is made once per
     * picker and reused.
     */
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;

    /**
     * The chosen range, mutated in place by both listeners. initVariable sets it to now and now
     * plus one hour.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * Each picker's date dialog opens on that picker's current date, and the tapped view is passed
     * on so the listeners know which end of the range they edit.
     */
    @OnClick({R.id.start_datetime_picker, R.id.end_datetime_picker})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_datetime_picker:
                showDateTimePicker(view, mStartTime.year, mStartTime.month, mStartTime.monthDay);
                break;
            case R.id.end_datetime_picker:
                showDateTimePicker(view, mEndTime.year, mEndTime.month, mEndTime.monthDay);
                break;
        }
    }


    /**
     * Sends the login token, both formatted times, the content and a fixed action type id. The
     * progress dialog stays up until one of the callbacks hides it, and it cannot be cancelled.
     */
    void submit(final String startTime, final String endTime) {
        ProgressDialogUtils.showProgress("提交中...", false, this);
        HashMap<String, Object> params = new HashMap<>();

        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_start_time", startTime);
        params.put("action_end_time", endTime);
        params.put("action_type_id", "5");
        params.put("content", mEditContent.getText().toString());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CREATE_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogUtils.hideProgress();
                        try {
                            // errorCode is read from the bean passed to the request, not from
                            // responseInfo. When it is -1, no message is shown and the screen
                            // stays open. A nonzero code is shown through ShowServiceMessage. Only
                            // 0 closes the screen.
                            if (-1 != httpHelperBean.errorCode) {
                                if (httpHelperBean.errorCode != 0) {
                                    ShowServiceMessage.Show(LegworkApplyActivity.this, httpHelperBean.errorCode + "");
                                } else {
                                    Toast.makeText(LegworkApplyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LegworkApplyActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(LegworkApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void showDateTimePicker(View view, int year, int month, int day) {
        // Wraps the tapped picker in the listener so that onDateSet can go on to open the matching
        // time dialog.
        mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, day, false);
        mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(this));
        // The dialog offers years 1985 to 2100, widened to include the year it opens on.
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2100, year));
        mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Rewrites all four labels from the two Time fields. It is only called from the listeners, so
     * the labels show what the layout holds until the first pick.
     */
    private void setDate() {
        mTxtStartdate.setText(mStartTime.format("%Y-%m-%d"));
        mTxtEnddate.setText(mEndTime.format("%Y-%m-%d"));
        mTxtStarttime.setText(mStartTime.format("%H:%M"));
        mTxtEndtime.setText(mEndTime.format("%H:%M"));
    }

    /**
     * Any view other than the start picker is treated as the end picker. A reused dialog is reset
     * to the current hour and minute, because it keeps the time it was built with.
     */
    public void showTimePickerDialog(View v) {
        TimePickerDialog dialog = null;
        if (v == mStartDatetimePicker) {
            if (mStartTimePickerDialog == null) {
                mStartTimePickerDialog = TimePickerDialog.newInstance(new TimeListener(v), mStartTime.hour,
                        mStartTime.minute, DateFormat.is24HourFormat(this), false);
            } else {
                mStartTimePickerDialog.setStartTime(mStartTime.hour, mStartTime.minute);
            }
            dialog = mStartTimePickerDialog;
        } else {
            if (mEndTimePickerDialog == null) {
                mEndTimePickerDialog = TimePickerDialog.newInstance(new TimeListener(v), mEndTime.hour,
                        mEndTime.minute, DateFormat.is24HourFormat(this), false);
            } else {
                mEndTimePickerDialog.setStartTime(mEndTime.hour, mEndTime.minute);
            }
            dialog = mEndTimePickerDialog;
        }

        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        mStartTime.setToNow();
        // normalize(true) returns the start in milliseconds, ignoring daylight saving, and the end
        // is set one hour after it.
        mEndTime.set(mStartTime.normalize(true) + DateUtils.HOUR_IN_MILLIS);
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // Both strings are formatted at the moment of submission, so they reflect the last values
        // the listeners set.
        if (checkFrom()) {
            final String startTime = mStartTime.format("%Y-%m-%d %H:%M");
            final String endTime = mEndTime.format("%Y-%m-%d %H:%M");
            submit(startTime, endTime);
        }
    }

    /**
     * Only checks that the content is not empty. The time range is not checked here.
     */
    private boolean checkFrom() {
        return !TextUtils.isEmpty(mEditContent.getText());
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(LegworkApplyActivity.this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.icon_confirm_white;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("外勤申请");
    }

    @Override
    protected int getContentView() {
        return R.layout.legwork_apply_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private class DateListener implements DatePickerDialog.OnDateSetListener {

        private View mView;

        public DateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            long startMillis;
            long endMillis;
            // These are aliases of the fields, not copies, so writing to startTime also changes
            // mStartTime.
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            if (mView == mStartDatetimePicker) {
                // Shift the end date by the same offset as the start date.
                int yearDuration = endTime.year - startTime.year;
                int monthDuration = endTime.month - startTime.month;
                int monthDayDuration = endTime.monthDay - startTime.monthDay;

                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = day;
                // normalize turns the fields into valid values and returns the milliseconds, and
                // set reloads the object from them so every field agrees.
                startMillis = startTime.normalize(true);
                mStartTime.set(startMillis);

                endTime.year = year + yearDuration;
                endTime.month = month + monthDuration;
                endTime.monthDay = day + monthDayDuration;
                endMillis = endTime.normalize(true);
                mEndTime.set(endMillis);
            } else {
                startMillis = startTime.toMillis(true);
                Log.i("zj", "1startMillis: " + startMillis);
                Log.i("zj", "2startMillis: " + startTime.normalize(true));
                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = day;
                endMillis = endTime.normalize(true);
                // Do not allow an event to have an end time before the start time.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endMillis = startMillis + DateUtils.MINUTE_IN_MILLIS;
                }
                // The end is set from endMillis, so the capped case ends up exactly one minute
                // after the start.
                mEndTime.set(endMillis);
            }
            setDate();
            // Chaining to the time dialog means that one tap asks for a date and then a time for
            // the same picker.
            showTimePickerDialog(mView);
        }
    }

    private class TimeListener implements TimePickerDialog.OnTimeSetListener {

        private View mView;

        public TimeListener(View view) {
            mView = view;
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
            long startMillis;
            long endMillis;
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            if (mView == mStartDatetimePicker) {
                // Shift the end time by the same offset as the start time.
                int hourDuration = endTime.hour - startTime.hour;
                int minuteDuration = endTime.minute - startTime.minute;

                startTime.hour = hourOfDay;
                startTime.minute = minute;
                startMillis = startTime.normalize(true);
                mStartTime.set(startMillis);

                endTime.hour = hourOfDay + hourDuration;
                endTime.minute = minute + minuteDuration;
                endMillis = endTime.normalize(true);
                mEndTime.set(endMillis);
            } else {
                startMillis = startTime.toMillis(true);
                endTime.hour = hourOfDay;
                endTime.minute = minute;
                endMillis = endTime.normalize(true);
                // Do not allow an event to have an end time before the start time.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endMillis = startMillis;
                }
                mEndTime.set(endMillis);
            }
            // This listener does not open another dialog, so the pick ends here with the labels
            // updated.
            setDate();
        }
    }
}
