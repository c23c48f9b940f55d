/*
 * Turns incoming IM messages into system notifications, deciding whether to notify at all and
 * which screen a tap opens. setNotice keeps only unread received messages when the push setting is
 * on, then branches on whether the chat screen is in the foreground, whether the receive id starts
 * with "G" and whether the message carries a nonzero app id. Group and person messages go to
 * showGroupNotification or showMemberNotification with a prepared chat intent, while app messages
 * go to showAppNotification, which parses the message JSON and builds an intent for each app id.
 * All paths read the static mContext that getInstance sets, so getInstance must run before
 * setNotice, and each show method checks the push setting again before calling
 * NotificationUtils.showNotifiction.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.contactHome.NewFriendsListActivity;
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
import cn.com.pelrovio.projectk.act.im.base.BaseActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkDetailAct;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.im.init.ImHelpers;
import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class NoticeHelper {

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards; the class
	 * keeps no other instance state.
	 */
	public static NoticeHelper noticeHelper;
	/**
	 * Context used to build intents, read the push setting and post notifications; every
	 * getInstance call overwrites it, so the most recent caller's context is the one used.
	 */
	public static Context mContext;

	public NoticeHelper() {
		super();
	}

	/**
	 * Assigns the context on every call, even when the instance already exists: getInstance(a)
	 * followed by getInstance(b) leaves mContext as b for all later work.
	 */
	public static NoticeHelper getInstance(Context activity) {
		mContext = activity;
		if (noticeHelper == null) {
			noticeHelper = new NoticeHelper();
		}
		return noticeHelper;
	}

	/**
	 * Objects that are not ImMessage are ignored without any notification.
	 */
	public void setNotice(Object obj) {
		if (obj instanceof ImMessage) {
			ImMessage msg = (ImMessage) obj;
			// Only continues when direction is exactly "receive" and isRead is 0; a null direction
			// also returns here because the constant is on the left of equals.
			if (!"receive".equals(msg.getDirection()) || msg.getIsRead() != 0) {// 不是收消息或消息是已读消息
				return;
			}

			// 是否开启消息推送设置
			boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(mContext);
			LogUtils.erroLog("-=-isPush-----=-=-=-=", isPush + "");
			if (!isPush) {
				return;
			}
			// Foreground chat branch: taken only when the chat activity is showing and the app is
			// not in the background; every other case falls to the else branch.
			if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())
					&& !ImInitUtils.isApplicationBroughtToBackground(BaseApplication.getInstance())) {// 在聊天窗口，并且程序在前台运行
				// 是否是聊天项
				if (ImInitUtils.isInChattingActivity(BaseApplication.getInstance())) {// 当前处于聊天窗口
					// In this branch app messages are checked before the group prefix, so any
					// nonzero app id gets an app notification whatever conversation is open.
					if (msg.getAppId() != 0) {
						// 消息通道窗口
						showAppNotification(msg);
						return;
					}
					// 当前聊天member id
					String currentToId = AppConfig.getCurrentChattingMemberId(mContext);
					// 本次通知关联的聊天member id
					String toId;
					// The conversation a message belongs to is the receive id for groups
					// (case-insensitive "G" prefix) and the sender for one-to-one chat, e.g.
					// receive "g12" gives "g12", while receive "M5" from sender "M7" gives "M7".
					if (msg.getReceiveId().toUpperCase().startsWith("G")) {
						toId = msg.getReceiveId();
					} else {
						toId = msg.getSenderId();
					}
					// 当前聊天是否是本次消息接收人（群组、member_id、聊天meber id）
					if (!currentToId.equals(toId)) {
						Intent intent = new Intent(mContext,
								ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity());
						intent.putExtra("to_id", toId);
						if (msg.getReceiveId().toUpperCase().startsWith("G")) {
							showGroupNotification(msg, intent);
						} else {
							showMemberNotification(msg, intent);
						}
					}
				}

				// Ends foreground handling so the background branch below never runs for the same
				// message.
				return;
			} else {// 不在聊天窗口或者程序在后台
				Intent intent = new Intent();
				// Unlike the foreground branch, the group prefix is tested before the app id here,
				// so a "G" receive id gets a group notification even when its app id is nonzero.
				if (msg.getReceiveId().toUpperCase().startsWith("G")) {// 群信息
					intent.setClass(mContext,
							ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity());
					intent.putExtra("to_id", msg.getReceiveId());
					showGroupNotification(msg, intent);
				} else {// 个人信息
					if (msg.getAppId() != 0) {
						//普通消息通道
						showAppNotification(msg);
					} else {
						intent.setClass(mContext,
								ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity());
						// Sender "-1" is mapped to chat target "-99999", the same id
						// showMemberNotification uses as the notification id for that sender.
						if ("-1".equals(msg.getSenderId())) {
							intent.putExtra("to_id", "-99999");
						} else {
							intent.putExtra("to_id", msg.getSenderId());
						}
						showMemberNotification(msg, intent);
					}
				}
			}
		}
	}

	/**
	 * Posts a group chat notification unless the group's conversation item is silenced; a silenced
	 * group still notifies when its last message contains "@".
	 */
	private void showGroupNotification(ImMessage msg, Intent intent) {

		try {
			ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(msg.getReceiveId());
			// When the item is null the first clause is already true, so getLastMessage is reached
			// only for an existing, silenced item.
			if (imMessageItem == null || (imMessageItem != null && imMessageItem.getSilence() == 0)
					|| imMessageItem.getLastMessage().contains("@")) {
				String msgContent = "";
				// Message types other than txt, img, voice and file leave the text empty but still
				// notify.
				if ("txt".equals(msg.getMsgType())) {
					msgContent = msg.getText();
				} else if ("img".equals(msg.getMsgType())) {
					msgContent = "图片";
				} else if ("voice".equals(msg.getMsgType())) {
					msgContent = "语音";
				} else if ("file".equals(msg.getMsgType())) {
					msgContent = "文件";
				}
				boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(mContext);
				if (isPush) {
					Group group = IMDbHelper.loadGroupByImId(msg.getReceiveId());
					// Uses the group id as notification id and the group name as title, falling
					// back to 99999 and an empty title when the group is not in the local
					// database.
					NotificationUtils.showNotifiction(group == null ? 99999 : group.getGroup_id(), mContext, msgContent,
							group == null ? "" : group.getGroup_name(), msgContent, intent, false);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the tap intent for an app-channel message from its JSON payload, keyed by app id, and
	 * posts the notification using the conversation item's last message as text; several branches
	 * return early so nothing is shown.
	 */
	private void showAppNotification(ImMessage msg) {
		try {

			// The conversation item is keyed by the app id as a string; if it is missing, reading
			// its last message at the end throws, the final catch takes it, and no notification
			// appears.
			ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(String.valueOf(msg.getAppId()));
			// A payload that is not valid JSON throws JSONException here and is caught below, so
			// nothing is shown.
			JSONObject jsonObject = new JSONObject(msg.getJsonData());
			JSONObject msgJsonObject;
			// This looks for "message" as a key. If the key exists but the value is not an
			// object, getJSONObject throws and no notification is shown.
			if (jsonObject.has("message")) {
				msgJsonObject = jsonObject.getJSONObject("message");
			} else {
				msgJsonObject = jsonObject;
			}
			// Stays empty only for the app id -4 branch, which never assigns a title.
			String title = "";
			Intent intent = new Intent();

			// 共用的pushid
			intent.putExtra("msg_id", msg.id);

			if (msg.getAppId() == AppId.MEETING.getId()) {
				//会议
				title = AppId.MEETING.getName();
				intent.setClass(mContext, MeetingDetailActivity.class);
				intent.putExtra("meeting_id", msgJsonObject.getInt("meeting_id"));
				// type_id always comes from the outer object, while entity ids such as meeting_id
				// come from the inner "message" object when one exists.
				intent.putExtra("type", jsonObject.getInt("type_id"));
				LogUtils.erroLog("-=-title-----=-=-=-=", title+",");

			} else if (msg.getAppId() == AppId.WEILIAO.getId()) {
				//微聊
				title = AppId.WEILIAO.getName();
				intent.setClass(mContext, SmallTalkDetailAct.class);
				intent.putExtra("ichat_id", msgJsonObject.getInt("ichat_id"));

			} else if (msg.getAppId() == AppId.EXAM.getId()) {
				//试卷
				title = AppId.EXAM.getName();
				intent.setClass(mContext, TestDetailCreatActivity.class);
				intent.putExtra("test_id", msgJsonObject.getInt("test_id"));

			} else if (msg.getAppId() == AppId.DOC.getId()) {
				title = AppId.DOC.getName();
				//文档
				if (msgJsonObject.getInt("is_folder") == 0) {
					String documentName = msgJsonObject.getString("documents_name");
					intent.putExtra("documents_name", documentName);
					intent.putExtra("document_id", msgJsonObject.getString("documents_id"));
					// Example: "Report.PDF" becomes "report.pdf", misses the office list and
					// matches the pdf test, so it opens DocumentLoadActivity.
					documentName = documentName.toLowerCase(Locale.ROOT);
					// Extension matching is a case-insensitive suffix test on the name. PDFs share
					// the office-document loader.
					if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc")
							|| documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt")
							|| documentName.endsWith("xls") || documentName.endsWith("xlsx")) {
						intent.setClass(mContext, DocumentLoadActivity.class);
					} else if (documentName.endsWith("mp3")) {
						intent.setClass(mContext, MusicLoadActivity.class);
					} else if (documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi")
							|| documentName.endsWith("flv") || documentName.endsWith("rmvb")) {
						intent.setClass(mContext, VideoLoadActivity.class);
					} else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png")
							|| documentName.endsWith("gif") || documentName.endsWith("bmp")) {
						intent.setClass(mContext, ShowImageViewActivity.class);
					} else if (documentName.endsWith("pdf")) {
						intent.setClass(mContext, DocumentLoadActivity.class);
					} else {
						// Any extension not listed above gets the screen for files that cannot be
						// previewed.
						intent.setClass(mContext, DocumentDetaiCannotShowlActivity.class);
					}
				} else {
					intent.setClass(mContext, AllDocumentListActivity.class);
					intent.putExtra("folder_id", msgJsonObject.getInt("documents_id"));
					// Remaps the folder type before passing it on: 2 becomes 1, 1 becomes 3, and
					// any other value, such as 5, is passed unchanged.
					int type = jsonObject.getInt("type_id");
					if (type == 2) {
						type = 1;
					} else if (type == 1) {
						type = 3;
					}
					intent.putExtra("type", type);
					intent.putExtra("documents_name", msgJsonObject.getString("documents_name"));
					// The folder screen is started right away, and the same intent is also
					// attached to the notification posted at the end.
					mContext.startActivity(intent);
				}

			} else if (msg.getAppId() == AppId.NOTICE.getId()) {
				title = AppId.NOTICE.getName();
				//公告
				intent.setClass(mContext, NoticeCreateNewActivity.class);
				intent.putExtra("announce_id", msgJsonObject.getString("announce_id"));
				intent.putExtra("member_name", msgJsonObject.getString("member_name"));

			} else if (msg.getAppId() == AppId.SCHEDULE.getId()) {
				//日程
				title = AppId.SCHEDULE.getName();
				intent.setClass(mContext, ScheduleDetailActivity2.class);

				intent.putExtra("calendar_id", msgJsonObject.getInt("calendar_id"));

			} else if (msg.getAppId() == AppId.NEWFRIEND.getId()) {
				//新朋友
				title = AppId.NEWFRIEND.getName();
				intent.setClass(mContext, NewFriendsListActivity.class);

			} else if (msg.getAppId() == AppId.RIBAO.getId()) {
				//日报
				title = AppId.RIBAO.getName();
				intent.putExtra("report_id", msgJsonObject.getString("report_id"));
				// type_id 1 to 9 picks day, week or month report and the receive or mine screen,
				// e.g. 5 opens the week "mine" screen with type 5; other values leave the intent
				// without a target class but still notify.
				switch (jsonObject.getInt("type_id")) {
				case 1:// 收到日报（下属人）
					intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);
					break;
				case 2:// 回复日报（写日报人）
					intent.setClass(mContext, DayWorkStatementDetailsActivity_mine.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				case 3:// 回复日报（回复下属人）
					intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				case 4:// 收到周报（下属人）
					intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);
					break;
				case 5:// 回复周报（写周报人）
					intent.setClass(mContext, WeekWorkStatementDetailsActivity_mine.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				case 6:// 回复周报（回复下属人）
					intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				case 7:// 收到月报（下属人）
					intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);
					break;
				case 8:// 回复月报（写月报人）
					intent.setClass(mContext, MonthWorkStatementDetailsActivity_mine.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				case 9:// 回复月报（回复下属人）
					intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);
					intent.putExtra("type", jsonObject.getInt("type_id"));
					break;
				}

			} else if (msg.getAppId() == AppId.BAOXIAO.getId()) {
				title = AppId.BAOXIAO.getName();
				System.out.println("财务申请推送消息：" + jsonObject.toString());
				//报销
				Class<?> clz = ResourcesCalssMap.getMenuClass(msgJsonObject.getString("flow_type_id"));
				intent.setClass(mContext, clz);
				intent.putExtra("flow_action_id", msgJsonObject.getString("flow_action_id"));
				// type_id 2 sets member_identity "1"; types 1, 3, 4 and 5 set "2" plus the audit
				// id; any other type returns without a notification.
				if (jsonObject.getInt("type_id") == 2) {
					intent.putExtra("member_identity", "1");
				} else if (jsonObject.getInt("type_id") == 1 || jsonObject.getInt("type_id") == 3
						|| jsonObject.getInt("type_id") == 4 || jsonObject.getInt("type_id") == 5) {
					intent.putExtra("member_identity", "2");
					intent.putExtra("flow_audit_id", msgJsonObject.optString("action_audit_id"));
				} else {
					System.out.println("财务申请推送消息：" + jsonObject.toString());
					return;
				}
			} else if (msg.getAppId() == AppId.APPROVE.getId()) {
				title = AppId.APPROVE.getName();
				//审批
				intent.setClass(mContext, ApproveDetailActivity.class);
				intent.putExtra("action_id", "" + msgJsonObject.optString("action_id"));

			} else if (msg.getAppId() == AppId.DAIBAN.getId()) {
				//待办
				if (HttpAddress.isXinFlag) {
					// 待审批
					title = "待审批";
				} else {
					title = AppId.DAIBAN.getName();
				}
				intent.setClass(mContext, WaitToDoMainActivity.class);
				intent.putExtra("FromWhere", "0");

			} else if (msg.getAppId() == AppId.CONTACT.getId()) {
				//邀请
				if (jsonObject.getInt("type_id") != 1) {
					return;
				}
				title = AppId.CONTACT.getName();
				intent.setClass(mContext, InvitationEDetailActivity.class);
				intent.putExtra("member_id", msgJsonObject.getInt("member_id"));

			} else if (msg.getAppId() == AppId.CLOCK.getId()) {
				//考勤
				title = AppId.CLOCK.getName();
				int typeId = jsonObject.getInt("type_id");
				// Types 1 and 3 open the detail with identity 2, and add time_type only when
				// action_type_id is 3 (child type 1 gives 1, anything else 2); type 2 uses
				// identity 1; other types return.
				if (typeId == 1 || typeId == 3) {
					intent.setClass(mContext, BukaDetailActivity.class);
					intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
					intent.putExtra("member_identity", 2);
					if (msgJsonObject.getInt("action_type_id") == 3) {
						if (msgJsonObject.getInt("action_child_type_id") == 1) {
							intent.putExtra("time_type", 1);
						} else {
							intent.putExtra("time_type", 2);
						}
					}
				} else if (typeId == 2) {
					intent.setClass(mContext, BukaDetailActivity.class);
					intent.putExtra("action_id", msgJsonObject.getInt("action_id"));
					intent.putExtra("member_identity", 1);
				} else {
					return;
				}

			} else if (msg.getAppId() == -4) {
				try {
					int typeId = jsonObject.getInt("type_id");
					long send_time = jsonObject.getLong("send_time");
					if (typeId == 2) {
						if (send_time > GlobalVar.UserInfo.server_time) {// 发送时间晚于服务器时间则不提示
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.getAppId() == AppId.EMAIL.getId()) {
				//邮件
				title = AppId.EMAIL.getName();
				intent.setClass(mContext, EmailDetailActivity.class);
				intent.putExtra("tab", "0");
				intent.putExtra("micromail_id", msgJsonObject.optString("mail_id"));
				intent.putExtra("account_id", msgJsonObject.optString("account_id"));

			} else if (msg.getAppId() == AppId.FLOW.getId()) {
				//流程
				title = AppId.FLOW.getName();
				intent.setClass(mContext, WorkFlowDetailActivity.class);

				if (jsonObject.getInt("type_id") == 2) {
					intent.putExtra("fromWhere", "1");
					intent.putExtra("isme", true);
					intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));
				} else {
					intent.putExtra("fromWhere", "2");
					intent.putExtra("isme", false);
					intent.putExtra("workflow_action_route_id", msgJsonObject.getString("workflow_action_route_id"));
					intent.putExtra("workflow_action_id", msgJsonObject.getString("workflow_action_id"));
				}

			} else if (msg.getAppId() == AppId.NEWS.getId()) {
				//新闻
				title = AppId.NEWS.getName();
				intent.setClass(mContext, NewsCreateNewActivity.class);
				intent.putExtra("news_id", msgJsonObject.getString("news_id"));
				intent.putExtra("member_name", msgJsonObject.getString("member_name"));

			} else if (msg.getAppId() == AppId.WAGE.getId()) {
				//工资
				title = AppId.WAGE.getName();
				intent.setClass(mContext, WageMainActivity.class);
				intent.putExtra("wage_list_id", msgJsonObject.optString("wage_list_id"));
				intent.putExtra("title", msgJsonObject.optString("title"));
			} else if (msg.getAppId() == AppId.FIXED_ASSETS.getId()) {
				//固定资产
				title = AppId.getAppName(msg.getAppId());
				// Types 1 and 3 to 7 start a screen directly through BaseActivity; optInt gives 0
				// for a missing type_id, which falls to default, and the notification is posted in
				// every case with an intent that has no target class.
				switch (jsonObject.optInt("type_id")) {
				case 1:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				case 3:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				case 4:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				case 5:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				case 6:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				case 7:
					BaseActivity.getInstance().starNewActivity(mContext, msgJsonObject);
					break;
				default:
					break;
				}
			} else if (msg.getAppId() == AppId.CRM.getId()) {
				//crm
				//标为已读
				if (msgJsonObject.has("remind_id")) {
					if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
						CrmHttpUtils.getInstance(mContext).setCrmNoticeRead("" + msgJsonObject.getInt("remind_id"), "0");
					}
				}
				//跳转页面
				if (msgJsonObject.has("redirect")) {
					// Redirect 1 to 6 picks the CRM detail screen, with 4 and 6 sharing the clue
					// screen; an unknown or missing redirect leaves the intent without a target
					// class.
					switch (msgJsonObject.getInt("redirect")) {
					case 1://客户详情页
						intent.setClass(mContext, CRMCustomerDetailActivity.class);
						intent.putExtra("client_id", Integer.valueOf("" + msgJsonObject.getInt("data_id")));
						break;
					case 2://合同详情页
						intent.setClass(mContext, PactListDetailsActivity.class);
						intent.putExtra("contract_id", "" + msgJsonObject.getInt("data_id"));
						break;
					case 3://商机详情页
						intent.setClass(mContext, BusinessOpportunityDetailActivity.class);
						intent.putExtra("business_id", "" + msgJsonObject.getInt("data_id"));
						break;
					case 6:
					case 4://线索详情页
						intent.setClass(mContext, ClueDetailsActivity.class);
						intent.putExtra("clue_id", "" + msgJsonObject.getInt("data_id"));
						intent.putExtra("type", 0);
						break;
					case 5:// 提醒详情页
						intent.setClass(mContext, NoticeDetailActivity.class);
						intent.putExtra("remind_id", "" + msgJsonObject.getInt("remind_id"));
						break;
					}
				}
			} else {
				// App ids not handled above produce no notification.
				return;
			}

			// The push setting is read again here, so a setting turned off while this method runs
			// still suppresses the notification.
			boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(mContext);
			if (isPush) {
				// The app id serves as notification id, the conversation's last message is both
				// ticker and text, and the final argument is true here but false for chat
				// notifications.
				NotificationUtils.showNotifiction(msg.getAppId(), mContext, imMessageItem.getLastMessage(), title,
						imMessageItem.getLastMessage(), intent, true);
			}

		} catch (DbException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a one-to-one chat notification unless the sender's conversation item is silenced,
	 * titled with the sender's member name.
	 */
	private void showMemberNotification(ImMessage msg, Intent intent) {
		try {
			ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(msg.getSenderId());
			// A missing conversation item counts as not silenced, so the first message from a new
			// sender still notifies.
			if ((imMessageItem != null && imMessageItem.getSilence() == 0) || imMessageItem == null) {
				Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());
				String msgContent = "";
				if ("txt".equals(msg.getMsgType())) {
					msgContent = msg.getText();
					// Removes the two-character sequence backslash-n from the text, not real
					// newline characters.
					msgContent = msgContent.replace("\\n", "");
				} else if ("img".equals(msg.getMsgType())) {
					msgContent = "图片";
				} else if ("voice".equals(msg.getMsgType())) {
					msgContent = "语音";
				} else if ("file".equals(msg.getMsgType())) {
					msgContent = "文件";
				}
				boolean isPush = UserPreferenceUtil.getInstance().getPushSetting(mContext);
				if (isPush) {
					// Sender "-1" gets fixed id -99999 and a title built from
					// HttpAddress.APP_NAME, matching the "-99999" chat target set in setNotice.
					if ("-1".equals(msg.getSenderId())) {
						NotificationUtils.showNotifiction(-99999, mContext, msgContent,
								HttpAddress.APP_NAME + "小秘书", msgContent, intent, false);
					} else {
						// An unknown sender falls back to notification id 99999 and an empty
						// title.
						NotificationUtils.showNotifiction(member == null ? 99999 : member.getMember_id(), mContext,
								msgContent, member == null ? "" : member.getMember_name(), msgContent, intent, false);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
