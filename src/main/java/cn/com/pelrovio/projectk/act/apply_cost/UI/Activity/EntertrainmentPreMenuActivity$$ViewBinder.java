/*
 * Binds four TextView fields and the reback_date RelativeLayout of EntertrainmentPreMenuActivity
 * by id after the BaseCostPreMenuActivity binder has bound the inherited fields, and nulls the
 * same five fields on unbind. A missing id or a view of the wrong type makes binding throw, and
 * the error message names the field.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EntertrainmentPreMenuActivity$$ViewBinder<T extends EntertrainmentPreMenuActivity> extends BaseCostPreMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent first, so inherited views are bound before this class's fields are looked up.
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
    // Unlike the others, this view is cast to RelativeLayout, so the layout must hold that type
    // under reback_date.
    view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_project_name = null;
    target.tv_entertrainment_place = null;
    target.tv_entertrainment_people = null;
    target.tv_entertrainment_time = null;
    target.reback_date = null;
  }
}
