/*
 * Serializable holder for four string fields of a cost entry: the pay way (monthly or cash),
 * whether an invoice is taken, the owning company and the owning area. Each has a plain getter and
 * setter with no checks, so any value, null included, is kept as given.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance travel in a Bundle or Intent extra.
 */
public class yzs_extra_bean implements Serializable {
	/***************支付方式******月结 现金**********/
	private String pay_way;

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	/*********是否取发票*********/
	private String is_get_bill;

	public String getIs_get_bill() {
		return is_get_bill;
	}

	public void setIs_get_bill(String is_get_bill) {
		this.is_get_bill = is_get_bill;
	}

	public String getBelong_company() {
		return belong_company;
	}

	public void setBelong_company(String belong_company) {
		this.belong_company = belong_company;
	}

	/***********所属公司****************/
	private String belong_company;

	public String getBelong_area() {
		return belong_area;
	}

	public void setBelong_area(String belong_area) {
		this.belong_area = belong_area;
	}

	/*************所属区域*************/
	private String belong_area;
}
