/*
 * Holds a list of WorkFlowActionInfo records together with a total count kept as a String.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;

public class WorkFlowMyRecordListDataEntity
{
    private ArrayList<WorkFlowActionInfo> action_list;
    /**
     * Nothing ties this total to action_list.size(), and since it is text it must be parsed before
     * arithmetic, e.g. Integer.parseInt("25") gives 25.
     */
    private String action_list_total;

    public ArrayList<WorkFlowActionInfo> getAction_list() {
        return action_list;
    }

    public void setAction_list(ArrayList<WorkFlowActionInfo> action_list) {
        this.action_list = action_list;
    }

    public String getAction_list_total() {
        return action_list_total;
    }

    public void setAction_list_total(String action_list_total) {
        this.action_list_total = action_list_total;
    }
}
