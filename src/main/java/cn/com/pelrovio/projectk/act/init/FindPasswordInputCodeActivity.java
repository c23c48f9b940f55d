/*
 * Second step of password recovery, started with an account and check values in its intent extras.
 * It shows the account, counts the resend button down from 120 seconds, and lets the user ask for
 * a new code or submit the one entered. getCodeFromServer posts to SEND_CODE_TO and restarts the
 * countdown only when the server answers code 0; otherwise it stops the countdown.
 * checkAuthCodeFromServer posts the account and code to CHECK_DO and, on code 0 with a non-empty
 * company_list, opens InputNewPasswordActicity with company_list and pass. mTimer and getCodeTime
 * are shared between the Timer's background thread and the UI thread, and startCountDown cancels
 * any earlier timer before making a new one.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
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
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordInputCodeActivity extends BaseActivity2 {
	AQuery aq;
	private String account;
	/**
	 * Seconds left before resend is enabled; decremented on the Timer thread and reset to 120 when
	 * a countdown reaches zero or is stopped.
	 */
	private int getCodeTime = 120;
	/**
	 * Replaced on each startCountDown and cancelled in stopCountDown, at zero, and in onDestroy.
	 */
	private Timer mTimer;
	private String check_type, check_account;
	/**
	 * Filled from the verification response's data object and forwarded to the next screen.
	 */
	String pass = "";

	TextView find_psw_input_code_name_tv;
	ClearEditText find_psw_input_code_ce;
	Button find_psw_input_code_send_again_bt, find_psw_input_code_next_bt;
	List<CompanyBean> temdata = new ArrayList<CompanyBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.findpsw_input_code);
		// These extras come from FindPasswordInputNameActivity; account is shown and sent with
		// both requests, and check_account is sent with each resend.
		account = getIntent().getStringExtra("account");
		check_type = getIntent().getStringExtra("check_type");
		check_account = getIntent().getStringExtra("check_account");
		aq = new AQuery(this);
		super.setDefaultTitle();
		initTitle();
		initView();
	}

	private void initView()
	{
		find_psw_input_code_name_tv = (TextView) findViewById(R.id.find_psw_input_code_name_tv);
		find_psw_input_code_ce = (ClearEditText) findViewById(R.id.find_psw_input_code_ce);
		find_psw_input_code_send_again_bt = (Button) findViewById(R.id.find_psw_input_code_send_again_bt);
		find_psw_input_code_next_bt = (Button) findViewById(R.id.find_psw_input_code_next_bt);
		find_psw_input_code_name_tv.setText(account);
		// Initial resend listener; stopCountDown and the zero branch of the timer later replace it
		// with one that starts the countdown before requesting.
		find_psw_input_code_send_again_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// Stopping resets the counter to 120 and re-enables the button; getCodeFromServer
				// then restarts the countdown only if the server answers code 0.
				stopCountDown();
				getCodeFromServer();
			}
		});

		find_psw_input_code_next_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				String codeString = find_psw_input_code_ce.getText().toString();
				// Empty input only shows a toast and sends no request.
				if (Utils.StringIsNull(codeString))
					Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.code_not_null), Toast.LENGTH_SHORT).show();
				else
					checkAuthCodeFromServer();
			}
		});

		// The countdown starts at once because the previous screen's request already sent a code.
		startCountDown();
		ActivityManager.getInstant().saveActivity(this);
	}

	protected void getCodeFromServer()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("account", account);
		params.put("check_account", check_account);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEND_CODE_TO;
		HttpHelpers.aqueryPostRequestEncrypt(FindPasswordInputCodeActivity.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status)
			{
				System.out.println(HttpAddress.SEND_CODE_TO + ":" + str);
				if (str == null)
				{
					Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A leading U+FEFF byte-order mark would make the JSON parse fail, so it is
					// stripped first.
					String s = str.replace("\ufeff", "");
					try
					{
						JSONObject jobjet = new JSONObject(s);
						// Code 0 means the code was sent; any other code is passed as a string to
						// ShowServiceMessage.
						if (jobjet.getInt("code") == 0)
						{
							startCountDown();
						}
						else
						{
							stopCountDown();
							ShowServiceMessage.Show(FindPasswordInputCodeActivity.this,jobjet.getString("code"));
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						// A parse failure is treated like a connection error, and stopping the
						// countdown lets the user retry at once.
						stopCountDown();
						Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// Counts the resend button down once per second; re-enables it at zero
	private void startCountDown()
	{
		// Cancelling first keeps two tasks from decrementing getCodeTime together; the counter is
		// not reset here, so each start relies on stopCountDown or the zero branch having already
		// set it to 120.
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run()
			{
				// With a delay of 0 the first run is immediate and shows (119), so after n runs
				// the label shows 120 - n and the zero branch fires on the run at about 119
				// seconds.
				getCodeTime--;
				// TimerTask runs on the Timer's own thread, so view changes are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						find_psw_input_code_send_again_bt.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_gray);
						find_psw_input_code_send_again_bt.setTextColor(getResources().getColor(R.color.list_time));
						find_psw_input_code_send_again_bt.setPadding(10, 0, 10, 0);
						find_psw_input_code_send_again_bt.setText("(" + getCodeTime + ")重新发送");
						find_psw_input_code_send_again_bt.setClickable(false);
					}
				});

				// Both runnables go to the main thread queue in order, so the enabled state posted
				// here lands after the last countdown label.
				if (getCodeTime <= 0)
				{
					runOnUiThread(new Runnable() {

						@Override
						public void run()
						{
							find_psw_input_code_send_again_bt.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_green);
							find_psw_input_code_send_again_bt.setText("重新发送");
							find_psw_input_code_send_again_bt.setPadding(40, 0, 40, 0);
							find_psw_input_code_send_again_bt.setTextColor(getResources().getColor(R.color.state_green_color_bt));
							find_psw_input_code_send_again_bt.setClickable(true);
							find_psw_input_code_send_again_bt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0)
								{
									startCountDown();
									getCodeFromServer();

								}
							});
						}
					});
					// Cancelling from inside the task ends further runs, and the reset prepares
					// the counter for the next start.
					mTimer.cancel();
					getCodeTime = 120;
				}
			}
		};
		// Fixed-delay schedule: first run now, then every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);

	}

	private void stopCountDown()
	{
		// mTimer is already set here because initView starts the countdown before any button or
		// callback can reach this method.
		mTimer.cancel();
		getCodeTime = 120;
		find_psw_input_code_send_again_bt.setBackgroundResource(R.drawable.rectangle_radius_circle_bg15_green);
		find_psw_input_code_send_again_bt.setText("重新发送");
		find_psw_input_code_send_again_bt.setPadding(40, 0, 40, 0);
		find_psw_input_code_send_again_bt.setClickable(true);
		find_psw_input_code_send_again_bt.setTextColor(getResources().getColor(R.color.state_green_color_bt));
		// Later clicks restart the countdown before requesting a new code.
		find_psw_input_code_send_again_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				startCountDown();
				getCodeFromServer();

			}
		});

	}

	protected void checkAuthCodeFromServer()
	{
		ActivityManager.instant.saveActivity(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("account", account);
		// The code is read again at request time, so edits after the empty check are what get
		// sent.
		params.put("code", find_psw_input_code_ce.getText().toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CHECK_DO;
		HttpHelpers.xutilsPostRequest(FindPasswordInputCodeActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					String result = responseInfo.result;
					// Any successful HTTP response stops the countdown and re-enables resend,
					// whatever the result.
					stopCountDown();
					if (Utils.StringIsNull(result))
					{
						Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
					}
					else
					{
						JSONObject jsonObject = new JSONObject(result);

						// On code 0, data is a JSON string holding pass and company_list; an empty
						// company_list leaves the user on this screen with nothing shown.
						if (jsonObject.getInt("code") == 0)
						{
							String data = jsonObject.getString("data");
							JSONObject jsonObjectdata = new JSONObject(data);
							pass = jsonObjectdata.getString("pass");
							String company_list = jsonObjectdata.getString("company_list");
							if ((!Utils.StringIsNull(company_list)))
							{
								Intent intent = new Intent(FindPasswordInputCodeActivity.this, InputNewPasswordActicity.class);
								intent.putExtra("company_list", company_list);
								intent.putExtra("pass", pass);
								startActivity(intent);
								System.out.println(temdata.size());
							}
						}
						else
						{
							// Non-zero codes are turned into a message by Utils.getcontentByCode.
							Toast.makeText(FindPasswordInputCodeActivity.this, Utils.getcontentByCode(FindPasswordInputCodeActivity.this, jsonObject.getInt("code")), Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(FindPasswordInputCodeActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initTitle()
	{
		// The title bar fields used below are inherited from BaseActivity2 and set up by
		// initDefaultTitle; the left button works as a back button.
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

	@Override
	protected void onDestroy()
	{
		// Cancelling stops the background task from posting UI updates after the activity is
		// destroyed.
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}

}
