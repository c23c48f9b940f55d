/*
 * Shows the details of one received monthly work report and handles its comments and sharing. On
 * each resume the activity posts the report id to the detail endpoint, parses the reply with Gson
 * and fills the header, the recipient chips, the done and next-step lists, the help note and the
 * attachment rows; a successful reply also starts the comment-list request. The share button opens
 * a popup that either picks a colleague (the result arrives in onActivityResult, then a confirm
 * dialog, then markVisible) or posts to the work circle. Long-pressing a comment offers reply, and
 * also delete when the comment author's name matches the logged-in user's name.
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
import com.lidroid.xutils.exception.DbException;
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
 * 月工作报告详情页（已接收）
 */
public class MonthWorkStatementDetailsActivity_receive extends FragmentActivity implements View.OnClickListener, MyScrollView.OnScrollListener, AdapterView.OnItemLongClickListener {

	/**
	 * Share menu labels; position 0 sends to a colleague and position 1 posts to the work circle,
	 * matching the switch in the popup listeners in onClick.
	 */
	public static final String[] OPTIONS_MENU_TITLES = {"发送给同事", "发布到工作圈"};
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = {"发送给同事", "发布到工作圈"};

	private TextView tv_pick_up;
	private TextView tv_more;
	private LinearLayout llyout_unwind_content;
	private ImageButton ib_back;
	private TextView tv_title;
	private WordWrapView wwv_report_sendto;
	private WordWrapView wwv_report_ccs;
	private TextView tv_department;
	private TextView tv_post;
	private TextView tv_time;
	private LinearLayout llyout_today_work;
	private RelativeLayout rl_need_help;
	private LinearLayout llyout_tomorrow_work;
	private TextView tv_need_help;
	private LinearLayout llyout_adjunct;
	private RelativeLayout rl_tomorrow_work;
	private TextView tv_adjunct_num;
	private TextView tv_comment_num;
	private LinearLayout llayout_parent;
	private ImageButton ib_share;
	private LinearLayout no_data;
	private TextView txt_nodata_msg;
	private ProgressBar progress;
	/**
	 * Read from the "report_id" intent extra and sent with every request; sendToColleagueCircle
	 * also parses it as an integer, so a non-numeric id ends in its failure toast.
	 */
	private String report_id = "";
	/**
	 * Set only when the detail request succeeds; the share dialog, markVisible and
	 * sendToColleagueCircle read it, so they assume the details have already loaded.
	 */
	private ReportDetails reportDetails;
	private TextView tv_adjunct_numbers;
	private RelativeLayout rl_adjunct_bar;
	private RelativeLayout rl_bar;
	private RelativeLayout micro_chat_memberlist_;
	private TextView tv_num;
	//搜索栏
	private LinearLayout llayout_search;
	/**
	 * Comment section whose top edge onScroll compares with the scroll offset to decide whether
	 * llayout_search is shown.
	 */
	private LinearLayout llyout_comment;
	private MyScrollView mv_workstate_details;
	/**
	 * Top of llyout_comment in pixels, read again on every scroll event because the content above
	 * it can change height once the report is rendered.
	 */
	private float searchLayoutTop;
	private MeasureListView mlv_comment;
	private CommentAdapter adapter;
	private LinearLayout llyout_head;
	private RelativeLayout rl_comment_2;
	private TextView tv_comment_num_2;
	/**
	 * Replaced by the server list in requestComment; long-press and delete look entries up by the
	 * list position the user pressed.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	/**
	 * Comment count shown after a delete, computed from the list size just before the entry is
	 * removed.
	 */
	private int num = 0;
	private View v_btm;
	/**
	 * Carbon-copy names split on ";"; it stays null until the report has a non-empty ccs field,
	 * and judgeIsNewline counts it as zero in that case.
	 */
	private String[] ccser;
	/**
	 * Starts as an empty array so the tv_more loop and judgeIsNewline do nothing until the
	 * report's sends field has been split.
	 */
	private String[] sender = new String[0];
	private RelativeLayout rl_comment;
	private ImageView iv_go;
	private ImageView iv_go_2;
	/**
	 * Pixel width left for recipient chips after the margins and the count label, set in updateUI
	 * before judgeIsNewline runs.
	 */
	int actualWidth;
	/**
	 * Choices offered for someone else's comment: only reply, at index 0.
	 */
	private String[] items_unread = new String[]{"回复"};
	/**
	 * Choices offered for the user's own comment: index 0 replies and index 1 deletes, matching
	 * the handler in onItemLongClick.
	 */
	private String[] items_read = new String[]{"回复", "删除"};
	/**
	 * Confirm dialog for sharing with a colleague; markVisible dismisses it and reads the message
	 * typed into it.
	 */
	private ConfirmDialog mShareDialog;
	/**
	 * Built lazily on the first showPopupWindow call and reused afterwards, so the titles and
	 * listener from that first call stay in effect.
	 */
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_work_statement_details);
		// When the screen is opened from a chat message with a non-zero msg_id, the message is
		// loaded from the local database; if it is still unread it is marked read and the unread
		// count for the RIBAO app id is cleared. Its message_id is then reported back through
		// IMChattingHelper. Any exception here is only printed, so the report still loads.
		try
		{
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id"))
			{
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				if (msg_id != 0)
				{
					ImMessage msg = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
					if (msg.isRead == 0)
					{
						IMDbHelper.updateImMessageIsRead(msg_id);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.RIBAO.getId()));
					}

					//上传回执
					JSONObject msg_json_data;
					String message_id;
					// The message payload is JSON; a missing message_id falls back to "0".
					msg_json_data = new JSONObject(msg.getJsonData());
					message_id = msg_json_data.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, message_id);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// initView must run before registerListener, because listeners are attached to the views
		// it looks up; the data itself is fetched in onResume.
		report_id = getIntent().getStringExtra("report_id");
		initView();
		registerListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume reloads the details and comments after returning from the
		// comment editor or the download screen.
		requestNetData();
	}

	/**
	 * Posts token, tab 4 and report_id to the detail endpoint. A code of "0" starts the comment
	 * request and then renders the data, or shows "no data" when the data is null. Any other code
	 * shows the server message plus an error panel. A parse or rendering exception shows a "server
	 * busy" panel. The no_data panel is clickable and retries the request.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(4));
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Hides the loading indicator as soon as any reply arrives, before the reply
					// is parsed.
					micro_chat_memberlist_.setVisibility(View.GONE);
					String result = responseInfo.result;
					Gson gson = new Gson();
					ReportDetilsJson json = gson.fromJson(result, ReportDetilsJson.class);
					String code = json.code;
					if ("0".equals(code)) {
						// The comment request is sent before the null-data check, so comments load
						// even when the report body is missing.
						requestComment();
						llayout_parent.setVisibility(View.VISIBLE);
						reportDetails = json.data;
						if (reportDetails == null) {
							ib_share.setVisibility(View.GONE);
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						} else {
							updateUI(reportDetails);
						}
					} else {
						ib_share.setVisibility(View.GONE);
						ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_receive.this, code);
						micro_chat_memberlist_.setVisibility(View.GONE);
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

	/**
	 * 按可用宽度显示收件人，超出一行时显示总人数
	 */
	private void judgeIsNewline(String[] send) {
		// Clearing first lets tv_pick_up call this again without duplicating chips.
		wwv_report_sendto.removeAllViews();
		int ccser_num = 0;
		if (ccser != null) {
			ccser_num = ccser.length;
		}
		int x = 0;
		for (int i = 0; i < send.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(send[i]);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv_report_new_sender.measure(w, h);
			int width = tv_report_new_sender.getMeasuredWidth();
			x += width + 10;
			if (x > actualWidth) {
				int person_num = send.length + ccser_num;
				tv_num.setText("等" + person_num + "人");
				tv_num.setVisibility(View.VISIBLE);
				break;
			}else {
				wwv_report_sendto.addView(view);
			}
		}
	}

	/**
	 * 更新UI
	 */
	protected void updateUI(ReportDetails reportDetails) {
		// Title reads "<name> <year>.<month>工作月报", for example "Li 2.3工作月报" when year is 2 and
		// month is 3.
		tv_title.setText(reportDetails.member_name + " " + reportDetails.year + "." + reportDetails.month + "工作月报");
		String ccs = reportDetails.ccs;
		if (!TextUtils.isEmpty(ccs)) {
			wwv_report_ccs.removeAllViews();
			// Names arrive as one ";"-separated string; each becomes a chip, and the carbon-copy
			// row is never truncated.
			ccser = ccs.split(";");
			for (int i = 0; i < ccser.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(ccser[i]);
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);
				wwv_report_ccs.addView(view);
			}
		}
		String sends = reportDetails.sends;
		if (!TextUtils.isEmpty(sends)) {
			sender = sends.split(";");
			// Takes whatever width the chip container got from its last measure pass as the
			// available width.
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			tv_num.setPadding(0, 0, 0, 0);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			int num_width = tv_num.getMeasuredWidth();
			// Subtracts two 10-pixel margins and the count label's natural width; for example 720
			// - 10 - 10 - 80 leaves 620 pixels for chips.
			actualWidth = specWidth - 10 - 10 - num_width;
			judgeIsNewline(sender);
		}
		tv_department.setText(reportDetails.department_name);
		tv_post.setText(reportDetails.position_name);
		tv_time.setText(reportDetails.create_datetime);

		// Done items are numbered "1、", "2、" and so on. The last row's divider is painted in the
		// body background colour so the list ends without a visible line.
		List<Done_Data> datas = reportDetails.done_data;
		if (datas != null && datas.size() > 0) {
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
				View v_line = view.findViewById(R.id.v_line);
				if (i == datas.size() - 1) {
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = reportDetails.done_data.get(i);
				tv_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				// Status "1" gets the finished icon and "2" the in-progress icon; any other value
				// keeps the icon from the item layout.
				if ("1".equals(status)) {//已完成
					iv_state.setImageResource(R.drawable.work_report_achieve);
				} else if ("2".equals(status)) {//进行中
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				llyout_today_work.addView(view);
			}
		}

		String needhelp = reportDetails.needhelp;
		// An empty help note hides both the section header and the text.
		if (TextUtils.isEmpty(needhelp)) {
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);
		} else {
			tv_need_help.setText(needhelp);
		}


		// Next-step items use status "0", "1" and "2" for the high, middle and low urgency icons;
		// an empty or null list hides the section and its header.
		List<Done_Data> next_day = reportDetails.next_data;
		if (next_day != null && next_day.size() > 0) {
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
				if ("0".equals(status)) {//紧急
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				} else if ("1".equals(status)) {//较急
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				} else if ("2".equals(status)) {//不紧急
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		} else {
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}

		// The attachment count badge is hidden when the list is null or empty.
		final List<Files> files = reportDetails.files;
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
				final Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				// Extensions are matched exactly and case-sensitively, so "JPG" falls through to
				// the generic icon.
				String ext = file.ext;
				if ("txt".equals(ext)) {//文本
					iv_img_file.setImageResource(R.drawable.load_txt);
				} else if ("doc".equals(ext)) {//文档
					iv_img_file.setImageResource(R.drawable.load_doc);
				} else if ("docx".equals(ext)) {//文档
					iv_img_file.setImageResource(R.drawable.load_doc);
				} else if ("pdf".equals(ext)) {//pdf
					iv_img_file.setImageResource(R.drawable.load_pdf);
				} else if ("ppt".equals(ext)) {//ppt
					iv_img_file.setImageResource(R.drawable.load_ppt);
				} else if ("xls".equals(ext)) {//xls
					iv_img_file.setImageResource(R.drawable.load_xls);
				} else if ("xlsx".equals(ext)) {//xls
					iv_img_file.setImageResource(R.drawable.load_xls);
				} else if ("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext)) {//img
					iv_img_file.setImageResource(R.drawable.load_image);
				} else if ("mp3".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_music);
				} else if ("mp4".equals(ext) || "3gp".equals(ext) || "wmv".equals(ext)
						|| "m4v".equals(ext)) {
					iv_img_file.setImageResource(R.drawable.icon_movie);
				} else {//其他
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// The download URL is the server base address followed by the file's stored name;
				// tapping a row passes it and the display name to ActFileDownLoad.
				final String url = HttpAddress.GL_ADDRESS + file.name;
				final String name = file.file_name;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MonthWorkStatementDetailsActivity_receive.this, ActFileDownLoad.class);
						intent.putExtra("FileName", name);
						intent.putExtra("DownLoadUrl", url);
						startActivity(intent);
					}
				});
				llyout_adjunct.addView(view);
			}
		} else {
			llyout_adjunct.setVisibility(View.GONE);
			rl_adjunct_bar.setVisibility(View.GONE);
		}
		// Shows the comment count reported by the server; deleteComment later rewrites this label
		// locally.
		tv_comment_num.setText("评论 (" + reportDetails.report_comment_count + ")");
	}

	private void registerListener() {
		// Only the views listed here react to clicks; the other views have no click handler from
		// this activity.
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
		tv_title = (TextView) findViewById(R.id.tv_title);
		wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);
		// The carbon-copy row is the view with id wwv_report_copyer.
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
		v_btm = findViewById(R.id.v_btm);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		llyout_head = (LinearLayout) findViewById(R.id.llyout_head);
		rl_comment_2 = (RelativeLayout) findViewById(R.id.rl_comment_2);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_go_2 = (ImageView) findViewById(R.id.iv_go_2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			// Tapping the error panel shows the loader again and repeats the detail request, which
			// also reloads the comments on success.
			case R.id.no_data:
				micro_chat_memberlist_.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
				requestNetData();
				break;
			case R.id.ib_share:
				// The branch taken depends on the running package name, but both branches show the
				// same two titles with the same handlers.
				if (getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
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
								default:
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
							default:
								break;
						}
					}
				});
				break;
			// Expanding shows every recipient as a chip regardless of width and hides the "等N人"
			// label; tv_pick_up undoes this by running the width-limited layout again.
			case R.id.tv_more:
				wwv_report_sendto.removeAllViews();
				tv_num.setVisibility(View.GONE);
				for (int i = 0; i < sender.length; i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
					TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
					tv_report_new_sender.setText(sender[i]);
					wwv_report_sendto.addView(view);
				}
				llyout_unwind_content.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.GONE);
				break;
			case R.id.tv_pick_up:
				judgeIsNewline(sender);
				llyout_unwind_content.setVisibility(View.GONE);
				tv_more.setVisibility(View.VISIBLE);
				break;
			// Both arrow buttons open the comment editor for this report with type "2", the same
			// type requestComment lists; the new comment appears after onResume reloads the list.
			case R.id.iv_go:
				Intent intent = new Intent(MonthWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
				intent.putExtra("report_id", report_id);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			case R.id.iv_go_2:
				Intent intent1 = new Intent(MonthWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
				intent1.putExtra("report_id", report_id);
				intent1.putExtra("type", "2");
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	/**
	 * Anchors the shared popup below the given view; the titles and listener passed in are used
	 * only when the popup is first built.
	 */
	public void showPopupWindow(String[] data, View avchor, AdapterView.OnItemClickListener listener) {
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(data, listener);
		}
		mPopupWindow.showAsDropDown(avchor);
	}

	/**
	 * 发送给同事
	 */
	private void sendToColleague() {
		//调起联系人选择器
		ShareUtils.share(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm dialog opens only for RESULT_OK with request code REQUEST_SHARE and a non-empty
		// to_id.
		if(RESULT_OK == resultCode && ShareUtils.REQUEST_SHARE == requestCode){
			// The confirm dialog's title is the author's name plus the formatted report date. Its
			// body lists the done items with their status labels.
			final String toId = data.getStringExtra("to_id");
			if (toId != null && !toId.equals("")) {
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is closed for every click delivered to this listener; only
						// the confirm button goes on to start the share.
						closeKeyboard();
						switch (v.getId()) {
							case R.id.btn_confirm:
								markVisible(toId);
								break;
							default:
								break;
						}
					}

					private void closeKeyboard()
					{
						EditText contentEdt = (EditText)mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(MonthWorkStatementDetailsActivity_receive.this, contentEdt);
					}
				}, new ConfirmDialog.OnCreateViewListener() {
					@Override
					public void onCreateViewFinish(View contentView) {
						// The date line is hidden; the dialog shows the title, the work summary
						// and an edit box for a personal note.
						TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
						TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
						TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);

						txtDate.setVisibility(View.GONE);
						txtTitle.setText(reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
						StringBuilder contentSB = new StringBuilder();
						if (reportDetails.done_data != null && reportDetails.done_data.size() > 0 ) {
							for (int i = 0; i < reportDetails.done_data.size(); i++) {
								Done_Data data = reportDetails.done_data.get(i);
								String status = data.status;
								if ("1".equals(status)) {
									status = "【完成】";
								} else if ("2".equals(status)) {
									status = "【进行中】";
								}
								// Each line looks like "1、Write spec 【完成】". Lines are joined with
								// <br> and rendered through Html.fromHtml. A status other than "1"
								// or "2" is appended as its raw value.
								contentSB.append(i + 1 + "、" + data.work + " " + status);
								contentSB.append("<br>");
							}
							txtContent.setText(Html.fromHtml(contentSB.toString()));
						}

					}
				});
				mShareDialog.show(getSupportFragmentManager(), "send_colleague");
			}
		}
	}

	/**
	 * Posts token, tab 4 and report_id to the share endpoint and delivers the chat message only if
	 * the server answers code "0". The payload has app_id 10 and type_id 7. Its message holds the
	 * author's name from the local member table ("" if not found), the report id, the title, tab
	 * "4" and a content preview. It is sent to toId with a summary line and the note typed in the
	 * dialog.
	 */
	protected void markVisible(final String toId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(4));
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.SHARE_MARKET;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					String code = new JSONObject(result).getString("code");
					if ("0".equals(code)) {
						try {
							mShareDialog.dismiss();
							View contentView = mShareDialog.getContentView();
							if (contentView != null)
							{
								EditText contentEdt = (EditText) contentView.findViewById(R.id.edit_content);
								Member_id_info member = IMDbHelper.loadMemberById(reportDetails.member_id);
								JSONObject app_json_object = new JSONObject();
								app_json_object.put("app_id", 10);//这里传固定值
								app_json_object.put("type_id", 7);
								JSONObject msg_json_object = new JSONObject();
								msg_json_object.put("member_name", member == null ? "" : member.member_name);
								msg_json_object.put("report_id", reportDetails.report_id);
								msg_json_object.put("title", reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
								msg_json_object.put("tab", "4");
								// The preview uses only the first done item, as "1、" plus its work
								// and status label, cut to its first 100 characters; it stays null
								// when there are no done items.
								String content = null;
								if (reportDetails.done_data != null && reportDetails.done_data.size() > 0) {
									String status = reportDetails.done_data.get(0).status;
									if ("1".equals(status)) {//完成
										status = "【完成】";
									} else if ("2".equals(status)) {//进行中
										status = "【进行中】";
									}
									content = "1、" + reportDetails.done_data.get(0).work + status;
								}
								if (content != null && content.length() > 100) {
									content = content.substring(0, 100);
								}
								msg_json_object.put("content", content);
								app_json_object.put("message", msg_json_object);
								ShareUtils.sendShareContent(toId, app_json_object.toString(),
										GlobalVar.UserInfo.member_name + "分享了一个工作报告", contentEdt.getText().toString());
								Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享成功", Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 *  发布到工作圈
	 */
	protected void sendToColleagueCircle() {
		try {
			// The card has type RIBAO, the numeric report id and child type 4. Its lines are the
			// page title, then up to two done items, then the RIBAO name, serialized by setMaps
			// into expand_data.
			final ExpandBean expandBean = new ExpandBean();
			expandBean.expand_type = ExpandId.RIBAO.getId();
			expandBean.expand_id = Integer.valueOf(report_id);
			expandBean.expand_child_type = 4;
			ArrayList<Map<String, String>> list_Map = new ArrayList<Map<String, String>>();
			SmalltalkShareUtils.getInstance(this).setExpandItem(list_Map, "", tv_title.getText().toString());
			List<Done_Data> datas = reportDetails.done_data;
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					// Only indexes 0 and 1 are added, so a report with three done items
					// contributes "1、a" and "2、b".
					if (i < 2) {
						Done_Data done_Data = reportDetails.done_data.get(i);
						String str = (i + 1) + "、" + done_Data.work;
						SmalltalkShareUtils.getInstance(this).setExpandItem(list_Map, "", str);
					}
				}
			}
			SmalltalkShareUtils.getInstance(this).setExpandItem(list_Map, "", ExpandId.RIBAO.getName());
			expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(list_Map);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(this));
			map.put("tab", String.valueOf(4));
			map.put("report_id", report_id);
			HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.SHARE_MARKET;
			HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String result = responseInfo.result;
						String code = new JSONObject(result).getString("code");
						if ("0".equals(code)) {
							SmallTaklUtil.getInstance(MonthWorkStatementDetailsActivity_receive.this).whetherToSmalltalk(MonthWorkStatementDetailsActivity_receive.this,
									expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
						} else {
							Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e1) {
			Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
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

	/**
	 * Posts token, type "2" and report_id to the comment-list endpoint. On code "0" it replaces
	 * the list and builds a new adapter each time, so a reload resets the list's scroll state. A
	 * network failure shows the retry panel even though the report itself may already be on
	 * screen.
	 */
	private void requestComment() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("type", "2");
		map.put("report_id", report_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Gson gson = new Gson();
					CommentJson commentJson = gson.fromJson(result, CommentJson.class);
					String code = commentJson.code;
					if ("0".equals(code)) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						commentEntities = commentJson.data;
						adapter = new CommentAdapter(MonthWorkStatementDetailsActivity_receive.this, commentEntities);
						mlv_comment.setAdapter(adapter);
					} else {
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_receive.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept final so the dialog listeners, which run later, can still read the position that
		// was pressed.
		final int deletePosition = position;
		if (GlobalVar.UserInfo.member_name.equals(commentEntities.get(deletePosition).member_name)) {
			ListChoiceDialogFragment.newInstance(items_read, 0, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						// Reply opens the editor with the author's name and member id, so the new
						// comment is addressed to that author.
						Intent intent = new Intent(MonthWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
						intent.putExtra("report_id", report_id);
						intent.putExtra("type", "2");
						intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
						intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
						startActivity(intent);
					} else if (1 == position) {
						deleteComment(deletePosition);
					}
				}
			}).show(getSupportFragmentManager(), "comment");
		} else {
			ListChoiceDialogFragment.newInstance(items_unread, 1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						Intent intent = new Intent(MonthWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
						intent.putExtra("report_id", report_id);
						intent.putExtra("type", "2");
						intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
						intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
						startActivity(intent);
					} else if (1 == position) {
						deleteComment(deletePosition);
					}
				}
			}).show(getSupportFragmentManager(), "comment");
		}
		return true;
	}

	/**
	 * 删除评论
	 */
	protected void deleteComment(final int deletePosition) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("comment_id", commentEntities.get(deletePosition).comment_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					String code = new JSONObject(result).getString("code");
					if ("0".equals(code)) {
						// The count is taken before the removal, so the subtraction gives the size
						// after the delete.
						num = commentEntities.size() - 1;
						tv_comment_num.setText("评论 (" + num + ")");
						tv_comment_num_2.setText("评论 (" + num + ")");
						commentEntities.remove(deletePosition);
						adapter.notifyDataSetChanged();
						Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_receive.this, code);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MonthWorkStatementDetailsActivity_receive.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}


}
