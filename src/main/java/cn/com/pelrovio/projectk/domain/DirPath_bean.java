package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

/**
 * One folder of a document's path, from the root down: its id, name and full path string.
 */
public class DirPath_bean implements Serializable {

	private int path_id;
	private String path_name;
	private String path_dir;

	public int getPath_id() {
		return path_id;
	}

	public String getPath_name() {
		return path_name;
	}

	public String getPath_dir() {
		return path_dir;
	}
}
