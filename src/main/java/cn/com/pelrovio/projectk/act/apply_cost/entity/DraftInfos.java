package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 填充草稿信息
 *
 */
public class DraftInfos {
	
	
	//费用申请类型
	public String type;
}
