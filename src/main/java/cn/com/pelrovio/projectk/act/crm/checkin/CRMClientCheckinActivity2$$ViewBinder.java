/*
 * Wires the check-in activity's views once its layout exists. bind finds each required view by id
 * in the source and stores three of them in the target's fields. It sends clicks on four of them
 * to the one target.onClick, which tells them apart by view id. Each description string names the
 * field or method that needed the view. unbind clears the three fields and leaves the click
 * listeners on the views.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CRMClientCheckinActivity2$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_create_record, "field 'txtCreateRecord' and method 'onClick'");
    target.txtCreateRecord = finder.castView(view, R.id.txt_create_record, "field 'txtCreateRecord'");
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_record_list, "field 'txtRecordList' and method 'onClick'");
    target.txtRecordList = finder.castView(view, R.id.txt_record_list, "field 'txtRecordList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // img_back and txt_right are only needed for their clicks, so no field is assigned for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listeners set in bind stay attached.
   */
  @Override public void unbind(T target) {
    target.txtCreateRecord = null;
    target.txtRecordList = null;
    target.viewpager = null;
  }
}
