/*
 * Connects the three view fields of BaseCostPreMenuActivity to their views. bind looks up each id
 * in source, casts the view to the field's type and stores it on the target. unbind sets the same
 * three fields back to null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class BaseCostPreMenuActivity$$ViewBinder<T extends BaseCostPreMenuActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so every layout
    // using this target must contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_reback_date, "field 'tv_reback_date'");
    target.tv_reback_date = finder.castView(view, R.id.tv_reback_date, "field 'tv_reback_date'");
    view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
    view = finder.findRequiredView(source, R.id.tv_money_uppercase, "field 'tv_money_uppercase'");
    target.tv_money_uppercase = finder.castView(view, R.id.tv_money_uppercase, "field 'tv_money_uppercase'");
  }

  @Override
  public void unbind(T target) {
    target.tv_reback_date = null;
    target.reback_date = null;
    target.tv_money_uppercase = null;
  }
}
