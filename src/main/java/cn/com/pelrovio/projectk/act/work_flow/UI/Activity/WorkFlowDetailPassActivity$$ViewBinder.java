/*
 * Binds the activity's content_layout field: bind looks up the view with id content_layout in
 * source as a required view and casts it into the target's field, and unbind sets that field back
 * to null.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowDetailPassActivity$$ViewBinder<T extends WorkFlowDetailPassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
    }

    @Override public void unbind(T target) {
        target.content_layout = null;
    }
}
