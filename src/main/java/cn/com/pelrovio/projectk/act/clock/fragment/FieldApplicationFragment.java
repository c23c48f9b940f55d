/*
 * Lists one month's records of action type "5" from HttpAddress.FIELD_URL in a pull-to-refresh
 * list and opens BukaDetailActivity for a tapped row. mYear and mMonth start at the current month
 * and change through the year-month popup. They go with the login token into every request made by
 * requestNetData, the single loader. That loader runs on view creation, pull-to-refresh, a tap on
 * the empty view, a month pick and the "upadte_list_appication" broadcast, and every trigger
 * except view creation clears fieldApplicationEntityList first. The request callbacks refill that
 * list, rebind the adapter and switch micro_chat_memberlist_ and nodata_wrapper between the list,
 * empty and error states.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.adapter.FieldApplicationAdapter;
import cn.com.pelrovio.projectk.act.clock.bean.FieldApplicationEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldApplicationFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView listView;
    private FieldApplicationAdapter adapter;
    private Context mContext;
    private TextView tv_month_title;
    private LinearLayout nodata_wrapper;
    private RelativeLayout micro_chat_memberlist_;
    private TextView txt_nodata_msg;
    /**
     * Held as unpadded decimal strings such as "2024" and "3", because they go straight into the
     * request parameters and the title text; initView replaces these empty defaults before
     * onCreateView sends the first request.
     */
    private String mYear = "";
    private String mMonth = "";

    /**
     * Rows in the order the server sent them; the item click handler indexes this list, so it has
     * to hold what the adapter was last bound to.
     */
    private List<FieldApplicationEntity> fieldApplicationEntityList = new ArrayList<FieldApplicationEntity>();
    /**
     * onStart can run many times for one instance while unregistering happens only in onDestroy,
     * so this flag stops the same receiver from being registered twice.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast carrying exactly this action string makes the receiver below clear and
        // reload the list.
        intentFilter.addAction("upadte_list_appication");
        if (!receiverRegistered) {
            getActivity().registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reloads with the month currently selected in the title, not the current calendar month.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            fieldApplicationEntityList.clear();
            requestNetData();
        }
    };


    /**
     * 创建
     */
    public static FieldApplicationFragment newInstance() {
        FieldApplicationFragment fragment = new FieldApplicationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater applies no layout parameters from the
        // layout's root element.
        View view = inflater.inflate(R.layout.fragment_field_application, null);
        initView(view);
        registerLinstener();
        requestNetData();
        return view;
    }


    /**
     * Posts the current year, month and type "5", then puts the parsed records in
     * fieldApplicationEntityList in place of those it held.
     */
    private void requestNetData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        map.put("year", String.valueOf(mYear));
        map.put("month", String.valueOf(mMonth));
        // The type id is the only parameter that differs from the request sent by
        // FieldClockSynchronizationFragment, which uses "6" with the same URL.
        map.put("action_type_id", "5");
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.FIELD_URL;
        // The callback reads errorCode and jsonObjectDate back from this bean, which is why it is
        // final and captured by the anonymous callback.
        httpHelperBean.isParse = true;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    // Both overlays are hidden first, so that whichever branch follows, only the
                    // empty view shown below can stay visible.
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                    // Appending "" turns errorCode into text whatever its type; any code other
                    // than "0" skips parsing and rebinds the list untouched, with no message.
                    String code = httpHelperBean.errorCode + "";
                    if ("0".equals(code)) {
                        fieldApplicationEntityList.clear(); // the answer replaces the list: reloads may overlap
                        Log.i("wz", "----code----" + code);
                        // Read once as a string only to test for emptiness; a missing
                        // "action_list" key makes getString throw, which lands in the catch block.
                        String data = new JSONObject(httpHelperBean.jsonObjectDate).getString("action_list");
                        Log.i("wz", "----data----" + data);
                        // An empty string and an empty JSON array both count as no data:
                        // {"action_list":[]} yields "[]" and shows the empty message.
                        if (data != null && !"".equals(data) && !"[]".equals(data)) {
                            JSONArray jsonArray = new JSONObject(httpHelperBean.jsonObjectDate).getJSONArray("action_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String bukaJson = jsonArray.getString(i);
                                FieldApplicationEntity fieldApplicationEntity = FieldApplicationEntity.json2Obj(bukaJson);
                                // Entries for which json2Obj returns null are dropped, so the row
                                // count can be lower than the array length.
                                if (fieldApplicationEntity != null)
                                    fieldApplicationEntityList.add(fieldApplicationEntity);
                            }
                        } else {
                            txt_nodata_msg.setText("没有数据");
                            nodata_wrapper.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reached for every outcome that did not throw, including a nonzero code,
                    // where the list still holds whatever the caller left in it.
                    adapter.bindData(fieldApplicationEntityList);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    txt_nodata_msg.setText("服务器发呆");
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                listView.onRefreshComplete();
                adapter.bindData(fieldApplicationEntityList);
                adapter.notifyDataSetChanged();
                txt_nodata_msg.setText("服务器发呆");
                nodata_wrapper.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The empty view gets a click listener so that a tap on the no-data or error message retries
     * the same month.
     */
    private void registerLinstener() {
        tv_month_title.setOnClickListener(this);
        nodata_wrapper.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The overlay shown here stays up until one of the request callbacks hides it.
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                fieldApplicationEntityList.clear();
                requestNetData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BukaDetailActivity.class);

                // position 0 is the pull-to-refresh header
                String action_id = fieldApplicationEntityList.get(position - 1).action_id;

                // An empty action_id adds no "action_id" extra, so the detail screen then receives
                // only member_identity.
                if (!TextUtils.isEmpty(action_id)) {
                    intent.putExtra("action_id", Integer.parseInt(action_id));
                }

                intent.putExtra("member_identity", 1);

                startActivity(intent);
            }
        });

    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        tv_month_title = (TextView) view.findViewById(R.id.tv_month_title);
        nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
        micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);


        // Time.month counts from 0, so adding 1 gives 1 to 12; for March mMonth becomes "3".
        Time time = new Time();
        time.setToNow();
        int yearInt = time.year;
        mYear = String.valueOf(yearInt);
        int monthInt = time.month + 1;
        mMonth = String.valueOf(monthInt);


        SpannableString dateSpannableString = new SpannableString(
                mYear + getString(R.string.schedule2_txt_18) + " " + mMonth + getString(R.string.schedule2_txt_19));
        // The span styles only the month digits. It starts one past the year plus label, which
        // skips the space, and ends one past the year, label and month. With year "2024", a
        // one-character label and month "12", start is 6 and end is 8, so indices 6 and 7 are
        // styled.
        dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month), (mYear + getString(R.string.schedule2_txt_18)).length() + 1, (mYear + getString(R.string.schedule2_txt_18) + mMonth).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_month_title.setText(dateSpannableString);

        // The adapter starts empty; rows appear only once a request callback calls bindData.
        adapter = new FieldApplicationAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries with the same year and month. The overlay stays visible until the answer
            // hides it.
            case R.id.nodata_wrapper:
                fieldApplicationEntityList.clear();
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                requestNetData();
                break;
            case R.id.tv_month_title:
                showMonthPicker(v);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showMonthPicker(View view) {
        // A new popup helper is built on each tap, and only its OK callback changes the selected
        // month.
        PopYearMonthHelper popHelper = new PopYearMonthHelper(getActivity());
        popHelper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {

            @Override
            public void onClickOk(String timeText, Date selectDate, int year, int month) {
                // Unlike in initView, nothing is added to month here; year and month are used
                // exactly as the helper passes them.
                mYear = year + "";
                mMonth = month + "";
                SpannableString dateSpannableString = new SpannableString(
                        mYear + getString(R.string.schedule2_txt_18) + " " + mMonth + getString(R.string.schedule2_txt_19));

                dateSpannableString.setSpan(
                        new TextAppearanceSpan(getActivity(), R.style.schedule_month),
                        (mYear + getString(R.string.schedule2_txt_18)).length() + 1,
                        (mYear + getString(R.string.schedule2_txt_18) + mMonth).length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_month_title.setText(dateSpannableString);

                // Clearing first means a failed request for the new month shows no rows left over
                // from the previous month.
                fieldApplicationEntityList.clear();
                requestNetData();
            }
        });

        popHelper.show(view);
    }
}
