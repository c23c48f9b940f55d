/*
 * Connects each view field of BaseCostRecordFragment to its view in the inflated layout, then
 * clears those fields again. bind looks up every id through the Finder, casts the view to the
 * field's type and stores it on the target. unbind sets the same ten fields back to null. The
 * field set here must match the @Bind fields in the fragment, which this class reaches directly
 * because both sit in one package.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseCostRecordFragment$$ViewBinder<T extends BaseCostRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, naming the quoted field in the
    // error, so a layout without any one of these views stops binding.
    view = finder.findRequiredView(source, R.id.cost_step_textview, "field 'cost_step_textview'");
    target.cost_step_textview = finder.castView(view, R.id.cost_step_textview, "field 'cost_step_textview'");
    view = finder.findRequiredView(source, R.id.cost_time_textview, "field 'cost_time_textview'");
    target.cost_time_textview = finder.castView(view, R.id.cost_time_textview, "field 'cost_time_textview'");
    view = finder.findRequiredView(source, R.id.cost_state_textview, "field 'cost_state_textview'");
    target.cost_state_textview = finder.castView(view, R.id.cost_state_textview, "field 'cost_state_textview'");
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
    // Stored as a plain View, so no cast is needed.
    target.horizontal_line = view;
    view = finder.findRequiredView(source, R.id.mListview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.mListview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.mSrl, "field 'mSrl'");
    target.mSrl = finder.castView(view, R.id.mSrl, "field 'mSrl'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.mScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    target.nodata_wrapper = finder.castView(view, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'txt_nodata_msg'");
    target.txt_nodata_msg = finder.castView(view, R.id.txt_nodata_msg, "field 'txt_nodata_msg'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroy; after it, dereferencing any of
   * these fields fails.
   */
  @Override public void unbind(T target) {
    target.cost_step_textview = null;
    target.cost_time_textview = null;
    target.cost_state_textview = null;
    target.horizontal_line = null;
    target.mListview = null;
    target.mSrl = null;
    target.listview = null;
    target.mScrollView = null;
    target.nodata_wrapper = null;
    target.txt_nodata_msg = null;
  }
}
