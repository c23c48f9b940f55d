/*
 * Binds the three views WorkFlowFragment uses to its fields by id and casts each to the field's
 * type; unbind sets those fields back to null so the fragment keeps no view references.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.small_talk.HorizontalListView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WorkFlowFragment$$ViewBinder<T extends WorkFlowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time if an id is missing from the inflated layout, so a layout
   * change shows up at once and not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.horizontalListView, "field 'horizontalListView'");
    target.horizontalListView = (HorizontalListView) finder.castView(view, R.id.horizontalListView, "field 'horizontalListView'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.work_flow_layout, "field 'work_flow_layout'");
    target.work_flow_layout = (RelativeLayout) finder.castView(view, R.id.work_flow_layout, "field 'work_flow_layout'");
  }

  @Override public void unbind(T target) {
    target.horizontalListView = null;
    target.listview = null;
    target.work_flow_layout = null;
  }
}
