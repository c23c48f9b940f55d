/*
 * Connects a DeviceApplyInfoActivity's view fields to the views in its layout, and later clears
 * them. bind looks up each view by resource id in the source through ButterKnife's Finder, casts
 * it to the field's declared type and stores it on the target. unbind sets the same seventeen
 * fields back to null. bind must run once the layout holding these ids is in place on the source;
 * unbind is its matching teardown.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterButton;
import cn.com.pelrovio.projectk.act.device.DeviceApplyView;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The bound on T lets one binder serve DeviceApplyInfoActivity and any subclass, since every field
 * is reached through T.
 */
public class DeviceApplyInfoActivity$$ViewBinder<T extends DeviceApplyInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field takes two steps: findRequiredView fetches the view by id, then castView converts
     * it. The quoted string names the field in the error raised if the id is missing or the view
     * has another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This single local is reused for every lookup, because each view is only needed until it
        // is assigned to its field.
        View view;
        // The lookups do not depend on each other, but an exception at any step ends bind, so the
        // fields after that step stay unset.
        view = finder.findRequiredView(source, R.id.error_view, "field 'error_view'");
        target.error_view = (LinearLayout) finder.castView(view, R.id.error_view, "field 'error_view'");
        view = finder.findRequiredView(source, R.id.fauseload_img, "field 'fauseload_img'");
        target.fauseload_img = (ImageView) finder.castView(view, R.id.fauseload_img, "field 'fauseload_img'");
        view = finder.findRequiredView(source, R.id.fauseload_txt, "field 'fauseload_txt'");
        target.fauseload_txt = (TextView) finder.castView(view, R.id.fauseload_txt, "field 'fauseload_txt'");
        view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
        target.right_btn = (ImageView) finder.castView(view, R.id.right_btn, "field 'right_btn'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
        target.img_avatar = (ImageView) finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = (TextView) finder.castView(view, R.id.tv_state, "field 'tv_state'");
        view = finder.findRequiredView(source, R.id.tv_state_detail, "field 'tv_state_detail'");
        target.tv_state_detail = (TextView) finder.castView(view, R.id.tv_state_detail, "field 'tv_state_detail'");
        view = finder.findRequiredView(source, R.id.iv_show_aprove_step, "field 'iv_show_aprove_step'");
        target.iv_show_aprove_step = (ImageView) finder.castView(view, R.id.iv_show_aprove_step, "field 'iv_show_aprove_step'");
        view = finder.findRequiredView(source, R.id.cost_menu_top_aprove_listview_layout, "field 'cost_menu_top_aprove_listview_layout'");
        target.cost_menu_top_aprove_listview_layout = (LinearLayout) finder.castView(view, R.id.cost_menu_top_aprove_listview_layout, "field 'cost_menu_top_aprove_listview_layout'");
        view = finder.findRequiredView(source, R.id.tv_approve_number, "field 'tv_approve_number'");
        target.tv_approve_number = (TextView) finder.castView(view, R.id.tv_approve_number, "field 'tv_approve_number'");
        view = finder.findRequiredView(source, R.id.device_middle_listview, "field 'device_middle_listview'");
        // The cast fails unless the layout element with this id is a ListView or a subclass of it.
        target.device_middle_listview = (ListView) finder.castView(view, R.id.device_middle_listview, "field 'device_middle_listview'");
        view = finder.findRequiredView(source, R.id.device_instrustion, "field 'device_instrustion'");
        target.device_instrustion = (TextView) finder.castView(view, R.id.device_instrustion, "field 'device_instrustion'");
        view = finder.findRequiredView(source, R.id.mStatusView, "field 'mStatusView'");
        // The custom DeviceApplyView type must match the class declared in the layout, or castView
        // raises an error naming mStatusView.
        target.mStatusView = (DeviceApplyView) finder.castView(view, R.id.mStatusView, "field 'mStatusView'");
        view = finder.findRequiredView(source, R.id.buttonLayout, "field 'buttonLayout'");
        target.buttonLayout = (LinearLayout) finder.castView(view, R.id.buttonLayout, "field 'buttonLayout'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
        // btn_confirm and btn_cancel both use the custom DrawableCenterButton type, so each layout
        // element needs that class or a subclass.
        target.btn_confirm = (DrawableCenterButton) finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
        target.btn_cancel = (DrawableCenterButton) finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    }

    /**
     * Only the target's references are dropped; the views themselves are left as they are. Calling
     * unbind again just reassigns null, so repeat calls do no harm.
     */
    @Override
    public void unbind(T target) {
        // Each field bind sets is nulled here, so a field added to bind also needs a line here.
        target.error_view = null;
        target.fauseload_img = null;
        target.fauseload_txt = null;
        target.right_btn = null;
        target.img_avatar = null;
        target.tv_name = null;
        target.tv_state = null;
        target.tv_state_detail = null;
        target.iv_show_aprove_step = null;
        target.cost_menu_top_aprove_listview_layout = null;
        target.tv_approve_number = null;
        target.device_middle_listview = null;
        target.device_instrustion = null;
        target.mStatusView = null;
        target.buttonLayout = null;
        target.btn_confirm = null;
        target.btn_cancel = null;
    }
}
