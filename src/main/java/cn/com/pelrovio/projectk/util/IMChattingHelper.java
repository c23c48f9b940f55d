/*
 * Bridges the IM SDK's chat callbacks and the app's local database and broadcast-driven UI. Live
 * messages are filtered and delayed three seconds. Offline batches are handled at once. Both pass
 * initGroup, which checks that the target group or the sender is known, then postReceiveMessage
 * converts each ECMessage to an ImMessage with generateImMessage, refreshes the conversation row
 * with handleMessageItem, saves and notifies. Outgoing messages are built as ECMessage, mirrored
 * to an ImMessage and given to sendECMessage; when the SDK reports the outcome,
 * SendManagerListener repeats the conversion and save. Group notices update local group and
 * membership records and store system ImMessages. One shared instance holds a background
 * HandlerThread, an xUtils HttpUtils used for voice downloads and the chat manager, which is
 * re-read before each send.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.group.GroupUtils;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.im.init.ImInitUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.Direction;
import com.yuntongxun.ecsdk.ECMessage.MessageStatus;
import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运通讯 负责ECMessage处理 单例模式
 *
 */
public class IMChattingHelper implements OnChatReceiveListener {
    /**
     * DEBUG is a compile-time true, so debug() always forwards its text to LogUtils.erroLog under
     * TAG, prefixed with the class name.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "zj";

    /**
     * Static, so every caller shares the Handler bound to the looper of the background thread that
     * the constructor starts.
     */
    static Handler mThreadHandler;
    private HandlerThread mThread;
    private ECChatManager mChatManager;
    /**
     * The single instance, created lazily by getInstance and reused by the static send helpers.
     */
    private static IMChattingHelper mChatttingHelper;
    /**
     * http Util 插件 xutils
     */
    private HttpUtils mHttpUtils;

    /**
     * Private so instances come only from getInstance. The chat manager read here can be null;
     * sendECMessage re-reads it before every send and checks it for null.
     */
    private IMChattingHelper() {
        // On a fresh instance mThread is still null, so this block starts the background thread
        // and binds mThreadHandler to its looper.
        if (mThread == null) {
            mThread = new HandlerThread("");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
        mHttpUtils = new HttpUtils();
        mChatManager = YunSDKCoreHelper.getECChatManager();
    }

    /**
     * 获取ChatManager
     */
    private void getChatManager() {
        // Re-reads the chat manager on every call, so a manager that becomes available after
        // construction is still picked up. The nickname sync below runs only when both the member
        // name and the manager are present.
        mChatManager = YunSDKCoreHelper.getECChatManager();
        if (GlobalVar.UserInfo.member_name != null && mChatManager != null) {
            // Asynchronous: the callback runs later, so mNickName is written after this method has
            // returned.
            mChatManager.getPersonInfo(new ECChatManager.OnGetPersonInfoListener() {
                @Override
                public void onGetPersonInfoComplete(ECError ecError, PersonInfo personInfo) {
                    if (personInfo != null) {
                        mNickName = personInfo.getNickName();
                    }
                    debug("onGetPersonInfoComplete mNickName =" + mNickName);
                    // A missing PersonInfo, a null nickname or an empty nickname all lead to
                    // setting the SDK nickname to the current member_name, so the sync is repeated
                    // until the SDK holds a name.
                    if (personInfo == null || mNickName == null || mNickName.equals("")) {
                        mChatManager.setPersonInfo(GlobalVar.UserInfo.member_name, null, "", new ECChatManager.OnSetPersonInfoListener() {
                            @Override
                            public void onSetPersonInfoComplete(ECError ecError, int progress) {
                                // Only errorCode 200 is logged as success; either way the outcome
                                // is only logged and nothing is retried.
                                if (200 == ecError.errorCode) {
                                    debug("onSetPersonInfoComplete 个人信息设置成功");
                                } else {
                                    debug("onSetPersonInfoComplete 个人信息设置失败");
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 获取该单例
     *
     * @return
     */
    public static IMChattingHelper getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a second thread that waited on the lock from building another instance.
        if (mChatttingHelper == null) {
            synchronized (IMChattingHelper.class) {
                if (mChatttingHelper == null) {
                    mChatttingHelper = new IMChattingHelper();
                }
            }
        }
        return mChatttingHelper;
    }


    /**
     * 运通讯 发送ECMessage
     *
     * @param msg
     * @param imMessage
     */
    public static void sendECMessage(ECMessage msg, ImMessage imMessage) {
        // getChatManager is called first so the send uses the latest manager and also triggers the
        // nickname sync.
        getInstance().getChatManager();
        ECChatManager chatManager = getInstance().mChatManager;
        if (chatManager != null) {
            // The result reaches SendManagerListener, which stores the final status on this same
            // imMessage.
            chatManager.sendMessage(msg, new SendManagerListener(imMessage));
        } else {
            // With no chat manager the message is never sent. A "restart" broadcast goes out, the
            // message is marked failed and saved, and an "extra"="0" broadcast follows.
            Intent intent = new Intent("YUN_RECEIVER");
            intent.putExtra("extra", "restart");
            BaseApplication.getInstance().sendBroadcast(intent);
            imMessage.setStatus("failed");
            try {
                IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
                // This second broadcast is sent only when the save succeeds; a DbException skips
                // it.
                Intent intent2 = new Intent("YUN_RECEIVER");
                intent2.putExtra("extra", "0");
                BaseApplication.getInstance().sendBroadcast(intent2);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    ///---------------------------------------消息监听状态---------------------------------------///

    @Override
    public void OnReceivedMessage(final ECMessage msg) {
        // The delayed Runnable goes to a Handler on the calling thread's looper, so this callback
        // must arrive on a thread that has a Looper.
        debug("OnReceivedMessage msgid=" + msg.getMsgId());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only TXT, FILE, IMAGE and VOICE messages go on to initGroup. Any other type is
                // dropped without being stored.
                if (msg != null && (msg.getType() == ECMessage.Type.TXT || msg.getType() == ECMessage.Type.FILE || msg.getType() == ECMessage.Type.IMAGE
                        || msg.getType() == ECMessage.Type.VOICE)) {
                    initGroup(msg);
                }
            }
        }, 3 * 1000);
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    /**
     * 初始化群信息
     *
     * @param msg
     */
    private void initGroup(final ECMessage msg) {
        // Decides whether a message may be stored. Group messages need a known group, which is
        // fetched from the server if it is not stored locally. Personal messages from "-1" or "0"
        // always pass. Other senders pass only if found in the local member table.
        try {
            // The target id is treated as a group when it starts with "G" in any case; for example
            // "g12" becomes "G12" and takes the group path.
            if (msg.getTo().toUpperCase().startsWith("G")) {
                Group group = IMDbHelper.loadGroupByImId(msg.getTo());
                if (group != null) {
                    postReceiveMessage(msg, true);
                } else {
                    getGroupInfo(msg);
                }
            } else {
                if (!"-1".equals(msg.getForm())) {
                    if (!"0".equals(msg.getForm())) {
                        // Integer.parseInt requires the sender id on this path to be a decimal
                        // number.
                        Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(msg.getForm()));
                        // A sender missing from the local member table gets no else branch, so the
                        // message is silently not stored.
                        if (member != null) {
                            postReceiveMessage(msg, true);
                        }
                    } else {
                        postReceiveMessage(msg, true);
                    }
                } else {
                    postReceiveMessage(msg, true);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取群信息
     *
     * @param msg
     */
    private void getGroupInfo(final ECMessage msg) {
        // Asynchronous server search by the group's IM id. The message is posted only if a Group
        // comes back; with null it is dropped.
        GroupUtils.getInstance(BaseApplication.getInstance()).searchGroupFromServer(null, msg.getTo(), new GroupUtils.GroupRequestCallback() {
            @Override
            public void onGetGroup(Group group) {
                if (group != null) {
                    postReceiveMessage(msg, true);
                }
            }
        });
    }


    ///---------------------------------------接受消息---------------------------------------///

    /**
     * 消息转换以及更新数据库
     *
     * @param msg
     * @param isReceiver
     */
    private void postReceiveMessage(ECMessage msg, boolean isReceiver) {
        // Turns an accepted ECMessage into a stored ImMessage and a refreshed conversation row,
        // then notifies. Voice messages are stored later, by IMDownloadCallback.
        debug("postReceiveMessage sessionId =" + msg.getSessionId() + " ,direction="
                + msg.getDirection() + " ,from=" + msg.getForm() + " ,to=" + msg.getTo() + " ,state=" + msg.getMsgStatus());

        debug("msg-tostring-----" + msg.toString());

        ImMessage imMessage = new ImMessage();
        try {
            // Duplicate guard for push messages (sender "0"). If the message_id in the user data
            // is already stored, the method returns at once and nothing is saved or notified.
            if (msg.getDirection() == Direction.RECEIVE && "0".equals(msg.getForm())) {
                String jsonData = msg.getUserData();
                if (jsonData != null) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        String message_id = object.getString("message_id");

                        // The lookup overwrites imMessage, so it is null when the message is new.
                        imMessage = IMDbHelper.loadImMessageByMessageId(message_id);
                        if (imMessage != null) {
                            return;
                        }
                        // Needed because the lookup above left imMessage null; without it
                        // generateImMessage would get null. If the JSON cannot be read, the catch
                        // leaves the original fresh ImMessage in place.
                        imMessage = new ImMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // generateImMessage must fill direction, sender, receiver and type first, because
            // handleMessageItem reads all of them.
            generateImMessage(msg, imMessage);

            // The conversation row is updated and saved here for every type, voice included,
            // before the message itself is stored.
            ImMessageItem imMessageItem = handleMessageItem(msg, imMessage);
            //语音消息时再去下载自动下载
            if (msg.getType() != Type.VOICE) {
                // The message is saved before the mention marker below is built, because that
                // marker reads imMessage.getId().
                IMDbHelper.saveDataAndBindId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);

                String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
                // If the conversation is not open, the message was received and handleMessageItem
                // has just set the mention flag "@", the flag is extended with this message's id;
                // for example id 42 gives "@|42". A flag already holding an id is not changed.
                if ((currentToId == null || !imMessageItem.getToId().equals(currentToId)) && imMessage.getDirection().equals("receive") && "@".equals(imMessageItem.getOther1())) {
                    imMessageItem.setOther1("@|" + imMessage.getId());
                    IMDbHelper.saveImMessageItem(imMessageItem);
                }
                ImInitUtils.notifyReceiver(imMessage);

            } else {
                // The save path is set on the body before the download starts, so
                // IMDownloadCallback reads the same path back through getLocalUrl.
                ECVoiceMessageBody voiceMessageBody = (ECVoiceMessageBody) msg.getBody();
                String voiceFileSavePath = SDCardUtils.getVoiceFileSavePath(BaseApplication.getInstance().getApplicationContext());
                voiceMessageBody.setLocalUrl(voiceFileSavePath);
                // xUtils download with autoResume and autoRename both false; the file is written
                // to the path chosen above.
                mHttpUtils.download(voiceMessageBody.getRemoteUrl(), voiceFileSavePath, false, false, new IMDownloadCallback(msg));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds or creates the conversation row for a message, sets its preview, name, time and unread
     * count, saves it and broadcasts "extra"="0". It is used for incoming messages and for send
     * results, and returns the saved row.
     */
    public static ImMessageItem handleMessageItem(ECMessage msg, ImMessage imMessage) throws DbException {
        ImMessageItem messageItem;
        // Push messages (sender "0") are grouped by app id, and toId is always reset to that id,
        // even on a row that already exists.
        if (imMessage.getDirection().equals("receive") && "0".equals(imMessage.getSenderId())) {/**收到APP推信息**/
            messageItem = IMDbHelper.loadImMessageItemById(String.valueOf(imMessage.getAppId()));
            if (messageItem == null) {
                messageItem = new ImMessageItem();
            }
            messageItem.setToId(String.valueOf(imMessage.getAppId()));

        } else if (imMessage.getDirection().equals("receive") && "-1".equals(imMessage.getSenderId())) {/**收到踢出群**/
            // Rows for sender "-1" are also looked up by app id. A new row gets toId "-99999"
            // rather than the app id.
            messageItem = IMDbHelper.loadImMessageItemById(String.valueOf(imMessage.getAppId()));
            if (messageItem == null) {
                messageItem = new ImMessageItem();
                messageItem.setToId("-99999");
            }

        } else if (imMessage.getDirection().equals("receive") && !imMessage.getReceiveId().toUpperCase().startsWith("G")) {/**收到个人信息**/
            messageItem = IMDbHelper.loadImMessageItemById(imMessage.getSenderId());
            if (messageItem == null) {
                messageItem = new ImMessageItem();
                messageItem.setToId(imMessage.getSenderId());
            }
        } else {/**收到群信息**/
            messageItem = IMDbHelper.loadImMessageItemById(imMessage.getReceiveId());
            if (messageItem == null) {
                messageItem = new ImMessageItem();
                messageItem.setToId(imMessage.getReceiveId());
            }
            // A row already carrying a mention flag keeps it. Otherwise, when the chat is not
            // open, text containing "@" plus the member name, "@全体" or "@所有人" sets the flag. A
            // null text throws here and is absorbed by the catch.
            if (messageItem.other1 == null || !messageItem.other1.contains("@")) {
                String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
                if (currentToId == null || !messageItem.toId.equals(currentToId)) {
                    try {
                        if (imMessage.getText().contains("@" + GlobalVar.UserInfo.member_name) || imMessage.getText().contains("@全体") || imMessage.getText().contains("@所有人")) {
                            messageItem.setOther1("@");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only "txt" messages set the preview from their text. "custom", "video", "location" and
        // system types leave the row's previous preview unchanged.
        if (imMessage.getMsgType().equals("txt")) {
            if (imMessage.getDirection().equals("receive") && "0".equals(imMessage.getSenderId())) {/**收到APP推信息**/
                String text = imMessage.getText();
                if (text != null) {
                    try {
                        // Keeps the text after the last "】". Without one, lastIndexOf gives -1, so
                        // the start index is 0 and the whole text is kept. For example "【A】hi"
                        // becomes "hi".
                        text = imMessage.getText().substring(text.lastIndexOf("】") + 1, text.length());
                        messageItem.setLastMessage(text);
                        /**APP待办数量,待审批数量(工作申请)**/
                        if (imMessage.appId == -5) {
                            if (imMessage.jsonData != null && !"".equals(imMessage.jsonData)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(imMessage.jsonData);
                                    JSONObject dataObject = jsonObject.getJSONObject("message");
                                    int todo_count = dataObject.getInt("todo_count");
                                    int auditing_count = dataObject.getInt("auditing_count");
                                    int unreadNum = todo_count + auditing_count;
                                    messageItem.setUnreadNum(unreadNum);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            } else if (imMessage.getDirection().equals("receive") && "-1".equals(imMessage.getSenderId())) {/**收到踢出群**/
                String text = imMessage.getText();
                if (text != null) {
                    messageItem.setLastMessage(text);
                }

            } else {
                // Ordinary text, sent or received, becomes the preview as it is, even when null.
                messageItem.setLastMessage(imMessage.getText());
            }
        } else if (imMessage.getMsgType().equals("voice")) {
            messageItem.setLastMessage("语音消息");
        } else if (imMessage.getMsgType().equals("img")) {
            messageItem.setLastMessage("图片");
        } else if (imMessage.getMsgType().equals("file")) {
            messageItem.setLastMessage("文件");
        }
        // Group rows take the locally stored group name. Received personal rows use the sender
        // name, except pushes, which keep their existing name. Sent rows use the receiver name.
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

        // Each update un-deletes the row and records the time in seconds; for example
        // 1700000000123 ms is stored as 1700000000.
        messageItem.setIsDel(0);
        messageItem.setSenderId(imMessage.getSenderId());
        messageItem.setDateTime(System.currentTimeMillis() / 1000);
        String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
        // Unread grows by one only when the chat is not open, the message was received, it is not
        // an app -5 push and isRead is 0. isRead comes from the "status" field that
        // generateImMessage parses.
        if ((currentToId == null || !messageItem.getToId().equals(currentToId)) && imMessage.getDirection().equals("receive")
                && imMessage.appId != -5 && imMessage.getIsRead() == 0) {
            messageItem.setUnreadNum(messageItem.getUnreadNum() + 1);
        }


        // The row is saved before the broadcast so that receivers reading the database see the new
        // values.
        IMDbHelper.saveImMessageItem(messageItem);

        Intent intent = new Intent("YUN_RECEIVER");
        intent.putExtra("extra", "0");
        BaseApplication.getInstance().sendBroadcast(intent);

        return messageItem;
    }


    ///---------------------------------------发送消息---------------------------------------///

    /**
     * 聊天界面发送消息
     *
     * @param imMessage
     */
    public void sendMessage(final ImMessage imMessage) {
        // Called by the chat screen with a prepared ImMessage. msgType must be "txt", "img",
        // "file" or "voice"; for any other value ecMessage stays null when the header fields below
        // are set.
        imMessage.setStatus("sending");

        ECMessage ecMessage = null;
        if ("txt".equals(imMessage.getMsgType())) {
            ecMessage = ECMessage.createECMessage(Type.TXT);
            ECTextMessageBody msgBody = new ECTextMessageBody(imMessage.getText());
            ecMessage.setBody(msgBody);
        } else if ("img".equals(imMessage.getMsgType())) {
            ecMessage = ECMessage.createECMessage(Type.IMAGE);
            ECImageMessageBody msgBody = new ECImageMessageBody();
            msgBody.setFileName(imMessage.getFileName());
            msgBody.setFileExt(imMessage.getFileExt());
            msgBody.setLocalUrl(imMessage.getLocalPath());
            ecMessage.setBody(msgBody);

        } else if ("file".equals(imMessage.getMsgType())) {
            ecMessage = ECMessage.createECMessage(Type.FILE);
            ECFileMessageBody fileMsgBody = new ECFileMessageBody();
            fileMsgBody.setFileName(imMessage.getFileName());
            fileMsgBody.setFileExt(imMessage.getFileExt());
            fileMsgBody.setLocalUrl(imMessage.getLocalPath());
            fileMsgBody.setLength(imMessage.getFileLength());
            ecMessage.setBody(fileMsgBody);

        } else if ("voice".equals(imMessage.getMsgType())) {
            //录音则创建
            ecMessage = ECMessage.createECMessage(Type.VOICE);
            // Voice messages carry the user data "ext=amr", and their body is built from the
            // recorded local file.
            ecMessage.setUserData("ext=amr");
            ECVoiceMessageBody voiceMsgBody = new ECVoiceMessageBody(new File(imMessage.getLocalPath()), 0);
            voiceMsgBody.setLocalUrl(imMessage.getLocalPath());
            voiceMsgBody.setDuration(imMessage.getDuration());
            ecMessage.setBody(voiceMsgBody);
        }

        // The common header: sender is the current member id, and the timestamp is in
        // milliseconds. The status is SENDING, so generateImMessage would map it to "sending".
        ecMessage.setForm(GlobalVar.UserInfo.member_id);
        ecMessage.setTo(imMessage.getReceiveId());
        ecMessage.setMsgTime(System.currentTimeMillis());
        ecMessage.setMsgStatus(MessageStatus.SENDING);
        ecMessage.setDirection(Direction.SEND);
        // Broadcasts "extra"="msg" before the send starts. The ImMessage itself is stored only
        // when the send result arrives or the send fails.
        Intent intent = new Intent("YUN_RECEIVER");
        intent.putExtra("extra", "msg");
        BaseApplication.getInstance().sendBroadcast(intent);
        sendECMessage(ecMessage, imMessage);

    }

    /**
     * 带附加数据的文本消息
     *
     * @param toMemberId
     * @param userData
     * @param content
     */
    public void sendAPPTxtMessage(String toMemberId, String userData, String content) {
        // Text message with attached user data. It is saved with saveBindingId and announced
        // before sending, so it appears at once with status "sending"; SendManagerListener later
        // updates the same object through saveOrUpdate.
        ECMessage msg = ECMessage.createECMessage(Type.TXT);
        msg.setForm(GlobalVar.UserInfo.member_id);
        msg.setTo(toMemberId);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(MessageStatus.SENDING);
        msg.setDirection(Direction.SEND);
        msg.setUserData(userData);

        ECTextMessageBody msgBody = new ECTextMessageBody(content);
        msg.setBody(msgBody);
        ImMessage imMessage = new ImMessage();
        try {
            // Because userData is set, generateImMessage copies it into other1 and reads a read
            // flag from it when it contains "status".
            generateImMessage(msg, imMessage);
            IMDbHelper.saveBindingId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ImInitUtils.notifyReceiver(imMessage);
        sendECMessage(msg, imMessage);
    }

    /**
     * 文本消息
     *
     * @param toMemberId
     * @param content
     */
    public void sendTxtMessage(String toMemberId, String content) {
        // Same flow as sendAPPTxtMessage but without user data, so other1 stays unset and isRead
        // is not taken from the message.
        ECMessage msg = ECMessage.createECMessage(Type.TXT);
        msg.setForm(GlobalVar.UserInfo.member_id);
        msg.setTo(toMemberId);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(MessageStatus.SENDING);
        msg.setDirection(Direction.SEND);
        ECTextMessageBody msgBody = new ECTextMessageBody(content);
        msg.setBody(msgBody);

        ImMessage imMessage = new ImMessage();
        try {
            generateImMessage(msg, imMessage);
            IMDbHelper.saveBindingId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ImInitUtils.notifyReceiver(imMessage);
        sendECMessage(msg, imMessage);
    }


    /**
     * MOMO消息文本消息
     *
     * @param toMemberId
     * @param content
     */

    public void sendTxtMoMoMessage(String toMemberId, String content) {
        // Builds, stores and sends exactly the same message as sendTxtMessage.
        ECMessage msg = ECMessage.createECMessage(Type.TXT);
        msg.setForm(GlobalVar.UserInfo.member_id);
        msg.setTo(toMemberId);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(MessageStatus.SENDING);
        msg.setDirection(Direction.SEND);

        ECTextMessageBody msgBody = new ECTextMessageBody(content);
        msg.setBody(msgBody);

        ImMessage imMessage = new ImMessage();
        try {
            generateImMessage(msg, imMessage);
            IMDbHelper.saveBindingId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ImInitUtils.notifyReceiver(imMessage);
        sendECMessage(msg, imMessage);
    }

    /**
     * 文件消息
     *
     * @param toMemberId
     * @param path
     * @param msg
     */
    public void sendFileMessage(String toMemberId, String path, ECMessage msg) {
        // The caller supplies an ECMessage whose body and type are already set; only the header
        // fields are filled here before the shared store-notify-send sequence.
        msg.setForm(GlobalVar.UserInfo.member_id);
        msg.setTo(toMemberId);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(MessageStatus.SENDING);
        msg.setDirection(Direction.SEND);
        ImMessage imMessage = new ImMessage();
        try {
            generateImMessage(msg, imMessage);
            IMDbHelper.saveBindingId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ImInitUtils.notifyReceiver(imMessage);
        sendECMessage(msg, imMessage);
    }


    /**
     * 生成ImMessage
     *
     * @param msg
     * @param imMessage
     * @throws com.lidroid.xutils.exception.DbException
     */
    public static void generateImMessage(ECMessage msg, ImMessage imMessage) throws DbException {
        // Copies an ECMessage into an ImMessage. Fields that a branch does not set keep the values
        // the ImMessage already had, which lets SendManagerListener refresh an already stored
        // object.
        if (msg.getUserData() != null) {
            debug("generateImMessage getUserData=" + msg.getUserData());
            imMessage.other1 = msg.getUserData();
        }
        imMessage.setMsgId(msg.getMsgId());
        imMessage.setDateTime(msg.getMsgTime());
        try {
            //这里判断是否已读
            if (msg.getUserData().contains("status")) {
                JSONObject jsonObjects = new JSONObject(msg.getUserData());
                imMessage.setIsRead(jsonObjects.getInt("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every ECMessage direction other than RECEIVE and SEND is stored as "draft".
        if (msg.getDirection() == Direction.RECEIVE) {//接受
            imMessage.setDirection("receive");
            imMessage.setSenderId(msg.getForm());
            imMessage.setReceiveId(msg.getTo());
            if (msg.getTo().toUpperCase().startsWith("G")) {//群组
                Group group = IMDbHelper.loadGroupByImId(msg.getTo());
                if (group != null) {
                    imMessage.setReceiveName(group.getGroup_name());
                }
                // Group senders are resolved through the local member table, so the sender id must
                // parse as an integer. An unknown member leaves senderName unset.
                Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(imMessage.getSenderId()));
                if (member != null) {
                    imMessage.setSenderName(member.getMember_name());
                }
            } else if ("0".equals(msg.getForm())) {//推送
                String jsonData = msg.getUserData();
                if (jsonData != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        imMessage.setJsonData(jsonData);
                        imMessage.setAppId(jsonObject.getInt("app_id"));
                        imMessage.setOther2(jsonObject.getString("message_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {//个人
                // On a received personal message the current user is always the receiver.
                imMessage.setReceiveName(GlobalVar.UserInfo.member_name);
                Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(imMessage.getSenderId()));
                if (member != null) {
                    imMessage.setSenderName(member.getMember_name());
                }
            }
        } else if (msg.getDirection() == Direction.SEND) {//发送
            imMessage.setDirection("send");
            imMessage.setSenderId(msg.getForm());
            imMessage.setReceiveId(msg.getTo());
            imMessage.setSenderName(GlobalVar.UserInfo.member_name);
            if (msg.getTo().toUpperCase().startsWith("G")) {//群组
                Group group = IMDbHelper.loadGroupByImId(msg.getTo());
                if (group != null) {
                    imMessage.setReceiveName(group.getGroup_name());
                }
            } else {
                // A personal recipient id must be numeric because it is looked up as an integer
                // member id.
                Member_id_info member = IMDbHelper.loadMemberById(Integer.parseInt(imMessage.getReceiveId()));
                if (member != null) {
                    imMessage.setReceiveName(member.getMember_name());
                }
            }
        } else {//草稿
            imMessage.setDirection("draft");
            imMessage.setSenderId(msg.getForm());
            imMessage.setSenderName(GlobalVar.UserInfo.member_name);
            imMessage.setReceiveId(msg.getTo());
            // A draft has no resolved name, so the raw target id doubles as the receiver name.
            imMessage.setReceiveName(msg.getTo());
        }
        // Types not listed here leave msgType as it was, which is null on a fresh ImMessage.
        if (msg.getType() == Type.TXT) {//文本
            imMessage.setMsgType("txt");
        } else if (msg.getType() == Type.IMAGE) {//图片
            imMessage.setMsgType("img");
        } else if (msg.getType() == Type.VOICE) {//语音
            imMessage.setMsgType("voice");
        } else if (msg.getType() == Type.FILE) {//文件
            imMessage.setMsgType("file");
        } else if (msg.getType() == Type.VIDEO) {//视频
            imMessage.setMsgType("video");
        } else if (msg.getType() == Type.LOCATION) {//地理位置
            imMessage.setMsgType("location");
        }

        // Status values are mirrored as lower-case strings. Any other SDK status leaves the
        // previous string, for example "sending" set by sendMessage.
        if (msg.getMsgStatus() == MessageStatus.SENDING) {
            imMessage.setStatus("sending");
        } else if (msg.getMsgStatus() == MessageStatus.SUCCESS) {
            imMessage.setStatus("success");
        } else if (msg.getMsgStatus() == MessageStatus.FAILED) {
            imMessage.setStatus("failed");

        } else if (msg.getMsgStatus() == MessageStatus.RECEIVE) {
            imMessage.setStatus("receive");
        }

        if (msg.getType() == Type.TXT) {//文本
            ECTextMessageBody txtMessageBody = (ECTextMessageBody) msg.getBody();
            String msgContent = txtMessageBody.getMessage();

            debug("TXT content = " + msgContent + " ,toString()=" + txtMessageBody.toString());
            imMessage.setText(msgContent);
            // A text equal to this exact phrase is stored as type "custom". This must follow the
            // type mapping above, which had just set "txt".
            if (msgContent != null && msgContent.equals("我正有事找你，想和你交流一下")) {
                imMessage.setMsgType("custom");
            }
        } else if (msg.getType() == Type.IMAGE) {//图片
            ECImageMessageBody imgMessageBody = (ECImageMessageBody) msg.getBody();
            String thumbnailUrl = imgMessageBody.getThumbnailFileUrl();
            String originUrl = imgMessageBody.getRemoteUrl();

            String localUrl = imgMessageBody.getLocalUrl();

            // Only sent images keep a local path; received images store only the thumbnail and
            // original URLs.
            if (msg.getDirection() == Direction.SEND) {//发送，则存入本地路径
                imMessage.setLocalPath(localUrl);
            }

            if (thumbnailUrl != null) {
                imMessage.setThumbnailUrl(thumbnailUrl);
            }
            if (originUrl != null) {
                imMessage.setOriginImgUrl(originUrl);
            }
            debug("postReceiveMessage IMG thumbnailUrl=" + thumbnailUrl + " ,originUrl=" + originUrl);

        } else if (msg.getType() == Type.FILE) {//文件
            ECFileMessageBody fileMsgBody = (ECFileMessageBody) msg.getBody();
            String remoteUrl = fileMsgBody.getRemoteUrl();
            String localUrl = fileMsgBody.getLocalUrl();
            String fileName = fileMsgBody.getFileName();
            String fileExt = fileMsgBody.getFileExt();
            long fileLength = fileMsgBody.getLength();

            // File messages copy all of their metadata whatever the direction, including a local
            // path that may be null.
            imMessage.setUrl(remoteUrl);
            imMessage.setLocalPath(localUrl);
            imMessage.setFileExt(fileExt);
            imMessage.setFileName(fileName);
            imMessage.setFileLength(fileLength);

            debug("postReceiveMessage FILE remoteUrll=" + remoteUrl + " ,localUrl=" + localUrl + " ,fileName=" + fileName + " ,fileExt=" + fileExt);
        } else if (msg.getType() == Type.VOICE) {//语音
            ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) msg.getBody();
            String remoteUrl = voiceMsgBody.getRemoteUrl();
            String localUrl = voiceMsgBody.getLocalUrl();
            imMessage.setUrl(remoteUrl);
            // A received voice message has a local path because postReceiveMessage sets the
            // download target on the body before calling this.
            if (localUrl != null) {
                imMessage.setLocalPath(localUrl);
            }
            int duration = voiceMsgBody.getDuration();
            imMessage.setDuration(duration);
            debug("postReceiveMessage VOICE remoteUrl=" + remoteUrl + " ,localUrl=" + localUrl);
        }
    }

    /**
     * 群通知消息
     *
     * @param notice
     */
    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        // Handles group events by type. Most branches update local group state and store a system
        // ImMessage that is passed to ImInitUtils.notifyReceiver.
        debug("OnReceiveGroupNoticeMessage getGroupName=" + notice.getGroupName() + " ,notice.getType()=" + notice.getType() + " ,getSender," + notice.getSender());
        if (notice != null) {
            if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {//退出
                ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) notice;
                try {
                    // The member is removed only when the group is stored locally; the quit notice
                    // is then added only if the member is known.
                    Group group = IMDbHelper.loadGroupByImId(quitGroupMsg.getGroupId());
                    if (group != null) {
                        debug(quitGroupMsg.getMember() + "退出群->" + group.getGroup_id());
                        IMDbHelper.delGroupMember(group.getGroup_id(), quitGroupMsg.getMember());
                    }

                    Member_id_info member = IMDbHelper.loadMemberById(quitGroupMsg.getMember());
                    if (member != null) {
                        // System messages like this one set no direction or status, only type,
                        // text and the group as receiver.
                        ImMessage imMessage = new ImMessage();
                        imMessage.setMsgType("exit");
                        imMessage.setText(member.getMember_name() + "已退出该群");
                        imMessage.setReceiveId(quitGroupMsg.getGroupId());
                        IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                        ImInitUtils.notifyReceiver(imMessage);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
                ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) notice;//通知群成员某个群组已被解散/撤销
                debug(dismissGroupMsg.getGroupName() + "已经解散" + "getGroupId=" + notice.getGroupId() + ",dismissGroupMsg.getAdmin()=" + dismissGroupMsg.getAdmin()
                        + " ,dismissGroupMsg.getSender()=" + dismissGroupMsg.getSender());
                try {
                    // The group is marked dismissed (status 1) before the notice is stored. The
                    // conversation entries for the group are then deleted by delImItemMessage.
                    IMDbHelper.updateGroupDelStatus(notice.getGroupId(), 1);

                    ImMessage imMessage = new ImMessage();
                    imMessage.setMsgType("del");
                    imMessage.setText(notice.getGroupName() + "群组已解散");
                    // The notice is stored as received from "-1" and addressed to the current
                    // member rather than to the group.
                    imMessage.setSenderId("-1");
                    imMessage.setDirection("receive");
                    imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
                    imMessage.setStatus("receive");
                    IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                    ImInitUtils.notifyReceiver(imMessage);
                    IMDbHelper.delImItemMessage(notice.getGroupId(), 1);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {//移除群组成员
                ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg) notice;//移除群组成员
                debug("群id=" + removeMemberMsg.getGroupId() + " ,getGroupName=" + removeMemberMsg.getGroupName() + " ,getMember" + removeMemberMsg.getMember() + " ,getSender=" + removeMemberMsg.getSender()
                        + ",已被踢出群组");
                try {
                    // The user profile is reloaded from preferences before member_id is compared,
                    // so the check uses the stored login. Unreadable stored JSON ends this branch
                    // in the JSONException catch.
                    GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(BaseApplication.getInstance())));
                    // If the removed member is the current user, the group is flagged as kicked, a
                    // personal "kick" notice is stored and the group's conversation is deleted;
                    // otherwise the member is only removed from the local group.
                    if (GlobalVar.UserInfo.member_id.equals(removeMemberMsg.getMember())) {
                        debug("群id=" + removeMemberMsg.getGroupId() + " ,getGroupName=" + removeMemberMsg.getGroupName() + " ,getMember" + removeMemberMsg.getMember() + " ,getSender=" + removeMemberMsg.getSender()
                                + ",-->您已被踢出群组");
                        IMDbHelper.updateGroupKickStatus(notice.getGroupId(), 1);
                        ImMessage imMessage = new ImMessage();
                        imMessage.setMsgType("kick");
                        imMessage.setText("您已被移除" + removeMemberMsg.getGroupName() + "群");
                        imMessage.setSenderId("-1");
                        imMessage.setDirection("receive");
                        imMessage.setStatus("receive");
                        imMessage.isMe = true;
                        imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
                        IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                        ImInitUtils.notifyReceiver(imMessage);
                        IMDbHelper.delImItemMessage(notice.getGroupId(), 1);
                    } else {
                        debug("群id=" + removeMemberMsg.getGroupId() + " ,getGroupName=" + removeMemberMsg.getGroupName() + " ,getMember" + removeMemberMsg.getMember() + " ,getSender=" + removeMemberMsg.getSender()
                                + ",已被踢出群组");
                        Group group = IMDbHelper.loadGroupByImId(removeMemberMsg.getGroupId());
                        if (group != null) {
                            IMDbHelper.delGroupMember(group.getGroup_id(), removeMemberMsg.getMember());
                        }

                        Member_id_info member = IMDbHelper.loadMemberById(removeMemberMsg.getMember());
                        if (member != null) {
                            ImMessage imMessage = new ImMessage();
                            imMessage.setMsgType("kick");
                            imMessage.setText(member.getMember_name() + "已被移除该群");
                            imMessage.setReceiveId(notice.getGroupId());
                            IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                            ImInitUtils.notifyReceiver(imMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {//加入
                ECJoinGroupMsg joinGroupMsg = (ECJoinGroupMsg) notice;//加入群组成功后，通知其他群组成员有人加入
                debug(joinGroupMsg.getMember() + "join加入了群组->" + joinGroupMsg.getGroupId());
                try {
                    Member_id_info member = IMDbHelper.loadMemberById(joinGroupMsg.getMember());
                    if (member != null) {
                        ImMessage imMessage = new ImMessage();
                        imMessage.setMsgType("join");
                        imMessage.setText(member.getMember_name() + "加入该群");
                        imMessage.setReceiveId(notice.getGroupId());
                        IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                        // When the member who joined is the current user, the group's dismissed
                        // flag is reset to 0 so it becomes active again.
                        if (GlobalVar.UserInfo.member_id.equals(String.valueOf(member.member_id))) {
                            IMDbHelper.updateGroupDelStatus(joinGroupMsg.getGroupId(), 0);
                        }
                        ImInitUtils.notifyReceiver(imMessage);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN) {
                ECReplyJoinGroupMsg replyJoinGroupMsg = (ECReplyJoinGroupMsg) notice;//申请加群，群主回复
                try {
                    // The member id is turned into a String for the comparison. Any failure while
                    // resetting the flag is swallowed.
                    if (GlobalVar.UserInfo.member_id.equals(String.valueOf("" + replyJoinGroupMsg.getMember()))) {
                        IMDbHelper.updateGroupDelStatus(replyJoinGroupMsg.getGroupId(), 0);
                    }
                } catch (Exception e) {

                }

                debug(replyJoinGroupMsg.getMember() + "审核了加群请求->" + replyJoinGroupMsg.getGroupId());
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
                ECInviterMsg inviterMsg = (ECInviterMsg) notice;//通知您被邀请加入某个群组
                String groupId = inviterMsg.getGroupId();
                debug(inviterMsg.getMember() + "invite加入了群组->" + groupId);
                try {
                    // Handled like a join notice, but the message is marked received, carries the
                    // group name as both names and is also passed to
                    // ImInitUtils.handleMessageItem.
                    Member_id_info member = IMDbHelper.loadMemberById(inviterMsg.getMember());
                    if (member != null) {
                        ImMessage imMessage = new ImMessage();
                        imMessage.setMsgType("invite");
                        imMessage.setDirection("receive");
                        imMessage.setText(member.getMember_name() + "加入该群");
                        imMessage.setReceiveId(notice.getGroupId());
                        imMessage.setSenderName(notice.getGroupName() + "");
                        imMessage.setReceiveName(notice.getGroupName() + "");
                        IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                        if (GlobalVar.UserInfo.member_id.equals(String.valueOf(member.member_id))) {
                            IMDbHelper.updateGroupDelStatus(groupId, 0);
                        }
                        ImInitUtils.notifyReceiver(imMessage);
                        ImInitUtils.handleMessageItem(imMessage);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.PROPOSE) {//申请加群消息
                // Join requests are only logged; nothing is stored.
                debug("");
                ECProposerMsg proposerMsg = (ECProposerMsg) notice;
                debug(proposerMsg.getSender() + "申请加入groupName=" + proposerMsg.getGroupName() + " ,groupId=" + proposerMsg.getGroupId());
            } else if (notice.getType() == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP) {
                debug("群主修改了群名称,或者群设置");
                // The rename runs in its own try block, so the "MODIFY_GROUP" notice below is
                // saved even when the rename fails or the group is not stored locally.
                try {
                    Group group = IMDbHelper.loadGroupByImId(notice.getGroupId());
                    if (group != null) {
                        IMDbHelper.updateGroupName(notice.getGroupName(), group.getIm_group_id());
                        IMDbHelper.updateImMessageItem(notice.getGroupName(), group.getIm_group_id());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ImMessage imMessage = new ImMessage();
                    imMessage.setMsgType("MODIFY_GROUP");
                    imMessage.setDirection("receive");
                    imMessage.setText("群信息已被修改");
                    imMessage.setReceiveId(notice.getGroupId());
                    imMessage.setSenderName(notice.getGroupName() + "");
                    imMessage.setReceiveName(notice.getGroupName() + "");
                    IMDbHelper.saveData(IMDbHelper.getDbUtils(), imMessage);
                    ImInitUtils.handleMessageItem(imMessage);
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onOfflineMessageCount(int count) {
        // The offline message count is only logged.
        debug("onOfflineMessageCount count=" + count);
    }

    @Override
    public int onGetOfflineMessage() {
        // Returns -1 to the SDK for this callback.
        return -1;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // Offline messages go straight to initGroup, with no three-second delay and no type
        // filter; an empty or null list does nothing.
        if (list == null || list.size() == 0)
            return;
        for (ECMessage message : list) {
            debug("onReceiveOfflineMessage ");
            if (message.getType() == Type.TXT) {
                ECTextMessageBody body = (ECTextMessageBody) message.getBody();
                debug("onReceiveOfflineMessage " + body.getMessage());
            }
            initGroup(message);
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        debug("onReceiveOfflineMessageCompletion");
    }

    @Override
    public void onServicePersonVersion(int version) {
        debug("onServicePersonVersion");
    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {
        debug("onReceiveDeskMessage");
    }

    @Override
    public void onSoftVersion(String s, int i) {

    }

    /**
     * ---------------------------------------其他功能---------------------------------------
     */
    private String mNickName;

    /**
     * Every log line goes through here, tagged with the class name.
     */
    static void debug(String msg) {
        if (DEBUG) {
            LogUtils.erroLog(TAG, "IMChattingHelper -->" + msg);
        }
    }

    /**
     * 设置消息已读
     *
     * @param context
     * @param messageId
     */
    public static void updateMessageStatus(final Context context, String messageId) {
        // Posts the login token and message_id to HttpAddress.SET_READ_DO. Both callbacks are
        // empty, so the outcome is not checked and nothing is updated locally; the context is used
        // only to fetch the token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("message_id", messageId);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SET_READ_DO;
        HttpHelpers.xutilsPostRequest(BaseApplication.getInstance(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 语音消息自动下载
     */
    class IMDownloadCallback extends RequestCallBack {
        /**
         * The received voice message whose body already points at the local download path.
         */
        ECMessage ecMessage;

        IMDownloadCallback(ECMessage msg) {
            ecMessage = msg;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Progress is only logged.
            debug("download onLoading total=" + total + " ,current=" + current + " ,isUploading=" + isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            debug("download onSuccess = " + responseInfo.result.toString());
            ECVoiceMessageBody voiceMessageBody = (ECVoiceMessageBody) ecMessage.getBody();
            // The duration is measured from the downloaded file and written to the body before the
            // conversion, so the stored ImMessage carries it.
            int duration = ImUtils.calculateVoiceTime(voiceMessageBody.getLocalUrl());
            voiceMessageBody.setDuration(duration);
            ImMessage imMessage = new ImMessage();
            try {
                // A received voice message is stored and announced only here, after a successful
                // download. On failure only a log line is written, although handleMessageItem has
                // already updated the conversation row.
                generateImMessage(ecMessage, imMessage);
                IMDbHelper.saveDataAndBindId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
            } catch (DbException e) {
                e.printStackTrace();
            }
            ImInitUtils.notifyReceiver(imMessage);

        }

        @Override
        public void onFailure(HttpException e, String s) {

            debug("download onFailure s=" + s);
        }
    }

    /**
     * Static, so it keeps no link to the helper. It holds the ImMessage that was created or passed
     * in before the send, and updates that same object when the result arrives.
     */
    private static class SendManagerListener implements ECChatManager.OnSendMessageListener {

        private ImMessage imMessage;

        public SendManagerListener(ImMessage imMessage) {
            this.imMessage = imMessage;
        }

        @Override
        public void onSendMessageComplete(ECError ecError, ECMessage msg) {
            // 处理发送消息错误响应
            if (msg != null) {
                // When the SDK returns a null message, nothing is updated and the stored status
                // stays as it was.
                debug("SendManagerListener onSendMessageComplete msgId=" + msg.getMsgId() + " ,msg.getMsgStatus()=" + msg.getMsgStatus() + " ,ecError.errorCode=" + ecError.toString());
                if (msg.getMsgStatus() == MessageStatus.FAILED) {
                    debug("SendManagerListener failed msgId= " + msg.getMsgId() + " = " + ecError.errorCode + " ," + ecError.errorMsg);
                    // Code 580008 shows a short toast about not being in the group. Code 171139
                    // broadcasts "restart". Other failure codes are only logged.
                    if (ecError.errorCode == 580008) {
                        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "您没有在该群内, 发送消息失败", Toast.LENGTH_SHORT).show();
                    } else if (ecError.errorCode == 171139) {
                        Intent intent = new Intent("YUN_RECEIVER");
                        intent.putExtra("extra", "restart");
                        BaseApplication.getInstance().sendBroadcast(intent);
                    }
                }
                // Runs for success and failure alike, so the stored status and the conversation
                // row reflect the final SDK status.
                try {
                    generateImMessage(msg, imMessage);
                    IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
                    handleMessageItem(msg, imMessage);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                ImInitUtils.notifyReceiver(imMessage);
            }
        }

        /**
         * Upload progress is only logged; nothing is stored or broadcast.
         */
        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            // 发送进度
            debug("SendManagerListener onProgress totalByte = " + totalByte + " ,progressByte = " + progressByte);
        }
    }
}
