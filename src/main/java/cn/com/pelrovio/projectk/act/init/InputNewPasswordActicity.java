/*
 * Lets a user who is recovering a password enter and confirm a new one, and lists the companies
 * the reset covers. onCreate reads a company list in JSON and a pass value from the launching
 * intent. initView then parses the list into the adapter and joins the member ids. The confirm
 * button checks both fields and calls setNewPassword, which posts the new password, the pass value
 * and the ids. On a zero code, that call logs out of IM, closes every activity registered with
 * ActivityManager and opens Login.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.init.ImHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码时输入新密码
 *
 */
public class InputNewPasswordActicity extends BaseActivity2 {

	Button changepassword_sure_bt;
	EditText changepassword_et;
	EditText changepassword_repeat_et;
	ImageView changepassword_show_iv;
	ImageView changepassword_repeat_show_iv;

	ListView changepassword_company_lv;
	ChangePasswordCompanyAdapter adapter;
	String member_ids = "";
	List<CompanyBean> temdata = new ArrayList<CompanyBean>();

	String company_list;
	String pass;
	AQuery aq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_password);
		
		// Both extras are read before initView and setNewPassword, which depend on them:
		// company_list is parsed into the list and pass is sent back to the server unchanged.
		company_list = this.getIntent().getStringExtra("company_list");
		pass = this.getIntent().getStringExtra("pass");
		
		super.setDefaultTitle();
		aq = new AQuery(this);
		initTitle();
		initView();

	}
	
	
	
	private void initView() {
		changepassword_et = (EditText) findViewById(R.id.changepassword_et);
		changepassword_show_iv = (ImageView) findViewById(R.id.changepassword_show_iv);
		changepassword_sure_bt = (Button) findViewById(R.id.changepassword_sure_bt);
		
		changepassword_repeat_et = (EditText) findViewById(R.id.changepassword_repeat_et);
		changepassword_repeat_show_iv = (ImageView) findViewById(R.id.changepassword_repeat_show_iv);

		changepassword_company_lv = (ListView) findViewById(R.id.changepassword_company_lv);
		

		// Only the exact TEXT|VISIBLE_PASSWORD type counts as shown, and any other input type
		// counts as hidden, so from any other state a tap makes the text visible and switches the
		// icon to password_show.
		changepassword_show_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changepassword_et.getInputType() == (InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {// 密码已显示，改为隐藏
					changepassword_et.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					changepassword_show_iv
							.setImageResource(R.drawable.show_pwd);
				} else {// 密码已隐藏，改为显示
					changepassword_show_iv
							.setImageResource(R.drawable.password_show);
					changepassword_et.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		
		// The same toggle as above, applied on its own to the repeat field, so each field can be
		// shown or hidden separately.
		changepassword_repeat_show_iv
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (changepassword_repeat_et.getInputType() == (InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {// 密码已显示，改为隐藏
							changepassword_repeat_et.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							changepassword_repeat_show_iv
									.setImageResource(R.drawable.show_pwd);
						} else {// 密码已隐藏，改为显示
							changepassword_repeat_show_iv
									.setImageResource(R.drawable.password_show);
							changepassword_repeat_et
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});
		// Registers this activity so that the finishAll call after a successful reset closes it
		// along with the others.
		ActivityManager.instant.saveActivity(this);
		changepassword_sure_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order, as judged by Utils.StringIsNull: both fields empty
				// gives password_not_null; exactly one empty, or two texts that differ, gives
				// set_password_8; only matching non-empty input reaches setNewPassword.
				if (Utils.StringIsNull(changepassword_et.getText().toString())&&Utils.StringIsNull(changepassword_repeat_et.getText().toString())) {
					Toast.makeText(
							getApplicationContext(),
							 getText(R.string.password_not_null),
							Toast.LENGTH_SHORT).show();
				}else if(Utils.StringIsNull(changepassword_et.getText().toString())&&(!Utils.StringIsNull(changepassword_repeat_et.getText().toString()))){
					Toast.makeText(
							getApplicationContext(),
							 getText(R.string.set_password_8),
							Toast.LENGTH_SHORT).show();
				}else if((!Utils.StringIsNull(changepassword_et.getText().toString()))&&Utils.StringIsNull(changepassword_repeat_et.getText().toString())){
					Toast.makeText(
							getApplicationContext(),
							 getText(R.string.set_password_8),
							Toast.LENGTH_SHORT).show();
				}else if (!changepassword_et.getText().toString()
						.equals(changepassword_repeat_et.getText().toString())) {
					Toast.makeText(
							getApplicationContext(),
							 getText(R.string.set_password_8),
							Toast.LENGTH_SHORT).show();
				}else {
					// 设置新的密码
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					//隐藏软键盘  
					imm.hideSoftInputFromWindow(changepassword_et.getWindowToken(), 0);  
					// The keyboard is hidden first, and only the first field's text is passed,
					// since it equals the repeat field at this point.
					setNewPassword(changepassword_et.getText().toString());
				}
			}
		});
		temdata.clear();
		// The list reference is replaced by the parsed result, so the clear above only empties the
		// old list; the adapter receives the new one.
		temdata =  new Gson().fromJson(company_list, new TypeToken<List<CompanyBean>>(){}.getType());
		adapter=new ChangePasswordCompanyAdapter(this, temdata);
		changepassword_company_lv.setAdapter(adapter);
		// Every id is followed by a comma, so ids 5 and 9 give "5,9,", with the trailing comma
		// included; member_ids starts empty and is appended to each time initView runs.
		for (int i = 0; i < temdata.size(); i++) {
			member_ids = member_ids + temdata.get(i).getMember_id()+",";
		}
		System.out.println("member_ids:" +member_ids);
	}
	/** 改变密码*/
	protected void setNewPassword(String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("password", password);
		// Both password parameters carry the same value because the two inputs were already
		// checked to match.
		params.put("confirm_password", password);
		params.put("pass", pass);
		params.put("member_ids", member_ids);
		System.out.println(HttpAddress.RESET_DO + ":member_ids=" + member_ids);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.RESET_DO;
		HttpHelpers.aqueryPostRequestEncrypt(InputNewPasswordActicity.this,httpHelperBean, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String json,
							AjaxStatus status) {
			// A null response body is treated as a connection failure.
			if (json == null) {
				Toast.makeText(InputNewPasswordActicity.this,
						getString(R.string.toast_public_connecterror),
						Toast.LENGTH_SHORT).show();
			} else {
				System.out.println(HttpAddress.RESET_DO +":"+ json);
				// Removes any U+FEFF byte-order mark, since JSONObject would reject text that
				// starts with it.
				json = json.replace("\uFEFF", "");
				JSONObject jobjet = null;
				try {
					jobjet = new JSONObject(json);
					// Code 0 means success, and any other code is passed as a string to
					// ShowServiceMessage; a missing code or malformed JSON throws JSONException
					// and reaches the catch below.
					if (jobjet.getInt("code") == 0) {
						Toast.makeText(InputNewPasswordActicity.this,
								getString(R.string.toast_modifypw_4),
								Toast.LENGTH_SHORT).show();

						// 加入finishAll 去终结其他活动
						try {
							// Exceptions from the IM logout are swallowed, so a failure there
							// cannot stop finishAll and the jump to Login.
							ImHelpers.loginOut();
						} catch (Exception e) {
						}
						ActivityManager.instant.finishAll();
						Intent intent = new Intent(
								InputNewPasswordActicity.this, Login.class);
						startActivity(intent);

					} else {
						ShowServiceMessage.Show(
								InputNewPasswordActicity.this,
								jobjet.getString("code"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(InputNewPasswordActicity.this,
							getString(R.string.toast_public_connecterror),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
			});
	}
	
	private void initTitle() {
		// The default title is set up before its buttons, divider lines and text are configured
		// here.
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button only closes this screen and sends no request.
				InputNewPasswordActicity.this.finish();
			}
		});
		txt_title.setText(getString(R.string.find_password));
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
		
		
		
	}
}
