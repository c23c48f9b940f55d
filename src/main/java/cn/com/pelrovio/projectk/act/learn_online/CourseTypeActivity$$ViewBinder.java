/*
 * Finds the expandable category list of a CourseTypeActivity by id and stores it in
 * expandlistview, then sets that field back to null on unbind.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CourseTypeActivity$$ViewBinder<T extends CourseTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
  }

  @Override public void unbind(T target) {
    target.expandlistview = null;
  }
}
