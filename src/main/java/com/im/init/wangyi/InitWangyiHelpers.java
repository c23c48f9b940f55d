/*
 * Starts and drives the NIM SDK session for the current user. init runs in a fixed order. It
 * initialises the SDK with the stored account and token, then sends an asynchronous login that
 * reports back through the caller's Handler. It then registers observers for online status,
 * incoming and system messages, send status and attachment progress, and login data sync. Incoming
 * messages become ImMessage and ImMessageItem records after a short delay, are broadcast or
 * notified, and are saved through IMDbHelper; P2P messages also get a read receipt. Kick statuses
 * set ImHelpers.mKickOff and open DialogActivity.
 */
package com.im.init.wangyi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.group.GroupUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.DialogActivity;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;

import com.im.init.ImHelpers;
import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.DbException;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class InitWangyiHelpers {

    public static InitWangyiHelpers mInstance;
    /**
     * Holds the pending request returned by login.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private static Context mContext;
    /**
     * Created on the first sendMessageStatu call and reused, so a later call with false passes the
     * same instance that was registered.
     */
    private static Observer<IMMessage> msgStatusObserver;
    private static Observer<AttachmentProgress> attachmentProgressObserver;

    /**
     * Logs every online status change and hands it to onParseIntent.
     */
    Observer<StatusCode> observerLoginStatus = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            LogUtils.erroLog("TAG____yunxin__statusCode", "login success," + code);
            onParseIntent(code);
        }
    };

    /**
     * Same lazy singleton pattern as ImHelpers; only the first context is kept.
     */
    public static InitWangyiHelpers getInstance(Context context) {
        synchronized (InitWangyiHelpers.class) {
            if (mInstance == null) {
                mContext = context;
                mInstance = new InitWangyiHelpers();
            }
        }
        return mInstance;
    }

    public void init(final Handler mHandler) {
        // SDK初始化
        NIMClient.init(mContext, getLoginInfo(), getOptions());
        // Login is asynchronous; the observers below are registered right after the request is
        // sent, not after it succeeds.
        login(mHandler);
        registerLogingStatus(true);
        registerObservers(true);
        sendMessageStatu(true);
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        if (inMainProcess()) {
        }
    }

    private LoginInfo getLoginInfo() {
        // Both values come from GlobalVar.UserInfo; if either is empty, null is returned and init
        // gets no login info.
        String account = GlobalVar.UserInfo.member_id;
        String token = GlobalVar.UserInfo.im_token;
        LogUtils.erroLog("account----", account);
        // Only whether the token is empty is logged, not its value.
        LogUtils.erroLog("token----", TextUtils.isEmpty(token) ? "empty" : "***");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private SDKOptions getOptions() {
        new SDKOptions();
        return null;
    }

    /**
     * Compares the process name from SystemUtil with the package name; Android names an app's
     * default process after its package.
     */
    public boolean inMainProcess() {
        String packageName = mContext.getPackageName();
        String processName = SystemUtil.getProcessName(mContext);
        return packageName.equals(processName);
    }

    private void login(final Handler mHandler) {
        String account = GlobalVar.UserInfo.member_id;
        String token = GlobalVar.UserInfo.im_token;
        // Builds login info from the stored values even when getLoginInfo found one of them empty.
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtils.erroLog("TAG____yunxin__login", "login success");
                // Handler codes: 100 after success, 101 after failure or exception. Nothing is
                // sent when isLoginFlag is false or no handler was given.
                if (GlobalVar.UserInfo.isLoginFlag&&mHandler!=null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int code) {
                // Failure also clears Login_util.isRongLian.
                Login_util.isRongLian = false;
                LogUtils.erroLog("code----", code + ",");
                if (GlobalVar.UserInfo.isLoginFlag&&mHandler!=null) {
                    mHandler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Login_util.isRongLian = false;
                if (GlobalVar.UserInfo.isLoginFlag&&mHandler!=null) {
                    mHandler.sendEmptyMessage(101);
                }
                exception.printStackTrace();
            }
        });
    }

    private void onParseIntent(StatusCode code) {
        boolean kick = code.wontAutoLogin();
        // A kick by the server or by another client of the same account sets ImHelpers.mKickOff
        // and opens DialogActivity; NEW_TASK is needed because mContext need not be an activity.
        if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
            ImHelpers.mKickOff = true;
            try {
                Intent intent1 = new Intent(mContext, DialogActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (kick) {
            int client = NIMClient.getService(AuthService.class).getKickedClientType();
            switch (client) {
                default:
                    break;
            }
        }
    }


    private void registerLogingStatus(boolean register) {
        AuthServiceObserver service = NIMClient.getService(AuthServiceObserver.class);
        // true adds observerLoginStatus and false removes the same instance.
        service.observeOnlineStatus(observerLoginStatus, register);

    }

    /**
     * Static so it can run without the instance; passing false removes the observers that an
     * earlier true call added.
     */
    public static void sendMessageStatu(boolean register) {
        /**
         * 消息发送状态监听
         */
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver != null ? msgStatusObserver : (msgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {

                ImMessage item = new ImMessage();
                MsgAttachment msgAttachmen = message.getAttachment();
                // Each branch casts the attachment to the class matching the message type: image,
                // audio or file.
                if (message.getMsgType() == MsgTypeEnum.image) {
                    String thumbnailUrl = ((ImageAttachment) msgAttachmen).getPath();
                    LogUtils.erroLog("------- IMG thumbnailUrl=", thumbnailUrl + "");

                } else if (message.getMsgType() == MsgTypeEnum.audio) {
                    String remoteUrl = ((AudioAttachment) msgAttachmen).getUrl();
                    String localUrl = ((AudioAttachment) msgAttachmen).getPath();
                    // Audio: once the attachment has transferred and the message has succeeded,
                    // the local path is stored against the message uuid and YUN_RECEIVER is
                    // broadcast. Image and file messages are only logged.
                    if (message.getAttachStatus() == AttachStatusEnum.transferred &&message.getStatus() == MsgStatusEnum.success) {
                        item.setMsgId(message.getUuid());
                        item.setLocalPath(localUrl + "");
                        try {
                            IMDbHelper.updateImMessageFilePath(message.getUuid(), localUrl + "");

                        } catch (DbException e) {
                            // A database failure is printed, and the broadcast below is still
                            // sent.
                            e.printStackTrace();
                        }
                        Intent intent = new Intent("YUN_RECEIVER");
                        intent.putExtra("extra", "");
                        BaseApplication.getInstance().sendBroadcast(intent);
                    }
                    LogUtils.erroLog("-------- VOICE remoteUrl=", remoteUrl + " ,localUrl=" + localUrl);

                } else if (message.getMsgType() == MsgTypeEnum.file) {
                    String remoteUrl = ((FileAttachment) msgAttachmen).getUrl();
                    String localUrl = ((FileAttachment) msgAttachmen).getPath();
                    String fileName = ((FileAttachment) msgAttachmen).getFileName();
                    String fileExt = ((FileAttachment) msgAttachmen).getDisplayName();
                    ((FileAttachment) msgAttachmen).getSize();

                    LogUtils.erroLog("--------- FILE remoteUrll=", remoteUrl + " ,localUrl=" + localUrl
                            + " ,fileName=" + fileName + " ,fileExt=" + fileExt);
                }
            }
        }), register);


        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentProgressObserver != null ? attachmentProgressObserver : (attachmentProgressObserver = new Observer<AttachmentProgress>() {
            @Override
            public void onEvent(AttachmentProgress attachmentProgress) {

                // Progress is logged as transferred/total, for example 512/2048.
                LogUtils.erroLog("load_updata", attachmentProgress.getUuid() + "," + attachmentProgress.toString() + "," + attachmentProgress.getTransferred() + "/" + attachmentProgress.getTotal());

            }

        }), register);


    }

    /**
     * Null or empty batches are skipped before reaching onIncomingMessage.
     */
    static Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            onIncomingMessage(messages);
        }
    };
    /**
     * 系统通知观察者
     */
    static Observer<SystemMessage> incomingSystemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {

        }
    };


    /**
     * Adds or removes both receive observers together, using the same static instances.
     */
    public static void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        SystemMessageObserver systemMessageObserver = NIMClient.getService(SystemMessageObserver.class);
        systemMessageObserver.observeReceiveSystemMsg(incomingSystemMessageObserver, register);
    }

    /**
     * Each message gets a fresh ImMessage marked success before it is processed.
     */
    public static void onIncomingMessage(List<IMMessage> messages) {
        for (final IMMessage message : messages) {
            final ImMessage imMessage = new ImMessage();
            imMessage.setStatus("success");
            if (message.getSessionType() == SessionTypeEnum.Team) {
                try {
                    // Team messages are processed only when their group is known. The group is
                    // looked up locally by the converted id, or else fetched from the server and
                    // processed if the callback returns one; a null result drops the message.
                    Group group = IMDbHelper.loadGroupByImId(ImInitUtils.repeatImgroupid(message.getSessionId()));
                    if (null == group) {
                        GroupUtils.getInstance(BaseApplication.getInstance()).searchGroupFromServer(null, message.getSessionId() + "", new GroupUtils.GroupRequestCallback() {
                            @Override
                            public void onGetGroup(final Group group) {
                                if (group != null) {
                                    initMessageItemMessage(message, imMessage);
                                }
                            }
                        });
                    } else {
                        initMessageItemMessage(message, imMessage);
                    }
                } catch (Exception e) {
                    // A failure during the lookup is printed, and that message is dropped.
                    e.printStackTrace();
                }
            } else {
                initMessageItemMessage(message, imMessage);
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    // The receipt runs after 100 ms, while initMessageItemMessage waits 300 ms, so
                    // the receipt is sent before the message is stored. new Handler() needs a
                    // Looper on this thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 延时发送已读回执
                            sendMessageReceipt(message.getFromAccount(), message);
                        }
                    }, 100);
                }
            }
        }

    }


    /**
     * After 300 ms on the calling thread's Looper, this fills imMessage from item, builds the list
     * item, then broadcasts or notifies and saves both.
     */
    public static void initMessageItemMessage(final IMMessage item, final ImMessage imMessage) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ImInitUtils.generateImMessage(item, imMessage);
                    ImMessageItem messageItem = ImInitUtils.handleMessageItem(item, imMessage);
                  // Group modifications stop here: nothing is broadcast and nothing is saved.
                  if (imMessage.getMsgType() != null && imMessage.getMsgType().equals("MODIFY_GROUP")){

                      return;

                  }

                        if (item.getMsgType() == MsgTypeEnum.notification) {
                            // A kick notification addressed to the current member is broadcast but
                            // not saved; any other notification is broadcast and then saved.
                            if (imMessage.getReceiveId().equals(GlobalVar.UserInfo.member_id) && imMessage.getMsgType().equals("kick")) {
                                ImInitUtils.broadcostReceiver(imMessage);
                                return;
                            }
                            ImInitUtils.broadcostReceiver(imMessage);

                        } else {
                            // Ordinary messages go to notifyReceiver instead of the broadcast
                            // path.
                            ImInitUtils.notifyReceiver(imMessage);
                        }
                        // Saves the message first, then the list item; a DbException in either is
                        // printed, and the first save stays in place.
                        IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
                        IMDbHelper.saveImMessageItem(messageItem);
                    } catch(
                    DbException e)

                {
                    e.printStackTrace();
                }
            }
        }, 300);

    }

    /**
     * 发送已读回执
     */
    public static void sendMessageReceipt(String accont, IMMessage message) {
        // Sends a read receipt for this message to the given account.
        NIMClient.getService(MsgService.class).sendMessageReceipt(accont, message);
    }

    /**
     * Logs out of NIM only; unlike ImHelpers.loginOut, it sends no broadcast and leaves mKickOff
     * unchanged.
     */
    public void loginOut(){
        NIMClient.getService(AuthService.class).logout();
    }


    /**
     * 原图是否已下载，查看本地是否存在
     *
     * @return 存在true，否则false
     */
    public boolean isOriginImageHasDownloaded(IMMessage message, String path) {

        // Checks the attachment status and that the path string is non-empty; the file itself is
        // not looked up on disk.
        return message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(path);
    }


}
