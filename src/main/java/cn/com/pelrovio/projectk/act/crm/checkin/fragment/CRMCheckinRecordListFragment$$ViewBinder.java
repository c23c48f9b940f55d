/*
 * Butter Knife view binder for the fragment. bind finds the required view with id listview in
 * source, casts it to ListView and stores it in mListView. unbind clears the field.
 * findRequiredView throws when the view is missing.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CRMCheckinRecordListFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.fragment.CRMCheckinRecordListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
