package cn.com.pelrovio.projectk.act.crm.clue;

import java.io.Serializable;

/**
 * What a clue hands to the create-customer form (extra "clueToCustomer"): the contact's phone,
 * company and address, and the clue's owner (sales member id and name).
 */
public class ClueToCustomer implements Serializable {
	private String phone;
	private String companyName;
	private String address;
	private String salesId;
	private String salesName;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}
}
