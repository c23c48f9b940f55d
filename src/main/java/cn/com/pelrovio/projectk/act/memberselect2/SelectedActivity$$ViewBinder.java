/*
 * Binds the no-data wrapper, list view and confirm text of SelectedActivity to its fields, and
 * routes clicks on the confirm text and the back image to its onClick.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class SelectedActivity$$ViewBinder<T extends SelectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNodataWrapper'");
    target.mNodataWrapper = finder.castView(view, R.id.nodata_wrapper, "field 'mNodataWrapper'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    // The description names both the field and the click handler that need this view.
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'mTxtConfirm' and method 'onClick'");
    target.mTxtConfirm = finder.castView(view, R.id.txt_confirm, "field 'mTxtConfirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores taps that arrive before the main thread re-enables it
        // after an accepted click, so a quick double tap calls onClick once.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The back image is only needed for its listener, so no field receives it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on their views.
    target.mNodataWrapper = null;
    target.mListview = null;
    target.mTxtConfirm = null;
  }
}
