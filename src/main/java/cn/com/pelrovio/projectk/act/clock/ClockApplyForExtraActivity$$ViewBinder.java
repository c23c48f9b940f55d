/*
 * Binds the leave and overtime application screen's views onto a ClockApplyForExtraActivity. bind
 * first lets the parent binder fill the base-activity fields. It then looks up each required view
 * in source by id and casts it to the field's type, or stores it as a plain View. Five of these
 * views also get a click listener, and all five forward to the same target.onClick. unbind clears
 * every field that bind set, after the parent clears its own.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ClockApplyForExtraActivity$$ViewBinder<T extends ClockApplyForExtraActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error built from the quoted description if the layout
   * lacks that id. So every id listed here must exist in the inflated layout, whatever the
   * screen's mode.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the local lookups so the fields declared by the base activity are already bound
    // when the subclass fields are set.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each assignment below reads it right after the
    // matching findRequiredView.
    View view;
    view = finder.findRequiredView(source, R.id.upload_gridview, "field 'mUploadImgGridView'");
    target.mUploadImgGridView = finder.castView(view, R.id.upload_gridview, "field 'mUploadImgGridView'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.edit_content, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    target.mTxtTypeTitle = finder.castView(view, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    // Fields declared as plain View take the found view directly, with no castView step.
    view = finder.findRequiredView(source, R.id.type_divider, "field 'mTypeDivider'");
    target.mTypeDivider = view;
    view = finder.findRequiredView(source, R.id.time_count_divider, "field 'mTimeCountDivider'");
    target.mTimeCountDivider = view;
    view = finder.findRequiredView(source, R.id.time_count_top_divider, "field 'mTimeCountTopDivider'");
    target.mTimeCountTopDivider = view;
    view = finder.findRequiredView(source, R.id.type_name, "field 'mTxtTypeName'");
    target.mTxtTypeName = finder.castView(view, R.id.type_name, "field 'mTxtTypeName'");
    // The description names both the field and the method because this view is also wired to
    // onClick below. The failure message then covers both uses.
    view = finder.findRequiredView(source, R.id.type_wrapper, "field 'mTypeWrapper' and method 'onClick'");
    target.mTypeWrapper = finder.castView(view, R.id.type_wrapper, "field 'mTypeWrapper'");
    // The debouncing listener drops rapid repeat taps. doClick hands the tapped view to
    // target.onClick, which tells the five views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_starttime, "field 'mTxtStarttime'");
    target.mTxtStarttime = finder.castView(view, R.id.txt_starttime, "field 'mTxtStarttime'");
    view = finder.findRequiredView(source, R.id.txt_startdate, "field 'mTxtStartdate'");
    target.mTxtStartdate = finder.castView(view, R.id.txt_startdate, "field 'mTxtStartdate'");
    view = finder.findRequiredView(source, R.id.start_datetime_picker, "field 'mStartDatetimePicker' and method 'onClick'");
    target.mStartDatetimePicker = finder.castView(view, R.id.start_datetime_picker, "field 'mStartDatetimePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_endtime, "field 'mTxtEndtime'");
    target.mTxtEndtime = finder.castView(view, R.id.txt_endtime, "field 'mTxtEndtime'");
    view = finder.findRequiredView(source, R.id.txt_enddate, "field 'mTxtEnddate'");
    target.mTxtEnddate = finder.castView(view, R.id.txt_enddate, "field 'mTxtEnddate'");
    view = finder.findRequiredView(source, R.id.end_datetime_picker, "field 'mEndDatetimePicker' and method 'onClick'");
    target.mEndDatetimePicker = finder.castView(view, R.id.end_datetime_picker, "field 'mEndDatetimePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_hour_count_title, "field 'mTxtHourCountTitle'");
    target.mTxtHourCountTitle = finder.castView(view, R.id.txt_hour_count_title, "field 'mTxtHourCountTitle'");
    view = finder.findRequiredView(source, R.id.txt_hour_count, "field 'mTxtHourCount'");
    target.mTxtHourCount = finder.castView(view, R.id.txt_hour_count, "field 'mTxtHourCount'");
    view = finder.findRequiredView(source, R.id.upload_wrapper, "field 'mUploadWrapper'");
    target.mUploadWrapper = view;
    // This view is stored uncast and also gets a click listener. Its field type is View, so no
    // castView is needed.
    view = finder.findRequiredView(source, R.id.time_count_wraper, "field 'mCountHourWrapper' and method 'onClick'");
    target.mCountHourWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tiaoxiu_divider, "field 'mTiaoXiuDivider'");
    target.mTiaoXiuDivider = view;
    view = finder.findRequiredView(source, R.id.img_tiaoxiu_arrow, "field 'mTiaoXiuArrow'");
    target.mTiaoXiuArrow = view;
    view = finder.findRequiredView(source, R.id.tiaoxiu_wrapper, "field 'mTiaoXiuWrapper' and method 'onClick'");
    target.mTiaoXiuWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_tiaoxiu_unuse, "field 'mTxtUnUser'");
    target.mTxtUnUser = finder.castView(view, R.id.txt_tiaoxiu_unuse, "field 'mTxtUnUser'");
    view = finder.findRequiredView(source, R.id.txt_tiaoxiu_remainder, "field 'mTxtRemainder'");
    target.mTxtRemainder = finder.castView(view, R.id.txt_tiaoxiu_remainder, "field 'mTxtRemainder'");
    view = finder.findRequiredView(source, R.id.txt_exchange, "field 'mTxtExchange'");
    target.mTxtExchange = finder.castView(view, R.id.txt_exchange, "field 'mTxtExchange'");
    view = finder.findRequiredView(source, R.id.iv_hour_count, "field 'iv_hour_count'");
    target.iv_hour_count = finder.castView(view, R.id.iv_hour_count, "field 'iv_hour_count'");
  }

  /**
   * Nulls the fields so the target stops referencing its views. The click listeners set in bind
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mUploadImgGridView = null;
    target.mEditContent = null;
    target.mTxtTypeTitle = null;
    target.mTypeDivider = null;
    target.mTimeCountDivider = null;
    target.mTimeCountTopDivider = null;
    target.mTxtTypeName = null;
    target.mTypeWrapper = null;
    target.mTxtStarttime = null;
    target.mTxtStartdate = null;
    target.mStartDatetimePicker = null;
    target.mTxtEndtime = null;
    target.mTxtEnddate = null;
    target.mEndDatetimePicker = null;
    target.mTxtHourCountTitle = null;
    target.mTxtHourCount = null;
    target.mUploadWrapper = null;
    target.mCountHourWrapper = null;
    target.mTiaoXiuDivider = null;
    target.mTiaoXiuArrow = null;
    target.mTiaoXiuWrapper = null;
    target.mTxtUnUser = null;
    target.mTxtRemainder = null;
    target.mTxtExchange = null;
    target.iv_hour_count = null;
  }
}
