/*
 * Binds SearchActivity's annotated view fields for ButterKnife. bind looks up each required view
 * by id in the source and casts it to the field's type, and unbind sets the same five fields back
 * to null.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, and castView
    // reports a type mismatch the same way, so every listed view must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = (LinearLayout) finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = finder.findRequiredView(source, R.id.seach_tv, "field 'seach_tv'");
    target.seach_tv = (TextView) finder.castView(view, R.id.seach_tv, "field 'seach_tv'");
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filter_edit'");
    target.filter_edit = (ClearEditText) finder.castView(view, R.id.filter_edit, "field 'filter_edit'");
    view = finder.findRequiredView(source, R.id.errow_view, "field 'errow_view'");
    target.errow_view = (LoadingView) finder.castView(view, R.id.errow_view, "field 'errow_view'");
  }

  /**
   * Clearing the fields drops the activity's references to its views; they stay null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.search_layout = null;
    target.seach_tv = null;
    target.filter_edit = null;
    target.errow_view = null;
  }
}
