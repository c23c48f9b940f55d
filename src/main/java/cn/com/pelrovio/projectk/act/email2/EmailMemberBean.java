package cn.com.pelrovio.projectk.act.email2;

import java.io.Serializable;

/**
 * One addressee of a mail (sends, ccs, bccs of EmailBean), as the server sends it. For the
 * in-app mailbox, type 0-6 (and 13, 14) is a member, 7-8 a group, 9-12 a department.
 */
public class EmailMemberBean implements Serializable {
	private String id;
	private String name;
	private String email;
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getType() {
		return type;
	}
}
