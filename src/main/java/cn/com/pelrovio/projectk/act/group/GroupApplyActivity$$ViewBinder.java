/*
 * Binds the group-application screen's views to the activity's fields and sends clicks on the send
 * and back views to the activity's onClick. On unbind it clears the three bound fields.
 */
package cn.com.pelrovio.projectk.act.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class GroupApplyActivity$$ViewBinder<T extends GroupApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if the layout has no view with this id; the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.edittext, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.txt_content_num, "field 'mTxtContentNum'");
    target.mTxtContentNum = finder.castView(view, R.id.txt_content_num, "field 'mTxtContentNum'");
    view = finder.findRequiredView(source, R.id.txt_send, "field 'mTxtSend' and method 'onClick'");
    target.mTxtSend = finder.castView(view, R.id.txt_send, "field 'mTxtSend'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one double
    // tap on send does not post two applications.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.mEdittext = null;
    target.mTxtContentNum = null;
    target.mTxtSend = null;
  }
}
