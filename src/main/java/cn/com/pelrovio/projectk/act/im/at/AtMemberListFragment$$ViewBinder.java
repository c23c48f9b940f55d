/*
 * Binds the fragment's list view field to the view with that id in the inflated layout, and fails
 * if the view is absent. On unbind it clears the field to null.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AtMemberListFragment$$ViewBinder<T extends AtMemberListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
  }

  @Override public void unbind(T target) {
    target.mListview = null;
  }
}
