/*
 * Shows a warning page bundled with the app inside a WebView, with a back icon that closes the
 * screen and a fixed title. Only the content, title and left-button hooks of LegWorkBaseActivity
 * are filled in; the rest are empty.
 */
package cn.com.pelrovio.projectk.act.main;

import android.webkit.WebView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.legwork.LegWorkBaseActivity;
import cn.com.xinnetapp.projectk.act.R;

public class NetworkWarningActivity extends LegWorkBaseActivity {

	@Override
	protected void initView() {

	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initData() {
		WebView webview = (WebView)findViewById(R.id.webview);
		// The page is loaded from the app's assets, so it displays without a network connection.
		webview.loadUrl("file:///android_asset/network_warning.htm");

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onActionBarLeftClick() {
		finish();

	}

	@Override
	protected void onActionBarRightClick() {

	}

	@Override
	protected void setActionBarTitle(TextView headView) {
		headView.setText("网络不可用");

	}

	@Override
	protected int getActionBarLeftImageResource() {
		return R.drawable.pub_back;
	}

	@Override
	protected int getActionBarRightImageResource() {
		return 0;
	}

	@Override
	protected int getContentView() {
		// This layout must contain R.id.webview, because initData looks it up.
		return R.layout.network_warning_layout;
	}

}
