/*
 * Butter Knife binder that fills the fragment's pager and indicator fields from its inflated view
 * and clears both again on unbind.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

public class NewSmalltalkFootMenuFmg$$ViewBinder<T extends cn.com.pelrovio.projectk.act.small_talk.NewSmalltalkFootMenuFmg> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a layout lacking either id makes binding fail; the quoted field
   * name is used in that error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
