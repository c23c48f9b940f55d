/*
 * Shows the same paged pull-to-refresh contract list as MyPactFragment, but requests
 * HttpAddress.PACT_LIST with tab set to 1. Pull-down and the retry tap clear pactEntities and
 * reload from offset 0, while pull-up appends the next page starting at the current list size.
 * Unlike MyPactFragment it registers no broadcast receiver. After the detail screen returns, it
 * removes the tapped entry from the list locally instead of requesting again.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class MyUnderlingPactFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {

    private PullToRefreshListView lv_pact;
    private PactListAdapter adapter;
    /**
     * Backing list bound to the adapter; its size is the offset of the next request, so clearing
     * it restarts paging.
     */
    private List<PactEntity> pactEntities = new ArrayList<PactEntity>();
    /**
     * Set true by the full-reload paths and false by pull-up; onSuccess uses it to choose replace
     * or append.
     */
    private boolean isRefresh = false;
    private int offset = 0;
    /**
     * Index into pactEntities of the last tapped entry, read by onActivityResult to drop that
     * entry; -1 means nothing was tapped.
     */
    private int clicked_postion = -1;
    /**
     * Request code for the detail screen; onActivityResult compares the returned result code, not
     * the request code, against it.
     */
    private static final int DELETE_CODE = 2;

    private RelativeLayout micro_chat_memberlist_;
    private LinearLayout nodata_wrapper;
    private TextView txt_nodata_msg;
    private ImageView iv_nodata;
    private LinearLayout ll_include;

    // 该参数无效
    public static MyUnderlingPactFragment newInstance(int type, boolean finished) {
        MyUnderlingPactFragment fragment = new MyUnderlingPactFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("finished", finished);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pact, null);
        initView(view);
        registerListener();
        // Shows the refresh indicator before the first load; the callbacks end it with
        // onRefreshComplete.
        lv_pact.setRefreshing();
        requestNetData();
        return view;
    }

    private void registerListener() {
        lv_pact.setOnRefreshListener(this);
        nodata_wrapper.setOnClickListener(this);
        lv_pact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PactListDetailsActivity.class);
                // The list's positions are one ahead of pactEntities, so position 1 is entry 0.
                intent.putExtra("contract_id", pactEntities.get(position - 1).contract_id);
                clicked_postion = position - 1;
                startActivityForResult(intent, DELETE_CODE);
            }
        });
    }

    private void requestNetData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Differs from MyPactFragment, which sends 0; all other request values are built the same
        // way.
        map.put("tab", String.valueOf(1));
        // The offset equals the entries held: 40 loaded means a pull-up sends 40, and a cleared
        // list sends 0.
        map.put("offset", String.valueOf(pactEntities.size()));
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.PACT_LIST;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    // Hides the empty-state wrapper before parsing, so a successful reply clears
                    // an earlier retry prompt; the empty branch below may show it again.
                    nodata_wrapper.setVisibility(View.GONE);
                    String json = response.result;
                    Gson gson = new Gson();
                    PactEntitJson entitJson = gson.fromJson(json, PactEntitJson.class);
                    String code = entitJson.code;
                    // Only code "0" reaches the data; other codes are shown through
                    // ShowServiceMessage with the list untouched.
                    if ("0".equals(code)) {
                        List<PactEntity> hnt_toList = entitJson.data;
                        if (hnt_toList != null && hnt_toList.size() > 0) {
                            ll_include.setVisibility(View.GONE);
                            lv_pact.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                pactEntities.clear();
                                pactEntities.addAll(hnt_toList);
                                adapter.notifyDataSetChanged();
                            } else {
                                pactEntities.addAll(hnt_toList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // With entries already loaded, an empty page only shows the
                            // end-of-list toast; with none, the list gives way to the empty-state
                            // views.
                            if (pactEntities.size() > 0) {
                                ll_include.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                lv_pact.setVisibility(View.GONE);
                                txt_nodata_msg.setText("没有数据");
                                ll_include.setVisibility(View.VISIBLE);
                                nodata_wrapper.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                    // Called on both the normal and the exception path so the pull indicator
                    // always stops after a reply.
                    lv_pact.onRefreshComplete();
                } catch (Exception e) {
                    // Reached when the body cannot be parsed or a view update throws; the
                    // indicator is stopped before the servers-busy toast.
                    lv_pact.onRefreshComplete();
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                // A network failure shows the empty-state wrapper, whose click in onClick retries.
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");
                lv_pact.onRefreshComplete();
            }
        });
    }

    private void initView(View view) {
        micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        ll_include = (LinearLayout) view.findViewById(R.id.ll_include);
        lv_pact = (PullToRefreshListView) view.findViewById(R.id.lv_pact);
        // BOTH lets pull-down reload everything and pull-up fetch the next page.
        lv_pact.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PactListAdapter(getActivity());
        adapter.bindData(pactEntities);
        lv_pact.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first makes the request's offset 0 and blanks the list while the reload runs.
        pactEntities.clear();
        adapter.notifyDataSetChanged();
        isRefresh = true;
        requestNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Leaves entries in place so the offset continues from the current size.
        isRefresh = false;
        requestNetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata_wrapper:
                // A retry tap shows the overlay, clears the list and reloads from offset 0; the
                // callbacks hide the overlay again.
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
     * 从子界面删除返回之后，跳到这边的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch is entered only when the result code differs from RESULT_OK and equals
        // DELETE_CODE, which is 2.
        if (resultCode != Activity.RESULT_OK) {
            switch (resultCode) {
                case DELETE_CODE:
                    // Removes the tapped entry by index without a new request, so clicked_postion
                    // must still point into the current list.
                    if (clicked_postion != -1) {
                        pactEntities.remove(clicked_postion);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
