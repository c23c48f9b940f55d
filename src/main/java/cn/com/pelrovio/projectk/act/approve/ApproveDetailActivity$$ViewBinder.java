/*
 * Connects the detail screen's nine view fields to their layout views through ButterKnife's
 * ViewBinder contract. bind looks up each id in the given source, casts the view to the field's
 * type and assigns it on the target. unbind sets the same nine fields back to null. bind must run
 * before any code reads those fields.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ApproveDetailActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails instead of returning null when the id is absent from source, and
		// the quoted text names the field in that failure. castView fails in the same way for a
		// view of the wrong type.
		view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
		target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
		view = finder.findRequiredView(source, R.id.approve_name, "field 'approve_name'");
		target.approve_name = finder.castView(view, R.id.approve_name, "field 'approve_name'");
		view = finder.findRequiredView(source, R.id.approve_title, "field 'approve_title'");
		target.approve_title = finder.castView(view, R.id.approve_title, "field 'approve_title'");
		view = finder.findRequiredView(source, R.id.approve_content, "field 'approve_content'");
		target.approve_content = finder.castView(view, R.id.approve_content, "field 'approve_content'");
		view = finder.findRequiredView(source, R.id.approve_active, "field 'approve_active'");
		target.approve_active = finder.castView(view, R.id.approve_active, "field 'approve_active'");
		view = finder.findRequiredView(source, R.id.approve_flow_layout, "field 'approve_flow_layout'");
		target.approve_flow_layout = finder.castView(view, R.id.approve_flow_layout, "field 'approve_flow_layout'");
		view = finder.findRequiredView(source, R.id.approve_line, "field 'approve_line'");
		// approve_line is declared as a plain View, so it is assigned without castView.
		target.approve_line = view;
		view = finder.findRequiredView(source, R.id.ll_files, "field 'll_files'");
		target.ll_files = finder.castView(view, R.id.ll_files, "field 'll_files'");
		view = finder.findRequiredView(source, R.id.ll_approve_bottom, "field 'll_approve_bottom'");
		target.ll_approve_bottom = finder.castView(view, R.id.ll_approve_bottom, "field 'll_approve_bottom'");
	}

	@Override
	public void unbind(T target) {
		// Clearing every bound field drops the target's references to views from the bound source.
		target.img_avatar = null;
		target.approve_name = null;
		target.approve_title = null;
		target.approve_content = null;
		target.approve_active = null;
		target.approve_flow_layout = null;
		target.approve_line = null;
		target.ll_files = null;
		target.ll_approve_bottom = null;
	}
}
