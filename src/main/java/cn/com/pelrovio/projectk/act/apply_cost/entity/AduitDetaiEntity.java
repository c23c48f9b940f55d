/*
 * Plain holder for one audit entry, with five string fields and a getter and setter each; it does
 * not implement Serializable.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 我的申请二级界面审核意见加载数据
 */
public class AduitDetaiEntity {
    /**
     * aduit_people_id : 审核人（或所选角色）
     * content :审核意见
     * aduit_time : 流程时间（秒级时间戳）
     * audit_type : audit_level 的返回值
     　　0其它入和转，1同意，-1不同意，2接管
     *   active : 审核类别 =1 立即审核 ；=2 流程转出；=3 流程接管；=4 被驳回
     *
     */

    private String active;
    private String aduit_people_id;
    private String content;
    private String aduit_time;
//    审核意见返回值 //根据返回值进行判断，返回值为0，1，-1时，都是审核。 返回值为2时，是接管。
    private String audit_type;


    /**
     * Returns the raw text, so the 0, 1, -1 and 2 cases in the note above must be matched as
     * strings, e.g. "2".equals(getAudit_type()) for a takeover.
     */
    public String getAudit_type() {
        return audit_type;
    }

    public void setAudit_type(String audit_type) {
        this.audit_type = audit_type;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAduit_people_id() {
        return aduit_people_id;
    }

    public void setAduit_people_id(String aduit_people_id) {
        this.aduit_people_id = aduit_people_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A seconds timestamp stored as text; callers parse it before formatting.
     */
    public String getAduit_time() {
        return aduit_time;
    }

    public void setAduit_time(String aduit_time) {
        this.aduit_time = aduit_time;
    }
}
