/*
 * Binds three views of a ScheduleListActivity2 to its fields after the parent binder has bound its
 * own, and clears those fields again on unbind. For each view, bind looks the id up in source,
 * requires it to exist and casts it to the field's type. The quoted field name is passed along for
 * the error message if a lookup or cast fails.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ScheduleListActivity2$$ViewBinder<T extends ScheduleListActivity2> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the FrameActivity fields are bound before this class's
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = (RelativeLayout) finder.castView(view, R.id.progress_wrapper, "field 'mProgressWrapper'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNodataWrapper'");
    target.mNodataWrapper = (LinearLayout) finder.castView(view, R.id.nodata_wrapper, "field 'mNodataWrapper'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    // Parent fields are cleared first, then the three fields set here, so none of them keeps a
    // view after unbind.
    super.unbind(target);

    target.mProgressWrapper = null;
    target.mNodataWrapper = null;
    target.mListView = null;
  }
}
