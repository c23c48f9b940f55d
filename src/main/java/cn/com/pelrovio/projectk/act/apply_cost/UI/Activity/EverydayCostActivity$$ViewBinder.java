/*
 * Looks up the six views of the everyday cost screen in the given source, casts each one to its
 * field's type and stores it on the target activity. unbind sets the same six fields back to null.
 * Each lookup goes through findRequiredView, so if a layout lacks one of these ids, binding fails
 * with the quoted field name in the message.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EverydayCostActivity$$ViewBinder<T extends EverydayCostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field, so a failed lookup or cast reports which
    // field could not be bound.
    view = finder.findRequiredView(source, R.id.happen_date, "field 'happen_date'");
    target.happen_date = finder.castView(view, R.id.happen_date, "field 'happen_date'");
    view = finder.findRequiredView(source, R.id.relate_pre_approve, "field 'relate_pre_approve'");
    target.relate_pre_approve = finder.castView(view, R.id.relate_pre_approve, "field 'relate_pre_approve'");
    view = finder.findRequiredView(source, R.id.tv_happen_date, "field 'tv_happen_date'");
    target.tv_happen_date = finder.castView(view, R.id.tv_happen_date, "field 'tv_happen_date'");
    view = finder.findRequiredView(source, R.id.ll_everyday_cost, "field 'll_everyday_cost'");
    target.ll_everyday_cost = finder.castView(view, R.id.ll_everyday_cost, "field 'll_everyday_cost'");
    // The field scrollView is filled from the everyday_scrollview id; the field name and the id
    // differ, so renaming either one means editing both strings here.
    view = finder.findRequiredView(source, R.id.everyday_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.everyday_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_provider_workflow, "field 'tv_provider_workflow'");
    target.tv_provider_workflow = finder.castView(view, R.id.tv_provider_workflow, "field 'tv_provider_workflow'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops holding those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.happen_date = null;
    target.relate_pre_approve = null;
    target.tv_happen_date = null;
    target.ll_everyday_cost = null;
    target.scrollView = null;
    target.tv_provider_workflow = null;
  }
}
