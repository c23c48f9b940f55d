/*
 * Holds one small-talk item, both as decoded from JSON and as stored in a local table. ichat_id is
 * the primary key, and callers must supply it because it is marked not to auto-increment. str2List
 * turns a JSON array into a list of these beans through Gson. Gson fills private and public fields
 * alike by exact field name, so absent keys leave ints at 0 and references null. Nested objects
 * arrive in the same pass, including a parent item of the same type. The rest of the class is
 * getters and setters over that state.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import cn.com.pelrovio.projectk.domain.ExpandBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * xUtils DbUtils maps the class to the smalltalk_bean table, so renaming it or changing the keyed
 * field changes which stored rows are read back.
 */
@Table(name = "smalltalk_bean")
public class SmalltalkListBean implements Serializable{
	private int company_id;
	//会话id
	@Id
	@NoAutoIncrement
	private int ichat_id;
	//父类id
	private int parent_id;
	//类型(日志/通知)
	private int expand_type;
	//数据表id
	private int expand_id;
	//创建时间
	private long create_time;
	//回复id
	private int reply_id;
	//会话人id
	private int member_id;
	//回复实体
	private SmalltalkListBean parent;
	//引用实体父ID
	private String source_parent_id;
	//内容
	private String content;
	private String permission;
	//日志地址
	private String share_http;
	//日志标题
	private String share_title;
	//图片地址
	private String images;
	//发表人头像 头像地址
	private String avatar;
	//文件地址
	private String files;
	//视频地址
	private String media;
	//发表人姓名
	private String nickname;
	private String source;
	/**
	 * viewnum, transnum, mreply, mfav and mdig are raw counts with no bounds checked here.
	 * SmalltalkPriseFroNumBean carries the same five names beside an ichat_id.
	 */
	private int viewnum;
	private int transnum;
	private int mreply;
	private int mfav;
	private int mdig;
	/**
	 * isFaved and isDiged are int flags, not booleans, and their camel-case names are the JSON
	 * keys Gson expects, unlike the snake_case keys used elsewhere.
	 */
	private int isFaved;
	private int isDiged;
	//@人姓名
	private String to_member_name;
	//@人id
	private int to_member_id;
	private int media_type;
	//权限分组id
	private int auth_type;
	//权限分组会话人员
	private String auth_members;
	//权限分组隶属部门id
	private String auth_departments;
	//权限分组包含组id
	private String auth_groups;
	
	/**
	 * create_date is kept as text beside the numeric create_time, and nothing in this class
	 * derives one from the other.
	 */
	private String create_date;
	private String thetype;
	private String address;
	/**
	 * The coordinates are strings, so any numeric use needs parsing by the caller.
	 */
	private String present_latitude;
	private String present_longitude;
	
	/**
	 * These public fields have no accessors: Gson writes them directly by name, and other code
	 * reads or sets them as fields.
	 */
	public String client_data;
	public String crmName;
	public String do_datetime;
	public int from_member_id;
	public String ichat_data;
	public int is_attention;
	public int is_parent_del;
	public String position_name;
	public int reply_parent_company_id;
	public String reply_parent_content;
	public int reply_parent_member_id;
	public int reply_parent_parent_company_id;
	public int reply_parent_parent_member_id;
	public int reply_parent_type;
	public int salescrm_client_id;
	public int salescrm_data_id;
	public int salescrm_type;
	public int to_company_id;
	public VoteBean voteBean;
	/**
	 * is_vote and is_crm start at 0 through initializers. The class has a no-argument constructor,
	 * so Gson runs these initializers and keeps the values when the JSON omits the keys.
	 */
	public int is_vote = 0;
	public int is_crm = 0;
	
	/**
	 * commentPBean and expandBean hold nested objects, which Gson decodes in the same call when
	 * the JSON has keys with these field names.
	 */
	private SmalltalkCommentPraiseBean commentPBean;
	public SmalltalkCommentPraiseBean getCommentPBean() {
		return commentPBean;
	}
	public void setCommentPBean(SmalltalkCommentPraiseBean commentPBean) {
		this.commentPBean = commentPBean;
	} 
	
	
	/**
	 * is_image, is_topic, is_media and is_file are int flags returned unchanged by their getters,
	 * and this class gives no meaning to particular values.
	 */
	private int is_image;
	public int getIs_image() {
		return is_image;
	}
	public void setIs_image(int is_image) {
		this.is_image = is_image;
	}
	private int is_topic;
	
	public int getIs_topic() {
		return is_topic;
	}
	public void setIs_topic(int is_topic) {
		this.is_topic = is_topic;
	}
	private int is_media;  //是否视频类型
	public int getIs_media() {
		return is_media;
	}
	public void setIs_media(int is_media) {
		this.is_media = is_media;
	}
	
	private ExpandBean expandBean;
	
	public ExpandBean getExpandBean() {
		return expandBean;
	}
	public void setExpandBean(ExpandBean expandBean) {
		this.expandBean = expandBean;
	}
	public String getTo_member_name() {
		return to_member_name;
	}
	public void setTo_member_name(String to_member_name) {
		this.to_member_name = to_member_name;
	}
	public int getTo_member_id() {
		return to_member_id;
	}
	public void setTo_member_id(int to_member_id) {
		this.to_member_id = to_member_id;
	}
	public int getMedia_type() {
		return media_type;
	}
	public void setMedia_type(int media_type) {
		this.media_type = media_type;
	}
	public int getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(int auth_type) {
		this.auth_type = auth_type;
	}
	public String getAuth_members() {
		return auth_members;
	}
	public void setAuth_members(String auth_members) {
		this.auth_members = auth_members;
	}
	public String getAuth_departments() {
		return auth_departments;
	}
	public void setAuth_departments(String auth_departments) {
		this.auth_departments = auth_departments;
	}
	public String getAuth_groups() {
		return auth_groups;
	}
	public void setAuth_groups(String auth_groups) {
		this.auth_groups = auth_groups;
	}
	
	private int is_file;
	//关注成员
	private boolean isAttentiono;
	//标签ID
	private int  tag_id;
	//标签内容
	private String tag_name;
	
	public int getIs_file() {
		return is_file;
	}
	public void setIs_file(int is_file) {
		this.is_file = is_file;
	}
	/**
	 * The accessors are named as for a boolean property attentiono, but Gson reads and writes the
	 * field name isAttentiono, so the JSON key must be isAttentiono.
	 */
	public boolean isAttentiono() {
		return isAttentiono;
	}
	public void setAttentiono(boolean isAttentiono) {
		this.isAttentiono = isAttentiono;
	}
	
	
	public int getTag_id() {
		return tag_id;
	}
	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	
	

	/**
	 * Decodes a JSON array into beans. Gson builds an ArrayList for a List type, which is why the
	 * assignment to ArrayList holds. A null or empty string yields null rather than an empty list,
	 * and malformed JSON throws JsonSyntaxException. For example, [{"ichat_id":5,"content":"hi"}]
	 * gives one bean with ichat_id 5, content hi, every other int 0 and every other reference
	 * null.
	 */
	public static ArrayList<SmalltalkListBean> str2List(String str){
		// The anonymous TypeToken subclass keeps the element type at run time. A plain List class
		// would leave the elements as generic maps instead of beans.
		ArrayList<SmalltalkListBean> smalltalkList = new Gson().fromJson(str, new TypeToken<List<SmalltalkListBean>>() { }.getType());
	    return smalltalkList;
	}
	
	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getExpand_type() {
		return expand_type;
	}
	public void setExpand_type(int expand_type) {
		this.expand_type = expand_type;
	}
	public int getExpand_id() {
		return expand_id;
	}
	public void setExpand_id(int expand_id) {
		this.expand_id = expand_id;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public int getReply_id() {
		return reply_id;
	}
	public int getIchat_id() {
		return ichat_id;
	}
	public void setIchat_id(int ichat_id) {
		this.ichat_id = ichat_id;
	}
	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public String getSource_parent_id() {
		return source_parent_id;
	}
	public void setSource_parent_id(String source_parent_id) {
		this.source_parent_id = source_parent_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPermission() {
		return permission;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getThetype() {
		return thetype;
	}
	public void setThetype(String thetype) {
		this.thetype = thetype;
	}
	public String getShare_http() {
		return share_http;
	}
	public void setShare_http(String share_http) {
		this.share_http = share_http;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
	/**
	 * parent is a whole nested SmalltalkListBean, so Gson decodes a replied-to item recursively,
	 * and Java serialization writes it out along with this one.
	 */
	public SmalltalkListBean getParent() {
		return parent;
	}
	public void setParent(SmalltalkListBean parent) {
		this.parent = parent;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getFiles() {
		return files;
	}
	public void setFiles(String files) {
		this.files = files;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getPresent_longitude() {
		return present_longitude;
	}
	public void setPresent_longitude(String present_longitude) {
		this.present_longitude = present_longitude;
	}
	public String getPresent_latitude() {
		return present_latitude;
	}
	public void setPresent_latitude(String present_latitude) {
		this.present_latitude = present_latitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getMfav() {
		return mfav;
	}
	public void setMfav(int mfav) {
		this.mfav = mfav;
	}
	public int getMdig() {
		return mdig;
	}
	public void setMdig(int mdig) {
		this.mdig = mdig;
	}
	public int getMreply() {
		return mreply;
	}
	public void setMreply(int mreply) {
		this.mreply = mreply;
	}
	public int getTransnum() {
		return transnum;
	}
	public void setTransnum(int transnum) {
		this.transnum = transnum;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * member_name is declared after its accessors, which Java allows. It is separate from
	 * nickname, and each is filled only if the JSON carries it.
	 */
	private String member_name;
	
	public int getIsDiged() {
		return isDiged;
	}
	public void setIsDiged(int isDiged) {
		this.isDiged = isDiged;
	}
	public int getIsFaved() {
		return isFaved;
	}
	public void setIsFaved(int isFaved) {
		this.isFaved = isFaved;
	}
	
	
}
