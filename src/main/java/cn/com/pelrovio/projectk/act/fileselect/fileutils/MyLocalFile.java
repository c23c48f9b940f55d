package cn.com.pelrovio.projectk.act.fileselect.fileutils;

import java.io.Serializable;

/**
 * A file on the phone as the media store lists it: path (data), title, size in bytes and MIME
 * type, plus whether the user has checked it.
 */
public class MyLocalFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String data;
	private String title;
	private long size;
	private String mime_type;
	private boolean checked;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getMime_type() {
		return mime_type;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
