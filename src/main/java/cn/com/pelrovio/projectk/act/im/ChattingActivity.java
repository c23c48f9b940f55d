/*
 * Runs the chat screen for a single conversation: a member id, a group id starting with "G" in any
 * case, or the special id "-99999", which gets a read-only view. Stored messages are read from
 * IMDbHelper into mMessages, which ChattingAdapter renders; pulling down prepends older pages.
 * Live updates arrive through the onEventMainThread overloads and through YunReceiver, both of
 * which branch on the payload's runtime type. Outgoing text, app, image and file messages go
 * through IMChattingHelper. Voice recording is driven by OnChattingFooterImpl, which runs the SDK
 * start and stop calls on a background HandlerThread. onCreate must run initVariable before
 * initView, initData and loadData, because those read mToId, the bound views and the helpers it
 * sets up; onDestroy releases them.
 */
package cn.com.pelrovio.projectk.act.im;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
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
import cn.com.pelrovio.projectk.act.approve.ApproveMainActivity;
import cn.com.pelrovio.projectk.act.callstation.CallStationActivity;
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
import cn.com.pelrovio.projectk.act.learn_online.LearnMainActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MyMeetingActivity;
import cn.com.pelrovio.projectk.act.news.NewsListActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleActivity;
import cn.com.pelrovio.projectk.act.test.TestMainActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Expression;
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
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NotificationUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.YunSDKCoreHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.face.Expressions;
import com.google.gson.Gson;
import com.im.init.ImHelpers;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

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
 */
public class ChattingActivity extends FragmentActivity implements MenuFragment.MenuClickListener {
	/**
	 * Log tag, used only by debug().
	 */
	private static final String TAG = "zj";

	/**
	 * Request codes that onActivityResult switches on; REQUEST_CODE_AT is also used by the '@'
	 * picker started from the text watcher.
	 */
	private static final int REQUEST_IMAGE = 1;
	public static final int REQUEST_CODE_AT = 9;
	private static final int REQUEST_FILE = 2;
	/**
	 * Action name passed to BroadcastUtils.registerOwnBroadcast when YunReceiver is registered in
	 * initVariable.
	 */
	private static final String YUN_RECEIVER = "YUN_RECEIVER";
	/**
	 * Compile-time false, so every debug() call does nothing.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Message code that OnVoiceRcdStartRequest removes and then re-posts on mHandler with a
	 * TONE_LENGTH_MS delay each time recording starts.
	 */
	private static final int WHAT_ON_COMPUTATION_TIME = 10000;

	/**
	 * The list that ChattingAdapter renders, oldest first: onRefresh inserts older pages at index
	 * 0 and addMessage appends at the end. Its size doubles as the offset for the next database
	 * page.
	 */
	public List<ImMessage> mMessages = new ArrayList<ImMessage>();
	/**
	 * Reset to -1 by readyOperation at the start of each recording.
	 */
	private long computationTime = -1;

	@Bind(R.id.img_right1) ImageView imgChatInfo;
	@Bind(R.id.img_right2) ImageView imgChatFiles;
	@Bind(R.id.btn_emoji) ImageButton btnEmoji;
	@Bind(R.id.btn_switch) ImageButton btnSwitch;
	@Bind(R.id.btn_add) ImageView btnAdd;
	@Bind(R.id.txt_send) TextView txtSend;
	@Bind(R.id.txt_primary) TextView txtTitle;
	@Bind(R.id.edit_content) public EditText editContent;
	@Bind(R.id.txt_voice) TextView txtVoice;
	@Bind(R.id.face_layout) LinearLayout mFaceLayout;
	/**
	 * Banner shown by loadData when the conversation was opened at an '@' mention far enough back;
	 * tapping or scrolling to the mention hides it.
	 */
	@Bind(R.id.at_wrapper) View mAtWrapper;
	@Bind(R.id.img_at_avatar) ImageView mImgAtAvatar;

	@Bind(R.id.im_footer) ImFooterView mChattingFooter;
	@Bind(R.id.listview) XListView mListview;

	/**
	 * Length in seconds of the last recorded voice file, as returned by
	 * ImUtils.calculateVoiceTime. It is multiplied by 1000 before being compared with MIX_TIME.
	 */
	private int mVoiceRecodeTime = 0;
	/**
	 * When true, doProcesOperationRecordOver skips the too-short check and neither shows nor sends
	 * the recorded message.
	 */
	private boolean isRecordAndSend = false;
	/**
	 * Guards creation, use and release of mToneGenerator between playTone and onDestroy.
	 */
	private Object mToneGeneratorLock = new Object();
	private ToneGenerator mToneGenerator;

	/**
	 * True while the footer is in voice mode (hold-to-talk text shown, edit box hidden); flipped
	 * by btn_switch and forced false by showFooterMenu.
	 */
	boolean mShowVoice;
	// 消息发送标志
	private boolean mIsSended;

	/**
	 * Conversation id from the "to_id" extra. A prefix of "G" (any case) marks a group; "-99999"
	 * marks the read-only conversation; any other value is parsed as an int member id.
	 */
	private String mToId;
	/**
	 * Local group flags; isDel or isKick equal to 1 blocks sending and swaps the header buttons.
	 */
	private GroupStatus mGroupStatus;
	/**
	 * Stored conversation row; its background drives setBackGround and its other1 carries the '@'
	 * marker parsed in initData.
	 */
	private ImMessageItem mImMessageItem;
	public ChattingAdapter mAdapter;
	private Group mGroup;
	private ConfirmDialog mConfirmKickDialog;
	private YunReceiver yunReceiver;

	/**
	 * Length of the start-of-recording beep, also reused as the delay before stopTone and before
	 * the WHAT_ON_COMPUTATION_TIME message.
	 */
	public final static int TONE_LENGTH_MS = 200;
	private static final int TONE_RELATIVE_VOLUME = 80;
	/**
	 * Minimum voice length in milliseconds; a recording whose computed time * 1000 is below this
	 * counts as too short.
	 */
	private static final int MIX_TIME = 1000;

	private String mMemberName;

	private Vibrator mVibrator;

	private MediaPlayTools mMediaPlayTools;
	/**
	 * Voice bubble whose animation is running, so the next playVoice or onPause can stop it.
	 */
	private VoiceTextView mVoiceTextView;

	/**
	 * Created at field initialisation with this activity; cleared in onDestroy after release().
	 */
	private OnChattingFooterImpl mChattingFooterImpl = new OnChattingFooterImpl(this);

	private Toast mRecordTipsToast;

	/**
	 * SDK chat manager fetched in initVariable and used to stop recordings; starting a recording
	 * fetches the manager again.
	 */
	private ECChatManager mChatManager;
	/**
	 * Looper of the "ChattingVoiceRecord" background thread; mVoiceHandler posts to it so record
	 * start and stop run in posting order, off the main thread.
	 */
	private Looper mChattingLooper;

	private Handler mVoiceHandler;
	/**
	 * Set when the screen was opened from a search result; loadData then loads around message mId
	 * and does not scroll to the bottom.
	 */
	private boolean mIsSearch;
	private int mId;
	private HttpUtils mHttpUtils;
	/**
	 * Main-thread handler, only used for the WHAT_ON_COMPUTATION_TIME message; it is removed and
	 * nulled in onDestroy.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shared-app payload from the intent. loadData sends it once and then clears mSendAppData, so
	 * a later reload does not send it again.
	 */
	private String mSendAppContent;
	private String mSendAppData;
	/**
	 * Text to forward when a ShareUtils.REQUEST_SHARE result returns a target id; reset to ""
	 * after sending.
	 */
	public String mTurnSendContent;
	private String mSendAppExtraData;
	/**
	 * Serialises the Expression wrapper that setKKJsonSpannableString puts between "<KK" and
	 * "KK>".
	 */
	private Gson mGson = new Gson();

	private ConfirmDialog mRestartConfirmDialog;
	/**
	 * Id of the message that mentioned the user, parsed from other1; when above zero, loadData
	 * opens the list at that mention.
	 */
	private int mAtImId;
	private FaceView mFaceView;
	/**
	 * 尾部菜单
	 */
	ChattingFooterMenuFragment mFooterMenuFragment;
	private ConfirmDialog mConfirmReSendDialog;

	/**
	 * Scales a bitmap to exactly newWidth by newHeight, with a separate factor for each axis, so
	 * the aspect ratio is not kept; for example 200x100 to 100x100 gives factors 0.5 and 1.0. The
	 * result is a new filtered bitmap; the source is left as it is.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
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
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}

	/**
	 * When the system restores saved state, the whole application is restarted instead of
	 * rebuilding this screen. Otherwise the init steps run in dependency order, each one reading
	 * fields set by the previous ones.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_layout);
		if (savedInstanceState != null) {
			BaseApplication.getInstance().restartApplication();
		} else {
			initVariable();
			initView();
			initData();
			loadData(false);
			// Null means "use mToId". The server lookup runs for every conversation, but its
			// callback only changes anything when a group is returned.
			getGroupInfo(null);
			// Listeners are attached last because they reference mGroup and mAdapter, which
			// initData creates.
			initListener();
		}

	}

	/**
	 * Reuses the running activity for a new conversation. The list, mention id and group fields
	 * are reset, the conversation row is reloaded, and then initData and loadData rebuild the
	 * adapter and contents for the new mToId.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (mMessages != null) {
			mMessages.clear();
		}
		mToId = getIntent().getStringExtra("to_id");
		mIsSearch = getIntent().getBooleanExtra("is_search", false);
		if (mIsSearch) {
			mId = getIntent().getIntExtra("id", 0);
		}
		// Cleared so that the previous conversation's group or kick flags cannot block sending or
		// trigger a mention jump in the new one.
		mAtImId = 0;
		mGroup = null;
		mGroupStatus = null;
		try {
			mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		setBackGround();
		initData();
		loadData(mIsSearch);
	}

	/**
	 * Applies the conversation background to the list. A value starting with "#" is parsed as a
	 * colour (Color.parseColor throws IllegalArgumentException on a bad format); a value starting
	 * with "/" is decoded as an absolute image path. Any other value, a null background, an
	 * undecodable file or a null item leaves the current background unchanged.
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
						@SuppressWarnings("deprecation")
						Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
						// setBackground only exists from Jelly Bean onward; older releases need
						// the deprecated setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
	 * An Integer payload means the background changed: the conversation row is reread and
	 * reapplied. The value itself is not used.
	 */
	public void onEventMainThread(Integer msg) {
		try {
			mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);
			setBackGround();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * First init step: binds the views, clears notifications, registers this activity and reads
	 * the intent extras. It also registers YunReceiver once, marks mToId as the current chat in
	 * AppConfig (reset to "0" in onDestroy) and starts the background recording thread.
	 */
	private void initVariable() {
		ButterKnife.bind(this);
		NotificationUtils.clearNotification();
		ActivityManager.getInstant().saveActivity(ChattingActivity.this);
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

		// The null check keeps the receiver from being registered twice.
		if (yunReceiver == null) {
			yunReceiver = new YunReceiver();
			BroadcastUtils.registerOwnBroadcast(this, YUN_RECEIVER, yunReceiver);
		}

		if (mIsSearch) {
			mId = getIntent().getIntExtra("id", 0);
		}

		AppConfig.setCurrentChattingMemberId(this, mToId);

		mMediaPlayTools = MediaPlayTools.getInstance();
		mHttpUtils = BaseApplication.getInstance().getHttpUtils();
		mChatManager = YunSDKCoreHelper.getECChatManager();
		// The recording thread runs at background priority; its looper is quit in onDestroy.
		HandlerThread thread = new HandlerThread("ChattingVoiceRecord", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		mChattingLooper = thread.getLooper();
		mVoiceHandler = new Handler(mChattingLooper);
	}

	/**
	 * Wires the footer recorder, '@' detection, mention deletion and pull-to-refresh. Call it
	 * after initData so that mAdapter exists.
	 */
	private void initListener() {
		mChattingFooter.setOnChattingFooterLinstener(mChattingFooterImpl);

		// Shows the send button while the box has text and the "more" button when it is empty. It
		// also opens the member picker when a single '@' is typed in a suitable place.
		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					txtSend.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
				} else {
					txtSend.setVisibility(View.VISIBLE);
					btnAdd.setVisibility(View.GONE);
				}

				// Only one-character insertions are checked, so pasted text that contains '@'
				// never opens the picker.
				if (count == 1) {
					char ch = s.toString().charAt(start);
					// When '@' is the first character there is no previous character, so a CJK
					// ideograph stands in and the case is judged by Basic_Util.isChinese like an
					// '@' typed after Chinese text.
					char chBefore = '一';
					if (start > 0) {
						chBefore = s.toString().charAt(start - 1);
					}
					// The picker opens only in a loaded group, and only for an '@' that follows a
					// Chinese character, a space or another '@'. An '@' right after a Latin
					// letter, as in "name@host", does not open it.
					if (((("@").equals(String.valueOf(ch)) && Basic_Util.isChinese(chBefore))
							|| ("@".equals(String.valueOf(ch)) && " ".equals(String.valueOf(chBefore))) || (("@")
							.equals(String.valueOf(ch)) && ("@").equals(String.valueOf(chBefore)))) && mGroup != null) {
						Intent intent = new Intent(ChattingActivity.this, AtMemberListActivity.class);
						intent.putExtra("group_id", mGroup.getGroup_id());
						// The current text length is passed along with the group id.
						intent.putExtra("length", editContent.length());
						startActivityForResult(intent, REQUEST_CODE_AT);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

		// Backspace right after a space removes the whole mention back to the nearest '@'. For
		// example, in "hi @Tom " with the cursor at 8, the character at 7 is a space,
		// lastIndexOf("@") is 3, and 3..8 is deleted, leaving "hi ".
		editContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						int selectionStart = editContent.getSelectionStart();
						if (selectionStart > 0) {
							char charAt = editContent.getText().charAt(selectionStart - 1);
							if (' ' == charAt) {
								String substring = editContent.getText().toString().substring(0, selectionStart);
								int lastIndexOf = substring.lastIndexOf("@");
								if (lastIndexOf != -1) {
									editContent.getText().delete(lastIndexOf, selectionStart);
									// Returning true consumes the key, so the default
									// single-character delete does not also run.
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		});

		// Loads the next older page from the database using the current list size as the offset.
		// It applies the page 400 ms later on the list's thread so the refresh header stays
		// visible.
		mListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				try {
					final List<ImMessage> msgs = IMDbHelper.loadImMessage(mToId, mMessages.size());
					debug("load sqlite data.size=" + (msgs == null ? 0 : msgs.size()));
					mListview.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (msgs != null && msgs.size() != 0) {
								// Older messages go in front. Selecting msgs.size() keeps the
								// message that was at the top in view instead of jumping to the
								// start.
								mMessages.addAll(0, msgs);
								View firstVisibleView = mListview.getChildAt(0);
								@SuppressWarnings("unused")
								int top = firstVisibleView.getTop();
								mAdapter.notifyDataSetChanged();
								mListview.setSelection(msgs.size());
							}
							// Runs whether or not a page was found, so the refresh header always
							// stops.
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
	 * 播放声音
	 */
	public void playVoice(View itemView, final ImMessage msg) {
		// 恢复动画状态
		if (mVoiceTextView != null) {
			// Stops the previously played bubble's animation before another one takes over.
			mVoiceTextView.stopAnim();
		}
		mVoiceTextView = (VoiceTextView) itemView.findViewById(R.id.txt_voice);
		// Only received voice messages are marked as played; the sender's own messages have no
		// unplayed state to change.
		if ("receive".equals(msg.getDirection())) {
			updatePlayStatus(itemView, msg);
		}
		// Stops any current playback first, so only one voice message plays at a time.
		mMediaPlayTools.stop();
		mMediaPlayTools.playVoice(msg.getLocalPath(), false, mVoiceTextView);
		// The duration is stored in seconds; the animation takes milliseconds, so 3 s becomes
		// 3000.
		mVoiceTextView.startAnim(msg.getDuration() * 1000);
	}

	/**
	 * Marks a received voice message as read in memory, hides its unplayed dot and persists it. A
	 * database failure is only logged, so the in-memory read state remains.
	 */
	private void updatePlayStatus(View itemView, final ImMessage msg) {
		// 自己端播放修改状态
		msg.setIsRead(1);
		itemView.findViewById(R.id.img_unplay).setVisibility(View.GONE);
		try {
			IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Menu点击事件
	 */
	@Override
	public void onMenuClick(String menuName) {
		// Dispatches on the menu label. Photos and files use fixed labels; the rest compare
		// against AppId names. Documents, schedule, notice and to-do open directly. Most other
		// apps first need a Main_Function in PlugFragmentUtils.outsideFunctions whose f_id equals
		// the AppId id: a null or empty list returns silently, and no match shows the
		// not-installed toast. Labels that match nothing show a coming-soon toast.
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
			// Unlike the entries below, a missing meeting function shows no toast; the loop simply
			// ends.
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.MEETING.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, MyMeetingActivity.class);
					startActivity(intent);
					break;
				}
			}
		} else if (menuName.equals(AppId.RIBAO.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.RIBAO.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, WorkStatementActivity.class);
					startActivity(intent);
					break;
				}
				// Identity check against the last list element, reached only after that element
				// failed the id match, so the toast shows at most once. For [A, B] without the
				// target, the toast shows on B; if B is the target, the break comes first.
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.CLOCK.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.CLOCK.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, ClockActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.BAOXIAO.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.BAOXIAO.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, CostMainFragmentActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.EXAM.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.EXAM.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, TestMainActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.NOTICE.getName())) {
			Intent intent = new Intent(this, NoticeActivity.class);
			startActivity(intent);
		} else if (menuName.equals(AppId.EMAIL.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.EMAIL.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, EmailLoadActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.FLOW.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.FLOW.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, WorkFlowFragmentActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.WAGE.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.WAGE.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, WageMainActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.NEWS.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.NEWS.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, NewsListActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.FIXED_ASSETS.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.FIXED_ASSETS.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, DeviceMainActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.LEARNING.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.LEARNING.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, LearnMainActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.APPROVE.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.APPROVE.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, ApproveMainActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (menuName.equals(AppId.DAIBAN.getName())) {
			Intent intent = new Intent(this, WaitToDoMainActivity.class);
			startActivity(intent);
		} else if (menuName.equals(AppId.STAFF_CALL.getName())) {
			if (PlugFragmentUtils.outsideFunctions == null || PlugFragmentUtils.outsideFunctions.size() == 0)
				return;
			for (Main_Function fun : PlugFragmentUtils.outsideFunctions) {
				if (String.valueOf(AppId.STAFF_CALL.getId()).equals(fun.getF_id())) {
					Intent intent = new Intent(this, CallStationActivity.class);
					startActivity(intent);
					break;
				}
				if (fun == PlugFragmentUtils.outsideFunctions.get(PlugFragmentUtils.outsideFunctions.size() - 1)) {
					Toast.makeText(this, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Reached for labels that match neither the fixed names nor any AppId name checked
			// above.
			Toast.makeText(this, "即将上线,敬请期待!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Parses the mention marker, clears the unread count, sets the title and header icons for
		// the conversation type, and finally builds a new adapter over mMessages.
		try {
			if (mImMessageItem != null) {
				String other1 = mImMessageItem.getOther1();
				// other1 is split on '|'. Only an exactly two-part value containing '@' sets
				// mAtImId from the second part; for example "@|57" gives 57.
				if (other1 != null && other1.contains("@")) {
					String[] itemArray = other1.split("\\|");
					if (itemArray != null) {
						if (itemArray.length == 2) {
							mAtImId = Integer.parseInt(itemArray[1]);
						}
					}
				}
			}
			IMDbHelper.clearImChattingUnReadNum(mToId);
			if (mToId.toUpperCase().startsWith("G")) {
				imgChatInfo.setImageResource(R.drawable.chat_info_group);
				mGroup = IMDbHelper.loadGroupByImId(mToId);
				if (mGroup != null) {
					txtTitle.setText(mGroup.getGroup_name() + "");
					mGroupStatus = IMDbHelper.loadGroupStatusById(mToId);
					// A dissolved or kicked group loses its settings entry: the info button shows
					// files instead, the files button hides, the conversation row is deleted, and
					// a non-cancelable dialog closes the screen on its button or on dismissal.
					if (mGroupStatus != null && (mGroupStatus.getIsDel() == 1 || mGroupStatus.getIsKick() == 1)) {
						imgChatInfo.setImageResource(R.drawable.chat_files);
						imgChatFiles.setVisibility(View.GONE);
						try {
							// Deletion errors are ignored so the dialog still appears.
							IMDbHelper.delImItemMessage(mToId, 1);
						} catch (Exception e) {
						}
						try {
							final ListItemDialog dialog = new ListItemDialog(ChattingActivity.this);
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
					// The group is not stored locally yet, so files-only icons are shown until
					// getGroupInfo's callback restores the group icons.
					imgChatInfo.setImageResource(R.drawable.chat_files);
					imgChatFiles.setVisibility(View.GONE);
					getGroupInfo(mToId);
				}
			} else {
				if ("-99999".equals(mToId)) {
					mMemberName = HttpAddress.APP_NAME + "小秘书";
					txtTitle.setText(mMemberName);
				} else {
					// Every id that is neither a group nor "-99999" is parsed as an int member id;
					// a member that is not found only triggers a toast, and mMemberName stays
					// unset.
					Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(mToId));
					if (member != null) {
						mMemberName = member.getMember_name();
						txtTitle.setText(mMemberName + "");
					} else {
						Toast.makeText(this, "未查询到该用户", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Rebuilt on every call, including from onNewIntent. The group flag uses the same "G"
		// prefix test as above.
		mAdapter = new ChattingAdapter(this, mMessages, mToId.toUpperCase().startsWith("G"));
		mListview.setAdapter(mAdapter);
	}

	/**
	 * 群组信息
	 */
	private void getGroupInfo(String imId) {
		// Asks GroupUtils to search the server for the given id, or mToId when it is null. A
		// non-null result becomes mGroup and restores the title and both header buttons; a null
		// result changes nothing.
		GroupUtils.getInstance(this).searchGroupFromServer(null, imId == null ? mToId : imId,
				new GroupUtils.GroupRequestCallback() {
					@Override
					public void onGetGroup(Group group) {
						if (group != null) {
							mGroup = group;
							txtTitle.setText(String.valueOf(mGroup.getGroup_name()));
							imgChatInfo.setImageResource(R.drawable.chat_info_group);
							imgChatFiles.setVisibility(View.VISIBLE);
							imgChatFiles.setImageResource(R.drawable.chat_files);
						}
					}
				});
	}

	/**
	 * 获取本地消息
	 */
	private void loadData(boolean isSearch) {
		// The isSearch parameter only decides whether to scroll to the bottom; which messages are
		// loaded depends on the mIsSearch field.
		try {
			List<ImMessage> msgs = null;
			if (mIsSearch) {
				msgs = IMDbHelper.loadImMessageById(mToId, mId);
			} else {
				// Opening at a mention: if the list loaded for mAtImId has fewer than 10 entries,
				// the normal latest page replaces it. With 10 or more, the mention banner is shown
				// instead.
				if (mAtImId > 0) {
					msgs = IMDbHelper.loadImMessageById(mToId, mAtImId);
					if (msgs != null && msgs.size() < 10) {
						msgs = IMDbHelper.loadImMessage(mToId, mMessages.size());
					} else if (msgs != null && msgs.size() >= 10) {
						Animation animation = AnimationUtils.loadAnimation(ChattingActivity.this,
								R.anim.at_translate_show);
						mAtWrapper.setVisibility(View.VISIBLE);
						mAtWrapper.startAnimation(animation);
						// The banner shows the mention sender's avatar; a missing message or
						// member leaves the image view as it was.
						ImMessage imMessage = IMDbHelper.loadImMessage(mAtImId);
						Member_id_info member = imMessage == null ? null : IMDbHelper.loadMemberById(imMessage.getSenderId());
						if (member != null) {
							String avatar = AvatarUtils.getAvatarUrl(member.avatar);
							BaseApplication.getImageLoader().displayImage(avatar, mImgAtAvatar,
									BaseApplication.getImageOptions(R.drawable.user_default_avator));
						}
						mAtWrapper.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Position 0 is the top of the loaded messages, which begin at the
								// mention.
								mListview.smoothScrollToPosition(0);
								mAtWrapper.setVisibility(View.GONE);
								Animation animation = AnimationUtils.loadAnimation(ChattingActivity.this,
										R.anim.at_translate_hide);
								mAtWrapper.startAnimation(animation);
							}
						});

						// Hides the banner once scrolling brings the mention into view. It looks
						// at the item one before the first visible position (or position 0 itself)
						// and matches a "txt" message whose id equals mAtImId.
						mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								if (mAtWrapper.getVisibility() != View.GONE) {
									ImMessage item = null;
									if (firstVisibleItem > 0) {
										item = mAdapter.getItem(firstVisibleItem - 1);
									} else {
										item = mAdapter.getItem(firstVisibleItem);
									}
									if (item != null
											&& item.getMsgType().equals("txt")
											&& item.id == mAtImId) {
										mAtWrapper.setVisibility(View.GONE);
										Animation animation = AnimationUtils.loadAnimation(ChattingActivity.this,
												R.anim.at_translate_hide);
										mAtWrapper.startAnimation(animation);
									}
								}
							}

							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
							}
						});

					}
				} else {
					// The "-99999" conversation reads messages stored under "-1" and logs each
					// text.
					if (mToId.equals("-99999")) {
						msgs = IMDbHelper.loadImMessage("-1", mMessages.size());
						if (msgs != null) {
							for (ImMessage imMessage : msgs) {
								LogUtils.infoLog("xiaomishu", imMessage.getText());
								LogUtils.infoLog("xiaomishu", imMessage.text);
							}
						}
					} else {
						msgs = IMDbHelper.loadImMessage(mToId, mMessages.size());
					}
				}
			}

			if (msgs != null) {
				mMessages.addAll(msgs);
				mAdapter.notifyDataSetChanged();
				// Search results keep their position. Otherwise the list jumps to the last row,
				// but only when more than one message is loaded.
				if (!isSearch) {
					if (mMessages != null && mMessages.size() > 1) {
						mListview.setSelection((mAdapter.getCount() - 1));
					}
				}
			}
			// Sends the pending app payload, plus the extra text if there is any, once. Clearing
			// mSendAppData stops a later reload from sending it again.
			if (mSendAppData != null && !"".equals(mSendAppData)) {
				IMChattingHelper.getInstance().sendAPPTxtMessage(String.valueOf(mToId), mSendAppData, mSendAppContent);
				if (mSendAppExtraData != null && !"".equals(mSendAppExtraData)) {
					IMChattingHelper.getInstance().sendTxtMessage(String.valueOf(mToId), mSendAppExtraData);
				}
				mSendAppData = null;
				mIsSended = true;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts an Expression of type 4 wrapped as "<KK" + JSON + "KK>" at the cursor and covers the
	 * whole wrapper with the face image, so one icon shows while the text keeps the JSON. text
	 * must be a key of Expressions.faceMap, because a null value fails when unboxed to int. Spans
	 * already in the box are copied into the new SpannableString.
	 */
	void setKKJsonSpannableString(String text){
		Expression vo = new Expression();
		vo.setText(text);
		vo.setType(4);
		int selectionStart = editContent.getSelectionStart();
		boolean isTheEnd = false;
		if (selectionStart == editContent.length()){
			isTheEnd = true;
		}
		String editString = "<KK" + mGson.toJson(vo) + "KK>";
		editContent.getText().insert(selectionStart, editString);
		SpannableString spannableString = new SpannableString(editContent.getText());
		int faceRes = Expressions.faceMap.get(text);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceRes);
		spannableString.setSpan(new ImageSpan(this, bitmap), selectionStart, selectionStart + editString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editContent.setText(spannableString);
		// At the end, the cursor moves to the new end; otherwise it goes back to selectionStart,
		// in front of the inserted face.
		if (isTheEnd){
			editContent.setSelection(editContent.length());
		}else {
			editContent.setSelection(selectionStart);
		}
	}

	/**
	 * Inserts the face key text itself and lays the face image over exactly those characters. The
	 * same faceMap precondition applies. Unlike the KK variant, the cursor lands after the
	 * inserted face.
	 */
	void setNOKKJsonSpannableString(String text){
		int selectionStart = editContent.getSelectionStart();
		boolean isTheEnd = false;
		if (selectionStart == editContent.length()){
			isTheEnd = true;
		}
		String editString = text;
		editContent.getText().insert(selectionStart, editString);
		SpannableString spannableString = new SpannableString(editContent.getText());
		int faceRes = Expressions.faceMap.get(text);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceRes);
		spannableString.setSpan(new ImageSpan(this, bitmap), selectionStart, selectionStart + editString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editContent.setText(spannableString);
		if (isTheEnd){
			editContent.setSelection(editContent.length());
		}else {
			editContent.setSelection(selectionStart + editString.length());
		}
	}

	/**
	 * 初始化View
	 */
	void initView() {
		// Uses mImMessageItem, so it must run after initVariable. The footer menu fragment comes
		// from the layout and starts hidden.
		setBackGround();
		mFooterMenuFragment = (ChattingFooterMenuFragment) getSupportFragmentManager().findFragmentById(
				R.id.chatting_footer_menu_fragment);
		hideFooterMenu();
		// Faces picked in the panel are inserted as plain key text with an image span.
		mFaceView = new FaceView(this, new FaceView.FaceSelectLinster() {
			@Override
			public void onSelectItem(String text) {
				setNOKKJsonSpannableString(text);
			}
		});
		mFaceLayout.addView(mFaceView.getContentView());
		// Only pulling down, which loads older history, is enabled.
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

	/**
	 * Stops both list indicators and stamps the refresh label with the current time.
	 */
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(getTime());
	}

	/**
	 * Formats the current time as month-day hour:minute for the refresh label.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
		return format.format(new Date());
	}

	/**
	 * ButterKnife routes clicks on all eight listed ids here.
	 */
	@OnClick({ R.id.txt_send, R.id.btn_add, R.id.btn_switch, R.id.btn_emoji, R.id.edit_content, R.id.img_back,
			R.id.img_right1, R.id.img_right2 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.edit_content:
			hideFooterMenu();
			mFaceView.setVisiable(View.GONE, null);
			break;
		case R.id.img_right1:
			// Opens the file list instead of settings when the group is unknown or the user has
			// left it, matching the icon swap made in initData.
			if ((mToId.toUpperCase().startsWith("G") && mGroup == null)
					|| (mGroupStatus != null && (mGroupStatus.getIsDel() == 1 || mGroupStatus.getIsKick() == 1))) {
				checkFiles();
			} else {
				Intent infoIntent = new Intent(this, ChattingSettingActivity.class);
				infoIntent.putExtra("to_id", mToId);
				startActivity(infoIntent);
				ActivityTransitionUtils.slideHorizontalEnter(this);
			}
			break;
		case R.id.img_right2:
			checkFiles();// 查看文件
			break;
		case R.id.btn_switch:
			// Switches between voice mode (hold-to-talk label, keyboard closed, menu hidden) and
			// text mode; either way the face panel closes.
			mShowVoice = !mShowVoice;
			if (mShowVoice) {
				txtVoice.setVisibility(View.VISIBLE);
				btnEmoji.setVisibility(View.GONE);
				editContent.setVisibility(View.GONE);
				btnSwitch.setImageResource(R.drawable.chatting_keyboard);
				InputMethodUtils.closeInputMethod(this, editContent);
				hideFooterMenu();
			} else {
				txtVoice.setVisibility(View.GONE);
				btnEmoji.setVisibility(View.VISIBLE);
				editContent.setVisibility(View.VISIBLE);
				btnSwitch.setImageResource(R.drawable.im_voice_switch);
			}
			mFaceView.setVisiable(View.GONE, null);
			break;
		case R.id.btn_emoji:
			InputMethodUtils.closeInputMethod(this, editContent);
			hideFooterMenu();
			// Waits 200 ms so the keyboard can close before the face panel opens in the same
			// space.
			if (mFaceLayout.getVisibility() == View.GONE) {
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
		case R.id.txt_send: // 发送
			// Checks run in this order: dissolved group, kicked, blank after trimming, 1950 or
			// more characters, group not loaded. For example, 1950 characters are rejected and
			// 1949 are sent. The text is sent untrimmed.
			if (mGroupStatus != null && mGroupStatus.getIsDel() == 1) {
				Toast.makeText(ChattingActivity.this, "群组已解散", Toast.LENGTH_SHORT).show();
				break;
			} else if (mGroupStatus != null && mGroupStatus.getIsKick() == 1) {
				Toast.makeText(ChattingActivity.this, "您已被踢出该群组", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
				Toast.makeText(ChattingActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				break;
			}

			if (editContent.getText().toString().length() >= 1950) {
				Toast.makeText(this, "内容数量超过限制", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!mIsSended) {
			}
			if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
				Toast.makeText(this, "未找到该群组", Toast.LENGTH_SHORT).show();
				break;
			}

			// For one-to-one chats the peer is saved as a recent member, with mToId parsed as an
			// int.
			if (mGroup == null) {
				RecentMember member = new RecentMember();
				member.setId(Integer.parseInt(mToId));
				member.setUpdateTime(System.currentTimeMillis());
				IMDbHelper.saveRecentMember(member);
			}

			// This branch does not add the message to mMessages; the list only changes through the
			// ImMessage handlers below.
			IMChattingHelper.getInstance().sendTxtMessage(String.valueOf(mToId), editContent.getText().toString());
			mIsSended = true;
			editContent.setText("");
			break;
		case R.id.btn_add: // 更多
			editContent.requestFocus();
			// If the face panel is open, it closes first and the menu appears 200 ms later, so the
			// two panels never share the space.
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
	 * Passes every stored file message of this conversation to the file list screen as an
	 * ArrayList extra; the list is empty when none are stored. A database error is only logged and
	 * nothing opens.
	 */
	private void checkFiles() {
		try {
			Intent intent = new Intent(this, SimpleFileListActivity.class);
			ArrayList<ImMessage> imMessages = new ArrayList<ImMessage>();
			List<ImMessage> files = IMDbHelper.loadFileImmessage(mToId);
			if (files != null) {
				imMessages.addAll(files);
			}
			intent.putExtra("files", imMessages);
			LogUtils.erroLog("imMessages--chatting-", "" + imMessages.size());
			startActivity(intent);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the footer menu. When showing it, the keyboard closes, the fragment appears 100 ms
	 * later, and the footer returns to text mode so the menu and voice mode are never active
	 * together.
	 */
	private void showFooterMenu() {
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

	/**
	 * Stops whatever MediaPlayTools is playing; it is called from onPause, both directly and
	 * through the footer listener.
	 */
	private void stopPlayVoice() {
		if (mMediaPlayTools != null) {
			mMediaPlayTools.stop();
		}
	}

	/**
	 * Runs at the start of a recording: resets the timing state, plays a TONE_LENGTH_MS beep,
	 * stops it explicitly after the same delay, and vibrates for 50 ms.
	 */
	protected void readyOperation() {
		computationTime = -1;
		mRecordTipsToast = null;
		playTone(ToneGenerator.TONE_PROP_BEEP, TONE_LENGTH_MS);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				stopTone();
			}
		}, TONE_LENGTH_MS);
		vibrate(50L);
	}

	private void handleSendeMcmMsgTest(String test) {

	}

	private void handleSendTextMessage(CharSequence msg) {
		if (msg != null && msg.toString().trim().length() > 0) {
			ECMessage msgECType;
			msgECType = ECMessage.createECMessage(ECMessage.Type.TXT);
			ECTextMessageBody msgbody = new ECTextMessageBody(msg.toString());
			msgECType.setBody(msgbody);
		}
	}

	/**
	 * Creates the tone generator lazily on the music stream at relative volume 80. If creation
	 * throws RuntimeException, the field stays null and playTone skips the beep. The caller holds
	 * mToneGeneratorLock.
	 */
	private void initToneGenerator() {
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
	 * Fetches the vibrator service on every call and vibrates for the given number of
	 * milliseconds; the local variable shadows the field of the same name.
	 */
	synchronized public void vibrate(long milliseconds) {
		Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (mVibrator != null) {
			mVibrator.vibrate(milliseconds);
		}
	}

	public void stopTone() {
		if (mToneGenerator != null) {
			mToneGenerator.stopTone();
		}
	}

	/**
	 * Creation and startTone both run under mToneGeneratorLock, the same lock onDestroy takes
	 * before releasing, so a tone cannot start on a released generator.
	 */
	public void playTone(int tone, int durationMs) {
		synchronized (mToneGeneratorLock) {

			initToneGenerator();
			if (mToneGenerator == null) {
				debug("playTone: mToneGenerator == null, tone: " + tone);
			} else {
				mToneGenerator.startTone(tone, durationMs);
			}
		}
	}

	/**
	 * Footer callbacks for voice recording. The state goes from RECORD_IDLE to RECORD_ING in
	 * OnVoiceRcdInitReuqest and back to idle in doProcesOperationRecordOver. mRecordState is read
	 * and written under mLock, because it is touched from the main thread and from callbacks
	 * started on mVoiceHandler's thread.
	 */
	private class OnChattingFooterImpl implements OnChattingFooterLinstener {

		public static final int RECORD_IDLE = 0;
		public static final int RECORD_ING = 1;
		public static final int RECORD_DONE = 2;

		ChattingActivity mActivity;
		/**
		 * The outgoing voice message built when recording starts; it is finished and sent once
		 * recording is over.
		 */
		private ECMessage mPreMessage;
		public int mRecordState = RECORD_IDLE;

		Object mLock = new Object();

		public OnChattingFooterImpl(ChattingActivity ctx) {
			mActivity = ctx;
		}

		/**
		 * File name of the current recording: the start time in milliseconds plus ".amr", placed
		 * in SDCardUtils' voice folder.
		 */
		protected String mAmrPathName;

		/**
		 * Steps run in this order: pick a file name, give up if there is no voice folder, ignore
		 * the call if already recording, enter RECORD_ING, beep, show the record window, then post
		 * the SDK start to the recording thread.
		 */
		@Override
		public void OnVoiceRcdInitReuqest() {
			mAmrPathName = String.valueOf(System.currentTimeMillis()) + ".amr";
			// 判断是否有SDCard存在
			if (SDCardUtils.getVoicePathName(mActivity) == null) {
				mAmrPathName = null;
				return;
			}
			if (getRecordState() == RECORD_ING) {
				return;
			}
			setRecordState(RECORD_ING);
			readyOperation();

			mChattingFooter.showVoiceRecordWindow();
			final ECChatManager manager = YunSDKCoreHelper.getECChatManager();
			if (manager != null) {
				mVoiceHandler.post(new Runnable() {

					@Override
					public void run() {
						// Builds an outgoing voice message from the current member to mToId with
						// duration 0. The real duration is set in doProcesOperationRecordOver once
						// the file exists.
						try {
							ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
							msg.setForm(GlobalVar.UserInfo.member_id);
							msg.setTo(mToId);
							msg.setDirection(ECMessage.Direction.SEND);
							msg.setUserData("ext=amr");
							msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
							msg.setMsgTime(System.currentTimeMillis());
							ECVoiceMessageBody msgBody = new ECVoiceMessageBody(new File(
									SDCardUtils.getVoicePathName(mActivity), mAmrPathName), 0);
							msg.setBody(msgBody);
							mPreMessage = msg;
							manager.startVoiceRecording(msg, new ECChatManager.OnRecordTimeoutListener() {

								@Override
								public void onRecordingTimeOut(long duration) {
									debug("onRecordingTimeOut");
									doProcesOperationRecordOver(false);
								}

								@Override
								public void onRecordingAmplitude(double amplitude) {
									debug("显示声音振幅");
									// show amplitude
									if (mChattingFooter != null && getRecordState() == RECORD_ING) {
										mChattingFooter.showVoiceRecording();
										mChattingFooter.displayAmplitude(amplitude);
									}
								}
							});
						} catch (Exception e) {
							// Any failure while starting is reported with a microphone-permission
							// hint.
							debug("请检查录音权限是否被禁止");
							Toast.makeText(mActivity, "请检查录音权限是否被禁止", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				});
			}
		}

		@Override
		public void OnVoiceRcdStartRequest() {
			mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
			mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, TONE_LENGTH_MS);
		}

		@Override
		public void OnVoiceRcdCancelRequest() {
			handleMotionEventActionUp(true);
		}

		@Override
		public void OnVoiceRcdStopRequest() {
			handleMotionEventActionUp(false);
		}

		@Override
		public void OnSendTextMessageRequest(CharSequence msg) {

			if (msg != null && msg.toString().trim().startsWith("starttest://") || //
					msg != null && msg.toString().trim().startsWith("endtest://")) {
				// test commands are not sent
			} else {
				if (msg != null && msg.toString().trim().startsWith("startmcmmessage://")) {
					handleSendeMcmMsgTest(msg.toString().substring("startmcmmessage://".length()));
				}
				handleSendTextMessage(msg);
			}
		}

		@Override
		public void OnUpdateTextOutBoxRequest(CharSequence text) {

		}

		@Override
		public void OnSendCustomEmojiRequest(int position, String nameKey) {
		}

		@Override
		public void OnEmojiDelRequest() {

		}

		@Override
		public void OnInEditMode() {
		}

		@Override
		public void onPause() {
			stopPlayVoice();
			if (mVoiceTextView != null) {
				mVoiceTextView.stopAnim();
			}
		}

		@Override
		public void onResume() {
		}

		@Override
		public void release() {
			mActivity = null;
			mPreMessage = null;
			mLock = null;
		}

		private void handleMotionEventActionUp(final boolean doCancle) {
			// Releases and cancels outside RECORD_ING are ignored.
			if (getRecordState() == RECORD_ING) {
				doVoiceRecordAction(doCancle);
			}
		}

		/**
		 * The stop is posted to the same recording thread as the earlier start, so it runs after
		 * the start. Finishing is left to the SDK's completion callback.
		 */
		private void doVoiceRecordAction(final boolean doCancle) {
			final boolean cancleVoice = doCancle;
			if (mChatManager != null) {
				mVoiceHandler.post(new Runnable() {

					@Override
					public void run() {
						debug("handleMotionEventActionUp stop normal record");
						mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
							// 停止录音完成事件回调
							@Override
							public void onRecordingComplete() {
								debug("onRecordingComplete");
								doProcesOperationRecordOver(cancleVoice);
							}

						});
					}

				});
			}
		}

		/**
		 * Finishes a recording that is still in RECORD_ING. A missing file, or a computed time *
		 * 1000 below MIX_TIME, counts as too short: 0 s gives 0 < 1000, while 1 s gives 1000 and
		 * passes. The state goes back to idle before any UI change. A too-short recording that was
		 * not cancelled shows a warning and returns, leaving the file.
		 */
		protected void doProcesOperationRecordOver(boolean cancle) {
			if (getRecordState() == RECORD_ING) {

				boolean isVoiceToShort = false;
				File file = new File(SDCardUtils.getVoicePathName(mActivity), mAmrPathName);
				if (file.exists()) {

					mVoiceRecodeTime = ImUtils.calculateVoiceTime(file.getAbsolutePath());
					if (!ChattingActivity.this.isRecordAndSend && mVoiceRecodeTime * 1000 < MIX_TIME) { // 按着时间小于1s的时候，不是录制后发送的不发生消息直接显示失败
						isVoiceToShort = true;
					}
				} else {
					isVoiceToShort = true;
				}
				setRecordState(RECORD_IDLE);
				if (mChattingFooter != null) {
					if (isVoiceToShort && !cancle) {
						mChattingFooter.tooShortPopuWindow();
						return;
					} else {
						mChattingFooter.dismissPopuWindow();
					}
				}
				// Otherwise, a group that is not loaded only shows a toast. A kept recording gets
				// its duration, becomes an ImMessage shown at once, is persisted and then sent. A
				// cancelled recording, or one with no prepared message, has its file deleted.
				if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
					Toast.makeText(ChattingActivity.this, "未找到该群组", Toast.LENGTH_SHORT).show();
				} else if (!cancle && mPreMessage != null) {
					// 录制一起发送 不显示不保存
					if (!ChattingActivity.this.isRecordAndSend) {
						try {
							ECVoiceMessageBody msgBody = (ECVoiceMessageBody) mPreMessage.getBody();
							msgBody.setDuration(mVoiceRecodeTime);

							ImMessage imMessage = new ImMessage();
							IMChattingHelper.getInstance().generateImMessage(mPreMessage, imMessage);
							// Added to the list before sending, so the bubble appears immediately;
							// later status changes arrive through the ImMessage handlers.
							addMessage(imMessage);
							try {
								IMDbHelper.saveBindingId(BaseApplication.getInstance().getMemberDbUtils(),
										imMessage);
							} catch (DbException e) {
								e.printStackTrace();
							}

							IMChattingHelper.sendECMessage(mPreMessage, imMessage);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// need remove amr file after cancled recording
					file.delete();
					mVoiceRecodeTime = 0;
				}
			}
		}

		public int getRecordState() {

			// Synchronised read of the recording state; see mLock.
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
	 * Static helpers that mark the item at the given position as checked and then jump the
	 * ListView to it, doing nothing for a null view.
	 */
	public static class SmoothScrollToPosition {
		public static void setSelectionFromTop(ListView v, int position, int y, boolean isSmoothScroll) {
			if (v != null) {
				v.setItemChecked(position, true);
				v.setSelectionFromTop(position, y);
			}
		}

		public static void setSelection(ListView v, int position, boolean isSmoothScroll) {

			if (v != null) {
				v.setItemChecked(position, true);
				v.setSelection(position);
			}
		}
	}

	/**
	 * Logs under TAG only when DEBUG is true.
	 */
	void debug(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Undoes initVariable. The current chat id goes back to "0", the recording looper quits, both
	 * handlers drop their pending work, the receiver is unregistered, the tone generator is
	 * released under its lock, and the footer listener is released. A single catch wraps every
	 * step, so the first exception stops the remaining ones and is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			AppConfig.setCurrentChattingMemberId(this, "0");
			ActivityManager.getInstant().removeActivity(this);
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
			if (yunReceiver != null) {
				unregisterReceiver(yunReceiver);
			}
			mChatManager = null;
			synchronized (mToneGeneratorLock) {
				if (mToneGenerator != null) {
					mToneGenerator.release();
					mToneGenerator = null;
				}
			}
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
	 * Opens the multi-image picker with the camera enabled and at most 9 images. Without external
	 * storage, only a toast is shown.
	 */
	private void startSelectImage() {
		if (SDCardUtils.isExistExternalStore()) {
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);

			intent.putExtra("show_camera", true);
			intent.putExtra("max_select_count", 9);
			intent.putExtra("select_count_mode", 1);

			startActivityForResult(intent, REQUEST_IMAGE);
			overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
		} else {
			Toast.makeText(this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
		}
	}

	public ChattingAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Asks for confirmation and, on confirm, sends the message again through IMChattingHelper only
	 * when Login_util.isRongLian is set; otherwise an error toast shows. The dialog closes in both
	 * cases.
	 */
	public void onReSendEvent(final ImMessage imMessages) {
		mConfirmReSendDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_resend, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_confirm:
					if (Login_util.isRongLian) {
						IMChattingHelper.getInstance().sendMessage(imMessages);
					} else {
						ToastUtils.showShort(ChattingActivity.this, getString(R.string.im_error));
					}
					mConfirmReSendDialog.dismiss();
					break;
				}
			}
		});
		mConfirmReSendDialog.show(getSupportFragmentManager(), "resend");
	}

	/**
	 * Only RESULT_OK results are handled. Image, file and share results need Login_util.isRongLian
	 * and show an error toast without it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_IMAGE: // startSelectImage multiple mode
				if (!Login_util.isRongLian) {
					ToastUtils.showShort(ChattingActivity.this, getString(R.string.im_error));
					return;
				}
				ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
				if (selectPhotos == null || selectPhotos.size() == 0)
					break;

				for (int i = 0; i < selectPhotos.size(); i++) {
					// Each selected photo is compressed to a new .png named by the current time in
					// the IM folder and sent separately.
					String savePath = SDCardUtils.getImFolderPath() + System.currentTimeMillis() + ".png";
					String filePath = selectPhotos.get(i);
					sendImageMessage(savePath, filePath);
				}
				break;
			case REQUEST_FILE:
				if (!Login_util.isRongLian) {
					ToastUtils.showShort(ChattingActivity.this, getString(R.string.im_error));
					return;
				}
				ArrayList<String> filePaths = data.getStringArrayListExtra("returnList");
				if (filePaths == null || filePaths.size() == 0)
					return;
				try {
					for (String paths : filePaths) {
						String filePath = paths;
						// Files are sent in order. The first one over 30 MB stops the loop, so
						// earlier files are already sent and later ones are not; for sizes 5, 40
						// and 1 MB, only the first is sent.
						if (SDCardUtils.getFileMBSize(filePath) > 30) {
							Toast.makeText(this, "发送文件不能超过30MB", Toast.LENGTH_SHORT).show();
							break;
						}
						debug("REQUEST_FILE path = " + filePath);
						ECMessage msgECType = ECMessage.createECMessage(ECMessage.Type.FILE);
						ECFileMessageBody msgFileBody = new ECFileMessageBody();
						msgFileBody.setIsCompress(false);
						String fileName = getMessageFileName(filePath);
						// A path whose file name cannot be derived abandons the whole remaining
						// batch.
						if (fileName == null) {
							return;
						}
						msgFileBody.setFileName(fileName);
						String extName;
						extName = getMessageFileExt(fileName);
						msgFileBody.setFileExt(extName);
						msgFileBody.setLocalUrl(filePath);
						msgFileBody.setLength(new File(filePath).length());
						msgECType.setBody(msgFileBody);
						try {
							JSONObject jsonObject = new JSONObject();
							// userData carries the file size in bytes as {"fileSize": n}.
							jsonObject.put("fileSize", SDCardUtils.getFileByteSize(filePath));
							msgECType.setUserData(jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						debug("filePath = " + filePath + " ,fileName=" + fileName);
						// A group that is not loaded aborts the rest of the batch.
						if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
							Toast.makeText(this, "未找到该群组", Toast.LENGTH_SHORT).show();
							return;
						}
						IMChattingHelper.getInstance().sendFileMessage(mToId, filePath, msgECType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_AT:
				String atString = data.getStringExtra("@");
				// The string returned by the member picker is appended at the end of the text,
				// wherever the cursor is.
				editContent.append(atString);
				break;
			case ShareUtils.REQUEST_SHARE:
				if (!Login_util.isRongLian) {
					ToastUtils.showShort(ChattingActivity.this, getString(R.string.im_error));
					return;
				}
				String toId = data.getStringExtra("to_id");
				// Forwards mTurnSendContent to the conversation the share screen returned, then
				// resets it to "".
				if (toId != null && !toId.equals("") && mTurnSendContent != null) {
					IMChattingHelper.getInstance().sendTxtMessage(String.valueOf(toId), mTurnSendContent);
					Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
					mTurnSendContent = "";
				}
				break;
			}
		}
	}

	/**
	 * Compresses filePath into savePath and sends the compressed copy. userData records the
	 * original file's size and its pixel dimensions, read with inJustDecodeBounds so no pixels are
	 * decoded; for example {"fileSize":n,"imageSize":{"width":w,"height":h}}. If the name cannot
	 * be derived or the group is not loaded, the compressed file is kept but nothing is sent.
	 */
	private void sendImageMessage(String savePath, String filePath) {
		ImUtils.compressImage(filePath, savePath);
		ECMessage imageMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
		ECImageMessageBody msgBody = new ECImageMessageBody();
		String imgFileName = getMessageFileName(savePath);

		if (imgFileName == null) {
			return;
		}
		msgBody.setFileName(imgFileName);
		String imgFileExt = getMessageFileExt(imgFileName);
		msgBody.setFileExt(imgFileExt);

		msgBody.setLocalUrl(savePath);
		imageMessage.setBody(msgBody);

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fileSize", SDCardUtils.getFileByteSize(filePath));

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			JSONObject jsonObjectImage = new JSONObject();
			jsonObjectImage.put("width", opts.outWidth);
			jsonObjectImage.put("height", opts.outHeight);
			jsonObject.put("imageSize", jsonObjectImage);
			imageMessage.setUserData(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mGroup == null && mToId.toUpperCase().startsWith("G")) {
			Toast.makeText(this, "未找到该群组", Toast.LENGTH_SHORT).show();
			return;
		}
		debug("path = " + savePath + " ,fileName=" + imgFileName);

		IMChattingHelper.getInstance().sendFileMessage(mToId, savePath, imageMessage);
	}

	/**
	 * A Boolean payload empties the displayed list without touching the database.
	 */
	public void onEventMainThread(Boolean time) {
		mMessages.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the text after the last '/'; for example "/sdcard/im/a.png" gives "a.png". A path
	 * with no '/' is returned whole. It returns null only when the last '/' is the first
	 * character, as in "/a.png".
	 */
	private String getMessageFileName(String fileSrc) {
		String fileName = null;
		int start = fileSrc.lastIndexOf("/");
		if (start == 0) {
			return null;
		}
		fileName = fileSrc.substring(start + 1);
		return fileName;
	}

	/**
	 * A Double payload reloads the group and updates the title.
	 */
	public void onEventMainThread(Double time) {
		try {
			mGroup = IMDbHelper.loadGroupByImId(mToId);
			txtTitle.setText(mGroup.getGroup_name() + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text after the last '.'; for example "a.tar.gz" gives "gz". With no '.',
	 * lastIndexOf is -1 and the whole name comes back.
	 */
	private String getMessageFileExt(String fileSrc) {
		int start = fileSrc.lastIndexOf(".");
		String ext = fileSrc.substring(start + 1);
		if (ext == null) {
			ext = "";
		}
		return ext;
	}

	/**
	 * A Float payload closes the screen.
	 */
	public void onEventMainThread(Float msg) {
		finish();
	}

	/**
	 * Routes a message event for this screen. An outgoing message in state "sending" is appended.
	 * An outgoing one in any other state updates the status of list entries with the same id.
	 * Incoming messages are appended when they come from this peer, or when they are addressed to
	 * this group. Unlike YunReceiver, an outgoing non-"sending" message that is not already in the
	 * list is not added here.
	 */
	public void onEventMainThread(final ImMessage msg) {
		if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId)
				&& msg.getStatus().equals("sending")) {
			addMessage(msg);
		} else if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId)
				&& !msg.getStatus().equals("sending")) {
			// Status only: entries are matched by getId() and only their status is copied, so
			// other changed fields such as file paths are not applied.
			if (mMessages.contains(msg)) { // 此方法仅限于状态改为success后更新列表字段状态 若改了thumb路径或原图路径
											// 需要自己重新写
				for (int i = 0; i < mMessages.size(); i++) {
					ImMessage imMessage = mMessages.get(i);
					if (imMessage.getId() == msg.getId()) {
						imMessage.setStatus(msg.getStatus());
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if ("receive".equals(msg.getDirection())
				&& !msg.getReceiveId().toUpperCase().startsWith("G")
				&& msg.getSenderId().equals(String.valueOf(mToId))) {
			addMessage(msg);
		} else if ("receive".equals(msg.getDirection())
				&& msg.getReceiveId().toUpperCase().startsWith("G")
				&& msg.getReceiveId().equals(String.valueOf(mToId))) {
			addMessage(msg);
		} else {
			String msgType = msg.getMsgType();
			if (msgType != null) {
				if (msg.getReceiveId().toUpperCase().startsWith("G")
						&& msg.getReceiveId().equals(String.valueOf(mToId))) {
					// Group notices for this conversation: exit, join, invite and MODIFY_GROUP are
					// shown as messages. A kick aimed at the current user, or a group deletion,
					// removes the conversation row and shows the notice in a dialog that closes
					// the screen.
					if (msgType.equals("exit") || msgType.equals("join")
							|| msgType.equals("invite") || msgType.equals("MODIFY_GROUP")) {
						addMessage(msg);
					} else if ((msg.isMe && msgType.equals("kick"))
							|| msgType.equals("del")) {
						try {
							IMDbHelper.delImItemMessage(mToId, 1);
						} catch (Exception e) {
						}
						try {
							final ListItemDialog dialog = new ListItemDialog(ChattingActivity.this);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setTitle("" + msg.getText());
							dialog.setBtn(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ChattingActivity.this.finish();
								}
							});
							dialog.show();
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dialog.dismiss();
									ChattingActivity.this.finish();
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
	}

	/**
	 * Appends a message, refreshes the adapter and selects position mMessages.size() to scroll to
	 * the bottom.
	 */
	private void addMessage(ImMessage msg) {
		mMessages.add(msg);
		mAdapter.notifyDataSetChanged();
		mListview.setSelection(mMessages.size());
	}

	/**
	 * Creates the kicked-off dialog once and shows it again later only when it is not already
	 * visible. Confirming shows a progress dialog and logs out of the SDK.
	 */
	private void showKickDialog() {
		if (mConfirmKickDialog == null) {
			mConfirmKickDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_kick, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mConfirmKickDialog.dismiss();
					ProgressDialogUtils.showProgress("退出中...", false, ChattingActivity.this);
					YunSDKCoreHelper.getInstance().logout();
				}

			});
			mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
		} else if (!mConfirmKickDialog.isVisible()) {
			mConfirmKickDialog.show(getSupportFragmentManager(), "kick");
		}
	}

	/**
	 * "restart" offers to restart the application; any other String only redraws the list.
	 */
	public void onEventMainThread(String value) {
		if (value.equals("restart")) {
			mRestartConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_restart, false,
					new View.OnClickListener() {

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

	/**
	 * Receives the "YUN_RECEIVER" broadcast and branches on the type of the "extra" value. Its
	 * branches match the onEventMainThread overloads, plus an ImMessage[] case that offers to
	 * resend the first element. One difference: an outgoing non-"sending" message not yet in the
	 * list is appended here.
	 */
	class YunReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Object obj = intent.getExtras().get("extra");
			if (obj instanceof ImMessage[]) {
				final ImMessage[] imMessages = (ImMessage[]) obj;
				mConfirmReSendDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_resend, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.btn_confirm:
							if (Login_util.isRongLian) {
								IMChattingHelper.getInstance().sendMessage(imMessages[0]);
							} else {
								ToastUtils.showShort(ChattingActivity.this, getString(R.string.im_error));
							}
							mConfirmReSendDialog.dismiss();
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
					txtTitle.setText(mGroup.getGroup_name() + "");
				} catch (DbException e) {
					e.printStackTrace();
				}
			} else if (obj instanceof Float) {
				finish();
			} else if (obj instanceof ImMessage) {
				final ImMessage msg = (ImMessage) obj;
				if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId)
						&& msg.getStatus().equals("sending")) {
					addMessage(msg);
				} else if ("send".equals(msg.getDirection()) && msg.getReceiveId().equals(mToId)
						&& !msg.getStatus().equals("sending")) {
					if (mMessages.contains(msg)) { // 此方法仅限于状态改为success后更新列表字段状态
													// 若改了thumb路径或原图路径
													// 需要自己重新写
						for (int i = 0; i < mMessages.size(); i++) {
							ImMessage imMessage = mMessages.get(i);
							if (imMessage.getId() == msg.getId()) {
								imMessage.setStatus(msg.getStatus());
							}
						}
						mAdapter.notifyDataSetChanged();
					} else {
						addMessage(msg);
					}
				} else if ("receive".equals(msg.getDirection())
						&& !msg.getReceiveId().toUpperCase().startsWith("G")
						&& msg.getSenderId().equals(String.valueOf(mToId))) {
					addMessage(msg);
				} else if ("receive".equals(msg.getDirection())
						&& msg.getReceiveId().toUpperCase().startsWith("G")
						&& msg.getReceiveId().equals(String.valueOf(mToId))) {
					addMessage(msg);
				} else {
					String msgType = msg.getMsgType();

					if (msgType != null) {
						if (msg.getReceiveId().toUpperCase().startsWith("G")
								&& msg.getReceiveId().equals(String.valueOf(mToId))) {
							try {
								if (msgType.equals("exit") || msgType.equals("join")
										|| msgType.equals("invite")
										|| msgType.equals("MODIFY_GROUP")) {
									addMessage(msg);
								} else if ((msg.isMe && msgType.equals("kick"))
										|| msgType.equals("del")) {
									try {
										IMDbHelper.delImItemMessage(mToId, 1);
									} catch (Exception e) {
									}
									try {
										final ListItemDialog dialog = new ListItemDialog(ChattingActivity.this);
										dialog.setCanceledOnTouchOutside(false);
										dialog.setTitle("" + msg.getText());
										dialog.setBtn(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												ChattingActivity.this.finish();
											}
										});
										dialog.show();
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												ChattingActivity.this.finish();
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
				String value = (String) obj;
				if (value.equals("restart")) {
					mRestartConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_restart, false,
							new View.OnClickListener() {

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
	protected void onPause() {
		super.onPause();
		stopPlayVoice();
		if (mVoiceTextView != null) {
			mVoiceTextView.stopAnim();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ImHelpers.mKickOff) {
			showKickDialog();
		}
	}

	@Override
	public void onBackPressed() {
		if (mFooterMenuFragment.isVisible()) {
			hideFooterMenu();
		} else if (mFaceLayout.getVisibility() == View.VISIBLE) {
			mFaceView.setVisiable(View.GONE, null);
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			ActivityTransitionUtils.slideHorizontalExit(this);
		}
	}

	/**
	 * Commits the hide right away; initView uses it to start with the menu hidden.
	 */
	private void hideFooterMenu() {
		getSupportFragmentManager().beginTransaction().hide(mFooterMenuFragment).commit();
	}

}
