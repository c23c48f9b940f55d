/*
 * Binds the views of CrmMemberSelectActivity's layout to its fields and sends taps on the
 * selection summary and the confirm button to its one onClick handler. bind must run before the
 * activity touches those fields, and unbind clears them after the base class releases its own.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class CrmMemberSelectActivity$$ViewBinder<T extends CrmMemberSelectActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails at bind time,
   * with the quoted description in the error, rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pagertab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.pagertab, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.pagertab_wrapper, "field 'mPagerTabWrapper'");
    target.mPagerTabWrapper = view;
    view = finder.findRequiredView(source, R.id.txt_select_content, "field 'mTxtSelectContent' and method 'onClick'");
    target.mTxtSelectContent = finder.castView(view, R.id.txt_select_content, "field 'mTxtSelectContent'");
    // The debouncing listener drops rapid repeated taps, so a double tap cannot open the summary
    // screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_wrapper, "field 'mConfirmWrapper'");
    target.mConfirmWrapper = view;
    view = finder.findRequiredView(source, R.id.confirm_divider, "field 'mConfirmDivider'");
    target.mConfirmDivider = view;
    // The confirm button is looked up only to attach its listener and has no field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPagerTab = null;
    target.mViewpager = null;
    target.mPagerTabWrapper = null;
    target.mTxtSelectContent = null;
    target.mConfirmWrapper = null;
    target.mConfirmDivider = null;
  }
}
