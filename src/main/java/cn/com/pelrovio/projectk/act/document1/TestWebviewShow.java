/*
 * Shows a document preview in an embedded Tencent WebView and offers share, download and delete
 * actions for it. onCreate reads the source url and an optional Document_bean from the intent and
 * builds the title bar, bottom radio bar and web view. It then either loads a txt address directly
 * or asks the server for a preview address and loads that in the response callback. Bottom-bar
 * actions go to one shared DocumentUtil, which reports back through the DocumentListener methods;
 * share results return through onActivityResult. The bean is shared state: it is set from the
 * intent, replaced by documentDetail and passed to every action.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档预览
 */
public class TestWebviewShow extends BaseActivity2 implements DocumentUtil.DocumentListener {

    /**
     * Set in initWebView, which must run before any loadUrl call in onCreate or in the server
     * callback.
     */
    WebView document_preview_wv;

    /**
     * May be null when the intent carries no bean; initView then hides the favorite button and the
     * bottom bar.
     */
    Document_bean document_bean;

    /**
     * Source address from the intent. It is loaded as is when it ends with txt; otherwise it is
     * sent to the server as src to get a viewable preview address.
     */
    String url;
    private Context mContext;

    RadioButton document_detail_bottom_delete_rb;
    RadioButton document_detail_bottom_share_rb;
    RadioButton document_detail_bottom_download_rb;
    RadioButton document_detail_bottom_permission_rb;
    RadioGroup document_detail_bottom_rg;

    AQuery aQuery;

    /**
     * One instance for the activity's life, so favorite, share, download, delete and shareBack all
     * go through the same object.
     */
    private DocumentUtil documentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ocument_preview_test);
        mContext = this;
        // The bean is read before initView because initView branches on whether it is null.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
        } else {
            document_detail_bottom_rg.setVisibility(View.GONE);
        }

        aQuery = new AQuery(this);
        documentUtil = new DocumentUtil();
        // Order matters: initView finds the radio group that initListener attaches to, and
        // initWebView must run before the load below.
        initTitle();
        initView();

        initWebView();

        initListener();
        // A url ending in txt, such as one for a.txt, loads directly; other types such as docx go
        // through getPreviewUrlFromServer.
        if (url.endsWith("txt")) {
            document_preview_wv.loadUrl(url);
        } else {
            getPreviewUrlFromServer();
        }
    }

    /**
     * 加载title栏，
     */
    private void initTitle() {
        super.initDefaultTitle();
        // The left title button becomes a back icon that only finishes the activity.
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
        btn_title_left_txt.setVisibility(View.GONE);
        iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_title.setText("\u6587\u6863\u9884\u89c8");
        iv_title_ver_line_right.setVisibility(View.GONE);
    }

    private void initView() {
        document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
        document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
        document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
        document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
        document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
        if (document_bean == null) {
            btn_title_right.setVisibility(View.GONE);
            document_detail_bottom_rg.setVisibility(View.GONE);
        } else {
            // The favorite button is wired only when the bean carries an is_favorite value; "0"
            // shows the not-favorited icon sc, and any other value shows sc_xz.
            if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
                if (document_bean.getIs_favorite().equals("0")) {
                    btn_title_right.setBackgroundResource(R.drawable.sc);
                } else {
                    btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                }
                btn_title_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        documentUtil.CollectDocument(TestWebviewShow.this, document_bean, btn_title_right);
                    }
                });
            }
            // The bean and all four action buttons are handed to DocumentUtils1.judgePermission.
            DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb,
                    document_detail_bottom_delete_rb, document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
        }
    }

    private void initListener() {
        document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Registers this activity as DocumentUtil's DocumentListener before each action
                // runs.
                documentUtil.setDocumentListener(TestWebviewShow.this);
                switch (checkedId) {
                    case R.id.document_detail_bottom_share_rb://分享
                        // Moves the group's checked id off the tapped button so a later tap on it
                        // fires the listener again; the nested callback with id 0 matches no case.
                        document_detail_bottom_rg.check(0);
                        documentUtil.shareDocument(TestWebviewShow.this, document_bean, aQuery);
                        break;
                    case R.id.document_detail_bottom_download_rb://下载
                        document_detail_bottom_rg.check(0);
                        documentUtil.downLoadDocument(TestWebviewShow.this, document_bean);
                        break;
                    case R.id.document_detail_bottom_delete_rb://删除
                        document_detail_bottom_rg.check(0);
                        documentUtil.deleteDocument(TestWebviewShow.this, document_bean);
                        break;

                }
            }
        });
    }

    /**
     * 获取文档预览的地址
     */
    private void getPreviewUrlFromServer() {

        // Request body: the source from HttpAddress, the logged-in user's token, and the original
        // url as src.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("src", url);

        System.out.println(HttpAddress.DOCUMENT_PREVIEW1 + ":" + params.toString());

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_PREVIEW1;
        // Encrypted POST through HttpHelpers; the web view is loaded only inside this callback, so
        // nothing shows until the server answers.
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                // A status other than 200, or a null body, is ignored silently and leaves the page
                // blank.
                if (status.getCode() == 200 && result != null) {
                    System.out.println(HttpAddress.DOCUMENT_PREVIEW1 + ":" + result);
                    Log.i("getDocumentContent", result);
                    JSONObject json_result = null;
                    try {
                        json_result = new JSONObject(result);
                        // A non-zero code shows the matching server message; for example, code 3
                        // is passed to ShowServiceMessage as the string "3".
                        if (json_result.getInt("code") != 0) {
                            ShowServiceMessage.Show(TestWebviewShow.this, json_result.getInt("code") + "");
                        } else {
                            // data arrives as a string holding JSON, so it is parsed a second time
                            // before file_url is read.
                            JSONObject jsonObj = new JSONObject(json_result.getString("data"));
                            String urlString = jsonObj.getString("file_url");
                            // Removes every backslash, so a\/b.pdf becomes a/b.pdf.
                            urlString = urlString.replaceAll("\\\\", "");
                            System.out.println("urlString:" + urlString);
                            document_preview_wv.loadUrl(urlString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化webview 设置相应属性
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        document_preview_wv = (WebView) findViewById(R.id.document_preview_wv);

        // Clears cached content, including disk files, and history so each preview fetches fresh
        // pages.
        document_preview_wv.clearCache(true);
        document_preview_wv.clearHistory();
        WebSettings ws = document_preview_wv.getSettings();
        // Overview mode plus the wide viewport fit the page to the screen width, and zoom lets the
        // user enlarge it.
        ws.setLoadWithOverviewMode(true);

        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);

        ws.setUseWideViewPort(true);
        ws.setPluginState(WebSettings.PluginState.ON);


        // A progress dialog appears at each page start and is hidden at each finish, covering both
        // the direct load and the server-supplied load.
        document_preview_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogUtils.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                ProgressDialogUtils.showProgress(getString(R.string.loading____), TestWebviewShow.this);
            }
        });
    }

    /**
     * Replaces the bean used by later actions. Type "0" hides the favorite button but keeps its
     * space; other types pick the icon from is_favorite, where "0" means sc and anything else
     * means sc_xz.
     */
    @Override
    public void documentDetail(Document_bean document_bean) {
        this.document_bean = document_bean;
        if (document_bean.getType().equals("0")) {
            btn_title_right.setVisibility(View.INVISIBLE);
        } else {
            if (document_bean.getIs_favorite().equals("0")) {
                btn_title_right.setBackgroundResource(R.drawable.sc);
            } else {
                btn_title_right.setBackgroundResource(R.drawable.sc_xz);
            }
        }

    }

    /**
     * Empty: the size reported through the listener is not displayed on this screen.
     */
    @Override
    public void setFileSize(String fileSize) {

    }

    /**
     * true closes the preview; false keeps it open and shows a short toast saying the file has
     * been downloaded.
     */
    @Override
    public void downLoaded(boolean isFinish) {
        if (isFinish)
            finish();
        else
            Toast.makeText(TestWebviewShow.this, "文件已下载！", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only RESULT_OK results are forwarded to DocumentUtil.shareBack, together with the fragment
     * manager, request code and current bean; other results are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            documentUtil.shareBack(TestWebviewShow.this, getSupportFragmentManager(), requestCode, data, document_bean);

        }
    }
}
