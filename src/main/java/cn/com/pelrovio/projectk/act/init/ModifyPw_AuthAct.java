/*
 * Runs the first step of a password reset: the user enters a mobile number, asks for a
 * verification code, then submits the code for checking. onclick handles the two buttons.
 * getAuthCode posts the number and drives a one-second countdown whose state (mTimer, getCodeTime)
 * is shared by the timer thread and the UI thread under a lock on the activity. A successful check
 * stores the returned pass value and hands it, with a member id picked from the returned company
 * list, to ModifyPw_DoAct. The check sends the phoneNumb saved by the last accepted code request,
 * not the current text of the number field.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPw_AuthAct extends BaseActivity {
    EditText mEtPhoneNumb, mEtAuthCode;
    AQuery mAq;
    String phoneNumb;
    private Timer mTimer;
    /**
     * Seconds left before another code may be requested. 120 means no countdown is running, and
     * onclick only sends a code request when it holds exactly that value.
     */
    private int getCodeTime = 120;

    /**
     * The pass value returned by a successful code check, forwarded to ModifyPw_DoAct as the
     * "pass" extra.
     */
    String personelAuthCode;
    Intent intent = new Intent();
    /**
     * Member ids kept in the same order as the company names shown in listDialog, so the clicked
     * position picks the matching id.
     */
    String[] membersIds;
    ListItemDialog listDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.init_register_auth);
        super.onCreate(savedInstanceState);
        mAq = new AQuery(getActivity());
        setTitle(getString(R.string.modifypw_change_password));
        initWidget();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread from ticking and posting label changes after the
        // activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void initWidget() {
        mEtPhoneNumb = (EditText) findViewById(R.id.register_phonenumb);
        mEtAuthCode = (EditText) findViewById(R.id.register_authcode);
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.register_bt_authcode:
                // While a countdown runs, getCodeTime is below 120, so taps on the code button are
                // ignored until the countdown ends or is stopped.
                if (getCodeTime == 120) {
                    String phoneNumb = mEtPhoneNumb.getText().toString();
                    if (Basic_Util.isMobileNO(phoneNumb)) {
                        // The number is saved only after it passes the mobile check. startAuth
                        // later sends this saved value.
                        this.phoneNumb = phoneNumb;
                        getAuthCode();
                    } else
                        Toast.makeText(getActivity(),
                                R.string.toast_modifypw_1, Toast.LENGTH_SHORT)
                                .show();

                }
                break;
            case R.id.register_bt_next:
                String code = mEtAuthCode.getText().toString();
                // Codes shorter than four characters are rejected here, without a request.
                if (code.length() < 4) {
                    Toast.makeText(getActivity(), R.string.toast_modifypw_2,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                startAuth(code);

                break;
            default:
                break;
        }
    }

    // 获取验证码
    private void getAuthCode() {
        // The countdown starts before the request so the button locks at once. It is stopped again
        // on a connection failure, a non-zero code or a reply that is not valid JSON.
        startCountDown();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("mobile", phoneNumb);

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MODIFYPW_GETAUTHCODE;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String str,
                                         AjaxStatus status) {

                        // A null body means the request failed. Stopping the countdown unlocks the
                        // button so the user can retry at once.
                        if (str == null) {
                            stopCountDown();
                            Toast.makeText(getActivity(),
                                    R.string.toast_public_connecterror,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Strips the Unicode byte order mark so the text handed to JSONObject
                            // starts with the JSON itself.
                            str = str.replace("\uFEFF", "");
                            try {
                                JSONObject jobjet = new JSONObject(str);
                                // Code 0 leaves the countdown running. Any other code stops it and
                                // passes the code to ShowServiceMessage.
                                if (jobjet.getInt("code") != 0) {
                                    stopCountDown();
                                    ShowServiceMessage.Show(getActivity(),
                                            jobjet.getString("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                stopCountDown();
                                Toast.makeText(getActivity(),
                                        R.string.toast_public_connecterror,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    // 开始验证
    private void startAuth(String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("mobile", phoneNumb);
        params.put("code", code);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MODIFYPW_AUTH;
        showProgreessDialog(null);
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String str,
                                         AjaxStatus status) {
                        // The dialog is dismissed before the reply is inspected, so every outcome
                        // clears it.
                        dismissProgressDialog();
                        if (str == null) {

                            Toast.makeText(getActivity(),
                                    R.string.toast_public_connecterror,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            str = str.replace("\uFEFF", "");
                            try {
                                JSONObject jobjet = new JSONObject(str);
                                // On code 0 the data object must hold both pass and company_list.
                                // A missing key throws JSONException and ends in the
                                // connection-error toast.
                                if (jobjet.getInt("code") == 0) {
                                    // 验证成功
                                    personelAuthCode = jobjet.getJSONObject(
                                            "data").getString("pass");
                                    JSONArray jarray = jobjet.getJSONObject(
                                            "data").getJSONArray("company_list");
                                    EnterModifyPw(jarray);
                                } else {
                                    ShowServiceMessage.Show(getActivity(),
                                            jobjet.getString("code"));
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

    /**
     * 进入修改密码
     *
     * @param jarray 对于有多个公司的人，出现弹出框选择公司的情况，所以此处为数组。
     * @throws JSONException
     */
    private void EnterModifyPw(JSONArray jarray) throws JSONException {
        // One entry goes straight on. Several entries open a chooser: with two entries, membersIds
        // becomes [id0, id1] and the dialog lists [name0, name1], and tapping position 1 calls
        // EnterModifyPw(id1). An empty list does nothing, so the user stays on this screen.
        if (jarray.length() == 1) {
            JSONObject jobj = jarray.getJSONObject(0);
            EnterModifyPw(jobj.getString("member_id"));
            return;
        } else if (jarray.length() > 1) {
            membersIds = new String[jarray.length()];
            String[] complanys = new String[jarray.length()];
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject job = jarray.getJSONObject(i);
                membersIds[i] = job.getString("member_id");
                complanys[i] = job.getString("company_name");
            }
            listDialog = new ListItemDialog(getActivity());
            listDialog.setTitle(R.string.dialog_select_change_pwd);
            listDialog.setItems(complanys, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The next activity is started before the dialog is dismissed. membersIds
                    // still holds the array built for this dialog.
                    EnterModifyPw(membersIds[position]);
                    listDialog.dismiss();
                }
            });
            listDialog.show();
        }
    }

    /**
     * Starts ModifyPw_DoAct with one member id under the key "membersIds" and the saved pass. This
     * activity is not finished, so it stays on the back stack.
     */
    private void EnterModifyPw(String membersIds) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ModifyPw_DoAct.class);
        intent.putExtra("membersIds", membersIds);
        intent.putExtra("pass", personelAuthCode);
        startActivity(intent);
    }

    // 定时器开始倒计时
    private void startCountDown() {
        // Each call makes a fresh Timer. The task keeps its own reference, so once stopCountDown
        // clears mTimer or a new countdown replaces it, a tick from the old timer sees the
        // mismatch and returns without touching getCodeTime.
        mTimer = new Timer();
        final Timer timer = mTimer;
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ModifyPw_AuthAct.this) {
                    if (timer != mTimer) {
                        return;
                    }
                    getCodeTime--;
                }
                // TimerTask runs on the timer's own thread, so label changes are posted to the UI
                // thread. The first tick fires at once, so the button shows 119 right after a
                // request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAq.id(R.id.register_bt_authcode).text("" + getCodeTime);
                    }
                });

                // After 120 ticks the count reaches 0. The label reverts, the timer cancels itself
                // and the count goes back to 120, which lets onclick accept a new request. mTimer
                // keeps pointing at the cancelled timer.
                if (getCodeTime <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAq.id(R.id.register_bt_authcode).text(
                                    R.string.modifypw_again_get);
                        }
                    });
                    timer.cancel();
                    getCodeTime = 120;
                }
            }
        };
        // No initial delay, then one tick every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    // 关闭定时器
    private void stopCountDown() {
        // Holding the same lock as the tick means a tick either finishes its decrement before this
        // reset or sees mTimer as null and skips. This relies on startCountDown having set mTimer
        // before the request whose callback calls this method.
        synchronized (this) {
            mTimer.cancel();
            mTimer = null;
            getCodeTime = 120;
        }
        // Called from the request callback, which AQuery runs on the UI thread, so the label is
        // set directly.
        mAq.id(R.id.register_bt_authcode).text(R.string.modifypw_again_get);

    }
}
