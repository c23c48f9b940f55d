/*
 * Shows a form for a new CRM contact, filled in from a scanned entity passed in the intent, lets
 * the user complete it, and posts it to the server; on success it can also add the contact to the
 * device address book. onCreate binds the star views, groups them into a friendliness row and an
 * influence row, looks up the other views and attaches one click listener. onClick then dispatches
 * by view id to pickers, dialogs, star updates and the submit. Picker results are kept in the
 * posts, sex, purchase and date fields, and submitNewCreateContacts reads them with the edit texts
 * and star check states to build the request. A reply with code "0" triggers a list refresh
 * broadcast and closes the screen.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_Long;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ScanCreateContactsActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_cancel, ib_add_contact;
	private ImageView iv_switch_logo, iv_friendly_level, iv_force, iv_is_check;
	/**
	 * Tracks whether llayout_content is expanded; it starts false, so the first tap on
	 * rl_content_switch shows the section.
	 */
	private boolean isShow = false;
	private RelativeLayout rl_content_switch, rl_choice_posts, rl_choice_sex,
			rl_choice_purchase, rl_choice_birthday, rl_choice_friebdly_level,
			rl_choice_force, rl_save_to_phone;
	private LinearLayout llayout_content;

	private TextView tv_posts, tv_sex, tv_purchase, tv_birthday;

	/**
	 * Order matters: the code sent to the server is the chosen index plus one, so reordering or
	 * inserting entries changes the code each choice sends.
	 */
	private String[] contacts_posts = { "人事", "行政", "财务", "商务", "销售", "市场",
			"产品", "研发", "制造", "物流", "库房管理", "前台接待", "IT", "设计", "客户服务", "采购",
			"管理", "战略", "后勤保障", "售前", "售后", "审计", "法务", "其它", };
	private String[] contacts_sex = { "女", "男" };
	private String[] contacts_purchase = { "提出建议者", "影响决定的人", "决策者", "财务审批人",
			"其他" };
	/**
	 * posts and purchase start at 1, the code of the first entry that initView shows in tv_posts
	 * and tv_purchase. sex starts at 0 and tv_sex is not filled, so an untouched sex choice is
	 * sent as 0.
	 */
	private int posts = 1, sex = 0, purchase = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_create_contacts);
		// Must be read before initView, which copies member_name, company_name, phone,
		// position_name, mobile and street from it; a missing extra leaves it null and initView
		// would throw.
		scanEntity = (ContactsScanEntity) getIntent().getSerializableExtra(
				"scanEntity");
		// Bind must come before the lists are filled: until it runs, star1 to star10 are null and
		// both lists would hold nulls.
		ButterKnife.bind(this);
		// List order matters: setStars treats the list index as the star's place and submit counts
		// checked entries, so star1 to star5 form the friendliness row and star6 to star10 the
		// influence row.
		mFriendlyList = new ArrayList<CheckedTextView>();
		mForceList = new ArrayList<CheckedTextView>();
		mFriendlyList.add(star1);
		mFriendlyList.add(star2);
		mFriendlyList.add(star3);
		mFriendlyList.add(star4);
		mFriendlyList.add(star5);

		mForceList.add(star6);
		mForceList.add(star7);
		mForceList.add(star8);
		mForceList.add(star9);
		mForceList.add(star10);
		// initView must run before registerListener, which passes the views initView looks up; the
		// other order would hand null views to setOnClickListener and throw.
		initView();
		registerListener();

	}

	private void registerListener() {
		setOnClickListener(star1, star2, star3, star4, star5, star6, star7,
				star8, star9, star10, ib_cancel, ib_add_contact,
				rl_content_switch, rl_choice_posts, rl_choice_sex,
				rl_choice_purchase, tv_birthday, rl_choice_friebdly_level,
				rl_choice_force, rl_save_to_phone);
	}

	/**
	 * Skips a null or empty array, but a null element inside it still throws on the
	 * setOnClickListener call.
	 */
	private void setOnClickListener(View... views) {
		if (views != null && views.length > 0) {
			for (View view : views) {
				view.setOnClickListener(this);
			}
		}
	}

	private ContactsScanEntity scanEntity;
	private EditText et_name, et_company, et_tel, et_position, et_partment,
			et_info, et_phone, et_email, et_address;

	private void initView() {
		// Opens the birthday picker on the current day; tv_birthday only gets a date once one is
		// picked.
		mStartTime.setToNow();
		ib_cancel = (ImageButton) this.findViewById(R.id.ib_cancel);
		ib_add_contact = (ImageButton) this.findViewById(R.id.ib_add_contact);
		iv_switch_logo = (ImageView) this.findViewById(R.id.iv_switch_logo);
		rl_content_switch = (RelativeLayout) this
				.findViewById(R.id.rl_content_switch);
		llayout_content = (LinearLayout) this
				.findViewById(R.id.llayout_content);
		rl_choice_posts = (RelativeLayout) this
				.findViewById(R.id.rl_choice_posts);
		tv_posts = (TextView) this.findViewById(R.id.tv_posts);
		tv_posts.setText(contacts_posts[0]);
		rl_choice_sex = (RelativeLayout) this.findViewById(R.id.rl_choice_sex);
		tv_sex = (TextView) this.findViewById(R.id.tv_sex);
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_name.setText(scanEntity.member_name);
		et_company = (EditText) this.findViewById(R.id.et_company);
		et_company.setText(scanEntity.company_name);
		et_tel = (EditText) this.findViewById(R.id.et_tel);
		et_tel.setText(scanEntity.phone);

		rl_choice_purchase = (RelativeLayout) this
				.findViewById(R.id.rl_choice_purchase);
		tv_purchase = (TextView) this.findViewById(R.id.tv_purchase);
		tv_purchase.setText(contacts_purchase[0]);

		et_position = (EditText) this.findViewById(R.id.et_position);
		et_position.setText(scanEntity.position_name);
		et_partment = (EditText) this.findViewById(R.id.et_partment);
		et_info = (EditText) this.findViewById(R.id.et_info);
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_phone.setText(scanEntity.mobile);
		et_email = (EditText) this.findViewById(R.id.et_email);
		et_address = (EditText) this.findViewById(R.id.et_address);
		et_address.setText(scanEntity.street);

		rl_choice_birthday = (RelativeLayout) this
				.findViewById(R.id.rl_choice_birthday);
		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
		rl_choice_friebdly_level = (RelativeLayout) this
				.findViewById(R.id.rl_choice_friebdly_level);
		iv_friendly_level = (ImageView) this
				.findViewById(R.id.iv_friendly_level);
		rl_choice_force = (RelativeLayout) this
				.findViewById(R.id.rl_choice_force);
		iv_force = (ImageView) this.findViewById(R.id.iv_force);

		iv_is_check = (ImageView) this.findViewById(R.id.iv_is_check);
		rl_save_to_phone = (RelativeLayout) this
				.findViewById(R.id.rl_save_to_phone);
	}

	/**
	 * Every view passed in registerListener lands here; any other id falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_cancel:
			finish();
			break;
		case R.id.tv_birthday:
			showDateTimePicker(v, mStartTime.year, mStartTime.month,
					mStartTime.monthDay);
			break;
		case R.id.rl_choice_sex:
			// Preselects the entry whose text equals what tv_sex shows. The loop keeps the last
			// match, and the position stays 0 when nothing matches.
			int sexFocusPosition = 0;
			for (int i = 0; i < contacts_sex.length; i++) {
				if (contacts_sex[i].equals(tv_sex.getText().toString())) {
					sexFocusPosition = i;
				}
			}
			ListChoiceDialog dialog_sex = ListChoiceDialog.newInstance(
					contacts_sex, sexFocusPosition,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int p, long id) {
							tv_sex.setText(contacts_sex[p]);
							// Stored one-based: picking the second entry, index 1, sends sex as 2.
							sex = p + 1;
						}
					});
			dialog_sex.show(getSupportFragmentManager(),
					"choice_contants_sex_dialog");
			break;
		case R.id.ib_add_contact:
			submitNewCreateContacts();
			break;
		case R.id.rl_content_switch:
			if (!isShow) {
				llayout_content.setVisibility(View.VISIBLE);
				iv_switch_logo
						.setBackgroundResource(R.drawable.meeting_more_select_up);
				isShow = true;
			} else {
				llayout_content.setVisibility(View.GONE);
				iv_switch_logo
						.setBackgroundResource(R.drawable.meeting_more_select_down);
				isShow = false;
			}
			break;
		// Each star passes its place in its row, 0 to 4; star6 to star10 use the same places in
		// the influence row.
		case R.id.star1:
			setStars(mFriendlyList, 0);
			break;
		case R.id.star2:
			setStars(mFriendlyList, 1);
			break;
		case R.id.star3:
			setStars(mFriendlyList, 2);
			break;
		case R.id.star4:
			setStars(mFriendlyList, 3);
			break;
		case R.id.star5:
			setStars(mFriendlyList, 4);
			break;
		case R.id.rl_choice_posts:
			int postsFocusPosition = 0;
			for (int i = 0; i < contacts_posts.length; i++) {
				if (contacts_posts[i].equals(tv_posts.getText().toString())) {
					postsFocusPosition = i;
				}
			}
			ListChoiceDialog_Long dialog_posts = ListChoiceDialog_Long
					.newInstance(contacts_posts, postsFocusPosition,
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int p, long id) {
									tv_posts.setText(contacts_posts[p]);
									posts = p + 1;
								}
							});
			dialog_posts.show(getSupportFragmentManager(),
					"choice_contacts_posts_dialog");
			break;
		case R.id.rl_choice_purchase:
			int purchaseFocusPosition = 0;
			for (int i = 0; i < contacts_purchase.length; i++) {
				if (contacts_purchase[i]
						.equals(tv_purchase.getText().toString())) {
					purchaseFocusPosition = i;
				}
			}
			ListChoiceDialog dialog_purchase = ListChoiceDialog.newInstance(
					contacts_purchase, purchaseFocusPosition,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int p, long id) {
							tv_purchase.setText(contacts_purchase[p]);
							purchase = p + 1;
						}
					});
			dialog_purchase.show(getSupportFragmentManager(),
					"choice_contacts_purchase_dialog");
			break;
		case R.id.rl_choice_friebdly_level:
			ListChoiceDialog_star2 mFriendlyDialog = ListChoiceDialog_star2
					.newInstance(contacts_frientdly, -1,
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int p, long id) {
									// Maps the list index to an even level: index 0 gives 2, and
									// index 3 gives 8, shown with the star4 drawable. submit sets
									// friendly again from the checked stars in mFriendlyList.
									friendly = p * 2 + 2;
									if (2 == friendly) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star1);
									} else if (4 == friendly) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star2);
									} else if (6 == friendly) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star3);
									} else if (8 == friendly) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star4);
									} else if (10 == friendly) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star5);
									}
								}
							});
			mFriendlyDialog.show(getSupportFragmentManager(),
					"choice_contacts_friendly_dialog");
			break;
		case R.id.star6:
			setStars(mForceList, 0);
			break;
		case R.id.star7:
			setStars(mForceList, 1);
			break;
		case R.id.star8:
			setStars(mForceList, 2);
			break;
		case R.id.star9:
			setStars(mForceList, 3);
			break;
		case R.id.star10:
			setStars(mForceList, 4);
			break;
		case R.id.rl_choice_force:
			ListChoiceDialog_star2 mForceDialog = ListChoiceDialog_star2
					.newInstance(contacts_force, -1,
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int p, long id) {
									// Same mapping as friendly; the influence value posted at
									// submit is counted from the checked stars in mForceList.
									force = p * 2 + 2;
									if (2 == force) {
										iv_force.setBackgroundResource(R.drawable.star1);
									} else if (4 == force) {
										iv_force.setBackgroundResource(R.drawable.star2);
									} else if (6 == force) {
										iv_force.setBackgroundResource(R.drawable.star3);
									} else if (8 == force) {
										iv_force.setBackgroundResource(R.drawable.star4);
									} else if (10 == force) {
										iv_force.setBackgroundResource(R.drawable.star5);
									}
								}
							});
			mForceDialog.show(getSupportFragmentManager(),
					"choice_contacts_force_dialog");
			break;
		case R.id.rl_save_to_phone:
			// Toggles whether a successful save also writes the contact to the device address
			// book; the icon follows the flag.
			if (isSaveToPhone) {
				iv_is_check.setBackgroundResource(R.drawable.checkbox_normal);
				isSaveToPhone = false;
			} else {
				iv_is_check.setBackgroundResource(R.drawable.icon_checked);
				isSaveToPhone = true;
			}
			break;
		default:
			break;
		}
	}

	// 星星等级选择

	@Bind(R.id.star1)
	CheckedTextView star1;
	@Bind(R.id.star2)
	CheckedTextView star2;
	@Bind(R.id.star3)
	CheckedTextView star3;
	@Bind(R.id.star4)
	CheckedTextView star4;
	@Bind(R.id.star5)
	CheckedTextView star5;
	@Bind(R.id.star6)
	CheckedTextView star6;
	@Bind(R.id.star7)
	CheckedTextView star7;
	@Bind(R.id.star8)
	CheckedTextView star8;
	@Bind(R.id.star9)
	CheckedTextView star9;
	@Bind(R.id.star10)
	CheckedTextView star10;
	private List<CheckedTextView> mFriendlyList; // 友好度
	private List<CheckedTextView> mForceList;// 影响力

	/**
	 * Updates one row of five stars so its checked states match the tapped place; submit reads the
	 * rating back by counting the checked stars.
	 */
	private void setStars(List<CheckedTextView> starList, int pos) {
		// Tapping the first star toggles it, so a rating can fall back to zero; the other stars
		// are cleared either way.
		if (pos == 0) {
			CheckedTextView mStarone = starList.get(0);
			boolean check = mStarone.isChecked();
			mStarone.setChecked(!check);
			mStarone.setBackgroundResource(!check ? R.drawable.star_on
					: R.drawable.star_off);
			for (int i = 1; i < starList.size(); i++) {
				starList.get(i).setChecked(false);
				starList.get(i).setBackgroundResource(R.drawable.star_off);
			}

		} else {
			// Lights every star up to and including pos. For example, pos 2 lights indices 0, 1
			// and 2 and turns off 3 and 4, so submit counts 3 and sends 6.
			for (int i = 0; i < starList.size(); i++) {
				CheckedTextView star = starList.get(i);
				star.setBackgroundResource(i <= pos ? R.drawable.star_on
						: R.drawable.star_off);
				star.setChecked(i <= pos);
			}
		}
	}

	private DatePickerDialog mDatePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	/**
	 * mStartTime holds the chosen birthday. mEndTime is only read and written inside DateListener.
	 */
	private Time mStartTime = new Time(), mEndTime = new Time();

	/**
	 * 显示日期选择器
	 */
	private void showDateTimePicker(View v, int year, int month, int day) {
		// 绑定日期选择器
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(v),
				year, month, day, false);
		// 设置每周第一天
		mDatePickerDialog.setFirstDayOfWeek(Utils
				.getFirstDayOfWeekAsCalendar(this));
		// Widens the fixed bounds so the passed year is always inside the range; a year past the
		// upper bound becomes the new upper bound.
		mDatePickerDialog.setYearRange(Math.min(1902, year), Math.max(2020, year)); // 设置选择范围

		// 显示日期选择器
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	/**
	 * Keeps the view that opened the picker so onDateSet can tell which field the date is for.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
				int dayOfMonth) {
			// These locals alias mStartTime and mEndTime rather than copying them, so writing
			// startTime changes mStartTime directly.
			Time startTime = mStartTime, endTime = mEndTime;
			if (mView == tv_birthday) {

				// Offsets are taken before startTime is overwritten, so mEndTime keeps the same
				// gap from the new start.
				int yearDuration = endTime.year - startTime.year;
				int monthDuration = endTime.month - startTime.month;
				int monthDayDuration = endTime.monthDay - startTime.monthDay;

				startTime.year = year;
				startTime.month = monthOfYear;
				startTime.monthDay = dayOfMonth;
				// normalize rolls fields that are out of range into range and returns the time in
				// milliseconds, which is then set back into mStartTime.
				long startMillis = startTime.normalize(true); // 确定修改后的日期
																// 是否有效
				mStartTime.set(startMillis);

				endTime.year = year + yearDuration;
				endTime.month = monthOfYear + monthDuration;
				endTime.monthDay = dayOfMonth + monthDayDuration;
				long endMillis = endTime.normalize(true); // 确定修改后的日期 是否有效
				mEndTime.set(endMillis);
			} else {

				// Any other view sets only the end date and clamps it to the start: an end before
				// the start is replaced by the start.
				long startMillis = startTime.toMillis(true);
				Log.i("zj", "1startMillis: " + startMillis);
				Log.i("zj", "2startMillis: " + startTime.normalize(true));
				endTime.year = year;
				endTime.month = monthOfYear;
				endTime.monthDay = dayOfMonth;
				long endMillis = endTime.normalize(true); // 确定修改后的日期 是否有效
				if (endTime.before(startTime)) {
					endTime.set(startTime);
					endMillis = startMillis;
				}
				mEndTime.set(endMillis);
			}

			// Only mStartTime is shown, so tv_birthday always reflects the start date.
			setDate();
		}
	}

	private void setDate() {
		tv_birthday.setText(mStartTime.format(DATE_FORMAT));
	}

	/**
	 * Labels for the two level dialogs; the entry at index p stands for level p*2+2.
	 */
	private String[] contacts_frientdly = { "2", "4", "6", "8", "10" };
	private String[] contacts_force = { "2", "4", "6", "8", "10" };
	/**
	 * Written by the level dialogs; friendly is overwritten again in submit.
	 */
	private int friendly = 2, force = 2;
	/**
	 * Starts true, so a successful save also writes to the address book unless the row is tapped.
	 */
	private boolean isSaveToPhone = true;

	// 联系人保存
	private void submitNewCreateContacts() {
		// Checks the name first and the mobile later; if either is empty, a toast shows and the
		// method returns before the progress dialog or any request, leaving the form as it was.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(ScanCreateContactsActivity.this));
		final String member_name = et_name.getEditableText().toString();
		if (TextUtils.isEmpty(member_name)) {
			Toast.makeText(ScanCreateContactsActivity.this, "联系人姓名不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			map.put("member_name", member_name);
		}
		String company_name = et_company.getEditableText().toString();
		map.put("company_name", company_name);
		String phone = et_tel.getEditableText().toString();
		map.put("phone", phone);
		map.put("posts", String.valueOf(posts));
		String position_name = et_position.getEditableText().toString();
		map.put("position_name", position_name);
		String department_name = et_partment.getEditableText().toString();
		map.put("department_name", department_name);
		map.put("sex", String.valueOf(sex));
		// Influence is twice the number of checked stars in mForceList: three checked sends 6,
		// none sends 0.
		int num = 0;
		for (CheckedTextView checkedTextView : mForceList) {
			num += checkedTextView.isChecked() ? 1 : 0;
		}
		map.put("influence", String.valueOf(num * 2));

		int friedlyNum = 0;
		for (CheckedTextView checkedTextView : mFriendlyList) {
			friedlyNum += checkedTextView.isChecked() ? 1 : 0;
		}
		// Friendliness is derived the same way from mFriendlyList and also stored back into the
		// friendly field.
		friendly = friedlyNum * 2;
		map.put("friendly", String.valueOf(friendly));
		map.put("purchase", String.valueOf(purchase));
		String info = et_info.getEditableText().toString();
		map.put("info", info);
		final String mobile = et_phone.getEditableText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(ScanCreateContactsActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			map.put("mobile", mobile);
		}
		final String email = et_email.getEditableText().toString();
		map.put("email", email);
		String address = et_address.getEditableText().toString();
		map.put("address", address);
		// Sent as the text of tv_birthday: the DATE_FORMAT year-month-day string once a date is
		// picked, otherwise whatever the view showed before.
		String birthday = tv_birthday.getText().toString();
		map.put("birthday", birthday);
		// The dialog cannot be cancelled by the user, so both callbacks hide it first.
		ProgressDialogUtils
				.showProgress("正在提交...", false, ScanCreateContactsActivity.this);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_ADD;
		HttpHelpers.xutilsPostRequest(ScanCreateContactsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						try {
							String result = responseInfo.result;
							// Invalid JSON or a missing code key lands in the catch and shows the
							// busy toast instead.
							JSONObject jsonObj = new JSONObject(result);
							String errorCode = jsonObj.getString("code");
							// Only "0" counts as success; any other code is handed to
							// ShowServiceMessage and the activity stays open.
							if ("0".equals(errorCode)) {
								// 保存通讯录
								if (isSaveToPhone) {
									// Uses the name, mobile and email captured when submit ran, so
									// the address book gets the values that were posted.
									savaInPhone(member_name, mobile, email);
								}
								// Broadcasts the action so listeners can reload the contact list;
								// it is sent whether or not the address book write succeeded.
								BroadcastUtils.sendBrodcast(
										ScanCreateContactsActivity.this,
										"com.upadate_contacts_list",
										null);
								Toast.makeText(
										ScanCreateContactsActivity.this,
										"新建联系人成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								ShowServiceMessage.Show(
										ScanCreateContactsActivity.this,
										errorCode);
							}

						} catch (Exception e) {
							Toast.makeText(ScanCreateContactsActivity.this,
									R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure closes the progress dialog and says so. The form
						// stays filled.
						ProgressDialogUtils.hideProgress();
						Toast.makeText(ScanCreateContactsActivity.this,
								R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Applies one batch to the contacts provider: an empty raw contact, then name, phone and email
	 * data rows that point at it.
	 */
	private void savaInPhone(String member_name, String phone, String email) {
		// 在系统通讯录里增加一个联系人。

		ContentResolver resolver = getContentResolver();

		// 创建一个空的ContentProviderOperation集合
		ArrayList<ContentProviderOperation> opers = new ArrayList<ContentProviderOperation>();
		// 向raw_contacts表插入一条空记录
		ContentProviderOperation op0 = ContentProviderOperation
				.newInsert(
						Uri.parse("content://com.android.contacts/raw_contacts"))
				.withValue("_id", null)
				.build();
		// op0 must stay first: every later op takes raw_contact_id by back reference to index 0,
		// the id the provider gives this insert.
		opers.add(op0);

		ContentProviderOperation op1 = ContentProviderOperation
				.newInsert(Uri.parse("content://com.android.contacts/data"))
				// raw_contact_id 取第一个操作插入的记录
				.withValueBackReference("raw_contact_id", 0)
				// 联系人的名字
				.withValue("data2", member_name)
				.withValue("mimetype", "vnd.android.cursor.item/name").build();

		opers.add(op1);
		// Phone and email rows hold the value in data1 and share the raw contact created by op0.
		ContentProviderOperation op2 = ContentProviderOperation
				.newInsert(Uri.parse("content://com.android.contacts/data"))
				.withValueBackReference("raw_contact_id", 0)
				// 联系人的电话
				.withValue("data1", phone)
				.withValue("data2", "2")
				.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
				.build();

		opers.add(op2);
		ContentProviderOperation op3 = ContentProviderOperation
				.newInsert(Uri.parse("content://com.android.contacts/data"))
				.withValueBackReference("raw_contact_id", 0)
				// 联系人的邮箱
				.withValue("data1", email).withValue("data2", "2")
				.withValue("mimetype", "vnd.android.cursor.item/email_v2")
				.build();

		opers.add(op3);

		// Failures only print a stack trace; the caller still shows the success toast and
		// finishes, because the server save already went through.
		try {
			resolver.applyBatch("com.android.contacts", opers);

		} catch (RemoteException e) {

			e.printStackTrace();

		} catch (OperationApplicationException e) {

			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the star fields through the view binder once the activity is destroyed.
		ButterKnife.unbind(this);
	}
}
