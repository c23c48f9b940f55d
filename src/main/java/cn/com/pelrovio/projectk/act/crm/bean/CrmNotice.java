/*
 * Holds one CRM reminder notice as plain data: target ids, a reminder type, titles, several time
 * strings, send and read flags, a redirect code and a nested Data object. There is no logic, and
 * each field is reached only through its getter and setter. Serializable lets a notice be put into
 * Intent extras and bundles.
 */
package cn.com.pelrovio.projectk.act.crm.bean;

import java.io.Serializable;

public class CrmNotice implements Serializable {
    /**
     * remind_type, data_id and redirect are ints that read 0 until set; every other field here is
     * an object that stays null until set.
     */
    private int remind_type;
    private int data_id;
    private String pre_str;
    private String sub_type;
    private String title;
    private String member_id;
    private String client_id;
    private String from_member_id;
    private String contact_id;
    private String remind_datetime_s;

    public int getRedirect() {
        return redirect;
    }

    public void setRedirect(int redirect) {
        this.redirect = redirect;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    /**
     * is_send is kept as a String, as is is_read below, so any check on them compares text rather
     * than a boolean.
     */
    private String is_send;
    private String remind_time;
    private String remind_datetime;

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String create_time;
    private String company_id;
    /**
     * Nested object with its own client_id and title, separate from the top-level fields of the
     * same names; nothing here copies values between them.
     */
    private Data data;
    private int redirect;
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public String getFrom_member_id() {
        return from_member_id;
    }

    public void setFrom_member_id(String from_member_id) {
        this.from_member_id = from_member_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    private String is_read;
    private String remind_id;

    public String getRemind_datetime() {
        return remind_datetime;
    }

    public void setRemind_datetime(String remind_datetime) {
        this.remind_datetime = remind_datetime;
    }

    public String getRemind_datetime_s() {
        return remind_datetime_s;
    }

    public void setRemind_datetime_s(String remind_datetime_s) {
        this.remind_datetime_s = remind_datetime_s;
    }

    public String getPre_str() {
        return pre_str;
    }

    public void setPre_str(String pre_str) {
        this.pre_str = pre_str;
    }

    /**
     * A non-static inner class, so each Data keeps a hidden reference to an enclosing CrmNotice;
     * Java serialization of a Data writes that notice too.
     */
    class Data implements Serializable {
        private String client_id;
        private String title;
        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
