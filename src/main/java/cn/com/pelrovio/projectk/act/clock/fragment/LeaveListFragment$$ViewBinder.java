/*
 * Binds and clears the three views the leave list fragment uses: the month title, the
 * pull-to-refresh list and the no-data wrapper. bind finds each one by id and casts it where the
 * field is not a plain View. unbind nulls all three, so later callbacks can tell that the view is
 * gone.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class LeaveListFragment$$ViewBinder<T extends LeaveListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    target.mTxtMonthTitle = finder.castView(view, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDateWrapper'");
    target.mNoDateWrapper = view;
  }

  @Override public void unbind(T target) {
    target.mTxtMonthTitle = null;
    target.mListView = null;
    target.mNoDateWrapper = null;
  }
}
