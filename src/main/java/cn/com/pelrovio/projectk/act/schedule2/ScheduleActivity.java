/*
 * Hosts a schedule screen. Its header opens a dropdown of calendars, made of two fixed entries
 * plus members fetched from the server, and its right icon opens a create menu. mCurrentIndex ties
 * these together: it indexes mCenterPopItems, keys mFragments and names each fragment's tag.
 * Choosing a dropdown row therefore switches to, or lazily creates, the ScheduleFragment for that
 * row. The dropdown window is built on first open, which also starts the member request; the
 * response appends rows and resizes the window. Results from meeting creation and member selection
 * are routed back to the held fragments.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.home.PlugFragmentUtils;
import cn.com.pelrovio.projectk.act.im.base.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingCreatNewAct;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import android.animation.ObjectAnimator;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends BaseActivity {

    /**
     * Results for this code are forwarded to the fragment at index 0.
     */
    public static final int REQUEST_CODE_NEW_MEETING = 0x10;  //新建会议

    /**
     * Matched in onActivityResult, and acted on only when resultCode is SELECT_RESULT.
     */
    public static final int REQUEST_CODE_SELECT_MEMBER = 0x12; //选择授权成员

    @Bind(R.id.img_back)
    ImageView mImgBack;

    @Bind(R.id.img_right)
    ImageView mImgRight;

    @Bind(R.id.head_arrow)
    ImageView mHeadArrow;

    @Bind(R.id.txt_primary)
    TextView txtTitle;

    @Bind(R.id.schedule_head)
    LinearLayout mScheduleHead;

    /**
     * Rebuilt on every right-icon tap; the menu's click listener dismisses it through this field.
     */
    PopupWindow mPopupWindow;
    /**
     * Created on the first header tap and reused after that; null until then.
     */
    PopupWindow mCenterPopupWindow;
    /**
     * Static, and reassigned both in onCreate and when the dropdown selection changes, so the
     * right menu reads the titles set for the current row. With a single entry, only position 0
     * can be chosen.
     */
    public static String[] OPTIONS_MENU_TITLES = {"新建日程"};

    private ListView mCenterPopListView;

    //中间弹出框数据item
    private CenterPopupAdapter mCenterPopupAdapter;
    private List<PopupItem> mCenterPopItems = new ArrayList<>();


    /**
     * Selected dropdown row, and also the mFragments key and fragment tag of the visible page;
     * starts at 0.
     */
    private int mCurrentIndex;
    private ObjectAnimator mRotateAnimator;
    /**
     * Pixel width of the dropdown, converted from 170dp in onCreate; used both as its width and
     * for centering it.
     */
    public int POPUP_WIDTH;

    /**
     * Holds one fragment per row index; entries are added the first time a row is selected.
     */
    private LinkedHashMap<Integer, Fragment> mFragments = new LinkedHashMap<>();

    @OnClick({R.id.img_back, R.id.schedule_head, R.id.img_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.img_right:
                // Rows 0 and 1 always open the menu; member rows (index 2 and up) open it only
                // when auth_type is 1, so taps on read-only calendars do nothing.
                if (mCurrentIndex == 0) {
                    showRightPopupWindow();
                } else if (mCurrentIndex == 1) {
                    showRightPopupWindow();
                } else {
                    PopupItem popupItem = mCenterPopItems.get(mCurrentIndex);
                    if (popupItem.auth_type == 1) {
                        showRightPopupWindow();
                    }
                }
                break;
            case R.id.schedule_head:
                // Starts the arrow animation before the window can exist, so mRotateAnimator is
                // already set when the dismiss listener reverses it.
                rotateArrow();
                showCenterPopupWindow();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_place_holder);
        ButterKnife.bind(this);

        //添加默认添加主页面选项
        PopupItem popupItem = new PopupItem(0, "我的日程", 1);
        mCenterPopItems.add(popupItem);
        PopupItem popupItem2 = new PopupItem(1, "公共日程", 1);
        mCenterPopItems.add(popupItem2);
        POPUP_WIDTH = DisplayUtil.dip2px(this, 170);

        // Reset on each create because the field is static and may still hold titles from an
        // earlier instance.
        OPTIONS_MENU_TITLES = new String[]{"新建日程"};
        if (PlugFragmentUtils.outsideFunctions != null) {
            for (Main_Function item : PlugFragmentUtils.outsideFunctions) {
                // An outside function with id "14" adds a second menu entry, which launches
                // MeetingCreatNewAct.
                if ("14".equals(item.getF_id())) {//包含会议
                    OPTIONS_MENU_TITLES = new String[]{"新建日程", "新建会议"};
                    break;
                }
            }

        }
        // On recreation the system restores the fragment itself, so adding here would stack a
        // duplicate. In that case mFragments takes the restored fragment for index 0.
        if (savedInstanceState == null) {
            // The tag is the index as a string, "0" here, matching the lookup in the else branch
            // and in changeFragment.
            ScheduleFragment f = ScheduleFragment.newInstance(mCenterPopItems.get(0), 1);
            mFragments.put(mCurrentIndex, f);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.place_holder,f, String.valueOf(mCurrentIndex))
                    .commit();
        } else {
            mFragments.put(0, getSupportFragmentManager().findFragmentByTag("0"));
        }
    }

    /**
     * Must run after getCenterPopupWindow, because the callback uses mCenterPopupAdapter,
     * mCenterPopListView and mCenterPopupWindow.
     */
    public void loadAuthMembers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean<HashMap<String, Object>> httpHelper = new HttpHelperBean<>();
        httpHelper.params = params;
        httpHelper.url = HttpAddress.GET_CALENDAR_AUTH_MEMBER;
        HttpHelpers.xutilsPostRequest(this, httpHelper, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    Log.i("zj", "GET_CALENDAR_AUTH_MEMBER response=" + responseInfo.result);

                    try {
                        JSONObject result = new JSONObject(responseInfo.result);
                        int code = result.getInt("code");
                        // A non-zero code, an empty JSON array or an empty parsed list leaves the
                        // dropdown unchanged.
                        if (code != 0)
                            return;
                        String dataJson = result.getString("data");
                        if(dataJson==null || "[]".equals(dataJson)) return;
                        List<PopupItem> items = PopupItem.json2List(dataJson);

                        if (items == null || items.size() == 0) {
                            return;
                        }

                        for (PopupItem item : items) {
                            // Skips the signed-in user's own entry.
                            if (GlobalVar.UserInfo.member_id.equals(String.valueOf(item.member_id))) {
                                continue;
                            }
                            mCenterPopItems.add(item);
                        }
                        // New rows go into the same list the adapter reads from, so a refresh is
                        // enough to show them.
                        mCenterPopupAdapter.notifyDataSetChanged();
                        /**
                         * 调整弹出框高度
                         */
                        int popHeight;
                        // Applies the same height rule as getCenterPopupWindow to the window,
                        // keeping the list's current width.
                        mCenterPopListView.measure(0,0);
                        int count = mCenterPopupAdapter.getCount();
                        try {
                            int x = mCenterPopListView.getAdapter().getCount();
                            if (x > 7) {
                                popHeight = (mCenterPopListView.getMeasuredHeight()+1)*6;
                                popHeight += DisplayUtil.dip2px(ScheduleActivity.this, 20);
                                mCenterPopupWindow.update(mCenterPopListView.getWidth(), popHeight);
                            } else {
                                if(count<=2) {
                                    mCenterPopupWindow.setHeight(((mCenterPopListView.getMeasuredHeight()+1))*count);
                                } else {
                                    popHeight = (mCenterPopListView.getMeasuredHeight()+1)*(count-1);
                                    popHeight += DisplayUtil.dip2px(ScheduleActivity.this, 20);
                                    mCenterPopupWindow.update(mCenterPopListView.getWidth(), popHeight);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

        });
    }


    private void showRightPopupWindow() {
        // Position 0 creates an event through the fragment at index 0. Position 1 exists only when
        // the meeting entry was added, and starts meeting creation expecting a result.
        showRightPopupWindow(OPTIONS_MENU_TITLES, mImgRight, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        // The first title shows which kind of row is active: with the personal
                        // title the event goes to the current row's member_id, and with the public
                        // title it goes to 1.
                        if (OPTIONS_MENU_TITLES[0].equals("新建日程")) {
                            ((ScheduleFragment) mFragments.get(0)).createEvent(mCenterPopItems.get(mCurrentIndex).member_id);
                        } else if (OPTIONS_MENU_TITLES[0].equals("新建公共日程")) {
                            ((ScheduleFragment) mFragments.get(0)).createEvent(1);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(ScheduleActivity.this, MeetingCreatNewAct.class);
                        startActivityForResult(intent, REQUEST_CODE_NEW_MEETING);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void showCenterPopupWindow() {

        // The listener and the member request are set up only inside this block, so
        // loadAuthMembers runs at most once per activity instance.
        if (mCenterPopupWindow == null) {
            mCenterPopupWindow = getCenterPopupWindow(mCenterPopItems, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCenterPopupWindow.dismiss();
                    mCurrentIndex = position;
                    // Row 1 gets the public menu title; every other row gets the personal title,
                    // plus the meeting entry when a function with id "14" is present.
                    if(position==1) {
                        OPTIONS_MENU_TITLES = new String[]{"新建公共日程"};

                        ScheduleFragment f = (ScheduleFragment) mFragments.get(mCurrentIndex);
                        PopupItem popupItem= mCenterPopItems.get(mCurrentIndex);
                        // auth_type 1 shows the add icon; any other value clears the icon with
                        // resource 0.
                        if(popupItem.auth_type==1) {
                            mImgRight.setImageResource(R.drawable.ic_add_white_);
                        } else {
                            mImgRight.setImageResource(0);
                        }
                        // The first visit to a row builds its fragment from that row's PopupItem
                        // and caches it.
                        if (f == null) {
                            f = ScheduleFragment.newInstance(popupItem, popupItem.auth_type);
                            mFragments.put(mCurrentIndex, f);
                        }
                        changeFragment(R.id.place_holder, f, mCurrentIndex);
                    } else {
                        OPTIONS_MENU_TITLES = new String[]{"新建日程"};

                        if (PlugFragmentUtils.outsideFunctions != null) {
                            for (Main_Function item : PlugFragmentUtils.outsideFunctions) {
                                if ("14".equals(item.getF_id())) {//包含会议
                                    OPTIONS_MENU_TITLES = new String[]{"新建日程", "新建会议"};
                                    break;
                                }
                            }
                        }

                        ScheduleFragment f = (ScheduleFragment) mFragments.get(mCurrentIndex);
                        PopupItem popupItem= mCenterPopItems.get(mCurrentIndex);
                        if(popupItem.auth_type==1) {
                            mImgRight.setImageResource(R.drawable.ic_add_white_);
                        } else {
                            mImgRight.setImageResource(0);
                        }
                        if (f == null) {
                            f = ScheduleFragment.newInstance(popupItem, popupItem.auth_type);
                            mFragments.put(mCurrentIndex, f);
                        }
                        changeFragment(R.id.place_holder, f, mCurrentIndex);
                    }

                }
            });

            // 加载授权成员
            loadAuthMembers();
        }

        // Centers the dropdown under the header. For example, with a 510px popup and a 300px
        // header, offx is 105 and the window shifts 105px left. If the header has not been
        // measured yet, its width reads 0 and the shift is half the popup width.
        int schedulemeasuredWidth = mScheduleHead.getMeasuredWidth();
        int differenceWidth = POPUP_WIDTH - schedulemeasuredWidth;
        int offx = differenceWidth / 2;
        mCenterPopupWindow.showAsDropDown(mScheduleHead, -offx, 0);
    }

    public void changeFragment(int container, Fragment fragment, int position) {
        // Member rows (index 2 and up) get a suffix after the member name; rows 0 and 1 show the
        // bare name.
        if(position>=2) {
            txtTitle.setText(mCenterPopItems.get(position).member_name+"的日程");
        } else {
            txtTitle.setText(mCenterPopItems.get(position).member_name);
        }
        //碎片切换
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));

        // Hides every fragment the manager holds, then shows the one tagged with this position or
        // adds the given fragment under that tag. Fragments are hidden rather than removed, so
        // each one keeps its state.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        fragments.remove(null);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                fragmentTransaction.hide(f);
            }
            // A fragment already tagged with this position is reused; the passed-in fragment is
            // added only when no such tag exists.
            if (fragments.contains(fragmentByTag)) {
                fragmentTransaction.show(fragmentByTag);
            } else {
                fragmentTransaction.add(container, fragment, String.valueOf(position));
            }
        } else {
            fragmentTransaction.add(container, fragment, String.valueOf(position));
        }
        fragmentTransaction.commit();
    }

    /**
     * Turns the header arrow from 0 to -180 degrees over 300 ms, using a new animator on each tap;
     * the dropdown's dismiss listener plays it back.
     */
    private void rotateArrow() {
        mRotateAnimator = ObjectAnimator.ofFloat(mHeadArrow, "rotation", 0f, -180f);
        mRotateAnimator.setDuration(300);
        mRotateAnimator.start();
    }

    /**
     * Builds a new window on each call, stores it in mPopupWindow so the item listener can dismiss
     * it, and shows it below the anchor.
     */
    public void showRightPopupWindow(String[] options, View anchor, AdapterView.OnItemClickListener onItemClickListener) {
        mPopupWindow = getPopupWindow(options, onItemClickListener);
        mPopupWindow.showAsDropDown(anchor);
    }

    @Override
    public PopupWindow getPopupWindow(String[] options, AdapterView.OnItemClickListener onItemClickListener) {

        // 获取布局文件pop_listview的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);

        PopupAdapter popupAdapter = new PopupAdapter(options);
        listView.setAdapter(popupAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        // Measuring with unspecified size yields the height used as one row's height. The window
        // height is that plus one pixel, times the option count: two 48px options give a 98px
        // window.
        listView.measure(0,0);
        PopupWindow mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(popupWindow_view);
        mPopupWindow.setWidth(DisplayUtil.dip2px(this, 150));
        mPopupWindow.setHeight((listView.getMeasuredHeight()+1)*listView.getCount());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        return mPopupWindow;
    }

    /**
     * Also stores the list view and adapter in fields, which loadAuthMembers later uses to refresh
     * and resize the list.
     */
    public PopupWindow getCenterPopupWindow(List<PopupItem> options, AdapterView.OnItemClickListener onItemClickListener) {

        // 获取布局文件schedule_pop_top_listview的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.schedule_pop_top_listview, null);
        mCenterPopListView = (ListView) popupWindow_view.findViewById(R.id.listview);

        mCenterPopupAdapter = new CenterPopupAdapter();
        mCenterPopListView.setAdapter(mCenterPopupAdapter);
        mCenterPopListView.setOnItemClickListener(onItemClickListener);

        mCenterPopListView.measure(0,0);
        PopupWindow mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(popupWindow_view);
        mPopupWindow.setWidth(POPUP_WIDTH);

        // More than seven rows shows six rows plus 20dp; two rows or fewer fit exactly; otherwise
        // the height is count-1 rows plus 20dp. With 40px rows: 2 rows give 82px, 5 rows give
        // 164px plus 20dp, and 9 rows give 246px plus 20dp.
        int popHeight;
        int count = mCenterPopupAdapter.getCount();
        int x = mCenterPopListView.getAdapter().getCount();
        if (x > 7) {
            popHeight = (mCenterPopListView.getMeasuredHeight()+1)*6;
            popHeight += DisplayUtil.dip2px(this, 20);
            mPopupWindow.setHeight(popHeight);
        } else {
            if(count<=2) {
                popHeight = ((mCenterPopListView.getMeasuredHeight()+1))*count;
                mPopupWindow.setHeight(popHeight);
            } else {
                popHeight = (mCenterPopListView.getMeasuredHeight()+1)*(count-1);
                popHeight += DisplayUtil.dip2px(this, 20);
                mPopupWindow.setHeight(popHeight);
            }
        }
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Reverses the arrow rotation whenever the dropdown closes, including when it closes from
        // a tap outside it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRotateAnimator.reverse();
            }
        });
        return mPopupWindow;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Meeting results are forwarded, whatever their resultCode, to the fragment at index 0
        // when one is held.
        if (requestCode == REQUEST_CODE_NEW_MEETING) {
            ScheduleFragment f = (ScheduleFragment) mFragments.get(0);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }

        } else if (requestCode == REQUEST_CODE_SELECT_MEMBER && resultCode == MemberSelectActivity.SELECT_RESULT) {

            List<Member_id_info> membersData = data.getParcelableArrayListExtra("members");
            if (membersData == null || membersData.size() == 0) {
                return;
            }
            // Joins the member ids with commas and no trailing comma, so ids 3, 7 and 9 become
            // "3,7,9".
            StringBuilder memberString = new StringBuilder();
            Member_id_info member;
            for (int i = 0; i < membersData.size(); i++) {
                member = membersData.get(i);
                memberString.append(member.member_id);
                if (i != membersData.size() - 1) {
                    memberString.append(",");
                }
            }

            // Entry 1 is the public calendar's fragment, or none yet; the members go only to an
            // EditAuthFragment held there.
            Fragment authFragment = mFragments.get(1);
            if (authFragment instanceof EditAuthFragment) {
                ((EditAuthFragment) authFragment).addAuthMember(memberString.toString());
            }
        }
    }

    /**
     * Shows a plain array of menu titles; its rows carry no item objects.
     */
    class PopupAdapter extends BaseAdapter {

        String[] titles;

        PopupAdapter(String[] title) {
            this.titles = title;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public PopupItem getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup arg2) {
            // A new row view is inflated on every call, whether or not a recycled view is passed
            // in.
            convertview = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.pop_item, null);
            TextView txtTitle = (TextView) convertview.findViewById(R.id.txt_primary);
            txtTitle.setText(titles[position]);
            return convertview;
        }
    }

    /**
     * Draws the dropdown rows straight from mCenterPopItems, so appending to that list and
     * notifying the adapter is enough to show new members.
     */
    class CenterPopupAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            convertview = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.pop_item, parent, false);
            TextView txtTitle = (TextView) ViewHolderUtils.get(convertview, R.id.txt_primary);
            PopupItem item = getItem(position);
            // Rows 0 and 1 show the bare name. Member rows add a suffix, plus an access tag when
            // auth_type is 0 or 1; other values get no tag.
            if (position == 0 || position == 1) {
                txtTitle.setTextColor(getTextColor(position));
                txtTitle.setText(item.member_name);
            } else {
                txtTitle.setTextColor(getTextColor(position));
                txtTitle.setText(item.member_name+"的日程");
                if (item.auth_type == 0) {
                    txtTitle.append(" [只读]");
                } else if (item.auth_type == 1) {
                    txtTitle.append(" [可编辑]");
                }
            }
            return convertview;
        }


        /**
         * The selected row gets a fixed ARGB colour; all other rows use the colour resource.
         */
        int getTextColor(int position) {
            return mCurrentIndex == position ? 0xff7ba749 : getResources().getColor(R.color.pop_item_txt_selector);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            // Only row 2 reports view type 1 and every other row reports type 0, although getView
            // builds the same layout for both.
            return (position != 2) ? 0 : 1;
        }

        @Override
        public int getCount() {
            return mCenterPopItems == null ? 0 : mCenterPopItems.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public PopupItem getItem(int position) {
            return mCenterPopItems.get(position);
        }
    }
}
