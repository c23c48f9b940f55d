package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import java.io.Serializable;

/**
 * 市场活动实体类
 */
public class ActivityEntity implements Serializable {
	/**
	 * Every field is a String, including ids, amounts and times. Convert them before comparing or
	 * computing.
	 */
	public String market_activity_id;// 市场活动id
	public String market_activity_name;// 市场活动名称
	public String place;// 地点
	public String type;// 市场活动类型
	public String type_name;// 市场活动类型名称
	public String summary;// 市场活动概要
	public String plan;// 市场活动计划
	public String plan_info;// 市场活动计划详情
	public String cost_projected;// 预计费用
	public String cost_actual;// 实际费用
	public String income_projected;// 预计收益
	public String income_actual;// 实际收益
	public String status;// 状态标记
	public String status_name;// 状态标记名称
	public String time_start;// 市场活动开始时间
	public String time_start_date;// 市场活动开始时间(日期)
	public String time_end;// 市场活动结束时间
	public String time_end_date;// 市场活动结束时间(日期)
	public String company_id;// 企业id
	public String leader;// 负责人
	public String superior_id;
	public String member_id;// 创建者（用户id）
	public String time_add;// 创建时间
	public String time_add_date;// 创建时间(日期)
	public String time_update;// 更新时间
	public String time_update_date;// 更新时间(日期)
}
