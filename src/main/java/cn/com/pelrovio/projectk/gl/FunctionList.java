/*
 * Builds, once when the class is first initialized, a shared list of Main_Function entries that
 * carry ids, drawable ids, string resource ids, tag strings, a target class name and a display
 * name, and keeps it in the public static fuctionlist. The static block creates each entry through
 * setters plus the public type field, then adds 21 of them to the list in a set order. clearMsg
 * later walks that same list and writes "0" back into every listed entry's f_msnNum, so counts
 * written elsewhere between calls are reset in place on the shared objects.
 */
package cn.com.pelrovio.projectk.gl;

import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionList
{
    
    
    /**
     * Public, static and not final, so every caller reads and may change the same list and the
     * same Main_Function objects. The static block fills it before outside code can use the class.
     * Its order is the order of the add calls at the end of that block, not the order_id values
     * set on the entries.
     */
    public static List<Main_Function> fuctionlist = new ArrayList<Main_Function>();
    
    /**
     * Runs once, when the class is initialized, after the field initializer above has created the
     * empty list. Java runs static initializers in source order, so the field must stay declared
     * before this block or the adds at its end could not use it.
     */
    static
    {
        
        // f_imageId and imResId receive the same drawable here. f_name stores a string resource
        // id, while f_name_str stores the text from AppId.NOTICE, so the entry carries both a
        // resource id and a plain name. Its order_id of 1 is the lowest value set anywhere in this
        // block.
        Main_Function main_notice = new Main_Function();
        main_notice.setF_id("1");
        main_notice.setF_imageId(R.drawable.icon_gonggao);
        main_notice.setF_image_tag("main_notice");
        main_notice.setF_invokeTo("cn.com.pelrovio.projectk.act.notice.NoticeActivity");
        main_notice.setF_name(R.string.main_center_notice);
        main_notice.setF_name_tag("main_center_notice");
        main_notice.setF_msnNum("0");
        main_notice.setOrder_id(1);
        main_notice.type = "system";
        main_notice.setImResId(R.drawable.icon_gonggao);
        main_notice.setF_name_str(AppId.NOTICE.getName());
        
        // No setOrder_id or setImResId call is made for this entry, so those fields keep whatever
        // defaults Main_Function gives them. The display name is a literal rather than an AppId
        // name.
        Main_Function personal_msg = new Main_Function();
        personal_msg.setF_id("999");
        personal_msg.setF_imageId(R.drawable.icon_sixin);
        personal_msg.setF_image_tag("main_pmsg");
        personal_msg.setF_invokeTo("cn.com.pelrovio.projectk.act.person.PersonMessageList");
        personal_msg.setF_name(R.string.person_message);
        personal_msg.setF_name_tag("person_message");
        personal_msg.setF_msnNum("0");
        personal_msg.type = "system";
        personal_msg.setF_name_str("私信");
        
        Main_Function schedule = new Main_Function();
        // The id is the literal "-1", a negative value in string form, unlike the AppId-derived
        // ids used by entries such as online_study and main_center_clock.
        schedule.setF_id("-1");
        schedule.setF_imageId(R.drawable.icon_richen);
        schedule.setF_image_tag("schedule");
        schedule.setF_invokeTo("cn.com.pelrovio.projectk.act.schedule2.ScheduleActivity");
        schedule.setF_name(R.string.schedule_);
        schedule.setF_name_tag("schedule");
        schedule.setF_msnNum("0");
        schedule.setOrder_id(3);
        schedule.setImResId(R.drawable.icon_richen);
        schedule.type = "system";
        schedule.setF_name_str(AppId.SCHEDULE.getName());
        
        Main_Function contacts = new Main_Function();
        contacts.setF_id("997");
        contacts.setF_imageId(R.drawable.icon_tongxunlu);
        contacts.setF_image_tag("main_linkbook");
        contacts.setF_invokeTo("cn.com.pelrovio.projectk.act.contactHome.ContactsActivity");
        contacts.setF_name(R.string.main_center_users);
        contacts.setF_name_tag("main_center_users");
        contacts.setF_msnNum("0");
        contacts.type = "system";
        contacts.setF_name_str(AppId.NEWFRIEND.getName());
        
        Main_Function main_center_study = new Main_Function();
        main_center_study.setF_id("2");
        main_center_study.setF_imageId(R.drawable.icon_xuexi);
        main_center_study.setF_image_tag("main_study");
        main_center_study.setF_invokeTo("cn.com.bc.pk.sd.act.ActMain");
        main_center_study.setF_name(R.string.main_center_study);
        main_center_study.setF_name_tag("main_center_study");
        main_center_study.setF_msnNum("0");
        // This is the only entry given a download URL, and its target class sits outside the
        // cn.com.pelrovio.projectk package that every other entry's target uses.
        main_center_study.setDownloadUrl("http://down.appvendor.example/pak/app/study.apk");
        main_center_study.type = "system";
        main_center_study.setF_name_str("学习平台");
        
        // 在线学习
        Main_Function online_study = new Main_Function();
        // Concatenating getId() with "" turns whatever it returns into its String form, which is
        // the type setF_id takes. For example, an id of 12 would be stored as "12".
        online_study.setF_id(AppId.LEARNING.getId() + "");
        online_study.setF_imageId(R.drawable.icon_learning);
        // Uses the same image tag, "main_study", as main_center_study, so code that matches on
        // this tag cannot tell the two entries apart.
        online_study.setF_image_tag("main_study");
        online_study.setF_invokeTo("cn.com.pelrovio.projectk.act.learn_online.LearnMainActivity");
        online_study.setF_name(R.string.main_center_study1);
        online_study.setF_name_tag("main_center_study1");
        online_study.setF_msnNum("0");
        online_study.setImResId(R.drawable.icon_learning);
        online_study.type = "system";
        online_study.setF_name_str(AppId.LEARNING.getName());
        
        Main_Function main_center_clock = new Main_Function();
        main_center_clock.setF_id(AppId.CLOCK.getId() + "");
        main_center_clock.setF_imageId(R.drawable.icon_kaoqing);
        main_center_clock.setF_image_tag("main_clock");
        main_center_clock.setF_invokeTo("cn.com.pelrovio.projectk.act.clock.ClockActivity");
        main_center_clock.setF_name(R.string.main_center_clock);
        main_center_clock.setF_name_tag("main_center_clock");
        main_center_clock.setF_msnNum("0");
        main_center_clock.setOrder_id(7);
        main_center_clock.setImResId(R.drawable.icon_kaoqing);
        main_center_clock.type = "system";
        main_center_clock.setF_name_str(AppId.CLOCK.getName());
        
        Main_Function main_center_file = new Main_Function();
        // Like online_study and main_center_clock, this entry takes both its id and its display
        // name from the same AppId constant, which keeps the two consistent if that constant
        // changes.
        main_center_file.setF_id(AppId.DOC.getId() + "");
        main_center_file.setF_imageId(R.drawable.icon_wendang);
        main_center_file.setF_image_tag("main_document");
        main_center_file.setF_invokeTo("cn.com.pelrovio.projectk.act.document1.AllDocumentListActivity1");
        main_center_file.setF_name(R.string.main_center_file);
        main_center_file.setF_name_tag("main_center_file");
        main_center_file.setF_msnNum("0");
        main_center_file.setOrder_id(6);
        main_center_file.setImResId(R.drawable.icon_wendang);
        main_center_file.type = "system";
        main_center_file.setF_name_str(AppId.DOC.getName());
        
        Main_Function main_center_weibo = new Main_Function();
        main_center_weibo.setF_id("5");
        main_center_weibo.setF_imageId(R.drawable.icon_weiliao);
        main_center_weibo.setF_image_tag("main_microblog");
        main_center_weibo.setF_invokeTo("cn.com.pelrovio.projectk.act.small_talk.SmallTalkActivity");
        main_center_weibo.setF_name(R.string.main_center_weibo);
        main_center_weibo.setF_name_tag("main_center_weibo");
        main_center_weibo.setF_msnNum("0");
        main_center_weibo.type = "system";
        main_center_weibo.setF_name_str("微聊");
        
        Main_Function email = new Main_Function();
        // email and innerEmail share the icon, image tag, target activity, name resource, name
        // tag, display name and order_id 9. They differ only in f_id, which is empty here and
        // comes from AppId.EMAIL in innerEmail. Both are added to the list, so it holds two
        // entries that open the same activity.
        email.setF_id("");
        email.setF_imageId(R.drawable.icon_email);
        email.setF_image_tag("main_email");
        email.setF_invokeTo("cn.com.pelrovio.projectk.act.email2.EmailLoadActivity");
        email.setF_name(R.string.wei_email);
        email.setF_name_tag("wei_email");
        email.setF_msnNum("0");
        email.setOrder_id(9);
        email.setImResId(R.drawable.icon_email);
        email.type = "system";
        email.setF_name_str(AppId.EMAIL.getName());
        
        // 站内邮件
        Main_Function innerEmail = new Main_Function();
        // The only field separating this entry from email is this AppId-derived id. Code that
        // looks entries up by f_id therefore finds this one and not email.
        innerEmail.setF_id(AppId.EMAIL.getId() + "");
        innerEmail.setF_imageId(R.drawable.icon_email);
        innerEmail.setF_image_tag("main_email");
        innerEmail.setF_invokeTo("cn.com.pelrovio.projectk.act.email2.EmailLoadActivity");
        innerEmail.setF_name(R.string.wei_email);
        innerEmail.setF_name_tag("wei_email");
        innerEmail.setF_msnNum("0");
        innerEmail.setOrder_id(9);
        innerEmail.setImResId(R.drawable.icon_email);
        innerEmail.type = "system";
        innerEmail.setF_name_str(AppId.EMAIL.getName());
        
        Main_Function main_center_write = new Main_Function();
        main_center_write.setF_id("7");
        main_center_write.setF_imageId(R.drawable.main_center_write_xml);
        main_center_write.setF_image_tag("main_center_write_xml");
        main_center_write.setF_invokeTo("cn.com.pelrovio.projectk.act.write");
        main_center_write.setF_name(R.string.main_center_write);
        main_center_write.setF_name_tag("main_center_write");
        main_center_write.setF_msnNum("0");
        main_center_write.setImResId(-1);
        main_center_write.type = "system";
        main_center_write.setF_name_str("项目管理");
        
        Main_Function main_center_SalarySheet = new Main_Function();
        // The id "9" recurs in main_center_wagesheet_statement, and both entries take their
        // display name from AppId.WAGE. Ids in this block are not unique, so a lookup by f_id can
        // match more than one entry.
        main_center_SalarySheet.setF_id("9");
        main_center_SalarySheet.setF_imageId(R.drawable.icon_gongzhi);
        main_center_SalarySheet.setF_image_tag("main_salarysheet");
        main_center_SalarySheet.setF_invokeTo("cn.com.pelrovio.projectk.act.notice.SalarysheetAct");
        main_center_SalarySheet.setF_name(R.string.main_center_salarysheet);
        main_center_SalarySheet.setF_name_tag("main_center_salarysheet");
        main_center_SalarySheet.setF_msnNum("0");
        main_center_SalarySheet.setImResId(R.drawable.icon_gongzhi);
        main_center_SalarySheet.type = "system";
        main_center_SalarySheet.setF_name_str(AppId.WAGE.getName());
        
        Main_Function main_center_dayWeekly = new Main_Function();
        // The id "10" and the AppId.RIBAO name reappear in main_center_work_statement, which opens
        // a different activity. Only the latter is in the final list.
        main_center_dayWeekly.setF_id("10");
        main_center_dayWeekly.setF_imageId(R.drawable.icon_ribao);
        main_center_dayWeekly.setF_image_tag("main_dailyweekly");
        main_center_dayWeekly.setF_invokeTo("cn.com.pelrovio.projectk.act.dailyweekly.DayWeeklyAct");
        main_center_dayWeekly.setF_name(R.string.main_center_dayweekly);
        main_center_dayWeekly.setF_name_tag("main_center_dayweekly");
        main_center_dayWeekly.setF_msnNum("0");
        main_center_dayWeekly.setOrder_id(10);
        main_center_dayWeekly.setImResId(R.drawable.icon_ribao);
        main_center_dayWeekly.type = "system";
        main_center_dayWeekly.setF_name_str(AppId.RIBAO.getName());
        
        Main_Function main_center_approval_process = new Main_Function();
        // The id "11" and the AppId.BAOXIAO name are shared with main_center_cost_statement. That
        // entry is the one the list receives, and it opens a different activity.
        main_center_approval_process.setF_id("11");
        main_center_approval_process.setF_imageId(R.drawable.icon_baoxiao);
        main_center_approval_process.setF_image_tag("main_approvalprocess");
        main_center_approval_process.setF_invokeTo("cn.com.pelrovio.projectk.approvalprocess.ApproveProcessMainAct");
        main_center_approval_process.setF_name(R.string.main_center_approvalprocess);
        main_center_approval_process.setF_name_tag("main_center_approvalprocess");
        main_center_approval_process.setF_msnNum("0");
        main_center_approval_process.type = "system";
        main_center_approval_process.setF_name_str(AppId.BAOXIAO.getName());
        
        Main_Function task = new Main_Function();
        task.setF_id("13");
        task.setF_imageId(R.drawable.icon_renwu);
        task.setF_image_tag("main_task");
        task.setF_invokeTo("cn.com.pelrovio.projectk.act.task2.TaskActivity");
        task.setF_name(R.string.task);
        task.setF_name_tag("task");
        task.setF_msnNum("0");
        task.type = "system";
        task.setF_name_str("任务跟催");
        
        Main_Function meeting = new Main_Function();
        // String.valueOf(14) yields "14", the same string form as the quoted literals used for the
        // other ids.
        meeting.setF_id(String.valueOf(14));
        meeting.setF_imageId(R.drawable.icon_huiyi_);
        meeting.setF_image_tag("meeting");
        meeting.setF_invokeTo("cn.com.pelrovio.projectk.act.meetingmanager1.MyMeetingActivity");
        meeting.setF_name(R.string.meet);
        meeting.setF_name_tag("meeting");
        meeting.setF_msnNum("0");
        meeting.setOrder_id(4);
        meeting.setImResId(R.drawable.icon_huiyi_);
        meeting.type = "system";
        meeting.setF_name_str(AppId.MEETING.getName());
        
        Main_Function todo = new Main_Function();
        todo.setF_id("15");
        todo.setF_imageId(R.drawable.icon_daiban);
        todo.setF_image_tag("main_daiban");
        todo.setF_invokeTo("cn.com.pelrovio.projectk.act.todo.ToDoListAct");
        todo.setF_name(R.string.main_center_todo);
        todo.setF_name_tag("main_center_todo");
        todo.setF_msnNum("0");
        // Same order_id as meeting. imResId is -1, while f_imageId holds a real drawable.
        todo.setOrder_id(4);
        todo.setImResId(-1);
        todo.type = "system";
        todo.setF_name_str("待办事项");
        
        Main_Function question = new Main_Function();
        question.setF_id("16");
        question.setF_imageId(R.drawable.icon_wenda);
        question.setF_image_tag("main_daiban");
        question.setF_invokeTo("cn.com.pelrovio.projectk.act.question.QuestionMainAct");
        question.setF_name(R.string.main_center_question);
        question.setF_name_tag("main_center_question");
        question.setF_msnNum("0");
        question.type = "system";
        question.setF_name_str("有问有答");
        
        Main_Function legwork = new Main_Function();
        legwork.setF_id("18");
        legwork.setF_imageId(R.drawable.icon_waiqing);
        legwork.setF_image_tag("legwork");
        legwork.setF_invokeTo("cn.com.pelrovio.projectk.act.legwork.LegWorkActivity");
        legwork.setF_name(R.string.legwork);
        legwork.setF_name_tag("legwork");
        legwork.setF_msnNum("0");
        legwork.type = "system";
        legwork.setF_name_str("外勤管家");
        
        Main_Function personnel = new Main_Function();
        personnel.setF_id("20");
        personnel.setF_imageId(R.drawable.icon_renshi);
        // The image tag "legwork" is copied from the legwork entry even though the name tag and
        // target differ.
        personnel.setF_image_tag("legwork");
        personnel.setF_invokeTo("cn.com.pelrovio.projectk.act.person.personelmanager.PersonnelFilesMainActivity");
        personnel.setF_name(R.string.main_center_personelmanager);
        personnel.setF_name_tag("main_center_personelmanager");
        personnel.setF_msnNum("0");
        personnel.setOrder_id(13);
        personnel.setImResId(R.drawable.icon_renshi);
        personnel.type = "system";
        personnel.setF_name_str("人事管理");
        
        Main_Function project = new Main_Function();
        // The id "21" is also set on meetingroom and im, so an f_id lookup for "21" can match any
        // of the three.
        project.setF_id("21");
        project.setF_imageId(R.drawable.icon_xiangmu);
        project.setF_image_tag("main_daiban");
        project.setF_invokeTo("cn.com.pelrovio.projectk.act.projectmanager.MainAct");
        project.setF_name(R.string.main_center_projectmanage);
        project.setF_name_tag("main_center_projectmanage");
        project.setF_msnNum("0");
        project.setImResId(R.drawable.icon_xiangmu);
        project.type = "system";
        project.setF_name_str("项目管理");
        
        Main_Function assets = new Main_Function();
        assets.setF_id("22");
        assets.setF_imageId(R.drawable.icon_zhichan);
        assets.setF_image_tag("assets");
        assets.setF_invokeTo("cn.com.pelrovio.projectk.act.assets.AssetsActivity");
        assets.setF_name(R.string.assets);
        assets.setF_name_tag("assets");
        assets.setF_msnNum("0");
        assets.type = "system";
        assets.setF_name_str(AppId.FIXED_ASSETS.getName());
        
        // No setF_name_tag call is made here, so the name tag keeps Main_Function's default. The
        // icon is the same icon_kaoqing drawable that main_center_clock uses.
        Main_Function kaoqin = new Main_Function();
        kaoqin.setF_id("23");
        kaoqin.setF_imageId(R.drawable.icon_kaoqing);
        kaoqin.setF_image_tag("kaoqin");
        kaoqin.setF_invokeTo("cn.com.pelrovio.projectk.act.kaoqin.ClockingAct");
        kaoqin.setF_name(R.string.main_center_kaoqin);
        kaoqin.setF_msnNum("0");
        kaoqin.type = "system";
        kaoqin.setF_name_str("考勤管理");
        
        Main_Function meetingroom = new Main_Function();
        meetingroom.setF_id("21");
        meetingroom.setF_imageId(R.drawable.icon_huiyishi);
        meetingroom.setF_image_tag("meetingroom");
        meetingroom.setF_invokeTo("cn.com.pelrovio.projectk.act.meetingroom.MeetingRoomActivity");
        meetingroom.setF_name(R.string.meeting_room);
        meetingroom.setF_name_tag("meetingroom");
        meetingroom.setF_msnNum("0");
        meetingroom.type = "system";
        meetingroom.setF_name_str("会议室");
        
        Main_Function im = new Main_Function();
        // im copies meetingroom's id, icon, image tag and name tag. It differs only in its name
        // resource, target activity and display name.
        im.setF_id("21");
        im.setF_imageId(R.drawable.icon_huiyishi);
        im.setF_image_tag("meetingroom");
        im.setF_name(R.string.main_center_im);
        im.setF_name_tag("meetingroom");
        im.setF_msnNum("0");
        im.setF_invokeTo("cn.com.pelrovio.projectk.act.im.NewChattingActivity2");
        im.type = "system";
        im.setF_name_str("im");
        
        Main_Function test = new Main_Function();
        test.setF_id("31");
        test.setF_imageId(R.drawable.icon_test);
        test.setF_image_tag("test");
        test.setF_name(R.string.test);
        test.setF_name_tag("test");
        test.setF_msnNum("0");
        test.setF_invokeTo("cn.com.pelrovio.projectk.act.test.TestMainActivity");
        test.setOrder_id(12);
        test.setImResId(R.drawable.icon_test);
        test.type = "system";
        // The display name comes from AppId.EXAM, while f_name and the tags use "test".
        test.setF_name_str(AppId.EXAM.getName());
        
        Main_Function main_center_work_statement = new Main_Function();
        // Reuses dayWeekly's id "10", icon, name resource and AppId.RIBAO name, but opens the work
        // statement activity. This entry is the one the list holds.
        main_center_work_statement.setF_id("10");
        main_center_work_statement.setF_imageId(R.drawable.icon_ribao);
        main_center_work_statement.setF_image_tag("work_statement");
        main_center_work_statement.setF_name(R.string.main_center_dayweekly);
        main_center_work_statement.setF_name_tag("work_statement");
        main_center_work_statement.setF_msnNum("0");
        main_center_work_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity");
        main_center_work_statement.setOrder_id(5);
        main_center_work_statement.setImResId(R.drawable.icon_ribao);
        main_center_work_statement.type = "system";
        main_center_work_statement.setF_name_str(AppId.RIBAO.getName());
        
        Main_Function main_center_cost_statement = new Main_Function();
        // Shares id "11" and the AppId.BAOXIAO name with main_center_approval_process. Its name
        // resource is main_center_approval_process rather than the approvalprocess string used
        // there.
        main_center_cost_statement.setF_id("11");
        main_center_cost_statement.setF_imageId(R.drawable.cost);
        main_center_cost_statement.setF_image_tag("cost_statement");
        main_center_cost_statement.setF_name(R.string.main_center_approval_process);
        main_center_cost_statement.setF_name_tag("cost_statement");
        main_center_cost_statement.setF_msnNum("0");
        main_center_cost_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity");
        main_center_cost_statement.setOrder_id(8);
        main_center_cost_statement.setImResId(R.drawable.cost);
        main_center_cost_statement.type = "system";
        main_center_cost_statement.setF_name_str(AppId.BAOXIAO.getName());
        
        Main_Function main_center_work_flow_statement = new Main_Function();
        main_center_work_flow_statement.setF_id("29");
        main_center_work_flow_statement.setF_imageId(R.drawable.icon_workflow_90);
        main_center_work_flow_statement.setF_image_tag("work_flow_statement");
        main_center_work_flow_statement.setF_name(R.string.main_center_work_flow);
        main_center_work_flow_statement.setF_name_tag("work_flow_statement");
        main_center_work_flow_statement.setF_msnNum("0");
        main_center_work_flow_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity");
        // order_id 10 matches main_center_dayWeekly, so this value also ties with an entry built
        // in this block.
        main_center_work_flow_statement.setOrder_id(10);
        main_center_work_flow_statement.setImResId(R.drawable.icon_workflow_90);
        main_center_work_flow_statement.type = "system";
        main_center_work_flow_statement.setF_name_str(AppId.FLOW.getName());
        
        Main_Function main_center_my_approve_statement = new Main_Function();
        main_center_my_approve_statement.setF_id("33");
        main_center_my_approve_statement.setF_imageId(R.drawable.approve);
        main_center_my_approve_statement.setF_image_tag("my_approve_statement");
        main_center_my_approve_statement.setF_name(R.string.main_center_my_approve);
        main_center_my_approve_statement.setF_name_tag("my_approve_statement");
        main_center_my_approve_statement.setF_msnNum("0");
        main_center_my_approve_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.approve.ApproveMainActivity");
        main_center_my_approve_statement.setOrder_id(11);
        main_center_my_approve_statement.setImResId(R.drawable.approve);
        main_center_my_approve_statement.type = "system";
        main_center_my_approve_statement.setF_name_str(AppId.APPROVE.getName());
        
        Main_Function main_center_wait_to_do_statement = new Main_Function();
        main_center_wait_to_do_statement.setF_id("88");
        main_center_wait_to_do_statement.setF_imageId(R.drawable.icon_daiban);
        main_center_wait_to_do_statement.setF_image_tag("wait_to_do_statement");
        main_center_wait_to_do_statement.setF_name(R.string.main_approval_process_wait);
        // Unlike most entries, f_name_str is set before the name tag and target. The name tag
        // "my_approve_statement" is the same as that of the approve entry above it.
        main_center_wait_to_do_statement.setF_name_str(AppId.DAIBAN.getName());
        main_center_wait_to_do_statement.setF_name_tag("my_approve_statement");
        main_center_wait_to_do_statement.setF_msnNum("0");
        main_center_wait_to_do_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity");
        main_center_wait_to_do_statement.setImResId(R.drawable.icon_daiban);
        // order_id 2 is also set on main_center_news_company, and both are added to the list.
        main_center_wait_to_do_statement.setOrder_id(2);
        main_center_wait_to_do_statement.type = "system";
        
        Main_Function main_center_wagesheet_statement = new Main_Function();
        // The id "9" and the AppId.WAGE name repeat main_center_SalarySheet. This entry opens the
        // wages activity and carries order_id 14.
        main_center_wagesheet_statement.setF_id("9");
        main_center_wagesheet_statement.setF_imageId(R.drawable.icon_wage);
        main_center_wagesheet_statement.setF_image_tag("wage_statement");
        main_center_wagesheet_statement.setF_name(R.string.main_center_wage);
        main_center_wagesheet_statement.setF_name_tag("wage_statement");
        main_center_wagesheet_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.wages.WageMainActivity");
        main_center_wagesheet_statement.setF_msnNum("0");
        main_center_wagesheet_statement.setImResId(R.drawable.icon_wage);
        main_center_wagesheet_statement.setOrder_id(14);
        main_center_wagesheet_statement.type = "system";
        main_center_wagesheet_statement.setF_name_str(AppId.WAGE.getName());
        
        Main_Function main_center_news_company = new Main_Function();
        main_center_news_company.setF_id("34");
        main_center_news_company.setF_imageId(R.drawable.icon_news);
        main_center_news_company.setF_image_tag("news_company");
        main_center_news_company.setF_name(R.string.company_news);
        main_center_news_company.setF_name_tag("news_company");
        main_center_news_company.setF_msnNum("0");
        main_center_news_company.setF_invokeTo("cn.com.pelrovio.projectk.act.news.NewsListActivity");
        main_center_news_company.setOrder_id(2);
        main_center_news_company.setImResId(R.drawable.icon_news);
        main_center_news_company.type = "system";
        main_center_news_company.setF_name_str(AppId.NEWS.getName());
        
        Main_Function main_center_device_statement = new Main_Function();
        // The id "22" and the AppId.FIXED_ASSETS name repeat the assets entry. This one opens the
        // device activity and is the one added to the list.
        main_center_device_statement.setF_id("22");
        main_center_device_statement.setF_imageId(R.drawable.icon_device);
        main_center_device_statement.setF_image_tag("device_statement");
        main_center_device_statement.setF_name(R.string.fixed_assets);
        main_center_device_statement.setF_name_tag("device_statement");
        main_center_device_statement.setF_msnNum("0");
        main_center_device_statement.setF_invokeTo("cn.com.pelrovio.projectk.act.device.DeviceMainActivity");
        main_center_device_statement.setOrder_id(16);
        main_center_device_statement.setImResId(R.drawable.icon_device);
        main_center_device_statement.type = "system";
        main_center_device_statement.setF_name_str(AppId.FIXED_ASSETS.getName());
        
        Main_Function global_cloud_email = new Main_Function();
        // The id is empty, and no setF_invokeTo call is made, so f_invokeTo keeps whatever default
        // Main_Function gives it. Code that starts the target class has to cope with that value
        // for this entry.
        global_cloud_email.setF_id("");
        global_cloud_email.setF_imageId(R.drawable.icon_global_cloud_email);
        global_cloud_email.setF_image_tag("global_cloud_email");
        global_cloud_email.setF_name(R.string.global_cloud_email);
        global_cloud_email.setF_name_tag("global_cloud_email");
        global_cloud_email.setF_msnNum("0");
        global_cloud_email.setOrder_id(15);
        global_cloud_email.setImResId(-1);
        global_cloud_email.type = "system";
        global_cloud_email.setF_name_str("全球云邮");
        
        Main_Function call_station = new Main_Function();
        call_station.setF_id(AppId.STAFF_CALL.getId() + "");
        call_station.setF_imageId(R.drawable.home_hujiaotai);
        call_station.setF_image_tag("call_station");
        call_station.setF_name(R.string.call_station);
        call_station.setF_name_tag("call_station");
        call_station.setF_msnNum("0");
        call_station.setF_invokeTo("cn.com.pelrovio.projectk.act.callstation.CallStationActivity");
        // order_id 17 is the highest value set in this block.
        call_station.setOrder_id(17);
        call_station.setImResId(R.drawable.home_hujiaotai);
        call_station.type = "system";
        call_station.setF_name_str(AppId.STAFF_CALL.getName());
        
        
        Main_Function crm_main = new Main_Function();
        crm_main.setF_id(AppId.CRM.getId() + "");
        crm_main.setF_imageId(R.drawable.icon_crm);
        crm_main.setF_image_tag("crm");
        crm_main.setF_name(R.string.work_crm);
        crm_main.setF_name_tag("crm");
        crm_main.setF_msnNum("0");
        crm_main.setF_invokeTo("cn.com.pelrovio.projectk.act.crm.homepage.CRMActivity");
        // order_id 15 ties with global_cloud_email. The display name is the literal "CRM", not an
        // AppId name, although the id comes from AppId.CRM.
        crm_main.setOrder_id(15);
        crm_main.setImResId(-1);
        crm_main.type = "system";
        crm_main.setF_name_str("CRM");
        
        // Only entries passed to add reach fuctionlist, and exactly 21 are added. List order is
        // this call order, which does not follow order_id: main_notice 1, schedule 3, meeting 4,
        // main_center_file 6 and test 12 come first. Removing or moving an add changes both what
        // callers see and what clearMsg resets.
        fuctionlist.add(main_notice);
        fuctionlist.add(schedule);
        fuctionlist.add(meeting);
        fuctionlist.add(main_center_file);
        fuctionlist.add(test);
        fuctionlist.add(main_center_work_statement);
        fuctionlist.add(main_center_clock);
        fuctionlist.add(main_center_cost_statement);
        fuctionlist.add(email);
        fuctionlist.add(personnel);
        fuctionlist.add(main_center_my_approve_statement);
        fuctionlist.add(main_center_wait_to_do_statement);
        fuctionlist.add(main_center_work_flow_statement);
        fuctionlist.add(main_center_wagesheet_statement);
        fuctionlist.add(main_center_news_company);
        fuctionlist.add(global_cloud_email);
        fuctionlist.add(main_center_device_statement);
        fuctionlist.add(crm_main);
        fuctionlist.add(online_study);
        fuctionlist.add(call_station);
        fuctionlist.add(innerEmail);
        
    }
    
    /**
     * Sets f_msnNum back to "0" on every entry currently in fuctionlist, including entries other
     * code may have added after initialization. This returns listed entries to the value the
     * static block gave each of them. The objects are changed in place, so any holder of these
     * references sees the reset, and an empty list makes the call do nothing.
     */
    public static void clearMsg()
    {
        // The for-each loop uses the ArrayList iterator, so adding or removing list entries while
        // this loop runs throws ConcurrentModificationException. Writing a field on an entry does
        // not disturb the iteration. A null element put in the list by other code would throw
        // NullPointerException at the setter call below.
        for(Main_Function f : fuctionlist)
        {
            f.setF_msnNum("0");
        }
    }
}
