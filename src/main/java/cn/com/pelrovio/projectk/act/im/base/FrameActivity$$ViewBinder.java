/*
 * Fills the four title-bar fields of a FrameActivity with views found by resource id, and clears
 * them again on unbind.
 */
package cn.com.pelrovio.projectk.act.im.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class FrameActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.base.FrameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout lacking any of these ids fails the bind, and the quoted
    // field name appears in that error.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_primary, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.img_right1, "field 'mImgRight1'");
    target.mImgRight1 = finder.castView(view, R.id.img_right1, "field 'mImgRight1'");
    view = finder.findRequiredView(source, R.id.img_right2, "field 'mImgRight2'");
    target.mImgRight2 = finder.castView(view, R.id.img_right2, "field 'mImgRight2'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the view references once the activity unbinds in onDestroy.
    target.mImgBack = null;
    target.mTxtTitle = null;
    target.mImgRight1 = null;
    target.mImgRight2 = null;
  }
}
