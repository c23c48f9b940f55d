/*
 * Second step of changing the account email. The new address arrives as the "email" Intent extra.
 * A verification code is requested for it as soon as data loads, and the user submits that code to
 * the server. initVariable has to fill mNewEmail before initData, sendCode or submit read it. A
 * 60-second CountDownTimer, shared by the first send and every resend, keeps the send-code button
 * disabled and shows the seconds left; onDestroy cancels it. When the update succeeds, the
 * messaging session is logged out.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新邮箱
 */
public class ChangeEmailStep2Acitivty extends FrameActivity {

    @OnClick({R.id.btn_send_code, R.id.btn_confirm})
    public void onClick(View view) {
        // Both ids are registered through @OnClick and the binder, so the switch only ever sees
        // these two cases.
        switch (view.getId()) {
            case R.id.btn_send_code:
                //发送验证码，并开始倒数
                setBtnCodeStatus(false, R.drawable.green_circle_selector, getResources().getColor(R.color.green_txt_selector));
                // mCountDownTimer was created and started in startCountDown during initData, so it
                // is non-null here. start() runs the same 60 s countdown again.
                mCountDownTimer.start();
                // The request goes out after the countdown has begun, so the button stays locked
                // for the full minute even if the request fails.
                sendCode();
                break;
            case R.id.btn_confirm:
                // Trimmed so that input made only of spaces counts as empty and never reaches
                // submit.
                String code = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    submit(code);
                }
                break;
        }
    }

    /**
     * Posts the token, the new email and the code to the email-update endpoint behind a progress
     * dialog. A null result or a network failure hides the dialog and shows a prompt. A nonzero
     * "code" is passed to ShowServiceMessage. Code 0 logs out of the messaging session and shows a
     * success toast.
     */
    private void submit(String code) {
        // Closes the keyboard before the progress dialog covers the screen.
        InputMethodUtils.closeInputMethod(this, mEditText);
        ProgressDialogUtils.showProgress("修改中...", ChangeEmailStep2Acitivty.this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("email", mNewEmail);
        params.put("code", code);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.EMAIL_UPDATE_DO;
        HttpHelpers.xutilsPostRequest(ChangeEmailStep2Acitivty.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                if (objectResponseInfo.result == null) {
                    Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.toast_person_prompt_2, Toast.LENGTH_SHORT).show();
                    ProgressDialogUtils.hideProgress();
                } else {
                    Log.i("zj", "MOBILE_UPDATE_DO=" + objectResponseInfo.result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(objectResponseInfo.result);
                        // getInt throws JSONException when "code" is missing or not numeric; the
                        // catch below then hides the dialog and shows a service error.
                        if (jsonObject.getInt("code") != 0) {
                            ProgressDialogUtils.hideProgress();
                            ShowServiceMessage.Show(ChangeEmailStep2Acitivty.this, jsonObject.getString("code"));
                        } else {
                            // Reached only when the server answers code 0.
                            ImHelpers.loginOut();
                            Toast.makeText(ChangeEmailStep2Acitivty.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.toast_person_prompt_2, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user profile with the token, source and version. The "data" object is stored in
     * GlobalVar.UserInfo and, as a string, in user preferences before "code" is checked, so a
     * reply with data and a nonzero code still overwrites both. Only code 0 goes on to
     * updateSuccess.
     */
    void updateUserInfo() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_USERINFO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("zj", "result=" + responseInfo.result);
                // Hidden before the result is examined, so every success path, including parse
                // errors, ends without the dialog.
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result == null) {
                    Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // If "data" is missing, getJSONObject throws, and neither storage step nor
                        // the code check runs.
                        GlobalVar.UserInfo.insertData(jsonObject.getJSONObject("data"));
                        UserPreferenceUtil.getInstance().setUserInfo(ChangeEmailStep2Acitivty.this, jsonObject.getString("data"));
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(ChangeEmailStep2Acitivty.this, jsonObject.getString("code"));
                        } else {
                            updateSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }


    /**
     * Returns to AccountActivity. Together, CLEAR_TOP and SINGLE_TOP make Android reuse an
     * existing AccountActivity in the task and finish the activities above it, this one included,
     * instead of creating a new instance.
     */
    private void updateSuccess() {
        Toast.makeText(ChangeEmailStep2Acitivty.this, "修改邮箱成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ChangeEmailStep2Acitivty.this, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        ActivityTransitionUtils.slideHorizontalExit(ChangeEmailStep2Acitivty.this);
    }

    /**
     * Applies enabled state, background drawable and text colour together, so the look always
     * matches whether the button can be pressed.
     */
    private void setBtnCodeStatus(boolean enabled, int backGround, int textColor) {
        mBtnCode.setEnabled(enabled);
        mBtnCode.setBackgroundResource(backGround);
        mBtnCode.setTextColor(textColor);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The first code is requested on entry, the timer starts right away, and the label shows
        // the address the code is sent for.
        sendCode();
        startCountDown();
        mTxtEmail.setText(mNewEmail);
    }

    /**
     * Posts the token and mNewEmail to the send-code endpoint. Failures only show a toast and
     * leave the countdown running, so a retry is possible only after it ends.
     */
    void sendCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("email", mNewEmail);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SEND_CODE_FOR_EMAIL_UPDATE;
        HttpHelpers.xutilsPostRequest(ChangeEmailStep2Acitivty.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                if (objectResponseInfo.result == null) {
                    Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "result=" + objectResponseInfo.result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(objectResponseInfo.result);
                        if (jsonObject.getInt("code") != 0) {
                            ProgressDialogUtils.hideProgress();
                            ShowServiceMessage.Show(ChangeEmailStep2Acitivty.this, jsonObject.getString("code"));
                        } else {
                          String toastStr = "";
                            // The success text depends on whether the app's package name equals a
                            // fixed value: that package is told to check the phone, any other
                            // package is told to check the email.
                            if(BaseApplication.getInstance().getPackageName().equals("cn.com.xinnetapp.projectk.act")){
                               toastStr = "获取验证码成功, 请查看手机";
                            }else{
                                toastStr = "获取验证码成功, 请查看邮箱";
                            }
                            Toast.makeText(ChangeEmailStep2Acitivty.this, toastStr , Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChangeEmailStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCountDown() {
        // The countdown lasts 60000 ms with 1000 ms ticks; integer division gives the label's
        // seconds, e.g. 42300 ms left shows "(42)".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds are written into the button's own text while it is disabled.
                mBtnCode.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // Restores the plain resend text and re-enables the button with the active
                // drawable and colour.
                mBtnCode.setText("重新发送");
                setBtnCodeStatus(true, R.drawable.green_circle_p_selector, getResources().getColor(R.color.green_txt_p_selector));
            }
        }.start();
    }

    /**
     * Holds the verification code the user types, even though the resource id is edit_email.
     */
    @Bind(R.id.edit_email)
    ClearEditText mEditText;

    @Bind(R.id.btn_send_code)
    Button mBtnCode;

    @Bind(R.id.txt_email)
    TextView mTxtEmail;

    @Override
    protected void initView() {

    }

    /**
     * Null until startCountDown runs in initData; later sends restart the same instance.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Read from the "email" extra in initVariable; it is sent with both the code request and the
     * update.
     */
    String mNewEmail;

    @Override
    protected void initVariable() {
        Intent intent = getIntent();
        mNewEmail = intent.getStringExtra("email");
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
        mTxtTitle.setText("验证码");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, then the horizontal slide-out
        // transition is applied.
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish callback touches mBtnCode after the activity is
        // destroyed; the null check covers a destroy that comes before initData.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_email_step2_layout;
    }
}
