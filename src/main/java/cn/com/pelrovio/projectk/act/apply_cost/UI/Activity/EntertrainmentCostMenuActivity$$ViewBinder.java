/*
 * Binds the five TextView fields of EntertrainmentCostMenuActivity to views of the inflated layout
 * by id, and sets them back to null on unbind. The base binder runs first and binds the inherited
 * fields. ButterKnife's findRequiredView throws when an id is absent from the source, and castView
 * checks the view's type; the quoted field name goes into either error message.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EntertrainmentCostMenuActivity$$ViewBinder<T extends EntertrainmentCostMenuActivity> extends BaseCostApplyMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first, so inherited fields are bound before these and a missing parent view fails
    // before any of this class's lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tv_project_name'");
    target.tv_project_name = finder.castView(view, R.id.tv_project_name, "field 'tv_project_name'");
    view = finder.findRequiredView(source, R.id.tv_entertrainment_place, "field 'tv_entertrainment_place'");
    target.tv_entertrainment_place = finder.castView(view, R.id.tv_entertrainment_place, "field 'tv_entertrainment_place'");
    view = finder.findRequiredView(source, R.id.tv_entertrainment_people, "field 'tv_entertrainment_people'");
    target.tv_entertrainment_people = finder.castView(view, R.id.tv_entertrainment_people, "field 'tv_entertrainment_people'");
    view = finder.findRequiredView(source, R.id.tv_entertrainment_time, "field 'tv_entertrainment_time'");
    target.tv_entertrainment_time = finder.castView(view, R.id.tv_entertrainment_time, "field 'tv_entertrainment_time'");
    view = finder.findRequiredView(source, R.id.tv_cost_project_name, "field 'tv_cost_project_name'");
    target.tv_cost_project_name = finder.castView(view, R.id.tv_cost_project_name, "field 'tv_cost_project_name'");
  }

  @Override public void unbind(T target) {
    // Parent fields are cleared first, then the five fields bound above, so the activity keeps no
    // view references after unbinding.
    super.unbind(target);

    target.tv_project_name = null;
    target.tv_entertrainment_place = null;
    target.tv_entertrainment_people = null;
    target.tv_entertrainment_time = null;
    target.tv_cost_project_name = null;
  }
}
