/*
 * Extends the base menu binder with the pay-date text view. bind runs the inherited bindings first
 * and then looks up tv_pay_date, and unbind clears the inherited fields before nulling
 * tv_pay_date.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AssetCostMenuActivity$$ViewBinder<T extends AssetCostMenuActivity> extends BaseCostApplyMenuActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_pay_date, "field 'tv_pay_date'");
        target.tv_pay_date = finder.castView(view, R.id.tv_pay_date, "field 'tv_pay_date'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.tv_pay_date = null;
    }
}
