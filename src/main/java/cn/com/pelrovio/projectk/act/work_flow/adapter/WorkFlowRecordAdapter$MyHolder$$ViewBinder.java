/*
 * Binds the row holder of the work-flow record list to its layout. bind looks up each of the four
 * TextViews by id in the source view, casts it and stores it in the matching holder field. unbind
 * sets the same four fields back to null.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowRecordAdapter$MyHolder$$ViewBinder<T extends WorkFlowRecordAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source view and names the field in its
   * message, so a layout without one of these ids fails at bind time rather than later in setData.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cost_record_name, "field 'cost_record_name'");
    target.cost_record_name = finder.castView(view, R.id.cost_record_name, "field 'cost_record_name'");
    view = finder.findRequiredView(source, R.id.cost_record_state_str, "field 'cost_record_state_str'");
    target.cost_record_state_str = finder.castView(view, R.id.cost_record_state_str, "field 'cost_record_state_str'");
    view = finder.findRequiredView(source, R.id.cost_record_time, "field 'cost_record_time'");
    target.cost_record_time = finder.castView(view, R.id.cost_record_time, "field 'cost_record_time'");
    view = finder.findRequiredView(source, R.id.cost_record_state, "field 'cost_record_state'");
    target.cost_record_state = finder.castView(view, R.id.cost_record_state, "field 'cost_record_state'");
  }

  @Override public void unbind(T target) {
    target.cost_record_name = null;
    target.cost_record_state_str = null;
    target.cost_record_time = null;
    target.cost_record_state = null;
  }
}
