/*
 * Lists the mail providers a user can add. Each provider row opens EmailAccountAddActivity with
 * its own "type" number, and the "other" row opens EmailAccountAddForOtherActivity with no type.
 * Every launch uses request code 1, and a RESULT_OK on that code closes this chooser, so a
 * successful bind also removes this screen. Leaving with the back key or the title's back button
 * opens EmailChooseAccountListActivty with type 2 and finishes this screen.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 *	类说明:选择邮箱类型
 */
public class EmailAccountAddChooseActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout email_add_account_zqdl;
	LinearLayout email_add_account_xinnet;
	LinearLayout email_add_account_qq_comp;
	LinearLayout email_add_account_aliyun;
	LinearLayout email_add_account_263;
	LinearLayout email_add_account_qq;
	LinearLayout email_add_account_163;
	LinearLayout email_add_account_126;
	LinearLayout email_add_account_other;
	LinearLayout email_add_account_wangyi_com;
	/**
	 * The target for every provider row except "other", set once in onCreate.
	 */
	Class clz;
	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, and both happen before
		// super.onCreate here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_account_add_choose);
		super.onCreate(savedInstanceState);
		clz = EmailAccountAddActivity.class;
		context = this ;
		initTitle();
		initView();
	}

	

	private void initView() {
		email_add_account_zqdl = (LinearLayout) findViewById(R.id.email_add_account_zqdl);
		email_add_account_xinnet = (LinearLayout) findViewById(R.id.email_add_account_xinnet);
		email_add_account_qq_comp = (LinearLayout) findViewById(R.id.email_add_account_qq_comp);
		email_add_account_aliyun = (LinearLayout) findViewById(R.id.email_add_account_aliyun);
		email_add_account_263 = (LinearLayout) findViewById(R.id.email_add_account_263);
		email_add_account_qq = (LinearLayout) findViewById(R.id.email_add_account_qq);
		email_add_account_163 = (LinearLayout) findViewById(R.id.email_add_account_163);
		email_add_account_126 = (LinearLayout) findViewById(R.id.email_add_account_126);
		email_add_account_other = (LinearLayout) findViewById(R.id.email_add_account_other);
		email_add_account_wangyi_com = (LinearLayout) findViewById(R.id.email_add_account_wangyi_com);
		email_add_account_xinnet.setOnClickListener(this);
		email_add_account_qq_comp.setOnClickListener(this);
		email_add_account_aliyun.setOnClickListener(this);
		email_add_account_263.setOnClickListener(this);
		email_add_account_qq.setOnClickListener(this);
		email_add_account_163.setOnClickListener(this);
		email_add_account_126.setOnClickListener(this);
		email_add_account_other.setOnClickListener(this);
		email_add_account_wangyi_com.setOnClickListener(this);
		// All ten rows share this activity's onClick, which tells them apart by view id.
		email_add_account_zqdl.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// 返回到邮箱账号列表界面
		Intent intent = new Intent(EmailAccountAddChooseActivity.this,EmailChooseAccountListActivty.class);
		intent.putExtra("type",2);
		startActivity(intent);
		finish();
		overridePendingTransition(-1,-1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.email_add_account_zqdl:
				// Each provider row puts a different number from 1 to 9 into "type". The receiving
				// screen sends that number as mail_type, so changing a number here changes what
				// the server is asked to bind.
				Intent zqdl_intent = new Intent(context,clz);
				zqdl_intent.putExtra("type", 9);
				startActivityForResult(zqdl_intent,1);
				break;
			case R.id.email_add_account_xinnet:
				Intent xinnet_intent = new Intent(context,clz);
				xinnet_intent.putExtra("type", 1);
				startActivityForResult(xinnet_intent,1);
				break;
			case R.id.email_add_account_qq_comp:
				Intent qq_comp_intent = new Intent(context,clz);
				qq_comp_intent.putExtra("type", 2);
				startActivityForResult(qq_comp_intent,1);
				break;
			case R.id.email_add_account_aliyun:
				Intent aliyun_intent = new Intent(context,clz);
				aliyun_intent.putExtra("type", 3);
				startActivityForResult(aliyun_intent,1);
				break;
			case R.id.email_add_account_263:
				Intent intent_263 = new Intent(context,clz);
				intent_263.putExtra("type", 4);
				startActivityForResult(intent_263,1);
				break;
			case R.id.email_add_account_wangyi_com:
				Intent netease_intent = new Intent(context,clz);
				netease_intent.putExtra("type", 5);
				startActivityForResult(netease_intent,1);
				break;
			case R.id.email_add_account_qq:
				Intent qq_intent = new Intent(context,clz);
				qq_intent.putExtra("type", 8);
				startActivityForResult(qq_intent,1);
				break;
			case R.id.email_add_account_163:
				Intent intent_163 = new Intent(context,clz);
				intent_163.putExtra("type", 6);
				startActivityForResult(intent_163,1);
				break;
			case R.id.email_add_account_126:
				Intent intent_126 = new Intent(context,clz);
				intent_126.putExtra("type", 7);
				startActivityForResult(intent_126,1);
				break;
			case R.id.email_add_account_other:
				// The "other" row passes no type; EmailAccountAddForOtherActivity gets only
				// request code 1.
				Intent intent = new Intent(context,EmailAccountAddForOtherActivity.class);
				startActivityForResult(intent,1);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// A cancelled or failed add returns something other than RESULT_OK, which keeps
				// the chooser open so another provider can be picked.
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
		}
	}
	@SuppressLint("NewApi")
	private void initTitle() {
		// The title back button does the same as onBackPressed, opening the list with type 2 and
		// finishing, but skips the transition override.
		setLeftButtonListener(R.drawable.pub_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent();
				intent.setClass(EmailAccountAddChooseActivity.this, EmailChooseAccountListActivty.class);
				intent.putExtra("type",2);
				startActivity(intent);
				finish();
			}
		});
		setTitle(getString(R.string.email_add_account));
	}
}
