/*
 * Gson target for a browsing-history response: a group flag, a total and the list of viewers, each
 * of which is later linked to a full member record and marked isChoose once grouped.
 */
package cn.com.pelrovio.projectk.act.news;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;
import java.util.List;

public class BraowsListBean implements Serializable{
	public int is_group;
	public int total;
	public List<Member_info> view_list;
	
	class Member_info{
		public boolean isChoose = false;
		public int member_id;
		public String member_name;
		public String avatar;
		public int department_group_id;
		public String company_name;
		public Member_id_info memberIdInfo;
		 
	}

}
