/*
 * Connects MediaFragment's three view fields to the views found by id in the inflated layout, and
 * sets them back to null on unbind.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public  class MediaFragment$$ViewBinder<T extends MediaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three ids. The
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
    view = finder.findRequiredView(source, R.id.pagertab_loding, "field 'pagertab_loding'");
    target.pagertab_loding = finder.castView(view, R.id.pagertab_loding, "field 'pagertab_loding'");
    // No cast is needed here because the field is a plain View.
    view = finder.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
    target.noDataLayout = view;
  }

  @Override public void unbind(T target) {
    target.expandlistview = null;
    target.pagertab_loding = null;
    target.noDataLayout = null;
  }
}
