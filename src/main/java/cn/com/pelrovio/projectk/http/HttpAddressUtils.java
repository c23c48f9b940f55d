/*
 * Builds the app's server endpoint URLs and stores each one in a static field of HttpAddress.
 * initHttpAddress joins a base address with a fixed path string for every endpoint. Every joined
 * URL except YZS_EXTRA starts from HttpAddress.GL_ADDRESS, and YZS_EXTRA starts from
 * HttpAddress.YZS_ADDRESS. The choice between the two installed-app paths reads
 * HttpAddress.isNewInterface. Those bases and the flag must therefore be set before the method
 * runs. Each field holds a finished string rather than a link to the base, so a later change to a
 * base reaches the fields only when the method is called again.
 */
package cn.com.pelrovio.projectk.http;

/**
 * Declares no fields and no instance methods of its own. All of its effect is the writes its
 * single static method makes into HttpAddress, so it is used through the class name and never
 * needs an instance.
 */
public class HttpAddressUtils {
	
	
	/**
	 * Runs straight through with no loops and no early return, and overwrites every field it
	 * touches on each call. With the same bases and the same isNewInterface value, a second call
	 * reproduces the same strings. The joins use Java string concatenation, so a null GL_ADDRESS
	 * does not throw; it turns into the text "null", and a path "api/x" becomes "nullapi/x". The
	 * method takes no lock and assigns the fields one after another in source order.
	 */
	public static void initHttpAddress() {

		// Each base and path is joined exactly as written, and no separator is added or removed. A
		// path that starts with "/" and a base that ends with "/" give two adjacent slashes. A
		// path without "/" on a base without a trailing slash runs the two together. Entries in
		// this method mix both path forms, so the base's trailing slash decides which form yields
		// a well-formed URL.
		HttpAddress.FINACE_BUDGET_TYPE = HttpAddress.GL_ADDRESS
				+ "/api/finance/action/getBudgetType";
		HttpAddress.COST_COPY_TO_MINE = HttpAddress.GL_ADDRESS
				+ "/api/finance/action/get_flows_send_to_me";
		// APPROVE_UPLOAD_FILES is the only entry in this opening run under api/simpleflow. The
		// other simpleflow endpoints, such as GET_APPROVE_RECORD and APPROVE_AUDIT, are assigned
		// much further down. Keep their path prefixes in step when the server layout changes.
		HttpAddress.APPROVE_UPLOAD_FILES = HttpAddress.GL_ADDRESS
				+ "/api/simpleflow/action/file_upload_do";
		// WORKFLOW_REFUSE, EDIT_WORKFLOW_FROM_DRAFT, DELETE_ALL_WORKFLOW and WORK_FLOW_FILE_UPLOAD
		// share the api/workflow prefix with the WORK_FLOW_* block near the end. They are separate
		// fields with separate strings, so renaming that prefix means editing every one of them.
		HttpAddress.WORKFLOW_REFUSE = HttpAddress.GL_ADDRESS
				+ "/api/workflow/route/refuse_do";
		HttpAddress.EDIT_WORKFLOW_FROM_DRAFT = HttpAddress.GL_ADDRESS
				+ "/api/workflow/action/edit_do";
		// SEND_CODE and CHECK_CODE differ only in their last path segment under api/account. They
		// are assigned next to each other but are independent strings, so a change to one leaves
		// the other as it was.
		HttpAddress.SEND_CODE = HttpAddress.GL_ADDRESS
				+ "/api/account/send_code_with_new_device";
		HttpAddress.CHECK_CODE = HttpAddress.GL_ADDRESS
				+ "/api/account/check_code_with_new_device";
		HttpAddress.WEIYOU_SYNC = HttpAddress.GL_ADDRESS + "/api/micromail_bind/get_mail";// 微邮立即同步
		// EDITCOSTFROMDRAFT and CLEAR_ALL_DRAFT sit under api/finance/action.
		// EDIT_WORKFLOW_FROM_DRAFT and DELETE_ALL_WORKFLOW use the same edit_do and del_all_do
		// endings under api/workflow/action. Only the second path segment tells each pair apart.
		HttpAddress.EDITCOSTFROMDRAFT = HttpAddress.GL_ADDRESS
				+ "/api/finance/action/edit_do";
		HttpAddress.DELETE_ALL_WORKFLOW = HttpAddress.GL_ADDRESS
				+ "/api/workflow/action/del_all_do";
		HttpAddress.CLEAR_ALL_DRAFT = HttpAddress.GL_ADDRESS
				+ "/api/finance/action/del_all_do";
		HttpAddress.GET_POSTS_ALL = HttpAddress.GL_ADDRESS + "/api/posts/all";
		HttpAddress.PASSED_TRAVEL_LIST = HttpAddress.GL_ADDRESS
				+ "/api/finance/action/evection_list";
		HttpAddress.WORK_FLOW_FILE_UPLOAD = HttpAddress.GL_ADDRESS
				+ "/api/workflow/action/upload_do";
		// This is the one URL built on YZS_ADDRESS rather than GL_ADDRESS, so it depends on
		// YZS_ADDRESS being set before the call. The same path "/api/finance/action/apply2me",
		// without its leading slash, is joined to GL_ADDRESS further down for COST_APPLY_TO_ME.
		// The two fields therefore differ only by base when both bases end the same way.
		HttpAddress.YZS_EXTRA = HttpAddress.YZS_ADDRESS
				+ "/api/finance/action/apply2me";
		// DRAW_TRACING and CRM_CLIENT_TRACING end in the same draw_tracing and tracing segments as
		// CALLED_TRACE and CALLED_ONE_TRACE near the end. The parents differ: these two sit under
		// salescrm/visiting/checkin, and the later pair sit under api/track/point.
		HttpAddress.DRAW_TRACING = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/checkin/draw_tracing";

		HttpAddress.DRAW_TRACING_INFO = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/config/draw_tracing_info";

		HttpAddress.CRM_CLIENT_TRACING = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/checkin/tracing";
		HttpAddress.CRM_CLIENT_CONFIG_INFO = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/config/info";
		HttpAddress.CRM_CLIENT_LIST_MINE = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/action/mine";
		HttpAddress.CRM_CLIENT_CREATE = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/action/create";
		HttpAddress.CRM_CLIENT_MONTH_REPORT = HttpAddress.GL_ADDRESS
				+ "/api/salescrm/visiting/statistics/month_report";
		// This path has no leading slash, while CRM_CLIENT_MONTH_REPORT just above has one. Take
		// GL_ADDRESS ending in "/" as an example: this entry gets a single slash at the join and
		// the one above gets two. The same split runs through the salescrm statistics and target
		// entries that follow.
		HttpAddress.GRAPH_COLLECTION_MONEY = HttpAddress.GL_ADDRESS
				+ "api/salescrm/statistics/graph_collection_money";
		HttpAddress.CRM_CHECKIN = HttpAddress.GL_ADDRESS
				+"/api/salescrm/visiting/checkin";
		HttpAddress.GRAPH_LOUDOU = HttpAddress.GL_ADDRESS
				+"api/salescrm/statistics/graph_loudou";
		HttpAddress.DAILY_SUMMARY = HttpAddress.GL_ADDRESS
				+"api/salescrm/statistics/daily_summary";
		HttpAddress.GRAPH_COMPLETE = HttpAddress.GL_ADDRESS
				+"api/salescrm/statistics/graph_complete";
		HttpAddress.GET_REPORT_MEMBER_LIST = HttpAddress.GL_ADDRESS
				+"api/salescrm/client/get_report_member_list";
		HttpAddress.SALESCRM_TARGET_SETTING_LOAD = HttpAddress.GL_ADDRESS
				+"api/salescrm/salescrm_target/index";
		HttpAddress.SALESCRM_INDEX = HttpAddress.GL_ADDRESS
				+"api/salescrm/statistics/index";
		// SALESCRM_DYNAMIC, CRM_NOTICE_SET_READ and CRM_NOTICE_DETAIL further down all sit under
		// /api/salescrm/remind. The APP_REMIND_* fields near the end use the same parent without
		// the leading slash.
		HttpAddress.SALESCRM_DYNAMIC = HttpAddress.GL_ADDRESS
				+"/api/salescrm/remind/other_list";
		HttpAddress.CRM_NOTICE_SET_READ = HttpAddress.GL_ADDRESS
				+"/api/salescrm/remind/set_read";
		HttpAddress.SALESCRM_TARGET_SAVE = HttpAddress.GL_ADDRESS
				+"api/salescrm/salescrm_target/save";
		HttpAddress.GET_MEMBER_ROLE = HttpAddress.GL_ADDRESS
				+"api/salescrm/client/get_member_role";
		// SET_READ_DO, MESSAGE_UPDATE_LIST_TIME and GOUUSE_MISHU all live under api/message.
		// MESSAGE_UPDATE below shares a stem with MESSAGE_UPDATE_LIST_TIME, but the two paths end
		// in message_update and message_update_list.
		HttpAddress.SET_READ_DO = HttpAddress.GL_ADDRESS
				+"/api/message/set_read_do";
		HttpAddress.MESSAGE_UPDATE_LIST_TIME = HttpAddress.GL_ADDRESS
				+"api/message/message_update_list";
		HttpAddress.GOUUSE_MISHU = HttpAddress.GL_ADDRESS
				+"/api/message/init_message";
		// The five calendar_auth entries sit under api/calendar and are written without a leading
		// slash. CALENDAR_AUTH in the calendar block further down also points into api/calendar,
		// at calendar_share_do, and is a separate field from these.
		HttpAddress.CALENDAR_AUTH_LIST = HttpAddress.GL_ADDRESS
				+"api/calendar/calendar_auth_list";
		HttpAddress.CALENDAR_AUTH_DELETE_DO = HttpAddress.GL_ADDRESS
				+"api/calendar/calendar_auth_delete_do";
		HttpAddress.CALENDAR_AUTH_UPDATE_DO = HttpAddress.GL_ADDRESS
				+"api/calendar/calendar_auth_update_do";
		HttpAddress.CALENDAR_AUTH_ADD_DO  = HttpAddress.GL_ADDRESS
				+"api/calendar/calendar_auth_add_do";
		HttpAddress.GET_CALENDAR_AUTH_MEMBER = HttpAddress.GL_ADDRESS
				+"api/calendar/calendar_auth_member_do";
		 // This run of attendance entries is indented differently but works the same way as the
		 // rest. GET_EXTRA_WORK, GET_REMAIN_TIME and EXTRA_WORK_CHANGE_DO are under
		 // /api/attendence. ACCOUNT_UPDATE_DO and PROFILE_UPDATE_DO both sit under api/profile,
		 // but only the first has a leading slash.
		 HttpAddress.GET_EXTRA_WORK=HttpAddress.GL_ADDRESS+"/api/attendence/extra_work/mine";// 获取加班申请列表
		 HttpAddress.GET_CLOSE_UNUSUAL_APPLY = HttpAddress.GL_ADDRESS + "/api/attendence/options/get_close_unusual_apply";
		 HttpAddress.GET_REMAIN_TIME=HttpAddress.GL_ADDRESS+"/api/attendence/action/get_remain_time";
		 HttpAddress.GET_EXCHANGE_CONFIG=HttpAddress.GL_ADDRESS+"/api/attendence/options/get_exchange_config";
		 HttpAddress.EXTRA_WORK_CHANGE_DO=HttpAddress.GL_ADDRESS+"/api/attendence/extra_work/change_do";
		 HttpAddress.ACCOUNT_UPDATE_DO=HttpAddress.GL_ADDRESS+"/api/profile/account_update_do";
		 HttpAddress.PROFILE_UPDATE_DO=HttpAddress.GL_ADDRESS+"api/profile/profile_update_do";
		 HttpAddress.MESSAGE_REPUSH=HttpAddress.GL_ADDRESS+"api/message/message_repush";

		// The path carries a fixed query string, so VERSION_CHECK already contains "?". A caller
		// adding parameters must append them with "&"; appending a second "?" would put that
		// character inside the value of app. VERSION_LIST and VERSION_INFO carry no query string
		// and start with a slash.
		HttpAddress.VERSION_CHECK = HttpAddress.GL_ADDRESS
				+ "api/version/getVerInfo?app=android";// 檢查更新
		HttpAddress.VERSION_LIST = HttpAddress.GL_ADDRESS
				+ "/api/version/version_list";// 檢查更新
		HttpAddress.VERSION_INFO = HttpAddress.GL_ADDRESS
				+ "/api/version/version_info";// 檢查更新
		// LOGIN and LOGIN_OUT sit under api/account without a leading slash. SEND_CODE, CHECK_CODE
		// and SWEEP_LOGIN_URL use the same parent with one.
		HttpAddress.LOGIN = HttpAddress.GL_ADDRESS + "api/account/login";// 登入
		HttpAddress.MAIN_TOPNEWSLIST = HttpAddress.GL_ADDRESS
				+ "api/message/top_new_list";// 最新動態
		// equals is called on the flag itself, so a null isNewInterface throws
		// NullPointerException here and stops the method. The fields after this point are then
		// never written. The match is exact and case-sensitive. "old" selects api/app/installed,
		// while "OLD", "new" or any other text selects api/app/installed_app. A later change to
		// the flag takes effect only when the method is called again.
		if(HttpAddress.isNewInterface.equals("old")){
			HttpAddress.INSTALLED = HttpAddress.GL_ADDRESS+ "api/app/installed";
		}else {
			HttpAddress.INSTALLED = HttpAddress.GL_ADDRESS+ "api/app/installed_app";
		}// 已安装应用
		// DEPARTMENT and DEPARTMENT_MENBER hold the same paths as CONTACT_SEACH_DEPART and
		// CONTACT_SEACH_BY_DEPARTID in the contacts block. GET_DEPARTMENT near the end is a
		// different path, get_department_list.
		HttpAddress.DEPARTMENT = HttpAddress.GL_ADDRESS
				+ "api/department/department_list";// 部门圈
		HttpAddress.DEPARTMENT_MENBER = HttpAddress.GL_ADDRESS
				+ "api/department/department_member";// 部门-成员
		HttpAddress.GROUP_LIST = HttpAddress.GL_ADDRESS
				+ "api/group/group_list";// 圈子列表
		HttpAddress.GROUP_LIST_MEMBERS = HttpAddress.GL_ADDRESS
				+ "api/group/group_member_list";// 圈子-成员列表
		HttpAddress.LOGIN_OUT = HttpAddress.GL_ADDRESS + "api/account/logout";// 退出
		// SEARTECH_PERSON, MEMBER_SEARCH and CONTACT_SEACH all get the identical string
		// api/member/search. They are three separate fields, so pointing one at a new path leaves
		// the other two on the old one.
		HttpAddress.SEARTECH_PERSON = HttpAddress.GL_ADDRESS
				+ "api/member/search";// 搜索人员
		// REPORT_LEADER in the report block is assigned this same api/member/getUserInfo path.
		// Changing the string here does not change that field.
		HttpAddress.GET_USERINFO = HttpAddress.GL_ADDRESS
				+ "api/member/getUserInfo";// 获取个人信息，通过ID
		HttpAddress.GET_USERINFO_NUMS = HttpAddress.GL_ADDRESS
				+ "api/member/all_message_count";// 个人信息统计数量
		HttpAddress.SETTING_BACKGROUND = HttpAddress.GL_ADDRESS
				+ "api/settings/background";
		HttpAddress.SETTING_AVATAR = HttpAddress.GL_ADDRESS
				+ "api/settings/avatar";
		// MINE, CHAT, DELETE, MESSAGE_SET_READED and DELETE_ALL share api/pm with SEND_LETTER,
		// which is set in the middle of the ichat entries below. All six must change together if
		// that prefix moves.
		HttpAddress.MINE = HttpAddress.GL_ADDRESS + "api/pm/mine";
		HttpAddress.CHAT = HttpAddress.GL_ADDRESS + "api/pm/chat";
		HttpAddress.DELETE = HttpAddress.GL_ADDRESS + "api/pm/delete";
		HttpAddress.MESSAGE_SET_READED = HttpAddress.GL_ADDRESS + "api/pm/set_read";// 消息设置为已读
		HttpAddress.DELETE_ALL = HttpAddress.GL_ADDRESS + "api/pm/delete_all";
		HttpAddress.SETTING_HELP = HttpAddress.GL_ADDRESS + "api/help";
		// GET_HISTORY_MESSAGE_LIST further down holds this same api/message/message_list path.
		// APP_MESSAGE_READDO and APP_MESSAGE_DELETE_ALL are also under api/message, but they are
		// assigned in their own block.
		HttpAddress.MESSAGE_MESSAGE_LIST = HttpAddress.GL_ADDRESS
				+ "api/message/message_list";
		HttpAddress.MESSAGE_DELETE = HttpAddress.GL_ADDRESS
				+ "api/message/message_delete";
		// ANNOUCE_CONTENT is identical to NOTIC_DETAIL in the notice block, since both are
		// api/announce/get_content. ANNOUCE_PUBLISH (create) and NOTIC_CREATE_NEW (create_do) are
		// different paths even though both create announcements by name.
		HttpAddress.ANNOUCE_LIST = HttpAddress.GL_ADDRESS
				+ "api/announce/lists";
		HttpAddress.ANNOUCE_PUBLISH = HttpAddress.GL_ADDRESS
				+ "api/announce/create";
		HttpAddress.ANNOUCE_CONTENT = HttpAddress.GL_ADDRESS
				+ "api/announce/get_content";
		HttpAddress.PRIVILEGE_NOTICE = HttpAddress.GL_ADDRESS
				+ "api/announce/check_role";
		HttpAddress.RANKINGSCORE = HttpAddress.GL_ADDRESS
				+ "api/member/rankingScore";
		HttpAddress.PERSON_PEREF_BG = HttpAddress.GL_ADDRESS
				+ "api/settings/defaultBackground";
		HttpAddress.PERSON_PEREF_AVATAR = HttpAddress.GL_ADDRESS
				+ "api/settings/defaultAvatar";

		// These MICRO_CHAT entries, the tag and list entries in the later ichat block, and
		// MICRO_MEDIAUPLOAD and MICRO_PHOTOUPLOAD all sit under api/ichat.
		// MICRO_CHAT_ATTENTION_LIST's path api/ichat/fans is also stored in CONTACT_FANS.
		HttpAddress.MICRO_CHAT_LIST = HttpAddress.GL_ADDRESS
				+ "api/ichat/ichats";
		HttpAddress.MICRO_NEWCHAT_PUBLISH = HttpAddress.GL_ADDRESS
				+ "api/ichat/submit";
		HttpAddress.MICRO_CHAT_DETAIL = HttpAddress.GL_ADDRESS
				+ "api/ichat/replys";
		HttpAddress.MICRO_CHAT_PRAISE = HttpAddress.GL_ADDRESS
				+ "api/ichat/dodig";
		HttpAddress.MICRO_CHAT_WEILIAO = HttpAddress.GL_ADDRESS
				+ "api/ichat/detail";
		HttpAddress.MICRO_CHAT_PRAISE_CANCEL = HttpAddress.GL_ADDRESS
				+ "api/ichat/canceldig";
		HttpAddress.MICRO_CHAT_REPLY = HttpAddress.GL_ADDRESS
				+ "api/ichat/reply_do";
		HttpAddress.MICRO_CHAT_FAVORITES = HttpAddress.GL_ADDRESS
				+ "api/ichat/dofav";
		HttpAddress.MICRO_CHAT_DELETE = HttpAddress.GL_ADDRESS
				+ "api/ichat/delete";
		HttpAddress.MICRO_CHAT_DELETE_REPLY =HttpAddress.GL_ADDRESS
				+ "api/ichat/del_reply";
		HttpAddress.MICRO_CHAT_FAVORITES_CANCEL = HttpAddress.GL_ADDRESS
				+ "api/ichat/cancelfav";
		// SEND_LETTER sits among the ichat entries but its path is under api/pm. It belongs with
		// the private-message paths assigned above rather than with its ichat neighbours.
		HttpAddress.SEND_LETTER = HttpAddress.GL_ADDRESS + "api/pm/send";
		HttpAddress.MICRO_CHAT_ATTENTION = HttpAddress.GL_ADDRESS
				+ "api/ichat/do_attention";
		HttpAddress.MICRO_CHAT_ATTENTION_CANCEL = HttpAddress.GL_ADDRESS
				+ "api/ichat/check_attention";
		HttpAddress.MICRO_CHAT_ATTENTION_LIST = HttpAddress.GL_ADDRESS
				+ "api/ichat/fans";
		HttpAddress.SMALLTALK_TOPIC_LIST = HttpAddress.GL_ADDRESS
				+ "api/ichat/get_topics";
		
		HttpAddress.GL_ADDRESS_CLOCKING="http://10.2.11.160:8866/ProjectKWebService/";
		// The CLOCKING_* entries point into api/attendence and are built from GL_ADDRESS like the
		// rest of the method. The KAOQIN_* block after them repeats many of the same operations
		// under api/kaoqin. For example, CLOCKING_OVERVIEW and KAOQIN_OVERVIEW both end in
		// statistics/monthly_report, under different parents.
		HttpAddress.CLOCKING_EXTRA_WORK = HttpAddress.GL_ADDRESS
				+ "api/attendence/leave/leave_list";
		HttpAddress.CLOCKING_HAVE_BEEN_LIST = HttpAddress.GL_ADDRESS
				+ "api/attendence/leave/my_audit_list";
		HttpAddress.CLOCKING_WORK_RECORD = HttpAddress.GL_ADDRESS
				+ "api/attendence/statistics/checking_record";
		// KAOQIN_GET_CHILD_MEMBERLIST below is assigned this identical
		// api/member/getSuperiorMemberList string. The two fields are independent copies of it.
		HttpAddress.CLOCKING_GET_CHILD_MEMBERLIST = HttpAddress.GL_ADDRESS
				+ "api/member/getSuperiorMemberList";
		HttpAddress.CLOCKING_LEAVE_WORK_APPLY_TYPE = HttpAddress.GL_ADDRESS
				+ "/api/attendence/options/get_company_type";
		// CLOCKING_APPLY is leave/create_do and CLOCKING_CREATE_DO is action/create_do. The two
		// paths differ only in the middle segment under /api/attendence.
		HttpAddress.CLOCKING_APPLY = HttpAddress.GL_ADDRESS
				+ "/api/attendence/leave/create_do";
		HttpAddress.CLOCKING_CREATE_DO=HttpAddress.GL_ADDRESS+"/api/attendence/action/create_do";

		HttpAddress.CLOCKING_LEAVE_TYPE = HttpAddress.GL_ADDRESS
				+ "/api/attendence/options/leave_type";
		HttpAddress.CLOCKING_APPROVAL = HttpAddress.GL_ADDRESS
				+ "/api/attendence/action/audit_do";
		HttpAddress.CLOCKING_OVERVIEW=HttpAddress.GL_ADDRESS+"/api/attendence/statistics/monthly_report";
		HttpAddress.CLOCKING_CHECK_IN_PLACE=HttpAddress.GL_ADDRESS+"/api/attendence/mobile_checkin/checkin_place";
		// From here, CLOCKING_RECORD_DETAIL through CLOCKING_DELETE_ACTION drop the leading slash.
		// The entries around them keep it, so the base's trailing slash affects these four
		// differently from their neighbours.
		HttpAddress.CLOCKING_RECORD_DETAIL=HttpAddress.GL_ADDRESS+"api/attendence/leave/action_info";
		HttpAddress.CLOCKING_CHECK_IN=HttpAddress.GL_ADDRESS+"api/attendence/mobile_checkin";
		HttpAddress.CLOCKING_CHECK_IN_OUTWORK=HttpAddress.GL_ADDRESS+"api/attendence/outwork_checkin";
		HttpAddress.CLOCKING_DELETE_ACTION=HttpAddress.GL_ADDRESS+"api/attendence/action/delete_action";
		HttpAddress.CLOCKING_GET_LEAVE_HOUR=HttpAddress.GL_ADDRESS+"/api/attendence/action/get_leave_total_hour";
		HttpAddress.GET_AUTH_CODE=HttpAddress.GL_ADDRESS+"/api/system/get_auth_code";
		HttpAddress.CHECK_IS_SIGN=HttpAddress.GL_ADDRESS+"/api/attendence/outwork_checkin/check_do";
		HttpAddress.CLOCKING_FILE_UPLOAD_DO=HttpAddress.GL_ADDRESS+"/api/attendence/action/file_upload_do";
		HttpAddress.CLOCKING_FILE_DEL_DO=HttpAddress.GL_ADDRESS+"/api/attendence/action/file_delete_do";
		HttpAddress.CLOCKING_INFO = HttpAddress.GL_ADDRESS
				+ "/api/attendence/action/info";
		/*************** 新考勤 ***************/
		HttpAddress.KAOQIN_EXTRA_WORK = HttpAddress.GL_ADDRESS
				+ "api/kaoqin/leave/leave_list";// 我申请的假条 （考勤）
		// The block headed as new attendance mixes two parents. KAOQIN_EXTRA_WORK,
		// KAOQIN_HAVE_BEEN_LIST, KAOQIN_APPROVAL and the options and mobile_checkin entries go to
		// api/kaoqin. KAOQIN_WORK_RECORD_POINT, KAOQIN_MINE, KAOQIN_AUDIT_LIST and KAOQIN_ELASTIC
		// go to /api/attendence.
		HttpAddress.KAOQIN_HAVE_BEEN_LIST = HttpAddress.GL_ADDRESS
				+ "api/kaoqin/leave/my_audit_list";// 已审批的假条（考勤）
		HttpAddress.KAOQIN_WORK_RECORD_POINT = HttpAddress.GL_ADDRESS+ "/api/attendence/statistics/monthly_unusual_record"; //我的异常记录（周期）
		HttpAddress.KAOQIN_WORK_RECORD_DAY = HttpAddress.GL_ADDRESS+ "/api/attendence/statistics/daily_record"; //我的异常记录（天）
		HttpAddress.KAOQIN_MINE = HttpAddress.GL_ADDRESS+ "/api/attendence/action/mine"; // 我的申请单
		HttpAddress.KAOQIN_AUDIT_LIST = HttpAddress.GL_ADDRESS+ "/api/attendence/action/audit_list"; // 待审批  
		HttpAddress.MOBILE_CHECKIN_RECORD= HttpAddress.GL_ADDRESS+ "/api/attendence/statistics/daily_mobile_checking_record";  //打卡摸个时间段记录 我的打卡
		HttpAddress.KAOQIN_COPYC_LIST= HttpAddress.GL_ADDRESS+ "/api/attendence/action/cc_list";   //抄送我的
		HttpAddress.KAOQIN_GET_CHILD_MEMBERLIST = HttpAddress.GL_ADDRESS + "api/member/getSuperiorMemberList";  //根据员工id 获得上级id列表
		// KAOQIN_LEAVE_WORK_APPLY_TYPE uses api/kaoqin/options/get_company_type, while
		// CLOCKING_LEAVE_WORK_APPLY_TYPE above uses the attendence parent with the same ending.
		HttpAddress.KAOQIN_LEAVE_WORK_APPLY_TYPE = HttpAddress.GL_ADDRESS + "/api/kaoqin/options/get_company_type";  //公式绑定考勤
		HttpAddress.CLOCK_SET_REMIND=HttpAddress.GL_ADDRESS+"/api/attendence/action/send_remind";	//考勤设置提醒接口
		HttpAddress.KAOQIN_APPROVAL = HttpAddress.GL_ADDRESS + "api/kaoqin/leave/audit_do";  // 审批流程处理 接口（考勤）
		HttpAddress.KAOQIN_OVERVIEW=HttpAddress.GL_ADDRESS+"api/kaoqin/statistics/monthly_report";
		HttpAddress.KAOQIN_CHECK_IN_PLACE=HttpAddress.GL_ADDRESS+"api/kaoqin/mobile_checkin/checkin_place";
		HttpAddress.KAOQIN_RECORD_DETAIL=HttpAddress.GL_ADDRESS+"api/kaoqin/leave/action_info";
		HttpAddress.KAOQIN_CHECK_IN=HttpAddress.GL_ADDRESS+"api/kaoqin/mobile_checkin";
		HttpAddress.KAOQIN_CHECK_IN_OUTWORK=HttpAddress.GL_ADDRESS+"api/kaoqin/outwork_checkin";
		// KAOQIN_DELETE_ACTION and KAOQIN_GET_LEAVE_HOUR are under kaoqin/leave. Their CLOCKING
		// counterparts, CLOCKING_DELETE_ACTION and CLOCKING_GET_LEAVE_HOUR, are under
		// attendence/action.
		HttpAddress.KAOQIN_DELETE_ACTION=HttpAddress.GL_ADDRESS+"api/kaoqin/leave/delete_action";
		HttpAddress.KAOQIN_GET_LEAVE_HOUR=HttpAddress.GL_ADDRESS+"api/kaoqin/leave/get_leave_total_hour";
		HttpAddress.KAOQIN_GET_CHECKIN_POINT=HttpAddress.GL_ADDRESS+"api/kaoqin/options/get_checkin_point";
		HttpAddress.KAOQIN_GET_DYNAMICALLY_MEMBER=HttpAddress.GL_ADDRESS+"api/kaoqin/options/get_dynamically_member";
		HttpAddress.KAOQIN_GET_MONTH_CHECKIN_POINT=HttpAddress.GL_ADDRESS+"api/kaoqin/options/get_month_checkin_point";
		HttpAddress.KAOQIN_GET_MY_RECORD=HttpAddress.GL_ADDRESS+"api/kaoqin/mobile_checkin/my_record";
		HttpAddress.KAOQIN_ELASTIC=HttpAddress.GL_ADDRESS+"/api/attendence/options/get_leave_time_show_type";
		// MESSAGE_CONFIG goes to /api/socket, and GET_NOW_LEAVE_LIST goes to api/attendence
		// without a leading slash. They sit at the end of the attendance block but are not part of
		// it by path.
		HttpAddress.MESSAGE_CONFIG=HttpAddress.GL_ADDRESS+"/api/socket/message_config";
		HttpAddress.GET_NOW_LEAVE_LIST=HttpAddress.GL_ADDRESS+"api/attendence/action/get_now_leave_list";
		HttpAddress.MESSAGE_UPDATE=HttpAddress.GL_ADDRESS +"/api/message/message_update";
		HttpAddress.MICRO_MEDIAUPLOAD= HttpAddress.GL_ADDRESS +"api/ichat/upload_media";
		HttpAddress.MICRO_PHOTOUPLOAD= HttpAddress.GL_ADDRESS +"api/ichat/upload_more";
		
		/********* 文档管理 ************/
		HttpAddress.DOCUMENT_LIST= HttpAddress.GL_ADDRESS +"api/documents/documents_list"; // 文档列表
		// The DOCUMENT_* fields in this block use the api/documents parent. The next block repeats
		// every one of them with a trailing 1 in the field name and api/document as the parent.
		// Each of the nineteen pairs keeps the same final segment.
		HttpAddress.DOCUMENT_CONTENT= HttpAddress.GL_ADDRESS +"api/documents/documents_content"; // 文档内容
		HttpAddress.DOCUMENT_FAOVRIT= HttpAddress.GL_ADDRESS +"api/documents/documents_favorite_do"; // 添加或者取消收藏文档
		HttpAddress.DOCUMENT_DOWNLOAD= HttpAddress.GL_ADDRESS +"api/documents/documents_download"; // 根据多文档ID得到下载地址
		HttpAddress.DOCUMENT_AUTH_LIST= HttpAddress.GL_ADDRESS +"api/documents/documents_auth_list"; // 文档权限列表
		HttpAddress.SUBMIT_COMMENT_DOCUMENT= HttpAddress.GL_ADDRESS +"api/documents/documents_comment_do"; // 评论文档
		HttpAddress.COMMENT_DOCUMENT_LIST= HttpAddress.GL_ADDRESS +"api/documents/documents_comment_list"; // 文档评论列表
		HttpAddress.DOCUMENT_UPLOAD= HttpAddress.GL_ADDRESS +"api/documents/upload";  // 上传文档
		HttpAddress.DOCUMENT_SUCCEED_AUTH_ADD= HttpAddress.GL_ADDRESS +"api/documents/documents_succeed_auth_add"; //权限下一级
		HttpAddress.DOCUMENT_AUTH_DELETE= HttpAddress.GL_ADDRESS +"api/documents/documents_auth_delete_do"; // 文档权限删除
		HttpAddress.DOCUMENT_AUTH_ADD= HttpAddress.GL_ADDRESS +"api/documents/documents_auth_add"; // 文档权限添加
		HttpAddress.DOCUMENT_AUTH_UPDATE= HttpAddress.GL_ADDRESS +"api/documents/documents_auth_update"; // 文档权限修改
		HttpAddress.DOCUMENT_FOLDER_DO= HttpAddress.GL_ADDRESS +"api/documents/documents_folder_do"; // 新建文件夹
		HttpAddress.DOCUMENT_DELETE_DO= HttpAddress.GL_ADDRESS +"api/documents/documents_delete_do"; // 删除文档
		HttpAddress.DOCUMENT_COPY_M0VE_DO= HttpAddress.GL_ADDRESS +"api/documents/documents_copy_or_move_do"; // 复制移动文档或文件夹
		HttpAddress.DOCUMENT_SHARE= HttpAddress.GL_ADDRESS +"api/documents/documents_share"; // 分享文档
		HttpAddress.DOCUMENT_SHARE_TO= HttpAddress.GL_ADDRESS +"api/documents/set_sns_share"; // 分享到同事圈
		HttpAddress.DOCUMENT_SHARE_DO= HttpAddress.GL_ADDRESS +"api/documents/documents_share_do"; // 分享
		HttpAddress.DOCUMENT_PREVIEW= HttpAddress.GL_ADDRESS +"api/documents/previewer"; // 文档预览
		
		/********* 文档管理01 ************/
		HttpAddress.DOCUMENT_LIST1= HttpAddress.GL_ADDRESS +"api/document/documents_list"; // 文档列表
		// The suffixed fields mirror the block above one for one, and only the parent segment
		// differs. A path change made in one block is not copied to the other, so both must be
		// edited when an endpoint is renamed in both places.
		HttpAddress.DOCUMENT_CONTENT1= HttpAddress.GL_ADDRESS +"api/document/documents_content"; // 文档内容
		HttpAddress.DOCUMENT_FAOVRIT1= HttpAddress.GL_ADDRESS +"api/document/documents_favorite_do"; // 添加或者取消收藏文档
		HttpAddress.DOCUMENT_DOWNLOAD1= HttpAddress.GL_ADDRESS +"api/document/documents_download"; // 根据多文档ID得到下载地址
		HttpAddress.DOCUMENT_AUTH_LIST1= HttpAddress.GL_ADDRESS +"api/document/documents_auth_list"; // 文档权限列表
		HttpAddress.SUBMIT_COMMENT_DOCUMENT1= HttpAddress.GL_ADDRESS +"api/document/documents_comment_do"; // 评论文档
		HttpAddress.COMMENT_DOCUMENT_LIST1= HttpAddress.GL_ADDRESS +"api/document/documents_comment_list"; // 文档评论列表
		HttpAddress.DOCUMENT_UPLOAD1= HttpAddress.GL_ADDRESS +"api/document/upload";  // 上传文档
		HttpAddress.DOCUMENT_SUCCEED_AUTH_ADD1= HttpAddress.GL_ADDRESS +"api/document/documents_succeed_auth_add"; //权限下一级
		HttpAddress.DOCUMENT_AUTH_DELETE1= HttpAddress.GL_ADDRESS +"api/document/documents_auth_delete_do"; // 文档权限删除
		HttpAddress.DOCUMENT_AUTH_ADD1= HttpAddress.GL_ADDRESS +"api/document/documents_auth_add"; // 文档权限添加
		HttpAddress.DOCUMENT_AUTH_UPDATE1= HttpAddress.GL_ADDRESS +"api/document/documents_auth_update"; // 文档权限修改
		HttpAddress.DOCUMENT_FOLDER_DO1= HttpAddress.GL_ADDRESS +"api/document/documents_folder_do"; // 新建文件夹
		HttpAddress.DOCUMENT_DELETE_DO1= HttpAddress.GL_ADDRESS +"api/document/documents_delete_do"; // 删除文档
		HttpAddress.DOCUMENT_COPY_M0VE_DO1= HttpAddress.GL_ADDRESS +"api/document/documents_copy_or_move_do"; // 复制移动文档或文件夹
		HttpAddress.DOCUMENT_SHARE1= HttpAddress.GL_ADDRESS +"api/document/documents_share"; // 分享文档
		HttpAddress.DOCUMENT_SHARE_TO1= HttpAddress.GL_ADDRESS +"api/document/set_sns_share"; // 分享到同事圈
		HttpAddress.DOCUMENT_SHARE_DO1= HttpAddress.GL_ADDRESS +"api/document/documents_share_do"; // 分享
		HttpAddress.DOCUMENT_PREVIEW1= HttpAddress.GL_ADDRESS +"api/document/previewer"; // 文档预览
		
		/********* 微邮 ************/
		HttpAddress.WEIYOU_BOOKS_INCREAMENT=HttpAddress.GL_ADDRESS +"api/micromail_bind/email_books"; 
		// Most microblog-mail entries go to api/micromail_bind. WEIYOU_SAVEDRAFT, WEIYOU_UNREADED
		// and WEIYOU_ACCOUNT_OUTSIDE instead use api/micromail. As a result, WEIYOU_SAVE and
		// WEIYOU_SAVEDRAFT both end in save_draft but point at different parents.
		HttpAddress.WEIYOU_LIST=HttpAddress.GL_ADDRESS +"api/micromail_bind/index"; 
		HttpAddress.WEIYOU_SEARCH=HttpAddress.GL_ADDRESS +"api/micromail_bind/search_mail"; 
		HttpAddress.WEIYOU_SEND=HttpAddress.GL_ADDRESS +"api/micromail_bind/send_mail"; 
		HttpAddress.WEIYOU_SAVE=HttpAddress.GL_ADDRESS +"api/micromail_bind/save_draft"; 
		HttpAddress.WEIYOU_SAVEDRAFT=HttpAddress.GL_ADDRESS +"api/micromail/save_draft"; 
		HttpAddress.WEIYOU_DETIAL=HttpAddress.GL_ADDRESS +"api/micromail_bind/detail"; 
		HttpAddress.WEIYOU_SHARE_DETIAL=HttpAddress.GL_ADDRESS +"api/micromail_bind/share_detail"; 
		HttpAddress.WEIYOU_DELETE=HttpAddress.GL_ADDRESS +"api/micromail_bind/delete"; 
		HttpAddress.WEIYOU_MOVE=HttpAddress.GL_ADDRESS +"api/micromail_bind/mail_transfer"; 
		HttpAddress.WEIYOU_UNREADED=HttpAddress.GL_ADDRESS +"api/micromail/unread";// 微邮未读个数 
		HttpAddress.WEIYOU_ACCOUNT_OUTSIDE=HttpAddress.GL_ADDRESS +"api/micromail/account_outside"; // 外部微邮 
		HttpAddress.WEIYOU_ACCOUNT_PORT=HttpAddress.GL_ADDRESS +"api/micromail_bind/get_port"; // 获取接受发送服务器端口号
		HttpAddress.WEIYOU_ACCOUNT_UPDATE=HttpAddress.GL_ADDRESS +"api/micromail_bind/update"; // 编辑微邮账号  以及tag标签
		HttpAddress.WEIYOU_ACCOUNT_ADD=HttpAddress.GL_ADDRESS +"api/micromail_bind/bind_email"; // 添加微邮账号
		HttpAddress.WEIYOU_MY_EMAIL=HttpAddress.GL_ADDRESS +"api/micromail_bind/my_micromail"; // 我的微邮
		HttpAddress.WEIYOU_ACCOUNT_ALL_LIST=HttpAddress.GL_ADDRESS +"api/micromail_bind/account_list_all"; // 微邮设置->账号列表
		HttpAddress.WEIYOU_ACCOUNT_DETAIL=HttpAddress.GL_ADDRESS +"api/micromail_bind/account_info"; // 微邮设置->账号详情
		HttpAddress.WEIYOU_ACCOUNT_SETTAG=HttpAddress.GL_ADDRESS +"api/micromail_bind/set_signature"; // 微邮设置->账号签名
		HttpAddress.WEIYOU_ACCOUNT_DELETE=HttpAddress.GL_ADDRESS +"api/micromail_bind/del_account"; // 微邮设置->删除账号
		// GET_EMAIL_TYPE, GET_UPLOAD_FILE and GET_EMAIL_SET_STATE carry a GET_ prefix, but they
		// are still micromail_bind paths. GET_EMAIL_TYPE ends in my_email, while WEIYOU_MY_EMAIL
		// ends in my_micromail.
		HttpAddress.GET_EMAIL_TYPE=HttpAddress.GL_ADDRESS +"api/micromail_bind/my_email"; // 微邮获取当前员工邮箱列表列表
		HttpAddress.GET_UPLOAD_FILE=HttpAddress.GL_ADDRESS +"api/micromail_bind/upload"; // 微邮上传文件 
		HttpAddress.GET_EMAIL_SET_STATE=HttpAddress.GL_ADDRESS +"api/micromail_bind/set_status"; // 设置邮邮
		
		/********* 工资条 ************/
		HttpAddress.SALARYSHEET_LIST=HttpAddress.GL_ADDRESS +"api/wage/index";
		// SALARYSHEET_LIST, SALARYSHEET_DETAIL and SALARYSHEET_DELETE hold the same three strings
		// as WAGE_LIST, WAGE_DETAIL and WAGE_DELETE further down. They are api/wage index, detail
		// and delete in both places.
		HttpAddress.SALARYSHEET_DETAIL=HttpAddress.GL_ADDRESS +"api/wage/detail";
		HttpAddress.SALARYSHEET_DELETE=HttpAddress.GL_ADDRESS +"api/wage/delete";
		/******* 投票 ***********/
		HttpAddress.VOTE=HttpAddress.GL_ADDRESS +"api/vote/do_vote";
		HttpAddress.VOTELIST_RESULT=HttpAddress.GL_ADDRESS +"api/vote/detail";
		HttpAddress.VOTE_PERSON_LIST=HttpAddress.GL_ADDRESS +"api/vote/vote_members";
		/******* 邮件版功能-----------汇报人 ***********/
		HttpAddress.REPORT_LEADER=HttpAddress.GL_ADDRESS +"api/member/getUserInfo";
		HttpAddress.REPORT=HttpAddress.GL_ADDRESS +"api/report/index";
		HttpAddress.REPORT_DETAIL=HttpAddress.GL_ADDRESS +"api/report/detail";
		HttpAddress.REPORT_WRITE=HttpAddress.GL_ADDRESS +"api/report/submit";
		HttpAddress.REPORT_SUBMEMBER=HttpAddress.GL_ADDRESS +"api/report/getMembers";
		HttpAddress.REPORT_COMMENTLIST=HttpAddress.GL_ADDRESS +"api/report/comment_list";
		HttpAddress.REPORT_NEWCOMMENT=HttpAddress.GL_ADDRESS +"api/report/comment_do";
		/******* 邮件版功能-----------待办事物列表 ***********/
		HttpAddress.TODOLIST=HttpAddress.GL_ADDRESS +"api/todolist/index";
		HttpAddress.TODOLIST_ADD=HttpAddress.GL_ADDRESS +"api/todolist/todo_add_do";
		HttpAddress.TODOLIST_SET=HttpAddress.GL_ADDRESS +"api/todolist/todo_update_do";
		HttpAddress.TODOLIST_TOFINISH=HttpAddress.GL_ADDRESS +"api/todolist/todo_finish_do";
		HttpAddress.TODOLIST_TOUNFINISH=HttpAddress.GL_ADDRESS +"api/todolist/finish_todo_do";
		HttpAddress.TODOLIST_DELETE=HttpAddress.GL_ADDRESS +"api/todolist/todo_delete_do";
		/******* 任务中心 ***********/
		HttpAddress.TASKINDEX=HttpAddress.GL_ADDRESS +"/api/task/index";
		HttpAddress.DELAY=HttpAddress.GL_ADDRESS +"api/task/delay";
		HttpAddress.SEND_TIP=HttpAddress.GL_ADDRESS +"api/task/send_tip";
		HttpAddress.TASKSETTING=HttpAddress.GL_ADDRESS +"api/task/complete";
		HttpAddress.DELETETASK=HttpAddress.GL_ADDRESS +"api/task/delete";
		HttpAddress.NEWTASK=HttpAddress.GL_ADDRESS +"api/task/new_task";
		HttpAddress.CREATNEWTASK=HttpAddress.GL_ADDRESS +"api/task_v3/new_task"; // 新建任务
		HttpAddress.GETDETAILTASK=HttpAddress.GL_ADDRESS +"api/task/detail";
		/******* 任务中心3.0 ***********/
		HttpAddress.TASKINDEX_V3 = HttpAddress.GL_ADDRESS +"api/task_v3/index";
		HttpAddress.TASK_V3_GET_COMMENTS = HttpAddress.GL_ADDRESS + "api/task/get_comments";
		// 任务中心评论列表
		HttpAddress.TASK_V3_COMMENT_DO = HttpAddress.GL_ADDRESS + "api/task/comment_do";
		//添加  评论
		
		/******* 会议中心 ***********/
		HttpAddress.MEETING_INDEX=HttpAddress.GL_ADDRESS +"api/meeting/index";
		HttpAddress.MEETING_INVITE_DO=HttpAddress.GL_ADDRESS +"api/meeting/meeting_receipt_do";
		HttpAddress.MEETING_DELAY_DO=HttpAddress.GL_ADDRESS +"api/meeting/meeting_delay_do";
		HttpAddress.MEETING_CANCEL_DO=HttpAddress.GL_ADDRESS +"api/meeting/meeting_revoke_do";
		HttpAddress.MEETING_DELETE_DO=HttpAddress.GL_ADDRESS +"api/meeting/meeting_delete_do";
		HttpAddress.MEETING_DETIAL=HttpAddress.GL_ADDRESS +"api/meeting/meeting_info";
		HttpAddress.MEETING_ADD_DO=HttpAddress.GL_ADDRESS+"api/meeting/meeting_add_do";
		HttpAddress.MEETING_UPDATE_DO=HttpAddress.GL_ADDRESS+"api/meeting/meeting_update_do";
		HttpAddress.MEETING_SUMMARYLIST =HttpAddress.GL_ADDRESS+"api/meeting/meeting_summary_list"; // 会议总结信息
		HttpAddress.MEETING_SUMMARYDO=HttpAddress.GL_ADDRESS+"api/meeting/summary_audit_do";// 会议总结审核
		HttpAddress.MEETING_REVOKE=HttpAddress.GL_ADDRESS+"api/meeting/summary_revoke_do";// 会议总结撤销
		HttpAddress.MEETING_GET_NETWORK_MEETINGID=HttpAddress.GL_ADDRESS+"api/meeting/meeting_get_netid"; // 获取网络会议ID
		HttpAddress.MEETING_JOIN_BY_ID=HttpAddress.GL_ADDRESS+"api/meeting_join/join_do";
		HttpAddress.MEETING_UPLOAD_FILE=HttpAddress.GL_ADDRESS+"api/meeting/upload";
		HttpAddress.MEETING_SETTING_TYPE=HttpAddress.GL_ADDRESS+"api/meeting/meeting_setting";
		/******* 审批流程 ***********/
		HttpAddress.APPROVALPROCESS_FINANCELIST=HttpAddress.GL_ADDRESS +"api/finance/apply/get_flow_list";
		HttpAddress.APPROVALPROCESS_APPLYLIST=HttpAddress.GL_ADDRESS +"api/finance/apply/get_action_list";
		HttpAddress.APPROVALPROCESS_AUDITLIST=HttpAddress.GL_ADDRESS +"api/finance/audit/get_action_list";
		HttpAddress.APPROVALPROCESS_CREAT=HttpAddress.GL_ADDRESS +"api/finance/apply/create_do";
		HttpAddress.APPROVALPROCESS_APPROVE=HttpAddress.GL_ADDRESS +"api/finance/audit/audit_do";
		HttpAddress.APPROVALPROCESS_APPROVEINFO=HttpAddress.GL_ADDRESS +"api/finance/apply/info";// 费用申请详情
		HttpAddress.APPROVALPROCESS_AUDITINFO=HttpAddress.GL_ADDRESS +"api/finance/audit/info";// 费用流程详情
		// PROJECT_PROJECTNAMES is an api/project path kept with the approval entries. The rest of
		// api/project is assigned in the project-management block.
		HttpAddress.PROJECT_PROJECTNAMES=HttpAddress.GL_ADDRESS +"api/project/project_name_list";// 项目名称
		HttpAddress.GET_FEE_TYPE=HttpAddress.GL_ADDRESS +"api/finance/apply/get_category";
		HttpAddress.UPLOAD_IMAGE_FINANCE=HttpAddress.GL_ADDRESS +"api/finance/apply/file_upload";
		
		/******* 注册 ***********/
		HttpAddress.REGISTER_GETAUTHCODE=HttpAddress.GL_ADDRESS +"api/register/send_code_do";
		HttpAddress.REGISTER_AUTH=HttpAddress.GL_ADDRESS +"api/register/check_mobile_do";
		HttpAddress.REGISTER_DO=HttpAddress.GL_ADDRESS +"api/register/register_do";
		HttpAddress.REGISTER_UPLOADMEMBERS=HttpAddress.GL_ADDRESS +"api/member/invite_member_do";
		HttpAddress.REGISTER_SETLEADER=HttpAddress.GL_ADDRESS +"api/member/report_add_do";
		HttpAddress.REGISTER_GETOFTWARE=HttpAddress.GL_ADDRESS +"api/app/all";
		HttpAddress.REGISTER_OPENOFTWARE=HttpAddress.GL_ADDRESS +"api/app/add_do";
		
		/******* 修改密码 ***********/
		HttpAddress.MODIFYPW_GETAUTHCODE=HttpAddress.GL_ADDRESS +"api/findpassword/send_code_do";
		HttpAddress.MODIFYPW_AUTH=HttpAddress.GL_ADDRESS +"api/findpassword/check_mobile_do";
		HttpAddress.MODIFYPW_SETPW=HttpAddress.GL_ADDRESS +"api/findpassword/reset_do";
		HttpAddress.SEND_CODE_TO=HttpAddress.GL_ADDRESS +"api/findpassword/send_code_do";// 验证码下发
		HttpAddress.CHECK_DO=HttpAddress.GL_ADDRESS +"api/findpassword/check_do";// //验证可取回密码员工（接口1）
		HttpAddress.RESET_DO=HttpAddress.GL_ADDRESS +"api/findpassword/reset_do";// 重置密码
		// The last four entries of this block go to api/profile rather than findpassword.
		// SEND_CODE_FOR_EMAIL_UPDATE's path ends in send_email_for_email_update, not send_code.
		HttpAddress.SEND_CODE_FOR_MOBILE_UPDATE=HttpAddress.GL_ADDRESS +"api/profile/send_code_for_mobile_update";// 修改手机号验证码下发
		HttpAddress.SEND_CODE_FOR_EMAIL_UPDATE=HttpAddress.GL_ADDRESS +"api/profile/send_email_for_email_update";// 修改邮箱验证邮件下发
		HttpAddress.MOBILE_UPDATE_DO=HttpAddress.GL_ADDRESS +"api/profile/mobile_update_do";// 修改手机号
		HttpAddress.EMAIL_UPDATE_DO=HttpAddress.GL_ADDRESS +"api/profile/email_update_do";// 修改邮箱
		
		/******* 外勤工作 ***********/
		HttpAddress.WORK_ORDER_LIST=HttpAddress.GL_ADDRESS +"api/outwork/ticket/mine";  // 我的
		HttpAddress.WORK_ORDER_OPERATE=HttpAddress.GL_ADDRESS +"api/outwork/ticket/deal_do";  // 工单操作
		HttpAddress.REPORT_LIST=HttpAddress.GL_ADDRESS +"api/outwork/report/mine";   // 我的
		HttpAddress.NEW_REPORT=HttpAddress.GL_ADDRESS +"api/outwork/report/report_do";   // 新建工作日报
		HttpAddress.OUTWORK_MESSAGE=HttpAddress.GL_ADDRESS +"api/outwork/message/mine";   // 查看信息
		HttpAddress.TRACK=HttpAddress.GL_ADDRESS +"api/outwork/point/track";   // 查看轨迹
		HttpAddress.OUTWORK_MESSAGE_REPLY_LIST=HttpAddress.GL_ADDRESS +"api/outwork/message/reply_list";   // 信息回复列表
		HttpAddress.OUTWORK_MESSAGE_REPLY=HttpAddress.GL_ADDRESS +"api/outwork/message/reply_do";   // 信息回复
		HttpAddress.TRACK_UPLOAD=HttpAddress.GL_ADDRESS +"api/outwork/point/add_do";   // 轨迹上传
		HttpAddress.CHECK_TRACK_SETTINGS=HttpAddress.GL_ADDRESS +"api/outwork/report/auto_report_info";   // 自动上报设置
		
		/******* 问答页面 ***********/
		HttpAddress.QUESTION_LIST=HttpAddress.GL_ADDRESS +"api/ask/index";   // 列表
		HttpAddress.QUESTION_COMMENTLIST=HttpAddress.GL_ADDRESS +"api/ask/reply_list";   
		HttpAddress.QUESTION_PRAISE=HttpAddress.GL_ADDRESS +"api/ask/commend_do";   
		HttpAddress.QUESTION_COLLECT=HttpAddress.GL_ADDRESS +"api/ask/fav_do";   
		HttpAddress.QUESTION_CATEGORYS=HttpAddress.GL_ADDRESS +"api/ask/categorys";   
		HttpAddress.QUESTION_SUBMIT=HttpAddress.GL_ADDRESS +"api/ask/submit";   
		HttpAddress.QUESTION_MY=HttpAddress.GL_ADDRESS +"api/ask/my_ask";   
		HttpAddress.QUESTION_ADETIAL=HttpAddress.GL_ADDRESS +"api/ask/answer_details";   
		HttpAddress.QUESTION_QDETIAL=HttpAddress.GL_ADDRESS +"api/ask/question_details";   
		
		/******* 外部联系页面 ***********/
		HttpAddress.EXTERNAL_CONTACT_IMPORT=HttpAddress.GL_ADDRESS +"api/out_contact/import";   // 引入自己账号中微邮的联系人
		HttpAddress.GET_EXTERNAL_CONTACT=HttpAddress.GL_ADDRESS +"api/out_contact/get_contacts";   // 获取外部联系人
		HttpAddress.ADD_EXTERNAL_CONTACT=HttpAddress.GL_ADDRESS +"api/out_contact/add_to_mycontact";   // 添加外部同事
		HttpAddress.CONTACT_AGREE_OR_CANCEL=HttpAddress.GL_ADDRESS +"api/out_contact/operate";   // 外部联系人
		
		
		/******* 人事管理页面 ***********/
		HttpAddress.PERSONELMANAGER_CARD=HttpAddress.GL_ADDRESS +"api/hr/member_info";   // 人事卡片
		HttpAddress.PERSONELMANAGER_POSITIONCHANGE=HttpAddress.GL_ADDRESS +"api/hr/position_change_record";   // 职位变动
		HttpAddress.PERSONELMANAGER_WAGECHANGE=HttpAddress.GL_ADDRESS +"api/hr/wage_change_record";   // 工资变动
		
		/******* 设备管理页面 ***********/
		HttpAddress.GET_MY_DEVICES=HttpAddress.GL_ADDRESS +"api/assets/get_goods_list";   // 我的设备
		HttpAddress.NEWAPPLY=HttpAddress.GL_ADDRESS +"api/assets/apply_do";
		HttpAddress.GET_ASSET_TYPE=HttpAddress.GL_ADDRESS +"api/assets/get_types";   // 获取设备类型
		HttpAddress.GET_APPLY_RECORD=HttpAddress.GL_ADDRESS +"api/assets/get_apply_list";   // 领用记录
		HttpAddress.GET_RETURN_RECORD=HttpAddress.GL_ADDRESS +"api/assets/get_return_list";   // 归还记录
		HttpAddress.GET_TRANSFER_RECORD=HttpAddress.GL_ADDRESS +"api/assets/get_transfer_list";   // 交接记录
		HttpAddress.GET_SCRAP_RECORD=HttpAddress.GL_ADDRESS +"api/assets/get_scrap_list";   // 报废记录
		HttpAddress.GET_AUDIT_RECORD=HttpAddress.GL_ADDRESS +"api/assets/get_audit_list";   // 待审批记录
		HttpAddress.GET_MY_UNDERLING=HttpAddress.GL_ADDRESS +"api/assets/get_follow_list";   // 我的下属
		HttpAddress.DEVICES_APPLY_DO=HttpAddress.GL_ADDRESS +"api/assets/audit_do";   // 领用申请处理
		HttpAddress.DEVICE_RETURN_DO=HttpAddress.GL_ADDRESS +"api/assets/return_do";   //  归还处理
		HttpAddress.DEVICE_TRANSFER_DO=HttpAddress.GL_ADDRESS +"api/assets/transfer_do";   //  设备移交处理
		HttpAddress.DEVICE_SCRAP_DO=HttpAddress.GL_ADDRESS +"api/assets/scrap_do";   //  设备报废复核
		HttpAddress.DEVICES_GET_GOODS_DETAIL=HttpAddress.GL_ADDRESS +"api/assets/get_good_detail";   // 获取设备详细信息
		
		/******* 项目管理页面 ***********/
		HttpAddress.PROJECTMANAGER_PROLIST=HttpAddress.GL_ADDRESS +"api/project/project_list";   // 获取项目列表
		HttpAddress.PROJECTMANAGER_TASKLIST=HttpAddress.GL_ADDRESS +"api/project/project_task_list";   // 获取相应项目的任务列表
		HttpAddress.PROJECT_DYNAMIC_LIST=HttpAddress.GL_ADDRESS +"api/project/dynamic_list";   // 动态列表  检查权限
		HttpAddress.PROJECT_DYNAMIC_COMMENT_LIST=HttpAddress.GL_ADDRESS +"api/project/dynamic_listcomment_do";   // 动态评论列表
		HttpAddress.PROJECT_DYNAMIC_COMMENT_SUBMIT=HttpAddress.GL_ADDRESS +"api/project/dynamic_addcomment_do";   // 添加评论
		HttpAddress.PROJECT_DYNAMIC_EDIT=HttpAddress.GL_ADDRESS +"api/project/dynamic_update_do";   // 修改自己动态
		HttpAddress.PROJECT_DYNAMIC_DEL=HttpAddress.GL_ADDRESS +"api/project/dynamic_delete_do";   // 删除自己动态
		HttpAddress.PROJECT_DYNAMIC_ADD=HttpAddress.GL_ADDRESS +"api/project/dynamic_add_do";   // 添加动态
		
		HttpAddress.PROJECT_DETAIL=HttpAddress.GL_ADDRESS +"api/project/project_info";   // 项目详情
		
		/******* 日历页面 ***********/
		HttpAddress.CALENDAR_V3_LIST=HttpAddress.GL_ADDRESS +"api/calendar_v3/index_do";   // 日历列表
		HttpAddress.CALENDAR_V3_FINISH=HttpAddress.GL_ADDRESS +"api/calendar_v3/calendar_finish_do";   // 日历已完成
		HttpAddress.CALENDAR_V3_DEL=HttpAddress.GL_ADDRESS +"api/calendar_v3/calendar_delete_do";   // 删除日历
		HttpAddress.CALENDAR_AUTH=HttpAddress.GL_ADDRESS +"api/calendar/calendar_share_do";  // 日历授权 接口
		HttpAddress.CALENDAR_XIUBAN=HttpAddress.GL_ADDRESS +"api/calendar/calendar_attendence_do"; // 日历休班  接口
		HttpAddress.CALENDAR_LIST=HttpAddress.GL_ADDRESS +"api/calendar/index_do"; // 日历列表
		HttpAddress.CALENDAR_DO=HttpAddress.GL_ADDRESS +"api/calendar/calendar_add_do"; // 新建，编辑日历
		HttpAddress.CALENDAR_DEL=HttpAddress.GL_ADDRESS +"api/calendar/calendar_delete_do"; // 删除
		HttpAddress.CALENDAR_FINISH=HttpAddress.GL_ADDRESS +"api/calendar/calendar_finish_do"; // 完成
		// CALENDAR_DO, the shared new-and-edit entry, points at calendar_add_do. There is no
		// separate calendar update path in this block.
		HttpAddress.CALENDAR_DETAIL=HttpAddress.GL_ADDRESS +"api/calendar/calendar_info_do"; // 日历详情
		
		/******* 会议室页面 ***********/
		HttpAddress.MEETING_ROOM_LIST=HttpAddress.GL_ADDRESS +"api/meeting_room/index"; // 会议室列表
		HttpAddress.MEETING_ROOM_DETAIL=HttpAddress.GL_ADDRESS +"api/meeting_room/room"; // 会议室详情
		HttpAddress.MEETING_ROOM_ADD=HttpAddress.GL_ADDRESS +"api/meeting_room/room_add_do"; // 新增会议室
		HttpAddress.MEETING_ROOM_UPDATE=HttpAddress.GL_ADDRESS +"api/meeting_room/room_update_do"; // 更新会议室
		HttpAddress.MEETING_MY=HttpAddress.GL_ADDRESS +"api/meeting_room/room_reserve"; // 预定会议室 和 我的预定
		HttpAddress.MEETING_ROOM_CANCEL=HttpAddress.GL_ADDRESS +"api/meeting_room/room_reserve_delete_do"; // 取消预定
		
		/******* 公告 ***********/
		HttpAddress.NOTIC_GET_LIST=HttpAddress.GL_ADDRESS +"api/announce/get_list"; // 公告列表
		HttpAddress.NOTIC_SET_READ=HttpAddress.GL_ADDRESS +"api/announce/set_read_do"; // 设置阅读
		HttpAddress.NOTIC_CREATE_NEW=HttpAddress.GL_ADDRESS +"api/announce/create_do"; // 新增公告
		HttpAddress.NOTIC_UPLOAD_FILE=HttpAddress.GL_ADDRESS +"api/announce/file_upload_do"; // 上传文件
		HttpAddress.NOTIC_DELETE_FILE=HttpAddress.GL_ADDRESS +"api/announce/file_delete_do"; // 删除文件
		HttpAddress.NOTIC_DETAIL=HttpAddress.GL_ADDRESS +"api/announce/get_content"; // 公告详情
		HttpAddress.NOTIC_DELETE=HttpAddress.GL_ADDRESS +"api/announce/delete_do"; // 删除公告
		HttpAddress.NOTIC_MODIFY=HttpAddress.GL_ADDRESS +"api/announce/edit_do"; // 更新公告
		HttpAddress.NOTIC_READPEOPLE=HttpAddress.GL_ADDRESS +"api/announce/get_readed_member"; // 已阅人
		
		/******* IM ***********/
		HttpAddress.IM_SEND_DO=HttpAddress.GL_ADDRESS +"api/im/send_do"; // 消息发送
		
		/******* APP推送 ***********/
		HttpAddress.APP_MESSAGE_READDO=HttpAddress.GL_ADDRESS +"api/message/set_all_read_do"; // 阅读
		HttpAddress.APP_MESSAGE_DELETE_ALL=HttpAddress.GL_ADDRESS +"api/message/delete_all_do"; // 删除
		
		
		/******* 通讯录 ***********/
		HttpAddress.MEMBER_SEARCH=HttpAddress.GL_ADDRESS +"api/member/search"; // 搜索人员
		HttpAddress.CONTACT_SEACH=HttpAddress.GL_ADDRESS +"api/member/search"; // 通讯录_搜索成员
		HttpAddress.CONTACT_SEACH_DEPART=HttpAddress.GL_ADDRESS +"api/department/department_list"; // 通讯录_获取部门
		HttpAddress.CONTACT_SEACH_BY_DEPARTID=HttpAddress.GL_ADDRESS +"api/department/department_member"; // 通过部门id搜索
		HttpAddress.CONTACT_FANS=HttpAddress.GL_ADDRESS +"api/ichat/fans"; // 微聊——通过个人id 搜微聊
		HttpAddress.CONTACT_GET_FRIENDREQUEST=HttpAddress.GL_ADDRESS +"api/friend/get_my_request";
		
		// The three top-contact entries share api/company_member_contacts and differ only by
		// index, add and delete.
		HttpAddress.CONTACT_GET_TOPCONTACT=HttpAddress.GL_ADDRESS +"api/company_member_contacts/index"; // 通讯录--获取置顶同事
		HttpAddress.CONTACT_ADD_TOPCONTACT=HttpAddress.GL_ADDRESS +"api/company_member_contacts/add"; // 通讯录--添加置顶同事
		HttpAddress.CONTACT_DEL_TOPCONTACT=HttpAddress.GL_ADDRESS +"api/company_member_contacts/delete"; // 通讯录--删除置顶同事
		
		// UPLOAD_CONTACTS goes to api/using_match. The friend entries go to api/friend, where
		// ADD_FRIENDS_CONTACT is the deal_request path and SEND_FRIEND_REQUEST is send_request.
		HttpAddress.UPLOAD_CONTACTS=HttpAddress.GL_ADDRESS +"api/using_match/find_do"; // 批量上传通讯录
		HttpAddress.GET_DIFERENT_COMPANYEMPLOYEE=HttpAddress.GL_ADDRESS +"api/member/get_more_member_info"; // 获取不同公司员工 GET_DIFERENT_COMPANYEMPLOYEE
		HttpAddress.ADD_FRIENDS_CONTACT=HttpAddress.GL_ADDRESS +"api/friend/deal_request"; // 添加手机通讯录好友
		HttpAddress.DELETE_FRIEND=HttpAddress.GL_ADDRESS +"api/friend/delete_friend"; // 删除好友
		HttpAddress.SEND_FRIEND_REQUEST=HttpAddress.GL_ADDRESS +"api/friend/send_request"; // 发送好友请求
		HttpAddress.GET_MEMBER_AND_DEPARTMENT=HttpAddress.GL_ADDRESS +"api/member/get_member_and_department"; // 人和部门
		HttpAddress.GET_FRIEND=HttpAddress.GL_ADDRESS +"api/friend/get_my_friend"; // 获取好友
		
		/******* 圈子 ***********/
		HttpAddress.GET_GROUP_DATA=HttpAddress.GL_ADDRESS +"api/group/group_data"; // 通过圈子编号获取该圈子成员信息
		HttpAddress.GET_GROUP=HttpAddress.GL_ADDRESS +"api/group/group_list"; // 获取同事圈列表
		HttpAddress.CREATE_GROUP=HttpAddress.GL_ADDRESS +"api/group/group_add_do"; // 创建圈子
		HttpAddress.GROUP_MEMBER_ADD=HttpAddress.GL_ADDRESS +"api/group/group_member_add_do"; // 创建圈子添加成员
		HttpAddress.GROUP_JOIN_LIST=HttpAddress.GL_ADDRESS +"api/group/group_join_list"; // 申请加入圈子列表
		HttpAddress.GROUP_JOIN_AGREE_DO=HttpAddress.GL_ADDRESS +"api/group/group_join_agree_do"; // 操作加入圈子消息
		HttpAddress.GROUP_SEARCH=HttpAddress.GL_ADDRESS +"api/group/group_search_forid"; // 搜索圈子
		HttpAddress.GROUP_JOIN_DO=HttpAddress.GL_ADDRESS +"api/group/group_join_do"; // 加入圈子
		HttpAddress.GROUP_EDIT=HttpAddress.GL_ADDRESS +"api/group/group_edit_do"; // 编辑同事圈
		HttpAddress.GROUP_DELETE_MEMBER=HttpAddress.GL_ADDRESS +"api/group/group_member_delete_do"; // 从圈子删除成员
		HttpAddress.GROUP_LOGOUT_DO=HttpAddress.GL_ADDRESS +"api/group/group_logout_do"; // 退出同事圈
		HttpAddress.GROUP_DELETE_DO=HttpAddress.GL_ADDRESS +"api/group/group_delete_do"; // 圈主删除同事圈
		/*******微聊 ***********/
		HttpAddress.DELETE_LABEL=HttpAddress.GL_ADDRESS +"api/ichat/del_tag"; // 删除已保存当标签
		HttpAddress.ADD_OR_MODIFY_LABEL=HttpAddress.GL_ADDRESS +"api/ichat/add_tag"; // 新增或编辑标签
		HttpAddress.LIST_LABEL=HttpAddress.GL_ADDRESS +"api/ichat/tags"; // 我的标签列表
		HttpAddress.NEW_LIST_LABEL=HttpAddress.GL_ADDRESS+"api/ichat/tags_new";//新标签列表
		HttpAddress.LIST_SMALLTALK_FORWARDS=HttpAddress.GL_ADDRESS+"api/ichat/ichat_forwards";//微聊转发列表
		HttpAddress.LIST_SMALLTALK_DIGS=HttpAddress.GL_ADDRESS+"api/ichat/ichat_digs";//微聊点赞列表
		HttpAddress.LIST_SMALLTALK_REPLYS=HttpAddress.GL_ADDRESS+"api/ichat/ichat_replys";//微聊评论列表
		HttpAddress.LIST_SMALLTALKDETAIL_NUMS=HttpAddress.GL_ADDRESS+"api/ichat/ichatdetailnums";//微聊评论，赞列表
		
		/*********考试********/
		HttpAddress.TEST_LIST=HttpAddress.GL_ADDRESS+"api/exam/exam_list";//考试列表
		HttpAddress.TEST_DETAIL=HttpAddress.GL_ADDRESS+"api/exam/exam_detail";//考试详情
		HttpAddress.TEST_JOIN=HttpAddress.GL_ADDRESS+"api/exam/test";//开始考试
		HttpAddress.TEST_SUBMIT=HttpAddress.GL_ADDRESS+"api/exam/submit";//提交考试
		HttpAddress.TEST_DRAW=HttpAddress.GL_ADDRESS+"api/exam_prize/load_prize_html";//抽奖，中奖名单
		HttpAddress.TEST_SHOW_ANWSER=HttpAddress.GL_ADDRESS+"api/exam/show_answers";//查看答案
		
		/*********注册********/
		HttpAddress.JUDGE_IS_EXIST_COMPANY=HttpAddress.GL_ADDRESS+"api/register/check_company";//判断是否存在公司(邀请码)
		HttpAddress.SEND_CODE_REGISTER=HttpAddress.GL_ADDRESS+"api/register/send_code_do";//验证码下发
		HttpAddress.CHECK_COMPANY_CREATE=HttpAddress.GL_ADDRESS+"api/register/check_company_name";//判断公司名称是否已存在
		HttpAddress.CHECK_PHONE=HttpAddress.GL_ADDRESS+"api/register/check_mobile_do";//判断手机号是否已存在
		HttpAddress.CHECK_PASSWORD=HttpAddress.GL_ADDRESS+"api/register/check_password_do";//判断密码是否符合规则
		HttpAddress.SUBMIT_REGISTER=HttpAddress.GL_ADDRESS+"api/register/register_do";
		// SERVICE_TOP's path is index/agreement, which is not under api, unlike every other entry
		// in this method.
		HttpAddress.SERVICE_TOP=HttpAddress.GL_ADDRESS+"index/agreement";
		//服务条款
		
		/*********BAT消息********/
		HttpAddress.GET_HISTORY_MESSAGE_LIST = HttpAddress.GL_ADDRESS + "api/message/message_list";//历史消息列表
		/*******工作状况--日报********/
		HttpAddress.MY_DAILY_STATE=HttpAddress.GL_ADDRESS+"/api/report/index"; //我的
		HttpAddress.RECIEVE_DAILY_STATE=HttpAddress.GL_ADDRESS+"/api/report/report_my"; //收到的
		HttpAddress.WORK_STATE_DETAIL=HttpAddress.GL_ADDRESS+"/api/report/report_detail";
		HttpAddress.WORK_STATE_ADD=HttpAddress.GL_ADDRESS+"/api/report/report_add";
		HttpAddress.UPLOAD_ADJUNCT=HttpAddress.GL_ADDRESS+"/api/report/upload"; //上传附件
		HttpAddress.REPORT_DELETE=HttpAddress.GL_ADDRESS+"/api/report/report_delete"; //删除日报
		HttpAddress.MARKET_READ=HttpAddress.GL_ADDRESS+"/api/report/report_set_read"; //我的 已读
		HttpAddress.REPORT_COMMENT=HttpAddress.GL_ADDRESS+"/api/report/report_comment"; //评论
		HttpAddress.REPORT_COMMENT_LIST=HttpAddress.GL_ADDRESS+"/api/report/report_comment_list"; // 评论列表
		HttpAddress.REPORT_COMMENT_DELETE=HttpAddress.GL_ADDRESS+"/api/report/report_comment_delete"; // 删除 评论
		// COMPANY_INFOMATION goes to api/company and the INFOMATION_* entries go to
		// api/member_join. The three sending entries below switch to api/member_invite.
		HttpAddress.COMPANY_INFOMATION=HttpAddress.GL_ADDRESS+"api/company/company_info";  //待入职信息
		HttpAddress.INFOMATION_LIST=HttpAddress.GL_ADDRESS+"api/member_join/index"; //列表
		HttpAddress.INFOMATION_DETAIL=HttpAddress.GL_ADDRESS+"api/member_join/member_info"; //详情
		HttpAddress.INFOMATION_REFUSED=HttpAddress.GL_ADDRESS+"api/member_join/refuse_do"; //拒绝
		HttpAddress.INFOMATION_AGREED=HttpAddress.GL_ADDRESS+"api/member_join/agree_do";  //同意
		
		HttpAddress.INFOMATION_SEND_SMS=HttpAddress.GL_ADDRESS+"api/member_invite/invite_member_do";  //短信发送
		HttpAddress.INFOMATION_SEND_EMAIL=HttpAddress.GL_ADDRESS+"api/member_invite/invite_member_by_email";  //邮件发送 
		HttpAddress.INFOMATION_SEND_WEIXIN=HttpAddress.GL_ADDRESS+"api/member_invite/get_share_url";    //微信
		/*********人事管理********/
		HttpAddress.PERSON_MANANGE_MEMBERS_LIST=HttpAddress.GL_ADDRESS+"api/hr/member_list"; //人事管理 人员列表
		HttpAddress.PERSON_MANANGE_DETAILS=HttpAddress.GL_ADDRESS+"api/hr/member_info";// 员工详情
		HttpAddress.PERSON_CHANGE=HttpAddress.GL_ADDRESS+"api/hr/change_record"; //  人事变动
		/********* 在线体验   *****************/
		HttpAddress.EXPERIENCE_SEND_CODE=HttpAddress.GL_ADDRESS+"/api/trial/send_code";  // 验证码下发
		HttpAddress.EXPERIENCE_GET_TOKEN=HttpAddress.GL_ADDRESS+"/api/trial/get_token";
		
		/********* 费用申请 ***************************/
		HttpAddress.REFUSE_TO_DRAFT=HttpAddress.GL_ADDRESS+"api/finance/action/draft_do";//打回
		HttpAddress.COST_APPLY_TO_ME=HttpAddress.GL_ADDRESS+"api/finance/action/apply2me";//费用申请抄送我的
		HttpAddress.GET_COST_DTAIL_TYPE=HttpAddress.GL_ADDRESS+"api/finance/action/get_category";//费用具体类型
		HttpAddress.GET_HAS_APPLY_COST=HttpAddress.GL_ADDRESS+"api/finance/action/mine";//获取已申请费用
		HttpAddress.SEND_APPLY_TO_SERVE=HttpAddress.GL_ADDRESS+"api/finance/action/create_do";//提交表单到服务器
		HttpAddress.DELETE_APPLY=HttpAddress.GL_ADDRESS+"api/finance/action/delete_do";//删除申请
		HttpAddress.SEARCH_FLOW_DETAIL=HttpAddress.GL_ADDRESS+"api/finance/action/info";//流程详情
		HttpAddress.REBACK_APPLY=HttpAddress.GL_ADDRESS+"api/finance/action/back_do";//撤销申请
		HttpAddress.SEARCH_MY_APPROVE=HttpAddress.GL_ADDRESS+"api/finance/audit/mine";//审批记录
		HttpAddress.PUBLISH_FROM_DRAFT=HttpAddress.GL_ADDRESS+"api/finance/action/publish_do";//申请提交
		HttpAddress.AUDIT_FLOW_ACTIOIN=HttpAddress.GL_ADDRESS+"api/finance/audit/audit_do";//审批处理
		// UPLOAD_IMAGE_FILE is finance/action/file_upload_do. UPLOAD_IMAGE_FINANCE in the approval
		// block is finance/apply/file_upload, so the two upload fields point at different paths.
		HttpAddress.UPLOAD_IMAGE_FILE=HttpAddress.GL_ADDRESS+"api/finance/action/file_upload_do";//费用图片上传
		HttpAddress.SEND_PREMOTE_INFO=HttpAddress.GL_ADDRESS+"api/finance/action/send_remind";//发送提醒
		
		/*****移动办公内容****/
		HttpAddress.WORK_FLOW_WAIT_SHENGPI=HttpAddress.GL_ADDRESS+"/api/workflow/action/send_remind"; // 提醒审批
		
		// DELETE_FIEL_FROM_SERVICE uses finance/apply, while its expense neighbours use
		// finance/action. SHARE_MARKET belongs by path to the daily-report group.
		HttpAddress.DELETE_FIEL_FROM_SERVICE=HttpAddress.GL_ADDRESS+"api/finance/apply/file_delete_do"; // 删除费用申请服务器上的文件
		HttpAddress.SHARE_MARKET=HttpAddress.GL_ADDRESS+"/api/report/report_set_share"; // 我的日报 日报分享
		
		/***************客户管理功能**************/
		HttpAddress.PRODUCT_CATEGORY=HttpAddress.GL_ADDRESS+"api/salescrm/product/categorys"; // 获取产品分类列表
		HttpAddress.PRODUCT_LIST=HttpAddress.GL_ADDRESS+"api/salescrm/product/index"; // 产品列表
		HttpAddress.PRODUCT_DETAIL=HttpAddress.GL_ADDRESS+"api/salescrm/product/detail"; // 产品详情
		HttpAddress.PRODUCT_DEL=HttpAddress.GL_ADDRESS+"api/salescrm/product/del_file"; // 产品详情合同列表删除产品
		HttpAddress.PACT_RELATPACT_DEL=HttpAddress.GL_ADDRESS+"api/salescrm/contract/del_product"; // 合同详情产品列表删除产品
		HttpAddress.PACT_LIST=HttpAddress.GL_ADDRESS+"api/salescrm/contract/index"; // 合同列表
		// PACT_LIST_DETAILS and PACT_DETAILS both hold api/salescrm/contract/detail. PACT_ADD
		// handles both create and edit through save_do.
		HttpAddress.PACT_LIST_DETAILS=HttpAddress.GL_ADDRESS+"api/salescrm/contract/detail"; // 合同列表详情
		HttpAddress.PACT_CONFIG=HttpAddress.GL_ADDRESS+"api/salescrm/contract/config"; // 合同新建的相关选项
		HttpAddress.PACT_ADD=HttpAddress.GL_ADDRESS+"api/salescrm/contract/save_do"; // 新建+编辑
		HttpAddress.PACT_DETAILS=HttpAddress.GL_ADDRESS+"api/salescrm/contract/detail"; // 详情
		HttpAddress.PACT_DETAILS_PAYMENT_LIST=HttpAddress.GL_ADDRESS+"api/salescrm/contract/payment"; // 付款计划
		HttpAddress.PACT_DETAILS_PRODUCT_LIST=HttpAddress.GL_ADDRESS+"api/salescrm/contract/products"; // 合同相关产品
		HttpAddress.PACT_DETAILS_UPLOAD_ADJUNCT = HttpAddress.GL_ADDRESS + "api/salescrm/contract/contract_upload1";// 上传附件
		HttpAddress.PACT_DETAILS_ADJUNCT_LIST = HttpAddress.GL_ADDRESS + "api/salescrm/contract/files";// 合同附件列表
		HttpAddress.PACT_DETAILS_ATTENTION = HttpAddress.GL_ADDRESS + "api/salescrm/contract/do_attention";// 关注合同
		HttpAddress.PACT_DETAILS_SAVE_PAYMENT = HttpAddress.GL_ADDRESS + "api/salescrm/contract/save_payment";// 保存付款计划
		HttpAddress.PACT_DETAILS_SAVE_PRODUCT = HttpAddress.GL_ADDRESS + "api/salescrm/contract/save_product";// 保存合同相关产品
		HttpAddress.PACT_DETAILS_CHANGE_STATUS = HttpAddress.GL_ADDRESS + "api/salescrm/contract/change_status";// 修改合同状态（审核操作）
		HttpAddress.PACT_PAYMENT_INDEX = HttpAddress.GL_ADDRESS + "api/salescrm/contract/get_payment_index";
		HttpAddress.PACT_DEL_PAYMENT = HttpAddress.GL_ADDRESS + "api/salescrm/contract/del_payment";// 删付款计划
		HttpAddress.PACT_DELETE = HttpAddress.GL_ADDRESS + "api/salescrm/contract/delete";// 删除合同
		// ACTIVITY_DELETE_EDIT, ACTIVITY_DELETE_UPLOAD_ADJUNCT and ACTIVITY_DELETE_ADJUNCT_LIST
		// hold the edit, upload and attach_list paths. Only ACTIVITY_DELETE itself points at
		// delete.
		HttpAddress.ACTIVITY_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/index"; //  获取市场活动列表
		HttpAddress.ACTIVITY_CONFIG = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/config"; // 获取市场活动 下拉框 选项
		HttpAddress.ACTIVITY_ADD = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/add"; // 新建
		HttpAddress.ACTIVITY_DETAIL = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/get_info"; // 详情
		HttpAddress.ACTIVITY_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/delete"; // 删除
		HttpAddress.ACTIVITY_DELETE_EDIT = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/edit"; // 编辑
		HttpAddress.ACTIVITY_DELETE_UPLOAD_ADJUNCT = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/upload"; // 上传附件
		HttpAddress.ACTIVITY_DELETE_ADJUNCT_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_market_activity/attach_list"; // 附件列表
		
		// The simpleflow entries split between action (mine, create_do, info, send_remind,
		// delete_do) and audit (mine, audit_do). As a result, GET_APPROVE_RECORD and
		// MY_WAIT_APPROVE both end in mine under different parents.
		HttpAddress.GET_APPROVE_RECORD = HttpAddress.GL_ADDRESS+"api/simpleflow/action/mine"; // 我的申请
		HttpAddress.POST_APPROVE = HttpAddress.GL_ADDRESS+"api/simpleflow/action/create_do"; // 新建提交
		HttpAddress.MY_WAIT_APPROVE = HttpAddress.GL_ADDRESS+"api/simpleflow/audit/mine"; // 我所有审批的
		HttpAddress.GET_FLOW_DETAIL = HttpAddress.GL_ADDRESS+"api/simpleflow/action/info"; // 流程详情
		HttpAddress.APPROVE_PREMOTE = HttpAddress.GL_ADDRESS+"api/simpleflow/action/send_remind"; //  提醒审批
		HttpAddress.APPROVE_REBACK = HttpAddress.GL_ADDRESS+"api/simpleflow/action/delete_do"; // 撤销
		HttpAddress.APPROVE_AUDIT = HttpAddress.GL_ADDRESS+"api/simpleflow/audit/audit_do"; // 审批操作
		
		HttpAddress.WAIT_TO_APPROVE = HttpAddress.GL_ADDRESS+ "api/auditing_collect/mine";
		HttpAddress.WAIT_TO_DO = HttpAddress.GL_ADDRESS+ "api/todolist/index"; // 提醒我的
		HttpAddress.ADD_NEW_WAIT_TO_DO = HttpAddress.GL_ADDRESS+ "api/todolist/todo_add_do";
		HttpAddress.WAIT_TO_DO_UPDATE = HttpAddress.GL_ADDRESS+ "api/todolist/todo_update_do";
		HttpAddress.WAIT_TO_DO_FINISH = HttpAddress.GL_ADDRESS+ "api/todolist/todo_finish_do";
		HttpAddress.WAIT_TO_DO_UNFINISH = HttpAddress.GL_ADDRESS+ "api/todolist/finish_todo_do";
		HttpAddress.WAIT_TO_DO_DELETE = HttpAddress.GL_ADDRESS+ "api/todolist/todo_delete_do";
		HttpAddress.OR_NOT_ONLINE = HttpAddress.GL_ADDRESS+"api/im/check_online_do";//  是否在线
		
		// CLUE_LIST_DETAILS_EDIT and CLUE_LIST_DELETE_EDIT are both salescrm_clue/edit.
		// CLUE_MEMBER_SELECT is the only entry here under salescrm_clue_pool, a parent shared with
		// CRM_POOL_LIST and the two pool entries at the end.
		HttpAddress.CLUE_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/index"; // 获取市场线索列表
		HttpAddress.CLUE_SORT_CONFIG = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/config"; //  获取市场线索 配置
		HttpAddress.CLUE_ADD = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/add"; // 新建线索
		HttpAddress.CLUE_LIST_DETAILS = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/get_info"; // 市场线索详情
		HttpAddress.CLUE_LIST_DETAILS_EDIT = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/edit"; // 市场线索编辑
		HttpAddress.CLUE_LIST_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/delete"; // 市场线索删除
		HttpAddress.CLUE_LIST_DELETE_EDIT = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/edit"; // 市场线索编辑
		HttpAddress.CLUE_MEMBER_SELECT = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue_pool/get_role_member"; // 市场线索移入哪个线索
		HttpAddress.CLUE_STATU_MODIFY = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/set_status"; //市场线索变更状态
		HttpAddress.CLUE_MOVE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue/move"; // 市场线索移入
		
		HttpAddress.CRM_NOTICE_DETAIL = HttpAddress.GL_ADDRESS+"/api/salescrm/remind/detail";// 提醒详情
		
		// All business-opportunity entries use api/salescrm/business.
		// BUSINESS_OPPORTUNITY_UPDATE_TIME is the index path and BUSINESS_OPPORTUNITY_ADD is
		// save_do. BUSINESS_OPPORTUNITY_NUMBER ends in get_client_number_do, the same ending
		// CRM_CUSTOMER_CLIENT_NUMBER uses under client.
		HttpAddress.BUSINESS_OPPORTUNITY_UPDATE_TIME = HttpAddress.GL_ADDRESS+"api/salescrm/business/index";//刷新调用的接口，以获取新的；
		HttpAddress.BUSINESS_OPPORTUNITY_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/business/delete";//删除商机;
		HttpAddress.BUSINESS_OPPORTUNITY_CONTACTS_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/business/get_list_by_client";//商机联系人列表
		HttpAddress.BUSINESS_OPPORTUNITY_CONFIG = HttpAddress.GL_ADDRESS+"api/salescrm/business/config";//获取配置项
		HttpAddress.BUSINESS_OPPORTUNITY_UPLOAD_ADJUNCT =HttpAddress.GL_ADDRESS+"api/salescrm/business/business_upload";//商机上传附件
		HttpAddress.BUSINESS_OPPORTUNITY_NUMBER = HttpAddress.GL_ADDRESS+"api/salescrm/business/get_client_number_do";//商机生成编号；
		HttpAddress.BUSINESS_OPPORTUNITY_ADD =HttpAddress.GL_ADDRESS+"api/salescrm/business/save_do";//添加商机；
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_INFO =HttpAddress.GL_ADDRESS+"api/salescrm/business/detail";//商机详情
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_PACT =HttpAddress.GL_ADDRESS+"api/salescrm/business/contracts";//与商机相关的合同
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_STAGE =HttpAddress.GL_ADDRESS+"api/salescrm/business/change_stage";//销售阶段修改
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ADD_CONTACTS =HttpAddress.GL_ADDRESS+"api/salescrm/business/save_contact";//添加商机联系人
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_SAVE_PRODUCT =HttpAddress.GL_ADDRESS+"api/salescrm/business/save_product";//商机添加产品；
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_CONTACTS =HttpAddress.GL_ADDRESS+"api/salescrm/business/contacts";//商机详情 联系人；
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ATTENTION =HttpAddress.GL_ADDRESS+"api/salescrm/business/do_attention";//商机关注与取消关注；
		// BUSINESS_RELATEPRODUCT_DELETE (business/del_product) and PACT_RELATPACT_DEL
		// (contract/del_product) share an ending and differ only in parent.
		HttpAddress.BUSINESS_RELATEPRODUCT_DELETE =HttpAddress.GL_ADDRESS+"api/salescrm/business/del_product";//商机删除相关产品
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_PRODUCT =HttpAddress.GL_ADDRESS+"api/salescrm/business/products";//商机详情相关产品
		HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ADJUNCT =HttpAddress.GL_ADDRESS+"api/salescrm/business/files";//商机详情附件列表；
		// The CRM contact entries use salescrm_contacts. CONTACT_SCANE further down also points
		// into it, at card_scanning_do. CRM_CONTACTS_EDIT (edit) and CRM_CONTACTS_ADD (add) are
		// separate, unlike PACT_ADD's single save path.
		HttpAddress.CRM_CONTACTS_LIST = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/index";//获取联系人列表
		HttpAddress.CRM_CONTACTS_ADD = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/add";//新建联系人
		HttpAddress.CRM_CONTACTS_CONFIG = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/config";//获取联系人配置项
		HttpAddress.CRM_CONTACTS_DELETE = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/delete";//删除联系人
		HttpAddress.CRM_CONTACTS_DETAILS = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/get_info";//获取联系人详情
		HttpAddress.CRM_CONTACTS_EDIT = HttpAddress.GL_ADDRESS+ "api/salescrm/salescrm_contacts/edit";//保存更新的联系信息
		// The four app-manager entries use api/app, the same parent as INSTALLED,
		// REGISTER_GETOFTWARE and REGISTER_OPENOFTWARE.
		HttpAddress.APP_MANAGER_LIST = HttpAddress.GL_ADDRESS+"api/app/get_list"; // 应用管理 列表
		HttpAddress.APP_MANAGER_INSTALL = HttpAddress.GL_ADDRESS+"api/app/app_install"; // 应用管理 列表 安装
		HttpAddress.APP_MANAGER_START = HttpAddress.GL_ADDRESS+"api/app/app_start"; // 应用管理 开启应用
		HttpAddress.APP_MANAGER_PAUSE = HttpAddress.GL_ADDRESS+"api/app/app_pause"; // 应用管理 关闭应用
		
		// The WORK_FLOW_* entries are written without leading slashes, while the workflow entries
		// at the top of the method and WORK_FLOW_WAIT_SHENGPI use "/api/workflow". Action and
		// route paths both end in back_do, at WORK_FLOW_BACK_TO_DRAFTBOX and
		// WORK_FLOW_WAIT_DETAIL_REBACK.
		HttpAddress.WORK_FLOW_ALL_TYPE = HttpAddress.GL_ADDRESS+"api/workflow/type/all";//获取所有流程
		HttpAddress.WORK_FLOW_ALL = HttpAddress.GL_ADDRESS+"api/workflow/action/suit2me";//家有流程
		HttpAddress.WORK_FLOW_CREATE_FORM = HttpAddress.GL_ADDRESS+"api/workflow/action/create";//创建表单
		HttpAddress.WORK_FLOW_SAVE_TO_DRAFTBOX = HttpAddress.GL_ADDRESS+"api/workflow/action/create_do";//保存草稿
		HttpAddress.WORK_FLOW_PUBLISH_FROM_DRAFTBOX = HttpAddress.GL_ADDRESS+"api/workflow/action/publish_do";//表单发布
		HttpAddress.WORK_FLOW_BACK_TO_DRAFTBOX = HttpAddress.GL_ADDRESS+"api/workflow/action/back_do";//表单撤销(处理中回到草稿箱)
		HttpAddress.WORK_FLOW_DELETE = HttpAddress.GL_ADDRESS+"api/workflow/action/delete_do";//删除表单
		HttpAddress.WORK_FLOW_MY_RECORD = HttpAddress.GL_ADDRESS+"api/workflow/action/mine";//我的申请
		HttpAddress.WORK_FLOW_MY_RECORD_DETAIL = HttpAddress.GL_ADDRESS+"api/workflow/action/info";//申请流程详情
		HttpAddress.WORK_FLOW_MY_WAIT_TO_DO = HttpAddress.GL_ADDRESS+"api/workflow/route/mine";//待办事项列表
		HttpAddress.WORK_FLOW_WAIT_TO_DO_DETAIL = HttpAddress.GL_ADDRESS+"api/workflow/route/info";//待办事项详情
		HttpAddress.WORK_FLOW_WAIT_DETAIL_REBACK = HttpAddress.GL_ADDRESS+"api/workflow/route/back_do";//待办事项详情，拒绝
		HttpAddress.WORK_FLOW_WAIT_DETAIL_PASS = HttpAddress.GL_ADDRESS+"api/workflow/route/pass_do";//待办事项详情，同意
		
		
		// The customer entries use salescrm/client, except CRM_CUSTOMER_PACT, which uses
		// salescrm/contract. CRM_CUSTOMER_FILE_LISE is the only one here with a leading slash.
		HttpAddress.CRM_CUSTOMER_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_list";//客户管理_客户列表
		HttpAddress.CRM_CUSTOMER_SCREENING = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_filter";//客户管理_客户列表筛选
		HttpAddress.CRM_CUSTOMER_DETAIL = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_info";//客户管理_客户列表详情
		HttpAddress.CRM_CUSTOMER_CREATE = HttpAddress.GL_ADDRESS+"api/salescrm/client/client_do";//客户管理_新建客户
		HttpAddress.CRM_CUSTOMER_SEACH_NETWORK = HttpAddress.GL_ADDRESS+"api/salescrm/client/search_client_check_do";//客户管理_判断搜索关键字是否在进销存系统里；
		HttpAddress.CRM_CUSTOMER_PACT = HttpAddress.GL_ADDRESS+"api/salescrm/contract/get_list_by_client";//客户管理_客户添加合同时，选择已有合同；
		HttpAddress.CRM_CUSTOMER_FILE_LISE = HttpAddress.GL_ADDRESS+"/api/salescrm/client/client_attach_list";//客户管理_附件列表
		HttpAddress.CRM_CUSTOMER_RELATE_AUTH = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_auth_list";//客户管理_相关人员
		HttpAddress.CRM_CUSTOMER_ADD_FILE = HttpAddress.GL_ADDRESS+"api/salescrm/client/client_upload";//客户管理_上传附件
		HttpAddress.CRM_CUSTOMER_DELETE_FILE = HttpAddress.GL_ADDRESS+"api/salescrm/client/client_attach_delete_do";//客户管理_删除附件
		HttpAddress.CRM_CUSTOMER_PERSONAL_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_auth_member_list";//客户管理_（分配客户联系人列表所有）
		HttpAddress.CRM_CUSTOMER_PERSONAL_SET = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_client_auth_member_do";//客户管理_（分配设置客户联系人）
		HttpAddress.CRM_CUSTOMER_ATATION = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_client_attention_do";//客户管理_(关注、取消关注)
		HttpAddress.CRM_CUSTOMER_SALES_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_sales_group_list";//客户管理_(分配客户所属人员列表)
		HttpAddress.CRM_CUSTOMER_SET_STATUS = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_client_status_do";//客户管理_(修改客户状态为成交)
		HttpAddress.CRM_CUSTOMER_SET_SALESMEMBER = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_sales_member_do";//客户管理_销售人员分配
		HttpAddress.CRM_CUSTOMER_TO_PUBLIC = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_client_to_public_do";//客户管理_(放入公海)
		HttpAddress.CRM_CUSTOMER_SET_CLIENT_AUTHDO = HttpAddress.GL_ADDRESS+"api/salescrm/client/set_client_auth_do";//客户管理_(客户联系人相关人员分配)
		HttpAddress.CRM_CUSTOMER_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/client/client_delete_do";//客户管理_(删除)
		HttpAddress.CRM_CUSTOMER_CLIENT_NUMBER = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_number_do";//客户管理_(生成客户编号)
		HttpAddress.CRM_CUSTOMER_SORT = HttpAddress.GL_ADDRESS+"api/salescrm/client/get_client_type_list";//客户管理_(客户分类)
		// The follow-up record entries use salescrm_record_pen and the reminder entries use
		// salescrm/remind. APP_REMIND_ADD is save_do while APP_RECORD_ADD is add.
		HttpAddress.APP_RECORD_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_record_pen/index";//跟进记录列表
		HttpAddress.APP_RECORD_ADD = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_record_pen/add";//新建跟进记录
		HttpAddress.APP_RECORD_DETAIL = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_record_pen/get_info";//跟进记录详情
		HttpAddress.APP_RECORD_CHANGE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_record_pen/edit";//编辑跟进记录
		HttpAddress.APP_RECORD_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_record_pen/delete";//删除跟进记录
		HttpAddress.APP_REMIND_LIST = HttpAddress.GL_ADDRESS+"api/salescrm/remind/index";//提醒事项列表
		HttpAddress.APP_REMIND_ADD = HttpAddress.GL_ADDRESS+"api/salescrm/remind/save_do";//新建提醒事项
		HttpAddress.APP_REMIND_DELETE = HttpAddress.GL_ADDRESS+"api/salescrm/remind/delete_remind";//删除提醒事项
		HttpAddress.APP_REMIND_TYPE = HttpAddress.GL_ADDRESS+"api/salescrm/remind/config";//提醒事项类型列表
		HttpAddress.CONTACT_SCANE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_contacts/card_scanning_do";//新建联系人名片扫描接口
		// The company-news entries share api/news with COMPANY_BROWSING_HISTORY below.
		// COMPANY_DETARTMENT, kept in this run, points at api/department_group/index instead.
		HttpAddress.COMPANY_NEWS_LIST = HttpAddress.GL_ADDRESS+ "api/news/index";//公司动态列表接口
		HttpAddress.COMPANY_NEWS_DETAIL = HttpAddress.GL_ADDRESS+ "api/news/get_info";//公司动态详情接口
		HttpAddress.COMPANY_NEWS_ADD = HttpAddress.GL_ADDRESS+ "api/news/add";//新建公司动态
		HttpAddress.COMPANY_NEWS_UPLOAD = HttpAddress.GL_ADDRESS+ "api/news/upload";//公司动态附件上传
		HttpAddress.COMPANY_NEWS_DELETE_ATTACH = HttpAddress.GL_ADDRESS+ "api/news/attach_delete";//公司动态附件删除
		HttpAddress.COMPANY_NEWS_MODIFY = HttpAddress.GL_ADDRESS+ "api/news/edit";//公司动态编辑
		HttpAddress.COMPANY_NEWS_DELETE = HttpAddress.GL_ADDRESS+ "api/news/delete";//公司动态删除
		HttpAddress.COMPANY_DETARTMENT = HttpAddress.GL_ADDRESS+ "api/department_group/index";//公司动态部门列表
		// WAGE_LIST, WAGE_DETAIL and WAGE_DELETE repeat the SALARYSHEET paths. WAGE_VALIDATE,
		// WAGE_SETTING and WAGE_SETTING_DO are the only wage paths not set earlier.
		HttpAddress.WAGE_LIST = HttpAddress.GL_ADDRESS+ "api/wage/index"; //我的消息 工资列表
		HttpAddress.WAGE_VALIDATE = HttpAddress.GL_ADDRESS+ "api/wage/check_password"; //工资验证
		HttpAddress.WAGE_DETAIL = HttpAddress.GL_ADDRESS+ "api/wage/detail";  //工资详情
		HttpAddress.WAGE_SETTING = HttpAddress.GL_ADDRESS+ "api/wage/setting";   //工资设置
		HttpAddress.WAGE_SETTING_DO = HttpAddress.GL_ADDRESS+ "api/wage/setting_do";   //工资设置
		HttpAddress.WAGE_DELETE = HttpAddress.GL_ADDRESS+ "api/wage/delete";   //删除工资
		
		HttpAddress.COMPANY_BROWSING_HISTORY = HttpAddress.GL_ADDRESS+ "api/news/view_list";   //公司动态浏览记录
		
		
		// MY_DEVICE, APPLY_FOR_DEVICE and GET_DEVICE_TYPE repeat GET_MY_DEVICES, NEWAPPLY and
		// GET_ASSET_TYPE. GET_DEVICE_APPLY_RECORD (get_list) differs from GET_APPLY_RECORD
		// (get_apply_list).
		HttpAddress.MY_DEVICE = HttpAddress.GL_ADDRESS+ "api/assets/get_goods_list"; // 我的设备
		HttpAddress.APPLY_FOR_DEVICE = HttpAddress.GL_ADDRESS+ "api/assets/apply_do";  // 申请设备
		HttpAddress.GET_DEVICE_TYPE = HttpAddress.GL_ADDRESS+ "api/assets/get_types"; //获取设备类型
		HttpAddress.GET_DEPARTMENT = HttpAddress.GL_ADDRESS+ "api/department/get_department_list"; // 获取部门
		HttpAddress.GET_DEVICE_APPLY_RECORD = HttpAddress.GL_ADDRESS+"api/assets/get_list"; //获取设备申请列表
		HttpAddress.GET_DEVICE_APPROVE_RECORD = HttpAddress.GL_ADDRESS+"api/assets/get_audit_list"; //获取设备待审批列表列表
		// GET_AUDIT_DETAIL and AUDIT_DEVICE hold the same api/assets/audit_detail string. The
		// audit action DEVICES_APPLY_DO uses audit_do.
		HttpAddress.GET_AUDIT_DETAIL = HttpAddress.GL_ADDRESS+"api/assets/audit_detail"; //设备详情
		HttpAddress.AUDIT_DEVICE = HttpAddress.GL_ADDRESS+"api/assets/audit_detail"; //审批
		HttpAddress.GET_APPLY_DETAIL = HttpAddress.GL_ADDRESS+"api/assets/flow_detail"; //申请详情 多个申请详情公用此接口 （根据不同的status 显示相应的操作）
		HttpAddress.DEVICE_PREMOTE = HttpAddress.GL_ADDRESS+"api/assets/send_remind"; //设备申请提醒
		HttpAddress.DEVICE_REBACK = HttpAddress.GL_ADDRESS+"api/assets/revoke_do"; //在待审批的状态点击撤销
		
		// FIELD_URL holds the same "/api/attendence/action/mine" string as KAOQIN_MINE.
		// GLOBAL_EMAIL_CHECK and GLOBAL_EMAIL_UNBIND share the /api/mail/xinnet parent.
		HttpAddress.FIELD_URL = HttpAddress.GL_ADDRESS+"/api/attendence/action/mine";  //外勤 首页 申请请求地址
		HttpAddress.GLOBAL_EMAIL_CHECK = HttpAddress.GL_ADDRESS+"/api/mail/xinnet/check_account";  //全局邮箱 首页 检测邮箱账号
		HttpAddress.GLOBAL_EMAIL_UNBIND = HttpAddress.GL_ADDRESS+"/api/mail/xinnet/unbind"; //解除绑定
		// ERROR_REQUEST, FIELD_CLOCK_TODAY_DETATILS and ADVICE_FEEDBACK each sit under a parent of
		// their own and keep the leading slash.
		HttpAddress.ERROR_REQUEST = HttpAddress.GL_ADDRESS+"/api/api_error_report/submit";  //请求服务器出错时上报
		HttpAddress.FIELD_CLOCK_TODAY_DETATILS = HttpAddress.GL_ADDRESS+"/api/attendence/outwork_checkin/daily_record";  //外勤今日打卡记录详情
		HttpAddress.ADVICE_FEEDBACK = HttpAddress.GL_ADDRESS+"/api/feedback/add_do";  //意见反馈
		
		
		
		// The learning entries all use /api/learning/course, except LEARNING_TEST_LISTS, which
		// uses /api/exam. LEARNING_DOCOMMENT ends in do_commend, which is the course like action
		// by its existing comment.
		HttpAddress.BANNER_COMPANY = HttpAddress.GL_ADDRESS+"/api/company_banner/index";  //广告横幅
		HttpAddress.LEARNING_INDEX = HttpAddress.GL_ADDRESS+"/api/learning/course/index";  //课程列表
		HttpAddress.LEARNING_CATEGORY = HttpAddress.GL_ADDRESS+"/api/learning/course/category";  //课程类别
		HttpAddress.LEARNING_DETAIL = HttpAddress.GL_ADDRESS+"/api/learning/course/detail";  //课程详情
		HttpAddress.LEARNING_DOCOMMENT = HttpAddress.GL_ADDRESS+"/api/learning/course/do_commend";  //课程点赞
		HttpAddress.LEARNING_MYSELECT = HttpAddress.GL_ADDRESS+"/api/learning/course/my_select";  //我选择的课程
		HttpAddress.LEARNING_SELECTCOURES = HttpAddress.GL_ADDRESS+"/api/learning/course/select_course";  //选择课程
		HttpAddress.LEARNING_DELETSELECT = HttpAddress.GL_ADDRESS+"/api/learning/course/delete_course_select";  //删除选择课程
		HttpAddress.LEARNING_UPDATETIME = HttpAddress.GL_ADDRESS+"/api/learning/course/update_study_time";  //更新学习时间
		HttpAddress.LEARNING_REPLYDO = HttpAddress.GL_ADDRESS+"/api/learning/course/reply_do";  //课程评论
		HttpAddress.LEARNING_REPLYS = HttpAddress.GL_ADDRESS+"/api/learning/course/replys";  //评论列表
		HttpAddress.LEARNING_LISTS = HttpAddress.GL_ADDRESS+"/api/learning/course/lists";  //点过赞的课程列表
		HttpAddress.LEARNING_TEST_LISTS = HttpAddress.GL_ADDRESS+"/api/exam/course_test";  //考试列表
		HttpAddress.LEARNING_MY_FOOTMARK = HttpAddress.GL_ADDRESS+"/api/learning/course/my_footmark";  //我的足迹
		HttpAddress.LEARNING_SUMMARY_COURSE = HttpAddress.GL_ADDRESS+"/api/learning/course/get_summary_course";  //统计—课程
		HttpAddress.LEARNING_SUMMARY_DEPARTMENT = HttpAddress.GL_ADDRESS+"/api/learning/course/get_summary_department";  //统计—部门
		HttpAddress.LEARNING_SUMMARY_MEMBER = HttpAddress.GL_ADDRESS+"/api/learning/course/get_summary_members";  //统计—人
		HttpAddress.LEARNING_SUMMARY = HttpAddress.GL_ADDRESS+"/api/learning/course/summary";  //汇总
		
		
		// SWEEP_LOGIN_URL goes to /api/account like SEND_CODE and CHECK_CODE, but with its own
		// login_with_qrcode ending, separate from LOGIN.
		HttpAddress.SWEEP_LOGIN_URL = HttpAddress.GL_ADDRESS+"/api/account/login_with_qrcode";  //扫码登录
		
		// CALL_CONFIG, CALLED_LIST and ASK_UPLOAD_LOCATION use /api/track/console. The tracing and
		// location-report entries that follow use /api/track/point.
		HttpAddress.CALL_CONFIG = HttpAddress.GL_ADDRESS+"/api/track/console/get_info";  //发起定位配置
		
		HttpAddress.CALLED_LIST = HttpAddress.GL_ADDRESS+"/api/track/console/get_outworker_list";  //发起定位列表
		
		HttpAddress.ASK_UPLOAD_LOCATION = HttpAddress.GL_ADDRESS+"/api/track/console/ask_point_do";  //请求上传位置
		HttpAddress.CALLED_TRACE =  HttpAddress.GL_ADDRESS+"/api/track/point/draw_tracing";  //查看外勤人员的轨迹
		
		
		// CALLED_ONE_TRACE ends in tracing under track/point, while CRM_CLIENT_TRACING ends the
		// same way under salescrm/visiting/checkin.
		HttpAddress.CALLED_ONE_TRACE =  HttpAddress.GL_ADDRESS+"/api/track/point/tracing";   //查看一个外勤人员的轨迹
		HttpAddress.REPORT_LOCATION =  HttpAddress.GL_ADDRESS+"/api/track/point/location_report_do";   //上报当前位置
		HttpAddress.VISITING_INFO =  HttpAddress.GL_ADDRESS+"/api/salescrm/visiting/action/info";   //拜访记录详情
		// The five SUBORDINATE_* entries use /api/attendence/subordinate. Their endings match the
		// personal records of the same kind: monthly_unusual_record, daily_record and
		// daily_mobile_checking_record.
		HttpAddress.SUBORDINATE_SUBORDINATE_GENERAL =  HttpAddress.GL_ADDRESS+"/api/attendence/subordinate/general";   //下属主管考勤统计
		HttpAddress.SUBORDINATE_MONTHLY_UNUSUAL_RECORD =  HttpAddress.GL_ADDRESS+"/api/attendence/subordinate/monthly_unusual_record";   //下属考勤详情
		HttpAddress.SUBORDINATE_DAILY_RECORD =  HttpAddress.GL_ADDRESS+"/api/attendence/subordinate/daily_record"; //下属单日考勤记录
		HttpAddress.SUBORDINATE_DAILY_CHECKING_RECORD =  HttpAddress.GL_ADDRESS+"/api/attendence/subordinate/daily_mobile_checking_record";   //下属一天手机打卡详情
		HttpAddress.SUBORDINATE_DAILY_OUTWORK_CHECKING_RECORD =  HttpAddress.GL_ADDRESS+"/api/attendence/subordinate/outwork_checkin_daily_record";   //下属单日外勤打卡详情
		// CRM_POOL_LIST keeps a leading slash while SALESCRM_CHECK_ROLE and SALESCRM_CLUE_POOL
		// drop it, although all three sit under salescrm_clue_pool. This is the last assignment
		// block, and the method returns right after SALESCRM_CLUE_POOL is set.
		HttpAddress.CRM_POOL_LIST =  HttpAddress.GL_ADDRESS+"/api/salescrm/salescrm_clue_pool/index";   //公海列表
		HttpAddress.SALESCRM_CHECK_ROLE = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue_pool/check_role";//判断公海权限
		HttpAddress.SALESCRM_CLUE_POOL = HttpAddress.GL_ADDRESS+"api/salescrm/salescrm_clue_pool/get_info_default"; //获取市场公海默认值
	}
}
