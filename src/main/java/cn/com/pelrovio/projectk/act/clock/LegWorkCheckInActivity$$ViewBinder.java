/*
 * Connects the views of the check-in layout to the fields of LegWorkCheckInActivity and sends
 * clicks on four of them to that activity's onClick. bind first runs the parent binding. It then
 * looks up each view by id, stores it in its field, and attaches a click listener to the photo
 * block, the switch image and the two check-in type views. unbind clears the same twelve fields
 * after the parent has cleared its own. The fields are therefore usable only between these two
 * calls.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.clock.view.CheckinTypeView;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Extends the parent binder so that the fields declared by FrameActivity are handled by super.bind
 * and super.unbind, and each of those runs before this class touches its own fields.
 */
public class LegWorkCheckInActivity$$ViewBinder<T extends LegWorkCheckInActivity>
    extends FrameActivity$$ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the quoted field description when
   * the id is missing from the layout. castView then converts it to the field's type. The single
   * local view is reused, so each listener goes onto the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_tips, "field 'mTxtTips'");
    target.mTxtTips = finder.castView(view, R.id.txt_tips, "field 'mTxtTips'");
    view = finder.findRequiredView(source, R.id.txt_secondary, "field 'mTxtAddress'");
    target.mTxtAddress = finder.castView(view, R.id.txt_secondary, "field 'mTxtAddress'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    // The description names both the field and onClick because this id gets a field and a click
    // listener.
    view = finder.findRequiredView(source, R.id.photo_wrapper, "field 'mPhotoWrapper' and method 'onClick'");
    target.mPhotoWrapper = finder.castView(view, R.id.photo_wrapper, "field 'mPhotoWrapper'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onClick once. Every listener here forwards to the same target.onClick, which
    // tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_switch, "field 'mImgSwitch' and method 'onClick'");
    target.mImgSwitch = finder.castView(view, R.id.img_switch, "field 'mImgSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressWrapper'");
    // No castView call here because the field is declared as a plain View.
    target.mProgressWrapper = view;
    view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'mTxtNoData'");
    target.mTxtNoData = finder.castView(view, R.id.txt_nodata_msg, "field 'mTxtNoData'");
    view = finder.findRequiredView(source, R.id.checkintype_shangban, "field 'mCheckinTypeShangBan' and method 'onClick'");
    target.mCheckinTypeShangBan = finder.castView(view, R.id.checkintype_shangban, "field 'mCheckinTypeShangBan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.checkintype_xiaban, "field 'mCheckinTypeXiaBan' and method 'onClick'");
    target.mCheckinTypeXiaBan = finder.castView(view, R.id.checkintype_xiaban, "field 'mCheckinTypeXiaBan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llyout_attendance_in_time, "field 'llyout_attendance_in_time'");
    target.llyout_attendance_in_time = finder.castView(view, R.id.llyout_attendance_in_time, "field 'llyout_attendance_in_time'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    target.nodata_wrapper = finder.castView(view, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    view = finder.findRequiredView(source, R.id.et_input_reason, "field 'et_input_reason'");
    target.et_input_reason = finder.castView(view, R.id.et_input_reason, "field 'et_input_reason'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTxtTips = null;
    target.mTxtAddress = null;
    target.mImgPhoto = null;
    target.mPhotoWrapper = null;
    target.mImgSwitch = null;
    target.mProgressWrapper = null;
    target.mTxtNoData = null;
    target.mCheckinTypeShangBan = null;
    target.mCheckinTypeXiaBan = null;
    target.llyout_attendance_in_time = null;
    target.nodata_wrapper = null;
    target.et_input_reason = null;
  }
}
