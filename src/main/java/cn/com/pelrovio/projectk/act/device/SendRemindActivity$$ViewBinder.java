/*
 * Binds SendRemindActivity's views by id and routes their clicks to its onClick method. Each
 * findRequiredView throws right away if the layout lacks that id, so layout ids and field names
 * must stay in step. Clicks pass through DebouncingOnClickListener, which ignores a repeat click
 * that arrives before the previous one has been handled. img_back, system_remind_wrapper and
 * im_remind_wrapper get a listener but no field, so unbind clears only the eight fields that bind
 * assigns.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class SendRemindActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.device.SendRemindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    // txt_submit is both stored as a field and given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.txt_submit, "field 'txtSubmit' and method 'onClick'");
    target.txtSubmit = finder.castView(view, R.id.txt_submit, "field 'txtSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_member, "field 'txtMember'");
    target.txtMember = finder.castView(view, R.id.txt_member, "field 'txtMember'");
    view = finder.findRequiredView(source, R.id.img_system, "field 'imgSystem'");
    target.imgSystem = finder.castView(view, R.id.img_system, "field 'imgSystem'");
    view = finder.findRequiredView(source, R.id.img_im, "field 'imgIm'");
    target.imgIm = finder.castView(view, R.id.img_im, "field 'imgIm'");
    view = finder.findRequiredView(source, R.id.img_email, "field 'imgEmail'");
    target.imgEmail = finder.castView(view, R.id.img_email, "field 'imgEmail'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    // email_remind_wrapper, like txt_submit, is kept as a field and also forwards its clicks to
    // onClick.
    view = finder.findRequiredView(source, R.id.email_remind_wrapper, "field 'email_remind_wrapper' and method 'onClick'");
    target.email_remind_wrapper = finder.castView(view, R.id.email_remind_wrapper, "field 'email_remind_wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image has no field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // im_remind_wrapper's clicks also go to onClick, which decides by view id what, if anything,
    // to do.
    view = finder.findRequiredView(source, R.id.im_remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. The listeners stay on the views, which keep referencing target
   * until the views themselves are dropped.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtSubmit = null;
    target.txtMember = null;
    target.imgSystem = null;
    target.imgIm = null;
    target.imgEmail = null;
    target.mTxtEmail = null;
    target.email_remind_wrapper = null;
  }
}
