/*
 * Connects the views of the event-editing screen to the activity's fields and releases them again.
 * bind first lets the parent binder do its part, then looks up fourteen views by resource id in
 * source and casts each into the matching field of the target. unbind mirrors this: it calls the
 * parent, then sets every one of those fields to null so the activity no longer holds the views.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Generic over T so that a subclass of the activity can use this binder too; the superclass binder
 * is passed the same T.
 */
public class CreateEventActivity$$ViewBinder<T extends CreateEventActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * The description string is only used in the error raised when a required view is absent. So a
   * layout lacking any of these ids fails here, during binding, rather than later through a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the inherited views are ready before this class's own
    // fields are filled.
    super.bind(finder, target, source);

    View view;
    // Each pair finds the view, then casts it to the field's declared type. A view whose class
    // does not match the field makes castView fail, naming the field.
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.edit_content, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.switch_all_day, "field 'mSwitchAllDay'");
    target.mSwitchAllDay = finder.castView(view, R.id.switch_all_day, "field 'mSwitchAllDay'");
    view = finder.findRequiredView(source, R.id.txt_startdate, "field 'mTxtStartdate'");
    target.mTxtStartdate = finder.castView(view, R.id.txt_startdate, "field 'mTxtStartdate'");
    view = finder.findRequiredView(source, R.id.txt_starttime, "field 'mTxtStarttime'");
    target.mTxtStarttime = finder.castView(view, R.id.txt_starttime, "field 'mTxtStarttime'");
    view = finder.findRequiredView(source, R.id.start_datetime_picker, "field 'mStartDatetimePicker'");
    target.mStartDatetimePicker = finder.castView(view, R.id.start_datetime_picker, "field 'mStartDatetimePicker'");
    view = finder.findRequiredView(source, R.id.txt_enddate, "field 'mTxtEnddate'");
    target.mTxtEnddate = finder.castView(view, R.id.txt_enddate, "field 'mTxtEnddate'");
    view = finder.findRequiredView(source, R.id.txt_endtime, "field 'mTxtEndtime'");
    target.mTxtEndtime = finder.castView(view, R.id.txt_endtime, "field 'mTxtEndtime'");
    view = finder.findRequiredView(source, R.id.end_datetime_picker, "field 'mEndDatetimePicker'");
    target.mEndDatetimePicker = finder.castView(view, R.id.end_datetime_picker, "field 'mEndDatetimePicker'");
    view = finder.findRequiredView(source, R.id.img_repeat_arrow, "field 'mImgRepeatArrow'");
    target.mImgRepeatArrow = finder.castView(view, R.id.img_repeat_arrow, "field 'mImgRepeatArrow'");
    view = finder.findRequiredView(source, R.id.txt_repeat, "field 'mTxtRepeat'");
    target.mTxtRepeat = finder.castView(view, R.id.txt_repeat, "field 'mTxtRepeat'");
    view = finder.findRequiredView(source, R.id.repeat_wraper, "field 'mRepeatWraper'");
    target.mRepeatWraper = finder.castView(view, R.id.repeat_wraper, "field 'mRepeatWraper'");
    view = finder.findRequiredView(source, R.id.img_remind_arrow, "field 'mImgRemindArrow'");
    target.mImgRemindArrow = finder.castView(view, R.id.img_remind_arrow, "field 'mImgRemindArrow'");
    view = finder.findRequiredView(source, R.id.txt_remind, "field 'mTxtRemind'");
    target.mTxtRemind = finder.castView(view, R.id.txt_remind, "field 'mTxtRemind'");
    view = finder.findRequiredView(source, R.id.remind_wrapper, "field 'mRemindWrapper'");
    target.mRemindWrapper = finder.castView(view, R.id.remind_wrapper, "field 'mRemindWrapper'");
  }

  @Override public void unbind(T target) {
    // The fields are nulled after the parent's unbind so the views can be collected once the
    // screen is gone; any later access to these fields sees null.
    super.unbind(target);

    target.mEditContent = null;
    target.mSwitchAllDay = null;
    target.mTxtStartdate = null;
    target.mTxtStarttime = null;
    target.mStartDatetimePicker = null;
    target.mTxtEnddate = null;
    target.mTxtEndtime = null;
    target.mEndDatetimePicker = null;
    target.mImgRepeatArrow = null;
    target.mTxtRepeat = null;
    target.mRepeatWraper = null;
    target.mImgRemindArrow = null;
    target.mTxtRemind = null;
    target.mRemindWrapper = null;
  }
}
