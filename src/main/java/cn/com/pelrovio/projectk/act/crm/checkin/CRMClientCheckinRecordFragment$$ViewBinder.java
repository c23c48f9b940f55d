/*
 * Wires the check-in record fragment's views. bind looks up each view by id in the source and
 * stores four of them in the fragment's fields. It routes clicks from four views, including two
 * wrappers that are not stored, to the fragment's single onClick, which branches on the view id.
 * unbind clears only the four stored fields, so it must run once the fragment's view is gone to
 * let those views be released.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.refreshlayout.CustomRefreshLayout;

public class CRMClientCheckinRecordFragment$$ViewBinder<T extends CRMClientCheckinRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id bound here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.txt_child_member, "field 'mTxtChildMember' and method 'onClick'");
    target.mTxtChildMember = finder.castView(view, R.id.txt_child_member, "field 'mTxtChildMember'");
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // reset, so a rapid double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_checkin_content, "field 'mTxtCheckinContent'");
    target.mTxtCheckinContent = finder.castView(view, R.id.txt_checkin_content, "field 'mTxtCheckinContent'");
    view = finder.findRequiredView(source, R.id.switcher_month_title, "field 'mSwitcherMonthTitle' and method 'onClick'");
    target.mSwitcherMonthTitle = finder.castView(view, R.id.switcher_month_title, "field 'mSwitcherMonthTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.check_record_list_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_overview_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTxtChildMember = null;
    target.mTxtCheckinContent = null;
    target.mSwitcherMonthTitle = null;
    target.mRefreshLayout = null;
  }
}
