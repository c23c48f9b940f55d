/*
 * Shows a success page with three actions: keep inviting users, set a leader, or log in and enter
 * the main screen. onCreate and onNewIntent both store the userName and password extras in um and
 * pw, which the enter-main action passes to Login_util. The other two actions forward extras from
 * the current intent.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.xinnetapp.projectk.act.R;

public class InvitedSucessPageAct extends RegisterBaseActivity{

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.init_userinvited_sucessed);
			super.onCreate(savedInstanceState);
	
			um = getIntent().getStringExtra("userName");
			pw = getIntent().getStringExtra("password");

			
			setTitle(getString(R.string.invite_success_page_registe));
		}		
		/**
		 * The first two buttons read the newest intent's extras. The enter-main button uses um and
		 * pw, which are captured in onCreate and refreshed here.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			setIntent(intent);
			um = intent.getStringExtra("userName");
			pw = intent.getStringExtra("password");
		}
		
		/**
		 * Dispatches by view id. Continue opens UserInvitedListAct with isDefault set to false;
		 * the leader button opens Register_SetLeaderAct without that flag; enter-main logs in with
		 * an empty third argument and false.
		 */
		public void onclick(View v){
			switch (v.getId()) {
			case R.id.invited_bt_contitune: {
				Intent inv = new Intent(getActivity(),UserInvitedListAct.class);
				inv.putExtra("userName", getIntent().getStringExtra("userName"));
				inv.putExtra("password", getIntent().getStringExtra("password"));
				inv.putExtra("token", getIntent().getStringExtra("token"));
				inv.putExtra("isDefault", false);
				startActivity(inv);
				break;
			}
			case R.id.invited_bt_setleader: {	
				Intent leaderIntent = new Intent(getActivity(),Register_SetLeaderAct.class);
				leaderIntent.putExtra("userName", getIntent().getStringExtra("userName"));
				leaderIntent.putExtra("password", getIntent().getStringExtra("password"));
				leaderIntent.putExtra("token", getIntent().getStringExtra("token"));
				startActivity(leaderIntent);
				break;
			}
			case R.id.register_bt_enterMain: {
				Login_util
				.getInstance()
				.login(um, pw, "",
						getActivity(),false);
				break;
			}
			default:
				break;
			}
		}
}
