// Stand-in for NetEase IM (NIM) SDK's FileAttachment: a file kept at its local path, with the URL
// that the service gives it once it is sent (NIMClient).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private final long size;
    private final String displayName;
    private String url;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return new File(path).getName();
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject().put("name", displayName).put("size", size).put("url", url);
            if (!send) {
                json.put("path", path);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
