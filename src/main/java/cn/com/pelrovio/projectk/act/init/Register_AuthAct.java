/*
 * Phone verification step of registration. The user asks for an SMS code, which starts a
 * 120-second countdown on the button and blocks repeat requests, and then submits the code. On
 * success, the server's "pass" value is stored and a selection panel slides in. The panel offers
 * team registration (`registerType` 1) or company registration (0), and both open
 * `Register_BaseInfoAct` with that pass. `mTimer` and `getCodeTime` are shared between the timer
 * thread and the UI thread under the activity's lock. Back hides the panel before it leaves the
 * screen.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Register_AuthAct extends BaseActivity {
    /**
     * Points to the current countdown timer. Ticks compare themselves against it to detect that
     * they were stopped, and `stopCountDown` sets it to null.
     */
    private Timer mTimer;
    /**
     * Seconds left in the countdown; the value 120 means no countdown is running, and the code
     * button only acts at that value.
     */
    private int getCodeTime = 120;
    AQuery mAq;
    EditText mEtPhoneNumb;
    EditText mEtAuthCode;
    /**
     * Set only when a valid number is used to request a code. `startAuth` sends this value, not
     * whatever the field holds now.
     */
    String phoneNumb;
    /**
     * Null until `startAuth` succeeds; afterwards it holds the server's "pass" value, which both
     * panel buttons forward.
     */
    String personelAuthCode;
    View mVSelect;
    View mVAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.init_register_auth);
        super.onCreate(savedInstanceState);
        mAq = new AQuery(this);
        setTitle("注册");
        initWidget();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any further ticks from touching views after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void initWidget() {
        mEtPhoneNumb = (EditText) findViewById(R.id.register_phonenumb);
        mEtAuthCode = (EditText) findViewById(R.id.register_authcode);
        mVSelect = findViewById(R.id.register_lay);
    }

    /**
     * Handles all four buttons; the `intent` created here is used only by the two panel buttons.
     */
    public void onclick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.register_bt_authcode:
                // While a countdown runs (for example, at 87), taps are ignored. Once the count
                // reaches 0 or the countdown is stopped, the value returns to 120 and the button
                // works again.
                if (getCodeTime == 120) {
                    String phoneNumb = mEtPhoneNumb.getText().toString();
                    if (Basic_Util.getInstance().isMobileNO(phoneNumb)) {
                        this.phoneNumb = phoneNumb;
                        getAuthCode();
                    } else {
                        Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.register_bt_next:
                String code = mEtAuthCode.getText().toString();
                // Only the length is checked: fewer than 4 characters is rejected, and anything
                // longer is sent as is.
                if (code.length() < 4) {
                    Toast.makeText(getActivity(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                startAuth(code);
                break;
            case R.id.register_bt_team:
                intent.setClass(getActivity(), Register_BaseInfoAct.class);
                intent.putExtra("registerType", 1);
                intent.putExtra("personelAuthCode", personelAuthCode);
                startActivity(intent);
                break;
            case R.id.register_bt_company:
                intent.setClass(getActivity(), Register_BaseInfoAct.class);
                intent.putExtra("registerType", 0);
                intent.putExtra("personelAuthCode", personelAuthCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates a new `Timer` and makes it `mTimer`, then ticks every 1000 ms starting at once. So
     * from 120 the button first shows 119, and at 0 it shows the retry text, cancels and resets to
     * 120.
     */
    private void startCountDown() {
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Uses the same lock as `stopCountDown`, so a tick and a stop never interleave.
                synchronized (Register_AuthAct.this) {
                    // A tick already under way when the countdown was stopped does nothing.
                    if (mTimer != timer) {
                        return;
                    }
                    getCodeTime--;
                    // The task runs on the `Timer`'s own thread, so view updates are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAq.id(R.id.register_bt_authcode).text("" + getCodeTime);
                        }
                    });
                    if (getCodeTime <= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAq.id(R.id.register_bt_authcode).text("重新获取");
                            }
                        });
                        // Cancelling here leaves `mTimer` pointing to a finished timer; the reset
                        // to 120 is what re-enables the button.
                        mTimer.cancel();
                        getCodeTime = 120;
                    }
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Called from the request callbacks when a code request fails. Setting `mTimer` to null makes
     * any tick already running return, and the reset to 120 unlocks the button. `mTimer` must be
     * non-null here, which holds because `getAuthCode` starts the countdown before sending.
     */
    private void stopCountDown() {
        synchronized (this) {
            mTimer.cancel();
            mTimer = null;
            getCodeTime = 120;
        }
        mAq.id(R.id.register_bt_authcode).text("重新获取");
    }

    private void getAuthCode() {
        // The countdown starts before the request is sent, so the button is locked while waiting;
        // every failure path below calls `stopCountDown`.
        startCountDown();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("mobile", phoneNumb);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.REGISTER_GETAUTHCODE;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                if (object == null) {
                    stopCountDown();
                    Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                } else {
                    // Removes any U+FEFF byte-order mark from the body so that `JSONObject` can
                    // parse it.
                    String body = object.replace("\ufeff", "");
                    try {
                        JSONObject jobjet = new JSONObject(body);
                        // On success, nothing else happens and the countdown keeps running until
                        // it expires.
                        if (jobjet.getInt("code") == 0) {
                        } else {
                            stopCountDown();
                            ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        stopCountDown();
                        Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends source, mobile and the typed code. The progress dialog is dismissed first in the
     * callback, whatever the outcome.
     */
    private void startAuth(String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("mobile", phoneNumb);
        params.put("code", code);

        showProgreessDialog(null);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.REGISTER_AUTH;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                dismissProgressDialog();
                if (object == null) {
                    Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                } else {
                    String body = object.replace("\ufeff", "");
                    try {
                        JSONObject jobjet = new JSONObject(body);
                        if (jobjet.getInt("code") == 0) {
                            // A reply without a "data" object or "pass" throws `JSONException`,
                            // which leads to the connection-error toast and leaves the panel
                            // hidden.
                            personelAuthCode = jobjet.getJSONObject("data").getString("pass");
                            Animation translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
                            // The duration is set to 100 ms, overriding whatever the animation
                            // resource specifies.
                            translateAnimation.setDuration(100);
                            mVSelect.setVisibility(View.VISIBLE);
                            mVSelect.startAnimation(translateAnimation);
                        } else {
                            ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * When Back is pressed with the selection panel visible, the panel slides out and the event is
     * consumed by returning true. Otherwise, Back and all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVSelect.getVisibility() == View.VISIBLE) {
                Animation translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
                translateAnimation.setDuration(100);
                mVSelect.setVisibility(View.GONE);
                mVSelect.startAnimation(translateAnimation);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
