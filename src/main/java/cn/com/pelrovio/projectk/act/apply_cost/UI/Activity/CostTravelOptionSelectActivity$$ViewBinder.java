/*
 * Connects the four fields of a CostTravelOptionSelectActivity (the title bar's two side
 * containers, the title text and the options list) to the views in its layout. findRequiredView
 * fails with the quoted description when an id is missing, castView gives each view its field
 * type, and unbind clears the same four fields.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CostTravelOptionSelectActivity$$ViewBinder<T extends CostTravelOptionSelectActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
    target.re_title_left = (RelativeLayout) finder.castView(view, R.id.re_title_left, "field 're_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.re_title_right, "field 're_title_right'");
    target.re_title_right = (RelativeLayout) finder.castView(view, R.id.re_title_right, "field 're_title_right'");
    view = finder.findRequiredView(source, R.id.travel_options_listview, "field 'travel_options_listview'");
    target.travel_options_listview = (ListView) finder.castView(view, R.id.travel_options_listview, "field 'travel_options_listview'");
  }

  /**
   * Keep in step with bind: every field assigned there is nulled here.
   */
  @Override
  public void unbind(T target) {
    target.re_title_left = null;
    target.tv_title = null;
    target.re_title_right = null;
    target.travel_options_listview = null;
  }
}
