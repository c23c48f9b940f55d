/*
 * Holds one node of a document tree, either a folder or a file, as a serializable bean whose
 * fields mirror JSON keys. Nearly every field is a String, so flags such as is_folder or
 * download_auth compare as text like "1" or "0", not as numbers or booleans. Nodes nest through
 * childsBeans, and str2List uses Gson to turn a JSON array into a list of nodes, filling nested
 * children the same way. Several fields start with defaults that stay in place whenever the parsed
 * JSON leaves their key out.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Document_bean implements Serializable {

	/**
	 * Defaults to "-1", which is distinct from "0", the root value named in the comment; the
	 * default stays when the parsed JSON has no documents_id key.
	 */
	private String documents_id = "-1";// 文档文件夹id（为0是为根目录）
	private String documents_name = "";// 文档文件夹名称
	private String is_folder;// 是否是文件夹 (1/0)
	private String create_time;// 创建时间
	private String is_share;// 是否分享(0/1)
	private String folder_id;
	private String group_id;// 所属部门id（不为0是标记文档）
	private String auth_member_id;// 授权员工id，不为0时标记文档
	private String department_id;// 文档所在部门ID（根目录下有此项）
	private String is_favorite = "";// 是否是收藏（0/1）
	private String dir_path;// 文件路径（如：/根目录/收藏/test/test二级）
	/**
	 * A byte count kept as text; with the "0" default, a missing key reads as "0" rather than
	 * null.
	 */
	private String file_size = "0";// 文件大小（单位字节）
	private String member_id = "";// 上传者ID
	private String last_update_member_id;// 最后修改人ID
	private String last_update_time;// 最后编辑时间
	private String last_update_member_name;// 最后修改人名称
	private String member_name = "";// 上传者名称

	private String file_ext;// 文件扩展名
	private String file_type;// 文件类型(word/excel/ppt/pdf/txt…)
	private String file_read;// 文件预览地址
	/**
	 * Starts at "0", meaning no download right by the comment's own scheme, until the JSON
	 * supplies "1".
	 */
	private String download_auth = "0";// 下载权限(1有0没有)
	private String comment_totle;// 留言数量
	/**
	 * Defaults to "0", which is none of the values "1" to "4" that the comment lists.
	 */
	private String type = "0";// 根目录类型（1:标识公司文档根目录,2共享分享,3新版文档管理,"4"时latten_children是新版文档业务数据）
	private String member_auth_name;// 授权生成的文档（标记文档，则显示授权人名称）
	private String is_auth;// 是否为删除节点（1/0）
	private String auth_type = "4";// 有关授权（null屌）:count:item:write:read:audit:all
	private String is_all_member;
	private String file_path_thumb;
	/**
	 * Children of this node, typed as this same class so the data forms a tree of any depth; it
	 * stays null until it is set or until the parsed JSON holds a childsBeans array, which Gson
	 * fills recursively.
	 */
	private List<Document_bean> childsBeans;
	private String file_path = "";

	// 分享
	private String share_url;// 分享地址
	private String share_lost_time;// 分享文件失效时间
	private String share_type;// 分享类型(1/2/3)1仅自己发起分享，2公司共享,3指定邮箱（允许查看分享界面）

	/**
	 * Gson builds each node through this no-argument constructor, so the field initializers above
	 * run and act as defaults for absent keys.
	 */
	public Document_bean() {
		super();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShare_lost_time() {
		return share_lost_time;
	}

	public void setShare_lost_time(String share_lost_time) {
		this.share_lost_time = share_lost_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getIs_all_member() {
		return is_all_member;
	}

	public void setIs_all_member(String is_all_member) {
		this.is_all_member = is_all_member;
	}

	public String getFile_path_thumb() {
		return file_path_thumb;
	}

	public void setFile_path_thumb(String file_path_thumb) {
		this.file_path_thumb = file_path_thumb;
	}

	public String getMember_auth_name() {
		return member_auth_name;
	}

	public void setMember_auth_name(String member_auth_name) {
		this.member_auth_name = member_auth_name;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getDocuments_id() {
		return documents_id;
	}

	public void setDocuments_id(String documents_id) {
		this.documents_id = documents_id;
	}

	public String getIs_folder() {
		return is_folder;
	}

	public void setIs_folder(String is_folder) {
		this.is_folder = is_folder;
	}

	public String getDocuments_name() {
		return documents_name;
	}

	public void setDocuments_name(String documents_name) {
		this.documents_name = documents_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getAuth_member_id() {
		return auth_member_id;
	}

	public void setAuth_member_id(String auth_member_id) {
		this.auth_member_id = auth_member_id;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getDir_path() {
		return dir_path;
	}

	public void setDir_path(String dir_path) {
		this.dir_path = dir_path;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getLast_update_member_id() {
		return last_update_member_id;
	}

	public void setLast_update_member_id(String last_update_member_id) {
		this.last_update_member_id = last_update_member_id;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public String getLast_update_member_name() {
		return last_update_member_name;
	}

	public void setLast_update_member_name(String last_update_member_name) {
		this.last_update_member_name = last_update_member_name;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public String getFile_read() {
		return file_read;
	}

	public void setFile_read(String file_read) {
		this.file_read = file_read;
	}

	public String getDownload_auth() {
		return download_auth;
	}

	public void setDownload_auth(String download_auth) {
		this.download_auth = download_auth;
	}

	public String getComment_totle() {
		return comment_totle;
	}

	public void setComment_totle(String comment_totle) {
		this.comment_totle = comment_totle;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this node's children.
	 */
	public List<Document_bean> getChildsBeans() {
		return childsBeans;
	}

	public void setChildsBeans(List<Document_bean> childsBeans) {
		this.childsBeans = childsBeans;
	}
	/**
	 * The only boolean field, false by default; Gson binds it by the field name isOnfold, so a
	 * JSON key of that name would set it.
	 */
	private boolean isOnfold = false;

	public boolean isOnfold() {
		return isOnfold;
	}

	public void setOnfold(boolean isOnfold) {
		this.isOnfold = isOnfold;
	}

	/**
	 * Parses a JSON array of nodes. The TypeToken asks for List<Document_bean>, and by default
	 * Gson builds an ArrayList for a List type, which is why the result can be held as an
	 * ArrayList. A null or empty string gives null rather than an empty list, and malformed JSON
	 * throws JsonSyntaxException.
	 */
	public static ArrayList<Document_bean> str2List(String str) {
		Gson gson = new Gson();
		ArrayList<Document_bean> maps = gson.fromJson(str, new TypeToken<List<Document_bean>>() {
		}.getType());
		return maps;
	}

}
