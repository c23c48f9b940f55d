/*
 * Holds one step of a workflow detail for display: its name and last update time, the handling
 * member, the way, an inform flag, an int auditor flag, maps of members, content, status, edit,
 * read and read-status values, and a table of detail rows. It repeats most fields of
 * WorkFlowDetailRouteEntity and adds stepName, lastUpdateTime, do_member_id, huiqian and the row
 * table. Unlike that class, it does not implement Serializable.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkFlowDetailStepEntity
{
    /**
     * Each String-keyed map is independent of the others, and the getters return the stored maps,
     * so callers fill or read them in place.
     */
    private HashMap<String, String> active;
    private HashMap<String, String> edit_time;
    private String is_inform;

    public int getIs_set_auditor() {
        return is_set_auditor;
    }

    public void setIs_set_auditor(int is_set_auditor) {
        this.is_set_auditor = is_set_auditor;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int is_set_auditor;
    private HashMap<String, String> read_time;
    private String way;
    public HashMap<String, String> getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(HashMap<String, String> edit_time) {
        this.edit_time = edit_time;
    }

    public HashMap<String, String> getRead_time() {
        return read_time;
    }

    public void setRead_time(HashMap<String, String> read_time) {
        this.read_time = read_time;
    }

    public HashMap<String, String> getRead_active() {
        return read_active;
    }

    public void setRead_active(HashMap<String, String> read_active) {
        this.read_active = read_active;
    }

    public String getIs_inform() {
        return is_inform;
    }

    public void setIs_inform(String is_inform) {
        this.is_inform = is_inform;
    }



    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }



    public String getDo_member_id() {
        return do_member_id;
    }

    public void setDo_member_id(String do_member_id) {
        this.do_member_id = do_member_id;
    }

    private HashMap<String, String> read_active;
    private String do_member_id;
    private HashMap<String, String> content;

    public HashMap<String, String> getContent() {
        return content;
    }

    public void setContent(HashMap<String, String> content) {
        this.content = content;
    }

    public ArrayList<ArrayList<String>> getWork_flow_detail_list() {
        return work_flow_detail_list;
    }

    public void setWork_flow_detail_list(ArrayList<ArrayList<String>> work_flow_detail_list) {
        this.work_flow_detail_list = work_flow_detail_list;
    }

    public HashMap<String, String> getActive() {
        return active;
    }

    public void setActive(HashMap<String, String> active) {
        this.active = active;
    }

    /**
     * A table of rows, each an inner list of Strings; nothing fixes a column count, so rows may
     * differ in length.
     */
    private ArrayList<ArrayList<String>> work_flow_detail_list;

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    private String stepName;
    /**
     * stepName and lastUpdateTime are free text; neither setter checks content, so empty or null
     * values are kept as given.
     */
    private String lastUpdateTime;

    public HashMap<String, String> getMembers() {
        return members;
    }

    public void setMembers(HashMap<String, String> members) {
        this.members = members;
    }

    public String getHuiqian() {
        return huiqian;
    }

    public void setHuiqian(String huiqian) {
        this.huiqian = huiqian;
    }

    private HashMap<String, String> members;
    /**
     * Held as plain text with no check on its value.
     */
    private String huiqian;

    public void setLastUpdateTime() {
    }
}
