/*
 * Backs the meeting-creation screen: it keeps the form's chosen values (project, meeting type,
 * join way, reminder, recurrence loop, start and end times) and handles the clicks that the host
 * activity forwards to onclick. The constructor starts two asynchronous POSTs: one fills groups
 * with the project list, and the other stores the meeting-settings JSON in SharedPreferences.
 * getMeettingSettingParms parses that cached JSON once with Gson, and every choice dialog reads
 * its options from the result. The time pickers change mStartTime and mEndTime in place, and
 * setDate copies both into four text views. The activity reads the choices back through the
 * package-private getters.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import be.billington.calendar.recurrence.RecurrenceDialog;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Contacts_Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.DateTimePicker;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.SortModel;
import com.google.gson.Gson;
import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.time_set_dialog.DateTimePickerDialog;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view access goes through the AQuery passed in, with views looked up by id, so every id used
 * here must exist in the layout that AQuery is bound to.
 */
public class MeetingCreatNewUtil {
	private MeetingCreatNewAct meetingCreatThiz;
	private AQuery mAq;
	private SharedPreferences preferences;
	private List<Member_id_info> list;
	private List<Contacts_Group> groups = new ArrayList<Contacts_Group>();
	private ProgressDialog mProgressDialog;
	/**
	 * projectID, meettingTypeID and Remind_typeID start at -1 to mean nothing is chosen yet. The
	 * join way starts at 0, which showMeettingJoinWayList treats as the address-based option.
	 */
	private int projectID = -1;
	private int meettingTypeID = -1;
	private int MeettingJoinWayID = 0;
	private int Remind_typeID = -1;
	private ListItemDialog listDialog;
	private MeettingSeettingBean meetingSetParams;
	/**
	 * True while more_content_layout is expanded. It is read and flipped only by
	 * showOrdimissMoreLayout.
	 */
	private boolean moreFlag = false;
	private DateTimePicker mDateTimePicker;
	private PopMonthDayHourMinHelper mStartTimeHelper;
	private PopMonthDayHourMinHelper mEndTimeHelper;
	/**
	 * The id of the text view that showTimeDialog's callback writes the formatted date and time
	 * into.
	 */
	private  int CurrentClickBtID;
	/**
	 * The recurrence description built by showRecurrencepicker's listener. It is null when the
	 * meeting does not repeat.
	 */
	private MeetingDetail.Loop mLoop;
	
	/**
	 * Request codes passed to startActivityForResult and MemberSelectHelper. Results come back to
	 * meetingCreatThiz, which tells the pickers apart by these values.
	 */
	public static final int SELECTED_MENBER_CODE_01 = 101; // 主持人
	public static final int SELECTED_MENBER_CODE_02 = 102; // 记录人
	public static final int SELECTED_MENBER_CODE_03 = 103; // 添加参与人员
	public static final int SELECTED_ROOM_CODE = 104; // 参与会议地址
	public static final int SET_REPEAT_CODE = 201; // 设置周期
	public static final int SELECTED_FILE_CODE = 200; // 选择文件
	/**
	 * The preferences file name and keys. SHPF_KEY holds the raw "data" string of the settings
	 * response, and getMeettingSettingParms parses that string.
	 */
	public static final String SharedPreferenceCake = "meettingPramsCake";
	public static final String SHPF_KEY = "pramsKey";
	public static final String SHPF_ADDRESS_KEY = "addressKey";
	/**
	 * The last RRULE string returned by RecurrenceDialog. It is passed back in as the dialog's
	 * starting rule the next time the dialog opens.
	 */
	String recurrenceRule;
    
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;
    

    /**
     * Public and mutated in place: DateListener and TimeListener alias these objects through local
     * variables, so a change made through either name changes both.
     */
    public Time mStartTime = new Time();
    public Time mEndTime = new Time();
    
	/**
	 * The meeting being edited. It is null for a new meeting, and that choice selects how the
	 * constructor seeds the times.
	 */
	MeetingDetailBean bean;
	private LinearLayout addNewShowFileLayou;

	/**
	 * Order matters: both network requests start before the times are set, and setDate runs last
	 * so the four time labels show the seeded values. For a new meeting created at 10:00, start
	 * becomes 10:30 and end 12:00.
	 */
	public MeetingCreatNewUtil(MeetingCreatNewAct act, AQuery mAq,LinearLayout addNewShowFileLayou,MeetingDetailBean mbean) {
		this.meetingCreatThiz = act;
		this.mAq = mAq;
		this.addNewShowFileLayou = addNewShowFileLayou;
		this.bean = mbean;
		getGroups();	
		getMeeting_setting();
		if(bean != null){
			// The bean stores timestamps in seconds, and Time.set expects milliseconds. The L
			// suffix keeps the multiplication in long arithmetic.
			mStartTime.set(bean.start_timetamp*1000L);
			mEndTime.set(bean.end_timetamp*1000L);
		}else{
			mStartTime.set(System.currentTimeMillis() + 30*60*1000);
			mEndTime.set(System.currentTimeMillis() + 2*60*60*1000);
		}
		setDate();
	}
	
	
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this object. Message what 0 is the only case it handles.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				showOrdimissMoreLayout();
				break;
			}
		}
	};


	/**
	 * Dispatches a click by view id. Ids with no case are ignored, and several ids can share one
	 * action.
	 */
	public void onclick(View v) {
		switch (v.getId()) 
		{	
		case R.id.start_time_layout: //开始时间
			onSelectStartTime(v);
			break;		
		case R.id.end_time_layout: //结束时间
			onSelectEndTime(v);
			break;
		case R.id.more_select_layout:
			// The expand/collapse toggle is posted through mHandler, so it runs on a later pass of
			// the message loop instead of inside this click callback.
			mHandler.sendEmptyMessage(0);
			break;
		case R.id.remiind_layout:
			showRemind_typeList();
			break;
		case R.id.participation_people_layout:
			meetingCreatThiz.HideDeleteIcon(false);
			// Opens the multi-member picker. Its result arrives with SELECTED_MENBER_CODE_03 and
			// can be merged by one of the paseSelectPeople overloads.
			MemberSelectHelper.selectMembers(meetingCreatThiz, SELECTED_MENBER_CODE_03, "选人", true, true, false);
			break;
		case R.id.participation_way_layout:
			showMeettingJoinWayList();
			break;
		// The address row, the meeting-id row and their text views all open the same address list,
		// with results returned under SELECTED_ROOM_CODE.
		case R.id.participation_address_layout:
		case R.id.participation_address_tv:		
		case R.id.meeting__id_layout:
		case R.id.meeting__id_tv:
			Intent intent = new Intent(meetingCreatThiz, MeettingAddressListAct.class);
			meetingCreatThiz.startActivityForResult(intent, SELECTED_ROOM_CODE);
			break;
		case R.id.presenter_layout:
			MemberSelectHelper.selectSingleMembers(meetingCreatThiz, "选人", SELECTED_MENBER_CODE_01);
			break;
		case R.id.meeting__recordder_layout:
			MemberSelectHelper.selectSingleMembers(meetingCreatThiz, "选人", SELECTED_MENBER_CODE_02);
			break;
		case R.id.meeting__type_layout:
			showMeettingTypeList();
			break;
		case R.id.meeting_repeat_layout:
			Intent it = new Intent(getActivity(),MeetingRecurrenceActivity.class);
			// bean may be null for a new meeting, and it is passed as the extra unchanged.
			it.putExtra("MeetingDetailBean", bean);
			meetingCreatThiz.startActivityForResult(it, SET_REPEAT_CODE);
			break;
		case R.id.meeting_add_document:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), FileSelectActivity.class);
			meetingCreatThiz.startActivityForResult(intent2, SELECTED_FILE_CODE);
			break;
		case R.id.relevance_progjct_wrapper:
			 // The project picker opens only after the progress view is hidden, which getGroups'
			 // callback does whether the request succeeded or not. With exactly one group a toast
			 // is shown instead of the list. With zero groups the list contains only the trailing
			 // "none" entry.
			 if(mAq.id(R.id.approvalprocessitem_progress).getView().getVisibility()==View.GONE)
			 {
				if(groups.size()==1){
					Toast.makeText(getActivity(), R.string.toast_meeting_prompt_12, Toast.LENGTH_SHORT).show();
				}else{
					showProjectList();
				}
			}
			break;
		}
	}

	/**
	 * The popup and its listener are created on first use and reused afterwards. Confirming a
	 * start time also moves the end to one hour later. For example, a start of 23:30 gives an end
	 * of 00:30 on the next day, because the end text is formatted from date plus 3,600,000 ms.
	 */
	private void onSelectStartTime(View v){
		if(mStartTimeHelper==null){
			mStartTimeHelper = new PopMonthDayHourMinHelper(v.getContext());
			mStartTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
				@Override
				public void returnDate(String sdate, Date cdate, int year,int month, int day, int hour, int min) {
					long date = cdate.getTime();
					String start_date_ymd = DateTimePickerDialog.getStringDate(date, "yyyy-MM-dd");
					String start_date_hm = DateTimePickerDialog.getStringDate(date, "HH:mm");
					
					String end_time_ymd = DateTimePickerDialog.getStringDate(date+(1*60*60*1000), "yyyy-MM-dd");
					String end_time_hm = DateTimePickerDialog.getStringDate(date+(1*60*60*1000), "HH:mm");
					
					mAq.id(R.id.end_date_date_tv).text(end_time_ymd); 
					mAq.id(R.id.end_date_time_tv).text(end_time_hm); 
					mAq.id(R.id.date_date_tv).text(start_date_ymd); 
					mAq.id(R.id.date_time_tv).text(start_date_hm); 
					
					LogUtils.erroLog("start_date_ymd", start_date_ymd);
					LogUtils.erroLog("start_date_hm", start_date_hm);
					
					// The Date is rebuilt from the minute-precision strings, so mStartTime drops
					// seconds and milliseconds. If parsing fails, the labels are already updated
					// but both Time fields keep their old values.
					String str_date = start_date_ymd + " " + start_date_hm;
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					try {
						Date startDate = sdf.parse(str_date);	
						mStartTime.set(startDate.getTime());
						mEndTime.set(startDate.getTime()+ 1*60*60*1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		mStartTimeHelper.show(v);
	}
	
	/**
	 * Like onSelectStartTime, but it changes only the end. This path does not compare the new end
	 * with the start.
	 */
	private void onSelectEndTime(View v){
		if(mEndTimeHelper==null){
			mEndTimeHelper = new PopMonthDayHourMinHelper(v.getContext());
			mEndTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
				@Override
				public void returnDate(String sdate, Date cdate, int year,int month, int day, int hour, int min) {
					long date = cdate.getTime();
					String ymd = DateTimePickerDialog.getStringDate(date, "yyy-MM-dd");
					String hm = DateTimePickerDialog.getStringDate(date, "HH:mm");
					
					mAq.id(R.id.end_date_date_tv).text(ymd); 
					mAq.id(R.id.end_date_time_tv).text(hm);
					
					String str_date = ymd + " " + hm;
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					try {
						Date endDate = sdf.parse(str_date);	
						mEndTime.set(endDate.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		mEndTimeHelper.show(v);
	}

	/**
	 * Creates the DateTimePicker once and reuses it. DatePicker months are zero-based, hence the
	 * +1 before building the date4j DateTime. In date4j's pattern, hh is the hour of day, so 14:05
	 * is written as "14:05".
	 */
	private void showTimeDialog() {
		if (mDateTimePicker == null) {
			mDateTimePicker = new DateTimePicker(getActivity(),
					new DateTimePicker.OnPositiveButtonClickListener() {

						@Override
						public void onStartDatePositiveClick(
								DatePicker datePicker, TimePicker timePicker) {
							int year = datePicker.getYear();
							int month = datePicker.getMonth() + 1;
							int day = datePicker.getDayOfMonth();
							int hour = timePicker.getCurrentHour();
							int minute = timePicker.getCurrentMinute();
							
							DateTime dateTime = new DateTime(year, month, day, hour, minute, 0,0);
							String DateTimeFormat = dateTime.format("YYYY-MM-DD hh:mm", Locale.SIMPLIFIED_CHINESE);
							mAq.id(CurrentClickBtID).text(DateTimeFormat);

						}

					}, true);
		}
		mDateTimePicker.show();
	}

	/**
	 * 展开或收起更多布局
	 */
	private void showOrdimissMoreLayout() {
		// Both branches flip moreFlag, so each call reverses the panel state and swaps the arrow
		// image to match.
		if (!moreFlag) {
			mAq.id(R.id.more_content_layout).visibility(View.VISIBLE);
			mAq.id(R.id.more_select_im).image(R.drawable.meeting_more_select_up);
			moreFlag = !moreFlag;
		} else {
			mAq.id(R.id.more_content_layout).visibility(View.GONE);
			mAq.id(R.id.more_select_im).image(R.drawable.meeting_more_select_down);
			moreFlag = (moreFlag == true ? false : true);
		}
		// Scrolls the form back to the top after the toggle. Any exception from this lookup, such
		// as a missing new_scroll view, is ignored.
		try {
			mAq.id(R.id.new_scroll).getView().scrollTo(0, 0);
		} catch (Exception e) {
		}
	}

	
	/**
	 * Whether the first child of wrapper_selectpeoples is visible decides the direction: visible
	 * means collapse, otherwise expand. The same visibility is then applied to the listed rows and
	 * to the containers of three wrappers.
	 */
	private void showOrdimissMoreItem() {
		int VISIBLEOrGone = 0;
		
		ViewGroup vGroupSelectPeoples = (ViewGroup) mAq.id(R.id.wrapper_selectpeoples).getView(); 
		ViewGroup vGroupmeetings= (ViewGroup) mAq.id(R.id.select_participation_way_wrapper).getView().getParent(); 
		
		if(vGroupSelectPeoples.getChildAt(0).getVisibility() == View.VISIBLE)
		{
			VISIBLEOrGone = View.GONE;
			mAq.id(R.id.txt_showmore).text(R.string.meeting_more_txt);
			mAq.id(R.id.txt_showmore).textColor(meetingCreatThiz.getResources().getColor(R.color.orange));
		}else{
			VISIBLEOrGone = View.VISIBLE;
			mAq.id(R.id.txt_showmore).text(R.string.meeting_txt_1);
			mAq.id(R.id.txt_showmore).textColor(meetingCreatThiz.getResources().getColor(R.color.centry_green));
		}
		// Both loops stop at getChildCount() - 1, so the last child of each group keeps its
		// current visibility.
		for (int i = 0; i < vGroupSelectPeoples.getChildCount() - 1; i++) {
			View v = vGroupSelectPeoples.getChildAt(i);
			v.setVisibility(VISIBLEOrGone);
		}
		
		for (int i = 0; i <      vGroupmeetings.getChildCount() -1
				                ; i++) {
			  View v =  vGroupmeetings.getChildAt(i); 
				v.setVisibility(VISIBLEOrGone);
		}
		
		
		((View) mAq.id(R.id.relevance_progjct_wrapper).getView().getParent()).setVisibility(VISIBLEOrGone);
		((View) mAq.id(R.id.meeting_remind_wrapper).getView().getParent()).setVisibility(VISIBLEOrGone);
		((View) mAq.id(R.id.repeat_wrapper).getView().getParent()).setVisibility(VISIBLEOrGone);
	}
	
	/**
	 * 关联项目
	 */
	private void showProjectList() {
		listDialog = new ListItemDialog(getActivity());
		listDialog.setTitle(R.string.meeting_dialog_title_1);
		String[] items = new String[groups.size() + 1];
		for (int i = 0; i < groups.size(); i++) {
			items[i] = groups.get(i).getName();
		}
		items[items.length - 1] = BaseApplication.getInstance().getString(R.string.meeting_item_no_txt);
		
		listDialog.setItems(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position groups.size() is the appended "none" entry. Any other position indexes
				// groups directly, which works because the items were built in the same order.
				if (position != groups.size()) {
					projectID = groups.get(position).getId();
					mAq.id(R.id.txt_relevance_progjct).text(
							groups.get(position).getName());
				} else {
					mAq.id(R.id.txt_relevance_progjct).text(BaseApplication.getInstance().getString(R.string.meeting_item_no_txt));
				}
				listDialog.dismiss();
			}

		});
		listDialog.show();
	}
	private void showMeettingJoinWayList() {
		// Loads the cached settings. Before the settings request has ever stored a response, this
		// stays null and the toast is shown instead.
		getMeettingSettingParms();
		if (meetingSetParams != null) 
		{
			listDialog = new ListItemDialog(getActivity());
			listDialog.setTitle(R.string.meeting_select_txt1);
			listDialog.setNoTitle();
			String[] items = new String[meetingSetParams.getMeeting_type().size()];
			for (int i = 0; i < meetingSetParams.getMeeting_type().size(); i++) {
				items[i] = meetingSetParams.getMeeting_type().get(i).getTitle();
			}
			listDialog.setItems(items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each pick first switches the form to the meeting-id layout and clears
					// phone_type_et. The id checks below then adjust it: 3 fills in a meeting
					// code, 0 switches back to the address row, and 1 and 2 change only the hint.
					MeettingJoinWayID = meetingSetParams.getMeeting_type()
							.get(position).getId();
					mAq.id(R.id.participation_address_layout).visibility(View.GONE);
					mAq.id(R.id.meeting__id_layout).visibility(View.VISIBLE);
					mAq.id(R.id.meeting__id_address_linetv).visibility(View.VISIBLE);
					mAq.id(R.id.phone_type_layout).visibility(View.VISIBLE);
					mAq.id(R.id.phone_type_et).text("");
					
					if (MeettingJoinWayID == 3) 
					{
						// MeetingCreatNewAct.meetingId is a static value shared across instances.
						// An empty string triggers a server fetch in getMeeting_Code, which stores
						// its result there, so a later pick of way 3 reuses that code.
						if(MeetingCreatNewAct.meetingId.equals(""))
						{
							getMeeting_Code();
						}else
						{
							mAq.id(R.id.phone_type_et).text(MeetingCreatNewAct.meetingId);
						}
					}else if(MeettingJoinWayID== 0)
					{
						mAq.id(R.id.phone_type_layout).visibility(View.GONE);
						mAq.id(R.id.meeting__id_layout).visibility(View.GONE);
						mAq.id(R.id.participation_address_layout).visibility(View.VISIBLE);
						mAq.id(R.id.meeting__id_address_linetv).visibility(View.GONE);
					}else if(MeettingJoinWayID== 1) //电话会议
					{
						mAq.id(R.id.phone_type_et).getEditText().setHint(R.string.input_phonemeet_type);
					}else if(MeettingJoinWayID== 2) //视频会议
					{
						mAq.id(R.id.phone_type_et).getEditText().setHint(R.string.input_vediomeet_type);
					}
					
					mAq.id(R.id.participation_way_tv)
							.text(meetingSetParams.getMeeting_type()
									.get(position).getTitle());
					listDialog.dismiss();
				}
			});

			listDialog.show();
		} else {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_13, Toast.LENGTH_SHORT).show();
		}

	}
	

	/**
	 * 会议类型
	 */
	private void showMeettingTypeList() {
		// Same pattern as the join-way list, but the stored id comes from getType_id rather than
		// getId.
		getMeettingSettingParms();
		if (meetingSetParams != null) {

			listDialog = new ListItemDialog(getActivity());
			listDialog.setTitle(R.string.meeting_dialog_txt_type);
			String[] items = new String[meetingSetParams.getType().size()];
			for (int i = 0; i < meetingSetParams.getType().size(); i++) {
				items[i] = meetingSetParams.getType().get(i).getName();
			}
			listDialog.setItems(items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					meettingTypeID = meetingSetParams.getType().get(position)
							.getType_id();
					mAq.id(R.id.meeting__type_tv)
							.text(meetingSetParams.getType().get(position)
									.getName());
					listDialog.dismiss();
				}
			});

			listDialog.show();
		} else {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_14, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 会议提醒时间
	 */
	private void showRemind_typeList() {
		getMeettingSettingParms();
		// Also requires a non-null remind list, because the cached JSON can lack that field after
		// Gson parsing.
		if (meetingSetParams != null && meetingSetParams.getRemind_type() != null) {
			listDialog = new ListItemDialog(getActivity());
			listDialog.setTitle( R.string.meeting_dialog_select_txt1);
			listDialog.setNoTitle();
			String[] items = new String[meetingSetParams.getRemind_type()
					.size()];
			for (int i = 0; i < meetingSetParams.getRemind_type().size(); i++) {
				items[i] = meetingSetParams.getRemind_type().get(i).getTitle();
			}

			listDialog.setItems(items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Remind_typeID = meetingSetParams.getRemind_type()
							.get(position).getId();
					mAq.id(R.id.remind_content_tv)
							.text(meetingSetParams.getRemind_type()
									.get(position).getTitle());
					listDialog.dismiss();
				}
			});
			listDialog.show();
		} else {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_15, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取项目
	 */
	private void getGroups() {
		// Sends the token, source and version as POST parameters through the encrypting AQuery
		// helper. The response is handled asynchronously in the callback.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.PROJECT_PROJECTNAMES;
		helperBean.params = params;
		HttpHelpers.aqueryPostRequestEncrypt(meetingCreatThiz, helperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						// The progress view is hidden before the response is checked, so a failed
						// request also enables the project picker in onclick.
						mAq.id(R.id.approvalprocessitem_progress).visibility(View.GONE);
						if(object_str != null){
							// Strips a leading byte-order mark so the string starts with the JSON
							// itself before it is parsed.
							String s = object_str.replace("\ufeff", "");
							try {
								JSONObject object = new JSONObject(s);
								if (object.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
								} else {
									JSONArray jsons = object.getJSONArray("data");
									// groups is cleared only on a successful response, so a
									// non-zero code or a JSONException leaves the previous list
									// unchanged. A null response, as on a network failure, does
									// nothing.
									groups.clear();
									for (int i = 0; i < jsons.length(); i++) {
										JSONObject job = jsons.getJSONObject(i);
										Contacts_Group group = new Contacts_Group();
										group.setId(job.getInt("project_id"));
										group.setName(job.getString("project_name"));
										groups.add(group);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 会议属性(参会方式,会议提醒时间,会议类型)
	 */
	private void getMeeting_setting() {
		// Uses whatever settings were cached earlier. On the very first run nothing is cached, so
		// no join way is preselected and MeettingJoinWayID stays 0.
		getMeettingSettingParms();
		if (meetingSetParams != null) {
			// Preselects the join way whose title contains the string resource
			// meetingmanager_txt_1. The loop does not break, so if several titles match, the last
			// one wins.
			for (MeettingSeettingBean.Meeting_type type : meetingSetParams.getMeeting_type()) {
				if (type.getTitle().contains(BaseApplication.getInstance().getString(R.string.meetingmanager_txt_1)))
				{
					((TextView)mAq.id(R.id.participation_address_tv).getView()).setHint(BaseApplication.getInstance().getString(R.string.input_meeting_address));
					MeettingJoinWayID = type.getId();
					mAq.id(R.id.txt_room_name).text(type.getTitle());
				}
			}
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.MEETING_SETTING_TYPE;
		helperBean.params = params;
		HttpHelpers.aqueryPostRequestEncrypt(meetingCreatThiz, helperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						if(object_str != null){
							String s = object_str.replace("\ufeff", "");
							try {
								JSONObject object = new JSONObject(s);
								if (object.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
								} else {
									// Only the preferences are updated here. meetingSetParams,
									// once loaded, is not refreshed, so a fresh response reaches
									// the dialogs only in an instance that had not yet parsed the
									// settings.
									String jsonStr = object.getString("data");
									SharedPreferences settings = meetingCreatThiz
											.getSharedPreferences(
													SharedPreferenceCake, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putString(SHPF_KEY, jsonStr);
									editor.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * 获取会议编号
	 * 
	 */
	private void getMeeting_Code() {
		// Shows the shared ProgressDialogUtils spinner, not this class's own dialog. The callback
		// hides it first, even when the response is null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.GL_ADDRESS+"api/meeting/meeting_get_netid";
		helperBean.params = params;
		ProgressDialogUtils.showProgress(BaseApplication.getInstance().getString(R.string.meeting_get_ing), meetingCreatThiz);
		HttpHelpers.aqueryPostRequestEncrypt(meetingCreatThiz, helperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if(object_str != null){
							String s = object_str.replace("\ufeff", "");
							try {
								JSONObject object = new JSONObject(s);
								if (object.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
								} else {
									// On success the code fills phone_type_et and is also stored
									// in the static MeetingCreatNewAct.meetingId, which
									// showMeettingJoinWayList then reuses.
									mAq.id(R.id.phone_type_et).text(object.getJSONObject("data").getString("meeting_code"));
									MeetingCreatNewAct.meetingId =object.getJSONObject("data").getString("meeting_code");
									Log.e("meetingId",MeetingCreatNewAct.meetingId);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 选人
	 * @param loaded2Datas
	 * @param data
	 * @param showNamesTxtV
	 */
	protected void paseSelectPeople(HashSet<SortModel> loaded2Datas,
			Intent data, TextView showNamesTxtV) {
		HashSet<SortModel> memberData = (HashSet<SortModel>) data.getExtras()
				.getSerializable("selectMembers");
		if (null != memberData && memberData.size() != 0) {

			for (SortModel bean : loaded2Datas) {
				for (SortModel bean_add : memberData) {
					// Entries match only when their types are equal. Types 0 and 3 compare member
					// ids, type 1 compares department ids, and type 2 compares group ids. Any
					// other type is never treated as a duplicate.
					if ((bean.getType() == bean_add.getType())) {
						if (bean.getType() == 0 || bean.getType() == 3) {
							if (bean.getMember_id()
									.equals(bean_add.getMember_id())) {
								// Marks the incoming entry itself. For example, if member A is
								// already loaded and the selection holds A and B, only B stays
								// flagged and is added below.
								bean_add.setUserful(false);
							}
						} else if (bean.getType() == 1) {
							if (bean.getDepartment_id().equals(
									bean_add.getDepartment_id())) {
								bean_add.setUserful(false);
							}
						} else if (bean.getType() == 2) {
							if (bean.getGroup_id().equals(
									bean_add.getGroup_id())) {
								bean_add.setUserful(false);
							}
						}
					}
				}
			}
			for (SortModel bean_add : memberData) {
				if (bean_add.isUserful()) {
					loaded2Datas.add(bean_add);
				}
			}
			RichText_Namelist.PaseNameList(showNamesTxtV, loaded2Datas, true);
		}
	}

	protected void paseSelectPeople(List<Member_id_info> loaded2Datas,
			Intent data, TextView showNamesTxtV,  final int type) {
		// Keeps a reference to the caller's list, not a copy.
		list = loaded2Datas;
		List<Member_id_info> membersd=new ArrayList<Member_id_info>();
		MemberSelectHelper.loadSingleMemberData(data,MemberSelectActivity.SELECT_RESULT, membersd);
		if (membersd != null && membersd.size() > 0) {
			// Any type other than -1 replaces the whole list; -1 appends to it. The clear happens
			// only when the selection is non-empty.
			if(type != -1){loaded2Datas.clear();}
			LogUtils.erroLog("members", loaded2Datas.size()+",");
			for (Member_id_info mem : membersd) {
				LogUtils.erroLog("bool_", mem.isSelected()+",");
				// Each new member is flagged as selected, and the flag is cleared if a member with
				// the same id is already in loaded2Datas. Only members that are still flagged are
				// added, so re-selecting someone does not add them twice.
				mem.setIsSelected(true);
				for (Member_id_info m : loaded2Datas) {
					if (m.getMember_id() == mem.getMember_id()) {
						mem.setIsSelected(false);
					}
				}
				if (mem.isSelected()) {
					loaded2Datas.add(mem);
				}
			}
			
			String str = RichText_Namelist.PaseNameListMeeting(showNamesTxtV, loaded2Datas, true);
			if(!str.equals("") || str != null){
				meetingCreatThiz.setNameString(str);
			}
		}
	}
	
	protected void paseSelectPeoples(List<Member_id_info> loaded2Datas,
			Intent data, TextView showNamesTxtV,  final int type) {
		if(data != null){
			// The list is cleared as soon as data is non-null, even when the "member" extra is
			// missing. In that case the label is not re-rendered.
			loaded2Datas.clear();
			Member_id_info salesMember = (Member_id_info) data.getParcelableExtra("member");
			if(salesMember != null){
				loaded2Datas.add(salesMember);
				LogUtils.erroLog("salesMember", loaded2Datas.size()+","+salesMember.member_name);
				RichText_Namelist.PaseNameListMeeting(showNamesTxtV, loaded2Datas, true);
			}
		}
	}
	

	
	
	/**
	 * Parses the cached JSON at most once per instance. After that, the field is returned even if
	 * the preferences have since changed. It returns null when nothing is cached yet.
	 */
	public MeettingSeettingBean getMeettingSettingParms() {
		MeettingSeettingBean bean = null;
		if (meetingSetParams != null) {
			bean = meetingSetParams;
		} else {
			SharedPreferences settings = meetingCreatThiz
					.getSharedPreferences(SharedPreferenceCake, Context.MODE_PRIVATE);
			String jsonStr = settings.getString(SHPF_KEY, null);
			if (jsonStr != null) {
				Gson gson = new Gson();
				meetingSetParams = gson.fromJson(jsonStr,
						MeettingSeettingBean.class);
				bean = meetingSetParams;
			}
		}
		return bean;
	}
	
	private void showRecurrencepicker(){
		RecurrenceDialog recurrencePickerDialog = new RecurrenceDialog();
		if (recurrenceRule != null && recurrenceRule.length() > 0){
		    Bundle b = new Bundle();
		    // Passes the previous rule to the dialog under the key "bundle_event_rrule", so the
		    // dialog opens on the current recurrence.
		    b.putString("bundle_event_rrule", recurrenceRule);
		    recurrencePickerDialog.setArguments(b);
		}		
		recurrencePickerDialog.setOnRecurrenceSetListener(new RecurrenceDialog.OnRecurrenceSetListener() {
			public void onRecurrenceSet(String rrule, RecurrenceDialog.RecurrenceModel model) {
			    recurrenceRule = rrule;
			    // A null or empty rule means no repetition: mLoop is set to null and the label is
			    // reset. Otherwise a new Loop is built from the four date and time labels as they
			    // currently read.
			    if(recurrenceRule != null && recurrenceRule.length()!=0){
					mLoop = new MeetingDetail.Loop();
					String start_date = mAq.id(R.id.date_date_tv).getText().toString();
					String end_date = mAq.id(R.id.end_date_date_tv).getText().toString();
					String start_time = mAq.id(R.id.date_time_tv).getText().toString();
					String end_time = mAq.id(R.id.end_date_time_tv).getText().toString();
					mLoop.start_date = start_date;
					mLoop.end_date = end_date ;
					mLoop.start_time = start_time; 
					mLoop.end_time = end_time;
					
			    	/**
			    	 * 0是天,1是周,2是月
			         */
			    	switch (model.freq) {
					// Daily repeat: loop_type "1", with the repeat interval stored in day_data.
					case 0:
						mLoop.loop_type = "1";
						mLoop.loop_day.day_value = 1;
						mLoop.loop_day.day_data = model.interval;
						mAq.id(R.id.meeting_repeat_tv).text(BaseApplication.getInstance().getString(R.string.each)+model.interval+BaseApplication.getInstance().getString(R.string.meeting_no_repeat));
						break;
					case 1:
						StringBuffer repeatText = new StringBuffer();
						repeatText.append(BaseApplication.getInstance().getString(R.string.each));
						repeatText.append(model.interval);
						repeatText.append(BaseApplication.getInstance().getString(R.string.meeting_week));
						
						// Weekly repeat: loop_type "2". The interval goes in week_value, and each
						// checked weekday becomes a LoopWeekData entry.
						mLoop.loop_type = "2";
						mLoop.loop_week.week_value = model.interval;
						boolean[] dayOfWeek = model.weeklyByDayOfWeek;
						/**
						 * 将重复的日期添加到周重复中 
						 * 注意：如果手机发送的是周日则使用后台的是7
						 * 其他是正常情况
						 */
						for(int i = 0; i<dayOfWeek.length; i++){
							MeetingDetail.Loop.LoopWeek.LoopWeekData weekData;
							if(dayOfWeek[i]){
								// Index 0 of weeklyByDayOfWeek is Sunday and is sent as 7; every
								// other index is sent unchanged. Checking Sunday and index 3
								// therefore adds 7 and 3.
								if(i == 0){
									weekData = new MeetingDetail.Loop.LoopWeek.LoopWeekData(7);
								}else{
								weekData = new MeetingDetail.Loop.LoopWeek.LoopWeekData(i);
								}
								mLoop.loop_week.week_data.add(weekData);
							}
						}
						repeatText.append(BaseApplication.getInstance().getString(R.string.meeting_repeat));
						mAq.id(R.id.meeting_repeat_tv).text(repeatText.toString());
						break;
					case 2 :
						//月
						mLoop.loop_type = "3";
						switch(model.monthlyRepeat){
						//按几号重复
						case 0:
							// Repeat on a day of the month: month_type 1. The day number comes
							// from mStartTime.monthDay, not from the text label.
							mLoop.loop_month.month_type = 1;
							mLoop.loop_month.month_day_value = model.interval;
							mLoop.loop_month.month_day_data = mStartTime.monthDay + "";
							LogUtils.erroLog("monthday", mStartTime.monthDay + ",");
							mAq.id(R.id.meeting_repeat_tv).text(BaseApplication.getInstance().getString(R.string.each)+model.interval+BaseApplication.getInstance().getString(R.string.meeting_util_txt_1));
							break;
						//按第几个星期几重复
						case 1:
							// Repeat on the nth weekday: month_type 2. The weekday maps 0 to 7 as
							// in the weekly case. When the nth value is 5, the label uses
							// meeting_util_txt_5 instead of the number.
							mLoop.loop_month.month_type = 2;
							mLoop.loop_month.month_week_value= model.interval;
							mLoop.loop_month.month_week_data.month_value = model.monthlyByNthDayOfWeek;
							mLoop.loop_month.month_week_data.month_data = model.monthlyByDayOfWeek == 0 ? 7 : model.monthlyByDayOfWeek;//0是周日,后台周日是7
							
							StringBuffer monthRepeatText = new StringBuffer();
							monthRepeatText.append(BaseApplication.getInstance().getString(R.string.each));
							monthRepeatText.append(model.interval);
							monthRepeatText.append(BaseApplication.getInstance().getString(R.string.meeting_util_txt_2));
							monthRepeatText.append(model.monthlyByNthDayOfWeek == 5 ? BaseApplication.getInstance().getString(R.string.meeting_util_txt_5) : BaseApplication.getInstance().getString(R.string.meeting_util_txt_6) + model.monthlyByNthDayOfWeek);
							monthRepeatText.append(BaseApplication.getInstance().getString(R.string.meeting_util_txt_3));
							monthRepeatText.append(model.monthlyByDayOfWeek == 0 ? BaseApplication.getInstance().getString(R.string.schedule_week_sunday) : model.monthlyByDayOfWeek);
							mAq.id(R.id.meeting_repeat_tv).text(monthRepeatText.toString());
							break;
						}
						break;
			    	}
					
				}else{
					mLoop = null;
					mAq.id(R.id.meeting_repeat_tv).text(R.string.nothing);
				}
			    
			   
			}
		});
		recurrencePickerDialog.show(meetingCreatThiz.getSupportFragmentManager(), "recurrencePicker");
	}
	
	/**
	 * The host activity, used as the Context for dialogs, toasts, preferences and requests.
	 */
	private Activity getActivity() {
		return meetingCreatThiz;
	}

	/**
	 * Package-private accessors for the chosen ids and the loop. -1 means nothing is chosen for
	 * the project, type and reminder.
	 */
	int getProjectID() {
		return projectID;
	}

	int getMeettingTypeID() {
		return meettingTypeID;
	}

	int getMeettingJoinWayID() {
		return MeettingJoinWayID;
	}

	void setProjectID(int projectID) {
		this.projectID = projectID;
	}

	void setMeettingTypeID(int meettingTypeID) {
		this.meettingTypeID = meettingTypeID;
	}

	void setMeettingJoinWayID(int meettingJoinWayID) {
		MeettingJoinWayID = meettingJoinWayID;
	}

	int getRemind_typeID() {
		return Remind_typeID;
	}

	void setRemind_typeID(int remind_typeID) {
		Remind_typeID = remind_typeID;
	}

	MeetingDetail.Loop getLoop() {
		return mLoop;
	}

	void setLoop(MeetingDetail.Loop loop) {
		this.mLoop = loop;
	}
	
	
	/**
	 * 获取网络会议编号
	 */
	private void getNetworkMeeting_id() {
		// Works like getMeeting_Code but calls MEETING_GET_NETWORK_MEETINGID. It fills only
		// phone_type_et and leaves the static meetingId unchanged.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.MEETING_GET_NETWORK_MEETINGID;
		helperBean.params = params;
		ProgressDialogUtils.showProgress(BaseApplication.getInstance().getString(R.string.meeting_get_ing), meetingCreatThiz);
		HttpHelpers.aqueryPostRequestEncrypt(meetingCreatThiz, helperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if(object_str != null){
							String s = object_str.replace("\ufeff", "");
							try {
								JSONObject object = new JSONObject(s);
								if (object.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
								} else {
									mAq.id(R.id.phone_type_et).text(object.getJSONObject("data").getString("meeting_code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Creates the spinner dialog once and updates its message on every call. If the dialog is
	 * already showing, it is dismissed and shown again so the new message appears.
	 */
	public void showProgress(String string) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(meetingCreatThiz);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(string);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(string);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
	}

	public void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void showDateTimePicker(View view, int year, int monthOfYear,int dayOfMonth) {
		// 实例化DatePickerDialog
        mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, monthOfYear,dayOfMonth, false);
        
        mDatePickerDialog.setFirstDayOfWeek(Utils
                .getFirstDayOfWeekAsCalendar(meetingCreatThiz));
        // Widens the default 1985 to 2020 range to include the given year. For example, 2030 gives
        // 1985 to 2030, and 1980 gives 1980 to 2020.
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));

        mDatePickerDialog.show(meetingCreatThiz.getSupportFragmentManager(), DATEPICKER_TAG);
	}
	
	private void setDate() {
		// Time.format takes strftime-style patterns, so the labels read like "2024-03-05" and
		// "14:05".
		mAq.id(R.id.date_time_tv).text(mStartTime.format(TIME_FORMAT));		
    	mAq.id(R.id.date_date_tv).text(mStartTime.format(DATE_FORMAT));
    	mAq.id(R.id.end_date_time_tv).text(mEndTime.format(TIME_FORMAT));
    	mAq.id(R.id.end_date_date_tv).text(mEndTime.format(DATE_FORMAT));		
	}

	 public void showTimePickerDialog(View v) {
	        TimePickerDialog dialog = null;

	        // The start layout selects the start dialog; any other view selects the end dialog.
	        // Each dialog is created once, keeps the listener it was created with, and is reset to
	        // the current time through setStartTime before being shown.
	        if (v == mAq.id(R.id.start_time_layout).getView()) {
	            if (mStartTimePickerDialog == null){
	            	mStartTimePickerDialog = TimePickerDialog.newInstance(
	                        new TimeListener(v), mStartTime.hour, mStartTime.minute,
	                        DateFormat.is24HourFormat(meetingCreatThiz), false);
	            }
	            else {
	            	mStartTimePickerDialog.setStartTime(mStartTime.hour, mStartTime.minute);
	            }
	            dialog = mStartTimePickerDialog;
	        } else {
	            if (mEndTimePickerDialog == null){
	            	mEndTimePickerDialog = TimePickerDialog.newInstance(
	                        new TimeListener(v), mEndTime.hour, mEndTime.minute,
	                        DateFormat.is24HourFormat(meetingCreatThiz), false);
	            }
	            else {
	            	mEndTimePickerDialog.setStartTime(mEndTime.hour, mEndTime.minute);
	            }
	            dialog = mEndTimePickerDialog;
	        }

	        if(dialog != null)
	        	dialog.show(meetingCreatThiz.getSupportFragmentManager(), TIMEPICKER_TAG);
}
		   
		    
	
	private class DateListener implements DatePickerDialog.OnDateSetListener { 
    	private View mView;
    	public DateListener(View view) {
    		mView = view;
    	}
		@Override
		public void onDateSet(DatePickerDialog view, int year, int month,
				int day) {
			Time startTime = mStartTime;
            Time endTime = mEndTime;
            long currentTime;
            // When the start date changes, the end keeps the same field-wise offset. For example,
            // a start of May 10 and end of May 12 moved to June 3 gives an end of June 5.
            // normalize rolls any overflowing day or month into the next month or year.
            if (mView == mAq.id(R.id.start_time_layout).getView()) {
                // The start date was changed.
                int yearDuration = endTime.year - startTime.year;
                int monthDuration = endTime.month - startTime.month;
                int monthDayDuration = endTime.monthDay - startTime.monthDay;

                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = day;
                // normalize(true) ignores the DST flag and returns milliseconds. set then rebuilds
                // every field of the same object from that value.
                currentTime = startTime.normalize(true);
                mStartTime.set(currentTime);

                endTime.year = year + yearDuration;
                endTime.month = month + monthDuration;
                endTime.monthDay = day + monthDayDuration;
                currentTime = endTime.normalize(true);
                mEndTime.set(currentTime);
            } else {
                currentTime = startTime.toMillis(true);
                LogUtils.erroLog("zj", "1startMillis: " + currentTime);
                LogUtils.erroLog("zj", "2startMillis: " + startTime.normalize(true));
                // When the end date changes, the end cannot fall before the start: if it does, it
                // is copied from the start.
                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = day;

                currentTime = endTime.normalize(true);
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    currentTime = startTime.toMillis(true);
                }

                mEndTime.set(currentTime);
            }
            
            // The date pick is followed by the matching time picker, and the labels are refreshed.
            showTimePickerDialog(mView);
            setDate();
        }
	}
	 
	 private class TimeListener implements TimePickerDialog.OnTimeSetListener {

		 private View mView;
		 
		  public TimeListener(View view) {
			   mView = view;
		  }

	        @Override
	        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
	        	Time startTime = mStartTime;
	            Time endTime = mEndTime;
	            long currentTime ;
	            // When the start time changes, the end keeps the same hour and minute offset. For
	            // example, a start of 10:00 and end of 11:30 moved to 14:15 gives an end of 15:45.
	            if (mView == mAq.id(R.id.start_time_layout).getView()) {
	                // The start time was changed.
	                int hourDuration = endTime.hour - startTime.hour;
	                int minuteDuration = endTime.minute - startTime.minute;

	                startTime.hour = hourOfDay;
	                startTime.minute = minute;
	                currentTime = startTime.normalize(true);
	                mStartTime.set(currentTime);

	                // The end fields can go out of range, such as hour 25. The normalize call
	                // after the if/else rolls them into the next day.
	                endTime.hour = hourOfDay + hourDuration;
	                endTime.minute = minute + minuteDuration;

	            } else {
	            	currentTime = startTime.toMillis(true);
	                endTime.hour = hourOfDay;
	                endTime.minute = minute;

	                // If the chosen end time is earlier than the start, the end is moved to the
	                // day after the start's day. With a start of 22:00, an end of 01:00 becomes
	                // 01:00 on the following day.
	                if (endTime.before(startTime)) {
	                    endTime.monthDay = startTime.monthDay + 1;
	                }
	            }

	            // This runs for both branches, so the end is always normalized and written back
	            // before setDate updates the labels.
	            currentTime = endTime.normalize(true);
	            mEndTime.set(currentTime);

	            setDate();
	        }
	    }
	    
	    /**
	     * The fragment tags used when showing the pickers, and the strftime-style patterns used by
	     * setDate.
	     */
	    public static final String DATEPICKER_TAG = "datepicker";
	    public static final String TIMEPICKER_TAG = "timepicker";
	    public static final String DATE_FORMAT = "%Y-%m-%d";
	    public static final String TIME_FORMAT = "%H:%M";
}
