/*
 * Serves as ButterKnife's binder for ToastActivity, filling its three view fields from a view tree
 * and clearing them again. bind looks each id up as a required view and casts it to the field's
 * type; unbind sets all three back to null.
 */
package cn.com.pelrovio.projectk.base.wight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ToastActivity$$ViewBinder<T extends ToastActivity>  implements ButterKnife.ViewBinder<T>{


	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id makes findRequiredView fail, naming the field in its message.
		view = (View) finder.findRequiredView(source, R.id.mbMessage, "field 'mbMessage'");
		target.mbMessage = (TextView) finder.castView(view, R.id.mbMessage, "field 'mbMessage'");
		view = (View) finder.findRequiredView(source, R.id.toast_linear, "field 'toastLinear'");
		target.toastLinear = (LinearLayout) finder.castView(view, R.id.toast_linear, "field 'toastLinear'");
		view = (View) finder.findRequiredView(source, R.id.mbContainer, "field 'mbContainer'");
		target.mbContainer = (LinearLayout) finder.castView(view, R.id.mbContainer, "field 'mbContainer'");
	}

	@Override
	public void unbind(T target) {
		target.mbMessage = null;
		target.toastLinear = null;
		target.mbContainer = null;
	}

}
