/*
 * Shows the user's current mobile number and avatar, and starts a phone change only after the
 * login password is confirmed. Tapping the button opens a ConfirmDialog with a text field. Confirm
 * reads and trims the typed text, hides the keyboard, rejects empty input, then passes the text to
 * Login_util.checkPassword. The success runnable closes the dialog and slides to
 * ChangePhoneStep1Acitivty. The field mConfirmDialog is shared by the click handler,
 * getEditContent and both callbacks, so it has to be set before any of them run.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

public class ChangePhoneAcitivty extends FrameActivity {


    @Bind(R.id.img_avatar)
    CircleImageView mImgAvatar;
    @Bind(R.id.txt_phone)
    TextView mTxtPhone;

    /**
     * This is reassigned on every button tap. getEditContent, closeKeyboard and the success
     * runnable all read it, so they assume the dialog already exists.
     */
    ConfirmDialog mConfirmDialog;

    /**
     * Finds edit_content inside the dialog's content view and hides the keyboard before reading.
     * It returns the trimmed text, so input made only of spaces comes back as an empty string.
     */
    public String getEditContent() {
        EditText editText = (EditText) mConfirmDialog.getContentView()
                .findViewById(R.id.edit_content);
        InputMethodUtils.closeInputMethod(this, editText);
        return editText.getText().toString().trim();
    }

    @OnClick(R.id.button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Each tap builds a fresh dialog and drops the old reference. The listener below
                // handles both dialog buttons by view id.
                mConfirmDialog = ConfirmDialog.newInstance(
                        R.layout.dialog_edit_change_phone,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        // Confirm leaves the dialog open; it is dismissed only
                                        // from the password-check success runnable.
                                        launchStep1();
                                        break;
                                    case R.id.btn_cancel:
                                        // The keyboard is hidden before dismissing so it does not
                                        // stay up over the activity.
                                        closeKeyboard();
                                        mConfirmDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            private void closeKeyboard() {
                                EditText editText = (EditText) mConfirmDialog.getContentView()
                                        .findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(ChangePhoneAcitivty.this, editText);
                            }
                        }

                );
                mConfirmDialog.show(getSupportFragmentManager(),
                        "edit_group_name");
                break;
        }
    }

    private void launchStep1() {
        String typedPassword = getEditContent();
        // For empty input the method returns before the password check, and the dialog stays open
        // so the user can type again.
        if (TextUtils.isEmpty(typedPassword)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        //输入的密码由服务器与登录密码做对比
        Login_util.getInstance().checkPassword(this, typedPassword, "密码错误", new Runnable() {
            @Override
            public void run() {
                // This runnable is passed to checkPassword together with the failure text. When it
                // runs, it closes the dialog, opens step 1 and plays the slide-in animation.
                mConfirmDialog.dismiss();
                Intent intent = new Intent(ChangePhoneAcitivty.this, ChangePhoneStep1Acitivty.class);
                startActivity(intent);
                ActivityTransitionUtils.slideHorizontalEnter(ChangePhoneAcitivty.this);
            }
        });
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        mTxtPhone.setText(GlobalVar.UserInfo.mobile);
        String avatar = GlobalVar.UserInfo.avatar;
        // Relative avatar paths are prefixed with the server address. For example, "/a.png"
        // becomes GL_ADDRESS + "/a.png". Values that start with "http", including "https", are
        // used unchanged.
        if (!avatar.startsWith("http")) {
            avatar = HttpAddress.GL_ADDRESS + avatar;
        }
        // The default avatar drawable is passed to getImageOptions for this load.
        BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void onActionBarLeftClick() {
        // The action-bar back arrow goes through onBackPressed so it plays the same exit animation
        // as the system back key.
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
        mTxtTitle.setText("登录手机号");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is applied after super.onBackPressed has started finishing the
        // activity.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone_acitivty;
    }
}
