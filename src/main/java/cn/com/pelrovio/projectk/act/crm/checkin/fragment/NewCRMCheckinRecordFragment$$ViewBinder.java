/*
 * Binds the check-in record fragment's layout to its view fields and its click handler. bind looks
 * up each required view in the source by resource id, casts it to the field's type and stores it
 * on the target. Clickable views get a debouncing listener that forwards the tap to the target's
 * single onClick. unbind clears only the view fields; the listeners stay on the views.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class NewCRMCheckinRecordFragment$$ViewBinder<T extends NewCRMCheckinRecordFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing any of these ids makes ButterKnife throw here
     * instead of leaving a field null; the quoted text names the field or method in that error.
     * One local view variable is reused for every lookup, so each listener is attached to the view
     * found just before it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_type_name, "field 'txtTypeName'");
        target.txtTypeName = finder.castView(view, R.id.txt_type_name, "field 'txtTypeName'");
        view = finder.findRequiredView(source, R.id.txt_choose_date_title, "field 'txtDateTitle'");
        target.txtDateTitle = finder.castView(view, R.id.txt_choose_date_title, "field 'txtDateTitle'");
        view = finder.findRequiredView(source, R.id.txt_client_member, "field 'txtClientMember'");
        target.txtClientMember = finder.castView(view, R.id.txt_client_member, "field 'txtClientMember'");
        view = finder.findRequiredView(source, R.id.txt_date_name, "field 'txtDateValue'");
        target.txtDateValue = finder.castView(view, R.id.txt_date_name, "field 'txtDateValue'");
        view = finder.findRequiredView(source, R.id.txt_location_1_title, "field 'mTxtLocationTitle'");
        target.mTxtLocationTitle = finder.castView(view, R.id.txt_location_1_title, "field 'mTxtLocationTitle'");
        view = finder.findRequiredView(source, R.id.txt_location_1, "field 'mTxtLocationAddress'");
        target.mTxtLocationAddress = finder.castView(view, R.id.txt_location_1, "field 'mTxtLocationAddress'");
        view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditContent'");
        target.mEditContent = finder.castView(view, R.id.edit_content, "field 'mEditContent'");
        view = finder.findRequiredView(source, R.id.edit_subject, "field 'mEditSubject'");
        target.mEditSubject = finder.castView(view, R.id.edit_subject, "field 'mEditSubject'");
        view = finder.findRequiredView(source, R.id.choose_type_wrapper, "field 'chooseTypeWrapper' and method 'onClick'");
        target.chooseTypeWrapper = finder.castView(view, R.id.choose_type_wrapper, "field 'chooseTypeWrapper'");
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
        // double tap on the type row opens one dialog rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                // Every bound listener calls the same onClick with the tapped view, and onClick
                // tells the rows apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.choose_client_wrapper, "field 'chooseClientWrapper' and method 'onClick'");
        target.chooseClientWrapper = finder.castView(view, R.id.choose_client_wrapper, "field 'chooseClientWrapper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.choose_location_wrapper, "field 'chooseLocationWrapper' and method 'onClick'");
        target.chooseLocationWrapper = finder.castView(view, R.id.choose_location_wrapper, "field 'chooseLocationWrapper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The activity row gets a field but no listener, so tapping it does nothing; the fragment
        // only shows or hides it depending on the chosen type.
        view = finder.findRequiredView(source, R.id.choose_activity_wrapper, "field 'chooseActivityWrapper'");
        target.chooseActivityWrapper = finder.castView(view, R.id.choose_activity_wrapper, "field 'chooseActivityWrapper'");
        // The date row is bound only for its click, with no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.choose_date_wrapper, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The next button is also bound only for its click; this is the tap that starts validation
        // and submission.
        view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears all twelve view fields so the fragment keeps no reference to views after its view is
     * destroyed; the fragment reaches this through ButterKnife.unbind in onDestroyView.
     */
    @Override public void unbind(T target) {
        target.txtTypeName = null;
        target.txtDateTitle = null;
        target.txtClientMember = null;
        target.txtDateValue = null;
        target.mTxtLocationTitle = null;
        target.mTxtLocationAddress = null;
        target.mEditContent = null;
        target.mEditSubject = null;
        target.chooseTypeWrapper = null;
        target.chooseClientWrapper = null;
        target.chooseLocationWrapper = null;
        target.chooseActivityWrapper = null;
    }
}
