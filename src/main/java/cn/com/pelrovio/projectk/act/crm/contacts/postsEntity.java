package cn.com.pelrovio.projectk.act.crm.contacts;

/**
 * Public-field record holding posts_id, member_id, company_id, name and remarks.
 */
public class postsEntity {
	public String posts_id;
	public String member_id;
	public String company_id;
	public String name;
	public String remarks;

}
