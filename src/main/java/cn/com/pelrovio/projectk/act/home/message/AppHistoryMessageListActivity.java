/*
 * Shows one app's history messages in a pull-to-refresh list and opens the matching detail screen
 * when a row is tapped. The app id comes from the launching intent, is sent with every page
 * request and picks which branch of the tap handler runs. Pulling down calls loadData with offset
 * 0, which replaces the rows; pulling up calls it with the current row count, which appends the
 * next page of up to ten. The JSON rows live in one list shared with the adapter, so a successful
 * page only needs notifyDataSetChanged. A tap reads the row's type_id and its nested message
 * object to choose the target screen and its extras.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeDetailActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.CommentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHistoryMessageListActivity extends FrameActivity {

    /**
     * Filled by the generated view binder from R.id.listview; it is null until bind runs and again
     * after unbind.
     */
    @Bind(R.id.listview)
    PullToRefreshListView mListView;

    /**
     * Read once from the intent extra "app_id" in initVariable; sent as the app_id request
     * parameter and parsed to an int to match against the AppId ids on each tap.
     */
    private String      mAppId;
    private AppHistoryMessageListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so loadData mutates it in place
     * and the adapter sees the change after notifyDataSetChanged. Its size doubles as the next
     * paging offset.
     */
    private ArrayList<JSONObject> mJsonObjects = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.app_history_message_list_layout;
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("查看历史消息");
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    /**
     * Posts a page request with the login token, the app id, a page size of 10 and the given
     * offset. An offset of 0 replaces the rows and any other offset appends them, so after two
     * full pages a pull-up sends offset 20.
     */
    void loadData(final int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("app_id", mAppId);
        params.put("per_page", "10");
        params.put("offset", String.valueOf(offset));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_HISTORY_MESSAGE_LIST;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before any parsing so the refresh header always closes, even when the
                // body is rejected or parsing throws.
                mListView.onRefreshComplete();
                // Only an HTTP 200 with a body is parsed; any other status shows the generic
                // service error toast instead.
                if (responseInfo.statusCode == 200 && responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A code of 0 marks success; any other code is passed as a string to
                        // ShowServiceMessage, which shows the service's message for it.
                        if(jsonObject.getInt("code")==0){
                            // An empty string or "[]" for data skips the update entirely, so an
                            // empty page neither clears the list nor notifies the adapter; a
                            // pull-up past the last page leaves the rows shown as they were.
                            if (!"".equals(jsonObject.getString("data")) && !"[]".equals(jsonObject.getString("data")) && jsonObject.getString("data") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if(jsonArray != null){
                                    // Clearing only after a non-empty page has arrived means a
                                    // pull-down refresh keeps the old rows visible until
                                    // replacements are ready.
                                    if(offset == 0){
                                        mJsonObjects.clear();
                                    }
                                    for(int i =0;i<jsonArray.length();i++){
                                        mJsonObjects.add(jsonArray.getJSONObject(i));
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            ShowServiceMessage.Show(AppHistoryMessageListActivity.this,jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed; the list keeps its previous contents
                        // and no message is shown.
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AppHistoryMessageListActivity.this,R.string.error_service,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure still closes the refresh header so the user can pull again.
                mListView.onRefreshComplete();
                Toast.makeText(AppHistoryMessageListActivity.this,R.string.error_service,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListener() {
        // OnRefreshListener2 is used so that pull-down and pull-up get separate callbacks, one
        // restarting at offset 0 and one continuing from the loaded count.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(AppHistoryMessageListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(AppHistoryMessageListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The offset equals the number of rows already held, e.g. 30 rows loaded means the
                // next request starts at 30.
                loadData(mJsonObjects.size());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing or empty app id makes taps do nothing, since it is the only thing that
                // selects a branch below.
                if(mAppId != null && !mAppId.equals("")){
                    int appId = Integer.parseInt(mAppId);
                    // Every key lookup below throws JSONException when the key is absent; the
                    // catch at the end swallows it, so a row missing a required field simply does
                    // not open anything.
                    try {
                        // the list's pull-to-refresh header occupies position 0
                        JSONObject jsonObject = mJsonObjects.get(position - 1);
                        // Each row carries its own type_id and status, plus a nested message
                        // object holding the ids the detail screens need.
                        JSONObject msgJsonObject = jsonObject.getJSONObject("message");
                        if(appId == AppId.MEETING.getId()){
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, MeetingDetailActivity.class);
                            intent.putExtra("meeting_id", msgJsonObject.getInt("meeting_id"));
                            // The meeting screen gets the row's type_id, not a field of the
                            // message, as its type extra.
                            intent.putExtra("type",jsonObject.getInt("type_id"));
                            startActivity(intent);
                        }else if(appId == AppId.NOTICE.getId()){
                            //通知公告 消息 点击跳转
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, NoticeCreateNewActivity.class);
                            intent.putExtra("announce_id", msgJsonObject.getString("announce_id"));
                            intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                            startActivity(intent);
                        }else if(appId == AppId.DOC.getId()){
                            // A non-zero is_folder opens the folder listing; zero opens a single
                            // file with a viewer picked by its name.
                            int isFolder = msgJsonObject.getInt("is_folder");

                            if(isFolder == 0){//文档消息
                                Intent intent = new Intent();
                                String documentName = msgJsonObject.getString("documents_name");
                                intent.putExtra("documents_name", documentName);
                                intent.putExtra("document_id", msgJsonObject.getString("documents_id"));
                                documentName = documentName.toLowerCase(Locale.ROOT);
                                // The viewer is chosen by the lower-cased file-name suffix, so
                                // "A.PDF" opens as "a.pdf" does.
                                if(documentName.endsWith("wps")||documentName.endsWith("txt")||documentName.endsWith("doc")||
                                        documentName.endsWith("docx")||documentName.endsWith("pptx")
                                        || documentName.endsWith("ppt")||documentName.endsWith("xls")||documentName.
                                        endsWith("xlsx")||documentName.endsWith("pdf")){
                                    intent.setClass(AppHistoryMessageListActivity.this,DocumentLoadActivity.class);
                                }else if(documentName.endsWith("mp3")){
                                    intent.setClass(AppHistoryMessageListActivity.this, MusicLoadActivity.class);
                                }else if(documentName.endsWith("mp4")||documentName.endsWith("3gp")||documentName.endsWith("avi")||
                                        documentName.endsWith("flv")||documentName.endsWith("rmvb")){
                                    intent.setClass(AppHistoryMessageListActivity.this, VideoLoadActivity.class);
                                }else if (documentName.endsWith("jpg")||documentName.endsWith("jpeg")||documentName.endsWith("png")||
                                        documentName.endsWith("gif")||documentName.endsWith("bmp")){
                                    intent.setClass(AppHistoryMessageListActivity.this, ShowImageViewActivity.class);
                                }else{
                                    // Any suffix not listed above, including names with no
                                    // extension, falls back to the screen for files that cannot be
                                    // previewed.
                                    intent.setClass(AppHistoryMessageListActivity.this,DocumentDetaiCannotShowlActivity.class);
                                }
                                startActivity(intent);
                            }else{//文件夹消息
                                Intent intent = new Intent(AppHistoryMessageListActivity.this,AllDocumentListActivity.class);
                                intent.putExtra("folder_id",msgJsonObject.getInt("documents_id"));
                                // The row type is remapped before it goes to the folder list:
                                // type_id 2 becomes type 1, type_id 1 becomes type 3, and any
                                // other value is passed through unchanged, e.g. 5 stays 5.
                                int typeId = jsonObject.getInt("type_id");
                                if(typeId == 2){
                                    typeId = 1;
                                }else if(typeId == 1){
                                    typeId = 3;
                                }
                                intent.putExtra("type",typeId);
                                intent.putExtra("documents_name",msgJsonObject.getString("documents_name"));
                                startActivity(intent);
                            }
                        }else if(appId == AppId.SCHEDULE.getId()){
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, ScheduleDetailActivity2.class);
                            intent.putExtra("calendar_id", msgJsonObject.getInt("calendar_id"));
                            startActivity(intent);
                        }else if(appId == AppId.EXAM.getId()){
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, TestDetailCreatActivity.class);
                            intent.putExtra("test_id",msgJsonObject.getInt("test_id"));
                            startActivity(intent);
                        }else if(appId == AppId.RIBAO.getId()){
                            //日报
                            Intent intent = new Intent();
                            intent.putExtra("report_id", msgJsonObject.getString("report_id"));
                            // Type 1 opens the daily report, 4 the weekly report and 7 the monthly
                            // report with its type; 2, 3, 5, 6, 8 and 9 open the comment screen
                            // with the type_id as its type.
                            switch (jsonObject.getInt("type_id")) {
                                case 1:
                                    intent.setClass(AppHistoryMessageListActivity.this, DayWorkStatementDetailsActivity_receive.class);
                                    break;
                                case 2:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 3:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 4://周报
                                    intent.setClass(AppHistoryMessageListActivity.this, WeekWorkStatementDetailsActivity_receive.class);
                                    break;
                                case 5:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 6:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 7://月报
                                    intent.setClass(AppHistoryMessageListActivity.this, MonthWorkStatementDetailsActivity_receive.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 8:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                                case 9:
                                    intent.setClass(AppHistoryMessageListActivity.this, CommentActivity.class);
                                    intent.putExtra("type", jsonObject.getInt("type_id"));
                                    break;
                            }
                            startActivity(intent);
                        }else if(appId == AppId.CLOCK.getId()){
                            Intent intent = new Intent();
                            // Types 1 and 3 open the detail as member_identity 2, type 2 opens it
                            // as member_identity 1, and any other type opens nothing.
                            int typeId = jsonObject.getInt("type_id");
                            //考勤
                            if(typeId == 1||typeId == 3){
                                intent.setClass(AppHistoryMessageListActivity.this, BukaDetailActivity.class);
                                intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                                intent.putExtra("member_identity",2);

                                int actionTypeId = msgJsonObject.getInt("action_type_id");
                                // time_type is added only for action_type_id 3: a child type of 1
                                // gives time_type 1 and every other child type gives 2.
                                if(actionTypeId == 3){
                                    int childTypeId = msgJsonObject.getInt("action_child_type_id");
                                    if(childTypeId == 1){
                                        intent.putExtra("time_type",1);
                                    }else{
                                        intent.putExtra("time_type",2);
                                    }
                                }
                                startActivity(intent);
                            }else if(typeId == 2){
                                intent.setClass(AppHistoryMessageListActivity.this, BukaDetailActivity.class);
                                intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                                intent.putExtra("member_identity",1);
                                startActivity(intent);
                            }
                        }else if(appId == AppId.BAOXIAO.getId()){ //报销申请消息点击
                            Intent intent = new Intent();

                            // The target screen is looked up from the message's flow_type_id
                            // rather than fixed, so different flow types open different detail
                            // screens.
                            Class<?> clz = ResourcesCalssMap.getMenuClass(msgJsonObject.getString("flow_type_id"));

                            intent.setClass(AppHistoryMessageListActivity.this,clz);

                            intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
                            // type_id 2 opens as member_identity "1"; types 1, 3, 4 and 5 open as
                            // "2" and also pass the audit id, which optString turns into an empty
                            // string when missing.
                            if (jsonObject.getInt("type_id") == 2) {
                                intent.putExtra("member_identity","1");
                            }else if(jsonObject.getInt("type_id") == 1 || jsonObject.getInt("type_id") == 3
                                    || jsonObject.getInt("type_id") == 4|| jsonObject.getInt("type_id") == 5) {
                                intent.putExtra("member_identity","2");
                                intent.putExtra("flow_audit_id", msgJsonObject.optString("action_audit_id"));
                            }else {
                                System.out.println("财务申请推送消息：" + jsonObject.toString());
                                // Any other type_id is only logged and returns before
                                // startActivity, so no screen opens.
                                return;
                            }
                            startActivity(intent);
                        }else if(appId == AppId.APPROVE.getId()){
                            Intent intent = new Intent();
                            intent.setClass(AppHistoryMessageListActivity.this, ApproveDetailActivity.class);
                            intent.putExtra("action_id",""+msgJsonObject.getInt("action_id"));
                            startActivity(intent);
                        }else if(appId == AppId.EMAIL.getId()){
                            Intent intent = new Intent();
                            intent.setClass(AppHistoryMessageListActivity.this, EmailDetailActivity.class);
                            // optString is used for all three extras, so a missing key passes an
                            // empty string instead of aborting the tap.
                            intent.putExtra("tab", msgJsonObject.optString("tab"));//邮箱消息---文件夹id（收件箱、草稿箱等）
                            intent.putExtra("micromail_id", msgJsonObject.optString("mail_id"));//邮件id
                            intent.putExtra("account_id", msgJsonObject.optString("account_id"));//邮箱账号id
                            startActivity(intent);
                        }else if(appId == AppId.FLOW.getId()){//工作流 消息
                            Intent intent = new Intent();
                            intent.setClass(AppHistoryMessageListActivity.this, WorkFlowDetailActivity.class);
                            // type_id 2 opens the workflow by its action id with fromWhere "1";
                            // every other type opens it by route id with fromWhere "2".
                            if(jsonObject.getInt("type_id") == 2){
                                intent.putExtra("fromWhere", "1");
                                intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));
                            }else{
                                intent.putExtra("fromWhere", "2");
                                intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));
                            }
                            startActivity(intent);
                        }else if(appId == AppId.NEWS.getId()){
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, NewsCreateNewActivity.class);
                            intent.putExtra("news_id", msgJsonObject.getString("news_id"));
                            intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                            startActivity(intent);
                        }else if(appId == AppId.WAGE.getId()){//薪资
                            Intent intent = new Intent(AppHistoryMessageListActivity.this, WageMainActivity.class);
                            // Both extras use optString, so absent fields arrive as empty strings.
                            intent.putExtra("wage_list_id", msgJsonObject.optString("wage_list_id"));
                            intent.putExtra("title", msgJsonObject.optString("title"));
                            startActivity(intent);
                        }else if(appId == AppId.CRM.getId()){//CRM 推送
                            // The read call goes out only for a reminder whose row status is 0,
                            // and it is made before navigation, so it is sent even if building the
                            // intent below throws.
                            if (msgJsonObject.has("remind_id") && jsonObject.has("status") && jsonObject.getInt("status") == 0) {//未读提醒，才去请求调用设置已读接口
                                CrmHttpUtils.getInstance(AppHistoryMessageListActivity.this).setCrmNoticeRead("" + msgJsonObject.getInt("remind_id"), "0");
                            }
                            Intent intent = new Intent();
                            jsonObject.getInt("type_id");
                            boolean contain = msgJsonObject.has("redirect");
                            if (contain) {
                                int redirect = msgJsonObject.getInt("redirect");
                                // redirect picks the CRM screen from data_id: 1 customer, 2
                                // contract, 3 opportunity, 4 and 6 clue with type 0, and 5 the
                                // reminder detail by remind_id.
                                switch (redirect) {
                                    case 1:
                                        intent.setClass(AppHistoryMessageListActivity.this, CRMCustomerDetailActivity.class);
                                        // The customer screen receives data_id as an Integer,
                                        // while the other CRM screens receive their id as a
                                        // String.
                                        intent.putExtra("client_id", Integer.valueOf("" + msgJsonObject.getInt("data_id")));
                                        break;
                                    case 2:
                                        intent.setClass(AppHistoryMessageListActivity.this, PactListDetailsActivity.class);
                                        intent.putExtra("contract_id", "" + msgJsonObject.getInt("data_id"));
                                        break;
                                    case 3:
                                        intent.setClass(AppHistoryMessageListActivity.this, BusinessOpportunityDetailActivity.class);
                                        intent.putExtra("business_id", "" + msgJsonObject.getInt("data_id"));
                                        break;
                                    case 4:
                                    case 6:
                                        intent.setClass(AppHistoryMessageListActivity.this, ClueDetailsActivity.class);
                                        intent.putExtra("clue_id", "" + msgJsonObject.getInt("data_id"));
                                        intent.putExtra("type", 0);
                                        break;
                                    case 5:
                                        intent.setClass(AppHistoryMessageListActivity.this, NoticeDetailActivity.class);
                                        intent.putExtra("remind_id", "" + msgJsonObject.getInt("remind_id"));
                                        break;
                                }
                            }

                            startActivity(intent);
                        }
                    } catch (Exception e){
                        // Exceptions from lookups, parsing and startActivity all end here, so a
                        // failed tap leaves the user on the list with only a printed stack trace.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter wraps the shared mJsonObjects list, so rows added by loadData show up after
        // notifyDataSetChanged without building a new adapter.
        mAdapter = new AppHistoryMessageListAdapter(this,mJsonObjects);
        mListView.setAdapter(mAdapter);

        // Puts the list into its refreshing state as the screen opens, showing the loading header
        // before any rows exist.
        mListView.setRefreshing();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        mAppId = getIntent().getStringExtra("app_id");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the parent's back handling so the horizontal slide plays as this screen
        // closes; the action bar's back button goes through the same path.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
