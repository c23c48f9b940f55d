/*
 * Binds the version-detail screen after the base frame bindings. It stores the web view, the error
 * marker view, the progress layout and the error layout in the activity, and unbinding clears all
 * four.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class UpdateInfoActivity$$ViewBinder<T extends UpdateInfoActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.version_error, "field 'version_error'");
    // No cast is needed here, because the target field is declared as a plain View.
    target.version_error = view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
  }

  /**
   * The base fields are cleared first, then the four fields of this screen.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
    target.version_error = null;
    target.pub_progress = null;
    target.erro_layout = null;
  }
}
