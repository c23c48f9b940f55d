/*
 * Fills the twelve view fields of EntertainmentPreActivity from the layout held by source, and
 * clears them again. bind and unbind must name the same fields, so a change to the activity's
 * bound fields needs both updated. EntertainmentPreActivity triggers this with
 * ButterKnife.bind(this) in setMyContentView, and its fields are null until then.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EntertainmentPreActivity$$ViewBinder<T extends EntertainmentPreActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView stops binding with an error quoting the description, for example "field
   * 'reback_date'", when the layout lacks an id. castView converts each view to the field's type,
   * LinearLayout, TextView or RelativeLayout, and reports a mismatch with the same text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Rows come in container and value pairs for the project name, place, attendees, date and
    // linked travel approval.
    view = (View) finder.findRequiredView(source, R.id.cost_project_name, "field 'cost_project_name'");
    target.cost_project_name = finder.castView(view, R.id.cost_project_name, "field 'cost_project_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_project_name, "field 'tv_cost_project_name'");
    target.tv_cost_project_name = finder.castView(view, R.id.tv_cost_project_name, "field 'tv_cost_project_name'");
    view = (View) finder.findRequiredView(source, R.id.cost_entertrainment_place, "field 'cost_entertrainment_place'");
    target.cost_entertrainment_place = finder.castView(view, R.id.cost_entertrainment_place, "field 'cost_entertrainment_place'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_entertrainment_place, "field 'tv_cost_entertrainment_place'");
    target.tv_cost_entertrainment_place = finder.castView(view, R.id.tv_cost_entertrainment_place, "field 'tv_cost_entertrainment_place'");
    view = (View) finder.findRequiredView(source, R.id.cost_entertrainment_people, "field 'cost_entertrainment_people'");
    target.cost_entertrainment_people = finder.castView(view, R.id.cost_entertrainment_people, "field 'cost_entertrainment_people'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_entertrainment_people, "field 'tv_cost_entertrainment_people'");
    target.tv_cost_entertrainment_people = finder.castView(view, R.id.tv_cost_entertrainment_people, "field 'tv_cost_entertrainment_people'");
    view = (View) finder.findRequiredView(source, R.id.cost_entertrainment_date, "field 'cost_entertrainment_date'");
    target.cost_entertrainment_date = finder.castView(view, R.id.cost_entertrainment_date, "field 'cost_entertrainment_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_entertrainment_date, "field 'tv_cost_entertrainment_date'");
    target.tv_cost_entertrainment_date = finder.castView(view, R.id.tv_cost_entertrainment_date, "field 'tv_cost_entertrainment_date'");
    view = (View) finder.findRequiredView(source, R.id.relate_tra_approve, "field 'relate_tra_approve'");
    target.relate_tra_approve = finder.castView(view, R.id.relate_tra_approve, "field 'relate_tra_approve'");
    view = (View) finder.findRequiredView(source, R.id.tv_relate_tra_approve, "field 'tv_relate_tra_approve'");
    target.tv_relate_tra_approve = finder.castView(view, R.id.tv_relate_tra_approve, "field 'tv_relate_tra_approve'");
    // The return date pair is bound value first, then its RelativeLayout container. The activity
    // hides that container right after binding.
    view = (View) finder.findRequiredView(source, R.id.tv_reback_date, "field 'tv_reback_date'");
    target.tv_reback_date = finder.castView(view, R.id.tv_reback_date, "field 'tv_reback_date'");
    view = (View) finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
  }

  /**
   * Nulls all twelve references held by target, so any use of these fields after this call throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.cost_project_name = null;
    target.tv_cost_project_name = null;
    target.cost_entertrainment_place = null;
    target.tv_cost_entertrainment_place = null;
    target.cost_entertrainment_people = null;
    target.tv_cost_entertrainment_people = null;
    target.cost_entertrainment_date = null;
    target.tv_cost_entertrainment_date = null;
    target.relate_tra_approve = null;
    target.tv_relate_tra_approve = null;
    target.tv_reback_date = null;
    target.reback_date = null;
  }
}
