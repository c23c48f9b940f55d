/*
 * A serializable holder of public fields that describe one upload entry, including a list of
 * strings.
 */
package cn.com.pelrovio.projectk.act.crm.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadBean implements Serializable{
	public int index;
	public String action;
	public String id;
	public String url;
	public String file_name;
	public String id_name;
	public ArrayList<String> list;
}
