/*
 * First step of changing the password: the user types the current password and
 * Login_util.checkPassword checks it. The Runnable handed to that call opens
 * ChangePasswordStep2Activity with a slide-in transition. Empty input is rejected with a toast
 * before any check. The other overrides leave their hooks empty and supply the back icon, the
 * title and the layout.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.xinnetapp.projectk.act.R;

/**
 * 修改密码第一步
 */
public class ChangePasswordStep1Activity extends FrameActivity {
	@OnClick({R.id.btn_next})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				// Not trimmed, so any spaces are passed to the check as part of the password.
				String password = mEditPassword.getText().toString();
				if(TextUtils.isEmpty(password)){
					Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
				}else{
					// Navigation lives only inside this Runnable, so step 2 opens only if
					// checkPassword runs it; the message argument is the wrong-password text.
					Login_util.getInstance().checkPassword(this, password, "密码错误", new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(ChangePasswordStep1Activity.this, ChangePasswordStep2Activity.class));
							ActivityTransitionUtils.slideHorizontalEnter(ChangePasswordStep1Activity.this);
						}
					});
				}
				break;
		}
	}

	@Bind(R.id.edit_password)
    PasswordEditText mEditPassword;

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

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
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out transition is applied after the activity has been finished by
		// super.onBackPressed.
		ActivityTransitionUtils.slideHorizontalExit(this);
	}

	@Override
	protected void setActionBarTitle(TextView mTxtTitle) {
		mTxtTitle.setText("验证原密码");
	}

    @Override
    protected int getContentView() {
        return R.layout.change_password_step1_layout;
    }


}
