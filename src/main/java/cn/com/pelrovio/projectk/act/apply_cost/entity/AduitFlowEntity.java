/*
 * A plain bean with private fields and paired getters and setters, and no logic. Every field stays
 * null until it is set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.util.ArrayList;

/**
 * 审批流程中的一步：步骤号、类型、状态和这一步各审批人的详情
 */
public class AduitFlowEntity {
	private String step;
	private String type;
	private String active;
	/**
	 * Holds one entry per approver of this step.
	 */
	private ArrayList<AduitDetaiEntity> aduitDetail;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public ArrayList<AduitDetaiEntity> getAduitDetail() {
		return aduitDetail;
	}

	public void setAduitDetail(ArrayList<AduitDetaiEntity> aduitDetail) {
		this.aduitDetail = aduitDetail;
	}
}
