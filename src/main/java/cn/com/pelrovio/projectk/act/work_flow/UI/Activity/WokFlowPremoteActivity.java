/*
 * Shows a screen that sends workflow reminders to a list of members and posts the request to the
 * server. initData reads the flow action id, type name and member ids from the intent extras and
 * seeds the request entity. setViews looks up each member locally to build the names line and the
 * email list. The three channel toggles adjust the send_way bitmask, and the title-bar confirm
 * button calls submit, which posts the entity and closes the screen when the server returns code
 * 0.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.PremoteParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class WokFlowPremoteActivity extends BaseCostActivity {

    /**
     * These keep their empty defaults only when the intent has no extras at all; a key missing
     * from a present bundle makes getString return null.
     */
    String flow_action_id = "";
    String flow_type_name = "";

    @Bind(R.id.premote_text)
    TextView premote_text;

    @Bind(R.id.system_message_premote)
    CheckedTextView system_message_premote;

    @Bind(R.id.im_message_premote)
    CheckedTextView im_message_premote;

    @Bind(R.id.email_message_premote)
    CheckedTextView email_message_premote;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * 默认系统消息和im,0不选，1系统消息，2im，4邮件
     */
    int send_way = 3;

    @Bind(R.id.email_address)
    TextView email_address;

    /**
     * Set from the intent in initData; when it is null or empty, setViews shows no names.
     */
    ArrayList<String> member_id_list;
    /**
     * Built in setViews and read in submit, so submit depends on setViews having run first.
     */
    StringBuilder member_emails_str;

    PremoteParamsEntity paramsEntity;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_premote_layout);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flow_action_id = bundle.getString("flow_action_id");
            member_id_list = bundle.getStringArrayList("member_id_list");
            flow_type_name = bundle.getString("flow_type_name");
        }
        paramsEntity = new PremoteParamsEntity(context);
        paramsEntity.setFlow_action_id(flow_action_id);
        // Must match the send_way field's starting value of 3, because setChecked adds to and
        // subtracts from that field and overwrites this string.
        paramsEntity.setSend_way("3");
    }

    @Override
    public void setMyListener() {
        system_message_premote.setOnClickListener(this);
        im_message_premote.setOnClickListener(this);
        email_message_premote.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        tv_title.setText("催办提醒");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        title_right_icon.setVisibility(View.GONE);

        StringBuilder member_names_str = new StringBuilder();
        member_emails_str = new StringBuilder();
        if (member_id_list != null && !member_id_list.isEmpty()) {
            for (String member_id : member_id_list) {
                Member_id_info memberInfo;
                try {
                    // A member whose lookup throws DbException is skipped, so neither a name nor
                    // an email is added for that member.
                    memberInfo = IMDbHelper.loadMemberById(member_id);
                    member_names_str.append(memberInfo.getMember_name());
                    member_names_str.append("、");

                    member_emails_str.append(memberInfo.getEmail());
                    member_emails_str.append(",");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Removes the separator left after the last entry, so "n1、n2、" becomes "n1、n2".
            if (member_names_str.length() > 0) {
                member_names_str.deleteCharAt(member_names_str.length() - 1);
            }
            if (member_emails_str.length() > 0) {
                member_emails_str.deleteCharAt(member_emails_str.length() - 1);
            }
            premote_text.setText(Html.fromHtml("将向<font color='#7aa843'>" + member_names_str.toString() + "</font>发送" + flow_type_name + "审批催办提醒"));
        }

        // Runs even when there are no members and then shows an empty text. Commas become line
        // breaks so that each address sits on its own line.
        email_address.setText(member_emails_str.toString().replaceAll(",", "\n"));
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                submit();
                break;
            case R.id.system_message_premote:
                setChecked(system_message_premote, 1);
                break;
            case R.id.im_message_premote:
                setChecked(im_message_premote, 2);
                break;
            case R.id.email_message_premote:
                setChecked(email_message_premote, 4);
                if (email_message_premote.isChecked()) {
                    email_address.setVisibility(View.VISIBLE);
                } else {
                    email_address.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the view and adds or subtracts its flag, so send_way stays the sum of the checked
     * channels (1 system, 2 IM, 4 email). This holds only if each view's starting checked state
     * matches the initial 3. Example: starting from 3, checking email gives 7, and then unchecking
     * IM gives 5.
     */
    private void setChecked(CheckedTextView view, int value) {
        if (view.isChecked()) {
            view.setChecked(false);
            send_way -= value;
        } else {
            view.setChecked(true);
            send_way += value;
        }

        // The entity stores the mask as a decimal string and is updated on every toggle.
        paramsEntity.setSend_way("" + send_way);
    }

    private void submit() {
        // The flags add up to at most 7, so a value of 4 or more means the email flag is set. Only
        // in that case are the member emails attached.
        if (send_way >= 4) {
            paramsEntity.setExtra_email(member_emails_str.toString().replaceAll("\n", ","));
        }
        ProgressBar_util.startProgressDialog(WokFlowPremoteActivity.this);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
        httpHelperBean.url = HttpAddress.SEND_PREMOTE_INFO;      //发送消息
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks close the progress dialog, so it is dismissed whether the request
                // succeeds or fails.
                ProgressBar_util.stopProgressDialog();
                String result = responseInfo.result;
                if (result != null) {
                    System.out.println(result);
                    BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    // Code 0 means success: a toast is shown and the screen closes. Any other code
                    // is passed to ShowServiceMessage for display, and the screen stays open.
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                        context.finish();
                    } else {
                        ShowServiceMessage.Show(context, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressBar_util.stopProgressDialog();
            }
        });
    }

}
