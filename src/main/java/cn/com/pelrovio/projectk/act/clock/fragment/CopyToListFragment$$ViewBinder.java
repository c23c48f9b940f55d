/*
 * Binds CopyToListFragment's empty-state view and pull-to-refresh list in bind and clears both in
 * unbind; castView checks each view against its field's type, so nodata_wrapper must be a
 * LinearLayout in the layout.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CopyToListFragment$$ViewBinder<T extends CopyToListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodataWrapper'");
    target.nodataWrapper = finder.castView(view, R.id.nodata_wrapper, "field 'nodataWrapper'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.nodataWrapper = null;
    target.listview = null;
  }
}
