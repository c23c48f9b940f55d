/*
 * Groups the data of one workflow detail view: the action info, form metadata and form values, the
 * formatted route steps, the returned steps, all routes keyed by String, the form input and view
 * sections, and an int auditor flag. Every accessor hands back or replaces the stored object as
 * is, so callers share and can mutate the same collections.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WorkFlowDetailDataEntity
{
    private WorkFlowActionInfo workflow_action_info;//是	obj	所处的流程流转环节各项信息
    private HashMap<String, WorkFlowFormInfoEntity> form_info;

    public HashMap<String, WorkFlowFormInfoEntity> getForm_info() {
        return form_info;
    }

    public void setForm_info(HashMap<String, WorkFlowFormInfoEntity> form_info) {
        this.form_info = form_info;
    }

    public ArrayList<WorkFlowDetailRouteEntity> getFormat_route() {
        return format_route;
    }

    public void setFormat_route(ArrayList<WorkFlowDetailRouteEntity> format_route) {
        this.format_route = format_route;
    }

    public List<AllBacksEntity> getAll_backs() {
        return all_backs;
    }

    public void setAll_backs(List<AllBacksEntity> all_backs) {
        this.all_backs = all_backs;
    }

    private ArrayList<WorkFlowDetailRouteEntity> format_route;
    private List<AllBacksEntity> all_backs;//是为空arr	所退回的已处理步骤的待决策的key值和可再次选择的步骤名称
    /**
     * get on a key that is absent returns null rather than an empty list, so callers must check
     * before iterating.
     */
    private HashMap<String,ArrayList<WorkFlowDetailItemRouteEntity>> all_route;
    private ArrayList<WorkFlowFormImputEntity> form_input;
    /**
     * An int that defaults to 0 when never set; WorkFlowDetailActionRouteInfo keeps the same flag
     * as a String.
     */
    private int is_set_auditor;

    public HashMap<String, ArrayList<WorkFlowDetailItemRouteEntity>> getAll_route() {
        return all_route;
    }

    public void setAll_route(HashMap<String, ArrayList<WorkFlowDetailItemRouteEntity>> all_route) {
        this.all_route = all_route;
    }

    public WorkFlowActionInfo getWorkflow_action_info() {
        return workflow_action_info;
    }

    public void setWorkflow_action_info(WorkFlowActionInfo workflow_action_info) {
        this.workflow_action_info = workflow_action_info;
    }

    public ArrayList<WorkFlowFormImputEntity> getForm_view() {
        return form_view;
    }

    public void setForm_view(ArrayList<WorkFlowFormImputEntity> form_view) {
        this.form_view = form_view;
    }

    public LinkedHashMap<String, String> getForm_data() {
        return form_data;
    }

    public void setForm_data(LinkedHashMap<String, String> form_data) {
        this.form_data = form_data;
    }

    private ArrayList<WorkFlowFormImputEntity> form_view;
    /**
     * A LinkedHashMap keeps insertion order, so form_data iterates its keys in the order they were
     * put, while the HashMaps form_info and all_route give no defined order.
     */
    private LinkedHashMap<String, String> form_data;

    public ArrayList<WorkFlowFormImputEntity> getForm_input() {
        return form_input;
    }

    public void setForm_input(ArrayList<WorkFlowFormImputEntity> form_input) {
        this.form_input = form_input;
    }

    public int getIs_set_auditor() {
        return is_set_auditor;
    }

    public void setIs_set_auditor(int is_set_auditor) {
        this.is_set_auditor = is_set_auditor;
    }


}
