/*
 * Connects CrmClueAddActivity's annotated fields to the views of its inflated layout, and later
 * clears them. bind looks up each id in source through the Finder, casts the view to the field's
 * type and stores it on target. Three layout rows also get a click listener that forwards to
 * target.onClick, where a switch on the view id picks the action. unbind nulls the same set of
 * fields. So bind must run before any field is read, and unbind only once the views are no longer
 * needed.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * ButterKnife.bind(activity) finds this binder by the activity's class and calls bind.
 * ButterKnife.unbind(activity) calls unbind.
 */
public class CrmClueAddActivity$$ViewBinder<T extends CrmClueAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted description when the id is
   * absent from source. A layout missing any of these ids therefore fails here instead of leaving
   * a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.company_et, "field 'companyEt'");
    target.companyEt = finder.castView(view, R.id.company_et, "field 'companyEt'");
    view = finder.findRequiredView(source, R.id.clue_source_select_tv, "field 'clueSourceSelectTv'");
    target.clueSourceSelectTv = finder.castView(view, R.id.clue_source_select_tv, "field 'clueSourceSelectTv'");
    // The description names both the field and the click method, so a lookup failure reports both
    // bindings that depend on this id.
    view = finder.findRequiredView(source, R.id.clue_source_layout, "field 'clueSourceLayout' and method 'onClick'");
    target.clueSourceLayout = finder.castView(view, R.id.clue_source_layout, "field 'clueSourceLayout'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the dialog or
    // picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three rows share target.onClick, which tells them apart by the id of p0.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relation_market_activity_select_tv, "field 'relationMarketActivitySelectTv'");
    target.relationMarketActivitySelectTv = finder.castView(view, R.id.relation_market_activity_select_tv, "field 'relationMarketActivitySelectTv'");
    view = finder.findRequiredView(source, R.id.relation_market_activity_layout, "field 'relationMarketActivityLayout' and method 'onClick'");
    target.relationMarketActivityLayout = finder.castView(view, R.id.relation_market_activity_layout, "field 'relationMarketActivityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.depart_et, "field 'departEt'");
    target.departEt = finder.castView(view, R.id.depart_et, "field 'departEt'");
    view = finder.findRequiredView(source, R.id.potion_et, "field 'potionEt'");
    target.potionEt = finder.castView(view, R.id.potion_et, "field 'potionEt'");
    view = finder.findRequiredView(source, R.id.email_et, "field 'emailEt'");
    target.emailEt = finder.castView(view, R.id.email_et, "field 'emailEt'");
    view = finder.findRequiredView(source, R.id.qq_et, "field 'qqEt'");
    target.qqEt = finder.castView(view, R.id.qq_et, "field 'qqEt'");
    view = finder.findRequiredView(source, R.id.address_et, "field 'addressEt'");
    target.addressEt = finder.castView(view, R.id.address_et, "field 'addressEt'");
    view = finder.findRequiredView(source, R.id.clue_principle_select_tv, "field 'cluePrincipleSelectTv'");
    target.cluePrincipleSelectTv = finder.castView(view, R.id.clue_principle_select_tv, "field 'cluePrincipleSelectTv'");
    view = finder.findRequiredView(source, R.id.clue_principle_layout, "field 'cluePrincipleLayout' and method 'onClick'");
    target.cluePrincipleLayout = finder.castView(view, R.id.clue_principle_layout, "field 'cluePrincipleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clue_info_ed, "field 'clue_info_ed'");
    target.clue_info_ed = finder.castView(view, R.id.clue_info_ed, "field 'clue_info_ed'");
    // Fields typed as plain View take the found view directly, with no castView step.
    view = finder.findRequiredView(source, R.id.view_error, "field 'view_error'");
    target.view_error = view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = view;
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = view;
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erro_tv'");
    target.erro_tv = finder.castView(view, R.id.erro_tv, "field 'erro_tv'");
    view = finder.findRequiredView(source, R.id.clue_principle_line, "field 'clue_principle_line'");
    target.clue_principle_line = view;
  }

  /**
   * Nulls every field that bind set, so the activity stops holding view references after destroy.
   * The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.nameEt = null;
    target.phoneEt = null;
    target.companyEt = null;
    target.clueSourceSelectTv = null;
    target.clueSourceLayout = null;
    target.relationMarketActivitySelectTv = null;
    target.relationMarketActivityLayout = null;
    target.departEt = null;
    target.potionEt = null;
    target.emailEt = null;
    target.qqEt = null;
    target.addressEt = null;
    target.cluePrincipleSelectTv = null;
    target.cluePrincipleLayout = null;
    target.clue_info_ed = null;
    target.view_error = null;
    target.pub_progress = null;
    target.erro_layout = null;
    target.erro_tv = null;
    target.clue_principle_line = null;
  }
}
