/*
 * Connects a CRMFragment to its inflated layout. bind looks up each view by resource id in the
 * source, casts it to the type of the matching field, stores it on the target, and adds click
 * listeners that forward to target.onClick. unbind clears those same fields.
 * CRMFragment.onCreateView calls ButterKnife.bind(this, view), which drives bind, and its
 * onDestroy calls ButterKnife.unbind, which drives unbind, so the fragment's view fields are
 * usable only between those two calls.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CRMFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides what source is (here the fragment's root view). Every lookup goes through
   * findRequiredView, so a layout that lacks any of these ids fails the whole bind with an error
   * naming the field or method in the description string, instead of leaving a null field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each step overwrites it before the next cast or
    // listener uses it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    // castView checks the found view against the declared field type, so a layout element of the
    // wrong class fails here with the same field description.
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.crm_gv, "field 'crm_gv'");
    target.crm_gv = finder.castView(view, R.id.crm_gv, "field 'crm_gv'");
    view = (View) finder.findRequiredView(source, R.id.notice_lv, "field 'notice_lv'");
    target.notice_lv = finder.castView(view, R.id.notice_lv, "field 'notice_lv'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'more_layout' and method 'onClick'");
    target.more_layout = finder.castView(view, R.id.more_layout, "field 'more_layout'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a double tap starts only one screen. doClick hands the view to target.onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bhxs_iv, "field 'bhxs_iv'");
    target.bhxs_iv = finder.castView(view, R.id.bhxs_iv, "field 'bhxs_iv'");
    view = (View) finder.findRequiredView(source, R.id.taget_tv, "field 'taget_tv'");
    target.taget_tv = finder.castView(view, R.id.taget_tv, "field 'taget_tv'");
    view = (View) finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = (View) finder.findRequiredView(source, R.id.sale_layout, "field 'sale_layout'");
    target.sale_layout = finder.castView(view, R.id.sale_layout, "field 'sale_layout'");
    view = (View) finder.findRequiredView(source, R.id.bhxs_layout, "field 'bhxs_layout' and method 'onClick'");
    target.bhxs_layout = finder.castView(view, R.id.bhxs_layout, "field 'bhxs_layout'");
    // This is the same forwarding as above; onClick tells these views apart by id, so all six
    // listeners can share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.under_state_layout, "field 'under_state_layout'");
    target.under_state_layout = finder.castView(view, R.id.under_state_layout, "field 'under_state_layout'");
    view = (View) finder.findRequiredView(source, R.id.sale_state_tv,"field 'sale_state_tv' and method 'onClick'");
    target.sale_state_tv = finder.castView(view, R.id.sale_state_tv, "field 'sale_state_tv'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.recod_tv,"field 'recod_tv' and method 'onClick'");
    target.recod_tv = finder.castView(view, R.id.recod_tv, "field 'recod_tv'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = (View) finder.findRequiredView(source, R.id.no_data_layout, "field 'no_data_layout'");
    target.no_data_layout = finder.castView(view, R.id.no_data_layout, "field 'no_data_layout'");
    view = (View) finder.findRequiredView(source, R.id.dt_no_data_layout, "field 'dt_no_data_layout'");
    target.dt_no_data_layout = finder.castView(view, R.id.dt_no_data_layout, "field 'dt_no_data_layout'");
    view = (View) finder.findRequiredView(source, R.id.tx_no_data_layout, "field 'tx_no_data_layout'");
    target.tx_no_data_layout = finder.castView(view, R.id.tx_no_data_layout, "field 'tx_no_data_layout'");
    view = (View) finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'progressbar_wrapper'");
    target.progressbar_wrapper = finder.castView(view, R.id.progressbar_wrapper, "field 'progressbar_wrapper'");
    view = (View) finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    target.nodata_wrapper = finder.castView(view, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    view = (View) finder.findRequiredView(source, R.id.crm_board_progress_wrapper, "field 'crm_board_progress_wrapper'");
    target.crm_board_progress_wrapper = finder.castView(view, R.id.crm_board_progress_wrapper, "field 'crm_board_progress_wrapper'");
    view = (View) finder.findRequiredView(source, R.id.notice_tv, "field 'notice_tv'");
    target.notice_tv = finder.castView(view, R.id.notice_tv, "field 'notice_tv'");
    view = (View) finder.findRequiredView(source, R.id.new_notice_tv, "field 'new_notice_tv' and method 'onClick'");
    target.new_notice_tv = finder.castView(view, R.id.new_notice_tv, "field 'new_notice_tv'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three separators are plain View fields, so the found view is stored directly without a
    // cast.
    view = (View) finder.findRequiredView(source, R.id.client_interval, "field 'client_interval'");
    (target).client_interval = view;
    view = (View) finder.findRequiredView(source, R.id.under_state_interval, "field 'under_state_interval'");
    (target).under_state_interval = view;
    view = (View) finder.findRequiredView(source, R.id.grid_interval, "field 'grid_interval'");
    (target).grid_interval = view;
    // search_et has no field on the target. It is looked up only to attach the click forwarder, so
    // unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.search_et, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each of the 26 fields that bind assigned, so the fragment stops holding references to
   * the views of a layout that is gone.
   */
  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.crm_gv = null;
    target.notice_lv = null;
    target.viewPager = null;
    target.indicator = null;
    target.more_layout = null;
    target.bhxs_iv = null;
    target.taget_tv = null;
    target.search_layout = null;
    target.sale_layout = null;
    target.bhxs_layout = null;
    target.under_state_layout = null;
    target.sale_state_tv = null;
    target.recod_tv = null;
    target.refreshView = null;
    target.no_data_layout = null;
    target.dt_no_data_layout = null;
    target.tx_no_data_layout = null;
    target.progressbar_wrapper = null;
    target.nodata_wrapper = null;
    target.crm_board_progress_wrapper = null;
    target.notice_tv = null;
    target.new_notice_tv = null;
    target.client_interval = null;
    target.under_state_interval = null;
    target.grid_interval = null;
  }
}
