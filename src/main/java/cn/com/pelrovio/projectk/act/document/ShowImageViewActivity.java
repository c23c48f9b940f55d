/*
 * Shows one document image in a zoomable view after fetching the document's details and saving its
 * file into the download folder on a background thread. onCreate resolves the document from intent
 * extras and marks a linked IM message as read. initView then wires the bottom action bar and
 * calls getDocumentContent. That method's answer replaces document_bean, applies permissions and
 * starts downLoadDoc, which resumes from an offset kept in SharedPreferences and posts progress to
 * the SeekBar. When progress reaches 100, the SeekBar listener swaps the spinner for the image.
 * Delete, favourite and download requests each post to their own endpoint and read the response's
 * code field, where 0 means success.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document1.ZoomImageView;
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
import cn.com.pelrovio.projectk.customview.ShareDialog.MC_DialogClick;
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
import cn.com.pelrovio.projectk.util.SystemUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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

public class ShowImageViewActivity extends FragmentActivity {
	/**
	 * Stored under the download URL in place of a byte offset once a download completes, so
	 * downLoadDoc can tell a finished file from a partial one.
	 */
	private final long hasDowned = 10000000000L; // 已下载完成。
	/**
	 * Name of the SharedPreferences file that holds, for each download URL, either the resume
	 * offset or hasDowned.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";
	
	ZoomImageView touch_imageview;
	String downLoadUrl;
	String image_name;
	SeekBar document_detail_image_load_sb;
	ImageView document_detail_image_loading_icon_iv;
	LinearLayout document_detail_image_load_ll;
	TextView document_detail_image_load_name_tv;
	RelativeLayout document_detail_image_load_parent_rl;
	TextView txt_title;
	ImageButton btn_title_right;
	RelativeLayout title_layout;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_share_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_permission_rb;
	RelativeLayout document_detail_image_load_rl;
	private AQuery aq;
	/**
	 * Replaced wholesale by each successful getDocumentContent response; auth_type is carried over
	 * from the previous bean when the response leaves it empty.
	 */
	Document_bean document_bean;
	/**
	 * Set when a delete or favourite toggle changes the document; the back button reports it in
	 * its result intent.
	 */
	boolean isChange = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_touchimageview);

		aq = new AQuery(this);

		// The intent may carry either a whole Document_bean or only an id and name; the else
		// branch builds a bare bean so later requests still have a documents_id to send.
		document_bean = (Document_bean) this.getIntent().getSerializableExtra(
				"document_bean");

		if (document_bean == null) {
			document_bean = new Document_bean();
			System.out.println("id:"
					+ getIntent().getStringExtra("document_id"));
			document_bean
					.setDocuments_id(getIntent().getStringExtra("document_id"));
			image_name = getIntent().getStringExtra("documents_name");
		} else {
			image_name = document_bean.getDocuments_name();
		}


		//消息入口查看文件时，未读消息需要--
		try {
			// This only runs when the activity is opened from a message, and a msg_id of 0 counts
			// as absent. The stored message is marked read and the DOC unread count cleared only
			// if it was still unread. The server-side status is then updated with the message_id
			// from its JSON payload, which defaults to "0". Any failure, such as a missing row, is
			// printed and ignored so the viewer still opens.
			if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("msg_id")){
				int msg_id=getIntent().getIntExtra("msg_id", 0);
				if(msg_id!=0){
					ImMessage msg=IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
					if(msg.isRead==0){
						IMDbHelper.updateImMessageIsRead(msg_id);
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
					}
					JSONObject jso=new JSONObject((msg.getJsonData()));
					String message_id=jso.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, message_id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView must run after document_bean and image_name are set, since initTitle and
		// getDocumentContent read both.
		initView();
	}

	private void initView() {

		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		txt_title = (TextView) findViewById(R.id.title_txt_title);
		btn_title_right = (ImageButton) findViewById(R.id.btn_title_right);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		touch_imageview = (ZoomImageView) findViewById(R.id.touch_imageview);
		document_detail_image_load_sb = (SeekBar) findViewById(R.id.document_detail_image_load_sb);
		document_detail_image_loading_icon_iv = (ImageView) findViewById(R.id.document_detail_image_loading_icon_iv);
		document_detail_image_load_ll = (LinearLayout) findViewById(R.id.document_detail_image_load_ll);
		document_detail_image_load_name_tv = (TextView) findViewById(R.id.document_detail_image_load_name_tv);
		document_detail_image_load_parent_rl = (RelativeLayout) findViewById(R.id.document_detail_image_load_parent_rl);
		
		// initTitle needs txt_title and btn_title_right, so it has to come after the lookups
		// above.
		initTitle();
		document_detail_image_loading_icon_iv
				.setImageResource(R.drawable.progressround);
		// The cast requires progressround to be an animation-list drawable; the same drawable is
		// fetched again and stopped in the SeekBar listener.
		animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv
				.getDrawable();
		animationDrawable.start();

		//系统版本在14以上的，关闭硬件加速，使用软件绘制
		if (SystemUtils.getSystemVersion() >= 14) {
		    touch_imageview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		document_detail_bottom_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.document_detail_bottom_share_rb:
					// check(0) clears the checked button so the same action can be tapped again;
					// it fires this listener once more with 0, which matches no case and does
					// nothing.
					document_detail_bottom_rg.check(0);

					showShareDialog();

					break;
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);
					// On Wi-Fi the download flow starts at once; otherwise a dialog asks first,
					// and only its confirm button calls getDocumentContent("load").
					if (NetworkUtils.isWifiConnected(ShowImageViewActivity.this)) {
						getDocumentContent("load");
						System.out.println("download");
					} else {
						final TextDialog textDialog = new TextDialog(
								ShowImageViewActivity.this,
								R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？",
								false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog
								.setSureButtonListener(new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										textDialog.dismiss();
										getDocumentContent("load");
									}
								});
						textDialog
								.setCancleButtonListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										textDialog.dismiss();
									}
								});
						textDialog.show();
					}
					break;
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					// A one-entry list acts as a confirmation step, so deleteDocument runs only
					// when that entry at position 0 is tapped.
					final String[] deleteStrings = { "删除" };
					final ListItemDialog listItemDialog = new ListItemDialog(
							ShowImageViewActivity.this);
					listItemDialog.setNoTitle();
					listItemDialog.setItems(deleteStrings,
							new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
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
					Intent permit_intent = new Intent(
							ShowImageViewActivity.this,
							PermissionListActivity.class);
					// PermissionListActivity receives the current bean, including any fields
					// refreshed by the last getDocumentContent answer.
					permit_intent.putExtra("document_bean", document_bean);
					startActivity(permit_intent);
					break;
				}
			}
		});

		touch_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the image toggles the title bar and bottom bar together; when they are
				// shown again, an auth_type of "4" keeps the bottom bar hidden.
				if (title_layout.getVisibility() == View.VISIBLE) {
					document_detail_bottom_rg.setVisibility(View.GONE);
					title_layout.setVisibility(View.GONE);
				} else {
					document_detail_bottom_rg.setVisibility(View.VISIBLE);
					if (document_bean.getAuth_type().equals("4"))
						document_detail_bottom_rg.setVisibility(View.GONE);
					title_layout.setVisibility(View.VISIBLE);
					title_layout.setBackgroundColor(Color.parseColor("#1F1C1C"));
				}

			}
		});

		document_detail_image_load_sb
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onProgressChanged(SeekBar arg0, int progress,
							boolean arg2) {
						// Progress 100 signals that the file on disk is complete. downLoadDoc sets
						// it from its read loop, its finished-file shortcut or its completion
						// step, and the image is then loaded from the download folder plus
						// image_name, which is the same path downLoadDoc writes to.
						if (progress == 100) {
							animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv
									.getDrawable();
							animationDrawable.stop();
							document_detail_image_load_ll
									.setVisibility(View.GONE);
							document_detail_image_load_parent_rl
									.setBackgroundColor(Color
											.parseColor("#1F1C1C"));
							touch_imageview.setVisibility(View.VISIBLE);
							BitmapUtils bitmapUtils = new BitmapUtils(
									ShowImageViewActivity.this);

							bitmapUtils.display(
									touch_imageview,
									ScardFold_Util
											.getSdcard_path(ScardFold_Util.downFile)
											+ image_name);
						}
					}
				});
		// An empty load argument selects view mode: fetch details, apply permissions and start the
		// image download.
		getDocumentContent("");
	}
	
	/**
	 * Started in initView and stopped by the SeekBar listener once progress hits 100.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * load "load" re-checks download rights and then starts the download flow. Any other value
	 * refreshes permissions and fetches the image for viewing. The progress dialog is hidden on
	 * every answer.
	 */
	private void getDocumentContent(final String load) {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_CONTENT);
		HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					public void callback(String url, String result,
							AjaxStatus status) {
						System.out.println(HttpAddress.DOCUMENT_CONTENT + ":"
								+ result);
						if (status.getCode() == 200 && result != null) {

							ProgressDialogUtils.hideProgress();

							Log.i("getDocumentContent", result);

							JSONObject json_result;
							try {
								json_result = new JSONObject(result);
								if (json_result.getInt("code") == 0) {
									JSONObject dataJson;
									dataJson = json_result.getJSONObject("data");
									// The old auth_type is saved first because the Gson result
									// replaces document_bean entirely and the response may leave
									// that field empty.
									String type = document_bean.getAuth_type();
									document_bean = new Gson()
											.fromJson(dataJson.toString(),
													Document_bean.class);
									if(Utils.StringIsNull(document_bean.getAuth_type())){
										document_bean.setAuth_type(type);
									}
									// A favourite value of "0" shows the plain icon; anything else
									// shows the selected one.
									if (document_bean.getIs_favorite()
											.equals("0")) {
										btn_title_right
												.setImageResource(R.drawable.sc);
									} else {
										btn_title_right
												.setImageResource(R.drawable.sc_xz);
									}
									// In download mode, a download_auth of "1000" ends here with
									// an error toast. Because of this, downloadFile, which would
									// call back into this method for "1000", is only reached with
									// other values.
									if (load.equals("load")) {
										if (document_bean.getDownload_auth()
												.equals("1000")) {
											ToastUtils
													.showShort(
															ShowImageViewActivity.this,
															R.string.toast_public_connecterror);
										} else {
											downloadFile();
										}
									} else {
										ProgressDialogUtils.hideProgress();
										DocumentUtils
												.judgePermission(
														document_bean,
														document_detail_bottom_download_rb,
														document_detail_bottom_delete_rb,
														document_detail_bottom_permission_rb,
														document_detail_bottom_share_rb);
										// Every backslash is stripped from file_path before it is
										// appended to GL_ADDRESS; the regex \\\\ matches one
										// literal backslash, so a\/b.jpg becomes a/b.jpg.
										downLoadUrl = HttpAddress.GL_ADDRESS
												+ document_bean.getFile_path()
														.replaceAll("\\\\", "");
										document_detail_image_load_name_tv
												.setText(image_name);
										// downLoadDoc does blocking network and file I/O, so it
										// runs on a plain thread and posts every UI change back
										// through runOnUiThread.
										new Thread(new Runnable() {

											@Override
											public void run() {
												downLoadDoc();
											}
										}).start();
									}
								} else {
									ProgressDialogUtils.hideProgress();
									{
										// Code 220001 shows a dialog that cannot be cancelled,
										// whose only button closes the activity; any other nonzero
										// code goes to ShowServiceMessage.
										if (json_result.getInt("code") == 220001) {
											final TextDialog textDialog = new TextDialog(
													ShowImageViewActivity.this,
													R.style.CustomDialog2, "",
													"非常抱歉，您无权查看该文档", false,
													false, " ", " ");
											textDialog.setCancelable(false);
											textDialog.setShowSingleBtn(true);
											textDialog.setSingleBtnStr("确定");
											textDialog
													.setSingleBtnListener(new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															textDialog.cancel();
															finish();
														}
													});

											textDialog.show();

										} else {
											ShowServiceMessage
													.Show(ShowImageViewActivity.this,
															""
																	+ json_result
																			.getInt("code"));
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ProgressDialogUtils.hideProgress();
							ToastUtils.showShort(ShowImageViewActivity.this, R.string.toast_public_connecterror);
						}// end status
					}
				});
	}

	/**
	 * Bytes of the current file already on disk. It is loaded from preferences, advanced by the
	 * download loop and read by UI runnables to compute the progress percentage.
	 */
	private long downedIndex;
	private File download_file;
	private boolean isDownLoaded;
	/**
	 * When true, the read loop stops before writing the chunk it just read, so the saved offset
	 * still matches the bytes on disk.
	 */
	private boolean isDownPause = false;

	private boolean downLoadDoc() {
		System.out.println("downLoadUrl:" + downLoadUrl);
		URL url;

		FileOutputStream fos = null;
		FileInputStream fis = null;
		HttpURLConnection httpConnection = null;
		InputStream is = null;

		String filename = image_name;

		final SharedPreferences sh = getSharedPreferences(SH_downloadCake,
				MODE_PRIVATE);
		// The key is the full download URL, so files with the same name at different paths keep
		// separate offsets.
		downedIndex = sh.getLong(downLoadUrl, 0);

		// A URL already recorded as finished whose file is still in the download folder skips the
		// network and just reports 100% with the file size. If that file was deleted, the offset
		// drops to 0 and the whole file is fetched again.
		if (downedIndex == hasDowned && isInDownloadFolder(filename)) {
			download_file = new File(ScardFold_Util
					.getSdcard_path(ScardFold_Util.downFile), filename);

			if (download_file.exists()) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						document_detail_image_load_sb.setProgress(100);
						// Sizes over 1024 bytes are shown in whole kilobytes by integer division,
						// so 5000 bytes shows as 4kb; smaller files show raw bytes.
						if (download_file.length() > 1024) {
							aq.id(R.id.downloaded_txt_size).text(
									download_file.length() / 1024
											+ "kb / "
											+ download_file.length() / 1024
											+ "kb   下载完成");
						} else {
							aq.id(R.id.downloaded_txt_size).text(
									download_file.length() + "byte / "
											+ download_file.length()
											+ "byte   下载完成");
						}
						isDownLoaded = true;
					}
				});
				return true;
			} else {
				downedIndex = 0;
			}
		}

		try {
			String encodedUrl = URLEncoder.encode(downLoadUrl, "utf-8");

			encodedUrl = encodedUrl.replace("%2F", "/").replace("%3A", ":")
					.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");

			url = new URL(encodedUrl);

			httpConnection = (HttpURLConnection) url.openConnection();

			// The folder check runs before any file is created, so a name such as ../x.jpg that
			// resolves outside the download folder aborts through the catch block.
			if (!isInDownloadFolder(filename)) {
				throw new IOException("Invalid file name: " + filename);
			}
			download_file = new File(ScardFold_Util
					.getSdcard_path(ScardFold_Util.downFile), filename);
			if (!download_file.exists()) {
				download_file.createNewFile();
			}

			// Append mode lets resumed bytes follow those already saved, matching the Range start
			// requested below.
			fos = new FileOutputStream(download_file, true);

			fis = new FileInputStream(download_file);

			httpConnection.setRequestProperty("User-Agent", "NetFox");

			// With 4096 bytes saved this sends bytes=4096-, which asks for everything from that
			// offset to the end.
			String sProperty = "bytes=" + downedIndex + "-";
			// 断点续传
			httpConnection.setRequestProperty("RANGE", sProperty);

			// 响应
			is = httpConnection.getInputStream();
			// A server that ignores the Range header sends the whole file, so start over from byte 0.
			if (downedIndex > 0 && httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// Reopening without append truncates the file, so a full response is not written
				// after stale partial bytes.
				fos.close();
				fos = new FileOutputStream(download_file, false);
				downedIndex = 0;
			}

			// 响应返回的file的实际大小，所以这个是已经下载的加上还需下载的

			fileSize = httpConnection.getContentLength() + downedIndex;

			// fileSize, computed just above, is the whole file's size: with 4096 bytes saved and a
			// Content-Length of 6144 it is 10240. A missing length (-1) on a fresh download leaves
			// it at -1, and the progress runnable then skips its update.
			if (is == null) {
				return false;
			}

			// 把数据存入文件
			byte buf[] = new byte[1024];
			int readLength = 0;

			// Reads 1024-byte chunks until read returns -1. Each written chunk advances
			// downedIndex and posts a progress update; for example, 5120 of 10240 bytes sets the
			// bar to 50.
			while (readLength != -1) {
				readLength = is.read(buf);
				// The pause check sits between the read and the write, so a chunk read after
				// pausing is dropped rather than counted.
				if (isDownPause) {
					break;
				}
				if (readLength > 0) {
					fos.write(buf, 0, readLength);

					downedIndex += readLength;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// This guards the division below when the total length was unknown.
							if (fileSize <= 0) {
								return;
							}
							document_detail_image_load_sb
									.setProgress((int) (downedIndex * 100 / fileSize));

							if (fileSize > 1024) {
								if (downedIndex * 100 / fileSize > 99) {
								}

							} else {
								if (downedIndex * 100 / fileSize > 99) {
								}

							}
						}
					});

				}
			}

			SharedPreferences.Editor edt = sh.edit();

			// Reaching or passing fileSize stores hasDowned; otherwise the current offset is
			// stored so the next open resumes from it.
			if (downedIndex >= fileSize) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						document_detail_image_load_sb.setProgress(100);
					}
				});
				edt.putLong(downLoadUrl, hasDowned);

			} else {
				edt.putLong(downLoadUrl, downedIndex); // 记录下载位置
			}

			edt.commit();

		} catch (Exception e) {
			// Any failure, including the invalid-name IOException, shows a download-failed toast
			// and closes the activity; the finally block still records the offset.
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(ShowImageViewActivity.this,
							R.string.toast_actfile_download_2,
							Toast.LENGTH_SHORT).show();
				}
			});

			finish();
		} finally {

			// This runs after the commit above as well, so its value is the one that persists. It
			// also requires fileSize to be nonzero before marking the download finished, and sets
			// isDownLoaded.
			SharedPreferences.Editor edt = sh.edit();

			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				edt.putLong(downLoadUrl, downedIndex); // 记录下载位置
			}

			edt.commit();

			try {
				fos.close();
				if (is != null)
					is.close();
				fis.close();

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

		// Returns true for both completed and partly saved downloads, and false only when the
		// connection returned no stream.
		return true;
	}

	/**
	 * Total expected bytes, meaning the content length plus the resume offset; it is read by the
	 * UI runnables and by the finally block.
	 */
	private long fileSize = 0;

	/**
	 * Resolves the folder and folder/filename to canonical paths and requires the second to start
	 * with the first plus a separator. With folder /sdcard/down, a.jpg passes and ../a.jpg (which
	 * resolves to /sdcard/a.jpg) fails. The separator also stops a sibling such as
	 * /sdcard/download from matching, and an IOException counts as outside.
	 */
	private boolean isInDownloadFolder(String filename) {
		try {
			File dir = new File(ScardFold_Util
					.getSdcard_path(ScardFold_Util.downFile));
			String base = dir.getCanonicalPath();
			String target = new File(dir, filename).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds a full-width share sheet anchored at the bottom with four handlers: cancel, share
	 * through DocumentUtils, share through ShareUtils, and open the copy-link screen.
	 */
	protected void showShareDialog() {
		final ShareDialog shareDialog = new ShareDialog(this, "0");
		shareDialog.setCancel(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussinesses(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {

				// The handler gets what 0 to go on sharing and what 1 to just close the sheet;
				// other values do nothing.
				DocumentUtils.shareDocumentForPermission(
						document_bean.getDocuments_id(),
						ShowImageViewActivity.this, aq, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 0) {
									shareDialog.dismiss();

									try {
								
										// Integer.valueOf on the id and Long.parseLong on the size
										// throw on non-numeric values, which lands in the catch
										// below and shows the error toast.
										ExpandBean bean=new ExpandBean();
										bean.expand_type=ExpandId.DOC.getId();
										bean.expand_id=Integer.valueOf(document_bean.getDocuments_id());
										bean.expand_name=document_bean.getDocuments_name();
										bean.expand_child_type=0;
										
										ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
										// Four rows are added in order: name, size formatted from
										// file_size, uploader name and the DOC type name. setMaps
										// turns the list into the text stored in expand_data.
										SmalltalkShareUtils.getInstance(ShowImageViewActivity.this).setExpandItem(listMap,"",document_bean.getDocuments_name());
										SmalltalkShareUtils.getInstance(ShowImageViewActivity.this).setExpandItem(listMap,"大小:",Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
										SmalltalkShareUtils.getInstance(ShowImageViewActivity.this).setExpandItem(listMap,"上传者:",document_bean.getMember_name());	
										SmalltalkShareUtils.getInstance(ShowImageViewActivity.this).setExpandItem(listMap,"",ExpandId.DOC.getName());	
										
										bean.expand_data=SmalltalkShareUtils.getInstance(ShowImageViewActivity.this).setMaps(listMap)+"";
										SmallTaklUtil.getInstance(ShowImageViewActivity.this).whetherToSmalltalk(ShowImageViewActivity.this, bean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
							
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtils.showShort(ShowImageViewActivity.this, R.string.toast_public_connecterror);
									}
								} else if (msg.what == 1) {
									shareDialog.dismiss();
								}
							}
						});

			}

		});
		shareDialog.shareToBussiness(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				ShareUtils.share(ShowImageViewActivity.this);
			}
		});

		shareDialog.shareCopy(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				Intent intent = new Intent(ShowImageViewActivity.this,
						CopyURlChooseActivity.class);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
			}
		});
		// The window layout and gravity are set before show so the sheet spans the screen width at
		// the bottom.
		Window dlgwin = shareDialog.getWindow();
		dlgwin.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dlgwin.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * On code 0 the activity finishes with RESULT_OK, carrying the document_id and isRemove true.
	 * The progress dialog is hidden before any branch, and a JSON parse error is only printed.
	 */
	private void deleteDocument() {
		ProgressDialogUtils
				.showProgress(
						getString(R.string.toast_meeting_prompt_18),
						ShowImageViewActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO);
		HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if (status.getCode() == 200 && result != null) {
							System.out.println(HttpAddress.DOCUMENT_DELETE_DO
									+ ":" + result);
							JSONObject json_result;
							try {
								json_result = new JSONObject(result);
								if (json_result.getInt("code") == 0) {
									Toast.makeText(
											ShowImageViewActivity.this,
											getString(R.string.toast_micro_chat_prompt_6),
											Toast.LENGTH_SHORT).show();
									isChange = true;
									Intent intent = new Intent();
									intent.putExtra("document_id",
											document_bean.getDocuments_id());
									intent.putExtra("isRemove", true);
									setResult(RESULT_OK, intent);
									finish();
								} else {
									ShowServiceMessage
											.Show(ShowImageViewActivity.this,
													""
															+ json_result
																	.getInt("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									ShowImageViewActivity.this,
									getString(R.string.toast_person_prompt_2),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Dispatches on download_auth: "1000" asks getDocumentContent again, "0" requests the file URL
	 * with no password, "1" asks for a password first, and any other value shows a toast. load is
	 * always "load" here, which makes downloadPDF open ActFileDownLoad.
	 */
	private void downloadFile() {
		String load = "load";
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else if (document_bean.getDownload_auth().equals("0")) {
			downloadPDF(null, load);
		} else if (document_bean.getDownload_auth().equals("1")) {
			PWDDialog(load);
		} else {
			Toast.makeText(ShowImageViewActivity.this,
					getString(R.string.toast_document_prompt_2),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An empty entry shows an error toast instead of sending a request. Both branches of the inner
	 * check pass the same value as load, so downloadPDF receives load unchanged.
	 */
	public void PWDDialog(final String load) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(this);
		editDialog.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(getString(R.string.determine),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pw = editDialog.getText().toString();
						if (pw == null || pw.equals("")) {
							ToastUtils.showShort(ShowImageViewActivity.this,
									R.string.toast_login_pwerror);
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
		dialog.setButton2(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * A download_auth of "1000" refreshes the details. Otherwise file_read "0" shows a toast, "1"
	 * and "2" follow the same password rules as downloadFile, and other values do nothing.
	 */
	private void checkDocument() {
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent("");
		} else {
			switch (document_bean.getFile_read()) {
			case "0":
				Toast.makeText(this, getString(R.string.toast_document_prompt_1),
						Toast.LENGTH_SHORT).show();
				break;
			case "1":
				if (document_bean.getDownload_auth().equals("0")) {
					downloadPDF(null, "");
				} else if (document_bean.getDownload_auth().equals("1")) {
					PWDDialog("");
				} else
					Toast.makeText(this,
							getString(R.string.toast_document_prompt_2),
							Toast.LENGTH_SHORT).show();
				break;
			case "2":
				if (document_bean.getDownload_auth().equals("0")) {
					downloadPDF(null, "");
				} else if (document_bean.getDownload_auth().equals("1")) {
					PWDDialog("");
				} else
					Toast.makeText(this,
							getString(R.string.toast_document_prompt_2),
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * The password is added only when non-null. A response that fails to parse as JSON is parsed
	 * again without its first character, and on code 0 with a non-empty file_url, download mode
	 * opens ActFileDownLoad with that URL and image_name.
	 */
	public void downloadPDF(String password, final String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		if (password != null)
			params.put("password", password);

		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD);
		HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":"
								+ result);
						if (status.getCode() == 200 && result != null) {

							try {
								JSONObject jsonObject = null;

								try {
									jsonObject = new JSONObject(result);
								} catch (Exception e) {
									Log.getStackTraceString(e);
									jsonObject = new JSONObject(
											result.substring(1));
								}

								if (jsonObject.getInt("code") == 0) {
									JSONObject jsonData = jsonObject
											.getJSONObject("data");

									String url_str = jsonData
											.getString("file_url");
									if (url_str != null && url_str.length() > 0) {
										Intent intent = null;
										if (!load.equals("")) {
											intent = new Intent(
													ShowImageViewActivity.this,
													ActFileDownLoad.class);
											intent.putExtra("DownLoadUrl",
													jsonData.getString("file_url"));
											intent.putExtra("FileName",
													image_name);
										}
										startActivity(intent);
									}
								} else {

									ShowServiceMessage.Show(
											ShowImageViewActivity.this, ""
													+ jsonObject.getInt("code"));
								}
							} catch (Exception e) {
								Log.e("downloadPDF", Log.getStackTraceString(e));
								ToastUtils.showShort(ShowImageViewActivity.this, R.string.toast_public_connecterror);
							}
						} else {

							ToastUtils.showShort(ShowImageViewActivity.this,
									R.string.toast_public_connecterror);

						}

					}
				});
	}

	/**
	 * Toggles the favourite flag. The local flag flips on an HTTP 200 response whose JSON code is
	 * 0. Values other than "0" and "1" are left unchanged.
	 */
	public void CollectDocument() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT);
		HttpHelperBean<Map<String, Object>> httpHelperBean = new HttpHelperBean<Map<String, Object>>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					public void callback(String url, String result,
							AjaxStatus status) {
						System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":"
								+ result);
						if (status.getCode() == 200 && result != null) {
							try {
								// A parse failure or a nonzero code returns before the flag flips,
								// so the icon keeps its old state.
								int code = new JSONObject(result).getInt("code");
								if (code != 0) {
									ShowServiceMessage.Show(ShowImageViewActivity.this, code + "");
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							if (document_bean.getIs_favorite().equals("0")) {
								document_bean.setIs_favorite("1");
							} else if (document_bean.getIs_favorite().equals(
									"1")) {
								document_bean.setIs_favorite("0");
							}
							isChange = true;
							// The icon and toast follow the local flag after the toggle; the
							// server's favourite state is not read again.
							if (document_bean.getIs_favorite().equals("1")) {
								btn_title_right
										.setImageResource(R.drawable.sc_xz);
								Toast.makeText(ShowImageViewActivity.this,
										R.string.collectioned,
										Toast.LENGTH_SHORT).show();
							} else {
								btn_title_right
										.setImageResource(R.drawable.sc);
							}

						}
					}
				});

	}

	/**
	 * The back button returns RESULT_OK with isChange. The favourite icon is set here only when
	 * the bean already has is_favorite, which a bare id-only bean may lack until
	 * getDocumentContent answers.
	 */
	private void initTitle() {
		findViewById(R.id.btn_title_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("isChange", isChange);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		txt_title.setText(image_name);

		if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
			if (document_bean.getIs_favorite().equals("0")) {
				btn_title_right.setImageResource(R.drawable.sc);
			} else {
				btn_title_right.setImageResource(R.drawable.sc_xz);
			}
		}
		btn_title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CollectDocument();
			}
		});

	}

	/**
	 * Kept in a field so the confirm handler and closeKeyboard can reach its content view after
	 * creation.
	 */
	private ConfirmDialog mShareDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a RESULT_OK result, data must be non-null here. Only REQUEST_SHARE with a non-empty
		// to_id opens the share confirmation dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE: // 选择同事
				String toId = data.getStringExtra("to_id");
				if (toId != null && !toId.equals("")) {
					{
						mShareDialog = ConfirmDialog.newInstance(
								R.layout.dialog_share_document,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										closeKeyboard();
										// closeKeyboard runs on every click; only btn_confirm goes
										// on to share.
										switch (v.getId()) {
										case R.id.btn_confirm:
											DocumentUtils
													.shareDocumentForPermission(
															document_bean
																	.getDocuments_id(),
															ShowImageViewActivity.this,
															aq,
															new Handler() {
																@Override
																public void handleMessage(
																		Message msg) {
																	super.handleMessage(msg);
																	if (msg.what == 0) {
																		mShareDialog
																				.dismiss();
																		try {
																			EditText edittext = (EditText) mShareDialog
																					.getContentView()
																					.findViewById(
																							R.id.edit_content);
																			// The payload nests the document fields under
																			// message, with app_id from AppId.DOC and type_id 1,
																			// and is sent as JSON text.
																			JSONObject appJsonObject = new JSONObject();
																			appJsonObject
																					.put("app_id",
																							AppId.DOC
																									.getId());
																			appJsonObject
																					.put("type_id",
																							1);
																			// Any exception while building or sending, such as a
																			// failed member lookup, is swallowed after the
																			// dialog was already dismissed, so no success toast
																			// appears.
																			Member_id_info mii = IMDbHelper
																					.loadMemberById(document_bean
																							.getMember_id());
																			JSONObject messageJsonObject = new JSONObject();
																			messageJsonObject
																					.put("member_name",
																							mii.member_name);
																			messageJsonObject
																					.put("documents_id",
																							document_bean
																									.getDocuments_id());
																			messageJsonObject
																					.put("documents_name",
																							document_bean
																									.getDocuments_name());
																			messageJsonObject
																					.put("size",
																							document_bean
																									.getFile_size());
																			messageJsonObject
																					.put("is_folder",
																							document_bean
																									.getIs_folder());
																			appJsonObject
																					.put("message",
																							messageJsonObject);
																			String documentName = document_bean
																					.getDocuments_name();
																			String strShare = "分享了一个文档";
																			// Picks the summary phrase from the extension using
																			// case-sensitive endsWith, and names that match
																			// nothing keep the document phrase. For example,
																			// photo.JPG keeps the document phrase because it
																			// does not end with jpg.
																			if (documentName
																					.endsWith("wps")
																					|| documentName
																							.endsWith("txt")
																					|| documentName
																							.endsWith("doc")
																					|| documentName
																							.endsWith("docx")
																					|| documentName
																							.endsWith("pptx")
																					|| documentName
																							.endsWith("ppt")
																					|| documentName
																							.endsWith("xls")
																					|| documentName
																							.endsWith("xlsx")
																					|| documentName
																							.endsWith("pdf")) {
																				strShare = "分享了一个文档";
																			} else if (documentName
																					.endsWith("mp3")
																					|| documentName
																							.endsWith("wma")
																					|| documentName
																							.endsWith("wav")
																					|| documentName
																							.endsWith("ape")) {
																				strShare = "分享了一个音乐文件";
																			} else if (documentName
																					.endsWith("mp4")
																					|| documentName
																							.endsWith("3gp")
																					|| documentName
																							.endsWith("avi")
																					|| documentName
																							.endsWith("flv")
																					|| documentName
																							.endsWith("rmvb")) {
																				strShare = "分享了一个视频文件";
																			} else if (documentName
																					.endsWith("jpg")
																					|| documentName
																							.endsWith("jpeg")
																					|| documentName
																							.endsWith("png")
																					|| documentName
																							.endsWith("gif")
																					|| documentName
																							.endsWith("bmp")) {
																				strShare = "分享了一张图片";
																			}
																			ShareUtils
																					.sendShareContent(
																							toId,
																							appJsonObject
																									.toString(),
																							GlobalVar.UserInfo.member_name
																									+ strShare,
																							edittext.getText()
																									.toString());
																			Toast.makeText(
																					ShowImageViewActivity.this,
																					"分享成功",
																					Toast.LENGTH_SHORT)
																					.show();
																		} catch (Exception e) {
																		}
																	} else if (msg.what == 1) {
																		mShareDialog
																				.dismiss();
																	}
																}
															});
											break;
										}
									}

									private void closeKeyboard() {
										EditText edittext = (EditText) mShareDialog
												.getContentView()
												.findViewById(
														R.id.edit_content);
										InputMethodUtils
												.closeInputMethod(
														ShowImageViewActivity.this,
														edittext);
									}
								},new ConfirmDialog.OnCreateViewListener() {

									@Override
									public void onCreateViewFinish(
											View contentView) {
										// Fills the header with the document name and the body
										// with size and uploader as HTML. A database error drops
										// only the uploader line, leaving the <br> already
										// appended.
										TextView txt_title=(TextView)contentView.findViewById(R.id.txt_primary);
				        						TextView txt_content=(TextView)contentView.findViewById(R.id.txt_content);
				        						
				        						txt_title.setText(document_bean.getDocuments_name());
				        						StringBuilder strBld = new StringBuilder();
				        						strBld.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
				        						strBld.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));
				        						try {
				        							strBld.append("<br>");
				        							Member_id_info mii = IMDbHelper.loadMemberById(document_bean.getMember_id());
				        							strBld.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
				        							strBld.append(mii.member_name);
												} catch (DbException e) {
													e.printStackTrace();
												}
				        						
				        						txt_content.setText(Html.fromHtml(strBld.toString()));
									}
								});

					}

					// Shown through the support fragment manager under the tag send_colleague.
					mShareDialog.show(getSupportFragmentManager(),
							"send_colleague");
				}
				break;

			default:
				break;
			}
		}
	}
}
