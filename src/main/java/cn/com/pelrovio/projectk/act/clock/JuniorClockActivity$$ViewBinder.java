/*
 * Connects the layout's views to the fields and the click handler of JuniorClockActivity. bind
 * looks up each view by id in source through the Finder, casts it to the field's declared type and
 * stores it on the target. Six of the views also get a listener that forwards the click to the
 * single target.onClick, where the view id chooses the action. unbind sets every stored field back
 * to null, so the field lifecycle runs from bind to unbind.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class JuniorClockActivity$$ViewBinder<T extends JuniorClockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the activity as target. Every lookup is required, so a layout that lacks any of
   * these ids makes bind fail, and the quoted text names the field or method in that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn. A listener is attached to the view before the local
    // is reassigned to the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.switcher_month_title, "field 'mSwitcherMonthTitle' and method 'onClick'");
    // castView converts the view to the target field's declared type, which is ViewSwitcher for
    // this field.
    target.mSwitcherMonthTitle = finder.castView(view, R.id.switcher_month_title, "field 'mSwitcherMonthTitle'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. doClick
    // passes the clicked view to the single onClick, so the activity tells the sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are stored on the target with no listener.
    view = finder.findRequiredView(source, R.id.txt_shangban_time, "field 'mTxtShangbanTime'");
    target.mTxtShangbanTime = finder.castView(view, R.id.txt_shangban_time, "field 'mTxtShangbanTime'");
    view = finder.findRequiredView(source, R.id.txt_shangban_daka_address, "field 'mTxtShangbanDakaAddress'");
    target.mTxtShangbanDakaAddress = finder.castView(view, R.id.txt_shangban_daka_address, "field 'mTxtShangbanDakaAddress'");
    view = finder.findRequiredView(source, R.id.shangban_daka_address_wrapper, "field 'mShangbanDakaAddressWrapper'");
    target.mShangbanDakaAddressWrapper = finder.castView(view, R.id.shangban_daka_address_wrapper, "field 'mShangbanDakaAddressWrapper'");
    view = finder.findRequiredView(source, R.id.txt_shangban_buka_status, "field 'mTxtShangbanBukaStatus' and method 'onClick'");
    target.mTxtShangbanBukaStatus = finder.castView(view, R.id.txt_shangban_buka_status, "field 'mTxtShangbanBukaStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shangban_buka, "field 'mTxtShangbanBuka'");
    target.mTxtShangbanBuka = finder.castView(view, R.id.txt_shangban_buka, "field 'mTxtShangbanBuka'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_time, "field 'mTxtXiabanTime'");
    target.mTxtXiabanTime = finder.castView(view, R.id.txt_xiaban_time, "field 'mTxtXiabanTime'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_daka_address, "field 'mTxtXiabanDakaAddress'");
    target.mTxtXiabanDakaAddress = finder.castView(view, R.id.txt_xiaban_daka_address, "field 'mTxtXiabanDakaAddress'");
    view = finder.findRequiredView(source, R.id.xiaban_daka_address_wrapper, "field 'mXiabanDakaAddressWrapper'");
    target.mXiabanDakaAddressWrapper = finder.castView(view, R.id.xiaban_daka_address_wrapper, "field 'mXiabanDakaAddressWrapper'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_buka_status, "field 'mTxtXiabanBukaStatus' and method 'onClick'");
    target.mTxtXiabanBukaStatus = finder.castView(view, R.id.txt_xiaban_buka_status, "field 'mTxtXiabanBukaStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_xiaban_buka, "field 'mTxtXiabanBuka'");
    target.mTxtXiabanBuka = finder.castView(view, R.id.txt_xiaban_buka, "field 'mTxtXiabanBuka'");
    // Five of the clickable views are also kept as fields. Each one wraps the same target.onClick.
    view = finder.findRequiredView(source, R.id.check_record_list_wrapper, "field 'mCheckRecordListWrapper' and method 'onClick'");
    target.mCheckRecordListWrapper = finder.castView(view, R.id.check_record_list_wrapper, "field 'mCheckRecordListWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_overview_wrapper, "field 'mCheckOverviewWrapper' and method 'onClick'");
    target.mCheckOverviewWrapper = finder.castView(view, R.id.check_overview_wrapper, "field 'mCheckOverviewWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.txt_shangban_leave_txt_time, "field 'mTxtShangBanLeaveTime'");
    target.mTxtShangBanLeaveTime = finder.castView(view, R.id.txt_shangban_leave_txt_time, "field 'mTxtShangBanLeaveTime'");
    view = finder.findRequiredView(source, R.id.txt_xiaban_leave_txt_time, "field 'mTxtXiaBanLeaveTime'");
    target.mTxtXiaBanLeaveTime = finder.castView(view, R.id.txt_xiaban_leave_txt_time, "field 'mTxtXiaBanLeaveTime'");
    // The field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.detail_wrapper, "field 'mDetailWrapper'");
    target.mDetailWrapper = view;
    // This view is bound only for its click. No field is stored, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.rl_field_clock_today_details, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each of the seventeen fields that bind assigned, so the target holds no view references
   * after this call.
   */
  @Override
  public void unbind(T target) {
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
