/*
 * Last step of the phone change. It sends a verification code to the new number and submits that
 * code to switch the account's mobile. On open it shows the formatted number, starts a 60-second
 * resend countdown and requests the first code. Send-code restarts the countdown and requests
 * another code. Confirm posts the token, the new mobile and the code, and on a zero result code
 * calls ImHelpers.loginOut. The field mNewPhone must be set by initVariable before initData runs,
 * because display and both requests depend on it.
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

public class ChangePhoneStep2Acitivty extends FrameActivity {

    @Bind(R.id.edit_phone)
    ClearEditText mEditText;
    @Bind(R.id.btn_send_code)
    Button mBtnCode;
    @Bind(R.id.txt_phone_num)
    TextView mTxtPhoneNum;
    /**
     * Holds the new number from the "phone" extra. The header, sendCode and submit all read it.
     */
    private String mNewPhone;

    /**
     * Created and started in startCountDown during initData. It is reused for resends and
     * cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;


    @OnClick({R.id.btn_send_code, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // The button is disabled and restyled before the timer starts. It stays disabled
                // until onFinish re-enables it, so start is next reached only after the timer has
                // finished, which begins a new 60-second count.
                setBtnCodeStatus(false, R.drawable.green_circle_selector, getResources().getColor(R.color.green_txt_selector));
                mCountDownTimer.start();
                //发送验证码
                sendCode();
                break;
            case R.id.btn_confirm:
                // A trimmed empty code shows a toast and sends no request.
                String code = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //提交
                    submit(code);
                }
                break;
        }
    }


    /**
     * Hides the keyboard and shows a progress dialog, then posts the update request. Both
     * callbacks hide the progress dialog before doing anything else.
     */
    private void submit(String code) {
        InputMethodUtils.closeInputMethod(this, mEditText);
        ProgressDialogUtils.showProgress("修改中...", this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("mobile", mNewPhone);
        params.put("code", code);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.MOBILE_UPDATE_DO;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // A null body shows the same prompt as a network failure.
                if (responseInfo.result == null) {
                    Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.toast_person_prompt_2,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "MOBILE_UPDATE_DO=" + responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A nonzero code has its string form passed to ShowServiceMessage. A body
                        // without a "code" key throws JSONException and shows the generic
                        // service-error toast.
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(ChangePhoneStep2Acitivty.this,
                                    jsonObject.getString("code"));
                        } else {
                            //退出登录
                            ImHelpers.loginOut();
                            // On success, IM logout runs before the toast. This path does not
                            // finish the activity or refresh GlobalVar.UserInfo.
                            Toast.makeText(ChangePhoneStep2Acitivty.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any other exception is only printed, and the user sees no message.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.toast_person_prompt_2,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posts the token, source and version to GET_USERINFO. On success it stores the "data" object
     * in both GlobalVar.UserInfo and user preferences, then calls updateSuccess if the code is 0.
     * It hides a progress dialog but never shows one itself.
     */
    void updateUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.GET_USERINFO;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("zj", "result=" + responseInfo.result);
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result == null) {
                    Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // The data is stored before the code is checked, so it is saved even when
                        // the code is nonzero. A missing "data" key throws before the code check
                        // and is only printed.
                        GlobalVar.UserInfo.insertData(jsonObject.getJSONObject("data"));
                        UserPreferenceUtil.getInstance().setUserInfo(ChangePhoneStep2Acitivty.this, jsonObject.getString("data"));
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(ChangePhoneStep2Acitivty.this,
                                    jsonObject.getString("code"));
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
                Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    /**
     * Shows a success toast and returns to AccountActivity. CLEAR_TOP removes the activities above
     * an existing AccountActivity, and SINGLE_TOP reuses that instance instead of creating a new
     * one.
     */
    private void updateSuccess() {
        Toast.makeText(this, "修改手机号成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    /**
     * Changes the enabled state, background and text colour together so the button's look matches
     * whether it can be tapped. A click calls it with false; the timer's onFinish calls it with
     * true.
     */
    private void setBtnCodeStatus(boolean enable, int resId, int color) {
        mBtnCode.setEnabled(enable);
        mBtnCode.setBackgroundResource(resId);
        mBtnCode.setTextColor(color);
    }


    @Override
    protected void initListener() {
    }

    /**
     * 发送验证码
     */
    void sendCode() {
        // Posts the token and the new number. A zero code does nothing visible. A nonzero code
        // hides progress and shows the server message, and the code string "21028" also goes back
        // to the previous step.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("mobile", mNewPhone);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.SEND_CODE_FOR_MOBILE_UPDATE;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A null body shows an error toast, and the countdown keeps running.
                if (responseInfo.result == null) {
                    Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "result=" + responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            ProgressDialogUtils.hideProgress();
                            ShowServiceMessage.Show(ChangePhoneStep2Acitivty.this,
                                    jsonObject.getString("code"));
                            if (jsonObject.getString("code").equals("21028")) {
                                // Going back here uses the same exit animation as the back key.
                                onBackPressed();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only a toast is shown. The countdown keeps running, so a retry waits
                // for onFinish.
                Toast.makeText(ChangePhoneStep2Acitivty.this, R.string.error_service, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        // For example, "12345678901" is shown as "+86 123-4567-8901". A number that is not 11
        // characters long shows just "+86 ".
        String phone = "+86 " + getFormatPhoneNum(mNewPhone);
        mTxtPhoneNum.setText(phone);
        // The countdown starts before the first code request, so the resend wait is measured from
        // when the screen opens.
        startCountDown();
        sendCode();
    }

    /**
     * 将11位手机号格式化为 xxx-xxxx-xxxx，其他长度返回空串
     */
    public String getFormatPhoneNum(String phone) {
        StringBuilder sb = new StringBuilder();
        // The string is cut at index 3 and index 7. For example, "12345678901" becomes "123",
        // "4567" and "8901", joined with hyphens.
        if (phone.length() == 11) {
            sb.append(phone.substring(0, 3));
            sb.append("-");
            sb.append(phone.substring(3, 7));
            sb.append("-");
            sb.append(phone.substring(7));
        }
        return sb.toString();
    }

    private void startCountDown() {
        // The timer runs for 60000 ms and ticks every 1000 ms.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left. For example, 59600 ms becomes
                // "(59)重新发送".
                mBtnCode.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                mBtnCode.setText("重新发送");
                // The button is re-enabled only here, with the alternate background and text
                // colour.
                setBtnCodeStatus(true, R.drawable.green_circle_p_selector, getResources().getColor(R.color.green_txt_p_selector));
            }
        }.start();
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // Reads the number that step 1 put under "phone". If the extra is absent this is null, and
        // getFormatPhoneNum would throw on it.
        mNewPhone = getIntent().getStringExtra("phone");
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
        mTxtTitle.setText("手机验证码");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after destroy. The null check covers the
        // case where initData never created the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone_step2_activity;
    }
}
