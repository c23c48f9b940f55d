/*
 * Collects the settings for a new mail account on one screen and posts them to the server to bind
 * the account. Tapping a row opens EmailAccountDetailBasicSetActivity (request code 1) or
 * EmailAccountDetailServerSetActivity (request code 2). The shared fields index and server_index
 * record which row was tapped, so onActivityResult knows which view the returned value belongs in.
 * Choosing an address brings back a map of protocol settings, from which setValueToView fills the
 * server rows and the two PortBean fields that updateAccount later sends. The title bar's right
 * button checks the address and password, then posts everything; on success it appends the account
 * to a static list in EmailChooseAccountListActivty and closes with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailAccountAddForOtherActivity extends BaseActivity2 implements View.OnClickListener {
	RelativeLayout email_account_detail_set_email_addr_rl;
	RelativeLayout email_account_detail_set_email_psw_rl;
	RelativeLayout email_account_detail_set_email_account_name_rl;
	RelativeLayout email_account_detail_set_email_account_send_name_rl;
	RelativeLayout email_account_detail_set_server_type_rl;
	RelativeLayout email_account_detail_set_receive_server_rl;
	RelativeLayout email_account_detail_set_send_server_rl;
	RelativeLayout email_account_detail_set_receive_frequency_rl;
	TextView email_account_detail_set_email_addr_tv;
	TextView email_account_detail_set_email_psw_tv;
	TextView email_account_detail_set_email_account_name_tv;
	TextView email_account_detail_set_email_account_send_name_tv;
	TextView email_account_detail_set_server_type_tv;
	TextView email_account_detail_set_receive_server_tv;
	TextView email_account_detail_set_send_server_tv;
	TextView email_account_detail_set_receive_frequency_tv;
	TextView emaill_account_detail_setting_show_high_tv;
	LinearLayout emaill_account_detail_setting_high_ll;
	ImageView email_account_detail_set_automatic_receive_iv;

	/**
	 * Which basic field is being edited: 0 address, 1 password, 2 account name, 3 sender name. It
	 * is set before the editor starts and read again when the result returns.
	 */
	int index = 0;
	/**
	 * Which server row is being edited: 0 receive, 1 send. It is read in the request-code-2 branch
	 * of onActivityResult.
	 */
	int server_index = 0;

	/**
	 * Auto-receive switch state, toggled by the switch image; updateAccount turns it into
	 * auto_mail "1" or "0".
	 */
	boolean auto_email = true;
	String[] server_type = { "POP3", "IMAP" };
	String[] automatic_receive = { "每隔15分钟", "每隔30分钟", "每隔1小时", "每隔2小时" };
	/**
	 * Polling interval in seconds, not a list position: 15 * 60 = 900. This default matches
	 * automatic_receive[0], which initView shows as the starting text.
	 */
	int automatic_receive_index = 15 * 60;

	/**
	 * Protocol settings keyed by "pop3", "imap" and "smtp", as the code reads them. It is replaced
	 * wholesale whenever an address result arrives.
	 */
	Map<String, PortBean> map = new HashMap<String, PortBean>();

	/**
	 * Receive and send settings that updateAccount posts. They start as empty beans until an
	 * address result or a server-editor result replaces them.
	 */
	PortBean current_receiver_portBean = new PortBean();
	PortBean current_send_portBean = new PortBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this call must stay ahead
		// of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_account_detail_setting);
		super.onCreate(savedInstanceState);
		// After the activity is recreated, restoring both selectors lets a pending result still
		// land in the right view.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index", 0);
			server_index = savedInstanceState.getInt("server_index", 0);
		}
		initTitle();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
		outState.putInt("server_index", server_index);
	}

	/**
	 * Binds every row and text view and routes all of their clicks to onClick. It also starts with
	 * the advanced block hidden behind its "show" label.
	 */
	private void initView() {
		emaill_account_detail_setting_high_ll = (LinearLayout) findViewById(R.id.emaill_account_detail_setting_high_ll);
		email_account_detail_set_email_addr_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_addr_rl);
		email_account_detail_set_email_psw_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_psw_rl);
		email_account_detail_set_email_account_name_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_account_name_rl);
		email_account_detail_set_email_account_send_name_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_account_send_name_rl);
		email_account_detail_set_server_type_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_server_type_rl);
		email_account_detail_set_receive_server_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_receive_server_rl);
		email_account_detail_set_send_server_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_send_server_rl);
		email_account_detail_set_receive_frequency_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_receive_frequency_rl);

		email_account_detail_set_email_addr_tv = (TextView) findViewById(R.id.email_account_detail_set_email_addr_tv);
		email_account_detail_set_email_psw_tv = (TextView) findViewById(R.id.email_account_detail_set_email_psw_tv);
		email_account_detail_set_email_account_name_tv = (TextView) findViewById(R.id.email_account_detail_set_email_account_name_tv);
		email_account_detail_set_email_account_send_name_tv = (TextView) findViewById(R.id.email_account_detail_set_email_account_send_name_tv);
		email_account_detail_set_server_type_tv = (TextView) findViewById(R.id.email_account_detail_set_server_type_tv);
		email_account_detail_set_receive_server_tv = (TextView) findViewById(R.id.email_account_detail_set_receive_server_tv);
		email_account_detail_set_send_server_tv = (TextView) findViewById(R.id.email_account_detail_set_send_server_tv);
		email_account_detail_set_receive_frequency_tv = (TextView) findViewById(R.id.email_account_detail_set_receive_frequency_tv);
		emaill_account_detail_setting_show_high_tv = (TextView) findViewById(R.id.emaill_account_detail_setting_show_high_tv);

		email_account_detail_set_automatic_receive_iv = (ImageView) findViewById(R.id.email_account_detail_set_automatic_receive_iv);

		email_account_detail_set_email_addr_rl.setOnClickListener(this);
		email_account_detail_set_email_psw_rl.setOnClickListener(this);
		email_account_detail_set_email_account_name_rl.setOnClickListener(this);
		email_account_detail_set_email_account_send_name_rl.setOnClickListener(this);
		email_account_detail_set_server_type_rl.setOnClickListener(this);
		email_account_detail_set_receive_server_rl.setOnClickListener(this);
		email_account_detail_set_send_server_rl.setOnClickListener(this);
		email_account_detail_set_receive_frequency_rl.setOnClickListener(this);
		email_account_detail_set_automatic_receive_iv.setOnClickListener(this);
		emaill_account_detail_setting_show_high_tv.setOnClickListener(this);

		// The advanced block starts collapsed; onClick reverses these two visibilities once, and
		// nothing here collapses it again.
		emaill_account_detail_setting_show_high_tv.setVisibility(View.VISIBLE);
		emaill_account_detail_setting_high_ll.setVisibility(View.GONE);

		email_account_detail_set_receive_frequency_tv.setText(automatic_receive[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The four basic rows share one editor and request code 1. Only the index extra tells the
		// editor, and later onActivityResult, which field is meant.
		case R.id.email_account_detail_set_email_addr_rl:// 邮箱地址
			index = 0;
			Intent addressIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
			addressIntent.putExtra("index", index);
			startActivityForResult(addressIntent, 1);
			break;
		case R.id.email_account_detail_set_email_psw_rl:// 密码
			index = 1;
			Intent passwordIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
			passwordIntent.putExtra("index", index);
			startActivityForResult(passwordIntent, 1);
			break;
		case R.id.email_account_detail_set_email_account_name_rl:// 邮箱帐户名称
			index = 2;
			Intent accountNameIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
			accountNameIntent.putExtra("index", index);
			startActivityForResult(accountNameIntent, 1);
			break;
		case R.id.email_account_detail_set_email_account_send_name_rl:// 发送邮箱帐户名称
			index = 3;
			Intent sendNameIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
			sendNameIntent.putExtra("index", index);
			startActivityForResult(sendNameIntent, 1);
			break;
		// Expands the advanced settings by hiding the label that was tapped and showing the block.
		case R.id.emaill_account_detail_setting_show_high_tv:// 高级设置
			emaill_account_detail_setting_show_high_tv.setVisibility(View.GONE);
			emaill_account_detail_setting_high_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.email_account_detail_set_server_type_rl:// 服务器类型
			// The type picker opens only when the map holds exactly three entries, so the row does
			// nothing before an address has returned its port map.
			if (map.size() == 3) {
				final ListItemDialog listItemDialog = new ListItemDialog(this);
				listItemDialog.setNoTitle();
				listItemDialog.setCanceledOnTouchOutside(true);
				listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Dismisses on key-down of Back. Returning false still lets the dialog's
						// own key handling run.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							listItemDialog.dismiss();
						}
						return false;
					}
				});
				listItemDialog.setItems(server_type, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						email_account_detail_set_server_type_tv.setText(server_type[position]);
						// Position 0 is "POP3", so it switches the receive settings to the "pop3"
						// entry; any other position uses "imap". The type text is set first, and
						// updateAccount later sends that text as "type".
						if (position == 0) {
							current_receiver_portBean = map.get("pop3");
							email_account_detail_set_receive_server_tv.setText(map.get("pop3").getHost());
							listItemDialog.dismiss();
						} else {
							current_receiver_portBean = map.get("imap");
							email_account_detail_set_receive_server_tv.setText(map.get("imap").getHost());
							listItemDialog.dismiss();
						}
					}
				});
				listItemDialog.show();
			}
			break;
		// The current bean is passed to the server editor so it can start from the present values;
		// the edited bean comes back under the same "current_portBean" key.
		case R.id.email_account_detail_set_receive_server_rl:// 接收服务器
			server_index = 0;
			Intent receiveServerIntent = new Intent(this, EmailAccountDetailServerSetActivity.class);
			receiveServerIntent.putExtra("server_index", server_index);
			receiveServerIntent.putExtra("current_portBean", current_receiver_portBean);
			startActivityForResult(receiveServerIntent, 2);
			break;
		case R.id.email_account_detail_set_send_server_rl:// 发送服务器
			server_index = 1;
			Intent sendServerIntent = new Intent(this, EmailAccountDetailServerSetActivity.class);
			sendServerIntent.putExtra("server_index", server_index);
			sendServerIntent.putExtra("current_portBean", current_send_portBean);
			startActivityForResult(sendServerIntent, 2);
			break;
		case R.id.email_account_detail_set_automatic_receive_iv:
			// Flips the flag and swaps the switch image to match; auto_email starts true.
			if (auto_email) {
				auto_email = false;
				email_account_detail_set_automatic_receive_iv.setImageResource(R.drawable.switch_off);
			} else {
				auto_email = true;
				email_account_detail_set_automatic_receive_iv.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.email_account_detail_set_receive_frequency_rl:
			final ListItemDialog frequencyDialog = new ListItemDialog(this);
			frequencyDialog.setNoTitle();
			frequencyDialog.setCanceledOnTouchOutside(true);
			frequencyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						frequencyDialog.dismiss();
					}
					return false;
				}
			});
			frequencyDialog.setItems(automatic_receive, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					email_account_detail_set_receive_frequency_tv.setText(automatic_receive[position]);
					// Maps the chosen label to seconds, e.g. position 1 gives 30 * 60 = 1800 and
					// position 2 gives 3600. Any position past 2 falls to the last branch, 120 *
					// 60 = 7200.
					if (position == 0) {
						automatic_receive_index = 15 * 60;
					} else if (position == 1) {
						automatic_receive_index = 30 * 60;
					} else if (position == 2) {
						automatic_receive_index = 60 * 60;
					} else {
						automatic_receive_index = 120 * 60;
					}
					frequencyDialog.dismiss();
				}
			});
			frequencyDialog.show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelling an editor leaves every field as
		// it was.
		if (resultCode == RESULT_OK)// 确定返回
		{
			switch (requestCode) {
			case 1:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String content = bundle.getString("content");
					// A new address replaces the whole port map with the first map in the returned
					// "portList". It then refills the server rows and both names through
					// setValueToView.
					if (index == 0) {
						email_account_detail_set_email_addr_tv.setText(content);
						map.clear();
						List<Map<String, PortBean>> list = new ArrayList<Map<String, PortBean>>();
						list.addAll((List<Map<String, PortBean>>) bundle.getSerializable("portList"));
						map = list.get(0);
						setValueToView();
					} else if (index == 1) {
						email_account_detail_set_email_psw_tv.setText(content);
					} else if (index == 2) {
						email_account_detail_set_email_account_name_tv.setText(content);
					} else if (index == 3) {
						email_account_detail_set_email_account_send_name_tv.setText(content);
					}
				}
				break;
			case 2:
				Bundle bundleServe = data.getExtras();
				if (bundleServe != null) {
					// server_index still holds the row tapped before the editor opened, so the
					// returned bean replaces only that side's settings.
					if (server_index == 0) {
						current_receiver_portBean = (PortBean) bundleServe.getSerializable("current_portBean");
						email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());

					} else if (server_index == 1) {
						current_send_portBean = (PortBean) bundleServe.getSerializable("current_portBean");
						email_account_detail_set_send_server_tv.setText(current_send_portBean.getHost());
					}
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Picks the receive settings from the map, preferring "pop3" when that key exists and falling
	 * back to "imap". It takes the send settings from "smtp". It also resets the account name to
	 * the logged-in member name and the sender name to the address just chosen, overwriting any
	 * earlier edits to those two rows.
	 */
	private void setValueToView() {// 给基本视图赋值
		if (map.containsKey("pop3")) {
			email_account_detail_set_server_type_tv.setText("POP3");
			current_receiver_portBean = map.get("pop3");
			email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
		} else {
			email_account_detail_set_server_type_tv.setText("IMAP");
			current_receiver_portBean = map.get("imap");
			email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
		}
		current_send_portBean = map.get("smtp");
		email_account_detail_set_send_server_tv.setText(current_send_portBean.getHost());

		email_account_detail_set_email_account_name_tv.setText(GlobalVar.UserInfo.member_name);
		email_account_detail_set_email_account_send_name_tv.setText(email_account_detail_set_email_addr_tv.getText().toString());
	}

	/**
	 * Builds the request from the visible texts and the two PortBean fields, shows a
	 * non-cancelable progress dialog, and posts through HttpHelpers.aqueryPostRequestEncrypt.
	 */
	protected void updateAccount() {// 更新账户设置
		ProgressDialogUtils.showProgress(getString(R.string.signning), false, this);
		HashMap<String, Object> prarms = new HashMap<String, Object>();
		prarms.put("token", Login_util.getInstance().getToken(this));
		prarms.put("email", email_account_detail_set_email_addr_tv.getText().toString());
		prarms.put("password", email_account_detail_set_email_psw_tv.getText().toString());
		prarms.put("username", email_account_detail_set_email_account_name_tv.getText().toString());
		prarms.put("from_name", email_account_detail_set_email_account_send_name_tv.getText().toString());

		// The receive settings are sent under the pop_* names whichever protocol was chosen; the
		// protocol itself travels in "type".
		prarms.put("pop_server", current_receiver_portBean.getHost());

		// Sends ssl_port when SSL is on and port otherwise, with a matching "1"/"0" flag. The smtp
		// block below follows the same rule.
		if (current_receiver_portBean.isIs_ssl()) {
			prarms.put("pop_port", current_receiver_portBean.getSsl_port());
			prarms.put("pop_is_ssl", "1");
		} else {
			prarms.put("pop_port", current_receiver_portBean.getPort());
			prarms.put("pop_is_ssl", "0");
		}

		prarms.put("smtp_server", current_send_portBean.getHost());

		if (current_send_portBean.isIs_ssl()) {
			prarms.put("smtp_port", current_send_portBean.getSsl_port());
			prarms.put("smtp_is_ssl", "1");
		} else {
			prarms.put("smtp_port", current_send_portBean.getPort());
			prarms.put("smtp_is_ssl", "0");
		}

		prarms.put("type", email_account_detail_set_server_type_tv.getText().toString());

		// Signature and main-mail flags are always sent as "0" from this screen.
		prarms.put("signature_open", "0");
		prarms.put("main_mail", "0");

		// When auto-receive is on, auto_time carries the interval in seconds as an integer, e.g.
		// 900. When it is off, both values are the string "0".
		if (auto_email) {
			prarms.put("auto_mail", "1");
			prarms.put("auto_time", automatic_receive_index);
		} else {
			prarms.put("auto_mail", "0");
			prarms.put("auto_time", "0");
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = prarms;
		httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_UPDATE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// The progress dialog is hidden before anything else, so a null response only
				// clears it.
				ProgressDialogUtils.hideProgress();
				if (json != null) {
					System.out.println(HttpAddress.WEIYOU_ACCOUNT_UPDATE + ":" + json);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						// Code 0 means the bind succeeded. The new account id from the response
						// and the entered address are added to the shared list, which is created
						// first if it is still null.
						if (jsonObject.getInt("code") == 0) {
							Toast.makeText(getApplicationContext(), getString(R.string.email_bind_success), Toast.LENGTH_SHORT).show();
							EmailHomeBean emailHomeBean = new EmailHomeBean();
							emailHomeBean.setAccount_id(jsonObject.getString("account_id"));
							emailHomeBean.setEmail(email_account_detail_set_email_addr_tv.getText().toString());
							if (EmailChooseAccountListActivty.data != null) {
								EmailChooseAccountListActivty.data.add(emailHomeBean);
							} else {
								EmailChooseAccountListActivty.data = new ArrayList<EmailHomeBean>();
								EmailChooseAccountListActivty.data.add(emailHomeBean);
							}

							// RESULT_OK tells the activity that started this one that an account
							// was added.
							setResult(RESULT_OK);
							finish();
						} else {
							System.out.println(jsonObject.getString("info"));
							// For a non-zero code, the code is handed to ShowServiceMessage as
							// text to show the user.
							ShowServiceMessage.Show(EmailAccountAddForOtherActivity.this, jsonObject.getInt("code") + "");
						}
					} catch (JSONException e) {
						ProgressDialogUtils.hideProgress();
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Sets up the title bar: the left button simply closes the screen, and the right "bind" button
	 * checks the inputs and calls updateAccount. View.setBackground needs API 16, hence the NewApi
	 * suppression.
	 */
	@SuppressLint("NewApi") private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_title.setText("添加邮箱");
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right_txt.setVisibility(View.VISIBLE);
		btn_title_right_txt.setText("绑定");
		btn_title_right.setBackground(null);
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Address is checked before password, so at most one toast appears and nothing is
				// sent until both are non-empty.
				if (Utils.StringIsNull(email_account_detail_set_email_addr_tv.getText().toString())) {
					Toast.makeText(getApplicationContext(), "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
				} else if (Utils.StringIsNull(email_account_detail_set_email_psw_tv.getText().toString())) {
					Toast.makeText(getApplicationContext(), "邮箱密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					updateAccount();
				}

			}
		});
	}

}
