/*
 * Binds the message-history screen's views onto the activity's annotated fields and clears them
 * again, on top of the FrameActivity binder, which handles the base screen's views. bind looks
 * each id up with findRequiredView, casts the view to the field's type with castView and stores
 * it; unbind nulls the same six fields.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

/**
 * MessageHistoryActivity$$ViewBinder
 */
public class MessageHistoryActivity$$ViewBinder<T extends MessageHistoryActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * The superclass binds first, so the base frame's fields are set before this screen's. Each
   * lookup is required, and the quoted field text is what gets reported if the id is absent or the
   * view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_app, "field 'mImgApp'");
    target.mImgApp = finder.castView(view, R.id.img_app, "field 'mImgApp'");
    view = finder.findRequiredView(source, R.id.txt_app_name, "field 'mTxtAppName'");
    target.mTxtAppName = finder.castView(view, R.id.txt_app_name, "field 'mTxtAppName'");
    view = finder.findRequiredView(source, R.id.txt_detail, "field 'mTxtDetail'");
    target.mTxtDetail = finder.castView(view, R.id.txt_detail, "field 'mTxtDetail'");
    view = finder.findRequiredView(source, R.id.check_history, "field 'mCheckHistory'");
    target.mCheckHistory = finder.castView(view, R.id.check_history, "field 'mCheckHistory'");
    view = finder.findRequiredView(source, R.id.clean_history, "field 'clean_history'");
    target.clean_history = finder.castView(view, R.id.clean_history, "field 'clean_history'");
    view = finder.findRequiredView(source, R.id.btn_into, "field 'mBtnInto'");
    target.mBtnInto = finder.castView(view, R.id.btn_into, "field 'mBtnInto'");
  }

  /**
   * Nulling the fields after the base unbind drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mImgApp = null;
    target.mTxtAppName = null;
    target.mTxtDetail = null;
    target.mCheckHistory = null;
    target.clean_history = null;
    target.mBtnInto = null;
  }
}
