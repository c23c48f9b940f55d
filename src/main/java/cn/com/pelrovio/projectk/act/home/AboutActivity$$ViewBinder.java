/*
 * Binds the About screen's views to the activity's fields by resource id, and routes clicks on its
 * two buttons to the activity's single onClick handler. bind runs the superclass binding first. It
 * then looks up each view and fails with the quoted field or method description if that id is
 * absent from the layout. unbind clears the same fields after the superclass clears its own.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'mImgLogo'");
    target.mImgLogo = finder.castView(view, R.id.logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.txt_version_code, "field 'mTxtVersionCode'");
    target.mTxtVersionCode = finder.castView(view, R.id.txt_version_code, "field 'mTxtVersionCode'");
    view = finder.findRequiredView(source, R.id.txt_version, "field 'mTxtVersion'");
    target.mTxtVersion = finder.castView(view, R.id.txt_version, "field 'mTxtVersion'");
    view = finder.findRequiredView(source, R.id.txt_about, "field 'txtAbout'");
    target.txtAbout = finder.castView(view, R.id.txt_about, "field 'txtAbout'");
    view = finder.findRequiredView(source, R.id.check_new_iv, "field 'check_new_iv'");
    target.check_new_iv = finder.castView(view, R.id.check_new_iv, "field 'check_new_iv'");
    view = finder.findRequiredView(source, R.id.check_version, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap starts the version check only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_update_info, "method 'onClick'");
    // Both buttons share target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.mImgLogo = null;
    target.mTxtVersionCode = null;
    target.mTxtVersion = null;
    target.txtAbout = null;
    target.check_new_iv = null;
  }
}
