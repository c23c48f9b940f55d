/*
 * Shows the download screen for a music document and hands off to PlayMusicActivity1 once a
 * complete copy exists in the download folder. If a file of the expected size is already in that
 * folder, initView opens the player at once. Otherwise getDocumentContent loads the document
 * details and starts downLoadDoc on a worker thread. downLoadDoc streams the bytes into the folder
 * and reports progress through the seek bar, whose listener opens the player at 100. The download
 * rights path runs through downloadFile, PWDDialog and downloadPDF. The bottom buttons, the
 * favourite button and the share result hand off to DocumentUtil and ShareUtils. document_bean,
 * music_name and downLoadUrl are replaced by server data, and downedIndex and fileSize are written
 * on the worker thread but read in UI-thread runnables.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocumentListener so DocumentUtil can report back; of its callbacks, only downLoaded
 * acts, and the other two are empty.
 */
public class MusicLoadActivity1  extends BaseActivity2 implements View.OnClickListener,DocumentUtil.DocumentListener{
	AQuery aQuery;
	RadioButton document_detail_bottom_share_rb, document_detail_bottom_download_rb, document_detail_bottom_delete_rb, document_detail_bottom_permission_rb;
	RadioGroup document_detail_bottom_rg;
	TextView loading_txt_tv;
	ImageView document_detail_music_loading_icon_iv,document_detail_music_load_icon_iv;
	String music_name,downLoadUrl;
	Document_bean document_bean;
	RelativeLayout document_detail_music_load_rl;
	TextView document_detail_music_load_name_tv;
	SeekBar document_detail_music_load_sb;
	AnimationDrawable animationDrawable;
	private DocumentUtil documentUtil;
	private ConfirmDialog mShareDialog;
	
	
	/**
	 * Set in downLoadDoc as the reported content length plus downedIndex, and used as the divisor
	 * for the percentage.
	 */
	private long fileSize = 0;  //每个文件需要下载的总大小
    /**
     * Counts the bytes written so far and also gives the start of the HTTP Range header; it starts
     * at 0, so the first request asks for "bytes=0-".
     */
    private long downedIndex;    //当前下载游标值，每个文件下载一个手机指针值后该值递增之
    /**
     * Assigned only in downLoadDoc; initView uses a local of the same name instead.
     */
    private File download_file;
    private boolean isDownLoaded = false;
    private boolean isDownPause = false; //是否暂停下载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_music_load);
		if(getIntent()!=null){
			// The intent carries either a whole bean or just an id and name; in the second case
			// the bean has no file size yet, so the size check in initView compares against null,
			// fails, and the screen downloads.
			document_bean=(Document_bean) getIntent().getSerializableExtra("document_bean");
			if(document_bean==null){
				document_bean=new Document_bean();
				document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
				music_name=getIntent().getStringExtra("documents_name");
			}else{
				music_name = document_bean.getDocuments_name();
			}
		}
		
		try {
			// The unread count for the document app is cleared; any failure is only printed so the
			// screen still opens.
			IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		aQuery = new AQuery(this);
		documentUtil = new DocumentUtil();
		initTitle();
		initView();
		initListener();
	}
	
	private void initView() {
		document_detail_bottom_share_rb=(RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb=(RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_delete_rb=(RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_permission_rb=(RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		document_detail_music_loading_icon_iv=(ImageView) findViewById(R.id.document_detail_music_loading_icon_iv);
		document_detail_music_load_icon_iv=(ImageView) findViewById(R.id.document_detail_music_load_icon_iv);
		document_detail_music_load_sb=(SeekBar)findViewById(R.id.document_detail_music_load_sb);
		document_detail_bottom_rg=(RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		loading_txt_tv=(TextView) findViewById(R.id.loading_txt_tv);
		document_detail_music_load_rl=(RelativeLayout)findViewById(R.id.document_detail_music_load_rl);
		document_detail_music_load_name_tv=(TextView)findViewById(R.id.document_detail_music_load_name_tv);
		document_detail_music_load_icon_iv.setClickable(false);
		// The empty child name makes this the folder itself, which isInsideFolder uses as the base
		// for the prefix check.
		File downloadDir = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), "");
		File download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), music_name);
		// A file already in the download folder with the document's size counts as complete, so
		// the screen skips the network and goes straight to the player.
		if(isInsideFolder(downloadDir, download_file) && download_file.exists() && String.valueOf(download_file.length()).equals(document_bean.getFile_size())){
			// The loading icon's drawable is taken to be an AnimationDrawable; it is stopped
			// before the handoff.
			animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
			animationDrawable.stop(); 
			document_detail_music_load_icon_iv.setImageResource(R.drawable.play_musi);
			document_detail_music_load_icon_iv.setClickable(true);
			document_detail_music_load_rl.setVisibility(View.GONE);
			document_detail_music_load_sb.setVisibility(View.GONE);
			Intent intent = new Intent(this,PlayMusicActivity1.class);
			intent.putExtra("document_bean", document_bean);
			intent.putExtra("music_name", music_name);
			startActivity(intent);
			finish();
		}else{
			// With no network, only a toast is shown, and the screen stays without a download or a
			// play action.
			if(NetworkUtils.isNetworkConnected(MusicLoadActivity1.this)){
				document_detail_music_loading_icon_iv.setImageResource(R.drawable.progressround);
				animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
				animationDrawable.start();
				// An empty load argument picks the display branch, which fills in the views and
				// starts downLoadDoc.
				getDocumentContent("");
			}else{
				Toast.makeText(MusicLoadActivity1.this, getString(R.string.toast_net_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initListener() {
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case first calls check(0), which unchecks the chosen button and calls this
				// listener again with 0, where it falls to default; the same button can then be
				// tapped again.
				switch (checkedId) {
				// 分享
				case R.id.document_detail_bottom_share_rb:
					document_detail_bottom_rg.check(0);
					documentUtil.shareDocument(MusicLoadActivity1.this,document_bean,aQuery);
					break;
				// 下载
				case R.id.document_detail_bottom_download_rb:
					document_detail_bottom_rg.check(0);
					documentUtil.downLoadDocument(MusicLoadActivity1.this,document_bean);
					break;
				// 删除
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					// The second check(0) has no extra effect, since the checked id is already 0.
					document_detail_bottom_rg.check(0);
					documentUtil.deleteDocument(MusicLoadActivity1.this,document_bean);
					break;

				default:
					break;
				}
			}

		});
		document_detail_music_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Reaching 100 is the only handoff to the player, so every finished path,
				// including an already present file, must set progress to exactly 100. A screen
				// the user has left hands off nothing: a reopened screen may be rewriting the file.
				if (progress==100 && !isFinishing()) {
					// The loading animation is stopped, the icon becomes a play icon and the
					// progress views are hidden before the player starts and this screen closes.
					animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
					animationDrawable.stop(); 
					document_detail_music_load_icon_iv.setImageResource(R.drawable.play_musi);
					document_detail_music_load_icon_iv.setClickable(true);
					document_detail_music_load_rl.setVisibility(View.GONE);
					document_detail_music_load_sb.setVisibility(View.GONE);
					Intent intent = new Intent(MusicLoadActivity1.this,PlayMusicActivity1.class);
					intent.putExtra("document_bean", document_bean);
					intent.putExtra("music_name", music_name);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * With load set to "load", this re-checks download rights and downloads through downloadFile.
	 * With any other value it fills the screen and starts downLoadDoc. The progress dialog is
	 * hidden on the second branch, on a failed or refused request, or by downloadPDF's callback.
	 */
	private void getDocumentContent(final String load) {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
		// The encrypted POST sends the token and the document id; every path through the callback
		// either hides the progress dialog or passes the request on to downloadFile.
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (status.getCode() == 200 && result != null) {
					Log.i("getDocumentContent", result);
					try {
						JSONObject json_result = new JSONObject(result);
						// A nonzero code stops here: 220001 opens a dialog that cannot be
						// cancelled and whose one button closes the screen, and other codes go to
						// ShowServiceMessage.
						if (json_result.getInt("code") != 0) {
							ProgressDialogUtils.hideProgress();
							if (json_result.getInt("code") == 220001){
							final TextDialog textDialog = new TextDialog(MusicLoadActivity1.this,R.style.CustomDialog2, "", "非常抱歉，您无权查看该文档", false, false," ", " ");
							textDialog.setCancelable(false);
							textDialog.setShowSingleBtn(true);
							textDialog.setSingleBtnStr("确定");
							textDialog.setSingleBtnListener(new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									textDialog.cancel();
									MusicLoadActivity1.this.finish();
								}
							});
							textDialog.show();
						}else{
							ShowServiceMessage.Show(MusicLoadActivity1.this,json_result.getInt("code") + "");
							}	
						} else {
							
								JSONObject dataJson = json_result.getJSONObject("data");
								// The bean is replaced with the server's version, so the file
								// size, path and download rights used later all come from this
								// response.
								document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
								// Type "0" hides the favourite button; any other type shows the
								// filled or empty star according to is_favorite.
								if(document_bean.getType().equals("0")){
									btn_title_right.setVisibility(View.INVISIBLE);
								}else{
									if (document_bean.getIs_favorite().equals("0")) {
										btn_title_right.setBackgroundResource(R.drawable.sc);
									} else {
										btn_title_right.setBackgroundResource(R.drawable.sc_xz);
									}
								}
								
								if (load.equals("load")) {
									// "1000" is refused here with a toast; on the first pass
									// downloadFile would otherwise fetch the content again, so
									// this check ends that loop.
									if (document_bean.getDownload_auth().equals("1000")) {
										ProgressDialogUtils.hideProgress();
										Toast.makeText(MusicLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
									} else {
										downloadFile();
									}
								} else {
									ProgressDialogUtils.hideProgress();
									// The play icon gets its click handler only now that the
									// document is known; initView left it unclickable.
									document_detail_music_load_icon_iv.setOnClickListener(MusicLoadActivity1.this);
										DocumentUtils1.judgePermission(
												document_bean,
												document_detail_bottom_download_rb,
												document_detail_bottom_delete_rb,
												document_detail_bottom_permission_rb,
												document_detail_bottom_share_rb);
										music_name = document_bean.getDocuments_name();
										// Backslashes are removed from the server path before it
										// is joined to the base address; for example
										// "\/music\/a.mp3" becomes "/music/a.mp3".
										downLoadUrl = HttpAddress.GL_ADDRESS + document_bean.getFile_path().replaceAll("\\\\", "");
										if (music_name == null || music_name.equals("")) {
											// With no name from the server, the last URL segment
											// is used, so ".../music/a.mp3" gives "a.mp3".
											music_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
										}
										System.out.println("fileName:"+music_name);
										document_detail_music_load_name_tv.setText(music_name);
										// downLoadDoc blocks on network and file I/O, so it runs
										// on its own thread and posts view changes back to the UI
										// thread.
										new Thread(new Runnable() {
											public void run() {
												downLoadDoc();
											}
										}).start();
								}
						
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProgressDialogUtils.hideProgress();
						Toast.makeText(MusicLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				} else {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(MusicLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}

		});

	}
	
	/**
	 * Chooses the route by download_auth: "1000" fetches the content again in load mode, "0"
	 * downloads with no password, "1" asks for one, and any other value hides the progress dialog
	 * and shows a toast.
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
			ProgressDialogUtils.hideProgress();
			Toast.makeText(this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for a password and passes it to downloadPDF; empty input only shows a toast and sends
	 * no request, and Cancel hides the progress dialog still showing from the earlier request.
	 */
	public void PWDDialog(final String load) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.prompt));
		dialog.setMessage(getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(this);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String pw = editDialog.getText().toString();
				if (pw == null || pw.equals("")) {
					Toast.makeText(MusicLoadActivity1.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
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
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ProgressDialogUtils.hideProgress();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Asks the server for download access, with a password when one is given. On code 0 with a
	 * non-empty file_url it starts downLoadDoc, which still reads from the downLoadUrl set by
	 * getDocumentContent; file_url only decides whether the download starts.
	 */
	public void downloadPDF(String password, String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("documents_id", document_bean.getDocuments_id());
		// A null password leaves the key out of the request completely.
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// The progress dialog is hidden first, so every outcome below leaves it closed.
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result);
				if (status.getCode() == 200 && result != null) {
					try {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							// If the body does not parse, it is parsed again without its first
							// character; a second failure falls to the outer catch and its toast.
							jsonObject = new JSONObject(result.substring(1));
						}
						if (jsonObject.getInt("code") == 0) {
							JSONObject dataJson = jsonObject.getJSONObject("data");
							String url_str = dataJson.getString("file_url");
							if (url_str != null && url_str.length() > 0) {
								new Thread(new Runnable() {
									public void run() {
										downLoadDoc();
									}
								}).start();
							}
						} else {
							ShowServiceMessage.Show(MusicLoadActivity1.this,jsonObject.getInt("code") + "");
						}
					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(MusicLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MusicLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void documentDetail(Document_bean document_bean) {}

	@Override
	public void setFileSize(String fileSize) {}

	@Override
	public void downLoaded(boolean isFinish) {
		if(isFinish){
			finish();
		}else{
			Toast.makeText(MusicLoadActivity1.this, "文件已下载！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Restarts the loading animation when it is not running.
	 */
	class RunAnim extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			if(!animationDrawable.isRunning()){
				animationDrawable.stop(); 
				animationDrawable.start(); 
			}
			return "";
		}
	}

	/**
	 * Runs on a worker thread and changes views only through runOnUiThread. It returns false when
	 * the name resolves outside the download folder or no stream is opened, and true on the other
	 * paths.
	 */
	protected boolean downLoadDoc() {
		System.out.println("downLoadUrl:" + downLoadUrl);
		InputStream is = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		String filename=music_name;
		File downloadDir = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), "");
		download_file = new File(
				ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), filename);
		// A name that resolves outside the download folder, for example through ".." segments, is
		// refused before any file is touched.
		if (!isInsideFolder(downloadDir, download_file)) {
			MusicLoadActivity1.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MusicLoadActivity1.this,R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
			return false;
		}
		// An existing file with the server's file size is treated as finished. Its size is shown,
		// and progress 100 triggers the handoff to the player.
		if (download_file.exists() && String.valueOf(download_file.length()).equals(document_bean.getFile_size())) {
			MusicLoadActivity1.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sizes above 1024 bytes are shown in whole kb; a 2048-byte file shows "2kb /
					// 2kb".
					if (download_file.length() > 1024) {
						((AQuery)aQuery.id(R.id.downloaded_txt_size)).text((download_file.length() / 1024) + "kb / "+ (download_file.length() / 1024) + "kb   下载完成");
					} else {
						((AQuery)aQuery.id(R.id.downloaded_txt_size)).text(download_file.length() + "byte / " + download_file.length() + "byte   下载完成");
					}
					document_detail_music_load_sb.setProgress(100);
				}

			});
			return true;
		}
		try {
			// Characters other than : / ? & = % are percent-encoded, so "a b.mp3" becomes
			// "a%20b.mp3" while the URL's structure stays intact.
			downLoadUrl = Uri.encode(downLoadUrl, ":/?&=%");
			URL httpUrl = new URL(downLoadUrl);
			HttpURLConnection httpConnection = (HttpURLConnection)httpUrl.openConnection();
			// 最后1个参数表示是否是在已有下载的文件后续写， false表示从头开始写
			// 第一个参数:path
			if (download_file.exists()) {
				download_file.delete();
			}
			download_file.createNewFile();
			fos = new FileOutputStream(download_file, true);
			fis = new FileInputStream(download_file);
			// 准备设置HTTP下载头部字段，格式是：key：空格value
			httpConnection.setRequestProperty("User-Agent", "NetFox"); // 第1个头部字段:标识客户端类型
			String sProperty = "bytes=" + downedIndex + "-"; // 第2个头存放要下载文件块的起始位置
			// 例如"0-19" 表示从开始处下载20个字节，如果是"0-"则表示从开始处下载完整的文件，
			// 此时返回的Content-Length就是整个文件的长度
			httpConnection.setRequestProperty("RANGE", sProperty);
			is = httpConnection.getInputStream();
			// For a 5120-byte response with downedIndex at 0, fileSize is 5120.
			fileSize = httpConnection.getContentLength() + downedIndex;
			if (is == null) {
				return false;
			}
			// 临时Buffer
			byte[] bs = new byte[1024];
			int readLength = 0;
			// The download stops once the user has left the screen.
			while (readLength != -1 && !isFinishing()) {
				readLength = is.read(bs);// 读取数据到TEMP
				if (readLength > 0) {
					fos.write(bs, 0, readLength);
					downedIndex += readLength;
					// The runnable reads the shared fields when it runs, so the bar can show a
					// later count than the chunk that queued it.
					MusicLoadActivity1.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The percentage is computed in long arithmetic; 2560 of 5120 bytes
							// gives 50.
							document_detail_music_load_sb.setProgress((int)((downedIndex *100)/ fileSize));
							if (fileSize > 1024) {
								// 下载完成后fileSize大于1024，最后面的部分不足1kb的则被忽略，需要判断是否结束
								int str_up = (int) (downedIndex / 1024);
								int str_down = (int) (fileSize / 1024);
								((AQuery)aQuery.id(R.id.downloaded_txt_size)).text(str_up+ "kb / "+ str_down+ "kb");
								// With fileSize 5120, 5100 bytes gives 99 and waits; at 5120 it
								// gives 100, so the bar is set to 100 and the label reads "5kb /
								// 5kb" with the finished text.
								if (((downedIndex * 100) / fileSize) > 99) {
									document_detail_music_load_sb.setProgress(100);
									((AQuery)aQuery.id(R.id.downloaded_txt_size)).text(str_down+ "kb / "	+ str_down+ "kb"+ getString(R.string.actfile_download_complete));

								}
							} else {
								int str_up = (int) (downedIndex);
								int str_down = (int) (fileSize);
								((AQuery)aQuery.id(R.id.downloaded_txt_size)).text(str_up + "byte / "+ str_down + "byte");
								// The same completion check for files of 1024 bytes or less, with
								// sizes shown in bytes.
								if (((downedIndex * 100) / fileSize) > 99) {
									document_detail_music_load_sb.setProgress(100);
									((AQuery)aQuery.id(R.id.downloaded_txt_size)).text(str_down+ "byte / "+ str_down+ "byte"+ getString(R.string.actfile_download_complete));
								}
							}
						}

					});
				}
			}
			// getContentLength returns -1 when the server sends no length, so the percentage check
			// in the loop has nothing reliable to reach.
			if (httpConnection.getContentLength() < 0) {
				// Without a reported length, the total is known only once the stream ends.
				fileSize = downedIndex;
				MusicLoadActivity1.this.runOnUiThread(new Runnable() {
					public void run() {
						document_detail_music_load_sb.setProgress(100);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is deleted so it cannot be taken for a finished download; a toast
			// is shown and the screen closes.
			if(download_file!=null&&download_file.exists()){
				download_file.delete();
			}
			MusicLoadActivity1.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MusicLoadActivity1.this,R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		} finally {
			try {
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
	 * Canonical paths resolve ".." and links before comparing. The separator is added so a base of
	 * "/sd/down" does not match "/sd/download/x". The folder itself does not count as inside, and
	 * an IOException returns false.
	 */
	private static boolean isInsideFolder(File baseDir, File file) {
		try {
			String base = baseDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the play icon opens the player with the current bean and name, then closes this
		// screen.
		case R.id.document_detail_music_load_icon_iv:
			Intent intent = new Intent(this,PlayMusicActivity1.class);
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
	 * The title shows the name from the intent. The star is set only when is_favorite is present,
	 * which happens only when the intent carried a full bean; otherwise getDocumentContent sets it
	 * later.
	 */
	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txt_title.setText(music_name);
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
			public void onClick(View v) {
				// Favouriting is handed to DocumentUtil along with the button, so DocumentUtil can
				// change its icon.
				documentUtil.CollectDocument(MusicLoadActivity1.this, document_bean,btn_title_right);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful share picker result continues; a missing or empty to_id also stops
		// here.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case ShareUtils.REQUEST_SHARE:
				String toId = data.getStringExtra("to_id");
				if (toId == null || toId.equals("")) {
					return;
				}
				// The confirm dialog gets two listeners: one handles the Cancel and Confirm
				// buttons, and the other fills in the title, size and uploader once the view is
				// built.
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
					public void onClick(View v) {
						// The keyboard is closed before either button is handled, while the
						// dialog's edit field still exists.
						closeKeyboard();
						switch (v.getId()) {
							case R.id.btn_cancel:
	
								break;
							case R.id.btn_confirm:
								try {
									mShareDialog.dismiss();
									// The note text is read from the dismissed dialog's content
									// view and sent as the share's message.
									EditText editText = (EditText) mShareDialog.getContentView().findViewById(
											R.id.edit_content);
	
									// The share payload carries the app id and type 1, plus a
									// nested message with the uploader's name, which is empty if
									// not found in the local database, and the document id, name,
									// size and folder flag.
									JSONObject appJsonObject = new JSONObject();
									appJsonObject.put("app_id", AppId.DOC.getId());
									appJsonObject.put("type_id", 1);
	
									Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
									
									JSONObject messageJsonObject = new JSONObject();
									messageJsonObject.put("member_name", member==null? "" : member.member_name);
									messageJsonObject.put("documents_id", document_bean.getDocuments_id());
									messageJsonObject.put("documents_name", document_bean.getDocuments_name());
									messageJsonObject.put("size", document_bean.getFile_size());
									messageJsonObject.put("is_folder", document_bean.getIs_folder());
	
									appJsonObject.put("message", messageJsonObject);
									// The recipient id, the JSON payload, a caption built from the
									// current user's name and the note are passed to ShareUtils.
									ShareUtils.sendShareContent(toId, appJsonObject.toString(), 
											GlobalVar.UserInfo.member_name  + "分享了一个音乐文件",
											editText.getText().toString());
									Toast.makeText(MusicLoadActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(MusicLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
								} catch (DbException e) {
									e.printStackTrace();
									Toast.makeText(MusicLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								break;
						}
					}
	
					private void closeKeyboard() {
						EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(MusicLoadActivity1.this, editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {
					@SuppressWarnings("deprecation")
					public void onCreateViewFinish(View contentView) {
						TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
						TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
						txtTitle.setText(document_bean.getDocuments_name());
	
						StringBuilder contentSB = new StringBuilder();
						contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
						// The file size string is parsed as a long and shown as a readable size;
						// this needs a bean whose size came from the server or a full intent bean.
						contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean
								.getFile_size())));
						try {
							contentSB.append("<br>");
							Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
							contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
							contentSB.append(member==null? "" : member.member_name);
						} catch (DbException e) {
							e.printStackTrace();
						}
	
						// Html.fromHtml renders the grey labels and the line break between size
						// and uploader.
						txtContent.setText(Html.fromHtml(contentSB.toString()));
					}
				});
				mShareDialog.show(getSupportFragmentManager(), "send_colleague");
			default:
				break;
		}
	}

}
