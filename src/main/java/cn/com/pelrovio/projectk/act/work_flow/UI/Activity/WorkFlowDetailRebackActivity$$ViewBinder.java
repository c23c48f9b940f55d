/*
 * Connects WorkFlowDetailRebackActivity's three view fields to views found by id in the given
 * source, and clears them again. bind looks up each required view, casts it to the field's type
 * and stores it on the target. unbind sets the same three fields to null so the activity stops
 * referencing those views.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowDetailRebackActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRebackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description instead of leaving
   * the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_work_flow_value, "field 'et_work_flow_value'");
    target.et_work_flow_value = finder.castView(view, R.id.et_work_flow_value, "field 'et_work_flow_value'");
    view = finder.findRequiredView(source, R.id.tv_work_flow_value, "field 'tv_work_flow_value'");
    target.tv_work_flow_value = finder.castView(view, R.id.tv_work_flow_value, "field 'tv_work_flow_value'");
    view = finder.findRequiredView(source, R.id.work_flow_type_layout, "field 'work_flow_type_layout'");
    target.work_flow_type_layout = finder.castView(view, R.id.work_flow_type_layout, "field 'work_flow_type_layout'");
  }

  @Override public void unbind(T target) {
    target.et_work_flow_value = null;
    target.tv_work_flow_value = null;
    target.work_flow_type_layout = null;
  }
}
