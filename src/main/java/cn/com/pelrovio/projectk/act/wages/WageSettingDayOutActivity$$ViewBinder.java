/*
 * Connects WageSettingDayOutActivity's day-count field. bind looks up et_day_out_num by id in
 * source, fails if it is missing, casts it to EditText and assigns it. unbind sets the field back
 * to null.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WageSettingDayOutActivity$$ViewBinder<T extends WageSettingDayOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_day_out_num, "field 'et_day_out_num'");
    target.et_day_out_num = (EditText) finder.castView(view, R.id.et_day_out_num, "field 'et_day_out_num'");
  }

  @Override public void unbind(T target) {
    target.et_day_out_num = null;
  }
}
