/*
 * Wires every view field of CostTravelProMenu1Activity to its view in the inflated layout, and
 * clears those fields again. bind walks the fields in a fixed sequence. For each one it looks up a
 * view id in source through the ButterKnife Finder and stores the view on target. unbind writes
 * null back to the same fields. ButterKnife.bind on the activity finds this class by the
 * activity's class name plus the $$ViewBinder suffix, so the two names must stay in step. The
 * target fields must stay non-private and in this package for these direct assignments to compile.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Bounding T by the activity type lets subclasses of the activity be bound with the same code,
 * reaching the fields declared on it.
 */
public class CostTravelProMenu1Activity$$ViewBinder<T extends CostTravelProMenu1Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever was handed to ButterKnife.bind, here the activity itself, and finder knows
   * how to search it. Each findRequiredView call throws, naming the quoted field, when the id is
   * absent from the layout. So a layout missing any of these ids stops bind at that field: the
   * fields before it are already set and the rest stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; its value only matters between a find and
    // the assignment that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_travel_cost_theme, "field 'tv_travel_cost_theme'");
    // The result is assigned to a TextView field, so a widget of an unrelated class under this id
    // makes bind fail at this assignment.
    target.tv_travel_cost_theme = finder.castView(view, R.id.tv_travel_cost_theme, "field 'tv_travel_cost_theme'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_people, "field 'tv_travel_cost_people'");
    target.tv_travel_cost_people = finder.castView(view, R.id.tv_travel_cost_people, "field 'tv_travel_cost_people'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_property, "field 'tv_travel_cost_staff_property'");
    target.tv_travel_cost_staff_property = finder.castView(view, R.id.tv_travel_cost_staff_property, "field 'tv_travel_cost_staff_property'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_belong_area, "field 'tv_travel_cost_staff_belong_area'");
    target.tv_travel_cost_staff_belong_area = finder.castView(view, R.id.tv_travel_cost_staff_belong_area, "field 'tv_travel_cost_staff_belong_area'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_start_time, "field 'tv_travel_cost_start_time'");
    target.tv_travel_cost_start_time = finder.castView(view, R.id.tv_travel_cost_start_time, "field 'tv_travel_cost_start_time'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_back_time, "field 'tv_travel_cost_back_time'");
    target.tv_travel_cost_back_time = finder.castView(view, R.id.tv_travel_cost_back_time, "field 'tv_travel_cost_back_time'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_place, "field 'tv_travel_cost_place'");
    target.tv_travel_cost_place = finder.castView(view, R.id.tv_travel_cost_place, "field 'tv_travel_cost_place'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_with_staff, "field 'tv_travel_cost_with_staff'");
    target.tv_travel_cost_with_staff = finder.castView(view, R.id.tv_travel_cost_with_staff, "field 'tv_travel_cost_with_staff'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_project_sn, "field 'tv_travel_cost_project_sn'");
    target.tv_travel_cost_project_sn = finder.castView(view, R.id.tv_travel_cost_project_sn, "field 'tv_travel_cost_project_sn'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_project_name, "field 'tv_travel_cost_project_name'");
    target.tv_travel_cost_project_name = finder.castView(view, R.id.tv_travel_cost_project_name, "field 'tv_travel_cost_project_name'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_budget_subject, "field 'tv_travel_cost_budget_subject'");
    target.tv_travel_cost_budget_subject = finder.castView(view, R.id.tv_travel_cost_budget_subject, "field 'tv_travel_cost_budget_subject'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_rel_travel_approve, "field 'tv_travel_cost_rel_travel_approve'");
    target.tv_travel_cost_rel_travel_approve = finder.castView(view, R.id.tv_travel_cost_rel_travel_approve, "field 'tv_travel_cost_rel_travel_approve'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_belong_depart, "field 'tv_travel_cost_staff_belong_depart'");
    target.tv_travel_cost_staff_belong_depart = finder.castView(view, R.id.tv_travel_cost_staff_belong_depart, "field 'tv_travel_cost_staff_belong_depart'");
    // The rl_ rows bound here are the click targets the activity registers after binding, so each
    // must be set before registListeners runs.
    view = finder.findRequiredView(source, R.id.rl_main_detail, "field 'rl_main_detail'");
    target.rl_main_detail = finder.castView(view, R.id.rl_main_detail, "field 'rl_main_detail'");
    view = finder.findRequiredView(source, R.id.tv_main_detail, "field 'tv_main_detail'");
    target.tv_main_detail = finder.castView(view, R.id.tv_main_detail, "field 'tv_main_detail'");
    view = finder.findRequiredView(source, R.id.ll_fujian_container, "field 'll_fujian_container'");
    target.ll_fujian_container = finder.castView(view, R.id.ll_fujian_container, "field 'll_fujian_container'");
    view = finder.findRequiredView(source, R.id.rl_acc_detail, "field 'rl_acc_detail'");
    target.rl_acc_detail = finder.castView(view, R.id.rl_acc_detail, "field 'rl_acc_detail'");
    view = finder.findRequiredView(source, R.id.tv_acc_detail, "field 'tv_acc_detail'");
    target.tv_acc_detail = finder.castView(view, R.id.tv_acc_detail, "field 'tv_acc_detail'");
    view = finder.findRequiredView(source, R.id.rl_downtown_detail, "field 'rl_downtown_detail'");
    target.rl_downtown_detail = finder.castView(view, R.id.rl_downtown_detail, "field 'rl_downtown_detail'");
    view = finder.findRequiredView(source, R.id.tv_downtown_detail, "field 'tv_downtown_detail'");
    target.tv_downtown_detail = finder.castView(view, R.id.tv_downtown_detail, "field 'tv_downtown_detail'");
    view = finder.findRequiredView(source, R.id.rl_others_detail, "field 'rl_others_detail'");
    target.rl_others_detail = finder.castView(view, R.id.rl_others_detail, "field 'rl_others_detail'");
    view = finder.findRequiredView(source, R.id.tv_others_detail, "field 'tv_others_detail'");
    target.tv_others_detail = finder.castView(view, R.id.tv_others_detail, "field 'tv_others_detail'");
    view = finder.findRequiredView(source, R.id.rl_other_detail, "field 'rl_other_detail'");
    target.rl_other_detail = finder.castView(view, R.id.rl_other_detail, "field 'rl_other_detail'");
    view = finder.findRequiredView(source, R.id.tv_other_detail, "field 'tv_other_detail'");
    target.tv_other_detail = finder.castView(view, R.id.tv_other_detail, "field 'tv_other_detail'");
    view = finder.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon'");
    target.title_right_icon = finder.castView(view, R.id.title_right_icon, "field 'title_right_icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The separator fields are declared as plain View, so the found view is stored without any
    // cast and any widget type under the line_sep ids is accepted. The quoted text names the field
    // sep1 rather than the id line_sep1, so an error message points at the field.
    view = finder.findRequiredView(source, R.id.line_sep1, "field 'sep1'");
    target.sep1 = view;
    view = finder.findRequiredView(source, R.id.line_sep2, "field 'sep2'");
    target.sep2 = view;
    view = finder.findRequiredView(source, R.id.line_sep3, "field 'sep3'");
    target.sep3 = view;
    view = finder.findRequiredView(source, R.id.line_sep4, "field 'sep4'");
    target.sep4 = view;
    view = finder.findRequiredView(source, R.id.line_sep5, "field 'sep5'");
    target.sep5 = view;
    view = finder.findRequiredView(source, R.id.tv_cost_total_money, "field 'tv_cost_total_money'");
    target.tv_cost_total_money = finder.castView(view, R.id.tv_cost_total_money, "field 'tv_cost_total_money'");
    view = finder.findRequiredView(source, R.id.tv_cost_money_uppercase, "field 'tv_cost_money_uppercase'");
    target.tv_cost_money_uppercase = finder.castView(view, R.id.tv_cost_money_uppercase, "field 'tv_cost_money_uppercase'");
  }

  /**
   * Nulls each field set in bind so the activity stops holding its views; it does not remove the
   * click listeners attached to those views. After this call, any activity code reading these
   * fields sees null. The list must match bind field for field, or a view would stay referenced.
   */
  @Override public void unbind(T target) {
    target.tv_travel_cost_theme = null;
    target.tv_travel_cost_people = null;
    target.tv_travel_cost_staff_property = null;
    target.tv_travel_cost_staff_belong_area = null;
    target.tv_travel_cost_start_time = null;
    target.tv_travel_cost_back_time = null;
    target.tv_travel_cost_place = null;
    target.tv_travel_cost_with_staff = null;
    target.tv_travel_cost_project_sn = null;
    target.tv_travel_cost_project_name = null;
    target.tv_travel_cost_budget_subject = null;
    target.tv_travel_cost_rel_travel_approve = null;
    target.tv_travel_cost_staff_belong_depart = null;
    target.rl_main_detail = null;
    target.tv_main_detail = null;
    target.ll_fujian_container = null;
    target.rl_acc_detail = null;
    target.tv_acc_detail = null;
    target.rl_downtown_detail = null;
    target.tv_downtown_detail = null;
    target.rl_others_detail = null;
    target.tv_others_detail = null;
    target.rl_other_detail = null;
    target.tv_other_detail = null;
    target.title_right_icon = null;
    target.tv_title = null;
    target.iv_back = null;
    target.sep1 = null;
    target.sep2 = null;
    target.sep3 = null;
    target.sep4 = null;
    target.sep5 = null;
    target.tv_cost_total_money = null;
    target.tv_cost_money_uppercase = null;
  }
}
