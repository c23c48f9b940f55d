/*
 * Generated ButterKnife binder for the image tab. It finds the expandable list and the no-data
 * view inside the fragment's root view and stores them in the fragment's fields; the no-data view
 * is kept as a plain View, so it needs no cast. unbind, called from onDestroyView, nulls both.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public  class ImagesFragment$$ViewBinder<T extends ImagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
    view = finder.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
    target.noDataLayout = view;
  }

  @Override public void unbind(T target) {
    target.expandlistview = null;
    target.noDataLayout = null;
  }
}
