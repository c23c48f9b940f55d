/*
 * Shows a three-image carousel with dot indicators that moves to the next page every four seconds,
 * plus a login button and a tappable phone-number text. onCreate registers with EventBus, then
 * builds the title bar and views. showPicture builds one page and one dot per entry in images,
 * then starts a single-thread scheduler. Its ScrollTask advances currentItem and posts to handler,
 * which moves the pager on the UI thread. A "Success" string event closes the screen, and
 * onDestroy stops the scheduler, drops queued messages and unregisters from EventBus.
 */
package cn.com.pelrovio.projectk.act.global_email;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GlobalEmailHomeActivity extends BaseActivity {
	ViewPager			global_email_homepage_pager;
	Button				global_email_login_bt;
	TextView			golbal_email_tel_tv;
	// 翻页指示部分
	// 底部小点图片
	private ImageView[]	imageViews;
	// 底部小点的父控件（LinearLayout）
	private ViewGroup	global_email_viewGroup;
	/**
	 * After showPicture runs, this field holds the last dot created, since the indicator loop
	 * assigns each new dot to it.
	 */
	ImageView			imageView;
	// 其他
	ImagePageAdapter	adapter;
	// 自动翻页所需
	ScheduledExecutorService scheduledExecutorService;
	// Tab页面列表
	ArrayList<View>		pageViews;
	/**
	 * Drawables shown as pages, in order; the length of this array sets both the page count and
	 * the number of dots.
	 */
	int[]				images	= { R.drawable.global_email_1,
				R.drawable.global_email_2,
				R.drawable.global_email_3 };
	/**
	 * Index of the page to show next; written by ScrollTask on the scheduler thread and read by
	 * handler on the UI thread.
	 */
	int					currentItem	= 0;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread, where the ViewPager may be touched.
	 */
	Handler				handler		= new Handler() {
										public void handleMessage(Message msg) {
											// 设置要跳转的页面
											global_email_homepage_pager.setCurrentItem(currentItem);
										}
									};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering here lets a later "Success" post from the login screen reach
		// onEventMainThread; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// A window feature has to be requested before content is set, so this call must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_global_email_home);
		super.onCreate(savedInstanceState);
		ActivityManager2.getInstant2().saveActivity(this);
		initTitle();
		initView();
	}

	private void initView() {
		global_email_homepage_pager = (ViewPager) findViewById(R.id.global_email_homepage_pager);
		global_email_viewGroup = (ViewGroup) findViewById(R.id.global_email_viewGroup);
		global_email_login_bt = (Button) findViewById(R.id.global_email_login_bt);
		golbal_email_tel_tv = (TextView) findViewById(R.id.golbal_email_tel_tv);
		global_email_login_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GlobalEmailHomeActivity.this, GlobalEmailLoginActivity.class);
				startActivity(intent);
			}
		});
		golbal_email_tel_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
			}
		});

		showPicture();
	}

	private void showPicture() {
		pageViews = new ArrayList<View>();
		// Each page is a LinearLayout wrapping one padded image, so three drawables give three
		// pages.
		for (int i = 0; i < images.length; i++) {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			LayoutParams layoutParams = new LayoutParams();
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(images[i]);
			imageView.setBackgroundColor(getResources().getColor(R.color.global_email_bg));

			imageView.setPadding(0, 10, 0, 10);
			linearLayout.addView(imageView, layoutParams);
			pageViews.add(linearLayout);
		}

		// One dot per page; the first starts as focused because the pager opens on page 0.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout.LayoutParams vlv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			vlv.setMargins(10, 0, 0, 0);
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(vlv);
			imageView.setLayoutParams(new LayoutParams());
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			}
			else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			// The params passed here replace the ones set just above, so each dot gets a 10-pixel
			// left margin.
			global_email_viewGroup.addView(imageViews[i], vlv);
		}
		adapter = new ImagePageAdapter(pageViews);
		global_email_homepage_pager.setAdapter(adapter);
		global_email_homepage_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Repaints every dot so only the selected position shows as focused; this runs for
				// swipes and for automatic advances alike.
				for (int j = 0; j < imageViews.length; j++) {
					imageViews[j].setBackgroundResource(j == position ? R.drawable.page_indicator_focused
							: R.drawable.page_indicator_unfocused);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 1 second, then one every 4 seconds; with three pages,
		// currentItem runs 1, 2, 0, 1, and so on.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);

	}

	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle(getString(R.string.global_email));
	}

	// 实现ViewPager的ScrollTask
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (global_email_homepage_pager) {
				// Wraps to the first page after the last one: with 3 images, (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % imageViews.length;
				// Runs on the executor thread, so the pager itself is changed only inside handler.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * EventBus delivers every posted String here on the main thread; only "Success", posted by the
	 * login screen after a good login, closes this screen.
	 */
	public void onEventMainThread(String msg) {
		if ("Success".equals(msg)) {
			finish();
		}
	}

	public void loginSuccess() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ScrollTask runs, and clearing handler drops any advance already queued, so
		// the pager is not touched after destroy.
		scheduledExecutorService.shutdownNow();
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}
}
