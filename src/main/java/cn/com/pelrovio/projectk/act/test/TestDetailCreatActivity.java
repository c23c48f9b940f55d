/*
 * Shows the details of one exam for the current user and lets them start it, retake it, view its
 * answers, open a prize draw, or share it. onCreate marks any linked IM message as read and reads
 * the test id and viewing context from the intent. It then posts an encrypted detail request,
 * whose callback parses the response into testData and posts a message to mHandler; on success the
 * handler calls setContent to fill the screen and choose test_btn_type. clickes and clickListen
 * launch child screens according to that choice, and onActivityResult reloads the details after a
 * test or draw so the screen shows the new attempt. Sharing goes either to a feed post through
 * assemblyExpandValue or to an IM contact through ShareUtils and shareImExpand, with
 * infoResultSelect carrying the chosen kind across that round trip.
 */
package cn.com.pelrovio.projectk.act.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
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
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestDetailCreatActivity extends BaseActivity {
	/**
	 * Message codes posted to mHandler by the request callback in getData; the handler hides the
	 * loading view for both and fills the screen only on success.
	 */
	private final int GETDETAILSUCCESS = 100;
	private final int GETDETAILFAIL = 101;
	/**
	 * Request codes for child screens: onActivityResult reloads the details for start, again and
	 * luck, and does nothing for look-answer.
	 */
	private final int REQUEST_CODE_TEST_START = 200;
	private final int REQUEST_CODE_TEST_AGAIN = 201;
	private final int REQUEST_CODE_TEST_LOOKANSWER = 202;
	private final int REQUEST_CODE_LUCK = 203;

	private AQuery mAq;
	private PopupWindow popupWindows;
	private TextView test_date_tv, circle_scores_tv, right_wrong_num_tv,
			circle_scores_point_tv, title_tv;
	private Button test_again_view_btn;
	/**
	 * Test id from the intent extra "test_id", -1 when absent; it is sent with the detail request
	 * and passed to every child screen and share payload.
	 */
	private int test_id;
	/**
	 * Filled only by getData's callback, so it is null until the first successful response; the
	 * right-button menu that leads to every share path is installed in setContent, after this is
	 * set.
	 */
	TestListBean testData;
	private LinearLayout submit_layout;// 点击开始考试或则再次考试
	private RelativeLayout drawable_show_score, line_go_lottery;
	/**
	 * Viewing context from the intent: a type key of "result" together with a member id other than
	 * the current user's means another member's shared result is on screen.
	 */
	private String examination_typeKey = null, examination_memeberId = null;

	private ConfirmDialog mShareDialog;
	/**
	 * Share kind ("info" or "result") picked in dropDownOperateIm; it is read back in
	 * onActivityResult once the contact picker returns, so it must outlive that round trip.
	 */
	private String infoResultSelect = "";
	private int test_btn_type = 0;//0为直接考试，1为再次考试，2为查看答案TestLookAnswerActivity
	/**
	 * Items for the top-right popup, cleared and rebuilt on each tap so repeated taps don't add
	 * duplicates.
	 */
	private List<String> popList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.test_detail_creat);
		super.onCreate(savedInstanceState);
		
		try {
			// When the screen is opened from a stored IM message, "msg_id" names it; the message
			// is marked read, the exam app's unread counter is cleared, and its status is updated
			// using the "message_id" from its JSON (default "0"). Any exception here is caught and
			// logged so the detail page still loads.
			if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("msg_id")){
				int msgId = getIntent().getIntExtra("msg_id", 0);
				if(msgId!=0){
					ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
					// Only an unread message touches the read flag and counter, so reopening the
					// same message leaves them alone.
					if(imMessage.isRead==0){
						IMDbHelper.updateImMessageIsRead(msgId);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.EXAM.getId()));
					}
					JSONObject jsonObject = new JSONObject(imMessage.getJsonData());
					String messageId = jsonObject.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this,messageId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// initWidget must run before getData, because getData reads test_id and the
		// viewing-context extras that initWidget loads.
		initWidget();
		getData();
	}

	private void initWidget() {
		setTitle(getString(R.string.test_information));
		mAq = new AQuery(getActivity());
		test_id = getIntent().getIntExtra("test_id", -1);
		examination_typeKey = getIntent()
				.getStringExtra("examination_typeKey");
		examination_memeberId = getIntent().getStringExtra(
				"examination_memeberId");

		drawable_show_score = (RelativeLayout) findViewById(R.id.drawable_show_score);
		right_wrong_num_tv = (TextView) findViewById(R.id.right_wrong_num_tv);
		line_go_lottery = (RelativeLayout) findViewById(R.id.line_go_lottery);
		test_again_view_btn = (Button) findViewById(R.id.test_again_view_btn);
		submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
		test_date_tv = (TextView) findViewById(R.id.test_date_tv);
		circle_scores_tv = (TextView) findViewById(R.id.circle_scores_tv);// 显示成绩
		circle_scores_point_tv = (TextView) findViewById(R.id.circle_scores_point_tv);// ”分“
		title_tv = (TextView) findViewById(R.id.title_tv);// 考试的标题

		// Only the prize-draw row is wired to this listener; the submit layout and button are
		// dispatched by view id in clickes.
		line_go_lottery.setOnClickListener(clickListen);
	}

	/**
	 * Fills the screen from testData and sets what the action controls do. The order matters: the
	 * score block is set first, then the prize row, then the attempt rules pick test_btn_type and
	 * the button text, and last the access and viewing-context checks hide controls that earlier
	 * steps may have made visible.
	 */
	private void setContent() {
		setRightButtonListener(R.drawable.notice_three_point,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popList.clear();
						popList.add(getString(R.string.send_to_company));
						// The second popup entry's label depends on the package name and server
						// address, but both branches add exactly one entry, so position 1 always
						// reaches dropDownOperate in onItemClickListener.
						if (!getPackageName().equals(
								"cn.com.xinnetapp.projectk.act")
								&& !HttpAddress.GL_ADDRESS
										.equals("http://app.example/")) {
							popList.add(getString(R.string.send_to_weiliao));
						}else{
							popList.add(getString(R.string.send_to_wroks));
						}
						popupWindows = PopupUtil.getPopupWindow(getActivity(),
								null, popList, onItemClickListener, 2);
						// Places the popup at the top right, 40 px in from the edge, just below
						// the status bar plus the height of the tapped view's grandparent.
						popupWindows.showAtLocation(v, Gravity.TOP
								| Gravity.RIGHT, 40, GlobalVar
								.getStatusHeight(TestDetailCreatActivity.this)
								+ ((RelativeLayout) v.getParent().getParent())
										.getHeight());

					}
				});
		// A positive attempt count shows the best score, the right and wrong counts, and the
		// notice line.
		if (testData.has_attend_times > 0) {
			// 参考过
			drawable_show_score.setVisibility(View.VISIBLE);
			right_wrong_num_tv.setVisibility(View.VISIBLE);
			// Font size shrinks with the length of the score string: "95" (2 chars) gets 51,
			// "95.5" (4 chars) gets 25, "100.00" (6 chars) gets 15.
			if (testData.last_max_score.length() < 3) {
				circle_scores_tv.setTextSize(51);
			} else if (testData.last_max_score.length() > 2
					&& testData.last_max_score.length() < 6) {
				circle_scores_tv.setTextSize(25);
			} else {
				circle_scores_tv.setTextSize(15);
			}

			LogUtils.erroLog("testData.last_max_score", testData.last_max_score
					+ ",");
			LogUtils.erroLog("testData.pass_score", testData.pass_score + ",");
			LogUtils.erroLog("testData.p-l----",
					(Double.valueOf(testData.last_max_score) >= testData.pass_score)
							+ ",");
			// last_max_score is a string and pass_score is a number; with a pass score of 60, "80"
			// picks the blue circle and "55" the red one.
			if (Double.valueOf(testData.last_max_score) >= testData.pass_score) {
				// 通过
				drawable_show_score.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.circle_xml));
				circle_scores_tv.setTextColor(getResources().getColor(
						R.color.notice_blue_cyan));
				circle_scores_point_tv.setTextColor(getResources().getColor(
						R.color.notice_blue_cyan));
			} else {
				// 未通过
				drawable_show_score.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.circle_test_red_xml));
				circle_scores_tv.setTextColor(getResources().getColor(
						R.color.red));
				circle_scores_point_tv.setTextColor(getResources().getColor(
						R.color.red));
			}
			circle_scores_tv.setText(testData.last_max_score + "");
			right_wrong_num_tv.setText(getString(R.string.answer_right)
					+ testData.last_correct_num
					+ getString(R.string.num_answer_wrong_topic)
					+ testData.last_error_num
					+ getString(R.string.topic_num));
			LogUtils.erroLog("num-right_erro",
					testData.last_correct_num + "," + testData.last_error_num);
			((AQuery) mAq.id(R.id.test_notice_one_tv)).visibility(View.VISIBLE);
		} else {
			// 没参考过
			drawable_show_score.setVisibility(View.GONE);
			right_wrong_num_tv.setVisibility(View.GONE);
			// With no attempts the controls read "start", and test_btn_type keeps its current
			// value (0 on first load) unless a later branch sets it.
			line_go_lottery.setVisibility(View.GONE);
			((AQuery) mAq.id(R.id.test_notice_one_tv))
					.visibility(View.GONE);
			test_again_view_btn.setText(getString(R.string.start_test));

			((AQuery) mAq.id(R.id.submit_tv))
					.text(getString(R.string.start_test));
			Basic_Util.getInstance().setDrawableView(getActivity(),
					mAq.id(R.id.submit_tv).getTextView(),
					R.drawable.test_start_img);
		}

		// The prize row shows only when prizes are on, the best score reaches prize_score and no
		// prize has been drawn; for example, a prize score of 90, a best of "92" and has_prized 0
		// show it.
		if (testData.is_prize == 1) {
			// 下拉可摇奖
			if (Double.valueOf(testData.last_max_score) >= testData.prize_score
					&& testData.has_prized < 1) {
				line_go_lottery.setVisibility(View.VISIBLE);
			} else {
				line_go_lottery.setVisibility(View.GONE);
			}
		} else {
			line_go_lottery.setVisibility(View.GONE);
		}

		// is_goon == 1 allows further attempts, and attend_times == 0 means the number of attempts
		// is unlimited.
		if (testData.is_goon == 1) {
			// 参考次数
			if (testData.attend_times == 0) {
				// 不限制次数
				if (testData.has_attend_times > 0) {
					// 可以继续考试次数
					test_btn_type = 1;
					test_again_view_btn.setText(getString(R.string.again_test));
					((AQuery) mAq.id(R.id.submit_tv))
							.text(getString(R.string.again_test));

					Basic_Util.getInstance().setDrawableView(getActivity(),
							mAq.id(R.id.submit_tv).getTextView(),
							R.drawable.test_again_img);
				} else {
					test_btn_type = 0;
				}
				submit_layout.setVisibility(View.VISIBLE);
			} else {
				// 有次数限制----------------
				if (testData.attend_times > testData.has_attend_times) {
					if (testData.has_attend_times > 0) {
						// 可以继续考试次数
						test_btn_type = 1;
						test_again_view_btn
								.setText(getString(R.string.again_test));
						((AQuery) mAq.id(R.id.submit_tv))
								.text(getString(R.string.again_test));
						Basic_Util.getInstance().setDrawableView(
								getActivity(),
								mAq.id(R.id.submit_tv).getTextView(),
								R.drawable.test_again_img);
					} else {
						test_btn_type = 0;
					}
					submit_layout.setVisibility(View.VISIBLE);
				} else {
					submit_layout.setVisibility(View.GONE);
				}
			}
		} else {
			// 不能继续参考
			test_again_view_btn.setText(getString(R.string.view_answer));
			((AQuery) mAq.id(R.id.submit_tv))
					.text(getString(R.string.view_answer));
			Basic_Util.getInstance().setDrawableView(getActivity(),
					mAq.id(R.id.submit_tv).getTextView(),
					R.drawable.test_lookanswer_img);

			if (testData.is_show_answer != 1) {
				// 不显示答案
				submit_layout.setVisibility(View.GONE);
			} else {
				test_btn_type = 2;
				// 显示答案
				try {
					// start_time is in seconds, and the 1000L factor turns it into milliseconds in
					// long arithmetic before comparing it with the clock.
					if (testData.start_time * 1000L > System
							.currentTimeMillis()) {
						// 考试时间没到
						submit_layout.setVisibility(View.GONE);
					} else {
						submit_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

			}

		}

		// Without access, the prize row, the submit controls and the right menu are all hidden;
		// with access, viewing another member's result sets shareMyOrNot, so the share dialogs
		// offer only the info item.
		if (testData.access_status != 1) {
			line_go_lottery.setVisibility(View.GONE);
			submit_layout.setVisibility(View.GONE);
			hideRightButton();
		}else if(examination_typeKey!=null && examination_typeKey.equals("result") && (examination_memeberId!=null && !examination_memeberId.equals(GlobalVar.UserInfo.member_id))){
			shareMyOrNot = true;
		}

		// The same other-member condition hides the prize row and submit controls even when
		// access_status is 1.
		if (examination_typeKey != null
				&& examination_typeKey.equals("result")
				&& (examination_memeberId != null && !examination_memeberId
						.equals(GlobalVar.UserInfo.member_id))) {
			// 查看别人答案时不显示可摇奖
			line_go_lottery.setVisibility(View.GONE);
			submit_layout.setVisibility(View.GONE);
		}

		// The exam date range is shown as start and end days, both converted from seconds.
		test_date_tv.setText(getString(R.string.test_date_)
				+ " "
				+ DateTools.getFormatDate(testData.start_time * 1000L,
						"yyyy-MM-dd") + " " + getString(R.string.to) + " "
				+ DateTools.getFormatDate(testData.end_time * 1000L,
						"yyyy-MM-dd") + "");// 考试日期

		((AQuery) mAq.id(R.id.longtime_time_tv))
				.text(testData.time_length + getString(R.string.minute));// 时长
		((AQuery) mAq.id(R.id.fullmark_tv)).text(testData.score
				+ getString(R.string.point));// 满分
		((AQuery) mAq.id(R.id.through_points_tv)).text(testData.pass_score
				+ getString(R.string.point));// 通过分
		((AQuery) mAq.id(R.id.sweepstakes_tv)).text(testData.is_prize == 0 ? "无"
				: "有");// 可摇奖
		((AQuery) mAq.id(R.id.random_number_tv)).text(testData.paper_type == 0 ? "否"
				: "是");// 随机出题
		((AQuery) mAq.id(R.id.according_correct_answer_tv))
				.text(testData.is_show_answer == 0 ? "否" : "是");// 显示答案

		// Attempt label: when unlimited, the count plus "unlimited"; with 3 allowed and 1 taken,
		// the remaining 2 give the count plus "2 left"; exactly 1 remaining uses the "only one
		// left" text; 0 or fewer remaining, or no retakes allowed, shows the count alone.
		String attendTimes = "";
		int attendTs = testData.attend_times - testData.has_attend_times;
		if (testData.is_goon == 1) {
			if (testData.attend_times == 0) {
				attendTimes = testData.has_attend_times + "次" + "/不限";
			} else {
				if (attendTs == 1) {
					attendTimes = testData.has_attend_times + "次"
							+ "/仅剩一次";
				} else if (attendTs > 1) {
					attendTimes = testData.has_attend_times + "次" + "/剩余"
							+ attendTs + "次";
				} else {
					attendTimes = testData.has_attend_times + "次";
				}
			}
		} else {
			attendTimes = testData.has_attend_times + "次";
		}
		((AQuery) mAq.id(R.id.reference_number_tv))
				.text(attendTimes + "");// 已参考次数
		title_tv.setText(testData.name);// 试卷名字
	}

	/**
	 * The submit layout and the button behave the same and dispatch on test_btn_type. Types 0 and
	 * 1 both open TestTestingActivity with the test id and details, differing only in request
	 * code; type 2 opens TestLookAnswerActivity with result_id and the test name. Passing testData
	 * as an extra requires TestListBean to be Serializable or Parcelable.
	 */
	public void clickes(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.submit_layout:
			switch (test_btn_type) {
			case 0://直接考试
				intent = new Intent(getActivity(), TestTestingActivity.class);
				intent.putExtra("test_id", test_id);
				intent.putExtra("testdetailData", testData);
				startActivityForResult(intent, REQUEST_CODE_TEST_START);
				break;
			case 1://再次考试
				intent = new Intent(getActivity(), TestTestingActivity.class);
				intent.putExtra("test_id", test_id);
				intent.putExtra("testdetailData", testData);
				startActivityForResult(intent, REQUEST_CODE_TEST_AGAIN);
				break;
			case 2://查看答案
				intent = new Intent(getActivity(),
						TestLookAnswerActivity.class);
				intent.putExtra("result_id",
						testData.result_id);
				intent.putExtra("testdetailData", testData);
				intent.putExtra("test_name", testData.name);
				startActivityForResult(intent, REQUEST_CODE_TEST_LOOKANSWER);
				break;
			default:
				break;
			}

			break;
		case R.id.test_again_view_btn:
			switch (test_btn_type) {
			case 0://直接考试
				intent = new Intent(getActivity(), TestTestingActivity.class);
				intent.putExtra("test_id", test_id);
				intent.putExtra("testdetailData", testData);
				startActivityForResult(intent, REQUEST_CODE_TEST_START);
				break;
			case 1://再次考试
				intent = new Intent(getActivity(), TestTestingActivity.class);
				intent.putExtra("test_id", test_id);
				intent.putExtra("testdetailData", testData);
				startActivityForResult(intent, REQUEST_CODE_TEST_AGAIN);
				break;
			case 2://查看答案
				intent = new Intent(getActivity(),
						TestLookAnswerActivity.class);
				intent.putExtra("result_id",
						testData.result_id);
				intent.putExtra("testdetailData", testData);
				intent.putExtra("test_name", testData.name);
				startActivityForResult(intent, REQUEST_CODE_TEST_LOOKANSWER);
				break;
			default:
				break;
			}
			
			break;
		default:
			break;

		}

	}

	/**
	 * Shows a progress dialog and posts the token, source, version and test id to the detail
	 * address through the encrypted POST helper. The callback hides the progress dialog and
	 * reports through mHandler, so the screen is filled by the handler and not inside the
	 * callback.
	 */
	private void getData() {
		ProgressDialogUtils.showProgress("请求中...", TestDetailCreatActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("test_id", test_id);

		// member_id is added only when another member's result is being viewed, so the server
		// returns that member's attempt rather than the current user's.
		if (examination_memeberId != null
				&& !examination_memeberId.equals("")
				&& examination_typeKey != null
				&& examination_typeKey.equals("result")
				&& !examination_memeberId.equals(GlobalVar.UserInfo.member_id)) {
			// 查看别人成绩，查看别人点击分享
			params.put("member_id", examination_memeberId);
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.TEST_DETAIL;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						// A null body means the request produced no content, so only the failure
						// message is posted.
						if (object_str == null) {
							mHandler.sendEmptyMessage(GETDETAILFAIL);
						} else {
							try {
								JSONObject object = null;
								// If the body does not parse, a second parse is tried without its
								// first character and a failure message is posted at once; if that
								// retry parses with code 0, a success message follows, and if it
								// also fails, the outer catch posts a second failure.
								try {
									object = new JSONObject(object_str);
								} catch (JSONException e) {
									object = new JSONObject(
											object_str.substring(1));
									mHandler.sendEmptyMessage(GETDETAILFAIL);
								}
								// Code 0 means success, and the "data" object is mapped to
								// TestListBean with Gson.
								if (object.getInt("code") == 0) {
									Gson gson = new Gson();
									String jsons = object.getString("data");
									LogUtils.erroLog("jsons", jsons + ",");
									testData = gson.fromJson(jsons,
											TestListBean.class);
									mHandler.sendEmptyMessage(GETDETAILSUCCESS);
								} else {
									mHandler.sendEmptyMessage(GETDETAILFAIL);
									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
									// For these three codes the activity closes after the server
									// message is shown.
									if (object.getInt("code") == 20000000
											|| object.getInt("code") == 20000001
											|| object.getInt("code") == 20000002) {
										finish();
									}
								}
							} catch (JSONException e) {
								mHandler.sendEmptyMessage(GETDETAILFAIL);
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to the main
	 * looper and handleMessage can touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDETAILSUCCESS:// 请求详情数据成功
				((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.GONE);// 加载动画隐藏
				setContent();// 数据填入
				break;
			case GETDETAILFAIL:// 失败
				((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.GONE);// 加载动画隐藏
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Opens the prize draw for this test; a RESULT_OK return reloads the details so has_prized and
	 * the prize row are updated.
	 */
	View.OnClickListener clickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.line_go_lottery:// 点击可摇奖
				intent = new Intent(getActivity(), TestLuckdrawActivity.class);
				intent.putExtra("test_id", test_id);
				startActivityForResult(intent, REQUEST_CODE_LUCK);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only on RESULT_OK. Start and retake show the loading view and reload, a prize draw
	 * reloads without it, and look-answer does nothing; a share return reads "to_id" and stops
	 * when it is null or empty, before sending with the kind saved in infoResultSelect.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_TEST_START) {
				// 开始考试
				((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.VISIBLE);// 加载动画显示
				getData();
			} else if (requestCode == REQUEST_CODE_TEST_AGAIN) {
				// 再次考试
				((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.VISIBLE);// 加载动画显示
				getData();
			} else if (requestCode == REQUEST_CODE_LUCK) {
				// 我要去摇奖
				getData();
			} else if (requestCode == REQUEST_CODE_TEST_LOOKANSWER) {
				// 查看答案
			} else if (requestCode == ShareUtils.REQUEST_SHARE) {
				//分享到未聊
				String toId = data.getStringExtra("to_id");
				if(toId==null|| toId.equals("")){
					return;
				}
				shareImExpand(toId, infoResultSelect);
			}
		}
	}

	/**
	 * Share items shared by both share dialogs; each dialog clears and refills the list before
	 * showing it.
	 */
	private List<String> shareSmalltalkStr = new ArrayList<String>();
	/**
	 * Set only in setContent and never reset, so it stays true for the life of the activity once
	 * set.
	 */
	private boolean shareMyOrNot = false;//用来标记是否是我在分享我的成绩---true不是我在分享，false是我在分享

	/**
	 * 分享到feed 进入考试详情或则考试结果
	 */
	private void dropDownOperate() {
		// Feed share list: exam info always, and "my result" only with access to results and when
		// the result is the user's own.
		shareSmalltalkStr.clear();
		shareSmalltalkStr.add(getString(R.string.share_test_info));//分享考试信息
		if(testData.access_status == 1 && !shareMyOrNot){
			//有查看结果权限并且不是别人查看本人分享的成绩
			shareSmalltalkStr.add(getString(R.string.share_my_test_result));//分享我的考试成绩
		}

		final ListItemDialog dialog = new ListItemDialog(this);
		dialog.setNoTitle();
		dialog.setItems(shareSmalltalkStr, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// The meaning of each position depends on the attempt count: with no attempts,
				// position 1 is ignored even if the list offered it.
				if (testData.has_attend_times > 0) {
					switch (position) {
						case 0:
							assemblyExpandValue("info");
							break;

						case 1:
							assemblyExpandValue("result");
							break;

						default:
							break;
					}
				} else {
					switch (position) {
						case 0:
							assemblyExpandValue("info");
							break;

						default:
							break;
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Handles the top-right popup: position 0 opens the IM share list and position 1 the feed
	 * share list; the popup is dismissed after any tap.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		                        long id)
		{
			switch (position)
			{
				case 0:
					dropDownOperateIm();
					break;
				case 1:
					dropDownOperate();
					break;
			}
			if(popupWindows!=null)popupWindows.dismiss();
		}

	};

	/**
	 * im 分享考试
	 */
	private void dropDownOperateIm() {
		// IM variant of the share list: the choice is stored in infoResultSelect, then
		// ShareUtils.share opens the picker, whose result comes back through onActivityResult
		// under REQUEST_SHARE and leads to shareImExpand.
		shareSmalltalkStr.clear();
		shareSmalltalkStr.add(getString(R.string.share_test_info));//分享考试信息
		if(testData.access_status == 1 && !shareMyOrNot){
			//有查看结果权限并且不是别人查看本人分享的成绩
			shareSmalltalkStr.add(getString(R.string.share_my_test_result));//分享我的考试成绩
		}

		final ListItemDialog dialog = new ListItemDialog(this);
		dialog.setNoTitle();
		dialog.setItems(shareSmalltalkStr, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				if (testData.has_attend_times > 0) {
					switch (position) {
						case 0:
							infoResultSelect = "info";
							ShareUtils.share(TestDetailCreatActivity.this);
							break;

						case 1:
							infoResultSelect = "result";
							ShareUtils.share(TestDetailCreatActivity.this);
							break;

						default:
							break;
					}
				} else {
					switch (position) {
					case 0:
						infoResultSelect = "info";
						ShareUtils.share(TestDetailCreatActivity.this);
						break;

					default:
						break;
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 组装动态数据 type == info--分享考试信息,type == result---分享我的考试成绩
	 */
	private ExpandBean assemblyExpandValue(String typeStr) {
		// Builds a feed card of type EXAM for this test. Its rows are the name, then the date
		// range, then either duration and full marks or member name and best score, then two rows
		// whose keys match the intent extras initWidget reads, and last the app name. Any
		// exception is logged, and the partly filled bean is still handed to whetherToSmalltalk.
		ExpandBean expandBean = new ExpandBean();
		try {
			expandBean.expand_type = ExpandId.EXAM.getId();
			expandBean.expand_id = test_id;

			ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
					listMap, "", testData.name);

			// The card's date range uses month, day and time, unlike the day-only range on the
			// detail screen.
			SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
					listMap,
					"",
					DateTools.getFormatDate(testData.start_time * 1000L,
							"MM-dd HH:mm")
							+ "~"
							+ DateTools.getFormatDate(testData.end_time * 1000L,
									"MM-dd HH:mm"));
			if (typeStr.equals("info")) {
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "考试时长：", testData.time_length + "分钟");
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "满分：", testData.score + "分");
			} else {
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "参考人：", GlobalVar.UserInfo.member_name);
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "考试成绩：", testData.last_max_score + "分");
			}

			// The member id and type key saved here are the same values this screen reads as its
			// viewing context.
			SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
					listMap, "examination_memeberId",
					GlobalVar.UserInfo.member_id);
			SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
					listMap, "examination_typeKey", typeStr);
			SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
					listMap, "", ExpandId.EXAM.getName());
			// The result of setMaps is turned into a string by concatenating it with an empty
			// string before it is stored as expand_data.
			expandBean.expand_data = SmalltalkShareUtils.getInstance(
					getActivity()).setMaps(listMap)
					+ "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		SmallTaklUtil.getInstance(this).whetherToSmalltalk(this, expandBean,
				"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
		return expandBean;
	}


	/**
	 * 未聊分享
	 */
	private void shareImExpand(final String toId, final String info) {

		// Shows a confirm dialog that previews the exam and takes a note. On confirm it builds
		// {app_id, message:{…}} and sends it to toId; the message object is attached before it is
		// filled, which works because JSONObject.put keeps the reference.
		mShareDialog = ConfirmDialog.newInstance(
				R.layout.dialog_share_exam,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is closed for any click in the dialog, before the view id
						// is checked.
						closeKeyboard();
						switch (v.getId()) {
							case R.id.btn_confirm:
								try {
									mShareDialog.dismiss();

									EditText editText = (EditText) mShareDialog
											.getContentView().findViewById(
													R.id.edit_content);

									JSONObject appJsonObject = new JSONObject();
									appJsonObject.put("app_id",
											AppId.EXAM.getId());
									JSONObject messageJsonObject = new JSONObject();
									appJsonObject.put("message",
											messageJsonObject);
									messageJsonObject.put("name",
											testData.name);
									messageJsonObject.put("start_time",
											testData.start_time + "");
									messageJsonObject.put("end_time",
											testData.end_time + "");
									messageJsonObject.put("time_length",
											testData.time_length + "");
									messageJsonObject.put("test_id",
											test_id);
									messageJsonObject.put("member_id",
											GlobalVar.UserInfo.member_id
													+ "");

									// A result share adds the best score and the member name with
									// myType "result"; otherwise it adds full marks with myType
									// "info".
									if (info.equals("result")) {
										messageJsonObject.put("last_max_score",
												testData.last_max_score);
										messageJsonObject.put("member_name",
												GlobalVar.UserInfo.member_name);
										messageJsonObject
												.put("myType", "result");
									} else {
										messageJsonObject.put("score",
												testData.score);
										messageJsonObject
												.put("myType", "info");
									}
									// Sends the payload with a summary line naming the current
									// member and the note typed in the dialog; the success toast
									// appears as soon as this call returns.
									ShareUtils.sendShareContent(toId,
											appJsonObject.toString(),
											GlobalVar.UserInfo.member_name
													+ "分享了一个考试",
											editText.getText().toString());
									Toast.makeText(TestDetailCreatActivity.this,
											"分享成功", Toast.LENGTH_SHORT)
											.show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;

							default:
								break;
						}
					}

					private void closeKeyboard() {
						EditText editText = (EditText) mShareDialog
								.getContentView()
								.findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(
								TestDetailCreatActivity.this, editText);
					}
				},

				new ConfirmDialog.OnCreateViewListener() {
					// Fills the preview with the same fields as the message payload, switching the
					// second and third lines on the share kind in the same way.
					@Override
					public void onCreateViewFinish(View contentView) {
						// 1、设置标题
						TextView txtTitle = (TextView) contentView
								.findViewById(R.id.txt_primary);
						TextView txtDate = (TextView) contentView
								.findViewById(R.id.txt_date);
						TextView txtMember = (TextView) contentView
								.findViewById(R.id.txt_member);
						TextView txtScore = (TextView) contentView
								.findViewById(R.id.txt_score);
						txtTitle.setText("" + testData.name);
						txtDate.setText(DateTools
								.getFormatDate(testData.start_time * 1000L,
										"MM-dd HH:mm")
								+ "~"
								+ DateTools.getFormatDate(
										testData.end_time * 1000L, "MM-dd HH:mm"));

						if (info.equals("result")) {
							txtMember.setText("参考人: "
									+ GlobalVar.UserInfo.member_name);
							txtScore.setText("考试成绩: "
									+ testData.last_max_score + "分");
						} else {
							txtMember.setText("考试时长: "
									+ testData.time_length + "分钟");
							txtScore.setText("满分: " + testData.score + "分");
						}

					}
				});
		// Shown through the support fragment manager under the tag "send_colleague".
		mShareDialog.show(getSupportFragmentManager(), "send_colleague");
	}

}
