/*
 * Runs one chat conversation screen, chosen by the "to_id" intent extra; an id that starts with
 * "G" in any case is a team (group) session and any other id is one-to-one. onCreate binds views
 * and reads the extras, then loads the conversation record, the title and the group status, fills
 * mMessages from IMDbHelper behind a ChattingAdapter, and wires the input box, the mention picker
 * and pull-to-refresh. Text, image, file, app and voice sends go through WySendMessage. Sent and
 * incoming messages join the list only when they come back through an onEventMainThread handler or
 * the YunReceiver broadcast, which call addMessage. Voice recording runs in the inner
 * OnChattingFooterImpl, whose record state is shared under a lock, and onDestroy releases the
 * looper, handlers, receiver and tone generator.
 */
package cn.com.pelrovio.projectk.act.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity;
import cn.com.pelrovio.projectk.act.clock.ClockActivity;
import cn.com.pelrovio.projectk.act.device.DeviceMainActivity;
import cn.com.pelrovio.projectk.act.document1.AllDocumentListActivity1;
import cn.com.pelrovio.projectk.act.email2.EmailLoadActivity;
import cn.com.pelrovio.projectk.act.filemanager.SimpleFileListActivity;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.group.GroupUtils;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PlugFragmentUtils;
import cn.com.pelrovio.projectk.act.im.at.AtMemberListActivity;
import cn.com.pelrovio.projectk.act.im.listview.XListView;
import cn.com.pelrovio.projectk.act.im.setting.ChattingSettingActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.im.utils.MediaPlayTools;
import cn.com.pelrovio.projectk.act.im.view.FaceView;
import cn.com.pelrovio.projectk.act.im.view.ImFooterView;
import cn.com.pelrovio.projectk.act.im.view.OnChattingFooterLinstener;
import cn.com.pelrovio.projectk.act.im.view.VoiceTextView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MyMeetingActivity;
import cn.com.pelrovio.projectk.act.news.NewsListActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleActivity;
import cn.com.pelrovio.projectk.act.test.TestMainActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupStatus;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.RecentMember;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NotificationUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.face.Expressions;
import com.google.gson.Gson;
import com.im.init.ImHelpers;
import com.im.init.ImInitUtils;
import com.im.init.wangyi.WySendMessage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 * <p/>
 */
public class ChattingWyActivity extends FragmentActivity implements MenuFragment.MenuClickListener {
    /**
     * When true, debug() writes its messages to logcat under TAG; when false they are dropped.
     */
    private static final boolean             DEBUG               = false;                                                   //toggle console message
    private static final String              TAG                 = "zj";
    /**
     * Request code for the mention picker that the text watcher opens; its result appends the
     * chosen "@" text to the input box.
     */
    public static final int                  REQUEST_CODE_AT     = 9;
    /**
     * Request code for MultiImageSelectorActivity; each path it returns is sent as a separate
     * image message.
     */
    private static final int                 REQUEST_IMAGE       = 1;

    // 请求文件列表返回码
    private static final int                 REQUEST_FILE        = 2;
    @Bind(R.id.listview)
    XListView                                mListview;
    /**
     * Group for a "G" conversation, loaded from the local database in initData or fetched by
     * getGroupInfo, and null for one-to-one chats. A null value with a "G" id makes the info
     * button open the file list, and it stops file and voice sends with a "group not found" toast.
     */
    private Group                            mGroup;
    @Bind(R.id.img_at_avatar)
    ImageView                                mImgAtAvatar;
    private HttpUtils                        mHttpUtils;
    /**
     * True while the hold-to-talk label replaces the text box; btn_switch flips it and
     * showFooterMenu sets it back to false.
     */
    boolean                                  mShowVoice;
    @Bind(R.id.btn_emoji)
    ImageButton                              btnEmoji;
    @Bind(R.id.btn_switch)
    ImageButton                              btnSwitch;
    @Bind(R.id.txt_send)
    TextView                                 txtSend;
    @Bind(R.id.txt_voice)
    TextView                                 txtVoice;
    @Bind(R.id.edit_content)
    public EditText                          editContent;
    @Bind(R.id.btn_add)
    ImageView                                btnAdd;
    /**
     * Replaced by a new ChattingAdapter over mMessages each time initData runs, so onNewIntent
     * gets a fresh adapter as well.
     */
    public ChattingAdapter                   mAdapter;
    /**
     * Messages on screen, oldest first: pull-to-refresh prepends older pages and addMessage
     * appends new ones. Its size is also the offset handed to IMDbHelper.loadImMessage for the
     * next page.
     */
    public List<ImMessage>                   mMessages           = new ArrayList<ImMessage>();
    /**
     * Conversation id from the "to_id" extra. Apart from "G" ids and the special "-99999", it is
     * passed to Integer.parseInt for member lookups and recent-member records, so those ids must
     * be numeric.
     */
    private String                           mToId;
    private MediaPlayTools                   mMediaPlayTools;
    @Bind(R.id.im_footer)
    ImFooterView                             mChattingFooter;
    ChattingFooterMenuFragment               mFooterMenuFragment;
    /**
     * Set again by initData from the id prefix and passed to every WySendMessage call that takes a
     * session type.
     */
    SessionTypeEnum                          sessionTypeEnum     = SessionTypeEnum.P2P;
    @Bind(R.id.txt_primary)
    TextView                                 txtTitle;
    @Bind(R.id.img_right1)
    ImageView                                imgChatInfo;
    @Bind(R.id.img_right2)
    ImageView                                imgChatFiles;
    @Bind(R.id.at_wrapper)
    View                                     mAtWrapper;
    private String                           mMemberName;
    private Vibrator                         mVibrator;
    /**
     * Per-group flags; isDel == 1 or isKick == 1 blocks sending and makes the info button open the
     * file list.
     */
    private GroupStatus                      mGroupStatus;
    private Toast                            mRecordTipsToast;
    private static final int                 WHAT_ON_COMPUTATION_TIME      = 10000;
    /**
     * Reset to -1 by readyOperation at the start of each recording.
     */
    private long                             computationTime               = -1;
    private int                              mVoiceRecodeTime;
    private boolean                          isRecordAndSend;
    /**
     * Length in ms of the start-of-recording beep. It is also the delay before stopTone and before
     * the queued WHAT_ON_COMPUTATION_TIME message.
     */
    public static final int                  TONE_LENGTH_MS                = 200;
    /**
     * ToneGenerator volume on its 0 to 100 scale.
     */
    private static final int                 TONE_RELATIVE_VOLUME          = 80;
    private ToneGenerator                    mToneGenerator;
    /**
     * Guards creating, using and releasing mToneGenerator, so playTone and onDestroy never touch
     * it at the same time.
     */
    private Object                           mToneGeneratorLock            = new Object();
    private ConfirmDialog                    mConfirmReSendDialog;
    private ConfirmDialog                    mRestartConfirmDialog;
    private ConfirmDialog                    mConfirmKickDialog;
    private VoiceTextView                    mVoiceTextView;
    /**
     * Looper of the "ChattingVoiceRecord" HandlerThread, which runs at urgent-audio priority;
     * onDestroy quits it.
     */
    private Looper                           mChattingLooper;
    /**
     * Created together with the activity, so the footer listener exists before initListener
     * attaches it; onDestroy releases it and sets the field to null.
     */
    private OnChattingFooterImpl             mChattingFooterImpl = new OnChattingFooterImpl(this);
    private Handler                          mVoiceHandler;
    /**
     * Id of the stored message that mentioned the user, parsed in initData from the conversation
     * item's other1 field. When above 0, loadData starts the history at that message; onNewIntent
     * resets it to 0.
     */
    private int                              mAtImId;
    /**
     * Bound to the main looper; onDestroy clears its queue and sets it to null.
     */
    private Handler                          mHandler            = new Handler(Looper.getMainLooper());
    /**
     * Shortest voice note in ms that doProcesOperationRecordOver accepts when isRecordAndSend is
     * false.
     */
    private static final int                 MIX_TIME            = 1000;
    /**
     * Stored conversation record that supplies the background (setBackGround) and the mention
     * marker (initData).
     */
    private ImMessageItem                    mImMessageItem;
    private FaceView                         mFaceView;
    /**
     * From the "app_data" extra; when it is non-empty, loadData sends mSendAppExtraData as a text
     * message once the history has loaded.
     */
    private String                           mSendAppData;
    /**
     * Content forwarded when the ShareUtils.REQUEST_SHARE result arrives; it is sent only if it is
     * non-null and then set to "".
     */
    public String                            mTurnSendContent;
    private String                           mSendAppExtraData;
    private Gson                             mGson               = new Gson();
    /**
     * Set to true after a text send or an app extra send.
     */
    private boolean                          mIsSended;
    private String                           mSendAppContent;
    /**
     * From the "is_search" extra; when true, loadData loads history from message mId and the list
     * is not scrolled to the bottom after onNewIntent.
     */
    private boolean                          mIsSearch;
    private int                              mId;

    @Bind(R.id.face_layout)
    LinearLayout                             mFaceLayout;
    /**
     * Name under which initVariable registers YunReceiver through BroadcastUtils.
     */
    private static final String YUN_RECEIVER = "YUN_RECEIVER";

    /**
     * 根据给定的宽和高进行拉伸
     *
     * @param bgimage   原图
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     * @return new Bitmap
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Takes the whole source bitmap through the matrix with filtering on, so the result has
        // the requested size rounded by the scale; the source is left as it is.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * On a fresh start it runs the setup steps in a fixed order. initVariable binds the views and
     * reads to_id, initView needs that id, initData builds the adapter that loadData fills, and
     * initListener comes last because pull-to-refresh uses mAdapter and mMessages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_layout);
        // When the system recreates the activity from saved state, the whole application is
        // restarted rather than this screen being rebuilt, so none of the setup below runs.
        if (savedInstanceState != null) {
            BaseApplication.getInstance().restartApplication();
        } else {
            initVariable();
            initView();
            initData();
            loadData(false);
            getGroupInfo(mToId);
            initListener();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses this instance for another conversation: the old messages are cleared before any
        // new ones are loaded, so two conversations never mix in one list.
        if (mMessages != null) {
            mMessages.clear();
        }
        mToId = getIntent().getStringExtra("to_id");
        mIsSearch = getIntent().getBooleanExtra("is_search", false);
        if (mIsSearch) {
            mId = getIntent().getIntExtra("id", 0);
        }
        mSendAppData = getIntent().getStringExtra("app_data");
        mSendAppExtraData = getIntent().getStringExtra("app_data_extra");
        mSendAppContent = getIntent().getStringExtra("app_data_content");
        // Drops the previous conversation's mention id, group, status and record, so initData and
        // loadData start without leftovers if a lookup below fails.
        mAtImId = 0;
        mGroup = null;
        mGroupStatus = null;
        mImMessageItem = null;
        try {
            mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        setBackGround();
        // initData installs a new adapter over the cleared list, then loadData fills it. mIsSearch
        // is passed as goptop, so search hits are not scrolled to the bottom.
        initData();
        loadData(mIsSearch);
    }

    /**
     * Applies the stored background of the conversation to the list: a value starting with "#" is
     * parsed as a color (Color.parseColor throws on a malformed one), and a value starting with
     * "/" is decoded as an image file. Any other value, a null value or a file that fails to
     * decode leaves the background as it is.
     */
    private void setBackGround() {
        if (mImMessageItem != null) {
            String background = mImMessageItem.getBackground();
            if (background != null) {
                if (background.startsWith("#")) {
                    mListview.setBackgroundColor(Color.parseColor(background));
                } else if (background.startsWith("/")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(background);
                    if (bitmap != null) {
                        Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        // setBackground only exists from API 16 (Jelly Bean), so older devices use
                        // the older setBackgroundDrawable.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            mListview.setBackground(bitmapDrawable);
                        } else {
                            mListview.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                }
            }
        }
    }

    /**
     * 如果是从设置中设置的背景图，需要提前获取消息
     *
     * @param msg
     */
    public void onEventMainThread(Integer msg) {
        // Receives an Integer event after a background is chosen in settings; it reloads the
        // conversation record so setBackGround sees the new value. YunReceiver does the same for
        // an Integer extra.
        try {
            mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
            setBackGround();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initVariable() {
        // Binding has to come first, because every @Bind view used below and in the later init
        // steps is null until then.
        ButterKnife.bind(this);
        NotificationUtils.clearNotification();
        ActivityManager.getInstant().saveActivity(this);
        mIsSearch = getIntent().getBooleanExtra("is_search", false);
        mToId = getIntent().getStringExtra("to_id");
        mSendAppData = getIntent().getStringExtra("app_data");
        mSendAppExtraData = getIntent().getStringExtra("app_data_extra");
        mSendAppContent = getIntent().getStringExtra("app_data_content");
        try {
            mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Registers the broadcast receiver only once per instance; onNewIntent does not call this
        // method again.
        if (yunReceiver == null) {
            yunReceiver = new YunReceiver();
            BroadcastUtils.registerOwnBroadcast(this, YUN_RECEIVER, yunReceiver);
        }
        if (mIsSearch) {
            mId = getIntent().getIntExtra("id", 0);
        }
        // Records the open conversation id in AppConfig; onDestroy writes "0" back.
        AppConfig.setCurrentChattingMemberId(ChattingWyActivity.this, mToId);
        mMediaPlayTools = MediaPlayTools.getInstance();
        mHttpUtils = BaseApplication.getInstance().getHttpUtils();
        // Voice work posted through mVoiceHandler runs on this dedicated high-priority thread, not
        // on the UI thread.
        HandlerThread thread = new HandlerThread("ChattingVoiceRecord", android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        thread.start();
        mChattingLooper = thread.getLooper();
        mVoiceHandler = new Handler(mChattingLooper);
    }

    private void initListener() {
        mChattingFooter.setOnChattingFooterLinstener(mChattingFooterImpl);
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button and the "+" button share one slot: any text shows send and hides
                // "+", and an empty box does the reverse.
                if (s.length() != 0) {
                    txtSend.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                } else {
                    txtSend.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.VISIBLE);
                }
                // Only a single typed or inserted character is checked, so pasting a longer string
                // that contains "@" does not open the picker.
                if (count == 1) {
                    char ch = s.toString().charAt(start);
                    // When "@" is typed at position 0 there is no preceding character, so the
                    // check below is made against this default CJK character instead.
                    char chBefore = '一';
                    if (start > 0) {
                        chBefore = s.toString().charAt(start - 1);

                    }
                    // Opens the member picker when "@" follows a Chinese character, a space or
                    // another "@", and only in a group that has loaded. Typing "@" after "你好"
                    // opens it; typing "@" right after "abc" does not, so plain email-like text
                    // stays as typed.
                    if (("@".equals(String.valueOf(ch)) && Basic_Util.isChinese(chBefore)) || ("@".equals(String.valueOf(ch)) && " ".equals(String.valueOf(chBefore))) || ("@".equals(String.valueOf(ch)) && "@".equals(String.valueOf(chBefore)))) {
                        if (mGroup != null) {
                            Intent intent = new Intent(ChattingWyActivity.this, AtMemberListActivity.class);
                            intent.putExtra("group_id", mGroup.getGroup_id());
                            intent.putExtra("length", editContent.length());
                            startActivityForResult(intent, REQUEST_CODE_AT);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        /**
         * 删除键紧跟在@提及后的空格时，整体删除该@提及
         */
        editContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A backspace whose character to the left of the cursor is a space deletes from
                // the last "@" before the cursor up to the cursor. For "hi @张三 " with the cursor
                // at 7, the "@" is at 3, delete(3, 7) leaves "hi ", and returning true stops the
                // normal one-character delete.
                boolean isDelete = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    int cursorIndex = editContent.getSelectionStart();
                    if (cursorIndex > 0) {
                        char c = editContent.getText().charAt(cursorIndex - 1);
                        if (' ' == c) {
                            int atIndex = editContent.getText().toString().substring(0, cursorIndex).lastIndexOf("@");
                            if (atIndex != -1) {
                                editContent.getText().delete(atIndex, cursorIndex);
                                isDelete = true;
                            }
                        }
                    }
                }
                return isDelete;
            }
        });

        mListview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                try {
                    // Pulling down loads the next older page, using the current list size as the
                    // offset. For example, with 20 messages shown, the query starts after those
                    // 20.
                    final List<ImMessage> msg = IMDbHelper.loadImMessage(mToId, mMessages.size());
                    debug("load sqlite data.size=" + (msg == null ? 0 : msg.size()));
                    mListview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Older messages go to the front; selecting index msg.size() keeps the
                            // message that was on top before still in view instead of jumping to
                            // the oldest one.
                            if (msg != null && msg.size() != 0) {
                                mMessages.addAll(0, msg);
                                setReadReceive(mMessages);
                                View firstVisibleView = mListview.getChildAt(0);
                                firstVisibleView.getTop();
                                mAdapter.notifyDataSetChanged();
                                mListview.setSelection(msg.size());
                            }
                            // Always ends the refresh animation, even when no older messages were
                            // found.
                            onLoad();
                        }
                    }, 400);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Plays one voice message, stopping any earlier playback and animation first, so only one
     * bubble animates at a time. The animation length is the message duration in seconds times
     * 1000; for example, 3 s gives 3000 ms.
     */
    public void playVoice(View view, ImMessage message) {
        if (mVoiceTextView != null) {
            mVoiceTextView.stopAnim();
        }
        mVoiceTextView = (VoiceTextView) view.findViewById(R.id.txt_voice);
        // Only received voice messages are marked as played; sent ones have no unplayed dot to
        // clear.
        if ("receive".equals(message.getDirection())) {  //收到的语音消息标记为已播放
            updatePlayStatus(view, message);
        }
        mMediaPlayTools.stop();
        mMediaPlayTools.playVoice(message.getLocalPath(), false, mVoiceTextView);
        mVoiceTextView.startAnim(message.getDuration() * 1000);
    }

    private void updatePlayStatus(View view, ImMessage message) {
        // Marks the message read in memory and in the database and hides the unplayed dot on the
        // clicked row.
        message.setIsRead(1);
        view.findViewById(R.id.img_unplay).setVisibility(View.GONE);
        try {
            IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(String menuName) {
        // Dispatches on the label of the tapped menu item. Photo, document, file, schedule and
        // notice always open. Each plug-in app opens only when its AppId id is among the f_id
        // values of PlugFragmentUtils.outsideFunctions; otherwise a "not installed" toast is
        // shown. Any label not listed gets a "coming soon" toast.
        if (menuName.equals("照片")) {
            startSelectImage();
        } else if (menuName.equals(AppId.DOC.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, AllDocumentListActivity1.class);
            startActivity(intent);
        } else if (menuName.equals("文件")) {
            Intent intent = new Intent();
            intent.setClass(this, FileSelectActivity.class);
            startActivityForResult(intent, REQUEST_FILE);
        } else if (menuName.equals(AppId.SCHEDULE.getName())) {
            Intent intent = new Intent(this, ScheduleActivity.class);
            startActivity(intent);
        } else if (menuName.equals(AppId.MEETING.getName())) {
            // Unlike the branches below, a missing meeting entry shows no toast. When
            // outsideFunctions is null or empty, none of these plug-in branches shows anything.
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.MEETING.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, MyMeetingActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
            }
        } else if (menuName.equals(AppId.RIBAO.getName())) {

            // The first matching entry opens the screen and returns; the toast after the loop is
            // reached only when no entry matched.
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.RIBAO.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, WorkStatementActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.CLOCK.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.CLOCK.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, ClockActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.BAOXIAO.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.BAOXIAO.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, CostMainFragmentActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.EXAM.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.EXAM.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, TestMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.NOTICE.getName())) {
            Intent intent = new Intent(this, NoticeActivity.class);
            startActivity(intent);
        } else if (menuName.equals(AppId.EMAIL.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.EMAIL.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, EmailLoadActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.FLOW.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.FLOW.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, WorkFlowFragmentActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.WAGE.getName())) {
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.WAGE.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, WageMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.NEWS.getName())) { //AppId.NEWS
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.NEWS.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, NewsListActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else if (menuName.equals(AppId.FIXED_ASSETS.getName())) { //AppId.FIXED_ASSETS
            if (PlugFragmentUtils.outsideFunctions != null && PlugFragmentUtils.outsideFunctions.size() != 0) {
                for (Main_Function function : PlugFragmentUtils.outsideFunctions) {
                    if (String.valueOf(AppId.FIXED_ASSETS.getId()).equals(function.getF_id())) {
                        Intent intent = new Intent(this, DeviceMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "即将上线,敬请期待!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads the mention marker, clears the unread count, picks the session type from the "G"
     * prefix, sets the title and header icons, and finally installs the adapter. Database errors
     * are caught here, so the adapter is still created when a lookup fails.
     */
    private void initData() {
        try {
            // A conversation item whose other1 contains "@" carries the mentioning message id
            // after a "|". For example, "@x|42" splits on the literal "|" into two parts and sets
            // mAtImId to 42; any other number of parts leaves it unchanged.
            if (mImMessageItem != null && mImMessageItem.getOther1() != null && mImMessageItem.getOther1().contains("@")) {
                String[] splitArray = mImMessageItem.getOther1().split("\\|");
                if (splitArray != null && splitArray.length == 2) {
                    mAtImId = Integer.parseInt(splitArray[1]);
                }
            }
            IMDbHelper.clearImChattingUnReadNum(mToId);
            // The "G" test ignores case, so "g12" is a group too.
            if (mToId.toUpperCase().startsWith("G")) {
                sessionTypeEnum = SessionTypeEnum.Team;
                imgChatInfo.setImageResource(R.drawable.chat_info_group);
                mGroup = IMDbHelper.loadGroupByImId(mToId);
                if (mGroup != null) {
                    txtTitle.setText(String.valueOf(mGroup.getGroup_name()));
                    mGroupStatus = IMDbHelper.loadGroupStatusById(mToId);
                    // When the group is dissolved or the user was removed, the header switches to
                    // the file-list icon, the conversation item is deleted from the database, and
                    // a dialog that cannot be cancelled by tapping outside closes the screen.
                    if (mGroupStatus != null && (mGroupStatus.getIsDel() == 1 || mGroupStatus.getIsKick() == 1)) {
                        imgChatInfo.setImageResource(R.drawable.chat_files);
                        imgChatFiles.setVisibility(View.GONE);
                        try {
                            IMDbHelper.delImItemMessage(mToId, 1);
                        } catch (Exception e) {

                        }
                        try {
                            final ListItemDialog dialog = new ListItemDialog(this);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setTitle("您已不在该群!");

                            dialog.setBtn(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            // Both the button and any other dismissal call finish, so the screen
                            // never stays open behind a dismissed dialog.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    finish();
                                }
                            });

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                } else {
                    // With no local copy of the group the header shows only the file button until
                    // getGroupInfo returns. onCreate also calls getGroupInfo, so a fresh start
                    // with an unknown group sends two fetches.
                    imgChatInfo.setImageResource(R.drawable.chat_files);
                    imgChatFiles.setVisibility(View.GONE);
                    getGroupInfo(mToId);
                }
            } else {
                sessionTypeEnum = SessionTypeEnum.P2P;
                // The special id "-99999" gets a fixed title made from HttpAddress.APP_NAME plus a
                // suffix, and no member lookup.
                if ("-99999".equals(mToId)) {
                    mMemberName = HttpAddress.APP_NAME + "小秘书";
                    txtTitle.setText(mMemberName);
                } else {
                    // Needs a numeric id; a member missing from the database leaves the title
                    // unchanged and shows a "user not found" toast.
                    Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(mToId));
                    if (member != null) {
                        mMemberName = member.getMember_name();
                        txtTitle.setText(String.valueOf(mMemberName));
                    } else {
                        Toast.makeText(this, "未查询到该用户", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The adapter gets the group flag from the same "G" prefix test as the session type.
        mAdapter = new ChattingAdapter(this, mMessages, mToId.toUpperCase().startsWith("G"));
        mListview.setAdapter(mAdapter);
    }

    /**
     * Loads the first batch of messages into mMessages. Search mode starts at mId, a pending
     * mention starts at mAtImId, and otherwise the next page is taken by offset. Unless goptop is
     * set, the list then scrolls to the bottom, and finally any app extra text is sent.
     */
    private void loadData(boolean goptop) {
        try {
            List<ImMessage> msgs = null;
            if (mIsSearch) {
                msgs = IMDbHelper.loadImMessageById(mToId, mId);
            } else if (mAtImId > 0) {
                msgs = IMDbHelper.loadImMessageById(mToId, mAtImId);
                if (msgs != null && msgs.size() < 10) {
                    msgs = IMDbHelper.loadImMessage(mToId, mMessages.size());
                } else if (msgs != null && msgs.size() >= 10) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.at_translate_show);
                    mAtWrapper.setVisibility(View.VISIBLE);
                    mAtWrapper.startAnimation(animation);
                    ImMessage atMessage = IMDbHelper.loadImMessage(mAtImId);
                    // Looks up the sender of the mentioning message for the banner avatar; when
                    // either lookup returns null, the banner keeps its default image.
                    Member_id_info atMember = atMessage == null ? null : IMDbHelper.loadMemberById(atMessage.getSenderId());
                    if (atMember != null) {
                        String avatarUrl = AvatarUtils.getAvatarUrl(atMember.avatar);
                        BaseApplication.getImageLoader().displayImage(avatarUrl, mImgAtAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
                    }
                    // Tapping the banner scrolls to the top of the loaded page, where the
                    // mentioning message is, and hides the banner with its exit animation.
                    mAtWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListview.smoothScrollToPosition(0);
                            mAtWrapper.setVisibility(View.GONE);
                            Animation animation = AnimationUtils.loadAnimation(ChattingWyActivity.this, R.anim.at_translate_hide);
                            mAtWrapper.startAnimation(animation);
                        }
                    });
                    // While the banner is showing, it hides itself once the mentioning text
                    // message becomes the first visible row, so it never points at a message
                    // already on screen.
                    mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (mAtWrapper.getVisibility() != View.GONE) {
                                ImMessage imMessage = null;
                                // List position 1 maps to adapter index 0: above 0 the index is
                                // firstVisibleItem - 1, and at 0 it is 0.
                                if (firstVisibleItem > 0) {
                                    imMessage = mAdapter.getItem(firstVisibleItem - 1);
                                } else {
                                    imMessage = mAdapter.getItem(firstVisibleItem);
                                }
                                if (imMessage != null && imMessage.getMsgType().equals("txt") && imMessage.id == mAtImId) {
                                    mAtWrapper.setVisibility(View.GONE);
                                    Animation animation = AnimationUtils.loadAnimation(ChattingWyActivity.this, R.anim.at_translate_hide);
                                    mAtWrapper.startAnimation(animation);
                                }
                            }
                        }
                    });
                }
            } else {
                // History for the special "-99999" conversation is stored under the id "-1".
                if (mToId.equals("-99999")) {
                    msgs = IMDbHelper.loadImMessage("-1", mMessages.size());
                } else {
                    msgs = IMDbHelper.loadImMessage(mToId, mMessages.size());
                }
            }
            if (msgs != null) {
                mMessages.addAll(msgs);
                mAdapter.notifyDataSetChanged();
                setReadReceive(mMessages);
                // goptop keeps the first loaded message in view (search results); otherwise, with
                // more than one message, the last row is selected so the newest is visible.
                if (!goptop && mMessages != null && mMessages.size() > 1) {
                    mListview.setSelection(mAdapter.getCount() - 1);
                }
            }
            // The extra text is sent only when both "app_data" and "app_data_extra" are non-empty;
            // it goes out after the history is shown.
            if (mSendAppData != null && !"".equals(mSendAppData)) {           //如果是小应用，发送附加文本
                if (mSendAppExtraData != null && !"".equals(mSendAppExtraData)) {
                    WySendMessage.getInstance(BaseApplication.getInstance()).sendTxtMessage(String.valueOf(mToId), sessionTypeEnum, mSendAppExtraData);
                }
                mIsSended = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a face descriptor at the cursor and draws it as its image. faceDes has to be a key
     * of Expressions.faceMap, because the map result is unboxed with intValue.
     */
    void setNOKKJsonSpannableString(String faceDes) {
        // Remembers whether the cursor was at the end, because setText below resets the selection.
        int index = editContent.getSelectionStart();
        boolean isEnd = false;
        if (index == editContent.length()) {
            isEnd = true;
        }
        editContent.getText().insert(index, faceDes);
        // SpannableString copies the spans of the current text, so faces inserted earlier keep
        // their images when the text is replaced.
        SpannableString ss = new SpannableString(editContent.getText());
        int faceRes = Expressions.faceMap.get(faceDes).intValue();
        // The span covers exactly the inserted descriptor: with the cursor at 3 and a 4-character
        // descriptor, it spans 3 to 7.
        ss.setSpan(new ImageSpan(this, BitmapFactory.decodeResource(this.getResources(), faceRes)), index, index + faceDes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editContent.setText(ss);
        // Puts the cursor back after the new face: at the end when it was at the end, otherwise at
        // index + length, which is 7 in the example above.
        if (isEnd) {
            editContent.setSelection(editContent.length());
        } else {
            editContent.setSelection(index + faceDes.length());
        }
    }

    void initView() {
        setBackGround();

        // The footer menu fragment comes from the layout and starts hidden; showFooterMenu and
        // hideFooterMenu toggle it with fragment transactions.
        mFooterMenuFragment = (ChattingFooterMenuFragment) getSupportFragmentManager().findFragmentById(R.id.chatting_footer_menu_fragment);
        hideFooterMenu();
        mFaceView = new FaceView(this, new FaceView.FaceSelectLinster() {          //表情选择
            @Override
            public void onSelectItem(String faceDes) {
                setNOKKJsonSpannableString(faceDes);
            }
        });
        mFaceLayout.addView(mFaceView.getContentView());
        // Only pull-down refresh (older history) is enabled; load-more at the bottom stays off, so
        // onLoadMore is never triggered.
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(false);
        mListview.setAutoLoadEnable(true);
        // The "-99999" conversation is read-only: the input footer and both header buttons are
        // hidden.
        if ("-99999".equals(mToId)) {
            mChattingFooter.setVisibility(View.GONE);
            imgChatInfo.setVisibility(View.GONE);
            imgChatFiles.setVisibility(View.GONE);
        }
    }

    private void onLoad() {
        // Ends both the refresh and load-more states and stamps the header with the current time.
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the current time as month-day and hour:minute for the refresh header.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
        return format.format(new Date());
    }

    @OnClick({R.id.img_back, R.id.txt_send, R.id.btn_add, R.id.btn_emoji, R.id.btn_switch, R.id.edit_content, R.id.img_right1, R.id.img_right2})
    public void onClick(View view) {
        // One handler for all bound buttons, chosen by view id.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.edit_content:
                hideFooterMenu();
                mFaceView.setVisiable(View.GONE, null);
                break;
            case R.id.img_right1:
                // Java reads this as (group id and no group loaded) or (status dissolved or
                // removed); either case opens the file list instead of the chat settings.
                if (mToId.toUpperCase().startsWith("G") && mGroup == null || (mGroupStatus != null && (mGroupStatus.getIsDel() == 1 || mGroupStatus.getIsKick() == 1))) {
                    checkFiles();
                    return;
                }
                Intent intent = new Intent(this, ChattingSettingActivity.class);
                intent.putExtra("to_id", mToId);
                startActivity(intent);
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.img_right2://文件
                checkFiles();
                break;
            case R.id.btn_switch:
                // Flips between voice and text input. Voice mode hides the text box and emoji
                // button, closes the keyboard and hides the footer menu; the face panel is closed
                // in both directions.
                mShowVoice = mShowVoice ? false : true;

                if (mShowVoice) {
                    txtVoice.setVisibility(View.VISIBLE);
                    btnEmoji.setVisibility(View.GONE);
                    editContent.setVisibility(View.GONE);
                    btnSwitch.setImageResource(R.drawable.chatting_keyboard);
                    InputMethodUtils.closeInputMethod(this, editContent);
                    hideFooterMenu();   //语音转换时隐藏输入法的底部面板
                } else {
                    txtVoice.setVisibility(View.GONE);
                    btnEmoji.setVisibility(View.VISIBLE);
                    editContent.setVisibility(View.VISIBLE);
                    btnSwitch.setImageResource(R.drawable.im_voice_switch);
                }
                mFaceView.setVisiable(View.GONE, null);
                break;
            case R.id.btn_emoji:
                InputMethodUtils.closeInputMethod(this, editContent);    //关闭输入法
                hideFooterMenu();     //显示表情时隐藏输入法的配底部面板
                if (mFaceLayout.getVisibility() == View.GONE) {
                    // The face panel opens 200 ms after the keyboard close request, and focus
                    // returns to the text box so a chosen face goes in at the cursor.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFaceView.setVisiable(View.VISIBLE, null);
                            editContent.requestFocus();
                        }
                    }, 200);
                } else {
                    mFaceView.setVisiable(View.GONE, null);
                }
                break;
            case R.id.txt_send:
                // Sending checks, in order: the IM login flag (Login_util.isRongLian), group
                // dissolved, user removed, blank text, then length.
                if (!Login_util.isRongLian) {
                    ToastUtils.showShort(ChattingWyActivity.this, getString(R.string.im_error));
                    return;
                }
                if (mGroupStatus != null && mGroupStatus.getIsDel() == 1) {
                    Toast.makeText(this, "群组已解散", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mGroupStatus != null && mGroupStatus.getIsKick() == 1) {
                    Toast.makeText(this, "您已被踢出该群组", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Text that is only whitespace counts as empty, but text that has content is sent
                // untrimmed.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects 1950 or more characters; 1949 is the longest text that is sent.
                if (editContent.getText().toString().length() >= 1950) {
                    Toast.makeText(this, "内容数量超过限制", Toast.LENGTH_SHORT).show();
                    return;
                }
                // One-to-one sends refresh the recent-member record with the current time; the id
                // is parsed as an integer.
                if (!mToId.toUpperCase().startsWith("G")) {
                    RecentMember recentMember = new RecentMember();
                    recentMember.setId(Integer.parseInt(mToId));
                    recentMember.setUpdateTime(System.currentTimeMillis());
                    IMDbHelper.saveRecentMember(recentMember);
                }
                // The message does not go into mMessages here; it appears when the send event
                // comes back to onEventMainThread or YunReceiver.
                WySendMessage.getInstance(BaseApplication.getInstance()).sendTxtMessage(String.valueOf(mToId), sessionTypeEnum, editContent.getText().toString());
                mIsSended = true;
                editContent.setText("");
                break;
            case R.id.btn_add:
                editContent.requestFocus();
                // With the face panel open, it closes first and the footer menu opens 200 ms
                // later; otherwise the menu toggles at once.
                if (mFaceLayout.getVisibility() == View.VISIBLE) {
                    mFaceView.setVisiable(View.GONE, null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFooterMenu();
                        }
                    }, 200);
                } else {
                    showFooterMenu();
                }
                break;
        }
    }

    /**
     * 查看文件
     */
    private void checkFiles() {
        try {
            // Passes every stored file message of this conversation to SimpleFileListActivity as
            // an ArrayList extra; a null query result gives an empty list.
            Intent intent = new Intent(this, SimpleFileListActivity.class);
            ArrayList<ImMessage> files = new ArrayList<>();
            List<ImMessage> msg = IMDbHelper.loadFileImmessage(mToId);
            if (msg != null) {
                files.addAll(msg);
            }
            intent.putExtra("files", files);
            startActivity(intent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void showFooterMenu() {
        // Toggles the menu. When opening, it closes the keyboard and shows the fragment 100 ms
        // later, and forces text input mode so voice mode and the menu are never shown together.
        if (mFooterMenuFragment.isHidden()) {
            InputMethodUtils.closeInputMethod(this, editContent);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getSupportFragmentManager().beginTransaction().show(mFooterMenuFragment).commit();
                }
            }, 100);
            txtVoice.setVisibility(View.GONE);
            btnEmoji.setVisibility(View.VISIBLE);
            editContent.setVisibility(View.VISIBLE);
            btnSwitch.setImageResource(R.drawable.im_voice_switch);
            mShowVoice = false;

        } else {
            hideFooterMenu();
        }
    }

    private void stopPlayVoice() {
        if (mMediaPlayTools != null) {
            mMediaPlayTools.stop();
        }
    }


    /**
     * Start-of-recording feedback: resets computationTime and the tips toast, plays a 200 ms beep
     * and stops it after the same delay, then vibrates for 50 ms.
     */
    protected void readyOperation() {
        computationTime = -1;
        mRecordTipsToast = null;
        playTone(ToneGenerator.TONE_PROP_BEEP, TONE_LENGTH_MS);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                stopTone();
            }
        }, TONE_LENGTH_MS);
        vibrate(50);
    }

    private void handleSendeMcmMsgTest(String str) {
    }

    private void handleSendTextMessage(CharSequence str) {
        if (str == null)
            return;
        if (str.toString().trim().length() <= 0)
            return;
    }

    //模拟播放声音
    private void initToneGenerator() {
        // Creates the generator lazily on the first beep. A RuntimeException from the constructor
        // leaves it null, and playTone then skips the tone.
        if (mToneGenerator == null) {
            try {
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, TONE_RELATIVE_VOLUME);
            } catch (RuntimeException e) {
                debug("Exception caught while creating local tone generator: " + e.getMessage());
                e.printStackTrace();
                mToneGenerator = null;
            }
        }
    }


    /**
     * Looks up the vibrator service on each call and vibrates for the given number of ms when the
     * service exists.
     */
    public synchronized void vibrate(long milliseconds) {
        Vibrator mVibatorTemp = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mVibatorTemp != null) {
            mVibatorTemp.vibrate(milliseconds);
        }
    }

    public void stopTone() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    public void playTone(int tone, int durationMs) {
        // Creation and start run under the lock, so onDestroy cannot release the generator halfway
        // through.
        synchronized (mToneGeneratorLock) {
            initToneGenerator();
            if (mToneGenerator == null) {
                debug("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            // Start the new tone (will stop any playing tone)
            mToneGenerator.startTone(tone, durationMs);
        }
    }


    /**
     * Routes one message event. Own messages in "sending" state are appended; later states of own
     * messages update the status of the matching list item; incoming one-to-one messages from
     * mToId and group messages addressed to mToId are appended. Everything else is checked as a
     * group notice.
     */
    public void onEventMainThread(ImMessage msg) {
        if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId) && msg.getStatus().equals("sending")) {
            addMessage(msg);
        } else if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId) && !msg.getStatus().equals("sending")) {
            if (mMessages.contains(msg)) {
                for (int i = 0; i < mMessages.size(); i++) {
                    ImMessage item = mMessages.get(i);
                    if (item.getId() == msg.getId()) {
                        item.setStatus(msg.getStatus());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if ("receive".equals(msg.getDirection()) && !msg.getReceiveId().toUpperCase().startsWith("G") && msg.getSenderId().equals(String.valueOf(mToId))) {
            addMessage(msg);
        } else if ("receive".equals(msg.getDirection()) && msg.getReceiveId().toUpperCase().startsWith("G") && msg.getReceiveId().equals(String.valueOf(mToId))) {
            addMessage(msg);
        } else {
            // For a message addressed to this group, this branch is reached only when its
            // direction is neither "send" nor "receive", which is how notices arrive here.
            String msgType = msg.getMsgType();
            if (msgType != null && msg.getReceiveId().toUpperCase().startsWith("G") && msg.getReceiveId().equals(String.valueOf(mToId))) {
                // Exit, join and invite notices appear in the list like normal messages.
                if (msgType.equals("exit") || msgType.equals("join") || msgType.equals("invite")) {
                    addMessage(msg);
                } else if ((msg.isMe && msgType.equals("kick")) || msgType.equals("del")) {
                    try {
                        IMDbHelper.delImItemMessage(mToId, 1);
                    } catch (Exception e) {

                    }
                    try {
                        // If the dialog cannot be shown, the catch below finishes the screen
                        // directly, so the user never stays in a closed group.
                        final ListItemDialog dialog = new ListItemDialog(this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitle(msg.getText() + "");
                        dialog.setBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Appends one message, refreshes the adapter and moves the list to the end so the new message
     * is visible.
     */
    private void addMessage(ImMessage msg) {
        mMessages.add(msg);
        setReadReceive(mMessages);
        mAdapter.notifyDataSetChanged();
        mListview.setSelection(mMessages.size());
    }


    void debug(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the current conversation id with "0" and removes this activity from
            // ActivityManager.
            AppConfig.setCurrentChattingMemberId(this, "0");
            ActivityManager.getInstant().removeActivity(this);
            // Quits the voice thread and releases the footer view before clearing the handlers.
            if (mChattingLooper != null) {
                mChattingLooper.quit();
                mChattingLooper = null;
            }
            if (mChattingFooter != null) {
                mChattingFooter.onDestory();
                mChattingFooter = null;
            }
            if (mVoiceHandler != null) {
                mVoiceHandler.removeCallbacksAndMessages(null);
                mVoiceHandler = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            // Unregisters the broadcast receiver registered in initVariable.
            if (yunReceiver != null) {
                unregisterReceiver(yunReceiver);
            }
            // Releases the tone generator under the same lock as playTone.
            synchronized (mToneGeneratorLock) {
                if (mToneGenerator != null) {
                    mToneGenerator.release();
                    mToneGenerator = null;
                }
            }

            // Releases the footer listener so it no longer holds the activity.
            if (mChattingFooterImpl != null) {
                mChattingFooterImpl.release();
                mChattingFooterImpl = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the image picker only when external storage is present; otherwise it shows a toast.
     */
    private void startSelectImage() {
        if (SDCardUtils.isExistExternalStore()) {
            // Picker options: camera tile shown, up to 9 images, multi-select mode 1.
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大选择数量
            intent.putExtra("max_select_count", 9);
            //多选
            intent.putExtra("select_count_mode", 1);

            startActivityForResult(intent, REQUEST_IMAGE);

            overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
        } else {
            Toast.makeText(this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
        }
    }

    public  ChattingAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * 重新发送
     *
     * @param imMessages
     */
    public void onReSendEvent(final ImMessage imMessages) {
        // Asks for confirmation before resending a failed message; only the confirm button acts.
        mConfirmReSendDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_resend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        mConfirmReSendDialog.dismiss();
                        // The resend is dropped with an error toast when the IM login flag is off.
                        if (!Login_util.isRongLian) {
                            ToastUtils.showShort(ChattingWyActivity.this, getString(R.string.im_error));
                            return;
                        }
                        // Gets the sender instance with this context before the static
                        // sendAgainMessage call is made.
                        WySendMessage.getInstance(ChattingWyActivity.this);
                        WySendMessage.sendAgainMessage(imMessages);
                        break;
                }
            }
        });
        mConfirmReSendDialog.show(getSupportFragmentManager(), "resend");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    if (!Login_util.isRongLian) {
                        ToastUtils.showShort(this, getString(R.string.im_error));
                        return;
                    }
                    // Each selected path is sent as its own image message, using the file's own
                    // name.
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (selectPhotos != null && selectPhotos.size() != 0) {
                        for (int i = 0; i < selectPhotos.size(); i++) {
                            String mImageName = SDCardUtils.getImFolderPath() + System.currentTimeMillis() + ".png";
                            String filePath = selectPhotos.get(i);
                            File file = new File(filePath);
                            WySendMessage.getInstance(this).sendImageMessage(String.valueOf(mToId), sessionTypeEnum, file, file.getName());
                        }
                    }
                    break;
                case REQUEST_FILE:
                    if (!Login_util.isRongLian) {
                        ToastUtils.showShort(this, getString(R.string.im_error));
                        return;
                    }
                    // Files go one at a time. The first file over 30 MB, a path whose only slash
                    // is at index 0, or a group that has not loaded ends the whole loop, so the
                    // files after it are not sent either.
                    ArrayList<String> returnList = data.getStringArrayListExtra("returnList");
                    if (returnList != null && returnList.size() != 0) {
                        try {
                            for (String paths : returnList) {
                                String filePath = paths;
                                if (SDCardUtils.getFileMBSize(filePath) > 30) {
                                    Toast.makeText(this, "发送文件不能超过30MB", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                debug("REQUEST_FILE path = " + filePath);
                                // getMessageFileName returns the part after the last "/" in the
                                // path.
                                String fileName = getMessageFileName(filePath);     //根据路径截取文件名称
                                if (fileName == null) {
                                    break;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("fileSize", SDCardUtils.getFileByteSize(filePath));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                debug("filePath = " + filePath + " ,fileName=" + fileName);
                                if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
                                    Toast.makeText(this, "未找到该群组", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                File file = new File(filePath);
                                WySendMessage.getInstance(this).sendFileMessage(String.valueOf(mToId), sessionTypeEnum, file, fileName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_AT:
                    // Appends the picker's "@" text at the end of the box, not at the cursor.
                    editContent.append(data.getStringExtra("@"));
                    break;
                case ShareUtils.REQUEST_SHARE: // 转发时选择联系人返回
                    if (!Login_util.isRongLian) {
                        ToastUtils.showShort(this, getString(R.string.im_error));
                        return;
                    }
                    String toId = data.getStringExtra("to_id");
                    // Forwards mTurnSendContent to the chosen id with a null session type, then
                    // sets it to "", so a second result does not resend it.
                    if (toId != null && !toId.equals("") && mTurnSendContent != null) {
                        WySendMessage.getInstance(BaseApplication.getInstance()).sendAppMessage(String.valueOf(toId), null, mTurnSendContent);
                        Toast.makeText(ChattingWyActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        mTurnSendContent = "";
                    }

                    break;
            }


        }
    }

    public void onEventMainThread(Boolean time) {
        // A Boolean event empties the visible list; stored messages are not touched.
        mMessages.clear();
        mAdapter.notifyDataSetChanged();
    }

    private String getMessageFileName(String path) {
        // "/sdcard/a/b.txt" gives "b.txt"; "/b.txt" has its slash at index 0 and gives null;
        // "b.txt" has no slash, so index is -1 and substring(0) returns the whole name.
        int index = path.lastIndexOf("/");
        if (index == 0) {
            return null;
        }
        return path.substring(index + 1);
    }

    public void onEventMainThread(Double time) {
        try {
            // A Double event reloads the group from the database and refreshes the title.
            mGroup = IMDbHelper.loadGroupByImId(mToId);
            txtTitle.setText(String.valueOf(mGroup.getGroup_name()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private String getMessageFileExt(String fileName) {
        // Returns the text after the last dot: "a.tar.gz" gives "gz". With no dot, index is -1 and
        // the whole name is returned.
        int index = fileName.lastIndexOf(".");
        String ext = fileName.substring(index + 1);
        if (ext == null) {
            ext = "";
        }
        return ext;
    }

    public void onEventMainThread(Float msg) {
        // A Float event closes the screen.
        finish();
    }

    private void showKickDialog() {
        // Creates the kick dialog once and shows it again only when it is not already visible, so
        // repeated resumes do not stack dialogs. Confirming shows a progress dialog and logs out
        // through ImHelpers.
        if (mConfirmKickDialog == null) {
            mConfirmKickDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_kick, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmKickDialog.dismiss();
                    ProgressDialogUtils.showProgress("退出中...", false, ChattingWyActivity.this); //显示加载
                    ImHelpers.loginOut();
                }
            });
            mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
        } else if (!mConfirmKickDialog.isVisible()) {
            mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
        }
    }

    /**
     * 从服务器获取群组信息
     *
     * @param imId
     */
    private void getGroupInfo(String imId) {
        // Asks the server for the group, using the id after ImInitUtils.delGImgroupid has
        // processed it; the result arrives in the callback.
        GroupUtils.getInstance(this).searchGroupFromServer(null, ImInitUtils.delGImgroupid("" + imId), new GroupUtils.GroupRequestCallback() {
            @Override
            public void onGetGroup(Group group) {
                // A non-null result replaces mGroup, restores the group info icon and shows the
                // file button. A null result leaves the header in its reduced state.
                if (group != null) {
                    try {
                        mGroup = group;
                        txtTitle.setText(String.valueOf(mGroup.getGroup_name()));
                        imgChatInfo.setImageResource(R.drawable.chat_info_group);
                        imgChatFiles.setVisibility(View.VISIBLE);
                        imgChatFiles.setImageResource(R.drawable.chat_files);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    public void onEventMainThread(String msg) {
        // A "restart" event offers to restart the application; any other String only refreshes the
        // adapter.
        if (msg.equals("restart")) {
            mRestartConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_restart, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            BaseApplication.getInstance().restartApplication();
                            break;
                    }
                }
            });
            mRestartConfirmDialog.show(getSupportFragmentManager(), "0");
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback and its animation whenever the screen goes to the background.
        stopPlayVoice(); // 当界面切出时，停止播放语音
        if (mVoiceTextView != null) {
            mVoiceTextView.stopAnim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the kick dialog on every resume while ImHelpers.mKickOff is set.
        if (ImHelpers.mKickOff) {
            showKickDialog();
        }
    }

    private void setReadReceive(List<ImMessage> msgs){
    }

    /**
     * Footer callbacks for voice recording. Each press creates an AudioRecorder (AMR, 60 s limit),
     * sets mRecordState to RECORD_ING and polls the amplitude every 300 ms; release or cancel
     * completes the recorder, whose callback sends notes of at least one second and sets the state
     * back to idle.
     */
    private class OnChattingFooterImpl implements OnChattingFooterLinstener {
        /**
         * Record states; reads and writes go through getRecordState and setRecordState under
         * mLock.
         */
        public static final int RECORD_IDLE = 0;
        public static final int RECORD_ING = 1;
        public static final int RECORD_DONE = 2;
        public int mRecordState = RECORD_IDLE;
        ChattingWyActivity mActivity;
        private IMMessage imMessage;
        protected String mAmrPathName; //已录制好了的声音文件的名字
        /**
         * Lock for mRecordState, shared by the recorder callbacks and the amplitude poller.
         */
        Object mLock = new Object();
        AudioRecorder recorder;

        /**
         * Created while the activity is constructed, so it runs on the main looper and can touch
         * the footer views.
         */
        Handler amplitudeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is one amplitude tick: while recording, it updates the meter and
                // queues the next tick 300 ms later.
                switch (msg.what) {
                    case 1:
                        double amplitude = recorder.getCurrentRecordMaxAmplitude();
                        LogUtils.erroLog("显示声音振幅", "---------" + getRecordState() + "," + amplitude);
                        if (mChattingFooter != null) {
                            if (getRecordState() == RECORD_ING) {
                                mChattingFooter.showVoiceRecording();
                                mChattingFooter.displayAmplitudeWy(amplitude);
                                Message message = amplitudeHandler.obtainMessage(1);
                                amplitudeHandler.sendMessageDelayed(message, 300);
                            } else {
                                doStopRecord();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };


        /**
         * Recorder results: success sends the note, and every end path calls doStopRecord so the
         * state goes back to idle.
         */
        IAudioRecordCallback callback = new IAudioRecordCallback() {

            @Override
            public void onRecordReady() {

            }

            @Override
            public void onRecordStart(File audioFile, RecordType recordType) {
                LogUtils.erroLog("显示声音振幅1", "---------" + getRecordState());
                if (mChattingFooter != null) {
                    if (getRecordState() == RECORD_ING) {
                        mChattingFooter.showVoiceRecording();
                        mChattingFooter.displayAmplitude(recorder.getCurrentRecordMaxAmplitude());
                    }
                }
            }

            @Override
            public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
                doStopRecord();
                // Length is in ms and cut to whole seconds: 1500 ms gives 1 and is sent, 900 ms
                // gives 0 and is dropped.
                long sec = audioLength / 1000;
                if (sec >= 1) {
                    WySendMessage.getInstance(BaseApplication.getInstance()).sendVoiceMessage(String.valueOf(mToId), sessionTypeEnum, audioFile, audioLength);
                }
            }

            @Override
            public void onRecordFail() {
                doStopRecord();
            }

            @Override
            public void onRecordCancel() {
                doStopRecord();
            }

            @Override
            public void onRecordReachedMaxTime(int maxTime) {
                doStopRecord();
                recorder.handleEndRecord(true, maxTime);
            }
        };

        public OnChattingFooterImpl(ChattingWyActivity ctx) {
            mActivity = ctx;
        }

        @Override
        public void OnVoiceRcdInitReuqest() {
            // Each press builds a new recorder with a 60-second limit and starts it at once.
            recorder = new AudioRecorder(ChattingWyActivity.this, RecordType.AMR, 60, callback);
            recorder.startRecord();
            if (recorder == null) {
                doStopRecord();
            } else {
                // The beep, the popup and the first amplitude tick happen only when moving into
                // RECORD_ING, so a repeated init while recording does not start a second poll
                // loop.
                if (getRecordState() != RECORD_ING) {
                    setRecordState(RECORD_ING);
                    readyOperation();
                    mChattingFooter.showVoiceRecordWindow();
                    try {
                        Message message = amplitudeHandler.obtainMessage(1);
                        amplitudeHandler.sendMessageDelayed(message, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void OnVoiceRcdStartRequest() {
            // Removes any pending WHAT_ON_COMPUTATION_TIME message before queuing another, so at
            // most one is waiting.
            mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
            mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, TONE_LENGTH_MS);
        }

        @Override
        public void OnVoiceRcdCancelRequest() {
            // A cancel completes the recorder with true, which drops the take; a stop uses false
            // so the recording ends normally and its result arrives in onRecordSuccess.
            handleMotionEventActionUp(true);
            recorder.completeRecord(true);
        }

        @Override
        public void OnVoiceRcdStopRequest() {
            handleMotionEventActionUp(false);
            recorder.completeRecord(false);
        }

        @Override
        public void OnSendTextMessageRequest(CharSequence text) {
            if (text != null && text.toString().trim().startsWith("starttest://")) {
                // 测试指令，不发送
            } else if (text != null && text.toString().trim().startsWith("endtest://")) {
                // 测试指令，不发送
            } else {
                if (text != null && text.toString().trim().startsWith("startmcmmessage://")) {
                    handleSendeMcmMsgTest(text.toString().substring("startmcmmessage://".length()));
                }
                handleSendTextMessage(text);
            }
        }

        @Override
        public void OnUpdateTextOutBoxRequest(CharSequence html) {
        }

        @Override
        public void OnSendCustomEmojiRequest(int actionType, String emojidesc) {

        }

        @Override
        public void OnEmojiDelRequest() {

        }

        @Override
        public void OnInEditMode() {
        }

        @Override
        public void onPause() {
            stopPlayVoice(); // 当界面切出时，停止播放语音
            if (mVoiceTextView != null) {
                mVoiceTextView.stopAnim();
            }
        }

        @Override
        public void onResume() {

        }

        @Override
        public void release() {
            // Clears the references held by the listener; onDestroy calls this last.
            mActivity = null;
            imMessage = null;
            mLock = null;
        }

        private void handleMotionEventActionUp(final boolean isCanceled) {
            // Acts only while recording; a release in any other state does nothing.
            if (getRecordState() == RECORD_ING) {
                doVoiceRecordAction(isCanceled);
            }
        }

        private void doVoiceRecordAction(boolean isCanceled) {
            mVoiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    debug("handleMotionEventActionUp stop normal record");
                }
            });
        }


        /**
         * Decides what happens to a finished AMR file in the voice folder. A missing file, or one
         * shorter than MIX_TIME when isRecordAndSend is false, counts as not sendable; the state
         * goes to idle either way.
         */
        protected void doProcesOperationRecordOver(final boolean isCanceled) {
            if (getRecordState() == RECORD_ING) {
                boolean sentCorrectMsg = true;
                File amrPathFile = new File(SDCardUtils.getVoicePathName(ChattingWyActivity.this), mAmrPathName);
                if (amrPathFile.exists()) {
                    mVoiceRecodeTime = ImUtils.calculateVoiceTime(amrPathFile.getAbsolutePath());
                    if (!isRecordAndSend) {
                        // calculateVoiceTime gives whole seconds; times 1000 it is compared with
                        // 1000 ms, so a 0-second file is too short and a 1-second file passes.
                        if (mVoiceRecodeTime * 1000 < MIX_TIME) {
                            sentCorrectMsg = false; //语音长度太短，不发送相应的消息
                        }
                    }
                } else {
                    sentCorrectMsg = false; // 语音没存在，也不发送相应语音消息
                }

                setRecordState(RECORD_IDLE);

                if (mChattingFooter != null) {
                    // A too-short take that was not cancelled shows the "too short" popup and
                    // stops here; otherwise the popup is closed.
                    if (!sentCorrectMsg && !isCanceled) {
                        mChattingFooter.tooShortPopuWindow();
                        return;
                    } else {
                        mChattingFooter.dismissPopuWindow();
                    }
                }
                if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
                    Toast.makeText(ChattingWyActivity.this, "未找到该群组", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isCanceled && imMessage != null) {
                    try {
                        if (!isRecordAndSend) {
                            new ImMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On cancel, or with no message prepared, the file is deleted and the recorded
                    // time reset to 0.
                    amrPathFile.delete();
                    mVoiceRecodeTime = 0;
                }
            }
        }

        private void doStopRecord() {
            // Sets the state to idle first, so a pending amplitude tick stops polling, then closes
            // the recording popup.
            setRecordState(RECORD_IDLE);
            if (mChattingFooter != null) {
                mChattingFooter.dismissPopuWindow();
                mChattingFooter.dismissPopuWindow();
            }
        }

        public int getRecordState() {
            // Both accessors lock on mLock so the callbacks and the poller see the same value.
            synchronized (mLock) {
                return mRecordState;
            }
        }

        public void setRecordState(int state) {
            synchronized (mLock) {
                mRecordState = state;
            }
        }
    }

    /**
     * <p/>
     * ListView 选中并定位到指定位置的工具方法
     */
    public static class SmoothScrollToPosition {

        /**
         * Marks the row as checked, then places it y pixels below the top of the list. Nothing
         * happens when the list is null.
         */
        public static void setSelectionFromTop(ListView listview, final int position, final int y, final boolean smooth) {
            if (listview != null) {
                listview.setItemChecked(position, true);
                listview.setSelectionFromTop(position, y);
            }
        }

        public static void setSelection(ListView listview, final int position, final boolean smooth) {
            if (listview != null) {
                listview.setItemChecked(position, true);
                listview.setSelection(position);
            }
        }
    }


    /**
     * Created and registered once in initVariable, unregistered in onDestroy.
     */
    private YunReceiver yunReceiver;

    /**
     * Broadcast form of the onEventMainThread handlers: the "extra" value's runtime type picks the
     * action (ImMessage[] resend notice, Boolean clear, Double group reload, Float finish,
     * ImMessage route, Integer background, String restart or refresh).
     */
    class YunReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras; a value of any other type is ignored.
            Object obj = intent.getExtras().get("extra");
            // An array of messages only brings up the resend dialog, and confirming just closes
            // it.
            if (obj instanceof ImMessage[]) {
                ImMessage[] messages = (ImMessage[]) obj;

                mConfirmReSendDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_resend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mConfirmReSendDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                mConfirmReSendDialog.show(getSupportFragmentManager(), "resend");
            } else if (obj instanceof Boolean) {
                mMessages.clear();
                mAdapter.notifyDataSetChanged();
            } else if (obj instanceof Double) {
                try {
                    mGroup = IMDbHelper.loadGroupByImId(mToId);
                    txtTitle.setText(mGroup == null ? "" : ("" + mGroup.getGroup_name()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (obj instanceof Float) {
                finish();
            } else if (obj instanceof ImMessage) {
                final ImMessage msg = (ImMessage) obj;
                String msgType = "" + msg.getMsgType();
                // Unlike the event handler, an own message addressed to mToId is appended in any
                // status, not only "sending".
                if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId)) {
                    addMessage(msg);
                } else if ("receive".equals(msg.getDirection()) && !msg.getReceiveId().toUpperCase().startsWith("G") && msg.getSenderId().equals(String.valueOf(mToId))) {
                    addMessage(msg);
                } else if ("receive".equals(msg.getDirection()) && msg.getReceiveId().toUpperCase().startsWith("G") && msg.getReceiveId().equals(String.valueOf(mToId))) {
                    try {
                        // Here a kick or deletion notice in this group closes the screen whoever
                        // was removed; every other group message is appended.
                        if (msgType.equals("kick") || msgType.equals("del")) {
                            try {
                                IMDbHelper.delImItemMessage(mToId, 1);
                            } catch (Exception e) {

                            }
                            try {
                                final ListItemDialog dialog = new ListItemDialog(ChattingWyActivity.this);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setTitle(msg.getText() + "");
                                dialog.setBtn(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            addMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msgType != null && msg.getReceiveId().equals(String.valueOf(GlobalVar.UserInfo.member_id + ""))) {
                    try {
                        if (msgType.equals("exit") || msgType.equals("join") || msgType.equals("invite")) {
                            addMessage(msg);
                        } else if (msgType.equals("kick") || msgType.equals("del")) {
                            try {
                                IMDbHelper.delImItemMessage(mToId, 1);
                            } catch (Exception e) {

                            }
                            try {
                                final ListItemDialog dialog = new ListItemDialog(ChattingWyActivity.this);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setTitle(msg.getText() + "");
                                dialog.setBtn(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (obj instanceof Integer) {
                try {
                    mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
                    setBackGround();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (obj instanceof String) {
                if (((String) obj).equals("restart")) {
                    mRestartConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_restart, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    BaseApplication.getInstance().restartApplication();
                                    break;
                            }
                        }
                    });
                    mRestartConfirmDialog.show(getSupportFragmentManager(), "0");
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the footer menu first, then the face panel, and only then opens the home
        // screen.
        if (mFooterMenuFragment.isVisible()) {
            hideFooterMenu();
        } else if (mFaceLayout.getVisibility() == View.VISIBLE) {
            mFaceView.setVisiable(View.GONE, null);
        } else {
            // super.onBackPressed is never called; this starts HomeActivity with a slide
            // transition and does not finish this activity.
            startActivity(new Intent(this, HomeActivity.class));
            ActivityTransitionUtils.slideHorizontalExit(this);
        }
    }

    private void hideFooterMenu() {
        // Hides the menu fragment in its own committed transaction; this is safe to call when the
        // menu is already hidden.
        getSupportFragmentManager().beginTransaction().hide(mFooterMenuFragment).commit();
    }


}
