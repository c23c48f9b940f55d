/*
 * Shows a pull-to-refresh list of CRM customers, narrowed by a title-bar scope menu and three
 * filter tabs: classification, state, and sort by update time. Each filter list holds
 * CustomerScreenBean entries whose isCheck flag marks the selection. showPopuWindow opens a popup
 * for one list, and popuType records which list it is, so the item handler knows which flags to
 * flip. Dismissing the popup calls getDate, which turns the checked keys, the scope type and an
 * offset into a query through CustomerUtils. onCreate must bind the views and copy the lists from
 * CrmCustomerUtils before initWidget, which reads centerList by index. A right-button menu, the
 * search box and a broadcast start other screens or reload the list, and onActivityResult routes
 * the results by request code.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.SelectContactsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CRMCustomerActivity extends BaseActivity {

    /**
     * Request codes and handler message codes. SEACH_CUSTOMER_REPEAT is shared by the search box
     * and the duplicate-check menu entry, so both results go through the same branch of
     * onActivityResult.
     */
    private final int SEACH_CUSTOMER_REPEAT = 100;
    private final int FRESH_TITLE = 200;
    private final int SET_VALUE = 201;
    private final int REQUEST_CODE_DETAIL = 202;
    private final int CREATE_CUSTOMER_CONTACT = 300;
    private final int CREATE_CUSTOMER = 301;
    /**
     * Title text of the current scope, taken from the selected centerList entry and shown directly
     * or through the FRESH_TITLE message.
     */
    private String titles;

    /**
     * Labels of the right-button menu; its entries depend on CrmCustomerUtils.client_manage, and
     * onItemClickListener reads a tapped position against that same value.
     */
    private List<String> rightList = new ArrayList<String>();
    /**
     * Filter lists refilled in addListValue; popuType 3, 0, 1 and 2 selects centerList,
     * cClassficationList, cStateList and cUpdatetimeList respectively.
     */
    public List<CustomerScreenBean> centerList = new ArrayList<CustomerScreenBean>();
    public List<CustomerScreenBean> cClassficationList = new ArrayList<CustomerScreenBean>();
    public List<CustomerScreenBean> cStateList = new ArrayList<CustomerScreenBean>();
    public List<CustomerScreenBean> cUpdatetimeList = new ArrayList<CustomerScreenBean>();

    @Bind(R.id.customer_classfication_layout)
    View customer_classfication_layout;
    @Bind(R.id.customer_state_layout)
    View customer_state_layout;
    @Bind(R.id.customer_updatetime_layout)
    View customer_updatetime_layout;
    @Bind(R.id.filter_edit)
    ClearEditText filter_edit;
    @Bind(R.id.line_tv)
    TextView line_tv;
    @Bind(R.id.customer_classfication_tv)
    TextView customer_classfication_tv;
    @Bind(R.id.customer_state_tv)
    TextView customer_state_tv;
    @Bind(R.id.customer_updatetime_tv)
    TextView customer_updatetime_tv;
    @Bind(R.id.listview)
    PullToRefreshListView listview;

    /**
     * popupwindow holds the filter or scope popup built by showPopuWindow; popupWindows holds the
     * right-button menu.
     */
    private PopupWindow popupwindow;
    private PopupWindow popupWindows;
    private CRMCustomerAdapter adapter;
    /**
     * Which list the open popup edits; it starts at 3, the scope list. changeTab resets the
     * non-matching tabs only while this is not -1.
     */
    private int popuType = 3;

    /**
     * The three tab labels, filled in addListValue and walked by changeTab.
     */
    private List<TextView> viewList = new ArrayList<TextView>();
    /**
     * Customers shown by the adapter; its size is the offset used when loading the next page.
     */
    private List<CrmCustomerBean> listDate = new ArrayList<CrmCustomerBean>();
    /**
     * Scope key parsed from the selected centerList entry, sent both to the search screen and to
     * the list query.
     */
    private int type = 0;

    @Bind(R.id.center_img)
    ImageView centerIv;

    /**
     * Handles the five ButterKnife-bound views. Each tab sets popuType before showPopuWindow so
     * the item handler edits the matching list, then highlights its own label.
     */
    @OnClick({R.id.customer_updatetime_layout, R.id.filter_edit, R.id.customer_state_layout, R.id.customer_classfication_layout, R.id.center_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_edit:
                Intent intent = new Intent(this, SeachCrmCustomerActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("mtype", 0);
                startActivityForResult(intent, SEACH_CUSTOMER_REPEAT);
                ActivityTransitionUtils.slideHorizontalEnter(CRMCustomerActivity.this);
                break;
            case R.id.center_img:
                // Closes popupWindows, the right-button menu, when it is showing; otherwise it
                // opens the scope popup and turns the arrow up.
                if (popupWindows != null && popupWindows.isShowing()) {
                    popupWindows.dismiss();
                } else {
                    popuType = 3;
                    showPopuWindow(centerList);
                    changeTab(getTitleTextView());
                    centerIv.setImageResource(R.drawable.daojiaotop);
                }
                break;
            case R.id.customer_state_layout:
                popuType = 1;
                showPopuWindow(cStateList);
                changeTab(customer_state_tv);
                break;
            case R.id.customer_classfication_layout:
                popuType = 0;
                showPopuWindow(cClassficationList);
                changeTab(customer_classfication_tv);
                customer_classfication_tv.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
                Basic_Util.getInstance().setDrawableView(getActivity(), customer_classfication_tv, R.drawable.custormation_arrow_up);
                break;
            case R.id.customer_updatetime_layout:
                popuType = 2;
                showPopuWindow(cUpdatetimeList);
                changeTab(customer_updatetime_tv);
                break;
        }
    }

    /**
     * Created during field initialisation of the activity, so messages run on the main thread.
     * FRESH_TITLE applies titles to the title bar; SET_VALUE, posted by the parsing thread in
     * asyncTasks, is received without further work.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case FRESH_TITLE:
                    setTitle(titles);
                    break;
                case SET_VALUE:

                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and ButterKnife.bind, so the bound fields and
        // the widget setup that follows find their views.
        setContentView(R.layout.crm_customer_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_CONTACT_ACTION);
        // This receiver is unregistered in onDestroy.
        this.registerReceiver(mReceiver, filter);

        // cStateList starts as a new empty list on every instance, so this block runs on each
        // creation. It fills the shared CrmCustomerUtils lists, starts background parsing, then
        // copies the lists here and fills viewList. initWidget needs centerList filled, and
        // changeTab needs viewList.
        if (cStateList != null && cStateList.size() <= 0) {
            CrmCustomerUtils.getInstance().addListValue();
            asyncTasks();
            addListValue();
        }
        initWidget();
        initDate();
    }

    private void initWidget() {
        // Role 2 or 3 starts on the third scope entry when its key is "2", for example keys
        // "0","1","2" give type 2. Every other case starts on the first entry. The role is checked
        // first, so get(2) is only reached for roles 2 and 3, and those roles need at least three
        // entries.
        if ((CrmCustomerUtils.role == 2 || CrmCustomerUtils.role == 3) && centerList.get(2).key.equals("2")) {
            titles = centerList.get(2).name;
            updatetimeList(2, centerList);
            type = Integer.valueOf(centerList.get(2).key);
        } else {
            titles = centerList.get(0).name;
            updatetimeList(0, centerList);
            type = Integer.valueOf(centerList.get(0).key);
        }
        setTitle(titles);
        centerIv.setVisibility(View.VISIBLE);
        // Tapping the title opens the scope popup like center_img, but without the check for an
        // open menu.
        getTitleTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popuType = 3;
                showPopuWindow(centerList);
                changeTab(getTitleTextView());
                centerIv.setImageResource(R.drawable.daojiaotop);
            }
        });
        // Rebuilt on each call: client_manage 1 gives three entries, 2 gives only the duplicate
        // check, and any other value leaves the menu empty.
        rightList.clear();
        if (CrmCustomerUtils.client_manage == 1) {// 可以创建 修改
            rightList.add("新建客户");
            rightList.add("以联系人创建");
            rightList.add("客户查重");
        } else if (CrmCustomerUtils.client_manage == 2) {// 只能查看
            rightList.add("客户查重");
        }
        setRightButtonListener(R.drawable.ic_add, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindows = PopupUtil.getPopupWindow(getActivity(), null, rightList, onItemClickListener, 2);
                int statusHeight = GlobalVar.getStatusHeight(getActivity());
                // Anchored at the top right, 20 px from the edge, and pushed down by the status
                // bar height plus the height of the button's grandparent, which is cast to
                // RelativeLayout.
                popupWindows.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 20, statusHeight + ((RelativeLayout) view.getParent().getParent()).getHeight());
            }
        });
        // Shown for client_manage 1 and hidden for 0 or 2; for any other value the button's
        // visibility is left as it was.
        if (CrmCustomerUtils.client_manage == 1) {// 可以创建 修改
            showRightButtton();
        } else if ((CrmCustomerUtils.client_manage == 0)//
                || CrmCustomerUtils.client_manage == 2) {// 只能查看
            hideRightButton();
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // With client_manage 1, positions 0, 1 and 2 are create, create from a contact, and
            // duplicate check; with 2, position 0 is the duplicate check.
            if (CrmCustomerUtils.client_manage == 1) {// 可以创建 修改
                switch (position) {
                    case 0:// 新建客户
                        Intent intent = new Intent(getActivity(), CreateCrmCustomerActivity.class);
                        startActivityForResult(intent, CREATE_CUSTOMER);
                        break;
                    case 1:// 以联系人创建
                        intent = new Intent(getActivity(), SelectContactsActivity.class);
                        startActivityForResult(intent, CREATE_CUSTOMER_CONTACT);
                        break;
                    case 2:// 查重
                        intent = new Intent(CRMCustomerActivity.this, SeachCrmCustomerActivity.class);
                        // The duplicate check passes -1 for both type and mtype, while the search
                        // box passes the current type and mtype 0.
                        intent.putExtra("type", -1);
                        intent.putExtra("mtype", -1);
                        startActivityForResult(intent, SEACH_CUSTOMER_REPEAT);
                        ActivityTransitionUtils.slideHorizontalEnter(CRMCustomerActivity.this);
                        break;

                    default:
                        break;
                }
            } else if (CrmCustomerUtils.client_manage == 2) {// 只能查看
                switch (position) {
                    case 0:// 查重
                        Intent intent = new Intent(CRMCustomerActivity.this, SeachCrmCustomerActivity.class);
                        intent.putExtra("type", -1);
                        intent.putExtra("mtype", -1);
                        startActivityForResult(intent, SEACH_CUSTOMER_REPEAT);
                        ActivityTransitionUtils.slideHorizontalEnter(CRMCustomerActivity.this);
                        break;

                    default:
                        break;
                }
            }
            // The menu closes after any tap, including positions that start nothing.
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };

    private void initDate() {
        // Both directions stamp the header with the current date and time. Pulling down reloads
        // from offset 0; pulling up passes listDate.size(), so with 20 rows loaded the next
        // request starts at offset 20.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDate(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDate(listDate.size());
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), CRMCustomerDetailActivity.class);
                // The refreshable list puts its loading header at position 0, so position - 1
                // indexes listDate.
                intent.putExtra("client_id", listDate.get(position - 1).client_id);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        adapter = new CRMCustomerAdapter(this, listDate, cStateList);
        listview.setAdapter(adapter);
        // Starts the refresh indicator, which triggers the first load through the refresh listener
        // above.
        listview.setRefreshing();
    }

    /**
     * Synchronized on the activity. For classification and state, the last checked entry wins, and
     * a checked key "-1" leaves that filter empty. For update time, any checked key becomes the
     * sort order. For example, a checked state entry with key "3" gives status "3".
     */
    private synchronized void getDate(int offset) {
        String staff_size = "";
        String status = "";
        String client_order = "";
        for (CustomerScreenBean bean : cClassficationList) {
            if (bean.isCheck && !bean.key.equals("-1")) {
                staff_size = bean.key;
            }
        }
        for (CustomerScreenBean bean : cStateList) {
            if (bean.isCheck && !bean.key.equals("-1")) {
                status = bean.key;
            }
        }
        for (CustomerScreenBean bean : cUpdatetimeList) {
            if (bean.isCheck) {
                client_order = bean.key;
            }
        }

        if (staff_size != null && !staff_size.equals("")) {// 员工数
        }
        if (status != null && !status.equals("")) {// 状态
        }
        if (client_order != null && !client_order.equals("")) {// 更新时间
        }

        // The scope type, offset and the three filter keys vary between calls; -1 and "" are fixed
        // here, and the adapter, list data and list view are passed along with them.
        CustomerUtils.getInstance(this).getCrmCustomerListSeach(adapter, listDate, type, -1, offset, "", staff_size, status, client_order, listview);
    }

    private void showPopuWindow(List<CustomerScreenBean> list) {
        // A new popup is built on each call, and the handler reads popuType at tap time, so
        // callers set popuType first. Classification and state use classficationStateSingle, where
        // row 2 checks the entry with index 1. Update time and scope use updatetimeList, where row
        // 2 checks index 2.
        popupwindow = CrmPopupUitl.getIntance(getActivity()).getPopupWindowCustomer(list, popuType, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int possition, long id) {
                LogUtils.erroLog("position", possition + "," + popuType);
                if (popuType == 0) {// 客户分类单选
                    classficationStateSingle(possition, cClassficationList);
                    if (popupwindow != null) {
                        popupwindow.dismiss();
                    }
                } else if (popuType == 1) {// 客户状态单选
                    classficationStateSingle(possition, cStateList);
                    if (popupwindow != null) {
                        popupwindow.dismiss();
                    }
                } else if (popuType == 2) {
                    updatetimeList(possition, cUpdatetimeList);
                    if (popupwindow != null) {
                        popupwindow.dismiss();
                    }
                } else if (popuType == 3) {
                    updatetimeList(possition, centerList);
                    // A scope choice also replaces titles and type and posts FRESH_TITLE so the
                    // title bar shows the new scope.
                    titles = centerList.get(possition).name;
                    type = Integer.valueOf(centerList.get(possition).key);
                    mHandler.sendEmptyMessage(FRESH_TITLE);
                    if (popupwindow != null) {
                        popupwindow.dismiss();
                        centerIv.setImageResource(R.drawable.daojiao);
                    }
                }
                CrmPopupUitl.getIntance(getActivity()).notifyDataChangeSmalltalk();
            }
        });
        // Runs on every dismissal, whether it follows a tap or not, so every close reloads from
        // offset 0.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popuType == 3) {
                    centerIv.setImageResource(R.drawable.daojiao);
                }
                // A new TextView has no id, so it matches none of the tabs. Because popuType is 0
                // to 3 here, all three tabs are reset to black with a down arrow.
                TextView tv = new TextView(getActivity());
                changeTab(tv);
                getDate(0);
            }
        });
        // The scope popup drops below center_relilayout; the filter popups drop below the line_tv
        // divider.
        if (popuType == 3) {
            popupwindow.showAsDropDown(center_relilayout);
        } else {
            popupwindow.showAsDropDown(line_tv);
        }
        popupwindow.update();
    }

    /**
     * Flips isCheck of each entry whose index equals possition, so several entries can stay
     * checked at once.
     */
    private void classficationState(int possition, List<CustomerScreenBean> listbean) {
        for (CustomerScreenBean b : listbean) {
            if (b.index == possition) {
                b.isCheck = !b.isCheck;
            }
        }
    }

    /**
     * Single choice with a one-row offset: only the entry whose index is possition - 1 stays
     * checked, and if no entry has that index, every entry ends unchecked.
     */
    private void classficationStateSingle(int possition, List<CustomerScreenBean> listbean) {
        for (CustomerScreenBean b : listbean) {
            if (b.index == possition - 1) {
                b.isCheck = true;
            } else {
                b.isCheck = false;
            }
        }
    }

    /**
     * Single choice without offset: the entry whose index equals possition is checked and all
     * others are cleared.
     */
    private void updatetimeList(int possition, List<CustomerScreenBean> listbean) {
        for (CustomerScreenBean b : listbean) {
            if (b.index == possition) {
                b.isCheck = true;
            } else {
                b.isCheck = false;
            }
        }
    }

    private void addListValue() {

        // The lists are refilled in place rather than replaced; addAll copies references, so
        // isCheck changes made here also show in CrmCustomerUtils' lists.
        centerList.clear();
        cClassficationList.clear();
        cStateList.clear();
        cUpdatetimeList.clear();
        centerList.addAll(CrmCustomerUtils.getInstance().centerList);
        cClassficationList.addAll(CrmCustomerUtils.getInstance().cClassficationList);
        cStateList.addAll(CrmCustomerUtils.getInstance().cStateList);
        cUpdatetimeList.addAll(CrmCustomerUtils.getInstance().cUpdatetimeList);
        // The order matches popuType 0, 1 and 2, but changeTab matches tabs by view id, not by
        // position.
        viewList.clear();
        viewList.add(customer_classfication_tv);
        viewList.add(customer_state_tv);
        viewList.add(customer_updatetime_tv);
    }

    /**
     * The tab whose id equals the passed view's id turns blue with an up arrow. Passing the title
     * text view or a new TextView matches no tab, so all three are reset.
     */
    private void changeTab(TextView view) {
        for (TextView v : viewList) {
            if (v.getId() == view.getId()) {
                v.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
                Basic_Util.getInstance().setDrawableView(getActivity(), v, R.drawable.custormation_arrow_up);
            } else {
                if (popuType != -1) {
                    v.setTextColor(getResources().getColor(R.color.notice_black));
                    Basic_Util.getInstance().setDrawableView(getActivity(), v, R.drawable.custormation_arrow_down);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; the search and contact branches read extras from data, so
        // those screens must return an Intent with that result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEACH_CUSTOMER_REPEAT:
                    Log.e("sec", "sec,ces");
                    CrmCustomerBean bean = (CrmCustomerBean) data.getSerializableExtra("customer_bean");
                    if (bean != null) {
                        Log.e("SEACH_CUSTOMER_REPEAT", bean.client_short_name + ",");
                    }
                    break;
                case REQUEST_CODE_DETAIL:
                    // Reloads only when the static REQUEST_CODE_DETAILs flag is set, and clears it
                    // so the next return from the detail screen does not reload again.
                    if (REQUEST_CODE_DETAILs) {
                        listview.setRefreshing();
                        REQUEST_CODE_DETAILs = false;
                    }
                    break;
                case CREATE_CUSTOMER:
                    getDate(0);

                    break;
                case CREATE_CUSTOMER_CONTACT:
                    // A picked contact opens the create screen prefilled with it; that screen
                    // returns as CREATE_CUSTOMER, which reloads the list from offset 0.
                    ContactsEntity checked_contactsEntity = (ContactsEntity) data.getSerializableExtra("checked_contactsEntity");
                    Log.e("CREATE_CUSTOMER_CONTACT", "out");
                    if (checked_contactsEntity != null) {
                        Log.e("CREATE_CUSTOMER_CONTACT", "int");
                        Intent intent = new Intent(getActivity(), CreateCrmCustomerActivity.class);
                        intent.putExtra("checked_contactsEntity", checked_contactsEntity);
                        startActivityForResult(intent, CREATE_CUSTOMER);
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
        // Drops the popup reference and unregisters the receiver registered in onCreate.
        if (popupwindow != null) {
            popupwindow = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void asyncTasks() {
        // Runs CrmCustomerUtils' pareseCityContry and pareseIndustry off the main thread, then
        // posts SET_VALUE to mHandler.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                CrmCustomerUtils.getInstance().pareseCityContry();
                CrmCustomerUtils.getInstance().pareseIndustry();
                mHandler.sendEmptyMessage(SET_VALUE);
            }
        });
        thread.start();
    }

    /**
     * Broadcasting this action makes a live instance, which registered for it in onCreate, restart
     * the list refresh.
     */
    public final static String REFRESH_CONTACT_ACTION = "cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CONTACT_ACTION";
    /**
     * Static, so it is shared by every instance and can be set without a reference to the
     * activity; it is read and cleared when a detail screen returns with RESULT_OK.
     */
    public static boolean REQUEST_CODE_DETAILs = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(REFRESH_CONTACT_ACTION)) {
                    // refresh
                    listview.setRefreshing();
                }
            }
        }
    };
}
