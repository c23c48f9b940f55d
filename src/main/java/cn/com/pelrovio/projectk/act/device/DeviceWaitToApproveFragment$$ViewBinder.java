/*
 * Looks up the four views that DeviceWaitToApproveFragment needs and stores them in its
 * package-private fields. unbind clears those fields again.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class DeviceWaitToApproveFragment$$ViewBinder<T extends DeviceWaitToApproveFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description if the id is absent from the source.
		// castView then casts the view to the field's declared type.
		view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
		target.listview = finder.castView(view, R.id.listview, "field 'listview'");
		view = (View) finder.findRequiredView(source, R.id.cost_step_textview, "field 'cost_step_textview'");
		target.cost_step_textview = finder.castView(view, R.id.cost_step_textview, "field 'cost_step_textview'");
		view = (View) finder.findRequiredView(source, R.id.cost_time_textview, "field 'cost_time_textview'");
		target.cost_time_textview = finder.castView(view, R.id.cost_time_textview, "field 'cost_time_textview'");
		view = (View) finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
		// horizontal_line is declared as a plain View, so it is assigned without a cast.
		target.horizontal_line = view;
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields stops the fragment from holding on to views it no longer shows.
		target.listview = null;
		target.cost_step_textview = null;
		target.cost_time_textview = null;
		target.horizontal_line = null;
	}
}
