/*
 * Downloads one file from a URL passed in the launching Intent into the app's download folder,
 * with pause and resume, then opens it with a viewer chosen by its suffix. Progress is kept in a
 * private SharedPreferences file keyed by the download URL: a byte offset while the file is
 * partial, or the hasDowned value once it is complete. onCreate reads the extras and starts
 * downLoadDoc on a worker thread. That method resumes from the saved offset with an HTTP Range
 * request, appends to the local file and posts progress to the UI thread. The pause toggle and any
 * key press set isDownPause, which ends the read loop so the offset is stored; resuming runs
 * downLoadDoc again on a new thread.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document.DocuemntPreviewActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FileLoadActivity extends BaseActivity {
	private AQuery aQuery;
	String fileName;
	/**
	 * Stored in place of a byte offset to mark a finished download; downLoadDoc and the pause
	 * toggle compare against it.
	 */
	private final long hasDowned = 10000000000l;
	/**
	 * Name of the private SharedPreferences file that holds one long per download URL.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";
	private ProgressBar seekbar;
	/**
	 * Bytes of the file saved so far; written by the worker thread and read by the UI runnables
	 * and the pause toggle.
	 */
	private long downedIndex;
	private ImageView startOrPause;
	private String downLoadUrl = "";
	private File download_file;
	/**
	 * Resume offset plus the response's Content-Length. It stays 0 until a response arrives, which
	 * the finally block uses to tell a failed start from a finished download.
	 */
	private long fileSize = 0;
	/**
	 * Checked after every read; true makes the read loop stop.
	 */
	private boolean isDownPause = false;
	/**
	 * Set once the file is complete; the open buttons do nothing until then.
	 */
	private boolean isDownLoaded = false;
	private boolean isDoc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_file_load);
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras()!=null){
			fileName = getIntent().getStringExtra("FileName");
			downLoadUrl = getIntent().getStringExtra("DownLoadUrl");
			// Relative links get the server address prepended; the test uses contains, so a URL
			// that already has that address anywhere in it is left unchanged.
			if(downLoadUrl != null && !downLoadUrl.contains(HttpAddress.GL_ADDRESS))
			{
				downLoadUrl = HttpAddress.GL_ADDRESS+downLoadUrl;
			}
			// Without a name from the caller, the last path segment is used, e.g.
			// ".../files/notes.pdf" gives "notes.pdf"; this name also picks the local file in
			// getDownloadFile.
			if(fileName == null || fileName.equals("")){
				fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/")+1);
			}
			setTitle("文件下载");
			
			aQuery = new AQuery(this);
			aQuery.id(R.id.downloaded_txt).text(fileName);
			aQuery.id(R.id.downloaded_img).clicked(new View.OnClickListener() {
				public void onClick(View v) {
					//判断文件已存在就播放
					if(isDownLoaded){
						startSeeingFile();
					}
				}
			});
			findViewById(R.id.play_document_bt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(isDownLoaded){
						startSeeingFile();
					}
				}
			});
			
			initWidget();
			// Network and file I/O run off the UI thread; every view update inside downLoadDoc is
			// posted back with runOnUiThread.
			new Thread(){
				public void run() {
					downLoadDoc();
				};
			}.start();
		}
	}

	private void initWidget(){
		seekbar = (ProgressBar) findViewById(R.id.seekbar);
		startOrPause = (ImageView) findViewById(R.id.downloaded_start);
		startOrPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Once the offset equals the completion marker, the toggle is ignored.
				if(downedIndex != hasDowned){
					isDownPause = !isDownPause;
					// Pausing only flips the flag; the running loop sees it after its next read
					// and saves its offset on the way out.
					if(isDownPause){
						startOrPause.setImageResource(R.drawable.download_start);
					}else{
						// Resuming starts a fresh request. It waits for the previous loop to end
						// and then reads the offset that loop committed.
						new Thread(){public void run() {
							downLoadDoc();
						};}.start();
						startOrPause.setImageResource(R.drawable.download_pause);
					}
				}
			}
		});
		setFileShow();
	}
	/**
	 * Returns false only when the connection yields no stream; errors show a toast and finish the
	 * activity, and every other path returns true.
	 */
	private synchronized boolean downLoadDoc(){
		System.out.println("downLoadUrl:"+downLoadUrl);
		FileOutputStream os = null;
		InputStream is = null;
		InputStream fis = null;
		SharedPreferences sh = getSharedPreferences(SH_downloadCake, MODE_PRIVATE);
		// A URL never seen before reads as offset 0.
		downedIndex = sh.getLong(downLoadUrl, 0);
		if (downedIndex == hasDowned) {// 文件已下载
			seekbar.setProgress(100);
			try {
				download_file = getDownloadFile();
			} catch (IOException e) {
				download_file = null;
			}
			if (download_file != null && download_file.exists()) {// 文件存在
				runOnUiThread(new Runnable() {							
					public void run() {
						// Sizes over 1024 bytes are shown in whole kilobytes, e.g. 5000 bytes
						// gives "4kb / 4kb"; 1024 bytes or fewer are shown in bytes.
						if(download_file.length()>1024){
							aQuery.id(R.id.downloaded_txt_size).text((download_file.length()/1024)+"kb / "+(download_file.length()/1024)+"kb   下载完成");
						}else{
							aQuery.id(R.id.downloaded_txt_size).text(download_file.length()+"byte / "+download_file.length()+"byte   下载完成");
						}
						
						isDownLoaded = true;
						aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);
						aQuery.id(R.id.downloaded_start).visibility(View.GONE);
						aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
						aQuery.id(R.id.seekbar).visibility(View.GONE);
						// A complete file opens as soon as the activity starts.
						startSeeingFile();
					}
				});
				return true;
			} 
			// The record alone is not enough: if the local file is gone or its name is rejected,
			// the download restarts from byte 0.
			downedIndex = 0;
		}

		try {
			// The whole URL is encoded into a separate request string, so the progress keys stay
			// the plain URL read above; "/", ":", the query separators and "%" are restored and
			// spaces become %20, while non-ASCII names end up percent-encoded.
			String requestUrl = URLEncoder.encode(downLoadUrl, "utf-8");
			requestUrl = requestUrl.replace("%2F", "/");
			requestUrl = requestUrl.replace("%3A", ":");
			requestUrl = requestUrl.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			requestUrl = requestUrl.replace("%25", "%");
			URL destUrl = new URL(requestUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) destUrl.openConnection();
			
			download_file = getDownloadFile();
			if (!download_file.exists()) {// 文件不存在
				download_file.createNewFile();
			} 
			// Append mode, so new bytes land after the part saved by an earlier run.
			os = new FileOutputStream(download_file, true);
			fis = new FileInputStream(download_file);
			
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			// Asks for everything from the saved offset on, e.g. "bytes=3000-" after 3000 bytes.
			String sProperty = "bytes=" + downedIndex + "-";
			httpConnection.setRequestProperty("RANGE", sProperty);
			is = httpConnection.getInputStream();
			// A server that ignores the range sends the whole file again (200), which then
			// replaces the part saved so far.
			if (downedIndex > 0 && httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				os.close();
				os = new FileOutputStream(download_file, false);
				downedIndex = 0;
			}
			
			// A 206 reply's Content-Length covers only the rest, so adding the offset gives the
			// full size: resuming at 3000 with 7000 remaining gives 10000.
			fileSize = downedIndex + httpConnection.getContentLength();// 总长度
			if(null != is){
				byte[] buf = new byte[1024];
				int readLength = 0;
				while (readLength != -1) {
					readLength = is.read(buf);
					// Checked before writing, so the chunk just read is dropped without advancing
					// downedIndex; the next range request fetches it again.
					if(isDownPause)break;
					if (readLength > 0) {
						os.write(buf, 0, readLength);
						downedIndex += readLength;
						runOnUiThread(new Runnable() {
							public void run() {
								// Integer percent: 5120 of 10240 gives 50.
								seekbar.setProgress((int) ((downedIndex * 100) / fileSize));
								if(fileSize>1024){
									int _downedIndex  = (int) (downedIndex/1024);
									int _fileSize  = (int) (fileSize/1024);
									aQuery.id(R.id.downloaded_txt_size).text(_downedIndex+"kb / "+_fileSize+"kb");
									// With integer division this exceeds 99 only once downedIndex
									// reaches fileSize; 10239 of 10240 still gives 99.
									if((downedIndex * 100) / fileSize > 99){
										seekbar.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(_fileSize+"kb / "+_fileSize+"kb"+ getString(R.string.actfile_download_complete));
									} 
								}else{
									int _downedIndex  = (int) downedIndex;
									int _fileSize  = (int) fileSize;
									aQuery.id(R.id.downloaded_txt_size).text(_downedIndex+"byte / "+_fileSize+"byte");
									if((downedIndex * 100) / fileSize > 99){
										seekbar.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(_fileSize+"byte / "+_fileSize+"byte"+ getString(R.string.actfile_download_complete));
									}
								}
							}
						});
					} 
				}
				SharedPreferences.Editor edt = sh.edit();
				// A loop that ended on a pause takes the else branch and keeps the partial offset.
				if (downedIndex >= fileSize) {
					runOnUiThread(new Runnable() {							
						public void run() {
							aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);
							aQuery.id(R.id.downloaded_start).visibility(View.GONE);
							aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
							aQuery.id(R.id.seekbar).visibility(View.GONE);
						}
					});
					edt.putLong(downLoadUrl, hasDowned);
				} else {
					edt.putLong(downLoadUrl, downedIndex);
				}
				edt.commit();
			}
			else{
				boolean isDowned = false;
				return isDowned;	
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {							
				@Override
				public void run() {
					Toast.makeText(getActivity(), R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			// On any error the activity closes after the toast, and the finally block still
			// records how far the file got.
			finish();
		} finally {
			SharedPreferences.Editor edt = sh.edit();
			// The fileSize != 0 test stops a failure before any response (offset 0, size 0) from
			// being marked complete.
			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;
				edt.putLong(downLoadUrl, hasDowned);
			} else {
				edt.putLong(downLoadUrl, downedIndex);
			}
			
			edt.commit();
			try {
				os.close();
				if (is != null) {
					is.close();
				}
				fis.close();
			} catch (Exception e) {e.printStackTrace();}
		}
		return true;
	}
	
	private File getDownloadFile() throws IOException {
		// The canonical form resolves ".." and links, so the prefix test below compares real
		// paths.
		String basePath = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), ".").getCanonicalPath();
		File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), fileName);
		// Names that resolve outside the download folder, such as "../x.pdf", or to the folder
		// itself are rejected; downLoadDoc then handles the IOException.
		if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

	private void setFileShow(){
		// The first matching suffix wins. Tests are case-sensitive apart from "MP3", so "FILE.PDF"
		// gets the generic icon. isDoc is set only for office, text and PDF suffixes.
		if (downLoadUrl.endsWith("xlsx") || downLoadUrl.endsWith("xls")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_xls);
			isDoc = true;
		} else if (downLoadUrl.endsWith("docx") || downLoadUrl.endsWith("doc")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_doc);
			isDoc = true;
		} else if (downLoadUrl.endsWith("txt")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_txt);
			isDoc = true;
		} else if (downLoadUrl.endsWith("pptx") || downLoadUrl.endsWith("ppt")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_ppt);
			isDoc = true;
		} else if (downLoadUrl.endsWith("pdf")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_pdf);
			isDoc = true;
		} else if (downLoadUrl.endsWith("jpg") || downLoadUrl.endsWith("jpeg") || downLoadUrl.endsWith("png") || downLoadUrl.endsWith("bmp")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_image);
		} else if ((downLoadUrl.endsWith("wav") || downLoadUrl.endsWith("mp3") || downLoadUrl.endsWith("mid") || downLoadUrl.endsWith("MP3"))) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.music_icon);
		} else if ((downLoadUrl.endsWith("avi") || downLoadUrl.endsWith("3gp") || downLoadUrl.endsWith("mp4") || downLoadUrl.endsWith("mpg") || downLoadUrl.endsWith("mpeg") || downLoadUrl.endsWith("rm") || 
				downLoadUrl.endsWith("rmvb") || downLoadUrl.endsWith("wmv") || downLoadUrl.endsWith("dat") || downLoadUrl.endsWith("ts") || downLoadUrl.endsWith("asx"))) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_vedio);
		} else if (downLoadUrl.endsWith("rar") || downLoadUrl.endsWith("zip") || downLoadUrl.endsWith("gz") || downLoadUrl.endsWith("bz2")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_rar2);
		} else {
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_other);
		}
	}
	
	private void startSeeingFile(){
		// The saved file goes to another app under a MIME type picked from the URL suffix; a
		// suffix with no branch opens nothing.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			if (downLoadUrl.endsWith("txt")) {
				intent.setDataAndType(Uri.fromFile(download_file), "text/plain");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("doc")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/msword");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("docx")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("pptx")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("ppt")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/vnd.ms-powerpoint");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("xls")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/vnd.ms-excel");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("xlsx")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("pdf")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/pdf");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("jpg") || downLoadUrl.endsWith("jpeg") || downLoadUrl.endsWith("png") || downLoadUrl.endsWith("bmp")) {
				intent.setDataAndType(Uri.fromFile(download_file), "image/*");
				startActivity(intent);
			} else if ((downLoadUrl.endsWith("wav") || downLoadUrl.endsWith("mp3") || downLoadUrl.endsWith("wma") || downLoadUrl.endsWith("amr"))) {
				// Audio goes to the in-app player, which receives only the file name, not its
				// path.
				Intent intent2 = new Intent(FileLoadActivity.this, PlayMusicActivity.class);
				intent2.putExtra("music_name", fileName);
				startActivity(intent2);
			} else if ((downLoadUrl.endsWith("rmvb") || downLoadUrl.endsWith("mp4") || downLoadUrl.endsWith("3gp") || downLoadUrl.endsWith("avi")
					|| fileName.endsWith("flv") || downLoadUrl.endsWith("swf") || downLoadUrl.endsWith("wma")
					|| downLoadUrl.endsWith("wmv") || downLoadUrl.endsWith("mpg") || downLoadUrl.endsWith("asf") || downLoadUrl.endsWith("rm"))) {
				intent.setDataAndType(Uri.fromFile(download_file), "video/*");
				startActivity(intent);
			} else if (downLoadUrl.endsWith("rar") || downLoadUrl.endsWith("zip")) {
				intent.setDataAndType(Uri.fromFile(download_file), "application/*");
				startActivity(intent);
			}
		} catch (Exception e) {
			// If starting the viewer throws, for example when no installed app handles the type,
			// the URL is passed to the in-app document preview instead.
			Intent intent2 =new Intent(FileLoadActivity.this, DocuemntPreviewActivity.class);
			intent2.putExtra("url", downLoadUrl);
			startActivity(intent2);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Any key, including Back, pauses the download so the worker loop stops and saves its
			// offset; the key is then handled as usual.
			isDownPause = true;
		return super.onKeyDown(keyCode, event);
	}
}
