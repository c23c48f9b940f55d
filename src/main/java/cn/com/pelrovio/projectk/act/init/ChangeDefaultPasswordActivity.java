/*
 * Lets a user replace a default password. Two masked fields with show/hide toggles are checked
 * against each other, and a matching value is posted to the profile update endpoint. onCreate
 * reads the login details from the Intent, builds the title bar and registers with ActivityManager
 * before initView wires the buttons. On a success code, the saved account data for the user name
 * is cleared, tracked activities are finished and the login screen is started, so the user signs
 * in again with the new password.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDefaultPasswordActivity extends BaseActivity2 {
	EditText changedefaultpassword_et;
	AQuery aq;
	ImageView changedefaultpassword_show_iv;
	EditText changedefaultpassword_repeat_et;
	ImageView changedefaultpassword_repeat_show_iv;
	Button changedefaultpassword_sure_bt;
	String companyID;
	String str;
	String un;
	String pw;
	boolean isSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.change_default_password);
		// Login details arrive as Intent extras; isSave defaults to false when absent.
		str = getIntent().getStringExtra("str");
		un = getIntent().getStringExtra("un");
		pw = getIntent().getStringExtra("pw");
		companyID = getIntent().getStringExtra("companyID");
		isSave = getIntent().getBooleanExtra("isSave", false);
		aq = new AQuery(this);
		super.setDefaultTitle();
		initTitle();
		ActivityManager.getInstant().saveActivity(this);
		initView();
	}

	private void initView() {
		changedefaultpassword_et = (EditText) findViewById(R.id.changedefaultpassword_et);
		changedefaultpassword_show_iv = (ImageView) findViewById(R.id.changedefaultpassword_show_iv);
		changedefaultpassword_repeat_et = (EditText) findViewById(R.id.changedefaultpassword_repeat_et);
		changedefaultpassword_repeat_show_iv = (ImageView) findViewById(R.id.changedefaultpassword_repeat_show_iv);
		changedefaultpassword_sure_bt = (Button) findViewById(R.id.changedefaultpassword_sure_bt);
		changedefaultpassword_show_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This toggles between the visible and the masked password types. Any other type, including the
				// layout's initial one, becomes visible on the first tap.
				if (changedefaultpassword_et.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
					changedefaultpassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					changedefaultpassword_show_iv.setImageResource(R.drawable.show_pwd);
				} else {
					changedefaultpassword_show_iv.setImageResource(R.drawable.password_show);
					changedefaultpassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		changedefaultpassword_repeat_show_iv
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Mirrors the first field's toggle for the repeat field, with the same
						// pairing of input type and icon.
						if (changedefaultpassword_repeat_et.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
							changedefaultpassword_repeat_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							changedefaultpassword_repeat_show_iv
									.setImageResource(R.drawable.show_pwd);
						} else {
							changedefaultpassword_repeat_show_iv
									.setImageResource(R.drawable.password_show);
							changedefaultpassword_repeat_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});
		changedefaultpassword_sure_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: both fields empty, then either one empty, then a mismatch;
				// only a pair that passes all of them is sent. Both empty shows password_not_null,
				// and the other three cases share set_password_8. For example, "abc" and "abd"
				// pass the emptiness checks and stop at the mismatch.
				if (Utils.StringIsNull(changedefaultpassword_et.getText().toString())
						&& Utils.StringIsNull(changedefaultpassword_repeat_et.getText().toString())) {
					Toast.makeText(ChangeDefaultPasswordActivity.this.getApplicationContext(),
							(getText(R.string.password_not_null)), Toast.LENGTH_SHORT).show();
				} else if (Utils.StringIsNull(changedefaultpassword_et.getText().toString())
						&& !Utils.StringIsNull(changedefaultpassword_repeat_et.getText().toString())) {
					Toast.makeText(ChangeDefaultPasswordActivity.this.getApplicationContext(),
							(getText(R.string.set_password_8)), Toast.LENGTH_SHORT).show();
				} else if (!Utils.StringIsNull(changedefaultpassword_et.getText().toString())
						&& Utils.StringIsNull(changedefaultpassword_repeat_et.getText().toString())) {
					Toast.makeText(ChangeDefaultPasswordActivity.this.getApplicationContext(),
							(getText(R.string.set_password_8)), Toast.LENGTH_SHORT).show();
				} else if (!changedefaultpassword_et.getText().toString()
						.equals(changedefaultpassword_repeat_et.getText().toString())) {
					Toast.makeText(ChangeDefaultPasswordActivity.this.getApplicationContext(),
							(getText(R.string.set_password_8)), Toast.LENGTH_SHORT).show();
				} else {
					// Hides the soft keyboard tied to the first field's window before the request
					// starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(changedefaultpassword_et.getWindowToken(), 0);
					setNewPassword(changedefaultpassword_et.getText().toString());
				}

			}
		});
	}

	/**
	 * Posts the token from Login_util, HttpAddress.source and the new password through
	 * HttpHelpers.aqueryPostRequestEncrypt. The reply arrives in the callback below, where a null
	 * result is reported as a connection error.
	 */
	protected void setNewPassword(String string) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("password", string);
		System.out.println(HttpAddress.PROFILE_UPDATE_DO);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PROFILE_UPDATE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (result == null) {
					Toast.makeText(ChangeDefaultPasswordActivity.this,
							getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(HttpAddress.PROFILE_UPDATE_DO + ":" + result);
					// Strips a Unicode byte order mark, which would otherwise make JSONObject
					// parsing fail when the body starts with one.
					result = result.replace("\uFEFF", "");
					try {
						JSONObject jobjet = new JSONObject(result);
						// A code of 0 means success; any other code is passed as text to
						// ShowServiceMessage for display.
						if (jobjet.getInt("code") == 0) {
							Toast.makeText(ChangeDefaultPasswordActivity.this,
									(getString(R.string.toast_modifypw_4)), Toast.LENGTH_SHORT)
									.show();
							// Clears the stored account data for the user name from the Intent,
							// then asks ActivityManager to finish the activities it tracks (this
							// one was saved in onCreate) before opening Login.
							Login_util.getInstance().clearCountData(ChangeDefaultPasswordActivity.this, un);
							ActivityManager.getInstant().finishAll();
							Intent intent = new Intent(ChangeDefaultPasswordActivity.this, Login.class);
							startActivity(intent);
						} else {
							ShowServiceMessage.Show(ChangeDefaultPasswordActivity.this,
									jobjet.getString("code"));
						}
					} catch (JSONException e) {
						// A reply that is not JSON or that lacks a code field is treated like a
						// failed connection.
						e.printStackTrace();
						Toast.makeText(ChangeDefaultPasswordActivity.this,
								getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Sets up the title bar from BaseActivity2 with a back button that just finishes this screen
	 * and the change_defu_password title, and hides the left text, both divider lines and the
	 * right button.
	 */
	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);

		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		txt_title.setText(getString(R.string.change_defu_password));
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}
}
