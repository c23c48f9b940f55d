/*
 * Extends the base menu binder with the travel detail TextViews of a TravelCostMenuActivity. bind
 * and unbind call super first, so the inherited fields are bound and cleared along with the four
 * added here.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class TravelCostMenuActivity$$ViewBinder<T extends TravelCostMenuActivity> extends BaseCostApplyMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_travel_place, "field 'tv_travel_place'");
    target.tv_travel_place = (TextView) finder.castView(view, R.id.tv_travel_place, "field 'tv_travel_place'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (TextView) finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = (TextView) finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    // The id project_name is bound to the field tv_project_name; a missing view or one that is not
    // a TextView makes bind fail.
    view = finder.findRequiredView(source, R.id.project_name, "field 'tv_project_name'");
    target.tv_project_name = (TextView) finder.castView(view, R.id.project_name, "field 'tv_project_name'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // unbind nulls exactly the four fields that bind set, after the base class has cleared its
    // own.
    target.tv_travel_place = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_project_name = null;
  }
}
