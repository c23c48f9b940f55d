/*
 * Connects the activity's email_meeting_ll field to its layout view: bind looks up the required
 * view by id through the Finder and casts it into the field, and unbind sets the field back to
 * null.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EmailDetailActivity$$ViewBinder<T extends EmailDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email_meeting_ll, "field 'email_meeting_ll'");
        target.email_meeting_ll = finder.castView(view, R.id.email_meeting_ll, "field 'email_meeting_ll'");
    }

    @Override
    public void unbind(T target) {
        target.email_meeting_ll = null;
    }
}
