/*
 * Puts a password prompt in front of the change-email flow. The screen shows the current email and
 * avatar. Tapping the button opens a ConfirmDialog whose confirm button calls launchStep1. That
 * reads the dialog's text field and hides the keyboard, rejects an empty entry with a toast, and
 * otherwise hands the password to Login_util.checkPassword. The callback passed with it dismisses
 * the dialog and opens ChangeEmailStep1Acitivty. mConfirmDialog is shared by the click handler,
 * getEditContent and these callbacks, so it must be assigned before any of them reads it.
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

public class ChangeEmailAcitivty extends FrameActivity {

    @Bind(R.id.txt_email)
    TextView mTxtEmail;

    @Bind(R.id.img_avatar)
    CircleImageView mImgAvatar;

    /**
     * Replaced by a new dialog on each button click; the listener and launchStep1 always act on
     * the latest one.
     */
    ConfirmDialog mConfirmDialog;

    /**
     * Precondition: mConfirmDialog exists and its content view is created, or the lookup fails.
     * Returns the raw, untrimmed text.
     */
    public String getEditContent() {
        EditText editContent = (EditText) mConfirmDialog.getContentView().findViewById(R.id.edit_content);
        InputMethodUtils.closeInputMethod(this, editContent);
        return editContent.getText().toString();
    }

    @OnClick(R.id.button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button: {
                // Both dialog buttons report through this one listener and are told apart by id.
                mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_change_email, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm: {
                                launchStep1();
                                break;
                            }

                            // Cancel hides the keyboard and dismisses; no password check runs.
                            case R.id.btn_cancel: {
                                closeKeyboard();
                                mConfirmDialog.dismiss();
                                break;
                            }
                        }
                    }

                    private void closeKeyboard() {
                        EditText editContent = (EditText) mConfirmDialog.getContentView().findViewById(R.id.edit_content);
                        InputMethodUtils.closeInputMethod(ChangeEmailAcitivty.this, editContent);
                    }
                });
                // "password" is the tag under which the dialog fragment is added.
                mConfirmDialog.show(getSupportFragmentManager(), "password");
                break;
            }
        }
    }

    private void launchStep1() {
        String typedPassword = getEditContent();
        // Only a zero-length entry is rejected here; an entry of spaces passes on to the password
        // check.
        if (TextUtils.isEmpty(typedPassword)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // "密码错误" is the message text handed to the check. The Runnable given to Login_util
            // dismisses the dialog before opening the next step, so the prompt stays open until
            // then.
            Login_util.getInstance().checkPassword(this, typedPassword, "密码错误", new Runnable() {
                @Override
                public void run() {
                    mConfirmDialog.dismiss();
                    startActivity(new Intent(ChangeEmailAcitivty.this, ChangeEmailStep1Acitivty.class));
                    ActivityTransitionUtils.slideHorizontalEnter(ChangeEmailAcitivty.this);
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mTxtEmail.setText(GlobalVar.UserInfo.email);

        String avatorUrl = GlobalVar.UserInfo.avatar;
        // Relative paths get the server prefix: "/img/a.png" becomes HttpAddress.GL_ADDRESS +
        // "/img/a.png". Values starting with http or https are used as given.
        if (!avatorUrl.startsWith("http")) {
            avatorUrl = HttpAddress.GL_ADDRESS + avatorUrl;
        }
        // The loader options are built from the default avatar drawable.
        BaseApplication.getImageLoader().displayImage(avatorUrl, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {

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
        mTxtTitle.setText("登录邮箱");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit transition follows super so it applies to the closing screen.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_email_acitivty;
    }
}
