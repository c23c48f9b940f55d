package cn.com.pelrovio.projectk.act.email2;

/**
 * A mailbox a mail can be moved to (EmailMoveActivity): its name and its tab code.
 */
public class EmailMoveBean {
	private String name;
	private String tab;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
