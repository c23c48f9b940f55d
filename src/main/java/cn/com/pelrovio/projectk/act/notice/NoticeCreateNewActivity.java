/*
 * Creates a new notice, shows an existing one, and lets a user with the create privilege edit or
 * delete it, with file attachments. onCreate marks a linked IM message read and queries the
 * privilege. With no announce_id extra it enters create mode (canScope 1); otherwise it loads the
 * notice from the server and mHandler renders it read-only (canScope 2). Picked local files are
 * kept in mSelectPathMap and copied into mSelectPath by addList. On send they upload one at a time
 * through chained callbacks into mUploadPhotoPath, then submit or modifyNotice(String) runs; in
 * edit mode (canScope 3) removed server files are deleted first, and showFlag keeps one shared
 * progress dialog across each chain.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.MimeUtils;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.TextWatcherListener;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Noticeslist_bean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ListenerBlocker;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCreateNewActivity extends BaseActivity {
	/**
	 * Same key as the literal "select_result" that onActivityResult reads from the image
	 * selector's result.
	 */
	public static final String EXTRA_RESULT = "select_result";
	private WebView contentWv;
	private EditText mEdit;

	/**
	 * Notice built by getNoticeDetail's callback. It is null until that callback succeeds, so the
	 * read-count click checks it, while setContentDetail, the share dialog and the menu handler
	 * dereference it directly.
	 */
	private NoticeBean dataDetail;
	/**
	 * What-codes for mHandler messages; its switch acts on SUCCESSDETAIL and
	 * SUCCESNOTICEDETELEFILE.
	 */
	private final static int SUCCESSDETAIL = 100;
	private final static int FAILDETAIL = 101;
	private final static int SUCCESNOTICEDETELEFILE = 102;
	private final static int FAILNOTICEDETELEFILE = 103;
	/**
	 * Intent extra: null selects create mode, otherwise it is the id that is loaded, edited,
	 * deleted, and sent with each file deletion.
	 */
	private String announce_id;
	/**
	 * Request code for FileSelectActivity, matched in onActivityResult.
	 */
	public final static int SELECTED_FILE_CODE = 200;
	/**
	 * Request code for the image selector; startSelectImage passes the literal 1, which must stay
	 * equal to this value.
	 */
	final int selectImage = 1;

	/**
	 * Local paths awaiting upload. addList rebuilds it from mSelectPathMap, onActivityResult
	 * appends new picks, and upLoadFile reads it by position, so it must be rebuilt before an
	 * upload chain starts.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * Server records returned by uploads in upload order, each a map with file_id, file_name,
	 * file_url and file_size; submit and modifyNotice turn them into the extra_file JSON.
	 */
	private ArrayList<Map<String, String>> mUploadPhotoPath = new ArrayList<Map<String, String>>();
	/**
	 * file_id of each server attachment removed in edit mode; deleteNOtceFile walks it from index
	 * 0 before the notice is modified.
	 */
	private ArrayList<String> mSelectDelt = new ArrayList<String>();
	/**
	 * Row index to local path for every row currently in addFileLayout. Deleting a row removes
	 * only its key, so this map decides which files addList puts into mSelectPath for upload.
	 */
	HashMap<Integer, String> mSelectPathMap = new HashMap<Integer, String>();
	/**
	 * Position in the loaded extra_file_json to that attachment's record. Deleting a row drops its
	 * key, so modifyNotice resends only the attachments still kept.
	 */
	HashMap<Integer, Map<String, String>> mUploadMap = new HashMap<Integer, Map<String, String>>();
	/**
	 * Dialog owned by showProgress and its siblings. It is separate from the ProgressDialogUtils
	 * dialog that showFlag tracks.
	 */
	private ProgressDialog mProgressDialog;
	AQuery mAq;

	private TextView notice_read_number_tv;
	// 可编辑区布局
	private ListenerBlocker titleContentLayout;
	private ImageView mark_iv;
	private ScrollView mScrollView;
	/**
	 * addFileLayout holds rows for newly picked local files; addFileLayoutShow holds rows for
	 * attachments already on the server.
	 */
	LinearLayout addFileLayout, addFileLayoutShow;
	private ListView lvGroup;
	private PopupWindow popupWindow;
	LinearLayout tCLayout;
	// 1表示创建，2表示查看详情，3表示编辑
	int canScope = -1;
	// 能添加的文件数
	int maxFileNum = 5;
	/**
	 * Remaining image slots, passed as max_select_count. Image picks subtract their count, and
	 * each row deletion adds one back only while below 5; picks from FileSelectActivity leave it
	 * unchanged.
	 */
	int currentFileNum = 5;
	/**
	 * Serialized list item from the intent. When present, its member name is shown and shared
	 * instead of member_name.
	 */
	Noticeslist_bean noticeBean = null;
	private PopupWindow popupWindows;
	private View view;
	/**
	 * Labels for the popup menu, chosen again on each click of the right button.
	 */
	String[] arrayStr = null;
	/**
	 * sd renders the detail date; sdf and sdfs reformat last_update_date for the small talk card,
	 * from "yyyy-MM-dd HH:mm" to "MM-dd HH:mm".
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String member_name;
	private ConfirmDialog mShareDialog;
	/**
	 * True while the ProgressDialogUtils dialog is up. Each request starter shows it only when
	 * false, so an upload chain followed by submit shows it once; the callbacks hide it and reset
	 * the flag.
	 */
	private boolean showFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.notice_create_new);
		super.onCreate(savedInstanceState);

		// Screen size and status bar height are measured only while both are still zero;
		// stataHeigth later sets the vertical offset of the popup menu.
		if (stataHeigth == 0 && height == 0) {
			getScreenSize();
		}

		// A non-zero msg_id extra names a stored IM message. Any failure in this block is printed
		// and ignored, so the screen still opens.
		try {
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey("msg_id")) {
				int id = getIntent().getIntExtra("msg_id", 0);
				// getIntExtra returns 0 when the extra is missing, so 0 means no message to
				// update.
				if (id != 0) {
					ImMessage message = (ImMessage) IMDbHelper.loadDataFromDbById(
							IMDbHelper.getDbUtils(), ImMessage.class, id);

					// Only an unread message touches the stored read flag and the notice app's
					// unread counter.
					if (message.isRead == 0) {
						IMDbHelper.updateImMessageIsRead(id);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.NOTICE
								.getId()));
					}

					// 更新消息为已读
					String messageId = new JSONObject(message.getJsonData())
							.optString("message_id", "0");

					// messageId comes from the message_id key in the stored JSON, or "0" when that
					// key is absent.
					IMChattingHelper.updateMessageStatus(this, messageId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// mAq must exist before initWiget uses it, and setConten needs the bound views.
		// noticePrivilage is asynchronous, so announce_create may still hold an older value here;
		// the menu reads it again on each click.
		initData();
		noticePrivilage();
		initWiget();
		setConten();
		// The title length watcher is added only in editable modes; detail mode adds it when
		// editing starts, through modifyNotice().
		if (canScope == 1 || canScope == 3) {
			textWaTchaerL();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressWarnings("deprecation")
	private void initWiget() {
		mark_iv = (ImageView) findViewById(R.id.mark_iv);
		notice_read_number_tv = (TextView) findViewById(R.id.notice_read_number_tv);
		mScrollView = (ScrollView) mAq.id(R.id.scrollview).getView();
		// Read during onCreate before the first layout pass, so getHeight returns 0 here;
		// titleContentVHeight is read the same way.
		scrollVHeight = mScrollView.getHeight();
		mEdit = (EditText) findViewById(R.id.notice_title_et);
		contentWv = (WebView) findViewById(R.id.notice_content_wv);
		titleContentLayout = (ListenerBlocker) mAq.id(
				R.id.title_content_add_layout).getView();
		tCLayout = (LinearLayout) mAq.id(R.id.title_content_layout).getView();
		titleContentVHeight = tCLayout.getHeight();
		addFileLayout = (LinearLayout) mAq.id(R.id.file_show_layout).getView();
		addFileLayoutShow = (LinearLayout) mAq.id(R.id.file_show_layout_add)
				.getView();
		setLeftButtonPad(15, 0, 0, 0);
		setRightButtonPad(0, 0, 15, 0);
		// The back button closes the soft keyboard before finishing, so the input method is not
		// left open over the previous screen.
		setLeftButtonListener(R.drawable.notice_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtils.closeInputMethod(NoticeCreateNewActivity.this);
				finish();
			}
		});
		EditText editNotice = (EditText) findViewById(R.id.notice_content_et);
		editNotice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Opens the reader list for this notice. The count and id extras are added only once
		// dataDetail is loaded.
		notice_read_number_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeCreateNewActivity.this,
						NoticeReadpeopleNumActivity.class);
				if (dataDetail != null) {
					intent.putExtra("num", "" + dataDetail.getView_num());
					intent.putExtra("announce_id", dataDetail.getAnnounce_id());
				}
				startActivityForResult(intent, 0);

			}
		});

	}

	private void initData() {
		// Binds AQuery to this activity, so mAq.id(...) looks up views in this layout.
		mAq = new AQuery(this);
	}

	private void setConten() {
		noticeBean = (Noticeslist_bean) getIntent().getSerializableExtra(
				"NoticeBean");
		announce_id = getIntent().getStringExtra("announce_id");
		member_name = getIntent().getStringExtra("member_name");

		// No announce_id means a new notice: the title is set, the keyboard is scheduled, and
		// nothing is fetched.
		if (announce_id == null) {
			setTitle(getString(R.string.release_notice));
			// the keyboard on the title field half a second later, on the main thread that owns the views
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showKeybord();
				}
			}, 499);
			canScope = 1;
			// There is nothing to load in create mode, so the loading indicator is hidden at once.
			mAq.id(R.id.progress_document_detail).visibility(View.GONE);
			mAq.id(R.id.notice_title_publish_layout).visibility(View.GONE);
			mAq.id(R.id.select_file_layout).visibility(View.VISIBLE);
			// Send requires a non-empty title and content. When local files remain, mSelectPath is
			// rebuilt from the map and uploaded, and the last upload calls submit; otherwise
			// submit runs directly.
			setRightButtonListener(R.drawable.notice_submit_send,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String titelStr = mAq.id(R.id.notice_title_et)
									.getText().toString();
							String contentStr = mAq.id(R.id.notice_content_et)
									.getText().toString();
							if (titelStr != null && !titelStr.equals("")
									&& !contentStr.equals("")
									&& contentStr != null) {
								if (mSelectPathMap != null
										&& mSelectPathMap.size() != 0) {
									// Cleared so this run's extra_file holds only records uploaded
									// by this chain.
									mUploadPhotoPath.clear();
									addList();
									upLoadFile(0, mSelectPath, mUploadPhotoPath);
								} else {
									submit();
								}

							} else {
								Toast.makeText(getActivity(),
										R.string.toast_notice_prompt_1,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		} else {
			// An existing notice is fetched; mHandler renders it after the response arrives.
			setTitle(getString(R.string.notice_detail));
			getNoticeDetail(announce_id);
		}
	}

	/**
	 * 公告详情
	 * */
	@SuppressLint("NewApi")
	private void setContentDetail() {
		// Detail mode: the title cursor is hidden, the keyboard is closed, and titleContentLayout
		// is put in its blocked state, with these views added through addCanTouchView.
		canScope = 2;
		((EditText) mAq.id(R.id.notice_title_et).getView())
				.setCursorVisible(false);
		InputMethodUtils.closeInputMethod(getActivity());
		titleContentLayout.setBlock();
		titleContentLayout.addCanTouchView(addFileLayout);
		titleContentLayout.addCanTouchView(addFileLayoutShow);
		titleContentLayout.addCanTouchView(notice_read_number_tv);
		titleContentLayout.addCanTouchView(mark_iv);

		mAq.id(R.id.notice_title_publish_layout).visibility(View.VISIBLE);
		mAq.id(R.id.select_file_layout).visibility(View.GONE);
		setRightButtonListener(R.drawable.notice_three_point,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 1、如果是作者 则有查看编辑功能
						if (GlobalVar.UserInfo.announce_create == 1) {
							// The item array depends on announce_create and on whether the package
							// name or GL_ADDRESS matches a fixed value. onItemClickListener reads
							// creator positions as share, small talk, edit, delete, and other
							// positions as share, small talk.
							if (getPackageName().equals(
									"cn.com.xinnetapp.projectk.act")
									|| HttpAddress.GL_ADDRESS
											.equals("http://notice-host.example/")) {

								arrayStr = getResources().getStringArray(
										R.array.notice_item_4);
							} else {

								arrayStr = getResources().getStringArray(
										R.array.notice_item_1);
							}

						}
						// 否则只有查看功能
						else {
							if (getPackageName().equals(
									"cn.com.xinnetapp.projectk.act")
									|| HttpAddress.GL_ADDRESS
											.equals("http://notice-host.example/")) {

								arrayStr = getResources().getStringArray(
										R.array.meeting_item_4);
							} else {
								arrayStr = getResources().getStringArray(
										R.array.meeting_item_2);
							}

						}

						{
							LogUtils.erroLog("arrayStr", arrayStr.length + "");
							popupWindows = PopupUtil.getPopupWindow(
									getActivity(), null, arrayStr,
									onItemClickListener, 2);
							// The menu is placed at the top right, 40 px from the edge, below the
							// status bar plus the height of the button's grandparent. For example,
							// a 50 px status bar and a 96 px bar give y = 146.
							popupWindows.showAtLocation(v, Gravity.RIGHT
									| Gravity.TOP, 40, stataHeigth
									+ ((RelativeLayout) v.getParent()
											.getParent()).getHeight());
						}
					}
				});
		setRightTvStr("更多");
		((AQuery) mAq.id(R.id.notice_title_et)).text(dataDetail.getTitle()
				.toString());

		// Content holding both "<" and ">" is treated as HTML and shown in the WebView with
		// JavaScript off; other content goes into the EditText. Plain text such as "a<b, c>d" also
		// takes the HTML path.
		if (dataDetail.getContent().contains("<")
				&& dataDetail.getContent().contains(">")) {
			mAq.id(R.id.notice_content_et).visibility(View.GONE);
			contentWv.setVisibility(View.VISIBLE);
			WebSettings webSettings = contentWv.getSettings();
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportZoom(true);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptEnabled(false);
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			titleContentLayout.addCanTouchView(contentWv);
			// On press the ScrollView is told not to intercept, so the WebView can pan and zoom;
			// on release interception is allowed again. Returning false lets the WebView still
			// handle the event.
			contentWv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {// 按下
						mScrollView.requestDisallowInterceptTouchEvent(true); // 通知父类不要干预
						contentWv.requestDisallowInterceptTouchEvent(false);
						break;
					}
					case MotionEvent.ACTION_UP: {// 放开
						mScrollView.requestDisallowInterceptTouchEvent(false);
						contentWv.requestDisallowInterceptTouchEvent(true);
						break;
					}
					default: {

					}
					}
					return false;
				}
			});
			// With a null base URL, relative links in the content are not resolved against the
			// server.
			contentWv.loadDataWithBaseURL(null, dataDetail.getContent(),
					"text/html", "utf-8", null);
		} else {
			mAq.id(R.id.notice_content_et).visibility(View.VISIBLE);
			contentWv.setVisibility(View.GONE);
			((AQuery) mAq.id(R.id.notice_content_et)).text(dataDetail
					.getContent().toString());
		}
		// The publisher comes from the list bean if present, otherwise from member_name; "" + null
		// shows the text "null".
		if (noticeBean != null) {
			((AQuery) mAq.id(R.id.notice_name_tv)).text(noticeBean
					.getMember_id_info().getMember_name());
		} else {
			((AQuery) mAq.id(R.id.notice_name_tv)).text("" + member_name);
		}

		// Only users with the create privilege see the read count.
		if (GlobalVar.UserInfo.announce_create == 1) {
			notice_read_number_tv.setVisibility(View.VISIBLE);
			notice_read_number_tv.setText("" + dataDetail.getView_num());
		} else {
			notice_read_number_tv.setVisibility(View.GONE);
		}

		try {
			// last_update_date is shown unless it is null, "0" or empty; otherwise create_date is
			// shown. parse reads only the leading date, so a trailing time is dropped. A parse
			// failure is printed and leaves the date view unchanged.
			if (dataDetail.getLast_update_date() != null
					&& !dataDetail.getLast_update_date().equals("0")
					&& !dataDetail.getLast_update_date().equals("")) {

				((AQuery) mAq.id(R.id.date_tv)).text(sd.format((sd
						.parse(dataDetail.getLast_update_date()))));
			} else {
				((AQuery) mAq.id(R.id.date_tv)).text(sd.format((sd
						.parse(dataDetail.getCreate_date()))));
			}
		} catch (Exception er) {
			er.printStackTrace();
		}

		addFileLayoutShow.setVisibility(View.VISIBLE);

		try {
			// Server attachments render only when extra_file exists and is non-empty; any
			// exception while reading them is printed and ignored.
			JSONArray extra_file_json = dataDetail.getExtra_file();
			if (extra_file_json != null && extra_file_json.length() > 0) {
				addFileLayoutShow.setVisibility(View.VISIBLE);
				mark_iv.setVisibility(View.VISIBLE);
				initImages(extra_file_json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for the mark icon, the file picker icon and the image picker icon.
	 */
	public void onclicks(View v) {
		switch (v.getId()) {
		case R.id.mark_iv:
			int location[] = new int[2];
			int scrollLocation[] = new int[2];
			// Scrolls to the server attachment list when it has rows, otherwise to the local list.
			if (addFileLayoutShow.getChildCount() > 0) {
				addFileLayoutShow.getLocationOnScreen(location);
			} else {
				addFileLayout.getLocationOnScreen(location);
			}
			mScrollView.getLocationOnScreen(scrollLocation);
			// Target scrollY is the list's screen y minus the ScrollView's screen y plus the
			// current scroll. For example, 900 - 200 + 100 gives 800.
			mScrollView.smoothScrollTo(0, location[1] - scrollLocation[1]
					+ mScrollView.getScrollY());
			LogUtils.erroLog("location[0]", location[0] + "?");
			LogUtils.erroLog("location[1]", location[1] + "?");
			break;

		case R.id.file_select_iv:
			Intent intent = new Intent();
			intent.setClass(this, FileSelectActivity.class);
			startActivityForResult(intent, SELECTED_FILE_CODE);

			break;
		// mSelectPath is rebuilt from the map first, so rows the user deleted are dropped before
		// new images are appended in onActivityResult.
		case R.id.phone_select_iv:
			Iterator<Map.Entry<Integer, String>> iter = mSelectPathMap.entrySet()
					.iterator();
			mSelectPath.clear();
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				mSelectPath.add(entry.getValue().toString());
			}
			startSelectImage(mSelectPath, getActivity());
			break;
		}

	}

	private void submit() {
		// When reached from an upload chain the dialog is already showing and showFlag is true, so
		// it is not shown twice.
		if (!showFlag) {
			ProgressDialogUtils.showProgress("提交中...", false,
					NoticeCreateNewActivity.this);
			showFlag = true;
		}
		String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
		String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
		if (titelStr != null && !titelStr.equals("") && !contentStr.equals("")
				&& contentStr != null) {
			LogUtils.erroLog("submit", titelStr + "|" + contentStr);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("title", titelStr);
			params.put("content", contentStr);
			LogUtils.erroLog("mUploadPhotoPath", mUploadPhotoPath.size() + "");
			// extra_file is sent only when uploads exist. Null or empty records are skipped, and
			// index advances only for written entries, so the array has no gaps.
			if (mUploadPhotoPath != null && !(mUploadPhotoPath.size() == 0)) {
				JSONArray jsonArray = new JSONArray();
				int index = 0;
				for (Map<String, String> path : mUploadPhotoPath) {
					if (path == null || path.size() == 0) {
						continue;
					}
					JSONObject job = new JSONObject();
					try {
						job.put("file_id", path.get("file_id"));
						job.put("file_name", path.get("file_name"));
						job.put("file_url", path.get("file_url"));
						job.put("file_size", path.get("file_size"));
						jsonArray.put(index, job);
						index++;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				params.put("extra_file", jsonArray.toString());
				LogUtils.erroLog("extra_file", jsonArray.toString());
			}

			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.NOTIC_CREATE_NEW;
			HttpHelpers.aqueryPostRequestEncrypt(getActivity(),
					httpHelperBean, new AjaxCallback<String>() {
						@Override
						public void callback(String url, String object,
								AjaxStatus status) {
							// The dialog is hidden before the body is examined. A null body then
							// changes nothing and shows no message.
							try {
								ProgressDialogUtils.hideProgress();
								showFlag = false;
							} catch (Exception e) {
							}
							if (object != null) {
								try {
									JSONObject ob = null;
									try {
										// A body that fails to parse is retried without its first
										// character. This pattern repeats in every request
										// callback below.
										ob = new JSONObject(object);
									} catch (JSONException e) {
										ob = new JSONObject(object.substring(1));
									}
									// A non-zero code is passed to ShowServiceMessage; zero toasts
									// success, sets RESULT_OK and finishes.
									if (ob.getInt("code") != 0) {
										ShowServiceMessage.Show(getActivity(),
												ob.getInt("code") + "");
										LogUtils.erroLog("code",
												ob.getInt("code") + "");
									} else {
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.notice_sure_succese),
												Toast.LENGTH_SHORT).show();
										setResult(RESULT_OK);
										finish();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});

		} else {
			Toast.makeText(getActivity(), R.string.toast_notice_prompt_1,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// File picker result: a missing returnList leaves everything as it was.
			if (requestCode == SELECTED_FILE_CODE && data != null) {
				ArrayList<String> datastrlist = data
						.getStringArrayListExtra("returnList");
				if (datastrlist == null) {
					return;
				}
				// showFile clears the local rows and rebuilds mSelectPath from the map before the
				// new paths are appended.
				showFile();
				// 选择文件
				if (datastrlist.size() > 0) {
					mSelectPath.addAll(datastrlist);
				}

				// The map is cleared and every path is re-added with fresh indices 0..n-1. For
				// example, map {0:a, 2:c} plus pick d gives a, c, d in map iteration order, then
				// keys 0, 1, 2.
				if (mSelectPath.size() > 0) {
					mSelectPathMap.clear();
					addFileLayout.setVisibility(View.VISIBLE);
				}
				int index = 0;
				for (String p : mSelectPath) {
					addFileItem(p, index);
					index++;
				}
			}

			// Image picker result: the same rebuild, except currentFileNum drops by the number of
			// photos picked.
			if (requestCode == selectImage && data != null) {
				ArrayList<String> selectPhotos = data
						.getStringArrayListExtra("select_result");
				showFile();
				if (selectPhotos.size() > 0) {
					mSelectPath.addAll(selectPhotos);
					currentFileNum -= selectPhotos.size();
				}

				if (mSelectPath.size() > 0) {
					mSelectPathMap.clear();
					addFileLayout.setVisibility(View.VISIBLE);
				}
				int index = 0;
				for (String p : mSelectPath) {
					addFileItem(p, index);
					index++;
				}

			}
			// Result of ShareUtils.share. A non-empty to_id opens a confirm dialog whose confirm
			// button sends the notice to that conversation.
			if (requestCode == ShareUtils.REQUEST_SHARE) {
				String toId = data.getStringExtra("to_id");

				if (toId != null && !toId.equals("")) {
					mShareDialog = ConfirmDialog.newInstance(
							R.layout.dialog_schedule_edit,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									closeKeyboard();
									switch (v.getId()) {
									case R.id.btn_confirm:
										try {
											mShareDialog.dismiss();
											EditText editText = (EditText) mShareDialog
													.getContentView()
													.findViewById(
															R.id.edit_content);


											// The author's name in the share payload comes from
											// the local member table, looked up by the notice's
											// member_id.
											Member_id_info member = IMDbHelper
													.loadMemberById(dataDetail.member_id);

											JSONObject appJsonObject = new JSONObject();
											appJsonObject.put("app_id", 1);
											appJsonObject.put("type_id", 1);

											JSONObject messageJsonObject = new JSONObject();
											messageJsonObject.put(
													"member_name",
													member.member_name);
											messageJsonObject
													.put("announce_id",
															dataDetail
																	.getAnnounce_id());
											messageJsonObject.put("title",
													dataDetail.getTitle());

											String content = dataDetail
													.getContent();

											// Content over 200 characters is cut to its first 200
											// characters, or replaced by a fixed notice when it
											// contains "<". For example, 350 plain characters send
											// 200, and 150 characters of HTML are sent unchanged.
											if (null != content
													&& content.length() > 200) {
												if (dataDetail
														.getContent()
														.contains("<")) {
													//web内容
													content =  "由于公告正文包含有特殊样式";
												} else {
													content = content
															.substring(0,
																	200);
												}
											}

											messageJsonObject.put("content",
													content);
											// add_date is last_update_time parsed as a long.
											messageJsonObject.put(
													"add_date",
													Long.parseLong(dataDetail
															.getLast_update_time()));
											appJsonObject.put("message",
													messageJsonObject);

											// Sends the payload to toId with the summary "<own
											// name>分享了一个公告" and the note typed into the dialog.
											ShareUtils.sendShareContent(toId,
													appJsonObject.toString(),
													GlobalVar.UserInfo.member_name
															+ "分享了一个公告",
													editText.getText()
															.toString());

											// The toast is shown right after sendShareContent
											// returns.
											Toast.makeText(
													NoticeCreateNewActivity.this,
													"分享成功",
													Toast.LENGTH_SHORT).show();

										} catch (JSONException e) {
											e.printStackTrace();
										} catch (DbException e) {
											e.printStackTrace();
										}

										break;

									default:
										break;
									}
								}

								// Hides the input method for the note field before the pressed
								// button is handled.
								private void closeKeyboard() {
									EditText editText = (EditText) mShareDialog
											.getContentView().findViewById(
													R.id.edit_content);
									InputMethodUtils
											.closeInputMethod(
													NoticeCreateNewActivity.this,
													editText);

								}
							}, new ConfirmDialog.OnCreateViewListener() {

								@Override
								public void onCreateViewFinish(View contentView) {
									TextView txtDate = (TextView) contentView
											.findViewById(R.id.txt_date);
									TextView txtContent = (TextView) contentView
											.findViewById(R.id.txt_content);
									TextView txtTitle = (TextView) contentView
											.findViewById(R.id.txt_primary);

									txtTitle.setText(dataDetail.getTitle());
									if (null != dataDetail) {
										txtContent
												.setText(Html.fromHtml(dataDetail.getContent()));
										txtDate.setText(dataDetail.getLast_update_date());
									}
								}
							});

					mShareDialog.show(getSupportFragmentManager(),
							"send_colleague");
				}

			}
		}

	}

	/**
	 * Builds one row for a local path and records it in mSelectPathMap under index;
	 * onActivityResult calls it for each path after the map is cleared.
	 */
	private void addFileItem(String p, int index) {
		final String pathurl = p;
		View child = (View) getLayoutInflater().inflate(
				R.layout.notice_show_file_item, null);
		final ImageView iconIv = (ImageView) child
				.findViewById(R.id.item_ic_img);
		final ImageView deletIv = (ImageView) child
				.findViewById(R.id.item_delet_img);
		final TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
		final TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
		final TextView view = (TextView) child.findViewById(R.id.line_tv);
		sizeTv.setText(getFileSize(p));
		LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString() + "?");

		// The name is the text after the last "/"; for example, "/sdcard/a/b.pdf" gives "/b.pdf"
		// and then "b.pdf". A path without "/" makes substring throw.
		String path = p.substring(p.lastIndexOf("/"));
		final String name = path.substring(1, path.length());
		nameTv.setText(name);
		Basic_Util.getInstance().setIcons(NoticeCreateNewActivity.this,
				path.substring(1, path.length()), iconIv);
		mSelectPathMap.put(index, p);
		// Removes the row (the icon's grandparent) and only its own key, so the other rows keep
		// their indices, and returns one image slot up to the cap of 5.
		deletIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.erroLog("delet_index", index + ",");
				addFileLayout.removeView((View) v.getParent().getParent());
				try {
					mSelectPathMap.remove(index);
				} catch (Exception er) {
					er.printStackTrace();
				}

				if (currentFileNum < 5) {
					currentFileNum++;
				}

			}
		});
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String paht_img = null;
				try {
					paht_img = pathurl;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Paths that do not start with "http" and are not local files get
				// HttpAddress.GL_ADDRESS in front before opening. Images open in the gallery, other
				// local files open in an app for their type, and other files open in the download
				// screen.
				if (!paht_img.startsWith("http") && !new File(paht_img).exists()) {
					paht_img = HttpAddress.GL_ADDRESS + paht_img;
				}

				Intent intent = new Intent();
				if (CheckFilesUtils.getFileTypeForType(paht_img)) {
					ArrayList<String> mImgUrls = new ArrayList<String>();
					mImgUrls.clear();
					mImgUrls.add(paht_img);
					intent.setClass(getActivity(), GalleryActivity.class);
					intent.putExtra("img_list", mImgUrls);
				} else if (new File(paht_img).exists()) {
					MimeUtils.openFile(paht_img, getActivity());
					return;
				} else {
					intent.setClass(getActivity(), ActFileDownLoad.class);
					intent.putExtra("DownLoadUrl", paht_img);
					intent.putExtra("FileName", name);
				}
				startActivity(intent);
			}
		});

		addFileLayout.addView(child);
	}

	/**
	 * Renders server attachments into addFileLayoutShow, fills mUploadMap keyed by array position,
	 * and resets the lists used for upload and deletion.
	 */
	void initImages(JSONArray extra_file_json) {
		try {
			LogUtils.erroLog("addFileLayout.size_initImages_1",
					addFileLayout.getChildCount() + ",");
			mUploadPhotoPath.clear();
			mSelectDelt.clear();
			LogUtils.erroLog("json_file_notice", extra_file_json + "," + "");
			for (int i = 0; i < extra_file_json.length(); i++) {
				JSONObject job = extra_file_json.getJSONObject(i);
				final int ii = i;
				final JSONObject ss = job;
				final String file_name = job.getString("file_name");
				String file_size = "";
				// file_size is optional here: a missing key leaves "", so no size text is shown,
				// and a numeric string is formatted by FormetFileSize.
				try {
					file_size = job.getString("file_size");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (!file_size.equals("")) {

					try {
						file_size = GetFileSizeUtil.getInstance()
								.FormetFileSize(Long.valueOf(file_size));
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				Map<String, String> map = new HashMap<String, String>();
				// These getString calls require all four keys. A record missing any of them,
				// file_size included, jumps to the outer catch, so later attachments are not
				// shown.
				map.put("file_id", job.getString("file_id"));
				map.put("file_name", job.getString("file_name"));
				map.put("file_url", job.getString("file_url"));
				map.put("file_size", job.getString("file_size"));
				mUploadMap.put(i, map);

				View child = (View) getLayoutInflater().inflate(
						R.layout.notice_show_file_item, null);
				ImageView iconIv = (ImageView) child
						.findViewById(R.id.item_ic_img);
				final ImageView deletIv = (ImageView) child
						.findViewById(R.id.item_delet_img);
				TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
				TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
				TextView lineTv = (TextView) child.findViewById(R.id.line_tv);
				TextView startlineTv = (TextView) child
						.findViewById(R.id.line_tv_start);
				// The top separator appears only on the first row and the bottom one is hidden on
				// the last. With 3 files, row 0 has a top line and row 2 has no bottom line.
				if (i == 0) {
					startlineTv.setVisibility(View.VISIBLE);
				} else {
					startlineTv.setVisibility(View.GONE);
				}
				if (i == extra_file_json.length() - 1) {
					lineTv.setVisibility(View.GONE);
				}
				sizeTv.setText(file_size);
				// Delete icons start hidden; the edit menu item makes them visible.
				deletIv.setVisibility(View.GONE);
				// Deleting queues the file_id for deleteNOtceFile and drops the record from
				// mUploadMap, so modifyNotice no longer sends it.
				deletIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.erroLog("delet_i", ii + ",");
						addFileLayoutShow.removeView((View) v.getParent()
								.getParent());
						try {
							LogUtils.erroLog("delet", ii + ","
									+ ss.getString("file_id"));
							mSelectDelt.add(ss.getString("file_id"));
							mUploadMap.remove(ii);
						} catch (Exception er) {
							er.printStackTrace();
						}

						if (currentFileNum < 5) {
							currentFileNum++;
						}

					}
				});
				child.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String paht_img = null;
						try {
							paht_img = ss.getString("file_url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A relative file_url is prefixed with GL_ADDRESS; for example, "up/x.png"
						// becomes GL_ADDRESS + "up/x.png".
						if (!paht_img.startsWith("http")) {
							paht_img = HttpAddress.GL_ADDRESS + paht_img;
						}
						Intent intent = new Intent();
						// Images open in the gallery and everything else in the download screen;
						// server records have no local-file branch.
						if (CheckFilesUtils.getFileTypeForType(paht_img)) {
							ArrayList<String> mImgUrls = new ArrayList<String>();
							mImgUrls.clear();
							mImgUrls.add(paht_img);
							intent.setClass(getActivity(), GalleryActivity.class);
							intent.putExtra("img_list", mImgUrls);
						} else {
							intent.setClass(getActivity(), ActFileDownLoad.class);
							intent.putExtra("DownLoadUrl",
									paht_img);
							intent.putExtra("FileName", file_name);
						}
						startActivity(intent);
					}
				});
				Basic_Util.getInstance().setIcons(NoticeCreateNewActivity.this,
						file_name, iconIv);
				nameTv.setText(file_name);
				addFileLayoutShow.addView(child);
				LogUtils.erroLog("addFileLayout.size_initImages_2",
						addFileLayout.getChildCount() + ",");
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Opens the multi-image selector with the camera option, limited to currentFileNum images,
	 * under request code 1, which matches selectImage.
	 */
	void startSelectImage(ArrayList<String> mSelectPath, Context context) {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count",
				currentFileNum);// 最大张数
		intent.putExtra("select_count_mode", 1);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.translate_from_bottom_in,
				R.anim.alpha_out);
		return;

	}

	/**
	 * Returns the formatted size, or "" when the size lookup or formatting throws, for example for
	 * a missing file.
	 */
	private String getFileSize(String path) {
		String s = "";
		try {
			s = GetFileSizeUtil.getInstance().FormetFileSize(
					GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Uploads mSelectPath[index] with announce_id 0. mSelectPath must be non-empty, which the
	 * callers ensure by checking the map and calling addList.
	 */
	private void upLoadFile(final int index, final ArrayList<String> mSelectPath,
			final ArrayList<Map<String, String>> mUploadPhotoPath) {
		if (!showFlag) {
			ProgressDialogUtils.showProgress("提交中...", false,
					NoticeCreateNewActivity.this);
			showFlag = true;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("file", new File(mSelectPath.get(index)));
		params.put("announce_id", 0);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_UPLOAD_FILE;
		HttpHelpers.xutilsPostRequest(NoticeCreateNewActivity.this,
				httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject job = new JSONObject(responseInfo.result);
							// A non-zero code ends the chain: the dialog is hidden and nothing is
							// submitted.
							if (job.getInt("code") != 0) {
								ProgressDialogUtils.hideProgress();
								showFlag = false;
								ShowServiceMessage.Show(getActivity(),
										job.getInt("code") + "");
							} else {
								Map<String, String> map = new HashMap<String, String>();
								JSONObject jobData = job.getJSONObject("data");
								String fileId = jobData.getString("file_id");
								String fileName = jobData.getString("file_name");
								String fileUrl = jobData.getString("file_url");
								String file_size = jobData
										.getString("file_size");
								map.put("file_id", fileId);
								map.put("file_name", fileName);
								map.put("file_url", fileUrl);
								map.put("file_size", file_size);
								mUploadPhotoPath.add(map);
								// Each success appends its record and uploads the next path. For
								// example, 3 paths make three requests in sequence, and then one
								// submit or modifyNotice.
								if (index < mSelectPath.size() - 1) {
									upLoadFile(index + 1, mSelectPath,
											mUploadPhotoPath);
								} else {
									// hideProgress closes mProgressDialog, not the
									// ProgressDialogUtils dialog. submit and modifyNotice see
									// showFlag still true, so they leave that dialog up until
									// their own callback.
									hideProgress();
									// canScope 3 means editing an existing notice, so the modify
									// call runs instead of create.
									if (canScope == 3) {
										modifyNotice(announce_id);

									} else {
										submit();
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ProgressDialogUtils.hideProgress();
							showFlag = false;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the dialog is cleared; records already uploaded
						// stay in mUploadPhotoPath until the next send clears it.
						ProgressDialogUtils.hideProgress();
						showFlag = false;
					}
				});

	}

	/**
	 * Reuses one dialog and dismisses it before showing again, so the message updates. Its
	 * cancelability is fixed by whichever of showProgress or showProgressNoCancel created it
	 * first.
	 */
	public void showProgress(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(message);
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog.show();
	}

	public void hideProgress() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Updates the message and shows the dialog only if it is not already showing.
	 */
	public void showProgressNoCancel(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	public void setProgressMessage(String message) {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.setMessage(message);
	}

	/**
	 * Fetches one notice. The callback hides the loading view, shows a connection toast for a null
	 * body, shows the error layout for a non-zero code, or builds dataDetail from
	 * data.announce_info.
	 */
	private void getNoticeDetail(String announceId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("announce_id", announceId);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_DETAIL;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						LogUtils.erroLog("NOTIC_DETAIL", object);
						mAq.id(R.id.progress_document_detail).visibility(
								View.GONE);
						if (object == null) {
							Toast.makeText(getApplicationContext(),
									R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONObject job1 = null;
								try {
									job1 = new JSONObject(object);
								} catch (JSONException e) {
									job1 = new JSONObject(object.substring(1));
								}
								if (job1.getInt("code") != 0) {

									mAq.id(R.id.erro_layout).visibility(
											View.VISIBLE);
									mAq.id(R.id.erro_tv)
											.text(ShowServiceMessage
													.returnErroStr(
															getActivity(), job1
																	.getInt("code")
																	+ ""));
								} else {
									JSONObject jsonData = job1
											.getJSONObject("data");
									LogUtils.erroLog("jsonData", "" + jsonData);

									JSONObject announceId = jsonData
											.getJSONObject("announce_info");
									LogUtils.erroLog("announceId", ""
											+ announceId);

									dataDetail = new NoticeBean();
									dataDetail.setAnnounce_id(announceId
											.getString("announce_id"));

									dataDetail.setMember_id(announceId
											.getString("member_id"));
									dataDetail.setCompany_id(announceId
											.getString("company_id"));
									dataDetail.setTitle(announceId
											.getString("title"));
									// get() plus "" turns any JSON value into text, so a
									// non-string content still loads.
									dataDetail.setContent(""
											+ announceId.get("content"));

									// extra_file_json is optional; without it dataDetail keeps no
									// attachments.
									try {
										dataDetail
												.setExtra_file(announceId
														.getJSONArray("extra_file_json"));

									} catch (Exception er) {
										er.printStackTrace();
									}
									dataDetail.setCreate_date(announceId
											.getString("create_date"));
									dataDetail.setCreate_time(announceId
											.getString("create_time"));
									dataDetail
											.setLast_update_date(announceId
													.getString("last_update_date"));
									dataDetail
											.setLast_update_time(announceId
													.getString("last_update_time"));
									dataDetail.setView_num(announceId
											.getInt("view_num"));

									// is_read and the author name lookup are optional. A failure
									// keeps the member_name from the intent.
									try {
										dataDetail.setIs_read(announceId
												.getInt("is_read"));
										member_name = IMDbHelper
												.loadMemberById(
														dataDetail
																.getMember_id())
												.getMember_name();
									} catch (Exception e) {

									}
									// Rendering is posted to mHandler, which runs setContentDetail
									// on the thread that created the handler.
									mHandler.sendEmptyMessage(SUCCESSDETAIL);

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
	 * Created with the activity, so messages are handled on the thread that built it. After the
	 * file deletions finish, it either modifies the notice directly or uploads the remaining local
	 * files first, and upLoadFile's last step calls modifyNotice because canScope is 3.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESSDETAIL:
				mAq.id(R.id.progress_document_detail).visibility(View.GONE);
				setContentDetail();
				break;
			case SUCCESNOTICEDETELEFILE:
				if (mSelectPathMap == null || mSelectPathMap.size() == 0) {
					modifyNotice(announce_id);
				} else {
					mUploadPhotoPath.clear();
					addList();
					upLoadFile(0, mSelectPath, mUploadPhotoPath);
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Deletes the whole notice; success toasts, sets RESULT_OK and finishes.
	 */
	private void deletNotice(String announceId) {
		if (!showFlag) {
			ProgressDialogUtils.showProgress("提交中...", false,
					NoticeCreateNewActivity.this);
			showFlag = true;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("announce_id", announceId);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_DELETE;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						try {
							ProgressDialogUtils.hideProgress();
							showFlag = false;
						} catch (Exception e) {
						}
						if (object == null) {
							Toast.makeText(getApplicationContext(),
									R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONObject ob = null;
								try {
									ob = new JSONObject(object);
								} catch (JSONException e) {
									ob = new JSONObject(object.substring(1));
								}

								if (ob.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											ob.getInt("code") + "");
									LogUtils.erroLog("code",
											ob.getInt("code") + "");
								} else {
									Toast.makeText(getApplicationContext(),
											R.string.notice_delete_succese,
											Toast.LENGTH_SHORT).show();
									setResult(RESULT_OK);
									finish();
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
	 * 修改发布公告
	 * */
	private void modifyNotice(String announceId) {
		// The dialog is skipped if an upload or deletion chain already shows it.
		if (!showFlag) {
			ProgressDialogUtils.showProgress("提交中...", false,
					NoticeCreateNewActivity.this);
			showFlag = true;
		}
		String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
		String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
		if (titelStr != null && !titelStr.equals("") && !contentStr.equals("")
				&& contentStr != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("source", HttpAddress.source);
			params.put("version", HttpAddress.version);
			params.put("announce_id", announceId);
			params.put("title", titelStr);
			params.put("content", contentStr);

			JSONArray jsonArray = new JSONArray();
			int index = 0;
			// Kept server attachments come first, in mUploadMap iteration order, then new uploads
			// continue the same index. For example, 2 kept and 1 new give entries 0..2.
			if (mUploadMap != null && !(mUploadMap.size() == 0)) {
				Iterator<Map.Entry<Integer, Map<String, String>>> iter = mUploadMap
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Map<String, String>> entry = iter.next();
					Map<String, String> map = entry.getValue();
					JSONObject job = new JSONObject();
					try {
						job.put("file_id", map.get("file_id"));
						job.put("file_name", map.get("file_name"));
						job.put("file_url", map.get("file_url"));
						job.put("file_size", map.get("file_size"));
						jsonArray.put(index, job);
						index++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (mUploadPhotoPath != null && !(mUploadPhotoPath.size() == 0)) {
				for (Map<String, String> path : mUploadPhotoPath) {
					if (path == null || path.size() == 0) {
						continue;
					}
					JSONObject job = new JSONObject();
					try {
						job.put("file_id", path.get("file_id"));
						job.put("file_name", path.get("file_name"));
						job.put("file_url", path.get("file_url"));
						job.put("file_size", path.get("file_size"));
						jsonArray.put(index, job);
						index++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LogUtils.erroLog("extra_file", jsonArray.toString());
			}

			// extra_file is always sent, so removing every attachment sends "[]".
			params.put("extra_file", jsonArray.toString());
			LogUtils.erroLog("编辑公告", announceId + "," + "编辑公告");

			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.NOTIC_MODIFY;
			HttpHelpers.aqueryPostRequestEncrypt(getActivity(),
					httpHelperBean, new AjaxCallback<String>() {
						@Override
						public void callback(String url, String object,
								AjaxStatus status) {
							try {
								ProgressDialogUtils.hideProgress();
								showFlag = false;
							} catch (Exception e) {
							}
							if (object == null) {
								Toast.makeText(getApplicationContext(),
										R.string.toast_public_connecterror,
										Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject ob = null;
									try {
										ob = new JSONObject(object);
									} catch (JSONException e) {
										ob = new JSONObject(object.substring(1));
									}

									if (ob.getInt("code") != 0) {
										ShowServiceMessage.Show(getActivity(),
												ob.getInt("code") + "");
										LogUtils.erroLog("code",
												ob.getInt("code") + "");
									} else {
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.notice_sure_succese),
												Toast.LENGTH_SHORT).show();
										setResult(RESULT_OK);
										finish();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

		} else {
			Toast.makeText(getActivity(), R.string.toast_notice_prompt_1,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Switches to edit mode: canScope 3, the title length watcher, the file picker row, the "发布"
	 * label and a send handler.
	 */
	private void modifyNotice() {
		canScope = 3;
		textWaTchaerL();
		mAq.id(R.id.select_file_layout).visibility(View.VISIBLE);
		mAq.id(R.id.notice_title_publish_layout).visibility(View.GONE);
		setRightTvStr("发布");
		setRightButtonListener(R.drawable.notice_submit_send,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String titelStr = mAq.id(R.id.notice_title_et)
								.getText().toString();
						String contentStr = mAq.id(R.id.notice_content_et)
								.getText().toString();
						if (titelStr != null && !titelStr.equals("")
								&& !contentStr.equals("")
								&& contentStr != null) {
							// Pending deletions run first; the handler then uploads new files or
							// modifies directly, so all three steps run in that order.
							if (mSelectDelt != null && mSelectDelt.size() != 0) {
								deleteNOtceFile(0, announce_id);
							} else {
								if (mSelectPathMap == null
										|| mSelectPathMap.size() == 0) {
									modifyNotice(announce_id);
								} else {
									mUploadPhotoPath.clear();
									addList();
									upLoadFile(0, mSelectPath, mUploadPhotoPath);
								}
							}
						} else {
							Toast.makeText(getActivity(),
									R.string.toast_notice_prompt_1,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Builds the small talk card, then acts on the chosen position. A failure while building, such
	 * as a date that sdfs cannot parse, is printed; the switch still runs, with expand_data unset.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ExpandBean expandBean = new ExpandBean();
			try {

				// expand_id is announce_id parsed as an int; non-numeric text throws and goes to
				// the catch.
				expandBean.expand_type = ExpandId.NOTICE.getId();
				expandBean.expand_id = Integer.valueOf(dataDetail
						.getAnnounce_id());
				ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
				// Card rows in order: title, publisher with reformatted last update date, content,
				// and the NOTICE label.
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "", dataDetail.title);
				LogUtils.erroLog("date_date", ","
						+ dataDetail.getLast_update_date());
				if (noticeBean != null) {
					SmalltalkShareUtils.getInstance(getActivity())
							.setExpandItem(
									listMap,
									"发布人:",
									noticeBean.getMember_id_info()
											.getMember_name()
											+ " "
											+ sdf.format(sdfs
													.parse(dataDetail
															.getLast_update_date())));
				} else {
					SmalltalkShareUtils.getInstance(getActivity())
							.setExpandItem(
									listMap,
									"发布人:",
									member_name
											+ " "
											+ sdf.format(sdfs.parse(dataDetail
													.getLast_update_date())));
				}
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "", dataDetail.content);
				SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(
						listMap, "", ExpandId.NOTICE.getName());
				expandBean.expand_data = ""
						+ SmalltalkShareUtils.getInstance(getActivity())
								.setMaps(listMap);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (GlobalVar.UserInfo.announce_create == 1) {
				switch (position) {

				case 0:
					// 分享到会话
					ShareUtils.share(NoticeCreateNewActivity.this);
					break;
				case 1:

					SmallTaklUtil.getInstance(NoticeCreateNewActivity.this)
							.whetherToSmalltalk(
									NoticeCreateNewActivity.this,
									expandBean,
									"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
									0);

					break;
				case 2:
					// HTML content cannot be edited here, so the menu refuses with a toast and
					// editing does not start.
					if (dataDetail.getContent().contains("<")
							&& dataDetail.getContent().contains(">")) {
						Toast.makeText(
								getActivity(),
								getString(R.string.notice_notice_cannotedit_toweb),
								Toast.LENGTH_SHORT).show();
						break;
					}
					setTitle(getString(R.string.edit_notice));

					try {
						// Shows the delete icon on every server attachment row so the user can
						// queue removals.
						if (addFileLayoutShow.getChildCount() > 0) {
							for (int i = 0; i < addFileLayoutShow
									.getChildCount(); i++) {
								addFileLayoutShow.getChildAt(i)
										.findViewById(R.id.item_delet_img)
										.setVisibility(View.VISIBLE);
							}

						}
					} catch (Exception er) {
						er.printStackTrace();
					}

					((EditText) mAq.id(R.id.notice_title_et).getView())
							.setCursorVisible(true);
					showKeybord();
					titleContentLayout.cancelBlock();
					modifyNotice();
					break;

				case 3:

					// Asks for confirmation, and the confirm callback deletes the notice.
					final MeettingReceiptDialog dialog = new MeettingReceiptDialog(
							NoticeCreateNewActivity.this, false);
					dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {

						@Override
						public void clickdo(String str) {
							deletNotice(announce_id);
						}
					});
					dialog.show();
					dialog.setTitle(getString(R.string.whether_delete_notice));
					dialog.setApprovaleditHinte();
					dialog.sure_tv.setText(getString(R.string.ok));

					break;
				}

			} else {
				switch (position) {
				case 0:
					// 分享到会话
					ShareUtils.share(NoticeCreateNewActivity.this);
					break;
				case 1:
					SmallTaklUtil.getInstance(NoticeCreateNewActivity.this)
							.whetherToSmalltalk(
									NoticeCreateNewActivity.this,
									expandBean,
									"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
									0);
					break;
				}
			}

			// The popup is dismissed after every choice, including positions that match no case.
			if (popupWindows != null) {
				popupWindows.dismiss();
			}

		}
	};

	/**
	 * Screen width and height and the status bar height, filled by getScreenSize; the two view
	 * heights are recorded in initWiget.
	 */
	int width;
	int height;
	int stataHeigth;
	int scrollVHeight;
	int titleContentVHeight;

	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		getStatusHeight();
	}

	/**
	 * Reads the status_bar_height resource id by reflection on the platform's internal dimen
	 * class. Any failure leaves stataHeigth at 0, so the popup sits only below the bar height.
	 */
	private void getStatusHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			stataHeigth = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
	}

	/**
	 * The title field is made focusable before the input method is requested for it.
	 */
	private void showKeybord() {
		mEdit.setFocusable(true);
		mEdit.setFocusableInTouchMode(true);
		InputMethodUtils.showInputMethod(getActivity(), mEdit);
	}

	/**
	 * Adds a watcher limiting the title to 200 characters with the message "超过限定字数". Each call
	 * adds another watcher.
	 */
	private void textWaTchaerL() {
		mEdit.addTextChangedListener(new TextWatcherListener(getActivity(),
				200, "超过限定字数", mEdit, null));
	}

	/**
	 * Deletes mSelectDelt[index] from the notice. Each callback hides the dialog and resets
	 * showFlag, so the next step shows it again.
	 */
	private void deleteNOtceFile(final int index, final String announceId) {
		if (!showFlag) {
			ProgressDialogUtils.showProgress("提交中...", false,
					NoticeCreateNewActivity.this);
			showFlag = true;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("file_id", mSelectDelt.get(index));
		params.put("announce_id", announceId);

		LogUtils.erroLog("announceId", mSelectDelt.get(index) + ","
				+ announceId + "," + "删文件");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_DELETE_FILE;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						try {
							ProgressDialogUtils.hideProgress();
							showFlag = false;
						} catch (Exception e) {
						}
						// Only HTTP 200 is parsed; any other status shows a retry toast and ends
						// the chain.
						if (status.getCode() == 200) {
							try {
								JSONObject job = null;
								try {
									job = new JSONObject(object);
								} catch (JSONException e) {
									job = new JSONObject(object.substring(1));
								}
								LogUtils.erroLog("delete_file_code",
										job.getInt("code") + "");

								if (job.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											job.getInt("code") + "");
								} else {

									// After the last deletion, SUCCESNOTICEDETELEFILE hands
									// control to mHandler for the upload and modify steps.
									if (index < mSelectDelt.size() - 1) {
										deleteNOtceFile(index + 1, announceId);
									} else {
										mHandler.sendEmptyMessage(SUCCESNOTICEDETELEFILE);
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.network_request_failed_later_try_again),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 查看发表公告权限
	private void noticePrivilage() {
		// Stores can_do into the global announce_create, which the menu and the read count check.
		// data is fetched with getString, which returns the JSON text when data is an object, so
		// it parses either way.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PRIVILEGE_NOTICE;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object,
							AjaxStatus status) {

						if (status.getCode() == 200) {
							try {
								JSONObject job = null;
								try {
									job = new JSONObject(object);
								} catch (JSONException e) {
									job = new JSONObject(object.substring(1));
								}
								LogUtils.erroLog("privilege_code",
										job.getInt("code") + "");

								if (job.getInt("code") != 0) {
									ShowServiceMessage.Show(getActivity(),
											job.getInt("code") + "");
								} else {

									String can_do = job.getString("data");
									JSONObject json;
									json = new JSONObject(can_do);
									int canDo = json.getInt("can_do");
									GlobalVar.UserInfo.announce_create = canDo;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.network_request_failed_later_try_again),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes the local rows and rebuilds mSelectPath from the map; new picks must be appended
	 * after this call, because addList clears mSelectPath.
	 */
	private void showFile() {
		try {
			if (addFileLayout.getChildCount() > 0) {
				addFileLayout.removeAllViews();
			}
		} catch (Exception er) {
			er.printStackTrace();
		}
		addList();
	}

	/**
	 * mSelectPath takes the map's iteration order, which decides the upload order.
	 */
	private void addList() {
		Iterator<Map.Entry<Integer, String>> iter = mSelectPathMap.entrySet()
				.iterator();
		mSelectPath.clear();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			mSelectPath.add(entry.getValue().toString());
		}
	}
}
