/*
 * Collects the phone number, name, password and sex for registration, then sends two requests in a
 * chain before moving on to the verification screen. Local checks run first; the password alone
 * goes to a server check, and only a reply code of "0" leads to `submit`, which asks the server to
 * send a registration code to the phone. On success, the typed values go to
 * `PhoneVerificationCodeActivity`, together with the company name and pass that this screen
 * received in its own intent. `isMan` is set by the radio-group listener and read when that last
 * intent is built. The progress dialog is shown in `isCanSubmit` and hidden by the request
 * callbacks.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 填写个人信息页面
 */
public class RegisterFillInformatinActivity extends BaseAboutRegisterActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private Button btn_nex;
    private ClearEditText et_input_phonenumber, et_name;
    private EditText et_password;
    private RadioGroup rg_choose_sex;
    /**
     * Sent on as the "sex" extra in decimal text: 2 after `rb_man` is checked, 1 after `rb_woman`,
     * and 2 if the group never reports a change.
     */
    private int isMan = 2;
    private TextView tv_tos;
    /**
     * Both company values are replaced in `onCreate` by the launching intent's extras, so they are
     * null when the extra is absent; they are passed unchanged to the next screen.
     */
    private String companyName = "";
    private String company_pass = "";
    private ImageView init_login_password_show_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_fill_informatin);
        companyName = getIntent().getStringExtra("company_name");
        company_pass = getIntent().getStringExtra("company_pass");
        // `initView` must run before `registerListener`, because the listeners are attached to the
        // fields it fills.
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_back.setOnClickListener(this);
        btn_nex.setOnClickListener(this);
        tv_tos.setOnClickListener(this);
        // The radio group reports through the separate `onCheckedChangeListener` field, not
        // through `onClick`.
        rg_choose_sex.setOnCheckedChangeListener(onCheckedChangeListener);
        init_login_password_show_iv.setOnClickListener(this);
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_nex = (Button) findViewById(R.id.btn_nex);
        tv_tos = (TextView) findViewById(R.id.tv_tos);
        // The terms link is labelled with `APP_NAME` between Chinese book-title marks; a tap opens
        // `TosActivity`.
        tv_tos.setText("《" + HttpAddress.APP_NAME + "服务条款》");
        et_input_phonenumber = (ClearEditText) findViewById(R.id.et_input_phonenumber);
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_company_name);
        rg_choose_sex = (RadioGroup) findViewById(R.id.rg_choose_sex);
        init_login_password_show_iv = (ImageView) findViewById(R.id.init_login_password_show_iv);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.init_login_password_show_iv:
                // The eye icon masks or shows the password typed into et_password. Only the exact
                // visible-password type counts as shown, so any other type, including the layout's
                // starting one, switches to it on tap.
                if (et_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    init_login_password_show_iv.setImageResource(R.drawable.show_pwd);
                } else {
                    init_login_password_show_iv.setImageResource(R.drawable.password_show);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_nex:
                // Starts validation and, if it passes, the password-check request followed by the
                // send-code request.
                isCanSubmit();
                break;
            case R.id.tv_tos:
                Intent intent = new Intent(this, TosActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves `isMan` at its last value.
            switch (checkedId) {
                case R.id.rb_man:
                    isMan = 2;
                    break;
                case R.id.rb_woman:
                    isMan = 1;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否填写后都符合格式
     */
    private void isCanSubmit() {
        // R.id.et_company_name holds the password on this screen. The checks run in the order phone,
        // password, name. The first one that fails shows its toast and returns, so each tap shows
        // only one message.
        final String phoneNum = et_input_phonenumber.getEditableText().toString();
        final String name = et_name.getEditableText().toString();
        final String password = et_password.getEditableText().toString();
        //手机号
        if (TextUtils.isEmpty(phoneNum) || !Basic_Util.isMobileNO(phoneNum)) {
            Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        //密码
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        //姓名
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证密码的合法性
        HashMap<String, String> mapPass = new HashMap<>();
        mapPass.put("password", password);
        ProgressDialogUtils.showProgress(getResources().getString(com.chad.library.R.string.loading), this);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = mapPass;
        httpHelperBean.url = HttpAddress.CHECK_PASSWORD;
        HttpHelpers.xutilsPostRequest(this,
                httpHelperBean,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is hidden as soon as the check reply arrives, so it is
                        // already gone while the send-code request from `submit` is running.
                        ProgressDialogUtils.hideProgress();
                        try {
                            String result = responseInfo.result;
                            // "code" is read as a string and compared with "0". Any other value
                            // goes to ShowServiceMessage. A body that is not JSON or has no "code"
                            // ends in the catch with the busy toast.
                            String code = new JSONObject(result).getString("code");
                            if ("0".equals(code)) {
                                //校验通过
                                submit(phoneNum, name, password);
                            } else {
                                ShowServiceMessage.Show(RegisterFillInformatinActivity.this, code);
                                ProgressDialogUtils.hideProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RegisterFillInformatinActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(RegisterFillInformatinActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Posts only the mobile number to `SEND_CODE_REGISTER`. A reply code of "0" opens the
     * verification screen with six extras; any other code goes to `ShowServiceMessage`. `isMan` is
     * read when the reply arrives, so a sex change made while the request is pending is the one
     * forwarded.
     */
    private void submit(final String phoneNum, final String name, final String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.SEND_CODE_REGISTER;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    String code = new JSONObject(result).getString("code");
                    if ("0".equals(code)) {
                        Intent intent = new Intent(RegisterFillInformatinActivity.this, PhoneVerificationCodeActivity.class);
                        intent.putExtra("company_name", companyName);
                        intent.putExtra("member_name", name);
                        // For example, after `rb_woman` is chosen, `isMan` is 1 and the extra is
                        // the string "1".
                        intent.putExtra("sex", isMan + "");
                        intent.putExtra("password", password);
                        intent.putExtra("phone", phoneNum);
                        intent.putExtra("company_pass", company_pass);
                        startActivity(intent);
                        ProgressDialogUtils.hideProgress();
                    } else {
                        ShowServiceMessage.Show(RegisterFillInformatinActivity.this, code);
                        ProgressDialogUtils.hideProgress();
                    }
                } catch (Exception e) {
                    // A body that is not JSON or has no "code" ends here with the busy toast.
                    Toast.makeText(RegisterFillInformatinActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(RegisterFillInformatinActivity.this, "出现异常状态请重试！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 验证密码是否合法
     */
    private boolean checkPassword(String passWord) {
        boolean isValid = false;
        if (passWord.matches("\\w+")) {
            Pattern lower = Pattern.compile("[a-z]+");
            Pattern upper = Pattern.compile("[A-Z]+");
            Pattern digits = Pattern.compile("[0-9]+");
            Matcher m = lower.matcher(passWord);
            if (m.find()) {
                // `reset()` moves the single matcher back to the start, so each new pattern
                // searches the whole string again rather than continuing after the previous match.
                m.reset().usePattern(upper);
                if (m.find()) {
                    m.reset().usePattern(digits);
                    if (m.find()) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }
}
