/*
 * Shows one member's profile screen and, when that member is the signed-in user, lets them edit
 * their avatar, birthday, sex, QQ, weibo and weixin fields. onCreate runs loadData, which decides
 * whether the profile is the user's own and loads the member from saved preferences, the local
 * database or an intent extra; initWidget then fills and shows or hides the rows, and initListener
 * binds taps to the shared onclickListener. Each edit is posted to the server through
 * updateUserInfo or uploadImage. On a zero code the change is copied into userbean, saved back to
 * preferences as JSON, and initWidget is run again to redraw. The top-contact button adds or
 * removes the member through the server and a local table, and reports back through mHandler and a
 * RESULT_OK result carrying the member id.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.bean.ContactsTopBean;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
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
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.OverrideBroadCastReceiver;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.google.gson.Gson;
import com.im.init.ImHelpers;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for a single member; userbean holds that member's data, and it is only written
 * back to preferences on the own-profile edit paths.
 */
public class PersonalInformationContactAct2 extends BaseActivity{
	private AQuery mAq;
	private Member_id_info userbean;
	private Context mContext;
	/**
	 * True when the shown member is the signed-in user; it unlocks the edit rows and the photo
	 * picker on the avatar.
	 */
	boolean isME = false;
	private final int OR_NOT_ONLINE = 4001;
	private static final int SUCCES_DELETE =100;
	private static final int FALSE_DELETE =101;

	public static final int REQUEST_CODE_UPDATE_ACCOUNT = 1;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	/**
	 * Member to show, or -1 when the intent carries no "member_id" extra; -1 makes loadData fall
	 * back to the serialized "userBean" extra.
	 */
	int member_id ;
	public static final int GALLEY = 10001;
	public static final int CAMERA = 10002;
	public static final int CUTOUT = 10003;
	public static final int UserInternetIcon = 1004;
	/**
	 * Layout mode read from the "tInfor" extra: 1, 2 and 3 each pick a different set of visible
	 * blocks in initWidget, and any other value leaves those blocks as the layout defines them.
	 */
	private int tInfor =2 ;
	public static final int ADDFRIENDS_REQUEST=200;
	private int code_camera = 0 ;// 头像和背景共享一个dialog，用这个来区分code.0是头像，1是背景
	/**
	 * Last online flag received by mHandler; 0 is shown as offline and any other value as online.
	 */
	private int isOnline = 0;
	private TextView onlineTv;

	M_Dialog mDialog;
	PopYearMonthDayHelper mPopYearMonthDayHelper ;

	/**
	 * Temporary image file shared by the camera, crop and upload steps. The camera writes into it,
	 * the crop result is re-encoded into it, and uploadImage sends it. It is deleted when a result
	 * comes back cancelled.
	 */
	private File mTmpFile;
	/**
	 * Full avatar URL, with HttpAddress.GL_ADDRESS prepended when the stored value has no "http";
	 * it is the single image handed to GalleryActivity.
	 */
	private String avatarUrl; //用户头像大图地址


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout is already in place when
		// the base class runs.
		setContentView(R.layout.personalinformation_layout_2);
		super.onCreate(savedInstanceState);
		mContext = this;
		// loadData must run before initListener, because initListener reads the isME flag that
		// loadData sets.
		loadData();
		initListener();

	}

	/**
	 * Resolves isME and userbean from the intent extras. The member comes from one of three
	 * places: the saved own-profile JSON, the local database by member_id, or the serialized
	 * "userBean" extra. initWidget is only called once a member was found, so a missing member
	 * leaves the layout unfilled.
	 */
	private void loadData() {
		mAq = new AQuery(getActivity());
		isME = getIntent().getBooleanExtra("isME", false);
		member_id = getIntent().getIntExtra("member_id", -1);
		tInfor = getIntent().getIntExtra("tInfor", 2);
		LogUtils.erroLog("tInfor", ""+tInfor);
		try{
			// Integer.valueOf throws on a non-numeric current-user id; the catch below then shows
			// a "user data not found" toast and userbean stays as it was.
			if(member_id == Integer.valueOf(GlobalVar.UserInfo.member_id))
			{
				isME = true;
			}
			if(userbean!=null && userbean.getMember_id()==Integer.valueOf(GlobalVar.UserInfo.member_id))
			{
				isME = true;
			}

			// The own profile is read from preferences rather than the database, because
			// saveUserData writes edits there.
			if(isME)
			{
				String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
				userbean = Member_id_info.json2Obj(userJson);
			}
			else if(member_id != -1)
			{
				userbean = IMDbHelper.loadMemberById(member_id);
			}
			else
			{
				userbean = (Member_id_info)getIntent().getSerializableExtra("userBean");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getActivity(), "未查询到该用户的数据", Toast.LENGTH_SHORT).show();
		}
		if(userbean != null)
			initWidget();

	}

	/**
	 * Fills every profile view from userbean and sets row visibility. Later blocks override
	 * earlier ones in this order: baseline rows, tInfor mode, privacy rules, own-profile
	 * overrides, and finally the isXinFlag hides. It is run again after every saved edit, so it
	 * must stay safe to call repeatedly.
	 */
	private void initWidget() {
		DialogCannotPhoneUtils.checkPrivilege(userbean);

		// 设置用户头像
		try{
			avatarUrl = userbean.getAvatar();
			// The cache lookup uses the stored avatar string before the address prefix is added
			// below.
			Bitmap bitmap = mAq.getCachedImage(avatarUrl);
			if(!avatarUrl.contains("http"))
				avatarUrl = HttpAddress.GL_ADDRESS+avatarUrl;
			// With a cached bitmap the image is drawn with rounded corners. Otherwise it is
			// fetched with memory cache off and file cache on, a 100 px target width and no
			// fallback, and the callback puts in the default avatar when no bitmap arrives.
			if(bitmap!=null){
				ImageOptions op = new ImageOptions(); op.round = 2;
				mAq.id(R.id.person_info_unincon).image(avatarUrl,op);
			}else
				mAq.id(R.id.person_info_unincon).image(avatarUrl, false, true, 100, 0, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						if(bm!=null)
							iv.setImageBitmap(bm);
						else
							iv.setImageResource(R.drawable.user_default_avator);

					}
				});
			// Tapping the avatar delegates to onclickListener on the own profile, which opens the
			// photo menu. For others it opens GalleryActivity with a one-item list holding
			// avatarUrl.
			mAq.id(R.id.person_info_unincon).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isME) {
						onclickListener.onClick(v);
						return;
					}
					try {
						ArrayList<String> mImgUrls_t = new ArrayList<String>();
						mImgUrls_t.clear();
						mImgUrls_t.add(avatarUrl);

						Intent intent = new Intent();
						intent.setClass(getActivity(), GalleryActivity.class);
						intent.putExtra("img_list", mImgUrls_t);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}


		setTitle(userbean.getMember_name());
		mAq.id(R.id.icon_name_tv).text(userbean.getMember_name());
		// Builds the department and position label. Both non-empty gives "Sales-Manager"; only
		// "Sales" gives "Sales"; only "Manager" gives "Manager"; neither gives "".
		boolean positionFlg = false,departFlg = false;
		String departPosition = "";
		if(userbean.getDepartment_name()!=null && !userbean.getDepartment_name().equals(""))
			departFlg = true;
		if(userbean.getPosition_name()!=null && !userbean.getPosition_name().equals(""))
			positionFlg = true;
		if(positionFlg && departFlg){
			departPosition = userbean.getDepartment_name() + "-" +userbean.getPosition_name();
		}else{
			if(departFlg){
				departPosition = userbean.getDepartment_name();
			}
			if(positionFlg){
				departPosition = userbean.getPosition_name();
			}
		}
		mAq.id(R.id.icon_posstion_tv).text(departPosition);

		mAq.id(R.id.usename_tv).text(userbean.getAccount());
		mAq.id(R.id.birthday_tv).text(userbean.getBirthday());
		// Sex code "1" is shown as female, "2" as male, and anything else, including null, as
		// blank.
		if(userbean.getSex()!=null && userbean.getSex().equals("1"))
			mAq.id(R.id.sex_tv).text("女");
		else if(userbean.getSex()!=null && userbean.getSex().equals("2"))
			mAq.id(R.id.sex_tv).text("男");
		else		
			mAq.id(R.id.sex_tv).text("");
		mAq.id(R.id.email_tv).text(userbean.getEmail());
		mAq.id(R.id.mobile_tv_1).text(userbean.getMobile());
		mAq.id(R.id.email_tv_1).text(userbean.getEmail());
		mAq.id(R.id.mobile_tv).text(userbean.getMobile()) ;
		mAq.id(R.id.mobile_tv).clicked(onclickListener);	
		mAq.id(R.id.mobile_tv_1).clicked(onclickListener);

		mAq.id(R.id.phone_tv).text(userbean.getPhone());
		// QQ text is only set when the value is non-null, non-empty and not "0". Otherwise the
		// view keeps whatever text it already had.
		if(userbean.getQq()!=null && !userbean.getQq().equals("0") && !userbean.getQq().equals(""))
		mAq.id(R.id.qq_tv).text(userbean.getQq());

		mAq.id(R.id.weibo_tv).text(userbean.getWeibo());
		mAq.id(R.id.weixin_tv).text(userbean.getWeixin());
		String superiorMemberStr = "";
		// The superior's name comes from the local member table by superior_id. A lookup failure
		// or a missing row leaves the field as an empty string.
		try{
			Member_id_info superiorMember = IMDbHelper.loadMemberById(userbean.getSuperior_id());
			if(superiorMember!=null)
				superiorMemberStr = superiorMember.getMember_name();
		}catch (Exception e) {
		}
		mAq.id(R.id.superior_tv).text(""+superiorMemberStr);
		//判断是否为常用联系
		try{
			ContactsTopBean bean = IMDbHelper.loadMember_id_contactsById(userbean.getMember_id()+"");
			if(bean!=null)
				isContactTop = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		if(isContactTop){
			mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.del_contact_contastslist));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company_2).getTextView(),  R.drawable.top_contacts_del);
		}
		
		mAq.id(R.id.show_two_layout).visibility(View.VISIBLE);
		
		if(HttpAddress.isXinFlag)
			mAq.id(R.id.show_two_layout).visibility(View.VISIBLE);

		// Mode 1 shows only the phone-contact block, mode 2 shows the center details and the
		// bottom action bar, and mode 3 hides all three blocks.
		if(tInfor == 1)
		{
			mAq.id(R.id.center_layout).visibility(View.GONE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.VISIBLE);
		}
		else if(tInfor == 2)
		{
			mAq.id(R.id.center_layout).visibility(View.VISIBLE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.VISIBLE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
		}
		else if(tInfor == 3)
		{
			mAq.id(R.id.center_layout).visibility(View.GONE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
		}

		// Baseline visibility: sex, email and mobile rows are shown and the rest are hidden. The
		// privacy branch below may widen or narrow this.
		mAq.id(R.id.name_layout).visibility(View.GONE);
		mAq.id(R.id.birthday_layout).visibility(View.GONE);
		mAq.id(R.id.birthday_ling_tv).visibility(View.GONE);
		mAq.id(R.id.sex_layout).visibility(View.VISIBLE);
		mAq.id(R.id.email_layout).visibility(View.VISIBLE);
		mAq.id(R.id.email_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.email_layout_1).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_layout).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_layout_1).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_ling_tv).visibility(View.GONE);
		mAq.id(R.id.phone_layout).visibility(View.GONE);
		mAq.id(R.id.phone_ling_tv).visibility(View.GONE);
		mAq.id(R.id.qq_layout).visibility(View.GONE);
		mAq.id(R.id.qq_ling_tv).visibility(View.GONE);

		mAq.id(R.id.weibo_layout).visibility(View.GONE);
		mAq.id(R.id.weibo_ling_tv).visibility(View.GONE);
		mAq.id(R.id.weixin_layout).visibility(View.GONE);
		mAq.id(R.id.superior_layout).visibility(View.GONE);
		mAq.id(R.id.sex_ling_tv).visibility(View.GONE);

		// Fully public profile: every detail row is shown through setVisibleView.
		if(!userbean.isShow && userbean.isAll)//公开的，显示所有信息，
		{
			setVisibleView();
		}
		else if(userbean.type != 2 && !userbean.isShow)//按可见字段逐项显示
		{
			try {
				if(userbean.visible_fields != null && !userbean.visible_fields.equals(""))
				{
					setVisibleView();

					if(!userbean.member_names)
						mAq.id(R.id.name_layout).visibility(View.GONE);
					if(!userbean.birthdays)
					{
						mAq.id(R.id.birthday_tv).text("***********");
						mAq.id(R.id.birthday_layout).visibility(View.GONE);
						mAq.id(R.id.birthday_ling_tv).visibility(View.GONE);
					}
					if(!userbean.sex_names)
						mAq.id(R.id.sex_layout).visibility(View.GONE);

					if(!userbean.emails)
					{
						mAq.id(R.id.email_tv).text("***********");
						mAq.id(R.id.email_layout).visibility(View.GONE);
						mAq.id(R.id.email_ling_tv).visibility(View.GONE);
						mAq.id(R.id.email_layout_1).visibility(View.GONE);

					}
					if(!userbean.mobiles)
					{
						mAq.id(R.id.mobile_tv).text("***********");
						mAq.id(R.id.mobile_layout).visibility(View.GONE);
						mAq.id(R.id.mobile_layout_1).visibility(View.GONE);
						// The divider under the mobile row is only hidden when email is hidden
						// too.
						if(!userbean.emails)
							mAq.id(R.id.mobile_ling_tv).visibility(View.GONE);
					}//end if mobiles

					if(!userbean.phones)
					{
						mAq.id(R.id.phone_tv).text("***********");
						mAq.id(R.id.phone_layout).visibility(View.GONE);
						mAq.id(R.id.phone_ling_tv).visibility(View.GONE);
					}

					if(!userbean.qqs)
					{
						mAq.id(R.id.qq_tv).text("***********");
						mAq.id(R.id.qq_layout).visibility(View.GONE);
						mAq.id(R.id.qq_ling_tv).visibility(View.GONE);
					}

					if(!userbean.weibos)
					{
						mAq.id(R.id.weibo_tv).text("***********");
						mAq.id(R.id.weibo_layout).visibility(View.GONE);
						mAq.id(R.id.weibo_ling_tv).visibility(View.GONE);
					}

					if(!userbean.weixins)
					{
						mAq.id(R.id.weixin_tv).text("***********");
						mAq.id(R.id.weixin_layout).visibility(View.GONE);
					}

					if(!userbean.superiors)
					{
						mAq.id(R.id.superior_tv).text("***********");
						mAq.id(R.id.superior_layout).visibility(View.GONE);	
						// The divider near the sex row is hidden only when superior, birthday and
						// sex are all hidden.
						if(!userbean.birthdays && !userbean.sex_names)
							mAq.id(R.id.sex_ling_tv).visibility(View.GONE);
					}
				}
			}
			catch (Exception e) {
			}
		}
		else//受保护，只显示名字和连线
		{
			mAq.id(R.id.center_layout).visibility(View.GONE);
			mAq.id(R.id.mobile_layout_1).visibility(View.GONE);
			mAq.id(R.id.email_layout_1).visibility(View.GONE);
			mAq.id(R.id.birthday_tv).text("***********");
			mAq.id(R.id.sex_tv).text("***********");
			mAq.id(R.id.email_tv).text("***********");
			mAq.id(R.id.mobile_tv).text("***********");
			mAq.id(R.id.phone_tv).text("***********");
			mAq.id(R.id.qq_tv).text("***********");
			mAq.id(R.id.weibo_tv).text("***********");
			mAq.id(R.id.weixin_tv).text("***********");
		}



		// On the own profile the details block is always shown and the bottom actions are hidden,
		// whatever the privacy branch chose. The arrow icons mark the rows that initListener makes
		// editable.
		if(isME)
		{
			mAq.id(R.id.center_layout).visibility(View.VISIBLE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
			mAq.id(R.id.weixin_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.weibo_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.qq_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.sex_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.birthday_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.usename_ling_iv).visibility(View.VISIBLE);
		}

		// When isXinFlag is set, the sex, birthday, QQ, weibo and weixin rows stay hidden even on
		// the own profile.
		if(HttpAddress.isXinFlag){
			mAq.id(R.id.sex_layout).visibility(View.GONE);
			mAq.id(R.id.sex_ling_tv_1).visibility(View.GONE);
			
			mAq.id(R.id.birthday_layout).visibility(View.GONE);
			mAq.id(R.id.birthday_ling_tv).visibility(View.GONE);

			mAq.id(R.id.qq_layout).visibility(View.GONE);
			mAq.id(R.id.qq_ling_tv).visibility(View.GONE);

			mAq.id(R.id.weibo_layout).visibility(View.GONE);
			mAq.id(R.id.weibo_ling_tv).visibility(View.GONE);

			mAq.id(R.id.weixin_layout).visibility(View.GONE);

		}



	}

	/**
	 * The top-contact and send-message buttons are bound for every profile. The edit rows are
	 * bound only when isME is true, so on other profiles tapping them does nothing.
	 */
	private void initListener() {
		mAq.id(R.id.add_friends_company_layout_2).clicked(onclickListener);

		mAq.id(R.id.bottom_sendmessage_layout_2).clicked(onclickListener);

		if(isME)
		{
			mAq.id(R.id.person_info_unincon).clicked(onclickListener);
			mAq.id(R.id.name_layout).clicked(onclickListener);
			mAq.id(R.id.birthday_layout).clicked(onclickListener);
			mAq.id(R.id.sex_layout).clicked(onclickListener);

			mAq.id(R.id.qq_layout ).clicked(onclickListener);
			mAq.id(R.id.weibo_layout ).clicked(onclickListener);
			mAq.id(R.id.weixin_layout ).clicked(onclickListener);
		}
	}

	/**
	 * Opens the dialer with the number filled in; it does not place the call. A failure to start
	 * the dialer shows a "wrong phone number" toast.
	 */
	private void set2Phone(String mobile1) {
		try {
			Intent intent = new Intent(); 
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + mobile1)); 
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "电话号码错误", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Single click handler for the whole screen, dispatching on the view id.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.person_info_unincon:
				if(isME)
				{
					// Index -1 means no item is preselected; the chosen position is handled by
					// mOnChooseImagesListener.
					ListDialogFragment.newInstance(new String[] { 
							"拍照", // when user take a photo 
							"选择照片" // choose a photo from album
					}, -1, mOnChooseImagesListener).show(getSupportFragmentManager(), "dialog");
				}
				else
				{
					try {
						ArrayList<String> mImgUrls_t = new ArrayList<String>();
						mImgUrls_t.clear();
						mImgUrls_t.add(avatarUrl);

						Intent intent = new Intent();
						intent.setClass(getActivity(), GalleryActivity.class);
						intent.putExtra("img_list", mImgUrls_t);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.name_layout://姓名
				// Name editing goes to UpdateAccountActivity. On RESULT_OK, onActivityResult
				// reloads userbean from preferences and redraws.
				Intent intent = new Intent(mContext,UpdateAccountActivity.class);
				startActivityForResult(intent, REQUEST_CODE_UPDATE_ACCOUNT);
				ActivityTransitionUtils.slideHorizontalEnter((Activity)mContext);
				break;
			
			case R.id.birthday_layout://生日
				//创建一个Calendar对象
				Calendar calendar = Calendar.getInstance();
				//设置日期
				final Time times = new Time();
				// A stored birthday such as "1990-05-17" is parsed as a date in UTC+8 and used to
				// preset both the Time object and the picker's Calendar. An empty birthday leaves
				// the picker on today.
				if(userbean.getBirthday()!=null && userbean.getBirthday().length()!=0)
				{
					LocalDate date = new LocalDate(userbean.getBirthday(),DateTimeZone.forOffsetHours(8));
					times.set(date.toDate().getTime());
					calendar.setTime(date.toDate());
				}

				// The helper is built only once, so later openings keep the Calendar passed on the
				// first tap. Only the OK listener is replaced each time, so it captures the new
				// Time object.
				if(null == mPopYearMonthDayHelper){
					mPopYearMonthDayHelper = new PopYearMonthDayHelper(mContext, calendar);
				}
				mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

					@Override
					public void returnDate(String time,Date date, int year,
							int month, int day) {
						times.set(date.getTime());
						// The picked date is formatted as year-month-day, for example 1990-05-17.
						// The text view is updated at once, before the server answers.
						String birthday =times.format("%Y-%m-%d");
						mAq.id(R.id.birthday_tv).text(birthday);
						updateUserInfo("birthday", birthday);

					}
				});
				mPopYearMonthDayHelper.show(v);

				break;
			case R.id.sex_layout:
				showEditSexDialog();
				break;

			case R.id.mobile_tv:
				if(userbean.getMobile()!=null && !userbean.getMobile().equals("")){
					set2Phone(userbean.getMobile());
				}
				break;
			case R.id.qq_layout:
				showEditQQDialog();
				break;
			case R.id.weibo_layout:
				showEditWeiboDialog();
				break;
			case R.id.weixin_layout:
				showEditWeiXinDialog();
				break;
			case R.id.mobile_tv_1:
				if(userbean.getMobile()!=null && !userbean.getMobile().equals("")){
					set2Phone(userbean.getMobile());
				}
				break;
			case R.id.bottom_sendmessage_layout_2:
				ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(userbean.getMember_id());
				break;			
			// When the member is already a top contact, a confirm dialog must be accepted before
			// removing it. Adding needs no confirmation.
			case R.id.add_friends_company_layout_2:
				if(isContactTop){
					//弹出操作
					final MeettingReceiptDialog meetReceiptDialog = new MeettingReceiptDialog(mContext,false);
					meetReceiptDialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
						
						@Override
						public void clickdo(String string) {
							deleteContactsTop();
						}
					});
					meetReceiptDialog.show();
					meetReceiptDialog.setTitle(getString(R.string.whether_delete_contactstop));
					meetReceiptDialog.setApprovaleditHinte();
					meetReceiptDialog.sure_tv.setText(getString(R.string.ok));
				}else{
					addContactsTop();
				}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both choices need external storage; without it only a toast is shown. Position 0 is
			// the camera and position 1 is the album picker.
			if (!SDCardUtils.isExistExternalStore()) {
				Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT).show();
			} else {
				switch (position) {
				case 0: // 拍照
					showCameraAction();
					break;
				case 1: // 选择照片
					chooseImage();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 设置加好友控件背景
	 */
	private void setAddFriendsBg(TextView textView) {
		// Assumes the view's background is a GradientDrawable; any other drawable type makes the
		// cast throw.
		GradientDrawable background = (GradientDrawable)textView.getBackground();
		background.setColor(getResources().getColor(R.color.notice_blue_cyan));
	}
	/**
	 * Whether the shown member is in the current user's top-contact list; it decides whether the
	 * button adds or removes.
	 */
	private boolean isContactTop = false ;//是否为常用联系人标记
	/**
	 * 删除常用联系人
	 */
	private void deleteContactsTop() {
		ProgressDialogUtils.showProgress("提交中...", false, mContext);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("member_id", userbean.getMember_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CONTACT_DEL_TOPCONTACT;
		httpHelperBean.isParse = true;	
		HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean ,new AjaxCallback<String>(){
			public void callback(String url,String object_str,AjaxStatus status )
			{
				ProgressDialogUtils.hideProgress();
				try {
					if (httpHelperBean.errorCode == 0) {
						try{
							// A failure to delete the local row is only printed; the screen still
							// reports success, because the server call already succeeded.
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(), ContactsTopBean.class, userbean.getMember_id());

						}catch(Exception e){
							e.printStackTrace();
						}
						mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.set_contact_contastslist));
						Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company_2).getTextView(),  R.drawable.top_contacts_add);
						Intent intent = new Intent();
						intent.putExtra("member_id", userbean.getMember_id());
						setResult(RESULT_OK, intent);
						addDeleteString = "删除成功";
						isContactTop = false ;
						mHandler.sendEmptyMessage(SUCCES_DELETE);
						OverrideBroadCastReceiver.getInStance().setBroadCastReceiver(PersonalInformationContactAct2.this, "CONTACTS_TOP_REFRESH","");
					}else{
						addDeleteString = "操作失败";
						mHandler.sendEmptyMessage(FALSE_DELETE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					addDeleteString = "操作失败";
					mHandler.sendEmptyMessage(FALSE_DELETE);
				}
			}
		});
	}
	/**
	 * Toast text handed to mHandler by the add and delete callbacks; it must be set before the
	 * message is sent.
	 */
	private String addDeleteString = "";

	/**
	 * Posts the member id as "member_id_contacts" to the add-top-contact endpoint. On success it
	 * stores a ContactsTopBean linking the current user and company to this member, flips the
	 * button to "remove", sets RESULT_OK and broadcasts the refresh.
	 */
	private void addContactsTop() {
		ProgressDialogUtils.showProgress("提交中...", false, mContext);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("member_id_contacts", userbean.getMember_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CONTACT_ADD_TOPCONTACT;
		HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean ,new AjaxCallback<String>(){
			public void callback(String url,String object_str,AjaxStatus status )
			{
				ProgressDialogUtils.hideProgress();
				try {
					if (httpHelperBean.errorCode == 0) {
						try {
							ContactsTopBean bean = new ContactsTopBean();
							bean.setMember_id(GlobalVar.UserInfo.member_id);
							bean.setCompany_id(GlobalVar.UserInfo.company_id) ;
							bean.setMember_id_contacts(userbean.getMember_id()+"");
							IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), bean);

						}catch(Exception e){
							e.printStackTrace();
						}

						
						mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.del_contact_contastslist));
						Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company_2).getTextView(),  R.drawable.top_contacts_del);
						Intent intent = new Intent();
						intent.putExtra("member_id", userbean.getMember_id());
						setResult(RESULT_OK, intent);
						addDeleteString = "设置成功";
						isContactTop = true ;
						// Success here sends FALSE_DELETE, which only shows the toast, so the
						// screen stays open after adding.
						mHandler.sendEmptyMessage(FALSE_DELETE);
						OverrideBroadCastReceiver.getInStance().setBroadCastReceiver(PersonalInformationContactAct2.this, "CONTACTS_TOP_REFRESH","");
					}else{
						addDeleteString = "操作失败";
						mHandler.sendEmptyMessage(FALSE_DELETE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					addDeleteString = "操作失败";
					mHandler.sendEmptyMessage(FALSE_DELETE);
				}
			}
		});
	}

	/**
	 * Runs the add and delete results and online status updates as messages. SUCCES_DELETE shows a
	 * toast and finishes, FALSE_DELETE only shows a toast, and OR_NOT_ONLINE redraws the status
	 * label.
	 */
	Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCES_DELETE:
				ToastUtils.showShort(mContext, addDeleteString);
				getActivity().finish();
				break ;
			case FALSE_DELETE:
				ToastUtils.showShort(mContext, addDeleteString);


				break;
			case OR_NOT_ONLINE:
				try{

					// Bundle.getInt returns 0 when the key is missing, so a message without
					// "isOnline" shows the member as offline.
					isOnline = (msg.getData().getInt("isOnline"));
				}catch(Exception e){

				}

				onlineTv.setVisibility(View.VISIBLE);
				if(isOnline==0){

					onlineTv.setText("离线");
					onlineTv.setBackgroundColor(getResources().getColor(R.color.gray_3_99));
				}else{
					onlineTv.setText("在线");
					onlineTv.setBackgroundColor(getResources().getColor(R.color.green_33cc66));
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 4) {// 从相册选图返回
				// An album pick is cropped straight from its returned URI to 200 by 200.
				SelectImageUtils.cutImage(this,data.getData(),200,200);

			} else if (requestCode == 2) {// 拍照返回
				// Code 2 matches showCameraAction; the photo was written to mTmpFile, which is
				// then cropped to 200 by 200.
				SelectImageUtils.cutImage(this,Uri.fromFile(mTmpFile),200,200);

			}else if(requestCode == 6){// 裁剪返回
				// The crop result arrives as a bitmap in the "data" extra. It is shown at once,
				// re-encoded as JPEG at quality 90 into mTmpFile, and uploaded from that file.
				if(data!=null){
					Bitmap bitmap  = (Bitmap) data.getExtras().getParcelable("data");
					mAq.id(R.id.person_info_unincon).image(bitmap);
					// mTmpFile is null when the crop followed an album pick, so a fresh temp file
					// is created to hold the upload.
					if (mTmpFile == null)
						mTmpFile = FileUtils.createTmpFile(this);

					try
					{
						FileOutputStream out = new FileOutputStream(mTmpFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush(); out.close();
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					uploadImage();
				}
			}else if(requestCode == REQUEST_CODE_UPDATE_ACCOUNT){
				// Name edits are saved by UpdateAccountActivity itself, so the preferences copy is
				// reloaded rather than changed here.
				userbean = Member_id_info.json2Obj(UserPreferenceUtil.getInstance().getUserInfo(this));
				initWidget();
			}

			switch (requestCode) {

			/*拍照后返回*/
			case CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();

					// With a content URI the file path is read from the MediaStore DATA column.
					// Without one, the small bitmap in the "data" extra is saved as pic_cake.jpg,
					// replacing any earlier file of that name.
					if (uri != null) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						File f = new File(picturePath);
					}else{
						Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机返回的数据，并转换为图片格式


						File filedir = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake));
						String filename = "pic_cake.jpg";
						File file = new File(filedir, filename);
						try {
							file.createNewFile();
							FileOutputStream fout = new FileOutputStream(file);
							photo.compress(Bitmap.CompressFormat.JPEG, 90, fout);
							fout.flush();
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;


			/*裁剪返回*/

			case CUTOUT:
				if (data != null) {
					Bitmap cake_t = (Bitmap) data.getExtras().getParcelable("data");
					File myCaptureFile = null;
					String imgCatlog = "";
					// code_camera picks the target file: 0 writes useravatar.jpg and points
					// GlobalVar.UserInfo.avatar at it, and any other value writes userbg.jpg.
					if (code_camera == 0) {
						imgCatlog =  "useravatar.jpg";
						GlobalVar.UserInfo.avatar = ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake) + "useravatar.jpg";
					} else {
						imgCatlog = "userbg.jpg";
					}
					myCaptureFile = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake),imgCatlog);
					try {
						myCaptureFile.createNewFile();

						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						//进行图片的压缩，并且质量是90%
						cake_t.compress(Bitmap.CompressFormat.PNG, 90, bos);
						bos.flush();//刷新此缓冲区的输出流
						bos.close();//关闭此缓冲区的输出流

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null,
								Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		} else{
			if (mTmpFile != null && mTmpFile.exists())
				mTmpFile.delete();
		}
	}
	private void chooseImage() {
		SelectImageUtils.selectImageFromPhoto(this);
	}

	private void showCameraAction() {
		// The camera intent only starts when some app can handle it. The "output" extra tells the
		// camera to write the full image into the fresh mTmpFile, and request code 2 routes the
		// result to the crop step.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		if (getImageByCamera.resolveActivity(getPackageManager()) != null) {
			mTmpFile = FileUtils.createTmpFile(this);
			getImageByCamera.putExtra("output", Uri.fromFile(mTmpFile));
			startActivityForResult(getImageByCamera, 2);
		}else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 修改性别
	 */
	private void showEditSexDialog(){
		// Preselects the current sex in the list: "1" gives index 0, "2" gives index 1, anything
		// else gives -1 for no selection. Picking position 0 sends "1" and any other position
		// sends "2".
		int type = -1;
		if(userbean.getSex()!=null && userbean.getSex().equals("1"))
			type = 0 ;
		else if(userbean.getSex()!=null && userbean.getSex().equals("2"))
			type = 1 ;

		ListDialogFragment.newInstance(new String[] { "女", "男"},type , new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0) { //女
					updateUserInfo("sex","1");
				}else{
					updateUserInfo("sex","2");
				}
			}
		}).show(getSupportFragmentManager(), "dialog");
	}
	/**
	 * Each edit dialog is held in a field so that its click handler can reach the content view and
	 * dismiss it.
	 */
	private ConfirmDialog mUpdateWeiXinDialog;
	private ConfirmDialog mUpdateWeiboDialog;
	private ConfirmDialog mUpdateQQDialog;

	/**
	 * The weixin dialog rejects blank input after trimming, and otherwise posts the value under
	 * "weixin", closes the keyboard and dismisses. It is prefilled with the current value unless
	 * that is null, empty or "0".
	 */
	private void showEditWeiXinDialog() {
		mUpdateWeiXinDialog = ConfirmDialog
				.newInstance(R.layout.dialog_edit_content_normal,
						new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText edit = (EditText) mUpdateWeiXinDialog.getContentView().findViewById(R.id.edit_content);
							String phone = edit.getText().toString().trim();
							if (phone.length() == 0) {
								Toast.makeText(getActivity(), "请输入微信号",
										Toast.LENGTH_SHORT).show();
								return;
							}
							updateUserInfo("weixin",phone);
							InputMethodUtils.closeInputMethod(getActivity(), edit);
							mUpdateWeiXinDialog.dismiss();
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateWeiXinDialog.dismiss();
							break;
						}
					}

					/**
					 * 关闭输入法
					 */
					private void closeKeyboard() {
						EditText edit = (EditText) mUpdateWeiXinDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(getActivity(), edit);
					}

				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText edit = (EditText) contentView
								.findViewById(R.id.edit_content);
						((TextView) contentView.findViewById(R.id.txt_primary)).setText("填写微信号");
						if(userbean.getWeixin()!=null && userbean.getWeixin().length()!=0 && !"0".equals(userbean.getWeixin()))
							edit.setText(userbean.getWeixin());
					}
				});
		mUpdateWeiXinDialog.show(getSupportFragmentManager(), "edit_weixin");
	}


	/**
	 * Same flow as the weixin dialog, posting under "weibo" with its own prompt text.
	 */
	private void showEditWeiboDialog() {
		mUpdateWeiboDialog = ConfirmDialog
				.newInstance(R.layout.dialog_edit_content_normal,
						new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText edit = (EditText) mUpdateWeiboDialog.getContentView().findViewById(R.id.edit_content);
							String phone = edit.getText().toString().trim();
							if (phone.length() == 0) {
								Toast.makeText(getActivity(), "请输入微博地址",
										Toast.LENGTH_SHORT).show();
								return;
							}
							updateUserInfo("weibo",phone);
							InputMethodUtils.closeInputMethod(getActivity(), edit);
							mUpdateWeiboDialog.dismiss();
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateWeiboDialog.dismiss();
							break;
						}
					}

					/**
					 * 关闭输入法
					 */
					private void closeKeyboard() {
						EditText edit = (EditText) mUpdateWeiboDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(getActivity(), edit);
					}

				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText edit = (EditText) contentView
								.findViewById(R.id.edit_content);
						((TextView) contentView.findViewById(R.id.txt_primary)).setText("填写微博地址");
						if(userbean.getWeibo()!=null && userbean.getWeibo().length()!=0 && !"0".equals(userbean.getWeibo()))
							edit.setText(userbean.getWeibo());
					}
				});
		mUpdateWeiboDialog.show(getSupportFragmentManager(), "edit_weibo");
	}


	/**
	 * The QQ dialog also rejects values shorter than 6 characters after trimming, so "12345" is
	 * refused while "123456" is posted under "qq".
	 */
	private void showEditQQDialog() {
		mUpdateQQDialog = ConfirmDialog
				.newInstance(R.layout.dialog_edit_content_normal,
						new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm:
							EditText edit = (EditText) mUpdateQQDialog.getContentView().findViewById(R.id.edit_content);
							String phone = edit.getText().toString().trim();
							if (phone.length() == 0) {
								Toast.makeText(getActivity(), "请输入qq号码",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if(phone.length() < 6 )
							{
								Toast.makeText(getActivity(), "请输入正确的qq号码",
										Toast.LENGTH_SHORT).show();
								return;
							}
							updateUserInfo("qq",phone);
							InputMethodUtils.closeInputMethod(getActivity(), edit);
							mUpdateQQDialog.dismiss();
							break;
						case R.id.btn_cancel:
							closeKeyboard();
							mUpdateQQDialog.dismiss();
							break;
						}
					}

					/**
					 * 关闭输入法
					 */
					private void closeKeyboard() {
						EditText edit = (EditText) mUpdateQQDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(getActivity(), edit);
					}

				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						EditText edit = (EditText) contentView
								.findViewById(R.id.edit_content);
						if(userbean.getQq()!=null && userbean.getQq().length()!=0 && !"0".equals(userbean.getQq()))
							edit.setText(userbean.getQq());
					}
				});
		mUpdateQQDialog.show(getSupportFragmentManager(), "edit_qq");
	}


	/**
	 * 保存用户数据
	 */
	private void saveUserData(){
		//更新本地保存
		UserPreferenceUtil.getInstance().setUserInfo(getActivity(), (new Gson()).toJson(userbean));
		refreshView();

	}

	void refreshView(){
		initWidget();
	}

	/**
	 * Posts one profile field plus the login token to the profile-update endpoint, for example
	 * {"qq":"123456","token":...}. On code 0, only the keys sex, qq, birthday, weibo and weixin
	 * are copied into userbean before saving and redrawing. A non-zero code is passed to
	 * ShowServiceMessage, and unparsable JSON is only printed.
	 */
	void updateUserInfo(final String key,final String value){
		ProgressDialogUtils.showProgress("修改中...", PersonalInformationContactAct2.this);
		HashMap<Object, String> params = new HashMap<Object,String>();
		params.put(key,value);
		params.put("token", Login_util.getInstance().getToken(PersonalInformationContactAct2.this));
		Log.i("zj","key="+key +" ,value="+value);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PROFILE_UPDATE_DO;
		httpHelperBean.isParse = true;	

		HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				if(responseInfo.result == null)
					Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				else{
					Log.i("zj","result="+responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						int code = jsonObject.getInt("code");
						if(code != 0)
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						else{
							if(key.equals("sex"))
								userbean.setSex(value);
							else if(key.equals("qq"))
								userbean.setQq(value);
							else if(key.equals("birthday"))
								userbean.setBirthday(value);
							else if(key.equals("weibo"))
								userbean.setWeibo(value);
							else if(key.equals("weixin"))
								userbean.setWeixin(value);
							saveUserData();
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private  DatePickerDialog mDatePickerDialog;

	/**
	 * Opens the schedule date picker with DateListener bound to the tapped view, starting on the
	 * given year, month and day.
	 */
	private void showDateTimePicker(View view, int year, int month, int monthDay) {
		mDatePickerDialog = DatePickerDialog
				.newInstance(new DateListener(view),
						year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(this));
		// Years from 1985 to 2020 can be picked, widened to include the year it opens on.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			Time times = new Time();
			// Time.set takes a zero-based month while %m prints it one-based, so day 17, month 4,
			// year 1990 becomes "1990-05-17".
			times.set(day, month, year );
			String birthday =times.format("%Y-%m-%d");
			mAq.id(R.id.birthday_tv).text(birthday);
			updateUserInfo("birthday", birthday);
		}

	}

	/**
	 * Uploads mTmpFile as "imageData" with the token. A relative avatar path in the reply gets the
	 * GL_ADDRESS prefix and is stored in userbean, and saveUserData then redraws, which reloads
	 * the avatar view.
	 */
	void uploadImage(){
		HashMap<Object, Object> params = new HashMap<Object,Object>();
		params.put("imageData", mTmpFile);
		params.put("token", Login_util.getInstance().getToken(PersonalInformationContactAct2.this));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SETTING_AVATAR;
		httpHelperBean.isParse = true;	

		HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				if(responseInfo.result == null)
					Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
				else{
					Log.i("zj","upload result = "+responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						int code = jsonObject.getInt("code");
						if(code != 0)
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						else{
							JSONObject data = jsonObject.getJSONObject("data");
							String avatar = data.getString("avatar");
							if(!avatar.startsWith("http"))
							{
								avatar = HttpAddress.GL_ADDRESS+avatar;
							}
							userbean.setAvatar(avatar);
							saveUserData();
							Toast.makeText(getActivity(), "修改头像成功", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "修改头像失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows every detail row and divider except the name row. The field-by-field privacy branch
	 * calls it first and then hides what is not allowed.
	 */
	private void setVisibleView(){
		mAq.id(R.id.name_layout).visibility(View.GONE);
		mAq.id(R.id.birthday_layout).visibility(View.VISIBLE);
		mAq.id(R.id.birthday_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.sex_layout).visibility(View.VISIBLE);
		mAq.id(R.id.email_layout).visibility(View.VISIBLE);
		mAq.id(R.id.email_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.email_layout_1).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_layout).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_layout_1).visibility(View.VISIBLE);
		mAq.id(R.id.mobile_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.phone_layout).visibility(View.VISIBLE);
		mAq.id(R.id.phone_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.qq_layout).visibility(View.VISIBLE);
		mAq.id(R.id.qq_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.weibo_layout).visibility(View.VISIBLE);
		mAq.id(R.id.weibo_ling_tv).visibility(View.VISIBLE);
		mAq.id(R.id.weixin_layout).visibility(View.VISIBLE);
		mAq.id(R.id.superior_layout).visibility(View.VISIBLE);
		mAq.id(R.id.sex_ling_tv).visibility(View.VISIBLE);
	}

}
