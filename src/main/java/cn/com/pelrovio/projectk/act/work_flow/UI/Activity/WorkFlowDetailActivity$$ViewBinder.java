/*
 * Binds the views of WorkFlowDetailActivity to its fields and clears them again. bind looks up
 * each view id in source through the ButterKnife Finder and stores the result in the target field
 * of the same name. unbind sets those same sixteen fields back to null, so bind must run before
 * the fields are used. The two methods must list the same fields for unbind to release every
 * reference.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter ties the binder to WorkFlowDetailActivity and its subclasses, whose fields
 * must be visible from this package.
 */
public class WorkFlowDetailActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field is looked up by id and cast to the field's declared type. The string argument names
   * the field for error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, so all sixteen views must exist
    // in it.
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.tv_flow_name, "field 'tv_flow_name'");
    target.tv_flow_name = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.tv_flow_name, "field 'tv_flow_name'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.tv_flow_state, "field 'tv_flow_state'");
    target.tv_flow_state = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.tv_flow_state, "field 'tv_flow_state'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.tv_flow_number, "field 'tv_flow_number'");
    target.tv_flow_number = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.tv_flow_number, "field 'tv_flow_number'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.iv_flow_jt, "field 'iv_flow_jt'");
    target.iv_flow_jt = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.iv_flow_jt, "field 'iv_flow_jt'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.ll_input_form, "field 'll_input_form'");
    target.ll_input_form = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.ll_input_form, "field 'll_input_form'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.top_step_layout, "field 'top_step_layout'");
    target.top_step_layout = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.top_step_layout, "field 'top_step_layout'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.img_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.tv_people_name, "field 'tv_people_name'");
    target.tv_people_name = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.tv_people_name, "field 'tv_people_name'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.btn_view_record, "field 'btn_view_record'");
    target.btn_view_record = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.btn_view_record, "field 'btn_view_record'");
    // The three line views are stored as plain View, so they skip the cast step.
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.line_1, "field 'line_1'");
    target.line_1 = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.line_2, "field 'line_2'");
    target.line_2 = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.line_3, "field 'line_3'");
    target.line_3 = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.workflow_detail_scrollview, "field 'workflow_detail_scrollview'");
    target.workflow_detail_scrollview = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.workflow_detail_scrollview, "field 'workflow_detail_scrollview'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.rl_top, "field 'rl_top'");
  }

  /**
   * Nulls every field that bind assigned, dropping the activity's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.tv_flow_name = null;
    target.tv_flow_state = null;
    target.tv_flow_number = null;
    target.iv_flow_jt = null;
    target.ll_input_form = null;
    target.top_step_layout = null;
    target.content_layout = null;
    target.img_avatar = null;
    target.tv_people_name = null;
    target.btn_view_record = null;
    target.line_1 = null;
    target.line_2 = null;
    target.line_3 = null;
    target.ll_bottom = null;
    target.workflow_detail_scrollview = null;
    target.rl_top = null;
  }
}
