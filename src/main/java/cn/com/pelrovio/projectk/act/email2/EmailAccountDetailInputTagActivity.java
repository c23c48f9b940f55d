/*
 * Lets the user edit the signature of one mail account and saves it to the server before returning
 * it to the calling screen. onCreate reads account_id from the intent, then builds the title bar
 * and the single text field. The right title button calls saveTag, which posts the token,
 * account_id and the field text through the encrypted request helper. On a zero response code the
 * text is returned as the "tag" extra with RESULT_OK and the screen closes. Any other code is
 * shown through ShowServiceMessage and the screen stays open.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailAccountDetailInputTagActivity extends BaseActivity2 {
	EditText email_account_detail_input_tag_et;
	/**
	 * Taken from the intent as-is; it can be null when the caller passes no extra, and is sent to
	 * the server unchanged.
	 */
	String account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		this.setContentView(R.layout.email_account_detail_input_tag);
		account_id = getIntent().getStringExtra("account_id");
		initTitle();
		initView();
	}

	private void initView() {
		email_account_detail_input_tag_et=(EditText)findViewById(R.id.email_account_detail_input_tag_et);
		TextView title=(TextView)findViewById(R.id.title_txt_title);
		// TextUtils.isEmpty guards the null case, so a missing account_id keeps the layout's
		// default text. Only the exact string "-1" changes the view looked up here.
		if (!TextUtils.isEmpty(account_id)&&account_id.equals("-1")) {
			title.setText("站内信");
		}
	}

	@SuppressLint("NewApi")
	private void initTitle() {
		super.initDefaultTitle();
		/****** application title **********/
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		// Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
		// "tag" extra.
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EmailAccountDetailInputTagActivity.this.finish();
			}
		});
		txt_title.setText("签名内容");
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right_txt.setVisibility(View.VISIBLE);
		btn_title_right_txt.setText("确定");
		btn_title_right.setBackground(null);
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTag();
			}
		});
	}

	protected void saveTag() {
		// The dialog stays up until the network callback hides it, which blocks further taps while
		// the request is in flight.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("account_id", account_id);
		params.put("signature", email_account_detail_input_tag_et.getText()
				.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_SETTAG;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// A null result, for example after a network failure, skips parsing and
						// shows no message; only the dialog is hidden.
						if (result != null) {
							System.out.println(HttpAddress.WEIYOU_ACCOUNT_SETTAG
									+ ":" + result);
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.getInt("code");
								// Nonzero codes are passed to ShowServiceMessage as text, for
								// example 5 becomes "5". The screen stays open so the user can
								// retry.
								if (code != 0) {
									ShowServiceMessage.Show(
											EmailAccountDetailInputTagActivity.this,
											code + "");
								} else {
									Intent data = new Intent();
									// The field is read again when the response arrives rather
									// than when the request was sent. Text typed while waiting is
									// returned, even though it was not the text saved.
									data.putExtra("tag", email_account_detail_input_tag_et.getText()
											.toString());
									setResult(RESULT_OK, data);
									EmailAccountDetailInputTagActivity.this.finish();
								}
							} catch (JSONException e) {
								ProgressDialogUtils.hideProgress();
								e.printStackTrace();
							}

						}
						// This runs on every path, including after finish and after a parse error,
						// so the dialog never outlives the callback.
						ProgressDialogUtils.hideProgress();

					}
				});
	}
}
