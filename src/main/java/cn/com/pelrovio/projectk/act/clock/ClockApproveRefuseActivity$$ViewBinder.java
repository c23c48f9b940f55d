/*
 * Binds ClockApproveRefuseActivity's back image, title, submit text and content box from its
 * layout, and sends taps on the back image and the submit text to the activity's onClick. unbind
 * clears the same four fields so the activity no longer holds its views.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class ClockApproveRefuseActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.ClockApproveRefuseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so each id
    // bound here must exist in the activity's content view.
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // Both clickable views forward to the activity's single onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_submit, "field 'txtSubmit' and method 'onClick'");
    target.txtSubmit = finder.castView(view, R.id.txt_submit, "field 'txtSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edit_content, "field 'editContent'");
    target.editContent = finder.castView(view, R.id.edit_content, "field 'editContent'");
  }

  /**
   * Nulls exactly the fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.txtTitle = null;
    target.txtSubmit = null;
    target.editContent = null;
  }
}
