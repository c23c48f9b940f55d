/*
 * Shows a product document image full-screen. It reads a ProductDataBean from the intent, builds
 * an absolute download URL, and starts a background thread that downloads the file into the
 * SD-card download folder. Downloads resume from a byte offset that is saved in SharedPreferences
 * under the URL. Progress goes to a SeekBar, and when the bar reaches 100 its listener stops the
 * loading animation and shows the local file in the TouchImageView. A saved value equal to the
 * hasDowned marker means the download finished, so an existing file is shown without a new
 * request.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.customview.TouchImageView;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.SystemUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ProductDataDetailImageActivity extends FragmentActivity {
	/**
	 * 文档名
	 */
	String document_name;

	/**
	 * 下载的url
	 */
	String downLoadUrl;
	RadioGroup document_detail_bottom_rg;

	ProductDataBean productDataBean;

	TextView txt_title;
	ImageButton btn_title_right;
	ImageButton btn_title_left;
	RelativeLayout title_layout;

	/** 下载完成的标记值 */
	private final long hasDowned = 10000000000L;
	/**
	 * Name of the SharedPreferences file whose entries are keyed by the full download URL and hold
	 * either the resume offset or the hasDowned marker.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";
	
	TouchImageView touch_imageview;

	boolean isChange = false;

	/**
	 * 下载用到的文件 位置
	 */
	private File download_file;
	/**
	 * 文件长度
	 */
	private long fileSize = 0;
	/**
	 * 已经下载的长度
	 */
	private long downedIndex;
	/**
	 * 有没有下载完
	 */
	private boolean isDownLoaded = false, isDownPause = false;

	private AQuery aq;
	 AnimationDrawable   animationDrawable;
	 SeekBar document_detail_image_load_sb ;
	 ImageView document_detail_image_loading_icon_iv;
	 LinearLayout  document_detail_image_load_ll;
	 TextView document_detail_image_load_name_tv;
	  RelativeLayout document_detail_image_load_rl;
	  RelativeLayout document_detail_image_load_parent_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_touchimageview);
		productDataBean = (ProductDataBean) getIntent().getSerializableExtra("productDataBean");
		document_name = productDataBean.getFile_name();
		downLoadUrl = productDataBean.getFile_url();
		// Relative paths get the GL_ADDRESS prefix, while a URL that already contains it is kept
		// as is, so the preferences key is always the full URL.
		if (!downLoadUrl.contains(HttpAddress.GL_ADDRESS))
		{
			downLoadUrl = HttpAddress.GL_ADDRESS + downLoadUrl;
		}
		aq = new AQuery(this);
		initView();
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.title_txt_title);
		btn_title_right = (ImageButton) findViewById(R.id.btn_title_right);
		btn_title_left = (ImageButton) findViewById(R.id.btn_title_left);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		 touch_imageview = (TouchImageView) findViewById(R.id.touch_imageview);
		 document_detail_image_load_sb= (SeekBar) findViewById(R.id.document_detail_image_load_sb);
		 document_detail_image_loading_icon_iv=(ImageView) findViewById(R.id.document_detail_image_loading_icon_iv);
		 document_detail_image_load_ll=(LinearLayout) findViewById(R.id.document_detail_image_load_ll);
		 document_detail_image_load_name_tv=(TextView) findViewById(R.id.document_detail_image_load_name_tv);
		 document_detail_image_load_parent_rl=(RelativeLayout) findViewById(R.id.document_detail_image_load_parent_rl);
		document_detail_bottom_rg.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
		document_detail_image_loading_icon_iv.setImageResource(R.drawable.progressround);
		
		 // The cast requires the progressround resource to be an animation drawable, and the same
		 // drawable is fetched again and stopped when loading completes.
		 animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv.getDrawable();
		animationDrawable.start();
				if(SystemUtils.getSystemVersion()>=14)
				{
					touch_imageview.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
				}
		txt_title.setText(document_name);
		touch_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the image toggles the title bar, and showing it also gives it the same
				// dark background as the loading area.
				if( title_layout.getVisibility() == View.VISIBLE)
				{
					title_layout.setVisibility(View.GONE);
				}
				else{
					title_layout.setVisibility(View.VISIBLE);
					title_layout.setBackgroundColor(Color.parseColor("#1F1C1C"));
				}
			}
		});
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductDataDetailImageActivity.this.finish();
			}
		});
		
		 document_detail_image_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {    
		        @Override    
		        public void onStopTrackingTouch(SeekBar seekBar) {    
		        }
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {    
		        }    
		        @Override    
		        public void onProgressChanged(SeekBar seekBar, int progress,    
		                boolean fromUser) {    
		        	// Reaching 100 is the only trigger for display. It comes from the download
		        	// loop or from the already-downloaded branch, and the file is read from the
		        	// download folder joined with document_name.
		        	if(progress == 100)
		        	{
		        		animationDrawable = (AnimationDrawable) document_detail_image_loading_icon_iv.getDrawable();
		        		animationDrawable.stop();
		        		document_detail_image_load_ll.setVisibility(View.GONE);
		        		document_detail_image_load_parent_rl.setBackgroundColor(Color.parseColor("#1F1C1C"));
		        		touch_imageview.setVisibility(View.VISIBLE);
		        		
		        		BitmapUtils bitmapUtils = new BitmapUtils(ProductDataDetailImageActivity.this);
		        		bitmapUtils.display(touch_imageview , ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + document_name );
		        	}
		        }    
		    });  
		
		// Network and file work run on a new thread, and view updates inside downLoadDoc are
		// posted back with runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				downLoadDoc();
			}
		}).start();
	}

	/**
	 * 下载文档
	 */
	private boolean downLoadDoc() {
		// Returns false when the target path is rejected or no input stream is obtained. A caught
		// transfer failure still returns true after showing a toast and finishing the activity.
		System.out.println("downLoadUrl:" + downLoadUrl);
		String fn = document_name;
		final File target;
		try {
			// A name that resolves outside the download folder throws here, which ends the screen
			// with the download-failed toast.
			target = resolveDownloadFile(fn);
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ProductDataDetailImageActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
			return false;
		}
		SharedPreferences sharedPreferences = getSharedPreferences(SH_downloadCake, MODE_PRIVATE);
		// 获取有没有下载过
		downedIndex = sharedPreferences.getLong(downLoadUrl, 0);
		// A stored value of 0 means the URL was never fetched. If the marker is found but the file
		// has been deleted, the offset is reset to 0 so the whole file is downloaded again.
		if (downedIndex == hasDowned) {
			document_detail_image_load_sb.setProgress(100);
			download_file = target;
			if (download_file.exists()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Sizes above 1024 bytes are shown in whole kilobytes by integer division,
						// so 5000 bytes reads "4kb / 4kb".
						if (download_file.length() > 1024) {
							aq.id(R.id.downloaded_txt_size).text(download_file.length() / 1024 + "kb / " + download_file.length() / 1024
									+ "kb   下载完成");
						} else {
							aq.id(R.id.downloaded_txt_size).text(
									download_file.length() + "byte / " + download_file.length() + "byte   下载完成");
						}
						isDownLoaded = true;
					}
				});
				return true;
			} else {
				downedIndex = 0;
			}
		}
		URL url;
		HttpURLConnection urlcon;
		/** 读取网络流用来写入 */
		InputStream inStream = null;
		/** 读取下载下来的文件 */
		FileInputStream fin = null;
		/** 用来写入下载*/
		FileOutputStream fout = null;
		try {
			// The whole URL is encoded into a separate request string, then "/", ":", the query
			// separators and "%" are restored and spaces become %20, while other characters stay escaped.
			String requestUrl = URLEncoder.encode(downLoadUrl, "utf-8");
			requestUrl = requestUrl.replace("%2F", "/");
			requestUrl = requestUrl.replace("%3A", ":");
			requestUrl = requestUrl.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			requestUrl = requestUrl.replace("%25", "%");
			url = new URL(requestUrl);

			urlcon = (HttpURLConnection) url.openConnection();
			// 存储
			download_file = target;

			if (!download_file.exists())
				download_file.createNewFile();
			// The file is opened in append mode so new bytes continue after those already saved,
			// matching the RANGE header that starts at downedIndex.
			fout = new FileOutputStream(download_file, true);
			fin = new FileInputStream(download_file);
			// 断点下载
			urlcon.setRequestProperty("User-Agent", "NetFox");
			// With a saved offset of 2048 this sends "bytes=2048-". If the server then reports
			// 3000 remaining bytes, fileSize becomes 5048.
			String sProperty = "bytes=" + downedIndex + "-";
			urlcon.setRequestProperty("RANGE", sProperty);
			inStream = urlcon.getInputStream();
			fileSize = urlcon.getContentLength() + downedIndex;
			if (inStream != null) {
				/* 每次存取1K byte */
				byte[] buffer = new byte[1024];
				int readLength = 0;
				// The loop reads 1 KB chunks until read returns -1. If isDownPause is set, it
				// stops early and the partial offset is saved.
				while (readLength != -1) {
					readLength = inStream.read(buffer);
					if( isDownPause )
					{
						break ;
					}
					if (readLength > 0) {
						fout.write(buffer, 0, readLength);

						downedIndex += readLength;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							    // The percentage uses integer arithmetic, so 2524 of 5048 bytes
							    // gives 50. Only the exact value 100 makes the listener display
							    // the image.
							    document_detail_image_load_sb.setProgress((int) (downedIndex * 100 / fileSize));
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

				// 保存下载的量
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The marker is stored once the offset reaches the expected total; otherwise the
				// offset is stored so a later visit can resume.
				if (downedIndex >= fileSize) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
					// The plain URL key is stored here, matching the lookup above.
					editor.putLong(downLoadUrl, hasDowned);
				} else {
					editor.putLong(downLoadUrl, downedIndex);
				}
				editor.commit();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ProductDataDetailImageActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		} finally {
			// 保存下载的量
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// This also runs after an exception, so a broken transfer keeps its offset. The
			// fileSize check stops a failure before getContentLength, where fileSize is still 0,
			// from being recorded as complete.
			if (downedIndex >= fileSize && fileSize != 0) {
				isDownLoaded = true;
				editor.putLong(downLoadUrl, hasDowned);
			} else {
				editor.putLong(downLoadUrl, downedIndex);
			}
			editor.commit();
			try {
				fout.close();
				if (inStream != null) {
					inStream.close();
				}
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Builds the target under the download folder and compares canonical paths, so a name like
	 * "../x.png" that leaves the folder is rejected.
	 */
	private File resolveDownloadFile(String name) throws IOException {
		File base = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile));
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		// The trailing separator makes the prefix check match only the exact folder, so a sibling
		// such as "downFileX" cannot pass as "downFile".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
}
