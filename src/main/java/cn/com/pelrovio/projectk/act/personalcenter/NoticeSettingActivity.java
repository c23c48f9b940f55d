/*
 * Quiet-hours settings screen: an on/off switch plus a start time and an end time, all kept in
 * UserPreferenceUtil. initView loads the switch state and both times, shows the times as HH:mm,
 * and shows the wrapper and the tips only while the switch is on. onClick either flips the switch
 * and saves it, or opens a date-time picker seeded with the current value; once the user confirms,
 * it stores the picked instant and updates that label. mUserPreferenceUtil is set in initVariable
 * and must exist before initView or onClick use it.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHourMinHelper;

import java.util.Date;

public class NoticeSettingActivity extends FrameActivity
{
	private UserPreferenceUtil mUserPreferenceUtil;

	@Bind(R.id.switch_push_message_wrapper) View switchPushMessageWrapper;
	@Bind(R.id.switch_push_sound_vibrate_wrapper) View switchPushSoundVibrateWrapper;
	@Bind(R.id.switch_push_message) ImageView switchPushMessage;
	@Bind(R.id.start_time_tv) TextView start_time_tv;
	@Bind(R.id.end_time_tv) TextView end_time_tv;
	@Bind(R.id.tips) View mTips;

	@Bind(R.id.start_time_layout) View start_time_layout;
	@Bind(R.id.end_time_layout) View end_time_layout;

	/**
	 * Start and end of quiet hours in epoch milliseconds, loaded in initView and replaced by the
	 * picker callbacks. They also seed the pickers, so a reopened picker starts at the last value.
	 */
	private long mStartDate;
	private long mEndDate;

	@Override
	protected int getContentView() {
		return R.layout.notice_setting_layout;
	}

	@Override
	protected void setActionBarTitle(TextView title) {
		title.setText(getString(R.string.quiet_hours));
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
	
	@Override
	protected void initView() 
	{
		switchPushMessage.setImageResource(mUserPreferenceUtil.getPushQuitSetting(this) ? R.drawable.switch_on : R.drawable.switch_off);
		// These two preference keys must match the ones the picker callbacks write, or a saved
		// time would not be read back here.
		mStartDate = mUserPreferenceUtil.getPushQuitSettingTime(this, "setting_quit_start");
		mEndDate = mUserPreferenceUtil.getPushQuitSettingTime(this, "setting_quit_end");
		start_time_tv.setText(DateUtils.getStringDate(mStartDate, "HH:mm"));
		end_time_tv.setText(DateUtils.getStringDate(mEndDate, "HH:mm"));
		if (mUserPreferenceUtil.getPushQuitSetting(this))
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
	
	@OnClick({R.id.switch_push_message, R.id.start_time_layout, R.id.end_time_layout})
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.switch_push_message:
			// Same toggle as the other switches: negate the stored flag, update visibility, save
			// the flag, then redraw the icon. The saved times are left as they are when quiet
			// hours are turned off.
			boolean isPush = !mUserPreferenceUtil.getPushQuitSetting(this);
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
			mUserPreferenceUtil.writePushQuitSetting(this, isPush);
			switchPushMessage.setImageResource(isPush ? R.drawable.switch_on : R.drawable.switch_off);
			break;
		case R.id.start_time_layout://开始时间。
		{
			PopYearMonthDayHourMinHelper popYearMonthDayHelper = new PopYearMonthDayHourMinHelper(this,true,"");
			popYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHourMinHelper.OnClickOkListener() {
				@Override
				public void returnDate(String time, Date date, int year, int month, int day) {
					// The whole picked instant is stored, date included, while the label shows
					// only hour and minute; confirming 22:30 on any day makes the label read
					// 22:30.
					mStartDate = date.getTime();
					start_time_tv.setText(DateUtils.timeToDate(mStartDate, "HH:mm"));
					UserPreferenceUtil.getInstance().writePushQuitSettingTime(NoticeSettingActivity.this, mStartDate, "setting_quit_start");
				}
			});
			// Seeds the picker with the stored start time, so it opens at the last saved value.
			popYearMonthDayHelper.setTime(mStartDate);
			popYearMonthDayHelper.show(findViewById(R.id.start_time_layout));
		}
			break;
		case R.id.end_time_layout:
		{
			PopYearMonthDayHourMinHelper popYearMonthDayHelperEnd = new PopYearMonthDayHourMinHelper(this,true,"");
			popYearMonthDayHelperEnd.setOnClickOkListener(new PopYearMonthDayHourMinHelper.OnClickOkListener() {
				@Override
				public void returnDate(String time, Date date, int year, int month, int day) {
					// Mirrors the start case, writing mEndDate under the end key and into the end
					// label.
					mEndDate = date.getTime();
					end_time_tv.setText(DateUtils.timeToDate(mEndDate, "HH:mm"));
					UserPreferenceUtil.getInstance().writePushQuitSettingTime(NoticeSettingActivity.this, mEndDate, "setting_quit_end");
				}
			});
			popYearMonthDayHelperEnd.setTime(mEndDate);
			popYearMonthDayHelperEnd.show(findViewById(R.id.end_time_layout));
		}
			break;
		}
	}

}
