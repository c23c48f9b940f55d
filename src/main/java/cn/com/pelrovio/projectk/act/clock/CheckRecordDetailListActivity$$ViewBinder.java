/*
 * Binds the check-in detail screen's four views after the base binder has bound its own. bind
 * finds each required view by id and stores it in the target's field; the title and list views are
 * cast to TextView and ListView, and the progress and no-data views are kept as plain View. unbind
 * clears the same four fields after the base unbind.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class CheckRecordDetailListActivity$$ViewBinder<T extends CheckRecordDetailListActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    target.mTxtMonthTitle = (TextView) finder.castView(view, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = view;
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataView'");
    target.mNoDataView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTxtMonthTitle = null;
    target.mListView = null;
    target.mProgressWrapper = null;
    target.mNoDataView = null;
  }
}
