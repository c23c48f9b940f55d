/*
 * Holds an uploaded file's url, id and name, parsed from one JSON object by json2Obj with Gson.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;

public class FileUpload {
	public String file_url;
	public String file_id;
	public String file_name;

	public static FileUpload json2Obj(String json) {
		Gson gson = new Gson();
		FileUpload upload = gson.fromJson(json, FileUpload.class);
		return upload;
	}
}
