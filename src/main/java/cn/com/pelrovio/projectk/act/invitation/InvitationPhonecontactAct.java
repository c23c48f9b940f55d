/*
 * Sends an SMS invitation to a phone number entered on screen, optionally prefilled with a name
 * and number from the launching intent. submit checks the number, shows a progress dialog, posts
 * number and name to the SMS endpoint, and closes the screen on a code 0 reply.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPhonecontactAct extends BaseActivity {
    @Bind(R.id.email_phone_et)
    EditText email_phone_et;
    @Bind(R.id.name_et)
    EditText name_et;
    @Bind(R.id.sure_btn_tv)
    TextView sure_btn_tv;
    @Bind(R.id.notice_tv)
    TextView notice_tv;
    /**
     * Intent extras used only to prefill the inputs in initViliable; submit reads the text fields
     * instead.
     */
    private String member_name;
    private String mobile;
    private AQuery maq;

    /**
     * Only sure_btn_tv is handled; its clicks arrive through the binder's debouncing listener.
     */
    @OnClick(R.id.sure_btn_tv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn_tv:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_phonecontact_layout);
        super.onCreate(savedInstanceState);
        initViliable();
    }

    private void submit() {
        String mobile = email_phone_et.getText().toString();
        String name = name_et.getText().toString();
        // Nothing is sent unless the number is non-empty and passes Basic_Util.isMobileNO; the
        // name goes out as typed, even when empty.
        if (!TextUtils.isEmpty(mobile) && Basic_Util.isMobileNO(mobile)) {
            ProgressDialogUtils.showProgress("发送中...", false, getActivity());
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", Login_util.getInstance().getToken(getActivity()));
            params.put("source", HttpAddress.source);
            params.put("version", HttpAddress.version);
            params.put("mobile", mobile);
            params.put("member_name", name);
            HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.INFOMATION_SEND_SMS;
            HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    // Hidden first so the dialog never stays up, whatever the reply; a null body
                    // then ends the callback with no message.
                    ProgressDialogUtils.hideProgress();
                    LogUtils.erroLog("INFOMATION_SEND_SMS", object);
                    if (object != null) {
                        String json = object.replace("\uFEFF", "");
                        try {
                            JSONObject jobjet = new JSONObject(json);
                            // On code 0 the screen closes; any other code is shown through
                            // ShowServiceMessage and the form stays open for another try.
                            if (jobjet.getInt("code") == 0) {
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                InvitationPhonecontactAct.this.finish();
                            } else {
                                ShowServiceMessage.Show(getActivity(),
                                        jobjet.getString("code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViliable() {
        ButterKnife.bind(this);
        setTitle("手机号码邀请");
        member_name = getIntent().getStringExtra("member_name");
        mobile = getIntent().getStringExtra("mobile");
        maq = new AQuery(getActivity());
        notice_tv.setText("由" + HttpAddress.APP_NAME + "发送短信给输入的手机号码");
        // Prefill happens only when both extras are present; with either missing, both fields stay
        // empty.
        if (member_name != null && mobile != null) {
            email_phone_et.setText(mobile);
            name_et.setText(member_name);
        }

    }
}
