/*
 * Shows a single-choice list of reminder types fetched from the server and returns the chosen one
 * to the caller. onCreate sets up the title bar, then initView creates an empty list and posts a
 * request carrying the login token. The callback parses the returned array into that same list,
 * which the adapter also holds. On first load the row at index is pre-checked. The confirm button
 * returns the first checked NoticeTypeBean as the "noticeTypeBean" extra with RESULT_OK and
 * finishes.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeTypeChooseActivity extends BaseActivity {
	ListView notice_type_choose_lv;
	NoticeTypeChooseAdapter adapter;
	List<NoticeTypeBean> data;
	/**
	 * The position pre-selected on the first load, which this class leaves at 0.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_type_choose_list);
		super.onCreate(savedInstanceState);
		initTitle();
		initView();
	}

	private void initView() {
		notice_type_choose_lv = (ListView) findViewById(R.id.notice_type_choose_lv);
		data = new ArrayList<NoticeTypeBean>();

		getDataFromServer();
	}

	private void getDataFromServer() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.APP_REMIND_TYPE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// A null result is dropped without any message. A non-zero code goes to
						// ShowServiceMessage as text. Code 0 clears the list before parsing, so a
						// repeat load replaces the items rather than appending to them.
						if (result != null) {
							System.out.println(HttpAddress.APP_REMIND_TYPE
									+ ":" + result);
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("code");
								if (code != 0) {
									ShowServiceMessage.Show(
											NoticeTypeChooseActivity.this,
											code + "");
								} else {
									data.clear();
									String jsonData = object.getString("data");

									resovleJson(jsonData);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});

	}

	/**
	 * Input shorter than three characters is skipped. So an empty array "[]", which has two
	 * characters, leaves the list and adapter untouched and shows no toast, while "[ ]" reaches
	 * the toast. The adapter is created on the first parse that gets this far and is only notified
	 * after that, since it shares the data list.
	 */
	protected void resovleJson(String jsonData) {
		if (!Utils.StringIsNull(jsonData)) {
			if (jsonData.length() >= 3) {
				Gson gson = new Gson();
				if (data != null) {
					List<NoticeTypeBean> temdata = gson.fromJson(jsonData,
							new TypeToken<List<NoticeTypeBean>>() {
							}.getType());
					if (temdata.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.no_more_data),
								Toast.LENGTH_SHORT).show();
					} else {
						data.addAll(temdata);
					}
				}
				if (adapter == null) {
					if (data.size() > 0) {
						// Checking the default row lets confirm work without a tap; the size check
						// is needed because an empty list has no index 0.
						data.get(index).setChecked(true);
					}
					adapter = new NoticeTypeChooseAdapter(data, this, index);
					adapter.setOP(true);
					notice_type_choose_lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		setTitle(getString(R.string.notice_of_my));

		setRightButtonListener(R.drawable.icon_confirm_white,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						NoticeTypeBean noticeTypeBean;
						// Only the first checked item is returned, and if no item is checked the
						// button does nothing.
						if (data.size() > 0) {
							for (int i = 0; i < data.size(); i++) {
								if (data.get(i).checked) {
									noticeTypeBean = data.get(i);
									Intent intent = new Intent();
									intent.putExtra("noticeTypeBean",
											noticeTypeBean);
									setResult(RESULT_OK, intent);
									finish();
									break;
								}
							}
						}
					}
				});
	}
}
