package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

/**
 * A row of the notice list: is_read 0 unread / 1 read, with_file 1 when files are attached, and
 * the publisher in member_id_info.
 */
public class Noticeslist_bean implements Serializable {

	private String announce_id;
	private String title;
	private String create_date;
	private String last_update_date;
	private int is_read;
	private int view_num;
	private int with_file;
	private Member_id_info member_id_info;

	public String getAnnounce_id() {
		return announce_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getLast_update_date() {
		return last_update_date;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public int getView_num() {
		return view_num;
	}

	public int getWith_file() {
		return with_file;
	}

	public Member_id_info getMember_id_info() {
		return member_id_info;
	}
}
