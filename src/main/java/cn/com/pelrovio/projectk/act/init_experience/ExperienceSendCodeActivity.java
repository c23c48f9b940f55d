/*
 * First step of the trial-account login: the number typed in et_input_password is posted as
 * "mobile" to EXPERIENCE_SEND_CODE, and on code "0" ExperienceInputCodeActivity opens with it
 * under "phone". This screen is not finished, so it stays under the next one. Both the back button
 * and the back key start Login and close this screen.
 */
package cn.com.pelrovio.projectk.act.init_experience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class ExperienceSendCodeActivity extends Activity implements View.OnClickListener {
    private ImageButton ib_back;
    private EditText et_input_password;
    private Button btn_get_code;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_sendcode);
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_back.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        content = (TextView) findViewById(R.id.content);
        // The intro text includes HttpAddress.APP_NAME.
        content.setText("模拟账户仿照真实企业运营场景建立，帮助您了解" + HttpAddress.APP_NAME + "的产品价值");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                Intent intent = new Intent(ExperienceSendCodeActivity.this, Login.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_get_code:
                // Sent as typed, with no trimming or length check; the next screen formats it by
                // splitting at characters 3 and 7.
                final String phoneNumber = et_input_password.getEditableText().toString();
                sendCode(phoneNumber);
                break;
        }

    }

    private void sendCode(final String phoneNumber) {
        // Shown before the request and closed in both callbacks.
        ProgressDialogUtils.showProgress(getResources().getString(com.chad.library.R.string.loading), this);
        HashMap<String, String> map = new HashMap<>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        map.put("mobile", phoneNumber);
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.EXPERIENCE_SEND_CODE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        Toast.makeText(ExperienceSendCodeActivity.this, "发送验证码成功，请注意查收", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ExperienceSendCodeActivity.this, ExperienceInputCodeActivity.class);
                        intent.putExtra("phone", phoneNumber);
                        // No finish here, so pressing back on the code screen returns to this one.
                        startActivity(intent);
                    } else {
                        // A non-zero server code is shown through ShowServiceMessage and no
                        // navigation happens.
                        ShowServiceMessage.Show(ExperienceSendCodeActivity.this, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing "code" key shows the busy toast.
                    Toast.makeText(ExperienceSendCodeActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ExperienceSendCodeActivity.this, "发送验证码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is overridden to open Login and finish, the same as the on-screen back
        // button.
        Intent intent = new Intent(ExperienceSendCodeActivity.this, Login.class);
        startActivity(intent);
        finish();
    }
}
