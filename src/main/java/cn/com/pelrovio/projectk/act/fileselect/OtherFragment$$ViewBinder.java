/*
 * Looks up OtherFragment's list view and empty-state view by id in the inflated layout, assigns
 * them to its fields, and sets both fields to null on unbind.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class OtherFragment$$ViewBinder<T extends OtherFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing, and castView casts
   * the first view to ListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.no_data_layout, "field 'no_data_layout'");
    target.no_data_layout = view;
  }

  @Override public void unbind(T target) {
    target.list_view = null;
    target.no_data_layout = null;
  }
}
