/*
 * Loads a saved daily work report draft from the server, rebuilds it as editable rows, and lets
 * the user edit it and send it back as either a draft or a final submission. requestNetData
 * fetches the draft using the "report_id" intent extra, and updateUI fills in receiver chips, cc
 * chips, today and next-day work rows, the need-help text and attachment rows. Member lists,
 * row-view lists and the attachment list are shared state. Picker, attachment and exit-dialog
 * handlers change that state, and submitRequest reads all of it to build the form it posts.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity itself handles clicks on the header buttons, receiver chips and today-work rows. Cc
 * chips, next-day rows and attachment delete icons reuse some of the same view ids but go to
 * NextDayOnclikListener, so the listener a view is given decides which list a click changes.
 */
public class EditDailyWorkDraftActivity extends FragmentActivity implements View.OnClickListener{

	private ImageButton ib_back;
	private ImageButton ib_submit;
	private ImageView iv_add_new_reader;//添加阅读人
	private ImageView iv_add_new_copy;//添加抄送人
	private TextView tv_date;
	/**
	 * Pattern for android.text.format.Time.format: four-digit year, then two-digit month and day,
	 * joined by hyphens; this text is what is sent as report_date.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	private TimePickerDialog mPickerDialog;
	private DatePickerDialog mDatePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Receivers in chip order; submitRequest joins their ids and names into send_to and
	 * send_to_name.
	 */
	private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
	/**
	 * Cc members, handled the same way as membersReader but posted as send_cc and send_cc_name.
	 */
	private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();
	/**
	 * Which list the result of the shared member picker goes into: 0 fills membersReader, 1 fills
	 * membersCopy. It is set just before the picker opens and read in onActivityResult.
	 */
	private int people_type = 0;
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	private MeasureListView lv_today_work;
	private MeasureListView lv_next_day_work;
	private List<TodayWork> todayWorks = new ArrayList<TodayWork>();//今日工作
	private List<NextdayWork> nextdayWorks = new ArrayList<NextdayWork>();//明日工作
	private LinearLayout llayout_daily_contain;
	private ImageView iv_add_junct;//添加附件
	private LinearLayout llyout_adjunct;//附件布局
	private List<Files> adjunctList = new ArrayList<Files>();//存放附件
	private UploadDialog dialog;
	ImageView file_uoload_loading_iv;
	AnimationDrawable animationDrawable;
	/**
	 * File paths returned by FileSelectActivity; only the first entry is checked and uploaded.
	 */
	public ArrayList<String> selectorList = new ArrayList<String>();
	/**
	 * Attachment counter shown in tv_ajunct_num. It is set from the draft's file count,
	 * incremented on each successful upload and decremented on each delete; the attachment area is
	 * hidden when it reaches 0.
	 */
	private int adjunctNum = 0;
	private TextView tv_ajunct_num;
	private TextView tv_name;
	private LinearLayout llyout_nextday_contain;//添加明日工作
	String status;
	private WordWrapView wwv_report_sendto;//接收人
	private WordWrapView wwv_report_ccs;//抄送人
	private EditText et_needhelp;
	/**
	 * Draft id from the launching intent; it is sent as report_id when loading and as draft_id
	 * when saving or submitting.
	 */
	private String report_id = "";//草稿id
	/**
	 * Next-day row views in the same order as their children in llyout_nextday_contain;
	 * getDailyJson walks this list to build next_data.
	 */
	private List<View> nextDayViews = new ArrayList<View>();
	/**
	 * Today-work row views in the same order as their children in llayout_daily_contain;
	 * getDailyJson walks this list to build done_data.
	 */
	private ArrayList<View> todayViews = new ArrayList<View>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_daily);
		report_id = getIntent().getStringExtra("report_id");
		// initView must run before the request, because the response callback fills the views it
		// looks up. The request is asynchronous, so registerListener still runs before any data
		// arrives.
		initView();
		requestNetData();
		registerListener();		
	}
	private void requestNetData() {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(EditDailyWorkDraftActivity.this));
		// tab is sent as 0 with the draft id; the server response is expected to carry the full
		// draft details.
		map.put("tab",String.valueOf(0));
		map.put("report_id",report_id);
		ProgressDialogUtils.showProgress(getResources().getString(com.chad.library.R.string.loading), this);
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(EditDailyWorkDraftActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo .result;
					Gson gson = new Gson();
					ReportDetilsJson reportDetilsJson = gson.fromJson(result, ReportDetilsJson.class);
					String code = reportDetilsJson.code;
					// Only code "0" counts as success. Any other code is shown through
					// ShowServiceMessage, and the form stays empty except for the rows that
					// initView creates.
					if ("0".equals(code)) {
						ProgressDialogUtils.hideProgress();
						ReportDetails reportDetails = reportDetilsJson.data;
						if (reportDetails!=null) {
							// updateUI runs inside this try block, so an exception while building
							// the UI, for example a non-numeric id passed to parseInt, ends up in
							// the catch and shows the busy toast.
							updateUI(reportDetails);
						}
					}else{
						ProgressDialogUtils.hideProgress();
						ShowServiceMessage.Show(EditDailyWorkDraftActivity.this, code);
					}
						
				} catch (Exception e) {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(EditDailyWorkDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure only hides the progress dialog; the draft is not loaded and no
				// message is shown.
				ProgressDialogUtils.hideProgress();
			}
		});		
	}
	
	
	/**
	 * Builds the form from the draft in this order: receivers, cc, today rows, need-help text,
	 * next-day rows, attachments. Empty or missing sections get no chips; the two work sections
	 * fall back to one blank row each, so there is always a last row for the "+" check in the
	 * click handlers.
	 */
	protected void updateUI(ReportDetails reportDetails) {
         String sends = reportDetails.sends;
		if (!TextUtils.isEmpty(sends)) {
			//分割；
			String[] sender  = sends.split(";");
			String send_ids = reportDetails.send_ids;
			String[] send_id = send_ids.split(",");
			wwv_report_sendto.removeAllViews();;
			for (int i = 0; i < sender.length; i++) {
				Member_id_info member_id_info = new Member_id_info();
				// Each member is appended to membersReader without clearing it first, so the list
				// follows the order of the draft.
				member_id_info.setMember_id(Integer.parseInt(send_id[i]));
				member_id_info.setMember_name(sender[i]);
				membersReader.add(member_id_info);
				
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender =(TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender .setText(sender[i]);
				ImageView view2 = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Receiver chips use the activity as listener, so a tap reaches the
				// tv_report_new_sender case in the activity's onClick, which edits membersReader.
				tv_report_new_sender.setOnClickListener(this);
				wwv_report_sendto.addView(view);
			}
		}
         
       String ccs = reportDetails.ccs;
		if (!TextUtils.isEmpty(ccs)) {
			wwv_report_ccs.removeAllViews();
			//分割；
			String[] ccser = ccs.split(";");
			String ccs_id = reportDetails.cc_ids;
			String[] ccser_id = ccs_id.split(",");
			
			for (int i = 0; i < ccser.length; i++) {
				Member_id_info member_id_info = new Member_id_info();
				member_id_info.setMember_id(Integer.parseInt(ccser_id[i]));
				member_id_info.setMember_name(ccser[i]);
				membersCopy.add(member_id_info);
				
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender =(TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender .setText(ccser[i]);
				ImageView view2 = (ImageView) findViewById(R.id.iv_delete);
				tv_report_new_sender.setTag(view);
				// Cc chips get NextDayOnclikListener; its tv_report_new_sender case removes
				// entries from membersCopy rather than membersReader.
				tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
				wwv_report_ccs.addView(view);
			}
		}
         
       // A status of "1" checks the completed button; any other value, null included, checks the
       // in-progress button. getDailyJson maps these buttons back to "1" and "2".
       List<Done_Data> datas = reportDetails.done_data;
		if (datas!=null&&datas.size()>0) {
			for (int i = 0; i < datas.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
				EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
				et_today_work.setText(datas.get(i).work);
				RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
				//按状态设置radiobutton的选中
				RadioButton rb_underway = (RadioButton) view.findViewById(R.id.rb_underway);
				RadioButton rb_achievw = (RadioButton) view.findViewById(R.id.rb_achievw);
				if ("1".equals(datas.get(i).status)) {
					rb_underway.setChecked(false);
					rb_achievw.setChecked(true);
				}else{
					rb_underway.setChecked(true);
					rb_achievw.setChecked(false);
				}
				ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
				ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
				ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);

				// Today rows share the activity listener; the delete and minus icons carry the row
				// view as their tag so that removeView knows which row to drop.
				iv_add_today_work.setOnClickListener(this);
				iv_delete_today_work.setOnClickListener(this);
				iv_add_today_work_delete.setOnClickListener(this);
				iv_delete_today_work.setTag(view);
				iv_add_today_work_delete.setTag(view);
				todayViews.add(view);//添加到集合中去
				llayout_daily_contain.addView(view);
				
				//设置+和-的显示问题
				for (int j = 0; j < todayViews.size(); j++) {
					if (todayViews.size()==1) {
						todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
						todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
						todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					}
					if (todayViews.size()>1) {
						if (j!=todayViews.size()-1) {
							todayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
							todayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
							todayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
						} else {
							todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
							todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
						} 
					}
				}
			}
		}else {
			//不存在
			manageTodayWorkEditor();
		}
		
		// needhelp is copied as it is; a null value leaves the field empty.
		et_needhelp.setText(reportDetails.needhelp);
		
		List<Done_Data> next_day = reportDetails.next_data;
		if (next_day!=null&&next_day.size()>0) {
			for (int i = 0; i < next_day.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize, null);
				 EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
				 et_next_day_work.setText(next_day.get(i).work);
				 RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_state);
				 RadioButton rb_high = (RadioButton) view.findViewById(R.id.rb_high);
				 RadioButton rb_middle = (RadioButton) view.findViewById(R.id.rb_middle);
				 RadioButton rb_low = (RadioButton) view.findViewById(R.id.rb_low);
				 // Priority mapping: "0" is high, "1" is middle, and any other value is low. This
				 // matches the codes getDailyJson writes for rb_high, rb_middle and rb_low.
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
				 
				 ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
				 ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
				 ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
				 // Next-day rows use the same icon ids as today rows, but NextDayOnclikListener
				 // sends their clicks to nextDayViews and removeNextDayView instead.
				 iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
				 iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
				 iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
				 iv_delete_today_work.setTag(view);
				 iv_add_today_work_delete.setTag(view);
				 nextDayViews.add(view);//添加到集合中去
				 llyout_nextday_contain.addView(view);
				 //设置+和-的显示问题
				 for (int j = 0; j < nextDayViews.size(); j++) {
					if (nextDayViews.size()==1) {
						nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
						nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
						nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					}
					if (nextDayViews.size()>1) {
						if (j!=nextDayViews.size()-1) {
							nextDayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
							nextDayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
							nextDayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
						} else {
							nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
							nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
						} 
					}
				}
				 
			}
		}else {
			//不存在
			manageNextDayWorkEditor();
		}
		
		List<Files> files = reportDetails.files;
		// The counter starts at the draft's file count, and the draft files are added to
		// adjunctList, so getAdjunctId resends their ids unless they are deleted.
		adjunctNum = files!=null ? files.size() : 0;
		if (files!=null) {
			adjunctList.addAll(files);
		}
		if (files!=null&&files.size()>0) {
			llyout_adjunct.setVisibility(View.VISIBLE);
			for (int i = 0; i < files.size(); i++) {
				// The count label is rewritten on every pass with the same total; the text is a
				// fixed prefix followed by the count in parentheses.
				tv_ajunct_num.setText("\u9644\u4ef6("+String.valueOf(adjunctNum)+")");
				View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				String ext = file.ext;
				ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
				iv_delete_adjunct.setVisibility(View.VISIBLE);
				iv_delete_adjunct .setTag(view);
				iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
				//判断文件格式
				if ("txt".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_txt);
				} else if ("doc".equals(ext)||"docx".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_doc);
				}else if ("pdf".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_pdf);
				}else if ("ppt".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_ppt);
				}else if ("xls".equals(ext)||"xlsx".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_xls);
				}else if ("jpeg".equals(ext)||"png".equals(ext)||"gif".equals(ext)||"jpg".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_image);
				}else if ("mp3".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_music);
				}else if ("mp4".equals(ext)||"3gp".equals(ext)||"wmv".equals(ext)||"m4v".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_movie);
				}else {
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				tv_adjunct_size.setText(file.file_size);

				llyout_adjunct.addView(view);
			}
		}
	}
	
	/**
	 * 注册监听
	 */
	private void registerListener() { 
		ib_back.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
		iv_add_new_reader.setOnClickListener(this);
		iv_add_new_copy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		iv_add_junct.setOnClickListener(this);
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
		iv_add_new_copy  = (ImageView) findViewById(R.id.iv_add_new_copyer);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// The report date starts as the current date; updateUI does not change it, so a reopened
		// draft shows today's date until the user picks another.
		mStartTime.setToNow();
		setDate();
		iv_add_junct = (ImageView) findViewById(R.id.iv_add_junct);
		lv_today_work = (MeasureListView) findViewById(R.id.lv_today_work);
		lv_next_day_work = (MeasureListView) findViewById(R.id.lv_next_day_work);
		llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
		llayout_daily_contain = (LinearLayout) findViewById(R.id.llayout_daily_contain);
		llyout_nextday_contain = (LinearLayout) findViewById(R.id.llyout_nextday_contain);
		et_needhelp = (EditText) findViewById(R.id.et_needhelp);
		wwv_report_sendto= (WordWrapView) findViewById(R.id.wwv_report_sendto);
		wwv_report_ccs= (WordWrapView) findViewById(R.id.wwv_report_copyer);
		tv_ajunct_num = (TextView) findViewById(R.id.tv_ajunct_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(GlobalVar.UserInfo.member_name);
	}
	/**
	 * 添加明日工作（单个）
	 */
	private void manageNextDayWorkEditor() {
		// Appends one empty next-day row, registers it in nextDayViews, and re-applies the "+"/"-"
		// rule described in updateUI. Its radio buttons start in the layout's default state.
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
		 nextDayViews.add(view);//添加到集合中去
		 llyout_nextday_contain.addView(view);
		 //设置+和-的显示问题
		 for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size()==1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size()>1) {
				if (i!=nextDayViews.size()-1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				} 
			}
		}
		
	}
	/**
	 * Removes the tagged row from both the list and the container, then re-applies the visibility
	 * rule. Unlike the add path, this also hides the minus icon on the new last row, so only
	 * delete and add remain on it.
	 */
	private void removeNextDayView(View view) {
		nextDayViews.remove(view);//移除集合
		llyout_nextday_contain.removeView(view);
		 //设置+和-的显示问题
		 for (int i = 0; i < nextDayViews.size(); i++) {
			if (nextDayViews.size()==1) {
				nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (nextDayViews.size()>1) {
				if (i!=nextDayViews.size()-1) {
					nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				} 
			}
		}
	}
	/**
	 * 添加今日工作(单个)
	 */
	private void manageTodayWorkEditor() {
		// Appends one empty today row. It is wired to the activity's onClick, registered in
		// todayViews, and then the shared "+"/"-" visibility rule runs.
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
		todayViews.add(view);//添加到集合中去
		llayout_daily_contain.addView(view);
		
		//设置+和-的显示问题
		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size()==1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size()>1) {
				if (i!=todayViews.size()-1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
				} 
			}
		}
	}
	/**
	 * 移除指定的视图
	 * @param view
	 */
	private void removeView(View view){
		todayViews.remove(view);//移除集合
		llayout_daily_contain.removeView(view);
		//设置+和-的显示问题
		for (int i = 0; i < todayViews.size(); i++) {
			if (todayViews.size()==1) {
				todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
			}
			if (todayViews.size()>1) {
				// With two or more rows left, earlier rows show only minus. The last row shows
				// delete and add, and its minus icon is hidden.
				if (i!=todayViews.size()-1) {
					todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
					todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
				} else {
					todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
					todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
				} 
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Leaving through the header back button opens the same three-choice dialog as the
			// hardware back key.
			ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
			dialog.show();
			break;
		case R.id.ib_submit:
			//提交
			submitRequest(1);
			break;
		case R.id.iv_add_new_reader://阅读人
			// Both picker buttons open the same member selector; people_type records which list
			// onActivityResult should fill.
			people_type = 0;
			addNewReader();
			break;
		case R.id.iv_add_new_copyer://抄送人
			people_type  = 1;
			addNewReader();
			break;
		case R.id.tv_date://选择日期
			  showDateTimePicker(v, mStartTime.year, mStartTime.month, mStartTime.monthDay);
			break;
		case R.id.iv_add_junct://添加附件
			Intent intent = new Intent(this, FileSelectActivity.class);
			intent.putExtra("CAN_SELECT_MAX", 1);
			// Request code 101 is how onActivityResult tells a file pick from a member pick.
			// CAN_SELECT_MAX of 1 asks the selector for a single file.
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_report_new_sender://点击接收人
			View view = (View) v.getTag();
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			TextView tv_report_new_sender =(TextView) view.findViewById(R.id.tv_report_new_sender);
			// Two-tap delete: the first tap only reveals the chip's delete icon, and the second
			// tap removes the chip and every receiver whose name equals the chip text.
			if (iv_delete.getVisibility()==View.VISIBLE) {
				wwv_report_sendto.removeView(view);
				// Decrementing i after a removal re-checks the element that moved into slot i;
				// this way, two receivers with the same name are both removed.
				for (int i = 0; i < membersReader.size(); i++) {
					if (membersReader.get(i).getMember_name().equals(tv_report_new_sender.getText().toString())) {
						membersReader.remove( i);
						i--;
					}
				}
				
			}else {
				iv_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_add_today_work://增加工作
             // A new row is added only when the current last row has text; otherwise a toast asks
             // for content. This relies on todayViews never being empty when its "+" icon is
             // visible.
             if (TextUtils.isEmpty(((EditText)todayViews.get(todayViews.size()-1).findViewById(R.id.et_today_work)).getEditableText().toString())) {
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5185\u5bb9", Toast.LENGTH_LONG).show();
			}else {
				manageTodayWorkEditor();
			}
			break;
		// The minus and delete icons act the same way; both remove the row stored in their tag.
		case R.id.iv_add_today_work_delete:
			// 移除今日工作布局
			removeView((View) v.getTag());
			break;
		case R.id.iv_delete_today_work://删除每日工作
			removeView((View) v.getTag());
			break;
		}
	}

	
	/**
	 * status 草稿状态标识 0草稿   1已提交
	 * @param status
	 */
	private void submitRequest(int status) {
		// Posts the whole form to WORK_STATE_ADD. The server treats type 0 as a draft and type 1
		// as a submission, and draft_id links the post to the loaded draft.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(EditDailyWorkDraftActivity.this));
		map.put("report_type",String.valueOf(0));
		StringBuffer send_to = new StringBuffer();
		StringBuffer send_to_name = new StringBuffer();
		// Ids and names are joined with a trailing comma. For example, members (5,A) and (8,B)
		// give send_to "5,8," and send_to_name "A,B,"; an empty list gives "".
		for (int i = 0; i < membersReader.size(); i++) {
			send_to.append(membersReader.get(i).getMember_id()+",");
			send_to_name.append(membersReader.get(i).getMember_name()+",");
		}
		map.put("send_to", send_to.toString());
		map.put("send_to_name", send_to_name.toString());
		StringBuffer send_cc  = new StringBuffer();
		StringBuffer send_cc_name = new StringBuffer();
		for (int i = 0; i < membersCopy.size(); i++) {
			send_cc.append(membersCopy.get(i).getMember_id()+",");
			send_cc_name.append(membersCopy.get(i).getMember_name()+",");
		}
		map.put("send_cc", send_cc.toString());
		map.put("send_cc_name", send_cc_name.toString());
		String content_json  = getDailyJson();
		map.put("content_json", content_json);
		// The date is read back from the label that setDate fills, so it always uses DATE_FORMAT.
		String report_date = tv_date.getText().toString();
		map.put("start_date","");
		map.put("report_date", report_date);
	    map.put("type",String.valueOf(status));//0为草稿  1为提交
		// getAdjunctId puts a comma before each id, so ids 12 and 30 give ",12,30", and no
		// attachments give "".
		String adjunctId = getAdjunctId();
		map.put("file_ids", adjunctId);//附件
		map.put("draft_id", report_id);
		ProgressDialogUtils.showProgress("\u6570\u636e\u63d0\u4ea4\u4e2d,\u8bf7\u7a0d\u540e...", EditDailyWorkDraftActivity.this);
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_ADD;
		HttpHelpers.xutilsPostRequest(EditDailyWorkDraftActivity.this, httpHelperBean, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
		// The progress dialog is hidden before parsing, so it also closes when the response cannot
		// be parsed.
		ProgressDialogUtils.hideProgress();
	try {
		String result = responseInfo .result;
		JSONObject jsonObject = new JSONObject(result);
		String code = jsonObject.getString("code");
		// On success, a broadcast with action "net.update_day_mine" goes out before finish(), and
		// the activity closes. Failure codes keep the form open for another try.
		if ("0".equals(code)) {
			BroadcastUtils.sendBrodcast(EditDailyWorkDraftActivity.this, "net.update_day_mine", null);
			finish();
		}else{
			ShowServiceMessage.Show(EditDailyWorkDraftActivity.this, code);
		}
	} catch (Exception e) {
		Toast.makeText(EditDailyWorkDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
	}
    }

	@Override
	public void onFailure(HttpException error, String msg) {
		ProgressDialogUtils.hideProgress();
	}
});
	}
	/**
	 * 获取所有附件的fileid
	 * @return
	 */
	private String getAdjunctId() {
		// Builds the file_ids value from adjunctList in list order, with a comma before every id.
		String id = "";
		for (int i = 0; i < adjunctList.size(); i++) {
			id += ","+adjunctList.get(i).id;
		}
		return id;
	}
	/**
	 * 获取其json
	 * @return
	 */
	private String getDailyJson() {
		// Serializes the rows into the content_json payload: done_data from todayViews, next_data
		// from nextDayViews, and the need-help text. info, task_id and $$hashKey are always sent
		// as empty strings.
		Gson gson = new Gson();
		ArrayList<WorkItemEntity> done_data  = new ArrayList<WorkItemEntity>();//今日完成
		for (int i = 0; i < todayViews.size(); i++) {
			View view = todayViews.get(i);
			 EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
			 RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
			 WorkItemEntity workItemEntity = new WorkItemEntity();
			 workItemEntity.work = et_today_work.getText().toString();
			 workItemEntity.info = "";
			 workItemEntity.task_id = "";
			 workItemEntity.$$hashKey="";
			 // In progress maps to "2" and completed maps to "1". If no button is checked, status
			 // is not assigned here and keeps the WorkItemEntity default.
			 switch (rg_state.getCheckedRadioButtonId()) {
				case R.id.rb_underway://进行中
					workItemEntity.status = "2";
					break;
				case R.id.rb_achievw://已完成
					workItemEntity.status = "1";
					break;
			}
			 done_data.add(workItemEntity);
		}
		 
		ArrayList<WorkItemEntity> next_data = new ArrayList<WorkItemEntity>();//明日工作
		for (int i = 0; i < nextDayViews.size(); i++) {
			View view = nextDayViews.get(i);
			EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
			// Next-day rows are read through the rg_state_next id, and the checked button is
			// mapped to priority codes 0, 1 and 2.
			RadioGroup rg_state_next = (RadioGroup) view.findViewById(R.id.rg_state_next);
			WorkItemEntity workItemEntity = new WorkItemEntity();
			workItemEntity.work = et_next_day_work.getText().toString();
			workItemEntity.info = "";
			workItemEntity.task_id = "";
			workItemEntity.$$hashKey="";
			switch (rg_state_next.getCheckedRadioButtonId()) {
			case R.id.rb_high://高
				workItemEntity.status = "0";
				break;
			case R.id.rb_middle://中
				workItemEntity.status = "1";
				break;
			case R.id.rb_low://低
				workItemEntity.status = "2";
				break;
		}
			next_data.add(workItemEntity);
		}
		// The entity holding both row lists and the need-help text becomes one JSON string, which
		// submitRequest sends as content_json.
		WorkEntity workEntity = new WorkEntity();
		workEntity.done_data = done_data;
		workEntity.next_data = next_data;
		workEntity.needhelp = et_needhelp.getText().toString();
		return gson.toJson(workEntity);
	}
	/**
	 * 选择日期
	 * @param v
	 * @param monthDay 
	 * @param month 
	 * @param year 
	 */
	private void showDateTimePicker(View v, int year, int month, int monthDay) {
		// Opens the date picker on the current start date. The view is passed to DateListener so
		// that onDateSet can tell which label triggered it.
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(v), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(this));
		// The selectable years cover at least 1985 through 2020 and are widened when the start
		// year lies outside that span.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	private class DateListener implements DatePickerDialog.OnDateSetListener {

		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int month,
				int day) {
			// startTime and endTime are aliases of mStartTime and mEndTime, not copies, so the
			// field writes below also change them.
			Time startTime = mStartTime;
			Time endTime = mEndTime;
			long startMillis;
			long endMillis;
			// Picking a start date shifts the end date by the same year, month and day offsets.
			// For example, if the end was 2 days after the start and day 10 is picked, the end day
			// becomes 12 before normalize carries any overflow into the month.
			if (mView ==  tv_date) {
				int yearDuration = endTime.year - startTime.year;
				int monthDuration = endTime.month - startTime.month;
				int monthDayDuration = endTime.monthDay - startTime.monthDay;

				startTime.year = year;
				startTime.month = month;
				startTime.monthDay = day;
				// Ensures that the date is valid, it truncates monthDay
				// to fit in the target month.
				startMillis = startTime.normalize(true);
				mStartTime.set(startMillis);
				// The end date is rebuilt from the offsets measured before the start changed, so
				// the start's fields had to be captured first.
				endTime.year = year + yearDuration;
				endTime.month = month + monthDuration;
				endTime.monthDay = day + monthDayDuration;
				endMillis = endTime.normalize(true);
				mEndTime.set(endMillis);
			} else {
				// Branch for a view other than tv_date: it sets only the end date and clamps it so
				// it never falls before the start.
				startMillis = startTime.toMillis(true);
				Log.i("zj", "1startMillis: " + startMillis);
				Log.i("zj", "2startMillis: " + startTime.normalize(true));
				endTime.year = year;
				endTime.month = month;
				endTime.monthDay = day;
				endMillis = endTime.normalize(true);
				// An end date earlier than the start is replaced by the start date and its
				// milliseconds.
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
	 * Writes the current start date into tv_date; submitRequest later reads report_date back from
	 * this label.
	 */
	private void setDate() {
		tv_date.setText(mStartTime.format(DATE_FORMAT));
	}
	/**
	 * 添加阅读人
	 */
	private void addNewReader() {
		// The selector opens with a fixed title string and three boolean options; its result
		// returns through onActivityResult.
		MemberSelectHelper.selectMembers(this, "\u5199\u65e5\u62a5", true, false, false);
	}
	
	 public void removeDuplicate(List list)      
	    {      
	      // Duplicates are judged by Member_id_info's equals and hashCode. Because the list is
	      // rebuilt from a HashSet, its order is not kept, and chip order can change after each
	      // pick.
	      HashSet h = new HashSet(list);      
	      list.clear();     
	      list.addAll(h);      
	    }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // A null result Intent, as when the picker is backed out of, is ignored entirely.
		 if (data!=null) {
			 if (requestCode==101) {
				 selectorList = data.getStringArrayListExtra("returnList");
				 // 1024*1024*20 is a 20 MiB limit (20,971,520 bytes) on the first selected path.
				 // Only a passing file is uploaded; otherwise a toast is shown.
				 if (DailogUtils.fileSizeJudge(selectorList.get(0),1024*1024*20L)) {
					 uploadAdjunct(selectorList);
				}else {
					Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
				}
			}
			   else {
				if (people_type==0) {
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersReader);
				    removeDuplicate(membersReader);
					updataReader(membersReader);
				}else if (1 == people_type) {
					MemberSelectHelper.loadSingleMemberData(data, resultCode, membersCopy);
				    removeDuplicate(membersCopy);
					updataCopyer(membersCopy);
				}
				
			}
		}
	}
	 
	/**
	 * Rebuilds every cc chip from the list, so chips removed earlier and members added now end up
	 * consistent with membersCopy.
	 */
	private void updataCopyer(List<Member_id_info> members) {
		wwv_report_ccs.removeAllViews();
        for (int i = 0; i < members.size(); i++) {
        	View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender =(TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender .setText(members.get(i).getMember_name());
			ImageView view2 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			// Cc chips keep NextDayOnclikListener so that their two-tap delete changes
			// membersCopy.
			tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
			wwv_report_ccs.addView(view);
		}
		
	}

	/**
	 * Rebuilds every receiver chip from the list; these chips route to the activity's onClick and
	 * membersReader.
	 */
	private void updataReader(List<Member_id_info> members) {
		wwv_report_sendto.removeAllViews();
		for (int i = 0; i < members.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender =(TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender .setText(members.get(i).getMember_name());
			ImageView view2 = (ImageView) findViewById(R.id.iv_delete);
			tv_report_new_sender.setTag(view);
			tv_report_new_sender.setOnClickListener(this);
		    wwv_report_sendto.addView(view);
		}
	}
	/**
	 * 上传附件
	 * @param selectorList
	 */
	private void uploadAdjunct(ArrayList<String> selectorList) {
		// A new upload dialog is created for each upload. Touching outside or pressing back
		// dismisses it, but this code does not cancel the request.
		dialog = new UploadDialog(this);
		dialog.setCanceledOnTouchOutside(true);
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
				}
				// Returning false leaves the key event unconsumed, so the dialog's default back
				// handling still runs after the explicit dismiss.
				return false;
			}
		});
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(EditDailyWorkDraftActivity.this));
		// Only the first selected path is uploaded, as a multipart "filedata" field with the login
		// token.
		final File file = new File(selectorList.get(0));
		map.put("filedata", file);
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(EditDailyWorkDraftActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo .result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// On success, the server's path value serves as both display name and
					// file_name, and the returned file_id is what getAdjunctId sends later.
					if ("0".equals(code)) {
						String file_id = jsonObject.getString("file_id");
						String ext  = jsonObject.getString("path");
						String file_size = jsonObject.getString("file_size");
						Files files = new Files();
						// Delete matching in NextDayOnclikListener compares the row title with
						// file_name; both hold this path, so a later tap finds this entry.
						files.name = ext;
						files.file_name = ext;
						files.id = file_id;
						adjunctList.add(files);
						llyout_adjunct.setVisibility(View.VISIBLE);
						adjunctNum += 1;
						tv_ajunct_num.setText("\u9644\u4ef6("+String.valueOf(adjunctNum)+")");
						View view = LayoutInflater.from(EditDailyWorkDraftActivity.this).inflate(R.layout.item_adjunct, null);
						ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
						TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
						TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
						ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
						iv_delete_adjunct.setVisibility(View.VISIBLE);
						iv_delete_adjunct .setTag(view);
						iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
						//判断文件格式
						if (ext.endsWith(".txt")) {
							iv_img_file.setImageResource(R.drawable.load_txt);
						}else if (ext.endsWith(".doc")||ext.endsWith(".docx")) {
							iv_img_file.setImageResource(R.drawable.load_doc);
						}else if (ext.endsWith(".pdf")) {
							iv_img_file.setImageResource(R.drawable.load_pdf);
						}else if (ext.endsWith(".ppt")||ext.endsWith(".pptx")) {
							iv_img_file.setImageResource(R.drawable.load_ppt);
						}else if (ext.endsWith(".xls")||ext.endsWith(".xlsx")) {
							iv_img_file.setImageResource(R.drawable.load_xls);
						}else if (ext.endsWith(".jpeg")||ext.endsWith(".png")||ext.endsWith(".gif")||ext.endsWith(".jpg")) {
							iv_img_file.setImageResource(R.drawable.load_image);
						}else if (ext.endsWith(".mp3")) {
							iv_img_file.setImageResource(R.drawable.icon_music);
						}else if (ext.endsWith(".mp4")||ext.endsWith(".3gp")||ext.endsWith(".wmv")||ext.endsWith(".m4v")) {
							iv_img_file.setImageResource(R.drawable.icon_movie);
						}else {
							iv_img_file.setImageResource(R.drawable.icon_other);
						}
						tv_adjunct_title.setText(ext);
						tv_adjunct_size.setText(file_size);
						llyout_adjunct.addView(view);
					}else{
						ShowServiceMessage.Show(EditDailyWorkDraftActivity.this, code);
					}
						
				} catch (Exception e) {
					Toast.makeText(EditDailyWorkDraftActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onStart() {
				// onStart shows the dialog and starts the spinning drawable; onLoading and
				// onFailure later close the dialog through cancel().
				super.onStart();
				dialog.show();
			    View view = dialog.getCustomView();
			    file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
				file_uoload_loading_iv.setImageResource(R.drawable.progressround);
				animationDrawable = (AnimationDrawable) file_uoload_loading_iv .getDrawable();
				animationDrawable.start();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
		        View view  = dialog.getCustomView();
		        TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
		        TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);
				// While current is below total, progress is shown as a whole percentage, for
				// example 512 of 2048 bytes gives 25.0 and the text "25". When current reaches
				// total, the dialog closes and the animation stops.
				if (total>current) {
					NumberFormat formatter = new DecimalFormat("0");
					// Casting to double before dividing keeps the fraction; long division would
					// give 0 until the transfer completes.
					Double x=new Double(current/(double)total)*100;
					String xx=formatter.format(x);
					file_uoload_complete_percent_tv.setText("\u5df2\u5b8c\u6210"+xx+"%");
					file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current)+"/"+DailogUtils.getFileSize(total));
				}else {
					dialog.cancel();
					animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
					animationDrawable.stop();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure closes the dialog and shows a generic request-failed toast; the
				// attachment list is left unchanged.
				dialog.cancel();
				Toast.makeText(EditDailyWorkDraftActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
			}
		});		
	}

	/**
	 * 附件、抄送人及明日工作的点击处理
	 */
	private class NextDayOnclikListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Handles clicks for views created with this listener: attachment delete icons, cc
			// chips, and the next-day row icons, which reuse the today-row ids.
			switch (v.getId()) {
			case R.id.iv_delete_adjunct:
				View view = (View) v.getTag();
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				String name = tv_adjunct_title.getText().toString();
				llyout_adjunct.removeView(view);
				// Only the first attachment whose file_name equals the row title is removed, so
				// rows sharing the same name drop one entry each.
				for(int i=0;i<adjunctList.size();i++){
					 if (name.equals(adjunctList.get(i).file_name)) {
						adjunctList.remove(i);
						break;
					}
				}
				// The counter drops by one for each deleted row, even when no list entry matched;
				// at 0, the attachment area is hidden.
				adjunctNum -= 1;
				tv_ajunct_num.setText("\u9644\u4ef6("+String.valueOf(adjunctNum)+")");
				if (adjunctNum==0) {
					llyout_adjunct.setVisibility(View.GONE);
				}
				break;
			// Same two-tap delete as the receiver chips in the activity's onClick, but it works on
			// the cc container and membersCopy.
			case R.id.tv_report_new_sender://删除抄送人
				View viewCooy = (View) v.getTag();
				ImageView iv_delete = (ImageView) viewCooy.findViewById(R.id.iv_delete);
				TextView tv_report_new_sender =(TextView) viewCooy.findViewById(R.id.tv_report_new_sender);
				if (iv_delete.getVisibility()==View.VISIBLE) {
					wwv_report_ccs.removeView(viewCooy);
					// The decrement after a removal re-checks the element that shifted into slot
					// i, so every cc member with the chip's name is removed.
					for (int i = 0; i < membersCopy.size(); i++) {
						if (membersCopy.get(i).getMember_name().equals(tv_report_new_sender.getText().toString())) {
							membersCopy.remove( i);
							i--;
						}
					}
					
				}else {
					iv_delete.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.iv_add_today_work://添加
					// A next-day row is added only when the last one has text; nextDayViews always
					// holds at least one row after updateUI.
					if (TextUtils.isEmpty(((EditText)nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.et_next_day_work)).getEditableText().toString())) {
						Toast.makeText(EditDailyWorkDraftActivity.this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5185\u5bb9", Toast.LENGTH_LONG).show();
					}else {
						manageNextDayWorkEditor();
					}
					break;
				case R.id.iv_add_today_work_delete://删除不需要的视图
					// Both minus and delete remove the tagged next-day row and recompute the
					// icons.
					removeNextDayView((View) v.getTag());
					break;
				case R.id.iv_delete_today_work://去除没用的视图
					removeNextDayView((View) v.getTag());
					break;
			}
		}
		
	}
	@Override
	public void onBackPressed() {
		ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
		dialog.show();
	}
	/**
	 * Exit confirmation dialog with three choices: stay, leave without saving, or save as a draft.
	 */
	private class ExitDialog extends Dialog implements View.OnClickListener{
		private TextView tv_cancel;
		private TextView tv_leave;
		private TextView tv_save_draft;

		public ExitDialog(Context context, int themeResId) {
			super(context, themeResId);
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
				// Cancel only closes the dialog; all edits stay in place.
				case R.id.tv_cancel:
					dismiss();
					break;
				case R.id.tv_leave:
					dismiss();
					EditDailyWorkDraftActivity.this.finish();
					break;
				case R.id.tv_save_draft:
					// Posts the form with type 0. The dialog closes at once, but the activity
					// finishes only after submitRequest receives code "0".
					submitRequest(0);//草稿
					dismiss();
					break;
				}		
		}
		
	}
}
