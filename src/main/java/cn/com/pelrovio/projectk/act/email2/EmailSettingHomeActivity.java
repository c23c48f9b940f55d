/*
 * Shows the mail settings screen, with a list of mail accounts, an add-account row and an on/off
 * switch for a stored "show icon" preference. onCreate reads bind_code and account_id from the
 * launching Intent, registers the screen with ActivityManager2, then sets up the title and views.
 * onResume rebuilds the account list every time, either from the static data list of
 * EmailChooseAccountListActivty minus its last entry, or from one built-in entry with id "-1". It
 * also makes sure a default sender is stored for the current company id. Tapping an account opens
 * EmailAccountDetailActivity with that bean.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailSettingAdapter;
import cn.com.pelrovio.projectk.customview.ListViewForScrollView;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱设置首页
 */
public class EmailSettingHomeActivity extends BaseActivity implements
		View.OnClickListener {
	ListViewForScrollView email_setting_home_lv;
	LinearLayout email_setting_add_account_ll;
	RelativeLayout email_setting_choose_default_sender_rl;
	TextView email_setting_default_sender_tv;
	ImageView email_setting_show_icon_iv;
	List<EmailHomeBean> data;
	EmailSettingAdapter adapter;
	private String account_id;
	private int bindCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_setting_home);
		// A missing extra gives 2, and only 0 blocks adding accounts in onClick, so without the
		// extra adding is allowed.
		bindCode = getIntent().getIntExtra("bind_code",
				2);
        account_id=getIntent().getStringExtra("account_id");
		super.onCreate(savedInstanceState);
		ActivityManager2.instant.saveActivity(this);
		initTitle();
		initView();

	}

	private void initView() {
		email_setting_home_lv = (ListViewForScrollView) findViewById(R.id.email_setting_home_lv);
		email_setting_add_account_ll = (LinearLayout) findViewById(R.id.email_setting_add_account_ll);
		email_setting_choose_default_sender_rl = (RelativeLayout) findViewById(R.id.email_setting_choose_default_sender_rl);
		email_setting_default_sender_tv = (TextView) findViewById(R.id.email_setting_default_sender_tv);
		email_setting_show_icon_iv = (ImageView) findViewById(R.id.email_setting_show_icon_iv);

		email_setting_add_account_ll.setOnClickListener(this);
		email_setting_show_icon_iv.setOnClickListener(this);
		// The switch image starts from the stored preference, and onClick keeps the two in step by
		// flipping both together.
		if (UserPreferenceUtil.getInstance().getEmailShowIcon(this)) {
			email_setting_show_icon_iv.setImageResource(R.drawable.switch_on);
		} else {
			email_setting_show_icon_iv.setImageResource(R.drawable.switch_off);
		}

		// 点击账户，显示详情
		email_setting_home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EmailSettingHomeActivity.this,
						EmailAccountDetailActivity.class);
				// data is the list onResume last built for the adapter, so position points at the
				// same bean that is shown.
				intent.putExtra("emailaccount", data.get(position));
				String account_id = data.get(position).getAccount_id();
				if (account_id != null) {
					intent.putExtra("account_id", account_id);
					// The "-1" id marks the built-in entry, so isMyAccount is true only for it; a
					// null id sets neither extra.
					if (account_id.equals("-1")) {
						intent.putExtra("isMyAccount", true);
					} else {
						intent.putExtra("isMyAccount", false);
					}
				}
				startActivity(intent);
			}
		});
		email_setting_choose_default_sender_rl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.email_setting_add_account_ll:
			// A bindCode of 0 shows a toast instead of the add screen; any other value, including
			// the default 2, opens it.
			if (bindCode == 0) {
				Toast.makeText(this, "您当前使用的版本不支持绑定第三方邮箱", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, EmailAccountAddChooseActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.email_setting_choose_default_sender_rl:
			intent = new Intent(this, EmailDefaultSenderActivity.class);
			startActivity(intent);
			break;
		case R.id.email_setting_show_icon_iv:
			// Reads the current value, stores its opposite, then shows the matching image.
			if (UserPreferenceUtil.getInstance().getEmailShowIcon(this)) {
				UserPreferenceUtil.getInstance().setEmailShowIcon(this, false);
				email_setting_show_icon_iv
						.setImageResource(R.drawable.switch_off);
			} else {
				UserPreferenceUtil.getInstance().setEmailShowIcon(this, true);
				email_setting_show_icon_iv.setImageResource(R.drawable.switch_on);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new list is built on each resume, so accounts changed on other screens appear when the
		// user comes back.
		data = new ArrayList<EmailHomeBean>();

		if (EmailChooseAccountListActivty.data != null) {
			data.addAll(EmailChooseAccountListActivty.data);
			// The last element of the shared list is dropped before display; if that list is
			// empty, size() - 1 is -1 and remove throws IndexOutOfBoundsException.
			data.remove(data.size() - 1);
		} else {
			EmailHomeBean emailHomeBean = new EmailHomeBean();
			emailHomeBean.setAccount_id("-1");
			emailHomeBean.setAcount_email("站内信");
			data.add(emailHomeBean);
		}
		adapter = new EmailSettingAdapter(data, this);
		email_setting_home_lv.setAdapter(adapter);

		// With no sender stored for this company, the built-in entry becomes the default: its name
		// and id "-1" are written, then the name is read back into the label.
		if (Utils.StringIsNull(UserPreferenceUtil.getInstance()
				.getEmailDefaultSender(this, GlobalVar.UserInfo.company_id))) {
			UserPreferenceUtil.getInstance().setEmailDefaultSender(this, "站内信",
					GlobalVar.UserInfo.company_id);
			UserPreferenceUtil.getInstance().setEmailDefaultSenderID(this, "-1",
					GlobalVar.UserInfo.company_id);
			email_setting_default_sender_tv.setText(UserPreferenceUtil
					.getInstance().getEmailDefaultSender(this,
							GlobalVar.UserInfo.company_id));
		} else {
			String senderID = UserPreferenceUtil.getInstance()
					.getEmailDefaultSenderID(this, GlobalVar.UserInfo.company_id);

			// A stored name with an empty id leaves the label with whatever text it already had;
			// id "-1" shows the fixed built-in text instead of the stored name.
			if (!TextUtils.isEmpty(senderID)) {
				if (senderID.equals("-1")) {
					email_setting_default_sender_tv.setText("站内信");
				} else {

					email_setting_default_sender_tv.setText(UserPreferenceUtil
							.getInstance()
							.getEmailDefaultSender(this, GlobalVar.UserInfo.company_id));
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void initTitle() {
		setLeftButtonListener(R.drawable.contact_back_img,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Calls ActivityManager2.finishAll, which received this screen in
						// onCreate, before finishing the screen itself.
						ActivityManager2.instant.finishAll();
                        finish();
                    }
        });
		setTitle("设置");
	}
}
