/*
 * Binds CalledListFragment's status view, pull-to-refresh list, side bar and letter text view by
 * id, and routes clicks on upload_tv to target.click. unbind nulls those four fields but leaves
 * the click listener attached to its view.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.crm.homepage.BaseView;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CalledListFragment$$ViewBinder<T extends CalledListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseView, "field 'baseView'");
    target.baseView = finder.castView(view, R.id.baseView, "field 'baseView'");
    view = finder.findRequiredView(source, R.id.called_lv, "field 'called_lv'");
    target.called_lv = finder.castView(view, R.id.called_lv, "field 'called_lv'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    // The upload view is looked up only to attach the listener; it is not stored on the target,
    // and a missing id throws here as well.
    view = finder.findRequiredView(source, R.id.upload_tv, "method 'click'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap reaches click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.baseView = null;
    target.called_lv = null;
    target.sidebar = null;
    target.dialog = null;
  }
}
