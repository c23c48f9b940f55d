/*
 * Shows which members a reminder for an action will go to and lets the user choose the ways it is
 * sent before posting it to the server. onCreate reads action_id and member_ids from the intent,
 * checks the system way by default and builds HTML notices from the local member database. onClick
 * toggles flags in mSendWay, and the submit button posts token, action_id and send_way. On a zero
 * error code the screen closes.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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

public class SendRemindActivity extends FragmentActivity {

    @Bind(R.id.img_email)
    ImageView imgEmail;
    @Bind(R.id.img_im)
    ImageView imgIm;
    @Bind(R.id.img_system)
    ImageView imgSystem;
    @Bind(R.id.txt_primary)
    TextView txtTitle;
    @Bind(R.id.txt_submit)
    TextView txtSubmit;
    @Bind(R.id.txt_member)
    TextView txtMember;
    @Bind(R.id.txt_email)
    TextView mTxtEmail;
    /**
     * Read from the intent extra "action_id" in onCreate, defaulting to 0 when the extra is
     * absent, and sent as a string in submit.
     */
    private int mActionId;
    /**
     * Replaced in onCreate by the intent's list, which can be null; onCreate checks for null
     * before using it.
     */
    private ArrayList<String> mMemberIds = new ArrayList<String>();

    @OnClick({R.id.img_back, R.id.txt_submit, R.id.system_remind_wrapper, R.id.im_remind_wrapper, R.id.email_remind_wrapper})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.txt_submit:
                // mSendWay is 0 only when every way is unchecked, so submit cannot run with no way
                // chosen.
                if (mSendWay == 0) {
                    Toast.makeText(this, "请至少选择一种提醒方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
                break;
            case R.id.system_remind_wrapper:
                // The checked state lives in the view tag. The == test compares Integer
                // references, and it matches because Integer.valueOf returns cached instances for
                // small values. Example: starting at 1 from onCreate, tapping the IM row gives 3,
                // then tapping this row gives 2.
                if (imgSystem.getTag() != null && imgSystem.getTag() == Integer.valueOf(1)) {
                    imgSystem.setTag(Integer.valueOf(Integer.parseInt("0")));
                    mSendWay -= 1;
                    imgSystem.setImageResource(R.drawable.icon_unchecked);
                } else {
                    imgSystem.setTag(Integer.valueOf(Integer.parseInt("1")));
                    mSendWay += 1;
                    imgSystem.setImageResource(R.drawable.icon_checked);
                }
                break;
            case R.id.im_remind_wrapper:
                if (imgIm.getTag() != null && imgIm.getTag() == Integer.valueOf(2)) {
                    imgIm.setTag(Integer.valueOf(Integer.parseInt("0")));
                    mSendWay -= 2;
                    imgIm.setImageResource(R.drawable.icon_unchecked);
                } else {
                    imgIm.setTag(Integer.valueOf(Integer.parseInt("2")));
                    mSendWay += 2;
                    imgIm.setImageResource(R.drawable.icon_checked);
                }
                break;
            case R.id.email_remind_wrapper:
                // This row marks itself checked with tag value 2 but adds and removes bit 4, so
                // the tag value and the flag bit differ here.
                if (imgEmail.getTag() != null && imgEmail.getTag() == Integer.valueOf(2)) {
                    imgEmail.setTag(Integer.valueOf(Integer.parseInt("0")));
                    mSendWay -= 4;
                    imgEmail.setImageResource(R.drawable.icon_unchecked);
                } else {
                    imgEmail.setTag(Integer.valueOf(Integer.parseInt("2")));
                    mSendWay += 4;
                    imgEmail.setImageResource(R.drawable.icon_checked);
                }
                break;
            default:
                break;
        }

    }

    void submit() {
        // The dialog is shown before the request, and both callbacks hide it.
        ProgressDialogUtils.showProgress("操作中...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        // With system and email checked, mSendWay is 5 and send_way is sent as "5".
        params.put("send_way", String.valueOf(mSendWay));
        // The bean is final because the callback reads its errorCode after the request completes.
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCK_SET_REMIND;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // With errorCode -1, only the dialog is hidden and the screen stays open. A
                    // nonzero code is passed as a string to ShowServiceMessage. Zero shows the
                    // success toast and closes the screen.
                    if (-1 != httpHelperBean.errorCode) {
                        if (httpHelperBean.errorCode != 0) {
                            ShowServiceMessage.Show(SendRemindActivity.this, "" + httpHelperBean.errorCode);
                        } else {
                            Toast.makeText(SendRemindActivity.this, "发送催办提醒成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the result falls back to a generic server-error
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(SendRemindActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(SendRemindActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit slide runs after super.onBackPressed. The on-screen back arrow goes through
        // this same method.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    // Bit flags of the chosen reminder ways: 1 system, 2 IM, 4 email
    private int mSendWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_remind_layout);
        // Binding must come before the tag and image calls below, because the view fields are null
        // until then.
        ButterKnife.bind(this);
        mActionId = getIntent().getIntExtra("action_id", 0);
        mMemberIds = getIntent().getStringArrayListExtra("member_ids");

        // The system way starts checked, so mSendWay begins at 1 and the user can submit without
        // tapping any row.
        imgSystem.setTag(Integer.valueOf(Integer.parseInt("1")));
        mSendWay += 1;
        imgSystem.setImageResource(R.drawable.icon_checked);
        // Produces "将向", then each member name in a green font tag with backticks between them,
        // then a fixed suffix; Html.fromHtml renders the colors.
        StringBuilder sbTitle = new StringBuilder("将向");
        StringBuilder sbEmailTitle = new StringBuilder();
        StringBuilder notContainEmail = new StringBuilder();
        StringBuilder containEmail = new StringBuilder();
        if (mMemberIds != null) {
            for (int i = 0; i < mMemberIds.size(); i++) {
                String s = mMemberIds.get(i);
                try {
                    // A DbException for one member is printed and the loop moves on to the next
                    // id.
                    Member_id_info member = IMDbHelper.loadMemberById(s);
                    // An unknown member is skipped, and the other members are still shown.
                    if (member == null) {
                        continue;
                    }
                    sbTitle.append("<font color='#7AA844'>");
                    sbTitle.append(member.getMember_name());
                    sbTitle.append("</font>");
                    sbEmailTitle.append(member.email);
                    // The separator is added unless this is the last index in the list.
                    if (i != mMemberIds.size() - 1) {
                        sbTitle.append("`");
                        sbEmailTitle.append("\n");
                    }
                    // A non-null, non-empty email puts the name in containEmail, otherwise in
                    // notContainEmail. Each name gets a trailing comma, and the last one is
                    // removed below. Example: A with an email and B without gives "A" and "B", and
                    // both notices appear.
                    if (member.email != null && !member.email.equals("")) {
                        containEmail.append(member.getMember_name());
                        containEmail.append(",");
                    } else {
                        notContainEmail.append(member.getMember_name());
                        notContainEmail.append(",");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            sbTitle.append("发送请假审核催办提醒");
            txtMember.setText(Html.fromHtml(sbTitle.toString()));
            // Three cases: only members with email, both kinds, or only members without email. Any
            // exception in this block is caught and ignored, leaving mTxtEmail as it was; for
            // instance, when both builders are empty, deleteCharAt at index -1 throws.
            try {
                if (containEmail.length() > 0) {
                    containEmail.deleteCharAt(containEmail.length() - 1);
                    if (notContainEmail.length() > 0) {
                        notContainEmail.deleteCharAt(notContainEmail.length() - 1);
                        mTxtEmail.setText(Html.fromHtml("将向<font color='#7aa843'>" + containEmail.toString()
                                + "</font>发送邮件提醒\n<font color='#FC564D'>"
                                + notContainEmail.toString() + "</font>暂无邮件地址，将不会收到邮件提醒"));
                    } else {
                        mTxtEmail.setText(Html.fromHtml("将向<font color='#7aa843'>"
                                + containEmail.toString() + "</font>发送邮件提醒"));
                    }
                } else {
                    notContainEmail.deleteCharAt(notContainEmail.length() - 1);
                    mTxtEmail.setText(Html.fromHtml("<font color='#FC564D'>"
                            + notContainEmail.toString() + "</font>暂无邮件地址，将不会收到邮件提醒"));
                }
            }catch (Exception e){}
        }
    }
}
