/*
 * Lists one of three kinds of record, chosen by the fromWhere extra: advance approvals, passed
 * trip applications or workflow records. initData builds the adapters and click handler for that
 * kind, and initListener hooks pull-to-refresh to fetch methods that post to the server and fill
 * the shown list. In the advance and workflow modes, search text swaps in a separate result list
 * and adapter, and searchStr decides which list a click or refresh uses. A click marks one row and
 * writes the pick into static fields and action_id. The title-bar icon calls submit, which returns
 * the pick and finishes.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.RealtePreAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.GetRecordParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.HasApplyResult2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.PassedTravelBean;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowMyRecordListResult;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 关联报销界面
 */
public class RelateTraAndPreActivity extends BaseCostActivity{
    /**
     * Filled in by RelateTraAndPreActivity$$ViewBinder.bind and set to null by its unbind.
     */
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    /**
     * These statics outlive the activity, so a pick made here stays readable after finish, and a
     * later instance starts from whatever the last one left.
     */
    public static String title="";//关联预支审批的sn(title)
    public static String flow_action_id ="";
    public static String flow_action_id_link_outwork ="";//关联的出差申请的id
    // The advance link the caller left, put back when the user unchecks the item picked here.
    private final String keptTitle = title, keptSn = sn, keptFlowActionId = flow_action_id;
    /**
     * The full-list adapter for the active mode, backed by preList, traList or workflow_list
     * depending on fromWhere.
     */
    private RealtePreAdapter adapter;
    /**
     * Created only in advance mode. The search key handler clears it and sets a %-wrapped keyword,
     * and getMorePreApprove sets its min audit id.
     */
    private GetRecordParamsEntity preParamsEntity;
    private RealtePreAdapter preSearchAdapter;
    /**
     * Built in initData for the advance and trip modes and attached in initListener. Workflow mode
     * attaches its own handler there instead.
     */
    private AdapterView.OnItemClickListener listener;
    List<ApplyMenuStateEntity2> preList;
    boolean isPreApprove;
    boolean isTraApprove;
    boolean isWorkFlow;
    /**
     * Reallocated at the list length after each successful load, one slot per row.
     */
    boolean[]checked;//列表对象的标识，判断是否选中
    boolean[] preSearchChecked;//预支审批搜索结果的标识
    Calendar calendar;
    @Bind(R.id.search)
    EditText search;
    SimpleDateFormat dateFormat;
    List<PassedTravelBean> traList;
    boolean isRefresh =false;
    public static String workflow_action_id,workflow_title;
    /**
     * Next page to request: page for the full advance or workflow list, search_page for search
     * results. Each advances only when a reply brings a non-empty page, and search_page returns to
     * 1 on every search text edit.
     */
    int search_page = 1,page = 1;
    /**
     * Read only in getWorkflowList, where it must also be empty before the load-failure background
     * is shown.
     */
    List<WorkFlowActionInfo> cache_workflow_list = new ArrayList<WorkFlowActionInfo>();
    /**
     * The advance row currently picked, or null after it is unchecked.
     */
    ApplyMenuStateEntity2 entity;
    /**
     * What submit returns for the advance and trip modes: the label built on click, not a raw id.
     */
    private String action_id="";
    /**
     * Mirrors the search box in the advance and workflow modes. Empty means the full list is
     * shown. Non-empty selects the search list, its adapter and its fetch for clicks and
     * refreshes.
     */
    private String searchStr="";
    private List<ApplyMenuStateEntity2> preSearchList;
    List<WorkFlowActionInfo> workflow_list;
    private List<WorkFlowActionInfo> workflowSearchList;
    private RealtePreAdapter workflowSearchAdapter;
    /**
     * Trip label built on click from the entry's add time, also copied into action_id.
     */
    public static String link_outwork_name ="";

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_relate_pre_and_tra);

    }

    private PassedTravelBean travelBean = new PassedTravelBean();//已通过的出差申请列表
    private int fromWhere = -1;//0:预支审批界面  1:出差申请审批界面  2 为工作流
    /**
     * Must set the is* flags, listener and adapters before its last step, initListener, because
     * that method branches on them.
     */
    @Override
    public void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        // Bundle.getInt returns 0 for a missing key, so extras without fromWhere select the
        // advance mode. With no extras at all, fromWhere stays -1 and no case below matches.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            fromWhere = bundle.getInt("fromWhere");
        }
        switch (fromWhere){
            case 0:
                setTitle("关联预支审批");
                preSearchList= new ArrayList<>();
                // A separate adapter over preSearchList keeps search hits out of preList. It is
                // attached only while search text is present.
                preSearchAdapter = new RealtePreAdapter(RelateTraAndPreActivity.this,preSearchList,true,"");
                isPreApprove = true;
                preParamsEntity = new GetRecordParamsEntity(context,false);
                preParamsEntity.setAction_type_id("2");
                preParamsEntity.setOrder("action_id_desc");
                preList = new ArrayList<>();
                adapter = new RealtePreAdapter(this,preList,true,"");
                listview.setAdapter(adapter);
                listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.relate_check_box);
                        // searchStr chooses the list the click landed in, by the same test
                        // afterTextChanged uses to swap adapters, so indices match what is on
                        // screen.
                        if(TextUtils.isEmpty(searchStr)){
                            int j = preList.size();
                            for (int i = 0;i < j;i++){
                                ApplyMenuStateEntity2 temp = preList.get(i);
                                // Click positions run one ahead of list indices, so the row at
                                // position p is preList index p - 1. The checkbox is read before
                                // any state changes, so clicking a checked row clears the pick.
                                // Clearing nulls entity, empties action_id and puts title, sn
                                // and flow_action_id back as the caller left them, so the
                                // unchecked item is not linked.
                                if(i + 1 == position){
                                    if(checkBox.isChecked()){
                                        temp.setChecked(false);
                                        entity = null;
                                        action_id = "";
                                        title = keptTitle;
                                        sn = keptSn;
                                        flow_action_id = keptFlowActionId;
                                    }else {
                                        temp.setChecked(true);
                                        entity = temp;
                                        // Example: sn A12 with title Taxi makes title, action_id
                                        // and sn all equal A12(Taxi), while flow_action_id takes
                                        // the row's own id.
                                        title = temp.getSn() + "(" + temp.getTitle() + ")";
                                        action_id = title;
                                        sn = action_id;
                                        flow_action_id = temp.getFlow_action_id();
                                    }

                                }else {
                                    temp.setChecked(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // Same selection rules as above, applied to the search results.
                            int j = preSearchList.size();
                            for (int i = 0;i < j;i++){
                                ApplyMenuStateEntity2 temp = preSearchList.get(i);
                                if(i + 1 == position){
                                    if(checkBox.isChecked()){
                                        temp.setChecked(false);
                                        entity = null;
                                        action_id = "";
                                        title = keptTitle;
                                        sn = keptSn;
                                        flow_action_id = keptFlowActionId;
                                    }else {
                                        temp.setChecked(true);
                                        entity = temp;
                                        title = temp.getSn() + "(" + temp.getTitle() + ")";
                                        action_id = title;
                                        sn = action_id;
                                        flow_action_id = temp.getFlow_action_id();
                                    }

                                }else {
                                    temp.setChecked(false);
                                }
                            }
                            preSearchAdapter.notifyDataSetChanged();
                        }
                    }
                };
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit drops the previous search results and resets search_page to
                        // 1. Non-empty text swaps in the search adapter and fetches the first
                        // page. Empty text restores the full list.
                        preSearchList.clear();
                        search_page = 1;
                        if(!TextUtils.isEmpty(s)){
                            searchStr = s.toString();
                            // searchPre appends to preSearchList, so it must run after the clear
                            // above or the new term's hits would follow the old ones.
                            listview.setAdapter(preSearchAdapter);
                            searchPre();
                        }else {
                            searchStr="";
                            // The full list comes back as it was. It is not fetched again.
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            search_page = 1;
                        }
                    }
                });
                break;
            case 1:
                // Holds nothing until the first reply with data, then exactly one element, the
                // whole PassedTravelBean. Rows come from its evection list.
                traList = new ArrayList<PassedTravelBean>();
                adapter = new RealtePreAdapter(this,traList,true);
                listview.setAdapter(adapter);
                setTitle("关联出差申请");
                isTraApprove = true;
                listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position p selects evection index p - 1, so a click on position 3 checks
                        // index 2 and clears every other entry. Clicking a row that is already
                        // checked keeps it checked.
                        List<PassedTravelBean.DataBean.EvectionListBean> evectionList = travelBean.getData().getEvection_list();
                        for (int i = 0;i < evectionList.size();i++){
                            PassedTravelBean.DataBean.EvectionListBean listBean = evectionList.get(i);
                            if(i == position - 1){
                                listBean.setChecked(true);
                                flow_action_id_link_outwork = listBean.getAction_id(); //关联的出差申请的id,等待提交
                                // The entry's add time is formatted as yyyy-MM-dd and joined with
                                // a fixed suffix, and action_id takes the same label for submit.
                                link_outwork_name = RealtePreAdapter.parseDate(listBean.getAdd_time(),"yyyy-MM-dd") + "(出差申请)";
                                action_id=link_outwork_name;
                            }else {
                                listBean.setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
                break;
            case 2:
                workflowSearchList= new ArrayList<>();
                workflowSearchAdapter = new RealtePreAdapter(RelateTraAndPreActivity.this,workflowSearchList,true,1);
                isWorkFlow = true;
                workflow_list = new ArrayList<WorkFlowActionInfo>();
                workflow_list.clear();
                // The title comes from a string resource when HttpAddress.isXinFlag is set,
                // otherwise from the literal.
                setTitle(HttpAddress.isXinFlag?getString(R.string.link_flow):"关联工作流程");
                adapter = new RealtePreAdapter(this,workflow_list,true,1);
                listview.setAdapter(adapter);
                // Same edit rules as the advance watcher, applied to workflowSearchList and
                // searchWorkFlow.
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        workflowSearchList.clear();
                        search_page = 1;
                        if(!TextUtils.isEmpty(s)){
                            searchStr = s.toString();
                            listview.setAdapter(workflowSearchAdapter);
                            searchWorkFlow();
                        }else {
                            searchStr="";
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            search_page = 1;
                        }
                    }
                });

                break;
        }
        // Runs after the switch because it reads the flags, listener and adapter set above.
        initListener();
        // BOTH enables pull-down and pull-up, each routed by the OnRefreshListener2 set in
        // initListener.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

    }

    /**
     * Posts one page of keyword matches at search_page and appends them to workflowSearchList. A
     * non-empty page advances search_page, an empty page leaves list and counter as they are, and
     * a non-zero code shows the server message.
     */
    private void searchWorkFlow() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("active","2");
        params.put("order","action_id_desc");
        params.put("type", "did");
        params.put("page", ""+search_page);
        params.put("keywords",searchStr);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.url = HttpAddress.WORK_FLOW_MY_RECORD;
        helperBean.params = params;
        HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stops the pull indicator before parsing, so it stops even when the body is null
                // or cannot be parsed.
                listview.onRefreshComplete();
                String result = responseInfo.result;
                Log.i("search_result",result == null ? "接口数据返回异常":result);
                if(result != null){
                    WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result,WorkFlowMyRecordListResult.class);
                    if(resultEntity != null){
                        if ("0".equals(resultEntity.getCode())) {
                            ArrayList<WorkFlowActionInfo> actionList = resultEntity.getData().getAction_list();
                            if (actionList != null && actionList.size() > 0) {
                                search_page++;
                                // Both branches append at the end of the list.
                                if(workflowSearchList.size() != 0 && !workflowSearchList.isEmpty()){
                                    workflowSearchList.addAll(workflowSearchList.size(),actionList);
                                }else {
                                    workflowSearchList.addAll(actionList);
                                }
                            } else if (actionList != null) {
                                if (search_page == 1) {
                                    if(actionList.size() != 0 && actionList.isEmpty()){

                                    }
                                }
                            }
                        } else {
                            ShowServiceMessage.Show(context, resultEntity.getCode());
                        }
                    }
                    Log.i("search_list",workflowSearchList.size()+"");
                    Log.i("search_page",search_page+"");
                    // Runs for every non-null body, error codes included, so the adapter redraws
                    // after each such reply.
                    workflowSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listview.onRefreshComplete();
                Toast.makeText(context,getResources().getString(R.string.network_request_failed_later_try_again),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trip mode has no paging, so pull-up reloads the same full list as pull-down.
     */
    protected void getMoreTraApprove(){
        getTraApprove();
    }
    /**
     * Records the last row's flow action id as min audit id when preList has rows, then runs
     * getPreApprove.
     */
    protected void getMorePreApprove(){
        if(preList.size() > 0)
            preParamsEntity.setMin_audit_id(preList.get(preList.size() - 1).getFlow_action_id());
        getPreApprove();
    }

    /**
     * Loads the next page of the full workflow list at page and appends it. An empty page shows a
     * toast and leaves page alone, and a non-zero code shows the server message.
     */
    private void getWorkflowList(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("active","");
        params.put("order","action_id_desc ");
        params.put("type", "did");
        params.put("page", ""+page);
        HttpHelperBean bean = new HttpHelperBean();
        bean.url = HttpAddress.WORK_FLOW_MY_RECORD;
        bean.params = params;
        HttpHelpers.xutilsPostRequest(context, bean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listview.onRefreshComplete();
                String result = responseInfo.result;
                if(result != null){
                    WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result,WorkFlowMyRecordListResult.class);
                    if(resultEntity != null){
                        String code = resultEntity.getCode();
                        if("0".equals(code)) {
                            ArrayList<WorkFlowActionInfo> action_list = resultEntity.getData().getAction_list();
                            Log.i("workflow_list",""+workflow_list.size());
                            Log.i("action_list",""+action_list.size());

                            if (action_list.size() > 0) {
                                page++;
                                if(workflow_list.size() > 0){
                                    workflow_list.addAll(workflow_list.size(),action_list);
                                }else {
                                    workflow_list.addAll(action_list);
                                }
                            } else {
                                if(action_list.size() == 0 || action_list.isEmpty()){
                                    Toast.makeText(context,"没有数据",Toast.LENGTH_SHORT).show();
                                }
                            }
                            Log.i("page",""+page);
                            // The submit icon appears after any reply with code 0, even one that
                            // added no rows.
                            title_right_icon.setVisibility(View.VISIBLE);
                            // The failure background needs both the loaded list and
                            // cache_workflow_list to be empty.
                            if((workflow_list == null || workflow_list.size() == 0) && cache_workflow_list.size() == 0){
                                listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.falseload_text));
                            }
                            adapter.notifyDataSetChanged();
                            Log.i("list_size",""+workflow_list.size());
                        }else {
                            listview.onRefreshComplete();
                            ShowServiceMessage.Show(context,resultEntity.getCode());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                listview.onRefreshComplete();
                Toast.makeText(context,getResources().getString(R.string.network_request_failed_later_try_again),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static like the fields above. keptSn captures its value when each activity is created, and a
     * click replaces it with the sn(title) label.
     */
    public static String sn = "";
    /**
     * Same request as getPreApprove plus keywords, paged by search_page and with isParse false on
     * the helper bean. Non-empty pages are appended to preSearchList and advance search_page.
     */
    private void searchPre(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("active","1");
        params.put("order","action_id_desc");

        params.put("end_date","");
        params.put("max_action_id", "");
        params.put("not_draft","1");
        params.put("ascOrDesc","desc");
        params.put("action_type_id", "2");
        params.put("keywords",searchStr);
        params.put("page", "" + search_page);
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_HAS_APPLY_COST;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listview.onRefreshComplete();
                String result = responseInfo.result;
                if(result != null){
                    System.out.println(result);
                    final HasApplyResult2 resultEntity = CostUtil.prase(result,HasApplyResult2.class);
                    if(resultEntity != null) {

                        if ("0".equals(resultEntity.getCode())){
                            ArrayList<ApplyMenuStateEntity2> action_list = resultEntity.getData().getAction_list();
                            if(action_list != null && action_list.size() > 0){
                                search_page++;
                                if(preSearchList.size() > 0){
                                    preSearchList.addAll(preSearchList.size(),action_list);
                                }else {
                                    preSearchList.addAll(action_list);
                                }
                                // Reallocated at the new length, so it is all false after each
                                // appended page.
                                preSearchChecked = new boolean[preSearchList.size()];
                                preSearchAdapter.notifyDataSetChanged();
                            }
                            Log.i("search_page",""+search_page);
                        }else {
                            ShowServiceMessage.Show(context,resultEntity.getCode());
                        }
                        preSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                listview.onRefreshComplete();
                Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches one page of advance approvals at page and appends it to preList. Only a non-empty
     * page advances page and shows the submit icon.
     */
    protected void getPreApprove() {
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order","action_id_desc");

        params.put("end_date","");
        params.put("active","1");
        params.put("max_action_id", "");
        params.put("not_draft","1");
        params.put("ascOrDesc","desc");
        params.put("action_type_id", "2");
        params.put("page",""+page);
        params.put("token", Login_util.getInstance().getToken(this));
        httpHelperBean.params = params;
        Log.i("input_params",params.toString());
        httpHelperBean.url = HttpAddress.GET_HAS_APPLY_COST;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listview.onRefreshComplete();
                String result = responseInfo.result;
                if(result != null){
                    System.out.println(result);
                    final HasApplyResult2 resultEntity = CostUtil.prase(result,HasApplyResult2.class);
                    if(resultEntity != null) {

                        if ("0".equals(resultEntity.getCode())){
                            ArrayList<ApplyMenuStateEntity2> action_list = resultEntity.getData().getAction_list();
                            if(action_list != null && action_list.size() > 0){
                                page++;
                                title_right_icon.setVisibility(View.VISIBLE);
                                if(preList.size() > 0){
                                    preList.addAll(preList.size(),action_list);
                                }else {
                                    preList.addAll(action_list);
                                }
                                // Rebuilt at the new size after each append. The per-row checked
                                // state that clicks use lives on the entities.
                                checked = new boolean[preList.size()];
                            }
                            // Notifies even for an empty page. The failure background appears only
                            // when nothing at all has been loaded.
                            adapter.notifyDataSetChanged();
                            Log.i("page",""+page);
                            if(preList.size() == 0 || preList.isEmpty()){
                                listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.falseload_text));
                            }
                        }else {
                            ShowServiceMessage.Show(context,resultEntity.getCode());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                listview.onRefreshComplete();
                Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole passed-trip list in one request carrying only the token. There is no page
     * parameter, so each call replaces what is shown.
     */
    protected void getTraApprove(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        HttpHelperBean helperBean  = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.PASSED_TRAVEL_LIST;//已通过的出差申请列表地址
        HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listview.onRefreshComplete();
                String result = responseInfo.result;
                if(result != null){
                    Log.i("result",result);
                    // travelBean is replaced by every response that carries data, and the click
                    // listener reads its rows from it. A reload therefore changes which entry a
                    // given position selects.
                    PassedTravelBean parsed = CostUtil.prase(result,PassedTravelBean.class);
                    // A body that cannot be parsed ends here, with the pull indicator already
                    // stopped.
                    if(parsed == null){
                        return;
                    }
                    if(parsed.getData() != null){
                        travelBean = parsed;
                        travelBean.getData().getEvection_list();
                    }
                    String code = String.valueOf(parsed.getCode());
                    if("0".equals(code)){
                        if(parsed.getData() != null){
                            // Clearing first keeps traList at exactly one element, the latest
                            // reply.
                            traList.clear();
                            isRefresh = true;
                            traList.add(travelBean);
                            if(traList.size() > 0){
                                title_right_icon.setVisibility(View.VISIBLE);
                                // One slot for each evection entry in that reply.
                                checked = new boolean[traList.get(0).getData().getEvection_list().size()];
                                // Attaching the adapter again makes the list redraw from the new
                                // travelBean.
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else {
                                title_right_icon.setVisibility(View.GONE);
                                Toast.makeText(context,"没有数据",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        // Any non-zero code hides the submit icon, so nothing can be submitted
                        // until a later successful load.
                        ShowServiceMessage.Show(context, parsed.getCode() + "");
                        title_right_icon.setVisibility(View.GONE);
                    }
                }
            }



            @Override
            public void onFailure(HttpException e, String msg) {
                listview.onRefreshComplete();
                Toast.makeText(context,getResources().getString(R.string.network_request_failed),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The title-bar icon is routed through viewOnClick to submit.
     */
    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
        setSearchListener();
    }

    /**
     * Fires on the keyboard's search action or an Enter key event. In advance mode it clears
     * preParamsEntity, stores the text wrapped in % as keywords, hides the keyboard and starts a
     * refresh, which the refresh listener turns into a fetch. Returning true marks the event
     * handled, and any other action returns false.
     */
    private void setSearchListener() {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // event is null for plain IME actions, so it is checked before reading its key
                // code.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    result = true;
                    isRefresh = true;
                    if(isPreApprove){
                        preParamsEntity.clearData();
                        preParamsEntity.setKeywords("%" + search.getText().toString() + "%");
                        InputMethodUtils.closeInputMethod(context);
                        listview.setRefreshing();
                    }else if(isWorkFlow){

                    }
                }
                return result;
            }
        });
    }

    @Override
    public void setViews() {

    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()){
            case R.id.title_right_icon:
                submit();
                break;
        }
    }
    /**
     * Each mode sets its refresh listener and click handler, then calls setRefreshing, which makes
     * the library call the refresh listener and so performs the first load.
     */
    private void initListener() {
        if(isPreApprove){
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = true;
                    // searchStr picks the search fetch or the full-list fetch, matching the
                    // adapter the text watcher attached.
                    if(!TextUtils.isEmpty(searchStr)){
                        searchPre();
                    }else {
                        getPreApprove();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if(!TextUtils.isEmpty(searchStr)){
                        searchPre();
                    }else {
                       getPreApprove();
                    }
                }
            });
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(listener);
            listview.setRefreshing();
        }else if(isTraApprove){
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = true;
                    getTraApprove();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getMoreTraApprove();
                }
            });
            listview.setOnItemClickListener(listener);
            listview.setRefreshing();
        }else {
            // This branch serves workflow mode, where neither the advance flag nor the trip flag
            // is set.
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = true;
                    if(!TextUtils.isEmpty(searchStr)){
                       searchWorkFlow();
                    }else {
                        getWorkflowList();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if(!TextUtils.isEmpty(searchStr)){
                        searchWorkFlow();
                    }else {
                        getWorkflowList();
                    }
                }
            });
            // Position p selects index p - 1 of the list searchStr points at. The handler ticks
            // the checkbox directly and stores that row's workflow id and title in the statics.
            // Clicking a checked row keeps it checked.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.relate_check_box);
                    if(!TextUtils.isEmpty(searchStr)){
                        for (int i = 0;i < workflowSearchList.size();i++){
                            if(position - 1 == i){
                                checkBox.setChecked(true);
                                workflowSearchList.get(i).setChecked(true);
                                workflow_action_id = workflowSearchList.get(i).getWorkflow_action_id();
                                workflow_title = workflowSearchList.get(i).getTitle();
                            }else {
                                workflowSearchList.get(i).setChecked(false);
                            }
                        }
                        workflowSearchAdapter.notifyDataSetChanged();
                    }else {
                        for (int j = 0;j < workflow_list.size();j++){
                            if(position - 1 == j){
                                checkBox.setChecked(true);
                                workflow_list.get(j).setChecked(true);
                                workflow_action_id = workflow_list.get(j).getWorkflow_action_id();
                                workflow_title = workflow_list.get(j).getTitle();
                            }else {
                                workflow_list.get(j).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            listview.setRefreshing();
        }
    }

    /**
     * Workflow mode returns title and workflow_action_id from the statics. The other modes return
     * action_id, which holds the click label such as A12(Taxi), while the ids stay in
     * flow_action_id and flow_action_id_link_outwork. With no pick, action_id is empty and the
     * workflow extras keep whatever the statics last held.
     */
    private void submit() {
        Intent intent = new Intent();
        if(fromWhere == 2){
            intent.putExtra("title",workflow_title);
            intent.putExtra("workflow_action_id",workflow_action_id);
        }else {
            intent.putExtra("action_id",action_id);
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
