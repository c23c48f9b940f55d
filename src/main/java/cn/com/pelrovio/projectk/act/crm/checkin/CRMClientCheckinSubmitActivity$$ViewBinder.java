/*
 * Binds the check-in screen's views to the activity's fields and sends their clicks to its single
 * click handler. bind is called with the activity and the view tree to search. For each id it
 * finds the view and casts it to the field's declared type. For the clickable ids it also installs
 * a debouncing listener that forwards to target.onClick. unbind clears the same fields afterwards.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The bound type is generic so that a subclass of the activity can reuse this binder, since every
 * field it writes is declared on the activity.
 */
public class CRMClientCheckinSubmitActivity$$ViewBinder<T extends CRMClientCheckinSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id that cannot be found makes findRequiredView fail, with the quoted text naming the field
   * or method that needed it, so the layout must contain all fifteen field ids plus img_back and
   * txt_right.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_type_name, "field 'txtTypeName'");
    target.txtTypeName = finder.castView(view, R.id.txt_type_name, "field 'txtTypeName'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    view = finder.findRequiredView(source, R.id.txt_intro, "field 'txtIntro'");
    target.txtIntro = finder.castView(view, R.id.txt_intro, "field 'txtIntro'");
    view = finder.findRequiredView(source, R.id.intro_wrapper, "field 'introWrapper'");
    // The field is a plain View, so the found view is stored as is with no cast.
    target.introWrapper = view;
    view = finder.findRequiredView(source, R.id.img_current_location, "field 'imgCurrentLocation'");
    target.imgCurrentLocation = finder.castView(view, R.id.img_current_location, "field 'imgCurrentLocation'");
    // The text notes both the field and the click method, because this one lookup serves both the
    // assignment and the listener below.
    view = finder.findRequiredView(source, R.id.img_refresh, "field 'mImgRefresh' and method 'onClick'");
    target.mImgRefresh = finder.castView(view, R.id.img_refresh, "field 'mImgRefresh'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_location_address, "field 'mImgLocationAddress'");
    target.mImgLocationAddress = finder.castView(view, R.id.img_location_address, "field 'mImgLocationAddress'");
    view = finder.findRequiredView(source, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    target.mTxtLocationAddress = finder.castView(view, R.id.txt_location_address, "field 'mTxtLocationAddress'");
    view = finder.findRequiredView(source, R.id.address_wrapper, "field 'addressWrapper'");
    target.addressWrapper = finder.castView(view, R.id.address_wrapper, "field 'addressWrapper'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    view = finder.findRequiredView(source, R.id.photo_wrapper, "field 'photoWrapper' and method 'onClick'");
    target.photoWrapper = finder.castView(view, R.id.photo_wrapper, "field 'photoWrapper'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Check-in and check-out share target.onClick, which tells them apart by view id and passes
    // type 1 or 2 on.
    view = finder.findRequiredView(source, R.id.bottom_checkin, "field 'bottomCheckin' and method 'onClick'");
    target.bottomCheckin = finder.castView(view, R.id.bottom_checkin, "field 'bottomCheckin'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_checkout, "field 'bottomCheckout' and method 'onClick'");
    target.bottomCheckout = finder.castView(view, R.id.bottom_checkout, "field 'bottomCheckout'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow and the right-hand text have no field on the activity; they are looked up
    // only to attach the click forwarder.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_right, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are released along
   * with the activity's view tree.
   */
  @Override
  public void unbind(T target) {
    target.txtTitle = null;
    target.txtTypeName = null;
    target.txtDate = null;
    target.txtLocation = null;
    target.txtIntro = null;
    target.introWrapper = null;
    target.imgCurrentLocation = null;
    target.mImgRefresh = null;
    target.mImgLocationAddress = null;
    target.mTxtLocationAddress = null;
    target.addressWrapper = null;
    target.mImgPhoto = null;
    target.photoWrapper = null;
    target.bottomCheckin = null;
    target.bottomCheckout = null;
  }
}
