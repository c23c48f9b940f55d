/*
 * The same as HasApplyEntity, except that its list holds ApplyMenuStateEntity2 items.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的申请记录列表：data.action_list
 */
public class HasApplyEntity2 implements Serializable {
	private ArrayList<ApplyMenuStateEntity2> action_list;

	public ArrayList<ApplyMenuStateEntity2> getAction_list() {
		return action_list;
	}

	public void setAction_list(ArrayList<ApplyMenuStateEntity2> action_list) {
		this.action_list = action_list;
	}
}
