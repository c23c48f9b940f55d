/*
 * Template base for screens with a shared title bar. onCreate sets the subclass layout, binds the
 * bar views, registers the activity with ActivityManager, then runs the subclass init hooks and
 * configures the bar. Subclasses supply the layout, bar icons, title and click handlers through
 * abstract methods, and one shared listener routes bar clicks to them. changeFragment swaps
 * fragments inside a container, keyed by a numeric tag.
 */
package cn.com.pelrovio.projectk.act.im.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public abstract class FrameActivity extends BaseActivity {

	/* --------标题栏控件-------- */
	@Bind(R.id.img_back)
	public ImageView mImgBack; // 返回按钮
	@Bind(R.id.txt_primary)
	public TextView mTxtTitle; // 标题
	@Bind(R.id.img_right1)
	public ImageView mImgRight1; // 右边按钮1
	@Bind(R.id.img_right2)
	public ImageView mImgRight2; // 右边按钮2

	/** 设置Activity显示的内容布局视图 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before binding, because the binder looks the bar views up in it.
		setContentView(getContentView());
		ButterKnife.bind(this);
		ActivityManager.getInstant().saveActivity(this);
		// With a saved state the application is restarted instead of running the init hooks, so
		// initActionBar is skipped as well.
		if (savedInstanceState != null) {
			BaseApplication.getInstance().restartApplication();
		} else {
			// Hooks run in this order: variables, views, data, listeners, then the title bar.
			initVariable();
			initView();
			initData();
			initListener();
			initActionBar();
		}
	}

	/** 初始化标题栏 */
	private void initActionBar() {
		if (mTxtTitle != null) {
			setActionBarTitle(mTxtTitle);
		}

		mImgRight1.setOnClickListener(actionBarListener);
		mImgRight2.setOnClickListener(actionBarListener);
		mImgBack.setOnClickListener(actionBarListener);

		int optionsMenu1=getOptionsMenu1();
		int optionsMenu2=getOptionsMenu2();
		int actionBarLeft=getActionBarLeft();
		// A zero resource id hides a button, and any other id becomes its image and shows it. For
		// example, getOptionsMenu2 returning 0 leaves only the first right button visible.
		if (actionBarLeft!=0) {
			mImgBack.setImageResource(actionBarLeft);
			mImgBack.setVisibility(View.VISIBLE);
		}else {
			mImgBack.setVisibility(View.GONE);
		}
		if (optionsMenu1!=0) {
			mImgRight1.setImageResource(optionsMenu1);
			mImgRight1.setVisibility(View.VISIBLE);

		}else {
			mImgRight1.setVisibility(View.GONE);
		}
		if (optionsMenu2!=0) {
			mImgRight2.setImageResource(optionsMenu2);
			mImgRight2.setVisibility(View.VISIBLE);
		}else {
			mImgRight2.setVisibility(View.GONE);
		}
	}

	/** 获取页面布局文件id */
	protected abstract int getContentView();

	/** 获取标题栏右第一个选项菜单图 */
	protected abstract int getOptionsMenu1();

	/** 获取标题栏右第二个选项菜单图 */
	protected abstract int getOptionsMenu2();
	
	/** 获取标题栏左按钮背景图 */
	protected abstract int getActionBarLeft();
	

	/** 初始化变量 */
	protected abstract void initVariable();

	/** 初始化视图控件 */
	protected abstract void initView();

	/** 设置页面要显示的数据 */
	protected abstract void initData();


	/** 设置标题栏标题 */
	protected abstract void setActionBarTitle(TextView mTxtTitle);

	/** 初始化监听器 */
	protected abstract void initListener();


	/** 标题栏第一个选项点击事件 */
	protected abstract void onOptionsMenu1Click();

	/** 标题栏第二个选项点击事件 */
	protected abstract void onOptionsMenu2Click();
	
	/** 标题栏左键点击事件 */
	protected abstract void onActionBarLeftClick();

	/** 标题栏点击监听器 */
	protected View.OnClickListener actionBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; a view with any other id is ignored.
			switch (v.getId()) {
			case R.id.img_back:
				onActionBarLeftClick();
				break;
			case R.id.img_right1:
				onOptionsMenu1Click();
				break;

			case R.id.img_right2:
				onOptionsMenu2Click();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销ButterKnife
		ButterKnife.unbind(this);
		ActivityManager.getInstant().removeActivity(this);
	}
	/** 隐藏其他fragment,显示当前要设置的fragment
	 * 
	 * @param layoutId 布局Id
	 * @param fragment 要显示的fragment
	 * @param id 设置fragment对应的id
	 */
	public void changeFragment(int layoutId,Fragment fragment,int id){  
		FragmentManager mFragmentManager= getSupportFragmentManager(); 
		FragmentTransaction transaction=mFragmentManager.beginTransaction();  		
		// Fragments are tagged with String.valueOf(id), so id 3 is both looked up and added under
		// the tag "3".
		Fragment tempFragment=mFragmentManager.findFragmentByTag(String.valueOf(id));
		
		List<Fragment> fragments=mFragmentManager.getFragments();
		// With no fragments known to the manager, the passed fragment is simply added to layoutId.
		if (fragments!=null) {
			// Every known fragment is hidden first. The one already tagged with id is then shown
			// again; otherwise the passed fragment is added.
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			if(fragments.contains(tempFragment)){
				transaction.show(tempFragment);
			} else { 
				transaction.add(layoutId, fragment,String.valueOf(id)); 
			} 
		}else {
			transaction.add(layoutId, fragment,String.valueOf(id)); 
		}
		// commit schedules the transaction, so the hide, show and add steps take effect together
		// rather than one by one.
		transaction.commit();
	}
}
