/*
 * Lets the user enter an email address and password, check them, and bind them through the
 * account-add endpoint with mail_type fixed at -1. Each field is edited on an InputTextActivity
 * screen, and onActivityResult writes the returned text into the matching TextView. The incoming
 * bind_code extra decides whether binding is allowed: 0 only shows a toast. The back arrow, the
 * back key, "later" and a successful bind all set BIND_SUCCESS_CODE, so that result code alone
 * does not tell the caller whether a bind happened.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.InputTextActivity;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterButton;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

/**
 *	绑定企业邮箱
 */
public class BindEntEmailActivity extends Activity implements View.OnClickListener {
	private static final int INPUT_ACCOUNT_CODE = 10;
	/**
	 * Result code set on every exit path of this screen: back arrow, back key, "later" and a
	 * successful bind.
	 */
	public static final int BIND_SUCCESS_CODE = 12315;
	private TextView mail_account;
	private TextView mail_password;
	
	private LinearLayout ll_email_account;
	
	private LinearLayout ll_email_password;
	
	private RelativeLayout rl_back;
	
	private TextView tv_title;
	
	private DrawableCenterButton bindLater;
	
	private DrawableCenterButton bindNow;
	
	private SharedPreferences mSp;
	
	/**
	 * Copied from the "bind_code" intent extra, which defaults to 2 when absent; only the value 0
	 * blocks the bind button.
	 */
	private int bindCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSp = getSharedPreferences("BIND_EMAIL", Activity.MODE_PRIVATE);
		setContentView(R.layout.bind_email);
		mail_account = (TextView) findViewById(R.id.mail_account);
		mail_password = (TextView) findViewById(R.id.mail_password);
		rl_back = (RelativeLayout) findViewById(R.id.btn_title_left);
		rl_back.setBackgroundResource(R.drawable.pub_back);
		tv_title = (TextView) findViewById(R.id.title_txt_title);
		ll_email_account = (LinearLayout) findViewById(R.id.ll_email_account);
		ll_email_password = (LinearLayout) findViewById(R.id.ll_email_password);
		tv_title.setText("添加邮箱");
		bindCode = getIntent().getIntExtra("bind_code", 2);
		bindLater = (DrawableCenterButton) findViewById(R.id.bind_later);
		bindNow = (DrawableCenterButton) findViewById(R.id.bind_now);
		ll_email_account.setOnClickListener(this);
		ll_email_password.setOnClickListener(this);
		bindLater.setOnClickListener(this);
		bindNow.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Leaving without binding still reports BIND_SUCCESS_CODE, the same result as a finished
		// bind.
		case R.id.btn_title_left:
			setResult(BIND_SUCCESS_CODE);
			finish();
			break;
		case R.id.ll_email_account:
			Intent accountIntent = new Intent(BindEntEmailActivity.this, InputTextActivity.class);
			// Request code 100 is the one onActivityResult checks to route the returned text into
			// the account field.
			startActivityForResult(accountIntent, 100);
			break;
		case R.id.ll_email_password:
			Intent passwordIntent = new Intent(BindEntEmailActivity.this, InputTextActivity.class);
			passwordIntent.putExtra("password", "password");
			// Request code 200 has no case of its own; onActivityResult sends any non-100 result
			// to the password field.
			startActivityForResult(passwordIntent, 200);
			break;
		case R.id.bind_later:
			setResult(BIND_SUCCESS_CODE);
			finish();
			break;
		case R.id.bind_now: 
			// Example: a caller that passes bind_code 0 gets the toast and no request; with no
			// extra (default 2) or any other value, bindEmail runs.
			if(bindCode == 0){
				Toast.makeText(this, "您当前使用的版本不支持绑定第三方邮箱", Toast.LENGTH_SHORT).show();
			}else{
				bindEmail();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends nothing unless checkValue passes. The progress dialog is shown before the POST and
	 * hidden in both callbacks, so it never stays up after a reply or a failure.
	 */
	private void bindEmail() {
		if (checkValue()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			// Always -1 here, whereas EmailAccountAddActivity sends the provider type picked on
			// the chooser screen.
			params.put("mail_type", -1);
			params.put("email", mail_account.getText().toString());
			params.put("password", mail_password.getText().toString());
			ProgressDialogUtils.showProgress("正在绑定...", this);
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_ADD;
			HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.hideProgress();
					String result = responseInfo.result;
					System.out.println("绑定企业邮箱:" + result);
					// HttpHelpers sets errorCode from the answer's code; anything but 0 is no bind.
					if (httpHelperBean.errorCode != 0) {
						ShowServiceMessage.Show(BindEntEmailActivity.this, "" + httpHelperBean.errorCode);
						return;
					}
					Toast.makeText(BindEntEmailActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
					setResult(BIND_SUCCESS_CODE);
					// Only a reply whose errorCode is 0 reaches this point and closes the screen.
					finish();
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					ProgressDialogUtils.hideProgress();
					// On a transport failure the screen stays open with the typed values kept, so
					// the user can press bind again.
					Toast.makeText(BindEntEmailActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Checks the address format first and the password second, and only the first failure is
	 * shown; an empty address fails the format check before the password is looked at.
	 */
	private boolean checkValue() {
		boolean checkPass = false;
		boolean email = Utils.isEmail(mail_account.getText().toString());
		if (!email) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mail_password.getText().toString())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			checkPass = true;
		}
		return checkPass;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Cancelled screens, or a RESULT_OK with empty text, leave the current field value
			// unchanged.
			if (resultCode == RESULT_OK) {
				// The edited text comes back as the serializable extra "et_value".
				String value = (String) data.getSerializableExtra("et_value");
				if(!TextUtils.isEmpty(value)) {
					if (requestCode == 100) {
						mail_account.setText(value);
					} else { 
						mail_password.setText(value);
					}
				}
			}
		} 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.setResult(BIND_SUCCESS_CODE);
		finish();
	}
}
