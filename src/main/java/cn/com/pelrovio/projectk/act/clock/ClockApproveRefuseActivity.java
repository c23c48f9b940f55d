/*
 * Screen where an approver confirms agreeing to or refusing a make-up clock-in request, with an
 * optional reason. onCreate reads the request ids and the decision from the launching Intent and
 * sets the title and hint to match. Submit posts these, the login token and the typed text to the
 * approval endpoint. On success it notifies other screens and closes itself; every other outcome
 * shows a message and leaves the screen open for another try.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 补卡审核(该界面为审核同意和不同意的界面)
 */
public class ClockApproveRefuseActivity extends FragmentActivity {
    private ConfirmDialog mConfirmDialogExit;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView txtTitle;
    @Bind(R.id.txt_submit)
    TextView txtSubmit;
    @Bind(R.id.edit_content)
    EditText editContent;

    /**
     * Back goes through onBackPressed so it also plays the slide exit animation.
     */
    @OnClick({R.id.img_back, R.id.txt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                onBackPressed();
                break;
            }
            case R.id.txt_submit: {
                submit();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes the keyboard and shows the progress dialog before the request; both callbacks hide it
     * again. mActionId and deal_result are sent as strings, while mActionAuditId goes in as read,
     * which is null when the Intent lacked that extra.
     */
    void submit() {
        InputMethodUtils.closeInputMethod(this);
        ProgressDialogUtils.showProgress("审核中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        params.put("action_audit_id", mActionAuditId);
        params.put("deal_result", String.valueOf(deal_result));
        params.put("content", editContent.getText().toString());
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_APPROVAL;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // The outcome comes from errorCode on the same bean handed to the request, not
                    // from responseInfo: -1 gives the generic service error, any other nonzero
                    // code is passed as text to ShowServiceMessage, and 0 means success.
                    if (-1 != httpHelperBean.errorCode) {
                        if (0 != httpHelperBean.errorCode) {
                            ShowServiceMessage.Show(ClockApproveRefuseActivity.this, httpHelperBean.errorCode + "");
                        } else {
                            Toast.makeText(ClockApproveRefuseActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                            // Success is announced three ways: a plain "success" String event on
                            // the default EventBus, an action_clock_refresh broadcast tagged
                            // audit_refresh, and a buka_detail broadcast. Receivers must match
                            // these exact strings.
                            EventBus.getDefault().post("success");
                            Intent clockIntent = new Intent("action_clock_refresh");
                            clockIntent.putExtra("tag", "audit_refresh");
                            sendBroadcast(clockIntent);
                            Intent refreshIntent = new Intent("buka_detail");
                            sendBroadcast(refreshIntent);
                            // Closes BukaDetailActivity through ActivityManager before finishing
                            // this screen itself.
                            ActivityManager.getInstant().finishActivity(BukaDetailActivity.class);
                            finish();
                            return;
                        }
                    } else {
                        ToastUtils.showShort(ClockApproveRefuseActivity.this, getResources().getString(R.string.error_service));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(ClockApproveRefuseActivity.this, getResources().getString(R.string.error_service));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures only show a toast, so the typed reason stays in place for a
                // retry.
                Toast.makeText(ClockApproveRefuseActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    /**
     * Filled once in onCreate and then only read by submit.
     */
    private int mActionId;
    private String mActionAuditId;
    private int deal_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_approve_refuse_layout);
        ButterKnife.bind(this);
        mActionId = getIntent().getIntExtra("action_id", 0);
        mActionAuditId = getIntent().getStringExtra("action_audit_id");
        deal_result = getIntent().getIntExtra("deal_result", 0);        //1为同意2为拒绝
        // A missing deal_result reads as 0, which matches neither branch, so the layout's own
        // title and hint stay.
        if (deal_result == 2) {
            txtTitle.setText("拒绝");
            editContent.setHint("请输入拒绝理由(选填)");
        } else if (deal_result == 1) {
            txtTitle.setText("同意");
            editContent.setHint("请输入同意理由(选填)");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from ActivityManager when it is destroyed.
        super.onDestroy();
        ActivityManager.getInstant().removeActivity(this);
    }
}
