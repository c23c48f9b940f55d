/*
 * Shows one received weekly work report and its comments, and lets the reader comment, reply,
 * delete their own comments and share the report. Each onResume posts the report id to the detail
 * endpoint. On a success code it fills the page through updateUI and then loads comments through
 * requestComment. The fields reportDetails, sender, ccser, commentEntities and num hold that
 * loaded state, and the click, share and long-click handlers read it later. Sharing to a colleague
 * goes from the share popup through ShareUtils, then onActivityResult, a confirm dialog and
 * markVisible; sharing to the work circle goes through sendToColleagueCircle. Both share paths
 * first post to SHARE_MARKET and continue only when the server returns code "0".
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
 * 收阅详情
 */

public class WeekWorkStatementDetailsActivity_receive extends FragmentActivity
implements View.OnClickListener, MyScrollView.OnScrollListener, AdapterView.OnItemLongClickListener
{

	/**
	 * Share popup titles. In the ib_share handlers, position 0 calls sendToColleague and position
	 * 1 calls sendToColleagueCircle.
	 */
	public static final String[] OPTIONS_MENU_TITLES = new String[] { "发送给同事", "发布到工作圈" };
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = new String[] { "发送给同事", "发布到工作圈" };
	/**
	 * These view references are bound once in initView, which onCreate calls before
	 * registerListener attaches any listener to them.
	 */
	private TextView tv_more, tv_department, tv_post, tv_time,
	tv_need_help, tv_adjunct_num, tv_comment_num, tv_adjunct_numbers, tv_comment_num_2,
	tv_title,  tv_pick_up, tv_num;
	private LinearLayout llyout_unwind_content, no_data, llayout_parent, llayout_search,
	llyout_today_work, llyout_tomorrow_work, llyout_adjunct, llyout_comment, llyout_head;
	private RelativeLayout rl_bar, rl_need_help, rl_tomorrow_work, micro_chat_memberlist_, rl_adjunct_bar, rl_comment, rl_comment_2;
	private ImageButton ib_back, ib_share;
	private WordWrapView wwv_report_sendto, wwv_report_ccs;
	private ReportDetails reportDetails;
	/**
	 * Recipient names split from reportDetails.sends. The array starts empty, so the tv_more and
	 * tv_pick_up handlers add no chips before a report has loaded.
	 */
	private String[] sender = new String[0];
	/**
	 * Overwritten in onCreate with the "report_id" extra, which is null if the intent lacks it.
	 * Every request below sends this value.
	 */
	private String report_id = "";
	private TextView txt_nodata_msg;
	private ImageView iv_go, iv_go_2;
	private ProgressBar progress;
	/**
	 * Cc names split from reportDetails.ccs. The field stays null until a non-empty ccs arrives,
	 * and judgeIsNewline then counts it as zero people.
	 */
	private String[] ccser;
	private MyScrollView mv_workstate_details;
	private View v_btm;
	/**
	 * Recomputed from the comment section's current top on every scroll event.
	 */
	private float searchLayoutTop;
	private MeasureListView mlv_comment;
	/**
	 * Replaced wholesale by the server list in requestComment. The long-click and delete handlers
	 * index into it by list position.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private CommentAdapter adapter;
	/**
	 * Comment count shown in both comment headers. It is set from report_comment_count in updateUI
	 * and decremented once per successful delete.
	 */
	private int num = 0;
	/**
	 * Long-press menu for other people's comments: reply only.
	 */
	private String[] items_unread = {"回复" };
	/**
	 * Long-press menu for the user's own comments: index 0 replies, index 1 deletes.
	 */
	private String[] items_read = {"回复", "删除" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The notification block below needs only the intent, but the layout must be set before
		// initView looks up views.
		setContentView(R.layout.activity_week_work_statement_details);
		
		// 取消通知
		try
		{
			// Runs only when the screen was opened with a "msg_id" extra. Any failure in this
			// block, such as a missing message row or bad stored JSON, is only logged, and the
			// report still opens.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id"))
			{
				// 通过id来取出imMessage
				int msgId = getIntent().getIntExtra("msg_id", 0);
				// 0 is getIntExtra's default, so it is treated as no message.
				if (msgId != 0)
				{
					// If no row matches, imMessage is null and the isRead access below throws into
					// the catch.
					ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(
																IMDbHelper.getDbUtils(),
																ImMessage.class,
																msgId);
					// 更新消息
					if (imMessage.isRead == 0)
					{
						// Marks the message read and clears the unread badge for the report app
						// id. This happens only while the message is still unread (isRead 0), so
						// reopening an old notification does not clear the badge again.
						IMDbHelper.updateImMessageIsRead(msgId);
						// 清楚未读消息 更新底部栏显示
						IMDbHelper
										.clearImUnReadNum(String.valueOf(AppId.RIBAO.getId()));
					}
					// 服务器更新状态
					String messageId = new JSONObject(imMessage.getJsonData()).optString(
																	"message_id", "0");
					IMChattingHelper.updateMessageStatus(this, messageId);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Read after the notification block. initView must run before registerListener, which
		// calls setters on the views initView binds.
		report_id = getIntent().getStringExtra("report_id");
		initView();
		registerListener();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Refetching on every resume reloads the report and its comments after returning from
		// EditCommentActivity, so new replies show up.
		requestNetData();
	}
	
	private void requestNetData()
	{
		// Same three parameters as markVisible and sendToColleagueCircle send to SHARE_MARKET:
		// token, tab "3" and the report id.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(3));
		map.put("report_id", report_id);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					try
					{
						// Hides the loading overlay; onClick shows it again before a retry.
						micro_chat_memberlist_.setVisibility(View.GONE);
						String result = responseInfo.result;
						ReportDetilsJson reportDetilsJson = new Gson().fromJson(result,
						                                                        ReportDetilsJson.class);
						String code = reportDetilsJson.code;
						// "0" is the success code throughout this file. Comments are requested
						// only on success, even when data turns out to be null.
						if ("0".equals(code))
						{
							requestComment();
							llayout_parent.setVisibility(View.VISIBLE);
							reportDetails = reportDetilsJson.data;
							// With no data, the share button is hidden as well. The share handlers
							// read reportDetails and would otherwise run against null.
							if (reportDetails == null)
							{
								ib_share.setVisibility(View.GONE);
								txt_nodata_msg.setText("没有数据");
								no_data.setVisibility(View.VISIBLE);
							}
							else
								updateUI(reportDetails);
							
						}
						else
						{
							// Any non-zero code shows the server's message for that code and a
							// "data error" placeholder.
							ib_share.setVisibility(View.GONE);
							ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_receive.this, code);
							llayout_parent.setVisibility(View.VISIBLE);
							no_data.setVisibility(View.VISIBLE);
							txt_nodata_msg.setText("数据异常");
						}
					}
					catch (Exception e)
					{
						ib_share.setVisibility(View.GONE);
						llayout_parent.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("服务器忙...");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					// The no_data layout is clickable, and its onClick case hides it, shows the
					// loading overlay and calls requestNetData again.
					micro_chat_memberlist_.setVisibility(View.GONE);
					llayout_parent.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.VISIBLE);
					txt_nodata_msg.setText("网络不给力，请点击重试");
				}
			});
	}
	
	/**
	 * Pixel width allowed for recipient chips in the collapsed row. updateUI sets it before
	 * calling judgeIsNewline, and the tv_pick_up handler reuses the last value.
	 */
	int actualWidth;
	
	/**
	 * Lays out recipient chips in a single collapsed row. Each chip is measured at its natural
	 * width plus a 10 px gap and added while the running total stays within actualWidth. At the
	 * first overflow it stops and shows "等N人" (N people). Example: actualWidth 300 and chips 80,
	 * 90, 100, 50 give totals 90, 190, 300, 360. The first three are added; the fourth exceeds
	 * 300, so the loop breaks with three chips shown.
	 */
	private void judgeIsNewline(String[] sender)
	{
		wwv_report_sendto.removeAllViews();
		int width = 0;
		int ccser_num = 0;
		// ccser is null when the report has no cc list.
		if (ccser != null)
			ccser_num = ccser.length;
		for (int i = 0; i < sender.length; i++)
		{
			View view = LayoutInflater.from(WeekWorkStatementDetailsActivity_receive.this).inflate(
			                                                                                       R.layout.item_contant,
			                                                                                       null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			tv_report_new_sender.setText(sender[i]);
			// An UNSPECIFIED spec of size 0 lets the TextView report the full width of its text,
			// without regard to any parent.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_report_new_sender.measure(w, h);
			int witdh = tv_report_new_sender.getMeasuredWidth();
			// +10是为了加上本身的间隔
			width += witdh + 10;
			if (width > actualWidth)
			{
				// N counts every recipient plus every cc, not only the chips that did not fit.
				int person_num = sender.length + ccser_num;
				tv_num.setText("等" + person_num + "人");
				tv_num.setVisibility(View.VISIBLE);
				break;
			}
			// Added after the width check, so the chip that overflows is never shown.
			wwv_report_sendto.addView(view);
		}
	}
	
	protected void updateUI(ReportDetails reportDetails)
	{
		// Title is member name, formatted start date, "~", formatted report date, then "工作周报"
		// (weekly report).
		tv_title.setText(reportDetails.member_name + " "
		                 + DailogUtils.turnTimeFormat(reportDetails.start_date) + "~"
		                 + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作周报");
		//抄送人
		String ccs = reportDetails.ccs;
		// An empty ccs leaves the cc view and ccser as they were from any earlier load.
		if (!TextUtils.isEmpty(ccs))
		{
			wwv_report_ccs.removeAllViews();
			// Semicolon-separated names, one chip each; "A;B;" yields two chips because
			// String.split drops trailing empty strings.
			ccser = ccs.split(";");
			for (int i = 0; i < ccser.length; i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(ccser[i]);
				ImageView ivDelete = (ImageView) findViewById(R.id.iv_delete);
				
				wwv_report_ccs.addView(view);
			}
		}
		
		//发送人
		String sends = reportDetails.sends;
		if (!TextUtils.isEmpty(sends))
		{
			// Recipients are kept in the sender field so the expand and collapse handlers can
			// rebuild the chips later.
			sender = sends.split(";");
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			
			// Padding is cleared before measuring, so the measured width of tv_num is just its
			// text.
			tv_num.setPadding(0, 0, 0, 0);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			int witdh = tv_num.getMeasuredWidth();
			
			// Room for chips is the sendto view's measured width minus 20 px minus the count
			// label's width; e.g. 600 − 20 − 80 = 500 px.
			actualWidth = specWidth - 20 - witdh;
			judgeIsNewline(sender);
		}
		
		tv_department.setText(reportDetails.department_name);
		tv_post.setText(reportDetails.position_name);
		tv_time.setText(reportDetails.create_datetime);
		
		//今日工作
		List<Done_Data> datas = reportDetails.done_data;
		// Done-work rows are numbered from 1. Status "1" gets the achieved icon, "2" the
		// in-progress icon, and any other value keeps the layout's default image.
		if (datas != null && datas.size() > 0)
		{
			// Clearing first keeps repeated updateUI calls from onResume from stacking duplicate
			// rows; the other list sections do the same.
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
				View v_line = view.findViewById(R.id.v_line);
				// The last row's divider is painted in the page background color, so it does not
				// show under the final item.
				if (i == datas.size() - 1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = reportDetails.done_data.get(i);
				tv_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				if ("1".equals(status))
				{
					iv_state.setImageResource(R.drawable.work_report_achieve);
				}
				else if ("2".equals(status))
				{
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				llyout_today_work.addView(view);
			}
		}
		//有待协助
		String needHelp = reportDetails.needhelp;
		// An empty needhelp hides both the section header and its text.
		if (TextUtils.isEmpty(needHelp))
		{
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);
		}
		else
		{
			tv_need_help.setText(needHelp);
		}
		//下一步工作
		List<Done_Data> next_day = reportDetails.next_data;
		// Next-work status "0", "1" and "2" map to the high, middle and low priority icons.
		if (next_day != null && next_day.size() > 0)
		{
			llyout_tomorrow_work.removeAllViews();
			for (int i = 0; i < next_day.size(); i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_tomorrow_work, null);
				TextView tv_tomorrow_title = (TextView) view.findViewById(R.id.tv_tomorrow_title);
				ImageView iv_tomorrow_state = (ImageView) view.findViewById(R.id.iv_tomorrow_state);
				View v_line = view.findViewById(R.id.v_line);
				if (i == next_day.size() - 1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = next_day.get(i);
				tv_tomorrow_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				if ("0".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				}
				else if ("1".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				}
				else if ("2".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		}
		else
		{
			// With no next-work items, the list and its header bar are hidden.
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}
		//附件
		List<Files> files = reportDetails.files;
		int numbers = 0;
		// numbers stays 0 when files is null, which hides the attachment count badge.
		if(files!=null)	numbers = files.size();
		if(numbers>0){
			tv_adjunct_numbers.setText(String.valueOf(numbers));
		}else{
			tv_adjunct_numbers.setVisibility(View.GONE);
		}
		if (files != null && files.size() > 0)
		{
			llyout_adjunct.removeAllViews();
			// Section heading reads "附件(n)" (attachments), with n as the list size.
			tv_adjunct_num.setText("附件(" + files.size() + ")");
			for (int i = 0; i < files.size(); i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				View v_line = view.findViewById(R.id.v_line);
				if (i == files.size() - 1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				// The extension is matched exactly and case-sensitively, so for example "PDF"
				// falls through to the generic icon.
				String ext = file.ext;
				// 文档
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
				// 图片
				else if ("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
				         || "jpg".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_image);
				}
				// 音乐
				else if ("mp3".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_music);
				}// 视频
				else if ("mp4".equals(ext) || "3gp".equals(ext) || "wmv".equals(ext)
				         || "m4v".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_movie);
				}
				else
				{
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// Download URL is GL_ADDRESS plus the server-side name; file_name is only the
				// display name. Both are copied into finals so each row's click uses its own file.
				final String url = HttpAddress.GL_ADDRESS + file.name;
				final String name = file.file_name;
				view.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							// The downloader gets the display name and the full URL as "FileName"
							// and "DownLoadUrl" extras.
							Intent intent = new Intent(WeekWorkStatementDetailsActivity_receive.this,
							                           ActFileDownLoad.class);
							intent.putExtra("FileName", name);
							intent.putExtra("DownLoadUrl", url);
							startActivity(intent);
						}
					});
				llyout_adjunct.addView(view);
			}
		}
		else
		{
			llyout_adjunct.setVisibility(View.GONE);
			rl_adjunct_bar.setVisibility(View.GONE);
		}
		// An empty count keeps the previous num. A non-numeric count throws here, and
		// requestNetData's catch shows the "server busy" placeholder.
		if (!TextUtils.isEmpty(reportDetails.report_comment_count))
		{
			num = Integer.parseInt(reportDetails.report_comment_count);
		}
		// Both headers show the same count: the one in the page and the pinned copy that onScroll
		// toggles.
		tv_comment_num.setText("评论 (" + num + ")");
		tv_comment_num_2.setText("评论 (" + num + ")");
	}
	
	private void registerListener()
	{
		// The activity itself handles every click here through the onClick switch on view id, plus
		// scroll and comment long-press.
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
	
	private void initView()
	{
		tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);
		tv_more = (TextView) findViewById(R.id.tv_more);
		llyout_unwind_content = (LinearLayout) findViewById(R.id.llyout_unwind_content);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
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
		v_btm = findViewById(R.id.v_btm);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		llyout_head = (LinearLayout) findViewById(R.id.llyout_head);
		rl_comment_2 = (RelativeLayout) findViewById(R.id.rl_comment_2);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_go_2 = (ImageView) findViewById(R.id.iv_go_2);
		
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		// Dispatches on the clicked view's id; each id registered in registerListener has a case
		// here.
		switch (v.getId())
		{
			case R.id.ib_back:
				finish();
				break;
			case R.id.no_data:
				// Retry: hide the error layout, show the loading overlay and fetch the whole
				// report again.
				no_data.setVisibility(View.GONE);
				micro_chat_memberlist_.setVisibility(View.VISIBLE);
				requestNetData();
				break;
			case R.id.ib_share:
				// The running package name selects which title array the popup is built with.
				if (getPackageName().equals("cn.com.xinnetapp.projectk.act"))
				{
					showPopupWindow(OPTIONS_MENU_TITLES_XINWANG,
					                ib_share,
					                new AdapterView.OnItemClickListener()
						{
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id)
							{
								switch (position)
								{
									case 0:
										sendToColleague();
										// mPopupWindow is always set here, because showPopupWindow
										// creates it before the popup can receive a click.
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
				}
				else
				{
					showPopupWindow(OPTIONS_MENU_TITLES,
					                ib_share,
					                new AdapterView.OnItemClickListener()
						{
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id)
							{
								switch (position)
								{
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
				}
				break;
			case R.id.tv_more:
				// Expand: rebuild every recipient chip with no width limit, hide the "等N人" label,
				// show the unwound content and hide the expand control.
				wwv_report_sendto.removeAllViews();
				tv_num.setVisibility(View.GONE);
				for (int i = 0; i < sender.length; i++)
				{
					View view = LayoutInflater.from(WeekWorkStatementDetailsActivity_receive.this)
					.inflate(R.layout.item_contant, null);
					TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
					tv_report_new_sender.setText(sender[i]);
					wwv_report_sendto.addView(view);
				}
				llyout_unwind_content.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.GONE);
				break;
			case R.id.tv_pick_up:
				// Collapse: judgeIsNewline rebuilds the one-row layout using the last computed
				// actualWidth.
				judgeIsNewline(sender);
				llyout_unwind_content.setVisibility(View.GONE);
				tv_more.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_go:
				// Opens the comment editor for this report with type "1"; the new comment appears
				// when onResume reloads the comments.
				intent = new Intent(WeekWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
				intent.putExtra("report_id", report_id);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.iv_go_2:
				intent = new Intent(WeekWorkStatementDetailsActivity_receive.this, EditCommentActivity.class);
				intent.putExtra("report_id", report_id);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			
		}
	}
	
	/**
	 * Built on the first showPopupWindow call and reused after that. Titles and listeners passed
	 * on later calls are not applied, because the window is only created while this is null.
	 */
	private PopupWindow mPopupWindow;
	
	public void showPopupWindow(String[] titles, View anchar, AdapterView.OnItemClickListener onItemClickListener)
	{
		if (mPopupWindow == null)
		{
			mPopupWindow = new CommonUtils(this).getPopupWindow(titles, onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}
	
	private void sendToColleague()
	{
		ShareUtils.share(this);
	};
	
	/**
	 * Created for each successful share result. markVisible later dismisses it and reads the note
	 * typed into its content view.
	 */
	private ConfirmDialog mShareDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results with request code REQUEST_SHARE are handled. The confirm dialog is shown
		// only for a non-empty to_id.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case ShareUtils.REQUEST_SHARE:
					final String toId = data.getStringExtra("to_id");
					if (toId != null && !toId.equals(""))
					{
						// The dialog's click listener first closes the keyboard for the note
						// field; only the confirm button then calls markVisible with the chosen
						// recipient.
						mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit,
						                                         new View.OnClickListener()
							{
								
								@Override
								public void onClick(View v)
								{
									// close inputMethod
									closeKeyboard();
									switch (v.getId())
									{
										case R.id.btn_confirm:
											markVisible(toId);
											break;
										
										default:
											break;
									}
								}
								
								private void closeKeyboard()
								{
									EditText editText = (EditText) mShareDialog.getContentView()
									.findViewById(R.id.edit_content);
									InputMethodUtils.closeInputMethod(WeekWorkStatementDetailsActivity_receive.this,
									                                  editText);
								}
							},
						                                         new ConfirmDialog.OnCreateViewListener()
							{
								
								@Override
								public void onCreateViewFinish(View contentView)
								{
									// Fills the preview: the date line is hidden, and the title is
									// member name, formatted report date and "工作报告" (work report).
									TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
									TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
									TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
									txtDate.setVisibility(View.GONE);
									txtTitle.setText(reportDetails.member_name
									                 + DailogUtils.turnTimeFormat(reportDetails.report_date)
									                 + "工作报告");
									// Builds HTML lines joined by <br>; e.g. "1、Draft plan
									// 【完成】<br>2、Testing 【进行中】<br>". A status other than "1" or "2"
									// is appended as its raw value.
									StringBuilder contentSB = new StringBuilder();
									if (reportDetails.done_data != null && reportDetails.done_data.size() > 0)
									{
										for (int i = 0; i < reportDetails.done_data.size(); i++)
										{
											Done_Data data = reportDetails.done_data.get(i);
											String status = data.status;
											if ("1".equals(status))
											{
												status = "【完成】";
											}
											else if ("2".equals(status))
											{
												status = "【进行中】";
											}
											contentSB.append((i + 1) + "、" + data.work + " " + status + "");
											contentSB.append("<br>");
										}
										txtContent.setText(Html.fromHtml(contentSB.toString()));
									}
								}
							});
						
						mShareDialog.show(getSupportFragmentManager(), "send_colleague");
					}
					break;
				
				default:
					break;
			}
		}
	}
	
	/**
	 * Two steps. First the same SHARE_MARKET post as the circle share; only on code "0" does it
	 * build the IM message payload and send it to toId.
	 */
	protected void markVisible(final String toId)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(3));
		map.put("report_id", report_id);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.SHARE_MARKET;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					try
					{
						String result = responseInfo.result;
						String code = new JSONObject(result).getString("code");
						if ("0".equals(code))
						{
							try
							{
								// The dialog is dismissed before its content view is read. If that
								// view is null, nothing is sent and no toast appears.
								mShareDialog.dismiss();
								View contentView = mShareDialog.getContentView();
								if (contentView != null)
								{
									EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
									// The member is looked up in the local DB; if it is not found,
									// member_name in the payload is an empty string.
									Member_id_info member = IMDbHelper.loadMemberById(reportDetails.member_id);
									JSONObject appJsonObject = new JSONObject();
									appJsonObject.put("app_id", 10);
									appJsonObject.put("type_id", 4);
									JSONObject messageJsonObject = new JSONObject();
									messageJsonObject.put("member_name", member == null ? "" : member.member_name);
									messageJsonObject.put("report_id", reportDetails.report_id);
									messageJsonObject.put("title",
									                      reportDetails.member_name
									                      + DailogUtils.turnTimeFormat(reportDetails.report_date)
									                      + "工作报告");
									messageJsonObject.put("tab", "3");
									// content is null when there are no done items. Otherwise it
									// is the first item's work text. When that text exceeds 100
									// characters, it becomes "1、" plus the text plus its status
									// label.
									String content = null;
									if (reportDetails.done_data != null && reportDetails.done_data.size() > 0)
									{
										content = reportDetails.done_data.get(0).work;
									}
									if (content != null && content.length() > 100)
									{
										String status = reportDetails.done_data.get(0).status;
										if ("1".equals(status))
										{
											status = "【完成】";
										}
										else if ("2".equals(status))
										{
											status = "【进行中】";
										}
										content = "1、" + reportDetails.done_data.get(0).work + status;
									}
									messageJsonObject.put("content", content);
									appJsonObject.put("message", messageJsonObject);
									
									// Sends the recipient id, the JSON payload, a summary line
									// ("<user> shared a work report") and the note typed in the
									// dialog.
									ShareUtils.sendShareContent(toId, appJsonObject.toString(),
									                            GlobalVar.UserInfo.member_name + "分享了一个工作报告",
									                            editText.getText().toString());
									Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享成功", Toast.LENGTH_SHORT)
									.show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							catch (DbException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT)
							.show();
						}
					}
					catch (Exception e)
					{
						// Reached when the response is not JSON or has no "code" key.
						Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
						.show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT)
					.show();
				}
			});
	}
	
	/**
	 * Builds the work-circle post data first, so a bad report_id or missing report data fails
	 * before any request is sent.
	 */
	protected void sendToColleagueCircle()
	{
		try
		{
			final ExpandBean expandBean = new ExpandBean();
			expandBean.expand_type = ExpandId.RIBAO.getId();/* 扩展类型 */
			// Throws for a report_id that is null or not numeric. The outer catch then ends
			// the share with a failure toast.
			expandBean.expand_id = Integer.valueOf(report_id);/* 报告id */
			expandBean.expand_child_type = 3;/* 子系统 */
			
			// Item order is the page title, then at most the first two done-work lines, then the
			// report type's name; setMaps serializes the list into expand_data.
			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "" /* icon */,
			                                                    tv_title.getText().toString()/* 标题 */);
			
			//今日工作
			List<Done_Data> datas = reportDetails.done_data;
			if (datas != null && datas.size() > 0)
			{
				// Capped at two items by the i < 2 bound.
				for (int i = 0; i < datas.size() && i < 2; i++)
				{
					Done_Data done_Data = reportDetails.done_data.get(i);
					String doneStr = (i + 1) + "、" + done_Data.work;
					SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "" /* icon */, doneStr/* 内容 */);
				}
			}
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "" /* icon */,
			                                                    ExpandId.RIBAO.getName()/* 内容 */);
			
			expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(listMap);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(this));
			map.put("tab", String.valueOf(3));
			map.put("report_id", report_id);
			
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.SHARE_MARKET;
			HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						try
						{
							String result = responseInfo.result;
							String code = new JSONObject(result).getString("code");
							if ("0".equals(code))
							{
								// On success, the post screen is reached through
								// whetherToSmalltalk, which receives the bean and the target
								// activity's class name.
								SmallTaklUtil.getInstance(WeekWorkStatementDetailsActivity_receive.this)
								.whetherToSmalltalk(WeekWorkStatementDetailsActivity_receive.this,
								                    expandBean,
								                    "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
								                    0);
							}
							else
							{
								Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT)
								.show();
							}
						}
						catch (Exception e)
						{
							// Exceptions in the response handling are only logged, with no toast.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg)
					{
						Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT)
						.show();
					}
				});
		}
		catch (Exception e)
		{
			Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void onScroll(int scrollY)
	{
		// Pins the comment header once scrolling reaches the comment section. Example: section top
		// 800, scrollY 750 gives 50, so the pinned bar stays hidden; at scrollY 800 the difference
		// is 0 and it shows.
		searchLayoutTop = llyout_comment.getTop();
		if (searchLayoutTop - scrollY <= 0)
		{
			llayout_search.setVisibility(View.VISIBLE);
		}
		else
		{
			llayout_search.setVisibility(View.GONE);
		}
	}
	
	private void requestComment()
	{
		// The list request sends type "1", the same type the comment editor is opened with.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(WeekWorkStatementDetailsActivity_receive.this));
		map.put("type", "1");
		map.put("report_id", report_id);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					try
					{
						String result = responseInfo.result;
						CommentJson commentJson = new Gson().fromJson(result, CommentJson.class);
						String code = commentJson.code;
						if ("0".equals(code))
						{
							micro_chat_memberlist_.setVisibility(View.GONE);
							// The list and adapter are replaced on each load rather than updated,
							// so any positions held from before a reload refer to the old list.
							commentEntities = commentJson.data;
							adapter = new CommentAdapter(WeekWorkStatementDetailsActivity_receive.this, commentEntities);
							mlv_comment.setAdapter(adapter);
						}
						else
						{
							micro_chat_memberlist_.setVisibility(View.GONE);
							ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_receive.this, code);
						}
					}
					catch (Exception e)
					{
						Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
						.show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					// A network failure shows the retry layout, and tapping it reloads the whole
					// report, not just the comments.
					micro_chat_memberlist_.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					txt_nodata_msg.setText("网络不给力，请点击重试");
				}
			});
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Comments are matched to the current user by display name: own comments get reply and
		// delete, others get reply only. Returning true consumes the long press, so no ordinary
		// item click follows.
		final int deletePosition = position;
		if (GlobalVar.UserInfo.member_name.equals(commentEntities.get(deletePosition).member_name))
		{
			// 显示对话框
			ListChoiceDialogFragment.newInstance(items_read,
			                                     0,
			                                     new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int p, long id)
					{
						if (p == 0)
						{
							// Reply opens the editor with the target comment's author name and
							// member id, so the new comment is addressed to that person.
							Intent intent = new Intent(WeekWorkStatementDetailsActivity_receive.this,
							                           EditCommentActivity.class);
							intent.putExtra("report_id", report_id);
							intent.putExtra("type", "1");
							intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
							intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
							startActivity(intent);
						}
						else if (1 == p)
						{
							deleteComment(deletePosition);
						}
						
					}
				}).show(getSupportFragmentManager(), "comment");
		}
		else
		{
			// 显示对话框
			ListChoiceDialogFragment.newInstance(items_unread,
			                                     1,
			                                     new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int p, long id)
					{
						if (p == 0)
						{
							// The reply path for other people's comments passes the same extras as
							// the own-comment branch.
							Intent intent = new Intent(WeekWorkStatementDetailsActivity_receive.this,
							                           EditCommentActivity.class);
							intent.putExtra("report_id", report_id);
							intent.putExtra("type", "1");
							intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
							intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
							startActivity(intent);
						}
						else if (1 == p)
						{
							deleteComment(deletePosition);
						}
					}
				}).show(getSupportFragmentManager(), "comment");
		}
		return true;
		
	}
	
	/**
	 * Posts the comment id at the given position. On code "0" it decrements num, updates both
	 * headers, removes that entry from the list and refreshes the adapter. The local list is
	 * changed only after the server confirms.
	 */
	protected void deleteComment(final int deletePosition)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(WeekWorkStatementDetailsActivity_receive.this));
		map.put("comment_id", commentEntities.get(deletePosition).comment_id);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
		HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					try
					{
						String result = responseInfo.result;
						String code = new JSONObject(result).getString("code");
						if ("0".equals(code))
						{
							num--;
							tv_comment_num.setText("评论 (" + num + ")");
							tv_comment_num_2.setText("评论 (" + num + ")");
							commentEntities.remove(deletePosition);
							adapter.notifyDataSetChanged();
							Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "删除成功", Toast.LENGTH_SHORT)
							.show();
						}
						else
						{
							// A non-zero code leaves the list and the count unchanged and shows
							// the server's message.
							ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_receive.this, code);
						}
					}
					catch (Exception e)
					{
						Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
						.show();
					}
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					Toast.makeText(WeekWorkStatementDetailsActivity_receive.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		
	}
	
}
