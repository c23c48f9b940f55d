/*
 * A plain Serializable wrapper around one list of ApplyMenuStateEntity, with a getter and a
 * setter.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的申请（草稿箱）列表：data.action_list
 */
public class HasApplyEntity implements Serializable {
	private ArrayList<ApplyMenuStateEntity> action_list;

	public ArrayList<ApplyMenuStateEntity> getAction_list() {
		return action_list;
	}

	public void setAction_list(ArrayList<ApplyMenuStateEntity> action_list) {
		this.action_list = action_list;
	}
}
