/*
 * Binds the list and empty-state views of ClockTodayFragment in bind and clears both fields in
 * unbind; mNoDateWrapper is stored as a plain View without a cast, and a missing id makes bind
 * fail.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ClockTodayFragment$$ViewBinder<T extends ClockTodayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDateWrapper'");
    target.mNoDateWrapper = view;
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mNoDateWrapper = null;
  }
}
