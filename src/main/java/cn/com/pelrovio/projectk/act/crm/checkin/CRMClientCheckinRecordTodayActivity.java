/*
 * Shows one day's check-in records for a member in a list, with a day title that can be stepped
 * back or forward or picked from a calendar popup. initVariable sets the starting day and an
 * optional member id from the intent, initView gives the title switcher its view factory, and
 * initData draws the title and fetches that day. Every day change takes the same path: update
 * mCurrentTime, redraw the title with a slide, then after 100 ms empty the shared points and
 * actions and call loadData. The loadData callback refills them and builds a new adapter over
 * them. The menu icon hands the current day to the map screen.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.checkin.adapter.CRMClientCheckinRecordTodayAdapter3;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lanlalia.date.util.PopYearMonthDayHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class CRMClientCheckinRecordTodayActivity extends FrameActivity {

    public static final String DATEPICKER_TAG = "datepicker";

    @Bind(R.id.txt_last_day)
    TextView txtLastDay;
    @Bind(R.id.txt_next_day)
    TextView txtNextDay;
    @Bind(R.id.switcher_day_title)
    ViewSwitcher switcherDayTitle;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;

    /**
     * Holds the day shown by the previous title. showMonthTitle compares against it to pick the
     * slide direction, then overwrites it.
     */
    private Time mLastDateTime = new Time();
    /**
     * Shared holder of points and actions. The adapter is built over these same collections, and
     * each day change clears them before the new request.
     */
    private TodayRecordActionMap mTodayRecordActionMap = new TodayRecordActionMap();
    private DatePickerDialog mDatePickerDialog;
    private CRMClientCheckinRecordTodayAdapter3 mAdapter;
    /**
     * The selected day. It is created in initVariable, so initData and the click handlers need
     * that to have run first.
     */
    private Time mCurrentTime;
    /**
     * May be empty. The request then omits member_id, and the map screen falls back to the
     * logged-in user's id.
     */
    private String member_id;
    PopYearMonthDayHelper mPopYearMonthDayHelper;

    @OnClick({R.id.txt_last_day, R.id.txt_next_day, R.id.switcher_day_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_last_day:
                // Steps back one day with date4j in the default zone: millis to DateTime, minus
                // one day, then back to millis. From the first of a month this lands on the last
                // day of the previous month.
                DateTime dateTime = DateTime.forInstant(mCurrentTime.toMillis(true), TimeZone.getDefault());
                dateTime = dateTime.minusDays(1);
                mCurrentTime.set(dateTime.getMilliseconds(TimeZone.getDefault()));
                showMonthTitle(mCurrentTime, true);
                // The Handler is created on the main thread, so the reload runs there 100 ms after
                // the title switch starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are emptied first so that a day whose reply has no points
                        // shows none, because the callback only replaces points when the new list
                        // is non-empty.
                        mTodayRecordActionMap.points.clear();
                        mTodayRecordActionMap.actions.clear();
                        loadData();
                    }
                }, 100);
                break;
            case R.id.txt_next_day:
                DateTime nextDateTime = DateTime.forInstant(mCurrentTime.toMillis(true), TimeZone.getDefault());
                nextDateTime = nextDateTime.plusDays(1);
                mCurrentTime.set(nextDateTime.getMilliseconds(TimeZone.getDefault()));
                showMonthTitle(mCurrentTime, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTodayRecordActionMap.points.clear();
                        mTodayRecordActionMap.actions.clear();
                        loadData();
                    }
                }, 100);
                break;
            case R.id.switcher_day_title:
                // Opens the picker seeded with the current day. Time's month here is zero-based.
                showDateTimePicker(view, mCurrentTime.year, mCurrentTime.month, mCurrentTime.monthDay);
                break;
        }
    }

    private void showDateTimePicker(View parentView, int year, int month, int monthDay) {
        // The popup helper is created once and reused. Its OK listener is replaced each time the
        // popup opens.
        if (mPopYearMonthDayHelper == null) {
            mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
        }
        mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
            @Override
            public void returnDate(String date, Date selectDate, int myear, int mMonth, int mDay) {
                // Time.set takes day, month and year with a zero-based month, so the picker's
                // month is lowered by one before it is stored.
                mCurrentTime.set(mDay, mMonth - 1, myear);
                showMonthTitle(mCurrentTime, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTodayRecordActionMap.points.clear();
                        mTodayRecordActionMap.actions.clear();
                        loadData();
                    }
                }, 100);
            }
        });
        mPopYearMonthDayHelper.show(parentView);
    }

    /**
     * Posts an encrypted request for the day in mCurrentTime and rebuilds the list from the reply.
     * A progress dialog shows until the callback runs. A non-200 status just returns and leaves
     * the current list. Code 0 fills the shared map and sets a new adapter. A parse error or
     * missing field shows the no-data view and a server-error toast.
     */
    private void loadData() {
        ProgressDialogUtils.showProgress("加载中...", false, this);
        Log.i("wz", "--------loaddata");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        // The date is sent as a four-digit year, two-digit month and two-digit day joined by
        // hyphens.
        params.put("date", mCurrentTime.format("%Y-%m-%d"));
        params.put("type", "check_record");
        if (!TextUtils.isEmpty(member_id)) {
            params.put("member_id", member_id);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CLIENT_TRACING;
        HttpHelpers.aqueryPostRequestEncrypt(CRMClientCheckinRecordTodayActivity.this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                // The dialog is hidden first so it closes on every path, including the early
                // return and the exceptions.
                ProgressDialogUtils.hideProgress();
                try {
                    if (status.getCode() != 200) {
                        return;
                    }
                    LogUtils.erroLog("object------ ", object + "");
                    JSONObject jsonObject = new JSONObject(object);
                    // getString throws if data is absent. That lands in the catch, which shows the
                    // no-data view and the error toast.
                    Log.i("wz", "--------" + jsonObject.getString("data"));
                    if (jsonObject.getInt("code") == 0) {
                        System.out.println("CRM_CLIENT_TRACING=" + object);
                        TodayRecordActionMap todayRecordActionMap = TodayRecordActionMap.json2Obj(jsonObject.getString("data"));
                        // Points are only replaced when the reply has at least one. Otherwise the
                        // list that was cleared before the request stays empty.
                        if (todayRecordActionMap != null && todayRecordActionMap.points != null && todayRecordActionMap.points.size() > 0) {
                            mTodayRecordActionMap.points.clear();
                            mTodayRecordActionMap.points.addAll(todayRecordActionMap.points);
                        }

                        // A non-null actions map, even an empty one, hides the no-data view. Only
                        // a missing map, or a failure caught below, shows it.
                        if (todayRecordActionMap != null && todayRecordActionMap.actions != null) {
                            mNoDataWrapper.setVisibility(View.GONE);
                            mTodayRecordActionMap.actions.clear();
                            mTodayRecordActionMap.actions.putAll(todayRecordActionMap.actions);
                        } else {
                            mNoDataWrapper.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is set on every reply over the shared collections; the old
                        // one is not reused.
                        mAdapter = new CRMClientCheckinRecordTodayAdapter3(CRMClientCheckinRecordTodayActivity.this, mTodayRecordActionMap.points, mTodayRecordActionMap.actions);
                        listview.setAdapter(mAdapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mNoDataWrapper.setVisibility(View.VISIBLE);
                    Toast.makeText(CRMClientCheckinRecordTodayActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Gives the switcher its title views. The inflated layout's root must be a TextView, because
     * showMonthTitle casts getNextView to one.
     */
    private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            return LayoutInflater.from(CRMClientCheckinRecordTodayActivity.this).inflate(R.layout.schedule_month_title, null);
        }
    };

    /**
     * Writes the month, 月, the day and 日 into the switcher's hidden view, styles the two numbers,
     * then flips to that view. For month 3 and day 15 the text is "3月 15 日". The first span covers
     * 0..1 ("3"). The second covers 3..5 ("15"), where the +1 skips the space after 月. Time's
     * month is zero-based, hence the +1 in month.
     */
    private void showMonthTitle(Time currentTime, boolean jumpAnim) {
        int month = currentTime.month + 1;
        int day = currentTime.monthDay;
        SpannableString dateSpannableString = new SpannableString(month + "月 " + day + " 日");
        dateSpannableString.setSpan(new TextAppearanceSpan(CRMClientCheckinRecordTodayActivity.this, R.style.schedule_month), 0, String.valueOf(month).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateSpannableString.setSpan(new TextAppearanceSpan(CRMClientCheckinRecordTodayActivity.this, R.style.schedule_month),
                (month + "月").length() + 1,
                ((month + "月") + day).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (jumpAnim) {
            // A later day slides in from the right, and an earlier or equal one from the left. On
            // first display both times equal the intent timestamp, so the left-side animation is
            // used.
            if (mLastDateTime.toMillis(true) < currentTime.toMillis(true)) {
                switcherDayTitle.setInAnimation(CRMClientCheckinRecordTodayActivity.this, R.anim.slide_from_right_in_switcher);
                switcherDayTitle.setOutAnimation(CRMClientCheckinRecordTodayActivity.this, R.anim.slide_to_left_out_switcher);
            } else {
                switcherDayTitle.setInAnimation(CRMClientCheckinRecordTodayActivity.this, R.anim.slide_from_left_in_switcher);
                switcherDayTitle.setOutAnimation(CRMClientCheckinRecordTodayActivity.this, R.anim.slide_to_right_out_switcher);
            }
        } else {
            switcherDayTitle.setInAnimation(null);
            switcherDayTitle.setOutAnimation(null);
        }
        // This is recorded after the comparison, so the next call compares against this day.
        mLastDateTime.set(currentTime.toMillis(true));
        TextView txtMonthTitle = (TextView) switcherDayTitle.getNextView();
        txtMonthTitle.setText(dateSpannableString);
        switcherDayTitle.showNext();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showMonthTitle(mCurrentTime, true);
        // Needs mCurrentTime, which initVariable sets.
        loadData();
    }

    @Override
    protected void initView() {
        switcherDayTitle.setFactory(mMonthViewFactory);
    }

    @Override
    protected void initVariable() {
        // A missing date extra defaults to now. The current and last times both start at this
        // value.
        long timestamp = getIntent().getLongExtra("date", System.currentTimeMillis());
        member_id = getIntent().getStringExtra("member_id");
        mCurrentTime = new Time();
        mCurrentTime.set(timestamp);
        mLastDateTime.set(timestamp);
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // Passes the current day as millis under "time", plus a member id, then finishes this
        // screen so Back does not return to it.
        Intent mapActivity = new Intent(this, CRMClientCheckinRecordMapActivity.class);
        mapActivity.putExtra("time", mCurrentTime.toMillis(true));
        mapActivity.putExtra("member_id", TextUtils.isEmpty(member_id) ? GlobalVar.UserInfo.member_id : member_id);
        startActivity(mapActivity);
        finish();
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.icon_check_track;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("签到记录");
    }

    @Override
    protected int getContentView() {
        return R.layout.crm_client_checkin_record_today_layout;
    }

}
