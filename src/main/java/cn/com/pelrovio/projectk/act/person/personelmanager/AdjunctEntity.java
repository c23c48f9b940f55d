/*
 * Holds one attachment record with every value as a public String; the adapter reads file_name,
 * file_size and file_logo_thumbnail.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

public class AdjunctEntity {
	public String hr_file_id;
	public String company_id ;
	public String member_id;
	public String file_id;        
	public String file_name;       
	public String file_size;      
	public String file_url;       
	public String file_logo_thumbnail;       
	public String file_type;       
	public String create_member_id;      
	public String upload_date;      
	public String upload_time;      
}
