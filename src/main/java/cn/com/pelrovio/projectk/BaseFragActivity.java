/*
 * Main-screen activity that hosts fragments under a sliding menu and reacts to push broadcasts.
 * onCreate creates the AQuery helper, takes the NotificationUtil instance, registers with
 * ActivityManager and registers a PushReceiver. Each push is stored, the counts in menuBeans for
 * mAppId are recomputed, menuAdapter is refreshed and an optional FragmentActivityCallBack is
 * told. changeFragment tracks added and shown fragments itself, while changeFragment3 relies on
 * fragment tags; onDestroy undoes the ActivityManager entry and the receiver registration.
 */
package cn.com.pelrovio.projectk;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import cn.com.pelrovio.projectk.domain.PushNotification;
import cn.com.pelrovio.projectk.domain.SlideMenuBean;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.service.PushReceiver;
import cn.com.pelrovio.projectk.util.MessageUpdateUtil;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.slidingmenu2.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于主界面frgament切换的activity
 * 
 */
public class BaseFragActivity extends FragmentActivity {
	public static final String TAG = "BaseFragActivity";
	public static final boolean DEBUG = true;

	/**
	 *  侧滑菜单
	 */
	public SlidingMenu menu;
	/**
	 * The subclass must set this before the first push arrives, since the receive callback calls
	 * notifyDataSetChanged on it.
	 */
	public Menu_Adapter menuAdapter;
	public NotificationUtil mNotificationUtil;
	/**
	 * slide-menu's data
	 */
	public List<SlideMenuBean> menuBeans = new ArrayList<SlideMenuBean>();

	public int mCurrentIndex;

	public int mAppId;

	/**
	 * 已添加的fragment
	 */
	private List<Fragment> addedFrags;
	/**
	 * 当前正显示的fragment
	 */
	private Fragment pub_fg;
	public AQuery mAQuery;
	/*消息接受容器回调*/
	public FragmentActivityCallBack fragmentActivityCallBack;
	private PushReceiver mReceiver;
	public interface FragmentActivityCallBack {
		public void  onReceive();
	}

	private PushReceiver.ReceiveCallBack mReceiveCallBack = new PushReceiver.ReceiveCallBack() {
		@Override
		public void onReceiverCallBackListener(
				PushNotification pushNotification) {
			mNotificationUtil.addPushNotification(pushNotification);
			mNotificationUtil.setNotificationCount(mAppId, menuBeans);
			menuAdapter.notifyDataSetChanged();
			// The listener is optional and is set through setFragmentActivityCallBack.
			if(fragmentActivityCallBack!=null){
				fragmentActivityCallBack.onReceive();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAQuery = new AQuery(this);
		mNotificationUtil = NotificationUtil.getInstance(this);
		ActivityManager.getInstant().saveActivity(this);
		registerPushReceiver();
	}

	/**
	 * 改变fragment
	 * @param res_id  container id
	 * @param fg fragment
	 */
	protected void changeFragment(int res_id, Fragment fg) {
		// addedFrags holds the fragments added through this method and pub_fg the one last shown;
		// both are private, so only this method changes them, and the list is created on first
		// use.
		if(addedFrags == null)addedFrags = new ArrayList<Fragment>();

		// 防止同一界面多次添加会造成UI过叠问题...	    
		boolean isAdded = false;
		// The check is by identity, so a different instance of the same fragment class counts as
		// new and is added again.
		for (Fragment fg_added : addedFrags) {
			if(fg_added == fg){
				isAdded = true;
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (isAdded == false) {  //确保是add一次
			fragmentTransaction.add(res_id, fg);
			addedFrags.add(fg);
		}
		// On the first call the fragment is shown and committed; for a different fragment the
		// current one is hidden and the new one shown; when fg is already shown the transaction is
		// never committed, so nothing changes.
		if (pub_fg == null) {
			pub_fg = fg;
			fragmentTransaction.show(pub_fg);
			fragmentTransaction.commit();
		} else if (pub_fg != fg) {
			fragmentTransaction.hide(pub_fg);
			fragmentTransaction.show(fg);
			fragmentTransaction.commit();
			pub_fg = fg;
		}
		updateMessageNum(fg);
	}

	public void changeFragment3(int id, Fragment fragment,int mCurrentIndex) {
		// 防止同一界面多次添加会造成UI过叠问题...
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Uses the same tag scheme as BaseActivity.changeFragment: after every held fragment is
		// hidden, the one tagged String.valueOf(mCurrentIndex) is shown if held, otherwise the
		// argument is added under that tag.
		Fragment addFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(mCurrentIndex));
		List<Fragment> fragments=getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (int i=0;i<fragments.size();i++) {
				transaction.hide(fragments.get(i));
			}
			if(fragments.contains(addFragment)){
				transaction.show(addFragment);
			}else{
				transaction.add(id, fragment, String.valueOf(mCurrentIndex));
			}
		} else {
			transaction.add(id, fragment, String.valueOf(mCurrentIndex));
		}
		transaction.commit();
	}

	/**
	 * 初始化侧滑界面
	 */
	protected SlidingMenu initSlidMenu() {
		// Both initializers assign menu, which the show and lookup helpers below check for null.
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(1);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setMode(0);
		menu.setFadeDegree(0.0f);
		menu.attachToActivity(this, 1);
		menu.setMenu(R.layout.slidlingmenu_menu);
		// Starts on the content side, while initSlidMenu(int) starts with the menu shown.
		menu.showContent();
		return menu;
	}


	protected SlidingMenu initSlidMenu(int res_lay) {
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(1);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.0f);
		menu.attachToActivity(this, 1);  //就是将SlidingMenu绑定在Activity上；
		menu.setMenu(res_lay);
		menu.showMenu(false);
		return menu;
	}
	/***获得当前显示的fragment**/
	protected Fragment getTopShowFrag(){
		return pub_fg;
	}

	/**显示slid的content**/
	public void showSlidmenuContent(boolean is_show){
		if(menu != null)menu.showContent(is_show);
	}
	/**显示slid的menu**/
	public void showSlidmenuMenu(){
		if(menu != null)menu.showMenu();
	}
	/**获取slid的指定view**/
	public View getSlidChildView(int id){
		if(menu != null)
			return menu.findViewById(id);
		else
			return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstant().removeActivity(this);
		// Unregisters the receiver registered in onCreate; the null check skips this when no
		// receiver was created.
		if(mReceiver!=null)unregisterReceiver(mReceiver);
	}

	private void registerPushReceiver() {
		mReceiver = new PushReceiver(mReceiveCallBack);
		// Only broadcasts carrying exactly this action string reach the receiver.
		IntentFilter filter = new IntentFilter("cn.com.pelrovio.projectk.service.PushReceiver");
		registerReceiver(mReceiver, filter);
	}
	public void setFragmentActivityCallBack(FragmentActivityCallBack fragmentActivityCallBack) {
		this.fragmentActivityCallBack = fragmentActivityCallBack;
	}

	private void updateMessageNum(Fragment fragment){
		int notificationId =0;
		int appId =0;

		if(notificationId!=0&&appId!=0){
			MessageUpdateUtil.getInstance(this).update(notificationId, appId);
			NotificationUtil.getInstance(this).clearNotification(notificationId, appId);
			mNotificationUtil.setNotificationCount(mAppId, menuBeans);
			menuAdapter.notifyDataSetChanged();
		}
	}






	public void debug(String msg){
		Log.i(TAG, msg);
	}
}
