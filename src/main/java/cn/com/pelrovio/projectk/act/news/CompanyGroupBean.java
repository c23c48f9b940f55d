/*
 * Holds one department or company group for the browsing list: its id and name, its members in
 * childList and their count in total. The nesting, view and check fields stay at their defaults in
 * BrowsingListActivity.
 */
package cn.com.pelrovio.projectk.act.news;

import android.view.View;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;
import java.util.List;

public class CompanyGroupBean implements Serializable{
	public boolean isCheck = false;
	public int department_group_id;
	public String department_group_name;
	public boolean isViewCheck = false;
	public int marginLefDim = 0;
	public int department_group_pid;
	public List<Member_id_info> childList;
	public List<CompanyGroupBean> children;
	public List<View> viewList;
	public boolean isViewViseble = false;
	public int total;
	
}
