/*
 * Checks that the three fields are not empty, then posts them encrypted to REGISTER_DO together
 * with the source and the phone pass from the previous step. A progress dialog covers the request.
 * A null answer or unreadable JSON gives the connection-error toast, a non-zero code gives the
 * server's message, and code 0 opens the next screen with the returned mobile and token.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of registering by phone (after Register_AuthAct): the name of the new company
 * ("registerType" 0) or team (1), the user's name and password, sent with the "pass" of the
 * checked phone ("personelAuthCode"). The new account then invites its colleagues
 * (UserInvitedListAct).
 */
public class Register_BaseInfoAct extends BaseActivity {
	private int registerType;
	private EditText etCompany, etName, etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, the same order the other screens in this
		// package use.
		setContentView(R.layout.init_register_baseinfo);
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, a company. Only 1 switches the title and hint to a team, while
		// the raw value goes to the server as register_type.
		registerType = getIntent().getIntExtra("registerType", 0);
		setTitle(registerType == 1 ? "创建团队" : "创建公司");
		etCompany = (EditText) findViewById(R.id.et_company_name);
		etCompany.setHint(registerType == 1 ? "团队名称" : "公司名称");
		etName = (EditText) findViewById(R.id.et_name);
		etPassword = (EditText) findViewById(R.id.et_input_password);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		final String password = etPassword.getText().toString();
		// Only emptiness is checked, so whitespace-only entries pass. The password is read once
		// into a final so the callback forwards exactly what was sent.
		if (etCompany.getText().length() == 0 || etName.getText().length() == 0 || password.length() == 0) {
			Toast.makeText(getActivity(), "请填写完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("pass", getIntent().getStringExtra("personelAuthCode"));
		params.put("register_type", registerType);
		params.put("company_name", etCompany.getText().toString());
		params.put("member_name", etName.getText().toString());
		params.put("password", password);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REGISTER_DO;
		showProgreessDialog(null);
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				dismissProgressDialog();
				if (str == null) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Byte order mark characters are stripped first because JSONObject cannot
					// parse text that starts with one.
					JSONObject jsonObject = new JSONObject(str.replace("\ufeff", ""));
					if (jsonObject.getInt("code") == 0) {
						JSONObject data = jsonObject.getJSONObject("data");
						Intent intent = new Intent(getActivity(), UserInvitedListAct.class);
						// The login name handed on is the mobile from the server's answer, not a
						// typed value.
						intent.putExtra("userName", data.getString("mobile"));
						intent.putExtra("password", password);
						intent.putExtra("token", data.getString("token"));
						startActivity(intent);
						// Finishing removes this form, so Back from the invite screen does not
						// return to it.
						finish();
					} else {
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
