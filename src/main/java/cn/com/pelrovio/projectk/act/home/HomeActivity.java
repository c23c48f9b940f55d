/*
 * Hosts the app's main tabbed screen. At creation it picks a layout and one of three five-fragment
 * tab lists from static flags in HttpAddress, registers its broadcast receivers, and shows the
 * fragment tagged "0". Radio-button listeners switch tabs by hiding each fragment tagged with
 * another index and then adding or showing the chosen one. A private HandlerThread runs the
 * network and database work posted from onCreate and onResume. Incoming IM messages, passed to
 * onEvent or carried by the YUN_RECEIVER broadcast, go to group, member or app notification
 * builders and then refresh the unread badges; onDestroy unregisters the receivers and quits the
 * thread.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.callstation.CallConfigUtil;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactMyFriendsActivity;
import cn.com.pelrovio.projectk.act.contactHome.NewFriendsListActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.FileCompressUtils;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.CustomerUtils;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.home.message.MessageFragment2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.init.PhoneVerificationCodeActivity;
import cn.com.pelrovio.projectk.act.init.RegisterActivity;
import cn.com.pelrovio.projectk.act.init.RegisterSuccessDialog;
import cn.com.pelrovio.projectk.act.init_experience.ExperienceInputCodeActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.act.main.VersionCheack;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkDetailAct;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkUtils;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.MessageConfig;
import cn.com.pelrovio.projectk.domain.PushNotification;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.UploadContactDialog;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.service.IRemotePushService;
import cn.com.pelrovio.projectk.service.PushReceiver;
import cn.com.pelrovio.projectk.service.TrackLocationService;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.NotificationUtils;
import cn.com.pelrovio.projectk.util.PhotoUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.RemindUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.TrackUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;
import cn.push_ali.InitAliPush;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.im.init.ImHelpers;
import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the two header images, iv_register and iv_exit, which
 * onClick tells apart by view id; the tab bar and the colleague button use their own listeners.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Compile-time switch for debug(); because it is the constant true, every debug call logs at
     * info level under TAG.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "zj";

    /**
     * Bottom tab bar; the checked-change listener that initListener attaches to it decides which
     * index of mFragments each radio id selects.
     */
    private RadioGroup mRadioGroup;

    /**
     * Holds the transaction most recently begun by selectItemXinnet or selectItemCrm; a new one is
     * begun on every switch because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction mTransaction;
    /**
     * Badge over the message tab, set by setUnReadNum from the summed unread counts of
     * non-silenced conversations.
     */
    private TextView mTxtUnReadNum;
    /**
     * Badge over the small-talk tab, shown by setUnReadNum when at least one unread small-talk
     * message has type_id 1, 2, 3 or 5.
     */
    private TextView mTxtWeiliaoUnReadNum;
    /**
     * CRM badge; setUnReadNum sets it to GONE on every path.
     */
    private TextView txt_crm_unread_number;

    /**
     * Tab fragments in tab order; the fragment at index i is registered with the FragmentManager
     * under the tag String.valueOf(i), so list positions and tags must stay aligned. One
     * add*Fragment method fills it once, and the small-talk fragment lands at index 2 only for
     * addXinWangFragment2, otherwise at index 1.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Set by whichever add*Fragment method initVariable calls, so it is null until initVariable
     * has run; showPlugFragment and the tab switchers depend on it.
     */
    private FragmentManager mFragmentManager;
    protected String[] mTabTags;

    private AlarmManager mAlarmManager;

    private AQuery mAq;
    /**
     * The change-password and kick dialogs are created lazily and kept in these fields, so later
     * calls reshow the same instance only when it is not visible instead of building another one.
     */
    private ConfirmDialog mChangePasswordDialog;
    ConfirmDialog mConfirmDialog;
    private ConfirmDialog mConfirmKickDialog;
    private AlertDialog mKickDialog;

    /**
     * Background looper for network and database work; it is created in onCreate, recreated in
     * onResume if missing, and quit in onDestroy. Runnables posted to mThreadHandler run one at a
     * time in time order, so a slow task delays the rest.
     */
    private HandlerThread mThread;
    Handler mThreadHandler;
    /**
     * The receivers are kept so onDestroy unregisters exactly the ones that were registered; the
     * null checks in initVariable keep a repeated call from registering a second copy.
     */
    private LogoutReceiver logoutReceiver;
    private YunReceiver yunReceiver;
    private InitGpsReceiver initGpsReceiver;
    private RadioButton rb_colleague;
    /**
     * Header buttons for registering and exiting; the experience-login dialog's confirm button
     * makes both visible.
     */
    private ImageView iv_register, iv_exit;
    ImageView file_uoload_loading_iv;
    TextView tv_loading;
    AnimationDrawable animationDrawable;
    private UploadDialog dialog;
    /**
     * Prefixes the text with "HomeActivity:" and logs it under TAG while DEBUG is on.
     */
    public static void debug(String s) {
        if (DEBUG) {
            Log.i(TAG, "HomeActivity:" + s);
        }
    }

    /**
     * Returns false for any context; the argument is not read.
     */
    public static boolean isBackground(Context context) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with the ActivityManager singleton before super.onCreate, and
        // onDestroy removes it again.
        ActivityManager.getInstant().saveActivity(this);
        super.onCreate(savedInstanceState);
        // When isCrmOff is set, the static HOME_PAGE layout is overwritten from CRM_STYLE_TYPE: 1
        // gives main_crm_layout and any other value gives main_xinwang_layout. Otherwise HOME_PAGE
        // keeps whatever value it already had.
        if (HttpAddress.isCrmOff) {
            if (HttpAddress.CRM_STYLE_TYPE == 1) {
                HttpAddress.HOME_PAGE = R.layout.main_crm_layout;
            } else {
                HttpAddress.HOME_PAGE = R.layout.main_xinwang_layout;
            }
        }

        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        setContentView(HttpAddress.HOME_PAGE);
        debug("HomeActivity onCreate");
        // Creates the background thread only when it is missing; onResume repeats the same guard,
        // so work posted from either method always has a live looper.
        if (mThread == null || mThreadHandler == null) {
            mThread = new HandlerThread("");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }

        // Order matters: initVariable fills mFragments and mFragmentManager and may rewrite
        // HttpAddress.isYunFlag, initView looks up the views, and initListener needs both the
        // views and the final flag values. showPlugFragment further down reads mFragments.get(0),
        // so it must come after initVariable.
        initVariable();
        initView();

        initListener();

        // A user who has just registered sees a one-time dialog, and the static flag is cleared so
        // it does not appear again. In that case requestServer is not posted during this onCreate.
        if (PhoneVerificationCodeActivity.isregister) {
            RegisterSuccessDialog dialog = new RegisterSuccessDialog(this, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            PhoneVerificationCodeActivity.isregister = false;
        } else {
            // 请求服务器数据
            mThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    requestServer();
                }
            });
        }

        // 体验账号初始登陆提示
        if (ExperienceInputCodeActivity.isExperience) {
            ExperenceLoginSuccessDialog dialog = new ExperenceLoginSuccessDialog(this, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth() - 150; // 设置宽度
            dialog.getWindow().setAttributes(lp);
            ExperienceInputCodeActivity.isExperience = false;
        }

        // Receives the saved state so that, after a recreation, it reuses the fragments the
        // FragmentManager restored instead of adding new ones.
        showPlugFragment(savedInstanceState);

        // Runs the check-in time reminder check only when close_mobile_checkin is 0.
        if (GlobalVar.UserInfo.close_mobile_checkin == 0) {
            RemindUtils.checkCheckinTime(this);
        }

    }

    /**
     * Checks CRM tracing data only when isXinFlag is off. It then reads the call config and, when
     * one exists and is_outworker equals 1, prompts about location providers through initGPS and
     * starts TrackLocationService.
     */
    private void requestServer() {
        if (!HttpAddress.isXinFlag) {
            checkCRMTracingData();
        }

        // 判断是否为外勤
        if (CallConfigUtil.getCallConfig(this) != null && CallConfigUtil.getCallConfig(this).getIs_outworker() == 1) {
            initGPS();
            startService(new Intent(this, TrackLocationService.class));
            Log.d("startService", "TrackLocationService");
        }
    }

    /**
     * 提示上传通讯录
     */
    private void checkUploadContact() {
        int contactCount = 0;
        if (contactCount == -1) {
            UploadContactDialog dialog = new UploadContactDialog();
            dialog.show(getSupportFragmentManager(), "contact");
        }
    }

    /**
     * 在第一次启动后显示fragment
     * 
     * @param savedInstanceState
     */
    private void showPlugFragment(Bundle savedInstanceState) {
        // On a fresh start the first fragment is added under tag "0". After a recreation the
        // manager has already restored earlier fragments, so each one is hidden and the one tagged
        // "0" is shown again; if none has that tag, the transaction is never committed.
        if (savedInstanceState == null) {
            mFragmentManager.beginTransaction().add(R.id.content_frame, mFragments.get(0), "0").commit();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }
            Fragment showFragment = getSupportFragmentManager().findFragmentByTag("0");
            if (showFragment != null) {
                transaction.show(showFragment).commit();
            }
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        // Gets system services, chooses the tab fragment set and registers the three receivers;
        // onCreate calls it before initView.
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mAq = new AQuery(this);
        ActivityManager.getInstant().saveActivity(this);

        // Fragment set selection: isXinFlag uses addXinWangFragment2. Otherwise CRM_STYLE_TYPE 0
        // or 2 sets isYunFlag and uses addXinWangFragment, 1 clears isYunFlag and uses
        // addCRMFragment, and any other value keeps the existing isYunFlag and picks between those
        // two from it. initListener reads the same flags to choose a matching listener.
        if(HttpAddress.isXinFlag){
            addXinWangFragment2();
        }else {
            if(HttpAddress.CRM_STYLE_TYPE==2||HttpAddress.CRM_STYLE_TYPE==0){
                HttpAddress.isYunFlag = true;
                addXinWangFragment();
            }else if(HttpAddress.CRM_STYLE_TYPE==1){
                HttpAddress.isYunFlag = false;
                addCRMFragment();
            }else {
                if(HttpAddress.isYunFlag){
                    addXinWangFragment();
                }else {
                    addCRMFragment();
                }

            }
        }
        // Listens for the "yunsdk_logout" action, which LogoutReceiver turns into a full logout.
        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver();
            registerReceiver(logoutReceiver, new IntentFilter("yunsdk_logout"));
        }

        if (yunReceiver == null) {
            yunReceiver = new YunReceiver();
            // Registered through BroadcastUtils under the YUN_RECEIVER key; it delivers ImMessage
            // extras to YunReceiver.
            BroadcastUtils.registerOwnBroadcast(this, YUN_RECEIVER, yunReceiver);
        }

        if (initGpsReceiver == null) {
            initGpsReceiver = new InitGpsReceiver();
            // Listens for the "INIT_GPS" action handled by InitGpsReceiver.
            registerReceiver(initGpsReceiver, new IntentFilter("INIT_GPS"));
        }
    }

    /**
     * Order: message, contacts, small talk, plugin, personal center. These are positions 0 to 4
     * used by mOnCheckedChangeListenerXinnet2, and the list is appended to without being cleared.
     */
    void addXinWangFragment2(){
        mFragmentManager = getSupportFragmentManager();
        mFragments.add(new MessageFragment2());
        mFragments.add(new Contacts_main_fragment());
        mFragments.add(new Smalltalk_main_fragment());
        mFragments.add(new PlugFragmentCrm());
        mFragments.add(new PersonalCenterXinwangFragment());
    }

    /**
     * Order: message, small talk, plugin, contacts, CRM personal center, matching positions 0 to 4
     * in mOnCheckedChangeListenerXinnet.
     */
    void addXinWangFragment(){
        mFragmentManager = getSupportFragmentManager();
        mFragments.add(new MessageFragment2());
        mFragments.add(new Smalltalk_main_fragment());
        mFragments.add(new PlugFragmentCrm());
        mFragments.add(new Contacts_main_fragment());
        mFragments.add(new PersonalCenterCrmFgm());
    }
    /**
     * Order: message, small talk, CRMFragment.newInstance(0), plugin, CRM personal center,
     * matching positions 0 to 4 in mOnCheckedChangeListenerCrm.
     */
    void addCRMFragment(){
        mFragmentManager = getSupportFragmentManager();
        mFragments.add(new MessageFragment2());
        mFragments.add(new Smalltalk_main_fragment());
        mFragments.add(CRMFragment.newInstance(0));
        mFragments.add(new PlugFragmentCrm());
        mFragments.add(new PersonalCenterCrmFgm());
    }
    /**
     * Listener precedence: isYunFlag wins even when isXinFlag is also set, then isXinFlag, and
     * otherwise the CRM listener. It needs iv_exit, iv_register and mRadioGroup from initView to
     * be non-null.
     */
    void initListener() {
        iv_exit.setOnClickListener(this);
        iv_register.setOnClickListener(this);
        if(HttpAddress.isYunFlag){
            mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListenerXinnet);
        }else if(HttpAddress.isXinFlag){
            mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListenerXinnet2);
        }else  {
            mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListenerCrm);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mTxtUnReadNum = (TextView) findViewById(R.id.txt_unread_number);
        mTxtWeiliaoUnReadNum = (TextView) findViewById(R.id.txt_weiliao_unread_number);
        txt_crm_unread_number = (TextView) findViewById(R.id.txt_crm_unread_number);
        mTabTags = getResources().getStringArray(R.array.main_tab_tag);
        rb_colleague = (RadioButton) findViewById(R.id.rb_colleague);
        iv_register = (ImageView) findViewById(R.id.iv_register);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        // Counts taps on the colleague button. Each tap logs the old count and increments it, and
        // from the second tap onward renewSmalltalk refreshes the small-talk view and resets the
        // count. Tapping twice in a row therefore goes 0 to 1 with no refresh, then 1 to 2, which
        // refreshes and returns to 0. Switching to another tab also resets the count.
        rb_colleague.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.erroLog("onclick_1", clickNum + ",");
                clickNum++;
                if (clickNum > 1) {
                    renewSmalltalk();
                }
            }
        });
    }

    /**
     * Key under which BroadcastUtils registers yunReceiver.
     */
    private static final String YUN_RECEIVER = "YUN_RECEIVER";

    /**
     * 信网标志开启时的底部切换
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListenerXinnet2 = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Leaving the colleague tab resets the tap counter, so a later double tap counts from
            // zero.
            if (checkedId != R.id.rb_colleague) {
                clickNum = 0;
            }
            // Maps radio ids to the indices of addXinWangFragment2; ids not listed here, such as
            // rb_crm, change nothing.
            switch (checkedId) {
                case R.id.rb_msg: // 消息
                    selectItemXinnet(0);
                    break;
                case R.id.rb_tongxunlu: // 通讯录
                    selectItemXinnet(1);
                    break;
                case R.id.rb_colleague:// 工作圈
                    selectItemXinnet(2);
                    break;
                case R.id.rb_app: // 办公 插件
                    selectItemXinnet(3);
                    break;
                case R.id.rb_more: // 我的
                    selectItemXinnet(4);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 云标志开启时的底部切换
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListenerXinnet = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != R.id.rb_colleague) {
                clickNum = 0;
            }
            // Maps radio ids to the indices of addXinWangFragment, where small talk is 1 and
            // contacts is 3.
            switch (checkedId) {
                case R.id.rb_msg: // 消息
                    selectItemXinnet(0);
                    break;
                case R.id.rb_colleague: // 工作圈 微聊
                    selectItemXinnet(1);
                    break;
                case R.id.rb_app:// 办公
                    selectItemXinnet(2);
                    break;
                case R.id.rb_tongxunlu: // 通讯录
                    selectItemXinnet(3);
                    break;
                case R.id.rb_more: // 我的
                    selectItemXinnet(4);
                    break;
                default:
                    break;
            }
        }

    };

    /*****
     * CRM样式的底部切换
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListenerCrm = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != R.id.rb_colleague) {
                clickNum = 0;
            }
            // Maps radio ids to the indices of addCRMFragment, where rb_crm selects the
            // CRMFragment at 2.
            switch (checkedId) {
                case R.id.rb_msg: // 消息
                    selectItemCrm(0);
                    break;
                case R.id.rb_colleague: // 微聊
                    selectItemCrm(1);
                    break;
                case R.id.rb_crm: // CRM
                    selectItemCrm(2);
                    break;
                case R.id.rb_app: // 办公 应用
                    selectItemCrm(3);
                    break;
                case R.id.rb_more: // 我的
                    selectItemCrm(4);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hands each push notification to the NotificationUtil singleton bound to this activity.
     */
    private PushReceiver.ReceiveCallBack mReceiveCallBack = new PushReceiver.ReceiveCallBack() {
        @Override
        public void onReceiverCallBackListener(PushNotification pushNotification) {
            NotificationUtil.getInstance(HomeActivity.this).addPushNotification(pushNotification);
        }
    };

    /***
     * 信网样式用来切换fragment
     * 
     * @param position
     */
    private void selectItemXinnet(int position) {
        // Builds one transaction: it hides each fragment found under another index's tag, then
        // shows the target if it is already added or adds the list entry under its tag. Selecting
        // 2 when only "0" and "2" exist hides "0", skips the missing tags and shows "2". Fragments
        // enter the container only on first selection, and restored fragments are found by tag
        // before any list entry is used. The position must lie within mFragments.
        mTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i != position) {
                Fragment hiddenFragment = mFragmentManager.findFragmentByTag(String.valueOf(i));
                if (hiddenFragment != null) {
                    mTransaction.hide(hiddenFragment);
                }
            }
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
        if (fragment == null) {
            mTransaction.add(R.id.content_frame, mFragments.get(position), String.valueOf(position)).commit();
        } else {
            mTransaction.show(fragment).commit();
        }

    }

    /***
     * CRM样式用来切换fragment
     *
     * @param position
     */
    private void selectItemCrm(int position) {
        // Same steps as selectItemXinnet, line for line, so the two methods behave identically for
        // the same position.
        mTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i != position) {
                Fragment hiddenFragment = mFragmentManager.findFragmentByTag(String.valueOf(i));
                if (hiddenFragment != null) {
                    mTransaction.hide(hiddenFragment);
                }
            }
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
        if (fragment == null) {
            mTransaction.add(R.id.content_frame, mFragments.get(position), String.valueOf(position)).commit();
        } else {
            mTransaction.show(fragment).commit();
        }
    }

    void loadMessageConfig() {
        // Sends the login token through an encrypted AQuery post to MESSAGE_CONFIG. On HTTP 200 it
        // strips a leading byte-order mark (U+FEFF) so JSONObject sees the opening brace. A
        // non-empty "data" other than "[]" is parsed into a MessageConfig and bound to the push
        // service as the "message_config" extra. An empty "data" shows the server "code" through
        // ShowServiceMessage, and a missing key raises a JSONException that is printed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MESSAGE_CONFIG;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.i("zj", "result=" + object);
                if (status.getCode() == 200 && object != null) {
                    object = object.replace("\ufeff", "");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(object);
                        if (jsonObject.getString("data") != null && !jsonObject.getString("data").equals("")) {
                            String dataString = jsonObject.getString("data");
                            if (!(dataString == null || "".equals(dataString) || "[]".equals(dataString))) {
                                MessageConfig messageConfig = MessageConfig.json2Obj(dataString);
                                if (messageConfig != null) {
                                    Intent intent = new Intent("cn.com.pelrovio.projectk.service.PushServiceRemote");
                                    // Setting the package makes the intent explicit within this
                                    // app, as bindService requires for service intents on newer
                                    // Android versions.
                                    intent.setPackage(getPackageName());
                                    intent.putExtra("message_config", messageConfig);

                                    bindService(intent, mSerrviceConnection, Context.BIND_AUTO_CREATE);
                                }
                            }
                        } else {
                            if (jsonObject != null && jsonObject.getString("code") != null) {
                                ShowServiceMessage.Show(HomeActivity.this, jsonObject.getString("code"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * On connection it wraps the binder with the AIDL stub's asInterface and stores the proxy on
     * BaseApplication. Disconnection does nothing, so the stored proxy is left in place.
     */
    ServiceConnection mSerrviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BaseApplication baseApplication = (BaseApplication) getApplication();
            baseApplication.setmPushService(IRemotePushService.Stub.asInterface(service));
        }
    };

    /**
     * OA推送注册消息接收
     */
    private void registerPmReiceiver() {
        new IntentFilter("cn.com.pelrovio.projectk.service.PmPushReceiver");
    }

    public void onEventMainThread(String event) {
    }

    /**
     * On confirm it dismisses the dialog, shows a non-cancelable progress message and logs out of
     * IM. Any exception while creating or showing the dialog, such as showing a DialogFragment
     * after the activity saved its state, falls back to an immediate LogoutUtils.logout.
     */
    private void showChangePasswordDialog() {
        try {
            if (mChangePasswordDialog == null) {
                mChangePasswordDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_change_password, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mChangePasswordDialog.dismiss();
                                ProgressDialogUtils.showProgress("退出中...", false, HomeActivity.this);
                                ImHelpers.loginOut();
                            }
                        });
                mChangePasswordDialog.show(getSupportFragmentManager(), "change_password");
            } else if (!mChangePasswordDialog.isVisible()) {
                mChangePasswordDialog.show(getSupportFragmentManager(), "change_password");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogoutUtils.logout(this);
        }
    }

    /**
     * onResume calls this when ImHelpers.mKickOff is set. It follows the same lazy pattern as the
     * change-password dialog but has no fallback, so an exception from show reaches the caller.
     */
    private void showKickDialog() {
        if (mConfirmKickDialog == null) {
            mConfirmKickDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_kick, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmKickDialog.dismiss();
                            ProgressDialogUtils.showProgress("退出中...", false, HomeActivity.this);
                            ImHelpers.loginOut();
                        }
                    });
            mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
        } else if (!mConfirmKickDialog.isVisible()) {
            mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered only if it was created, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }

        if (yunReceiver != null) {
            unregisterReceiver(yunReceiver);
        }

        if (initGpsReceiver != null) {
            unregisterReceiver(initGpsReceiver);
        }

        ActivityManager.getInstant().removeActivity(this);

        // HandlerThread.quit drops runnables still queued, so delayed work from onResume does not
        // run after destruction; super.onDestroy is called last.
        if (mThread != null) {
            mThread.quit();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back sends the whole task to the background without finishing the activity, so the tabs
        // and their state survive; returning true consumes the key. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 退出dialog
     */
    private void showExitDialog() {
        // The confirm button dismisses the dialog and finishes this activity only; cancel just
        // dismisses.
        M_Dialog mDialog = new M_Dialog(this);
        mDialog.setTitle(getString(R.string.main_exit_title));
        mDialog.setMessage(R.string.main_dialog_exit_msg);
        mDialog.setOK(R.string.determine, new M_Dialog.M_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        });
        mDialog.setCancel(R.string.cancel, new M_Dialog.M_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * IM消息接收
     *
     * @param msg
     */
    public void onEvent(ImMessage msg) {
        // Only received messages are handled, and only while the push setting is on. While a chat
        // screen is in front, only person or group messages (app id 0) for a conversation other
        // than the open one notify and refresh badges, and app messages are ignored. Otherwise
        // group ids go to showGroupNotification, non-zero app ids to showAppNotification and the
        // rest to showMemberNotification, after which the badges are refreshed.
        if ("receive".equals(msg.getDirection())) {
            boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(this);
            if (isPush) {
                if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())
                        && !ImInitUtils.isApplicationBroughtToBackground(BaseApplication.getInstance())) {// 在app内，并且在聊天界面

                    if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())) {
                        if (msg.getAppId() == 0) {
                            String currentToId = AppConfig.getCurrentChattingMemberId(this);
                            String toId;
                            // A receive id whose upper-cased form starts with "G" marks a group
                            // chat, so "g17" counts as a group; the chat target is then the group
                            // id, and otherwise the sender id.
                            if (msg.getReceiveId().toUpperCase().startsWith("G")) {
                                toId = msg.getReceiveId();
                            } else {
                                toId = msg.getSenderId();
                            }

                            if (!currentToId.equals(toId)) {
                                Intent intent = new Intent(this, ImHelpers.getInstance(BaseApplication.getInstance())
                                        .returnChattingActivity());
                                intent.putExtra("to_id", toId);

                                showGroupNotification(msg, intent);

                                setUnReadNum();
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    if (msg.getReceiveId().toUpperCase().startsWith("G")) {
                        intent.setClass(this, ImHelpers.getInstance(BaseApplication.getInstance())
                            .returnChattingActivity());
                        intent.putExtra("to_id", msg.getReceiveId());

                        showGroupNotification(msg, intent);
                    } else if (msg.getAppId() != 0) { // 应用消息
                        showAppNotification(msg);
                    } else {
                        intent.setClass(this, ImHelpers.getInstance(BaseApplication.getInstance())
                                .returnChattingActivity());
                        // A sender id of "-1" is mapped to the target id "-99999"; every other
                        // sender id is passed through as the chat target.
                        if ("-1".equals(msg.getSenderId())) {
                            intent.putExtra("to_id", "-99999");
                        } else {
                            intent.putExtra("to_id", msg.getSenderId());
                        }

                        showMemberNotification(msg, intent);
                    }
                    setUnReadNum();
                }
            }
        }
    }

    /**
     * 显示个人消息推送
     *
     * @param msg
     * @param intent
     */
    private void showMemberNotification(ImMessage msg, Intent intent) {
        try {
            // Notifies only when the sender has no stored conversation item or that item's silence
            // flag is 0. Preview text is chosen by message type: text keeps the message with each
            // two-character backslash-n sequence removed (Java "\\n" is not a newline), img, voice
            // and file get fixed labels, and other types leave it empty.
            ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(msg.getSenderId());
            if (imMessageItem == null || imMessageItem.getSilence() == 0) {
                Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());

                String last_content_string = "";

                if ("txt".equals(msg.getMsgType())) {
                    last_content_string = msg.getText();
                    if (last_content_string != null) {
                        last_content_string = last_content_string.replace("\\n", "");
                    }
                } else if ("img".equals(msg.getMsgType())) {
                    last_content_string = "图片";
                } else if ("voice".equals(msg.getMsgType())) {
                    last_content_string = "语音";
                } else if ("file".equals(msg.getMsgType())) {
                    last_content_string = "文件";
                }

                if (UserPreferenceUtil.getInstance().getPushSetting(this)) {
                    if ("-1".equals(msg.getSenderId())) {

                    } else {

                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示应用消息提示
     *
     * @param msg
     */
    private void showAppNotification(ImMessage msg) {

        try {
            // Chooses the target activity and extras from the app id, compared against the AppId
            // enum, and from the JSON payload. Top-level fields such as type_id sit beside a
            // nested "message" object holding the ids. Every intent carries msg_id, unknown app
            // ids return early, and a missing key throws JSONException, which is caught at the end
            // with every other exception.
            IMDbHelper.loadImMessageItemById(String.valueOf(msg.getAppId()));
            JSONObject jsonObject = new JSONObject(msg.getJsonData());

            JSONObject msgJsonObject = jsonObject.getJSONObject("message");

            Intent intent = new Intent();
            intent.putExtra("msg_id", msg.id);
            if (msg.getAppId() == AppId.MEETING.getId()) {

                intent.setClass(this, MeetingDetailActivity.class);
                intent.putExtra("meeting_id", msgJsonObject.getInt("meeting_id"));
                intent.putExtra("type", jsonObject.getInt("type_id"));
            } else if (msg.getAppId() == AppId.WEILIAO.getId()) {
                // Small-talk messages also refresh the small-talk count. The fragment index
                // follows the same rule as elsewhere: isYunFlag gives 1, isXinFlag gives 2,
                // otherwise 1. A fragment that is not yet added is skipped, and a failed cast is
                // printed.
                intent.setClass(this, SmallTalkDetailAct.class);
                intent.putExtra("ichat_id", msgJsonObject.getInt("ichat_id"));
                try {
                    Smalltalk_main_fragment fragment = null;
                    if(HttpAddress.isYunFlag){
                        fragment = (Smalltalk_main_fragment) mFragments.get(1);
                    }else if(HttpAddress.isXinFlag){
                        fragment = (Smalltalk_main_fragment) mFragments.get(2);
                    }else {
                        fragment = (Smalltalk_main_fragment) mFragments.get(1);
                    }
                    if (fragment.isAdded()) {
                        fragment.renewSmalltalkCountNum();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else if (msg.getAppId() == AppId.EXAM.getId()) {
                intent.setClass(this, TestDetailCreatActivity.class);
                intent.putExtra("test_id", msgJsonObject.getInt("test_id"));
            } else if (msg.getAppId() == AppId.DOC.getId()) {
                // For a file (is_folder 0), the viewer is chosen from the lower-cased name's
                // ending: office formats, pdf, txt and wps open the document loader, mp3 the music
                // loader, listed video endings the video loader and listed image endings the image
                // viewer; anything else gets the cannot-show screen. Locale.ROOT keeps
                // lower-casing independent of the device language.
                int isFolder = msgJsonObject.getInt("is_folder");

                if (isFolder == 0) {
                    String documentName = msgJsonObject.getString("documents_name");
                    intent.putExtra("documents_name", documentName);
                    intent.putExtra("document_id", msgJsonObject.getString("documents_id"));
                    documentName = documentName.toLowerCase(Locale.ROOT);
                    if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc")
                            || documentName.endsWith("docx") || documentName.endsWith("pptx")
                            || documentName.endsWith("ppt")

                            || documentName.endsWith("xls") || documentName.endsWith("xlsx")
                            || documentName.endsWith("pdf"))
                        intent.setClass(this, DocumentLoadActivity.class);
                    else if (documentName.endsWith("mp3")) {
                        intent.setClass(this, MusicLoadActivity.class);
                    } else if (documentName.endsWith("mp4") || documentName.endsWith("3gp")
                            || documentName.endsWith("avi") || documentName.endsWith("flv")
                            || documentName.endsWith("rmvb")) {
                        intent.setClass(this, VideoLoadActivity.class);

                    } else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg")
                            || documentName.endsWith("png") || documentName.endsWith("gif")
                            || documentName.endsWith("bmp")) {
                        intent.setClass(this, ShowImageViewActivity.class);
                    } else
                        intent.setClass(this, DocumentDetaiCannotShowlActivity.class);
                } else {
                    // For a folder, the folder id is read as an int, while the file branch reads
                    // the same key as a string. The type is remapped: type_id 2 becomes 1, 1
                    // becomes 3, and any other value such as 3 is passed unchanged.
                    intent.setClass(this, AllDocumentListActivity.class);
                    intent.putExtra("folder_id", msgJsonObject.getInt("documents_id"));
                    int type = jsonObject.getInt("type_id");
                    if (type == 2) {
                        type = 1;
                    } else if (type == 1) {
                        type = 3;
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("documents_name", msgJsonObject.getString("documents_name"));
                }
            } else if (msg.getAppId() == AppId.NOTICE.getId()) {
                intent.setClass(this, NoticeCreateNewActivity.class);
                intent.putExtra("announce_id", msgJsonObject.getString("announce_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
            } else if (msg.getAppId() == AppId.SCHEDULE.getId()) {
                intent.setClass(this, ScheduleDetailActivity2.class);
                intent.putExtra("calendar_id", msgJsonObject.getInt("calendar_id"));
            } else if (msg.getAppId() == AppId.NEWFRIEND.getId()) { // 邀请好友
                intent.setClass(this, NewFriendsListActivity.class);
            } else if (msg.getAppId() == AppId.RIBAO.getId()) { // 日报
                // Report messages come in triples of type_id for day (1 to 3), week (4 to 6) and
                // month (7 to 9). The first of each opens the receive screen without a type extra,
                // the second opens the mine screen with the type and the third opens the receive
                // screen with the type. Any other value leaves the intent without a class.
                intent.putExtra("report_id", msgJsonObject.getString("report_id"));
                switch (jsonObject.getInt("type_id")) {
                    case 1:
                        intent.setClass(this, DayWorkStatementDetailsActivity_receive.class);
                        break;
                    case 2:
                        intent.setClass(this, DayWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    case 3:
                        intent.setClass(this, DayWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    case 4:
                        intent.setClass(this, WeekWorkStatementDetailsActivity_receive.class);
                        break;
                    case 5:
                        intent.setClass(this, WeekWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    case 6:
                        intent.setClass(this, WeekWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    case 7:
                        intent.setClass(this, MonthWorkStatementDetailsActivity_receive.class);
                        break;
                    case 8:
                        intent.setClass(this, MonthWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    case 9:
                        intent.setClass(this, MonthWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type", jsonObject.getInt("type_id"));
                        break;
                    default:
                        break;
                }
            } else if (msg.getAppId() == AppId.BAOXIAO.getId()) {
                System.out.println("财务申请推送消息：" + jsonObject.toString());
                // The target class comes from ResourcesCalssMap keyed by flow_type_id. type_id 2
                // sets member_identity "1"; types 1, 3, 4 and 5 set "2" plus flow_audit_id from
                // action_audit_id, which optString turns into "" when absent. Any other type logs
                // the payload and returns.
                Class<?> clz = ResourcesCalssMap.getMenuClass(msgJsonObject.getString("flow_type_id"));
                intent.setClass(this, clz);
                intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
                if (jsonObject.getInt("type_id") == 2) {
                    intent.putExtra("member_identity", "1");
                } else if (jsonObject.getInt("type_id") == 1 || jsonObject.getInt("type_id") == 3
                        || jsonObject.getInt("type_id") == 4 || jsonObject.getInt("type_id") == 5) {
                    intent.putExtra("member_identity", "2");
                    intent.putExtra("flow_audit_id",
                            msgJsonObject.optString("action_audit_id"));
                } else {
                    System.out.println("财务申请推送消息：" + jsonObject.toString());
                    return;
                }
            } else if (msg.getAppId() == AppId.APPROVE.getId()) { // 旧审批
                intent.setClass(this, ApproveDetailActivity.class);
                intent.putExtra("action_id", "" + msgJsonObject.optString(("action_id")));
            } else if (msg.getAppId() == AppId.DAIBAN.getId()) { // 待办

                if (this.getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
                }
                intent.setClass(this, WaitToDoMainActivity.class);
                intent.putExtra("FromWhere", "0");
            } else if (msg.getAppId() == AppId.CONTACT.getId()) { // 邀请组建
                // Team invitations proceed only for type_id 1; other types return without building
                // anything.
                if (jsonObject.getInt("type_id") != 1) {
                    return;
                }
                intent.setClass(this, InvitationEDetailActivity.class);
                intent.putExtra("member_id", msgJsonObject.getInt("member_id"));
            } else if (msg.getAppId() == AppId.CLOCK.getId()) { // 补卡信息
                // Types 1 and 3 open the detail with member_identity 2. When action_type_id is 3
                // they add time_type, 1 for child type 1 and 2 for any other child type; type 2
                // opens it with member_identity 1, and other types return. For example type 3 with
                // action_type_id 3 and child type 2 gives identity 2 and time_type 2.
                int typeId = jsonObject.getInt("type_id");
                if (typeId != 1 && typeId != 3) {
                    if (typeId != 2) {
                        return;
                    }
                    intent.setClass(this, BukaDetailActivity.class);
                    intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                    intent.putExtra("member_identity", 1);
                } else {
                    intent.setClass(this, BukaDetailActivity.class);
                    intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                    intent.putExtra("member_identity", 2);

                    int action_type_id = msgJsonObject.getInt("action_type_id");
                    if (action_type_id == 3) {
                        int child_type_id = msgJsonObject.getInt("action_child_type_id");
                        if (child_type_id == 1) {
                            intent.putExtra("time_type", 1);
                        } else {
                            intent.putExtra("time_type", 2);
                        }
                    }
                }
            } else if (msg.getAppId() == -4) {
                try {
                    int typeId = jsonObject.getInt("type_id");
                    long send_time = jsonObject.getLong("send_time");
                    if (typeId == 2 && send_time > GlobalVar.UserInfo.server_time) {
                        showChangePasswordDialog();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.getAppId() == AppId.EMAIL.getId()) {
                intent.setClass(this, EmailDetailActivity.class);
                intent.putExtra("tab", "0");
                intent.putExtra("micromail_id", msgJsonObject.optString("mail_id"));
                intent.putExtra("account_id", msgJsonObject.optString("account_id"));
            } else if (msg.getAppId() == (AppId.FLOW.getId())) {
                intent.setClass(this, WorkFlowDetailActivity.class);
                // type_id 2 marks the user's own flow (fromWhere "1", isme true) and needs only
                // the action id. Any other type is treated as received (fromWhere "2", isme false)
                // and also needs the route id.
                if (jsonObject.getInt("type_id") == 2) {
                    intent.putExtra("fromWhere", "1");
                    intent.putExtra("isme", true);
                    intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));
                } else {
                    intent.putExtra("fromWhere", "2");
                    intent.putExtra("isme", false);
                    intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));
                    intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));
                }

            } else if (msg.getAppId() == AppId.NEWS.getId()) {
                intent.setClass(this, NewsCreateNewActivity.class);
                intent.putExtra("news_id", msgJsonObject.getString("news_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
            } else if (msg.getAppId() == AppId.WAGE.getId()) {
                intent.setClass(this, WageMainActivity.class);
                // optString returns "" for missing keys, so wage messages without these fields
                // still build an intent.
                intent.putExtra("wage_list_id", msgJsonObject.optString("wage_list_id"));
                intent.putExtra("title", msgJsonObject.optString("title"));
            } else {
                return;
            }
            if (UserPreferenceUtil.getInstance().getPushSetting(this)) {
                // 应用通知就不显示消息了
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示群消息
     *
     * @param msg
     */
    private void showGroupNotification(ImMessage msg, Intent intent) {
        try {
            // Notifies when the group has no stored item, is not silenced, or its last stored
            // message contains "@", so a silenced group still notifies on a mention. Text previews
            // are used unchanged, unlike member previews. The notification id is the group id, or
            // 99999 when the group is not in the database, and the title is the group name or "".
            ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(msg.getReceiveId());
            if (imMessageItem == null || imMessageItem.getSilence() == 0
                    || imMessageItem.getLastMessage().contains("@")) {// 非静默或者有艾特信息
                String last_content_string = "";
                if ("txt".equals(msg.getMsgType())) {
                    last_content_string = msg.getText();
                } else if ("img".equals(msg.getMsgType())) {
                    last_content_string = "图片";
                } else if ("voice".equals(msg.getMsgType())) {
                    last_content_string = "语音";
                } else if ("file".equals(msg.getMsgType())) {
                    last_content_string = "文件";
                }

                if (UserPreferenceUtil.getInstance().getPushSetting(this)) {// 推送设置已开启
                    Group group = IMDbHelper.loadGroupByImId(msg.getReceiveId());
                    NotificationUtils.showNotifiction(group == null ? 99999 : group.getGroup_id(), this,
                            last_content_string, group == null ? "" : group.getGroup_name(), last_content_string,
                            intent, false);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the "yunsdk_logout" action and runs the full logout with this activity.
            if (intent.getAction().equals("yunsdk_logout")) {
                LogoutUtils.logout(HomeActivity.this);
            }
        }

    }

    class YunReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects an ImMessage under the "extra" key. It handles only received messages that
            // are still unread (isRead 0) while the push setting is on, following the same routing
            // as onEvent.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object obj = intent.getExtras().get("extra");
                if (obj instanceof ImMessage) {
                    ImMessage msg = (ImMessage) obj;
                    if ("receive".equals(msg.getDirection())) {
                        if (msg.getIsRead() == 0) {// 没读过
                            boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(HomeActivity.this);
                            if (isPush) {
                                if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())
                                        && !ImInitUtils.isApplicationBroughtToBackground(BaseApplication
                                        .getInstance())) {// 在app内，并且在聊天界面

                                    if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())) {
                                        // Unlike onEvent, app messages are passed to
                                        // showAppNotification even while a chat screen is open. A
                                        // chat message for another conversation only refreshes the
                                        // badges here; no notification is shown in this branch.
                                        if(msg.getAppId() != 0){
                                            showAppNotification(msg);
                                        }else {
                                            String currentToId = AppConfig.getCurrentChattingMemberId(HomeActivity.this);
                                            String toId;
                                            if (msg.getReceiveId().toUpperCase().startsWith("G")) {
                                                toId = msg.getReceiveId();
                                            } else {
                                                toId = msg.getSenderId();
                                            }

                                            if (!currentToId.equals(toId)) {
                                                Intent intent2 = new Intent(HomeActivity.this,
                                                        ImHelpers.getInstance(BaseApplication.getInstance())
                                                                .returnChattingActivity());
                                                intent2.putExtra("to_id", toId);
                                                setUnReadNum();
                                            }

                                        }
                                    }
                                } else {
                                    Intent intent2 = new Intent();
                                    if (msg.getReceiveId().toUpperCase().startsWith("G")) {
                                        intent2.setClass(HomeActivity.this, ImHelpers.getInstance(BaseApplication.getInstance())
                                            .returnChattingActivity());
                                        intent2.putExtra("to_id", msg.getReceiveId());

                                        showGroupNotification(msg, intent2);
                                    } else if (msg.getAppId() != 0) {
                                        showAppNotification(msg);
                                    } else {
                                        intent2.setClass(HomeActivity.this, ImHelpers.getInstance(BaseApplication.getInstance())
                                                .returnChattingActivity());
                                        if ("-1".equals(msg.getSenderId())) {
                                            intent2.putExtra("to_id", "-99999");
                                        } else {
                                            intent2.putExtra("to_id", msg.getSenderId());
                                        }

                                        showMemberNotification(msg, intent2);
                                    }
                                    setUnReadNum();
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 回到消息页
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Returns to the message tab. The package-name test picks between two methods with
        // identical bodies. Checking rb_msg afterwards fires the tab listener, which selects
        // position 0 again, only if rb_msg was not already checked, since RadioGroup.check does
        // nothing for the current id.
        super.onNewIntent(intent);
        if (this.getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
            selectItemXinnet(0);
        } else {
            selectItemCrm(0);
        }
        mRadioGroup.check(R.id.rb_msg);
    }

    /**
     * Only logs the connection state; other states are ignored.
     */
    public void onNetWorkNotify(ECDevice.ECConnectState state) {
        if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
            debug("HomeActivity yun onNetWorkNotify failed 连接失败");
        } else if (state == ECDevice.ECConnectState.CONNECTING) {
            debug("HomeActivity yun onNetWorkNotify fconnecting 连接中");
        } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            debug("HomeActivity yun onNetWorkNotify success 连接成功");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the CRM tracing check on every resume, even when isXinFlag is set, unlike
        // requestServer, and then clears the shown notifications.
        checkCRMTracingData();

        NotificationUtils.clearNotification();

        if (mThread == null || mThreadHandler == null) {
            mThread = new HandlerThread("");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }

        // A pending kick-off shows the kick dialog instead of reloading the stored user JSON into
        // GlobalVar.UserInfo and refreshing the badges. Invalid stored JSON is printed and the
        // badges are left as they are.
        if (ImHelpers.mKickOff) {
            showKickDialog();
        } else {
            try {
                JSONObject jsonobj = new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(this));
                GlobalVar.UserInfo.insertData(jsonobj);

                setUnReadNum();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The four delayed tasks are due 500 ms after this call. Runnables posted below without a
        // delay come due earlier, so they run first on the background thread even though they are
        // posted later.
        mThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Sends the token and the stored last message update time to
                // MESSAGE_UPDATE_LIST_TIME through xUtils.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", Login_util.getInstance().getToken(HomeActivity.this));
                params.put("message_last_update_time", AppConfig.getMessageUpdateTime(HomeActivity.this));
                LogUtils.erroLog("message_last_update_time", AppConfig.getMessageUpdateTime(HomeActivity.this) + "");
                HttpHelperBean httpHelperBean = new HttpHelperBean();
                httpHelperBean.params = params;
                httpHelperBean.url = HttpAddress.MESSAGE_UPDATE_LIST_TIME;
                HttpHelpers.xutilsPostRequest(HomeActivity.this, httpHelperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
            }
        }, 500);

        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Static fetch of contact data; any exception is swallowed so the tasks after
                    // it still run.
                    ContactMyFriendsActivity.getData();
                } catch (Exception e) {
                }

            }
        }, 500);

        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the local member table is null or empty, the static
                    // HttpAddress.keyCleanValues counter is incremented before
                    // SynchronousDataTool.requestData(null) runs; each step swallows its own
                    // exceptions.
                    List<Member_id_info> list = IMDbHelper.loadMembersAll();
                    if (list == null || list.size() == 0) {
                        HttpAddress.keyCleanValues++;
                    }
                } catch (Exception e) {
                }

                try {
                    SynchronousDataTool.getInstance().requestData(null);
                } catch (Exception e) {
                }

            }
        }, 500);

        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the small-talk label list through the SmallTaklUtil singleton with
                    // argument 0; exceptions are swallowed.
                    SmallTaklUtil.getInstance(HomeActivity.this).getLabelList(0);
                } catch (Exception e) {
                }
            }
        }, 500);

        // 检测版本更新
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Version check with mode argument 0, run without delay; exceptions are
                    // swallowed.
                    VersionCheack.getInstance().cheackVersion(HomeActivity.this, 0);
                } catch (Exception e) {
                }
            }
        });

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sends an app-wide broadcast whose "type" extra is 1.
                Intent intent = new Intent("com.cn.appManager.Broadcaset");
                intent.putExtra("type", 1);
                sendBroadcast(intent);
            }
        });
        // 获取考勤弹性设置
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The request bean is final because the anonymous callback reads its errorCode and
                // jsonObjectDate after super.callback has run. leave_time_show_type is set from
                // that data only when errorCode is 0 and data is present.
                final HttpHelperBean httpHelperBean = new HttpHelperBean();
                httpHelperBean.params = params;
                httpHelperBean.url = HttpAddress.KAOQIN_ELASTIC;
                HttpHelpers.aqueryPostRequestEncrypt(HomeActivity.this, httpHelperBean,
                        new AjaxCallback<String>() {
                            @Override
                            public void callback(String url, String object, AjaxStatus status) {
                                super.callback(url, object, status);
                                if (object != null) {
                                    if (httpHelperBean.errorCode == 0 && httpHelperBean.jsonObjectDate != null) {
                                        GlobalVar.UserInfo.leave_time_show_type = com.alibaba.fastjson.JSONObject
                                                .parseObject(httpHelperBean.jsonObjectDate).getInteger("leave_time_show_type");
                                    }
                                }
                            }
                        });
            }
        });

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Requests the position data through SynchronousDataTool with this activity as
                // context.
                SynchronousDataTool.getInstance().getPosition(HomeActivity.this);
            }
        });
        //客户
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The customer list is fetched only when the local customer table is null or
                    // empty; errors are printed.
                    List<CrmCustomerBean> listCustDates = IMDbHelper.loadCustomer();
                    if (listCustDates == null || listCustDates.size() <= 0) {
                        CustomerUtils.getInstance(HomeActivity.this).getCrmCustomerListSeachRepeat(null, null, 0, 0, 20, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void setUnReadNum() {
        // Sums getUnreadNum over conversation items whose silence flag is 0. A total of 0 hides
        // the badge, up to two digits are shown as is, and more are shown as "...", so 99 shows
        // "99" and 100 shows "...". Any database error hides the badge.
        int newMsgCount = 0;
        try {
            List<ImMessageItem> items = IMDbHelper.loadAllImMessageItem();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ImMessageItem imMessageItem = items.get(i);
                    if (imMessageItem.getSilence() == 0) {
                        newMsgCount = newMsgCount + imMessageItem.getUnreadNum();
                    }
                }
            }

            if (newMsgCount == 0) {
                mTxtUnReadNum.setVisibility(View.GONE);
            } else {
                if (String.valueOf(newMsgCount).length() > 2) {
                    mTxtUnReadNum.setText("...");
                } else {
                    mTxtUnReadNum.setText(String.valueOf(newMsgCount));
                }
                mTxtUnReadNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTxtUnReadNum.setVisibility(View.GONE);
        }

        try {
            // Counts unread small-talk messages by the type_id in their JSON: types 1, 2, 3 and 5
            // count, 7 only sets the CRM flag, and others are ignored. A message whose JSON lacks
            // type_id throws, which hides both badges.
            List<ImMessage> messageListData = IMDbHelper.getWeiLiaoMessage();
            int weiliaoCount = 0;
            boolean crmDynamicFlag = false;
            if (messageListData != null && messageListData.size() > 0) {
                for (ImMessage m : messageListData) {
                    if (m.getIsRead() == 0) {
                        JSONObject json = new JSONObject(m.getJsonData());
                        int type_id = json.getInt("type_id");
                        if (type_id == 1 || type_id == 2) {
                            weiliaoCount++;
                        } else {
                            if (type_id == 3) {
                                weiliaoCount++;
                            }else if(type_id == 5){
                                weiliaoCount++;
                            } else {// crm动态
                                if (type_id == 7) {
                                    crmDynamicFlag = true;
                                }
                            }
                        }
                    }
                }
            }

            // A positive count shows the small-talk badge and asks the small-talk fragment, using
            // the same index rule as elsewhere, to renew its count if it is added.
            if (weiliaoCount > 0) {
                mTxtWeiliaoUnReadNum.setVisibility(View.VISIBLE);
                try {
                    Smalltalk_main_fragment fragment = null;
                    if(HttpAddress.isYunFlag){
                        fragment = (Smalltalk_main_fragment) mFragments.get(1);
                    }else if(HttpAddress.isXinFlag){
                        fragment = (Smalltalk_main_fragment) mFragments.get(2);
                    }else {
                        fragment = (Smalltalk_main_fragment) mFragments.get(1);
                    }
                    if (fragment.isAdded()) {
                        fragment.renewSmalltalkCountNum();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                mTxtWeiliaoUnReadNum.setVisibility(View.GONE);
            }

            // With CRM activity the badge stays hidden and a "refresh_red" refresh is sent through
            // the SmalltalkUtils singleton; without it the badge is only hidden.
            if (crmDynamicFlag) {
                txt_crm_unread_number.setVisibility(View.GONE);
                SmalltalkBroadcastBean sbb = new SmalltalkBroadcastBean();
                sbb.refreshType = "refresh_red";
                SmalltalkUtils.getInstans(this).refreshSmalltalk(sbb);
            } else {
                txt_crm_unread_number.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            txt_crm_unread_number.setVisibility(View.GONE);
            mTxtWeiliaoUnReadNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The small-talk code is compared with resultCode, not requestCode, and this test runs
        // first, so any result carrying that code goes to the small-talk fragment. The index is 2
        // only when isXinFlag is on and isYunFlag is off, otherwise 1.
        if (resultCode == GlobalVar.SMALLTALK_REQUEST_CODE) {
            try {
                int index = (!HttpAddress.isYunFlag && HttpAddress.isXinFlag) ? 2 : 1;
                if (mFragments.get(index) != null) {
                    mFragments.get(index).onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode==REQUEST_CAMERA){
            // On RESULT_OK the camera photo is compressed in place, with the same path as source
            // and target, and then uploaded as an attachment. Any other result deletes the
            // temporary file if it exists.
            if(resultCode==RESULT_OK){
                if(mTmpFile!=null){
                    String filePath=mTmpFile.getAbsolutePath();
                    FileCompressUtils.compressImage(filePath,filePath);
                    PhotoUtils.getInstance(this).uploadAdjunct(filePath);
                }
            }else {
                //点击取消应删除文件
                if(mTmpFile!=null&&mTmpFile.exists()){
                    mTmpFile.delete();
                }
            }
        }
    }

    /**
     * Tap counter for the colleague button, shared by its click listener, the tab listeners and
     * renewSmalltalk.
     */
    private int clickNum = 0;
    private boolean radioFlag = false;

    /**
     * Repeats the count test, resets the counter and asks the small-talk fragment to rebuild its
     * view. The index follows the same flags as elsewhere; this call site skips the isAdded check,
     * and any exception is printed.
     */
    private void renewSmalltalk() {
        if (clickNum > 1) {
            clickNum = 0;
            try {
                Smalltalk_main_fragment fragment = null;
                if(HttpAddress.isYunFlag){
                    fragment = (Smalltalk_main_fragment) mFragments.get(1);
                }else if(HttpAddress.isXinFlag){
                    fragment = (Smalltalk_main_fragment) mFragments.get(2);
                }else {
                    fragment = (Smalltalk_main_fragment) mFragments.get(1);
                }
                fragment.renewSmalltakView();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private boolean isExperienceUser = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens registration and finishes this activity, so Back from there does not return to
            // this screen.
            case R.id.iv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_exit: // 退出
                // Shows a non-cancelable progress message and starts the IM logout; exceptions
                // from the logout are printed.
                ProgressDialogUtils.showProgress("退出中", false, HomeActivity.this);
                try {
                    ImHelpers.loginOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class so its button can reach the activity's iv_exit and iv_register. The
     * context is kept for reading the stored user JSON.
     */
    private class ExperenceLoginSuccessDialog extends Dialog implements View.OnClickListener {

        private TextView tv_i_know;
        private TextView tv_name;
        private TextView tv_position;
        private Context context;

        public ExperenceLoginSuccessDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_experence_success);

            initView();

            tv_i_know.setOnClickListener(this);
        }

        /**
         * Fills in the name and position from the stored user JSON parsed into Member_id_info, and
         * builds the title around HttpAddress.APP_NAME.
         */
        private void initView() {
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_position = (TextView) findViewById(R.id.tv_position);
            tv_i_know = (TextView) findViewById(R.id.tv_i_know);
            String userJson = UserPreferenceUtil.getInstance().getUserInfo(context);
            Member_id_info mMember = Member_id_info.json2Obj(userJson);
            tv_name.setText(mMember.member_name);
            tv_position.setText(mMember.position_name);
            TextView txtTitle = (TextView) findViewById(R.id.txt_title);
            txtTitle.setText("希望有助于您了解" + HttpAddress.APP_NAME + "平台");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_i_know: // 我知道了
                    // Confirming reveals the header exit and register buttons before closing the
                    // dialog.
                    iv_exit.setVisibility(View.VISIBLE);
                    iv_register.setVisibility(View.VISIBLE);
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    public void checkCRMTracingData() {
        // Passes this activity to the InitAliPush singleton created with the application instance.
        InitAliPush.getInstance(BaseApplication.getInstance()).checkCRMTracingData(this);
    }

    class InitGpsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to "INIT_GPS". It checks TrackUtils.isUpload and whether the app is in
            // the background, and any exception is printed.
            try {

                if (intent.getAction().equals("INIT_GPS")) {
                    if (!TrackUtils.isUpload(getApplicationContext())) {
                        if (!ImInitUtils.isApplicationBroughtToBackground(BaseApplication.getInstance())) {// 在app内
                        } else {

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initGPS() {
        // 判断gps是否已经开启，没有则提示跳转到定位设置
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prompts when either the gps or the network provider is off, not only when both are, so
        // one disabled provider is enough to show the dialog.
        if (!alm.isProviderEnabled("gps") || !(alm.isProviderEnabled("network"))) {
            mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_settings,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the confirm button is handled: it opens the system location
                            // settings and dismisses the dialog, and other clicks inside the
                            // dialog do nothing.
                            switch (view.getId()) {
                                case R.id.btn_confirm:
                                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                    startActivity(intent);
                                    mConfirmDialog.dismiss();
                                    break;
                            }
                        }
                    });

            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
        }
    }

    /**
     * Camera output file read in onActivityResult for REQUEST_CAMERA results. Being static, it
     * outlives a recreation of this activity within the same process.
     */
    public static File mTmpFile;
    /**
     * Request code compared in onActivityResult after the small-talk result check.
     */
    private static final int REQUEST_CAMERA = 10001;
}
