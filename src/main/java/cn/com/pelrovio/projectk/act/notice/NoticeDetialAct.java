/*
 * Shows one announcement passed in through the launching Intent. The header views are filled from
 * the serialized bean, and the HTML body is fetched from the server by its announce id and shown
 * in a WebView. The network callback stores the body in Content and posts a code to handler, which
 * closes the progress dialog opened in onCreate and either loads the HTML or shows an error toast.
 * After each page finishes, an injected script makes every img call back into the bridge named
 * imagelistner, which loads that image into the same WebView. Back then restores Content and
 * clears the history once.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Noticeslist_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class NoticeDetialAct extends BaseActivity {
    public final static int NOTICE_DETIAL_APP_ID = 1000;
    AQuery aq;
    WebView webV;
    /**
     * HTML body of the notice. It stays null until the request callback succeeds, and onKeyDown
     * reuses it to redraw the notice after an image was opened.
     */
    String Content;
    /**
     * Set by onKeyDown when the notice body is restored, and consumed once in onPageFinished so
     * that the history is cleared after that reload.
     */
    boolean clearHistoryOnLoad;

    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice_detial);
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_center_notice);

        aq = new AQuery(this);
        // The launching Intent must carry a Noticeslist_bean under "NoticeBean", because every
        // header field below is read from it.
        Noticeslist_bean bean = (Noticeslist_bean) getIntent().getSerializableExtra("NoticeBean");
        aq.id(R.id.notice_detial_title).getTextView().setText(bean.getTitle());
        // When the bean carries no member info, the publisher name comes from the "sendMemberName"
        // extra instead, so callers in that case must supply it.
        if(bean.getMember_id_info()==null) {
            aq.id(R.id.notice_detial_publisher).text(getString(R.string.notice_publisher)+":"+getIntent().getStringExtra("sendMemberName"));
        } else {
            aq.id(R.id.notice_detial_publisher).text(getString(R.string.notice_publisher)+":"+bean.getMember_id_info().getMember_name());
        }
        
        aq.id(R.id.notice_detial_time).getTextView().setText(bean.getCreate_date());
        
        webV = (WebView) findViewById(R.id.notice_detial_content);
        webV.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for addImageClickListner's script to run. The bridge name
        // "imagelistner" must match the name that script calls.
        webV.getSettings().setJavaScriptEnabled(true);
        webV.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        webV.setWebViewClient(new MyWebViewClient());
        webV.setDownloadListener(new MyWebViewDownLoadListener());
        webV.requestFocus();

        // The dialog stays open until handler receives the request's result, since every handled
        // message stops it first.
        ProgressBar_util.startProgressDialog(this);
        getNoitifyDetial(bean.getAnnounce_id());

        // 判断是否为公司公告 如果是清除对应通知栏
        NotificationUtil.getInstance(this).clearGongGaoNotification();
    }

    /**
     * Link navigation is handed to an external ACTION_VIEW activity, and returning true stops the
     * WebView from loading the link itself. If no app can open the link, the exception is only
     * printed.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is consumed only when there is no forward entry, so history is cleared at
            // most once per Back press.
            if (clearHistoryOnLoad && !view.canGoForward()) {
                clearHistoryOnLoad = false;
                view.clearHistory();
            }
            // Runs after every finished page, including an image opened through openImage, so that
            // each newly loaded document gets the img handlers again.
            addImageClickListner();
        }
    }

    /**
     * Downloads are handed to an external viewer in the same way as links, and nothing is saved by
     * the app.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Injected as a javascript: URL, so it runs inside the current page. Each img gets an onclick
     * that passes its src to imagelistner.openImage.
     */
    private void addImageClickListner() {
        webV.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  " + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }

    /**
     * Reached from page script through the "imagelistner" bridge. It navigates the WebView to the
     * tapped image, which creates the back history that onKeyDown unwinds.
     */
    public class JavascriptInterface {
        public void openImage(String img) {
            webV.loadUrl(img);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the WebView has history, for example after an image was
        // opened. Otherwise the activity handles Back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webV.canGoBack()) {
            webV.goBack();
            clearHistoryOnLoad = true;
            // Reloading Content redraws the notice body. clearHistoryOnLoad then makes that
            // finished page drop the history, so the next Back leaves the activity.
            webV.loadDataWithBaseURL("", Content, "text/html", "UTF-8", "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts token, source and announce_id to ANNOUCE_CONTENT through HttpHelpers' encrypted POST.
     * The callback maps each outcome to a handler code: 1 on success, 0 on a non-zero server code,
     * and 4 when there is no response or the JSON can't be read.
     */
    private void getNoitifyDetial(String announce_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("announce_id", announce_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.ANNOUCE_CONTENT;
        HttpHelpers.aqueryPostRequestEncrypt(this.getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                if (object_str == null) {
                    handler.sendEmptyMessage(4);
                } else {
                    JSONObject object;
                    try {
                        try {
                            object = new JSONObject(object_str);
                        } catch (JSONException e) {
                            // If the body does not parse, the first character is dropped and
                            // parsing is retried once. If that also fails, the outer catch sends
                            // 4.
                            object = new JSONObject(object_str.substring(1));
                        }
                        try {
                            int code = object.getInt("code");
                            if (code != 0) {
                                // The code is passed to ShowServiceMessage as a string. Message 0
                                // has no case in handler, so it only stops the progress dialog.
                                ShowServiceMessage.Show(getActivity(), code + "");
                                handler.sendEmptyMessage(0);
                            } else {
                                Log.i("zj", object.getJSONObject("data").toString());
                                JSONObject obj = object.getJSONObject("data");
                                // Content must be assigned before message 1 is sent, because
                                // handler reads it when it loads the page.
                                Content = obj.getString("content");
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(4);
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }

                }
            }
        });
    }

    /**
     * Every message closes the progress dialog before it is dispatched. Case 5 is never sent by
     * the code in this class.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ProgressBar_util.stopProgressDialog();
            switch (msg.what) {
            case 1:
                // The empty base URL and the UTF-8 encoding match the default encoding set in
                // onCreate.
                webV.loadDataWithBaseURL("", Content, "text/html", "UTF-8", "");
                break;
            case 4:
                Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror,
                        android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 5:// 登录失败
                Toast.makeText(getApplicationContext(), R.string.toast_login_loginfalse, android.widget.Toast.LENGTH_SHORT)
                        .show();
                break;
            }
        };
    };
}
