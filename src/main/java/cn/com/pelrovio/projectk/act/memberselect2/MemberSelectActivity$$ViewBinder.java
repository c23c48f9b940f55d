/*
 * Wires MemberSelectActivity's layout views into its fields and sends clicks on three of those
 * views to the activity's single onClick handler. bind runs the parent binder first, then looks up
 * each view by id from the source and casts it to the field's type. If a required view is absent,
 * the lookup fails and names the field or method it was meant for. unbind runs the parent unbind
 * and then nulls the same seven fields, so they are only usable between the two calls.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.xinnetapp.projectk.act.R;

public class MemberSelectActivity$$ViewBinder<T extends MemberSelectActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's views are set before this class fills
    // in its own.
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
    // The listener drops rapid repeat clicks and then passes the clicked view on, so onClick can
    // tell the three sources apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_wrapper, "field 'mConfirmWrapper'");
    target.mConfirmWrapper = view;
    view = finder.findRequiredView(source, R.id.confirm_divider, "field 'mConfirmDivider'");
    target.mConfirmDivider = view;
    view = finder.findRequiredView(source, R.id.title_notice_layout, "field 'title_notice_layout' and method 'onClick'");
    target.title_notice_layout = finder.castView(view, R.id.title_notice_layout, "field 'title_notice_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // txt_confirm has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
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
   * Clears every field that bind set. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPagerTab = null;
    target.mViewpager = null;
    target.mPagerTabWrapper = null;
    target.mTxtSelectContent = null;
    target.mConfirmWrapper = null;
    target.mConfirmDivider = null;
    target.title_notice_layout = null;
  }
}
