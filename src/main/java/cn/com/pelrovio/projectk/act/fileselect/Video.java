package cn.com.pelrovio.projectk.act.fileselect;

import java.io.Serializable;

/**
 * A video or audio file on the phone: its path (url), title and size in bytes as decimal text,
 * plus whether the user has checked it.
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;
	public String title;
	public String size;
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
