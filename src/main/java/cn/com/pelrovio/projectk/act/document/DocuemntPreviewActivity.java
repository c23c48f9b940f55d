/*
 * Shows an in-app preview of a document whose source address arrives in the intent under "url".
 * The server is asked to turn that address into a previewable file_url, which is then loaded into
 * a WebView with JavaScript and zoom turned on. A progress dialog covers each page load, from page
 * start to page finish, and links followed inside the page stay in the same WebView.
 */
package cn.com.pelrovio.projectk.act.document;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DocuemntPreviewActivity extends BaseActivity2 {

    WebView document_preview_wv;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.document_preview);
        initTitle();
        url = getIntent().getStringExtra("url");

        document_preview_wv = (WebView) findViewById(R.id.document_preview_wv);
        initWebView();
        // initWebView runs first so the page client is in place before the server's address is
        // loaded.
        getPreviewUrlFromServer();

    }

    private void getPreviewUrlFromServer() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(DocuemntPreviewActivity.this));
        // The address from the intent is sent as src.
        params.put("src", url);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_PREVIEW;
        HttpHelpers.aqueryPostRequestEncrypt(DocuemntPreviewActivity.this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                // Only an HTTP 200 reply with a body is handled. Any other outcome leaves the
                // WebView empty and shows no message.
                if (status.getCode() == 200 && object != null) {
                    System.out.println(HttpAddress.DOCUMENT_PREVIEW + ":" + object);
                    Log.i("getDocumentContent", object);
                    try {
                        JSONObject json_result = new JSONObject(object);
                        if (json_result.getInt("code") == 0) {
                            // data is read as a string and parsed again, so this works whether the
                            // server sends an object or a JSON string.
                            JSONObject jsonContent = new JSONObject(json_result.getString("data"));
                            // Every backslash is removed, so an escaped \/ becomes /.
                            String urlString = jsonContent.getString("file_url").replaceAll("\\\\", "");
                            System.out.println("urlString:" + urlString);
                            document_preview_wv.loadUrl(urlString);
                        } else {
                            ShowServiceMessage.Show(DocuemntPreviewActivity.this, "" + json_result.getInt("code"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed, and nothing is loaded.
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    private void initWebView() {
        WebSettings ws = document_preview_wv.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        document_preview_wv.getSettings().setSupportZoom(true);
        document_preview_wv.getSettings().setBuiltInZoomControls(true);

        document_preview_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogUtils.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // No progress is shown while the server request runs; it appears only once the
                // page begins to load.
                ProgressDialogUtils.showProgress(getString(R.string.loading____), DocuemntPreviewActivity.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Sets up a back button that closes the screen and hides the right-side title controls.
     */
    private void initTitle() {
        super.initDefaultTitle();
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
        btn_title_left_txt.setVisibility(View.GONE);
        iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocuemntPreviewActivity.this.finish();
            }
        });
        txt_title.setText("文档预览");
        iv_title_ver_line_right.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.INVISIBLE);
    }


}
