/*
 * Shows one online course's details and lets the user enroll, open its material, mark it finished,
 * like it, take its exam and share it. setupViews reads the course id from the launching intent,
 * builds four tab pages in a ViewPager and calls getNetValue, which loads the course into entity.
 * showValue then redraws the header, buttons and test result from entity and posts a
 * CourseDetailEvent carrying it on EventBus. Each action that changes the course (enroll, like,
 * finish) sends one request whose completion handler edits entity in place and calls showValue
 * again.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.CopyURlChooseActivity1;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseIntroductionFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseMaterialsFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseMoreFragment;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详细
 */
public class CourseDetailsActivity extends BaseActivity {
    /**
     * Broadcasting an intent with this action makes any live instance re-run getNetValue through
     * mRefreshReceiver and redraw from fresh data.
     */
    public static final String ACTION_REFRESH_INFO = "cn.com.pelrovio.projectk.act.learn_online.intent.action.ACTION_REFRESH_INFO";
    /**
     * Index of the selected tab, 0 to 3, which is also the ViewPager page; refreshTopItem and
     * onPageSelected keep the two in step.
     */
    private int mCurrentIndex = 0;
    @Bind(R.id.imageview)
    ImageView imageview;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_sign)
    TextView tv_sign;
    @Bind(R.id.tv_zan_num)
    TextView tv_zan_num;
    @Bind(R.id.checktextview1)
    CheckedTextView checktextview1;
    @Bind(R.id.checktextview2)
    CheckedTextView checktextview2;
    @Bind(R.id.checktextview3)
    CheckedTextView checktextview3;
    @Bind(R.id.checktextview4)
    CheckedTextView checktextview4;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.btn_cancel)
    Button btn_cancel;
    @Bind(R.id.btn_confirm)
    Button btn_confirm;
    @Bind(R.id.left_layout)
    LinearLayout left_layout;
    @Bind(R.id.right_layout)
    LinearLayout right_layout;
    @Bind(R.id.buttonLayout)
    LinearLayout buttonLayout;
    @Bind(R.id.test_layout)
    LinearLayout test_layout;
    @Bind(R.id.tv_orders)
    TextView tv_orders;
    @Bind(R.id.tv_test_over)
    TextView tv_test_over;
    @Bind(R.id.three_layout)
    LinearLayout three_layout;
    @Bind(R.id.btn_three)
    Button btn_three;
    @Bind(R.id.image_good)
    ImageView image_good;

    /**
     * Width of the course image: a third of the screen width after 4 dp are taken off, computed in
     * setupViews.
     */
    int mItemWidth;
    /**
     * Pages of the ViewPager, in the same order as checktextview1 to checktextview4.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Course loaded by getNetValue; null until a response parses, so every click handler that
     * reads it returns early on null. Request callbacks change its flags in place before calling
     * showValue.
     */
    private LearnEntity entity;
    /**
     * Read from the launching intent's "id" extra, sent as "course_id" in every request and passed
     * on to TestListActivity.
     */
    private String course_id;
    /**
     * Set by showLearnDialog and cleared to null by the dialog's own click handler when it
     * dismisses.
     */
    private ApproveConfirmDialog confirmDialog;
    /**
     * Dialog built in onActivityResult that asks for a message before sending a share to a
     * colleague; its confirm handler reads the typed text back from it.
     */
    ConfirmDialog mShareDialog;

    /**
     * Registered in onCreate for this single action and unregistered in onDestroy, so a refresh
     * broadcast reaches only a live activity and reloads its course details.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH_INFO)) {
                getNetValue();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_details);
        // Registering lets onEvent and onEventMainThread receive posts; the unregister in
        // onDestroy is its pair, without which the bus would keep a reference to the destroyed
        // activity.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_INFO);
        registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    public void setupViews() {
        // A missing extra leaves course_id null, and that null then goes into every request's
        // parameters.
        course_id = getIntent().getStringExtra("id");
        // Example: if getScreenWidth returns 1080 and dp2px returns 12 for 4 dp, mItemWidth is
        // (1080 - 12) / 3 = 356 with integer division.
        mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext, 4)) / 3;
        setTitleContent(R.drawable.ic_back, R.drawable.share_white, "课程详情",
                false);
        // The image is sized 4:3; with mItemWidth 356 the height is 356 * 3 / 4 = 267, multiplying
        // first so the division loses less.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mItemWidth, mItemWidth * 3 / 4);
        imageview.setLayoutParams(params);
        // Every listener is this activity, so onClick dispatches by view id; zan_layout is looked
        // up directly because it has no bound field.
        checktextview1.setOnClickListener(this);
        checktextview2.setOnClickListener(this);
        checktextview3.setOnClickListener(this);
        checktextview4.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        findViewById(R.id.zan_layout).setOnClickListener(this);

        // Placeholder label until showValue relabels the button from the course's enrollment and
        // completion flags.
        btn_cancel.setText("开始学习");
        initFragments();
        // The request is asynchronous; until it completes, entity stays null and the action
        // buttons ignore taps.
        getNetValue();

    }

    // 初始化每个onglet对应的Fragment
    private void initFragments() {
        // Four pages: two CourseIntroductionFragment instances with arguments 0 and 1, a
        // CourseMoreFragment and a CourseMaterialsFragment; their positions 0 to 3 are the indexes
        // refreshTopItem uses.
        fragments = new ArrayList<>();
        fragments.add(CourseIntroductionFragment.newInstance(0));
        fragments.add(CourseIntroductionFragment.newInstance(1));
        fragments.add(CourseMoreFragment.newInstance(0));
        fragments.add(CourseMaterialsFragment.newInstance(1));
        mViewPager.setCurrentItem(mCurrentIndex);
        CRMViewPagerAdapter mAdapetr = new CRMViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Swipes reach refreshTopItem through pageListener, so the tab check marks follow the page
        // the same way they do for taps.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Makes index the current page and checks exactly one of the four tabs; for example
     * refreshTopItem(2) checks checktextview3 and unchecks the other three. An index outside 0 to
     * 3 still sets the page but leaves every check mark unchanged.
     */
    private void refreshTopItem(int index) {
        mCurrentIndex = index;
        LogUtils.erroLog("___currentIndex:", "" + mCurrentIndex);
        mViewPager.setCurrentItem(mCurrentIndex);
        switch (index) {
            case 0:
                checktextview1.setChecked(true);
                checktextview2.setChecked(false);
                checktextview3.setChecked(false);
                checktextview4.setChecked(false);
                break;
            case 1:
                checktextview2.setChecked(true);
                checktextview1.setChecked(false);
                checktextview3.setChecked(false);
                checktextview4.setChecked(false);

                break;
            case 2:
                checktextview3.setChecked(true);
                checktextview2.setChecked(false);
                checktextview1.setChecked(false);
                checktextview4.setChecked(false);

                break;
            case 3:
                checktextview4.setChecked(true);
                checktextview2.setChecked(false);
                checktextview3.setChecked(false);
                checktextview1.setChecked(false);
                break;
            default:
                break;
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // 页面跳转完后
        @Override
        public void onPageSelected(int position) {
            // Runs once the pager settles on a page and routes through refreshTopItem, so a swipe
            // updates mCurrentIndex and the tabs exactly as a tab tap does.
            mCurrentIndex = position;
            mViewPager.setCurrentItem(mCurrentIndex);
            refreshTopItem(mCurrentIndex);
        }

        // 页面滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 页面滑动状态发生改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id: leftlayout closes the screen and rightlayout opens the share
        // sheet.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // showValue labels this button 学完了 ("finished") and shows right_layout only while
                // the course is enrolled and not yet finished.
                updateStudyTime();
                break;
            case R.id.zan_layout: // 点赞
                if (entity == null) {
                    break;
                }
                // Toggles the like: a liked course (commended 1) sends doCommend(0), any other
                // value sends doCommend(1), and that argument becomes the new commended state when
                // the request completes.
                if (entity.getCommended() == 1) {
                    doCommend(0);
                } else {
                    doCommend(1);
                }
                break;
            case R.id.checktextview1:
                refreshTopItem(0);
                break;
            case R.id.checktextview2:
                refreshTopItem(1);
                break;
            case R.id.checktextview3:
                refreshTopItem(2);
                break;
            case R.id.checktextview4:
                refreshTopItem(3);
                break;
            case R.id.btn_cancel:
                if (entity == null) {
                    break;
                }
                // An enrolled course (is_select 1) opens its attached file whether finished or
                // not; otherwise the tap enrolls through selectCourse, and the next tap after the
                // redraw opens the file.
                if (entity.getIs_select() == 1) {
                    if (entity.getIs_complete() == 0) {
                        openFile(entity.getFile_source_app());
                    } else {
                        openFile(entity.getFile_source_app());
                    }
                } else {
                    selectCourse();
                }
                break;
            case R.id.btn_three:
                if (entity == null) {
                    break;
                }
                // direct_test "1" opens the exam list at once; otherwise it opens only once
                // is_complete is non-zero, and before that a toast says the course must be
                // finished first.
                if (entity.getDirect_test().equals("1")) {
                    mContext.startActivity(new Intent(mContext, TestListActivity.class).putExtra("id", course_id));
                } else {
                    if (entity.getIs_complete() == 0) {
                        ToastUtils.showShort(mContext, "学完课程才能参加考试");
                    } else {
                        mContext.startActivity(new Intent(mContext, TestListActivity.class).putExtra("id", course_id));
                    }
                }
                break;
            case R.id.leftlayout:
                finish();
                break;
            case R.id.rightlayout:
                showShareDialog();
                break;
        }
    }

    /**
     * 报名
     */
    public void selectCourse() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);
        ProgressBar_util.startProgressDialog(mContext);
        // On completion entity is marked enrolled and redrawn, which relabels btn_cancel, and the
        // list-refresh action is broadcast for any receiver registered for it; onError does
        // nothing.
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                if (entity != null) {
                    entity.setIs_select(1);
                    showValue();
                    sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.learn_online.fragments.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST"));
                }
            }

            @Override
            public void onError(VolleyError t) {

            }
        }, HttpAddress.LEARNING_SELECTCOURES, params);
    }

    /**
     * 点赞
     */
    public void doCommend(final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);
        ProgressBar_util.startProgressDialog(mContext);
        // The server's "data" field becomes the new like count, and type becomes the new commended
        // flag, so showValue switches icon and colour.
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                try {
                    // The "data" string is shown verbatim as the count; if the key is missing,
                    // getString throws JSONException and the like state and count stay as they
                    // were.
                    String strNum = jsonObject.getString("data");
                    if (entity != null) {
                        entity.setCommended(type);
                        entity.setCommendnum(strNum);
                        showValue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError t) {

            }
        }, HttpAddress.LEARNING_DOCOMMENT, params);
    }

    /***
     * 获取网络数据
     */
    public void getNetValue() {
        // Called from setupViews and by mRefreshReceiver; each call replaces entity with a freshly
        // parsed object, so flags set locally by earlier callbacks are overwritten by the server's
        // values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                try {
                    // A parse that yields null leaves entity null and only logs, so the views keep
                    // their old content while the buttons stop responding; a missing "data" key
                    // throws JSONException and shows the service-error toast instead.
                    entity = CostUtil.prase(jsonObject.getString("data"), LearnEntity.class);
                    if (entity == null) {
                        LogUtils.erroLog("----entity-----", "数据解析失败");
                    } else {
                        showValue();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.error_service));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError t) {

            }
        }, HttpAddress.LEARNING_DETAIL, params);
    }

    /**
     * Redraws every entity-driven view and then posts the entity on EventBus; it does nothing
     * while entity is null.
     */
    private void showValue() {
        if (entity != null) {
            LogUtils.erroLog("----entity-----", entity.getTitle());
            // buttonLayout is made visible here, so the action buttons appear once a course has
            // loaded.
            buttonLayout.setVisibility(View.VISIBLE);
            tv_name.setText(entity.getTitle());
            tv_sign.setText("讲师:" + entity.getSpeaker());
            // commended 1 shows the filled icon with a red count; any other value shows the plain
            // icon with a gray count.
            if (entity.getCommended() == 1) {
                image_good.setImageResource(R.drawable.icon_good_d);
                tv_zan_num.setTextColor(getResources().getColor(R.color.red_2));
                tv_zan_num.setText(entity.getCommendnum());
            } else {
                image_good.setImageResource(R.drawable.icon_good_n);
                tv_zan_num.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                tv_zan_num.setText(entity.getCommendnum());
            }
            // Paths that ToolUtil.isHttp accepts load as given; any other path is prefixed with
            // HttpAddress.GL_ADDRESS.
            if (ToolUtil.isHttp(mContext, entity.getImage())) {
                BaseApplication.getImageLoader().displayImage(entity.getImage(), imageview);
            } else {
                BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + entity.getImage(), imageview);
            }
            if (entity.getIs_select() == 1) {
                if (entity.getIs_complete() == 0) {
                    btn_cancel.setText("开始学习");
                    btn_confirm.setText("学完了");
                    right_layout.setVisibility(View.VISIBLE);
                } else {
                    btn_cancel.setText("再次学习");
                    right_layout.setVisibility(View.GONE);
                }
            } else {
                btn_cancel.setText("我想学习");
                right_layout.setVisibility(View.GONE);
            }
            // The exam row appears only when the course has is_exam "1" and the global user flag
            // isExam is set.
            if (entity.getIs_exam().equals("1") && GlobalVar.UserInfo.isExam) {
                three_layout.setVisibility(View.VISIBLE);
                btn_three.setText("参加考试");
            } else {
                three_layout.setVisibility(View.GONE);
            }
            // has_tested 1 shows the result row: 通过 ("passed") in blue-cyan or 不通过 ("failed") in
            // red, with test_score as the score text.
            if (entity.getHas_tested() == 1) {
                test_layout.setVisibility(View.VISIBLE);
                if (entity.getTest_is_pass() == 1) { // 通过
                    tv_test_over.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
                    tv_test_over.setText("通过");
                } else { // 不通过
                    tv_test_over.setTextColor(getResources().getColor(R.color.red_2));
                    tv_test_over.setText("不通过");
                }
                tv_orders.setText(entity.getTest_score());
            } else {
                test_layout.setVisibility(View.GONE);
            }
            LogUtils.erroLog("__attach:", "" + entity.getAttachs().size());
            // This activity's own onEventMainThread also receives this post and ignores it.
            EventBus.getDefault().post(new CourseDetailEvent(entity));
        }
    }

    /**
     * Any Boolean posted on the bus re-posts the current entity as a CourseDetailEvent, which
     * carries null if the details have not loaded yet.
     */
    public void onEvent(Boolean b) {
        EventBus.getDefault().post(new CourseDetailEvent(entity));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, the bus subscription and the refresh
        // receiver.
        EventBus.getDefault().unregister(this);
        if (mRefreshReceiver != null)
            unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Empty handler; it receives the CourseDetailEvent posts this activity makes itself.
     */
    public void onEventMainThread(CourseDetailEvent event) {

    }

    /**
     * 显示学完课程的提示
     */
    private void showLearnDialog() {
        // Builds a confirmation whose text says the course is finished; any click inside it
        // dismisses it and clears confirmDialog.
        confirmDialog = ApproveConfirmDialog.newInstance(
                R.layout.common_confirm_dialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {

                        }
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }, new ApproveConfirmDialog.OnCreateViewListener() {

                    @Override
                    public void onCreateViewFinish(View contentView) {
                        TextView txtDialog = (TextView) contentView
                                .findViewById(R.id.txt_content);
                        txtDialog.setText("太棒了，你已学完了该课程！");
                    }
                });

        // The cast requires mContext to be a FragmentActivity, otherwise it throws
        // ClassCastException; "edit" is the fragment tag.
        confirmDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "edit");
    }

    /***
     * 修改学习记录时间
     */
    public void updateStudyTime() {
        // Sends is_complete 1 with value 0 for this course.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);
        params.put("is_complete", 1);
        params.put("value", 0);
        ProgressBar_util.startProgressDialog(mContext);
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                // On completion entity is flagged complete and redrawn, which hides right_layout
                // and relabels btn_cancel 再次学习; the finished dialog is then shown even when entity
                // is null.
                if (entity != null) {
                    entity.setIs_complete(1);
                    showValue();
                }
                showLearnDialog();
            }

            @Override
            public void onError(VolleyError t) {

            }
        }, HttpAddress.LEARNING_UPDATETIME, params);
    }

    /**
     * 分享dialog
     */
    protected void showShareDialog() {
        // Bottom sheet with cancel, share-to-colleague, post-to-feed and copy actions; the copy
        // row is hidden further down, so its handler is set but cannot be reached from the sheet.
        final ShareDialog shareDialog = new ShareDialog(mContext, "0");
        // 取消
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        // 分享给同事
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                // Hands off to ShareUtils.share with a vertical slide transition; onActivityResult
                // handles a RESULT_OK under ShareUtils.REQUEST_SHARE by sending the course to the
                // returned to_id.
                ShareUtils.share((Activity) mContext);
                ActivityTransitionUtils.slideVerticalEnter((Activity) mContext);
                shareDialog.dismiss();
            }
        });

        // 动态分享
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                // A null entity also throws inside this try, so it ends in the same failure toast,
                // 分享失败 ("share failed").
                try {
                    // 设置 ExpandBean
                    ExpandBean expandBean = new ExpandBean();
                    expandBean.expand_type = ExpandId.LEARNING.getId();
                    // Integer.valueOf throws NumberFormatException when the course id is not
                    // numeric. The catch below shows a failure toast, and the share does nothing.
                    expandBean.expand_id = Integer.valueOf(entity.getCourse_id());
                    expandBean.expand_child_type = 0;
                    // Rows are added in this order: title with a blank label, 课程简介 ("course
                    // intro") with the content, 发布日期 ("publish date") with the date, and the
                    // ExpandId.LEARNING name with a blank label; setMaps turns them into the
                    // expand_data string.
                    ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

                    SmalltalkShareUtils
                            .getInstance(mContext)
                            .setExpandItem(listMap, "",
                                    entity.getTitle());
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(
                            listMap, "课程简介:", entity.getContent());
                    SmalltalkShareUtils
                            .getInstance(mContext)
                            .setExpandItem(listMap,
                                    "发布日期", entity.getPublic_datetime());
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(
                            listMap, "", ExpandId.LEARNING.getName());
                    expandBean.expand_data = SmalltalkShareUtils.getInstance(mContext).setMaps(listMap) + "";

                    // The bean goes to SmallTaklUtil together with the target activity's class
                    // name as a string and the value 0.
                    SmallTaklUtil.getInstance(CourseDetailsActivity.this).whetherToSmalltalk(
                            CourseDetailsActivity.this,
                            expandBean,
                            "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(mContext, "分享失败");
                }

            }
        });

        // 拷贝课程
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent(mContext,
                        CopyURlChooseActivity1.class);
                // The whole entity is passed under the "document_bean" extra.
                intent.putExtra("document_bean",
                        entity);
                mContext.startActivity(intent);
            }
        });

        // 隐藏拷贝课程
        shareDialog.share_dialog_copy_ll.setVisibility(View.GONE);


        // Full-width, content-high window anchored to the bottom of the screen.
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * 分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request REQUEST_SHARE is handled. Every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ShareUtils.REQUEST_SHARE:
                        String to_id = data.getStringExtra("to_id");

                        // A missing or empty to_id does nothing; only a non-empty recipient opens
                        // the message dialog.
                        if (to_id == null || to_id.equals("")) {

                        } else {
                            mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 收起键盘
                                            InputMethodUtils
                                                    .HideSoftInput((Activity) mContext);
                                            // The keyboard is hidden for any click in the dialog,
                                            // but only btn_confirm sends the share.
                                            switch (v.getId()) {
                                                case R.id.btn_confirm:

                                                    mShareDialog.dismiss();
                                                    try {

                                                        EditText edit_content = (EditText) mShareDialog
                                                                .getContentView().findViewById(
                                                                        R.id.edit_content);

                                                        // Payload: {"app_id": LEARNING id, "type_id": 1,
                                                        // "message": {title, content, course_id,
                                                        // public_datetime}}, sent as a string.
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("app_id",
                                                                AppId.LEARNING.getId());
                                                        jsonObject.put("type_id",
                                                                1);

                                                        JSONObject messageJson = new JSONObject();
                                                        messageJson.put("title",
                                                                entity.getTitle());
                                                        messageJson.put("content",
                                                                entity.getContent());
                                                        messageJson.put("course_id",
                                                                entity.getCourse_id());
                                                        messageJson.put("public_datetime",
                                                                entity.getPublic_datetime());

                                                        jsonObject.put("message",
                                                                messageJson);
                                                        String shareTitle = "分享了企业课堂";
                                                        // The title line is the user's member_name followed
                                                        // by 分享了企业课堂 ("shared an enterprise course"), and
                                                        // the last argument is the text typed into
                                                        // edit_content.
                                                        ShareUtils
                                                                .sendShareContent(
                                                                        to_id,
                                                                        jsonObject
                                                                                .toString(),
                                                                        GlobalVar.UserInfo.member_name
                                                                                + shareTitle,
                                                                        edit_content
                                                                                .getText()
                                                                                .toString());
                                                        // The toast follows sendShareContent; if any step
                                                        // above throws, the empty catch ends the handler
                                                        // with no toast.
                                                        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }

                                        }
                                    }, new ConfirmDialog.OnCreateViewListener() {
                                        @Override
                                        public void onCreateViewFinish(View contentView) {

                                            TextView txtTitle = (TextView) contentView
                                                    .findViewById(R.id.txt_primary);
                                            TextView txtContent = (TextView) contentView
                                                    .findViewById(R.id.txt_content);

                                            txtTitle.setText(entity.getTitle());


                                            // The content is parsed as HTML, and the "<br>" puts
                                            // the publish date on its own line.
                                            txtContent.setText(Html
                                                    .fromHtml("课程简介：" + entity.getContent() + "<br>发布日期：" + entity.getPublic_datetime()));

                                        }
                                    });
                            mShareDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                                    "send_colleague");

                        }

                        break;

                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }


    }

    /***
     * 打开文档文件
     */
    private void openFile(LearnEntity.FileSourceEntity file) {
        // Chooses a viewer by the suffix of getU(), compared case-sensitively and without a dot:
        // "lesson.mp4" takes the video branch, while "LESSON.MP4" matches no branch and nothing
        // happens. A null file also does nothing.
        if (file != null) {
            if (file.getU().endsWith("rmvb") || file.getU().endsWith("mp4") || file.getU().endsWith("3gp")
                    || file.getU().endsWith("avi") || file.getU().endsWith("flv")) {
                String document_name = file.getN();
                File download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), document_name);
                if (download_file.exists()) {// 本地已经存在
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(download_file), "video/*");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, VideoLoadActivity.class);
                    intent.putExtra("bean", file);
                    startActivity(intent);
                }
            } else if (file.getU().endsWith("jpg") || file.getU().endsWith("jpeg") ||
                    file.getU().endsWith("png") || file.getU().endsWith("bmp")) {
                // Images open in ActFileDownLoad with the URL and file name; mp3 files go to
                // FileLoadActivity with the same two extras.
                Intent intent = new Intent(mContext, ActFileDownLoad.class);
                intent.putExtra("DownLoadUrl", file.getU());
                intent.putExtra("FileName", file.getN());
                startActivity(intent);
            } else if (file.getU().endsWith("mp3")) {
                Intent intent = new Intent(mContext, FileLoadActivity.class);
                intent.putExtra("DownLoadUrl", file.getU());
                intent.putExtra("FileName", file.getN());
                startActivity(intent);
            } else {
                // Text, office and pdf files also go to ActFileDownLoad; any other suffix is
                // ignored.
                if (file.getU().endsWith("txt") || file.getU().endsWith("doc")
                        || file.getU().endsWith("docx") || file.getU().endsWith("pptx")
                        || file.getU().endsWith("ppt") || file.getU().endsWith("xls")
                        || file.getU().endsWith("xlsx") || file.getU().endsWith("pdf")) {
                    Intent intent = new Intent(mContext, ActFileDownLoad.class);
                    intent.putExtra("DownLoadUrl", file.getU());
                    intent.putExtra("FileName", file.getN());
                    startActivity(intent);
                }
            }
        }
    }
}
