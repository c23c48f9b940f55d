/*
 * Binds ChangeEmailStep1Acitivty's input and email fields by id after the base binder runs. Clicks
 * on btn_next go to target.onClick through a debouncing listener. unbind clears both fields only.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChangeEmailStep1Acitivty$$ViewBinder<T extends ChangeEmailStep1Acitivty> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditText'");
    // The edit_phone view fills mEditText, which the activity reads as the new email address;
    // castView needs it to fit ClearEditText.
    target.mEditText = finder.castView(view, R.id.edit_phone, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditText = null;
    target.mTxtEmail = null;
  }
}
