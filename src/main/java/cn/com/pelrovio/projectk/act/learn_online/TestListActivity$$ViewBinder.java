/*
 * Binds TestListActivity's title_layout and search_layout fields for ButterKnife. bind fails if
 * either id is missing or holds a view of another type, and unbind clears both fields.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class TestListActivity$$ViewBinder<T extends TestListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = (LinearLayout) finder.castView(view, R.id.search_layout, "field 'search_layout'");
  }

  /**
   * After unbind both fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.search_layout = null;
  }
}
