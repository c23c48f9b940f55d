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
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码第一步
 */
public class ChangePasswordStep1Activity extends FrameActivity {
	@OnClick({R.id.btn_next})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				String password = mEditPassword.getText().toString();
				if(TextUtils.isEmpty(password)){
					Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
				}else{
					// 原密码由服务器校验（与工资条同一校验登录密码的接口）
					HashMap<String, Object> params = new HashMap<>();
					params.put("token", Login_util.getInstance().getToken(this));
					params.put("password", password);
					HttpHelperBean httpHelperBean = new HttpHelperBean();
					httpHelperBean.params = params;
					httpHelperBean.url = HttpAddress.WAGE_VALIDATE;
					HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								if(responseInfo.result == null){
									Toast.makeText(ChangePasswordStep1Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
								}else if(new JSONObject(responseInfo.result).getInt("code") != 0){
									Toast.makeText(ChangePasswordStep1Activity.this, "密码错误", Toast.LENGTH_SHORT).show();
								}else{
									startActivity(new Intent(ChangePasswordStep1Activity.this, ChangePasswordStep2Activity.class));
									ActivityTransitionUtils.slideHorizontalEnter(ChangePasswordStep1Activity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(ChangePasswordStep1Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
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
