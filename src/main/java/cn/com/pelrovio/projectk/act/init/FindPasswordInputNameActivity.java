/*
 * First step of password recovery: the user types an account, and the next button posts it to
 * SEND_CODE_TO through an encrypted request while a progress dialog shows. On code 0 it reads
 * chcek_type, an optional check_account and the account from the response's data object and opens
 * FindPasswordInputCodeActivity with them as extras. Other codes go to ShowServiceMessage, and a
 * null response or a parse error shows a connection-error toast.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordInputNameActivity extends BaseActivity2 {
	AQuery aq;
	ClearEditText find_psw_input_name_ce;
	Button find_psw_input_next_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.findpsw_input_name);
		super.setDefaultTitle();
		aq = new AQuery(this);
		initTitle();
		initView();

	}

	private void initView()
	{
		find_psw_input_name_ce = (ClearEditText) findViewById(R.id.find_psw_input_name_ce);
		// The hint text comes from a static field on HttpAddress.
		find_psw_input_name_ce.setHint(HttpAddress.find_psw_input_name_ce);
		find_psw_input_next_bt = (Button) findViewById(R.id.find_psw_input_next_bt);

		find_psw_input_next_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				String accountName = find_psw_input_name_ce.getText().toString();
				// Empty input only shows a toast and sends no request.
				if (Utils.StringIsNull(accountName))
					Toast.makeText(FindPasswordInputNameActivity.this, "请输入要找回的帐号", Toast.LENGTH_SHORT).show();
				else
					getCodeFromServer();

			}
		});

		ActivityManager.getInstant().saveActivity(this);
	}

	protected void getCodeFromServer()
	{

		// The dialog is hidden first thing in the callback, so it closes on every outcome.
		ProgressDialogUtils.showProgress("请求中...", this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("account", find_psw_input_name_ce.getText().toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEND_CODE_TO;
		HttpHelpers.aqueryPostRequestEncrypt(FindPasswordInputNameActivity.this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String str, AjaxStatus status)
			{
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.SEND_CODE_TO + ":" + str);
				if (str == null)
				{
					Toast.makeText(FindPasswordInputNameActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				}
				else
				{

					// A leading U+FEFF byte-order mark would make the JSON parse fail, so it is
					// stripped first.
					String s = str.replace("\ufeff", "");
					try
					{
						JSONObject jobjet = new JSONObject(s);
						if (jobjet.getInt("code") == 0)
						{
							JSONObject obj = new JSONObject(jobjet.getString("data"));
							// getString throws JSONException when the key is absent, and the catch
							// below reports that as a connection error.
							String check_type = obj.getString("chcek_type");
							String check_account = "";

							// The key name is searched for in the serialized text, so a response
							// without check_account leaves it empty instead of throwing.
							if ((obj.toString()).contains("check_account"))
							{
								check_account = obj.getString("check_account");
							}

							// The account from the response, not the typed text, is passed on; the
							// next screen shows it and sends it with its requests.
							String account = obj.getString("account");
							Intent intent = new Intent(FindPasswordInputNameActivity.this, FindPasswordInputCodeActivity.class);
							intent.putExtra("account", account);
							intent.putExtra("check_type", check_type);
							intent.putExtra("check_account", check_account);
							startActivity(intent);

						}
						else
						{
							ShowServiceMessage.Show(FindPasswordInputNameActivity.this,jobjet.getString("code"));
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						Toast.makeText(FindPasswordInputNameActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void initTitle()
	{
		// The title bar fields used below are inherited from BaseActivity2 and set up by
		// initDefaultTitle; the left button finishes this screen.
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		txt_title.setText(getString(R.string.find_password));
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}

}
