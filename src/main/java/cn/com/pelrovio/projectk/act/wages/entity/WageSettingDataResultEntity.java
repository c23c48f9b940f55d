package cn.com.pelrovio.projectk.act.wages.entity;

import java.io.Serializable;

/**
 * How read pay slips are destroyed: status "0" by hand, "1" once read, "2" after timeout days.
 */
public class WageSettingDataResultEntity implements Serializable {

    private String status;
    private String timeout;

    public String getStatus() {
        return status;
    }

    public String getTimeout() {
        return timeout;
    }
}
