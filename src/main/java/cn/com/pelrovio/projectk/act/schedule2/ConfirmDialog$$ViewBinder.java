/*
 * Generated binder that looks up the dialog's two buttons, divider and content frame by id in the
 * inflated view, and clears all four on unbind. Unlike the activity binder, it has no parent
 * binder to call first.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The divider is stored as a plain View, so it needs no cast, but a missing id still throws
    // from findRequiredView.
    target.mDivider = view;
    view = (View) finder.findRequiredView(source, R.id.frame_content, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frame_content, "field 'frameLayout'");
  }

  @Override
  public void unbind(T target) {

    target.btnCancel = null;
    target.btnConfirm = null;
    target.mDivider = null;
    target.frameLayout = null;
  }
}
