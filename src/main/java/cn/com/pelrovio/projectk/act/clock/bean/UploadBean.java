/*
 * Tracks one file upload: its local path, status, progress, server reply, and the resulting id and
 * URL.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import org.json.JSONObject;

public class UploadBean {

    public String path;
    public UploadStatus uploadStatus;
    public double progress;
    public JSONObject return_info;
    public String file_id;
    public boolean showDel;
    public String file_url;

    public UploadBean() {

    }

    /**
     * Every field except path stays at its default: null, 0.0 or false.
     */
    public UploadBean(String path) {
        this.path = path;
    }
}
