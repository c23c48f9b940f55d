/*
 * Connects a CrmCustomerDetailFmg to its inflated layout. bind looks up every view the fragment
 * needs by resource id in the given source and stores each one in the matching fragment field,
 * casting it where the field is narrower than View. It also hooks nine layouts to the fragment's
 * single onClick. unbind sets each of those fields back to null. The fragment calls
 * ButterKnife.bind in onViewCreated and ButterKnife.unbind in onDestroyView, so the fields are
 * usable only between those two calls.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter covers the fragment class and its subclasses, so the same binder fills fields
 * declared there. Every field it touches must be visible from this package for these direct
 * assignments to compile.
 */
public class CrmCustomerDetailFmg$$ViewBinder<T extends CrmCustomerDetailFmg> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides where views come from; source is the object searched, here the fragment's
   * root view passed to ButterKnife.bind. Lookups run in a fixed order, one per field. The first
   * missing or wrongly typed view stops the method with an error naming the field, so later fields
   * are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only feeds the error message. It names the field and, for clickable
    // layouts, also the onClick method, so a layout that lacks this id reports both.
    view = finder.findRequiredView(source, R.id.more_content_layout, "field 'more_content_layout'");
    // Fields declared as plain View need no cast, so the looked-up view is stored as it is.
    target.more_content_layout = view;
    view = finder.findRequiredView(source, R.id.more_select_im, "field 'more_select_im'");
    // castView converts the view to the field's declared type, here ImageView. It reports the id
    // and the field if the layout holds a different widget type under that id.
    target.more_select_im = finder.castView(view, R.id.more_select_im, "field 'more_select_im'");
    view = finder.findRequiredView(source, R.id.more_select_layout, "field 'more_select_layout' and method 'onClick'");
    target.more_select_layout = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled it
    // after the previous click. A quick double tap therefore opens one picker or screen rather
    // than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Every hooked layout sends its clicks to the one target.onClick, which tells them apart
        // by view id. The view passed on is the one that was clicked.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_short_ed, "field 'customer_short_ed'");
    target.customer_short_ed = finder.castView(view, R.id.customer_short_ed, "field 'customer_short_ed'");
    view = finder.findRequiredView(source, R.id.customer_classification_layout, "field 'customer_classification_layout' and method 'onClick'");
    target.customer_classification_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_classification_tv, "field 'customer_classification_tv'");
    target.customer_classification_tv = finder.castView(view, R.id.customer_classification_tv, "field 'customer_classification_tv'");
    view = finder.findRequiredView(source, R.id.customer_state_layout, "field 'customer_state_layout' and method 'onClick'");
    target.customer_state_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_state_tv, "field 'customer_state_tv'");
    target.customer_state_tv = finder.castView(view, R.id.customer_state_tv, "field 'customer_state_tv'");
    view = finder.findRequiredView(source, R.id.customer_all_ed, "field 'customer_all_ed'");
    target.customer_all_ed = finder.castView(view, R.id.customer_all_ed, "field 'customer_all_ed'");
    view = finder.findRequiredView(source, R.id.contact_phone_number_ed, "field 'contact_phone_number_ed'");
    target.contact_phone_number_ed = finder.castView(view, R.id.contact_phone_number_ed, "field 'contact_phone_number_ed'");
    view = finder.findRequiredView(source, R.id.company_network_ed, "field 'company_network_ed'");
    target.company_network_ed = finder.castView(view, R.id.company_network_ed, "field 'company_network_ed'");
    view = finder.findRequiredView(source, R.id.customer_profile_ed, "field 'customer_profile_ed'");
    target.customer_profile_ed = finder.castView(view, R.id.customer_profile_ed, "field 'customer_profile_ed'");
    view = finder.findRequiredView(source, R.id.sales_director_layout, "field 'sales_director_layout' and method 'onClick'");
    target.sales_director_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sales_director_tv, "field 'sales_director_tv'");
    target.sales_director_tv = finder.castView(view, R.id.sales_director_tv, "field 'sales_director_tv'");
    view = finder.findRequiredView(source, R.id.subordinate_industry_layout, "field 'subordinate_industry_layout' and method 'onClick'");
    target.subordinate_industry_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.subordinate_industry_tv, "field 'subordinate_industry_tv'");
    target.subordinate_industry_tv = finder.castView(view, R.id.subordinate_industry_tv, "field 'subordinate_industry_tv'");
    view = finder.findRequiredView(source, R.id.subsectors_layout, "field 'subsectors_layout' and method 'onClick'");
    target.subsectors_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.subsectors_tv, "field 'subsectors_tv'");
    target.subsectors_tv = finder.castView(view, R.id.subsectors_tv, "field 'subsectors_tv'");
    view = finder.findRequiredView(source, R.id.in_the_area_layout, "field 'in_the_area_layout' and method 'onClick'");
    target.in_the_area_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.in_the_area_tv, "field 'in_the_area_tv'");
    target.in_the_area_tv = finder.castView(view, R.id.in_the_area_tv, "field 'in_the_area_tv'");
    view = finder.findRequiredView(source, R.id.detail_address_layout, "field 'detail_address_layout' and method 'onClick'");
    target.detail_address_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_address_tv, "field 'detail_address_tv'");
    target.detail_address_tv = finder.castView(view, R.id.detail_address_tv, "field 'detail_address_tv'");
    // load_include, pub_progress, erro_layout and erro_tv form the loading and error overlay. The
    // fragment shows it until the customer detail arrives, or shows the error part when loading
    // fails or access is missing.
    view = finder.findRequiredView(source, R.id.load_include, "field 'load_include'");
    target.load_include = view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    view = finder.findRequiredView(source, R.id.basetitle_notice_id, "field 'basetitle_notice_id'");
    target.basetitle_notice_id = view;
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erro_tv'");
    target.erro_tv = finder.castView(view, R.id.erro_tv, "field 'erro_tv'");
    // new_layout is cast to the project's ListenerBlocker type, so the layout must use that widget
    // under this id or binding stops here.
    view = finder.findRequiredView(source, R.id.new_layout, "field 'new_layout'");
    target.new_layout = finder.castView(view, R.id.new_layout, "field 'new_layout'");
    // This image and the five other arrow images bound after it, together with
    // customer_sort_arrows_iv, are the icons the fragment hides when access is read-only.
    view = finder.findRequiredView(source, R.id.customer_classification_arrows_iv, "field 'customer_classification_arrows_iv'");
    target.customer_classification_arrows_iv = finder.castView(view, R.id.customer_classification_arrows_iv, "field 'customer_classification_arrows_iv'");
    view = finder.findRequiredView(source, R.id.customer_state_arrows_iv, "field 'customer_state_arrows_iv'");
    target.customer_state_arrows_iv = finder.castView(view, R.id.customer_state_arrows_iv, "field 'customer_state_arrows_iv'");
    view = finder.findRequiredView(source, R.id.sales_director_arrows_iv, "field 'sales_director_arrows_iv'");
    target.sales_director_arrows_iv = finder.castView(view, R.id.sales_director_arrows_iv, "field 'sales_director_arrows_iv'");
    view = finder.findRequiredView(source, R.id.subordinate_industry_arrows_iv, "field 'subordinate_industry_arrows_iv'");
    target.subordinate_industry_arrows_iv = finder.castView(view, R.id.subordinate_industry_arrows_iv, "field 'subordinate_industry_arrows_iv'");
    view = finder.findRequiredView(source, R.id.subsectors_arrows_iv, "field 'subsectors_arrows_iv'");
    target.subsectors_arrows_iv = finder.castView(view, R.id.subsectors_arrows_iv, "field 'subsectors_arrows_iv'");
    view = finder.findRequiredView(source, R.id.in_the_area_arrows_iv, "field 'in_the_area_arrows_iv'");
    target.in_the_area_arrows_iv = finder.castView(view, R.id.in_the_area_arrows_iv, "field 'in_the_area_arrows_iv'");
    view = finder.findRequiredView(source, R.id.detail_address_edit_tv, "field 'detail_address_edit_tv'");
    target.detail_address_edit_tv = finder.castView(view, R.id.detail_address_edit_tv, "field 'detail_address_edit_tv'");
    view = finder.findRequiredView(source, R.id.customer_num_tv, "field 'customer_num_tv'");
    target.customer_num_tv = finder.castView(view, R.id.customer_num_tv, "field 'customer_num_tv'");
    // customer_sort_layout is the only clickable layout stored through castView, because its field
    // is declared as a LinearLayout. The listener is still set on the uncast view, which is the
    // same object.
    view = finder.findRequiredView(source, R.id.customer_sort_layout, "field 'customer_sort_layout' and method 'onClick'");
    target.customer_sort_layout = finder.castView(view, R.id.customer_sort_layout, "field 'customer_sort_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_sort_tv, "field 'customer_sort_tv'");
    target.customer_sort_tv = finder.castView(view, R.id.customer_sort_tv, "field 'customer_sort_tv'");
    view = finder.findRequiredView(source, R.id.customer_sort_arrows_iv, "field 'customer_sort_arrows_iv'");
    target.customer_sort_arrows_iv = finder.castView(view, R.id.customer_sort_arrows_iv, "field 'customer_sort_arrows_iv'");
  }

  /**
   * Clears the same fields that bind set, so the fragment drops its references to the old view
   * tree after onDestroyView. The click listeners set in bind are not removed here and stay on the
   * views.
   */
  @Override public void unbind(T target) {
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
    target.load_include = null;
    target.pub_progress = null;
    target.erro_layout = null;
    target.basetitle_notice_id = null;
    target.erro_tv = null;
    target.new_layout = null;
    target.customer_classification_arrows_iv = null;
    target.customer_state_arrows_iv = null;
    target.sales_director_arrows_iv = null;
    target.subordinate_industry_arrows_iv = null;
    target.subsectors_arrows_iv = null;
    target.in_the_area_arrows_iv = null;
    target.detail_address_edit_tv = null;
    target.customer_num_tv = null;
    target.customer_sort_layout = null;
    target.customer_sort_tv = null;
    target.customer_sort_arrows_iv = null;
  }
}
