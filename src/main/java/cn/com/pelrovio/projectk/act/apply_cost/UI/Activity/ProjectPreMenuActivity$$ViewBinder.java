/*
 * Binds the project advance detail page: it first calls the base binder for the shared fields,
 * then adds the two required text views. unbind likewise clears the base fields before its own
 * two.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ProjectPreMenuActivity$$ViewBinder<T extends ProjectPreMenuActivity> extends BaseCostPreMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound before this class adds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_prepay_type, "field 'tv_prepay_type'");
    target.tv_prepay_type = finder.castView(view, R.id.tv_prepay_type, "field 'tv_prepay_type'");
    view = finder.findRequiredView(source, R.id.tv_reback_time, "field 'tv_reback_time'");
    target.tv_reback_time = finder.castView(view, R.id.tv_reback_time, "field 'tv_reback_time'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_prepay_type = null;
    target.tv_reback_time = null;
  }
}
