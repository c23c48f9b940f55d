/*
 * Wraps the ECDevice IM SDK in one lazily created instance that starts the SDK, logs the current
 * user in and tracks the connection state. init stores the mode, context and handler on the
 * instance. It then either configures the server and calls ECDevice.initial, whose callback
 * onInitialized builds login params from global user info and calls ECDevice.login, or calls
 * onInitialized directly if the SDK is already up. Results arrive in onConnectState, which saves
 * the state, messages the handler and pushes the state to a HomeActivity context through
 * postConnectNotify. logout clears the kick-off flag before asking the SDK to log out, and
 * onLogout resets the state and params.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.im.init.ImHelpers;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.PersonInfo;

public class YunSDKCoreHelper implements ECDevice.InitListener,
		ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {

	private static final String TAG = "zj";
	private static final boolean DEBUG = true;

	/**
	 * Starts as CONNECT_FAILED, so getConnectState reports failure until init sets CONNECTING and
	 * onConnectState or onLogout replace it.
	 */
	private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
	private Context mContext;
	public static final String YUNSDK_LOGOUT = "yunsdk_logout";
	public static final String YUNSDK_LOGOUT_OTHER = "yunsdk_logout_OTHER";
	private ECInitParams mInitParams;
	private ECInitParams.LoginMode mMode = ECInitParams.LoginMode.FORCE_LOGIN;
	private static YunSDKCoreHelper mInstance;
	/**
	 * Set to true when error 175004 arrives; nothing shown here sets it back.
	 */
	public boolean logOutFlag = false;

	/**
	 * Optional handler passed to init; when it is null, onConnectState sends no messages.
	 */
	private Handler mmHandler;

	/**
	 * Lazily creates the single instance; every static method here reads and writes its state
	 * through this instance.
	 */
	public static YunSDKCoreHelper getInstance() {
		if (mInstance == null) {
			synchronized (YunSDKCoreHelper.class) {
				if (mInstance == null) {
					mInstance = new YunSDKCoreHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Uses FORCE_LOGIN with no handler.
		init(context, ECInitParams.LoginMode.FORCE_LOGIN, null);
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 * @param mode
	 *            登录模式
	 */
	public static void init(Context context, ECInitParams.LoginMode mode) {
		init(context, mode, null);
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 * @param mode
	 *            登录模式
	 * @param mHandler
	 *            用来更新改变View的handler
	 */
	public static void init(Context context, ECInitParams.LoginMode mode, Handler mHandler) {
		// Clears the kick-off flag for the new session; onConnectState sets it again on error
		// 175004.
		ImHelpers.mKickOff = false;
		// These are stored before any SDK call because onInitialized, onConnectState and
		// postConnectNotify read them later from the instance.
		getInstance().mMode = mode;
		getInstance().mContext = context;
		getInstance().mmHandler = mHandler;
		if (!ECDevice.isInitialized()) {
			Log.i(TAG,
					"ECDevice.initial 开始初始化------------------");
			// Set before initial so that postConnectNotify below reports CONNECTING while the SDK
			// starts.
			getInstance().mConnect = ECDevice.ECConnectState.CONNECTING;
			// HttpAddress.isRongyibanSY picks one of two server setups; both pass the same three
			// ports to CommomUtil.setUpXml.
			if(!HttpAddress.isRongyibanSY){
			ECDevice.initServer(context, CommomUtil.setUpXml("im.chatserver.example",
					"8085", "im.chatserver.example", "8888", "im.chatserver.example", "8090"));
			}else {
			ECDevice.initServer(context, CommomUtil.setUpXml("203.0.113.10",
					"8085", "203.0.113.10", "8888", "203.0.113.10", "8090"));
			}
			// The instance is the InitListener, so the SDK answers with onInitialized on success
			// or onError on failure.
			ECDevice.initial(context, getInstance());
			postConnectNotify();
		} else {
			Log.i(TAG,
					"ECDevice.initial 已经初始化过了------------------");
			// If the SDK is already initialized, setup is skipped and the code goes straight to
			// login with the newly stored mode.
			getInstance().onInitialized();
		}
	}

	public static ECChatManager getECChatManager() {
		ECChatManager ecChatMsg = ECDevice.getECChatManager();
		return ecChatMsg;
	}

	public static ECDeskManager getECDeskManager() {
		return ECDevice.getECDeskManager();
	}

	@Override
	public void onInitialized() {
		Log.i(TAG, "ECDevice onInitialized ================================");
		// Old params are reused only while they still hold values; onLogout empties and nulls
		// them, which forces a fresh create here.
		if (mInitParams == null || mInitParams.getInitParams() == null
				|| mInitParams.getInitParams().isEmpty()) {
			mInitParams = ECInitParams.createParams();
		}
		mInitParams.reset();
		mInitParams.setUserid(GlobalVar.UserInfo.member_id);
		mInitParams.setAppKey(HttpAddress.APPKEY);
		mInitParams.setToken(HttpAddress.APPTOKEN);
		mInitParams.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		mInitParams.setMode(getInstance().mMode);
		// Connection events come back to this helper, and incoming chat goes to IMChattingHelper's
		// instance.
		mInitParams.setOnDeviceConnectListener(this);
		mInitParams.setOnChatReceiveListener(IMChattingHelper.getInstance());

		debug("开始登录---------------------------------");
		// If validation fails, no login is sent, so no connection callback follows and mConnect
		// keeps its current value.
		if (!mInitParams.validate()) {
			debug("login params validate error");
			return;
		}
		ECDevice.login(mInitParams);
	}

	/**
	 * 初始化失败时释放SDK
	 */
	@Override
	public void onError(Exception exception) {
		// Releases the SDK when initialization fails; mConnect is not changed and stays
		// CONNECTING.
		ECDevice.unInitial();
	}

	void debug(String msg) {
		Log.i(TAG, "YunSDKCoreHelper-->" + msg);
	}

	@Override
	public void onConnect() {
		debug(" onConnect");
	}

	@Override
	public void onDisconnect(ECError error) {
		debug(" onDisconnect");
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			// Message 100 is sent only for a user flagged as logged in, and only when a handler
			// was given.
			if (GlobalVar.UserInfo.isLoginFlag && mmHandler != null) {
				mmHandler.sendEmptyMessage(100);
			}
			try {
				// Sets the member name as the SDK nickname. When that returns code 200, it reads
				// the profile back by member_name and logs it if that also returns 200.
				PersonInfo personInfo = new PersonInfo();
				personInfo.setBirth("");
				personInfo.setNickName(GlobalVar.UserInfo.member_name);
				personInfo.setSex(null);
				personInfo.setSign("");
				ECDevice.setPersonInfo(personInfo,
						new ECDevice.OnSetPersonInfoListener() {
							@Override
							public void onSetPersonInfoComplete(ECError ecError,
									int version) {
								if (200 == ecError.errorCode) {
									LogUtils.erroLog("ecError----success---",
											"" + ecError.errorCode);
									ECDevice.getPersonInfo(
											GlobalVar.UserInfo.member_name,
											new ECDevice.OnGetPersonInfoListener() {
												@Override
												public void onGetPersonInfoComplete(
														ECError ecError,
														PersonInfo personInfo) {
													if (ecError.errorCode == 200
															&& personInfo != null) {
														LogUtils.erroLog(
																"ecError----get---",
																"" + ecError.errorCode);
														LogUtils.erroLog(
																"personInfo-------",
																"" + personInfo.getNickName());
													}
												}
											});
								}
							}
						});
			} catch (Exception e) {
				// Exceptions from the profile calls are printed and not thrown, so the state
				// update below still runs.
				e.printStackTrace();
			}

		} else {
			// Every state except success, including CONNECTING, clears Login_util.isRongLian.
			Login_util.isRongLian = false;
			// A failure stores the state and notifies HomeActivity before returning early.
			if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
				// 175004: 帐号在其他设备上登录
				if (error.errorCode == 175004) {
					ImHelpers.mKickOff = true;
					logOutFlag = true;
					Intent logoutIntent = new Intent(mContext,
							DialogActivity.class);
					// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
					// that is not an Activity.
					logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					logoutIntent.putExtra("titleStr", "安全提示");
					logoutIntent.putExtra("sureBtnStr", "知道了");
					logoutIntent
							.putExtra("noticeStri",
									"您的帐号在其他设备上登录，如果这不是你的操作，您的密码已经泄露，请及时修改密码，谢谢。");
					mContext.startActivity(logoutIntent);
					debug("帐号异地登录");
				} else {
					// Other failures clear imReturnFlags and send message 101, but only for a
					// logged-in user with a handler.
					if (GlobalVar.UserInfo.isLoginFlag && mmHandler != null) {
						Login_util.imReturnFlags = false;
						mmHandler.sendEmptyMessage(101);
					}
					debug("连接状态失败");
				}
				// Each failure's error code is passed to HttpHelpers.writeBmobInfo with this class
				// as the source tag.
				HttpHelpers.writeBmobInfo(mContext, error.errorCode + "",
						"yunsdkcoreHelper");
				getInstance().mConnect = state;
				postConnectNotify();
				return;
			}
		}
		// Success, and states that are not CONNECT_FAILED such as CONNECTING, reach this point.
		getInstance().mConnect = state;
		postConnectNotify();
	}

	private static void postConnectNotify() {
		// Only a HomeActivity context gets the state; for any other context the change is not
		// reported.
		if (getInstance().mContext instanceof HomeActivity) {
			((HomeActivity) getInstance().mContext)
					.onNetWorkNotify(getConnectState());
		}
	}

	/**
	 * release resets the kick-off flag first. Exceptions from the SDK logout are caught and
	 * dropped, and the result arrives later in onLogout.
	 */
	public void logout() {
		try {
			YunSDKCoreHelper.release();
			ECDevice.logout(YunSDKCoreHelper.getInstance());
		} catch (Exception e) {
		}
	}

	public static void release() {
		ImHelpers.mKickOff = false;
	}

	@Override
	public void onLogout() {
		debug("onLogout");
		// Marks the connection as failed, then empties and drops the params so the next
		// onInitialized builds new ones.
		getInstance().mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
		if (mInitParams != null && mInitParams.getInitParams() != null) {
			mInitParams.getInitParams().clear();
		}
		mInitParams = null;
	}

	public static ECDevice.ECConnectState getConnectState() {
		return getInstance().mConnect;
	}

}
