/*
 * Connects the activity's views from a layout source to its fields and releases them again. bind
 * looks up each required view by id, casts it to the field's declared type and stores it; the two
 * jurisdiction text views also get a click listener that forwards to the target's onClick. unbind
 * nulls the same eight fields, so the target holds no view references afterwards. bind has to run
 * before any of these fields are read.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 相关人员
 *
 */
public class CrmCustomerRelatepersonActivity$$ViewBinder<T extends CrmCustomerRelatepersonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife reports when the id is missing from the
        // source; a missing view fails here instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.manage_jurisdiction_tv, "field 'manage_jurisdiction_tv' and method 'onClick'");
        target.manage_jurisdiction_tv = finder.castView(view, R.id.manage_jurisdiction_tv, "field 'manage_jurisdiction_tv'");
        // DebouncingOnClickListener ignores clicks that arrive right after another one. Both text
        // views forward to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.support_jurisdiction_tv, "field 'support_jurisdiction_tv' and method 'onClick'");
        target.support_jurisdiction_tv = finder.castView(view, R.id.support_jurisdiction_tv, "field 'support_jurisdiction_tv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.leader_gridview, "field 'leader_gridview'");
        target.leader_gridview = finder.castView(view, R.id.leader_gridview, "field 'leader_gridview'");
        view = finder.findRequiredView(source, R.id.bussines_gridview, "field 'bussines_gridview'");
        target.bussines_gridview = finder.castView(view, R.id.bussines_gridview, "field 'bussines_gridview'");
        view = finder.findRequiredView(source, R.id.jurisdiction_gridviews, "field 'jurisdiction_gridviews'");
        target.jurisdiction_gridviews = finder.castView(view, R.id.jurisdiction_gridviews, "field 'jurisdiction_gridviews'");
        view = finder.findRequiredView(source, R.id.erro_view, "field 'erro_view'");
        // erro_view is declared as a plain View, so it is assigned without a cast.
        target.erro_view = view;
        view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
        target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
        view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
        target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    }

    /**
     * Clears exactly the fields bind assigned, letting the views be collected once the activity is
     * gone.
     */
    @Override
    public void unbind(T target) {
        target.manage_jurisdiction_tv = null;
        target.support_jurisdiction_tv = null;
        target.leader_gridview = null;
        target.bussines_gridview = null;
        target.jurisdiction_gridviews = null;
        target.erro_view = null;
        target.pub_progress = null;
        target.erro_layout = null;
    }
}
