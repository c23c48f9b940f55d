/*
 * The first step of entering a new email. It shows the current address from GlobalVar.UserInfo and
 * checks the typed address when Next is pressed. The checks run in order: empty first, then
 * Basic_Util.isEmail. Each failure shows a toast and stays on the screen. A valid address is sent
 * to ChangeEmailStep2Acitivty as an Intent extra.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

public class ChangeEmailStep1Acitivty extends FrameActivity {

    @Bind(R.id.txt_email)
    TextView mTxtEmail;

    /**
     * Although it is bound to edit_phone, this field holds the new email address.
     */
    @Bind(R.id.edit_phone)
    ClearEditText mEditText;

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // Leading and trailing spaces are dropped before checking, so whitespace-only
                // input counts as empty and the forwarded address carries no spaces at its ends.
                String email = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                } else if (!Basic_Util.isEmail(email)) {
                    Toast.makeText(this, "请输入正确的email地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ChangeEmailStep1Acitivty.this, ChangeEmailStep2Acitivty.class);
                    // The next step receives the trimmed address under the key "email".
                    intent.putExtra("email", email);
                    startActivity(intent);
                    ActivityTransitionUtils.slideHorizontalEnter(this);
                }
                break;
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mTxtEmail.setText(GlobalVar.UserInfo.email);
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
        mTxtTitle.setText("更换邮箱");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit transition runs after super so it applies to the closing screen.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_email_step1_acitivty;
    }
}
