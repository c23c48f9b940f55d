/*
 * Shows a fading splash screen at launch, then sends the user to a guide or to login depending on
 * whether the app's version code changed. onCreate closes the application's database, registers
 * with ActivityManager, listens for a logout broadcast and opens the schedule database before
 * starting a 1.5-second fade. The animation's end callback compares the installed version code
 * with the one kept in preferences. A changed version is stored and routed through
 * redirectToGuideActivity, while an unchanged one goes straight to Login_util.loginCan.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;


public class AppStart extends Activity {
	AQuery aq;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null checks in both keep it to one
	 * registration per instance.
	 */
	private LogoutReceiver logoutReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        BaseApplication.getInstance().closeDB();
        ActivityManager.getInstant().saveActivity(this);
        aq = new AQuery(this);
		View v = this.getLayoutInflater().inflate(R.layout.start, null);
		setContentView(v);
		if(logoutReceiver == null){
            IntentFilter filter = new IntentFilter();
            filter.addAction("yunsdk_logout");
            logoutReceiver = new LogoutReceiver();  
            registerReceiver(logoutReceiver, filter);  
		}
		try {
			// Opens the schedule database at version 1 and publishes it on BaseApplication for
			// other screens; any failure is only printed, leaving mSchedulUtils as it was.
			BaseApplication.getInstance().mSchedulUtils = DbUtils.create(this,
					"event_gouuse.db",1,
					
					new DbUtils.DbUpgradeListener() {
                        
                        @Override
                        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                            // Any version change drops the whole database, so stored rows are
                            // discarded rather than migrated.
                            if(oldVersion != newVersion){
                                try {
                                    db.dropDb();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } );
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.appstart);
		linearLayout.setBackgroundResource(HttpAddress.APP_ICON_START);
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(1500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 int old = Basic_Util.getAppVersion(AppStart.this);
				 int newCode  = UserPreferenceUtil.getInstance().getXMLVersionCode(AppStart.this);
				// For example, an installed version code of 5 against a stored 4 records 5 and
				// shows the guide, so the guide appears once per upgrade; equal codes skip
				// straight to login.
				if(old != newCode){
					UserPreferenceUtil.getInstance().writeVersionCode(AppStart.this);
                    redirectToGuideActivity();
				}else{
					Login_util.getInstance().loginCan(AppStart.this);
				}
			}
		});
		v.startAnimation(anim);
	}
    private void redirectToGuideActivity()
    {
        // When this flag is set, the guide is skipped even after an upgrade, and login starts as
        // it does for an unchanged version.
        if(HttpAddress.isGuidOnOff){
        	Login_util.getInstance().loginCan(this);
        	overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
        	this.finish();
        }else{
        	// The vertical guide is used only for this exact package name; any other package gets
        	// GuideActivity.
        	if (getPackageName().equals("cn.com.pelrovio.projectk.act")) { 
        		Intent intent = new Intent(this, GuideVerticalActivity.class);
        		startActivity(intent);
        		overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);		
        		this.finish();
        		
				}else{
					Intent intent = new Intent(this, GuideActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);		
					this.finish();
				}
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(logoutReceiver != null){
			unregisterReceiver(logoutReceiver);
		}
		// Removes this activity from the list kept by ActivityManager, matching saveActivity in
		// onCreate.
		ActivityManager.getInstant().finishActivity(AppStart.class);
	}
    class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           
             if (intent.getAction().equals("yunsdk_logout")){
                LogoutUtils.logout(AppStart.this);
            }
        }
    }

}
