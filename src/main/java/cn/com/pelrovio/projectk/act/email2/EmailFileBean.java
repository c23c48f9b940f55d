package cn.com.pelrovio.projectk.act.email2;

import java.io.Serializable;

/**
 * One attachment of a mail (files of EmailBean), as the server sends it: name is the address the
 * file is downloaded from, file_name the name shown, file_size its size in bytes.
 */
public class EmailFileBean implements Serializable {
	private String id;
	private String name;
	private String file_name;
	private String file_size;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_size() {
		return file_size;
	}
}
