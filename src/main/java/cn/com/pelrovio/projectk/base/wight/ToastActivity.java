/*
 * Shows a short message that fades in and then out over the current Activity's screen. makeText
 * keeps one shared instance in a static field; that instance inflates toast_layout, binds it, and
 * adds it hidden to the Activity's content. show makes it visible, fades it in for HIDE_TIME
 * milliseconds, fades it out for the same time, then hides it again. When started as a real
 * Activity instead, onCreate sets the same layout as its content.
 */
package cn.com.pelrovio.projectk.base.wight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ToastActivity extends Activity {
	/**
	 * Context of the most recently built instance; makeText compares its class name with the
	 * caller's to decide whether the shared instance can be reused.
	 */
	static Context mContext;

	public ToastActivity(Context context) {
		mContext = context;
		// makeText's instance never runs onCreate: its view is made here and laid over the caller's screen.
		mContainer = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		mContainer.setVisibility(View.GONE);
		ButterKnife.bind(this, mContainer);
		// Only an Activity context gets the view added; for any other context the view is inflated
		// and bound but placed nowhere on screen.
		if (context instanceof Activity) {
			((Activity) context).addContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public ToastActivity() {

	}

	/**
	 * Static and shared: every makeText overwrites it, and show reads it when called, so the last
	 * value passed sets the duration of the next show.
	 */
	static int HIDE_TIME = 1500; 
	public static int LENGTH_SHORT = 1500;
	public static int LENGTH_LONG = 2500;
	static ToastActivity toastActivity;

	View mContainer;
	AlphaAnimation mFadeInAnimation;
	AlphaAnimation mFadeOutAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainer = getLayoutInflater().inflate(R.layout.toast_layout, null);
		setContentView(mContainer);
		ButterKnife.bind(this);
	}

	public static ToastActivity makeText(Context context, String info, int hideTime) {
		if (toastActivity == null) {
			toastActivity = new ToastActivity(context);
		}
		else {
			// Example: if the stored context is a MainActivity and the caller is also a
			// MainActivity, the names match and the existing view is reused; a different Activity
			// class gets a new instance attached to its own screen.
			if (!mContext.getClass().getName().endsWith(context.getClass().getName())) {
				toastActivity = new ToastActivity(context);
			}
		}
		// hideTime is in milliseconds: LENGTH_SHORT (1500) gives a 1.5 s fade-in followed by a 1.5
		// s fade-out.
		HIDE_TIME = hideTime;
		toastActivity.mbMessage.setText(info);
		return toastActivity;
	}

	public static ToastActivity makeText(Context context, int info, int hideTime) {
		String message = "";
		try {
			// If the lookup fails, message stays empty and an empty text is shown.
			message = context.getResources().getString(info);
		}
		catch (Exception e) {
		}
		return ToastActivity.makeText(context, message, hideTime);

	}

	boolean isShow = false;

	public void show() {
		// A second show during the fade-in is ignored; isShow goes back to false when the fade-out
		// starts, so a call during the fade-out starts the whole sequence again.
		if (!isShow) {
			isShow = true;
		}
		else {
			return;
		}
		mFadeInAnimation = new AlphaAnimation(0f, 1f);
		mFadeOutAnimation = new AlphaAnimation(1f, 0f);
		mFadeOutAnimation.setDuration(HIDE_TIME);
		mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isShow = false;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mContainer.setVisibility(View.GONE);
			}
		});
		mContainer.setVisibility(View.VISIBLE);
		mFadeInAnimation.setDuration(HIDE_TIME);
		mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Chaining fade-out to the end of fade-in makes the message visible for twice
				// HIDE_TIME, e.g. 3000 ms for 1500.
				mContainer.startAnimation(mFadeOutAnimation);
			}
		});
		mContainer.startAnimation(mFadeInAnimation);
	}

	/**
	 * Filled by ToastActivity$$ViewBinder, from mContainer on the constructor path or from the
	 * Activity's own content in onCreate.
	 */
	@Bind(R.id.mbMessage)
	TextView mbMessage;
	@Bind(R.id.toast_linear)
	LinearLayout toastLinear;
	@Bind(R.id.mbContainer)
	LinearLayout mbContainer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

}
