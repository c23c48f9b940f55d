/*
 * Binds the views of CRMCustomerActivity by resource id and detaches them again. bind looks up ten
 * required views in the source and stores each in the matching field of the target, casting where
 * the field has a narrower type than View. On five of them it also installs a debouncing click
 * listener that forwards to the target's single onClick method. unbind nulls the same ten fields
 * so the activity keeps no view references afterwards.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CRMCustomerActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the description string passed to each findRequiredView
    // call names the field and method, and ButterKnife uses it in the exception it throws when the
    // id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.customer_classfication_layout, "field 'customer_classfication_layout' and method 'onClick'");
    target.customer_classfication_layout = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap dispatches one onClick on
    // the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_state_layout, "field 'customer_state_layout' and method 'onClick'");
    target.customer_state_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_updatetime_layout, "field 'customer_updatetime_layout' and method 'onClick'");
    target.customer_updatetime_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filter_edit' and method 'onClick'");
    // The three layouts are plain View fields and need no cast; filter_edit and the fields after
    // it have narrower types and go through castView, which fails with the given description if
    // the view's type does not match.
    target.filter_edit = finder.castView(view, R.id.filter_edit, "field 'filter_edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The divider, the three tab labels and the list get no listener; the activity only styles
    // them, reads them or anchors popups to them.
    view = finder.findRequiredView(source, R.id.line_tv, "field 'line_tv'");
    target.line_tv = finder.castView(view, R.id.line_tv, "field 'line_tv'");
    view = finder.findRequiredView(source, R.id.customer_classfication_tv, "field 'customer_classfication_tv'");
    target.customer_classfication_tv = finder.castView(view, R.id.customer_classfication_tv, "field 'customer_classfication_tv'");
    view = finder.findRequiredView(source, R.id.customer_state_tv, "field 'customer_state_tv'");
    target.customer_state_tv = finder.castView(view, R.id.customer_state_tv, "field 'customer_state_tv'");
    view = finder.findRequiredView(source, R.id.customer_updatetime_tv, "field 'customer_updatetime_tv'");
    target.customer_updatetime_tv = finder.castView(view, R.id.customer_updatetime_tv, "field 'customer_updatetime_tv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.center_img, "field 'centerIv' and method 'onClick'");
    target.centerIv = finder.castView(view, R.id.center_img, "field 'centerIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listeners stay attached to the views
    // themselves.
    target.customer_classfication_layout = null;
    target.customer_state_layout = null;
    target.customer_updatetime_layout = null;
    target.filter_edit = null;
    target.line_tv = null;
    target.customer_classfication_tv = null;
    target.customer_state_tv = null;
    target.customer_updatetime_tv = null;
    target.listview = null;
    target.centerIv = null;
  }
}
