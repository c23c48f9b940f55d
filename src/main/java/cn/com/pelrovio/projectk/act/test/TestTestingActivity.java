/*
 * Runs a timed quiz screen. It posts the test id to the join endpoint, parses the reply into
 * TestTestingBean, and then builds one ViewPager page per question. Tapping option rows writes the
 * choice into each question's result list and isSRight flag and keeps an "answered/total" counter
 * in the title bar current. A one-second countdown in timerHandler lowers remainingTime, which is
 * saved to preferences under "remainingTime" plus the test id on pause and read back on resume;
 * when it reaches zero the paper is scored and submitted. Every way out (back key, left button,
 * both submit controls) first calls calculateScore, which fills the fields that submit sends, and
 * opens a confirmation dialog instead when some questions are unanswered.
 */
package cn.com.pelrovio.projectk.act.test;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.test.TestTestingBean.Options;
import cn.com.pelrovio.projectk.act.test.TestTestingBean.Questions;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.CustomDialog;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog.ConfirmCallBack;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//测试答卷界面
public class TestTestingActivity extends BaseActivity {
	//服务器返回答卷相关信息
	private TestTestingBean testData;
	//从上一个传过来的考试相关信息数据
	private TestListBean testDetailData;
	//考试id
	private int test_id;
	//AQuery
	AQuery mAq;
	//数据加载成功消息码
	private final int GETDATASUCCESS = 100;
	//跳转下一题消息码
	private final int GO_NEXT_PAGE = 101;
	//答卷
	private ViewPager mViewPager;
	//当前答题界面位置
	private int mPagerPosition;
	//答卷内容集合
	private List<View> mView = new ArrayList<View>();
	//答卷适配器
	private TestPaperAdapter mPaperAdp = new TestPaperAdapter();

	//选项视图
	private Map<Integer, List<View>> mAnswerMap = new HashMap<Integer, List<View>>();
	//选项标签
	private Map<Integer, List<TextView>> mOptionSMap = new HashMap<Integer, List<TextView>>();
	//选项内容TextView
	private Map<Integer, List<TextView>> mHiddenSMap = new HashMap<Integer, List<TextView>>();
	//交卷按钮
	private Button subBtn;
	//交卷按钮2
	private LinearLayout submit_layout;
	//错误提示界面
	private LinearLayout erro_layout;
	//错误提示文字
	private TextView erro_tv;
	//考试剩下时间
	private int remainingTime = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before the base class's onCreate runs, so the base setup already
		// has the layout in place.
		setContentView(R.layout.test_testing);
		super.onCreate(savedInstanceState);
		LogUtils.erroLog("onCreate", "onCreate");
		mAq = new AQuery(getActivity());
		// A missing extra gives -1, which the check below treats as invalid.
		test_id = this.getIntent().getIntExtra("test_id", -1);
		testDetailData = (TestListBean) this.getIntent().getSerializableExtra("testdetailData");
		erro_layout = (LinearLayout) this.findViewById(R.id.erro_layout);
		erro_tv = (TextView) this.findViewById(R.id.erro_tv);
		// Both extras are needed; otherwise no request is sent and the error layout replaces the
		// loading indicator. getData only starts the request, whose reply comes later through a
		// callback, so initWidget has already found the pager and buttons before iniListener uses
		// them.
		if (test_id >= 0 && testDetailData != null) {
			getData();
			initWidget();
			LogUtils.erroLog("onCreate1", "onCreate1");
		}else {
			//隐藏加载Loading界面
			((AQuery)mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
			//显示错误界面
			erro_layout.setVisibility(View.VISIBLE);
		}
	
	}
	/**
	 * Handles two message codes: GETDATASUCCESS, sent once the join reply has been parsed into
	 * testData, and GO_NEXT_PAGE, posted with a delay after a single-choice or true/false tap.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDATASUCCESS:{
				//隐藏加载Loading界面
				((AQuery)mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
				//初始化监听事件
				iniListener();
				
			break;
			}
			case GO_NEXT_PAGE:{
				// Reads mPagerPosition when the message is handled; senders only post it when the
				// current page is not the last.
				mViewPager.setCurrentItem(mPagerPosition + 1, true);
				break;
			}
			}
		};
	};
	
	/**
	 * Must run only after testData is set. mView has to be filled before setAdapter, because the
	 * adapter's getCount reads mView.size().
	 */
	private void iniListener() {
		//设置显示答案数量
		setRightTvStr("0/" + testData.questions.size());
		//初始化计时器
		startTimer();
		mView = getViews();
		mViewPager.setAdapter(mPaperAdp);
		mViewPager.setOnPageChangeListener(onpageChangeListener);
		// The left button never leaves directly: with every question answered it asks for
		// confirmation and then submits, otherwise it shows a dialog with the unanswered count
		// that calculateScore just stored in testData.count.
		setLeftButtonListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean  flagb = calculateScore();
				if (flagb) {
					showExitDialog();
				}else {
					showDialogExit(testData.count);
				}
				
			}
		});
		setRightTvListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBottom();
			}
		});
		// When every question is answered the paper is submitted at once, with no confirmation;
		// otherwise the unanswered-count dialog appears.
		subBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean  flagb = calculateScore();
				if (flagb) {
					submit("");
				}else {
					showDialogExit(testData.count);
				}
				
			}
		});
		// Same rule as the submit button, so either control hands in the paper.
		submit_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean  flagb = calculateScore();
				if (flagb) {
					submit("");
				}else {
					showDialogExit(testData.count);
				}
				
			}
		});
	}
	private void initWidget() {
		// Only looks up views; the listeners are attached later in iniListener, once data exists.
		tv_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mViewPager = (ViewPager)findViewById(R.id.course_test_viewpager);
		subBtn = (Button) findViewById(R.id.test_submit_btn);
		submit_layout = (LinearLayout)findViewById(R.id.submit_layout);
	}
	
	
	//交卷
	protected void submit(String reason) {
			// Zeroing remainingTime means onPause and onDestroy store 0, so onResume will not
			// restart the countdown after a hand-in. With no testData the screen just closes with
			// RESULT_OK. Otherwise the posted score, counts and answers come from the last
			// calculateScore call, which callers make first.
			remainingTime = 0;
			isStarting = false; // the countdown ends here, or its next tick hands the paper in again
		if (testData == null) {
			this.setResult(RESULT_OK);
			this.finish();
			return;
		}
		try {
			ProgressBar_util.startProgressDialog(getActivity());
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(getActivity()));
			params.put("source", HttpAddress.source);
			params.put("version", HttpAddress.version);
			params.put("result_id", testData.result_id);
			params.put("score", testData.score);
			params.put("correct_num", testData.correct_num);
			params.put("error_num", testData.error_num);
			params.put("answers", testData.jsonarraystr);
			LogUtils.erroLog("result_id", testData.result_id + ",");
			LogUtils.erroLog("score", testData.score + ",");
			LogUtils.erroLog("correct_num", testData.correct_num + ",");
			LogUtils.erroLog("error_num", testData.error_num + ",");
			LogUtils.erroLog("answers", testData.jsonarraystr + ",");
			
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.TEST_SUBMIT;
			// The request is sent with the shared encrypted POST helper; only a non-null body is
			// handled, and a null one just closes the progress dialog.
			HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String submit_str, AjaxStatus status) {
					LogUtils.erroLog("submit_str", submit_str + ",");
					ProgressBar_util.stopProgressDialog();
					if (submit_str != null) {
						JSONObject object;
						try {
							try {
								// If the body does not parse, one retry drops its first character;
								// if that fails too, the catch below only prints the trace and the
								// screen stays open.
								object = new JSONObject(submit_str);
							} catch (JSONException e) {
								object = new JSONObject(submit_str.substring(1));
							}
							// Any non-zero code shows the server message and keeps the screen
							// open, except the one code checked below, which also closes it. Code
							// 0 returns RESULT_OK, closes the screen and shows a success toast.
							if (object.getInt("code") != 0) {
								ShowServiceMessage.Show(getActivity(), object.getString("code"));
								if (object.getInt("code") == 20000002) {
									finish();
								}
								return ;
							}
							else{
								setResult(RESULT_OK);
								finish();
								Toast.makeText(getActivity(), getString(R.string.notice_sure_succese), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			});
		} catch (Exception e) {
		}
	
	}
	/**
	 * Asks the server to start the test and turns the reply into testData. The fields are filled
	 * in the same order submit later relies on: result_id, test, questions, then the per-type
	 * scores.
	 */
	private void getData() {
		ProgressBar_util.startProgressDialog(getActivity());
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("test_id", test_id);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.TEST_JOIN;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
		        new AjaxCallback<String>() {

					@Override
					public void callback(String url, String test_test_str, AjaxStatus status) {
						LogUtils.erroLog("test_test_str", test_test_str + ",");
						//关闭ProgressBar
						ProgressBar_util.stopProgressDialog();
						if (test_test_str != null) {
							JSONObject object;
							try {
								try {
									object = new JSONObject(test_test_str);
								} catch (JSONException e) {
									object = new JSONObject(
											test_test_str.substring(1));
								}
								// A non-zero code shows the server's error text in place of the
								// loading indicator and stops.
								if (object.getInt("code") != 0) {
									((AQuery)mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
									erro_layout.setVisibility(View.VISIBLE);
									erro_tv.setText(ShowServiceMessage.returnErroStr(getActivity(), object.getInt("code") + ""));
									return;
								}
								
									Gson gson = new Gson();
									object.getString("data");
									JSONObject data = object.getJSONObject("data");
									TestTestingBean testTestingdata = new TestTestingBean();
									testTestingdata.result_id = data.getInt("result_id");
									// The nested test object is mapped with Gson from its JSON
									// text.
									TestListBean test = gson.fromJson(data.get("test").toString(),TestListBean.class);
									testTestingdata.test = test;
									
									
									List<Map<Integer, Questions>> questionslist = new ArrayList<Map<Integer, Questions>>();
									List<Questions> list = new ArrayList<Questions>();
									
									// questions is a JSON object keyed by question number, not an
									// array, so page order follows the iteration order of its
									// keys.
									JSONObject queStr = new JSONObject(data.getString("questions"));
									LogUtils.erroLog("dataStr", queStr.toString() + ",");
									
									Iterator keyset = queStr.keys();
									LogUtils.erroLog("key--", queStr.keys() + ",");
									
									while(keyset.hasNext()){
										try {
											String key = keyset.next().toString();
											Map<Integer, Questions> map = new HashMap<Integer, Questions>();
											
											LogUtils.erroLog("key", key + ",");
											LogUtils.erroLog("key", queStr.getString(key) + ",");
											// Gson fills the question's plain fields, then options
											// is replaced by the raw JSONObject so its keyed
											// children can be walked by hand.
											Questions b = gson.fromJson(queStr.getString(key), Questions.class);
											JSONObject bObjec = new JSONObject(queStr.getString(key));
											
											b.options = bObjec.getJSONObject("options");
											List<Map<Integer, Options>> optionslist = new ArrayList<Map<Integer, Options>>();
											List<Options> optionslistdata = new ArrayList<Options>();
											JSONObject qjsonObject = new JSONObject(b.options.toString());
											Iterator keyChildset = qjsonObject.keys();
											while(keyChildset.hasNext()){
												try {
													String childKey = keyChildset.next().toString();
													LogUtils.erroLog("childKey", childKey + ",");
													LogUtils.erroLog("childKey", qjsonObject.getString(childKey) + ",");
													Map<Integer, Options> optionsmap = new HashMap<Integer, Options>();
													Options options = gson.fromJson(qjsonObject.getString(childKey), Options.class);
													// A key that is not an integer makes Integer.valueOf
													// throw before either add, so that option is left
													// out of both lists and the loop goes on. For
													// example, options {"1":a,"2":b} give optionsList
													// [{1:a},{2:b}] and optionsLists [a,b].
													optionsmap.put(Integer.valueOf(childKey), options);
													optionslist.add(optionsmap);
													
													optionslistdata.add(options);
												} catch (Exception e) {
													e.printStackTrace();
												}
												
											}
											b.optionsList = optionslist;
											b.optionsLists = optionslistdata;
											// The same rule holds for question keys: the
											// Integer.valueOf call comes before both adds, so
											// questions and questionsList always keep the same
											// length.
											map.put(Integer.valueOf(key), b);
											list.add(b);
											questionslist.add(map);
											LogUtils.erroLog("questionslist", questionslist.size() + "," + list.size());
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									}
									
									testTestingdata.questions = questionslist;
									testTestingdata.questionsList = list;
									
									testData = testTestingdata;
									// The per-type scores come from the list screen's data, not
									// from this reply.
									testData.question_single_score = testDetailData.question_single_score;
									testData.question_multi_score = testDetailData.question_multi_score;
									testData.question_judge_score = testDetailData.question_judge_score;
									// iniListener is reached through mHandler rather than called
									// here.
									mHandler.sendEmptyMessage(GETDATASUCCESS);
							} catch (JSONException e) {
								e.printStackTrace();
								((AQuery)mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
								erro_layout.setVisibility(View.VISIBLE);
							}

						} else {
							((AQuery)mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
							// A null body is handled like a parse failure.
							erro_layout.setVisibility(View.VISIBLE);
						}
					}

		 });
		
	}
	
	private void parseJsonQuestions(){
		
	}
	private void parseJsonOptions(Gson gson,Questions b){

		List<Map<Integer, Options>> optionslist = new ArrayList<Map<Integer, Options>>();
		
		JSONObject qjsonObject = null;
		Iterator keyChildset = qjsonObject.keys();
		while(keyChildset.hasNext()){
			try {
				Map<Integer, Options> optionsmap = new HashMap<Integer, Options>();
				Options options = gson.fromJson(qjsonObject.getString(keyChildset.next().toString()), Options.class);
				optionsmap.put(Integer.valueOf(keyChildset.next().toString()), options);
				optionslist.add(optionsmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		b.optionsList = optionslist;

	}
	/**
	 * Builds one page view per question. Its option rows, label views and text views go into
	 * mAnswerMap, mOptionSMap and mHiddenSMap under the index i, which matches the ViewPager
	 * position that addListener later looks up through mPagerPosition.
	 */
	private List<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < testData.questionsList.size(); i++) {
			Questions question = testData.questionsList.get(i);
			
			LogUtils.erroLog("question" + i, question.subject + ",");
			
			View view = getLayoutInflater().inflate(R.layout.test_testing_item, null);
			TextView questionTitle = (TextView) view.findViewById(R.id.test_num_tv);
			LinearLayout questionWrapper = (LinearLayout) view.findViewById(R.id.test_listtopic_addlayout);
			TextView test_decide_tv = (TextView) view.findViewById(R.id.test_decide_tv);
			TextView submit_btn = (TextView) view.findViewById(R.id.submit_btn);
			ImageView test_img_iv = (ImageView) view.findViewById(R.id.test_img_iv);
			// An image path starting with "http" is used as is; any other path is prefixed with
			// HttpAddress.GL_ADDRESS. Tapping opens GalleryActivity with a one-item list.
			if (question.image != null && !question.image.equals("")) {
				test_img_iv.setVisibility(View.VISIBLE);
				final String images_large;
				if (question.image.startsWith("http")) {
					images_large = question.image;
				}else {
					images_large = HttpAddress.GL_ADDRESS + question.image;
				}
				BaseApplication.getImageLoader().displayImage(images_large, test_img_iv, BaseApplication.getImageOptions(R.drawable.default_error));
				test_img_iv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ArrayList<String> mImgUrls = new ArrayList<String>();
						mImgUrls.clear();
						mImgUrls.add(images_large);
						Intent intent = new Intent();
						intent.setClass(TestTestingActivity.this,GalleryActivity.class);
						intent.putExtra("img_list",mImgUrls);
						startActivity(intent);
					}
				});
			}
			questionTitle.setText((i + 1) + "." + question.subject);
			// Type codes: 0 is single choice, 1 is multiple choice, and any other value is
			// labelled as true/false.
			test_decide_tv.setText((question.type == 0 ? "(" + "单选" + ")" : (question.type == 1?"(" + "多选" + ")":"判断")));
			// Only multiple-choice pages show the next button, since they cannot auto-advance; on
			// the last page it does nothing.
			if (question.type == 1) {
				submit_btn.setVisibility(View.VISIBLE);
				submit_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mPagerPosition != mPaperAdp.getCount() - 1) {
							mViewPager.setCurrentItem(mPagerPosition + 1, true);
						}
					}
				});
			}
			else {
				submit_btn.setVisibility(View.GONE);
			}
			ArrayList<View> answers = new ArrayList<View>();
			ArrayList<TextView> optionS = new ArrayList<TextView>();
			ArrayList<TextView> hiddenS = new ArrayList<TextView>();
			// True/false pages always get two rows, labelled from Utils.true_false and
			// true_false_str by position. Whatever the server sent in options only supplies
			// images. If there are fewer than two options, the lookup throws and the empty catch
			// leaves that row without an image.
			if (question.type == 2) {
				for (int j = 0; j < 2; j++) {
					View optView = getLayoutInflater().inflate(R.layout.test_listtopic_add, null);
					answers.add(optView);
					TextView option = (TextView) optView.findViewById(R.id.subtitle_tv);
					TextView hidden = (TextView) optView.findViewById(R.id.content_tv);
					final ImageView test_item_image = (ImageView) optView.findViewById(R.id.test_item_image);
					addListener(submit_btn,optView, question, j, option, hidden);
					option.setText(Utils.true_false[j]);
					hidden.setText(Utils.true_false_str[j]);
					optionS.add(option);
					hiddenS.add(hidden);
					
					try {
						String images = question.optionsLists.get(j).image;
						if (images != null && !images.equals("")) {
							test_item_image.setVisibility(View.VISIBLE);
							
							final String images_large;
							if (images.startsWith("http")) {
								images_large = images;
							}else {
								images_large = HttpAddress.GL_ADDRESS + images;
							}
							
							BaseApplication.getImageLoader().displayImage(images_large, test_item_image, BaseApplication.getImageOptions(R.drawable.default_error));
							test_item_image.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									ArrayList<String> mImgUrls = new ArrayList<String>();
									mImgUrls.clear();
									mImgUrls.add(images_large);
									Intent intent = new Intent();
									intent.setClass(TestTestingActivity.this,GalleryActivity.class);
									intent.putExtra("img_list",mImgUrls);
									startActivity(intent);
								}
							});
						}
					} catch (Exception e) {
					}
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 10, 0,30);
					questionWrapper.addView(optView, layoutParams);
				}
			}else {
				// Other types get one row per parsed option, labelled by position from
				// Utils.letter, so j must stay within that array.
				for (int j = 0; j < question.optionsLists.size(); j++) {
					View optView = getLayoutInflater().inflate(R.layout.test_listtopic_add, null);
					answers.add(optView);
					int option_id = question.optionsLists.get(j).option_id;
					TextView option = (TextView) optView.findViewById(R.id.subtitle_tv);
					TextView hidden = (TextView) optView.findViewById(R.id.content_tv);
					final ImageView test_item_image = (ImageView) optView.findViewById(R.id.test_item_image);
					addListener(submit_btn,optView, question, j, option, hidden);
					option.setText(Utils.letter[j]);
					hidden.setText(question.optionsLists.get(j).subject + "");
					optionS.add(option);
					hiddenS.add(hidden);
					try {
						String images = question.optionsLists.get(j).image;
						if (images != null && !images.equals("")) {
							test_item_image.setVisibility(View.VISIBLE);
							final String images_large;
							if (images.startsWith("http")) {
								images_large = images;
							}else {
								images_large = HttpAddress.GL_ADDRESS + images;
							}
							
							BaseApplication.getImageLoader().displayImage(images_large, test_item_image, BaseApplication.getImageOptions(R.drawable.default_error));
							test_item_image.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									ArrayList<String> mImgUrls = new ArrayList<String>();
									mImgUrls.clear();
									mImgUrls.add(images_large);
									Intent intent = new Intent();
									intent.setClass(TestTestingActivity.this,GalleryActivity.class);
									intent.putExtra("img_list",mImgUrls);
									startActivity(intent);
								}
							});
						}
					} catch (Exception e) {
					}
					LogUtils.erroLog("Utils.letter[j]", Utils.letter[j] + ",");
					LogUtils.erroLog("Options", question.optionsLists.get(j).subject + ",");
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 10, 0,30);
					questionWrapper.addView(optView, layoutParams);
				}
			}
			// Stored per page so a tap can reset the sibling rows of the page being shown.
			mAnswerMap.put(i, answers);
			mOptionSMap.put(i, optionS);
			mHiddenSMap.put(i, hiddenS);
			views.add(view);
		}
		return views;
	}
	
	/**
	 * Each row's selected state is kept in its view tag: "selected" when chosen, null otherwise.
	 * The handler changes the row colours, question.result, question.isSRight, the next button and
	 * the answered counter.
	 */
	private void addListener(final TextView submit_btn,View view, final Questions question, final int index, final TextView option, final TextView hidden) {
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//单选或判断时
				if (question.type == 0 || question.type==2) {
					// Single-choice and true/false rows act like radio buttons: every other row on
					// the current page is reset to the normal colour and untagged.
					for (int i = 0; i < mAnswerMap.get(mPagerPosition).size(); i++) {
						if (mAnswerMap.get(mPagerPosition).get(i) != v) {
							try {
								mOptionSMap.get(mPagerPosition).get(i).setTextColor(getResources().getColor(R.color.black_light));
								mHiddenSMap.get(mPagerPosition).get(i).setTextColor(getResources().getColor(R.color.black_light));
							} catch (Exception e) {
								e.printStackTrace();
							}
							mAnswerMap.get(mPagerPosition).get(i).setTag(null);
						}
					}
				}
				
				if (v.getTag() == null) {
					option.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
					hidden.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
					v.setTag("selected");
					if (question.result == null) {
						question.result = new LinkedList<Integer>();
					}
					// Single choice stores the option_id and takes correctness from that option's
					// is_correct.
					if (question.type == 0) {
						question.result.clear();
						question.result.add(question.optionsLists.get(index).option_id);
						if (question.optionsLists.get(index).is_correct == 1) {
							question.isSRight = "1";
						}
						else {
							question.isSRight = "0";
						}
					}else if (question.type==2) {
						// True/false stores the row index 0 or 1, not an option_id, and compares
						// it with question.true_false.
						question.result.clear();
						question.result.add(index);
						if (question.true_false == index) {
							question.isSRight = "1";
						}else {
							question.isSRight = "0";
						}
					}else {
						// Multiple choice adds the option_id and re-checks the whole set, so
						// isSRight reflects every choice made so far.
						submit_btn.setEnabled(true);
						Basic_Util.getInstance().setColorTextView(getActivity(), submit_btn, R.color.notice_blue_cyan);
						question.result.add(question.optionsLists.get(index).option_id);
						question.isSRight = checkAnswer(question,index);
					}
				}
				else {
					option.setTextColor(getResources().getColor(R.color.black_light));
					hidden.setTextColor(getResources().getColor(R.color.black_light));
					v.setTag(null);
					if (question.result == null) {
						question.result = new LinkedList<Integer>();
					}
					
					// Tapping the chosen row again on a single-choice or true/false page clears
					// the answer and returns early, so no auto-advance is scheduled.
					if (question.type == 0 || question.type==2) {
						question.isSRight = null;
						question.result.clear();
						List<Questions> questionsL = testData.questionsList;
						int b = 0;
						for (int j = 0; j < questionsL.size(); j++) {
							if (questionsL.get(j).result!= null && questionsL.get(j).result.size() > 0) {
								b = b + 1;
							}
						}
						setRightTvStr(b + "/" + testData.questions.size());
						return;
					}
					else {
						if (question.result != null) {
							// The boxed Integer makes this remove(Object) by value; passing an int
							// would remove by list index instead.
							question.result.remove(new Integer(question.optionsLists.get(index).option_id));
							question.isSRight = checkAnswer(question,index);
							// The next button is enabled only while at least one option remains
							// chosen.
							if (question.result.size() > 0) {
								submit_btn.setEnabled(true);
								Basic_Util.getInstance().setColorTextView(getActivity(), submit_btn, R.color.notice_blue_cyan);
							}else {
								submit_btn.setEnabled(false);
								Basic_Util.getInstance().setColorTextView(getActivity(), submit_btn, R.color.gray_c1);
							}
						}else {
							submit_btn.setEnabled(false);
							Basic_Util.getInstance().setColorTextView(getActivity(), submit_btn, R.color.gray_c1);
						}
					}
					
				}
				
				// Cancelling any pending advance first means quick repeated taps move forward only
				// once, 500 ms after the last tap.
				if ((question.type == 0 || question.type==2)&&mPagerPosition != mPaperAdp.getCount() - 1) {
					mHandler.removeMessages(GO_NEXT_PAGE);
					mHandler.sendEmptyMessageDelayed(GO_NEXT_PAGE, 500);
				}
				// A question counts as answered when its result list is non-empty; with 3 of 10
				// answered the title shows "3/10".
				List<Questions> questionsL = testData.questionsList;
				int b = 0;
				for (int j = 0; j < questionsL.size(); j++) {
					if (questionsL.get(j).result!= null && questionsL.get(j).result.size() > 0) {
						b = b + 1;
					}
				}
				setRightTvStr(b + "/" + testData.questions.size());
			}
		});
	}
	
	/**
	 * Returns null when nothing is chosen, "1" when the chosen ids are exactly the options marked
	 * is_correct == 1, and "0" otherwise. For example, with correct ids {11,13}, choosing [13,11]
	 * gives "1" (same size, containsAll), and choosing [11] gives "0" at the size check.
	 */
	private String checkAnswer(Questions question, int index) {
		String result = null;
		LinkedList<Integer> LinkedList = question.result;
		
		if (LinkedList != null && LinkedList.size() != 0) {
			List<Integer> answerLists = new ArrayList<Integer>();
			for (int i = 0; i < question.optionsLists.size(); i++) {
				if (question.optionsLists.get(i).is_correct == 1) {
					answerLists.add(question.optionsLists.get(i).option_id);
				}
			}
			if (LinkedList.size() != answerLists.size()) {
				return "0";
			}else {
				if (LinkedList.containsAll(answerLists)) {
					result = "1";
				}else {
					result = "0";
				}
			}
			
		}
		return result;
	}
	

	/**
	 * Walks every question, builds the answers JSON array (question_id, option_id list,
	 * is_correct), and writes score, counts and the unanswered total into testData. It returns
	 * true only when every question has a non-empty result. For example, 5 questions with 4
	 * answered and 3 of them single-choice correct at 2 points each give score 6, correct_num 3,
	 * error_num 2, count 1, and false.
	 */
	private boolean calculateScore() {
		try {
			List<Questions> questions = testData.questionsList;
			int b = 0;
			int totalScore = 0;
			int correct_num = 0;
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < questions.size(); i++) {
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("question_id", questions.get(i).question_id);
				
				// Unanswered questions get an empty list instead of null, so each entry still has
				// an option_id value.
				if (questions.get(i).result == null) {
					questions.get(i).result = new LinkedList<Integer>();
				}
				jsonobject.put("option_id", questions.get(i).result);
				if ((questions.get(i).isSRight != null) && (questions.get(i).isSRight.equals("1"))) {
					jsonobject.put("is_correct", 1);
					correct_num = correct_num + 1;
					if (questions.get(i).type == 0) {
						// Points come from testDetailData's per-type scores; a correct answer with
						// any other type code adds nothing.
						totalScore = totalScore + testDetailData.question_single_score;
					}else if (questions.get(i).type == 1) {
						totalScore = totalScore + testDetailData.question_multi_score;
					}else if (questions.get(i).type == 2) {
						totalScore = totalScore + testDetailData.question_judge_score;
					}
				}else {
					jsonobject.put("is_correct", 0);
				}
				
				jsonarray.put(jsonobject);
				if (questions.get(i).result!= null && questions.get(i).result.size() > 0) {
					b = b + 1;
				}
				
			}
			testData.jsonarraystr = jsonarray.toString();
			testData.count = questions.size() - b;
			testData.score = totalScore;
			// Unanswered questions count as errors, since error_num is the total minus the correct
			// ones.
			testData.error_num = questions.size() - correct_num;
			testData.correct_num = correct_num;
			
			if (b == questions.size()) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		
	}
	/**
	 * The back key is always consumed: it either hands in a complete paper at once or shows the
	 * unanswered-count dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean  flagb = calculateScore();
			if (flagb) {
				submit("");
			}else {
				showDialogExit(testData.count);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The dialog takes 80% of the screen width; on a 1080-pixel-wide display that is 864.
	 */
	private void showDialogExit(int cout) {
		edialog= new CustomDialog(
				getActivity(), cout, showtOclick, exitOclick);
				Window win = edialog.getWindow();
	        	Display d = this.getWindowManager().getDefaultDisplay();
	        	Point aa=new Point();;
	        	d.getSize(aa);
	        	WindowManager.LayoutParams lp = win.getAttributes();
	        	lp.width = (int)(aa.x * 0.8);            	
	        	win.setAttributes(lp);
	        	edialog.show();
	}
	
	/**
	 * Kept in a field so the two listeners below can dismiss the dialog they were opened from.
	 */
	CustomDialog edialog ;
	/**
	 * "View answers" closes the dialog and opens the answer sheet.
	 */
	OnClickListener showtOclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				edialog.dismiss();
				//查看答卷
				showBottom();
			}
		};
		/**
		 * The other choice closes it and asks for confirmation before submitting.
		 */
		OnClickListener exitOclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				edialog.dismiss();
				showExitDialog();
			}
		};
	
	/**
	 * The answer sheet is a full-width bottom dialog 40% of the screen tall. It gets the pager and
	 * the question list, so it can show every question's state and move the pager.
	 */
	public void showBottom() {

		TestBottomDialog	bottomDialog = new TestBottomDialog(getActivity(),mViewPager,testData.questionsList);

				Window win = bottomDialog.getWindow();
				win.setGravity(Gravity.BOTTOM); // 设置dialog显示在底部
				win.setWindowAnimations(R.style.mybottom_test); // 添加动画
				Display d = this.getWindowManager().getDefaultDisplay();
				Point aa = new Point();
				;
				d.getSize(aa);

				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = aa.x;
				lp.height = (int) (aa.y * 0.4);
				lp.alpha = 1.0f;
				win.setAttributes(lp);

				bottomDialog.show();

	}
	
	 /**
	  * Serves the prebuilt page views in mView; each page's object is its own view, which is why
	  * isViewFromObject compares identity.
	  */
	 class TestPaperAdapter extends PagerAdapter {
	
		@Override
		public int getCount() {
			return mView.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(mView.get(position));
			return mView.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mView.get(position));
		}
	}
	/**
	 * Keeps mPagerPosition in step with the pager, which addListener and the GO_NEXT_PAGE message
	 * both use. Its count uses a non-null isSRight; every path that empties a result also sets
	 * isSRight to null, so it matches the count from taps.
	 */
	OnPageChangeListener onpageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			LogUtils.erroLog("position = ", position + ",");
			mPagerPosition = position;
			int b = 0;
			List<Questions> questionsL = testData.questionsList;
			for (int j = 0; j < questionsL.size(); j++) {
				if (questionsL.get(j).isSRight!= null) {
					b = b + 1;
				}
			}
			setRightTvStr(b + "/" + testData.questions.size());
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	/**
	 * A saved non-zero time restarts the countdown. On a first launch nothing is saved, so the
	 * timer starts in iniListener instead. That later startTimer call keeps the loaded value and
	 * clears queued ticks, so only one tick chain runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.erroLog("onResume", "onResume");
		//读取暂存剩余时间
		remainingTime = PreferencesUtils.getInt(getActivity(), "remainingTime" + test_id, 0);
		if (remainingTime != 0) {
			//重新开始计时器
			startTimer();
		}
		LogUtils.erroLog("remainingTime", remainingTime + ",");
	}
	

	/**
	 * Clearing isStarting makes the next queued tick do nothing and not reschedule, which ends the
	 * chain. The time is saved only if the countdown has not run out.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		LogUtils.erroLog("onPause", "onPause");
		//停止倒计时
		isStarting = false;
		//保存剩余时间
		if (!isTimeEnd) {
			LogUtils.erroLog("remainingTime_save", remainingTime + ",");
			PreferencesUtils.putInt(getActivity(), "remainingTime" + test_id, remainingTime);
		}
		
	}
	
	/**
	 * Saves remainingTime even when it is 0, so a finished paper does not resume a countdown, and
	 * stores testData as JSON under "testdata".
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.erroLog("onDestroy", "onDestroy");
		isStarting = false;
		PreferencesUtils.putInt(getActivity(), "remainingTime" + test_id, remainingTime);
		if (testData != null) {
			String jsonstr = Basic_Util.getInstance().getJsonStringByEntity(getActivity(), testData);
			PreferencesUtils.putString(getActivity(), "testdata", jsonstr);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * isTimeEnd stops onPause from saving the time once the countdown has reached zero; isStarting
	 * gates every tick.
	 */
	private boolean isTimeEnd = false;
	private boolean isStarting = false;
	/**
	 * Each tick takes one second off and reschedules itself. The title shows plain seconds below a
	 * minute, otherwise minutes:seconds without zero padding, so 125 shows "2:5". At zero it
	 * scores and submits the paper.
	 */
	final Handler timerHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				if (isStarting) {
					remainingTime = remainingTime - 1;
					if ((remainingTime / 60) == 0) {
						setTitle("剩余时间：" + remainingTime % 60);
					} else {
						setTitle("剩余时间：" + remainingTime / 60 + ":" + remainingTime
								% 60);
					}
					if (remainingTime > 0) {
						isTimeEnd = false;
						Message message = timerHandler.obtainMessage(1);
						timerHandler.sendMessageDelayed(message, 1000);
					}else {
						isTimeEnd = true;
						setTitle("剩余时间：" + "0");
						calculateScore();
						submit("");
					}
				}
				
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 启动计时器
	 */
	private void startTimer() {
		// With no saved time, the length comes from time_length in minutes, so 30 gives 1800
		// seconds. A zero length starts no timer. Removing queued ticks first keeps a second call
		// from running two chains.
		if (remainingTime == 0) {
			remainingTime = Integer.valueOf(testDetailData.time_length)*60;
		}
		if (remainingTime != 0) {
			timerHandler.removeMessages(1);
			Message message = timerHandler.obtainMessage(1);
			timerHandler.sendMessageDelayed(message, 1000);
			isStarting = true;
			LogUtils.erroLog("remainTime1", remainingTime + ",");
		}
	}
	
	
	/**
	 * Confirming submits the paper. The title and button text are set after show().
	 */
	private void showExitDialog() {
		MeettingReceiptDialog dialog = new MeettingReceiptDialog(this, false);
		dialog.setConfirmCallBack(new ConfirmCallBack() {
			
			@Override
			public void clickdo(String  str) {
				submit("");
			}
		});
		dialog.show();
		dialog.setTitle(getString(R.string.submit_test));
		dialog.setApprovaleditHinte();
		dialog.sure_tv.setText(getString(R.string.ok));
	}
	
	
	
}
