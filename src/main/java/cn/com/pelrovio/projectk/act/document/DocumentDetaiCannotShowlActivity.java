/*
 * Shows a document that cannot be previewed and lets the user download, share, delete or favorite
 * it, or open its permission list. onCreate takes the document from the launch intent, marks a
 * linked IM message read, builds the title bar and bottom buttons, then calls getDocumentContent.
 * That method fetches the document from the server, replaces currentBean, and sets the buttons,
 * favorite icon and download prompt from the new bean. A download runs getDocumentContent with
 * "load", then downloadFile, then downloadPDF either directly or after PWDDialog, and downloadPDF
 * opens ActFileDownLoad with the returned file URL. A result with ShareUtils.REQUEST_SHARE and a
 * target id makes onActivityResult show a confirm dialog and send an IM share message.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 文件详情界面 不可预览的文件
 */
public class DocumentDetaiCannotShowlActivity extends BaseActivity2 {

	/**
	 * Starts as the launch bean or as a bean holding only the id, and is replaced wholesale by
	 * each successful getDocumentContent response. Every request reads the document id from it,
	 * and the download, share and favorite paths read its auth, size and flag fields.
	 */
	private Document_bean currentBean;
	/**
	 * AQuery bound to this activity and handed to DocumentUtils.shareDocumentForPermission by both
	 * share paths.
	 */
	private AQuery aq;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_share_rb, document_detail_bottom_download_rb,
			document_detail_bottom_delete_rb, document_detail_bottom_permission_rb;
	/**
	 * Title text taken in onCreate from the launch bean or the "documents_name" extra; later
	 * fetches do not update it.
	 */
	String document_name;
	/**
	 * Created in onActivityResult and kept in a field so its click handler and inner Handler can
	 * reach its content view and dismiss it.
	 */
	private ConfirmDialog mShareDialog;

	/**
	 * Prompt asking whether to download a file that cannot be previewed, built once in initView.
	 * getDocumentContent shows it for auth types "1" to "3", and downloadPDF cancels it before
	 * opening the download screen.
	 */
	TextDialog textDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.document_detail_cannot_show);
		// The activity accepts either a serialized Document_bean under "document_bean" or a bare
		// id under "document_id" with the name under "documents_name". In the second case the bean
		// carries only the id until the first fetch replaces it.
		currentBean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		if (currentBean == null) {
			currentBean = new Document_bean();
			currentBean.setDocuments_id(getIntent().getStringExtra("document_id"));
			document_name = getIntent().getStringExtra("documents_name");
		} else {
			document_name = currentBean.getDocuments_name();
		}
		// When the launch carries a nonzero msg_id, the stored IM message is marked read if
		// unread, and the document app's unread count is cleared. The message_id from its JSON
		// (default "0") is then passed to IMChattingHelper. Any exception here is printed and the
		// screen still opens.
		try {
			if (this.getIntent().getExtras() != null) {
				if (this.getIntent().getExtras().containsKey("msg_id")) {
					int msgId = getIntent().getIntExtra("msg_id", 0);
					if (msgId != 0) {
						ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(
								IMDbHelper.getDbUtils(), ImMessage.class, msgId);
						if (imMessage.isRead == 0) {
							IMDbHelper.updateImMessageIsRead(msgId);
							IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
						}
						JSONObject jsonObject = new JSONObject(imMessage.getJsonData());
						String message_id = jsonObject.optString("message_id", "0");
						IMChattingHelper.updateMessageStatus(this, message_id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		aq = new AQuery(this);
		// initTitle runs first so btn_title_right already has its icon and listener before the
		// fetch started in initView updates it.
		initTitle();
		initView();
	}

	private void initView() {
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		// Every branch first calls check(0), which unchecks the tapped button and sets the group's
		// checked id to 0. That fires this listener again with 0, which lands in default, and it
		// lets the same button be tapped again later.
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.document_detail_bottom_share_rb:// 转发
					document_detail_bottom_rg.check(0);
					showShareDialog();
					break;
				case R.id.document_detail_bottom_permission_rb:// 权限
					document_detail_bottom_rg.check(0);
					// The permission screen receives the current bean, so it sees the fields from
					// the latest fetch.
					Intent intent = new Intent(DocumentDetaiCannotShowlActivity.this, PermissionListActivity.class);
					intent.putExtra("document_bean", currentBean);
					startActivity(intent);
					break;
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					// The delete sheet has one item. Only index 0 proceeds, and the sheet is
					// dismissed before the request starts.
					final String[] deleteStrings = { "删除" };
					final ListItemDialog listItemDialog = new ListItemDialog(DocumentDetaiCannotShowlActivity.this);
					listItemDialog.setNoTitle();
					listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							if (i == 0) {
								listItemDialog.dismiss();
								deleteDocument();
							}
						}
					});
					listItemDialog.show();
					break;
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);
					// Downloads go through getDocumentContent("load"), so permissions are fetched
					// fresh before downloadFile picks a path. Off Wi-Fi the user must confirm
					// first.
					if (NetworkUtils.isWifiConnected(DocumentDetaiCannotShowlActivity.this)) {
						getDocumentContent("load");
					} else {// 未连接WIFI,弹框提示用户，是否继续下载
						// This local dialog shadows the textDialog field, so both listeners below
						// dismiss this confirmation and leave the preview prompt alone.
						TextDialog textDialog = new TextDialog(DocumentDetaiCannotShowlActivity.this,
								R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								textDialog.dismiss();
								getDocumentContent("load");
							}
						});
						textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								textDialog.dismiss();
							}
						});
						textDialog.show();
					}

					break;
				default:
					break;
				}
			}
		});
		// Built here but shown only from getDocumentContent once the server's auth_type is "1",
		// "2" or "3". Confirming re-fetches with "load", which leads to downloadFile.
		textDialog = new TextDialog(this, R.style.M_dialog_for_upload, "", "该文件无法预览，可下载后使用其他应用打开，是否下载?", false, true);
		textDialog.setCancelable(true);
		textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textDialog.dismiss();
				getDocumentContent("load");
			}
		});
		textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textDialog.dismiss();
			}
		});
		// 用户打开文件时弹框提示
		getDocumentContent("");
	}

	/**
	 * Bottom sheet with four actions: cancel; ShareUtils.share, whose result under
	 * ShareUtils.REQUEST_SHARE is handled in onActivityResult; a small-talk post after a
	 * permission check; and the copy-link screen.
	 */
	protected void showShareDialog() {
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
				ShareUtils.share(DocumentDetaiCannotShowlActivity.this);
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				// The sheet stays open until the permission check answers. msg.what 0 continues to
				// small talk, 1 just closes the sheet, and any other value leaves it open.
				DocumentUtils.shareDocumentForPermission(currentBean.getDocuments_id(),
						DocumentDetaiCannotShowlActivity.this, aq, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 0) {
									shareDialog.dismiss();
									try {
										// Builds the card. expand_id is the document id parsed as
										// an int, and expand_data is the string form of setMaps
										// over the list filled by the four setExpandItem calls
										// (name, size, uploader, document type name). A
										// non-numeric id or file size throws here and the catch
										// drops it, so no small-talk screen opens.
										ExpandBean expandBean = new ExpandBean();
										expandBean.expand_type = ExpandId.DOC.getId();
										expandBean.expand_id = Integer.valueOf(currentBean.getDocuments_id());
										expandBean.expand_name = currentBean.getDocuments_name();
										expandBean.expand_child_type = 0;
										ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
										SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity.this)
												.setExpandItem(listMap, "", currentBean.getDocuments_name());
										SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity.this)
												.setExpandItem(listMap,
														"大小:",
														Utils.getFileSize(Long.parseLong(currentBean.getFile_size())));
										SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity.this)
												.setExpandItem(listMap, "上传者:", currentBean.getMember_name());
										SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity.this)
												.setExpandItem(listMap, "", ExpandId.DOC.getName());
										expandBean.expand_data = SmalltalkShareUtils
												.getInstance(DocumentDetaiCannotShowlActivity.this).setMaps(listMap)
												+ "";
										SmallTaklUtil.getInstance(DocumentDetaiCannotShowlActivity.this)
												.whetherToSmalltalk(
														DocumentDetaiCannotShowlActivity.this,
														expandBean,
														"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
														0);
									} catch (Exception e) {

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
				Intent intent = new Intent(DocumentDetaiCannotShowlActivity.this, CopyURlChooseActivity.class);
				intent.putExtra("document_bean", currentBean);
				startActivity(intent);
				// 复制链接
			}
		});
		// Stretches the sheet to full width and anchors it to the bottom of the screen.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * 删除文件
	 */
	private void deleteDocument() {
		// Posts source, token and documents_id to the delete endpoint behind a progress dialog.
		// The callback hides progress before checking anything.
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18),
				DocumentDetaiCannotShowlActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(DocumentDetaiCannotShowlActivity.this));
		params.put("documents_id", currentBean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(DocumentDetaiCannotShowlActivity.this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result, AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if ((status.getCode() == 200) && (result != null)) {
							System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + result);
							JSONObject json_result = null;
							try {
								json_result = new JSONObject(result);
								// A nonzero JSON code goes to ShowServiceMessage as a string. Code
								// 0 shows a toast, returns RESULT_OK with the extras document_id
								// and isRemove=true, and finishes. A body that is not JSON is only
								// printed, with no toast.
								if (json_result.getInt("code") != 0) {
									ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity.this,
											json_result.getInt("code") + "");
								} else {
									Toast.makeText(DocumentDetaiCannotShowlActivity.this,
											getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.putExtra("document_id", currentBean.getDocuments_id());
									intent.putExtra("isRemove", true);
									setResult(RESULT_OK, intent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Reached on a non-200 status or a null body.
							Toast.makeText(DocumentDetaiCannotShowlActivity.this, getString(R.string.toast_person_prompt_2),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	public void CollectDocument() {
		// Sends the same request whether the document is being collected or uncollected, with no
		// progress dialog. The local flag changes only after the server answers.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", currentBean.getDocuments_id());
		params.put("source", HttpAddress.source);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":" + result);
				if ((status.getCode() == 200) && (result != null)) {
					// The local flag flips only when the JSON code is 0.
					try {
						int code = new JSONObject(result).getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity.this, code + "");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// Values other than "0" and "1" are left unchanged and get the not-collected
					// icon and toast.
					if (currentBean.getIs_favorite().equals("0")) {
						currentBean.setIs_favorite("1");
					} else if (currentBean.getIs_favorite().equals("1")) {
						currentBean.setIs_favorite("0");
					}
					if (currentBean.getIs_favorite().equals("1")) {
						btn_title_right.setBackgroundResource(R.drawable.sc_xz);
						Toast.makeText(DocumentDetaiCannotShowlActivity.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setBackgroundResource(R.drawable.sc);
						Toast.makeText(DocumentDetaiCannotShowlActivity.this, R.string.collectioned_false, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Maps download_auth to an action: "0" downloads without a password, "1" asks for one, "1000"
	 * fetches the content again, and anything else shows a toast. The "1000" branch does not loop
	 * back here, because getDocumentContent only ends with a toast when download_auth is "1000" and
	 * load is non-empty.
	 */
	private void downloadFile() {
		String isBottom = "load";
		if (currentBean.getDownload_auth().equals("1000")) {
			getDocumentContent(isBottom);
		} else if (currentBean.getDownload_auth().equals("0")) {// 公开
			// The progress dialog from getDocumentContent stays up until downloadPDF's callback
			// hides it. The password branch hides it at once because the dialog waits on the user.
			downloadPDF(null, isBottom);
		} else if (currentBean.getDownload_auth().equals("1")) {// 需要密码
			ProgressDialogUtils.hideProgress();
			PWDDialog(isBottom);
		} else {
			ProgressDialogUtils.hideProgress();
			Toast.makeText(DocumentDetaiCannotShowlActivity.this, getString(R.string.toast_document_prompt_2),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for a password in an EditText. A nonempty entry goes to downloadPDF with the same load
	 * flag, and that flag decides whether a download screen opens.
	 */
	public void PWDDialog(final String load) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DocumentDetaiCannotShowlActivity.this);
		final AlertDialog dialog = builder.create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(DocumentDetaiCannotShowlActivity.this);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String pw = editDialog.getText().toString();
				// AlertDialog buttons close the dialog on click, so an empty entry ends with the
				// toast and no request, and the user must start over.
				if (pw == null || pw.equals("")) {
					Toast.makeText(DocumentDetaiCannotShowlActivity.this, R.string.toast_login_pwerror,
							Toast.LENGTH_SHORT).show();
				} else {
					// Both branches pass load's value through unchanged: "load" stays "load" and
					// "" stays "".
					if (!load.equals("")) {
						downloadPDF(pw, load);
					} else {
						downloadPDF(pw, "");
					}
					dialog.dismiss();
				}
			}
		});
		dialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 获取文件权限信息(或收藏信息)
	 */
	private void getDocumentContent(final String load) {
		// The progress shown here is hidden on every error path and when load is empty. On the
		// "load" path, downloadFile or downloadPDF hides it.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), DocumentDetaiCannotShowlActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(DocumentDetaiCannotShowlActivity.this));
		params.put("source", HttpAddress.source);
		params.put("documents_id", currentBean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(DocumentDetaiCannotShowlActivity.this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result, AjaxStatus status) {
						if ((status.getCode() == 200) && (result != null)) {
							Log.i("getDocumentContent", result);
							JSONObject json_result = null;
							try {
								json_result = new JSONObject(result);
								if (json_result.getInt("code") != 0) {
									ProgressDialogUtils.hideProgress();
									// Code 220001 gets a non-cancelable dialog whose single button
									// finishes the activity. Other nonzero codes go to
									// ShowServiceMessage.
									if (json_result.getInt("code") == 220001) {
										final TextDialog textDialog = new TextDialog(
												DocumentDetaiCannotShowlActivity.this, R.style.CustomDialog2, "",
												"非常抱歉，您无权查看该文档", false, false, " ", " ");
										textDialog.setCancelable(false);
										textDialog.setShowSingleBtn(true);
										textDialog.setSingleBtnStr("确定");
										textDialog.setSingleBtnListener(new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												textDialog.cancel();
												DocumentDetaiCannotShowlActivity.this.finish();
											}
										});
										textDialog.show();
									} else {
										ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity.this,
												json_result.getInt("code") + "");
									}
								} else {
									JSONObject dataJson = json_result.getJSONObject("data");
									// Replaces the launch bean entirely with the server's data, so
									// every later request and branch reads this response.
									currentBean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
									// 按自己的权限设置底部按钮
									DocumentUtils.judgePermission(currentBean, document_detail_bottom_download_rb,
											document_detail_bottom_delete_rb, document_detail_bottom_permission_rb,
											document_detail_bottom_share_rb);
									// On a "load" re-fetch after the prompt was confirmed, this
									// shows the prompt again. downloadPDF cancels it, if still
									// showing, before starting the download screen.
									if (currentBean.getAuth_type().equals("1")
											|| currentBean.getAuth_type().equals("2")
											|| currentBean.getAuth_type().equals("3")) {
										textDialog.show();
									}
									if (currentBean.getIs_favorite().equals("0")) {
										btn_title_right.setBackgroundResource(R.drawable.sc);
									} else {
										btn_title_right.setBackgroundResource(R.drawable.sc_xz);
									}
									// Trace: load "load" with download_auth "1" goes to
									// downloadFile, which hides progress and calls
									// PWDDialog("load"). The entered password reaches
									// downloadPDF(pw, "load"), which opens ActFileDownLoad with
									// the file_url.
									if (!Utils.StringIsNull(load)) {
										// 判断下载权限
										if (currentBean.getDownload_auth().equals("1000")) {
											ProgressDialogUtils.hideProgress();
											Toast.makeText(DocumentDetaiCannotShowlActivity.this,
													R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
													.show();
										} else if (!load.equals("load")) {
											checkDocument();
										} else {
											downloadFile();
										}
									} else {
										// 隐藏弹框
										ProgressDialogUtils.hideProgress();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ProgressDialogUtils.hideProgress();
							}
						} else {
							// Non-200 status or null body: progress is hidden with no message.
							ProgressDialogUtils.hideProgress();
						}
					}
				});
	}

	/**
	 * Runs with an empty load flag, so downloadPDF here only checks that a file_url comes back and
	 * opens no download screen, and "1000" re-fetches without downloading. file_read "1" and "2"
	 * share the same download_auth handling, "0" shows a toast, and other values do nothing.
	 */
	private void checkDocument() {
		String isBottom = "";
		// 判断下载权限
		if (currentBean.getDownload_auth().equals("1000")) {// 不可下载
			getDocumentContent(isBottom);
		} else {// 可以下载
			switch (currentBean.getFile_read()) {
			case "0": // 不可见
				Toast.makeText(DocumentDetaiCannotShowlActivity.this, getString(R.string.toast_document_prompt_1),
						Toast.LENGTH_SHORT).show();
				break;
			case "1":
				if (currentBean.getDownload_auth().equals("0")) {
					downloadPDF(null, isBottom);
				} else if (currentBean.getDownload_auth().equals("1")) {
					PWDDialog(isBottom);
				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity.this, getString(R.string.toast_document_prompt_2),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case "2":
				if (currentBean.getDownload_auth().equals("0")) {
					downloadPDF(null, isBottom);
				} else if (currentBean.getDownload_auth().equals("1")) {
					PWDDialog(isBottom);
				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity.this, getString(R.string.toast_document_prompt_2),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The password is sent only when non-null, so the branches with download_auth "0" pass null to
	 * omit it.
	 */
	public void downloadPDF(String password, final String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(DocumentDetaiCannotShowlActivity.this));
		params.put("documents_id", currentBean.getDocuments_id());
		if (password != null) {
			params.put("password", password);
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(DocumentDetaiCannotShowlActivity.this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result, AjaxStatus status) {
						// Progress is hidden before parsing, so every outcome below leaves it
						// closed.
						ProgressDialogUtils.hideProgress();
						System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + result);

						if ((status.getCode() == 200) && (result != null)) {
							JSONObject json_result = null;
							try {
								try {
									json_result = new JSONObject(result);
								} catch (Exception e) {
									// If the retry below also fails, the outer catch ends the
									// callback with an error toast. This includes an empty body, where
									// substring(1) throws.
									Log.getStackTraceString(e);
									// 解析失败时去掉首字符后重试
									json_result = new JSONObject(result.substring(1));
								}
								// Code 0 requires data.file_url. A missing key throws
								// JSONException, which the outer catch turns into a toast, and an
								// empty URL returns with no message.
								if (json_result.getInt("code") != 0) {
									ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity.this,
											json_result.getInt("code") + "");
								} else {
									JSONObject jsonData = json_result.getJSONObject("data");
									String url_str = jsonData.getString("file_url");
									if ((url_str == null) || (url_str.length() <= 0)) {
										return;
									}

									// Only a nonempty load opens ActFileDownLoad, passing the URL
									// as DownLoadUrl and the current bean's name as FileName. The
									// preview prompt is cancelled first so it is not left open
									// behind the download screen.
									if (!load.equals("")) {
										if (textDialog.isShowing()) {
											textDialog.cancel();
										}
										Intent intent_download = new Intent(DocumentDetaiCannotShowlActivity.this,
												ActFileDownLoad.class);
										intent_download.putExtra("DownLoadUrl", jsonData.getString("file_url"));
										intent_download.putExtra("FileName", currentBean.getDocuments_name());
										startActivity(intent_download);
									}
								}

							} catch (Exception e) {
								Log.e("downloadPDF", Log.getStackTraceString(e));
								Toast.makeText(DocumentDetaiCannotShowlActivity.this, R.string.toast_public_connecterror,
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							Toast.makeText(DocumentDetaiCannotShowlActivity.this, R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void initTitle() {
		// initDefaultTitle runs before any inherited title view is touched here.
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DocumentDetaiCannotShowlActivity.this.finish();
			}
		});

		// Uses the name captured in onCreate, so the title stays as launched even after a fetch
		// replaces currentBean.
		txt_title.setText(document_name);

		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		// The bean built from document_id has no favorite flag, so the icon is only chosen here
		// when one is present, and getDocumentContent sets it after each fetch. Any value other
		// than "0" shows the selected icon.
		if (!Utils.StringIsNull(currentBean.getIs_favorite())) {
			if (currentBean.getIs_favorite().equals("0")) {
				btn_title_right.setBackgroundResource(R.drawable.sc);
			} else {
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
		}
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap sends a collect request, and the callback flips the local flag and
				// icon.
				CollectDocument();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with ShareUtils.REQUEST_SHARE and a nonempty to_id opens the confirm
		// dialog; every other result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				String toId = data.getStringExtra("to_id");
				if (toId != null && !toId.equals("")) {
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeKeyboard();
							// Every click first closes the keyboard for edit_content, and only
							// btn_confirm sends anything.
							switch (v.getId()) {
							case R.id.btn_confirm:
								DocumentUtils.shareDocumentForPermission(currentBean.getDocuments_id(),
										DocumentDetaiCannotShowlActivity.this, aq, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												if (msg.what == 0) {
													try {
														mShareDialog.dismiss();
														EditText editText = (EditText) mShareDialog.getContentView()
																.findViewById(R.id.edit_content);
														// Builds {"app_id": DOC id, "type_id": 1, "message":
														// {member_name, documents_id, documents_name, size,
														// is_folder}}. member_name is the uploader, loaded
														// from the local IM database by the bean's
														// member_id. The edit text is sent as the note, and
														// a JSONException or DbException is printed with no
														// toast.
														JSONObject appJsonObject = new JSONObject();
														appJsonObject.put("app_id", AppId.DOC.getId());
														appJsonObject.put("type_id", 1);
														Member_id_info member = IMDbHelper.loadMemberById(currentBean
																.getMember_id());
														JSONObject messageJsonObject = new JSONObject();
														messageJsonObject.put("member_name", member.member_name);
														messageJsonObject.put("documents_id",
																currentBean.getDocuments_id());
														messageJsonObject.put("documents_name",
																currentBean.getDocuments_name());
														messageJsonObject.put("size", currentBean.getFile_size());
														messageJsonObject.put("is_folder", currentBean.getIs_folder());
														appJsonObject.put("message", messageJsonObject);
														ShareUtils.sendShareContent(toId, appJsonObject.toString(),
																GlobalVar.UserInfo.member_name + "分享了一个文档", editText
																		.getText().toString());
														Toast.makeText(DocumentDetaiCannotShowlActivity.this, "分享成功",
																Toast.LENGTH_SHORT).show();
													} catch (JSONException e) {
														e.printStackTrace();
													} catch (DbException e) {
														e.printStackTrace();
													}
												} else if (msg.what == 1) {
													// A failed permission check closes the dialog
													// without sending.
													mShareDialog.dismiss();
												}
											}
										});
								break;
							default:
								break;
							}
						}

						// Private to this listener and reads the same edit_content view that the
						// confirm branch reads.
						private void closeKeyboard() {
							EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
							InputMethodUtils.closeInputMethod(DocumentDetaiCannotShowlActivity.this, editText);
						}
					}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View contentView) {
							// Fills the dialog once its view is built: the name goes in the title,
							// and HTML content shows the size from
							// FileUtils.getFileSizeConversionString and the uploader. A
							// DbException drops only the uploader line and leaves the trailing
							// <br>.
							TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
							TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
							txtTitle.setText(currentBean.getDocuments_name());
							StringBuilder contentSB = new StringBuilder();
							contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
							contentSB
									.append(FileUtils.getFileSizeConversionString(Long.parseLong(currentBean
											.getFile_size())));
							try {
								contentSB.append("<br>");
								Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
								contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>").append(
										member.member_name);
							} catch (DbException e) {
								e.printStackTrace();
							}
							txtContent.setText(Html.fromHtml(contentSB.toString()));
						}
					});
					// Shown through the support fragment manager under the tag "send_colleague".
					mShareDialog.show(getSupportFragmentManager(), "send_colleague");
				}
				break;
			default:
				break;
			}
		}

	}
}
