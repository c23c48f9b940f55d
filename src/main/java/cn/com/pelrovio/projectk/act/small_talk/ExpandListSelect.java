/*
 * Opens the detail screen for an ExpandBean by matching its expand_type against the ExpandId ids
 * and starting the matching activity with the bean's ids as extras. Document entries are routed
 * further by file-name suffix, and work-report entries by expand_child_type. Any exception during
 * routing is printed and swallowed, so a bad bean opens nothing.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.util.LogUtils;

public class ExpandListSelect {

	public static void selectExpand(Context mContext, ExpandBean mBean){
		int appId = mBean.expand_type;
		LogUtils.erroLog("appId_error", appId+","+ExpandId.NOTICE.getId());
		try{
			if (appId == ExpandId.MEETING.getId()) {
				Intent intent = new Intent(mContext, MeetingDetailActivity.class);
				// meeting_id, calendar_id and test_id carry expand_id in its own type, while
				// announce_id, document_id, report_id, news_id and micromail_id are sent as
				// strings. Receiving screens must read each one with the matching getter.
				intent.putExtra("meeting_id", mBean.expand_id);
				mContext.startActivity(intent);
			}else if (appId == ExpandId.NOTICE.getId()) {
				Intent intent = new Intent(mContext, NoticeCreateNewActivity.class);
				intent.putExtra("announce_id",mBean.expand_id+ "");
				mContext.startActivity(intent);
			}else if(appId == ExpandId.DOC.getId()){
				Intent intent = new Intent();
				int isFolder = mBean.expand_child_type;
				// Any expand_child_type other than 0 leaves this branch without starting an
				// activity.
				if (isFolder == 0) {
					String documentName = mBean.expand_name;
					intent.putExtra("documents_name", documentName);
					intent.putExtra("document_id", mBean.expand_id+"");
					// Suffix checks are case-sensitive. So "report.PDF" falls through to the
					// cannot-show screen, while "notes.txt" goes to DocumentLoadActivity. A null
					// name throws here and is caught below.
					if(documentName.endsWith("wps")||documentName.endsWith("txt")||documentName.endsWith("doc")
							||documentName.endsWith("docx")||documentName.endsWith("pptx")||documentName.endsWith("ppt")
							||documentName.endsWith("xls")||documentName.endsWith("xlsx")||documentName.endsWith("pdf")){
						intent.setClass(mContext, DocumentLoadActivity.class);
					}else if(documentName.endsWith("mp3")){
						intent.setClass(mContext, MusicLoadActivity.class);
					}else if(documentName.endsWith("mp4")||documentName.endsWith("3gp")
							||documentName.endsWith("avi")||documentName.endsWith("flv")||documentName.endsWith("rmvb")){
						intent.setClass(mContext, VideoLoadActivity.class);
					}else if(documentName.endsWith("jpg") || documentName.endsWith("jpeg") 
							|| documentName.endsWith("png") || documentName.endsWith("gif") || documentName.endsWith("bmp")){
						intent.setClass(mContext, ShowImageViewActivity.class);
					}else{
						intent.setClass(mContext, DocumentDetaiCannotShowlActivity.class);
					}
					
					mContext.startActivity(intent);
				}
				
			}else if(appId == ExpandId.SCHEDULE.getId()){
				// SCHEDULE's id is -1, so a bean whose expand_type is -1 lands here.
				Intent intent = new Intent(mContext,ScheduleDetailActivity2.class);
				intent.putExtra("calendar_id",mBean.expand_id);
				mContext.startActivity(intent);
			}else if(appId == ExpandId.EXAM.getId()){
				Intent intent = new Intent(mContext,TestDetailCreatActivity.class);
				intent.putExtra("test_id",mBean.expand_id);
				intent.putExtra("examination_typeKey", mBean.examination_typeKey);	//考试类型
				intent.putExtra("examination_memeberId", mBean.examination_memeberId);
				mContext.startActivity(intent);
			}else if(appId == ExpandId.CLOCK.getId()){
			}else if(appId == ExpandId.RIBAO.getId()){
				Intent intent = new Intent();
				intent.putExtra("report_id", mBean.expand_id+"");
				// Child types 0 to 3 alternate mine and receive for day and then week reports, 4
				// maps to the monthly receive screen and 5 to the monthly mine screen. Any other
				// value leaves the intent without a target class when it is started.
				switch (mBean.expand_child_type) {
				case 0:
					intent.setClass(mContext, DayWorkStatementDetailsActivity_mine.class);
					break;
				case 1:
					intent.setClass(mContext, DayWorkStatementDetailsActivity_receive.class);
					break;
				case 2:
					intent.setClass(mContext, WeekWorkStatementDetailsActivity_mine.class);
					break;
				case 3:
					intent.setClass(mContext, WeekWorkStatementDetailsActivity_receive.class);
					break;
				case 4:
					intent.setClass(mContext, MonthWorkStatementDetailsActivity_receive.class);
					break;
				case 5:
					intent.setClass(mContext, MonthWorkStatementDetailsActivity_mine.class);
					break;

				default:
					break;
				}
				mContext.startActivity(intent);
			}else if(appId == ExpandId.CONTACT.getId()){
			}else if(appId == ExpandId.EMAIL.getId()){
				Intent intent = new Intent(mContext, EmailDetailActivity.class);
				// Email reads its own bean fields rather than expand_id: the mail id as a string,
				// plus the account id and the tab.
				intent.putExtra("micromail_id", mBean.micromail_id+ "");
				intent.putExtra("account_id", mBean.micromail_accountId);
				intent.putExtra("tab", mBean.micromail_tab);
				mContext.startActivity(intent);
			}else if(appId == ExpandId.NEWS.getId()){
				Intent intent = new Intent(mContext, NewsCreateNewActivity.class);
				intent.putExtra("news_id", mBean.expand_id+ "");
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
