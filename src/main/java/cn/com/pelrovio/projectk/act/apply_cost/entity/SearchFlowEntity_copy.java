/*
 * Wraps a single ActionInfoEntity_copy reference, which is stored and returned as given and is
 * null until set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

public class SearchFlowEntity_copy implements Serializable{
	
	private ActionInfoEntity_copy		action_info;

	public ActionInfoEntity_copy getAction_info() {
		return action_info;
	}

	public void setAction_info(ActionInfoEntity_copy action_info) {
		this.action_info = action_info;
	}

}
