/*
 * Shows and edits the people tied to one CRM customer: the sales owner, business members and
 * support members, each in its own grid. onCreate reads the client id, the owner id and the two
 * member lists from the launching Intent, and only when a client id was passed does it build the
 * adapters and click handlers. Grid taps toggle delete mode, remove a member, or open a picker
 * whose result is appended to the matching list. The confirm button posts both lists as
 * comma-separated ids and finishes with RESULT_OK on success, while mHandler shows or hides the
 * error overlay.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerRelationSelectActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmCustomerRelatepersonActivity extends BaseActivity{
    /**
     * Defaults to -1 when the Intent has no client_id, and that value skips all setup in onCreate.
     */
    private int client_id;
    /**
     * Defaults to 0. It is used both to load the leader entry and to decide whether the current
     * user may edit.
     */
    private int sales_member_id ;
    /**
     * Holds at most one entry, the owner loaded from the local database, and is shown read-only.
     */
    List<Member_id_info> salesMembers = new ArrayList<>();
    /**
     * These initial lists are replaced in onCreate by the Intent's lists, or by new empty ones
     * when those extras are absent.
     */
    List<Member_id_info> bussinesMembers = new ArrayList<>();
    List<Member_id_info> jurisdictionMembers = new ArrayList<>();
    @Bind(R.id.manage_jurisdiction_tv)
    TextView manage_jurisdiction_tv;
    @Bind(R.id.support_jurisdiction_tv)
    TextView support_jurisdiction_tv;
    @Bind(R.id.leader_gridview)
    MyGridView leader_gridview;
    @Bind(R.id.bussines_gridview)
    MyGridView bussines_gridview;
    @Bind(R.id.jurisdiction_gridviews)
    MyGridView jurisdiction_gridviews;
    @Bind(R.id.erro_view)
    View erro_view;
    @Bind(R.id.pub_progress)
    RelativeLayout pub_progress;
    @Bind(R.id.erro_layout)
    LinearLayout erro_layout;
    CrmCustomerSetPersonnalBean bean;
    CrmCustomerRelatepersonAdapter leaderAdapter;
    CrmCustomerRelatepersonAdapter bussinesAdapter ;
    CrmCustomerRelatepersonAdapter jurisdictionAdapter;
    /**
     * True when the current user is the owner or has role 2 or 3. It is passed to the business and
     * support adapters but not to the leader adapter.
     */
    private boolean mShowDelete;
    /**
     * Used as request codes for the member picker; onActivityResult uses them to pick which list
     * receives the chosen members.
     */
    private final int bussinesType = 1;
    private final int jurisdictionType = 2;
    /**
     * Opens the jurisdiction screen with type 1 for the support view or type 2 for the manage
     * view, along with the client id.
     */
    @OnClick({R.id.support_jurisdiction_tv,R.id.manage_jurisdiction_tv})
    public void onClick(View v){
        Intent intent = new Intent(this,CustomerJurisdictionActivity.class);
        switch (v.getId()){
            case  R.id.support_jurisdiction_tv:
                intent.putExtra("type",1);
                break;
            case R.id.manage_jurisdiction_tv:
                intent.putExtra("type",2);
                break;
        }
        intent.putExtra("client_id",client_id);
        startActivity(intent);
    }
    private boolean isMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.crm_customer_relateperson_layout);
        super.onCreate(savedInstanceState);
        // Binding needs the layout already set, otherwise the required-view lookups find nothing.
        ButterKnife.bind(this);
        client_id = getIntent().getIntExtra("client_id",-1);
        sales_member_id = getIntent().getIntExtra("sales_member_id",0);
        // These are unchecked casts of optional extras. The null checks below swap in empty lists,
        // so the adapters and the submit loops never see null.
        bussinesMembers = (List<Member_id_info>) getIntent().getSerializableExtra("business_member");
        jurisdictionMembers = (List<Member_id_info>) getIntent().getSerializableExtra("support_member");
        if(bussinesMembers==null){
            bussinesMembers=new ArrayList<>();
        }
        if(jurisdictionMembers==null){
            jurisdictionMembers = new ArrayList<>();
        }
        LogUtils.erroLog("--=---=-=",client_id + "," + sales_member_id);
        // With no client id nothing is bound to adapters and no listeners are set.
        if(client_id!=-1){
            initWdget();
            initData();
            // Message 0 hides the error view, because the lists came from the Intent and no
            // request is pending.
            mHandler.sendEmptyMessage(0);
        }
    }

    private void initWdget() {
        setTitle("相关人员");
        try {
            // A lookup failure is caught and a null result is skipped, so in both cases the leader
            // grid is simply empty.
            Member_id_info member = IMDbHelper.loadMemberById(sales_member_id);
            salesMembers.clear();
            if(member !=null){
                salesMembers.add(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user id string is compared with the owner id turned into text; for example, "42"
        // matches sales_member_id 42. Role 2 or 3 grants editing regardless of owner.
        if (GlobalVar.UserInfo.member_id.equals("" + sales_member_id) || CrmCustomerUtils.role == 2
                || CrmCustomerUtils.role == 3) {
            mShowDelete = true;
            manage_jurisdiction_tv.setVisibility(View.VISIBLE);
            support_jurisdiction_tv.setVisibility(View.VISIBLE);
        }
        else{
            mShowDelete = false;
            // INVISIBLE keeps the space the buttons take up, so the layout does not shift between
            // editors and viewers.
            manage_jurisdiction_tv.setVisibility(View.INVISIBLE);
            support_jurisdiction_tv.setVisibility(View.INVISIBLE);
        }

        leaderAdapter = new CrmCustomerRelatepersonAdapter(this, salesMembers, false, false);
        bussinesAdapter = new CrmCustomerRelatepersonAdapter(this, bussinesMembers, mShowDelete, false);
        jurisdictionAdapter = new CrmCustomerRelatepersonAdapter(this, jurisdictionMembers, mShowDelete, false);
        leader_gridview.setAdapter(leaderAdapter);
        bussines_gridview.setAdapter(bussinesAdapter);
        jurisdiction_gridviews.setAdapter(jurisdictionAdapter);
        // The confirm button in the title bar submits both member lists.
        setRightButtonListener(R.drawable.icon_btn_confrim_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBussinesAndSuportData();
            }
        });


    }

    private void initData() {
        // The last two positions are control cells. The last one toggles delete mode. The one
        // before it leaves delete mode, or, outside delete mode, opens the picker. Any other
        // position is used directly as an index into jurisdictionMembers, so member cells are
        // expected to come first and in list order.
        jurisdiction_gridviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == jurisdictionAdapter.getCount() - 1) {
                    jurisdictionAdapter.setDeleteMode(!jurisdictionAdapter.isDeleteMode());
                } else if (position == jurisdictionAdapter.getCount() - 2) {
                    if (jurisdictionAdapter.isDeleteMode()) {
                        jurisdictionAdapter.setDeleteMode(!jurisdictionAdapter.isDeleteMode());
                    } else {
                        lanuchChooseMember(jurisdictionMembers, jurisdictionType);
                    }

                } else {
                    if (jurisdictionAdapter.isDeleteMode()) {
                        Member_id_info member = jurisdictionMembers.get(position);
                        // The user's own entry cannot be removed. The stored member id string is
                        // parsed to an int for the comparison.
                        if (member.getMember_id() != Integer.parseInt(GlobalVar.UserInfo.member_id)) {
                            deleteMember(jurisdictionMembers, member);
                        }else{
                            Toast.makeText(getActivity(),"不能删除自己",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Same control-cell scheme as the support grid, but on the business list and with the
        // business request code.
        bussines_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == bussinesAdapter.getCount() - 1) {
                    bussinesAdapter.setDeleteMode(!bussinesAdapter.isDeleteMode());
                } else if (position == bussinesAdapter.getCount() - 2) {
                    if (bussinesAdapter.isDeleteMode()) {
                        bussinesAdapter.setDeleteMode(!bussinesAdapter.isDeleteMode());
                    } else {
                        lanuchChooseMember(bussinesMembers, bussinesType);
                    }

                } else {
                    if (bussinesAdapter.isDeleteMode()) {
                        Member_id_info member = bussinesMembers.get(position);
                        if (member.getMember_id() != Integer.parseInt(GlobalVar.UserInfo.member_id)) {
                            deleteMember(bussinesMembers, member);
                        }else{
                            Toast.makeText(getActivity(),"不能删除自己",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Leader cells ignore taps, because the owner cannot be changed here.
        leader_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 获取详情信息
     */
    private void getData() {
        // On code 0, the data field is parsed into bean with Gson and message 0 is sent. A
        // non-zero code, a parse failure, a non-200 status or a null body sends message 1 to show
        // the error overlay.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("client_id", client_id);
        HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_PERSONAL_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                LogUtils.messageLog("CRM_CUSTOMER_PERSONAL_LIST", jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    try {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            try {
                                // If the body does not parse, it is retried without its first
                                // character. If that also fails, the exception reaches the outer
                                // catch.
                                jsonObject = new JSONObject(jsonStr.substring(1));
                                mHandler.sendEmptyMessage(1);
                            } catch (JSONException e2) {
                                throw e2;
                            }
                        }
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            String jsondata = jsonObject.getString("data");
                            Gson gson = new Gson();
                            bean = gson.fromJson(jsondata, CrmCustomerSetPersonnalBean.class);
                            if (bean != null) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                            mHandler.sendEmptyMessage(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 设置客户数据
     */
    private void setBussinesAndSuportData() {
        // The progress dialog shown here is hidden at the start of the response callback.
        ProgressDialogUtils.showProgress("提交中...", false, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", client_id);
        String business_members = "";
        String support_members = "";
        // Each id is prefixed with a comma and the leading comma is dropped below. For example,
        // ids 5 and 9 give ",5,9", which becomes "5,9". An empty list stays "" because of the
        // length check.
        for (int i = 0; i < bussinesMembers.size(); i++) {
            business_members = business_members + "," + bussinesMembers.get(i).getMember_id();
        }
        for (int i = 0; i < jurisdictionMembers.size(); i++) {
            support_members = support_members + "," + jurisdictionMembers.get(i).getMember_id();
        }
        try {
            if (business_members != null && business_members.length() > 1) {
                business_members = business_members.substring(1, business_members.length());
            }
            if (support_members != null && support_members.length() > 1) {
                support_members = support_members.substring(1, support_members.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("business_members", business_members);
        params.put("support_members", support_members);
        HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_PERSONAL_SET;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // Hidden before any branch, so the dialog closes on success, on server errors and
                // on network failure alike.
                ProgressDialogUtils.hideProgress();
                if (status.getCode() == 200 && jsonStr != null) {
                    try {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            try {
                                jsonObject = new JSONObject(jsonStr.substring(1));
                            } catch (JSONException e2) {
                                throw e2;
                            }
                        }
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            Toast.makeText(CrmCustomerRelatepersonActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the calling screen that the related people were
                            // saved.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            // The server's code is passed as a string for ShowServiceMessage to
                            // display.
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * remove(Object) drops the first element equal to memberBean. Both adapters are refreshed
     * because the caller may pass either list.
     */
    private void deleteMember(List<Member_id_info> memberes, Member_id_info memberBean) {
        if (memberes != null && memberes.size() > 0) {
            memberes.remove(memberBean);
            bussinesAdapter.notifyDataSetChanged();
            jurisdictionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The picker gets the owner, business and support members combined in one list. The type is
     * used as the request code, so the result is routed back to the right list.
     */
    private void lanuchChooseMember(List<Member_id_info> memberBean, int type) {
        Intent intent = new Intent(this, CrmCustomerRelationSelectActivity.class);
        ArrayList<Member_id_info> members = new ArrayList<>();
        members.addAll(salesMembers);
        members.addAll(bussinesMembers);
        members.addAll(jurisdictionMembers);
        intent.putParcelableArrayListExtra("members", members);
        startActivityForResult(intent, type);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned members are appended as they are, with no check for entries already in the
        // list.
        if (resultCode == RESULT_OK) {
            LogUtils.erroLog("data-------", (data != null) + "");
            if (data != null) {
                List<Member_id_info> members = (List<Member_id_info>) data.getSerializableExtra("members");
                if (members != null && members.size() > 0) {
                    switch (requestCode) {
                        case bussinesType:
                            bussinesMembers.addAll(members);
                            bussinesAdapter.notifyDataSetChanged();
                            break;
                        case jurisdictionType:
                            jurisdictionMembers.addAll(members);
                            jurisdictionAdapter.notifyDataSetChanged();
                            break;
                    }
                }

            }
        }
    }

    /**
     * Message 0 only hides the error view. Message 1 shows it with the error layout and hides the
     * progress indicator.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    erro_view.setVisibility(View.GONE);
                    break;
                case 1://网络错误点击重试
                    erro_view.setVisibility(View.VISIBLE);
                    pub_progress.setVisibility(View.GONE);
                    erro_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }
}
