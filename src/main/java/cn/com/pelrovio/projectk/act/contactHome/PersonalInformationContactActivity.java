/*
 * Shows one member's profile card and, when that member is the logged-in user, lets them edit
 * parts of it. loadData picks the member from stored preferences (the user), the local IM database
 * (by id) or a serialized intent extra, and initWidget fills the views and shows or hides rows
 * based on company, privacy flags, the tInfor mode and isME. For other members, taps dial, open
 * chat, add or delete a friend, or toggle a follow; friend and follow changes are posted to the
 * server and mirrored in the local database. Edits by the user are posted first; on success they
 * are written into userbean, saved to preferences and redrawn by running initWidget again.
 * loadData must run before initListener, because binding the listeners needs mAq and the final
 * isME value.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.personalcenter.UpdateAccountActivity;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog.OnCreateViewListener;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.Friend;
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
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog.ConfirmCallBack;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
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
import com.lanlalia.date.util.PopYearMonthDayHelper.OnClickOkListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationContactActivity extends BaseActivity {
	/**
	 * Member id from the "member_id" extra, or -1 when the extra is absent; -1 makes loadData fall
	 * back to the serialized "userBean" extra.
	 */
	int member_id;
	/**
	 * True when the card shows the logged-in user. It starts from the "isME" extra and is also
	 * forced true when member_id matches the logged-in id; it switches the editable rows on.
	 */
	boolean isME = false;

	/**
	 * The member being shown and the single source for every field on the card. It is replaced by
	 * reloading from preferences after account edits, and is updated in place after a profile or
	 * avatar edit is accepted.
	 */
	private Member_id_info userbean;
    private TextView onlineTv;
    /**
     * Message code the online-status lookup uses to answer through mHandler; it differs from the
     * delete codes 100 and 101, so the three cases can share one switch.
     */
    private final int OR_NOT_ONLINE = 4001;

	/**
	 * 添加好友请求码
	 */
	public static final int ADDFRIENDS_REQUEST = 200;
	/**
	 * Local follow record for this member: non-null means the card shows "cancel follow".
	 * attentionCheck flips it between null and a fresh bean after each successful server call.
	 */
	private AttentionBean aBean = null;
	/**
	 * Whether the local database lists this member as a friend; it decides whether the friend
	 * buttons offer adding or deleting.
	 */
	private boolean isFriendsFlag = false;

	/**
	 * AQuery bound to this activity; it does all view lookups and image loads. loadData creates it
	 * before any step that can fail, so initListener can still use it when no member is found.
	 */
	private AQuery mAq;

	/**
	 * Layout mode from the "tInfor" extra, default 2. Values 1, 2 and 3 each pick a different set
	 * of visible blocks in initWidget; any other value leaves those blocks as the layout file sets
	 * them.
	 */
	private int tInfor = 2;//1--2---3

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before anything else, so the views exist by the time loadData
		// and initListener look them up.
		setContentView(R.layout.contact_personinformation_layout);
		super.onCreate(savedInstanceState);
		// Order matters: loadData settles isME and creates mAq, and initListener then uses both to
		// decide which rows get click handlers.
		loadData();
		initListener();
	}

	private void loadData() {
		mAq = new AQuery(getActivity());
		isME = getIntent().getBooleanExtra("isME", false);
		// -1 is the sentinel for "no id given"; the branch further down tests for it.
		member_id = getIntent().getIntExtra("member_id", -1);
		tInfor = getIntent().getIntExtra("tInfor",2);//1--2---3
		LogUtils.erroLog("tInfor", tInfor+"");
		try {
			// Comparing against the logged-in id marks the user's own card even when the caller
			// did not pass isME. If the stored id is not numeric, Integer.valueOf throws, the
			// catch shows the "no data for this user" toast, and userbean stays null.
			if (member_id == Integer.valueOf(GlobalVar.UserInfo.member_id)) {
				isME = true;
			}
			
			if (userbean != null  && userbean.getMember_id() == Integer.valueOf(GlobalVar.UserInfo.member_id)) {
				isME = true;
			}
			
			// Source order: the user's own card reads the JSON saved in preferences. Another
			// member with an id is loaded from the local IM database. Without an id, the member is
			// read from the "userBean" serializable extra.
			if (isME) {
				String userJson = UserPreferenceUtil.getInstance().getUserInfo(PersonalInformationContactActivity.this);
				userbean = Member_id_info.json2Obj(userJson);
			} else {
				if (member_id != -1) {
					userbean = IMDbHelper.loadMemberById(member_id);
				} else {
					userbean = (Member_id_info) getIntent().getSerializableExtra("userBean");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "未查询到该用户的数据", Toast.LENGTH_SHORT).show();
		}
		// When no member could be found, nothing is drawn; the title, texts and visibility keep
		// their layout defaults.
		if (userbean != null) {
			initWidget();
		}
	}

	private void initWidget() {
		DialogCannotPhoneUtils.checkPrivilege(userbean);
		try {
			avatarUrl = userbean.getAvatar();
			// The cache is checked with the avatar value exactly as stored, before any server
			// prefix is added. A hit uses a rounded display (radius 2); a miss loads with the file
			// cache but not the memory cache, at target width 100.
			Bitmap preset = mAq.getCachedImage(avatarUrl);
			// Relative avatar paths get the server base address prepended. A null avatar throws
			// here, the outer catch skips the whole avatar block, and the rest of the card is
			// still filled.
			if (!avatarUrl.contains("http"))
				avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;

			if (preset != null) {
				ImageOptions op = new ImageOptions();
				op.round = 2;
				mAq.id(R.id.person_info_unincon).image(avatarUrl, op);
			} else {
				// The callback shows the default avatar when the download yields no bitmap, so a
				// failed load never leaves the view blank.
				mAq.id(R.id.person_info_unincon).image(avatarUrl, false, true, 100, 0, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						if (bm != null)
							iv.setImageBitmap(bm);
						else
							iv.setImageResource(R.drawable.user_default_avator);
					}
				});
			}


			// For other members, tapping the avatar opens GalleryActivity with a one-item list
			// holding avatarUrl. For the user's own card, initListener binds the same view to
			// onclickListener, which offers camera or gallery instead.
			if (!isME)
			mAq.id(R.id.person_info_unincon).clicked(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ArrayList<String> mImgUrls = new ArrayList<String>();
						mImgUrls.clear();
						mImgUrls.add(avatarUrl);
						Intent intent = new Intent();
						intent.setClass(getActivity(), GalleryActivity.class);
						intent.putExtra("img_list", mImgUrls);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle(userbean.getMember_name());
		mAq.id(R.id.icon_name_tv).text(userbean.getMember_name());

		/** 部门-职位 */
		boolean positionFlg = false, departFlg = false;
		// Joins department and position with a dash when both are non-empty, for example "Sales"
		// and "Manager" give "Sales-Manager". With only one, that one is shown; with neither, the
		// text is empty.
		String departPosition = "";
		if (userbean.getDepartment_name() != null && !userbean.getDepartment_name().equals("")) {
			departFlg = true;
		}
		if (userbean.getPosition_name() != null && !userbean.getPosition_name().equals("")) {
			positionFlg = true;
		}
		if (positionFlg && departFlg) {
			departPosition = userbean.getDepartment_name() + "-" + userbean.getPosition_name();
		} else {
			if (departFlg) {
				departPosition = userbean.getDepartment_name();
			}
			if (positionFlg) {
				departPosition = userbean.getPosition_name();
			}
		}
		mAq.id(R.id.icon_posstion_tv).text(departPosition);
		
		
		// Starts the online-status lookup. The answer comes back as an OR_NOT_ONLINE message on
		// mHandler, whose handler sets onlineTv.
		Basic_Util.isNotOnline(PersonalInformationContactActivity.this,""+userbean.getMember_id(),mHandler,OR_NOT_ONLINE);//是否在线

		mAq.id(R.id.usename_tv).text(userbean.getAccount());
		mAq.id(R.id.birthday_tv).text(userbean.getBirthday());
		// Stored sex codes: "1" is shown as female and "2" as male; any other value, or null,
		// shows an empty text. showEditSexDialog uses the same mapping.
		if (userbean.getSex() != null && userbean.getSex().equals("1")) {
			mAq.id(R.id.sex_tv).text("女");
		} else if (userbean.getSex() != null && userbean.getSex().equals("2")) {
			mAq.id(R.id.sex_tv).text("男");
		} else {
			mAq.id(R.id.sex_tv).text("");
		}

		mAq.id(R.id.email_tv).text(userbean.getEmail());
		mAq.id(R.id.mobile_tv_1).text(userbean.getMobile());
		mAq.id(R.id.email_tv_1).text(userbean.getEmail());
		mAq.id(R.id.mobile_tv).text(userbean.getMobile());
		mAq.id(R.id.mobile_tv).clicked(onclickListener);
		mAq.id(R.id.mobile_tv_1).clicked(onclickListener);
		mAq.id(R.id.phone_tv).text(userbean.getPhone());
		// A QQ value of null, "" or "0" leaves the QQ text untouched rather than showing the
		// placeholder.
		if (userbean.getQq()!=null &&!userbean.getQq().equals("0")&& !userbean.getQq().equals("")) {
			mAq.id(R.id.qq_tv).text(userbean.getQq());
		}

		mAq.id(R.id.weibo_tv).text(userbean.getWeibo());
		mAq.id(R.id.weixin_tv).text(userbean.getWeixin());
		
		String superiorMemberStr = "";
		try {
			// The superior's name is looked up locally by superior id. Any failure, or no matching
			// row, shows an empty name.
			Member_id_info superiorMember = IMDbHelper.loadMemberById(userbean.getSuperior_id());
			if(superiorMember!=null){
				superiorMemberStr = superiorMember.getMember_name();
			}
		} catch (Exception e) {
		}
		mAq.id(R.id.superior_tv).text(superiorMemberStr+"");

		/** 好友与关注状态 */
		if (!HttpAddress.isXinFlag) {
			// Friend and follow state is read only when HttpAddress.isXinFlag is false. Otherwise
			// the flags keep their current values, which start as false and null, so the buttons
			// show "add" and "follow".
			try {
				isFriendsFlag = IMDbHelper.loadFriendById(userbean.getMember_id() + "", userbean.getCompany_id() + "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				aBean = IMDbHelper.loadAttentionById(userbean.getMember_id() + "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		/** 显示按钮 */
		if (isFriendsFlag) {
			// All three friend buttons (company layout, its second variant, and the plain one) get
			// the same label and icon, because which one is visible depends on the layout branches
			// below.
			mAq.id(R.id.add_friends_tv_company).text(getString(R.string.delete_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company).getTextView(),R.drawable.icon_deletefriends);
			mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.delete_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company_2).getTextView(),R.drawable.icon_deletefriends);
			
			mAq.id(R.id.add_friends_tv).text(getString(R.string.delete_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv).getTextView(),R.drawable.icon_deletefriends);
		} else {
			mAq.id(R.id.add_friends_tv_company).text(getString(R.string.add_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company).getTextView(),R.drawable.icon_addfriends);
			mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.add_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv_company_2).getTextView(),R.drawable.icon_addfriends);
			
			mAq.id(R.id.add_friends_tv).text(getString(R.string.add_friends));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.add_friends_tv).getTextView(),R.drawable.icon_addfriends);
		}

		/** 关注 */
		if (GlobalVar.UserInfo.company_id.equals(userbean.getCompany_id() + "")) {
			// Same company as the logged-in user (the ids are compared as strings): the
			// three-button bar with the follow button is shown. Any other company gets the
			// two-button bar and no follow button.
			mAq.id(R.id.attention_layout).visibility(View.VISIBLE);

			mAq.id(R.id.show_three_layout).visibility(View.VISIBLE);
			mAq.id(R.id.show_two_layout).visibility(View.GONE);
		} else {
			mAq.id(R.id.show_three_layout).visibility(View.GONE);
			mAq.id(R.id.show_two_layout).visibility(View.VISIBLE);

			mAq.id(R.id.attention_layout).visibility(View.GONE);
		}
		
		// isXinFlag overrides the company choice above: it always ends on the two-button bar
		// without friend or follow controls, and widens the send-message button with 25 px side
		// margins.
		if(HttpAddress.isXinFlag){
			mAq.id(R.id.add_friends_layout).visibility(View.GONE);
			mAq.id(R.id.show_two_layout_middle_line).visibility(View.GONE);
			mAq.id(R.id.add_friends_company_layout_2).visibility(View.GONE);
			mAq.id(R.id.bottom_sendmessage_layout_2).margin(25, 0, 25, 0);
			
			mAq.id(R.id.show_three_layout).visibility(View.GONE);
			mAq.id(R.id.show_two_layout).visibility(View.VISIBLE);

			mAq.id(R.id.attention_layout).visibility(View.GONE);
		}

		// The follow label follows aBean; after each successful toggle, attentionCheck switches
		// the same text and icon.
		if (aBean != null) {
			mAq.id(R.id.attention_tv).text(getString(R.string.attention_cancel));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.attention_tv).getTextView(),R.drawable.icon_cancelattation);
		} else {
			mAq.id(R.id.attention_tv).text(getString(R.string.attention));
			Basic_Util.getInstance().setDrawableView(getActivity(), mAq.id(R.id.attention_tv).getTextView(),R.drawable.icon_attation);
		}
		
		// Example: tInfor 1 shows the add-friend row and the phone-contact block and hides the
		// centre details and the bottom bar. 3 is the same without the phone-contact block. 2, the
		// default, shows the details and the bottom bar only.
		if(tInfor==1){
			mAq.id(R.id.center_layout).visibility(View.GONE);
			mAq.id(R.id.add_friends_layout).visibility(View.VISIBLE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.VISIBLE);
		}else if(tInfor==2){
			mAq.id(R.id.center_layout).visibility(View.VISIBLE);
			mAq.id(R.id.add_friends_layout).visibility(View.GONE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.VISIBLE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
		}else if(tInfor==3){
			mAq.id(R.id.center_layout).visibility(View.GONE);
			mAq.id(R.id.add_friends_layout).visibility(View.VISIBLE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
		}
		// Baseline row visibility before the privacy rules. Sex, email and mobile rows are
		// visible; name, birthday, phone, QQ, weibo, weixin and superior rows are hidden. The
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
		
		// Three privacy cases. isShow false with isAll true shows every row. isShow false with
		// type other than 2 shows only what the per-field flags allow, and only when
		// visible_fields is non-empty. Everything else (isShow true, or type 2) hides the detail
		// block and masks every value with asterisks.
		if(userbean.isShow == false&&userbean.isAll == true) {
			setVisibleView();
		}else if(userbean.type != 2&&userbean.isShow == false) {
			try {
				// An empty visible_fields leaves the baseline visibility set above unchanged.
				// Otherwise every row is first switched on by setVisibleView and then each false
				// flag hides its row and masks its text.
				if(userbean.visible_fields!=null&&!userbean.visible_fields.equals("")){
					setVisibleView();
					if(userbean.member_names == false){
						mAq.id(R.id.name_layout).visibility(View.GONE);
					}
					if(userbean.birthdays == false){
						mAq.id(R.id.birthday_tv).text("***********");
						mAq.id(R.id.birthday_layout).visibility(View.GONE);
						mAq.id(R.id.birthday_ling_tv).visibility(View.GONE);
					}
					if(userbean.sex_names == false){
						mAq.id(R.id.sex_layout).visibility(View.GONE);
					}
					if(userbean.emails == false){
						mAq.id(R.id.email_tv).text("***********");
						mAq.id(R.id.email_layout).visibility(View.GONE);
						mAq.id(R.id.email_ling_tv).visibility(View.GONE);
						mAq.id(R.id.email_layout_1).visibility(View.GONE);
					}
					if(userbean.mobiles == false){
						mAq.id(R.id.mobile_tv).text("***********");
						mAq.id(R.id.mobile_layout).visibility(View.GONE);
						mAq.id(R.id.mobile_layout_1).visibility(View.GONE);
						// The mobile divider is hidden only when email is also hidden. Example:
						// mobiles false and emails true keep the divider; both false remove it.
						if(userbean.emails == false){
							mAq.id(R.id.mobile_ling_tv).visibility(View.GONE);
						}
					}
					if(userbean.phones == false){
						mAq.id(R.id.phone_tv).text("***********");
						mAq.id(R.id.phone_layout).visibility(View.GONE);
						mAq.id(R.id.phone_ling_tv).visibility(View.GONE);
					}
					if(userbean.qqs == false){
						mAq.id(R.id.qq_tv).text("***********");
						mAq.id(R.id.qq_layout).visibility(View.GONE);
						mAq.id(R.id.qq_ling_tv).visibility(View.GONE);
					}
					if(userbean.weibos == false){
						mAq.id(R.id.weibo_tv).text("***********");
						mAq.id(R.id.weibo_layout).visibility(View.GONE);
						mAq.id(R.id.weibo_ling_tv).visibility(View.GONE);
					}
					if(userbean.weixins == false){
						mAq.id(R.id.weixin_tv).text("***********");
						mAq.id(R.id.weixin_layout).visibility(View.GONE);
					}
					if(userbean.superiors == false){
						mAq.id(R.id.superior_tv).text("***********");
						mAq.id(R.id.superior_layout).visibility(View.GONE);
						// The sex divider goes only when superior, birthday and sex are all
						// hidden, as this test sits inside the superiors branch.
						if(userbean.birthdays == false&&userbean.sex_names==false){
								mAq.id(R.id.sex_ling_tv).visibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
			}
		}else{
			 // Masking replaces the texts, so even a row made visible later by isME or the layout
			 // still shows asterisks, not the real data.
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
		
		// The user's own card always shows the detail block, hides all friend and chat bars, and
		// shows the edit arrows on the editable rows. This runs after the privacy rules, so it
		// takes priority over them.
		if(isME){
			mAq.id(R.id.center_layout).visibility(View.VISIBLE);
			mAq.id(R.id.add_friends_layout).visibility(View.GONE);
			mAq.id(R.id.bottom_submit_aa_layout).visibility(View.GONE);
			mAq.id(R.id.centre_phonecontact_layout).visibility(View.GONE);
			
			mAq.id(R.id.weixin_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.weibo_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.qq_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.sex_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.birthday_ling_iv).visibility(View.VISIBLE);
			mAq.id(R.id.usename_ling_iv).visibility(View.VISIBLE);
		}
		// Applied last, so with isXinFlag the sex, birthday, QQ, weibo and weixin rows stay
		// hidden, even on the user's own card.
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

	private void initListener() {
        // onlineTv is looked up here, after loadData, and messages posted to mHandler run only
        // after onCreate returns, so the OR_NOT_ONLINE case finds it set.
        onlineTv = (TextView)findViewById(R.id.online_off_tv);
		mAq.id(R.id.add_friends_tv).clicked(onclickListener);
		mAq.id(R.id.bottom_sendmessage_layout).clicked(onclickListener);
		mAq.id(R.id.attention_layout).clicked(onclickListener);
		mAq.id(R.id.add_friends_company_layout_2).clicked(onclickListener);
		mAq.id(R.id.bottom_sendmessage_layout_2).clicked(onclickListener);
		mAq.id(R.id.add_friends_company_layout).clicked(onclickListener);
		// Only the user's own card gets handlers on the avatar and the editable rows, so tapping
		// those rows on another member's card does nothing.
		if(isME){
			mAq.id(R.id.person_info_unincon).clicked(onclickListener);
			mAq.id(R.id.name_layout).clicked(onclickListener);
			mAq.id(R.id.birthday_layout).clicked(onclickListener);
			mAq.id(R.id.sex_layout).clicked(onclickListener);
			mAq.id(R.id.qq_layout).clicked(onclickListener);
			mAq.id(R.id.weibo_layout).clicked(onclickListener);
			mAq.id(R.id.weixin_layout).clicked(onclickListener);
		}
	}

	/**
	 * One listener for every tappable view on the card, dispatched by view id; several ids share a
	 * behaviour (both mobile texts dial, both send-message bars open chat).
	 */
	OnClickListener onclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.name_layout:
				startActivityForResult(new Intent(PersonalInformationContactActivity.this, UpdateAccountActivity.class),
						REQUEST_CODE_UPDATE_ACCOUNT);
				ActivityTransitionUtils.slideHorizontalEnter(PersonalInformationContactActivity.this);
				break;
			// For the user's own card, the list order matches mOnChooseImagesListener: position 0
			// takes a photo and position 1 picks one. For other members, it opens the one-image
			// gallery like the initWidget handler.
			case R.id.person_info_unincon:
				if (isME)
					ListDialogFragment.newInstance(new String[] { "拍照", "选择照片" }, -1, mOnChooseImagesListener).show(
							getSupportFragmentManager(), "dialog");
				else {
					try {
						ArrayList<String> mImgUrls = new ArrayList<String>();
						mImgUrls.clear();
						mImgUrls.add(avatarUrl);
						Intent intent = new Intent();
						intent.setClass(getActivity(), GalleryActivity.class);
						intent.putExtra("img_list", mImgUrls);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.birthday_layout:
				// The calendar defaults to today and is moved to the stored birthday when there is
				// one.
				Calendar calendar = Calendar.getInstance();
				final Time times = new Time();
				if (userbean.getBirthday() != null && userbean.getBirthday().length() != 0) {
					// The stored birthday is parsed as an ISO date, for example "1990-05-01", at a
					// fixed +8 hour offset. A value that does not parse throws out of this click
					// handler.
					LocalDate localDate = new LocalDate(userbean.getBirthday(), DateTimeZone.forOffsetHours(8));
					times.set(localDate.toDate().getTime());
					calendar.setTime(localDate.toDate());
				}
				// The picker helper is built once and reused, so its initial calendar comes from
				// the first tap only. The OK listener is replaced on every tap so it writes into
				// this tap's Time object.
				if (mPopYearMonthDayHelper == null) {
					mPopYearMonthDayHelper = new PopYearMonthDayHelper(PersonalInformationContactActivity.this, calendar);
				}
				mPopYearMonthDayHelper.setOnClickOkListener(new OnClickOkListener() {

					@Override
					public void returnDate(String time, Date date, int year, int month, int day) {
						times.set(date.getTime());
						// DATE_FORMAT turns the chosen day into text such as "1990-05-01". The
						// label is updated at once, and userbean is updated only after the server
						// accepts the change in updateUserInfo.
						String birthday = times.format(DATE_FORMAT);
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
				// Dialing needs a non-empty mobile number; an empty one makes the tap do nothing.
				if(userbean.getMobile() != null && !userbean.getMobile().equals("")){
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
			case R.id.mobile_tv_1://打电话
				if(userbean.getMobile() != null && !userbean.getMobile().equals("")){
					set2Phone(userbean.getMobile());
				}
				break;
			case R.id.add_friends_tv:
				// The friend request screen gets the member and company ids and is started with
				// ADDFRIENDS_REQUEST.
				Intent intent = new Intent(PersonalInformationContactActivity.this, SendFriendRequestActivity.class);
				intent.putExtra("memberId", userbean.getMember_id());
				intent.putExtra("companyId", userbean.getCompany_id());
				startActivityForResult(intent, ADDFRIENDS_REQUEST);
				break;
			case R.id.bottom_sendmessage_layout:
				// Chat is opened through the IM helper by member id. It is bound on both bottom
				// bars, because which bar is visible depends on company and isXinFlag.
				ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(userbean.getMember_id());
				break;
			case R.id.add_friends_company_layout:
				if (isFriendsFlag) {// 删除好友
					// Deleting a friend asks for confirmation first; only the dialog's confirm
					// callback runs delete(). The title, hint and button text are set after
					// show().
					final MeettingReceiptDialog dialog = new MeettingReceiptDialog(PersonalInformationContactActivity.this, false);
					dialog.setConfirmCallBack(new ConfirmCallBack() {
						@Override
						public void clickdo(String str) {
							delete();
						}
					});
					dialog.show();
					dialog.setTitle(getString(R.string.whether_delete_friends));
					dialog.setApprovaleditHinte();
					dialog.sure_tv.setText(getString(R.string.ok));
				} else {// 添加好友
					Intent intent2 = new Intent(PersonalInformationContactActivity.this, SendFriendRequestActivity.class);
					intent2.putExtra("memberId", userbean.getMember_id());
					intent2.putExtra("companyId", userbean.getCompany_id());
					startActivityForResult(intent2, ADDFRIENDS_REQUEST);
				}
				break;
			case R.id.attention_layout: {
				attentionCheck();
				break;
			}

			case R.id.bottom_sendmessage_layout_2:
				ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(userbean.getMember_id());
				break;
			case R.id.add_friends_company_layout_2:

				if (isFriendsFlag) {// 删除好友
					final MeettingReceiptDialog dialog = new MeettingReceiptDialog(PersonalInformationContactActivity.this, false);
					dialog.setConfirmCallBack(new ConfirmCallBack() {
						@Override
						public void clickdo(String str) {
							delete();
						}
					});
					dialog.show();
					dialog.setTitle(getString(R.string.whether_delete_friends));
					dialog.setApprovaleditHinte();
					dialog.sure_tv.setText(getString(R.string.ok));
				} else {// 添加好友
					Intent intent2 = new Intent(PersonalInformationContactActivity.this, SendFriendRequestActivity.class);
					intent2.putExtra("memberId", userbean.getMember_id());
					intent2.putExtra("companyId", userbean.getCompany_id());
					startActivityForResult(intent2, ADDFRIENDS_REQUEST);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. A failure to
	 * start it shows the "wrong phone number" toast.
	 */
	private void set2Phone(String phoneNum) {
		try {
		  Intent intent = new Intent();
		   intent.setAction(Intent.ACTION_DIAL);
		   intent.setData(Uri.parse("tel:" + phoneNum));
		   startActivity(intent);
		} catch (Exception e) {
		     Toast.makeText(getActivity(), "电话号码错误", Toast.LENGTH_SHORT).show();
		 }
	}

	private void setAddFriendsBg(TextView tv) {
		// Precondition: the TextView's background must be a GradientDrawable (a shape drawable),
		// or this cast throws.
		GradientDrawable gd = (GradientDrawable) tv.getBackground();
		gd.setColor(getResources().getColor(R.color.notice_blue_cyan));
	}

	/**
	 * mHandler message codes for the delete outcome. They must stay distinct from OR_NOT_ONLINE
	 * (4001).
	 */
	private static final int SUCCES_DELETE = 100;
	private static final int FALSE_DELETE = 101;

	/** 删除好友 */
	private void delete() {
		// The server identifies the friendship by the other member's id only; the encrypted POST
		// helper takes care of authentication.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("friend_member_id", userbean.getMember_id());
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DELETE_FRIEND;
		httpHelperBean.isParse = true;
		
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() { 
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				// A null body (no response) ends the callback without any message.
				if (object_str != null) {
					LogUtils.erroLog("====DELETE_FRIEND_MESSAGE========", object_str.toString());
					try {
						JSONObject object = null;
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							// If the body is not valid JSON, it is parsed again without its first
							// character. A second failure lands in the outer catch and reports a
							// network failure.
							object = new JSONObject(object_str.substring(1));
						} 
						// code 0 means success. Any other code is passed as a string to
						// ShowServiceMessage for the user-facing text.
						if (object.getInt("code") == 0) {
							try {
								// The local Friend row is removed by member id; a database error
								// is only logged, and the buttons and result are still updated.
								IMDbHelper.deleteData(IMDbHelper.getDbUtils(), Friend.class, userbean.getMember_id());
							} catch (Exception e) {
								e.printStackTrace();
							}
							mAq.id(R.id.add_friends_tv_company).text(getString(R.string.add_friends));
							Basic_Util.getInstance().setDrawableView(getActivity(),mAq.id(R.id.add_friends_tv_company).getTextView(), R.drawable.icon_addfriends);
							
							mAq.id(R.id.add_friends_tv_company_2).text(getString(R.string.add_friends));
							Basic_Util.getInstance().setDrawableView(getActivity(),mAq.id(R.id.add_friends_tv_company_2).getTextView(), R.drawable.icon_addfriends);
							
							mAq.id(R.id.add_friends_tv).text(getString(R.string.add_friends));
							Basic_Util.getInstance().setDrawableView(getActivity(),mAq.id(R.id.add_friends_tv).getTextView(), R.drawable.icon_addfriends);
							
							Intent intent = new Intent();
							intent.putExtra("member_id", userbean.getMember_id());
							
							// The caller receives RESULT_OK with the deleted member's id.
							setResult(RESULT_OK,intent);
							
							// The finish goes through mHandler, so it runs after this callback
							// returns and the result set above goes out with it.
							mHandler.sendEmptyMessage(SUCCES_DELETE);
						} else {
							ShowServiceMessage.Show(getActivity(), object.getString("code"));
						}
					} catch (JSONException e) {
						// Only JSON errors reach here, so a failed parse shows the network-failure
						// toast.
						mHandler.sendEmptyMessage(FALSE_DELETE);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread. It finishes the activity after a delete, shows the failure toast,
	 * or paints the online badge.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCES_DELETE:
				// Example: a successful delete sends 100, this case finishes the screen, and the
				// caller gets the result set in delete().
				getActivity().finish();
				break;
			case FALSE_DELETE:
				Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
				break;
            case OR_NOT_ONLINE:
                    try{
                        // A missing "isOnline" key reads as 0 (offline). An exception keeps the
                        // previous value, which starts at 0.
                        isOnline = msg.getData().getInt("isOnline");
                    }catch (Exception e){

                    }
                onlineTv.setVisibility(View.VISIBLE);
                // 0 shows the grey offline badge; any other value shows the green online badge.
                if(isOnline == 0) {
                    onlineTv.setText("离线");
                    onlineTv.setBackgroundColor(getResources().getColor(R.color.gray_3_99));
                }
                else{
                    onlineTv.setText("在线");
                    onlineTv.setBackgroundColor(getResources().getColor(R.color.green_33cc66));
                }
                break;
			}
		}
	};

	/** 关注 */
	private void attentionCheck() {
		// The request names the member; the one address follows or unfollows him, and the local
		// aBean decides the direction shown. On success an existing follow is removed from the DB,
		// and otherwise a new AttentionBean is built from userbean and saved.
		ProgressDialogUtils.showProgress("提交中...", getActivity());
		// The parameter is the target's member id. The same endpoint handles both follow and
		// unfollow, and the request body never says which.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("to_member_id", userbean.getMember_id());
		String url = HttpAddress.MICRO_CHAT_ATTENTION;
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		httpHelperBean.isParse = true;
		
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				// The progress dialog is hidden first, so it also goes away for empty or failed
				// responses.
				ProgressDialogUtils.hideProgress();
				LogUtils.messageLog("attention_url", object_str + ",");
				if (object_str != null) {
					try {
						JSONObject object = null;
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							object = new JSONObject(object_str.substring(1));
						} 
						if (object.getInt("code") == 0) {
							try {
								// Example: the member is followed (aBean set). After success, the
								// label reads "follow", the row is deleted and aBean becomes null,
								// so the next tap follows again.
								if (aBean != null) {
									mAq.id(R.id.attention_tv).text(getString(R.string.attention));
									Basic_Util.getInstance().setDrawableView(getActivity(),mAq.id(R.id.attention_tv).getTextView(), R.drawable.icon_attation);

									IMDbHelper.deleteData(IMDbHelper.getDbUtils(), AttentionBean.class, aBean.getMember_id());
									aBean = null;
								} else {
									mAq.id(R.id.attention_tv).text(getString(R.string.attention_cancel));
									Basic_Util.getInstance().setDrawableView(getActivity(),mAq.id(R.id.attention_tv).getTextView(), R.drawable.icon_cancelattation);

									AttentionBean bean = new AttentionBean();
									bean.setMember_id(userbean.getMember_id());
									bean.setAvatar(userbean.getAvatar());
									bean.setMember_name(userbean.getMember_name());
									aBean = bean;
									IMDbHelper.saveData(IMDbHelper.getDbUtils(), bean);
								}
								// RESULT_OK without data tells the caller the follow state
								// changed.
								setResult(RESULT_OK);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A non-zero code is passed on as a string for the server message
							// lookup.
							ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	
	
	
	
	private DatePickerDialog mDatePickerDialog;
	/**
	 * The avatar address as last drawn, with the base address prefix added when it was relative.
	 * Both avatar click handlers open it in the gallery.
	 */
	private String avatarUrl;
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Temporary image file shared by the avatar steps. The camera writes the full photo here, the
	 * crop result is written back over it, and uploadImage sends it.
	 */
	private File mTmpFile;
	/**
	 * android.text.format.Time pattern giving a four-digit year, month and day, for example
	 * "1990-05-01".
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	/**
	 * Result from UpdateAccountActivity. It also equals requestCode 1, so it cannot overlap the
	 * image codes 2, 4 and 6 handled below.
	 */
	public static final int REQUEST_CODE_UPDATE_ACCOUNT = 1;
	/**
	 * Request codes for the system camera and cropper; onActivityResult handles CAMERA and CUTOUT.
	 */
	public static final int GALLEY = 10001;
	public static final int CAMERA = 10002;
	public static final int CUTOUT = 10003;
	public static final int UserInternetIcon = 1004;
	
	
	/**
	 * Birthday picker built on the first birthday tap and reused after that.
	 */
	PopYearMonthDayHelper mPopYearMonthDayHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every non-OK result (cancel or failure) drops to the else branch at the end, which
		// deletes any temporary image file.
		if (resultCode == RESULT_OK) {
			// requestCode 4 carries a picked image's Uri in data, which is sent to a 200x200 crop.
			if (requestCode == 4) {
				Uri uri = data.getData();
				SelectImageUtils.cutImage(PersonalInformationContactActivity.this, uri, 200, 200);
			} else if (requestCode == 2) {
				// requestCode 2 is the camera started by showCameraAction. The photo is already in
				// mTmpFile, so that file's Uri goes to the same 200x200 crop.
				SelectImageUtils.cutImage(PersonalInformationContactActivity.this, Uri.fromFile(mTmpFile), 200, 200);
			} else if (requestCode == 6) {
				if (data != null) {
					// requestCode 6 carries the cropped bitmap in the "data" extra. It is shown
					// right away and saved as JPEG at quality 90 before uploading.
					Bitmap photo = data.getExtras().getParcelable("data");
					mAq.id(R.id.person_info_unincon).image(photo);
					// mTmpFile is null when the image came from the gallery rather than the
					// camera, so a temporary file is created here.
					if (mTmpFile == null) {
						mTmpFile = FileUtils.createTmpFile(PersonalInformationContactActivity.this);
					}
					try {
						OutputStream stream = new FileOutputStream(mTmpFile);
						photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						stream.flush();
						stream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The upload starts even if writing the file failed, since the IO exceptions
					// above are only logged.
					uploadImage();
				}
			} else if (requestCode == REQUEST_CODE_UPDATE_ACCOUNT) {
				// After the account screen returns, the user is reloaded from preferences, so the
				// changes it saved show up, and the card is redrawn.
				userbean = Member_id_info.json2Obj(UserPreferenceUtil.getInstance().getUserInfo(PersonalInformationContactActivity.this));
				refreshView();
			}
			
			
			// This is a separate if chain. CAMERA reads the photo's file path from MediaStore when
			// a Uri is returned; otherwise it writes the "data" thumbnail as pic_cake.jpg in the
			// image folder.
			if (requestCode == CAMERA) {// 打开系统相机完成后回调
			   if (resultCode == Activity.RESULT_OK) {   
	                Uri selectedImage = data.getData();   
	                if(selectedImage!=null){
	                    String[] filePathColumn = {MediaStore.Images.Media.DATA};   

	                    // The DATA column of the returned Uri gives the file path; the first row
	                    // is read.
	                    Cursor cursor = getContentResolver().query(selectedImage,   
	                                    filePathColumn, null, null, null);   
	                    cursor.moveToFirst();   

	                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);   
	                    String picturePath = cursor.getString(columnIndex);
	                    
	                    File file = new File(picturePath);    
	                }else{
	                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");   
	                 
	                    File filedir=new File(ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake));
	                    File file=new File(filedir, "pic_cake.jpg");
	                    
	                    try {   
	                        file.createNewFile();
	                        FileOutputStream fout = new FileOutputStream(file); 
	                        
	                        bitmap.compress(Bitmap.CompressFormat.JPEG,90, fout);
	                        fout.flush();
	                        fout.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	               }
			} else if (requestCode == CUTOUT) {// 裁切完成后回调

				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {

						// CUTOUT saves the cropped bitmap as PNG. code_camera 0 names it
						// useravatar.jpg and also points GlobalVar.UserInfo.avatar at that path;
						// any other value names it userbg.jpg.
						Bitmap photo = data.getExtras().getParcelable("data");
						String picName = null;
						if (code_camera == 0) {// 头像
							picName = "useravatar.jpg";
							GlobalVar.UserInfo.avatar = ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake) + picName;			
						} else {// 背景
							picName = "userbg.jpg";
						}
						// createNewFile is a no-op when the file exists, so an earlier avatar or
						// background file is overwritten.
						File myCaptureFile = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.imagecake), picName);
						try {
							myCaptureFile.createNewFile();

							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
							// PNG is lossless, so the quality argument 90 has no effect here.
							photo.compress(Bitmap.CompressFormat.PNG, 90, bos);
							bos.flush();
							bos.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
			
		} else {
			// Removes the camera's temporary file when the user cancels, so later crops do not
			// pick up a stale file.
			if (mTmpFile != null && mTmpFile.exists()) {
				mTmpFile.delete();
			}
		}
	}

	
	/**
	 * Selects the target of a CUTOUT result: 0 writes the avatar file, any other value the
	 * background file.
	 */
	private int code_camera = 0;	
	
	@SuppressWarnings("deprecation")
	private void chooseImage() {
		// Gallery selection is handled by SelectImageUtils, which starts the picker from this
		// activity.
		SelectImageUtils.selectImageFromPhoto(this);
    }

	private void showCameraAction() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Checks that some app can handle ACTION_IMAGE_CAPTURE before starting it; when none can,
		// a toast is shown and no file is created.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			mTmpFile = FileUtils.createTmpFile(this);
			// EXTRA_OUTPUT makes the camera write the full photo into mTmpFile, so the result
			// Intent need not carry it.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, 2);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the avatar source list. External storage is required first, because both paths write
	 * image files; without it, nothing starts.
	 */
	AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!SDCardUtils.isExistExternalStore()) {
					Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT).show();
				return;
			}
			// 0 opens the camera and 1 opens the gallery, matching the order of the list built for
			// person_info_unincon.
			switch (position) {
			case 0: {
				showCameraAction();
				break;
			}
			case 1: {
				chooseImage();
				break;
			}
			default:
				break;
			}
		}
	};

	M_Dialog mDialog;

	/**
	 * Last online state received by mHandler, 0 meaning offline; it starts offline.
	 */
	private int isOnline = 0;

	private void showEditSexDialog() {
		// Preselection mirrors the stored code: "1" checks the first entry, "2" the second, and
		// anything else (including null) checks none (-1).
		int selectedPosition = -1;
		if (userbean.getSex() != null && userbean.getSex().equals("1")) {
			selectedPosition = 0;
		} else if (userbean.getSex() != null && userbean.getSex().equals("2")) {
			selectedPosition = 1;
		}
		ListDialogFragment.newInstance(new String[] { "女", "男" }, selectedPosition, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 (female) sends "1", and any other position sends "2", the reverse of
				// the preselection mapping above.
				if (position == 0) {
					updateUserInfo("sex", "1");
				} else {
					updateUserInfo("sex", "2");
				}
			}
		}).show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Each edit dialog is kept in a field, so its click handler can reach the dialog's content
	 * view and dismiss it.
	 */
	private ConfirmDialog mUpdateQQDialog;
	private ConfirmDialog mUpdateWeiboDialog;
	private ConfirmDialog mUpdateWeiXinDialog;

	private void showEditWeiXinDialog() {
		// The click handler reads mUpdateWeiXinDialog at click time; the field is assigned as soon
		// as newInstance returns, before the dialog is shown, so it is set when a button is
		// pressed.
		mUpdateWeiXinDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:
					EditText editText = (EditText) mUpdateWeiXinDialog.getContentView().findViewById(R.id.edit_content);
					String weixin = editText.getText().toString().trim();
					// After trimming, a blank entry shows a prompt and keeps the dialog open;
					// nothing is sent.
					if (weixin.length() == 0) {
						Toast.makeText(getActivity(), "请输入微信号", Toast.LENGTH_SHORT).show();
						return;
					}
					updateUserInfo("weixin", weixin);
					// The keyboard is closed and the dialog dismissed right after the request
					// starts; the result arrives later in updateUserInfo.
					InputMethodUtils.closeInputMethod(getActivity(), editText);
					mUpdateWeiXinDialog.dismiss();
					break;
				case R.id.btn_cancel:
					closeKeyboard();
					mUpdateWeiXinDialog.dismiss();
					break;
				}
			}

			private void closeKeyboard() {
				EditText editText = (EditText) mUpdateWeiXinDialog.getContentView().findViewById(R.id.edit_content);
				InputMethodUtils.closeInputMethod(getActivity(), editText);
			}
		}, new OnCreateViewListener() {

			@Override
			public void onCreateViewFinish(View contentView) {
				EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
				TextView txt = (TextView) contentView.findViewById(R.id.txt_primary);
				txt.setText("填写微信号");
				// The field is prefilled only with a real value; null, empty and "0" leave it
				// blank.
				if (userbean.getWeixin() != null && userbean.getWeixin().length() != 0 && !"0".equals(userbean.getWeixin()))
					editText.setText(userbean.getWeixin());
			}
		});
		mUpdateWeiXinDialog.show(getSupportFragmentManager(), "edit_weixin");
	}

	private void showEditWeiboDialog() {
		mUpdateWeiboDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:
					EditText editText = (EditText) mUpdateWeiboDialog.getContentView().findViewById(R.id.edit_content);
					String weibo = editText.getText().toString().trim();
					if (weibo.length() == 0) {
						Toast.makeText(getActivity(), "请输入微博地址", Toast.LENGTH_SHORT).show();
						return;
					}
					updateUserInfo("weibo", weibo);
					InputMethodUtils.closeInputMethod(getActivity(), editText);
					mUpdateWeiboDialog.dismiss();
					break;
				case R.id.btn_cancel:
					closeKeyboard();
					mUpdateWeiboDialog.dismiss();
					break;
				}
			}

			private void closeKeyboard() {
				EditText editText = (EditText) mUpdateWeiboDialog.getContentView().findViewById(R.id.edit_content);
				InputMethodUtils.closeInputMethod(getActivity(), editText);
			}
		}, new OnCreateViewListener() {

			@Override
			public void onCreateViewFinish(View contentView) {
				EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
				TextView txt = (TextView) contentView.findViewById(R.id.txt_primary);
				txt.setText("填写微博地址");
				if (userbean.getWeibo() != null && userbean.getWeibo().length() != 0 && !"0".equals(userbean.getWeibo()))
					editText.setText(userbean.getWeibo());
			}
		});
		mUpdateWeiboDialog.show(getSupportFragmentManager(), "edit_weibo");

	}

	private void showEditQQDialog() {
		// Same flow as the weixin and weibo dialogs, with an extra minimum-length check; its title
		// keeps the layout's default text.
		mUpdateQQDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:
					EditText editText = (EditText) mUpdateQQDialog.getContentView().findViewById(R.id.edit_content);
					String qq = editText.getText().toString().trim();
					if (qq.length() == 0) {
						Toast.makeText(getActivity(), "请输入qq号码", Toast.LENGTH_SHORT).show();
						return;
					}
					// After trimming, a QQ number must have at least 6 characters. For example,
					// "12345" is rejected with a toast and "123456" is sent.
					if (qq.length() < 6) {
						Toast.makeText(getActivity(), "请输入正确的qq号码", Toast.LENGTH_SHORT).show();
						return;
					}
					updateUserInfo("qq", qq);
					InputMethodUtils.closeInputMethod(getActivity(), editText);
					mUpdateQQDialog.dismiss();
					break;
				case R.id.btn_cancel:
					closeKeyboard();
					mUpdateQQDialog.dismiss();
					break;
				}
			}

			private void closeKeyboard() {
				EditText editText = (EditText) mUpdateQQDialog.getContentView().findViewById(R.id.edit_content);
				InputMethodUtils.closeInputMethod(getActivity(), editText);
			}
		}, new OnCreateViewListener() {

			@Override
			public void onCreateViewFinish(View contentView) {
				EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
				// null, empty and "0" count as no QQ number, the same test initWidget uses.
				if (userbean.getQq() != null && userbean.getQq().length() != 0 && !"0".equals(userbean.getQq()))
					editText.setText(userbean.getQq());
			}
		});
		mUpdateQQDialog.show(getSupportFragmentManager(), "edit_qq");
	}

	private void saveUserData() {
		// Writes the whole current userbean to preferences as Gson JSON. That is the same store
		// loadData and the account-update result read back.
		UserPreferenceUtil.getInstance().setUserInfo(getActivity(), new Gson().toJson(userbean));
		refreshView();
	}

	/**
	 * Redraws the card by running initWidget again in full, including a new online-status lookup
	 * and new friend and follow queries.
	 */
	void refreshView() {
		initWidget();

	}

	/**
	 * Posts one profile field with the session token and shows a progress dialog until the answer.
	 * Only after code 0 does the matching userbean field change, followed by save and redraw.
	 */
	void updateUserInfo(final String key, final String value) {
		ProgressDialogUtils.showProgress("修改中...", PersonalInformationContactActivity.this);
		HashMap<Object, String> params = new HashMap<Object, String>();
		params.put(key, value);
		// The token comes from the login helper; the key is the server field name, such as "sex",
		// "qq", "birthday", "weibo" or "weixin".
		params.put("token", Login_util.getInstance().getToken(PersonalInformationContactActivity.this));
		Log.i("zj", "key=" + key + " ,value=" + value);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PROFILE_UPDATE_DO;
		httpHelperBean.isParse = true;

		HttpHelpers.xutilsPostRequest(PersonalInformationContactActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				// A null result body counts as a failed connection; userbean stays as it was.
				if (responseInfo.result == null)
					Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				else {
					Log.i("zj", "result=" + responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// A non-zero code shows the server message, and the local data is left
						// unchanged.
						if (jsonObject.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						} else {
							// Only these five keys update userbean. A different key would still be
							// saved and redrawn, but with unchanged data. Example: key "qq" with
							// "123456" sets the QQ, saves, redraws, and shows "changed
							// successfully".
							if (key.equals("sex"))
								userbean.setSex(value);
							else if (key.equals("qq"))
								userbean.setQq(value);
							else if (key.equals("birthday"))
								userbean.setBirthday(value);
							else if (key.equals("weibo"))
								userbean.setWeibo(value);
							else if (key.equals("weixin"))
								userbean.setWeixin(value);
							saveUserData();
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed response is only logged; the progress dialog is already
						// hidden and userbean is unchanged.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Network errors hide the progress dialog and show the shared network-failure
				// message.
				ProgressDialogUtils.hideProgress();
				Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showDateTimePicker(View view, int year, int month, int monthDay) {
		// A DateListener wraps the given view, and the week starts on the day Utils reads from the
		// device settings.
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(PersonalInformationContactActivity.this));
		// The picker offers years 1985 to 2020, widened to include the year it opens on.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), "datepicker");
	}

	/**
	 * Receives the date picker's result, writes the birthday label, and posts the change.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {

		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			Time time = new Time();
			// Time.set takes day, month, year, with the month zero-based. For example, set(5, 0,
			// 1990) is 5 January 1990, which formats as "1990-01-05".
			time.set(day, month, year);
			String birthday = time.format(DATE_FORMAT);
			mAq.id(R.id.birthday_tv).text(birthday);

			updateUserInfo("birthday", birthday);
		}
	}

	/**
	 * Posts the avatar file in mTmpFile with the session token. On code 0, it stores the returned
	 * avatar address on userbean, saves it and redraws.
	 */
	void uploadImage() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// The File object itself is the parameter, so the image is read when the request is sent;
		// mTmpFile must not be null at that point.
		params.put("imageData", mTmpFile);
		params.put("token", Login_util.getInstance().getToken(PersonalInformationContactActivity.this));
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SETTING_AVATAR;
		httpHelperBean.isParse = true;
		
		HttpHelpers.xutilsPostRequest(PersonalInformationContactActivity.this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				if (responseInfo.result == null)
					Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
				else {
					Log.i("zj", "upload result = " + responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						} else {
							// On success, the new address is read from data.avatar; a missing key
							// ends in the JSON catch with the "avatar change failed" toast.
							JSONObject dataObject = jsonObject.getJSONObject("data");
							String avatar = dataObject.getString("avatar");
							// This test uses startsWith, while initWidget uses contains. Example:
							// "/upload/a.jpg" becomes the base address followed by
							// "/upload/a.jpg".
							if (!avatar.startsWith("http"))
								avatar = HttpAddress.GL_ADDRESS + avatar;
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
			public void onFailure(HttpException e, String s) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Shows every detail row and divider except the name row. It is the starting point both when
	 * every field is allowed and when per-field flags then hide some.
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
