/*
 * Binds the widgets of an EnterpriseCurriculumFragment layout to the fragment's package-visible
 * fields by resource id, and clears them again on unbind. ButterKnife.bind runs bind with the
 * fragment and its root view; after that, the header, the search bar, the three course grids with
 * their section layouts, the LoadingView and the ScrollView can be reached through the fields.
 * Every lookup is required, so if the layout is missing any of the sixteen ids, or holds a
 * different widget type under one, bind throws an error that names the field.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

public class EnterpriseCurriculumFragment$$ViewBinder<T extends EnterpriseCurriculumFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view is reused for each id: findRequiredView fetches the view from source, and
   * castView checks it against the field's declared type before the assignment.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = (View) finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = (LinearLayout) finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = (View) finder.findRequiredView(source, R.id.seach_tv, "field 'seach_tv'");
    target.seach_tv = (TextView) finder.castView(view, R.id.seach_tv, "field 'seach_tv'");
    // filter_edit must be a ClearEditText from the widget library; a plain EditText under this id
    // would fail the cast.
    view = (View) finder.findRequiredView(source, R.id.filter_edit, "field 'filter_edit'");
    target.filter_edit = (ClearEditText) finder.castView(view, R.id.filter_edit, "field 'filter_edit'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.head_arrow, "field 'head_arrow'");
    target.head_arrow = (ImageView) finder.castView(view, R.id.head_arrow, "field 'head_arrow'");
    view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'left_btn'");
    target.left_btn = (ImageView) finder.castView(view, R.id.left_btn, "field 'left_btn'");
    view = (View) finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (ImageView) finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = (View) finder.findRequiredView(source, R.id.mGridview1, "field 'mGridview1'");
    target.mGridview1 = (GridView) finder.castView(view, R.id.mGridview1, "field 'mGridview1'");
    view = (View) finder.findRequiredView(source, R.id.mGridview2, "field 'mGridview2'");
    target.mGridview2 = (GridView) finder.castView(view, R.id.mGridview2, "field 'mGridview2'");
    view = (View) finder.findRequiredView(source, R.id.mGridview3, "field 'mGridview3'");
    target.mGridview3 = (GridView) finder.castView(view, R.id.mGridview3, "field 'mGridview3'");
    view = (View) finder.findRequiredView(source, R.id.view_layout_tj, "field 'view_layout_tj'");
    target.view_layout_tj = (LinearLayout) finder.castView(view, R.id.view_layout_tj, "field 'view_layout_tj'");
    view = (View) finder.findRequiredView(source, R.id.view_layout_bx, "field 'view_layout_bx'");
    target.view_layout_bx = (LinearLayout) finder.castView(view, R.id.view_layout_bx, "field 'view_layout_bx'");
    view = (View) finder.findRequiredView(source, R.id.view_layout_other, "field 'view_layout_other'");
    target.view_layout_other = (LinearLayout) finder.castView(view, R.id.view_layout_other, "field 'view_layout_other'");
    // errow_view must be the project's LoadingView, which the fragment uses to show error and
    // empty-data messages.
    view = (View) finder.findRequiredView(source, R.id.errow_view, "field 'errow_view'");
    target.errow_view = (LoadingView) finder.castView(view, R.id.errow_view, "field 'errow_view'");
    // mScrollview is the ScrollView that the fragment scrolls back to the top after filling the
    // grids.
    view = (View) finder.findRequiredView(source, R.id.mScrollview, "field 'mScrollview'");
    target.mScrollview = (ScrollView) finder.castView(view, R.id.mScrollview, "field 'mScrollview'");
  }

  /**
   * Clears all sixteen fields set in bind, so the fragment no longer holds the destroyed views;
   * they stay null until the next bind.
   */
  @Override 
  public void unbind(T target) {
    target.title_layout = null;
    target.search_layout = null;
    target.seach_tv = null;
    target.filter_edit = null;
    target.title = null;
    target.head_arrow = null;
    target.left_btn = null;
    target.right_btn = null;
    target.mGridview1 = null;
    target.mGridview2 = null;
    target.mGridview3 = null;
    target.view_layout_tj = null;
    target.view_layout_bx = null;
    target.view_layout_other = null;
    target.errow_view = null;
    target.mScrollview = null;
  }
}
