/*
 * Binds the travel cost form's views to fields of a TravelCostActivity and clears them again. bind
 * looks up each id in source through the finder, casts the view to the field's declared type and
 * assigns it, and unbind sets the same nine fields to null, so bind must run before the target
 * reads any of them.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class TravelCostActivity$$ViewBinder<T extends TravelCostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not of the declared type; the quoted field text only labels that failure, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.cost_tra_place, "field 'cost_tra_place'");
    target.cost_tra_place = (LinearLayout) finder.castView(view, R.id.cost_tra_place, "field 'cost_tra_place'");
    view = finder.findRequiredView(source, R.id.cost_tra_start_time, "field 'cost_tra_start_time'");
    target.cost_tra_start_time = (LinearLayout) finder.castView(view, R.id.cost_tra_start_time, "field 'cost_tra_start_time'");
    view = finder.findRequiredView(source, R.id.cost_tra_end_time, "field 'cost_tra_end_time'");
    target.cost_tra_end_time = (LinearLayout) finder.castView(view, R.id.cost_tra_end_time, "field 'cost_tra_end_time'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_place, "field 'tv_cost_tra_place'");
    target.tv_cost_tra_place = (TextView) finder.castView(view, R.id.tv_cost_tra_place, "field 'tv_cost_tra_place'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_start_time, "field 'tv_cost_tra_start_time'");
    target.tv_cost_tra_start_time = (TextView) finder.castView(view, R.id.tv_cost_tra_start_time, "field 'tv_cost_tra_start_time'");
    view = finder.findRequiredView(source, R.id.tv_cost_tra_end_time, "field 'tv_cost_tra_end_time'");
    target.tv_cost_tra_end_time = (TextView) finder.castView(view, R.id.tv_cost_tra_end_time, "field 'tv_cost_tra_end_time'");
    // The field name differs from the id here: the view with id travel_scrollview is stored in
    // scrollView.
    view = finder.findRequiredView(source, R.id.travel_scrollview, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.travel_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.travel_project_name, "field 'travel_project_name'");
    target.travel_project_name = (LinearLayout) finder.castView(view, R.id.travel_project_name, "field 'travel_project_name'");
    view = finder.findRequiredView(source, R.id.travel_tv_project_name, "field 'travel_tv_project_name'");
    target.travel_tv_project_name = (TextView) finder.castView(view, R.id.travel_tv_project_name, "field 'travel_tv_project_name'");
  }

  @Override public void unbind(T target) {
    // Clearing the references keeps the activity from holding views of a layout it no longer uses;
    // calling a method on any of these fields after unbind throws NullPointerException.
    target.cost_tra_place = null;
    target.cost_tra_start_time = null;
    target.cost_tra_end_time = null;
    target.tv_cost_tra_place = null;
    target.tv_cost_tra_start_time = null;
    target.tv_cost_tra_end_time = null;
    target.scrollView = null;
    target.travel_project_name = null;
    target.travel_tv_project_name = null;
  }
}
