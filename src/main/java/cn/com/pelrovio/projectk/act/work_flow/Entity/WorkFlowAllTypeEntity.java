/*
 * Holds one string-to-string map of workflow types. HashMap keeps no order, so any display order
 * must be imposed by the caller.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.HashMap;

public class WorkFlowAllTypeEntity {

    private HashMap<String, String> all_type;

    public HashMap<String, String> getAll_type() {
        return all_type;
    }

    public void setAll_type(HashMap<String, String> all_type) {
        this.all_type = all_type;
    }
}
