/*
 * Runs the app's sign-in flow. It posts the user's credentials, routes on the server's result
 * code, stores the token as "token~md5(user name)", loads the user's profile, starts data sync and
 * the IM service, then opens HomeActivity. A stored session can also be resumed without a password
 * by checking the saved "UN" and "TOKEN" preferences against each other. Shared state lives on the
 * singleton and in statics: the static LoginToken, mContext (the last Activity or Context handed
 * in), isAlive, isErroFlags, and two handlers, one on the creating thread and one on a private
 * HandlerThread. After the profile is loaded, requestDate hands mHandler to SynchronousDataTool,
 * and messages reaching mHandler (LOGING_IM, LOGING_IM_SUCCES, LOGING_IM_FAIL, 2) drive the rest
 * of the flow.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.SynchronousDataTool;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ChangePwdTo;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;
import cn.push_ali.InitAliPush;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.im.init.GrayServiceMe;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_util
{
	/**
	 * what codes handled by mHandler; LOGING_IM starts the IM service and may open the home
	 * screen, while the other two only update the IM status flags.
	 */
	public static final int		LOGING_IM			= 102;
	public static final int		LOGING_IM_FAIL		= 101;
	public static final int		LOGING_IM_SUCCES	= 100;
	/**
	 * Set to true when cached user info exists, then replaced by the result of
	 * GlobalVar.UserInfo.insertData for the cached or freshly fetched JSON.
	 */
	private boolean				hasUserInfoCake	= false;
	private Context				mContext;
	/**
	 * Lazily created in getInstance and shared by every caller.
	 */
	private static Login_util	instant;
	/**
	 * In-memory copy of the part of the stored "TOKEN" before "~"; while null or "", getToken
	 * reloads it from preferences.
	 */
	public static String		LoginToken		= null;
	/**
	 * When true, result code 10014 skips the device check screen and falls through to the generic
	 * error branch of login.
	 */
	private boolean				noPhone;
	/**
	 * Armed by requestDate so that only the first message 2 after a sync start triggers
	 * loginError; the handler clears it at once.
	 */
	private boolean				isErroFlags		= false;
	/**
	 * When true, a LOGING_IM message still starts the IM service but does not open HomeActivity;
	 * login and loginCan reset it to false.
	 */
	private boolean				isAlive			= false;
	private HandlerThread		mThread;
	private Handler				mThreadHandler;
	private Handler				mMainHandler;
	private boolean				push;
	/**
	 * Set when IM reports success or the home screen opens; the 200-second timeout in requestDate
	 * only reports IM failure while it is still false.
	 */
	public static boolean		imReturnFlags	= false;
	/**
	 * True only after a LOGING_IM_SUCCES message; reset on IM failure and whenever a fresh user
	 * profile is stored.
	 */
	public static boolean		isRongLian		= false;

	/**
	 * Both new Handler() here and the mHandler field initializer bind to the calling thread's
	 * Looper, so the first getInstance call must come from a thread that has one, usually the main
	 * thread, or construction throws.
	 */
	private Login_util()
	{
		mMainHandler = new Handler();
		if (mThread == null || mThreadHandler == null)
		{
			mThread = new HandlerThread("");
			mThread.start();
			mThreadHandler = new Handler(mThread.getLooper());
		}
	}

	/**
	 * Locks on Basic_Util.class so that concurrent first calls still build only one instance.
	 */
	public static Login_util getInstance()
	{
		synchronized (Basic_Util.class)
		{
			if (instant == null)
			{
				instant = new Login_util();
			}
		}
		return instant;
	}

	/**
	 * Posts the encrypted login request and branches on "code". 0 enters the app, 10014 asks for
	 * device verification, 20003 is a wrong password with a remaining-tries count, 10007 means a
	 * company must be chosen, and any other code shows the server message and logs out through
	 * loginError.
	 */
	public void login(final String un, final String pw, final String companyID, final Activity act, final boolean isSave)
	{
		ProgressDialogUtils.showProgress("正在登录...", false, act);
		mContext = act;
		// Cleared so that the LOGING_IM message sent later in this flow goes on to HomeActivity.
		isAlive = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", un.trim());
		params.put("password", pw.trim());
		params.put("company_id", companyID);
		params.put("sn", Basic_Util.getSN(act));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.LOGIN;
		// Recorded before the response arrives, so it holds the untrimmed address even when login
		// fails.
		GlobalVar.USER_EMAIL = un;
		HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>()
		{
			public void callback(String url, String str, AjaxStatus status)
			{
				super.callback(url, str, status);
				// A null body means the request itself failed, so no code can be read.
				if (str == null)
				{
					ProgressDialogUtils.hideProgress();
					Toast.makeText(act, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject(str);
						if (jsonObject.getInt("code") == 0)
						{
							enter2App(jsonObject, un, pw, act, isSave, str, companyID);
						}
						else if (jsonObject.getInt("code") == 10014 && !noPhone)
						{
							// The credentials and raw response travel with the intent so the
							// verification screen can finish the login with the server's
							// tmp_token.
							Intent intent = new Intent();
							JSONObject data = jsonObject.getJSONObject("data");
							String mobile = data.getString("mobile");
							String tempToken = data.getString("tmp_token");
							intent.setClass(act, LoginCheckDeviceActivity.class);
							intent.putExtra("mobile", mobile);
							intent.putExtra("tmp_token", tempToken);
							intent.putExtra("str", str);
							intent.putExtra("un", un);
							intent.putExtra("pw", pw);
							intent.putExtra("isSave", isSave);
							intent.putExtra("company_id", companyID);
							act.startActivity(intent);
							ProgressDialogUtils.hideProgress();
						}
						else if (jsonObject.getInt("code") == 20003)
						{
							SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
							// 清空旧的Token信息
							preferences.edit().putString("TOKEN", "").apply();

							// Example: remain_num "3" shows a dialog saying three more failures
							// lock the account, while "0" or an empty value hides progress and
							// shows the plain message for code 20003.
							String remainNumm = jsonObject.getJSONObject("data").getString("remain_num");
							if (remainNumm != null && !"".equals(remainNumm))
							{
								// A non-numeric count throws NumberFormatException, which lands in
								// the outer Exception handler and is only printed.
								if (Integer.valueOf(remainNumm) > 0)
								{
									ShowServiceMessage.toFindpwdDialog(act, "密码错误，" + remainNumm + "次后账户将被锁定，如忘记密码请联系公司管理员或点击“找回密码”进行重置。");
								}
								else
								{
									ProgressDialogUtils.hideProgress();
									ShowServiceMessage.Show(act, jsonObject.getString("code"));
								}
							}
							else
							{
								ProgressDialogUtils.hideProgress();
								ShowServiceMessage.Show(act, jsonObject.getString("code"));
							}
						}
						else if (jsonObject.getInt("code") == 10007)
						{

							ProgressDialogUtils.hideProgress();
							// No company_id is forwarded, because the chosen company supplies it
							// on the next attempt.
							Intent intent = new Intent(act, CompanyChooseSingleActivity.class);
							intent.putExtra("str", str);
							intent.putExtra("un", un);
							intent.putExtra("pw", pw);
							intent.putExtra("isSave", isSave);
							act.startActivity(intent);

						}
						else
						{
							ProgressDialogUtils.hideProgress();
							ShowServiceMessage.Show(act, jsonObject.getString("code"));
							// The tag "<code>,login" is recorded by loginError before the user is
							// logged out.
							loginError(Login_util.this.mContext, jsonObject.getString("code") + ",login");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						ProgressDialogUtils.hideProgress();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Stores the name and the name list, takes the token from data.token, and saves "TOKEN" as
	 * token plus "~" plus the MD5 of the name. Example: token "abc" for user u saves "abc~"
	 * followed by md5(u). It then loads the profile.
	 */
	private void enter2App(JSONObject jsonObject, final String un, final String pw, final Activity act, final boolean isSave, final String str, final String companyID) throws JSONException
	{

		
		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("UN", un);
		UserPreferenceUtil.getInstance().setNameList(act, un, pw);
		LoginToken = jsonObject.getJSONObject("data").getString("token");
		edit.putString("TOKEN", LoginToken + "~" + Basic_Util.getInstance().MD5_Encryption(un)).apply();
		setUserInfo2GlobalVal(act, un, pw, isSave, str, companyID, true);
	}

	/**
	 * Same storage steps as enter2App, but the token arrives as an argument instead of being read
	 * from a login response.
	 */
	void verifyLogin(String token, final String un, final String pw, final Activity act, final boolean isSave, final String str, final String companyID) throws JSONException
	{

		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("UN", un);
		UserPreferenceUtil.getInstance().setNameList(act, un, pw);
		LoginToken = token;
		edit.putString("TOKEN", LoginToken + "~" + Basic_Util.getInstance().MD5_Encryption(un)).apply();
		setUserInfo2GlobalVal(act, un, pw, isSave, str, companyID, true);
	}

	/**
	 * Resumes a stored session. A missing name or a "TOKEN" without a second "~" part sends the
	 * user to Login. Example: "" splits to [""] and "abc~" splits to ["abc"], both of length 1. A
	 * matching hash reloads the profile from the server with blank credentials.
	 */
	public void login(Activity act)
	{
		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
		String un = preferences.getString("UN", null);
		String[] strs = preferences.getString("TOKEN", "").split("~");
		if (un == null || strs.length == 0 || strs.length == 1)
		{
			act.startActivity(new Intent(act, Login.class));
			act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
			act.finish();
		}
		else
		{
			String md5 = Basic_Util.getInstance().MD5_Encryption(un);
			if (md5.equals(strs[1]))
			{
				setUserInfo2GlobalVal(act, "", "", false, "", "", false);
			}
			else
			{
				// The hash does not match the stored name, but the token part is still cached for
				// getToken before the Login screen opens.
				LoginToken = strs[0];
				act.startActivity(new Intent(act, Login.class));
				act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
				act.finish();
			}
		}
	}

	/**
	 * Same checks as login(Activity), but it skips the server profile request. It loads the cached
	 * profile and sends LOGING_IM directly, falling back to the Login screen when the cache is
	 * missing or is not valid JSON.
	 */
	void loginCan(Activity act)
	{
		isAlive = false;
		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
		String un = preferences.getString("UN", null);
		String[] strs = preferences.getString("TOKEN", "").split("~");
		if (un == null || strs.length == 0 || strs.length == 1)
		{
			act.startActivity(new Intent(act, Login.class));
			act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
			act.finish();
		}
		else
		{
			String md5 = Basic_Util.getInstance().MD5_Encryption(un);
			if (md5.equals(strs[1]))
			{
				mContext = act;
				String jsonStr = UserPreferenceUtil.getInstance().getUserInfo(mContext);
				if (jsonStr != null)
				{
					hasUserInfoCake = true;
					JSONObject jsonobj;
					try
					{
						jsonobj = new JSONObject(jsonStr);
						hasUserInfoCake = GlobalVar.UserInfo.insertData(jsonobj);
						// Processed on mHandler's thread, where LOGING_IM starts IM and, because
						// isAlive was cleared above, opens the home screen if the app is in the
						// foreground.
						mHandler.sendEmptyMessage(LOGING_IM);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						LoginToken = strs[0];
						act.startActivity(new Intent(act, Login.class));
						act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
						act.finish();
					}
				}
				else
				{
					LoginToken = strs[0];
					act.startActivity(new Intent(act, Login.class));
					act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
					act.finish();
				}
			}
			else
			{
				LoginToken = strs[0];
				act.startActivity(new Intent(act, Login.class));
				act.overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
				act.finish();
			}
		}
	}

	/**
	 * Silent variant for non-UI callers. With alive true, IM is restarted from the cached profile
	 * without opening HomeActivity. Invalid stored data only caches the token part and shows
	 * nothing.
	 */
	public void loginCanAlive(Context act, boolean alive)
	{
		isAlive = alive;
		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(act);
		String un = preferences.getString("UN", null);
		String[] strs = preferences.getString("TOKEN", "").split("~");
		if (un != null && strs.length != 0 && strs.length != 1)
		{
			String md5 = Basic_Util.getInstance().MD5_Encryption(un);
			if (md5.equals(strs[1]))
			{
				mContext = act;
				String jsonStr = UserPreferenceUtil.getInstance().getUserInfo(mContext);
				if (jsonStr != null)
				{
					hasUserInfoCake = true;
					JSONObject jsonobj;
					try
					{
						jsonobj = new JSONObject(jsonStr);
						hasUserInfoCake = GlobalVar.UserInfo.insertData(jsonobj);
						mHandler.sendEmptyMessage(LOGING_IM);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					LoginToken = strs[0];
				}
			}
			else
			{
				LoginToken = strs[0];
			}
		}
	}

	/**
	 * Prefers the in-memory token. Otherwise it returns the part of the stored "TOKEN" before "~",
	 * for example "abc" from "abc~hash", or "" when nothing is stored. A stored "" yields "", so
	 * the next call reads preferences again.
	 */
	public String getToken(Context context)
	{
		if (LoginToken == null || LoginToken.equals(""))
		{
			SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(context);
			String token = preferences.getString("TOKEN", null);
			if (token == null)
			{
				return "";
			}
			LoginToken = token.split("~")[0];
		}
		return LoginToken;
	}

	/**
	 * 由服务器校验登录密码（与工资条同一校验登录密码的接口）：密码正确时执行 onRight，错误时提示 wrongMessage，请求失败时提示连接服务器失败
	 */
	public void checkPassword(final Context context, String password, final String wrongMessage, final Runnable onRight)
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", getToken(context));
		params.put("password", password);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.WAGE_VALIDATE;
		HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					// A null body is treated like a connection failure; a body that is not JSON is
					// only printed, with no toast and no callback.
					if (responseInfo.result == null)
					{
						Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
					}
					else if (new JSONObject(responseInfo.result).getInt("code") == 0)
					{
						onRight.run();
					}
					else
					{
						Toast.makeText(context, wrongMessage, Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Ends the session locally, then tells the server. The response is only logged.
	 */
	public void loginOut(final Context context)
	{
		SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(context);
		// Read before the preference is cleared, because getToken may need to reload from that
		// same preference.
		String token = getToken(context);
		// 清空旧的Token信息
		preferences.edit().putString("TOKEN", "").apply();
		LoginToken = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.LOGIN_OUT;
		HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>()
		{
			public void callback(String url, String str, AjaxStatus status)
			{
				LogUtils.infoLog(getClass().getSimpleName(), "loginOut");
			}
		});

	}

	/**
	 * Clears all stored count data through UserPreferenceUtil; setUserInfo2GlobalVal calls this
	 * before forcing a password change.
	 */
	public void clearCountData(final Context context)
	{
		UserPreferenceUtil.getInstance().clearCountData(context);
	}

	/**
	 * Same as above but scoped by the count argument, which is passed through unchanged to
	 * UserPreferenceUtil.
	 */
	void clearCountData(final Context context, String count)
	{
		UserPreferenceUtil.getInstance().clearCountData(context, count);
	}

	/**
	 * Loads the cached profile into GlobalVar first, then fetches a fresh one with the current
	 * token. On code 0 it either forces a password change or stores the profile, resets the member
	 * database and starts the sync. Any parse or runtime error ends in loginError with the tag
	 * "getUserInfo".
	 */
	private void setUserInfo2GlobalVal(final Context context, final String un, final String pw, final boolean isSave, final String str, final String companyID, boolean isUpdate)
	{
		GlobalVar.style_type_dialog = false;
		mContext = context;
		// While isXinFlag is set (see jumpToHomeView), the progress dialogs of this flow are
		// skipped.
		if (!HttpAddress.isXinFlag)
		{
			ProgressDialogUtils.hideProgress();
			ProgressDialogUtils.showProgress("正在获取用户信息...", false, context);
		}
		String jsonStr = UserPreferenceUtil.getInstance().getUserInfo(context);
		if (jsonStr != null)
		{
			hasUserInfoCake = true;
			JSONObject jsonobj;
			try
			{
				jsonobj = new JSONObject(jsonStr);
				GlobalVar.UserInfo.insertData(jsonobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", getInstance().getToken(context));
		params.put("source", HttpAddress.source);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_USERINFO;

		HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Any non-200 status or empty body stops here with a service error, and no retry
				// is made.
				if (responseInfo.result == null || responseInfo.statusCode != 200)
				{
					ProgressDialogUtils.hideProgress();
					Toast.makeText(context, R.string.error_service, Toast.LENGTH_SHORT).show();
				}
				else
				{
					String resultStr = responseInfo.result;
					JSONObject object;
					try
					{
						object = new JSONObject(resultStr);
						if (object.getInt("code") == 0)
						{
							JSONObject jsonobj = object.getJSONObject("data");
							// A value of 1 means a default password is still in use. Stored counts
							// are cleared and the credentials go to the change-password screen so
							// login can be repeated afterwards.
							if (jsonobj.getInt("change_password") == 1)
							{
								ProgressDialogUtils.hideProgress();
								Login_util.getInstance().clearCountData(context);
								Intent intent = new Intent(context, ChangeDefaultPasswordActivity.class);
								intent.putExtra("str", str);
								intent.putExtra("un", un);
								intent.putExtra("pw", pw);
								intent.putExtra("companyID", companyID);
								intent.putExtra("isSave", isSave);
								context.startActivity(intent);
							}
							else
							{
								hasUserInfoCake = GlobalVar.UserInfo.insertData(jsonobj);
								UserPreferenceUtil.getInstance().setUserInfo(context, object.getString("data"));
								// The CRM style and clean key come from the profile just stored by
								// setUserInfo, so this order must not change.
								HttpAddress.CRM_STYLE_TYPE = UserPreferenceUtil.getInstance().getCrmTypeKey(context);
								Log.d("CRM_STYLE_TYPE",""+ HttpAddress.CRM_STYLE_TYPE);
								HttpAddress.keyClean = UserPreferenceUtil.getInstance().getCleanKey(context);
								try
								{
									// Message update times are cleared only when a member database
									// already exists and the stored clean key differs from the
									// current one.
									if (BaseApplication.getInstance().mMemberDbUtils != null && HttpAddress.keyCleanValues != HttpAddress.keyClean)
									{
										AppConfig.clearMessageUpdateTime(context);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								// The member database is opened for the member and company of the
								// profile just inserted, before sync starts in requestDate.
								BaseApplication.getInstance().initMemberDb(GlobalVar.UserInfo.member_id, GlobalVar.UserInfo.company_id);
								isRongLian = false;

								requestDate();
								InitAliPush.getInstance(BaseApplication.getInstance()).bundAccount(GlobalVar.UserInfo.member_id + "");
							}
						}
						else
						{
							try
							{
								// The credentials are handed to ShowServiceMessage together with
								// the error code shown next.
								ChangePwdTo cpt = new ChangePwdTo();
								cpt.str = str;
								cpt.companyID = companyID;
								cpt.isSave = isSave;
								cpt.pw = pw;
								cpt.un = un;
								ShowServiceMessage.returnT(cpt);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							ShowServiceMessage.Show(context, object.getString("code"));
							ProgressDialogUtils.hideProgress();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						loginError(context, "getUserInfo");
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				// On a network failure the Login screen is opened on top, and the progress dialog
				// is left alone.
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(context, Login.class));
			}
		});
	}

	/**
	 * Runs on mMainHandler's thread. It hides progress, shows a toast and logs out through
	 * LogoutUtils; if any of that throws, it tries to open Login directly.
	 */
	private void loginError(final Context context)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ProgressDialogUtils.hideProgress();
					Toast.makeText(context, "获取数据失败,请重新登录", Toast.LENGTH_SHORT).show();
					LogoutUtils.logout(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					try
					{
						context.startActivity(new Intent(context, Login.class));
					}
					catch (Exception er)
					{
						LogUtils.erroLog(getClass().getSimpleName(), er.getLocalizedMessage());
					}
				}
			}
		});

	}

	/**
	 * Same as loginError(Context), but first records whereFromStr through
	 * HttpHelpers.writeBmobInfo.
	 */
	private void loginError(final Context context, final String whereFromStr)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					HttpHelpers.writeBmobInfo(context, whereFromStr, "login_util");
					ProgressDialogUtils.hideProgress();
					Toast.makeText(context, "获取数据失败,请重新登录", Toast.LENGTH_SHORT).show();
					LogoutUtils.logout(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					try
					{
						context.startActivity(new Intent(context, Login.class));
					}
					catch (Exception er)
					{

					}
				}
			}
		});

	}

	/**
	 * Logs msg under the tag "zj"; null messages are dropped.
	 */
	public void debug(String msg)
	{
		if (msg != null)
			Log.i("zj", msg);
	}

	/**
	 * 服务请求数据接口:同步数据
	 */
	private void requestDate()
	{
		// All steps run on mMainHandler's thread, while the progress dialog is shown from the
		// background thread.
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (!HttpAddress.isXinFlag)
						mThreadHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									ProgressDialogUtils.showProgress("正在同步数据...", false, mContext);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});

					// Armed before the sync starts, so an error message 2 sent during the sync is
					// handled exactly once.
					isErroFlags = true;
					SynchronousDataTool.getInstance().requestData(mHandler);
					/*
					 * 超时仍未收到IM返回时,按IM登录失败处理
					 */
					mThreadHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (!imReturnFlags)
								{
									GlobalVar.UserInfo.isLoginFlag = false;
									ProgressDialogUtils.hideProgress();
									mHandler.sendEmptyMessage(LOGING_IM_FAIL);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}, 1000 * 200);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Raises isLoginFlag, which the LOGING_IM_SUCCES message and the sync timeout later clear, and
	 * starts GrayServiceMe from the background thread.
	 */
	private void logingIm(final Context context)
	{
		mThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					/*
					 * 将公有变量，首次和IM服务器通信的标志位设置为TRUE
					 */
					GlobalVar.UserInfo.isLoginFlag = true;
					Intent service = new Intent(context, GrayServiceMe.class);
					context.startService(service);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

	}

	public void setPush(boolean isPush)
	{
		push = isPush;
	}

	// 负责登录成功后的逻辑处理
	public Handler	mHandler	= new Handler(new Handler.Callback()
								{
									public boolean handleMessage(Message msg)
									{
										switch (msg.what)
										{
										case LOGING_IM_SUCCES:
											imReturnFlags = true;
											GlobalVar.UserInfo.isLoginFlag = false;
											isRongLian = true;
											isAlive = false;

											break;
										case LOGING_IM_FAIL:
											isRongLian = false;
											isAlive = false;
											break;
										case LOGING_IM:

											// The IM service is started on every LOGING_IM, even
											// when isAlive suppresses the home jump.
											logingIm(mContext);
											if (!isAlive)
											{
												// The home screen opens only while the app is in the
												// foreground, after 300 ms, on the background thread
												// after TraceUtils is initialised.
												if (Basic_Util.getInstance().isBackGround(mContext) == false)
												{

													mThreadHandler.postDelayed(new Runnable()
													{

														@Override
														public void run()
														{
															TraceUtils.getInstance().init();
															jumpToHomeView();
														}
													}, 300);
												}
											}
											break;
										case 2:
											if (isErroFlags)
											{
												isErroFlags = false;
												ProgressDialogUtils.hideProgress();
												loginError(mContext);
											}
											break;
										default:
											break;
										}
										return true;
									}
								});

	/**
	 * Marks IM as answered so the pending timeout does nothing. It recomputes isXinFlag (true only
	 * for the package "cn.com.xinnetapp.projectk.act" with company_id "1") and opens HomeActivity.
	 */
	private void jumpToHomeView()
	{
		imReturnFlags = true;
		HttpAddress.isXinFlag = "cn.com.xinnetapp.projectk.act".equals(mContext.getPackageName()) && "1".equals(GlobalVar.UserInfo.company_id);
		ProgressDialogUtils.hideProgress();
		Intent intent = new Intent(mContext, HomeActivity.class);
		// mContext is cast to Activity on the next line, so it must be the Activity passed to
		// login or loginCan, or an Activity given to loginCanAlive.
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

}
