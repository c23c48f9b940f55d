/*
 * Extends the base menu binder to bind four more views of the travel pre-application detail
 * screen. bind calls super.bind first, so the fields shared through BaseCostPreMenuActivity are
 * set before tv_end_time, tv_start_time, tv_tra_place and reback_date; unbind also calls super
 * before nulling these four fields.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class TravelPreMenuActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelPreMenuActivity>
    extends BaseCostPreMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_tra_place, "field 'tv_tra_place'");
    target.tv_tra_place = finder.castView(view, R.id.tv_tra_place, "field 'tv_tra_place'");
    // reback_date is bound as a required view even though the activity hides it, so the layout
    // must still contain this id.
    view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
    target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_end_time = null;
    target.tv_start_time = null;
    target.tv_tra_place = null;
    target.reback_date = null;
  }
}
