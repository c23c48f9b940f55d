/*
 * Shows the receipt layout and leaves all other behaviour to BaseActivity; the content view is set
 * before super.onCreate.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.os.Bundle;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

public class MeetingReaptActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.meet_receipt_layout);
		super.onCreate(savedInstanceState);
		
	}
	

}
