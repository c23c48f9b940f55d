/*
 * Lets the user send a reminder about one flow action to a set of members by system message,
 * email, or both. onCreate reads action_id and member_ids from the launching Intent, looks each
 * member up in the local database, and shows their names in an HTML sentence. Clicks toggle the
 * two delivery flags together with their check icons. submit posts the token, the action id and a
 * send_way code derived from the flags, then closes the screen when the server answers with code
 * 0.
 */
package cn.com.pelrovio.projectk.act.device;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SendRemindActivity extends FragmentActivity {

    @Bind(R.id.txt_primary)
    TextView txtTitle;
    @Bind(R.id.txt_submit)
    TextView txtSubmit;
    @Bind(R.id.txt_member)
    TextView txtMember;
    @Bind(R.id.img_system)
    ImageView imgSystem;
    @Bind(R.id.img_im)
    ImageView imgIm;
    @Bind(R.id.img_email)
    ImageView imgEmail;
    @Bind(R.id.txt_email)
    TextView mTxtEmail;
    @Bind(R.id.email_remind_wrapper)
    RelativeLayout email_remind_wrapper;

    /**
     * Replaced in onCreate by the member_ids extra, so it is null if the launching Intent did not
     * include that extra.
     */
    private ArrayList<String> mMemberIds = new ArrayList<>();
    /**
     * Delivery choices. Each flag is flipped by its wrapper click, and at least one must be true
     * before submit runs.
     */
    private boolean mSystemmsgRemind;
    private boolean mEmailMsgRemind;

    private String mActionId;
    /**
     * send_way code computed from the two flags in submit.
     */
    private int mSendWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_remind_layout);
        ButterKnife.bind(this);
        // The system reminder starts checked and email starts unchecked. Flag and icon must start
        // in agreement, because onClick flips the flag and redraws the icon from it.
        imgSystem.setImageResource(R.drawable.icon_checked);
        mSystemmsgRemind = true;
        mEmailMsgRemind = false;
        mActionId = getIntent().getStringExtra("action_id");
        mMemberIds = getIntent().getStringArrayListExtra("member_ids");
        StringBuilder titleSB = new StringBuilder();
        titleSB.append("将向");
        // For ids [a, b] with only a found, the text is 将向, then a's name in green, then "`", then
        // 发送审核催办提醒. The separator is added even for a member who is not found.
        if (mMemberIds != null) {
            for (int i = 0; i < mMemberIds.size(); i++) {
                String memberId = mMemberIds.get(i);
                try {
                    Member_id_info member = IMDbHelper.loadMemberById(memberId);
                    if (member != null) {
                        titleSB.append("<font color='#7AA844'>");
                        titleSB.append(member.getMember_name());
                        titleSB.append("</font>");
                    }
                    if (i != mMemberIds.size() - 1) {
                        titleSB.append("`");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            titleSB.append("发送审核催办提醒");
            // The sentence is parsed as HTML so the font tags colour each name; the text is set
            // only when member_ids was present.
            txtMember.setText(Html.fromHtml(titleSB.toString()));
        }
    }

    @OnClick({R.id.img_back,R.id.txt_submit,R.id.system_remind_wrapper,R.id.im_remind_wrapper,R.id.email_remind_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_submit:
                // Submitting is blocked while both delivery methods are off; the user gets a toast
                // instead.
                if (!mSystemmsgRemind
                        && !mEmailMsgRemind) {
                    Toast.makeText(this, "请至少选择一种提醒方式", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
                break;
            case R.id.system_remind_wrapper:
                mSystemmsgRemind = !mSystemmsgRemind;
                imgSystem.setImageResource(mSystemmsgRemind ? R.drawable.icon_checked : R.drawable.icon_unchecked);
                break;
            case R.id.email_remind_wrapper:
                mEmailMsgRemind = !mEmailMsgRemind;
                imgEmail.setImageResource(mEmailMsgRemind ? R.drawable.icon_checked : R.drawable.icon_unchecked);
                break;
        }
    }

    void submit() {
        // The progress dialog is shown as not cancelable, and both callbacks hide it.
        ProgressDialogUtils.showProgress("操作中...", false, this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("flow_action_id", mActionId);
        // Both selected gives 5, system only gives 1, otherwise 4. The else branch means email
        // only, because onClick never calls submit with both flags off.
        if (mSystemmsgRemind && mEmailMsgRemind) {
            mSendWay = 5;
        } else if (mSystemmsgRemind) {
            mSendWay = 1;
        } else {
            mSendWay = 4;
        }
        params.put("send_way", mSendWay);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DEVICE_PREMOTE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    // A non-zero code is passed as a string to ShowServiceMessage to show the
                    // matching message, and the screen stays open.
                    if (code != 0) {
                        ShowServiceMessage.Show(SendRemindActivity.this, jsonObject.getString("code"));
                    } else {
                        Toast.makeText(SendRemindActivity.this, "发送催办提醒成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SendRemindActivity.this, R.string.toast_server_error,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows a network toast and leaves the selections in place.
                Toast.makeText(SendRemindActivity.this, R.string.network_request_failed,Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling to play the horizontal slide-out transition.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
