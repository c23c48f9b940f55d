/*
 * Looks up the title bar, search bar and loading view of a CourseListActivity by resource id and
 * stores them in its fields, then sets those fields back to null on unbind so the activity stops
 * holding the views.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.xinnetapp.projectk.act.R;

public class CourseListActivity$$ViewBinder<T extends CourseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = finder.findRequiredView(source, R.id.errow_view, "field 'errow_view'");
    target.errow_view = finder.castView(view, R.id.errow_view, "field 'errow_view'");
  }

  @Override public void unbind(T target) {
    target.title_layout = null;
    target.search_layout = null;
    target.errow_view = null;
  }
}
