/*
 * ButterKnife binder that finds the views for CrmCustomerRelationSelectActivity's bound fields,
 * casts and assigns them, and routes clicks on the confirm text and back image to its onClick.
 * findRequiredView fails with an error naming the described field if an id is absent from the
 * layout. unbind nulls the same fields so the activity drops its view references.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CrmCustomerRelationSelectActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerRelationSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");
    target.mSelectedMemberWrapper = finder.castView(view, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'mTxtConfirm' and method 'onClick'");
    target.mTxtConfirm = finder.castView(view, R.id.txt_confirm, "field 'mTxtConfirm'");
    // The debouncing listener ignores repeat clicks arriving before the previous one is handled,
    // so a fast double tap does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txt_primary'");
    target.txt_primary = finder.castView(view, R.id.txt_primary, "field 'txt_primary'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    // img_back has only a click binding and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mScrollview = null;
    target.mSelectedMemberWrapper = null;
    target.mTxtConfirm = null;
    target.txt_primary = null;
    target.mEditSearch = null;
  }
}
