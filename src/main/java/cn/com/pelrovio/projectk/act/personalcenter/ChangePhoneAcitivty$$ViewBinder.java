/*
 * Connects the avatar and phone views of the first phone-change screen to the activity's fields,
 * and sends clicks on the button view to the activity's onClick. Both bind and unbind call the
 * base binder first, so the shared frame views are handled before the ones here.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

public class ChangePhoneAcitivty$$ViewBinder<T extends ChangePhoneAcitivty> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited frame fields are already set when this screen's
    // own views are looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'mTxtPhone'");
    target.mTxtPhone = finder.castView(view, R.id.txt_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.button, "method 'onClick'");
    // The debouncing listener suppresses rapid repeated clicks, so one burst of taps opens the
    // dialog only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listener stays attached to the button view.
    target.mImgAvatar = null;
    target.mTxtPhone = null;
  }
}
