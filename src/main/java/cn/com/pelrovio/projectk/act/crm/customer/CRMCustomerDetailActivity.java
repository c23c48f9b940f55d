/*
 * Shows one CRM customer, whose numeric client_id comes from the launching intent, with a header
 * of name, status and owners above six tabbed fragments. getDetailData posts an encrypted request
 * and, on code 0, parses the reply into detailBean. pareseJson then builds the fragments and pager
 * and sends SET_DETAIL to mHandler, whose initiWidget fills the header and sets which assignment
 * rows are visible from sales_member_id, the current member and CrmCustomerUtils.role. A broadcast
 * carrying a fresh bean re-renders only the header. Clicks open menus or pickers via
 * startActivityForResult, and onActivityResult dispatches their results by request code to server
 * updates, refetches or the matching fragment. Between onResume and onPause the activity is
 * registered on EventBus and takes Boolean events that toggle the drag layout's touch mode.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.NewCreateBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.SelectContactsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.crm.pact.NewCreatePactActivity;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab2;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import dragtoplayout.DragTopLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRMCustomerDetailActivity extends FragmentActivity {
    /**
     * Message code that makes mHandler hide the loading and error views and render the header. It
     * is sent after fragments are built and after a refresh broadcast.
     */
    private final int SET_DETAIL             = 100;
    /**
     * Other screens broadcast this action with the updated CrmCustomerDetailBean under the "info"
     * extra to refresh the header without a new request.
     */
    public static final String REFRESH_CRMCUSTORMDETAIL_ACTION = "cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CRMCUSTORMDETAIL_ACTION";

    @Bind(R.id.img_back)
    ImageView img_back;

    @Bind(R.id.txt_primary)
    TextView txt_primary;

    @Bind(R.id.img_right1)
    ImageView img_right1;
    @Bind(R.id.img_right2)
    ImageView img_right2;

    @Bind(R.id.company_t_image)
    ImageView company_t_image;
    @Bind(R.id.company_t_name_tv)
    TextView company_t_name_tv;
    @Bind(R.id.company_state_tv)
    TextView company_state_tv;

    @Bind(R.id.company_clock_layout)
    View company_clock_layout;

    @Bind(R.id.add_personnel_layout)
    LinearLayout add_personnel_layout;

    @Bind(R.id.distribution_personnel_layout)
    LinearLayout distribution_personnel_layout;

    @Bind(R.id.myself_distribution_layout)
    LinearLayout myself_distribution_layout;

    @Bind(R.id.myself_distrivbution_line)
    View myself_distrivbution_line;

    @Bind(R.id.distribution_personnelson_layout)
    View distribution_personnelson_layout;

    @Bind(R.id.fill_personnel_layout)
    View fill_personnel_layout;

    @Bind(R.id.released_topublic_layout)
    View released_topublic_layout;

    @Bind(R.id.head_personnel_layout)
    View head_personnel_layout;
    @Bind(R.id.head_personnel_tv)
    TextView head_personnel_tv;

    @Bind(R.id.about_personnel_layout)
    View about_personnel_layout;
    @Bind(R.id.about_personnel_tv)
    TextView about_personnel_tv;

    @Bind(R.id.pub_progress)
    View pub_progress;
    @Bind(R.id.erro_layout)
    View erro_layout;
    @Bind(R.id.erro_tv)
    TextView erro_tv;

    @Bind(R.id.drag_layout)
    DragTopLayout mDragLayout;

    @Bind(R.id.tabs)
    PagerTab2 mTabs;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Filled only by pareseJson, so it is null until the first successful load. Its order is
     * fixed: index 4 is the contacts fragment and index 5 the attachments fragment, both reached
     * by index in onActivityResult.
     */
    private List<Fragment> mFragments;
    /**
     * Six tab titles, matched by position with the six fragments in mFragments. The size is also
     * the pager's offscreen limit.
     */
    private List<String> mTitles = Arrays.asList("  动态  ", "  基本信息  ", "商机", "  合同  ", "  联系人  ", "  附件  ");

    private List<String> createList = Arrays.asList("新建商机", "新建合同", "添加联系人", "发起动态");
    /**
     * Single-entry menu used when the current member is not the salesman. The item listener
     * handles only its position 0.
     */
    private List<String> createList1 = Arrays.asList("发起动态");
    /**
     * Five-entry menu whose positions 0 to 4 map to the cases of jumpToOther, so reordering it
     * requires reordering those cases.
     */
    private List<String> createListNew = Arrays.asList("发布动态", "添加联系人", "添加商机", "添加合同", "添加附件");
    /**
     * Two share targets, handled by position 0 and 1 in shareOnItemClickListener.
     */
    private List<String> shareList = Arrays.asList("发送给同事", "发布到工作圈");

    private PopupWindow popupWindows;
    private PopupWindow popupWindowShare;

    /**
     * -1 means the intent had no client_id. onCreate then shows the error layout and sends no
     * request.
     */
    private int client_id;
    /**
     * Status labels from resources. A label's index in this array is the status number sent by
     * updateStatus.
     */
    private String[] mStateStr;

    private final int NOTICE_REQUEST = 100;
    private final int STATE_CODE_REQUEST = 301;

    public static final int ADD_CONTENS = 400;
    public static final int CLEAN_SELECT_PRINCIPAL = 401;
    public static final int CLEAN_RELATEPERSON = 402;
    /**
     * Starts true, is reset in initiWidget and set true again only when the current member is the
     * salesman. It selects the create menu and gates changing the head person. Before the first
     * load it is true, so the full menu appears and jumpToOther must guard detailBean itself.
     */
    private boolean customerFlag = true;
    int testType = 0;

    @OnClick({R.id.img_back, R.id.img_right1, R.id.company_t_image,
    R.id.company_state_tv,R.id.erro_layout, R.id.company_clock_layout, R.id.distribution_personnelson_layout,
    R.id.released_topublic_layout, R.id.myself_distribution_layout, R.id.head_personnel_layout,R.id.about_personnel_layout,
    R.id.img_right2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right1:
                if(customerFlag){
                    popupWindows = PopupUtil.getPopupWindow(getActivity(), null, createListNew, onItemClickListener, 2);
                }else{
                    popupWindows = PopupUtil.getPopupWindow(getActivity(), null, createList1, onItemClickListener, 2);
                }
                // Anchors the popup to the top right with a 20 px margin, and places it below the
                // status bar plus the icon's height. For example, a 72 px status bar and a 96 px
                // icon put its top at 168 px.
                popupWindows.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 20, GlobalVar.getStatusHeight(getActivity()) + ((ImageView) view).getHeight());
                break;
            case R.id.img_right2:
                popupWindowShare = PopupUtil.getPopupWindow(getActivity(), null, shareList, shareOnItemClickListener, 2);
                popupWindowShare.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 20, GlobalVar.getStatusHeight(getActivity()) + ((ImageView) view).getHeight());
                break;
            // Retry: the progress view replaces the error view before refetching, so the
            // callback's success or error path decides what shows next.
            case R.id.erro_layout:
                pub_progress.setVisibility(View.VISIBLE);
                erro_layout.setVisibility(View.GONE);
                getDetailData();
                break;
            case R.id.company_t_image:
                // Null until a load or broadcast succeeds, so taps before that do nothing.
                if (detailBean == null) {
                    break;
                }
                CustomerUtils.getInstance(getActivity()).attentionCheck(detailBean,company_t_image);
                break;
            case R.id.company_state_tv:
                if (detailBean == null) {
                    break;
                }
                Intent intent1  = new Intent(getActivity(),CrmCustomerStateActivity.class);
                // Passes the status last matched in initiWidget or picked earlier. It is null if
                // the customer's status matched no known entry.
                intent1.putExtra("customer_screen",stateBean);
                startActivityForResult(intent1,STATE_CODE_REQUEST);
                break;
            case R.id.company_clock_layout:
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivityForResult(intent,100);
                break;

            case R.id.myself_distribution_layout:
                // Assigns the customer to the current member. mHandler is passed so that a
                // SET_SALER message can trigger a refetch.
                CustomerUtils.getInstance(CRMCustomerDetailActivity.this).setSaler(client_id + "", GlobalVar.UserInfo.member_id,mHandler);
                break;
            case R.id.distribution_personnelson_layout:
                Intent intent11 = new Intent(getActivity(), CrmMemberSelectActivity.class);
                intent11.putExtra("is_member_single", true);
                intent11.putExtra("title","选择负责人");
                startActivityForResult(intent11, CLEAN_SELECT_PRINCIPAL);
                break;
            case R.id.released_topublic_layout:
                // Releases the customer to the public pool. A SET_CUSTOMER_PUBLIC message on
                // mHandler closes this screen.
                CustomerUtils.getInstance(CRMCustomerDetailActivity.this).setCustomer2Public(client_id + "",mHandler);
                break;
            case R.id.head_personnel_layout:
                // Only the salesman or roles 2 and 3 may pick a new head person. For everyone else
                // the row stays visible but the tap is ignored.
                if(customerFlag || CrmCustomerUtils.role == 2 || CrmCustomerUtils.role == 3){
                    Intent intent111 = new Intent(getActivity(), CrmMemberSelectActivity.class);
                    intent111.putExtra("is_member_single", true);
                    intent111.putExtra("title","选择负责人");
                    startActivityForResult(intent111, CLEAN_SELECT_PRINCIPAL);
                }
                break;
            case R.id.about_personnel_layout:
                if (detailBean == null) {
                    break;
                }
                Intent intent2 = new Intent(getActivity(),CrmCustomerRelatepersonActivity.class);
                intent2.putExtra("client_id",detailBean.client_id);
                intent2.putExtra("sales_member_id",detailBean.sales_member_id);
                // The member lists are added only when non-empty, so the related-person screen
                // must cope with either extra being absent.
                if(detailBean.auth_member_info.business_member!= null && detailBean.auth_member_info.business_member.size() > 0){
                    intent2.putExtra("business_member",(Serializable)detailBean.auth_member_info.business_member);
                }
                if(detailBean.auth_member_info.support_member != null && detailBean.auth_member_info.support_member.size() > 0){
                    intent2.putExtra("support_member",(Serializable)detailBean.auth_member_info.support_member);
                }
                // On return, CLEAN_RELATEPERSON refetches the whole detail so the header shows the
                // new related people.
                startActivityForResult(intent2,CLEAN_RELATEPERSON);
                break;

        }
    }

    /**
     * Shared by the click handlers, initiWidget, pareseJson and onActivityResult. It is replaced
     * by each successful response and by each refresh broadcast.
     */
    private CrmCustomerDetailBean detailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_detail_layout);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and fails on a missing ID.
        ButterKnife.bind(this);
        mStateStr = getResources().getStringArray(R.array.crm_customer_status);
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_CRMCUSTORMDETAIL_ACTION);
        // Registered here and unregistered in onDestroy, so refresh broadcasts are received for
        // the whole life of the activity, even when it is not in front.
        registerReceiver(mReceiver,filter);
        client_id = getIntent().getIntExtra("client_id", -1);
        txt_primary.setText(getString(R.string.customer_detail));

        if (client_id == -1) {
            pub_progress.setVisibility(View.GONE);
            erro_layout.setVisibility(View.VISIBLE);
        } else {
            // Loads the shared status list once if it is empty, because initiWidget matches
            // detailBean.status against it to label the status.
            if(CrmCustomerUtils.getInstance().cStateList.size() < 1){
                CrmCustomerUtils.getInstance().addListValue();
            }
            getDetailData();
            // The share icon stays hidden on the normal path. It is only made invisible again on
            // the no-permission response.
            img_right2.setVisibility(View.INVISIBLE);
            txt_primary.setSingleLine();
        }
    }

    /**
     * Created on the thread that builds the activity, the main thread, so its messages run where
     * views may be touched, including those sent from network callbacks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_DETAIL:
                    pub_progress.setVisibility(View.GONE);
                    erro_layout.setVisibility(View.GONE);

                    initiWidget();
                    break;
                case CustomerUtils.SET_SALER:
                    getDetailData();
                    break;
                case CustomerUtils.SET_CUSTOMER_PUBLIC:
                    // The customer no longer belongs to this member's view after release, so the
                    // screen closes instead of reloading.
                    pub_progress.setVisibility(View.VISIBLE);
                    finish();
                    break;
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equals(REFRESH_CRMCUSTORMDETAIL_ACTION)){
                // The header is rebuilt from the broadcast bean, but the fragments keep the data
                // they were created with.
                detailBean = (CrmCustomerDetailBean) intent.getSerializableExtra("info");
                mHandler.sendEmptyMessage(SET_DETAIL);
            }
        }
    };

    private CustomerScreenBean stateBean;
    /**
     * Expects detailBean and its auth_member_info to be non-null. It recomputes customerFlag and
     * all assignment-row visibility from scratch on each call.
     */
    private void initiWidget() {
        // Falls back to the short name when the full name is null or empty.
        if (detailBean.client_name != null && !detailBean.client_name.equals("")) {
            company_t_name_tv.setText(String.format("%s", detailBean.client_name));
        } else {
            company_t_name_tv.setText(String.format("%s", detailBean.client_short_name));
        }

        int sales_member_id = detailBean.sales_member_id;
        add_personnel_layout.setVisibility(View.VISIBLE);
        released_topublic_layout.setVisibility(View.GONE);
        distribution_personnel_layout.setVisibility(View.GONE);
        // Cleared first so that a refresh that changes the salesman cannot leave the flag from the
        // previous bean.
        customerFlag= false;

        // A positive sales_member_id means the customer is assigned. Example: role 1 and not the
        // salesman hides the related-person row, while roles 2 and 3 always get the release row.
        if (sales_member_id > 0) {// 已分配的客户
            about_personnel_layout.setVisibility(View.VISIBLE);
            head_personnel_layout.setVisibility(View.VISIBLE);
            if (("" + sales_member_id).equals(GlobalVar.UserInfo.member_id)) { // 是当前成员
                customerFlag = true;
                released_topublic_layout.setVisibility(View.VISIBLE);
            }

            if(CrmCustomerUtils.role == 2 || CrmCustomerUtils.role == 3){
                released_topublic_layout.setVisibility(View.VISIBLE);
            }else if(CrmCustomerUtils.role == 1){
                if(!customerFlag) {
                    about_personnel_layout.setVisibility(View.GONE);
                }
            }else{
                about_personnel_layout.setVisibility(View.GONE);
            }
        }else{// 公海
            about_personnel_layout.setVisibility(View.GONE);
            head_personnel_layout.setVisibility(View.GONE);
            if(CrmCustomerUtils.role == 2 || CrmCustomerUtils.role == 3){
                distribution_personnel_layout.setVisibility(View.VISIBLE);
            }else if(CrmCustomerUtils.role == 1){
                distribution_personnel_layout.setVisibility(View.VISIBLE);
                myself_distrivbution_line.setVisibility(View.GONE);
                distribution_personnelson_layout.setVisibility(View.GONE);
            }else{
                add_personnel_layout.setVisibility(View.GONE);
            }
        }

        try {
            // The head person's name comes only from the local member database. When the member is
            // not found the text view keeps whatever it showed before, and every exception here is
            // swallowed.
            Member_id_info member = IMDbHelper.loadMemberById(sales_member_id);
            if (member != null) {
                head_personnel_tv.setText(member.getMember_name());
            } else {
                JSONArray uidArray = new JSONArray();
                JSONObject jobU = new JSONObject();
                try {
                    jobU.put("company_id", detailBean.company_id);
                    jobU.put("member_id", detailBean.sales_member_id);
                    uidArray.put(0, jobU);
                } catch (JSONException e) {
                }
                uidArray.length();
            }
        } catch (Exception e) {
        }

        // Joins business members, then support members, each followed by a comma, and drops the
        // final comma. For example, names A and B plus C give "A,B,C", and no members give an
        // empty label.
        String about_personnel = "";
        if(detailBean.auth_member_info.business_member != null  && detailBean.auth_member_info.business_member.size() >0){
            for (Member_id_info mem:detailBean.auth_member_info.business_member){
                about_personnel = about_personnel + mem.member_name+",";
            }
        }
        if(detailBean.auth_member_info.support_member!= null && detailBean.auth_member_info.support_member.size() > 0){
            for (Member_id_info mem:detailBean.auth_member_info.support_member){
                about_personnel = about_personnel + mem.member_name+",";
            }
        }
        if(!about_personnel.equals("") && about_personnel.length() > 0){
            about_personnel = about_personnel.substring(0,about_personnel.length()-1);
        }
        about_personnel_tv.setText(about_personnel);

        // The status number is compared as a string with each entry's key. The first match is
        // copied into stateBean marked checked and labels the status view. With no match, both
        // stateBean and the label keep their previous values.
        if(detailBean.status > -1){
            List<CustomerScreenBean> cStateList = new ArrayList<>();
            cStateList.addAll(CrmCustomerUtils.getInstance().cStateList);
            if(cStateList.size() > 0){
                for (CustomerScreenBean beans:cStateList){
                    if((""+detailBean.status).equals(beans.key)){
                        stateBean = new CustomerScreenBean();
                        stateBean.key = beans.key;
                        stateBean.name = beans.name;
                        stateBean.subsectors_id = beans.subsectors_id;
                        stateBean.index = beans.index;
                        stateBean.isCheck = true;
                        company_state_tv.setText(""+beans.name);
                        break;
                    }
                }

            }

        }
    }

    /**
     * 初始化View页面
     */
    private void initViewPager() {
        //初始化
        mDragLayout.setOverDrag(false);

        //为mViewPager和mTabs设置数据
        SelectPagerAdapter pagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // With the limit equal to the six tabs, every fragment stays alive, so later calls that
        // reach fragments by index find them created.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        mViewPager.setAdapter(pagerAdapter);
        // The tab strip is attached after the adapter is set so it can read the page titles.
        mTabs.setViewPager(mViewPager);
    }

    /**
     * Every call sends a fresh request, and each successful reply rebuilds the fragments and the
     * pager. Only code 0 leads to pareseJson.
     */
    private void getDetailData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("client_id", client_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                try {
                    // Connectivity is checked when the reply arrives, so an offline failure shows
                    // the network toast instead of the server-error toast.
                    if (!NetworkUtils.isNetworkConnected(getActivity())) { // 判断网络连接
                        Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                    } else if (result == null) {
                        Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                        } catch (Exception e) {
                            // If the body does not parse as it stands, parsing is retried after
                            // removing its first character. A second failure falls to the outer
                            // catch.
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            pub_progress.setVisibility(View.GONE);
                            String jsonData = object.getString("data");
                            Gson gson = new Gson();
                            detailBean = gson.fromJson(jsonData, CrmCustomerDetailBean.class);

                            if(detailBean != null){
                                pareseJson(detailBean);
                            }else{
                                pub_progress.setVisibility(View.GONE);
                                erro_layout.setVisibility(View.VISIBLE);
                            }

                        } else if (object.getInt("code") == 10000) {
                            Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
                        }else if(object.getInt("code") == 24000022){
                            pub_progress.setVisibility(View.GONE);
                            erro_layout.setVisibility(View.VISIBLE);
                            erro_tv.setText(getString(R.string.no_auth));
                            img_right1.setVisibility(View.INVISIBLE);
                            img_right2.setVisibility(View.INVISIBLE);
                            ShowServiceMessage.Show(getActivity(), object.getString("code"));
                        }else {
                            ShowServiceMessage.Show(getActivity(), object.getString("code"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback can run after onDestroy has unbound the views, in which case
                    // pub_progress is null. Any parse or lookup failure otherwise ends on the
                    // error view.
                    if (pub_progress != null) {
                        pub_progress.setVisibility(View.GONE);
                        erro_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds the fragments in the same order as mTitles, passing each the permission sub-object
     * for its tab from detailBean.auth_list. It then sends SET_DETAIL so the header renders on a
     * later pass of the main loop.
     */
    private void pareseJson(CrmCustomerDetailBean bean) {
        mFragments = new ArrayList<>();
        mFragments.add(CrmCustomerDynamicFgm.newInstance(client_id, 0));
        mFragments.add(CrmCustomerDetailFmg.newInstance(client_id, detailBean.auth_list.client_info));
        mFragments.add(CrmCustomerBusinesseFmg.newInstance(client_id, detailBean.auth_list.business));
        mFragments.add(CrmCustomerPactFmg.newInstance(client_id, detailBean.auth_list.contract));
        mFragments.add(CrmCustomerContactsFmg.newInstance(client_id, detailBean.auth_list.contacts));
        mFragments.add(CrmCustomerFileFmg.newInstance(client_id,detailBean.auth_list.attachments));
        initViewPager();
        mHandler.sendEmptyMessage(SET_DETAIL);
    }

    /**
     * Under this EventBus library's convention, a public method named onEvent receives every
     * posted Boolean while the activity is registered, from onResume to onPause. true or false
     * sets the drag layout's touch mode.
     */
    public void onEvent(Boolean isFull) {
        mDragLayout.setTouchMode(isFull);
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
     * Returns this activity as a Context for the helpers and intents below.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * customerFlag is read at tap time to decide whether a position means the five-entry or
     * one-entry menu. The popup is dismissed after any item.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (customerFlag) {
                jumpToOther(position);
            } else {
                switch (position) {
                    case 0:
                        SmalltalkListBean crmBean = new SmalltalkListBean();
                        crmBean.is_crm = 1;
                        crmBean.crmName="销售动态";
                        SmallTaklUtil.getInstance(CRMCustomerDetailActivity.this.getActivity()).whetherToSmalltalk(CRMCustomerDetailActivity.this.getActivity(), crmBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                        break;
                }
            }
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };


    AdapterView.OnItemClickListener shareOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The share payload uses the MEETING expand type with id 0. Its data is built from an
            // empty list of maps.
            ExpandBean expandBean = new ExpandBean();
            expandBean.expand_type = ExpandId.MEETING.getId();
            expandBean.expand_id = 0;
            ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
            try {
                // Any failure while building the data is ignored, leaving expand_data at the
                // bean's default.
                expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(getActivity()).setMaps(listMap);
            } catch (Exception e) {
            }
            switch (position) {
                case 0:
                    SmallTaklUtil.getInstance(CRMCustomerDetailActivity.this.getActivity()).whetherToSmalltalk(CRMCustomerDetailActivity.this.getActivity(), expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                    break;
                case 1:
                    // Position 1 opens the customer-creation screen with no extras.
                    Intent intent = new Intent(getActivity(), CreateCrmCustomerActivity.class);
                    startActivity(intent);
                    break;
            }
            if (popupWindowShare != null) {
                popupWindowShare.dismiss();
            }
        }
    };

    /**
     * Cases 0 to 4 follow the order of createListNew. Cases 1 and 3 need detailBean and do nothing
     * before it loads.
     */
    private void jumpToOther(int possition) { // 进入其他页面
        switch (possition) {
            case 0: // 发送动态
                SmalltalkListBean crmBean = new SmalltalkListBean();
                crmBean.is_crm = 1;
                crmBean.crmName="销售动态";
                SmallTaklUtil.getInstance(CRMCustomerDetailActivity.this).whetherToSmalltalk(CRMCustomerDetailActivity.this, crmBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                break;
            case 1: // 添加联系人
                if (detailBean == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
                intent.putExtra("client_id", client_id);
                // The chosen contact comes back under ADD_CONTENS and is forwarded to the contacts
                // tab.
                startActivityForResult(intent,ADD_CONTENS);
                break;
            case 2:// 新建商机
                Intent intent2 = new Intent(getActivity(), NewCreateBusinessOpportunityActivity.class);
                // client_id is sent here as a string, while the contacts screen receives it as an
                // int.
                intent2.putExtra("client_id",client_id + "");
                startActivity(intent2);
                break;
            case 3:// 添加合同
                if (detailBean == null) {
                    break;
                }
                Intent intent1  = new Intent(getActivity(), NewCreatePactActivity.class);
                CrmCustomerBean crmCustomerBean = new CrmCustomerBean();
                crmCustomerBean.client_id = detailBean.client_id;
                crmCustomerBean.client_short_name = detailBean.client_short_name;
                intent1.putExtra("customer_bean",crmCustomerBean);
                startActivity(intent1);
                break;
            case 4:// 添加附件
                Intent intent3 = new Intent(getActivity(), FileSelectActivity.class);
                intent3.putExtra("CAN_SELECT_MAX", 1);
                // Request code 101 returns the selected file, at most one, to the attachments
                // fragment at index 5.
                startActivityForResult(intent3, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, as from a cancelled picker, are ignored for every request code.
        if (data != null) {
            switch (requestCode) {
                case STATE_CODE_REQUEST:
                    stateBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
                    if(stateBean != null){
                        company_state_tv.setText(stateBean.name);
                    }

                    // The status sent is the index of the displayed label in mStateStr, not
                    // stateBean's key. For example, a label equal to mStateStr[2] sends 2, and a
                    // label matching nothing sends 0.
                    int status = 0;
                    for (int i=0;i<mStateStr.length;i++){
                        if(mStateStr[i].equals(company_state_tv.getText().toString())){
                            status = i;
                            break;
                        }
                    }
                    // The status change goes through the customer-create address together with the
                    // customer's number, names and ID from detailBean.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("client_number", detailBean.client_number);
                    params.put("client_short_name", detailBean.client_short_name);
                    params.put("client_id", detailBean.client_id);
                    params.put("client_name", detailBean.client_name);
                    params.put("status",status);
                    updateStatus(params);
                    break;
                case ADD_CONTENS:
                    ContactsEntity checked_contactsEntity = (ContactsEntity) data.getSerializableExtra("checked_contactsEntity");
                    if(checked_contactsEntity != null){
                        CustomerUtils.getInstance(getActivity()).addContact(detailBean,checked_contactsEntity);
                        try {
                            // Index 4 is the contacts fragment. Any failure, such as fragments not
                            // yet built, is ignored.
                            mFragments.get(4).onActivityResult(requestCode, resultCode, data);
                        }catch (Exception e){}
                    }
                    break;
                case CLEAN_SELECT_PRINCIPAL:// 选择负责人  -- 设置负责人页面返回
                        Member_id_info salesMember = data.getParcelableExtra("member");
                        if(salesMember != null){
                            // A member_id of -20 from the picker is treated as releasing the
                            // customer to the public pool instead of assigning a salesman.
                            if (salesMember.member_id == -20) {
                                CustomerUtils.getInstance(CRMCustomerDetailActivity.this).setCustomer2Public(client_id + "",mHandler);
                            }else {
                                CustomerUtils.getInstance(CRMCustomerDetailActivity.this).setSaler(client_id + "",""+salesMember.getMember_id(), mHandler);
                            }
                        }
                    break;
                case CLEAN_RELATEPERSON:
                    getDetailData();
                    break;
                case 101:
                    // Forwards only when all six fragments exist, so index 5 is the attachments
                    // tab.
                    if (mFragments != null && mFragments.size() == 6 && mFragments.get(5) != null) {
                        mFragments.get(5).onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }

    }

    /**
     * Shows a non-cancellable progress dialog that both callbacks hide. Only a "0" code shows the
     * success toast; other codes and unparsable bodies end silently.
     */
    private void updateStatus(HashMap<String, Object> params) {
        ProgressDialogUtils.showProgress("正在提交...", false, this);

        HttpHelperBean helperBean = new HttpHelperBean<>();
        helperBean.params = params;
        helperBean.url = HttpAddress.CRM_CUSTOMER_CREATE;
        HttpHelpers.xutilsPostRequest(this,helperBean,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                String result = responseInfo.result;
                if(!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject.has("code") && jsonObject.getString("code").equals("0")){
                            ToastUtils.showShort(CRMCustomerDetailActivity.this,"操作成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                ToastUtils.showShort(CRMCustomerDetailActivity.this,"修改失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields first, and then the receiver registered in onCreate is
        // removed so broadcasts stop reaching this instance.
        ButterKnife.unbind(this);
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }
}
