/*
 * Screen for entering a reason and submitting it together with a start time and a child type taken
 * from the launching intent. onCreate reads both extras, and the submit click calls submit, which
 * checks the input, shows a progress dialog and posts the form to HttpAddress.CLOCKING_CREATE_DO.
 * A zero error code shows a toast, posts the string "success" on the default EventBus and closes
 * the screen; each callback path hides the progress dialog. Leaving by back plays a horizontal
 * slide-out transition, and onDestroy removes the activity from ActivityManager.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 补卡
 */
public class BukaActivity extends FragmentActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView  txtTitle;
    @Bind(R.id.txt_submit)
    TextView  txtSubmit;
    @Bind(R.id.edit_content)
    EditText  editContent;

    /**
     * Child type sent with the request; defaults to 1 when the intent carries no such extra.
     */
    private int    mActionChildTypeId;
    /**
     * Passed through unchanged as action_start_time; null when the intent has no "start_time"
     * extra, which submit rejects.
     */
    private String mStartTime;

    void submit() {
        // A missing start time is reported before an empty reason, and neither case shows the
        // dialog or sends a request.
        if (mStartTime == null) {
            Toast.makeText(this, "补卡时间错误", Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        if (TextUtils.isEmpty(editContent.getText())) {
            Toast.makeText(this, "请输入补卡理由", Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        ProgressDialogUtils.showProgress("提交中...", false, BukaActivity.this);
        HashMap<String, Object> httpparams = new HashMap<String, Object>();
        httpparams.put("token", Login_util.getInstance()
                                          .getToken(BukaActivity.this));
        httpparams.put("action_start_time", mStartTime);
        // The type id is fixed at "3"; only the child type varies between launches.
        httpparams.put("action_type_id", "3");
        httpparams.put("action_child_type_id", String.valueOf(mActionChildTypeId));
        httpparams.put("content", editContent.getText()
                                             .toString());
        // Declared final so the anonymous callback can read errorCode from this same bean once the
        // request completes.
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = httpparams;

        httpHelperBean.url = HttpAddress.CLOCKING_CREATE_DO;
        httpHelperBean.isParse = false;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.xutilsPostRequest(BukaActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // A non-zero errorCode gets no local handling here beyond hiding the dialog,
                    // and the screen stays open.
                    if (httpHelperBean.errorCode == 0) {
                        Toast.makeText(BukaActivity.this, "补卡成功", Toast.LENGTH_SHORT)
                             .show();
                        // Delivered as a plain String event, so only subscribers to String events
                        // receive it.
                        EventBus.getDefault()
                                .post("success");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(BukaActivity.this,
                                         getResources().getString(R.string.toast_service_error));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure path only dismisses the dialog; no message is shown from this
                // callback.
                ProgressDialogUtils.hideProgress();
            }
        });
    }


    /**
     * Handles both bound clicks by view id; any other id does nothing.
     */
    @OnClick({R.id.img_back, R.id.txt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.img_back:
            onBackPressed();
            break;
        case R.id.txt_submit:
            // The keyboard is closed before submit runs, whether or not validation passes.
            InputMethodUtils.closeInputMethod(this);
            submit();

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buka_layout);
        ButterKnife.bind(this);

        // Read once at creation; later intents do not update these fields.
        mActionChildTypeId = getIntent().getIntExtra("action_child_type_id", 1);
        mStartTime = getIntent().getStringExtra("start_time");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityManager.getInstant() once it is destroyed.
        ActivityManager.getInstant()
                       .removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the exit transition applies to the finishing activity.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
