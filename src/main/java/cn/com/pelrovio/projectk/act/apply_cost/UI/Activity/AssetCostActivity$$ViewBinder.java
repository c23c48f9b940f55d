/*
 * Binds the three views of AssetCostActivity's layout into its fields by resource id, and clears
 * them again on unbind.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AssetCostActivity$$ViewBinder<T extends AssetCostActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is missing from the
        // layout. castView converts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.relate_pre_approve, "field 'relate_pre_approve'");
        target.relate_pre_approve = finder.castView(view, R.id.relate_pre_approve, "field 'relate_pre_approve'");
        view = finder.findRequiredView(source, R.id.cost_pay_date, "field 'cost_pay_date'");
        target.cost_pay_date = finder.castView(view, R.id.cost_pay_date, "field 'cost_pay_date'");
        view = finder.findRequiredView(source, R.id.tv_cost_pay_date, "field 'tv_cost_pay_date'");
        target.tv_cost_pay_date = finder.castView(view, R.id.tv_cost_pay_date, "field 'tv_cost_pay_date'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields releases the views, so the activity keeps no references to them after
        // unbinding.
        target.relate_pre_approve = null;
        target.cost_pay_date = null;
        target.tv_cost_pay_date = null;
    }
}
