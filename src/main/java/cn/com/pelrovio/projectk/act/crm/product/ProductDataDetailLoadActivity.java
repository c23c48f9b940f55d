/*
 * Downloads the product document described by the intent's ProductDataBean into a download folder
 * on external storage, then opens it in an external viewer. Download progress is kept in
 * SharedPreferences under the download URL, so a later visit can resume with an HTTP Range
 * request. onCreate reads the bean and builds the views, and initView starts downLoadDoc on a
 * worker thread. The worker shares downedIndex, fileSize and download_file with runnables it posts
 * to the UI thread. When those runnables move the seek bar to 100, its listener swaps in the play
 * section and calls seeDocumentContent.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.dialog.M_Dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//进行产品资料详情下载
public class ProductDataDetailLoadActivity extends BaseActivity2 implements OnClickListener {
	ImageView document_detail_loading_icon_iv;
	ImageView document_detail_load_icon_iv;
	ImageView pub_wps_download_undisplay;
	
	SeekBar document_detail_load_sb;
	RadioGroup document_detail_bottom_rg;
	RelativeLayout document_detail_load_rl;
	LinearLayout document_detail_load_layout;
	TextView document_detail_load_name_tv;
	LinearLayout documnet_detail_play_ll;
	/**
	 * Bytes already written to the local file. The worker thread advances it, and the posted UI
	 * runnables read it to draw progress.
	 */
	private long downedIndex;
	
	Button play_document_bt;
	AnimationDrawable animationDrawable;
	TextView loading_txt_tv;
	String document_name;
	String downLoadUrl;
	ProductDataBean productDataBean;
	AQuery aQuery;
	// 已下载完成的标记值
	private final long hasDowned = 1000000;
	/**
	 * Preference file name. Its keys are downLoadUrl values in their unencoded, address-prefixed
	 * form.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_load_act);
		// The bean extra must be present and carry a non-null file URL, because contains is called
		// on it just below.
		productDataBean=(ProductDataBean) this.getIntent().getSerializableExtra("productDataBean");
		document_name	=productDataBean.getFile_name();
		downLoadUrl=	productDataBean.getFile_url();
		// Only a URL that does not already contain the server address gets that address prefixed.
		if(!downLoadUrl.contains(HttpAddress.GL_ADDRESS)){
			downLoadUrl=HttpAddress.GL_ADDRESS+downLoadUrl;
		}
	
		aQuery=new AQuery(this);
		initTitle();
		initView();
	}
	
	private void initView(){
		play_document_bt = (Button)findViewById(R.id.play_document_bt);
		documnet_detail_play_ll=(LinearLayout) findViewById(R.id.documnet_detail_play_ll);
		document_detail_loading_icon_iv = (ImageView)findViewById(R.id.document_detail_loading_icon_iv);
		document_detail_load_icon_iv	=(ImageView) findViewById(R.id.document_detail_load_icon_iv);
		pub_wps_download_undisplay   =(ImageView) findViewById(R.id.pub_wps_download_undisplay);
		
		document_detail_load_sb	= (SeekBar) findViewById(R.id.document_detail_load_sb);
		document_detail_bottom_rg= (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		loading_txt_tv	= (TextView) findViewById(R.id.loading_txt_tv);
		document_detail_load_rl =(RelativeLayout) findViewById(R.id.document_detail_load_rl);
		document_detail_load_layout =(LinearLayout) findViewById(R.id.document_detail_load_layout);
		document_detail_load_name_tv=(TextView) findViewById(R.id.document_detail_load_name_tv);

		document_detail_load_icon_iv.setClickable(false);
		document_detail_load_name_tv.setText(document_name);
		
		document_detail_load_icon_iv.setOnClickListener(this);
		pub_wps_download_undisplay.setOnClickListener(this);
		play_document_bt.setOnClickListener(this);
		document_detail_load_layout.setOnClickListener(this);
		document_detail_bottom_rg.setVisibility(View.GONE);
		
		// Picks the icon by file-name suffix before any download starts.
		setIcons(document_name);
		
		// Without a connection only a toast is shown, and no download or animation starts.
		if (NetworkUtils.isNetworkConnected(this)) {
			document_detail_loading_icon_iv
			.setImageResource(R.drawable.progressround);
			animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv
					.getDrawable();
			animationDrawable.start();
			// Network and file I/O run off the main thread. downLoadDoc hands every view change
			// back through runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					downLoadDoc();
				}
			}).start();
		} else {
			Toast.makeText(this, getString(R.string.toast_net_error),
					Toast.LENGTH_SHORT).show();
		}
		
		document_detail_load_sb
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress reaches 100 from the already-downloaded path, from the final chunk of a
				// sized transfer, or from the end of an unsized one. This listener is the step
				// that opens the document in each case.
				if (progress == 100) { // stop anim
					animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv
							.getDrawable();
					animationDrawable.stop();
					document_detail_load_sb.setVisibility(SeekBar.GONE);
					documnet_detail_play_ll.setVisibility(View.VISIBLE);
					document_detail_load_rl.setVisibility(View.GONE);
					seeDocumentContent();
				}
			}
		});
	}
	
	class RunAnim extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (animationDrawable.isRunning()) {

			} else {
				animationDrawable.stop();
				animationDrawable.start();
			}
			return "";
		}
	}
	/**
	 * Set to true when a finished file is found on disk, or when the finally block sees a known
	 * total reached.
	 */
	private boolean isDownLoaded = false;
	private File download_file;
	/**
	 * Checked after every read. True ends the loop early, and the offset reached is then saved so
	 * a later run can resume.
	 */
	private boolean isDownPause = false;
	/**
	 * Returns false only when the connection yields no input stream. Completion, an early stop and
	 * an error (after finishing the activity) all return true. Whichever path is taken, the
	 * finally block writes the current offset, or the finished marker, back to preferences.
	 */
	protected boolean downLoadDoc() {
		System.out.println("downLoadUrl:" + downLoadUrl);
		FileOutputStream fos = null;
		FileInputStream fis = null;
		InputStream is = null;
		String filename = document_name;
		SharedPreferences sh = getSharedPreferences(SH_downloadCake,
				Context.MODE_PRIVATE);

		// A URL never seen before gives 0, so the download starts from the beginning.
		downedIndex = sh.getLong(downLoadUrl, 0);
		// A URL marked finished reuses the file only if it still exists. Otherwise the offset
		// drops to 0 and the file is fetched again.
		if (downedIndex == hasDowned) {
			try {
				download_file = getDownloadFile();
			} catch (IOException e) {
				download_file = null;
			}

			if (download_file != null && download_file.exists()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Integer division rounds the size down, so 5000 bytes shows as 4kb. Files
						// of 1024 bytes or less are shown in bytes.
						if (download_file.length() > 1024) {
							aQuery.id(R.id.downloaded_txt_size).text(
									download_file.length() / 1024 + "kb / "
											+ download_file.length() / 1024
											+ "kb   下载完成");
						} else {
							aQuery.id(R.id.downloaded_txt_size).text(
									download_file.length() + "byte / "
											+ download_file.length()
											+ "byte   下载完成");
						}
						isDownLoaded = true;
						// Moving the bar to 100 fires the listener in initView, which opens the
						// file without any network traffic.
						document_detail_load_sb.setProgress(100);
					}
				});

				return true;
			} else {
				downedIndex = 0;
			}
		}
		Editor edt;
		try {
			HttpURLConnection httpConnection;
			// Encoding and then restoring the separators and existing escapes keeps the scheme,
			// path and query intact. The field keeps its original form, so the preference keys
			// match the lookup above.
			String requestUrl = URLEncoder.encode(downLoadUrl, "utf-8");
			requestUrl = requestUrl.replace("%2F", "/");
			requestUrl = requestUrl.replace("%3A", ":");
			requestUrl = requestUrl.replace("%3F", "?");
			requestUrl = requestUrl.replace("%3D", "=");
			requestUrl = requestUrl.replace("%26", "&");
			requestUrl = requestUrl.replace("+", "%20");
			requestUrl = requestUrl.replace("%25", "%");
			URL url = new URL(requestUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
		
			// Throws IOException when document_name would resolve outside the download folder. The
			// outer catch then shows the error toast.
			download_file = getDownloadFile();
			if (!download_file.exists()) {
				download_file.createNewFile();
			}
			// A file whose length differs from the saved offset starts again from byte 0.
			if (download_file.length() != downedIndex) {
				downedIndex = 0;
			}
			// When resuming, the file is opened in append mode so that the bytes fetched from
			// downedIndex onward continue the partial file instead of overwriting it.
			fos = new FileOutputStream(download_file, downedIndex > 0);
			fis = new FileInputStream(download_file);
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			// 从已下载的位置继续下载
			String sProperty = "bytes=" + downedIndex + "-";
			httpConnection.setRequestProperty("RANGE", sProperty);
			is = httpConnection.getInputStream();
			// A server that ignores the range sends the whole body, so the file starts over.
			if (downedIndex > 0
					&& httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fos.close();
				fos = new FileOutputStream(download_file, false);
				downedIndex = 0;
			}

			// The Range request returns only the remaining bytes, so the total is the content
			// length plus the offset already held. For example, 300000 bytes saved and 700000
			// returned gives 1000000. An unknown length leaves the total at 0.
			long contentLength = httpConnection.getContentLength();
			fileSize = contentLength < 0 ? 0 : contentLength + downedIndex;
			byte[] buf = new byte[1024];
			int readLength = 0;
			if (is != null) {
				// Ends when read reports -1 at the end of the stream, or earlier through the pause
				// flag.
				while (readLength != -1) {
					readLength = is.read(buf);
					if(isDownPause){
						break ;
					}
					// Only positive counts are written, so a read that returns 0 adds nothing and
					// the loop reads again.
					if (readLength > 0) {
						fos.write(buf, 0, readLength);
						downedIndex += readLength;
						// One runnable is posted per chunk. It reads downedIndex when it runs, not
						// when it was posted, so it may show a later value.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Nothing is shown while the total size is still unknown.
								if (fileSize == 0) {
									return;
								}
								document_detail_load_sb
								.setProgress((int) ((downedIndex * 100) / fileSize));

								if (fileSize > 1024) {
									// Both figures are shown in whole kilobytes, rounded down by
									// integer division.
									int downloaded = (int) (downedIndex / 1024);
									int total = (int) (fileSize / 1024);
									aQuery.id(R.id.downloaded_txt_size).text(
											downloaded + "kb / " + total + "kb");
									// Integer division makes this true only once downedIndex
									// reaches fileSize. For example, 999999 of 1000000 gives 99,
									// and 1000000 gives 100.
									if ((downedIndex * 100) / fileSize > 99) {
										document_detail_load_sb.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size)
										.text(total
												+ "kb / "
												+ total
												+ "kb"
												+ getString(R.string.actfile_download_complete));
									}

								} else {
									int downloaded = (int) (downedIndex);
									int total = (int) (fileSize);
									aQuery.id(R.id.downloaded_txt_size).text(
											downloaded + "byte / " + total
											+ "byte");
									// Same completion test as the kilobyte branch, for totals of
									// 1024 bytes or less.
									if ((downedIndex * 100) / fileSize > 99) {
										document_detail_load_sb.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size)
										.text(total
												+ "byte / "
												+ total
												+ "byte"
												+ getString(R.string.actfile_download_complete));
									}

								}
							}
						});
					}
				}
				// An unsized transfer that ran to its end takes the bytes read as its total.
				if (fileSize == 0 && readLength == -1) {
					fileSize = downedIndex;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							document_detail_load_sb.setProgress(100);
						}
					});
				}
				 edt = sh.edit();
					// Stores the finished marker once the total is reached. Otherwise it stores
					// the offset, so the next visit sends a Range request from there.
					if (downedIndex >= fileSize) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
						edt.putLong(downLoadUrl, hasDowned);
					}else{
						edt.putLong(downLoadUrl, downedIndex);
					}
					edt.commit();
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			// On any failure the user sees a toast and the activity closes. The finally block
			// still records how far the download got.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ProductDataDetailLoadActivity.this,
							R.string.toast_actfile_download_2,
							Toast.LENGTH_SHORT).show();
				}
			});
			finish();
			return true;
		} finally {
			// Runs after every return path and overwrites the value saved above. The marker is
			// written only when a known, non-zero total was reached, and only then is isDownLoaded
			// set.
			edt = sh.edit();
			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;
				edt.putLong(downLoadUrl, hasDowned);
			}else{
				edt.putLong(downLoadUrl, downedIndex);
			}
			edt.commit();
			
			// Errors while closing the streams are printed and do not reach the caller.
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

	}
	
	/**
	 * Resolves document_name inside the download folder. Names whose canonical path lands outside
	 * it, such as "../x.pdf", throw IOException.
	 */
	private File getDownloadFile() throws IOException {
		File base = new File(
				ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), ".");
		File file = new File(
				ScardFold_Util.getSdcard_path(ScardFold_Util.downFile),
				document_name);
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling folder that shares the prefix from passing, and
		// it also rejects a name that resolves to the folder itself.
		if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file name: " + document_name);
		}
		return file;
	}
	
	/**
	 * Matches by suffix only. A name with no listed suffix keeps whatever icon the layout defines.
	 */
	private void setIcons(String str){
		if(str.endsWith("xlsx")||str.endsWith("xls")){
			document_detail_load_icon_iv.setImageResource(R.drawable.load_xls);
		}else if(str.endsWith("txt")){
			document_detail_load_icon_iv.setImageResource(R.drawable.load_txt);
		}else if(str.endsWith("docx")||str.endsWith("doc")){
			document_detail_load_icon_iv.setImageResource(R.drawable.load_doc);
		}else if(str.endsWith("pptx")||str.endsWith("ppt")){
			document_detail_load_icon_iv.setImageResource(R.drawable.load_ppt);
		}else if(str.endsWith("pdf")){
			document_detail_load_icon_iv.setImageResource(R.drawable.load_pdf);
		}
	}
	
	
	/**
	 * Chooses the MIME type from the URL's ending but opens the file named by document_name. If no
	 * suffix matches, nothing is started. Any exception, such as no app handling the intent, shows
	 * a "cannot open" dialog instead.
	 */
	private void seeDocumentContent() {
		Intent intent = new Intent("android.intent.action.VIEW");
		String endName = downLoadUrl;
		try {
			File file = getDownloadFile();
			// The "doc" test does not catch "docx" names, since "docx" does not end in "doc", so
			// each suffix reaches its own branch.
			if (endName.endsWith("txt")) {
				intent.setDataAndType(Uri.fromFile(file), "text/plain");
				startActivity(intent);
			} else if (endName.endsWith("doc")) {
				intent.setDataAndType(Uri.fromFile(file), "application/msword");
				startActivity(intent);
			} else if (endName.endsWith("docx")) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				startActivity(intent);
			} else if (endName.endsWith("pptx")) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.openxmlformats-officedocument.presentationml.presentation");
				startActivity(intent);
			} else if (endName.endsWith("ppt")) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.ms-powerpoint");
				startActivity(intent);
			} else if (endName.endsWith("xls")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
				startActivity(intent);
			} else if (endName.endsWith("xlsx")) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				startActivity(intent);
			} else if (endName.endsWith("pdf")) {
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ShowServiceMessage.cannotShowDialog(this, this.getResources()
					.getString(R.string.document_cannot_open));
		}
	}
	
	/**
	 * This holds the total expected bytes. It stays 0 until the server reports a length or an
	 * unsized transfer ends.
	 */
	private long fileSize = 0;
	
	/**
	 * Called from onCreate after document_name is set, so the centre title can show the file name.
	 * It uses the title views inherited from BaseActivity2 after initDefaultTitle runs.
	 */
	private void  initTitle(){
		super.initDefaultTitle();
		
		// 标题栏左侧
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);// 设置返回按钮图片
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);

		// The left title button only closes the screen. A running download thread is not stopped
		// here.
		btn_title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDataDetailLoadActivity.this.finish();
			}
		});

		// 标题栏中间
		txt_title.setText(document_name);
		
		// 标题栏右侧
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.INVISIBLE);
	}


	/**
	 * The play button opens the file again. Tapping the prompt layout offers a dialog whose OK
	 * button opens a fixed download address. The hide icon makes that layout invisible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_document_bt:
			seeDocumentContent();
			break;
		
		case R.id.document_detail_load_layout:
			M_Dialog dialog=new M_Dialog(ProductDataDetailLoadActivity.this);
			dialog.setMessage(v.getContext().getString(R.string.gl_txt_0));
			dialog.setOK(v.getContext().getString(R.string.main_set_version_download), new M_Dialog.M_DialogClick() {
				
				@Override
				public void click(Dialog dialog, View v) {
					// The address is opened by whatever app handles ACTION_VIEW, and then the
					// dialog is dismissed.
					Uri uri = Uri.parse("http://downloads.example/pak/app/wps.apk");  
					Intent it = new  Intent(Intent.ACTION_VIEW, uri);  
					startActivity(it);
					dialog.dismiss();
				}
			});
			dialog.setCancel(v.getContext().getString(R.string.main_set_version_cancel), new M_Dialog.M_DialogClick() {

				@Override
				public void click(Dialog dialog, View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.pub_wps_download_undisplay://wps下载按钮隐藏
			// INVISIBLE hides the prompt but keeps its space in the layout, so the rest of the
			// screen does not shift.
			document_detail_load_layout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		
	}


}
