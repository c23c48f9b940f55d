/*
 * Wires the detail screen's views to the target activity's fields and routes four tap targets to
 * its onClick, after the base binder has done its own binding. bind looks up each view by id,
 * casts it where the field has a narrower type, and stores it; unbind later clears those same
 * field references. The quoted field or method names are used only in the library's error text
 * when a lookup or cast fails.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.xinnetapp.projectk.act.R;

public class FieldClockSynDetailActivity$$ViewBinder<T extends FieldClockSynDetailActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout missing any of these ids makes bind throw instead
   * of leaving a null field; the target is final because the click listeners below capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that views owned by the base activity are bound before this class adds its
    // own.
    super.bind(finder, target, source);

    View view;
    // The id agreen_wrappe differs from agree_wrapper, which gets a click listener further down,
    // so the stored field and the clickable view are separate views.
    view = finder.findRequiredView(source, R.id.agreen_wrappe, "field 'agreenWrapper'");
    target.agreenWrapper = finder.castView(view, R.id.agreen_wrappe, "field 'agreenWrapper'");
    view = finder.findRequiredView(source, R.id.backout_wrapper_out_out, "field 'backoutWrapper'");
    target.backoutWrapper = finder.castView(view, R.id.backout_wrapper_out_out, "field 'backoutWrapper'");
    view = finder.findRequiredView(source, R.id.refuse_wrapper_out, "field 'txtRefuse'");
    // Stored without castView, so this field takes the plain View type; the same holds for
    // txtAgree, txtRemind, mTxtBackout, mProgressBarWrapper and mDividerLegwork.
    target.txtRefuse = view;
    view = finder.findRequiredView(source, R.id.refuse_agree_out, "field 'txtAgree'");
    target.txtAgree = view;
    view = finder.findRequiredView(source, R.id.remind_wrapper_out, "field 'txtRemind'");
    target.txtRemind = view;
    view = finder.findRequiredView(source, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    target.mTxtTypeTitle = finder.castView(view, R.id.txt_type_title, "field 'mTxtTypeTitle'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.backout_wrapper_out, "field 'mTxtBackout'");
    target.mTxtBackout = view;
    view = finder.findRequiredView(source, R.id.txt_result, "field 'mTxtResult'");
    target.mTxtResult = finder.castView(view, R.id.txt_result, "field 'mTxtResult'");
    view = finder.findRequiredView(source, R.id.statusview, "field 'mStatusView'");
    target.mStatusView = finder.castView(view, R.id.statusview, "field 'mStatusView'");
    view = finder.findRequiredView(source, R.id.image_gridview, "field 'mImageGridView'");
    target.mImageGridView = finder.castView(view, R.id.image_gridview, "field 'mImageGridView'");
    view = finder.findRequiredView(source, R.id.txt_datetime, "field 'mTxtDateTime'");
    target.mTxtDateTime = finder.castView(view, R.id.txt_datetime, "field 'mTxtDateTime'");
    view = finder.findRequiredView(source, R.id.txt_checkin_detail, "field 'mTxtCheckinDetail'");
    target.mTxtCheckinDetail = finder.castView(view, R.id.txt_checkin_detail, "field 'mTxtCheckinDetail'");
    view = finder.findRequiredView(source, R.id.txt_no_legwork, "field 'mTxtNoLegWork'");
    target.mTxtNoLegWork = finder.castView(view, R.id.txt_no_legwork, "field 'mTxtNoLegWork'");
    view = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressBarWrapper'");
    target.mProgressBarWrapper = view;
    view = finder.findRequiredView(source, R.id.legwork_checkin_wrapper, "field 'mLegWorkCheckinWrapper'");
    target.mLegWorkCheckinWrapper = finder.castView(view, R.id.legwork_checkin_wrapper, "field 'mLegWorkCheckinWrapper'");
    view = finder.findRequiredView(source, R.id.divider_legwork, "field 'mDividerLegwork'");
    target.mDividerLegwork = view;
    view = finder.findRequiredView(source, R.id.tv_field_time, "field 'tv_field_time'");
    target.tv_field_time = finder.castView(view, R.id.tv_field_time, "field 'tv_field_time'");
    view = finder.findRequiredView(source, R.id.llyout_describle, "field 'llyout_describle'");
    target.llyout_describle = finder.castView(view, R.id.llyout_describle, "field 'llyout_describle'");
    view = finder.findRequiredView(source, R.id.llayout_field_time, "field 'llayout_field_time'");
    target.llayout_field_time = finder.castView(view, R.id.llayout_field_time, "field 'llayout_field_time'");
    view = finder.findRequiredView(source, R.id.llayout_title, "field 'llayout_title'");
    target.llayout_title = finder.castView(view, R.id.llayout_title, "field 'llayout_title'");
    view = finder.findRequiredView(source, R.id.tv_describe_field, "field 'tv_describe_field'");
    target.tv_describe_field = finder.castView(view, R.id.tv_describe_field, "field 'tv_describe_field'");
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txt_primary'");
    target.txt_primary = finder.castView(view, R.id.txt_primary, "field 'txt_primary'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    target.nodata_wrapper = finder.castView(view, R.id.nodata_wrapper, "field 'nodata_wrapper'");
    view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'txt_nodata_msg'");
    target.txt_nodata_msg = finder.castView(view, R.id.txt_nodata_msg, "field 'txt_nodata_msg'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // The four click targets are looked up but not stored in any field; each forwards to the same
    // target.onClick, which must tell them apart by view id.
    view = finder.findRequiredView(source, R.id.refuse_wrapper, "method 'onClick'");
    // The debouncing listener ignores further taps until the main thread has run the re-enable it
    // posts after the first, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agree_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backout_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remind_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind, after the base class clears its own; the click listeners
   * stay attached to their views, which no field holds.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.agreenWrapper = null;
    target.backoutWrapper = null;
    target.txtRefuse = null;
    target.txtAgree = null;
    target.txtRemind = null;
    target.mTxtTypeTitle = null;
    target.txtContent = null;
    target.mTxtBackout = null;
    target.mTxtResult = null;
    target.mStatusView = null;
    target.mImageGridView = null;
    target.mTxtDateTime = null;
    target.mTxtCheckinDetail = null;
    target.mTxtNoLegWork = null;
    target.mProgressBarWrapper = null;
    target.mLegWorkCheckinWrapper = null;
    target.mDividerLegwork = null;
    target.tv_field_time = null;
    target.llyout_describle = null;
    target.llayout_field_time = null;
    target.llayout_title = null;
    target.tv_describe_field = null;
    target.txt_primary = null;
    target.nodata_wrapper = null;
    target.txt_nodata_msg = null;
    target.tv_state = null;
  }
}
