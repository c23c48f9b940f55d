/*
 * Shows the current number with a "+86 " prefix and checks the new number the user types. If it
 * passes, the number is handed to ChangePhoneStep2Acitivty through the "phone" intent extra.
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

public class ChangePhoneStep1Acitivty extends FrameActivity {


    @Bind(R.id.edit_phone)
    ClearEditText mEditText;
    @Bind(R.id.txt_old_phone)
    TextView mTxtPhone;


    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The input is trimmed first, so surrounding spaces count neither toward emptiness
                // nor in the format check.
                String phone = mEditText.getText().toString().trim();
                // The checks run in order: empty, then format through isMobileNO, then unchanged.
                // Only the first failing check shows its toast. For example, typing the number
                // already stored in GlobalVar.UserInfo.mobile gets the "unchanged" toast and stays
                // on this screen.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Basic_Util.getInstance().isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (phone.equals(GlobalVar.UserInfo.mobile)) {
                    Toast.makeText(this, "新旧手机号码没有变化", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ChangePhoneStep2Acitivty.class);
                    // The key "phone" must match the key that step 2 reads in initVariable.
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    ActivityTransitionUtils.slideHorizontalEnter(this);
                }
                break;
        }
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The stored number is shown unformatted after a fixed "+86 " prefix.
        mTxtPhone.setText("+86 " + GlobalVar.UserInfo.mobile);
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
        mTxtTitle.setText("更换手机号");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation runs after the base back handling starts finishing this screen.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone_step1_acitivty;
    }
}
