/*
 * Binds the app list screen's pull-to-refresh list view from the layout into its listview field
 * when the activity is bound, and clears that field again when it is unbound.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AppCenterActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.appmanager.AppCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
