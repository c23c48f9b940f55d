/*
 * Shows one CRM sales clue's basic information inside ClueDetailsActivity and lets permitted users
 * edit it row by row. Views come from ButterKnife plus findViewById; assignmentView copies the
 * ClueDetailsEntity passed through newInstance into them, and registerListener either hides the
 * edit arrows or routes each row to onClick. Text rows are edited in separate activities, whose
 * results return through onActivityResult and are written both to the labels and to
 * detailEntities. Source, leader, related activity and status are held in pending fields and saved
 * through submitRequest, CrmHttpUtils or the activity's changeClueStatu. refresh swaps in a new
 * entity from outside and re-renders through mHandler.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.NewCreateBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CreateCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ActivityEntity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoicesDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.SelectMarketActivityActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 线索详情基本信息
 */
public class BasicInformationFragment extends Fragment implements View.OnClickListener, CrmClueInterface {

    /**
     * Filled by the ViewBinder and nulled again in onDestroyView; the *Right views are the arrows
     * beside editable rows that registerListener hides in read-only mode.
     */
    @Bind(R.id.tv_clue_right)
    TextView tvClueRight;
    @Bind(R.id.tv_company_right)
    TextView tvCompanyRight;
    @Bind(R.id.tv_contacts_right)
    TextView tvContactsRight;
    @Bind(R.id.tv_phone_right)
    TextView tvPhoneRight;
    @Bind(R.id.tv_clue_source_right)
    TextView tvClueSourceRight;
    @Bind(R.id.tv_clue_relate_activity_right)
    TextView tvClueRelateActivityRight;
    @Bind(R.id.tv_clue_state_right)
    TextView tvClueStateRight;
    @Bind(R.id.tv_clue_describe_right)
    TextView tvClueDescribeRight;
    @Bind(R.id.tv_position_right)
    TextView tvPositionRight;
    @Bind(R.id.tv_email_right)
    TextView tvEmailRight;
    @Bind(R.id.tv_qq_right)
    TextView tvQqRight;
    @Bind(R.id.tv_addree_right)
    TextView tvAddreeRight;
    @Bind(R.id.tv_info_result_right)
    TextView tvInfoResultRight;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Plain findViewById fields filled by initView; unlike the bound fields, they keep their views
     * after onDestroyView.
     */
    private TextView tv_clue_name, tv_contacts_position, tv_contacts_info_result;
    private TextView tv_company_name;
    private TextView tv_contacts_name;
    private TextView tv_clue_principal;
    private TextView tv_contacts_email;
    private TextView tv_contacts_qq;
    private TextView tv_contacts_address;
    private TextView tv_clue_source;
    private TextView tv_clue_state;
    private TextView tv_clue_relate_activity;
    private TextView tv_clue_describe;
    private RelativeLayout rl_alter_clue_name;
    private RelativeLayout rl_alter_company_name;
    private RelativeLayout rl_alter_contacts_name;
    private RelativeLayout rl_alter_phone;
    private RelativeLayout rl_alter_email;
    private RelativeLayout rl_alter_qq;
    private RelativeLayout rl_alter_address;
    private RelativeLayout rl_alter_describe;
    private RelativeLayout rl_alter_clue_source;
    private RelativeLayout rl_alter_clue_relate_activity;
    private RelativeLayout tv_clue_state_layout;
    private TextView info_tv;
    /**
     * Clue being shown. It is read from the arguments in onCreateView and may be replaced by
     * refresh; edited text rows are written back into it, so later editor screens and
     * submitRequest see those edits.
     */
    private ClueDetailsEntity detailEntities;
    /**
     * Taken from the arguments, -1 when absent; the value 0 lifts the permission checks in
     * registerListener, assignmentView and the status row.
     */
    private int type;
    private RelativeLayout rl_alter_position;
    private RelativeLayout rl_alter_info_result;
    private ClueDetailsActivity mActivity;
    /**
     * Choice lists copied from the host activity in onCreateView; the dialog positions handed back
     * on a pick index into these lists.
     */
    private ArrayList<ConfigEntity> sourceList = new ArrayList<>();
    private ArrayList<ConfigEntity> statuList = new ArrayList<>();
    /**
     * Pending values sent by submitRequest. assignmentView seeds them from detailEntities, user
     * picks change them, and restoreStatus puts status and statusName back when a status change is
     * abandoned.
     */
    private int source = 1;
    private String status = "0";
    private String statusName = "";
    private String leader = "";
    private String market_activity_id = "0";
    private String sourceName = "";
    /**
     * Kept in a field so the dialog's own click handler can reach its content view and dismiss it.
     */
    private ConfirmDialog mUpdateStatuDialog;
    private String infoResult;
    /**
     * Last member picked under request 119; submitRequest(1) reads its name after a successful
     * save.
     */
    private Member_id_info member;
    /**
     * Request code for the market activity picker, sharing onActivityResult with codes 0 to 9, 96,
     * 98 and 119.
     */
    private static final int RELATE_ACTIVITY_RESULT_CODE = 2001;
    /**
     * Activity picked in the market activity picker; submitRequest(2) shows its name once the
     * server accepts the save.
     */
    private ActivityEntity activityEntity;

    /**
     * Packs the arguments into a Bundle, so the framework can recreate the fragment with the same
     * values; the entity must be Serializable to travel this way.
     */
    public static BasicInformationFragment newInstance(int type, boolean finished, ClueDetailsEntity detailEntities) {
        BasicInformationFragment f = new BasicInformationFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("finished", finished);
        args.putSerializable("detailEntities", detailEntities);
        f.setArguments(args);
        return f;
    }

    /**
     * Order matters here. ButterKnife.bind and initView must fill the views before assignmentView
     * writes into them, and registerListener runs last because it may override the state arrow
     * visibility that assignmentView set. The cast requires the host to be ClueDetailsActivity,
     * and the arguments must hold the values put there by newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.clue_detail_fragment, null);
        ButterKnife.bind(this, view);
        mActivity = (ClueDetailsActivity) getActivity();
        Bundle args = getArguments();
        detailEntities = (ClueDetailsEntity) args.getSerializable("detailEntities");
        type = args.getInt("type", -1);
        // Clearing first keeps the lists from doubling when the view is created again for the same
        // fragment instance.
        sourceList.clear();
        statuList.clear();
        sourceList.addAll(mActivity.returnSource());
        statuList.addAll(mActivity.returnStatu());

        initView(view);
        assignmentView();
        registerListener();
        return view;
    }

    /**
     * Writes every label from detailEntities and seeds the pending fields from it; mHandler runs
     * this again after refresh. Each label gets exactly the entity field on its own line; for
     * example, tv_company_name shows contacts_phone and tv_contacts_name shows
     * contacts_company_name, which is also what request codes 3 and 1 update in onActivityResult.
     */
    private void assignmentView() {
        tv_clue_name.setText(detailEntities.contacts_name);
        tv_company_name.setText(detailEntities.contacts_phone);
        tv_contacts_name.setText(detailEntities.contacts_company_name);
        tv_clue_principal.setText(detailEntities.leader_name);
        tv_contacts_email.setText(detailEntities.contacts_email);
        tv_contacts_qq.setText(detailEntities.contacts_qq);
        tv_contacts_address.setText(detailEntities.contacts_address);
        sourceName = detailEntities.source_name + "";
        tv_clue_source.setText(sourceName);
        status = detailEntities.status + "";
        statusName = detailEntities.status_name;
        tv_clue_state.setText(statusName);

        tv_clue_relate_activity.setText(detailEntities.market_activity_name);
        // Concatenating with an empty string turns a null field into the text "null" rather than
        // an empty label.
        tv_clue_describe.setText(detailEntities.contacts_department + "");
        info_tv.setText(detailEntities.info + "");
        tv_contacts_position.setText(detailEntities.contacts_post + "");
        tv_contacts_info_result.setText(detailEntities.info_results + "");
        // Integer.valueOf throws on null or non-numeric text and the catch is silent. Each step
        // has its own catch, so a failure leaves only that field at its previous value. For
        // example, a leader of "0012" is stored as "12".
        try {
            source = Integer.valueOf(detailEntities.source);
        } catch (Exception e) {

        }
        try {
            leader = "" + Integer.valueOf(detailEntities.leader);
        } catch (Exception e) {

        }
        try {
            market_activity_id = "" + Integer.valueOf(detailEntities.market_activity_id);
        } catch (Exception e) {

        }
        // An unassigned clue (status "0") is labelled 未分配 without an arrow unless type is 0;
        // detailEntities.status must not be null here.
        if (detailEntities.status.equals("0") && type != 0) {
            tvClueStateRight.setVisibility(View.GONE);
            tv_clue_state.setText("未分配");
        } else {
            tvClueStateRight.setVisibility(View.VISIBLE);
        }
        // Returns the view to the top, which matters when refresh re-runs this on an already
        // scrolled view.
        scrollview.smoothScrollTo(0, 0);
    }

    private void registerListener() {

        // Read-only mode applies when type is not 0, the activity's is_manage() is not 1, and the
        // clue's leader is null or differs from the current user's member_id. In that mode no
        // click listeners are set at all, so the rows ignore taps and only their arrows are
        // hidden.
        if (type != 0 && mActivity.is_manage() != 1 && (null == detailEntities.leader || !detailEntities.leader.equals(GlobalVar.UserInfo.member_id))) {

            //隐藏可编辑项 右边的箭头,无权限编辑，只可查看
            tvClueRight.setVisibility(View.GONE);
            tvCompanyRight.setVisibility(View.GONE);
            tvContactsRight.setVisibility(View.GONE);
            tvPhoneRight.setVisibility(View.GONE);
            tvClueSourceRight.setVisibility(View.GONE);
            tvClueRelateActivityRight.setVisibility(View.GONE);
            tvClueStateRight.setVisibility(View.GONE);
            tvClueDescribeRight.setVisibility(View.GONE);
            tvPositionRight.setVisibility(View.GONE);
            tvEmailRight.setVisibility(View.GONE);
            tvQqRight.setVisibility(View.GONE);
            tvAddreeRight.setVisibility(View.GONE);
            tvInfoResultRight.setVisibility(View.GONE);

        } else {

            // Editable mode routes every row to onClick, which tells them apart by view id.
            rl_alter_clue_name.setOnClickListener(this);
            rl_alter_company_name.setOnClickListener(this);
            rl_alter_phone.setOnClickListener(this);
            rl_alter_email.setOnClickListener(this);
            rl_alter_qq.setOnClickListener(this);
            rl_alter_address.setOnClickListener(this);
            rl_alter_describe.setOnClickListener(this);
            rl_alter_contacts_name.setOnClickListener(this);
            rl_alter_clue_source.setOnClickListener(this);
            rl_alter_clue_relate_activity.setOnClickListener(this);

            // With type not 0, this branch is reached only by a manager or by the leader; a
            // non-manager leader sees an unassigned clue without a state arrow, though the row
            // still gets its listener and onClick makes the final check.
            if (detailEntities.status.equals("0") && mActivity.is_manage() != 1 && type != 0) {
                tvClueStateRight.setVisibility(View.GONE);
                tv_clue_state.setText("未分配");
            } else {
                tvClueStateRight.setVisibility(View.VISIBLE);
            }
            tv_clue_state_layout.setOnClickListener(this);
            rl_alter_position.setOnClickListener(this);
            rl_alter_info_result.setOnClickListener(this);
            info_tv.setOnClickListener(this);
        }
        // Runs in both modes, handing this fragment to the activity.
        mActivity.refreshFragment(this);
    }

    /**
     * Looks up the views that are not bound by annotation; note that tv_clue_principal is taken
     * from the id tv_contacts_phone.
     */
    private void initView(View view) {

        tv_clue_name = (TextView) view.findViewById(R.id.tv_clue_name);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_contacts_name = (TextView) view.findViewById(R.id.tv_contacts_name);
        tv_clue_principal = (TextView) view.findViewById(R.id.tv_contacts_phone);
        tv_contacts_email = (TextView) view.findViewById(R.id.tv_contacts_email);
        tv_contacts_qq = (TextView) view.findViewById(R.id.tv_contacts_qq);
        tv_contacts_address = (TextView) view.findViewById(R.id.tv_contacts_address);
        tv_clue_source = (TextView) view.findViewById(R.id.tv_clue_source);
        tv_clue_state = (TextView) view.findViewById(R.id.tv_clue_state);
        tv_clue_relate_activity = (TextView) view.findViewById(R.id.tv_clue_relate_activity);
        tv_clue_describe = (TextView) view.findViewById(R.id.tv_clue_describe);
        rl_alter_clue_name = (RelativeLayout) view.findViewById(R.id.rl_alter_clue_name);
        rl_alter_company_name = (RelativeLayout) view.findViewById(R.id.rl_alter_company_name);
        rl_alter_contacts_name = (RelativeLayout) view.findViewById(R.id.rl_alter_contacts_name);
        rl_alter_phone = (RelativeLayout) view.findViewById(R.id.rl_alter_phone);
        rl_alter_email = (RelativeLayout) view.findViewById(R.id.rl_alter_email);
        rl_alter_qq = (RelativeLayout) view.findViewById(R.id.rl_alter_qq);
        rl_alter_address = (RelativeLayout) view.findViewById(R.id.rl_alter_address);
        rl_alter_describe = (RelativeLayout) view.findViewById(R.id.rl_alter_describe);
        rl_alter_clue_source = (RelativeLayout) view.findViewById(R.id.rl_alter_clue_source);
        rl_alter_clue_relate_activity = (RelativeLayout) view.findViewById(R.id.rl_alter_clue_relate_activity);
        tv_clue_state_layout = (RelativeLayout) view.findViewById(R.id.tv_clue_state_layout);
        rl_alter_position = (RelativeLayout) view.findViewById(R.id.rl_alter_position);
        rl_alter_info_result = (RelativeLayout) view.findViewById(R.id.rl_alter_info_result);
        info_tv = (TextView) view.findViewById(R.id.info_tv);
        tv_contacts_position = (TextView) view.findViewById(R.id.tv_contacts_position);
        tv_contacts_info_result = (TextView) view.findViewById(R.id.tv_contacts_info_result);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each AlterClueBasicInfoActivity launch passes the same number as the type extra and as
        // the request code, so the edited text returns to the matching case of onActivityResult.
        // For example, the company row sends 3, and case 3 writes tv_company_name and
        // contacts_phone.
        switch (v.getId()) {
            case R.id.rl_alter_clue_name:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_alter_company_name:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_alter_contacts_name:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_alter_phone:
                // Picks a new leader. Clues in a pool (pool_id above 0) choose from that pool's
                // members, while others use the general single-member picker; both reply under
                // request 119.
                intent = new Intent(getActivity(), CrmMemberSelectActivity.class);
                intent.putExtra("is_member_single", true);
                if (detailEntities.pool_id > 0) {
                    intent.putExtra("title", "选择线索负责人");
                    intent.putExtra("pool_id", detailEntities.pool_id + "");
                    intent.putExtra("clue_frome", true);
                    startActivityForResult(intent, 119);
                } else {
                    MemberSelectHelper.selectSingleMembers(getActivity(), "选负责人", 119);
                }

                break;
            case R.id.rl_alter_email:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 4);
                break;
            case R.id.rl_alter_qq:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_alter_address:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 6);
                break;
            case R.id.info_tv:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 7);
                break;
            case R.id.rl_alter_describe:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_clue_state_layout: {
                // The status dialog opens only when type is 0 or the activity's pool_type() is 1;
                // otherwise the tap is ignored.
                if (!(type == 0 || mActivity.pool_type() == 1) || (mActivity.pool_type() == 1 && detailEntities.status.equals("0") && mActivity.pool_type() != 1)) {
                    return;
                }
                // Preselects the entry whose name equals the shown state text. The last match
                // wins, and 0 is used when nothing matches; for example, a list with names A, B, A
                // and the label A preselects index 2.
                int colorPosition = 0;
                for (int i = 0; i < statuList.size(); i++) {
                    if (statuList.get(i).name.equals(tv_clue_state.getText().toString())) {
                        colorPosition = i;
                    }
                }
                ListChoicesDialog.newInstance(statuList, colorPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // status and statusName are set before any follow-up screen or dialog,
                        // and put back if that screen or dialog is cancelled.
                        status = "" + statuList.get(position).id;
                        statusName = "" + statuList.get(position).name;
                        // Status 3 opens the business opportunity screen (request 98) and status 6
                        // opens the customer screen (request 96). The change is recorded only when
                        // onActivityResult gets RESULT_OK, and restoreStatus runs otherwise; every
                        // other status goes through the handling-result dialog.
                        if (status.equals("3")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NewCreateBusinessOpportunityActivity.class);
                            intent.putExtra("clue_id", "" + detailEntities.clue_id);
                            startActivityForResult(intent, 98);
                        } else if (status.equals("6")) {
                            // Creating a customer requires CrmCustomerUtils.client_manage to be 1;
                            // without it, the pending status is put back at once.
                            if (CrmCustomerUtils.client_manage == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), CreateCrmCustomerActivity.class);
                                ClueToCustomer clueToCustomer = new ClueToCustomer();
                                clueToCustomer.setCompanyName(detailEntities.contacts_company_name);
                                clueToCustomer.setPhone(detailEntities.contacts_phone);
                                clueToCustomer.setAddress(detailEntities.contacts_address);
                                clueToCustomer.setSalesId(detailEntities.leader);
                                clueToCustomer.setSalesName(detailEntities.leader_name);
                                intent.putExtra("clueToCustomer", clueToCustomer);
                                startActivityForResult(intent, 96);
                            } else {
                                ToastUtils.showShort(getActivity(), "抱歉，您无权限创建客户!");
                                restoreStatus();
                            }
                        } else {
                            changeCluestatusDialog();
                        }

                    }
                }).show(getChildFragmentManager(), "choice_business_status_dialog");
                break;
            }
            case R.id.rl_alter_clue_source: {
                // Same preselection rule as the status list, matched against the shown source
                // name.
                int colorPosition = 0;
                for (int i = 0; i < sourceList.size(); i++) {
                    if (sourceList.get(i).name.equals(tv_clue_source.getText().toString())) {
                        colorPosition = i;
                    }
                }
                ListChoicesDialog.newInstance(sourceList, colorPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pick is saved at once with submitRequest(0), but the label changes
                        // only after the server answers with code "0".
                        source = Integer.valueOf("" + sourceList.get(position).id);
                        sourceName = "" + sourceList.get(position).name;
                        submitRequest(0);
                    }
                }).show(getChildFragmentManager(), "choice_clue_source_dialog");
                break;
            }
            // The chosen activity returns under RELATE_ACTIVITY_RESULT_CODE and is saved there
            // with submitRequest(2).
            case R.id.rl_alter_clue_relate_activity:
                intent = new Intent(getActivity(), SelectMarketActivityActivity.class);
                startActivityForResult(intent, RELATE_ACTIVITY_RESULT_CODE);
                break;
            case R.id.rl_alter_position:
                intent = new Intent(getActivity(), AlterClueBasicInfoActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("detailEntities", detailEntities);
                startActivityForResult(intent, 9);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the whole clue to CLUE_LIST_DELETE_EDIT: text fields from detailEntities plus the
     * pending status, market_activity_id, source and leader, so every save also resends whatever
     * those fields hold at that moment. The parameter hides the field type and only chooses which
     * label to update after success: 0 for source, 1 for principal, 2 for related activity; any
     * other value just shows the toast.
     */
    protected void submitRequest(final int type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("clue_id", detailEntities.clue_id);
        map.put("clue_name", detailEntities.clue_name);
        map.put("contacts_company_name", detailEntities.contacts_company_name);
        map.put("contacts_name", detailEntities.contacts_name);
        map.put("contacts_phone", detailEntities.contacts_phone);
        map.put("contacts_email", detailEntities.contacts_email);
        map.put("contacts_qq", detailEntities.contacts_qq);
        map.put("contacts_address", detailEntities.contacts_address);
        map.put("info", detailEntities.info);
        map.put("status", status);
        map.put("market_activity_id", market_activity_id);
        map.put("clue_source", source + "");
        map.put("leader", leader);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_LIST_DELETE_EDIT;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Code "0" means success, and any other code goes to ShowServiceMessage. A
                    // body that is not JSON, or that lacks a code, lands in the catch and the user
                    // gets no message.
                    if ("0".equals(code)) {
                        if (type == 0) {
                            tv_clue_source.setText("" + sourceName);
                        } else if (1 == type) {
                            // A leader of "-20" is shown as 无; any other leader needs member to
                            // have been set already.
                            if ("-20".equals(leader)) {
                                tv_clue_principal.setText("无");
                            } else {
                                tv_clue_principal.setText(member.member_name);
                            }
                        } else if (2 == type) {
                            tv_clue_relate_activity.setText(activityEntity.market_activity_name);
                        }
                        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();

                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A transport failure only shows a toast; the labels and pending fields stay as they
            // are.
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Results apply only with RESULT_OK and non-null data. A cancelled business opportunity or
     * customer screen (96 or 98) puts the pending status back; other cancellations change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 0:
                    // Every editor result arrives in the content extra, and the extras bundle must
                    // be present for this to work.
                    String content = data.getExtras().getString("content");
                    tv_clue_name.setText(content);

                    detailEntities.contacts_name = content;
                    // Also redraws these four labels from detailEntities, with the same
                    // null-to-"null" rule as assignmentView.
                    tv_clue_describe.setText(detailEntities.contacts_department + "");
                    info_tv.setText(detailEntities.info + "");
                    tv_contacts_position.setText(detailEntities.contacts_post + "");
                    tv_contacts_info_result.setText(detailEntities.info_results + "");
                    break;
                case 1:
                    content = data.getExtras().getString("content");
                    tv_contacts_name.setText(content);

                    detailEntities.contacts_company_name = content;
                    break;
                case 2:
                    content = data.getExtras().getString("content");
                    tv_company_name.setText(content);

                    break;
                case 3:
                    content = data.getExtras().getString("content");
                    tv_company_name.setText(content);

                    detailEntities.contacts_phone = content;

                    break;
                case 4:
                    content = data.getExtras().getString("content");
                    tv_contacts_email.setText(content);

                    detailEntities.contacts_email = content;
                    break;
                case 5:
                    content = data.getExtras().getString("content");
                    tv_contacts_qq.setText(content);
                    detailEntities.contacts_qq = content;
                    break;
                case 6:
                    content = data.getExtras().getString("content");
                    tv_contacts_address.setText(content);
                    detailEntities.contacts_address = content;
                    break;
                case 7:
                    content = data.getExtras().getString("content");
                    info_tv.setText(content);
                    detailEntities.info = content;
                    // Info edits additionally send the broadcast action com.update_clue_list with
                    // no extras.
                    BroadcastUtils.sendBrodcast(getActivity(), "com.update_clue_list", null);
                    break;
                case 8:
                    content = data.getExtras().getString("content");
                    tv_clue_describe.setText(content);
                    detailEntities.contacts_department = content;
                    break;
                case 9:
                    content = data.getExtras().getString("content");
                    tv_contacts_position.setText(content);
                    detailEntities.contacts_post = content;
                    break;
                case 96:
                    //转客户
                    CrmHttpUtils.getInstance(getActivity()).modifyStatuClue("" + detailEntities.pool_id, "线索转为客户", detailEntities.clue_id, "" + status, statusName);
                    detailEntities.info_results = "已转为客户";
                    tv_contacts_info_result.setText("线索转为客户");
                    break;
                case 98:
                    //转商机
                    CrmHttpUtils.getInstance(getActivity()).modifyStatuClue("" + detailEntities.pool_id, "线索转为商机", detailEntities.clue_id, "" + status, statusName);
                    detailEntities.info_results = "已转为商机";
                    tv_contacts_info_result.setText("已转为商机");
                    break;
                case 119:
                    // The chosen member comes back as a serializable extra; if it is null, leader
                    // keeps its old value.
                    member = (Member_id_info) data.getSerializableExtra("member");
                    if (member != null) {
                        // 这是转给其他人 是否更新客户原负责人细腻些
                        if (leader == null || leader.equals("") || leader.equals("0")) {
                            CrmHttpUtils.getInstance(getActivity()).moveClue(detailEntities.pool_id + "", member.getMember_id() + "", detailEntities.clue_id, "1");
                        } else {
                            CrmHttpUtils.getInstance(getActivity()).moveClue(detailEntities.pool_id + "", member.getMember_id() + "", detailEntities.clue_id, "0");
                        }
                        leader = String.valueOf(member.member_id);

                    }
                    break;
                case RELATE_ACTIVITY_RESULT_CODE:
                    // data is already known to be non-null here; activityEntity keeps the pick so
                    // submitRequest(2) can show its name later.
                    if (null != data) {
                        activityEntity = (ActivityEntity) data.getExtras().getSerializable("activityEntity");
                        market_activity_id = activityEntity.market_activity_id;
                        submitRequest(2);
                    }
                    break;

            }
            // Scrolls back to the top after any result that was applied.
            scrollview.smoothScrollTo(0, 0);
        } else if (requestCode == 96 || requestCode == 98) {
            restoreStatus();
        }
    }

    /**
     * Asks for a handling result before the status change is posted. The trimmed text must be
     * non-empty. Cancelling dismisses the dialog and puts status back.
     */
    private void changeCluestatusDialog() {
        // On confirm, the dialog stays open until a handling result is entered. With text present,
        // the activity's changeClueStatu receives the pool id, the handling result, the clue id
        // and the pending status and name, and then the keyboard closes before the dialog is
        // dismissed.
        mUpdateStatuDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        EditText editText = (EditText) mUpdateStatuDialog.getContentView().findViewById(R.id.edit_content);
                        infoResult = editText.getText().toString().trim();
                        if (null == infoResult || infoResult.length() == 0) {
                            ToastUtils.showShort(getActivity(), "请填写处理结果");
                            return;
                        }
                        mActivity.changeClueStatu(getActivity(), "" + detailEntities.pool_id, "" + infoResult, "" + detailEntities.clue_id, "" + status, statusName);
                        InputMethodUtils.closeInputMethod(getActivity(), editText);
                        mUpdateStatuDialog.dismiss();

                        break;
                    case R.id.btn_cancel:
                        closeKeyboard();
                        restoreStatus();
                        mUpdateStatuDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            // Used by the cancel path; finds the input field again through the dialog's content
            // view.
            private void closeKeyboard() {
                EditText editText = (EditText) mUpdateStatuDialog.getContentView().findViewById(R.id.edit_content);
                InputMethodUtils.closeInputMethod(getActivity(), editText);
            }
        }, new ConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                txtTitle.setGravity(Gravity.LEFT);
                txtTitle.setText("状态: " + statusName);
                editText.setHint("请填写处理结果 (必填)");
                editText.setMinHeight(160);
            }
        });

        // Shown on the activity's fragment manager, unlike the list dialogs, which use the child
        // fragment manager.
        mUpdateStatuDialog.show(getActivity().getSupportFragmentManager(), "statu");

    }

    /**
     * Picking a status never changes the entity, so it still holds the last loaded status that
     * this copies back.
     */
    private void restoreStatus() {
        status = detailEntities.status + "";
        statusName = detailEntities.status_name;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls only the annotated fields; the findViewById fields still point at the
        // old views.
        ButterKnife.unbind(this);
    }


    @Override
    public void refresh(Object o) {
        // Ignores null and any object that is not a ClueDetailsEntity; otherwise it replaces the
        // entity and posts message 99 to re-render.
        if (null != o && o instanceof ClueDetailsEntity) {
            detailEntities = (ClueDetailsEntity) o;
            mHandler.sendEmptyMessage(99);
        }
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * created the fragment, and assignmentView runs there even when refresh is called from another
     * thread. Any exception during re-rendering, such as from bound views cleared by
     * onDestroyView, is swallowed, and the rest of assignmentView is skipped.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 99:
                        assignmentView();
                        break;
                }
            } catch (Exception e) {

            }
        }
    };
}
