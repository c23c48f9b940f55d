package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;

/**
 * One learning footprint: what was done (type "1" chose a course, "2" studied, "3" took an exam),
 * its subject and when (create_time, seconds).
 */
public class FootmarkEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String subject;
    private String create_time;

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreate_time() {
        return create_time;
    }
}
