/*
 * Wires the ClockActivity layout to its fields. Each id is looked up with findRequiredView, which
 * fails with the given description if the view is absent, and is then cast to the field's type.
 * The three clickable views get debounced listeners that all forward to the single
 * target.onClick(View), which branches on the view id. unbind clears the four fields but leaves
 * the listeners on the views.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class ClockActivity$$ViewBinder<T extends ClockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_title, "field 'mHeadTitle'");
    target.mHeadTitle = finder.castView(view, R.id.head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.clocking_head_arrow, "field 'mHeadArrow'");
    target.mHeadArrow = finder.castView(view, R.id.clocking_head_arrow, "field 'mHeadArrow'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onClick'");
    target.mImgRight = finder.castView(view, R.id.img_right, "field 'mImgRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clock_head, "field 'mHeadArrowWrapper' and method 'onClick'");
    // Stored as a plain View without castView, because the field is declared as View.
    target.mHeadArrowWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHeadTitle = null;
    target.mHeadArrow = null;
    target.mImgRight = null;
    target.mHeadArrowWrapper = null;
  }
}
