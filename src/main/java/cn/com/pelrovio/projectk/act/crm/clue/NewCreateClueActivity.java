/*
 * Shows a form for creating a new clue and posts it to the server. Typed fields, two pick lists
 * (status and source), a member picker for the sales leader and a market-activity picker fill the
 * fields status, source, leader and market_activity_id. submintNewCreateClue reads these when the
 * add button is tapped. It checks three required inputs, then posts everything to
 * HttpAddress.CLUE_ADD. A reply code of "0" broadcasts "com.update_clue_list" and closes the
 * screen. onCreate must run initView before registerListener, because the listeners are attached
 * to the views that initView looks up.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ActivityEntity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.SelectMarketActivityActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Title:{线索} </p>
 */
public class NewCreateClueActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 10;
    /**
     * Request code for the market-activity picker, matched again in onActivityResult; the member
     * picker uses the literal 119 instead.
     */
    private static final int RELATE_ACTIVITY_RESULT_CODE = 2001;
    private ImageButton ib_cancel;
    private ImageButton ib_add_contact;
    private LinearLayout llayout_choice_content;
    private RelativeLayout rl_isShow_content;
    private RelativeLayout rl_choice_status;
    private RelativeLayout rl_clue_principal;
    private RelativeLayout rl_clue_source;
    private ImageView iv_switch_logo;
    /**
     * Tracks whether the optional section is expanded, so each tap on rl_isShow_content flips the
     * section and the arrow icon together.
     */
    private boolean isShow = false;
    private TextView tv_clue_state;
    /**
     * The order of these labels is significant: label index i is sent to the server as status i +
     * 1.
     */
    private String[] clueStatus = new String[]{"未处理", "已跟进", "转为商机", "停滞", "放弃"};
    /**
     * Starts at 1 to match clueStatus[0], which initView shows as the default label, so a form
     * submitted untouched stays consistent.
     */
    private int status = 1;
    private TextView tv_clue_source;
    /**
     * Same scheme as clueStatus: label index i is sent as source i + 1, and the default of 1 below
     * matches clueSource[0].
     */
    private String[] clueSource = new String[]{"上级指派", "营销活动", "客户拜访", "客服转介", "其它"};
    private int source = 1;//线索来源
    private TextView tv_clue_principal;
    /**
     * Member id sent as "leader"; initView replaces this empty value with the logged-in user's id,
     * and the member picker may overwrite it later.
     */
    private String leader = "";
    private EditText et_clue_name;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_qq;
    private EditText et_address;
    private EditText et_clue_des;
    private RelativeLayout rl_relevance_activity;
    private TextView tv_connected_activities;
    /**
     * Sent as-is when no market activity has been picked.
     */
    private String market_activity_id = "0";
    private List<Member_id_info> member = new ArrayList<Member_id_info>();
    private EditText et_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create_clue);
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_cancel.setOnClickListener(this);
        ib_add_contact.setOnClickListener(this);
        rl_isShow_content.setOnClickListener(this);
        rl_choice_status.setOnClickListener(this);
        rl_clue_principal.setOnClickListener(this);
        rl_clue_source.setOnClickListener(this);
        rl_relevance_activity.setOnClickListener(this);
    }

    private void initView() {
        ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
        ib_add_contact = (ImageButton) findViewById(R.id.ib_add_contact);
        llayout_choice_content = (LinearLayout) findViewById(R.id.llayout_choice_content);
        rl_isShow_content = (RelativeLayout) findViewById(R.id.rl_isShow_content);
        rl_choice_status = (RelativeLayout) findViewById(R.id.rl_choice_status);
        rl_clue_principal = (RelativeLayout) findViewById(R.id.rl_clue_principal);
        rl_clue_source = (RelativeLayout) findViewById(R.id.rl_clue_source);
        iv_switch_logo = (ImageView) findViewById(R.id.iv_switch_logo);
        tv_clue_state = (TextView) findViewById(R.id.tv_clue_state);
        // The default labels here must agree with the initial status and source values of 1,
        // because the pick dialogs look up their current position by label text.
        tv_clue_state.setText(clueStatus[0]);//默认为未处理
        tv_clue_source = (TextView) findViewById(R.id.tv_clue_source);
        tv_clue_source.setText(clueSource[0]);//默认为上级指派
        tv_clue_principal = (TextView) findViewById(R.id.tv_clue_principal);
        // The shown name and the leader id both come from GlobalVar.UserInfo, so the display and
        // the submitted value start in step.
        tv_clue_principal.setText(GlobalVar.UserInfo.member_name);//销售负责人默认为当前登录用户
        leader = GlobalVar.UserInfo.member_id;//默认为当前登录用户
        et_clue_name = (EditText) findViewById(R.id.et_clue_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_address = (EditText) findViewById(R.id.et_address);
        et_clue_des = (EditText) findViewById(R.id.et_clue_des);
        rl_relevance_activity = (RelativeLayout) findViewById(R.id.rl_relevance_activity);
        tv_connected_activities = (TextView) findViewById(R.id.tv_connected_activities);
        et_company = (EditText) findViewById(R.id.et_company);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the cancel button closes without saving, and the
        // add button triggers validation and submission.
        switch (v.getId()) {
            case R.id.ib_cancel:
                finish();
                break;
            case R.id.ib_add_contact:
                submintNewCreateClue();
                break;
            case R.id.rl_isShow_content:
                // The isShow flag, the section's visibility and the arrow drawable are always
                // switched together, so they cannot drift apart.
                if (!isShow) {
                    //显示更多内容
                    llayout_choice_content.setVisibility(View.VISIBLE);
                    isShow = true;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_up);
                } else {
                    //隐藏更多内容
                    llayout_choice_content.setVisibility(View.GONE);
                    isShow = false;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_down);
                }
                break;
            case R.id.rl_choice_status:
                int statusPosition = 0;//默认为未处理
                // Finds the current status by matching the visible label back to its index; if
                // nothing matches, the position stays at 0, and a later duplicate would win.
                for (int i = 0; i < clueStatus.length; i++) {
                    if (clueStatus[i].equals(tv_clue_state.getText().toString())) {
                        statusPosition = i;
                    }
                }
                final ListChoiceDialog dialog_client_state = ListChoiceDialog.newInstance(clueStatus, statusPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_clue_state.setText(clueStatus[position]);
                        // Converts the zero-based list position to the one-based code, e.g.
                        // picking the third label (position 2) stores status 3.
                        status = position + 1;
                    }
                });
                dialog_client_state.show(getSupportFragmentManager(), "choice_clue_state_dialog");
                break;
            case R.id.rl_clue_principal:
                // Opens the member picker in single-select mode; its result returns under request
                // code 119 and is handled in onActivityResult.
                Intent intent_select_people = new Intent(NewCreateClueActivity.this, CrmMemberSelectActivity.class);
                intent_select_people.putExtra("is_member_single", true);
                intent_select_people.putExtra("title", "选择销售负责人");
                intent_select_people.putExtra("clue_frome", true);
                startActivityForResult(intent_select_people, 119);
                break;
            case R.id.rl_clue_source:
                // Same label-to-index lookup as for status, defaulting to the first source when
                // the shown text matches no entry.
                int sourcePosition = 0;//默认为上级指派
                for (int i = 0; i < clueSource.length; i++) {
                    if (clueSource[i].equals(tv_clue_source.getText().toString())) {
                        sourcePosition = i;
                    }
                }
                final ListChoiceDialog dialog_client_source = ListChoiceDialog.newInstance(clueSource, sourcePosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_clue_source.setText(clueSource[position]);
                        // Picking the second source (position 1) stores source 2, sent later as
                        // the string "2".
                        source = position + 1;
                    }
                });
                dialog_client_source.show(getSupportFragmentManager(), "choice_clue_source_dialog");
                break;
            case R.id.rl_relevance_activity:
                Intent intent_relevance_activity = new Intent(NewCreateClueActivity.this, SelectMarketActivityActivity.class);
                // The chosen activity's name and id come back under RELATE_ACTIVITY_RESULT_CODE in
                // onActivityResult.
                startActivityForResult(intent_relevance_activity, RELATE_ACTIVITY_RESULT_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 新建线索发送请求
     */
    private void submintNewCreateClue() {
        // Parameters are added as each input is read; a failed check returns early with a toast
        // and sends no request. Only the clue name, contact name and phone are required, so the
        // other text fields may be sent as empty strings.
        HashMap<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("leader", leader);
        httpParams.put("market_activity_id", market_activity_id);
        String clue_name = et_clue_name.getEditableText().toString();
        // TextUtils.isEmpty is true only for zero length, so a name made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(clue_name)){
            Toast.makeText(this, "线索名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        httpParams.put("clue_name", clue_name);
        String contacts_company_name = et_company.getEditableText().toString();
        httpParams.put("contacts_company_name", contacts_company_name);
        String contacts_name = et_name.getEditableText().toString();
        if (TextUtils.isEmpty(contacts_name)){
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        httpParams.put("contacts_name", contacts_name);
        String contacts_phone = et_phone.getEditableText().toString();
        if (TextUtils.isEmpty(contacts_phone)){
            Toast.makeText(this, "联系人电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        httpParams.put("contacts_phone", contacts_phone);
        String contacts_email = et_email.getEditableText().toString();
        httpParams.put("contacts_email", contacts_email);
        String contacts_qq = et_qq.getEditableText().toString();
        httpParams.put("contacts_qq", contacts_qq);
        String contacts_address = et_address.getEditableText().toString();
        httpParams.put("contacts_address", contacts_address);
        String info = et_clue_des.getEditableText().toString();
        httpParams.put("info", info);
        // source and status are the one-based codes set by the pick dialogs, or 1 if the user
        // never opened them.
        httpParams.put("source", String.valueOf(source));
        httpParams.put("status", String.valueOf(status));
        // The progress dialog is shown as not cancelable and is hidden in both onSuccess and
        // onFailure, so each request path dismisses it.
        ProgressDialogUtils.showProgress("正在提交请求...", false, this);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = httpParams;
        httpHelperBean.url = HttpAddress.CLUE_ADD;
        HttpHelpers.xutilsPostRequest(
                this,
                httpHelperBean,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogUtils.hideProgress();
                        String result;
                        try {
                            result = responseInfo.result;
                            // Reads the "code" field from the JSON reply; a body that is not JSON
                            // or lacks "code" throws, and the catch below shows the busy-server
                            // toast.
                            String code = new JSONObject(result).getString("code");
                            if ("0".equals(code)) {
                                // Notifies listeners of "com.update_clue_list" before finishing,
                                // so a clue list elsewhere can reload with the new entry.
                                BroadcastUtils.sendBrodcast(NewCreateClueActivity.this, "com.update_clue_list", null);
                                Toast.makeText(NewCreateClueActivity.this, "新建线索完成", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Any non-zero code is handed to ShowServiceMessage for display,
                                // and the form stays open with its input intact.
                                ShowServiceMessage.Show(NewCreateClueActivity.this, code);
                            }
                        } catch (Exception e) {
                            Toast.makeText(NewCreateClueActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure only the progress dialog is removed; the form
                        // keeps the user's input, so it can be submitted again.
                        ProgressDialogUtils.hideProgress();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of either picker keeps the
        // previously chosen leader or activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 119:
                    //选择销售负责人
                    Member_id_info chosed_person = (Member_id_info) data.getSerializableExtra("member");
                    if (chosed_person != null) {
                        leader = String.valueOf(chosed_person.member_id);
                        // The member id -20 is displayed with a fixed label instead of the
                        // member's name, while leader still stores "-20" for submission.
                        if ("-20".equals(leader)) {
                            tv_clue_principal.setText("无");
                        } else {
                            tv_clue_principal.setText(chosed_person.member_name);
                        }
                    }
                    break;
                case RELATE_ACTIVITY_RESULT_CODE:
                    if (data != null) {
                        // The picker returns the whole ActivityEntity under "activityEntity"; its
                        // name is shown and its id replaces the default "0" sent with the clue.
                        ActivityEntity activityEntity = (ActivityEntity) data.getExtras().getSerializable("activityEntity");
                        tv_connected_activities.setText(activityEntity.market_activity_name);
                        market_activity_id = activityEntity.market_activity_id;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
