/*
 * Binds the five view fields of a BaseRecordFragment to views found by id in the inflated layout,
 * and clears them again. bind looks up each required view in the source and casts it to its
 * field's type. unbind nulls the same fields in the same order, so both methods must change
 * together when a bound field is added or removed.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseRecordFragment$$ViewBinder<T extends BaseRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is absent
    // from the layout, so a missing view fails here rather than later as a null field.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.cost_step_textview, "field 'cost_step_textview'");
    target.cost_step_textview = (DrawableCenterCheckedTextView) finder.castView(view, R.id.cost_step_textview, "field 'cost_step_textview'");
    view = (View) finder.findRequiredView(source, R.id.cost_time_textview, "field 'cost_time_textview'");
    target.cost_time_textview = (DrawableCenterCheckedTextView) finder.castView(view, R.id.cost_time_textview, "field 'cost_time_textview'");
    view = (View) finder.findRequiredView(source, R.id.cost_state_textview, "field 'cost_state_textview'");
    target.cost_state_textview = (DrawableCenterCheckedTextView) finder.castView(view, R.id.cost_state_textview, "field 'cost_state_textview'");
    view = (View) finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
    // horizontal_line is declared as a plain View, so no cast is needed.
    target.horizontal_line = view;
  }

  /**
   * Dropping all five references lets the fragment release the old view tree when its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.cost_step_textview = null;
    target.cost_time_textview = null;
    target.cost_state_textview = null;
    target.horizontal_line = null;
  }
}
