/*
 * Binds the five annotated views of DraftBoxActivity from a view hierarchy and clears them again.
 * Each lookup goes through findRequiredView, so a missing id stops bind with an error instead of
 * leaving a null field.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DraftBoxActivity$$ViewBinder<T extends DraftBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast to its field's type, with the field name kept for the
    // error message if the id or type does not match.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.cost_step_textview, "field 'cost_step_textview'");
    target.cost_step_textview = (DrawableCenterCheckedTextView) finder.castView(view, R.id.cost_step_textview, "field 'cost_step_textview'");
    view = finder.findRequiredView(source, R.id.cost_time_textview, "field 'cost_time_textview'");
    target.cost_time_textview = (DrawableCenterCheckedTextView) finder.castView(view, R.id.cost_time_textview, "field 'cost_time_textview'");
    // No cast here because horizontal_line is declared as a plain View.
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
    target.horizontal_line = view;
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
  }

  /**
   * Nulls the same five fields, so the activity must not use them after unbinding.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.cost_step_textview = null;
    target.cost_time_textview = null;
    target.horizontal_line = null;
    target.tv_title_right = null;
  }
}
