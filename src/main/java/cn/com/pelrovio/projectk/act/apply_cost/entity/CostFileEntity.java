/*
 * A plain Serializable bean for one attachment. Server files carry an id, url, name and size;
 * local files also carry a path and the is_local flag.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 附件：服务器上的地址、名称、大小；本地选择的文件带本地路径和 is_local 标记
 */
public class CostFileEntity implements Serializable {
	private String file_id;
	private String file_name;
	private String file_url;
	private String file_size;
	private String file_path;
	/**
	 * False by default, so a new instance counts as a server file until setIs_local(true) is
	 * called.
	 */
	private boolean is_local;

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	/**
	 * The getter is named is_local() rather than isIs_local().
	 */
	public boolean is_local() {
		return is_local;
	}

	public void setIs_local(boolean is_local) {
		this.is_local = is_local;
	}
}
