/*
 * Second step of changing the password: onClick checks the two entries, and submit posts the new
 * password with the session token to the profile-update endpoint. A progress dialog is shown
 * before the request and hidden as soon as any response or failure arrives. A server code of 0
 * leads to submitScuccess, which logs out of the messaging session, followed by a success toast;
 * any other code goes to ShowServiceMessage.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.text.TextUtils;
import android.util.Log;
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
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 */
public class ChangePasswordStep2Activity extends FrameActivity {
	@OnClick({R.id.btn_confirm})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				// Checks run in order and each click shows at most one toast: first entry empty,
				// repeat empty, first shorter than 6, repeat shorter than 6, then mismatch.
				// Example: "abc12"/"abc12" stops at the length check, while "abc123"/"abc124"
				// reaches the mismatch toast.
				if(TextUtils.isEmpty(mEditPassword.getText().toString())){
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();;
				}else if(TextUtils.isEmpty(mEditPasswordRepeat.getText().toString())){
					Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();;
				}else if(mEditPassword.getText().toString().length() < 6){
					Toast.makeText(this, "至少输入6个字符", Toast.LENGTH_SHORT).show();;
				}else if(mEditPasswordRepeat.getText().toString().length() < 6){
					Toast.makeText(this, "至少输入6个字符", Toast.LENGTH_SHORT).show();;
				}else if(!mEditPassword.getText().toString().equals(mEditPasswordRepeat.getText().toString())){
					Toast.makeText(this, "两次输入的密码不相同, 请重新输入", Toast.LENGTH_SHORT).show();;
				}else{
					submit();
				}
				break;
		}
	}

	private void submit() {
		ProgressDialogUtils.showProgress("修改中...", ChangePasswordStep2Activity.this);
		InputMethodUtils.closeInputMethod(this, mEditPassword);
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(this));
		// Only the token and the first entry are sent; the repeat field is used only for the local
		// comparison.
		params.put("password", mEditPassword.getText().toString().trim());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PROFILE_UPDATE_DO;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                // Hidden first, so every branch below ends without the dialog.
                ProgressDialogUtils.hideProgress();
				if(objectResponseInfo.result == null){
					Toast.makeText(ChangePasswordStep2Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}else{
                    Log.i("zj", "result=" + objectResponseInfo.result);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(objectResponseInfo.result);

						if(jsonObject.getInt("code") != 0){
                            ShowServiceMessage.Show(ChangePasswordStep2Activity.this, jsonObject.getString("code"));
						}else{
							// The messaging logout runs before the success toast is shown.
							ChangePasswordStep2Activity.this.submitScuccess();
                            Toast.makeText(ChangePasswordStep2Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Reached when the reply is not valid JSON or lacks a numeric "code".
						Toast.makeText(ChangePasswordStep2Activity.this, "修改失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(ChangePasswordStep2Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Its only action is ending the messaging session through ImHelpers.loginOut.
	 */
	private void submitScuccess() {
		ImHelpers.loginOut();
	}


	/**
	 * Bound by the binder; the length and equality checks in onClick read it.
	 */
	@Bind(R.id.edit_password)
    PasswordEditText mEditPassword;

	@Bind(R.id.edit_password_repeat)
    PasswordEditText mEditPasswordRepeat;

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
		mTxtTitle.setText("设置新密码");
	}

    @Override
    protected int getContentView() {
        return R.layout.change_password_step2_layout;
    }


}
