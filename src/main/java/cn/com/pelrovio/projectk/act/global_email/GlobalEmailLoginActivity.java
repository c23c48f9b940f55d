/*
 * Collects an account and password, checks that neither is empty, then posts them with the stored
 * token in an encrypted request and acts on the JSON code that comes back. Code 0 opens the
 * success screen with the credentials as extras, posts "Success" on EventBus so the home screen
 * closes, and finishes this screen. Any other code shows a message looked up by name among the
 * string resources. The notice area starts hidden unless the launching intent sets psw_wrong.
 */
package cn.com.pelrovio.projectk.act.global_email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalEmailLoginActivity extends BaseActivity {
	EditText	global_email_name_et, global_email_password_et;
	Button		global_email_login_bt;
	RelativeLayout global_email_notice_rl;
	TextView global_email_notice_tv;
	/**
	 * Read from the psw_wrong intent extra; it is false when the extra is absent.
	 */
	boolean psw_wrong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_global_email_login);
		super.onCreate(savedInstanceState);
		ActivityManager2.getInstant2().saveActivity(this);
		psw_wrong = getIntent().getBooleanExtra("psw_wrong",false);//密码错误的提示只在密码或者帐号错误时出现，其他情况不出现
		initTitle();
		initView();
	}

	private void initView() {
		global_email_name_et = (EditText) findViewById(R.id.global_email_name_et);
		global_email_password_et = (EditText) findViewById(R.id.global_email_password_et);
		global_email_login_bt = (Button) findViewById(R.id.global_email_login_bt);
		global_email_notice_rl = (RelativeLayout) findViewById(R.id.global_email_notice_rl);
		global_email_notice_tv = (TextView) findViewById(R.id.global_email_notice_tv);
		if(psw_wrong){
			global_email_notice_rl.setVisibility(View.VISIBLE);
			global_email_notice_tv.setText("你的帐号或者密码错误");
		}else{
			global_email_notice_rl.setVisibility(View.GONE);
		}
		global_email_login_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, account first, so with both fields empty only the
				// account message shows; login() runs only when both fields pass
				// Utils.StringIsNull.
				if(Utils.StringIsNull(global_email_name_et.getText().toString())){
					global_email_notice_rl.setVisibility(View.VISIBLE);
					global_email_notice_tv.setText("帐号格式错误");
				}else if(Utils.StringIsNull(global_email_password_et.getText().toString())){
					global_email_notice_rl.setVisibility(View.VISIBLE);
					global_email_notice_tv.setText("密码不能为空");
				}else{
					login();
				}
				
			}
		});
	}

	protected void login() {
		// The dialog cannot be cancelled by the user; the callback hides it first, whatever the
		// outcome.
		ProgressDialogUtils.showProgress("正在登录...", false, GlobalEmailLoginActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The server request carries the saved login token from Login_util along with the typed
		// account and password.
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("account", global_email_name_et.getText().toString());
		params.put("password", global_email_password_et.getText().toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GLOBAL_EMAIL_CHECK;
		HttpHelpers.aqueryPostRequestEncrypt(GlobalEmailLoginActivity.this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// A null result leaves the screen as it was, apart from the hidden dialog.
				if (result != null) {
					System.out.println(HttpAddress.WEIYOU_ACCOUNT_ADD + ":" + result);
					try {
						JSONObject object = new JSONObject(result);
						// The code is compared as text, so only an integer 0 counts as success; a
						// missing or non-integer code throws JSONException and reaches the catch.
						if("0".equals(object.getInt("code") + "")){
							Intent intent = new Intent(getActivity(),GlobalEmailLoginSuccessActivity.class);
							intent.putExtra("name", global_email_name_et.getText().toString());
							intent.putExtra("password", global_email_password_et.getText().toString());
							startActivity(intent);
							// Tells the home screen, which listens on EventBus, to finish so it
							// does not stay beneath the success screen.
							EventBus.getDefault().post("Success");
							finish();
						}else{
							global_email_notice_rl.setVisibility(View.VISIBLE);
							// Maps the server code to a string resource named error_<code>; for
							// example, code 3 reads the resource error_3.
							int id = getResources().getIdentifier("error_" + object.getInt("code"), "string", getPackageName());
							global_email_notice_tv.setText(GlobalEmailLoginActivity.this.getString(id));
						}
					} catch (JSONException e) {
						ProgressDialogUtils.hideProgress();
						e.printStackTrace();
						global_email_notice_rl.setVisibility(View.VISIBLE);
						global_email_notice_tv.setText("登录失败，请稍后重试");
					}
				}
			}
		});

	}

	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("登录邮箱");
	}
}
