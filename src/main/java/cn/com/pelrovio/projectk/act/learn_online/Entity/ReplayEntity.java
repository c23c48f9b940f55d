package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;

/**
 * One comment on a course: its author, the member it answers (to_member_id, "0" for none), the
 * text and when it was written (createtime, seconds).
 */
public class ReplayEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String member_id;
    private String to_member_id;
    private String content;
    private String createtime;

    public String getMember_id() {
        return member_id;
    }

    public String getTo_member_id() {
        return to_member_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
