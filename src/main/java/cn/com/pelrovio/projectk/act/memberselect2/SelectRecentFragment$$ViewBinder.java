/*
 * Copies the three views that SelectRecentFragment's layout must contain into its fields when
 * bound, and drops those references on unbind.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectRecentFragment$$ViewBinder<T extends SelectRecentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing; the quoted text only names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataView'");
    // No cast is needed here because the target field is a plain View.
    target.mNoDataView = view;
    view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'mTxtNoData'");
    target.mTxtNoData = finder.castView(view, R.id.txt_nodata_msg, "field 'mTxtNoData'");
  }

  @Override public void unbind(T target) {
    target.mListview = null;
    target.mNoDataView = null;
    target.mTxtNoData = null;
  }
}
