/*
 * Collects the data for a new CRM customer and submits it. onCreate binds the views, starts the
 * client-number request and prefills fields from an optional contact or clue extra. Each clickable
 * row either opens another activity, whose result onActivityResult stores in a bean field, or
 * opens a two-column wheel dialog, whose OK button writes beans chosen by mStyple. The customer
 * sort options come in through onRefresh, which rebuilds two lists aligned by index and then
 * signals mHandler to open the picker. The confirm button runs initData, which checks the required
 * choices and then posts everything in one encrypted request.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.clue.ClueToCustomer;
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
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCrmCustomerActivity extends BaseActivity {
    @Bind(R.id.more_content_layout)
    View more_content_layout;
    @Bind(R.id.more_select_im)
    ImageView more_select_im;
    @Bind(R.id.more_select_layout)
    View more_select_layout;
    @Bind(R.id.customer_short_ed)
    View customer_short_ed;
    @Bind(R.id.customer_classification_layout)
    View customer_classification_layout;
    @Bind(R.id.customer_classification_tv)
    TextView customer_classification_tv;
    @Bind(R.id.customer_state_layout)
    View customer_state_layout;
    @Bind(R.id.customer_state_tv)
    TextView customer_state_tv;
    @Bind(R.id.customer_all_ed)
    EditText customer_all_ed;
    @Bind(R.id.contact_phone_number_ed)
    EditText contact_phone_number_ed;
    @Bind(R.id.company_network_ed)
    EditText company_network_ed;
    @Bind(R.id.customer_profile_ed)
    EditText customer_profile_ed;
    @Bind(R.id.sales_director_layout)
    View sales_director_layout;
    @Bind(R.id.sales_director_tv)
    TextView sales_director_tv;
    @Bind(R.id.subordinate_industry_layout)
    View subordinate_industry_layout;
    @Bind(R.id.subordinate_industry_tv)
    TextView subordinate_industry_tv;
    @Bind(R.id.subsectors_layout)
    View subsectors_layout;
    @Bind(R.id.subsectors_tv)
    TextView subsectors_tv;
    @Bind(R.id.in_the_area_layout)
    View in_the_area_layout;
    @Bind(R.id.in_the_area_tv)
    TextView in_the_area_tv;
    @Bind(R.id.detail_address_layout)
    View detail_address_layout;
    @Bind(R.id.detail_address_tv)
    View detail_address_tv;
    @Bind(R.id.detail_address_edit_tv)
    EditText detail_address_edit_tv;
    @Bind(R.id.new_scroll)
    ScrollView new_scroll;
    @Bind(R.id.customer_sort_layout)
    LinearLayout customer_sort_layout;
    @Bind(R.id.customer_sort_tv)
    TextView customer_sort_tv;
    /**
     * These request codes and REQUEST_CODE_MEMBER_LIST are passed to startActivityForResult, and
     * onActivityResult tells the replies apart by them.
     */
    private final int CLASSIFICATION_CODE_REQUEST = 300;
    private final int STATE_CODE_REQUEST = 301;
    private final int STATE_CODE_MAP = 400;
    /**
     * True while more_content_layout is visible, and showOrdimissMoreLayout flips it on every
     * click.
     */
    private boolean moreFlag = false;

    /**
     * Set from the classification picker's result. initData requires it non-null with a non-empty
     * key, and that key becomes staff_size_id.
     */
    private CustomerScreenBean classificationBean;
    /**
     * Set from the state picker's result. Its key becomes status, under the same rule as
     * classificationBean.
     */
    private CustomerScreenBean stateBean;
    private String customerShortStr = "";
    private String staff_size_id = "";
    private String status = "";
    private ContactsEntity checked_contactsEntity;
    /**
     * The member picked in CrmMemberSelectActivity. If it is set, initData uses its id in place of
     * sales_member_id.
     */
    private Member_id_info salesMember;
    private static final int REQUEST_CODE_MEMBER_LIST = 9;
    /**
     * Starts at -1 and is overwritten by the logged-in user's id in initWdget, or by the clue's
     * sales id. It is sent as it stands unless salesMember is set.
     */
    private int sales_member_id = -1;
    /**
     * Stays empty until getCustomerNum's response arrives, and initData refuses to submit while it
     * is empty.
     */
    private String client_number = "";
    /**
     * privenceBean and cityBean come from the area picker (mStyple 2), industryBean and subBean
     * from the industry picker (mStyple 1), and each pair is sent only when both halves are set.
     */
    ArrayBean privenceBean;
    ArrayBean cityBean;
    ArrayBean industryBean;
    ArrayBean subBean;
    MapResultBean mPoiItem;
    /**
     * Index i of customerSortChildList holds the child options of entry i of customerSortList, so
     * the two lists must always grow together.
     */
    private ArrayList<ArrayBean> customerSortList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayBean>> customerSortChildList = new ArrayList<>();
    ArrayBean customerSortBean;
    ArrayBean customerSortChileBean;
    ClueToCustomer clueToCustomer;
    private CrmBroadReceiver crmCustomerSortBroadReceiver;

    /**
     * Single click entry point for the nine rows. Some open activities for a result and others
     * open the wheel picker after setting mStyple.
     */
    @OnClick({R.id.more_select_layout, R.id.customer_classification_layout, R.id.customer_state_layout, R.id.sales_director_layout, R.id.subordinate_industry_layout, R.id.subsectors_layout, R.id.in_the_area_layout, R.id.detail_address_layout, R.id.customer_sort_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_select_layout:
                showOrdimissMoreLayout();
                break;
            case R.id.customer_classification_layout:
                Intent intent1 = new Intent(getActivity(), CrmCustomerClassificationActivity.class);
                intent1.putExtra("customer_screen", classificationBean);
                intent1.putExtra("titles", "客户分级");
                startActivityForResult(intent1, CLASSIFICATION_CODE_REQUEST);// 客户分级Code值
                break;
            case R.id.customer_state_layout:
                Intent intent2 = new Intent(getActivity(), CrmCustomerStateActivity.class);
                intent2.putExtra("customer_screen", stateBean);
                intent2.putExtra("titles", "客户状态");
                startActivityForResult(intent2, STATE_CODE_REQUEST);// 客户状态Code值
                break;
            case R.id.sales_director_layout:
                Intent intent = new Intent(getActivity(), CrmMemberSelectActivity.class);
                intent.putExtra("is_member_single", true);
                intent.putExtra("title", "选择负责人");
                startActivityForResult(intent, REQUEST_CODE_MEMBER_LIST);
                break;
            case R.id.customer_sort_layout:
                // mStyple is set before the request because the picker opens later from mHandler,
                // once the sort list has arrived.
                mStyple = 0;
                //客户分类
                ProgressDialogUtils.showProgress("请求中...", false, CreateCrmCustomerActivity.this);
                CrmHttpUtils.getInstance(CreateCrmCustomerActivity.this).getCustomerSort(CreateCrmCustomerActivity.this);
                break;
            case R.id.subordinate_industry_layout:
                mStyple = 1;
                // Both industry rows open the same picker, which fills both text views at once.
                showWheelPicker(CrmCustomerUtils.getInstance().industrys, CrmCustomerUtils.getInstance().subIndustrys, subordinate_industry_tv, subsectors_tv);
                break;
            case R.id.subsectors_layout:
                mStyple = 1;
                showWheelPicker(CrmCustomerUtils.getInstance().industrys, CrmCustomerUtils.getInstance().subIndustrys, subordinate_industry_tv, subsectors_tv);
                break;
            case R.id.in_the_area_layout:
                mStyple = 2;
                // No child view is passed for the area row, because the mStyple 2 branch writes
                // the province and the city into pview alone.
                showWheelPicker(CrmCustomerUtils.getInstance().countries, CrmCustomerUtils.getInstance().cities, in_the_area_tv, null);
                break;
            case R.id.detail_address_layout:
                Intent intentMap = new Intent(getActivity(), MapActivity.class);
                startActivityForResult(intentMap, STATE_CODE_MAP);// 地图选点Code值
                break;
            default:
                break;
        }
    }

    /**
     * Selects what the picker's OK button stores: 0 is customer sort, 1 is industry, 2 is area. It
     * is read when OK is pressed, so it must hold the value for the open dialog.
     */
    private int mStyple;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * messages from onRefresh are handled there. msg.what is the request type carried in the
     * broadcast.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CrmHttpUtils.LOAD_OK:
                    ProgressDialogUtils.hideProgress();
                    // LOAD_OK opens the customer sort picker when the list has entries and otherwise
                    // shows a toast. LOAD_ERROR only closes the progress dialog.
                    if (customerSortList != null && customerSortList.size() > 0) {
                        showWheelPicker(customerSortList, customerSortChildList, customer_sort_tv, null);
                    } else
                        ToastUtils.showShort(CreateCrmCustomerActivity.this, "客户类别值为空！");
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                    ProgressDialogUtils.hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.crm_create_customer_layout);
        super.onCreate(savedInstanceState);
        // The fields must be bound here, after the layout is set and before initWdget, which uses
        // them.
        ButterKnife.bind(this);

        // The request runs asynchronously, so client_number is still empty when initWdget runs.
        getCustomerNum();
        initWdget();
    }

    private void initWdget() {
        // The null check keeps the receiver from being registered twice for the same activity
        // instance.
        if (crmCustomerSortBroadReceiver == null) {
            crmCustomerSortBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(this, "projectk.act.crm.customer.sort", crmCustomerSortBroadReceiver);
        }
        // If the industry, sub-industry or country data is empty, parsing is posted to the main
        // looper with zero delay, so it runs after the current message rather than inline.
        if (CrmCustomerUtils.getInstance().industrys == null || CrmCustomerUtils.getInstance().industrys.size() <= 0
                || CrmCustomerUtils.getInstance().subIndustrys == null || CrmCustomerUtils.getInstance().subIndustrys.size() <= 0
                || CrmCustomerUtils.getInstance().countries == null || CrmCustomerUtils.getInstance().countries.size() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrmCustomerUtils.getInstance().pareseCityContry();
                    CrmCustomerUtils.getInstance().pareseIndustry();
                }
            }, 0);

        }
        // Defaults the owner to the logged-in user. A missing or non-numeric member_id makes
        // Integer.valueOf throw, which leaves sales_member_id at -1 and the owner text unchanged.
        try {
            sales_member_id = Integer.valueOf(GlobalVar.UserInfo.member_id);
            sales_director_tv.setText(GlobalVar.UserInfo.member_name);
        } catch (Exception e) {
        }
        more_select_layout.setVisibility(View.VISIBLE);
        // Both extras may be present, and the clue is applied second, so its phone and short name
        // replace the contact's.
        checked_contactsEntity = (ContactsEntity) getIntent().getSerializableExtra("checked_contactsEntity");
        clueToCustomer = (ClueToCustomer) getIntent().getSerializableExtra("clueToCustomer");
        setTitle(getString(R.string.create_customer));
        try {
            // textOf turns null values into empty text. The company name fills both the short-name
            // and the full-name fields.
            if (checked_contactsEntity != null) {
                contact_phone_number_ed.setText(textOf(checked_contactsEntity.mobile));
                ((EditText) customer_short_ed).setText(textOf(checked_contactsEntity.company_name));
                customer_all_ed.setText(textOf(checked_contactsEntity.company_name));
            }
        } catch (Exception e) {
        }
        try {
            if (clueToCustomer != null) {
                contact_phone_number_ed.setText(textOf(clueToCustomer.getPhone()));
                ((EditText) customer_short_ed).setText(textOf(clueToCustomer.getCompanyName()));
                // An exception anywhere in this block skips the rest of it, including the address.
                // With a null sales id the default owner is kept.
                if (clueToCustomer.getSalesId() != null) {
                    sales_member_id = Integer.valueOf(clueToCustomer.getSalesId() + "");
                }
                // When the clue has a sales id but its name is null, empty or the text "null", the
                // name is looked up in the local member store. For example, id 57 with name "null"
                // shows member 57's stored name, unless that member is missing or stored as "未知",
                // in which case the owner falls back to the logged-in user.
                if ((clueToCustomer.getSalesName() == null || clueToCustomer.getSalesName().equals("") || clueToCustomer.getSalesName().equals("null")) && clueToCustomer.getSalesId() != null) {
                    Member_id_info tempMember = IMDbHelper.loadMemberById(sales_member_id);
                    if (tempMember != null && !tempMember.getMember_name().equals("未知")) {
                        sales_director_tv.setText(tempMember.getMember_name() + "");
                    } else {
                        sales_member_id = Integer.valueOf(GlobalVar.UserInfo.member_id);
                        sales_director_tv.setText(GlobalVar.UserInfo.member_name);
                    }
                } else if (clueToCustomer.getSalesId() != null) {
                    sales_director_tv.setText(clueToCustomer.getSalesName() + "");
                }
                detail_address_edit_tv.setText(textOf(clueToCustomer.getAddress()));
            }
        } catch (Exception e) {
        }
        // The title bar's right button is the only trigger for submission.
        setRightButtonListener(R.drawable.icon_btn_confrim_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * Null becomes empty text, and anything else goes through string concatenation, so Integer 5
     * becomes "5".
     */
    private static String textOf(Object value) {
        return value == null ? "" : value + "";
    }

    /**
     * The checks run in this order: client number, classification, state, short name. The first
     * one that fails shows its toast and returns before any progress dialog or request.
     */
    private void initData() {
        if (client_number == null || client_number.equals("")) {
            Toast.makeText(getActivity(), "客户编号无", Toast.LENGTH_SHORT).show();
            return;
        }
        customerShortStr = ((EditText) customer_short_ed).getText().toString();
        String customerAllStr = customer_all_ed.getText().toString();// 客户全称
        if (classificationBean != null) {
            staff_size_id = classificationBean.key;
            if (staff_size_id.equals("")) {
                Toast.makeText(getActivity(), "请选择客户分级", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getActivity(), "请选择客户分级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (stateBean != null) {
            status = stateBean.key;
            if (status.equals("")) {
                Toast.makeText(getActivity(), "请选择客户状态", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getActivity(), "请选择客户状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // A member picked in this session wins over the default or clue owner. If the member was
        // cleared, salesMember is null and -1 stays.
        if (salesMember != null) {
            sales_member_id = salesMember.getMember_id();
        }
        // Only the short name is required, and the full name may be sent empty.
        if (customerShortStr.equals("")) {
            Toast.makeText(getActivity(), "请填写客户全程", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialogUtils.showProgress("提交中...", false, this);
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("token", Login_util.getInstance().getToken(getActivity()));
        itemMap.put("client_id", "");
        itemMap.put("client_number", client_number);
        itemMap.put("client_short_name", customerShortStr);
        itemMap.put("client_name", customerAllStr);
        itemMap.put("sales_member_id", sales_member_id);
        itemMap.put("status", status);

        // The area is sent only as a full pair, so a picker choice that set only one half sends
        // neither.
        if (privenceBean != null && cityBean != null) {
            itemMap.put("province_id", privenceBean.provinceId);
            itemMap.put("city_id", cityBean.cityId);
        }
        if (industryBean != null && subBean != null) {
            itemMap.put("industry_id", industryBean.provinceId);
            itemMap.put("subsectors_id", subBean.cityId);
        }

        itemMap.put("staff_size_id", staff_size_id);
        itemMap.put("introduction", customer_profile_ed.getText().toString());
        itemMap.put("tel", contact_phone_number_ed.getText().toString());
        itemMap.put("url", company_network_ed.getText().toString());
        if (checked_contactsEntity != null)
            itemMap.put("contacts_id", checked_contactsEntity.salescrm_contacts_id);


        // convert2BD returns longitude at index 0 and latitude at index 1. If it throws, both
        // coordinates are left out but address_detail is still sent.
        if (mPoiItem != null) {
            try {
                double[] bdDouble = PointConvertUtil.convert2BD(mPoiItem.getLongitude(), mPoiItem.getLatitude());
                itemMap.put("present_latitude", bdDouble[1]);
                itemMap.put("present_longitude", bdDouble[0]);
            } catch (Exception e) {
            }
            // Province, city and address are joined with no separator, and a part that is null or
            // the literal text "null" is skipped, the same rule onActivityResult uses for display.
            StringBuilder sb = new StringBuilder();
            if (mPoiItem.getProvince() != null && !mPoiItem.getProvince().equals("null"))
                sb.append(mPoiItem.getProvince());
            if (mPoiItem.getCity() != null && !mPoiItem.getCity().equals("null"))
                sb.append(mPoiItem.getCity());
            if (mPoiItem.getAddress() != null && !mPoiItem.getAddress().equals("null"))
                sb.append(mPoiItem.getAddress());
            itemMap.put("address_detail", sb.toString());
        }
        // address always comes from the editable field, while address_detail is present only when
        // a map point was picked.
        itemMap.put("address", detail_address_edit_tv.getText().toString());
        // "0" is sent for the type and the child type when no customer sort was picked.
        itemMap.put("client_type_id", customerSortBean == null ? "0" : customerSortBean.client_type_id);
        itemMap.put("client_child_type_id", customerSortChileBean == null ? "0" : customerSortChileBean.client_type_id);

        HttpHelperBean comBean = new HttpHelperBean();
        comBean.params = itemMap;
        comBean.url = HttpAddress.CRM_CUSTOMER_CREATE;
        HttpHelpers.aqueryPostRequestEncrypt(CreateCrmCustomerActivity.this, comBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                LogUtils.messageLog("CRM_CUSTOMER_CREATE", object);
                // Only HTTP 200 with a body is parsed, and any other case shows the
                // connection-error toast.
                if (status.getCode() == 200 && object != null) {
                    JSONObject o;
                    try {
                        o = new JSONObject(object);
                    } catch (JSONException e1) {
                        // 响应前可能带一个多余字符，去掉后重试
                        try {
                            o = new JSONObject(object.substring(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        // Code 0 counts as success, but o.getString("data") throws if data is
                        // absent, and that path only prints the stack trace, with no toast and no
                        // finish.
                        if (o.getInt("code") == 0) {
                            o.getString("data");
                            Toast.makeText(CreateCrmCustomerActivity.this.getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
                            CreateCrmCustomerActivity.this.setResult(RESULT_OK);
                            CreateCrmCustomerActivity.this.finish();
                        } else {
                            // For any non-zero code, the code text is handed to ShowServiceMessage
                            // to show a message.
                            ShowServiceMessage.Show(CreateCrmCustomerActivity.this.getActivity(), o.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CreateCrmCustomerActivity.this.getActivity(), CreateCrmCustomerActivity.this.getActivity().getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the next client number with only the token as a parameter. Nothing is shown on
     * failure, so client_number stays empty and initData keeps blocking submission.
     */
    private void getCustomerNum() {
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean comBean = new HttpHelperBean();
        comBean.params = itemMap;
        comBean.url = HttpAddress.CRM_CUSTOMER_CLIENT_NUMBER;
        HttpHelpers.aqueryPostRequestEncrypt(CreateCrmCustomerActivity.this, comBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                LogUtils.messageLog("CRM_CUSTOMER_CLIENT_NUMBER", object);
                if (status.getCode() == 200 && object != null) {
                    JSONObject o;
                    try {
                        o = new JSONObject(object);
                    } catch (JSONException e1) {
                        // 响应前可能带一个多余字符，去掉后重试
                        try {
                            o = new JSONObject(object.substring(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        if (o.getInt("code") == 0) {
                            String jsondata = o.getString("data");
                            // An empty data field ends the callback with client_number unchanged.
                            if (jsondata == null || jsondata.equals("")) {
                                return;
                            }
                            JSONObject item = new JSONObject(jsondata);
                            client_number = item.getString("client_number");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 是否显示隐藏选项菜单
     */
    @SuppressLint("NewApi") private void showOrdimissMoreLayout() {
        // Each call toggles the extra section and its arrow image, then scrolls back to the top
        // whichever way it went.
        if (moreFlag == false) {// 显示
            more_content_layout.setVisibility(View.VISIBLE);
            more_select_im.setBackgroundResource(R.drawable.meeting_more_select_up);
            moreFlag = true;
        } else { // 隐藏
            more_content_layout.setVisibility(View.GONE);
            more_select_im.setBackgroundResource(R.drawable.meeting_more_select_down);
            moreFlag = false;
        }
        new_scroll.smoothScrollTo(0, 0);
    }

    /**
     * resultCode is not checked, only whether data is non-null. A picker that returns no data
     * leaves the earlier selection in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case CLASSIFICATION_CODE_REQUEST:
                    classificationBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
                    if (classificationBean != null) {
                        customer_classification_tv.setText(classificationBean.name);
                    }
                    break;
                case STATE_CODE_REQUEST:
                    stateBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
                    if (stateBean != null) {
                        customer_state_tv.setText(stateBean.name);
                    }
                    break;
                case REQUEST_CODE_MEMBER_LIST:
                    salesMember = data.getParcelableExtra("member");
                    if (salesMember != null) {
                        // A returned member with id -20 clears the owner: salesMember becomes
                        // null, sales_member_id becomes -1 and the text shows "无".
                        if (salesMember.member_id == -20) {
                            salesMember = null;
                            sales_member_id = -1;
                            sales_director_tv.setText("无");
                        } else {
                            sales_director_tv.setText(salesMember.getMember_name());
                        }
                    }
                    break;
                case STATE_CODE_MAP:
                    // mPoiItem is stored here and read again by initData for coordinates and
                    // address_detail.
                    mPoiItem = data.getParcelableExtra("poi");
                    if (mPoiItem != null) {
                        StringBuilder sb = new StringBuilder();
                        if (mPoiItem.getProvince() != null && !mPoiItem.getProvince().equals("null"))
                            sb.append(mPoiItem.getProvince());
                        if (mPoiItem.getCity() != null && !mPoiItem.getCity().equals("null"))
                            sb.append(mPoiItem.getCity());
                        if (mPoiItem.getAddress() != null && !mPoiItem.getAddress().equals("null"))
                            sb.append(mPoiItem.getAddress());
                        ((TextView) detail_address_tv).setText(sb.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is always non-null here, because initWdget runs in onCreate and creates it
        // if missing.
        BroadcastUtils.unRegister(this, crmCustomerSortBroadReceiver);
    }

    @SuppressLint("SimpleDateFormat")
    private void showWheelPicker(final ArrayList<ArrayBean> countries, final ArrayList<ArrayList<ArrayBean>> cities, final TextView pview, final TextView sonview) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show is called before getWindow and setContentView, and the window parameters are
        // applied to the dialog already shown.
        dlg.show();
        Window window = dlg.getWindow();
        //设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mybottom_test);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The width is set to the display width in pixels, so the dialog spans the screen.
        p.width = size.x;    //宽度设置为屏幕宽度
        p.alpha = 1.0f;      //设置本身透明度
        window.setAttributes(p);     //设置生效
        dlg.show();
        window.setContentView(R.layout.wheelview_dialog);
        final WheelTextView country = (WheelTextView) window.findViewById(R.id.province);
        country.setVisibleItems(3);
        country.setAdapter(new ArrayWheelAdapter<ArrayBean>(countries));
        country.setSingleLine();
        country.setEllipsize(TextUtils.TruncateAt.END);
        final WheelTextView city = (WheelTextView) window.findViewById(R.id.city);
        city.setVisibleItems(3);
        city.setSingleLine();
        city.setEllipsize(TextUtils.TruncateAt.END);
        // On each change of the first wheel the second wheel gets that index's list and moves to
        // its middle, for example index 2 for a list of 5. A null or missing list leaves the
        // second wheel as it was.
        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (cities != null && cities.size() > 0 && cities.get(newValue) != null) {
                    city.setAdapter(new ArrayWheelAdapter<ArrayBean>(cities.get(newValue)));
                    city.setCurrentItem(cities.get(newValue).size() / 2);
                }
            }

            @Override
            public void onChanged(WheelTextView wheel, int oldValue, int newValue) {
                if (cities != null && cities.size() > 0 && cities.get(newValue) != null) {
                    city.setAdapter(new ArrayWheelAdapter<ArrayBean>(cities.get(newValue)));
                    city.setCurrentItem(cities.get(newValue).size() / 2);
                }
            }
        });
        // After 500 ms both wheels are moved to index 1, which assumes each column has at least
        // two entries.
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
                // The wheels' current indexes are read only when OK is pressed. Any exception is
                // swallowed and the dialog still closes, and fields assigned before the exception
                // keep their new values.
                try {
                    if (mStyple == 1) {
                        industryBean = countries.get(country.getCurrentItem());
                        subBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                        pview.setText(industryBean.name);
                        sonview.setText(subBean.name);
                    } else if (mStyple == 2) {
                        privenceBean = countries.get(country.getCurrentItem());
                        cityBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                        pview.setText(privenceBean.name + " " + cityBean.name);
                    } else if (mStyple == 0) {
                        // For the sort picker, a parent without children has a placeholder child
                        // whose name is null, so only the parent name is shown. For example,
                        // parent "A" with child "x" shows "A x".
                        String pviewStr = "";
                        if (countries != null && countries.size() > 0) {
                            customerSortBean = countries.get(country.getCurrentItem());
                            pviewStr = customerSortBean.name;
                        }
                        if (cities != null && cities.size() > 0) {
                            if (cities.get(country.getCurrentItem()) != null) {
                                customerSortChileBean = cities.get(country.getCurrentItem()).get(city.getCurrentItem());
                                if (customerSortChileBean.name != null) {
                                    pviewStr = pviewStr + " " + customerSortChileBean.name;
                                }
                            }
                        }
                        pview.setText("" + pviewStr);
                    }

                } catch (Exception e) {
                }
                dlg.cancel();
            }
        });
        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Recolors the dividers of a DatePicker by reaching into its view tree and setting
     * NumberPicker's private mSelectionDivider field with reflection. It relies on the first
     * child's first child holding one NumberPicker per column.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {

        // Divider changing:

        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            // 获取 NumberPicker
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // The loop stops at the first field with that name, and a failed set is only
                // printed, which leaves that picker's divider unchanged.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(getResources().getColor(R.color.body_bg)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reads the customer sort payload from the intent extra with the broadcast key. Only a
     * CrmUtilBean whose payload is a String rebuilds the lists, and in either case the bean's
     * request type is forwarded to mHandler.
     */
    public void onRefresh(Intent intent) {
        Object obj = intent.getExtras().get("projectk.act.crm.customer.sort");
        if (obj instanceof CrmUtilBean) {
            CrmUtilBean crmUtilBean = (CrmUtilBean) obj;
            if (crmUtilBean != null) {
                int load_type = crmUtilBean.getRequest_type();
                if (crmUtilBean.getO() instanceof String) {
                    String json = (String) crmUtilBean.getO();
                    List<ArrayBean> listArray = JSON.parseArray(json, ArrayBean.class);
                    // Both lists are cleared even when the parsed array is null or empty. Message
                    // LOAD_OK then shows the empty-value toast instead of the picker.
                    customerSortList.clear();
                    customerSortChildList.clear();
                    if (listArray != null && listArray.size() > 0) {
                        ArrayList<ArrayBean> listArray1;
                        for (ArrayBean bean : listArray) {
                            if (bean.child != null && bean.child.size() > 0) {
                                listArray1 = new ArrayList<>();
                                for (ArrayBean childbean : bean.child) {
                                    // name is filled from client_type_name because the OK handler
                                    // reads name to build the displayed text.
                                    childbean.name = childbean.client_type_name;
                                    listArray1.add(childbean);
                                }
                                customerSortChildList.add(listArray1);
                            } else {
                                // A parent with no children still gets a one-item list holding an
                                // empty bean, so that the child lists stay aligned by index. For
                                // example, [P0 with 2 children, P1 with none] gives [[c0, c1],
                                // [empty]].
                                listArray1 = new ArrayList<>();
                                ArrayBean tempBean = new ArrayBean();
                                listArray1.add(tempBean);
                                customerSortChildList.add(listArray1);
                            }

                            bean.name = bean.client_type_name;
                            customerSortList.add(bean);
                        }
                    }
                }
                // LOAD_OK opens the picker from the lists just built, and a non-String payload
                // still sends the message with the lists left unchanged.
                mHandler.sendEmptyMessage(load_type);
            }
        }

    }
}
