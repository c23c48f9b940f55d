/*
 * Shows the web page behind HttpAddress.TEST_DRAW for one test in an embedded WebView. initWdget
 * reads test_id from the Intent; a negative id shows the error layout, otherwise it builds a GET
 * URL carrying the login token, test_id and GlobalVar.UserInfo.member_id and loads it with
 * JavaScript enabled. A WebViewClient keeps navigation inside the view, and a WebChromeClient
 * hides the progress view and error layout once loading reaches 100 percent.
 */
package cn.com.pelrovio.projectk.act.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestLuckdrawActivity extends BaseActivity {
    private WebView webWv;
    /**
     * -1 when the launching Intent lacks test_id; any negative value takes the error path in
     * initWdget.
     */
    private int test_id;
    AQuery maq;
    /**
     * Inline loading indicator, hidden either for an invalid id or when the page reports full
     * progress.
     */
    private RelativeLayout progress_document_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.test_luckdraw_layout);
        super.onCreate(savedInstanceState);
        initWdget();

    }

    private void initWdget() {
        setTitle(getString(R.string.lottery));
         maq = new AQuery(getActivity());
        progress_document_detail = (RelativeLayout) findViewById(R.id.progress_document_detail);
        webWv = (WebView) findViewById(R.id.luckdraw_wv);
        test_id=getIntent().getIntExtra("test_id",-1);
        // No page is loaded for a negative id, so the progress view is hidden here directly and
        // the error layout shown instead.
        if(test_id<0){
            progress_document_detail.setVisibility(View.GONE);
            maq.id(R.id.erro_layout).visibility(View.VISIBLE);
        }else {
            // Example: token t, test_id 5 and member_id 9 give TEST_DRAW +
            // "?token=t&test_id=5&member_id=9".
            String url = "token=" + Login_util.getInstance().getToken(getActivity()) + "&test_id=" + test_id + "&member_id=" + GlobalVar.UserInfo.member_id;
            url = HttpAddress.TEST_DRAW + "?" + url;
            webWv.getSettings().setJavaScriptEnabled(true);
            webWv.loadUrl(url);
            // Loading the URL in the same view and returning true keeps every link and redirect
            // inside this WebView instead of handing it to another app.
            webWv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only a report of 100 percent hides the progress view and the error layout;
                    // lower values are just logged.
                    if (newProgress == 100) {
                        progress_document_detail.setVisibility(View.GONE);
                        maq.id(R.id.erro_layout).visibility(View.GONE);
                    } else {
                        Log.e("new", "" + newProgress);
                    }
                }
            });
        }
    }
    private void getData() {
        ProgressBar_util.startProgressDialog(this,"");
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("test_id", test_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.TEST_DRAW;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                ProgressBar_util.stopProgressDialog();
                LogUtils.erroLog("test_luckdraw_str",object_str+",");
                if (object_str != null) {
                    try {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(object_str);
                        } catch (JSONException e) {
                            // retry without the first character of the response
                            object = new JSONObject(object_str.substring(1));
                        }
                        if (object != null) {
                            int status_code = object.getInt("code");
                            if (status_code != 0) {
                                ShowServiceMessage.Show(getActivity(), object.getString("code"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
