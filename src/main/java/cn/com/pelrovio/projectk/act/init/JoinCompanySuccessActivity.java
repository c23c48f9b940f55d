/*
 * Displays the company name, login phone number and password passed in the launching intent, and
 * closes when the acknowledge button is tapped.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class JoinCompanySuccessActivity extends Activity implements View.OnClickListener{
	/**
	 * The empty-string defaults are overwritten in onCreate by getStringExtra, which returns null
	 * when an extra is absent.
	 */
	private  String company_name = "";
	private String phone_num ;
	private String password = "";
	private TextView tv_company_name;
	private TextView tv_phone;
	private TextView tv_password;
	private Button btn_i_know;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_company_success);
		//获取公司名称
		company_name = getIntent().getStringExtra("company_name");
		//获取手机号码
		phone_num = getIntent().getStringExtra("mobile");
		//获取密码
		password = getIntent().getStringExtra("password");
		initView();
		// Listener registration must follow initView, because btn_i_know is only looked up there.
		registerListener();
	}
	private void registerListener() {
		btn_i_know.setOnClickListener(this);
	}
	private void initView() {
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_name.setText(company_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// A missing extra appears as the text "null" after the label, because Java string
		// concatenation renders null that way.
		tv_phone.setText("登录手机号码："+phone_num);
		tv_password = (TextView) findViewById(R.id.tv_password);
		tv_password.setText("登录密码："+password);
		btn_i_know = (Button) findViewById(R.id.btn_i_know);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_i_know:
			// Finishing is the only action here; the user returns to the screen beneath this one.
			finish();
			break;

		default:
			break;
		}
	}

}
