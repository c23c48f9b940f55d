/*
 * Downloads a product's audio file into the app's download folder on a worker thread, shows its
 * progress, and then lets the user open the player screen. onCreate reads the bean from the intent
 * and prefixes the server address when needed; initView then starts downLoadDoc on a new thread if
 * the device is online. downLoadDoc resumes from a byte offset kept in SharedPreferences under the
 * URL, sends that offset as an HTTP Range header, appends to the file, and posts progress to the
 * seek bar through runOnUiThread. When the seek bar reaches 100, the listener stops the spinner
 * and makes the play icon clickable; clicking it opens the player activity with the same bean and
 * closes this one.
 */
package cn.com.pelrovio.projectk.act.crm.product;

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
import android.widget.ImageView;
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

public class ProductDataDetailMusicLoadActivity extends BaseActivity2 implements OnClickListener {
	
	ImageView document_detail_music_loading_icon_iv,document_detail_music_load_icon_iv;
	SeekBar  document_detail_music_load_sb;
	AQuery aQuery;
	RadioGroup document_detail_bottom_rg;
	TextView document_detail_music_load_name_tv,loading_txt_tv;
	String document_name;//当前文件名称
	String downLoadUrl;
	/**
	 * Stored under the URL key in place of a byte offset once the file is complete; downLoadDoc
	 * compares the stored value against it to decide whether to skip the download.
	 */
	private final long hasDowned = 10000000000l;// 用来判断改文件是否已下载
	/**
	 * Name of the SharedPreferences file; each key is a full download URL and each value is either
	 * the bytes already written or hasDowned.
	 */
	private final String SH_downloadCake = "fileDownloadRecode";
	/**
	 * Expected total size: the Content-Length of the ranged response plus the resume offset. It
	 * stays 0 until a response arrives, which the finally block relies on.
	 */
	private long fileSize = 0l;
	/**
	 * Bytes written to download_file so far. It starts from the stored offset, and UI-thread
	 * runnables read it while the worker thread increases it.
	 */
	private long downedIndex;
	private boolean isDownLoaded = false; // 文件是否下载完成
	/**
	 * When true, the read loop exits after the current read and the offset reached is saved, so a
	 * later visit resumes from there.
	 */
	private boolean isDownPause = false; // 下载是否暂停
	private File download_file;
	RelativeLayout document_detail_music_load_rl;
	ProductDataBean productDataBean;
	 AnimationDrawable animationDrawable;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.document_detail_music_load);
		  
		 // The bean must be passed under this key; the file name and URL come from it, and it is
		 // forwarded unchanged to the player screen.
		 productDataBean=(ProductDataBean)getIntent().getSerializableExtra("productDataBean"); 
		 document_name=productDataBean.getFile_name();
		 downLoadUrl=productDataBean.getFile_url();
		 
		 // A URL that does not already contain the server address gets it prefixed, e.g. "/a.mp3"
		 // becomes GL_ADDRESS + "/a.mp3"; a URL containing the address anywhere is used as is.
		 if(!downLoadUrl.contains(HttpAddress.GL_ADDRESS)) {
			 downLoadUrl = HttpAddress.GL_ADDRESS+downLoadUrl;
		 }
		 
		 aQuery=new AQuery(this);
		 // initTitle runs after document_name is set because it shows the name as the title.
		 initTitle();
		 initView();
	} 
	 
	private void initView() 
	{
		document_detail_music_loading_icon_iv=(ImageView)findViewById(R.id.document_detail_music_loading_icon_iv);
		document_detail_music_load_icon_iv=(ImageView)findViewById(R.id.document_detail_music_load_icon_iv);
		document_detail_music_load_sb=(SeekBar)findViewById(R.id.document_detail_music_load_sb);
		document_detail_bottom_rg=(RadioGroup)findViewById(R.id.document_detail_bottom_rg);
		loading_txt_tv=(TextView)findViewById(R.id.loading_txt_tv);
		document_detail_music_load_rl=(RelativeLayout)findViewById(R.id.document_detail_music_load_rl);
		document_detail_music_load_name_tv=(TextView)findViewById(R.id.document_detail_music_load_name_tv);
		
		// The play icon stays unclickable until the progress listener sees 100.
		document_detail_music_load_icon_iv.setClickable(false);
		document_detail_bottom_rg.setVisibility(View.GONE);
		document_detail_music_load_name_tv.setText(document_name);
		
		document_detail_music_load_icon_iv.setOnClickListener(this);
		// Without a connection no download starts, so the progress never reaches 100 and the play
		// icon stays unclickable.
		if (NetworkUtils.isNetworkConnected(this)) {
			document_detail_music_loading_icon_iv
			.setImageResource(R.drawable.progressround);  
			animationDrawable = (AnimationDrawable) document_detail_music_loading_icon_iv.getDrawable();
			
			animationDrawable.start();
			// Network I/O runs on its own thread; downLoadDoc posts its UI updates back through
			// runOnUiThread.
			Thread downLoadThread = new Thread(new Runnable() {
					@Override
					public void run() {
						downLoadDoc();
					}
				});
			downLoadThread.start();
		} else {
			Toast.makeText(this, getString(R.string.toast_net_error), Toast.LENGTH_SHORT).show();
		}
		
		document_detail_music_load_sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				
				
				// Progress reaches 100 both for an already complete file and when downLoadDoc
				// forces 100 at the end; this switches the screen to its play state.
				if(progress==100)
				{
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
	
	 /** 下载文件 */
    protected boolean downLoadDoc() {
        System.out.println("downLoadUrl:" + downLoadUrl);
        FileOutputStream fos = null;
        FileInputStream fis = null;
        InputStream is = null;
        final String filename = document_name;
        SharedPreferences sh = getSharedPreferences(SH_downloadCake, Context.MODE_PRIVATE);
        // Resume offset left by an earlier attempt, or 0 for a URL never seen before.
        downedIndex = sh.getLong(downLoadUrl, 0);
        if (downedIndex == hasDowned) {// 如果改文件已经下载
        	document_detail_music_load_sb.setProgress(100);
            download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), filename);
            // The marker alone is not enough: the file must still exist in the download folder,
            // otherwise the offset resets to 0 and the file is fetched again.
            if (download_file.exists()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sizes above 1024 bytes are shown in kb with integer division, e.g. 5000
                        // bytes shows "4kb / 4kb".
                        if (download_file.length() > 1024) {
                            aQuery.id(R.id.downloaded_txt_size).text(download_file.length() / 1024 + "kb / "
                                    + download_file.length() / 1024 + "kb" + "   " + "下载完成");
                        }
                        else {
                            aQuery.id(R.id.downloaded_txt_size).text(
                                    download_file.length() + "byte / " + download_file.length() + "byte" + "   "
                                            + "下载完成");
                        }

                        isDownLoaded = true;
                    }
                });
                // Returns before any connection is opened.
                return true;
            }
            else {
                downedIndex = 0;
                // 可能文件被删除
            }
        }

        try {
            // 对URL中的空格及非ASCII字符进行转码，保留分隔符和已有的转义字符
            URL url = new URL(Uri.encode(downLoadUrl, ":/?&=%#@;+,$[]"));
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

            // resolveDownloadFile throws for names that resolve outside the download folder,
            // sending control to the catch block, which shows a toast and closes the screen.
            download_file = resolveDownloadFile(filename);

            if (!download_file.exists()) {
                download_file.createNewFile();
            }
            // Append mode makes the bytes of the resumed range follow those already on disk, so
            // the stored offset has to match the file's length.
            fos = new FileOutputStream(download_file, true);
            fis = new FileInputStream(download_file);
            httpConnection.setRequestProperty("User-Agent", "NetFox");
            // 从已下载的位置继续下载
            StringBuilder sBuilder = new StringBuilder("bytes=");
            sBuilder.append(downedIndex);
            sBuilder.append("-");
            String sProperty = sBuilder.toString();
            // "bytes=N-" asks for everything from offset N onward, e.g. "bytes=2048-" after 2048
            // bytes were saved.
            httpConnection.setRequestProperty("RANGE", sProperty);

            is = httpConnection.getInputStream();
            // For a ranged response the length is what remains, so adding the offset gives the
            // total: 2048 saved plus 8192 remaining gives 10240. getContentLength returns -1 when
            // the server sends no length.
            fileSize = httpConnection.getContentLength() + downedIndex;
            if (is != null) {
                byte[] buf = new byte[1024];
                int readLength = 0;
                // read returns -1 at end of stream; that last pass writes nothing because of the
                // readLength > 0 check, and the loop then ends.
                while (readLength != -1) {
                    readLength = is.read(buf);
                    if (isDownPause) {
                        break;
                    }
                    if (readLength > 0) {
                        fos.write(buf, 0, readLength);
                        downedIndex += readLength;
                        // Each chunk posts a runnable that reads the shared downedIndex and
                        // fileSize when it runs, not when it was posted, so several updates may
                        // show the same later value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The percentage is computed in long arithmetic before the int
                                // cast, e.g. 5120 * 100 / 10240 = 50.
                                document_detail_music_load_sb.setProgress((int) (downedIndex * 100 / fileSize));
                                if (fileSize > 1024) {
                                    String downedFileSize = (int) (downedIndex / 1024) + "";
                                    String leftFileSize = (int) (fileSize / 1024) + "";
                                    aQuery.id(R.id.downloaded_txt_size).text(
                                            downedFileSize + "kb" + " / " + leftFileSize + "kb");
                                    // The integer division happens before the float cast, so this
                                    // is true only at 100 or more; 10239 * 100 / 10240 gives 99
                                    // and does not pass.
                                    if (((float) (downedIndex * 100 / fileSize)) > 99) {
                                    	document_detail_music_load_sb.setProgress(100);
                                        aQuery.id(R.id.downloaded_txt_size)
                                                .text(leftFileSize + "kb" + " / " + leftFileSize + "kb"
                                                        + getString(R.string.actfile_download_complete));
                                    }
                                } else {
                                    aQuery.id(R.id.downloaded_txt_size).text(
                                            (int) downedIndex + "byte" + " / " + (int) fileSize + "byte");
                                    if (((float) (downedIndex * 100 / fileSize)) > 99) {
                                    	document_detail_music_load_sb.setProgress(100);
                                        aQuery.id(R.id.downloaded_txt_size).text(
                                                (int) (fileSize) + "byte" + " / " + (int) fileSize + "byte"

                                                        + getString(R.string.actfile_download_complete));
                                    }

                                }

                            }
                        });

                    }
                }
                Editor edt = sh.edit();
                // Saves either the completion marker or the partial offset; the finally block then
                // writes the same decision again, and it also runs after failures.
                if (downedIndex >= fileSize) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    edt.putLong(downLoadUrl, hasDowned);
                } else {
                    edt.putLong(downLoadUrl, downedIndex);
                }
                edt.commit();
            } else {
                return false;
            }

        }
        catch (Exception e) {
            // After a failure, finish closes the screen, while the finally block still stores the
            // offset reached so a later visit resumes from it.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ProductDataDetailMusicLoadActivity.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT)
                            .show();
                }
            });
            finish();

        }

        finally {
            // 判断是否下载完毕或者插入下载失败标志
            Editor edt = sh.edit();
            // The fileSize != 0 check keeps a failure before any response, where the offset and
            // the size are both 0, from being recorded as complete.
            if (downedIndex >= fileSize && fileSize != 0) {
                isDownLoaded = true;
                edt.putLong(downLoadUrl, hasDowned);
            } else {
                edt.putLong(downLoadUrl, downedIndex);
            }
            edt.commit();
            try {
                fos.close();
                if (is != null)
                    is.close();
                fis.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Builds the target file in the download folder and compares canonical paths, so a name like
     * "../x" that resolves outside the folder throws IOException. The appended separator makes a
     * sibling folder whose name only begins with the folder's name fail the prefix test.
     */
    private File resolveDownloadFile(String filename) throws IOException {
        File dir = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile));
        File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), filename);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return file;
    }

	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.document_detail_music_load_icon_iv:
			
			// Passes the same bean, so the player takes the file name from it and plays the file
			// from the download folder; finish removes this screen from the back stack.
			Intent intent=new Intent(this, ProductDataDetailMusicPlayActivity.class);
			intent.putExtra("productDataBean", productDataBean);
			startActivity(intent);
			
			finish();
			
			break;

		}  
		
		
	}
	
	/**
	 * Sets up the inherited title bar after initDefaultTitle: the back button closes this screen,
	 * the title shows the file name, and the right-side controls are hidden.
	 */
	private void initTitle() {
		initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				finish();
			}
		});
		// ----设置头部中间标题
		txt_title.setText(document_name);
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.INVISIBLE);
	}
	/**
	 * Restarts the spinner animation when it is not running.
	 */
	class RunAnim extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.start();
			}
			return "";
		}
	}
	
}
