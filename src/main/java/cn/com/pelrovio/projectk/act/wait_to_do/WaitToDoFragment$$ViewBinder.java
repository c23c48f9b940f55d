/*
 * Finds the view with id listview in the given source, casts it to PullToRefreshListView and
 * stores it in the fragment's listview field. unbind sets that field back to null, so the fragment
 * must not use the list after unbinding.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WaitToDoFragment$$ViewBinder<T extends WaitToDoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
