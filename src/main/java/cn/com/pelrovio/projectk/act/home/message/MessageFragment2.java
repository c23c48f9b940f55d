package cn.com.pelrovio.projectk.act.home.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.SeachContactActivity;
import cn.com.pelrovio.projectk.act.global_email.ImagePageAdapter;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PersonalInfoActivity;
import cn.com.pelrovio.projectk.act.home.UserDefineAdhibition;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenu;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuCreator;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuItem;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuListView;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment2 extends Fragment {
    List<BannerBean> bannerBeanList;

    @Bind(R.id.img_avatar)
    CircleImageView mImgAvatar;
    @Bind(R.id.txt_username)
    TextView mTxtUsername;
    @Bind(R.id.btn_right)
    ImageButton mBtnRight;
    @Bind(R.id.btn_search)
    ImageButton mBtnSearch;
    @Bind(R.id.listview)
    SwipeMenuListView mListview;
    @Bind(R.id.nodata_wrapper)
    View mNoDataView;
    @Bind(R.id.wifi_wrapper)
    View mWifiWrapper;
    private HomeMessageAdapter mAdapter;
    private List<ImMessageItem> mMessageItems = new ArrayList<>();
    private HomeActivity mActivity;
    private YunReceiver yunReceiver;
    ShortCutDialog mShortCutDialog;
    private static final String YUN_RECEIVER = "YUN_RECEIVER";

    @OnClick({R.id.btn_search, R.id.img_avatar, R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent intent = new Intent(getActivity(), SeachContactActivity.class);
                ArrayList<Member_id_info> externalLIst = null;
                intent.putExtra("seachtype", 0);
                intent.putParcelableArrayListExtra("externalList", externalLIst);
                startActivity(intent);
                break;
            case R.id.img_avatar:
                Intent personnal_intent = new Intent(getActivity(), PersonalInfoActivity.class);
                personnal_intent.putExtra("is_me", true);
                startActivity(personnal_intent);
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.btn_right:
                mShortCutDialog.show(getFragmentManager(), "ShortCutDialog");
                break;
            default:
                break;
        }
    }

    void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImMessageItem item = mMessageItems.get(position);
                if ("0".equals(item.getSenderId())) {
                    if (String.valueOf(AppId.DAIBAN.getId()).equals(item.getToId())) {
                        startActivity(new Intent(getActivity(), AppId.getClass(AppId.DAIBAN.getId())));
// 如果是代办的话，在点开的时候，清除代办的chatting里面的未读消息
                        try {
                            IMDbHelper.clearImChattingUnReadNum(item.getToId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), AppMessageListActivity.class);
                        intent.putExtra("im_message_item", (Parcelable) item);
                        startActivity(intent);
                    }
                } else {
                    ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(item.getToId() + "");
                }
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                item.setUnreadNum(0);
                mAdapter.notifyDataSetChanged();
            }
        });

        mListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                int type = mAdapter.getItemViewType(position);
                int viewCount = (int) mAdapter.getItemId(position);
                Log.i("zj", "position = " + position);
                LogUtils.erroLog("type_Menu_viewtype", type + "," + viewCount);
                ImMessageItem imMessageItem = (ImMessageItem) mAdapter.getItem(position);
                try {
                    if (viewCount == 1) {
                        delMessage(imMessageItem);
                    } else if (viewCount == 2) {
                        if (type == 0) {
                            if (index == 0) {
                                setUnReadStatus(imMessageItem, 1, imMessageItem.getToId());
                            } else {
                                delMessage(imMessageItem);
                            }
                        } else {
                            if (index == 0) {
                                setUnReadStatus(imMessageItem, 0, imMessageItem.getToId());
                            } else {
                                delMessage(imMessageItem);
                            }
                        }
                    }
                    mActivity.setUnReadNum();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ImMessageItem imMessageItem = (ImMessageItem) mAdapter.getItem(position);
                final int type = mAdapter.getItemViewType(position);
                final int viewType = (int) mAdapter.getItemId(position);
                String[] items = null;
                LogUtils.erroLog("type_long_viewtype", type + "," + viewType);
                if (viewType == 1) {
                    items = new String[]{"删除"};
                } else if (viewType == 2) {
                    if (type == 0) {
                        items = new String[]{"标记为未读", "删除"};
                    } else {
                        items = new String[]{"标记为已读", "删除"};
                    }
                }
                ListDialogFragment.newInstance(items, -1,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    if (viewType == 1) {
                                        delMessage(imMessageItem);
                                        return;
                                    }
                                    if (position == 0) {
                                        if (type == 0) {
                                            setUnReadStatus(imMessageItem, 1, imMessageItem.getToId());
                                        } else {
                                            setUnReadStatus(imMessageItem, 0, imMessageItem.getToId());
                                        }
                                    } else {
                                        delMessage(imMessageItem);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show(getActivity().getSupportFragmentManager(), "del");
                return true;
            }
        });
    }

    private void delMessage(ImMessageItem imMessageItem) throws DbException {
        IMDbHelper.delImItemMessage(imMessageItem.getToId(), 1);
        mMessageItems.remove(imMessageItem);
        mAdapter.notifyDataSetChanged();
        mListview.setAdapter(mAdapter);
        setNoDataView();
    }

    private void setUnReadStatus(ImMessageItem imMessageItem, int unreadNum, String toId) throws DbException {
        imMessageItem.setUnreadNum(unreadNum);
        mAdapter.notifyDataSetChanged();
        //1代表未读  0代表已读
        IMDbHelper.updateImUnReadNum(toId, unreadNum);
        mListview.setAdapter(mAdapter);
    }

    void initSwipeMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                switch (menu.getmViewCount()) {
                    case 1:
                        createMenuItems(menu, 1);
                        break;
                    case 2:
						createMenuItems(menu, 2);
                        break;
                    default:
                        break;
                }
            }
        };
        mListview.setMenuCreator(creator);

    }

    private void createMenuItems(SwipeMenu menu,int type) {
        SwipeMenuItem menu1 = new SwipeMenuItem(getActivity());
        menu1.setBackground(new ColorDrawable(Color.parseColor("#FFC9C9C9")));
        menu1.setWidth(DisplayUtil.dip2px(getActivity(), 90));
        if (menu.getViewType() == 0) {
            menu1.setTitle("标记为未读");
        } else {
            menu1.setTitle("标记为已读");
        }
        menu1.setTitleSize(16);
        menu1.setTitleColor(Color.WHITE);
        SwipeMenuItem menu2 = new SwipeMenuItem(getActivity());
        menu2.setBackground(new ColorDrawable(Color.parseColor("#FFCF1C1B")));
        menu2.setWidth(DisplayUtil.dip2px(getActivity(), 58));
        menu2.setTitle("删除");
        menu2.setTitleSize(16);
        menu2.setTitleColor(Color.WHITE);
		if (type != 1){
			menu.addMenuItem(menu1);
		}
		menu.addMenuItem(menu2);
    }

    private void createMenuItem(SwipeMenu menu, int type) {
        SwipeMenuItem menu1 = new SwipeMenuItem(getActivity());
        menu1.setBackground(new ColorDrawable(Color.parseColor("#FFC9C9C9")));
        menu1.setWidth(DisplayUtil.dip2px(getActivity(), 90));
        if (type == 0) {
            menu1.setTitle("标记为未读");
        } else {
            menu1.setTitle("标记为已读");
        }
        menu1.setTitleSize(16);
        menu1.setTitleColor(Color.WHITE);
        menu.addMenuItem(menu1);

        SwipeMenuItem menu2 = new SwipeMenuItem(getActivity());
        menu2.setBackground(new ColorDrawable(Color.parseColor("#FFCF1C1B")));
        menu2.setWidth(DisplayUtil.dip2px(getActivity(), 58));
        menu2.setTitle("删除");
        menu2.setTitleSize(16);
        menu2.setTitleColor(Color.WHITE);
        menu.addMenuItem(menu2);
    }

    void initView() {
        setWifiView();
        mShortCutDialog = new ShortCutDialog();
        mShortCutDialog.setEnterTransition(R.anim.slide_left_in);
        mShortCutDialog.setExitTransition(R.anim.slide_to_right_out);
    }

    private void setWifiView() {
        boolean state = NetworkUtils.isNetworkConnected(getActivity());
        if (!state) {
            mWifiWrapper.setVisibility(View.VISIBLE);
        } else {
            mWifiWrapper.setVisibility(View.GONE);
        }
    }

    void initVariable() {
        mActivity = (HomeActivity) getActivity();
        mAdapter = new HomeMessageAdapter(getActivity(), mMessageItems);
        if (yunReceiver == null) {
            yunReceiver = new YunReceiver();
            BroadcastUtils.registerOwnBroadcast(getActivity(), YUN_RECEIVER, yunReceiver);
        }
    }

    void initData() {
        try {
            GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(getActivity())));
            String userJson = UserPreferenceUtil.getInstance().getUserInfo(getActivity());
            Member_id_info mMember = Member_id_info.json2Obj(userJson);
            mTxtUsername.setText(mMember.member_name);
            if (GlobalVar.UserInfo.avatar.contains("http"))
                BaseApplication.getImageLoader().displayImage(GlobalVar.UserInfo.avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
            else
                BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + GlobalVar.UserInfo.avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            initDataToBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshData();
    }

    public void refreshData() {
        // 延迟500毫秒后从数据库重新加载消息列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ImMessageItem> items = IMDbHelper.loadAllImMessageItem();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    if (items != null) {
                        mMessageItems.clear();
                        try {
                            for (ImMessageItem item : items) {
                                // 应用消息对应的应用不存在时删除该条消息，否则显示
                                if (item.getSenderId().equals("0")){
                                    Class mClass = AppId.getClass(Integer.valueOf(item.getToId()));
                                    if (mClass == null){
                                        IMDbHelper.delImItemMessage(item.getToId(), 1);
                                    }else {
                                        mMessageItems.add(item);
                                    }
                                }else {
                                    mMessageItems.add(item);
                                }
                            }
                        }catch (Exception e) {
                            mMessageItems.clear();
                            mMessageItems.addAll(items);
                        }
                        LogUtils.erroLog("messagefrage------2", "" + mMessageItems.size());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            initSwipeMenuListView();
                        }
                    }
                    	scrollview.scrollTo(0, 0);
                    setNoDataView();
                } catch (Exception e) {

                }
            }
        }, 500);

    }

    private void setNoDataView() {
        if (mMessageItems == null || mMessageItems.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_message_layout2_1, container, false);
        ButterKnife.bind(this, view);
        initView();
        initVariable();
        initListener();
        return view;
    }

    private NetWorkReceiver mNetWorkReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mNetWorkReceiver == null) {
            mNetWorkReceiver = new NetWorkReceiver();
        }
        getActivity().registerReceiver(mNetWorkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mNetWorkReceiver != null) {
            getActivity().unregisterReceiver(mNetWorkReceiver);
        }
        if (yunReceiver != null) {
            getActivity().unregisterReceiver(yunReceiver);
        }
    }

    class NetWorkReceiver extends BroadcastReceiver {
        private long lastTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                lastTime = System.currentTimeMillis();
                setWifiView();
            }
        }

    }

    class YunReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Object obj = intent.getExtras().get("extra");
            if (obj instanceof String) {
                refreshData();
            } else if (obj instanceof ImMessage) {
                ImMessage ims = (ImMessage) obj;
                try {
                    if (ims.getMsgType().equals("del") || ims.getMsgType().equals("kick")) {
                        ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(ims.getReceiveId());
                        if (imMessageItem != null) {
                            delMessage(imMessageItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshData();
            } else if(obj instanceof Boolean) {
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.top_wrapper)
    FrameLayout top_wrapper;
    @Bind(R.id.line_view)
    View line_view;
    @Bind(R.id.scrollview)
    ScrollView scrollview;


    private void initDataToBanner() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.BANNER_COMPANY;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                LogUtils.erroLog("BANNER_COMPANY", object_str);
                if (object_str == null) {
                    mHandler.sendEmptyMessage(10);
                    return;
                }
                try {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(object_str);
                    } catch (JSONException e) {
                        object = new JSONObject(object_str.substring(1));
                        mHandler.sendEmptyMessage(10);
                    }
                    boolean result = (0 == object.getInt("code")) ? true : false;
                    if (result) {
                        String jsonData = object.getString("data");
                        Gson gson = new Gson();
                        if (jsonData != null && 3 < jsonData.toString().length()) {
                            try {
                                bannerBeanList = gson.fromJson(jsonData, new TypeToken<List<BannerBean>>() {
                                }.getType());
                                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                                    mHandler.sendEmptyMessage(10);
                                    top_wrapper.setVisibility(View.VISIBLE);
                                    line_view.setVisibility(View.VISIBLE);
                                    setPagerView(mPageList);
                                    top_wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalVar.getSCREEN(getActivity())[1] * 3 / 16));
                                    if (messagePaperAdapter == null)
                                        messagePaperAdapter = new ImagePageAdapter(mPageList);
                                    pager.setAdapter(messagePaperAdapter);
                                    indicator.setViewPager(pager);
                                    indicator.getBackground().setAlpha(0);
                                    //定时切换图像
                                    if (pager.getAdapter().getCount() > 1 && mHandler != null) {
                                        mHandler.removeMessages(0);
                                        Message message = mHandler.obtainMessage(0);
                                        mHandler.sendMessageDelayed(message, 4 * 1000);
                                        indicator.setVisibility(View.VISIBLE);
                                    } else {
                                        indicator.setVisibility(View.INVISIBLE);
                                    }
                                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            switch (state) {
                                                case ViewPager.SCROLL_STATE_DRAGGING:
                                                    isScrolled = false;
                                                    break;
                                                case ViewPager.SCROLL_STATE_SETTLING:
                                                    isScrolled = true;
                                                    break;
                                                case ViewPager.SCROLL_STATE_IDLE:
                                                    if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1 && !isScrolled) {
                                                        indicator.setCurrentItem(0);
                                                    } else if (pager.getCurrentItem() == 0 && !isScrolled) {
                                                        indicator.setCurrentItem(pager.getAdapter().getCount() - 1);
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                                mHandler.sendEmptyMessage(10);
                            }
                        } else {
                            top_wrapper.setVisibility(View.GONE);
                            mHandler.sendEmptyMessage(10);
                        }
                    } else {
                        mHandler.sendEmptyMessage(10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(10);
                }
            }
        });
    }

    //<editor-fold desc="切换图片">
    ImagePageAdapter messagePaperAdapter;
    ArrayList<View> mPageList = new ArrayList<>();
    boolean isScrolled;

    private void setPagerView(ArrayList<View> mPageList) {
        mPageList.clear();
        for (final BannerBean bannerBean : bannerBeanList) {

            RelativeLayout guideLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.guide_image, null);
            ImageView guideImg = (ImageView) guideLayout.findViewById(R.id.guide_imgview);
            if (bannerBean.banner_img.contains("http")) {
                BaseApplication.getImageLoader().displayImage(bannerBean.banner_img, guideImg);
            } else {
                bannerBean.banner_img = HttpAddress.GL_ADDRESS + bannerBean.banner_img;
                BaseApplication.getImageLoader().displayImage(bannerBean.banner_img, guideImg);
            }
            guideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (0 == bannerBean.app_id || -1 == bannerBean.app_id) {
                        Intent intent = new Intent(getActivity(), UserDefineAdhibition.class);
                        intent.putExtra("banner_url", bannerBean.banner_url);
                        startActivity(intent);
                    } else {
                        if (bannerBean.app_id == AppId.NOTICE.getId()) {
                            Intent intent = new Intent(getActivity(), NoticeCreateNewActivity.class);
                            intent.putExtra("announce_id", bannerBean.content_id + "");
                            intent.putExtra("member_name", "");
                            startActivity(intent);
                        } else if (bannerBean.app_id == AppId.NEWS.getId()) {
                            Intent intent = new Intent(getActivity(), NewsCreateNewActivity.class);
                            intent.putExtra("news_id", bannerBean.content_id + "");
                            intent.putExtra("member_name", "");
                            startActivity(intent);
                        }
                    }
                }
            });
            mPageList.add(guideLayout);
        }
    }

    ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onStop() {
        super.onStop();
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }

    int currentItem = 0;

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            indicator.setCurrentItem(currentItem);
        }

        ;
    };

    private class ScrollTask implements Runnable {
        /**
         * Advances to the next page while holding the pager lock
         */
        public void run() {
            synchronized (pager) {
                currentItem = (currentItem + 1) % pager.getAdapter().getCount();
                handler.obtainMessage().sendToTarget(); // send message
            }
        }
    }
    //</editor-fold>

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message message) {
            switch (message.what) {
                case 0:
                    if (pager == null || pager.getAdapter() == null)
                        return true;
                    currentItem = (currentItem + 1) % pager.getAdapter().getCount();
                    indicator.setCurrentItem(currentItem);
                    if (pager.getAdapter().getCount() > 1 && mHandler != null) {
                        android.os.Message message1 = mHandler.obtainMessage(0);
                        mHandler.sendMessageDelayed(message1, 4 * 1000);
                    }
                    return true;
                case 10:
                    if (mListview == null)
                        return false;
                    try {
                        mListview.setAdapter(mAdapter);
                        initSwipeMenuListView();
                        scrollview.fullScroll(ScrollView.FOCUS_UP);
                        scrollview.setTop(0);
                        scrollview.smoothScrollTo(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
            }
            return false;
        }
    });

    class PagerFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        List<BannerBean> bannerBeanLists;

        public PagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerFragmentAdapter(FragmentManager fm, List<BannerBean> bannerBeanList) {
            super(fm);
            this.bannerBeanLists = bannerBeanList;
        }

        @Override
        public Fragment getItem(int position) {
            return MessageBannerFragment.newInstance(bannerBeanLists.get(position % bannerBeanLists.size()));
        }

        @Override
        public int getCount() {
            return bannerBeanLists.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }
    }
}
