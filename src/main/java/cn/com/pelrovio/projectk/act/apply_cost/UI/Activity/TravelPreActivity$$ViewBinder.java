/*
 * Connects the views of the travel pre-application layout to the matching fields of
 * TravelPreActivity and detaches them again. bind handles each field in two steps:
 * findRequiredView looks the id up in source and fails with the quoted field description when it
 * is absent, then castView converts the view to the field's declared type. unbind sets the same
 * eleven fields back to null, so the activity holds none of these view references after it runs.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class TravelPreActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelPreActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id stops binding at that field, so fields handled before it are set and those after
   * it stay untouched; the single view local is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cost_tra_place, "field 'cost_tra_place'");
    target.cost_tra_place = finder.castView(view, R.id.cost_tra_place, "field 'cost_tra_place'");
    view = finder.findRequiredView(source, R.id.cost_tra_start_time, "field 'cost_tra_start_time'");
    target.cost_tra_start_time = finder.castView(view, R.id.cost_tra_start_time, "field 'cost_tra_start_time'");
    view = finder.findRequiredView(source, R.id.cost_tra_end_time, "field 'cost_tra_end_time'");
    target.cost_tra_end_time = finder.castView(view, R.id.cost_tra_end_time, "field 'cost_tra_end_time'");
    view = finder.findRequiredView(source, R.id.cost_tra_tool, "field 'cost_tra_tool'");
    target.cost_tra_tool = finder.castView(view, R.id.cost_tra_tool, "field 'cost_tra_tool'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_place, "field 'tv_cost_tra_place'");
    target.tv_cost_tra_place = finder.castView(view, R.id.tv_cost_tra_place, "field 'tv_cost_tra_place'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_start_time, "field 'tv_cost_tra_start_time'");
    target.tv_cost_tra_start_time = finder.castView(view, R.id.tv_cost_tra_start_time, "field 'tv_cost_tra_start_time'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_end_time, "field 'tv_cost_tra_end_time'");
    target.tv_cost_tra_end_time = finder.castView(view, R.id.tv_cost_tra_end_time, "field 'tv_cost_tra_end_time'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_tool, "field 'tv_cost_tra_tool'");
    target.tv_cost_tra_tool = finder.castView(view, R.id.tv_cost_tra_tool, "field 'tv_cost_tra_tool'");
    view = finder.findRequiredView(source, R.id.tv_reback_date, "field 'tv_reback_date'");
    target.tv_reback_date = finder.castView(view, R.id.tv_reback_date, "field 'tv_reback_date'");
    view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
    // scrollview is bound like the other fields so that TravelPreActivity can scroll it back to
    // the top once the layout is shown.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * This must clear every field that bind assigns; a field added to bind but not here keeps its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.cost_tra_place = null;
    target.cost_tra_start_time = null;
    target.cost_tra_end_time = null;
    target.cost_tra_tool = null;
    target.tv_cost_tra_place = null;
    target.tv_cost_tra_start_time = null;
    target.tv_cost_tra_end_time = null;
    target.tv_cost_tra_tool = null;
    target.tv_reback_date = null;
    target.reback_date = null;
    target.scrollview = null;
  }
}
