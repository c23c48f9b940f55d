/*
 * A plain Serializable bean: a parent name and the list of its child categories, with getters and
 * setters.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * all_category 中的一个父类别：名称和它的子类别
 */
public class ChildCategory implements Serializable {
	private String category_name;
	/**
	 * Elements are ChildCateGoryEntity.
	 */
	private ArrayList<ChildCateGoryEntity> child_category;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public ArrayList<ChildCateGoryEntity> getChild_category() {
		return child_category;
	}

	public void setChild_category(ArrayList<ChildCateGoryEntity> child_category) {
		this.child_category = child_category;
	}
}
