/*
 * Holds one list row as plain, serializable data with only getters and setters. The type value
 * tells which of the member, department or group fields apply. The section letter and the two
 * spellings are set from outside, alongside the names.
 */
package com.example.androidwidgetlibrary.sortlistview;

import java.io.Serializable;

/**
 * One row of a letter-sorted list: a member (type 0 or 3), a department (type 1) or a group
 * (type 2), with its spellings and section letter.
 */
public class SortModel implements Serializable {

	/**
	 * Stored as given; nothing here checks that it is one of the listed values.
	 */
	private int type;
	private String member_id;
	private String member_name;
	private String avatar;
	private String mobile;
	private String department_id;
	private String department_name;
	private String group_id;
	private String group_name;
	/** 显示数据拼音的首字母 */
	private String sortLetters;
	/**
	 * Stored as given; nothing here derives firstSpell or fullSpell from the names, so they keep
	 * their old values if a name changes without them being set again.
	 */
	private String firstSpell;
	private String fullSpell;
	/**
	 * Read through getIsSelected and written through setSelected.
	 */
	private boolean isSelected;
	/** Cleared when the row is already in the target set, so it is not added twice. */
	private boolean userful = true;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public String getFullSpell() {
		return fullSpell;
	}

	public void setFullSpell(String fullSpell) {
		this.fullSpell = fullSpell;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isUserful() {
		return userful;
	}

	public void setUserful(boolean userful) {
		this.userful = userful;
	}
}
