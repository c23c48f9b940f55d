/*
 * Binds the search fragment's root view and its list view from the layout; both ids must be
 * present. The root view is cast to SearchFrameLayout to match the field's type. On unbind both
 * fields are set to null, so no views are held after the fragment's view is gone.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.selectmember.SearchFrameLayout;
import cn.com.xinnetapp.projectk.act.R;

public class SearchGroupMemberFragment$$ViewBinder<T extends SearchGroupMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = (SearchFrameLayout) finder.castView(view, R.id.rootview, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mListview = null;
  }
}
