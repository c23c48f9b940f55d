/*
 * Links ChooseCostTypeActivity to its layout. bind stores the title text, the right title area,
 * the list and the breadcrumb view in the target's fields. It also routes clicks on the left title
 * area to target.onViewClick. unbind clears the four fields but leaves the click listener on its
 * view.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.apply_cost.widget.BreadcrumbView;
import cn.com.xinnetapp.projectk.act.R;

public class ChooseCostTypeActivity$$ViewBinder<T extends ChooseCostTypeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.re_title_right, "field 'mRlRight'");
    target.mRlRight = finder.castView(view, R.id.re_title_right, "field 'mRlRight'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bv, "field 'bv'");
    target.bv = finder.castView(view, R.id.bv, "field 'bv'");
    // This lookup feeds only a listener, so no field is set, and the description names the method
    // that needed the id.
    view = finder.findRequiredView(source, R.id.re_title_left, "method 'onViewClick'");
    // DebouncingOnClickListener ignores a click that comes right after one it has already handled,
    // so a quick double tap on the back area calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mRlRight = null;
    target.mRecyclerView = null;
    target.bv = null;
  }
}
