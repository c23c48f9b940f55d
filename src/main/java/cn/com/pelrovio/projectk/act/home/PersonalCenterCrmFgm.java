/*
 * Shows the signed-in user's profile card with contact, settings, cache and logout entries, and
 * opens the matching screen when one is tapped. onCreateView inflates the layout and binds the
 * view fields. initVariable and initData then set the company name and choose which rows are
 * visible, based on the admin flag, the package name and HttpAddress switches. Each time the
 * fragment resumes, setUserData reloads the stored user JSON into GlobalVar.UserInfo and redraws
 * the avatar, name and department/position line. All bound clicks go through onClick, which
 * switches on the view id. initVariable and initData run at view creation and read whatever
 * UserInfo held then, before the refresh in onResume.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.contactHome.ContactsActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactsDepartmentListActivity;
import cn.com.pelrovio.projectk.act.group.GroupActivity;
import cn.com.pelrovio.projectk.act.invitation.CompanyGroupInfoActivity;
import cn.com.pelrovio.projectk.act.personalcenter.AccountActivity;
import cn.com.pelrovio.projectk.act.personalcenter.FeedbackActivity;
import cn.com.pelrovio.projectk.act.personalcenter.MessageSettingsActivity;
import cn.com.pelrovio.projectk.act.personalcenter.NoticeSettingActivity;
import cn.com.pelrovio.projectk.act.personalcenter.SettingsActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterCrmFgm extends Fragment {

    private LogoutReceiver logoutReceiver;


    /**
     * The bound fields are package-private so that the ViewBinder in this package can assign them.
     * They are null before onCreateView and again after onDestroyView.
     */
    @Bind(R.id.img_avatar)
    CircleImageView imgAvatar;
    @Bind(R.id.txt_member)
    TextView txtMember;
    @Bind(R.id.txt_position)
    TextView txtPosition;
    @Bind(R.id.curent_company_group_show)
    TextView curentCompanyGroupShow;
    @Bind(R.id.curent_company_group_tv)
    TextView curentCompanyGroupTv;
    @Bind(R.id.curent_company_group_right)
    LinearLayout curentCompanyGroupRight;
    @Bind(R.id.curent_company_group_linearlayout)
    LinearLayout curentCompanyGroupLinearlayout;
    /**
     * This arrow next to the company row is shown only when initData sees an admin.
     */
    @Bind(R.id.curent_company_group_right_img)
    ImageView curent_company_group_right_img;
    // == 联系人 ==
    @Bind(R.id.contacts)
    LinearLayout contacts;
    @Bind(R.id.contacts_mydepartment_circle_tv)
    ImageView contactsMydepartmentCircleTv;
    @Bind(R.id.company_contacts_tv)
    TextView companyContactsTv;
    @Bind(R.id.company_contacts_linearlayout)
    LinearLayout companyContactsLinearlayout;
    @Bind(R.id.mydepart_contacts_circle_tv)
    ImageView mydepartContactsCircleTv;
    @Bind(R.id.mydepart_contacts_tv)
    TextView mydepartContactsTv;
    @Bind(R.id.mydepart_contacts_linearlayout)
    LinearLayout mydepartContactsLinearlayout;
    @Bind(R.id.contact_crm_layout)
    LinearLayout contact_crm_layout;
    /**
     * initData shows or hides this divider together with contact_crm_layout.
     */
    @Bind(R.id.group_crm_divider)
    LinearLayout group_crm_divider;

    @Bind(R.id.settings)
    LinearLayout settings;
    @Bind(R.id.txt_account)
    TextView txtAccount;

    @Bind(R.id.switch_push_wrapper)
    RelativeLayout switchPushWrapper;
    @Bind(R.id.switch_push_quithour_wrapper)
    RelativeLayout switchPushQuithourWrapper;

    @Bind(R.id.txt_cache)
    TextView txtCache;
    @Bind(R.id.cache_wrapper)
    RelativeLayout cacheWrapper;

    @Bind(R.id.txt_feedback)
    TextView txtFeedback;
    @Bind(R.id.txt_about)
    TextView txtAbout;
    @Bind(R.id.btn_exit)
    Button btnExit;
    /**
     * initData shows this layout whenever it hides the CRM contacts section and the settings row,
     * and hides it in the opposite case.
     */
    @Bind(R.id.setting_layout)
    LinearLayout settingLayout;

    /**
     * Kept in a field so that the dialog's own click listener can dismiss it. A new dialog
     * replaces it on every tap of the cache row.
     */
    private ConfirmDialog mCacheConfirmDialog;


    /**
     * Only is_admin equal to 1 counts as admin; any other value, such as 0 or 2, disables the
     * company row and hides its arrow. A disabled row delivers no click, so non-admins cannot open
     * the company screen from it.
     */
    private void initData() {

        curentCompanyGroupTv.setText(GlobalVar.UserInfo.company_name);
        if (GlobalVar.UserInfo.is_admin == 1) {
            curentCompanyGroupLinearlayout.setEnabled(true);
            curent_company_group_right_img.setVisibility(View.VISIBLE);
        } else {
            curentCompanyGroupLinearlayout.setEnabled(false);
            curent_company_group_right_img.setVisibility(View.GONE);
        }

        // For this one package name the method returns before the visibility rules below. The four
        // sections then keep the visibility set in the layout XML.
        if(getActivity().getPackageName().equals("cn.com.xinwang.projectk.act")){
            return;
        }

        // When isXinFlag is true, the CRM_STYLE_TYPE and package checks are never reached. Both
        // branches produce the same layout: the CRM contacts section, its divider and the settings
        // row are hidden, and settingLayout is shown.
        if (HttpAddress.isXinFlag) {
            contact_crm_layout.setVisibility(View.GONE);
            group_crm_divider.setVisibility(View.GONE);
            settings.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
        } else if (HttpAddress.CRM_STYLE_TYPE == 2 ||
                HttpAddress.CRM_STYLE_TYPE == 0 ||
                getActivity().getPackageName().equals("cn.pelrovio.hzys.act") ||
                getActivity().getPackageName().equals("cn.com.std.projectk.act") ||
                getActivity().getPackageName().equals("cn.com.xinxiang863.projectk.act") ||
                getActivity().getPackageName().equals("cn.com.rongxin.projectk.act")) {
            contact_crm_layout.setVisibility(View.GONE);
            group_crm_divider.setVisibility(View.GONE);
            settings.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
        } else {
            // Reached only when isXinFlag is false, CRM_STYLE_TYPE is neither 0 nor 2, and the
            // package is none of the four listed. For example, CRM_STYLE_TYPE 1 in an unlisted
            // package shows the CRM section and the settings row and hides settingLayout.
            contact_crm_layout.setVisibility(View.VISIBLE);
            group_crm_divider.setVisibility(View.VISIBLE);
            settings.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every onResume, so profile edits made in screens opened from here appear when the
     * user comes back.
     */
    private void setUserData() {
        try {
            // If the stored string is not valid JSON, the exception is only printed and insertData
            // is not called. The rest of the method then draws the values UserInfo already held.
            GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(getActivity())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The check looks for "http" anywhere in the string, not only as a prefix. A relative
        // value such as "/img/a.png" becomes GL_ADDRESS + "/img/a.png". Both paths fall back to
        // the default avatar drawable through the image options.
        if(GlobalVar.UserInfo.avatar.contains("http"))
        {
            BaseApplication.getImageLoader().displayImage(GlobalVar.UserInfo.avatar,
                    imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        }else
        {
            BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+GlobalVar.UserInfo.avatar,
                    imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

        }
        txtMember.setText(GlobalVar.UserInfo.member_name);

        // An empty string serves as the "nothing to show" marker tested below.
        String departPosition = "";

        boolean departFlg = false;
        boolean positionFlg = false;

        if (GlobalVar.UserInfo.department_name != null && !GlobalVar.UserInfo.department_name.equals(""))
            departFlg = true;

        if (GlobalVar.UserInfo.position_name != null && !GlobalVar.UserInfo.position_name.equals(""))
            positionFlg = true;

        // With department "Sales" and position "Manager", the text is "Sales(Manager)". If only
        // one is non-empty, only one of the two ifs below assigns, so the text is that value
        // alone.
        if (positionFlg && departFlg) {
            departPosition = GlobalVar.UserInfo.department_name + "(" + GlobalVar.UserInfo.position_name + ")";
        } else {
            if (departFlg)
                departPosition = GlobalVar.UserInfo.department_name;

            if (positionFlg)
                departPosition = GlobalVar.UserInfo.position_name;

        }

        // When neither value is present, the label is set to GONE rather than left with an empty
        // string.
        if ("".equals(departPosition)) {
            txtPosition.setVisibility(View.GONE);
        } else {
            txtPosition.setVisibility(View.VISIBLE);
            txtPosition.setText(departPosition);
        }
    }

    /**
     * Enables or disables the company name TextView, whereas initData does the same for the
     * surrounding row. Both methods write the same company name.
     */
    private void initVariable() {
        curentCompanyGroupTv.setText(GlobalVar.UserInfo.company_name);
        if (GlobalVar.UserInfo.is_admin == 1) {
            curentCompanyGroupTv.setEnabled(true);
        } else {
            curentCompanyGroupTv.setEnabled(false);
        }
    }

    /**
     * The layout is inflated without attaching it to container, because the fragment manager
     * attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_center_crm_layout, container, false);

        // Must run before initVariable and initData, because both dereference bound fields that
        // are null until bind assigns them.
        ButterKnife.bind(this, view);
        initVariable();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed, so the fragment holds no views
        // while it has no view of its own.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserData();
    }

    /**
     * This id list must match the listeners the ViewBinder attaches. A view not listed here never
     * reaches this method.
     */
    @OnClick({R.id.txt_about, R.id.txt_account, R.id.img_avatar, R.id.curent_company_group_linearlayout, R.id.contacts,R.id.company_contacts_linearlayout,
            R.id.mydepart_contacts_linearlayout, R.id.settings, R.id.switch_push_wrapper,
            R.id.switch_push_quithour_wrapper, R.id.cache_wrapper, R.id.txt_feedback, R.id.btn_exit,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.txt_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());


                break;
            // The boolean extra is_me is set to true for PersonalInfoActivity.
            case R.id.img_avatar:
                Intent intent3 = new Intent(getActivity(),
                        PersonalInfoActivity.class);
                intent3.putExtra("is_me", true);

                startActivity(intent3);
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.curent_company_group_linearlayout:
                // A second guard besides the disabled row: non-admins are rejected here even if a
                // click arrives.
                if (GlobalVar.UserInfo.is_admin == 1) {
                    Intent intent1 = new Intent(getActivity(), CompanyGroupInfoActivity.class);
                    startActivityForResult(intent1, 0);
                }
                break;
            case R.id.contacts:
                Intent intent = new Intent(getActivity(),
                        ContactsActivity.class);
                // The four contact and company entries use startActivityForResult with request
                // code 0 and play no slide transition. The other entries use startActivity
                // followed by slideHorizontalEnter.
                startActivityForResult(intent, 0);
                break;

            case R.id.company_contacts_linearlayout:
                Intent intent1 = new Intent(getActivity(),
                        ContactsDepartmentListActivity.class);
                // Passes companys_type as the int extra 1.
                intent1.putExtra("companys_type", 1);
                startActivityForResult(intent1, 0);
                break;

            case R.id.mydepart_contacts_linearlayout:
                Intent intent2 = new Intent(getActivity(), GroupActivity.class);
                startActivityForResult(intent2, 0);
                break;
            case R.id.settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.switch_push_wrapper:
                startActivity(new Intent(getActivity(), MessageSettingsActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.switch_push_quithour_wrapper:
                startActivity(new Intent(getActivity(), NoticeSettingActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            // The dialog uses the cache-delete layout. Its listener acts only when the clicked
            // view's id is btn_confirm.
            case R.id.cache_wrapper:
                mCacheConfirmDialog = ConfirmDialog.newInstance(
                        R.layout.confirm_dialog_del_cache,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btn_confirm) {
                                    FileUtils
                                            .deleteCache(PersonalCenterCrmFgm.this.getActivity());
                                    mCacheConfirmDialog.dismiss();
                                    // Reads the size again after deleting, so txtCache shows what
                                    // is left.
                                    setCacheSize();
                                }
                            }
                        });
                mCacheConfirmDialog.show(getActivity().getSupportFragmentManager(),
                        "cache");
                break;
            case R.id.txt_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            // Shows a progress dialog, then asks the app-wide IM helper to log out. In this branch
            // it also plays the slide transition.
            case R.id.btn_exit:
                ProgressDialogUtils.showProgress("退出中", false, getActivity());
                ImHelpers.getInstance(BaseApplication.getInstance()).loginOut();

                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Any exception while measuring the cache is printed, and txtCache keeps its previous text.
     */
    private void setCacheSize() {
        try {
            txtCache.setText(FileUtils.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==================注销广播=================
    class LogoutReceiver extends BroadcastReceiver {

        /**
         * Reacts only to the exact action "yunsdk_logout" and ignores all others. As a non-static
         * inner class, it uses the enclosing fragment's getActivity for LogoutUtils.logout.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yunsdk_logout")) {
                LogoutUtils.logout(getActivity());
            }
        }
    }

}
