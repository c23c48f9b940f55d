/*
 * Wires DeviceDetailActivity's view fields to the inflated layout. bind looks up each required id
 * in source, casts the view to the field's declared type and assigns it. unbind clears the same 13
 * fields back to null. The lists here must match the @Bind fields in the activity, so adding,
 * renaming or removing one of those fields needs the matching lookup here and the matching
 * null-out in unbind.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class DeviceDetailActivity$$ViewBinder<T extends DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for an id absent from source instead of returning null, and the
    // quoted description goes into its message. castView then casts to the target field's type,
    // for example ImageView for iv_device.
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
    view = finder.findRequiredView(source, R.id.tv_device_number, "field 'tv_device_number'");
    target.tv_device_number = finder.castView(view, R.id.tv_device_number, "field 'tv_device_number'");
    view = finder.findRequiredView(source, R.id.tv_device_pinpai, "field 'tv_device_pinpai'");
    target.tv_device_pinpai = finder.castView(view, R.id.tv_device_pinpai, "field 'tv_device_pinpai'");
    view = finder.findRequiredView(source, R.id.tv_device_type, "field 'tv_device_type'");
    target.tv_device_type = finder.castView(view, R.id.tv_device_type, "field 'tv_device_type'");
    view = finder.findRequiredView(source, R.id.tv_device_use_time, "field 'tv_device_use_time'");
    target.tv_device_use_time = finder.castView(view, R.id.tv_device_use_time, "field 'tv_device_use_time'");
    view = finder.findRequiredView(source, R.id.tv_device_get_time, "field 'tv_device_get_time'");
    target.tv_device_get_time = finder.castView(view, R.id.tv_device_get_time, "field 'tv_device_get_time'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btn_change'");
    target.btn_change = finder.castView(view, R.id.btn_change, "field 'btn_change'");
    view = finder.findRequiredView(source, R.id.btn_reback, "field 'btn_reback'");
    target.btn_reback = finder.castView(view, R.id.btn_reback, "field 'btn_reback'");
    view = finder.findRequiredView(source, R.id.btn_scrap, "field 'btn_scrap'");
    target.btn_scrap = finder.castView(view, R.id.btn_scrap, "field 'btn_scrap'");
    // buttonLayout, error_view and the two fauseload views are containers and placeholders that
    // the activity toggles rather than data fields. They are still required, so the layout must
    // define every one of these ids.
    view = finder.findRequiredView(source, R.id.buttonLayout, "field 'buttonLayout'");
    target.buttonLayout = finder.castView(view, R.id.buttonLayout, "field 'buttonLayout'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'error_view'");
    target.error_view = finder.castView(view, R.id.error_view, "field 'error_view'");
    view = finder.findRequiredView(source, R.id.fauseload_img, "field 'fauseload_img'");
    target.fauseload_img = finder.castView(view, R.id.fauseload_img, "field 'fauseload_img'");
    view = finder.findRequiredView(source, R.id.fauseload_txt, "field 'fauseload_txt'");
    target.fauseload_txt = finder.castView(view, R.id.fauseload_txt, "field 'fauseload_txt'");
  }

  /**
   * Nulls every reference set in bind so the target keeps no view references once unbound. No
   * other field of the activity is touched.
   */
  @Override public void unbind(T target) {
    target.iv_device = null;
    target.tv_device_number = null;
    target.tv_device_pinpai = null;
    target.tv_device_type = null;
    target.tv_device_use_time = null;
    target.tv_device_get_time = null;
    target.btn_change = null;
    target.btn_reback = null;
    target.btn_scrap = null;
    target.buttonLayout = null;
    target.error_view = null;
    target.fauseload_img = null;
    target.fauseload_txt = null;
  }
}
