/*
 * Connects the new-number input and the old-number label of step 1 to the activity's fields, and
 * sends clicks on btn_next to the activity's onClick. Both bind and unbind run the base binder
 * first.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChangePhoneStep1Acitivty$$ViewBinder<T extends ChangePhoneStep1Acitivty> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder goes first so the inherited frame views are bound before this screen's own
    // views.
    super.bind(finder, target, source);

    View view;
    // The field mEditText is bound to the view with id edit_phone; the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_phone, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.txt_old_phone, "field 'mTxtPhone'");
    target.mTxtPhone = finder.castView(view, R.id.txt_old_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    // The debouncing listener ignores rapid repeat taps, which keeps a double tap from starting
    // step 2 twice.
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

    // Only the two field references are cleared; the listener on btn_next stays on the view.
    target.mEditText = null;
    target.mTxtPhone = null;
  }
}
