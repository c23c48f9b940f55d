/*
 * Binds the fragment's pull-to-refresh expandable list: bind finds the view with id listview in
 * the source, failing if it is absent, and casts it into mListView, and unbind sets the field back
 * to null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class CostApproveFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.CostApproveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.<PullToRefreshExpandableListView>castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(final T target) {
    target.mListView = null;
  }
}
