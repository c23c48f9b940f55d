/*
 * Binds ChangePasswordStep2Activity after the parent binder runs. The new-password and repeat
 * inputs are stored in their fields, and clicks on the confirm button go to the target's onClick
 * through a debouncing listener, which filters out rapid repeated clicks. unbind nulls both fields
 * after the parent's unbind.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChangePasswordStep2Activity$$ViewBinder<T extends ChangePasswordStep2Activity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.edit_password_repeat, "field 'mEditPasswordRepeat'");
    target.mEditPasswordRepeat = finder.castView(view, R.id.edit_password_repeat, "field 'mEditPasswordRepeat'");
    // The confirm button only gets a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditPassword = null;
    target.mEditPasswordRepeat = null;
  }
}
