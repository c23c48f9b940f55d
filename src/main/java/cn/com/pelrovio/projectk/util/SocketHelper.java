/*
 * Keeps one shared Socket.IO connection to the message server, sends a signed login once it is
 * connected, and turns incoming events into stored chat messages and conversation rows.
 * getInstance must run before init, because it creates the shared socketIO and sets scocketUrl
 * from the user info. init then either sends the login at once or connects and sends it from
 * onConnect. Event payloads are parsed into ImMessage objects and passed to generateImMessage,
 * which saves new messages and updates the conversation through handleMessageItem; the collected
 * message ids then go back to the server in a "received" emit.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.com.socket.IOAcknowledge;
import com.com.socket.IOCallback;
import com.com.socket.SocketIO;
import com.com.socket.SocketIOException;
import com.com.socket.com.socket.utils.ImMessage_7;
import com.google.gson.Gson;
import com.im.init.ImInitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketHelper {
    /**
     * Singleton field. It is public, but only getInstance creates it.
     */
    public static SocketHelper socketHelper;
    /**
     * Connection shared by init, initLogin and disconnectSocket. It stays null until getInstance
     * runs, so getInstance must be called before any of them.
     */
    static SocketIO socketIO;
    /**
     * Starting address, replaced on every getInstance call by the server and port from
     * GlobalVar.UserInfo.
     */
    static String scocketUrl = "http://test.example:3000";

    public static SocketHelper getInstance() {
        if (socketHelper == null || socketIO == null) {
            socketIO = new SocketIO();
            socketHelper = new SocketHelper();
        }
        scocketUrl = GlobalVar.UserInfo.app_msg_server + ":" + GlobalVar.UserInfo.app_msg_server_port;
        return socketHelper;
    }

    /**
     * If the socket is already connected, only the login is sent again; otherwise connect is
     * called with the callbacks below. Any exception thrown here, including a null socket when
     * getInstance has not run, is caught and printed.
     */
    public static void init(Context context, final Handler mHandler) {
        try {
            if (socketIO.isConnected()) {
                initLogin();
            } else {
                socketIO.connect(scocketUrl, new IOCallback() {
                    @Override
                    public void onDisconnect() {
                        LogUtils.erroLog("onDisconnect-----------", "");
                    }

                    @Override
                    public void onConnect() {
                        LogUtils.erroLog("onConnect-----------", "");
                        // The login can only be sent once the connection exists, so it is sent
                        // from this callback rather than straight after connect returns.
                        initLogin();
                    }

                    @Override
                    public void onMessage(String data, IOAcknowledge ack) {
                        LogUtils.erroLog("onMessage-----------String", "" + data);
                    }

                    @Override
                    public void onMessage(JSONObject json, IOAcknowledge ack) {

                        LogUtils.erroLog("onMessage-----------JSONObject", "" + json.toString());
                    }

                    // Treats every named event the same way, whatever its name. The args are
                    // serialized with Gson, and the first element is read as a JSON array of
                    // message objects.
                    @Override
                    public void on(String event, IOAcknowledge ack, Object... args) {
                        LogUtils.erroLog("on", "" + event + "," + new Gson().toJson(args));
                        // Collects the message ids (key "6") so they can be acknowledged after
                        // parsing.
                        List<String> onList = new ArrayList<>();
                        try {
                            String requestObject = new Gson().toJson(args);
                            // Skips empty serializations; for example "[]" has length 2 and is
                            // ignored.
                            if (requestObject != null && requestObject.length() > 3) {
                                JSONArray jsonArrayes = new JSONArray(requestObject);
                                // The first arg holds the array as a string, so it is parsed a
                                // second time. Any exception here or in the loop stops parsing,
                                // but ids gathered before it are still acknowledged below.
                                JSONArray jsonArray = new JSONArray(jsonArrayes.getString(0));
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    onList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String jsons = jsonArray.getString(i);
                                        JSONObject dataStr = new JSONObject(jsons);
                                        // Each message object uses numeric string keys: "1" type
                                        // code, "2" text, "3" sender, "4" receiver, "5" time, "6"
                                        // message id, "7" extra JSON. Key "0" and unknown keys are
                                        // ignored.
                                        Iterator it = dataStr.keys();
                                        ImMessage imMessage = new ImMessage();
                                        while (it.hasNext()) {
                                            String key = it.next().toString();
                                            String datas = dataStr.getString(key);
                                            switch (key) {
                                                case "1":
                                                    imMessage.setMsgType(datas);
                                                    break;
                                                case "2":
                                                    imMessage.setText(datas);

                                                    break;
                                                case "3":
                                                    imMessage.setSenderId(datas);

                                                    break;
                                                case "4":
                                                    imMessage.setReceiveId(datas);


                                                    break;
                                                case "5":
                                                    // Long.valueOf throws on non-numeric text, which
                                                    // ends parsing for the rest of this batch.
                                                    imMessage.setDateTime(Long.valueOf(datas));

                                                    break;

                                                case "6":
                                                    onList.add(datas);
                                                    break;
                                                case "7":
                                                    imMessage.setJsonData(datas);
                                                    break;
                                                case "0":
                                                    break;
                                            }
                                        }
                                        // Each message is handled before the next one is parsed.
                                        // generateImMessage catches its own exceptions, so a
                                        // failure there does not stop the loop.
                                        generateImMessage(imMessage);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 告诉服务器收到的信息messageID
                        try {
                            // Sent only when at least one id was seen. Each id is used as both key
                            // and value, so duplicates collapse: ids "a", "a", "b" give
                            // {"a":"a","b":"b"}.
                            if (onList != null && onList.size() > 0) {
                                JSONObject jsonObject = new JSONObject();
                                for (String msgId : onList) {
                                    jsonObject.put(msgId, msgId);
                                }
                                LogUtils.erroLog("jsonObject-------", "" + jsonObject.toString());
                                socketIO.emit("received", new IOAcknowledge() {
                                    @Override
                                    public void ack(Object... args) {
                                        LogUtils.erroLog("received-------", "" + new Gson().toJson(args));
                                    }
                                }, jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(SocketIOException socketIOException) {
                        LogUtils.erroLog("onError-----------", "");
                        socketIOException.printStackTrace();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the payload from assemblyJSonObejct as a "login" event and only logs the ack. It has
     * no catch, so socketIO must already exist.
     */
    public static void initLogin() {
        socketIO.emit("login", new IOAcknowledge() {
            @Override
            public void ack(Object... args) {
                LogUtils.erroLog("data-------", "" + new Gson().toJson(args));
            }
        }, assemblyJSonObejct());
    }

    /**
     * Only messages that carry extra JSON (key "7") go further; the others are dropped without
     * effect. Receiver id and name are cleared, and read status, app id and message id are taken
     * from the parsed extra data.
     */
    public static void generateImMessage(ImMessage imMessage) {
        try {
            if (imMessage != null) {
                imMessage.setReceiveId("");
                imMessage.setReceiveName("");
                String jsonData = imMessage.getJsonData();
                if (jsonData != null) {
                    Gson gson = new Gson();
                    ImMessage_7 imMessage_7 = gson.fromJson(jsonData, ImMessage_7.class);
                    LogUtils.erroLog("-=------=-=-=-=", "" + imMessage_7.app_id);
                    if (imMessage_7 != null) {
                        imMessage.setIsRead(imMessage_7.status);
                        imMessage.setDirection("receive");
                        imMessage.setAppId(imMessage_7.app_id);
                        imMessage.setOther2(imMessage_7.message_id);
                        imMessage.setMsgId(imMessage_7.message_id);
                        // The raw type code is saved before msgType is forced to "txt". A stored
                        // duplicate is therefore updated as text, while a new message gets its
                        // type from the code below.
                        String msgType = imMessage.getMsgType();
                        imMessage.setMsgType("txt");
                        // A message id already in the database means a repeat delivery. Only its
                        // fields are refreshed and saved; there is no conversation update and no
                        // notification.
                        ImMessage imMessages = IMDbHelper.loadImMessageByMessageId(imMessage_7.message_id);
                        if (imMessages != null) {
                            imMessage.setIsRead(imMessage_7.status);
                            IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
                        } else {
                            // Codes "1" to "6" map to type names. Any other code, or a missing one
                            // (String.valueOf gives "null"), leaves "txt".
                            switch (String.valueOf(msgType)) {
                                case "1":
                                    imMessage.setMsgType("txt");
                                    break;
                                case "2":
                                    imMessage.setMsgType("voice");
                                    break;
                                case "3":
                                    imMessage.setMsgType("video");
                                    break;
                                case "4":
                                    imMessage.setMsgType("img");
                                    break;
                                case "5":
                                    imMessage.setMsgType("location");
                                    break;
                                case "6":
                                    imMessage.setMsgType("file");
                                    break;
                            }
                            imMessage.setStatus("receive");
                            // The conversation row is updated before the message itself is saved.
                            ImMessageItem imMessageItem = handleMessageItem(imMessage);
                            IMDbHelper.saveDataAndBindId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);
                            String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
                            // Applies when the user is not viewing this conversation and the row's
                            // other1 is exactly "@": other1 becomes "@|" plus the message's id, so
                            // id 42 gives "@|42".
                            if (currentToId == null || !imMessageItem.getToId().equals(currentToId)) {
                                if (imMessage.getDirection().equals("receive")) {
                                    if ("@".equals(imMessageItem.getOther1())) {
                                        imMessageItem.setOther1("@|" + imMessage.getId());
                                        IMDbHelper.saveImMessageItem(imMessageItem);
                                    }
                                }
                            }
                            // Listeners are notified only for messages not seen before.
                            ImInitUtils.notifyReceiver(imMessage);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds or updates the conversation row for a received message. Sender "0" keys the row by
     * appId. Sender "-1" looks up by appId, but a new row gets toId "-99999". Any other sender
     * keys the row by the sender id.
     */
    public static ImMessageItem handleMessageItem(ImMessage imMessage) {
        ImMessageItem messageItem = null;
        try {
            // In the sender "0" case, toId is reset to the appId even on an existing row. In the
            // "-1" case, an existing row keeps its stored toId.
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
            } else {
                messageItem = IMDbHelper.loadImMessageItemById(imMessage.getSenderId());
                if (messageItem == null) {
                    messageItem = new ImMessageItem();
                    messageItem.setToId(imMessage.getSenderId());
                }
            }
            // The preview text changes only for "txt" messages; other types keep the previous last
            // message.
            if (imMessage.getMsgType().equals("txt")) {
                if (imMessage.getDirection().equals("receive") && "0".equals(imMessage.getSenderId())) {
                    String text = imMessage.getText();
                    if (text != null) {

                        // lastIndexOf gives -1 when the bracket is absent, so the substring starts
                        // at 0. "【Notice】Hello" gives "Hello", and text without the bracket is
                        // kept whole.
                        try {
                                // keep only the text after the last "】"
                                String lastMessage = imMessage.getText().substring(text.lastIndexOf("】") + 1, text.length());
                                messageItem.setLastMessage(lastMessage);
                                if (imMessage.appId == -5 && imMessage.jsonData != null && !"".equals(imMessage.jsonData)) {
                                    try {
                                        JSONObject msgJsonObject = new JSONObject(imMessage.jsonData).getJSONObject("message");
                                        int todoCount = msgJsonObject.getInt("todo_count");
                                        int auditingCount = msgJsonObject.getInt("auditing_count");
                                        int unreadNum = todoCount + auditingCount;
                                        messageItem.setUnreadNum(unreadNum);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (imMessage.getDirection().equals("receive") && "-1".equals(imMessage.getSenderId())) {
                    String text = imMessage.getText();
                    if (text != null) {
                        messageItem.setLastMessage(text);
                    }
                } else {
                    messageItem.setLastMessage(imMessage.getText());
                }
            }
            // Marks the row as not deleted and stamps it with the current time in seconds, not
            // with the message's own time.
            messageItem.setIsDel(0);
            messageItem.setSenderId(imMessage.getSenderId());
            messageItem.setDateTime(System.currentTimeMillis() / 1000);

            String currentToId = AppConfig.getCurrentChattingMemberId(BaseApplication.getInstance().getApplicationContext());
            // The unread count goes up by one only when all three hold: this row is not the open
            // chat, the app id is not -5, and isRead is 0.
            if (currentToId == null || !messageItem.getToId().equals(currentToId)) {
                if (imMessage.getDirection().equals("receive") && imMessage.appId != -5) {
                    if (imMessage.getIsRead() == 0) {
                        messageItem.setUnreadNum(messageItem.getUnreadNum() + 1);
                    }
                }
            }
            IMDbHelper.saveImMessageItem(messageItem);

            // Broadcasts "YUN_RECEIVER" with extra "0" after each row save, so registered
            // receivers learn of the change.
            Intent intent = new Intent("YUN_RECEIVER");
            intent.putExtra("extra", "0");
            BaseApplication.getInstance().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the returned row may be null or only partly updated.
        return messageItem;
    }

    /**
     * Builds the login payload: member id, app key, a local-time timestamp in yyyyMMddHHmmss form,
     * and sig, the MD5 of appId, memberId, timestamp and appToken joined in that order. Changing
     * that order changes the sig. source is fixed at "3" and deviceToken is sent empty.
     */
    private static JSONObject assemblyJSonObejct() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        JSONObject jsonObject = new JSONObject();
        String memberId = "" + GlobalVar.UserInfo.member_id;
        String appId = HttpAddress.APPKEY;
        String timestamp = "" + df.format(new Date());
        String appToken = HttpAddress.APPTOKEN;
        try {
            String sig = Basic_Util.getInstance().MD5_Encryption(appId + memberId + timestamp + appToken);
            jsonObject.put("memberId", memberId);
            jsonObject.put("source", "3");
            jsonObject.put("deviceToken", "");
            jsonObject.put("appId", appId);
            jsonObject.put("sig", sig);
            jsonObject.put("timestamp", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Every exception is swallowed, including the one from a null socket.
     */
    public static void disconnectSocket() {
        try {
            socketIO.disconnect();
        } catch (Exception e) {

        }
    }

}
