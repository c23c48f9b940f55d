/*
 * Runs a form for writing a weekly work report. The form has this week's items, each with a
 * status, and items planned for later weeks, each with a priority. It also has a help-needed note,
 * two recipient lists (readers and copy), a start and end date, and uploaded attachments. On
 * submit or on save-as-draft, the recipients and the JSON built by getWeeklyJson go in one POST;
 * the request type is 1 from the submit button and 0 from the exit dialog. The recipient lists and
 * a list of carried-over work items are kept in the "native_people" SharedPreferences file. They
 * are read back in onCreate, so the form opens with the last recipients, and sometimes with last
 * time's unfinished items as this week's rows. The fields over_length and no_content are shared
 * state. getWeeklyJson must run before they are read.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.fileselect.MeasureListView;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.TextWatcherListener;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.entity.DoingWorkEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.Files;
import cn.com.pelrovio.projectk.act.work_statement.entity.NextdayWork;
import cn.com.pelrovio.projectk.act.work_statement.entity.SendPersonJson;
import cn.com.pelrovio.projectk.act.work_statement.entity.TodayWork;
import cn.com.pelrovio.projectk.act.work_statement.entity.WorkEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.WorkItemEntity;
import cn.com.pelrovio.projectk.act.work_statement.view.WordWrapView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class AddWeeklyActivity extends FragmentActivity implements View.OnClickListener {
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * A strftime-style pattern for android.text.format.Time.format, so dates show as four-digit
	 * year, two-digit month and two-digit day joined by hyphens; the same text is later sent as
	 * start_date and report_date.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	private ImageButton ib_back, ib_submit;
	private ImageView iv_add_new_reader, iv_add_new_copy,iv_add_junct;
	private EditText et_needhelp;
	private WordWrapView wwv_report_sendto, wwv_report_ccs;
	private MeasureListView lv_today_work, lv_next_day_work;
	private LinearLayout llayout_daily_contain, llyout_nextday_contain, llyout_adjunct;
	private TextView tv_date, tv_date_end, tv_ajunct_num, tv_name;
	private DatePickerDialog mDatePickerDialog;
	private TimePickerDialog mPickerDialog;
	/**
	 * Readers become send_to and copy recipients become send_cc; getNativePeople may replace both
	 * list objects with ones loaded from preferences, so other code must not keep old references
	 * to them.
	 */
	private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
    private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();
	/**
	 * Records which add button opened the member picker (0 for readers, 1 for copy), so
	 * onActivityResult knows which list the returned members belong to.
	 */
	private int people_type = 0;

	/**
	 * Start and end of the report period; setDate moves the start back to this week's Monday and
	 * leaves the end at today.
	 */
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	private List<TodayWork> todayWorks = new ArrayList<TodayWork>();
	private List<NextdayWork> nextdayWorks = new ArrayList<NextdayWork>();
	/**
	 * Uploaded attachments in upload order; getAdjunctId joins their ids for file_ids, and
	 * attachment deletion matches entries by name.
	 */
	private List<Files> adjunctList = new ArrayList<Files>();
	public ArrayList<String> selectorList = new ArrayList<String>();
	/**
	 * Counts attachment rows on screen and drives the "附件(n)" label; it goes up on each successful
	 * upload and down on each delete.
	 */
	private int adjunctNum = 0;
	private boolean isDirectExit = false;
	/**
	 * Later-week rows in on-screen order; the last element is always treated as the bottom row
	 * when the add and delete buttons are shown or hidden.
	 */
	private List<View> nextDayViews = new ArrayList<View>();
	ImageView file_uoload_loading_iv;
	AnimationDrawable animationDrawable;
	private UploadDialog dialog;
	/**
	 * This week's rows in on-screen order, read by getWeeklyJson and by the add button, which
	 * checks the last row for text.
	 */
	private ArrayList<View> todayViews = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_weekly);
		// initView must run first, because initPersonChoice adds chips to the WordWrapViews and
		// rows to the containers that it looks up, and registerListener needs the buttons it
		// finds.
		initView();
		initPersonChoice();
		registerListener();
	}

	/**
	 * Rebuilds the reader and copy chips from the saved recipients, then gives this week's section
	 * either one blank row or the saved carried-over items.
	 */
	private void initPersonChoice() {
		getNativePeople();
		if (membersReader.size() > 0) {
			for (int i = 0; i < membersReader.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(membersReader.get(i).getMember_name());
				ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
				// The chip's whole inflated view is stored as the tag so the click handler can
				// remove it and find its delete icon.
				tv_report_new_sender.setTag(view);
				tv_report_new_sender.setOnClickListener(this);
                wwv_report_sendto.addView(view);
			}
		}
		if (membersCopy.size() > 0) {
			for (int i = 0; i < membersCopy.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(membersCopy.get(i).getMember_name());
				ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Copy chips use the same view id as reader chips, so they get the inner listener;
				// its tv_report_new_sender case removes from membersCopy, not membersReader.
				tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());

				
                wwv_report_ccs.addView(view);
			}
		}
		// When the running package name equals this literal, this week's section starts with one
		// empty row and saved items are not loaded; for any other package, getDoingWork restores
		// them.
		if (this.getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
			manageTodayWorkEditor();
		} else {
			getDoingWork();
		}
	}
	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
		iv_add_new_reader.setOnClickListener(this);
		iv_add_new_copy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_date_end.setOnClickListener(this);
		iv_add_junct.setOnClickListener(this);
	}
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
		iv_add_new_copy = (ImageView) findViewById(R.id.iv_add_new_copyer);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		// Both times start at now; setDate then shows today as the end and moves the start back to
		// Monday.
		mStartTime.setToNow();
		mEndTime.setToNow();
		setDate();
		iv_add_junct = (ImageView) findViewById(R.id.iv_add_junct);
		lv_today_work = (MeasureListView) findViewById(R.id.lv_today_work);
		lv_next_day_work = (MeasureListView) findViewById(R.id.lv_next_day_work);
		llayout_daily_contain = (LinearLayout) findViewById(R.id.llayout_daily_contain);
		llyout_nextday_contain = (LinearLayout) findViewById(R.id.llyout_nextday_contain);
		et_needhelp = (EditText) findViewById(R.id.et_needhelp);
		wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);;
		wwv_report_ccs = (WordWrapView) findViewById(R.id.wwv_report_copyer);
		llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
		tv_ajunct_num = (TextView) findViewById(R.id.tv_ajunct_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(GlobalVar.UserInfo.member_name);
		// The later-weeks section always starts with one blank row, added here and not in
		// initPersonChoice.
		manageNextDayWorkEditor();
	}

	/**
	 * Inflates one later-week row, appends it to nextDayViews and the container, then resets the
	 * buttons on every row so only the bottom row can add.
	 */
	private void manageNextDayWorkEditor() {
		final View view = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize, null);
		final EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
		RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
		ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
		ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
		ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
		// These rows reuse the ids of this week's rows (iv_add_today_work and the rest), so they
		// need the inner listener; the activity's onClick would act on todayViews instead.
		iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setTag(view);
		iv_add_today_work_delete.setTag(view);
		nextDayViews.add(view);
		llyout_nextday_contain.addView(view);
		// Visibility rule: with one row, only its add button shows. With several, each earlier row
		// shows only iv_add_today_work_delete, and the last row shows both delete and add. The new
		// row is freshly inflated, so its iv_add_today_work_delete is left as the layout sets it.
		for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size() == 1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size() > 1) {
				if (i != nextDayViews.size() - 1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * The same as manageNextDayWorkEditor, but for this week's rows. Clicks go to the activity's
	 * onClick, and the text field gets a TextWatcherListener given a limit of 2000, while
	 * getWeeklyJson rejects more than 1000 characters.
	 */
	private void manageTodayWorkEditor() {
		final View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
		final EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
		RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
		ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
		ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
		ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
		iv_add_today_work.setOnClickListener(this);
		iv_delete_today_work.setOnClickListener(this);
		iv_add_today_work_delete.setOnClickListener(this);
		et_today_work.addTextChangedListener(new TextWatcherListener(this, 2000, "超过限定字数", et_today_work, null));
		iv_delete_today_work.setTag(view);
		iv_add_today_work_delete.setTag(view);
		todayViews.add(view);
		llayout_daily_contain.addView(view);
		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size() == 1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size() > 1) {
				if (i != todayViews.size() - 1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Drops a later-week row from both the list and the container, then reapplies the button
	 * visibility rule to the rows that are left.
	 */
	private void removeNextDayView(View view)
	{
		nextDayViews.remove(view);
		llyout_nextday_contain.removeView(view);
		for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size() == 1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size() > 1) {
				if (i != nextDayViews.size() - 1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					// The row that is now last was an earlier row before, with
					// iv_add_today_work_delete visible, so it has to be hidden here; adding a row
					// never needs this step.
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * The same as removeNextDayView but for this week's rows, so it keeps todayViews and
	 * llayout_daily_contain in step.
	 */
	private void removeView(View view) {
		todayViews.remove(view);
		llayout_daily_contain.removeView(view);
		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size() == 1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size() > 1) {
				if (i != todayViews.size() - 1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the activity's own buttons, reader chips and this week's row buttons; later-week
		// rows, copy chips and attachment deletes go to NextDayOnclikListener.
		switch (v.getId()) {
		case R.id.ib_back:
			if (canExitDirect()) {
				savePeople();
				finish();
			} else {
				// Shown only when canExitDirect finds something entered; the dialog offers cancel,
				// leave, or save as a draft.
				ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
				dialog.show();
			}
			break;
		case R.id.ib_submit:
			// Type 1 is a real submit; ExitDialog passes 0 for a draft.
			submitRequest(1);
			break;
		case R.id.iv_add_new_reader:
			people_type = 0;
			addNewReader();
			break;
		case R.id.iv_add_new_copyer:
			people_type = 1;
			addNewReader();
			break;
		case R.id.tv_date:
			showDateTimePicker(v,mStartTime.year,mStartTime.month,mStartTime.monthDay);
			break;
		// Lets the user pick at most one file; the result comes back to onActivityResult under
		// request code 101.
		case R.id.iv_add_junct:
			Intent intent = new Intent(this, FileSelectActivity.class);
			intent.putExtra("CAN_SELECT_MAX", 1);
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_date_end:
			showDateTimePicker(v,mEndTime.year,mEndTime.month,mEndTime.monthDay);
			break;
		// First tap shows the chip's delete icon; a second tap, while the icon is visible, removes
		// the chip and the reader.
		case R.id.tv_report_new_sender:
			View view = (View) v.getTag();
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			if (iv_delete.getVisibility() == View.VISIBLE) {
				wwv_report_sendto.removeView(view);
				for (int i = 0; i < membersReader.size(); i++) {
					// Matches by display name, so every reader with this name is removed; i--
					// keeps the index on the element that moved into the removed slot.
					if (membersReader.get(i).getMember_name().equals(tv_report_new_sender.getText().toString())) {
						membersReader.remove(i);
						i--;
					}
				}
			} else {
				iv_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_add_today_work:
			// A new row is added only when the current last row has text, so the list never ends
			// with two blank rows made this way.
			if (TextUtils.isEmpty(((EditText) todayViews.get(todayViews.size() - 1).findViewById(R.id.et_today_work)).getEditableText().toString())) {
				Toast.makeText(AddWeeklyActivity.this, "请输入工作内容", Toast.LENGTH_LONG).show();
			} else {
				manageTodayWorkEditor();
			}
			break;
		case R.id.iv_add_today_work_delete:
			view = (View) v.getTag();
			removeView(view);
			break;
		case R.id.iv_delete_today_work:
			view = (View) v.getTag();
			removeView(view);
			break;
		}
	}

	/**
	 * Builds the POST params, stops with a toast if there is no reader, and sends only when
	 * getWeeklyJson's length and empty checks pass.
	 */
	private void submitRequest(int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("report_type", String.valueOf(1));
		StringBuffer send_to = new StringBuffer();
		StringBuffer send_to_name = new StringBuffer();
		for (int i = 0; i < membersReader.size(); i++) {
			// Each id and name gets a trailing comma, so readers with ids 3 and 7 give send_to
			// "3,7,"; no readers gives an empty string, which the check below rejects.
			send_to.append(membersReader.get(i).getMember_id() + ",");
			send_to_name.append(membersReader.get(i).getMember_name() + ",");
		}
		params.put("send_to", send_to.toString());
		params.put("send_to_name", send_to_name.toString());

		StringBuffer send_cc = new StringBuffer();
		StringBuffer send_cc_name = new StringBuffer();
		for (int i = 0; i < membersCopy.size(); i++) {
			send_cc.append(membersCopy.get(i).getMember_id()).append(",");
			send_cc_name.append(membersCopy.get(i).getMember_name()).append(",");
		}
		// This check comes after both loops but before getWeeklyJson, so with no reader, no JSON
		// is built and the carried-over items are not saved again.
		if (TextUtils.isEmpty(send_to.toString())) {
			Toast.makeText(AddWeeklyActivity.this, "送阅人不能为空", Toast.LENGTH_SHORT).show();
		} else {
			params.put("send_cc", send_cc.toString());
			params.put("send_cc_name", send_cc_name.toString());
			String weeklyJson = getWeeklyJson();
			// Both flags come from the getWeeklyJson call just above. over_length is true when every
			// checkLength call it made passed, and no_content is true when a row of this
			// week's work was empty. The request is sent only when both pass; otherwise the
			// collected params are dropped.
			if(over_length && !no_content)
			{
				params.put("content_json", weeklyJson);
				// The dates are sent as the text in the two date views, in the DATE_FORMAT form
				// set by setChangeDate or setDate.
				String start_date = tv_date.getText().toString();
				params.put("start_date", start_date);
				String report_date = tv_date_end.getText().toString();
				params.put("report_date", report_date);
				params.put("type", String.valueOf(type));
				String adjunctId = getAdjunctId();
				params.put("file_ids", adjunctId);
				ProgressDialogUtils.showProgress("数据提交中,请稍后...", AddWeeklyActivity.this);
				HttpHelperBean httpHelperBean = new HttpHelperBean();
				httpHelperBean.params = params;
				httpHelperBean.url = HttpAddress.WORK_STATE_ADD;
				// The progress dialog shown above is hidden in both onSuccess and onFailure.
				HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						try {
							String result = responseInfo.result;
							String code = new JSONObject(result).getString("code");
							// Code "0" means success: a broadcast tells other screens to reload,
							// the recipients are saved for next time, and the form closes. Any
							// other code is passed to ShowServiceMessage.
							if ("0".equals(code)) {
								BroadcastUtils.sendBrodcast(AddWeeklyActivity.this, "net.update.week_mine", null);
								savePeople();
								finish();
							} else {
								ShowServiceMessage.Show(AddWeeklyActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(AddWeeklyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
					}
				});
			}
			else
			{
				params.clear();
			}
		}
	}

	/**
	 * Puts a comma before each id, so attachments with ids a and b give ",a,b", and no attachments
	 * give an empty string.
	 */
	private String getAdjunctId() {
		String id = "";
		for (int i = 0; i < adjunctList.size(); i++) {
			id = id + "," + adjunctList.get(i).id;
		}
		return id;
	}

	/**
	 * Set by checkLength and getWeeklyJson and read by submitRequest right after the call.
	 * over_length is true when the text fits the limit, and no_content is true when a row of this
	 * week's work was left empty.
	 */
	boolean over_length = false;
	boolean no_content = false;

	/**
	 * Returns true for text of 1000 characters or fewer, and stores the same value in over_length:
	 * 1000 characters gives true, 1001 gives false.
	 */
	private boolean checkLength(String contents) {
		over_length = false;
		if (contents.length() > 1000) {
			over_length = false;
        }
		else
		{
			over_length = true ;
		}
		return over_length;
	}

	/**
	 * Turns the rows into a WorkEntity JSON string and sets over_length and no_content. As it
	 * goes, it gathers underway items and all later-week items and saves them with saveDoingWork.
	 */
	private String getWeeklyJson() {
		no_content = false;
		Gson gson = new Gson();
		ArrayList<WorkItemEntity> done_data = new ArrayList<WorkItemEntity>();
		ArrayList<WorkItemEntity> doingWork = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < todayViews.size(); i++) {
			View view = todayViews.get(i);
			final EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
			RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			String work = et_today_work.getText().toString();
			// An empty row of this week's work stops the scan. The rows after it are not added,
			// and over_length keeps whatever value it had before.
			if(TextUtils.isEmpty(work))
			{
				Toast.makeText(AddWeeklyActivity.this, "请填写工作内容", Toast.LENGTH_SHORT).show();
				no_content = true ;
				break;
			}
			if (!TextUtils.isEmpty(work)) {
				// A row over 1000 characters stops the scan. The toast gives its 1-based position,
				// so the third row reports "第 3 项".
				checkLength(work);
				if(!over_length)
				{
					Toast.makeText(this, "本周工作 第 " + (i+1) + " 项 " + "工作内容超过1000字", Toast.LENGTH_SHORT).show();
					// Focus is asked for 200 ms later, on the main thread, after the toast has
					// been posted.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							et_today_work.requestFocus();
						}
					}, 200);
					break;
				}
				else
				{
					workItemEntity.work = work;
					workItemEntity.info = "";
					workItemEntity.task_id = "";
					workItemEntity.$$hashKey = "";
					// Underway items get status "2" and are also kept for carry-over; achieved
					// items get "1". If no button is checked, status is left unset, but the item
					// is still added.
					switch (rg_state.getCheckedRadioButtonId()) {
					case R.id.rb_underway:
						workItemEntity.status = "2";
						doingWork.add(workItemEntity);
						break;
					case R.id.rb_achievw:
						workItemEntity.status = "1";
						break;
					}
					done_data.add(workItemEntity);
				}
			}
		}
		// Saves the result for this week, because the later-week loop calls checkLength again and
		// overwrites over_length.
		boolean today_ok = over_length;
		ArrayList<WorkItemEntity> next_data = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < nextDayViews.size(); i++) {
			View view = nextDayViews.get(i);
			final EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
			RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state_next);
			WorkItemEntity nextWorkItem = new WorkItemEntity();
			String work = et_next_day_work.getText().toString();
			// Empty later-week rows are skipped without a message and do not set no_content.
			if (!TextUtils.isEmpty(work)) {
				checkLength(work);
				if(!over_length)
				{
					Toast.makeText(this, "第二周及之后的工作安排 第 " + (i+1) + " 项 " + "工作内容超过1000字", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							et_next_day_work.requestFocus();
						}
					}, 200);
					break;
				}
				else
				{
					nextWorkItem.work = work;
					nextWorkItem.info = "";
					nextWorkItem.task_id = "";
					nextWorkItem.$$hashKey = "";
					// Priority maps high to "0", middle to "1" and low to "2"; if no button is
					// checked, status is left unset.
					switch (rg_state.getCheckedRadioButtonId()) {
					case R.id.rb_high:
						nextWorkItem.status = "0";
						break;
					case R.id.rb_middle:
						nextWorkItem.status = "1";
						break;
					case R.id.rb_low:
						nextWorkItem.status = "2";
						break;
					}
					next_data.add(nextWorkItem);
					// Every accepted later-week item also goes into doingWork, so next time it can
					// come back as this week's row.
					doingWork.add(nextWorkItem);
				}
			}
		}
		// Both sections must pass. If the later-week loop never calls checkLength, over_length
		// keeps this week's result, so the && still gives that result.
		over_length = over_length && today_ok;
		// This runs on every call, including those from canExitDirect, so the saved carry-over
		// list always reflects the rows as they are now.
		saveDoingWork(doingWork);
		WorkEntity entity = new WorkEntity();
		// Lists are only set when non-empty, so empty sections stay unset on the entity.
		if (done_data != null && done_data.size() > 0) {
			entity.done_data = done_data;
		}
		if (next_data != null && next_data.size() > 0) {
			entity.next_data = next_data;
		}
		if (!TextUtils.isEmpty(et_needhelp.getText().toString())) {
			entity.needhelp = et_needhelp.getText().toString();
		}
		return gson.toJson(entity);
	}
	/**
	 * Wraps the items in DoingWorkEntity and stores them under "work_doing_week"; apply() writes
	 * in the background, and getDoingWork reads the value on the next visit.
	 */
	private void saveDoingWork(ArrayList<WorkItemEntity> doingWork) {
		Gson gson = new Gson();
		DoingWorkEntity entity = new DoingWorkEntity();
		entity.data = doingWork;
		String work_doing = gson.toJson(entity);
		SharedPreferences sharedPreferences = getSharedPreferences("native_people", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("work_doing_week", work_doing);
		editor.apply();
	}
	/**
	 * Rebuilds this week's rows from the saved carry-over items, or adds one blank row if there is
	 * nothing saved.
	 */
	private void getDoingWork() {
		SharedPreferences sharedPreferences = getSharedPreferences("native_people", MODE_PRIVATE);
		String json = sharedPreferences.getString("work_doing_week", "");
		// With no saved value, the default "" goes to Gson, which returns null for empty input, so
		// this takes the blank-row branch below.
		DoingWorkEntity entity = new Gson().fromJson(json, DoingWorkEntity.class);
		if (entity != null) {
			ArrayList<WorkItemEntity> datas = entity.data;
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
					EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
					// Only the work text is put back; the saved status is not applied to the radio
					// buttons.
					et_today_work.setText(datas.get(i).work);
					RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
					RadioButton rb_underway = (RadioButton) view.findViewById(R.id.rb_underway);
					RadioButton rb_achievw = (RadioButton) view.findViewById(R.id.rb_achievw);
					ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
					ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
					ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
					iv_add_today_work.setOnClickListener(this);
					iv_delete_today_work.setOnClickListener(this);
					iv_add_today_work_delete.setOnClickListener(this);
					iv_delete_today_work.setTag(view);
					iv_add_today_work_delete.setTag(view);
					todayViews.add(view);
					llayout_daily_contain.addView(view);
					// The same visibility rule as in manageTodayWorkEditor, applied after each
					// restored row so the last row ends up with the add button.
					for (int j = 0; j < todayViews.size(); j++) {
						if (todayViews.size() == 1) {
							todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
							todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
							todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
						}
						if (todayViews.size() > 1) {
							if (j != todayViews.size() - 1) {
								todayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
								todayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
								todayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
							} else {
								todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
								todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			} else {
				manageTodayWorkEditor();
			}
		} else {
			manageTodayWorkEditor();
		}
	}
	/**
	 * Reuses one picker helper and sets its OK listener again on each call, so the callback knows
	 * which date view opened it.
	 */
	private void showDateTimePicker(final View view, int year, int month, int monthDay) {

		if (mPopYearMonthDayHelper == null) {
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
		}
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
			
			@Override
			public void returnDate(String time,Date date,int year,int month,int day) {
				// These locals are the same objects as the fields, so changing startTime changes
				// mStartTime directly.
				Time startTime = mStartTime, endTime = mEndTime;
				long startMillis, endMillis;
				if (view == tv_date) {
					// The gap is measured field by field before the start is changed. For example,
					// with the start on day 5 and the end on day 9, picking day 12 puts the end on
					// day 16. normalize carries any overflow, such as day 33, into the next month.
					int yearDuration = endTime.year - startTime.year;
					int monthDuration = endTime.month - startTime.month;
					int monthDayDuration = endTime.monthDay - startTime.monthDay;
					// move the end date along, keeping the span between start and end
					startTime.year = year;
					// The picker gives a month from 1 to 12, while Time.month runs from 0 to 11,
					// so 1 is subtracted.
					startTime.month = month-1;
					startTime.monthDay = (day);
					startMillis = startTime.normalize(true);
					mStartTime.set(startMillis);
					endTime.year = year + yearDuration;
					endTime.month = month-1 + monthDuration;
					endTime.monthDay = (day + monthDayDuration);
					endMillis = endTime.normalize(true);
					mEndTime.set(endMillis);
				} else {
					startMillis =  startTime.toMillis(true);
					Log.i("zj","1startMillis: "+startMillis);
					Log.i("zj","2startMillis: "+startTime.normalize(true));
					endTime.year = (year);
					endTime.month = month-1;
					endTime.monthDay = (day);
					endMillis = endTime.normalize(true);
					// An end before the start is moved to the start, so the period is never
					// negative.
					if (endTime.before(startTime)) {
						endTime.set(startTime);
						endMillis = startMillis;
					}
					mEndTime.set(endMillis);

				}
				setChangeDate();
			}
		});
		mPopYearMonthDayHelper.show(view);
	}
	PopYearMonthDayHelper mPopYearMonthDayHelper;
	private void setChangeDate() {
		tv_date.setText(mStartTime.format(DATE_FORMAT));
		tv_date_end.setText(mEndTime.format(DATE_FORMAT));
	}
	/**
	 * Shows today as the end date, then moves the start back to Monday of this week.
	 */
	private void setDate() {
		tv_date_end.setText(mStartTime.format(DATE_FORMAT));
		// getWeek numbers Monday 1 through Sunday 7, so on a Thursday delta_t is 3 and the start
		// goes back 3 days; on a Monday it stays on today.
		int delta_t = getWeek() - 1;
		DateTime mDateTime = new DateTime(mStartTime.normalize(false));
		DateTime newDateTime = mDateTime.plusDays(-delta_t);
		mStartTime.set(newDateTime.getMillis());
		tv_date.setText(mStartTime.format(DATE_FORMAT));

	}

	/**
	 * @return 当前日期是星期几，周一为1，周日为7
	 */
	private int getWeek() {
		int Week = 1;
		// The format and parse step only sets the calendar to midnight today; only the day of the
		// week is used.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			Week = 7;
			break;
		case Calendar.MONDAY:
			Week = 1;
			break;
		case Calendar.TUESDAY:
			Week = 2;
			break;
		case Calendar.WEDNESDAY:
			Week = 3;
			break;
		case Calendar.THURSDAY:
			Week = 4;
			break;
		case Calendar.FRIDAY:
			Week = 5;
			break;
		case Calendar.SATURDAY:
			Week = 6;
		}
		return Week;
	}

	/**
	 * @param date
	 * @param extendedDate
	 * @return 自定义日期往后推几天
	 */
	private String extendDate(Date date, int extendedDate) {
		// Moves forward by whole 24-hour steps in milliseconds; 2 days adds 172800000 ms before
		// formatting as yyyy-MM-dd.
		Calendar out = Calendar.getInstance();
		out.setTime(date);
		out.setTimeInMillis(out.getTimeInMillis() + 24 * 60 * 60 * 1000 * extendedDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(out.getTime());
		return dateStr;
	}

	private void addNewReader() {
		// The chosen members come back through onActivityResult, which uses people_type, set just
		// before this call, to pick the list.
		MemberSelectHelper.selectMembers(AddWeeklyActivity.this, "写周报", true, false, false, true);
	}

	/**
	 * Sends the list through a HashSet, so duplicates are judged by the elements' equals and
	 * hashCode, and the order of the list can change.
	 */
	public void removeDuplicate(List list) {
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with null data is ignored. Request code 101 is the file picker; any other code
		// is treated as a member pick for the list chosen by people_type.
		if (data != null) {
			if (requestCode == 101) {
				selectorList = data.getStringArrayListExtra("returnList");
				// Only the first selected path is checked against 20 × 1024 × 1024 = 20971520
				// bytes; files over that get a toast and are not uploaded.
				boolean isLegal = DailogUtils.fileSizeJudge(selectorList.get(0), 20 * 1024 * 1024);
				if (isLegal) {
					uploadAdjunct(selectorList);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
				}
			} else {
				if(people_type == 0){
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersReader);
					removeDuplicate(membersReader);
					updataReader(membersReader);
				}
				else if(1 == people_type){
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersCopy);
					removeDuplicate(membersCopy);
					updataCopyer(membersCopy);
				}
			}
		}
	}

	/**
	 * Clears and rebuilds all copy chips from the list, so the chips match the list after the
	 * duplicates are removed.
	 */
	private void updataCopyer(List<Member_id_info> copyers) {
		wwv_report_ccs.removeAllViews();
		for (int i = 0; i < copyers.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(copyers.get(i).getMember_name());
			ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
			wwv_report_ccs.addView(view);
		}
        
	}

	private void updataReader(List<Member_id_info> readers) {
		wwv_report_sendto.removeAllViews();
		for (int i = 0; i < readers.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(readers.get(i).getMember_name());
			ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(this);
			wwv_report_sendto.addView(view);
		}
	}

	/**
	 * Uploads one file with a progress dialog. On success it adds the file to adjunctList and adds
	 * an attachment row with an icon chosen by file type.
	 */
	private void uploadAdjunct(ArrayList<String> selected) {
		dialog = new UploadDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
				}
				return false;
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(AddWeeklyActivity.this));
		// Only the first selected path is uploaded, which matches the picker's limit of one file.
		File file = new File(selected.get(0));
		map.put("filedata", file);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(AddWeeklyActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// On code "0" the server's file_id, file_size and path are used; path is both
					// the row title and the name that deletion later matches.
					if ("0".equals(code)) {
						String file_id = jsonObject.getString("file_id");
						String file_size = jsonObject.getString("file_size");
						String ext = jsonObject.getString("path");
						Files files = new Files();
						files.name = ext;
						files.id = file_id;
						adjunctList.add(files);
						llyout_adjunct.setVisibility(View.VISIBLE);
						adjunctNum = adjunctNum + 1;
						tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
						View view = LayoutInflater.from(AddWeeklyActivity.this).inflate(R.layout.item_adjunct, null);
						ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
						TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
						TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
						ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
						iv_delete_adjunct.setVisibility(View.VISIBLE);
						iv_delete_adjunct.setTag(view);
						iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
						// The icon is chosen by the file-name suffix, which is case-sensitive, so
						// ".PDF" falls through to the generic icon.
						if (ext.endsWith(".txt")) {
							iv_img_file.setImageResource(R.drawable.load_txt);
						} else if (ext.endsWith(".doc") || ext.endsWith(".docx")) {
							iv_img_file.setImageResource(R.drawable.load_doc);
						} else if (ext.endsWith(".pdf")) {
							iv_img_file.setImageResource(R.drawable.load_pdf);
						} else if (ext.endsWith(".ppt") || ext.endsWith(".pptx")) {
							iv_img_file.setImageResource(R.drawable.load_ppt);
						} else if (ext.endsWith(".xls") || ext.endsWith(".xlsx")) {
							iv_img_file.setImageResource(R.drawable.load_xls);
						} else if (ext.endsWith(".jpeg") || ext.endsWith(".png") || ext.endsWith(".gif") || ext.endsWith(".jpg")) {
							iv_img_file.setImageResource(R.drawable.load_image);
						} else if (ext.endsWith(".mp3")) {
							iv_img_file.setImageResource(R.drawable.icon_music);
						} else if (ext.endsWith(".mp4") || ext.endsWith(".3gp") || ext.endsWith(".wmv") || ext.endsWith(".m4v")) {
							iv_img_file.setImageResource(R.drawable.icon_movie);

						} else {
							iv_img_file.setImageResource(R.drawable.icon_other);
						}
						tv_adjunct_title.setText(ext);
						tv_adjunct_size.setText(file_size);
						llyout_adjunct.addView(view);
					} else {
						ShowServiceMessage.Show(AddWeeklyActivity.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(AddWeeklyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.cancel();
				Toast.makeText(AddWeeklyActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog and spinner start here. file_uoload_loading_iv is stored in a field
				// so onLoading can stop the animation later.
				dialog.show();
				View view = dialog.getCustomView();
				file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
				file_uoload_loading_iv.setImageResource(R.drawable.progressround);
				animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
				animationDrawable.start();

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				View view = dialog.getCustomView();
				final TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
				final TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);
				// While bytes remain, the percent is shown with no decimals: 512 of 2048 gives
				// "已完成25%". When current reaches total, the dialog closes and the spinner stops.
				if (total > current) {
					NumberFormat formatter = new DecimalFormat("0");
					Double x = new Double(current / (double) total) * 100;
					String xx = formatter.format(x);

					file_uoload_complete_percent_tv.setText("已完成" + xx + "%");
					file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current) + "/" + DailogUtils.getFileSize(total));
				} else {
					dialog.cancel();
					animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
					animationDrawable.stop();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back button: leave at once when nothing is entered, otherwise ask with
		// ExitDialog.
		if (canExitDirect()) {
			savePeople();
			finish();
		} else {
			ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
			dialog.show();
		}
	}

	private boolean canExitDirect() {
		boolean isNULL;
		// Gson writes "{}" for a WorkEntity with no lists and no needhelp set, because it leaves
		// null fields out. Calling getWeeklyJson here also brings its side effects: it may show
		// toasts for empty or long rows, and it rewrites the saved "work_doing_week" entry.
		if(membersReader.size() == 0 && membersCopy.size() == 0 && TextUtils.isEmpty(et_needhelp.getText().toString()) && "{}".equals(getWeeklyJson())){
			isNULL = true;
		}else{
			isNULL = false;
		}
		// Exit is direct only when isNULL is true, meaning no recipients, no help note and no work
		// content; anything entered leads to the dialog.
		if(membersReader != null && membersCopy != null &&  !isNULL){
			isDirectExit = false;
		}else{
			isDirectExit = true;
		}
		return isDirectExit;
	}

	/**
	 * Shows three choices with the activity's style and layout. Its actions call the outer
	 * activity's savePeople, finish and submitRequest.
	 */
	private class ExitDialog extends Dialog implements android.view.View.OnClickListener {
		private TextView tv_cancel, tv_leave, tv_save_draft;

		public ExitDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_exit);
			initDialogView();
			registerDialogListener();
		}

		private void registerDialogListener() {
			tv_cancel.setOnClickListener(this);
			tv_leave.setOnClickListener(this);
			tv_save_draft.setOnClickListener(this);
		}

		private void initDialogView() {
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_leave = (TextView) findViewById(R.id.tv_leave);
			tv_save_draft = (TextView) findViewById(R.id.tv_save_draft);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				this.dismiss();
				break;
			// Leaving saves the recipients but not the report, then closes both the dialog and the
			// activity.
			case R.id.tv_leave:
				savePeople();
				this.dismiss();
				finish();
				break;
			// A draft goes through submitRequest, so the activity closes only if the server
			// returns code "0"; a failed check leaves the form open after the dialog closes.
			case R.id.tv_save_draft:
				submitRequest(0);
				this.dismiss();
				break;
			}
		}

	}

	/**
	 * Handles clicks for views that share ids with the activity's own handlers: attachment delete,
	 * copy chips, and the later-week row buttons.
	 */
	private class NextDayOnclikListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete_adjunct:
				View view = (View) v.getTag();
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				String name = tv_adjunct_title.getText().toString();
				llyout_adjunct.removeView(view);
				// Removes only the first entry with a matching name, so when two attachments have
				// the same path, only one leaves adjunctList.
				for (int i = 0; i < adjunctList.size(); i++) {
					if (name.equals(adjunctList.get(i).name)) {
						adjunctList.remove(i);
						break;
					}
				}
				// The count goes down on each delete, and the attachment area is hidden once the
				// count reaches 0.
				adjunctNum = adjunctNum - 1;
				tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
				if (adjunctNum == 0) {
					llyout_adjunct.setVisibility(View.GONE);
				}
				break;
			// Copy chips work like reader chips in onClick: first tap shows the delete icon, and
			// the next tap removes the chip and every copy recipient with that name.
			case R.id.tv_report_new_sender:
				View senderView = (View) v.getTag();
				ImageView iv_delete = (ImageView) senderView.findViewById(R.id.iv_delete);
				TextView tv_report_new_sender = (TextView) senderView.findViewById(R.id.tv_report_new_sender);
				if (iv_delete.getVisibility() == View.VISIBLE) {
					wwv_report_ccs.removeView(senderView);
					for (int i = 0; i < membersCopy.size(); i++) {
						if (membersCopy.get(i).getMember_name().equals(tv_report_new_sender.getText().toString())) {
							membersCopy.remove(i);
							i--;
						}
					}
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
				break;
			// Adds a later-week row only when the current last row has text, as the this-week add
			// button does.
			case R.id.iv_add_today_work:
				View lastView = nextDayViews.get(nextDayViews.size() - 1);
				EditText next_day_work = (EditText) lastView.findViewById(R.id.et_next_day_work);
				if (TextUtils.isEmpty(next_day_work.getEditableText().toString())) {
					Toast.makeText(AddWeeklyActivity.this, "请输入工作内容", Toast.LENGTH_LONG).show();
				} else {
					manageNextDayWorkEditor();
				}
				break;
			case R.id.iv_add_today_work_delete:
				View deleteview = (View) v.getTag();
                 removeNextDayView(deleteview);
				break;
			case R.id.iv_delete_today_work:
				deleteview = (View) v.getTag();
                 removeNextDayView(deleteview);
				break;
			}
		}
	}

	/**
	 * Stores both recipient lists as SendPersonJson JSON under "sender_json" and "copyer_json",
	 * which getNativePeople reads when the activity next starts.
	 */
	@SuppressWarnings("unchecked")
	private void savePeople() {
		Gson gson = new Gson();
		SendPersonJson sender = new SendPersonJson();
		sender.data = membersReader;
		String sender_json = gson.toJson(sender);
		SendPersonJson copyer = new SendPersonJson();
		copyer.data = membersCopy;
		String copyer_json = gson.toJson(copyer);
		SharedPreferences sharedPreferences = getSharedPreferences("native_people", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sender_json", sender_json);
		editor.putString("copyer_json", copyer_json);
		// commit() writes synchronously, so the values are stored before the finish() calls that
		// follow savePeople.
		editor.commit();
	}

	/**
	 * Loads the saved recipients. A missing or empty value leaves the empty lists created with the
	 * fields.
	 */
	@SuppressWarnings("unchecked")
	private void getNativePeople() {
		SharedPreferences sharedPreferences = getSharedPreferences("native_people", MODE_PRIVATE);
		String sender_json = sharedPreferences.getString("sender_json", "");
		String copyer_json = sharedPreferences.getString("copyer_json", "");
		if (!TextUtils.isEmpty(sender_json)) {
			SendPersonJson sender = new Gson().fromJson(sender_json, SendPersonJson.class);
			if (sender != null) {
				// Replaces the list object instead of copying into it; the later chip and submit
				// code reads this field, so it sees the loaded list.
				membersReader = sender.data;
			}
		}
		if (!TextUtils.isEmpty(copyer_json)) {

			SendPersonJson copyer = new Gson().fromJson(copyer_json, SendPersonJson.class);
			if (copyer != null) {
				membersCopy = copyer.data;
			}
		}
	}
}
