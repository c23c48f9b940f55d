/*
 * Holds one workflow action record: identifiers, title, state codes, timestamps, the current route
 * point and route object, read and selection flags, and a link to another action. Most values are
 * strings kept exactly as received; only has_read and isChecked are booleans, and to_route_point
 * is an int. Nothing here converts, validates or derives one field from another.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

public class WorkFlowActionInfo {
    /**
     * Identifier fields stay strings, so an id such as "007" keeps its leading zeros, and
     * comparisons must use equals, not ==.
     */
    private String workflow_action_id;
    private String company_id;
    private String create_member_id;
    private String type_id;
    private String workflow_tpl_id;
    private String title;
    private String active; //是否暂存
    private String active_name; //是否暂存中文名称
    /**
     * Each moment comes as a pair of time and date strings. The class does not keep add_time and
     * add_date, or the two last_update fields, consistent with each other.
     */
    private String add_time;
    private String add_date;
    private String last_update_time;
    private String last_update_date;
    /**
     * current_route_point is a string while to_route_point is an int, so comparing them needs an
     * explicit conversion.
     */
    private String current_route_point;
    private WorkFlowMyRecordCurrentRoute current_route;
    /**
     * is_passed and the active fields are strings, not booleans, so they must be compared as text.
     */
    private String is_passed;
    private String action_current_route_member; //流程是谁负责审核
    private String action_active;
    private String action_active_name;
    private String workflow_action_route_id;
    /**
     * Primitive boolean, so it reads false until set and can never be null.
     */
    private boolean has_read; //是否已阅
    private String read_active;
    private String back_member_id;
    private String sn;//流程编号
    /**
     * Selection flag that starts false. Its accessors isChecked and setChecked expose it under the
     * bean property name checked, not under the field name.
     */
    private boolean isChecked;
    /**
     * Refers to another action by id only; no object is loaded or checked here.
     */
    private String link_workflow_action_id;

    public String getLink_workflow_action_id() {
        return link_workflow_action_id;
    }

    public void setLink_workflow_action_id(String link_workflow_action_id) {
        this.link_workflow_action_id = link_workflow_action_id;
    }

    /**
     * Shares its name with the field, which Java allows because fields and methods live in
     * separate namespaces.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBack_member_id() {
        return back_member_id;
    }

    public void setBack_member_id(String back_member_id) {
        this.back_member_id = back_member_id;
    }

    /**
     * Starts at -1 instead of Java's default 0, so an instance whose setter was never called can
     * be told apart from one set to 0.
     */
    private int to_route_point =-1;

    public int getTo_route_point() {
        return to_route_point;
    }

    public void setTo_route_point(int to_route_point) {
        this.to_route_point = to_route_point;
    }

    /**
     * isHas_read and getHas_read both return has_read, so either can be used and they cannot
     * disagree.
     */
    public boolean isHas_read() {
        return has_read;
    }

    public boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(boolean has_read) {
        this.has_read = has_read;
    }

    public String getRead_active() {
        return read_active;
    }

    public void setRead_active(String read_active) {
        this.read_active = read_active;
    }

    public String getWorkflow_action_id() {
        return workflow_action_id;
    }

    public void setWorkflow_action_id(String workflow_action_id) {
        this.workflow_action_id = workflow_action_id;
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

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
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

    public String getCurrent_route_point() {
        return current_route_point;
    }

    public void setCurrent_route_point(String current_route_point) {
        this.current_route_point = current_route_point;
    }

    public WorkFlowMyRecordCurrentRoute getCurrent_route() {
        return current_route;
    }

    public void setCurrent_route(WorkFlowMyRecordCurrentRoute current_route) {
        this.current_route = current_route;
    }

    public String getIs_passed() {
        return is_passed;
    }

    public void setIs_passed(String is_passed) {
        this.is_passed = is_passed;
    }

    public String getAction_current_route_member() {
        return action_current_route_member;
    }

    public void setAction_current_route_member(String action_current_route_member) {
        this.action_current_route_member = action_current_route_member;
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

    public String getWorkflow_action_route_id() {
        return workflow_action_route_id;
    }

    public void setWorkflow_action_route_id(String workflow_action_route_id) {
        this.workflow_action_route_id = workflow_action_route_id;
    }
}
