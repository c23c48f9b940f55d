/*
 * Binds ClockConfirmDialog's cancel and confirm buttons, divider and content frame from the view
 * it inflates, and unbind nulls all four again.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ClockConfirmDialog$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.ClockConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so any outer layout given to the dialog must contain all four of
    // these ids.
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The divider is stored as a plain View, so no cast is needed.
    target.mDivider = view;
    view = (View) finder.findRequiredView(source, R.id.frame_content, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frame_content, "field 'frameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.btnCancel = null;
    target.btnConfirm = null;
    target.mDivider = null;
    target.frameLayout = null;
  }
}
