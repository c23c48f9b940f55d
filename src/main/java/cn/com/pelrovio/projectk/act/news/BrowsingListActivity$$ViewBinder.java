/*
 * Binds BrowsingListActivity's annotated view fields to the views with matching ids in the source,
 * and clears them again. bind must run after the layout is set, because findRequiredView throws
 * when an id is absent. unbind sets every bound field back to null.
 */
package cn.com.pelrovio.projectk.act.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.small_talk.SelectGridView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BrowsingListActivity$$ViewBinder<T extends BrowsingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.read_num_tv, "field 'read_num_tv'");
    target.read_num_tv = finder.castView(view, R.id.read_num_tv, "field 'read_num_tv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    // The error layout also gets a debouncing click listener that forwards to the activity's
    // onClick, so taps arriving in quick succession are collapsed.
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout' and method 'onClick'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_layout, "field 'listview_layout'");
    target.listview_layout = finder.castView(view, R.id.listview_layout, "field 'listview_layout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released along with the layout.
    target.read_num_tv = null;
    target.listview = null;
    target.gridview = null;
    target.pub_progress = null;
    target.erro_layout = null;
    target.listview_layout = null;
  }
}
