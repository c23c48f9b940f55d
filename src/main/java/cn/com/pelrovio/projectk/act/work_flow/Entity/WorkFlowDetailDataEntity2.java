/*
 * Holds a second shape of the workflow detail data. Like WorkFlowDetailDataEntity it carries form
 * metadata, formatted and keyed routes, returned steps, form input and view sections, and form
 * values. In place of the action info and auditor flag it holds a WorkFlowDetailActionRouteInfo
 * and a do_type string. Accessors return the stored objects, not copies.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WorkFlowDetailDataEntity2
{
    private List<AllBacksEntity> all_backs;//是为空arr	所退回的已处理步骤的待决策的key值和可再次选择的步骤名称
    private String do_type;//审核人的处理状态
    private HashMap<String, WorkFlowFormInfoEntity> form_info;
    /**
     * Through this object callers reach the action's route configuration (current_route) and its
     * Auditor, so a null here leaves both unreachable.
     */
    private WorkFlowDetailActionRouteInfo action_route_info;//清单相关动作信息
    private ArrayList<WorkFlowDetailRouteEntity> format_route;
    /**
     * HashMap gives no iteration order, and get on a missing key returns null, not an empty list.
     */
    private HashMap<String,ArrayList<WorkFlowDetailItemRouteEntity>> all_route;

    public List<AllBacksEntity> getAll_backs() {
        return all_backs;
    }



    public HashMap<String, WorkFlowFormInfoEntity> getForm_info() {
        return form_info;
    }



    public WorkFlowDetailActionRouteInfo getAction_route_info() {
        return action_route_info;
    }

    public void setAction_route_info(WorkFlowDetailActionRouteInfo action_route_info) {
        this.action_route_info = action_route_info;
    }

    public ArrayList<WorkFlowFormImputEntity> getForm_input() {
        return form_input;
    }

    public void setForm_input(ArrayList<WorkFlowFormImputEntity> form_input) {
        this.form_input = form_input;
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

    private ArrayList<WorkFlowFormImputEntity> form_input;
    private ArrayList<WorkFlowFormImputEntity> form_view;//否	arr	流程内容名称列表
    /**
     * As a LinkedHashMap, form_data returns its entries in the order they were inserted.
     */
    private LinkedHashMap<String, String> form_data;//否	arr	流程明细条目列表

    public String getDo_type() {
        return do_type;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public ArrayList<WorkFlowDetailRouteEntity> getFormat_route() {
        return format_route;
    }

    public void setFormat_route(ArrayList<WorkFlowDetailRouteEntity> format_route) {
        this.format_route = format_route;
    }



    public HashMap<String, ArrayList<WorkFlowDetailItemRouteEntity>> getAll_route() {
        return all_route;
    }

    public void setAll_route(HashMap<String, ArrayList<WorkFlowDetailItemRouteEntity>> all_route) {
        this.all_route = all_route;
    }


}
