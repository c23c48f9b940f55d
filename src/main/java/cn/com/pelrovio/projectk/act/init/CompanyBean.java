package cn.com.pelrovio.projectk.act.init;

/**
 * One company of the account whose password is being reset, from the server's "company_list".
 */
public class CompanyBean {
	private String company_name;
	private String member_id;

	public String getCompany_name() {
		return company_name;
	}

	public String getMember_id() {
		return member_id;
	}
}
