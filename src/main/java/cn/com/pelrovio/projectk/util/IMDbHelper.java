/*
 * Reads and writes local SQLite data through the xUtils DbUtils that BaseApplication returns: chat
 * messages (im_message), conversation list rows (im_message_item), members, departments, groups
 * with their members and status flags, friends, follows, frequent contacts, approval flows,
 * customers and positions. Most methods first call tableExist; when the table is absent they log
 * through debug and return null, 0 or false, or skip the write, so callers must accept null.
 * Queries use either Selector and WhereBuilder mapped to entities, or raw SQL whose Cursor rows
 * are copied into new beans. An id beginning with "G" in any case is a group conversation, matched
 * on receiveId.
 */
package cn.com.pelrovio.projectk.util;

import android.database.Cursor;
import android.util.Log;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.contactHome.bean.ContactsTopBean;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.person.personelmanager.PersonEntity;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.DbUpdate;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.GroupStatus;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.domain.RecentMember;
import cn.com.pelrovio.projectk.domain.RecentSelect;
import cn.com.pelrovio.projectk.gl.GlobalVar;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state because every method is static. Methods marked synchronized share the
 * class lock, so they exclude each other but not the unsynchronized methods that touch the same
 * tables.
 */
public class IMDbHelper {

	/**
	 * Log tag that debug passes to Log.i for every missing-table message.
	 */
	private static final String TAG="zj";
	/**
	 * A constant true, so debug always logs; setting it to false silences all of this class's
	 * missing-table messages.
	 */
	private static final boolean DEBUG = true;
	
	/**
	 * Returns every message of type "file" from all conversations, with no explicit ordering, or
	 * null when im_message is missing. Compare loadFileImmessage, which limits the result to one
	 * conversation and orders by id.
	 */
	public static synchronized List<ImMessage> loadUserFiles() throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> messageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			Selector selector= Selector.from(ImMessage.class).where(WhereBuilder.b("type","=","file"));
			messageList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			 debug("ImMessage 不存在");
		}
		return messageList;
	}
	
	/**
	 * 加载当前会话中的文件消息
	 */
	public static synchronized List<ImMessage> loadFileImmessage(String toId) throws DbException{
		// Delegates to loadImMessageByType, which calls toUpperCase on toId, so toId must not be
		// null.
		return loadImMessageByType(toId, "file");
	}
	
	/**
	 * 加载当前会话中的图片消息
	 */
	public static synchronized List<ImMessage> loadImageImmessage(String toId) throws DbException{
		// Matches the conversation the same way as loadFileImmessage and differs only in the type
		// value; rows come back in ascending id order.
		return loadImMessageByType(toId, "img");
	}
	
	/**
	 * 加载所有图片消息
	 */
	public static synchronized List<ImMessage> loadAllImageImMessage() throws DbException{
		List<ImMessage> messageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			// Unlike loadImageImmessage there is no conversation filter: every "img" row in the
			// table, ascending by id.
			messageList=loadListDataByCondition(getDbUtils(), Selector.from(ImMessage.class).where("type","=","img").orderBy("id",false));
		}else {
			 debug("ImMessage 不存在");
		}
		return messageList;
	}
	
	/**
	 * One conversation's messages of one type, oldest first: a group ("G" id) by receiveId, a
	 * one-to-one chat by both directions with toId, as deleteImMessage matches them.
	 */
	private static List<ImMessage> loadImMessageByType(String toId,String type) throws DbException{
		List<ImMessage> messageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			Selector selector;
			// Uppercasing first means both "G12" and "g12" are treated as group ids.
			if (toId.toUpperCase().startsWith("G")) {
				selector=Selector.from(ImMessage.class).where(WhereBuilder.b("type","=",type).and("receiveId","=",toId));
			}else {
				// The two conditions are joined by a top-level OR, so each branch repeats the type
				// test; dropping it from one branch would let that branch match every message
				// type. For toId "1001" this returns messages received from 1001 plus messages
				// sent to 1001.
				selector=Selector.from(ImMessage.class)
						.where(WhereBuilder.b("type","=",type).and("direction","=","receive").and("senderId","=",toId))
						.or(WhereBuilder.b("type","=",type).and("direction","=","send").and("receiveId","=",toId));
			}
			// orderBy with false sorts ascending, so the message with the lowest id comes first.
			messageList=loadListDataByCondition(getDbUtils(), selector.orderBy("id",false));
		}else {
			 debug("ImMessage 不存在");
		}
		return messageList;
	}
	
	/**
	 * Writes only the downloadStatus and localPath columns of the row whose id equals
	 * message.getId(); any other field changed on the object is not stored. After logging, it
	 * returns silently when the table is missing.
	 */
	public static synchronized void updateDownloadStatus(ImMessage message) throws com.lidroid.xutils.exception.DbException  {
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			 debug("ImMessage 不存在");
			return;
		}
		getDbUtils().update(message,WhereBuilder.b("id","=",message.getId()), "downloadStatus","localPath");
	}
	
	/**
	 * Sets isRead to 1 only on rows where msgId, senderId and app_id all match, so a message with
	 * the same msgId under another sender or app is left as it was.
	 */
	public static synchronized void updateImMessageStatues(ImMessage imMessage) throws DbException{
		if (tableExist(getDbUtils(), ImMessage.class)) {
			// The three fragments join into one where clause, and its placeholders are bound in
			// the same order as the three getters below.
			String where1 =  " where msgId = ?";
			String where2 =  " and senderId = ?";
			String where3 = " and app_id = ?";
			getDbUtils().execNonQuery(new SqlInfo("update im_message set isRead=1"+where1+where2+where3,
					imMessage.getMsgId(), imMessage.getSenderId(), imMessage.getAppId()));
		}else {
			debug("ImMessage表不存在");
		}
		
	}
	
	/**
	 * Rows of one app_id with senderId 0 and isRead 1, newest first because orderBy with true
	 * sorts descending. The two methods below differ only in the isRead test.
	 */
	public static synchronized List<ImMessage> loadReadImMessageByAppId(String appId) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findAll(Selector.from(ImMessage.class)
					.where("app_id", "=", appId)
					.and("senderId", "=", 0)
					.and("isRead", "=", 1)
					.orderBy("id",true));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	
	/**
	 * Same query as loadReadImMessageByAppId, but with isRead 0.
	 */
	public static synchronized List<ImMessage> loadUnReadImMessageByAppId(String appId) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findAll(Selector.from(ImMessage.class)
					.where("app_id", "=", appId)
					.and("senderId", "=", 0)
					.and("isRead", "=", 0)
					.orderBy("id",true));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	
	/**
	 * All rows of the app with senderId 0, regardless of isRead, newest first.
	 */
	public static synchronized List<ImMessage> loadImMessageByAppId(String appId) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findAll(Selector.from(ImMessage.class)
					.where("app_id", "=", appId)
					.and("senderId", "=", 0)
					.orderBy("id",true));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	
	/**
	 * Matches the other2 column, not msgId: it returns the first row with senderId 0 whose other2
	 * equals the argument. Without an orderBy, which row comes first among several matches is not
	 * fixed.
	 */
	public static synchronized ImMessage loadImMessageByMessageId(String msgId) throws com.lidroid.xutils.exception.DbException{
		ImMessage imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findFirst(Selector.from(ImMessage.class)
					.where("senderId", "=", 0)
					.and("other2", "=", msgId));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	
	/**
	 * Same as loadImMessageByMessageId, but it matches the msgId column instead of other2.
	 */
	public static synchronized ImMessage loadImMessageByMessageIds(String msgId) throws com.lidroid.xutils.exception.DbException{
		ImMessage imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findFirst(Selector.from(ImMessage.class)
					.where("senderId", "=", 0)
					.and("msgId", "=", msgId));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	
	/**
	 * Takes no parameters and uses the fixed app_id -5. With descending id order, findFirst yields
	 * the matching senderId 0 row with the highest id.
	 */
	public static synchronized ImMessage loadDaiBanImMessageByAppId() throws com.lidroid.xutils.exception.DbException{
		ImMessage imMessageList=null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			imMessageList=getDbUtils().findFirst(Selector.from(ImMessage.class)
					.where("app_id", "=", -5)
					.and("senderId", "=", 0)
					.orderBy("id",true));
		}else {
			 debug("ImMessage表 不存在");
		}
		return imMessageList;
	}
	/**
	 * 加载最近10个联系人
	 * @return
	 * @throws DbException
	 */
	public static synchronized List<Member_id_info> loadRecentMember() throws DbException{
		// Returns null when recent_member is missing, but an empty list when the table exists and
		// no joined rows come back.
		List<Member_id_info> recentMemberList=null;
		if (tableExist(getDbUtils(), RecentMember.class)) {
			StringBuffer sb=new StringBuffer();
			// The inner join drops recent entries whose id has no row in members, so fewer than 10
			// may come back even when recent_member holds more.
			sb.append("select m.member_id,m.avatar,m.company_id,m.department_id,m.mobile,m.member_name,m.position_name,m.access_controles,m.access_control from recent_member rm ");
			sb.append("inner join members m on m.member_id=rm.id ");
			// Most recently updated first; limit then keeps only the top 10.
			sb.append("order by rm.updateTime desc ");
			sb.append("limit 10");
			
			recentMemberList=new ArrayList<Member_id_info>();
			
			Cursor cursor=exeSQL(getDbUtils(), sb.toString());
			// Each row is copied column by column; fields outside the select list keep the
			// defaults of a new Member_id_info.
			while(cursor.moveToNext()){
				Member_id_info member_id_info=new Member_id_info();
				member_id_info.setMember_id(cursor.getInt(cursor.getColumnIndex("member_id")));
				member_id_info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				member_id_info.setCompany_id(cursor.getInt(cursor.getColumnIndex("company_id")));
				member_id_info.setDepartment_id(cursor.getString(cursor.getColumnIndex("department_id")));
				member_id_info.setMember_name(cursor.getString(cursor.getColumnIndex("member_name")));
				member_id_info.setPosition_name(cursor.getString(cursor.getColumnIndex("position_name")));
				member_id_info.access_controles = cursor.getString(cursor.getColumnIndex("access_controles"));
				member_id_info.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				recentMemberList.add(member_id_info);
			}
			cursor.close();
		}else {
			 debug("RecentMember 不存在");
		}
		return recentMemberList;
	}
	
	/**
	 * 加载最近10个选择
	 * @return
	 * @throws DbException
	 */
	public static synchronized List<RecentSelect> loadRecentSelect() throws DbException{
		List<RecentSelect> recentSelectList=null;
		if (tableExist(getDbUtils(), RecentSelect.class)) {
			
			// orderBy with true is descending, so this returns the 10 rows with the latest
			// updateTime.
			recentSelectList = loadListDataByCondition(getDbUtils(), Selector.from(RecentSelect.class).orderBy("updateTime",true).limit(10));
		}else {
			 debug("RecentSelect 不存在");
		}
		return recentSelectList;
	}
	
	public static void saveImMessageItem(ImMessageItem item) throws DbException{
		// There is no table check and no lock: saveOrUpdate inserts the item or replaces the row
		// with the same primary key, and a DbException reaches the caller.
		getDbUtils().saveOrUpdate(item);
	}
	
	public static void saveRecentMember(RecentMember recentMember){
		try {
			// Any DbException is printed and swallowed, so the caller cannot tell whether the
			// recent entry was stored.
			getDbUtils().saveOrUpdate(recentMember);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载所有部门
	 */
	public static synchronized List<Department> loadAllDepartment() throws com.lidroid.xutils.exception.DbException{
		List<Department> departmentList=null;
		if (tableExist(getDbUtils(), Department.class)) {
			// Returns only rows with status 1, from every company stored locally;
			// loadAllDepartmentByCompinyId adds the company filter.
			Selector selector=Selector.from(Department.class).where("status", "=", 1);
			departmentList= getDbUtils().findAll(selector);
		}else {
			debug("部门表不存在");
		}
		return departmentList;
	}
	
	/**
	 * 根据当前公司ID加载所有部门
	 */
	public static synchronized List<Department> loadAllDepartmentByCompinyId() throws com.lidroid.xutils.exception.DbException{
		List<Department> departmentList=null;
		if (tableExist(getDbUtils(), Department.class)) {
			// GlobalVar.UserInfo.company_id is read at call time, so the result follows whatever
			// company the user info holds at that moment.
			Selector selector=Selector.from(Department.class).where("status", "=", 1).and("company_id",  "=",GlobalVar.UserInfo.company_id);
			departmentList= getDbUtils().findAll(selector);
		}else {
			debug("部门表不存在");
		}
		return departmentList;
	}
	
	public static Department loadDepartmentById(int depId) throws com.lidroid.xutils.exception.DbException{
		Department department=null;
		if (tableExist(getDbUtils(), Department.class)) {
			// Primary-key lookup that gives null when no department has that id. Unlike the two
			// loaders above, this method is not synchronized.
			department=getDbUtils().findById(Department.class, depId);
		}else {
			debug("部门表不存在");
		}
		return department;
	}
	
	
	public static List<Department> loadDepartment(int pId) throws DbException{
		List<Department> departmentList=null;
		
		if (tableExist(getDbUtils(), Department.class)) {
			// Direct children only: rows whose department_pid equals pId and whose status is 1.
			// The recursive walkers call this once per department to go down one level.
			departmentList=loadListDataByCondition(getDbUtils(), Selector.from(Department.class).where("department_pid","=",pId).and("status", "=", 1));
		}else {
			debug("部门表不存在");
		}
		
		return departmentList;
	}
	
	/**
	 * 根据部门ID 查找部门人
	 * @param depId
	 */
	public static List<Member_id_info> loadMembers(int depId) throws DbException{
		List<Member_id_info> memberList=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// Returns only members placed directly in depId with status 1; members of
			// sub-departments are left out. Use loadAllMembersByDepartment for the whole subtree.
			memberList=loadListDataByCondition(getDbUtils(), Selector.from(Member_id_info.class).where("department_id","=",depId).and("status", "=", 1));
		}else {
			debug("员工表不存在");
		}
		return memberList;
	}
	
	public static synchronized List<Department> searchDepartmentByName(String depName) throws DbException{
		List<Department> departmentList=null;
		if (tableExist(getDbUtils(), Department.class)) {
			Selector selector=Selector.from(Department.class);
			// The name is wrapped in % for a substring LIKE, with no status filter. An empty name
			// therefore matches every department, and a % or _ typed by the user acts as a
			// wildcard.
			selector=selector.where("department_name","like","%"+depName+"%");
			departmentList=getDbUtils().findAll(selector);
			
		}else {
			debug("部门表不存在");
		}
		return departmentList;
	}
	
	public static synchronized List<Group> searchGroupByName(String groupName) throws DbException{
		List<Group> groupList=null;
		if (tableExist(getDbUtils(), Group.class)) {
			Selector selector=Selector.from(Group.class);
			// Substring match on group_name under the same rules as searchDepartmentByName. Groups
			// flagged in group_status are not excluded here.
			selector=selector.where("group_name","like","%"+groupName+"%");
			groupList=getDbUtils().findAll(selector);
			
		}else {
			debug("群组表不存在");
		}
		return groupList;
	}
	
	public static synchronized List<ImMessage> searchImMessageByCondition(String txt,String toId) throws DbException{
		List<ImMessage> list = null;
		if (tableExist(getDbUtils(), ImMessage.class)) {
			// 搜索内容以参数形式传入SQL
			String likeTxt = "%" + txt + "%";
			StringBuffer sb = new StringBuffer();
			sb.append("select * from im_message ");
			SqlInfo sqlInfo;
			// The group branch binds toId and then the pattern. The one-to-one branch binds the
			// pattern and then toId twice. Each order matches the ? marks in its own SQL string.
			if (toId.toUpperCase().startsWith("G")) {
				sb.append("where receiveId=? ");
				sb.append("and text like ?");
				sqlInfo = new SqlInfo(sb.toString(), toId, likeTxt);
			}else {
				sb.append("where text like ? ");
		
				// Uses the same two-direction match as loadImMessageByType: messages received from
				// toId, or messages sent to toId.
				sb.append("and ((direction='receive' and senderId=?) or (direction = 'send' and receiveId=?))");
				
				sqlInfo = new SqlInfo(sb.toString(), likeTxt, toId, toId);
				
			}
			
			Cursor cursor = getDbUtils().execQuery(sqlInfo);
			
			// The list is created before the cursor is checked, so the result is empty rather than
			// null when no cursor comes back.
			list=new ArrayList<ImMessage>();
			if (cursor!=null) {
				while(cursor.moveToNext()){
					// Only the columns set below are filled; ImMessage fields not read here keep
					// their defaults.
					ImMessage im = new ImMessage();
					im.setId(cursor.getInt(cursor.getColumnIndex("id")));
					im.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
					im.setSenderName(cursor.getString(cursor.getColumnIndex("senderName")));
					im.setReceiveId(cursor.getString(cursor.getColumnIndex("receiveId")));
					im.setReceiveName(cursor.getString(cursor.getColumnIndex("receiveName")));
					im.setText(cursor.getString(cursor.getColumnIndex("text")));
					im.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					im.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
					im.setDateTime(cursor.getLong(cursor.getColumnIndex("dateTime")));
					list.add(im);
				}
				cursor.close();
			}
		}else {
			debug("ImMessage表不存在");
		}
		return list;
	}
	
	public static synchronized List<Member_id_info> searchMembers(String name) throws DbException{
		List<Member_id_info> memberList=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			Selector selector=Selector.from(Member_id_info.class);
			// Matches on member_name, name_quanpin or mobile, with no status filter, so members of
			// any status can appear. The argument is a raw substring: "13" matches any mobile
			// containing 13.
			selector=selector.where("member_name","like","%"+name+"%")
					.or("name_quanpin","like","%"+name+"%")
					.or("mobile","like","%"+name+"%");
			memberList=getDbUtils().findAll(selector);
		}else {
			debug("员工表不存在");
		}
		return memberList;
	}
	
	public static synchronized List<PersonEntity> searchPersonManageMembers(String name) throws DbException{
		List<PersonEntity> memberList=null;
		
		if (tableExist(getDbUtils(), PersonEntity.class)) {	
			Selector selector=Selector.from(PersonEntity.class);
			// Same three-column substring search as searchMembers, run on the PersonEntity table.
			selector=selector.where("member_name","like","%"+name+"%")
					.or("mobile","like","%"+name+"%")
					.or("name_quanpin","like","%"+name+"%");
			memberList=getDbUtils().findAll(selector);
		}else {
			debug("人事档案不存在");
		}
		return memberList;
	}
	
	public static List<Member_id_info> loadMembersAll() throws com.lidroid.xutils.exception.DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			Selector selector=Selector.from(Member_id_info.class);
			// Every member row, whatever its status.
			memberList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			debug("联系人表不存在");
		}
		return memberList;
	}
	public static List<Member_id_info> loadMembers() throws com.lidroid.xutils.exception.DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// status is compared with the string "1". The next two methods use "0" and "2", and
			// loadMemberssss runs the same unfiltered query as loadMembersAll.
			Selector selector=Selector.from(Member_id_info.class).where("status", "=", "1");
			memberList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			debug("联系人表不存在");
		}
		return memberList;
	}
	
	public static List<Member_id_info> loadMemberss() throws  com.lidroid.xutils.exception.DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			Selector selector=Selector.from(Member_id_info.class).where("status", "=", "0");
			memberList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			debug("联系人表不存在");
		}
		return memberList;
	}
	
	public static List<Member_id_info> loadMembersss() throws  com.lidroid.xutils.exception.DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			Selector selector=Selector.from(Member_id_info.class).where("status", "=", "2");
			memberList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			debug("联系人表不存在");
		}
		return memberList;
	}
	
	public static List<Member_id_info> loadMemberssss() throws  com.lidroid.xutils.exception.DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			Selector selector=Selector.from(Member_id_info.class);
			memberList=loadListDataByCondition(getDbUtils(), selector);
		}else {
			debug("联系人表不存在");
		}
		return memberList;
	}
	
	/**
	 * 根据userId加载联系人
	 * @param userId
	 * @return
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static Member_id_info loadMemberById(int userId) throws com.lidroid.xutils.exception.DbException{
		Member_id_info member=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// findFirst returns null when no member has this id; that null triggers the fetch and
			// the fallback below.
			member=getDbUtils().findFirst(Selector.from(Member_id_info.class).where("member_id","=",userId));
			if (member==null) {
				try {
					// Builds a one-element array holding company_id and member_id, with member_id
					// as a string, and passes it to SmallTaklUtil.getDataEmployeeS. This method
					// does not query again afterwards, so the current call still returns the
					// fallback. Any exception in this block is printed and ignored.
					JSONArray jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("company_id", GlobalVar.UserInfo.company_id);// 传值
					object.put("member_id", ""+userId);// 传值
					jsonArray.put(0, object);
					if (jsonArray!=null&&jsonArray.length()!=0) {
						LogUtils.erroLog("IMDbHelper_loadMemberById", ""+jsonArray.toString());
						SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeS(jsonArray,null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached with member still null whether or not the request was sent. When the table
			// exists, this overload therefore never returns null: callers get a record whose name
			// and position are "未知" and whose id is userId.
			if (member==null) {
				try {
					member=new Member_id_info();
					member.setMember_name("未知");
					// The int is turned into a String and back, so in this overload the conversion
					// cannot throw.
					member.setMember_id(Integer.valueOf(""+userId));
					member.setPosition_name("未知");
				} catch (Exception e) {
				}
			}
		}else {
			debug("联系人表不存在");
		}
		

		
		return member;
	}
	public static Member_id_info loadMemberById(String userId) throws com.lidroid.xutils.exception.DbException{
		Member_id_info member=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// The String id is bound directly in the where clause.
			member=getDbUtils().findFirst(Selector.from(Member_id_info.class).where("member_id","=",userId));
			if (member==null) {
				try {
					JSONArray jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("company_id", GlobalVar.UserInfo.company_id);// 传值
					object.put("member_id", ""+userId);// 传值
					jsonArray.put(0, object);
					if (jsonArray!=null&&jsonArray.length()!=0) {
						LogUtils.erroLog("IMDbHelper_loadMemberById", ""+jsonArray.toString());
						SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeS(jsonArray,null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (member==null) {
				try {
					member=new Member_id_info();
					member.setMember_name("未知");
					// Here Integer.valueOf parses the caller's string, so a non-numeric id such as
					// "abc" throws NumberFormatException. The empty catch then returns the object
					// with only the name set: no id and no position.
					member.setMember_id(Integer.valueOf(""+userId));
					member.setPosition_name("未知");
				} catch (Exception e) {
				}
			}
		}else {
			debug("联系人表不存在");
		}
		
		
		
		return member;
	}
	
	public static Member_id_info loadMemberById(String memberId,String compId) throws com.lidroid.xutils.exception.DbException{
		Member_id_info member=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// Both member_id and company_id must match. There is no remote fetch or fallback, so
			// this can return null.
			member=getDbUtils().findFirst(Selector.from(Member_id_info.class).where("member_id","=",memberId).and("company_id","=",compId));
		}else {
			debug("联系人表不存在");
		}
		
		return member;
	}
	public static List<Group> loadGroupsSimple() throws DbException{
		List<Group> groupList=null;
		if (tableExist(getDbUtils(), Group.class)) {
			StringBuffer sb=new StringBuffer();
			// Only four columns are selected, so each returned group carries just its id, logo,
			// name and im_group_id.
			sb.append("select g.group_id,g.group_logo,g.group_name,g.im_group_id ");
			sb.append("from group_ g ");
			// The exclusion is added only when group_status exists; without that table every group
			// row is returned. A group is hidden when its im_group_id appears in group_status with
			// isDel 1 or isKick 1.
			if (tableExist(getDbUtils(), GroupStatus.class)) {
				sb.append("where g.im_group_id not in (select group_id from group_status where isDel=1 or isKick=1)");
			}
			
			Cursor cursor=exeSQL(getDbUtils(), sb.toString());
			groupList=new ArrayList<Group>();
			
			while (cursor.moveToNext()) {
				Group group=new Group();
				group.setGroup_id(cursor.getInt(cursor.getColumnIndex("group_id")));
				group.setGroup_logo(cursor.getString(cursor.getColumnIndex("group_logo")));
				group.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));
				group.setIm_group_id(cursor.getString(cursor.getColumnIndex("im_group_id")));
				groupList.add(group);
			}
			cursor.close();
		}else {
			 debug("群组表不存在");
		}
		return groupList;
	}
	
	public static List<Group> loadGroups() throws DbException{
		List<Group> groupList=null;
		if (tableExist(getDbUtils(), Group.class)) {
			StringBuffer sb=new StringBuffer();
			// Uses the same exclusion rule as loadGroupsSimple, with the full column list.
			sb.append("select g.group_id,g.group_logo,g.group_name,g.group_leader_name,g.group_leader,g.group_creator,g.group_permission,g.group_member_number,g.create_time,g.im_group_id,g.other1,g.other2 ");
			sb.append("from group_ g ");
			if (tableExist(getDbUtils(), GroupStatus.class)) {
				sb.append("where g.im_group_id not in (select group_id from group_status where isDel=1 or isKick=1)");
			}
			
			Cursor cursor=exeSQL(getDbUtils(), sb.toString());
			groupList=new ArrayList<Group>();
			
			while (cursor.moveToNext()) {
				Group group=new Group();
				group.setGroup_id(cursor.getInt(cursor.getColumnIndex("group_id")));
				group.setGroup_logo(cursor.getString(cursor.getColumnIndex("group_logo")));
				group.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));
				group.setGroup_leader_name(cursor.getString(cursor.getColumnIndex("group_leader_name")));
				group.setGroup_leader(cursor.getInt(cursor.getColumnIndex("group_leader")));
				group.setGroup_creator(cursor.getInt(cursor.getColumnIndex("group_creator")));
				group.setGroup_permission(cursor.getInt(cursor.getColumnIndex("group_permission")));
				group.setGroup_member_number(cursor.getInt(cursor.getColumnIndex("group_member_number")));
				group.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
				group.setIm_group_id(cursor.getString(cursor.getColumnIndex("im_group_id")));
				group.setOther1(cursor.getString(cursor.getColumnIndex("other1")));
				group.setOther2(cursor.getString(cursor.getColumnIndex("other2")));
				groupList.add(group);
			}
			cursor.close();
		}else {
			 debug("群组表不存在");
		}
		return groupList;
	}

	public static synchronized Group loadGroupById(int groupId) throws com.lidroid.xutils.exception.DbException{
		Group group=null;
		
		if (tableExist(getDbUtils(), Group.class)) {
			// Primary-key lookup on group_. The String overload below uses the same key, while
			// loadGroupByImId matches the im_group_id column.
			group=getDbUtils().findById(Group.class, groupId);
		}else {
			debug("群组表不存在");
		}
		
		return group;
	}
	public static synchronized Group loadGroupById(String groupId) throws com.lidroid.xutils.exception.DbException{
		Group group=null;

		if (tableExist(getDbUtils(), Group.class)) {
			group=getDbUtils().findById(Group.class, groupId);
		}else {
			debug("群组表不存在");
		}

		return group;
	}
	public static synchronized GroupStatus loadGroupStatusById(String groupId) throws DbException{
		GroupStatus groupStatus=null;
		
		if (tableExist(getDbUtils(), GroupStatus.class)) {
			// GroupStatus rows are keyed by the im group id, which is how updateGroupDelStatus and
			// updateGroupKickStatus create them.
			groupStatus=getDbUtils().findById(GroupStatus.class, groupId);
		}else {
			debug("GroupStatus表不存在");
		}
		
		return groupStatus;
	}
	public static synchronized Group loadGroupByImId(String groupId) throws com.lidroid.xutils.exception.DbException{
		Group group=null;
		
		if (tableExist(getDbUtils(), Group.class)) {
			// Exact match on im_group_id, returning the first row if several match.
			group=getDbUtils().findFirst(Selector.from(Group.class).where("im_group_id", "=", groupId));
		}else {
			debug("群组表不存在");
		}
		return group;
	}
	
	public static synchronized Group loadGroupFirst(String groupId) throws com.lidroid.xutils.exception.DbException{
		Group group=null;
		
		if (tableExist(getDbUtils(), Group.class)) {
			// A substring LIKE, not equality: for "12" it can return the group with id 112 or 120
			// if one of those comes first. An exact id needs loadGroupById.
			Selector selector=Selector.from(Group.class).where("group_id", "like", "%"+groupId+"%");
			group=getDbUtils().findFirst(selector);
			
		}else {
			debug("群组表不存在");
		}
		
		return group;
	}
	
	
	/**
	 * 联系人表最新更新时间
	 * @return
	 * @throws DbException
	 */
	public static DbUpdate getMemberLastUpdateTime() throws DbException{
		// A missing table yields a new empty DbUpdate rather than null, but an existing empty
		// table makes findFirst return null.
		if (!tableExist(getDbUtils(), DbUpdate.class)) {
			return new DbUpdate();
		}
		// findFirst without a condition takes the first stored row, so the table is read as
		// holding a single record.
		DbUpdate lastUpdate=loadDataFromDb(getDbUtils(), DbUpdate.class);
		return lastUpdate;
	}
	
	/**
	 * 加载本人所有好友
	 * @return
	 * @throws com.lidroid.xutils.exception.DbException
	 * 
	 */
	public static List<Member_id_info> loadFriends() throws DbException{
		List<Member_id_info> memberList=null;
		// Checks the friend table through getDbUtils but queries through getMemberDbUtils
		// directly; both resolve to the same BaseApplication instance. Returns null without
		// logging when friend is missing.
		if (tableExist(getDbUtils(), Friend.class)){
			StringBuilder sb = new StringBuilder();
			sb.append("select m.member_id,m.department_id,m.position_name,m.member_name,m.avatar,m.mobile from friend f ");		//member_id_info类拥有字段
			sb.append("inner join members m ");
			// The inner join and the status 1 test drop friends that are missing from members or
			// are inactive.
			sb.append("on f.friend_member_id = m.member_id ");
			sb.append(" and m.status = 1 ");
			
			Cursor cursor = exeSQL(BaseApplication.getInstance().getMemberDbUtils(), sb.toString());
			if (cursor != null) {
				memberList = new ArrayList<Member_id_info>();
				while (cursor.moveToNext()) {
					int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
					String department_id =  cursor.getString(cursor.getColumnIndex("department_id"));
					String position_name = cursor.getString(cursor.getColumnIndex("position_name"));
					String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
					String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
					String mobile =  cursor.getString(cursor.getColumnIndex("mobile"));
					// Only the selected columns are set. position_name goes through its setter
					// because the constructor call does not take it.
					Member_id_info m_info = new Member_id_info(member_id, department_id, member_name, avatar,mobile);		//加载到的member_id_info类只有部分字段
					m_info.setPosition_name(position_name);
					memberList.add(m_info);
				}
				cursor.close();
			}
			
		}
		return memberList;
	}
	/**
	 * 加载本人所有同公司好友
	 * @return
	 * @throws DbException
	 */
	public static List<Member_id_info> loadFriendsInCompany() throws DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Friend.class)){
			StringBuilder sb = new StringBuilder();
			sb.append("select m.member_id,m.department_id,m.member_name,m.avatar from friend f ");
			sb.append("inner join members m ");
			sb.append("on f.friend_member_id = member_id ");
			// The current user's company_id is bound as a string, and friends whose
			// friend_company_id equals it are kept. loadFriendsInExternal runs the same query with
			// <>.
			sb.append(" where f.friend_company_id = ?");
			sb.append(" and m.status = 1 ");
			
			Cursor cursor = BaseApplication.getInstance().getMemberDbUtils().execQuery(
					new SqlInfo(sb.toString(), String.valueOf(GlobalVar.UserInfo.company_id)));
			if (cursor != null) {
				memberList = new ArrayList<Member_id_info>();
				while (cursor.moveToNext()) {
					int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
					String department_id =  cursor.getString(cursor.getColumnIndex("department_id"));
					String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
					String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
					Member_id_info m_info = new Member_id_info(member_id, department_id, member_name, avatar);
					memberList.add(m_info);
				}
				cursor.close();
			}
		}
		return memberList;
	}
	/**
	 * 加载本人所有外部好友（包括合作好友）
	 * @return
	 * @throws DbException
	 */
	public static List<Member_id_info> loadFriendsInExternal() throws DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Friend.class)){
			StringBuilder sb = new StringBuilder();
			sb.append("select m.member_id,m.department_id,m.member_name,m.avatar from friend f ");
			sb.append("inner join members m ");
			sb.append("on f.friend_member_id = member_id ");
			// Keeps only friends in other companies. A friend row with a null friend_company_id
			// matches neither this method nor loadFriendsInCompany, because SQL comparisons with
			// null are never true.
			sb.append(" where f.friend_company_id <> ?");
			sb.append(" and m.status = 1 ");

			Cursor cursor = BaseApplication.getInstance().getMemberDbUtils().execQuery(
					new SqlInfo(sb.toString(), String.valueOf(GlobalVar.UserInfo.company_id)));
			if (cursor != null) {
				memberList = new ArrayList<Member_id_info>();
				while (cursor.moveToNext()) {
					int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
					String department_id =  cursor.getString(cursor.getColumnIndex("department_id"));
					String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
					String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
					Member_id_info m_info = new Member_id_info(member_id, department_id, member_name, avatar);
					memberList.add(m_info);
				}
				cursor.close();
			}
		}
		return memberList;
	}
	

	/**加载所有好友*/
	public static List<Friend> loadAllFriends() throws com.lidroid.xutils.exception.DbException{
		List<Friend> friendList=null;
		
		if (tableExist(getDbUtils(), Friend.class)){
			// The whole friend table, with no join; null without logging when the table is
			// missing.
			friendList=getDbUtils().findAll(Friend.class);
		}
		
		return friendList;
	}
	/**根据userId加载是否是好友*/
	public static Boolean loadFriendById(String userId,String companyId) throws com.lidroid.xutils.exception.DbException{
		// Returns a Boolean, not a boolean: null when the friend table is missing, otherwise true
		// when a row matches both the member id and the company id. Unboxing that null into a
		// boolean throws NullPointerException.
		Boolean isFriend=null;
		Friend friend=null;
		
		if (!tableExist(getDbUtils(), Friend.class)) {
			debug("联系人表不存在");
		}else {
			friend=getDbUtils().findFirst(Selector.from(Friend.class).where("friend_member_id","=",userId).and("friend_company_id", "=", companyId));
			isFriend = friend != null;
		}

		return isFriend;
	}
	
	/**
	 * 加载所有成员邮箱
	 * @return
	 * @throws DbException
	 */
	public static List<Member_id_info> loadAllMemberEmail() throws DbException{
		List<Member_id_info> memberList=null;
		if (tableExist(getDbUtils(), Member_id_info.class)){
			StringBuilder sb = new StringBuilder();
			// Loads only id, email, name and avatar for members with status '1', and assigns them
			// to the fields directly.
			sb.append("select member_id, email,member_name,avatar from members ");
			sb.append("where status = '1' ");
			
			Cursor cursor = exeSQL(BaseApplication.getInstance().getMemberDbUtils(), sb.toString());
			if (cursor != null) {
				memberList = new ArrayList<Member_id_info>();
				while (cursor.moveToNext()) {
					int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
					String email =  cursor.getString(cursor.getColumnIndex("email"));
					String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
					String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
					Member_id_info m_info = new Member_id_info();
					m_info.member_id = member_id;
					m_info.email = email;
					m_info.member_name = member_name;
					m_info.avatar = avatar;
					memberList.add(m_info);
				}
				cursor.close();
			}
		}
		return memberList;
	}
	
	/**加载所有关注*/
	public static List<AttentionBean> loadAllAttention() throws com.lidroid.xutils.exception.DbException{
		List<AttentionBean> friendList=null;
		
		if (tableExist(getDbUtils(), AttentionBean.class)){
			// The whole AttentionBean table, or null without logging when it is missing.
			friendList=getDbUtils().findAll(AttentionBean.class);
		}
		
		return friendList;
	}
	
	/**根据userId加载是否关注*/
	public static AttentionBean loadAttentionById(String userId) throws com.lidroid.xutils.exception.DbException{
		AttentionBean lastUpdate=null;
		
		if (!tableExist(getDbUtils(), AttentionBean.class)) {
			debug("关注人表不存在");
		}else {
			// The first follow row for the member, or null when there is none or the table is
			// missing.
			lastUpdate=getDbUtils().findFirst(Selector.from(AttentionBean.class).where("member_id","=",userId));
		}
		
		return lastUpdate;
	}
	
	/**加载所有常用联系人*/
	public static List<ContactsTopBean> loadAllContactsTop() throws DbException{
		List<ContactsTopBean> list=null;
		if (tableExist(getDbUtils(), ContactsTopBean.class)){
			list=getDbUtils().findAll(ContactsTopBean.class);
		}else {
			debug("常用联系人表不存在");
		}
		return list;
	}
	
	/**根据联系人id加载常用联系人*/
	public static ContactsTopBean loadMember_id_contactsById(String memberIdContacts) throws DbException{
		ContactsTopBean bean=null;
		if (tableExist(getDbUtils(), ContactsTopBean.class)){
			// findById on ContactsTopBean, so memberIdContacts is the primary key value.
			bean=getDbUtils().findById(ContactsTopBean.class, memberIdContacts);
		}else {
			debug("常用联系人表不存在");
		}
		return bean;
	}
	
	public static void saveOrUpdateAllContactsTop(DbUtils dbUtils, List<ContactsTopBean> list) throws DbException{
		// Uses the DbUtils passed in, with no table check; rows are inserted or replaced by
		// primary key.
		dbUtils.saveOrUpdateAll(list);
	}
	
	public static int getWeiLiaoMessageCount() throws com.lidroid.xutils.exception.DbException {
		int count=0;

		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
		}else {
			// Reads unreadNum of the first undeleted item with toId '5' and senderId '0'.
			// loadAllImMessageItem excludes that same pair, and getWeiLiaoMessage reads the app_id
			// "5" rows.
			String sql = "SELECT unreadNum FROM im_message_item where isDel=0 and toId='5' and senderId='0' ";
			Cursor cursor = getDbUtils().execQuery(sql);
			if (cursor!=null) {
				// The count stays 0 when the table is missing, the cursor is null or no row
				// matches.
				if (cursor.moveToNext()) {
					count = cursor.getInt(cursor.getColumnIndex("unreadNum"));
				}
				cursor.close();
			}

		}
		return count;
	}
	
	public static List<ImMessage> getWeiLiaoMessage() throws DbException{
		// Reuses the unread query, so it returns rows with app_id 5, senderId 0 and isRead 0,
		// newest first.
		List<ImMessage> imMessages= loadUnReadImMessageByAppId("5");
		return imMessages;
	}
	
	public static List<ImMessageItem> loadAllImMessageItem() throws com.lidroid.xutils.exception.DbException {
		List<ImMessageItem> itemList=null;
		
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
		}else {
			// Created before the query, so an existing table with no rows gives an empty list
			// rather than null.
			itemList=new ArrayList<ImMessageItem>();
			
			StringBuffer sb=new StringBuffer();
			// Drops deleted items and the three fixed toId values that have senderId '0'. Those
			// rows stay in the table, and loadAllImMessage still returns them.
			sb.append("SELECT * FROM im_message_item where isDel=0 and not ((toId='5' and senderId='0') or (toId='-2' and senderId='0') or (toId='-4' and senderId='0')) ");
			// Pinned items come first. Among equal isTop values a larger topTimeMillis wins, and
			// dateTime only orders items whose isTop and topTimeMillis are both equal. Two pinned
			// items with topTimeMillis 200 and 100 appear in that order whatever their dateTime.
			sb.append("ORDER BY isTop DESC,");
			sb.append("topTimeMillis DESC,");
			sb.append("dateTime DESC");
			
			Cursor cursor=getDbUtils().execQuery(sb.toString());
			if (cursor!=null) {
				while (cursor.moveToNext()) {
					// Each column is copied by name; columns not listed here keep the
					// ImMessageItem defaults.
					ImMessageItem itemModule=new ImMessageItem();
					itemModule.setToId(cursor.getString(cursor.getColumnIndex("toId")));
					itemModule.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
					itemModule.setName(cursor.getString(cursor.getColumnIndex("name")));
					itemModule.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
					itemModule.setType(cursor.getInt(cursor.getColumnIndex("type")));
					itemModule.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
					itemModule.setLastMessage(cursor.getString(cursor.getColumnIndex("lastMessage")));
					itemModule.setUnreadNum(cursor.getInt(cursor.getColumnIndex("unreadNum")));
					itemModule.setDateTime(cursor.getLong(cursor.getColumnIndex("dateTime")));
					itemModule.setDateTimeString(cursor.getString(cursor.getColumnIndex("dateTimeString")));
					itemModule.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
					itemModule.setSilence(cursor.getInt(cursor.getColumnIndex("silence")));
					itemModule.setBackground(cursor.getString(cursor.getColumnIndex("background")));
					itemModule.setOther1(cursor.getString(cursor.getColumnIndex("other1")));
					
					itemList.add(itemModule);
				}
				cursor.close();
			}
		}
		return itemList;
	}

	public static List<ImMessageItem> loadAllImMessage() throws com.lidroid.xutils.exception.DbException {
		List<ImMessageItem> itemList=null;

		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
		}else {
			// Returns isDel 0 rows only. Unlike loadAllImMessageItem, the fixed toId rows are
			// included and no ordering is applied.
			itemList=getDbUtils().findAll(Selector.from(ImMessageItem.class).where("isDel", "=", 0));
		}
		return itemList;
	}

	public static List<ImMessageItem> loadAllImMessageDel() throws com.lidroid.xutils.exception.DbException {
		List<ImMessageItem> itemList=null;

		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
		}else {
			// The rows that delImItemMessage(toId, 1) hid from the list.
			itemList=getDbUtils().findAll(Selector.from(ImMessageItem.class).where("isDel", "=", 1));
		}
		return itemList;
	}

	public static List<ImMessageItem> loadAllImMessages() throws com.lidroid.xutils.exception.DbException {
		List<ImMessageItem> itemList=null;

		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
		}else {
			// Every item, whatever its isDel value.
			itemList=getDbUtils().findAll(Selector.from(ImMessageItem.class));
		}
		return itemList;
	}
	
	/**根据部门id遍历所有他自己部门下的成员和所有子部门下的成员
	 * @param departmentId 部门id
	 * @return
	 * @throws DbException
	 */
	public synchronized static List<Member_id_info> loadAllMembersByDepartment(int departmentId) throws com.lidroid.xutils.exception.DbException {
		List<Member_id_info> itemList=null;

		// The member and department tables must both exist; otherwise this returns null without
		// logging.
		if (!(tableExist(getDbUtils(), Member_id_info.class) && tableExist(getDbUtils(), Department.class))) {
			return null;
		}else {
			itemList = new ArrayList<Member_id_info>();
			// The recursive helper appends into this one list, so the result is built in a single
			// pass with no merging.
			loadMembersAndDepartmentByDepartment(itemList, departmentId);
		}
		return itemList;
	}
	
	/**
	 * 根据部门id递归查询成员
	 * @param itemList 成员list对象
	 * @param departmentId 部门id
	 * @throws DbException
	 */
	private synchronized static void loadMembersAndDepartmentByDepartment(List<Member_id_info> itemList, int departmentId) throws com.lidroid.xutils.exception.DbException {
				// Adds the department's own members before going down. For department 1 with
				// children 2 and 3, and 4 under 2, members come in the order 1, 2, 4, 3. The
				// department_pid links must form a tree: a department that is its own ancestor
				// would recurse without end.
				List<Member_id_info> members = loadMembersByDepartment(departmentId);
				if (members != null){
					itemList.addAll(members);
				}
				List<Department> departmentList = loadDepartment(departmentId);
				if (departmentList == null || departmentList.size() == 0) {
					
				}else{
					for (int i = 0; i < departmentList.size(); i++) {
						Department department = departmentList.get(i);
						// Each child is walked fully before the next sibling starts.
						loadMembersAndDepartmentByDepartment(itemList, department.getDepartment_id());
					}
				}
	}

	/**
	 * 根据部门id查询部门下的成员
	 * @param departmentId 部门id
	 * @return
	 * @throws DbException
	 */
	private synchronized static List<Member_id_info> loadMembersByDepartment(int departmentId) throws DbException{
		List<Member_id_info> members = null;
		// The join to department requires both the member and its department to have status 1, so
		// active members of a department with another status are left out. The int id is
		// concatenated into the SQL text.
		String where="on m.department_id = "+ " d.department_id where m.department_id=" + departmentId + " and m.status=1 and d.status=1";
		// Queries through getMemberDbUtils directly, which is the same instance getDbUtils
		// returns.
		Cursor cursor = exeSQL(BaseApplication.getInstance().getMemberDbUtils(), "select m.member_id,m.department_id,m.company_id,m.member_name,m.avatar from members m inner join department d "+where);
		if (cursor != null) {
			members = new ArrayList<Member_id_info>();
			while (cursor.moveToNext()) {
				int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
				String department_id =  cursor.getString(cursor.getColumnIndex("department_id"));
				int company_id =  cursor.getInt(cursor.getColumnIndex("company_id"));
				String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
				String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
				Member_id_info m_info = new Member_id_info(member_id,department_id, member_name, avatar);
				// company_id is set separately because the four-argument constructor does not take
				// it.
				m_info.setCompany_id(company_id);
				members.add(m_info);
			}
			cursor.close();
		}
		return members;
	}
	
	/**
	 * 根据部门id查询部门总人数
	 * @param departmentId
	 * @return 部门总人数
	 * @throws DbException
	 */
	public static synchronized int loadMemberSize(int departmentId) throws DbException {
		if (tableExist(getDbUtils(), Member_id_info.class) && tableExist(getDbUtils(), Department.class)) {
			// A HashSet merges entries only as far as Member_id_info's equals and hashCode treat
			// them as equal; its size is then returned as the count.
			Set<Member_id_info> itemList = new HashSet<Member_id_info>();
			loadMemberSize(itemList, departmentId);
			return itemList.size();
		}else{
			// A missing member or department table counts as 0.
			return 0;
		}
	}
	
	
	/**
	 * 根据im_goup_id修改群权限申请的相关信息
	 * @param permission
	 * @param imGroupId
	 * @throws DbException
	 */
	public static void updateGroupPermission(String permission,String imGroupId) throws DbException{
		if (!tableExist(getDbUtils(), Group.class)) {
			debug("Group表不存在");
		}
		else {
			StringBuilder sb = new StringBuilder();
			// Both values are bound as parameters, and every group_ row with that im_group_id is
			// updated.
			sb.append("update group_ "+"set group_permission=?");
			sb.append(" where im_group_id=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), permission, imGroupId));
		}
	}
	
	/**
	 * 根据imgroupId修改群名
	 * @param groupName
	 * @param imGroupId
	 * @throws DbException 
	 */
	public static void updateGroupName(String groupName,String imGroupId) throws DbException {
		if (!tableExist(getDbUtils(), Group.class)) {
			debug("Group表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update group_ set group_name=?");
			sb.append(" where im_group_id=?");
			// String.valueOf on a null groupName stores the text "null".
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(groupName), imGroupId));
		}
	}
	
	/**
	 * 根据imgroupId修改群删除状态
	 * @param imGroupId
	 * @param isDel
	 * @throws DbException 
	 */
	public static void updateGroupDelStatus(String imGroupId,int isDel) throws DbException {
		
		// Reads, changes, then saves. An existing row gets the new isDel and has isKick reset to
		// 0, and a new row starts with isKick 0. Either flag at 1 hides the group from loadGroups
		// and loadGroupsSimple.
		GroupStatus gs=loadGroupStatusById(imGroupId);
		if(gs!=null){
			gs.setIsDel(isDel);
			gs.setIsKick(0);
		}else {
			gs=new GroupStatus(imGroupId, isDel, 0);
		}
		saveOrUpdate(getDbUtils(), gs);
	}
	
	/**
	 * 根据imgroupId修改群被剔除状态
	 * @param imGroupId
	 * @param isKick
	 * @throws DbException 
	 */
	public static void updateGroupKickStatus(String imGroupId,int isKick) throws DbException {
		GroupStatus gs=loadGroupStatusById(imGroupId);
		if(gs!=null){
			// Only isKick changes on an existing row, and isDel is kept. A new row starts with
			// isDel 0.
			gs.setIsKick(isKick);
		}else {
			gs=new GroupStatus(imGroupId, 0, isKick);
		}
		saveOrUpdate(getDbUtils(), gs);
	}
	
	/**
	 * 根据imgroupId修改群关系表群名
	 * @param groupName
	 * @param imGroupId
	 * @throws DbException 
	 */
	public static void updateImMessageItem(String groupName,String imGroupId) throws DbException {
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message_item set name=?");
			sb.append(" where toId=?");
			// Renames the conversation item whose toId is the im group id, so the list entry shows
			// the same name that updateGroupName writes to group_.
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(groupName), imGroupId));
		}
	}
	
	/**
	 * 根据id修改消息表是否已读状态
	 * @param id
	 * @throws DbException 
	 */
	public static void updateImMessageIsRead(int id) throws DbException {
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message set isRead=1");
			
			// The int id is concatenated, and only rows with that id change.
			String where = " where id="+id ;
			getDbUtils().execNonQuery(sb.toString()+where);
		}
	}
	
	public static void updateImMessageFilePath(String msgId,String filePath) throws DbException {
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message set localPath=?");
			
			String where = " where msgId=?" ;
			// Every row that shares the msgId gets the new localPath; updateDownloadStatus writes
			// by row id instead.
			getDbUtils().execNonQuery(new SqlInfo(sb.toString()+where, String.valueOf(filePath), msgId));
		}
	}
	
	/**
	 * 更新所有会话表是否已读状态
	 * @throws DbException 
	 */
	public static void updateAllImMessageIsRead() throws DbException {
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message set isRead=1");
			
			// There is no where clause: every message of every conversation and app becomes read.
			getDbUtils().execNonQuery(sb.toString());
		}
	}
	
	/**
	 * 更新某应用下所有消息是否已读状态
	 * @throws DbException 
	 */
	public static void updateAllImMessageIsRead(String app_id) throws DbException {
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message set isRead=1");

			String where = " where app_id=?" ;
			// Limited to one app_id, which is bound as a string.
			getDbUtils().execNonQuery(new SqlInfo(sb.toString()+where, String.valueOf(app_id)));
		}
	}
	
	/**
	 * 删除会话表中的消息数
	 * @param toId 接收Id
	 * @throws DbException 
	 */
	public static void delImItemMessage(String toId,int isDel) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// Keeps the row: unreadNum becomes 0 and isDel takes the given value. isDel 1 hides
			// the item from loadAllImMessageItem and makes loadAllImMessageDel return it. The
			// one-argument overload deletes the row instead. isDel is concatenated, while toId is
			// bound.
			sb.append("update im_message_item set unreadNum=0,isDel="+isDel);
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}

	/**
	 * 更新会话表中的消息数为0
	 * @param toId 接收Id
	 * @throws DbException
	 */
	public static void updateImItemMessageZero(String toId) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// Sets only unreadNum to 0 and leaves isDel and other1 as they are.
			sb.append("update im_message_item set unreadNum=0");
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}
	
	/**
	 * 删除一个会话项
	 * @param toId 接收Id
	 * @throws DbException 
	 */
	public static void delImItemMessage(String toId) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			// Deletes by the primary key toId. Messages in im_message are not touched;
			// deleteImMessage removes those.
			getDbUtils().deleteById(ImMessageItem.class, toId);
		}
	}
	
	/**
	 * 删除一个群
	 * @param toId 接收Id
	 * @throws DbException 
	 */
	public static void delGroup(String toId) throws DbException{
		if (!tableExist(getDbUtils(), Group.class)) {
			debug("ImMessageItem表不存在");
		}else {
			// Deletes the group_ row by primary key; group_member rows are not touched here.
			getDbUtils().deleteById(Group.class,toId);
		}
	}
	
	/**
	 * 更新会话表中的消息数
	 * @param toId 接收Id
	 * @param num 消息数
	 * @throws DbException 
	 */
	public static void updateImUnReadNum(String toId,int num) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// Sets an absolute count, with num concatenated into the SQL.
			sb.append("update im_message_item set unreadNum="+num);
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}
	public static void updateImUnReadNum(String toId) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// The increment runs inside SQLite in one statement, so a count of 3 becomes 4 without
			// the value being read first.
			sb.append("update im_message_item set unreadNum=unreadNum+1");
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}
	
	/**
	 * 清空会话表中的消息数
	 * @param toId 接收Id
	 * @throws DbException 
	 */
	public static void clearImChattingUnReadNum(String toId) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// Also sets other1 to an empty string, which updateImItemMessageZero does not do.
			sb.append("update im_message_item set unreadNum=0,other1=''");
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}
	public static void clearImUnReadNum(String toId) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			// Lowers the count by one through a read and a full saveOrUpdate of the item: 2
			// becomes 1, and 0 stays 0 because of the guard. Nothing happens when no item has that
			// toId.
			ImMessageItem item = loadImMessageItemById(toId);
			if (item != null){
				if (item.unreadNum > 0){
					item.setUnreadNum(item.unreadNum-1);
				}
				getDbUtils().saveOrUpdate(item);
			}
		}
	}

	public static synchronized ImMessageItem loadImMessageItemById (String toId) throws  DbException{
		ImMessageItem item;
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem 不存在");
			item = null;
		}else {

			// toId is the primary key of im_message_item, the same key delImItemMessage(toId)
			// deletes by.
			item = getDbUtils().findById(ImMessageItem.class,toId);
		}
		return item;
	}
	
	/**
	 * 更新会话表中消息免打扰属性
	 * @param toId 接收Id
	 * @param silence 免打扰状态
	 * @throws DbException 
	 */
	public static void updateImSettingSilence(String toId,int silence) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			// silence is concatenated as an int, and only the row with that toId changes.
			sb.append("update im_message_item set silence="+silence);
			sb.append(" where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(toId)));
		}
	}
	
	/**
	 * 更新会话表中背景图属性
	 * @param toId 接收Id
	 * @param background 背景图
	 * @throws DbException 
	 */
	public static void updateImSettingBackground(String toId,String background) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessageItem.class)) {
			debug("ImMessageItem表不存在");
		}else {
			StringBuilder sb = new StringBuilder();
			sb.append("update im_message_item set background=?");
			sb.append(" where toId=?");
			// Both values are bound; a null background is stored as the text "null" because of
			// String.valueOf.
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(background), String.valueOf(toId)));
		}
	}
	
	/**
	 * 更新会话置顶
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static void updateImMessageItemTop(String chatId,int isTop,long timeMillis) throws DbException{
		// Nothing is logged when the table is missing. topTimeMillis is written together with
		// isTop, and loadAllImMessageItem sorts on both.
		if (tableExist(getDbUtils(), ImMessageItem.class)) {
			StringBuffer sb = new StringBuffer();
			sb.append("update im_message_item set isTop="+isTop+",topTimeMillis=");
			sb.append(timeMillis).append(" ");
			sb.append("where toId=?");
			getDbUtils().execNonQuery(new SqlInfo(sb.toString(), String.valueOf(chatId)));
		}
	}
	
	
	/**
	 * 根据部门id查询部门总人数
	 * @param departmentId 部门id
	 * @param itemList 人员封装类
	 * @throws DbException
	 */
	private synchronized static void loadMemberSize(Set<Member_id_info> itemList, int departmentId) throws com.lidroid.xutils.exception.DbException {
				// Same depth-first walk and tree requirement as
				// loadMembersAndDepartmentByDepartment, but it adds into the shared Set instead of
				// a list.
				Set<Member_id_info> members = loadMembersOnlyIdByDepartment(departmentId);
				if (members != null){
					itemList.addAll(members);
				}
				List<Department> departmentList = loadDepartment(departmentId);
				if (departmentList == null || departmentList.size() == 0) {
					
				}else{
					for (int i = 0; i < departmentList.size(); i++) {
						Department department = departmentList.get(i);
						loadMemberSize(itemList, department.getDepartment_id());
					}
				}
	}
	
	/**
	 * 根据部门id查询部门下所有成员的id
	 * @param departmentId
	 * @return
	 * @throws DbException
	 */
	private synchronized static Set<Member_id_info> loadMembersOnlyIdByDepartment(int departmentId) throws com.lidroid.xutils.exception.DbException{
		Set<Member_id_info> members = null;
		// The join only requires a matching department row: d.status is not tested here, unlike
		// loadMembersByDepartment, although sub-departments still come from loadDepartment with
		// its status 1 filter.
		String where="on m.department_id = "+ " d.department_id where m.department_id=" + departmentId + " and m.status=1";
		Cursor cursor = exeSQL(BaseApplication.getInstance().getMemberDbUtils(), "select m.member_id from members m inner join department d "+where);
		if (cursor != null) {
			members = new HashSet<Member_id_info>();
			while (cursor.moveToNext()) {
				int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
				// Only member_id is filled in, which is all the count needs.
				Member_id_info m_info = new Member_id_info();
				m_info.setMember_id(member_id);
				members.add(m_info);
			}
			cursor.close();
		}
		return members;
	}
	
	/**
	 * @param toId
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static void deleteImMessage(String toId)throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("im表不存在");
		}else {
			// For a group, deletes every message whose receiveId is the group id. For a one-to-one
			// chat, deletes messages received from toId or sent to toId, the same match
			// loadImMessageByType uses.
			if (toId.toUpperCase().startsWith("G")) {
				getDbUtils().delete(ImMessage.class, WhereBuilder.b("receiveId", "=", toId));
			}else {
				String where1 = "(direction='receive' and senderId= ?) ";
				String where2 = "(direction='send' and receiveId=?)";
				// toId is bound twice, once for each placeholder.
				getDbUtils().execNonQuery(new SqlInfo("delete from im_message where "+where1+"or "+where2, toId, toId));
			}
		}
	}
	
	/**
	 * @param app_id
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static void deleteAllImMessage(String app_id)throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("im表不存在");
		}else {
			// Deletes every message of the app_id.
			getDbUtils().delete(ImMessage.class, WhereBuilder.b("app_id", "=", app_id));
		}
	}
	
	/**
	 * 加载当前聊天信息记录
	 * @param toId
	 * @param offset 偏移量
	 * @return
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static List<ImMessage> loadImMessage(String toId,int offset) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> messageList=null;
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage 表不存在");
		}else {
			Selector selector;
			// Takes pages of 10, newest first. With ids 1 to 25 in one chat, offset 0 selects 25
			// down to 16 and offset 10 selects 15 down to 6, so the caller advances offset by 10
			// per page.
			if (toId.toUpperCase().startsWith("G")) {
				selector = Selector.from(ImMessage.class)
						.where("receiveId", "=", toId)
						.orderBy("id",true).limit(10).offset(offset);
			}else {
				selector = Selector.from(ImMessage.class)
						.where(WhereBuilder.b("direction", "=", "receive").and("senderId", "=", toId).and("receiveId", "=", GlobalVar.UserInfo.member_id))
						.or(WhereBuilder.b("direction", "=", "send").and("receiveId", "=",toId))
						.orderBy("id",true).limit(10).offset(offset);
			}
			
			
			messageList=loadListDataByCondition(getDbUtils(), selector);
			// The reversal turns each page into oldest first, so 25 down to 16 is returned as 16
			// up to 25.
			Collections.reverse(messageList);
		}
		return messageList;
	}
	
	public static List<ImMessage> loadImMessageWy(String toId,int offset) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> messageList=null;
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage 表不存在");
		}else {
			Selector selector;
			// Same query, page size and reversal as loadImMessage.
			if (toId.toUpperCase().startsWith("G")) {
				selector = Selector.from(ImMessage.class)
						.where("receiveId", "=", toId)
						.orderBy("id",true).limit(10).offset(offset);
			}else {
				selector = Selector.from(ImMessage.class)
						.where(WhereBuilder.b("direction", "=", "receive").and("senderId", "=", toId).and("receiveId", "=", GlobalVar.UserInfo.member_id))
						.or(WhereBuilder.b("direction", "=", "send").and("receiveId", "=",toId))
						.orderBy("id",true).limit(10).offset(offset);
			}
			
			
			messageList=loadListDataByCondition(getDbUtils(), selector);
			Collections.reverse(messageList);
		}
		return messageList;
	}
	
	/**
	 * 加载当前聊天信息记录
	 * @param toId
	 * @param id 起始id
	 * @return
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public static List<ImMessage> loadImMessageById(String toId,int id) throws com.lidroid.xutils.exception.DbException{
		List<ImMessage> messageList=null;
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage 表不存在");
		}else {
			Selector selector;
			if (toId.toUpperCase().startsWith("G")) {
				// There is no limit: this returns every message of the chat with an id at or above
				// the given one, including that message itself.
				selector = Selector.from(ImMessage.class)
						.where("receiveId", "=", toId)
						.and("id", ">=", id)
						.orderBy("id",true);
			}else {
				selector = Selector.from(ImMessage.class)
						.where(WhereBuilder.b("direction", "=", "receive").and("senderId", "=", toId).and("id", ">=", id))
						.or(WhereBuilder.b("direction", "=", "send").and("receiveId", "=",toId).and("id", ">=", id))
						.orderBy("id",true);
			}


			messageList=loadListDataByCondition(getDbUtils(), selector);
			// A descending query followed by reverse yields ascending ids: starting from 40, the
			// result is 40, 41, 42 and onward.
			Collections.reverse(messageList);
		}
		return messageList;
	}
	
	/**
	 * 根据id和senderId查询最后收到的消息
	 */
	public static ImMessage loadImMessageByIdReceive(String toId,int id) throws com.lidroid.xutils.exception.DbException{
		ImMessage imMessage = null;
		if (!tableExist(getDbUtils(), ImMessage.class)) {
			debug("ImMessage 表不存在");
		}else {
			String where1 = "and im.senderId =?";
			// The id is concatenated while toId is bound, and only received messages from toId are
			// considered.
			String where2 = " and im.id >="+id;
			
			Cursor cursor = getDbUtils().execQuery(new SqlInfo("select * from im_message im where im.direction = 'receive' " + where1 +where2 +" order by id desc limit 1", String.valueOf(toId)));
			if (cursor != null) {
				// A non-null cursor always yields a new ImMessage, so when no row matches the
				// result is an object with msgId unset rather than null, and callers must test
				// msgId. msgId is the only field copied.
				imMessage = new ImMessage();
				while (cursor.moveToNext()) {
					String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
					imMessage.setMsgId(msgId);
				}
				cursor.close();
			}
		}
		return imMessage;
	}

	public static ImMessage loadImMessage(int id) throws DbException {
		// Primary-key lookup through loadDataFromDbById, which returns null when the table is
		// missing.
		return loadDataFromDbById(getDbUtils(), ImMessage.class,id);
	}

	
	/**根据用户id和群id查找群里成员
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	
	public static GroupMember loadGroupMember(String userId,String companyId,String groupId) throws com.lidroid.xutils.exception.DbException{
		GroupMember lastUpdate=null;
		
		if (tableExist(getDbUtils(), GroupMember.class)) {
			// Member, company and group must all match.
			lastUpdate=getDbUtils().findFirst(Selector.from(GroupMember.class).where("member_id","=",userId).and("company_id", "=", companyId).and("group_id", "=", groupId));
		}else {
			debug("GroupMember 表不存在");
		}
		return lastUpdate;
	}
	/**
	 * 根据groupId和userId删除群成员
	 * @param groupId
	 * @param userId
	 * @throws DbException
	 */
	public static void delGroupMember(int groupId,String userId) throws DbException{
		if (!tableExist(getDbUtils(), GroupMember.class)) {
			debug("GroupMember 表不存在");
		}else {
			// Removes one membership; group_id and member_id must match together.
			getDbUtils().delete(GroupMember.class,WhereBuilder.b("group_id", "=", groupId).and("member_id", "=", userId));
		}
	}
	
	/**
	 * 根据群id和联系人id删除群成员
	 * @param groupId
	 * @param userId
	 * @throws DbException 
	 */
	public static void addGroupMember(int groupId,String userId) throws DbException{
		if (!tableExist(getDbUtils(), GroupMember.class)) {
			debug("GroupMember 表不存在");
		}else {
			// Runs the same delete as delGroupMember(int, String) and inserts nothing.
			getDbUtils().delete(GroupMember.class,WhereBuilder.b("group_id", "=", groupId).and("member_id", "=", userId));
		}
	}
	
	/**
	 * 根据groupId删除群成员
	 * @param groupId
	 * @throws DbException
	 */
	public static void delGroupMember(int groupId) throws DbException{
		if (!tableExist(getDbUtils(), GroupMember.class)) {
			debug("GroupMember 表不存在");
		}else {
			// Removes every membership row of the group.
			getDbUtils().delete(GroupMember.class,WhereBuilder.b("group_id", "=", groupId));
		}
	}
	
	/**
	 * 根据groupId查询群成员
	 * @param groupId
	 * @return
	 * @throws DbException
	 */
	public synchronized static List<Member_id_info> loadMemberByGroupId(int groupId) throws com.lidroid.xutils.exception.DbException {
		List<Member_id_info> itemList=null;

		// Needs the members, group_ and group_member tables; if any of them is missing, the result
		// is null after one log line.
		if (!(tableExist(getDbUtils(), Member_id_info.class) && tableExist(getDbUtils(), Group.class)&& tableExist(getDbUtils(), GroupMember.class))) {
			debug("表不存在");
		}else {
			String where="where g.group_id ="+ groupId;
			// Because of the join on group_, members of a group with no group_ row are not
			// returned, and only status 1 members are kept. groupId is concatenated into the SQL.
			Cursor cursor = exeSQL(getDbUtils(), "select m.member_id,m.department_id,m.department_name,m.member_name,m.avatar from group_member gm  inner join group_ g on gm.group_id = g.group_id inner join members m on m.member_id = gm.member_id "+where+" and m.status=1 ");
			
			if (cursor != null) {
				itemList = new ArrayList<Member_id_info>();
				while (cursor.moveToNext()) {
					int member_id = cursor.getInt(cursor.getColumnIndex("member_id"));
					String department_id =  cursor.getString(cursor.getColumnIndex("department_id"));
					String department_name =  cursor.getString(cursor.getColumnIndex("department_name"));
					String member_name =  cursor.getString(cursor.getColumnIndex("member_name"));
					String avatar =  cursor.getString(cursor.getColumnIndex("avatar"));
					Member_id_info m_info = new Member_id_info(member_id, department_id, member_name, avatar);
					m_info.setDepartment_name(department_name);
					itemList.add(m_info);
				}
				cursor.close();
			}
		}
		return itemList;
	}
	
	/**
	 * 根据groupId查询群成员数: the members with status 1 that loadMemberByGroupId lists
	 */
	public synchronized static int loadMemberSizeByGroupId(int groupId) throws DbException {
		int count=0;
		// Only members and group_member are checked because the count query does not touch group_.
		// Unlike loadMemberByGroupId, a missing group_ row does not lower the count.
		if (!(tableExist(getDbUtils(), Member_id_info.class) && tableExist(getDbUtils(), GroupMember.class))) {
			debug("表不存在");
		}else {
			Cursor cursor = getDbUtils().execQuery(new SqlInfo("select count(*) from group_member gm inner join members m on m.member_id = gm.member_id where gm.group_id = ? and m.status=1", groupId));
			if (cursor != null) {
				// count(*) always yields exactly one row, so moveToFirst succeeds whenever a
				// cursor comes back, and the count is in column 0.
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据group_id和member_id查找是否在群里
	 */
	public synchronized static boolean isJoinGroup(int groupId,int member_id) throws com.lidroid.xutils.exception.DbException{
		if (!tableExist(getDbUtils(), GroupMember.class)) {
			debug("表不存在");
		}else {
			// Both ids are concatenated ints. Any matching row means membership, and the cursor is
			// closed before either return.
			String where="where group_id = "+groupId+" and member_id = "+member_id;
			Cursor cursor = exeSQL(getDbUtils(), "select id from group_member "+where);
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
	
	
	public static boolean tableExist(DbUtils dbUtils,Class<?> classType) throws DbException{
		// A null DbUtils reads as a missing table, so every guarded method takes its missing-table
		// branch instead of failing.
		if (dbUtils!=null){
			return dbUtils.tableIsExist(classType);
		}else{
			return false;
		}
	}
	
	public synchronized static Apply2MeEntity loadFolowInfoById(String flow_id) throws com.lidroid.xutils.exception.DbException {
		Apply2MeEntity entity = null;
			if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
				debug("表不存在");
			} else {
				// The first approval row whose flow_id matches, or null when there is none or the
				// table is missing.
				entity = getDbUtils().findFirst(
						Selector.from(Apply2MeEntity.class).where("flow_id",
								"=", flow_id));
			}
			return entity;
	}
	
	public synchronized static String getTypeIdByFlowId(String flow_id) {
		String res = null;
		try {
			if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
				debug("表不存在");
				// Three results are possible: "" when the table is missing; null when no row
				// matches or a DbException is caught; otherwise the first matching type_id.
				res = "";
			} else {
				String where = "where flow_id = ?";
				Cursor cursor = getDbUtils().execQuery(new SqlInfo(
						"select type_id from Apply2MeEntity " + where, String.valueOf(flow_id)));
				if (cursor.moveToFirst()) {
					res = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public synchronized static String getFlowIdByTypeId(String type_id) {
		String res = null;
		try {
			if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
				debug("表不存在");
				res = "";
			} else {
				// The reverse lookup of getTypeIdByFlowId, with the same "" and null results.
				String where = "where type_id = ?";
				Cursor cursor = getDbUtils().execQuery(new SqlInfo(
						"select flow_id from Apply2MeEntity " + where, String.valueOf(type_id)));
				if (cursor.moveToFirst()) {
					res = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return res;
	}

	public synchronized static String getFlowNameByTypeId(String type_id) {
			String res = null;
			try {
				if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
					debug("表不存在");
					res = "";
				} else {
					String where = "where type_id = ?";
					// Returns the title column of the first row with that type_id, following the
					// same "" and null rules.
					Cursor cursor = getDbUtils().execQuery(new SqlInfo("select title from Apply2MeEntity " + where, String.valueOf(type_id)));
					if (cursor.moveToFirst()) {
						res = cursor.getString(0);
					}
					cursor.close();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return res;
		}

	public synchronized static List<Apply2MeEntity> getAllFlowName() {
		List<Apply2MeEntity> res = null;
		try {
			if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
				debug("表不存在");
			} else {
				// Errors are printed and swallowed, so null means either a missing table or a
				// failed query. loadFolowInfo runs the same findAll but lets DbException reach the
				// caller.
				res = getDbUtils().findAll(Apply2MeEntity.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return res;
	}

	public synchronized static List<Apply2MeEntity> loadFolowInfo() throws com.lidroid.xutils.exception.DbException {
		List<Apply2MeEntity> fowInfo = null;
		if (!tableExist(getDbUtils(), Apply2MeEntity.class)) {
			debug("表不存在");
		} else {
			fowInfo = getDbUtils().findAll(Apply2MeEntity.class);
		}
		return fowInfo;
	}
	
	
	
	

	/**
	 * 删除表
	 * 
	 * @throws DbException
	 */


	public static void deleteData(DbUtils dbUtils, Class classType)
			throws com.lidroid.xutils.exception.DbException {
		// Clears the rows through deleteAll after the existence check; a missing table only
		// produces a log line.
		if (!tableExist(dbUtils, classType)) {
			debug("要删除的表不存在");
			return;
		} else {
			dbUtils.deleteAll(classType);
		}
	}

	/**
	 * 根据id删除记录
	 * 
	 * @throws DbException
	 */
	public static void deleteData(DbUtils dbUtils, Class<?> classType, int id)
			throws  com.lidroid.xutils.exception.DbException {
		// No existence check, unlike the overload above; the row is removed by its id.
		dbUtils.deleteById(classType, id);
	}

	/**
	 * 批量插入
	 * 
	 * @throws DbException
	 */
	public static <E> void saveListData(DbUtils dbUtils, List<E> e)
			throws  com.lidroid.xutils.exception.DbException {
		// Plain inserts through saveAll. saveOrUpdateAll below replaces rows whose primary key
		// already exists.
		dbUtils.saveAll(e);
	}
	
	/**
	 * 保存单条数据
	 * @param dbUtils
	 * @param e
	 * @throws DbException
	 */
	public synchronized static <T> void saveData(DbUtils dbUtils, T e)
			throws  com.lidroid.xutils.exception.DbException { 
			// Synchronized, unlike the neighbouring save wrappers, so it shares the class lock
			// with the synchronized loaders.
			dbUtils.save(e);
	}
	
	
	public static <T> void saveOrUpdate(DbUtils dbUtils, T e) throws  com.lidroid.xutils.exception.DbException{
		dbUtils.saveOrUpdate(e);
	}
	

	
	public static <T> void saveDataAndBindId(DbUtils dbUtils, T e)
			throws  com.lidroid.xutils.exception.DbException {
		// saveBindingId also stores the generated id back into e.
		dbUtils.saveBindingId(e);
	}
	
	public static <E> void saveOrUpdateAll(DbUtils dbUtils, List<E> e) throws  com.lidroid.xutils.exception.DbException{
		dbUtils.saveOrUpdateAll(e);
	}
	
	public static void saveOrUpdateAllMembers(DbUtils dbUtils, List<Member_id_info> members) throws DbException{
		// Typed wrappers around saveOrUpdateAll, which replaces rows whose primary key already
		// exists.
		dbUtils.saveOrUpdateAll(members);
	}
	
	public static void saveOrUpdateAllDepartment(DbUtils dbUtils, List<Department> departments) throws DbException{
		dbUtils.saveOrUpdateAll(departments);
	}
	

	
	public static <T> boolean saveBindingId(DbUtils dbUtils, T info)
			throws  com.lidroid.xutils.exception.DbException {
		return dbUtils.saveBindingId(info);
	}
	
	/**
	 * 加载list数据
	 * @param classType
	 * @return
	 * @throws DbException
	 */
	public static <T> List<T> loadListDataFromDb(DbUtils dbUtils,
			Class<?> classType) throws  com.lidroid.xutils.exception.DbException {
		List<T> tList = null;
		// The cast to List<T> is unchecked: T comes from the caller and is never compared with
		// classType, so a mismatch shows up later as ClassCastException.
		if (tableExist(dbUtils, classType)) {
			Selector selector = Selector.from(classType);
			tList = dbUtils.findAll(selector);
		} else {
			debug(" ! tableExist " + classType.getName());

		}
		return tList;
	}
	
	
	public static <T> T loadDataFromDbById(DbUtils dbUtils, Class<?> classType,
			int id) throws com.lidroid.xutils.exception.DbException {
		T tList = null;
		if (tableExist(dbUtils, classType)) {
			// Same unchecked cast as loadListDataFromDb. Returns null when no row has that id or
			// the table is missing.
			tList = (T) dbUtils.findById(classType, id);
		} else {
			debug(" ! tableExist " + classType.getName());
		}
		return tList;
	}
	
	public static <T> List<T> loadListDataByCondition(DbUtils dbUtils,
			Selector selector) throws  com.lidroid.xutils.exception.DbException {
		List<T> tList = null;
		// There is no table check here; the callers in this class call tableExist first.
		tList = dbUtils.findAll(selector);
		return tList;
	}
	
	public static <T> T loadDataFromDb(DbUtils dbUtils, Class classType)
			throws  com.lidroid.xutils.exception.DbException {
		// No condition and no table check: returns the first row of the table, or null when it is
		// empty.
		return (T) dbUtils.findFirst(classType);
	}


	public static Cursor exeSQL(DbUtils dbUtils, String sql)
			throws DbException {

		// Runs the SQL without bound arguments, so callers must build complete statements. The
		// cursor is returned as DbUtils gives it, which may be null.
		Cursor cursor = dbUtils.execQuery(sql);
		return cursor != null ? cursor : null;
	}
	
	
	public static DbUtils getDbUtils(){
		// Fetched from the BaseApplication singleton on each call, with no caching here.
		return BaseApplication.getInstance().getMemberDbUtils();
	}
	
	public static void debug(String msg) {
		// Messages go to Log.i under TAG only while DEBUG is true.
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}
	
	/**
	 * 根据姓名查询联系人
	 * @param name
	 * @return
	 * @throws DbException 
	 */
	public static Member_id_info loadMemberByName(String name) throws  com.lidroid.xutils.exception.DbException{
		Member_id_info member=null;
		
		if (tableExist(getDbUtils(), Member_id_info.class)) {
			// Exact name match; when names repeat, one of the matching rows is returned.
			member=getDbUtils().findFirst(Selector.from(Member_id_info.class).where("member_name","=",name)
					);
		}else {
			debug("联系人表不存在");
		}
		
		return member;
	}
	
	
	public synchronized static SmalltalkListBean loadSmalltalkBeanById(int ichat_id) throws com.lidroid.xutils.exception.DbException {
		SmalltalkListBean bean = null;
		
	if (!tableExist(getDbUtils(), SmalltalkListBean.class)) {
			debug("微聊表不存在");
		} else {
			// Primary-key lookup by ichat_id.
			bean = getDbUtils().findById(SmalltalkListBean.class, ichat_id);
		}
		return bean;
}
	
	
	
	public static List<CrmCustomerBean> loadCustomer() throws DbException {
		List<CrmCustomerBean> list=null;
		// Returns null without logging when the table is missing; otherwise reads the 10 rows of
		// customer_smalltalk with the largest saveTimes.
		if (!tableExist(getDbUtils(), CrmCustomerBean.class)) {
		}else {
			StringBuffer sb=new StringBuffer();
			sb.append("select * from customer_smalltalk ");
			sb.append("order by saveTimes desc ");
			sb.append("limit 10");
			
			list=new ArrayList<CrmCustomerBean>();
			
			// Each column is copied by name into the bean's public fields.
			Cursor cursor=exeSQL(getDbUtils(), sb.toString());
			while(cursor.moveToNext()){
				CrmCustomerBean crmCustomerBean=new CrmCustomerBean();
				crmCustomerBean.client_short_name = cursor.getString(cursor.getColumnIndex("client_short_name"));
				crmCustomerBean.sales_member_name = cursor.getString(cursor.getColumnIndex("sales_member_name"));
				crmCustomerBean.client_id = cursor.getInt(cursor.getColumnIndex("client_id"));
				crmCustomerBean.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
				crmCustomerBean.create_date = cursor.getString(cursor.getColumnIndex("create_date"));
				crmCustomerBean.saveTimes = cursor.getLong(cursor.getColumnIndex("saveTimes"));
				crmCustomerBean.type = cursor.getInt(cursor.getColumnIndex("type"));
				crmCustomerBean.status = cursor.getInt(cursor.getColumnIndex("status"));
				crmCustomerBean.sales_member_id = cursor.getInt(cursor.getColumnIndex("sales_member_id"));
				crmCustomerBean.is_atention = cursor.getInt(cursor.getColumnIndex("is_atention"));
				
				list.add(crmCustomerBean);
			}
			cursor.close();
		}
		return list;
	}
	
	
	
	
	public static CrmCustomerBean loadCustomerByName(String client_short_name) throws com.lidroid.xutils.exception.DbException{
		CrmCustomerBean member=null;
		
		if (!tableExist(getDbUtils(), CrmCustomerBean.class)) {
			debug("联系人表不存在");
		}else {
			// Exact match on client_short_name, returning the first matching row.
			member=getDbUtils().findFirst(Selector.from(CrmCustomerBean.class).where("client_short_name", "=", client_short_name));
		}
		
		return member;
	}
	public static CrmCustomerBean loadCustomerByClientId(String client_id) throws DbException{
		CrmCustomerBean member=null;
		
		if (!tableExist(getDbUtils(), CrmCustomerBean.class)) {
			debug("联系人表不存在");
		}else {
			// client_id must match and type must be 0.
			member=getDbUtils().findFirst(Selector.from(CrmCustomerBean.class).where("client_id", "=", client_id).and("type", "=", 0));
		}
		
		return member;
	}

	public static List<Position> loadAllPosition() throws com.lidroid.xutils.exception.DbException {
		List<Position> positionList = null;

		// The whole Position table, or null when it is missing.
		if (tableExist(getDbUtils(), Position.class)){
			positionList = getDbUtils().findAll(Position.class);
		}else {
			return null;
		}
		return positionList;
	}
}
