/*
 * Screen on FrameActivity's hooks that sends a friend request. initVariable takes the target's
 * member and company ids from the intent extras. The submit button calls send, which shows a
 * progress dialog and posts the token, source, ids and typed message through the encrypted post
 * helper. The callback hides the progress first. Code 0 toasts, sets RESULT_OK and finishes.
 * Another code is passed to ShowServiceMessage. No response or unreadable JSON gives a toast, and
 * the screen stays open for another try.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends a friend request, with an optional message, to the member given by the "memberId" and
 * "companyId" extras. Once the server takes it the screen closes with RESULT_OK.
 */
public class SendFriendRequestActivity extends FrameActivity {

    private EditText mEditContent;
    private String mMemberId;
    private String mCompanyId;

    @Override
    protected int getContentView() {
        // Reuses the feedback layout; only its edit_content field and txt_submit button are used
        // here.
        return R.layout.feedback_layout;
    }

    @Override
    protected void initVariable() {
        // String.valueOf turns an absent extra into the text "null" and a numeric extra into its
        // digits, so the request always carries a string.
        mMemberId = String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get("memberId"));
        mCompanyId = String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get("companyId"));
    }

    @Override
    protected void initView() {
        mEditContent = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Shown before posting; every path of the callback starts by hiding it.
        ProgressDialogUtils.showProgress("发送中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("member_id", mMemberId);
        params.put("company_id", mCompanyId);
        // The message is sent as typed, and may be empty.
        params.put("content", mEditContent.getText().toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SEND_FRIEND_REQUEST;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (object == null) {
                    Toast.makeText(SendFriendRequestActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Removes byte-order-mark characters, which JSONObject cannot parse at the
                    // start of the text.
                    JSONObject json = new JSONObject(object.replace("\uFEFF", ""));
                    // A missing or non-numeric "code" throws here and ends in the catch's busy
                    // toast.
                    if (json.getInt("code") != 0) {
                        ShowServiceMessage.Show(SendFriendRequestActivity.this, json.getString("code"));
                    } else {
                        Toast.makeText(SendFriendRequestActivity.this, R.string.validation___, Toast.LENGTH_SHORT).show();
                        // Only success sets a result; on any other outcome the caller gets the
                        // default RESULT_CANCELED when the screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SendFriendRequestActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText(R.string.add_friends);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        // Zero for both option-menu hooks; their click handlers below are empty.
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void onActionBarLeftClick() {
        // The back arrow closes without setting a result.
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {
    }

    @Override
    protected void onOptionsMenu2Click() {
    }
}
