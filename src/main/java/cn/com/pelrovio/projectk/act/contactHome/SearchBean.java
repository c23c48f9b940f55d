/*
 * Serializable holder read from the "searchBean" extra; searchMark picks the adapter mode.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import java.io.Serializable;

public class SearchBean implements Serializable {

	public String member_id;
	public String member_name;
	public String searchMark;
	public int statement_type;
}
