/*
 * Shows the signed-in user's profile and a set of menu rows that open other screens. onCreateView
 * inflates and binds the layout, then sets admin-dependent rows in initVariable before initData
 * applies build-specific visibility, so initData wins where both touch a row. onResume reloads
 * user info from preferences into the shared GlobalVar.UserInfo and fills the name, position and
 * avatar each time the fragment returns to the foreground. onClick sends each row to its target
 * activity, and onDestroyView releases the bound views.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.ContactMyFriendsActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactsActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactsDepartmentListActivity;
import cn.com.pelrovio.projectk.act.gallery.GridGalleryActivity;
import cn.com.pelrovio.projectk.act.group.GroupActivity;
import cn.com.pelrovio.projectk.act.home.myfile.MyFileActivity;
import cn.com.pelrovio.projectk.act.invitation.CompanyGroupInfoActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEmployeeListActivity;
import cn.com.pelrovio.projectk.act.invitation.MyIntegralRanked;
import cn.com.pelrovio.projectk.act.personalcenter.SettingsActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends Fragment {
	@Bind(R.id.img_avatar)
	CircleImageView imgAvatar;
	@Bind(R.id.txt_member)
	TextView txtMember;
	@Bind(R.id.txt_position)
	TextView txtPosition;
	@Bind(R.id.photos)
	View photos;
	@Bind(R.id.files)
	View files;
	@Bind(R.id.settings)
	View settings;

	@Bind(R.id.curent_company_group_linearlayout)
	LinearLayout curent_company_group_linearlayout;
	@Bind(R.id.employees_apply_for_linearlayout)
	LinearLayout employees_apply_for_linearlayout;

	@Bind(R.id.circle_red)
	View circle_red;

	@Bind(R.id.invite_colleagues_linearlayout)
	LinearLayout invite_colleagues_linearlayout;
	@Bind(R.id.integral_ranking_linearlayout)
	LinearLayout integral_ranking_linearlayout;// 积分排名所在布局
	@Bind(R.id.integral_ranking_line_view)
	View integral_ranking_line_view;// 积分排名Item下面的分割条

	@Bind(R.id.curent_company_group_tv)
	TextView curent_company_group_tv;

	@Bind(R.id.invite_colleagues_bottom_line)
	View invite_colleagues_bottom_line;// 讨论组 管理员权限时

	@Bind(R.id.group_crm)
	View mGroupCrm;

	@Bind(R.id.group_crm_divider)
	View mGroupCrmDivider;
	
	@Bind(R.id.contacts)
	View contacts;
	
	@Bind(R.id.company_contacts_linearlayout)
	View company_contacts_linearlayout;
	
	@Bind(R.id.external_contacts_linearlayout)
	View external_contacts_linearlayout;
	
	@Bind(R.id.mydepart_contacts_linearlayout)
	View mydepart_contacts_linearlayout;
	
	@Bind(R.id.contact_crm_layout)
	View contact_crm_layout;
	
	@Bind(R.id.phone_file_layout)
	View phone_file_layout;
	
	/**
	 * One handler for all twelve clickable rows; ids in this list must match the listeners set in
	 * bind, and any other id falls through to default.
	 */
	@OnClick({ R.id.img_avatar, R.id.external_contacts_linearlayout,R.id.invite_colleagues_linearlayout, R.id.integral_ranking_linearlayout, R.id.curent_company_group_linearlayout, R.id.contacts, R.id.company_contacts_linearlayout,
		R.id.photos, R.id.files, R.id.settings, R.id.employees_apply_for_linearlayout, R.id.mydepart_contacts_linearlayout })
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.external_contacts_linearlayout://外部联系人
			intent = new Intent(getActivity(), ContactMyFriendsActivity.class);
			intent.putExtra("friends_type", 2);
			// Every row launched for a result uses request code 0, so the request code alone
			// cannot tell which row a returned result came from.
			startActivityForResult(intent, 0);
			break;
		case R.id.mydepart_contacts_linearlayout:
			intent = new Intent(getActivity(), GroupActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.company_contacts_linearlayout:
			intent = new Intent(getActivity(), ContactsDepartmentListActivity.class);
			intent.putExtra("companys_type", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.contacts:// 通讯录
			intent = new Intent(getActivity(), ContactsActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.img_avatar:
			intent = new Intent(getActivity(), PersonalInfoActivity.class);
			intent.putExtra("is_me", true);
			startActivity(intent);
			// The slide transition helper is called right after startActivity so it applies to
			// this launch; the avatar and settings rows are the only ones that use it.
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;
		case R.id.settings:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;
		case R.id.photos:
			checkMyImages();
			break;
		case R.id.files:
			startActivity(new Intent(getActivity(), MyFileActivity.class));
			break;
		case R.id.curent_company_group_linearlayout:
			// Only admins (is_admin == 1) get through; this repeats the gate in initVariable,
			// which also disables the row for everyone else.
			if (GlobalVar.UserInfo.is_admin == 1) {
				intent = new Intent(getActivity(), CompanyGroupInfoActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.employees_apply_for_linearlayout:// 讨论组 管理员权限 员工申请
			intent = new Intent(getActivity(), InvitationEmployeeListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.invite_colleagues_linearlayout:// 邀请同事
			intent = new Intent(getActivity(), InvitationActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.integral_ranking_linearlayout:// 积分排名
			intent = new Intent(getActivity(), MyIntegralRanked.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the gallery's image list from image messages stored in the local database, using each
	 * message's local path when it is non-empty and its original image URL otherwise. A null or
	 * empty result still opens the gallery with an empty list. A DbException is printed and the
	 * gallery is not opened.
	 */
	void checkMyImages() {
		try {
			List<ImMessage> imageImMessages = IMDbHelper.loadAllImageImMessage();
			ArrayList<String> images = new ArrayList<String>();
			if (imageImMessages == null || imageImMessages.size() == 0) {
			} else {
				for (int i = 0; i < imageImMessages.size(); i++) {
					ImMessage imMessage = imageImMessages.get(i);
					if (imMessage.getLocalPath() == null || imMessage.getLocalPath().length() == 0) {
						images.add(imMessage.getOriginImgUrl());
					} else {
						images.add(imMessage.getLocalPath());
					}
				}
			}
			Intent intent = new Intent(getActivity(), GridGalleryActivity.class);
			intent.putStringArrayListExtra("images", images);
			intent.putExtra("title", "我的相册");
			startActivity(intent);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initListener() {

	}

	/**
	 * The package matching the first check keeps the layout's defaults. Every other build takes
	 * the first branch whose condition holds, and a build matching none is left as initVariable
	 * set it.
	 */
	private void initData() {
		if (!(getActivity().getPackageName().equals("cn.com.xinwang.projectk.act"))) {
			// With isXinFlag set, the invitation, ranking, employee-application, CRM contact and
			// phone-file rows and their dividers are all hidden, whatever the user's admin status.
			if (HttpAddress.isXinFlag) {
				// 屏蔽
				invite_colleagues_linearlayout.setVisibility(View.GONE);
				integral_ranking_line_view.setVisibility(View.GONE);
				employees_apply_for_linearlayout.setVisibility(View.GONE);
				invite_colleagues_bottom_line.setVisibility(View.GONE);
				integral_ranking_linearlayout.setVisibility(View.GONE);

				contact_crm_layout.setVisibility(View.GONE);
				phone_file_layout.setVisibility(View.GONE);
				mGroupCrmDivider.setVisibility(View.GONE);

			} else if (HttpAddress.CRM_STYLE_TYPE == 2 || HttpAddress.CRM_STYLE_TYPE == 0 || getActivity().getPackageName().equals("cn.pelrovio.hzys.act") 
					|| getActivity().getPackageName().equals("cn.com.std.projectk.act") || getActivity().getPackageName().equals("cn.com.xinxiang863.projectk.act") || getActivity().getPackageName().equals("cn.com.rongxin.projectk.act")) {
				// 展示
				invite_colleagues_linearlayout.setVisibility(View.VISIBLE);
				// This branch applies when CRM_STYLE_TYPE is 0 or 2 or the package is in the
				// listed set. It forces the invite row and ranking divider visible and hides the
				// CRM contact, phone-file and CRM divider rows.
				integral_ranking_line_view.setVisibility(View.VISIBLE);
				contact_crm_layout.setVisibility(View.GONE);
				phone_file_layout.setVisibility(View.GONE);
				mGroupCrmDivider.setVisibility(View.GONE);
			} else if (getActivity().getPackageName().equals("cn.pelrovio.gouuse.unisound") || getActivity().getPackageName().equals("cn.pelrovio.aiwei.act") || getActivity().getPackageName().equals("cn.com.tangdi.projectk.act") || getActivity().getPackageName().equals("cn.com.rongxin.tianjingaocun.projectk.act")) {
				// 屏蔽
				invite_colleagues_linearlayout.setVisibility(View.GONE);
				// Reached only for the listed packages when CRM_STYLE_TYPE is neither 0 nor 2; the
				// invitation and employee-application rows are hidden even for admins, overriding
				// initVariable.
				invite_colleagues_bottom_line.setVisibility(View.GONE);
				integral_ranking_line_view.setVisibility(View.GONE);
				employees_apply_for_linearlayout.setVisibility(View.GONE);
				invite_colleagues_bottom_line.setVisibility(View.GONE);
				// Since 0 and 2 were ruled out above, the CRM rows stay visible here only when
				// CRM_STYLE_TYPE is 1; any other value hides them.
				if (HttpAddress.CRM_STYLE_TYPE != 1) {
					contact_crm_layout.setVisibility(View.GONE);
					phone_file_layout.setVisibility(View.GONE);
					mGroupCrmDivider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Refills GlobalVar.UserInfo from the JSON string kept in user preferences; on a parse error
	 * the previous values stay in place and the views are filled from them.
	 */
	private void setUserData() {
		try {
			GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(getActivity())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An avatar containing "http" is used as a full URL; anything else is prefixed with
		// HttpAddress.GL_ADDRESS, so "/img/a.png" becomes GL_ADDRESS + "/img/a.png". A default
		// avatar drawable is passed in the display options.
		if (GlobalVar.UserInfo.avatar.contains("http")) {
			BaseApplication.getImageLoader().displayImage(GlobalVar.UserInfo.avatar, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		} else {
			BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + GlobalVar.UserInfo.avatar, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		}
		txtMember.setText(GlobalVar.UserInfo.member_name);
		// When both are non-empty they combine as department(position), so "Sales" and "Manager"
		// give "Sales(Manager)"; when only one is set, that one is shown alone.
		boolean positionFlg = false, departFlg = false;
		String departPosition = "";
		if (GlobalVar.UserInfo.department_name != null && !GlobalVar.UserInfo.department_name.equals("")) {
			departFlg = true;
		}
		if (GlobalVar.UserInfo.position_name != null && !GlobalVar.UserInfo.position_name.equals("")) {
			positionFlg = true;
		}
		if (positionFlg && departFlg) {
			departPosition = GlobalVar.UserInfo.department_name + "(" + GlobalVar.UserInfo.position_name + ")";
		} else {
			if (departFlg) {
				departPosition = GlobalVar.UserInfo.department_name;
			}
			if (positionFlg) {
				departPosition = GlobalVar.UserInfo.position_name;
			}
		}
		// With neither set the line is hidden rather than shown empty; a later resume makes it
		// visible again once either value is present.
		if ("".equals(departPosition)) {
			txtPosition.setVisibility(View.GONE);

		} else {
			txtPosition.setVisibility(View.VISIBLE);
			txtPosition.setText(departPosition);
		}

	}

	/**
	 * Sets the company name and the admin-only rows. Non-admins get the company row disabled and
	 * the employee-application row and its line hidden. It runs before initData, which may hide
	 * these rows again.
	 */
	private void initVariable() {
		curent_company_group_tv.setText(GlobalVar.UserInfo.company_name);
		if (GlobalVar.UserInfo.is_admin == 1) {
			curent_company_group_linearlayout.setEnabled(true);
			employees_apply_for_linearlayout.setVisibility(View.VISIBLE);
			invite_colleagues_bottom_line.setVisibility(View.VISIBLE);

		} else {
			curent_company_group_linearlayout.setEnabled(false);
			employees_apply_for_linearlayout.setVisibility(View.GONE);
			invite_colleagues_bottom_line.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.personal_center_layout, container, false);
		// Binding must come before initVariable and initData, since both dereference the bound
		// fields.
		ButterKnife.bind(this, view);
		initVariable();
		initData();
		initListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the view fields, so no code may touch them between this call and the
		// next onCreateView.
		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreateView means user info that was saved to
		// preferences elsewhere appears whenever this fragment returns to the foreground.
		setUserData();
	}

}
