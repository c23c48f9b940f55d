/*
 * Shows one received daily work report with its recipients, work items, attachments and comments.
 * Opening from an IM message with a msg_id extra first marks that message as read. Each onResume
 * posts to WORK_STATE_DETAIL, and on success chains requestComment and renders the report through
 * updateUI. The share button offers two actions, both posting to SHARE_MARKET before sharing:
 * sending to a colleague (ShareUtils.share, then onActivityResult, a ConfirmDialog and
 * markVisible) and posting to the work circle (sendToColleagueCircle). reportDetails, the comment
 * list and the num counter are shared by these paths, and a comment's list position is the index
 * used for reply and delete.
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

public class DayWorkStatementDetailsActivity_receive extends FragmentActivity implements OnClickListener,OnScrollListener, OnItemLongClickListener
{
    /**
     * Popup titles. Position 0 maps to sendToColleague and position 1 to sendToColleagueCircle in
     * both share handlers in onClick.
     */
    public static final String[] OPTIONS_MENU_TITLES = new String[] { "发送给同事", "发布到工作圈" };
	/**
	 * Used instead of OPTIONS_MENU_TITLES when the package name matches in onClick. It holds the
	 * same two entries in the same order, so the position mapping is identical.
	 */
	public static final String[] OPTIONS_MENU_TITLES_XINWANG = new String[] { "发送给同事", "发布到工作圈" };
	private TextView tv_pick_up;// 收起
	private TextView tv_more;// 更多
	private LinearLayout llyout_unwind_content;// 伸展结构性容器
	private ImageButton ib_back;// 回退键
	private RelativeLayout rl_comment;// 评论
	private TextView tv_title;// 工作日报的标题
	private WordWrapView wwv_report_sendto;// 容纳收件人的控件
    private WordWrapView wwv_report_ccs;// 容纳抄送人的控件
    /**
     * Starts as an empty array so the expand handler and judgeIsNewline loop zero times when the
     * report has no sends value.
     */
    private String[] sender = new String[0];// 收件人
    /**
     * Stays null until a non-empty ccs string is split. judgeIsNewline counts null as zero cc
     * recipients.
     */
    private String[] ccser;// 抄送人
    private TextView tv_department;// 工作日报所在的部门
    private TextView tv_post;//工作日报所在的岗位
    private TextView tv_time;//创建时间
	private LinearLayout llyout_today_work;// 今天工作的父容器
	private RelativeLayout rl_need_help;// 需要帮助容器
	private TextView tv_need_help;// 需要帮助
	private LinearLayout llyout_tomorrow_work;// 明日工作计划
	private LinearLayout llyout_adjunct;// 附件
	private RelativeLayout rl_tomorrow_work;// 明日计划
	private TextView tv_adjunct_num;//附件的数量
	private TextView tv_comment_num;//评论数量
	private TextView tv_comment_num_2;//评论数量
	private LinearLayout llayout_parent;// 所有容器的父容器
	/**
	 * Null until a detail response with code "0" carries data. The share dialog, markVisible and
	 * sendToColleagueCircle all read it.
	 */
	private ReportDetails reportDetails;//工作日报详情
	/**
	 * Taken from the launching intent. It is sent with the detail, comment and share requests, and
	 * sendToColleagueCircle parses it as an integer.
	 */
	private String report_id = "";//工作日报id
	private ImageButton ib_share;//分享
	private LinearLayout no_data;//数据为空
	private TextView txt_nodata_msg;
    private TextView tv_adjunct_numbers;
    private RelativeLayout rl_adjunct_bar;
	private RelativeLayout micro_chat_memberlist_;
	private ProgressBar progress;
	private TextView tv_num;//收件人人数
	private RelativeLayout rl_bar;//模拟顶部栏
	private LinearLayout llayout_search;//搜索栏
	private LinearLayout llyout_comment;//评论栏
	private float searchLayoutTop;//评论栏距顶部的距离
	private MyScrollView mv_workstate_details;//控制滚动的父容器
	private View v_btm;//底部的线条
	private MeasureListView mlv_comment;//评论列表
	private CommentAdapter adapter;
	/**
	 * Replaced by the server list on every comment load. Long-press positions index into it
	 * directly, and deleteComment removes the entry at the same position before notifying the
	 * adapter.
	 */
	private List<CommentEntity> commentEntities=new ArrayList<CommentEntity>();
	/**
	 * Choices for comments written by someone else: position 0 is reply.
	 */
	private String[] items_unread={"回复"};
	/**
	 * Choices for the current user's own comments: position 0 is reply and position 1 deletes.
	 */
	private String[] items_read={"回复","删除"};
	/**
	 * Comment count shown in both counter labels. It is set from report_comment_count in updateUI
	 * and lowered by one after each successful delete.
	 */
	private int num=0;
	/**
	 * Pixel budget for recipient chips, computed in updateUI just before judgeIsNewline reads it.
	 */
	int actualWidth;
	private LinearLayout llyout_head;//头部的父容器
	private RelativeLayout rl_comment_2;//更多评论
	private ImageView iv_go;
	private ImageView iv_go_2;
	
	/**
	 * Inflates the layout, reads report_id, marks the source message read, then binds views and
	 * listeners. Data loading is left to onResume.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_statement_details);
        report_id = this.getIntent().getStringExtra("report_id");
        try {
        	//从消息进入时将该消息标记为已读
        	if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("msg_id"))
        	{
        		int msgId = getIntent().getIntExtra("msg_id", 0);
        		if(msgId!=0)
        		{
        			ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
        			// The database flag and the RIBAO unread counter are only touched when the
        			// stored message is still unread, so reopening a read message does not clear
        			// the counter again.
        			if(imMessage.isRead==0)
        			{
        				IMDbHelper.updateImMessageIsRead(msgId);
        				IMDbHelper.clearImUnReadNum(String.valueOf(AppId.RIBAO.getId()));
        			}
        			// Reads message_id from the message's JSON payload, defaulting to "0", and
        			// reports it whether or not the message was already read.
        			String messageId = new JSONObject(imMessage.getJsonData()).optString("message_id", "0");
        			IMChattingHelper.updateMessageStatus(this, messageId);
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Must precede registerListener, which uses the view fields assigned here.
        initView();
        registerListener();
    }
    
    /**
     * Refetching on every resume means that returning from EditCommentActivity reloads both the
     * report and its comments, including the updated count.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	requestNetData();
    }

	/**
	 * Posts the token, tab=1 and report_id to the detail endpoint. The callback toggles the
	 * loading overlay, the content container and the no_data panel.
	 */
	private void requestNetData() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("tab", String.valueOf(1));
        map.put("report_id", report_id);
        HttpHelperBean<HashMap<String, String>> httpHelperBean=new HttpHelperBean<HashMap<String,String>>();
        httpHelperBean.params=map;
        httpHelperBean.url=HttpAddress.WORK_STATE_DETAIL;
        HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading overlay is hidden before parsing, so it disappears for success,
					// error codes and parse failures alike.
					micro_chat_memberlist_.setVisibility(View.GONE);//隐藏加载动画
					String result = responseInfo.result;
					ReportDetilsJson reportDetilsJson =new Gson().fromJson(result, ReportDetilsJson.class);
					String code = reportDetilsJson.code;
					// Only code "0" is success. Any other code shows the server message and the
					// "数据异常" panel.
					if("0".equals(code))
					{
						// Comments are requested even when data turns out to be null.
						requestComment();
						llayout_parent.setVisibility(View.VISIBLE);
						reportDetails = reportDetilsJson.data;
						if (reportDetails == null) {
							// The share button is hidden whenever there is no report, because both
							// share paths dereference reportDetails.
							ib_share.setVisibility(View.GONE);
							txt_nodata_msg.setText("没有数据");
					        no_data.setVisibility(View.VISIBLE);
						}
						else {
							updateUI(reportDetails);
						}
					}
					else {
						ib_share.setVisibility(View.GONE);
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_receive.this, code);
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
	 * 判断一行是否足以容纳所以控件
	 */
	private void judgeIsNewline(String[] sender){
		  // Rebuilds the row from scratch, because it runs both after a load and when the
		  // recipient list is collapsed.
		  wwv_report_sendto.removeAllViews();
		  // Running total of each measured chip width plus 10 px, compared against actualWidth.
		  int x=0;
          for (int i = 0; i < sender.length; i++) {
        	  View view = LayoutInflater.from(DayWorkStatementDetailsActivity_receive.this).inflate(R.layout.item_contant, null);
  			      TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
  			      tv_report_new_sender.setText(sender[i]);
  			    //测量Textview
  				int w = View.MeasureSpec.makeMeasureSpec(0,
  						View.MeasureSpec.UNSPECIFIED);
  				int h = View.MeasureSpec.makeMeasureSpec(0,
  						View.MeasureSpec.UNSPECIFIED);
  				tv_report_new_sender.measure(w, h);
  				//获取view控件的宽度
  				int width = tv_report_new_sender.getMeasuredWidth();
  				//因为容器中是左右最少存在10dp的边距。又因为item_contant中的布局属性，所以我们需要加上10. 也即是每两个UI了之间最少有相距10dp
  				x+=(width+10);
  				// Example: actualWidth 300 and chip widths 90, 100 and 120 give x = 100, then 210,
  				// then 340. The first two chips are added and the third overflows.
  				if(x<=actualWidth){
  					   wwv_report_sendto.addView(view);
  				}else{
  					   // On the first overflow, the total of recipients plus cc recipients is
  					   // shown, not only the hidden ones. With 3 senders and 2 cc it shows "等5人".
  					   int ccser_num=0;
  			           if(ccser != null){
  			        	   ccser_num=ccser.length;
  			           }
  			           int person_num=sender.length+ccser_num;
    			       tv_num.setText("等"+person_num+"人");
  			                tv_num.setVisibility(View.VISIBLE);
  					// The remaining names are not added. They become visible only through the
  					// tv_more expand handler.
  					break;
  				}
          }
    }
	/**
	 * Fills every section from one report. Each repeated section removes its old children first,
	 * so the reload on every resume does not duplicate rows.
	 */
	protected void updateUI(ReportDetails reportDetails) {
		// Title is the author name, the formatted report date, then the fixed suffix.
		tv_title.setText(reportDetails.member_name+" "+DailogUtils.turnTimeFormat(reportDetails.report_date)+"工作日报");
		String ccs = reportDetails.ccs;
		if(!TextUtils.isEmpty(ccs))
		{
			wwv_report_ccs.removeAllViews();
			// ccs is semicolon-separated, so "a;b;c" yields three chips. All cc chips are added
			// without any width check.
			ccser = ccs.split(";");
			for (int i = 0; i < ccser.length; i++) {
				
				View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(ccser[i]);
				ImageView findViewById = (ImageView) findViewById(R.id.iv_delete);
				wwv_report_ccs.addView(view);
			}
		}
		String sends = reportDetails.sends;
		if(!TextUtils.isEmpty(sends))
		{
			sender = sends.split(";");
			//计算出容纳收件人信息的控件的所占总长度   ，以此来判断是否有换行的必要
			int widthMeasureSpec = wwv_report_sendto.getMeasuredWidth();
	    	int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	      //计算容纳人数的UI的长度
			tv_num.setPadding(0, 0, 0, 0);
        //测量Textview
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv_num.measure(w, h);
			//获取view控件的宽度
			int num_width = tv_num.getMeasuredWidth();
			//因为容器中是左右最少存在10dp的边距。又因为item_contant中的布局属性，所以我们需要加上10. 也即是每两个UI了之间最少有相距10dp
			actualWidth=specWidth-20-num_width;
			judgeIsNewline(sender);
		}
		tv_department.setText(reportDetails.department_name);
		tv_post.setText(reportDetails.position_name);
		tv_time.setText(reportDetails.create_datetime);
		// Done items are numbered from 1. The last row's divider takes the body background color
		// so it does not show.
		List<Done_Data> datas=reportDetails.done_data;
		if(datas!=null&&datas.size()>0)
		{
			llyout_today_work.removeAllViews();
			for (int i = 0; i < datas.size(); i++) 
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_today_work, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
				View v_line = view.findViewById(R.id.v_line);
				if(i==datas.size()-1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}

				Done_Data done_Data = reportDetails.done_data.get(i);
				tv_title.setText(i+1+"、"+done_Data.work);
				String status = done_Data.status;
				// Status "1" gets the finished icon and "2" the in-progress icon. Any other value
				// keeps the layout's default image.
				if("1".equals(status))
				{
					iv_state.setImageResource(R.drawable.work_report_achieve);
				}
				else if("2".equals(status))
				{
					iv_state.setImageResource(R.drawable.work_report_doing);
				}
				llyout_today_work.addView(view);
			}
		}
		String needHelp = reportDetails.needhelp;
		// An empty needhelp hides both the section header and its text.
		if(TextUtils.isEmpty(needHelp))
		{
			rl_need_help.setVisibility(View.GONE);
			tv_need_help.setVisibility(View.GONE);
		}
		else
		{
			tv_need_help.setText(needHelp);
		}
		List<Done_Data> next_day = reportDetails.next_data;
		if(next_day!=null&&next_day.size()>0)
		{
			llyout_tomorrow_work.removeAllViews();
			for (int i = 0; i < next_day.size(); i++) 
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_tomorrow_work, null);
				TextView tv_tomorrow_title = (TextView) view.findViewById(R.id.tv_tomorrow_title);
				ImageView iv_tomorrow_state = (ImageView) view.findViewById(R.id.iv_tomorrow_state);
				View v_line = view.findViewById(R.id.v_line);
				if(i==next_day.size()-1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}

				Done_Data done_Data = next_day.get(i);
				tv_tomorrow_title.setText(i+1+"、"+done_Data.work);
				String status = done_Data.status;
				// Plan priority: status 0 high, 1 middle, 2 low. Other values keep the default
				// image.
				if("0".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_hight);
				}
				else if("1".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_middle);
				}
				else if("2".equals(status))
				{
					iv_tomorrow_state.setImageResource(R.drawable.work_report_low);
				}
				llyout_tomorrow_work.addView(view);
			}
		}
		else
		{
			// With no next-day plan, both the list and its header are hidden.
			llyout_tomorrow_work.setVisibility(View.GONE);
			rl_tomorrow_work.setVisibility(View.GONE);
		}
		// A null file list counts as 0, which hides the attachment badge.
		int numbers=0;
		List<Files> files = reportDetails.files;
		if(files!=null)
		{
			numbers=files.size();
		}
		if(numbers>0)
        {
            tv_adjunct_numbers.setText(String.valueOf(numbers));
        }
        else
        {
            tv_adjunct_numbers.setVisibility(View.GONE);
        }
        
        
		if(files!=null&&files.size()>0)
		{
			llyout_adjunct.removeAllViews();
			// Label carries the count, e.g. three files give "附件(3)".
			tv_adjunct_num.setText("附件("+files.size()+")");
			for (int i = 0; i < files.size(); i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.item_adjunct, null);
				TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
				TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
				ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
				View v_line = view.findViewById(R.id.v_line);
				if(i==files.size()-1)
				{
					v_line.setBackgroundColor(getResources().getColor(R.color.body_bg));
				}
				
				Files file = files.get(i);
				tv_adjunct_title.setText(file.file_name);
				tv_adjunct_size.setText(file.file_size);
				
				// Extensions are compared exactly and case-sensitively, so "PDF" falls through to
				// the generic icon.
				String ext = file.ext;
				if("txt".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_txt);
				}
				else if("doc".equals(ext)||"docx".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_doc);
				}
				else if("pdf".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_pdf);
				}
				else if("ppt".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_ppt);
				}
				else if("xls".equals(ext)||"xlsx".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_xls);
				}
				else if("jpeg".equals(ext)||"png".equals(ext)||"gif".equals(ext)||"jpg".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.load_image);
				}
				else if("mp3".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_music);
				}
				else if("mp4".equals(ext)||"3gp".equals(ext)||"wmv".equals(ext)||"m4v".equals(ext))
				{
					iv_img_file.setImageResource(R.drawable.icon_movie);
				}
				else
				{
					iv_img_file.setImageResource(R.drawable.icon_other);
				}
				// The download URL joins GL_ADDRESS with the stored file name, while file_name is
				// only the display name. Both are captured as finals for the click listener.
				final String url=HttpAddress.GL_ADDRESS+file.name;
				final String name=file.file_name;
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(DayWorkStatementDetailsActivity_receive.this,ActFileDownLoad.class);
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
		// An empty count keeps the previous num, which is 0 on first load. A non-numeric value
		// throws into the caller's catch.
		if(!TextUtils.isEmpty(reportDetails.report_comment_count)){
			num = Integer.parseInt(reportDetails.report_comment_count);
		}
		tv_comment_num.setText("评论 ("+num+")");
		tv_comment_num_2.setText("评论 ("+num+")");
	}

	/**
	 * Most clickable views share this activity's onClick, which dispatches by view id. Long
	 * presses on comments go to onItemLongClick.
	 */
	private void registerListener() {
		tv_more.setOnClickListener(this);
		tv_pick_up.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		ib_share.setOnClickListener(this);
		no_data.setOnClickListener(this);
		iv_go.setOnClickListener(this);
		iv_go_2.setOnClickListener(this);
		mv_workstate_details.setOnScrollListener(this);
		mlv_comment.setOnItemLongClickListener(this);
	}

	/**
	 * Binds every view field. It must run before registerListener and before any request callback
	 * touches these views.
	 */
	private void initView() {
		tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);
		tv_more = (TextView) findViewById(R.id.tv_more);
		llyout_unwind_content = (LinearLayout) findViewById(R.id.llyout_unwind_content);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wwv_report_sendto =(WordWrapView)findViewById(R.id.wwv_report_sendto);
	    wwv_report_ccs = (WordWrapView)findViewById(R.id.wwv_report_copyer);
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
		
		mlv_comment =(MeasureListView)findViewById(R.id.mlv_comment);
		mv_workstate_details = (MyScrollView) findViewById(R.id.mv_workstate_details);
		v_btm = findViewById(R.id.v_btm);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		llyout_head = (LinearLayout) findViewById(R.id.llyout_head);
		rl_comment_2 = (RelativeLayout) findViewById(R.id.rl_comment_2);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_go_2 = (ImageView) findViewById(R.id.iv_go_2);
	}

	/**
	 * Handles back, retry, share, expand, collapse and the two new-comment buttons.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.ib_back:
			finish();
			break;
		case R.id.no_data://点击数据为空进行重新请求网络。
			// Retrying hides the panel and shows the loading overlay before repeating the whole
			// detail request.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.ib_share://右上角的分享按钮
			// The package name only selects which title array is shown. Both item handlers call
			// the same two actions.
			if (getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
				showPopupWindow(OPTIONS_MENU_TITLES_XINWANG, ib_share, new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							sendToColleague();
							// The popup is closed after either action has been started.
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
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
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
		case R.id.tv_more://点击否则伸展结构性容器
			// Expanding lists every recipient with no width limit and hides the "等N人" count.
			wwv_report_sendto.removeAllViews();
			tv_num.setVisibility(View.GONE);
			for (int i = 0; i < sender.length; i++) {
				
				View view = LayoutInflater.from(DayWorkStatementDetailsActivity_receive.this).inflate(R.layout.item_contant, null);
				TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
				tv_report_new_sender.setText(sender[i]);
				wwv_report_sendto.addView(view);
			}
			llyout_unwind_content.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			break;
		case R.id.tv_pick_up://点击收起时，收缩结构性容器
			// Collapsing re-runs the width-limited layout using the actualWidth from the last
			// updateUI.
			judgeIsNewline(sender);
			llyout_unwind_content.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_go:{
			// Opens the comment editor with type "0" and no reply target, i.e. a top-level
			// comment. The reload in onResume then shows it.
			Intent intent = new Intent(this ,EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "0");
			startActivity(intent);
		}
		break;
		case R.id.iv_go_2:{
			// Same action as the first comment button.
			Intent intent = new Intent(this ,EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", "0");
			startActivity(intent);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Created lazily on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The titles and listener are only used when the popup is first built. Later calls show the
	 * existing window below the anchor.
	 */
	public void showPopupWindow(String[] titles,View anchar,OnItemClickListener onItemClickListener) {
		if (mPopupWindow==null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(titles,onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}
	
	
	/**
	 * The chosen recipient is expected back in onActivityResult under ShareUtils.REQUEST_SHARE.
	 */
	private void sendToColleague(){
		ShareUtils.share(this);
	}
	/**
	 * Kept in a field so that markVisible can dismiss it and read the typed note from its content
	 * view.
	 */
	private ConfirmDialog mShareDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code REQUEST_SHARE that carries a non-empty to_id opens the
		// confirmation dialog.
		if(resultCode==RESULT_OK&&requestCode==ShareUtils.REQUEST_SHARE)
		{
			// The recipient id captured here is passed to markVisible when the confirm button is
			// pressed.
			final String toId = data.getStringExtra("to_id");
			if(toId==null||toId.equals(""))return;
			// Any button click first closes the keyboard. Only btn_confirm continues to
			// markVisible.
			mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_daywork_edit, new OnClickListener() {
				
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
					InputMethodUtils.closeInputMethod(DayWorkStatementDetailsActivity_receive.this, editText);
				}
			}, new ConfirmDialog.OnCreateViewListener() {
				
				@Override
				public void onCreateViewFinish(View contentView) {
					TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
					TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
					TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
					txtDate.setVisibility(View.GONE);
					
					txtTitle.setText(reportDetails.member_name+DailogUtils.turnTimeFormat(reportDetails.report_date)+"工作报告");
					StringBuilder contentSB = new StringBuilder();
					if(reportDetails.done_data!=null&&reportDetails.done_data.size()>0)
					{
						for (int i = 0; i < reportDetails.done_data.size(); i++) 
						{
							Done_Data data = reportDetails.done_data.get(i);
							String status=data.status;
							// Statuses other than "1" and "2" are appended as their raw value.
							if("1".equals(status))
							{
								status="【完成】";
							}
							else if("2".equals(status))
							{
								status="【进行中】";
							}
							contentSB.append(i+1+"、"+data.work+" "+status);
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
	 * Registers the share with SHARE_MARKET first, and only on code "0" builds and sends the IM
	 * share content to toId.
	 */
	protected void markVisible(final String toId) 
	{
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_receive.this));
		map.put("tab", String.valueOf(1));
        map.put("report_id", report_id);
        HttpHelperBean<HashMap<String, String>> httpHelperBean=new HttpHelperBean<HashMap<String,String>>();
        httpHelperBean.params=map;
        httpHelperBean.url=HttpAddress.SHARE_MARKET;
        HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					String code = new JSONObject(result).getString("code");
					if("0".equals(code))
					{
						try {
							// The dialog is dismissed before its content view is read. If that
							// view is null, nothing is sent and no toast appears.
							mShareDialog.dismiss();
							View contentView=mShareDialog.getContentView();
							if(contentView!=null)
							{
								EditText editText=(EditText) contentView.findViewById(R.id.edit_content);
								// The sender name is looked up in the local database. An unknown
								// member yields an empty member_name.
								Member_id_info member=IMDbHelper.loadMemberById(reportDetails.member_id);
								JSONObject jsonObject=new JSONObject();
								// Payload layout: app_id 10 and type_id 1 at top level, with
								// report fields nested under "message".
								jsonObject.put("app_id", 10);
								jsonObject.put("type_id", 1);
								JSONObject message=new JSONObject();
								message.put("member_name",member==null?"":member.member_name);
								message.put("report_id", reportDetails.report_id);
								message.put("title",reportDetails.member_name+DailogUtils.turnTimeFormat(reportDetails.report_date)+"工作报告");
								message.put("tab","1");
								String content=null;
								if(reportDetails.done_data!=null&&reportDetails.done_data.size()>0)
								{
									// Only the first done item is summarized. Work "整理文档" with
									// status "1" gives "1、整理文档【完成】".
									String status=reportDetails.done_data.get(0).status;
									if("1".equals(status))
									{
										status="【完成】";
									}
									else if("2".equals(status))
									{
										status="【进行中】";
									}
									content="1、"+reportDetails.done_data.get(0).work+status;
								}
								// Content longer than 100 characters is cut to its first 100. With
								// no done items, content stays null and JSONObject.put drops the
								// key.
								if(content!=null&&content.length()>100)
								{
									content=content.substring(0, 100);
								}
								message.put("content", content);
								jsonObject.put("message", message);
								// The caption uses the current user's name, and the note typed in
								// the dialog travels as the last argument.
								ShareUtils.sendShareContent(toId, jsonObject.toString(), 
										GlobalVar.UserInfo.member_name+"分享了一个工作报告",
										editText.getText().toString());
								Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DbException e) {
							e.printStackTrace();
						}

					}
					else
					{
						Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
			}
        	
        });
	}

	/**
	 * Builds the work-circle card and registers the share with the server before opening the post
	 * screen. A report_id that is not an integer makes Integer.valueOf throw, and the outer catch
	 * ends the whole action with a failure message.
	 */
	protected void sendToColleagueCircle()  {
		try {
			final ExpandBean expandBean=new ExpandBean();
			// Marks the card as a RIBAO item with child type 1, identified by the numeric report
			// id.
			expandBean.expand_type = ExpandId.RIBAO.getId();
			expandBean.expand_id = Integer.valueOf(report_id);
			expandBean.expand_child_type = 1;
			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			// Card rows are the title, at most the first two done items, then the RIBAO name. A
			// report with three items gives title, "1、a", "2、b", name.
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", tv_title.getText().toString());
			List<Done_Data> datas=reportDetails.done_data;
			if(datas!=null&&datas.size()>0)
			{
				for (int i = 0; i < datas.size()&&i<2; i++) 
				{

					Done_Data done_Data = reportDetails.done_data.get(i);
					String doneStr=(i+1+"、"+done_Data.work);
					SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", doneStr);
				}
			}
			SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", ExpandId.RIBAO.getName());
			// The setMaps result is turned into a string before being stored as expand_data.
			expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(listMap);
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_receive.this));
			map.put("tab", String.valueOf(1));
	        map.put("report_id", report_id);
	        HttpHelperBean<HashMap<String, String>> httpHelperBean=new HttpHelperBean<HashMap<String,String>>();
	        httpHelperBean.params=map;
	        httpHelperBean.url=HttpAddress.SHARE_MARKET;
	        // The same SHARE_MARKET registration as markVisible. Only code "0" opens the new-post
	        // screen with the prepared card.
	        HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String result = responseInfo.result;
						String code = new JSONObject(result).getString("code");
						if("0".equals(code))
						{
							SmallTaklUtil.getInstance(DayWorkStatementDetailsActivity_receive.this).whetherToSmalltalk(DayWorkStatementDetailsActivity_receive.this, expandBean,
									"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
						}
						else
						{
							Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(DayWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
				}
	        	
	        });
		} catch (Exception e) {
			Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
		} 
	}


	/**
	 * Shows the pinned comment bar once the inline comment header has scrolled to the top.
	 * Example: header top 800 and scrollY 820 give -20, so the bar is visible.
	 */
	@Override
	public void onScroll(int scrollY) {
		  searchLayoutTop = llyout_comment.getTop();
	        if (searchLayoutTop-scrollY<=0) {
	            llayout_search.setVisibility(View.VISIBLE);
	        } else {
	            llayout_search.setVisibility(View.GONE);
	        }
	}
	
	/**
	 * Fetches the type "0" comment list for this report. Each success replaces both the list and
	 * the adapter.
	 */
	private void requestComment() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_receive.this));
		map.put("type", "0");
        map.put("report_id", report_id);
        HttpHelperBean<HashMap<String, String>> httpHelperBean=new HttpHelperBean<HashMap<String,String>>();
        httpHelperBean.params=map;
        httpHelperBean.url=HttpAddress.REPORT_COMMENT_LIST;
        HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					CommentJson commentJson =new Gson().fromJson(result, CommentJson.class);
					String code = commentJson.code;
					if("0".equals(code))
					{
						micro_chat_memberlist_.setVisibility(View.GONE);
						// The list is replaced wholesale, and a new adapter is built on it, so
						// deleteComment always works on the latest load.
						commentEntities=commentJson.data;
						
							adapter=new CommentAdapter(DayWorkStatementDetailsActivity_receive.this,commentEntities);
							mlv_comment.setAdapter(adapter);
					
					}
					else 
					{
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_receive.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A comment failure shows the same retry panel, which repeats the full detail
				// request.
				micro_chat_memberlist_.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
        	
        });
	}

	/**
	 * Chooses the option set by comparing the comment author's name with the current user's name.
	 * Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		final int deletePosition=position;
		// Ownership is decided by member_name text, not by member id.
		if(GlobalVar.UserInfo.member_name.equals(commentEntities.get(deletePosition).member_name)){
			ListChoiceDialogFragment.newInstance(items_read,0, new OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int p, long id) {
					if(p==0){
						// A reply passes the comment author's name and id as the target of the new
						// comment.
						Intent intent = new Intent(DayWorkStatementDetailsActivity_receive.this ,EditCommentActivity.class);
						intent.putExtra("report_id", report_id);
						intent.putExtra("type", "0");
						intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
						intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
						startActivity(intent);
					}else if(1==p){
						deleteComment(deletePosition);
					}
				}
			}).show(getSupportFragmentManager(), "comment");

		}else{
			// This option set has only the reply entry.
			ListChoiceDialogFragment.newInstance(items_unread,1, new OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int p, long id) {
					if(p==0){
						Intent intent = new Intent(DayWorkStatementDetailsActivity_receive.this ,EditCommentActivity.class);
						intent.putExtra("report_id", report_id);
						intent.putExtra("type", "0");
						intent.putExtra("member_name", commentEntities.get(deletePosition).member_name);
						intent.putExtra("to_member_id", commentEntities.get(deletePosition).member_id);
						startActivity(intent);
					}else if(1==p){
						deleteComment(deletePosition);
					}
				}
			}).show(getSupportFragmentManager(), "comment");

		}
		return true;
	}

	/**
	 * Deletes one comment by its comment_id. On success, the count and the list are updated
	 * locally without reloading. A failed request shows a failure message.
	 */
	protected void deleteComment(final int deletePosition) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(DayWorkStatementDetailsActivity_receive.this));
        // The comment is looked up by the list position captured when the long press happened.
        map.put("comment_id", commentEntities.get(deletePosition).comment_id);
        HttpHelperBean<HashMap<String, String>> httpHelperBean=new HttpHelperBean<HashMap<String,String>>();
        httpHelperBean.params=map;
        httpHelperBean.url=HttpAddress.REPORT_COMMENT_DELETE;
        HttpHelpers.xutilsPostRequest(DayWorkStatementDetailsActivity_receive.this, httpHelperBean, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					String code = new JSONObject(result).getString("code");
					if("0".equals(code))
					{
						// Both labels and the list change only after the server confirms. The
						// entry at the same position is removed before the adapter is notified.
						num=num-1;
					    tv_comment_num.setText("评论 ("+num+")");
					    tv_comment_num_2.setText("评论 ("+num+")");
						commentEntities.remove(deletePosition);
						adapter.notifyDataSetChanged();
						Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "删除成功", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						// A non-zero code leaves the list and count unchanged and shows the server
						// message.
						ShowServiceMessage.Show(DayWorkStatementDetailsActivity_receive.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(DayWorkStatementDetailsActivity_receive.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(DayWorkStatementDetailsActivity_receive.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
			}
        	
        });
	}
}
