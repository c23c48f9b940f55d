/*
 * A plain holder with public fields and bean-style accessors. company_id, create_time and is_read
 * have setters only, so reading them goes through the fields.
 */
package cn.com.pelrovio.projectk.act.notice;

import org.json.JSONArray;

/**
 * One announcement in full, as NoticeCreateNewActivity reads it from the server's
 * "announce_info": its text, author, dates, read count and attached files (extra_file_json).
 */
public class NoticeBean {

    public String announce_id;
    public String member_id;
    public String company_id;
    public String title;
    public String content;
    /**
     * The attachment list is kept as the raw JSONArray, not parsed into objects.
     */
    public JSONArray extra_file;
    /**
     * Date and time of creation and of last update are stored as separate strings, as given.
     */
    public String create_date;
    public String create_time;
    public String last_update_date;
    public String last_update_time;
    /**
     * Both are plain ints, 0 until set; is_read is stored as given, with no range check.
     */
    public int view_num;
    public int is_read;

    /**
     * The accessors only read and write the fields, with no checks or conversion.
     */
    public String getAnnounce_id() {
        return announce_id;
    }

    public void setAnnounce_id(String announce_id) {
        this.announce_id = announce_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONArray getExtra_file() {
        return extra_file;
    }

    public void setExtra_file(JSONArray extra_file) {
        this.extra_file = extra_file;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
