/*
 * One attachment record filled from the server's JSON by Gson; the adapter reads its extension,
 * name and size, and the fragment reads its name and URL.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

public class AdjunctEntity {

	public String client_id;
	public String file_name;
	public String use_fo;
	public String file_type;
	public String file_path;
	public String file_ext;
	public String upload_time;
	public String company_id;
	public String file_url;
	public String member_id;
	public String file_size;

}
