/*
 * Wires InvitationPhonecontactAct's two input fields, submit button and notice text through
 * ButterKnife and routes submit clicks to the activity's onClick; unbind clears all four fields.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class InvitationPhonecontactAct$$ViewBinder<T extends InvitationPhonecontactAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email_phone_et, "field 'email_phone_et'");
        target.email_phone_et = (EditText) finder.castView(view, R.id.email_phone_et, "field 'email_phone_et'");
        view = finder.findRequiredView(source, R.id.name_et, "field 'name_et'");
        target.name_et = (EditText) finder.castView(view, R.id.name_et, "field 'name_et'");
        // The description names both the field and onClick because this one view serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.sure_btn_tv, "field 'sure_btn_tv' and method 'onClick'");
        target.sure_btn_tv = (TextView) finder.castView(view, R.id.sure_btn_tv, "field 'sure_btn_tv'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not send two submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override 
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.notice_tv, "field 'notice_tv'");
        target.notice_tv = (TextView) finder.castView(view, R.id.notice_tv, "field 'notice_tv'");
    }
    
    @Override
    public void unbind(T target) {
        target.email_phone_et = null;
        target.name_et = null;
        target.sure_btn_tv = null;
        target.notice_tv = null;
    }
}
