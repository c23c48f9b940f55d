/*
 * Shows a document that cannot be previewed, with a favorite toggle in the title bar and bottom
 * buttons for share, download and delete. The screen starts from a bean or an id in the intent,
 * then getDocumentContent fetches the server record, which replaces currentBean and sets which
 * buttons are enabled. A download runs getDocumentContent("load"), then downloadFile, then an
 * optional password dialog, then downloadPDF, which gets a file URL and opens the download screen.
 * Sharing either checks permission and hands a summary to small talk, or picks a colleague and
 * returns through onActivityResult to a confirm dialog. Every request reads its document id from
 * currentBean, and the step that ends a chain hides the progress shown by getDocumentContent.
 */
package cn.com.pelrovio.projectk.act.document1;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog.OnCreateViewListener;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.ShareDialog.MC_DialogClick;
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
 * Extends BaseActivity2, whose title bar views (btn_title_left, btn_title_right, txt_title and the
 * divider lines) are prepared by initDefaultTitle, called from initTitle.
 */
public class DocumentDetaiCannotShowlActivity1 extends BaseActivity2 {
	/**
	 * Title text, taken once in onCreate from the intent name or the passed bean, so it stays
	 * unchanged when the server record later replaces currentBean.
	 */
	String document_name;
	/**
	 * Download prompt built in initView; its confirm button starts the same download chain as the
	 * download button, and downloadPDF cancels it if it is still showing when the download screen
	 * opens.
	 */
	TextDialog textDialog;
	private AQuery aq;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_permission_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_share_rb;
	RadioGroup document_detail_bottom_rg;

	/**
	 * Kept in a field so the click handler, the keyboard helper and the permission Handler can all
	 * reach the same dialog to dismiss it and read its note field.
	 */
	private ConfirmDialog mShareDialog;

	/**
	 * Current document record: built from the intent first, then replaced by a new object parsed
	 * from the server data on every successful getDocumentContent call.
	 */
	private Document_bean currentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_cannot_show);

		// Callers pass either a whole bean as "document_bean" or just "document_id" and
		// "documents_name"; in the second case the bean holds only the id until the fetch in
		// initView fills in the rest.
		currentBean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		if (currentBean == null) {
			currentBean = new Document_bean();
			currentBean.setDocuments_id(getIntent().getStringExtra("document_id"));
			document_name = getIntent().getStringExtra("documents_name");
		} else {
			document_name = currentBean.getDocuments_name();
		}

		// 更新未读数
		try {
			// Any exception while clearing the document app's unread count is printed and
			// swallowed, so the screen still opens if the local store fails.
			IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This AQuery is handed to DocumentUtils1.shareDocumentForPermission in both share paths.
		aq = new AQuery(this);

		// initTitle runs first, setting the favorite icon from the intent data; the fetch that
		// initView starts then corrects the icon from the server record.
		initTitle();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		document_detail_bottom_rg = (RadioGroup) this.findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_share_rb = (RadioButton) this.findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) this.findViewById(R.id.document_detail_bottom_download_rb);

		document_detail_bottom_delete_rb = (RadioButton) this.findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) this.findViewById(R.id.document_detail_bottom_permission_rb);

		// Handles the bottom buttons; the permission button has no case and falls to default, so
		// tapping it does nothing here.
		document_detail_bottom_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {

				case R.id.document_detail_bottom_share_rb:
					// check(0) unchecks the tapped button, so the group works like plain push
					// buttons and the same button can be tapped again; the resulting callback with
					// id 0 lands in default and does nothing.
					document_detail_bottom_rg.check(0);
					showShareDialog();
					break;
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);
					// On Wi-Fi the download starts at once; otherwise a yes/no dialog asks first,
					// and "yes" makes the same getDocumentContent("load") call.
					if (NetworkUtils.isWifiConnected(DocumentDetaiCannotShowlActivity1.this)) {
						getDocumentContent("load");
					} else {
						final TextDialog textDialog = new TextDialog(DocumentDetaiCannotShowlActivity1.this, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？",
								false, true, "否", "是");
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
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					// A one-item list dialog acts as the confirmation step: deleteDocument runs
					// only when that single "删除" row (position 0) is tapped.
					final String[] deleteStrings = new String[] { "删除" };
					final ListItemDialog listItemDialog = new ListItemDialog(DocumentDetaiCannotShowlActivity1.this);
					listItemDialog.setNoTitle();
					listItemDialog.setItems(deleteStrings, new OnItemClickListener() {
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

				default:
					break;
				}
			}
		});

		// Built here but only shown by other code; getDocumentContent, downloadFile and
		// downloadPDF show their own dialogs and toasts.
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
		// Initial fetch with an empty load flag: it only refreshes currentBean, the button states
		// and the favorite icon, then hides the progress.
		getDocumentContent("");
	}

	/**
	 * 分享dialog
	 */
	protected void showShareDialog() {
		// Builds a bottom sheet with four actions. "Business" starts ShareUtils.share, whose
		// result returns through onActivityResult. "Businesses" checks permission and then shares
		// into small talk. "Copy" opens the copy-link chooser. The fourth action only closes the
		// sheet.
		final ShareDialog shareDialog = new ShareDialog(this, "0");
		shareDialog.setCancel(new MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});

		shareDialog.shareToBussiness(new MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				ShareUtils.share(DocumentDetaiCannotShowlActivity1.this);
			}
		});
		shareDialog.shareToBussinesses(new MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				// The Handler reads the permission result: what 0 means sharing is allowed and
				// builds the share, what 1 just closes the sheet, and any other value leaves the
				// sheet open.
				DocumentUtils1.shareDocumentForPermission(currentBean.getDocuments_id(), DocumentDetaiCannotShowlActivity1.this, aq, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 0) {
							shareDialog.dismiss();
							try {
								ExpandBean expandBean = new ExpandBean();
								expandBean.expand_type = ExpandId.DOC.getId();
								// Integer.valueOf and Long.parseLong throw on a non-numeric id or
								// file size. The catch below then ends the share with a failure
								// message.
								expandBean.expand_id = Integer.valueOf(DocumentDetaiCannotShowlActivity1.this.currentBean.getDocuments_id());
								expandBean.expand_name = currentBean.getDocuments_name();
								expandBean.expand_child_type = 0;
								// Rows of the share card, in order: document name, size formatted
								// from file_size in bytes, uploader name, and the document type
								// label; setMaps turns them into the string stored in expand_data.
								ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
								SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity1.this).setExpandItem(listMap, "", currentBean.getDocuments_name());
								SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity1.this).setExpandItem(listMap, "大小:",
										Utils.getFileSize(Long.parseLong(currentBean.getFile_size())));
								SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity1.this).setExpandItem(listMap, "上传者:",
										currentBean.getMember_name());
								SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity1.this).setExpandItem(listMap, "", ExpandId.DOC.getName());
								expandBean.expand_data = SmalltalkShareUtils.getInstance(DocumentDetaiCannotShowlActivity1.this).setMaps(listMap) + "";
								// The target activity is named by a string, so renaming
								// NewSmallTaklActivity needs this literal changed as well.
								SmallTaklUtil.getInstance(DocumentDetaiCannotShowlActivity1.this).whetherToSmalltalk(DocumentDetaiCannotShowlActivity1.this, expandBean,
										"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);/* 统一分享出去逻辑 */
							} catch (Exception e) {
								Toast.makeText(DocumentDetaiCannotShowlActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
							}
						} else if (msg.what == 1) {
							shareDialog.dismiss();
						}
					}
				});
			}
		});
		shareDialog.shareCopy(new MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				// The whole current bean goes to the copy-link screen, so that screen sees the
				// server record if the initial fetch has completed.
				Intent intent = new Intent(DocumentDetaiCannotShowlActivity1.this, CopyURlChooseActivity1.class);
				intent.putExtra("document_bean", currentBean);
				startActivity(intent);

			}
		});
		// The copy row shows only for type "0"; types "1", "4" and "5" hide it with INVISIBLE,
		// which keeps its space; any other type leaves the layout's default visibility.
		if (currentBean.getType().equals("0")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
		} else {
			if (currentBean.getType().equals("1")) {
				shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
			} else if (currentBean.getType().equals("4")) {
				shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
			} else if (currentBean.getType().equals("5")) {
				shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
			}
		}
		// Full width and anchored to the bottom, so the sheet slides up from the screen edge
		// rather than centering.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

		shareDialog.show(); // 显示对话框

	}

	/**
	 * 删除文件或文件夹
	 */
	private void deleteDocument() {
		// Sends the delete request with token, source and document id through the shared encrypted
		// POST helper; the progress opened here is hidden first thing in the callback.
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), DocumentDetaiCannotShowlActivity1.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(DocumentDetaiCannotShowlActivity1.this));
		params.put("documents_id", currentBean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + currentBean.getDocuments_id());
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// Only an HTTP 200 with a body is parsed; other responses show a generic failure
				// toast, and malformed JSON is just printed, leaving the screen as it was.
				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity1.this, json_result.getInt("code") + "");
						} else {
							Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("document_id", currentBean.getDocuments_id());
							intent.putExtra("isRemove", true);
							// On success the caller receives RESULT_OK with the document id and
							// isRemove=true, so it can drop the row from its list before this
							// screen finishes.
							setResult(RESULT_OK, intent);
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 收藏文件
	 */
	public void CollectDocument() {
		// Toggles the favorite state on the server; no progress is shown, and a non-200 response
		// or empty body is ignored without any message.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", currentBean.getDocuments_id());
		params.put("source", HttpAddress.source);
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + currentBean.getDocuments_id());
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + result);
				if (status.getCode() == 200 && result != null) {
					try {
						int code = new JSONObject(result).getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity1.this, code + "");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// The local flag flips only when the code field in the response is 0. "0" and
					// "1" swap; any other value is left as is and is
					// shown as not favorited.
					if (currentBean.getIs_favorite().equals("0")) {
						currentBean.setIs_favorite("1");
					} else {
						if (currentBean.getIs_favorite().equals("1")) {
							currentBean.setIs_favorite("0");
						}
					}
					if (currentBean.getIs_favorite().equals("1")) {
						btn_title_right.setBackgroundResource(R.drawable.sc_xz);
						Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setBackgroundResource(R.drawable.sc);
						Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.collectioned_false, Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	/**
	 * 下载文件
	 */
	private void downloadFile() {
		// Branches on download_auth from the latest server record: "0" downloads directly, "1"
		// asks for a password, "1000" refetches the record, and any other value hides the progress
		// and shows a denial toast.
		String load = "load";
		if (currentBean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else {
			if (currentBean.getDownload_auth().equals("0")) {// 可以下载
				downloadPDF(null, load);
			} else if (currentBean.getDownload_auth().equals("1")) {// 需要密码
				ProgressDialogUtils.hideProgress();
				// Progress is hidden before the password dialog so the spinner does not cover it;
				// downloadPDF's callback hides it for the direct path.
				PWDDialog(load);
			} else {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();// 不能下载
			}
		}
	}

	/***
	 * 输入密码查看
	 */
	public void PWDDialog(final String load) {
		// Asks for the document password and passes it with the load flag to downloadPDF; an empty
		// entry shows an error toast and makes no request.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(this);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);

		dialog.setView(editDialog);
		dialog.setButton(getString(R.string.determine), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				String pw = editDialog.getText().toString();
				if (pw == null || pw.equals("")) {
					Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
					return;
				} else {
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

			public void onClick(DialogInterface arg0, int arg1) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 检测文档查看或下载权限
	 */
	private void getDocumentContent(final String load) {
		// Fetches the document record. The load flag picks what follows: "" only refreshes the
		// screen, "load" continues to downloadFile, and any other non-empty value goes to
		// checkDocument. The progress stays up while a download continues and is hidden by
		// whichever step ends the chain.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), DocumentDetaiCannotShowlActivity1.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("documents_id", currentBean.getDocuments_id());
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
		HttpHelpers.aqueryPostRequestEncrypt(DocumentDetaiCannotShowlActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (status.getCode() == 200 && result != null) {
					Log.i("getDocumentContent", result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ProgressDialogUtils.hideProgress();
							// Code 220001 means no permission to view; that dialog cannot be
							// dismissed by back and its only button finishes the activity. Other
							// nonzero codes go to ShowServiceMessage.
							if (json_result.getInt("code") == 220001) {// 无权限查看
								final TextDialog textDialog1 = new TextDialog(DocumentDetaiCannotShowlActivity1.this, R.style.CustomDialog2, "", "非常抱歉，您无权查看该文档",
										false, false, " ", " ");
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
								ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity1.this, json_result.getInt("code") + "");
							}
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							// Replaces the whole bean, so every later request and share reads the
							// server's fields; judgePermission then enables or disables the bottom
							// buttons from them.
							currentBean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
							DocumentUtils1.judgePermission(currentBean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
									document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
							// Type "0" hides the favorite button, so it cannot be toggled for that
							// type; for other types is_favorite "0" shows the empty icon and any
							// other value the filled one.
							if (currentBean.getType().equals("0")) {
								btn_title_right.setVisibility(View.INVISIBLE);
							} else {
								// is_favorite为0显示未收藏，否则显示已收藏
								if (currentBean.getIs_favorite().equals("0")) {
									btn_title_right.setBackgroundResource(R.drawable.sc);
								} else {
									btn_title_right.setBackgroundResource(R.drawable.sc_xz);
								}
							}
							if (!Utils.StringIsNull(load)) {
								// Even with a successful response, download_auth "1000" stops the
								// chain here with a connection-error toast, so downloadFile and
								// checkDocument are never entered with that value from this path.
								if (currentBean.getDownload_auth().equals("1000")) {
									ProgressDialogUtils.hideProgress();
									Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
								} else {
									if (!load.equals("load")) {
										checkDocument();
									} else {
										downloadFile();
									}
								}
							} else {
								ProgressDialogUtils.hideProgress();
							}
						}

					} catch (JSONException e) {
						ProgressDialogUtils.hideProgress();
						e.printStackTrace();
					}
				} else {
					ProgressDialogUtils.hideProgress();
				}
			}
		});
	}

	/**
	 * 检测查看文件
	 */
	private void checkDocument() {
		// file_read "0" only shows a toast. "1" and "2" both branch on download_auth, like
		// downloadFile, but pass an empty load flag. Case "2" falls through to default, which adds
		// nothing.
		if (currentBean.getDownload_auth().equals("1000")) {
			getDocumentContent("");
		} else {
			switch (currentBean.getFile_read()) {
			case "0":
				Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_document_prompt_1), Toast.LENGTH_SHORT).show();
				break;
			case "1":
				if (currentBean.getDownload_auth().equals("0")) {// 可以查看，可以下载
					downloadPDF(null, "");
				} else if (currentBean.getDownload_auth().equals("1")) {// 需要密码
					PWDDialog("");
				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();// 不能查看
				}
				break;
			case "2":
				if (currentBean.getDownload_auth().equals("0")) {// 可以查看，可以下载
					downloadPDF(null, "");
				} else if (currentBean.getDownload_auth().equals("1")) {// 需要密码
					PWDDialog("");
				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();// 不能下载
				}

			default:

				break;
			}
		}
	}

	/**
	 * 下载文档
	 */
	public void downloadPDF(final String password, final String load) {
		// Requests the download URL; the password parameter is sent only when one was entered, so
		// the direct path (null) sends no password field at all.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(DocumentDetaiCannotShowlActivity1.this));
		params.put("documents_id", currentBean.getDocuments_id());
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + currentBean.getDocuments_id());
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// Hidden unconditionally, so this call ends the progress shown by
				// getDocumentContent for both the direct and the password path.
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result);
				if (status.getCode() == 200 && result != null) {
					JSONObject json_result;
					try {
						// If the body is not valid JSON as received, parsing is retried once
						// without its first character; a second failure reaches the outer catch
						// and shows the connection-error toast.
						try {
							json_result = new JSONObject(result);
						} catch (Exception e1) {
							Log.getStackTraceString(e1);
							json_result = new JSONObject(result.substring(1));
						}
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(DocumentDetaiCannotShowlActivity1.this, json_result.getInt("code") + "");
						} else {
							JSONObject json_data = json_result.getJSONObject("data");
							String url_str = json_data.getString("file_url");
							// An empty or missing-length file_url starts nothing and shows no
							// message.
							if (url_str != null && url_str.length() > 0) {
								Intent intent = null;
								// The download screen intent is built only when a load flag was
								// passed; it receives the server URL as "DownLoadUrl" and the
								// document name as "FileName".
								if (!load.equals("")) {
									if (textDialog.isShowing()) {
										textDialog.cancel();
									}
									intent = new Intent(DocumentDetaiCannotShowlActivity1.this, ActFileDownLoad.class);
									intent.putExtra("DownLoadUrl", json_data.getString("file_url"));
									intent.putExtra("FileName", currentBean.getDocuments_name());
								}
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DocumentDetaiCannotShowlActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	};

	/**
	 * Sets up the shared title bar: back finishes the screen, the title shows document_name, and
	 * the right button toggles the favorite through CollectDocument.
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
		// When the intent gave no favorite state, the icon is left unset here and is filled in
		// once getDocumentContent returns.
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
				CollectDocument();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only a successful REQUEST_SHARE result; data must be non-null, and an empty or
		// missing "to_id" ends the handling without opening a dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				final String toId = data.getStringExtra("to_id");
				if (toId == null || toId.equals("")) {
					return;
				}
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is closed before any button is handled, so it does not stay
						// open over the activity after the dialog goes away.
						closeKeyboard();
						switch (v.getId()) {
						case R.id.btn_confirm:

							// Permission is checked again at confirm time; what 0 builds and sends
							// the message, and what 1 only dismisses the dialog.
							DocumentUtils1.shareDocumentForPermission(currentBean.getDocuments_id(), DocumentDetaiCannotShowlActivity1.this, aq, new Handler() {
								@Override
								public void handleMessage(android.os.Message msg) {
									super.handleMessage(msg);
									if (msg.what == 0) {
										try {
											mShareDialog.dismiss();

											EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);

											// Message payload: app_id of the document app, type_id
											// 1, and the document id, name, raw file_size, folder
											// flag and the uploader's name looked up in the local
											// member table by member_id, or "" if no row is found.
											JSONObject appJsonObject = new JSONObject();
											appJsonObject.put("app_id", AppId.DOC.getId());
											appJsonObject.put("type_id", 1);
											Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());

											JSONObject messageJsonObject = new JSONObject();
											messageJsonObject.put("member_name", member == null ? "" : member.member_name);
											messageJsonObject.put("documents_id", currentBean.getDocuments_id());
											messageJsonObject.put("documents_name", currentBean.getDocuments_name());
											messageJsonObject.put("size", currentBean.getFile_size());
											messageJsonObject.put("is_folder", currentBean.getIs_folder());
											appJsonObject.put("message", messageJsonObject);

											// The summary line puts the sender's own name before
											// "分享了一个文档", and the note typed into edit_content goes
											// as the last argument.
											ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个文档",
													editText.getText().toString());

											Toast.makeText(DocumentDetaiCannotShowlActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(DocumentDetaiCannotShowlActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
										} catch (DbException e) {
											e.printStackTrace();
											Toast.makeText(DocumentDetaiCannotShowlActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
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
						InputMethodUtils.closeInputMethod(DocumentDetaiCannotShowlActivity1.this, editText);
					}
				}, new OnCreateViewListener() {
					@Override
					public void onCreateViewFinish(View contentView) {
						// Fills the confirm dialog with the document name as its title and HTML
						// text showing size and uploader in grey labels; Html.fromHtml turns the
						// markup into styled text.
						TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
						TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
						String title = currentBean.getDocuments_name();
						txtTitle.setText(title);

						StringBuilder contentSB = new StringBuilder();
						contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
						// file_size must parse as a long here; only the DbException from the
						// member lookup is caught in this method.
						contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(currentBean.getFile_size())));

						try {
							contentSB.append("<br>");
							Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
							contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
							contentSB.append(member == null ? "" : member.member_name);
						} catch (DbException e) {
							e.printStackTrace();
						}
						txtContent.setText(Html.fromHtml(contentSB.toString()));
					}
				});
				// The tag "send_colleague" identifies this dialog fragment in the support fragment
				// manager.
				mShareDialog.show(getSupportFragmentManager(), "send_colleague");
				break;
			}
		}
	}
}
