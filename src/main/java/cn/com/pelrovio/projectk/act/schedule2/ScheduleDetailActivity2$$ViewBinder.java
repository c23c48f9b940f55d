/*
 * Attaches the schedule detail screen's views to the activity's fields and detaches them again.
 * bind runs the parent binder first, then looks up each view by resource id and casts it to the
 * field's type. unbind runs the parent's unbind and then nulls the same eight fields, so the two
 * methods must list the same fields.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ScheduleDetailActivity2$$ViewBinder<T extends ScheduleDetailActivity2>
   		extends FrameActivity$$ViewBinder<T> {

   @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
     super.bind(finder, target, source);

     View view;
     // findRequiredView throws when the layout has no view with this id. The quoted field name is
     // used in that error message.
     view = finder.findRequiredView(source, R.id.img_right1, "field 'mImgRight1'");
     target.mImgRight1 = (ImageView) finder.castView(view, R.id.img_right1, "field 'mImgRight1'");
     view = finder.findRequiredView(source, R.id.img_right2, "field 'mImgRight2'");
     target.mImgRight2 = (ImageView) finder.castView(view, R.id.img_right2, "field 'mImgRight2'");
     view = finder.findRequiredView(source, R.id.txt_content, "field 'mTxtContent'");
     target.mTxtContent = (TextView) finder.castView(view, R.id.txt_content, "field 'mTxtContent'");
     view = finder.findRequiredView(source, R.id.txt_finish_status, "field 'mTxtFinishStatus'");
     target.mTxtFinishStatus = (TextView) finder.castView(view, R.id.txt_finish_status, "field 'mTxtFinishStatus'");
     view = finder.findRequiredView(source, R.id.txt_date, "field 'mTxtDate'");
     target.mTxtDate = (TextView) finder.castView(view, R.id.txt_date, "field 'mTxtDate'");
     view = finder.findRequiredView(source, R.id.txt_repeat, "field 'mTxtRepeat'");
     target.mTxtRepeat = (TextView) finder.castView(view, R.id.txt_repeat, "field 'mTxtRepeat'");
     view = finder.findRequiredView(source, R.id.txt_remind, "field 'mTxtRemind'");
     target.mTxtRemind = (TextView) finder.castView(view, R.id.txt_remind, "field 'mTxtRemind'");
     // The progress wrapper is stored as a plain View, so it needs no cast.
     view = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressBar'");
     target.mProgressBar = view;
   }

   @Override public void unbind(T target) {
     super.unbind(target);

     // Nulling each field stops the activity from holding its views after it is torn down.
     target.mImgRight1 = null;
     target.mImgRight2 = null;
     target.mTxtContent = null;
     target.mTxtFinishStatus = null;
     target.mTxtDate = null;
     target.mTxtRepeat = null;
     target.mTxtRemind = null;
     target.mProgressBar = null;
   }
 }
