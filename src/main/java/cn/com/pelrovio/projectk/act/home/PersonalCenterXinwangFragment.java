/*
 * Shows the user's personal center (avatar, name, department and position, company group, cache
 * size) with rows that open settings screens, clear the cache or log out. onCreateView inflates
 * and binds the layout, onViewCreated registers the logout receiver and sets up the company row,
 * and onResume reloads stored user info into GlobalVar.UserInfo and refreshes the profile and
 * cache size on each return. All row clicks go through one onClick that switches on the view id.
 * onDestroyView unbinds the views and unregisters the receiver, undoing the view setup.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.invitation.CompanyGroupInfoActivity;
import cn.com.pelrovio.projectk.act.personalcenter.AccountActivity;
import cn.com.pelrovio.projectk.act.personalcenter.FeedbackActivity;
import cn.com.pelrovio.projectk.act.personalcenter.MessageSettingsActivity;
import cn.com.pelrovio.projectk.act.personalcenter.NoticeSettingActivity;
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

public class PersonalCenterXinwangFragment extends Fragment {
    @Bind(R.id.cache_wrapper)
    LinearLayout cache_wrapper;
    @Bind(R.id.txt_feedback)
    TextView txt_feedback;
    @Bind(R.id.btn_exit)
    Button btn_exit;
    @Bind(R.id.txt_member)
    TextView txt_member;
    @Bind(R.id.img_avatar)
    CircleImageView img_avatar;
    @Bind(R.id.txt_cache)
    TextView txt_cache;
    @Bind(R.id.curent_company_group_right)
    LinearLayout curent_company_group_right;//箭头
    @Bind(R.id.txt_level)
    TextView txt_level;
    @Bind(R.id.txt_about)
    TextView txt_about;
    @Bind(R.id.txt_position)
    TextView txt_position;
    @Bind(R.id.curent_company_group_linearlayout)
    LinearLayout curent_company_group_linearlayout;//业务控制的布局
    @Bind(R.id.curent_company_group_show)
    TextView curent_company_group_show;//不显示 业务控制的
    @Bind(R.id.curent_company_group_tv)
    TextView curent_company_group_tv;//显示
    @Bind(R.id.txt_account)
    TextView txt_account;
    @Bind(R.id.switch_push_wrapper)
    RelativeLayout switch_push_wrapper;
    @Bind(R.id.txt_score)
    TextView txt_score;
    @Bind(R.id.switch_push_quithour_wrapper)
    RelativeLayout switch_push_quithour_wrapper;

    private View mRootView;

    private UserPreferenceUtil mUserPreferenceUtil;
    private ConfirmDialog mCacheConfirmDialog;

    private LogoutReceiver logoutReceiver;

    /**
     * Handles the nine ids in the annotation; each case either starts another screen with a
     * horizontal slide or acts in place, and any other id falls through the switch doing nothing.
     */
    @OnClick({R.id.txt_about, R.id.txt_account, R.id.img_avatar, R.id.curent_company_group_linearlayout, R.id.switch_push_wrapper,
              R.id.txt_feedback, R.id.cache_wrapper, R.id.btn_exit,
              R.id.switch_push_quithour_wrapper})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.txt_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.txt_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.img_avatar:
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtra("is_me", true);
                startActivity(intent);
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.curent_company_group_linearlayout://公司业务控制
                // The admin check is repeated although initVariable already disables the row for
                // non-admins; only is_admin equal to 1 opens the company group screen, any other
                // value makes the click do nothing.
                if(GlobalVar.UserInfo.is_admin == 1) {
                    intent = new Intent(getActivity(), CompanyGroupInfoActivity.class);
                    // Started for a result with request code 0 and, unlike the other screens,
                    // without the slide transition.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.switch_push_wrapper:
                startActivity(new Intent(getActivity(), MessageSettingsActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.switch_push_quithour_wrapper:
                startActivity(new Intent(getActivity(), NoticeSettingActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.cache_wrapper:
                // A new dialog is built on each click and kept in mCacheConfirmDialog so the
                // listener can dismiss it; the listener reacts only to btn_confirm, so other views
                // in the dialog layout do nothing here.
                mCacheConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_del_cache, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == R.id.btn_confirm) {
                            FileUtils.deleteCache(getActivity());
                            mCacheConfirmDialog.dismiss();
                            // Re-reads the size after deletion so txt_cache shows the new total.
                            setCacheSize();
                        }
                    }
                });
                mCacheConfirmDialog.show(getChildFragmentManager(), "cache");
                break;
            case R.id.txt_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
                break;
            case R.id.btn_exit:
                ProgressDialogUtils.showProgress("退出中", false, getActivity());
                logout();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.personal_center_xinwang_layout, container, false);
        // Fills every @Bind field and attaches the click listeners; no field may be read before
        // this call, which is why initVariable runs later in onViewCreated.
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariable();
    }

    protected void initVariable() {
        mUserPreferenceUtil = UserPreferenceUtil.getInstance();

        // The null check stops a second registration; onDestroyView unregisters and clears the
        // field, so each new view registers again exactly once.
        if(logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver();
            getActivity().registerReceiver(logoutReceiver, new IntentFilter("yunsdk_logout"));
        }

        // An empty company name hides the arrow next to the company group row; any other name
        // shows it.
        if(GlobalVar.UserInfo.company_name.equals("")) {
            curent_company_group_right.setVisibility(View.GONE);
        } else {
            curent_company_group_right.setVisibility(View.VISIBLE);
        }

        //当前公司组名称
        curent_company_group_tv.setText(GlobalVar.UserInfo.company_name);
        if (GlobalVar.UserInfo.is_admin == 1) {//仅管理员可点击
            curent_company_group_linearlayout.setEnabled(true);
        } else {
            curent_company_group_linearlayout.setEnabled(false);
        }
    }

    private void initData() {

    }

    private void setUserData() {
        try {
            // User info is re-parsed from preferences on every resume; if the stored text is not
            // valid JSON, the exception is printed and insertData is not called.
            GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(getActivity())));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        //人物头像
        if(GlobalVar.UserInfo.avatar.contains("http")) {
            BaseApplication.getImageLoader().displayImage(GlobalVar.UserInfo.avatar, img_avatar,
                    BaseApplication.getImageOptions(R.drawable.user_default_avator));

        } else {
            BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+GlobalVar.UserInfo.avatar,
                    img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        }
        //用户名
        txt_member.setText(GlobalVar.UserInfo.member_name);

        //部门职位
        String departPosition = "";
        boolean departFlg = false;
        boolean positionFlg = false;
        /*勿动*/
        if(GlobalVar.UserInfo.department_name != null && !GlobalVar.UserInfo.department_name.equals("")){
            departFlg = true;
        }
        if(GlobalVar.UserInfo.position_name != null && !GlobalVar.UserInfo.position_name.equals("")){
            positionFlg = true;
        }
        // Both present gives department(position), e.g. Sales and Manager give Sales(Manager); a
        // null or empty value counts as absent.
        if(positionFlg && departFlg){//都存在
            departPosition = GlobalVar.UserInfo.department_name + "(" + GlobalVar.UserInfo.position_name+")";
        }else{//只存在一个或都不存在
            // In this branch at most one flag is true, so only one of the two assignments can run;
            // with neither, departPosition stays empty and the line is hidden below.
            if (departFlg)
                departPosition = GlobalVar.UserInfo.department_name;
            if(positionFlg)
                departPosition = GlobalVar.UserInfo.position_name;
        }
        if("".equals(departPosition)){
            txt_position.setVisibility(View.GONE);
        }else{
            txt_position.setVisibility(View.VISIBLE);
            //显示
            txt_position.setText(departPosition);
        }

    }

    private void setCacheSize() {
        try {
            // Any failure while measuring the cache is printed and leaves the previous text in
            // txt_cache.
            txt_cache.setText(FileUtils.getTotalCacheSize(getActivity()));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Only the IM helper is called here; LogoutUtils.logout is run by LogoutReceiver in
        // response to a yunsdk_logout broadcast, not from this method.
        ImHelpers.loginOut();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume rather than once means changes made in the screens this fragment
        // opens show up on return.
        setUserData();
        setCacheSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        if(logoutReceiver != null) {
            // The receiver was registered on the activity, so it is unregistered on the same
            // activity, and the field is cleared so initVariable registers a fresh one for the
            // next view.
            getActivity().unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    /**
     * An inner class so onReceive can reach getActivity() of the enclosing fragment and hand the
     * logout to LogoutUtils with that activity.
     */
    class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("yunsdk_logout")) {
                LogoutUtils.logout(getActivity());
            }
        }
    }
}
