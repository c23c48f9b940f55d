/*
 * Binds the notice fragment's views from its layout and releases them again. bind looks up each
 * required view by id and casts it into the matching target field. It also routes taps on the
 * error layout to the fragment's onClick. unbind nulls the same five fields, so the fragment keeps
 * no view references once its view is gone.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CrmNoticeFragment$$ViewBinder<T extends CrmNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pubProgress'");
    target.pubProgress = finder.castView(view, R.id.pub_progress, "field 'pubProgress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout' and method 'onClick'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    // A debouncing listener collapses rapid repeated taps, so one burst of taps on the error
    // layout starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.load_layout = view;
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erroTv'");
    target.erroTv = finder.castView(view, R.id.erro_tv, "field 'erroTv'");
  }

  @Override public void unbind(T target) {
    target.pubProgress = null;
    target.erroLayout = null;
    target.list = null;
    target.load_layout = null;
    target.erroTv = null;
  }
}
