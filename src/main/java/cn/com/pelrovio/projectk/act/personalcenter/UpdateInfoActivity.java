/*
 * Shows the details of one app version. initVariable reads a VersionBean from the "version_ben"
 * intent extra. Without one it shows the error layout; with one it posts the version id, with
 * encryption flags off, to the version-info address. When the response has code 0 and non-null
 * data, the data string is stored in urlStr, the error marker is hidden and a handler message
 * loads the string into the WebView as HTML. Any other result shows the error layout. The title
 * uses the bean's version name when present.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateInfoActivity extends FrameActivity {

    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.version_error)
    View version_error;
    @Bind(R.id.pub_progress)
    RelativeLayout pub_progress;
    @Bind(R.id.erro_layout)
    LinearLayout erro_layout;

    private VersionBean mBean;
    /**
     * Created during field setup, so it uses the looper of the thread that builds the activity;
     * only message 0 is acted on.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // urlStr is loaded as HTML content, not fetched as a URL; with a null base
                    // URL, relative links have no base to resolve against.
                    mWebView.loadDataWithBaseURL(null, urlStr, "text/html", "utf-8", null);
                    break;
            }
        }
    };

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.getSettings().setSupportZoom(true); // 支持缩放
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置内置的缩放控件
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        // 支持JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // The error marker starts visible and is hidden only after data arrives.
        version_error.setVisibility(View.VISIBLE);
        mBean = (VersionBean) getIntent().getSerializableExtra("version_ben");
        // With no extra, the progress is hidden and the error shown, and no request is made.
        if (mBean == null) {
            pub_progress.setVisibility(View.GONE);
            erro_layout.setVisibility(View.VISIBLE);
        } else {
            // Concatenation turns a null id into the string "null", which is then sent as the
            // parameter.
            getDataFromServer(mBean.app_version_id + "");
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        String title = "版本详情";
        // Falls back to the fixed title when the bean or its name is null.
        if (mBean != null && mBean.version_number_name != null) {
            title = mBean.version_number_name;
        }
        mTxtTitle.setText(title + "");
    }

    @Override
    protected int getContentView() {
        return R.layout.update_info_layout;
    }


    private void getDataFromServer(String app_version_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version_id", app_version_id);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        // Both flags are off, so this request skips encryption and decryption despite the helper's
        // name.
        httpHelperBean.encrypt = false;
        httpHelperBean.decrypt = false;
        httpHelperBean.url = HttpAddress.VERSION_INFO;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String json, AjaxStatus status) {
                // The progress layout is hidden on every outcome, before the response is
                // inspected.
                pub_progress.setVisibility(View.GONE);
                if (json != null) {
                    try {
                        JSONObject mJsonObject = new JSONObject(json);
                        // The code is also kept on the bean; a missing or non-integer code throws
                        // and lands in the catch below.
                        httpHelperBean.errorCode = mJsonObject.getInt("code");
                        if (httpHelperBean.errorCode != 0) {
                            ShowServiceMessage.Show(UpdateInfoActivity.this, httpHelperBean.errorCode + "");
                            erro_layout.setVisibility(View.VISIBLE);
                        } else {
                            // A missing or JSON null data value gives null. Any other value is
                            // concatenated into a string.
                            String dataStr = mJsonObject.isNull("data") ? null : mJsonObject.get("data") + "";
                            if (dataStr != null) {
                                urlStr = dataStr;
                                version_error.setVisibility(View.GONE);
                                // The WebView load is handed to the handler instead of being
                                // called here.
                                mHandler.sendEmptyMessage(0);
                            } else
                                erro_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or runtime failure falls back to the error layout.
                        erro_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    erro_layout.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * Written by the response callback and read by the handler when message 0 arrives.
     */
    private String urlStr;

}
