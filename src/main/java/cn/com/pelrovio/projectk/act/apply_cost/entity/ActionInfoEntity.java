/*
 * Carries one application record: identifiers, times, title, audit-state codes, project and
 * employee details, a nested content object, the current auditors keyed by string and the list of
 * waiting auditors. Every scalar field is a String, so callers parse numeric codes and timestamps
 * themselves. The class is Serializable with a fixed serialVersionUID. It also exposes a static
 * type flag that holds one value for the whole process.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/*
    用户添加费用的流程的那部分数据
*/
public class ActionInfoEntity implements Serializable{
    /**
     * Fixed at -1, so the serialized form keeps the same id when fields are added or removed.
     * Without it the JVM would derive an id that changes with the class structure.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Static, so there is one value for every instance and it is not written when an instance is
     * serialized. It starts true and, being public, can change through setType or by direct
     * assignment.
     */
    public static boolean type= true ;

    /**
     * Static accessor; calling it through an instance still reads the class-wide value.
     */
    public static boolean isType() {
        return type;
    }

    public static void setType(boolean type) {
        ActionInfoEntity.type = type;
    }

    /**
     * Returns the constant above, independent of any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * active : -1
     * action_type_id : 2
     * add_time : 1468655097
     * app_id : 5
     * company_id : 1
     * content : 申请内容
     * flow_action_id : 29683
     * flow_audit_id : 0
     * flow_id : 29683
     * flow_type_id : 0 流程类型 0 临时提醒
     * member_id : 93
     * title : 我的申请的标题
     * sn : 我的申请的编号
     * is_passed: 审核状态 -2审核中 ；-1通过；2已通过 3财务驳回 ；4总监驳回 ；5撤销 ；
     * project_name: 所属项目名字
     * flow_type_name:流程类型，（差旅申请，财务结算）
     * active_name "审核状态
     * current_audit_process:从200到250
     */

    private String action_end_time;
    /**
     * Start and end times are plain strings; nothing here checks that either is numeric or that
     * start comes before end.
     */
    private String action_start_time;
    private String address;
    private String audit_level;
    /* 	单据金额*/
    private String count_money;
    /**
     *   申请单据的当前审核人集合
     */
    private LinkedHashMap<String ,CurrentAuditProcess> current_audit_process;

    /**
     * Codes like this are text, so compare with "-1".equals(getActive()); an int comparison will
     * not compile against a String.
     */
    private String active;
    private String action_type_id;
    private String add_date;
    /**
     * add_time holds a seconds timestamp in the sample above; add_date is a separate string with
     * no format enforced here.
     */
    private String add_time;
    private String app_id;
    /**
     * Kept as text, so a status check such as the -2 in-review code must compare against "-2".
     */
    private String is_passed;
    private String company_id;
    /**
     * Serializing this object also serializes content, so its runtime class must be serializable
     * or writeObject throws NotSerializableException.
     */
    private BaseContentEntity content;
    private String flow_action_id;
    private String flow_audit_id;
    private String flow_id;
    private String flow_type_id;
    private String member_id;
    private String title;
    private String is_deal;
    private String is_deal_name;
    private String active_name;
    private String source;
    private String project_name;
    private String flow_type_name;
    /**
     * Id and name of a linked workflow, stored as two independent strings.
     */
    private String link_workflow_action_id;

    private String link_workflow_name;
    private String employee_type;
    private String employee_location;
    private String other_member;
    //    等待审核的人员
    private ArrayList<String> waiting_audit  ;
    /**
     * project_no, project_id and project_name are stored separately, and nothing here ties them
     * together.
     */
    private String project_no;
    private String budget_account;
    private String project_id;

    /**
     * Returns the stored list itself, so a caller's edits change this object's state; it is null
     * until set.
     */
    public ArrayList<String> getWaiting_audit() {
        return waiting_audit;
    }

    public void setWaiting_audit(ArrayList<String> waiting_audit) {
        this.waiting_audit = waiting_audit;
    }

    public String getLink_workflow_action_id() {
        return link_workflow_action_id;
    }

    public void setLink_workflow_action_id(String link_workflow_action_id) {
        this.link_workflow_action_id = link_workflow_action_id;
    }

    public String getLink_workflow_name() {
        return link_workflow_name;
    }

    public void setLink_workflow_name(String link_workflow_name) {
        this.link_workflow_name = link_workflow_name;
    }

    public String getAction_end_time() {
        return action_end_time;
    }

    public void setAction_end_time(String action_end_time) {
        this.action_end_time = action_end_time;
    }

    public String getAction_start_time() {
        return action_start_time;
    }

    public void setAction_start_time(String action_start_time) {
        this.action_start_time = action_start_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBudget_account() {
        return budget_account;
    }

    public void setBudget_account(String budget_account) {
        this.budget_account = budget_account;
    }

    public String getCount_money() {
        return count_money;
    }

    public void setCount_money(String count_money) {
        this.count_money = count_money;
    }

    public String getEmployee_location() {
        return employee_location;
    }

    public void setEmployee_location(String employee_location) {
        this.employee_location = employee_location;
    }

    public String getEmployee_type() {
        return employee_type;
    }

    public void setEmployee_type(String employee_type) {
        this.employee_type = employee_type;
    }

    public String getOther_member() {
        return other_member;
    }

    public void setOther_member(String other_member) {
        this.other_member = other_member;
    }

    public String getProject_no() {
        return project_no;
    }

    public void setProject_no(String project_no) {
        this.project_no = project_no;
    }

    public String getFlow_action_id() {
        return flow_action_id;
    }

    public void setFlow_action_id(String flow_action_id) {
        this.flow_action_id = flow_action_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getAction_type_id() {
        return action_type_id;
    }

    public void setAction_type_id(String action_type_id) {
        this.action_type_id = action_type_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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

    public String getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(String is_deal) {
        this.is_deal = is_deal;
    }

    public String getIs_deal_name() {
        return is_deal_name;
    }

    public void setIs_deal_name(String is_deal_name) {
        this.is_deal_name = is_deal_name;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAudit_level() {
        return audit_level;
    }

    public void setAudit_level(String audit_level) {
        this.audit_level = audit_level;
    }

    public String getIs_passed() {
        return is_passed;
    }

    public void setIs_passed(String is_passed) {
        this.is_passed = is_passed;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getFlow_type_name() {
        return flow_type_name;
    }

    public void setFlow_type_name(String flow_type_name) {
        this.flow_type_name = flow_type_name;
    }


    /**
     * Returns the stored instance, not a copy.
     */
    public BaseContentEntity getContent() {
        return content;
    }

    public void setContent(BaseContentEntity content) {
        this.content = content;
    }

    /**
     * Returns the stored reference. LinkedHashMap iterates in insertion order, so callers see the
     * auditors in the order they were put in.
     */
    public LinkedHashMap<String, CurrentAuditProcess> getCurrent_audit_process() {
        return current_audit_process;
    }

    /**
     * Stores the map as given; later changes to the passed map show through this object.
     */
    public void setCurrent_audit_process(LinkedHashMap<String, CurrentAuditProcess> current_audit_process) {
        this.current_audit_process = current_audit_process;
    }

    public String getFlow_audit_id() {
        return flow_audit_id;
    }

    public void setFlow_audit_id(String flow_audit_id) {
        this.flow_audit_id = flow_audit_id;
    }

    public String getFlow_type_id() {
        return flow_type_id;
    }

    public void setFlow_type_id(String flow_type_id) {
        this.flow_type_id = flow_type_id;
    }
}
