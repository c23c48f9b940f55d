/*
 * Holds one mail item as a Serializable value so it can travel between screens in intents. Only
 * getters and setters are defined: list fields, flag strings and the nested Data object. No field
 * is computed or validated. Every reference field starts as null, so readers must handle unset
 * values. Recipients appear both as strings (to_email, cc_email, bcc_email) and as lists of
 * EmailMemberBean (sends, ccs, bccs). Attachments appear as the file_ids string and the files
 * list. The class never keeps these pairs in step; callers set each one separately.
 */
package cn.com.pelrovio.projectk.act.email2;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized earlier can then no longer be read back.
 */
public class EmailBean implements Serializable {

	public String getParse_mail_log() {
		return parse_mail_log;
	}

	public void setParse_mail_log(String parse_mail_log) {
		this.parse_mail_log = parse_mail_log;
	}

	public String getMail_size() {
		return mail_size;
	}

	public void setMail_size(String mail_size) {
		this.mail_size = mail_size;
	}

	public String getMail_receive_msg() {
		return mail_receive_msg;
	}

	public void setMail_receive_msg(String mail_receive_msg) {
		this.mail_receive_msg = mail_receive_msg;
	}

	private String parse_mail_log;
	private String mail_size;
	private String mail_receive_msg;

	private String to_email;
	private String bcc_email;
	private String cc_email;
	private String old_content;

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getTo_email() {
		return to_email;
	}

	public void setTo_email(String to_email) {
		this.to_email = to_email;
	}

	public String getBcc_email() {
		return bcc_email;
	}

	public void setBcc_email(String bcc_email) {
		this.bcc_email = bcc_email;
	}

	public String getCc_email() {
		return cc_email;
	}

	public void setCc_email(String cc_email) {
		this.cc_email = cc_email;
	}

	public String getOld_content() {
		return old_content;
	}

	public void setOld_content(String old_content) {
		this.old_content = old_content;
	}

	/**
	 * Package-private with accessors as well, so code in this package may read it directly or
	 * through getTab. It defaults to 0.
	 */
	int tab;

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	/**
	 * Stays null until setBccs is called; the getter returns the stored list itself, so changes
	 * made by a caller show up in this bean.
	 */
	private List<EmailMemberBean> bccs;

	public List<EmailMemberBean> getBccs() {
		return bccs;
	}

	public void setBccs(List<EmailMemberBean> bccs) {
		this.bccs = bccs;
	}

	private String member_id;
	private String member_email;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_email() {
		return member_email;
	}

	public void setMember_email(String member_email) {
		this.member_email = member_email;
	}

	public List<EmailMemberBean> getCcs() {
		return ccs;
	}

	public void setCcs(List<EmailMemberBean> ccs) {
		this.ccs = ccs;
	}

	private List<EmailMemberBean> ccs;
	/**
	 * A single string kept apart from the files list; setting one does not update the other.
	 */
	private String file_ids;

	public String getFile_ids() {
		return file_ids;
	}

	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}

	public List<EmailMemberBean> getSends() {
		return sends;
	}

	public void setSends(List<EmailMemberBean> sends) {
		this.sends = sends;
	}

	public List<EmailFileBean> getFiles() {
		return files;
	}

	public void setFiles(List<EmailFileBean> files) {
		this.files = files;
	}

	/**
	 * Package-private and, like files below, reachable both directly and through accessors.
	 */
	List<EmailMemberBean> sends;
	private String titleString;
	List<EmailFileBean> files;

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	/**
	 * Public with no accessors, so they are read and written only by direct field access.
	 */
	public String inbox_id;
	public String outbox_id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String owner_id;
	private String content;
	private String prev;
	private String next;

	public String getPrev() {
		return prev;
	}

	public void setPrev(String prev) {
		this.prev = prev;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	/**
	 * Every flag in this block is a String, not a boolean, so checks must compare text and must
	 * treat null as unset.
	 */
	private String is_star;// 是否标星
	private String account_id;// 邮箱主键ID
	private String is_forwarding;// 是否是微邮转发的邮件
	private String micromail_id;// 微邮内信ID
	private String micromail_content_id;// 微邮内容ID
	private String subject;// 邮件标题
	private String hasfile;// 是否有文件
	private String introduction;// 邮件摘要
	private String is_cc;// 是否是抄送邮件
	private String member_names;// 发送或接受人姓名
	private String avatar;// 发送或接受人头像
	private String is_read;// 是否已读
	private String mark;// 邮件类型,0:草稿; 1:收件箱; 2:发件箱
	private String is_repeat;// 是否是回复或转发邮件
	private String create_time;// 邮件发送或接受时间
	private String create_datetime;// 日历格式

	public String getIs_star() {
		return is_star;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setIs_forwarding(String is_forwarding) {
		this.is_forwarding = is_forwarding;
	}

	public void setMicromail_id(String micromail_id) {
		this.micromail_id = micromail_id;
	}

	public void setMicromail_content_id(String micromail_content_id) {
		this.micromail_content_id = micromail_content_id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setHasfile(String hasfile) {
		this.hasfile = hasfile;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIs_cc(String is_cc) {
		this.is_cc = is_cc;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setIs_repeat(String is_repeat) {
		this.is_repeat = is_repeat;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCreate_datetime(String create_datetime) {
		this.create_datetime = create_datetime;
	}

	/**
	 * Must hold an instance of the inner Data class, which can only be created through an
	 * enclosing EmailBean instance.
	 */
	private Data data;

	public void setIs_star(String is_star) {
		this.is_star = is_star;
	}

	public String getAccount_id() {
		return account_id;
	}
	
	public String getIs_forwarding() {
		return is_forwarding;
	}

	public String getMicromail_id() {
		return micromail_id;
	}

	public String getMicromail_content_id() {
		return micromail_content_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getHasfile() {
		return hasfile;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIs_cc() {
		return is_cc;
	}

	public String getMember_names() {
		return member_names;
	}

	public void setMember_names(String member_names) {
		this.member_names = member_names;
	}

	public String getIs_read() {
		return is_read;
	}

	public String getMark() {
		return mark;
	}

	public String getIs_repeat() {
		return is_repeat;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCreate_datetime() {
		return create_datetime;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * A plain boolean with no meaning in this class beyond its accessors; it defaults to false. It
	 * is not transient, so it is serialized with the rest of the bean.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * A non-static inner class, so each instance keeps a hidden reference to its enclosing
	 * EmailBean. Serializing a Data therefore also serializes that bean, which works only because
	 * EmailBean is Serializable too.
	 */
	class Data implements Serializable {// 邮件内容相关邀请信息
		public String getDTSTART() {
			return DTSTART;
		}

		public void setDTSTART(String dTSTART) {
			DTSTART = dTSTART;
		}

		public String getLOCATION() {
			return LOCATION;
		}

		public void setLOCATION(String lOCATION) {
			LOCATION = lOCATION;
		}

		public String getDTEND() {
			return DTEND;
		}

		public void setDTEND(String dTEND) {
			DTEND = dTEND;
		}

		private String DTSTART;
		private String LOCATION;
		private String DTEND;

	}
}
