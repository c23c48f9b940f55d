/*
 * Holds one clue row for the list screen, read by ClueListAdapter. time_add must be whole seconds
 * as decimal text, since the adapter multiplies it by 1000. status_color holds six hex digits
 * without "#"; the adapter adds "#" before Color.parseColor.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

public class ClueEntity {
	
	public String company_id;
	public String time_update;
	public String leader;
	
	public String time_update_date;
	/**
	 * 联系人QQ
	 */
	public String contacts_qq;
	/**
	 * 线索状态名
	 */
	public String status_name;
	/**
	 * 线索id
	 */
	public String clue_id;
	/**
	 * 线索名
	 */
	public String clue_name;
	/**
	 * 联系人邮箱
	 */
	public String contacts_email;
	public String time_add;
	/**
	 * 联系人地址
	 */
	public String contacts_address;
	/**
	 * 负责人名字
	 */
	public String leader_name;
	/**
	 * 市场活动id
	 */
	public String market_activity_id;
	/**
	 * 线索状态
	 */
	public String status;
	/**
	 * 来源
	 */
	public String source;
	public String superior_id;
	public String info;
	/**
	 * 联系人名字
	 */
	public String contacts_name;
	public String source_name;
	/**
	 * 联系人公司
	 */
	public String contacts_company_name;
	/**
	 * 联系人电话
	 */
	public String contacts_phone;
	public String member_id;
	public String time_add_date;
	
	public String status_color="D1170D";
}
