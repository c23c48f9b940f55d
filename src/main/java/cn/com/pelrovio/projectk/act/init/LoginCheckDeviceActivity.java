/*
 * Shows a new-device check screen with the account's phone number partly masked, and requests a
 * verification code when the user asks. Login details come in as intent extras. A click on the
 * check button packs them into a ready intent for LoginVerifyInputCodeActivity, and getcode then
 * posts tmp_token to SEND_CODE. The intent is started only when the JSON response has code "0";
 * network failures and unparseable replies show toasts.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新设备验证  点击发送验证码后进入下一个页面
 */
public class LoginCheckDeviceActivity extends BaseActivity2 implements View.OnClickListener  {

    /**
     * Never assigned here.
     */
    private String account;
    String pw;
    String un;
    @Bind(R.id.btn_check)
    Button btn_check;
    /**
     * Taken from the "mobile" extra; it is used both for the masked display and as the
     * "phone_number" extra passed on.
     */
    String mobile = "";
    String company_id;
    @Bind(R.id.phone_number)
    TextView phone_check;
    @Bind(R.id.re_title_left)
    RelativeLayout re_title_left;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.title_right_icon)
    ImageView title_right_icon;
    /**
     * Temporary token from the intent; it is the only parameter sent when requesting the code.
     */
    String tmp_token = "";
    Context context;
    boolean isSave;
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_verify);
        ButterKnife.bind(this);
        context = this;
        str = getIntent().getStringExtra("str");
        un = getIntent().getStringExtra("un");
        pw = getIntent().getStringExtra("pw");
        tmp_token = getIntent().getStringExtra("tmp_token");
        mobile = getIntent().getStringExtra("mobile");
        company_id = getIntent().getStringExtra("company_id");
        isSave = getIntent().getBooleanExtra("isSave", false);
        ActivityManager.getInstant().saveActivity(this);
        init();
    }

    private void init() {
        tv_title.setText("登陆验证");
        tv_title_right.setText("关闭");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title_right.setTextColor(getResources().getColor(R.color.white));
        re_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        title_right_icon.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mobile)) {
            phone_check.setText("");
        } else {
            // Shows the first three and last two characters. For example, "12345678901" is
            // displayed as 手机号:123******01. The substrings need at least three characters.
            String mobileStart = mobile.substring(0, 3);
            String mobileEnd = mobile.substring(mobile.length() - 2, mobile.length());
            phone_check.setText("手机号:" + mobileStart + "******" + mobileEnd);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check://发送验证码
                // The check tests the displayed text, which is empty only when no mobile was
                // passed in.
                if (!TextUtils.isEmpty(phone_check.getText().toString())) {
                    // The intent is built and stored in a field before getcode runs, because the
                    // success callback starts this stored intent.
                    intent = new Intent();
                    intent.setClass(context, LoginVerifyInputCodeActivity.class);
                    intent.putExtra("str", str);
                    intent.putExtra("un", un);
                    intent.putExtra("pw", pw);
                    intent.putExtra("isSave", isSave);
                    intent.putExtra("phone_number", mobile);
                    intent.putExtra("company_id", company_id);
                    intent.putExtra("tmp_token", tmp_token);
                    ProgressDialogUtils.showProgress("正在获取验证码...", true, context);
                    // The progress dialog shown above is hidden in both the success and failure
                    // callbacks.
                    getcode();
                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    // With no number, the check button is disabled, so it stays off for the rest
                    // of this screen.
                    btn_check.setEnabled(false);
                }

                break;
            case R.id.re_title_left:
            case R.id.tv_title_right:
                finish();
                break;
            default:
                break;
        }
    }

    private Intent intent;

    /**
     * 获取验证码
     */
    private void getcode() {
        HashMap<String, Object> params = new HashMap<>();
        // Only tmp_token is sent; the server is expected to know the number that goes with it.
        params.put("tmp_token", tmp_token);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SEND_CODE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                String result = responseInfo.result;
                // A null result returns without a toast; the progress dialog has already been
                // hidden.
                if (result != null) {
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        String code = json.getString("code");
                        // Only code "0" moves on. Any other code leaves this screen as it is; a
                        // response that cannot be parsed shows the busy toast.
                        if (code != null && "0".equals(code)) {
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast appears before the progress dialog is hidden.
                Toast.makeText(context, getResources().getString(R.string.network_request_failed_later_try_again), Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen when an activity it started for a result reports RESULT_OK.
        if (resultCode == RESULT_OK) {
            this.finish();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
