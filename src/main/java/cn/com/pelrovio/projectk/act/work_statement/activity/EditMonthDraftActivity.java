/*
 * Loads a saved monthly-report draft from the server, fills an editing screen with its readers,
 * copy recipients, done-work rows, next-period rows, help text and attachments, and sends the
 * edited report back either as a draft or as a submission. onCreate looks up the views and posts
 * the detail request, and the response callback hands the parsed ReportDetails to updateUI, which
 * builds the row views and fills the member and attachment lists that a later submit reads. The
 * row views themselves hold the work items: todayViews and nextDayViews keep them in screen order,
 * and getMonthlyJson reads their text and radio state only at submit time. Member picks and file
 * picks come back through onActivityResult, and uploads add to adjunctList, whose ids go out with
 * the report. Two click listeners share view ids, so the listener a view gets decides whether it
 * edits the reader and done-work side or the copy, next-period and attachment side.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that edits one monthly-report draft, identified by the "report_id" intent extra; it is
 * also the click listener for the header buttons, reader chips and done-work rows.
 */
public class EditMonthDraftActivity extends FragmentActivity
		implements
			View.OnClickListener
{
	/**
	 * Set by showDateTimePicker each time it opens a date dialog.
	 */
	private DatePickerDialog mDatePickerDialog;
	private TimePickerDialog mPickerDialog;// 时间选择对话框
	private ImageButton ib_back;
	private ImageButton ib_submit;
	private ImageView iv_add_new_reader;
	private ImageView iv_add_new_copy;
	private LinearLayout llyout_adjunct;

	private WordWrapView wwv_report_sendto;
	private WordWrapView wwv_report_ccs;
	/**
	 * Readers in chip order; filled by updateUI from the draft and by member selection, and read
	 * by submitRequest to build the send_to id and name lists.
	 */
	private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
	/**
	 * Copy recipients, kept the same way as membersReader but edited through NextDayOnclikListener
	 * and sent as send_cc.
	 */
	private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();

	private MeasureListView lv_today_work;
	private MeasureListView lv_next_day_work;

	private TextView tv_date;

	/**
	 * strftime-style pattern for android.text.format.Time.format that gives year and two-digit
	 * month joined by a hyphen, the same shape showMonthPicker writes and submitRequest splits.
	 */
	public final static String DATE_FORMAT = "%Y-%m";
	public static final String DATEPICKER_TAG = "datepicker";

	private TextView tv_name;
	/**
	 * Chooses the list the next member-selection result goes to: 0 for readers, 1 for copy
	 * recipients; onClick sets it just before addNewReader.
	 */
	private int people_type = 0;
	/**
	 * Start of the chosen period; initView sets it to now and setDate shows its month in tv_date.
	 */
	private Time mStartTime = new Time();// 开始时间
	private Time mEndTime = new Time();// 结束时间

	private List<TodayWork> todayWorks = new ArrayList<TodayWork>();
	private List<NextdayWork> nextdayWorks = new ArrayList<NextdayWork>();
	/**
	 * Attachments that will be sent; holds both files loaded with the draft and newly uploaded
	 * ones, and getAdjunctId joins their ids.
	 */
	private List<Files> adjunctList = new ArrayList<Files>();
	public ArrayList<String> selectorList = new ArrayList<String>();
	/**
	 * Count shown in the attachment header; raised by loading and uploading, lowered by deletion,
	 * and the attachment block is hidden when it reaches 0.
	 */
	private int adjunctNum = 0;
	private TextView tv_ajunct_num;
	private ImageView iv_add_junct;
	String status;

	private LinearLayout llayout_daily_contain;
	private EditText et_needhelp;

	private LinearLayout llyout_nextday_contain;

	/**
	 * Draft id from the intent; sent as report_id when loading and as draft_id when saving or
	 * submitting.
	 */
	private String report_id = "";

	/**
	 * initView has to run before requestNetData because the response callback ends in updateUI,
	 * which writes into the views initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_monthly);
		report_id = getIntent().getStringExtra("report_id");
		initView();
		requestNetData();
		registerListener();
	}
	/**
	 * Posts the token, tab 5 and the draft id to the detail address and parses the reply with Gson
	 * into ReportDetilsJson. Code "0" with a data body calls updateUI; any other code goes to
	 * ShowServiceMessage, and a parse or UI exception shows the busy toast. Every path, onFailure
	 * included, hides the progress dialog shown before the request.
	 */
	private void requestNetData()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(5));
		map.put("report_id", report_id);
		ProgressDialogUtils.showProgress(getResources().getString(R.string.loading), EditMonthDraftActivity.this);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(EditMonthDraftActivity.this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					String result = responseInfo.result;
					Gson gson = new Gson();
					ReportDetilsJson reportDetilsJson = gson.fromJson(result, ReportDetilsJson.class);
					String code = reportDetilsJson.code;
					// A code "0" reply with null data leaves the screen with no work rows at all,
					// because the blank-row fallbacks are inside updateUI.
					if ("0".equals(code))
					{
						ProgressDialogUtils.hideProgress();
						ReportDetails reportDetails = reportDetilsJson.data;
						if (reportDetails != null)
						{
							updateUI(reportDetails);
						}
					}
					else
					{
						ProgressDialogUtils.hideProgress();
						ShowServiceMessage.Show(EditMonthDraftActivity.this, code);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ProgressDialogUtils.hideProgress();
					Toast.makeText(EditMonthDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ProgressDialogUtils.hideProgress();
			}
		});
	}
	/**
	 * Rebuilds the screen from the loaded draft. Names and ids arrive as parallel strings, names
	 * split on ";" and ids on ",", and entry i of each is paired, so "A;B" with "3,8" gives
	 * members 3/A and 8/B. Work rows are inflated one per item and appended to todayViews or
	 * nextDayViews; a null or empty list gets one blank row instead. Attachments are added to
	 * adjunctList and shown with an icon chosen from their extension.
	 */
	protected void updateUI(ReportDetails reportDetails)
	{
		String sends = reportDetails.sends;
		if (!TextUtils.isEmpty(sends))
		{
			String[] sender = sends.split(";");
			String send_ids = reportDetails.send_ids;
			String[] send_id = send_ids.split(",");
			wwv_report_sendto.removeAllViews();
			for (int i = 0; i < sender.length; i++)
			{
				Member_id_info member_id_info = new Member_id_info();
				// A non-numeric id makes parseInt throw, and an id list shorter than the name list
				// throws on the index; either ends in the caller's catch, which shows the busy
				// toast.
				member_id_info.setMember_id(Integer.parseInt(send_id[i]));
				member_id_info.setMember_name(sender[i]);
				membersReader.add(member_id_info);
				final View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(sender[i]);
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				// The chip's root view is stored as the tag so the click handler can find its
				// delete icon and remove the whole chip from the wrap view.
				tv_report_new_sender.setTag(view);
				// Reader chips use the activity's onClick, whose tv_report_new_sender case edits
				// membersReader and wwv_report_sendto.
				tv_report_new_sender.setOnClickListener(this);
				wwv_report_sendto.addView(view);
			}
		}

		String ccs = reportDetails.ccs;
		if (!TextUtils.isEmpty(ccs))
		{
			wwv_report_ccs.removeAllViews();
			String[] ccser = ccs.split(";");
			String ccs_id = reportDetails.cc_ids;
			String[] ccser_id = ccs_id.split(",");
			for (int i = 0; i < ccser.length; i++)
			{
				Member_id_info member_id_info = new Member_id_info();
				member_id_info.setMember_id(Integer.parseInt(ccser_id[i]));
				member_id_info.setMember_name(ccser[i]);
				membersCopy.add(member_id_info);
				final View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(ccser[i]);
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Copy chips share the same text id but use NextDayOnclikListener, whose
				// tv_report_new_sender case edits membersCopy and wwv_report_ccs instead.
				tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
				wwv_report_ccs.addView(view);
			}
		}

		List<Done_Data> datas = reportDetails.done_data;
		if ((datas != null) && (datas.size() > 0))
		{
			for (int i = 0; i < datas.size(); i++)
			{
				final View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
				final EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
				et_today_work.setText(datas.get(i).work);
				RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
				RadioButton rb_underway = (RadioButton) view.findViewById(R.id.rb_underway);
				RadioButton rb_achievw = (RadioButton) view.findViewById(R.id.rb_achievw);
				// Done-item status "1" checks the achieved button; any other value, null included,
				// checks underway. getMonthlyJson sends achieved back as "1" and underway as "2".
				if ("1".equals(datas.get(i).status))
				{
					rb_underway.setChecked(false);
					rb_achievw.setChecked(true);
				}
				else
				{
					rb_underway.setChecked(true);
					rb_achievw.setChecked(false);
				}

				ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
				ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
				ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
				iv_add_today_work.setOnClickListener(this);
				iv_delete_today_work.setOnClickListener(this);
				iv_add_today_work_delete.setOnClickListener(this);

				// Both delete icons carry the row as tag so removeView can drop exactly this row.
				iv_delete_today_work.setTag(view);
				iv_add_today_work_delete.setTag(view);
				todayViews.add(view);
				llayout_daily_contain.addView(view);
				// Re-applies the icon rule over the whole list after each append: a single row
				// shows only its add icon, while with several rows the earlier ones show only
				// iv_add_today_work_delete and the last shows its delete and add icons. With three
				// rows, rows 0 and 1 get the inline delete icon and row 2 keeps add and delete.
				for (int j = 0; j < todayViews.size(); j++)
				{
					if (todayViews.size() == 1)
					{
						todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
						todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
						todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					}
					if (todayViews.size() > 1)
					{
						if (j != todayViews.size() - 1)
						{
							todayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
							todayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
							todayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
						}
						else
						{
							todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
							todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		else
		{
			// No saved done items, so the section starts with one blank row to type into.
			manageTodayWorkEditor();
		}

		et_needhelp.setText(reportDetails.needhelp);
		List<Done_Data> next_day = reportDetails.next_data;
		if ((next_day != null) && (next_day.size() > 0))
		{
			for (int i = 0; i < next_day.size(); i++)
			{
				final View view = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize, null);
				final EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
				et_next_day_work.setText(next_day.get(i).work);
				RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
				RadioButton rb_high = (RadioButton) view.findViewById(R.id.rb_high);
				RadioButton rb_middle = (RadioButton) view.findViewById(R.id.rb_middle);
				RadioButton rb_low = (RadioButton) view.findViewById(R.id.rb_low);
				// Priority codes: "0" is high, "1" is middle, and anything else is low.
				// getMonthlyJson writes back the same codes 0, 1 and 2.
				if ("0".equals(next_day.get(i).status))
				{
					rb_high.setChecked(true);
					rb_middle.setChecked(false);
					rb_low.setChecked(false);
				}
				else if ("1".equals(next_day.get(i).status))
				{
					rb_high.setChecked(false);
					rb_middle.setChecked(true);
					rb_low.setChecked(false);
				}
				else
				{
					rb_high.setChecked(false);
					rb_middle.setChecked(false);
					rb_low.setChecked(true);
				}

				ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
				ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
				ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
				// Next-period rows use NextDayOnclikListener because their icons reuse the
				// done-row ids; routed to the activity's onClick, their add and delete would act
				// on todayViews.
				iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
				iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
				iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());

				iv_delete_today_work.setTag(view);
				iv_add_today_work_delete.setTag(view);
				nextDayViews.add(view);
				llyout_nextday_contain.addView(view);
				for (int j = 0; j < nextDayViews.size(); j++)
				{
					if (nextDayViews.size() == 1)
					{
						nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
						nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
						nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					}
					if (nextDayViews.size() > 1)
					{
						if (j != nextDayViews.size() - 1)
						{
							nextDayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
							nextDayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
							nextDayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
						}
						else
						{
							nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
							nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		else
		{
			manageNextDayWorkEditor();
		}
		// adjunctNum starts from the loaded count, so later uploads add to it and deletions count
		// it down toward 0.
		List<Files> files = reportDetails.files;
		if (files != null)
		{
			adjunctNum = files.size();
			adjunctList.addAll(files);
		}
		if ((files != null) && (files.size() > 0))
		{
			llyout_adjunct.setVisibility(View.VISIBLE);
			for (int i = 0; i < files.size(); i++)
			{
				// adjunctNum is already the full loaded count here, so each pass writes the same
				// header text.
				tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
				final View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);

				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
				iv_delete_adjunct.setVisibility(View.VISIBLE);
				iv_delete_adjunct.setTag(view);
				iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());

				// Loaded files carry a bare extension such as "pdf" in ext, so exact matches are
				// used here, while uploads match on the suffix of the returned path; an unknown or
				// null extension gets the generic icon.
				String ext = file.ext;
				if ("txt".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_txt);
				}
				else if ("doc".equals(ext) || "docx".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_doc);
				}
				else if ("pdf".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_pdf);
				}
				else if ("ppt".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_ppt);
				}
				else if ("xls".equals(ext) || "xlsx".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_xls);
				}
				else if ("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_image);
				}
				else if ("mp3".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_music);
				}
				else if ("mp4".equals(ext) || "3gp".equals(ext) || "wmv".equals(ext) || "m4v".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_movie);
				}
				else
				{
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				tv_adjunct_size.setText(file.file_size);
				llyout_adjunct.addView(view);
			}
		}
	}
	/**
	 * Wires the fixed header and section controls to onClick; row, chip and attachment icons get
	 * their listeners as they are created.
	 */
	private void registerListener()
	{
		ib_back.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
		iv_add_new_reader.setOnClickListener(this);
		iv_add_new_copy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		iv_add_junct.setOnClickListener(this);
	}
	/**
	 * Looks up the fixed views and fills the month field with the current month through mStartTime
	 * and setDate, so tv_date holds a yyyy-MM value even if the picker is never opened. The name
	 * field shows the logged-in member from GlobalVar.
	 */
	private void initView()
	{
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
		iv_add_new_copy = (ImageView) findViewById(R.id.iv_add_new_copyer);

		tv_date = (TextView) findViewById(R.id.tv_date);
		mStartTime.setToNow();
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
	 * Appends one blank next-period row to nextDayViews and the container, wires its icons to
	 * NextDayOnclikListener with the row as tag, and re-applies the same icon rule as the done
	 * rows; called as the empty-draft fallback and from the row's add icon.
	 */
	private void manageNextDayWorkEditor()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize, null);
		EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
		ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
		ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
		ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
		iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
		iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
		iv_delete_today_work.setTag(view);
		iv_add_today_work_delete.setTag(view);
		nextDayViews.add(view);
		llyout_nextday_contain.addView(view);
		for (int i = 0; i < nextDayViews.size(); i++)
		{
			if (nextDayViews.size() == 1)
			{
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size() > 1)
			{
				if (i != nextDayViews.size() - 1)
				{
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				}
				else
				{
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Drops the tagged row from both the list and the container, then redraws the icons. Unlike
	 * the add path, the last row's inline delete icon is hidden explicitly, because the row that
	 * becomes last may have been showing it as an earlier row. A lone row shows no delete icons,
	 * so the icons cannot empty the list.
	 */
	private void removeNextDayView(View view)
	{
		nextDayViews.remove(view);
		llyout_nextday_contain.removeView(view);
		for (int i = 0; i < nextDayViews.size(); i++)
		{
			if (nextDayViews.size() == 1)
			{
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size() > 1)
			{
				if (i != nextDayViews.size() - 1)
				{
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				}
				else
				{
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Appends one blank done-work row wired to the activity's onClick and re-applies the icon
	 * rule; called as the empty-draft fallback and from the add icon.
	 */
	private void manageTodayWorkEditor()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
		EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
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
		for (int i = 0; i < todayViews.size(); i++)
		{
			if (todayViews.size() == 1)
			{
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size() > 1)
			{
				if (i != todayViews.size() - 1)
				{
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				}
				else
				{
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Done-row counterpart of removeNextDayView: removes the tagged row from todayViews and the
	 * container, then redraws the icons, hiding the new last row's inline delete icon.
	 */
	private void removeView(View view)
	{
		todayViews.remove(view);
		llayout_daily_contain.removeView(view);
		for (int i = 0; i < todayViews.size(); i++)
		{
			if (todayViews.size() == 1)
			{
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size() > 1)
			{
				if (i != todayViews.size() - 1)
				{
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				}
				else
				{
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size() - 1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Handles the header buttons plus the views registered with the activity itself: reader chips
	 * and done-work rows. Copy chips, next-period rows and attachments reuse some of these ids but
	 * are routed to NextDayOnclikListener.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_back :
				ExitDialog dialog = new ExitDialog(EditMonthDraftActivity.this, R.style.MyDialog);
				dialog.show();
				break;
			case R.id.ib_submit :
				// Type 1 submits the report; the exit dialog's save-draft choice calls the same
				// method with 0.
				submitRequest(1);
				break;
			case R.id.iv_add_new_reader :
				// people_type is set before selection starts so onActivityResult knows which list
				// the returned members belong to.
				people_type = 0;
				addNewReader();
				break;
			case R.id.iv_add_new_copyer :
				people_type = 1;
				addNewReader();
				break;
			case R.id.tv_date :
				showMonthPicker();
				break;
			case R.id.iv_add_junct :
				// Request code 101 marks a file pick in onActivityResult; the selector is asked
				// for at most one file.
				Intent intent = new Intent(EditMonthDraftActivity.this, FileSelectActivity.class);
				intent.putExtra("CAN_SELECT_MAX", 1);
				startActivityForResult(intent, 101);
				break;
			case R.id.tv_report_new_sender :
				View view = (View) v.getTag();
				ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				// Two-step delete: the first tap shows the chip's delete icon, a second tap
				// removes the chip and every reader with the same shown name; i-- re-checks the
				// index that shifted down after each removal.
				if (iv_delete.getVisibility() == View.VISIBLE)
				{
					wwv_report_sendto.removeView(view);
					for (int i = 0; i < membersReader.size(); i++)
					{
						if (membersReader.get(i).getMember_name().equals(tv_report_new_sender.getText().toString()))
						{
							membersReader.remove(i);
							i--;
						}
					}
				}
				else
				{
					iv_delete.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_add_today_work :
				// The add icon appears only on the last row, so the last row's text is the one
				// checked; a new row is added only when that text is not empty.
				EditText editText = ((EditText) todayViews.get(todayViews.size() - 1).findViewById(R.id.et_today_work));
				if (TextUtils.isEmpty(editText.getEditableText().toString()))
				{
					Toast.makeText(this, "请输入工作内容", Toast.LENGTH_LONG).show();
				}
				else
				{
					manageTodayWorkEditor();
				}
				break;
			case R.id.iv_add_today_work_delete :
				removeView((View) v.getTag());
				break;
			case R.id.iv_delete_today_work :
				removeView((View) v.getTag());
				break;
		}
	}

	/**
	 * Opens a full-width dialog holding a DatePicker with its day column hidden, starting on
	 * today. Each spinner change is copied into calendar, and OK writes it to tv_date as yyyy-MM;
	 * cancel leaves tv_date as it was.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showMonthPicker()
	{
		final AlertDialog dlg = new AlertDialog.Builder(EditMonthDraftActivity.this).create();
		dlg.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dlg.getWindow().setAttributes(lp);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.datepicker_layout);
		DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);
		setDatePickerDividerColor(dp);
		final Calendar calendar = Calendar.getInstance();

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

		// hide the day spinner so that only year and month can be picked
		((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);

		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				calendar.set(year, monthOfYear, dayOfMonth);
			}
		});

		RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the text changes here; mStartTime keeps its value, and submitRequest reads
				// the month from this text.
				tv_date.setText(format.format(calendar.getTime()));
				dlg.cancel();
			}
		});

		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dlg.cancel();
			}
		});
	}
	/**
	 * Recolors the selection lines of each NumberPicker inside the DatePicker by writing the
	 * private mSelectionDivider field through reflection. The casts assume the picker's first
	 * child is a LinearLayout whose first child holds the NumberPickers; reflection errors are
	 * only printed, leaving that picker's divider unchanged.
	 */
	private void setDatePickerDividerColor(DatePicker datePicker)
	{
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++)
		{
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i); // Numberpickers
			// in
			// datepicker
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields)
			{
				if (pf.getName().equals("mSelectionDivider"))
				{
					pf.setAccessible(true);
					try
					{
						pf.set(picker, new ColorDrawable(getResources().getColor(R.color.body_bg)));
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}

					// Stops scanning fields once the divider has been set.
					break;
				}
			}
		}
	}
	/**
	 * Builds the save or submit request from the current screen: member ids and names as
	 * comma-joined lists with a trailing comma (ids 12 and 34 give "12,34,"), the work JSON from
	 * getMonthlyJson, the month from tv_date, attachment ids and the draft id. On code "0" it
	 * broadcasts "net.update.month.mine" and closes the activity; other codes go to
	 * ShowServiceMessage, and onFailure only hides the progress dialog.
	 */
	private void submitRequest(int type)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(EditMonthDraftActivity.this));
		map.put("report_type", String.valueOf(2));
		StringBuffer send_to = new StringBuffer();
		StringBuffer send_to_name = new StringBuffer();
		for (int i = 0; i < membersReader.size(); i++)
		{
			send_to.append(membersReader.get(i).getMember_id() + ",");
			send_to_name.append(membersReader.get(i).getMember_name() + ",");
		}
		map.put("send_to", send_to.toString());
		map.put("send_to_name", send_to_name.toString());

		StringBuffer send_cc = new StringBuffer();
		StringBuffer send_cc_name = new StringBuffer();
		for (int i = 0; i < membersCopy.size(); i++)
		{
			send_cc.append(membersCopy.get(i).getMember_id() + ",");
			send_cc_name.append(membersCopy.get(i).getMember_name() + ",");
		}
		map.put("send_cc", send_cc.toString());
		map.put("send_cc_name", send_cc_name.toString());
		String monthlyJson = getMonthlyJson();
		map.put("content_json", monthlyJson);
		// tv_date holds yyyy-MM, so element 0 is the year, sent as start_date, and element 1 the
		// month, sent as report_date; text without a hyphen would throw on time[1].
		String[] time = tv_date.getText().toString().split("-");
		map.put("start_date", time[0]);
		map.put("report_date", time[1]);
		map.put("type", String.valueOf(type));

		String adjunctId = getAdjunctId();
		map.put("file_ids", adjunctId);
		map.put("draft_id", report_id);
		ProgressDialogUtils.showProgress("数据提交中,请稍后...", EditMonthDraftActivity.this);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_ADD;
		HttpHelpers.xutilsPostRequest(EditMonthDraftActivity.this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				ProgressDialogUtils.hideProgress();
				try
				{
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if ("0".equals(code))
					{
						BroadcastUtils.sendBrodcast(EditMonthDraftActivity.this, "net.update.month.mine", null);
						finish();
					}
					else
					{
						ShowServiceMessage.Show(EditMonthDraftActivity.this, code);
					}
				}
				catch (Exception e)
				{
					Toast.makeText(EditMonthDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ProgressDialogUtils.hideProgress();
			}
		});
	}

	/**
	 * Joins attachment ids with a comma before each one, so ids 7 and 9 give ",7,9" and an empty
	 * list gives the empty string.
	 */
	private String getAdjunctId()
	{
		String id = "";
		for (int i = 0; i < adjunctList.size(); i++)
		{
			id = id + "," + adjunctList.get(i).id;
		}
		return id;
	}

	/**
	 * Serializes the rows as they are on screen into a WorkEntity with done_data, next_data and
	 * needhelp, in row order. info, task_id and $$hashKey are sent as empty strings. A row whose
	 * group has no checked button, or whose checked id matches no case, keeps WorkItemEntity's
	 * default status.
	 */
	private String getMonthlyJson()
	{
		Gson gson = new Gson();
		ArrayList<WorkItemEntity> done_data = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < todayViews.size(); i++)
		{
			View view = todayViews.get(i);
			EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
			RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			workItemEntity.work = et_today_work.getText().toString();
			workItemEntity.info = "";
			workItemEntity.task_id = "";
			workItemEntity.$$hashKey = "";
			// Done status: underway is sent as "2", achieved as "1".
			switch (rg_state.getCheckedRadioButtonId())
			{
				case R.id.rb_underway :
					workItemEntity.status = "2";
					break;
				case R.id.rb_achievw :
					workItemEntity.status = "1";
					break;
			}
			done_data.add(workItemEntity);
		}

		ArrayList<WorkItemEntity> next_data = new ArrayList<WorkItemEntity>();
		for (int i = 0; i < nextDayViews.size(); i++)
		{
			View view = nextDayViews.get(i);
			EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
			RadioGroup rg_state_next = (RadioGroup) view.findViewById(R.id.rg_state_next);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			workItemEntity.work = et_next_day_work.getText().toString();
			workItemEntity.info = "";
			workItemEntity.task_id = "";
			workItemEntity.$$hashKey = "";
			switch (rg_state_next.getCheckedRadioButtonId())
			{
				case R.id.rb_high :
					workItemEntity.status = "0";
					break;
				case R.id.rb_middle :
					workItemEntity.status = "1";
					break;
				case R.id.rb_low :
					workItemEntity.status = "2";
					break;
			}
			next_data.add(workItemEntity);
		}

		WorkEntity entity = new WorkEntity();
		entity.done_data = done_data;
		entity.next_data = next_data;
		entity.needhelp = et_needhelp.getText().toString();
		return gson.toJson(entity);
	}

	/**
	 * Opens a DatePickerDialog for the given view, with the first weekday taken from Utils; the
	 * chosen date goes to a DateListener bound to that view.
	 */
	private void showDateTimePicker(View view, int year, int month, int monthDay)
	{
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(EditMonthDraftActivity.this));
		// The picker offers 1985 to 2020, widened to include the year it opens on.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	/**
	 * Applies a picked date to mStartTime or mEndTime depending on which view opened the picker,
	 * then refreshes tv_date through setDate.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener
	{
		private View mView;

		public DateListener(View view)
		{
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day)
		{
			// These locals are the same Time objects as the fields, so setting their year, month
			// and day changes mStartTime and mEndTime directly.
			Time startTime = mStartTime;
			Time endTime = mEndTime;
			long startMillis = 0;
			long endMillis = 0;
			if (mView == tv_date)
			{
				// A new start for tv_date keeps the field-by-field gap to the end: with start day
				// 10 and end day 12, choosing day 20 sets the end to day 22, and normalize(true)
				// rolls a month past 11 or a day past the month's end into the next year or month.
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
			}
			else
			{
				// Otherwise the pick is an end date, compared against the current start in
				// milliseconds.
				startMillis = startTime.toMillis(true);
				Log.i("zj", "1startMillis: " + startMillis);
				Log.i("zj", "2startMillis: " + startTime.normalize(true));
				endTime.year = year;
				endTime.month = month;
				endTime.monthDay = day;
				endMillis = endTime.normalize(true);
				if (endTime.before(startTime))
				{
					// Do not allow an event to have an end time before the
					// start time.
					endTime.set(startTime);
					endMillis = startMillis;
				}
				mEndTime.set(endMillis);
			}
			setDate();

		}
	}

	/**
	 * 设置日期
	 */
	private void setDate()
	{
		// Shows mStartTime's year and month through DATE_FORMAT; initView and DateListener both
		// refresh tv_date this way.
		tv_date.setText(mStartTime.format(DATE_FORMAT));
	}

	/**
	 * Starts member selection through MemberSelectHelper; the result returns in onActivityResult
	 * and is routed by people_type to readers or copy recipients.
	 */
	private void addNewReader()
	{
		MemberSelectHelper.selectMembers(this, "写月报", true, false, false);
	}

	/**
	 * Removes repeated entries by passing the list through a HashSet, so duplicates are judged by
	 * the elements' equals and hashCode and the list's order is not kept.
	 */
	public void removeDuplicate(List list)
	{
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);
	}

	/**
	 * Results without data are ignored. Request 101 is a file pick: the first returned path is
	 * uploaded only if DailogUtils.fileSizeJudge accepts it against 20 * 1024 * 1024 = 20971520
	 * bytes, otherwise a toast refuses it. Any other request is taken as a member pick, merged
	 * into the list chosen by people_type, de-duplicated and redrawn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data)
		{
			if (requestCode == 101)
			{
				selectorList = data.getStringArrayListExtra("returnList");
				if (DailogUtils.fileSizeJudge(selectorList.get(0), 20 * 1024 * 1024L))
				{
					uploadAdjunct(selectorList);
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				if (people_type == 0)
				{
					// The helper receives the current list with the result code; de-duplication
					// runs afterwards so repeated picks do not produce repeated chips.
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersReader);
					removeDuplicate(membersReader);
					updataReader(membersReader);
				}
				else if (1 == people_type)
				{
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersCopy);
					removeDuplicate(membersCopy);
					updataCopyer(membersCopy);
				}
			}
		}
	}
	/**
	 * Redraws every copy chip from the list, wiring each to NextDayOnclikListener so its delete
	 * edits membersCopy.
	 */
	private void updataCopyer(List<Member_id_info> members)
	{
		wwv_report_ccs.removeAllViews();
		for (int i = 0; i < members.size(); i++)
		{
			final View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(members.get(i).getMember_name());
			ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
			wwv_report_ccs.addView(view);
		}
	}
	/**
	 * Redraws every reader chip from the list, wiring each to the activity's onClick so its delete
	 * edits membersReader.
	 */
	private void updataReader(List<Member_id_info> members)
	{
		wwv_report_sendto.removeAllViews();
		for (int i = 0; i < members.size(); i++)
		{
			final View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(members.get(i).getMember_name());
			ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(this);
			wwv_report_sendto.addView(view);
		}
	}

	/**
	 * Loading image and its animation, looked up in an upload's onStart and stopped in onLoading
	 * once the transfer is complete.
	 */
	ImageView file_uoload_loading_iv;
	AnimationDrawable animationDrawable;
	private UploadDialog dialog;
	/**
	 * Uploads the first path as field filedata with the token, showing an UploadDialog with a
	 * spinning image and progress text. On code "0" the reply's file_id and path become a new
	 * Files entry, the count rises and a row with a type icon and delete icon is added. Other
	 * codes go to ShowServiceMessage; a failure closes the dialog and shows a toast.
	 */
	private void uploadAdjunct(ArrayList<String> paths)
	{
		dialog = new UploadDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		// Back closes only the dialog; returning false leaves the key event unconsumed.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					dialog.dismiss();
				}
				return false;
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(EditMonthDraftActivity.this));
		File file = new File(paths.get(0));
		map.put("filedata", file);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(EditMonthDraftActivity.this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{

				try
				{
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if ("0".equals(code))
					{
						String file_id = jsonObject.getString("file_id");
						String ext = jsonObject.getString("path");
						String file_size = jsonObject.getString("file_size");

						Files files = new Files();
						// The server path is stored as name and shown as the title, and the delete
						// listener later finds this entry by matching that title against name.
						files.name = ext;
						files.id = file_id;
						adjunctList.add(files);
						llyout_adjunct.setVisibility(View.VISIBLE);
						adjunctNum++;
						tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
						View adjunctView = LayoutInflater.from(EditMonthDraftActivity.this).inflate(R.layout.item_adjunct, null);
						ImageView iv_img_file = (ImageView) adjunctView.findViewById(R.id.iv_img_file);
						TextView tv_adjunct_title = (TextView) adjunctView.findViewById(R.id.tv_adjunct_title);
						TextView tv_adjunct_size = (TextView) adjunctView.findViewById(R.id.tv_adjunct_size);
						ImageView iv_delete_adjunct = (ImageView) adjunctView.findViewById(R.id.iv_delete_adjunct);
						iv_delete_adjunct.setVisibility(View.VISIBLE);
						iv_delete_adjunct.setTag(adjunctView);
						iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());

						if (ext.endsWith(".txt"))
						{
							iv_img_file.setImageResource(R.drawable.load_txt);
						}
						else if (ext.endsWith(".doc") || ext.endsWith(".docx"))
						{
							iv_img_file.setImageResource(R.drawable.load_doc);
						}
						else if (ext.endsWith(".pdf"))
						{
							iv_img_file.setImageResource(R.drawable.load_pdf);
						}
						else if (ext.endsWith(".ppt") || ext.endsWith(".pptx"))
						{
							iv_img_file.setImageResource(R.drawable.load_ppt);
						}
						else if (ext.endsWith(".xls") || ext.endsWith(".xlsx"))
						{
							iv_img_file.setImageResource(R.drawable.load_xls);
						}
						else if (ext.endsWith(".jpeg") || ext.endsWith(".png") || ext.endsWith(".gif") || ext.endsWith(".jpg"))
						{
							iv_img_file.setImageResource(R.drawable.load_image);
						}
						else if (ext.endsWith(".mp3"))
						{
							iv_img_file.setImageResource(R.drawable.icon_music);
						}
						else if (ext.endsWith(".mp4") || ext.endsWith(".3gp") || ext.endsWith(".wmv") || ext.endsWith(".m4v"))
						{
							iv_img_file.setImageResource(R.drawable.icon_movie);
						}
						else
						{
							iv_img_file.setImageResource(R.drawable.icon_other);
						}
						tv_adjunct_title.setText(ext);
						tv_adjunct_size.setText(file_size);
						llyout_adjunct.addView(adjunctView);
					}
					else
					{
						ShowServiceMessage.Show(EditMonthDraftActivity.this, code);
					}
				}
				catch (Exception e)
				{
					Toast.makeText(EditMonthDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart()
			{
				super.onStart();
				dialog.show();
				View view = dialog.getCustomView();
				file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
				file_uoload_loading_iv.setImageResource(R.drawable.progressround);
				animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
				animationDrawable.start();
			};

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				super.onLoading(total, current, isUploading);
				View view = dialog.getCustomView();
				TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
				TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);
				// While bytes remain, the text shows whole percent and sizes: current 512 of total
				// 2048 gives 0.25 * 100, shown as 已完成25%. When current reaches total the dialog is
				// cancelled and the animation stopped.
				if (total > current)
				{
					NumberFormat formatter = new DecimalFormat("0");
					Double x = new Double((double) current / total) * 100;
					String xx = formatter.format(x);
					file_uoload_complete_percent_tv.setText("已完成" + xx + "%");
					file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current) + "/" + DailogUtils.getFileSize(total));
				}
				else
				{
					dialog.cancel();
					animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
					animationDrawable.stop();
				}
			};

			@Override
			public void onFailure(HttpException error, String msg)
			{
				dialog.cancel();
				Toast.makeText(EditMonthDraftActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Back asks through ExitDialog instead of closing right away.
	 */
	@Override
	public void onBackPressed()
	{
		ExitDialog dialog = new ExitDialog(EditMonthDraftActivity.this, R.style.MyDialog);
		dialog.show();
	}

	/**
	 * Three-way exit prompt: cancel keeps editing, leave closes the activity without sending
	 * anything, save-draft sends the screen with type 0.
	 */
	private class ExitDialog extends Dialog implements View.OnClickListener
	{
		private TextView tv_cancel;
		private TextView tv_leave;
		private TextView tv_save_draft;

		public ExitDialog(Context context, int themeResId)
		{
			super(context, themeResId);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_exit);
			initDialogView();
			registerDialogListener();
		}
		private void registerDialogListener()
		{
			tv_cancel.setOnClickListener(this);
			tv_leave.setOnClickListener(this);
			tv_save_draft.setOnClickListener(this);
		}
		private void initDialogView()
		{
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_leave = (TextView) findViewById(R.id.tv_leave);
			tv_save_draft = (TextView) findViewById(R.id.tv_save_draft);
		}
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.tv_cancel :
					dismiss();
					break;
				case R.id.tv_leave :
					dismiss();
					EditMonthDraftActivity.this.finish();
					break;
				case R.id.tv_save_draft :
					// The dialog closes at once, while the activity closes only if the draft
					// request returns code 0.
					submitRequest(0);
					dismiss();
					break;
			}
		}

	}
	/**
	 * Click handler for the copy, next-period and attachment side. Its cases share ids with the
	 * activity's onClick, and each acts on membersCopy, nextDayViews or adjunctList instead of the
	 * reader and done-work counterparts.
	 */
	private class NextDayOnclikListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.iv_delete_adjunct :
					View adjunctView = (View) v.getTag();
					TextView tv_adjunct_title = (TextView) adjunctView.findViewById(R.id.tv_adjunct_title);
					String name = tv_adjunct_title.getText().toString();
					llyout_adjunct.removeView(adjunctView);
					// Only the first entry whose file_name or name equals the shown title is
					// removed, so two attachments with one title leave one entry in the list; the
					// count still drops by one.
					for (int i = 0; i < adjunctList.size(); i++)
					{
						// uploaded attachments carry their title in "name", loaded ones in "file_name"
						if (name.equals(adjunctList.get(i).file_name) || name.equals(adjunctList.get(i).name))
						{
							adjunctList.remove(i);
							break;
						}
					}
					adjunctNum--;
					tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) + ")");
					if (adjunctNum == 0)
					{
						llyout_adjunct.setVisibility(View.GONE);
					}
					break;
				case R.id.tv_report_new_sender :
					View view = (View) v.getTag();
					ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
					TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
					if (iv_delete.getVisibility() == View.VISIBLE)
					{
						wwv_report_ccs.removeView(view);
						for (int i = 0; i < membersCopy.size(); i++)
						{
							if (membersCopy.get(i).getMember_name().equals(tv_report_new_sender.getText().toString()))
							{
								membersCopy.remove(i);
								i--;
							}
						}
					}
					else
					{
						iv_delete.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.iv_add_today_work :
					// Same empty-text guard as the done rows, applied to the last next-period row.
					EditText et_next_day_work = ((EditText) nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.et_next_day_work));
					if (TextUtils.isEmpty(et_next_day_work.getEditableText().toString()))
					{
						Toast.makeText(EditMonthDraftActivity.this, "请输入工作内容", Toast.LENGTH_LONG).show();
					}
					else
					{
						manageNextDayWorkEditor();
					}
					break;
				case R.id.iv_add_today_work_delete :
					removeNextDayView((View) v.getTag());
					break;
				case R.id.iv_delete_today_work :
					removeNextDayView((View) v.getTag());
					break;
			}
		}
	}

	/**
	 * Done-work row views in screen order; getMonthlyJson reads them at submit time, so these rows
	 * are the only store of done items. Field initializers run before onCreate, so the list exists
	 * before any row is added.
	 */
	private ArrayList<View> todayViews = new ArrayList<View>();
	/**
	 * Next-period row views in screen order, kept the same way as todayViews and read by
	 * getMonthlyJson for next_data.
	 */
	private List<View> nextDayViews = new ArrayList<View>();
}
