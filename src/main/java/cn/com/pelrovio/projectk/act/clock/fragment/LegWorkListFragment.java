/*
 * Shows one month of the user's clocking applications, fetched from the server, in a
 * pull-to-refresh list with an empty-data view. onCreateView binds the views, reads the type
 * argument, sets the adapter over the shared mClockingApplies list, writes the month title and
 * starts a refresh; each refresh calls loadData for the stored year and month. loadData posts the
 * query and, in its callback, refills mClockingApplies in place and notifies the adapter, or
 * clears it through showNoDataView. Tapping a row opens its detail screen, and the check-in button
 * opens the check-in screen.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.LegWorkCheckInActivity;
import cn.com.pelrovio.projectk.act.clock.adapter.LeaveListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ClockingApply;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class LegWorkListFragment extends Fragment {
    LocalDateTime mCurrentDateTime = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
    public static final String DATEPICKER_TAG = "datepicker";
    DatePickerDialog mDatePickerDialog;
    LeaveListAdapter mAdapter;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    private int mCurrentYear;
    private int mCurrentMonth;
    /**
     * Backing list handed to the adapter in initVariable; loadData and showNoDataView change it in
     * place and then notify, so replacing this object would detach it from the adapter.
     */
    ArrayList<ClockingApply> mClockingApplies = new ArrayList<>();
    /**
     * Sent as action_type_id; set from the type argument in initVariable, falling back to 5, and a
     * value of 4 hides the check-in button.
     */
    public int mType = 5;
    @Bind(R.id.txt_month_title)
    TextView mTxtMonthTitle;
    @Bind(R.id.nodata_wrapper)
    View mNoDateWrapper;

    @Bind(R.id.checkin_wrapper)
    View mBtnCheckIn;

    /**
     * The type stored here is what initVariable reads back into mType.
     */
    public static LegWorkListFragment newInstance(int type) {
        Bundle args = new Bundle();
        LegWorkListFragment fragment = new LegWorkListFragment();
        fragment.setArguments(args);
        args.putInt("type", type);
        return fragment;
    }

    /**
     * Without a type key, initVariable leaves mType at 5.
     */
    public static LegWorkListFragment newInstance() {
        Bundle args = new Bundle();
        LegWorkListFragment fragment = new LegWorkListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only usable while the view is bound, since mListView is set in onCreateView and cleared in
     * onDestroyView; the refresh listener then reloads the current month.
     */
    public void refresh() {
        mListView.setRefreshing();
    }

    @OnClick(R.id.btn_checkin)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkin:
                startActivity(new Intent(getActivity(), LegWorkCheckInActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leg_work_list_layout, container, false);
        ButterKnife.bind(this, view);
        // initVariable runs before initView and initData because they read mType and mAdapter.
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }

    private void initListener() {

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // isRefresh true makes the reply replace the rows rather than append to them.
                loadData(mCurrentYear, mCurrentMonth, true);
            }
        });

        mTxtMonthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                ClockingApply clockingApply = mAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), BukaDetailActivity.class);
                intent.putExtra("action_id", clockingApply.getAction_id());
                intent.putExtra("member_identity", 1);
                startActivity(intent);
            }
        });
    }


    private void showDateTimePicker(int year, int month, int monthDay) {

        if (mDatePickerDialog == null) {
            mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(),
                    year,
                    month,
                    monthDay,
                    false);
            mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(getActivity()));
            mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
        }

        mDatePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
    }

    private class DateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            Toast.makeText(getActivity(), year + "-" + (month + 1) + "-" + day, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * month is 1-based here, as initData stores it. The callback reads errorCode and
     * jsonObjectDate from this same bean object after the request, which is why it is final.
     */
    void loadData(int year, int month, final boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("action_type_id", String.valueOf(mType));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_MINE;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // After onDestroyView, unbind has set mListView to null, so a late reply leaves
                // the views alone.
                if (mListView == null) {
                    return;
                }
                // Ending the refresh before parsing means the spinner stops even when parsing
                // throws.
                mListView.onRefreshComplete();
                try {
                    String response = responseInfo.result;
                    Log.i("zj", "response=" + response);
                    // Only errorCode 0 changes the list; -1 or any other code, such as 1, leaves
                    // the rows and the empty view as they were.
                    if (-1 != httpHelperBean.errorCode) {
                        if (0 == httpHelperBean.errorCode) {
                            JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                            String actionLists = jsonObject.getString("action_list");
                            // An empty string or "[]" counts as no data and clears the list; a
                            // missing action_list key makes getString throw into the catch below
                            // instead.
                            if ((null == actionLists) || ("".equals(actionLists)) || ("[]".equals(actionLists))) {
                                showNoDataView();
                                return;
                            }
                            List<ClockingApply> clockingApplies = ClockingApply.json2List(actionLists);
                            if (null != clockingApplies) {
                                // The only caller, the refresh listener, passes true, so each load
                                // replaces the month's rows.
                                if (isRefresh)
                                    mClockingApplies.clear();
                                mClockingApplies.addAll(clockingApplies);
                                mAdapter.notifyDataSetChanged();

                                // Hiding the empty view here is the only way it is hidden again
                                // after showNoDataView.
                                mNoDateWrapper.setVisibility(View.GONE);
                            } else {
                                showNoDataView();
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON errors land here: a toast is shown and the list keeps its previous
                    // rows.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (mListView == null) {
                    return;
                }
                // A network failure empties the list as well, so rows from an earlier load are not
                // left showing.
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
                showNoDataView();
            }
        });
    }

    /**
     * Clears the shared list so the adapter draws no rows behind the empty view.
     */
    private void showNoDataView() {
        mClockingApplies.clear();
        mAdapter.notifyDataSetChanged();
        mNoDateWrapper.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mListView.setAdapter(mAdapter);

        Time now = new Time();
        now.setToNow();

        mCurrentYear = now.year;
        // Time.month is 0-based, so March gives 2 and is stored and sent as 3.
        mCurrentMonth = now.month + 1;
        SpannableString dateSpannableString = new SpannableString(mCurrentYear + getString(R.string.schedule2_txt_18) + " " + mCurrentMonth + getString(R.string.schedule2_txt_19));
        // The span styles only the month digits: with a year like 2024 and a year label of length
        // L, the text is year, label, space, month, so the span runs from 4+L+1 to 4+L+2 for month
        // 3 and to 4+L+3 for month 12.
        dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month), (mCurrentYear + getString(R.string.schedule2_txt_18)).length() + 1, (mCurrentYear + getString(R.string.schedule2_txt_18) + mCurrentMonth).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtMonthTitle.setText(dateSpannableString);

        mListView.setRefreshing();
    }

    private void initView() {

        // Type 4 hides the check-in button wrapper; every other type keeps it.
        if (mType == 4) {
            mBtnCheckIn.setVisibility(View.GONE);
        }

    }

    private void initVariable() {
        // Assumes the fragment was made by a newInstance method, since both set an arguments
        // bundle; a missing type key gives 5.
        mType = getArguments().getInt("type", 5);
        mAdapter = new LeaveListAdapter(getActivity(), mClockingApplies, 5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the pending loadData callbacks check before touching
        // views.
        ButterKnife.unbind(this);
    }
}
