/*
 * Binds the day-record screen's views to its fields and routes their clicks. bind first lets the
 * base class bind its own views. It then looks up each required view by id, casts it to the
 * field's type and stores it on the target. The two day arrows and the date title also get a
 * debounced listener that forwards to the target's onClick. unbind clears the same fields after
 * the base class has cleared its own, so the views are not kept once unbound.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;

import cn.com.xinnetapp.projectk.act.R;

public class CRMClientCheckinRecordTodayActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinRecordTodayActivity> extends cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_last_day, "field 'txtLastDay' and method 'onClick'");
    target.txtLastDay = finder.castView(view, R.id.txt_last_day, "field 'txtLastDay'");
    // The listener is debounced, so a burst of taps on an arrow gives one onClick and not several
    // day steps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_next_day, "field 'txtNextDay' and method 'onClick'");
    target.txtNextDay = finder.castView(view, R.id.txt_next_day, "field 'txtNextDay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switcher_day_title, "field 'switcherDayTitle' and method 'onClick'");
    target.switcherDayTitle = finder.castView(view, R.id.switcher_day_title, "field 'switcherDayTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The no-data wrapper is stored as a plain View, so no cast is needed and any view type in the
    // layout works.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
    target.mNoDataWrapper = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtLastDay = null;
    target.txtNextDay = null;
    target.switcherDayTitle = null;
    target.listview = null;
    target.mNoDataWrapper = null;
  }
}
