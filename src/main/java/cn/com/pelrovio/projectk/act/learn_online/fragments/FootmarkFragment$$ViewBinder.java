/*
 * Binds the ten views that FootmarkFragment declares to its package-visible fields, using the root
 * view passed in as the source. bind looks each view up by resource id and casts it to the field's
 * type. unbind sets each of those same fields back to null. Both methods have to list the same
 * fields.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class FootmarkFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.learn_online.fragments.FootmarkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, failing if it is missing, then casts it to the type
   * of the target field. The quoted field name is the description ButterKnife uses in its error
   * when a view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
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
    view = finder.findRequiredView(source, R.id.checktextview1, "field 'checktextview1'");
    target.checktextview1 = finder.castView(view, R.id.checktextview1, "field 'checktextview1'");
    view = finder.findRequiredView(source, R.id.checktextview2, "field 'checktextview2'");
    target.checktextview2 = finder.castView(view, R.id.checktextview2, "field 'checktextview2'");
    view = finder.findRequiredView(source, R.id.checktextview3, "field 'checktextview3'");
    target.checktextview3 = finder.castView(view, R.id.checktextview3, "field 'checktextview3'");
    view = finder.findRequiredView(source, R.id.checktextview4, "field 'checktextview4'");
    target.checktextview4 = finder.castView(view, R.id.checktextview4, "field 'checktextview4'");
  }

  /**
   * Drops every reference that bind assigned, so the fragment stops holding views from a layout it
   * no longer shows.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.title = null;
    target.head_arrow = null;
    target.left_btn = null;
    target.right_btn = null;
    target.mViewPager = null;
    target.checktextview1 = null;
    target.checktextview2 = null;
    target.checktextview3 = null;
    target.checktextview4 = null;
  }
}
