/*
 * Wires the views of the supplier payment form to the fields of ProviderCostActivity and releases
 * them again. ButterKnife.bind in that activity calls bind with the activity as both target and
 * view source. Each of the fourteen views is looked up by its resource id and then cast to the
 * field's declared type. unbind clears the same fourteen fields so the activity no longer holds
 * its views. The fields come in pairs: a clickable row layout and the TextView inside it that
 * shows the value. The contract row is a RelativeLayout and the other rows are LinearLayouts.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ProviderCostActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProviderCostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. Each findRequiredView fails, with the quoted
    // field description in its message, when the id is absent from the layout. A removed or
    // renamed view therefore stops binding here instead of leaving a null field behind.
    View view;
    view = (View) finder.findRequiredView(source, R.id.cost_receive_people, "field 'cost_receive_people'");
    target.cost_receive_people = (LinearLayout) finder.castView(view, R.id.cost_receive_people, "field 'cost_receive_people'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_receive_people, "field 'tv_cost_receive_people'");
    target.tv_cost_receive_people = (TextView) finder.castView(view, R.id.tv_cost_receive_people, "field 'tv_cost_receive_people'");
    view = (View) finder.findRequiredView(source, R.id.cost_receive_account, "field 'cost_receive_account'");
    target.cost_receive_account = (LinearLayout) finder.castView(view, R.id.cost_receive_account, "field 'cost_receive_account'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_receive_account, "field 'tv_cost_receive_account'");
    target.tv_cost_receive_account = (TextView) finder.castView(view, R.id.tv_cost_receive_account, "field 'tv_cost_receive_account'");
    view = (View) finder.findRequiredView(source, R.id.cost_receive_bank, "field 'cost_receive_bank'");
    target.cost_receive_bank = (LinearLayout) finder.castView(view, R.id.cost_receive_bank, "field 'cost_receive_bank'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_receive_bank, "field 'tv_cost_receive_bank'");
    target.tv_cost_receive_bank = (TextView) finder.castView(view, R.id.tv_cost_receive_bank, "field 'tv_cost_receive_bank'");
    view = (View) finder.findRequiredView(source, R.id.cost_receive_open_bank, "field 'cost_receive_open_bank'");
    target.cost_receive_open_bank = (LinearLayout) finder.castView(view, R.id.cost_receive_open_bank, "field 'cost_receive_open_bank'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_receive_open_bank, "field 'tv_cost_receive_open_bank'");
    target.tv_cost_receive_open_bank = (TextView) finder.castView(view, R.id.tv_cost_receive_open_bank, "field 'tv_cost_receive_open_bank'");
    view = (View) finder.findRequiredView(source, R.id.cost_pay_date, "field 'cost_pay_date'");
    target.cost_pay_date = (LinearLayout) finder.castView(view, R.id.cost_pay_date, "field 'cost_pay_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_cost_pay_date, "field 'tv_cost_pay_date'");
    target.tv_cost_pay_date = (TextView) finder.castView(view, R.id.tv_cost_pay_date, "field 'tv_cost_pay_date'");
    view = (View) finder.findRequiredView(source, R.id.relate_pre_approve, "field 'relate_pre_approve'");
    target.relate_pre_approve = (LinearLayout) finder.castView(view, R.id.relate_pre_approve, "field 'relate_pre_approve'");
    view = (View) finder.findRequiredView(source, R.id.tv_relate_pre_approve, "field 'tv_relate_pre_approve'");
    target.tv_relate_pre_approve = (TextView) finder.castView(view, R.id.tv_relate_pre_approve, "field 'tv_relate_pre_approve'");
    // castView checks against the field's declared type, so rl_contract must stay a RelativeLayout
    // in the layout; a different view class there makes the cast fail.
    view = (View) finder.findRequiredView(source, R.id.rl_contract, "field 'rl_contract'");
    target.rl_contract = (RelativeLayout) finder.castView(view, R.id.rl_contract, "field 'rl_contract'");
    view = (View) finder.findRequiredView(source, R.id.tv_contract, "field 'tv_contract'");
    target.tv_contract = (TextView) finder.castView(view, R.id.tv_contract, "field 'tv_contract'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field assigned in bind, in the same order. Any field added to bind needs a
    // matching line here, or its view stays referenced after unbinding.
    target.cost_receive_people = null;
    target.tv_cost_receive_people = null;
    target.cost_receive_account = null;
    target.tv_cost_receive_account = null;
    target.cost_receive_bank = null;
    target.tv_cost_receive_bank = null;
    target.cost_receive_open_bank = null;
    target.tv_cost_receive_open_bank = null;
    target.cost_pay_date = null;
    target.tv_cost_pay_date = null;
    target.relate_pre_approve = null;
    target.tv_relate_pre_approve = null;
    target.rl_contract = null;
    target.tv_contract = null;
  }
}
