package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import java.io.Serializable;

/**
 * The file of a recording (record_info): where it lies on this device (file_path) or on the server
 * (file_url), its size text and its duration text.
 */
public class Video1 implements Serializable {
    private String file_path;
    private String file_url;
    private String file_size;
    private String record_duration;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getRecord_duration() {
        return record_duration;
    }

    public void setRecord_duration(String record_duration) {
        this.record_duration = record_duration;
    }
}
