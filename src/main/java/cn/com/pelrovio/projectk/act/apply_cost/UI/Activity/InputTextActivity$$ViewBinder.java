/*
 * Binds the text-input screen's single required EditText to et_value and clears it again on
 * unbind; a missing et_value view makes binding fail.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class InputTextActivity$$ViewBinder<T extends InputTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_value, "field 'et_value'");
    target.et_value = finder.castView(view, R.id.et_value, "field 'et_value'");
  }

  @Override public void unbind(T target) {
    target.et_value = null;
  }
}
