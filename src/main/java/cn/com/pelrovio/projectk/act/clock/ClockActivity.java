/*
 * Hosts the attendance screen: a header whose title opens a drop-down list of sections, a
 * right-hand action image, and one content area where the chosen section's fragment is shown.
 * onCreate picks the title list and the parallel mFragments list by the user's junior flag, then
 * changeFragment shows the starting section. Picking a row in the popup updates mCurrentIndex, the
 * right image and the visible fragment; the right image then opens the check-in or apply screen
 * for that index. A broadcast receiver, registered in initVariable and removed in onDestroy,
 * refreshes section fragments by tag. Positions in HEAD_TITLE, mFragments, the image switches and
 * the receiver must stay aligned.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.clock.fragment.AuditListFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.ClockRecordFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.ClockTodayFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.CopyToListFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.JuniorListFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.LeaveListFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.LegWorkListFragment;
import cn.com.pelrovio.projectk.act.clock.fragment.LegWorkListFragment2;
import android.animation.ObjectAnimator;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ClockActivity extends FragmentActivity {
    @Bind(R.id.head_title)
    TextView mHeadTitle;
    @Bind(R.id.clocking_head_arrow)
    ImageView mHeadArrow;
    @Bind(R.id.img_right)
    ImageView mImgRight;
    /**
     * 包裹箭头的view,因为要在点击标题箭头以后去绘制popupWindow
     * 如果不设置那么view的宽度就为0须要一个包裹箭头和文字的控件
     */
    @Bind(R.id.clock_head)
    View mHeadArrowWrapper;
    /**
     * Position of the shown section, shared by the popup, the adapter highlight, the right-image
     * click and changeFragment. It indexes HEAD_TITLE and mFragments, so it must stay below their
     * length: 9, or 10 when junior is 1.
     */
    private int mCurrentIndex;
    private RefreshReceiver mRefreshReceiver;
    /**
     * Filled once in initVariable in a fixed order. Each fragment's list position is also its tag
     * in the fragment manager and the index the receiver reads.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set in onCreate before the popup is ever built; the popup keeps the array it was created
     * with.
     */
    private String[] HEAD_TITLE;

    @OnClick({R.id.img_back, R.id.clock_head, R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.clock_head:
                //设置箭头旋转动画
                rotateArrow();
                //showPopupWindow
                showPopupWindow();
                break;
            case R.id.img_right:
                // Each case opens the screen that adds an entry to the section at that index. 0
                // opens the check-in screen and 1 a plain apply screen. 2 opens the overtime
                // screen with action_type_id 2, and 3 and 4 open the apply screen with
                // action_type_id 4 and 5. From index 5 on nothing happens, matching the image
                // cleared there.
                switch (mCurrentIndex) {
                    case 0:
                        startActivity(new Intent(this, CheckInActivity3.class));
                        ActivityTransitionUtils.slideHorizontalEnter(this);
                        break;
                    case 1:
                        startActivity(new Intent(this, ClockApplyActivity.class));
                        ActivityTransitionUtils.slideHorizontalEnter(this);
                        break;
                    case 2://加班
                        Intent extraIntent = new Intent(this, ClockApplyForExtraActivity.class);
                        extraIntent.putExtra("action_type_id", 2);
                        startActivity(extraIntent);
                        ActivityTransitionUtils.slideHorizontalEnter(this);
                        break;
                    case 3:
                        Intent cucaiApplyIntent = new Intent(this, ClockApplyActivity.class);
                        cucaiApplyIntent.putExtra("action_type_id", 4);
                        startActivity(cucaiApplyIntent);
                        ActivityTransitionUtils.slideHorizontalEnter(this);
                        break;
                    case 4:
                        Intent legworkApplyIntent = new Intent(this, ClockApplyActivity.class);
                        legworkApplyIntent.putExtra("action_type_id", 5);
                        startActivity(legworkApplyIntent);
                        ActivityTransitionUtils.slideHorizontalEnter(this);
                        break;
                }
                break;
        }
    }

    private PopupWindow mPopupWindow;

    private void showPopupWindow() {
        // Built lazily on the first header tap and then reused, so its rows and item listener are
        // created once.
        if (mPopupWindow == null)
            mPopupWindow = getPopupWindow(HEAD_TITLE, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //先关闭popupWindow
                    mPopupWindow.dismiss();

                    // Choosing the row already shown only closes the list; the image change and
                    // fragment transaction are skipped.
                    if (mCurrentIndex == position)
                        return;
                    mCurrentIndex = position;
                    //替换图片
                    switch (position) {
                        case 0:
                            mImgRight.setImageResource(R.drawable.icon_checkin);
                            break;
                        case 1:
                            mImgRight.setImageResource(R.drawable.ic_add);
                            break;
                        case 2:
                            mImgRight.setImageResource(R.drawable.ic_add);
                            break;
                        case 3:
                            mImgRight.setImageResource(R.drawable.ic_add);
                            break;
                        case 4:
                            mImgRight.setImageResource(R.drawable.ic_add);
                            break;
                        case 5:
                            mImgRight.setImageDrawable(null);
                            break;
                        case 6:
                            mImgRight.setImageDrawable(null);
                            break;
                        case 7:
                            mImgRight.setImageDrawable(null);
                            break;
                        case 8:
                            mImgRight.setImageDrawable(null);
                            break;
                        case 9:
                            mImgRight.setImageDrawable(null);
                            break;
                    }
                    //切换fragment
                    changeFragment(R.id.place_holder, mFragments.get(mCurrentIndex), mCurrentIndex);
                }
            });
        //show
        //设置yoff=0，让箭头和popupwindow的宽度居中对齐。
        int arrowWrapperWidth = mHeadArrowWrapper.getMeasuredWidth();
        //箭头和文字部分占的区域
        int xOff = (POPUP_WIDTH - arrowWrapperWidth) / 2;
        mPopupWindow.showAsDropDown(mHeadArrowWrapper, -xOff, 0);
    }


    /**
     * Sets the right image for a position the same way the popup's item click does; onCreate calls
     * it for the starting index. It returns early while the view is not bound.
     */
    private void setmImgRights(int position) {
        if (mImgRight == null)
            return;
        switch (position) {
            case 0:
                mImgRight.setImageResource(R.drawable.icon_checkin);
                break;
            case 1:
                mImgRight.setImageResource(R.drawable.ic_add);
                break;
            case 2:
                mImgRight.setImageResource(R.drawable.ic_add);
                break;
            case 3:
                mImgRight.setImageResource(R.drawable.ic_add);
                break;
            case 4:
                mImgRight.setImageResource(R.drawable.ic_add);
                break;
            case 5:
                mImgRight.setImageDrawable(null);
                break;
            case 6:
                mImgRight.setImageDrawable(null);
                break;
            case 7:
                mImgRight.setImageDrawable(null);
                break;
            case 8:
            case 9:
                mImgRight.setImageDrawable(null);
                break;
        }
    }

    /**
     * Builds the drop-down: a list of titles whose rows call the given listener. It is sized to
     * POPUP_WIDTH and to a height worked out from one measured row.
     */
    public PopupWindow getPopupWindow(String[] titles, AdapterView.OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_top_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new PopupAdapter(titles));
        //设置点击事件监听
        listView.setOnItemClickListener(onItemClickListener);
        // Measuring with spec 0 (unspecified) gives the list a measured height before it is
        // attached; the window height below is built from it.
        listView.measure(0, 0);
        //构造PopupWindow对象
        PopupWindow window = new PopupWindow(this);
        //设置PopupWindow的视图内容
        window.setContentView(view);
        //设置PopupWindow的窗口宽度和高度
        window.setWidth(POPUP_WIDTH);
        //设置高度的时候需要加上分割线的高度
        window.setHeight((listView.getMeasuredHeight() + 1) * listView.getCount());
        //设置PopupWindow的外部可点击
        window.setOutsideTouchable(true);
        //设置获取焦点，默认返回键可以销毁PopupWindow
        window.setFocusable(true);
        //设置进出的动画样式
        window.setAnimationStyle(R.style.popupwindow_anim);
        //设置背景颜色透明
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        //设置PopupWindow关闭的时候回调
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //箭头旋转回原位
                mRotateAnimator.reverse();
            }
        });
        return window;
    }

    /**
     * Supplies one row per title and gives the row at mCurrentIndex a fixed highlight colour.
     * Because the popup is reused, the highlight follows mCurrentIndex at the time each row is
     * drawn.
     */
    class PopupAdapter extends BaseAdapter {
        String[] titles;

        PopupAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(ClockActivity.this).inflate(R.layout.pop_item, null);
            TextView textView = (TextView) view.findViewById(R.id.txt_primary);
            textView.setText(titles[position]);
            if (mCurrentIndex == position ) {
                textView.setTextColor(0xFF7BA749);
            }
            return view;
        }
    }

    private ObjectAnimator mRotateAnimator;

    /**
     * Creates a new animator on each header tap, turning the arrow half a turn over 300 ms. The
     * popup's dismiss listener reverses whichever animator was created last.
     */
    private void rotateArrow() {
        mRotateAnimator = ObjectAnimator.ofFloat(mHeadArrow, "rotation", 0f, -180f);
        mRotateAnimator.setDuration(300);
        mRotateAnimator.start();
    }

    /**
     * 固定写法就行了
     *
     * @param resId
     * @param fragment
     */
    public void changeFragment(int resId, Fragment fragment, int position) {
        //根据fragment改变title
        if (position == 0) {
            mHeadTitle.setText("考勤");
        } else {
            // Position 0 shows a fixed header text instead of its HEAD_TITLE entry; other
            // positions read HEAD_TITLE, so the position must be within its length.
            mHeadTitle.setText(HEAD_TITLE[position]);

        }
        // the right image's word: 打卡 at 0, 申请 at 1 to 4; from 5 on the image is cleared and a tap does nothing
        ((TextView) findViewById(R.id.txt_right_word)).setText(position == 0 ? "打卡" : position < 5 ? "申请" : "");
        // Each section fragment is tagged with its position as a string. Every fragment the
        // manager holds is hidden, then the one tagged with this position is shown if already
        // added; otherwise the given fragment is added under that tag. Going from 0 to 5 hides "0"
        // and adds mFragments[5] as "5"; going back to 0 hides both and shows "0" again, so a
        // section keeps its state between switches.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment2 = fragments.get(i);
                ft.hide(fragment2);
            }
            if (fragments.contains(fragment1)) {
                ft.show(fragment1);
            } else {
                ft.add(resId, fragment, String.valueOf(position));
            }

        } else {
            // There is no fragment list yet, as on the first call, so the fragment is simply
            // added.
            ft.add(resId, fragment, String.valueOf(position));
        }
        // commit is asynchronous, so the manager's fragment list includes this fragment only after
        // the transaction runs.
        ft.commit();
    }

    /**
     * Popup width in pixels, converted from 145 dp in initVariable; used for both the popup size
     * and its horizontal offset.
     */
    public int POPUP_WIDTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_layout);
        ButterKnife.bind(this);

        // A caller can pick the starting section through the mCurrentIndex extra; without it the
        // first section is shown.
        mCurrentIndex = this.getIntent().getIntExtra("mCurrentIndex", 0);

        // A value of 1 adds a tenth title and a tenth fragment. Both lists must grow together,
        // since changeFragment reads one by the index of the other.
        if (GlobalVar.UserInfo.junior == 1) {
            HEAD_TITLE = new String[]{"我的考勤","请假", "加班", "出差", "出外勤", "待我审批", "我已批复", "抄送给我的", "今日缺勤","下属考勤记录"};
            initVariable(1);
        } else {
            HEAD_TITLE = new String[]{"我的考勤","请假", "加班", "出差", "出外勤", "待我审批", "我已批复", "抄送给我的","今日缺勤"};
            initVariable(0);
        }

        initView();
        initData();
        initListener();
        // Only a fresh start shows the first fragment. With saved state, the fragments the manager
        // restores would not be the new objects in mFragments that the receiver and the switching
        // code use, so restartApplication is called instead.
        if(savedInstanceState == null){
            changeFragment(R.id.place_holder, mFragments.get(mCurrentIndex), mCurrentIndex);
            setmImgRights(mCurrentIndex);

        }else{
            BaseApplication.getInstance().restartApplication();
        }

    }

    private void initView() {
    }


    private void initArrow() {
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap daojiao = BitmapFactory.decodeResource(getResources(), R.drawable.daojiao);
        Bitmap bitmap = Bitmap.createBitmap(daojiao, 0, 0, daojiao.getWidth(), daojiao.getHeight(), matrix, true);

        mHeadArrow.setImageBitmap(bitmap);
    }

    private void initListener() {
    }

    private void initData() {
    }

    private void initVariable(int type) {
        POPUP_WIDTH = DisplayUtil.dip2px(this, 145f);
        //添加Fragment用于切换
        mFragments.add(ClockRecordFragment.newInstance(0));
        mFragments.add(LeaveListFragment.newInstance(1));
        mFragments.add(LeaveListFragment.newInstance(2));
        mFragments.add(LegWorkListFragment.newInstance(4));
        mFragments.add(LegWorkListFragment2.newInstance());
        mFragments.add(AuditListFragment.newInstance(0));
        mFragments.add(AuditListFragment.newInstance(1));
        mFragments.add(CopyToListFragment.newInstance());
        mFragments.add(ClockTodayFragment.newInstance());
        if (type == 1) {
            mFragments.add(JuniorListFragment.newInstance());
        }
        // Registered once per activity. Senders must broadcast ACTION_CLOCK_REFRESH for it to
        // fire.
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new RefreshReceiver();
            registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_CLOCK_REFRESH));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only the receiver that initVariable registered; onCreate always reaches that
        // registration.
        if (mRefreshReceiver != null)
            unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Refreshes one or two section fragments, chosen by the tag extra, when the refresh action
     * arrives. A fragment that has never been shown has not been added, so isAdded skips it.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception, including one from a broadcast without an action, is caught and
                // printed so onReceive does not throw.
                if (intent.getAction().equals(ACTION_CLOCK_REFRESH)) {
                    String tga = intent.getStringExtra("tag");
                    LogUtils.erroLog("_____tga:", tga);
                    if (tga != null) {
                        // WORK_RECORD_REFRESH and AUDIT_REFRESH hold the same string, so a
                        // broadcast with either tag refreshes both audit lists at 5 and 6.
                        if (tga.equals(WORK_RECORD_REFRESH)) {
                            AuditListFragment fragment = (AuditListFragment) mFragments.get(5);
                            AuditListFragment fragment2 = (AuditListFragment) mFragments.get(6);
                            if (fragment.isAdded())
                                fragment.refresh();
                            if (fragment2.isAdded()) 
                                fragment2.refresh();
                        } else if (tga.equals(LEAVE_REFRESH)) {
                            LeaveListFragment fragment = (LeaveListFragment) mFragments.get(1);
                            if (fragment.isAdded())
                                fragment.refresh();
                        } else if (tga.equals(EXTRA_REFRESH)) {
                            LeaveListFragment fragment = (LeaveListFragment) mFragments.get(2);
                            if (fragment.isAdded())
                                fragment.refresh();
                        } else if (tga.equals(LEGWORK_REFRESH)) {
                            LegWorkListFragment2 fragment = (LegWorkListFragment2) mFragments.get(4);
                            if (fragment.isAdded())
                                fragment.refresh();
                        } else if (tga.equals(CUCAI_REFRESH)) {
                            LegWorkListFragment fragment = (LegWorkListFragment) mFragments.get(3);
                            if (fragment.isAdded())
                                fragment.refresh();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Action of the refresh broadcast; the constants below are values for its tag extra.
     */
    public static final String ACTION_CLOCK_REFRESH = "action_clock_refresh";
    public static final String EXTRA_REFRESH = "extra_refresh";
    public static final String LEAVE_REFRESH = "leave_refresh";
    public static final String LEGWORK_REFRESH = "legwork_refresh";
    public static final String CUCAI_REFRESH = "cucai_refresh";
    public static final String WORK_RECORD_REFRESH = "audit_refresh";
    public static final String AUDIT_REFRESH = "audit_refresh";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit slide runs after super.onBackPressed, and this path also serves the back
        // image's click.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
