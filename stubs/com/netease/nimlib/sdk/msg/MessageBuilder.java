// Stand-in for NetEase IM (NIM) SDK's MessageBuilder: makes outgoing messages; attachments keep
// the local file they were made from.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.MessageImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Builds each outgoing message as a MessageImpl from its session, a message kind, optional text
 * content and an optional attachment that holds the local file; a text message has no attachment,
 * and a tip message has neither content nor attachment.
 */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
            double longitude, String address) {
        // Unlike the SDK, whose location message carries a LocationAttachment, this stub attaches
        // plain JSON values and also puts the address in the content.
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.location, address,
                new Values("lat", latitude, "lng", longitude, "title", address));
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
            String displayName) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.image, null, new ImageAttachment(file, displayName));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.audio, null, new AudioAttachment(file, duration));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file,
            long duration, int width, int height, String displayName) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.video, null, new Video(file, displayName,
                duration, width, height));
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.tip, null, null);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file,
            String displayName) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.file, null, new FileAttachment(file, displayName));
    }

    /** A video file with its length (ms) and frame size. */
    private static class Video extends FileAttachment {
        final long duration;
        final int width;
        final int height;

        Video(File file, String displayName, long duration, int width, int height) {
            super(file, displayName);
            this.duration = duration;
            this.width = width;
            this.height = height;
        }
    }

    /** An attachment that is just named values (a location). */
    private static class Values implements MsgAttachment {
        private final JSONObject json = new JSONObject();

        Values(Object... pairs) {
            try {
                for (int i = 0; i < pairs.length; i += 2) {
                    json.put((String) pairs[i], pairs[i + 1]);
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toJson(boolean send) {
            return json.toString();
        }
    }
}
