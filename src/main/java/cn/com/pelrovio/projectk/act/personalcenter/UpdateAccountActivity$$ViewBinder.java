/*
 * Binds the account-editing screen for ButterKnife without a base binder. It stores four views in
 * the activity and sends clicks on the back and submit views to the activity's onClick through
 * debouncing listeners.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class UpdateAccountActivity$$ViewBinder<T extends UpdateAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The back view is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    // The submit view is cast to the activity field's declared type, TextView, although the field
    // name says image.
    view = finder.findRequiredView(source, R.id.img_submit, "field 'imgSubmit' and method 'onClick'");
    target.imgSubmit = finder.castView(view, R.id.img_submit, "field 'imgSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edit_account, "field 'editAccount'");
  }

  /**
   * Only the four fields are nulled; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.txtTitle = null;
    target.imgSubmit = null;
    target.editAccount = null;
  }
}
