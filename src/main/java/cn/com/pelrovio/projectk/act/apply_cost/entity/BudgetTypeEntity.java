/*
 * A tree of budget types: each node holds its id, its name and children of the same type.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预算（费用）类型，可有下级类型
 */
public class BudgetTypeEntity implements Serializable {
	private String typeId;
	private String typeName;
	/**
	 * The same class nests, so a tree can be any depth deep. Leaves have a null or empty list.
	 */
	private List<BudgetTypeEntity> child;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<BudgetTypeEntity> getChild() {
		return child;
	}

	public void setChild(List<BudgetTypeEntity> child) {
		this.child = child;
	}
}
