/*
 * Builds HTML-tagged preview text for app messages shared into chat, and opens the matching detail
 * screen when one is tapped. assemblyAppShow takes an app id and a fastjson message object and
 * appends that app's fields to a StringBuilder, using "<br>" breaks, grey font labels and &nbsp;
 * spacing. shareImMesssageToApp parses the message's other1 string with org.json and reads
 * "app_id" and "message". It starts from the class that AppId.getDedetailClass returns, then
 * overrides the target or adds extras per app id before launching. Both methods run on the one
 * instance that getInstance keeps, which holds its first caller's context.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.Time;

import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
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
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

import java.util.Locale;

public class ImMessageToApp {
    /**
     * Set only by the constructor. shareImMesssageToApp uses it both to build each Intent and to
     * launch it.
     */
    Context                mContext;

    /**
     * Filled lazily by getInstance. Because it is public and static, other code can also read or
     * replace it directly.
     */
    public static ImMessageToApp imMessageToApp;

    public ImMessageToApp(Context context){
        this.mContext = context;
    }

    /**
     * The first call creates the instance with its context. Later calls return that same object
     * and ignore their argument, so the stored context stays the first caller's.
     */
    public static ImMessageToApp getInstance(Context context){
        if(imMessageToApp == null){
            imMessageToApp = new ImMessageToApp(context);
        }
        return imMessageToApp;
    }

    /**
     * Returns markup meant for an HTML renderer, not plain text. An app id with no case leaves the
     * builder empty. Any exception inside the switch, such as a missing or non-numeric field, is
     * caught below, and the builder is returned holding whatever was appended before the failure.
     */
    public StringBuilder assemblyAppShow(int appId,JSONObject msgJsonObject){
        StringBuilder contentSB = new StringBuilder();
        try {
            // Both Time objects are shared by the cases that show a start and end. The default
            // constructor uses the device's default time zone.
            Time startTime = new Time();
            Time endTime = new Time();
            switch (appId) {
            case -1:
                // Fields hold seconds and Time.set takes milliseconds, hence the factor of 1000.
                // For example, a start of 09:30 and an end of 10:15 on the same day render as
                // "03-05 09:30~10:15". The end shows only hour and minute, so a range crossing
                // midnight shows no end date.
                startTime.set(msgJsonObject.getLong("start_time") * 1000L);
                endTime.set(msgJsonObject.getLong("end_time") * 1000L);
                contentSB.append(msgJsonObject.getString("member_name"));
                contentSB.append("    ");
                contentSB.append(startTime.format("%m-%d %H:%M"));
                contentSB.append("~");
                contentSB.append(endTime.format("%H:%M"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("title"));
                break;

            case 1:
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>发布人:&nbsp;&nbsp;</font>");
                contentSB.append(msgJsonObject.getString("member_name"));
                contentSB.append("&nbsp;&nbsp;");
                // The value is unboxed to long, so addDate * 1000 is computed in long arithmetic
                // and does not overflow int.
                long addDate = msgJsonObject.getLong("add_date");
                Time addTime = new Time();
                addTime.set(addDate * 1000);
                contentSB.append(addTime.format("%m-%d %H:%M"));
                contentSB.append("<br>");
                break;

            case 2:
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                // Unlike the announcement case, these labels are plain text with no grey font.
                contentSB.append("课程简介: " + msgJsonObject.getString("content"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("发布日期：" + msgJsonObject.getString("public_datetime"));
                break;

            case 3:
                startTime.set(msgJsonObject.getLong("action_start_time") * 1000L);
                endTime.set(msgJsonObject.getLong("action_end_time") * 1000L);
                contentSB.append(msgJsonObject.getString("member_name"));
                contentSB.append("的");
                contentSB.append(msgJsonObject.getString("action_type_name"));
                contentSB.append("申请");
                contentSB.append("<br>");
                contentSB.append("<br>");
                // The id is compared as a string, so it matches the text "3". That type shows the
                // date with a two-digit year plus the child type name instead of a time range.
                if ("3".equals(msgJsonObject.getString("action_type_id"))) {
                    contentSB.append(startTime.format("%y-%m-%d "));
                    contentSB.append(msgJsonObject.getString("action_child_type_name"));
                }
                else {
                    contentSB.append(startTime.format("%m-%d %H:%M"));
                    contentSB.append("~");
                    contentSB.append(endTime.format("%H:%M"));
                }
                break;

            case 4:
                contentSB.append(msgJsonObject.getString("documents_name"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                String sizeStr;
                // If "size" cannot be read as a number, the inner catch falls back to the raw
                // string, so the outer catch is not hit and the uploader line is still written.
                try {
                    sizeStr = FileUtils.getFileSizeConversionString(msgJsonObject.getLong("size"));
                } catch (Exception e) {
                    sizeStr = msgJsonObject.getString("size");
                }
                contentSB.append(sizeStr);
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
                contentSB.append(msgJsonObject.getString("member_name"));
                break;

            case 6:
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("date_title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("content"));
                break;

            case 10:
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                String content = msgJsonObject.getString("content");
                // Newlines become <br> before parsing. Html.fromHtml then turns those back into
                // line breaks and drops all tags, and appending the resulting Spanned to a
                // StringBuilder keeps only its characters. Content tags therefore never reach the
                // output, and line breaks arrive as real newline characters, not "<br>".
                contentSB.append(Html.fromHtml(content.replace("\n", "<br>")));
                break;

            case 11:
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("date_title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("deal_content"));
                break;
            case 14:
                startTime.set(msgJsonObject.getLong("start_time") * 1000L);
                endTime.set(msgJsonObject.getLong("end_time") * 1000L);
                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>时间:&nbsp;</font>");
                contentSB.append(startTime.format("%m-%d "));
                contentSB.append(startTime.format("%H:%M"));
                contentSB.append("~");
                contentSB.append(endTime.format("%H:%M"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>主持人:&nbsp;</font>");
                contentSB.append(msgJsonObject.getString("member_name"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append("<font color='#818181'>方式:&nbsp;</font>");
                contentSB.append(msgJsonObject.getString("meeting_type_name"));
                break;

            case 22:
                // The block is written only when at least one of title or content is present. Each
                // is read with getString only when its key is present.
                if(msgJsonObject.containsKey("title") || msgJsonObject.containsKey("content")) {
                    contentSB.append(msgJsonObject.containsKey("title") ? msgJsonObject.getString("title") : "");
                    contentSB.append("<br>");
                    contentSB.append("<br>");
                    contentSB.append(msgJsonObject.containsKey("content") ? msgJsonObject.getString("content") : "");
                }
                break;

            // The title is always read. Content and curRouteText each add their own blank-line
            // separator, and only when their key exists.
            case 29:
                contentSB.append(msgJsonObject.getString("title"));
                if(msgJsonObject.containsKey("content")){
                    contentSB.append("<br>");
                    contentSB.append("<br>");
                    contentSB.append(msgJsonObject.getString("content"));
                }
                if(msgJsonObject.containsKey("curRouteText")){
                    contentSB.append("<br>");
                    contentSB.append("<br>");
                    contentSB.append(msgJsonObject.getString("curRouteText"));
                }

                break;

            case 31://考试系统

                startTime.set(msgJsonObject.getLong("start_time") * 1000L);
                endTime.set(msgJsonObject.getLong("end_time") * 1000L);
                contentSB.append(msgJsonObject.getString("name"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                // Unlike the schedule and meeting cases, both ends show month and day, because an
                // exam window can span several days.
                contentSB.append(startTime.format("%m-%d %H:%M") + " ~ " + endTime.format("%m-%d %H:%M"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                String type = msgJsonObject.getString("myType");
                // Only the exact value "result" shows participant and score. Any other value,
                // including a missing one, shows duration and full marks.
                if ("result".equals(type)) {
                    contentSB.append("参考人: " + msgJsonObject.getString("member_name"));
                    contentSB.append("<br>");
                    contentSB.append("<br>");
                    contentSB.append("考试成绩: " + msgJsonObject.getString("last_max_score") + "分");
                } else {
                    contentSB.append("考试时长: " + msgJsonObject.getString("time_length") + "分钟");
                    contentSB.append("<br>");
                    contentSB.append("<br>");
                    contentSB.append("满分: " + msgJsonObject.getString("score"));
                }
                break;

            case 33://审批

                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("content"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("state"));
                break;

            case 34:

                contentSB.append(msgJsonObject.getString("title"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                // The publisher label here is plain text and the time is separated by four spaces,
                // unlike the grey label and &nbsp; spacing used for announcements.
                contentSB.append("发布人: " + msgJsonObject.getString("member_name"));
                contentSB.append("    ");
                long adData = msgJsonObject.getLong("add_date");
                Time addT = new Time();
                addT.set(adData * 1000);
                contentSB.append(addT.format("%m-%d %H:%M"));
                contentSB.append("<br>");
                contentSB.append("<br>");
                contentSB.append(msgJsonObject.getString("content"));

                break;

            }
        }catch(Exception e){
            // The failure is only logged, and the caller still receives the partial builder.
            e.printStackTrace();
        }
        return contentSB;
    }

    /**
     * other1 must hold a JSON object with an int "app_id" and a "message" object. Only
     * JSONException is caught, and in that case nothing is launched; any other exception
     * propagates to the caller. leftOrRight matters only for app 29: "left" means the message came
     * from someone else.
     */
    public void shareImMesssageToApp(ImMessage msg,String leftOrRight) {//跳转到应用

        String jsonData = msg.other1;

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
            org.json.JSONObject msgJsonObject = jsonObject.getJSONObject("message");
            int appId = jsonObject.getInt("app_id");
            // This class is the default target. Cases that call setClass replace it, while ids 1,
            // 2, 14, 22, 31, 34, 37 and -1 only add extras and open it. An id with no case opens
            // it with no extras at all.
            Class clz = AppId.getDedetailClass(appId);
            Intent intent = new Intent(mContext, clz);
            switch (appId) {
            case 6:// 邮件
                intent.setClass(mContext, EmailDetailActivity.class);
                // optString returns an empty string for a missing key, so these extras are never
                // absent. The getString calls in other cases throw instead, which aborts the
                // launch.
                intent.putExtra("tab", msgJsonObject.optString("tab"));
                intent.putExtra("micromail_id", msgJsonObject.optString("micromail_id"));
                intent.putExtra("account_id", msgJsonObject.optString("account_id"));
                break;

            case 33://审批

                intent.setClass(mContext, ApproveDetailActivity.class);
                intent.putExtra("action_id", msgJsonObject.optString("action_id"));
                break;

            case 34:

                intent.putExtra("news_id", msgJsonObject.getString("news_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                break;

            case 11:

                // The concrete detail screen is chosen by flow_type_id through ResourcesCalssMap
                // rather than by the app id.
                Class<?> clz1 = ResourcesCalssMap.getMenuClass(msgJsonObject.getString("flow_type_id"));
                intent.setClass(mContext, clz1);
                intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
                intent.putExtra("share", "im");
                // The current user's member id is turned into a string by concatenation, so the
                // receiving screen gets a String extra.
                intent.putExtra("shared_id", GlobalVar.UserInfo.member_id + "");
                break;

            case 22:
                // If any one of the three keys exists, all three are read with getString. A
                // message carrying only some of them throws JSONException here, and no screen
                // opens.
                if(msgJsonObject.has("flow_action_id") || msgJsonObject.has("member_id") || msgJsonObject.has("audit_member_ids")) {
                    intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
                    intent.putExtra("member_id", msgJsonObject.getString("member_id"));
                    intent.putExtra("audit_member_ids", msgJsonObject.getString("audit_member_ids"));
                }
                if(msgJsonObject.has("type")) {
                    intent.putExtra("type", msgJsonObject.getString("type"));
                }
                intent.putExtra("share", "im");
                intent.putExtra("shared_id", GlobalVar.UserInfo.member_id + "");
                break;

            case 29:
                intent.setClass(mContext, WorkFlowDetailActivity.class);
                String createMemberId = msgJsonObject.optString("create_member_id");
                // Required field: if it is missing, getString throws and the method ends without
                // launching.
                intent.putExtra("audit_member_ids", msgJsonObject.getString("audit_member_ids"));
                // When the creator is the current user, fromWhere is "1" and only the action id is
                // sent. Otherwise fromWhere is "2" and the route id is added. In both branches
                // isme is false only when leftOrRight is exactly "left".
                if (createMemberId != null && createMemberId.equals(GlobalVar.UserInfo.member_id + "")) {
                    intent.putExtra("fromWhere", "1");
                    intent.putExtra("workflow_action_id", msgJsonObject.optString("action_id"));
                    if (leftOrRight!= null && leftOrRight.equals("left")) {
                        intent.putExtra("isme", false);
                    }
                    else {
                        intent.putExtra("isme", true);
                    }

                } else {
                    intent.putExtra("fromWhere", "2");
                    intent.putExtra("workflow_action_route_id", msgJsonObject.optString("action_route_id"));
                    intent.putExtra("workflow_action_id", msgJsonObject.optString("action_id"));
                    if (leftOrRight!= null && leftOrRight.equals("left")) {
                        intent.putExtra("isme", false);
                    }
                    else {
                        intent.putExtra("isme", true);
                    }

                }
                intent.putExtra("share", "im");
                intent.putExtra("shared_id", GlobalVar.UserInfo.member_id + "");
                intent.putExtra("create_member_id",msgJsonObject.optString("create_member_id"));
                break;

            case 2:// 课程学习
                intent.putExtra("id", msgJsonObject.getString("course_id"));
                break;

            case 31:// 考试

                intent.putExtra("test_id", msgJsonObject.getInt("test_id"));
                intent.putExtra("examination_typeKey", msgJsonObject.getString("myType"));
                intent.putExtra("examination_memeberId", msgJsonObject.getString("member_id"));
                break;

            case 10:

                // Tab values map as follows: 0 is own daily, 1 received daily, 2 own weekly, 3
                // received weekly, 4 received monthly and 5 own monthly. Any other value keeps the
                // default class, but report_id is still sent.
                int tab = msgJsonObject.getInt("tab");
                intent.putExtra("report_id", msgJsonObject.getString("report_id"));
                if (tab == 0) {
                    intent.setClass(mContext, DayWorkStatementDetailsActivity_mine.class);
                }
                else if (tab == 1) {
                    intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);

                }
                else if (tab == 2) {
                    intent.setClass(mContext, WeekWorkStatementDetailsActivity_mine.class);

                }
                else if (tab == 3) {
                    intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);

                }
                else if (tab == 4) {
                    intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);

                }
                else if (tab == 5) {
                    intent.setClass(mContext, MonthWorkStatementDetailsActivity_mine.class);

                }

                break;

            case -1:// 日程

                intent.putExtra("calendar_id", msgJsonObject.getInt("calendar_id"));
                break;
                
            case 3:

                // Action type "6" switches to the field clock detail screen. Other types keep the
                // default class, and both get the same extras.
                if(msgJsonObject.getString("action_type_id").equals("6")){
                    intent.setClass(mContext, FieldClockSynDetailActivity.class);
                }
                intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
                intent.putExtra("member_identity", 9);
                intent.putExtra("share", "im");
                intent.putExtra("shared_id", GlobalVar.UserInfo.member_id + "");
                break;

            case 14:// 会议

                intent.putExtra("meeting_id", msgJsonObject.getInt("meeting_id"));
                // type comes from the outer object's "type_id", not from "message". The folder
                // branch of app 4 reads it the same way.
                intent.putExtra("type", jsonObject.getInt("type_id"));
                break;

            case 1:// 公告

                intent.putExtra("announce_id", msgJsonObject.getString("announce_id"));
                intent.putExtra("member_name", msgJsonObject.getString("member_name"));
                break;

            case 4://文档中心
                // optInt yields 0 when is_folder is missing, so such messages are handled as a
                // single file.
                int is_folder = msgJsonObject.optInt("is_folder");
                if (is_folder == 0) {
                    String documents_name = msgJsonObject.getString("documents_name");
                    intent.putExtra("documents_name", documents_name);
                    intent.putExtra("document_id", msgJsonObject.getString("documents_id"));
                    // Lower-casing with Locale.ROOT makes matching independent of case and device
                    // language. For example, "Report.PDF" becomes "report.pdf" and opens
                    // DocumentLoadActivity. The checks run in order: office and text files, then
                    // audio, video and images.
                    documents_name = documents_name.toLowerCase(Locale.ROOT);
                    // Matching uses endsWith on the lower-cased name and needs no dot, so a name
                    // ending in "txt" with no extension still opens as a document.
                    if (documents_name.endsWith("wps") || documents_name.endsWith("txt") || documents_name.endsWith("doc") || documents_name.endsWith("docx") || documents_name.endsWith("pptx") || documents_name.endsWith("ppt") || documents_name.endsWith("xls") || documents_name.endsWith("xlsx") || documents_name.endsWith("pdf")) {
                        intent.setClass(mContext, DocumentLoadActivity.class);
                    }
                    else if (documents_name.endsWith("mp3")) {
                        intent.setClass(mContext, MusicLoadActivity.class);
                    }
                    else if (documents_name.endsWith("mp4") || documents_name.endsWith("3gp") || documents_name.endsWith("avi") || documents_name.endsWith("flv") || documents_name.endsWith("rmvb")) {
                        intent.setClass(mContext, VideoLoadActivity.class);
                    }
                    else if (documents_name.endsWith("jpg") || documents_name.endsWith("jpeg") || documents_name.endsWith("png") || documents_name.endsWith("gif") || documents_name.endsWith("bmp")) {
                        intent.setClass(mContext, ShowImageViewActivity.class);
                    }
                    else {
                        // Any name matching none of the listed endings opens the screen for files
                        // that cannot be previewed.
                        intent.setClass(mContext, DocumentDetaiCannotShowlActivity.class);
                    }

                }
                else {
                    intent.setClass(mContext, AllDocumentListActivity.class);
                    // For folders, documents_id is sent as an int under "folder_id", while the
                    // file branch sends it as a string under "document_id".
                    intent.putExtra("folder_id", msgJsonObject.getInt("documents_id"));
                    intent.putExtra("type", jsonObject.getInt("type_id"));
                    intent.putExtra("documents_name", msgJsonObject.getString("documents_name"));
                }
                break;

            case 37:
                // Same extra as app 2: only the course id is added, and the default class from
                // AppId is opened.
                intent.putExtra("id", msgJsonObject.getString("course_id"));
                break;
            }
            // Reached for every app id whose reads succeeded, including ids without a case and
            // report tabs outside 0 to 5, which open the default class.
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
