/*
 * Shows the share dialog layout with two share rows and a cancel text. The cancel text finishes
 * the activity.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 分享对话框
 */

public class ShareDialogAcitivity extends Activity implements View.OnClickListener{

	/**
	 * The two share rows and the cancel text are looked up in initView and given this activity as
	 * click listener in registerListener, so initView must run first.
	 */
	private LinearLayout llyout_share_to_colleague, llyout_share_to_colleague_cicle;
	private TextView tv_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);
		
		initView();
		registerListener();
	}
	
	

	private void registerListener() {
		
		llyout_share_to_colleague.setOnClickListener(this);
		llyout_share_to_colleague_cicle.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		
	}



	private void initView() {
		
		llyout_share_to_colleague =(LinearLayout) findViewById(R.id.llyout_share_to_colleague);
		llyout_share_to_colleague_cicle = (LinearLayout) findViewById(R.id.llyout_share_to_colleague_cicle);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		
	}



	@Override
	public void onClick(View v) {
		
		// Only tv_cancel has its own case here.
		switch (v.getId()) {
		
		case R.id.tv_cancel:
			ShareDialogAcitivity.this.finish();
			break;

		default:
			break;
		}
	}

}
