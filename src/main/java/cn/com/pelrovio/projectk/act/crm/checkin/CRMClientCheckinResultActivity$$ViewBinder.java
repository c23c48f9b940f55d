/*
 * Binds the check-in result screen's views to the target's fields. bind lets the base class bind
 * first, then looks up each required view by id, casts it to the field's type and assigns it. No
 * click listeners are attached here, so these views only display data. If the layout lacks any of
 * these ids, the lookup fails at bind time and the quoted field name appears in the message.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;

import cn.com.xinnetapp.projectk.act.R;

public class CRMClientCheckinResultActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinResultActivity> extends cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    // The title wrapper is kept as a plain View, since the screen only hides it.
    target.titleWrapper = view;
    view = finder.findRequiredView(source, R.id.txt_checkin_result, "field 'txtCheckinResult'");
    target.txtCheckinResult = finder.castView(view, R.id.txt_checkin_result, "field 'txtCheckinResult'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    view = finder.findRequiredView(source, R.id.type_name, "field 'txtTypeName'");
    target.txtTypeName = finder.castView(view, R.id.type_name, "field 'txtTypeName'");
    view = finder.findRequiredView(source, R.id.txt_subject_title, "field 'txtSubjectTitle'");
    target.txtSubjectTitle = finder.castView(view, R.id.txt_subject_title, "field 'txtSubjectTitle'");
    view = finder.findRequiredView(source, R.id.txt_subject_value, "field 'txtSubjectValue'");
    target.txtSubjectValue = finder.castView(view, R.id.txt_subject_value, "field 'txtSubjectValue'");
    view = finder.findRequiredView(source, R.id.txt_address_value, "field 'txtAddressValue'");
    target.txtAddressValue = finder.castView(view, R.id.txt_address_value, "field 'txtAddressValue'");
    view = finder.findRequiredView(source, R.id.txt_intro, "field 'txtIntro'");
    target.txtIntro = finder.castView(view, R.id.txt_intro, "field 'txtIntro'");
  }

  /**
   * Calls the base class, then sets every field that bind assigned back to null, so the activity
   * does not keep the views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleWrapper = null;
    target.txtCheckinResult = null;
    target.txtTime = null;
    target.txtLocation = null;
    target.txtTypeName = null;
    target.txtSubjectTitle = null;
    target.txtSubjectValue = null;
    target.txtAddressValue = null;
    target.txtIntro = null;
  }
}
