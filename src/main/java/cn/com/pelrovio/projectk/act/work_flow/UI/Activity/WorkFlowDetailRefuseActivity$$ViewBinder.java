/*
 * Binds WorkFlowDetailRefuseActivity's reason field to the view with the matching id and clears it
 * on unbind; findRequiredView fails with the quoted description when that id is absent.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowDetailRefuseActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRefuseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_work_flow_value, "field 'et_work_flow_value'");
    target.et_work_flow_value = finder.castView(view, R.id.et_work_flow_value, "field 'et_work_flow_value'");
  }

  @Override public void unbind(T target) {
    target.et_work_flow_value = null;
  }
}
