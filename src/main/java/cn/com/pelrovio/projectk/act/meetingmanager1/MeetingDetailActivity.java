/*
 * Shows one meeting's details by id, records the current user's attendance reply, and offers a
 * share, publish, edit, cancel and delete menu that depends on who created the meeting and on its
 * status. onCreate marks any pending IM notice as read, then initWidget reads the intent extras
 * and calls getDetailDatases. That request's callback replaces the shared field bean and calls
 * setcontent, which fills every view from it. Reply buttons go through feedbackOperate and
 * receiptDo, and mHandler swaps the reply buttons with the reply summary row. The details are
 * fetched again on every resume after the first and after the edit screen returns.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailActivity extends BaseActivity {
	/**
	 * Message codes for mHandler. SHOW_RECEIPT_LAYOUT brings back the join, pending and not-join
	 * buttons; SUCCESS_DETAIL_DATA and HIDE_RECEIPT_LAYOUT both hide them and show the reply
	 * summary row.
	 */
	private final int SUCCESS_DETAIL_DATA = 100;
	private final int SHOW_RECEIPT_LAYOUT = 1000;
	private final int HIDE_RECEIPT_LAYOUT = 1001;
	/**
	 * Request code for the edit screen; onActivityResult reloads the details when that screen
	 * returns RESULT_OK.
	 */
	private final int MODIFY_MEET_REQUEST_CODE = 1002;

	private AQuery mAq;
	/**
	 * Starts as an empty bean from the constructor, so views and listeners have a non-null object
	 * before the first response; each successful fetch replaces it, and setcontent, receiptDo and
	 * the menu all read it.
	 */
	private MeetingDetailBean bean;
	/**
	 * Stays at -1 when the intent carries no id; initWidget then shows an error instead of
	 * fetching, and onResume skips reloading.
	 */
	private int meeting_id;
	/**
	 * Menu labels chosen in setcontent; click positions in onItemClickListener only make sense
	 * against the array picked for the same creator and status.
	 */
	String[] arrayStr = null;
	private PopupWindow popupWindows;
	/**
	 * width and height come from getScreenSize; stataHeigth is the status bar height in pixels and
	 * stays 0 until the first onResume measures it or if measuring fails.
	 */
	int width, height, stataHeigth;
	/**
	 * Formatted time range built in setcontent and reused as the time line when publishing to the
	 * work circle; while it is empty, start_date is used instead.
	 */
	String date = "";
	/**
	 * Can come in as the "type" extra; setcontent also sets it to 2 when the current member is
	 * found among bean.receipts, and 2 is what enables the reply UI.
	 */
	private int mType = 0;// 2：当前用户在回执列表中，需要填写回执反馈
	private TextView convene_statue_tv;
	private LinearLayout addNewShowFileLayou;

	public MeetingDetailActivity() {
		bean = new MeetingDetailBean();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.meeting_detail_layout);
		super.onCreate(savedInstanceState);
		/*----点击了IM提醒----*/
		try {
			if(getIntent().getExtras() != null){
				if(getIntent().getExtras().containsKey("msg_id")){
					int msg_id = getIntent().getIntExtra("msg_id",0);
					if(msg_id != 0){
						ImMessage message = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(),ImMessage.class,msg_id);
						// The unread counter is cleared only for a message still marked unread, so
						// reopening the same notice does not clear it again.
						if(message.isRead == 0){
							IMDbHelper.updateImMessageIsRead(msg_id);
							IMDbHelper.clearImUnReadNum("14");
						}
						JSONObject jsonObject = new JSONObject(message.getJsonData());
						// The stored message JSON carries the server message id; "0" is sent when
						// the key is absent.
						String message_id = jsonObject.optString("message_id","0");
						IMChattingHelper.updateMessageStatus(MeetingDetailActivity.this,message_id);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		initWidget();

	}


	/**
	 * 初始化ui
	 */
	private void initWidget() {
		setTitle(R.string.meetingdetail);

		mAq = new AQuery(getActivity());
		// The spinner stays visible until a request callback hides it.
		mAq.id(R.id.pub_progress).visibility(View.VISIBLE);
		convene_statue_tv = (TextView) findViewById(R.id.convene_statue_tv);
		addNewShowFileLayou = (LinearLayout) findViewById(R.id.add_layout);

		try {
			// Defaults are 0 for type and -1 for meeting_id, so a missing extra gives the "no
			// meeting" path below.
			mType = getIntent().getIntExtra("type", 0);
			meeting_id = getIntent().getIntExtra("meeting_id", -1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (meeting_id == -1) {// 没有拿到meetingId
			// With no id the page shows the deleted-meeting prompt in the error layout and makes
			// no request.
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_delete,
					Toast.LENGTH_SHORT).show();
			(mAq.id(R.id.pub_progress)).visibility(View.GONE);
			(mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
			(mAq.id(R.id.erro_tv)).text( getString(R.string.toast_meeting_prompt_delete));
		} else {
			getDetailDatases();
		}
	}

	/**
	 * 设置界面数据，样式
	 */
	private void setcontent() {
		// Picks menu labels: creator with status 0 gets meeting_item_1, creator with status 2 gets
		// meeting_item_3, and any other creator status or any non-creator gets meeting_item_2.
		if (bean.is_creator == 1) {// 自己创建的
			if (bean.status == 0) {// 未开会......
				arrayStr = getResources().getStringArray(
						R.array.meeting_item_1);
			} else if (bean.status == 2) {// 已取消..
				arrayStr = getResources().getStringArray(
						R.array.meeting_item_3);
			} else {// 已开会....
				arrayStr = getResources().getStringArray(
						R.array.meeting_item_2);
			}
		} else {// 别人创建的
			arrayStr = getResources().getStringArray(R.array.meeting_item_2);
		}
		// MENU
		if (bean.status != -1) {// 没有被删除
			setRightButtonListener(R.drawable.meeting_more_img,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Overwrites the second label on every click, so each menu array needs
							// at least two entries.
							arrayStr[1] = "发布到工作圈";
							popupWindows = PopupUtil.getPopupWindow(
									getActivity(), null, arrayStr,
									onItemClickListener, 2);
							// Anchors the popup at the top right, 20 px from the edge. Its y
							// offset is the status bar height plus the height of the anchor's
							// grandparent, which places it just below that bar.
							popupWindows.showAtLocation(v, Gravity.RIGHT
									| Gravity.TOP, 20, stataHeigth
									+ ((RelativeLayout) v.getParent()
											.getParent()).getHeight());
						}
					});
		}

		mAq.id(R.id.detail_title_tv).text(bean.title);
		// Timestamps are seconds. The L suffix makes the product a long, so an int seconds value
		// above 2,147,483 cannot overflow when turned into milliseconds.
		date = DateTools.getFormatTime(bean.start_timetamp * 1000L,
				"MM-dd HH:mm");
		// An end time of 0 or less shows only the start.
		if (bean.end_timetamp > 0) {
			// An end on the start's day shows just its time, e.g. "03-05 09:00 ~ 10:30"; an end on
			// a later day shows its date too, e.g. "03-05 09:00 ~ 03-06 10:30".
			if (bean.end_timetamp * 1000L > DateTools
					.getTodayEndTime(bean.start_timetamp * 1000L))// 结束不是今天
			{
				date += " ~ "
						+ DateTools.getFormatTime(bean.end_timetamp * 1000L,
								"MM-dd HH:mm");
			} else {
				date += " ~ "
						+ DateTools.getFormatTime(bean.end_timetamp * 1000L,
								"HH:mm");
			}
		}
		mAq.id(R.id.time_tv).text(date);
		mAq.id(R.id.no_notice_tv).text(bean.remind_name);
		mAq.id(R.id.type_meet_tv).text(bean.meeting_type_name);
		if (bean.meeting_address == null
				|| bean.meeting_address.equals("")) {// 为空，不显示
			(mAq.id(R.id.address_tv)).visibility(View.GONE);
		} else {
			(mAq.id(R.id.address_tv)).visibility(View.VISIBLE);
			(mAq.id(R.id.address_tv)).text(bean.meeting_address);
		}
		// Only types other than 0 show the meeting code, and an empty code hides it as well.
		if (bean.meeting_type == 0) {// 现场会议
			(mAq.id(R.id.id_tv)).visibility(View.GONE);
		} else {
			(mAq.id(R.id.id_tv)).visibility(View.VISIBLE);
			if (bean.meeting_code == null || bean.meeting_code.equals("")) {// 为空，不显示
				(mAq.id(R.id.id_tv)).visibility(View.GONE);
			} else {
				(mAq.id(R.id.id_tv)).text(bean.meeting_code);
			}
		}

		if (bean.emcee_info != null) {// 主持人信息
			mAq.id(R.id.impresario_tv)
					.text(bean.emcee_info.member_name + "");
		}
		if (bean.noter_info != null) {// 记录人信息
			mAq.id(R.id.recorder_tv)
					.text(bean.noter_info.member_name + "");
		}
		if (bean.type_name == null || bean.type_name.equals("")) {// 没有选择会议主题
			(mAq.id(R.id.salemeet_tv)).visibility(View.GONE);
		} else {
			(mAq.id(R.id.salemeet_tv)).text(bean.type_name);
		}
		if (!TextUtils.isEmpty(bean.content)) {// 内容
			mAq.id(R.id.content_tv).text(bean.content);
		} else {
			mAq.id(R.id.content_tv).visibility(View.GONE);
		}

		LogUtils.erroLog("loop", (bean.meeting_loop != null) + "," + bean.meeting_loop);
		// Builds the repeat text from meeting_loop. loop_type must be a numeric string for
		// Integer.valueOf, and 0 or an unknown value shows the no-repeat text.
		if(bean.meeting_loop != null){
			String[] mWeeks = {BaseApplication.getInstance().getString(R.string.week_day_1),
					BaseApplication.getInstance().getString(R.string.week_day_2),
					BaseApplication.getInstance().getString(R.string.week_day_3),
					BaseApplication.getInstance().getString(R.string.week_day_4),
					BaseApplication.getInstance().getString(R.string.week_day_5),
					BaseApplication.getInstance().getString(R.string.week_day_6),
					BaseApplication.getInstance().getString(R.string.week_day_7)
			};
			MeetingDetail.Loop mLoop = bean.meeting_loop;
			if (bean != null && mLoop.loop_type != null && !"".equals(mLoop.loop_type)){
				switch (Integer.valueOf(mLoop.loop_type)){
					case 0:
						mAq.id(R.id.norepeat_tv).text(getString(R.string.schedule2_txt_13));
						break;
					case 1:// 每天
						// day_value 2 means every workday; 1 means every day_data days, e.g.
						// day_data 3 gives "每3天重复". Any other value leaves the text as it was, and
						// the check below then fills in an empty one.
						if (mLoop.loop_day.day_value == 2) {// 每个工作日
							mAq.id(R.id.norepeat_tv).text("每个工作日");
						} else if (mLoop.loop_day.day_value == 1) {// 多少天
							mAq.id(R.id.norepeat_tv).text("每"
									+ mLoop.loop_day.day_data + "天重复");
						}
						break;
					case 2:// 每周:重复
						// Weekly text is "每" + week_value + "周," + weekday names, each followed by
						// a comma, + "重复". A weekData id of 1..7 indexes mWeeks 0..6, e.g.
						// week_value 1 with ids 1 and 3 gives "每1周,<day 1>,<day 3>重复".
						StringBuffer repeatText = new StringBuffer();
						repeatText.append("每");
						repeatText.append(mLoop.loop_week.week_value);
						repeatText.append("周,");
						for (MeetingDetail.Loop.LoopWeek.LoopWeekData weekData : mLoop.loop_week.week_data) {
							repeatText.append(mWeeks[weekData.id - 1]);
							repeatText.append(",");
						}
						// Removes the comma after the last weekday; with no weekdays it removes
						// the comma after "周".
						repeatText.deleteCharAt(repeatText.length() - 1);
						repeatText.append("重复");

						mAq.id(R.id.norepeat_tv).text(repeatText.toString());

						break;
					case 3:// 每月重复
						StringBuffer monthRepeatText = new StringBuffer();
						monthRepeatText.append("每");
						// month_type 1 gives "every N months on day D", e.g. 2 and 15 give
						// "每2个月的第15日". Otherwise it gives "every N months, week K, weekday text"
						// from month_week_value, month_value and month_data.
						if (mLoop.loop_month.month_type == 1) {// 多少个月的
							monthRepeatText.append(mLoop.loop_month.month_day_value);
							monthRepeatText.append("个月的");
							monthRepeatText.append("第");
							monthRepeatText.append(mLoop.loop_month.month_day_data);
							monthRepeatText.append("日");
						} else {// 每个月的第...个星期...
							monthRepeatText.append(mLoop.loop_month.month_week_value);
							monthRepeatText.append("个月的");
							monthRepeatText.append("第"
									+ mLoop.loop_month.month_week_data.month_value);
							monthRepeatText.append("个星期");
							monthRepeatText
									.append(mLoop.loop_month.month_week_data.month_data);
						}

						mAq.id(R.id.norepeat_tv).text(monthRepeatText.toString());
						break;
					default:
						mAq.id(R.id.norepeat_tv).text(getString(R.string.schedule2_txt_13));
				}
				// Any branch that left the view empty falls back to the no-repeat text.
				if (mAq.id(R.id.norepeat_tv).getText().toString().equals("")) {
					mAq.id(R.id.norepeat_tv).text(getString(R.string.schedule2_txt_13));
				}
			}
		}else{
			mAq.id(R.id.norepeat_tv).text(getString(R.string.schedule2_txt_13));
		}
		if (mAq.id(R.id.norepeat_tv).getText().toString().equals("")) {
			mAq.id(R.id.norepeat_tv).text(getString(R.string.schedule2_txt_13));
		}



		// The current user's own reply text; it stays "" when the user is not among the receipts.
		String myReceiptStr = "";
		// 我的回执,回执就是反馈
		if (bean.receipts != null && bean.receipts.size() > 0) {// 是否有回执信息
			LogUtils.erroLog("bean.getReceipts()2", bean.receipts.size() + ",");
			// Kept as an ArrayList because it goes into the intent as an extra for the receipt
			// list screen.
			final ArrayList<MeetingDetailBean.Receipt> listReceipt = (ArrayList) bean.receipts;
			for (MeetingDetailBean.Receipt r : listReceipt) {
				LogUtils.erroLog("meeting_id,oh,mygod", r.receiver_info.member_id + "," + GlobalVar.UserInfo.member_id);
				// The stored member id is a String, so the receiver's numeric id is turned into
				// text before comparing. The first match sets mType to 2 and stops the loop.
				if (GlobalVar.UserInfo.member_id.equals(r.receiver_info.member_id + "")) {
					mType = 2;
					myReceiptStr = r.receipt_content;
					break;
				}
			}
			// 回执反馈人数
			(mAq.id(R.id.return_receipt_num_tv).visible()).text(""+ bean.receipts.size());
			(mAq.id(R.id.return_receipt_layout)).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeetingDetailActivity.this,
							MeetReceiptListActivity.class);
					intent.putExtra("receipts", listReceipt);
					startActivity(intent);
				}
			});
		}

		// 参与会议：回执反馈
		LogUtils.erroLog("bean.status", bean.status + ","
				+ bean.receipt_status + ","
				+ mType);

		// The three reply buttons show only when the meeting has not started (status 0), the user
		// has not replied (receipt_status 0) and the user is a recipient. Otherwise a recipient
		// sees the reply summary, with the edit icon only while status is 0.
		if (bean.status == 0 && bean.receipt_status == 0
				&& mType == 2) {(mAq.id(R.id.bottom_statues_join_layout)).visibility(View.VISIBLE);
			(mAq.id(R.id.receipt_return_layout)).visibility(View.GONE);
		} else {(mAq.id(R.id.bottom_statues_join_layout)).visibility(View.GONE);

			if (mType == 2) {// 新创建，其他人
				(mAq.id(R.id.receipt_return_layout)).visibility(View.VISIBLE);
				setReceiptText(bean.receipt_status , myReceiptStr);
				if (bean.status == 0) {
					(mAq.id(R.id.receipt_return_im)).visibility(View.VISIBLE);
				} else {
					(mAq.id(R.id.receipt_return_im)).visibility(View.GONE);
				}
			} else {
				// 隐藏反馈以及MENU
				(mAq.id(R.id.receipt_return_layout)).visibility(View.GONE);
				hideRightButton();
			}

		}

		// 显示文件附件...
		try {
			LogUtils.erroLog("---==--", bean.documents.size() + "");
			// Clears the old attachment rows first, because setcontent runs again on every reload;
			// any exception while adding rows is printed and ignored.
			addNewShowFileLayou.removeAllViews();
			if (bean.documents != null && bean.documents.size() > 0) {
				addNewShowFileLayou.setVisibility(View.VISIBLE);
				for (int i = 0; i < bean.documents.size(); i++) {
					Utils.getInstance().addFilelist(getActivity(),
							addNewShowFileLayou,
							bean.documents.get(i).name,
							bean.documents.get(i), i, bean.documents);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 回执反馈内容切换
		(mAq.id(R.id.receipt_return_im)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets a recipient change a reply by showing the three buttons again in place of
				// the summary.
				mHandler.sendEmptyMessage(SHOW_RECEIPT_LAYOUT);
			}
		});
		// 参与。。。会议
		(mAq.id(R.id.join_layout)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Join is sent at once with the join label as its content. Pending (3) and
				// not-join (2) first open a dialog for a comment.
				receiptDo(getString(R.string.join), 1, "");
			}
		});
		// 待定
		(mAq.id(R.id.ndetermined_layout)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedbackOperate(getString(R.string.undetermined), 3);
			}
		});
		// 不参与
		(mAq.id(R.id.not_join_layout)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedbackOperate(getString(R.string.nojoin), 2);
			}
		});

		/* 会议状态 */
		if (bean.start_timetamp * 1000L - System.currentTimeMillis() > 0
				&& bean.status == 0) {// 未开始
			convene_statue_tv.setVisibility(View.VISIBLE);
			Basic_Util.getInstance().setColorTextView(this,
					convene_statue_tv, R.color.yellow_f7);
		} else if (((bean.start_timetamp * 1000L - System.currentTimeMillis() <= 0 && bean.end_timetamp * 1000L
				- System.currentTimeMillis() > 0) || bean.status == 1)) {// 进行中
			convene_statue_tv.setVisibility(View.VISIBLE);
			Basic_Util.getInstance().setColorTextView(this,
					convene_statue_tv, R.color.notice_blue_cyan);// 设置颜色
		} else if (bean.end_timetamp * 1000L - System.currentTimeMillis() < 0
				|| bean.status == 2) {
			convene_statue_tv.setVisibility(View.VISIBLE);
			Basic_Util.getInstance().setColorTextView(this,
					convene_statue_tv, R.color.gray_c1);// 已结束
		} else {
			convene_statue_tv.setVisibility(View.VISIBLE);
			Basic_Util.getInstance().setColorTextView(this,
					convene_statue_tv, R.color.gray_c1);// 其他
		}
		// The badge shows the server's status text, replaced by the deleted label for status -1.
		convene_statue_tv.setText(bean.meeting_status);
		if (bean.status == -1) {// 已删除
			convene_statue_tv.setText(getString(R.string.meeting_list_txt4));
			Basic_Util.getInstance().setColorTextView(this,
					convene_statue_tv, R.color.gray_c1);// 设置颜色
		}
	}


	/**
	 * 取详情数据
	 */
	public void getDetailDatases() {
		// Typed request: the current bean goes in as the template t and isArray 0 marks a single
		// object. The code reads the parsed result back from t and failure from errorCode -1 after
		// the callback.
		HttpHelperBean<MeetingDetailBean> httpHelperBean = new HttpHelperBean<MeetingDetailBean>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("meeting_id", meeting_id);
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_DETIAL;
		httpHelperBean.t = bean;
		httpHelperBean.isArray =0;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				(mAq.id(R.id.pub_progress)).visibility(View.GONE);
				// On failure the error layout shows and the previous bean stays as it was.
				if (-1 == httpHelperBean.errorCode) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					(mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
					return;
				}else {
					// The parsed bean replaces the field before setcontent renders it.
					bean = httpHelperBean.t;
					LogUtils.erroLog("bean------",(bean == null)+"");
					setcontent();
				}
			}
		});
	}

	/**
	 * 取详情数据
	 */
	public void getDetailDatas() {
		// Untyped variant that sends token, source and version itself and parses the {code, data}
		// envelope here. Code 0 decodes data with Gson and renders it; any other code or a
		// JSONException shows the error layout.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("meeting_id", meeting_id);
		LogUtils.erroLog("id_id_id", "" + meeting_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_DETIAL;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				(mAq.id(R.id.pub_progress)).visibility(View.GONE);
				if (null == str) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					(mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
				} else {
					// A leading byte-order mark would stop JSONObject from parsing, so it is
					// removed first.
					str = str.replace("\uFEFF", "");
					LogUtils.erroLog("MEETING_DETAIL", str);
					JSONObject jobjet = null;
					try {
						jobjet = new JSONObject(str);
						if (jobjet.getInt("code") == 0) {
							String jsonData = jobjet.getString("data");
							Gson gson = new Gson();
							bean = null;
							bean = gson.fromJson(jsonData, MeetingDetailBean.class);
							setcontent();
						}else {
							(mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						(mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 分析json数据
	 *
	 * @param str
	 */
	private void parseJson(String str) {
		// Parses into a local bean that shadows the field, so the field is not changed. The first
		// missing or mistyped key throws, and the keys after it are skipped.
		MeetingDetailBean bean = new MeetingDetailBean();
		try {
			JSONObject object = new JSONObject(str);
			bean.meeting_id = object.getInt("meeting_id");
			bean.company_id = object.getInt("company_id");
			bean.member_id = object.getInt("member_id");
			bean.start_time = object.getString("start_time");
			bean.end_time = object.getString("end_time");
			bean.title = object.getString("title");
			bean.content = object.getString("content");
			bean.emcee_id = object.getInt("emcee_id");
			bean.noter_id = object.getInt("noter_id");
			bean.type_id = object.getInt("type_id");
			bean.remind = object.getString("remind");
			bean.project_id = object.getInt("project_id");
			bean.meeting_room_id = object.getInt("meeting_room_id");
			bean.meeting_address = object.getString("meeting_address");
			bean.meeting_code = object.getString("meeting_code");
			bean.meeting_type = object.getInt("meeting_type");

			bean.meeting_members = object.getString("meeting_members");
			bean.meeting_status = object.getString("meeting_status");
			bean.last_delay_time = object.getLong("last_delay_time");
			bean.cancel_time = object.getLong("cancel_time");
			bean.create_time = object.getLong("create_time");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分析json数据
	 *
	 * @param object
	 * @param key
	 */
	private void parseValue(JSONObject object, String key,
			MeetingDetailBean bean) {
		try {
			// Always reads the "documents" array, but adds entries only when key is "documents";
			// bean.documents must already be non-null.
			JSONArray ar = object.getJSONArray("documents");
			if (ar != null && ar.length() > 0) {
				for (int i = 0; i < ar.length(); i++) {
					JSONObject jo = ar.getJSONObject(i);

					if (key.equals("documents")) {
						bean.documents.add(parseDocumet(jo));
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分析json数据
	 *
	 * @param jo
	 * @return MeetingDetailBean.Document
	 */
	private MeetingDetailBean.Document parseDocumet(JSONObject jo) {
		// Each getter throws on a missing or mistyped key, which is silently ignored. Later fields
		// keep their defaults, so a partly filled document is returned.
		MeetingDetailBean.Document bean = new MeetingDetailBean.Document();
		try {
			bean.document_id = jo.getInt("document_id");
			bean.permission = jo.getInt("permission");
			bean.name = jo.getString("name");
			bean.path = jo.getString("path");
			bean.size = jo.getLong("size");
			bean.view = jo.getInt("view");
		} catch (Exception e) {
		}
		return bean;
	}


	/**
	 * 分析循环规则数据
	 *
	 * @param jo
	 * @return MeetingDetail.Loop
	 */
	private MeetingDetail.Loop parseLoop(JSONObject jo) {
		MeetingDetail.Loop bean = new MeetingDetail.Loop();
		return bean;
	}

	/*
* 获取screen 尺寸
*/
	private void getScreenSize() {

		// Called from onResume while both the status bar height and height are 0. It fills width
		// and height from the default display, then measures the status bar.
		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();

		display.getSize(size);

		width = size.x;

		height = size.y;

		// 获取状态栏高度
		getStatusHeight();

	}

	/* 获取statusheight */
	private void getStatusHeight() {
		try {
			// Reads the status_bar_height resource id from the platform's internal dimen class by
			// reflection, then turns it into pixels. Any failure leaves stataHeigth at 0, and the
			// popup then sits lower only by the anchor's grandparent height.
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object obj = c.newInstance();

			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(obj).toString());

			stataHeigth = getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
		}
	}

	private void deletOrUndoMeet(final int id) {// 删除或撤销会议
		ProgressDialogUtils.showProgress("", this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("meeting_id", meeting_id);

		String httpurl = "";
		// id 0 deletes and 1 cancels; any other id leaves the url empty.
		if (id == 0) {// 0为删除 1为取消
			httpurl = HttpAddress.MEETING_DELETE_DO;
		} else if (id == 1) {
			httpurl = HttpAddress.MEETING_CANCEL_DO;
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = httpurl;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				if (object_str == null) {
					Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject object = null;
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							// If the reply does not parse, it is tried once more without its first
							// character, for example a leading mark. A second failure reaches the
							// JSONException handler below.
							object = new JSONObject(object_str.substring(1));
						}
						// On code 0 the result is RESULT_OK and the screen closes, so the caller
						// can refresh; other codes show the server message for that code.
						if (object.getInt("code") == 0) {
							Toast.makeText(getApplicationContext(), R.string.operate_success, Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						} else {
							ShowServiceMessage.Show(MeetingDetailActivity.this.getActivity(), "" + object.getInt("code"));
							LogUtils.erroLog("code", object.getInt("code") + "");
							return;
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * 反馈操作
	 */
	private void feedbackOperate(String title, final int feedbackType) {
		// Opens the comment dialog for a pending (3) or not-join (2) reply; confirming passes the
		// typed text as the reply content to receiptDo.
		MeettingReceiptDialog dialog = new MeettingReceiptDialog(
				getActivity(), false);
		dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
			@Override
			public void clickdo(String str) {
				receiptDo(str, feedbackType, title);// 1 参与，2不参与，3待定

			}
		});
		dialog.show();
		dialog.setTitle(title);
		dialog.setNoTitle();
		// The input hint follows the reply type, with a general hint for any other code.
		if (feedbackType == 1) {
			dialog.setEditTextHittext(R.string.input_receip_opinion_option);
		} else if (feedbackType == 2) {
			dialog.setEditTextHittext(R.string.input_receip_nojoin_option);
		} else if (feedbackType == 3) {
			dialog.setEditTextHittext(R.string.input_receip_pending_option);
		} else {
			dialog.setEditTextHittext(R.string.meeting_edit_hint_1);
		}
	}

	/**
	 * 回执操作 反馈 :1:参加会议,2不参与,3待定
	 */
	private void receiptDo(final String statue, final int receiptType,
			final String title) {
		// Posts the reply for bean.receipt_id with status 1, 2 or 3 and its content text.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("receipt_id", bean.receipt_id);
		params.put("status", receiptType);
		params.put("content", statue);

		ProgressDialogUtils.showProgress(
				getActivity().getString(R.string.operating), getActivity());
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_INVITE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				if (null == str) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else {
					str = str.replace("\uFEFF", "");
					JSONObject jobjet = null;
					try {
						jobjet = new JSONObject(str);
						// On success the current user's entry in bean.receipts is updated in place
						// and the summary text is redrawn without a refetch. SUCCESS_DETAIL_DATA
						// then hides the buttons.
						if (jobjet.getInt("code") == 0) {
							final List<MeetingDetailBean.Receipt> listReceipt = bean.receipts;
							for (MeetingDetailBean.Receipt r : listReceipt) {
								if ((r.receiver_info.member_id + "").equals(GlobalVar.UserInfo.member_id)) {
									r.receipt_status = receiptType;
									r.receipt_content = statue;
									break;
								}
							}
							bean.receipts = listReceipt;
							setReceiptText(receiptType, statue);
							mHandler.sendEmptyMessage(SUCCESS_DETAIL_DATA);

						} else {
							// A non-zero code shows the server message for that code, and the UI
							// is left unchanged.
							ShowServiceMessage.Show(MeetingDetailActivity.this.getActivity(), jobjet.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Created while the activity is built on the main thread, so its messages run on the main
	 * looper and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS_DETAIL_DATA:
					mAq
							.id(R.id.bottom_statues_join_layout)
							.visibility(View.GONE);
					mAq.id(R.id.receipt_return_layout)
							.visibility(View.VISIBLE);
					break;
				case SHOW_RECEIPT_LAYOUT:
					mAq.id(R.id.bottom_statues_join_layout).visibility(View.VISIBLE);
					mAq.id(R.id.receipt_return_layout).visibility(View.GONE);
					break;
				case HIDE_RECEIPT_LAYOUT:
					mAq.id(R.id.bottom_statues_join_layout).visibility(View.GONE);
					mAq.id(R.id.receipt_return_layout).visibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
    };

	/**
	 * MENU点击事件
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Builds the work-circle share payload from the title, time, host, meeting type and
			// module name. An exception here, for example with no host info, is printed, and
			// expand_data stays unset.
			ExpandBean expandBean = new ExpandBean();
			expandBean.expand_type = ExpandId.MEETING.getId();
			expandBean.expand_id = meeting_id;
			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

			try {
				SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setExpandItem(listMap, "", bean.title);
				SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setExpandItem(listMap, "时间:", date.equals("") ? bean.start_date : date);
				SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setExpandItem(listMap, "主持人:", bean.emcee_info.member_name);
				SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setExpandItem(listMap, "方式:", bean.meeting_type_name);
				SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setExpandItem(listMap, "", ExpandId.MEETING.getName());

				expandBean.expand_data = SmalltalkShareUtils.getInstance(MeetingDetailActivity.this.getActivity()).setMaps(listMap) + "";
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Position map: creator with status 0 has 0 share, 1 publish, 2 edit, 3 cancel, 4
			// delete. Creator with status 2 has 0 share, 1 publish, 2 delete. Everyone else
			// handles only 0 and 1.
			if (bean.is_creator == 1) {// 自己创建的
				if (bean.status == 0) {// 0.未开始
					switch (position) {
						case 0:// 分享
							ShareUtils.share(MeetingDetailActivity.this);
							break;
						case 1:// 发布到工作圈
							SmallTaklUtil.getInstance(MeetingDetailActivity.this).whetherToSmalltalk(MeetingDetailActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
							break;
						case 2:// 修改
							Intent intent = new Intent(getActivity(),
									MeetingCreatNewAct.class);
							// The whole bean goes to the edit screen; its RESULT_OK return reloads
							// the details under MODIFY_MEET_REQUEST_CODE.
							intent.putExtra("MeetingDetailBean", bean);
							startActivityForResult(intent,
									MODIFY_MEET_REQUEST_CODE);
							break;
						case 3:// 取消
							MeettingReceiptDialog dialog = new MeettingReceiptDialog(
									MeetingDetailActivity.this, false);
							dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
								@Override
								public void clickdo(String str) {
									// The confirm text is ignored; confirming cancels the meeting,
									// and success closes this screen.
									deletOrUndoMeet(1);
								}
							});
							dialog.show();
							dialog.setTitle(getString(R.string.whether_cancel_this_meet));
							dialog.setApprovaleditHinte();
							dialog.sure_tv.setText(getString(R.string.ok));
							break;
						case 4:// 删除
							MeettingReceiptDialog delteDialog = new MeettingReceiptDialog(
									MeetingDetailActivity.this, false);
							delteDialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
								@Override
								public void clickdo(String str) {
									deletOrUndoMeet(0);
								}
							});
							delteDialog.show();
							delteDialog.setTitle(getString(R.string.whether_delete_this_meet));
							delteDialog.setApprovaleditHinte();
							delteDialog.sure_tv.setText(getString(R.string.ok));
							break;
					}
				} else if (bean.status == 2) {// -1.已删除、0.未开始、1.进行中、2.已结束
					switch (position) {
						case 0:// 分享
							ShareUtils.share(MeetingDetailActivity.this);
							break;
						case 1:// 发布到工作圈
							SmallTaklUtil.getInstance(MeetingDetailActivity.this).whetherToSmalltalk(MeetingDetailActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
							break;
						case 2:// 删除
							MeettingReceiptDialog delteDialog = new MeettingReceiptDialog(
									MeetingDetailActivity.this, false);
							delteDialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
								@Override
								public void clickdo(String str) {
									deletOrUndoMeet(0);
								}
							});
							delteDialog.show();
							delteDialog.setTitle(getString(R.string.whether_delete_this_meet));
							delteDialog.setApprovaleditHinte();
							delteDialog.sure_tv.setText(getString(R.string.ok));
							break;

					}

				} else {
					switch (position) {
						case 0:// 分享
							ShareUtils.share(MeetingDetailActivity.this);
							break;
						case 1:// 发布到工作圈
							SmallTaklUtil.getInstance(MeetingDetailActivity.this).whetherToSmalltalk(MeetingDetailActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
							break;
					}

				}
			} else {
				switch (position) {
					case 0:// 分享
						ShareUtils.share(MeetingDetailActivity.this);
						break;
					case 1:// 发布到工作圈
						SmallTaklUtil.getInstance(MeetingDetailActivity.this).whetherToSmalltalk(MeetingDetailActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);

						break;
				}
			}
			// The popup closes after any choice, handled or not.
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}
	};
	/**
	 * Kept as a field so the click listener can dismiss the dialog and read its text box.
	 */
	private ConfirmDialog mShareDialog;
	/**
	 * The first resume comes right after onCreate has started a fetch, so it is skipped; later
	 * resumes, such as returning from another screen, refetch.
	 */
	private boolean mFirstResume = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Measures once; stataHeigth is needed for the menu popup offset.
		if (stataHeigth == 0 && height == 0) {
			getScreenSize();
		}

		if (mFirstResume) {
			mFirstResume = false;
		} else if (meeting_id != -1) {
			getDetailDatases();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			if (resultCode == 666) {
				mAq.id(R.id.norepeat_tv).text("不重复");
			}
			switch (requestCode) {
				case ShareUtils.REQUEST_SHARE:// 分享给同事
					// An empty or missing recipient id means nothing was chosen, so no dialog
					// opens.
					String toId = data.getStringExtra("to_id");
					if (toId == null || toId.equals("")) {
						return;
					}
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_meeting, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							closeKeyboard();
							switch (v.getId()) {
								case R.id.btn_confirm:
									try {
										mShareDialog.dismiss();
										EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
										// This lookup can throw DbException, which the catch below
										// handles along with JSONException.
										IMDbHelper.loadMemberById(bean.member_id);

										// Share payload: app_id for meetings, type_id 1, and a
										// message object with host, id, type, title and start and
										// end times, the times in seconds.
										JSONObject appJsonObject = new JSONObject();
										appJsonObject.put("app_id", AppId.MEETING.getId());
										appJsonObject.put("type_id", 1);
										JSONObject messageJsonObject = new JSONObject();
										messageJsonObject.put("member_name", bean.emcee_info.member_name);
										messageJsonObject.put("meeting_id", bean.meeting_id);
										messageJsonObject.put("meeting_type_name", bean.meeting_type_name);
										messageJsonObject.put("meeting_type_id", bean.meeting_type);
										messageJsonObject.put("title", bean.title);
										messageJsonObject.put("start_time", bean.start_timetamp);
										messageJsonObject.put("end_time", bean.end_timetamp);
										appJsonObject.put("message", messageJsonObject);
										ShareUtils.sendShareContent(toId, appJsonObject.toString(),
												GlobalVar.UserInfo.member_name + "分享了一个会议", editText.getText().toString());
										Toast.makeText(MeetingDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (DbException e) {
										e.printStackTrace();
									}

									break;
							}
						}

						private void closeKeyboard() {
							EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
							InputMethodUtils.closeInputMethod(MeetingDetailActivity.this, editText);
						}
					}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View mContentView) {
							TextView txtTitle = (TextView) mContentView
									.findViewById(R.id.txt_primary);
							TextView txtContent = (TextView) mContentView
									.findViewById(R.id.txt_content);

							txtTitle.setText(bean.title);

							// Preview time shows the start date and time and only the end's time,
							// e.g. "03-05 09:00~10:30" for a meeting ending the same or a later
							// day.
							Time startTime = new Time();
							Time endTime = new Time();

							startTime.set(bean.start_timetamp * 1000L);
							endTime.set(bean.end_timetamp * 1000L);
							txtContent
									.setText(Html
											.fromHtml("<font color='#818181'>时间:&nbsp;</font>"
													+ startTime.format("%m-%d ")
													+ startTime.format("%H:%M")
													+ "~"
													+ endTime.format("%H:%M")
													+ "<br><font color='#818181'>主持人:&nbsp;</font>"
													+ bean.emcee_info.member_name
													+ "<br><font color='#818181'>方式:&nbsp;</font>"
													+ bean.meeting_type_name));
						}
					});
					mShareDialog.show(getSupportFragmentManager(), "send_colleague");
					break;
				case MODIFY_MEET_REQUEST_CODE:
					// Shows the spinner again and reloads so edits from the edit screen appear.
					mAq.id(R.id.pub_progress).visibility(View.VISIBLE);
					getDetailDatases();
					break;
			}

		}
	}

	/*
		设置我的回执ui
	 */
	private void setReceiptText(int receiptType, String content) {
		// Maps 1, 2 and 3 to the join, not-join and pending labels; any other code, such as 0 for
		// no reply, gives an empty label. A non-empty content is added in parentheses, e.g. (2,
		// "busy") gives the prefix + not-join label + "(busy)". content must not be null.
		String receiptStr = "";
		if (receiptType == 1) {// 参与
			receiptStr = getString(R.string.join);
		} else if (receiptType == 2) {// 不参与
			receiptStr = getString(R.string.nojoin);
		} else if (receiptType == 3) {// 待定
			receiptStr = getString(R.string.undetermined);
		}
		if (!content.equals("")) {// 描述不为空
			receiptStr += "(" + content + ")";
		}
		mAq.id(R.id.receipt_return_tv).getTextView().setText(getString(R.string.my_receipt_) + receiptStr);
	}

	public void saveToSDCard(String filename, String filecontent)
			throws Exception {
		// Writes only when external storage is mounted, and replaces any existing file of that
		// name. The bytes use the platform default charset.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory(),
					filename);
			// Errors while opening or writing go to the caller through the declared throws clause.
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(filecontent.getBytes());
			outStream.close();
			Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
		}
	}
}
