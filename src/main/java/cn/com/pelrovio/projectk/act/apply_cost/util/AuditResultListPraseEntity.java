/*
 * Holds where an entry sits in an audit result list as a parent step and a child step. Both are
 * boxed Integers, so either may be null until it is set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.util;

// 审核结果列表中的工序位置
public class AuditResultListPraseEntity {
	private Integer parentStep;// 父工序
	private Integer childStep;// 子工序

	public Integer getParentStep() {
		return parentStep;
	}

	public void setParentStep(Integer parentStep) {
		this.parentStep = parentStep;
	}

	public Integer getChildStep() {
		return childStep;
	}

	public void setChildStep(Integer childStep) {
		this.childStep = childStep;
	}

}
