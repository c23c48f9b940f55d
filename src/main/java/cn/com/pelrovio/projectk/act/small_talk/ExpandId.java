/*
 * Pairs each app module with a numeric id and a display name. The two static methods map an id
 * back to a name or to an icon drawable by comparing it with the constants in turn; the first
 * match wins.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import cn.com.xinnetapp.projectk.act.R;

public enum ExpandId {
	LEARNING(2, "企业课堂"),
	MEETING(14, "会议"),
	DOC(4, "文档"),
	SCHEDULE(-1, "日程"),
	NOTICE(1, "公告"),
	EXAM(31, "考试"),
	WEILIAO(5, "工作圈"),
	RIBAO(10, "工作报告"),
	FINANCIAL(11, "财务申请"),
	NEWFRIEND(-2, "通讯录"),
	CONTACT(-3, "员工加入申请"),
	CLOCK(3, "考勤"),
	APPROVE(33, "审批"),
	DAIBAN(-5, "待办"),
	EMAIL(6, "微邮"),
	NEWS(34, "企业新闻");

	private int id;
	private String name;

	private ExpandId(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * All ids are distinct, so comparison order does not matter. WEILIAO (5), APPROVE (33) and
	 * DAIBAN (-5) are not checked here, so like any unknown id they get the fixed fallback text.
	 */
	public static String getAppName(int appId) {
		return appId == DOC.getId() ? DOC.getName():appId == EXAM.getId() ? EXAM.getName():
			appId == MEETING.getId() ? MEETING.getName(): appId == NOTICE.getId() ? NOTICE.getName():
			appId == RIBAO.getId()? RIBAO.getName(): appId == NEWFRIEND.getId() ? NEWFRIEND.getName():
			appId == CONTACT.getId() ? CONTACT.getName(): appId == CLOCK.getId() ? CLOCK.getName():
			appId == SCHEDULE.getId() ? SCHEDULE.getName(): appId == FINANCIAL.getId() ? FINANCIAL.getName():
			appId == EMAIL.getId() ? EMAIL.getName():appId == NEWS.getId() ? NEWS.getName():
			appId == LEARNING.getId() ? LEARNING.getName():"正在开发中,请不要点";
	}

	/**
	 * WEILIAO and NEWFRIEND are not checked, so they and any unknown id return 0, which is never a
	 * valid Android resource id. Callers must test for 0 before loading a drawable.
	 */
	public static int geteAppRes(int appId) {
		return appId == DOC.getId() ? R.drawable.icon_file_90: appId == EXAM.getId() ? R.drawable.icon_exam_90:
			appId == MEETING.getId() ? R.drawable.icon_meeting_90: appId == NOTICE.getId() ? R.drawable.icon_notice_90:
			appId == RIBAO.getId()? R.drawable.icon_gongzuobaogao_90: appId == CONTACT.getId() ? R.drawable.icon_member_join_90:
			appId == CLOCK.getId() ? R.drawable.icon_clock_90: appId == SCHEDULE.getId() ? R.drawable.icon_schedule_90:
			appId == FINANCIAL.getId() ? R.drawable.icon_feiyong_90: appId == APPROVE.getId() ? R.drawable.icon_shengpi_90:
			appId == DAIBAN.getId() ? R.drawable.icon_daiban_90: appId == EMAIL.getId() ? R.drawable.icon_email_90:
			appId == NEWS.getId() ? R.drawable.icon_news_90: appId == LEARNING.getId() ? R.drawable.icon_learning_90:0;
	}
}
