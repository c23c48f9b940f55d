/*
 * Binds LoginCheckDeviceActivity's annotated view fields for Butter Knife. bind finds each
 * required view by id in the source and casts it into the matching target field, and unbind sets
 * those same six fields back to null.
 */
package cn.com.pelrovio.projectk.act.init;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class LoginCheckDeviceActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.init.LoginCheckDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent. Note that the
    // phone_number id fills the phone_check field.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phone_check'");
    target.phone_check = finder.castView(view, R.id.phone_number, "field 'phone_check'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btn_check'");
    target.btn_check = finder.castView(view, R.id.btn_check, "field 'btn_check'");
    view = finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
    target.re_title_left = finder.castView(view, R.id.re_title_left, "field 're_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon'");
    target.title_right_icon = finder.castView(view, R.id.title_right_icon, "field 'title_right_icon'");
  }

  /**
   * Nulls each field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.phone_check = null;
    target.btn_check = null;
    target.re_title_left = null;
    target.tv_title_right = null;
    target.tv_title = null;
    target.title_right_icon = null;
  }
}
