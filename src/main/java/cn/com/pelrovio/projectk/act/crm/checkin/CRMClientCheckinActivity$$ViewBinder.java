/*
 * ButterKnife binder for CRMClientCheckinActivity. bind looks up each view by id in source, casts
 * it to the type of the activity field it fills, and stores it there. Ten of the views get a
 * DebouncingOnClickListener that forwards the click to the activity's single onClick, which tells
 * them apart by id. unbind clears the same nineteen fields that bind set, so the activity holds no
 * view references after it.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * T is the concrete activity type, so bind and unbind can write its package-visible view fields
 * directly without reflection.
 */
public class CRMClientCheckinActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses one local view: findRequiredView fetches it, castView assigns the field, and
   * some steps also attach a click listener. The quoted strings only describe the binding and are
   * used in the error raised when a required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup stops binding with an error if the layout has no view with this id, so a
    // layout edit that drops an id fails at startup rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtPrimary'");
    target.txtPrimary = finder.castView(view, R.id.txt_primary, "field 'txtPrimary'");
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
    target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
    // Every listener in this method calls the same target.onClick. The debouncing base class
    // filters rapid repeat clicks before doClick runs, so a double tap does not start two actions
    // such as two submissions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // No listener here: the type label only displays text, and clicks are taken by
    // chooseTypeWrapper around it.
    view = finder.findRequiredView(source, R.id.txt_type_name, "field 'txtTypeName'");
    target.txtTypeName = finder.castView(view, R.id.txt_type_name, "field 'txtTypeName'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.txt_client_member, "field 'mTxtClientMember'");
    target.mTxtClientMember = finder.castView(view, R.id.txt_client_member, "field 'mTxtClientMember'");
    view = finder.findRequiredView(source, R.id.txt_location_1, "field 'mTxtLocationAddress1'");
    target.mTxtLocationAddress1 = finder.castView(view, R.id.txt_location_1, "field 'mTxtLocationAddress1'");
    view = finder.findRequiredView(source, R.id.txt_location_2, "field 'mTxtLocationAddress2'");
    target.mTxtLocationAddress2 = finder.castView(view, R.id.txt_location_2, "field 'mTxtLocationAddress2'");
    view = finder.findRequiredView(source, R.id.txt_location_3, "field 'mTxtLocationAddress3'");
    target.mTxtLocationAddress3 = finder.castView(view, R.id.txt_location_3, "field 'mTxtLocationAddress3'");
    view = finder.findRequiredView(source, R.id.img_refresh, "field 'mImgRefresh' and method 'onClick'");
    target.mImgRefresh = finder.castView(view, R.id.img_refresh, "field 'mImgRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_type_wrapper, "field 'chooseTypeWrapper' and method 'onClick'");
    target.chooseTypeWrapper = finder.castView(view, R.id.choose_type_wrapper, "field 'chooseTypeWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_client_wrapper, "field 'chooseClientWrapper' and method 'onClick'");
    target.chooseClientWrapper = finder.castView(view, R.id.choose_client_wrapper, "field 'chooseClientWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_location_wrapper, "field 'chooseLocationWrapper' and method 'onClick'");
    target.chooseLocationWrapper = finder.castView(view, R.id.choose_location_wrapper, "field 'chooseLocationWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_location2_wrapper, "field 'chooseLocation2Wrapper' and method 'onClick'");
    target.chooseLocation2Wrapper = finder.castView(view, R.id.choose_location2_wrapper, "field 'chooseLocation2Wrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_location3_wrapper, "field 'chooseLocation3Wrapper' and method 'onClick'");
    target.chooseLocation3Wrapper = finder.castView(view, R.id.choose_location3_wrapper, "field 'chooseLocation3Wrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // chooseActivityWrapper is bound as a field but gets no listener, matching its absence from
    // the activity's @OnClick id list.
    view = finder.findRequiredView(source, R.id.choose_activity_wrapper, "field 'chooseActivityWrapper'");
    target.chooseActivityWrapper = finder.castView(view, R.id.choose_activity_wrapper, "field 'chooseActivityWrapper'");
    view = finder.findRequiredView(source, R.id.edit_note, "field 'editNote'");
    target.editNote = finder.castView(view, R.id.edit_note, "field 'editNote'");
    view = finder.findRequiredView(source, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    target.mTxtLocationAddress = finder.castView(view, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    view = finder.findRequiredView(source, R.id.img_location_address, "field 'mImgLocationAddress'");
    target.mImgLocationAddress = finder.castView(view, R.id.img_location_address, "field 'mImgLocationAddress'");
    // The photo, check-in and check-out views are looked up only to attach click handlers; the
    // activity has no fields for them, so unbind has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.photo_wrapper, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_checkin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_checkout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are nulled; the listeners set in bind stay on the views and still hold target
   * until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.txtPrimary = null;
    target.txtRight = null;
    target.txtTypeName = null;
    target.mImgPhoto = null;
    target.mTxtClientMember = null;
    target.mTxtLocationAddress1 = null;
    target.mTxtLocationAddress2 = null;
    target.mTxtLocationAddress3 = null;
    target.mImgRefresh = null;
    target.chooseTypeWrapper = null;
    target.chooseClientWrapper = null;
    target.chooseLocationWrapper = null;
    target.chooseLocation2Wrapper = null;
    target.chooseLocation3Wrapper = null;
    target.chooseActivityWrapper = null;
    target.editNote = null;
    target.mTxtLocationAddress = null;
    target.mImgLocationAddress = null;
  }
}
