/*
 * Connects CompanyGroupInfoActivity's eight view fields to its layout and releases them again.
 * bind looks up each view in source by resource id, casts it to the field's type and assigns it.
 * findRequiredView fails when a view is absent, and the quoted field name labels that failure.
 * unbind sets the same eight fields back to null, so the target holds no views afterwards.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CompanyGroupInfoActivity$$ViewBinder<T extends CompanyGroupInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_company_tv, "field 'name_company_tv'");
    target.name_company_tv = finder.castView(view, R.id.name_company_tv, "field 'name_company_tv'");
    view = finder.findRequiredView(source, R.id.id_code_tv, "field 'id_code_tv'");
    target.id_code_tv = finder.castView(view, R.id.id_code_tv, "field 'id_code_tv'");
    view = finder.findRequiredView(source, R.id.version_ofthe_type_tv, "field 'version_ofthe_type_tv'");
    target.version_ofthe_type_tv = finder.castView(view, R.id.version_ofthe_type_tv, "field 'version_ofthe_type_tv'");
    view = finder.findRequiredView(source, R.id.date_of_registration_tv, "field 'date_of_registration_tv'");
    target.date_of_registration_tv = finder.castView(view, R.id.date_of_registration_tv, "field 'date_of_registration_tv'");
    view = finder.findRequiredView(source, R.id.end_due_date_tv, "field 'end_due_date_tv'");
    target.end_due_date_tv = finder.castView(view, R.id.end_due_date_tv, "field 'end_due_date_tv'");
    view = finder.findRequiredView(source, R.id.current_employees__tv, "field 'current_employees__tv'");
    target.current_employees__tv = finder.castView(view, R.id.current_employees__tv, "field 'current_employees__tv'");
    view = finder.findRequiredView(source, R.id.space_use_tv, "field 'space_use_tv'");
    target.space_use_tv = finder.castView(view, R.id.space_use_tv, "field 'space_use_tv'");
    view = finder.findRequiredView(source, R.id.progress_document_detail, "field 'progress_document_detail'");
    target.progress_document_detail = finder.castView(view, R.id.progress_document_detail, "field 'progress_document_detail'");
  }

  /**
   * Must clear exactly the fields bind assigns; a field added to bind but not here would keep its
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.name_company_tv = null;
    target.id_code_tv = null;
    target.version_ofthe_type_tv = null;
    target.date_of_registration_tv = null;
    target.end_due_date_tv = null;
    target.current_employees__tv = null;
    target.space_use_tv = null;
    target.progress_document_detail = null;
  }
}
