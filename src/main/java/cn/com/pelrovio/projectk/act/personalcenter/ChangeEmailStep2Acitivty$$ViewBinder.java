/*
 * Wires ChangeEmailStep2Acitivty's views once the parent binder has bound its own. bind finds the
 * code input, the send-code button and the email label by resource id and stores them in the
 * target's fields. Clicks on the send-code and confirm buttons go to the target's onClick through
 * debouncing listeners. unbind clears the same three fields after the parent's unbind.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChangeEmailStep2Acitivty$$ViewBinder<T extends ChangeEmailStep2Acitivty> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the base activity's views are bound before this
    // subclass's.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_email, "field 'mEditText'");
    // The send-code button is both stored in a field and given a click listener, so the same view
    // variable serves both steps.
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = finder.castView(view, R.id.btn_send_code, "field 'mBtnCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    // The confirm button only gets a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditText = null;
    target.mBtnCode = null;
    target.mTxtEmail = null;
  }
}
