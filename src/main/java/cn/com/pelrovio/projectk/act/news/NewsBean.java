/*
 * Serializable data holder for one notice: its ids, title, type and read count, its add and update
 * times in both numeric and string form, an attachment list, statistics and the sender's member
 * info.
 */
package cn.com.pelrovio.projectk.act.news;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable{
//通知的id
   public int news_id;
//自身的创建的companyID 
   public int company_id;
   
   public int news_role;
//发送人的id
   public int member_id;
//通知标题
   public String title;
//通知类型
   public int type=0;
   
    public int view_num;
    
    public String time_add_date;
    public String time_update_date;

    public long time_add;

    public List<Document> attach_list;
    
    public long time_update;

    public String content;
    
    public Statistics statistics ;
   
//发送人信息
    public Member_id_info memberInfo;
    
    /**
     * Document, Statistics and CompanyList are inner (non-static) classes, so each of their
     * instances is tied to an enclosing NewsBean instance.
     */
    class Document{
    	public int company_file_id;
    	public int news_id;
    	public String file_name;
    	public String file_url;
    	public String file_ext;
    	public long file_size;
    	public long time_add;
    	public String time_add_date;
    	public long time_update;
    	public String time_update_date;
    	public int member_id;
    	public int company_id;
    	public int attach_id;
    	
    }
    
    class Statistics{
    	public int total ;
    	/**
    	 * Per-department-group counts, each entry holding a group's name, id and its own total.
    	 */
    	public List<CompanyList> total_list ;
    	
    }
    
    class CompanyList{
    	public String department_group_name ;
    	public int department_group_id ;
    	public int total ;//统计信息
    }
}
