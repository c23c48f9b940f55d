/*
 * Connects CRMCustomerDetailActivity's annotated fields and its single click handler to the views
 * of an inflated layout. bind looks up each view by resource ID through the ButterKnife Finder,
 * casts it to the field's declared type and stores it on the target. For twelve of the views it
 * also installs a click listener that forwards the clicked view to target.onClick, where the
 * activity switches on the view ID. unbind later clears every field that bind set, so the pair
 * must be called bind first and unbind last, once per target.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.memberselect.PagerTab2;
import cn.com.xinnetapp.projectk.act.R;

import dragtoplayout.DragTopLayout;

/**
 * The type parameter lets the same binder serve CRMCustomerDetailActivity or any subclass of it,
 * because bind and unbind only touch fields and the onClick method declared on that activity.
 */
public class CRMCustomerDetailActivity$$ViewBinder<T extends CRMCustomerDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same local view is reused for every ID: it is first assigned to the field and then,
        // for clickable IDs, given a listener before the next lookup replaces it.
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
        target.img_back = (ImageView) finder.castView(view, R.id.img_back, "field 'img_back'");
        // DebouncingOnClickListener filters rapid repeated taps, and doClick receives the view
        // actually tapped. Every listener here calls the same target.onClick, which tells the
        // sources apart by getId, so a new clickable ID also needs a case in that switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_primary, "field 'txt_primary'");
        target.txt_primary = (TextView) finder.castView(view, R.id.txt_primary, "field 'txt_primary'");
        view = (View) finder.findRequiredView(source, R.id.img_right1, "field 'img_right1' and method 'onClick'");
        target.img_right1 = (ImageView) finder.castView(view, R.id.img_right1, "field 'img_right1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_right2, "field 'img_right2' and method 'onClick'");
        target.img_right2 = (ImageView) finder.castView(view, R.id.img_right2, "field 'img_right2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.company_t_image, "field 'company_t_image' and method 'onClick'");
        target.company_t_image = (ImageView) finder.castView(view, R.id.company_t_image, "field 'company_t_image'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.company_t_name_tv, "field 'company_t_name_tv'");
        target.company_t_name_tv = (TextView) finder.castView(view, R.id.company_t_name_tv, "field 'company_t_name_tv'");
        view = (View) finder.findRequiredView(source, R.id.company_state_tv, "field 'company_state_tv' and method 'onClick'");
        target.company_state_tv = (TextView) finder.castView(view, R.id.company_state_tv, "field 'company_state_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.company_clock_layout, "field 'company_clock_layout' and method 'onClick'");
        // Fields declared as plain View are assigned directly with no castView step, because any
        // found view already satisfies that type.
        target.company_clock_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.add_personnel_layout, "field 'add_personnel_layout'");
        target.add_personnel_layout = (LinearLayout) finder.castView(view, R.id.add_personnel_layout, "field 'add_personnel_layout'");
        view = (View) finder.findRequiredView(source, R.id.distribution_personnel_layout, "field 'distribution_personnel_layout'");
        target.distribution_personnel_layout = (LinearLayout) finder.castView(view, R.id.distribution_personnel_layout, "field 'distribution_personnel_layout'");
        view = (View) finder.findRequiredView(source, R.id.myself_distribution_layout, "field 'myself_distribution_layout' and method 'onClick'");
        target.myself_distribution_layout = (LinearLayout) finder.castView(view, R.id.myself_distribution_layout, "field 'myself_distribution_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ID's spelling differs from similar names but must match both the layout resource and
        // the activity's field exactly.
        view = (View) finder.findRequiredView(source, R.id.myself_distrivbution_line, "field 'myself_distrivbution_line'");
        target.myself_distrivbution_line = view;
        view = (View) finder.findRequiredView(source, R.id.distribution_personnelson_layout, "field 'distribution_personnelson_layout' and method 'onClick'");
        target.distribution_personnelson_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fill_personnel_layout, "field 'fill_personnel_layout'");
        target.fill_personnel_layout = view;
        view = (View) finder.findRequiredView(source, R.id.released_topublic_layout, "field 'released_topublic_layout' and method 'onClick'");
        target.released_topublic_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.head_personnel_layout, "field 'head_personnel_layout' and method 'onClick'");
        target.head_personnel_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.head_personnel_tv, "field 'head_personnel_tv'");
        target.head_personnel_tv = (TextView) finder.castView(view, R.id.head_personnel_tv, "field 'head_personnel_tv'");
        view = (View) finder.findRequiredView(source, R.id.about_personnel_layout, "field 'about_personnel_layout' and method 'onClick'");
        target.about_personnel_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.about_personnel_tv, "field 'about_personnel_tv'");
        target.about_personnel_tv = (TextView) finder.castView(view, R.id.about_personnel_tv, "field 'about_personnel_tv'");
        view = (View) finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
        target.pub_progress = view;
        view = (View) finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout' and method 'onClick'");
        target.erro_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last four lookups bind the drag container, the tab strip, the pager and the error
        // text. None of them gets a click listener here; the activity configures the drag layout,
        // pager and tabs later, after the detail data loads.
        view = (View) finder.findRequiredView(source, R.id.drag_layout, "field 'mDragLayout'");
        target.mDragLayout = (DragTopLayout) finder.castView(view, R.id.drag_layout, "field 'mDragLayout'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = (PagerTab2) finder.castView(view, R.id.tabs, "field 'mTabs'");
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.erro_tv, "field 'erro_tv'");
        target.erro_tv = (TextView) finder.castView(view, R.id.erro_tv, "field 'erro_tv'");
    }

    @Override
    public void unbind(T target) {
        target.img_back = null;
        target.txt_primary = null;
        target.img_right1 = null;
        target.img_right2 = null;
        target.company_t_image = null;
        target.company_t_name_tv = null;
        target.company_state_tv = null;
        target.company_clock_layout = null;
        target.add_personnel_layout = null;
        target.distribution_personnel_layout = null;
        target.myself_distribution_layout = null;
        target.myself_distrivbution_line = null;
        target.distribution_personnelson_layout = null;
        target.fill_personnel_layout = null;
        target.released_topublic_layout = null;
        target.head_personnel_layout = null;
        target.head_personnel_tv = null;
        target.about_personnel_layout = null;
        target.about_personnel_tv = null;
        target.pub_progress = null;
        target.erro_layout = null;
        target.mDragLayout = null;
        target.mTabs = null;
        target.mViewPager = null;
        target.erro_tv = null;
    }
}
