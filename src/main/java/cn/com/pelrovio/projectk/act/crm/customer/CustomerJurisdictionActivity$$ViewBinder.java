/*
 * Connects the activity's five view fields to the views of the inflated layout. `bind` looks up
 * each view by its resource id in `source`. For every field except `erro_view`, it casts the view
 * to the field's declared type and assigns it to the target. `unbind` nulls the same five fields
 * again. A lookup or cast that fails raises an error whose message names the field.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CustomerJurisdictionActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.customer.CustomerJurisdictionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.juridiction_title_tv, "field 'juridictionTitleTv'");
    target.juridictionTitleTv = (TextView) finder.castView(view, R.id.juridiction_title_tv, "field 'juridictionTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.juridiction_listview, "field 'juridictionListview'");
    target.juridictionListview = (ListView) finder.castView(view, R.id.juridiction_listview, "field 'juridictionListview'");
    view = (View) finder.findRequiredView(source, R.id.erro_view, "field 'erro_view'");
    // `erro_view` is declared as a plain View, so it is assigned without going through `castView`.
    target.erro_view = view;
    view = (View) finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout'");
    target.erroLayout = (LinearLayout) finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    view = (View) finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = (RelativeLayout) finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
  }

  /**
   * Nulls exactly the fields that `bind` set, so the activity stops holding references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.juridictionTitleTv = null;
    target.juridictionListview = null;
    target.erro_view = null;
    target.erroLayout = null;
    target.pub_progress = null;
  }
}
