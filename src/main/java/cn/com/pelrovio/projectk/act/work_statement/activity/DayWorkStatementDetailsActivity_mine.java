/*
 * Shows one daily work report to its author and lets them share it and manage its comments. Each
 * onResume posts the report id to the detail endpoint. A success code of "0" starts a second
 * request for the comment list and passes the parsed ReportDetails to updateUI, which rebuilds the
 * recipient chips, today's and tomorrow's task rows, the attachments and the comment counters. The
 * loaded reportDetails, report_id and commentEntities are shared by the share flows and by the
 * long-press reply and delete actions. Sharing to a colleague goes through ShareUtils, comes back
 * in onActivityResult, and after a confirm dialog posts to the share endpoint before the IM
 * message is sent. Sharing to the work circle posts to the same endpoint and then opens the
 * small-talk composer.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.fileselect.MeasureListView;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.act.work_statement.CommonUtils;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.adapter.CommentAdapter;
import cn.com.pelrovio.projectk.act.work_statement.entity.CommentEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.CommentJson;
import cn.com.pelrovio.projectk.act.work_statement.entity.Done_Data;
import cn.com.pelrovio.projectk.act.work_statement.entity.Files;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportDetails;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportDetilsJson;
import cn.com.pelrovio.projectk.act.work_statement.fragment.ListChoiceDialogFragment;
import cn.com.pelrovio.projectk.act.work_statement.view.MyScrollView;
import cn.com.pelrovio.projectk.act.work_statement.view.WordWrapView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, scroll and comment long-press listener, so onClick dispatches on
 * view id and the listeners are wired in registerListener after initView has looked up every view.
 */
public class DayWorkStatementDetailsActivity_mine extends FragmentActivity implements View.OnClickListener, MyScrollView.OnScrollListener, AdapterView.OnItemLongClickListener {
	/**
	 * Starts as an empty array rather than null, so the tv_more and tv_pick_up handlers can loop
	 * over it safely before any report has loaded; updateUI replaces it with the split "sends"
	 * string.
	 */
	private String[] sender = new String[0];
	/**
	 * Stays null until a report with a non-empty "ccs" string arrives; judgeIsNewline treats null
	 * as zero people when it builds the overflow count.
	 */
	private String[] ccser;
	private TextView tv_more, tv_num, txt_nodata_msg, tv_post, tv_pick_up, tv_time, tv_department, tv_title, tv_need_help, tv_adjunct_numbers, tv_adjunct_num, tv_comment_num, tv_comment_num_2;
	private MeasureListView mlv_comment;
	private LinearLayout llyout_unwind_content, llyout_today_work, llyout_tomorrow_work, llyout_adjunct, llayout_parent, no_data, llayout_search, llyout_comment, llyout_head;
	private RelativeLayout rl_bar, rl_need_help, rl_tomorrow_work, rl_adjunct_bar, micro_chat_memberlist_, rl_comment, rl_comment_2;
	private WordWrapView wwv_report_sendto, wwv_report_ccs;
	private MyScrollView mv_workstate_details;
	private ImageButton ib_back, ib_share;
	private ConfirmDialog mShareDialog;
	private String report_id = "";
	private ProgressBar progress;
	private View v_btm;
	private ImageView iv_go, iv_go_2;
	/**
	 * Holds the comment section's top offset from the last scroll event; onScroll compares it
	 * against the scroll position.
	 */
	private float searchLayoutTop;
	private ReportDetails reportDetails;
	/**
	 * Titles for the share popup; index 0 maps to sendToColleague and index 1 to
	 * sendToColleagueCircle in the onClick handlers.
	 */
	public static final String[] OPTIONS_MENU_TITLES = new String[] { "发送给同事", "发布到工作圈" };
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = new String[] { "发送给同事", "发布到工作圈"};
	/**
	 * Created on the first share tap and reused after that, so the titles and item listener passed
	 * on the first call stay in effect.
	 */
	private PopupWindow mPopupWindow;
	private CommentAdapter adapter;
	/**
	 * Long-press menu entries: position 0 replies to the comment and position 1 deletes it, as
	 * handled in onItemLongClick.
	 */
	private String[] items_unread = { "回复", "删除" };
	private String[] items_read = { "删除" };
	/**
	 * Comment total shown in both comment headers; it is parsed from the report and lowered
	 * locally after each successful delete.
	 */
	private int num = 0;
	/**
	 * Replaced wholesale by each successful comment-list response; the adapter and the long-press
	 * handlers index into whatever list is current.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	/**
	 * Fills the "send to" row with one chip per name until the running width passes actualWidth,
	 * then shows a "N people" label and stops. For example, with actualWidth 300 and chips 80, 90
	 * and 100 wide, the totals are 90, 190 and 300, so three chips fit; a fourth chip pushes past
	 * 300 and sets the count.
	 */
	private void judgeIsNewline(String[] sender) {
		// Clears earlier chips because this method runs again on every reload and on each collapse
		// from tv_pick_up.
		wwv_report_sendto.removeAllViews();
		int width = 0;
		for (int i = 0; i < sender.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);// 实例化条目
			tv_report_new_sender.setText(sender[i]);// 设置条目内容
			// An UNSPECIFIED spec of size 0 lets the label report its natural, unconstrained text
			// width.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_report_new_sender.measure(w, h);
			int measuredWidth = tv_report_new_sender.getMeasuredWidth();
			// The extra 10 pixels stand for the spacing between chips, so each chip is charged its
			// width plus one gap.
			width += measuredWidth + 10;// 加间隔
			if (width <= actualWidth) {
				wwv_report_sendto.addView(view);// 直接添加
			} else {
				int ccser_num = 0;
				if (ccser != null) {
					ccser_num = ccser.length;
				}
				// The overflow count covers every sender plus every cc recipient, not only the
				// senders that were hidden; so ccser must already be set, which updateUI does
				// before calling here.
				int person_num = sender.length + ccser_num;
				tv_num.setText("等" + person_num + "人");
				tv_num.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * The pixel width the sender chips may use, set in updateUI before judgeIsNewline reads it.
	 */
	int actualWidth;

	/**
	 * Rebuilds every section of the page from a freshly loaded report. Sections with no data are
	 * hidden, and the lists are cleared first so repeated onResume reloads do not duplicate rows.
	 */
	protected void updateUI(ReportDetails reportDetails) {
		tv_title.setText(reportDetails.member_name + " " + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作日报");

		final String ccs = reportDetails.ccs;// 抄送人姓名
		if(!TextUtils.isEmpty(ccs)){	
			wwv_report_ccs.removeAllViews();
			// Names arrive as one ";"-separated string; each piece becomes a chip, and the cc row
			// is not limited by width the way the send row is.
			ccser = ccs.split(";");
			for (int i = 0; i < ccser.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);// 实例化条目
				tv_report_new_sender.setText(ccser[i]);// 设置条目内容
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				wwv_report_ccs.addView(view);
			}
		}
		
		final String sends = reportDetails.sends;// 发送给
		if(!TextUtils.isEmpty(sends)){
			sender = sends.split(";");
			// This uses the send row's current measured width, so the row must already have been
			// laid out; a zero width gives a negative budget, which leaves only the count label
			// showing.
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			// Padding is cleared before measuring so that tv_num's natural width, which is
			// reserved next to the chips, matches the label as it is drawn.
			tv_num.setPadding(0, 0, 0, 0);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			int num_width = tv_num.getMeasuredWidth();
			// The budget is the row width minus a 20-pixel margin minus room for the count label.
			// For example, a 700-pixel row with a 60-pixel label leaves 620 pixels for chips.
			actualWidth = specWidth - 20 - num_width;
			judgeIsNewline(sender);
		}
		
		tv_department.setText(reportDetails.department_name);
		tv_post.setText(reportDetails.position_name);
		tv_time.setText(reportDetails.create_datetime);

		// 今日工作
		List<Done_Data> datas = reportDetails.done_data;
		if (datas != null && datas.size() > 0) {
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
				View v_line = view.findViewById(R.id.v_line);
				// The last row's divider is painted in the page background colour so that no
				// separator shows below the final item.
				if (i == datas.size() - 1) {
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = reportDetails.done_data.get(i);
				// Rows are numbered from 1, so the third task reads "3、" followed by its text.
				tv_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				// Finished-work status codes: "1" shows the achieved icon and "2" the in-progress
				// icon; any other value leaves the layout's default image.
				if ("1".equals(status)) {
					iv_state.setImageResource(R.drawable.work_report_achieve);
				} else if ("2".equals(status)) {
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				llyout_today_work.addView(view);
			}
		}

		// 需要帮助
		String needHelp = reportDetails.needhelp;
		// A blank "need help" text hides both the section header and its body.
		if (TextUtils.isEmpty(needHelp)) {
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);
		} else {
			tv_need_help.setText(needHelp);
		}

		// 明日工作
		List<Done_Data> next_day = reportDetails.next_data;
		if (null != next_day && next_day.size() > 0) {
			llyout_tomorrow_work.removeAllViews();
			for (int i = 0; i < next_day.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_tomorrow_work, null);
				TextView tv_tomorrow_title = (TextView) view.findViewById(R.id.tv_tomorrow_title);
				ImageView iv_tomorrow_state = (ImageView) view.findViewById(R.id.iv_tomorrow_state);
				View v_line = view.findViewById(R.id.v_line);
				if (i == next_day.size() - 1) {
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = next_day.get(i);
				tv_tomorrow_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				// Tomorrow's status codes map to priority icons: "0" high, "1" middle, "2" low;
				// other values keep the layout default.
				if ("0".equals(status)) {
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				} else if ("1".equals(status)) {
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				} else if ("2".equals(status)) {
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		} else {
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}

		// 附件
		final List<Files> files = reportDetails.files;
		// The badge and the list below test for attachments separately; numbers stays 0 when files
		// is null, so the badge is hidden.
		int numbers = 0;
		if (files != null) {
			numbers = files.size();
		}
		if (numbers > 0) {
			tv_adjunct_numbers.setText(String.valueOf(numbers));
		} else {
			tv_adjunct_numbers.setVisibility(View.GONE);
		}
		if (files != null && files.size() > 0) {
			llyout_adjunct.removeAllViews();
			tv_adjunct_num.setText("附件(" + files.size() + ")");
			for (int i = 0; i < files.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				View v_line = view.findViewById(R.id.v_line);
				if (i == files.size() - 1) {
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				String ext = file.ext;
				// Extensions are compared exactly and case-sensitively, so an unlisted or
				// differently cased value such as "PDF" falls through to the generic icon.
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
				} else if ("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.load_image);
				} else if ("mp3".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_music);
				} else if ("mp4".equals(ext) || "3gp".equals(ext) || "wmv".equals(ext) || "m4v".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_movie);
				} else {
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// The download URL joins the server address with the stored file name, while
				// file_name is only the display name given to the download screen.
				final String url = HttpAddress.GL_ADDRESS + file.name;
				final String name = file.file_name;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DayWorkStatementDetailsActivity_mine.this, ActFileDownLoad.class);
						intent.putExtra("FileName", name);// 文件名称
						intent.putExtra("DownLoadUrl", url);// 下载的URL
						startActivity(intent);
					}
				});
				llyout_adjunct.addView(view);
			}
		} else {
			llyout_adjunct.setVisibility(View.GONE);
			rl_adjunct_bar.setVisibility(View.GONE);
		}

		// 评论
		if (!TextUtils.isEmpty(reportDetails.report_comment_count)) {
			num = Integer.parseInt(reportDetails.report_comment_count);
		}
		tv_comment_num.setText("评论 (" + num + ")");
		tv_comment_num_2.setText("评论 (" + num + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_statement_details);
		
		// Marking the IM push message as read is best effort; any failure, including a missing
		// database row, is caught so that the report still opens.
		try {
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				if (msg_id != 0) {
					ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
					// The unread counter for the daily-report app is cleared only when this
					// message was still unread, so reopening the same push does not clear the
					// count again.
					if (imMessage.isRead == 0) {
						IMDbHelper.updateImMessageIsRead(msg_id);
						int app_id = AppId.RIBAO.getId();
						IMDbHelper.clearImUnReadNum(String.valueOf(app_id));
					}
					JSONObject object = new JSONObject(imMessage.getJsonData());
					// A missing "message_id" key falls back to "0" before the related chat message
					// status is updated.
					String message_id = object.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, message_id);// 更新与该条推送有关的本地消息状态

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// report_id must be read before onResume, because both the detail request and the comment
		// request send it.
		report_id = getIntent().getStringExtra("report_id");
		initView();
		registerListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the report and its comments after returning from the
		// comment editor or the share screens.
		requestNetData();
	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_mine.this));
		// tab "0" is sent with every detail and share request in this screen.
		map.put("tab", String.valueOf(0));
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// This overlay stays visible while the request runs and is hidden on every
					// outcome, including the retry path started from no_data.
					micro_chat_memberlist_.setVisibility(View.GONE);
					
					String result = responseInfo.result;
					Gson gson = new Gson();
					ReportDetilsJson reportDetilsJson = gson.fromJson(result, ReportDetilsJson.class);
					String code = reportDetilsJson.code;
					// The comment list is requested only after the details come back with code
					// "0", so comments never load for a failed or missing report.
					if ("0".equals(code)) {
						requestComment();
						llayout_parent.setVisibility(View.VISIBLE);
						reportDetails = reportDetilsJson.data;
						// A success code with no data hides the share button, since the share
						// flows read reportDetails.
						if(reportDetails == null) {
							ib_share.setVisibility(View.GONE);
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						} else {
							updateUI(reportDetails);
						}
					} else {
						ib_share.setVisibility(View.GONE);
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_mine.this, code);
						llayout_parent.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("数据异常");
					}
				} catch (Exception e) {
					ib_share.setVisibility(View.GONE);
					llayout_parent.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.VISIBLE);
					txt_nodata_msg.setText("服务器忙...");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				llayout_parent.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
		});
	}

	private void registerListener() {
		tv_more.setOnClickListener(this);
		tv_pick_up.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_share.setOnClickListener(this);
		no_data.setOnClickListener(this);
		iv_go.setOnClickListener(this);
		iv_go_2.setOnClickListener(this);
		mv_workstate_details.setOnScrollListener(this);
		mlv_comment.setOnItemLongClickListener(this);
	}

	private void initView() {
		tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);
		tv_more = (TextView) findViewById(R.id.tv_more);
		llyout_unwind_content = (LinearLayout) findViewById(R.id.llyout_unwind_content);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);
		wwv_report_ccs = (WordWrapView) findViewById(R.id.wwv_report_copyer);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_time = (TextView) findViewById(R.id.tv_time);
		llyout_today_work = (LinearLayout) findViewById(R.id.llyout_today_work);
		rl_need_help = (RelativeLayout) findViewById(R.id.rl_need_help);
		tv_need_help = (TextView) findViewById(R.id.tv_need_help);
		llyout_tomorrow_work = (LinearLayout) findViewById(R.id.llyout_tomorrow_work);
		llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
		rl_tomorrow_work = (RelativeLayout) findViewById(R.id.rl_tomorrow_work);
		tv_adjunct_num = (TextView) findViewById(R.id.tv_adjunct_num);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_comment_num_2 = (TextView) findViewById(R.id.tv_comment_num_2);
		llayout_parent = (LinearLayout) findViewById(R.id.llayout_parent);
		ib_share = (ImageButton) findViewById(R.id.ib_share);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		tv_adjunct_numbers = (TextView) findViewById(R.id.tv_adjunct_numbers);
		rl_adjunct_bar = (RelativeLayout) findViewById(R.id.rl_adjunct_bar);
		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) findViewById(R.id.progress);
		tv_num = (TextView) findViewById(R.id.tv_num);
		llayout_search = (LinearLayout) findViewById(R.id.llayout_search);
		llyout_comment = (LinearLayout) findViewById(R.id.llyout_comment);
		mlv_comment = (MeasureListView) findViewById(R.id.mlv_comment);
		mv_workstate_details = (MyScrollView) findViewById(R.id.mv_workstate_details);
		v_btm = (View) findViewById(R.id.v_btm);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		llyout_head = (LinearLayout) findViewById(R.id.llyout_head);
		rl_comment_2 = (RelativeLayout) findViewById(R.id.rl_comment_2);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_go_2 = (ImageView) findViewById(R.id.iv_go_2);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every registered click by view id; ids that are not listed are ignored.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.no_data:
			// Retry: hide the error view, show the loading overlay again, and repeat the detail
			// request.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.ib_share:
			// The title array is chosen by comparing the running package name; both branches wire
			// positions 0 and 1 to the same two share actions.
			if(getPackageName().equals("cn.com.xinnetapp.projectk.act")){
				showPopupWindow(OPTIONS_MENU_TITLES_XINWANG, ib_share, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
							case 0:
								sendToColleague();
								mPopupWindow.dismiss();
								break;
							case 1:
								sendToColleagueCircle();
								mPopupWindow.dismiss();
								break;
						}
					}
				});
				break;
			}
			showPopupWindow(OPTIONS_MENU_TITLES, ib_share, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0:
						sendToColleague();
						mPopupWindow.dismiss();
						break;
					case 1:
						sendToColleagueCircle();
						mPopupWindow.dismiss();
						break;
					}
				}
			});

			break;
		case R.id.tv_more:
			// Expands the send row to show every sender without the width check and hides the
			// overflow count.
			wwv_report_sendto.removeAllViews();
			tv_num.setVisibility(View.GONE);
			for (int i = 0; i < sender.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);// 实例化条目
				tv_report_new_sender.setText(sender[i]);// 设置条目内容
				wwv_report_sendto.addView(view); // 直接添加
			}

			llyout_unwind_content.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			break;
		case R.id.tv_pick_up:
			// Collapses again by rerunning the width-limited layout, which may bring back the
			// count label.
			judgeIsNewline(sender);
			llyout_unwind_content.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_go:
			// Both comment icons open the editor for this report with type "0" and no reply
			// target.
			Intent intent = new Intent(this, EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.iv_go_2:
			intent = new Intent(this, EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Because the popup is cached, the titles and listener are used only when mPopupWindow is
	 * still null; later calls just show the existing popup under the anchor.
	 */
	public void showPopupWindow(String[] titles, View anchar, AdapterView.OnItemClickListener onItemClickListener) {
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(titles, onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}

	private void sendToColleague() {
		ShareUtils.share(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the ShareUtils picker carrying a non-empty "to_id" opens
		// the confirm dialog; cancelled or empty picks do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				final String toId = data.getStringExtra("to_id");
				if(toId != null && ! toId.equals(""))
				{
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit, new View.OnClickListener() {

						// 关闭键盘
						private void closeKeyboard() {
							// The dialog's content view is looked up at click time, so the
							// keyboard is closed for whichever button was pressed.
							EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
							InputMethodUtils.closeInputMethod(DayWorkStatementDetailsActivity_mine.this, editText);
						}

						@Override
						public void onClick(View v) {
							closeKeyboard();
							switch (v.getId()) {
							case R.id.btn_confirm:
								// Only the confirm button starts the share request; other buttons
								// just close the keyboard.
								markVisible(toId);
								break;
							}
						}
					}, new ConfirmDialog.OnCreateViewListener() {

						@Override
						public void onCreateViewFinish(View contentView) {
							TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
							TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
							TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
							txtDate.setVisibility(View.GONE);

							// The preview reads reportDetails, so it depends on a report having
							// loaded; the share button is hidden on every path where none did.
							txtTitle.setText(reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");

							StringBuilder contentSB = new StringBuilder();
							if (reportDetails.done_data != null && reportDetails.done_data.size() > 0) {
								for (int i = 0; i < reportDetails.done_data.size(); i++) {
									Done_Data data = reportDetails.done_data.get(i);
									String status = data.status;
									if ("1".equals(status)) {
										status = "【完成】";
									} else if ("2".equals(status)) {
										status = "【进行中】";
									}
									// A status other than "1" or "2" is appended as its raw code;
									// entries are joined with <br> so that Html.fromHtml shows one
									// per line.
									contentSB.append((i + 1) + "、" + data.work + " " + status);
									contentSB.append("<br>");
								}
								txtContent.setText(Html.fromHtml(contentSB.toString()));
							}

						}
					});
					mShareDialog.show(getSupportFragmentManager(), "send_colleague");
				}
				break;

			}
		}
	}

	/**
	 * Registers the share with the server first, and only on code "0" builds and sends the IM
	 * share message to toId along with the note typed in the dialog.
	 */
	private void markVisible(final String toId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_mine.this));
		map.put("tab", String.valueOf(0));
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.SHARE_MARKET;
		HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {
						// The dialog is dismissed before its content view is read, so the typed
						// note is taken from the retained view afterwards; if getContentView
						// returns null, no message and no success toast are sent.
						mShareDialog.dismiss();

						View contentView = mShareDialog.getContentView();
						if (contentView != null) {
							EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
							Member_id_info member = IMDbHelper.loadMemberById(reportDetails.member_id);
							JSONObject appJsonObject = new JSONObject();
							appJsonObject.put("app_id", 10);
							appJsonObject.put("type_id", 1);
							JSONObject messageJsonObject = new JSONObject();
							// A member missing from the local database gives an empty member_name
							// instead of failing.
							messageJsonObject.put("member_name", member == null ? "" : member.member_name);
							messageJsonObject.put("report_id", reportDetails.report_id);
							messageJsonObject.put("title", reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
							messageJsonObject.put("tab", "0");
							String content = null;
							// Only the first finished task goes into the preview, written as "1、"
							// plus the work text with its status tag directly after and no space.
							if (reportDetails.done_data != null && reportDetails.done_data.size() > 0) {
								String status = reportDetails.done_data.get(0).status;
								if ("1".equals(status)) {
									status = "【完成】";
								} else if ("2".equals(status)) {
									status = "【进行中】";
								}
								content = "1、" + reportDetails.done_data.get(0).work + status;
							}

							// The preview is cut to at most 100 characters; a 130-character string
							// keeps its first 100. It stays null when there are no finished tasks.
							if (content != null && content.length() > 100) {
								content = content.substring(0, 100);
							}
							messageJsonObject.put("content", content);
							appJsonObject.put("message", messageJsonObject);
							ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name
									+ "分享了一个工作报告", editText.getText().toString());
							Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "分享成功", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds a work-circle card from the report title, at most the first two finished tasks and
	 * the report type name, then registers the share on the server and opens the small-talk
	 * composer with that card.
	 */
	protected void sendToColleagueCircle() {
		try {
			final ExpandBean expandBean = new ExpandBean();
			expandBean.expand_type = ExpandId.RIBAO.getId();
			// Integer.valueOf throws when report_id is not numeric; the outer catch turns that
			// into the server-busy toast before any request is sent.
			expandBean.expand_id = Integer.valueOf(report_id);
			expandBean.expand_child_type = 0;
			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", tv_title.getText().toString());
			List<Done_Data> datas = reportDetails.done_data;
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					// The loop visits every task but adds only indexes 0 and 1, so the card
					// previews at most two tasks.
					if(i < 2){
						Done_Data done_Data = reportDetails.done_data.get(i);
						String doneStr = (i + 1) + "、" + done_Data.work;
						SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", doneStr);		
					}
				}
			}
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", ExpandId.RIBAO.getName());
			expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(listMap);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_mine.this));
			map.put("tab", String.valueOf(0));
			map.put("report_id", report_id);
			HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.SHARE_MARKET;
			HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String result = responseInfo.result;
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						if ("0".equals(code)) {
							// Only after the server accepts the share is the composer opened, with
							// the prepared ExpandBean and the activity class named as a string.
							SmallTaklUtil.getInstance(DayWorkStatementDetailsActivity_mine.this).whetherToSmalltalk(
									DayWorkStatementDetailsActivity_mine.this, expandBean,
									"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
						} else {
							Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e1) {
			Toast.makeText(DayWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		searchLayoutTop = llyout_comment.getTop();
		if (searchLayoutTop - scrollY <= 0) {
			llayout_search.setVisibility(View.VISIBLE);
		} else {
			llayout_search.setVisibility(View.GONE);
		}
	}

	private void requestComment() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_mine.this));
		// The comment list uses type "0", matching the type the comment editor is given in this
		// screen.
		map.put("type", "0");
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Gson gson = new Gson();

					CommentJson commentJson = gson.fromJson(result, CommentJson.class);

					String code = commentJson.code;
					if ("0".equals(code)) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						// Each success replaces the list and builds a new adapter, so positions
						// captured by earlier long-presses refer to the list in use at that time.
						commentEntities = commentJson.data;
						adapter = new CommentAdapter(DayWorkStatementDetailsActivity_mine.this, commentEntities);
						mlv_comment.setAdapter(adapter);
					} else {
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_mine.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed comment load shows the same retry view as a failed detail load, and
				// tapping it reloads both.
				micro_chat_memberlist_.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Always offers reply and delete, whatever the comment's read state; position is captured
		// for the dialog callback.
		ListChoiceDialogFragment.newInstance(items_unread, 1, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				if (p == 0) {
					Intent intent = new Intent(DayWorkStatementDetailsActivity_mine.this, EditCommentActivity.class);
					intent.putExtra("report_id", report_id);
					intent.putExtra("type", "0");
					intent.putExtra("member_name", commentEntities.get(position).member_name);
					// Replying passes the chosen comment's author name and id so the editor can
					// address that member.
					intent.putExtra("to_member_id", commentEntities.get(position).member_id);
					startActivity(intent);
				} else if (1 == p) {
					deleteComment(position);
				}
			}
		}).show(this.getSupportFragmentManager(), "comment");

		// Returning true consumes the long press so that no normal item click follows.
		return true;
	}

	// 删除评论
	protected void deleteComment(final int deletePosition) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_mine.this));
		// The comment id is read when the request is built, so the position must still index that
		// comment in the current list.
		map.put("comment_id", commentEntities.get(deletePosition).comment_id);

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
		HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {
						// Both headers are decremented locally instead of being reloaded; for
						// example, a count of 5 becomes "评论 (4)" after one successful delete.
						num = num - 1;
						tv_comment_num.setText("评论 (" + num + ")");
						tv_comment_num_2.setText("评论 (" + num + ")");
						// The entity is removed only after the server confirms, followed by
						// notifyDataSetChanged so the list view redraws without the deleted row.
						commentEntities.remove(deletePosition);
						adapter.notifyDataSetChanged();
						Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_mine.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures leave the list and counter unchanged and only show the retry
				// toast.
				Toast.makeText(DayWorkStatementDetailsActivity_mine.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
