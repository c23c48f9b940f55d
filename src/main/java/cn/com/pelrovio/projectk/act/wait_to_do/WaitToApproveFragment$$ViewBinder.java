/*
 * Fills the fragment's pull-to-refresh list field from the inflated view with id listview when
 * binding, and sets that field back to null on unbind so the fragment stops referencing the view.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WaitToApproveFragment$$ViewBinder<T extends WaitToApproveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
