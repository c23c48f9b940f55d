/*
 * Connects FeedbackActivity's text field to its layout view after the base binder has run, and
 * clears that field again on unbind. A missing view, or a view of the wrong type, fails the bind
 * with the quoted field description.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends FrameActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditTest'");
    target.mEditTest = finder.castView(view, R.id.edit_content, "field 'mEditTest'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mEditTest = null;
  }
}
