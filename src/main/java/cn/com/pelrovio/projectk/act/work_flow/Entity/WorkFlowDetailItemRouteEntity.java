/*
 * Records one member's handling of a route step: the member id, the member's status and status
 * type, and a last update date, all held as unchecked Strings with plain accessors.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

public class WorkFlowDetailItemRouteEntity
{
    private String do_member_id;//是		string	当前阶段处理成员id
    private String active;//否		string	当前步骤处理成员状态
    private String active_type;//否		string	当前步骤处理成员状态类型
    /**
     * Date only, as a String with no enforced format; there is no matching time field here, unlike
     * WorkFlowDetailActionRouteInfo, which keeps time and date apart.
     */
    private String last_update_date;


    public String getDo_member_id() {
        return do_member_id;
    }

    public void setDo_member_id(String do_member_id) {
        this.do_member_id = do_member_id;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }
}
