/*
 * Connects ApproveConfirmDialog's view fields to views found in a given source. bind looks up each
 * id, casts the view to the field's type and assigns it; unbind sets the same four fields back to
 * null.
 */
package cn.com.pelrovio.projectk.act.approve.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ApproveConfirmDialog$$ViewBinder<T extends cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // dialog layout must contain all four ids.
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (android.widget.Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (android.widget.Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // There is no cast here because mDivider is declared as a plain View.
    target.mDivider = view;
    view = (View) finder.findRequiredView(source, R.id.frame_content, "field 'frameLayout'");
    target.frameLayout = (android.widget.FrameLayout) finder.castView(view, R.id.frame_content, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.btnConfirm = null;
    target.mDivider = null;
    target.frameLayout = null;
  }
}
