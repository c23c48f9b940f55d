/*
 * Turns app notification messages into screen navigation, list-row text and read-state updates.
 * Each message's JSON payload has a top-level type_id and send_time plus a nested "message"
 * object. The message's app id picks a branch that reads fields from that object. toAppApply
 * starts the matching detail activity when a message is tapped. setValue builds the title,
 * content, date and a flag for one list row. setIsRead runs setValue over the visible rows and,
 * for each unread row whose flag is set, marks it read and clears the app's unread count through
 * IMDbHelper.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.callstation.CalledDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeDetailActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.device.DeviceMainActivity;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.im.base.BaseActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state. toAppApply is static, while setValue and setIsRead are reached
 * through the shared instance from getInstance.
 */
public class AppMessageUtils {
    /**
     * Shared instance filled lazily by getInstance. It is public, so other code can also replace
     * it.
     */
    public static AppMessageUtils appMessageUtils;

    /**
     * Creates the instance on the first call and returns that same object afterwards. There is no
     * locking, so two threads racing on the first call can each create one.
     */
    public static AppMessageUtils getInstance() {
        if (appMessageUtils == null) {
            appMessageUtils = new AppMessageUtils();
        }
        return appMessageUtils;
    }


    /**
     * 应用消息点击后跳转到对应的详情页面
     *
     * @param mContext
     * @param imMessage
     */
    public static void toAppApply(Context mContext, ImMessage imMessage) {
        // Every step below sits inside one try, so a missing required key or a bad type ends the
        // whole method quietly. Any read-marking done before that point is not undone.
        try {
            int appId = imMessage.getAppId();//应用id
            // The payload must parse as JSON and hold a "message" object. Otherwise the
            // JSONException is caught and nothing opens.
            JSONObject jsonObject = new JSONObject(imMessage.getJsonData());
            JSONObject msgJsonObject = jsonObject.getJSONObject("message");//应用数据
            //设置该消息为已读
            String messageId = jsonObject.optString("message_id");
            if (messageId != null && !"".equals(messageId)) {
                // This happens before the app-specific branch, so the message is updated even if
                // its branch later throws or opens nothing.
                IMChattingHelper.updateMessageStatus(mContext, messageId);
            }

            // The branches compare the raw app id against the AppId constants in turn, and the
            // first match wins. An app id matching none of them leaves the method after the status
            // update with no navigation.
            if (appId == AppId.MEETING.getId()) {//会议
                // Meeting messages with type_id 3 or 9 open nothing. Every other type passes the
                // meeting id and the type_id to the detail screen.
                if (jsonObject.getInt("type_id") != 3 && jsonObject.getInt("type_id") != 9) {
                    Intent intent = new Intent(mContext, MeetingDetailActivity.class);
                    intent.putExtra("meeting_id", msgJsonObject.getInt("meeting_id"));
                    intent.putExtra("type", jsonObject.getInt("type_id"));
                    mContext.startActivity(intent);
                }

            } else if (appId == AppId.NOTICE.getId()) {//公告
                // The notice id and member name are read with getString, so a payload missing
                // either one opens nothing.
                Intent intent = new Intent(mContext, NoticeCreateNewActivity.class);
                intent.putExtra("announce_id", msgJsonObject.getString("announce_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                mContext.startActivity(intent);
            } else if (appId == AppId.DOC.getId()) {//文档
                // getInt throws if is_folder is absent, so this key is required. 0 means a single
                // document, and any other value takes the folder-list path.
                int isFolder = msgJsonObject.getInt("is_folder");
                if (isFolder == 0) {
                    // The target class is not known yet, so the intent is created empty and
                    // setClass is called once the file suffix has been checked.
                    Intent intent = new Intent();
                    String documentName = msgJsonObject.getString("documents_name");
                    // The id goes out as a string here, while the folder path below reads the same
                    // key as an int.
                    intent.putExtra("document_id", msgJsonObject.getString("documents_id"));
                    intent.putExtra("documents_name", documentName);
                    // Only the local copy used for matching is lower-cased. The extra put on the
                    // line above keeps the name's original case.
                    documentName = documentName.toLowerCase(Locale.ROOT);
                    // Matching is on the lower-cased name's suffix, so "a.PDF" opens the document
                    // viewer as "a.pdf" does. The check order matters only for the first match;
                    // none of these suffixes is a suffix of another in a different group.
                    if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc") || documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt") || documentName.endsWith("xls") || documentName.endsWith("xlsx") || documentName.endsWith("pdf")) {
                        intent.setClass(mContext, DocumentLoadActivity.class);
                    } else if (documentName.endsWith("mp3")) {
                        // Only the mp3 suffix reaches the audio screen. Other audio suffixes fall
                        // through to the generic screen.
                        intent.setClass(mContext, MusicLoadActivity.class);
                    } else if (documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi") || documentName.endsWith("flv") || documentName.endsWith("rmvb")) {
                        intent.setClass(mContext, VideoLoadActivity.class);
                    } else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png") || documentName.endsWith("gif") || documentName.endsWith("bmp")) {
                        intent.setClass(mContext, ShowImageViewActivity.class);
                    } else {
                        // Any other suffix, including a name with no extension, opens the screen
                        // used for files that cannot be shown. For example, "notes.zip" ends in
                        // none of the listed suffixes and lands here.
                        intent.setClass(mContext, DocumentDetaiCannotShowlActivity.class);
                    }
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AllDocumentListActivity.class);
                    // The folder id comes from the same documents_id key as a single document, but
                    // it is read as an int here.
                    intent.putExtra("folder_id", msgJsonObject.getInt("documents_id"));
                    int type = jsonObject.getInt("type_id");
                    // Only types 1 and 2 are remapped: message type 2 becomes list type 1, and
                    // message type 1 becomes list type 3. Any other type_id, such as 4, is passed
                    // through unchanged.
                    if (type == 2) {
                        type = 1;
                    } else if (type == 1) {
                        type = 3;
                    }     //将消息的type转换为文档列表使用的type
                    intent.putExtra("type", type);
                    intent.putExtra("documents_name", msgJsonObject.getString("documents_name"));
                    mContext.startActivity(intent);
                }
            } else if (appId == AppId.SCHEDULE.getId()) {//日程
                // Schedule messages with type_id 2, 4, 6 or 8 open nothing. All other types open
                // the schedule detail by calendar_id.
                if (!(jsonObject.getInt("type_id") == 2 || jsonObject.getInt("type_id") == 4 ||
                        jsonObject.getInt("type_id") == 6 || jsonObject.getInt("type_id") == 8)) {
                    Intent intent = new Intent(mContext, ScheduleDetailActivity2.class);
                    intent.putExtra("calendar_id", msgJsonObject.getInt("calendar_id"));
                    mContext.startActivity(intent);
                }
            } else if (appId == AppId.EXAM.getId()) {//考试
                Intent intent = new Intent(mContext, TestDetailCreatActivity.class);
                intent.putExtra("test_id", msgJsonObject.getInt("test_id"));
                mContext.startActivity(intent);
            } else if (appId == AppId.RIBAO.getId()) {//工作报告
                // report_id is set before the switch, so every matched case receives it.
                Intent intent = new Intent();
                intent.putExtra("report_id", msgJsonObject.getString("report_id"));
                // Types 1 to 9 pick the day, week or month screen. Cases 1 and 4 add no "type"
                // extra. For other cases, getString turns the numeric type_id into text, so type 5
                // is sent as "5". Any type_id outside 1 to 9 sets no class before startActivity is
                // called.
                switch (jsonObject.getInt("type_id"))
                {
                    case 1://收到日报提醒
                        intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);
                        break;
                    case 2://评论日报提醒
                        intent.setClass(mContext, DayWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 3:
                        intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 4://收到周报提醒
                        intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);
                        break;
                    case 5:
                        intent.setClass(mContext, WeekWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 6:
                        intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 7:
                        intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 8:
                        intent.setClass(mContext, MonthWorkStatementDetailsActivity_mine.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                    case 9:
                        intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);
                        intent.putExtra("type",jsonObject.getString("type_id"));
                        break;
                }
                mContext.startActivity(intent);
            } else if (appId == AppId.CONTACT.getId()) {  //人事管理
                // The member id is read as an int, so a non-numeric member_id throws and opens
                // nothing.
                Intent intent = new Intent();
                intent.setClass(mContext, InvitationEDetailActivity.class);
                intent.putExtra("member_id", msgJsonObject.getInt("member_id"));
                mContext.startActivity(intent);
            } else if (appId == AppId.CLOCK.getId()) {  //考勤
                // The variable named is_copy actually holds type_id. Type 4 opens nothing, and any
                // type other than 1, 2, 3 or 6 also falls through without navigation.
                int is_copy = jsonObject.getInt("type_id");
                if (is_copy != 4) {
                    Intent intent = new Intent();
                    int type = jsonObject.getInt("type_id");
                    // Types 1 and 3 open the screen as member_identity 2. Type 2 below uses 1, and
                    // type 6 uses 2 together with is_copy.
                    if (type == 1 || type == 3) {//补卡提醒/申请
                        int action_type = msgJsonObject.getInt("action_type_id");
                        // action_type_id 3 uses BukaDetailActivity and also sends time_type: 1
                        // when action_child_type_id is 1, and 2 for any other child value.
                        // action_type_id 6 opens the field-clock screen instead.
                        if (action_type == 3) {
                            intent.setClass(mContext, BukaDetailActivity.class);
                            int child = msgJsonObject.getInt("action_child_type_id");
                            if (child == 1) {//忘签到
                                intent.putExtra("time_type", 1);
                            } else {//忘签退
                                intent.putExtra("time_type", 2);
                            }
                        } else if (action_type == 6) {//外勤同步的申请
                            intent.setClass(mContext, FieldClockSynDetailActivity.class);
                        } else {
                            // Any other action type opens the same BukaDetailActivity as type 3,
                            // but without a time_type extra.
                            intent.setClass(mContext, BukaDetailActivity.class);
                        }
                        // action_id is read only after the target class is chosen, so a missing
                        // action_id throws before anything starts.
                        intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                        intent.putExtra("member_identity", 2);
                        mContext.startActivity(intent);
                    } else if (type == 2) {
                        // Unlike types 1 and 3, this path has no special case for action type 3.
                        // It only separates type 6 (field clock) from all the others.
                        int action_type = msgJsonObject.getInt("action_type_id");
                        if(action_type == 6){
                            intent.setClass(mContext, FieldClockSynDetailActivity.class);
                        }else {
                            intent.setClass(mContext, BukaDetailActivity.class);
                        }
                        intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                        intent.putExtra("member_identity", 1);
                        mContext.startActivity(intent);
                    } else if (type == 6) {//抄送提醒
                        // A copy notice routes by action type the same way as type 2. It differs
                        // only in the is_copy extra and in member_identity 2.
                        int action_type = msgJsonObject.getInt("action_type_id");
                        if(action_type == 6){
                            intent.setClass(mContext, FieldClockSynDetailActivity.class);
                        }else {
                            intent.setClass(mContext, BukaDetailActivity.class);
                        }
                        intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                        intent.putExtra("is_copy", true);
                        intent.putExtra("member_identity", 2);
                        mContext.startActivity(intent);
                    }
                }

            } else if (appId == AppId.BAOXIAO.getId()) {   //费用报销
                // Types 4 and 5 open nothing. The surviving types are then split into the
                // initiator (2), the reviewer (1 or 3) and the copied viewer (7).
                if (jsonObject.getInt("type_id") != 4 && jsonObject.getInt("type_id") != 5) {//撤回和删除不跳转
                    Intent intent = new Intent();
                    // The target activity is looked up from flow_type_id through
                    // ResourcesCalssMap, so the screen depends on that mapping, not on a fixed
                    // class.
                    Class<?> clz = ResourcesCalssMap.getMenuClass(msgJsonObject.getString("flow_type_id"));
                    intent.setClass(mContext, clz);
                    intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
                    if (jsonObject.getInt("type_id") == 2) {
                        // member_identity is sent as a string here ("1" or "2"), whereas the clock
                        // branch sends it as an int.
                        intent.putExtra("member_identity", "1");  //发起人
                    } else if (jsonObject.getInt("type_id") == 1 || jsonObject.getInt("type_id") == 3) {
                        intent.putExtra("member_identity", "2");  //审核人
                        // The audit id is read with optString, so a missing action_audit_id is
                        // sent as an empty string instead of aborting.
                        intent.putExtra("flow_audit_id", msgJsonObject.optString("action_audit_id"));//审批人审批
                    } else if (jsonObject.getInt("type_id") == 7) {  //抄送人查看
                        intent.putExtra("member_identity", "2");
                        // Type 7 sends the same identity as a reviewer, plus showWhichButtom "4",
                        // which is how the copied viewer differs from a reviewer.
                        intent.putExtra("showWhichButtom", "4");
                        intent.putExtra("flow_audit_id", msgJsonObject.optString("action_audit_id"));
                    } else {
                        // Any other type, such as 6, logs the whole payload and returns before
                        // startActivity, so nothing opens.
                        System.out.println("财务申请推送消息：" + jsonObject.toString());
                        return;
                    }
                    mContext.startActivity(intent);
                }
            } else if (appId == AppId.APPROVE.getId()) {   //审批
                // Type 5 opens nothing. For other types the int action_id becomes a string by
                // appending an empty string, so 42 is sent as "42".
                if (jsonObject.getInt("type_id") != 5) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ApproveDetailActivity.class);
                    intent.putExtra("action_id", msgJsonObject.getInt("action_id") + "");
                    mContext.startActivity(intent);
                }
            } else if (appId == AppId.EMAIL.getId()) {  //邮件
                Intent intent = new Intent();
                intent.setClass(mContext, EmailDetailActivity.class);
                // Every email extra uses optString, so missing keys become empty strings and the
                // screen still opens.
                intent.putExtra("tab", msgJsonObject.optString("tab"));
                intent.putExtra("micromail_id", msgJsonObject.optString("mail_id"));
                intent.putExtra("account_id", msgJsonObject.optString("account_id"));
                mContext.startActivity(intent);

            } else if (appId == AppId.FLOW.getId()) {  //工作流程
                Intent intent = new Intent();
                intent.setClass(mContext, WorkFlowDetailActivity.class);
                // Types 2, 6 and 7 are checked in that order, and every other type falls to the
                // final else. fromWhere is "1" when a workflow_action_id is sent, "2" or "3" when
                // a route id is sent.
                if (jsonObject.getInt("type_id") == 2) {//流程
                    intent.putExtra("fromWhere", "1");//首页-流程提醒的
                    intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));

                } else if (jsonObject.getInt("type_id") == 6) {
                    //如果提醒中的创建者跟自己是一个人 ，则跳转到流程，否则跳转到流程节点
                    if (!GlobalVar.UserInfo.member_id.equals("" + msgJsonObject.getString("create_member_id"))) {
                        intent.putExtra("fromWhere", "2");//流程节点
                        intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));

                    } else {
                        intent.putExtra("fromWhere", "1");//首页-流程提醒的
                        intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));

                    }
                } else if (jsonObject.getInt("type_id") == 7) {  //流程消息知会
                    // Type 7 is the only case that sends "inform". It pairs that with fromWhere
                    // "3" and the route id.
                    intent.putExtra("inform", "1");  //知会人
                    intent.putExtra("fromWhere", "3");//我的工作流程的知会列表
                    intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));

                } else //流程节点
                {
                    // Any type other than 2, 6 or 7, including 0, opens the route node by
                    // workflow_action_route_id.
                    intent.putExtra("fromWhere", "2");//流程节点
                    intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));

                }
                mContext.startActivity(intent);
            } else if (appId == AppId.NEWS.getId()) {//新闻
                Intent intent = new Intent(mContext, NewsCreateNewActivity.class);
                // Both values are read with getString, so a missing news_id or member_name opens
                // nothing.
                intent.putExtra("news_id", msgJsonObject.getString("news_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                mContext.startActivity(intent);
            } else if (appId == AppId.WAGE.getId()) {//工资条
                Intent intent = new Intent(mContext, WageMainActivity.class);
                // optString lets the wage screen open even when wage_list_id or title is missing;
                // they arrive as empty strings.
                intent.putExtra("wage_list_id", msgJsonObject.optString("wage_list_id"));
                intent.putExtra("title", msgJsonObject.optString("title"));
                mContext.startActivity(intent);
            } else if (appId == AppId.FIXED_ASSETS.getId()) {   //固定资产
                // optInt defaults to 0, so a missing type_id reaches the default and opens
                // nothing. Type 2 is also not listed and opens nothing.
                switch (jsonObject.optInt("type_id")) {
                    case 1://资产设备审批提醒（申请提醒）
                        // Types 1 and 3 to 7 all pass the nested message object to
                        // BaseActivity.getInstance().starNewActivity, which decides the screen.
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;
                    case 3://审核人
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;
                    case 4: //【通过】
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;
                    case 5: //【拒绝】
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;
                    case 6://流程完结
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;

                    case 7://服务人员
                        BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
                        break;
                    case 8://【转移】了您设备
                        // Types 8 and 9 ignore the payload and open DeviceMainActivity with no
                        // extras.
                        mContext.startActivity(new Intent(mContext, DeviceMainActivity.class));
                        break;
                    case 9://分配
                        mContext.startActivity(new Intent(mContext, DeviceMainActivity.class));
                        break;
                    default:
                        break;
                }

            } else if (appId == AppId.STAFF_CALL.getId()) {  //呼叫台
                // The payload is not read here. The screen always gets type 2 and the current
                // user's member_id from GlobalVar.
                Intent intent = new Intent(mContext, CalledDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("memberId", GlobalVar.UserInfo.member_id);
                mContext.startActivity(intent);
            } else if (appId == AppId.CRM.getId()) {
                // remind_id is passed on as "0" only when both remind_id and status are present
                // and status is 0. This is done before navigating, so it runs even when no
                // redirect matches.
                if (msgJsonObject.has("remind_id") && jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                    CrmHttpUtils.getInstance(mContext).setCrmNoticeRead(msgJsonObject.getInt("remind_id") + "", "0");
                }
                Intent intent = new Intent();
                // The result of this call is discarded, so it has no effect on the routing below.
                jsonObject.optInt("type_id");
                // redirect chooses the CRM screen. If it is absent, or is a value other than 1 to
                // 6, no class is set before startActivity is called.
                if (msgJsonObject.has("redirect")) {
                    switch (msgJsonObject.getInt("redirect"))  //跳转路由id：1客户；2合同；3商机；4、6线索；5提醒
                    {
                        case 1:
                            intent.setClass(mContext, CRMCustomerDetailActivity.class);
                            // Only the customer screen gets its id as an Integer. Contracts,
                            // opportunities and clues get the same data_id as a string.
                            intent.putExtra("client_id", Integer.valueOf(msgJsonObject.getInt("data_id") + ""));
                            break;
                        case 2:
                            intent.setClass(mContext, PactListDetailsActivity.class);
                            intent.putExtra("contract_id", msgJsonObject.getInt("data_id") + "");
                            break;
                        case 3:
                            intent.setClass(mContext, BusinessOpportunityDetailActivity.class);
                            intent.putExtra("business_id", msgJsonObject.getInt("data_id") + "");
                            break;
                        case 4:
                        // Redirects 4 and 6 share the clue screen, and both always send type 0.
                        case 6:
                            intent.setClass(mContext, ClueDetailsActivity.class);
                            intent.putExtra("clue_id", msgJsonObject.getInt("data_id") + "");
                            intent.putExtra("type", 0);
                            break;
                        case 5:
                            intent.setClass(mContext, NoticeDetailActivity.class);
                            // The notice screen is keyed by remind_id, not data_id. A missing
                            // remind_id therefore throws here and opens nothing.
                            intent.putExtra("remind_id", msgJsonObject.getInt("remind_id") + "");
                            break;
                    }
                }
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置 应用消息列表 item 的显示
     *
     * @param imMessage
     * @return
     */

    public AppmessageHelpBean setValue(ImMessage imMessage) {
        // The bean is created before the try and returned even on failure. If an exception is
        // thrown before the setters at the end, title, content and the flag are never set.
        AppmessageHelpBean appmessageHelpBean = new AppmessageHelpBean();
        try {
            StringBuilder content = new StringBuilder();//内容
            String txtTitle = "";
            JSONObject jsonObject = new JSONObject(imMessage.getJsonData());
            JSONObject msgJsonObject = jsonObject.getJSONObject("message");
            //时间
            long sendSeconds = jsonObject.getLong("send_time");
            // send_time is in seconds and Time.set expects milliseconds, so 60 becomes 60000.
            long time = sendSeconds * 1000;
            android.text.format.Time sendTime = new Time();
            sendTime.set(time);
            // new Time() uses the device's default time zone, so the same send_time can show a
            // different clock time on devices in other zones.
            String date = sendTime.format("%Y-%m-%d %H:%M");
            appmessageHelpBean.setDate(date);
            int appId = imMessage.getAppId();//应用id
            boolean isShowDetail = false; //是否显示查看详情
            // The flag later decides whether setIsRead marks the row read. Every type_id 0 (plain)
            // message gets it, except CRM ones. More cases below set it, and the final substring
            // check can set it too.
            if (jsonObject.optInt("type_id") == 0 && appId != AppId.CRM.getId()) {
                isShowDetail = true;
            }
            if (appId == AppId.MEETING.getId()) {//会议
                txtTitle = "会议提醒";//会议标题
                if (jsonObject.optInt("type_id") == 0) {
                    // A type 0 meeting message shows its raw content. Every other type builds the
                    // structured text below.
                    content.append(msgJsonObject.optString("content"));
                } else {
                    content.append("“").append(msgJsonObject.optString("title")).append("”");
                    content.append("\n" + "时间: ");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("\n");
                    // optString never returns null, so this check comes down to the key existing
                    // with a non-empty value. Only then is the host line added.
                    boolean hasEmceeName = msgJsonObject.has("emcee_name")
                            && msgJsonObject.optString("emcee_name") != null
                            && !"".equals(msgJsonObject.optString("emcee_name"));
                    if (hasEmceeName) {
                        content.append("主持人: ");
                        content.append(msgJsonObject.optString("emcee_name"));
                        content.append("\n");
                    }
                    content.append("方式: ");
                    content.append(msgJsonObject.optString("meeting_type_name"));
                    content.append("\n");
                    // The address line is added on the same terms as the host line. It is the last
                    // line, so no newline follows it.
                    boolean hasAddress = msgJsonObject.has("meeting_address")
                            && msgJsonObject.optString("meeting_address") != null
                            && !"".equals(msgJsonObject.optString("meeting_address"));
                    if (hasAddress) {
                        content.append("地点: ");
                        content.append(msgJsonObject.optString("meeting_address"));
                    }
                }
            } else if (appId == AppId.DOC.getId()) {//文档
                // Every non-zero type_id gets the new-document title. Only the switch below
                // changes the wording.
                if (jsonObject.optInt("type_id") == 0) {  //普通消息
                    txtTitle = "文档消息";
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "新文档通知";
                    content.append(msgJsonObject.optString("member_name"));
                    String documentsName = msgJsonObject.optString("documents_name");
                    // Only types 1 and 2 append a sharing phrase; other non-zero types show the
                    // member and name only.
                    switch (jsonObject.getInt("type_id")) {
                        case 1:
                            content.append("给您共享了个人文档“").append(documentsName).append("”");
                            break;

                        case 2:
                            content.append("给您共享了公共文档“").append(documentsName).append("”");
                            break;
                        default:
                            // Any type other than 1 or 2 puts the document name on its own line
                            // under the member name.
                            content.append("\n" + documentsName);
                            break;
                    }
                }
            } else if (appId == AppId.SCHEDULE.getId()) {  //日程
                // A non-zero schedule message shows start~end and the title, and empty strings
                // stand in for any missing field.
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "日程消息";//日程标题
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "日程提醒";
                    content.append("时间: ");
                    content.append(msgJsonObject.optString("start_time"));
                    content.append("~");
                    content.append(msgJsonObject.optString("end_time"));
                    content.append("\n");
                    content.append("内容: ");
                    content.append(msgJsonObject.optString("title"));
                }

            } else if (appId == AppId.NOTICE.getId()) { //公告
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "公告消息";//公告标题
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "新公告通知";
                    // Unlike the other fields, title and content use getString here. If either is
                    // missing, the exception skips the setters and the row keeps no title or
                    // content.
                    content.append(msgJsonObject.getString("title"));
                    content.append("\n");
                    content.append(msgJsonObject.getString("content"));
                }

            } else if (appId == AppId.EXAM.getId()) {  //考试
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "考试消息";
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "新考试通知";
                    content.append(msgJsonObject.optString("test_name"));
                    content.append("\n");
                    content.append("考试时间: ");
                    content.append(msgJsonObject.optString("date"));
                }
            } else if (appId == AppId.BAOXIAO.getId()) {  //费用报销
                // The type checks run in order: 0 is plain text, 6 is a revocation and sets the
                // flag, and the switch handles the rest. Types missing from the switch get the
                // title with empty content.
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "财务申请消息";
                    content.append(msgJsonObject.optString("content"));
                } else if (jsonObject.optInt("type_id") == 6) {
                    txtTitle = "财务申请审核提醒";
                    content.append(msgJsonObject.optString("member_name") + "撤销了");
                    content.append(msgJsonObject.optString("f_member_name") + "在");
                    content.append(msgJsonObject.optString("add_date") + "发起的");
                    content.append(msgJsonObject.optString("title") + "申请");
                    isShowDetail = true;
                } else {
                    txtTitle = "财务申请审核提醒";
                    switch (jsonObject.getInt("type_id"))
                    {
                        case 1:
                            content.append("申请人: ");
                            content.append(msgJsonObject.optString("member_name"));
                            content.append("\n");
                            content.append("主题: ");
                            content.append(msgJsonObject.optString("title"));
                            content.append("\n");
                            content.append("总金额: ");
                            // The amount is appended as text with the yuan unit. An absent
                            // count_money gives just the unit.
                            content.append(msgJsonObject.optString("count_money") + "元");
                            content.append("\n");
                            content.append("提交时间: ");
                            content.append(msgJsonObject.optString("add_date"));
                            content.append("\n");
                            content.append("内容: ");
                            content.append("财务申请需要您审批");
                            break;
                        case 2:
                            content.append("您在" + msgJsonObject.optString("add_date") + "发起的");
                            content.append("\"" + msgJsonObject.optString("title") + "\"申请被");
                            // deal_member_name and deal_result_name use getString, so a type 2 row
                            // missing either one ends with no title or content set.
                            content.append(msgJsonObject.getString("deal_member_name"));
                            content.append(msgJsonObject.getString("deal_result_name"));
                            break;
                        case 3:
                            content.append(msgJsonObject.optString("member_name"));
                            content.append("在" + msgJsonObject.optString("add_date") + "发起的");
                            content.append("\"" + msgJsonObject.optString("title") + "\"申请需要您尽快审核");
                            break;
                        case 4:
                            content.append(msgJsonObject.optString("member_name"));
                            content.append("撤回了在" + msgJsonObject.optString("add_date") + "发起的");
                            content.append("\"" + msgJsonObject.optString("title") + "\"申请");
                            // Withdrawn (4) and deleted (5) requests set the flag directly. Their
                            // text also contains 撤回 or 删除, and only 撤回 would be caught by the
                            // final substring check anyway.
                            isShowDetail = true;
                            break;
                        case 5:
                            content.append(msgJsonObject.optString("member_name"));
                            content.append("删除了在" + msgJsonObject.optString("add_date") + "发起的");
                            content.append("\"" + msgJsonObject.optString("title") + "\"申请");
                            isShowDetail = true;
                            break;
                        case 7:   //抄送提醒
                            content.append(msgJsonObject.optString("member_name"));
                            content.append("在" + msgJsonObject.optString("add_date") + "发起的");
                            // The type name is placed straight before the quoted title, with no
                            // separator.
                            content.append("" + msgJsonObject.optString("type_name"));
                            content.append("\"" + msgJsonObject.optString("title") + "\"抄送给您了");
                            break;

                    }
                }
            } else if (appId == AppId.RIBAO.getId()) {
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "工作报告消息";
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "新工作报告通知";
                    // The sender's name comes first in every non-zero report message. Each case
                    // then adds its own phrase, and types outside 1 to 9 show only the name.
                    content.append(msgJsonObject.optString("member_name"));

                    switch (jsonObject.getInt("type_id")) {
                        case 1://提交日报
                            // Submission types 1, 4 and 7 insert a space and the content between
                            // the name and the report kind.
                            content.append(" " + msgJsonObject.optString("content"));
                            content.append("的日报");
                            break;

                        case 2://评论日报提醒
                            content.append("评论了您的日报");
                            break;

                        case 3://回复评论提示
                            content.append("回复了您的评论");

                            break;

                        case 4://提交周报
                            content.append(" " + msgJsonObject.optString("content"));
                            content.append("的工作周报");
                            break;

                        case 5://评论周报提示
                            content.append("评论了您的工作周报");
                            break;

                        case 6://回复评论提示
                            content.append("回复了您的评论");

                            break;

                        case 7://提交月报
                            content.append(" " + msgJsonObject.optString("content"));
                            content.append("的工作月报");
                            break;

                        case 8://评论月报提示
                            content.append("评论了您的工作月报");
                            break;

                        case 9://回复评论提示
                            content.append("回复了您的评论");

                            break;
                    }

                }


            } else if (appId == AppId.CLOCK.getId()) {  //考勤
                // Clock messages are checked in the order 0, 5, 1, 2, 6, 7, and everything else
                // goes to the final else. Types 5 and 7 set the flag here.
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "考勤消息";
                    content.append(msgJsonObject.optString("content"));
                } else if (jsonObject.optInt("type_id") == 5) {
                    txtTitle = "考勤审核提醒";
                    content.append(msgJsonObject.optString("admin_member_name") + "撤销了");
                    content.append(msgJsonObject.optString("member_name") + "在");
                    content.append(msgJsonObject.optString("add_date") + "发起的");
                    content.append(msgJsonObject.optString("action_type_name") + "请求");
                    isShowDetail = true;
                } else if (jsonObject.optInt("type_id") == 1) {//type_id为1时，为您有考勤待审核
                    txtTitle = "考勤审核提醒";
                    content.append("申请人: ");
                    content.append(msgJsonObject.optString("member_name") + "");
                    content.append("\n");
                    content.append("类型: ");
                    content.append(msgJsonObject.optString("action_type_name") + "");
                    content.append("\n");
                    // The date line appears only when action_start_date is present.
                    if (msgJsonObject.has("action_start_date")) {
                        content.append("日期: ");
                        String datetime = msgJsonObject.optString("action_start_date");   //格式: yyyy-MM-dd HH:mm
                        // The start date is parsed as "yyyy-MM-dd HH:mm" in the default locale. A
                        // value that does not match throws ParseException, and the outer catch
                        // then leaves the row without title or content.
                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        Date startDate = mSimpleDateFormat.parse(datetime);
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(startDate.getTime());
                        // The month is not zero-padded but the day is. Month 3 with day 5 comes
                        // out as "-3-05", while day 12 stays "12". The time part is dropped.
                        String current_date = mCalendar.get(Calendar.YEAR) + "-"
                                + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                                + (mCalendar.get(Calendar.DAY_OF_MONTH) > 9 ? mCalendar.get(Calendar.DAY_OF_MONTH) : "0"
                                + mCalendar.get(Calendar.DAY_OF_MONTH));
                        content.append(current_date);
                    }
                    if (msgJsonObject.has("action_end_date")) {

                    }
                } else if (jsonObject.optInt("type_id") == 2) {
                    txtTitle = "考勤审核提醒";
                    content.append("您在");
                    content.append(msgJsonObject.optString("add_date") + "的");
                    if (msgJsonObject.has("action_type_name")) {
                        content.append(msgJsonObject.optString("action_type_name"));
                    }
                    if (msgJsonObject.has("action_child_type_name")) {
                        content.append(msgJsonObject.optString("action_child_type_name"));
                    }
                    // getString makes deal_member_name and deal_result_name required for type 2.
                    // Without them the row keeps no title or content.
                    content.append("申请被" + msgJsonObject.getString("deal_member_name"));
                    content.append(msgJsonObject.getString("deal_result_name"));
                } else if (jsonObject.optInt("type_id") == 6) {//抄送
                    txtTitle = "考勤提醒";
                    content.append(msgJsonObject.optString("member_name") + "在");
                    content.append(msgJsonObject.optString("add_date") + "发起的");
                    content.append(msgJsonObject.optString("action_type_name") + "抄送给您了");
                } else if (jsonObject.optInt("type_id") == 7) {//网络考勤机提醒
                    txtTitle = "网络考勤机提醒";
                    content.append("您好，网络考勤机");
                    // Region name, machine name, time and active name are joined without
                    // separators, in that order.
                    content.append("" + msgJsonObject.optString("region_name"));
                    content.append(msgJsonObject.optString("machine_name") + "在");
                    content.append(msgJsonObject.optString("add_date") + "连接");
                    content.append(msgJsonObject.optString("active_name") + "谢谢！");
                    isShowDetail = true;
                } else {
                    // Types 3, 4 and other unlisted values share this text. Only 3 and 4 add a
                    // suffix, and type 4 also sets the flag.
                    txtTitle = "新考勤通知";
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("在" + msgJsonObject.optString("add_date") + "的");
                    if (msgJsonObject.has("action_type_name")) {
                        content.append(msgJsonObject.optString("action_type_name"));
                    }
                    if (msgJsonObject.has("action_child_type_name")) {
                        content.append(msgJsonObject.optString("action_child_type_name"));
                    }
                    content.append("申请");
                    switch (jsonObject.getInt("type_id"))
                    {

                        case 3:
                            content.append("需要您尽快审批");
                            break;
                        case 4:
                            content.append("已撤销");
                            isShowDetail = true;
                            break;
                    }
                }
            } else if (appId == AppId.CONTACT.getId()) { //通讯录
                // Every contact message uses the same title. Only the body differs between plain
                // and join-request messages.
                txtTitle = "员工加入申请";
                if (jsonObject.optInt("type_id") == 0) {
                    content.append(msgJsonObject.optString("content"));
                } else {
                    content.append("内容: ");
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("申请加入");
                }

            } else if (appId == AppId.APPROVE.getId()) {                    //审批
                txtTitle = "审批提醒";
                // The type is read as text, which lets it match the non-numeric "2_pass_not_end"
                // as well as "1", "2", "3" and "5". Any other value leaves the content empty.
                String type = jsonObject.getString("type_id");
                if ("1".equals(type)) {
                    content.append("申请人: ");
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("\n");
                    content.append("主题: ");
                    content.append(msgJsonObject.optString("title"));
                    content.append("\n");
                    content.append("提交时间: ");
                    content.append(msgJsonObject.optString("add_date"));
                } else if ("2".equals(type)) {
                    content.append("您在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的");
                    content.append(msgJsonObject.optString("title"));
                    content.append("已被");
                    content.append(msgJsonObject.optString("deal_member_name"));
                    content.append(msgJsonObject.optString("deal_result_name"));
                } else if ("3".equals(type)) {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的");
                    content.append(msgJsonObject.optString("title"));
                    content.append("请您尽快审批");
                } else if ("2_pass_not_end".equals(type)) {
                    content.append("您在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的");
                    content.append(msgJsonObject.optString("title"));
                    content.append("已被");
                    content.append(msgJsonObject.optString("deal_member_name"));
                    content.append(msgJsonObject.optString("deal_result_name"));
                    content.append(",并指定");
                    content.append(msgJsonObject.optString("next_audit_member_name"));
                    content.append("审批");

                } else if ("5".equals(type)) {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的");
                    content.append(msgJsonObject.optString("title"));
                    content.append("已撤销");
                }
            } else if (appId == AppId.EMAIL.getId()) {      //邮件
                txtTitle = "新邮件通知";
                // Type 1 shows the sender's address and reformats the date. Every other type shows
                // the member name and the send_time string unchanged.
                if (jsonObject.optInt("type_id") == 1)
                {
                    content.append("发件人: ");
                    content.append(msgJsonObject.optString("email"));
                    content.append("\n");
                    content.append("主题: ");
                    content.append(msgJsonObject.optString("subject"));
                    content.append("\n");
                    content.append("时间: ");
                    String date_str = "";
                    // The date is parsed and reformatted with the same pattern through DateTools.
                    // If either call throws, the empty catch keeps the raw date string, because
                    // the reassignment never happens.
                    try {
                        if (msgJsonObject.has("date")) {
                            date_str = msgJsonObject.optString("date");
                            date_str = DateTools.dateToStrLong(DateTools.strToDateLong(date_str, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                        }
                    } catch (Exception e) {

                    }
                    // When no "date" key exists, the time label is followed by an empty string.
                    content.append(date_str);
                } else
                {
                    content.append("发件人: ");
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("\n");
                    content.append("主题: ");
                    content.append(msgJsonObject.optString("subject"));
                    content.append("\n");
                    content.append("时间: ");
                    content.append(msgJsonObject.optString("send_time"));
                }

            } else if (appId == AppId.FLOW.getId()) {  //工作流程

                // The default title is replaced only for type 7. Types other than 1 to 7 keep this
                // title with empty content.
                txtTitle = "新工作流程处理提醒";
                if (jsonObject.optInt("type_id") == 1) {
                    content.append("发起人: ");
                    content.append(msgJsonObject.optString("create_member_name"));
                    content.append("\n");
                    content.append("主题: ");
                    content.append(msgJsonObject.optString("title"));
                    content.append("\n");
                    content.append("提交时间: ");
                    content.append(msgJsonObject.optString("add_date"));
                } else if (jsonObject.optInt("type_id") == 3) {
                    content.append(msgJsonObject.optString("create_member_name"));
                    content.append("在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("title"));
                    content.append("申请\"需要您尽快处理");
                } else if (jsonObject.optInt("type_id") == 2) {
                    content.append("您在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("title"));
                    content.append("申请\"已被");
                    content.append(msgJsonObject.optString("deal_member_name"));
                    content.append(msgJsonObject.optString("deal_result_name"));
                } else if (jsonObject.optInt("type_id") == 4) {
                    content.append(msgJsonObject.optString("create_member_name"));
                    content.append("撤回了");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("title"));
                    content.append("申请\"");
                } else if (jsonObject.optInt("type_id") == 5) {
                    content.append(msgJsonObject.optString("create_member_name"));
                    content.append("已删除");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("title"));
                    content.append("申请\"");
                } else if (jsonObject.optInt("type_id") == 6) {
                    // Types 6 and 7 put a colon before the title and use no quotes.
                    content.append(msgJsonObject.optString("create_member_name") + "在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的:");
                    content.append(msgJsonObject.optString("title"));
                    content.append("已被");
                    content.append(msgJsonObject.optString("deal_member_name"));
                    content.append(msgJsonObject.optString("deal_result_name"));
                    content.append(",需要您尽快处理");
                } else if (jsonObject.optInt("type_id") == 7) {
                    txtTitle = "工作流程知会提醒";
                    content.append(msgJsonObject.optString("create_member_name") + "在");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的:");
                    content.append(msgJsonObject.optString("title"));
                    content.append("知会了您。");
                }
            } else if (appId == AppId.FIXED_ASSETS.getId()) {   //资产设备
                // Every asset message uses this title, whatever its type. Types outside 1 to 9 get
                // empty content.
                txtTitle = "资产设备审批提醒";
                if (jsonObject.optInt("type_id") == 1)//有待审批的资产设备
                {
                    // Types 1 and 3 put the member name and date together with no separator, and
                    // differ only in the urgency wording.
                    content.append(msgJsonObject.optString("member_name"));
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\"需要您审批");

                } else if (jsonObject.optInt("type_id") == 2)//撤回
                {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("【撤回】了");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\"");

                } else if (jsonObject.optInt("type_id") == 3)//有待审批的资产设备
                {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("发起的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\"需要您尽快审批");
                } else if (jsonObject.optInt("type_id") == 4) //通过
                {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("【通过】了您");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\"");
                } else if (jsonObject.optInt("type_id") == 5) { //拒绝
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("【拒绝】了您");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\"");

                } else if (jsonObject.optInt("type_id") == 6)//流程完结
                {
                    // Type 6 uses the same wording as the type 4 approval and then adds a
                    // process-finished suffix.
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("【通过】了您");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("的\"");
                    content.append(msgJsonObject.optString("type_name"));
                    content.append("\",流程完结！");

                } else if (jsonObject.optInt("type_id") == 7)//服务人员
                {
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("【分配】了您");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("申领的设备");

                } else if (jsonObject.optInt("type_id") == 8)//转移
                {
                    // Type 8 shows the number of transferred devices from the "count" field as
                    // text.
                    content.append("您接收到");
                    content.append(msgJsonObject.optString("member_name"));
                    content.append("转移到你名下的");
                    content.append(msgJsonObject.optString("count"));
                    content.append("件设备");

                } else if (jsonObject.optInt("type_id") == 9)//分配
                {
                    content.append("管理员于");
                    content.append(msgJsonObject.optString("add_date"));
                    content.append("给你分配了");
                    content.append(msgJsonObject.optString("subtype"));
                }
            } else if (appId == AppId.NEWS.getId()) {//新闻
                if (jsonObject.optInt("type_id") == 0) {
                    txtTitle = "新闻消息";
                    content.append(msgJsonObject.optString("content"));
                } else {
                    txtTitle = "新新闻通知";
                    // As with notices, getString makes title and content required for non-zero
                    // news messages.
                    content.append(msgJsonObject.getString("title"));
                    content.append("\n");
                    content.append(msgJsonObject.getString("content"));
                }
            } else if (appId == AppId.WAGE.getId()) { //工资条
                // Only the title depends on type_id. The body is always the title plus the
                // publishing member.
                if (jsonObject.optInt("type_id") == 1) {
                    txtTitle = "新工资条通知";
                } else {
                    txtTitle = "工资条消息";
                }
                content.append(msgJsonObject.optString("title"));
                content.append("\n");
                content.append(msgJsonObject.optString("member_name") + "发布");
            } else if (appId == AppId.STAFF_CALL.getId()) {
                txtTitle = "呼叫台消息";//呼叫台标题
                content.append("发起人: ");
                content.append(msgJsonObject.optString("from_member_name"));
                content.append("\n");
                content.append("内容: ");
                // The body after the initiator is fixed text and does not come from the payload.
                content.append("我希望能知道您现在在哪儿,谢谢~");
            } else if (appId == AppId.CRM.getId()) { //crm
                // type_id is read as text, and both title checks below are substring tests on a
                // comma-separated list. "5" gives the dynamics title, "7" the clue-pool title, and
                // "9" the default. An empty type_id also matches the first list; it then fails
                // Integer.valueOf and the row keeps no title or content.
                String type = jsonObject.getString("type_id");
                if ("4,5".contains(type + "")) {
                    txtTitle = "CRM动态";
                } else if ("6,7,8".contains(type + "")) {
                    txtTitle = "线索池提醒";
                } else {
                    txtTitle = "CRM提醒";
                }
                // Integer.valueOf throws for a non-numeric type, which skips the setters. Types
                // outside 1 to 9 keep the title with empty content.
                switch (Integer.valueOf(type))//根据消息类型拼接内容
                {
                    case 1://商机设置
                        content.append("离");
                        content.append(msgJsonObject.optString("subject"));
                        // The three-day figure is fixed text and is not read from the payload.
                        content.append("预计成交时间还有3天");
                        break;
                    case 2://合同设置
                        content.append(msgJsonObject.optString("subject"));
                        content.append("还有3天到期");
                        break;
                    case 3://回款计划提醒
                        content.append("离");
                        content.append(msgJsonObject.optString("subject"));
                        content.append("第");
                        content.append(msgJsonObject.optString("period_index"));
                        content.append("期预计回款日期还有3天，帐期");
                        content.append(msgJsonObject.optString("period"));
                        content.append("天");
                        break;
                    case 4://设置负责人
                        content.append("你被");
                        content.append(msgJsonObject.optString("member_name"));
                        content.append("设置为");
                        content.append(msgJsonObject.optString("subject"));
                        content.append("的负责人");
                        break;
                    case 5://设置相关人员
                        content.append("你被");
                        content.append(msgJsonObject.optString("member_name"));
                        content.append("设置为");
                        content.append(msgJsonObject.optString("subject"));
                        content.append("的相关人员");
                        break;
                    case 6://线索池待分配
                        content.append("线索池中有待分配的线索");
                        // Types 6, 7 and 8 prefer "title" and fall back to "subject". If neither
                        // exists, nothing is appended.
                        if (msgJsonObject.has("title")) {
                            content.append(msgJsonObject.optString("title"));
                        } else if (msgJsonObject.has("subject")) {
                            content.append(msgJsonObject.optString("subject"));
                        }
                        break;
                    case 7:
                        content.append(msgJsonObject.optString("member_name"));//分配人
                        content.append("给你分配了线索");
                        if (msgJsonObject.has("title")) {
                            content.append(msgJsonObject.optString("title"));
                        } else if (msgJsonObject.has("subject")) {
                            content.append(msgJsonObject.optString("subject"));
                        }
                        break;
                    case 8://设置负责人
                        content.append("你被");
                        content.append(msgJsonObject.optString("member_name"));
                        content.append("设置为");
                        if (msgJsonObject.has("title")) {
                            content.append(msgJsonObject.optString("title"));
                        } else if (msgJsonObject.has("subject")) {
                            content.append(msgJsonObject.optString("subject"));
                        }
                        content.append("负责人");
                        break;
                    case 9://客户动态
                        content.append(msgJsonObject.optString("remind_type_str") + ":");
                        content.append(msgJsonObject.optString("subject"));
                        break;
                }
            }
            // This runs after every branch. Any content that mentions revoking or withdrawing
            // turns the flag on, whatever the type.
            if (content.toString().contains("撤销") || content.toString().contains("撤回")) {
                isShowDetail = true;
            }
            // The empty-string concatenation turns a null title or content into the text "null"
            // instead of passing null.
            appmessageHelpBean.setTitle(txtTitle + "");
            appmessageHelpBean.setContent(content.toString() + "");
            appmessageHelpBean.setDetailIsShow(isShowDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appmessageHelpBean;
    }


    /**
     * 将可见范围内需显示详情的未读消息标记为已读,并清除对应应用的未读数量
     * mImMessages  集合
     */

    public synchronized void setIsRead(int totalItemCount, int firstVisibleItem, int visibleItemCount, List<ImMessage> mImMessages) {
        // When nothing is reported visible but a count is known, up to 4 rows from
        // firstVisibleItem are processed. A total of 10 gives 4 rows; a total of 3 gives 3.
        if (totalItemCount >= 0 && visibleItemCount == 0) {//可视数为0时,最多处理4条
            if (totalItemCount <= 4) {
                visibleItemCount = totalItemCount;
            } else {
                visibleItemCount = 4;
            }
        }
        try {
            // An index past the end of the list throws. The outer catch then stops the loop, and
            // rows already handled keep their changes.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                ImMessage imMessage = mImMessages.get(i);
                // The flag from setValue decides which rows are marked. It is rebuilt for each
                // visible row every time this runs.
                AppmessageHelpBean appmessageHelpBean = getInstance().setValue(imMessage); //获取详情是否显示的标识
                // Rows that are already read (isRead not 0), or whose flag is false, are skipped,
                // so scrolling over them again writes nothing.
                if (appmessageHelpBean != null && appmessageHelpBean.isDetailIsShow() && imMessage.isRead == 0) {
                    //isRead 为0是未读,手动修改为已读
                    imMessage.isRead = 1;
                    // The flag is set in memory before any database write. A msgId of exactly "0"
                    // updates the stored status through updateImMessageStatues. Any other msgId,
                    // including null, goes through saveOrUpdate with the member database.
                    if (imMessage.getMsgId() != null && imMessage.getMsgId().equals("0")) {
                        IMDbHelper.updateImMessageStatues(imMessage);//更新进数据库
                        try {
                            // Clearing the app's unread count has its own catch, so a failure
                            // there does not stop the remaining rows.
                            IMDbHelper.clearImUnReadNum(imMessage.getAppId() + "");//清除该应用的未读数
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // This uses the member database from BaseApplication. A failure in
                        // saveOrUpdate itself is not caught locally and ends the loop through the
                        // outer catch.
                        IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), imMessage);//更新或者插入进数据库
                        try {
                            IMDbHelper.clearImUnReadNum(imMessage.getAppId() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
