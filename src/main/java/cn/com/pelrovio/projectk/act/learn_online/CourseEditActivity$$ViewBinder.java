/*
 * Assigns CourseEditActivity's required edit_reply field from its layout by id in bind, and clears
 * it in unbind. bind fails if the view is missing or is not an EditText.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CourseEditActivity$$ViewBinder<T extends CourseEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_reply, "field 'edit_reply'");
    target.edit_reply = (EditText) finder.castView(view, R.id.edit_reply, "field 'edit_reply'");
  }

  @Override public void unbind(T target) {
    target.edit_reply = null;
  }
}
