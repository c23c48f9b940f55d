/*
 * Binds NoticeSettingActivity's quiet-hours switch, wrapper, tips view, start and end time labels
 * and the two time rows to the layout, after the base binder binds its own fields. The switch and
 * both time rows get debounced click listeners that all forward to the activity's single onClick,
 * which tells them apart by view id. The time labels are bound as fields only, with no listeners.
 * unbind clears all eight fields after the base unbind.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class NoticeSettingActivity$$ViewBinder<T extends NoticeSettingActivity> extends FrameActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.switch_push_message_wrapper, "field 'switchPushMessageWrapper'");
    target.switchPushMessageWrapper = view;
    view = finder.findRequiredView(source, R.id.switch_push_sound_vibrate_wrapper, "field 'switchPushSoundVibrateWrapper'");
    target.switchPushSoundVibrateWrapper = view;
    view = finder.findRequiredView(source, R.id.switch_push_message, "field 'switchPushMessage' and method 'onClick'");
    target.switchPushMessage = finder.castView(view, R.id.switch_push_message, "field 'switchPushMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The label is cast to the field's TextView type; a view of another type fails the bind with
    // the quoted description.
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'start_time_tv'");
    target.start_time_tv = finder.castView(view, R.id.start_time_tv, "field 'start_time_tv'");
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'end_time_tv'");
    target.end_time_tv = finder.castView(view, R.id.end_time_tv, "field 'end_time_tv'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = view;
    // The row view is kept in a field and also gets a listener, so a tap anywhere on the row
    // reaches onClick and opens the start-time picker.
    view = finder.findRequiredView(source, R.id.start_time_layout, "field 'start_time_layout' and method 'onClick'");
    target.start_time_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.end_time_layout, "field 'end_time_layout' and method 'onClick'");
    target.end_time_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.switchPushMessageWrapper = null;
    target.switchPushSoundVibrateWrapper = null;
    target.switchPushMessage = null;
    target.start_time_tv = null;
    target.end_time_tv = null;
    target.mTips = null;
    target.start_time_layout = null;
    target.end_time_layout = null;
  }
}
