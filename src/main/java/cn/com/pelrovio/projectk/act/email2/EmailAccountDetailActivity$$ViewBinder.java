/*
 * Attaches the two @Bind fields of EmailAccountDetailActivity to views found in the source by id,
 * casting each to its field's type, and nulls them again on unbind. findRequiredView fails with
 * the quoted field description when an id is absent from the layout.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EmailAccountDetailActivity$$ViewBinder<T extends EmailAccountDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.email_setting_show_icon_iv, "field 'email_setting_show_icon_iv'");
    target.email_setting_show_icon_iv = (ImageView) finder.castView(view, R.id.email_setting_show_icon_iv, "field 'email_setting_show_icon_iv'");
    view = (View) finder.findRequiredView(source, R.id.rl_set_avatar, "field 'rl_set_avatar'");
    target.rl_set_avatar = (RelativeLayout) finder.castView(view, R.id.rl_set_avatar, "field 'rl_set_avatar'");
  }

  @Override public void unbind(T target) {
    target.email_setting_show_icon_iv = null;
    target.rl_set_avatar = null;
  }
}
