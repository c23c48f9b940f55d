/*
 * Binds the clock-apply screen's views to ClockApplyActivity's fields, sends clicks on six of them
 * to its onClick, and clears the same fields on unbind. bind runs the FrameActivity binder first.
 * It then looks up each view by resource id through the Butter Knife finder, casts it to the
 * field's type and stores it on the target; fields typed as plain View skip the cast. Each of the
 * six clickable rows gets a debouncing listener that forwards to the activity's single onClick.
 * unbind runs the parent's unbind and then nulls all 34 fields that bind assigned.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The binder has to sit in the activity's package because it writes the activity's package-private
 * fields directly. The bound T lets it serve ClockApplyActivity or a subclass of it.
 */
public class ClockApplyActivity$$ViewBinder<T extends ClockApplyActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * source is the object the views are searched in; target is the object whose fields are filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so FrameActivity's own views are bound before this screen's.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each assignment replaces the previous view before it
    // is cast or given a listener.
    View view;
    // findRequiredView throws when the layout has no view with this id. The quoted description
    // names the field in that error, so a layout without any one of these ids stops binding at
    // that view.
    view = finder.findRequiredView(source, R.id.upload_gridview, "field 'mUploadImgGridView'");
    // castView checks the found view against the field's declared type, here GridView, and uses
    // the same description in its error on a mismatch.
    target.mUploadImgGridView = finder.castView(view, R.id.upload_gridview, "field 'mUploadImgGridView'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.edit_content, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    target.mTxtTypeTitle = finder.castView(view, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    view = finder.findRequiredView(source, R.id.type_divider, "field 'mTypeDivider'");
    // mTypeDivider is a plain View, so the found view is stored without castView. The other fields
    // typed View are handled the same way.
    target.mTypeDivider = view;
    view = finder.findRequiredView(source, R.id.time_count_divider, "field 'mTimeCountDivider'");
    target.mTimeCountDivider = view;
    view = finder.findRequiredView(source, R.id.time_count_top_divider, "field 'mTimeCountTopDivider'");
    target.mTimeCountTopDivider = view;
    view = finder.findRequiredView(source, R.id.type_name, "field 'mTxtTypeName'");
    target.mTxtTypeName = finder.castView(view, R.id.type_name, "field 'mTxtTypeName'");
    // The description names both the field and onClick because this one view fills the field and
    // also receives the listener. The listener is set on view, which is the same object as the
    // cast field.
    view = finder.findRequiredView(source, R.id.type_wrapper, "field 'mTypeWrapper' and method 'onClick'");
    target.mTypeWrapper = finder.castView(view, R.id.type_wrapper, "field 'mTypeWrapper'");
    // Butter Knife's DebouncingOnClickListener ignores further clicks until a runnable it posts to
    // the view has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // target is final so the anonymous listener can capture it. All six listeners call the
          // same onClick, which tells the rows apart by view.getId().
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_starttime, "field 'mTxtStarttime'");
    target.mTxtStarttime = finder.castView(view, R.id.txt_starttime, "field 'mTxtStarttime'");
    view = finder.findRequiredView(source, R.id.txt_startdate, "field 'mTxtStartdate'");
    target.mTxtStartdate = finder.castView(view, R.id.txt_startdate, "field 'mTxtStartdate'");
    // Clicks on the start row reach onClick, which opens the picker for the start time.
    view = finder.findRequiredView(source, R.id.start_datetime_picker, "field 'mStartDatetimePicker' and method 'onClick'");
    target.mStartDatetimePicker = finder.castView(view, R.id.start_datetime_picker, "field 'mStartDatetimePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_endtime, "field 'mTxtEndtime'");
    target.mTxtEndtime = finder.castView(view, R.id.txt_endtime, "field 'mTxtEndtime'");
    view = finder.findRequiredView(source, R.id.txt_enddate, "field 'mTxtEnddate'");
    target.mTxtEnddate = finder.castView(view, R.id.txt_enddate, "field 'mTxtEnddate'");
    // Clicks on the end row reach onClick, which opens the picker for the end time.
    view = finder.findRequiredView(source, R.id.end_datetime_picker, "field 'mEndDatetimePicker' and method 'onClick'");
    target.mEndDatetimePicker = finder.castView(view, R.id.end_datetime_picker, "field 'mEndDatetimePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_hour_count_title, "field 'mTxtHourCountTitle'");
    target.mTxtHourCountTitle = finder.castView(view, R.id.txt_hour_count_title, "field 'mTxtHourCountTitle'");
    view = finder.findRequiredView(source, R.id.txt_hour_count, "field 'mTxtHourCount'");
    target.mTxtHourCount = finder.castView(view, R.id.txt_hour_count, "field 'mTxtHourCount'");
    view = finder.findRequiredView(source, R.id.upload_wrapper, "field 'mUploadWrapper'");
    target.mUploadWrapper = view;
    // The id time_count_wraper fills mCountHourWrapper. Because that field is a plain View, it
    // needs no cast before its listener is set.
    view = finder.findRequiredView(source, R.id.time_count_wraper, "field 'mCountHourWrapper' and method 'onClick'");
    target.mCountHourWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.image_arrow_right, "field 'image_arrow_right'");
    target.image_arrow_right = finder.castView(view, R.id.image_arrow_right, "field 'image_arrow_right'");
    view = finder.findRequiredView(source, R.id.tiaoxiu_divider, "field 'mTiaoXiuDivider'");
    target.mTiaoXiuDivider = view;
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'iv_arrow_right'");
    target.iv_arrow_right = finder.castView(view, R.id.iv_arrow_right, "field 'iv_arrow_right'");
    view = finder.findRequiredView(source, R.id.img_tiaoxiu_arrow, "field 'mTiaoXiuArrow'");
    target.mTiaoXiuArrow = view;
    // Clicks on tiaoxiu_wrapper also go to onClick, which acts on them only while the row's label
    // holds a particular value.
    view = finder.findRequiredView(source, R.id.tiaoxiu_wrapper, "field 'mTiaoXiuWrapper' and method 'onClick'");
    target.mTiaoXiuWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_tiaoxiu_unuse, "field 'mTxtUnUser'");
    target.mTxtUnUser = finder.castView(view, R.id.txt_tiaoxiu_unuse, "field 'mTxtUnUser'");
    view = finder.findRequiredView(source, R.id.txt_tiaoxiu_remainder, "field 'mTxtRemainder'");
    target.mTxtRemainder = finder.castView(view, R.id.txt_tiaoxiu_remainder, "field 'mTxtRemainder'");
    view = finder.findRequiredView(source, R.id.txt_exchange, "field 'mTxtExchange'");
    target.mTxtExchange = finder.castView(view, R.id.txt_exchange, "field 'mTxtExchange'");
    view = finder.findRequiredView(source, R.id.tv_legwork_place, "field 'tv_legwork_place'");
    target.tv_legwork_place = finder.castView(view, R.id.tv_legwork_place, "field 'tv_legwork_place'");
    view = finder.findRequiredView(source, R.id.out_place_divider, "field 'out_place_divider'");
    target.out_place_divider = view;
    view = finder.findRequiredView(source, R.id.rl_outwork_place, "field 'rl_outwork_place'");
    target.rl_outwork_place = finder.castView(view, R.id.rl_outwork_place, "field 'rl_outwork_place'");
    view = finder.findRequiredView(source, R.id.tv_outwork_address, "field 'tv_outwork_address'");
    target.tv_outwork_address = finder.castView(view, R.id.tv_outwork_address, "field 'tv_outwork_address'");
    view = finder.findRequiredView(source, R.id.elastic_clock_content_tv, "field 'elastic_clock_content_tv'");
    target.elastic_clock_content_tv = finder.castView(view, R.id.elastic_clock_content_tv, "field 'elastic_clock_content_tv'");
    view = finder.findRequiredView(source, R.id.v_place_divider, "field 'v_place_divider'");
    target.v_place_divider = view;
    // rl_lework_place is cast to RelativeLayout and is also clickable; onClick opens the map
    // picker from it.
    view = finder.findRequiredView(source, R.id.rl_lework_place, "field 'rl_lework_place' and method 'onClick'");
    target.rl_lework_place = finder.castView(view, R.id.rl_lework_place, "field 'rl_lework_place'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_legwork_address, "field 'tv_legwork_address'");
    target.tv_legwork_address = finder.castView(view, R.id.tv_legwork_address, "field 'tv_legwork_address'");
  }

  /**
   * This releases the views. The parent's fields are handled first, then this screen's.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field that bind assigned is set to null here, 34 in all. A field added to bind needs a
    // matching line here.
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
    target.image_arrow_right = null;
    target.mTiaoXiuDivider = null;
    target.iv_arrow_right = null;
    target.mTiaoXiuArrow = null;
    target.mTiaoXiuWrapper = null;
    target.mTxtUnUser = null;
    target.mTxtRemainder = null;
    target.mTxtExchange = null;
    target.tv_legwork_place = null;
    target.out_place_divider = null;
    target.rl_outwork_place = null;
    target.tv_outwork_address = null;
    target.elastic_clock_content_tv = null;
    target.v_place_divider = null;
    target.rl_lework_place = null;
    target.tv_legwork_address = null;
  }
}
