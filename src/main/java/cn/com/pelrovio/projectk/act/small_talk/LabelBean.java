/*
 * Serializable holder of public label fields: a name, company and member ids, type values and two
 * UI flags.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

public class LabelBean implements Serializable {

	public String name;
	
	public String company_id;
	public int tag_id=-1;
	public int type;
	public int mType = -1;
	public String member_id;
	public boolean isCheck = false;
	public boolean showOrHide = false;
}
