/*
 * Wires the create-customer screen's views into a CreateCrmCustomerActivity and clears them again.
 * bind looks up each view by id under the given source, stores it in the matching field of the
 * target, and casts it first where the field has a narrower type than View. For the nine clickable
 * layouts it also installs a listener that forwards the click to target.onClick, which picks its
 * action by view id. unbind only nulls the fields, so it is meant to run after bind once the views
 * are no longer used.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Works for CreateCrmCustomerActivity or any subclass, because T only needs the annotated fields
 * and the onClick method.
 */
public class CreateCrmCustomerActivity$$ViewBinder<T extends CreateCrmCustomerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws with the given description when an id is missing under source, so
     * bind stops at the first missing view and fields assigned before it keep their values.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored in its field before
        // the next lookup.
        View view;
        view = (View) finder.findRequiredView(source, R.id.more_content_layout, "field 'more_content_layout'");
        // Fields declared as plain View take the found view directly, with no castView check.
        target.more_content_layout = view;
        view = (View) finder.findRequiredView(source, R.id.more_select_im, "field 'more_select_im'");
        // castView checks that the view has the field's type and fails with the description text
        // if it does not.
        target.more_select_im = (ImageView) finder.castView(view, R.id.more_select_im, "field 'more_select_im'");
        view = (View) finder.findRequiredView(source, R.id.more_select_layout, "field 'more_select_layout' and method 'onClick'");
        // The click listener goes on the same view that was just stored, and
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
        target.more_select_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so that the listener can hold it, and the listener then keeps a
                // reference to the activity for as long as the view lives.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.customer_short_ed, "field 'customer_short_ed'");
        // customer_short_ed is stored as a plain View, and the activity casts it to EditText
        // wherever it reads or writes text.
        target.customer_short_ed = view;
        view = (View) finder.findRequiredView(source, R.id.customer_classification_layout, "field 'customer_classification_layout' and method 'onClick'");
        target.customer_classification_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.customer_classification_tv, "field 'customer_classification_tv'");
        target.customer_classification_tv = (TextView) finder.castView(view, R.id.customer_classification_tv, "field 'customer_classification_tv'");
        view = (View) finder.findRequiredView(source, R.id.customer_state_layout, "field 'customer_state_layout' and method 'onClick'");
        target.customer_state_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.customer_state_tv, "field 'customer_state_tv'");
        target.customer_state_tv = (TextView) finder.castView(view, R.id.customer_state_tv, "field 'customer_state_tv'");
        view = (View) finder.findRequiredView(source, R.id.customer_all_ed, "field 'customer_all_ed'");
        target.customer_all_ed = (EditText) finder.castView(view, R.id.customer_all_ed, "field 'customer_all_ed'");
        view = (View) finder.findRequiredView(source, R.id.contact_phone_number_ed, "field 'contact_phone_number_ed'");
        target.contact_phone_number_ed = (EditText) finder.castView(view, R.id.contact_phone_number_ed, "field 'contact_phone_number_ed'");
        view = (View) finder.findRequiredView(source, R.id.company_network_ed, "field 'company_network_ed'");
        target.company_network_ed = (EditText) finder.castView(view, R.id.company_network_ed, "field 'company_network_ed'");
        view = (View) finder.findRequiredView(source, R.id.customer_profile_ed, "field 'customer_profile_ed'");
        target.customer_profile_ed = (EditText) finder.castView(view, R.id.customer_profile_ed, "field 'customer_profile_ed'");
        view = (View) finder.findRequiredView(source, R.id.sales_director_layout, "field 'sales_director_layout' and method 'onClick'");
        target.sales_director_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sales_director_tv, "field 'sales_director_tv'");
        target.sales_director_tv = (TextView) finder.castView(view, R.id.sales_director_tv, "field 'sales_director_tv'");
        view = (View) finder.findRequiredView(source, R.id.subordinate_industry_layout, "field 'subordinate_industry_layout' and method 'onClick'");
        target.subordinate_industry_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.subordinate_industry_tv, "field 'subordinate_industry_tv'");
        target.subordinate_industry_tv = (TextView) finder.castView(view, R.id.subordinate_industry_tv, "field 'subordinate_industry_tv'");
        view = (View) finder.findRequiredView(source, R.id.subsectors_layout, "field 'subsectors_layout' and method 'onClick'");
        target.subsectors_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.subsectors_tv, "field 'subsectors_tv'");
        target.subsectors_tv = (TextView) finder.castView(view, R.id.subsectors_tv, "field 'subsectors_tv'");
        view = (View) finder.findRequiredView(source, R.id.in_the_area_layout, "field 'in_the_area_layout' and method 'onClick'");
        target.in_the_area_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.in_the_area_tv, "field 'in_the_area_tv'");
        target.in_the_area_tv = (TextView) finder.castView(view, R.id.in_the_area_tv, "field 'in_the_area_tv'");
        view = (View) finder.findRequiredView(source, R.id.detail_address_layout, "field 'detail_address_layout' and method 'onClick'");
        target.detail_address_layout = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.detail_address_tv, "field 'detail_address_tv'");
        // detail_address_tv is also kept as a plain View, and the activity casts it to TextView
        // when it shows the address picked on the map.
        target.detail_address_tv = view;
        view = (View) finder.findRequiredView(source, R.id.detail_address_edit_tv, "field 'detail_address_edit_tv'");
        target.detail_address_edit_tv = (EditText) finder.castView(view, R.id.detail_address_edit_tv, "field 'detail_address_edit_tv'");
        view = (View) finder.findRequiredView(source, R.id.new_scroll, "field 'new_scroll'");
        target.new_scroll = (ScrollView) finder.castView(view, R.id.new_scroll, "field 'new_scroll'");
        view = (View) finder.findRequiredView(source, R.id.customer_sort_layout, "field 'customer_sort_layout' and method 'onClick'");
        // customer_sort_layout is the only clickable view whose field is also cast to
        // LinearLayout, and the listener is still set on the uncast view, which is the same
        // object.
        target.customer_sort_layout = (LinearLayout) finder.castView(view, R.id.customer_sort_layout, "field 'customer_sort_layout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.customer_sort_tv, "field 'customer_sort_tv'");
        target.customer_sort_tv = (TextView) finder.castView(view, R.id.customer_sort_tv, "field 'customer_sort_tv'");
    }

    /**
     * Nulls each of the 26 fields that bind assigned. The click listeners stay attached to the
     * views and still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.more_content_layout = null;
        target.more_select_im = null;
        target.more_select_layout = null;
        target.customer_short_ed = null;
        target.customer_classification_layout = null;
        target.customer_classification_tv = null;
        target.customer_state_layout = null;
        target.customer_state_tv = null;
        target.customer_all_ed = null;
        target.contact_phone_number_ed = null;
        target.company_network_ed = null;
        target.customer_profile_ed = null;
        target.sales_director_layout = null;
        target.sales_director_tv = null;
        target.subordinate_industry_layout = null;
        target.subordinate_industry_tv = null;
        target.subsectors_layout = null;
        target.subsectors_tv = null;
        target.in_the_area_layout = null;
        target.in_the_area_tv = null;
        target.detail_address_layout = null;
        target.detail_address_tv = null;
        target.detail_address_edit_tv = null;
        target.new_scroll = null;
        target.customer_sort_layout = null;
        target.customer_sort_tv = null;
    }
}
