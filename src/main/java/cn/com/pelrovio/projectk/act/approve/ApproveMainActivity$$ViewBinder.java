/*
 * Connects the three tab labels of an ApproveMainActivity screen to its fields: bind finds each
 * required view by id in source, casts it to TextView and stores it on the target, and unbind
 * clears the same three fields so the views are no longer held.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ApproveMainActivity$$ViewBinder<T extends ApproveMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.aprrove_record, "field 'aprrove_record'");
        target.aprrove_record = finder.castView(view, R.id.aprrove_record, "field 'aprrove_record'");
        view = finder.findRequiredView(source, R.id.my_approve, "field 'my_approve'");
        target.my_approve = finder.castView(view, R.id.my_approve, "field 'my_approve'");
        view = finder.findRequiredView(source, R.id.approved, "field 'approved'");
        target.approved = finder.castView(view, R.id.approved, "field 'approved'");
    }

    @Override
    public void unbind(T target) {
        target.aprrove_record = null;
        target.my_approve = null;
        target.approved = null;
    }
}
