/*
 * A screen that sends a reminder for a pending workflow approval to a list of members, by system
 * message, IM or email. initData reads the action id, member ids and flow type name from the
 * intent extras and seeds a PremoteParamsEntity. setViews looks up each member locally to build a
 * name summary and an email list. The three toggles add or remove 1, 2 or 4 from send_way, which
 * is mirrored into the params. The confirm button in the title bar posts the params and closes the
 * screen on a success code.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

public class WorkFlowPremoteActivity extends BaseCostActivity {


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
    @Bind(R.id.email_address)
    TextView email_address;
    String flow_action_id = "";
    ArrayList<String> member_id_list;
    String flow_type_name = "";
    /**
     * Sum of the selected channel values: system 1, IM 2, email 4. It starts at 1 to match the
     * system-message default set in initData.
     */
    int send_way = 1;
    PremoteParamsEntity paramsEntity;
    /**
     * Comma-joined member emails, built in setViews and read by submit, so setViews must run
     * before any submit.
     */
    StringBuilder member_emails_str;

    @Override
    public void setMyContentView() {
        this.setContentView(R.layout.cost_premote_layout);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the id and name stay empty and member_id_list stays null, which setViews
        // treats as having no members.
        if (bundle != null) {
            flow_action_id = bundle.getString("flow_action_id");
            member_id_list = bundle.getStringArrayList("member_id_list");
            flow_type_name = bundle.getString("flow_type_name");

        }
        paramsEntity = new PremoteParamsEntity(context);
        paramsEntity.setWorkflow_action_id(flow_action_id);
        paramsEntity.setSend_way("1");// 默认系统消息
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
                // A member whose lookup throws is skipped, so neither its name nor its email is
                // appended, and the two builders stay in step.
                try {
                    Member_id_info memberInfo = IMDbHelper
                            .loadMemberById(member_id);
                    member_names_str.append(memberInfo.getMember_name()).append(
                            "、");
                    member_emails_str.append(memberInfo.getEmail()).append(",");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Strips the trailing separator from both builders. Checking names alone is enough,
            // because every successful lookup appends to both. For example, members A and B with
            // emails ea and eb give "A、B" and "ea,eb".
            if (member_names_str.length() > 0) {
                member_names_str.deleteCharAt(member_names_str.length() - 1);
                member_emails_str.deleteCharAt(member_emails_str.length() - 1);
            }
            premote_text.setText(Html.fromHtml("将向<font color='#7aa843'>"
                    + member_names_str.toString() + "</font>" + "发送 "
                    + flow_type_name + " 审批催办提醒"));
        }

        // Shows one address per line; with no members the builder is still empty, so this shows
        // nothing.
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
                // Email also shows or hides the address list, so the list is visible exactly while
                // email is checked.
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
     * Flips the view and moves send_way by num in the same direction, so each channel's value is
     * counted at most once while toggles alternate. Starting from 1, checking IM gives 3, then
     * checking email gives 7.
     */
    private void setChecked(CheckedTextView view, int num) {
        if (view.isChecked()) {
            view.setChecked(false);
            send_way -= num;
        } else {
            view.setChecked(true);
            send_way += num;
        }
        paramsEntity.setSend_way(send_way + "");
    }

    // 提交
    private void submit() {

        // Only totals of 4 and above attach the addresses: 4 is email alone, 5 is system plus
        // email, 6 is IM plus email, 7 is all three.
        if (send_way >= 4) {
            paramsEntity.setExtra_email(member_emails_str.toString().replaceAll("\n", ","));
        }

        // The dialog started here is stopped in both callbacks.
        ProgressBar_util.startProgressDialog(this);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
        httpHelperBean.url = HttpAddress.WORK_FLOW_WAIT_SHENGPI;
        Log.i("params", httpHelperBean.params.toString());
        HttpHelpers.xutilsPostRequest(this, httpHelperBean,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        ProgressBar_util.stopProgressDialog();
                        // A null body only dismisses the dialog and leaves the screen open.
                        if (null != result) {
                            System.out.println(result);
                            BaseResultEntity resultEntity = CostUtil.prase(result,
                                    BaseResultEntity.class);
                            // "0" is the only success code: it shows a confirmation and closes the
                            // screen. Any other code is handed to ShowServiceMessage to report.
                            if ("0".equals(resultEntity.getCode())) {
                                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT)
                                        .show();
                                context.finish();
                            } else {
                                ShowServiceMessage.Show(context,
                                        resultEntity.getCode());
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A transport failure keeps the screen and its selections, so the user can
                        // press confirm again.
                        ProgressBar_util.stopProgressDialog();
                        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
}
