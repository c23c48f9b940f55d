package cn.com.pelrovio.projectk.act.invitation;

/**
 * One application to join the company, filled by Gson from the server. status: 0 agreed, 2 refused,
 * any other value still waiting; status_name is the server's text for it.
 */
public class InvitationBean {

    private int member_id;
    private String member_name;
    private String sex;
    private String mobile;
    private String create_date;
    private String last_update_date;
    private int status;
    private String status_name;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }
}
