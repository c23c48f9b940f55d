/*
 * Shows a pull-to-refresh list of attendance audit records, fetched page by page from the
 * KAOQIN_AUDIT_LIST endpoint. newInstance stores the audit_active filter in the arguments, and
 * onCreateView reads it back (or takes it from saved state), builds the adapter over the shared
 * mClockingApplies list and attaches it. Pulling down calls loadData with 0 to reload, and pulling
 * up passes the last row's action_audit_id to fetch the next page. Both results land in the same
 * list the adapter shows. Tapping a row opens one of two detail screens, chosen by action_type_id.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.clock.adapter.AuditListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ClockingAudit;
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

/**
 * 考勤记录
 */

public class AuditListFragment extends Fragment {
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.nodata_wrapper)
    View mNoDateWrapper;
    AuditListAdapter mAdapter;
    /**
     * Audit filter sent to the server as audit_active; it defaults to 1. A value of 0 makes the
     * detail screens receive is_watting true.
     */
    private int mAuditActiveId = 1;
    /**
     * Shared with AuditListAdapter by reference, so every clear or addAll must be followed by
     * notifyDataSetChanged for the list on screen to match.
     */
    ArrayList<ClockingAudit> mClockingApplies = new ArrayList<>();

    public static AuditListFragment newInstance(int auditActiveId) {
        Bundle args = new Bundle();
        AuditListFragment fragment = new AuditListFragment();
        fragment.setArguments(args);
        args.putInt("audit_active_id", auditActiveId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audit_list_layout, container, false);
        ButterKnife.bind(this, view);
        // On recreation the saved value takes the place of the arguments; both fall back to 1 when
        // the key is missing.
        if (null == savedInstanceState) {
            mAuditActiveId = getArguments().getInt("audit_active_id", 1);
        } else {
            mAuditActiveId = savedInstanceState.getInt("audit_active_id", 1);
        }
        // The adapter must exist before initData attaches it to the list, so initVariable has to
        // run first.
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * Needs the bound view, so call it only between onCreateView and onDestroyView.
     */
    public void refresh() {
        mListView.setRefreshing();
    }

    /**
     * 没有数据
     */
    private void showNoDataView() {
        mClockingApplies.clear();
        mAdapter.notifyDataSetChanged();
        mNoDateWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * A maxId of 0 means the first page and replaces the rows; any other value is the last shown
     * action_audit_id, and the new rows are appended.
     */
    void loadData(final int maxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("max_id", String.valueOf(maxId));
        params.put("audit_active", String.valueOf(mAuditActiveId));

        // onSuccess reads errorCode and jsonObjectDate from this bean rather than from
        // responseInfo.
        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_AUDIT_LIST;
        httpHelperBean.isParse = true;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response can arrive after onDestroyView has unbound the views, and this
                // check stops it from touching a layout that is gone.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                try {
                    // Only an errorCode of exactly 0 lets parsing go ahead. For example, an
                    // errorCode of -1 or 5 leaves dataErrorCode at -1, and the response is dropped
                    // without any message.
                    int dataErrorCode = -1;
                    if (-1 != httpHelperBean.errorCode) {
                        if (httpHelperBean.errorCode == 0) {
                            dataErrorCode = 0;
                        }
                    }
                    if (dataErrorCode == 0) {
                        // getString throws if audit_list is missing, which ends in the catch and
                        // its service-error toast.
                        String result = new JSONObject(httpHelperBean.jsonObjectDate).getString("audit_list");
                        Log.i("wz", "-------" + result);


                        // An empty result on the first page clears the list and shows the no-data
                        // view. On a later page it means there are no more rows, so the rows
                        // already shown stay.
                        if (result == null || "".equals(result) || "[]".equals(result)) {

                            if (maxId == 0) {
                                showNoDataView();
                            }

                        } else {
                            Log.i("wz", "---1----");
                            List<ClockingAudit> clockingApplies = ClockingAudit.json2List(result);
                            Log.i("wz", "------2-");

                            if (clockingApplies != null) {

                                // A pull-down replaces the rows, while a pull-up keeps them and
                                // appends the new ones.
                                if(maxId==0){
                                    mClockingApplies.clear();
                                }

                                mClockingApplies.addAll(clockingApplies);
                                mAdapter.notifyDataSetChanged();
                                mNoDateWrapper.setVisibility(View.GONE);
                            }else{
                                // A null parse result clears the list and shows the no-data view
                                // whatever maxId was.
                                showNoDataView();
                            }

                        }
                    }
                } catch (Exception e) {
                    // Parse errors end here. The refresh indicator was already completed above, so
                    // only a toast is shown.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mListView == null) {
                    return;
                }
                // Completes the refresh on failure too, so the list does not stay stuck in its
                // loading state.
                mListView.onRefreshComplete();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the header with the current date and time before reloading from the first
                // page.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // With nothing loaded there is no last id to page from, so the pull-up is simply
                // closed.
                if (null == mClockingApplies || 0 == mClockingApplies.size()) {
                    mListView.onRefreshComplete();
                } else {
                    // For example, if the last row's action_audit_id is 120, the request sends
                    // max_id 120 and the returned rows are appended after it.
                    loadData(mClockingApplies.get(mClockingApplies.size() - 1).action_audit_id);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the pull-to-refresh header takes position 0
                ClockingAudit clockingAudit = mClockingApplies.get(position - 1);
                // Type 6 opens FieldClockSynDetailActivity, and every other type opens
                // BukaDetailActivity; both get the same extras.
                int action_type_id = clockingAudit.action_type_id;


                if (6 == action_type_id) {
                    Intent intent = new Intent(getActivity(), FieldClockSynDetailActivity.class);
                    intent.putExtra("action_id", clockingAudit.action_id);
                    intent.putExtra("action_audit_id", clockingAudit.action_audit_id);
                    intent.putExtra("member_identity", 2);
                    // is_watting is true only when the filter is 0.
                    if (mAuditActiveId == 0) {
                        intent.putExtra("is_watting", true);
                    } else {
                        intent.putExtra("is_watting", false);
                    }
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), BukaDetailActivity.class);
                    intent.putExtra("action_id", clockingAudit.action_id);
                    intent.putExtra("action_audit_id", clockingAudit.action_audit_id);
                    intent.putExtra("member_identity", 2);
                    if (mAuditActiveId == 0) {
                        intent.putExtra("is_watting", true);
                    } else {
                        intent.putExtra("is_watting", false);
                    }
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Attaches the adapter before any data arrives, then puts the list into its refreshing state.
     */
    private void initData() {
        mListView.setAdapter(mAdapter);
        mListView.setRefreshing();
    }

    private void initView() {

    }

    /**
     * The adapter wraps mClockingApplies itself and also receives the audit filter.
     */
    private void initVariable() {
        mAdapter = new AuditListAdapter(getActivity(), mClockingApplies, mAuditActiveId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated fragment restore the filter in onCreateView.
        outState.putInt("audit_active_id", mAuditActiveId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so any response that arrives afterwards sees a null mListView and
        // returns early.
        ButterKnife.unbind(this);
    }
}
