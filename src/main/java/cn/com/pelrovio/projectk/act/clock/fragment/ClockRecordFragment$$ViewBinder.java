/*
 * Wires the views of a ClockRecordFragment layout into the fragment's fields and sends clicks on
 * eight of them to the fragment's single onClick method, which must tell them apart by the view it
 * receives. bind looks up each view by id in the given source, casts it to the field's type and
 * stores it. unbind later clears those same seventeen fields but leaves the click listeners on the
 * views. bind must run before any of these fields are read, and after unbind every field it set is
 * null again.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter lets this binder fill fields of ClockRecordFragment or any subclass, reaching
 * them through target.
 */
public class ClockRecordFragment$$ViewBinder<T extends ClockRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up through finder in source. A missing id makes findRequiredView fail with
   * the quoted description in its message, so binding stops at the first absent view and leaves
   * every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and its listener; castView fails with the given description
    // if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.switcher_month_title, "field 'mSwitcherMonthTitle' and method 'onClick'");
    target.mSwitcherMonthTitle = finder.castView(view, R.id.switcher_month_title, "field 'mSwitcherMonthTitle'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending; target is final so each listener forwards to the same fragment instance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shangban_time, "field 'mTxtShangbanTime'");
    target.mTxtShangbanTime = finder.castView(view, R.id.txt_shangban_time, "field 'mTxtShangbanTime'");
    view = finder.findRequiredView(source, R.id.txt_shangban_daka_address, "field 'mTxtShangbanDakaAddress'");
    target.mTxtShangbanDakaAddress = finder.castView(view, R.id.txt_shangban_daka_address, "field 'mTxtShangbanDakaAddress'");
    view = finder.findRequiredView(source, R.id.shangban_daka_address_wrapper, "field 'mShangbanDakaAddressWrapper'");
    target.mShangbanDakaAddressWrapper = finder.castView(view, R.id.shangban_daka_address_wrapper, "field 'mShangbanDakaAddressWrapper'");
    // Both buka views of the shangban group and both of the xiaban group share onClick with the
    // month title, so a new branch in onClick for one of them has to check the view id.
    view = finder.findRequiredView(source, R.id.txt_shangban_buka_status, "field 'mTxtShangbanBukaStatus' and method 'onClick'");
    target.mTxtShangbanBukaStatus = finder.castView(view, R.id.txt_shangban_buka_status, "field 'mTxtShangbanBukaStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shangban_buka, "field 'mTxtShangbanBuka' and method 'onClick'");
    target.mTxtShangbanBuka = finder.castView(view, R.id.txt_shangban_buka, "field 'mTxtShangbanBuka'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_xiaban_time, "field 'mTxtXiabanTime'");
    target.mTxtXiabanTime = finder.castView(view, R.id.txt_xiaban_time, "field 'mTxtXiabanTime'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_daka_address, "field 'mTxtXiabanDakaAddress'");
    target.mTxtXiabanDakaAddress = finder.castView(view, R.id.txt_xiaban_daka_address, "field 'mTxtXiabanDakaAddress'");
    view = finder.findRequiredView(source, R.id.xiaban_daka_address_wrapper, "field 'mXiabanDakaAddressWrapper'");
    target.mXiabanDakaAddressWrapper = finder.castView(view, R.id.xiaban_daka_address_wrapper, "field 'mXiabanDakaAddressWrapper'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_buka_status, "field 'mTxtXiabanBukaStatus' and method 'onClick'");
    target.mTxtXiabanBukaStatus = finder.castView(view, R.id.txt_xiaban_buka_status, "field 'mTxtXiabanBukaStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_xiaban_buka, "field 'mTxtXiabanBuka' and method 'onClick'");
    target.mTxtXiabanBuka = finder.castView(view, R.id.txt_xiaban_buka, "field 'mTxtXiabanBuka'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_record_list_wrapper, "field 'mCheckRecordListWrapper' and method 'onClick'");
    target.mCheckRecordListWrapper = finder.castView(view, R.id.check_record_list_wrapper, "field 'mCheckRecordListWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_overview_wrapper, "field 'mCheckOverviewWrapper' and method 'onClick'");
    target.mCheckOverviewWrapper = finder.castView(view, R.id.check_overview_wrapper, "field 'mCheckOverviewWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.txt_shangban_leave_txt_time, "field 'mTxtShangBanLeaveTime'");
    target.mTxtShangBanLeaveTime = finder.castView(view, R.id.txt_shangban_leave_txt_time, "field 'mTxtShangBanLeaveTime'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_leave_txt_time, "field 'mTxtXiaBanLeaveTime'");
    target.mTxtXiaBanLeaveTime = finder.castView(view, R.id.txt_xiaban_leave_txt_time, "field 'mTxtXiaBanLeaveTime'");
    // No castView call here, because the field takes a plain View.
    view = finder.findRequiredView(source, R.id.detail_wrapper, "field 'mDetailWrapper'");
    target.mDetailWrapper = view;
    // This view gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_field_clock_today_details, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the seventeen fields set in bind so the fragment drops its view references; code that
   * reads these fields afterwards has to check for null.
   */
  @Override public void unbind(T target) {
    target.mSwitcherMonthTitle = null;
    target.mTxtShangbanTime = null;
    target.mTxtShangbanDakaAddress = null;
    target.mShangbanDakaAddressWrapper = null;
    target.mTxtShangbanBukaStatus = null;
    target.mTxtShangbanBuka = null;
    target.mTxtXiabanTime = null;
    target.mTxtXiabanDakaAddress = null;
    target.mXiabanDakaAddressWrapper = null;
    target.mTxtXiabanBukaStatus = null;
    target.mTxtXiabanBuka = null;
    target.mCheckRecordListWrapper = null;
    target.mCheckOverviewWrapper = null;
    target.mRefreshLayout = null;
    target.mTxtShangBanLeaveTime = null;
    target.mTxtXiaBanLeaveTime = null;
    target.mDetailWrapper = null;
  }
}
