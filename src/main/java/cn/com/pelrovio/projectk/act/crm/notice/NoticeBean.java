/*
 * Carries one reminder as plain strings with a getter and setter for each, so every value, the
 * type included, is compared as text. The client_ and contact_ pairs each hold an id beside a
 * name. Serializable, so a whole bean can be stored in an Intent or Bundle; every field is a
 * String, which is itself Serializable.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import java.io.Serializable;

/**
 * One CRM reminder as the remind list and detail requests return it (Gson and fastjson read it by
 * these names). remind_type is "1" to "6"; remind_type_str is its display name.
 */
public class NoticeBean implements Serializable {
    /**
     * Each field stays null until a reply or a setter fills it; nothing here gives defaults.
     */
    private String remind_id;
    /**
     * A string, so test it with equals, e.g. "3".equals(getRemind_type()), not with ==.
     */
    private String remind_type;
    private String remind_type_str;
    private String title;
    private String remind_time;
    private String remind_datetime;
    private String pre_str;
    private String client_id;
    private String client_short_name;
    private String contact_id;
    private String contact_member_name;

    /**
     * Accessor names keep the underscored field names; renaming a field or its accessors changes
     * the key a JSON reply is matched against.
     */
    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(String remind_type) {
        this.remind_type = remind_type;
    }

    public String getRemind_type_str() {
        return remind_type_str;
    }

    public void setRemind_type_str(String remind_type_str) {
        this.remind_type_str = remind_type_str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getRemind_datetime() {
        return remind_datetime;
    }

    public void setRemind_datetime(String remind_datetime) {
        this.remind_datetime = remind_datetime;
    }

    public String getPre_str() {
        return pre_str;
    }

    public void setPre_str(String pre_str) {
        this.pre_str = pre_str;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_short_name() {
        return client_short_name;
    }

    public void setClient_short_name(String client_short_name) {
        this.client_short_name = client_short_name;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getContact_member_name() {
        return contact_member_name;
    }

    public void setContact_member_name(String contact_member_name) {
        this.contact_member_name = contact_member_name;
    }
}
