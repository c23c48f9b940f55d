/*
 * ButterKnife view binder that, on bind, looks up R.id.tv_money_uppercase as a required view and
 * assigns it to the target's tv_money_uppercase field, and clears that field on unbind.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class BaseCostApplyMenuActivity$$ViewBinder<T extends BaseCostApplyMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money_uppercase, "field 'tv_money_uppercase'");
    // findRequiredView fails if the layout has no view with this id, so the target's layout must
    // include it.
    target.tv_money_uppercase = finder.castView(view, R.id.tv_money_uppercase, "field 'tv_money_uppercase'");
  }

  @Override public void unbind(T target) {
    target.tv_money_uppercase = null;
  }
}
