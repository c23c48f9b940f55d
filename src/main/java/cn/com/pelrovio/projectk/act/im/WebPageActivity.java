/*
 * In-app web page screen on FrameActivity. initVariable reads the "url" and "textS" extras and
 * turns a missing one into an empty string. initData loads the url into the WebView and
 * setActionBarTitle shows textS, so both rely on initVariable having run first. The action bar
 * back button and the system back key both go through onBackPressed, which also runs the
 * horizontal slide exit transition.
 */
package cn.com.pelrovio.projectk.act.im;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.xinnetapp.projectk.act.R;

public class WebPageActivity extends FrameActivity {

    String url = "";
    /**
     * This default is overwritten in initVariable, so a missing extra gives an empty title rather
     * than this text.
     */
    String textS = "详情";
    @Bind(R.id.webview)
    WebView mWebView;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        url = getIntent().getStringExtra("url");
        textS = getIntent().getStringExtra("textS");
        if (url == null) {
            url = "";
        }
        if (textS == null) {
            textS = "";
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        // Routes through onBackPressed so the action bar button gets the same exit transition as
        // the hardware back key.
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
        // Called after super so the slide applies to this activity as it closes.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.update_info_layout;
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
        // textS is never null after initVariable; the concatenation only turns the value into a
        // String.
        mTxtTitle.setText("" + textS);
    }
}
