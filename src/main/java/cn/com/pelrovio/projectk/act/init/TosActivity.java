/*
 * Hides the right title button and the error layout, then shows a progress view until the web view
 * reports that the agreement page has finished.
 */
package cn.com.pelrovio.projectk.act.init;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The terms of service, shown from the registration form: the server's agreement page
 * (HttpAddress.SERVICE_TOP) in a web view.
 */
public class TosActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_define_adhibition);
		super.onCreate(savedInstanceState);
		setTitle("《" + HttpAddress.APP_NAME + "服务条款》");
		Ibt_TitleR.setVisibility(View.GONE);
		findViewById(R.id.erro_layout).setVisibility(View.GONE);
		final View progress = findViewById(R.id.progress_document_detail);
		WebView wv = (WebView) findViewById(R.id.wv);
		// Setting a WebViewClient keeps followed links inside this view. onPageFinished also fires
		// when a page fails to load, so the progress view goes away either way.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}
		});
		wv.loadUrl(HttpAddress.SERVICE_TOP);
	}
}
