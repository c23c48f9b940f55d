/*
 * Connects each bound MyCourseFragment field to its view in the fragment's layout, and sets those
 * fields back to null on unbind. bind must run before any of the eleven fields is used.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

public class MyCourseFragment$$ViewBinder<T extends MyCourseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field text when an id is missing from the layout.
   * castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored on the target right after it
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.my_approve, "field 'my_approve'");
    target.my_approve = finder.castView(view, R.id.my_approve, "field 'my_approve'");
    view = finder.findRequiredView(source, R.id.aprrove_record, "field 'aprrove_record'");
    target.aprrove_record = finder.castView(view, R.id.aprrove_record, "field 'aprrove_record'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = finder.findRequiredView(source, R.id.seach_tv, "field 'seach_tv'");
    target.seach_tv = finder.castView(view, R.id.seach_tv, "field 'seach_tv'");
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filter_edit'");
    target.filter_edit = finder.castView(view, R.id.filter_edit, "field 'filter_edit'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.head_arrow, "field 'head_arrow'");
    target.head_arrow = finder.castView(view, R.id.head_arrow, "field 'head_arrow'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'left_btn'");
    target.left_btn = finder.castView(view, R.id.left_btn, "field 'left_btn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old view tree. Each field must be
   * bound again before it is used.
   */
  @Override public void unbind(T target) {
    target.my_approve = null;
    target.aprrove_record = null;
    target.title_layout = null;
    target.search_layout = null;
    target.seach_tv = null;
    target.filter_edit = null;
    target.title = null;
    target.head_arrow = null;
    target.left_btn = null;
    target.right_btn = null;
    target.mViewPager = null;
  }
}
