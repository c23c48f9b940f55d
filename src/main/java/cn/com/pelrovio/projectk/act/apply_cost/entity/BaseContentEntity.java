/*
 * Holds one cost-application record as a flat set of fields with plain getters and setters. Gson
 * can fill it by matching JSON keys to field names, and one field is renamed through
 * @SerializedName. Amounts, times and ids stay as Strings. Repeated detail rows are parallel
 * ArrayLists of Strings, and attachments are a list of CostFileEntity. No method computes or
 * checks anything: each getter returns the stored reference and each setter replaces it, so
 * callers handle parsing, null checks and list lengths.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable lets an instance, with its lists and map, go through Java serialization. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding, removing
 * or retyping a field changes it for copies serialized earlier.
 */
public class BaseContentEntity  implements Serializable{
	/**
	 * Header fields are all Strings, so times such as add_time, plan_time and pay_time keep
	 * whatever text was supplied and are never parsed or compared here.
	 */
	private String flow_id;
	private String name;
	private String member_info;
	private String plan_time;
	private String add_time;
	private String time;
	private String pay_time;
	
	private String content;
	/**
	 * Stays null when nothing assigns it, because no empty list is created by default; callers
	 * must check for null before iterating.
	 */
	private ArrayList<CostFileEntity> extra_file;
	private String title;
	/**
	 * Totals are kept as text. For example "12.50" comes back as "12.50", and any sum or
	 * comparison needs the caller to parse it; a missing value stays null.
	 */
	private String count_money;
	private String employee_type;
	
	/**
	 * Each list is held exactly as handed in. Nothing here checks that daily_expense,
	 * daily_expense_date and daily_expense_description have the same size, so reading them with
	 * one shared index needs a bounds check on each list.
	 */
	private ArrayList<String> daily_expense;
	private ArrayList<String> daily_expense_date;
	private ArrayList<String> daily_expense_description;
	/**
	 * The detail_* lists are separate references with no shared length. A list of size 3 beside
	 * one of size 2 is accepted silently, and index 2 then exists in only one of them.
	 */
	private ArrayList<String> detail_amount;
	private ArrayList<String> detail_category_id;
	private ArrayList<String> detail_category_name;
	private ArrayList<String> detail_child_category_id;
	private ArrayList<String> detail_child_category_name;
	private ArrayList<String> detail_date;
	private ArrayList<String> detail_desc;
	private ArrayList<String> detail_link_department_id;
	private ArrayList<String> detail_link_department_name;
	private ArrayList<String> detail_piece;
	/**
	 * A plain String with no comparison or ordering logic in this class.
	 */
	private String version;
	private String budget_account;
	
	private String project_no;
	
	private String project_name;
	/**
	 * The payed_* fields are separate from count_money and pay_time; no code here links or
	 * reconciles the two sets of values.
	 */
	private String payed_count_money;
	private String payed_content;
	private String payed_member_id;
	private String payed_time;
	
	/**
	 * member_id and member_name are independent Strings, so setting one never updates the other.
	 */
	private String member_id;
	private String member_name;
	private String link_department_name;
	private String other_member;
	
	private String employee_location;
	
	/**
	 * Has a getter but no setter, so ordinary Java callers can only read it. A value arrives only
	 * when the field is filled by name, for example by Gson during deserialization.
	 */
	private String contract;
	


	/**
	 * Among these sub-traffic lists, detail_main_traffic_content and detail_sub_traffic_content
	 * are single Strings, not lists, so they hold one value for the whole group rather than one
	 * per row.
	 */
	private ArrayList<String> detail_sub_traffic_start_place;
	private ArrayList<String> detail_sub_traffic_end_place;
	private ArrayList<String> detail_sub_traffic_traffic;
	private String detail_main_traffic_content;
	private ArrayList<String> detail_sub_traffic_start_time;
	private ArrayList<String> detail_sub_traffic_end_time;
	private ArrayList<String> detail_sub_traffic_money;
	private ArrayList<String> detail_sub_traffic_piece;
	private ArrayList<String> detail_sub_traffic_comment;
	private String detail_sub_traffic_content;
	
	/**
	 * The main-traffic lists are separate from the sub-traffic lists above, so each group is read
	 * and written through its own accessors.
	 */
	private ArrayList<String> detail_main_traffic_start_place;
	private ArrayList<String> detail_main_traffic_end_place;
	private ArrayList<String> detail_main_traffic_traffic;
	private ArrayList<String> detail_main_traffic_start_time;
	private ArrayList<String> detail_main_traffic_money;
	private ArrayList<String> detail_main_traffic_piece;
	private ArrayList<String> detail_main_traffic_buy_way;
	
	private ArrayList<String> detail_main_other_date;
	private String detail_main_other_content;
	private ArrayList<String> detail_main_other_commnent;
	private ArrayList<String> detail_main_other_money;
	private ArrayList<String> detail_main_other_piece;
	
	/**
	 * Start and end times and day counts are separate Strings; no day count is derived from the
	 * two times here.
	 */
	private ArrayList<String> detail_sub_other_end_time;
	private ArrayList<String> detail_sub_other_start_time;
	private ArrayList<String> detail_sub_other_money;
	private ArrayList<String> detail_sub_other_place;
	private ArrayList<String> detail_sub_other_day;
	
	/**
	 * A HashMap, so iteration order over its entries is not defined. The getter hands out the live
	 * map, and changes made by a caller show up in this entity.
	 */
	private HashMap<String, String> daily_expense_type;
	private String traffic_way;
	
	/**
	 * Per-day price, day count and money for hotels are stored as given; no product or total is
	 * computed from them in this class.
	 */
	private ArrayList<String> detail_hotel_day;
	private ArrayList<String> detail_hotel_end_time;
	private ArrayList<String> detail_hotel_money;
	private ArrayList<String> detail_hotel_per_day;
	private ArrayList<String> detail_hotel_piece;
	private ArrayList<String> detail_hotel_place;
	private ArrayList<String> detail_hotel_start_time;
	private String detail_hotel_content;
	
	/**
	 * Plain String with both accessors and no formatting.
	 */
	private String sn;
	
	/**
	 * Payee and bank details are stored as plain text and passed back unchanged by their getters.
	 */
	private String payee_name;
	private String payee_account;
	private String afflux_bank;
	private String afflux_bank_name;
	
	private String address;
	
	/**
	 * advance_money, advance_time and back_time are text like the other amounts and times, so
	 * ordering or sums need parsing outside.
	 */
	private String advance_time;
	private String advance_type;
	private String back_time;
	private String advance_money;
	
	/**
	 * Start and end are independent; nothing checks that the end comes after the start.
	 */
	private String action_start_time;
	private String action_end_time;
	
	/**
	 * The linked workflow name and action id are set separately and can disagree.
	 */
	private String link_workflow_name;
	private String link_workflow_action_id;
	
	/**
	 * Also read and written by getLink_imprest_outwork and setLink_imprest_outwork, so this one
	 * field has two pairs of accessors.
	 */
	private String link_outwork;
	private String link_outwork_name;
	
	/**
	 * Separate from link_outwork; no accessor here moves values between the two.
	 */
	private String link_imprest;
	private String link_imprest_name;
	
	/**
	 * Plain String with both accessors.
	 */
	private String pay_way;


	@SerializedName("is_in_primary")
	private Integer inPrimary;

	/**
	 * Returns the boxed value. A check such as getInPrimary() == 1 unboxes it and throws
	 * NullPointerException when the field is null.
	 */
	public Integer getInPrimary() {
		return inPrimary;
	}

	public void setInPrimary(Integer inPrimary) {
		this.inPrimary = inPrimary;
	}

	/**
	 * The only accessor for contract, so this class offers no way to change it after
	 * deserialization.
	 */
	public String getContract() {
		return contract;
	}

	public String getLink_workflow_name() {
		return link_workflow_name;
	}

	public void setLink_workflow_name(String link_workflow_name) {
		this.link_workflow_name = link_workflow_name;
	}

	public String getLink_workflow_action_id() {
		return link_workflow_action_id;
	}

	public void setLink_workflow_action_id(String link_workflow_action_id) {
		this.link_workflow_action_id = link_workflow_action_id;
	}

	public String getLink_outwork() {
		return link_outwork;
	}

	public void setLink_outwork(String link_outwork) {
		this.link_outwork = link_outwork;
	}

	public String getDetail_hotel_content() {
		return detail_hotel_content;
	}

	public void setDetail_hotel_content(String detail_hotel_content) {
		this.detail_hotel_content = detail_hotel_content;
	}

	public String getDetail_main_other_content() {
		return detail_main_other_content;
	}

	public void setDetail_main_other_content(String detail_main_other_content) {
		this.detail_main_other_content = detail_main_other_content;
	}

	public String getDetail_main_traffic_content() {
		return detail_main_traffic_content;
	}

	public void setDetail_main_traffic_content(String detail_main_traffic_content) {
		this.detail_main_traffic_content = detail_main_traffic_content;
	}

	public String getDetail_sub_traffic_content() {
		return detail_sub_traffic_content;
	}

	public void setDetail_sub_traffic_content(String detail_sub_traffic_content) {
		this.detail_sub_traffic_content = detail_sub_traffic_content;
	}

	// Alias accessors backed by link_outwork
	public String getLink_imprest_outwork() {
		// Reads the same field as getLink_outwork, so the two getters always return the same
		// reference.
		return link_outwork;
	}

	/**
	 * Writes link_outwork. After setLink_outwork("a") then setLink_imprest_outwork("b"), both
	 * getLink_outwork and getLink_imprest_outwork return "b", because the last write wins. Gson
	 * matches fields, not accessors, so serialized data holds only link_outwork.
	 */
	public void setLink_imprest_outwork(String link_imprest_outwork) {
		this.link_outwork = link_imprest_outwork;
	}

	public String getLink_imprest() {
		return link_imprest;
	}

	public void setLink_imprest(String link_imprest) {
		this.link_imprest = link_imprest;
	}

	public String getLink_imprest_name() {
		return link_imprest_name;
	}

	public void setLink_imprest_name(String link_imprest_name) {
		this.link_imprest_name = link_imprest_name;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getLink_outwork_name() {
		return link_outwork_name;
	}

	public void setLink_outwork_name(String link_outwork_name) {
		this.link_outwork_name = link_outwork_name;
	}
	
	
	public String getEmployee_type() {
		return employee_type;
	}

	public void setEmployee_type(String employee_type) {
		this.employee_type = employee_type;
	}

	/**
	 * Returns the stored list itself, not a copy. Adding or removing items through the result
	 * changes this entity, and the same holds for every list getter below.
	 */
	public ArrayList<String> getDaily_expense() {
		return daily_expense;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list also
	 * appear here.
	 */
	public void setDaily_expense(ArrayList<String> daily_expense) {
		this.daily_expense = daily_expense;
	}

	public ArrayList<String> getDaily_expense_date() {
		return daily_expense_date;
	}

	public void setDaily_expense_date(ArrayList<String> daily_expense_date) {
		this.daily_expense_date = daily_expense_date;
	}

	public ArrayList<String> getDaily_expense_description() {
		return daily_expense_description;
	}

	public void setDaily_expense_description(
			ArrayList<String> daily_expense_description) {
		this.daily_expense_description = daily_expense_description;
	}

	public ArrayList<String> getDetail_amount() {
		return detail_amount;
	}

	public void setDetail_amount(ArrayList<String> detail_amount) {
		this.detail_amount = detail_amount;
	}

	public ArrayList<String> getDetail_category_id() {
		return detail_category_id;
	}

	public void setDetail_category_id(ArrayList<String> detail_category_id) {
		this.detail_category_id = detail_category_id;
	}

	public ArrayList<String> getDetail_category_name() {
		return detail_category_name;
	}

	public void setDetail_category_name(ArrayList<String> detail_category_name) {
		this.detail_category_name = detail_category_name;
	}

	public ArrayList<String> getDetail_child_category_id() {
		return detail_child_category_id;
	}

	public void setDetail_child_category_id(
			ArrayList<String> detail_child_category_id) {
		this.detail_child_category_id = detail_child_category_id;
	}

	public ArrayList<String> getDetail_child_category_name() {
		return detail_child_category_name;
	}

	public void setDetail_child_category_name(
			ArrayList<String> detail_child_category_name) {
		this.detail_child_category_name = detail_child_category_name;
	}

	public ArrayList<String> getDetail_date() {
		return detail_date;
	}

	public void setDetail_date(ArrayList<String> detail_date) {
		this.detail_date = detail_date;
	}

	public ArrayList<String> getDetail_desc() {
		return detail_desc;
	}

	public void setDetail_desc(ArrayList<String> detail_desc) {
		this.detail_desc = detail_desc;
	}

	public ArrayList<String> getDetail_link_department_id() {
		return detail_link_department_id;
	}

	public void setDetail_link_department_id(
			ArrayList<String> detail_link_department_id) {
		this.detail_link_department_id = detail_link_department_id;
	}

	public ArrayList<String> getDetail_link_department_name() {
		return detail_link_department_name;
	}

	public void setDetail_link_department_name(
			ArrayList<String> detail_link_department_name) {
		this.detail_link_department_name = detail_link_department_name;
	}

	public ArrayList<String> getDetail_piece() {
		return detail_piece;
	}

	public void setDetail_piece(ArrayList<String> detail_piece) {
		this.detail_piece = detail_piece;
	}

	public String getBudget_account() {
		return budget_account;
	}

	public void setBudget_account(String budget_account) {
		this.budget_account = budget_account;
	}

	public ArrayList<String> getDetail_hotel_day() {
		return detail_hotel_day;
	}

	public void setDetail_hotel_day(ArrayList<String> detail_hotel_day) {
		this.detail_hotel_day = detail_hotel_day;
	}

	public ArrayList<String> getDetail_hotel_end_time() {
		return detail_hotel_end_time;
	}

	public void setDetail_hotel_end_time(ArrayList<String> detail_hotel_end_time) {
		this.detail_hotel_end_time = detail_hotel_end_time;
	}

	public ArrayList<String> getDetail_hotel_money() {
		return detail_hotel_money;
	}

	public void setDetail_hotel_money(ArrayList<String> detail_hotel_money) {
		this.detail_hotel_money = detail_hotel_money;
	}

	public ArrayList<String> getDetail_hotel_per_day() {
		return detail_hotel_per_day;
	}

	public void setDetail_hotel_per_day(ArrayList<String> detail_hotel_per_day) {
		this.detail_hotel_per_day = detail_hotel_per_day;
	}

	public ArrayList<String> getDetail_hotel_piece() {
		return detail_hotel_piece;
	}

	public void setDetail_hotel_piece(ArrayList<String> detail_hotel_piece) {
		this.detail_hotel_piece = detail_hotel_piece;
	}

	public ArrayList<String> getDetail_hotel_place() {
		return detail_hotel_place;
	}

	public void setDetail_hotel_place(ArrayList<String> detail_hotel_place) {
		this.detail_hotel_place = detail_hotel_place;
	}

	public ArrayList<String> getDetail_hotel_start_time() {
		return detail_hotel_start_time;
	}

	public void setDetail_hotel_start_time(
			ArrayList<String> detail_hotel_start_time) {
		this.detail_hotel_start_time = detail_hotel_start_time;
	}

	/**
	 * Accessors keep the misspelled name, so code using them must spell it the same way as the
	 * field.
	 */
	public ArrayList<String> getDetail_main_other_commnent() {
		return detail_main_other_commnent;
	}

	public void setDetail_main_other_commnent(
			ArrayList<String> detail_main_other_commnent) {
		this.detail_main_other_commnent = detail_main_other_commnent;
	}

	public ArrayList<String> getDetail_main_other_date() {
		return detail_main_other_date;
	}

	public void setDetail_main_other_date(ArrayList<String> detail_main_other_date) {
		this.detail_main_other_date = detail_main_other_date;
	}

	public ArrayList<String> getDetail_main_other_money() {
		return detail_main_other_money;
	}

	public void setDetail_main_other_money(
			ArrayList<String> detail_main_other_money) {
		this.detail_main_other_money = detail_main_other_money;
	}

	public ArrayList<String> getDetail_main_other_piece() {
		return detail_main_other_piece;
	}

	public void setDetail_main_other_piece(
			ArrayList<String> detail_main_other_piece) {
		this.detail_main_other_piece = detail_main_other_piece;
	}

	public ArrayList<String> getDetail_main_traffic_buy_way() {
		return detail_main_traffic_buy_way;
	}

	public void setDetail_main_traffic_buy_way(
			ArrayList<String> detail_main_traffic_buy_way) {
		this.detail_main_traffic_buy_way = detail_main_traffic_buy_way;
	}

	public ArrayList<String> getDetail_main_traffic_end_place() {
		return detail_main_traffic_end_place;
	}

	public void setDetail_main_traffic_end_place(
			ArrayList<String> detail_main_traffic_end_place) {
		this.detail_main_traffic_end_place = detail_main_traffic_end_place;
	}

	public ArrayList<String> getDetail_main_traffic_money() {
		return detail_main_traffic_money;
	}

	public void setDetail_main_traffic_money(
			ArrayList<String> detail_main_traffic_money) {
		this.detail_main_traffic_money = detail_main_traffic_money;
	}

	public ArrayList<String> getDetail_main_traffic_piece() {
		return detail_main_traffic_piece;
	}

	public void setDetail_main_traffic_piece(
			ArrayList<String> detail_main_traffic_piece) {
		this.detail_main_traffic_piece = detail_main_traffic_piece;
	}

	public ArrayList<String> getDetail_main_traffic_start_place() {
		return detail_main_traffic_start_place;
	}

	public void setDetail_main_traffic_start_place(
			ArrayList<String> detail_main_traffic_start_place) {
		this.detail_main_traffic_start_place = detail_main_traffic_start_place;
	}

	public ArrayList<String> getDetail_main_traffic_start_time() {
		return detail_main_traffic_start_time;
	}

	public void setDetail_main_traffic_start_time(
			ArrayList<String> detail_main_traffic_start_time) {
		this.detail_main_traffic_start_time = detail_main_traffic_start_time;
	}

	public ArrayList<String> getDetail_main_traffic_traffic() {
		return detail_main_traffic_traffic;
	}

	public void setDetail_main_traffic_traffic(
			ArrayList<String> detail_main_traffic_traffic) {
		this.detail_main_traffic_traffic = detail_main_traffic_traffic;
	}

	public ArrayList<String> getDetail_sub_other_day() {
		return detail_sub_other_day;
	}

	public void setDetail_sub_other_day(ArrayList<String> detail_sub_other_day) {
		this.detail_sub_other_day = detail_sub_other_day;
	}

	public ArrayList<String> getDetail_sub_other_end_time() {
		return detail_sub_other_end_time;
	}

	public void setDetail_sub_other_end_time(
			ArrayList<String> detail_sub_other_end_time) {
		this.detail_sub_other_end_time = detail_sub_other_end_time;
	}

	public ArrayList<String> getDetail_sub_other_money() {
		return detail_sub_other_money;
	}

	public void setDetail_sub_other_money(ArrayList<String> detail_sub_other_money) {
		this.detail_sub_other_money = detail_sub_other_money;
	}

	public ArrayList<String> getDetail_sub_other_place() {
		return detail_sub_other_place;
	}

	public void setDetail_sub_other_place(ArrayList<String> detail_sub_other_place) {
		this.detail_sub_other_place = detail_sub_other_place;
	}

	public ArrayList<String> getDetail_sub_other_start_time() {
		return detail_sub_other_start_time;
	}

	public void setDetail_sub_other_start_time(
			ArrayList<String> detail_sub_other_start_time) {
		this.detail_sub_other_start_time = detail_sub_other_start_time;
	}

	public ArrayList<String> getDetail_sub_traffic_comment() {
		return detail_sub_traffic_comment;
	}

	public void setDetail_sub_traffic_comment(
			ArrayList<String> detail_sub_traffic_comment) {
		this.detail_sub_traffic_comment = detail_sub_traffic_comment;
	}

	public ArrayList<String> getDetail_sub_traffic_end_place() {
		return detail_sub_traffic_end_place;
	}

	public void setDetail_sub_traffic_end_place(
			ArrayList<String> detail_sub_traffic_end_place) {
		this.detail_sub_traffic_end_place = detail_sub_traffic_end_place;
	}

	public ArrayList<String> getDetail_sub_traffic_end_time() {
		return detail_sub_traffic_end_time;
	}

	public void setDetail_sub_traffic_end_time(
			ArrayList<String> detail_sub_traffic_end_time) {
		this.detail_sub_traffic_end_time = detail_sub_traffic_end_time;
	}

	public ArrayList<String> getDetail_sub_traffic_money() {
		return detail_sub_traffic_money;
	}

	public void setDetail_sub_traffic_money(
			ArrayList<String> detail_sub_traffic_money) {
		this.detail_sub_traffic_money = detail_sub_traffic_money;
	}

	public ArrayList<String> getDetail_sub_traffic_piece() {
		return detail_sub_traffic_piece;
	}

	public void setDetail_sub_traffic_piece(
			ArrayList<String> detail_sub_traffic_piece) {
		this.detail_sub_traffic_piece = detail_sub_traffic_piece;
	}

	public ArrayList<String> getDetail_sub_traffic_start_place() {
		return detail_sub_traffic_start_place;
	}

	public void setDetail_sub_traffic_start_place(
			ArrayList<String> detail_sub_traffic_start_place) {
		this.detail_sub_traffic_start_place = detail_sub_traffic_start_place;
	}

	public ArrayList<String> getDetail_sub_traffic_start_time() {
		return detail_sub_traffic_start_time;
	}

	public void setDetail_sub_traffic_start_time(
			ArrayList<String> detail_sub_traffic_start_time) {
		this.detail_sub_traffic_start_time = detail_sub_traffic_start_time;
	}

	public ArrayList<String> getDetail_sub_traffic_traffic() {
		return detail_sub_traffic_traffic;
	}

	public void setDetail_sub_traffic_traffic(
			ArrayList<String> detail_sub_traffic_traffic) {
		this.detail_sub_traffic_traffic = detail_sub_traffic_traffic;
	}

	public String getEmployee_location() {
		return employee_location;
	}

	public void setEmployee_location(String employee_location) {
		this.employee_location = employee_location;
	}

	public String getLink_department_name() {
		return link_department_name;
	}

	public void setLink_department_name(String link_department_name) {
		this.link_department_name = link_department_name;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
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

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	/**
	 * Returned as stored text, which may be null; no numeric format is enforced.
	 */
	public String getPayed_count_money() {
		return payed_count_money;
	}

	public void setPayed_count_money(String payed_count_money) {
		this.payed_count_money = payed_count_money;
	}

	public String getPayed_content() {
		return payed_content;
	}

	public void setPayed_content(String payed_content) {
		this.payed_content = payed_content;
	}

	public String getPayed_member_id() {
		return payed_member_id;
	}

	public void setPayed_member_id(String payed_member_id) {
		this.payed_member_id = payed_member_id;
	}

	public String getPayed_time() {
		return payed_time;
	}

	public void setPayed_time(String payed_time) {
		this.payed_time = payed_time;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdvance_money() {
		return advance_money;
	}

	public void setAdvance_money(String advance_money) {
		this.advance_money = advance_money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	/**
	 * Returns the raw text total, for example "12.50", or null when unset; parse before doing
	 * arithmetic.
	 */
	public String getCount_money() {
		return count_money;
	}

	public void setCount_money(String count_money) {
		this.count_money = count_money;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * May return null rather than an empty list, so check before looping over attachments.
	 */
	public ArrayList<CostFileEntity> getExtra_file() {
		return extra_file;
	}

	public void setExtra_file(ArrayList<CostFileEntity> extra_file) {
		this.extra_file = extra_file;
	}

	public String getAdvance_type() {
		return advance_type;
	}

	public void setAdvance_type(String advance_type) {
		this.advance_type = advance_type;
	}

	public String getBack_time() {
		return back_time;
	}

	public void setBack_time(String back_time) {
		this.back_time = back_time;
	}

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	public String getPayee_account() {
		return payee_account;
	}

	public void setPayee_account(String payee_account) {
		this.payee_account = payee_account;
	}

	public String getAfflux_bank() {
		return afflux_bank;
	}

	public void setAfflux_bank(String afflux_bank) {
		this.afflux_bank = afflux_bank;
	}

	public String getAfflux_bank_name() {
		return afflux_bank_name;
	}

	public void setAfflux_bank_name(String afflux_bank_name) {
		this.afflux_bank_name = afflux_bank_name;
	}

	public String getAdvance_time() {
		return advance_time;
	}

	public void setAdvance_time(String advance_time) {
		this.advance_time = advance_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAction_start_time() {
		return action_start_time;
	}

	public void setAction_start_time(String action_start_time) {
		this.action_start_time = action_start_time;
	}

	public String getAction_end_time() {
		return action_end_time;
	}

	public void setAction_end_time(String action_end_time) {
		this.action_end_time = action_end_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMember_info() {
		return member_info;
	}

	public void setMember_info(String member_info) {
		this.member_info = member_info;
	}

	public String getPlan_time() {
		return plan_time;
	}

	public void setPlan_time(String plan_time) {
		this.plan_time = plan_time;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	/**
	 * Returns the live map, so entries a caller puts or removes change this entity directly.
	 */
	public HashMap<String, String> getDaily_expense_type() {
		return daily_expense_type;
	}

	public void setDaily_expense_type(HashMap<String, String> daily_expense_type) {
		this.daily_expense_type = daily_expense_type;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getTraffic_way() {
		return traffic_way;
	}

	public void setTraffic_way(String traffic_way) {
		this.traffic_way = traffic_way;
	}

	public String getSn() {
		return sn;
	}

	/**
	 * Replaces sn with no check, so null or an empty String is stored as given.
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	
	
}
