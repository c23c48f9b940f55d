package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

/**
 * One row of the work circle's pick lists and pop-up menus: a share scope (auth_type) or a group
 * (id), with its icon, its count badge and whether it is chosen. A scope of several groups keeps
 * their ids and names comma-joined in group_id and group_name. It travels between screens as the
 * "popbean" extra.
 */
public class PopBean implements Serializable {
	private String name;
	private int id;
	private int drawImg;
	private int num;
	private boolean check;
	private int auth_type;
	private String group_id;
	private String group_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDrawImg() {
		return drawImg;
	}

	public void setDrawImg(int drawImg) {
		this.drawImg = drawImg;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public int getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(int auth_type) {
		this.auth_type = auth_type;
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
}
