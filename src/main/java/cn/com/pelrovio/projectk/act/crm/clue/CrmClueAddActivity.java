/*
 * Form screen that collects a new clue's contact details and posts them to the clue-add endpoint.
 * onCreate inflates and binds the views, registers a CrmBroadReceiver, and asks CrmHttpUtils for
 * the source list for pool_id. That list comes back through onRefresh and then mHandler. The
 * source dialog, the market-activity picker (request 2001) and the leader picker (request 119)
 * fill the shared fields source, market_activity_id and leader. The submit button validates the
 * form, and on code "0" it broadcasts "com.update_clue_list" and finishes.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ActivityEntity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoicesDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.SelectMarketActivityActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CrmClueAddActivity extends BaseActivity {

    @Bind(R.id.name_et)
    EditText nameEt;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.company_et)
    EditText companyEt;
    @Bind(R.id.clue_source_select_tv)
    TextView clueSourceSelectTv;
    @Bind(R.id.clue_source_layout)
    RelativeLayout clueSourceLayout;
    @Bind(R.id.relation_market_activity_select_tv)
    TextView relationMarketActivitySelectTv;
    @Bind(R.id.relation_market_activity_layout)
    RelativeLayout relationMarketActivityLayout;
    @Bind(R.id.depart_et)
    EditText departEt;
    @Bind(R.id.potion_et)
    EditText potionEt;
    @Bind(R.id.email_et)
    EditText emailEt;
    @Bind(R.id.qq_et)
    EditText qqEt;
    @Bind(R.id.address_et)
    EditText addressEt;
    @Bind(R.id.clue_principle_select_tv)
    TextView cluePrincipleSelectTv;
    @Bind(R.id.clue_principle_layout)
    RelativeLayout cluePrincipleLayout;
    @Bind(R.id.clue_info_ed)
    EditText clue_info_ed;


    /**
     * Created once in onCreate and unregistered in onDestroy.
     */
    private CrmBroadReceiver crmBroadReceiver;

    private Context mContext;
    /**
     * -1 when the starting intent has no "pool_id" extra. In that case a leader is required and
     * sent. Otherwise pool_id is sent instead and the leader row is hidden.
     */
    private int pool_id;

    /**
     * Member id as text. In non-pool mode it defaults to the logged-in user. The leader picker may
     * set it to "-20", which is shown as "无" but still sent.
     */
    private String leader = "";
    /**
     * Stays empty until a market activity is picked, and is sent as is.
     */
    private String market_activity_id = "";
    /**
     * Holds the int default 0 until a source is chosen in the dialog, and is then sent as "0".
     */
    private int source;

    /**
     * Filled by onRefresh and read by the source dialog. While it is empty, tapping the source row
     * does nothing.
     */
    private ArrayList<ConfigEntity> sourceList = new ArrayList<>();

    @Bind(R.id.view_error)//错误页面框
            View view_error;
    @Bind(R.id.pub_progress)
    View pub_progress;
    @Bind(R.id.erro_layout)
    View erro_layout;
    @Bind(R.id.erro_tv)
    TextView erro_tv;
    @Bind(R.id.clue_principle_line)
    View clue_principle_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate. bind's required lookups throw if the
        // content view is not inflated yet.
        setContentView(R.layout.crm_clue_add_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // The null check keeps the receiver from being registered twice for the same action.
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(mContext, "projectk.act.crm.clue.confic", crmBroadReceiver);
        }
        initView();
    }

    private void initView() {
        setTitle("新增线索");

        pool_id = getIntent().getIntExtra("pool_id", -1);
        if (pool_id == -1) {//说明不是线索池
            cluePrincipleLayout.setVisibility(View.VISIBLE);
            clue_principle_line.setVisibility(View.VISIBLE);
            // Pre-fills the leader with the current user, so a non-pool submit passes the leader
            // check unless the picker changes it.
            leader = GlobalVar.UserInfo.member_id;
            cluePrincipleSelectTv.setText("" + GlobalVar.UserInfo.member_name);
        } else {
            cluePrincipleLayout.setVisibility(View.GONE);
            clue_principle_line.setVisibility(View.GONE);
        }

        setRightButtonListener(R.drawable.notice_submit_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submintNewCreateClue();
            }
        });

        // Runs asynchronously. Its outcome arrives later through onRefresh, and until then
        // sourceList stays empty.
        CrmHttpUtils.getInstance(mContext).requestSortList(pool_id);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and the receiver is unregistered. A broadcast arriving afterwards no
        // longer reaches this activity.
        ButterKnife.unbind(this);
        BroadcastUtils.unRegister(mContext, crmBroadReceiver);
    }


    @OnClick({R.id.relation_market_activity_layout, R.id.clue_source_layout, R.id.clue_principle_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clue_source_layout:
                if (sourceList != null && sourceList.size() >= 1) {

                    // Preselects the entry whose name matches the current text. The loop does not
                    // break, so the last match wins, and 0 is used when nothing matches. For
                    // example, names [A, B, C] with "B" shown give 1, while an empty text gives 0.
                    int colorPosition = 0;
                    for (int i = 0; i < sourceList.size(); i++) {
                        if (sourceList.get(i).name
                                .equals(clueSourceSelectTv.getText().toString())) {
                            colorPosition = i;
                        }
                    }

                    ListChoicesDialog.newInstance(sourceList, colorPosition
                            , new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    clueSourceSelectTv.setText("" + sourceList.get(position).name);
                                    // The id is parsed through its string form, so a non-numeric
                                    // id throws here.
                                    source = Integer.valueOf("" + sourceList.get(position).id);
                                }
                            })
                            .show(getSupportFragmentManager(), "choice_clue_source_dialog");

                }

                break;

            case R.id.relation_market_activity_layout:
                Intent intent = new Intent(this, SelectMarketActivityActivity.class);
                // 2001 is matched in onActivityResult, which reads an ActivityEntity from the
                // reply.
                startActivityForResult(intent, 2001);
                break;

            case R.id.clue_principle_layout:
                Intent intent2 = new Intent(mContext, CrmMemberSelectActivity.class);
                // The picker is asked for a single member. Request code 119 is matched in
                // onActivityResult, which reads a Member_id_info.
                intent2.putExtra("is_member_single", true);
                intent2.putExtra("title", "选择销售负责人");
                intent2.putExtra("clue_frome", true);
                startActivityForResult(intent2, 119);
                break;

        }
    }

    /**
     * Checks company, contact name, phone, then pool_id or leader, then clue details, in that
     * order. The first empty one shows a toast and returns before any request is made. Email, QQ,
     * address, department and post are always sent, even when empty.
     */
    private void submintNewCreateClue() {

        HashMap<String, String> map = new HashMap<String, String>();

        String contacts_company_name = companyEt.getEditableText().toString();
        if (TextUtils.isEmpty(contacts_company_name)) {
            ToastUtils.showShort(mContext, "公司名称不能为空");
            return;
        } else {
            map.put("contacts_company_name", contacts_company_name);
        }

        String contacts_name = nameEt.getEditableText().toString();
        if (TextUtils.isEmpty(contacts_name)) {
            ToastUtils.showShort(mContext, "联系人不能为空");
            return;
        } else {
            map.put("contacts_name", contacts_name);
        }

        String contacts_phone = phoneEt.getEditableText().toString();
        if (TextUtils.isEmpty(contacts_phone)) {
            ToastUtils.showShort(mContext, "联系人电话不能为空");
            return;
        } else {
            map.put("contacts_phone", contacts_phone);
        }

        // In pool mode the leader is neither checked nor sent.
        if (pool_id != -1) {
            map.put("pool_id", "" + pool_id);
        } else {
            if (leader == null || leader.equals("")) {
                ToastUtils.showShort(mContext, "线索负责人不能为空");
                return;
            } else {
                map.put("leader", leader);
            }
        }
        String info = clue_info_ed.getEditableText().toString();
        if (TextUtils.isEmpty(info)) {
            ToastUtils.showShort(mContext, "线索详情不能为空");
            return;
        } else {
            map.put("info", info);
        }

        map.put("clue_source", String.valueOf(source));
        map.put("market_activity_id", market_activity_id);
        String contacts_email = emailEt.getEditableText().toString();
        map.put("contacts_email", contacts_email);
        String contacts_qq = qqEt.getEditableText().toString();
        map.put("contacts_qq", contacts_qq);
        String contacts_address = addressEt.getEditableText().toString();
        map.put("contacts_address", contacts_address);
        String contacts_department = departEt.getEditableText().toString();
        map.put("contacts_department", "" + contacts_department);
        String contacts_post = potionEt.getEditableText().toString();
        map.put("contacts_post", contacts_post);
        // The progress dialog is shown before the post and hidden as the first step of the
        // callback, whatever the result.
        ProgressDialogUtils.showProgress("正在提交请求...", false, this);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_ADD;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                ProgressDialogUtils.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String code = jsonObject.getString("code");
                    // Only code "0" counts as success. The broadcast lets clue lists refresh
                    // before this screen finishes. Any other code is passed to ShowServiceMessage,
                    // and the form stays open.
                    if ("0".equals(code)) {
                        BroadcastUtils.sendBrodcast(mContext, "com.update_clue_list", null);
                        ToastUtils.showShort(mContext, "新建线索完成");
                        finish();
                    } else
                        ShowServiceMessage.Show(mContext, code);
                } catch (Exception e) {
                    // A null or non-JSON reply ends here, and the form stays open with an error message.
                    e.printStackTrace();
                    ToastUtils.showShort(mContext, getString(R.string.exception_error));
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the earlier selection is kept.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 119:
                Member_id_info member = (Member_id_info) data.getSerializableExtra("member");
                if (member != null) {
                    leader = String.valueOf(member.member_id);
                    // "-20" is kept as the leader value. Only the label changes to "无".
                    if ("-20".equals(leader)) {
                        cluePrincipleSelectTv.setText("无");
                    } else {
                        cluePrincipleSelectTv.setText("" + member.member_name);
                    }

                }

                break;

            case 2001:
                if (data != null) {
                    // The picker puts the entity under "activityEntity" in the extras, and both
                    // its name and id are copied.
                    ActivityEntity activityEntity = (ActivityEntity) (data.getExtras().getSerializable("activityEntity"));
                    relationMarketActivitySelectTv.setText("" + activityEntity.market_activity_name);
                    market_activity_id = activityEntity.market_activity_id;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the extra keyed "projectk.act.crm.clue.confic". Type LOAD_OK replaces the source list.
     * Every type is then passed to mHandler so views change on its thread.
     */
    public void onRefresh(Intent intent) {
        try {
            Object object = intent.getExtras().get("projectk.act.crm.clue.confic");
            if (object instanceof CrmUtilBean) {
                CrmUtilBean crmUtilBean = (CrmUtilBean) object;
                if (crmUtilBean != null) {

                    int load_type = crmUtilBean.getRequest_type();
                    switch (load_type) {
                        // Clears and refills the same list object, so the source dialog always
                        // reads the latest contents.
                        case CrmHttpUtils.LOAD_OK:
                            Config config = (Config) crmUtilBean.getO();
                            sourceList.clear();
                            sourceList.addAll(config.source);
                            break;
                    }
                    // Sent for any request type, but mHandler only acts on LOAD_OK and LOAD_ERROR.
                    mHandler.sendEmptyMessage(load_type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler attaches to the looper of the thread creating the activity, so
     * messages from onRefresh change views on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // LOAD_OK: sources loaded; only the error frame is hidden.
                case CrmHttpUtils.LOAD_OK:
                    view_error.setVisibility(View.GONE);
                    break;
                // On error, the progress view and view_error are hidden and erro_layout is shown
                // with the generic error text.
                case CrmHttpUtils.LOAD_ERROR:
                    //获取数据错误
                    view_error.setVisibility(View.GONE);
                    pub_progress.setVisibility(View.GONE);
                    erro_layout.setVisibility(View.VISIBLE);
                    erro_tv.setText(getString(R.string.exception_error));
                    break;
            }
        }
    };
}
