/*
 * Generated ButterKnife binder that sets a SearchMemberFragment's root view and list view from the
 * inflated layout and nulls both on unbind; both ids are required.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SearchMemberFragment$$ViewBinder<T extends SearchMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.rootview, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mListview = null;
  }
}
