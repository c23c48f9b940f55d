/*
 * Connects AuditListFragment's list and empty-state views to the inflated layout by id. bind looks
 * up each view as required, so a missing id makes Butter Knife throw, and it casts the list to
 * PullToRefreshListView. unbind nulls both fields, and the fragment's callbacks check for that
 * null after its view is destroyed.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class AuditListFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.fragment.AuditListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDateWrapper'");
    target.mNoDateWrapper = view;
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mNoDateWrapper = null;
  }
}
