/*
 * Generated ButterKnife binder for InvitationEmailAct. It fills the activity's four view fields
 * from the layout, sends confirm-button clicks to its onClick, and nulls the fields on unbind.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class InvitationEmailAct$$ViewBinder<T extends InvitationEmailAct> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if the id is missing from the layout, so every listed view must
    // exist.
    view = finder.findRequiredView(source, R.id.email_phone_et, "field 'email_phone_et'");
    target.email_phone_et = finder.castView(view, R.id.email_phone_et, "field 'email_phone_et'");
    view = finder.findRequiredView(source, R.id.name_et, "field 'name_et'");
    target.name_et = finder.castView(view, R.id.name_et, "field 'name_et'");
    view = finder.findRequiredView(source, R.id.sure_btn_tv, "field 'sure_btn_tv' and method 'onClick'");
    target.sure_btn_tv = finder.castView(view, R.id.sure_btn_tv, "field 'sure_btn_tv'");
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // which limits duplicate submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_tv, "field 'notice_tv'");
    target.notice_tv = finder.castView(view, R.id.notice_tv, "field 'notice_tv'");
  }

  /**
   * Releases the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.email_phone_et = null;
    target.name_et = null;
    target.sure_btn_tv = null;
    target.notice_tv = null;
  }
}
