/*
 * Shows one member's profile and lets the user edit parts of it. The member comes from stored
 * preferences when the "is_me" extra is true or missing, otherwise from a Parcelable "member"
 * extra, and loadUserInfo copies its fields into the bound views. Each edit (sex, birthday, qq,
 * weibo, weixin) posts a single key/value pair through updateUserInfo. A new avatar goes camera or
 * gallery, then a 200x200 crop, then uploadImage. When the server answers with code 0, either path
 * writes into mMember and calls saveUserData, which stores the member and redraws through
 * loadUserInfo. Online status arrives later as a message to mHandler.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.personalcenter.UpdateAccountActivity;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends FrameActivity{
    /**
     * Request code for UpdateAccountActivity. It differs from 2, 4 and 6, which onActivityResult
     * uses for camera, gallery and crop. A successful return reloads mMember from preferences.
     */
    public static final int REQUEST_CODE_UPDATE_ACCOUNT = 1;

    @Bind(R.id.txt_position)
	TextView txtPosition;
	@Bind(R.id.txt_nickname)
	TextView txtMembername;
	@Bind(R.id.img_avatar)
	CircleImageView imgAvatar;
	@Bind(R.id.txt_member_name)
	TextView txtAccount;
	@Bind(R.id.member_wrapper)
	View memberWrapper;
	@Bind(R.id.txt_birthday)
	TextView txtBirthday;
	@Bind(R.id.birthday_wrapper)
	View birthdayWrapper;
	@Bind(R.id.txt_sex)
	TextView txtSex;
	@Bind(R.id.sex_wrapper)
	View sexWrapper;
	@Bind(R.id.txt_email)
	TextView txtEmail;
	@Bind(R.id.txt_phone)
	TextView txtPhone;
	@Bind(R.id.txt_qq)
	TextView txtQq;
	@Bind(R.id.qq_wrapper)
	LinearLayout qqWrapper;
	@Bind(R.id.txt_weibo)
	TextView txtWeibo;
	@Bind(R.id.weibo_wrapper)
	LinearLayout weiboWrapper;
	@Bind(R.id.txt_weichat)
	TextView txtWeichat;
	@Bind(R.id.weichat_wrapper)
	LinearLayout weichatWrapper;
	@Bind(R.id.online_off_tv)
	TextView onlineTv;
	/**
	 * The member being shown, and the object every successful edit is written into. It stays null
	 * if initVariable caught a NullPointerException, which is why initData and setActionBarTitle
	 * check it.
	 */
	private Member_id_info mMember;
	private ConfirmDialog mUpdateQQDialog;
	private ConfirmDialog mUpdateWeiboDialog;
	private ConfirmDialog mUpdateWeiXinDialog;
	PopYearMonthDayHelper mPopYearMonthDayHelper;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	private DatePickerDialog mDatePickerDialog;

	/**
	 * The camera writes its photo into this file, the crop result is written back into it as JPEG,
	 * and uploadImage sends it.
	 */
	private File mTmpFile;
	// 是不是我
	private boolean mIsMe;
	/**
	 * Only when this is true does saveUserData overwrite the stored member JSON in preferences.
	 */
	private String filePath;

	/**
	 * Sends the cropped avatar in mTmpFile with the login token to the avatar endpoint. The
	 * progress dialog is hidden in both callbacks.
	 */
	void uploadImage() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("imageData", mTmpFile);
		params.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean<HashMap<String, Object>> httpHelperBean = new HttpHelperBean<HashMap<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SETTING_AVATAR;
		HttpHelpers.xutilsPostRequest(PersonalInfoActivity.this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						if (responseInfo.result == null) {
							Toast.makeText(PersonalInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							String resultStr = responseInfo.result;
							Log.i("zj", "upload result = " + resultStr);
							JSONObject jsonObject = new JSONObject(resultStr);
							// A nonzero code hands the code string to ShowServiceMessage and
							// leaves mMember unchanged.
							if (jsonObject.getInt("code") != 0) {
								ShowServiceMessage.Show(PersonalInfoActivity.this, jsonObject.getString("code"));
								return;
							} else {
								String avatar = jsonObject.getJSONObject("data").getString("avatar");
								// A relative path from the server gets the base address prepended,
								// for example "/up/a.jpg" becomes GL_ADDRESS + "/up/a.jpg". A
								// value starting with "http" is kept as it is.
								if (!avatar.startsWith("http")) {
									avatar = HttpAddress.GL_ADDRESS + avatar;
								}
								// The new URL is stored in mMember first, so that saveUserData
								// persists it and the redraw shows it.
								mMember.setAvatar(avatar);
								saveUserData();
								Toast.makeText(PersonalInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PersonalInfoActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(PersonalInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
					}
				});
	}


	/**
	 * Turns a date picked in DatePickerDialog into the birthday text and sends it to the server.
	 */
	private class DateListener implements
			DatePickerDialog.OnDateSetListener {

		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int month,
				int day) {
			Time time = new Time();
			// Time.set takes (monthDay, month, year) with a zero-based month. For example, year
			// 1990, month 2, day 7 formats as "1990-03-07".
			time.set(day, month, year);
			String birthday = time.format(DATE_FORMAT);
			txtBirthday.setText(birthday);
			// The label changes before the server confirms, while mMember changes only on a code-0
			// reply.
			updateUserInfo("birthday", birthday);
		}
	}

	/**
	 * Years from 1985 to 2020 can be picked, and the year it opens on. The dialog is shown under DATEPICKER_TAG.
	 */
	private void showDateTimePicker(View view, int year, int month, int monthDay) {
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(this));
		// The range is widened to contain the starting year. For example, year 1980 gives 1980 to
		// 2020, and year 2025 gives 1985 to 2025.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}
	/**
	 * The message code passed to Basic_Util.isNotOnline in loadUserInfo and matched in mHandler.
	 */
	private final int OR_NOT_ONLINE = 4001;
	/**
	 * The last online flag received: 0 means offline, and any other value means online.
	 */
	private int isOnline = 0;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OR_NOT_ONLINE:
				try {
					// If the bundle can't be read, the previous isOnline value is kept and the
					// label is still refreshed from it.
					isOnline = msg.getData().getInt("isOnline");
				} catch (Exception e) {
				}
				onlineTv.setVisibility(View.VISIBLE);
				// Offline is shown in gray and online in green.
				if (isOnline == 0) {
					onlineTv.setText("离线");
					onlineTv.setBackgroundColor(getResources().getColor(R.color.gray_3_99));
				} else {
					onlineTv.setText("在线");
					onlineTv.setBackgroundColor(getResources().getColor(R.color.green_33cc66));
				}

				break;
			}

		}

	};
	/**
	 * Posts one profile field as the given key with the login token. The progress dialog opens
	 * here and closes at the start of either callback.
	 */
	void updateUserInfo(final String key, final String value) {
		ProgressDialogUtils.showProgress("修改中...", this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		params.put("token", Login_util.getInstance().getToken(this));
		Log.i("zj", "key=" + key + " ,value=" + value);
		HttpHelperBean<HashMap<String, Object>> httpHelperBean = new HttpHelperBean<HashMap<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PROFILE_UPDATE_DO;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				if (responseInfo.result == null) {
					Toast.makeText(PersonalInfoActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i("zj", "result=" +  responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Any nonzero code goes to ShowServiceMessage and stops there, so neither
					// mMember nor local storage changes.
					if (jsonObject.getInt("code") != 0) {
						ShowServiceMessage.Show(PersonalInfoActivity.this, jsonObject.getString("code"));
						return;
					} else {
						// Only these five keys are copied into mMember. Any other key is still
						// confirmed with a toast and a save, but mMember keeps its old value.
						if (key.equals("sex")) {
							mMember.setSex(value);
						} else if (key.equals("qq")) {
							mMember.setQq(value);
						} else if (key.equals("birthday")) {
							mMember.setBirthday(value);
						 } else if (key.equals("weibo")) {
							mMember.setWeibo(value);
						 } else if (key.equals("weixin")) {
							mMember.setWeixin(value);
						 }
						// saveUserData redraws from mMember, so the text shown afterwards comes
						// from the stored member rather than from what the dialog set.
						saveUserData();
						Toast.makeText(PersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(PersonalInfoActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void chooseImage() {
		SelectImageUtils.selectImageFromPhoto(this);
	}

	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no app can handle ACTION_IMAGE_CAPTURE, and that case
		// only shows a toast.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			mTmpFile = FileUtils.createTmpFile(PersonalInfoActivity.this);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, 2);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@OnClick({R.id.txt_phone,R.id.img_avatar, R.id.member_wrapper, R.id.birthday_wrapper, R.id.sex_wrapper, R.id.qq_wrapper, R.id.weibo_wrapper, R.id.weichat_wrapper })
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.txt_phone:
                // The dialer opens only when the member has a non-empty mobile number.
                if(!mMember.getMobile().equals("")){
                    set2Phone(mMember.getMobile());
                }

                break;
			case R.id.img_avatar:
                // The order of the items matters: mOnChooseImagesListener maps position 0 to the
                // camera and 1 to the gallery.
                ListDialogFragment.newInstance(new String[] { "拍照", "选择照片", },
                        -1, mOnChooseImagesListener).show(
                        getSupportFragmentManager(), "dialog");

				break;
			case R.id.member_wrapper:
				Intent intent = new Intent(this, UpdateAccountActivity.class);
				// The result comes back under REQUEST_CODE_UPDATE_ACCOUNT, which reloads the
				// member from preferences.
				startActivityForResult(intent, REQUEST_CODE_UPDATE_ACCOUNT);
				ActivityTransitionUtils.slideHorizontalEnter(this);
				break;
			case R.id.birthday_wrapper:
				final Calendar calendar = Calendar.getInstance();
				final Time times = new Time();
				// With no stored birthday, both calendar and times keep the current date and time.
				if (mMember.getBirthday() != null && mMember.getBirthday().length() != 0) {
					// The birthday string is parsed as a date such as "1990-03-07" in the UTC+8
					// zone, and toDate gives midnight of that day in the device zone.
					LocalDate localDate = new LocalDate(mMember.getBirthday(), DateTimeZone.forOffsetHours(8));
					times.set(localDate.toDate().getTime());
					calendar.setTime(localDate.toDate());
				}
				// The helper is built once, with the calendar from the first click, and later
				// clicks reuse it. Only the listener is replaced each time, so each click's own
				// times object is the one used.
				if (mPopYearMonthDayHelper == null) {
					mPopYearMonthDayHelper = new PopYearMonthDayHelper(PersonalInfoActivity.this, calendar);
				}
				mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
					@Override
					public void returnDate(String text, Date date, int year, int month, int day) {
						// The picked date is reformatted, so 7 March 1990 becomes "1990-03-07"
						// before it is sent.
						times.set(date.getTime());
						String birthday = times.format(DATE_FORMAT);
						txtBirthday.setText(birthday);
						updateUserInfo("birthday", birthday);
					}
				});
				mPopYearMonthDayHelper.show(v);
				break;
			case R.id.sex_wrapper:
				showEditSexDialog();
				break;
			case R.id.qq_wrapper:
				showEditQQDialog();
				break;
			case R.id.weibo_wrapper:
				showEditWeiboDialog();
				break;
			case R.id.weichat_wrapper:
				showEditWeiXinDialog();
				break;
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in (for example "tel:12345") but does
	 * not place the call. Any exception, such as having no dialer, shows a toast instead.
	 */
	private void set2Phone(String phoneNum){
		try{
			Intent intent=new Intent();
			intent.setAction("android.intent.action.DIAL");
			Uri data=Uri.parse("tel:"+phoneNum);
			intent.setData(data);
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
		}
	}

	private void showEditSexDialog() {
		// The stored sex "1" selects the first item and "2" the second, matching the labels in
		// loadUserInfo. Any other value leaves no item selected (-1).
		int selectedPosition = -1;
		if (mMember.getSex() != null && mMember.getSex().equals("1")) {
			selectedPosition = 0;
		} else if (mMember.getSex() != null && mMember.getSex().equals("2")) {
			selectedPosition = 1;
		}
		ListDialogFragment.newInstance(new String[] { "女", "男", },
				selectedPosition, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The first item sends "1" and any other position sends "2", the reverse
						// of the mapping used for preselection.
						if (position == 0) {
							updateUserInfo("sex", "1");
						} else {
							updateUserInfo("sex", "2");
						}
					}
				}).show(getSupportFragmentManager(), "dialog");
	}

	private void showEditWeiXinDialog() {
		// The dialog is kept in the field before it is shown, because its click listener reaches
		// the edit box through this field. Each call builds a new dialog.
		mUpdateWeiXinDialog = ConfirmDialog.newInstance(
				R.layout.dialog_edit_content_normal, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText editText = (EditText) mUpdateWeiXinDialog
									.getContentView().findViewById(
											R.id.edit_content);
							final String weixin = editText.getText().toString()
									.trim();
							// Trimmed empty input shows a toast and leaves the dialog open. Only
							// non-empty input is sent, after which the keyboard and the dialog
							// close.
							if (weixin.length() == 0) {
								Toast.makeText(PersonalInfoActivity.this,
										"请输入微信号", Toast.LENGTH_SHORT).show();
							} else {
								updateUserInfo("weixin", weixin);
								InputMethodUtils.closeInputMethod(
										PersonalInfoActivity.this, editText);
								mUpdateWeiXinDialog.dismiss();
							}
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateWeiXinDialog.dismiss();
							break;
						}

					}

					private void closeKeyboard() {
						EditText editText = (EditText) mUpdateWeiXinDialog
								.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(PersonalInfoActivity.this,
								editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText editText = (EditText) contentView
								.findViewById(R.id.edit_content);
						TextView txtPrimary = (TextView) contentView.findViewById(R.id.txt_primary);
						txtPrimary.setText("填写微信号");
						// The current value is filled in unless it is null, empty or "0".
						if (mMember.getWeixin() != null && mMember.getWeixin().length() != 0 && !"0".equals(mMember.getWeixin())) {
							editText.setText(mMember.getWeixin());
						}
					}
				});
		mUpdateWeiXinDialog.show(getSupportFragmentManager(), "edit_weixin");
	}

	private void showEditWeiboDialog() {
		mUpdateWeiboDialog = ConfirmDialog.newInstance(
				R.layout.dialog_edit_content_normal, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText editText = (EditText) mUpdateWeiboDialog
									.getContentView().findViewById(
											R.id.edit_content);
							final String weibo = editText.getText().toString()
									.trim();
							// As in the weixin dialog, blank input keeps the dialog open with a
							// toast.
							if (weibo.length() == 0) {
								Toast.makeText(PersonalInfoActivity.this,
										"请输入微博地址", Toast.LENGTH_SHORT).show();
							} else {
								updateUserInfo("weibo", weibo);
								InputMethodUtils.closeInputMethod(
										PersonalInfoActivity.this, editText);
								mUpdateWeiboDialog.dismiss();
							}
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateWeiboDialog.dismiss();
							break;
						}

					}

					private void closeKeyboard() {
						EditText editText = (EditText) mUpdateWeiboDialog
								.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(PersonalInfoActivity.this,
								editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText editText = (EditText) contentView
								.findViewById(R.id.edit_content);
						TextView txtPrimary = (TextView) contentView.findViewById(R.id.txt_primary);
						txtPrimary.setText("填写微博地址");
						// The field is prefilled only for a weibo value that is not null, not
						// empty and not "0".
						if (mMember.getWeibo() != null && mMember.getWeibo().length() != 0 && !"0".equals(mMember.getWeibo())) {
							editText.setText(mMember.getWeibo());
						}
					}
				});
		mUpdateWeiboDialog.show(getSupportFragmentManager(), "edit_weibo");
	}

	private void showEditQQDialog() {
		mUpdateQQDialog = ConfirmDialog.newInstance(
				R.layout.dialog_edit_content_normal, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText editText = (EditText) mUpdateQQDialog
									.getContentView().findViewById(
											R.id.edit_content);
							final String qq = editText.getText().toString()
									.trim();
							if (qq.length() == 0) {
								Toast.makeText(PersonalInfoActivity.this,
										"请输入qq号码", Toast.LENGTH_SHORT).show();
							} else if (qq.length() < 6) {
								Toast.makeText(PersonalInfoActivity.this,
										"请输入正确的qq号码", Toast.LENGTH_SHORT).show();
							} else {
								updateUserInfo("qq", qq);
								InputMethodUtils.closeInputMethod(
										PersonalInfoActivity.this, editText);
								mUpdateQQDialog.dismiss();
							}
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateQQDialog.dismiss();
							break;
						}

					}

					private void closeKeyboard() {
						EditText editText = (EditText) mUpdateQQDialog
								.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(PersonalInfoActivity.this,
								editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText editText = (EditText) contentView
								.findViewById(R.id.edit_content);
						TextView txtPrimary = (TextView) contentView.findViewById(R.id.txt_primary);
						txtPrimary.setText("填写QQ号");
						// QQ uses the same prefill rule as the other fields, so "0" counts as not
						// set.
						if (mMember.getQq() != null && mMember.getQq().length() != 0 && !"0".equals(mMember.getQq())) {
							editText.setText(mMember.getQq());
						}
					}
				});
		mUpdateQQDialog.show(getSupportFragmentManager(), "edit_qq");
	}
	
	/**
	 * For the logged-in member, preferences hold the member JSON that loadUserInfo reads back. Only the avatar is copied
	 * into the IM database, into the row of the logged-in member (GlobalVar.UserInfo.member_id).
	 * Errors in that step are only logged, and the screen redraws either way.
	 */
	private void saveUserData() {
		if (mIsMe) {
			UserPreferenceUtil.getInstance().setUserInfo(this, new Gson().toJson(mMember));
		}

		try {
			Member_id_info member = IMDbHelper.loadMemberById(GlobalVar.UserInfo.member_id);
			member.setAvatar(mMember.avatar);
			IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), member);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * Redrawing simply reloads every view from mMember and starts a new online-status request.
	 */
	void refreshView() {
		loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回调成功
		if (resultCode == RESULT_OK) {
			// Code 4 carries the URI of the picked image in data, and it is sent on to be cropped
			// to 200x200.
			if (requestCode == 4) {
				// 根据返回的数据获得要裁剪的图片信息
				Uri originalUri = data.getData();
				SelectImageUtils.cutImage(this, originalUri, 200, 200);
			} else if (requestCode == 2) {
				// 跳转到拍照图片剪切
				SelectImageUtils.cutImage(this, Uri.fromFile(mTmpFile), 200, 200);
			} else if (requestCode == 6) {
				// Code 6 is the crop result, and the cropped bitmap comes in the "data" extra.
				if (data != null) {
					try {
						Bundle extras = data.getExtras();
						Bitmap photo = extras.getParcelable("data");
						imgAvatar.setImageBitmap(photo);
						// The gallery path never created a temp file, so one is made here before
						// writing.
						if (mTmpFile == null) {
							mTmpFile = FileUtils.createTmpFile(this);
						}
						FileOutputStream out = new FileOutputStream(mTmpFile);
						// The bitmap is written as JPEG at quality 88, replacing whatever the file
						// held, such as the full camera photo.
						photo.compress(Bitmap.CompressFormat.JPEG, 88, out);
						out.flush();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The upload starts after the write attempt, and write errors are only
					// printed.
					uploadImage();
				}
			} else if (requestCode == REQUEST_CODE_UPDATE_ACCOUNT) {
				// UpdateAccountActivity is expected to have saved the new member JSON to
				// preferences, which is read back here.
				String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
				mMember = Member_id_info.json2Obj(userJson);
				loadUserInfo();
			}
		} else {
			if (mTmpFile != null && mTmpFile.exists()) {
				mTmpFile.delete();
			}
		}
	}

	/**
	 * Handles the avatar choice dialog. Both choices require external storage, and without it only
	 * a toast is shown.
	 */
	AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!SDCardUtils.isExistExternalStore()) {
				Toast.makeText(PersonalInfoActivity.this.getBaseContext(),
						R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT)
						.show();
			} else {
				switch (position) {
				case 0:
					showCameraAction();
					break;
				case 1:
					chooseImage();
					break;
				}
			}
		}
	};

	/**
	 * GlobalVar.UserInfo is refreshed from the preferences JSON. The avatar and all text fields
	 * come from mMember. The online status arrives later through
	 * mHandler.
	 */
	void loadUserInfo() {
		try {
		    // GlobalVar.UserInfo is rebuilt from preferences even when another member is shown.
		    // This parse comes first, so invalid JSON leaves every view untouched.
		    GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(this)));
			String avatar = mMember.avatar == null ? "" : mMember.avatar;
			// An avatar containing "http" is loaded as it is, and anything else gets GL_ADDRESS
			// prepended. A null avatar becomes "", so only the base address is requested and the
			// default drawable from the options is shown.
			if (avatar.contains("http")) {
				BaseApplication.getImageLoader().displayImage(avatar, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
			} else {
				BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+avatar, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
			}
			txtMembername.setText(mMember.getMember_name());
			txtPosition.setText(mMember.getPosition_name());
			txtAccount.setText(mMember.getAccount());
			txtBirthday.setText(mMember.getBirthday());
			if (mMember.getSex() != null && mMember.getSex().equals("1")) {
				txtSex.setText("女");
			} else if (mMember.getSex() != null && mMember.getSex().equals("2")) {
				txtSex.setText("男");
			} else {
				txtSex.setText("");
			}
			txtEmail.setText(mMember.getEmail());
			txtPhone.setText(mMember.getMobile());
			// A QQ of null, "0" or "" leaves the label's previous text in place instead of
			// clearing it.
			if (mMember.getQq() != null && (!mMember.getQq().equals("0")) && (!mMember.getQq().equals(""))) {
				txtQq.setText(mMember.getQq());
			}
			txtWeibo.setText(mMember.getWeibo());
			txtWeichat.setText(mMember.getWeixin());
			// The member id is sent as a string, and the answer arrives in mHandler under
			// OR_NOT_ONLINE.
			Basic_Util.isNotOnline(this, "" + mMember.getMember_id(),
					mHandler, OR_NOT_ONLINE);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "数据解析错误", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		// mMember is null when initVariable failed, and then no views are filled.
		if (mMember != null) {
			loadUserInfo();
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initVariable() {
		// A missing "is_me" extra counts as true, so the screen shows the logged-in member.
		mIsMe = getIntent().getBooleanExtra("is_me", true);
		try {
			if (mIsMe) {
				String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
				mMember = Member_id_info.json2Obj(userJson);
			} else {
				mMember = getIntent().getParcelableExtra("member");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			Toast.makeText(this, "未查询到该用户的数据", Toast.LENGTH_SHORT).show();
		}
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

	@Override
	protected int getActionBarLeft() {
		return R.drawable.ic_back;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit slide animation runs after the activity has been told to go back.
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
	protected void setActionBarTitle(TextView mTxtTitle) {
		// The title is set to the member's name only when a member was loaded.
		if (mMember != null) {
			mTxtTitle.setText(mMember.getMember_name());
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.personal_info_layout;
	}

}
