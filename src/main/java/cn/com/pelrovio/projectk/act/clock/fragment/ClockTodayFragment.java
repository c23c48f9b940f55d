/*
 * Shows the current user's ClockToday entries in a pull-to-refresh list loaded from one server
 * endpoint, sending the login token. onCreateView binds the views, builds the adapter over
 * mClockTodays, attaches it, marks the list refreshing and then sets the refresh listener, which
 * stamps the update time and calls loadData. The request callback refills mClockTodays in place
 * and notifies the adapter, or shows the empty view. onDestroyView unbinds, and both callbacks
 * check mListView for null so a response arriving after that is ignored.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.adapter.ClockTodayListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ClockToday;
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

import org.json.JSONObject;

public class ClockTodayFragment extends Fragment {

    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, each time
     * followed by notifyDataSetChanged.
     */
    ArrayList<ClockToday> mClockTodays = new ArrayList<>();
    ClockTodayListAdapter mAdapter;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.nodata_wrapper)
    View mNoDateWrapper;

    public static ClockTodayFragment newInstance(){
        Bundle args = new Bundle();
        ClockTodayFragment fragment = new ClockTodayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.audit_list_layout,container,false);
        ButterKnife.bind(this,root);
        // initVariable must run before initData because initData attaches the adapter that
        // initVariable creates.
        initVariable();
        initView();
        initData();
        initListener();
        return root;
    }

    void loadData(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("token" , Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_NOW_LEAVE_LIST;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(getActivity() , httpHelperBean , new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // After onDestroyView the bound fields are null, so a late response returns here
                // without touching any view.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                try {
                    // errorCode and jsonObjectDate are read from the bean passed to
                    // xutilsPostRequest; a code of -1, or any code other than 0, only ends the
                    // refresh and leaves the list as it was.
                    if (-1 != httpHelperBean.errorCode) {
                        if (0 == httpHelperBean.errorCode) {
                            // getString throws when today_leave_list is absent, which lands in the
                            // catch below and shows the service error toast.
                            String data = new JSONObject(httpHelperBean.jsonObjectDate).getString("today_leave_list");
                            // A blank value or the literal "[]" clears the list and shows the
                            // empty view, so rows from the previous load do not stay visible.
                            if (data != null && !"".equals(data) && !"[]".equals(data)) {
                                List<ClockToday> clockingApplies = ClockToday.json2List(data);
                                if (clockingApplies != null) {
                                    mClockTodays.clear();
                                    mClockTodays.addAll(clockingApplies);
                                    mAdapter.notifyDataSetChanged();
                                    mNoDateWrapper.setVisibility(View.GONE);
                                } else {
                                    showNoDataView();
                                }
                            } else {
                                showNoDataView();
                            }
                        }
                    }
                } catch (Exception e) {
                    // The refresh indicator was already stopped above, so a parse failure only
                    // adds the toast and keeps whatever list was shown.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                Toast.makeText(getActivity(),R.string.network_request_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNoDataView() {
        mClockTodays.clear();
        mAdapter.notifyDataSetChanged();
        mNoDateWrapper.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        // Each pull recomputes the last-updated label from the current time before the request, so
        // the label shows when the load started, not when it finished.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String str = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
                loadData();
            }
        });
    }

    private void initData() {
        mListView.setAdapter(mAdapter);
        mListView.setRefreshing();
    }

    private void initView() {

    }

    private void initVariable() {
        mAdapter = new ClockTodayListAdapter(getActivity(),mClockTodays);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
