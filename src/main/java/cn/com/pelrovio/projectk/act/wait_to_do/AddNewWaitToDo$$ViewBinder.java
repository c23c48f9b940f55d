/*
 * ButterKnife binder for AddNewWaitToDo. It finds the content field, the select_people view and
 * the importance check box by id, casting where the field type needs it. unbind nulls all three.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AddNewWaitToDo$$ViewBinder<T extends AddNewWaitToDo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = (View) finder.findRequiredView(source, R.id.select_people, "field 'select_people'");
    // Kept as a plain View because the activity only attaches a click listener to it.
    target.select_people = view;
    view = (View) finder.findRequiredView(source, R.id.select_important, "field 'select_important'");
    target.select_important = (CheckBox) finder.castView(view, R.id.select_important, "field 'select_important'");
  }

  @Override
  public void unbind(T target) {
    target.et_content = null;
    target.select_people = null;
    target.select_important = null;
  }
}
