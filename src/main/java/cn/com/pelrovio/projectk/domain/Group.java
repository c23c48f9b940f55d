/*
 * Describes a group that moves in three ways: Gson reads it from JSON through json2List or
 * json2Obj, the xUtils database layer stores it in the "group_" table keyed by group_id, and an
 * Android Parcel carries it between components. Fields marked @Transient are left out of the table
 * but are still ordinary fields to Gson. writeToParcel and the Parcel constructor must write and
 * read fields in the same order, and equals and hashCode both depend only on group_id.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "group_")
public class Group implements Serializable, Parcelable {

	public String im_driver = "yuntongxun";// 即通讯云
	@Id
	@NoAutoIncrement
	public int group_id;
	public int in_group;
	public String group_logo;
	public String group_name;
	public String group_leader_name;
	public int group_leader;
	public int group_creator;
	public int group_permission;
	public int group_member_number;
	public long create_time;
	public String im_group_id;
	public String other1;
	public String other2;

	@Transient
	public String sortLetters;// 显示数据拼音的首字母
	@Transient
	public String fullSpell;
	@Transient
	public String firstSpell;
	@Transient
	private boolean isSelected;// 当前是否被选中 true:已选中 false:未选中

	/**
	 * Starts as an empty list, so a Group from the no-arg constructor, or parsed from JSON without
	 * this key, returns a non-null list.
	 */
	@Transient
	private List<Member_id_info> group_member = new ArrayList<Member_id_info>();


	/**
	 * Gson creates instances through this constructor, so the field initializers, such as
	 * im_driver's default and the empty member list, take effect.
	 */
	public Group() {
		super();
	}


	public Group(int group_id, String group_name) {
		this.group_name = group_name;
		this.group_id = group_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getFullSpell() {
		return fullSpell;
	}

	public void setFullSpell(String fullSpell) {
		this.fullSpell = fullSpell;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	/**
	 * Parses a JSON array; null or empty input gives null, and malformed input throws
	 * JsonSyntaxException.
	 */
	public static List<Group> json2List(String json) {
		Gson gson = new Gson();
		List<Group> list = gson.fromJson(json, new TypeToken<List<Group>>() {
		}.getType());
		return list;
	}

	public static Group json2Obj(String json) {
		Gson gson = new Gson();
		Group group = gson.fromJson(json, Group.class);
		return group;
	}

	public String getIm_driver() {
		return im_driver;
	}

	public void setIm_driver(String im_driver) {
		this.im_driver = im_driver;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getGroup_logo() {
		return group_logo;
	}

	public void setGroup_logo(String group_logo) {
		this.group_logo = group_logo;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_leader_name() {
		return group_leader_name;
	}

	public void setGroup_leader_name(String group_leader_name) {
		this.group_leader_name = group_leader_name;
	}

	public int getGroup_leader() {
		return group_leader;
	}

	public void setGroup_leader(int group_leader) {
		this.group_leader = group_leader;
	}

	public int getGroup_creator() {
		return group_creator;
	}

	public void setGroup_creator(int group_creator) {
		this.group_creator = group_creator;
	}

	public int getGroup_permission() {
		return group_permission;
	}

	public void setGroup_permission(int group_permission) {
		this.group_permission = group_permission;
	}

	public int getGroup_member_number() {
		return group_member_number;
	}

	public void setGroup_member_number(int group_member_number) {
		this.group_member_number = group_member_number;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getIm_group_id() {
		return im_group_id;
	}

	public void setIm_group_id(String im_group_id) {
		this.im_group_id = im_group_id;
	}

	public String getOther1() {
		return other1;
	}

	public void setOther1(String other1) {
		this.other1 = other1;
	}

	public String getOther2() {
		return other2;
	}

	public void setOther2(String other2) {
		this.other2 = other2;
	}
	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public List<Member_id_info> getGroup_member() {
		return group_member;
	}
	public void setGroup_member(List<Member_id_info> group_member) {
		this.group_member = group_member;
	}




	/**
	 * Two groups are equal when their group_id matches, whatever their names or members, so a set
	 * or a list's contains treats a refreshed copy as the same entry. getClass, not instanceof,
	 * means a subclass instance is never equal to a Group.
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Group group = (Group) o;
		return group_id == group.group_id;
	}

	@Override
	public int hashCode() {
		// Uses the id itself, so group 42 hashes to 42, which keeps it consistent with equals.
		return group_id;
	}

	/**
	 * Android's Parcelable contract needs this static CREATOR; it rebuilds a Group through the
	 * protected Parcel constructor.
	 */
	public static final Creator<Group> CREATOR = new Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel source) {
			return new Group(source);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel writes them; a Parcel carries no field
	 * names, so any mismatch shifts every later read. Fields not read here, such as in_group and
	 * the spelling fields, come out as 0 or null.
	 */
	protected Group(Parcel in) {
		this.group_id = in.readInt();
		this.group_logo = in.readString();
		this.group_name = in.readString();
		this.group_leader_name = in.readString();
		this.group_leader = in.readInt();
		this.group_creator = in.readInt();
		this.group_permission = in.readInt();
		this.group_member_number = in.readInt();
		this.create_time = in.readLong();
		this.im_group_id = in.readString();
		this.other1 = in.readString();
		this.other2 = in.readString();
		this.isSelected = in.readByte() != 0;
		// Rebuilds members with Member_id_info.CREATOR; a list written as null comes back null,
		// not empty.
		this.group_member = in.createTypedArrayList(Member_id_info.CREATOR);
		this.im_driver = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.group_id);
		dest.writeString(this.group_logo);
		dest.writeString(this.group_name);
		dest.writeString(this.group_leader_name);
		dest.writeInt(this.group_leader);
		dest.writeInt(this.group_creator);
		dest.writeInt(this.group_permission);
		dest.writeInt(this.group_member_number);
		dest.writeLong(this.create_time);
		dest.writeString(this.im_group_id);
		dest.writeString(this.other1);
		dest.writeString(this.other2);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.group_member);
		dest.writeString(this.im_driver);
	}
}
