/*
 * Binds the check-in result screen's tips, result, time, address and success-image views to the
 * activity's fields after the base binder runs, and clears them again in unbind.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class LegWorkCheckInResultActivity$$ViewBinder<T extends LegWorkCheckInResultActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is required and cast to its field's type, so a missing id or a view of the wrong
    // type makes bind throw.
    view = finder.findRequiredView(source, R.id.txt_tips, "field 'mTxtTips'");
    target.mTxtTips = finder.castView(view, R.id.txt_tips, "field 'mTxtTips'");
    view = finder.findRequiredView(source, R.id.txt_result, "field 'mTxtResult'");
    target.mTxtResult = finder.castView(view, R.id.txt_result, "field 'mTxtResult'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
    target.mTxtTime = finder.castView(view, R.id.txt_time, "field 'mTxtTime'");
    // The address field is filled from the view with id txt_secondary.
    view = finder.findRequiredView(source, R.id.txt_secondary, "field 'mTxtAddress'");
    target.mTxtAddress = finder.castView(view, R.id.txt_secondary, "field 'mTxtAddress'");
    view = finder.findRequiredView(source, R.id.img_success, "field 'mImgSuccess'");
    target.mImgSuccess = finder.castView(view, R.id.img_success, "field 'mImgSuccess'");
  }

  /**
   * Base references are cleared first, then the five fields set in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTxtTips = null;
    target.mTxtResult = null;
    target.mTxtTime = null;
    target.mTxtAddress = null;
    target.mImgSuccess = null;
  }
}
