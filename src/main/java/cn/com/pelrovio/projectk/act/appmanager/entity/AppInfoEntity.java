package cn.com.pelrovio.projectk.act.appmanager.entity;

import java.io.Serializable;

/**
 * One app of the app centre: its id, name, introduction and install state (status "0" not
 * installed, "1" in use, "2" stopped, with status_name the server's label for it).
 */
public class AppInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String app_id;
    private String app_name;
    private String app_intro;
    private String status;
    private String status_name;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_intro() {
        return app_intro;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }
}
