/*
 * Serializable record for one news item, filled by Gson from the list response; memberInfo is
 * attached afterwards from the local member database, and is_view 0 marks unread.
 */
package cn.com.pelrovio.projectk.act.news;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;

public class NewsListBean implements Serializable {

	public int news_id;
	public int company_id;
	public int type;
	public String title;
	public String content;
	public long time_add;
	public String time_add_date;
	public int view_role_id;
	public int view_num;
	public long time_update;
	public String time_update_date;
	public int member_id;
	public Member_id_info memberInfo;
	public String department_group_ids;
	public int is_attach;
	public int is_view;
	public int news_role=-1;
}
