/*
 * Serializable holder of private string fields describing an action record: ids, active state,
 * type and child type, company, member, added date and time, and start and end dates and times.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

public class Link_OutWork_Entity  implements Serializable {

	
	private String action_id;
	
	private String active;
	
	private String action_type_id;
	
	private String company_id;
	
	private String action_child_type_id;
	
	private String action_child_type_intro;
	
	private String member_id;
	
	private String add_date; 
	
	private String add_time;
	
	private String action_start_date;  //开始日期
    
	private String action_end_date; // 结束日期
	
	private String action_start_time; //开始时间
    
	private String action_end_time;  //结束时间
}
