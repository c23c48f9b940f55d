/*
 * Copies views from the inflated junior list layout into six fields of the fragment, and later
 * clears them. bind looks each view up by id with findRequiredView and casts it to the field's
 * declared type. The no-data wrapper is the exception: it is stored as a plain View. unbind nulls
 * the same six fields. The fragment calls it from onDestroyView, and its response callbacks check
 * mListView for null to detect that the views are gone.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class JuniorListFragment$$ViewBinder<T extends JuniorListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    target.mTxtMonthTitle = finder.castView(view, R.id.txt_month_title, "field 'mTxtMonthTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDateWrapper'");
    target.mNoDateWrapper = view;
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sidrbar'");
    target.sidrbar = finder.castView(view, R.id.sidrbar, "field 'sidrbar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
  }

  @Override public void unbind(T target) {
    target.mTxtMonthTitle = null;
    target.mListView = null;
    target.mNoDateWrapper = null;
    target.sidrbar = null;
    target.dialog = null;
    target.content_layout = null;
  }
}
