/*
 * Shows one audio document and downloads it for playback. On create it asks the server for the
 * document's details, fills in the name and the bottom action bar, and then streams the file into
 * the download folder on a background thread while a seek bar and a size label track progress.
 * When the bar reaches 100, the loading overlay is hidden and the play icon opens the player. The
 * byte count already downloaded is saved in shared preferences, keyed by download URL, so a later
 * visit either resumes with an HTTP Range request or skips the transfer when the completion marker
 * is stored. The bottom buttons lead to share, server download link, delete and permission
 * screens, and the title's right button toggles favorite. document_bean, music_name, downLoadUrl,
 * fileSize and downedIndex are shared between UI callbacks and the download thread.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the play icon, whose listener is registered after the
 * content request succeeds.
 */
public class MusicLoadActivity extends BaseActivity2 implements View.OnClickListener {
	RadioButton document_detail_bottom_share_rb, document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
			document_detail_bottom_permission_rb;
	RadioGroup document_detail_bottom_rg;
	ImageView document_detail_music_loading_icon_iv, document_detail_music_load_icon_iv;
	SeekBar document_detail_music_load_sb;
	/**
	 * Stored in preferences in place of a byte count once a download has finished; downLoadDoc
	 * compares the stored long against it to decide whether to skip the transfer.
	 */
	private final long hasDowned = 10000000000L;// 下载完成标识，判断作用
	/**
	 * Expected total bytes: the response's content length plus the bytes already on disk before
	 * the request. A value of zero or less means the size is unknown, and the progress label then
	 * shows only the kilobytes received.
	 */
	private long fileSize = 0;// 文件总大小
	/**
	 * Bytes written so far. It is loaded from preferences, sent as the Range start, and advanced
	 * by every chunk written. It is written on the download thread and read inside runOnUiThread
	 * runnables.
	 */
	private long downedIndex;// 下文件的长度，下载断点的关键

	/**
	 * Resolved under the download folder by downLoadDoc and read by the UI runnable that shows the
	 * finished size.
	 */
	private File download_file;
	private boolean isDownLoaded = false;// 是否已经下载
	/**
	 * Checked after every read in the download loop; when true, the loop stops and the partial
	 * count is saved.
	 */
	private boolean isDownPause = false;// 是否停止下载
	RelativeLayout document_detail_music_load_rl;
	String music_name;
	TextView document_detail_music_load_name_tv, loading_txt_tv;
	String downLoadUrl;
	Document_bean document_bean;
	AnimationDrawable animationDrawable;
	AQuery aQuery;
	private ConfirmDialog mShareDialog;
	/**
	 * Private preferences file that maps each raw download URL to its saved offset or to the
	 * completion marker.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_music_load);
		Intent intent = getIntent();
		if (intent != null) {
			// A caller that passes a whole bean supplies the name. Otherwise a bean is built from
			// the document_id extra so that later requests still carry documents_id, and the name
			// comes from the documents_name extra, which may be null until the content response
			// arrives.
			document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
			if (document_bean == null) {
				document_bean = new Document_bean();
				document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
				music_name = getIntent().getStringExtra("documents_name");
			} else {
				music_name = document_bean.getDocuments_name();
			}

		}
		try {
			// Opening from an IM notification carries msg_id. The stored message is marked read,
			// and the DOC unread counter is cleared, only when it was still unread; then the
			// server is told using the message_id inside its JSON (default "0").
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				if (msg_id != 0) {
					ImMessage msg = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(),
							ImMessage.class, msg_id);
					if (msg.isRead == 0) {
						IMDbHelper.updateImMessageIsRead(msg_id);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
					}
					JSONObject jsonObject = new JSONObject(msg.getJsonData());
					String message_id = jsonObject.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, message_id);
				}
			}
		} catch (Exception e1) {
			// A missing row or malformed JSON throws here and is only logged, so the screen still
			// opens.
			e1.printStackTrace();
		}
		aQuery = new AQuery(this);
		// initTitle reads music_name and document_bean, so it must run after the intent is parsed.
		// The title therefore shows the intent's name; the content response later updates only the
		// name label, not the title.
		initTitle();
		initView();
	}

	private void initView() {
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		document_detail_music_loading_icon_iv = (ImageView) findViewById(R.id.document_detail_music_loading_icon_iv);
		document_detail_music_load_icon_iv = (ImageView) findViewById(R.id.document_detail_music_load_icon_iv);
		document_detail_music_load_sb = (SeekBar) findViewById(R.id.document_detail_music_load_sb);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		loading_txt_tv = (TextView) findViewById(R.id.loading_txt_tv);
		document_detail_music_load_rl = (RelativeLayout) findViewById(R.id.document_detail_music_load_rl);
		document_detail_music_load_name_tv = (TextView) findViewById(R.id.document_detail_music_load_name_tv);
		// The play icon stays unclickable until the seek bar reports 100.
		document_detail_music_load_icon_iv.setClickable(false);
		document_detail_bottom_rg
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case calls check(0), an id no button has. This clears the selection
						// so the same button fires again on its next tap; the listener call this
						// triggers carries id 0 and falls into default.
						switch (checkedId) {
						case R.id.document_detail_bottom_share_rb:
							document_detail_bottom_rg.check(0);
							showShareDialog();
							break;
						case R.id.document_detail_bottom_download_rb:
							document_detail_bottom_rg.check(0);
							// On Wi-Fi the download-link request goes out at once; otherwise a
							// confirm dialog asks first, and only its "是" button sends the
							// request.
							if (NetworkUtils.isWifiConnected(MusicLoadActivity.this))
								getDocumentContent("load");
							else {
								final TextDialog textDialog = new TextDialog(MusicLoadActivity.this,
										R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
								textDialog.setCancelable(true);
								textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										textDialog.dismiss();
										getDocumentContent("load");
									}
								});
								textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										textDialog.dismiss();
									}
								});
								textDialog.show();
							}
							break;
						case R.id.document_detail_bottom_delete_rb:
							document_detail_bottom_rg.check(0);
							document_detail_bottom_rg.check(0);
							// Single-entry list; position 0 is the delete action.
							final String[] deleteStrings = { "删除" };
							final ListItemDialog listItemDialog = new ListItemDialog(MusicLoadActivity.this);
							listItemDialog.setNoTitle();
							listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if (position == 0) {
										listItemDialog.dismiss();
										deleteDocument();
									}

								}
							});
							listItemDialog.show();
							break;
						case R.id.document_detail_bottom_permission_rb:
							document_detail_bottom_rg.check(0);
							// Passes the current bean, which after the content response holds the
							// server's fresh fields.
							Intent intent1 = new Intent(MusicLoadActivity.this, PermissionListActivity.class);
							intent1.putExtra("document_bean", document_bean);
							startActivity(intent1);
							break;
						default:
							break;
						}
					}
				});

		// Without a network connection the spinner never starts and no content request is made, so
		// the name label, action buttons and play icon stay in their initial state.
		if (NetworkUtils.isNetworkConnected(this)) {
			document_detail_music_loading_icon_iv.setImageResource(R.drawable.progressround);
			// The cast requires the progressround drawable to be an animation-list.
			animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
			animationDrawable.start();
			getDocumentContent("");
		} else {
			Toast.makeText(this, getString(R.string.toast_net_error), Toast.LENGTH_SHORT).show();
		}
		document_detail_music_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reaching 100 is the only trigger that stops the spinner, hides the loading
				// overlay and seek bar, and makes the play icon clickable. Both completion paths
				// in downLoadDoc set 100 explicitly.
				if (progress == 100) {
					animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
					animationDrawable.stop();
					document_detail_music_load_icon_iv.setImageResource(R.drawable.play_musi);
					document_detail_music_load_icon_iv.setClickable(true);
					document_detail_music_load_rl.setVisibility(View.GONE);
					document_detail_music_load_sb.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Posts documents_id with the token. On code 0 it returns RESULT_OK with document_id and
	 * isRemove=true so the caller can drop the item, then closes. A non-zero code goes to
	 * ShowServiceMessage, and an HTTP failure or null body shows a toast.
	 */
	private void deleteDocument() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressBar_util.stopProgressDialog();
				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(MusicLoadActivity.this, json_result.getInt("code") + "");
						} else {
							Toast.makeText(MusicLoadActivity.this,
									MusicLoadActivity.this.getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("document_id", document_bean.getDocuments_id());
							intent.putExtra("isRemove", true);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MusicLoadActivity.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds a full-width share sheet anchored to the bottom, with four callbacks: cancel,
	 * ShareUtils.share, small-talk share after a permission check, and the copy-link screen.
	 * Results coming back under REQUEST_SHARE are handled in onActivityResult.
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
				ShareUtils.share(MusicLoadActivity.this);
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				// The permission check reports through this Handler. what 0 builds and sends the
				// small-talk share, what 1 only closes the sheet, and any other value leaves the
				// sheet open.
				DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(), MusicLoadActivity.this,
						aQuery, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 0) {
									shareDialog.dismiss();
									try {
										// expand_data is built from four label/value rows:
										// document name, formatted size, uploader and the DOC type
										// name.
										ExpandBean expandBean = new ExpandBean();
										expandBean.expand_type = ExpandId.DOC.getId();
										// Integer.valueOf throws on a non-numeric id. The catch
										// below then logs it, shows an error and skips the share.
										expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
										expandBean.expand_name = document_bean.getDocuments_name();
										expandBean.expand_child_type = 0;
										ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
										SmalltalkShareUtils.getInstance(MusicLoadActivity.this).setExpandItem(listMap,
												"", document_bean.getDocuments_name());
										SmalltalkShareUtils.getInstance(MusicLoadActivity.this).setExpandItem(listMap,
												"大小:", Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
										SmalltalkShareUtils.getInstance(MusicLoadActivity.this).setExpandItem(listMap,
												"上传者:", document_bean.getMember_name());
										SmalltalkShareUtils.getInstance(MusicLoadActivity.this).setExpandItem(listMap,
												"", ExpandId.DOC.getName());
										expandBean.expand_data = SmalltalkShareUtils.getInstance(MusicLoadActivity.this)
												.setMaps(listMap) + "";
										// The target screen is passed by its class name string.
										SmallTaklUtil.getInstance(MusicLoadActivity.this).whetherToSmalltalk(
												MusicLoadActivity.this, expandBean,
												"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(MusicLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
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
				Intent intent = new Intent(MusicLoadActivity.this, CopyURlChooseActivity.class);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
			}
		});
		// Width MATCH_PARENT with BOTTOM gravity makes the dialog a bottom sheet; the window is
		// configured before show.
		Window dialogWindow = shareDialog.getWindow();

		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * 跟新文档内容
	 */
	private void getDocumentContent(final String load) {
		// The load argument picks the path. "load" (download button) leads to a server download
		// link; "" (first open) streams the file locally. Every branch hides the progress again,
		// either here, in downloadFile's own branches, or in downloadPDF's callback.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (status.getCode() == 200 && result != null) {
					Log.i("getDocumentContent", result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						// Code 220001 shows a modal no-permission dialog whose only button closes
						// the activity; other non-zero codes go to ShowServiceMessage.
						if (json_result.getInt("code") != 0) {
							ProgressDialogUtils.hideProgress();
							if (json_result.getInt("code") == 220001) {
								final TextDialog textDialog1 = new TextDialog(MusicLoadActivity.this,
										R.style.CustomDialog2, "", "非常抱歉，您无权查看该文档", false, false, " ", " ");
								textDialog1.setCancelable(false);
								textDialog1.setShowSingleBtn(true);
								textDialog1.setSingleBtnStr("确定");
								textDialog1.setSingleBtnListener(new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										textDialog1.cancel();
										finish();
									}
								});
								textDialog1.show();
							} else {
								ShowServiceMessage.Show(MusicLoadActivity.this, json_result.getInt("code") + "");
							}
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							// Replaces the whole bean, so later requests, sharing and permission
							// checks use the server's fields rather than the intent's.
							document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
							if (document_bean.getIs_favorite().equals("0")) {
								btn_title_right.setBackgroundResource(R.drawable.sc);
							} else {
								btn_title_right.setBackgroundResource(R.drawable.sc_xz);
							}

							if (load.equals("load")) {
								// Download auth "1000" is answered here with a toast, so
								// downloadFile is reached only with other values.
								if (document_bean.getDownload_auth().equals("1000")) {
									ProgressDialogUtils.hideProgress();
									Toast.makeText(MusicLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
											.show();
								} else {
									downloadFile();
								}
							} else {
								ProgressDialogUtils.hideProgress();
								// The listener is attached here, but the icon stays unclickable
								// until progress reaches 100.
								document_detail_music_load_icon_iv.setOnClickListener(MusicLoadActivity.this);
								// Hands the four bottom buttons to judgePermission to adjust them
								// to the document's rights.
								DocumentUtils.judgePermission(document_bean, document_detail_bottom_download_rb,
										document_detail_bottom_delete_rb, document_detail_bottom_permission_rb,
										document_detail_bottom_share_rb);
								music_name = document_bean.getDocuments_name();

								// The regex "\\\\" matches one backslash, so a path like
								// "\/upload\/a.mp3" becomes "/upload/a.mp3" before being appended
								// to GL_ADDRESS.
								downLoadUrl = HttpAddress.GL_ADDRESS
										+ document_bean.getFile_path().replaceAll("\\\\", "");
								// With no name, the last URL segment is used: ".../upload/a.mp3"
								// gives "a.mp3". The same name becomes the local file name.
								if (music_name == null || music_name.equals("")) {

									music_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
								}
								System.out.println("fileName:" + music_name);
								document_detail_music_load_name_tv.setText(music_name);

								// downLoadDoc does blocking network and file I/O, so it runs on a
								// plain thread and posts every view change through runOnUiThread.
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
					Toast.makeText(MusicLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 判断文件状态，是否能够下载
	 */
	private void downloadFile() {
		// Download auth "1000" refetches content with "load", "0" requests the link without a
		// password, and "1" asks for a password first; any other value shows a not-allowed toast.
		String load = "load";
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);// 重新获取文档数据
		} else if (document_bean.getDownload_auth().equals("0")) {// OK,可以下载，不需要密码
			downloadPDF(null, load);
		} else if (document_bean.getDownload_auth().equals("1")) {// Ok可以下载，
																	// 但是需要密码
			// 如果分享文档弹出密码验证框
			ProgressDialogUtils.hideProgress();
			PWDDialog(load);
		} else {
			ProgressDialogUtils.hideProgress();
			Toast.makeText(this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for a password in an inline EditText. Empty input only shows a toast and sends no
	 * request; either branch passes the caller's load value straight through with the password.
	 */
	public void PWDDialog(final String load) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(this);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		// The first button is the confirm action and the second, set by setButton2, only
		// dismisses.
		dialog.setButton(getString(R.string.determine), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String pw = editDialog.getText().toString();
				if (pw == null || pw.equals("")) {
					Toast.makeText(MusicLoadActivity.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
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
		dialog.setButton2(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Requests a download link, adding the password only when it is non-null. On code 0 with a
	 * non-empty file_url, it opens ActFileDownLoad with that URL and music_name as the file name.
	 */
	public void downloadPDF(final String password, final String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD);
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
						JSONObject jsonObject;
						try {
							// If the body does not parse, it is retried without its first
							// character, covering one stray character before the opening brace. A
							// second failure reaches the outer catch and its download-failed
							// toast.
							jsonObject = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							jsonObject = new JSONObject(result.substring(1));
						}
						if (jsonObject.getInt("code") != 0) {
							ShowServiceMessage.Show(MusicLoadActivity.this, jsonObject.getInt("code") + "");
						} else {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							String url_str = jsonData.getString("file_url");
							if (null != url_str && url_str.length() > 0) {
								Intent intent1 = new Intent(MusicLoadActivity.this, ActFileDownLoad.class);
								intent1.putExtra("DownLoadUrl", jsonData.getString("file_url"));
								intent1.putExtra("FileName", music_name);
								startActivity(intent1);
							}
						}
					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(MusicLoadActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(MusicLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Runs on the worker thread. It returns true on a completed-cache hit and after any attempted
	 * transfer, including a failed one, and false only when the connection yields no input stream.
	 */
	protected boolean downLoadDoc() {

		System.out.println("downLoadUrl:" + downLoadUrl);
		HttpURLConnection httpsConn = null;
		URL url = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		SharedPreferences.Editor edt;
		InputStream is = null;
		String filename = music_name;
		SharedPreferences sh = getSharedPreferences(SH_downloadCake, Activity.MODE_PRIVATE);
		// The stored value is 0 for no record, a byte count for a partial file, or hasDowned once
		// complete.
		downedIndex = sh.getLong(downLoadUrl, 0);
		// If the completion marker is stored but the file is gone, or its name is rejected,
		// downedIndex is reset to 0 and the file is downloaded from scratch.
		if (downedIndex == hasDowned) {// 已下载完成
			try {
				download_file = resolveDownloadFile(filename);
			} catch (IOException e) {
				download_file = null;
			}
			if (download_file != null && download_file.exists()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						document_detail_music_load_sb.setProgress(100);
						// Sizes over 1024 bytes are shown in kb, e.g. 5,120,000 bytes gives
						// "5000kb / 5000kb   下载完成"; smaller files are shown in bytes.
						if (download_file.length() > 1024) {
							aQuery.id(R.id.downloaded_txt_size).text(
									download_file.length() / 1024 + "kb / " + download_file.length() / 1024
											+ "kb   下载完成");
						} else {
							aQuery.id(R.id.downloaded_txt_size).text(
									download_file.length() + "byte / " + download_file.length() + "byte   下载完成");
						}
						isDownLoaded = true;
					}
				});
				return true;
			}
			downedIndex = 0;
		}
		try {
			// 记录仍以原地址为键，编码后的地址只用于连接
			String encodedUrl = URLEncoder.encode(downLoadUrl, "utf-8").replace("%2F", "/").replace("%3A", ":")
					.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			url = new URL(encodedUrl);
			httpsConn = (HttpURLConnection) url.openConnection();
			// Throws IOException for a name that resolves outside the download folder; the catch
			// then shows the failure toast and closes the screen.
			download_file = resolveDownloadFile(filename);
			if (!download_file.exists())
				download_file.createNewFile();
			// Append mode places resumed bytes after those on disk, which lines up with the Range
			// start only while the file holds exactly downedIndex bytes.
			fos = new FileOutputStream(download_file, true);
			fis = new FileInputStream(download_file);
			httpsConn.setRequestProperty("User-Agent", "NetFox");
			// E.g. downedIndex 40960 sends "bytes=40960-". HTTP header names are case-insensitive,
			// so "RANGE" is read as Range.
			String sProperty = "bytes=" + downedIndex + "-";
			httpsConn.setRequestProperty("RANGE", sProperty);
			is = httpsConn.getInputStream();
			// A server that ignores the Range header sends the whole file, so start over from byte 0.
			if (downedIndex > 0 && httpsConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// Reopening without append truncates the partial file, so the full body written
				// next starts at byte 0.
				fos.close();
				fos = new FileOutputStream(download_file, false);
				downedIndex = 0;
			}
			// 获取文件总大小
			fileSize = httpsConn.getContentLength() + downedIndex;
			if (is != null) {
				// Reads up to 1 KB at a time and posts one UI update for each chunk written.
				byte[] buf = new byte[1024];
				int readLength = 0;
				while (readLength != -1) {
					readLength = is.read(buf);
					// The flag is checked after the read, so a chunk read while pausing is neither
					// written nor counted, and the saved offset still matches the file.
					if (isDownPause) {
						break;
					}
					if (readLength > 0) {
						fos.write(buf, 0, readLength);
						downedIndex += readLength;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// fileSize is at most zero only when the content length is unknown
								// (getContentLength returns -1) and nothing was on disk; only
								// received kilobytes are shown then.
								if (fileSize <= 0) {
									aQuery.id(R.id.downloaded_txt_size).text(downedIndex / 1024 + "kb");
									return;
								}
								// E.g. 1,000,000 of 2,000,000 bytes gives 50. Under integer
								// division the percentage exceeds 99 only once downedIndex reaches
								// fileSize, e.g. 1,999,999 of 2,000,000 still gives 99, so the
								// completion text appears only at the end.
								document_detail_music_load_sb.setProgress((int) (downedIndex * 100 / fileSize));

								if (fileSize > 1024) {
									int downloaded = (int) (downedIndex / 1024);
									int total = (int) (fileSize / 1024);
									aQuery.id(R.id.downloaded_txt_size).text(downloaded + "kb / " + total + "kb");
									if (downedIndex * 100 / fileSize > 99) {
										document_detail_music_load_sb.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(
												total + "kb / " + total + "kb" + getString(R.string.actfile_download_complete));
									}
								} else {
									int downloaded = (int) downedIndex;
									int total = (int) fileSize;
									aQuery.id(R.id.downloaded_txt_size).text(downloaded + "byte / " + total + "byte");

									if (downedIndex * 100 / fileSize > 99) {
										document_detail_music_load_sb.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(
												total + "byte / " + total + "byte" + getString(R.string.actfile_download_complete));
									}
								}
							}
						});
					}
				}
			} else {
				return false;
			}
			edt = sh.edit();
			// This check also treats fileSize 0 as complete, but the finally block below writes
			// again with a stricter rule, and its commit is the one that stays.
			if (downedIndex >= fileSize) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						document_detail_music_load_sb.setProgress(100);
					}
				});
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				// 信息保存在cake里。
				edt.putLong(downLoadUrl, downedIndex);
			}
			edt.commit();
		} catch (Exception e) {
			// After a failure the screen closes, and the finally block still saves downedIndex so
			// the next visit resumes from that offset.
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MusicLoadActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT)
							.show();
				}
			});
			finish();
		} finally {
			// Runs after both success and failure and writes last. It stores the completion marker
			// only when a known, non-zero size has been reached, and otherwise stores the byte
			// count.
			edt = sh.edit();
			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;// 下载完成
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				// 信息保存在cake里。
				edt.putLong(downLoadUrl, downedIndex);
			}
			edt.commit();
			try {
				// Errors while closing the streams are only logged.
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
	 * Compares canonical paths so the name cannot leave the download folder: "song.mp3" passes,
	 * while "../x.mp3" throws. The trailing separator on the prefix also rejects a sibling
	 * directory whose name merely starts with the base folder's name.
	 */
	private File resolveDownloadFile(String name) throws IOException {
		File base = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), "");
		File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), name);
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	@Override
	public void onClick(View v) {
		// The play icon opens PlayMusicActivity with the bean and name, then closes this screen.
		switch (v.getId()) {
		case R.id.document_detail_music_load_icon_iv:
			Intent intent = new Intent(this, PlayMusicActivity.class);
			intent.putExtra("document_bean", document_bean);
			intent.putExtra("music_name", music_name);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Restarts the loading spinner animation when it is not running.
	 */
	class RunAnim extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.start();
			}
			return "";
		}

	}

	/**
	 * 文档收藏
	 */
	public void CollectDocument() {
		// Calls the same endpoint whether adding or removing. On code 0 the local flag flips, "0"
		// to "1" or "1" to "0", and the icon follows; the toast appears only when the document
		// becomes a favorite. Any other flag value is left as is and shows the plain icon.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":" + result);
				if (status.getCode() == 200 && result != null) {
					try {
						int code = new JSONObject(result).getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(MusicLoadActivity.this, code + "");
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
						Toast.makeText(MusicLoadActivity.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setBackgroundResource(R.drawable.sc);
					}
				}
			}
		});
	}

	private void initTitle() {
		super.initDefaultTitle();
		// The back button only finishes the activity.
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 标题
		txt_title.setText(music_name);

		// 右图标+
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		// The favorite icon is set only when Utils.StringIsNull does not flag the value; otherwise
		// the button keeps its default background until the content response sets it.
		if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
			if (document_bean.getIs_favorite().equals("0")) {
				btn_title_right.setBackgroundResource(R.drawable.sc);
			} else {
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
		}
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectDocument();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code REQUEST_SHARE with a non-empty to_id opens the share dialog to that recipient.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				// The to_id extra is the chosen recipient; without it, no dialog is shown.
				final String toId = data.getStringExtra("to_id");// 获取转发对象id
				if (toId != null && !toId.equals("")) {
					// Builds a confirm dialog from dialog_share_document with a click handler and
					// a callback that fills the content once the view exists.
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The keyboard is closed on every click in the dialog, before
									// the id is checked.
									closeKeyboard();
									switch (v.getId()) {
									// Builds {app_id: DOC, type_id: 1, message: {...}} with the
									// uploader's name from the local member table and sends it
									// with the user's note. A JSON or database error is logged,
									// and no success toast is shown.
									case R.id.btn_confirm:
										try {
											mShareDialog.dismiss();
											EditText editText = (EditText) mShareDialog.getContentView().findViewById(
													R.id.edit_content);
											JSONObject appJsonObject = new JSONObject();
											appJsonObject.put("app_id", AppId.DOC.getId());
											appJsonObject.put("type_id", 1);

											Member_id_info member = IMDbHelper.loadMemberById(document_bean
													.getMember_id());
											JSONObject messageJsonObject = new JSONObject();
											messageJsonObject.put("member_name", member.member_name);
											messageJsonObject.put("documents_id", document_bean.getDocuments_id());
											messageJsonObject.put("documents_name", document_bean.getDocuments_name());
											messageJsonObject.put("size", document_bean.getFile_size());
											messageJsonObject.put("is_folder", document_bean.getIs_folder());
											appJsonObject.put("message", messageJsonObject);
											ShareUtils.sendShareContent(toId, appJsonObject.toString(),
													GlobalVar.UserInfo.member_name + "分享了一个音乐文件", editText.getText()
															.toString());
											Toast.makeText(MusicLoadActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (DbException e) {
											e.printStackTrace();
										}
										break;
									}
								}

								private void closeKeyboard() {
									EditText editText = (EditText) mShareDialog.getContentView().findViewById(
											R.id.edit_content);
									InputMethodUtils.closeInputMethod(MusicLoadActivity.this, editText);
								}
							}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View contentView) {

							// Fills the title with the document name and the body with HTML rows
							// for formatted size and uploader; parseLong throws for a non-numeric
							// file_size.
							TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
							TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
							txtTitle.setText(document_bean.getDocuments_name());
							StringBuilder contentSB = new StringBuilder();
							contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
							contentSB.append(FileUtils.getFileSizeConversionString(Long
									.parseLong(document_bean.getFile_size())));
							// If the member lookup throws, the line break is already appended but
							// the uploader row is left out.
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
					// Shown through the support fragment manager under the tag "send_colleague".
					mShareDialog.show(getSupportFragmentManager(), "send_colleague");
				}
				break;
			}
		}
	}
}
