/*
 * Shows one CRM contact's details and lets each field be edited in place. onCreate looks up the
 * views, routes every row's click to this activity, then posts the contact id and login token to
 * the details endpoint and fills the views from the parsed ContactsDetailsJson. Free-text rows
 * open AlterContactsBasicInfoActivity with a type code and the loaded entity, and onActivityResult
 * copies the returned content string into the matching TextView. Choice rows (purchase role,
 * friendliness, influence, sex, posts, birthday) store the pick in a field and call
 * alterContactsInfo, which posts a full edit and updates the view only when the server answers
 * code 0. A failed load shows nodata_wrapper, whose click retries the load.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_Long;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the loaded record plus one pending value per choice field; the dialogs and the date popup
 * write those fields, and alterContactsInfo reads them when building the edit request.
 */
public class ContactDetailsActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_cancel;
	private TextView tv_name, tv_phone, tv_tel, tv_posts, tv_position,
			tv_partment, tv_company, tv_purchase, tv_birthday, tv_address,
			tv_sex, tv_email, tv_fax, tv_qq, tv_zip, tv_info;
	private ImageView iv_friendly_level, iv_force;
	private RelativeLayout rl_alter_contact_name, rl_alter_phone, rl_alter_tel,
			rl_alter_posts, rl_alter_position, rl_alter_partment,
			rl_alter_company, rl_alter_address, rl_alter_email,
			rl_alter_purchase, rl_alter_friebdly_level, rl_alter_force,
			rl_choice_birthday, rl_choice_sex, rl_alter_fax, rl_alter_qq,
			rl_alter_zip, rl_alter_info;
	/**
	 * Id of the contact to show, read from the launching intent's salescrm_contacts_id extra and
	 * sent as-is in the details request.
	 */
	private String salescrm_contacts_id = "";
	/**
	 * Null until a details request returns code 0 with data; afterwards it supplies every
	 * unchanged field that alterContactsInfo sends and is passed to the text editor activity.
	 */
	private ContactsDetailsEntity detailsEntity;
	/**
	 * Purchase-role labels in server code order: code n is shown as element n-1, so the five
	 * labels cover codes 1 to 5.
	 */
	private String[] contacts_purchase = { "提出建议者", "影响决定的人", "决策者", "财务审批人",
			"其他" };
	/**
	 * Pending 1-based purchase code set by the choice dialog and read by alterContactsInfo type 0
	 * and its success handler.
	 */
	private int purchase = 1;
	/**
	 * Pending friendliness score; the dialog sets it to position*2+2, so it ranges over 2, 4, 6, 8
	 * and 10.
	 */
	private int friendly = 2;
	/**
	 * Friendliness dialog rows; entry i equals i*2+2, the same score the click handler computes
	 * and the star mapping expects.
	 */
	private String[] contacts_frientdly = { "2", "4", "6", "8", "10" };
	private String[] contacts_force = { "2", "4", "6", "8", "10" };
	private int force = 2;
	private DatePickerDialog mDatePickerDialog;
	/**
	 * Working date for the birthday edit; seeded with the current time in initView, overwritten by
	 * the popup, then formatted with DATE_FORMAT for both the request and tv_birthday.
	 */
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	/**
	 * Sex labels indexed by code minus 1, so code 1 shows element 0 and code 2 shows element 1.
	 */
	private String[] contacts_sex = { "女", "男" };
	private int sex = 1;
	/**
	 * Post labels indexed by posts code minus 1; the 24 entries cover codes 1 to 24.
	 */
	private String[] contacts_posts = { "人事", "行政", "财务", "商务", "销售", "市场",
			"产品", "研发", "制造", "物流", "库房管理", "前台接待", "IT", "设计", "客户服务", "采购",
			"管理", "战略", "后勤保障", "售前", "售后", "审计", "法务", "其它" };
	private int posts = 1;

	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Pattern for Time.format: four-digit year, then two-digit month and day, joined by hyphens.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_details);
		salescrm_contacts_id = getIntent().getStringExtra(
				"salescrm_contacts_id");
		// initView must run first, because registerListener and the response callbacks dereference
		// the views it looks up.
		initView();
		registerListener();
		requestNetData();
	}

	/**
	 * Posts token and contact id to the details endpoint; the callback runs later, so views and
	 * detailsEntity change only after the response arrives. Called from onCreate and again on each
	 * tap of nodata_wrapper.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("salescrm_contacts_id", salescrm_contacts_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_DETAILS;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Hides the view that a retry tap made visible, and any earlier
							// no-data panel, before the outcome is known.
							micro_chat_memberlist_.setVisibility(View.GONE);
							nodata_wrapper.setVisibility(View.GONE);
							String result = responseInfo.result;
							// A parse error, or a null result that leaves detailsJson null, throws
							// inside this try and ends in the servers-busy toast below rather than
							// the no-data panel.
							ContactsDetailsJson detailsJson = new Gson()
									.fromJson(result, ContactsDetailsJson.class);
							String code = detailsJson.code;
							// Code "0" is success; success without data shows the no-data panel,
							// and any other code shows it too and passes the code to
							// ShowServiceMessage.
							if ("0".equals(code)) {
								detailsEntity = detailsJson.data;
								if (detailsEntity != null) {
									tv_name.setText(detailsEntity.member_name);
									tv_phone.setText(detailsEntity.mobile);
									tv_tel.setText(detailsEntity.phone);
									tv_posts.setText(detailsEntity.posts_name);
									tv_position
											.setText(detailsEntity.position_name);
									tv_partment
											.setText(detailsEntity.department_name);
									// Concatenating "" turns a null company_name into the text
									// "null", while the other fields are passed to setText
									// directly.
									tv_company
											.setText(detailsEntity.company_name
													+ "");
									tv_purchase
											.setText(detailsEntity.purchase_name);
									// This local shadows the int field friendly, so the pending
									// dialog choice is untouched. Scores 2, 4, 6, 8 and 10 pick
									// one to five stars; any other value, including null, leaves
									// the background as it was.
									String friendly = detailsEntity.friendly;
									if ("2".equals(friendly)) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star1);
									} else if ("4".equals(friendly)) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star2);
									} else if ("6".equals(friendly)) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star3);
									} else if ("8".equals(friendly)) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star4);
									} else if ("10".equals(friendly)) {
										iv_friendly_level
												.setBackgroundResource(R.drawable.star5);
									}
									// Same star mapping for influence; the local force shadows the
									// pending int field.
									String force = detailsEntity.influence;
									if ("2".equals(force)) {
										iv_force.setBackgroundResource(R.drawable.star1);
									} else if ("4".equals(force)) {
										iv_force.setBackgroundResource(R.drawable.star2);
									} else if ("6".equals(force)) {
										iv_force.setBackgroundResource(R.drawable.star3);
									} else if ("8".equals(force)) {
										iv_force.setBackgroundResource(R.drawable.star4);
									} else if ("10".equals(force)) {
										iv_force.setBackgroundResource(R.drawable.star5);
									}
									tv_birthday
											.setText(detailsEntity.birthday_date);
									tv_address.setText(detailsEntity.address);
									tv_sex.setText(detailsEntity.sex_name);
									tv_email.setText(detailsEntity.email);
									tv_fax.setText(detailsEntity.fax);
									tv_qq.setText(detailsEntity.qq);
									tv_zip.setText(detailsEntity.zip);
									tv_info.setText(detailsEntity.info);
								} else {
									txt_nodata_msg.setText("没有数据");
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							} else {
								txt_nodata_msg.setText("没有数据");
								nodata_wrapper.setVisibility(View.VISIBLE);
								ShowServiceMessage.Show(
										ContactDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(ContactDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On transport failure the panel shows a retry prompt, and tapping it runs
						// requestNetData again.
						micro_chat_memberlist_.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
					}
				});
	}

	/**
	 * Every click lands in onClick, which dispatches by view id; nodata_wrapper is included so the
	 * failure panel can retry.
	 */
	private void registerListener() {
		ib_cancel.setOnClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		rl_alter_contact_name.setOnClickListener(this);
		rl_alter_phone.setOnClickListener(this);
		rl_alter_tel.setOnClickListener(this);
		rl_alter_posts.setOnClickListener(this);
		rl_alter_position.setOnClickListener(this);
		rl_alter_partment.setOnClickListener(this);
		rl_alter_company.setOnClickListener(this);
		rl_alter_address.setOnClickListener(this);
		rl_alter_email.setOnClickListener(this);
		rl_alter_purchase.setOnClickListener(this);
		rl_alter_friebdly_level.setOnClickListener(this);
		rl_alter_force.setOnClickListener(this);
		rl_choice_birthday.setOnClickListener(this);
		rl_choice_sex.setOnClickListener(this);
		rl_alter_fax.setOnClickListener(this);
		rl_alter_qq.setOnClickListener(this);
		rl_alter_zip.setOnClickListener(this);
		rl_alter_info.setOnClickListener(this);
	}

	private LinearLayout nodata_wrapper;
	private RelativeLayout micro_chat_memberlist_;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;

	private void initView() {
		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_posts = (TextView) findViewById(R.id.tv_posts);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_partment = (TextView) findViewById(R.id.tv_partment);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_purchase = (TextView) findViewById(R.id.tv_purchase);
		iv_friendly_level = (ImageView) findViewById(R.id.iv_friendly_level);
		iv_force = (ImageView) findViewById(R.id.iv_force);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_fax = (TextView) findViewById(R.id.tv_fax);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_zip = (TextView) findViewById(R.id.tv_zip);
		tv_info = (TextView) findViewById(R.id.tv_info);
		rl_alter_contact_name = (RelativeLayout) findViewById(R.id.rl_alter_contact_name);
		rl_alter_phone = (RelativeLayout) findViewById(R.id.rl_alter_phone);
		rl_alter_tel = (RelativeLayout) findViewById(R.id.rl_alter_tel);
		rl_alter_posts = (RelativeLayout) findViewById(R.id.rl_alter_posts);
		rl_alter_position = (RelativeLayout) findViewById(R.id.rl_alter_position);
		rl_alter_partment = (RelativeLayout) findViewById(R.id.rl_alter_partment);
		rl_alter_company = (RelativeLayout) findViewById(R.id.rl_alter_company);
		rl_alter_address = (RelativeLayout) findViewById(R.id.rl_alter_address);
		rl_alter_email = (RelativeLayout) findViewById(R.id.rl_alter_email);
		rl_alter_purchase = (RelativeLayout) findViewById(R.id.rl_alter_purchase);
		rl_alter_friebdly_level = (RelativeLayout) findViewById(R.id.rl_alter_friebdly_level);
		rl_alter_force = (RelativeLayout) findViewById(R.id.rl_alter_force);
		rl_choice_birthday = (RelativeLayout) findViewById(R.id.rl_choice_birthday);
		rl_choice_sex = (RelativeLayout) findViewById(R.id.rl_choice_sex);
		rl_alter_fax = (RelativeLayout) findViewById(R.id.rl_alter_fax);
		rl_alter_qq = (RelativeLayout) findViewById(R.id.rl_alter_qq);
		rl_alter_zip = (RelativeLayout) findViewById(R.id.rl_alter_zip);
		rl_alter_info = (RelativeLayout) findViewById(R.id.rl_alter_info);

		// Seeds the birthday popup's working Time with now; the popup callback later overwrites
		// year, month and day.
		mStartTime.setToNow();
	}

	/**
	 * Text rows start AlterContactsBasicInfoActivity with a type extra equal to the request code,
	 * so onActivityResult can route the returned content; choice rows open a dialog and save
	 * through alterContactsInfo.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_cancel:
			finish();
			break;
		case R.id.rl_alter_contact_name:
			// The name editor starts only once a record has loaded.
			if (null != detailsEntity) {
				Intent alterContact = new Intent(ContactDetailsActivity.this,
						AlterContactsBasicInfoActivity.class);
				alterContact.putExtra("type", 0);
				alterContact.putExtra("detailsEntity", detailsEntity);
				startActivityForResult(alterContact, 0);
			}
			break;
		case R.id.rl_alter_phone:
			Intent alterPhone = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterPhone.putExtra("type", 1);
			alterPhone.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterPhone, 1);
			break;
		case R.id.rl_alter_tel:
			Intent alterTel = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterTel.putExtra("type", 2);
			alterTel.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterTel, 2);
			break;
		case R.id.rl_alter_posts:
			// Preselects the row whose label matches the shown text; with no match it stays 0, and
			// because the loop does not break, the last matching index would win.
			int postPosition = 0;
			for (int i = 0; i < contacts_posts.length; i++) {
				if (contacts_posts[i].equals(tv_posts.getText().toString())) {
					postPosition = i;
				}
			}
			ListChoiceDialog_Long.newInstance(contacts_posts, postPosition,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Row p becomes posts code p+1 (row 0 gives 1), sent as
							// alterContactsInfo type 5, a numbering separate from activity request
							// code 5.
							posts = position + 1;
							alterContactsInfo(5);
						}
					}).show(getSupportFragmentManager(),
					"choice_contacts_posts_dialog");
			break;
		case R.id.rl_alter_position:
			Intent alterPosition = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterPosition.putExtra("type", 4);
			alterPosition.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterPosition, 4);
			break;
		case R.id.rl_alter_partment:
			Intent alterPartment = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterPartment.putExtra("type", 5);
			alterPartment.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterPartment, 5);
			break;
		case R.id.rl_alter_company:
			Intent alterCompany = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterCompany.putExtra("type", 6);
			alterCompany.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterCompany, 6);
			break;
		case R.id.rl_alter_purchase:
			// Same label-matching preselection as the posts dialog, against the purchase labels.
			int purchasePosition = 0;
			for (int i = 0; i < contacts_purchase.length; i++) {
				if (contacts_purchase[i].equals(tv_purchase.getText()
						.toString())) {
					purchasePosition = i;
				}
			}
			ListChoiceDialog.newInstance(contacts_purchase, purchasePosition,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Row p becomes purchase code p+1; type 0 tells alterContactsInfo to
							// send it.
							purchase = position + 1;
							alterContactsInfo(0);
						}
					}).show(getSupportFragmentManager(),
					"choice_contacts_purchase_dialog");
			break;
		case R.id.rl_alter_friebdly_level:
			// Passes -1 instead of a matched index as the preselection, unlike the purchase and
			// sex dialogs.
			ListChoiceDialog_star2.newInstance(contacts_frientdly, -1,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Row 0 gives 2 and row 4 gives 10, matching contacts_frientdly and
							// the star thresholds used after saving.
							friendly = position * 2 + 2;
							alterContactsInfo(1);
						}
					}).show(getSupportFragmentManager(),
					"choice_contacts_friendly_dialog");
			break;
		case R.id.rl_alter_force:
			ListChoiceDialog_star2.newInstance(contacts_force, -1,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Same row-to-score rule for influence: row 2 gives 6, shown as three
							// stars after a successful save.
							force = position * 2 + 2;
							alterContactsInfo(2);

						}
					}).show(getSupportFragmentManager(),
					"choice_contacts_force_dialog");
			break;
		case R.id.rl_choice_birthday:
			// Opens the date popup; the chosen date reaches the server through alterContactsInfo
			// type 3.
			showDateTimePicker(view, mStartTime.year, mStartTime.month,
					mStartTime.monthDay);
			break;
		case R.id.rl_alter_address:
			Intent alterAddress = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterAddress.putExtra("type", 7);
			alterAddress.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterAddress, 7);
			break;
		case R.id.rl_choice_sex:
			int sexPosition = 0;
			for (int i = 0; i < contacts_sex.length; i++) {
				if (contacts_sex[i].equals(tv_sex.getText().toString())) {
					sexPosition = i;
				}
			}
			ListChoiceDialog.newInstance(contacts_sex, sexPosition,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Row 0 gives sex code 1 and row 1 gives 2, which the success handler
							// maps back through contacts_sex[sex - 1].
							sex = position + 1;
							alterContactsInfo(4);
						}
					}).show(getSupportFragmentManager(),
					"choice_contants_sex_dialog");
			break;
		case R.id.rl_alter_fax:
			Intent alterFax = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterFax.putExtra("type", 9);
			alterFax.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterFax, 9);
			break;
		case R.id.rl_alter_email:
			Intent alterEmail = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterEmail.putExtra("type", 8);
			alterEmail.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterEmail, 8);
			break;
		case R.id.rl_alter_qq:
			Intent alterQq = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterQq.putExtra("type", 10);
			alterQq.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterQq, 10);
			break;
		case R.id.rl_alter_zip:
			Intent alterZip = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterZip.putExtra("type", 11);
			alterZip.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterZip, 11);
			break;
		case R.id.rl_alter_info:
			Intent alterInfo = new Intent(ContactDetailsActivity.this,
					AlterContactsBasicInfoActivity.class);
			alterInfo.putExtra("type", 12);
			alterInfo.putExtra("detailsEntity", detailsEntity);
			startActivityForResult(alterInfo, 12);
			break;
		case R.id.nodata_wrapper:
			// Shows this view again before retrying; both the success and failure handlers of
			// requestNetData hide it.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on first use and reused for later picks.
	 */
	PopYearMonthDayHelper mPopYearMonthDayHelper;

	private void showDateTimePicker(View view, int year, int month,
			int monthDay) {
		if (mPopYearMonthDayHelper == null) {
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(
					ContactDetailsActivity.this);
		}
		// The listener is replaced on each open, so only the latest callback handles the chosen
		// date.
		mPopYearMonthDayHelper
				.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
					@Override
					public void returnDate(String strDate, Date date,
							int startYear, int startMonth, int startDay) {
						mStartTime.year = startYear;
						// Converts the popup's month to Time's 0-based month: a month value of 3
						// becomes 2, which DATE_FORMAT prints back as 03.
						mStartTime.month = startMonth - 1;
						mStartTime.monthDay = startDay;
						// normalize(true) brings out-of-range fields back into range and returns
						// epoch millis; set(millis) rewrites every field from that instant, so a
						// day past the month's end moves into the next month.
						long millis = mStartTime.normalize(true);
						mStartTime.set(millis);
						alterContactsInfo(3);
					}
				});
		mPopYearMonthDayHelper.show(view);
	}

	/**
	 * Posts a full edit of the contact, copying every field from detailsEntity and replacing only
	 * the one named by type: 0 purchase, 1 friendly, 2 influence, 3 birthday, 4 sex, 5 posts. It
	 * dereferences detailsEntity, so callers need a loaded record.
	 */
	protected void alterContactsInfo(final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("salescrm_contacts_id", detailsEntity.salescrm_contacts_id);
		map.put("member_name", detailsEntity.member_name);
		map.put("member_num", detailsEntity.member_num);
		map.put("company_name", detailsEntity.company_name);
		map.put("company_address", detailsEntity.company_address);
		map.put("phone", detailsEntity.phone);
		map.put("position_name", detailsEntity.position_name);
		map.put("department_name", detailsEntity.department_name);
		map.put("info", detailsEntity.info);
		map.put("mobile", detailsEntity.mobile);
		map.put("email", detailsEntity.email);
		map.put("address", detailsEntity.address);
		// Each branch sends the same six keys, with exactly one value taken from the pending field
		// instead of detailsEntity; a type outside 0 to 5 sends none of these keys.
		if (0 == type) {
			map.put("friendly", detailsEntity.friendly);
			map.put("influence", detailsEntity.influence);
			map.put("sex", detailsEntity.sex);
			map.put("purchase", String.valueOf(purchase));
			map.put("birthday", detailsEntity.birthday_date);
			map.put("posts", detailsEntity.posts);
		} else if (1 == type) {
			map.put("friendly", String.valueOf(friendly));
			map.put("influence", detailsEntity.influence);
			map.put("sex", detailsEntity.sex);
			map.put("purchase", detailsEntity.purchase);
			map.put("birthday", detailsEntity.birthday_date);
			map.put("posts", detailsEntity.posts);
		} else if (2 == type) {
			map.put("friendly", detailsEntity.friendly);
			map.put("influence", String.valueOf(force));
			map.put("sex", detailsEntity.sex);
			map.put("purchase", detailsEntity.purchase);
			map.put("birthday", detailsEntity.birthday_date);
			map.put("posts", detailsEntity.posts);
		} else if (3 == type) {
			map.put("friendly", detailsEntity.friendly);
			map.put("influence", detailsEntity.influence);
			map.put("sex", detailsEntity.sex);
			map.put("purchase", detailsEntity.purchase);
			// Sends the birthday as mStartTime in DATE_FORMAT, the same text the success handler
			// writes to tv_birthday.
			map.put("birthday", mStartTime.format(DATE_FORMAT));
			map.put("posts", detailsEntity.posts);
		} else if (4 == type) {
			map.put("friendly", detailsEntity.friendly);
			map.put("influence", detailsEntity.influence);
			map.put("sex", String.valueOf(sex));
			map.put("purchase", detailsEntity.purchase);
			map.put("birthday", detailsEntity.birthday_date);
			map.put("posts", detailsEntity.posts);
		} else if (5 == type) {
			map.put("friendly", detailsEntity.friendly);
			map.put("influence", detailsEntity.influence);
			map.put("sex", detailsEntity.sex);
			map.put("purchase", detailsEntity.purchase);
			map.put("birthday", detailsEntity.birthday_date);
			map.put("posts", String.valueOf(posts));
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_EDIT;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							// The view changes only on code 0, so a rejected edit leaves the old
							// value on screen while the pending field keeps the new choice.
							if ("0".equals(code)) {
								if (0 == type) {
									// purchase is 1-based, so code 3 shows contacts_purchase[2].
									tv_purchase
											.setText(contacts_purchase[purchase - 1]);
								} else if (1 == type) {
									// Compares the int field, so a value outside 2 to 10 in steps
									// of 2 changes no star.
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
								} else if (2 == type) {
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
								} else if (3 == type) {
									// Shows the same formatted date that was sent, after normalize
									// has rolled any overflow.
									tv_birthday.setText(mStartTime
											.format(DATE_FORMAT));
								} else if (4 == type) {
									// sex is 1-based, so code 2 shows contacts_sex[1].
									tv_sex.setText(contacts_sex[sex - 1]);
								} else if (5 == type) {
									// posts is 1-based, so code 24 shows the last label,
									// contacts_posts[23].
									tv_posts.setText(contacts_posts[posts - 1]);
								}
								Toast.makeText(ContactDetailsActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(
										ContactDetailsActivity.this, code);
							}
						} catch (Exception e) {
							// Malformed JSON or a missing code key makes the JSONObject calls
							// throw, ending in the servers-busy toast.
							Toast.makeText(ContactDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// A transport failure shows the same servers-busy toast, and nothing on
						// screen changes.
						Toast.makeText(ContactDetailsActivity.this,
								R.string.toast_servers_busy,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Updates the screen only for RESULT_OK with a data intent; the request code picks the
	 * TextView, matching the type extra sent in onClick, and the text comes from the content
	 * extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && null != data) {
			switch (requestCode) {
			case 0:
				// Only the TextView changes here; detailsEntity keeps the values it was loaded
				// with.
				String name = data.getExtras().getString("content");
				tv_name.setText(name);
				break;
			case 1:
				String phone = data.getExtras().getString("content");
				tv_phone.setText(phone);
				break;
			case 2:
				String tel = data.getExtras().getString("content");
				tv_tel.setText(tel);
				break;
			case 3:
				String posts = data.getExtras().getString("content");
				tv_posts.setText(posts);
				break;
			case 4:
				String position = data.getExtras().getString("content");
				tv_position.setText(position);
				break;
			case 5:
				String partment = data.getExtras().getString("content");
				tv_partment.setText(partment);
				break;
			case 6:
				String company = data.getExtras().getString("content");
				tv_company.setText(company);
				break;
			case 7:
				String address = data.getExtras().getString("content");
				tv_address.setText(address);
				break;
			case 8:
				String email = data.getExtras().getString("content");
				tv_email.setText(email);
				break;
			case 9:
				String fax = data.getExtras().getString("content");
				tv_fax.setText(fax);
				break;
			case 10:
				String qq = data.getExtras().getString("content");
				tv_qq.setText(qq);
				break;
			case 11:
				String zip = data.getExtras().getString("content");
				tv_zip.setText(zip);
				break;
			case 12:
				String info = data.getExtras().getString("content");
				tv_info.setText(info);
				break;
			default:
				break;
			}
		}
	}

}
