/*
 * Wires the views of a CrmSelectMemberFragment to their layout ids, and releases them again. bind
 * looks up each required view in source. Fields typed as plain View are assigned directly, while
 * typed fields are passed through castView first. unbind clears the same eight fields.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.view.View;

import butterknife.ButterKnife;

public class CrmSelectMemberFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.customer.utils.CrmSelectMemberFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats every id as mandatory: if source has no view with this id, the
    // finder fails with an error that quotes the given field description.
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.check_member, "field 'mCheckMember'");
    target.mCheckMember = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.listview, "field 'mListview'");
    // castView converts the found view to the field's declared type (here ListView), reporting the
    // same field description if the cast cannot be made.
    target.mListview = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.dialog, "field 'mDialog'");
    target.mDialog = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.dialog, "field 'mDialog'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.sidebar, "field 'mSidebar'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.crm_selectmember_layout, "field 'crm_selectmember_layout'");
    target.crm_selectmember_layout = finder.castView(view, cn.com.xinnetapp.projectk.act.R.id.crm_selectmember_layout, "field 'crm_selectmember_layout'");
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.load_layout, "field 'load_layout'");
    target.load_layout = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = view;
    view = finder.findRequiredView(source, cn.com.xinnetapp.projectk.act.R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind filled, so the fragment keeps no references to the old view
    // hierarchy.
    target.mCheckMember = null;
    target.mListview = null;
    target.mDialog = null;
    target.mSidebar = null;
    target.crm_selectmember_layout = null;
    target.load_layout = null;
    target.pub_progress = null;
    target.erro_layout = null;
  }
}
