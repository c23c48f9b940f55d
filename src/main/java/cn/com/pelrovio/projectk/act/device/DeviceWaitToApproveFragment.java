/*
 * Shows a pull-to-refresh list of device approval records for one status, given by the "action"
 * argument, and fetches them a page at a time by POST request. onCreateView inflates and binds the
 * layout only once, then initData registers a refresh broadcast receiver and wires up the adapter
 * and listeners. Pull-down, the broadcast and any filter choice reload page one, while pull-up
 * appends the next page. Two popups change the shared paramsMap before reloading, and tapping a
 * row opens DeviceApplyInfoActivity for that record.
 */
package cn.com.pelrovio.projectk.act.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseFragment;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.ApplyRecordPopuAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceWaitToApproveAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DecviceApporveResultEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApproveResultDataEntity;
import cn.com.pelrovio.projectk.act.device.entity.GetArrpoveRecordListDataItemEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceWaitToApproveFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.cost_step_textview)
    DrawableCenterCheckedTextView cost_step_textview;
    @Bind(R.id.cost_time_textview)
    DrawableCenterCheckedTextView cost_time_textview;
    @Bind(R.id.horizontal_line)
    View horizontal_line;
    /**
     * The hosting activity, set in initData before anything else uses it for the receiver,
     * resources, toasts and intents.
     */
    Activity context;
    ArrayList<GetArrpoveRecordListDataItemEntity> list;
    /**
     * Option labels for the step popup and the order popup, read from resource arrays.
     */
    String[] stepArray, timeArray;
    BaseAdapter adapter;
    /**
     * Status read from the arguments; it is sent as "status", handed to the adapter and passed on
     * to the detail screen offset by two.
     */
    private int action;
    /**
     * Both indices are static, so the last choice is shared by every instance of this fragment.
     */
    public static int flowSelect = 0;
    private static int timeSelect = 1;
    /**
     * Page counter for this instance; a fresh load resets it to 1 and each load-more
     * adds one.
     */
    private int page = 1;
    /**
     * Created on the first request and then reused, so the type and order chosen in the popups
     * persist across later pages and refreshes.
     */
    HashMap<String, Object> paramsMap;

    /**
     * Becomes true once the views are bound; lazyLoad refuses to start a load before that.
     */
    private boolean isPrepared;
    private View mView;
    public static final String ACTION_REFRESH_LIST = "cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_WAIT_TO_APPROVE";
    /**
     * Reloads page one on ACTION_REFRESH_LIST and ignores intents that have any other or an empty
     * action.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_REFRESH_LIST)) {
                    getRecordData(false);
                }
            }
        }
    };

    /**
     * The action is kept in the arguments bundle so it survives the fragment being recreated.
     */
    public static DeviceWaitToApproveFragment newInstance(int action) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        DeviceWaitToApproveFragment fragment = new DeviceWaitToApproveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only the first time, so a returning fragment keeps its list,
        // adapter and receiver.
        if (mView == null) {
            mView = inflater.inflate(R.layout.device_approve_layout, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                action = this.getArguments().getInt("action");
            }
            ButterKnife.bind(this, mView);
            isPrepared = true;
            initData();
            lazyLoad();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Putting the list into its refreshing state makes the library call the refresh listener,
        // which requests the first page.
        listview.setRefreshing();
    }

    private void initData() {
        context = getActivity();
        //注册刷新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_LIST);
        // Registered on the activity and unregistered in onDestroy.
        context.registerReceiver(mRefreshReceiver, filter);
        //获取状态条件数据
        stepArray = getResources().getStringArray(R.array.device_state1);
        timeArray = getResources().getStringArray(R.array.cost_time_array);
        list = new ArrayList<GetArrpoveRecordListDataItemEntity>();
        // BOTH enables pull-down for refresh and pull-up for the next page.
        listview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // The adapter shares this list instance, so clearing it or adding to it and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new DeviceWaitToApproveAdapter(context, list, action);
        listview.setAdapter(adapter);
        setListeners();

    }

    private void setListeners() {
        //监听状态选择事件
        cost_step_textview.setOnClickListener(DeviceWaitToApproveFragment.this);
        cost_time_textview.setOnClickListener(DeviceWaitToApproveFragment.this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts a header row first, so tapping the first record
                // gives position 1, which maps to list index 0.
                searchFlowDetail(position - 1);
            }
        });


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String lable = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
                // false resets to page one and replaces the rows.
                getRecordData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String lable = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
                // true requests the next page and appends its rows.
                getRecordData(true);
            }
        });

    }

    /**
     * i indexes the loaded list; for example, with action 0 the detail screen receives action 2.
     */
    protected void searchFlowDetail(int i) {
        GetArrpoveRecordListDataItemEntity entity = list.get(i);
        Intent intent = new Intent();
        intent.setClass(context, DeviceApplyInfoActivity.class);
        intent.putExtra("flow_action_id", entity.getFlow_audit_id());// 审批编号
        intent.putExtra("type", entity.getFlow_type_id());
        intent.putExtra("action", action + 2);
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from BaseFragment; both conditions must hold before a refresh is
        // started.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            listview.setRefreshing();
        }
    }


    /**
     * The token, order 0 and status are set only when the map is first built; afterwards only
     * "page" and the popup-chosen keys change.
     */
    private void getRecordData(final boolean isLoadMore) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
            paramsMap.put("token", Login_util.getInstance().getToken(context));
            paramsMap.put("order", 0);
            paramsMap.put("status", action);
        }
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        // The same map instance is attached to every request, so each one carries the current
        // filters.
        paramsMap.put("page", page);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = paramsMap;
        httpHelperBean.url = HttpAddress.GET_DEVICE_APPROVE_RECORD;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The indicator is stopped before parsing so it ends whatever the response holds.
                listview.onRefreshComplete();
                String result = responseInfo.result;
                if (result != null) {
                    DecviceApporveResultEntity resultEntity = CostUtil.prase(result, DecviceApporveResultEntity.class);
                    // Only code "0" touches the list; any other code shows the server message and
                    // leaves the rows as they were.
                    if ("0".equals(resultEntity.getCode())) {
                        ArrayList<GetArrpoveRecordListDataItemEntity> action_list = ((DeviceApproveResultDataEntity) resultEntity.getData()).getAudit_list();
                        // A fresh load clears old rows before adding, while a load-more keeps them
                        // and appends.
                        if (!isLoadMore) {
                            list.clear();
                        }
                        if (action_list != null && action_list.size() > 0) {
                            list.addAll(action_list);
                        } else {
                            // An empty page only triggers the "no more data" toast on load-more;
                            // an empty fresh load falls through to the empty-state background.
                            if (isLoadMore)
                                ToastUtils.showShort(context, context.getResources().getString(R.string.no_more_data));
                        }
                        // With no rows, the failure icon and text are shown; otherwise the
                        // background is made transparent with empty text.
                        if (list == null || list.size() == 0) {
                            listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, context.getString(R.string.falseload_text));
                        } else {
                            listview.setFailureLoadBg(R.color.transparent, "");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ShowServiceMessage.Show(context,resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the list keeps its old contents and a failed load-more gives
                // back its page; the indicators stop and a toast appears.
                if (isLoadMore) {
                    page--;
                }
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, which also set context.
        if (mRefreshReceiver != null) {
            context.unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cost_step_textview:
                // Each filter header opens the popup with its own option list.
                showPopuWindow(stepArray, v);
                break;
            case R.id.cost_time_textview:
                showPopuWindow(timeArray, v);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a full-screen popup: a black layer at alpha 100 of 255 (about 39% opaque) holding a
     * white list of options. The header's current text is passed to the options adapter.
     */
    private void showPopuWindow(String[] array, final View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
            ListView popuList = new ListView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popuList.setLayoutParams(params);
            LinearLayout layout = new LinearLayout(context);
            layout.addView(popuList);
            layout.setBackgroundColor(Color.parseColor("#000000"));
            layout.getBackground().setAlpha(100);
            final PopupWindow mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            popuList.setBackgroundColor(getResources().getColor(R.color.white));
            popuList.setDivider(null);
            popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
            popuList.setAdapter(new ApplyRecordPopuAdapter(context, array, ((TextView) v).getText().toString()));
            popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) v).setText(parent.getItemAtPosition(position).toString());
                    if (v.getId() == R.id.cost_step_textview) {
                        onFlowClick(position);
                        flowSelect = position;
                    } else if (v.getId() == R.id.cost_time_textview) {
                        onTimeClick(position);
                        timeSelect = position;
                    }
                    adapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                }
            });
            // 点击其它地方消失
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
                }
            });

            // Anchored under horizontal_line so the popup drops below the filter bar.
            mPopupWindow.showAsDropDown(horizontal_line);
            mPopupWindow.update();
        }
    }

    // 流程点击事件
    private void onFlowClick(int position) {
        // Position 0 sends an empty "type", and positions 1 to 4 send "1" to "4". Any other
        // position leaves "type" unchanged but still reloads.
        switch (position) {
            case 0:
                paramsMap.put("type", "");
                break;
            case 1:
                paramsMap.put("type", "1");
                break;
            case 2:
                paramsMap.put("type", "2");
                break;
            case 3:
                paramsMap.put("type", "3");
                break;
            case 4:
                paramsMap.put("type", "4");
                break;

            default:
                break;
        }
        getRecordData(false);
    }

    // 时间点击事件 倒叙/顺序
    public void onTimeClick(int position) {
        // The stored order is unboxed from Integer. Position 0 sets order 1 and position 1 sets
        // order 0; for example, order 0 with position 0 becomes 1.
        switch (position) {
            case 0:
                if ((int) paramsMap.get("order") == 0) {
                    paramsMap.put("order", 1);
                }
                break;
            case 1:
                if (1 == (int) paramsMap.get("order")) {
                    paramsMap.put("order", 0);
                }
                break;

            default:
                break;
        }
        getRecordData(false);
    }


}
