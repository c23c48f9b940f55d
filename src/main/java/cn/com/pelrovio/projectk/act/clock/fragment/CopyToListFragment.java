/*
 * Shows CopyToClockBean records from the server in a pull-to-refresh list that pages by id. A pull
 * down calls loadData(0), which replaces the list, while a pull up passes the action_cc_id of the
 * last loaded item and appends the response. Tapping a row opens one of two detail screens, chosen
 * by the row's action_type_id. A static field tracks the latest created instance, and onDestroy
 * clears it only while it still points at the instance being destroyed.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.clock.adapter.CopyListAdapter;
import cn.com.pelrovio.projectk.act.clock.bean.CopyToClockBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyToListFragment extends Fragment {
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodataWrapper;
    @Bind(R.id.listview)
    PullToRefreshListView listview;

    /**
     * Holds the most recently created instance until it is destroyed; each newInstance call
     * overwrites it.
     */
    public static CopyToListFragment copyToListFragment;

    public static CopyToListFragment newInstance() {
        copyToListFragment = new CopyToListFragment();
        return copyToListFragment;
    }


    /**
     * Shared with the adapter: loadData clears it or appends to it in place, and its last element
     * supplies the paging id for the next pull up.
     */
    ArrayList<CopyToClockBean> copyToClockBeenArray = new ArrayList<>();
    CopyListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.audit_list_layout, container, false);
        ButterKnife.bind(this, root);
        initVariable();
        initData();
        initListener();
        return root;
    }

    private void initData() {
        listview.setAdapter(adapter);
        listview.setRefreshing();
    }

    private void initListener() {

        // OnRefreshListener2 gives separate callbacks for the two pull directions: down reloads
        // from the start, up fetches the page after the last item.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String str = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String str = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
                // With nothing loaded there is no last id to page from, so the indicator is
                // stopped here and no request is sent.
                if (copyToClockBeenArray == null || copyToClockBeenArray.size() == 0) {
                    listview.onRefreshComplete();
                    return;
                }
                // For example, if the last loaded item has action_cc_id 57, the request sends
                // max_id "57" and the results are appended after it.
                loadData(copyToClockBeenArray.get(copyToClockBeenArray.size() - 1).action_cc_id);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position as one past the list index, so position 1 opens the
                // first record.
                CopyToClockBean clockingAudit = copyToClockBeenArray.get(position - 1);
                int action_type_id = clockingAudit.action_type_id;
                Intent intent = new Intent();
                // An action_type_id of 6 opens FieldClockSynDetailActivity and every other value
                // opens BukaDetailActivity; both get the same three extras.
                if (6 == action_type_id) {
                    intent.setClass(getActivity(), FieldClockSynDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), BukaDetailActivity.class);
                }
                intent.putExtra("action_id", clockingAudit.action_id);
                intent.putExtra("member_identity", 2);
                intent.putExtra("is_copy", true);
                startActivity(intent);
            }
        });
    }

    void loadData(int max_id) {
        HashMap<String, Object> params = new HashMap<>();
        // max_id is sent as a string; 0 asks for the first page and also tells the callback to
        // replace the list rather than append to it.
        params.put("max_id", String.valueOf(max_id));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_COPYC_LIST;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Once onDestroyView has unbound the views, listview is null and the late response
                // is dropped.
                if (listview == null) {
                    return;
                }
                listview.onRefreshComplete();
                try {
                    if (-1 != httpHelperBean.errorCode) {
                        if (0 == httpHelperBean.errorCode) {
                            if (responseInfo.result != null) {
                                // This path parses responseInfo.result directly instead of a field
                                // of the bean, and a null result does nothing beyond stopping the
                                // refresh. A missing data object makes getJSONObject return null
                                // so the chained call throws into the catch, while a missing
                                // cc_list gives null and is handled as empty.
                                String data = JSONObject.parseObject("" + responseInfo.result).getJSONObject
                                        ("data").getString("cc_list");
                                if (data != null && !"".equals(data) && !"[]".equals(data)) {
                                    List<CopyToClockBean> clockingApplies = JSONArray.parseArray(data, CopyToClockBean.class);
                                    if (clockingApplies != null) {
                                        // Only a first-page load clears the old items. A later
                                        // page is added after them, so 20 loaded items plus a page
                                        // of 20 give 40 rows.
                                        if (max_id == 0)
                                            copyToClockBeenArray.clear();
                                        copyToClockBeenArray.addAll(clockingApplies);
                                        adapter.notifyDataSetChanged();
                                        nodataWrapper.setVisibility(View.GONE);
                                    } else if (max_id == 0) {
                                        showNoDataView();
                                    }
                                } else if (max_id == 0) {
                                    // an empty next page keeps the items already loaded
                                    showNoDataView();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The indicator is already stopped at this point, so a bad response only adds
                    // the error toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (listview == null) {
                    return;
                }
                // A network failure leaves the list untouched, whether it was a first-page or
                // next-page load.
                listview.onRefreshComplete();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNoDataView() {
        // Clearing first keeps old rows from showing alongside the empty view.
        copyToClockBeenArray.clear();
        adapter.notifyDataSetChanged();
        nodataWrapper.setVisibility(View.VISIBLE);
    }

    private void initVariable() {
        adapter = new CopyListAdapter(getActivity(), copyToClockBeenArray);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, created by a later newInstance call, from
        // being unregistered when an older one is destroyed.
        if (copyToListFragment == this) {
            copyToListFragment = null;
        }
    }
}
