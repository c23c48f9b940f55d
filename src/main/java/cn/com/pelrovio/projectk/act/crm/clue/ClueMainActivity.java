/*
 * Shows a paged list of CRM sales clues with status and source filters, a choice of time order and
 * a switch between ownership scopes, which are either own/subordinate clues or assignment groups
 * inside a clue pool. onCreate first runs initView, which reads the intent extras, registers
 * crmBroadReceiver and reads the member role. It then loads the first page, either directly
 * through requestSortList or, in pool mode, through a broadcast that ends in onRefresh and
 * mHandler. requestSortList fetches the status and source option lists and then chains to
 * requestNetData, which posts the current paging and filter fields and merges the reply into
 * clueEntities, the list behind the adapter. Pull gestures, filter popups, the update broadcast
 * and a result from the detail screen all change those shared fields and then call back into the
 * same two requests. A long press offers deletion through deleteClue.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.contacts.CrmPopAdapter;
import cn.com.pelrovio.projectk.act.crm.contacts.PopAdapter;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.fragment.ListChoiceDialogFragment;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header and empty view, as the two-way pull listener and as
 * the long-press listener of the list. registerListener wires all of these.
 */
public class ClueMainActivity extends FragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener{
    private ImageButton ib_back, ib_add_clue;
    private ImageView iv_state_logo, iv_time_logo, iv_source_logo, iv_switch_clue;
    private LinearLayout llyout_switch_popwindow;
    private LinearLayout llyout_sort_by_state;
    private LinearLayout llyout_sort_by_update_time;
    private LinearLayout llyout_sort_by_source;
    private TextView tv_my_clue;
    private TextView tv_state;
    private TextView tv_sort_by_time, tv_sort_by_source;
    private View v_line;
    private PullToRefreshListView lv_clue;
    /**
     * A page counter starting at 1, not a row index. Pull-down and every filter change reset it to
     * 1, and pull-up adds one. A failed load-more takes it back down, so the same page is asked
     * for again.
     */
    private int offset = 1;
    private int per_page = 20;
    // 筛选项：0我负责的 ，1我下属负责的,-1所有
    private int type = 0;
    private int show_children = 0;
    /**
     * Decides how the next successful list reply is applied: true replaces the rows and false
     * appends them. Filter popups clear the list without touching this flag, so the reply lands in
     * an empty list either way.
     */
    private boolean isRefresh = false;
    /**
     * Bound to the adapter once in initView. After that it is changed only in place (clear,
     * addAll, remove), each time followed by notifyDataSetChanged. It is never reassigned.
     */
    private List<ClueEntity> clueEntities = new ArrayList<ClueEntity>();
    private ClueListAdapter adapter;
    /**
     * Both option lists stay empty until the sort config loads, so the state and source headers
     * open no popup before then. Each successful config reply replaces them with freshly parsed
     * lists.
     */
    private List<ConfigEntity> status_list = new ArrayList<ConfigEntity>();
    private List<ConfigEntity> source_list = new ArrayList<ConfigEntity>();
    private String[] clueStatus = {
            "未处理",
            "已跟进",
            "转为商机",
            "停滞",
            "放弃"
    };
    /**
     * The single entry of the long-press dialog. Picking it deletes the pressed clue.
     */
    private String[] items_unread = {
            "删除"
    };

    /**
     * -1 means no filter: requestNetData leaves out the matching parameter. The popups set these
     * from the id of the chosen ConfigEntity, and the "all" entry carries id "-1".
     */
    private int status = -1; // 全部状态
    private String order = "time_add_desc"; // 创建排序
    private int source = -1; // 全部来源
    /**
     * Filled from the stored crm_member_role JSON in initView. Values "2" and "3" add the
     * subordinates entry to the scope menu. If parsing fails it stays empty and only the first
     * entry is offered.
     */
    private String role = "";
    private View no_data;

    /**
     * Taken from the intent. Pool mode means pool_type 1, and only then are pool_id and
     * assign_type sent to the server. onRefresh can replace pool_id later when it receives an
     * Integer payload.
     */
    private int pool_id = -1;
    private int pool_type = -1;
    /**
     * 1 keeps the add button in pool mode and adds the "assigned" entry to the scope menu.
     */
    private int is_manage = 0;
    /**
     * In pool mode this is the index of the chosen entry in the manager's four-entry menu: 0 all,
     * 1 unassigned, 2 assigned, 3 mine. initView starts it at 1 to match the unassigned title.
     */
    private int assign_type = 0;
    private String titleName = "";

    /**
     * Listens for "com.update_clue_list" between onCreate and onDestroy. It reloads page 1 and
     * replaces the rows, but it leaves the sort config as loaded.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = true;
            offset = 1;
            requestNetData();
        }

    };
    /**
     * The label of the current time order. It is passed to PopAdapter as the selected title, so it
     * must equal one of the two strings built in onClick.
     */
    private String timeOrder = "创建时间 倒序";
    private TextView txt_nodata_msg;
    private ImageView iv_nodata;
    private LinearLayout nodata_wrapper;
    /**
     * Shown when a list request starts and hidden when any response arrives.
     */
    private RelativeLayout micro_chat_memberlist_;

    /**
     * Registered only once, in initView. Its action ends with "_" plus pool_type. It is
     * unregistered in onDestroy.
     */
    private CrmBroadReceiver crmBroadReceiver;
    /**
     * Message codes: LOAD_OK_SALESCRMCLUE_ROLE resets to the first page and reloads the sort config, which in turn
     * reloads the list. LOAD_ERROR_SALESCRMCLUE_ROLE shows the network error state with the retry prompt.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE:
                    // isRefresh must be true here because requestSortList ends in requestNetData,
                    // and a reply only replaces the old rows while this flag is set.
                    isRefresh = true;
                    offset = 1;
                    requestSortList();
                    break;
                case CrmHttpUtils.LOAD_ERROR_SALESCRMCLUE_ROLE:
                    // Same error state as a failed config load. Tapping nodata_wrapper retries,
                    // but onClick only requests the list page again.
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("网络不给力,请点击重试");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_clue);
        initView();

        // Needs the views found by initView, and the listener fields are null before it runs.
        registerListener();
        // In pool mode the first load goes out as a broadcast. Its action is the one
        // crmBroadReceiver was registered for in initView, with the same pool_type suffix, so
        // initView has to run before this. Request type LOAD_OK_SALESCRMCLUE_ROLE is the mHandler code that resets
        // paging and reloads the sort config.
        if (pool_type != -1) {
            CrmUtilBean crmUtilBean = new CrmUtilBean();
            Intent intent = new Intent();
            intent.setAction(CrmHttpUtils.CRMNOTICE_BROADS+"_" + pool_type);
            crmUtilBean.setO(pool_id);
            crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE);
            intent.putExtra("notice_crm", crmUtilBean);
            BroadcastUtils.sendBrodcast(this, intent);
        } else {
            requestSortList();
        }
        // This receiver is registered after the first load has been dispatched. An update
        // broadcast sent earlier than this does not reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update_clue_list");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the update receiver registered in onCreate and the CRM notice receiver
        // registered in initView.
        unregisterReceiver(receiver);
        BroadcastUtils.unRegister(this, crmBroadReceiver);
    }

    /**
     * Loads the status and source option lists, adding pool_id only in pool mode. The list request
     * is chained from here, and only when code is "0" and data is non-null. Any other outcome
     * shows the retry state and leaves the list unloaded.
     */
    private void requestSortList() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (pool_type == 1) {
            map.put("pool_id", pool_id + "");
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_SORT_CONFIG;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result = response.result;
                    ConfigJsonK configJson = new Gson().fromJson(result, ConfigJsonK.class);
                    String code = configJson.code;
                    if ("0".equals(code)) {
                        Config config = configJson.data;
                        if (config != null) {
                            status_list = config.status;
                            source_list = config.source;
                            // Adds the "all" entry with id "-1" at index 0, so it shows first in
                            // each popup. The lists are freshly parsed on every call, so repeated
                            // reloads never stack these entries. A missing status or source array
                            // makes add throw, and that lands in the catch below.
                            status_list.add(0, new ConfigEntity("-1", "全部状态"));
                            source_list.add(0, new ConfigEntity("-1", "全部来源"));
                            requestNetData();
                        }
                    } else {
                        // A non-zero code is handed to ShowServiceMessage, and the retry view
                        // replaces the list area.
                        ShowServiceMessage.Show(ClueMainActivity.this, code);
                        micro_chat_memberlist_.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        txt_nodata_msg.setText("网络不给力,请点击重试");
                    }


                } catch (Exception e) {
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("网络不给力,请点击重试");
                    ToastUtils.showShort(ClueMainActivity.this, R.string.toast_servers_busy);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");

            }
        });
    }

    /**
     * Builds the list request from the shared fields. Example on a first load outside a pool:
     * offset=1, per_page=20, order=time_add_desc, with no status or clue_source. Choosing the
     * subordinates scope (type 1) adds show_children=1. In pool mode assign_type and pool_id are
     * sent instead, and show_children is never sent.
     */
    private void requestNetData() {
        micro_chat_memberlist_.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(offset));
        map.put("per_page", String.valueOf(per_page));

        if (status != -1)
            map.put("status", String.valueOf(status));
        if (source != -1)
            map.put("clue_source", String.valueOf(source));
        if (order != null && !order.equals("")) {
            map.put("order", order);
        }

        if(pool_type==1){
            map.put("assign_type", "" + assign_type);
            map.put("pool_id", "" + pool_id);
        }else if (type != 0) {
            map.put("show_children", String.valueOf(1));
        }


        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // Hides the loading indicator and any earlier empty or error view before
                    // parsing, so a successful retry clears them.
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.GONE);
                    String result = response.result;
                    ClueEntitiyJson clueJson = new Gson().fromJson(result, ClueEntitiyJson.class);
                    List<ClueEntity> data = new ArrayList<ClueEntity>();
                    String code = clueJson.code;
                    if ("0".equals(code)) {
                        if (clueJson != null) {
                            data = clueJson.data;
                            if (data != null && data.size() > 0) {
                                if (isRefresh) {
                                    clueEntities.clear();
                                    clueEntities.addAll(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    clueEntities.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A refresh that returns an empty page clears the old rows first.
                                // An empty page with rows still shown means paging has reached
                                // the end. With no rows at all, the empty-state view is shown
                                // instead.
                                if (isRefresh) {
                                    clueEntities.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (clueEntities.size() > 0) {
                                    ToastUtils.showShort(ClueMainActivity.this, "没有更多数据啦！");
                                } else {
                                    txt_nodata_msg.setText("没有数据");
                                    no_data.setVisibility(View.VISIBLE);
                                    nodata_wrapper.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // A non-zero code keeps the current rows and offset.
                        ShowServiceMessage.Show(ClueMainActivity.this, code);
                    }
                    // Ends the pull-to-refresh animation. Every success and exception path reaches
                    // a call like this one.
                    lv_clue.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    lv_clue.onRefreshComplete();
                    ToastUtils.showShort(ClueMainActivity.this, R.string.toast_servers_busy);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");
                // Only a failed load-more is rolled back. Example: a pull-up moves offset from 2
                // to 3, the request fails, offset returns to 2, and the next pull-up asks for 3
                // again.
                if (!isRefresh && offset > 1) {
                    offset--;
                }
                lv_clue.onRefreshComplete();
            }
        });
    }

    /**
     * The row click handler below builds its own intent, while every other view routes through
     * onClick.
     */
    private void registerListener() {
        ib_back.setOnClickListener(this);
        llyout_switch_popwindow.setOnClickListener(this);
        llyout_sort_by_state.setOnClickListener(this);
        llyout_sort_by_update_time.setOnClickListener(this);
        llyout_sort_by_source.setOnClickListener(this);
        ib_add_clue.setOnClickListener(this);
        lv_clue.setOnRefreshListener(this);
        lv_clue.setOnItemLongClickListener(this);
        nodata_wrapper.setOnClickListener(this);
        lv_clue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position ,
                    long id) {
                Intent intent = new Intent(ClueMainActivity.this, ClueDetailsActivity.class);
                // Positions count the pull-to-refresh header, so row 1 is clueEntities index 0.
                intent.putExtra("clue_id", clueEntities.get(position - 1).clue_id);
                intent.putExtra("type", type);
                intent.putExtra("pool_type", pool_type);
                intent.putExtra("is_manage", is_manage);
                // Request code 1 is what onActivityResult checks before it triggers a full reload.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Reads the intent extras first, because the receiver action, the title, type and assign_type
     * all depend on pool_type.
     */
    private void initView() {
        pool_type = getIntent().getIntExtra("pool_type", -1);
        pool_id = getIntent().getIntExtra("pool_id", -1);
        is_manage = getIntent().getIntExtra("is_manage", 0);
        if (pool_type == 1) {
            // In pool mode ownership is chosen through assign_type, so type is set to -1 rather
            // than left at the own-clues value.
            type = -1;
        }

        // Guards against a second registration under the same action.
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(this, CrmHttpUtils.CRMNOTICE_BROADS + "_" + pool_type, crmBroadReceiver);
        }
        String crm_member_role = PreferencesUtils.getString(this, "crm_member_role");
        // A missing or malformed role JSON is caught here, and role then stays "".
        try {
            JSONObject json = new JSONObject(crm_member_role);
            role = json.getString("role");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_add_clue = (ImageButton) findViewById(R.id.ib_add_clue);
        iv_switch_clue = (ImageView) findViewById(R.id.iv_switch_clue);
        iv_state_logo = (ImageView) findViewById(R.id.iv_state_logo);
        iv_time_logo = (ImageView) findViewById(R.id.iv_time_logo);
        llyout_switch_popwindow = (LinearLayout) findViewById(R.id.llyout_switch_popwindow);
        llyout_sort_by_state = (LinearLayout) findViewById(R.id.llyout_sort_by_state);
        llyout_sort_by_update_time = (LinearLayout) findViewById(R.id.llyout_sort_by_update_time);
        llyout_sort_by_source = (LinearLayout) findViewById(R.id.llyout_sort_by_source);
        tv_sort_by_source = (TextView) findViewById(R.id.tv_sort_by_source);
        iv_source_logo = (ImageView) findViewById(R.id.iv_source_logo);
        tv_my_clue = (TextView) findViewById(R.id.tv_my_clue);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_sort_by_time = (TextView) findViewById(R.id.tv_sort_by_time);
        tv_sort_by_time.setText("创建时间");
        v_line = findViewById(R.id.v_line);
        lv_clue = (PullToRefreshListView) findViewById(R.id.lv_clue);
        no_data = findViewById(R.id.no_data);
        // BOTH enables pull-down for refresh and pull-up for the next page, which call
        // onPullDownToRefresh and onPullUpToRefresh.
        lv_clue.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ClueListAdapter(this);
        adapter.bindData(clueEntities);
        lv_clue.setAdapter(adapter);
        // Pool mode opens on the unassigned group (assign_type 1), and only managers keep the add
        // button. Outside a pool the title is the own-clues scope, matching type 0.
        if (pool_type == 1) {
            assign_type = 1;
            titleName = "未分配的线索";
            if (is_manage != 1) {
                ib_add_clue.setVisibility(View.GONE);
            }
        } else {
            titleName = "我负责的线索";
        }
        tv_my_clue.setText(titleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.llyout_switch_popwindow:
                // The entries are added in the order that showPopupWindow maps back to assign_type
                // or type. The current title is passed in so the popup can mark it.
                List<String> strList = new ArrayList<String>();
                if(pool_type==1){
                    strList.add("全部线索");
                    strList.add("未分配的线索");
                    if(is_manage==1){
                        strList.add("已分配的线索");
                    }
                    strList.add("我负责的线索");
                }else{
                    strList.add("我负责的线索");
                    if ("2".equals(role) || "3".equals(role)) {
                        strList.add("我下属负责的线索");
                    }
                }
                showPopupWindow(v, strList, tv_my_clue.getText().toString());
                break;
            // Retries only the first list page and replaces any rows. The option lists are not
            // reloaded.
            case R.id.nodata_wrapper:
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                offset = 1;
                isRefresh = true;
                requestNetData();
                break;
            case R.id.ib_add_clue:
                Intent intent = new Intent(this, CrmClueAddActivity.class);
                // The new clue is tied to this screen's pool_id, which is -1 outside a pool.
                intent.putExtra("pool_id", pool_id);
                startActivity(intent);
                break;
            case R.id.llyout_sort_by_state:
                // Skips the popup while the options are still empty, for example before the config
                // has loaded.
                if (status_list != null && status_list.size() > 0) {
                    sortByStatePopWindow(v_line, status_list, tv_state.getText().toString());
                }
                break;
            case R.id.llyout_sort_by_source:
                if (source_list != null && source_list.size() > 0) {
                    sortBySourcePopWindow(v_line, source_list, tv_sort_by_source.getText().toString());
                }
                break;
            case R.id.llyout_sort_by_update_time:

                // Two fixed orders. Index 0 maps to time_add_desc and index 1 to time_desc in
                // sortByTimePopWindow.
                final List<String> nameList = new ArrayList<String>();
                nameList.add("创建时间 " + "倒序");
                nameList.add("更新时间 " + "倒序");

                sortByTimePopWindow(v_line, nameList, timeOrder);
                break;

        }

    }

    /**
     * Opens a full-screen, focusable popup listing the time orders, dimmed with black at alpha 100
     * of 255. A background drawable is set because PopupWindow needs one before taps outside it or
     * the back key can dismiss it.
     */
    private void sortByTimePopWindow(View anchor, final List<String> nameList, String title) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window, null);
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
        PopAdapter popAdapter = new PopAdapter(this, nameList, title);
        lv_pop.setAdapter(popAdapter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Saves the chosen label as the next popup's selection, switches order and the
                // header text, then reloads from page 1 into a cleared list.
                timeOrder = "" + nameList.get(position);
                if (1 == position) {
                    order = "time_desc";
                    tv_sort_by_time.setText("更新时间");
                } else if (position == 0) {
                    order = "time_add_desc";
                    tv_sort_by_time.setText("创建时间");
                }
                offset = 1;
                clueEntities.clear();
                adapter.notifyDataSetChanged();
                requestNetData();
                popupWindow.dismiss();
            }
        });
        // Dismissing by any route, whether a pick, an outside tap or the back key, restores the
        // header colour and the downward arrow.
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @ Override
                    public void onDismiss() {
                        tv_sort_by_time
                                .setTextColor(getResources().getColor(R.color.txt_primary_color));
                        iv_time_logo.setImageResource(R.drawable.crm_downward);
                    }
                });
        // A newly built popup is not showing yet, so the else branch runs: it highlights the
        // header, flips the arrow up and shows the popup below the anchor.
        if (popupWindow.isShowing()) {
            tv_sort_by_time
                    .setTextColor(getResources().getColor(R.color.txt_primary_color));
            iv_time_logo.setImageResource(R.drawable.crm_downward);
        } else {
            tv_sort_by_time
                    .setTextColor(getResources().getColor(R.color.pager_indicator_color));
            iv_time_logo.setImageResource(R.drawable.crm_upward);
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Same popup pattern as the time order, but backed by the status options and CrmPopAdapter.
     * The current header text marks the selection.
     */
    private void sortByStatePopWindow(View anchor, final List<ConfigEntity> nameList, String title) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window, null);
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
        CrmPopAdapter popAdapter = new CrmPopAdapter(this, nameList, title);
        lv_pop.setAdapter(popAdapter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                tv_state.setText("" + nameList.get(position).name);
                // The option id is parsed as an int, so ids must be numeric strings. The "all"
                // entry's "-1" clears the status filter.
                status = Integer.valueOf("" + nameList.get(position).id);
                offset = 1;
                clueEntities.clear();
                adapter.notifyDataSetChanged();
                requestNetData();
                popupWindow.dismiss();
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @ Override
                    public void onDismiss() {
                        iv_state_logo.setImageResource(R.drawable.crm_downward);
                        tv_state.setTextColor(getResources().getColor(R.color.txt_primary_color));
                    }
                });
        if (popupWindow.isShowing()) {
            iv_state_logo.setImageResource(R.drawable.crm_downward);
            tv_state.setTextColor(getResources().getColor(R.color.txt_primary_color));
        } else {
            iv_state_logo.setImageResource(R.drawable.crm_upward);
            tv_state.setTextColor(getResources().getColor(R.color.pager_indicator_color));
            popupWindow.showAsDropDown(anchor);
        }

    }

    /**
     * Mirror of the state popup for sources. The chosen id goes into source and is sent as
     * clue_source.
     */
    private void sortBySourcePopWindow(View anchor, final List<ConfigEntity> nameList, String title) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window, null);
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
        CrmPopAdapter popAdapter = new CrmPopAdapter(this, nameList, title);
        lv_pop.setAdapter(popAdapter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                tv_sort_by_source.setText("" + nameList.get(position).name);
                // "-1" from the "all" entry leaves out clue_source, as described for status.
                source = Integer.valueOf("" + nameList.get(position).id);
                offset = 1;
                clueEntities.clear();
                adapter.notifyDataSetChanged();
                requestNetData();
                popupWindow.dismiss();
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @ Override
                    public void onDismiss() {
                        iv_source_logo.setImageResource(R.drawable.crm_downward);
                        tv_sort_by_source.setTextColor(getResources().getColor(R.color.txt_primary_color));
                    }
                });
        if (popupWindow.isShowing()) {
            iv_source_logo.setImageResource(R.drawable.crm_downward);
            tv_sort_by_source.setTextColor(getResources().getColor(R.color.txt_primary_color));
        } else {
            iv_source_logo.setImageResource(R.drawable.crm_upward);
            tv_sort_by_source.setTextColor(getResources().getColor(R.color.pager_indicator_color));
            popupWindow.showAsDropDown(anchor);
        }

    }

    /**
     * Switches the ownership scope. It updates the title and then either assign_type (pool mode)
     * or type, and reloads from page 1.
     */
    private void showPopupWindow(View view, final List<String> strList, String title) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window, null);
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);

        PopAdapter popAdapter = new PopAdapter(this, strList, title);
        lv_pop.setAdapter(popAdapter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                titleName = "" + strList.get(position);
                tv_my_clue.setText(strList.get(position));
                if(pool_type==1){
                    // without manage rights the "assigned" entry is missing, so later entries shift by one
                    if(is_manage!=1 && position==2){
                        assign_type = position+1;
                    }else{
                        assign_type = position;
                    }
                }else{
                    // Roles "2" and "3" have two entries, which map straight to type 0 and 1.
                    // Other roles see only one entry, so position is always 0 there.
                    if ("2".equals(role) || "3".equals(role)) {
                        switch (position) {
                            case 0:
                                type = 0;
                                break;
                            case 1:
                                type = 1;
                                break;
                        }
                    } else {
                        type = position;
                    }
                }
                offset = 1;
                clueEntities.clear();
                adapter.notifyDataSetChanged();
                requestNetData();
                popupWindow.dismiss();
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @ Override
                    public void onDismiss() {
                        // The scope arrow goes back to its closed image whenever the popup closes.
                        iv_switch_clue.setImageResource(R.drawable.daojiao);

                    }
                });
        if (popupWindow.isShowing()) {
            iv_switch_clue.setImageResource(R.drawable.daojiao);
        } else {
            iv_switch_clue.setImageResource(R.drawable.daojiaotop);
            popupWindow.showAsDropDown(view);

        }
    }

    /**
     * Pull-down reloads page 1 and replaces the rows, keeping every filter.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        offset = 1;
        requestNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up appends the next page. offset moves before the request, and the failure callback
        // moves it back.
        isRefresh = false;
        offset++;
        requestNetData();
    }

    /**
     * Returns true so the long press is consumed and the row does not also open the detail screen.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        final ClueEntity entity = clueEntities.get(position - 1);
        ListChoiceDialogFragment.newInstance(
                items_unread, 0, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int index, long id) {
                        // The long-pressed row has the same header offset: row p is clueEntities
                        // index p - 1. The clue is captured when the dialog opens and looked up
                        // again here, in case the list changed meanwhile.
                        int current = clueEntities.indexOf(entity);
                        if (current >= 0) {
                            deleteClue(current);
                        }
                    }
                }).show(getSupportFragmentManager(), "remind_dialog");
        return true;
    }

    /**
     * Deletes one clue by id, with the login token in the request. The entity is captured before
     * the request and later removed by object, not by index, so rows that shift in the meantime do
     * not cause the wrong row to be removed.
     */
    private void deleteClue(final int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(this));
        final ClueEntity entity = clueEntities.get(position);
        map.put("clue_ids", entity.clue_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST_DELETE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result = response.result;
                    // Only code is read. A reply without it throws and ends in the busy-server
                    // toast.
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if ("0".equals(code)) {
                        // The row is removed locally only after the server reports code "0".
                        // Otherwise the list is left as it was.
                        clueEntities.remove(entity);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort(ClueMainActivity.this, "删除线索成功");
                    } else {
                        ShowServiceMessage.Show(ClueMainActivity.this, code);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(ClueMainActivity.this, R.string.toast_servers_busy);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(ClueMainActivity.this, R.string.toast_servers_busy);
            }
        });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen (request code 1) goes through the same handler code
        // as a notice broadcast, which reloads the sort config and then page 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                mHandler.sendEmptyMessage(CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Handles a CRM notice. An Integer payload replaces pool_id. request_type is passed to
     * mHandler as the message code, so only LOAD_OK_SALESCRMCLUE_ROLE and LOAD_ERROR_SALESCRMCLUE_ROLE have an effect there.
     */
    public void onRefresh(Intent intent) {
        Object obj = intent.getExtras().get("notice_crm");
        if (obj instanceof CrmUtilBean) {
            CrmUtilBean crmUtilBean = (CrmUtilBean) obj;
            if (crmUtilBean != null) {
                int load_type = crmUtilBean.getRequest_type();

                Object o = crmUtilBean.getO();

                // pool_id is replaced before the message is sent. The message is handled after
                // this method returns, so the reload it triggers already uses the new pool.
                if (o instanceof Integer) {
                    pool_id = (Integer) o;
                }
                mHandler.sendEmptyMessage(load_type);
            }
        }

    }
}
