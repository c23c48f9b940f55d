package cn.com.pelrovio.projectk.act.main;

import java.io.Serializable;

/**
 * An entry of the home "latest news" list (MAIN_TOPNEWSLIST): which app it comes from, its title,
 * publisher and time, and the extra counts a course or a file shows.
 */
public class MessageBean implements Serializable {

	private int app_id;
	private String title;
	private String member_name;
	private String data_time;
	private String images;
	private long file_size;
	private int commend_count;
	private int learn_count;

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getTitle() {
		return title;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getData_time() {
		return data_time;
	}

	public String getImages() {
		return images;
	}

	public long getFile_size() {
		return file_size;
	}

	public int getCommend_count() {
		return commend_count;
	}

	public int getLearn_count() {
		return learn_count;
	}
}
