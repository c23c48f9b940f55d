/*
 * Shows a pull-to-refresh, paged list of small-talk entries for one client id and business id, and
 * lets the user start a new post tied to both. onCreateView reads the ids from saved state or
 * arguments. onViewCreated then registers a broadcast receiver, wires the list and adapter, and
 * sets the click handler. getData posts an encrypted request with an offset and fills the shared
 * listDatas that the adapter renders. Offset 0 replaces the list and a larger offset appends to
 * it. A "refresh_list" broadcast reloads the first page; onDestroyView unregisters the receiver so
 * the next view can register again.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFragment extends Fragment {

    private View mRootView;
    private PullToRefreshListView public_listview;
    /**
     * Shared with the adapter, so it must change in place and then be followed by
     * notifyDataSetChanged. Its size is the offset for the next page.
     */
    private List<SmalltalkListBean> listDatas = new ArrayList<>();
    private SmallTalkAdapter adapter;
    private LinearLayout create_dynamic_layout;
    /**
     * Holds the value stored under the "client_id" key, which is sent as salescrm_client_id.
     */
    private String expand_id;
    private String business_id;

    /**
     * The keys written here must match the ones read in initVariable and written in
     * onSaveInstanceState.
     */
    public static DynamicFragment newInstance(String business_id,String client_id) {
        DynamicFragment f = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("business_id", business_id);
        bundle.putString("client_id", client_id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initVariable(savedInstanceState);
        mRootView = inflater.inflate(R.layout.crm_customer_dynamicfmg_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check prevents a second registration. onDestroyView resets the field, so a
        // recreated view registers again.
        if (smalltalkReceiver == null) {
            smalltalkReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), "smalltalk", smalltalkReceiver);
        }
        initWidget();
        initData();
    }

    private void initVariable(Bundle savedInstanceState) {
        // Saved state wins when present. Without it, getArguments must be non-null, which only
        // holds when the fragment was built through newInstance.
        if (savedInstanceState != null){
            expand_id = savedInstanceState.getString("client_id");
            business_id = savedInstanceState.getString("business_id");
        }else {
            expand_id = getArguments().getString("client_id");
            business_id = getArguments().getString("business_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("client_id", expand_id);
        outState.putString("business_id", business_id);
    }

    private void initWidget() {
        create_dynamic_layout = (LinearLayout) mRootView.findViewById(R.id.create_dynamic_layout);
        public_listview = (PullToRefreshListView) mRootView.findViewById(R.id.public_listview);

        // 设置可以刷新
        public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Offset 0 asks for the first page; the callback then clears the list before
                // adding the results.
                getData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载更多
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pages by item count. For example, with 20 items loaded the request asks for
                // offset 20, and the results are appended.
                getData(listDatas.size());
            }
        });
        adapter = new SmallTalkAdapter(getActivity(),listDatas);
        public_listview.setAdapter(adapter);
        // No other call loads the first page. It comes from the refresh this starts through the
        // pull-down listener.
        public_listview.setRefreshing();
    }

    private void initData() {
        create_dynamic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmalltalkListBean crmBean = new SmalltalkListBean();
                crmBean.is_crm = 1;
                crmBean.crmName = "商机动态";
                // Both ids must be numeric strings here. Integer.valueOf throws on null or
                // non-digits, and nothing in this handler catches it.
                crmBean.salescrm_client_id = Integer.valueOf(expand_id);
                // Type 3 matches the salescrm_type sent in getData, so new posts and the listed
                // ones use the same record type.
                crmBean.salescrm_type = 3;
                crmBean.salescrm_data_id = Integer.valueOf(business_id);
                SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), crmBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
            }
        });
    }

    /**
     * Every request carries the login token plus both ids. Only the offset varies between the
     * first page and later pages.
     */
    private void getData(final int offset){
        HashMap<String,Object> params = new HashMap <>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("offset", offset);
        params.put("tab", 17);
        params.put("salescrm_type", 3);
        params.put("salescrm_client_id", expand_id);
        params.put("salescrm_data_id", business_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback <String>(){
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                // Stops the refresh indicator before any parsing, so it ends even when the
                // response is rejected or throws.
                public_listview.onRefreshComplete();
                LogUtils.erroLog("MICRO_CHAT_LIST",json);
                try {
                    // Connectivity is checked after the response arrives. When offline, only a
                    // toast is shown and the response is ignored.
                    if(!NetworkUtils.isNetworkConnected(getActivity())){
                        Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                    }else{
                        if(json != null){
                            JSONObject object;
                            try {
                                // If the body does not parse, it is retried once without its first
                                // character. A second failure falls to the outer catch.
                                object = new JSONObject(json);
                            } catch (Exception e) {
                                object = new JSONObject(json.substring(1));
                            }

                            if(object.getInt("code") == 0){
                                String allData = object.getString("data");
                                Gson gson = new Gson();
                                JSONArray json_data = new JSONArray(allData);
                                // Clearing only for offset 0 is what makes pull-up append instead
                                // of replace.
                                if(offset == 0){
                                    listDatas.clear();
                                }
                                for (int i = 0; i < json_data.length(); i++) {
                                    SmalltalkListBean listBean = SmallTaklUtil.getInstance(getActivity()).
                                            getChatBeanSmalltalk(json_data.getJSONObject(i));
                                    listDatas.add(listBean);
                                }
                                // The empty-state background depends on the combined list, not on
                                // the page. An empty later page leaves existing items showing.
                                if(listDatas.size() == 0){
                                    public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.falseload_text));
                                }
                                adapter.notifyDataSetChanged();
                            }else if (object.getInt("code") == 10000){
                                Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
                            } else{
                                // The numeric code, read as a string, is what gets passed on for
                                // display.
                                String msg = object.getString("code");
                                ShowServiceMessage.Show(getActivity(), msg);
                            }
                        }else{
                            Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or JSON error ends here, and the list keeps its previous contents.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. Nulling the field re-arms the registration
        // check for the next view.
        BroadcastUtils.unRegister(getActivity(), smalltalkReceiver);// 取消广播
        smalltalkReceiver = null;
    }
    /**
     * Created with this fragment as its argument, and null whenever no view exists.
     */
    CrmBroadReceiver smalltalkReceiver;

    /**
     * Reloads from offset 0 only when the "smalltalk" extra is a SmalltalkBroadcastBean whose
     * refreshType is "refresh_list". Any other extra is ignored, and missing extras end in the
     * catch.
     */
    public void onRefresh(Intent intent){
        try {
            Object object = intent.getExtras().get("smalltalk");
            if(object instanceof SmalltalkBroadcastBean){
                if(((SmalltalkBroadcastBean)object).refreshType.equals("refresh_list")){
                    getData(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
