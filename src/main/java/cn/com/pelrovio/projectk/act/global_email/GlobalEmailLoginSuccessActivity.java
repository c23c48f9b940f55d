/*
 * Signs in to a webmail site inside a WebView, using the account and password passed from the
 * login screen. The page stays hidden behind a progress dialog until a page after login has
 * loaded. onPageFinished fills and submits the login form by script when the login page loads. On
 * any other page, it sends message 1 to handler three seconds later, which reveals the WebView and
 * stops the dialog. Downloads started in the page go through DownloadManager to external storage,
 * and DownloadCompleteReceiver opens the file when the matching download finishes.
 */
package cn.com.pelrovio.projectk.act.global_email;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document1.MimeUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class GlobalEmailLoginSuccessActivity extends BaseActivity {
	private WebView				wv;
	private DownloadCompleteReceiver mDownloadCompleteReceiver;
	/**
	 * Id of the latest queued download; the receiver opens a file only for broadcasts with this
	 * id, so a newer download replaces the one being watched.
	 */
	private long				mDownloadId;
	/**
	 * File the viewer opens; it is set both when the file already exists and when a download is
	 * queued.
	 */
	private File				mFile;
	private String				mFileName;
	/**
	 * Filled from intent extras in onCreate and written into the page's login form by script.
	 */
	private String name = "";
	private String password = "";
	private String				url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_global_email_login_success);
		super.onCreate(savedInstanceState);
		ActivityManager2.instant.saveActivity(this);
		url = "https://m.global-mail.cn/mweb/login.php";
		name = getIntent().getStringExtra("name");
		password = getIntent().getStringExtra("password");
		mDownloadCompleteReceiver = new DownloadCompleteReceiver();
		// Registered here and unregistered in onDestroy; it receives every completed download and
		// filters by mDownloadId.
		registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		initTitle();
		initView();

	}

	private void initView() {
		wv = (WebView) findViewById(R.id.global_email_login_suss_wv);
		// Kept hidden while the form is filled and submitted, so the user sees only the progress
		// dialog until handler shows the view.
		wv.setVisibility(View.GONE);
		WebSettings ws = wv.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		// JavaScript is needed for the form-filling script run in onPageFinished.
		ws.setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.requestFocusFromTouch();
		wv.loadUrl("https://m.global-mail.cn/mweb/login.php");
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url); // 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only a load of the login page starts the dialog; later pages load without it.
				if(url.equals("https://m.global-mail.cn/mweb/login.php")){
					ProgressBar_util.startProgressDialog(GlobalEmailLoginSuccessActivity.this);
				}
			}

			public void onPageFinished(WebView view, String url) {
				System.out.println(url);
				// On the login page, the script fills both inputs and submits the first form, so
				// the page that follows finishes through the else branch.
				if (url.equals("https://m.global-mail.cn/mweb/login.php")) {
					// 帐号和密码以转义后的字符串字面量写入脚本
					wv.loadUrl("javascript: {" + 
								"document.getElementById('inputEmail').value = " + 
								JSONObject.quote(name) + ";" + 
								"document.getElementById('inputPassword').value = " +
								JSONObject.quote(password) + ";" +
								"var frms = document.getElementsByTagName('form');" + 
								"frms[0].submit(); };");
				}else{
					// Each non-login page that finishes queues another reveal three seconds later;
					// every repeat just shows the view and stops the dialog again.
					handler.sendEmptyMessageDelayed(1, 3000);
				}
				super.onPageFinished(view, url);
			}
		});
		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try {
					// An IOException from decoding or resolving the path is only printed, and
					// nothing is downloaded.
					downloadFile(url, mimetype);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param mimetype
	 * @throws IOException
	 */
	private void downloadFile(String url, String mimetype) throws IOException {
		// The WebView's cookies for the URL are read so that the download request can carry them.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String cookie = cookieManager.getCookie(url);
		// Without storage permission, only a toast is shown and nothing is downloaded.
		int perm = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (perm != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "缺少存储权限:手机-设置-应用管理-权限-存储", Toast.LENGTH_LONG).show();
		}
		else {

			DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(true);
			if (cookie != null) {
				// Only the first name=value pair is sent: a cookie string "a=1; b=2" sends "a=1".
				request.addRequestHeader("Cookie", cookie.split(";")[0]);
			}
			request.allowScanningByMediaScanner();
			// 获取文件名
			mFileName = URLDecoder.decode(url.substring(url.lastIndexOf("=") + 1, url.length()), "utf-8");
			File file = new File(Environment.getExternalStorageDirectory(), mFileName);
			// Canonical paths decide this check, so a name such as "../x" that resolves outside
			// external storage returns here and nothing is downloaded or opened.
			if (!isInsideDirectory(Environment.getExternalStorageDirectory(), file)) {
				return;
			}
			// A file that already exists under this name is opened directly and not downloaded
			// again.
			if (file.exists()) {
				mFile = file;
				openDownloadedAttachment();
			}
			else {
				// If external storage is not mounted, nothing happens and no message is shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					mFile = new File(Environment.getExternalStorageDirectory(), mFileName);
					request.setDestinationUri(Uri.fromFile(mFile));
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					if (downloadManager != null) {
						// The id is kept so that DownloadCompleteReceiver can match the completion
						// broadcast.
						mDownloadId = downloadManager.enqueue(request);
						ToastUtils.show(this, getString(R.string.downloading), Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}

	/**
	 * Adding the separator stops a sibling directory with the same prefix from matching: with base
	 * /sdcard, /sdcard2/x fails because it does not start with "/sdcard/". The directory itself
	 * also fails, since its path lacks the trailing separator.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back calls finishAll on ActivityManager2 rather than finishing only this
				// activity.
				ActivityManager2.instant.finishAll();
			}
		});
		right_tv.setVisibility(View.VISIBLE);
		setRightTvStr("切换帐号");
		// The unbind request carries only the login token; the dialog and request bean are built
		// once here and reused on every tap.
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		final View view = View.inflate(getActivity(), R.layout.switch_account, null);
		dialog.setView(view, 0, 0, 0, 0);
		final Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		final Button confirm = (Button) view.findViewById(R.id.btn_confirm);
		
		final HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GLOBAL_EMAIL_UNBIND;
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any successful HTTP response, whatever its body, finishes the tracked
						// activities and starts the login screen anew.
						ActivityManager2.instant.finishAll();
						dialog.dismiss();
						startActivity(new Intent(getActivity(), GlobalEmailLoginActivity.class));
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On failure the dialog stays open, so the user can try again or cancel.
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
		right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 打开下载的文档
	 */
	private void openDownloadedAttachment() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// Nothing is opened for a missing or empty file, because length() returns 0 for a file
		// that does not exist.
		if (mFile != null && mFile.length() > 0) {
			Log.i(getClass().getSimpleName(), Formatter.formatFileSize(this, mFile.length()));
			intent.setDataAndType(Uri.fromFile(mFile), MimeUtils.getMIMEType(mFile.getAbsolutePath()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Broadcasts for other downloads are ignored by comparing their id with mDownloadId.
			if (downloadId == mDownloadId) {
				openDownloadedAttachment();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(wv!=null){
			wv.clearHistory();
			((ViewGroup) wv.getParent()).removeView(wv);
		}
		if(mDownloadCompleteReceiver!=null){
			unregisterReceiver(mDownloadCompleteReceiver);
		}
		// Drops any pending reveal message, so handler does not touch wv after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		
	}
	
	/**
	 * Created on the main thread with a Callback; only message 1 is acted on, and returning true
	 * marks every message as handled.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==1){
				wv.setVisibility(View.VISIBLE);
				ProgressBar_util.stopProgressDialog();
			}
			return true;
		}
	});
}
