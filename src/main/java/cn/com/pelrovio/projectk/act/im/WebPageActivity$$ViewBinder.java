/*
 * Binds WebPageActivity's WebView after the FrameActivity bindings. bind fills the parent's fields
 * first and then mWebView. unbind clears them in the same order.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class WebPageActivity$$ViewBinder<T extends WebPageActivity> extends FrameActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings come first so the shared action bar views exist before this subclass binds
        // its own.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    }

    public void unbind(T target) {
        super.unbind(target);

        target.mWebView = null;
    }
}
