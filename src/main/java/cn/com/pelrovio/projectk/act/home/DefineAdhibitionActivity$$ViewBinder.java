/*
 * Binds the seven views of DefineAdhibitionActivity's layout to its fields and clears them again.
 * bind looks up each id as a required view, casts it to the field's type and assigns it. unbind
 * sets every field back to null, after which the activity must not touch those views.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class DefineAdhibitionActivity$$ViewBinder<T extends DefineAdhibitionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view that must exist and casts it to the field's declared type; the
   * quoted text names the field in the error raised when the id is absent or the type does not
   * match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.erro_iv, "field 'erroIv'");
    target.erroIv = finder.castView(view, R.id.erro_iv, "field 'erroIv'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.progress_document_detail, "field 'progress_document_detail'");
    target.progress_document_detail = finder.castView(view, R.id.progress_document_detail, "field 'progress_document_detail'");
    view = finder.findRequiredView(source, R.id.title_left, "field 'title_left'");
    target.title_left = finder.castView(view, R.id.title_left, "field 'title_left'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'title_right'");
    target.title_right = finder.castView(view, R.id.title_right, "field 'title_right'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");
    target.title_text = finder.castView(view, R.id.title_text, "field 'title_text'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.erroIv = null;
    target.erroLayout = null;
    target.wv = null;
    target.progress_document_detail = null;
    target.title_left = null;
    target.title_right = null;
    target.title_text = null;
  }
}
