/*
 * Binds the activity's pull-to-refresh list and search box from the layout by id into its fields,
 * and unbind sets both fields back to null so the target no longer holds the views.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RelateTraAndPreActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.RelateTraAndPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, and castView
    // checks the view's type before the assignment.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) finder.castView(view, R.id.search, "field 'search'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.search = null;
  }
}
