/*
 * Binds SendRemindActivity's layout views to its fields and sends clicks on five views to its
 * single onClick method. bind looks up each view by id in source and casts it into the matching
 * field on target. For the click views, it installs a debouncing listener that passes the clicked
 * view on, so onClick tells them apart by id. unbind clears the seven view fields.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class SendRemindActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.SendRemindActivity> implements ButterKnife.ViewBinder<T> {
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source. The description string names the
    // field or method in that failure message.
    view = (View) finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    // txt_submit is both stored in a field and given a click listener, so the same view variable
    // is reused for both steps.
    view = (View) finder.findRequiredView(source, R.id.txt_submit, "field 'txtSubmit' and method 'onClick'");
    target.txtSubmit = finder.castView(view, R.id.txt_submit, "field 'txtSubmit'");
    // DebouncingOnClickListener passes a click to doClick only when it is not too close to an
    // earlier one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txt_member, "field 'txtMember'");
    target.txtMember = finder.castView(view, R.id.txt_member, "field 'txtMember'");
    view = (View) finder.findRequiredView(source, R.id.img_system, "field 'imgSystem'");
    target.imgSystem = finder.castView(view, R.id.img_system, "field 'imgSystem'");
    view = (View) finder.findRequiredView(source, R.id.img_im, "field 'imgIm'");
    target.imgIm = finder.castView(view, R.id.img_im, "field 'imgIm'");
    view = (View) finder.findRequiredView(source, R.id.img_email, "field 'imgEmail'");
    target.imgEmail = finder.castView(view, R.id.img_email, "field 'imgEmail'");
    view = (View) finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    // img_back and the three wrapper views are only click targets and are not stored in any field.
    view = (View) finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.system_remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.im_remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.email_remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners installed in bind stay on their views.
    target.txtTitle = null;
    target.txtSubmit = null;
    target.txtMember = null;
    target.imgSystem = null;
    target.imgIm = null;
    target.imgEmail = null;
    target.mTxtEmail = null;
  }
}
