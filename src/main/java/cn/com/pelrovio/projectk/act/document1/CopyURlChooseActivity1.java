/*
 * Shows and edits the sharing settings of one document passed in the launching intent, and copies
 * its share link to the clipboard. On start it fetches the current settings from the server and
 * fills the switch, link, permission label, expiry date and password from the reply. A permission
 * choice, a picked expiry date, a six-character password confirmed with Done, or switching sharing
 * off each posts the whole screen state back. A successful post triggers a fresh fetch, so the
 * screen then shows what the server stored. The fields is_share and share_type carry the switch
 * and permission state into each submit.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制链接。
 * 
 */
public class CopyURlChooseActivity1 extends BaseActivity2 implements View.OnClickListener {
	AQuery aq;
	Document_bean document_bean;
	Button document_copy_url_copy_bt;
	TextView document_copy_url_content_tv;
	TextView peimission_time_tv;
	ClearEditText peimission_psw_et;
	TextView peimission_content;
	ImageView choose_is_share_iv;
	/**
	 * Permission code sent on submit: 1 for the first list item, 2 for the second; reloaded from
	 * the server's share_type string on each fetch.
	 */
	int share_type;
	/**
	 * Sharing switch state, 0 off and 1 on; it selects the switch image and which rows are
	 * visible, and is sent as is_share on submit.
	 */
	int is_share;
	LinearLayout document_copy_url_content_ll;
	LinearLayout document_choose_three_line_ll;
	/**
	 * Created on the first tap of the permission row and reused afterward, so its item listener is
	 * attached only once.
	 */
	ListItemDialog listDialog;
	private DatePickerDialog mDatePickerDialog;
	/**
	 * Set to the current moment in initView and never changed after, so the date picker always
	 * opens on today rather than on the stored expiry date.
	 */
	private Time mStartTime = new Time();

	RelativeLayout choose_peimission_rl;
	RelativeLayout choose_peimission_time_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_copy_url_choose);
		// The document must arrive as a serializable extra under "document_bean"; initView reads
		// its documents_id straight away for the first fetch.
		document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		// Both calls need the layout inflated by setContentView above, and initView ends by
		// starting the network fetch.
		initTitle();
		initView();
	}

	private void initView() {
		aq = new AQuery(this);
		choose_is_share_iv = (ImageView) findViewById(R.id.choose_is_share_iv);
		choose_peimission_rl = (RelativeLayout) findViewById(R.id.choose_peimission_rl);
		choose_peimission_time_rl = (RelativeLayout) findViewById(R.id.choose_peimission_time_rl);
		document_copy_url_content_ll = (LinearLayout) findViewById(R.id.document_copy_url_content_ll);
		document_choose_three_line_ll = (LinearLayout) findViewById(R.id.document_choose_three_line_ll);
		peimission_content = (TextView) findViewById(R.id.peimission_content);
		peimission_time_tv = (TextView) findViewById(R.id.peimission_time_tv);
		peimission_psw_et = (ClearEditText) findViewById(R.id.peimission_psw_et);
		document_copy_url_content_tv = (TextView) findViewById(R.id.document_copy_url_content_tv);
		document_copy_url_copy_bt = (Button) findViewById(R.id.document_copy_url_copy_bt);
		document_copy_url_copy_bt.setOnClickListener(this);
		choose_peimission_rl.setOnClickListener(this);
		choose_peimission_time_rl.setOnClickListener(this);
		choose_is_share_iv.setOnClickListener(this);
		// Long-pressing the link text copies it exactly as the copy button does.
		document_copy_url_content_tv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(document_copy_url_content_tv.getText().toString());
				Toast.makeText(CopyURlChooseActivity1.this, getString(R.string.copy_to1),
						Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press so no further long-click handling runs.
				return true;
			}
		});
		mStartTime.setToNow();
		peimission_psw_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is handled here; other editor actions return false and keep
				// their default behavior.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					// Only the length is checked: exactly six characters hides the keyboard and
					// submits. Any other length, including empty, just shows the toast, so a
					// cleared password is sent only by a later submit from another control.
					if (peimission_psw_et.getText().toString().length() == 6) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						submitShareMessage();

					} else
						Toast.makeText(CopyURlChooseActivity1.this, getString(R.string.password_must_6number),
								Toast.LENGTH_SHORT).show();

					// Done is consumed whether or not the length check passed.
					return true;
				}
				return false;
			}
		});
		// Fetch the server's current settings; its callback overwrites the widgets and the
		// is_share and share_type fields.
		getDocumentShareMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.document_copy_url_copy_bt:
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(document_copy_url_content_tv.getText().toString());
				Toast.makeText(CopyURlChooseActivity1.this, getString(R.string.copy_to1), Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.choose_is_share_iv:
				// Turning the switch on only reveals the settings rows locally, with no request;
				// the link row appears only if the last fetched document already has is_share
				// other than "0". Turning it off hides both rows and submits at once with is_share
				// 0.
				if (is_share == 0) {
					is_share = 1;
					if (document_bean.getIs_share().equals("0"))
						document_copy_url_content_ll.setVisibility(View.GONE);
					else
						document_copy_url_content_ll.setVisibility(View.VISIBLE);
					choose_is_share_iv.setImageResource(R.drawable.switch_on);
					document_choose_three_line_ll.setVisibility(View.VISIBLE);
				} else {
					is_share = 0;
					choose_is_share_iv.setImageResource(R.drawable.switch_off);
					document_choose_three_line_ll.setVisibility(View.GONE);
					document_copy_url_content_ll.setVisibility(View.GONE);
					submitShareMessage();
				}
				break;
			case R.id.choose_peimission_rl:
				if (listDialog == null) {
					listDialog = new ListItemDialog(CopyURlChooseActivity1.this);
					listDialog.setNoTitle();
					// Item order matters: position 0 maps to share_type 1 and any other position
					// to 2, and the tapped text becomes the permission label.
					final String[] items = { "只允许访问者查看文档", "允许访问者查看、下载文档" };

					listDialog.setItems(items, new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Example: tapping the second item sets share_type 2, dismisses the
							// dialog, shows that label and submits.
							if (position == 0)
								share_type = 1;
							else
								share_type = 2;
							listDialog.dismiss();
							peimission_content.setText(items[position]);
							submitShareMessage();

						}
					});
				}
				listDialog.show();
				break;

			case R.id.choose_peimission_time_rl:
				showTimeDialog(v, mStartTime.year, mStartTime.month, mStartTime.monthDay);
				break;
		}

	}

	// 获取文档共享信息
	private void getDocumentShareMessage() {
		// The progress dialog opens before the request, and every callback path hides it first.
		ProgressDialogUtils.showProgress(getString(R.string.submiting), CopyURlChooseActivity1.this);

		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(CopyURlChooseActivity1.this));
		params.put("source", HttpAddress.source);
		params.put("documents_id", document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_SHARE1;
		HttpHelpers.aqueryPostRequestEncrypt(CopyURlChooseActivity1.this, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						// A null body means no response text arrived, reported with the generic
						// connection-error toast.
						if (json == null) {
							Toast.makeText(CopyURlChooseActivity1.this,
									getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
						} else {
							System.out.println(HttpAddress.DOCUMENT_SHARE1 + ":" + json);
							// Strips the byte-order mark U+FEFF, which would otherwise break
							// JSONObject parsing.
							String s = json.replace("\ufeff", "");
							try {
								JSONObject jobjet = new JSONObject(s);
								// Code 0 means success; any other code goes to ShowServiceMessage
								// for display, and a parse error is only printed.
								if (jobjet.getInt("code") == 0) {
									JSONObject dataJson = jobjet.getJSONObject("data");

									Document_bean data_document_bean = new Gson().fromJson(dataJson.toString(),
											Document_bean.class);
									// The server copy replaces the document passed in, so later
									// submits and switch toggles use its documents_id and
									// is_share.
									document_bean = data_document_bean;
									document_copy_url_content_tv.setText(document_bean.getShare_url());
									peimission_time_tv.setText(document_bean.getShare_lost_time());
									// The password field is filled only when share_is_password is
									// 1 and is cleared otherwise, which makes the next submit send
									// share_is_password 0.
									peimission_psw_et.setText(dataJson.optInt("share_is_password") == 1 ? dataJson.optString("share_password") : "");
									// share_type arrives as a string and is parsed to an int; any
									// value other than 1 shows the download-permission label.
									share_type = Integer.parseInt(document_bean.getShare_type());
									if (share_type == 1)
										peimission_content.setText("只允许访问者查看文档");
									else
										peimission_content.setText("允许访问者查看、下载文档");
									// Switch image and both rows follow the server's is_share
									// here, so after each successful submit the screen reflects
									// the stored state, not the local toggle.
									if (document_bean.getIs_share().equals("0")) {
										is_share = 0;
										choose_is_share_iv.setImageResource(R.drawable.switch_off);
										document_copy_url_content_ll.setVisibility(View.GONE);
										document_choose_three_line_ll.setVisibility(View.GONE);
									} else {
										is_share = 1;
										choose_is_share_iv.setImageResource(R.drawable.switch_on);
										document_copy_url_content_ll.setVisibility(View.VISIBLE);
										document_choose_three_line_ll.setVisibility(View.VISIBLE);
									}

								} else {
									ShowServiceMessage.Show(CopyURlChooseActivity1.this, jobjet.getString("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Sends the current screen state as the share settings. It runs after a permission choice, an
	 * expiry date, or a six-character password is confirmed, or sharing is switched off.
	 */
	private void submitShareMessage() {
		// The early return in the password check below hides this dialog again.
		ProgressDialogUtils.showProgress(getString(R.string.submiting), CopyURlChooseActivity1.this);

		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(CopyURlChooseActivity1.this));
		params.put("source", HttpAddress.source);
		params.put("documents_id", document_bean.getDocuments_id());
		// is_share and share_type come from the fields, and the expiry is the label text as shown,
		// in the unpadded year-month-day form onDateSet writes or as the server returned it.
		params.put("is_share", is_share);
		params.put("share_type", share_type);
		params.put("share_lost_time", peimission_time_tv.getText().toString());
		// An empty password means no password (share_is_password 0). A non-empty one must be
		// exactly six characters, or nothing is sent: "12345" has length 5, so the dialog is
		// hidden, a toast shown and the method returns.
		if (!Utils.StringIsNull(peimission_psw_et.getText().toString())) {
			if (peimission_psw_et.getText().toString().length() == 6) {
				params.put("share_is_password", 1);
				params.put("share_password", peimission_psw_et.getText().toString());
			} else {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(CopyURlChooseActivity1.this, getString(R.string.password_must_6number),
						Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			params.put("share_is_password", 0);
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		// Changes are posted to a different endpoint from the one the fetch uses.
		httpHelperBean.url = HttpAddress.DOCUMENT_SHARE_DO1;
		HttpHelpers.aqueryPostRequestEncrypt(CopyURlChooseActivity1.this, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if (json == null) {
							Toast.makeText(CopyURlChooseActivity1.this,
									getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
						} else {
							System.out.println(HttpAddress.DOCUMENT_SHARE_DO1 + ":" + json);
							String s = json.replace("\ufeff", "");
							try {
								JSONObject jobjet = new JSONObject(s);
								if (jobjet.getInt("code") == 0) {
									Toast.makeText(CopyURlChooseActivity1.this, "提交成功", Toast.LENGTH_SHORT)
											.show();
									// On success the settings are fetched again and the screen is
									// rebuilt from the server's state; a failure code leaves the
									// screen as the user set it.
									getDocumentShareMessage();

								} else {
									ShowServiceMessage.Show(CopyURlChooseActivity1.this, jobjet.getString("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Receives the date chosen in the picker and turns it into the expiry label plus a submit.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View v) {
			mView = v;
		}

		// 显示选中的失效日期并提交共享设置
		@Override
		public void onDateSet(DatePickerDialog view, int year, int month, int monthDay) {
			// month is zero-based, hence the +1; parts are not zero-padded, so month index 0 and
			// day 7 give "year-1-7".
			peimission_time_tv.setText(year + "-" + (month + 1) + "-" + monthDay);
			submitShareMessage();

		}
	}

	/**
	 * Builds a new picker on each call, with the first day of week from
	 * getFirstDayOfWeekAsCalendar and selectable years 1985 to 2100.
	 */
	private void showTimeDialog(View v, int year, int month, int day) {
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(v), year, month, day, false);
		mDatePickerDialog.setFirstDayOfWeek(cn.com.pelrovio.projectk.act.schedule.Utils.getFirstDayOfWeekAsCalendar(this));
		mDatePickerDialog.setYearRange(1985, 2100);

		// Shown as a fragment through the support fragment manager under the tag "ds".
		mDatePickerDialog.show(getSupportFragmentManager(), "ds");
	}

	/**
	 * Sets up the title bar inherited from BaseActivity2 so that only a back button and the
	 * copy_url title are visible.
	 */
	private void initTitle() {
		initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);

		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving keeps only what earlier submits already sent; nothing is posted on exit.
				finish();

			}
		});
		txt_title.setText(getString(R.string.copy_url));
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);

	}

}
