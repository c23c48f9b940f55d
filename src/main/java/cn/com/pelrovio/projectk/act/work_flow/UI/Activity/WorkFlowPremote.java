/*
 * Sends an approval reminder for a workflow action to a list of members over channels the user
 * picks. initData reads the action id, member ids and flow type name from the extras, and it seeds
 * params with send_way 3. setViews looks up each member in the local IM database to build the
 * highlighted name line and the email list. Each of the three channel boxes adds its value to
 * send_way or removes it. The right title text posts params to the reminder address, adding the
 * email list when send_way is at least 4.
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
import java.util.HashMap;

public class WorkFlowPremote extends BaseCostActivity {

    String flow_action_id = "";
    private HashMap<String, Object> params;
    ArrayList<String> member_id_list;
    String flow_type_name = "";
    /**
     * Kept in step with params for send_way and extra_email; the request itself is built from
     * params.
     */
    PremoteParamsEntity paramsEntity;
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
     * Sum of the channel values 1, 2 and 4 toggled by setChecked; it starts at 3, the same value
     * that initData puts in params and paramsEntity.
     */
    int send_way = 3;
    private StringBuilder member_names_str;
    @Bind(R.id.email_address)
    TextView email_address;
    /**
     * Member emails joined with commas by setViews; for two members it becomes "e1,e2" once the
     * trailing comma is removed.
     */
    StringBuilder member_emails_str;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_premote_layout);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flow_action_id = bundle.getString("flow_action_id");
            Log.i("flow_action_id", flow_action_id);
            member_id_list = bundle.getStringArrayList("member_id_list");
            flow_type_name = bundle.getString("flow_type_name");
        }
        paramsEntity = new PremoteParamsEntity(context);
        paramsEntity.setFlow_action_id(flow_action_id);
        paramsEntity.setSend_way("3");
        params = new HashMap<String, Object>();
        params.put("flow_action_id", flow_action_id);
        params.put("send_way", "3");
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
        member_names_str = new StringBuilder();
        member_emails_str = new StringBuilder();
        // Members whose lookup throws DbException are skipped, so the lists can be shorter than
        // the id list. With no ids, the reminder text is left unset and the email view stays
        // empty.
        if (member_id_list != null && !member_id_list.isEmpty()) {
            for (String member_id : member_id_list) {
                try {
                    Member_id_info member_id_info = IMDbHelper.loadMemberById(member_id);
                    member_names_str.append(member_id_info.getMember_name());
                    member_names_str.append("、");
                    member_emails_str.append(member_id_info.getEmail());
                    member_emails_str.append(",");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Drops the separator left after the last member: "A、B、" becomes "A、B" and "e1,e2,"
            // becomes "e1,e2". Both builders grow together, so the email builder is non-empty
            // whenever the name builder is.
            if (member_names_str.length() > 0) {
                member_names_str = member_names_str.deleteCharAt(member_names_str.length() - 1);
                member_emails_str = member_emails_str.deleteCharAt(member_emails_str.length() - 1);
            }
            // The names are wrapped in a coloured font tag, and Html.fromHtml turns the markup
            // into styled text.
            premote_text.setText(Html.fromHtml(("将向<font color='#7aa843'>" + member_names_str.toString()) + "</font>发送 " + flow_type_name + " 审批催办提醒"));
        }
        email_address.setText(member_emails_str.toString().replaceAll(",","\n"));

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
                // The email box also shows or hides the address list to match its new checked
                // state.
                setChecked(email_message_premote, 4);
                if (email_message_premote.isChecked()) {
                    email_address.setVisibility(View.VISIBLE);
                } else {
                    email_address.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Flips the box, then adds its key to send_way when the box becomes checked or subtracts the
     * key when it becomes unchecked. For example, 3 with email checked gives 7, and unchecking the
     * IM box then gives 5. The new total is written to both params and paramsEntity.
     */
    private void setChecked(CheckedTextView textView, int key) {
        if (textView.isChecked()) {
            textView.setChecked(false);
            send_way = send_way - key;
        } else {
            textView.setChecked(true);
            send_way = send_way + key;
        }
        paramsEntity.setSend_way(send_way + "");
        params.put("send_way", send_way + "");
    }

    /**
     * Values from 4 up are the ones that include the email key, since 1 + 2 alone reach only 3, so
     * those values add the email list as extra_email. Only a "0" code closes the screen. Other
     * codes go to ShowServiceMessage, and a null reply closes only the dialog.
     */
    private void submit() {

        if(send_way >= 4){
            paramsEntity.setExtra_email(member_emails_str.toString().replaceAll("\n",","));
            params.put("extra_email",member_emails_str.toString().replaceAll("\n",","));
        }
        HttpHelperBean bean = new HttpHelperBean();
        bean.params = params;
        bean.url = HttpAddress.SEND_PREMOTE_INFO;
        ProgressBar_util.startProgressDialog(this);
        HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ProgressBar_util.stopProgressDialog();
                if (result != null) {
                    System.out.println(result);
                    BaseResultEntity entity = CostUtil.prase(result, BaseResultEntity.class);
                    if ("0".equals(entity.getCode())) {
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                        context.finish();
                    } else {
                        ShowServiceMessage.Show(context, entity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
