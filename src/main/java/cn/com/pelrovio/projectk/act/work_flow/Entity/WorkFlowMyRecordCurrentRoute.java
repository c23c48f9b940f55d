/*
 * Holds one route configuration of a workflow template: its id, the template and company ids, the
 * creator, a default flag, a sort order, a title, an update time and date, and the ordered list of
 * WorkFlowMyRecordRoute steps. WorkFlowDetailActionRouteInfo keeps one as current_route. Every
 * value except the step list is a String, including is_default and order_num.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.ArrayList;

//清单中的审批流程设置
public class WorkFlowMyRecordCurrentRoute implements Serializable
{
    private String workflow_tpl_route_id;//	string	否	流程设置ID
    private String workflow_tpl_id;//	string	否	所属流程模板ID
    private String company_id;//	string	否	所属公司ID
    private String create_member_id;//	string	否	创建流程的成员ID
    /**
     * Held as text, so checks must compare strings, for example "1".equals(getIs_default()), not
     * an int value.
     */
    private String is_default;//	string	否	是否默认流程设置：0-否；1-是
    /**
     * As an ArrayList the steps keep insertion order, and getRoute returns the stored list, so
     * adding to it changes this configuration.
     */
    private ArrayList<WorkFlowMyRecordRoute> route;//	list	否	流程流转步骤相关配置列表
    /**
     * Held as text, so sorting on it as a String puts "10" before "9"; parse it to a number before
     * comparing.
     */
    private String order_num;//	string	否	排序
    private String title;//	string	否	流程设置名称
    private String last_update_time;//	string	否	最后操作时间
    private String last_update_date;

    public String getWorkflow_tpl_route_id() {
        return workflow_tpl_route_id;
    }

    public void setWorkflow_tpl_route_id(String workflow_tpl_route_id) {
        this.workflow_tpl_route_id = workflow_tpl_route_id;
    }

    public String getWorkflow_tpl_id() {
        return workflow_tpl_id;
    }

    public void setWorkflow_tpl_id(String workflow_tpl_id) {
        this.workflow_tpl_id = workflow_tpl_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCreate_member_id() {
        return create_member_id;
    }

    public void setCreate_member_id(String create_member_id) {
        this.create_member_id = create_member_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public ArrayList<WorkFlowMyRecordRoute> getRoute() {
        return route;
    }

    public void setRoute(ArrayList<WorkFlowMyRecordRoute> route) {
        this.route = route;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }


}
