/*
 * Shows the signed-in user's own weekly work report, looked up by the report_id extra, with its
 * comments, and lets the user share it or manage comments. Each onResume posts to
 * WORK_STATE_DETAIL. On a "0" code, requestComment loads the comment list and updateUI fills the
 * title, recipient chips, work items, help text and attachments. The share button opens a popup
 * with two paths: sendToColleague leads to onActivityResult, a confirm dialog and markVisible,
 * while sendToColleagueCircle posts first and then opens the work-circle composer. Both share
 * paths and the preview dialog read the reportDetails field, so a report must have loaded first.
 * Long-pressing a comment offers reply or delete, and a delete edits commentEntities and the num
 * counter in place.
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

import org.json.JSONObject;

public class WeekWorkStatementDetailsActivity_mine extends FragmentActivity implements View.OnClickListener,MyScrollView.OnScrollListener,AdapterView.OnItemLongClickListener{
	
	private String report_id = "";//内网报告传递的参数
	private LinearLayout llayout_parent;//所要显示的内容
	private LinearLayout no_data;//加载失败时显示
	private TextView tv_pick_up;//收起
	private TextView tv_more;//更多
	private LinearLayout llyout_unwind_content;//要折叠的内容
	private ImageButton ib_back;
	private ImageButton ib_share;
	private TextView tv_title;//标题
	private WordWrapView wwv_report_sendto;//发送给
	private WordWrapView wwv_report_ccs;//抄送给
	private TextView tv_department;//部门
	private TextView tv_post;//职位
	private TextView tv_time;//发送时间
	private LinearLayout llyout_today_work;//今日工作内容
	private LinearLayout llyout_tomorrow_work;//明日工作内容
	private LinearLayout llyout_adjunct;//附件内容容器
	private RelativeLayout rl_need_help;//需要寻求的帮助
	private TextView tv_need_help;
	private RelativeLayout rl_tomorrow_work;//明日工作的导航条
	private TextView tv_adjunct_num;//附件的个数
	private TextView tv_adjunct_numbers;//附件的个数
	private TextView tv_comment_num;//评论个数	
	private TextView tv_comment_num_2;//评论个数	
	private LinearLayout llayout_search;//评论搜索导航条
	private LinearLayout llyout_comment;//评论内容
	private MeasureListView mlv_comment;
	private CommentAdapter adapter;
	private RelativeLayout rl_adjunct_bar;//附件的导航条
	private MyScrollView mv_workstate_details;//滚动控件
	private View v_btm;//底部
	private RelativeLayout rl_bar;//移动的导航条
	private LinearLayout llyout_head;//顶部的导航条
	private RelativeLayout rl_comment_2;//显示下一个评论控件

	/**
	 * Top of the comment block in scroll-content coordinates, read again on every onScroll call so
	 * that layout changes are picked up.
	 */
	private float searchLayoutTop;//距顶部的高度
	private ImageView iv_go;
	private ImageView iv_go_2;
	
	/**
	 * Titles for the share popup; position 0 sends to a colleague and position 1 posts to the work
	 * circle, in both arrays.
	 */
	public static final String[] OPTIONS_MENU_TITLES = {"发送给同事","发布到工作圈"};
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = {"发送给同事","发布到工作圈"};
	/**
	 * Built on the first showPopupWindow call and reused afterwards, so titles passed on later
	 * calls have no effect.
	 */
	private PopupWindow mPopupWindow;
	private ConfirmDialog mShareDialog; // 发送给同事dialog
	/**
	 * Last successfully loaded report; null until requestNetData succeeds with data, and read by
	 * both share paths and the share dialog preview.
	 */
	private ReportDetails reportDetails;
	private RelativeLayout micro_chat_memberlist_;//进度条
	private ProgressBar progress;
	private TextView txt_nodata_msg;//没有数据时显示错误提示
	private TextView tv_num;//显示收信人的个数
	/**
	 * Comment count shown in both comment headers; set from the server count in updateUI and
	 * lowered by one on each successful delete.
	 */
	private int num = 0;//评论数量
	/**
	 * Replaced by each requestComment response; list positions from the long-press handler index
	 * directly into it.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private String[] items_unread = { "回复", "删除"};
	private String[] items_read = {"删除"};
	/**
	 * Pixel width available to recipient chips before the "等N人" count is shown, computed in
	 * updateUI and read by judgeIsNewline.
	 */
	int actualWidth;//小于顶部移动按钮边距的宽度
	/**
	 * Recipient names from splitting reportDetails.sends on ";", kept so that the more/pick-up
	 * toggles can rebuild the chip row.
	 */
	private String[] sender;
	private String[] ccser;
	
	 /**
	  * Binds views and listeners before the IM bookkeeping so the screen works even if that block
	  * fails; the actual data load happens in onResume.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_week_work_statement_details);
		 //获取传递过来的参数
		 report_id = getIntent().getStringExtra("report_id");
		 
		 initView();
		 registerListener();
		 // When opened from a chat message, a non-zero msg_id marks that stored message read,
		 // clears the unread badge for this app id and updates the server-side status using the
		 // message_id in its JSON. Any exception in this block is only printed, and the screen
		 // still loads.
		 if(getIntent().getExtras() != null){
			 try {
				 if(getIntent().getExtras().containsKey("msg_id")){
					 int msgId = getIntent().getIntExtra("msg_id", 0);
					 if(msgId != 0){
						 ImMessage imMessage = (ImMessage)IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
						 if(imMessage.isRead == 0){
							 IMDbHelper.updateImMessageIsRead(msgId);
							 IMDbHelper.clearImUnReadNum(String.valueOf(AppId.RIBAO.getId()));
						 }
						String messageId = new JSONObject(imMessage.getJsonData()).optString("message_id", "0");
						IMChattingHelper.updateMessageStatus(this, messageId);
					 }
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
	 }
	 
	/**
	 * Reloading on every resume refreshes the report and its comments after returning from
	 * EditCommentActivity, so a newly posted comment shows up without extra wiring.
	 */
	@Override
	protected void onResume() {
	   super.onResume();
	   requestNetData();
	}
	
	/**
	 * 加载网络数据
	 */
	private void requestNetData() {
		// Posts token, tab "2" and report_id. Only a code of "0" counts as success, and only then
		// are the comments requested. A null data object shows "没有数据", a non-zero code shows the
		// server message, and a parse or UI exception shows "服务器忙...". In each failure case the
		// share button is hidden and the no_data view is shown, and tapping that view retries.
		HashMap<String, String> map  = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(2));
		map.put("report_id", report_id);
		
		HttpHelperBean<ReportDetails> httpHelperBean = new HttpHelperBean<ReportDetails>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		
		HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading overlay is hidden before parsing, so every outcome below leaves
					// it hidden.
					micro_chat_memberlist_.setVisibility(View.GONE);
					String result = responseInfo.result;
					ReportDetilsJson reportDetilsJson = new Gson().fromJson(result, ReportDetilsJson.class);
					String code = reportDetilsJson.code;
					if("0".equals(code)){
						requestComment();
						
						llayout_parent.setVisibility(View.VISIBLE);
						
						reportDetails = reportDetilsJson.data;
						
						if(reportDetails == null){
							ib_share.setVisibility(View.GONE);
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						} else {
							updateUI(reportDetails);
						}
					} else {
						ib_share.setVisibility(View.GONE);
						ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_mine.this, code);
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
	 * 判断是否需要换行
	 * @param sender
	 */
	private void judgeIsNewline(String[] sender) {
		// Lays out sender chips one at a time and stops at the first chip that would exceed
		// actualWidth, then shows the total of senders plus cc recipients instead. Each chip
		// counts its unconstrained measured width plus a 10 px gap. With actualWidth 300 and chips
		// of 80, 90 and 100 px, the running total is 90, 190 and 300, so all three fit. A fourth
		// chip of 50 px brings it to 360, which stops the loop and shows "等N人". tv_num is only
		// ever shown here, never hidden.
		wwv_report_sendto.removeAllViews();
		
		int x = 0;//总体长度
		int ccser_num = 0;//抄送人数
		if(ccser != null){
			ccser_num = ccser.length;
		}
		
		for (int i = 0; i < sender.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
			
			tv_report_new_sender.setText(sender[i]);
			
			// UNSPECIFIED specs with size 0 let the chip measure at its natural width, which is
			// what the overflow check needs.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_report_new_sender.measure(w, h);
			
			int width = tv_report_new_sender.getMeasuredWidth();
			x = width + 10 + x;
			if(x > actualWidth){
				int person_num = sender.length + ccser_num;
				tv_num.setText("等" + person_num +"人");
				tv_num.setVisibility(View.VISIBLE);
				break;
			} else {
				wwv_report_sendto.addView(view);
			}
		}
	}
	
	
	/**
	 * 网络数据加载成功更新界面
	 */
	protected void updateUI(ReportDetails reportDetails) {
		// Fills every section from one report. Each list container is cleared before it is
		// refilled, so repeated onResume loads do not duplicate rows. Sections hidden here for
		// empty data are not made visible again by later calls.
		tv_title.setText(reportDetails.member_name + " " + DailogUtils.turnTimeFormat(reportDetails.start_date) + "~" + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作周报");
		
		String ccs = reportDetails.ccs;
		if(!TextUtils.isEmpty(ccs)){
			wwv_report_ccs.removeAllViews();
			
			 // cc names are split on ";" and are all shown without an overflow check; their count
			 // also feeds the "等N人" total in judgeIsNewline.
			 ccser = ccs.split(";"); 
			 for (int i = 0; i < ccser.length; i++) {   //循环添加要显示的抄送人
					View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
					TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
					tv_report_new_sender.setText(ccser[i]);
					ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
					wwv_report_ccs.addView(view);
				}
		}
		
		String sends = reportDetails.sends;
		if(!TextUtils.isEmpty(sends)){
			sender = sends.split(";"); 
			
			// getSize keeps only the size bits of the value, which leaves an ordinary measured
			// width unchanged.
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			tv_num.setPadding(0, 0, 0, 0);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			int num_width = tv_num.getMeasuredWidth();
			// Reserves room for the count label plus 20 px. For example, 600 - 20 - 80 gives 520
			// px for chips. If the row has not been measured yet, its width is 0, actualWidth goes
			// negative and only the count is shown.
			actualWidth = specWidth - 20 - num_width;
			
			judgeIsNewline(sender);
		}
		
		tv_department.setText(reportDetails.department_name);
		tv_post.setText(reportDetails.position_name);
		tv_time.setText(reportDetails.create_datetime);
		
		//加载今日工作任务
		List<Done_Data> datas = reportDetails.done_data;
		if(datas != null && datas.size() > 0){
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
				View v_line = view.findViewById(R.id.v_line);
				// The last row's divider is painted the page background colour so that no line
				// shows under the final item.
				if(i ==  (datas.size() - 1)){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = reportDetails.done_data.get(i);
				tv_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status; 
				// Status "1" shows the achieved icon and "2" the in-progress icon; any other value
				// keeps the layout's default image.
				if("1".equals(status)){
					iv_state.setImageResource(R.drawable.work_report_achieve);
				}else if("2".equals(status)){
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				
				llyout_today_work.addView(view);
			}
		}
		//加载今日需要帮助
		String needHelp = reportDetails.needhelp;
		if(TextUtils.isEmpty(needHelp)){
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);
		}else{
			tv_need_help.setText(needHelp);
		}
		
		//加载明日工作
		List<Done_Data> next_day = reportDetails.next_data;
		if(next_day != null && next_day.size() > 0){
			llyout_tomorrow_work.removeAllViews();
			for (int i = 0; i < next_day.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_tomorrow_work, null);
				TextView tv_tomorrow_title = (TextView) view.findViewById(R.id.tv_tomorrow_title);
				ImageView iv_tomorrow_state = (ImageView) view.findViewById(R.id.iv_tomorrow_state);
				View v_line = view.findViewById(R.id.v_line);
				if(i ==  (next_day.size() - 1)){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				Done_Data done_Data = next_day.get(i);
				tv_tomorrow_title.setText((i + 1) + "、" + done_Data.work);
				String status = done_Data.status;
				// Status "0", "1" and "2" map to the high, middle and low icons for next-day
				// items.
				if("0".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				}else if("1".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				}else if("2".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		} else {
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}
		
		//加载完成后才能知道附件的个数
		List<Files> files = reportDetails.files;
		// A null file list counts as zero attachments, which hides the badge.
		int numbers = 0;
		if(files != null){
			numbers = files.size();
		}
		if(numbers > 0){
			tv_adjunct_numbers.setText(String.valueOf(numbers));
		} else {
			tv_adjunct_numbers.setVisibility(View.GONE);
		}
		
		//加载附件
		if(files != null && files.size() > 0){
			llyout_adjunct.removeAllViews();
			tv_adjunct_num.setText("附件(" + files.size() + ")");
			for (int i = 0; i < files.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				View v_line = view.findViewById(R.id.v_line);
				if(i ==  (files.size() - 1)){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				final Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				String ext = file.ext;
				// Extensions are compared case-sensitively against lower-case literals, so for
				// example "PDF" falls through to the generic icon.
				if("txt".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_txt);
				} else if("doc".equals(ext) || "docx".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_doc);
				} else if("pdf".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_pdf);
				} else if("ppt".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_ppt);
				} else if("xls".equals(ext) || "xlsx".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_xls);
				} else if("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_image);
				} else if("mp3".equals(ext)){
					iv_img_file.setImageResource(R.drawable.icon_music);
				} else if("mp4".equals(ext) || "3gp".equals(ext) || "wmv".equals(ext) || "m4v".equals(ext)){
					iv_img_file.setImageResource(R.drawable.icon_movie);
				} else {
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// The download URL joins the base address with the stored name field, while the
				// row displays file_name, so the shown name and the fetched path can differ.
				final String url = HttpAddress.GL_ADDRESS + file.name;
				final String name = file.file_name;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WeekWorkStatementDetailsActivity_mine.this, ActFileDownLoad.class);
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
		
		//显示评论个数
		if(!TextUtils.isEmpty(reportDetails.report_comment_count)){
			num = Integer.parseInt(reportDetails.report_comment_count);
		}
		tv_comment_num.setText("评论 (" + num + ")");
		tv_comment_num_2.setText("评论 (" + num + ")");
	}

	/**
	 * 加载点击事件
	 */
	private void registerListener() {
		// All taps go through this activity's onClick, scrolling goes to onScroll, and comment
		// long-presses go to onItemLongClick.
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

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Looks up every view from activity_week_work_statement_details; it must run before
		// registerListener, which dereferences these fields.
		tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);
		tv_more = (TextView) findViewById(R.id.tv_more);
		llyout_unwind_content= (LinearLayout) findViewById(R.id.llyout_unwind_content);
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
		v_btm  = findViewById(R.id.v_btm);
		rl_bar  = (RelativeLayout) findViewById(R.id.rl_bar);
		llyout_head  = (LinearLayout) findViewById(R.id.llyout_head);
		rl_comment_2  = (RelativeLayout) findViewById(R.id.rl_comment_2);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_go_2 = (ImageView) findViewById(R.id.iv_go_2);
	
	}

	/**
	 * Dispatches by view id. Tapping no_data hides it and shows the loader before retrying, so the
	 * overlay matches the state that requestNetData's callbacks expect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			
			finish();
			break;
		case R.id.no_data:
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.ib_share:
			// When the running package name equals this literal, the second title array is used.
			// Both arrays hold the same two titles and both listeners act the same way, so the
			// popup behaves identically in either case.
			if(getPackageName().equals("cn.com.xinnetapp.projectk.act")){
				showPopupWindow(OPTIONS_MENU_TITLES_XINWANG,ib_share,new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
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
				// This break leaves the switch so that the default popup below is not also shown.
				break;
			}
			showPopupWindow(OPTIONS_MENU_TITLES,ib_share,new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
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
		case R.id.tv_more:
			// Expanding rebuilds the sender row with every name and no width limit, and hides the
			// "等N人" label.
			wwv_report_sendto.removeAllViews();
			tv_num.setVisibility(View.GONE);
			for (int i = 0; sender != null && i < sender.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(sender[i]);
				wwv_report_sendto.addView(view);
			}
			llyout_unwind_content.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			break;
			
		// Collapsing re-applies the width limit through judgeIsNewline; the sender null check
		// covers reports without senders.
		case R.id.tv_pick_up:
			if(sender != null){
				judgeIsNewline(sender);
			}
			llyout_unwind_content.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_go:
			// type "1" is passed with the report id; the new comment appears after onResume
			// reloads the list.
			Intent intent = new Intent(this,EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.iv_go_2:
			Intent intent2 = new Intent(this,EditCommentActivity.class);
			intent2.putExtra("report_id", report_id);
			intent2.putExtra("type", "1");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	    /**
	     * 显示弹出框
	     * @param titles 显示内容的数组
	     * @param anchar 显示的位置
	     * @param onItemClickListener item点击事件
	     */
	    public void showPopupWindow(String[] titles , View anchar , AdapterView.OnItemClickListener onItemClickListener){
	        // Only the first call builds the popup; later calls reuse the cached instance together
	        // with its original listener.
	        if(mPopupWindow == null){
	            mPopupWindow = new CommonUtils(this).getPopupWindow(titles, onItemClickListener);
	        }
	        mPopupWindow.showAsDropDown(anchar); 
	    }
	    
		/**
		 * 发送给同事
		 */
		private void sendToColleague() {
			// The recipient chosen by the user comes back through onActivityResult under
			// ShareUtils.REQUEST_SHARE.
			ShareUtils.share(this);
		}
		
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
	    	// Only a successful result for request code REQUEST_SHARE is handled here. A missing or empty
	    	// to_id means no recipient was picked, so nothing is shown.
	    	if(resultCode == RESULT_OK && requestCode == ShareUtils.REQUEST_SHARE){
	    		final String toId = data.getStringExtra("to_id");
	    		if(toId == null || toId.equals("")) {
					return;
				}

				// Builds a confirm dialog that previews the report. Any button first closes the
				// keyboard opened for the note field, and only btn_confirm goes on to markVisible
				// with the chosen recipient id.
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeKeyboard();
						switch (v.getId()) {
						case R.id.btn_confirm:
							markVisible(toId);
							break;

						default:
							break;
						}

					}

					private void closeKeyboard() {
						EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(WeekWorkStatementDetailsActivity_mine.this, editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						// The preview lists every done item on its own line. Html.fromHtml turns
						// each "<br>" into a line break, so any markup inside the work text is
						// rendered as well.
						TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
						TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
						TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
						txtDate.setVisibility(View.GONE);
						txtTitle.setText(reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
						StringBuilder contentSB = new StringBuilder();
						if(reportDetails.done_data != null && reportDetails.done_data.size() > 0){
							
							for (int i = 0; i < reportDetails.done_data.size(); i++) {
								Done_Data data = reportDetails.done_data.get(i);
								String status = data.status;
								// Status "1" becomes 【完成】 and "2" becomes 【进行中】; any other status
								// value is appended as it is.
								if("1".equals(status)){
									status = "【完成】";
								}else if("2".equals(status)){
									status = "【进行中】";
								}
								contentSB.append((i+1) + "、" + data.work + " " + status);
								contentSB.append("<br>");
							}
							txtContent.setText(Html.fromHtml(contentSB.toString()));
						}
					}
				});
				mShareDialog.show(getSupportFragmentManager(), "send_colleague");
	    	}
	    }
	    
		/**
		 * Posts token, tab "2" and report_id to SHARE_MARKET, and only after a "0" code sends the
		 * chat share to toId together with the note typed in the dialog. A non-zero code or a
		 * failure shows a retry toast. Any exception while building the message shows the
		 * servers-busy toast.
		 */
		protected void markVisible(final String toId) {
			HashMap<String, String> map  = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(this));
			map.put("tab", String.valueOf(2));
			map.put("report_id", report_id);
			
			HttpHelperBean<ReportDetails> httpHelperBean = new HttpHelperBean<ReportDetails>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.SHARE_MARKET;
			
			HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						
						String result = responseInfo.result;
						JSONObject json = new JSONObject(result);
						
						String code = json.getString("code");
						if("0".equals(code)){
							try {
								
								// The dialog is dismissed before its content view is read; if that
								// view is null, nothing is sent and no toast appears.
								mShareDialog.dismiss();
								View contentView = mShareDialog.getContentView();
								if(contentView != null){
								EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
								
								// The owner's name is taken from the local member table, with ""
								// when the member is not found there.
								Member_id_info member = IMDbHelper.loadMemberById(reportDetails.member_id);
								
								JSONObject jsonObject = new JSONObject();
				    			jsonObject.put("app_id", 10);
				    			jsonObject.put("type_id", 4);
			    			
				    			JSONObject messageJson = new JSONObject();
				    			messageJson.put("member_name", member == null ? "" : member.member_name);
				    			messageJson.put("report_id",reportDetails.report_id);
				    			messageJson.put("title", reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
				    			messageJson.put("tab", "2");
				    			// The preview text holds only the first done item with its status
				    			// label; for example "1、" + work + "【完成】". Without done items,
				    			// content stays null.
				    			String content = null;
								if(reportDetails.done_data != null && reportDetails.done_data.size() > 0){
									String status = reportDetails.done_data.get(0).status;
									if("1".equals(status)){
										status = "【完成】";
									}else if("2".equals(status)){
										status = "【进行中】";
									}
				    				content = "1" + "、" + reportDetails.done_data.get(0).work + status;
								}
								
								// Content is capped at 100 characters, so a 130-character item
								// keeps its first 100.
								if(content != null && content.length() > 100){
									content = content.substring(0, 100);
								}
								messageJson.put("content", content);
				    			
				    			jsonObject.put("message", messageJson);
							
								ShareUtils.sendShareContent(toId, jsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个工作报告", editText.getText().toString());
								Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享成功", Toast.LENGTH_SHORT).show();;
								}
							} catch (Exception e) {
								Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
							}
							
						}else{
							Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}

	    /**
	     * Builds a work-circle attachment, posts to SHARE_MARKET, and only on a "0" code hands the
	     * attachment to the small-talk helper with the composer's class name. If no report has
	     * loaded, reportDetails is null, the outer catch fires and the retry toast shows.
	     */
	    protected void sendToColleagueCircle(){
	    	
	    	try {
                final ExpandBean expandBean = new ExpandBean();
                expandBean.expand_type = ExpandId.RIBAO.getId();
                // Integer.valueOf throws on a non-numeric report_id. The outer catch then ends the
                // method without a request and shows a retry message.
                expandBean.expand_id = Integer.valueOf(report_id);
                expandBean.expand_child_type = 2;
                // The item list is filled in order: the report title, at most two numbered done
                // items, then the app name. Three done items a, b and c give title, "1、a", "2、b"
                // and the name.
                ArrayList<Map<String, String>> listMap = new ArrayList<Map<String,String>>();
                
                SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", tv_title.getText().toString());
                
                List<Done_Data> datas = reportDetails.done_data;
                if(datas != null && datas.size() > 0){
					for (int i = 0; i < datas.size(); i++) {
						if(i >=2){
							break;
						}
						Done_Data done_Data = reportDetails.done_data.get(i);
						String doneStr = (i+1) + "、" + done_Data.work;
						SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", doneStr);
					}
                }
				SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", ExpandId.RIBAO.getName());
                // setMaps turns the collected items into the string stored as expand_data.
                expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(listMap);
               
            	HashMap<String, String> map  = new HashMap<String, String>();
    			map.put("token", Login_util.getInstance().getToken(this));
    			map.put("tab", String.valueOf(2));
    			map.put("report_id", report_id);
    			
    			HttpHelperBean<ReportDetails> httpHelperBean = new HttpHelperBean<ReportDetails>();
    			httpHelperBean.params = map;
    			httpHelperBean.url = HttpAddress.SHARE_MARKET;
    			
    			// The bean is final so that this callback can pass it on once the server confirms
    			// the share.
    			HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {
    				
    				@Override
    				public void onSuccess(ResponseInfo<String> responseInfo) {
    					try {
    						String result = responseInfo.result;
    						JSONObject json = new JSONObject(result);
    						
    						String code = json.getString("code");
    						if("0".equals(code)){
    							SmallTaklUtil.getInstance(WeekWorkStatementDetailsActivity_mine.this).whetherToSmalltalk(WeekWorkStatementDetailsActivity_mine.this, expandBean , "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
    						}else{
    							Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
    						}
    					}catch (Exception e) {
    						Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
    					}
    				}
    				
    				@Override
    				public void onFailure(HttpException error, String msg) {
    					Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
    				}
    			});
            	
            } catch (Exception e) {
            	Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
            }
	    }

	/**
	 * Shows the sticky comment bar once the scroll offset reaches the comment block. With the
	 * block at 1200 px, scrollY 1250 gives -50 and shows the bar, while scrollY 1100 gives 100 and
	 * hides it.
	 */
	@Override
	public void onScroll(int scrollY) {
		searchLayoutTop = llyout_comment.getTop();
		if(searchLayoutTop - scrollY <= 0){
			llayout_search.setVisibility(View.VISIBLE);
			} else {
				llayout_search.setVisibility(View.GONE);
			}
		
	}
	
	/**
	 * 请求评论数据
	 */
	private void requestComment(){
		
		// Posts type "1" and report_id. On success it swaps in a new list and a new adapter rather
		// than updating the old ones. A network failure shows the same retry overlay as a failed
		// report load, and tapping it reloads both.
		HashMap<String, String> map  = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("type", "1");
		map.put("report_id",report_id);
		
		HttpHelperBean<CommentJson> httpHelperBean = new HttpHelperBean<CommentJson>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		
		HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					String result = responseInfo.result;
					CommentJson commentJson = new Gson().fromJson(result, CommentJson.class);
					
					String code = commentJson.code;
					if("0".equals(code)){
						micro_chat_memberlist_.setVisibility(View.GONE);
						commentEntities = commentJson.data;
						adapter = new CommentAdapter(WeekWorkStatementDetailsActivity_mine.this, commentEntities);
						mlv_comment.setAdapter(adapter);
					}else{
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_mine.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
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
	
	/**
	 * Always offers reply and delete for the pressed comment. Reply opens the editor with that
	 * comment's author name and member id. Delete passes the captured position on to
	 * deleteComment. Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final int deletePosition = position;
		ListChoiceDialogFragment.newInstance(items_unread, 1, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				if(p == 0){ //回复
					Intent intent = new Intent(WeekWorkStatementDetailsActivity_mine.this,EditCommentActivity.class);
					intent.putExtra("report_id", report_id);
					intent.putExtra("type", "1");
					intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
					intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
					startActivity(intent);
				}else if(1 == p){ //删除
					deleteComment(deletePosition);
				}
			}
		}).show(getSupportFragmentManager(), "comment");
			
		return true;
	}

	/**
	 * 删除评论
	 * @param deletePosition 要删除的评论位置
	 */
	protected void deleteComment(final int deletePosition) {
		// Sends the comment_id at deletePosition. After a "0" code the count drops by one (5
		// becomes 4), and the entry at that same position is removed from the list shown by the
		// adapter. The position refers to the list as it stands when the response arrives.
		HashMap<String, String> map  = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(this));
        map.put("comment_id",commentEntities.get(deletePosition).comment_id);
        
        HttpHelperBean<CommentJson> httpHelperBean = new HttpHelperBean<CommentJson>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
        
        HttpHelpers.xutilsPostRequest(WeekWorkStatementDetailsActivity_mine.this, httpHelperBean, new RequestCallBack<String>() {
        	
        	@Override
        	public void onSuccess(ResponseInfo<String> responseInfo) {
        		try {
        			
        			String result = responseInfo.result;
        			JSONObject json = new JSONObject(result);
        			
        			String code = json.getString("code");
        			if("0".equals(code)){
        				// num and the list are changed locally rather than reloaded, so both
        				// headers stay in step with the adapter until the next onResume.
        				num = num - 1;
        				tv_comment_num.setText("评论 (" + num + ")");
        				tv_comment_num_2.setText("评论 (" + num + ")");
        				commentEntities.remove(deletePosition);
        				adapter.notifyDataSetChanged();
        				Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "删除成功", Toast.LENGTH_SHORT).show();
        			}else{
        				ShowServiceMessage.Show(WeekWorkStatementDetailsActivity_mine.this, code);
        			}
        		} catch (Exception e) {
        			Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
        		}
        	}
        	
        	@Override
        	public void onFailure(HttpException error, String msg) {
        		Toast.makeText(WeekWorkStatementDetailsActivity_mine.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
        	}
        });

		
	}
	
}
