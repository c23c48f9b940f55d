/*
 * Shows a monthly summary fetched from the server for the logged-in token, or for another member
 * when a member_id extra is given, and lets the user switch months. initVariable reads the year,
 * month and optional member id from the intent. initData writes the styled month title and starts
 * loadData, and the month picker updates the same fields and calls initData again. loadData posts
 * the token, year, month and optional member id, toggles the progress and no-data views, polls
 * again after three seconds while the server answers with the pending code, and hands the parsed
 * Overview to setOverviewView, which fills ten TextViews. mYear and mMonth are the shared state
 * read by the title, the request and each retry.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.SimpleDatePicker;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Overview;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class ClockOverviewActivity extends FrameActivity {

    /**
     * Bound fields are package-private so the generated binder in this package can assign and
     * clear them.
     */
    @Bind(R.id.txt_month_title)
    TextView mTxtMonthTitle;
    @Bind(R.id.progressWrapper)
    View mProgressWrapper;
    @Bind(R.id.nodata_wrapper)
    View mNoDataView;
    private SimpleDatePicker mSimpleDatePicker;
    private int mYear;
    private int mMonth;
    /**
     * Stays null unless the intent carries this extra; loadData sends it only when non-empty, so
     * an empty extra acts like no extra.
     */
    private String member_id;
    /**
     * Holds the delayed reload attempts; every pending one is removed in onDestroy.
     */
    private final Handler mRetryHandler = new Handler();
    /**
     * Set in onDestroy and checked inside the delayed retry before it calls loadData again.
     */
    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // A null token removes every queued callback and message, so no scheduled retry survives
        // destruction.
        mRetryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.clock_overview_layout;
    }

    @Override
    protected void initVariable() {
        // Missing extras fall back to year 2016 and month 1; both values are shown and sent
        // unchanged.
        mYear = getIntent().getIntExtra("year", 2016);
        mMonth = getIntent().getIntExtra("month", 1);
        if (getIntent().hasExtra("member_id")) {
            member_id = getIntent().getStringExtra("member_id");
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("概况一览");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Each click builds a new PopYearMonthHelper anchored to the title; confirming a choice
        // replaces mYear and mMonth and reloads the whole summary.
        mTxtMonthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopYearMonthHelper helper = new PopYearMonthHelper(ClockOverviewActivity.this);
                helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String time, Date date, int year, int month) {
                        mYear = year;
                        mMonth = month;
                        SpannableString dateSpannableString = new SpannableString(mYear + getString(R.string.schedule2_txt_18) + " " + mMonth + getString(R.string.schedule2_txt_19));
                        dateSpannableString.setSpan(new TextAppearanceSpan(ClockOverviewActivity.this, R.style.schedule_month), (mYear + getString(R.string.schedule2_txt_18)).length() + 1, (mYear + getString(R.string.schedule2_txt_18) + mMonth).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTxtMonthTitle.setText(dateSpannableString);
                        // initData rebuilds the same title through setDateTitle and then issues a
                        // new request for the chosen month.
                        initData();
                    }
                });
                helper.show(mTxtMonthTitle);
            }
        });
    }

    @Override
    protected void initData() {
        // The title is written before the request, so the header names the requested month even
        // when loading fails.
        setDateTitle();
        loadData();
    }

    /**
     * Styles only the month digits with the schedule_month appearance. With year 2016 and a year
     * suffix of length L, the text is year, suffix, a space, month and month suffix; the span
     * starts at 4 + L + 1 = 5 + L, just past the space, and for month 12 ends at 4 + L + 2 + 1 = 7
     * + L, covering exactly the two digits.
     */
    private void setDateTitle() {
        SpannableString dateSpannableString = new SpannableString(mYear + getString(R.string.schedule2_txt_18) + " " + mMonth + getString(R.string.schedule2_txt_19));
        dateSpannableString.setSpan(new TextAppearanceSpan(this, R.style.schedule_month), (mYear + getString(R.string.schedule2_txt_18)).length() + 1, (mYear + getString(R.string.schedule2_txt_18) + mMonth).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtMonthTitle.setText(dateSpannableString);
    }

    void loadData() {
        // Reset before every request, including each retry, so a previous empty state does not
        // linger while loading.
        mProgressWrapper.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("year", String.valueOf(mYear));
        params.put("month", String.valueOf(mMonth));
        if (!TextUtils.isEmpty(member_id)) {
            params.put("member_id", member_id);
        }
        // The callback reads errorCode and jsonObjectDate from this same bean rather than from its
        // ResponseInfo argument, so the bean must stay the one passed to the request.
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_OVERVIEW;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Hidden first on every success path; the retry branch leaves it hidden until the
                // next loadData shows it again.
                mProgressWrapper.setVisibility(View.GONE);
                try {
                    // An errorCode of -1 skips every branch: only the spinner disappears, and
                    // neither data nor the no-data view changes.
                    if (-1 != httpHelperBean.errorCode) {
                        if (1200078 == httpHelperBean.errorCode) { //程序未执行，等待执行
                            Toast.makeText(ClockOverviewActivity.this, "月度统计报告生成中，请稍候", Toast.LENGTH_LONG).show();
                            // Each pending reply schedules one more loadData after 3000 ms, so
                            // polling continues until another code arrives or the activity is
                            // destroyed.
                            mRetryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mDestroyed) {
                                        loadData();
                                    }
                                }
                            }, 3000);
                        } else if (0 != httpHelperBean.errorCode) {
                            // Other non-zero codes are passed as text to ShowServiceMessage; the
                            // no-data view stays hidden and the labels keep earlier values.
                            ShowServiceMessage.Show(ClockOverviewActivity.this, "" + httpHelperBean.errorCode);
                        } else {
                            // Only the exact text [] counts as empty; anything else must parse as
                            // a JSON array whose first element, read as a string, is the Overview
                            // JSON, and a parse or index failure lands in the catch below.
                            if (!"[]".equals(httpHelperBean.jsonObjectDate)) {

                                JSONArray jsonArray = new JSONArray(httpHelperBean.jsonObjectDate);
                                String data = jsonArray.getString(0);
                                // An empty first element shows the no-data view and returns before
                                // setOverviewView, so the labels keep whatever they showed for the
                                // previous month.
                                if (null == data || "".equals(data)) {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                Overview overview = Overview.json2Obj(data);
                                mNoDataView.setVisibility(View.GONE);
                                setOverviewView(overview);
                            } else {
                                mNoDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any JSON, index or number failure in this block, including one thrown from
                    // setOverviewView, ends here with the generic service error toast; labels
                    // already filled before the failure keep their new text.
                    e.printStackTrace();
                    Toast.makeText(ClockOverviewActivity.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressWrapper.setVisibility(View.GONE);
                // A network failure shows the no-data view, unlike a server error code, which
                // leaves it hidden.
                mNoDataView.setVisibility(View.VISIBLE);
                Toast.makeText(ClockOverviewActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The ten summary labels filled by setOverviewView; each falls back to the no_data string when
     * its value is null.
     */
    @Bind(R.id.clocking_overview_data_work_day)
    TextView mClockingOverviewDataWorkDay;
    @Bind(R.id.clocking_overview_data_actual_work_day)
    TextView mClockingOverviewDataActualWorkDay;
    @Bind(R.id.clocking_overview_data_extra_work_day)
    TextView mClockingOverviewDataExtraWorkDay;
    @Bind(R.id.clocking_overview_data_leave_time_total)
    TextView mClockingOverviewDataLeaveTimeTotal;
    @Bind(R.id.clocking_overview_data_late_num)
    TextView mClockingOverviewDataLateNum;
    @Bind(R.id.clocking_overview_data_early_num)
    TextView mClockingOverviewDataEarlyNum;
    @Bind(R.id.clocking_overview_data_real_no_checking_num)
    TextView mClockingOverviewDataRealNoCheckingNum;
    @Bind(R.id.clocking_overview_data_no_checking_num)
    TextView mClockingOverviewDataNoCheckingNum;
    @Bind(R.id.clocking_overview_data_remain_exchange_worktime)
    TextView mClockingOverviewDataRemainExchangeWorktime;
    @Bind(R.id.clocking_overview_data_remain_annual_leave)
    TextView mClockingOverviewDataRemainAnnualLeave;

    /**
     * A null overview changes nothing. Each label is handled on its own: a null value shows
     * no_data, otherwise text is built from the value plus unit strings. Exceptions are not caught
     * here, so a malformed value stops the remaining labels from updating and propagates to the
     * caller.
     */
    public void setOverviewView(Overview overview) {
        if (overview != null) {
            String work_day = overview.getWork_day();
            if (work_day == null) {
                mClockingOverviewDataWorkDay.setText(R.string.no_data);
            } else {
                // Integer.valueOf normalises the count, so "05" shows as 5 followed by the day
                // unit, and non-numeric text throws NumberFormatException.
                mClockingOverviewDataWorkDay.setText(Integer.valueOf(work_day) + getString(R.string.day));
            }
            String actual_work_day = overview.getActual_work_day();
            if (actual_work_day == null) {
                mClockingOverviewDataActualWorkDay.setText(getString(R.string.no_data));
            } else {
                // Day-hour fields use the form days/hours: "3/4" becomes 3, day unit, 4, hour
                // unit. Only the first two parts are read, so "2/3/1" shows 2 days 3 hours, while
                // a value without a slash makes index 1 throw ArrayIndexOutOfBoundsException.
                String[] actual_work_days = actual_work_day.split("/");
                mClockingOverviewDataActualWorkDay.setText(actual_work_days[0] + getString(R.string.day) + actual_work_days[1] + getString(R.string.hour));
            }
            String extra_time_day = overview.getExtra_work_time_total();
            if (extra_time_day == null) {
                mClockingOverviewDataExtraWorkDay.setText(getString(R.string.no_data));
            } else {
                String[] extra_time_days = extra_time_day.split("/");
                mClockingOverviewDataExtraWorkDay.setText(extra_time_days[0] + getString(R.string.day) + extra_time_days[1] + getString(R.string.hour));
            }
            String leave_time_total = overview.getLeave_time_total();
            if (leave_time_total == null) {
                mClockingOverviewDataLeaveTimeTotal.setText(getString(R.string.no_data));
            } else {
                String[] leave_time_totals = leave_time_total.split("/");
                mClockingOverviewDataLeaveTimeTotal.setText(leave_time_totals[0] + getString(R.string.day) + leave_time_totals[1] + getString(R.string.hour));
            }
            String remain_exchange_worktime = overview.getRemain_exchange_worktime();
            if (remain_exchange_worktime == null) {
                mClockingOverviewDataRemainExchangeWorktime.setText(R.string.no_data);
            } else {
                String[] remain_exchange_worktimes = remain_exchange_worktime.split("/");
                mClockingOverviewDataRemainExchangeWorktime.setText(remain_exchange_worktimes[0] + getString(R.string.day) + remain_exchange_worktimes[1] + getString(R.string.hour));
            }
            String remain_annual_leave = overview.getRemain_annual_leave();
            if (remain_annual_leave == null) {
                mClockingOverviewDataRemainAnnualLeave.setText(R.string.no_data);
            } else {
                String[] remain_annual_leaves = remain_annual_leave.split("/");
                mClockingOverviewDataRemainAnnualLeave.setText(remain_annual_leaves[0] + getString(R.string.day) + remain_annual_leaves[1] + getString(R.string.hour));
            }
            String late_num = overview.getLate_num();
            if (late_num == null) {
                mClockingOverviewDataLateNum.setText(R.string.no_data);
            } else {
                // Count fields are not parsed; the text is appended to the number unit exactly as
                // received, so any value passes through unchanged.
                mClockingOverviewDataLateNum.setText(overview.getLate_num() + getString(R.string.number));
            }
            String early_num = overview.getEarly_num();
            if (early_num == null) {
                mClockingOverviewDataEarlyNum.setText(R.string.no_data);
            } else {
                mClockingOverviewDataEarlyNum.setText(overview.getEarly_num() + getString(R.string.number));
            }
            String real_no_checking_num = overview.getReal_no_checking_num();
            if (real_no_checking_num == null) {
                mClockingOverviewDataRealNoCheckingNum.setText(R.string.no_data);
            } else {
                mClockingOverviewDataRealNoCheckingNum.setText(overview.getReal_no_checking_num() + getString(R.string.number));
            }
            String no_checking_num = overview.getNo_checking_num();
            if (no_checking_num == null) {
                mClockingOverviewDataNoCheckingNum.setText(R.string.no_data);
            } else {
                mClockingOverviewDataNoCheckingNum.setText(overview.getNo_checking_num() + getString(R.string.number));
            }
        }
    }
}
