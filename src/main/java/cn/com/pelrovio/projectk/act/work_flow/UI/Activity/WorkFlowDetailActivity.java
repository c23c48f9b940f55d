/*
 * Loads one workflow from the server and builds its detail screen by hand: form rows, route steps
 * and bottom buttons. It loads by route id or by action id, depending on the extras. onSuccess
 * handles each response by its request code. Both load responses go through showDetail, which
 * fills the fields that the button handlers read later. To pass a step, the user may first fill
 * the step's own form in WorkFlowDetailPassActivity, and may then pick the next handlers. The
 * result comes back through onActivityResult into chooseNextOrPass and pass. Only a successful
 * pass, reback or refuse reaches finishHandled.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.AllBacksEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.ParamsEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailActionRouteInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailDataEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailDataEntity2;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity2;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailRouteEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormBodyEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormImputEntity;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail of one workflow: its title, state, number and creator, the filled form and the steps of
 * its route. Opened with fromWhere "1" and workflow_action_id to look at a workflow (my own, or
 * one I was told of), with "2" and workflow_action_route_id when it waits for me (then it can be
 * passed, sent back to an earlier step or refused), with "3" and the route id for one handled by
 * or informed to me. The creator of a workflow still in process can remind its handlers. After an
 * action the route id is posted on the EventBus so the lists drop the item.
 */
public class WorkFlowDetailActivity extends BaseCostActivity implements
        WorkFlowContract.IWorkFlowView<ImplWorkFlowPresenter> {

    /**
     * Request codes for the child screens started for a result. onActivityResult tells them apart,
     * so they only need to be distinct.
     */
    private static final int REQUEST_PASS_FORM = 1, REQUEST_REBACK = 2, REQUEST_REFUSE = 3, REQUEST_NEXT_PEOPLE = 4;
    /**
     * Response codes that onSuccess matches. The route-id load reuses the wait-approve code.
     */
    private static final int CODE_ACTION_DETAIL = WorkFlow_HttpRequestType.CODE_WORKFLOW_DETAIL;
    private static final int CODE_ROUTE_DETAIL = WorkFlow_HttpRequestType.CODE_WORKFLOW_WAITAPPROVE;
    private static final int CODE_PASS = WorkFlow_HttpRequestType.CODE_WORKFLOW_PASS;

    TextView tv_flow_name;
    TextView tv_flow_state;
    TextView tv_flow_number;
    ImageView iv_flow_jt;
    LinearLayout ll_input_form;
    LinearLayout top_step_layout;
    LinearLayout content_layout;
    ImageView img_avatar;
    TextView tv_people_name;
    TextView btn_view_record;
    View line_1;
    View line_2;
    View line_3;
    LinearLayout ll_bottom;
    ScrollView workflow_detail_scrollview;
    RelativeLayout rl_top;

    /**
     * Created in initData and detached in onDestroy. Every request in this screen goes through it.
     */
    private ImplWorkFlowPresenter mPresenter;
    private String fromWhere;
    private String workflow_action_id;
    private String workflow_action_route_id;
    /**
     * The "state" extra. When it is non-empty, it replaces the server's state name in the header.
     */
    private String state;

    private String title;
    /**
     * These hold null until a load response arrives. showDetail and onSuccess set them, and the
     * button handlers read them afterwards.
     */
    private String create_member_id;
    private String add_time;
    private ArrayList<WorkFlowDetailRouteEntity> format_route;
    private List<AllBacksEntity> all_backs;
    /**
     * The current step's own input fields. Only a route-id load sets this, so it stays null after
     * an action-id load.
     */
    private ArrayList<WorkFlowFormImputEntity> form_input;
    /** Set when the workflow is loaded by its route id (fromWhere "2" and "3"). */
    private WorkFlowDetailActionRouteInfo routeInfo;
    /** Form values of this step, filled on WorkFlowDetailPassActivity. */
    private HashMap<String, Object> passParams;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.work_flow_detail_layout);
    }

    @Override
    public void initData() {
        // Without extras every id stays null. isRouteDetail is then false, and the action-id
        // request is sent with a null id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromWhere = bundle.getString("fromWhere");
            workflow_action_id = bundle.getString("workflow_action_id");
            workflow_action_route_id = bundle.getString("workflow_action_route_id");
            state = bundle.getString("state");
        }
        mPresenter = new ImplWorkFlowPresenter(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        // The loading message is shown through showLoading while the presenter's request runs.
        if (isRouteDetail()) {
            params.put("workflow_action_route_id", workflow_action_route_id);
            mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_WAIT_TO_DO_DETAIL, CODE_ROUTE_DETAIL, "加载数据...");
        } else {
            params.put("workflow_action_id", workflow_action_id);
            mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_MY_RECORD_DETAIL, CODE_ACTION_DETAIL, "加载数据...");
        }
    }

    /** A workflow reached through one of its steps is loaded by the step's route id. */
    private boolean isRouteDetail() {
        // With fromWhere "2" or "3" but an empty route id, the screen falls back to loading by
        // workflow_action_id.
        return ("2".equals(fromWhere) || "3".equals(fromWhere)) && !TextUtils.isEmpty(workflow_action_route_id);
    }

    @Override
    public void setMyListener() {
        iv_flow_jt.setOnClickListener(this);
        btn_view_record.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("流程详情");
        title_right_icon.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        btn_view_record.setVisibility(View.GONE);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_flow_jt:
                // Toggles the route-steps panel between shown and hidden.
                top_step_layout.setVisibility(top_step_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_view_record:
                Intent intent = new Intent(context, WorkFlowBackInfosActivity.class);
                // all_backs is copied into an ArrayList so it can go as a Serializable extra. The
                // button is visible only when all_backs is non-empty, so it is not null here.
                intent.putExtra("allBacksEntityList", new ArrayList<AllBacksEntity>(all_backs));
                intent.putExtra("create_member_id", create_member_id);
                intent.putExtra("add_time", add_time);
                intent.putExtra("workflow_title", title);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(int httpRequestType, String message) {
        if (httpRequestType == CODE_ACTION_DETAIL) {
            WorkFlowDetailResultEntity result = CostUtil.prase(message, WorkFlowDetailResultEntity.class);
            // An unparsable response gives a null result and therefore a null code, which
            // checkResult reports as a load failure.
            if (checkResult(result == null ? null : result.getCode())) {
                WorkFlowDetailDataEntity data = result.getData();
                WorkFlowActionInfo info = data.getWorkflow_action_info();
                format_route = data.getFormat_route();
                all_backs = data.getAll_backs();
                showDetail(info.getTitle(), info.getAction_active_name(), info.getSn(), info.getCreate_member_id(),
                        info.getAdd_time(), data.getForm_view(), data.getForm_data());
                // showDetail must run first, because it sets create_member_id, which this check
                // compares with the signed-in member. Only when the active flag is "1" and the
                // viewer is the creator is the remind button considered.
                if ("1".equals(info.getAction_active()) && GlobalVar.UserInfo.member_id.equals(create_member_id)) {
                    addRemindButton(info);
                }
            }
        } else if (httpRequestType == CODE_ROUTE_DETAIL) {
            WorkFlowDetailResultEntity2 result = CostUtil.prase(message, WorkFlowDetailResultEntity2.class);
            if (checkResult(result == null ? null : result.getCode())) {
                WorkFlowDetailDataEntity2 data = result.getData();
                routeInfo = data.getAction_route_info();
                // The action id is taken from the route info, so the reback screen gets it even
                // though this screen was opened by route id.
                workflow_action_id = routeInfo.getWorkflow_action_id();
                format_route = data.getFormat_route();
                all_backs = data.getAll_backs();
                form_input = data.getForm_input();
                showDetail(routeInfo.getTitle(), routeInfo.getAction_active_name(), routeInfo.sn, routeInfo.getCreate_member_id(),
                        routeInfo.getAdd_time(), data.getForm_view(), data.getForm_data());
                // 1: the step is being processed, i.e. it waits for me
                if ("2".equals(fromWhere) && "1".equals(routeInfo.getActive())) {
                    // Audit buttons appear only for fromWhere "2". A "3" opening shows the same
                    // data read-only.
                    addAuditButtons();
                }
            }
        } else if (httpRequestType == CODE_PASS) {
            CommonResult result = CostUtil.prase(message, CommonResult.class);
            if (checkResult(result == null ? null : result.getCode())) {
                Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                // The success toast shows first, then the screen posts the route id and closes.
                finishHandled();
            }
        }
    }

    private boolean checkResult(String code) {
        // Only the code "0" counts as success. A null code shows a generic failure toast, and any
        // other code is passed to ShowServiceMessage.
        if ("0".equals(code)) {
            return true;
        }
        if (code == null) {
            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
        } else {
            ShowServiceMessage.Show(context, code);
        }
        return false;
    }

    private void showDetail(String title, String activeName, String sn, String createMemberId, String addTime,
                            ArrayList<WorkFlowFormImputEntity> formView, LinkedHashMap<String, String> formData) {
        this.title = title;
        create_member_id = createMemberId;
        add_time = addTime;
        tv_flow_name.setText(title);
        // The state passed in by the caller wins over the state name from the server.
        tv_flow_state.setText(TextUtils.isEmpty(state) ? activeName : state);
        // With no number, the line is left blank instead of showing the prefix alone.
        tv_flow_number.setText(TextUtils.isEmpty(sn) ? "" : "编号：" + sn);
        Member_id_info creator = loadMember(createMemberId);
        // When the creator cannot be loaded from the local database, the name is left blank.
        tv_people_name.setText(creator == null ? "" : creator.getMember_name());
        BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(creator == null ? "" : creator.getAvatar()),
                img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        // The form and the steps are rebuilt here on every load, after the header fields are set.
        showForm(formView, formData);
        showSteps();
        // The record button shows only when there is at least one send-back entry.
        btn_view_record.setVisibility(all_backs == null || all_backs.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** One "label: value" row per field of the form, the values taken from formData by field name. */
    private void showForm(ArrayList<WorkFlowFormImputEntity> formView, LinkedHashMap<String, String> formData) {
        // Old rows are cleared first, so a second response does not add the fields twice.
        ll_input_form.removeAllViews();
        if (formView == null) {
            return;
        }
        for (WorkFlowFormImputEntity section : formView) {
            if (section.getBody() == null) {
                continue;
            }
            for (WorkFlowFormBodyEntity field : section.getBody()) {
                // A field with no entry in formData, or with no formData at all, shows an empty
                // value after its label.
                String value = formData == null ? null : formData.get(field.getName());
                if (value != null && ("file".equals(field.getData_type()) || "photo".equals(field.getData_type()))) {
                    // Only file and photo fields with a value are turned from JSON into a list of
                    // names.
                    value = fileNames(value);
                }
                ll_input_form.addView(textRow(field.getTitle() + "：" + (value == null ? "" : value)));
            }
        }
    }

    /** A file or photo field's value (its files as the form sends them, [{"file_path": ...}]): the files' names, as the form lists them. */
    private static String fileNames(String files) {
        StringBuilder names = new StringBuilder();
        try {
            JSONArray array = new JSONArray(files);
            for (int i = 0; i < array.length(); i++) {
                String path = array.getJSONObject(i).getString("file_path");
                // Only the part after the last '/' is kept, joined by "、". For example,
                // [{"file_path":"a/b/x.pdf"},{"file_path":"y.png"}] becomes "x.pdf、y.png". A path
                // with no '/' is kept whole, because lastIndexOf returns -1 and substring(0) takes
                // all of it.
                names.append(names.length() == 0 ? "" : "、").append(path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (JSONException e) {
            // A value that is not a JSON array, or an entry without file_path, makes the raw text
            // show unchanged.
            return files;
        }
        return names.toString();
    }

    private TextView textRow(String text) {
        TextView row = new TextView(context);
        // This turns 10dp into pixels for the current screen. The vertical padding is half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextColor(getResources().getColor(R.color.notice_deep_gray));
        row.setText(text);
        return row;
    }

    /** Each step of the route with its handlers: who, what they did and when. */
    private void showSteps() {
        // The old steps are cleared first, so reloading does not stack them.
        top_step_layout.removeAllViews();
        if (format_route == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (WorkFlowDetailRouteEntity step : format_route) {
            View stepView = inflater.inflate(R.layout.workflow_back_items, top_step_layout, false);
            stepView.findViewById(R.id.tv_info).setVisibility(View.GONE);
            ((TextView) stepView.findViewById(R.id.work_flow_name)).setText(step.getProcess_name());
            ((TextView) stepView.findViewById(R.id.tv_step_type)).setText("1".equals(step.getIs_inform()) ? "知会" : "审批");
            LinearLayout ll_step = (LinearLayout) stepView.findViewById(R.id.ll_step);
            // A step starts as passed only if it has at least one handler. Each handler whose
            // state is not "1" then clears the flag. So a step with no handlers, or with one
            // handler still waiting, shows the not-passed icon.
            boolean passed = step.getMembers() != null && !step.getMembers().isEmpty();
            if (step.getMembers() != null) {
                for (Map.Entry<String, String> member : step.getMembers().entrySet()) {
                    // The step's active, content and edit_time maps are all keyed by member id,
                    // the same key as members.
                    String active = valueOf(step.getActive(), member.getKey());
                    passed &= "1".equals(active);
                    View item = inflater.inflate(R.layout.workflow_step_item, ll_step, false);
                    ((TextView) item.findViewById(R.id.work_flow_people_name)).setText(member.getValue());
                    ((TextView) item.findViewById(R.id.tv_status)).setText(activeText(active, valueOf(step.getContent(), member.getKey())));
                    String time = valueOf(step.getEdit_time(), member.getKey());
                    ((TextView) item.findViewById(R.id.work_flow_time)).setText(TextUtils.isEmpty(time) ? ""
                            : DateUtils.getStringDate(Long.parseLong(time) * 1000, "MM-dd HH:mm"));
                    ll_step.addView(item);
                }
            }
            ((ImageView) stepView.findViewById(R.id.work_flow_state)).setImageResource(passed ? R.drawable.pass_y : R.drawable.pass_n);
            top_step_layout.addView(stepView);
        }
    }

    private static String valueOf(HashMap<String, String> map, String key) {
        // A null map gives null instead of throwing, so missing per-member maps show blank cells.
        return map == null ? null : map.get(key);
    }

    /** A handler's state: 0 waiting, 1 passed (with the comment), 2 sent back. */
    private static String activeText(String active, String content) {
        if ("1".equals(active)) {
            return "处理通过" + (TextUtils.isEmpty(content) ? "" : "\n" + content);
        } else if ("2".equals(active)) {
            return "退回" + (TextUtils.isEmpty(content) ? "" : "\n" + content);
        } else if ("0".equals(active)) {
            return "等待处理";
        }
        // Any other state, including null, shows no status text.
        return "";
    }

    private Member_id_info loadMember(String memberId) {
        try {
            // A database error is logged and gives null, the same as a missing member. Callers
            // then show a blank name.
            return IMDbHelper.loadMemberById(memberId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    private TextView addBottomButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(0, padding, 0, padding);
        button.setTextColor(getResources().getColor(R.color.pager_indicator_color));
        button.setText(text);
        button.setOnClickListener(listener);
        // Each button gets weight 1 and width 0, so all buttons in the row share its width
        // equally. Calling this three times gives three equal thirds.
        ll_bottom.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The bar, hidden in setViews, becomes visible only once a button is added.
        ll_bottom.setVisibility(View.VISIBLE);
        return button;
    }

    /** The creator reminds the handlers of the current step who have not acted yet. */
    private void addRemindButton(final WorkFlowActionInfo info) {
        final ArrayList<String> member_id_list = new ArrayList<String>();
        // current_route_point is an index into format_route. A missing or non-numeric point gives
        // -1, and the range check below rejects it.
        int point = parsePoint(info.getCurrent_route_point());
        if (format_route != null && point >= 0 && point < format_route.size()) {
            WorkFlowDetailRouteEntity step = format_route.get(point);
            if (step.getMembers() != null) {
                for (String memberId : step.getMembers().keySet()) {
                    // Every handler of the current step whose state is not "1" is reminded, so
                    // handlers who sent it back are included along with those still waiting.
                    if (!"1".equals(valueOf(step.getActive(), memberId))) {
                        member_id_list.add(memberId);
                    }
                }
            }
        }
        // If there is no one to remind, no button is added, and the bottom bar stays hidden.
        if (member_id_list.isEmpty()) {
            return;
        }
        addBottomButton("催办", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("flow_action_id", workflow_action_id);
                bundle.putStringArrayList("member_id_list", member_id_list);
                bundle.putString("flow_type_name", title);
                jumpToPage(WorkFlowPremoteActivity.class, bundle);
            }
        });
    }

    private static int parsePoint(String point) {
        try {
            return Integer.parseInt(point);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void addAuditButtons() {
        addBottomButton("通过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields of all sections are put into one flat list for the pass form.
                ArrayList<WorkFlowFormBodyEntity> bodyList = new ArrayList<WorkFlowFormBodyEntity>();
                if (form_input != null) {
                    for (WorkFlowFormImputEntity section : form_input) {
                        if (section.getBody() != null) {
                            bodyList.addAll(section.getBody());
                        }
                    }
                }
                // A step with no input fields skips the form screen and goes straight to choosing
                // the next handlers, or to passing.
                if (bodyList.isEmpty()) {
                    chooseNextOrPass();
                    return;
                }
                // This step has fields of its own to fill in before it can pass.
                Intent intent = new Intent(context, WorkFlowDetailPassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putSerializable("bodyList", bodyList);
                bundle.putString("workflow_action_route_id", workflow_action_route_id);
                // Values filled in earlier are sent back, so the form reopens already filled after
                // a failed or cancelled pass.
                if (passParams != null) {
                    ParamsEntity filled = new ParamsEntity();
                    filled.setParams(passParams);
                    bundle.putSerializable("form_params", filled);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_PASS_FORM);
            }
        });
        addBottomButton("退回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkFlowDetailRebackActivity.class);
                // The current route point is sent as an int. It becomes -1 when it cannot be
                // parsed.
                intent.putExtra("point", parsePoint(routeInfo.getRoute_current_route_point()));
                intent.putExtra("workflow_action_id", workflow_action_id);
                intent.putExtra("workflow_action_route_id", workflow_action_route_id);
                intent.putExtra("format_route", format_route);
                startActivityForResult(intent, REQUEST_REBACK);
            }
        });
        // Refusing uses the current route from the route info. routeInfo is set here because these
        // buttons exist only after a route-id load.
        addBottomButton("驳回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkFlowDetailRefuseActivity.class);
                intent.putExtra("workflow_action_route_id", workflow_action_route_id);
                intent.putExtra("current_route", routeInfo.getCurrent_route());
                startActivityForResult(intent, REQUEST_REFUSE);
            }
        });
    }

    /** When this step sets the next step's handlers, they are chosen first (with a comment). */
    private void chooseNextOrPass() {
        // Only when is_set_auditor is "1" must this step pick the next step's handlers before the
        // pass request is sent.
        if ("1".equals(routeInfo.getIs_set_auditor())) {
            Intent intent = new Intent(context, WorkFlowChooseNextLinkPeopleActivity.class);
            intent.putExtra("workflow_action_route_id", workflow_action_route_id);
            intent.putExtra("do_set", routeInfo.getDo_set());
            intent.putExtra("set_auditor_people", routeInfo.getSet_auditor());
            intent.putExtra("currentMember", true);
            startActivityForResult(intent, REQUEST_NEXT_PEOPLE);
        } else {
            // Passes with no chosen handler and no comment. pass then leaves both keys out of the
            // request.
            pass(null, null);
        }
    }

    private void pass(String auditor, String content) {
        // The saved form values are copied, so the token and ids added below never go into
        // passParams. A later retry starts from the same filled values.
        HashMap<String, Object> params = passParams == null ? new HashMap<String, Object>()
                : new HashMap<String, Object>(passParams);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("workflow_action_route_id", workflow_action_route_id);
        // Empty values are left out of the request instead of being sent as blank keys.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(auditor)) {
            params.put("set_auditor", auditor);
        }
        mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_WAIT_DETAIL_PASS, CODE_PASS, "提交中...");
    }

    /** The step was handled: the lists drop it and the caller is told. */
    private void finishHandled() {
        // The event is the bare route-id String. A subscriber has to accept a String to receive
        // it.
        EventBus.getDefault().post(workflow_action_route_id);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choose-people screen is recognised by its result code, whatever the request code
        // was. This is checked before RESULT_OK, and only when data came back.
        if (resultCode == WorkFlowChooseNextLinkPeopleActivity.CHOOSE_PEOPLE_CODE && data != null) {
            pass(data.getStringExtra("Auditor"), data.getStringExtra("content"));
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PASS_FORM:
                    ParamsEntity filled = (ParamsEntity) data.getSerializableExtra("params");
                    // The filled values are kept for the pass request. The flow then goes on to
                    // choosing handlers or to passing.
                    passParams = filled == null ? null : filled.getParams();
                    chooseNextOrPass();
                    break;
                case REQUEST_REBACK:
                // Reback and refuse send their own requests in their screens. Here RESULT_OK only
                // closes this screen and posts the event.
                case REQUEST_REFUSE:
                    finishHandled();
                    break;
            }
        }
    }

    @Override
    public void onFailed(String msg, int httpRequestType) {
        // Every failed request, for loading or for passing, shows the same network-failure toast.
        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result, TextView textView) {
    }

    @Override
    public void init() {
    }

    @Override
    public void showLoading(String msg) {
        ProgressDialogUtils.showProgress(msg, context);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.hideProgress();
    }

    @Override
    public void setPresenter(ImplWorkFlowPresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is destroyed, so it stops calling back
        // into this screen.
        mPresenter.detachView(this);
        super.onDestroy();
    }
}
