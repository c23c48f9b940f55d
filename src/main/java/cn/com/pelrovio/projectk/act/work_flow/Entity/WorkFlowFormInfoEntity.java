/*
 * Records who last edited a form and when, as two String fields with plain accessors.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

public class WorkFlowFormInfoEntity
{
    /**
     * Both fields are package-private, so code in this package may set them without the setters;
     * last_update_time has no format check.
     */
    String last_edit_member_id;

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    String last_update_time;

    public String getLast_edit_member_id() {
        return last_edit_member_id;
    }

    public void setLast_edit_member_id(String last_edit_member_id) {
        this.last_edit_member_id = last_edit_member_id;
    }
}
