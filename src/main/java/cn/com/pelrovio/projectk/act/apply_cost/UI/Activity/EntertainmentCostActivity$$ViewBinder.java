/*
 * Fills the eleven view fields of EntertainmentCostActivity from the layout held by source, and
 * clears them again. bind and unbind must list the same fields, so any field added to or removed
 * from the activity has to change in both. The activity runs this through ButterKnife.bind(this)
 * in setMyContentView, and every field stays null until then.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EntertainmentCostActivity$$ViewBinder<T extends EntertainmentCostActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is looked up with findRequiredView, so a layout missing any id stops binding with an
   * error that quotes the description, such as "field 'scrollview'". castView then turns the view
   * into the field's declared type, LinearLayout, TextView or ScrollView, and reports a mismatch
   * with the same text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Rows are bound in pairs: the clickable container first, then the TextView that shows its
    // value. This covers the project name, place, attendees, date and the linked travel approval.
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
    // The scroll view is bound so that the activity can scroll the form back to its top after the
    // content is set.
    view = (View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * Drops every view reference held by target, so any later use of these fields throws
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
    target.scrollview = null;
  }
}
