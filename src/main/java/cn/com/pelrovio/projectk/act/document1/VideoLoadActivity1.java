/*
 * Shows one video document: it loads the document's details from the server, then offers playback
 * in an external video player, download through a file-download screen, favorite toggling,
 * deletion and sharing to colleagues or to small talk. The document starts as an intent extra, or
 * as a bare bean holding only an id, and getDocumentContent replaces it with the server copy; that
 * reply also sets downLoadUrl and document_name, which playback and download read later. A
 * download runs getDocumentContent("load"), then downloadFile, then downloadPDF, then
 * ActFileDownLoad, and the shared progress dialog is shown and hidden across those calls.
 * Recipients picked for a colleague share come back through onActivityResult.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one document at a time in document_bean; every network callback reads that field when it
 * runs, so each one sees the latest server copy, not the copy present when the request was sent.
 */
public class VideoLoadActivity1 extends BaseActivity2 implements View.OnClickListener {

	AQuery aQuery;
	LinearLayout document_detail_video_load_play_download,
			document_detail_video_load_online_play;
	/**
	 * Comes from the "document_bean" extra, or is built with only an id, and is replaced whole by
	 * each successful content reply.
	 */
	Document_bean document_bean;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_share_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_permission_rb;

	/**
	 * Stays null until a content reply made without the "load" flag succeeds; online play parses
	 * it as the video URI.
	 */
	String downLoadUrl;
	/**
	 * Taken from the intent first, then from the non-"load" content reply, with the last URL path
	 * segment used when the name is empty; downloadPDF passes it to the download screen as
	 * FileName.
	 */
	String document_name;
	/**
	 * Created in onActivityResult; its own click handler reads it back to close the keyboard, find
	 * the note field and dismiss itself.
	 */
	private ConfirmDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView, so these
		// two calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_video_load);
		Intent intent = getIntent();
		if (intent != null) {
			// Without a serialized bean, the screen works from the "document_id" and
			// "documents_name" extras; every other field stays unset until the first content reply
			// arrives.
			document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
			if (document_bean == null) {
				document_bean = new Document_bean();
				document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
				document_name = getIntent().getStringExtra("documents_name");
			} else {
				document_name = document_bean.getDocuments_name();
			}

		}
		try {
			// Clears the unread count kept for the document app id; a failure is only printed, so
			// the screen still opens.
			IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		aQuery = new AQuery(this);
		// initTitle runs before initView because initView starts the first content request, and
		// that reply changes btn_title_right, which initTitle has set up.
		initTitle();
		initView();
	}

	/**
	 * 初始化控件onCreate()
	 */
	private void initView() {
		// Binds the bottom action bar and the two play/download rows, and ends by firing a content
		// request with an empty flag, which only refreshes details and permissions.
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);

		document_detail_video_load_play_download = (LinearLayout) findViewById(R.id.document_detail_video_load_play_download);
		document_detail_video_load_online_play = (LinearLayout) findViewById(R.id.document_detail_video_load_online_play);
		document_detail_video_load_online_play.setOnClickListener(this);
		document_detail_video_load_play_download.setOnClickListener(this);
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Moving the check to id 0, which matches no case, unchecks the tapped button, so
				// the next tap on that same button fires again; the re-entered listener then falls
				// to default.
				case R.id.document_detail_bottom_share_rb:
					document_detail_bottom_rg.check(0);
					showShareDialog();
					break;
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);
					// On Wi-Fi the download starts at once; otherwise a yes/no dialog asks first.
					// Both routes call getDocumentContent("load"), so the details are fetched
					// fresh before any download.
					if (NetworkUtils.isWifiConnected(VideoLoadActivity1.this)) {
						getDocumentContent("load");
						System.out.println("download");
					} else {
						final TextDialog textDialog = new TextDialog(VideoLoadActivity1.this, R.style.CustomDialog2, "",
								"当前未连接WIFI，是否继续下载？", false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								textDialog.dismiss();
								getDocumentContent("load");
							}
						});
						textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								textDialog.dismiss();
							}
						});
						textDialog.show();
					}

					break;
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					document_detail_bottom_rg.check(0);
					String[] deleteStrings = { "删除" };
					final ListItemDialog listItemDialog = new ListItemDialog(VideoLoadActivity1.this);
					listItemDialog.setNoTitle();
					// The list has one entry, so position 0 is the only delete choice; the dialog
					// closes before the request so it cannot be tapped twice.
					listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 0) {
								listItemDialog.dismiss();
								deleteDocument();
							}
						}
					});
					listItemDialog.show();
					break;

				default:
					break;
				}
			}
		});
		getDocumentContent("");
	}

	/**
	 * Posts the document id to the delete endpoint. When the reply code is 0, it returns RESULT_OK
	 * with "document_id" and "isRemove" set to true so the caller can drop the item, then closes
	 * this screen. Any other code goes to ShowServiceMessage, a non-200 status or null body shows
	 * a toast, and a body that does not parse is only printed.
	 */
	private void deleteDocument() {
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result,
					AjaxStatus status) {
				// The progress dialog is hidden first, so no outcome below leaves it on screen.
				ProgressDialogUtils.hideProgress();
				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(VideoLoadActivity1.this, "" + json_result.getInt("code"));
						} else {
							Toast.makeText(VideoLoadActivity1.this, getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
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
					Toast.makeText(VideoLoadActivity1.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 分享
	 */
	protected void showShareDialog() {
		// Builds the bottom share sheet with four actions: cancel, share to a colleague, share to
		// small talk, and copy link. The copy row's visibility depends on the document type.
		final ShareDialog shareDialog = new ShareDialog(this, "0");
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				// Results for this flow are handled in onActivityResult under the request code
				// ShareUtils.REQUEST_SHARE.
				ShareUtils.share(VideoLoadActivity1.this);
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				// The server permission check answers through this handler: 0 sends the document
				// to small talk, 1 only closes the sheet, and any other value leaves the sheet
				// open.
				DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), VideoLoadActivity1.this, aQuery, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 0) {
							shareDialog.dismiss();

							try {
								ExpandBean expandBean = new ExpandBean();
								expandBean.expand_type = ExpandId.DOC.getId();
								// The document id must parse as an int and file_size as a long. If
								// either fails, nothing is sent and a failure message is shown.
								expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
								expandBean.expand_name = document_bean.getDocuments_name();
								expandBean.expand_child_type = 0;

								// The card lines are added in a fixed order: name, size, uploader,
								// then the document type name. Each is a label with a value, and
								// the label is empty for the first and last lines.
								ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
								SmalltalkShareUtils.getInstance(VideoLoadActivity1.this).setExpandItem(listMap, "", document_bean.getDocuments_name());
								SmalltalkShareUtils.getInstance(VideoLoadActivity1.this).setExpandItem(listMap, "大小:", Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
								SmalltalkShareUtils.getInstance(VideoLoadActivity1.this).setExpandItem(listMap, "上传者:", document_bean.getMember_name());
								SmalltalkShareUtils.getInstance(VideoLoadActivity1.this).setExpandItem(listMap, "", ExpandId.DOC.getName());
								// Appending an empty string turns whatever setMaps returns into
								// its string form for expand_data.
								expandBean.expand_data = SmalltalkShareUtils.getInstance(VideoLoadActivity1.this).setMaps(listMap) + "";
								// The small-talk screen is named by its full class name as a
								// string, not by a class reference.
								SmallTaklUtil.getInstance(VideoLoadActivity1.this).whetherToSmalltalk(VideoLoadActivity1.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);

							} catch (Exception e) {
								Toast.makeText(VideoLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
							}

						} else if (msg.what == 1) {
							shareDialog.dismiss();

						}
					}
				});
			}
		});
		shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				// The copy-link screen receives the whole current bean, so it sees whatever the
				// last content reply stored.
				Intent intent = new Intent(VideoLoadActivity1.this, CopyURlChooseActivity1.class);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
			}
		});
		// The copy row is shown only for type "0" and hidden for "1", "4" and "5"; any other type
		// keeps the dialog's own default.
		if (document_bean.getType().equals("0")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
		} else if (document_bean.getType().equals("1")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		} else if (document_bean.getType().equals("4")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		} else if (document_bean.getType().equals("5")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		}
		// Full width and bottom gravity are set on the window before show, so the sheet opens
		// along the bottom edge.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * 获取文档内容
	 */
	private void getDocumentContent(final String load) {

		// The load flag picks the branch taken on success: "load" continues into a download, and
		// any other value refreshes the title, permissions, play URL and name.
		ProgressDialogUtils.showProgress(getString(R.string.loading____),
				this);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_CONTENT1 + ":"
				+ document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {

						// The progress dialog is hidden before any branch, so every outcome leaves
						// it hidden, including a null body, which does nothing more.
						ProgressDialogUtils.hideProgress();
						if (status.getCode() == 200) {
							if (result != null) {
								System.out
										.println(HttpAddress.DOCUMENT_CONTENT1
												+ ":" + result);
								JSONObject json_result;
								try {
									json_result = new JSONObject(result);
									if (json_result.getInt("code") != 0) {
										// Code 220001 opens a dialog that cannot be cancelled, and
										// its only button closes this screen, so a user without
										// view rights cannot stay here.
										if (json_result.getInt("code") == 220001) {
											final TextDialog textDialog1 = new TextDialog(
													VideoLoadActivity1.this,
													R.style.CustomDialog2, "",
													"非常抱歉，您无权查看该文档", false,
													false, " ", " ");
											textDialog1.setCancelable(false);
											textDialog1
													.setShowSingleBtn(true);
											textDialog1.setSingleBtnStr("确定");
											textDialog1
													.setSingleBtnListener(new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															textDialog1
																	.cancel();
															finish();
														}
													});
											textDialog1
													.show();
										} else {
											ShowServiceMessage
													.Show(VideoLoadActivity1.this,
															""
																	+ json_result
																			.getInt("code"));
										}
									} else {
										JSONObject dataJson = json_result
												.getJSONObject("data");
										// The whole bean is replaced by the parsed data object, so
										// fields the intent supplied but the reply lacks are lost.
										document_bean = new Gson().fromJson(
												dataJson.toString(),
												Document_bean.class);

										// For type "0" the favorite button is hidden; for other
										// types its icon follows is_favorite, where "0" means not
										// a favorite.
										if (document_bean.getType().equals("0")) {
											btn_title_right
													.setVisibility(View.INVISIBLE);
										} else {
											if (document_bean
													.getIs_favorite()
													.equals("0")) {
												btn_title_right
														.setBackgroundResource(R.drawable.sc);
											} else {
												btn_title_right
														.setBackgroundResource(R.drawable.sc_xz);
											}
										}

										// The progress dialog is hidden when this reply arrives.
										// downloadFile shows it again before downloadPDF, which
										// hides it in its own callback.
										if (load.equals("load")) {
											// Download auth "1000" ends here with a
											// connection-error toast. So downloadFile is reached
											// only with other values, and its own "1000" branch is
											// never taken from this path.
											if (document_bean
													.getDownload_auth()
													.equals("1000")) {
												Toast.makeText(
														VideoLoadActivity1.this,
														R.string.toast_public_connecterror,
														Toast.LENGTH_SHORT)
														.show();
											} else {

												downloadFile();
											}
										} else {
											ProgressDialogUtils
													.hideProgress();
											// judgePermission sets the download, delete,
											// permission and share buttons from the refreshed
											// bean.
											DocumentUtils1
													.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb, document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
											document_name = document_bean.getDocuments_name();
											// Backslashes are removed from the server path before
											// the base address is added; for example,
											// "video\/a.mp4" becomes GL_ADDRESS followed by
											// "video/a.mp4".
											downLoadUrl = HttpAddress.GL_ADDRESS
													+ document_bean.getFile_path().replaceAll("\\\\", "");
											if (document_name == null || document_name.equals("")) {
												// For ".../video/clip.mp4" this gives "clip.mp4";
												// with no slash, lastIndexOf returns -1, so the
												// whole URL is used.
												document_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
											}
											System.out.println("fileName:" + document_name);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							Toast.makeText(VideoLoadActivity1.this,
									R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 下载文件
	 */
	private void downloadFile() {
		// Routes by download auth. "1000" fetches the details again in load mode, and that reply
		// stops with a toast, so no loop forms. "0" shows progress and requests the file URL
		// without a password. "1" takes no action here. Any other value shows a no-permission
		// toast.
		String load = "load";
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else if (document_bean.getDownload_auth().equals("0")) {
			ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
			downloadPDF(null, load);
		} else if (document_bean.getDownload_auth().equals("1")) {
		} else {
			Toast.makeText(this,
					getString(R.string.toast_document_prompt_2),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载PDF
	 * 
	 * @param password
	 */
	public void downloadPDF(String password, final String load) {
		// Asks the server for a file URL and opens ActFileDownLoad with it. The password is sent
		// only when it is not null, and every call in this file passes null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		if (password != null)
			params.put("password", password);
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// This hides the progress dialog that downloadFile showed before the call.
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result);
				if (status.getCode() == 200 && result != null) {
					try {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							// When the body does not parse, one more attempt is made with the
							// first character dropped. Any failure after that is caught below, and
							// a connection error is shown.
							jsonObject = new JSONObject(result.substring(1));
						}
						if (jsonObject.getInt("code") != 0) {
							ShowServiceMessage.Show(VideoLoadActivity1.this, "" + jsonObject.getInt("code"));
						} else {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							String url_str = jsonData.getString("file_url");
							// Only a non-empty file_url opens the download screen. A missing
							// file_url key throws inside the try, and the catch below shows a
							// connection-error toast.
							if (url_str != null && url_str.length() > 0) {
								Intent intent = new Intent(VideoLoadActivity1.this, ActFileDownLoad.class);
								intent.putExtra("DownLoadUrl", jsonData.getString("file_url"));
								// The name comes from the field, not from the bean just refreshed
								// in load mode; the load-mode reply does not update document_name.
								intent.putExtra("FileName", document_name);
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(VideoLoadActivity1.this,
								R.string.toast_public_connecterror,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(VideoLoadActivity1.this,
							R.string.toast_public_connecterror,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 收藏文档
	 */
	public void CollectDocument() {

		// Toggles the favorite state on the server. No progress dialog is shown, and a non-200
		// status or null body changes nothing, silently.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":"
				+ document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {

						System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":"
								+ result);
						if (status.getCode() == 200) {
							if (result != null) {
								try {
									// A non-zero code is shown and ends the callback, and so does
									// a body that does not parse, so the local flag changes only
									// after a confirmed success.
									int code = new JSONObject(result).getInt("code");
									if (code != 0) {
										ShowServiceMessage.Show(VideoLoadActivity1.this, "" + code);
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									return;
								}
								// The flag flips between "0" and "1" on a 200 reply whose code
								// is 0. Other values are left as they are. A toast
								// appears only when the document becomes a favorite.
								if (document_bean.getIs_favorite()
										.equals("0")) {
									document_bean.setIs_favorite("1");
								} else if (document_bean.getIs_favorite()
										.equals("1")) {
									document_bean.setIs_favorite("0");
								}
								if (document_bean.getIs_favorite().equals(
										"1")) {
									// The filled icon and the toast mark the favorite state;
									// unfavoriting just restores the plain icon.
									btn_title_right
											.setBackgroundResource(R.drawable.sc_xz);
									Toast.makeText(VideoLoadActivity1.this,
											R.string.collectioned,
											Toast.LENGTH_SHORT).show();
								} else {
									btn_title_right
											.setBackgroundResource(R.drawable.sc);
								}

							}

						}

					}
				});

	}

	/**
	 * 设置标题头
	 */
	private void initTitle() {
		// The title views used below are inherited fields, and they are touched only after
		// initDefaultTitle has run.
		super.initDefaultTitle();

		// 左按钮(返回按钮)
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);

		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 标题
		txt_title.setText(document_name);
		// 右按钮
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		// The icon is set only when is_favorite is non-empty. A bean built from an id alone keeps
		// the button's default background until the content reply sets the icon.
		if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
			if (document_bean.getIs_favorite().equals("0")) {
				btn_title_right.setBackgroundResource(R.drawable.sc);
			} else {
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
		}

		// Each tap sends one toggle request, and the icon changes only when that reply succeeds.
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectDocument();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.document_detail_video_load_online_play:
			/**
			 * 客户端没有安装视频播放器，解析出错抛出异常
			 */
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("oneshot", 0);
				intent.putExtra("configchange", 0);
				Uri url = Uri.parse(downLoadUrl);
				intent.setDataAndType(url, "video/*");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ShowServiceMessage.cannotShowDialog(this,
						this.getResources()
								.getString(R.string.document_cannot_open));
			}
			Log.e("downLoadUrl", String.valueOf(downLoadUrl));
			break;
		case R.id.document_detail_video_load_play_download:
			// Same Wi-Fi check and load-mode refresh as the bottom download button, so both entry
			// points download the same way.
			if (NetworkUtils.isWifiConnected(VideoLoadActivity1.this)) {
				getDocumentContent("load");
				System.out.println("download");
			} else {
				final TextDialog textDialog = new TextDialog(VideoLoadActivity1.this, R.style.CustomDialog2, "",
						"当前未连接WIFI，是否继续下载？", false, true, "否", "是");
				textDialog.setCancelable(true);
				textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						textDialog.dismiss();
						getDocumentContent("load");
					}
				});
				textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						textDialog.dismiss();
					}
				});
				textDialog.show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results carrying the share request code are handled, and an empty or
		// missing "to_id" does nothing.
		if (RESULT_OK == resultCode){
			switch (requestCode) {
				case ShareUtils.REQUEST_SHARE:
					final String toId = data.getStringExtra("to_id");
					if (toId != null && !toId.equals("")) {
						// The confirm dialog shows the document card; pressing confirm runs the
						// permission check and then sends the share message to the chosen
						// recipient.
						mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The keyboard is closed on every click in the dialog, before the
								// switch decides what the click does.
								closeKeyboard();

								switch (v.getId()) {
									case R.id.btn_confirm:
										DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), VideoLoadActivity1.this, aQuery, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												if (msg.what == 0) {
													mShareDialog.dismiss();
													try {
														EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
														// The payload records the document app id and type
														// 1, plus a message with the uploader's name, id,
														// name, size and folder flag.
														JSONObject appJsonObject = new JSONObject();
														appJsonObject.put("app_id", AppId.DOC.getId());
														appJsonObject.put("type_id", 1);

														// When no local member record is found, the uploader
														// name is sent as an empty string.
														Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());

														JSONObject messageJsonObject = new JSONObject();
														messageJsonObject.put("member_name", member == null ? "" : member.member_name);
														messageJsonObject.put("documents_id", document_bean.getDocuments_id());
														messageJsonObject.put("documents_name", document_bean.getDocuments_name());
														messageJsonObject.put("size", document_bean.getFile_size());
														messageJsonObject.put("is_folder", document_bean.getIs_folder());
														appJsonObject.put("message", messageJsonObject);

														String shareTitle = "分享了一个文档";
														String documentName = document_bean.getDocuments_name();
														// The summary is chosen by suffix, without checking
														// for a dot: "clip.mp4" gets the video wording,
														// "song.mp3" the music wording, and an unmatched
														// suffix keeps the document wording.
														if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc")
																|| documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt")
																|| documentName.endsWith("xls") || documentName.endsWith("xlsx") || documentName.endsWith("pdf")) {
															shareTitle = "分享了一个文档";
														} else if (documentName.endsWith("mp3") || documentName.endsWith("wma") || documentName.endsWith("wav")
																|| documentName.endsWith("ape")) {
															shareTitle = "分享了一个音乐文件";
														} else if (documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi")
																|| documentName.endsWith("flv") || documentName.endsWith("rmvb")) {
															shareTitle = "分享了一个视频文件";
														} else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png")
																|| documentName.endsWith("gif") || documentName.endsWith("bmp")) {
															shareTitle = "分享了一张图片";
														}

														// The arguments are the recipient id, the JSON
														// payload, the sender's name joined to the summary,
														// and the note typed in the dialog.
														ShareUtils.sendShareContent(toId,
																appJsonObject.toString(),
																GlobalVar.UserInfo.member_name + shareTitle,
																editText.getText().toString());
														Toast.makeText(VideoLoadActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
													} catch (Exception e) {
														Toast.makeText(VideoLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
													}
												} else if (msg.what == 1) {
													mShareDialog.dismiss();
												}
											}
										});
										break;
								}
							}

							private void closeKeyboard() {
								EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
								InputMethodUtils.closeInputMethod(VideoLoadActivity1.this, editText);
							}

						}, new ConfirmDialog.OnCreateViewListener() {
							@Override
							public void onCreateViewFinish(View contentView) {

								TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
								TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);

								txtTitle.setText(document_bean.getDocuments_name());

								StringBuilder contentSB = new StringBuilder();
								// The size line is built before the try, so if the member lookup
								// fails the card keeps the size and a trailing line break, without
								// the uploader.
								contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>" + FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));

								try {
									contentSB.append("<br>");
									Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
									contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>" + (member == null ? "" : member.member_name));
								} catch (DbException e) {
									e.printStackTrace();
								}

								// The HTML in the builder is rendered, so the grey labels and
								// non-breaking spaces show as formatting, not as literal tags.
								txtContent.setText(Html.fromHtml(contentSB.toString()));
							}
						});
						// Shown through the support fragment manager with the tag
						// "send_colleague".
						mShareDialog.show(getSupportFragmentManager(), "send_colleague");
					}
					break;
			}
		}


	}
}
