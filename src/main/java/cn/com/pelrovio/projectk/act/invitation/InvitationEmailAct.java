/*
 * Lets the user invite someone by email. The confirm button checks the address and then posts it,
 * with the entered name and the login token, to the send-email endpoint. The screen closes when
 * the server answers code 0. The generated binder fills the view fields, so ButterKnife.bind must
 * run before initViliable writes notice_tv.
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

public class InvitationEmailAct extends BaseActivity {

    @Bind(R.id.email_phone_et)
    EditText email_phone_et;
    @Bind(R.id.name_et)
    EditText name_et;
    @Bind(R.id.sure_btn_tv)
    TextView sure_btn_tv;
    @Bind(R.id.notice_tv)
    TextView notice_tv;
    private AQuery maq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_email_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initViliable();
    }

    /**
     * The sure_btn_tv case is the only one handled; other ids do nothing.
     */
    @OnClick({R.id.sure_btn_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn_tv:
                submit();
                break;
        }
    }

    private void submit() {
        // Despite its name, mobile holds the text of the email field. It is sent as "email".
        String mobile = email_phone_et.getText().toString();
        String name = name_et.getText().toString();
        // Only the address is validated. The name may be empty and is then sent as an empty
        // member_name.
        if (TextUtils.isEmpty(mobile) || !Basic_Util.isEmail(mobile)) {
            Toast.makeText(getActivity(), "请输入正确邮箱地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown only after validation passes, so an invalid address just
        // shows a toast.
        ProgressDialogUtils.showProgress("发送中...", false, getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("email", mobile);
        params.put("member_name", name);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.INFOMATION_SEND_EMAIL;

        HttpHelpers.aqueryPostRequestEncrypt(this,httpHelperBean,new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                LogUtils.erroLog("INFOMATION_SEND_EMAIL", result);
                // A null body only hides the dialog; no toast is shown.
                if (result != null) {
                    // Strips U+FEFF byte-order-mark characters before parsing the JSON.
                    String s = result.replace("\uFEFF", "");
                    JSONObject jobjet = null;
                    try {
                        jobjet = new JSONObject(s);
                        // Code 0 shows a success toast and closes the screen. Other codes go to
                        // ShowServiceMessage. Unparseable JSON or a missing integer code shows the
                        // failure toast.
                        if (jobjet.getInt("code") == 0) {
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    private void initViliable() {
        maq = new AQuery(getActivity());
        setTitle("邮箱邀请");
        // The notice line embeds HttpAddress.APP_NAME as the sender of the email.
        notice_tv.setText("由"+HttpAddress.APP_NAME+"发送邮件给输入的邮箱地址");
    }
}
