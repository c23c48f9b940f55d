/*
 * Drives the CRM home screen: a four-page sales board pager, a shortcut grid and a notice list
 * inside a pull-to-refresh scroll view, with sections and grid content chosen by the member role
 * the server returns. onCreateView binds the views and sets up the title, dialog, list and pager,
 * then getMemberRole posts the role request; its success path stores the permission flags, loads
 * the board when allowed, sets section visibility and requests notices through CrmHttpUtils.
 * Request results arrive as CRM notice broadcasts to crmBroadReceiver, and onRefresh stores the
 * notices in mList and posts the request type to mHandler, which updates the empty views, the list
 * adapter or the grid. The fields offset and refreshState are shared between the request side and
 * the result side, and handleJsonObject must run before any grid message arrives.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.adapter.CRMGridAdapter;
import cn.com.pelrovio.projectk.act.crm.adapter.CRMListViewAdapter;
import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.act.crm.bean.CrmNotice;
import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.board.CRMBoardActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityMainActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinActivity2;
import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinRecordActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueMainActivity;
import cn.com.pelrovio.projectk.act.crm.clue.CluePoolListActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsMainActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.dynamic.CrmDynomicActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.MarketingActivityMainActivity;
import cn.com.pelrovio.projectk.act.crm.notice.CrmNoticeListAdapter;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeAddActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeBean;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeDetailActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactMainActivity;
import cn.com.pelrovio.projectk.act.crm.product.ProductListActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.VideoRecorderRecordActivity;
import cn.com.pelrovio.projectk.act.fileselect.MyGirdView;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.MyListView;
import cn.com.pelrovio.projectk.util.PhotoUtils;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two-way refresh listener so that pulling down and pulling up reach different
 * methods. initView registers this fragment on refreshView with both directions enabled.
 */
public class CRMFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Title bar with a left icon and up to two right icons; initTitle decides from mType which
     * icon does what.
     */
    @Bind(R.id.titleView)
    TitleView titleView;

    /**
     * Shortcut grid. Its cells come only from itemList, which buidGridItem refills when a
     * role-check message reaches mHandler.
     */
    @Bind(R.id.crm_gv)
    MyGirdView crm_gv;

    /**
     * Notice list. initView gives it an adapter over mList, and the item click handler reads from
     * mList by position.
     */
    @Bind(R.id.notice_lv)
    MyListView notice_lv;

    /**
     * Board pages. The adapter set in initData maps page index 0 to 3 to fragmentList order, and
     * onPageSelected relies on that order to pick the title.
     */
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.more_layout)
    LinearLayout more_layout;
    /**
     * Icon of the bhxs toggle; onClick swaps its drawable each time mContainsUnder flips.
     */
    @Bind(R.id.bhxs_iv)
    ImageView bhxs_iv;

    /**
     * Title above the board. buildItem sets it per role and onPageSelected changes it per page.
     */
    @Bind(R.id.taget_tv)
    TextView taget_tv;

    /**
     * Section containers that buildItem shows or hides per role.
     */
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.sale_layout)
    LinearLayout sale_layout;

    @Bind(R.id.bhxs_layout)
    LinearLayout bhxs_layout;

    @Bind(R.id.under_state_layout)
    RelativeLayout under_state_layout;

    @Bind(R.id.sale_state_tv)
    TextView sale_state_tv;

    @Bind(R.id.recod_tv)
    TextView recod_tv;

    /**
     * Scroll container whose pull gestures call onPullDownToRefresh and onPullUpToRefresh. The
     * result paths call onRefreshComplete to hide its spinner.
     */
    @Bind(R.id.refreshView)
    PullToRefreshScrollView refreshView;
    /**
     * Empty-state container with two alternatives inside it: the tx_ variant, shown by resovleJson
     * and getNoticeData, and the dt_ variant, shown by mHandler.
     */
    @Bind(R.id.no_data_layout)
    LinearLayout no_data_layout;
    @Bind(R.id.dt_no_data_layout)
    LinearLayout dt_no_data_layout;
    @Bind(R.id.tx_no_data_layout)
    LinearLayout tx_no_data_layout;
    /**
     * Loading and failure overlays for the role request. getMemberRole hides the progress overlay
     * on any answer and shows nodata_wrapper when the request fails or returns no usable result.
     */
    @Bind(R.id.progressbar_wrapper)
    RelativeLayout progressbar_wrapper;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;
    /**
     * Spinner for the board request; loadTargetBoardData hides it on both success and failure.
     */
    @Bind(R.id.crm_board_progress_wrapper)
    RelativeLayout crm_board_progress_wrapper;
    @Bind(R.id.notice_tv)
    TextView notice_tv;
    @Bind(R.id.new_notice_tv)
    TextView new_notice_tv;
    /**
     * Separators whose visibility buildItem sets along with the sections next to them.
     */
    @Bind(R.id.client_interval)
    View client_interval;
    @Bind(R.id.under_state_interval)
    View under_state_interval;
    @Bind(R.id.grid_interval)
    View grid_interval;
    /**
     * Handles the six clickable views the view binder wires up, telling them apart by id. Only
     * bhxs_layout keeps the user on this screen: it flips mContainsUnder, shows the matching icon
     * and reloads the board. For example, starting from true it shows bhxs, sets the flag to false
     * and requests with childdren 0.
     */
    @OnClick({R.id.search_et, R.id.more_layout, R.id.bhxs_layout, R.id.sale_state_tv, R.id.recod_tv, R.id.new_notice_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_et:
                startActivity(new Intent(getActivity(), CRMCustomerActivity.class));
                break;
            case R.id.more_layout:
                startActivity(new Intent(getActivity(), CRMBoardActivity.class));
                break;
            case R.id.bhxs_layout:
                if (mContainsUnder) {
                    bhxs_iv.setImageResource(R.drawable.bhxs);
                    mContainsUnder = false;
                } else {
                    bhxs_iv.setImageResource(R.drawable.bhxs_check);
                    mContainsUnder = true;
                }
                loadTargetBoardData(mContainsUnder);
                break;
            case R.id.sale_state_tv:
                startActivity(new Intent(getActivity(), CrmDynomicActivity.class));
                break;
            case R.id.recod_tv:
                startActivity(new Intent(getActivity(), CRMClientCheckinRecordActivity.class));
                break;
            case R.id.new_notice_tv:
                startActivity(new Intent(getActivity(), NoticeAddActivity.class));
                break;
        }
    }


    /**
     * The board pages are kept as fields so loadTargetBoardData can push each board response into
     * them; fragmentList holds them in page order 0 to 3.
     */
    private CRMOnePagerFragment onePagerFragment;
    private CRMTwoPagerFragment twoPagerFragment;
    private CRMThreePagerFragment threePagerFragment;
    private CRMFourPagerFragment fourPagerFragment;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();


    /**
     * Sent to the board request as childdren 1 or 0. It starts true, so the first board load sends
     * 1.
     */
    private boolean mContainsUnder = true;

    /**
     * Grid entries. The first MainItem argument is the id the grid click listener switches on,
     * independent of the cell's position.
     */
    private ArrayList<MainItem> itemList = new ArrayList<MainItem>();
    /**
     * Page data for resovleJson, shown through noticeAdapter.
     */
    private List<NoticeBean> data = new ArrayList<NoticeBean>();
    private List<CrmNotice> otherList = new ArrayList<CrmNotice>();
    /**
     * Adapter over mList, created in initView; mHandler notifies it after onRefresh changes mList.
     */
    private CrmNoticeListAdapter adapter;
    private CRMListViewAdapter noticeAdapter;
    private CrmNoticeListAdapter listAdapter;
    /**
     * Read from saved state or arguments by initVariable. A value of 1 gives the back, remind and
     * add icons and puts the scan file on CRMActivity.mTmpFile. Any other value drops the back
     * icon and uses HomeActivity.mTmpFile.
     */
    private int mType = 0;
    /**
     * Tells result handlers which load a result belongs to: 1 after pull-down, 2 after pull-up,
     * and 0 when onEvent fires before noticeAdapter exists. The handlers use it to choose between
     * replacing rows, appending rows and the no-more-data toast.
     */
    private int refreshState;
    private int curPos;
    /**
     * Paging offset sent with notice requests. It is 0 for a fresh first page and otherwise the
     * number of notices already held, so the server returns the next slice and onRefresh appends
     * instead of clearing.
     */
    private int offset = 0;
    /**
     * client_manage, record and card are copied from the role response by handleJsonObject. For
     * roles 1 to 3, a value above 0 adds the matching grid entry.
     */
    private int client_manage;
    private int sales_leads;
    private int record;
    private int card;
    /**
     * Created in initView, after initTitle has set the title listeners. Those listeners read the
     * field only when clicked, so the dialog exists by then.
     */
    private CRMShortCutDialog mShortCutDialog;
    /**
     * Notices received through onRefresh. This list backs adapter and sets the paging offset for
     * pull-up.
     */
    private List<CrmNotice> mList = new ArrayList<CrmNotice>();
    /**
     * Appended to the broadcast action this fragment registers for, and passed to the notice,
     * read-mark and role-check requests and to the grid adapter.
     */
    private int type = 0;
    /**
     * Stores type under the key "type" so initVariable can read it back when no saved state
     * carries one.
     */
    public static CRMFragment newInstance(int type) {
        Bundle args = new Bundle();
        CRMFragment fragment = new CRMFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static CRMFragment newInstance(int type, File mTmpFile) {
        Bundle args = new Bundle();
        CRMFragment fragment = new CRMFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order of calls matters. initVariable must set mType before initTitle uses it, bind must
     * fill the view fields before any init step touches them, and initData runs last because it
     * starts the role request whose callbacks update those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initVariable(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_crm, null);
        ButterKnife.bind(this, view);
        initTitle();
        initView();
        initListener();
        initData();
        return view;
    }

    private void initVariable(Bundle savedInstanceState) {
        // A saved "type" takes precedence over the arguments. Without one, getArguments() must be
        // non-null, as newInstance ensures, and a missing key falls back to 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            mType = savedInstanceState.getInt("type");
        } else {
            mType = getArguments().getInt("type", 0);
        }
    }

    /**
     * With mType 1, the left icon closes the activity, the first right icon opens the notice list
     * and the second right icon opens the shortcut dialog. Otherwise the last two jobs move to the
     * left and right icons.
     */
    private void initTitle() {
        titleView.setCenterText("CRM");
        if (mType == 1) {
            titleView.setLeftIcon(R.drawable.pub_back);
            titleView.setRightIcon(R.drawable.icon_crm_remind);
            titleView.setRightIcon2(R.drawable.ic_add_white_);
            titleView.setLeftIvListener(new TitleView.LeftIvClickListener() {
                @Override
                public void click(View view) {
                    getActivity().finish();
                }
            });
            titleView.setRightIvListener(new TitleView.RightIvClickListener() {
                @Override
                public void click(View view) {
                    startActivity(new Intent(getActivity(), NoticeListActivity.class));
                }
            });
            titleView.setRightIvListener2(new TitleView.RightIvClickListener() {
                @Override
                public void click(View view) {
                    mShortCutDialog.show(getFragmentManager(), "ShortCutDialog");
                }
            });
        } else {
            titleView.setLeftIcon(R.drawable.icon_crm_remind);
            titleView.setRightIcon(R.drawable.ic_add_white_);
            titleView.setLeftIvListener(new TitleView.LeftIvClickListener() {
                @Override
                public void click(View view) {
                    startActivity(new Intent(getActivity(), NoticeListActivity.class));

                }
            });
            titleView.setRightIvListener(new TitleView.RightIvClickListener() {
                @Override
                public void click(View view) {
                    mShortCutDialog.show(getFragmentManager(), "ShortCutDialog");
                }
            });
        }
        // onAttach runs before onCreateView and normally registers the receiver already; this null
        // check prevents a second registration.
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), CrmHttpUtils.CRMNOTICE_BROADS +type, crmBroadReceiver);
        }
    }

    private void initView() {
        mShortCutDialog = new CRMShortCutDialog();
        mShortCutDialog.setEnterTransition(R.anim.slide_left_in);
        mShortCutDialog.setExitTransition(R.anim.slide_to_right_out);

        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);


        adapter = new CrmNoticeListAdapter(getActivity(),mList);
        notice_lv.setAdapter(adapter);
        // Tapping a notice marks it read and then opens the screen its redirect code names: 1
        // customer detail, 2 contract detail, 3 business detail, 4 and 6 clue detail, 5 notice
        // detail.
        notice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CrmNotice crmNotice=mList.get(position);
                // Only notices with is_send "0" are reported as read. The local is_read change and
                // the notify below redraw the row immediately instead of waiting for a reload.
                if(crmNotice.getIs_send()!=null&&crmNotice.getIs_send().equals("0")) {
                    CrmHttpUtils.getInstance(getActivity()).setCrmNoticeRead(crmNotice.getRemind_id(), type+"");
                    crmNotice.setIs_read("1");
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                int redirect=crmNotice.getRedirect();
                crmNotice.getRemind_type();
                // Redirect 0 has no target screen, so the read mark is its only effect.
                if (redirect == 0) {
                    return;
                }
                switch (redirect) {
                    case 1:
                        intent.setClass(getActivity(), CRMCustomerDetailActivity.class);
                        // The data id is turned into text and parsed back into an Integer; for
                        // example, 42 becomes "42" and then 42. A non-numeric id throws
                        // NumberFormatException here.
                        intent.putExtra("client_id",Integer.valueOf(crmNotice.getData_id()+""));
                        break;
                    case 2:
                        intent.setClass(getActivity(), PactListDetailsActivity.class);
                        intent.putExtra("contract_id",crmNotice.getData_id()+"");
                        break;
                    case 3:
                        intent.setClass(getActivity(), BusinessOpportunityDetailActivity.class);
                        intent.putExtra("business_id",crmNotice.getData_id()+"");
                        break;
                    case 4:case 6:
                        intent.setClass(getActivity(), ClueDetailsActivity.class);
                        intent.putExtra("clue_id",crmNotice.getData_id()+"");
                        intent.putExtra("type",0);
                        break;
                    case 5:
                        intent.setClass(getActivity(), NoticeDetailActivity.class);
                        intent.putExtra("remind_id",crmNotice.getRemind_id()+"");
                        break;
                    default:
                        break;
                }
                startActivityForResult(intent, 0);
            }
        });

    }

    private void initListener() {
        // Routes by MainItem id rather than by position, so optional entries and the inserted id
        // 13 do not shift the other targets. Id 13 has no case here, so this listener does nothing
        // for it.
        crm_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (itemList.get(position).id) {
                    case 1:
                        startActivity(new Intent(getActivity(), CRMCustomerActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), ContactsMainActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), ClueMainActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), BusinessOpportunityMainActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), PactMainActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), ProductListActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), CrmDynomicActivity.class));
                        break;
                    case 8:
                        try {
                            // The camera is probed first. The temp file is stored on CRMActivity
                            // when mType is 1 and on HomeActivity otherwise, then handed to
                            // showCameraAction. If the probe fails, a long toast asks for the
                            // camera permission; any exception from file creation or launch is
                            // only printed.
                            if (cameraIsCanUse()) {
                                if (mType == 1) {
                                    CRMActivity.mTmpFile = FileUtils.createTmpFile(getActivity());
                                    PhotoUtils.getInstance(getActivity()).showCameraAction(CRMActivity.mTmpFile);
                                } else {
                                    HomeActivity.mTmpFile = FileUtils.createTmpFile(getActivity());
                                    PhotoUtils.getInstance(getActivity()).showCameraAction(HomeActivity.mTmpFile);
                                }
                            } else {
                                Toast.makeText(getActivity(), "请你打开相机权限后重试！", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        startActivity(new Intent(getActivity(), CRMClientCheckinActivity2.class));
                        break;
                    case 10:
                        startActivity(new Intent(getActivity(), MarketingActivityMainActivity.class));
                        break;
                    case 11:
                        Intent intent = new Intent(getActivity(),SeachCrmCustomerActivity.class);
                        // Opens customer search with type and mtype both set to -1.
                        intent.putExtra("type", -1);
                        intent.putExtra("mtype", -1);
                        startActivity(intent);
                        break;
                    case 12:
                        startActivity(new Intent(getActivity(), VideoRecorderRecordActivity.class));
                        break;
                    case 14:
                        startActivity(new Intent(getActivity(), CluePoolListActivity.class).putExtra("pool_type",1));
                        break;
                }
            }
        });
        refreshView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP,null);
    }

    private void initData() {
        // Each call builds fresh page fragments and clears fragmentList first, so the list holds
        // only these four.
        onePagerFragment = new CRMOnePagerFragment();
        twoPagerFragment = new CRMTwoPagerFragment();
        threePagerFragment = new CRMThreePagerFragment();
        fourPagerFragment = new CRMFourPagerFragment();

        fragmentList.clear();
        fragmentList.add(onePagerFragment);
        fragmentList.add(twoPagerFragment);
        fragmentList.add(threePagerFragment);
        fragmentList.add(fourPagerFragment);

        viewPager.setAdapter(new CRMViewPagerAdapter(getChildFragmentManager(), fragmentList));
        // A limit of 4 covers the other three pages, so the pager keeps all four page fragments
        // alive and board updates reach pages that are off screen.
        viewPager.setOffscreenPageLimit(4);
        // setViewPager makes the indicator the pager's page listener, so page events arrive
        // through indicator.setOnPageChangeListener below.
        indicator.setViewPager(viewPager);
        // Alpha 0 makes the indicator background fully transparent. This needs the layout to give
        // the indicator a background, because getBackground() would otherwise return null.
        indicator.getBackground().setAlpha(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page titles follow role, and role 3 gets the whole-company variant of each
                // title. role stays 0 until buildListItem stores the server value, so swipes made
                // before that show the plain titles.
                curPos = position;
                indicator.setCurrentItem(position);
                switch (position) {
                    case 0:
                        if (role == 3) {
                            taget_tv.setText("本月销售目标（全公司）");
                        } else {
                            taget_tv.setText("本月销售目标");
                        }
                        break;
                    case 1:
                        if (role == 3) {
                            taget_tv.setText("本月销售业绩（全公司）");
                        } else {
                            taget_tv.setText("本月销售业绩");
                        }
                        break;
                    case 2:
                        if (role == 3) {
                            taget_tv.setText("本月销售执行力（全公司）");
                        } else {
                            taget_tv.setText("本月销售执行力");
                        }
                        break;
                    case 3:
                        if (role == 3) {
                            taget_tv.setText("本月销售漏斗（全公司）");
                        } else {
                            taget_tv.setText("本月销售漏斗");
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Started last, after the pager pages exist, because its success path may call
        // loadTargetBoardData, which writes into all four pages.
        getMemberRole();

    }


    /**
     * 获取角色权限
     */
    public void getMemberRole() {
        // The shared static flags are zeroed before the request. If the request fails or returns
        // an error code, other code reading CrmCustomerUtils sees no permissions.
        CrmCustomerUtils.client_manage = 0;
        CrmCustomerUtils.sales_leads = 0;
        CrmCustomerUtils.role = 0;

        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_MEMBER_ROLE;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int errorCode = jsonObject.getInt("code");
                        // Code 0 hides both overlays, saves the data object as a string under
                        // "crm_member_role" in preferences, starts the role check with type and
                        // hands the object to handleJsonObject. Any other code is shown through
                        // ShowServiceMessage and reveals nodata_wrapper.
                        if (errorCode == 0) {
                            progressbar_wrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.GONE);
                            JSONObject mAuthJsonObject = jsonObject.getJSONObject("data");
                            if (mAuthJsonObject != null) {
                                PreferencesUtils.putString(getActivity(), "crm_member_role", mAuthJsonObject.toString());
                                CrmHttpUtils.getInstance(getActivity()).salescrmCheck_role(type);
                                handleJsonObject(mAuthJsonObject);
                            }

                        } else {
                            String errorString = jsonObject.getString("code");
                            ShowServiceMessage.Show(getActivity(), errorString);
                            progressbar_wrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // A parse failure is only printed, and the overlays stay as they were.
                        e.printStackTrace();
                    }
                } else {
                    // A null body is treated like a failure.
                    progressbar_wrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {
                progressbar_wrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Role as last stored by buildListItem. Values 0 to 3 choose the sections, grid entries and
     * page titles, and whether pull-down reloads the board.
     */
    private int role = 0;


    /**
     * role is read with getInt, so a response without it throws, skips everything below and leaves
     * the flags zeroed by getMemberRole. The other keys use optInt and default to 0, and
     * sales_leads is copied only when present, so an absent key keeps the value held so far. For
     * example, {"role":2,"sales_kanban":1,"card":1} loads the board, shows the role 2 sections and
     * sets record and client_manage to 0.
     */
    void handleJsonObject(JSONObject mAuthJsonObject) {
        try {
            int role = mAuthJsonObject.getInt("role");
            int sales_kanban = mAuthJsonObject.optInt("sales_kanban");
            client_manage = mAuthJsonObject.optInt("client_manage");
            if (mAuthJsonObject.has("sales_leads")) {
                sales_leads = mAuthJsonObject.optInt("sales_leads");
                CrmCustomerUtils.sales_leads = sales_leads;
            }
            record = mAuthJsonObject.optInt("record");
            card = mAuthJsonObject.optInt("card");

            //客户查重
            CrmCustomerUtils.client_manage = client_manage;
            CrmCustomerUtils.role = role;
            // 销售看板显示权限
            if (sales_kanban > 0) {
                loadTargetBoardData(mContainsUnder);
            } else {
                refreshView.onRefreshComplete();
            }
            // The grid itself is filled later, by mHandler messages LOAD_OK_SALESCRMCLUE_ROLE and LOAD_ERROR_SALESCRMCLUE_ROLE. Here only section
            // visibility is set.
            buildItem(role);
            buildListItem(role);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Role 0 shows search only. Role 1 shows the board without the bhxs toggle, and role 2 shows
     * the board with the toggle and the under-state section. Role 3 shows search plus the board
     * without the toggle, and any other role changes nothing in this switch.
     */
    private void buildItem(int role) {
        switch (role) {

            case 0:
                search_layout.setVisibility(View.VISIBLE);

                client_interval.setVisibility(View.GONE);
                sale_layout.setVisibility(View.GONE);
                under_state_interval.setVisibility(View.GONE);
                under_state_layout.setVisibility(View.GONE);
                notice_tv.setText("与我相关的动态");

                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.GONE);
                dt_no_data_layout.setVisibility(View.VISIBLE);

                break;
            case 1:
                search_layout.setVisibility(View.GONE);

                client_interval.setVisibility(View.GONE);
                sale_layout.setVisibility(View.VISIBLE);
                taget_tv.setText("本月销售目标");
                under_state_layout.setVisibility(View.GONE);
                under_state_interval.setVisibility(View.GONE);
                bhxs_layout.setVisibility(View.GONE);
                notice_tv.setText("我的提醒");

                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.VISIBLE);
                dt_no_data_layout.setVisibility(View.GONE);

                break;
            case 2:
                search_layout.setVisibility(View.GONE);

                client_interval.setVisibility(View.GONE);
                sale_layout.setVisibility(View.VISIBLE);
                taget_tv.setText("本月销售目标");
                bhxs_layout.setVisibility(View.VISIBLE);
                under_state_layout.setVisibility(View.VISIBLE);
                notice_tv.setText("我的提醒");

                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.VISIBLE);
                dt_no_data_layout.setVisibility(View.GONE);

                break;
            case 3:
                taget_tv.setText("本月销售目标（全公司）");
                search_layout.setVisibility(View.VISIBLE);
                sale_layout.setVisibility(View.VISIBLE);
                under_state_layout.setVisibility(View.GONE);
                under_state_interval.setVisibility(View.GONE);
                bhxs_layout.setVisibility(View.GONE);
                notice_tv.setText("与我相关的动态");

                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.GONE);
                dt_no_data_layout.setVisibility(View.VISIBLE);
                break;
        }

        notice_tv.setText("我的动态");

        no_data_layout.setVisibility(View.VISIBLE);
        tx_no_data_layout.setVisibility(View.GONE);
        dt_no_data_layout.setVisibility(View.VISIBLE);


    }

    private void buidGridItem(int role, int client_manage, int record, int card) {
        // Cleared first because both role-check messages rebuild the grid, and the entries would
        // otherwise be added twice.
        itemList.clear();
        switch (role) {

            case 0:
                itemList.add(new MainItem(1, R.drawable.kh, "客户"));
                itemList.add(new MainItem(2, R.drawable.tsl, "联系人"));
                itemList.add(new MainItem(3, R.drawable.xs, "线索"));
                itemList.add(new MainItem(4, R.drawable.sj, "商机"));
                itemList.add(new MainItem(5, R.drawable.ht, "合同"));
                // Clue-pool entry 14 depends on the global user flag, not on the role response.
                if (GlobalVar.UserInfo.clue_manage == 1) {
                    itemList.add(new MainItem(14, R.drawable.crm_xsc, "线索池"));
                }
                itemList.add(new MainItem(6, R.drawable.cp, "产品"));
                itemList.add(new MainItem(7, R.drawable.xsdt, "销售动态"));
                itemList.add(new MainItem(10, R.drawable.schd, "市场活动"));
                break;
            case 1:
            case 2:
                itemList.add(new MainItem(1, R.drawable.kh, "客户"));
                itemList.add(new MainItem(2, R.drawable.tsl, "联系人"));
                itemList.add(new MainItem(3, R.drawable.xs, "线索"));
                itemList.add(new MainItem(4, R.drawable.sj, "商机"));
                itemList.add(new MainItem(5, R.drawable.ht, "合同"));
                if (GlobalVar.UserInfo.clue_manage == 1) {
                    itemList.add(new MainItem(14, R.drawable.crm_xsc, "线索池"));
                }
                itemList.add(new MainItem(6, R.drawable.cp, "产品"));
                itemList.add(new MainItem(7, R.drawable.xsdt, "销售动态"));
                itemList.add(new MainItem(9, R.drawable.bfqd, "拜访签到"));
                if (card > 0) {
                    itemList.add(new MainItem(8, R.drawable.smp, "扫名片"));
                }
                if (record > 0) {
                    itemList.add(new MainItem(12, R.drawable.lyb, "录音笔"));
                }
                itemList.add(new MainItem(10, R.drawable.schd, "市场活动"));
                if (client_manage > 0) {
                    itemList.add(new MainItem(11, R.drawable.khcz, "客户查重"));
                }
                // When nine or more entries exist, the expand entry 13 is inserted at index 9 so
                // that it becomes the tenth cell. For example, role 2 with clue_manage 0, card 1,
                // record 0 and client_manage 1 gives ids 1,2,3,4,5,6,7,9,8,10,11, and the insert
                // puts 13 between 8 and 10.
                if(itemList.size()>=9) {
                    itemList.add(9, new MainItem(13, R.drawable.expand, "更多"));
                }
                break;
            case 3:
                itemList.add(new MainItem(1, R.drawable.kh, "客户"));
                itemList.add(new MainItem(2, R.drawable.tsl, "联系人"));
                itemList.add(new MainItem(3, R.drawable.xs, "线索"));
                itemList.add(new MainItem(4, R.drawable.sj, "商机"));
                itemList.add(new MainItem(5, R.drawable.ht, "合同"));
                if (GlobalVar.UserInfo.clue_manage == 1) {
                    itemList.add(new MainItem(14, R.drawable.crm_xsc, "线索池"));
                }
                itemList.add(new MainItem(6, R.drawable.cp, "产品"));
                itemList.add(new MainItem(7, R.drawable.xsdt, "销售动态"));
                itemList.add(new MainItem(10, R.drawable.schd, "市场活动"));
                if (card > 0) {
                    itemList.add(new MainItem(8, R.drawable.smp, "扫名片"));
                }
                if (record > 0) {
                    itemList.add(new MainItem(12, R.drawable.lyb, "录音笔"));
                }
                itemList.add(new MainItem(9, R.drawable.bfqd, "拜访签到"));
                if (client_manage > 0) {
                    itemList.add(new MainItem(11, R.drawable.khcz, "客户查重"));
                }
                if(itemList.size()>=9) {
                    itemList.add(9, new MainItem(13, R.drawable.expand, "更多"));
                }
                break;
        }

        // The adapter is recreated on every rebuild, with the grid and type passed in along with
        // the entries.
        CRMGridAdapter gridAdapter = new CRMGridAdapter(getActivity(), itemList, crm_gv,type);
        crm_gv.setAdapter(gridAdapter);
    }

    /**
     * Stores role in the field that the page titles, refresh handlers and grid builder read; every
     * branch then requests the same notice list.
     */
    private void buildListItem(int role) {
        this.role  =role;
        switch (role) {
            case 0:
                getDataDynamic();
                break;
            case 1:
            case 2:
                getDataDynamic();
                break;
            case 3:
                getDataDynamic();
                break;

            default:
                getDataDynamic();
                break;
        }

    }


    /**
     * Probes the camera by opening it and writing its own parameters back. Any exception yields
     * false, including the null pointer raised when Camera.open() finds no back-facing camera and
     * returns null. An opened camera is released so that the camera screen started next can open
     * it.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    public void loadTargetBoardData(boolean mContainsUnder) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // childdren carries mContainsUnder as 1 or 0, alongside the login token.
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("childdren", mContainsUnder ? 1 : 0);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_INDEX;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                crm_board_progress_wrapper.setVisibility(View.GONE);
                int statusCode = responseInfo.statusCode;
                // A non-200 status only shows a toast. Parsing still goes on, and a body that is
                // not JSON ends in the catch below.
                if (statusCode != 200) {
                    Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int errorCode = jsonObject.getInt("code");
                    if (errorCode != 0) {
                        String errorString = jsonObject.getString("code");
                        ShowServiceMessage.Show(getActivity(), errorString);
                    } else {
                        // Code 0 sends the data object to the first three pages and only the flag
                        // to the fourth, then ends the refresh. Any other code is shown through
                        // ShowServiceMessage.
                        JSONObject boardJsonObject = jsonObject.getJSONObject("data");
                        onePagerFragment.setBoardData(boardJsonObject);
                        twoPagerFragment.updateData(boardJsonObject);
                        threePagerFragment.updateData(boardJsonObject);
                        fourPagerFragment.updateData(mContainsUnder);
                        refreshView.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                crm_board_progress_wrapper.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取提醒.
     */
    protected void getNoticeData() {
        // Posts the offset with the token through the encrypted request helper. Code 0 passes the
        // data text to resovleJson and other codes are shown; a null result ends the refresh and
        // shows the tx_ empty view.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("offset", offset);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_REMIND_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String result, AjaxStatus status) {
                if (result != null) {
                    System.out.println(HttpAddress.APP_REMIND_LIST + ":" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
                        } else {
                            String jsonData = object.getString("data");
                            resovleJson(jsonData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshView.onRefreshComplete();
                    no_data_layout.setVisibility(View.VISIBLE);
                    tx_no_data_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Parses a NoticeBean list and merges it into data according to refreshState: 1 replaces, 2
     * appends, and any other value appends and installs a new CRMListViewAdapter on notice_lv. An
     * empty or null list shows the tx_ empty view, except on pull-up with rows already present,
     * where a no-more-data toast appears instead; pull-down also clears data. The refresh is ended
     * at the end.
     */
    protected void resovleJson(String jsonData) {
        List<NoticeBean> temdata = new Gson().fromJson(jsonData, new TypeToken<List<NoticeBean>>() {
        }.getType());
        if (temdata != null && temdata.size() > 0) {
            no_data_layout.setVisibility(View.GONE);
            tx_no_data_layout.setVisibility(View.GONE);
            dt_no_data_layout.setVisibility(View.GONE);
            if (refreshState == 1) {
                data.clear();
                data.addAll(temdata);
                noticeAdapter.updateData(data);
            } else if (refreshState == 2) {
                data.addAll(temdata);
                noticeAdapter.updateData(data);
            } else {
                data.addAll(temdata);
                noticeAdapter = new CRMListViewAdapter(getActivity(), data);
                notice_lv.setAdapter(noticeAdapter);
            }
        } else {
            if (refreshState == 2) {
                if (data.size() > 0) {
                    no_data_layout.setVisibility(View.GONE);
                    tx_no_data_layout.setVisibility(View.GONE);
                    dt_no_data_layout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    tx_no_data_layout.setVisibility(View.VISIBLE);
                    dt_no_data_layout.setVisibility(View.GONE);
                }
            } else if (refreshState == 1) {
                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.VISIBLE);
                dt_no_data_layout.setVisibility(View.GONE);
                data.clear();
                noticeAdapter.updateData(data);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                tx_no_data_layout.setVisibility(View.VISIBLE);
                dt_no_data_layout.setVisibility(View.GONE);
            }

        }
        refreshView.onRefreshComplete();
    }

    private void getMyDynamic() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("offset", String.valueOf(offset));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_DYNAMIC;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                refreshView.onRefreshComplete();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    int code = object.getInt("code");
                    if (code != 0) {
                        ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
                    } else {
                        List<CrmNotice> dataList = new Gson().fromJson(object.getString("data"), new TypeToken<List<CrmNotice>>() {
                        }.getType());
                        if (dataList != null && dataList.size() > 0) {
                            no_data_layout.setVisibility(View.GONE);
                            tx_no_data_layout.setVisibility(View.GONE);
                            dt_no_data_layout.setVisibility(View.GONE);
                            if (refreshState == 1) {
                                otherList.clear();
                                otherList.addAll(dataList);
                                listAdapter.notifyDataSetChanged();
                            } else if (refreshState == 2) {
                                otherList.addAll(dataList);
                                listAdapter.notifyDataSetChanged();
                            } else {
                                otherList.addAll(dataList);
                                listAdapter = new CrmNoticeListAdapter(getActivity(), otherList);
                                notice_lv.setAdapter(listAdapter);
                            }
                        } else {
                            if (refreshState == 2) {
                                if (otherList.size() > 0) {
                                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    tx_no_data_layout.setVisibility(View.GONE);
                                    dt_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                                tx_no_data_layout.setVisibility(View.GONE);
                                dt_no_data_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                refreshView.onRefreshComplete();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Pull-down restarts at offset 0, so onRefresh clears mList when the first page arrives. Roles
     * 1 to 3, which show the board, also reload it, while role 0 only reloads notices.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshState = 1;
        offset = 0;
        switch (role) {
            case 1:
            case 2:
                loadTargetBoardData(mContainsUnder);
                break;
            case 3:
                loadTargetBoardData(mContainsUnder);
                break;
        }
        getDataDynamic();
    }

    /**
     * Pull-up asks for the page after the notices already in mList; for example, 20 held gives
     * offset 20. onRefresh then appends, because the offset is not 0.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshState = 2;
        switch (role) {

            case 0:
                offset = otherList.size();
                break;
            case 1:
            case 2:
                offset = data.size();
                break;
            case 3:
                offset = otherList.size();
                break;
        }
        offset = mList.size();
        getDataDynamic();
    }

    /**
     * greenrobot EventBus, registered in onAttach, delivers String events here through the onEvent
     * method name. On "CRM_UPDATE_NOTICE" the notices reload: as a replacing refresh from offset 0
     * when noticeAdapter exists, and otherwise with state 0 and the current offset.
     */
    @Subscribe
    public void onEvent(String action) {
        if (action.equals("CRM_UPDATE_NOTICE")) {
            if (noticeAdapter == null) {
                refreshState = 0;
            } else {
                refreshState = 1;
                offset = 0;
            }
            getDataDynamic();
        }
    }

    /**
     * Registers with EventBus and for the CRM notice broadcast, whose action is CRMNOTICE_BROADS
     * followed by type. The null check shared with initTitle keeps the registration to one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), CrmHttpUtils.CRMNOTICE_BROADS +type, crmBroadReceiver);
        }
    }

    /**
     * Releases what onAttach and onCreateView set up: the EventBus registration, the bound view
     * fields through the view binder's unbind, and the broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(CRMFragment.this);
        BroadcastUtils.unRegister(getActivity(), crmBroadReceiver);
    }

    /**
     * offset and type are sent as strings. The result comes back as a broadcast to
     * crmBroadReceiver, then through onRefresh and mHandler, not as a return value.
     */
    private void getDataDynamic() {
        CrmHttpUtils.getInstance(getActivity()).getNoticeList(offset + "",type+"");

    }

    /**
     * Created once by whichever of onAttach and initTitle runs first, and unregistered in
     * onDestroy.
     */
    private CrmBroadReceiver crmBroadReceiver;
    /**
     * Message codes are the request types forwarded by onRefresh: LOAD_OK updates the notice list, LOAD_ERROR
     * shows the dynamic empty view, and LOAD_OK_SALESCRMCLUE_ROLE and LOAD_ERROR_SALESCRMCLUE_ROLE build the grid from the stored role and flags.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 97:
                    refreshView.setTop(1);
                    break;
                case CrmHttpUtils.LOAD_OK:
                    // onRefresh has already changed mList before posting this message, so the
                    // checks below see the new contents. When mList is empty the dt_ empty view
                    // shows, except on pull-up while data holds rows, where a no-more-data toast
                    // appears instead.
                    refreshView.onRefreshComplete();
                    if (mList != null && mList.size() > 0) {
                        no_data_layout.setVisibility(View.GONE);
                        tx_no_data_layout.setVisibility(View.GONE);
                        dt_no_data_layout.setVisibility(View.GONE);
                    } else {
                        if (refreshState == 2) {
                            if (data.size() > 0) {
                                no_data_layout.setVisibility(View.GONE);
                                tx_no_data_layout.setVisibility(View.GONE);
                                dt_no_data_layout.setVisibility(View.GONE);
                                ToastUtils.showShort(getActivity(),getString(R.string.no_more_data));
                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                                tx_no_data_layout.setVisibility(View.GONE);
                                dt_no_data_layout.setVisibility(View.VISIBLE);
                            }
                        } else if (refreshState == 1) {
                            no_data_layout.setVisibility(View.VISIBLE);
                            tx_no_data_layout.setVisibility(View.GONE);
                            dt_no_data_layout.setVisibility(View.VISIBLE);
                        } else {
                            no_data_layout.setVisibility(View.VISIBLE);
                            tx_no_data_layout.setVisibility(View.GONE);
                            dt_no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Needed because onRefresh changed mList outside the adapter.
                    adapter.notifyDataSetChanged();
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                    refreshView.onRefreshComplete();
                    no_data_layout.setVisibility(View.VISIBLE);
                    tx_no_data_layout.setVisibility(View.GONE);
                    dt_no_data_layout.setVisibility(View.VISIBLE);
                    break;
                // LOAD_OK_SALESCRMCLUE_ROLE and LOAD_ERROR_SALESCRMCLUE_ROLE both rebuild the grid and rely on role, client_manage, record and
                // card already being set by the role request.
                case CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE:
                    buidGridItem(role, client_manage,record,card);
                    break;
                case CrmHttpUtils.LOAD_ERROR_SALESCRMCLUE_ROLE:
                    buidGridItem(role, client_manage,record,card);
                    break;
            }
        }
    };

    // Handles a CRM notice broadcast: stores loaded notices and forwards the request type to mHandler.
    public void onRefresh(Intent intent) {
        // The intent must carry extras, or getExtras() returns null here. A value under
        // "notice_crm" that is not a CrmUtilBean is ignored and sends no message.
        Object obj = intent.getExtras().get("notice_crm");

        if (obj instanceof CrmUtilBean) {
            CrmUtilBean crmUtilBean = (CrmUtilBean) obj;
            if (crmUtilBean != null) {
                int load_type = crmUtilBean.getRequest_type();
                // Only type LOAD_OK carries a notice list. An offset of 0 means a first page, so the
                // old notices are cleared before the new ones are added.
                if (load_type == CrmHttpUtils.LOAD_OK) {
                    ArrayList<CrmNotice> arrayList = (ArrayList<CrmNotice>) crmUtilBean.getO();
                    if (arrayList != null && arrayList.size() > 0) {
                        // For example, offset 0 with 10 notices leaves mList at 10, and a pull-up
                        // at offset 10 with 5 more makes 15. An empty page at offset 0 empties
                        // mList.
                        if (offset == 0) {
                            mList.clear();
                        }
                        mList.addAll(arrayList);
                    } else {
                        if (offset == 0) {
                            mList.clear();
                        }
                    }
                }
                // The request type itself is the message code, so a type with no case in
                // handleMessage has no visible effect.
                mHandler.sendEmptyMessage(load_type);
            }
        }
    }

}
