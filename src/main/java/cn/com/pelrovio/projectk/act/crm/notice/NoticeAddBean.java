package cn.com.pelrovio.projectk.act.crm.notice;

/**
 * A customer (type "1") or contact (type "2") linked to the reminder being added.
 */
public class NoticeAddBean {
    private String id;
    private String name;
    private String type;

    public NoticeAddBean(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
