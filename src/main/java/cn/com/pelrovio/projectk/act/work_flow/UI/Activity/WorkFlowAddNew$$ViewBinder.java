/*
 * Binds the WorkFlowAddNew screen's content_layout field to the required view with that id, cast
 * to LinearLayout, and unbind sets the field back to null.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowAddNew$$ViewBinder<T extends WorkFlowAddNew> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = (LinearLayout) finder.castView(view, R.id.content_layout, "field 'content_layout'");
  }

  @Override public void unbind(T target) {
    target.content_layout = null;
  }
}
