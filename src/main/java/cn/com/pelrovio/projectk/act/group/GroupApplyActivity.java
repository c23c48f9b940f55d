/*
 * Lets the user write a short message asking to join one group and posts it to the server.
 * onCreate loads the layout, binds the views, reads the group id from the launching intent, and
 * installs a watcher that updates the character counter and the send button's look. Tapping send
 * checks the id and the message, hides the keyboard, shows a progress dialog and calls joinGroup.
 * The request callback hides the dialog, then either closes the screen when the server returns
 * code 0 or shows the server's message or a failure toast.
 */
package cn.com.pelrovio.projectk.act.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class GroupApplyActivity extends FragmentActivity {

    @Bind(R.id.edittext)
    EditText mEdittext;
    @Bind(R.id.txt_content_num)
    TextView mTxtContentNum;
    @Bind(R.id.txt_send)
    TextView mTxtSend;

    /**
     * Read from the intent extra "group_id"; 0 means no id was passed, and sending is refused
     * while it stays 0.
     */
    private int mGroupId;

    @OnClick({R.id.img_back, R.id.txt_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_send:
                // A zero id means the launching screen gave no group, so the user is told to go
                // back and refresh instead of a request going out.
                if (mGroupId == 0) {
                    Toast.makeText(this, "请返回刷新列表后再重新申请", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEdittext.getText().toString())) {
                    Toast.makeText(this, "请填写申请留言", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Length counts Java chars, the same measure the counter shows; for example 51
                // characters shows "51/50" and is refused here, because the field itself does not
                // cap input.
                if (mEdittext.getText().toString().length() > 50) {
                    Toast.makeText(this, "申请不能超过50个字", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The keyboard is closed and the progress dialog shown before the request; every
                // path in both callbacks hides the dialog again.
                InputMethodUtils.closeInputMethod(this, mEdittext);
                ProgressDialogUtils.showProgress("操作中...",this);
                joinGroup();
                break;
        }
    }

    private void joinGroup() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // The id goes as a decimal string, and "declared" is the message text read again at send
        // time.
        params.put("group_id", String.valueOf(mGroupId));
        params.put("declared", mEdittext.getText().toString());
        params.put("source", HttpAddress.source);
        params.put("version", Utils.getAppVersionName());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_JOIN_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // An empty response body is reported with the same toast as a network failure.
                if (responseInfo.result == null) {
                    Toast.makeText(GroupApplyActivity.this, "申请失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Any nonzero code is passed as text to ShowServiceMessage. A reply without
                    // "code", or one that is not JSON, throws and ends in the catch below with the
                    // failure toast.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(GroupApplyActivity.this, jsonObject.getString("code"));
                    } else {
                        Toast.makeText(GroupApplyActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                        // Only on success does the screen close; after any error the message stays
                        // so the user can retry.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GroupApplyActivity.this, "申请失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(GroupApplyActivity.this, "申请失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener() {
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over the limit, for example "12/50" after twelve
                // characters.
                mTxtContentNum.setText(s.length() + "/50");
                // Styling only: non-empty text gives the button the selected background and white
                // text, empty text restores the grey look; send still runs its own checks.
                if (s.length() != 0) {
                    mTxtSend.setBackgroundResource(R.drawable.actionbar_confirm_txt_selected_bg);
                    mTxtSend.setTextColor(0xffffffff);
                } else {
                    mTxtSend.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
                    mTxtSend.setTextColor(0xff787777);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {

    }

    private void initVariable() {
        // Falls back to 0 when the extra is missing, which blocks sending in onClick.
        mGroupId = getIntent().getIntExtra("group_id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_apply_layout);
        // Binding must come before initListener, which attaches the watcher to mEdittext and would
        // find it null otherwise.
        ButterKnife.bind(this);
        initVariable();
        initData();
        initListener();
    }
}
