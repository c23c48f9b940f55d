/*
 * A plain Serializable pair of text fields, id and name, with getters and setters and no logic.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 子类别：id 和名称
 */
public class ChildCateGoryEntity implements Serializable {
	private String category_id;
	private String category_name;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
