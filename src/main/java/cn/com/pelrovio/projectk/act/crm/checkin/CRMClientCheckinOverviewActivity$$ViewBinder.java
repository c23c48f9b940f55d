/*
 * Binds the overview activity's views on top of the base FrameActivity binder. bind first lets the
 * superclass bind its own views. It then finds the month title and eight value TextViews by id and
 * stores them in the target's fields, with no click listeners attached. unbind mirrors this: it
 * calls the superclass first and then sets all nine fields to null.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class CRMClientCheckinOverviewActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinOverviewActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass runs first, so inherited fields are set before this class's own; unbind keeps
    // the same order.
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so the inflated layout must contain all nine ids for binding to
    // succeed.
    view = finder.findRequiredView(source, R.id.txt_month_title, "field 'txtMonthTitle'");
    target.txtMonthTitle = finder.castView(view, R.id.txt_month_title, "field 'txtMonthTitle'");
    view = finder.findRequiredView(source, R.id.txt_value_1, "field 'txtValue1'");
    target.txtValue1 = finder.castView(view, R.id.txt_value_1, "field 'txtValue1'");
    view = finder.findRequiredView(source, R.id.txt_value_2, "field 'txtValue2'");
    target.txtValue2 = finder.castView(view, R.id.txt_value_2, "field 'txtValue2'");
    view = finder.findRequiredView(source, R.id.txt_value_3, "field 'txtValue3'");
    target.txtValue3 = finder.castView(view, R.id.txt_value_3, "field 'txtValue3'");
    view = finder.findRequiredView(source, R.id.txt_value_4, "field 'txtValue4'");
    target.txtValue4 = finder.castView(view, R.id.txt_value_4, "field 'txtValue4'");
    view = finder.findRequiredView(source, R.id.txt_value_5, "field 'txtValue5'");
    target.txtValue5 = finder.castView(view, R.id.txt_value_5, "field 'txtValue5'");
    view = finder.findRequiredView(source, R.id.txt_value_6, "field 'txtValue6'");
    target.txtValue6 = finder.castView(view, R.id.txt_value_6, "field 'txtValue6'");
    view = finder.findRequiredView(source, R.id.txt_value_7, "field 'txtValue7'");
    target.txtValue7 = finder.castView(view, R.id.txt_value_7, "field 'txtValue7'");
    view = finder.findRequiredView(source, R.id.txt_value_8, "field 'txtValue8'");
    target.txtValue8 = finder.castView(view, R.id.txt_value_8, "field 'txtValue8'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtMonthTitle = null;
    target.txtValue1 = null;
    target.txtValue2 = null;
    target.txtValue3 = null;
    target.txtValue4 = null;
    target.txtValue5 = null;
    target.txtValue6 = null;
    target.txtValue7 = null;
    target.txtValue8 = null;
  }
}
