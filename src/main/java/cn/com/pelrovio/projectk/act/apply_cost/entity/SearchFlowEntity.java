/*
 * A plain Serializable wrapper holding one ActionInfoEntity, with a getter and a setter.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 单个申请单：data.action_info
 */
public class SearchFlowEntity implements Serializable {
	private ActionInfoEntity action_info;

	public ActionInfoEntity getAction_info() {
		return action_info;
	}

	public void setAction_info(ActionInfoEntity action_info) {
		this.action_info = action_info;
	}
}
