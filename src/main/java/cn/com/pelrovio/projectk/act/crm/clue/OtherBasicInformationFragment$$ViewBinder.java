/*
 * Binds the fragment's twenty view fields from a source view and wires five row layouts to the
 * fragment's click handler. Each of the five rows gives four fields: three TextViews and the
 * RelativeLayout that holds them. In bind, every view is looked up by resource id, cast to the
 * field's declared type and stored on the target; each layout also gets a listener that forwards
 * to target.onClick. bind must run before the fragment reads any of these fields, and unbind sets
 * all twenty back to null afterwards.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * T is bounded by the fragment, so this binder also serves subclasses; it writes the fields
 * directly, which works because they are package-private and this class is in the same package.
 */
public class OtherBasicInformationFragment$$ViewBinder<T extends OtherBasicInformationFragment> implements ButterKnife.ViewBinder<T> {
    public OtherBasicInformationFragment$$ViewBinder() {
    }

    /**
     * Bindings run in field order, and the first id that cannot be found or cast stops the method
     * with an exception, leaving later fields unset; for the fragment, source is the view passed
     * to ButterKnife.bind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is absent under source, and the quoted text names the
        // field so the error message points to the right declaration.
        View viewcreate_membershow_tv = (View)finder.findRequiredView(source, R.id.create_membershow_tv, "field \'createMembershowTv\'");
        // castView checks the found view against TextView here, so a layout that uses another
        // widget type for this id fails during binding rather than at first use.
        target.createMembershowTv = (TextView)finder.castView(viewcreate_membershow_tv, R.id.create_membershow_tv, "field \'createMembershowTv\'");
        View viewcreate_member_tv = (View)finder.findRequiredView(source, R.id.create_member_tv, "field \'createMemberTv\'");
        target.createMemberTv = (TextView)finder.castView(viewcreate_member_tv, R.id.create_member_tv, "field \'createMemberTv\'");
        View viewcreate_member_right = (View)finder.findRequiredView(source, R.id.create_member_right, "field \'createMemberRight\'");
        target.createMemberRight = (TextView)finder.castView(viewcreate_member_right, R.id.create_member_right, "field \'createMemberRight\'");
        // The description mentions both the field and onClick because this one lookup feeds the
        // field and the click listener below.
        View viewcreate_member_layout = (View)finder.findRequiredView(source, R.id.create_member_layout, "field \'createMemberLayout\' and method \'onClick\'");
        target.createMemberLayout = (RelativeLayout)finder.castView(viewcreate_member_layout, R.id.create_member_layout, "field \'createMemberLayout\'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before an earlier one
        // has been handled, so quick repeated taps reach onClick once.
        viewcreate_member_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // target is a final parameter so the anonymous listener can capture it; the
                // clicked view is the layout itself, which lets onClick tell rows apart by id.
                target.onClick(clickedView);
            }
        });
        View viewcreate_time_show_tv = (View)finder.findRequiredView(source, R.id.create_time_show_tv, "field \'createTimeShowTv\'");
        target.createTimeShowTv = (TextView)finder.castView(viewcreate_time_show_tv, R.id.create_time_show_tv, "field \'createTimeShowTv\'");
        View viewcreate_time_tv = (View)finder.findRequiredView(source, R.id.create_time_tv, "field \'createTimeTv\'");
        target.createTimeTv = (TextView)finder.castView(viewcreate_time_tv, R.id.create_time_tv, "field \'createTimeTv\'");
        View viewcreate_time_right = (View)finder.findRequiredView(source, R.id.create_time_right, "field \'createTimeRight\'");
        target.createTimeRight = (TextView)finder.castView(viewcreate_time_right, R.id.create_time_right, "field \'createTimeRight\'");
        View viewcreate_time_layout = (View)finder.findRequiredView(source, R.id.create_time_layout, "field \'createTimeLayout\' and method \'onClick\'");
        target.createTimeLayout = (RelativeLayout)finder.castView(viewcreate_time_layout, R.id.create_time_layout, "field \'createTimeLayout\'");
        viewcreate_time_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The assignment rows are bound even though the fragment may hide them with GONE, so their
        // ids must still exist in the layout.
        View viewassign_admin_show_tv = (View)finder.findRequiredView(source, R.id.assign_admin_show_tv, "field \'assignAdminShowTv\'");
        target.assignAdminShowTv = (TextView)finder.castView(viewassign_admin_show_tv, R.id.assign_admin_show_tv, "field \'assignAdminShowTv\'");
        View viewassign_admin_tv = (View)finder.findRequiredView(source, R.id.assign_admin_tv, "field \'assignAdminTv\'");
        target.assignAdminTv = (TextView)finder.castView(viewassign_admin_tv, R.id.assign_admin_tv, "field \'assignAdminTv\'");
        View viewassign_admin_right = (View)finder.findRequiredView(source, R.id.assign_admin_right, "field \'assignAdminRight\'");
        target.assignAdminRight = (TextView)finder.castView(viewassign_admin_right, R.id.assign_admin_right, "field \'assignAdminRight\'");
        View viewassign_admin_layout = (View)finder.findRequiredView(source, R.id.assign_admin_layout, "field \'assignAdminLayout\' and method \'onClick\'");
        target.assignAdminLayout = (RelativeLayout)finder.castView(viewassign_admin_layout, R.id.assign_admin_layout, "field \'assignAdminLayout\'");
        viewassign_admin_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View viewassign_time_show_tv = (View)finder.findRequiredView(source, R.id.assign_time_show_tv, "field \'assignTimeShowTv\'");
        target.assignTimeShowTv = (TextView)finder.castView(viewassign_time_show_tv, R.id.assign_time_show_tv, "field \'assignTimeShowTv\'");
        View viewassign_time_tv = (View)finder.findRequiredView(source, R.id.assign_time_tv, "field \'assignTimeTv\'");
        target.assignTimeTv = (TextView)finder.castView(viewassign_time_tv, R.id.assign_time_tv, "field \'assignTimeTv\'");
        View viewassign_time_right = (View)finder.findRequiredView(source, R.id.assign_time_right, "field \'assignTimeRight\'");
        target.assignTimeRight = (TextView)finder.castView(viewassign_time_right, R.id.assign_time_right, "field \'assignTimeRight\'");
        View viewassign_time_layout = (View)finder.findRequiredView(source, R.id.assign_time_layout, "field \'assignTimeLayout\' and method \'onClick\'");
        target.assignTimeLayout = (RelativeLayout)finder.castView(viewassign_time_layout, R.id.assign_time_layout, "field \'assignTimeLayout\'");
        viewassign_time_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The last-modified row follows the same four-view pattern and is the final listener
        // attached.
        View viewlast_modify_time_show_tv = (View)finder.findRequiredView(source, R.id.last_modify_time_show_tv, "field \'lastModifyTimeShowTv\'");
        target.lastModifyTimeShowTv = (TextView)finder.castView(viewlast_modify_time_show_tv, R.id.last_modify_time_show_tv, "field \'lastModifyTimeShowTv\'");
        View viewlast_modify_time_tv = (View)finder.findRequiredView(source, R.id.last_modify_time_tv, "field \'lastModifyTimeTv\'");
        target.lastModifyTimeTv = (TextView)finder.castView(viewlast_modify_time_tv, R.id.last_modify_time_tv, "field \'lastModifyTimeTv\'");
        View viewlast_modify_time_right = (View)finder.findRequiredView(source, R.id.last_modify_time_right, "field \'lastModifyTimeRight\'");
        target.lastModifyTimeRight = (TextView)finder.castView(viewlast_modify_time_right, R.id.last_modify_time_right, "field \'lastModifyTimeRight\'");
        View viewlast_modify_time_layout = (View)finder.findRequiredView(source, R.id.last_modify_time_layout, "field \'lastModifyTimeLayout\' and method \'onClick\'");
        target.lastModifyTimeLayout = (RelativeLayout)finder.castView(viewlast_modify_time_layout, R.id.last_modify_time_layout, "field \'lastModifyTimeLayout\'");
        viewlast_modify_time_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears every field that bind set, so the fragment holds no view references once its view is
     * destroyed; the listeners stay on the views themselves and are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.createMembershowTv = null;
        target.createMemberTv = null;
        target.createMemberRight = null;
        target.createMemberLayout = null;
        target.createTimeShowTv = null;
        target.createTimeTv = null;
        target.createTimeRight = null;
        target.createTimeLayout = null;
        target.assignAdminShowTv = null;
        target.assignAdminTv = null;
        target.assignAdminRight = null;
        target.assignAdminLayout = null;
        target.assignTimeShowTv = null;
        target.assignTimeTv = null;
        target.assignTimeRight = null;
        target.assignTimeLayout = null;
        target.lastModifyTimeShowTv = null;
        target.lastModifyTimeTv = null;
        target.lastModifyTimeRight = null;
        target.lastModifyTimeLayout = null;
    }
}
