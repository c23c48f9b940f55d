/*
 * Second step of the trial-account login: it takes the phone number from the "phone" extra, shows
 * it formatted, and starts a 60-second countdown on the resend button right away. Submit posts the
 * number and the typed code to EXPERIENCE_GET_TOKEN. On code "0" it saves the member info and a
 * "TOKEN" preference, loads the info into GlobalVar.UserInfo, sets the static isExperience flag
 * and opens HomeActivity. Resend posts to EXPERIENCE_SEND_CODE and restarts the countdown.
 * TimeCount keeps the button unclickable while ticking and re-enables it through setBtnCodeStatus
 * when done; onDestroy cancels it.
 */
package cn.com.pelrovio.projectk.act.init_experience;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class ExperienceInputCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Process-wide flag, set to true here only after a successful trial login; nothing in these
     * screens sets it back to false.
     */
    public static boolean isExperience = false;
    private ImageButton ib_back;
    private String phoneNum = "";
    private Button btn_submit;
    private TextView txt_phone_num;
    private ClearEditText edit_phone;
    private Button btn_send_code;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_experience);
        // ExperienceSendCodeActivity puts the number the user typed here; getPhoneNum below needs
        // at least 7 characters and a non-null value.
        phoneNum = getIntent().getStringExtra("phone");
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_back.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_phone_num = (TextView) findViewById(R.id.txt_phone_num);
        // E.g. "13800138000" is shown as "+86 138-0013-8000".
        txt_phone_num.setText("+86 "+ getPhoneNum(phoneNum));

        edit_phone = (ClearEditText) findViewById(R.id.edit_phone);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        // Runs 60000 ms and ticks about every 1000 ms.
        time = new TimeCount(60000, 1000);
        time.start();//获取验证码后开始倒计时。
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from touching this screen's button after it
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_send_code:
                sendCodeAgain();
                break;
            case R.id.btn_submit:
                // The text of edit_phone is posted as the verification code as typed; an empty
                // field is still sent.
                String code = edit_phone.getEditableText().toString();
                submintNetRequest(code);
                break;
        }
    }

    private void submintNetRequest(String code) {
        // The progress dialog opened here is closed in both onSuccess and onFailure.
        ProgressDialogUtils.showProgress(getResources().getString(com.chad.library.R.string.loading), this);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("code", code);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.EXPERIENCE_GET_TOKEN;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing, so a parse failure still leaves no spinner.
                ProgressDialogUtils.hideProgress();
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        btn_send_code.setClickable(false);
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String token = jsonObject2.getString("token");

                        JSONObject jsonObject3 = jsonObject2.getJSONObject("member_info");
                        String member_id = jsonObject3.getString("member_id");
                        String position_id = jsonObject3.getString("position_id");
                        String member_name = jsonObject3.getString("member_name");
                        String position_name = jsonObject3.getString("position_name");

                        Member_id_info mMember = new Member_id_info();
                        mMember.position_id = position_id;
                        mMember.position_name = position_name;
                        // member_id must be an integer string. Otherwise parseInt throws, the
                        // catch below shows the busy toast, and the screen stays open.
                        mMember.setMember_id(Integer.parseInt(member_id));
                        // member_id is stored as an int; name, position id and position name are
                        // stored as received.
                        mMember.setMember_name(member_name);
                        UserPreferenceUtil.getInstance().setUserInfo(ExperienceInputCodeActivity.this, new Gson().toJson(mMember));
                        // 添加用户的所有信息
                        GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(ExperienceInputCodeActivity.this)));
                        SharedPreferences preferences = UserPreferenceUtil.getInstance().getUserPreference(ExperienceInputCodeActivity.this);
                        android.content.SharedPreferences.Editor edit = preferences.edit();
                        // The token is joined with "~" to the result of Basic_Util's
                        // MD5_Encryption; commit writes synchronously, so the value is saved
                        // before HomeActivity starts.
                        edit.putString("TOKEN", token + "~" + Basic_Util.getInstance().MD5_Encryption(""));//登录签名
                        edit.commit();
                        Login_util.LoginToken = "";
                        //标记当前登录是体验账号
                        ExperienceInputCodeActivity.isExperience = true;
                        Intent intent = new Intent(ExperienceInputCodeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // Non-zero codes are handed to ShowServiceMessage and the screen stays
                        // open for another try.
                        ShowServiceMessage.Show(ExperienceInputCodeActivity.this, code);
                    }
                } catch (Exception e) {
                    // A missing key, non-JSON body or bad member_id lands here and shows the busy
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(ExperienceInputCodeActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network-level failure: the dialog is closed and the screen stays open.
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ExperienceInputCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts only the mobile number again to the send-code endpoint.
     */
    private void sendCodeAgain() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.EXPERIENCE_SEND_CODE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        // Restarts the 60-second count; the first tick makes the button
                        // unclickable again.
                        time.start();
                        Toast.makeText(ExperienceInputCodeActivity.this, "发送验证码成功，请注意查收", Toast.LENGTH_LONG).show();
                    } else {
                        ShowServiceMessage.Show(ExperienceInputCodeActivity.this, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ExperienceInputCodeActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ExperienceInputCodeActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置发送验证码的btn的状态（true和false，分别代表：可以发送和不可以发送状态）
     * 并且提示相关文字和背景颜色的改变
     *
     * @param b
     * @param pressResource 背景资源文件
     * @param txtColor      字体颜色
     */
    private void setBtnCodeStatus(boolean b, int pressResource, int txtColor) {
        // Sets enabled, background and color from the arguments, but the label is always "重新发送"
        // whatever b is.
        btn_send_code.setEnabled(b);
        btn_send_code.setBackgroundResource(pressResource);
        btn_send_code.setText("重新发送");
        btn_send_code.setTextColor(txtColor);
    }


    private String getPhoneNum(String phone) {
        // Splits after the 3rd and 7th characters; a string shorter than 7 throws
        // StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
    }

    /**
     * Inner class so its callbacks can reach btn_send_code and the Activity resources directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the count ends, the button is enabled with the pressed-state drawable and color
            // and made clickable again.
            setBtnCodeStatus(true, R.drawable.green_circle_p_selector, getResources().getColor(R.color.green_txt_p_selector));
            btn_send_code.setClickable(true);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick blocks clicks and shows whole seconds left by integer division, e.g. 59400
            // ms becomes "(59)重新发送".
            btn_send_code.setClickable(false);
            btn_send_code.setTextColor(getResources().getColor(R.color.green_txt_selector));
            btn_send_code.setBackgroundResource(R.drawable.green_circle_selector);
            btn_send_code.setText("(" + millisUntilFinished / 1000 + ")" + "重新发送");
        }
    }
}
