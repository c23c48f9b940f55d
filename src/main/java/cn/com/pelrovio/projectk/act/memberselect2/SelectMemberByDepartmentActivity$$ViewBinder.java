/*
 * ButterKnife view binder for the department picker activity. After the base binder runs, it finds
 * the selection summary text and the confirm button in the source and stores the summary view in
 * the target field. Clicks on both views go to the target's single onClick, which tells them apart
 * by view id. unbind calls the parent first and then clears the field.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class SelectMemberByDepartmentActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.memberselect2.
        SelectMemberByDepartmentActivity> extends FrameActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.txt_select_content, "field 'mTxtSelectContent' and method 'onClick'");
        target.mTxtSelectContent = (TextView) finder.castView(view, R.id.txt_select_content, "field 'mTxtSelectContent'");
        // The debouncing listener drops a repeat tap that arrives before the previous click was
        // handled, so one quick double tap does not open the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTxtSelectContent = null;
    }
}
