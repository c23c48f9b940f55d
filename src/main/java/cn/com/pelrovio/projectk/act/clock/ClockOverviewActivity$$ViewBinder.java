/*
 * Looks up thirteen views in an activity's layout and stores them in that activity's fields, then
 * clears them again. bind first lets the parent binder attach the base frame's views, then
 * resolves each layout id in the given source and assigns the result to the matching target field.
 * Ten of the views are cast to TextView and two are kept as plain View. unbind runs the parent's
 * unbind and then nulls every field that bind filled, so the activity holds no references to the
 * detached views.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * T is bounded by the activity class so the fields can be written directly; they are
 * package-private there, which is why this binder lives in the same package.
 */
public class ClockOverviewActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.ClockOverviewActivity>
		extends FrameActivity$$ViewBinder<T> {

	/**
	 * Each findRequiredView call fails with the quoted field description when the id is absent
	 * from source, so a layout missing any of these ids stops binding at that lookup.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
		// Parent binding runs first, so the base class's views are set before this class's own
		// fields.
		super.bind(finder, target, source);
		// Generated code from Butter Knife. Do not modify!
		View view;
		view = finder.findRequiredView(source, R.id.txt_month_title,
				"field 'mTxtMonthTitle'");
		// castView converts the found view to the field's declared TextView type, and reports a
		// mismatch against the same id and field description.
		target.mTxtMonthTitle = finder.castView(view, R.id.txt_month_title,
				"field 'mTxtMonthTitle'");
		view = finder.findRequiredView(source, R.id.progressWrapper,
				"field 'mProgressWrapper'");
		// No cast is needed because the field is declared as plain View, so any widget type at
		// this id is accepted; the same holds for mNoDataView below.
		target.mProgressWrapper = view;
		view = finder.findRequiredView(source, R.id.nodata_wrapper,
				"field 'mNoDataView'");
		target.mNoDataView = view;
		view = finder.findRequiredView(source, R.id.clocking_overview_data_work_day,
				"field 'mClockingOverviewDataWorkDay'");
		target.mClockingOverviewDataWorkDay = finder.castView(view, R.id.clocking_overview_data_work_day,
				"field 'mClockingOverviewDataWorkDay'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_actual_work_day,
				"field 'mClockingOverviewDataActualWorkDay'");
		target.mClockingOverviewDataActualWorkDay = finder.castView(view, R.id.clocking_overview_data_actual_work_day,
				"field 'mClockingOverviewDataActualWorkDay'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_extra_work_day,
				"field 'mClockingOverviewDataExtraWorkDay'");
		target.mClockingOverviewDataExtraWorkDay = finder.castView(view, R.id.clocking_overview_data_extra_work_day,
				"field 'mClockingOverviewDataExtraWorkDay'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_leave_time_total,
				"field 'mClockingOverviewDataLeaveTimeTotal'");
		target.mClockingOverviewDataLeaveTimeTotal = finder.castView(view, R.id.clocking_overview_data_leave_time_total,
				"field 'mClockingOverviewDataLeaveTimeTotal'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_late_num,
				"field 'mClockingOverviewDataLateNum'");
		target.mClockingOverviewDataLateNum = finder.castView(view, R.id.clocking_overview_data_late_num,
				"field 'mClockingOverviewDataLateNum'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_early_num,
				"field 'mClockingOverviewDataEarlyNum'");
		target.mClockingOverviewDataEarlyNum = finder.castView(view, R.id.clocking_overview_data_early_num,
				"field 'mClockingOverviewDataEarlyNum'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_real_no_checking_num,
				"field 'mClockingOverviewDataRealNoCheckingNum'");
		target.mClockingOverviewDataRealNoCheckingNum = finder.castView(view, R.id.clocking_overview_data_real_no_checking_num,
				"field 'mClockingOverviewDataRealNoCheckingNum'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_no_checking_num,
				"field 'mClockingOverviewDataNoCheckingNum'");
		target.mClockingOverviewDataNoCheckingNum = finder.castView(view, R.id.clocking_overview_data_no_checking_num,
				"field 'mClockingOverviewDataNoCheckingNum'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_remain_exchange_worktime,
				"field 'mClockingOverviewDataRemainExchangeWorktime'");
		target.mClockingOverviewDataRemainExchangeWorktime = finder.castView(view, R.id.clocking_overview_data_remain_exchange_worktime,
				"field 'mClockingOverviewDataRemainExchangeWorktime'");
		view = finder.findRequiredView(source, R.id.clocking_overview_data_remain_annual_leave,
				"field 'mClockingOverviewDataRemainAnnualLeave'");
		target.mClockingOverviewDataRemainAnnualLeave = finder.castView(view, R.id.clocking_overview_data_remain_annual_leave,
				"field 'mClockingOverviewDataRemainAnnualLeave'");
	}

	/**
	 * Mirrors bind: the parent clears its fields first, then each of the thirteen fields assigned
	 * in bind is reset to null.
	 */
	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.mTxtMonthTitle = null;
		target.mProgressWrapper = null;
		target.mNoDataView = null;
		target.mClockingOverviewDataWorkDay = null;
		target.mClockingOverviewDataActualWorkDay = null;
		target.mClockingOverviewDataExtraWorkDay = null;
		target.mClockingOverviewDataLeaveTimeTotal = null;
		target.mClockingOverviewDataLateNum = null;
		target.mClockingOverviewDataEarlyNum = null;
		target.mClockingOverviewDataRealNoCheckingNum = null;
		target.mClockingOverviewDataNoCheckingNum = null;
		target.mClockingOverviewDataRemainExchangeWorktime = null;
		target.mClockingOverviewDataRemainAnnualLeave = null;
	}
}
