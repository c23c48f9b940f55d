/*
 * Binds three views from the source into WaitToDoMainActivity: wait_to_approve and wait_to_do as
 * TextViews, and wait_to_do_top_tab as a LinearLayout. findRequiredView fails if any of these ids
 * is missing from the layout. unbind sets all three fields to null, so the activity must not use
 * them after unbinding.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WaitToDoMainActivity$$ViewBinder<T extends WaitToDoMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.wait_to_approve, "field 'wait_to_approve'");
    target.wait_to_approve = (TextView) finder.castView(view, R.id.wait_to_approve, "field 'wait_to_approve'");
    view = (View) finder.findRequiredView(source, R.id.wait_to_do, "field 'wait_to_do'");
    target.wait_to_do = (TextView) finder.castView(view, R.id.wait_to_do, "field 'wait_to_do'");
    view = (View) finder.findRequiredView(source, R.id.wait_to_do_top_tab, "field 'wait_to_do_top_tab'");
    target.wait_to_do_top_tab = (LinearLayout) finder.castView(view, R.id.wait_to_do_top_tab, "field 'wait_to_do_top_tab'");
  }

  @Override public void unbind(T target) {
    target.wait_to_approve = null;
    target.wait_to_do = null;
    target.wait_to_do_top_tab = null;
  }
}
