/*
 * Shows a form for an email address and password for one provider type and binds the account with
 * an encrypted POST, using the "type" extra as mail_type. Each field can also be edited on
 * EmailAccountDetailBasicSetActivity; both rows use request code 1, so the index field records
 * which row started the edit. The title's "bind" button checks the input, then refuses any address
 * already held in the static list EmailChooseAccountListActivty.data. On a 0 reply code it appends
 * the new account to that shared list, opens the list screen and finishes with RESULT_OK. The
 * chooser screen closes itself when it gets that result.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	类说明:添加邮箱
 */
public class EmailAccountAddActivity extends BaseActivity2 implements View.OnClickListener {
	
	RelativeLayout email_account_add_email_addr_rl ;
	RelativeLayout email_account_add_email_psw_rl ;
	EditText email_account_add_email_addr_tv ;
	EditText email_account_add_email_psw_tv ;
	
	/**
	 * Set in onClick before the edit screen starts and read in onActivityResult: 0 means the
	 * address row and 1 means the password row. The request code cannot tell them apart.
	 */
	int index= 0 ;
	int type ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android needs window features requested before setContentView, so this call has to come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_account_add);
		// The provider number from the chooser screen, 0 if missing; updateAccount sends it
		// unchanged as mail_type.
		type = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		initTitle();
		initView();
	}
	
	private void initView() {
	  email_account_add_email_psw_rl = (RelativeLayout) findViewById(R.id.email_account_add_email_psw_rl);
	  email_account_add_email_addr_rl = (RelativeLayout) findViewById(R.id.email_account_add_email_addr_rl);
	  email_account_add_email_addr_tv = (EditText) findViewById(R.id.email_account_add_email_addr_tv);
	  email_account_add_email_psw_tv = (EditText) findViewById(R.id.email_account_add_email_psw_tv);
	  email_account_add_email_psw_rl.setOnClickListener(this);
	  email_account_add_email_addr_rl.setOnClickListener(this);
	  email_account_add_email_addr_tv.requestFocus();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.email_account_add_email_addr_rl:
				index = 0 ;
				Intent intent = new Intent(EmailAccountAddActivity.this,EmailAccountDetailBasicSetActivity.class);
				intent.putExtra("index", index);
				intent.putExtra("content", email_account_add_email_addr_tv.getText().toString());
				// Only the address row sends is_other, always false; the password row sends just
				// content and index.
				intent.putExtra("is_other", false);
				startActivityForResult(intent, 1);
				break;
			case R.id.email_account_add_email_psw_rl:
				index = 1 ;
				Intent intent1 = new Intent(EmailAccountAddActivity.this,EmailAccountDetailBasicSetActivity.class);
				intent1.putExtra("content", email_account_add_email_psw_tv.getText().toString());
				intent1.putExtra("index", index);
				startActivityForResult(intent1, 1);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if(resultCode == RESULT_OK){
					// The edit screen's result is read from the "content" extra; a null extras
					// bundle leaves both fields as they are.
					Bundle extras = data.getExtras();
					if(extras!=null){
						String contentString = extras.getString("content");
						if(index==0){
							email_account_add_email_addr_tv.setText(contentString);
						}else if(index==1){
							email_account_add_email_psw_tv.setText(contentString);
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Called only from the title's bind button after validation and the duplicate check have
	 * passed. It reads both fields again at send time, so any later edits are included.
	 */
	protected void updateAccount() {
		ProgressDialogUtils.showProgress(getString(R.string.signning), false, EmailAccountAddActivity.this);
		HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
		paramHashMap.put("token", Login_util.getInstance().getToken(EmailAccountAddActivity.this));
		paramHashMap.put("email", email_account_add_email_addr_tv.getText().toString());
		paramHashMap.put("password", email_account_add_email_psw_tv.getText().toString());
		paramHashMap.put("mail_type", type);
		HttpHelperBean httpHelperBean = new HttpHelperBean() ;
		httpHelperBean.params = paramHashMap ;
		httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_ADD;
		HttpHelpers.aqueryPostRequestEncrypt(EmailAccountAddActivity.this,httpHelperBean,new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// A null result only closes the progress dialog; the user stays on the form with
				// no message.
				if(result != null) {
					System.out.println(HttpAddress.WEIYOU_ACCOUNT_ADD+":"+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("code");
						if(code == 0) {
							//添加成功，加入到 数据
							Toast.makeText(getApplicationContext(), getString(R.string.email_bind_success), Toast.LENGTH_SHORT).show();
							EmailHomeBean emailHomeBean = new EmailHomeBean();
							// The account_id comes from the reply; the email is taken from the
							// field, not from the server.
							emailHomeBean.setAccount_id(jsonObject.getString("account_id"));
							emailHomeBean.setEmail(email_account_add_email_addr_tv.getText().toString());
							// The shared list can still be null if the list screen never filled
							// it, so it is created here. That way the next duplicate check sees
							// this address.
							if(EmailChooseAccountListActivty.data!=null) {
								EmailChooseAccountListActivty.data.add(emailHomeBean);
							}else {
								EmailChooseAccountListActivty.data = new ArrayList<EmailHomeBean>();
								EmailChooseAccountListActivty.data.add(emailHomeBean);
							}
							Intent intent = new Intent(EmailAccountAddActivity.this,EmailChooseAccountListActivty.class);
							startActivity(intent);
							// RESULT_OK is what tells EmailAccountAddChooseActivity, which started
							// this screen with request code 1, to finish as well.
							EmailAccountAddActivity.this.setResult(RESULT_OK);
							finish();
						}else {
							// A non-zero server code is handed to ShowServiceMessage as a string
							// to pick the message; the form stays open.
							ShowServiceMessage.Show(EmailAccountAddActivity.this,""+jsonObject.getInt("code"));
						}
					} catch (JSONException e) {
						// If the reply is not valid JSON or lacks code or account_id, the error is
						// only logged and the screen stays as it is.
						ProgressDialogUtils.hideProgress();
						e.printStackTrace();
					}
				}
			}
		});
  }
  /**
   * View.setBackground used below exists only from API 16, which is why the NewApi lint warning is
   * suppressed.
   */
  @SuppressLint("NewApi")
  private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmailAccountAddActivity.this.finish();
			}
		});
		txt_title.setText("添加邮箱");
		// 设置右边控件
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right_txt.setVisibility(View.VISIBLE);
		// The right-hand title button acts as the submit action for this form.
		btn_title_right_txt.setText("绑定");
		btn_title_right.setBackground(null);
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取输入的邮箱
				boolean has_bind_this_account = false;
				String str_cur_input_account = email_account_add_email_addr_tv.getText().toString();
				//获取已经绑定的数据
				List<EmailHomeBean> email_accounts = EmailChooseAccountListActivty.data;//实在界面显示的list中去取得已经绑定的
				// The checks run in this order: empty address, empty password, address format.
				// Only the first failing check shows a toast.
				if(Utils.StringIsNull(email_account_add_email_addr_tv.getText().toString())) {
					Toast.makeText(getApplicationContext(), "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(email_account_add_email_psw_tv.getText().toString())) {
					Toast.makeText(getApplicationContext(), "邮箱密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!Utils.isEmail(email_account_add_email_addr_tv.getText().toString())){
					Toast.makeText(getApplicationContext(), "请输入正确邮箱格式", Toast.LENGTH_SHORT).show();
				}else {
					if (!TextUtils.isEmpty(str_cur_input_account) && email_accounts != null && email_accounts.size() > 0) {
						for (EmailHomeBean homeBean : email_accounts) {
							String exist_account = homeBean.getEmail();
							if (exist_account != null && exist_account.equals(str_cur_input_account)) {
								has_bind_this_account = true;
								break;
							}
						}
					}
					if (has_bind_this_account) {
						Toast.makeText(getApplicationContext(), "该邮箱已被绑定过,请不要重复绑定", Toast.LENGTH_SHORT)
								.show();
					} else {// 绑定操作
						updateAccount();
					}
				}
			}
		});
  }
}
