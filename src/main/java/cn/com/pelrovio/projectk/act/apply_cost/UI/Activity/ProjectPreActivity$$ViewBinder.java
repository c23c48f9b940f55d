/*
 * Binds the seven required views of the project advance form onto the target and clears them on
 * unbind. Five are cast to their declared widget types. The v4 and lv views are assigned directly
 * because their fields are plain View. A missing id fails binding and names the field.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ProjectPreActivity$$ViewBinder<T extends ProjectPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pre_type, "field 'pre_type'");
    target.pre_type = finder.castView(view, R.id.pre_type, "field 'pre_type'");
    view = finder.findRequiredView(source, R.id.tv_pre_type, "field 'tv_pre_type'");
    target.tv_pre_type = finder.castView(view, R.id.tv_pre_type, "field 'tv_pre_type'");
    view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
    view = finder.findRequiredView(source, R.id.tv_reback_date, "field 'tv_reback_date'");
    target.tv_reback_date = finder.castView(view, R.id.tv_reback_date, "field 'tv_reback_date'");
    // The field scrollView is filled from the project_pre_scrollview id, so the field name and the
    // id differ.
    view = finder.findRequiredView(source, R.id.project_pre_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.project_pre_scrollview, "field 'scrollView'");
    // The id v4 goes into the field named line; no cast is needed for a View field.
    view = finder.findRequiredView(source, R.id.v4, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = view;
  }

  /**
   * Nulls all seven fields that bind set.
   */
  @Override public void unbind(T target) {
    target.pre_type = null;
    target.tv_pre_type = null;
    target.reback_date = null;
    target.tv_reback_date = null;
    target.scrollView = null;
    target.line = null;
    target.lv = null;
  }
}
