/*
 * Searches the user's mail on the server and lists matches in an overlay that grows to full screen
 * while the search box holds text. Each non-empty edit of the box calls getDataFromServer with
 * offset reset to 0. A tap on one of four filter views sets type to "1" through "4" and does the
 * same, but only when the box has text. The load-more view advances offset instead, so the next
 * page is appended. Responses pass through resovleJson, which replaces or extends the data list
 * the adapter shows. Tapping a result opens a reply, compose or detail screen, passing this
 * screen's tab and account_id.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ListViewForScrollView;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailSearchActivity extends BaseActivity2 implements OnClickListener {

	EmailListAdapter adapter;

	LinearLayout email_search_lay;
	ListViewForScrollView email_search_lv;
	ClearEditText email2_search_filter_edit;
	TextView email_search_cancle_tv;
	TextView email_search_sender_tv;
	TextView email_search_receiver_tv;
	TextView email_search_loadmore_tv;
	TextView email_search_title_tv;
	TextView email_search_all_tv;
	/**
	 * Handed to the adapter in resovleJson; the screen changes it in place and then calls
	 * notifyDataSetChanged to refresh the list.
	 */
	List<EmailBean> data;
	/**
	 * Row offset of the next page: 0 means a fresh search whose results replace data, while any
	 * other value makes results append.
	 */
	int offset = 0;
	/**
	 * type starts as "1", the value the sender filter sets, so a search typed before any filter
	 * tap uses that filter.
	 */
	String type = "1",account_id,tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_search);
		// account_id and tab from the intent go with every search request and are forwarded to any
		// screen opened from a result.
		account_id=getIntent().getStringExtra("account_id");
		tab=getIntent().getStringExtra("tab");
		initView();
	}

	/**
	 * Routes all six text views to onClick; searching is driven by the text watcher, with no
	 * submit action.
	 */
	private void initView() {
		data = new ArrayList<EmailBean>();
		email_search_lay = (LinearLayout) findViewById(R.id.email_search_lay);
		email_search_lv = (ListViewForScrollView) findViewById(R.id.email_search_lv);
		email2_search_filter_edit = (ClearEditText) this.findViewById(R.id.email2_search_filter_edit);
		email_search_cancle_tv = (TextView) findViewById(R.id.email_search_cancle_tv);
		email_search_sender_tv = (TextView) findViewById(R.id.email_search_sender_tv);
		email_search_receiver_tv = (TextView) findViewById(R.id.email_search_receiver_tv);
		email_search_title_tv = (TextView) findViewById(R.id.email_search_title_tv);
		email_search_loadmore_tv = (TextView) findViewById(R.id.email_search_loadmore_tv);
		email_search_all_tv = (TextView) findViewById(R.id.email_search_all_tv);
		
		
		email_search_cancle_tv.setOnClickListener(this);
		email_search_sender_tv.setOnClickListener(this);
		email_search_receiver_tv.setOnClickListener(this);
		email_search_title_tv.setOnClickListener(this);
		email_search_all_tv.setOnClickListener(this);
		email_search_loadmore_tv.setOnClickListener(this);

		email2_search_filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-empty edit clears the list and queries again with the current type from
				// offset 0. Emptying the box shrinks the overlay back to wrap content and makes it
				// transparent.
				if (!Utils.StringIsNull(email2_search_filter_edit.getText().toString())) {
					offset = 0;
					data.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					email_search_lay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					email_search_lay.setBackgroundColor(getResources().getColor(R.color.white));
					getDataFromServer();
				} else {
					email_search_lay.setBackgroundColor(getResources().getColor(R.color.transparent));
					email_search_lay.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					data.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					email_search_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Sends the current box text, type, offset, account and tab with a fixed page size of 100. The
	 * progress dialog shown here is hidden first in the callback, whatever the outcome. A non-zero
	 * server code goes to ShowServiceMessage and leaves data untouched. A null body or bad JSON
	 * shows the empty-state picture instead.
	 */
	private void getDataFromServer() {
		ProgressDialogUtils.showProgress(getString(com.chad.library.R.string.loading), EmailSearchActivity.this);
		email_search_lv.setVisibility(View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		params.put("perpage", 100);
		params.put("search", this.email2_search_filter_edit.getText().toString());
		params.put("account_id", account_id);
		params.put("type", type);
		params.put("tab", tab);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.WEIYOU_SEARCH;
		helperBean.params = params;
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.WEIYOU_SEARCH + ":" + result);
				if (result != null) {
					JSONObject js;
					try {
						js = new JSONObject(result);
						if (js.getInt("code") != 0) {
							ShowServiceMessage.Show(EmailSearchActivity.this, js.getInt("code") + "");
						} else {
							String jsonData = js.getString("data");
							resovleJson(jsonData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						email_search_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
					}
				} else {
					email_search_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				}

				// Runs after every response, failures included, so the load-more view is hidden
				// whenever the list is empty, for example after a server error on a fresh search.
				if (data.size() == 0) {
					email_search_loadmore_tv.setVisibility(View.GONE);
				} else {
					email_search_loadmore_tv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The length test treats a short body at offset 0 as no results without parsing it. An empty
	 * JSON array "[]" has length 2, so on the first page it shows the empty-state picture. The
	 * same "[]" at a non-zero offset is parsed to an empty list and only shows the no-more-data
	 * toast. Non-empty pages replace data at offset 0 and are appended otherwise.
	 */
	protected void resovleJson(String jsonData) {
		if (!Utils.StringIsNull(jsonData) && (jsonData.length() >= 3 || offset != 0)) {
			Gson gson = new Gson();
			if (data != null) {
				List<EmailBean> temdata = gson.fromJson(jsonData, new TypeToken<List<EmailBean>>() {
				}.getType());
				if (temdata.size() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				} else {
					if (offset == 0) {
						data.clear();
					}
					data.addAll(temdata);
				}

			}
		} else {
			email_search_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
		}
		// The adapter is created on the first response that reaches here and afterwards only
		// notified. The empty-state picture is set here only at creation, when there is nothing to
		// show.
		if (adapter == null) {
			adapter = new EmailListAdapter(EmailSearchActivity.this, data);
			email_search_lv.setAdapter(adapter);
			if (data == null || data.size() == 0) {
				email_search_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
			}
		} else {
			adapter.notifyDataSetChanged();
		}

		// Set again on every response, replacing the previous listener; it reads data at the
		// tapped position when the tap happens.
		email_search_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EmailBean emailBean = data.get(position);
				// Drafts open an editor with request code 2, and other mail opens the detail
				// screen with request code 1. is_forwarding is tested before is_repeat, so a draft
				// with both set to "1" opens the reply screen with type "2" and is_from_list true.
				if (emailBean.getTab() == 2) {// 草稿
					if (emailBean.getIs_forwarding().equals("1")) {
						Intent intent = new Intent(EmailSearchActivity.this, EmailReplyActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("type", "2");
						intent.putExtra("is_from_list", true);
						// tab and account_id come from this screen, not from the tapped mail.
						intent.putExtra("tab", tab);
						intent.putExtra("account_id", account_id);
						EmailSearchActivity.this.startActivityForResult(intent, 2);
					} else if (emailBean.getIs_repeat().equals("1")) {
						Intent intent = new Intent(EmailSearchActivity.this, EmailReplyActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("type", "1");
						intent.putExtra("tab", tab);
						intent.putExtra("account_id", account_id);
						EmailSearchActivity.this.startActivityForResult(intent, 2);
					} else {
						Intent intent = new Intent(EmailSearchActivity.this, EmailAddActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("tab", tab);
						intent.putExtra("account_id", account_id);
						EmailSearchActivity.this.startActivityForResult(intent, 2);
					}
				} else {
					Intent intent = new Intent(EmailSearchActivity.this, EmailDetailActivity.class);
					intent.putExtra("micromail_id", emailBean.getMicromail_id());
					intent.putExtra("tab", tab);
					intent.putExtra("account_id", account_id);
					intent.putExtra("is_share", false);
					EmailSearchActivity.this.startActivityForResult(intent, 1);

				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_search_cancle_tv:
			// Any failure while closing the keyboard is swallowed so that finish still runs.
			try {
				InputMethodUtils.closeInputMethod(EmailSearchActivity.this);
			} catch (Exception e) {
			}
			EmailSearchActivity.this.finish();
			break;
		// The four filter cases differ only in which view is highlighted and the type sent: sender
		// "1", receiver "2", title "3", all "4". Each case resets offset, fetches only when the
		// box has text, then clears data. If the response arrives after the clear while offset is
		// still 0, resovleJson fills the list afresh.
		case R.id.email_search_sender_tv:
			email_search_sender_tv.setBackgroundResource(R.drawable.rectangle_radius_green_bg5_left_bt);
			email_search_receiver_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_title_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_all_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg10_right_bt);

			email_search_sender_tv.setTextColor(getResources().getColor(R.color.white));
			email_search_receiver_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_title_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_all_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));

			email_search_lv.setVisibility(View.VISIBLE);
			offset = 0;
			type = "1";
			if (!Utils.StringIsNull(email2_search_filter_edit.getText().toString())) {
				getDataFromServer();
			}
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.email_search_receiver_tv:
			email_search_sender_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg5_left_bt);
			email_search_receiver_tv.setBackgroundColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_title_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_all_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg10_right_bt);

			email_search_sender_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_receiver_tv.setTextColor(getResources().getColor(R.color.white));
			email_search_title_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_all_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));

			email_search_lv.setVisibility(View.VISIBLE);
			offset = 0;
			type = "2";
			if (!Utils.StringIsNull(email2_search_filter_edit.getText().toString())) {
				getDataFromServer();
			}
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.email_search_title_tv:
			email_search_sender_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg5_left_bt);
			email_search_receiver_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_title_tv.setBackgroundColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_all_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg10_right_bt);

			email_search_sender_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_receiver_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_title_tv.setTextColor(getResources().getColor(R.color.white));
			email_search_all_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));

			email_search_lv.setVisibility(View.VISIBLE);
			offset = 0;
			type = "3";
			if (!Utils.StringIsNull(email2_search_filter_edit.getText().toString())) {
				getDataFromServer();
			}
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.email_search_all_tv:
			email_search_sender_tv.setBackgroundResource(R.drawable.rectangle_radius_white_bg5_left_bt);
			email_search_receiver_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_title_tv.setBackgroundResource(R.drawable.rectangle_radius_greencircle_bg_10_white);
			email_search_all_tv.setBackgroundResource(R.drawable.rectangle_radius_green_bg5_right_bt);

			email_search_sender_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_receiver_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_title_tv.setTextColor(getResources().getColor(R.color.state_green_color_bt));
			email_search_all_tv.setTextColor(getResources().getColor(R.color.white));

			email_search_lv.setVisibility(View.VISIBLE);
			offset = 0;
			type = "4";
			if (!Utils.StringIsNull(email2_search_filter_edit.getText().toString())) {
				getDataFromServer();
			}
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		// Adds HttpAddress.PERPAGE to offset and fetches without checking the box, so resovleJson
		// appends the next page. An empty page leaves data unchanged and shows the no-more-data
		// toast. This view is only visible while data is non-empty.
		case R.id.email_search_loadmore_tv:
			offset += HttpAddress.PERPAGE;
			getDataFromServer();
			break;
		}

	}
}
