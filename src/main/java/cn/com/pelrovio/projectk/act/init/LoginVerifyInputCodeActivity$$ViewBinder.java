/*
 * Binds the activity's three title-bar views: bind looks up each required view by id in the source
 * and casts it into the target's field, and unbind sets those fields back to null.
 */
package cn.com.pelrovio.projectk.act.init;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class LoginVerifyInputCodeActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.init.LoginVerifyInputCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name if the id is absent, so each listed id must
   * exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
    target.re_title_left = (RelativeLayout) finder.castView(view, R.id.re_title_left, "field 're_title_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.re_title_right, "field 're_title_right'");
    target.re_title_right = (RelativeLayout) finder.castView(view, R.id.re_title_right, "field 're_title_right'");
  }

  @Override public void unbind(T target) {
    target.re_title_left = null;
    target.tv_title = null;
    target.re_title_right = null;
  }
}
