/*
 * Generated ButterKnife binder that finds the pager and its circle indicator in the fragment's
 * view and stores them in the fragment's fields; unbind clears both fields so no view references
 * outlive the view.
 */
package cn.com.pelrovio.projectk.act.im;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

public class ChattingFooterMenuFragment$$ViewBinder<T extends ChattingFooterMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, if the id is missing, so both ids must exist
    // in the layout.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
