/*
 * Holds the full details of one clue, with public fields set directly. It is Serializable, so it
 * can travel in an Intent; AlterClueBasicInfoActivity reads it with getSerializableExtra under
 * "detailEntities" and copies its contact fields into the update request.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import java.io.Serializable;

public class ClueDetailsEntity implements Serializable {
	 public String   member_id_edit  ;
	 /**
	  * 修改人名 
	  */
	 public String   member_name     ;
	 public String   clue_name       ;
	 /**
	  * 来源
	  */
	 public String   source          ;
	 public String   status          ;
	 /**
	  * 状态名
	  */
	 public String   status_name     ;
	 public String   info_results ;
	 public String   assign_time     ;
	 public String   company_id      ;
	 public String   member_id       ;
	 
	 /**
	  * pool_id is the only int field; ids, times and status are all kept as strings.
	  */
	 public int   pool_id       ;
	 /**
	  * 指定负责人ID
	  */
	 public String   assign_leader   ;
	 /**
	  * 线索id
	  */
	 public String   clue_id         ;
	 public String   time_update_date;
	 public String   superior_id     ;
	 public String   time_add_date   ;
	 public String   time_add        ;
	 public String   contacts_department;
	 /**
	  * 负责人名字 
	  */
	 public String   leader_name     ;
	 public String   source_name     ;
	 /**
	  *  联系人姓名
	  */
	 public String   contacts_name   ;
	 /**
	  * 最后更新时间
	  */
	 public String   time_update     ;
	 /**
	  * 市场活动名
	  */
	 public String    market_activity_name;
	 /**
	  * 联系人地址
	  */
	 public String    contacts_address;
	 /**
	  * 指定负责人名
	  */
	 public String    assign_leader_name;
	 public String     info            ;
	 /**
	  * 联系人电话
	  */
	 public String      contacts_phone    ;
	 /**
	  * 指定时间 
	  */
	 public String        assign_time_date;
	 /**
	  * 联系人公司
	  */
	 public String       contacts_company_name;
	 /**
	  * 线索负责人
	  */
	 public String        leader;
	 /**
	  * 市场活动id
	  */
	 public String        market_activity_id;
	
	/**
	 * These three are filled into the form and sent by AlterClueBasicInfoActivity for types 4, 5
	 * and 9.
	 */
	public String contacts_email;
	public String contacts_qq;
	public String contacts_post;
	 
	
}
