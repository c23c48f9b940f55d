/*
 * Shows one audio document: it fetches the document's details from the server, then plays the file
 * found at ScardFold_Util's download folder path plus music_name, and offers favourite, share,
 * download, delete and shared-user actions. onCreate reads the document and file name from the
 * Intent. initView wires the listeners and calls getDocumentContent(""), which replaces
 * document_bean with the server's copy, applies permissions to the bottom buttons and creates the
 * MusicPlayer. Download runs getDocumentContent("load"); downloadFile then picks a path by
 * download_auth, and downloadPDF opens ActFileDownLoad with the returned URL. All handlers share
 * document_bean and player; player stays null until the first successful fetch, and every handler
 * that uses it checks for that.
 */
package cn.com.pelrovio.projectk.act.document;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PlayMusicActivity extends FragmentActivity {

	/**
	 * Cleared when playback starts after the first fetch; while true, the play button reloads the
	 * file through playUrl instead of resuming with play().
	 */
	boolean isFirst = true;
	private AQuery aQuery;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_share_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_permission_rb;
	TextView txt_title;
	RelativeLayout btn_title_left;
	RelativeLayout btn_title_right;
	/**
	 * Starts as the Intent's bean, or as a bean holding only the id; each successful content fetch
	 * replaces it with the server's copy, so handlers must read the field rather than keep their
	 * own reference.
	 */
	Document_bean document_bean;
	/**
	 * Taken from the Intent extra music_name and used for the title, for the shown name without
	 * .mp3, as the file name under the download folder for playback, and as the FileName passed to
	 * ActFileDownLoad.
	 */
	String music_name;
	TextView play_music_name_tv;
	private ImageView btnPlayUrl;
	FrameLayout play_music_parent_rl;

	RelativeLayout title_layout;

	/**
	 * Kept in a field because the confirm listener and closeKeyboard are created before the dialog
	 * exists, and they reach its content view through this field when clicked.
	 */
	private ConfirmDialog mShareDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_music);
		document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		// A missing bean is replaced by one carrying only document_id; its other fields stay unset
		// until getDocumentContent fills the bean from the server.
		if (document_bean == null) {
			// 没有传递bean对象时，生成一个bean对象，将id传入bean
			document_bean = new Document_bean();
			document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
		}
		music_name = getIntent().getStringExtra("music_name");
		aQuery = new AQuery(this);
		initView();
	}

	TextView begintime;
	TextView endTime2;
	private SeekBar skbProgress;
	/**
	 * Created in the content-fetch callback; it is null before that, so the seek and click
	 * handlers return early.
	 */
	private MusicPlayer player;

	@SuppressLint("NewApi")
	private void initView() {
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		txt_title = (TextView) findViewById(R.id.title_txt_title);
		btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
		btn_title_right = (RelativeLayout) findViewById(R.id.btn_title_right);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		play_music_parent_rl = (FrameLayout) findViewById(R.id.play_music_parent_rl);
		play_music_name_tv = (TextView) findViewById(R.id.play_music_name_tv);
		begintime = (TextView) this.findViewById(R.id.begintime);
		endTime2 = (TextView) this.findViewById(R.id.endTime2);
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		btnPlayUrl = (ImageView) this.findViewById(R.id.btnPlayUrl);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkid) {
				// Each case first calls check(0), which moves the selection off the tapped button
				// so that the same button fires this listener again next time. The nested callback
				// arrives with id 0 and matches no case.
				switch (checkid) {
				case R.id.document_detail_bottom_share_rb:// 分享
					document_detail_bottom_rg.check(0);
					showShareDialog();
					break;
				case R.id.document_detail_bottom_download_rb:// 下载

					document_detail_bottom_rg.check(0);
					// 1、先判断网络情况，如果是为WIFI环境，则直接下载，再判断权限情况
					if (NetworkUtils.isWifiConnected(PlayMusicActivity.this)) {
						getDocumentContent("load");
						System.out.println("download");
					} else {// 2、如果非WIFI环境，则跳出提示框，提示数据流量问题，是否继续下载，点击确定直接下载，再判断权限情况；点击取消则取消对话框

						// On mobile data the user confirms first: the sure button runs the same
						// download fetch as the Wi-Fi path, and the cancel button only closes the
						// dialog.
						final TextDialog textDialog = new TextDialog(PlayMusicActivity.this, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog.setSureButtonListener(new android.content.DialogInterface.OnClickListener() {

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
				case R.id.document_detail_bottom_delete_rb:// 删除
					document_detail_bottom_rg.check(0);

					String[] deleteStrings = new String[] { "删除" };
					// 弹出对话框，提醒是否删除
					final ListItemDialog listItemDialog = new ListItemDialog(PlayMusicActivity.this);
					listItemDialog.setNoTitle();
					// The list holds a single entry, so position 0 is the only delete trigger;
					// closing the list any other way deletes nothing.
					listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

							if (position == 0) {
								listItemDialog.dismiss();
								// 删除文档
								deleteDocument();
							}

						}
					});

					listItemDialog.show();

					break;
				case R.id.document_detail_bottom_permission_rb:// 共享用户
					document_detail_bottom_rg.check(0);
					// 进入共享用户列表页面
					Intent intent = new Intent(PlayMusicActivity.this, PermissionListActivity.class);
					// The bean passed is whatever document_bean holds at that moment, so after the
					// first fetch it is the server's copy.
					intent.putExtra("document_bean", document_bean);
					startActivity(intent);
					break;

				}

			}
		});

		// Using four separate ClickEvent instances is harmless because ClickEvent keeps no state
		// and tells views apart by identity.
		play_music_parent_rl.setOnClickListener(new ClickEvent());
		btnPlayUrl.setOnClickListener(new ClickEvent());
		btn_title_left.setOnClickListener(new ClickEvent());
		btn_title_right.setOnClickListener(new ClickEvent());
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Initial fetch in view mode. On success it also toggles the title and bottom bars and
		// starts playback.
		getDocumentContent("");

	}

	/**
	 * Builds the bottom share menu with four choices: cancel, share to a contact through
	 * ShareUtils (onActivityResult handles ShareUtils.REQUEST_SHARE), post a card to small talk
	 * once DocumentUtils reports success, and copy a link through CopyURlChooseActivity.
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
				// 分享至联系人
				ShareUtils.share(PlayMusicActivity.this);

			}
		});

		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				// The menu stays open during the permission request. The handler dismisses it on
				// what 0 or 1, and any other message leaves it showing.
				DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(), PlayMusicActivity.this, aQuery, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 0) {
							shareDialog.dismiss();
							// 分享到微聊
							try {
								ExpandBean expandBean = new ExpandBean();
								expandBean.expand_type = ExpandId.DOC.getId();
								// Integer.valueOf and the file size parse below both throw on
								// non-numeric values. The catch then drops the share and shows an
								// error message.
								expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
								expandBean.expand_name = document_bean.getDocuments_name();
								expandBean.expand_child_type = 0;
								ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

								// The card has four rows: the document name, the size formatted by
								// Utils.getFileSize, the uploader name, and the DOC type name.
								// setMaps turns the list into the card's expand_data string.
								SmalltalkShareUtils.getInstance(PlayMusicActivity.this).setExpandItem(listMap, "", document_bean.getDocuments_name());
								SmalltalkShareUtils.getInstance(PlayMusicActivity.this).setExpandItem(listMap, "大小:", Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
								SmalltalkShareUtils.getInstance(PlayMusicActivity.this).setExpandItem(listMap, "上传者:", document_bean.getMember_name());
								SmalltalkShareUtils.getInstance(PlayMusicActivity.this).setExpandItem(listMap, "", ExpandId.DOC.getName());

								expandBean.expand_data = SmalltalkShareUtils.getInstance(PlayMusicActivity.this).setMaps(listMap) + "";
								SmallTaklUtil.getInstance(PlayMusicActivity.this).whetherToSmalltalk(PlayMusicActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(PlayMusicActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();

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
				Intent intent = new Intent(PlayMusicActivity.this, CopyURlChooseActivity.class);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
			}
		});

		Window dialogWindow = shareDialog.getWindow();
		// The layout is set before show, so the dialog spans the full width of the screen.
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		shareDialog.show();

	}

	/**
	 * 分享文档到同事的ActivityResult回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK under ShareUtils.REQUEST_SHARE is handled. A null or empty to_id ends
		// here without showing the dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				String toId = data.getStringExtra("to_id");
				if (toId == null || toId.equals("")) {
					return;
				}
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The keyboard is closed on every click before the id is checked, so
						// cancel and the other buttons also hide it.
						closeKeyboard();

						switch (v.getId()) {
						case R.id.btn_confirm:
							try {
								mShareDialog.dismiss();
								EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
								// The payload names the DOC app with type_id 1 and carries the
								// uploader's name from the local IM database, along with the
								// document id, name, size and folder flag. The visible text is the
								// current user's name followed by a fixed shared-a-music-file
								// phrase, and the typed note goes as the last argument.
								JSONObject appJsonObject = new JSONObject();
								appJsonObject.put("app_id", AppId.DOC.getId());
								appJsonObject.put("type_id", 1);
								Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
								JSONObject messageJsonObject = new JSONObject();
								messageJsonObject.put("member_name", member.member_name);
								messageJsonObject.put("documents_id", document_bean.getDocuments_id());
								messageJsonObject.put("documents_name", document_bean.getDocuments_name());
								messageJsonObject.put("size", document_bean.getFile_size());
								messageJsonObject.put("is_folder", document_bean.getIs_folder());
								appJsonObject.put("message", messageJsonObject);
								ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个音乐文件", editText.getText().toString());
								// The success toast follows the send call directly. JSON and
								// database errors only print a stack trace and show the user
								// nothing.
								Toast.makeText(PlayMusicActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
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

					private void closeKeyboard() {
						EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(PlayMusicActivity.this, editText);
					}

				}, new ConfirmDialog.OnCreateViewListener() {

					@Override
					public void onCreateViewFinish(View contentView) {
						// Fills the dialog header: the title is the document name, and the body is
						// HTML with grey labels for the size (converted by FileUtils) and the
						// uploader. If the uploader lookup throws DbException, the uploader label
						// and name are skipped, but the preceding <br> has already been appended.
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

				mShareDialog.show(PlayMusicActivity.this.getSupportFragmentManager(), "send_colleague");
				break;
			}
		}
	}

	/**
	 * Posts the document id with source and token to DOCUMENT_DELETE_DO under a progress dialog,
	 * which the callback hides first on every outcome. On server code 0 it returns RESULT_OK with
	 * document_id and isRemove=true to the caller and finishes. A non-zero code shows the server
	 * message, a non-JSON body is only logged, and an HTTP failure or null body shows a toast; in
	 * each of these cases the screen stays open.
	 */
	private void deleteDocument() {
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), PlayMusicActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(PlayMusicActivity.this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			public void callback(String url, String result, AjaxStatus status) {

				ProgressDialogUtils.hideProgress();

				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(PlayMusicActivity.this, json_result.getInt("code") + "");
						} else {
							Toast.makeText(PlayMusicActivity.this, PlayMusicActivity.this.getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
							// 刷新列表，讲请求结果通过回调函数回传
							Intent intent = new Intent();
							intent.putExtra("document_id", document_bean.getDocuments_id());
							intent.putExtra("isRemove", true);
							PlayMusicActivity.this.setResult(RESULT_OK, intent);
							// 返回到上一个文档列表界面
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(PlayMusicActivity.this, PlayMusicActivity.this.getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * load is "load" for the download flow and "" for the view flow. The progress dialog shown
	 * here is hidden on every view-flow outcome. In the download flow it stays up and is left for
	 * downloadFile and the steps after it to hide. After a server error code or a JSON failure,
	 * the code still reaches the load branch below and works with the previous document_bean.
	 */
	private void getDocumentContent(final String load) {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), PlayMusicActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(PlayMusicActivity.this));
		params.put("documents_id", document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			public void callback(String url, String result, AjaxStatus status) {

				if (status.getCode() == 200 && result != null) {

					Log.i("getDocumentContent", result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);

						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(PlayMusicActivity.this, json_result.getInt("code") + "");
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							// Replaces the whole bean with the server data, so download_auth,
							// is_favorite and the other fields checked below come from this
							// response.
							document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);

							// 判断文件是否收藏，决定收藏图标的显示
							// 渲染收藏状态，是否被收藏
							if (document_bean.getIs_favorite().equals("0")) {
								btn_title_right.setBackgroundResource(R.drawable.sc);
							} else {
								btn_title_right.setBackgroundResource(R.drawable.sc_xz);
							}

							// 切换标题栏和下面选项栏的显示
							if (!load.equals("load") && title_layout.getVisibility() == View.VISIBLE) {
								title_layout.setVisibility(View.GONE);
								document_detail_bottom_rg.setVisibility(View.GONE);
								document_detail_bottom_rg.setBackground(null);
							} else if (!load.equals("load")) {
								title_layout.setVisibility(View.VISIBLE);
								document_detail_bottom_rg.setVisibility(View.VISIBLE);
								document_detail_bottom_rg.setBackground(null);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// This runs even when the server returned an error code, because that branch
					// only shows a message.
					if (load.equals("load")) {
						// 如果是下载的话，需要判断下载的权限
						if (document_bean.getDownload_auth().equals("1000")) {
							// download_auth "1000" ends the download flow here with an error
							// toast.
							ProgressDialogUtils.hideProgress();
							Toast.makeText(PlayMusicActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
						} else {
							// 去下载文件
							downloadFile();
						}
					} else {
						ProgressDialogUtils.hideProgress();
						// 判断权限
						DocumentUtils.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb, document_detail_bottom_permission_rb,
								document_detail_bottom_share_rb);
						document_detail_bottom_rg.setBackground(null);
						txt_title.setText(music_name);
						// replace removes every ".mp3" occurrence, e.g. "song.mp3" becomes "song".
						play_music_name_tv.setText(music_name.replace(".mp3", ""));
						// A new MusicPlayer is bound to the seek bar, the two time labels and the
						// play button. The pause icon is set before playUrl starts the file at the
						// download folder path plus music_name, e.g. the folder path followed by
						// song.mp3.
						player = new MusicPlayer(skbProgress, begintime, endTime2, btnPlayUrl);
						btnPlayUrl.setImageResource(R.drawable.music_pause);
						String url1 = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
						player.playUrl(url1);
						// Once isFirst is cleared here, the play button toggles with pause() and
						// play() from then on.
						isFirst = false;
					}
				} else {
					// A non-200 status or null body hides the progress dialog and shows the
					// connection-error toast; player stays null.
					ProgressDialogUtils.hideProgress();
					Toast.makeText(PlayMusicActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * 下载文件，根据下载权限直接下载、输入密码下载或提示无权限
	 * 
	 */
	private void downloadFile() {
		// This adds a second indicator, ProgressBar_util, on top of the one from
		// getDocumentContent. It is stopped in downloadPDF's callback, in the password dialog's
		// cancel, and in the final else below.
		ProgressBar_util.startProgressDialog(PlayMusicActivity.this);
		String load = "load";
		// download_auth selects the path: "1000" fetches content again in download mode, "0"
		// requests the file with no password, "1" asks for a password first, and any other value
		// hides both indicators and shows the no-permission toast.
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else if (document_bean.getDownload_auth().equals("0")) {
			downloadPDF(null, load);
		} else if (document_bean.getDownload_auth().equals("1")) {
			PWDDialog(load);
		} else {
			ProgressDialogUtils.hideProgress();
			ProgressBar_util.stopProgressDialog();
			Toast.makeText(PlayMusicActivity.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for the download password in an AlertDialog with one EditText. An empty entry only
	 * shows a toast and sends nothing; otherwise the password goes to downloadPDF with load passed
	 * on. Cancel closes the dialog and hides both progress indicators.
	 */
	public void PWDDialog(final String load) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlayMusicActivity.this);
		AlertDialog dialog = builder.create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(PlayMusicActivity.this);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(getString(R.string.determine), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String pw = editDialog.getText().toString();
				if (pw == null || pw.equals("")) {
					Toast.makeText(PlayMusicActivity.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
				} else {
					if (!load.equals("")) {
						// 加载load等于"load"标示表示为下载的进入,需要在下完成后隐藏ProgressDialogUtils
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
				ProgressDialogUtils.hideProgress();
				ProgressBar_util.stopProgressDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Requests a download URL from DOCUMENT_DOWNLOAD; the password is sent only when non-null,
	 * which is the case for download_auth "1". The callback hides both progress indicators before
	 * checking anything. On code 0 with a non-empty file_url, it opens ActFileDownLoad with that
	 * URL and music_name as FileName. An empty file_url does nothing, and a missing one throws
	 * JSONException into the outer catch, which shows the error toast.
	 */
	public void downloadPDF(String password, String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(PlayMusicActivity.this));
		params.put("documents_id", document_bean.getDocuments_id());
		if (password != null)
			params.put("password", password);
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				ProgressBar_util.stopProgressDialog();
				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + result);
				if (status.getCode() == 200 && result != null) {
					JSONObject json_result;
					try {
						try {
							json_result = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							// If the body does not parse as JSON, the first character is dropped
							// and parsing is retried once. A second failure falls to the outer
							// catch, which logs it and shows an error toast.
							String data = result.substring(1);
							json_result = new JSONObject(data);

						}

						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(PlayMusicActivity.this, json_result.getInt("code") + "");
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							String url_str = dataJson.getString("file_url");
							if (url_str != null && url_str.length() > 0) {
								Intent intent = new Intent(PlayMusicActivity.this, ActFileDownLoad.class);
								intent.putExtra("DownLoadUrl", dataJson.getString("file_url"));
								intent.putExtra("FileName", music_name);
								PlayMusicActivity.this.startActivity(intent);
							}
						}
					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(PlayMusicActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PlayMusicActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player is null if the content fetch never succeeded, so playback is stopped and released
		// only when it was started; pausing first ends the progress updates, which must not reach
		// the released player.
		if (player != null) {
			if (player.isPlaying()) player.pause();
			player.mediaPlayer.stop();
			player.mediaPlayer.release();
		}
	}

	/**
	 * Toggles the favourite flag locally on an HTTP 200 response whose server code is 0.
	 */
	public void CollectDocument() {// 收藏文档
		// The request carries only the document id, not the target state, so the local flag is
		// flipped after the server confirms.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(PlayMusicActivity.this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			public void callback(String url, String result, AjaxStatus status) {

				System.out.println(HttpAddress.DOCUMENT_FAOVRIT + ':' + result);

				// A non-200 status or null body is ignored without any message.
				if (status.getCode() == 200 && result != null) {
					try {
						JSONObject json_result = new JSONObject(result);
						if (json_result.getInt("code") != 0) {
							ShowServiceMessage.Show(PlayMusicActivity.this, json_result.getInt("code") + "");
							// A server error code or an unparsable body returns before the flag
							// changes, so the icon and the state stay at the last confirmed value.
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// 维护收藏状态
					if (document_bean.getIs_favorite().equals("0")) {
						// Flips "0" to "1" and "1" to "0"; any other value stays as it is, and the
						// icon below then shows sc.
						document_bean.setIs_favorite("1");
					} else {
						if (document_bean.getIs_favorite().equals("1")) {
							document_bean.setIs_favorite("0");
						}
					}
					// The toast appears only when the document is now a favourite; removing a
					// favourite changes only the icon.
					if (document_bean.getIs_favorite().equals("1")) {
						btn_title_right.setBackgroundResource(R.drawable.sc_xz);
						Toast.makeText(PlayMusicActivity.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setBackgroundResource(R.drawable.sc);
					}
				}
			}

		});
	}

	/**
	 * Both callbacks read player.mediaPlayer. player is assigned only after the first successful
	 * content fetch, and until then these callbacks do nothing.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Target position in milliseconds, set while the thumb moves and applied when the touch
		 * ends.
		 */
		int progress;

		// 当滚动条的值发生变化时触发该方法
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (player == null) {
				return;
			}
			// Scales the bar value to the track length: progress 50 on a max of 100 with a 200000
			// ms track gives 100000 ms. fromUser is not checked, so changes made by code also
			// update the target and the elapsed label. The label shows the actual playback
			// position, not the dragged one.
			this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
			begintime.setText(PlayMusicActivity.toTime(player.mediaPlayer.getCurrentPosition()));
		}

		// 当滚动条开始滑动时触发该方法
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// 当滚动条停止滑动时触发该方法
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player == null) {
				return;
			}
			// Seeking happens only when the touch ends, so dragging does not move the audio step
			// by step.
			player.mediaPlayer.seekTo(progress);
		}

	}

	/**
	 * Formats milliseconds as mm:ss with hours dropped: 3725000 ms gives 62 minutes, reduced to 2,
	 * and 5 seconds, so the result is "02:05".
	 */
	public static String toTime(int time) {

		int minute = time / 1000 / 60;
		int second = time / 1000 % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Tells the four registered views apart by identity: the play button, the background area, the
	 * favourite button and the back button.
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (v == btnPlayUrl) {
				if (player == null) {
					return;
				}
				// While isFirst is true, resuming reloads the file through playUrl. isFirst is
				// already false once getDocumentContent has started playback, so after that the
				// else branch resumes with play().
				if (isFirst) {
					if (player.isPlaying()) {
						btnPlayUrl.setImageResource(R.drawable.music_play);
						player.pause();
					} else {
						btnPlayUrl.setImageResource(R.drawable.music_pause);
						String url = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
						player.playUrl(url);
					}
					isFirst = false;
				} else {
					// Pausing shows music_play and resuming shows music_pause, which matches the
					// icon set when playback first starts.
					if (player.isPlaying()) {
						btnPlayUrl.setImageResource(R.drawable.music_play);
						player.pause();
					} else {
						btnPlayUrl.setImageResource(R.drawable.music_pause);
						player.play();
					}
				}
			} else if (v == play_music_parent_rl) {

				// 点击音乐界面切换标题栏和下面选项栏的显示
				if (title_layout.getVisibility() == View.VISIBLE) {
					title_layout.setVisibility(View.GONE);
					document_detail_bottom_rg.setVisibility(View.GONE);
					document_detail_bottom_rg.setBackground(null);
				} else {
					title_layout.setVisibility(View.VISIBLE);
					document_detail_bottom_rg.setVisibility(View.VISIBLE);
					document_detail_bottom_rg.setBackground(null);
				}
			} else if (v == btn_title_right) {
				// Sends the favourite request; the icon changes only after the server confirms.
				CollectDocument();
			} else if (v == btn_title_left) {
				finish();
			}
		}
	}

}
