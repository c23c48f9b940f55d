package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 评论实体类
 * 
 */
public class CommentEntity {
	/**
	 * All fields are strings, including IDs and timestamps; callers parse them where numbers are
	 * needed.
	 */
	public String to_member_name; // 被回复人姓名
	public String to_member_id; // 被回复人ID
	public String type;
	public String source;// 评论的方式
	public String member_name; // 评论人的名字
	public String report_id; // 日志ID
	public String member_id; // 评论人的Id
	public String create_time; // 时间戳
	public String create_date; // 日期
	public String content; // 内容
	public String comment_id; // 评论ID
	public String company_id; // 公司ID
	public String avatar;// 头像地址
}
