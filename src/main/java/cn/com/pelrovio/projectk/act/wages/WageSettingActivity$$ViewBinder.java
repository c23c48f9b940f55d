/*
 * Connects the four views of WageSettingActivity's layout to its annotated fields. bind looks up
 * each view by id in source, casts it to the field's type and assigns it. unbind clears the same
 * four fields. bind must run before the activity uses those fields, and after unbind they are null
 * again.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WageSettingActivity$$ViewBinder<T extends WageSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a view is missing from source, findRequiredView fails with the quoted field name instead
    // of leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_wage_mode, "field 'tv_wage_mode'");
    target.tv_wage_mode = (TextView) finder.castView(view, R.id.tv_wage_mode, "field 'tv_wage_mode'");
    view = finder.findRequiredView(source, R.id.tv_day_num, "field 'tv_day_num'");
    target.tv_day_num = (TextView) finder.castView(view, R.id.tv_day_num, "field 'tv_day_num'");
    view = finder.findRequiredView(source, R.id.wage_mode_layout, "field 'wage_mode_layout'");
    target.wage_mode_layout = (LinearLayout) finder.castView(view, R.id.wage_mode_layout, "field 'wage_mode_layout'");
    view = finder.findRequiredView(source, R.id.wage_delete_time_layout, "field 'wage_delete_time_layout'");
    target.wage_delete_time_layout = (LinearLayout) finder.castView(view, R.id.wage_delete_time_layout, "field 'wage_delete_time_layout'");
  }

  @Override public void unbind(T target) {
    target.tv_wage_mode = null;
    target.tv_day_num = null;
    target.wage_mode_layout = null;
    target.wage_delete_time_layout = null;
  }
}
