/*
 * Connects the fragment's fourteen annotated view fields to its inflated layout, and later clears
 * them, as the ButterKnife binder for BasicInformationFragment. ButterKnife.bind on the fragment
 * runs bind with the root view as source, and ButterKnife.unbind runs unbind, so these fields hold
 * views only between those two calls.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Lives in the fragment's package so it can assign the fragment's package-private fields directly;
 * the type parameter lets the same binder serve subclasses of the fragment.
 */
public class BasicInformationFragment$$ViewBinder<T extends BasicInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id under source and assigns the result to the matching field, reusing the single
   * view variable for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout lacking any of these ids fails the whole
    // bind with an exception that carries the quoted field description. castView then casts the
    // view to the field's declared type, TextView or ScrollView, and fails the same way on a
    // mismatch.
    view = finder.findRequiredView(source, R.id.tv_clue_right, "field 'tvClueRight'");
    target.tvClueRight = finder.castView(view, R.id.tv_clue_right, "field 'tvClueRight'");
    view = finder.findRequiredView(source, R.id.tv_company_right, "field 'tvCompanyRight'");
    target.tvCompanyRight = finder.castView(view, R.id.tv_company_right, "field 'tvCompanyRight'");
    view = finder.findRequiredView(source, R.id.tv_contacts_right, "field 'tvContactsRight'");
    target.tvContactsRight = finder.castView(view, R.id.tv_contacts_right, "field 'tvContactsRight'");
    view = finder.findRequiredView(source, R.id.tv_phone_right, "field 'tvPhoneRight'");
    target.tvPhoneRight = finder.castView(view, R.id.tv_phone_right, "field 'tvPhoneRight'");
    view = finder.findRequiredView(source, R.id.tv_clue_source_right, "field 'tvClueSourceRight'");
    target.tvClueSourceRight = finder.castView(view, R.id.tv_clue_source_right, "field 'tvClueSourceRight'");
    view = finder.findRequiredView(source, R.id.tv_clue_relate_activity_right, "field 'tvClueRelateActivityRight'");
    target.tvClueRelateActivityRight = finder.castView(view, R.id.tv_clue_relate_activity_right, "field 'tvClueRelateActivityRight'");
    view = finder.findRequiredView(source, R.id.tv_clue_state_right, "field 'tvClueStateRight'");
    target.tvClueStateRight = finder.castView(view, R.id.tv_clue_state_right, "field 'tvClueStateRight'");
    view = finder.findRequiredView(source, R.id.tv_clue_describe_right, "field 'tvClueDescribeRight'");
    target.tvClueDescribeRight = finder.castView(view, R.id.tv_clue_describe_right, "field 'tvClueDescribeRight'");
    view = finder.findRequiredView(source, R.id.tv_position_right, "field 'tvPositionRight'");
    target.tvPositionRight = finder.castView(view, R.id.tv_position_right, "field 'tvPositionRight'");
    view = finder.findRequiredView(source, R.id.tv_email_right, "field 'tvEmailRight'");
    target.tvEmailRight = finder.castView(view, R.id.tv_email_right, "field 'tvEmailRight'");
    view = finder.findRequiredView(source, R.id.tv_qq_right, "field 'tvQqRight'");
    target.tvQqRight = finder.castView(view, R.id.tv_qq_right, "field 'tvQqRight'");
    view = finder.findRequiredView(source, R.id.tv_addree_right, "field 'tvAddreeRight'");
    target.tvAddreeRight = finder.castView(view, R.id.tv_addree_right, "field 'tvAddreeRight'");
    view = finder.findRequiredView(source, R.id.tv_info_result_right, "field 'tvInfoResultRight'");
    target.tvInfoResultRight = finder.castView(view, R.id.tv_info_result_right, "field 'tvInfoResultRight'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * Sets all fourteen bound fields back to null so the fragment stops referring to the destroyed
   * view tree; fields the fragment fills itself with findViewById are not touched here.
   */
  @Override public void unbind(T target) {
    target.tvClueRight = null;
    target.tvCompanyRight = null;
    target.tvContactsRight = null;
    target.tvPhoneRight = null;
    target.tvClueSourceRight = null;
    target.tvClueRelateActivityRight = null;
    target.tvClueStateRight = null;
    target.tvClueDescribeRight = null;
    target.tvPositionRight = null;
    target.tvEmailRight = null;
    target.tvQqRight = null;
    target.tvAddreeRight = null;
    target.tvInfoResultRight = null;
    target.scrollview = null;
  }
}
