/*
 * Binds ChangeEmailAcitivty's avatar image and email text to their views by id after the base
 * binder has run. Clicks on the button view go to target.onClick through a debouncing listener.
 * unbind clears both fields but leaves the listener on the button.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChangeEmailAcitivty$$ViewBinder<T extends ChangeEmailAcitivty> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    // castView requires the img_avatar view to fit the CircleImageView field, and findRequiredView
    // above throws if the id is missing.
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    // Only a click is bound for the button; the activity holds no field for it.
    view = finder.findRequiredView(source, R.id.button, "method 'onClick'");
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

    target.mImgAvatar = null;
    target.mTxtEmail = null;
  }
}
