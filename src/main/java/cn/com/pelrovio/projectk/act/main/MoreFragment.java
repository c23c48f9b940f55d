/*
 * Builds the settings ("more") screen: it shows the installed version name, shows and flips a
 * stored push preference, starts a version check, and offers sign-out. onCreateView inflates
 * mainView, and onActivityCreated then calls initWidget, which reads views from it, so that order
 * is required. Every click listener is this fragment, and onClick branches on the view id.
 * Confirming sign-out clears local tables, notifications, login state and member data, opens
 * Login, sends a stop broadcast and finishes the host activity.
 */
package cn.com.pelrovio.projectk.act.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.act.schedule.DbHelper;
import cn.com.pelrovio.projectk.service.S_VersionUpdate;
import cn.com.pelrovio.projectk.util.DbUtil;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.lidroid.xutils.exception.DbException;

public class MoreFragment extends Fragment implements View.OnClickListener {
	/**
	 * Assigned in initWidget; onClick uses it, so clicks can only be handled after initWidget has
	 * run.
	 */
	private UserPreferenceUtil mUserPreferenceUtil;
	/**
	 * Its background mirrors the stored push preference: the first drawable when enabled, the
	 * second when disabled.
	 */
	private ImageView mPushSwitch;
	
	private View mainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout attributes are not applied against
		// any container.
		mainView = inflater.inflate(R.layout.main_more, null);
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
	}
	private void initWidget(){
		((TextView)mainView.findViewById(R.id.main_set_versionname)).setText("V "+VersionCheack.getInstance().getCurrentVersionName(getActivity()));
		mPushSwitch = (ImageView)mainView.findViewById(R.id.setting_push_switch);
		mUserPreferenceUtil = UserPreferenceUtil.getInstance();
		// The initial icon comes from the stored preference, not from any default.
		mPushSwitch.setBackgroundResource(mUserPreferenceUtil.getPushSetting(getActivity())?R.drawable.botton_kai:R.drawable.botton_guan);
		mainView.findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		((TextView)mainView.findViewById(R.id.title_text)).setText(R.string.more_title_txt);
		
		// All four rows send their clicks to onClick.
		mainView.findViewById(R.id.main_set_version).setOnClickListener(this);
		mainView.findViewById(R.id.login_out).setOnClickListener(this);
		mainView.findViewById(R.id.main_set_scorelist).setOnClickListener(this);
		mainView.findViewById(R.id.main_set_push_switch).setOnClickListener(this);
	}
	/**
	 * 退出账号提示
	 */
	private void showExitDialog() {

		// The positive button switches account, which clears local data; the cancel button exits
		// the app without clearing anything.
		M_Dialog mDialog = new M_Dialog(getActivity());
		mDialog.setTitle(R.string.prompt);
		mDialog.setMessage(R.string.more_exit_prompt);
		mDialog.setOK(getString(R.string.more_switch_account),
				new M_Dialog.M_DialogClick() {
					@Override
					public void click(Dialog dialog, View v) {
						// The dialog is dismissed first because the host activity is finished at
						// the end of this handler.
						dialog.dismiss();
						// 清除用户信息
						try {
							// 清空用户表
							DbUtil.deletePersonsTable(getActivity());
							// 清空日程表
							DbHelper.deleteAllEvent(((BaseApplication)getActivity().getApplication()).mSchedulUtils);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// 清除所有通知
						NotificationUtil.getInstance(getActivity())
								.clearAllNotifications();
						// 清空sharedPre
						Login_util.getInstance().loginOut(MoreFragment.this.getActivity());
						// 跳转到登陆
						Intent login_out = new Intent(getActivity(), Login.class);
						// Login is started before finish(), so a screen stays in place after this
						// activity closes.
						startActivity(login_out);
						// 清空成员表
						Cakecontrol.clearMembersData(getActivity());
						// Broadcasts a custom action so that any component listening for it can
						// stop itself.
						getActivity().sendBroadcast(
								new Intent("android.intent.action.stopself"));
						getActivity().finish();

					}
				});
		// Dismisses the dialog and closes the host activity while keeping the stored login and
		// data.
		mDialog.setCancel(R.string.main_exit_title, new M_Dialog.M_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				dialog.dismiss();
				getActivity().finish();

			}
		});
		mDialog.show();
	}
	@Override
	public void onClick(View v) {
		// isPush ends up as the inverse of the stored value. For example, a stored true gives
		// isPush false, which is written back, and the icon switches to the "off" drawable.
		boolean isPush = true;
		switch (v.getId()){
		case R.id.main_set_push_switch:
			isPush = true;
			if(mUserPreferenceUtil.getPushSetting(getActivity())){
				isPush = false;
			}
			mUserPreferenceUtil.writePushSetting(getActivity(), isPush);
			// The icon is refreshed from the preference just written, not from isPush, so it shows
			// what was actually stored.
			mPushSwitch.setBackgroundResource(mUserPreferenceUtil.getPushSetting(getActivity())?R.drawable.botton_kai:R.drawable.botton_guan);
			// An exception while broadcasting is only printed and does not roll back the
			// preference change.
			try
			{
				Intent intent = new Intent("com.pelrovio.projectk.connect");
				if (isPush)
				{
					getActivity().sendBroadcast(intent);
				} else
				{
					getActivity().sendBroadcast(intent);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		case R.id.main_set_version:
			// While the update service reports a download in progress, only a toast is shown and
			// no new check starts.
			if (S_VersionUpdate.isDloading)
			{// 正在下载中
				Toast.makeText(getActivity(), R.string.main_set_downnew, Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(getActivity(), R.string.main_set_cheackversion, Toast.LENGTH_SHORT).show();
				// DownLoadFrom 1 marks the check as user-started, so a "no newer version" toast is
				// shown when the app is current.
				VersionCheack.getInstance().cheackVersion(getActivity(), 1);
			}
			break;
		case R.id.login_out:
			showExitDialog();
			break;
		default:break;
		}
	}
}
