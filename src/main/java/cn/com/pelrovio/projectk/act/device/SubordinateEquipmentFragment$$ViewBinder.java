/*
 * Connects SubordinateEquipmentFragment's listview field to the view with id R.id.listview when
 * bind runs, failing if that view is required but absent, and clears the field on unbind.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SubordinateEquipmentFragment$$ViewBinder<T extends SubordinateEquipmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
