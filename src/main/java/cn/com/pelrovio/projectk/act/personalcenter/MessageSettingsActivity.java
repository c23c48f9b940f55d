/*
 * Settings screen for three stored notification switches: push messages, sound and vibration.
 * initView draws each switch image from the values in UserPreferenceUtil and shows the
 * sound/vibrate wrapper and the tips only while push is on. onClick flips one stored value, writes
 * it back and redraws that switch. Both methods use the preference object that initVariable
 * fetches, so it must be set before either runs. Back navigation goes through onBackPressed for
 * the slide-out animation.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

public class MessageSettingsActivity extends  FrameActivity {
	/**
	 * Singleton preference accessor; null until initVariable runs.
	 */
	private UserPreferenceUtil mUserPreferenceUtil;

	@Bind(R.id.switch_push_message_wrapper) View switchPushMessageWrapper;
	@Bind(R.id.switch_push_sound_vibrate_wrapper) View switchPushSoundVibrateWrapper;
	@Bind(R.id.switch_push_message) ImageView switchPushMessage;
	@Bind(R.id.switch_push_sound) ImageView switchPushSound;
	@Bind(R.id.switch_push_vibrate) ImageView switchPushVibrate;
	@Bind(R.id.tips) View mTips;

	@Override
	protected int getContentView() {
		return R.layout.message_settings_layout;
	}
	
	@Override
	protected void setActionBarTitle(TextView title) {
		title.setText("新消息提醒");
	}
	
	@Override
	protected int getActionBarLeft() {
		return R.drawable.ic_back;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityTransitionUtils.slideHorizontalExit(this);
	}

	@Override
	protected int getOptionsMenu1() {
		return 0;
	}
	
	@Override
	protected int getOptionsMenu2() {
		return 0;
	}

	
	@Override
	protected void initListener() {}

	@Override
	protected void initData() 
	{}
	
	/**
	 * Images and visibility follow the stored flags; for example, a stored push value of false
	 * draws switch_off and hides the wrapper and the tips.
	 */
	@Override
	protected void initView() 
	{
		switchPushMessage.setImageResource(mUserPreferenceUtil.getPushSetting(this) ? R.drawable.switch_on : R.drawable.switch_off);
		switchPushSound.setImageResource(mUserPreferenceUtil.getPushSoundSetting(this) ? R.drawable.switch_on : R.drawable.switch_off);
		switchPushVibrate.setImageResource(mUserPreferenceUtil.getPushVibrateSetting(this) ? R.drawable.switch_on : R.drawable.switch_off);
		
		if (mUserPreferenceUtil.getPushSetting(this)) 
		{
			switchPushSoundVibrateWrapper.setVisibility(View.VISIBLE);

			mTips.setVisibility(View.VISIBLE);
			
		} 
		else 
		{
			switchPushSoundVibrateWrapper.setVisibility(View.GONE);

			mTips.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initVariable() {
		mUserPreferenceUtil = UserPreferenceUtil.getInstance();
	}
	
	@Override
	protected void onActionBarLeftClick() {
		onBackPressed();
	}

	@Override
	protected void onOptionsMenu1Click() {
		
	}

	
	@Override
	protected void onOptionsMenu2Click() {
		
	}
	
	/**
	 * Each case reads the stored flag, negates it, saves it and then updates the image, so the
	 * icon matches what was written. Toggling push also shows or hides the sound/vibrate group.
	 * Sound and vibrate keep their stored values while hidden, because no case touches another
	 * switch's value.
	 */
	@OnClick({R.id.switch_push_message, R.id.switch_push_sound, R.id.switch_push_vibrate})
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.switch_push_message:
			// Example: a stored true gives isPush false, so the group is hidden, false is saved
			// and switch_off is drawn.
			boolean isPush = !mUserPreferenceUtil.getPushSetting(this);
			if (isPush) 
			{
				switchPushSoundVibrateWrapper.setVisibility(View.VISIBLE);

				mTips.setVisibility(View.VISIBLE);
				
			} 
			else 
			{
				switchPushSoundVibrateWrapper.setVisibility(View.GONE);

				mTips.setVisibility(View.GONE);
			}
			mUserPreferenceUtil.writePushSetting(this, isPush);
			switchPushMessage.setImageResource(isPush ? R.drawable.switch_on : R.drawable.switch_off);
			break;
		case R.id.switch_push_sound:
			boolean isSound = !mUserPreferenceUtil.getPushSoundSetting(this);
			mUserPreferenceUtil.writePushSoundSetting(this, isSound);
			switchPushSound.setImageResource(isSound ? R.drawable.switch_on : R.drawable.switch_off);
			break;
		case R.id.switch_push_vibrate:
			boolean isVibrate = !mUserPreferenceUtil.getPushVibrateSetting(this);
			mUserPreferenceUtil.writePushVibrateSetting(this, isVibrate);
			switchPushVibrate.setImageResource(isVibrate ? R.drawable.switch_on : R.drawable.switch_off);
			break;
		}
	}

}
