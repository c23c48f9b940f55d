/*
 * Binds the views of the legwork apply screen to the activity's fields and clears them again. The
 * two date-time picker layouts also get click listeners that forward to the activity's onClick, so
 * the date and time dialogs can open from them.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class LegworkApplyActivity$$ViewBinder<T extends LegworkApplyActivity> extends FrameActivity$$ViewBinder<T> {
    /**
     * Calls super.bind first so the base screen's views are bound, then binds this screen's views.
     * Each view is looked up by id, cast to the field's type and stored on the target.
     * ButterKnife's findRequiredView fails with the quoted description if a layout lacks an id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.edit_content, "field 'mEditContent'");
        target.mEditContent = (EditText) finder.castView(view, R.id.edit_content, "field 'mEditContent'");
        view = (View) finder.findRequiredView(source, R.id.txt_starttime, "field 'mTxtStarttime'");
        target.mTxtStarttime = (TextView) finder.castView(view, R.id.txt_starttime, "field 'mTxtStarttime'");
        view = (View) finder.findRequiredView(source, R.id.txt_startdate, "field 'mTxtStartdate'");
        target.mTxtStartdate = (TextView) finder.castView(view, R.id.txt_startdate, "field 'mTxtStartdate'");
        view = (View) finder.findRequiredView(source, R.id.start_datetime_picker, "field 'mStartDatetimePicker' and method 'onClick'");
        target.mStartDatetimePicker = (LinearLayout) finder.castView(view, R.id.start_datetime_picker, "field 'mStartDatetimePicker'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap opens one dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_endtime, "field 'mTxtEndtime'");
        target.mTxtEndtime = (TextView) finder.castView(view, R.id.txt_endtime, "field 'mTxtEndtime'");
        view = (View) finder.findRequiredView(source, R.id.txt_enddate, "field 'mTxtEnddate'");
        target.mTxtEnddate = (TextView) finder.castView(view, R.id.txt_enddate, "field 'mTxtEnddate'");
        view = (View) finder.findRequiredView(source, R.id.end_datetime_picker, "field 'mEndDatetimePicker' and method 'onClick'");
        target.mEndDatetimePicker = (LinearLayout) finder.castView(view, R.id.end_datetime_picker, "field 'mEndDatetimePicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls each field that bind set, after the base unbind, so the activity holds no references
     * to views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mEditContent = null;
        target.mTxtStarttime = null;
        target.mTxtStartdate = null;
        target.mStartDatetimePicker = null;
        target.mTxtEndtime = null;
        target.mTxtEnddate = null;
        target.mEndDatetimePicker = null;
    }
}
