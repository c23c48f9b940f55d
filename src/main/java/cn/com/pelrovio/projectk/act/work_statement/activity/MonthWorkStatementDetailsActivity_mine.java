/*
 * Shows one monthly work report, chosen by the report_id intent extra, together with its comments,
 * and lets the viewer share the report or reply to and delete comments. onCreate binds the views,
 * registers listeners and, when the screen is opened from an IM message, marks that message read.
 * onResume then calls requestNetData; on success it starts requestComment and fills the screen
 * through updateUI, which also works out the width that judgeIsNewline uses to truncate the
 * recipient chips. Sharing either goes through a colleague picker whose result reaches
 * onActivityResult and then markVisible, or goes through sendToColleagueCircle; both first post to
 * the same share endpoint. Replies open EditCommentActivity, and deletions update the shared count
 * num and the list commentEntities in place.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import cn.com.pelrovio.projectk.act.work_statement.view.MyScrollView.OnScrollListener;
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
 * 月工作报告详情界面
 * 
 */
public class MonthWorkStatementDetailsActivity_mine extends FragmentActivity
		implements OnClickListener, OnScrollListener ,OnItemLongClickListener{
	private TextView tv_pick_up, tv_more;// 折叠和展开按钮
	private LinearLayout llyout_unwind_content;// 收件人和收件人外层
	private WordWrapView wwv_report_sendto,wwv_report_ccs;// 收件人展示区域和抄送人的容器
	private ImageButton ib_back, ib_share;// 返回和分享按钮
	private TextView tv_title;// 月工作报告的标题
	private TextView tv_department, tv_post, tv_time, tv_need_help;// 部门，岗位，时间,需要帮助内容展示
	private LinearLayout llyout_today_work, llyout_tomorrow_work;// 今日动态和次日计划内容容器
	private LinearLayout llyout_adjunct;// 附件
	private TextView tv_adjunct_num;// 附件数量
	private RelativeLayout rl_adjunct_bar,rl_tomorrow_work;
	private RelativeLayout rl_need_help;// 需要帮助的父容器
	private RelativeLayout rl_comment_2;
	private TextView tv_comment_num,tv_comment_num_2;// 评论数量
	private LinearLayout llayout_parent;
	private ReportDetails reportDetails;
	/**
	 * Read from the intent in onCreate and sent with every details, comment and share request;
	 * sendToColleagueCircle also parses it as an int.
	 */
	private String report_id = "";// 报告的id
	private LinearLayout no_data;
	private TextView txt_nodata_msg;
	private TextView tv_adjunct_numbers;// 附件数量
	private RelativeLayout micro_chat_memberlist_;
	private ProgressBar progress;
	private TextView tv_num;
	private LinearLayout llayout_search;//评论搜索
	private LinearLayout llyout_comment;//评论模块布局
	private MeasureListView mlv_comment;
	private MyScrollView mv_workstate_details;
	/**
	 * Starts at 0 and is set from report_comment_count in updateUI only when that field is
	 * non-empty; deleteComment decrements it so both comment labels stay in step without
	 * reloading.
	 */
	private int num = 0;//评论数量
	private CommentAdapter adapter;
	/**
	 * Replaced wholesale by each requestComment success, and indexed by list position in
	 * onItemLongClick and deleteComment.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private ImageView iv_go,iv_go_2;//进入编辑评论界面
	private View v_btm;//在填写评论顶部的分割线
	private RelativeLayout rl_bar;
	private LinearLayout llyout_head;
	/**
	 * Holds the comment block's top edge inside the scroll content, refreshed on every onScroll
	 * call.
	 */
	private float searchLayoutTop;
	
	public static final String[] OPTIONS_MENU_TITLES = 
		{"发送给同事","发布到工作圈"};
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = 
		{"发送给同事","发布到工作圈"};
	
	private String[] ccser;//抄送人
	private String[] sender;//发送对象
	/**
	 * Width in pixels left for recipient chips once a 20 px margin and the tv_num label are taken
	 * off; computed in updateUI before each judgeIsNewline call.
	 */
	int actualWidth;//文本内容实际的宽度
	/**
	 * Built once by showPopupWindow and reused afterwards; the item listeners dismiss it through
	 * this field.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * The only option list shown on a comment long-press: index 0 replies, index 1 deletes.
	 */
	private String[] items_unread = { "回复", "删除"};
	private String[] items_read = {"删除"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_work_statement_details);
		// report_id must be read before any request is built; requestNetData runs only from
		// onResume, so it always sees this value.
		report_id = getIntent().getStringExtra("report_id");
		initView();
		// registerListener must run after initView, because it dereferences the view fields that
		// initView assigns.
		registerListener();
		//是否是从消息跳转的界面
		try{
			if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("msg_id")){
				// A missing or zero msg_id skips the message handling entirely.
				int msg_id=getIntent().getIntExtra("msg_id", 0);
				if(msg_id!=0){
					// A message that is not in the local database leaves this null, and the next
					// line throws; the catch below swallows that so the report still loads.
					ImMessage message =(ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
					//若消息未读，则将该条消息修改为已读
					if(message.isRead==0){
						IMDbHelper.updateImMessageIsRead(msg_id);
						//清除日报的未读消息
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.RIBAO.getId()));
					}
					JSONObject josn=new JSONObject(message.getJsonData());
					// Falls back to "0" when the stored JSON has no message_id.
					String message_id=josn.optString("message_id", "0");			
					IMChattingHelper.updateMessageStatus(this, message_id);	
				}
			}
		}catch(Exception e){
			// Any failure while marking the message is only printed, so the report screen still
			// opens.
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means coming back from EditCommentActivity refreshes both the
		// details and, through requestComment, the comment list.
		requestNetData();
	}

	/**
	 * 网络请求数据
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(this));
		map.put("tab",String.valueOf(5));
		map.put("report_id",report_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.WORK_STATE_DETAIL;
		// Results are shown through no_data and txt_nodata_msg: "no data" when the body is empty,
		// a server message for a non-zero code, "server busy" when parsing or UI filling throws,
		// and a retry prompt on network failure; tapping no_data calls this method again.
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{
							micro_chat_memberlist_.setVisibility(View.GONE);
							String result = responseInfo.result;
							Gson gson = new Gson();
							ReportDetilsJson reportDetilsJson = gson.fromJson(
									result, ReportDetilsJson.class);
							String code = reportDetilsJson.code;
							if ("0".equals(code)) {
								// Comments are requested only after the details come back with
								// code "0", so the two lists load one after the other.
								requestComment();// 请求评论列表
								llayout_parent.setVisibility(View.VISIBLE);
								reportDetails = reportDetilsJson.data;
								// With no report body there is nothing to share, so the share
								// button is hidden.
								if (reportDetails == null) {					
									ib_share.setVisibility(View.GONE);
									txt_nodata_msg.setText("没有数据");
									no_data.setVisibility(View.VISIBLE);
								} else {
									updateUI(reportDetails);
								}
							}else {
								ib_share.setVisibility(View.GONE);
								ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_mine.this, code);
								micro_chat_memberlist_.setVisibility(View.GONE);
								llayout_parent.setVisibility(View.VISIBLE);
								txt_nodata_msg.setText("数据异常");
								no_data.setVisibility(View.VISIBLE);					
							}
						}catch(Exception e){
							ib_share.setVisibility(View.GONE);
							llayout_parent.setVisibility(View.VISIBLE);
							txt_nodata_msg.setText("服务器忙...");
							no_data.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						llayout_parent.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
						no_data.setVisibility(View.VISIBLE);
					}
					
				});
	}
	
	/**
	 * 判断是否换行赋值
	 */
	private void judgeIsNewline(String[] sender){
		// Lays out only as many recipient chips as fit in actualWidth. Each chip is measured
		// unconstrained and takes its width plus a 10 px gap. For example, with actualWidth 500
		// and chips 120, 150 and 180 wide, x goes 130, 290, 480 and all three are added; a fourth
		// chip 100 wide brings x to 590, so the loop stops and tv_num reads "等N人".
		wwv_report_sendto.removeAllViews();
		int x = 0;//已排列的收件人累计宽度
		int ccser_num = 0;//抄送人的个数
		// ccser is set by updateUI before this method runs, so the count covers the current
		// report's CC list.
		if(ccser!=null){
			ccser_num = ccser.length;
		}
		for (int i = 0; i < sender.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);		
			TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);		
			tv_report_new_sender.setText(sender[i]);
			
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv_report_new_sender.measure(w, h);
			int width = tv_report_new_sender.getMeasuredWidth();
			x += width + 10;
			if(x > actualWidth){//如果大于实际的宽度，终止循环，做...显示				
				// The total counts every recipient plus every CC person, not only the hidden ones;
				// for example, 4 recipients and 2 CCs give "等6人".
				int person_num = sender.length + ccser_num;
				tv_num.setText("等" + person_num + "人");
				tv_num.setVisibility(View.VISIBLE);
				break;
			}else{
				wwv_report_sendto.addView(view);
			}
		}
	}

	/**
	 * 根据数据更新UI界面
	 * 
	 * @param reportDetails
	 */
	protected void updateUI(ReportDetails reportDetails) {
		
		// The title is the member name, a space, then year and month joined by a dot, then the
		// fixed suffix; sendToColleagueCircle later reads this text back from tv_title.
		tv_title.setText(reportDetails.member_name + " " + reportDetails.year + "." + reportDetails.month + "工作月报");//设置标题
		String ccs = reportDetails.ccs;		
		if(!TextUtils.isEmpty(ccs)){
			// Clearing first stops chips from piling up when onResume reloads the report.
			wwv_report_ccs.removeAllViews();
			// String.split drops trailing empty pieces, so "A;B;" gives two chips, while "A;;B"
			// keeps an empty middle one.
			ccser = ccs.split(";");
			
			for (int i = 0; i < ccser.length; i++) {
				//使用 LayoutInflater 加载 item_contant.xml 布局
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);			
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);				
				tv_report_new_sender.setText(ccser[i]);
			
				ImageView view1 = (ImageView) findViewById(R.id.iv_delete);				
				wwv_report_ccs.addView(view);
			}			
		}
		
		//收件人判断;分号切割成数组，在展示到界面，判断是否折叠
		String sends = reportDetails.sends;
		if(!TextUtils.isEmpty(sends)){
			sender = sends.split(";");
			// The container's current measured width; getSize removes any mode bits from it before
			// the margin and the tv_num width are subtracted, so the layout must already have been
			// measured for this to be non-zero.
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			// tv_num is measured with zero padding so that only its text width is subtracted.
			tv_num.setPadding(0, 0, 0, 0);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			int num_width = tv_num.getMeasuredWidth();
			// For example, a 600 px container and an 80 px tv_num leave 600 - 20 - 80 = 500 px for
			// chips.
			actualWidth = specWidth - 20 - num_width;
			judgeIsNewline(sender);
		}
		
		tv_department.setText(reportDetails.department_name);//设置部门
		tv_post.setText(reportDetails.position_name);//设置岗位
		tv_time.setText(reportDetails.create_datetime);//设置创建时间
		
		//今日动态
		List<Done_Data> datas = reportDetails.done_data;
		if(datas!=null&&datas.size()>0){
			// Rows are rebuilt on each load, so the container is emptied first.
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_today_work, null);			
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);//工作状态可能是完成和进行中
				View v_line = view.findViewById(R.id.v_line);			
				// The last row's divider is painted in the page background colour so that no line
				// shows under the final item.
				if(i==datas.size()-1){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}			
				Done_Data done_Data = reportDetails.done_data.get(i);
				// Java evaluates i+1 as an int before joining the strings, so the first row reads
				// "1、" followed by the work text.
				tv_title.setText(i+1+"、"+done_Data.work);				
				String status = done_Data.status;
				// A status other than "1" or "2" keeps whatever image the row layout supplies.
				if("1".equals(status)){//完成
					iv_state.setImageResource(R.drawable.work_report_achieve);
				}else if("2".equals(status)){//进行中
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				llyout_today_work.addView(view);
			}
		}
		
		//需要帮助判断
		String needHelp = reportDetails.needhelp;
		// An empty help text hides both the section container and the text.
		if (TextUtils.isEmpty(needHelp)) {
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);	
		} else {
			tv_need_help.setText(needHelp);			
		}
		
		//次日计划
		List<Done_Data> next_day = reportDetails.next_data;
		if(next_day!=null&&next_day.size()>0){
			llyout_tomorrow_work.removeAllViews();
			for (int i = 0; i < next_day.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_tomorrow_work, null);			
				TextView tv_tomorrow_title = (TextView) view.findViewById(R.id.tv_tomorrow_title);
				ImageView iv_tomorrow_state = (ImageView) view.findViewById(R.id.iv_tomorrow_state);//计划的优先级
				View v_line = view.findViewById(R.id.v_line);			
				if(i==next_day.size()-1){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}			
				Done_Data done_Data = next_day.get(i);	
				tv_tomorrow_title.setText(i+1+"、"+done_Data.work);
				String status = done_Data.status;
				// Statuses "0", "1" and "2" pick the work_report_hight, work_report_middle and
				// work_report_low drawables; any other value keeps the layout's default.
				if("0".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				}else if("1".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				}else if("2".equals(status)){
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		}else{
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}
		
		//附件判断
		List<Files> files = reportDetails.files;
		int numbers = 0;
		if(files!=null){
			numbers = files.size();
		}
		// The badge shows the file count and is hidden when there are no files or the list is
		// null.
		if (numbers > 0) {
			tv_adjunct_numbers.setText(String.valueOf(numbers));			
		} else {
			tv_adjunct_numbers.setVisibility(View.GONE);
		}

		if(files!=null&&files.size()>0){
			llyout_adjunct.removeAllViews();
			tv_adjunct_num.setText("附件(" + files.size() + ")");
			for (int i = 0; i < files.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_adjunct, null);			
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				View v_line = view.findViewById(R.id.v_line);		
				if(i==files.size()-1){
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				final Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);		
				String ext = file.ext;
				// Extensions are matched exactly and are case-sensitive, so "PDF" or "JPG" fall
				// through to the generic icon.
				if("txt".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_txt);
				}else if("doc".equals(ext)||"docx".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_doc);
				}else if("pdf".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_pdf);
				}else if("ppt".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_ppt);
				}else if("xls".equals(ext)||"xlsx".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_xls);
				}else if("jpeg".equals(ext)||"png".equals(ext)||"gif".equals(ext)||"jpg".equals(ext)){
					iv_img_file.setImageResource(R.drawable.load_image);
				}else if("mp3".equals(ext)){
					iv_img_file.setImageResource(R.drawable.icon_music);
				}else if("mp4".equals(ext)||"3gp".equals(ext)||"wmv".equals(ext)||"m4v".equals(ext)){
					iv_img_file.setImageResource(R.drawable.icon_movie);
				}else {
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// The download address joins the server path name to GL_ADDRESS, while the display
				// name file_name is what gets passed as FileName.
				final String url = HttpAddress.GL_ADDRESS + file.name;
				// Final copies made per row let each click listener open its own file rather than
				// the last row's.
				final String name = file.file_name;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MonthWorkStatementDetailsActivity_mine.this, ActFileDownLoad.class);
						intent.putExtra("FileName", name);
						intent.putExtra("DownLoadUrl", url);
						MonthWorkStatementDetailsActivity_mine.this.startActivity(intent);
						
					}
				});
					
				llyout_adjunct.addView(view);
			}
		}else {
			llyout_adjunct.setVisibility(View.GONE);
			rl_adjunct_bar.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(reportDetails.report_comment_count)){
			// A non-numeric count throws NumberFormatException, which is caught in
			// requestNetData's success handler and shown as "server busy".
			num = Integer.parseInt(reportDetails.report_comment_count);
		}
		// Both the inline and the pinned comment headers show the same count.
		tv_comment_num.setText("评论 ("+num+")");
		tv_comment_num_2.setText("评论 ("+num+")");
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
		tv_title = (TextView) findViewById(R.id.tv_title);	
		
		wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);		
		// The CC container is bound to the layout id wwv_report_copyer.
		wwv_report_ccs = (WordWrapView) findViewById(R.id.wwv_report_copyer);
		
		//上面头部
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		//今日动态
		llyout_today_work = (LinearLayout) findViewById(R.id.llyout_today_work);
		
		//需要帮助
		rl_need_help = (RelativeLayout) findViewById(R.id.rl_need_help);
		tv_need_help = (TextView) findViewById(R.id.tv_need_help);
		
		//次日计划
		llyout_tomorrow_work = (LinearLayout) findViewById(R.id.llyout_tomorrow_work);
		
		//附件
		llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
		
		rl_tomorrow_work = (RelativeLayout) findViewById(R.id.rl_tomorrow_work);
		tv_adjunct_num = (TextView) findViewById(R.id.tv_adjunct_num);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_comment_num_2 = (TextView) findViewById(R.id.tv_comment_num_2);
		llayout_parent = (LinearLayout)findViewById(R.id.llayout_parent);
		ib_share = (ImageButton) findViewById(R.id.ib_share);// 分享		
		no_data = (LinearLayout) findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);		
		// 附件
		tv_adjunct_numbers = (TextView) findViewById(R.id.tv_adjunct_numbers);
		rl_adjunct_bar = (RelativeLayout) findViewById(R.id.rl_adjunct_bar);
		// 加载视图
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
		iv_go_2 =(ImageView) findViewById(R.id.iv_go_2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:// 返回
			finish();
			break;
		case R.id.no_data:
			// Retry: hides the error view, shows the loading overlay and repeats the details
			// request.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;

			case R.id.ib_share:
				// The title array depends on the running package name; in both branches position 0
				// sends to a colleague and position 1 posts to the work circle.
				if(this.getPackageName().equals("cn.com.xinnetapp.projectk.act")){
				showPopupWindow(OPTIONS_MENU_TITLES_XINWANG, ib_share, new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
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
			} else {
				showPopupWindow(OPTIONS_MENU_TITLES, ib_share, new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {							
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
			}			
			break;
		case R.id.tv_more:			
			// sender stays null when the report had no recipients, so there is nothing to expand.
			if (sender == null) {
				break;
			}
			// Expanding rebuilds every recipient chip with no width check, hides the "and N more"
			// label and shows the CC area.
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
			// Collapsing runs the width-limited layout again before hiding the CC area.
			if (sender != null) {
				judgeIsNewline(sender);
			}
			llyout_unwind_content.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
			break;	
		case R.id.iv_go:
			// Both edit icons open the comment editor with the same extras; onResume reloads the
			// counts and the list when the user returns.
			Intent intent = new Intent(this,EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case R.id.iv_go_2:
			Intent intent1 = new Intent(this,EditCommentActivity.class);
			intent1.putExtra("report_id", report_id);
			intent1.putExtra("type", "2");
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
	
	/**
	 * The window is created on the first call only, so the titles and listener from that first
	 * call stay in force for every later showing.
	 */
	public void showPopupWindow(String[] titles, View anchar, OnItemClickListener onItemClickListener) {
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(titles, onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}
	
	
	
	/***
	 * 
	 * 发送给同事
	 */
	private ConfirmDialog mShareDialog;
	private void sendToColleague() {//分享给同事到IM
		// Picking a colleague is finished in onActivityResult, which reacts to
		// ShareUtils.REQUEST_SHARE with a non-empty to_id.
		ShareUtils.share(this);
	}

	/***
	 * 选择同事后弹出分享确认框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks end here. Only request code REQUEST_SHARE with a non-empty to_id opens
		// the share confirm dialog.
		if (RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
		case ShareUtils.REQUEST_SHARE:
			final String toId = data.getStringExtra("to_id");

			if (toId != null && !toId.equals("")) {
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is closed for any click in the dialog, before the button id
						// is checked.
						closeKeyboard();
						switch (v.getId()) {
						case R.id.btn_confirm:
							// Only the confirm button continues the share; any other button does
							// nothing further here.
							markVisible(toId);

							break;
						default:
							break;
						}
					}

					private void closeKeyboard() {
						// The note field is looked up again on every click, so it reflects what
						// the user typed.
						EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(MonthWorkStatementDetailsActivity_mine.this, editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {
					@Override
					public void onCreateViewFinish(View contentView) {
						TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
						TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
						TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);

						txtDate.setVisibility(View.GONE);
						// The dialog title uses the same member name, formatted report date and
						// suffix that markVisible later puts in the message title.
						txtTitle.setText(reportDetails.member_name + DailogUtils.turnTimeFormat(reportDetails.report_date) + "工作报告");
						StringBuilder contentSB = new StringBuilder();
						if (reportDetails.done_data != null && reportDetails.done_data.size() > 0) {
							for (int i = 0; i < reportDetails.done_data.size(); i++) {
								Done_Data data2 = reportDetails.done_data.get(i);
								String status = data2.status;
								// Status "1" becomes the done tag and "2" the in-progress tag; any
								// other value is appended as it stands.
								if ("1".equals(status)) {
									status = "【完成】";
								} else if ("2".equals(status)) {
									status = "【进行中】";
								}
								contentSB.append(i + 1 + "、" + data2.work + " "
										+ status);
								// Items are joined with <br> and shown through Html.fromHtml, so
								// each item appears on its own line.
								contentSB.append("<br>");
							}
							txtContent.setText(Html.fromHtml(contentSB
									.toString()));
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

	/**
	 * Posts the report to the share endpoint first; only when it answers code "0" does it build
	 * the IM message and send it to toId along with the note typed in the confirm dialog.
	 */
	protected void markVisible(final String toId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",
				Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(5));
		map.put("report_id", report_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.SHARE_MARKET;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String codes = jsonObject.getString("code");
							if ("0".equals(codes)) {					
								try {
									// The dialog is dismissed before its content view is read;
									// when that view is null, nothing is sent and no toast
									// appears.
									mShareDialog.dismiss();

									View contentView = mShareDialog.getContentView();
									if (contentView != null) {
										EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
										
										// The sender name comes from the local member table by the
										// report owner's id; an unknown member gives an empty
										// name.
										Member_id_info user = IMDbHelper.loadMemberById(reportDetails.member_id);
										JSONObject appJsonObject = new JSONObject();
										appJsonObject.put("app_id", 10);
										appJsonObject.put("type_id", 7);

										JSONObject messageJsonObject = new JSONObject();
										messageJsonObject.put("member_name",
												user == null ? "" : user.member_name);
										messageJsonObject.put("report_id", reportDetails.report_id);
										messageJsonObject.put("title", reportDetails.member_name
												+ DailogUtils.turnTimeFormat(reportDetails.report_date)
												+ "工作报告");
										messageJsonObject.put("tab", "5");
										String content = null;
										// Only the first done item goes into the preview, numbered
										// "1、" with its status tag appended directly.
										if (reportDetails.done_data != null && reportDetails.done_data.size() > 0) {
											String status = reportDetails.done_data.get(0).status;
											if ("1".equals(status)) {
												status = "【完成】";
											} else if ("2".equals(status)) {
												status = "【进行中】";
											}
											content = 1 + "、" + reportDetails.done_data.get(0).work + status;
										}
										// The preview is capped at 100 characters; for example, a
										// 130-character item keeps only its first 100.
										if (content != null && content.length() > 100) {
											content = content.substring(0, 100);
										}
										// With no done items content stays null, and org.json's
										// put with a null value leaves the key out.
										messageJsonObject.put("content", content);
										appJsonObject.put("message", messageJsonObject);

										// The third argument is the current user's name followed
										// by a fixed "shared a work report" text, and the fourth
										// is the note typed in the dialog.
										ShareUtils.sendShareContent(toId, appJsonObject.toString(),
												GlobalVar.UserInfo.member_name + "分享了一个工作报告", editText.getText().toString());

										Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "分享成功",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (DbException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "分享失败，请重试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(MonthWorkStatementDetailsActivity_mine.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MonthWorkStatementDetailsActivity_mine.this,"分享失败，请重试",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/***
	 * 发布到工作圈
	 */
	protected void sendToColleagueCircle() {
		try {
			final ExpandBean expandBean = new ExpandBean();
			expandBean.expand_type = ExpandId.RIBAO.getId();
			// report_id must parse as an int. If it or any step before the request throws, the
			// outer catch ends the share with no request and a failure toast.
			expandBean.expand_id = Integer.valueOf(report_id);
			expandBean.expand_child_type = 5;
			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			// The card's first line is the title text currently on screen, so updateUI must have
			// run for it to be meaningful.
			SmalltalkShareUtils.getInstance(MonthWorkStatementDetailsActivity_mine.this).setExpandItem(listMap, "", tv_title.getText().toString());
			List<Done_Data> datas = reportDetails.done_data;
			if(datas!=null&&datas.size()>0){
				for (int i = 0; i < datas.size(); i++) {
					// Only the first two done items are added; for example, five items give the
					// title, "1、…", "2、…" and the type name, four entries in all.
					if(i<2){
						Done_Data done_Data = reportDetails.done_data.get(i);
						String doneStr = i+1+"、"+done_Data.work;
						SmalltalkShareUtils.getInstance(MonthWorkStatementDetailsActivity_mine.this).setExpandItem(listMap, "", doneStr);//设置每一项内容
					}
				}
			}
			// The last entry is the name that ExpandId.RIBAO returns.
			SmalltalkShareUtils.getInstance(MonthWorkStatementDetailsActivity_mine.this).setExpandItem(listMap, "", ExpandId.RIBAO.getName());
			// Concatenating with "" turns the result of setMaps into the string that expand_data
			// holds.
			expandBean.expand_data = ""+SmalltalkShareUtils.getInstance(MonthWorkStatementDetailsActivity_mine.this).setMaps(listMap);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token",
					Login_util.getInstance().getToken(this));
			map.put("tab", String.valueOf(5));
			map.put("report_id", report_id);
			HttpHelperBean httpHelperBean = new HttpHelperBean<>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.SHARE_MARKET;
			HttpHelpers.xutilsPostRequest(this , httpHelperBean, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JSONObject jsonObject = new JSONObject(result);
								String codes = jsonObject.getString("code");
								if ("0".equals(codes)) {
									// The bean is passed along with the target activity's class
									// name and 0, and only after the server accepts the share.
									SmallTaklUtil.getInstance(MonthWorkStatementDetailsActivity_mine.this).whetherToSmalltalk(MonthWorkStatementDetailsActivity_mine.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
								} else {
									Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
						}
					});
		}
		catch (Exception e1) {
			Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the pinned llayout_search bar once the comment block reaches the top of the viewport.
	 * For example, with the block's top at 1200, scrollY 1250 gives -50 and shows the bar, while
	 * scrollY 1100 gives 100 and hides it.
	 */
	@Override
	public void onScroll(int scrollY) {

		// getTop is read on every scroll, so the threshold follows any change in layout height as
		// sections load or hide.
		searchLayoutTop = llyout_comment.getTop();
		if (searchLayoutTop - scrollY <= 0) {
			llayout_search.setVisibility(View.VISIBLE);

		} else {
			llayout_search.setVisibility(View.GONE);

		}

	}

	private void requestComment() {
		//新的月工作报告评论数量
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(this));
		// The same report_id as the details request ties the comments to this report.
		map.put("type","2");//月工作报告的评论类型
		map.put("report_id",report_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							Gson gson = new Gson();
							CommentJson commentJson = gson.fromJson(result,
									CommentJson.class);
							String code = commentJson.code;
							if ("0".equals(code)) {
								micro_chat_memberlist_.setVisibility(View.GONE);
								// Each success replaces the list and builds a new adapter rather
								// than merging, so reloads never duplicate comments.
								commentEntities = commentJson.data;
								adapter = new CommentAdapter(
										MonthWorkStatementDetailsActivity_mine.this,
										commentEntities);
								mlv_comment.setAdapter(adapter);
							}else{
								micro_chat_memberlist_.setVisibility(View.GONE);
								ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_mine.this, code);
							}					
						} catch (Exception e) {
							Toast.makeText(MonthWorkStatementDetailsActivity_mine.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						// A network failure here shows the retry view even though the details have
						// already loaded; tapping it reloads both.
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
					}
				});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// position is used directly as the index into commentEntities, which holds only while the
		// list has no header views.
		final int deletePosition = position;
		ListChoiceDialogFragment.newInstance(items_unread, 1,new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int p, long id) {
				if (p == 0) {// 回复
					Intent intent = new Intent(
							MonthWorkStatementDetailsActivity_mine.this,
							EditCommentActivity.class);
					intent.putExtra("report_id",report_id);
					intent.putExtra("type", "2");//月工作报告的回复评论
					// The reply carries the name and id of the comment's author, so the editor
					// addresses the reply to that person.
					intent.putExtra("member_name",
									commentEntities.get(deletePosition).member_name);
					intent.putExtra("to_member_id",
									commentEntities.get(deletePosition).member_id);
					startActivity(intent);

				} else if (1 == p) {// 删除
					deleteComment(deletePosition);
				}

			}
		}).show(getSupportFragmentManager(), "comment");
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	/**
	 * 长按删除评论
	 */
	protected void deleteComment(final int deletePosition) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",
				Login_util.getInstance().getToken(this));
		map.put("comment_id",
				commentEntities.get(deletePosition).comment_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String codes = jsonObject.getString("code");
							if ("0".equals(codes)) {
								num = num -1;
								tv_comment_num.setText("评论 (" + num + ")");
								tv_comment_num_2.setText("评论 (" + num + ")");
								// Removing by index keeps commentEntities and the adapter in step,
								// because the adapter was built over this same list in
								// requestComment.
								commentEntities.remove(deletePosition);
								adapter.notifyDataSetChanged();
								Toast.makeText(
										MonthWorkStatementDetailsActivity_mine.this,
										"删除成功", Toast.LENGTH_SHORT).show();
							}else{
								// A non-zero code is passed to ShowServiceMessage, and the list
								// and count stay unchanged.
								ShowServiceMessage.Show(MonthWorkStatementDetailsActivity_mine.this, codes);
							}
							
						} catch (Exception e) {
							Toast.makeText(MonthWorkStatementDetailsActivity_mine.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MonthWorkStatementDetailsActivity_mine.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
	
	}
}
