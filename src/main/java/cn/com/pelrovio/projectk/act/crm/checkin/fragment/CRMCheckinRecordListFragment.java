/*
 * Shows the user's client records for one date in a list and opens a submit screen for the tapped
 * record. onCreateView binds views and registers a receiver for the "refresh" broadcast. It then
 * builds the adapter over mClientRecordBeanList and posts an encrypted request. The response
 * callback appends parsed records to that same list and notifies the adapter, so the adapter and
 * the click handler read the same data. A "refresh" broadcast clears the list and reloads it, and
 * onDestroyView unregisters the receiver that onCreateView registered.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinSubmitActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.adapter.CRMCheckinRecordListAdapter;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientRecordBean;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMCheckinRecordListFragment extends Fragment {

    @Bind(R.id.listview)
    ListView mListView;
    private CRMCheckinRecordListAdapter mAdapter;
    private List<CRMClientRecordBean> mClientRecordBeanList = new ArrayList<>();
    /**
     * Set once per view creation. Every load, including refreshes, asks for this date, so it does
     * not move past midnight while the view lives.
     */
    private Time mCurrentTime;
    private Activity mActivity;
    private RefreshReceiver refreshReceiver;


    public static CRMCheckinRecordListFragment newInstance() {
        Bundle args = new Bundle();
        CRMCheckinRecordListFragment fragment = new CRMCheckinRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_checkin_record_list, container, false);
        ButterKnife.bind(this, view);
        refreshReceiver = new RefreshReceiver();
        // Paired with the unregister in onDestroyView. Without it, each view recreation would
        // leave a receiver on the activity.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("refresh"));
        // Order matters. initVariable creates the adapter that initView attaches, and loadData and
        // initListener use the list that the adapter wraps.
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        mListView.setAdapter(mAdapter);
    }

    private void initVariable() {
        mCurrentTime = new Time();
        mCurrentTime.setToNow();
        mActivity = getActivity();
        mAdapter = new CRMCheckinRecordListAdapter(mActivity, mClientRecordBeanList);
    }

    private void initData() {
        loadData();

    }

    /**
     * Sends the token and the date as zero-padded year-month-day. Results arrive later in the
     * callback. Nothing is cleared here, so a caller wanting fresh data must clear the list first,
     * as RefreshReceiver does.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("date", mCurrentTime.format("%Y-%m-%d"));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CLIENT_LIST_MINE;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    // A non-200 HTTP status or a nonzero code field is ignored silently and leaves
                    // the list unchanged.
                    if (status.getCode() == 200) {
                        JSONObject jsonObject = new JSONObject(object);
                        if (jsonObject.getInt("code") == 0) {

                            System.out.println("CRM_CLIENT_LIST_MINE=" + object);
                            // A missing data or actions key throws JSONException, which shows the
                            // server-error toast.
                            String data = jsonObject.getJSONObject("data").getString("actions");
                            List<CRMClientRecordBean> records = CRMClientRecordBean.json2List(data);
                            // A null or empty result adds nothing; the adapter is still notified
                            // so a cleared list is shown as empty.
                            if (records == null || records.size() == 0) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // Appends to the list the adapter wraps rather than replacing it.
                            mClientRecordBeanList.addAll(records);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CRMClientRecordBean recordBean = mClientRecordBeanList.get(position);
                // Type ids "1" and "2" get the title "拜访" followed by the client name. This
                // changes the bean held in the list, so the new title persists.
                if (recordBean.type_id.equals("1") || recordBean.type_id.equals("2")) {
                    recordBean.content.title = "拜访" + recordBean.content.client_name;
                }
                Intent intent = new Intent(getActivity(), CRMClientCheckinSubmitActivity.class);
                // putExtra with an object needs CRMClientRecordBean to be Serializable or
                // Parcelable.
                intent.putExtra("record", recordBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(refreshReceiver);

    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter already limits delivery to "refresh", so this check repeats that
            // restriction.
            if (intent.getAction().equals("refresh")) {
                mClientRecordBeanList.clear();
                loadData();
            }
        }
    }
}
