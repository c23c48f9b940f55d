/*
 * Shows one document and lets the user preview, download, share, delete, favorite or manage its
 * permissions. onCreate takes a Document_bean, or an id and name, from the intent and may mark a
 * linked IM message read. With a network, initView calls getDocumentContent, whose callback
 * replaces document_bean, sets the title and bottom buttons, builds downLoadUrl and starts
 * downLoadDoc on a worker thread. downLoadDoc resumes from a byte offset stored per URL in
 * SharedPreferences and posts progress to the SeekBar, and reaching 100 opens the file through
 * seeDocumentContent. downLoadUrl and document_name must be set before downLoadDoc or
 * seeDocumentContent runs.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentLoadActivity extends BaseActivity2 implements View.OnClickListener {
	Button play_document_bt;

	LinearLayout documnet_detail_play_ll;

	RadioButton document_detail_bottom_share_rb;

	RadioButton document_detail_bottom_download_rb;

	RadioButton document_detail_bottom_delete_rb;

	RadioButton document_detail_bottom_permission_rb;

	ImageView document_detail_loading_icon_iv;

	ImageView document_detail_load_icon_iv;

	ImageView pub_wps_download_undisplay;

	SeekBar document_detail_load_sb;

	RadioGroup document_detail_bottom_rg;

	TextView loading_txt_tv;

	RelativeLayout document_detail_load_rl;

	LinearLayout document_detail_load_layout;

	TextView document_detail_load_name_tv;

	Document_bean document_bean;

	AnimationDrawable animationDrawable;

	AQuery aQuery;

	String document_name;

	/**
	 * Bytes written to the target file for the current URL, or the hasDowned marker read back from
	 * preferences. The worker thread updates it and UI runnables read it, so a posted runnable may
	 * show a later value than the chunk that queued it.
	 */
	private long downedIndex;
	// 已经下载好了内容的标记值(在URL与进度之间做一个键值对应)
	private final long hasDowned = 1000000;
	// SharedPreferences文件名
	private final String SH_downloadCake = "fileDownloadRecode";
	/**
	 * Total expected bytes: Content-Length plus the resume offset. It stays 0 until a response
	 * arrives, and when the length is unknown (-1) it becomes offset - 1.
	 */
	private long fileSize = 0;
	/**
	 * File in the download folder that downLoadDoc writes to and checks for existence;
	 * getDownloadFile gives it the id-prefixed name.
	 */
	private File download_file;
	private boolean isDownLoaded = false; // 当isDownLoaded=true的时候则说明文件下载完毕
	/**
	 * The read loop checks this after each read and stops, so the saved offset stays resumable.
	 */
	private boolean isDownPause = false;
	/**
	 * Server file path prefixed with HttpAddress.GL_ADDRESS. It is the preferences key for
	 * download progress, and its suffix chooses the MIME type in seeDocumentContent.
	 */
	String downLoadUrl;
	/**
	 * Confirm dialog built in onActivityResult; its click handler and permission Handler look it
	 * up again to dismiss it and read the typed text.
	 */
	private ConfirmDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.document_detail_load_act);

		// The document comes either as a full serialized bean or as separate id and name extras.
		Intent intent = getIntent();

		if (intent != null) {
			document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
			// Without a serialized bean, one holding only the id is built; the rest of the
			// metadata arrives later from getDocumentContent.
			if (document_bean == null) {
				document_bean = new Document_bean();
				document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
				document_name = getIntent().getStringExtra("documents_name");
			} else {
				document_name = document_bean.getDocuments_name();
			}
		}
		// When opened from an IM message, the stored message is loaded by msg_id. The message is
		// marked read and the document app's unread count cleared only if isRead is 0, then its
		// message_id (default "0") is sent to updateMessageStatus. Any exception, such as a
		// missing row or bad JSON, is printed so the screen still opens.
		try{
			if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("msg_id")) {
				int msgId = getIntent().getIntExtra("msg_id", 0);
				if (msgId!=0) {
					ImMessage message = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(),ImMessage.class, msgId);
					if (message.isRead==0) {
						IMDbHelper.updateImMessageIsRead(msgId);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
					}
					
					JSONObject json = new JSONObject(message.getJsonData());
					String message_id = json.optString("message_id","0");
					IMChattingHelper.updateMessageStatus(this,message_id);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Created before initView, because initView can start the download, whose UI runnables
		// write through aQuery.
		aQuery = new AQuery(this);
		// Uses the name from the intent for now; getDocumentContent calls it again after the
		// server metadata arrives.
		initTitle();
		initView();
	}

	/**
	 * Binds the views, wires the click targets and bottom actions, and starts the first metadata
	 * request. It also installs the SeekBar listener that turns a finished download into an open
	 * request.
	 */
	private void initView() {
		play_document_bt = (Button) findViewById(R.id.play_document_bt);
		documnet_detail_play_ll = (LinearLayout) findViewById(R.id.documnet_detail_play_ll);
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		document_detail_loading_icon_iv = (ImageView) findViewById(R.id.document_detail_loading_icon_iv);
		document_detail_load_icon_iv = (ImageView) findViewById(R.id.document_detail_load_icon_iv);
		pub_wps_download_undisplay = (ImageView) findViewById(R.id.pub_wps_download_undisplay);
		document_detail_load_sb = (SeekBar) findViewById(R.id.document_detail_load_sb);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		loading_txt_tv = (TextView) findViewById(R.id.loading_txt_tv);
		document_detail_load_rl = (RelativeLayout) findViewById(R.id.document_detail_load_rl);
		document_detail_load_layout = (LinearLayout) findViewById(R.id.document_detail_load_layout);
		document_detail_load_name_tv = (TextView) findViewById(R.id.document_detail_load_name_tv);
		document_detail_load_icon_iv.setClickable(false);
		document_detail_load_name_tv.setText(document_name);
		document_detail_load_icon_iv.setOnClickListener(this);
		pub_wps_download_undisplay.setOnClickListener(this);
		play_document_bt.setOnClickListener(this);
		document_detail_load_layout.setOnClickListener(this);
		// Each case first calls check(0). No view has id 0, so the pressed button is unchecked and
		// the listener fires again with 0, which falls to default. The same option can then be
		// picked again later.
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {

				switch (checkedId) {
				case R.id.document_detail_bottom_share_rb:
					document_detail_bottom_rg.check(0);
					showShareDialog();
					break;
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);

					// On Wi-Fi the download request starts at once; otherwise a confirm dialog
					// asks first, and "是" starts the same getDocumentContent("load") call.
					if (NetworkUtils.isWifiConnected(DocumentLoadActivity.this)) {
						getDocumentContent("load");

						System.out.println("download");
					} else {
						final TextDialog textDialog = new TextDialog(DocumentLoadActivity.this, R.style.CustomDialog2,
								"", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								textDialog.dismiss();
								getDocumentContent("load");
							}
						});
						textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								textDialog.dismiss();
							}
						});
						textDialog.show();
					}

					break;
				// A one-item list dialog; choosing position 0 closes it and calls deleteDocument.
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					document_detail_bottom_rg.check(0);
					String[] deleteStrings = { "删除" };

					final ListItemDialog listItemDialog = new ListItemDialog(DocumentLoadActivity.this);
					listItemDialog.setNoTitle();
					listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

							if (position == 0) {
								listItemDialog.dismiss();
								deleteDocument();
							}

						}
					});
					listItemDialog.show();
					break;
				// Opens the permission list with the current bean, which may already be the server
				// copy from getDocumentContent.
				case R.id.document_detail_bottom_permission_rb:
					document_detail_bottom_rg.check(0);
					Intent intent = new Intent(DocumentLoadActivity.this, PermissionListActivity.class);
					intent.putExtra("document_bean", document_bean);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});
		// The spinner works only because the progressround drawable is an AnimationDrawable.
		// Metadata is requested only when connected; otherwise a toast is shown and the screen
		// stays in its loading layout.
		if (NetworkUtils.isNetworkConnected(this)) {
			document_detail_loading_icon_iv.setImageResource(R.drawable.progressround);
			animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv.getDrawable();
			animationDrawable.start();
			getDocumentContent("");
		} else {
			Toast.makeText(DocumentLoadActivity.this, this.getString(R.string.toast_net_error), Toast.LENGTH_SHORT)
					.show();
		}

		// setProgress from the download code drives this. ProgressBar notifies only when the value
		// changes, so repeated setProgress(100) calls open the file once, on the change to 100. On
		// that change the spinner stops, the bar and loading block hide and the play layout shows.
		document_detail_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				if (progress == 100) {
					animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv.getDrawable();
					animationDrawable.stop();
					document_detail_load_sb.setVisibility(View.GONE);
					documnet_detail_play_ll.setVisibility(View.VISIBLE);
					document_detail_load_rl.setVisibility(View.GONE);
					seeDocumentContent();
				}
			}
		});
	}

	/**
	 * Suffix checks are case-sensitive, so "a.PDF" matches nothing and the icon keeps its current
	 * image. "docx" and "doc" need separate checks because "x.docx" does not end with "doc".
	 */
	private void setIcons(String fileName) {
		if (fileName.endsWith("xlsx") || fileName.endsWith("xls")) {
			document_detail_load_icon_iv.setImageResource(R.drawable.load_xls);
		} else if (fileName.endsWith("txt")) {
			document_detail_load_icon_iv.setImageResource(R.drawable.load_txt);
		} else if (fileName.endsWith("docx") || fileName.endsWith("doc")) {
			document_detail_load_icon_iv.setImageResource(R.drawable.load_doc);
		} else if (fileName.endsWith("pptx") || fileName.endsWith("ppt")) {
			document_detail_load_icon_iv.setImageResource(R.drawable.load_ppt);
		} else if (fileName.endsWith("pdf")) {
			document_detail_load_icon_iv.setImageResource(R.drawable.load_pdf);
		}
	}

	/**
	 * Posts the token and document id. Code 0 shows a toast, returns RESULT_OK with document_id
	 * and isRemove=true to the caller, and finishes. Other codes go to ShowServiceMessage, a
	 * non-200 status gets a toast, and a JSON error is only printed. The progress dialog is hidden
	 * first in every case.
	 */
	private void deleteDocument() {
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), this);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + params.toString());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {

				ProgressDialogUtils.hideProgress();

				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + result);
					try {
						JSONObject json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(DocumentLoadActivity.this, json_result.getInt("code") + "");
						} else {
							Toast.makeText(DocumentLoadActivity.this,
									getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("document_id", document_bean.getDocuments_id());
							intent.putExtra("isRemove", true);
							setResult(RESULT_OK, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(DocumentLoadActivity.this, getString(R.string.toast_person_prompt_2),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 显示分享dialog
	 */
	protected void showShareDialog() {
		// Builds a bottom sheet with four actions: cancel, ShareUtils.share, share after a
		// permission check, and copy link.
		final ShareDialog shareDialog = new ShareDialog(this, "0");
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog d, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog d, View v) {
				shareDialog.dismiss();
				ShareUtils.share(DocumentLoadActivity.this);
			}
		});

		// The permission check reports through the Handler: what 0 means allowed and builds the
		// share card, what 1 just closes the dialog.
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog d, View v) {

				DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(), DocumentLoadActivity.this,
						aQuery, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 0) {
									shareDialog.dismiss();

									try {
										// Any exception while building the card is swallowed after
										// the dialog has already closed. For example, a
										// non-numeric id fails in Integer.valueOf, or a null size
										// fails in Long.parseLong, and nothing is shown.
										ExpandBean expandBean = new ExpandBean();
										expandBean.expand_type = ExpandId.DOC.getId();
										expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
										expandBean.expand_name = document_bean.getDocuments_name();
										expandBean.expand_child_type = 0;

										// Rows are added in order: name, size, uploader and the
										// DOC type name. setMaps turns them into the string stored
										// in expand_data.
										ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

										SmalltalkShareUtils.getInstance(DocumentLoadActivity.this).setExpandItem(
												listMap, "", document_bean.getDocuments_name());

										SmalltalkShareUtils.getInstance(DocumentLoadActivity.this).setExpandItem(
												listMap,
												"大小:",
												Utils.getFileSize(Long
														.parseLong(document_bean.getFile_size())));

										SmalltalkShareUtils.getInstance(DocumentLoadActivity.this).setExpandItem(
												listMap,
												"上传者:",
												document_bean.getMember_name());

										SmalltalkShareUtils.getInstance(DocumentLoadActivity.this).setExpandItem(
												listMap,
												"",
												ExpandId.DOC.getName());

										expandBean.expand_data = ""
												+ SmalltalkShareUtils.getInstance(DocumentLoadActivity.this).setMaps(
														listMap);

										// Passes the card, the target activity's class name and 0
										// to SmallTaklUtil.whetherToSmalltalk.
										SmallTaklUtil.getInstance(DocumentLoadActivity.this).whetherToSmalltalk(
												DocumentLoadActivity.this,
												expandBean,
												"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);

									} catch (Exception e) {
									}

								} else if (msg.what == 1) {
									shareDialog.dismiss();
								}
							}
						});
			}
		});

		// Copy link closes the sheet and lets CopyURlChooseActivity handle the current bean.
		shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog d, View v) {
				shareDialog.dismiss();
				Intent intent = new Intent(DocumentLoadActivity.this, CopyURlChooseActivity.class);
				intent.putExtra("document_bean", document_bean);

				startActivity(intent);

			}
		});

		// Set after the listeners and before show, so the sheet fills the screen width and sits at
		// the bottom.
		Window dialogWindow = shareDialog.getWindow();
		// 设置宽度
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();

	}

	/**
	 * With load equal to "load", metadata is refreshed and then the download request runs. Any
	 * other value refreshes permissions, builds downLoadUrl and starts the background download for
	 * preview. The progress dialog is hidden here unless the download request runs.
	 */
	private void getDocumentContent(final String load) {

		ProgressDialogUtils.showProgress(this.getString(R.string.loading____), this);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_CONTENT + ":" + params.toString());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {

				// A non-200 status or null body only hides the dialog; the spinner keeps running
				// and the screen stays as it was.
				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_CONTENT + ":" + result);
					Log.i("getDocumentContent", result);
					try {
						JSONObject json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ProgressDialogUtils.hideProgress();
							// Code 220001 shows a non-cancellable notice whose only button closes
							// this screen. Other nonzero codes go to ShowServiceMessage.
							if (json_result.getInt("code") == 220001) {
								final TextDialog textDialog1 = new TextDialog(DocumentLoadActivity.this,
										R.style.CustomDialog2, "", "非常抱歉，您无权查看该文档", false, false, " ", " ");
								textDialog1.setCancelable(false);
								textDialog1.setShowSingleBtn(true);
								textDialog1.setSingleBtnStr("确定");
								textDialog1.setSingleBtnListener(new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										textDialog1.cancel();
										finish();
									}
								});
								textDialog1.show();
							} else {
								ShowServiceMessage.Show(DocumentLoadActivity.this, json_result.getInt("code") + "");
							}
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							// The bean is replaced by the server copy, so all later reads (auth,
							// path, favorite, size) use the new values. initTitle and the favorite
							// icon are refreshed from it.
							document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
							initTitle();
							if (document_bean.getIs_favorite().equals("0")) {
								btn_title_right.setBackgroundResource(R.drawable.sc);
							} else {
								btn_title_right.setBackgroundResource(R.drawable.sc_xz);
							}

							// For "load", auth "1000" shows a connection-error toast, and any
							// other value goes to downloadFile. The dialog stays open only for
							// auth "0", because downloadPDF's callback hides it.
							if (load.equals("load")) {
								if (document_bean.getDownload_auth().equals("1000")) {
									ProgressDialogUtils.hideProgress();
									Toast.makeText(DocumentLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
											.show();
								} else {
									if (!document_bean.getDownload_auth().equals("0")) {
										ProgressDialogUtils.hideProgress();
									}
									downloadFile();
								}

							} else {
								ProgressDialogUtils.hideProgress();
								// The four bottom buttons are updated from the fresh bean's
								// permissions before the preview download starts.
								DocumentUtils.judgePermission(document_bean,
										document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
										document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
								document_name = document_bean.getDocuments_name();
								// The regex "\\\\" matches one backslash, so an escaped path such
								// as "\/doc\/a.pdf" becomes "/doc/a.pdf".
								downLoadUrl = HttpAddress.GL_ADDRESS
										+ document_bean.getFile_path().replaceAll("\\\\", "");
								// Without a name, the last URL segment is used: ".../doc/a.pdf"
								// gives "a.pdf".
								if (document_name == null || document_name.equals("")) {
									document_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
								}
								System.out.println("fileName:" + document_name);
								setIcons(document_name);
								// downLoadDoc does blocking network and file I/O, so it runs here
								// on a plain thread and posts its UI changes with runOnUiThread.
								new Thread(new Runnable() {

									@Override
									public void run() {
										downLoadDoc();
									}
								}).start();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProgressDialogUtils.hideProgress();
					}
				} else {
					ProgressDialogUtils.hideProgress();
				}
			}
		});

	}

	/**
	 * Picks the step by download_auth. "1000" refetches metadata, and that callback shows a toast
	 * on "1000" instead of coming back here, so no loop results. "0" requests the download without
	 * a password, and "1" does nothing. Any other value shows the prompt_2 toast.
	 */
	private void downloadFile() {

		final String load = "load";
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else if (document_bean.getDownload_auth().equals("0")) {
			downloadPDF(null, load);
		} else if (!document_bean.getDownload_auth().equals("1")) {
			Toast.makeText(DocumentLoadActivity.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts the token, the id and an optional password. Code 0 with a non-empty data.file_url
	 * opens ActFileDownLoad with that URL and document_name as FileName.
	 */
	public void downloadPDF(String password, final String load) {
		// { source : 来源, //必须：来源 token ：用户标识, //必须：用户标识
		// documents_id : 文档id, //必须：文档id
		// password：权限密码
		// }

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + params.toString());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {

				ProgressDialogUtils.hideProgress();

				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + result);

				if (status.getCode() == 200 && result != null) {
					try {
						JSONObject json_result;

						// If the body does not parse, it is parsed again without its first
						// character. If that also fails, the outer catch shows the
						// connection-error toast.
						try {
							json_result = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							json_result = new JSONObject(result.substring(1));
						}

						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(DocumentLoadActivity.this, json_result.getInt("code") + "");
						} else {
							JSONObject json_data = json_result.getJSONObject("data");

							// getString throws when file_url is missing, which ends in the same
							// connection-error toast.
							String url_str = json_data.getString("file_url");

							if (url_str != null && url_str.length() > 0) {
								Intent intent = new Intent(DocumentLoadActivity.this, cn.com.pelrovio.projectk.act.document.ActFileDownLoad.class);
								intent.putExtra("DownLoadUrl", json_data.getString("file_url"));
								intent.putExtra("FileName", document_name);
								startActivity(intent);
							}

						}
					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(DocumentLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DocumentLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * Runs on a worker thread. It returns false when the target path is rejected or the stream is
	 * null, and true otherwise, including after an exception has finished the activity. Progress
	 * is kept in preferences per downLoadUrl, so a later call resumes from the saved offset.
	 */
	protected boolean downLoadDoc() {
		System.out.println("downLoadUrl:" + downLoadUrl);
		InputStream is = null;
		SharedPreferences.Editor edt = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		String filename = document_name;

		final File targetFile;
		try {
			// A name that resolves outside the download folder throws here; a toast is posted,
			// false is returned and no progress is recorded.
			targetFile = getDownloadFile(filename);
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(DocumentLoadActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT)
							.show();
				}
			});
			return false;
		}

		SharedPreferences sh = getSharedPreferences(SH_downloadCake, MODE_PRIVATE);
		// 如果该文件已经下载完毕，则直接返回该文件

		downedIndex = sh.getLong(downLoadUrl, 0);
		if (downedIndex == hasDowned) {
			download_file = targetFile;
			if (download_file.exists()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Sizes use integer division: a 5000-byte file shows "4kb / 4kb".
						if (download_file.length() > 1024) {

							((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(download_file.length() / 1024
									+ "kb / " + download_file.length() / 1024 + "kb   下载完成");
						} else {
							((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(download_file.length() + "byte / "
									+ download_file.length() + "byte" + "   下载完成");
						}

						isDownLoaded = true;
						document_detail_load_sb.setProgress(100);
					}
				});

				return true;
			} else {
				downedIndex = 0;
			}

		}

		try {
			// 新建下载文件下载的路径
			String encodedUrl = URLEncoder.encode(downLoadUrl, "utf-8").replace("%2F", "/").replace("%3A", ":")
					.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			HttpURLConnection httpConnection = (HttpURLConnection) new URL(encodedUrl).openConnection();

			download_file = targetFile;
			// FileInputStream throws on a missing file, so the file is created before both streams
			// open.
			if (!download_file.exists()) {
				download_file.createNewFile();
			}

			// Append mode puts resumed bytes after those already on disk.
			fos = new FileOutputStream(download_file, true);
			fis = new FileInputStream(download_file);
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			// HTTP header names are case-insensitive, so "RANGE" works. Offset 2048 sends
			// "bytes=2048-", and a fresh download sends "bytes=0-".
			String sProperty = "bytes=" + downedIndex + "-";
			httpConnection.setRequestProperty("RANGE", sProperty);

			is = httpConnection.getInputStream();
			// A server that ignores the Range header sends the whole file, so start over from byte 0.
			if (downedIndex > 0 && httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fos.close();
				fos = new FileOutputStream(download_file, false);
				downedIndex = 0;
			}
			// Resuming at 2048 with a 206 Content-Length of 8192 gives 10240. After a restart
			// (offset 0) it is just the Content-Length.
			fileSize = httpConnection.getContentLength() + downedIndex;

			if (is == null) {
				return false;
			}

			// Reads up to 1024 bytes at a time until read returns -1.
			byte[] buf = new byte[1024];
			int readLength = 0;// 每次实际读取的字节数

			while (readLength != -1) {
				readLength = is.read(buf); // 返回值:实际读取的字节数。如果在读取任何字节之前已经达到文件末尾，则为-1。

				/**
				 * 点击"停止"按钮，同时退出
				 */
				if (isDownPause) {
					break;
				}
				// Only positive reads are written and counted; the -1 that ends the loop adds
				// nothing.
				if (readLength > 0) {
					fos.write(buf, 0, readLength);
					downedIndex += readLength;
					// One runnable is posted per chunk, and each reads the shared fields when it
					// runs.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// With an unknown length, only the downloaded kilobytes are shown and
							// the bar does not move.
							if (fileSize <= 0) {
								((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(downedIndex / 1024 + "kb");
								return;
							}
							// The percentage uses long math: 5120 of 10240 gives 50. The ">99"
							// test below is true only at 100, which forces the bar to 100 and
							// appends the completion text.
							document_detail_load_sb.setProgress((int) (downedIndex * 100 / fileSize));
							if (fileSize > 1024) {
								int downloaded = (int) (downedIndex / 1024);
								int total = (int) (fileSize / 1024);

								((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(downloaded + "kb / " + total
										+ "kb");
								if (downedIndex * 100 / fileSize > 99) {
									document_detail_load_sb.setProgress(100);
									((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(total + "kb / " + total
											+ "kb" + getString(R.string.actfile_download_complete));
								}
							} else {
								int downloaded = (int) (downedIndex);
								int total = (int) (fileSize);

								((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(downloaded + "byte / " + total
										+ "byte");
								if (downedIndex * 100 / fileSize > 99) {
									document_detail_load_sb.setProgress(100);
									((AQuery) aQuery.id(R.id.downloaded_txt_size)).text(total + "byte / " + total
											+ "byte" + getString(R.string.actfile_download_complete));
								}

							}

						}
					});

				}
			}
			// 下载完毕之后，将downedIndex的值设置为固定值,即首次进入该方法时文件已经是下载完毕的
			edt = sh.edit();

			// 如果完成了 下载成功，将下载完成的标志 存入SharedPreferences
			if (downedIndex >= fileSize) {
				// When the length is unknown, fileSize is offset - 1, so any finished read counts
				// as complete here: the bar jumps to 100 and the file opens.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						document_detail_load_sb.setProgress(100);
					}
				});

				// Storing hasDowned makes the next visit skip the network and open the saved file.
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				// 当点击"停止",
				// 或者由于连接不稳定"断开"时,将此刻下载到文件的长度保存到SharedPreferences里面
				edt.putLong(downLoadUrl, downedIndex);
			}
			edt.commit();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(DocumentLoadActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT)
							.show();
				}
			});
			// The finally block still runs after finish, so the offset reached before the error is
			// saved for a later resume.
			finish();
		} finally {
			// The values saved here replace those from the try block, with the extra rule fileSize
			// != 0. For example, a zero-length response with offset 0 is marked complete above but
			// stored here as 0, so the next visit downloads again.
			edt = sh.edit();
			// 如果完成了 下载成功，将下载完成的标志 存入SharedPreferences
			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				// 当点击"停止", 或者由于连接不稳定"断开",
				// 将此刻下载到文件的长度保存到SharedPreferences里面
				edt.putLong(downLoadUrl, downedIndex);
			}
			edt.commit();

			try {

				// Close failures are printed and ignored; the return value is not affected.
				fos.close();
				if (is != null) {
					is.close();
				}

				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return true;
	}

	/**
	 * Handles three views: the play button opens the downloaded file, the install-prompt layout
	 * offers a download, and the small hide icon makes that layout INVISIBLE so its space is kept.
	 */
	@Override
	public void onClick(View view) {
	
		switch (view.getId()) {
		case R.id.play_document_bt:
			seeDocumentContent();
			break;
		case R.id.document_detail_load_layout:
			M_Dialog dialog = new M_Dialog(this);
			dialog.setMessage(view.getContext().getString(R.string.gl_txt_0));
			dialog.setOK(view.getContext().getString(R.string.main_set_version_download), new M_Dialog.M_DialogClick() {

				@Override
				public void click(Dialog d, View v) {

					 // The confirm button opens this fixed address with ACTION_VIEW, leaving it to
					 // whatever app handles it, then closes the dialog.
					 Uri uri = Uri.parse("http://downloads.example/pak/app/wps.apk");
					 Intent it = new Intent(Intent.ACTION_VIEW,uri);
					 startActivity(it);
					
					d.dismiss();
				}
			});

			dialog.setCancel(view.getContext().getString(R.string.main_set_version_cancel), new M_Dialog.M_DialogClick() {

				@Override
				public void click(Dialog d, View v) {
					d.dismiss();
				}
			});

			dialog.show();
			break;
		case R.id.pub_wps_download_undisplay:
			document_detail_load_layout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The MIME type comes from the suffix of downLoadUrl, while the file comes from
	 * getDownloadFile(document_name). A suffix outside the listed ones starts nothing. Any
	 * exception, such as a rejected path, no app for the type, or a null downLoadUrl, falls back
	 * to DocuemntPreviewActivity with the URL.
	 */
	private void seeDocumentContent() {

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		String endName = downLoadUrl;

		try {
			File f = getDownloadFile(document_name);
			if (endName.endsWith("txt")) {
				intent.setDataAndType(Uri.fromFile(f), "text/plain");
				startActivity(intent);
			} else if (endName.endsWith("doc")) {
				intent.setDataAndType(Uri.fromFile(f), "application/msword");
				startActivity(intent);
			} else if (endName.endsWith("docx")) {
				intent.setDataAndType(Uri.fromFile(f),
						"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				startActivity(intent);
			} else if (endName.endsWith("pptx")) {
				intent.setDataAndType(Uri.fromFile(f),
						"application/vnd.openxmlformats-officedocument.presentationml.presentation");
				startActivity(intent);
			} else if (endName.endsWith("ppt")) {
				intent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-powerpoint");
				startActivity(intent);
			} else if (endName.endsWith("xls")) {
				intent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
				startActivity(intent);
			} else if (endName.endsWith("xlsx")) {
				intent.setDataAndType(Uri.fromFile(f),
						"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				startActivity(intent);
			} else if (endName.endsWith("pdf")) {
				intent.setDataAndType(Uri.fromFile(f), "application/pdf");
				startActivity(intent);
			} 
		} catch (Exception e) {
			e.printStackTrace();

			intent = new Intent(DocumentLoadActivity.this, DocuemntPreviewActivity.class);
			intent.putExtra("url", downLoadUrl);
			startActivity(intent);
		}
	}

	/**
	 * Resolves a name inside the download folder, after the document's id ("12_b.pdf"), so
	 * documents with the same name keep their own files. Both paths are canonicalized, so a name
	 * like "a/../../x" is caught. A separator is appended to the base, so with base "/sd/down/" a
	 * path such as "/sd/downloads/x" does not pass the prefix test.
	 */
	private File getDownloadFile(String name) throws IOException {
		// Each document's file is prefixed with its id, so the same name from two documents maps
		// to two files.
		File dir = new File(String.valueOf(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)));
		File file = new File(dir, document_bean.getDocuments_id() + "_" + name);
		String basePath = dir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("File name outside download folder: " + name);
		}
		return file;
	}

	/**
	 * Runs a blocking GET with DefaultHttpClient and returns the response body stream, or null on
	 * any exception; closing the stream is left to the caller.
	 */
	public static InputStream getInputStreamByUrl(String str) {
		HttpGet httpget = new HttpGet(str);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpresponse = httpClient.execute(httpget);
			return httpresponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * On an HTTP 200 whose JSON code is 0 the favorite flag flips locally. Values
	 * other than "0" and "1" stay unchanged. A toast is shown only when the item becomes a
	 * favorite.
	 */
	public void CollectDocument() {
		// { source : 来源, //必须：来源 token ：用户标识, //必须：用户标识
		// documents_id : 文档id, //必须：文档id
		// }

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":" + params.toString());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {

				System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":" + result);
				if (status.getCode() == 200 && result != null) {
					try {
						// A nonzero code shows the server message and leaves the flag and icon as
						// they were, and a JSON error returns the same way.
						int code = new JSONObject(result).getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(DocumentLoadActivity.this, code + "");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					if (document_bean.getIs_favorite().equals("0")) {
						document_bean.setIs_favorite("1");
					} else if (document_bean.getIs_favorite().equals("1")) {
						document_bean.setIs_favorite("0");
					}
					if (document_bean.getIs_favorite().equals("1")) {
						btn_title_right.setBackgroundResource(R.drawable.sc_xz);
						Toast.makeText(DocumentLoadActivity.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setBackgroundResource(R.drawable.sc);
					}

				}
			}
		});

	}

	/**
	 * Sets up the shared title bar: back finishes the screen, the title shows document_name, and
	 * the right button toggles favorite through CollectDocument. The favorite icon is set only
	 * when is_favorite is non-empty. Calling it again replaces both listeners.
	 */
	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		txt_title.setText(document_name);
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
			if (document_bean.getIs_favorite().equals("0")) {
				btn_title_right.setBackgroundResource(R.drawable.sc);
			} else {
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
		}
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CollectDocument();
			}
		});

	}

	/**
	 * Acts only on RESULT_OK for ShareUtils.REQUEST_SHARE with a non-empty to_id, and then shows a
	 * confirm dialog that previews the document.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				final String toId = data.getStringExtra("to_id");
				if (toId != null && !toId.equals("")) {
					// Confirm closes the keyboard, checks share permission and, on what 0, sends
					// an app message to to_id. The message carries app_id, type_id 1 and the
					// document fields, plus the text typed in edit_content.
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									closeKeyboard();
									switch (v.getId()) {
									case R.id.btn_confirm:
										DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(),
												DocumentLoadActivity.this, aQuery, new Handler(){

													@Override
													public void handleMessage(
															Message msg) {
														super.handleMessage(msg);
														if (msg.what == 0) {
															mShareDialog.dismiss();
															try{
																EditText editText = (EditText)mShareDialog.getContentView().findViewById(R.id.edit_content);
																JSONObject appJsonObject = new JSONObject();
																appJsonObject.put("app_id", AppId.DOC.getId());
																appJsonObject.put("type_id", 1);
																// The uploader is looked up in the local database.
																// Any exception here, including a failed lookup,
																// falls to the catch and shows "分享失败".
																Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
																JSONObject messageJsonObject = new JSONObject();
																messageJsonObject.put("member_name", member.member_name);
																messageJsonObject.put("documents_id", document_bean.getDocuments_id());
																messageJsonObject.put("documents_name", document_bean.getDocuments_name());
																messageJsonObject.put("size", document_bean.getFile_size());
																messageJsonObject.put("is_folder", document_bean.getIs_folder());
																appJsonObject.put("message", messageJsonObject);
																
																// The phrase follows the name's suffix: "song.mp3"
																// gives the music text, "a.png" the picture text.
																// Document suffixes and unknown ones keep the
																// document text.
																String shareTitle = "分享了一个文档";
																String documentName = document_bean.getDocuments_name();
																if (documentName.endsWith("wps") || documentName.endsWith("txt")
																		|| documentName.endsWith("doc") || documentName.endsWith("docx")
																		|| documentName.endsWith("pptx") || documentName.endsWith("ppt")
																		|| documentName.endsWith("xls") || documentName.endsWith("xlsx")
																		|| documentName.endsWith("pdf")) {
																	shareTitle = "分享了一个文档";
																} else if (documentName.endsWith("mp3") || documentName.endsWith("wma")
																		|| documentName.endsWith("wav") || documentName.endsWith("ape")) {
																	shareTitle = "分享了一个音乐文件";
																} else if (documentName.endsWith("mp4") || documentName.endsWith("3gp")
																		|| documentName.endsWith("avi") || documentName.endsWith("flv")
																		|| documentName.endsWith("rmvb")) {
																	shareTitle = "分享了一个视频文件";
																} else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg")
																		|| documentName.endsWith("png") || documentName.endsWith("gif")
																		|| documentName.endsWith("bmp")) {
																	shareTitle = "分享了一张图片";
																}
																
																// The visible title is the current user's
																// member_name followed by the chosen phrase.
																ShareUtils.sendShareContent(toId,
																		appJsonObject.toString(), 
																		GlobalVar.UserInfo.member_name + shareTitle,
																		editText.getText().toString());
																Toast.makeText(DocumentLoadActivity.this, "分享成功", Toast.LENGTH_SHORT).show(); 
															}catch (Exception e) {
																e.printStackTrace();
																Toast.makeText(DocumentLoadActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
															}
														} else if (msg.what == 1) {
															mShareDialog.dismiss();
														}
													}
										});
										break;
									default:
										break;
									}
								}
								
								// Reads the same edit_content field used for the message text, so
								// the keyboard is closed before the dialog is dismissed.
								private void closeKeyboard() {
									EditText editText = (EditText)mShareDialog.getContentView().findViewById(R.id.edit_content);
									InputMethodUtils.closeInputMethod(DocumentLoadActivity.this,editText);
								}
							}, new ConfirmDialog.OnCreateViewListener() {

								// Fills the preview with the name, a converted size and the
								// uploader as HTML. A DbException leaves the "<br>" already
								// appended but no uploader line. A null or non-numeric size throws
								// in parseLong, which is not caught here.
								@Override
								public void onCreateViewFinish(View contentView) {
									TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
									TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
									txtTitle.setText(document_bean.getDocuments_name());
									StringBuilder contentSB = new StringBuilder();
									contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
									contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));
									try {
										contentSB.append("<br>");
										Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
										contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
										contentSB.append(member.member_name);
									} catch (DbException e) {
										e.printStackTrace();
									}
									txtContent.setText(Html.fromHtml(contentSB.toString()));
								}
					});

					// The tag "send_colleague" names this dialog fragment in the support fragment
					// manager.
					mShareDialog.show(getSupportFragmentManager(), "send_colleague");
					
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * AsyncTask that restarts animationDrawable when it is not running. The check and restart run
	 * in doInBackground, on a worker thread.
	 */
	class RunAnim extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.start();

			}
			return "";
		}
	}
}
