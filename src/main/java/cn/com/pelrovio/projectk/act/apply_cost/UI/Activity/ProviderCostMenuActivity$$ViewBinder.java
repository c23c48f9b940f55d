/*
 * Binds the supplier-specific views of ProviderCostMenuActivity on top of those bound by the
 * BaseCostApplyMenuActivity binder. bind lets the parent binder fill the inherited fields first,
 * then looks up seven more views by id, each required and cast to its field's type. unbind lets
 * the parent clear its fields and then nulls the same seven. Six of these fields are TextViews for
 * payee, bank, opening bank, pay date, account and contract; rl_contract is the contract row.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ProviderCostMenuActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProviderCostMenuActivity> extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostApplyMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Without this call, the fields handled by the base activity's binder would stay null.
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_receive_people, "field 'tv_receive_people'");
    target.tv_receive_people = (TextView) finder.castView(view, R.id.tv_receive_people, "field 'tv_receive_people'");
    view = (View) finder.findRequiredView(source, R.id.tv_send_bank, "field 'tv_send_bank'");
    target.tv_send_bank = (TextView) finder.castView(view, R.id.tv_send_bank, "field 'tv_send_bank'");
    view = (View) finder.findRequiredView(source, R.id.tv_open_bank, "field 'tv_open_bank'");
    target.tv_open_bank = (TextView) finder.castView(view, R.id.tv_open_bank, "field 'tv_open_bank'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_date, "field 'tv_pay_date'");
    target.tv_pay_date = (TextView) finder.castView(view, R.id.tv_pay_date, "field 'tv_pay_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_receive_account, "field 'tv_cost_receive_account'");
    target.tv_cost_receive_account = (TextView) finder.castView(view, R.id.tv_cost_receive_account, "field 'tv_cost_receive_account'");
    view = (View) finder.findRequiredView(source, R.id.rl_contract, "field 'rl_contract'");
    target.rl_contract = (RelativeLayout) finder.castView(view, R.id.rl_contract, "field 'rl_contract'");
    view = (View) finder.findRequiredView(source, R.id.tv_contract, "field 'tv_contract'");
    target.tv_contract = (TextView) finder.castView(view, R.id.tv_contract, "field 'tv_contract'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Nulls exactly the seven fields assigned in bind; a field added there needs a line here too.
    target.tv_receive_people = null;
    target.tv_send_bank = null;
    target.tv_open_bank = null;
    target.tv_pay_date = null;
    target.tv_cost_receive_account = null;
    target.rl_contract = null;
    target.tv_contract = null;
  }
}
