/*
 * Lets the user pick the default sender account and saves the choice per company when leaving the
 * screen. When EmailLoadActivity.TYPES is "0", the only choice is a built-in internal-message
 * entry with id "-1". Otherwise the list is copied from EmailChooseAccountListActivty.data without
 * its trailing add-account placeholder, and the saved default id picks the row checked at start.
 * Both the back key and the title's back button write each checked entry's email and id to
 * preferences and then close the screen.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailDefaultSenderAdapter;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class EmailDefaultSenderActivity extends BaseActivity {
	ListView email_default_sender_lv;
	List<EmailHomeBean> data;
	EmailDefaultSenderAdapter adapter;
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_default_sender);
		super.onCreate(savedInstanceState);
		initTitle();
		initView();
	}

	private void initView() {
		email_default_sender_lv = (ListView) findViewById(R.id.email_default_sender_lv);
		data = new ArrayList<EmailHomeBean>();
		data.clear();
		if (EmailLoadActivity.TYPES.equals("0")) {
			EmailHomeBean emailHomeBean = new EmailHomeBean();
			emailHomeBean.setAccount_id("-1");
			emailHomeBean.setEmail("站内信");
			data.add(emailHomeBean);
			index = 0;
		} else {

			data.addAll(EmailChooseAccountListActivty.data);
			// Drops the last element, the empty placeholder that the account list appends for
			// types other than 1.
			data.remove(data.size() - 1);

			// With no saved id, or no matching entry, index stays 0 and the first account is
			// checked. Example: a saved id found at list position 2 gives index 2.
			if (!Utils.StringIsNull(UserPreferenceUtil.getInstance()
					.getEmailDefaultSenderID(this, GlobalVar.UserInfo.company_id))) {
				for (int i = 0; i < data.size(); i++) {
					EmailHomeBean bean = data.get(i);
					if (bean != null
							&& bean.getAccount_id().equals(UserPreferenceUtil
									.getInstance()
									.getEmailDefaultSenderID(this, GlobalVar.UserInfo.company_id))) {

						index = i;
						break;
					}
				}
			}
		}
		// The same index is handed to the adapter, along with the checked flag on that entry.
		data.get(index).setChecked(true);
		adapter = new EmailDefaultSenderAdapter(data,
				EmailDefaultSenderActivity.this, index);
		adapter.setOP(true);
		email_default_sender_lv.setAdapter(adapter);

	}

	@SuppressLint("NewApi")
	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no entry is checked, nothing is saved and the screen stays open; otherwise
				// each checked entry is written and finish is called.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked) {
						UserPreferenceUtil.getInstance().setEmailDefaultSender(
								EmailDefaultSenderActivity.this,
								data.get(i).getEmail(), GlobalVar.UserInfo.company_id);
						UserPreferenceUtil
								.getInstance()
								.setEmailDefaultSenderID(
										EmailDefaultSenderActivity.this,
										data.get(i).getAccount_id(), GlobalVar.UserInfo.company_id);
						finish();
					}
				}
			}
		});
		setTitle("默认发件人");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked) {
					UserPreferenceUtil.getInstance().setEmailDefaultSender(
							EmailDefaultSenderActivity.this,
							data.get(i).getEmail(), GlobalVar.UserInfo.company_id);
					UserPreferenceUtil
							.getInstance()
							.setEmailDefaultSenderID(
									EmailDefaultSenderActivity.this,
									data.get(i).getAccount_id(), GlobalVar.UserInfo.company_id);
					finish();
				}
			}
		}
		// Returns false for every key, including back, so the event is not reported as handled.
		return false;
	}
}
