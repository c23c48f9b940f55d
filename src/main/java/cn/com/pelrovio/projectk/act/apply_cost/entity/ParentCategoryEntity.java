/*
 * A plain Serializable bean for one group of an expandable list: the parent's id and name plus its
 * children.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可展开列表的一组：父类别的 id、名称和子类别
 */
public class ParentCategoryEntity implements Serializable {
	private String parentId;
	private String parentName;
	/**
	 * Its elements are the same ChildCateGoryEntity type used for the children in ChildCategory.
	 */
	private ArrayList<ChildCateGoryEntity> list;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public ArrayList<ChildCateGoryEntity> getList() {
		return list;
	}

	public void setList(ArrayList<ChildCateGoryEntity> list) {
		this.list = list;
	}
}
