/*
 * Connects the target activity's expandlistview field to the view with id expandlistview found in
 * source, and clears that field again when unbound.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectDepartmentActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without this id makes binding fail instead of leaving the field
    // null.
    view = (View) finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = (ExpandableListView) finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
  }

  @Override public void unbind(T target) {
    target.expandlistview = null;
  }
}
