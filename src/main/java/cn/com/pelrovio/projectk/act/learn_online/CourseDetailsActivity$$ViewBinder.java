/*
 * Connects the course details screen's fields to the views in its layout for ButterKnife. bind
 * looks up each view by its R.id in source, casts it to the field's declared type and stores it on
 * target; unbind sets the same twenty fields back to null. Quoted descriptions such as "field
 * 'imageview'" appear only in the error ButterKnife raises when a view is missing or has the wrong
 * type. The field list must match the @Bind fields in CourseDetailsActivity, which must stay
 * non-private so this class can assign them directly.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Generic over T, so a subclass of CourseDetailsActivity binds through this same class;
 * ButterKnife locates it by the $$ViewBinder suffix on the target's class name.
 */
public class CourseDetailsActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.learn_online.CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is where views are searched, which for an activity bound to itself is the activity.
     * Every lookup is required, so one missing id stops binding with an exception and the later
     * fields stay unassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for each pair: find by id, then cast into the field of
        // the same name.
        view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
        target.imageview = finder.castView(view, R.id.imageview, "field 'imageview'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
        target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
        view = finder.findRequiredView(source, R.id.tv_zan_num, "field 'tv_zan_num'");
        target.tv_zan_num = finder.castView(view, R.id.tv_zan_num, "field 'tv_zan_num'");
        view = finder.findRequiredView(source, R.id.checktextview1, "field 'checktextview1'");
        target.checktextview1 = finder.castView(view, R.id.checktextview1, "field 'checktextview1'");
        view = finder.findRequiredView(source, R.id.checktextview2, "field 'checktextview2'");
        target.checktextview2 = finder.castView(view, R.id.checktextview2, "field 'checktextview2'");
        view = finder.findRequiredView(source, R.id.checktextview3, "field 'checktextview3'");
        target.checktextview3 = finder.castView(view, R.id.checktextview3, "field 'checktextview3'");
        view = finder.findRequiredView(source, R.id.checktextview4, "field 'checktextview4'");
        target.checktextview4 = finder.castView(view, R.id.checktextview4, "field 'checktextview4'");
        view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
        target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
        target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
        view = finder.findRequiredView(source, R.id.left_layout, "field 'left_layout'");
        target.left_layout = finder.castView(view, R.id.left_layout, "field 'left_layout'");
        view = finder.findRequiredView(source, R.id.right_layout, "field 'right_layout'");
        target.right_layout = finder.castView(view, R.id.right_layout, "field 'right_layout'");
        view = finder.findRequiredView(source, R.id.buttonLayout, "field 'buttonLayout'");
        target.buttonLayout = finder.castView(view, R.id.buttonLayout, "field 'buttonLayout'");
        view = finder.findRequiredView(source, R.id.test_layout, "field 'test_layout'");
        target.test_layout = finder.castView(view, R.id.test_layout, "field 'test_layout'");
        view = finder.findRequiredView(source, R.id.tv_orders, "field 'tv_orders'");
        target.tv_orders = finder.castView(view, R.id.tv_orders, "field 'tv_orders'");
        view = finder.findRequiredView(source, R.id.tv_test_over, "field 'tv_test_over'");
        target.tv_test_over = finder.castView(view, R.id.tv_test_over, "field 'tv_test_over'");
        view = finder.findRequiredView(source, R.id.three_layout, "field 'three_layout'");
        target.three_layout = finder.castView(view, R.id.three_layout, "field 'three_layout'");
        view = finder.findRequiredView(source, R.id.btn_three, "field 'btn_three'");
        target.btn_three = finder.castView(view, R.id.btn_three, "field 'btn_three'");
        view = finder.findRequiredView(source, R.id.image_good, "field 'image_good'");
        target.image_good = finder.castView(view, R.id.image_good, "field 'image_good'");
    }

    /**
     * Drops every view reference the activity holds; after this, any use of these fields in
     * CourseDetailsActivity throws NullPointerException until bind runs again.
     */
    @Override public void unbind(T target) {
        target.imageview = null;
        target.tv_name = null;
        target.tv_sign = null;
        target.tv_zan_num = null;
        target.checktextview1 = null;
        target.checktextview2 = null;
        target.checktextview3 = null;
        target.checktextview4 = null;
        target.mViewPager = null;
        target.btn_cancel = null;
        target.btn_confirm = null;
        target.left_layout = null;
        target.right_layout = null;
        target.buttonLayout = null;
        target.test_layout = null;
        target.tv_orders = null;
        target.tv_test_over = null;
        target.three_layout = null;
        target.btn_three = null;
        target.image_good = null;
    }
}
