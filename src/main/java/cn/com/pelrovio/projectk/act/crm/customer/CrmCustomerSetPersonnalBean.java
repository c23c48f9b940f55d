/*
 * Serializable holder that carries two Member_id_info lists, one per role, as a single value.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;
import java.util.List;

public class CrmCustomerSetPersonnalBean implements Serializable{
	public List<Member_id_info> business ;//销售列表
	public List<Member_id_info> support;//协助列表
}
