/*
 * Runs the second step of the password reset: reads a new password twice and posts it to the
 * set-password address, together with the member id and pass value that ModifyPw_AuthAct put in
 * the starting Intent. onclick validates the two fields and calls reSetPW only when they are
 * non-empty and equal. The server's reply code decides whether the app moves on to Login.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPw_DoAct extends BaseActivity {
    AQuery mAq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.init_register_modifypw);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.modifypw_change_password));
        mAq = new AQuery(getActivity());

    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.register_bt_next:
                // Both fields are compared exactly as typed, with no trimming, so a password made
                // only of spaces passes the empty check.
                String pw = mAq.id(R.id.register_password).getText().toString();
                String rePw = mAq.id(R.id.register_repassword).getText()
                        .toString();
                if (pw.equals("")) {
                    Toast.makeText(getActivity(), R.string.hint_password_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The match is checked only once the first field is non-empty. rePw is sent,
                    // and it equals pw at this point.
                    if (!pw.equals(rePw)) {
                        Toast.makeText(getActivity(),
                                R.string.toast_modifypw_3, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        reSetPW(rePw);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void reSetPW(String pw) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        // Both values come from the starting Intent extras. getStringExtra gives null when an
        // extra is absent.
        params.put("member_ids", getIntent().getStringExtra("membersIds"));
        params.put("pass", getIntent().getStringExtra("pass"));
        params.put("password", pw);
        // The same string goes as password and as confirm_password, since their equality was
        // already checked here.
        params.put("confirm_password", pw);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MODIFYPW_SETPW;
        showProgreessDialog(null);
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String str,
                                         AjaxStatus status) {
                        // The dialog is dismissed before the reply is inspected, so it is cleared
                        // in every outcome.
                        dismissProgressDialog();
                        if (str == null) {

                            Toast.makeText(getActivity(),
                                    R.string.toast_public_connecterror,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            str = str.replace("\uFEFF", "");
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // Code 0 shows the success toast, opens Login and closes the
                                // activities through finish_all. Code 10007 shows no message and
                                // leaves this screen open. Any other code goes to
                                // ShowServiceMessage. A reply that is not JSON or lacks code shows
                                // the connection error.
                                if (jsonObject.getInt("code") == 0
                                        || jsonObject.getInt("code") == 10007) {
                                    if (jsonObject.getInt("code") == 0) {
                                        Toast.makeText(getActivity(),
                                                R.string.toast_modifypw_4,
                                                Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getActivity(),
                                                Login.class));
                                        finish_all();
                                    }
                                } else {
                                    ShowServiceMessage.Show(getActivity(),
                                            jsonObject.getString("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(),
                                        R.string.toast_public_connecterror,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
