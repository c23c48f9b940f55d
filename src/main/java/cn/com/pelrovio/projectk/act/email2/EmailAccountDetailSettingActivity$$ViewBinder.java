/*
 * Looks up the LinearLayout by id in the source, casts it and stores it in the activity's field;
 * unbind later clears that field so the activity stops holding the view.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EmailAccountDetailSettingActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.email2.EmailAccountDetailSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without this id fails the bind instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.emaill_account_detail_setting_high_ll, "field 'emaill_account_detail_setting_high_ll'");
    target.emaill_account_detail_setting_high_ll = (LinearLayout) finder.castView(view, R.id.emaill_account_detail_setting_high_ll, "field 'emaill_account_detail_setting_high_ll'");
  }

  @Override public void unbind(T target) {
    target.emaill_account_detail_setting_high_ll = null;
  }
}
