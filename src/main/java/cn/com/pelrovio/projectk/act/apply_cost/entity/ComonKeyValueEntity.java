/*
 * The no-argument constructor leaves both texts null. The two-argument one takes the name first
 * and the value second.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 名称和值（id）一对，列表选择时带一个选中标记
 */
public class ComonKeyValueEntity implements Serializable {
	private String name;
	private String value;
	/**
	 * Plain UI state; false unless setChecked is called.
	 */
	private boolean checked;

	public ComonKeyValueEntity() {
	}

	public ComonKeyValueEntity(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
