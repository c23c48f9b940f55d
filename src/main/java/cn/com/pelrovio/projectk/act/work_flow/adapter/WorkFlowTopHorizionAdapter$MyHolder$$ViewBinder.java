/*
 * Binds the single tv_flow_type TextView of the top horizontal adapter's holder: bind finds the
 * required view by id, casts it and stores it, and unbind sets the field to null.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowTopHorizionAdapter$MyHolder$$ViewBinder<T extends WorkFlowTopHorizionAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_flow_type, "field 'tv_flow_type'");
    target.tv_flow_type = finder.castView(view, R.id.tv_flow_type, "field 'tv_flow_type'");
  }

  @Override public void unbind(T target) {
    target.tv_flow_type = null;
  }
}
