/*
 * Edits the host name and SSL setting of one mail server entry and returns the edited entry to the
 * caller. onCreate reads server_index and the PortBean before initTitle, because the title text
 * depends on server_index. initView fills the fields from that bean. The SSL switch flips the
 * bean's flag in place and shows the matching port, plain or SSL. Save copies the host text into
 * the same bean and returns it under the key it arrived with.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.xinnetapp.projectk.act.R;

public class EmailAccountDetailServerSetActivity extends BaseActivity2 {
	EditText email_account_detail_server_set_name_et;
	EditText email_account_detail_server_set_duankou_et;
	ImageView email_account_detail_server_set_ssl_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		this.setContentView(R.layout.email_account_detail_server_set);
		// 0 selects the incoming-server title; any other value, such as 1, selects the outgoing
		// one. A missing extra also gives 0.
		server_index = getIntent().getIntExtra("server_index", 0);
		// The caller must supply this extra: initView dereferences the bean at once, so a missing
		// one fails on screen creation.
		current_portBean = (PortBean) getIntent().getSerializableExtra(
				"current_portBean");
		initTitle();
		initView();
	}

	/**
	 * Shared by the switch listener, initView and the save handler, which mutate this one object
	 * rather than copies.
	 */
	PortBean current_portBean;
	int server_index = 0;

	private void initView() {
		email_account_detail_server_set_name_et = (EditText) findViewById(R.id.email_account_detail_server_set_name_et);
		email_account_detail_server_set_duankou_et = (EditText) findViewById(R.id.email_account_detail_server_set_duankou_et);
		email_account_detail_server_set_ssl_iv = (ImageView) findViewById(R.id.email_account_detail_server_set_ssl_iv);
		email_account_detail_server_set_ssl_iv
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap flips is_ssl and rewrites the port field. With SSL on, a tap
						// sets is_ssl false and shows getPort(). With SSL off, a tap shows
						// getSsl_port().
						if (current_portBean.isIs_ssl()) {
							current_portBean.setIs_ssl(false);
							email_account_detail_server_set_ssl_iv
									.setImageResource(R.drawable.switch_off);
							email_account_detail_server_set_duankou_et
									.setText(current_portBean.getPort());
						} else {
							current_portBean.setIs_ssl(true);
							email_account_detail_server_set_ssl_iv
									.setImageResource(R.drawable.switch_on);
							email_account_detail_server_set_duankou_et
									.setText(current_portBean.getSsl_port());
						}
					}
				});
		email_account_detail_server_set_name_et.setText(current_portBean
				.getHost());
		// Sets the switch image and port text to match the bean's stored flag on entry, so the
		// screen opens in the saved state.
		if (current_portBean.isIs_ssl()) {
			email_account_detail_server_set_ssl_iv
					.setImageResource(R.drawable.switch_on);
			email_account_detail_server_set_duankou_et
					.setText(current_portBean.getSsl_port());
		} else {
			email_account_detail_server_set_ssl_iv
					.setImageResource(R.drawable.switch_off);
			email_account_detail_server_set_duankou_et
					.setText(current_portBean.getPort());
		}
	}

	@SuppressLint("NewApi")
	private void initTitle() {
		super.initDefaultTitle();
		/****** application title **********/
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EmailAccountDetailServerSetActivity.this.finish();
			}
		});
		if (server_index==0) {
			txt_title.setText("收件服务器");
		} else {
			txt_title.setText("发件服务器");
		}
		
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right_txt.setVisibility(View.VISIBLE);
		btn_title_right_txt.setText("保存");
		btn_title_right.setBackground(null);
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the host text is copied from the form. The SSL flag is already in the bean
				// from the toggle, and the port field's text is not read back.
				current_portBean.setHost(email_account_detail_server_set_name_et
						.getText().toString());
				Intent data = new Intent();
				data.putExtra("current_portBean", current_portBean);
				setResult(RESULT_OK, data);
				EmailAccountDetailServerSetActivity.this.finish();
			}
		});
	}
}
