/*
 * Serializable holder of company call settings: two integer flags and a time window given as start
 * and end strings plus a list of day strings, each reached through a plain getter and setter that
 * does no checking or conversion.
 */
package cn.com.pelrovio.projectk.act.callstation;

import java.io.Serializable;
import java.util.List;

/**
 * 公司配置信息
 *
 */
public class CallConfig implements Serializable{
    private int is_manager;
    private int is_outworker;
    private String get_start_time;
    private String get_end_time;
    private List<String> get_days;

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_outworker() {
        return is_outworker;
    }

    public void setIs_outworker(int is_outworker) {
        this.is_outworker = is_outworker;
    }

    public String getGet_start_time() {
        return get_start_time;
    }

    public void setGet_start_time(String get_start_time) {
        this.get_start_time = get_start_time;
    }

    public String getGet_end_time() {
        return get_end_time;
    }

    public void setGet_end_time(String get_end_time) {
        this.get_end_time = get_end_time;
    }

    public List<String> getGet_days() {
        return get_days;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getGet_days.
     */
    public void setGet_days(List<String> get_days) {
        this.get_days = get_days;
    }
}
