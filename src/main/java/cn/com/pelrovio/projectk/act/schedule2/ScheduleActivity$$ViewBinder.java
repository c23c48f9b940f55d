/*
 * Connects ScheduleActivity's views to its fields. Each id is looked up in the source, cast, and
 * stored on the target, in this order: back, right, title, arrow, header. The back, right and
 * header views also get a listener that forwards taps to the target's onClick, which branches on
 * the view id. unbind clears the same five fields so the activity stops holding those views after
 * teardown.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class ScheduleActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.schedule2.ScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
    // A debouncing listener drops further taps until the main thread has handled the first one, so
    // a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onClick'");
    target.mImgRight = finder.castView(view, R.id.img_right, "field 'mImgRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.head_arrow, "field 'mHeadArrow'");
    target.mHeadArrow = finder.castView(view, R.id.head_arrow, "field 'mHeadArrow'");
    view = finder.findRequiredView(source, R.id.schedule_head, "field 'mScheduleHead' and method 'onClick'");
    target.mScheduleHead = finder.castView(view, R.id.schedule_head, "field 'mScheduleHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mImgBack = null;
    target.mImgRight = null;
    target.txtTitle = null;
    target.mHeadArrow = null;
    target.mScheduleHead = null;
  }
}
