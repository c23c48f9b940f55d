/*
 * Serializable holder of public fields with no methods, read and written directly. Ids start at
 * -1, types at 0, titles and times at "", and expand_del at 1, which its comment reads as deleted.
 */
package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

public class ExpandBean  implements Serializable {
	public int expand_id=-1;                   //日志id
	public int expand_child_type=0;            //子类型
	public int expand_type=0;                //类型 
	public String expand_data;                 //数据
	public String expand_title="" ;               //标题
	public String expand_datetime="";            //发送时间
	public int expand_del=1;;                     //是否删除(0表示不删除 1表示删除)
	public int expand_child_id=-1;             //子ID  类型为(6/7/8)时，此项为条目主键ID；为(10/11)时，此项为项目主键ID，为(5)时，此项为团队ID
	public String expand_name;                 //名字
	public String examination_memeberId;       //考勤用户ID
	public String examination_typeKey;         //考勤配置ID
	public String micromail_id;                //微邮ID
	public String micromail_accountId;         //微邮accountid
	public String micromail_tab;
}
