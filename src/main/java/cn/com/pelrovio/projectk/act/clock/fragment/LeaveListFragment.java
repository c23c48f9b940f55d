/*
 * Lists records of one action type for a chosen year and month, and opens a detail screen when one
 * is tapped. The action type id arrives in the arguments, is kept across recreation through
 * onSaveInstanceState, and goes both to the adapter and to each request. onCreateView reads that
 * id before initVariable builds the adapter; then initData selects the current month and starts a
 * refresh, whose listener calls loadData. The callback refills mClockingApplies from the parsed
 * action_list or clears it through showNoDataView. Picking a month in the title popup sets the
 * selection and refreshes again.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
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

import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.adapter.LeaveListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.SimpleDatePicker;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ClockingApply;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class LeaveListFragment extends Fragment
{
    @Bind(R.id.txt_month_title)
    TextView mTxtMonthTitle;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.nodata_wrapper)
    View mNoDateWrapper;
    LeaveListAdapter mAdapter;
    LocalDateTime mCurrentDateTime = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
    /**
     * Records for the displayed month; the adapter is built over this list, and every update
     * mutates it and then calls notifyDataSetChanged.
     */
    ArrayList<ClockingApply> mClockingApplies = new ArrayList<>();
    private int mCurrentYear;
    private int mCurrentMonth;
    public static final String DATEPICKER_TAG = "datepicker";
    private SimpleDatePicker mSimpleDatePicker;
    /**
     * Defaults to 1, the same fallback used when the argument or saved value is absent.
     */
    private int mActionTypeId = 1;
    /**
     * Stores actionTypeId in the arguments under "action_type_id", the key onCreateView reads
     * back.
     */
    public static LeaveListFragment newInstance(int actionTypeId)
    {
        Bundle args = new Bundle();
        LeaveListFragment fragment = new LeaveListFragment();
        fragment.setArguments(args);
        args.putInt("action_type_id", actionTypeId);
        return fragment;
    }
    /**
     * Reloads through the refresh listener; only valid while the view is bound.
     */
    public void refresh()
    {
        mListView.setRefreshing();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.leave_list_layout, container, false);
        ButterKnife.bind(this, view);
        // A fresh fragment takes the id from its arguments; a recreated one takes the value
        // onSaveInstanceState wrote. Both fall back to 1.
        if (savedInstanceState == null)
        {
            mActionTypeId = getArguments().getInt("action_type_id", 1);
        } else
        {
            mActionTypeId = savedInstanceState.getInt("action_type_id", 1);
        }
        // initVariable must follow the id lookup because the adapter receives mActionTypeId, and
        // must precede initData, which sets that adapter on the list.
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }
    void loadData(int y, int mo, final boolean isRefresh)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", String.valueOf(y));
        params.put("month", String.valueOf(mo));
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        // Unlike year and month, the action type stays fixed for the fragment's lifetime and
        // filters every request.
        params.put("action_type_id", String.valueOf(mActionTypeId));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_MINE;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // Skips responses that arrive after the views were unbound or the fragment left
                // its activity.
                if (mListView == null || getActivity() == null)
                {
                    return;
                }
                // Stops the spinner before parsing, so it also stops when parsing throws.
                mListView.onRefreshComplete();
                try
                {
                    Log.i("zj", "response=" + responseInfo.result);
                    if (-1 != httpHelperBean.errorCode)
                    {
                        // Only errorCode 0 updates the screen; any other code leaves the previous
                        // list showing.
                        if (0 == httpHelperBean.errorCode)
                        {
                            // The payload must be a JSON object with an action_list key. getString
                            // returns the array's text, so an empty array arrives as "[]" and is
                            // handled below; a missing key or a non-object payload throws into the
                            // catch.
                            String data = new JSONObject(httpHelperBean.jsonObjectDate).getString("action_list");
                            if (data == null || "".equals(data) || "[]".equals(data))
                            {
                                showNoDataView();
                                return;
                            }
                            List<ClockingApply> clockingApplies = ClockingApply.json2List(data);
                            if (clockingApplies == null || clockingApplies.size() == 0)
                            {
                                showNoDataView();
                            } else
                            {
                                // Callers here always pass true, so each load replaces the list.
                                if (isRefresh)
                                {
                                    mClockingApplies.clear();
                                }
                                mClockingApplies.addAll(clockingApplies);
                                mAdapter.notifyDataSetChanged();
                                mNoDateWrapper.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // Any parse or update error shows the service error toast and leaves the list
                    // as it stood before the failing step.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                if (mListView == null || getActivity() == null)
                {
                    return;
                }
                // A network failure clears the list and shows the placeholder.
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
                showNoDataView();
            }
        });
    }
    private void showNoDataView()
    {
        mClockingApplies.clear();
        mAdapter.notifyDataSetChanged();
        mNoDateWrapper.setVisibility(View.VISIBLE);
    }
    private void initListener()
    {
        // Every pull or setRefreshing call reloads the selected month with isRefresh true.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                loadData(mCurrentYear, mCurrentMonth, true);
            }
        });
        mTxtMonthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                PopYearMonthHelper helper = new PopYearMonthHelper(getActivity());
                helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String dateStr, Date date, int y, int m)
                    {
                        // The picked values become the selection before the title is redrawn and
                        // the reload starts.
                        mCurrentYear = y;
                        mCurrentMonth = m;
                        setMonthTitle();
                        mListView.setRefreshing();
                    }
                });
                helper.show(mTxtMonthTitle);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter index is the list position minus one: a tap at position 1 opens
                // record 0.
                ClockingApply clockingApply = mAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), BukaDetailActivity.class);
                intent.putExtra("action_id", clockingApply.getAction_id());
                // The detail screen gets the record's action_id and a fixed member_identity of 1.
                intent.putExtra("member_identity",1);
                startActivity(intent);
            }

        });
    }
    private void initData()
    {
        mListView.setAdapter(mAdapter);
        Time t = new Time();
        t.setToNow();
        mCurrentYear = t.year;
        // Time months start at 0, so 1 is added: December, month 11, becomes 12.
        mCurrentMonth = t.month + 1;
        setMonthTitle();
        // Starts the first load through the refresh listener.
        mListView.setRefreshing();
    }
    /**
     * 设置月份的title，这里需要填充实际的年份和月份
     */
    private void setMonthTitle()
    {
        // Styles only the month number. With a four-digit year and a one-character suffix the
        // space sits at index 5, so month 7 is styled at index 6 and month 10 at indices 6 and 7.
        SpannableString dateSpannableString = new SpannableString(mCurrentYear + getString(R.string.schedule2_txt_18) + " " + mCurrentMonth + getString(R.string.schedule2_txt_19));
        dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month), (mCurrentYear + getString(R.string.schedule2_txt_18)).length() + 1, (mCurrentYear + getString(R.string.schedule2_txt_18) + mCurrentMonth).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtMonthTitle.setText(dateSpannableString);
    }
    private void initView()
    {
    }
    private void initVariable()
    {
        // Built here, after mActionTypeId is known, because the adapter takes the id at
        // construction.
        mAdapter = new LeaveListAdapter(getActivity(),mClockingApplies, mActionTypeId);
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the action type across recreation; year and month are not saved and reset to the
        // current month.
        outState.putInt("action_type_id", mActionTypeId);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the bound views; the response callbacks check mListView to skip late results.
        ButterKnife.unbind(this);
    }
}
