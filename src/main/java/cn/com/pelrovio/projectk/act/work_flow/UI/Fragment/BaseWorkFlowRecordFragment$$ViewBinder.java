/*
 * ButterKnife binder that connects the fragment's six @Bind fields to views in its inflated
 * layout, and later clears them. bind looks up each id in source through the Finder and casts the
 * view to the field's type. unbind nulls the same six fields.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class BaseWorkFlowRecordFragment$$ViewBinder<T extends BaseWorkFlowRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent, so all six
   * views must exist in the layout. horizontal_line is a plain View and is assigned without
   * castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cost_step_textview, "field 'cost_step_textview'");
    target.cost_step_textview = finder.castView(view, R.id.cost_step_textview, "field 'cost_step_textview'");
    view = finder.findRequiredView(source, R.id.cost_time_textview, "field 'cost_time_textview'");
    target.cost_time_textview = finder.castView(view, R.id.cost_time_textview, "field 'cost_time_textview'");
    view = finder.findRequiredView(source, R.id.cost_state_textview, "field 'cost_state_textview'");
    target.cost_state_textview = finder.castView(view, R.id.cost_state_textview, "field 'cost_state_textview'");
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
    target.horizontal_line = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refreshlayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshlayout, "field 'mRefreshLayout'");
  }

  /**
   * Reached through ButterKnife.unbind. After it runs, these fields are null until the next bind.
   */
  @Override public void unbind(T target) {
    target.cost_step_textview = null;
    target.cost_time_textview = null;
    target.cost_state_textview = null;
    target.horizontal_line = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
