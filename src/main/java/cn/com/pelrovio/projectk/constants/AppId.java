/*
 * Lists the apps of the workbench, each with a numeric id and a display name, and maps an id
 * passed as an int to that app's name, icon drawable, main Activity class or detail Activity
 * class. Each lookup is a chain of conditional expressions that compares the id with the constants
 * one after another. Every id is distinct, so at most one branch can match, and the order of the
 * checks never changes the result. An id that a chain does not list falls through to that chain's
 * default: a fixed text, 0 or null.
 */
package cn.com.pelrovio.projectk.constants;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.approve.ApproveMainActivity;
import cn.com.pelrovio.projectk.act.callstation.CallStationActivity;
import cn.com.pelrovio.projectk.act.callstation.CalledDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.ClockActivity;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMActivity;
import cn.com.pelrovio.projectk.act.device.DeviceMainActivity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.act.document1.AllDocumentListActivity1;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.email2.EmailLoadActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEmployeeListActivity;
import cn.com.pelrovio.projectk.act.learn_online.CourseDetailsActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MyMeetingActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.test.TestMainActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

/** 
 * @ClassName: AppId 
 * @Description: 应用ID
 */
public enum AppId {

	/**
	 * Ids are not in order and some are negative; the lookups rely only on each id being unique,
	 * so a new constant must take an id not already in use.
	 */
	LEARNING(2,"企业课堂"),
	TASKRECAVER(13,"任务跟崔"),
	WAITTODO(15,"待办事项"),
	PERSONNELMANAGMENT(20,"人事管理"),
	MEETING(14,"会议"),
	DOC(4,"文档"),
	SCHEDULE(-1,"日历"),
	NOTICE(1,"公告"),
	EXAM(31,"考试"),
	WEILIAO(5,"工作圈"),
	WAGE(9,"工资条"),
	NAVIGATION(8,"导航"),
	RIBAO(10,"工作报告"),
	BAOXIAO(11,"财务申请"),
	
	NEWFRIEND(-2,"通讯录"),
	CONTACT(-3,"员工加入申请"),
	
	CLOCK(3,"考勤"),
	APPROVE(33,"审批"),
	DAIBAN(-5,"待审批"),
	EMAIL(6,"邮件"),
	FLOW(29,"工作流程"),
	NEWS(34,"企业新闻"),
	FIXED_ASSETS(22,"资产设备"),
	CRM(32,"CRM"),
	STAFF_CALL(37,"员工呼叫台"),;
	
	private AppId(int id, String name) {
		this.id = id;
		this.name = name;
	}

	//应用ID
	private int id;
	//应用名
	private  String name;
	
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}


	
	
	/*
	 * Description:根据应用获取名称
	 * @param AppId
	 * @return
	 */
	public static String getAppName(int AppId){
		
		// Not every constant is listed here: 15 (WAITTODO), 13 (TASKRECAVER), 20
		// (PERSONNELMANAGMENT) and 8 (NAVIGATION) match no branch and get the closing fallback
		// text. For DAIBAN (-5) the nested condition reads HttpAddress.isXinFlag at call time;
		// true returns the literal text, false returns DAIBAN's name.
		return AppId == DOC.getId()?DOC.getName():
			
			   AppId == EXAM.getId()?EXAM.getName():
				   
			   AppId == MEETING.getId()?MEETING.getName():
				   
			   AppId == NOTICE.getId()?NOTICE.getName():
					   
			   AppId == RIBAO.getId()?RIBAO.getName():
			   AppId == NEWFRIEND.getId()?NEWFRIEND.getName():
			   AppId == CONTACT.getId()?CONTACT.getName():
					   
			   AppId == CLOCK.getId()?CLOCK.getName():
					   
			   AppId == SCHEDULE.getId()?SCHEDULE.getName():
					   
			   AppId == BAOXIAO.getId()?BAOXIAO.getName():
					   
			   AppId == WEILIAO.getId()?WEILIAO.getName():	   
					   
			   AppId == APPROVE.getId()?APPROVE.getName():
					   
			   AppId == DAIBAN.getId() ? HttpAddress.isXinFlag ? "待审批":DAIBAN.getName():
						
			   AppId == EMAIL.getId() ?EMAIL.getName():
				   
			   AppId == FLOW.getId()?FLOW.getName():
				   
			   AppId == NEWS.getId()?NEWS.getName():
				   
			   AppId == WAGE.getId()?WAGE.getName():   
					   
			   AppId == FIXED_ASSETS.getId()?FIXED_ASSETS.getName():
						
			   AppId == LEARNING.getId()?LEARNING.getName():   
						   
			   AppId == STAFF_CALL.getId()?STAFF_CALL.getName():
			   
			   AppId == CRM.getId()?CRM.getName():
			   "正在开发中,请不要点";
	}
	
	
	
	/*
	 * Description:根据比对获得图标
	 * @param appId
	 * @return
	 */
	public static int geteAppRes(int appId) {
		// Returns a drawable resource id, or 0 when nothing matches; for example WEILIAO (5),
		// WAITTODO (15) and NAVIGATION (8) all give 0, so callers must check for 0 before using
		// the result as a resource. Branches written with the constant on the left make the same
		// comparison as the others.
		return appId == DOC.getId() ? R.drawable.icon_file_90 :
			
			   appId == EXAM.getId() ? R.drawable.icon_exam_90 :
				   
			   appId == MEETING.getId() ? R.drawable.icon_meeting_90:
				   
			   appId == NOTICE.getId() ? R.drawable.icon_notice_90 :
					   
			   appId == RIBAO.getId()? R.drawable.icon_gongzuobaogao_90:
				   
			   appId == CONTACT.getId() ? R.drawable.icon_member_join_90 :
					   
			   appId == CLOCK.getId() ? R.drawable.icon_clock_90 :
					   
			   appId == SCHEDULE.getId()? R.drawable.icon_schedule_90:
					   
			   appId == BAOXIAO.getId()?R.drawable.icon_feiyong_90:
			   
			   appId == APPROVE.getId()?R.drawable.icon_shengpi_90:
					   
			   appId == DAIBAN.getId()?R.drawable.icon_daiban_90:		
						
			   appId == EMAIL.getId()? R.drawable.icon_email_90 :
				   
			   appId == FLOW.getId()?  R.drawable.icon_gongzuoliuchen_90 :
				   
			   appId == NEWS.getId()?R.drawable.icon_news_90: 
				   
			   WAGE.getId()==appId?R.drawable.icon_wage_circle:
				   
			   FIXED_ASSETS.getId()==appId?R.drawable.icon_fixedassets_90:
			   
			   PERSONNELMANAGMENT.getId() == appId?R.drawable.icon_peoplemanager_90:
					   
			   TASKRECAVER.getId() == appId?R.drawable.icon_task_90: 
						   
			   LEARNING.getId() == appId?R.drawable.icon_learning_90:   
						   
			   STAFF_CALL.getId()==appId?R.drawable.icon_staffcall_90:
				   
			   CRM.getId()==appId? R.drawable.icon_crm_90:
				   
			   NEWFRIEND.getId()==appId?R.drawable.contact_main_company_myfriend_img:  0;
	}
	
	
	/*
	 * Description:根据应用Id获取对应的Activity
	 * @param appId
	 * @return
	 */
	public static Class  getClass(int appId){
	
		// Being static and taking an int, this overloads Object.getClass() rather than replacing
		// it. Unlisted ids such as LEARNING (2) or WEILIAO (5) return null, so callers must check
		// before building an Intent. A conditional evaluates only the branch it picks, so
		// GlobalVar.UserInfo.is_manager is read only when the id is 37; is_manager 1 gives
		// CallStationActivity and any other value gives CalledDetailActivity.
		return NOTICE.getId() == appId ? NoticeActivity.class :

				DOC.getId()   == appId ? AllDocumentListActivity1.class :

				SCHEDULE.getId() == appId ? ScheduleActivity.class :

				MEETING.getId() == appId ? MyMeetingActivity.class :
					  
				EXAM.getId() == appId ? TestMainActivity.class :

				CLOCK.getId() == appId ? ClockActivity.class :

				RIBAO.getId() == appId ? WorkStatementActivity.class :

				CONTACT.getId() == appId ? InvitationEmployeeListActivity.class:
					
				DAIBAN.getId() == appId ? WaitToDoMainActivity.class:

			   BAOXIAO.getId() == appId ?  CostMainFragmentActivity.class:
				   
			   APPROVE.getId() == appId ? ApproveMainActivity.class:
					   
			   EMAIL.getId() == appId ? EmailLoadActivity.class:
						   
			   FLOW.getId() == appId?WorkFlowFragmentActivity.class:
						   
			   NEWS.getId() == appId? NewsCreateNewActivity.class:
						   
			   WAGE.getId() == appId? WageMainActivity.class:
							   
			   FIXED_ASSETS.getId() == appId ? DeviceMainActivity.class:
							    
			   STAFF_CALL.getId() == appId ? (GlobalVar.UserInfo.is_manager == 1 ? CallStationActivity.class : CalledDetailActivity.class):
							    
			   CRM.getId() == appId ? CRMActivity.class :null;
		
	}
		
	
	
	
	/*
	 * Description:根据应用Id获取对应的详情Activity
	 * @param appId
	 * @return
	 */
	public static Class  getDedetailClass(int appId){
		
		// For DOC, RIBAO, CONTACT, BAOXIAO, DAIBAN, NEWS and WAGE this returns the same class as
		// getClass. NOTICE, SCHEDULE, MEETING, EXAM, CLOCK, APPROVE, EMAIL, FLOW and FIXED_ASSETS
		// map to a separate detail class. LEARNING appears only here, while STAFF_CALL (37) and
		// CRM (32) are not listed and return null.
		return NOTICE.getId() == appId ? NoticeCreateNewActivity.class :

				SCHEDULE.getId() == appId ? ScheduleDetailActivity2.class:

				MEETING.getId() == appId ? MeetingDetailActivity.class :
					  
				EXAM.getId() == appId ? TestDetailCreatActivity.class :

				DOC.getId()   == appId ? AllDocumentListActivity1.class :

				CLOCK.getId() == appId ? BukaDetailActivity.class :

				RIBAO.getId() == appId ? WorkStatementActivity.class :

				CONTACT.getId() == appId ? InvitationEmployeeListActivity.class:

				BAOXIAO.getId() == appId ?  CostMainFragmentActivity.class:

			   APPROVE.getId() == appId ? ApproveDetailActivity.class:
				   
			   DAIBAN.getId() == appId ? WaitToDoMainActivity.class:
					   
			   EMAIL.getId() == appId ? EmailDetailActivity.class:
						   
			   FLOW.getId() == appId?WorkFlowDetailActivity.class:
						   
			   NEWS.getId() == appId? NewsCreateNewActivity.class:
			                    
			   WAGE.getId() == appId? WageMainActivity.class:
							   
			   FIXED_ASSETS.getId() == appId ? DeviceApplyInfoActivity.class:
			   
			   LEARNING.getId() == appId ? CourseDetailsActivity.class: null;
				   
		

		
	}
	



	
}
