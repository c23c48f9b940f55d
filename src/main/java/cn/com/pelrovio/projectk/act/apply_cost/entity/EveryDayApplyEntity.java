/*
 * Extends BaseApplyEntity with two string fields for a daily cost application, a happen time and a
 * related prior application reference, each with a plain getter and setter.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 日常费用申请
 *
 */
public class EveryDayApplyEntity extends BaseApplyEntity{

	private String happen_time;
	private String relate_pre_apply;
	public String getHappen_time() {
		return happen_time;
	}
	public void setHappen_time(String happen_time) {
		this.happen_time = happen_time;
	}
	public String getRelate_pre_apply() {
		return relate_pre_apply;
	}
	public void setRelate_pre_apply(String relate_pre_apply) {
		this.relate_pre_apply = relate_pre_apply;
	}
}
