/*
 * Binds the group list screen's three view fields after the parent binder has bound its own views,
 * and clears them again on unbind. Each lookup is required, so a layout missing one of these ids
 * fails during bind instead of leaving a null field.
 */
package cn.com.pelrovio.projectk.act.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupActivity$$ViewBinder<T extends GroupActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.txt_new_msg, "field 'mTxtNewMsg'");
    target.mTxtNewMsg = finder.castView(view, R.id.txt_new_msg, "field 'mTxtNewMsg'");
    // The no-data wrapper is kept as a plain View, so it needs no cast step.
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
    target.mNoDataWrapper = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mListview = null;
    target.mTxtNewMsg = null;
    target.mNoDataWrapper = null;
  }
}
