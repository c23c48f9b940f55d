/*
 * Screen that edits a meeting's recurrence rule (a Loop) and hands it back to the caller through
 * setResult. It reads an optional MeetingDetailBean from the launching intent and seeds loop
 * either with defaults or with the bean's existing loop. The user then picks daily, weekly or
 * monthly repetition through ListItemDialog pickers and a GridView that shows either weekdays or
 * days of the month. Choices live in the shared loop object plus two flag arrays, selectedWeekDays
 * (index 0 is Sunday) and selectedDaysOfMonth, which the confirm button turns into loop fields.
 * IS_OPEN_REPEAT, flipped by the switch image, gates grid taps and, through IS_ENABLE, which
 * controls are enabled.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetail.Loop;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetail.Loop.LoopMonth.LoopMonthData;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetail.Loop.LoopWeek.LoopWeekData;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

	public class MeetingRecurrenceActivity extends BaseActivity implements
	OnClickListener {
		public static final String DATEPICKER_TAG = "datepicker";
		/**
		 * Start and end of the repeat range. InitData seeds them at now plus 30 minutes and now
		 * plus 2 hours, DateListener edits them, and setDate copies them into loop.
		 */
		public Time mStartTime = new Time();
		public Time mEndTime = new Time();
	
		/**
		 * Result code sent with no intent data when a meeting that already had a loop type is
		 * confirmed with the switch off; it differs from the frequency codes 1 to 3 below.
		 */
		public static final int DISABLE_REPEAT = 4;
		private ImageButton back;
		private ImageButton MEETING_REPEAT_CONFIRM;
		private TextView mMeetingRepeatStartTime;
		private TextView mMeetingRepeatEndTime;
		private TextView tv_set_as;
		private RelativeLayout rl_repeat_mode,rl_repeat_as,repeat_switch,rl_month_set;
		private ImageView iv_switch;
		private Activity mActivity;
		private GridView gv_month;
		private LinearLayout ll_month_week;
		private TextView tv_which_week,tv_which_weekday;
		/**
		 * Day numbers shown in the monthly grid. calculateDaysOfMonnth appends 1..N to this list,
		 * so callers that want a single copy clear it first.
		 */
		private List<Integer> mDaysOfMonthList = new ArrayList<Integer>();
	
	
	/**
	 * Picker labels filled in InitData; a chosen index p is stored as p+1, so the third entry of
	 * str_days means an interval of 3 and the third entry of str_modes means loop_type "3".
	 */
	private String[] str_modes;
	private String[] str_days;
	private String[] str_weeks;
	private String[] str_months;
	
	private ListItemDialog mWeekListItemDialog;
	private AQuery mAq;
	/**
	 * Copies of the bean's loop values, read only while setBeanData shows them.
	 */
	private int day_data;
	private List<LoopWeekData> week_data;
	private int week_value;
	/**
	 * Current calendar year and 1-based month, rewritten by each calculateDaysOfMonnth call.
	 */
	private int month;
	private int year;

		private PopYearMonthDayHelper mStartTimeHelper, mEndTimeHelper;

		/**
		 * Millisecond values of the chosen dates; setDate and the start-date popup write them, and
		 * setDate leaves the old values in place if parsing fails.
		 */
		private long starttime,endtime;
		/**
		 * Weekday labels, Sunday first, so position 0 means Sunday and 1..6 mean Monday..Saturday;
		 * stored loop codes use 7 for Sunday instead of 0.
		 */
		private ArrayList<String> mWeekDays = new ArrayList<String>();
		/**
		 * Five week-of-month labels, first to fourth and then last; position p is stored as
		 * month_value p+1.
		 */
		private List<String> mWeeksSelect = new ArrayList<String>();
	
	private WeekAdapter mWeekAdapter = null;
	private MonthAdapter mMonthAdapter = null;

	/**
	 * Whether repetition is on. It starts false, setBeanData sets it true for a bean loop with a
	 * type, and the switch flips it; both grid listeners refuse taps while it is false.
	 */
	private boolean IS_OPEN_REPEAT = false;

	private MeetingDetailBean bean;

	/**
	 * meeting_loop is the bean's incoming loop, used at confirm time to decide whether a disable
	 * result is needed; loop is the rule being edited and the object placed in the result intent.
	 * After setBeanData both fields refer to the same object.
	 */
	private Loop meeting_loop;
	private Loop loop;
	
	/**
	 * Frequency codes; they match the numeric loop_type strings "1", "2" and "3" and double as the
	 * result codes.
	 */
	public static final int DAY_FREQ = 1;
	public static final int WEEK_FREQ = 2;

	public static final int MONTH_FREQ = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Empties the day list before the first calculateDaysOfMonnth appends to it.
		if (mDaysOfMonthList != null) {
			mDaysOfMonthList.clear();
		}
	
		setContentView(R.layout.meeting_repeat);
		String date = getCurrentDate();
		calculateDaysOfMonnth();

		// InitView must run before InitData, because InitData calls IS_ENABLE, which uses
		// iv_switch and the text views found in InitView.
		InitView();

		InitData();
		// loop is created only after InitData and must exist before setDate, which writes the
		// start and end dates into it.
		loop = new Loop();
		setDate();

		// Replaces the text setDate just wrote with today's date; loop keeps the start and end
		// values setDate stored from mStartTime and mEndTime.
		mMeetingRepeatStartTime.setText(date);
		mMeetingRepeatEndTime.setText(date);
		mAq.id(R.id.month_line).visibility(View.GONE);
		
		
		// Three cases follow: a bean with a loop (defaults, then setBeanData shows and adopts the
		// bean's loop), a bean without a loop (switch image off), or no bean at all.
		bean = (MeetingDetailBean) getIntent().getSerializableExtra("MeetingDetailBean");

		if (bean != null&&bean.meeting_loop!=null) {
			setDefaultValue();
			setBeanData();
		} else if(bean!=null&&bean.meeting_loop==null){
			calculateDaysOfMonnth();
			mAq.id(R.id.iv_switch).background(R.drawable.switch_off);
			setDefaultValue();
		} else{
			setDefaultValue();
		}
		
	}

	/**
	 * Puts loop into daily mode at every 1 day, and presets the week-of-month choice to first week
	 * (month_value 1) with weekday code 1, which setBeanData shows as Monday.
	 */
	private void setDefaultValue() {
		loop.loop_type ="1";
		loop.loop_day.day_data = 1;
		loop.loop_day.day_value = 1;
		
		loop.loop_month.month_week_data.month_value=1;
		loop.loop_month.month_week_data.month_data=1;

	}

	/**
	 * One click handler for every view that InitView registers, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Ibt_back:
			finish();
			break;

		// Builds the result from loop and the flag arrays. With the switch off and an incoming
		// loop type it returns DISABLE_REPEAT; otherwise it dispatches on loop_type, which the
		// mode dialog and setDefaultValue set to "1", "2" or "3".
		case R.id.Ibt_confirm:
			int selected_weekdays = 0;
			int selected_monthdays = 0;
			   
			if(!IS_OPEN_REPEAT&&meeting_loop!=null&&meeting_loop.loop_type!=null){
				setResult(DISABLE_REPEAT);
				finish();
				
			} else if (loop.loop_type != null) {
			Integer type = Integer.valueOf(loop.loop_type);
			switch (type) {
			case MeetingRecurrenceActivity.DAY_FREQ:
				// The type is written back unchanged; the whole loop goes to the caller in the
				// "loop" extra.
				loop.loop_type=String.valueOf(type);
				Intent day_intent = new Intent();
				day_intent.putExtra("loop",loop);
				setResult(DAY_FREQ,day_intent);
				finish();
				break;

			case MeetingRecurrenceActivity.WEEK_FREQ:
				loop.loop_type=String.valueOf(type);
				// Week days are rebuilt from selectedWeekDays on every confirm. Grid index 0
				// (Sunday) becomes 7 and indexes 1..6 keep their number, so Sunday and Wednesday
				// ticked give week_data [7, 3].
				loop.loop_week.week_data.clear();
				if(selectedWeekDays!=null){
					for(int i = 0;i<selectedWeekDays.length;i++){
						if(selectedWeekDays[i]){
							
							switch(i){
							
							case 0:
								LoopWeekData sunday = new LoopWeekData(7);
								loop.loop_week.week_data.add(sunday);
								break;
							case 1:
								LoopWeekData monday = new LoopWeekData(1);
								loop.loop_week.week_data.add(monday);
								break;
							case 2:
								LoopWeekData tuesday = new LoopWeekData(2);
								loop.loop_week.week_data.add(tuesday);
								break;
							case 3:
								LoopWeekData wednesday = new LoopWeekData(3);
								loop.loop_week.week_data.add(wednesday);
								break;
							case 4:
								LoopWeekData thursday = new LoopWeekData(4);
								loop.loop_week.week_data.add(thursday);
								break;
							case 5:
								LoopWeekData friday = new LoopWeekData(5);
								loop.loop_week.week_data.add(friday);
								break;
							case 6:
								LoopWeekData saturday = new LoopWeekData(6);
								loop.loop_week.week_data.add(saturday );
								break;
							
							}
							
							selected_weekdays++;
						}
					}	
					// No day ticked: after the toast this break leaves the frequency switch, so no
					// result is set and the screen stays open.
					if(selected_weekdays<=0){
						showToastMessage("您还没有选择具体的星期");
						break;
					}
				}
				Intent week_intent = new Intent();
				week_intent.putExtra("loop",loop);
				setResult(WEEK_FREQ,week_intent);
				finish();
				break;

			case MeetingRecurrenceActivity.MONTH_FREQ:
				loop.loop_type=String.valueOf(type);

				// month_type 1 means a fixed day of the month and 2 a weekday in a given week; any
				// other value shows a toast and returns without a result.
				switch(loop.loop_month.month_type){
				
				case 1:
					if(selectedDaysOfMonth!=null){
						
					// Only the first ticked day is used, stored 1-based as a string: a tick at
					// grid position 14 gives "15".
					for(int i = 0;i<selectedDaysOfMonth.length;i++){
						
						if(selectedDaysOfMonth[i]){
							
							selected_monthdays++;
							loop.loop_month.month_day_data = String.valueOf(i+1);
							break;
						}
					}	
					}
					if(selected_monthdays<=0){
						showToastMessage("请设置具体的日期");
						return;
					}
					
				// Case 1 has no break, so once a day is found it continues into case 2 and both go
				// on to send the monthly result.
				case 2:
					
					break;
				default:
					showToastMessage("请设置具体的日期");
					return;
				}
				
				
				Intent month = new Intent();
				month.putExtra("loop",loop);
				setResult(MONTH_FREQ,month);
				finish();
				break;
			default:
				break;
			}
			}
			break;

		// Both branches make the same call: the switch image and enabled state follow the new
		// value, and then the flag is flipped to match.
		case R.id.iv_switch:
			if(IS_OPEN_REPEAT){
				IS_ENABLE(!IS_OPEN_REPEAT);
			}else{
				IS_ENABLE(!IS_OPEN_REPEAT);
			}
			IS_OPEN_REPEAT = !IS_OPEN_REPEAT;
			break;

		case R.id.rl_repeat_mode:

			// Mode picker: position 0, 1 or 2 sets loop_type "1", "2" or "3", resets that mode's
			// interval to 1 and opens its interval picker.
			final ListItemDialog itemDialog_mode = new ListItemDialog(mActivity);
			itemDialog_mode.setNoTitle();
			itemDialog_mode.setItems(str_modes,new OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent, View view,
						int selected, long id) {
					
					mAq.id(R.id.tv_repeate_mode_1).text(str_modes[selected]);
					
					
					selectedMode_Item.add(selected);
					itemDialog_mode.dismiss();
					switch (selected) {
					case 0:
						
						loop.loop_type = "1";
						loop.loop_day.day_value = 1;
						loop.loop_day.day_data = 1;
						
						mAq.id(R.id.set_as).text("每"+loop.loop_day.day_data+"天");
						showDaySelect();
						
						break;
					case 1:
						loop.loop_type = "2";
						loop.loop_week.week_value = 1;
						// Clearing the ticks keeps selectedWeekDays in step with the new
						// WeekAdapter, which is built without a list of stored days.
						Arrays.fill(selectedWeekDays, false);
						
						mAq.id(R.id.set_as).text("每"+loop.loop_week.week_value+"周");
						
						mAq.id(R.id.rl_month_set).visibility(View.GONE);
						mAq.id(R.id.gv_month).visibility(View.VISIBLE);
						gv_month.setNumColumns(4);
						gv_month.setAdapter(new WeekAdapter(mWeekDays,false,null));

						gv_month.setOnItemClickListener(mWeekItemClickListener);
						showWeekSelect();
						
						break;
					// Monthly mode starts as a fixed day (showDetailData(0) sets month_type 1 and
					// shows the day grid) before the interval picker opens; this case has no break
					// and falls into default.
					case 2:
						loop.loop_type = "3";
						loop.loop_month.month_day_value =1;
						loop.loop_month.month_day_data ="1";
						
						loop.loop_month.month_week_value =1;
						loop.loop_month.month_week_data.month_value=1;
						loop.loop_month.month_week_data.month_data=1;
						
						showDetailData(0);
						
						showMonthSelect();
						
					default:
						break;
					}
				}
			});
			itemDialog_mode.show();
			break;
		// Re-opens the interval picker for the current mode. The week-of-month choice is reset to
		// first week and code 1 first, whatever the mode.
		case R.id.rl_repeat_as:

			loop.loop_month.month_week_data.month_value=1;
			loop.loop_month.month_week_data.month_data=1;
			switch(Integer.parseInt(loop.loop_type)){
			
			case 1:
				showDaySelect();
				break;
			case 2:
				
				loop.loop_week.week_value = 1;
				gv_month.setAdapter(mWeekAdapter);
				
				
				// Week ticks are cleared while mWeekAdapter is put back on the grid, so the weekly
				// selection starts empty.
				for(int i=0;i<selectedWeekDays.length;i++){
					
					selectedWeekDays[i]=false;
				}
				showWeekSelect();
				break;
			case 3:
				// Monthly: resets the day to "1" and the interval to 1, then sets the subtitle and
				// the week-of-month row from month_type before the interval picker opens.
				loop.loop_month.month_day_data="1";
				loop.loop_month.month_day_value =1;
				int type =loop.loop_month.month_type;
				
				switch(type){
				case 1:
					mAq.id(R.id.tv_month_set).text(getResources().getString(R.string.same_day_in_a_month));
					ll_month_week.setVisibility(View.GONE);
					break;
				case 2:
					mAq.id(R.id.tv_month_set).text(getResources().getString(R.string.which_weekday_in_a_month));
					ll_month_week.setVisibility(View.VISIBLE);
					
					break;
				}
				showMonthSelect();
				
				break;
			}
			break;
		case R.id.rl_month_set:
			
			showMonthType();
			
		break;
		// Week-of-month picker: position p from mWeeksSelect is stored as month_value p+1, so
		// "last" at position 4 is stored as 5.
		case R.id.tv_which_week:
			
			mAq.id(R.id.ll_month_week).visibility(View.VISIBLE);
			final ListItemDialog mWeekItemDialog = new ListItemDialog(mActivity);
			mWeekItemDialog.setNoTitle();
			mWeekItemDialog.setItems(mWeeksSelect,new OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent, View view,
						int position, long id) {
					
					mWeekItemDialog.dismiss();
					loop.loop_month.month_week_data.month_value=(position+1);
					showWeeksSelect(position);
				}
				});
			mWeekItemDialog.show();
			break;
		// Weekday picker for monthly type 2. Positions follow mWeekDays (Sunday first) while
		// stored codes put Sunday at 7, so position 0 maps to 7 and 1..6 stay as they are. Picking
		// here also sets month_type to 2.
		case R.id.tv_which_weekday:
			mAq.id(R.id.ll_month_week).visibility(View.VISIBLE);
			final ListItemDialog mWeekDaysItemDialog = new ListItemDialog(mActivity);
			mWeekDaysItemDialog.setNoTitle();
			mWeekDaysItemDialog.setItems(mWeekDays, new OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent, View view,
						int position, long id) {
					mWeekDaysItemDialog.dismiss();
					loop.loop_month.month_type = 2;
					switch(position){
					
					case 0:
						
						loop.loop_month.month_week_data.month_data = 7;
						
						break;
					case 1:
						loop.loop_month.month_week_data.month_data = 1;
						
						break;
					case 2:
						loop.loop_month.month_week_data.month_data =2;
						
						break;
					case 3:
						loop.loop_month.month_week_data.month_data = 3;
						
						break;
					case 4:
						loop.loop_month.month_week_data.month_data = 4;
						
						break;
					case 5:
						loop.loop_month.month_week_data.month_data = 5;
						
						break;
					case 6:
						loop.loop_month.month_week_data.month_data = 6;
						
						break;
					}
					showWeekDays(position);
				}
			});
			mWeekDaysItemDialog.show();
			break;
			
		case R.id.et_startTime:
			onSelectStartTime(v);
			break;
		case R.id.et_endTime:
			onSelectEndTime(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the end-date popup once and reuses it on later taps. The callback writes the chosen
	 * text and its millis only into loop.end_date and loop.end_datetamp; the endtime field keeps
	 * its previous value.
	 */
	private void onSelectEndTime(View view) {
		if (mEndTimeHelper == null) {
			mEndTimeHelper = new PopYearMonthDayHelper(this);
			mEndTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

				@Override
				public void returnDate(String time, Date date, int year, int month, int day) {
					mAq.id(R.id.et_endTime).text(time);
					long endtime = date.getTime();
					
					loop.end_date = time;
					loop.end_datetamp = endtime;
				}
			});
		}
		mEndTimeHelper.show(view);
	}

	/**
	 * Same one-time popup setup as onSelectEndTime; here the chosen millis also go into the
	 * starttime field.
	 */
	private void onSelectStartTime(View view) {
		if (mStartTimeHelper == null) {
			mStartTimeHelper = new PopYearMonthDayHelper(this);
			mStartTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

				@Override
				public void returnDate(String time, Date date, int year, int month, int day) {
					mAq.id(R.id.et_startTime).text(time);
					starttime = date.getTime();
					loop.start_date = time;
					loop.start_datetamp = starttime;
				}
			});
		}
		mStartTimeHelper.show(view);
	}

	/**
	 * Date callback that keeps mStartTime and mEndTime consistent and then refreshes the fields
	 * and loop through setDate; mView tells which text view opened the picker.
	 */
	class DateListener implements DatePickerDialog.OnDateSetListener {

		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			long startMillis;
			long endMillis;
			Time startTime = mStartTime;
			Time endTime = mEndTime;
			// Start changed: the old year, month and day differences are applied again to the new
			// start, so an end 3 days after the start stays 3 days after it. normalize(true) rolls
			// overflowing days or months into the next month or year.
			if (mView == mAq.id(R.id.et_startTime).getView()) {
				int yearDuration = endTime.year - startTime.year;
				int monthDuration = endTime.month - startTime.month;
				int monthDayDuration = endTime.monthDay - startTime.monthDay;

				startTime.year = year;
				startTime.month = month;
				startTime.monthDay = day;
				startMillis = startTime.normalize(true);
				mStartTime.set(startMillis);

				endTime.year = year + yearDuration;
				endTime.month = month + monthDuration;
				endTime.monthDay = day + monthDayDuration;
				endMillis = endTime.normalize(true);
				mEndTime.set(endMillis);

			} else {
				startMillis = startTime.toMillis(true);
				endTime.year = year;
				endTime.month = month;
				endTime.monthDay = day;
				endMillis = endTime.normalize(true);
				if (endTime.before(startTime)) {
					endTime.set(startTime);
					endMillis = startMillis;
				}

				mEndTime.set(endMillis);
			}
			setDate();
		}
	}

	
	/**
	 * Shows an existing loop from the bean. The assignment below makes loop the bean's own object,
	 * so later edits change it directly. calculateDaysOfMonnth runs before any MonthAdapter is
	 * made here, because it reallocates selectedDaysOfMonth.
	 */
	private void setBeanData() {
		meeting_loop = bean.meeting_loop;
		if(meeting_loop!=null&&meeting_loop.loop_type!=null){
			
		mAq.id(R.id.iv_switch).background(R.drawable.switch_on);
		loop = meeting_loop;
		calculateDaysOfMonnth();
		IS_ENABLE(true);
		IS_OPEN_REPEAT=true;
		
		int loop_type = Integer.parseInt(meeting_loop.loop_type);
	
		
		switch (loop_type) {

		case MeetingRecurrenceActivity.DAY_FREQ:
			
			mAq.id(R.id.ll_month_week).visibility(View.GONE);
			day_data = meeting_loop.loop_day.day_data;
			mAq.id(R.id.tv_repeate_mode_1).text(str_modes[0]);
			mAq.id(R.id.set_as).text("每"+day_data+"天");
			break;

		case MeetingRecurrenceActivity.WEEK_FREQ:
			mAq.id(R.id.ll_month_week).visibility(View.GONE);
			mAq.id(R.id.tv_repeate_mode_1).text(str_modes[1]);
			// Stored day ids (7 for Sunday) are copied into a list that the new WeekAdapter both
			// ticks in selectedWeekDays and highlights in the grid.
			week_value = meeting_loop.loop_week.week_value;
			week_data = meeting_loop.loop_week.week_data;
			ArrayList<Integer> arrayList= new ArrayList<Integer>();
			for(LoopWeekData data : week_data ){
				arrayList.add(data.id);
			}
			mMonthAdapter.notifyDataSetChanged();
			mAq.id(R.id.set_as).text("每"+week_value+"周");
			gv_month.setVisibility(View.VISIBLE);
			gv_month.setNumColumns(4);
			gv_month.setAdapter(new WeekAdapter(mWeekDays,true,arrayList));

			gv_month.setOnItemClickListener(mWeekItemClickListener);
			break;

		case MeetingRecurrenceActivity.MONTH_FREQ:
			mAq.id(R.id.tv_repeate_mode_1).text(str_modes[2]);
			int month_type = meeting_loop.loop_month.month_type;
			mAq.id(R.id.rl_month_set).visibility(View.VISIBLE);
			switch (month_type) {
			case 1:
				mAq.id(R.id.tv_month_set).text(getResources().getString(R.string.same_day_in_a_month));
				mAq.id(R.id.set_as).text("每"+meeting_loop.loop_month.month_day_value+"个月");
				
					gv_month.setVisibility(View.VISIBLE);
					mAq.id(R.id.ll_month_week).visibility(View.GONE);
					gv_month.setNumColumns(8);
					// The day list is cleared and rebuilt so it holds one copy of 1..N; the new
					// MonthAdapter then ticks the stored day, so "15" sets
					// selectedDaysOfMonth[14].
					if(mDaysOfMonthList.size()>0){
						
						mDaysOfMonthList.clear();
					}
					calculateDaysOfMonnth();
					
					
					
					gv_month.setVisibility(View.VISIBLE);

					gv_month.setAdapter(new MonthAdapter(mDaysOfMonthList,true,
							Integer.valueOf(Integer.parseInt(loop.loop_month.month_day_data))));
					gv_month.setOnItemClickListener(mMonthItemClickListener);
				
				
				break;
				
			case 2:
				gv_month.setVisibility(View.GONE);
				mAq.id(R.id.tv_month_set).text(getResources().getString(R.string.which_weekday_in_a_month));
				mAq.id(R.id.ll_month_week).visibility(View.VISIBLE);
				LoopMonthData month_week_data = meeting_loop.loop_month.month_week_data;
				
				
				// month_value runs 1..5 and indexes mWeeksSelect from 0, so 5 shows the last-week
				// label; a value outside 1..5 makes get throw.
				mAq.id(R.id.tv_which_week).text(mWeeksSelect.get(loop.loop_month.month_week_data.month_value-1));
				
				
				// Weekday codes run from Monday = 1 to Sunday = 7; an unknown code leaves the
				// label empty.
				String weekdays = "";
				switch(month_week_data.month_data){
				
				case 1:
					weekdays = getResources().getString(R.string.monday);
					break;
				case 2:
					weekdays = getResources().getString(R.string.tuesday);
					break;
				case 3:
					weekdays = getResources().getString(R.string.wednesday);
					
					break;
				case 4:
					weekdays = getResources().getString(R.string.thursday);
					
					break;
				case 5:
					weekdays = getResources().getString(R.string.friday);
					
					break;
				case 6:
					weekdays = getResources().getString(R.string.saturday);
					
					break;
				case 7:
					weekdays = getResources().getString(R.string.sunday);
					
					break;
				}
				mAq.id(R.id.tv_which_weekday).text(weekdays);
				mAq.id(R.id.set_as).text("每"+meeting_loop.loop_month.month_week_value+"个月");
				
						
				break;
			}

			break;
		

		default:
			break;
		}
	}else{
		IS_OPEN_REPEAT=false;
		IS_ENABLE(false);
		mAq.id(R.id.iv_switch).background(R.drawable.switch_off);
	}
	}

	
	/**
	 * Finds the views and routes every click to onClick. mActivity and mAq are set here because
	 * the dialogs, adapters and AQuery calls elsewhere depend on them.
	 */
	private void InitView(){
		
		mActivity = this;
		mAq = new AQuery(this);
		// back
		back = (ImageButton) findViewById(R.id.Ibt_back);
		MEETING_REPEAT_CONFIRM = (ImageButton) findViewById(R.id.Ibt_confirm);
		MEETING_REPEAT_CONFIRM.setOnClickListener(this);

		// START TIME
		mMeetingRepeatStartTime = (TextView) findViewById(R.id.et_startTime);
		mMeetingRepeatStartTime.setOnClickListener(this);

		// END TIME
		mMeetingRepeatEndTime = (TextView) findViewById(R.id.et_endTime);
		mMeetingRepeatEndTime.setOnClickListener(this);

		tv_set_as = (TextView) findViewById(R.id.set_as);

		rl_repeat_mode = (RelativeLayout) findViewById(R.id.rl_repeat_mode);
		rl_repeat_mode.setOnClickListener(this);
		rl_repeat_as = (RelativeLayout) findViewById(R.id.rl_repeat_as);
		rl_repeat_as.setOnClickListener(this);

		// SWITCH
		repeat_switch = (RelativeLayout) findViewById(R.id.repeat_switch);
		repeat_switch.setOnClickListener(this);

		rl_month_set = (RelativeLayout) findViewById(R.id.rl_month_set);
		rl_month_set.setOnClickListener(this);
		
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);
		
		
		
		gv_month = (GridView) findViewById(R.id.gv_month);
		ll_month_week = (LinearLayout) findViewById(R.id.ll_month_week);
		ll_month_week.setOnClickListener(this);
		tv_which_week = (TextView) findViewById(R.id.tv_which_week);
		tv_which_week.setOnClickListener(this);
		tv_which_weekday = (TextView) findViewById(R.id.tv_which_weekday);
		tv_which_weekday.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}

	/**
	 * Loads picker labels, applies the initial enabled state and builds the shared adapters.
	 * str_days has 7 entries, str_weeks 5 and str_months 7, which bounds the intervals the pickers
	 * can store.
	 */
	private void InitData() {
		
		
		str_modes = new String[]{
			 
		getResources().getString(R.string.repeat_everyday) ,
		getResources().getString(R.string.repeat_everyweek),
		getResources().getString(R.string.repeat_everymonth)
		 
		};
		
		str_days =new String[]{
				
				getResources().getString(R.string.every_day),
				getResources().getString(R.string.every_two),
				getResources().getString(R.string.every_three),
				getResources().getString(R.string.every_four),
				getResources().getString(R.string.every_five),
				getResources().getString(R.string.every_six),
				getResources().getString(R.string.every_seven)
		};
		
		str_weeks =new String[]{
				getResources().getString(R.string.every_one_week),
				getResources().getString(R.string.every_two_weeks),
				getResources().getString(R.string.every_three_weeks),
				getResources().getString(R.string.every_four_weeks),
				getResources().getString(R.string.every_five_weeks),
				
				
		};
		str_months =new String[]{
				
				getResources().getString(R.string.every_one_month),
				getResources().getString(R.string.every_two_months),
				getResources().getString(R.string.every_three_months),
				getResources().getString(R.string.every_four_months),
				getResources().getString(R.string.every_five_months),
				getResources().getString(R.string.every_six_months),
				getResources().getString(R.string.every_seven_months)
		};
		
		
		IS_ENABLE(IS_OPEN_REPEAT);
		mWeekDays.add(getResources().getString(R.string.sunday));
		mWeekDays.add(getResources().getString(R.string.monday));
		mWeekDays.add(getResources().getString(R.string.tuesday));
		mWeekDays.add(getResources().getString(R.string.wednesday));
		mWeekDays.add(getResources().getString(R.string.thursday));
		mWeekDays.add(getResources().getString(R.string.friday));
		mWeekDays.add(getResources().getString(R.string.saturday));
		
		mWeeksSelect.add(getResources().getString(R.string.first_week));
		mWeeksSelect.add(getResources().getString(R.string.second_week));
		mWeeksSelect.add(getResources().getString(R.string.third_week));
		mWeeksSelect.add(getResources().getString(R.string.fourth_week));
		mWeeksSelect.add(getResources().getString(R.string.last_week));
		// The day list and selectedDaysOfMonth must exist before mMonthAdapter is built; passing 0
		// as the day means no day is pre-ticked.
		calculateDaysOfMonnth();
		mMonthAdapter = new MonthAdapter(mDaysOfMonthList,false,0);
		mWeekAdapter = new WeekAdapter(mWeekDays,false,null);
			for(int i = 0;i<selectedWeekDays.length;i++){
				selectedWeekDays[i]=false;
			}
		
		// Default range: the start is half an hour from now and the end two hours from now.
		mStartTime.set(System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 30);
		mEndTime.set(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS * 2);
	}

	/**
	 * Round-trips the dates through the text views: the Time values are printed as yyyy-MM-dd,
	 * read back and parsed, so starttime and endtime become local midnight of those days before
	 * they are copied into loop. On a parse failure the previous millis are copied instead.
	 */
	private void setDate() {
		mAq.id(R.id.et_startTime).text(mStartTime.format("%Y-%m-%d"));
		mAq.id(R.id.et_endTime).text(mEndTime.format("%Y-%m-%d"));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String start_time = mAq.id(R.id.et_startTime).getText().toString();
		String end_time = mAq.id(R.id.et_endTime).getText().toString();
		Date start_date;
		try {
			start_date = dateFormat.parse(start_time);
		Date end_date = dateFormat.parse(end_time);
		
		starttime = start_date.getTime();
			endtime = end_date.getTime();
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		loop.start_date = start_time;
		loop.start_datetamp = starttime;
		loop.end_date = end_time;
		loop.end_datetamp = endtime;
		
		
	}


	private ArrayList<Integer> selectedMode_Item = new ArrayList<Integer>();

	/**
	 * Switches to daily mode, clears and hides every monthly control, then opens the interval
	 * dialog: position p stores day_data p+1 with day_value fixed at 1, so the third entry means
	 * every 3 days.
	 */
	private void showDaySelect(){
		
		loop.loop_type="1";
		mAq.id(R.id.tv_which_week).text("");
		mAq.id(R.id.tv_which_weekday).text("");
		mAq.id(R.id.tv_month_set).text("");
		mAq.id(R.id.ll_month_week).visibility(View.GONE);
		mAq.id(R.id.gv_month).visibility(View.GONE);
		mAq.id(R.id.rl_month_set).visibility(View.GONE);
		mAq.id(R.id.month_line).visibility(View.GONE);
		
		final ListItemDialog itemDialog_day = new ListItemDialog(mActivity);
		itemDialog_day.setNoTitle();
		// set as days
		
		itemDialog_day.setItems(str_days,
									new OnItemClickListener() {
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											itemDialog_day.dismiss();
											tv_set_as.setText(str_days[position]);
											loop.loop_day.day_value = 1;
											loop.loop_day.day_data = position+1;
										}
									});
		itemDialog_day.show();
		
		
	}

	/**
	 * Hides the monthly controls, puts mWeekAdapter and the weekday tap listener on the grid, and
	 * opens the interval dialog. The dialog is kept in a field so a grid tap can dismiss it;
	 * position p stores week_value p+1, from 1 to 5.
	 */
	private void showWeekSelect(){
		
		mAq.id(R.id.tv_which_week).visibility(View.GONE);
		mAq.id(R.id.tv_which_weekday).visibility(View.GONE);
		mAq.id(R.id.ll_month_week).visibility(View.GONE);
		mAq.id(R.id.month_line).visibility(View.GONE);
		
		mMonthAdapter.notifyDataSetChanged();
		gv_month.setAdapter(mWeekAdapter);

		gv_month.setOnItemClickListener(mWeekItemClickListener);

		mWeekListItemDialog = new ListItemDialog(mActivity);
		mWeekListItemDialog.setNoTitle();
		mWeekListItemDialog.setItems(str_weeks,
									new OnItemClickListener() {
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											loop.loop_week.week_value = position+1;
											mAq.id(R.id.set_as).text("每"+loop.loop_week.week_value+"周");
											mWeekListItemDialog.dismiss();
										}
									});
		mWeekListItemDialog.show();
		
		
	}
	
	/**
	 * Sets the week-of-month label for positions 0..4; any other position leaves it unchanged.
	 */
	private void showWeeksSelect(int item){
		
		switch(item){case 0:
			tv_which_week.setText(mWeeksSelect.get(0));
			break;
			case 1:
				tv_which_week.setText(mWeeksSelect.get(1));
				break;
			case 2:
				tv_which_week.setText(mWeeksSelect.get(2));
				break;
			case 3:
				tv_which_week.setText(mWeeksSelect.get(3));
				break;
			case 4:
				tv_which_week.setText(mWeeksSelect.get(4));
				break;
		
		}
		
	}
	
	/**
	 * Sets the weekday label for positions 0..6, Sunday first as in mWeekDays; any other position
	 * leaves it unchanged.
	 */
	private void showWeekDays(int item){
		
		switch(item){
		case 0:
			tv_which_weekday.setText(mWeekDays.get(0));
			break;
			case 1:
				tv_which_weekday.setText(mWeekDays.get(1));
				break;
			case 2:
				tv_which_weekday.setText(mWeekDays.get(2));
				break;
			case 3:
				tv_which_weekday.setText(mWeekDays.get(3));
				break;
			case 4:
				tv_which_weekday.setText(mWeekDays.get(4));
				break;
			case 5:
				tv_which_weekday.setText(mWeekDays.get(5));
				break;
			case 6:
				tv_which_weekday.setText(mWeekDays.get(6));
				break;
		
		}
		
	}
	
	
	/**
	 * Shows the monthly controls with mMonthAdapter on the grid and opens the interval dialog.
	 * Rebuilding the day list reallocates selectedDaysOfMonth, so any earlier day tick is dropped
	 * and must be tapped again. A chosen position p sets both month_day_value and month_week_value
	 * to p+1, so the interval holds for either monthly type.
	 */
	private void showMonthSelect(){
		
		
		loop.loop_month.month_week_data.month_value=1;
		loop.loop_month.month_week_data.month_data=1;
		mAq.id(R.id.set_as).text("每"+loop.loop_month.month_day_value+"个月");
		mAq.id(R.id.rl_month_set).visibility(View.VISIBLE);
		mAq.id(R.id.month_line).visibility(View.VISIBLE);
		mDaysOfMonthList.clear();
		calculateDaysOfMonnth();
		
		gv_month.setAdapter(mMonthAdapter);

		gv_month.setOnItemClickListener(mMonthItemClickListener);
		
		
		final ListItemDialog monthItemDialog = new ListItemDialog(mActivity);
		monthItemDialog.setNoTitle();
		monthItemDialog.setItems(str_months,
								new OnItemClickListener() {

									
									public void onItemClick(
											AdapterView<?> parent,
											View view, int position, long id) {
										tv_set_as
												.setText(str_months[position]);
										monthItemDialog.dismiss();
										
										loop.loop_month.month_day_value = position+1;
										loop.loop_month.month_week_value = position+1;
										
										mAq.id(R.id.rl_month_set).visibility(View.VISIBLE);
										// The subtitle follows month_type: 2 shows the
										// weekday-in-month text and every other value the same-day
										// text.
										mAq.id(R.id.tv_month_set).text(getResources().getString(loop.loop_month.month_type == 2 ? R.string.which_weekday_in_a_month : R.string.same_day_in_a_month));
										mDaysOfMonthList.clear();
										calculateDaysOfMonnth();
									}
								});
		monthItemDialog.show();
		
	}
	
	
	/**
	 * Resets the week-of-month labels to first week and Monday, matching what showDetailData(1)
	 * stores, then lets the user pick one of the two monthly types.
	 */
	private void showMonthType(){
		
		mAq.id(R.id.tv_which_week).text(getResources().getString(R.string.first_week));
		mAq.id(R.id.tv_which_weekday).text(getResources().getString(R.string.monday));
		final String[] temp = new String[]{
				getResources().getString(R.string.same_day_in_a_month),
				getResources().getString(R.string.which_weekday_in_a_month)
		};
		
		
		final ListItemDialog itemDialog = new ListItemDialog(mActivity);
		itemDialog.setNoTitle();
		itemDialog.setItems(temp, new OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view,
					int selected, long id) {
				// The picked position is passed to showDetailData as is: 0 for the same day each
				// month, 1 for a weekday in a given week.
				mAq.id(R.id.tv_month_set).visibility(View.VISIBLE).text(temp[selected]);
				itemDialog.dismiss();
				
				showDetailData(selected);
				
			}
			});
		itemDialog.show();
		
	}
	
	/**
	 * Choice 0 selects month_type 1 (day reset to 1, interval 1) and shows an 8-column day grid;
	 * choice 1 selects month_type 2 with first week, weekday code 1 (Monday) and interval 1, and
	 * swaps the grid for the week and weekday labels. Any other value changes nothing.
	 */
	private void showDetailData(int choose){
		switch(choose){
		
		case 0:
			loop.loop_month.month_type = 1;
			loop.loop_month.month_day_data="1";
			loop.loop_month.month_day_value =1;
			
			
			mAq.id(R.id.ll_month_week).visibility(View.GONE);
			gv_month.setVisibility(View.VISIBLE);
			gv_month.setNumColumns(8);
			mDaysOfMonthList.clear();
			calculateDaysOfMonnth();
			gv_month.setAdapter(mMonthAdapter);
			gv_month.setOnItemClickListener(mMonthItemClickListener);
			
			break;
		case 1:
			loop.loop_month.month_type = 2;
			loop.loop_month.month_week_value = 1;
			loop.loop_month.month_week_data.month_data =1;
			loop.loop_month.month_week_data.month_value=1;
			
			mAq.id(R.id.tv_which_week).text(getResources().getString(R.string.first_week));
			mAq.id(R.id.tv_which_weekday).text(getResources().getString(R.string.monday));
			mAq.id(R.id.tv_which_week).visibility(View.VISIBLE);
			mAq.id(R.id.tv_which_weekday).visibility(View.VISIBLE);
			mAq.id(R.id.gv_month).visibility(View.GONE);
			mAq.id(R.id.ll_month_week).visibility(View.VISIBLE);
			
			break;
		
		
		}
	}
	
	
	/**
	 * One flag per grid day, position i meaning day i+1, recreated by every calculateDaysOfMonnth
	 * call; selectedWeekDays has 7 flags, index 0 for Sunday through 6 for Saturday.
	 */
	private boolean[] selectedDaysOfMonth;
	private boolean[] selectedWeekDays=new boolean[7];
	/**
	 * Single-choice day tap: the tapped cell is ticked if it was not, and every other visible
	 * ticked cell is unticked. Tapping the ticked cell again keeps it ticked. Cells with no child
	 * view (getChildAt returns null) are skipped, flag included. Taps are refused with a toast
	 * while repetition is off.
	 */
	private OnItemClickListener mMonthItemClickListener = new OnItemClickListener() {
		private View childView;
		private TextView tv;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(IS_OPEN_REPEAT){
			for (int i = 0; i < mDaysOfMonthList.size(); i++) {
				childView = parent.getChildAt(i);
				if (childView == null)
					continue;
				tv = (TextView) childView.findViewById(R.id.tv_month);
				
				if (position == i) {
					if (!selectedDaysOfMonth[i]) {
						tv.setTextColor(getResources().getColor(R.color.mode_on_color));
						
						mAq.id(R.id.tv_month).textColor(getResources().getColor(R.color.mode_off_color));
						
						childView.setBackgroundResource(R.drawable.month_day_selected);
					
						selectedDaysOfMonth[i] = true;
					
					}
					
				} else {
					
					if (selectedDaysOfMonth[i]) {
						selectedDaysOfMonth[i] = false;
						
						tv.setTextColor(getResources().getColor(R.color.mode_off_color));
						
						childView = parent.getChildAt(i);
						
						childView.setBackgroundResource(R.drawable.month_day_normal);
						
						
					}
				}
		}} else{
			
			showToastMessage("不可用");
		}
	}
	};
	
	/**
	 * Multi-choice weekday tap: the tapped cell's flag is flipped and its background and text
	 * colour are changed to match, while other cells are left alone. It also closes the weekly
	 * interval dialog if one was opened and shows the grid in place of the monthly row.
	 */
	private OnItemClickListener mWeekItemClickListener = new OnItemClickListener() {
		private View childview;
		private TextView tv;
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mWeekListItemDialog!=null){
				
				mWeekListItemDialog.dismiss();
			}
			
			mAq.id(R.id.rl_month_set).visibility(View.GONE);
			mAq.id(R.id.gv_month).visibility(View.VISIBLE);
			if(IS_OPEN_REPEAT){
			// All seven weekday cells are read through getChildAt without a null check, so each
			// must have a child view in the grid.
			for (int i = 0; i < mWeekDays.size(); i++) {
				childview = parent.getChildAt(i);
				tv = (TextView) childview.findViewById(R.id.tv_week);
				if (position == i) {
					if (!selectedWeekDays[position]) {
						childview.findViewById(R.id.tv_week).setBackgroundResource(R.drawable.week_selected);
						
						tv.setTextColor(getResources().getColor(R.color.month_select_color));
						selectedWeekDays[position] = true;
					} else if (selectedWeekDays[position]) {
						selectedWeekDays[position] = false;
						tv.setTextColor(getResources().getColor(R.color.mode_off_color));
						childview.findViewById(R.id.tv_week).setBackgroundResource(R.drawable.week_no_select);
					}
				}
				
			}} else{
				
				showToastMessage("请检查是否开启了重复");
			}
		}
	};

	/**
	 * Applies the on or off state to the switch image, the date fields, the mode and interval rows
	 * and the monthly controls, and recolours their labels. It does not change IS_OPEN_REPEAT;
	 * callers set that themselves.
	 */
	private void IS_ENABLE(boolean is_enabled) {
		if (is_enabled) {
			
			iv_switch.setBackgroundResource(R.drawable.switch_on);
			mMeetingRepeatStartTime.setEnabled(true);
			mMeetingRepeatEndTime.setEnabled(true);
			mAq.id(R.id.rl_repeat_mode).enabled(true);
			mAq.id(R.id.rl_repeat_as).enabled(true);
			mAq.id(R.id.ll_monthdays).clickable(true);
			mAq.id(R.id.ll_weekdays).clickable(true);
			
			mAq.id(R.id.et_startTime).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.et_endTime).textColor(getResources().getColor(R.color.mode_on_color));
			
			mAq.id(R.id.tv_month_set).textColor(getResources().getColor(R.color.mode_on_color));

			mAq.id(R.id.tv_choose).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.tv_repeate_mode).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.tv_repeate_mode_1).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.tv_set_as).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.set_as).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.tv_which_week).enabled(true);
			mAq.id(R.id.tv_which_weekday).enabled(true);
			mAq.id(R.id.tv_which_week).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.tv_which_weekday).textColor(getResources().getColor(R.color.mode_on_color));
			mAq.id(R.id.rl_month_set).enabled(true);
		} else {
			
			mAq.id(R.id.tv_which_week).enabled(false);
			mAq.id(R.id.tv_which_weekday).enabled(false);
			mAq.id(R.id.ll_weekdays).clickable(false);
			mAq.id(R.id.ll_monthdays).clickable(false);
			mAq.id(R.id.tv_repeate_mode).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.rl_repeat_mode).enabled(false);
			mAq.id(R.id.rl_repeat_as).enabled(false);
			mMeetingRepeatStartTime.setEnabled(false);
			mMeetingRepeatEndTime.setEnabled(false);
			mAq.id(R.id.et_startTime).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.et_endTime).textColor(getResources().getColor(R.color.mode_off_color));
			
			mAq.id(R.id.tv_which_week).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.tv_which_weekday).textColor(getResources().getColor(R.color.mode_off_color));
			
			mAq.id(R.id.tv_month_set).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.tv_choose).textColor(getResources().getColor(R.color.mode_off_color));
			
			mAq.id(R.id.rl_month_set).enabled(false);
			mAq.id(R.id.tv_repeate_mode_1).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.tv_set_as).textColor(getResources().getColor(R.color.mode_off_color));
			mAq.id(R.id.set_as).textColor(getResources().getColor(R.color.mode_off_color));
			iv_switch.setBackgroundResource(R.drawable.switch_off);
		}
	}

	/**
	 * Grid adapter for the seven weekday labels, optionally highlighting stored days.
	 */
	class WeekAdapter extends BaseAdapter {

		private List<String> mWeekDays = new ArrayList<String>();
		private boolean IS_ECHO;
		private ArrayList<Integer> ECHO_LIST;

		/**
		 * Given a list of stored day ids, the constructor also ticks them in selectedWeekDays,
		 * mapping 7 (Sunday) to index 0, so a confirm without any tap still returns them; [7, 3]
		 * ticks indexes 0 and 3. obj must be an ArrayList of Integer or null.
		 */
		public WeekAdapter(List<String> weekdays,boolean IS_ECHOED,Object obj) {
			this.mWeekDays = weekdays;
			this.IS_ECHO = IS_ECHOED;
			this.ECHO_LIST = (ArrayList<Integer>) obj;
			
			if(ECHO_LIST!=null){
				for(int i = 0 ; i<ECHO_LIST.size();i++){
					
					// Sunday is stored as 7 but shown at index 0
					Integer l = ECHO_LIST.get(i);
					if(l==7){
						l = 0;
					}
					selectedWeekDays[l] = true;
				}
			}
			
		}

		@Override
		public int getCount() {
			return mWeekDays.size();
		}

		@Override
		public Object getItem(int position) {
			return mWeekDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			if (convertview == null) {
				convertview = View.inflate(mActivity, R.layout.week_item, null);
			}
			
			
			TextView tv_week = (TextView) convertview.findViewById(R.id.tv_week);
			tv_week.setText(mWeekDays.get(position));
			
			// Echo mode highlights each position that matches a stored id; other cells keep the
			// look of the inflated or recycled view.
			if(IS_ECHO){
				
				for(int i = 0;i<ECHO_LIST.size();i++){
					
					
					Integer it = ECHO_LIST.get(i);
					
					if(it==7){
						
						it = 0;
					}
					if(it==position){
						
						
						tv_week.setBackgroundResource(R.drawable.week_selected);
						tv_week.setTextColor(getResources().getColor(R.color.month_select_color));
					}
				}
				
				
				
				
			}
			return convertview;
		}

		
	}

	/**
	 * Grid adapter for the days of the month, holding the caller's list rather than a copy of it.
	 */
	class MonthAdapter extends BaseAdapter {

		private List<Integer> mMonthList = new ArrayList<Integer>();
		private boolean IS_ECHO=false;
		private int monthdays = 0;

		public MonthAdapter(List<Integer> list,boolean IS_ECHOED,Object obj) {
			this.mMonthList = list;
			this.IS_ECHO = !IS_ECHOED;
			// A nonzero day is ticked in selectedDaysOfMonth at index day-1 when it fits the
			// array, and 0 means none. obj must be an Integer, since the cast and unboxing fail
			// for any other type or null.
			this.monthdays = (Integer) obj;
			if(monthdays!=0){
				if(selectedDaysOfMonth!=null&&monthdays<=selectedDaysOfMonth.length){
					selectedDaysOfMonth[monthdays-1]=true;
				}
			}

		}

		@Override
		public int getCount() {
			return mMonthList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMonthList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			MonthHolder holder;
			// Reuses recycled cells through MonthHolder so the TextView lookup runs once per cell
			// view.
			if (convertview == null) {
				holder = new MonthHolder();
				convertview = View.inflate(mActivity, R.layout.month_items, null);
				holder.mMonthView = (TextView) convertview.findViewById(R.id.tv_month);
				convertview.setTag(holder);
			} else {
				holder = (MonthHolder) convertview.getTag();
			} 
			
			holder.mMonthView.setText(""+String.valueOf(mMonthList.get(position)));
			// A stored day is drawn ticked, as a tap draws it.
			if (selectedDaysOfMonth != null && position < selectedDaysOfMonth.length && selectedDaysOfMonth[position]) {
				holder.mMonthView.setTextColor(getResources().getColor(R.color.mode_on_color));
				convertview.setBackgroundResource(R.drawable.month_day_selected);
			}
			return convertview;
		}
	}

	class MonthHolder {
		TextView mMonthView;
	}

	/**
	 * Uses today's year and month, not the meeting dates. Calendar months are 0-based, hence month
	 * - 1, and getActualMaximum then gives 28 to 31. The days 1..N are appended without clearing
	 * the list, and a new all-false selectedDaysOfMonth is sized to the list, so a 30-day month on
	 * an empty list gives 30 entries and 30 flags.
	 */
	private void calculateDaysOfMonnth(){
			long millis = System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(millis);
			String[] dates = dateFormat.format(date).split("-");
			year = Integer.parseInt(dates[0]);
			month = Integer.parseInt(dates[1]);
			
		Calendar cal = Calendar.getInstance();  
        cal.set(year, month - 1, 1);  
        int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        for(int i=1;i<=maxdays;i++){
        	mDaysOfMonthList.add(i);
        }
        
        selectedDaysOfMonth = new boolean[mDaysOfMonthList.size()];
	}
	
	/**
	 * Today's date as yyyy-MM-dd, the same pattern that setDate parses.
	 */
	private String getCurrentDate(){
		
		Date date = new Date(System.currentTimeMillis());
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		
		String date_str =dateFormat.format(date);
		
		return date_str;
	}
	/**
	 * Short toast on this activity, used for the validation and disabled-state messages above.
	 */
	private void showToastMessage(String message){
		
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}	
}
