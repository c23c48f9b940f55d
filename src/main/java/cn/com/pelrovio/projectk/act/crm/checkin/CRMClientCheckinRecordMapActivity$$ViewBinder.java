/*
 * Connects the map activity's layout to its fields and click handling. bind looks up each required
 * view by id in the source, casts it to the declared field type and stores it on the target.
 * Clickable views get a listener that forwards to target.onClick. unbind later drops the stored
 * view references. bind must run before the activity touches any of these fields, which is why
 * onCreate calls ButterKnife.bind right after setContentView.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.baidu.mapapi.map.MapView;

public class CRMClientCheckinRecordMapActivity$$ViewBinder<T extends CRMClientCheckinRecordMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with a message built from its description string if the id is
   * missing from the layout, so adding a field here requires the view to exist. The same local
   * view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_day_title, "field 'txtDayTitle'");
    target.txtDayTitle = finder.castView(view, R.id.txt_day_title, "field 'txtDayTitle'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener keeps rapid repeated taps from being delivered more than once. All
    // five clickable ids call the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'mBtnSwitch' and method 'onClick'");
    target.mBtnSwitch = finder.castView(view, R.id.btn_switch, "field 'mBtnSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.hide_iv, "field 'hide_iv' and method 'onClick'");
    target.hide_iv = finder.castView(view, R.id.hide_iv, "field 'hide_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.up_left_tv, "field 'up_left_tv'");
    target.up_left_tv = finder.castView(view, R.id.up_left_tv, "field 'up_left_tv'");
    view = finder.findRequiredView(source, R.id.up_right_tv, "field 'up_right_tv'");
    target.up_right_tv = finder.castView(view, R.id.up_right_tv, "field 'up_right_tv'");
    view = finder.findRequiredView(source, R.id.down_left_tv, "field 'down_left_tv'");
    target.down_left_tv = finder.castView(view, R.id.down_left_tv, "field 'down_left_tv'");
    view = finder.findRequiredView(source, R.id.down_right_iv, "field 'down_right_iv'");
    target.down_right_iv = finder.castView(view, R.id.down_right_iv, "field 'down_right_iv'");
    view = finder.findRequiredView(source, R.id.down_right_tv, "field 'down_right_tv'");
    target.down_right_tv = finder.castView(view, R.id.down_right_tv, "field 'down_right_tv'");
    view = finder.findRequiredView(source, R.id.down_iv, "field 'down_iv'");
    target.down_iv = finder.castView(view, R.id.down_iv, "field 'down_iv'");
    // enter_layout is looked up only to attach the click listener; no field stores it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.enter_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fourteen stored view fields are nulled here. Click listeners set in bind stay on
    // their views.
    target.txtTitle = null;
    target.txtDayTitle = null;
    target.mapView = null;
    target.imgBack = null;
    target.imgRight = null;
    target.mBtnSwitch = null;
    target.bottom_layout = null;
    target.hide_iv = null;
    target.up_left_tv = null;
    target.up_right_tv = null;
    target.down_left_tv = null;
    target.down_right_iv = null;
    target.down_right_tv = null;
    target.down_iv = null;
  }
}
