/*
 * Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK). The stand-in client
 * reads the coordinate type and the address flag; the other settings are accepted.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /** "bd09ll" gives Baidu coordinates; otherwise the fix stays in GCJ-02. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setOpenGps(boolean open) {
    }
}
