/*
 * Holds one customer summary, mapped by xUtils to the customer_smalltalk table and Serializable so
 * it can be passed between components.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 功能：我的客户实体类
 */
@Table(name = "customer_smalltalk")
public class CrmCustomerBean implements Serializable {
	
	
	/**
	 * Primary key taken from the data as given; xUtils does not generate it.
	 */
	@Id
	@NoAutoIncrement
	public int client_id;// 客户id,雷达检测到我的或同事的客户有变动
	public int type = 1;// 1客户更新，2业务机会更新
	public String client_short_name;// 客户简称
	public int is_atention;//是否关注
	public String create_date;// 创建日期
	public String create_time;// 创建时间戳
	/**
	 * CRMCustomerAdapter reads the state name at index status + 1.
	 */
	public int status;// （0无销售状态1意向客户），（2初期电话访问），（3初期客户拜访），（4提案），（5报价），（6谈判），（7赢）；（8输）
	public String status_name;// 销售状态名称
	public String sales_member_name;// 销售人员名
	public int sales_member_id;// 销售人id
	public long saveTimes;// 首页更新时间

}
