/*
 * ButterKnife binder that finds four views by id in WageConfirmDialog's layout, casts three of
 * them to their field types and stores all four on the dialog. Its unbind method nulls the same
 * four fields, so the fragment keeps no view references once its view is gone.
 */
package cn.com.pelrovio.projectk.act.wages.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WageConfirmDialog$$ViewBinder<T extends WageConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is absent from source, so each
    // of these ids must exist in the dialog layout.
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so it is stored without a cast.
    target.mDivider = view;
    view = (View) finder.findRequiredView(source, R.id.frame_content, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frame_content, "field 'frameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the dialog's onDestroyView.
    target.btnCancel = null;
    target.btnConfirm = null;
    target.mDivider = null;
    target.frameLayout = null;
  }
}
