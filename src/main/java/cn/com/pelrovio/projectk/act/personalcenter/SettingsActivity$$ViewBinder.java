/*
 * Binds the settings screen's views for ButterKnife after the base frame bindings: it stores the
 * cache-size label in the activity and sends clicks on seven rows and buttons to the activity's
 * single onClick. Each click goes through a debouncing listener, so rapid repeat taps are filtered
 * before they reach the activity. Unbinding clears the stored label after the base fields are
 * cleared.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Base-class fields are bound first, so the frame's own views are ready before this screen's
    // views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an exception when the id is absent from the layout, so every id
    // here must exist in the settings layout.
    view = finder.findRequiredView(source, R.id.txt_cache, "field 'mTxtCache'");
    target.mTxtCache = finder.castView(view, R.id.txt_cache, "field 'mTxtCache'");
    view = finder.findRequiredView(source, R.id.txt_account, "method 'onClick'");
    // All seven listeners forward to the same target.onClick, which branches on the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_push_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_push_quithour_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only mTxtCache is cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTxtCache = null;
  }
}
