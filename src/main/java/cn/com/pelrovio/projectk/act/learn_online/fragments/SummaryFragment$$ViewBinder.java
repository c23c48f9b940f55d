/*
 * Binds the five views that SummaryFragment reads to their layout ids and clears them again on
 * unbind. bind and unbind touch the same five fields, so a view added to one must be added to the
 * other as well.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SummaryFragment$$ViewBinder<T extends SummaryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair looks up one id in source and casts it to the field's
   * declared type. The string argument names the field in the error that is raised when the id is
   * absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemlayout_name, "field 'itemlayout_name'");
    target.itemlayout_name = finder.castView(view, R.id.itemlayout_name, "field 'itemlayout_name'");
    view = finder.findRequiredView(source, R.id.itemlayout_end_time, "field 'itemlayout_end_time'");
    target.itemlayout_end_time = finder.castView(view, R.id.itemlayout_end_time, "field 'itemlayout_end_time'");
    view = finder.findRequiredView(source, R.id.itemlayout_start_time, "field 'itemlayout_start_time'");
    target.itemlayout_start_time = finder.castView(view, R.id.itemlayout_start_time, "field 'itemlayout_start_time'");
    view = finder.findRequiredView(source, R.id.itemlayout_over, "field 'itemlayout_over'");
    target.itemlayout_over = finder.castView(view, R.id.itemlayout_over, "field 'itemlayout_over'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_search = finder.castView(view, R.id.btn_search, "field 'btn_search'");
  }

  /**
   * Nulls every bound field so the target keeps no references to the views once they are released.
   */
  @Override public void unbind(T target) {
    target.itemlayout_name = null;
    target.itemlayout_end_time = null;
    target.itemlayout_start_time = null;
    target.itemlayout_over = null;
    target.btn_search = null;
  }
}
