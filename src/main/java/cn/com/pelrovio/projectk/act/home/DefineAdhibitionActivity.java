/*
 * Shows one web page in a WebView under a custom title bar. The address comes from a banner_url
 * extra, or else from the app_link of a Main_Function extra, and an address without "http" is
 * prefixed with HttpAddress.GL_ADDRESS. Before loading, old files in the app cache directory are
 * deleted and the WebView is set to run JavaScript without caching, with every link loading in the
 * same view. The right title button opens a popup whose first item hands the current page to an
 * outside viewer, and onDestroy wipes the WebView's data before unbinding the views.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;

public class DefineAdhibitionActivity extends Activity {


    @Bind(R.id.erro_iv)
    ImageView erroIv;
    @Bind(R.id.erro_layout)
    LinearLayout erroLayout;
    @Bind(R.id.wv)
    WebView wv;
    @Bind(R.id.progress_document_detail)
    RelativeLayout progress_document_detail;
    @Bind(R.id.title_left)
    ImageView title_left;
    @Bind(R.id.title_right)
    ImageView title_right;
    @Bind(R.id.title_text)
    TextView title_text;
    /**
     * Filled from the intent's main_functon extra; only its app_link and name are used.
     */
    Main_Function main_functon;

    String url;

    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_define_adhibition);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        main_functon = (Main_Function) getIntent().getSerializableExtra("main_functon");
        url = getIntent().getStringExtra("banner_url");
        // banner_url takes priority over main_functon. With neither extra, the loading view is
        // hidden, the error layout is shown, and the method returns before any WebView setup, so
        // the title buttons get no click listeners.
        if (url == null) {
            if (main_functon == null) {
                progress_document_detail.setVisibility(View.GONE);
                erroLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                url = main_functon.app_link;
                setTitle(main_functon.getF_name_str());
            }
        } else {
            // Calls with a String resolve to the overload declared below, which writes title_text,
            // not the window title.
            setTitle("详情");
        }
        // The test is a substring match anywhere in the address, so "/app/view" becomes GL_ADDRESS
        // + "/app/view", while any address containing http is used unchanged.
        if (!url.contains("http"))
            url = HttpAddress.GL_ADDRESS + url;
        try {
            // The current time is the cutoff that clearCacheFolder compares with each file's
            // lastModified, so files last modified before this moment are removed.
            this.clearCacheFolder(this.getCacheDir(), System
                    .currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置WebView属性，能够执行Javascript脚本
        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);// 开启DOM storage
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
        });
        //设置进度条
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                        }

                    };
                    handler.postDelayed(runnable, 600);
                } else {
                    Log.e("new", newProgress + "");
                }
            }
        });
        //设置右边 “更多 按钮” 监听
        setRightButtonListener(R.drawable.notice_three_point, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup items come from the to_httml string array and are reread on each
                // press.
                arrayStr = getResources().getStringArray(R.array.to_httml);
                LogUtils.erroLog("arrayStr", "" + arrayStr.length);
                popupWindows = PopupUtil.getPopupWindow(DefineAdhibitionActivity.this, null, arrayStr, onItemClickListener, 2);
                // Placed at the top right, 40 pixels in from the edge. Vertically it sits below
                // the title bar: the height of the button's grandparent, which must be a
                // RelativeLayout for the cast, plus the status bar height.
                popupWindows.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 40, ((RelativeLayout) v.getParent().getParent()).getHeight() + GlobalVar.getStatusHeight(DefineAdhibitionActivity.this));
            }
        });
        title_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the soft keyboard using the button's window token before the activity
                // finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(title_left.getWindowToken(), 0);
                DefineAdhibitionActivity.this.finish();
            }
        });
    }

    String[] arrayStr = null;

    private PopupWindow popupWindows;

    // 被选中时的监听
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    try {
                        Intent i = new Intent("android.intent.action.VIEW");
                        // Position 0 opens the page now shown, or the starting url when the
                        // WebView reports none, through an ACTION_VIEW intent; any failure, such
                        // as no app to handle it, is only logged. Every position then dismisses
                        // the popup.
                        String currentUrl = wv.getUrl();
                        i.setData(Uri.parse(currentUrl != null ? currentUrl : url));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            if (popupWindows != null)
                popupWindows.dismiss();
        }
    };

    /**
     * 删除WebView缓存
     */
    private int clearCacheFolder(File dir, long numDays) {
        // Walks the directory depth first: each subdirectory is cleared before the subdirectory
        // itself is tried, since File.delete removes a directory only when it is empty. Returns
        // the number of entries deleted; if listFiles yields null, the loop throws inside the try
        // and the exception is caught, ending that level.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    // numDays is compared as a millisecond timestamp: a file modified one second
                    // before the cutoff is deleted, and one modified exactly at the cutoff is
                    // kept.
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cache, history and form data are cleared before destroy, because the view cannot be
            // used after it. The two WebView database files are then deleted by name, and a
            // failure in any of these steps is logged without stopping ButterKnife.unbind, which
            // nulls the bound fields.
            wv.clearCache(true);
            wv.clearHistory();
            wv.clearFormData();
            wv.clearAnimation();
            wv.clearMatches();
            wv.destroy();
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.unbind(this);
    }

    public void setTitle(String str) {
        title_text.setText(str);
    }

    /**
     * Shows the right title button, sets its icon and replaces any earlier click listener.
     */
    public void setRightButtonListener(int resId, View.OnClickListener onclick) {
        title_right.setVisibility(View.VISIBLE);
        title_right.setImageResource(resId);
        title_right.setOnClickListener(onclick);
    }
}
