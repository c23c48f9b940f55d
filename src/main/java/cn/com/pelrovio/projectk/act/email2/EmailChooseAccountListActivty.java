/*
 * Shows the user's mail accounts in a pull-to-refresh list and sends a tap to the matching
 * mailbox, to the add-account screen, or to a notice that binding is unsupported. Each resume
 * starts a refresh that posts the token and paging values to the server. The reply's data array is
 * parsed into the static data list and filtered by the type extra; for any type other than 1, an
 * empty placeholder entry for adding an account closes the list. The same list backs the adapter,
 * is read by the default-sender screen, and is pruned and reloaded when an EventBus string event
 * arrives. The EventBus registration made in onCreate is undone in onDestroy.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.email2.adapter.EmailHomeAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailChooseAccountListActivty extends Activity implements
		OnClickListener {
	PullToRefreshListView email_choose_account_list;
	ImageButton email_choose_account_title_left;
	ImageButton email_choose_account_title_right;
	TextView email_choose_account_title_text;
	/**
	 * Read from the launching intent, 0 when absent. A value of 0 makes a tap on the placeholder
	 * show the unsupported-binding toast instead of opening the add-account screen; the value is
	 * also passed on to the mailbox and settings screens.
	 */
	private int bind_code;
	ClearEditText email_choose_account_filter_edit;
	EmailHomeAdapter adapter;
	/**
	 * Paging offset sent to the server: pull-down resets it to 0 and pull-up raises it by PERPAGE.
	 * An offset of 0 makes resovleJson clear the list before adding the new page, so a refresh
	 * replaces the list rather than appending to it.
	 */
	int offset = 0;
	/**
	 * Static so other screens can read the last loaded list, as the default-sender screen does
	 * when it copies it; initView replaces it with a new empty list each time it runs.
	 */
	public static List<EmailHomeBean> data;
	/**
	 * 用户区分是邮件还是站内信
	 */
	private int type;
	private List<String> titlesA;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_choose_account_list);
		ActivityManager2.instant.saveActivity(this);
		bind_code = getIntent().getIntExtra("bind_code", 0);
		// Type 1 keeps only the entry with id "-1" and adds no placeholder. Type 2 additionally
		// shows the right title button and its label. Any other value, including the default 0, is
		// filtered like 2 but leaves the title unchanged.
		type = getIntent().getIntExtra("type", 0);

		/** 设置即时更新成功的账户listview的最新数据 */
		EventBus.getDefault().register(this);

		initView();

	}

	private void initView() {
		data = new ArrayList<EmailHomeBean>();
		email_choose_account_title_left = (ImageButton) this
				.findViewById(R.id.email_choose_account_title_left);
		email_choose_account_title_right = (ImageButton) this
				.findViewById(R.id.email_choose_account_title_right);
		email_choose_account_title_text = (TextView) this
				.findViewById(R.id.email_choose_account_title_text);
		email_choose_account_filter_edit = (ClearEditText) this
				.findViewById(R.id.email_choose_account_filter_edit);
		email_choose_account_list = (PullToRefreshListView) this
				.findViewById(R.id.email_choose_account_list);
		// With PULL_FROM_START only the pull-down gesture is offered, so onPullDownToRefresh is
		// the refresh path in use.
		email_choose_account_list.setMode(Mode.PULL_FROM_START);
		/** 事件 */
		email_choose_account_title_left.setOnClickListener(this);
		email_choose_account_title_right.setOnClickListener(this);
		email_choose_account_filter_edit.setOnClickListener(this);

		email_choose_account_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The code treats position as 1-based and reads data.get(position - 1).
						// When the placeholder is the only entry (size 1), any tap opens the
						// add-account screen and closes this one.
						if (type != 1 && data.size() == 1) {
							startActivity(new Intent(
									EmailChooseAccountListActivty.this,
									EmailAccountAddChooseActivity.class));
							finish();
						} else {
							// The placeholder is the last entry. Example: two accounts plus the
							// placeholder give data.size() 3, and the placeholder is tapped at
							// position 3, which equals data.size().
							if (type != 1 && position == data.size()) {
								if (bind_code == 0) {
									Toast.makeText(EmailChooseAccountListActivty.this, "您当前使用的版本不支持绑定第三方邮箱", Toast.LENGTH_SHORT).show();
								}
								else
								{
									startActivity(new Intent(
											EmailChooseAccountListActivty.this,
											EmailAccountAddChooseActivity.class));
									finish();
								}
							} else {
								Intent intent = new Intent(
										EmailChooseAccountListActivty.this,
										EmailHomeListActivity.class);
								// The id "-1" marks the internal-message entry that the type 1
								// filter keeps; only that entry has bind_code passed on to the
								// mailbox screen.
								String account_id = data.get(position - 1)
										.getAccount_id();
								if (account_id.equals("-1")) {
									intent.putExtra("bind_code", bind_code);
								}
								intent.putExtra("account_id", account_id);
								intent.putExtra("email", data.get(position - 1)
										.getEmail());
								startActivity(intent);
							}
						}

					}
				});
		email_choose_account_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Resetting to 0 makes the reply replace the current list instead of being
						// appended.
						offset = 0;
						getDataFromServer();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						offset = offset + HttpAddress.PERPAGE;
						getDataFromServer();

					}

				});
	}

	/**
	 * 从服务端获取邮箱账户列表
	 */
	protected void getDataFromServer() {
		// Posts token, offset and page size through the encrypted request helper. The callback
		// runs later and passes the data string to resovleJson only when code is 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		params.put("perpage", HttpAddress.PERPAGE);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_EMAIL_TYPE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String json_result,
							AjaxStatus status) {
						if (json_result != null) {
							System.out.println(HttpAddress.GET_EMAIL_TYPE + "："
									+ json_result);
							try {
								JSONObject jsonEmail = new JSONObject(
										json_result);
								// A non-zero code shows the server message for that code and stops
								// the refresh indicator without changing the list.
								if (jsonEmail.getInt("code") != 0) {
									ShowServiceMessage.Show(
											EmailChooseAccountListActivty.this,
											jsonEmail.getInt("code") + "");
									email_choose_account_list
											.onRefreshComplete();
									return;
								} else {
									email_choose_account_list
											.onRefreshComplete();
								}
								/** 在此处获取list */
								String jsonData = jsonEmail.getString("data");
								resovleJson(jsonData);
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed reply only stops the indicator and leaves the list
								// as it was.
								email_choose_account_list.onRefreshComplete();
							}
						} else {
							// A null reply shows the connection-failed background in place of the
							// list.
							email_choose_account_list.setFailureLoadBg(
									R.drawable.pub_connectfailed,
									getString(R.string.load_error_txt));
						}
					}
				});

	}

	/**
	 * 解析json
	 * 
	 * @param jsonData
	 */
	protected void resovleJson(String jsonData) {
		// Blank data shows the load-error background and leaves data untouched.
		if (Utils.StringIsNull(jsonData)) {
			email_choose_account_list.setFailureLoadBg(
					R.drawable.pub_connectfailed,
					getString(R.string.load_error_txt));
		} else {
			Gson gson = new Gson();
			if (data != null) {

				List<EmailHomeBean> temdata = gson.fromJson(jsonData,
						new TypeToken<List<EmailHomeBean>>() {
						}.getType());
				// An empty page only shows the no-more-data toast, so the list is kept as it was.
				if (temdata.size() == 0) {
					Toast.makeText(EmailChooseAccountListActivty.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				} else {
					if (offset == 0) {
						data.clear();
					}
					if (type == 1) {
						for (int i = 0; i < temdata.size(); i++) {
							EmailHomeBean emailHomeBean = temdata.get(i);
							if (emailHomeBean != null && "-1".equals(emailHomeBean.getAccount_id())) {
								data.add(emailHomeBean);
							}
						}
					} else {
						// Entries with a null id and the "-1" entry are dropped. The empty bean
						// appended after the loop is the add-account placeholder that the click
						// handler expects at the end.
						for (int i = 0; i < temdata.size(); i++) {
							EmailHomeBean emailHomeBean = temdata.get(i);
							if (emailHomeBean != null
									&& emailHomeBean.getAccount_id() != null) {
								if (!emailHomeBean.getAccount_id()
										.equals("-1"))
									data.add(emailHomeBean);
							}
						}
						data.add(new EmailHomeBean());
					}
				}

			}
			// The adapter is created once over the same list instance, so later loads only change
			// that list and call notifyDataSetChanged. The no-data background is considered only
			// when the adapter is first created.
			if (adapter == null) {
				adapter = new EmailHomeAdapter(
						EmailChooseAccountListActivty.this, data, true, true);
				email_choose_account_list.setAdapter(adapter);
				if (data == null || data.size() == 0) {
					email_choose_account_list.setFailureLoadBg(R.drawable.pub_fauseload_icon,
							getString(R.string.no_more_data));
				}
			} else {
				adapter.notifyDataSetChanged();
			}

		}
		
		// The title and the right button depend on type only, and they are set even when the data
		// was blank.
		if (type == 1) {
			setTitle("站内信");
		}else if (type == 2) {
			setTitle("邮件");
			email_choose_account_title_right.setVisibility(View.VISIBLE);
			findViewById(R.id.email_choose_account_title_right_tv).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_choose_account_title_left:
			finish();
			break;
		case R.id.email_choose_account_title_right:

			// At least two entries are required; for types other than 1, that means one real
			// account plus the placeholder. Example: one account and the placeholder give size 2,
			// which opens settings.
			if (data != null && data.size() >= 2) {

				Intent intent = new Intent(this, EmailSettingHomeActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting a refresh here runs the pull-down path, so the list reloads from offset 0
		// whenever the screen resumes.
		email_choose_account_list.setRefreshing();
		titlesA = new ArrayList<String>();
		titlesA.add("写邮件");
		titlesA.add("设置");
		// The popup is rebuilt on every resume. Row 0 opens the compose screen, row 1 opens
		// settings with bind_code, and any choice dismisses the popup.
		popupWindow = PopupUtil.getPopupWindowForEmail(this, null, titlesA,
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							Intent intent = new Intent(EmailChooseAccountListActivty.this, EmailAddActivity.class);
							// The extra carries the literal string "account_id", not an id taken
							// from data.
							intent.putExtra("account_id", "account_id");
							startActivity(intent);
							break;
						case 1:
							Intent intent1 = new Intent(
									EmailChooseAccountListActivty.this,
									EmailSettingHomeActivity.class);
							intent1.putExtra("bind_code", bind_code);
							startActivity(intent1);
							break;

						default:
							break;
						}
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}

				}, 2);
	}

	/** 监听服务端是否绑定账户成功，若成功即时更新listview */
	public void onEventMainThread(String showFlag) {
		// EventBus calls this on the main thread for posted String events. Entries whose account
		// id equals the flag are removed, the list is redrawn, and then it is fetched again with
		// the current offset.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				// the trailing "add account" entry has no account id
				if (showFlag != null && showFlag.equals(data.get(i).getAccount_id())) {
					data.remove(i);
				}
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			Log.d("EventBus", "onEventMainThread");
			getDataFromServer();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate so EventBus no longer delivers to this finished
		// screen.
		EventBus.getDefault().unregister(this);
	}
}
