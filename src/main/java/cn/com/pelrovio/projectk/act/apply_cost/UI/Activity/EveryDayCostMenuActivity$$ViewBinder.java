/*
 * Binds the approval ListView and the happen-date TextView of EveryDayCostMenuActivity by id after
 * the base apply-menu binder runs, and nulls both on unbind. A missing id or a wrong view type
 * throws, and the error message names the field.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EveryDayCostMenuActivity$$ViewBinder<T extends EveryDayCostMenuActivity> extends BaseCostApplyMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This id must resolve to a ListView in the inflated layout.
    view = finder.findRequiredView(source, R.id.cost_menu_top_aprove_listview, "field 'cost_menu_top_aprove_listview'");
    target.cost_menu_top_aprove_listview = finder.castView(view, R.id.cost_menu_top_aprove_listview, "field 'cost_menu_top_aprove_listview'");
    view = finder.findRequiredView(source, R.id.tv_happen_date, "field 'tv_happen_date'");
    target.tv_happen_date = finder.castView(view, R.id.tv_happen_date, "field 'tv_happen_date'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.cost_menu_top_aprove_listview = null;
    target.tv_happen_date = null;
  }
}
