/*
 * Shows one member's attendance for a chosen day beneath a month calendar. setupViews builds the
 * calendar fragment and hooks its callbacks. A month change requests that month's marked days
 * (loadPointData, which also calls getXiuBanData) once per month, then picks a day and calls
 * loadSelectDayData. loadSelectDayData posts year, month, day and member id and hands the parsed
 * ClockRecord to setSelectDayRecord, which fills the start-side rows (mTxtShangban*, record
 * *_start) and end-side rows (mTxtXiaban*, record *_end). mCurrentYear, mCurrentMonth and
 * mLastDateTime hold the shown day and must be set before each day request, and mDayRequestSeq
 * drops replies to superseded requests.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.clock.bean.ClockRecord;
import cn.com.pelrovio.projectk.act.document1.XiuBanData;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.CustomCalendarNongFragment;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidListener;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.refreshlayout.CustomRefreshLayout;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考情界面
 */

public class JuniorClockActivity extends BaseActivity {
    @Bind(R.id.switcher_month_title)
    ViewSwitcher mSwitcherMonthTitle;
    @Bind(R.id.txt_shangban_time)
    TextView mTxtShangbanTime;
    @Bind(R.id.txt_shangban_daka_address)
    TextView mTxtShangbanDakaAddress;
    @Bind(R.id.shangban_daka_address_wrapper)
    LinearLayout mShangbanDakaAddressWrapper;
    @Bind(R.id.txt_shangban_buka_status)
    TextView mTxtShangbanBukaStatus;
    @Bind(R.id.txt_shangban_buka)
    TextView mTxtShangbanBuka;
    @Bind(R.id.txt_xiaban_time)
    TextView mTxtXiabanTime;
    @Bind(R.id.txt_xiaban_daka_address)
    TextView mTxtXiabanDakaAddress;
    @Bind(R.id.xiaban_daka_address_wrapper)
    LinearLayout mXiabanDakaAddressWrapper;
    @Bind(R.id.txt_xiaban_buka_status)
    TextView mTxtXiabanBukaStatus;
    @Bind(R.id.txt_xiaban_buka)
    TextView mTxtXiabanBuka;
    @Bind(R.id.check_record_list_wrapper)
    RelativeLayout mCheckRecordListWrapper;
    @Bind(R.id.check_overview_wrapper)
    RelativeLayout mCheckOverviewWrapper;
    @Bind(R.id.refresh_layout)
    CustomRefreshLayout mRefreshLayout;
    @Bind(R.id.txt_shangban_leave_txt_time)
    TextView mTxtShangBanLeaveTime;
    @Bind(R.id.txt_xiaban_leave_txt_time)
    TextView mTxtXiaBanLeaveTime;
    @Bind(R.id.detail_wrapper)
    View mDetailWrapper;
    /**
     * Created in initCalendarFragment and placed by the transaction in setupViews. All selection,
     * marked days, rest-day data and month moves go through this fragment.
     */
    private CustomCalendarNongFragment caldroidFragment;
    /**
     * True until the first month load starts. Together with mIsLoadToday it decides whether that
     * first spinner appears after a 200 ms delay.
     */
    private boolean mFirstLoad = true;
    /**
     * Id of the member whose records are shown, read from the launching Intent. It is sent as
     * subordinate_member_id and passed on to the detail, overview and field-clock screens.
     */
    private String member_id;
    /**
     * 补卡开关
     * 1 关闭
     * 0 开启
     */
    private int mBukaSwitch = 1;
    /**
     * 当前选中的年份
     */
    protected int mCurrentYear;
    /**
     * 当前选中的月份
     */
    protected int mCurrentMonth;
    /**
     * Milliseconds of the date last confirmed in the year-month picker, used as the picker's
     * starting value. It starts at the current time.
     */
    private long mCurrentDate = System.currentTimeMillis();
    /**
     * Today in the default time zone, fixed when the activity is built. It decides which month
     * opens on today and which days count as later than today when the Buka views are shown.
     */
    private DateTime mTodayDateTime = DateTime.today(TimeZone.getDefault());
    /**
     * Day currently shown in the detail panel. Its milliseconds in the default zone go to the
     * record-list and field-clock screens.
     */
    private DateTime mCurrentDateTime = DateTime.now(TimeZone.getDefault());
    /**
     * Last record parsed by a successful day reply. It is read directly by the record-list click,
     * so that click needs a day to have loaded first.
     */
    private ClockRecord mSelectedClockRecord;
    /**
     * Day keys in yyyy-M-d form for every month loaded so far; every value is null. The whole map
     * is handed to the calendar on each month reply.
     */
    private HashMap<String, Object> mPointMap = new HashMap<>();
    private HashMap<String, HashMap<String, ClockRecord>> mRecordMap = new HashMap<>();
    /**
     * android.text.format.Time of the last shown day. Its month field counts from 0, and its
     * monthDay is the day of the month passed to loadSelectDayData. showMonthTitle compares
     * against this value to pick a slide direction and then overwrites it.
     */
    private Time mLastDateTime = new Time();
    /**
     * 存放获得的修班数据
     */
    private HashMap<Long, String> xiuBanDataMap = new HashMap<>();
    /**
     * Months already requested, keyed as year, a dash and the unpadded month, so month 3 ends in
     * "-3". onChangeMonth skips the month request for any key already present.
     */
    private Set<String> mLoadedDates = new HashSet<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When mFirstLoad is false or this is true, onChangeMonth shows the spinner at once instead of
     * after 200 ms.
     */
    private boolean mIsLoadToday = true;
    /**
     * Incremented for each day request, so only the latest reply fills the panel.
     */
    private int mDayRequestSeq = 0;
    /**
     * Supplies the views for the month title switcher. setFactory in initView makes the switcher
     * call this for its two child views, each inflated from schedule_month_title and later cast to
     * TextView in showMonthTitle.
     */
    private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            return LayoutInflater.from(mContext).inflate(R.layout.schedule_month_title, null);
        }
    };

    /**
     * yyyy-MM格式
     */
    private final static String YYYYMM = "YYYY-MM";
    /**
     * YYYY-MM-DD格式
     */
    private final static String YYYYMMDD = "YYYY-MM-DD";
    /**
     * A date tapped in another month, kept until onChangeMonth for that month selects it. While it
     * is set, onChangeMonth does nothing beyond updating year and month for any other month. It is
     * reset to null once used.
     */
    private Date mSelectDate = null;
    private int type;

    /**
     * Each clicked view's id picks one case below. The ids listed here must match those the binder
     * wires to onClick.
     */
    @OnClick({R.id.switcher_month_title, R.id.check_record_list_wrapper, R.id
            .txt_shangban_buka_status,
            R.id.txt_xiaban_buka_status, R.id.check_overview_wrapper,R.id.rl_field_clock_today_details})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switcher_month_title:
                // The picker opens at mCurrentDate and is shown anchored to the month title.
                PopYearMonthHelper helper = new PopYearMonthHelper(this);
                helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(final String time, Date date, int year, int month) {
                        //点击ok的操作，可以取出时间
                        mCurrentYear = year;
                        mCurrentMonth = month;
                        mCurrentDate = date.getTime();
                        // Moves the calendar to day 1 of the picked month. For example, picking
                        // month 7 moves to the 1st of month 7 in the picked year. This handler
                        // only moves the calendar and sets the fields above.
                        DateTime dateTime = new DateTime(mCurrentYear, mCurrentMonth, 1, 0, 0, 0, 0);
                        Date date1 = CalendarHelper.convertDateTimeToDate(dateTime);
                        caldroidFragment.moveToDate(date1);
                    }
                });
                helper.setTime(mCurrentDate);
                helper.show(mSwitcherMonthTitle);
                break;
            case R.id.check_record_list_wrapper:
                // Requires a successful day load first. mSelectedClockRecord is assigned only
                // there, and its source and unusual-type fields are read directly.
                Intent checkInDetailIntent = new Intent(mContext, CheckRecordDetailListActivity.class);
                checkInDetailIntent.putExtra("date", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
                checkInDetailIntent.putExtra("checking_time_start_source", mSelectedClockRecord
                        .checking_time_start_source);
                checkInDetailIntent.putExtra("checking_time_end_source", mSelectedClockRecord
                        .checking_time_end_source);
                checkInDetailIntent.putExtra("unusual_type_id_start", mSelectedClockRecord
                        .unusual_type_id_start);
                checkInDetailIntent.putExtra("unusual_type_id_end", mSelectedClockRecord
                        .unusual_type_id_end);
                checkInDetailIntent.putExtra("member_id", member_id);
                startActivity(checkInDetailIntent);
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.check_overview_wrapper:
                // The overview screen receives the month currently shown, not a single day.
                Intent intent = new Intent(mContext, ClockOverviewActivity.class);
                intent.putExtra("year", mCurrentYear);
                intent.putExtra("month", mCurrentMonth);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.rl_field_clock_today_details:
                // Opens the field-clock screen for the shown day, using the same millisecond value
                // as the record list.
                Intent intent1 = new Intent(mContext, FieldClockToadyActivity.class);
                intent1.putExtra("date", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
                intent1.putExtra("member_id", member_id);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for EventBus before the layout is set. onDestroy unregisters, so onEvent can
        // be called at any time between the two.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_clock_junior);
    }

    /**
     * Needs the bound views, since initView uses mSwitcherMonthTitle. member_id is read before any
     * request. initCalendarFragment must come before initListener, which attaches to the fragment
     * it creates, and the fragment is committed into R.id.calendar only after its listener is set.
     */
    @Override
    public void setupViews() {
        member_id = getIntent().getStringExtra("member_id");
        String member_name = this.getIntent().getStringExtra("member_name");
        // If the member_name extra is absent, string concatenation puts the text "null" before the
        // suffix.
        setTitleContent(R.drawable.ic_back, 0, member_name + "的考勤记录", false);
        initVariable();
        initView();
        initCalendarFragment();
        initListener();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();
    }

    /**
     * Gives mLastDateTime a starting value so the first month comparison and the first slide
     * direction have a reference.
     */
    private void initVariable() {
        mLastDateTime.set(System.currentTimeMillis());
    }

    private void initView() {
        mSwitcherMonthTitle.setFactory(mMonthViewFactory);
    }

    /**
     * Opens the calendar on the current month. Calendar.MONTH counts from 0, so adding 1 gives a
     * 1-based month; for example MONTH 0 becomes 1.
     */
    private void initCalendarFragment() {
        caldroidFragment = new CustomCalendarNongFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("enableSwipe", true);
        args.putBoolean("sixWeeksInCalendar", false);
        caldroidFragment.setArguments(args);
    }

    private void initListener() {
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Converts the tapped Date and updates the year and month that loadSelectDayData
                // will send.
                mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(date);
                mCurrentYear = mCurrentDateTime.getYear();
                mCurrentMonth = mCurrentDateTime.getMonth();
                // mLastDateTime.month + 1 当前月份
                if (mCurrentMonth != mLastDateTime.month + 1) {
                    //切换到其他月份
                    showMonthTitle(mCurrentDateTime, true);
                    // In this branch the tapped day lies in another month. The date is kept in
                    // mSelectDate so onChangeMonth selects it instead of today or the 1st.
                    mLastDateTime.set(date.getTime());
                    mSelectDate = date;
                    //请求数据，在onChangeMonth里执行，完成界面数据显示
                    caldroidFragment.moveToDate(date);
                } else {
                    //月份没有变化时，马上设置数据到Calendar，日历选中样式会发生变化
                    showMonthTitle(mCurrentDateTime, false);
                    // Overwrites what showMonthTitle stored with the tapped Date's own
                    // milliseconds, so the monthDay used below is the tapped day.
                    mLastDateTime.set(date.getTime());
                    //设置选中的日期
                    caldroidFragment.setSelectedDateTime(mCurrentDateTime);
                    caldroidFragment.refreshView();
                    //加载改天的详细数据到详情界面上
                    loadSelectDayData(mLastDateTime.monthDay);
                }
            }

            // Receives a month used as 1-based: it is compared with Date.getMonth() + 1 and passed
            // to a DateTime. The method updates year and month, loads the month's marks once, then
            // chooses the day to select and load.
            @Override
            public void onChangeMonth(final int month, final int year) {
                super.onChangeMonth(month, year);
                int m = month;
                int y = year;
                mCurrentMonth = m;
                mCurrentYear = y;
                LogUtils.erroLog("----month-----",month+"");
                LogUtils.erroLog("----lastmonth-----",mLastDateTime.month+1+"");
                // Date.getMonth() counts from 0, so adding 1 matches this month. When a pending
                // mSelectDate belongs to a different month, everything below is skipped. For
                // example, a pending month 5 while month 4 is reported changes only the two fields
                // above.
                if (mSelectDate == null || mSelectDate.getMonth() + 1 == m) {
                    DateTime dateTime = new DateTime(y, m, 1, 0, 0, 0, 0);
                    // This key must match the yyyy-M string that loadPointData adds to
                    // mLoadedDates; otherwise every change would reload the month.
                    String date = dateTime.format("YYYY-M", Locale.SIMPLIFIED_CHINESE);
                    if (!mLoadedDates.contains(date)) {
                        //第一次加载并且加载的非当前月份时延迟加载动画
                        if (mFirstLoad && !mIsLoadToday) {
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCircleRefresh();
                                }
                            }, 200);
                        } else {
                            showCircleRefresh();
                        }
                        // Cleared before the request, so every later month takes the immediate
                        // spinner path.
                        mFirstLoad = false;
                        // loadPointData reads mCurrentYear and mCurrentMonth, which were just set
                        // to this month.
                        loadPointData();
                    }
                    // The day is picked three ways: the pending date if it falls in this month,
                    // today if this is today's month, and otherwise the 1st.
                    if (mSelectDate != null && (mSelectDate.getMonth() + 1) == m) {
                        LogUtils.erroLog("----mmSelectDateMonth-----",mSelectDate.getMonth()+"");
                        // The pending date drives the state, the title and the request. It is then
                        // cleared, so a later month change falls back to today or the 1st.
                        mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(mSelectDate);
                        mCurrentYear = mCurrentDateTime.getYear();
                        mCurrentMonth = mCurrentDateTime.getMonth();
                        mLastDateTime.set(mSelectDate.getTime());
                        //设置选中的日期
                        caldroidFragment.setSelectedDateTime(mCurrentDateTime);
                        caldroidFragment.refreshView();
                        //加载改天的详细数据到详情界面上
                        loadSelectDayData(mLastDateTime.monthDay);
                        //显示月份
                        showMonthTitle(mCurrentDateTime, true);
                        //置空
                        mSelectDate = null;
                        LogUtils.erroLog("----mLastDateTime-----",mLastDateTime.toString()+"");

                    } else if (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth == mTodayDateTime.getMonth()) {
                        // In today's month, today becomes the selected and loaded day.
                        Date todayData = CalendarHelper.convertDateTimeToDate(mTodayDateTime);
                        mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(todayData);
                        mCurrentYear = mCurrentDateTime.getYear();
                        mCurrentMonth = mCurrentDateTime.getMonth();
                        showMonthTitle(mTodayDateTime, true);
                        mLastDateTime.set(todayData.getTime());
                        //设置选中的日期
                        caldroidFragment.setSelectedDateTime(mCurrentDateTime);
                        caldroidFragment.refreshView();
                        //加载改天的详细数据到详情界面上
                        loadSelectDayData(mLastDateTime.monthDay);
                    } else {
                        // Any other month gets its 1st as the selected and loaded day. dateTime is
                        // the first of month m built above.
                        Date firstData = CalendarHelper.convertDateTimeToDate(dateTime);
                        mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(firstData);
                        mCurrentYear = mCurrentDateTime.getYear();
                        mCurrentMonth = mCurrentDateTime.getMonth();
                        showMonthTitle(dateTime, true);
                        mLastDateTime.set(firstData.getTime());
                        //设置选中的日期
                        caldroidFragment.setSelectedDateTime(mCurrentDateTime);
                        caldroidFragment.refreshView();
                        //加载改天的详细数据到详情界面上
                        loadSelectDayData(mLastDateTime.monthDay);
                    }
                }
            }
        });
        //改变刷新时当前日期数据
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the shown day, using mLastDateTime.monthDay with
                // the current year and month. The month's marks are not requested again.
                loadSelectDayData(mLastDateTime.monthDay);
            }
        });
    }

    /**
     * 加载选中的天的数据
     *
     * @param day 例如2.3号 day为3
     */
    private void loadSelectDayData(final int day) {
        // The panel stays hidden until a reply carries a non-empty record, so a failed or empty
        // reply leaves it hidden.
        mDetailWrapper.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        // Year and month come from fields and only the day is passed in, so callers must set
        // mCurrentYear and mCurrentMonth before calling.
        params.put("year", String.valueOf(mCurrentYear));
        params.put("month", String.valueOf(mCurrentMonth));
        params.put("day", String.valueOf(day));
        params.put("subordinate_member_id", member_id);
        params.put("token", Login_util.getInstance().getToken(this));
        Log.i("zj","loadSelectDayData year="+mCurrentYear+" month="+mCurrentMonth+" day="+day);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SUBORDINATE_DAILY_RECORD;
        // Each request takes the next number, and the callback compares its own number with the
        // latest. For example, tapping day 3 gives number 1 and day 5 gives number 2; if the day-3
        // reply arrives last, 1 != 2 and it is dropped.
        final int requestSeq = ++mDayRequestSeq;
        // With isParse set, the callback reads errorCode and jsonObjectDate from this same bean.
        // That is why the bean is final and captured by the anonymous callback.
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog and spinner are stopped before the sequence check, so even a dropped
                // reply ends the refresh indicator.
                hideProgressDialog();
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (requestSeq != mDayRequestSeq) {
                    return;
                }
                if (responseInfo.result != null) {
                    try {
                        // Code -1 returns without a message. Other non-zero codes go to
                        // ShowServiceMessage as text.
                        if (-1 == httpHelperBean.errorCode) {
                            return;
                        }
                        if (httpHelperBean.errorCode == 0) {
                            // getString throws when "record" is absent, which reaches the catch
                            // and shows the error toast. An empty string returns with the panel
                            // still hidden.
                            String data = new JSONObject(httpHelperBean.jsonObjectDate).getString("record");
                            if (data == null || "".equals(data)) {
                                return;
                            }
                            mDetailWrapper.setVisibility(View.VISIBLE);
                            // Stored for the record-list click before the rows are filled.
                            // setSelectDayRecord also accepts null.
                            mSelectedClockRecord = ClockRecord.json2Obj(data);
                            setSelectDayRecord(mSelectedClockRecord, day);
                            return;
                        } else {
                            ShowServiceMessage.Show(mContext, "" + httpHelperBean.errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.error_service, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Stops the spinner, leaves the panel hidden and shows the network toast.
                hideProgressDialog();
                mRefreshLayout.setRefreshing(false);
                mDetailWrapper.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置选中天的数据
     */
    void setSelectDayRecord(ClockRecord record, int day) {
        //先进行所有控件的显示改变
        mTxtShangbanBuka.setVisibility(View.GONE);
        // The same views serve every day. Each optional row is hidden and both time colors are
        // reset first, and the branches below turn on only what the new record needs.
        mTxtXiabanBuka.setVisibility(View.GONE);
        mShangbanDakaAddressWrapper.setVisibility(View.GONE);
        mXiabanDakaAddressWrapper.setVisibility(View.GONE);
        mTxtShangbanBukaStatus.setVisibility(View.GONE);
        mTxtXiabanBukaStatus.setVisibility(View.GONE);
        mTxtShangBanLeaveTime.setVisibility(View.GONE);
        mTxtXiaBanLeaveTime.setVisibility(View.GONE);
        mTxtShangbanTime.setTextColor(getResources().getColor(R.color.txt_primary_color));
        mTxtXiabanTime.setTextColor(getResources().getColor(R.color.txt_primary_color));
        //服务器考勤记录为空
        if (record == null) {
            // Checks run in order: null record, then rest_day == 1, then no_import == 1, each
            // returning early. Only a record that passes all three reaches the two per-side
            // switches.
            mTxtShangbanTime.setText("上班：无考勤记录");
            mTxtXiabanTime.setText("下班：无考勤记录");
            /**
             * 今天之后，显示无考勤记录，不显示补卡按钮
             * */
            // 今天之后 或者 同年同月，但是晚天
            if (mCurrentYear > mTodayDateTime.getYear() ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth > mTodayDateTime.getMonth()) ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth == mTodayDateTime.getMonth() && day >
                            mTodayDateTime.getDay())) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            }
            //补卡开关关闭，不显示补卡
            if (mBukaSwitch == 1) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            }

            return;
        }
        //服务器考勤记录为1，表示休息日
        if (record.rest_day == 1) {
            mTxtShangbanTime.setText("上班：休息日");
            mTxtXiabanTime.setText("下班：休息日");
            //晚于今天，不显示补卡按钮
            if (mCurrentYear > mTodayDateTime.getYear() ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth > mTodayDateTime.getMonth()) ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth == mTodayDateTime.getMonth() && day >
                            mTodayDateTime.getDay())) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            } else {
                //今天之前 休息日显示补卡按钮
                mTxtShangbanBuka.setVisibility(View.VISIBLE);
                mTxtXiabanBuka.setVisibility(View.VISIBLE);
            }
            //补卡开关关闭，不显示补卡
            if (mBukaSwitch == 1) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            }
            return;
        }
        //服务器考勤记录展示为无考勤记录 no_import不为1，表示是考勤正常的日子
        if (record.no_import == 1) {
            // Uses the same date rule as the rest-day branch, with the no-record text instead.
            mTxtShangbanTime.setText("上班：无考勤记录");
            mTxtXiabanTime.setText("下班：无考勤记录");
            //晚于今天，不显示补卡按钮
            if (mCurrentYear > mTodayDateTime.getYear() ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth > mTodayDateTime.getMonth()) ||
                    (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth == mTodayDateTime.getMonth() && day >
                            mTodayDateTime.getDay())) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            } else {
                //今天之前 无考勤记录显示补卡按钮
                mTxtShangbanBuka.setVisibility(View.VISIBLE);
                mTxtXiabanBuka.setVisibility(View.VISIBLE);
            }
            //补卡开关关闭，不显示补卡
            if (mBukaSwitch == 1) {
                mTxtShangbanBuka.setVisibility(View.GONE);
                mTxtXiabanBuka.setVisibility(View.GONE);
            }
            return;
        }
        // Each case starts with setShangBanIntoType, which replaces the row text with a prefix, so
        // the time and tags must be appended after it. Values outside -1 to 8 match no case.
        switch (record.unusual_type_id_start) {
            case -1:
                setShangBanIntoType(record);
                //-1表示特殊异常：无考勤记录根据action来判断补卡的状态
                //如果有补卡申请状态
                if (record.action_id_start > 0) {
                    switch (record.action_start_active) {
                        //补卡审核中
                        case 0:
                            mTxtShangbanBukaStatus.setText("补卡审核中");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            mTxtShangbanTime.append("无考勤记录");
                            break;
                        case 1://补卡已通过
                            mTxtShangbanBukaStatus.setText("补卡已通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            mTxtShangbanTime.append(record.checking_time_start);
                            break;
                        case 2://补卡未通过
                            mTxtShangbanBukaStatus.setText("补卡未通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            mTxtShangbanTime.append("无考勤记录");
                            break;
                    }
                    mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                    break;
                }
                //未无考勤申请状态显示无考勤记录，补卡按钮
                mTxtShangbanTime.append("无考勤记录");
                mTxtShangbanBuka.setVisibility(View.VISIBLE);
                break;
            case 0://正常
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                break;
            case 1://迟到
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                // Html.fromHtml returns a styled CharSequence, and append keeps its span, so only
                // the bracketed tag takes the font color.
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));
                // With an application, the status row shows and the break inside this if skips the
                // Buka line below. Without one, the Buka view shows.
                if (record.action_id_start > 0) {
                    mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                    switch (record.action_start_active) {
                        case 0://补卡审核中
                            mTxtShangbanBukaStatus.setText("补卡审核中");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                        case 1://已通过
                            mTxtShangbanBukaStatus.setText("补卡已通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            break;
                        case 2://未通过
                            mTxtShangbanBukaStatus.setText("补卡未通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                    }
                    break;
                }
                mTxtShangbanBuka.setVisibility(View.VISIBLE);
                break;
            case 2://早退
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));
                if (record.action_id_start > 0) {
                    mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                    switch (record.action_start_active) {
                        case 0://补卡审核中
                            mTxtShangbanBukaStatus.setText("补卡审核中");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                        case 1://已通过
                            mTxtShangbanBukaStatus.setText("补卡已通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            break;
                        case 2://未通过
                            mTxtShangbanBukaStatus.setText("补卡未通过");
                            mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                    }
                    break;
                }
                mTxtShangbanBuka.setVisibility(View.VISIBLE);
                break;
            case 3://请假
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[请假]</font>"));
                // The status row shows only for states 0, 1 and 2; any other value leaves it
                // hidden.
                switch (record.action_start_active) {
                    case 0://请假审核中
                        mTxtShangbanBukaStatus.setText("请假审核中");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                    case 1://已通过
                        mTxtShangbanBukaStatus.setText("请假已通过");
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtShangbanBukaStatus.setText("请假未通过");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                }
                mTxtShangBanLeaveTime.setVisibility(View.VISIBLE);
                mTxtShangBanLeaveTime.setText("请假");
                // When both sides carry the same action id, the row reads 请假：全天. Otherwise it
                // reads 请假(child type)：start-end, taken from the action_start_* fields.
                if (record.action_id_start == record.action_id_end) {
                    mTxtShangBanLeaveTime.append("：全天");
                } else {
                    mTxtShangBanLeaveTime.append("(");
                    mTxtShangBanLeaveTime.append(record.action_start_child_type_name);
                    mTxtShangBanLeaveTime.append(")");
                    mTxtShangBanLeaveTime.append("：");
                    mTxtShangBanLeaveTime.append(record.action_start_start_time);
                    mTxtShangBanLeaveTime.append("-");
                    mTxtShangBanLeaveTime.append(record.action_start_end_time);
                }
                break;
            case 4://加班
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[加班]</font>"));
                // Cases 4 to 7 follow the same pattern and differ only in the tag and status
                // words. None of them shows a Buka view.
                switch (record.action_start_active) {
                    case 0://加班审核中
                        mTxtShangbanBukaStatus.setText("加班审核中");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                    case 1://已通过
                        mTxtShangbanBukaStatus.setText("加班已通过");
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtShangbanBukaStatus.setText("加班未通过");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 5://补卡
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[补卡]</font>"));
                switch (record.action_start_active) {
                    case 0://补卡审核中
                        mTxtShangbanBukaStatus.setText("补卡审核中");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                    case 1://补卡已通过
                        mTxtShangbanBukaStatus.setText("补卡已通过");
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://补卡未通过
                        mTxtShangbanBukaStatus.setText("补卡未通过");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 6://出差
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[出差]</font>"));
                switch (record.action_start_active) {
                    case 0://出差审核中
                        mTxtShangbanBukaStatus.setText("出差审核中");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                    case 1://已通过
                        mTxtShangbanBukaStatus.setText("出差已通过");
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtShangbanBukaStatus.setText("出差未通过");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case 7://外勤
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[外勤]</font>"));
                switch (record.action_start_active) {
                    case 0://外勤审核中
                        mTxtShangbanBukaStatus.setText("外勤审核中");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                    case 1://已通过
                        mTxtShangbanBukaStatus.setText("外勤已通过");
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtShangbanBukaStatus.setText("外勤未通过");
                        mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case 8://外勤复核
                setShangBanIntoType(record);
                mTxtShangbanTime.append(record.checking_time_start);
                // This tag is appended as plain text with no style, and no status row is shown.
                mTxtShangbanTime.append("[外勤复核]");
                break;
        }
        // The end side mirrors the start side using the _end fields. A cross_day_end of 1 adds
        // [跨夜] right after the time, and in cases 3 to 7 any state other than 1 appends 无考勤记录
        // after the tag.
        switch (record.unusual_type_id_end) {
            case -1:
                // Case -1 here does not call setXiaBanIntoType. The address row stays hidden from
                // the reset, and the whole label is written with setText.
                if (record.action_id_end > 0) {
                    switch (record.action_end_active) {
                        case 0://补卡审核中
                            mTxtXiabanBukaStatus.setText("补卡审核中");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            mTxtXiabanTime.setText("下班：无考勤记录");
                            break;
                        case 1://补卡已通过
                            mTxtXiabanBukaStatus.setText("补卡已通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            mTxtXiabanTime.setText("下班：" + record.checking_time_end);
                            break;
                        case 2://补卡未通过
                            mTxtXiabanBukaStatus.setText("补卡未通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            mTxtXiabanTime.setText("下班：无考勤记录");
                            break;
                    }
                    mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                    break;
                }
                mTxtXiabanTime.setText("下班：无考勤记录");
                mTxtXiabanBuka.setVisibility(View.VISIBLE);
                break;
            case 0://正常
                setXiaBanIntoType(record);
                // The [跨夜] tag goes between the time and any status tag that follows.
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                break;
            case 1://迟到
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));
                if (record.action_id_end > 0) {
                    mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                    switch (record.action_end_active) {
                        case 0://补卡审核中
                            mTxtXiabanBukaStatus.setText("补卡审核中");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                        case 1://已通过
                            mTxtXiabanBukaStatus.setText("补卡已通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            break;
                        case 2://未通过
                            mTxtXiabanBukaStatus.setText("补卡未通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                    }
                    break;
                }
                mTxtXiabanBuka.setVisibility(View.VISIBLE);
                break;
            case 2://早退
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));
                if (record.action_id_end > 0) {
                    mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                    switch (record.action_end_active) {
                        case 0://补卡审核中
                            mTxtXiabanBukaStatus.setText("补卡审核中");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                        case 1://已通过
                            mTxtXiabanBukaStatus.setText("补卡已通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                            break;
                        case 2://未通过
                            mTxtXiabanBukaStatus.setText("补卡未通过");
                            mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                            break;
                    }
                    break;
                }
                mTxtXiabanBuka.setVisibility(View.VISIBLE);
                break;
            case 3://请假
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[请假]</font>"));
                switch (record.action_end_active) {
                    case 0://请假审核中
                        mTxtXiabanBukaStatus.setText("请假审核中");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    case 1://已通过
                        mTxtXiabanBukaStatus.setText("请假已通过");
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtXiabanBukaStatus.setText("请假未通过");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    default:
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                }
                mTxtXiaBanLeaveTime.setVisibility(View.VISIBLE);
                mTxtXiaBanLeaveTime.setText("请假");
                // Uses the same-id test as the start side. In the 全天 case the end row is hidden
                // again, so only the start row shows the leave.
                if (record.action_id_start == record.action_id_end) {
                    mTxtXiaBanLeaveTime.append("：全天");
                    mTxtXiaBanLeaveTime.setVisibility(View.GONE);
                } else {
                    mTxtXiaBanLeaveTime.append("(");
                    mTxtXiaBanLeaveTime.append(record.action_end_child_type_name);
                    mTxtXiaBanLeaveTime.append(")");
                    mTxtXiaBanLeaveTime.append("：");
                    mTxtXiaBanLeaveTime.append(record.action_end_start_time);
                    mTxtXiaBanLeaveTime.append("-");
                    mTxtXiaBanLeaveTime.append(record.action_end_end_time);
                }
                break;
            case 4://加班
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[加班]</font>"));
                switch (record.action_end_active) {
                    case 0://加班审核中
                        mTxtXiabanBukaStatus.setText("加班审核中");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    case 1://已通过
                        mTxtXiabanBukaStatus.setText("加班已通过");
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtXiabanBukaStatus.setText("加班未通过");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    default:
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                }
                break;
            case 5://补卡
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[补卡]</font>"));
                switch (record.action_end_active) {
                    case 0://补卡审核中
                        mTxtXiabanBukaStatus.setText("补卡审核中");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    case 1://补卡已通过
                        mTxtXiabanBukaStatus.setText("补卡已通过");
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://补卡未通过
                        mTxtXiabanBukaStatus.setText("补卡未通过");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    default:
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                }
                break;
            case 6://出差
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[出差]</font>"));
                switch (record.action_end_active) {
                    case 0://出差审核中
                        mTxtXiabanBukaStatus.setText("出差审核中");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    case 1://已通过
                        mTxtXiabanBukaStatus.setText("出差已通过");
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtXiabanBukaStatus.setText("出差未通过");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    default:
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                }
                break;

            case 7://外勤
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[外勤]</font>"));
                switch (record.action_end_active) {
                    case 0://外勤审核中
                        mTxtXiabanBukaStatus.setText("外勤审核中");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    case 1://已通过
                        mTxtXiabanBukaStatus.setText("外勤已通过");
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
                        break;
                    case 2://未通过
                        mTxtXiabanBukaStatus.setText("外勤未通过");
                        mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
                        mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                    default:
                        mTxtXiabanTime.append("无考勤记录");
                        break;
                }
                break;
            case 8://外勤复核
                setXiaBanIntoType(record);
                if(record.cross_day_end==1){
                    mTxtXiabanTime.append(record.checking_time_end);
                    mTxtXiabanTime.append("[跨夜]");
                }else{
                    mTxtXiabanTime.append(record.checking_time_end);
                }
                mTxtXiabanTime.append("[外勤复核]");
                break;
        }
        //补卡开关关闭，不显示补卡
        if (mBukaSwitch == 1) {
            mTxtShangbanBuka.setVisibility(View.GONE);
            mTxtXiabanBuka.setVisibility(View.GONE);
        }
    }

    /**
     * 根据下班打卡类型给下班不同类型的打卡数据提示
     */
    void setXiaBanIntoType(ClockRecord record) {
        // The address row shows only for a non-empty checkin_address_end. The text is cleared when
        // empty, so no earlier day's address stays in the hidden view.
        if (record.checkin_address_end == null || "".equals(record.checkin_address_end)) {
            mXiabanDakaAddressWrapper.setVisibility(View.GONE);
            mTxtXiabanDakaAddress.setText("");
        } else {
            mXiabanDakaAddressWrapper.setVisibility(View.VISIBLE);
            mTxtXiabanDakaAddress.setText(record.checkin_address_end);
        }
        // type_end values 1 to 6 each pick a labelled prefix, and any other value gets a bare 下班：.
        // setText replaces the whole row, so callers append the time after this call.
        switch (record.type_end) {
            case 1://考勤机导入
                mTxtXiabanTime.setText("下班[考勤机导入]：");
                break;
            case 2://手机打卡
                mTxtXiabanTime.setText("下班[手机打卡]：");
                break;
            case 3://系统修改
                mTxtXiabanTime.setText("下班[系统修改]：");
                break;
            case 4://考勤管理员人工修改
                mTxtXiabanTime.setText("下班[考勤管理员人工修改]：");
                break;
            case 5://外勤同步
                mTxtXiabanTime.setText("下班[外勤同步]：");
                break;
            case 6://网页打卡
                mTxtXiabanTime.setText("下班[网页打卡]：");
                break;
            default:
                mTxtXiabanTime.setText("下班：");
                break;
        }
    }

    /**
     * 根据上班打卡类型给上班不同类型的打卡数据提示
     */
    void setShangBanIntoType(ClockRecord record) {
        // Mirrors setXiaBanIntoType using checkin_address_start and the start-side views.
        if (record.checkin_address_start == null || "".equals(record.checkin_address_start)) {
            mShangbanDakaAddressWrapper.setVisibility(View.GONE);
            mTxtShangbanDakaAddress.setText("");
        } else {
            mShangbanDakaAddressWrapper.setVisibility(View.VISIBLE);
            mTxtShangbanDakaAddress.setText(record.checkin_address_start);
        }
        // type_start is mapped the same way as type_end, with the 上班 prefix.
        switch (record.type_start) {
            case 1://考勤机导入
                mTxtShangbanTime.setText("上班[考勤机导入]：");

                break;
            case 2://手机打卡
                mTxtShangbanTime.setText("上班[手机打卡]：");

                break;
            case 3://系统修改
                mTxtShangbanTime.setText("上班[系统修改]：");
                break;
            case 4://考勤管理员人工修改
                mTxtShangbanTime.setText("上班[考勤管理员人工修改]：");
                break;
            case 5://外勤同步
                mTxtShangbanTime.setText("上班[外勤同步]：");
                break;
            case 6://网页打卡
                mTxtShangbanTime.setText("上班[网页打卡]：");
                break;
            default:
                mTxtShangbanTime.setText("上班：");

                break;
        }
    }

    /**
     * Builds a yyyy-M-d key for each day number in the array, so day 5 of month 3 gives the year
     * followed by "-3-5". Keys from earlier months stay in mPointMap, and the whole map is passed
     * to the calendar each time. A null array still refreshes the calendar and schedules the
     * spinner to hide.
     */
    private void addPoints(JSONArray pointArray, int year, int month) {
        if (pointArray != null) {
            for (int i = 0; i < pointArray.length(); i++) {
                try {
                    // getInt failures are caught per element, so one bad entry skips only its own
                    // day.
                    LocalDate localDate = new LocalDate(year, month, pointArray.getInt(i));
                    mPointMap.put(localDate.toString("yyyy-M-d"), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        caldroidFragment.setPointDateTime(mPointMap);
        caldroidFragment.refreshView();
        hideRefreshCircle();

    }

    /**
     * Shows the pull-to-refresh spinner directly; hideRefreshCircle turns it off after a delay.
     */
    private void showCircleRefresh() {
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * 显示选中月份的标题
     */
    private void showMonthTitle(DateTime dateTime, boolean showAnim) {
        // The title text is the year, R.string.schedule2_txt_18, a space, the month, a space and
        // R.string.schedule2_txt_19.
        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        SpannableString dateSpannableString =
                new SpannableString(year + getString(R.string.schedule2_txt_18) + " " + month + " " + getString(R
                        .string
                        .schedule2_txt_19));
        // The span skips the year, the first string and the space, and ends after the month
        // digits. With a four-digit year, a first string of length L and month 11, it covers L+5
        // up to but not including L+7, which is just "11".
        dateSpannableString.setSpan(new TextAppearanceSpan(this, R.style.schedule_month),
                (year + getString(R.string.schedule2_txt_18)).length() + 1,
                (year + getString(R.string.schedule2_txt_18) + month).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (showAnim) {
            // A target later than the last shown day slides in from the right; an earlier or equal
            // one slides from the left. This read must come before the set below replaces
            // mLastDateTime.
            if (mLastDateTime.toMillis(true) < dateTime.getMilliseconds(TimeZone.getDefault())) {
                mSwitcherMonthTitle.setInAnimation(this, R.anim.slide_from_right_in_switcher);
                mSwitcherMonthTitle.setOutAnimation(this, R.anim.slide_to_left_out_switcher);
            } else {
                mSwitcherMonthTitle.setInAnimation(this, R.anim.slide_from_left_in_switcher);
                mSwitcherMonthTitle.setOutAnimation(this, R.anim.slide_to_right_out_switcher);
            }
        } else {
            // With showAnim false, both animations are cleared so the title changes in place.
            mSwitcherMonthTitle.setInAnimation(null);
            mSwitcherMonthTitle.setOutAnimation(null);
        }
        // Replaced with the title's date. onSelectDate then sets its own exact day after this
        // call.
        mLastDateTime.set(dateTime.getMilliseconds(TimeZone.getDefault()));
        // The hidden one of the two factory views gets the new text, and showNext swaps it in with
        // the chosen animations.
        TextView txtMonthTitle = (TextView) mSwitcherMonthTitle.getNextView();
        txtMonthTitle.setText(dateSpannableString);
        mSwitcherMonthTitle.showNext();
    }

    /**
     * 加载月份数据，包括点数据，还有修班数据
     */
    private void loadPointData() {
        // The month is zero-padded only for getXiuBanData, so month 3 gives the year plus "-03"
        // and month 11 stays "-11". The mLoadedDates key below stays unpadded.
        getXiuBanData(mCurrentYear + "-" + (mCurrentMonth > 9 ? "" + mCurrentMonth : "0" + mCurrentMonth));
        final LocalDate localDate = new LocalDate(mCurrentYear, mCurrentMonth, 1);
        // The month is marked before the request is sent. A second onChangeMonth for the same
        // month therefore skips the spinner and the request while this one is still pending.
        mLoadedDates.add(localDate.toString("yyyy-M"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", String.valueOf(mCurrentYear));
        params.put("month", String.valueOf(mCurrentMonth));
        params.put("subordinate_member_id", member_id);
        params.put("token", Login_util.getInstance().getToken(mContext));
        Log.i("zj","loadPointData year="+mCurrentYear+" month="+mCurrentMonth);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SUBORDINATE_MONTHLY_UNUSUAL_RECORD;
        httpHelperBean.isParse = true;
        // Year and month are copied into the callback now, so a reply that arrives after the user
        // has moved on still builds keys for the month it asked for.
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new LoadPointCallback(mCurrentYear, mCurrentMonth,
                httpHelperBean));
    }

    /**
     * Callback for one month's marks. It holds the month it was sent for and the bean its response
     * is parsed into.
     */
    class LoadPointCallback extends RequestCallBack<String> {
        private int year;
        private int month;
        HttpHelperBean httpHelperBean;

        public LoadPointCallback(int year, int month, HttpHelperBean httpHelperBean) {
            this.year = year;
            this.month = month;
            this.httpHelperBean = httpHelperBean;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Hiding the spinner is scheduled before any result check, so errors end it too. A
            // success schedules it a second time through addPoints.
            hideRefreshCircle();
            try {
                // Code -1 returns silently, and other non-zero codes end without a message. Only
                // code 0 reads the unusual_index array.
                if (-1 == httpHelperBean.errorCode) {
                    return;
                }
                if (httpHelperBean.errorCode == 0) {
                    JSONArray pointJsonArray = new JSONObject(httpHelperBean.jsonObjectDate).getJSONArray
                            ("unusual_index");
                    addPoints(pointJsonArray, year, month);
                    return;
                }
            } catch (JSONException e) {
                // A JSON error shows the service toast, while other exceptions are only printed.
                e.printStackTrace();
                Toast.makeText(mContext, R.string.error_service, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // The network toast is shown; the marks and mLoadedDates keep their state.
            hideRefreshCircle();
            Toast.makeText(mContext, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one month's XiuBanData with a padded year-month string and merges it into
     * xiuBanDataMap. Unlike the other requests, it sends no token or member id, leaves isParse
     * unset and parses responseInfo.result itself.
     */
    private void getXiuBanData(final String date_time) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("date_time", date_time);
        HttpHelperBean helperBean = new HttpHelperBean();

        helperBean.url = HttpAddress.CALENDAR_XIUBAN;
        helperBean.params = params;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only code 0 is read as data; any other code is shown through
                    // ShowServiceMessage.
                    if (jsonObject.getInt("code") == 0) {
                        List<XiuBanData> xiuBanDataList = XiuBanData.getXiuBan(jsonObject.getString("data"));
                        Log.e("xiuban", xiuBanDataList.toString());
                        for (XiuBanData banData : xiuBanDataList) {
                            // day_time times 1000L is computed in long, so 1500000000 becomes
                            // 1500000000000, which is beyond the int range. Entries with the same
                            // key overwrite each other, and the rest accumulate across months.
                            xiuBanDataMap.put(banData.getDay_time() * 1000L, banData.getAttendence_type());
                        }

                        // The whole accumulated map goes to the calendar, not just this month's
                        // entries.
                        caldroidFragment.setXiuBanData(xiuBanDataMap);
                        caldroidFragment.refreshView();

                    } else {
                        ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves xiuBanDataMap unchanged and shows the service error
                // toast.
                e.printStackTrace();
                Toast.makeText(mContext, R.string.error_service, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the spinner one second later. mRefreshLayout is tested again inside the runnable,
     * because the binder's unbind may have set it to null by then.
     */
    private void hideRefreshCircle() {
        if (mRefreshLayout != null) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * EventBus delivers every posted String to this method, and the text is not used. The current
     * month and the shown day are both requested again, and loadPointData runs even when the month
     * is already in mLoadedDates.
     */
    public void onEvent(String msg) {
        loadPointData();
        loadSelectDayData(mLastDateTime.monthDay);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no further events reach this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
