/*
 * Binds each view of the check-in result screen to its field on the target activity, and clears
 * those fields again on unbind. bind first lets the parent binder fill the base fields. It then
 * looks each id up in source as a required view and casts it to the field's type. unbind first
 * runs the parent's unbind, then sets each field it bound to null.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class CheckInResultActivity$$ViewBinder<T extends CheckInResultActivity> extends FrameActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.txt_content, "field 'mTxtContent'");
        target.mTxtContent = finder.castView(view, R.id.txt_content, "field 'mTxtContent'");
        view = finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
        target.mTxtTime = finder.castView(view, R.id.txt_time, "field 'mTxtTime'");
        // The address field is bound to the txt_secondary id, not to an id named after it. The
        // quoted field name is the description ButterKnife puts in its error when a required view
        // is missing.
        view = finder.findRequiredView(source, R.id.txt_secondary, "field 'mTxtAddress'");
        target.mTxtAddress = finder.castView(view, R.id.txt_secondary, "field 'mTxtAddress'");
        view = finder.findRequiredView(source, R.id.txt_status_content, "field 'mTxtStatusContent'");
        target.mTxtStatusContent = finder.castView(view, R.id.txt_status_content, "field 'mTxtStatusContent'");
        // mTipsWrapper is declared as a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.tips_wrapper, "field 'mTipsWrapper'");
        target.mTipsWrapper = view;
        view = finder.findRequiredView(source, R.id.txt_tips, "field 'mTxtTips'");
        target.mTxtTips = finder.castView(view, R.id.txt_tips, "field 'mTxtTips'");
        view = finder.findRequiredView(source, R.id.img_success, "field 'mImgSuccess'");
        target.mImgSuccess = finder.castView(view, R.id.img_success, "field 'mImgSuccess'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to the views from the layout it was
        // bound to.
        target.mTxtContent = null;
        target.mTxtTime = null;
        target.mTxtAddress = null;
        target.mTxtStatusContent = null;
        target.mTipsWrapper = null;
        target.mTxtTips = null;
        target.mImgSuccess = null;
    }
}
