/*
 * Shows one CRM customer's details and saves each edit as soon as it is made. After the view is
 * bound, a request for the customer identified by expand_id fills a shared detailBean. initWdget
 * then copies it into the widgets and only afterwards attaches the text watchers. Every later
 * change, whether typed, picked in a wheel dialog or returned by another activity, updates
 * detailBean and passes it to CustomerUtils.addModifyCustomerDetail. The customer-type picker
 * takes a longer path: the click starts a request, the result comes back as a broadcast to
 * onRefresh, which fills the type lists and posts to mHandler, which then opens the picker.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.ArrayBean;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.ArrayWheelAdapter;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.OnWheelChangedListener;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.WheelTextView;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.WheelView;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.map.MapActivity;
import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ListenerBlocker;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详细页面
 */
public class CrmCustomerDetailFmg extends Fragment {

    /**
     * Bound fields are set by ButterKnife.bind in onViewCreated and nulled by unbind in
     * onDestroyView. Code that runs later from a network or broadcast callback cannot assume they
     * are still set.
     */
    @Bind(R.id.more_content_layout)
    View more_content_layout;
    @Bind(R.id.more_select_im)
    ImageView more_select_im;
    @Bind(R.id.more_select_layout)
    View more_select_layout;
    @Bind(R.id.customer_short_ed)
    EditText customer_short_ed;
    @Bind(R.id.customer_classification_layout)
    View customer_classification_layout;
    @Bind(R.id.customer_classification_tv)
    TextView customer_classification_tv;         //客户分级
    @Bind(R.id.customer_classification_arrows_iv)
    ImageView customer_classification_arrows_iv;
    @Bind(R.id.customer_state_layout)
    View customer_state_layout;
    @Bind(R.id.customer_state_tv)
    TextView customer_state_tv;                   //客户状态
    @Bind(R.id.customer_state_arrows_iv)
    ImageView customer_state_arrows_iv;
    @Bind(R.id.customer_all_ed)
    EditText customer_all_ed;
    @Bind(R.id.contact_phone_number_ed)
    EditText contact_phone_number_ed;               //联系电话
    @Bind(R.id.company_network_ed)
    EditText company_network_ed;                  //公司网络
    @Bind(R.id.customer_profile_ed)
    EditText customer_profile_ed;                  //客户简介
    @Bind(R.id.sales_director_layout)
    View sales_director_layout;
    @Bind(R.id.sales_director_tv)
    TextView sales_director_tv;                      //销售负责人
    @Bind(R.id.sales_director_arrows_iv)
    ImageView sales_director_arrows_iv;
    @Bind(R.id.subordinate_industry_layout)
    View subordinate_industry_layout;
    @Bind(R.id.subordinate_industry_tv)
    TextView subordinate_industry_tv;           //所属行业
    @Bind(R.id.subordinate_industry_arrows_iv)
    ImageView subordinate_industry_arrows_iv;
    @Bind(R.id.subsectors_layout)
    View subsectors_layout;
    @Bind(R.id.subsectors_tv)
    TextView subsectors_tv;                        //二级行业
    @Bind(R.id.subsectors_arrows_iv)
    ImageView subsectors_arrows_iv;
    @Bind(R.id.in_the_area_layout)
    View in_the_area_layout;
    @Bind(R.id.in_the_area_tv)
    TextView in_the_area_tv;                        //所在地区
    @Bind(R.id.in_the_area_arrows_iv)
    ImageView in_the_area_arrows_iv;
    @Bind(R.id.detail_address_layout)
    View detail_address_layout;
    @Bind(R.id.detail_address_tv)
    TextView detail_address_tv;                    //详细地址
    @Bind(R.id.load_include)
    View load_include;
    @Bind(R.id.pub_progress)
    RelativeLayout pub_progress;
    @Bind(R.id.erro_layout)
    LinearLayout erro_layout;
    @Bind(R.id.basetitle_notice_id)
    View basetitle_notice_id;
    @Bind(R.id.erro_tv)
    TextView erro_tv;
    /**
     * Read in initVariable from saved state or arguments, defaulting to 0. A value of 0 blocks
     * loading, while 1 and 2 pick the edit mode in initWdget. Any other value loads data but skips
     * both mode branches.
     */
    private int auth_type;//0-无权限，1-可编辑，2-只读

    /**
     * initWdget calls cancelBlock on it for editable access and setBlock for read-only access. It
     * is not touched for any other access value.
     */
    @Bind(R.id.new_layout)
    ListenerBlocker new_layout;
    @Bind(R.id.detail_address_edit_tv)
    EditText detail_address_edit_tv;//在detail_address_layout界面TextView的下方多了一个修改内容的EditText的view
    @Bind(R.id.customer_num_tv)
    TextView customer_num_tv;//客户编号
    @Bind(R.id.customer_sort_layout)
    LinearLayout customer_sort_layout;//客户类别
    @Bind(R.id.customer_sort_tv)
    TextView customer_sort_tv;
    @Bind(R.id.customer_sort_arrows_iv)
    ImageView customer_sort_arrows_iv;

    /**
     * The customer id that getData sends as client_id. It is -1 when neither saved state nor
     * arguments carry it.
     */
    private int expand_id;
    /**
     * Null until getData parses a reply. After that it is the single record that every edit path
     * changes and hands to addModifyCustomerDetail. initWdget and the text watchers read it, so
     * they must not run before it is set.
     */
    private CrmCustomerDetailBean detailBean;
    private Member_id_info salesMember;

    /**
     * Selects what the wheel dialog's OK button writes back: 0 for customer type, 1 for industry
     * and sub-industry, 2 for province and city. onClick sets it before the picker opens. For
     * customer type the picker opens only after the broadcast round trip, so the value it holds
     * when OK is pressed is what counts.
     */
    private int mStyple;
    /**
     * 客户分类Code
     */
    private final int CLASSIFICATION_CODE_REQUEST = 300;
    /**
     * The current classification, built from detailBean in initWdget and replaced by the picker's
     * result. It is passed to the picker screen under customer_screen.
     */
    private CustomerScreenBean classificationBean;


    /**
     * 客户状态Code
     */
    private final int STATE_CODE_REQUEST = 301;
    /**
     * Stays null when no entry of cStateList matches detailBean.status. Otherwise it holds a copy
     * of the matching entry, marked checked.
     */
    private CustomerScreenBean stateBean;


    /**
     * The request codes 9, 300, 301 and 400 must stay distinct, because onActivityResult routes
     * results by this number alone.
     */
    private static final int REQUEST_CODE_MEMBER_LIST = 9;
    private ContactsEntity checked_contactsEntity;

    private final int STATE_CODE_MAP = 400;
    private String customerShortStr = "";//客户简称
    private String staff_size_id = "";   //客户分级
    private String status = "";          //客户状态
    /**
     * Set to -1 only when the member picker returns member_id -20. The record that gets saved
     * keeps the raw id in detailBean.sales_member_id.
     */
    private int sales_member_id = -1;    //销售负责人, 默认不选为-1
    /**
     * The last type and child type confirmed in the wheel dialog. The child is the empty
     * placeholder ArrayBean when the chosen type has no children.
     */
    ArrayBean customerSortBean;
    ArrayBean customerSortChileBean;
    private String client_number = "";  //客户编号

    /**
     * The last selections from the industry and area pickers, taken by wheel index from the lists
     * passed to showWheelPicker.
     */
    ArrayBean industryBean;
    ArrayBean subBean;
    ArrayBean privenceBean;
    ArrayBean cityBean;

    /**
     * The point returned by MapActivity under the poi key. Its province, city and address are
     * joined to build the shown address.
     */
    MapResultBean mPoiItem;


    /**
     * Created and registered in onViewCreated only when access is granted. It is unregistered and
     * nulled in onDestroyView so that the next view registers a fresh one.
     */
    private CrmBroadReceiver crmCustomerSortBroadReceiver;//客户类别广播

    /**
     * 客户类别数据源
     */
    private ArrayList<ArrayBean> customerSortList = new ArrayList<ArrayBean>();
    /**
     * Parallel to customerSortList: entry i holds the children of type i. onRefresh adds exactly
     * one entry per type, using a single empty ArrayBean when a type has none, so the second wheel
     * can always be indexed by the first wheel's position.
     */
    private ArrayList<ArrayList<ArrayBean>> customerSortChildList = new ArrayList<ArrayList<ArrayBean>>();

    private View mRootView;
    /**
     * Single handler for the bound layouts, chosen by view id. Each case either starts another
     * screen for a result, starts a request, or opens a wheel picker after setting mStyple.
     */
    @OnClick({R.id.more_select_layout, R.id.customer_classification_layout,
            R.id.customer_state_layout, R.id.sales_director_layout, R.id.customer_sort_layout,
            R.id.subordinate_industry_layout, R.id.subsectors_layout, R.id.in_the_area_layout, R.id.detail_address_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.customer_classification_layout:
                // Classification and state open list screens, passing the current bean under
                // customer_screen plus a title. The chosen bean comes back under the same key and
                // is handled in onActivityResult.
                Intent intent_classification = new Intent(getActivity(), CrmCustomerClassificationActivity.class);
                intent_classification.putExtra("customer_screen", classificationBean);
                intent_classification.putExtra("titles", "客户分级");
                startActivityForResult(intent_classification, CLASSIFICATION_CODE_REQUEST);
                break;
            case R.id.customer_state_layout:
                Intent intent_state = new Intent(getActivity(), CrmCustomerStateActivity.class);
                intent_state.putExtra("customer_screen", stateBean);
                intent_state.putExtra("titles", "客户状态");
                startActivityForResult(intent_state, STATE_CODE_REQUEST);
                break;
            case R.id.sales_director_layout:
                // Opens member selection in single-choice mode. The chosen member arrives as a
                // parcelable under the member key, routed by REQUEST_CODE_MEMBER_LIST.
                Intent intent = new Intent(getActivity(),CrmMemberSelectActivity.class);
                intent.putExtra("is_member_single", true);
                intent.putExtra("title" , "选择负责人");
                startActivityForResult(intent, REQUEST_CODE_MEMBER_LIST);
                break;
            case R.id.customer_sort_layout:
                // No dialog opens yet. The request result arrives as a broadcast, onRefresh fills
                // the type lists, and mHandler then opens the picker or just hides the progress
                // dialog.
                mStyple = 0;
                ProgressDialogUtils.showProgress("请求中...", false, getActivity());
                CrmHttpUtils.getInstance(getActivity()).getCustomerSort(getActivity());
                break;
            case R.id.subordinate_industry_layout:
                // Both industry rows open the same two-level picker over the cached industry and
                // sub-industry lists, and it writes the names into both text views.
                mStyple = 1;

                showWheelPicker(CrmCustomerUtils.getInstance().industrys,
                        CrmCustomerUtils.getInstance().subIndustrys,
                        subordinate_industry_tv,subsectors_tv);
                break;
            case R.id.subsectors_layout:
                mStyple = 1;
                showWheelPicker(CrmCustomerUtils.getInstance().industrys,
                        CrmCustomerUtils.getInstance().subIndustrys,
                        subordinate_industry_tv,subsectors_tv);
                break;
            case R.id.in_the_area_layout:
                // The area picker has no second text view, which is why null is passed. Branch 2
                // of the OK handler writes the province and city names into in_the_area_tv as one
                // string.
                mStyple = 2;
                showWheelPicker(CrmCustomerUtils.getInstance().countries,
                        CrmCustomerUtils.getInstance().cities,
                        in_the_area_tv,null);
                break;
            case R.id.detail_address_layout:
                // The map screen returns a point under STATE_CODE_MAP. The address and coordinates
                // are updated from it in onActivityResult.
                Intent intent_map = new Intent(getActivity(),MapActivity.class);
                startActivityForResult(intent_map,STATE_CODE_MAP);
                break;
        }
    }
    /**
     * Bound to the looper of the thread that creates the fragment. msg.what is the request type
     * that onRefresh passes through after filling the type lists.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CrmHttpUtils.LOAD_OK:
                    ProgressDialogUtils.hideProgress();
                    // An empty list means the reply had no types, so a toast is shown in place of
                    // the picker.
                    if (customerSortList != null && customerSortList.size() > 0) {
                        showWheelPicker(customerSortList,customerSortChildList,customer_sort_tv,null);
                    } else {
                        ToastUtils.showShort(getActivity(), "客户类别值为空！");
                    }
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                    ProgressDialogUtils.hideProgress();
                    break;
            }
        }
    };
    /**
     * Arguments are kept with the fragment across recreation, which is how initVariable finds
     * expand_id and auth_type when there is no saved state.
     */
    public static CrmCustomerDetailFmg newInstance(int expand_id , int auth_type) {
        CrmCustomerDetailFmg fragment = new CrmCustomerDetailFmg();
        Bundle args = new Bundle();
        args.putInt("expand_id", expand_id);
        args.putInt("auth_type", auth_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initVariable runs first so that auth_type and expand_id are ready before onViewCreated
        // decides whether to load.
        initVariable(savedInstanceState);
        mRootView = inflater.inflate(R.layout.crm_customer_detail_show_layout,null);
        return mRootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every call below uses bound fields and they are null
        // before this line.
        ButterKnife.bind(this,view);
        // Starts with the loading overlay shown; only a successful load hides it again.
        load_include.setVisibility(View.VISIBLE);
        more_select_layout.setVisibility(View.GONE);
        basetitle_notice_id.setVisibility(View.GONE);
        more_content_layout.setVisibility(View.VISIBLE);
        // Without access, no request is made and the overlay shows the no-access text in place of
        // the spinner.
        if (auth_type==0){//无权限状态
            pub_progress.setVisibility(View.GONE);
            erro_layout.setVisibility(View.VISIBLE);
            erro_tv.setText(getString(R.string.no_auth));
        }else {
            erro_layout.setVisibility(View.GONE);
            // Registered once per view, and only with access, so the customer-type result can
            // reach onRefresh. onDestroyView unregisters it.
            if (crmCustomerSortBroadReceiver==null) {
                crmCustomerSortBroadReceiver = new CrmBroadReceiver(this);
                BroadcastUtils.registerBroadcast(getActivity(), "projectk.act.crm.customer.sort",
                        crmCustomerSortBroadReceiver);
            }
            getData();
        }
    }

    /**
     * Saved state is used only when it contains auth_type. Otherwise both values come from the
     * arguments set by newInstance, defaulting to 0 and -1.
     */
    private void initVariable(Bundle savedInstanceState){
        if (savedInstanceState!=null && savedInstanceState.containsKey("auth_type")){
            auth_type = savedInstanceState.getInt("auth_type",0);
            expand_id = savedInstanceState.getInt("expand_id",-1);
        }else {
            auth_type = getArguments().getInt("auth_type",0);
            expand_id = getArguments().getInt("expand_id",-1);
        }
    }
    /**
     * Called from the getData callback once detailBean is set. It applies the access mode and
     * fills every widget from the bean. The text watchers are attached only after the text is set,
     * so filling the fields does not itself trigger a save.
     */
    private void initWdget(){
        if (auth_type==1){
            new_layout.cancelBlock();
        }else if (auth_type==2){
            new_layout.setBlock();
            // Read-only mode hides all seven arrow icons that mark a row as pickable.
            customer_classification_arrows_iv.setVisibility(View.GONE);
            customer_state_arrows_iv.setVisibility(View.GONE);
            sales_director_arrows_iv.setVisibility(View.GONE);
            subordinate_industry_arrows_iv.setVisibility(View.GONE);
            subsectors_arrows_iv.setVisibility(View.GONE);
            in_the_area_arrows_iv.setVisibility(View.GONE);
            customer_sort_arrows_iv.setVisibility(View.GONE);
        }
        //客户简称
        customer_short_ed.setText(detailBean.client_short_name);
        //客户分级
        classificationBean = new CustomerScreenBean();
        // Built from detailBean so that the classification picker receives the current value. The
        // key is the numeric id turned into text, for example 3 becomes "3".
        classificationBean.name = detailBean.staff_size_name;
        classificationBean.key = detailBean.staff_size_id + "";
        customer_classification_tv.setText(detailBean.staff_size_name);
        //客户状态
        try {
            // Finds the state entry whose key equals status as text, for example status 2 matches
            // key "2". Any exception, such as a null list, is swallowed; that leaves stateBean
            // null and the state text unchanged.
            for (int i = 0; i < CrmCustomerUtils.getInstance().cStateList.size(); i++) {
                if (CrmCustomerUtils.getInstance().cStateList.get(i).key.equals(detailBean.status + "")) {

                    stateBean = new CustomerScreenBean();
                    stateBean.key = CrmCustomerUtils.getInstance().cStateList.get(i).key;
                    stateBean.name = CrmCustomerUtils.getInstance().cStateList.get(i).name;
                    stateBean.subsectors_id = CrmCustomerUtils.getInstance().cStateList.get(i).subsectors_id;
                    stateBean.index = CrmCustomerUtils.getInstance().cStateList.get(i).index;
                    stateBean.isCheck = true;
                    customer_state_tv.setText(stateBean.name);
                }
            }
        } catch (Exception e) {

        }
        //客户全称
        customer_all_ed.setText(detailBean.client_name);
        //联系电话
        contact_phone_number_ed.setText(detailBean.tel);
        //公司网络
        company_network_ed.setText(detailBean.url);
        //客户简介
        if (detailBean.introduction!=null&&!detailBean.introduction.equals("")){
            // An empty or null introduction is shown as the hint 无 rather than as text, so the
            // watcher never treats 无 as an edit.
            customer_profile_ed.setText(detailBean.introduction);
        }else{
            customer_profile_ed.setHint("无");
        }

        // These watchers come after every setText above. Otherwise the initial fill would
        // immediately write the same values back through addModifyCustomerDetail.
        customer_short_ed.addTextChangedListener(new TextChangeListeners(customer_short_ed));
        customer_all_ed.addTextChangedListener(new TextChangeListeners(customer_all_ed));
        contact_phone_number_ed.addTextChangedListener(new TextChangeListeners(contact_phone_number_ed));
        company_network_ed.addTextChangedListener(new TextChangeListeners(company_network_ed));
        customer_profile_ed.addTextChangedListener(new TextChangeListeners(customer_profile_ed));

        //销售负责人
        try {
            // The owner name comes from the local member table by id. If no row is found or the
            // lookup throws, the text stays as it is in the layout.
            Member_id_info memberIdInfo = IMDbHelper.loadMemberById(detailBean.sales_member_id);
            if (memberIdInfo!=null) {
                sales_director_tv.setText(memberIdInfo.getMember_name());
            }
        }catch (Exception e){

        }
        //所属行业,二级行业
        subordinate_industry_tv.setText(detailBean.industry_name);
        subsectors_tv.setText(detailBean.subsectors_name);
        //所在地区
        in_the_area_tv.setText(detailBean.province_name + " " + detailBean.city_name);
        //详细地址
        detail_address_tv.setText(detailBean.address_detail);
        // detail_address_tv shows the map-picked address_detail. This edit field holds the
        // free-text address and has its own watcher.
        detail_address_edit_tv.setText(detailBean.address);
        detail_address_edit_tv.addTextChangedListener(new TextChangeListeners(detail_address_edit_tv));
        customer_num_tv.setText(detailBean.client_number + "");

        /**
         * 客户类别
         */
        String customerSortStr = "";
        // Type and child type are joined with a space. "A" and "B" give "A B", a null child gives
        // "A", and a null type with child "B" gives " B".
        if (detailBean.client_type_name != null){
            customerSortStr = detailBean.client_type_name;
        }

        if (detailBean.client_child_type_name != null){
            customerSortStr += " " + detailBean.client_child_type_name;
        }
        customer_sort_tv.setText("" + customerSortStr);


    }
    /**
     * Posts the login token to the client-number endpoint and stores data.client_number in
     * client_number when code is 0. Any other status, code or parse error leaves client_number
     * unchanged. No widget is updated here.
     */
    private void getCustomerNum(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_CLIENT_NUMBER;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>(){
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                LogUtils.messageLog("CRM_CUSTOMER_CLIENT_NUMBER",jsonStr);
                if (status.getCode() == 200) {
                    if (jsonStr != null) {
                        try {

                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonStr);
                            } catch (JSONException e) {
                                // If the body is not valid JSON, the parse is retried once without
                                // its first character. A second failure goes to the outer catch.
                                jsonObject = new JSONObject(jsonStr.substring(1));
                            }
                            if (jsonObject.getInt("code") == 0) {
                                String jsondata = jsonObject.getString("data");
                                if (jsondata != null && !jsondata.equals("")) {
                                    JSONObject object = new JSONObject(jsondata);
                                    client_number = object.getString("client_number");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Null data is ignored for every request code, which is what a cancelled screen usually
     * returns. Each case updates the shown text first and saves detailBean only when the new id
     * differs from the stored one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            switch (requestCode) {
                case REQUEST_CODE_MEMBER_LIST:    //选择负责人
                    try {
                        salesMember = (Member_id_info)data.getParcelableExtra("member");
                        if (salesMember != null) {
                            int memberId = salesMember.member_id;
                            // member_id -20 clears the shown owner to 无 and resets sales_member_id
                            // to -1. detailBean still receives -20, so the saved record carries
                            // that value.
                            if (memberId == -20) {
                                salesMember = null;
                                sales_member_id = -1;
                                sales_director_tv.setText("无");
                            } else {
                                sales_director_tv.setText(salesMember.getMember_name());
                            }
                            if (detailBean.sales_member_id!=memberId){
                                detailBean.sales_member_id = memberId;
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case CLASSIFICATION_CODE_REQUEST:   //客户分级
                    try {
                        classificationBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
                        if (classificationBean != null) {
                            customer_classification_tv.setText(classificationBean.name);
                            // Integer.valueOf throws on a non-numeric key. The catch below then
                            // skips the save, so the new name is shown but not saved.
                            if (detailBean.staff_size_id!=Integer.valueOf(classificationBean.key)) {
                                detailBean.staff_size_id = Integer.valueOf(classificationBean.key);
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case STATE_CODE_REQUEST:            //客户状态
                    try {
                        stateBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
                        if(stateBean != null) {
                            customer_state_tv.setText(stateBean.name);
                            if (detailBean.status!=Integer.valueOf(stateBean.key)) {
                                detailBean.status = Integer.valueOf(stateBean.key);
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
                // The address is the province, city and address joined with no separator, skipping
                // any part that is null or the text null. For example, parts P, null and A give
                // PA.
                case STATE_CODE_MAP:                //详细地址
                    try {
                        mPoiItem = data.getParcelableExtra("poi");
                        if (mPoiItem != null) {
                            StringBuilder sb = new StringBuilder();
                            if (mPoiItem.getProvince() != null && !mPoiItem.getProvince().equals("null")) {
                                sb.append(mPoiItem.getProvince());
                            }
                            if (mPoiItem.getCity() != null && !mPoiItem.getCity().equals("null")) {
                                sb.append(mPoiItem.getCity());
                            }
                            if (mPoiItem.getAddress() != null && !mPoiItem.getAddress().equals("null")) {
                                sb.append(mPoiItem.getAddress());
                            }
                            detail_address_tv.setText(sb.toString());
                            // Only a changed address is saved. Coordinates go through
                            // PointConvertUtil.convert2BD, with index 0 as longitude and index 1
                            // as latitude. If that throws, the new address is still saved with the
                            // old coordinates.
                            if (!sb.toString().equals(detailBean.address_detail)){
                                detailBean.address_detail = sb.toString();
                                try {
                                    detailBean.longitude = "" + PointConvertUtil.convert2BD(mPoiItem.getLongitude(), mPoiItem.getLatitude())[0];
                                    detailBean.latitude = "" + PointConvertUtil.convert2BD(mPoiItem.getLongitude(), mPoiItem.getLatitude())[1];
                                }catch (Exception e){}
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }

                        }

                    } catch (Exception e) {
                    }

                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Shows a bottom dialog with two linked wheels. The first wheel lists the top-level items; the
     * second lists the children of whichever top item is selected, taken from cities at the same
     * index. mStyple, read when OK is pressed, decides how the picks are written back. sonview may
     * be null because only branch 1 uses it.
     */
    @SuppressLint("SimpleDateFormat")
    private void showWheelPicker(final ArrayList<ArrayBean> countries, final ArrayList<ArrayList<ArrayBean>> cities,
                                   final TextView pview,final TextView sonview) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window is sized and before setContentView, so the custom
        // layout replaces the default alert content. The width is then stretched to the full
        // screen width.
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mybottom_test); // 添加动画
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = size.x; // 宽度设置为屏幕宽度
        p.alpha = 1.0f; // 设置本身透明度
        window.setAttributes(p); // 设置生效
        dlg.show();

        window.setContentView(R.layout.wheelview_dialog);
        final WheelTextView country = (WheelTextView) window.findViewById(R.id.province);
        country.setVisibleItems(3);
        country.setAdapter(new ArrayWheelAdapter(countries));
        country.setSingleLine();
        country.setEllipsize(TextUtils.TruncateAt.END);
        final WheelTextView city = (WheelTextView) window.findViewById(R.id.city);
        city.setVisibleItems(3);
        city.setSingleLine();
        city.setEllipsize(TextUtils.TruncateAt.END);

        // 联动
        country.addChangingListener(new OnWheelChangedListener() {
            // When the first wheel moves to index n, the second wheel gets the list cities[n] and
            // is centred on its middle item; for example, 5 children put it at index 2. Both
            // overloads do the same, so either wheel type triggers the update.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(cities!=null && cities.size() >0){
                    if(cities.get(newValue) !=null){
                        city.setAdapter(new ArrayWheelAdapter((cities.get(newValue))));
                        city.setCurrentItem(cities.get(newValue).size() /2 );
                    }
                }
            }

            @Override
            public void onChanged(WheelTextView wheel, int oldValue, int newValue) {
                if(cities!=null && cities.size() >0){
                    if(cities.get(newValue) !=null){
                        city.setAdapter(new ArrayWheelAdapter((cities.get(newValue))));
                        city.setCurrentItem(cities.get(newValue).size() /2 );
                    }
                }
            }

        });

        // Half a second after opening, both wheels are moved to index 1. The second wheel has no
        // adapter until the first wheel's change listener sets one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                country.setCurrentItem(1);
                city.setCurrentItem(1);
            }
        }, 500);

        RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both indexes are read when OK is pressed. The child comes from the list at
                    // the first wheel's current index, which matches what the linked second wheel
                    // shows.
                    if (mStyple==1){//行业
                        industryBean = countries.get(country.getCurrentItem());
                        subBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                        //所属行业和二级行业
                        pview.setText(industryBean.name);
                        sonview.setText(subBean.name);

                        try{
                            //行业的id和customer的字段对应
                            if (!industryBean.provinceId.equals(detailBean.industry_id+"") || !subBean.cityId.equals(detailBean.subsectors_id+"")){
                                // The ids are compared as text and stored through Double, so a key
                                // such as "12.0" becomes 12. A change to either the industry or
                                // the sub-industry triggers one save.
                                detailBean.industry_id = new Double(industryBean.provinceId).intValue();
                                detailBean.subsectors_id = new Double(subBean.cityId).intValue();
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    else if (mStyple==2){//地区
                        privenceBean = countries.get(country.getCurrentItem());
                        cityBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                        pview.setText(privenceBean.name + " " + cityBean.name);
                        try{
                            //地区的id和customer的字段对应
                            if (!privenceBean.provinceId.equals(detailBean.province_id+"") || !cityBean.cityId.equals(detailBean.city_id+"")){
                                // The province id goes through Double like the industry ids, while
                                // city_id takes cityId unchanged.
                                detailBean.province_id = new Double(privenceBean.provinceId).intValue();
                                detailBean.city_id = cityBean.cityId;
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if (mStyple==0){//客户类别
                        String pviewStr = "";
                        // For customer type, either list may be empty, so each level is read only
                        // if present. The placeholder child of a type without children has a null
                        // name and adds nothing, so the text is just the type name.
                        if (countries!=null && countries.size()>0){
                            customerSortBean = countries.get(country.getCurrentItem());
                            pviewStr = customerSortBean.name;
                        }


                        if(cities!=null && cities.size() >0 && cities.get(country.getCurrentItem())!=null) {
                            customerSortChileBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                            if (customerSortChileBean.name!=null){
                                pviewStr+=" "+customerSortChileBean.name;
                            }
                        }
                        pview.setText(""+pviewStr);
                        try{
                            //客户类型的id和customer的字段对应
                            if (!(customerSortBean.client_type_id+"").equals(detailBean.client_type_id+"") || !(customerSortChileBean.client_type_id+"").equals(detailBean.client_child_type_id+"")){
                                // The save runs if either id differs from detailBean. If either
                                // bean is null, the comparison throws, the catch prints the trace
                                // and nothing is saved.
                                detailBean.client_type_id = ""+customerSortBean.client_type_id;
                                detailBean.client_child_type_id = ""+customerSortChileBean.client_type_id;
                                CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
                // Failures in any branch are swallowed, so the dialog closes whether or not
                // anything was saved.
                dlg.cancel();
            }
        });

        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO); // 取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
    /**
     * Fetches the customer by expand_id. A code 0 reply with data replaces detailBean, hides the
     * loading overlay and fills the widgets. Being offline, a non-zero code, a null bean or a
     * parse failure shows the error layout. A null body while online changes nothing beyond hiding
     * the spinner.
     */
    private void getData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("client_id",expand_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_DETAIL;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>(){
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                // While the views are bound, the spinner hides on every reply, success or not.
                if (pub_progress == null) {
                    // After onDestroyView unbinds, the fields are null, so a reply that arrives
                    // late returns here before touching any view.
                    return;
                }
                pub_progress.setVisibility(View.GONE);
                LogUtils.erroLog("CRM_CUSTOMER_DETAIL",result);
                try {
                    // Connectivity is checked before the body, so the error layout is shown when
                    // offline even if a body arrived.
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        erro_layout.setVisibility(View.VISIBLE);
                    } else if (result != null) {
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                        }catch (Exception e){
                            object = new JSONObject(result.substring(1));
                        }
                        // Gson maps the data text onto CrmCustomerDetailBean. A null result shows
                        // the error layout and leaves the loading overlay in place.
                        if (object.getInt("code") == 0) {
                            String jsonData = object.getString("data");
                            Gson gson = new Gson();
                            CrmCustomerDetailBean detailBeans = gson.fromJson(jsonData, CrmCustomerDetailBean.class);
                            if(detailBeans!=null) {
                                load_include.setVisibility(View.GONE);
                                detailBean = detailBeans;
                                initWdget();
                            }else {
                                erro_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            erro_layout.setVisibility(View.VISIBLE);
                            if (object.getInt("code") == 10000) {

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    erro_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unbinding first clears the view fields. The receiver is then unregistered and nulled, so no
     * broadcast reaches onRefresh meanwhile and the next onViewCreated registers a fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BroadcastUtils.unRegister(getActivity(),crmCustomerSortBroadReceiver);
        crmCustomerSortBroadReceiver = null;
    }

    /**
     * One watcher per edit field, told apart by identity against the bound fields. After each
     * change the trimmed text is copied into its detailBean field and saved, unless it is blank or
     * equal to the stored value. Typing " Acme " over "Acme" saves nothing, and clearing a field
     * keeps the old value in detailBean.
     */
    class TextChangeListeners implements TextWatcher{
        EditText mEdit;
        public TextChangeListeners(EditText edittext){
            mEdit = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                boolean flag = false;
                if (mEdit==customer_short_ed){//客户简称
                    if (!s.toString().trim().equals("")&&!s.toString().trim().equals(detailBean.client_short_name)){
                        detailBean.client_short_name = s.toString().trim();
                        flag = true;
                    }
                }else if (mEdit==customer_all_ed){//客户全称
                    if (!s.toString().trim().equals("") && !s.toString().trim().equals(detailBean.client_name)){
                        detailBean.client_name = s.toString().trim();
                        flag = true;
                    }
                }else if (mEdit==contact_phone_number_ed){//联系电话
                    if (!s.toString().trim().equals("") && !s.toString().trim().equals(detailBean.tel)){
                        detailBean.tel = s.toString().trim();
                        flag = true;
                    }
                }else if (mEdit==company_network_ed){//公司网络
                    if (!s.toString().trim().equals("") && !s.toString().trim().equals(detailBean.url)){
                        detailBean.url = s.toString().trim();
                        flag = true;
                    }
                }else if (mEdit==customer_profile_ed){//客户简介
                    if (!s.toString().trim().equals("") && !s.toString().trim().equals(detailBean.introduction)){
                        detailBean.introduction = s.toString().trim();
                        flag = true;
                    }
                }else if (mEdit==detail_address_edit_tv){//详细地址
                    if (!s.toString().trim().equals("") && !s.toString().trim().equals(detailBean.address)){
                        detailBean.address = s.toString().trim();
                        flag = true;
                    }
                }
                // Only one field can match per call, so every keystroke that changes a stored
                // value saves the whole record once.
                if (flag){
                    CustomerUtils.getInstance(getActivity()).addModifyCustomerDetail(detailBean);
                }
            }catch (Exception e){
            }
        }
    }
    /**
     * Handles the customer-type broadcast. When the extra is a CrmUtilBean holding a JSON text, it
     * rebuilds both type lists from scratch and copies client_type_name into name for display. For
     * example, [{A, child [a1, a2]}, {B, no child}] gives types [A, B] and children [[a1, a2],
     * [empty]]. The message is posted whether or not the payload was text.
     */
    public void onRefresh(Intent intent){
        Object object =  intent.getExtras().get("projectk.act.crm.customer.sort");
        if(object instanceof CrmUtilBean){
            CrmUtilBean crmUtilBean = (CrmUtilBean)object;
            if(crmUtilBean!=null) {
                int load_type = crmUtilBean.getRequest_type();
                if ((crmUtilBean.getO() instanceof String)) {
                    List<ArrayBean> listArray = JSON.parseArray((String) crmUtilBean.getO(), ArrayBean.class);
                    // Clearing before the parse result is checked means an empty or null array
                    // leaves both lists empty, which LOAD_OK then reports with a toast.
                    customerSortList.clear();
                    customerSortChildList.clear();
                    if (listArray != null && listArray.size() > 0) {
                        for (ArrayBean arrayBean1 : listArray) {
                            if (arrayBean1.child != null && arrayBean1.child.size() > 0) {
                                ArrayList<ArrayBean> listArray1 = new ArrayList<ArrayBean>();
                                for (ArrayBean child_n : arrayBean1.child) {
                                    // The child's display name is taken from client_type_name,
                                    // because the OK handler of the picker reads name.
                                    child_n.name = child_n.client_type_name;
                                    listArray1.add(child_n);
                                }
                                customerSortChildList.add(listArray1);
                            } else {
                                ArrayList<ArrayBean> listArray1 = new ArrayList<ArrayBean>();
                                listArray1.add(new ArrayBean());
                                customerSortChildList.add(listArray1);
                            }
                            arrayBean1.name = arrayBean1.client_type_name;
                            customerSortList.add(arrayBean1);
                        }
                    }
                }
                // The request type picks the handler branch. LOAD_OK opens the picker with the lists
                // just built, LOAD_ERROR only hides the progress dialog, and any other value leaves the
                // dialog showing.
                mHandler.sendEmptyMessage(load_type);
            }
        }
    }
}
