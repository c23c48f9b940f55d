/*
 * Connects WorkFlowPremote's six view fields to views found by id, and clears them again. The
 * fields are the reminder text, three channel check boxes, the right title text and the email
 * address view. bind looks up each view with findRequiredView, which fails with the quoted field
 * description when an id is absent. It then casts the view to the field's declared type and stores
 * it on the target. unbind sets all six fields to null.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowPremote$$ViewBinder<T extends cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowPremote> implements ButterKnife.ViewBinder<T> {
  /**
   * The cast takes its type from the target field, so the layout must use view types that can be
   * assigned to each field, such as CheckedTextView for the three channel boxes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.premote_text, "field 'premote_text'");
    target.premote_text = finder.castView(view, R.id.premote_text, "field 'premote_text'");
    view = finder.findRequiredView(source, R.id.system_message_premote, "field 'system_message_premote'");
    target.system_message_premote = finder.castView(view, R.id.system_message_premote, "field 'system_message_premote'");
    view = finder.findRequiredView(source, R.id.im_message_premote, "field 'im_message_premote'");
    target.im_message_premote = finder.castView(view, R.id.im_message_premote, "field 'im_message_premote'");
    view = finder.findRequiredView(source, R.id.email_message_premote, "field 'email_message_premote'");
    target.email_message_premote = finder.castView(view, R.id.email_message_premote, "field 'email_message_premote'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.email_address, "field 'email_address'");
    target.email_address = finder.castView(view, R.id.email_address, "field 'email_address'");
  }

  @Override public void unbind(T target) {
    target.premote_text = null;
    target.system_message_premote = null;
    target.im_message_premote = null;
    target.email_message_premote = null;
    target.tv_title_right = null;
    target.email_address = null;
  }
}
