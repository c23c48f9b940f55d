/*
 * Binds ChangActivity's annotated fields to the views in its layout and releases them again. The
 * fields are the title bar, the search bar, the loading view, the letter sidebar and the text view
 * the sidebar uses for its overlay. bind looks each view up by id in source, so it has to run
 * after the content view is set.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SideBar;

public class ChangActivity$$ViewBinder<T extends ChangActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each of the five views by id and assigns it to the matching field of target.
   * findRequiredView fails with the given field description when a view is missing, and castView
   * fails the same way when a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = (LinearLayout) finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = finder.findRequiredView(source, R.id.errow_view, "field 'errow_view'");
    target.errow_view = (LoadingView) finder.castView(view, R.id.errow_view, "field 'errow_view'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sidrbar'");
    target.sidrbar = (SideBar) finder.castView(view, R.id.sidrbar, "field 'sidrbar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
  }

  /**
   * Clears the same five fields so that target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.search_layout = null;
    target.errow_view = null;
    target.sidrbar = null;
    target.dialog = null;
  }
}
