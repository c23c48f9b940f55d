/*
 * Shows one image document full-screen and lets the user share, download, delete or favourite it.
 * onCreate reads the intent extras and clears the unread count, then builds the views. If a file
 * with the document's name is already inside the download folder, it is displayed at once.
 * Otherwise getDocumentContent loads the metadata, and a worker thread runs downLoadDoc, which
 * writes the file and reports progress through the SeekBar; at 100 the SeekBar listener swaps the
 * loading panel for the zoomable image. The shared document_bean is replaced by each metadata
 * reply, and isChange reports deletes or favourite changes back to the caller.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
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
import cn.com.pelrovio.projectk.util.SystemUtils;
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

/**
 * Reads the extras "url", "types", "email", "document_bean" (or "document_id" and "documents_name"
 * when that is absent). It returns "isChange", or "document_id" with "isRemove" after a delete.
 */
public class ShowImageViewActivity1 extends FragmentActivity {
	/**
	 * Starts as the intent's bean, or as a bean that holds only the id. getDocumentContent
	 * replaces it with the server's copy, so later checks of type, favourite and download auth
	 * read the server values.
	 */
	Document_bean document_bean;
	
	/**
	 * Zoom is capped at 4x in initView, and a tap toggles the title bar and the bottom bar.
	 */
	ZoomImageView touch_imageview;
	
	/**
	 * Used only as a progress display from 0 to 100; reaching 100 makes its listener reveal the
	 * image.
	 */
	SeekBar document_detail_image_load_sb;
	ImageView document_detail_image_loading_icon_iv;
	LinearLayout document_detail_image_load_ll;
	RelativeLayout document_detail_image_load_rl;
	TextView document_detail_image_load_name_tv;
	
	
	
	RadioButton document_detail_bottom_share_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_permission_rb;
	TextView txt_title;
	RadioGroup document_detail_bottom_rg;
	ImageButton btn_title_right;
	RelativeLayout title_layout;
	/**
	 * Spinner animation taken from the loading icon's drawable. It is started in initView and
	 * stopped when the image is shown.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * Set only by a view-mode getDocumentContent and read by downLoadDoc on a worker thread, so it
	 * must be assigned before any download thread starts.
	 */
	String downLoadUrl;
	/**
	 * Serves both as the title text and as the file name inside the download folder.
	 */
	String image_name;
	
	/**
	 * Returned to the caller on back press or after a delete; it is set true after a delete or a
	 * favourite toggle.
	 */
	boolean isChange = false;
	
	private View document_detail_bottom_ll;
	/**
	 * Target of the running download. It is assigned on the worker thread and read by the UI
	 * runnables that downLoadDoc posts.
	 */
	private File download_file;
	/**
	 * Count of bytes already written to download_file. It is sent as the start of the HTTP Range
	 * header, and it goes back to 0 when a failed download's partial file is deleted.
	 */
	private long downedIndex;
	/**
	 * Expected total byte count, computed as content length plus downedIndex; it is the divisor
	 * for the progress percentage.
	 */
	private long fileSize=0;
	/**
	 * From the "url" extra. When non-null it is preferred over the local file for display in most
	 * paths.
	 */
	private String mUrl;
	/**
	 * Only checked for null, when choosing the image source after a completed download.
	 */
	private String types;
	RelativeLayout document_detail_image_load_parent_rl;
	/**
	 * Colleague-forwarding dialog built in onActivityResult. It is a field so its own click
	 * handlers can reach its content view and dismiss it.
	 */
	private ConfirmDialog mShareDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_touchimageview);
		// aq must exist before initView, because the download and share paths started from there
		// use it.
		aq = new AQuery(this);
		 mUrl = getIntent().getStringExtra("url");
		 types=getIntent().getStringExtra("types");
		 // Read before initView, which hides the bottom bar when this is non-empty.
		 email = getIntent().getStringExtra("email");
		document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		// Without a bean the activity knows only the id and name from the extras; the rest arrives
		// with getDocumentContent.
		if (document_bean==null) {
			document_bean = new Document_bean();
			System.out.println("id:"+getIntent().getStringExtra("document_id"));
			document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
			image_name = getIntent().getStringExtra("documents_name");
		}else {
			image_name = document_bean.getDocuments_name();
		}
		//清除未读数
		try {
			// A failure to clear the count is only printed, so it never stops the viewer from
			// opening.
			IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initView();
		initListener();
	}
	/**
	 * Needs txt_title and btn_title_right already looked up, so initView calls it after its
	 * findViewById calls. Back returns isChange with RESULT_OK. The favourite icon is set only
	 * when is_favorite is non-empty, with "0" showing the unselected icon.
	 */
	private void initTitle()
	{
		findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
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
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CollectDocument();
			}
		});
	}
	/**
	 * Binds the views and starts the spinner, then picks between showing an existing local file
	 * and fetching the document. Last, it hides the bottom bar when an email extra was given.
	 */
	private void initView()
	{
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
		document_detail_bottom_ll = findViewById(R.id.document_detail_bottom_ll);
		document_detail_image_load_name_tv = (TextView) findViewById(R.id.document_detail_image_load_name_tv);
		document_detail_image_load_parent_rl = (RelativeLayout) findViewById(R.id.document_detail_image_load_parent_rl);
		touch_imageview.setMaxZoom(4f);
		
		initTitle();
		document_detail_image_loading_icon_iv.setImageResource(R.drawable.progressround);
		animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv.getDrawable();
		animationDrawable.start();
		if(SystemUtils.getSystemVersion()>=14){
		      touch_imageview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// This local shadows the download_file field; it only tests whether a previous download
		// exists.
		File download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), image_name);
			// The folder check rejects names that resolve outside the download folder, for example
			// "../x.jpg", so such names fall through to a fetch instead of being displayed.
			if (isInsideFolder(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), download_file) && download_file.exists()) {
			animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv.getDrawable();
			animationDrawable.stop();
			document_detail_image_load_ll.setVisibility(View.GONE);
			document_detail_image_load_parent_rl.setBackgroundColor(Color.parseColor("#1F1C1C"));
			touch_imageview.setVisibility(View.VISIBLE);
			BitmapUtils bmpU = new BitmapUtils(ShowImageViewActivity1.this);
			bmpU.configDefaultLoadingImage(R.drawable.load_image);
			if (mUrl!=null) {
				bmpU.display(touch_imageview, mUrl);
			} else {
				bmpU.display(touch_imageview, ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+image_name);
			}
		}else {
			// An empty argument selects view mode: fetch the metadata, set the button permissions
			// and start the download.
			getDocumentContent("");
		}
		// When a URL was passed, the app's image loader also displays it, whichever branch ran
		// above.
		if (mUrl!=null) {
			BaseApplication.getImageLoader().displayImage(mUrl, touch_imageview);
		}
		if(!TextUtils.isEmpty(email)){
			document_detail_bottom_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Wires the bottom action bar, the tap-to-toggle on the image and the SeekBar completion
	 * handler.
	 */
	private void initListener(){
		
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				
				switch (checkedId) {
				// 分享
				case R.id.document_detail_bottom_share_rb:
					
					// check(0) unchecks the tapped button so a later tap on it fires again. The
					// change event it raises carries id 0, which matches no case.
					document_detail_bottom_rg.check(0);
					showShareDialog();
					 
					break;
				// 下载
				case R.id.document_detail_bottom_download_rb:
					 
					document_detail_bottom_rg.check(0);
					
					// On Wi-Fi the download starts directly; on any other connection a yes/no
					// dialog asks first.
					if (NetworkUtils.isWifiConnected(ShowImageViewActivity1.this)) {
						getDocumentContent("load");
						System.out.println("download");
					}else {
						final TextDialog textDialog = new TextDialog(ShowImageViewActivity1.this, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？",
								false, true, "否", "是");
						textDialog.setCancelable(true);
						textDialog.setSureButtonListener(new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								textDialog.dismiss();
								// "load" mode makes getDocumentContent go through the
								// download-auth checks instead of the view path.
								getDocumentContent("load");
							}
						});
						textDialog.setCancleButtonListener(new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								textDialog.dismiss();
							}
						});
						textDialog.show();
					}
					
					
					break;
				// 删除
				case R.id.document_detail_bottom_delete_rb:
					document_detail_bottom_rg.check(0);
					// A one-item list acts as the delete confirmation; only position 0 exists.
					String[] deleteStrings = { "删除" };
					final ListItemDialog listItemDialog = new ListItemDialog(ShowImageViewActivity1.this);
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

				// 管理权限
				case R.id.document_detail_bottom_permission_rb:
					// The permission button only clears its own selection here.
					document_detail_bottom_rg.check(0);
					break;
				}
				
			}
			
		});
		touch_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The title bar's visibility decides the new state of both bars, so they always
				// hide or show together.
				if (title_layout.getVisibility()==View.VISIBLE) {
					document_detail_bottom_rg.setVisibility(View.GONE);
					title_layout.setVisibility(View.GONE);
				}else {
					document_detail_bottom_rg.setVisibility(View.VISIBLE);
					title_layout.setVisibility(View.VISIBLE);
					title_layout.setBackgroundColor(Color.parseColor("#1F1C1C"));
				}
			}
		});
		// Reveals the image when progress reaches exactly 100.
		document_detail_image_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				// downLoadDoc sets 100 after the read loop and in the already-downloaded case.
				// Integer percentages inside the loop can also reach 100 on the last chunk, so the
				// image may be displayed twice.
				if (progress ==100) {
					animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv.getDrawable();
					animationDrawable.stop();
					document_detail_image_load_ll.setVisibility(View.GONE);
					document_detail_image_load_parent_rl.setBackgroundColor(Color.parseColor("#1F1C1C"));
					touch_imageview.setVisibility(View.VISIBLE);
					BitmapUtils bmpU = new BitmapUtils(ShowImageViewActivity1.this);
					bmpU.configDefaultLoadingImage(R.drawable.ic_launcher);
					bmpU.display(touch_imageview, ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+image_name);
				}
			}
		});
	}
	/** 获取文档信息 **/
	private void getDocumentContent(final String load) {
		// Shown before the request; the callback hides it on each HTTP outcome.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(ShowImageViewActivity1.this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_CONTENT1+":"+params.keySet());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
		HttpHelpers.aqueryPostRequestEncrypt(ShowImageViewActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_CONTENT1+":"+result);
				// A non-200 reply or a null body hides the progress dialog and shows a connection
				// error.
				if (status.getCode() == 200 && result != null) {

					ProgressDialogUtils.hideProgress();
					Log.i("getDocumentContent", result);
					try {
						JSONObject json_result = new JSONObject(result);
						int code = json_result.getInt("code");
						if (code != 0) {
							ProgressDialogUtils.hideProgress();
							// Code 220001 shows a non-cancelable dialog whose only button closes
							// the activity; any other non-zero code goes to ShowServiceMessage.
							if (json_result.getInt("code") == 220001) {
								final TextDialog textDialog = new TextDialog(ShowImageViewActivity1.this, R.style.CustomDialog2, "",
										"非常抱歉，您无权查看该文档", false, false, " ", " ");
								textDialog.setCancelable(false);
								textDialog.setShowSingleBtn(true);
								textDialog.setSingleBtnStr("确定");
								textDialog.setSingleBtnListener(new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										textDialog.cancel();
										finish();
									}
								});
								textDialog.show();
							} else {
								ShowServiceMessage.Show(ShowImageViewActivity1.this, ""+json_result.getInt("code"));
							}
							return;
						} else {
							JSONObject dataJson = json_result.getJSONObject("data");
							// The old auth_type is kept because the reply may lack it; it is
							// copied back below when the new bean's value is empty.
							String type = document_bean.getAuth_type();
							document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
							// Type "0" hides the favourite button. Other types set its icon from
							// is_favorite, where "0" means not a favourite.
							if (document_bean.getType().equals("0")) {
								btn_title_right.setVisibility(View.INVISIBLE);
							} else {
								if (document_bean.getIs_favorite().equals("0")) {
									btn_title_right.setImageResource(R.drawable.sc);
								} else {
									btn_title_right.setImageResource(R.drawable.sc_xz);
								}
							}
							
							if (Utils.StringIsNull(document_bean.getAuth_type())) {
								document_bean.setAuth_type(type);
							}
							// In load mode a download_auth of "1000" shows the connection error
							// here. As a result, downloadFile's own "1000" branch, which would
							// call back into this method, is never reached from this path.
							if (load.equals("load")) {
								if (document_bean.getDownload_auth().equals("1000")) {
									Toast.makeText(ShowImageViewActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
								} else {
									downloadFile();
								}
							} else {
								ProgressDialogUtils.hideProgress();
								// Enables or disables the bottom buttons from the document's
								// rights before the download starts.
								DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb,document_detail_bottom_delete_rb,document_detail_bottom_permission_rb,document_detail_bottom_share_rb);
								// The regex removes every backslash from file_path, so
								// "img\/a.jpg" becomes "img/a.jpg" before it is appended to
								// GL_ADDRESS.
								downLoadUrl = HttpAddress.GL_ADDRESS+ document_bean.getFile_path().replaceAll("\\\\", "") ;
								document_detail_image_load_name_tv.setText(image_name);
							
								// downLoadDoc does blocking network and file I/O, so it runs off
								// the main thread.
								new Thread(new Runnable(){
									@Override
									public void run() {
										downLoadDoc();
									}
								}).start();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(ShowImageViewActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * Runs on a worker thread; all UI work goes through runOnUiThread. It returns false only for
	 * the folder check or a null stream, and true in the other paths.
	 */
	private boolean downLoadDoc(){
		System.out.println("downLoadUrl:"+downLoadUrl);
		FileOutputStream down=null;
		FileInputStream downIn=null;
		InputStream input=null;
		String filename  = image_name;
		download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile),filename);
		if (!isInsideFolder(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), download_file)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ShowImageViewActivity1.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}
		// An existing file with this name counts as already downloaded when its size is the
		// server's.
		if(download_file.exists() && String.valueOf(download_file.length()).equals(document_bean.getFile_size())){
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(download_file.length()>1024){
						
						// Sizes over 1024 bytes use integer kilobytes, e.g. 5000 bytes shows "4kb
						// / 4kb"; smaller files show raw bytes.
						aq.id(R.id.downloaded_txt_size).text(download_file.length()/1024 +"kb / "+download_file.length()/1024 +"kb   下载完成");
						
					}
					
					else{
						aq.id(R.id.downloaded_txt_size).text(download_file.length() +"byte / "+download_file.length() +"byte   下载完成");
					}
					// Setting 100 fires the SeekBar listener, which hides the loading panel before
					// this runnable displays the image.
					document_detail_image_load_sb.setProgress(100);
					Toast.makeText(ShowImageViewActivity1.this, "文件已下载", Toast.LENGTH_SHORT).show();
					BitmapUtils bmpU = new BitmapUtils(ShowImageViewActivity1.this);
					bmpU.configDefaultLoadingImage(R.drawable.ic_launcher);
					if (mUrl!=null) {
						bmpU.display(touch_imageview, mUrl);
					} else {
						bmpU.display(touch_imageview, ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+image_name);
					}
				}
			});
			return true;
		}else{
			
			try {
				String encodedUrl = URLEncoder.encode(downLoadUrl, "utf-8");
				encodedUrl = encodedUrl.replace("+", "%20");
				encodedUrl = encodedUrl.replace("%2F", "/");
				encodedUrl = encodedUrl.replace("%3A", ":");
				
				URL finalURL = new URL(encodedUrl);
				HttpURLConnection httpConnection = (HttpURLConnection) finalURL.openConnection();
				
				// Any old copy is removed and an empty file is created, so the append stream below
				// starts writing at byte 0.
				if(download_file.exists()){
					 download_file.delete();
				}
				download_file.createNewFile();
				 down = new FileOutputStream(download_file, true);
				 downIn = new FileInputStream(download_file);
				    httpConnection.setRequestProperty("User-Agent", "NetFox");
					// The range start comes from downedIndex; with downedIndex 0 the header is
					// "bytes=0-".
					String sProperty = "bytes=" + downedIndex + "-";
					httpConnection.setRequestProperty("RANGE", sProperty);
					input = httpConnection.getInputStream();
					fileSize = httpConnection.getContentLength()+downedIndex;
					if (input == null) {
						return false;

					}
				      // Reads in 1 KB chunks. Each chunk adds to downedIndex and posts a progress
				      // update that reads the field when it runs, not when it was posted.
				      byte tmp[]  = new byte[1024];
				      int i=0;
				      while((i=input.read(tmp))!=-1){
				      down.write(tmp, 0, i);	
				      downedIndex += i;
				      runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Multiplying before dividing keeps precision in long arithmetic. For
							// example 512000 of 1024000 bytes gives 50.
							document_detail_image_load_sb.setProgress((int) (100*downedIndex/fileSize));
						}
					});
				      }
				      
				      runOnUiThread(new Runnable() {
						@Override
						public void run() {
							document_detail_image_load_sb.setProgress(100);
							Toast.makeText(ShowImageViewActivity1.this, "下载完成！", Toast.LENGTH_SHORT).show();
							BitmapUtils bmpU = new BitmapUtils(ShowImageViewActivity1.this);
							bmpU.configDefaultLoadingImage(R.drawable.ic_launcher);
							// Unlike the other display paths, the URL is used here only when both
							// types and mUrl are non-null.
							if (types!=null && mUrl!=null) {
								bmpU.display(touch_imageview, mUrl);
							} else {
								bmpU.display(touch_imageview, ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+image_name);
							}
						}
					});
				return true;
				}catch(Exception e){
					e.printStackTrace();
				if(download_file!=null && download_file.exists()){
					download_file.delete();
				}
				downedIndex = 0;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(ShowImageViewActivity1.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
					
					}
					
				});
				return true;
			 }finally{
				 try {
					 down.close();
					 if(input != null)
						 input.close();
					 downIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		
	}
	
	private String email;
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links before the comparison. The trailing
	 * separator stops a sibling such as "/sd/down2/x" from matching the folder "/sd/down". An
	 * IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder, ".").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 分享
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
				ShareUtils.share(ShowImageViewActivity1.this);
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				// The Handler is created on the main thread, so its callback runs there. what 0
				// goes on to share, and what 1 only closes the sheet.
				DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), ShowImageViewActivity1.this, aq, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what == 0){
							shareDialog.dismiss();
							try{
								ExpandBean expandBean = new ExpandBean();
								expandBean.expand_type = ExpandId.DOC.getId();//类型是文档
								// The document id must parse as an integer. Any exception here,
								// including a non-numeric file size, ends the share with a
								// failure message.
								expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());//文档id
								expandBean.expand_name = document_bean.getDocuments_name();//文档名称
								expandBean.expand_child_type = 0;
								ArrayList<Map<String, String>> listMap = new ArrayList<Map<String,String>>();	
								SmalltalkShareUtils.getInstance(ShowImageViewActivity1.this).setExpandItem(listMap, "", document_bean.getDocuments_name());//文档名称
								// The size string is parsed as a long and formatted by
								// Utils.getFileSize for the share card.
								SmalltalkShareUtils.getInstance(ShowImageViewActivity1.this).setExpandItem(listMap, "大小:",Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));//文档大小
								SmalltalkShareUtils.getInstance(ShowImageViewActivity1.this).setExpandItem(listMap, "上传者:", document_bean.getMember_name());//上传者
								SmalltalkShareUtils.getInstance(ShowImageViewActivity1.this).setExpandItem(listMap, "", ExpandId.DOC.getName());//分享内容
								// The map list built above becomes the card's data string through
								// setMaps.
								expandBean.expand_data = SmalltalkShareUtils.getInstance(ShowImageViewActivity1.this).setMaps(listMap)+"";
								SmallTaklUtil.getInstance(ShowImageViewActivity1.this).whetherToSmalltalk(ShowImageViewActivity1.this,expandBean,"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
							}catch(Exception e){
								e.printStackTrace();
								Toast.makeText(ShowImageViewActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
							}
						}else if(msg.what == 1){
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
				// Copy link opens CopyURlChooseActivity1 with the current bean.
				Intent intent = new Intent(ShowImageViewActivity1.this, CopyURlChooseActivity1.class);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
			}
		});
		
		// Only type "0" shows the copy row. Types "1", "4" and "5" hide it while keeping its
		// space, and other types keep the layout's default.
		if (document_bean.getType().equals("0")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
		} else if (document_bean.getType().equals("1")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		} else if (document_bean.getType().equals("4")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		} else if (document_bean.getType().equals("5")) {
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		}
		/** 让dialog填充整行 */
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchors the full-width sheet to the bottom edge of the screen.
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}
	/**
	 * On code 0 it sets isChange and returns the id with isRemove true, so the caller can drop the
	 * entry, then closes the viewer.
	 */
	private void deleteDocument() {
		ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), ShowImageViewActivity1.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(ShowImageViewActivity1.this));
		params.put("documents_id", document_bean.getDocuments_id());
		
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO1+":"+params.keySet());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
		HttpHelpers.aqueryPostRequestEncrypt(ShowImageViewActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// Hidden first so every branch below, including a failure, leaves no spinner.
				ProgressDialogUtils.hideProgress();
				if (status.getCode() == 200 && result != null) {
					System.out.println(HttpAddress.DOCUMENT_DELETE_DO1+":"+result);
					try {
						JSONObject json_result = new JSONObject(result);
						int code = json_result.getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(ShowImageViewActivity1.this,""+ json_result.getInt("code"));
						} else {
							Toast.makeText(ShowImageViewActivity1.this, getString(R.string.toast_micro_chat_prompt_6),
									Toast.LENGTH_SHORT).show();

							isChange = true;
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
					Toast.makeText(ShowImageViewActivity1.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Dispatches on download_auth. "1000" re-fetches the metadata in load mode, "0" downloads
	 * without a password and "1" asks for one; any other value shows a toast.
	 */
	private void downloadFile() {

		String load ="load" ;
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load);
		} else if (document_bean.getDownload_auth().equals("0")) {// 下载不用验证
			downloadPDF(null,load);
		} else if (document_bean.getDownload_auth().equals("1")) {// 需要验证密码
			PWDDialog(load);
		} else {
			Toast.makeText(ShowImageViewActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * AlertDialog closes after any button press. An empty password therefore only shows the toast,
	 * and the user must start the download again.
	 */
	public void PWDDialog(final String load){
		  AlertDialog dialog = new AlertDialog.Builder(ShowImageViewActivity1.this).create();
          dialog.setTitle(getString(R.string.prompt));
          dialog.setMessage(getString(R.string.lookoverpwd));
          final  EditText editDialog = new EditText(ShowImageViewActivity1.this);
          editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          editDialog.setHint(R.string.hint_password_empty);
          dialog.setView(editDialog);
          dialog.setButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String pw = editDialog.getText().toString();
				if(pw!=null && !pw.equals("")){
					
					if (!load.equals("")) {
						downloadPDF(pw,load);
					} else {
						downloadPDF(pw,"");
					}
					
					dialog.dismiss();
				}else{
					Toast.makeText(ShowImageViewActivity1.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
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
	 * Asks the server to authorise the download, with the password when one is given. On code 0
	 * with a non-empty file_url it starts downLoadDoc, which reads downLoadUrl, so a view-mode
	 * getDocumentContent must already have set it.
	 */
	public void downloadPDF(String password,final String load) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(ShowImageViewActivity1.this));
		params.put("documents_id", document_bean.getDocuments_id());
		if(password!=null){
			params.put("password", password);
			
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1+":"+params.keySet());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
		HttpHelpers.aqueryPostRequestEncrypt(ShowImageViewActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1+":"+result);
				if (status.getCode() == 200 && result != null) {
					JSONObject json_result;
					try {
						try {
							// If the body does not parse, it is retried without its first
							// character; a second failure falls to the outer catch and shows the
							// connection error.
							json_result = new JSONObject(result);
						} catch (Exception e) {
							Log.getStackTraceString(e);
							json_result = new JSONObject(result.substring(1));
						}
						int code = json_result.getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(ShowImageViewActivity1.this,""+ json_result.getInt("code"));
							return;
						}

						JSONObject data = json_result.getJSONObject("data");
						String url_str = data.getString("file_url");
						if (url_str != null && url_str.length() > 0) {
							new Thread(new Runnable(){
								@Override
								public void run() {
									downLoadDoc();
								}
							}).start();
						}

					} catch (Exception e) {
						Log.e("downloadPDF", Log.getStackTraceString(e));
						Toast.makeText(ShowImageViewActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ShowImageViewActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	private AQuery aq;
	/**
	 * Toggles the favourite flag on the server. The state is flipped locally on an HTTP 200
	 * reply whose code is 0.
	 */
	public void CollectDocument() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(ShowImageViewActivity1.this));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_FAOVRIT1+":"+params.keySet());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;
		HttpHelpers.aqueryPostRequestEncrypt(ShowImageViewActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_FAOVRIT1+":"+result);
				if (status.getCode() == 200 && result != null) {
					try {
						// An unparsable reply returns before anything local changes.
						int code = new JSONObject(result).getInt("code");
						if (code != 0) {
							ShowServiceMessage.Show(ShowImageViewActivity1.this, "" + code);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// Only "0" and "1" are flipped; any other value stays as it was while isChange
					// is still set.
					if (document_bean.getIs_favorite().equals("0")) {
						document_bean.setIs_favorite("1");
					} else if (document_bean.getIs_favorite().equals("1")) {
						document_bean.setIs_favorite("0");
					}
					isChange = true;
					if (document_bean.getIs_favorite().equals("1")) {
						btn_title_right.setImageResource(R.drawable.sc_xz);
						Toast.makeText(ShowImageViewActivity1.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
					} else {
						btn_title_right.setImageResource(R.drawable.sc);
					}
				}
			}
		});
	}
	
	/**
	 * Handles the colleague chooser that returns with request code REQUEST_SHARE. Any result other than
	 * RESULT_OK is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		
		case ShareUtils.REQUEST_SHARE:
			// 转发
			final String forward_to_id = data.getStringExtra("to_id");
			// A missing or empty to_id ends the handling with no dialog.
			if (forward_to_id == null || forward_to_id.equals("")) {
				return;
			}

			// 显示转发内容
			mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The keyboard is closed on any click inside the dialog, before the button is
					// identified.
					closeKeyboard();
					switch (view.getId()) {
					case R.id.btn_confirm:
						DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), ShowImageViewActivity1.this, aq, new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if(msg.what == 0){
									mShareDialog.dismiss();
									// 转发
									try {
										EditText edit_content = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
										JSONObject app_json_object = new JSONObject();
										app_json_object.put("app_id", AppId.DOC.getId());
										app_json_object.put("type_id", 1);
										// The uploader name comes from the local IM database; an
										// unknown member gives an empty name.
										Member_id_info member_id_info = IMDbHelper.loadMemberById(document_bean.getMember_id());
										JSONObject json_object = new JSONObject();
										json_object.put("member_name", member_id_info == null ? "" : member_id_info.member_name);
										json_object.put("documents_id", document_bean.getDocuments_id());
										json_object.put("documents_name", document_bean.getDocuments_name());
										json_object.put("size", document_bean.getFile_size());
										json_object.put("is_folder", document_bean.getIs_folder());
										app_json_object.put("message", json_object);

										// 转发
										String document_forward_title = "分享了一个文档";
										String documentName = document_bean.getDocuments_name();
										// The title is picked by case-sensitive suffix match on
										// the whole name, e.g. "photo.png" gives the picture title
										// while "PHOTO.PNG" falls to the default document title.
										if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc")
												|| documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt")
												|| documentName.endsWith("xls") || documentName.endsWith("xlsx") || documentName.endsWith("pdf")) {
												document_forward_title = "分享了一个文档";
										} else if (documentName.endsWith("mp3") || documentName.endsWith("wma") || documentName.endsWith("wav")
												|| documentName.endsWith("ape")) {
												document_forward_title = "分享了一个音乐文件";
										} else if (documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi")
												|| documentName.endsWith("flv") || documentName.endsWith("rmvb")) {
												document_forward_title = "分享了一个视频文件";
										} else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png")
												|| documentName.endsWith("gif") || documentName.endsWith("bmp")) {
												document_forward_title = "分享了一张图片";
										} else {
											document_forward_title = "分享了一个文档";
										}
										// The title is prefixed with the current user's
										// member_name; the text typed in the dialog goes as the
										// extra message.
										ShareUtils.sendShareContent(forward_to_id, app_json_object.toString(),GlobalVar.UserInfo.member_name + document_forward_title,
												edit_content.getText().toString());
										Toast.makeText(ShowImageViewActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(ShowImageViewActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
									}
								}else if(msg.what == 1){
								   mShareDialog.dismiss();
								}
							}
						 });
						
						break;
					}
				}

				private void closeKeyboard() {
					EditText edit_content = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
					InputMethodUtils.closeInputMethod(ShowImageViewActivity1.this, edit_content);
				}
			}, new ConfirmDialog.OnCreateViewListener() {
				@Override
				public void onCreateViewFinish(View content_view) {

					// Fills the card with the name and an HTML block of size and uploader. A
					// database error only leaves out the uploader line.
					TextView txt_primary = (TextView) content_view.findViewById(R.id.txt_primary);
					TextView txt_content = (TextView) content_view.findViewById(R.id.txt_content);
					txt_primary.setText(document_bean.getDocuments_name());
					StringBuilder builder = new StringBuilder("");
					builder.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
					builder.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));
					try {
						builder.append("<br>");
						Member_id_info member_id_info = IMDbHelper.loadMemberById(document_bean.getMember_id());
						builder.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
						builder.append(member_id_info == null ? "" : member_id_info.member_name);
					} catch (DbException e) {
						e.printStackTrace();
					}

					txt_content.setText(Html.fromHtml(builder.toString()));
				}
			});
			// Shown through the support fragment manager under the tag "send_colleague".
			mShareDialog.show(getSupportFragmentManager(), "send_colleague");
			
			break;
		}
	}
}
