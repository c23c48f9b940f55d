/*
 * Shows a download screen for one document: onCreate reads the URL, file name and document bean
 * from the intent, builds the widgets, then starts a background thread that runs downLoadDoc.
 * downLoadDoc either finds the file already in the download folder or streams it over HTTP into
 * that folder. It posts progress text and bar updates to the UI thread through runOnUiThread. When
 * the file is ready the screen finishes, and startSeeingFile picks a viewer from the file name's
 * suffix. downedIndex and fileSize are written by the worker thread and read by the posted
 * runnables.
 */
package cn.com.pelrovio.projectk.act.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document1.DocuemntPreviewActivity1;
import cn.com.pelrovio.projectk.act.document1.DocumentDetaiCannotShowlActivity1;
import cn.com.pelrovio.projectk.act.document1.PDFShowActivity;
import cn.com.pelrovio.projectk.act.document1.PlayMusicActivity1;
import cn.com.pelrovio.projectk.act.document1.ShowImageViewActivity1;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//文档正在下载界面
public class ActFileDownLoad extends BaseActivity{

	private AQuery aQuery;
	private Document_bean document_bean;
	private String downLoadUrl="";
	private File download_file;//下载的文档对象
	private ProgressBar seekbar;
	/**
	 * Running byte count, written by the download thread and read by the posted progress
	 * runnables.
	 */
	private long downedIndex;//当前下载的Index
	String fileName;
	private String email="";
	private String filePath="";
	/**
	 * Holds getContentLength(), which is -1 when the server sends no length; the progress code
	 * then shows only a kb counter.
	 */
	private long fileSize = 0;// 文件总大小
	/**
	 * Set true only in the already-on-disk branch; both click handlers check it before opening the
	 * file.
	 */
	private boolean isDownLoaded = false;// 是否已经下载完毕
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.public_filedownload);
		
		super.onCreate(savedInstanceState);
		if(getIntent() != null){
			email = getIntent().getStringExtra("email");
			document_bean = (Document_bean)getIntent().getSerializableExtra("document_bean");
			fileName = getIntent().getStringExtra("FileName");
			downLoadUrl = getIntent().getStringExtra("DownLoadUrl");
			filePath = getIntent().getStringExtra("filePath");
			// A relative path becomes a full URL by prefixing HttpAddress.GL_ADDRESS, so
			// "/doc/a.pdf" becomes GL_ADDRESS + "/doc/a.pdf"; any value containing "http" anywhere
			// is kept as it is.
			if(downLoadUrl != null && !downLoadUrl.contains("http")){
				downLoadUrl = HttpAddress.GL_ADDRESS+downLoadUrl;
			}
			if (fileName==null || fileName.equals("")) {
				// Without a supplied name, the last path segment of the URL is used, so
				// ".../files/report.docx" gives "report.docx", and that suffix later decides the
				// viewer.
				fileName=downLoadUrl.substring(downLoadUrl.lastIndexOf("/")+1);
			}
		}
		setTitle("文件下载");
		aQuery = new AQuery(this);
		initWidget();
		// Network I/O runs off the main thread; every widget change inside downLoadDoc is posted
		// back with runOnUiThread.
		new Thread(){
			@Override
			public void run() {
				downLoadDoc();
			}
		}.start();
	}
	
	private void initWidget(){
		
		seekbar = (ProgressBar)findViewById(R.id.seekbar);
		aQuery.id(R.id.downloaded_txt).text(fileName);
		// Both the icon and the play button open the file, but only once isDownLoaded is true.
		aQuery.id(R.id.downloaded_img).clicked(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if(isDownLoaded){
					startSeeingFile();
				}
			}
		});
		findViewById(R.id.play_document_bt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDownLoaded){
					startSeeingFile();
				}
			}
		});
		// The icon is chosen from the URL suffix, after onCreate has already applied the address
		// prefix.
		setFileShow();
	}
	
	
	//下载文件
	private boolean downLoadDoc(){
		System.out.println("downLoadUrl:"+downLoadUrl);
		FileOutputStream stream = null;
		FileInputStream fileStream = null;
		
		URL url = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		int len =0;
		//文件在SD卡中存储的位置
		download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), fileName);
		//判断SD卡中是否有此文件
		if (download_file.exists()) {
			// An existing file is not checked for completeness; its length is shown as both done
			// and total, e.g. 3000 bytes gives "2kb / 2kb", and then the viewer opens.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (download_file.length()>1024) {
						aQuery.id(R.id.downloaded_txt_size).text(download_file.length()/1024+"kb" + " / " +download_file.length()/1024+"kb" + "   下载完成"); 
					}else {
						aQuery.id(R.id.downloaded_txt_size).text(download_file.length()+"byte" + " / " +download_file.length()+"byte" + "   下载完成"); 
					}
					isDownLoaded = true;
					aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);	
					aQuery.id(R.id.downloaded_start).visibility(View.GONE);
					aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
					aQuery.id(R.id.seekbar).visibility(View.GONE);
					// finish only schedules the activity's end, so startSeeingFile on the next
					// line still runs and launches the viewer.
					finish();
					startSeeingFile();
				}
			});
		}else{
			// 对下载地址转码,保留/、:、?、&、=、#以及已有的%转义
			
			try {
				// The characters in the second argument stay literal, while spaces and non-ASCII
				// characters in the path are percent-encoded.
				downLoadUrl = Uri.encode(downLoadUrl, ":/?&=#%");
				url = new URL(downLoadUrl);
				connection = (HttpURLConnection) url.openConnection();

				if (!download_file.exists()) {
					download_file.createNewFile();
				}
				// Opened in append mode, but the file was just created empty, so bytes land from
				// offset zero.
				stream = new FileOutputStream(download_file, true);

				fileStream = new FileInputStream(download_file);

				connection.setRequestProperty("User-Agent", "NetFox");
				String sProperty = "bytes=" + 0 + "-";
				// The range starts at byte 0, so the whole file is requested.
				connection.setRequestProperty("RANGE", sProperty);
				is = connection.getInputStream();
				// 获取文件大小
				fileSize = connection.getContentLength() + 0;
				if (is == null) {
					return false;
				}
				// Reads 1 KB chunks until read returns -1; each chunk is written, added to
				// downedIndex and followed by one posted UI update.
				while (len != -1) {
					len = is.read(buf);
					if (len > 0) {
						stream.write(buf, 0, len);
						downedIndex += len;
						ActFileDownLoad.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (fileSize <= 0) {
									aQuery.id(R.id.downloaded_txt_size).text(downedIndex / 1024 + "kb");
									return;
								}
								// The percentage uses integer division, e.g. 1024 of 2048 bytes
								// gives 50 and the label "1kb / 2kb".
								seekbar.setProgress((int) (downedIndex * 100 / fileSize));
								if (fileSize > 1024) {
									int downloadedLength_Kb=(int) (downedIndex/1024);
									int sumLength_Kb=(int)(fileSize/1024);
									aQuery.id(R.id.downloaded_txt_size).text(downloadedLength_Kb+"kb / "+sumLength_Kb+"kb" );
									// Completion needs the integer percentage to reach 100, which
									// happens only once downedIndex reaches fileSize; 4990 of 5000
									// bytes gives 99 and stays unfinished.
									if (downedIndex * 100 / fileSize > 99) {
										seekbar.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(sumLength_Kb+"kb / "+sumLength_Kb+"kb"+getString(R.string.actfile_download_complete) );
									}
								}else{
									// Files of 1024 bytes or less are labelled in bytes instead of
									// kb.
									int downloadedLength_Byte=(int)(downedIndex);
									int sumLength_Byte=(int)(fileSize);
									
									aQuery.id(R.id.downloaded_txt_size).text(downloadedLength_Byte+"byte / "+sumLength_Byte+"byte" );
									if (downedIndex * 100 / fileSize > 99) {
										seekbar.setProgress(100);
										aQuery.id(R.id.downloaded_txt_size).text(sumLength_Byte+"byte / "+sumLength_Byte+"byte"+getString(R.string.actfile_download_complete) );
									}
								}
							}
						});
					}
				}
				// Posted after the loop ends, so it runs after all queued progress updates; it
				// hides the progress widgets, closes this screen and opens the viewer.
				ActFileDownLoad.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);
						aQuery.id(R.id.downloaded_start).visibility(View.GONE);
						aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
						aQuery.id(R.id.seekbar).visibility(View.GONE);
						finish();
						startSeeingFile();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Deleting the partial file matters because the exists check above would otherwise
				// treat it as a finished download on the next attempt.
				if (download_file != null && download_file.exists()) {
					download_file.delete();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
					}
				});
				finish();
			} finally {
				// The connection and streams are released on every path, including the early
				// return when the input stream is null; close failures are only printed.
				if (connection != null) {
					connection.disconnect();
				}
				try {
					stream.close();
					if (is != null) {
						is.close();
					}
					fileStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Returns false only when no input stream is obtained; the thread in onCreate ignores
			// the result.
			return true;
		}
		return true;
	}
	
	//加载图片（文件图标）
	private void setFileShow(){
		// Matching is by case-sensitive suffix of the URL, so "report.PDF" falls through to the
		// generic icon; only the mp3 check also accepts upper case "MP3".
		if (downLoadUrl.endsWith("xlsx")||downLoadUrl.endsWith("xls")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_xls);
		}else if (downLoadUrl.endsWith("docx")||downLoadUrl.endsWith("doc")) {
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_doc);
		}else if(downLoadUrl.endsWith("txt")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_txt);
		}else if(downLoadUrl.endsWith("pptx")||downLoadUrl.endsWith("ppt")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_ppt);
		}else if(downLoadUrl.endsWith("pdf")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_pdf);
		}else if(downLoadUrl.endsWith("jpg")||downLoadUrl.endsWith("jpeg")||downLoadUrl.endsWith("png")||downLoadUrl.endsWith("bmp")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.load_image);
		}else if(downLoadUrl.endsWith("wav")||downLoadUrl.endsWith("mp3")||downLoadUrl.endsWith("mid")||downLoadUrl.endsWith("MP3")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.music_icon);
		}else if(downLoadUrl.endsWith("avi")||downLoadUrl.endsWith("3gp")||downLoadUrl.endsWith("mp4")||downLoadUrl.endsWith("mpg")||downLoadUrl.endsWith("mpeg")||downLoadUrl.endsWith("rm")||downLoadUrl.endsWith("rmvb")||downLoadUrl.endsWith("wmv")||downLoadUrl.endsWith("dat")||downLoadUrl.endsWith("ts")||downLoadUrl.endsWith("asx")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_vedio);
		}else if(downLoadUrl.endsWith("rar")||downLoadUrl.endsWith("zip")||downLoadUrl.endsWith("gz")||downLoadUrl.endsWith("bz2")){
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_rar2);
		}else{
			aQuery.id(R.id.downloaded_img).image(R.drawable.icon_other);
		}
		
	}
	
	//查看文件
	private void startSeeingFile(){
		try {
			// Office and text files go to the preview screen with both the URL and the local path;
			// unlike the pdf, image and audio branches, this branch leaves the download screen
			// open.
			if (fileName.endsWith("txt") || fileName.endsWith("doc")|| fileName.endsWith("docx") || fileName.endsWith("pptx")|| fileName.endsWith("ppt") || fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
				Intent intent = new Intent(ActFileDownLoad.this,DocuemntPreviewActivity1.class);
				intent.putExtra("document_bean", document_bean);
				intent.putExtra("url", downLoadUrl);
				if (download_file != null ) {
					intent.putExtra("filepath", download_file.getAbsolutePath());
					
				}
				startActivity(intent);
			} else if (fileName.endsWith("pdf")) {
				Intent intent = new Intent(ActFileDownLoad.this,PDFShowActivity.class);
				intent.putExtra("path", download_file.getPath());
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
				finish();
				
			} else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")
					|| fileName.endsWith("png") || fileName.endsWith("bmp")) {
				// Images are handed the remote URL rather than the local file.
				Intent intent = new Intent(ActFileDownLoad.this,ShowImageViewActivity1.class);
				intent.putExtra("url", downLoadUrl);
				intent.putExtra("types","imgs");
				intent.putExtra("email", email);
				intent.putExtra("document_bean", document_bean);
				startActivity(intent);
				finish();
			} else if (fileName.endsWith("wav") || fileName.endsWith("mp3")
					|| fileName.endsWith("wma") || fileName.endsWith("amr")) {
				Intent intent = new Intent(ActFileDownLoad.this, PlayMusicActivity1.class);
				intent.putExtra("document_bean", document_bean);
				intent.putExtra("music_name", fileName);
				startActivity(intent);
				finish();
			} else if (fileName.endsWith("rmvb") || fileName.endsWith("mp4")
					|| fileName.endsWith("3gp") || fileName.endsWith("avi")
					|| fileName.endsWith("flv") || fileName.endsWith("swf")
					|| fileName.endsWith("wma") || fileName.endsWith("wmv")
					|| fileName.endsWith("mpg") || fileName.endsWith("asf")
					|| fileName.endsWith("rm")) {
				// Video and archive files go to whatever installed app handles a view intent for
				// the file URI; a suffix that matches no branch opens nothing.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(download_file), "video/*");
				startActivity(intent);
			} else if (fileName.endsWith("rar") || fileName.endsWith("zip")) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(download_file), "application/*");
				startActivity(intent);
			}
		} catch (Exception e) {
			// Any failure while launching a viewer, such as no app for the view intent, leads to
			// the screen for documents that cannot be shown.
			Intent jump_intent = new Intent(this, DocumentDetaiCannotShowlActivity1.class);
			jump_intent.putExtra("document_bean", document_bean);
			jump_intent.putExtra("documents_name", this.fileName);
			startActivity(jump_intent);
		}
	}
	
}
