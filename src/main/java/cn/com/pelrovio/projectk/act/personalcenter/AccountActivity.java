/*
 * Shows the account-and-security screen with phone, email and account name, plus rows that open
 * the phone, email, account and password change screens. The base FrameActivity's hooks are
 * overridden to supply the layout, title and back icon and to set up state. initVariable parses
 * the stored user JSON into mMember. initData fills the texts, and loadUserInfo refreshes
 * GlobalVar.UserInfo from the same stored JSON. Only the account update is started for a result; a
 * RESULT_OK return reloads mMember and the account text.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends FrameActivity {

    /**
     * Passed to UpdateAccountActivity and checked in onActivityResult; the other screens are
     * started without a result.
     */
    public static final int REQUEST_CODE_UPDATE_ACCOUNT = 1;

    @Bind(R.id.txt_phone)
    TextView mTxtPhone;

    @Bind(R.id.txt_email)
    TextView mTxtEmail;

    @Bind(R.id.txt_account)
    TextView mTxtAccount;

    @Bind(R.id.account_wrapper)
    View accountWrapper;

    private Member_id_info mMember;

    @OnClick({R.id.phone_wrapper, R.id.email_wrapper, R.id.account_wrapper, R.id.txt_password})
    public void onClick(View view) {
        // Dispatches on the view id because all four bound views share this one handler.
        switch (view.getId()) {
            case R.id.phone_wrapper:
                startActivity(new Intent(AccountActivity.this, ChangePhoneAcitivty.class));
                break;

            case R.id.email_wrapper:
                startActivity(new Intent(AccountActivity.this, ChangeEmailAcitivty.class));
                break;

            case R.id.account_wrapper:
                startActivityForResult(new Intent(AccountActivity.this, UpdateAccountActivity.class),
                        REQUEST_CODE_UPDATE_ACCOUNT);
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;

            case R.id.txt_password:
                startActivity(new Intent(AccountActivity.this, ChangePasswordStep1Activity.class));
                break;
        }
        // Runs after the switch for every click, so each launched screen slides in horizontally.
        ActivityTransitionUtils.slideHorizontalEnter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // These read GlobalVar.UserInfo as it stands before loadUserInfo refreshes it from
        // storage.
        mTxtPhone.setText(GlobalVar.UserInfo.mobile);
        mTxtEmail.setText(GlobalVar.UserInfo.email);
        loadUserInfo();
    }

    @Override
    protected void initView() {
        // Hides the account row only when the running application id equals this fixed string;
        // builds with any other id keep it.
        if (getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
            accountWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initVariable() {
        String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
        // loadUserInfo reads mMember, so it has to be set here before initData or onActivityResult
        // call it.
        mMember = Member_id_info.json2Obj(userJson);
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
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("帐号与安全");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit transition is applied after super so it replaces the default one for this
        // finishing screen.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled update or a result for another request leaves the
        // shown account unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_UPDATE_ACCOUNT) {
            String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
            mMember = Member_id_info.json2Obj(userJson);
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        try {
            // A parse failure jumps to the catch. That also skips the account text update, since
            // it follows in the same try.
            GlobalVar.UserInfo.insertData(new JSONObject(
                    UserPreferenceUtil.getInstance().getUserInfo(this)));
            mTxtAccount.setText(mMember.getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
