/*
 * Shows one sales clue and lets the user change its status, reassign or claim it, or delete it.
 * Status changes and leader moves go through CrmHttpUtils and come back as broadcasts, while
 * deletion and the two record edits post directly through HttpHelpers. onCreate registers three
 * receivers before initView and the detail request, and onDestroy unregisters them. onRefresh
 * copies each broadcast payload into sourceList, statuList or the pending status fields, then
 * posts its request type to mHandler. The static status, statusName, leader and leaderName are set
 * as soon as the user chooses, and are restored from detailEntities on cancel or failure; child
 * screens return on request codes 119, 98 and 96.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.NewCreateBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CreateCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoicesDialog;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab2;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Detail screen for the clue named by the "clue_id" extra. It fills in after two server replies.
 * The detail request fills the header and builds the fragments. The pool configuration then
 * arrives by broadcast as request type LOAD_OK, and only that attaches the pager. Status changes,
 * leader moves and claims also report back by broadcast, and onRefresh routes them into mHandler.
 */
public class ClueDetailsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 返回键
     */
    private ImageButton ib_back;
    /**
     * Top-right action button. initView hides it, and the detail load shows it only when the user
     * may act on the clue; tapping it builds the popup from rightPopList.
     */
    private ImageButton ib_turn_business;
    private TextView tv_active_state;
    private TextView tv_basic_information;
    private TextView tv_clue_title;
    /**
     * Shows the status name. The status dialog matches its text against statuList names to
     * preselect an entry, and case LOAD_ERROR_SALESCRMCLUE_ROLE reads it back as the confirmed
     * name.
     */
    private TextView tv_state;
    /**
     * Shows the leader name, or the "请分配负责人" placeholder while the clue is unassigned (status
     * "0").
     */
    private TextView tv_name;
    private ViewPager mViewPager;
    private LinearLayout top_view;
    /**
     * Its touch mode is switched by the Boolean events that onEvent receives through EventBus.
     */
    private DragTopLayout mDragLayout;
    private LinearLayout llayout_notice;
    private LinearLayout llayout_state;
    /**
     * Leader row; tapping it opens the member picker. For pool_type 1 and a non-manager viewing an
     * unassigned clue it is hidden and receive_tv is shown instead.
     */
    private RelativeLayout name_layout;

    /**
     * Two tab titles. initViewPager uses their count as the offscreen page limit, so both pages
     * stay attached, and it pairs them by position with the two fragments in mFragments.
     */
    private List<String> mTitles = Arrays.asList("  基本信息  ", "  其他信息  ");
    /**
     * Labels of the action popup. onItemClickListener dispatches on the label text, so the strings
     * added in onClick must equal the ones compared there.
     */
    private List<String> rightPopList = new ArrayList<>();
    /**
     * Cleared and refilled with two fragments on each successful detail load; onActivityResult
     * forwards results by checking its size.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private SelectPagerAdapter mPagerAdapter;
    private PopupWindow rightPop;
    /**
     * Claim button, shown only for an unassigned clue in pool_type 1 when the user is not a
     * manager.
     */
    private TextView receive_tv;
    private PagerTab2 mTabs;
    private LinearLayout nodata_wrapper;
    private ImageView iv_nodata;
    private TextView txt_nodata_msg;
    /**
     * Made visible when the user taps the no-data panel to retry, and hidden again once a reply
     * sets the result views.
     */
    private RelativeLayout micro_chat_memberlist_;
    private View no_data_listview_layout;

    /**
     * Taken from the "clue_id" extra; the detail and delete requests send this value, while status
     * changes and moves send detailEntities.clue_id.
     */
    private String clue_id = "";
    /**
     * Member id of the leader, including a pending choice; it is set before a move request and
     * restored from detailEntities if the move fails or is refused.
     */
    private String leader;
    private String leaderName;
    /**
     * Server copy of the clue, null until the detail load succeeds. mHandler writes into it only
     * on success, so the restore paths read the last confirmed values from it.
     */
    private ClueDetailsEntity detailEntities;
    private Context mContext;
    /**
     * Static, so one value is shared by every instance of this screen and outlives it. It holds
     * the status being applied, not only the one loaded; the detail load and case LOAD_ERROR_SALESCRMCLUE_ROLE reset it
     * from detailEntities.
     */
    public static int status = 1;
    /**
     * Intent extras. type 0 or is_manage 1 allows leader and status editing, and pool_type 1
     * enables claiming; is_manage is overwritten when the detail reply carries its own value.
     */
    private int type = -1;
    private int pool_type = -1;
    private int is_manage = 0;
    /**
     * Name of the pending status; always set together with status so the two stay a pair.
     */
    private String statusName = "";
    /**
     * Result text of the pending status change. On success case LOAD_OK_SALESCRMCLUE_ROLE stores
     * it in detailEntities.info_results.
     */
    private String infoResult;
    /**
     * Both lists are filled from the config broadcast; statuList leaves out the entry with id "0",
     * so the status dialog never offers the unassigned state.
     */
    private ArrayList<ConfigEntity> sourceList = new ArrayList<>();
    private ArrayList<ConfigEntity> statuList = new ArrayList<>();
    /**
     * Prefix for the leader-move success and failure toasts.
     */
    private String moveStr = "提交";
    /**
     * Each receiver listens on one action, is created and registered in onCreate only when still
     * null, and is unregistered in onDestroy.
     */
    private CrmBroadReceiver crmBroadReceiver;
    private CrmBroadReceiver crmModifyStatusBroadReceiver;
    private CrmBroadReceiver crmMoveClueBReceiver;

    /**
     * Message codes are the request types carried by broadcasts, forwarded from onRefresh. LOAD_OK
     * means config loaded and LOAD_ERROR load failed. LOAD_OK_SALESCRMCLUE_ROLE/LOAD_ERROR_SALESCRMCLUE_ROLE mean a status change succeeded/failed,
     * LOAD_OK_104/LOAD_ERROR_105 a leader move succeeded/failed, and LOAD_OK_106 a refused claim. Any other code does
     * nothing.
     */
    Handler mHandler = new Handler() {
        // The handler was built with the no-argument constructor while the activity was being
        // constructed, so it runs on the main looper and may touch views directly.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The config has arrived, so the pager can be attached with the fragments the
                // detail load built, and the loading and no-data views are hidden.
                case CrmHttpUtils.LOAD_OK:
                    initViewPager();
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    no_data_listview_layout.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.GONE);
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                    no_data_listview_layout.setVisibility(View.VISIBLE);
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("网络不给力,请点击重试");
                    txt_nodata_msg.setText("没有数据");
                    break;
                // onRefresh has already copied the sent status, name and result back from the
                // payload; writing them into detailEntities makes them the confirmed values that
                // later restores use. The fragments and the clue list are then told to refresh.
                case CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE:
                    ProgressDialogUtils.hideProgress();
                    ToastUtils.showShort(mContext, "修改成功!");
                    tv_state.setText(statusName);
                    detailEntities.status = status + "";
                    detailEntities.status_name = statusName;
                    detailEntities.info_results = infoResult;
                    crmClueInterface.refresh(detailEntities);
                    BroadcastUtils.sendBrodcast(mContext, "com.update_clue_list", null);
                    break;
                // Rolls the pending status back. The numeric status comes from detailEntities, and
                // the name comes from tv_state, which still shows the old name because only the
                // success case changes it.
                case CrmHttpUtils.LOAD_ERROR_SALESCRMCLUE_ROLE:
                    ProgressDialogUtils.hideProgress();
                    ToastUtils.showShort(mContext, "修改失败!");
                    try {
                        statusName = tv_state.getText().toString() + "";
                        status = Integer.valueOf(detailEntities.status + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A move or claim succeeded, so the pending leader becomes confirmed. An
                // unassigned clue (status 0) turns into status 1 with "待处理" in both the fields and
                // the header. The screen then returns RESULT_OK and closes.
                case CrmHttpUtils.LOAD_OK_104:
                    receive_tv.setVisibility(View.GONE);
                    name_layout.setVisibility(View.VISIBLE);
                    ProgressDialogUtils.hideProgress();
                    detailEntities.leader = leader;
                    detailEntities.leader_name = leaderName;
                    if (status < 1) {
                        status = 1;
                        statusName = "待处理";
                        detailEntities.status = status + "";
                        detailEntities.status_name = statusName;
                        tv_state.setText(statusName);
                    }
                    if (!TextUtils.isEmpty(detailEntities.leader_name)) {
                        tv_name.setText(detailEntities.leader_name);
                    } else {
                        tv_name.setText("");
                    }
                    ToastUtils.showShort(mContext, moveStr + "成功!");
                    crmClueInterface.refresh(detailEntities);
                    BroadcastUtils.sendBrodcast(mContext, "com.update_clue_list", null);
                    setResult(RESULT_OK);
                    ClueDetailsActivity.this.finish();
                    break;
                // The move failed: the leader fields go back to the confirmed values. The leader
                // row is rebuilt too, because onActivityResult had already written the chosen
                // member's name into tv_name.
                case CrmHttpUtils.LOAD_ERROR_105:
                    ProgressDialogUtils.hideProgress();
                    leader = detailEntities.leader;
                    leaderName = detailEntities.leader_name;
                    if ("0".equals(detailEntities.status)) {
                        tv_name.setText("请分配负责人");
                    } else if (!TextUtils.isEmpty(detailEntities.leader_name)) {
                        tv_name.setText(detailEntities.leader_name);
                    } else {
                        tv_name.setText("");
                    }
                    ToastUtils.showShort(mContext, moveStr + "失败!");
                    break;
                // Refused claim: only the leader fields are restored, since the claim paths change
                // nothing on screen before the reply.
                case CrmHttpUtils.LOAD_OK_106:
                    ProgressDialogUtils.hideProgress();
                    leader = detailEntities.leader;
                    leaderName = detailEntities.leader_name;
                    ToastUtils.showShort(mContext, "线索已达到领取上限或无权限");
                    break;
            }
        }
    };
    private ConfirmDialog mUpdateStatuDialog;
    private CrmClueInterface crmClueInterface;

    /**
     * Extras are read first because initView's listeners and the detail load depend on clue_id,
     * type and pool_type. The three receivers are registered before any request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_details);
        mContext = this;
        clue_id = getIntent().getStringExtra("clue_id");
        type = getIntent().getIntExtra("type", -1);
        pool_type = getIntent().getIntExtra("pool_type", -1);
        is_manage = getIntent().getIntExtra("is_manage", 0);
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(mContext, "projectk.act.crm.clue.confic", crmBroadReceiver);
        }
        if (crmModifyStatusBroadReceiver == null) {
            crmModifyStatusBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(mContext, "projectk.act.crm.clue.status", crmModifyStatusBroadReceiver);
        }
        if (crmMoveClueBReceiver == null) {
            crmMoveClueBReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(mContext, "projectk.act.crm.clue.move", crmMoveClueBReceiver);
        }
        initView();
        requestClueDetailsData();
        registerListener();
    }

    /**
     * Posts clue_id to the detail endpoint. Code "0" with data starts the config request, rebuilds
     * the fragments, fills the header and copies the confirmed values into the pending fields. Any
     * other outcome shows the no-data panel. The retry tap on that panel calls it again.
     */
    private void requestClueDetailsData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("clue_id", clue_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST_DETAILS;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @TargetApi(16)
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result = response.result;
                    // is_manage is read from the raw JSON before the Gson parse, so a value from
                    // the server replaces the extra. A parse failure here is ignored and the extra
                    // value stays.
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObjectJ = JSONObject.parseObject(result);
                            if (jsonObjectJ != null && jsonObjectJ.containsKey("is_manage")) {
                                is_manage = jsonObjectJ.getInteger("is_manage");
                            }
                        }
                    } catch (Exception e) {
                    }
                    // An empty or unparsable body throws here or at the code lookup, and the outer
                    // catch shows the busy toast and the retry text.
                    ClueDetailsJson detailsJson = new Gson().fromJson(result, ClueDetailsJson.class);
                    String code = detailsJson.code;
                    if ("0".equals(code)) {
                        detailEntities = detailsJson.data;
                        if (detailEntities != null) {
                            // Starts the config request; its reply (type LOAD_OK) attaches the pager
                            // built from the fragments added below.
                            getClueConfig();
                            mFragments.clear();
                            mFragments.add(BasicInformationFragment.newInstance(type, false, detailEntities));
                            mFragments.add(OtherBasicInformationFragment.newInstance(type, false, detailEntities));
                            // A missing, empty or "0" status means unassigned. The else branch
                            // rewrites it as "0", so the later equals call and Integer.valueOf
                            // both get a number string.
                            if (detailEntities.status != null && !detailEntities.status.equals("") && !detailEntities.status.equals("0")) {
                                receive_tv.setVisibility(View.GONE);
                                name_layout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(detailEntities.leader_name)) {
                                    tv_name.setText(detailEntities.leader_name);
                                } else {
                                    tv_name.setText("");
                                }
                                tv_state.setText(detailEntities.status_name + "");
                            } else {
                                detailEntities.status = "0";
                                tv_name.setText("请分配负责人");
                                llayout_state.setBackground(null);
                                tv_state.setText("状态:" + detailEntities.status_name);
                                // Example: pool_type 1 and is_manage 0 show the claim button and
                                // hide the leader row; every other combination shows the leader
                                // row.
                                if (pool_type == 1 && is_manage != 1) {
                                    receive_tv.setVisibility(View.VISIBLE);
                                    name_layout.setVisibility(View.GONE);
                                } else {
                                    receive_tv.setVisibility(View.GONE);
                                    name_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            // The action button appears for type 0, for managers, for unassigned
                            // clues, or when the logged-in member is the leader; otherwise it
                            // stays hidden.
                            if ((type == 0 || is_manage == 1 || detailEntities.status.equals("0")) || (!TextUtils.isEmpty(detailEntities.leader) && detailEntities.leader.equals(GlobalVar.UserInfo.member_id))) {
                                ib_turn_business.setVisibility(View.VISIBLE);
                                ib_turn_business.setImageResource(R.drawable.notice_three_point);
                            } else {
                                ib_turn_business.setVisibility(View.GONE);
                            }
                            tv_clue_title.setText(detailEntities.info + "");

                            infoResult = detailEntities.info_results;
                            // Copies the confirmed values into the pending fields. restoreStatus
                            // and the error cases rebuild them from detailEntities the same way.
                            status = Integer.valueOf(detailEntities.status + "");
                            statusName = detailEntities.status_name;
                            leader = detailEntities.leader;
                            leaderName = detailEntities.leader_name;
                        } else {
                            no_data_listview_layout.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText("没有数据");
                            nodata_wrapper.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ShowServiceMessage.Show(ClueDetailsActivity.this, code);
                        no_data_listview_layout.setVisibility(View.VISIBLE);
                        micro_chat_memberlist_.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        // Looks up a string resource named after the code; for example code 5
                        // gives "error_5". If no such resource exists, getIdentifier returns 0 and
                        // the message keeps its previous text.
                        int i = getResources().getIdentifier("error_" + code, "string", getPackageName());
                        if (i != 0)
                            txt_nodata_msg.setText("" + getString(i));

                    }
                } catch (Exception e) {
                    Toast.makeText(ClueDetailsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                    no_data_listview_layout.setVisibility(View.VISIBLE);
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("网络不给力,请点击重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                no_data_listview_layout.setVisibility(View.VISIBLE);
                micro_chat_memberlist_.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");

            }
        });
    }

    /**
     * Needs mFragments filled by the detail load and runs only from message LOAD_OK. Each call
     * sets a new adapter, so a repeated config reply rebuilds the pager.
     */
    private void initViewPager() {
        mDragLayout.setOverDrag(false);
        mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setOffscreenPageLimit(mTitles.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setViewPager(mViewPager);
    }

    /**
     * Runs after initView, since every listener is set on a view that initView looked up.
     */
    private void registerListener() {
        ib_back.setOnClickListener(this);
        nodata_wrapper.setOnClickListener(this);
        ib_turn_business.setOnClickListener(this);
        top_view.setOnClickListener(this);
        llayout_notice.setOnClickListener(this);
        name_layout.setOnClickListener(this);
        receive_tv.setOnClickListener(this);
        llayout_state.setOnClickListener(this);
    }

    /**
     * Only looks up views and hides the action button; data arrives later from the detail reply.
     */
    private void initView() {
        micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_active_state = (TextView) findViewById(R.id.tv_active_state);
        tv_basic_information = (TextView) findViewById(R.id.tv_basic_information);
        mTabs = (PagerTab2) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        ib_turn_business = (ImageButton) findViewById(R.id.ib_turn_business);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_clue_title = (TextView) findViewById(R.id.tv_clue_title);
        tv_state = (TextView) findViewById(R.id.tv_state);
        top_view = (LinearLayout) findViewById(R.id.top_view);
        llayout_notice = (LinearLayout) findViewById(R.id.llayout_notice);
        llayout_state = (LinearLayout) findViewById(R.id.llayout_state);
        name_layout = (RelativeLayout) findViewById(R.id.name_layout);
        receive_tv = (TextView) findViewById(R.id.receive_tv);
        no_data_listview_layout = findViewById(R.id.no_data_listview_layout);
        ib_turn_business.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Status editing needs type 0 or pool_type 1, but in pool_type 1 an unassigned clue
            // also needs is_manage 1. Example: pool_type 1, status 0, is_manage 0 gives true and
            // false, so no dialog opens.
            case R.id.llayout_state:
                if ((type == 0 || pool_type == 1) && (pool_type != 1 || status != 0 || is_manage == 1)) {
                    int colorPosition = 0;
                    // Preselects the entry whose name equals the header text. With no match
                    // position 0 is used, and with duplicate names the last match wins.
                    for (int i = 0; i < statuList.size(); i++) {
                        if (statuList.get(i).name.equals(tv_state.getText().toString())) {
                            colorPosition = i;
                        }
                    }
                    ListChoicesDialog.newInstance(statuList, colorPosition, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The pending status is set as soon as an entry is picked. Each branch
                            // either sends the change, hands off to a child screen whose result
                            // sends it, or undoes the choice through restoreStatus.
                            statusName = statuList.get(position).name + "";
                            status = Integer.valueOf(statuList.get(position).id + "");
                            // Status 3 first opens opportunity creation and status 6 first opens
                            // customer creation; onActivityResult codes 98 and 96 then send the
                            // status change.
                            if (status == 3) {
                                Intent intent = new Intent();
                                intent.setClass(ClueDetailsActivity.this, NewCreateBusinessOpportunityActivity.class);
                                intent.putExtra("clue_id", detailEntities.clue_id + "");
                                startActivityForResult(intent, 98);
                            } else if (status == 6) {
                                // Customer creation needs CrmCustomerUtils.client_manage to be 1.
                                // The new customer is prefilled from the clue's company, phone,
                                // address and leader through ClueToCustomer.
                                if (CrmCustomerUtils.client_manage == 1) {
                                    Intent intent = new Intent();
                                    intent.setClass(ClueDetailsActivity.this, CreateCrmCustomerActivity.class);
                                    ClueToCustomer clueToCustomer = new ClueToCustomer();
                                    clueToCustomer.setCompanyName(detailEntities.contacts_company_name);
                                    clueToCustomer.setPhone(detailEntities.contacts_phone);
                                    clueToCustomer.setAddress(detailEntities.contacts_address);
                                    clueToCustomer.setSalesId(detailEntities.leader);
                                    clueToCustomer.setSalesName(detailEntities.leader_name);
                                    intent.putExtra("clueToCustomer", clueToCustomer);
                                    startActivityForResult(intent, 96);
                                } else {
                                    ToastUtils.showShort(mContext, "抱歉，您无权限创建客户!");
                                    restoreStatus();
                                }

                            } else {
                                // Every other status asks for a result text before anything is
                                // sent.
                                changeCluestatusDialog();
                            }
                        }
                    }).show(getSupportFragmentManager(), "choice_business_status_dialog");
                }
                break;
            case R.id.llayout_notice:
                Intent intent = new Intent(this, NoticeListActivity.class);
                startActivity(intent);
                break;
            // The popup depends on pool_type, is_manage, whether the clue is unassigned and
            // whether the user leads it. Example: pool_type 1, a non-manager and status "0" give
            // only "领取"; for a non-manager who is not the leader of an assigned clue, the button
            // is hidden instead.
            case R.id.ib_turn_business:
                rightPopList.clear();
                if (detailEntities.status != null) {
                    if (pool_type == 1) {
                        if (is_manage == 1) {
                            if (detailEntities.status.equals("0")) {
                                rightPopList.add("分配");
                                rightPopList.add("领取");
                            } else {
                                rightPopList.add("更换负责人");
                            }
                            rightPopList.add("删除");
                        } else {
                            if (detailEntities.status.equals("0")) {
                                rightPopList.add("领取");
                            } else if (!TextUtils.isEmpty(detailEntities.leader) && detailEntities.leader.equals(GlobalVar.UserInfo.member_id)) {
                                rightPopList.add("分配");
                                rightPopList.add("删除");
                            } else {
                                ib_turn_business.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Outside pool_type 1, an unassigned clue offers assignment only to
                        // managers, an assigned one offers a leader change, and deletion is always
                        // listed.
                        if (detailEntities.status.equals("0")) {
                            if (is_manage == 1) {
                                rightPopList.add("分配");
                            }

                        } else {
                            rightPopList.add("更换负责人");
                        }
                        rightPopList.add("删除");
                    }

                    rightPop = PopupUtil.getPopupWindow(mContext, null, rightPopList, onItemClickListener, 2);
                    rightPop.showAsDropDown(ib_turn_business);
                }
                break;
            // Only type 0 or managers may pick a leader. A clue with a positive pool_id picks from
            // that pool's members, otherwise the general single-member selector is used; both
            // return on request code 119.
            case R.id.name_layout:
                if (detailEntities.status != null) {
                    if (type == 0 || is_manage == 1) {
                        Intent intent1 = new Intent(mContext, CrmMemberSelectActivity.class);
                        intent1.putExtra("is_member_single", true);
                        if (detailEntities.pool_id > 0) {
                            intent1.putExtra("title", "选择线索负责人");
                            intent1.putExtra("pool_id", detailEntities.pool_id + "");
                            intent1.putExtra("clue_frome", true);
                            startActivityForResult(intent1, 119);
                        } else {
                            MemberSelectHelper.selectSingleMembers((Activity) mContext, "选负责人", 119);
                        }

                    }
                }
                break;
            case R.id.receive_tv:
                ProgressDialogUtils.showProgress("修改中...", mContext);
                // Leader fields are set before the reply; case LOAD_OK_104 keeps them and case LOAD_ERROR_105
                // restores them.
                leader = GlobalVar.UserInfo.member_id + "";
                leaderName = GlobalVar.UserInfo.member_name + "";
                // Move mode "2" claims the clue for the current user; onActivityResult sends "1"
                // for a first assignment and "0" for a leader change.
                CrmHttpUtils.getInstance(mContext).moveClue(detailEntities.pool_id + "", GlobalVar.UserInfo.member_id + "", detailEntities.clue_id, "2");
                break;
            // Retrying reruns the whole detail load, including the config request it starts.
            case R.id.nodata_wrapper:
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                requestClueDetailsData();
                break;
        }
    }


    /**
     * Asks for a result text for the pending status. Confirm sends it through changeClueStatu and
     * closes the keyboard and dialog, and cancel restores the pending status.
     */
    private void changeCluestatusDialog() {
        mUpdateStatuDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        EditText editText = (EditText) mUpdateStatuDialog.getContentView().findViewById(R.id.edit_content);
                        infoResult = editText.getText().toString().trim();
                        // An empty entry only shows a toast and keeps the dialog open. infoResult
                        // keeps the text so case LOAD_OK_SALESCRMCLUE_ROLE can store it on
                        // success.
                        if (infoResult == null || infoResult.length() == 0) {
                            ToastUtils.showShort(ClueDetailsActivity.this, "请填写处理结果");
                        } else {
                            changeClueStatu(mContext, detailEntities.pool_id + "", infoResult, detailEntities.clue_id, status + "", statusName);
                            InputMethodUtils.closeInputMethod(ClueDetailsActivity.this, editText);
                            mUpdateStatuDialog.dismiss();
                        }
                        break;
                    case R.id.btn_cancel:
                        closeKeyboard();
                        restoreStatus();
                        mUpdateStatuDialog.dismiss();
                        break;
                }
            }

            private void closeKeyboard() {
                EditText editText = (EditText) mUpdateStatuDialog.getContentView().findViewById(R.id.edit_content);
                InputMethodUtils.closeInputMethod(ClueDetailsActivity.this, editText);
            }
        }, new ConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                // The title shows the pending status name, which the list dialog set just before
                // this dialog was built.
                EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                txtTitle.setGravity(Gravity.LEFT);
                txtTitle.setText("状态: " + statusName);
                editText.setHint("请填写处理结果 (必填)");
                editText.setMinHeight(160);
            }
        });

        mUpdateStatuDialog.show(getSupportFragmentManager(), "statu");
    }

    /**
     * Resets the pending status to the confirmed one. detailEntities.status holds a number string
     * here, because the detail load rewrites a missing value as "0".
     */
    private void restoreStatus() {
        statusName = detailEntities.status_name;
        status = Integer.valueOf(detailEntities.status + "");
    }

    /**
     * Packs the pending name, status and result into a ClueDetailsEntity that travels with the
     * request. The status broadcast returns it, and onRefresh copies it back into status,
     * statusName and infoResult. The request takes pool and clue ids from detailEntities and the
     * status from the static field.
     */
    public void changeClueStatu(final Context context, String pool_id, String result, String clue_id, String statu, final Object o) {
        // The progress dialog is hidden by message LOAD_OK_SALESCRMCLUE_ROLE or LOAD_ERROR_SALESCRMCLUE_ROLE.
        ProgressDialogUtils.showProgress("修改中...", context);
        ClueDetailsEntity cde = new ClueDetailsEntity();
        cde.status_name = o + "";
        cde.status = statu + "";
        cde.info_results = result + "";
        CrmHttpUtils.getInstance(context).modifyStatuClue(detailEntities.pool_id + "", result, detailEntities.clue_id, status + "", cde);
    }

    /**
     * "分配" and "更换负责人" open the member picker with request code 119, "删除" confirms and then calls
     * delClue, and "领取" claims for the current user with move mode "2". The popup is dismissed
     * after each tap.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String popstr = rightPopList.get(position) + "";
            if (popstr.equals("分配") || popstr.equals("更换负责人")) {
                Intent intent = new Intent(mContext, CrmMemberSelectActivity.class);
                intent.putExtra("is_member_single", true);
                if (detailEntities.pool_id > 0) {
                    intent.putExtra("title", "选择线索负责人");
                    intent.putExtra("pool_id", detailEntities.pool_id + "");
                    intent.putExtra("clue_frome", true);
                    startActivityForResult(intent, 119);
                } else {
                    MemberSelectHelper.selectSingleMembers(ClueDetailsActivity.this, "选负责人", 119);
                }
            } else if (popstr.equals("删除")) {
                MeettingReceiptDialog dialog = new MeettingReceiptDialog(mContext, false);
                dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
                    @Override
                    public void clickdo(String message) {
                        delClue();
                    }
                });
                dialog.show();
                dialog.setTitle("是否确定删除这条线索?");
                dialog.setApprovaleditHinte();
                dialog.sure_tv.setText(getString(R.string.ok));
            } else if (popstr.equals("领取")) {
                ProgressDialogUtils.showProgress("修改中...", mContext);
                leader = GlobalVar.UserInfo.member_id + "";
                leaderName = GlobalVar.UserInfo.member_name + "";
                CrmHttpUtils.getInstance(mContext).moveClue(detailEntities.pool_id + "", GlobalVar.UserInfo.member_id + "", detailEntities.clue_id, "2");
            }
            rightPop.dismiss();

        }
    };


    /**
     * Posts the whole clue record with the login token and the static status to the edit endpoint.
     * The reply only shows a toast; detailEntities and the header are not updated, and a network
     * failure shows nothing.
     */
    protected void changeClueStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("clue_id", clue_id);
        map.put("leader", detailEntities.leader);
        map.put("market_activity_id", detailEntities.market_activity_id);
        map.put("clue_name", detailEntities.clue_name);
        map.put("contacts_company_name", detailEntities.contacts_company_name);
        map.put("contacts_name", detailEntities.contacts_name);
        map.put("contacts_phone", detailEntities.contacts_phone);
        map.put("contacts_email", detailEntities.contacts_email);
        map.put("contacts_qq", detailEntities.contacts_qq);
        map.put("contacts_address", detailEntities.contacts_address);
        map.put("clue_source", detailEntities.source);
        map.put("status", String.valueOf(status));
        map.put("info", detailEntities.info);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST_DETAILS_EDIT;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result = response.result;
                    String code = new org.json.JSONObject(result).getString("code");
                    if ("0".equals(code)) {
                        Toast.makeText(ClueDetailsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowServiceMessage.Show(ClueDetailsActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(ClueDetailsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {

            }
        });
    }

    /**
     * EventBus delivers Boolean events here only while the activity is registered, from onResume
     * until onPause.
     */
    public void onEvent(Boolean b) {
        mDragLayout.setTouchMode(b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Deletes by clue_ids through the encrypted aquery helper and hides the progress dialog on
     * every reply. A null body shows a connection error; code 0 broadcasts a list refresh, returns
     * RESULT_OK and closes the screen.
     */
    private void delClue() {
        if (clue_id != null && !clue_id.equals("")) {
            ProgressDialogUtils.showProgress("删除中...", false, this);

            HashMap<String, Object> params = new HashMap<>();
            params.put("clue_ids", clue_id + "");

            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.CLUE_LIST_DELETE;

            HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object_str, AjaxStatus status) {
                    ProgressDialogUtils.hideProgress();
                    if (object_str == null) {
                        Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            org.json.JSONObject object = null;
                            try {
                                object = new org.json.JSONObject(object_str);
                            } catch (JSONException e) {
                                // retry without the first character
                                object = new org.json.JSONObject(object_str.substring(1));
                            }
                            // A missing or non-integer code throws into the general catch, which
                            // shows the delete failure toast.
                            int code = object.getInt("code");
                            if (code != 0) {
                                ShowServiceMessage.Show(mContext, code + "");
                            } else {
                                ToastUtils.showShort(getApplicationContext(), getString(R.string.notice_sure_succese));
                                BroadcastUtils.sendBrodcast(mContext, "com.update_clue_list", null);
                                setResult(RESULT_OK);
                                ClueDetailsActivity.this.finish();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Results are handled when data is present or the result is OK. Codes 98 and 96 then send the
     * status change chosen before the child screen opened; 119 starts a leader move.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null || resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Code 101 is forwarded only when a third fragment exists; the detail load builds
                // two, so this check needs mFragments to hold three.
                if (mFragments != null && mFragments.size() == 3 && mFragments.get(2) != null) {
                    mFragments.get(2).onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 119) {
                Member_id_info member = (Member_id_info) data.getSerializableExtra("member");
                if (member != null) {
                    // With no current leader (null, empty or "0") the move is sent as mode "1",
                    // otherwise as mode "0".
                    if (leader == null || leader.equals("") || leader.equals("0")) {
                        CrmHttpUtils.getInstance(mContext).moveClue(detailEntities.pool_id + "", member.getMember_id() + "", detailEntities.clue_id, "1");
                    } else {
                        CrmHttpUtils.getInstance(mContext).moveClue(detailEntities.pool_id + "", member.getMember_id() + "", detailEntities.clue_id, "0");
                    }
                    // Leader fields are updated before the reply; see cases LOAD_OK_104 and LOAD_ERROR_105.
                    leader = String.valueOf(member.member_id);
                    leaderName = member.getMember_name() + "";
                    if (!TextUtils.isEmpty(member.getMember_name())) {
                        tv_name.setText(member.getMember_name() + "");
                    } else {
                        tv_name.setText("");
                    }
                }
            } else if (requestCode == 98) {
                //转为商机
                infoResult = "已转为商机";
                // The text sent to the server differs from infoResult, which is what case LOAD_OK_SALESCRMCLUE_ROLE
                // stores locally.
                changeClueStatu(mContext, detailEntities.pool_id + "", "线索转为商机", detailEntities.clue_id, status + "", statusName);
            } else if (requestCode == 96) {
                //转为客户
                infoResult = "已转为客户";
                changeClueStatu(mContext, detailEntities.pool_id + "", "线索转为客户", detailEntities.clue_id, status + "", statusName);
            } else {
                // Other codes go to the first fragment, but only when exactly two fragments are
                // present.
                if (mFragments != null && mFragments.size() == 2 && mFragments.get(0) != null) {
                    mFragments.get(0).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 98 || requestCode == 96) {
            restoreStatus();
        }
    }

    /**
     * Posts the clue record with the pending leader and static status to the CLUE_LIST_DELETE_EDIT
     * address. Success and error codes only show a toast, parse errors are printed, and network
     * failures are ignored.
     */
    protected void submitRequest() {

        HashMap<String, String> map = new HashMap<>();
        map.put("clue_id", detailEntities.clue_id);
        map.put("pool_id", detailEntities.pool_id + "");
        map.put("leader", leader + "");
        map.put("contacts_company_name", detailEntities.contacts_company_name);
        map.put("contacts_name", detailEntities.contacts_name);
        map.put("contacts_phone", detailEntities.contacts_phone);
        map.put("contacts_email", detailEntities.contacts_email);
        map.put("contacts_qq", detailEntities.contacts_qq);
        map.put("contacts_address", detailEntities.contacts_address);
        map.put("info", detailEntities.info);
        map.put("status", String.valueOf(status));
        map.put("clue_source", detailEntities.source);
        map.put("market_activity_id", detailEntities.market_activity_id);
        map.put("contacts_department", detailEntities.contacts_department);
        map.put("contacts_post", detailEntities.contacts_post);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST_DELETE_EDIT;

        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result = response.result;
                    String code = new org.json.JSONObject(result).getString("code");
                    if ("0".equals(code)) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowServiceMessage.Show(mContext, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {

            }
        });
    }

    /**
     * Needs detailEntities, since the request is made for its pool_id; the detail load calls it
     * only after checking that detailEntities is not null.
     */
    public void getClueConfig() {
        // The reply arrives by broadcast as request type LOAD_OK.
        CrmHttpUtils.getInstance(mContext).requestSortList(detailEntities.pool_id);
    }

    /**
     * Tries the three action keys in turn and keeps the first non-null payload. Only a CrmUtilBean
     * is processed; an intent without extras throws and the exception is printed.
     */
    public void onRefresh(Intent intent) {
        try {
            Object obj = intent.getExtras().get("projectk.act.crm.clue.confic");
            if (obj == null) {
                obj = intent.getExtras().get("projectk.act.crm.clue.status");
            }
            if (obj == null) {
                obj = intent.getExtras().get("projectk.act.crm.clue.move");
            }
            if (obj instanceof CrmUtilBean) {
                CrmUtilBean crmUtilBean = (CrmUtilBean) obj;
                if (crmUtilBean != null) {
                    int load_type = crmUtilBean.getRequest_type();
                    if (load_type == CrmHttpUtils.LOAD_OK) {
                        Config config = (Config) crmUtilBean.getO();
                        if (config != null) {
                            // Both lists are replaced on each config reply. statuList skips the id
                            // "0" entry, so the unassigned state cannot be chosen in the status
                            // dialog.
                            sourceList.clear();
                            sourceList.addAll(config.source);
                            statuList.clear();
                            if (config.status != null && config.status.size() > 0) {
                                for (ConfigEntity configEntity : config.status) {
                                    if (!configEntity.id.equals("0")) {
                                        statuList.add(configEntity);
                                    }
                                }
                            }
                        }
                    } else if (load_type == CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE) {
                        try {
                            Object o = crmUtilBean.getO();
                            if (o != null && o instanceof ClueDetailsEntity) {
                                ClueDetailsEntity cde = (ClueDetailsEntity) o;
                                // The payload is the entity built in changeClueStatu, so these are
                                // the values that were sent. A non-numeric status throws and is
                                // swallowed, which keeps the earlier pending values.
                                status = Integer.valueOf(cde.status);
                                statusName = cde.status_name;
                                infoResult = cde.info_results;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Every request type is also forwarded to mHandler, which handles LOAD_OK to LOAD_OK_106.
                    mHandler.sendEmptyMessage(load_type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later config replies.
     */
    public ArrayList<ConfigEntity> returnSource() {
        return sourceList;
    }

    /**
     * Returns the live status list, which holds no entry with id "0".
     */
    public ArrayList<ConfigEntity> returnStatu() {
        return statuList;
    }

    /**
     * Fragments register here; messages LOAD_OK_SALESCRMCLUE_ROLE and LOAD_OK_104 use this callback to push detailEntities back
     * to them.
     */
    public void refreshFragment(CrmClueInterface crmClueInterface) {
        this.crmClueInterface = crmClueInterface;
    }

    /**
     * pool_type comes only from the extra and is not changed after onCreate.
     */
    public int pool_type() {
        return pool_type;
    }

    /**
     * May differ from the extra once the detail reply has supplied its own is_manage value.
     */
    public int is_manage() {
        return is_manage;
    }

    /**
     * Unregisters the three receivers from onCreate; EventBus registration is already removed in
     * onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unRegister(mContext, crmBroadReceiver);
        BroadcastUtils.unRegister(mContext, crmModifyStatusBroadReceiver);
        BroadcastUtils.unRegister(mContext, crmMoveClueBReceiver);
    }
}
