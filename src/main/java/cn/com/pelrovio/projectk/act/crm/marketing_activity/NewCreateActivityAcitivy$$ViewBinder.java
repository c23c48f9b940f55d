/*
 * Fills the two @Bind fields of the new-activity screen from its layout and clears them in unbind;
 * ButterKnife.bind(this) in that screen's onCreate reaches bind, which must run before either
 * field is used.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class NewCreateActivityAcitivy$$ViewBinder<T extends NewCreateActivityAcitivy> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, final Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is absent, so a
		// layout lacking either view stops binding here.
		view = finder.findRequiredView(source, R.id.et_real_duty, "field 'et_real_duty'");
		target.et_real_duty = finder.castView(view, R.id.et_real_duty, "field 'et_real_duty'");
		view = finder.findRequiredView(source, R.id.rl_duty, "field 'rl_duty'");
		target.rl_duty = finder.castView(view, R.id.rl_duty, "field 'rl_duty'");
	}

	@Override
	public void unbind(final T target) {
		target.et_real_duty = null;
		target.rl_duty = null;
	}
}
