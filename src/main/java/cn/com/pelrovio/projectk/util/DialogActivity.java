/*
 * Dialog-styled activity that shows a title, a message and one button, taken from the intent
 * extras "titleStr", "sureBtnStr" and "noticeStri", with built-in Chinese text for any extra that
 * is missing. onCreate reads the extras and then calls initView, which finds the views and applies
 * the text through setNoticeToast and setBtn. Pressing the button or back calls ImHelpers.loginOut
 * before the activity closes, and touches outside the window do not dismiss it.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.im.init.ImHelpers;

public class DialogActivity extends Activity {
	Context mContext;
	AQuery aq;
	TextView sure_cannot_btn;
	ListView listivew;
	TextView notice_tv;
	
	String titleStr = "";
	String sureBtnStr = "";
	String noticeStri = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches are ignored, so the user must press the button or back, and both log
		// out.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_activity_layout);

		mContext = this;
		titleStr = getIntent().getStringExtra("titleStr");  // 标题
		sureBtnStr = getIntent().getStringExtra("sureBtnStr"); // 按钮
		noticeStri = getIntent().getStringExtra("noticeStri"); // 内容
		
		initView();
	}

	private void initView() {
		listivew = (ListView) findViewById(R.id.pub_dialog_listitem);
		sure_cannot_btn = (TextView) findViewById(R.id.sure_cannot_btn);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		aq = new AQuery(this);

		// A missing title extra falls back to the default heading.
		if (titleStr != null) {
			aq.id(R.id.pub_dialog_title).getTextView().setText("" + titleStr);
		} else {
			aq.id(R.id.pub_dialog_title).getTextView().setText("安全提示");
		}
		
		if (sureBtnStr != null) {
			// The window title is set only when button text was supplied.
			setTitle("" + titleStr);
			sure_cannot_btn.setText(""+sureBtnStr);
		} else {
			sure_cannot_btn.setText("知道了");
		}

		if (noticeStri != null) {
			// The button's current text is passed back in, so setNoticeToast leaves the label just
			// chosen unchanged.
			setNoticeToast(noticeStri, sure_cannot_btn.getText().toString());
		} else {
			setNoticeToast("您的帐号在其他设备上登录，如果这不是你的操作，您的密码已经泄露，请及时修改密码，谢谢。", sure_cannot_btn.getText().toString());
		}

		setBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Log out first, then close the dialog.
				ImHelpers.loginOut();
				finish();
			}
		});
	}

	/**
	 * 设置无title
	 */
	public void setNoTitle() {
		aq.id(R.id.pub_dialog_title_lay).visibility(View.GONE);
		aq.id(R.id.title_line_iv).visibility(View.GONE);
	}

	/**
	 * 设置单button
	 * @param Listener
	 */
	public void setBtn(View.OnClickListener Listener) {
		// Restyles the title and hides the list, making the dialog a single-button message.
		aq.id(R.id.pub_dialog_title).getTextView().setTextSize(17);
		aq.id(R.id.pub_dialog_title).getTextView().setTextColor(mContext.getResources().getColor(R.color.notice_deep_gray));
		aq.id(R.id.pub_dialog_title).getTextView().setPadding(20, 10, 10, 20);
		sure_cannot_btn.setVisibility(View.VISIBLE);
		sure_cannot_btn.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
		listivew.setVisibility(View.GONE);
		sure_cannot_btn.setOnClickListener(Listener);
	}

	/**
	 * 设置无列表并显示文字
	 * @param noticeStr
	 */
	public void setNoticeToast(String noticeStr,String btnStr) {
		notice_tv.setVisibility(View.VISIBLE);
		notice_tv.setText(noticeStr);
		sure_cannot_btn.setText(btnStr);
	}

	@Override
	public void onBackPressed() {
		// Back follows the same logout path as the button.
		ImHelpers.loginOut();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
