/*
 * Shows a preview of one document passed in by intent extras ("url", "filepath", "document_bean")
 * and offers actions on it. URLs ending in "txt" load straight into the WebView. Any other URL is
 * first posted to the preview endpoint, and the returned file_url replaces urls and is loaded. The
 * title bar holds a back button, a favorite toggle and an overflow popup. The bottom radio group
 * hands download, delete and share to DocumentUtil, which reports back through the
 * DocumentListener callbacks below. initTitle and initView read fields filled from the intent, so
 * the extras must be read before they run.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DocuemntPreviewActivity1 extends BaseActivity2 implements DocumentUtil.DocumentListener{

	WebView document_preview_wv;
	/**
	 * Starts as the "url" extra; after a successful preview lookup it holds the server's file_url,
	 * so the popup's first item opens whichever address was loaded last.
	 */
	String urls;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_delete_rb;
	RadioButton document_detail_bottom_share_rb;
	RadioButton document_detail_bottom_download_rb;
	RadioButton document_detail_bottom_permission_rb;
	private PopupWindow popupWindows;
	
	/**
	 * Local file path; when non-empty it adds the second popup item and lets position 1 open the
	 * file.
	 */
	String path;
	
	/**
	 * Popup labels; index 0 and 1 match the positions handled in onItemClickListener.
	 */
	String[] arrayStr = null;
	
	Document_bean document_bean;
	
	AQuery aQuery;
	
	private DocumentUtil documentUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_preview);
		if(getIntent()!=null){
			urls = getIntent().getStringExtra("url");
			path = getIntent().getStringExtra("filepath");
			document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
			
		}else{
			document_detail_bottom_rg.setVisibility(View.GONE);
		}
		aQuery = new AQuery(this);
		documentUtil = new DocumentUtil();
		initTitle();
		initView();
		initWebView();
		initListener();
		
		// Only the suffix is checked: "a/notes.txt" loads directly, while "a/report.docx" goes
		// through getPreviewUrlFromServer. Only the non-txt branch hides the favorite button and
		// shows the overflow icon that initTitle hid.
		if(urls.endsWith("txt")){
			document_preview_wv.loadUrl(urls);
		}else{
			btn_title_right.setVisibility(View.GONE);
			iv_title_ver_line_right.setVisibility(View.VISIBLE);
			getPreviewUrlFromServer();
		}
	}

	private void initTitle()
	{
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(path)){
			arrayStr = new String[]{"在浏览器中打开","在第三方应用中打开"};
		}else{
			arrayStr = new String[]{"在浏览器中打开"};
		}
		// The popup is built once here, so its item count is fixed by path at this moment.
		popupWindows = PopupUtil.getPopupWindow(this, null, arrayStr, onItemClickListener, 2);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		txt_title.setText("文档预览");
		iv_title_ver_line_right.setVisibility(View.GONE);
	
		iv_title_ver_line_right.setBackgroundResource(R.drawable.notice_three_point);
		iv_title_ver_line_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Anchored 40 from the end edge. Its top offset is the status bar height plus the
				// height of the tapped view's grandparent RelativeLayout, which places it just
				// under the title bar.
				popupWindows.showAtLocation(view, Gravity.END|Gravity.TOP, 40,GlobalVar.getStatusHeight(DocuemntPreviewActivity1.this)+((RelativeLayout)view.getParent().getParent()).getHeight());
			}
		});
	}
	
	private void initView() {
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
		//判断收藏
		if(document_bean!=null){
			// Favorite icon: "0" shows sc, any other non-empty value shows sc_xz. When is_favorite
			// is null or empty no click listener is attached.
			if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
				if (document_bean.getIs_favorite().equals("0")) {
					btn_title_right.setBackgroundResource(R.drawable.sc);
				} else {
					btn_title_right.setBackgroundResource(R.drawable.sc_xz);
				}
				btn_title_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						documentUtil.CollectDocument(DocuemntPreviewActivity1.this, document_bean, btn_title_right);
					}
				});
			}
			DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb, document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
		}else{
			btn_title_right.setVisibility(View.GONE);
			document_detail_bottom_rg.setVisibility(View.GONE);
		}
	}

	private void initListener()
	{
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId)
			{
				// Re-registered on every change so DocumentUtil's callbacks reach this activity
				// before any action starts.
				documentUtil.setDocumentListener(DocuemntPreviewActivity1.this);
				// Only download, delete and share have cases; checking the permission button does
				// nothing here.
				switch (checkedId)
				{
					case R.id.document_detail_bottom_download_rb:
						// Moves the group's checked id off the tapped button, so the same button
						// can fire again on its next tap. This re-enters the listener with id 0,
						// which matches no case.
						document_detail_bottom_rg.check(0);
						documentUtil.downLoadDocument(DocuemntPreviewActivity1.this, document_bean);
						break;
					case R.id.document_detail_bottom_delete_rb:
						document_detail_bottom_rg.check(0);
						documentUtil.deleteDocument(DocuemntPreviewActivity1.this, document_bean);
						break;
					case R.id.document_detail_bottom_share_rb:
						document_detail_bottom_rg.check(0);
						documentUtil.shareDocument(DocuemntPreviewActivity1.this, document_bean, aQuery);
						break;
				}
			}
		});
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		// Position 0 opens urls in an external viewer via ACTION_VIEW. Position 1 opens the local
		// file through MimeUtils, or shows a toast when path is empty. Failures are only printed.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch (position)
			{
				case 0:
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urls));
						startActivity(intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 1:
					try
					{
						if(!TextUtils.isEmpty(path)){
							MimeUtils.openFile(path, DocuemntPreviewActivity1.this);
						}else{
							Toast.makeText(DocuemntPreviewActivity1.this, "文件不存在或已被删除", Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
			}
			// The popup is dismissed after any item, including a failed launch.
			if(popupWindows!=null){
				popupWindows.dismiss();
			}
		}
	};



	/**
	 * Posts source, token and src=urls through the encrypted AQuery helper. The callback runs
	 * later, so urls and the WebView change only after it returns.
	 */
	private void getPreviewUrlFromServer(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("source", HttpAddress.source);
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("src", urls);


		System.out.println(HttpAddress.DOCUMENT_PREVIEW1+":"+urls);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.DOCUMENT_PREVIEW1;
		HttpHelpers.aqueryPostRequestEncrypt(this,httpHelperBean, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String result,
								 AjaxStatus status) {
				// A non-200 status or a null body is dropped with no message to the user.
				if(status.getCode()==HttpURLConnection.HTTP_OK && result != null){
					System.out.println(HttpAddress.DOCUMENT_PREVIEW1+":"+result);
					Log.i("getDocumentContent", result);
					JSONObject json_result;
					try {
						json_result = new JSONObject(result);
						int resultCode = json_result.getInt("code");
						if(resultCode == 0){

							// data is read as a string and parsed again. This handles both a
							// nested object, which getString returns as JSON text, and a
							// JSON-encoded string.
							JSONObject json_urls = new JSONObject(json_result.getString("data"));
							String urlString = json_urls.getString("file_url");
							urlString = urlString.replaceAll("\\\\","");
							System.out.println("urlString:"+urlString);
							urls=urlString;
							document_preview_wv.loadUrl(urlString);
						}else{
							// A non-zero code is passed as text to ShowServiceMessage for display.
							ShowServiceMessage.Show(DocuemntPreviewActivity1.this, ""+ json_result.getInt("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initWebView(){
		document_preview_wv = (WebView) findViewById(R.id.document_preview_wv);
		// Cache and history are cleared before the first load, so a previous document is not shown
		// from cache.
		document_preview_wv.clearCache(true);
		document_preview_wv.clearHistory();
		WebSettings ws = document_preview_wv.getSettings();
		ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess( true );
        ws.setAllowContentAccess( true );
        // File URLs may not read other files or reach other origins, even though file and content
        // access are on.
        ws.setAllowFileAccessFromFileURLs( false );
        ws.setAllowUniversalAccessFromFileURLs( false );
        ws.setUseWideViewPort(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        document_preview_wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Every page start shows the progress dialog and every finish hides it, so
                // redirects show and hide it several times.
                ProgressDialogUtils.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                ProgressDialogUtils.showProgress(getString(R.string.loading____),DocuemntPreviewActivity1.this);
            }

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				handler.cancel(); // Refuse pages with invalid SSL certificates
				Log.e("SslError", error.toString());
			}
        });
	}


	@Override
	public void documentDetail(Document_bean document_bean) {
		this.document_bean=document_bean;
		if (document_bean.getType().equals("0"))
		{
			btn_title_right.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (document_bean.getIs_favorite().equals("0"))
			{
				btn_title_right.setBackgroundResource(R.drawable.sc);
			}
			else
			{
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
		}
	}

	@Override
	public void setFileSize(String fileSize) {

	}

	@Override
	public void downLoaded(boolean isFinish) {
		if(isFinish){
			finish();
		}else{
			Toast.makeText(this, "文件已下载！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			documentUtil.shareBack(this, getSupportFragmentManager(), requestCode, data, document_bean);
		}
	}
}
