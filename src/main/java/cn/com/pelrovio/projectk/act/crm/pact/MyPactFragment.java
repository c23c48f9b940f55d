/*
 * Shows a pull-to-refresh list of contract entries loaded page by page from HttpAddress.PACT_LIST
 * with tab set to 0. Each full reload empties pactEntities before it calls requestNetData, so the
 * request's offset is 0. The reloads are pull-down, the retry tap, the broadcast and a RESULT_OK
 * return from the detail screen. Pull-up keeps the list and asks for the entries after those
 * already held. The response callback replaces or appends to the list bound to the adapter and
 * switches between the list, the empty-state views and the overlay. Tapping an item opens
 * PactListDetailsActivity for a result.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPactFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {

    private PullToRefreshListView lv_pact;
    private PactListAdapter adapter;
    /**
     * Backing list passed to the adapter in initView. Its size is also the paging offset sent with
     * each request, so clearing it is what restarts paging at the first entry.
     */
    private List<PactEntity> pactEntities = new ArrayList<PactEntity>();
    /**
     * Selects replace or append in onSuccess; every full-reload path sets it true and pull-up sets
     * it false.
     */
    private boolean isRefresh = false;
    private int offset = 0, per_page = 20;
    /**
     * Index into pactEntities of the last tapped entry, -1 until a tap happens.
     */
    private int clicked_position = -1;
    /**
     * Request code for the detail screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static final int DELETE_CODE = 1;

    private RelativeLayout micro_chat_memberlist_;
    private LinearLayout nodata_wrapper;
    private TextView txt_nodata_msg;
    private ImageView iv_nodata;
    LinearLayout ll_include;

    // 该参数无效
    public static MyPactFragment newInstance(int type, boolean finished) {
        MyPactFragment fragment = new MyPactFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("finished", finished);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pact, null);
        initView(view);
        registerListener();
        // Shows the refresh indicator before the first request; both callbacks end it with
        // onRefreshComplete.
        lv_pact.setRefreshing();
        requestNetData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pact_update_mine_list");
        // Registered on the hosting activity here and unregistered in onDestroy; the two calls
        // must stay paired, or unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with the filtered action forces a reload from the first page, because
            // clearing makes the next offset 0.
            pactEntities.clear();
            isRefresh = true;
            requestNetData();
        }
    };

    private void registerListener() {
        nodata_wrapper.setOnClickListener(this);
        lv_pact.setOnRefreshListener(this);
        lv_pact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PactListDetailsActivity.class);
                // Positions reported by the list run one ahead of pactEntities, so position 1 maps
                // to entry 0, whose contract_id is handed to the detail screen.
                intent.putExtra("contract_id", pactEntities.get(position - 1).contract_id);
                clicked_position = position - 1;
                startActivityForResult(intent, DELETE_CODE);
            }
        });
    }

    private void requestNetData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // This is the only request value that differs from MyPactFragment's sibling
        // MyUnderlingPactFragment, which sends 1.
        map.put("tab", String.valueOf(0));
        // The offset is the number of entries already held: with 20 loaded a pull-up sends 20, and
        // after a clear it sends 0.
        map.put("offset", String.valueOf(pactEntities.size()));
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.PACT_LIST;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // Hides the overlay that the retry tap shows, on success as on failure.
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    String json = response.result;
                    Log.i("zj", "---whrong--" + json);
                    Gson gson = new Gson();
                    PactEntitJson entitJson = gson.fromJson(json, PactEntitJson.class);
                    String code = entitJson.code;
                    // Only code "0" reads data; any other code goes to ShowServiceMessage and
                    // leaves the list as it was.
                    if ("0".equals(code)) {
                        List<PactEntity> hnt_toList = entitJson.data;
                        if (hnt_toList != null && hnt_toList.size() > 0) {
                            lv_pact.setVisibility(View.VISIBLE);
                            nodata_wrapper.setVisibility(View.GONE);
                            ll_include.setVisibility(View.GONE);
                            if (isRefresh) {
                                pactEntities.clear();
                                pactEntities.addAll(hnt_toList);
                                adapter.notifyDataSetChanged();
                            } else {
                                pactEntities.addAll(hnt_toList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            // An empty or null page after earlier entries marks the end, so the
                            // list stays visible with a toast. With nothing loaded, the
                            // empty-state views replace the list.
                            if (pactEntities.size() > 0) {
                                Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT)
                                        .show();
                                lv_pact.setVisibility(View.VISIBLE);
                            } else {
                                lv_pact.setVisibility(View.GONE);
                                txt_nodata_msg.setText("没有数据");
                                nodata_wrapper.setVisibility(View.VISIBLE);
                                ll_include.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                    // Also called in the catch block and in onFailure, so the pull indicator stops
                    // on every outcome.
                    lv_pact.onRefreshComplete();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT)
                            .show();
                    lv_pact.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                // After a network failure the empty-state wrapper becomes the retry target handled
                // in onClick.
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");
                lv_pact.onRefreshComplete();
            }
        });
    }

    private void initView(View view) {
        ll_include = (LinearLayout) view.findViewById(R.id.ll_include);
        micro_chat_memberlist_ = (RelativeLayout) view
                .findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        lv_pact = (PullToRefreshListView) view.findViewById(R.id.lv_pact);
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        lv_pact.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PactListAdapter(getActivity());
        adapter.bindData(pactEntities);
        lv_pact.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Clearing before the request sets the offset to 0 and empties the visible list while
        // loading.
        pactEntities.clear();
        adapter.notifyDataSetChanged();
        requestNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps existing entries so the request continues from pactEntities.size().
        isRefresh = false;
        requestNetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry tap shows the overlay, clears the list and reloads from offset 0.
            case R.id.nodata_wrapper:
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                pactEntities.clear();
                adapter.notifyDataSetChanged();
                isRefresh = true;
                lv_pact.onRefreshComplete();
                requestNetData();
                break;
        }
    }

    /*
     * 从详情界面返回时，重新加载列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for DELETE_CODE reloads, and the list is cleared first so paging
        // restarts at offset 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETE_CODE:
                    pactEntities.clear();
                    isRefresh = true;
                    requestNetData();
                    break;
            }
        }
    }
}
