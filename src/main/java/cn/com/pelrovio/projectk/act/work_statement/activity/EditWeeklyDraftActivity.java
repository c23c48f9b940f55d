/*
 * Loads a saved weekly report draft named by the "report_id" extra, fills an editor with its
 * readers, copy recipients, finished-work rows, planned-work rows, help request and attachments,
 * and posts the edited report back. onCreate looks up the views, then requests the detail, and
 * updateUI builds the editor from the response. From then on the edits live in the two member
 * lists, the two row-view lists, the attachment list, the need-help field and the two date labels.
 * submitRequest gathers all of these and sends type 1 from the submit button or type 0 from the
 * exit dialog's save-draft choice. Next-day rows and copy chips reuse the view ids of today rows
 * and reader chips, so they are told apart only by which click listener each view is given.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.entity.Done_Data;
import cn.com.pelrovio.projectk.act.work_statement.entity.Files;
import cn.com.pelrovio.projectk.act.work_statement.entity.NextdayWork;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportDetails;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportDetilsJson;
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

public class EditWeeklyDraftActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Pattern for android.text.format.Time.format. The date labels hold text in this form, and
	 * submitRequest sends that text unchanged as start_date and report_date.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String DATEPICKER_TAG = "datepicker";

	private ImageButton ib_back;
	private ImageButton ib_submit;
	private ImageView iv_add_new_reader;
	private ImageView iv_add_new_copy;
	private TextView tv_date;
	private TextView tv_date_end;
	private ImageView iv_add_junct;
	private MeasureListView lv_today_work;
	private MeasureListView lv_next_day_work;

	private DatePickerDialog mDatePickerDialog;
	/**
	 * Reader (send_to) members. The chips in wwv_report_sendto mirror this list, and taps on them
	 * remove entries from it by name.
	 */
	private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
	/**
	 * Copy (send_cc) members, mirrored by the chips in wwv_report_ccs and removed by name through
	 * NextDayOnclikListener.
	 */
	private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();

	/**
	 * Picks which list the next member-selection result goes into: 0 for readers, 1 for copy
	 * recipients. onClick sets it before opening the selector, and onActivityResult reads it.
	 */
	private int people_type = 0;

	/** 开始/结束时间 */
	private Time mStartTime = new Time();
	/**
	 * Both times start at now in initView. setDate then moves mStartTime back to this week's
	 * Monday, and DateListener edits the fields of these same objects in place.
	 */
	private Time mEndTime = new Time();
	private TimePickerDialog mPickerDialog;

	private List<TodayWork> todayWorks = new ArrayList<TodayWork>();
	private List<NextdayWork> nextdayWorks = new ArrayList<NextdayWork>();
	/**
	 * Attachments whose ids are sent as file_ids. It is filled from the draft's files in updateUI
	 * and by each successful upload, and it shrinks when an attachment's delete button is tapped.
	 */
	private List<Files> adjunctList = new ArrayList<Files>();
	/**
	 * Paths returned by the file selector. Only the first one is size-checked and uploaded.
	 */
	public ArrayList<String> selectorList = new ArrayList<String>();

	/**
	 * Count shown in the "附件(n)" label. It is kept by hand beside adjunctList, and when it drops
	 * to 0 the attachment area is hidden.
	 */
	private int adjunctNum = 0;
	private TextView tv_ajunct_num;
	private LinearLayout llyout_adjunct;
	private EditText et_needhelp;
	private LinearLayout llayout_daily_contain;
	private LinearLayout llyout_nextday_contain;
	private TextView tv_name;
	String status;
	/**
	 * Upload progress dialog, created anew for each upload. The callbacks of that upload reach it
	 * through this field.
	 */
	private UploadDialog dialog;
	ImageView file_uoload_loading_iv;
	AnimationDrawable animationDrawable;
	private WordWrapView wwv_report_sendto;
	private WordWrapView wwv_report_ccs;
	/**
	 * Draft id taken from the launching intent. It is sent as report_id in the detail request and
	 * as draft_id on submit.
	 */
	private String report_id = "";

	/**
	 * Order matters here. initView must run before requestNetData, because the response callback
	 * writes into the views that initView looks up, and registerListener attaches listeners to
	 * those same views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_weekly);
		report_id = this.getIntent().getStringExtra("report_id");
		initView();
		requestNetData();
		registerListener();
	}

	/**
	 * Posts the token, tab "2" and report_id to the detail address while a progress dialog shows,
	 * and every branch of the callback hides that dialog. Only code "0" with non-null data reaches
	 * updateUI. Any other code goes to ShowServiceMessage, a parse error shows the servers-busy
	 * toast, and a network failure only hides the progress. In those cases updateUI never runs, so
	 * no work rows are created.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(2));
		map.put("report_id", report_id);
		ProgressDialogUtils.showProgress(
				getResources().getString(com.chad.library.R.string.loading),
				this);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							String result = response.result;
							Gson gson = new Gson();
							ReportDetilsJson reportDetilsJson = gson.fromJson(
									result, ReportDetilsJson.class);
							String code = reportDetilsJson.code;
							if ("0".equals(code)) {
								ProgressDialogUtils.hideProgress();
								ReportDetails reportDetails = reportDetilsJson.data;
								if (reportDetails != null)
									updateUI(reportDetails);
								
							} else {
								ProgressDialogUtils.hideProgress();
								ShowServiceMessage.Show(
										EditWeeklyDraftActivity.this, code);
							}
						} catch (Exception e) {
							ProgressDialogUtils.hideProgress();
							Toast.makeText(EditWeeklyDraftActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						ProgressDialogUtils.hideProgress();
					}
				});
	}

	/**
	 * Builds every section from the draft: chips for readers and copy recipients, one row per
	 * finished or planned item, the help text and the attachment rows. An empty or null finished
	 * or planned list still gets one blank row through manageTodayWorkEditor or
	 * manageNextDayWorkEditor, so after a load each section has at least one row to type into.
	 */
	protected void updateUI(ReportDetails reportDetails) {
		String sends = reportDetails.sends;
		if (!TextUtils.isEmpty(sends)) {
			// Names are separated by ";" and ids by ",", and they are paired by position: sends
			// "A;B" with send_ids "3,7" gives A→3 and B→7. send_ids needs at least as many entries
			// as there are names, each a valid int. Otherwise the loop throws, and the catch in
			// requestNetData shows the servers-busy toast with the UI only partly built.
			String[] sender = sends.split(";");
			String send_ids = reportDetails.send_ids;
			String[] send_id = send_ids.split(",");

			// Only the chips are cleared before adding; membersReader itself is appended to, not
			// cleared.
			wwv_report_sendto.removeAllViews();
			for (int i = 0; i < sender.length; i++) {
				Member_id_info member_id_info = new Member_id_info();
				member_id_info.setMember_id(Integer.parseInt(send_id[i]));
				member_id_info.setMember_name(sender[i]);
				membersReader.add(member_id_info);
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view
						.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(sender[i]);
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Reader chips go to the activity's onClick, whose tv_report_new_sender case
				// removes entries from membersReader.
				tv_report_new_sender.setOnClickListener(this);
				wwv_report_sendto.addView(view);
			}
		}
		String ccs = reportDetails.ccs;

		if (!TextUtils.isEmpty(ccs)) {
			wwv_report_ccs.removeAllViews();
			String[] ccser = ccs.split(";");
			String ccs_id = reportDetails.cc_ids;
			String[] ccser_id = ccs_id.split(",");
			for (int i = 0; i < ccser.length; i++) {
				Member_id_info member_id_info = new Member_id_info();
				member_id_info.setMember_id(Integer.parseInt(ccser_id[i]));
				member_id_info.setMember_name(ccser[i]);
				membersCopy.add(member_id_info);
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view
						.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(ccser[i]);
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Copy chips share tv_report_new_sender's id with reader chips. Giving them a
				// NextDayOnclikListener is what routes their taps to membersCopy instead of
				// membersReader.
				tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
				wwv_report_ccs.addView(view);
			}
		}
		List<Done_Data> datas = reportDetails.done_data;
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				View r = LayoutInflater.from(this).inflate(
						R.layout.item_today_work_add_optimize, null);
				EditText et_today_work = (EditText) r
						.findViewById(R.id.et_today_work);
				et_today_work.setText(datas.get(i).work);
				RadioGroup group = (RadioGroup) r.findViewById(R.id.rg_state);
				RadioButton rb_underway = (RadioButton) r
						.findViewById(R.id.rb_underway);
				RadioButton rb_achievw = (RadioButton) r
						.findViewById(R.id.rb_achievw);

				// Status "1" is shown as finished and anything else as in progress. getWeeklyJson
				// writes the same codes back, "1" for finished and "2" for in progress.
				if ("1".equals(datas.get(i).status)) {
					rb_underway.setChecked(false);
					rb_achievw.setChecked(true);
				} else {
					rb_underway.setChecked(true);
					rb_achievw.setChecked(false);
				}

				ImageView iv_add_today_work = (ImageView) r
						.findViewById(R.id.iv_add_today_work);
				ImageView iv_add_today_work_delete = (ImageView) r
						.findViewById(R.id.iv_add_today_work_delete);
				ImageView iv_delete_today_work = (ImageView) r
						.findViewById(R.id.iv_delete_today_work);
				// Today rows use the activity's onClick. Both delete buttons carry the whole row
				// as their tag, so removeView knows which row to drop.
				iv_add_today_work.setOnClickListener(this);
				iv_delete_today_work.setOnClickListener(this);
				iv_add_today_work_delete.setOnClickListener(this);
				iv_delete_today_work.setTag(r);
				iv_add_today_work_delete.setTag(r);
				// Adding to todayViews and to the container together keeps the two in step, and
				// getWeeklyJson reads the rows from todayViews in this order.
				todayViews.add(r);
				llayout_daily_contain.addView(r);
				// Reapplies the button rule after each appended row. With one row, only the add
				// button shows. With more, each row except the last shows iv_add_today_work_delete
				// and hides its other two buttons, while the last shows iv_delete_today_work and
				// iv_add_today_work. For three loaded items, rows 0 and 1 end with only their
				// inline delete, and row 2 ends with delete and add.
				for (int j = 0; j < todayViews.size(); j++) {
					if (todayViews.size() == 1) {
						todayViews.get(0)
								.findViewById(R.id.iv_delete_today_work)
								.setVisibility(View.GONE);
						todayViews.get(0)
								.findViewById(R.id.iv_add_today_work_delete)
								.setVisibility(View.GONE);
						todayViews.get(0)
								.findViewById(R.id.iv_add_today_work)
								.setVisibility(View.VISIBLE);
					}

					if (todayViews.size() > 1) {
						if (j != todayViews.size() - 1) {
							todayViews.get(j)
									.findViewById(R.id.iv_delete_today_work)
									.setVisibility(View.GONE);
							todayViews.get(j)
									.findViewById(R.id.iv_add_today_work_delete)
									.setVisibility(View.VISIBLE);
							todayViews.get(j)
									.findViewById(R.id.iv_add_today_work)
									.setVisibility(View.GONE);
						} else {
							todayViews.get(todayViews.size() - 1)
									.findViewById(R.id.iv_delete_today_work)
									.setVisibility(View.VISIBLE);
							todayViews.get(todayViews.size() - 1)
									.findViewById(R.id.iv_add_today_work)
									.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else {
			manageTodayWorkEditor();
		}

		et_needhelp.setText(reportDetails.needhelp);
		// Planned items also arrive as Done_Data, and their status field carries the priority
		// codes checked below.
		List<Done_Data> next_day = reportDetails.next_data;
		if (next_day != null && next_day.size() > 0) {
			for (int i = 0; i < next_day.size(); i++) {
				View r = LayoutInflater.from(this).inflate(
						R.layout.item_next_day_work_add_optimize, null);
				EditText et_next_day_work = (EditText) r
						.findViewById(R.id.et_next_day_work);
				et_next_day_work.setText(next_day.get(i).work);
				RadioGroup group = (RadioGroup) r.findViewById(R.id.rg_state);
				RadioButton rb_high = (RadioButton) r.findViewById(R.id.rb_high);
				RadioButton rb_middle = (RadioButton) r
						.findViewById(R.id.rb_middle);
				RadioButton rb_low = (RadioButton) r.findViewById(R.id.rb_low);
				// Priority codes: "0" high, "1" middle, anything else low. These match the 0, 1
				// and 2 values getWeeklyJson sends.
				if ("0".equals(next_day.get(i).status)) {
					rb_high.setChecked(true);
					rb_middle.setChecked(false);
					rb_low.setChecked(false);
				} else if ("1".equals(next_day.get(i).status)) {
					rb_high.setChecked(false);
					rb_middle.setChecked(true);
					rb_low.setChecked(false);
				} else {
					rb_high.setChecked(false);
					rb_middle.setChecked(false);
					rb_low.setChecked(true);
				}

				ImageView iv_add_today_work = (ImageView) r
						.findViewById(R.id.iv_add_today_work);
				ImageView iv_add_today_work_delete = (ImageView) r
						.findViewById(R.id.iv_add_today_work_delete);
				ImageView iv_delete_today_work = (ImageView) r
						.findViewById(R.id.iv_delete_today_work);
				// Next-day rows reuse the today-row button ids, so they must get a
				// NextDayOnclikListener; the activity's onClick would act on todayViews instead.
				iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
				iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
				iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
				iv_delete_today_work.setTag(r);
				iv_add_today_work_delete.setTag(r);
				nextDayViews.add(r);
				llyout_nextday_contain.addView(r);
				for (int j = 0; j < nextDayViews.size(); j++) {
					if (nextDayViews.size() == 1) {
						nextDayViews.get(0)
								.findViewById(R.id.iv_delete_today_work)
								.setVisibility(View.GONE);
						nextDayViews.get(0)
								.findViewById(R.id.iv_add_today_work_delete)
								.setVisibility(View.GONE);
						nextDayViews.get(0)
								.findViewById(R.id.iv_add_today_work)
								.setVisibility(View.VISIBLE);
					}

					if (nextDayViews.size() > 1) {
						if (j != nextDayViews.size() - 1) {
							nextDayViews.get(j)
									.findViewById(R.id.iv_delete_today_work)
									.setVisibility(View.GONE);
							nextDayViews.get(j)
									.findViewById(R.id.iv_add_today_work_delete)
									.setVisibility(View.VISIBLE);
							nextDayViews.get(j)
									.findViewById(R.id.iv_add_today_work)
									.setVisibility(View.GONE);
						} else {
							nextDayViews.get(nextDayViews.size() - 1)
									.findViewById(R.id.iv_delete_today_work)
									.setVisibility(View.VISIBLE);
							nextDayViews.get(nextDayViews.size() - 1)
									.findViewById(R.id.iv_add_today_work)
									.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else {
			manageNextDayWorkEditor();
		}

		// The draft's files are appended to adjunctList so their ids are sent again on submit, and
		// adjunctNum takes the server's count.
		List<Files> files = reportDetails.files;
		if (files != null && files.size() > 0) {
			adjunctNum = files.size();
			adjunctList.addAll(files);
			llyout_adjunct.setVisibility(View.VISIBLE);
			for (int i = 0; i < files.size(); i++) {
				// The label is set to the same value on every pass, since adjunctNum does not
				// change inside this loop.
				tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_adjunct, null);
				ImageView iv_img_file = (ImageView) view
						.findViewById(R.id.iv_img_file);
				TextView tv_adjunct_title = (TextView) view
						.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view
						.findViewById(R.id.tv_adjunct_size);
				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				ImageView iv_delete_adjunct = (ImageView) view
						.findViewById(R.id.iv_delete_adjunct);
				iv_delete_adjunct.setVisibility(View.VISIBLE);
				// The tag is the whole item view, so the delete handler can read its title and
				// remove the row.
				iv_delete_adjunct.setTag(view);
				iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
				// Here ext is a bare extension such as "pdf", whereas the upload callback matches
				// the ending of a full name such as ".pdf".
				String ext = file.ext;
				if ("txt".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_txt);
				} else if ("doc".equals(ext) || "docx".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_doc);
				} else if ("pdf".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_pdf);
				} else if ("ppt".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_ppt);
				} else if ("xls".equals(ext) || "xlsx".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_xls);
				} else if ("jpeg".equals(ext) || "png".equals(ext)
						|| "gif".equals(ext) || "jpg".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_image);
				} else if ("mp3".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_music);
				} else if ("mp4".equals(ext) || "3gp".equals(ext)
						|| "wmv".equals(ext) || "m4v".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_movie);
				} else {
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				tv_adjunct_size.setText(file.file_size);

				llyout_adjunct.addView(view);
			}
		}
	}

	/**
	 * Listeners for the fixed header controls only. Chip, row and attachment buttons get their
	 * listeners when they are created.
	 */
	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
		iv_add_new_reader.setOnClickListener(this);
		iv_add_new_copy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		iv_add_junct.setOnClickListener(this);
		tv_date_end.setOnClickListener(this);
	}

	/**
	 * Looks up the fixed views and sets both times to now. setDate runs here, before any date tap
	 * is possible, because it fills both labels and moves mStartTime to this week's Monday.
	 * tv_name shows the logged-in member's name from GlobalVar.
	 */
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
		iv_add_new_copy = (ImageView) findViewById(R.id.iv_add_new_copyer);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);

		mStartTime.setToNow();
		mEndTime.setToNow();

		setDate();
		iv_add_junct = (ImageView) findViewById(R.id.iv_add_junct);
		lv_today_work = (MeasureListView) findViewById(R.id.lv_today_work);
		lv_next_day_work = (MeasureListView) findViewById(R.id.lv_next_day_work);
		llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
		llayout_daily_contain = (LinearLayout) findViewById(R.id.llayout_daily_contain);
		llyout_nextday_contain = (LinearLayout) findViewById(R.id.llyout_nextday_contain);
		et_needhelp = (EditText) findViewById(R.id.et_needhelp);
		wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);
		wwv_report_ccs = (WordWrapView) findViewById(R.id.wwv_report_copyer);
		tv_ajunct_num = (TextView) findViewById(R.id.tv_ajunct_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(GlobalVar.UserInfo.member_name);
	}

	/**
	 * Planned-work rows in screen order. getWeeklyJson turns them into next_data in this order.
	 */
	private List<View> nextDayViews = new ArrayList<View>();

	/**
	 * Appends one blank planned-work row and reapplies the same button rule as the today rows.
	 * updateUI calls it when the draft has no planned items, and NextDayOnclikListener calls it
	 * when the last row's add button is tapped while that row has text.
	 */
	private void manageNextDayWorkEditor() {
		View r = LayoutInflater.from(this).inflate(
				R.layout.item_next_day_work_add_optimize, null);
		EditText et_next_day_work = (EditText) r
				.findViewById(R.id.et_next_day_work);
		RadioGroup group = (RadioGroup) r.findViewById(R.id.rg_state);
		ImageView iv_add_today_work = (ImageView) r
				.findViewById(R.id.iv_add_today_work);
		ImageView iv_add_today_work_delete = (ImageView) r
				.findViewById(R.id.iv_add_today_work_delete);
		ImageView iv_delete_today_work = (ImageView) r
				.findViewById(R.id.iv_delete_today_work);
		iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setTag(r);
		iv_add_today_work_delete.setTag(r);
		nextDayViews.add(r);
		llyout_nextday_contain.addView(r);

		for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size() == 1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work)
						.setVisibility(View.GONE);
				nextDayViews.get(0)
						.findViewById(R.id.iv_add_today_work_delete)
						.setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work)
						.setVisibility(View.VISIBLE);
			}

			if (nextDayViews.size() > 1) {
				if (i != nextDayViews.size() - 1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.GONE);
					nextDayViews.get(i)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work)
							.setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size() - 1)
							.findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Drops the row from both the list and the container, then reapplies the rule. Unlike the add
	 * path, this also hides iv_add_today_work_delete on the new last row, which shows
	 * iv_delete_today_work instead. Deleting row 2 of three leaves row 1 as the last row, with
	 * delete and add shown. With one row left, both delete buttons hide, so the section keeps at
	 * least one row.
	 */
	private void removeNextDayView(View view) {
		nextDayViews.remove(view);
		llyout_nextday_contain.removeView(view);

		for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size() == 1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work)
						.setVisibility(View.GONE);
				nextDayViews.get(0)
						.findViewById(R.id.iv_add_today_work_delete)
						.setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work)
						.setVisibility(View.VISIBLE);
			}

			if (nextDayViews.size() > 1) {
				if (i != nextDayViews.size() - 1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.GONE);
					nextDayViews.get(i)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work)
							.setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size() - 1)
							.findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work)
							.setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Finished-work rows in screen order. getWeeklyJson turns them into done_data in this order.
	 */
	private ArrayList<View> todayViews = new ArrayList<View>();

	/**
	 * Appends one blank finished-work row, wired to the activity's onClick, and reapplies the
	 * button rule. updateUI calls it when the draft has no finished items, and onClick calls it
	 * when the last row's add button is tapped while that row has text.
	 */
	private void manageTodayWorkEditor() {
		View r = LayoutInflater.from(this).inflate(
				R.layout.item_today_work_add_optimize, null);
		EditText et_today_work = (EditText) r.findViewById(R.id.et_today_work);
		RadioGroup group = (RadioGroup) r.findViewById(R.id.rg_state);
		ImageView iv_add_today_work = (ImageView) r
				.findViewById(R.id.iv_add_today_work);
		ImageView iv_add_today_work_delete = (ImageView) r
				.findViewById(R.id.iv_add_today_work_delete);
		ImageView iv_delete_today_work = (ImageView) r
				.findViewById(R.id.iv_delete_today_work);
		iv_add_today_work.setOnClickListener(this);
		iv_delete_today_work.setOnClickListener(this);
		iv_add_today_work_delete.setOnClickListener(this);
		iv_delete_today_work.setTag(r);
		iv_add_today_work_delete.setTag(r);
		todayViews.add(r);
		llayout_daily_contain.addView(r);

		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size() == 1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work)
						.setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete)
						.setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work)
						.setVisibility(View.VISIBLE);
			}

			if (todayViews.size() > 1) {
				if (i != todayViews.size() - 1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.GONE);
					todayViews.get(i)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work)
							.setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size() - 1)
							.findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Removing a row reapplies the button rule.
	 */
	private void removeView(View view) {
		// The row arrives as the tag of one of its delete buttons. If one row remains, both of its
		// delete buttons hide so it cannot be removed. Otherwise the new last row gets delete and
		// add back and loses its inline delete.
		todayViews.remove(view);
		llayout_daily_contain.removeView(view);

		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size() == 1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work)
						.setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete)
						.setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work)
						.setVisibility(View.VISIBLE);
			}

			if (todayViews.size() > 1) {
				if (i != todayViews.size() - 1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.GONE);
					todayViews.get(i)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work)
							.setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size() - 1)
							.findViewById(R.id.iv_delete_today_work)
							.setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work)
							.setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1)
							.findViewById(R.id.iv_add_today_work_delete)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Handles the header controls, the reader chips and the today-row buttons. Copy chips,
	 * next-day rows and attachment delete buttons carry the same or other ids but are wired to
	 * NextDayOnclikListener instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
			dialog.show();
			break;
		case R.id.ib_submit:
			// Type 1 is a real submission; the exit dialog's save-draft choice sends 0.
			submitRequest(1);
			break;
		case R.id.iv_add_new_reader:
			// people_type has to be set before the selector opens, because both buttons open the
			// same selector and only this field tells onActivityResult which list gets the result.
			people_type = 0;
			addNewReader();
			break;
		case R.id.iv_add_new_copyer:
			people_type = 1;
			addNewReader();
			break;
		case R.id.tv_date:
			// Each picker opens on the date that its time object currently holds.
			showDateTimePicker(v, mStartTime.year, mStartTime.month,
					mStartTime.monthDay);
			break;
		case R.id.tv_date_end:
			showDateTimePicker(v, mEndTime.year, mEndTime.month,
					mEndTime.monthDay);
			break;
		case R.id.iv_add_junct:
			Intent intent = new Intent(EditWeeklyDraftActivity.this,
					FileSelectActivity.class);
			// Request code 101 is how onActivityResult tells a file pick from a member pick, and
			// only one file may be chosen.
			intent.putExtra("CAN_SELECT_MAX", 1);
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_report_new_sender:
			View view = (View) v.getTag();
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			TextView tv_report_new_sender = (TextView) view
					.findViewById(R.id.tv_report_new_sender);
			// Removal takes two taps. The first tap shows the chip's delete icon. A second tap
			// while the icon shows removes the chip and every reader whose name equals the chip's
			// text. The i-- step keeps the loop from skipping the element that shifts into slot i.
			if (iv_delete.getVisibility() == View.VISIBLE) {
				wwv_report_sendto.removeView(view);
				for (int i = 0; i < membersReader.size(); i++) {
					if (membersReader
							.get(i)
							.getMember_name()
							.equals(tv_report_new_sender.getText().toString())) {
						membersReader.remove(i);
						i--;
					}
				}
			} else {
				iv_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_add_today_work:
			// Only the last row shows the add button, so a new row is allowed only when that last
			// row has text; otherwise a toast asks for work content.
			String workDesc = ((EditText) todayViews.get(
					todayViews.size() - 1).findViewById(R.id.et_today_work))
					.getEditableText().toString();
			if (TextUtils.isEmpty(workDesc)) {
				Toast.makeText(EditWeeklyDraftActivity.this, "请输入工作内容",
						Toast.LENGTH_LONG).show();
			} else {
				manageTodayWorkEditor();
			}
			break;
		// Both delete buttons carry the row as their tag and do the same thing.
		case R.id.iv_add_today_work_delete:
			removeView((View) v.getTag());
			break;
		case R.id.iv_delete_today_work:
			removeView((View) v.getTag());

			break;
		}
	}

	/**
	 * Sends the whole editor to the add address with draft_id tying it to the loaded draft, where
	 * type 1 submits and 0 saves as a draft. On code "0" it broadcasts "net.update.week_mine" and
	 * finishes. Any other result, a parse error or a network failure keeps the editor open.
	 */
	private void submitRequest(final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("report_type", String.valueOf(1));
		StringBuffer send_to = new StringBuffer();
		StringBuffer send_to_name = new StringBuffer();
		// Ids and names are joined with a trailing comma: readers 3 and 7 give send_to "3,7,", and
		// no readers give "".
		for (int i = 0; i < membersReader.size(); i++) {
			send_to.append(membersReader.get(i).getMember_id() + ",");
			send_to_name.append(membersReader.get(i).getMember_name() + ",");
		}
		map.put("send_to", send_to.toString());
		map.put("send_to_name", send_to_name.toString());
		StringBuffer send_cc = new StringBuffer();
		StringBuffer send_cc_name = new StringBuffer();
		for (int i = 0; i < membersCopy.size(); i++) {
			send_cc.append(membersCopy.get(i).getMember_id() + ",");
			send_cc_name.append(membersCopy.get(i).getMember_name() + ",");
		}
		map.put("send_cc", send_cc.toString());
		map.put("send_cc_name", send_cc_name.toString());
		String weeklyJson = getWeeklyJson();
		map.put("content_json", weeklyJson);
		// The dates come from the label text, not from mStartTime or mEndTime, so setChangeDate
		// must keep the labels current.
		String start_date = tv_date.getText().toString();
		map.put("start_date", start_date);
		String report_date = tv_date_end.getText().toString();
		map.put("report_date", report_date);
		map.put("type", String.valueOf(type));
		String adjunctId = getAdjunctId();
		map.put("file_ids", adjunctId);
		map.put("draft_id", report_id);

		ProgressDialogUtils.showProgress("数据提交中,请稍后...", this);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_ADD;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The progress dialog is hidden before parsing, so every success path
						// closes it.
						ProgressDialogUtils.hideProgress();
						try {
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								BroadcastUtils.sendBrodcast(
										EditWeeklyDraftActivity.this,
										"net.update.week_mine", null);
								finish();
							} else {
								ShowServiceMessage.Show(
										EditWeeklyDraftActivity.this, code);
							}
						} catch (Exception e) {
							
							Toast.makeText(EditWeeklyDraftActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						ProgressDialogUtils.hideProgress();
					}
				});
	}

	/**
	 * Puts a comma before each id: ids 5 and 9 give ",5,9", and with no attachments the result is
	 * "".
	 */
	private String getAdjunctId() {
		String id = "";
		for (int i = 0; i < adjunctList.size(); i++) {
			id += ("," + adjunctList.get(i).id);
		}
		return id;
	}

	/**
	 * Builds the content_json body from the rows in list order: done_data from todayViews,
	 * next_data from nextDayViews, plus the need-help text. info, task_id and $$hashKey are sent
	 * as empty strings.
	 */
	private String getWeeklyJson() {
		Gson gson = new Gson();
		ArrayList<WorkItemEntity> done_data = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < todayViews.size(); i++) {
			View v = todayViews.get(i);
			EditText et_today_work = (EditText) v
					.findViewById(R.id.et_today_work);
			RadioGroup rg_state = (RadioGroup) v.findViewById(R.id.rg_state);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			workItemEntity.work = et_today_work.getText().toString();
			workItemEntity.info = "";
			workItemEntity.task_id = "";
			workItemEntity.$$hashKey = "";
			// Finished maps to "1" and in progress to "2", the same codes updateUI reads. If
			// neither button is checked, status is not assigned here.
			switch (rg_state.getCheckedRadioButtonId()) {
			case R.id.rb_underway:
				workItemEntity.status = "2";
				break;
			case R.id.rb_achievw:
				workItemEntity.status = "1";
				break;
			}
			done_data.add(workItemEntity);
		}

		ArrayList<WorkItemEntity> next_data = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < nextDayViews.size(); i++) {
			View v = nextDayViews.get(i);
			EditText et_next_day_work = (EditText) v
					.findViewById(R.id.et_next_day_work);
			// Priority is read from the group with id rg_state_next, sending high as "0", middle
			// as "1" and low as "2". With nothing checked, status is not assigned here.
			RadioGroup rg_state_next = (RadioGroup) v
					.findViewById(R.id.rg_state_next);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			workItemEntity.work = et_next_day_work.getText().toString();
			workItemEntity.info = "";
			workItemEntity.task_id = "";
			workItemEntity.$$hashKey = "";
			switch (rg_state_next.getCheckedRadioButtonId()) {
			case R.id.rb_high:
				workItemEntity.status = "0";
				break;
			case R.id.rb_middle:
				workItemEntity.status = "1";
				break;
			case R.id.rb_low:
				workItemEntity.status = "2";
				break;
			}
			next_data.add(workItemEntity);
		}

		WorkEntity entity = new WorkEntity();
		entity.done_data = done_data;
		entity.next_data = next_data;
		entity.needhelp = et_needhelp.getText().toString();
		String json = gson.toJson(entity);
		return json;
	}

	/**
	 * The tapped view is passed to DateListener so that onDateSet knows whether the start or the
	 * end label was picked.
	 */
	private void showDateTimePicker(View view, int year, int month, int day) {
		mDatePickerDialog = DatePickerDialog.newInstance(
				new DateListener(view), year, month, day, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils
				.getFirstDayOfWeekAsCalendar(this));
		// The picker offers the years 1985 through 2020, widened to include the year it opens on.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	/**
	 * Writes both labels from the two times. It runs after every picked date, so submitRequest
	 * sends what the user sees.
	 */
	private void setChangeDate() {
		tv_date.setText(mStartTime.format(DATE_FORMAT));
		tv_date_end.setText(mEndTime.format(DATE_FORMAT));
	}

	/** Sets the end date to today and the start date to this week's Monday. */
	private void setDate() {
		// The end label is written from mStartTime while it still holds now, before mStartTime is
		// moved back. Swapping these steps would show Monday as the end date. mEndTime itself
		// stays at now.
		tv_date_end.setText(mStartTime.format(DATE_FORMAT));
		// On a Thursday getWeek returns 4, so delta_t is 3 and the start moves back three days. On
		// a Monday delta_t is 0 and the start stays today.
		int delta_t = getWeek() - 1;
		// normalize(false) returns the time in milliseconds, which Joda's DateTime wraps for the
		// day arithmetic.
		DateTime dateTime = new DateTime(mStartTime.normalize(false));
		DateTime plusDateTime = dateTime.plusDays(-delta_t);
		mStartTime.set(plusDateTime.getMillis());
		tv_date.setText(mStartTime.format(DATE_FORMAT));
	}

	/** Returns today's day of the week, Monday = 1 ... Sunday = 7. */
	private int getWeek() {
		int Week = 1;
		// Formatting now as yyyy-MM-dd and parsing it back gives midnight of today, which leaves
		// the weekday unchanged.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String pTime = simpleDateFormat.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(simpleDateFormat.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar counts Sunday first, so this switch renumbers the days Monday-first. SUNDAY
		// becomes 7, which makes setDate go back six days.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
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
			break;
		case Calendar.SUNDAY:
			Week = 7;
			break;
		}
		return Week;
	}

	/**
	 * Opens the shared member selector. The result comes back through onActivityResult, which adds
	 * it to readers or copy recipients according to people_type.
	 */
	private void addNewReader() {
		MemberSelectHelper.selectMembers(this, "写周报", true, false, false);
	}

	/**
	 * Rebuilds the list through a HashSet. Whether two members count as duplicates depends on
	 * Member_id_info's equals and hashCode, and the order of the members that remain may change.
	 */
	public void removeDuplicate(List l) {
		HashSet h = new HashSet(l);
		l.clear();
		l.addAll(h);
	}

	/**
	 * A null data intent is ignored for both kinds of result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 101) {
				selectorList = data
						.getStringArrayListExtra("returnList");
				// Only the first selected path is checked and uploaded. The limit of 20971520
				// bytes is 20 × 1024 × 1024, matching the message shown when a file is larger.
				if (DailogUtils.fileSizeJudge(selectorList.get(0), 20971520L)) {
					uploadAdjunct(selectorList);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.file_no_more_than20m),
							Toast.LENGTH_SHORT).show();

				}
			} else {
				// Any request code other than 101 is treated as a member selection, and resultCode
				// is handed to the helper.
				if (people_type == 0) {
					MemberSelectHelper.loadSingleMemberData(data, resultCode,
							membersReader);
					// The chips are redrawn from the whole list, so they show the merged members
					// after duplicates are removed.
					removeDuplicate(membersReader);
					updataReader(membersReader);
				} else if (1 == people_type) {
					MemberSelectHelper.loadSingleMemberData(data, resultCode,
							membersCopy);
					removeDuplicate(membersCopy);
					updataCopyer(membersCopy);
				}
			}
		}
	}

	/**
	 * Redraws every copy chip from the list. As in updateUI, the chips go to
	 * NextDayOnclikListener, so a tap removes the member from membersCopy.
	 */
	private void updataCopyer(List<Member_id_info> members) {
		wwv_report_ccs.removeAllViews();
		for (int i = 0; i < members.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view
					.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(members.get(i).getMember_name());
			ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
			wwv_report_ccs.addView(view);
		}
	}

	/**
	 * Redraws every reader chip from the list, wired to the activity's onClick, so a tap removes
	 * the member from membersReader.
	 */
	private void updataReader(List<Member_id_info> members) {
		wwv_report_sendto.removeAllViews();
		for (int i = 0; i < members.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view
					.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(members.get(i).getMember_name());
			ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(this);
			wwv_report_sendto.addView(view);
		}
	}

	/**
	 * Uploads the first path as "filedata" with the token, while an UploadDialog shows a spinning
	 * frame animation and a percentage. On code "0", the response's file_id, path and file_size
	 * become a new attachment row and an adjunctList entry. Other codes go to ShowServiceMessage,
	 * and parse errors show the servers-busy toast.
	 */
	private void uploadAdjunct(final ArrayList<String> paths) {
		dialog = new UploadDialog(EditWeeklyDraftActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		// The back key dismisses the dialog. Returning false leaves the key event unconsumed.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
				}
				return false;
			}

		});

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(this));
		File file = new File(paths.get(0));
		map.put("filedata", file);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								String file_id = jsonObject
										.getString("file_id");
								// The "path" value serves as the stored name, the shown title and
								// the source of the icon choice below, matched by its ending
								// including the dot.
								String ext = jsonObject.getString("path");
								String file_size = jsonObject
										.getString("file_size");

								Files files = new Files();
								files.name = ext;
								// matched against the shown title when the attachment is deleted
								files.file_name = ext;
								// This id is what getAdjunctId later sends in file_ids.
								files.id = file_id;
								adjunctList.add(files);

								llyout_adjunct.setVisibility(View.VISIBLE);

								// The counter is raised by hand in step with adjunctList, and the
								// delete handler lowers it again.
								adjunctNum += 1;
								tv_ajunct_num.setText("附件("
										+ String.valueOf(adjunctNum) + ")");
								View view = LayoutInflater.from(
										EditWeeklyDraftActivity.this).inflate(
										R.layout.item_adjunct, null);
								ImageView iv_img_file = (ImageView) view
										.findViewById(R.id.iv_img_file);
								TextView tv_adjunct_title = (TextView) view
										.findViewById(R.id.tv_adjunct_title);
								TextView tv_adjunct_size = (TextView) view
										.findViewById(R.id.tv_adjunct_size);
								ImageView iv_delete_adjunct = (ImageView) view
										.findViewById(R.id.iv_delete_adjunct);
								iv_delete_adjunct.setVisibility(View.VISIBLE);
								iv_delete_adjunct.setTag(view);
								iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
								if (ext.endsWith(".txt")) {
									iv_img_file
											.setImageResource(R.drawable.load_txt);
								} else if (ext.endsWith(".doc")
										|| ext.endsWith(".docx")) {
									iv_img_file
											.setImageResource(R.drawable.load_doc);
								} else if (ext.endsWith(".pdf")) {
									iv_img_file
											.setImageResource(R.drawable.load_pdf);
								} else if (ext.endsWith(".ppt")
										|| ext.endsWith(".pptx")) {
									iv_img_file
											.setImageResource(R.drawable.load_ppt);
								} else if (ext.endsWith(".xls")
										|| ext.endsWith(".xlsx")) {
									iv_img_file
											.setImageResource(R.drawable.load_xls);
								} else if (ext.endsWith(".jpeg")
										|| ext.endsWith(".png")
										|| ext.endsWith(".gif")
										|| ext.endsWith(".jpg")) {
									iv_img_file
											.setImageResource(R.drawable.load_image);
								} else if (ext.endsWith(".mp3")) {
									iv_img_file
											.setImageResource(R.drawable.icon_music);
								} else if (ext.endsWith(".mp4")
										|| ext.endsWith(".3gp")
										|| ext.endsWith(".wmv")
										|| ext.endsWith(".m4v")) {
									iv_img_file
											.setImageResource(R.drawable.icon_movie);
								} else {
									iv_img_file
											.setImageResource(R.drawable.icon_other);
								}
								tv_adjunct_title.setText(ext);
								tv_adjunct_size.setText(file_size);
								llyout_adjunct.addView(view);
							} else {
								ShowServiceMessage.Show(
										EditWeeklyDraftActivity.this, code);
							}
						} catch (Exception e) {
							
							Toast.makeText(EditWeeklyDraftActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					// The dialog is shown here, when the request starts. file_uoload_loading_iv
					// and animationDrawable are set here, and onLoading reuses them to stop the
					// animation.
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
						View view = dialog.getCustomView();
						file_uoload_loading_iv = (ImageView) view
								.findViewById(R.id.file_uoload_loading_iv);
						file_uoload_loading_iv
								.setImageResource(R.drawable.progressround);
						animationDrawable = (AnimationDrawable) file_uoload_loading_iv
								.getDrawable();
						animationDrawable.start();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						View view = dialog.getCustomView();
						TextView file_uoload_complete_percent_tv = (TextView) view
								.findViewById(R.id.file_uoload_complete_percent_tv);
						TextView file_uoload_complete_size_tv = (TextView) view
								.findViewById(R.id.file_uoload_complete_size_tv);

						// 512000 of 2048000 bytes gives 25.0, which the "0" pattern formats as
						// "25" and shows as "已完成25%". Once current reaches total, the dialog
						// closes and the animation stops; onSuccess does not close the dialog
						// itself.
						if (total > current) {
							NumberFormat formatter = new DecimalFormat("0");
							Double x = new Double((double) current / total) * 100;
							String xx = formatter.format(x);

							file_uoload_complete_percent_tv
									.setText("已完成" + xx + "%");
							file_uoload_complete_size_tv.setText(DailogUtils
									.getFileSize(current)
									+ "/"
									+ DailogUtils.getFileSize(total));
						} else {
							dialog.cancel();
							animationDrawable = (AnimationDrawable) file_uoload_loading_iv
									.getDrawable();
							animationDrawable.stop();

						}
					}

					// Closes the dialog and shows request_failt. Nothing is added to adjunctList.
					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.cancel();
						Toast.makeText(EditWeeklyDraftActivity.this,
								getString(R.string.request_failt),
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	/**
	 * Click handler for attachment delete buttons, copy chips and next-day row buttons. Several of
	 * these ids are also handled by the activity's onClick, so routing on the id alone works only
	 * because each view gets one listener or the other.
	 */
	private class NextDayOnclikListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete_adjunct:
				// The row is identified by its title text. The first adjunctList entry whose
				// file_name equals that text is removed, so its id is no longer sent.
				View file_view = (View) v.getTag();
				TextView tv_adjunct_title = (TextView) file_view
						.findViewById(R.id.tv_adjunct_title);
				String name = tv_adjunct_title.getText().toString();
				llyout_adjunct.removeView(file_view);
				for (int i = 0; i < adjunctList.size(); i++) {
					if (name.equals(adjunctList.get(i).file_name)) {
						adjunctList.remove(i);
						break;
					}
				}
				// The count falls by one for each removed row, and at 0 the attachment area hides.
				adjunctNum -= 1;
				tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
				if (adjunctNum == 0) {
					llyout_adjunct.setVisibility(View.GONE);
				}
				break;

			case R.id.tv_report_new_sender:
				View view = (View) v.getTag();
				ImageView iv_delete = (ImageView) view
						.findViewById(R.id.iv_delete);
				TextView tv_report_new_sender = (TextView) view
						.findViewById(R.id.tv_report_new_sender);
				// Same two-tap removal as the reader chips, applied to wwv_report_ccs and
				// membersCopy.
				if (iv_delete.getVisibility() == View.VISIBLE) {
					wwv_report_ccs.removeView(view);
					for (int i = 0; i < membersCopy.size(); i++) {
						if (membersCopy
								.get(i)
								.getMember_name()
								.equals(tv_report_new_sender.getText()
										.toString())) {
							membersCopy.remove(i);
							i--;
						}
					}
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.iv_add_today_work:
				// Reads the last planned row, because only that row shows the add button.
				String workDesc = ((EditText) nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.et_next_day_work))
						.getEditableText().toString();
				if (TextUtils.isEmpty(workDesc)) {
					Toast.makeText(EditWeeklyDraftActivity.this, "请输入工作内容",
							Toast.LENGTH_LONG).show();
				} else {
					manageNextDayWorkEditor();
				}
				break;
			case R.id.iv_add_today_work_delete:
				removeNextDayView((View) v.getTag());
				break;
			case R.id.iv_delete_today_work:
				removeNextDayView((View) v.getTag());

				break;
			}	
			}	
		}	
	
	/**
	 * Back goes through the same exit dialog as the header back button instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
		dialog.show();
	}

	/**
	 * Remembers which label was tapped, so onDateSet can tell a start pick from an end pick.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year,
				int month, int day) {
			// These refer to mStartTime and mEndTime themselves, not copies, so assigning their
			// fields changes those fields directly. The set(millis) calls then store the
			// normalized values.
			Time startTime = mStartTime;
			Time endTime = mEndTime;
			long millis;
			if (mView == tv_date) {
				// The year, month and day gaps are taken field by field before the start is
				// overwritten, then added to the new start so the range moves with it. Start day 3
				// and end day 9 of one month give gaps 0, 0 and 6. Picking day 28 of a 30-day
				// month then gives end monthDay 34, which normalize rolls to day 4 of the next
				// month.
				final int monthDuration = endTime.month - startTime.month;
				final int yearDuration = endTime.year - startTime.year;
				final int monthDayDruation = endTime.monthDay
						- startTime.monthDay;

				startTime.year = year;
				startTime.month = month;
				startTime.monthDay = day;
				millis = startTime.normalize(true);
				mStartTime.set(millis);

				endTime.year = year + yearDuration;
				endTime.month = month + monthDuration;
				endTime.monthDay = day + monthDayDruation;
				millis = endTime.normalize(true);
				mEndTime.set(millis);
			} else {
				// The start millis are kept so the end can fall back to the start.
				long startMillis = startTime.toMillis(true);
				Log.i("EditWeeklyDraft", "1startMillis: " + startMillis);
				Log.i("EditWeeklyDraft", "2startMillis: " + startTime.normalize(true));

				endTime.year = year;
				endTime.month = month;
				endTime.monthDay = day;
				millis = endTime.normalize(true);
				// the end date may not be earlier than the start date
				if (endTime.before(startTime)) {
					// An end picked on day 8 with the start on day 10 is reset to day 10.
					endTime.set(startTime);
					millis = startMillis;
				}

				mEndTime.set(millis);
			}
			// Both labels are refreshed, because changing the start also moves the end.
			setChangeDate();
		}
	}
	
	/**
	 * Three-way exit prompt: cancel keeps editing, leave finishes without saving, and save-draft
	 * calls submitRequest(0).
	 */
	private class ExitDialog extends Dialog implements
			android.view.View.OnClickListener {

		private TextView tv_cancel;
		private TextView tv_leave;
		private TextView tv_save_draft;

		public ExitDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * The dialog's views exist only after setContentView, so initDialogView must run before
		 * registerDialogListener.
		 */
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
			case R.id.tv_leave:
				this.dismiss();
				EditWeeklyDraftActivity.this.finish();
				break;
			case R.id.tv_save_draft:
				// The dialog closes as soon as the request starts. The activity finishes only if
				// the server returns code "0".
				submitRequest(0);
				this.dismiss();
				break;
			}
		}
	}

}
