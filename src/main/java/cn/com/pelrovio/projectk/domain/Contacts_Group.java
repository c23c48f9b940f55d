package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named entry with an id (a contact group or a project), holding its members as child entries.
 */
public class Contacts_Group implements Serializable {

	private int id;
	private String name;
	private String icon;
	private String position;
	private String nickname;
	private String mobile;
	private List<Contacts_Group> child = new ArrayList<Contacts_Group>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getPosition() {
		return position;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public List<Contacts_Group> getChild() {
		return child;
	}
}
