/*
 * Holds one line of a cost application: date, invoice count, amount, company, area, payee method,
 * invoice category, department, a free-text instruction, a required flag and two
 * ComonKeyValueEntity type values. Amounts and counts are plain strings, and nothing in this class
 * parses or checks them.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 费用申请里面的每一项记录的实体类
 *
 */
public class CostDetailEntity  implements Serializable{

	
	/**
	 * Starts false until setRequire is called.
	 */
	private boolean require;
	public boolean isRequire() {
		return require;
	}
	public void setRequire(boolean require) {
		this.require = require;
	}
	private String date;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	//给的发票数目
	private String bill_nums;
	
	public String getBill_nums() {
		return bill_nums;
	}
	public void setBill_nums(String bill_nums) {
		this.bill_nums = bill_nums;
	}
	//金额
	private String amount;
	//所属公司
	private String belong_company;
	//收款方式
	private String payee_way;
	//发票类别
	private String get_bill;
	//所属地区
	private String belong_area;
	public String getAmount() {
		return amount;
	}
	public String getBelong_company() {
		return belong_company;
	}
	public String getPayee_way() {
		return payee_way;
	}
	
	public String getGet_bill() {
		return get_bill;
	}
	public void setGet_bill(String get_bill) {
		this.get_bill = get_bill;
	}
	public void setPayee_way(String payee_way) {
		this.payee_way = payee_way;
	}
	public void setBelong_company(String belong_company) {
		this.belong_company = belong_company;
	}
	public String getBelong_area() {
		return belong_area;
	}
	public void setBelong_area(String belong_area) {
		this.belong_area = belong_area;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	//费用类型
	private ComonKeyValueEntity parentType = new ComonKeyValueEntity();
	/**
	 * getType and setType read and write the parentType field. That field starts as a new
	 * ComonKeyValueEntity, so getType returns a non-null object unless setType(null) was called.
	 */
	public ComonKeyValueEntity getType() {
		return parentType;
	}
	public void setType(ComonKeyValueEntity type) {
		this.parentType = type;
	}
	//费用所属
	private String belong;
	public String getBelong() {
		return belong;
	}
	public void setBelong(String belong) {
		this.belong = belong;
	}
	//详细信息
	private String instruction;
	//部门
	private String department_id;
	public String getInstruction() {
		return instruction;
	}
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	/**
	 * Includes only amount, type, belong and instruction, so date, company, area, department,
	 * invoice fields and childType never show up in this text.
	 */
	@Override
	public String toString() {
		return "CostDetailEntity [amount=" + amount + ", type=" + parentType
				+ ", belong=" + belong + ", instruction=" + instruction + "]";
	}
	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	
	//类型
	private ComonKeyValueEntity childType;

	/**
	 * Unlike parentType, childType starts null, so callers must check getChildType before using
	 * it.
	 */
	public ComonKeyValueEntity getChildType() {
		return childType;
	}
	public void setChildType(ComonKeyValueEntity childType) {
		this.childType = childType;
	}
}
