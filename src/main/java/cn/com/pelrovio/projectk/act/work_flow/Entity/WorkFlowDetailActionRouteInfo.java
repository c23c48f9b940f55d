/*
 * Holds one workflow action record and the route state of the member handling it, as plain fields
 * with getters and setters and no logic. One block carries the action itself: handling status and
 * its label, current and target step, ids of the action, category, template, creator and company,
 * title, and add and update times. A second block carries the route id, the handling member, the
 * latest operation and its type, and a route point of its own. current_route holds the route
 * configuration and set_auditor an optional Auditor, and accessors neither check nor copy values.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;

/**
 * Serializable, so under default serialization each non-null field object must be serializable
 * too; WorkFlowMyRecordCurrentRoute and Auditor both implement the interface.
 */
public class WorkFlowDetailActionRouteInfo implements Serializable
{
    private String action_active;//否	string	当前流程流转环节处理成员状态
    private String action_active_name;//否	string	当前流程流转环节处理成员状态说明
    private String action_current_route_point;//否	string	流程配置步骤列表当前步骤位置
    /**
     * Starts at -1 instead of the int default 0, so a record whose target step was never set
     * reports -1; as an int it can never be null, unlike the String action_current_route_point
     * beside it.
     */
    private int action_to_route_point = -1;
    private String action_back_member_id;//退回至某个步骤中处理的人员的member_id
    private String workflow_action_id;//否	string	流程流转记录ID
    private String type_id;//否	string	当前流程分类ID
    private String workflow_tpl_id;//否	string	所属流程模板ID
    private String title;//否	string	流程流转事项标题
    private String create_member_id;//否	string	创建流程的成员ID
    private String company_id;//否	string	所属公司ID
    private String add_time;//否	string	成员操作时间
    private String add_date;//否	string	成员操作日期
    private String last_update_time;//否	string	最后操作时间
    private String last_update_date;//否	string	最后操作日期
    private WorkFlowMyRecordCurrentRoute current_route;//清单中的审批流程设置
    /**
     * Kept as a String here, while WorkFlowDetailDataEntity, WorkFlowDetailRouteEntity,
     * WorkFlowDetailStepEntity and WorkFlowFormDataEntity keep their is_set_auditor as an int, so
     * copying the flag between them needs a conversion.
     */
    private String is_set_auditor;
    private Auditor set_auditor;
    public String getIs_set_auditor() {
        return is_set_auditor;
    }

    public void setIs_set_auditor(String is_set_auditor) {
        this.is_set_auditor = is_set_auditor;
    }

    /**
     * Returns the stored Auditor itself, or null if none has been assigned, so changes made
     * through it show up in this record.
     */
    public Auditor getSet_auditor() {
        return set_auditor;
    }

    /**
     * As a non-static inner class, each Auditor holds a hidden reference to its enclosing record:
     * it can only be created as record.new Auditor(), and serializing an Auditor also writes that
     * record.
     */
    public  class Auditor implements Serializable {
        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(String department_id) {
            this.department_id = department_id;
        }

        public String getPosts_id() {
            return posts_id;
        }

        public void setPosts_id(String posts_id) {
            this.posts_id = posts_id;
        }

        private String member_id;
        private String department_id;
        private String posts_id;
    }
    private String do_set;

    public String getDo_set() {
        return do_set;
    }

    public void setDo_set(String do_set) {
        this.do_set = do_set;
    }

    public String getAction_back_member_id() {
        return action_back_member_id;
    }

    public void setAction_back_member_id(String action_back_member_id) {
        this.action_back_member_id = action_back_member_id;
    }

    public int getAction_to_route_point() {
        return action_to_route_point;
    }

    /**
     * Stores any int without a range check, so a value beyond the steps in current_route is
     * accepted here.
     */
    public void setAction_to_route_point(int action_to_route_point) {
        this.action_to_route_point = action_to_route_point;
    }


    private String workflow_action_route_id;//	string	否	流程设置ID
    private String do_member_id;//	string	否	当前流程流转处理成员ID
    private String active;//	string	否	当前登录成员最新流程操作
    private String active_type;//	string	否	当前登录成员最新流程操作类型
    /**
     * Kept apart from action_current_route_point; each has its own setter and nothing keeps the
     * two equal.
     */
    private String route_current_route_point;

    public String getWorkflow_action_route_id() {
        return workflow_action_route_id;
    }

    public void setWorkflow_action_route_id(String workflow_action_route_id) {
        this.workflow_action_route_id = workflow_action_route_id;
    }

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

    public String getWorkflow_action_id() {
        return workflow_action_id;
    }

    public void setWorkflow_action_id(String workflow_action_id) {
        this.workflow_action_id = workflow_action_id;
    }

    public String getRoute_current_route_point() {
        return route_current_route_point;
    }

    public void setRoute_current_route_point(String route_current_route_point) {
        this.route_current_route_point = route_current_route_point;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    /**
     * The time and date of the last update are separate Strings, each set on its own, so setting
     * one leaves the other as it was; the same holds for add_time and add_date.
     */
    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getWorkflow_tpl_id() {
        return workflow_tpl_id;
    }

    public void setWorkflow_tpl_id(String workflow_tpl_id) {
        this.workflow_tpl_id = workflow_tpl_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction_active() {
        return action_active;
    }

    public void setAction_active(String action_active) {
        this.action_active = action_active;
    }

    public String getAction_active_name() {
        return action_active_name;
    }

    public void setAction_active_name(String action_active_name) {
        this.action_active_name = action_active_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAction_current_route_point() {
        return action_current_route_point;
    }

    public void setAction_current_route_point(String action_current_route_point) {
        this.action_current_route_point = action_current_route_point;
    }

    /**
     * Returns the stored route configuration, not a copy, so edits to it or to its route list
     * reach every holder of this record.
     */
    public WorkFlowMyRecordCurrentRoute getCurrent_route() {
        return current_route;
    }

    public void setCurrent_route(WorkFlowMyRecordCurrentRoute current_route) {
        this.current_route = current_route;
    }

    /**
     * Public and without accessors, so sn is read and written directly; it defaults to null.
     */
    public String sn;//流程流转编号
}
