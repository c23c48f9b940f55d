/*
 * Checks an SMS code during login: it shows a masked phone number, runs a 120-second resend
 * countdown and posts the typed code to the server. Login details arrive as intent extras in
 * onCreate and are passed to Login_util only once the server accepts the code. A java.util.Timer
 * drives the countdown, and each tick posts button updates to the UI thread. The tick task,
 * startCountDown, stopCountDown and onDestroy share mTimer, getCodeTime and the activity's
 * monitor. Resend requests restart the countdown, and a network or parse failure drops back to the
 * enabled resend button.
 */
package cn.com.pelrovio.projectk.act.init;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyInputCodeActivity extends BaseActivity2 implements
		OnClickListener {

	@Bind(R.id.re_title_left)
	RelativeLayout re_title_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.re_title_right)
	RelativeLayout re_title_right;
	/**
	 * 输入验证码
	 * */
	TextView find_psw_input_code_name_tv;
	ClearEditText find_psw_input_code_ce;
	Button find_psw_input_code_send_again_bt, find_psw_input_code_next_bt;

	/**
	 * Seconds left before resend is enabled. Each tick lowers it by one, and it goes back to 120
	 * when the count reaches zero or the countdown is stopped.
	 */
	private int getCodeTime = 120;
	/**
	 * Current timer. Each tick task compares it with the timer it was scheduled on, so replacing
	 * or nulling this field silences older tasks.
	 */
	private Timer mTimer;
	/**
	 * These extras are only handed to Login_util.verifyLogin after a successful check, except
	 * phone, which is also shown masked.
	 */
	String str, un, pw, phone, company_id;
	boolean isSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_verify_input_code);

		ButterKnife.bind(this);

		str = getIntent().getStringExtra("str");
		un = getIntent().getStringExtra("un");
		pw = getIntent().getStringExtra("pw");
		phone = getIntent().getStringExtra("phone_number");
		isSave = getIntent().getBooleanExtra("isSave", false);
		company_id = getIntent().getStringExtra("company_id");
		// tmp_token is sent in both the resend and check requests. A missing extra leaves null
		// here, replacing the field's empty default.
		tmp_token = getIntent().getStringExtra("tmp_token");

		ActivityManager.getInstant().saveActivity(this);

		initTitle();

		initView();
	}

	@Override
	protected void onDestroy() {
		// Uses the same lock as the tick task, so a tick already in progress finishes before the
		// timer is cancelled.
		synchronized (this) {
			if (mTimer != null) {
				mTimer.cancel();
			}
		}
		super.onDestroy();
	}

	String tmp_token = "";

	private void initView() {

		find_psw_input_code_name_tv = (TextView) findViewById(R.id.find_psw_input_code_name_tv);
		find_psw_input_code_ce = (ClearEditText) findViewById(R.id.find_psw_input_code_ce);
		find_psw_input_code_send_again_bt = (Button) findViewById(R.id.find_psw_input_code_send_again_bt);
		find_psw_input_code_next_bt = (Button) findViewById(R.id.find_psw_input_code_next_bt);

		// phone must be non-null and at least three characters long or substring throws; for
		// example 13812345678 is shown as "+ 86 138******78".
		find_psw_input_code_name_tv.setText("+ 86 " + phone.substring(0, 3)
				+ "******"
				+ phone.substring(phone.length() - 2, phone.length()));
		find_psw_input_code_name_tv.setTypeface(Typeface.MONOSPACE);

		// initTitle already started a countdown, and this call cancels that timer, so only one
		// keeps ticking.
		startCountDown();

		find_psw_input_code_next_bt.setOnClickListener(this);
		// Only the next button is routed to onClick; the right side of the title bar is hidden.
		re_title_right.setVisibility(View.GONE);
	}

	private void initTitle() {
		re_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title.setText("填写验证码");

		startCountDown();

	}

	/**
	 * 开启到获取验证码倒计时
	 * */
	private synchronized void startCountDown() {
		// Cancelling stops the old timer's future runs. A run already waiting on the lock is
		// stopped by the identity check inside the task.
		if (mTimer != null) {
			mTimer.cancel();
		}
		final Timer timer = new Timer();
		mTimer = timer;
		TimerTask mTimerTask = new TimerTask() {
			public void run() {
				synchronized (LoginVerifyInputCodeActivity.this) {
				// A task from a replaced or stopped timer exits here without touching the count or
				// the button.
				if (mTimer != timer) {
					return;
				}
				getCodeTime--;
				// Copied for the UI runnable, because getCodeTime may be reset to 120 before that
				// runnable runs.
				final int time = getCodeTime;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 禁止点击
						find_psw_input_code_send_again_bt
								.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_gray);
						find_psw_input_code_send_again_bt
								.setTextColor(getResources().getColor(
										R.color.list_time));
						find_psw_input_code_send_again_bt.setPadding(10, 0, 10,
								0);
						find_psw_input_code_send_again_bt
								.setText("(" + time + ")重新发送");
						find_psw_input_code_send_again_bt.setClickable(false);
					}
				});

				// With no initial delay and a 1000 ms period, the first tick shows 119 at once and
				// the 120th tick shows 0. This block is then posted after that tick's disabled
				// update, so the enabled green button is what remains.
				if (getCodeTime <= 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 监听点击
							find_psw_input_code_send_again_bt
									.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_green);
							find_psw_input_code_send_again_bt.setText("重新发送");
							find_psw_input_code_send_again_bt.setPadding(40, 0,
									40, 0);
							find_psw_input_code_send_again_bt
									.setTextColor(getResources().getColor(
											R.color.state_green_color_bt));
							find_psw_input_code_send_again_bt
									.setClickable(true);
							find_psw_input_code_send_again_bt
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											stopCountDown();
											getCodeFromServer();
										}
									});
						}
					});
					// Only this timer is cancelled; mTimer still points to it, which keeps it
					// non-null for stopCountDown when the retry listener calls it.
					timer.cancel();
					getCodeTime = 120;
				}
				}
			}
		};

		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Needs a non-null mTimer, as left by any earlier startCountDown. It changes the button
	 * directly, so it must run on the UI thread.
	 */
	private synchronized void stopCountDown() {
		mTimer.cancel();
		mTimer = null;
		getCodeTime = 120;
		// 监听点击
		find_psw_input_code_send_again_bt
				.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_green);
		find_psw_input_code_send_again_bt.setText("重新发送");
		find_psw_input_code_send_again_bt.setPadding(40, 0, 40, 0);
		find_psw_input_code_send_again_bt.setClickable(true);
		find_psw_input_code_send_again_bt
				.setTextColor(getResources().getColor(
						R.color.state_green_color_bt));
		// This retry listener restarts the countdown, and getCodeFromServer then restarts it once
		// more, replacing that timer.
		find_psw_input_code_send_again_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startCountDown();
				getCodeFromServer();
			}
		});
	}

	/**
	 * The countdown is restarted before sending so the button stays disabled while the request is
	 * pending; the resend request carries only tmp_token.
	 */
	private void getCodeFromServer() {
		startCountDown();
		ProgressDialogUtils.showProgress("正在获取验证码...", true,
				LoginVerifyInputCodeActivity.this);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("tmp_token", tmp_token);

		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEND_CODE;
		HttpHelpers.xutilsPostRequest(LoginVerifyInputCodeActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						final String result = responseInfo.result;
						System.out.println(responseInfo.result);
						// Only code 12200 gets a message. Any other parsed code leaves the
						// countdown running, and an empty body does nothing beyond hiding the
						// dialog.
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								if ("12200".equals(code)) {
									Toast.makeText(
											LoginVerifyInputCodeActivity.this,
											"短信发送频率过快，请稍后再试",
											Toast.LENGTH_SHORT).show();
								} 
							} catch (JSONException e) {
								// A body that cannot be parsed, or that has no code key,
								// re-enables resend at once.
								stopCountDown();
								e.printStackTrace();
								Toast.makeText(LoginVerifyInputCodeActivity.this,
										"获取验证码失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopCountDown();
						ProgressDialogUtils.hideProgress();
						Toast.makeText(LoginVerifyInputCodeActivity.this,
								"获取验证码失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_psw_input_code_next_bt:
			// Only an empty field is rejected; input of spaces alone passes and is trimmed to an
			// empty code in verifyCode.
			if (TextUtils.isEmpty(find_psw_input_code_ce.getText().toString())) {
				Toast.makeText(LoginVerifyInputCodeActivity.this, "请输入正确的验证码",
						Toast.LENGTH_SHORT).show();
			} else {
				verifyCode();
			}
			break;
		}

	}

	/**
	 * 验证码验证
	 * */
	private void verifyCode() {
		ProgressDialogUtils.showProgress("验证中...", true,
				LoginVerifyInputCodeActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("tmp_token", tmp_token);
		params.put("code", find_psw_input_code_ce.getText().toString().trim());

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.url = HttpAddress.CHECK_CODE;
		httpHelperBean.params = params;
		HttpHelpers.xutilsPostRequest(LoginVerifyInputCodeActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						final String result = responseInfo.result;

						if (!TextUtils.isEmpty(result)) {

							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								// Code 0 means accepted, and the response must then hold
								// data.token, otherwise getJSONObject or getString throws into the
								// catch below.
								if (!TextUtils.isEmpty(code)) {
									if ("0".equals(code)) {
										Toast.makeText(
												LoginVerifyInputCodeActivity.this,
												"验证成功",
												Toast.LENGTH_SHORT).show();

										String token = jsonObject.getJSONObject(
												"data").getString("token");
										// The new token and the login extras go to Login_util,
										// then LoginCheckDeviceActivity is finished through
										// ActivityManager; this activity is not finished here.
										Login_util.getInstance().verifyLogin(
												token, un, pw,
												LoginVerifyInputCodeActivity.this,
												isSave, str, company_id);
										ActivityManager.getInstant().finishActivity(LoginCheckDeviceActivity.class);
									} else {
										Toast.makeText(
												LoginVerifyInputCodeActivity.this,
												"验证失败", Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (JSONException e) {
								// Malformed JSON or a missing code or token field shows the
								// servers-busy message.
								e.printStackTrace();
								Toast.makeText(LoginVerifyInputCodeActivity.this,
										R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(
								LoginVerifyInputCodeActivity.this,
								getResources()
										.getString(
												R.string.network_request_failed_later_try_again),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
