/*
 * Binds MessageSettingsActivity's three switch images, their wrappers and the tips view to the
 * layout, after the base binder has bound its own fields. The three switch image views also get
 * click listeners that forward to the activity's onClick, so one method handles every toggle by
 * view id. unbind nulls each field it set, after the base unbind, so the activity stops holding
 * the views.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class MessageSettingsActivity$$ViewBinder<T extends MessageSettingsActivity> extends FrameActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout and names the field in its
    // message, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.switch_push_message_wrapper, "field 'switchPushMessageWrapper'");
    target.switchPushMessageWrapper = view;
    view = finder.findRequiredView(source, R.id.switch_push_sound_vibrate_wrapper, "field 'switchPushSoundVibrateWrapper'");
    target.switchPushSoundVibrateWrapper = view;
    view = finder.findRequiredView(source, R.id.switch_push_message, "field 'switchPushMessage' and method 'onClick'");
    target.switchPushMessage = finder.castView(view, R.id.switch_push_message, "field 'switchPushMessage'");
    // The listener is set on the found view rather than the cast field; both are the same object.
    // Butter Knife's debouncing wrapper filters rapid repeat taps before onClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_push_sound, "field 'switchPushSound' and method 'onClick'");
    target.switchPushSound = finder.castView(view, R.id.switch_push_sound, "field 'switchPushSound'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_push_vibrate, "field 'switchPushVibrate' and method 'onClick'");
    target.switchPushVibrate = finder.castView(view, R.id.switch_push_vibrate, "field 'switchPushVibrate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.switchPushMessageWrapper = null;
    target.switchPushSoundVibrateWrapper = null;
    target.switchPushMessage = null;
    target.switchPushSound = null;
    target.switchPushVibrate = null;
    target.mTips = null;
  }
}
