/*
 * Holds a submit response: the id of a newly created flow action and a map of form errors keyed by
 * String, both null until set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.HashMap;

public class SubmitTableEntity implements Serializable{
	
	private String new_flow_action_id;
	
	/**
	 * A plain HashMap, so iteration order over the errors is not defined.
	 */
	private HashMap<String, String > form_error;

	public String getNew_flow_action_id() {
		return new_flow_action_id;
	}

	public void setNew_flow_action_id(String new_flow_action_id) {
		this.new_flow_action_id = new_flow_action_id;
	}

	public HashMap<String, String> getForm_error() {
		return form_error;
	}

	public void setForm_error(HashMap<String, String> form_error) {
		this.form_error = form_error;
	}

}
