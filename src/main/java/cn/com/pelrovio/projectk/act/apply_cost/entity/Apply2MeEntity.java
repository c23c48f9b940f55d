/*
 * A plain bean with getters and setters. It is Serializable, so it can be put into an Intent or a
 * Bundle.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 可用的流程（all_flow 的一项），也存在本地表 Apply2MeEntity 中
 */
public class Apply2MeEntity implements Serializable {
	/**
	 * The only numeric field, defaulting to 0. xUtils DbUtils uses a field named id as the table
	 * key by default.
	 */
	private int id;
	private String flow_id;
	private String type_id;
	private String child_type_id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getChild_type_id() {
		return child_type_id;
	}

	public void setChild_type_id(String child_type_id) {
		this.child_type_id = child_type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
