/*
 * Second registration step: it takes the phone number and the registration details from the
 * launching Intent, shows the number, and starts a 60-second countdown that locks the resend
 * button. When the user submits, the typed code is posted to the phone-check endpoint. A "0" reply
 * there yields a "pass" value, which is then posted with the other details to the register
 * endpoint. The code picks one of two register callbacks by whether company_pass is empty. A join
 * ends on JoinCompanySuccessActivity plus an exit broadcast, and a create sets the static
 * isregister flag and hands over to Login_util.
 */
package cn.com.pelrovio.projectk.act.init;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证注册的页面
 */
public class PhoneVerificationCodeActivity extends BaseAboutRegisterActivity implements View.OnClickListener{

	private ImageButton ib_back;
	private Button btn_submit;
	private ClearEditText edit_phone;
	/**
	 * Created and started in initView, restarted after a successful resend, and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	private Button btn_send_code;
 	/**
 	 * The empty defaults are overwritten in onCreate, and getStringExtra returns null for any
 	 * extra the Intent lacks.
 	 */
 	private String phoneNum = "";
 	private String name="";
 	private String company_name="";
 	private TextView txt_phone_num;
 	private String sex="";
 	private String password="";
 	/**
 	 * When this is non-empty, the join branch of the register request runs; when it is empty or
 	 * null, the create branch runs.
 	 */
 	private String company_pass="";
 	/**
 	 * Static, so it outlives this activity instance; it is set true only after a create-branch
 	 * registration returns code "0" and is never reset here.
 	 */
 	public static boolean isregister = false;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification_code);
		// The bare number is sent as "mobile" in every request, while the "+86 " prefix is added
		// only for display.
		phoneNum = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("member_name");
		company_name = getIntent().getStringExtra("company_name");
		sex = getIntent().getStringExtra("sex");
		password = getIntent().getStringExtra("password");
		company_pass = getIntent().getStringExtra("company_pass");

		// initView must run first because registerListener attaches to the views it finds.
		initView();
		registerListener();
	}
 
	private void registerListener() {
		ib_back.setOnClickListener(this);
		btn_send_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_phone_num = (TextView) findViewById(R.id.txt_phone_num);
		txt_phone_num.setText("+86 "+phoneNum);
		edit_phone = (ClearEditText) findViewById(R.id.edit_phone);
		btn_send_code = (Button) findViewById(R.id.btn_send_code);
		
		// 6 * 10 * 1000 = 60000 ms in total, with a tick every 1000 ms.
		time = new TimeCount(6 * 10 * 1000, 1000);// 构造CountDownTimer对象
		// Started at creation, so the resend button is locked for the first minute on this screen.
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick/onFinish calls from touching the button after the
		// activity is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_send_code:
			sendCodeAgain();
			break;
		case R.id.btn_submit:
			submintRegistRequst();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 验证注册码执行注册申请
	 */
	private void submintRegistRequst() {
		final String code = edit_phone.getEditableText().toString();
		// Only emptiness is checked; any non-empty text is sent as the code.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(PhoneVerificationCodeActivity.this, "请输入验证码",
					Toast.LENGTH_LONG).show();

		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobile", phoneNum);
			map.put("code", code);// 发送的验证码

			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.CHECK_PHONE;
			// Shown once before the chain of requests, and hidden on each error branch below.
			ProgressDialogUtils.showProgress(
					getResources().getString(com.chad.library.R.string.loading), this);
			HttpHelpers.xutilsPostRequest(this, httpHelperBean,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JSONObject jsonObject = new JSONObject(result);
								// This local shadows the typed code; the reply's "code" of "0"
								// means success, and any other value goes to ShowServiceMessage.
								String code = jsonObject.getString("code");
								
								if ("0".equals(code)) {
									JSONObject data = jsonObject.getJSONObject("data");
									// The pass returned by verification is forwarded in the
									// register request below.
									String pass = data.getString("pass");
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("company_name", company_name);//公司名称
									map.put("member_name", name);
									map.put("sex", sex);
									map.put("password", password);
									map.put("pass", pass);//成功验证后返回的pass
									map.put("mobile", phoneNum);
									// TextUtils.isEmpty already counts null as empty, so a
									// non-empty company_pass is what selects the join request.
									if (!TextUtils.isEmpty(company_pass) && company_pass!=null) {
										// Only the join request carries company_pass.
										map.put("company_pass", company_pass);
										HttpHelperBean httpHelperBean = new HttpHelperBean();
										httpHelperBean.params = map;
										httpHelperBean.url = HttpAddress.SUBMIT_REGISTER;
										// Nested in the verification callback, so registration is
										// sent only after the code is accepted and pass is known.
										HttpHelpers.xutilsPostRequest(PhoneVerificationCodeActivity.this, httpHelperBean, new RequestCallBack<String>() {
											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												try {
													String result = responseInfo.result;
													JSONObject jsonObject = new JSONObject(result);
													String code = jsonObject.getString("code");
													if ("0".equals(code)) {
														Intent intent = new Intent(
																PhoneVerificationCodeActivity.this,
																JoinCompanySuccessActivity.class);
														intent.putExtra("company_name",
																company_name);
														intent.putExtra("mobile",
																phoneNum);
														intent.putExtra("password",
																password);
														startActivity(intent);
														
														// Sends the "net.loonggg.exit" action through
														// BroadcastUtils with no extra data.
														BroadcastUtils.sendBrodcast(PhoneVerificationCodeActivity.this, "net.loonggg.exit", null);
														ProgressDialogUtils.hideProgress();
														
													} else {
														ShowServiceMessage.Show(
																PhoneVerificationCodeActivity.this,
																code);
														ProgressDialogUtils.hideProgress();
													}
													
												} catch (Exception e) {
													ProgressDialogUtils.hideProgress();
													Toast.makeText(PhoneVerificationCodeActivity.this,R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
												}
											}
											@Override
											public void onFailure(HttpException error,
													String msg) {
												ProgressDialogUtils.hideProgress();
												Toast.makeText(PhoneVerificationCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
											} 
										});
										
									} else {
										// Create path: the same map, but without company_pass.
										HttpHelperBean httpHelperBean = new HttpHelperBean();
										httpHelperBean.params = map;
										httpHelperBean.url = HttpAddress.SUBMIT_REGISTER;
										HttpHelpers.xutilsPostRequest(PhoneVerificationCodeActivity.this, httpHelperBean, new RequestCallBack<String>() {
											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												try {
													String result = responseInfo.result;
													JSONObject jsonObject = new JSONObject(result);
													
													String code = jsonObject.getString("code");
													if ("0".equals(code)) {

														// Set before "data" is parsed, so it stays true even
														// if the reads below throw.
														isregister = true;
														JSONObject jsonObject2 = jsonObject
																.getJSONObject("data");
														String company_id = jsonObject2
																.getString("company_id");
														// member_id and invite_code are read and discarded,
														// but getString throws if either is missing, which
														// sends control to the catch and the busy toast.
														jsonObject2.getString("member_id");
														jsonObject2.getString("invite_code");
														
														// Logs in with the phone, the password and the new
														// company_id; this branch does not call hideProgress
														// itself.
														Login_util.getInstance()
														.login(phoneNum, password,
																company_id,PhoneVerificationCodeActivity.this,true);
														
													} else {
														ProgressDialogUtils
																.hideProgress();
														ShowServiceMessage.Show(
																PhoneVerificationCodeActivity.this,
																code);
													}
													
												} catch (Exception e) {
													ProgressDialogUtils.hideProgress();
													Toast.makeText(PhoneVerificationCodeActivity.this,R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
												}
											}
											@Override
											public void onFailure(HttpException error,
													String msg) {
												ProgressDialogUtils.hideProgress();
												Toast.makeText(PhoneVerificationCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
											} 
										});
										
									}
								} else {
									// Verification rejected: the server's code is shown and no
									// register request is sent.
									ProgressDialogUtils.hideProgress();
									ShowServiceMessage.Show(
											PhoneVerificationCodeActivity.this,
											code);
								}
							} catch (Exception e) {
								ProgressDialogUtils.hideProgress();
								Toast.makeText(PhoneVerificationCodeActivity.this,R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtils.hideProgress();
							Toast.makeText(PhoneVerificationCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
						}
					});
		}
		
	}

	/**
	 * 再次发送验证码
	 */
	private void sendCodeAgain() {
		// No progress dialog is shown for this request.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phoneNum);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.SEND_CODE_REGISTER;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								// The countdown restarts only after the server confirms the send,
								// locking the button again.
								time.start();
								Toast.makeText(PhoneVerificationCodeActivity.this, "发送验证码成功，请注意查收", Toast.LENGTH_LONG).show();
							} else {
								ShowServiceMessage.Show(
										PhoneVerificationCodeActivity.this,
										code);
							}
						} catch (Exception e) {
							Toast.makeText(PhoneVerificationCodeActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(PhoneVerificationCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the green pressed selector and the plain label once the minute is over.
			setBtnCodeStatus(true, R.drawable.green_circle_p_selector, getResources()
					.getColor(R.color.green_txt_p_selector));
			btn_send_code.setClickable(true);
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Locks the button on every tick by clickability alone; setEnabled is changed only in
			// setBtnCodeStatus.
			btn_send_code.setClickable(false);
			btn_send_code.setTextColor(getResources().getColor(
					R.color.green_txt_selector));
			btn_send_code
					.setBackgroundResource(R.drawable.green_circle_selector);
			// The integer division truncates, so 59400 ms left shows "(59)重新发送".
			btn_send_code.setText("(" + millisUntilFinished / 1000 + ")重新发送");
		}
	}
	  
	/**
	 * Sets the enabled state, background, label and text colour together; the label is always the
	 * one without a count.
	 */
	private void setBtnCodeStatus(boolean clickable, int bgId, int textColor){
		btn_send_code.setEnabled(clickable);
		btn_send_code.setBackgroundResource(bgId);
		btn_send_code.setText("重新发送");
		btn_send_code.setTextColor(textColor);
	}
}
