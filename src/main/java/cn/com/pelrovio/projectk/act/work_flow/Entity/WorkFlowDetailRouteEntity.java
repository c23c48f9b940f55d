/*
 * Describes one formatted step of a workflow route: its way and process name, maps of members,
 * content, status, edit times, read times and read status, an inform flag and an int auditor flag.
 * WorkFlowDetailDataEntity and WorkFlowDetailDataEntity2 keep these in their format_route lists,
 * and the getters return the stored maps themselves.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable, like WorkFlowDetailActionRouteInfo; every field is a String, an int or a HashMap
 * of Strings, and all of these serialize by default.
 */
public class WorkFlowDetailRouteEntity implements Serializable
{
    /**
     * The String-keyed maps are independent, so a key present in active need not appear in
     * edit_time, read_time or read_active.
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
    class content
    {

    }
    private HashMap<String, String> read_time;

    public HashMap<String, String> getRead_time() {
        return read_time;
    }



    public HashMap<String, String> getActive() {
        return active;
    }

    public void setActive(HashMap<String, String> active) {
        this.active = active;
    }

    public String getIs_inform() {
        return is_inform;
    }

    public void setIs_inform(String is_inform) {
        this.is_inform = is_inform;
    }



    public HashMap<String, String> getRead_active() {
        return read_active;
    }

    public void setRead_active(HashMap<String, String> read_active) {
        this.read_active = read_active;
    }

    public HashMap<String, String> getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(HashMap<String, String> edit_time) {
        this.edit_time = edit_time;
    }

    private HashMap<String, String> read_active;



    private String way;
    private String process_name;

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public HashMap<String, String> getMembers() {
        return members;
    }

    public void setMembers(HashMap<String, String> members) {
        this.members = members;
    }

    public HashMap<String, String> getContent() {
        return content;
    }

    public void setContent(HashMap<String, String> content) {
        this.content = content;
    }

    private HashMap<String, String> members;
    private HashMap<String, String> content;


}
