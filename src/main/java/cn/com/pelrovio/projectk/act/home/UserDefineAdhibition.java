/*
 * Shows one page in a WebView with JavaScript enabled. The address comes from the "banner_url"
 * extra, or else from the app_link of the Main_Function passed as "main_functon". A link without
 * "http" is prefixed with the app's base address, and if neither extra is present only the error
 * layout is shown. Links clicked on the page open in the same view, and the back key walks the
 * page history first. The right menu offers to open the current page in an outside viewer.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

/**
 * UserDefineAdhibition
 * 自定义applet详情
 */
public class UserDefineAdhibition extends BaseActivity {

    WebView wv;
    RelativeLayout progress_document_detail;
    LinearLayout erro_layout;
    WebSettings webSettings;
    Main_Function main_functon;
    private PopupWindow popupWindows;
    /**
     * Holds the first address loaded; the menu falls back to it when the WebView has no current
     * URL yet.
     */
    String url;
    String[] arrayStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and initView must come after because it
        // looks up views in this layout.
        setContentView(R.layout.user_define_adhibition);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        wv = (WebView) findViewById(R.id.wv);
        progress_document_detail = (RelativeLayout) findViewById(R.id.progress_document_detail);
        erro_layout = (LinearLayout) findViewById(R.id.erro_layout);
        // The menu items are read from the string array on each click; only the first one does
        // anything.
        setRightButtonListener(R.drawable.notice_three_point, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                arrayStr = getResources().getStringArray(R.array.to_httml);
                LogUtils.erroLog("arrayStr", arrayStr.length + "");
                popupWindows = PopupUtil.getPopupWindow(getActivity(), null, arrayStr, onItemClickListener, 2);
                // The popup is pinned top-right, 40 px in from the edge, and placed below the
                // status bar plus the height of the button's grandparent layout.
                popupWindows.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 40, GlobalVar.getStatusHeight(getActivity()) + ((RelativeLayout) v.getParent().getParent()).getHeight());
            }
        });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String currentUrl = wv.getUrl();
                        // getUrl can be null before the first page has started loading, so the
                        // address that was asked for is used instead.
                        intent.setData(Uri.parse(currentUrl != null ? currentUrl : url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            if (popupWindows != null) {
                // The popup is dismissed after any item, including ones with no action.
                popupWindows.dismiss();
            }
        }
    };

    private void initData() {
        main_functon = (Main_Function) getIntent().getSerializableExtra("main_functon");
        url = getIntent().getStringExtra("banner_url");
        // A banner address takes priority, and its title is the fixed "详情"; otherwise the
        // function's name becomes the title.
        if (url == null) {
            if (main_functon == null) {
                progress_document_detail.setVisibility(View.GONE);
                erro_layout.setVisibility(View.VISIBLE);
                return;
            }
            url = main_functon.app_link;
            setTitle(main_functon.getF_name_str());
        } else {
            setTitle("详情");
        }

        // The match is a plain substring: "/app/page" becomes HttpAddress.GL_ADDRESS +
        // "/app/page", while any link containing "http" anywhere is loaded as it is.
        if (!url.contains("http")) {//默认访问域名
            url = HttpAddress.GL_ADDRESS + url;
        }
        LogUtils.erroLog("url", url + "");

        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent, the progress and error layouts are both hidden after a 600 ms
                // delay.
                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress_document_detail.setVisibility(View.GONE);
                            erro_layout.setVisibility(View.GONE);
                        }
                    }, 600);
                } else {
                    Log.e("new", newProgress + "");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first; only on the first page does it fall
            // through to the default left-button handling and the normal key handling.
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else {
                setDefaultLeftClick();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
