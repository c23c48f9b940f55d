/*
 * Binds BukaDetailActivity's view fields and its click handler to the inflated layout. bind first
 * lets the parent binder fill the inherited fields, then looks up each required view by resource
 * id, casts it when the field's type is narrower than View, and stores it on the target. Four
 * action containers get debounced listeners that all forward to the one target.onClick, which
 * branches on the clicked view's id. unbind calls the parent first and then sets every field
 * assigned here back to null, so the activity stops holding view references.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Generic in T so the same binder serves BukaDetailActivity and any subclass of it; the parent
 * binder handles the fields declared in FrameActivity.
 */
public class BukaDetailActivity$$ViewBinder<T extends BukaDetailActivity>
        extends FrameActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent runs first, so the inherited fields (the title and right-hand icons that the
        // activity uses) are bound before anything below.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each value is stored on the target before the next
        // lookup replaces it.
        View view;
        // findRequiredView raises an error naming the quoted field if the id is not in the layout,
        // so every id looked up here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.img_right1, "field 'mImgRight'");
        // castView narrows the found view to the field's declared type, here ImageView; a layout
        // element of another type fails with the quoted field name in the message.
        target.mImgRight = finder.castView(view, R.id.img_right1, "field 'mImgRight'");
        view = finder.findRequiredView(source, R.id.agreen_wrappe, "field 'agreenWrapper'");
        target.agreenWrapper = finder.castView(view, R.id.agreen_wrappe,
                "field 'agreenWrapper'");
        view = finder.findRequiredView(source, R.id.backout_wrapper_out_out,
                "field 'backoutWrapper'");
        target.backoutWrapper = finder.castView(view, R.id.backout_wrapper_out_out,
                "field 'backoutWrapper'");
        view = finder.findRequiredView(source, R.id.backout_wrapper_out_line,
                "field 'backout_wrapper_out_line'");
        // Fields declared as plain View take the looked-up view directly, so no cast step is
        // needed.
        target.backout_wrapper_out_line = view;
        view = finder.findRequiredView(source, R.id.refuse_wrapper_out, "field 'txtRefuse'");
        target.txtRefuse = view;
        view = finder.findRequiredView(source, R.id.refuse_agree_out, "field 'txtAgree'");
        target.txtAgree = view;
        view = finder.findRequiredView(source, R.id.remind_wrapper_out, "field 'txtRemind'");
        target.txtRemind = view;
        view = finder.findRequiredView(source, R.id.txt_type_title, "field 'mTxtTypeTitle'");
        target.mTxtTypeTitle = finder.castView(view, R.id.txt_type_title, "field 'mTxtTypeTitle'");
        view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
        target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
        // backout_wrapper_out feeds mTxtBackout, while backout_wrapper_out_out feeds
        // backoutWrapper, so the inner item and the outer container are two separate views.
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
        view = finder.findRequiredView(source, R.id.progressbar_wrapper,
                "field 'mProgressBarWrapper'");
        target.mProgressBarWrapper = view;
        view = finder.findRequiredView(source, R.id.legwork_checkin_wrapper,
                "field 'mLegWorkCheckinWrapper'");
        target.mLegWorkCheckinWrapper = finder.castView(view, R.id.legwork_checkin_wrapper,
                "field 'mLegWorkCheckinWrapper'");
        view = finder.findRequiredView(source, R.id.divider_legwork, "field 'mDividerLegwork'");
        target.mDividerLegwork = view;
        view = finder.findRequiredView(source, R.id.txt_out_address, "field 'txt_out_address'");
        target.txt_out_address = finder.castView(view, R.id.txt_out_address,
                "field 'txt_out_address'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
        target.nodata_wrapper = finder.castView(view, R.id.nodata_wrapper,
                "field 'nodata_wrapper'");
        view = finder.findRequiredView(source, R.id.txt_nodata_msg, "field 'txt_nodata_msg'");
        target.txt_nodata_msg = finder.castView(view, R.id.txt_nodata_msg,
                "field 'txt_nodata_msg'");
        view = finder.findRequiredView(source, R.id.llayout_address, "field 'llayout_address'");
        target.llayout_address = finder.castView(view, R.id.llayout_address,
                "field 'llayout_address'");
        view = finder.findRequiredView(source, R.id.v_dive_line, "field 'v_dive_line'");
        target.v_dive_line = view;
        // The click targets are ids distinct from the *_out fields bound above; the description
        // text names the method in any lookup error.
        view = finder.findRequiredView(source, R.id.refuse_wrapper, "method 'onClick'");
        // ButterKnife's debouncing listener drops rapid repeat taps, so one tap opens one dialog
        // or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so the activity's onClick can switch on its
                // id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.agree_wrapper, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.backout_wrapper, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.remind_wrapper, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases the view references taken in bind, once the activity no longer needs them.
     */
    @Override
    public void unbind(T target) {
        // The parent clears the inherited fields before the ones declared in this activity are
        // cleared.
        super.unbind(target);

        target.mImgRight = null;
        target.agreenWrapper = null;
        target.backoutWrapper = null;
        target.backout_wrapper_out_line = null;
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
        target.txt_out_address = null;
        target.tv_address = null;
        target.nodata_wrapper = null;
        target.txt_nodata_msg = null;
        target.llayout_address = null;
        target.v_dive_line = null;
    }
}
