/*
 * Wires a CostTravelProActivity's layout views into its fields, and later clears them. bind
 * resolves each resource id through the supplied ButterKnife.Finder and stores the view directly
 * in the matching activity field. It first casts the view when that field needs more than a plain
 * View. unbind sets the same fields back to null. The binder keeps no state of its own; everything
 * lives in the target's fields, so bind has to run once the layout holding these ids exists and
 * before the activity reads any of them.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The bound T extends CostTravelProActivity, so the binder writes the activity's fields directly
 * by name. Every field named here therefore has to stay visible to this package and keep its exact
 * name. Renaming or removing one in the activity breaks this class at compile time.
 */
public class CostTravelProActivity$$ViewBinder<T extends CostTravelProActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs the lookups strictly in sequence, with no try or catch. The first id the finder cannot
   * resolve, or the first view castView rejects, ends the method with an exception. Fields
   * assigned before that point keep their views, and every later field keeps its previous value,
   * which is null on a fresh activity. The source argument is handed to the finder untouched; how
   * a view is found inside it is the finder's concern.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. It only carries a view from
    // findRequiredView to the field assignment on the following line and is not kept after bind
    // returns.
    View view;
    // The last argument of each findRequiredView and castView call is only the wording used in the
    // error when that step fails; it has no effect on which view is found. money_line skips
    // castView, so its field accepts whatever View sits under this id.
    view = finder.findRequiredView(source, R.id.money_line, "field 'money_line'");
    target.money_line = view;
    // This is the typical pair of steps. findRequiredView fails if R.id.rl_pay_way is absent, and
    // castView then converts the View to the declared type of target.rl_pay_way, inferred from the
    // assignment. For example, if that field were a RelativeLayout but the layout put a
    // LinearLayout under this id, the cast step would throw. rl_pay_way and every field after it
    // would then stay unassigned.
    view = finder.findRequiredView(source, R.id.rl_pay_way, "field 'rl_pay_way'");
    target.rl_pay_way = finder.castView(view, R.id.rl_pay_way, "field 'rl_pay_way'");
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'tv_pay_way'");
    target.tv_pay_way = finder.castView(view, R.id.tv_pay_way, "field 'tv_pay_way'");
    view = finder.findRequiredView(source, R.id.ll_receipt_department, "field 'll_receipt_department'");
    target.ll_receipt_department = finder.castView(view, R.id.ll_receipt_department, "field 'll_receipt_department'");
    view = finder.findRequiredView(source, R.id.ll_account_create, "field 'll_account_create'");
    target.ll_account_create = finder.castView(view, R.id.ll_account_create, "field 'll_account_create'");
    view = finder.findRequiredView(source, R.id.ll_account, "field 'll_account'");
    target.ll_account = finder.castView(view, R.id.ll_account, "field 'll_account'");
    view = finder.findRequiredView(source, R.id.tv_receipt_department, "field 'tv_receipt_department'");
    target.tv_receipt_department = finder.castView(view, R.id.tv_receipt_department, "field 'tv_receipt_department'");
    view = finder.findRequiredView(source, R.id.tv_account_create, "field 'tv_account_create'");
    target.tv_account_create = finder.castView(view, R.id.tv_account_create, "field 'tv_account_create'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.ll_details, "field 'll_details'");
    target.ll_details = finder.castView(view, R.id.ll_details, "field 'll_details'");
    view = finder.findRequiredView(source, R.id.ll_top_approve, "field 'll_top_approve'");
    target.ll_top_approve = finder.castView(view, R.id.ll_top_approve, "field 'll_top_approve'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, R.id.show_aprove_step, "field 'show_aprove_step'");
    target.show_aprove_step = finder.castView(view, R.id.show_aprove_step, "field 'show_aprove_step'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_state_detail, "field 'tv_state_detail'");
    target.tv_state_detail = finder.castView(view, R.id.tv_state_detail, "field 'tv_state_detail'");
    view = finder.findRequiredView(source, R.id.iv_show_aprove_step, "field 'iv_show_aprove_step'");
    target.iv_show_aprove_step = finder.castView(view, R.id.iv_show_aprove_step, "field 'iv_show_aprove_step'");
    view = finder.findRequiredView(source, R.id.tv_approve_number, "field 'tv_approve_number'");
    target.tv_approve_number = finder.castView(view, R.id.tv_approve_number, "field 'tv_approve_number'");
    view = finder.findRequiredView(source, R.id.ll_top_approve_number, "field 'll_top_approve_number'");
    target.ll_top_approve_number = finder.castView(view, R.id.ll_top_approve_number, "field 'll_top_approve_number'");
    // The list view layout and the list view are looked up as two independent ids. Nothing here
    // checks that one is nested in the other; each only has to be resolvable through the finder.
    view = finder.findRequiredView(source, R.id.cost_menu_top_aprove_listview_layout, "field 'cost_menu_top_aprove_listview_layout'");
    target.cost_menu_top_aprove_listview_layout = finder.castView(view, R.id.cost_menu_top_aprove_listview_layout, "field 'cost_menu_top_aprove_listview_layout'");
    view = finder.findRequiredView(source, R.id.cost_menu_top_aprove_listview, "field 'cost_menu_top_aprove_listview'");
    target.cost_menu_top_aprove_listview = finder.castView(view, R.id.cost_menu_top_aprove_listview, "field 'cost_menu_top_aprove_listview'");
    // From here the travel cost rows come mostly as an ll_ or rl_ field followed by the matching
    // tv_ field. Each id is resolved on its own, so a layout that keeps the ll_ id but drops the
    // tv_ id still fails, at the tv_ lookup.
    view = finder.findRequiredView(source, R.id.ll_travel_cost_theme, "field 'll_travel_cost_theme'");
    target.ll_travel_cost_theme = finder.castView(view, R.id.ll_travel_cost_theme, "field 'll_travel_cost_theme'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_theme, "field 'tv_travel_cost_theme'");
    target.tv_travel_cost_theme = finder.castView(view, R.id.tv_travel_cost_theme, "field 'tv_travel_cost_theme'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_people, "field 'll_travel_cost_people'");
    target.ll_travel_cost_people = finder.castView(view, R.id.ll_travel_cost_people, "field 'll_travel_cost_people'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_people, "field 'tv_travel_cost_people'");
    target.tv_travel_cost_people = finder.castView(view, R.id.tv_travel_cost_people, "field 'tv_travel_cost_people'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_staff_property, "field 'll_travel_cost_staff_property'");
    target.ll_travel_cost_staff_property = finder.castView(view, R.id.ll_travel_cost_staff_property, "field 'll_travel_cost_staff_property'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_property, "field 'tv_travel_cost_staff_property'");
    target.tv_travel_cost_staff_property = finder.castView(view, R.id.tv_travel_cost_staff_property, "field 'tv_travel_cost_staff_property'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_staff_belong_area, "field 'll_travel_cost_staff_belong_area'");
    target.ll_travel_cost_staff_belong_area = finder.castView(view, R.id.ll_travel_cost_staff_belong_area, "field 'll_travel_cost_staff_belong_area'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_belong_area, "field 'tv_travel_cost_staff_belong_area'");
    target.tv_travel_cost_staff_belong_area = finder.castView(view, R.id.tv_travel_cost_staff_belong_area, "field 'tv_travel_cost_staff_belong_area'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_start_time, "field 'll_travel_cost_start_time'");
    target.ll_travel_cost_start_time = finder.castView(view, R.id.ll_travel_cost_start_time, "field 'll_travel_cost_start_time'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_start_time, "field 'tv_travel_cost_start_time'");
    target.tv_travel_cost_start_time = finder.castView(view, R.id.tv_travel_cost_start_time, "field 'tv_travel_cost_start_time'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_back_time, "field 'll_travel_cost_back_time'");
    target.ll_travel_cost_back_time = finder.castView(view, R.id.ll_travel_cost_back_time, "field 'll_travel_cost_back_time'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_back_time, "field 'tv_travel_cost_back_time'");
    target.tv_travel_cost_back_time = finder.castView(view, R.id.tv_travel_cost_back_time, "field 'tv_travel_cost_back_time'");
    view = finder.findRequiredView(source, R.id.rl_travel_cost_place, "field 'rl_travel_cost_place'");
    target.rl_travel_cost_place = finder.castView(view, R.id.rl_travel_cost_place, "field 'rl_travel_cost_place'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_place, "field 'tv_travel_cost_place'");
    target.tv_travel_cost_place = finder.castView(view, R.id.tv_travel_cost_place, "field 'tv_travel_cost_place'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_with_staff, "field 'll_travel_cost_with_staff'");
    target.ll_travel_cost_with_staff = finder.castView(view, R.id.ll_travel_cost_with_staff, "field 'll_travel_cost_with_staff'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_with_staff, "field 'tv_travel_cost_with_staff'");
    target.tv_travel_cost_with_staff = finder.castView(view, R.id.tv_travel_cost_with_staff, "field 'tv_travel_cost_with_staff'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_project_sn, "field 'll_travel_cost_project_sn'");
    target.ll_travel_cost_project_sn = finder.castView(view, R.id.ll_travel_cost_project_sn, "field 'll_travel_cost_project_sn'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_project_sn, "field 'tv_travel_cost_project_sn'");
    target.tv_travel_cost_project_sn = finder.castView(view, R.id.tv_travel_cost_project_sn, "field 'tv_travel_cost_project_sn'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_project_name, "field 'll_travel_cost_project_name'");
    target.ll_travel_cost_project_name = finder.castView(view, R.id.ll_travel_cost_project_name, "field 'll_travel_cost_project_name'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_project_name, "field 'tv_travel_cost_project_name'");
    target.tv_travel_cost_project_name = finder.castView(view, R.id.tv_travel_cost_project_name, "field 'tv_travel_cost_project_name'");
    // rl_travel_cost_add_new, and rl_travel_cost_take_picture further down, have no tv_ partner in
    // this method. Only the ids listed here are bound to fields.
    view = finder.findRequiredView(source, R.id.rl_travel_cost_add_new, "field 'rl_travel_cost_add_new'");
    target.rl_travel_cost_add_new = finder.castView(view, R.id.rl_travel_cost_add_new, "field 'rl_travel_cost_add_new'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_budget_subject, "field 'll_travel_cost_budget_subject'");
    target.ll_travel_cost_budget_subject = finder.castView(view, R.id.ll_travel_cost_budget_subject, "field 'll_travel_cost_budget_subject'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_budget_subject, "field 'tv_travel_cost_budget_subject'");
    target.tv_travel_cost_budget_subject = finder.castView(view, R.id.tv_travel_cost_budget_subject, "field 'tv_travel_cost_budget_subject'");
    view = finder.findRequiredView(source, R.id.rl_travel_cost_take_picture, "field 'rl_travel_cost_take_picture'");
    target.rl_travel_cost_take_picture = finder.castView(view, R.id.rl_travel_cost_take_picture, "field 'rl_travel_cost_take_picture'");
    view = finder.findRequiredView(source, R.id.rl_travel_cost_rel_travel_approve, "field 'rl_travel_cost_rel_travel_approve'");
    target.rl_travel_cost_rel_travel_approve = finder.castView(view, R.id.rl_travel_cost_rel_travel_approve, "field 'rl_travel_cost_rel_travel_approve'");
    // ll_fujian_container is resolved between the rel travel approve container and its tv_ field.
    // The order of these calls changes no result. It only decides which missing id is reported
    // first when several are missing.
    view = finder.findRequiredView(source, R.id.ll_fujian_container, "field 'll_fujian_container'");
    target.ll_fujian_container = finder.castView(view, R.id.ll_fujian_container, "field 'll_fujian_container'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_rel_travel_approve, "field 'tv_travel_cost_rel_travel_approve'");
    target.tv_travel_cost_rel_travel_approve = finder.castView(view, R.id.tv_travel_cost_rel_travel_approve, "field 'tv_travel_cost_rel_travel_approve'");
    view = finder.findRequiredView(source, R.id.rl_travel_cost_rel_advance_approve, "field 'rl_travel_cost_rel_advance_approve'");
    target.rl_travel_cost_rel_advance_approve = finder.castView(view, R.id.rl_travel_cost_rel_advance_approve, "field 'rl_travel_cost_rel_advance_approve'");
    view = finder.findRequiredView(source, R.id.ll_travel_cost_staff_belong_depart, "field 'll_travel_cost_staff_belong_depart'");
    target.ll_travel_cost_staff_belong_depart = finder.castView(view, R.id.ll_travel_cost_staff_belong_depart, "field 'll_travel_cost_staff_belong_depart'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_staff_belong_depart, "field 'tv_travel_cost_staff_belong_depart'");
    target.tv_travel_cost_staff_belong_depart = finder.castView(view, R.id.tv_travel_cost_staff_belong_depart, "field 'tv_travel_cost_staff_belong_depart'");
    view = finder.findRequiredView(source, R.id.tv_travel_cost_rel_advance_approve, "field 'tv_travel_cost_rel_advance_approve'");
    target.tv_travel_cost_rel_advance_approve = finder.castView(view, R.id.tv_travel_cost_rel_advance_approve, "field 'tv_travel_cost_rel_advance_approve'");
    // The detail rows main, acc, downtown, others and other each pair a container with a tv_
    // field. rl_others_detail and rl_other_detail are distinct ids, so the layout has to define
    // both, and likewise for their tv_ fields.
    view = finder.findRequiredView(source, R.id.ll_main_detail, "field 'll_main_detail'");
    target.ll_main_detail = finder.castView(view, R.id.ll_main_detail, "field 'll_main_detail'");
    view = finder.findRequiredView(source, R.id.tv_main_detail, "field 'tv_main_detail'");
    target.tv_main_detail = finder.castView(view, R.id.tv_main_detail, "field 'tv_main_detail'");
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
    // The id is line_sep1 while the field and the error wording say sep1; only the R.id constant
    // drives the lookup, so the layout must define line_sep1. Among the separators, sep1 is the
    // only one passed through castView. A view of the wrong kind under this id fails here, while
    // sep2 to sep5 and line_sep6 accept any View.
    view = finder.findRequiredView(source, R.id.line_sep1, "field 'sep1'");
    target.sep1 = finder.castView(view, R.id.line_sep1, "field 'sep1'");
    view = finder.findRequiredView(source, R.id.line_sep2, "field 'sep2'");
    target.sep2 = view;
    view = finder.findRequiredView(source, R.id.line_sep3, "field 'sep3'");
    target.sep3 = view;
    view = finder.findRequiredView(source, R.id.line_sep4, "field 'sep4'");
    target.sep4 = view;
    view = finder.findRequiredView(source, R.id.line_sep5, "field 'sep5'");
    target.sep5 = view;
    view = finder.findRequiredView(source, R.id.line_sep6, "field 'line_sep6'");
    target.line_sep6 = view;
    // The total amount and uppercase amount fields are only located and stored here; no text is
    // set on them in this method.
    view = finder.findRequiredView(source, R.id.tv_cost_total_money, "field 'tv_cost_total_money'");
    target.tv_cost_total_money = finder.castView(view, R.id.tv_cost_total_money, "field 'tv_cost_total_money'");
    view = finder.findRequiredView(source, R.id.tv_cost_money_uppercase, "field 'tv_cost_money_uppercase'");
    target.tv_cost_money_uppercase = finder.castView(view, R.id.tv_cost_money_uppercase, "field 'tv_cost_money_uppercase'");
    view = finder.findRequiredView(source, R.id.fujian_number, "field 'fujian_number'");
    target.fujian_number = finder.castView(view, R.id.fujian_number, "field 'fujian_number'");
    // fujian_number and fujian_listview are bound like the rest, with no adapter or count set
    // here. The list view field's declared type must accept the view the layout places under this
    // id, or castView throws.
    view = finder.findRequiredView(source, R.id.fujian_listview, "field 'fujian_listview'");
    target.fujian_listview = finder.castView(view, R.id.fujian_listview, "field 'fujian_listview'");
    view = finder.findRequiredView(source, R.id.ll_approve_bottom, "field 'll_approve_bottom'");
    target.ll_approve_bottom = finder.castView(view, R.id.ll_approve_bottom, "field 'll_approve_bottom'");
    // line1 to line12 and the two m_line ids are stored as plain View without castView. Any kind
    // of view under these ids is accepted, so only a missing id can make these steps fail.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line4 = view;
    view = finder.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line5 = view;
    view = finder.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line6 = view;
    view = finder.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line7 = view;
    view = finder.findRequiredView(source, R.id.line8, "field 'line8'");
    target.line8 = view;
    view = finder.findRequiredView(source, R.id.line9, "field 'line9'");
    target.line9 = view;
    view = finder.findRequiredView(source, R.id.line10, "field 'line10'");
    target.line10 = view;
    view = finder.findRequiredView(source, R.id.line11, "field 'line11'");
    target.line11 = view;
    view = finder.findRequiredView(source, R.id.line12, "field 'line12'");
    target.line12 = view;
    view = finder.findRequiredView(source, R.id.m_line1, "field 'm_line1'");
    target.m_line1 = view;
    view = finder.findRequiredView(source, R.id.m_line2, "field 'm_line2'");
    target.m_line2 = view;
    // The comment area uses three similarly named fields, ll_comments, ll_comment and tv_comment,
    // each tied to its own id. Mixing up ll_comments and ll_comment in the layout makes bind fail
    // at whichever id is missing, rather than binding a different view.
    view = finder.findRequiredView(source, R.id.tv_cost_travel_comment, "field 'tv_cost_travel_comment'");
    target.tv_cost_travel_comment = finder.castView(view, R.id.tv_cost_travel_comment, "field 'tv_cost_travel_comment'");
    view = finder.findRequiredView(source, R.id.ll_comments, "field 'll_comments'");
    target.ll_comments = finder.castView(view, R.id.ll_comments, "field 'll_comments'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.rl_link_workflow, "field 'rl_link_workflow'");
    target.rl_link_workflow = finder.castView(view, R.id.rl_link_workflow, "field 'rl_link_workflow'");
    view = finder.findRequiredView(source, R.id.tv_link_workflow, "field 'tv_link_workflow'");
    target.tv_link_workflow = finder.castView(view, R.id.tv_link_workflow, "field 'tv_link_workflow'");
    view = finder.findRequiredView(source, R.id.tv_show_workflow, "field 'tv_show_workflow'");
    target.tv_show_workflow = finder.castView(view, R.id.tv_show_workflow, "field 'tv_show_workflow'");
    // xw_item goes through castView like the other fields that are not plain View, so both a
    // missing id and a view of the wrong type stop bind here.
    view = finder.findRequiredView(source, R.id.xw_item, "field 'xw_item'");
    target.xw_item = finder.castView(view, R.id.xw_item, "field 'xw_item'");
    view = finder.findRequiredView(source, R.id.line_comment, "field 'line_comment'");
    target.line_comment = view;
    // line_project is the last lookup, so bind returns normally only once every id above has been
    // found and every cast has passed. A normal return therefore means every listed field holds a
    // view from source.
    view = finder.findRequiredView(source, R.id.line_project, "field 'line_project'");
    target.line_project = view;
  }

  /**
   * Sets each field that bind assigns back to null, in the same order, and touches nothing else.
   * The finder and the layout play no part here. Calling it twice, or before bind, just writes
   * null again.
   */
  @Override public void unbind(T target) {
    // After this call, activity code that still reads any of these fields gets null and has to
    // check for it before use.
    target.money_line = null;
    target.rl_pay_way = null;
    target.tv_pay_way = null;
    target.ll_receipt_department = null;
    target.ll_account_create = null;
    target.ll_account = null;
    target.tv_receipt_department = null;
    target.tv_account_create = null;
    target.tv_account = null;
    target.ll_details = null;
    target.ll_top_approve = null;
    target.img_avatar = null;
    target.show_aprove_step = null;
    target.tv_name = null;
    target.tv_state = null;
    target.tv_state_detail = null;
    target.iv_show_aprove_step = null;
    target.tv_approve_number = null;
    target.ll_top_approve_number = null;
    target.cost_menu_top_aprove_listview_layout = null;
    target.cost_menu_top_aprove_listview = null;
    target.ll_travel_cost_theme = null;
    target.tv_travel_cost_theme = null;
    target.ll_travel_cost_people = null;
    target.tv_travel_cost_people = null;
    target.ll_travel_cost_staff_property = null;
    target.tv_travel_cost_staff_property = null;
    target.ll_travel_cost_staff_belong_area = null;
    target.tv_travel_cost_staff_belong_area = null;
    target.ll_travel_cost_start_time = null;
    target.tv_travel_cost_start_time = null;
    target.ll_travel_cost_back_time = null;
    target.tv_travel_cost_back_time = null;
    target.rl_travel_cost_place = null;
    target.tv_travel_cost_place = null;
    target.ll_travel_cost_with_staff = null;
    target.tv_travel_cost_with_staff = null;
    target.ll_travel_cost_project_sn = null;
    target.tv_travel_cost_project_sn = null;
    target.ll_travel_cost_project_name = null;
    target.tv_travel_cost_project_name = null;
    target.rl_travel_cost_add_new = null;
    target.ll_travel_cost_budget_subject = null;
    target.tv_travel_cost_budget_subject = null;
    target.rl_travel_cost_take_picture = null;
    target.rl_travel_cost_rel_travel_approve = null;
    target.ll_fujian_container = null;
    target.tv_travel_cost_rel_travel_approve = null;
    target.rl_travel_cost_rel_advance_approve = null;
    target.ll_travel_cost_staff_belong_depart = null;
    target.tv_travel_cost_staff_belong_depart = null;
    target.tv_travel_cost_rel_advance_approve = null;
    target.ll_main_detail = null;
    target.tv_main_detail = null;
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
    // sep1 to sep5 are cleared under their field names even though their ids start with line_sep;
    // only field names matter in unbind.
    target.sep1 = null;
    target.sep2 = null;
    target.sep3 = null;
    target.sep4 = null;
    target.sep5 = null;
    target.line_sep6 = null;
    target.tv_cost_total_money = null;
    target.tv_cost_money_uppercase = null;
    target.fujian_number = null;
    target.fujian_listview = null;
    target.ll_approve_bottom = null;
    // Fields that bind stored as plain View are cleared the same way as the cast ones; unbind does
    // not tell them apart.
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.line9 = null;
    target.line10 = null;
    target.line11 = null;
    target.line12 = null;
    target.m_line1 = null;
    target.m_line2 = null;
    target.tv_cost_travel_comment = null;
    target.ll_comments = null;
    target.ll_comment = null;
    target.tv_comment = null;
    target.rl_link_workflow = null;
    target.tv_link_workflow = null;
    target.tv_show_workflow = null;
    target.xw_item = null;
    target.line_comment = null;
    // This clears the last field, matching the last lookup in bind. Any field added to bind needs
    // its own null assignment here, or the activity keeps holding that view after unbind.
    target.line_project = null;
  }
}
