/*
 * Looks up each required view of CheckInActivity3's layout by id after the parent binder has run,
 * and stores it in the matching activity field. The clickable views are hooked to the activity's
 * single onClick(View) through debouncing listeners, and that method tells the sources apart by
 * view id. bind must run after the content view is set and before any bound field is read. unbind
 * reverses only the field assignments.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Typed on T so the same bindings apply to any CheckInActivity3 passed through the FrameActivity
 * binder chain.
 */
public class CheckInActivity3$$ViewBinder<T extends CheckInActivity3> extends FrameActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binder first, so the views FrameActivity owns are bound before this screen's
    // fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id below must exist in the content view.
    view = finder.findRequiredView(source, R.id.txt_tips, "field 'mTxtTips'");
    target.mTxtTips = finder.castView(view, R.id.txt_tips, "field 'mTxtTips'");
    view = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressbarWrapper'");
    target.mProgressbarWrapper = finder.castView(view, R.id.progressbar_wrapper, "field 'mProgressbarWrapper'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
    // The field is a plain View, so the lookup result is stored without castView.
    target.mNoDataWrapper = view;
    view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'mTxtNoData'");
    target.mTxtNoData = finder.castView(view, R.id.txt_nodata_msg, "field 'mTxtNoData'");
    view = finder.findRequiredView(source, R.id.txt_member_name, "field 'mTxtMemberName'");
    target.mTxtMemberName = finder.castView(view, R.id.txt_member_name, "field 'mTxtMemberName'");
    view = finder.findRequiredView(source, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    target.mTxtLocationAddress = finder.castView(view, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    view = finder.findRequiredView(source, R.id.txt_secondary, "field 'mTxtAddress'");
    target.mTxtAddress = finder.castView(view, R.id.txt_secondary, "field 'mTxtAddress'");
    view = finder.findRequiredView(source, R.id.address_wrapper, "field 'mAddressWrapper' and method 'onClick'");
    target.mAddressWrapper = finder.castView(view, R.id.address_wrapper, "field 'mAddressWrapper'");
    // Each clickable view gets its own debouncing listener that forwards the clicked view, so a
    // fast second tap does not reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_distance, "field 'mTxtDistance'");
    target.mTxtDistance = finder.castView(view, R.id.txt_distance, "field 'mTxtDistance'");
    view = finder.findRequiredView(source, R.id.txt_distance_tips, "field 'mTxtDistanceTips'");
    target.mTxtDistanceTips = finder.castView(view, R.id.txt_distance_tips, "field 'mTxtDistanceTips'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.photo_wrapper, "field 'mPhotoWrapper' and method 'onClick'");
    target.mPhotoWrapper = finder.castView(view, R.id.photo_wrapper, "field 'mPhotoWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_wrapper_line, "field 'photo_wrapper_line'");
    target.photo_wrapper_line = view;
    view = finder.findRequiredView(source, R.id.current_address_wrapper, "field 'mCurrentAddressWrapper'");
    target.mCurrentAddressWrapper = view;
    // The two type views share onClick, which flips which of them is selected by comparing ids.
    view = finder.findRequiredView(source, R.id.checkintype_shangban, "field 'mCheckinTypeShangBan' and method 'onClick'");
    target.mCheckinTypeShangBan = finder.castView(view, R.id.checkintype_shangban, "field 'mCheckinTypeShangBan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.checkintype_xiaban, "field 'mCheckinTypeXiaBan' and method 'onClick'");
    target.mCheckinTypeXiaBan = finder.castView(view, R.id.checkintype_xiaban, "field 'mCheckinTypeXiaBan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.question_noitce_layout, "field 'question_noitce_layout' and method 'onClick'");
    target.question_noitce_layout = finder.castView(view, R.id.question_noitce_layout, "field 'question_noitce_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These two image views have no field; only their clicks are bound, and they reach onClick
    // with their own ids.
    view = finder.findRequiredView(source, R.id.img_current_location, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_current_location_2, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the view fields, after the parent clears its own; listeners already set on the
   * views stay attached.
   */
  @Override public void unbind(T target) {
    super.unbind(target);


    target.mTxtTips = null;
    target.mProgressbarWrapper = null;
    target.mNoDataWrapper = null;
    target.mTxtNoData = null;
    target.mTxtMemberName = null;
    target.mTxtLocationAddress = null;
    target.mTxtAddress = null;
    target.mAddressWrapper = null;
    target.mTxtDistance = null;
    target.mTxtDistanceTips = null;
    target.mImgPhoto = null;
    target.mPhotoWrapper = null;
    target.photo_wrapper_line = null;
    target.mCurrentAddressWrapper = null;
    target.mCheckinTypeShangBan = null;
    target.mCheckinTypeXiaBan = null;
    target.question_noitce_layout = null;
  }
}
