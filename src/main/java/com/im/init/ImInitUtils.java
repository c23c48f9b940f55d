/*
 * Turns IM SDK messages and server JSON notices into the app's ImMessage records and ImMessageItem
 * conversation rows, and sends notices and in-app "YUN_RECEIVER" broadcasts for them. For SDK
 * messages, generateImMessage fills an ImMessage in place, handleMessageItem derives the
 * conversation row from the fields it set, and notifyReceiver or broadcostReceiver then post the
 * notice and broadcast to one shared background thread. handleMessage runs the whole path for a
 * JSON notice, saving both records itself. Group ids carry a "G" prefix, which repeatImgroupid
 * adds and delGImgroupid strips, and most branches test for it. The code reads the current user
 * from GlobalVar.UserInfo throughout.
 */
package com.im.init;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NoticeHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.DismissAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ImInitUtils {
	private ImInitUtils(){}
	/**
	 * Posts two tasks to the same Handler: the notice task here, then the broadcast task through
	 * broadcostReceiver. A single looper runs tasks in post order, so the notice for a message is
	 * handled before its broadcast is sent.
	 */
	public static void notifyReceiver(final ImMessage imMessage) {

		// Creates the worker thread and its Handler on first use. Later calls reuse the same
		// looper, so all tasks from both methods run one at a time.
		if (mThread == null||mThreadHandler==null) {
			mThread = new HandlerThread("");
			mThread.start();
			mThreadHandler=new Handler(mThread.getLooper());
		}
		mThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// The notice is only shown when these two HttpAddress values compare equal
					// with ==. The broadcast below is posted in either case.
					if (HttpAddress.keyCleanValues == HttpAddress.keyClean) {
						NoticeHelper.getInstance(BaseApplication.getInstance()).setNotice(imMessage);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		broadcostReceiver(imMessage);

	}
	/**
	 * Shared by notifyReceiver and broadcostReceiver. Both methods set the pair together, and a
	 * null in either one makes the next caller build a new thread.
	 */
	static HandlerThread mThread;
	static Handler mThreadHandler;

	public static void broadcostReceiver(final ImMessage imMessage) {
		if (mThread == null||mThreadHandler==null) {
			mThread = new HandlerThread("");
			mThread.start();
			mThreadHandler=new Handler(mThread.getLooper());
		}
		mThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("YUN_RECEIVER");
				// Setting the package limits delivery to receivers inside this app.
				intent.setPackage(BaseApplication.getInstance().getPackageName());
				// The cast means ImMessage must implement Parcelable for the extra to be written.
				// Receivers read the whole message from the "extra" key.
				intent.putExtra("extra", (Parcelable) imMessage);
				BaseApplication.getInstance().sendBroadcast(intent);

			}
		});

	}

	/**
	 * Fills the caller's imMessage in place, in this order: ids and time, then direction and
	 * parties, then content by SDK type, then the database side effects of group notifications.
	 * handleMessageItem relies on the direction, senderId, receiveId and msgType set here.
	 * Database errors from the party lookups are thrown to the caller.
	 */
	public static void generateImMessage(IMMessage msg, ImMessage imMessage) throws com.lidroid.xutils.exception.DbException {
		imMessage.setIm_message(msg);
		if (msg.getRemoteExtension() != null) {
			try {
				// Serialises the extension map and parses it back to get a JSONObject, which is
				// then stored as a string in other1.
				JSONObject ext = JSONObject.parseObject(JSON.toJSONString(msg.getRemoteExtension()));
				imMessage.setOther1(ext + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtils.erroLog("--------=", msg.getContent() + "," + msg.getMsgType());
		String messageId = msg.getUuid();
		if (messageId != null && messageId.contains("-"))
			imMessage.setMsgId(messageId.replaceAll("-", ""));
		imMessage.setMsgId(msg.getUuid());
		// A time of 0 is replaced with the current wall time in milliseconds, so every record has
		// a sortable date.
		if (msg.getTime() == 0) {
			imMessage.setDateTime(System.currentTimeMillis());
		} else {
			imMessage.setDateTime(msg.getTime());
		}
		if (msg.getStatus() == MsgStatusEnum.read) {
			imMessage.setIsRead(1);
		}
		// A team session decides whether receiveId becomes a "G"-prefixed group id or a member id.
		boolean teamFlag = msg.getSessionType() == SessionTypeEnum.Team ? true : false;
		if (msg.getDirect() == MsgDirectionEnum.In) {
			imMessage.setDirection("receive");
			imMessage.setSenderId(msg.getFromAccount());
			if (teamFlag) {
				// The prefix is added here so that the later startsWith("G") checks, and
				// handleMessageItem, recognise the message as a group message.
				imMessage.setReceiveId(repeatImgroupid(msg.getSessionId()));
			} else {
				// For an incoming one-to-one message, the receiver is always the logged-in user.
				imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
			}
			imMessage.setSenderName(msg.getFromNick());
			if (imMessage.getReceiveId().toUpperCase().startsWith("G")) {
				Group group = IMDbHelper.loadGroupByImId(imMessage.getReceiveId());
				if (group != null) {
					imMessage.setReceiveName(group.getGroup_name());
				}
				// The sender id is parsed as an int. A non-numeric account throws
				// NumberFormatException, which is not caught in this method.
				Member_id_info member = IMDbHelper.loadMemberById( Integer.parseInt(imMessage.getSenderId()));
				if (member != null) {
					imMessage.setSenderName(member.getMember_name());
				}
			} else if ("0".equals(msg.getFromAccount())) {
				msg.getPushContent();
				LogUtils.erroLog("RemoteExtension_", msg.getRemoteExtension() + "");
				if (msg.getRemoteExtension() != null) {
					try {
						JSONObject ext = JSONObject.parseObject(JSON.toJSONString(msg.getRemoteExtension()));
						imMessage.setJsonData(ext + "");
						imMessage.setAppId(ext.getInteger("app_id"));
						imMessage.setOther2(ext.getString("message_id"));
						imMessage.setMsgId(ext.getString("message_id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				imMessage.setReceiveName(GlobalVar.UserInfo.member_name);
				Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(imMessage.getSenderId()));
				if (member != null) {
					imMessage.setSenderName(member.getMember_name());
				}
			}
		} else if (msg.getDirect() == MsgDirectionEnum.Out) {
			// For outgoing messages, the session id is the peer. The sender name comes from the
			// logged-in user rather than from the SDK nick.
			imMessage.setDirection("send");
			imMessage.setSenderId(msg.getFromAccount());
			if (teamFlag) {
				imMessage.setReceiveId(repeatImgroupid(msg.getSessionId()));
			} else {
				imMessage.setReceiveId(msg.getSessionId());
			}
			imMessage.setSenderName(GlobalVar.UserInfo.member_name);
			if (imMessage.getReceiveId().toUpperCase().startsWith("G")) {
				Group group = IMDbHelper.loadGroupByImId(imMessage.getReceiveId());
				if (group != null) {
					imMessage.setReceiveName(group.getGroup_name());
				}
			} else {
				// As in the incoming branch, a non-group receive id must be numeric, or parseInt
				// throws.
				Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(imMessage.getReceiveId()));
				if (member != null) {
					imMessage.setReceiveName(member.getMember_name());
				}
			}
		} else {
			// A direction that is neither In nor Out is stored as "draft", and the raw session id
			// doubles as the receiver name.
			imMessage.setDirection("draft");
			imMessage.setSenderId(msg.getFromAccount());
			imMessage.setSenderName(GlobalVar.UserInfo.member_name);
			if (teamFlag) {
				imMessage.setReceiveId(repeatImgroupid(msg.getSessionId()));
			} else {
				imMessage.setReceiveId(msg.getSessionId());
			}
			imMessage.setReceiveName(msg.getSessionId());
		}
		MsgAttachment msgAttachmen = msg.getAttachment();
		// Maps SDK types to the app's strings: text to "txt", image to "img", audio to "voice",
		// file to "file", plus video and location. Tip and custom messages leave msgType as the
		// caller set it.
		if (msg.getMsgType() == MsgTypeEnum.text) {
			imMessage.setMsgType("txt");
			imMessage.setText(msg.getContent());
		} else if (msg.getMsgType() == MsgTypeEnum.image) {
			LogUtils.erroLog("status_------", ((msg.getAttachStatus() == AttachStatusEnum.transferred) + ""));
			imMessage.setMsgType("img");
			String thumbnailUrl = ((ImageAttachment) msgAttachmen).getThumbPath();
			String originUrl = ((ImageAttachment) msgAttachmen).getUrl();
			String localUrl = ((ImageAttachment) msgAttachmen).getPath();
			// Outgoing images keep only the local file path. Incoming images keep only the
			// thumbnail URL and the original URL.
			if (msg.getDirect() == MsgDirectionEnum.Out) {
				imMessage.setLocalPath(localUrl);
			} else {
				imMessage.setThumbnailUrl(thumbnailUrl);
				imMessage.setOriginImgUrl(originUrl);
			}
			LogUtils.erroLog("postReceiveMessage IMG thumbnailUrl=", thumbnailUrl + " ,originUrl=" + originUrl);
		} else if (msg.getMsgType() == MsgTypeEnum.audio) {
			imMessage.setMsgType("voice");
			String remoteUrl = ((AudioAttachment) msgAttachmen).getUrl();
			String localUrl = ((AudioAttachment) msgAttachmen).getPath();
			// A download is requested only when the attachment has not yet been transferred and no
			// local file path is known. The record still gets the remote URL either way.
			if (msg.getAttachStatus() != AttachStatusEnum.transferred) {
				if (TextUtils.isEmpty(localUrl)) {
					NIMClient.getService(MsgService.class).downloadAttachment(msg, true);
				}
			}
			imMessage.setUrl(remoteUrl);
			if (localUrl != null) {
				imMessage.setLocalPath(localUrl);
			}
			int duration = (int) (((AudioAttachment) msgAttachmen).getDuration());
			// Values above 800 are taken as milliseconds and turned into whole seconds. For
			// example, 3500 becomes 3, while 800 is stored as 800 unchanged.
			if (duration > 800)
				imMessage.setDuration(duration / 1000);
			else
				imMessage.setDuration(duration);
			LogUtils.erroLog("postReceiveMessage VOICE remoteUrl=", remoteUrl + " ,localUrl=" + localUrl + ",duration" + duration + ",getduration--" + imMessage.getDuration());
		} else if (msg.getMsgType() == MsgTypeEnum.file) {
			LogUtils.erroLog("status_------", ((msg.getAttachStatus() == AttachStatusEnum.transferred) + ""));
			imMessage.setMsgType("file");
			String remoteUrl = ((FileAttachment) msgAttachmen).getUrl();
			String localUrl = ((FileAttachment) msgAttachmen).getPath();
			String fileName = ((FileAttachment) msgAttachmen).getFileName();
			String fileExt = ((FileAttachment) msgAttachmen).getDisplayName();
			long fileLength = ((FileAttachment) msgAttachmen).getSize();
			imMessage.setUrl(remoteUrl);
			imMessage.setLocalPath(localUrl);
			imMessage.setFileExt(fileExt);
			// The display name is preferred as the file name, and it is also what fileExt holds.
			// The attachment's own file name is used only when the display name is null.
			if (fileExt != null) {
				imMessage.setFileName(fileExt);
			} else {
				imMessage.setFileName(fileName);
			}
			imMessage.setFileLength(fileLength);
			LogUtils.erroLog("postReceiveMessage FILE remoteUrll=", remoteUrl + " ,localUrl=" + localUrl + " ,fileName=" + fileName + " ,fileExt=" + fileExt);
		} else if (msg.getMsgType() == MsgTypeEnum.video) {
			imMessage.setMsgType("video");
		} else if (msg.getMsgType() == MsgTypeEnum.location) {
			imMessage.setMsgType("location");
		} else if (msg.getMsgType() == MsgTypeEnum.tip) {
			if (msg.getSessionType() == SessionTypeEnum.System) {
			}
		} else if (msg.getMsgType() == MsgTypeEnum.custom) {

		} else if (msg.getMsgType() == MsgTypeEnum.notification) {
			// Group notifications change the local group and member tables and rewrite the message
			// text. Any exception inside is printed, and the fields already set above are kept.
			try {
				IMDbHelper.loadMemberById(imMessage.getSenderId());
				Group group = IMDbHelper.loadGroupByImId(imMessage.getReceiveId());
				NotificationAttachment notificationAttachment = (NotificationAttachment) msg.getAttachment();
				// Only a MemberChangeAttachment supplies target accounts. For other attachments
				// memberAtta stays null, and the member branches below then skip their table
				// updates.
				ArrayList<String> memberAtta = null;
				String messaString = "";
				if (msg.getAttachment() instanceof DismissAttachment) {
					notificationAttachment = (DismissAttachment) msg.getAttachment();
				} else if (msg.getAttachment() instanceof MemberChangeAttachment) {
					MemberChangeAttachment temp = (MemberChangeAttachment) msg.getAttachment();
					memberAtta = temp.getTargets();
				}
				// On dismissal, the group's delete flag is set to 1. If the group is known
				// locally, the message becomes a "del" system message from sender "-1", a value
				// handleMessageItem treats as a system row.
				if (notificationAttachment.getType() == NotificationType.DismissTeam) {
					IMDbHelper.updateGroupDelStatus(imMessage.getReceiveId(), 1);
					imMessage.setMsgType("del");
					if (group != null) {
						imMessage.setText("群组" + group.getGroup_name() + "已解散");
						try {
							imMessage.setMsgType("del");
							imMessage.setSenderId("-1");
							imMessage.setDirection("receive");
							imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
							imMessage.setStatus("receive");
							// receiveId was just reset to the current user, so this call receives
							// the member id rather than the group id.
							IMDbHelper.delImItemMessage(imMessage.getReceiveId(), 1);
						} catch (com.lidroid.xutils.exception.DbException e) {
							e.printStackTrace();
						}
					}
				} else if (notificationAttachment.getType() == NotificationType.LeaveTeam) {
					// If the current user is among the targets, the group is marked as kicked, the
					// user's own membership and stored messages are removed, and the type becomes
					// "kick". Otherwise each known target is removed from the group locally.
					imMessage.setMsgType("exit");
					if (group != null && memberAtta != null) {
						if (memberAtta.contains(GlobalVar.UserInfo.member_id + "")) {
							try {
								IMDbHelper.delGroupMember(group.getGroup_id(), GlobalVar.UserInfo.member_id + "");
								IMDbHelper.updateGroupKickStatus(imMessage.getReceiveId(), 1);
								imMessage.setMsgType("kick");
								imMessage.setDirection("receive");
								imMessage.setStatus("receive");
								imMessage.isMe = true;
								imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
								IMDbHelper.deleteImMessage(imMessage.getReceiveId());
								IMDbHelper.delImItemMessage(imMessage.getReceiveId(), 1);
							} catch (com.lidroid.xutils.exception.DbException e) {
								e.printStackTrace();
							}
						} else {
							for (String l : memberAtta) {
								// Names are joined with no separator, so targets A and B give
								// "AB已退出该群". A target not found locally is skipped.
								Member_id_info member_id_info = IMDbHelper.loadMemberById(l);
								if (member_id_info == null) continue;
								IMDbHelper.delGroupMember(group.getGroup_id(), member_id_info.getMember_id() + "");
								messaString += member_id_info.getMember_name();
							}
							imMessage.setText(messaString + "已退出该群");
							imMessage.setReceiveId(imMessage.getReceiveId());
						}
					}
				} else if (notificationAttachment.getType() == NotificationType.KickMember) {
					// Kick handling mirrors the leave branch, but it also sets the text for the
					// current user's own removal.
					imMessage.setMsgType("exit");
					if (group != null && memberAtta != null) {
						if (memberAtta.contains(GlobalVar.UserInfo.member_id + "")) {
							imMessage.setText("您已被移除" + group.getGroup_name() + "群");
							IMDbHelper.delGroupMember(group.getGroup_id(), GlobalVar.UserInfo.member_id + "");
							IMDbHelper.updateGroupKickStatus(imMessage.getReceiveId(), 1);
							imMessage.setMsgType("kick");
							imMessage.setDirection("receive");
							imMessage.setStatus("receive");
							imMessage.isMe = true;
							imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
							IMDbHelper.delImItemMessage(imMessage.getReceiveId(), 1);
							IMDbHelper.deleteImMessage(imMessage.getReceiveId());
						} else {
							for (String l : memberAtta) {
								Member_id_info member_id_info = IMDbHelper.loadMemberById(l);
								if (member_id_info == null) continue;
								IMDbHelper.delGroupMember(group.getGroup_id(), member_id_info.getMember_id() + "");
								messaString += member_id_info.getMember_name();
							}
							imMessage.setText(messaString + "已被移除" + group.getGroup_name() + "群");
							imMessage.setReceiveId(imMessage.getReceiveId());
						}
					}
				} else if (notificationAttachment.getType() == NotificationType.InviteMember) {
					// When the current user is among the invited, the group's kick and delete
					// flags are reset to 0 so the group shows as active again. The text is set
					// even when the group or targets are missing, giving just the suffix.
					imMessage.setMsgType("join");
					if (group != null && memberAtta != null) {
						for (String l : memberAtta) {
							if (GlobalVar.UserInfo.member_id.equals(l + "")) {
								IMDbHelper.updateGroupKickStatus(imMessage.getReceiveId(), 0);
								IMDbHelper.updateGroupDelStatus(imMessage.getReceiveId(), 0);
							}
							Member_id_info member_id_info = IMDbHelper.loadMemberById(l);
							if (member_id_info != null) messaString += member_id_info.getMember_name();
						}
					}
					imMessage.setText(messaString + "加入该群");
				} else if (notificationAttachment.getType() == NotificationType.PassTeamApply) {
					imMessage.setMsgType("invite");
					if (group != null && memberAtta != null) {
						for (String l : memberAtta) {
						    //邀请人加入群系统消息
							if (GlobalVar.UserInfo.member_id.equals(l + "")) {
								IMDbHelper.updateGroupKickStatus(imMessage.getReceiveId(), 0);
								IMDbHelper.updateGroupDelStatus(imMessage.getReceiveId(), 0);
							}
							Member_id_info member_id_info = IMDbHelper.loadMemberById(l);
							if (member_id_info != null) messaString += member_id_info.getMember_name();
						}
					}
					imMessage.setText(messaString + "加入该群");
				} else {
					// Any other notification type becomes "MODIFY_GROUP" with empty text.
					imMessage.setMsgType("MODIFY_GROUP");
					imMessage.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * Finds or creates the conversation row for a message that generateImMessage has already
	 * filled, and updates it. It does not save the row, so the caller must. msg is not read here,
	 * and handleMessage passes null for it. Server pushes (sender "0") are keyed by appId,
	 * incoming one-to-one messages by sender id, and outgoing or group messages by receive id.
	 */
	public static ImMessageItem handleMessageItem(IMMessage msg, ImMessage imMessage) throws com.lidroid.xutils.exception.DbException {
		ImMessageItem messageItem = null;
		if (imMessage.getDirection().equals("receive") && "0".equals(imMessage.getSenderId())) {
			messageItem = IMDbHelper.loadImMessageItemById(String.valueOf(imMessage.getAppId()));
			if (messageItem == null) {
				messageItem = new ImMessageItem();
			}
			messageItem.setToId(String.valueOf(imMessage.getAppId()));
		} else if (imMessage.getDirection().equals("receive") && "-1".equals(imMessage.getSenderId())) {
			messageItem = IMDbHelper.loadImMessageItemById(String.valueOf(imMessage.getAppId()));
			if (messageItem == null) {
				messageItem = new ImMessageItem();
				messageItem.setToId("-99999");
			}
		} else if (imMessage.getDirection().equals("receive") && !(imMessage.getReceiveId().toUpperCase().startsWith("G"))) {
			 messageItem = IMDbHelper.loadImMessageItemById(imMessage.getSenderId());
			 if(messageItem == null){
			 messageItem = new ImMessageItem();
			 messageItem.setToId(imMessage.getSenderId());
			 }
		} else {
			messageItem = IMDbHelper.loadImMessageItemById(imMessage.getReceiveId());
			if (messageItem == null) {
				messageItem = new ImMessageItem();
				messageItem.setToId(imMessage.getReceiveId());
			}
			// The "@" mark is set only while this conversation is not the one open, and only when
			// the text mentions the user's name, "@全体" or "@所有人". An existing "@" mark is left
			// untouched here.
			if (messageItem.other1 == null || !messageItem.other1.contains("@")) {
				String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
				if (currentToId == null || !(messageItem.toId.equals(currentToId))) {
					try {
						if (imMessage.getText() != null && (imMessage.getText().contains("@" + GlobalVar.UserInfo.member_name) || imMessage.getText().contains("@全体") || imMessage.getText().contains("@所有人"))) {
							messageItem.setOther1("@");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imMessage.getMsgType().equals("txt")) {
			if (imMessage.getDirection().equals("receive") && "0".equals(imMessage.getSenderId())) {
				String theame = imMessage.getText();
				if (theame != null) {
					try {
						// Keeps the text after the last "】". For example, "【Notice】hello" gives
						// "hello". With no "】", lastIndexOf returns -1, so the whole text is kept.
						String  lastMessage = imMessage.getText().substring(theame.lastIndexOf("】") + 1, theame.length());
						messageItem.setLastMessage(lastMessage);

						//appId 为 -5 时未读数量取自 jsonData
						if(imMessage.appId == -5 && imMessage.jsonData != null && !"".equals(imMessage.jsonData)){
							try {
								org.json.JSONObject jsonObject = new org.json.JSONObject(imMessage.jsonData);
								org.json.JSONObject contentObject = jsonObject.getJSONObject("message");
								int count = contentObject.getInt("todo_count");
								int auditingCount = contentObject.getInt("auditing_count");
								int total = count+auditingCount;
								messageItem.setUnreadNum(total);
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
					
						
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				} else {
					messageItem.setLastMessage("有条新消息");
				}
            
			} else if (imMessage.getDirection().equals("receive") && "-1".equals(imMessage.getSenderId())) {
				String theame = imMessage.getText();
				if (theame != null) {
					messageItem.setLastMessage(theame);
				}
			} else {
				messageItem.setLastMessage(imMessage.getText());
			}

		} else if (imMessage.getMsgType().equals("voice")) {
			// Media types get fixed placeholder text. Other types keep the row's previous last
			// message.
			messageItem.setLastMessage("语音消息");
		} else if (imMessage.getMsgType().equals("img")) {
			messageItem.setLastMessage("图片");
		} else if (imMessage.getMsgType().equals("file")) {
			messageItem.setLastMessage("文件");
		}

		// Group rows take the local group name. Received server pushes (sender "0") keep whatever
		// name the row already had.
		if (imMessage.getReceiveId().toUpperCase().startsWith("G")) {
			Group group = IMDbHelper.loadGroupByImId(imMessage.getReceiveId());
			if (group != null) {
				messageItem.setName(group.getGroup_name());
			}
		} else {
			if (imMessage.getDirection().equals("receive")) {
				if (!"0".equals(imMessage.getSenderId())) {
					messageItem.setName(imMessage.getSenderName());
				}
			} else {
				messageItem.setName(imMessage.getReceiveName());
			}
		}
		messageItem.setIsDel(0);
		messageItem.setSenderId(imMessage.getSenderId());
		// The row time is in seconds, while ImMessage dateTime is in milliseconds.
		messageItem.setDateTime(System.currentTimeMillis() / 1000);
		String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
		// Unread grows by one only when this conversation is not open, the message was received,
		// appId is not -5 and the message is unread. For example, a row at 2 becomes 3.
		if (currentToId == null || !(messageItem.getToId().equals(currentToId))) {
			//appId 为 -5 的消息不累加未读数
			if (imMessage.getDirection().equals("receive") && imMessage.appId != -5 && imMessage.getIsRead() == 0)
				messageItem.setUnreadNum(messageItem.getUnreadNum() + 1);
		}
		messageItem.setIm_driver(GlobalVar.UserInfo.im_driver);
		return messageItem;
	}

	/**
	 * Variant for an already built message. The row is looked up by receive id, and a new row takes
	 * the receive id as toId, and senderId is set to the receive id. The row is saved, and the
	 * broadcast carries the string "0" instead of the message.
	 */
	public static ImMessageItem handleMessageItem(ImMessage imMessage) throws Exception {
		ImMessageItem messageItem = IMDbHelper.loadImMessageItemById(imMessage.getReceiveId());
		if(messageItem == null) {
			messageItem = new ImMessageItem();
			messageItem.setToId(imMessage.getReceiveId());
		}

		// The last message is always the raw text, with none of the media placeholders or "】"
		// trimming of the other overload.
		messageItem.setLastMessage(imMessage.getText());

		if (imMessage.getReceiveId().toUpperCase().startsWith("G")) {
			Group group = IMDbHelper.loadGroupByImId(imMessage.getReceiveId());
			if (group != null) {
				messageItem.setName(group.getGroup_name());
			}else{
				// When the group is not stored locally, the sender name is used as the row name
				// instead.
				messageItem.setName(imMessage.getSenderName());
			}
		} else {
			if (imMessage.getDirection().equals("receive")) {
				if (!"0".equals(imMessage.getSenderId())) {
					messageItem.setName(imMessage.getSenderName());
				}
			} else {
				messageItem.setName(imMessage.getReceiveName());
			}
		}
		messageItem.setIsDel(0);
		messageItem.setSenderId(imMessage.getReceiveId());
		messageItem.setDateTime(System.currentTimeMillis() / 1000);
		String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
		if (currentToId == null || !(messageItem.getToId().equals(currentToId))) {
			//appId 为 -5 的消息不累加未读数
			if (imMessage.getDirection().equals("receive") && imMessage.appId != -5 && imMessage.getIsRead() == 0)
				messageItem.setUnreadNum(messageItem.getUnreadNum() + 1);
		}
		messageItem.setIm_driver(GlobalVar.UserInfo.im_driver);
		// Unlike the other overload, this one saves the row and broadcasts it itself.
		IMDbHelper.saveImMessageItem(messageItem);
		Intent intent = new Intent("YUN_RECEIVER");
		intent.setPackage(BaseApplication.getInstance().getPackageName());
		intent.putExtra("extra", "0");
		BaseApplication.getInstance().sendBroadcast(intent);
		return messageItem;
	}

	/**
	 * 处理通知类型的消息
	 */
	public static void handleMessage(String result) {
		if(!TextUtils.isEmpty(result)){
		  try {
			// Reads message_id, app_id, send_time in seconds, status and an optional subject. A
			// missing or malformed key throws, which the outer catch prints and drops.
			JSONObject object =  JSONObject.parseObject(""+result);
			String message_id = object.getString("message_id");
		    ImMessage message = IMDbHelper.loadImMessageByMessageIds(message_id);
		    // An unknown message_id creates and stores a new record. A known one only has its read
		    // state updated.
		    if(message == null){
			    message = new ImMessage();
			    message.setMsgId(""+message_id);
			    message.setOther2(""+message_id);
				message.setSenderId("0");
				message.setJsonData(""+result);
				message.setDirection("receive");
				message.setReceiveId(GlobalVar.UserInfo.member_id);
				message.setAppId(object.getInteger("app_id"));
				message.setMsgType("txt");
				message.setStatus("receive");
				// Seconds are turned into milliseconds to match ImMessage dateTime, so 5 becomes
				// 5000.
				message.setDateTime(object.getLong("send_time") * 1000);
				message.setIsRead(object.getInteger("status"));
				
				String subject = "";
				if(object.containsKey("subject")){
                    subject = object.getString("subject");
				}
				
				message.setText(subject);
				
				IMDbHelper.saveDataAndBindId(BaseApplication.getInstance().getMemberDbUtils(), message);
				// msg is null because this overload never reads it. The row is keyed by app_id
				// since the sender is "0".
				ImMessageItem imMessageItem = ImInitUtils.handleMessageItem(null,message);
				
				try {
					// A push row is saved only when AppId maps its toId to a class. If toId is not
					// a number, Integer.valueOf throws, and the catch saves the row anyway.
					if(imMessageItem.getSenderId().equals("0")) {
						if(AppId.getClass(Integer.valueOf(imMessageItem.getToId())) != null)
							IMDbHelper.saveImMessageItem(imMessageItem);
					}else{
						IMDbHelper.saveImMessageItem(imMessageItem);
					}
				} catch (Exception e) {
					IMDbHelper.saveImMessageItem(imMessageItem);
				}

				// The notice and broadcast run here on the caller's thread, not on the shared
				// worker thread.
				NoticeHelper.getInstance(BaseApplication.getInstance()).setNotice(message);
				
				Intent intent = new Intent("YUN_RECEIVER");
				intent.setPackage(BaseApplication.getInstance().getPackageName());
				intent.putExtra("extra", (Parcelable) message);
				BaseApplication.getInstance().sendBroadcast(intent);



			}else{
				// Only stored messages that are still unread are updated. A status of 1 marks them
				// read and clears the unread count of their app's row.
				if (message != null && message.isRead == 0){
					int readState = object.getInteger("status");
					message.setIsRead(readState);
					if (readState == 1) {
						IMDbHelper.updateImMessageIsRead(message.id);
						ImMessageItem messageItem = IMDbHelper.loadImMessageItemById(String.valueOf(message.getAppId()));
						if (messageItem != null) {
							IMDbHelper.clearImUnReadNum(messageItem.toId);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * Adds a "G" unless one is already there, checking either case. For example, "123" becomes
	 * "G123", "g12" stays "g12", and null becomes "".
	 */
	public static String repeatImgroupid(String grouid) {
		if (grouid == null) {
			grouid = "";
		} else {
			if (!grouid.toUpperCase().startsWith("G")) {
				grouid = "G" + grouid;
			}
		}
		return grouid;
	}

	/**
	 * Removes one leading "G" or "g". For example, "G123" becomes "123", and null becomes "".
	 */
	public static String delGImgroupid(String grouid) {
		if (grouid == null) {
			grouid = "";
		} else {
			if (grouid.toUpperCase().startsWith("G")) {
				grouid = grouid.substring(1, grouid.length());
			}
		}
		return grouid;
	}

	/**
	 * Unlike the two helpers above, this check is case-sensitive, so "g5" maps to P2P. A null id
	 * returns null.
	 */
	public static SessionTypeEnum returnSessionTypeEnum(String grouid) {
		SessionTypeEnum sessionTypeEnum;
		if (grouid == null) {
			sessionTypeEnum = null;
		} else {
			if (grouid.startsWith("G")) {
				sessionTypeEnum = SessionTypeEnum.Team;
			} else {
				sessionTypeEnum = SessionTypeEnum.P2P;
			}

		}
		return sessionTypeEnum;
	}
    
    
	 /**
	  * Returns true only when a process named after this package reports IMPORTANCE_BACKGROUND.
	  * Other importance levels, or no matching process, give false.
	  */
	 public static boolean isBackground(Context context) {
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        	if (appProcess.processName.equals(context.getPackageName())
	        			&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
	                Log.e("后台", appProcess.processName);
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * 程序是否已切到后台
	     */
	    public static boolean isApplicationBroughtToBackground(final Context context) {
	        // Looks only at the top task. It returns true when that task's top activity belongs to
	        // another package, and false when there are no tasks.
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	        if (!tasks.isEmpty()) {
	            ComponentName topActivity = tasks.get(0).topActivity;
	            if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            	Log.e("后台", "---");
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    /**
	     * Asks the app's activity tracker whether the chatting activity class that ImHelpers
	     * returns is currently in front.
	     */
	    public static boolean isInChattingActivity(final Context context) {
			return cn.com.pelrovio.projectk.service.ActivityManager.getInstant()
					.isFront(
							ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity())
					 ;
		}
}
