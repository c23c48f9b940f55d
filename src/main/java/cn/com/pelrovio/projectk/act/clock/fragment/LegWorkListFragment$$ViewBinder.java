/*
 * Wires the fragment's view fields and check-in click to views found in a given source: bind looks
 * up each id as a required view, casts it where the field type needs that, and stores it on the
 * target, while unbind clears those fields again.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LegWorkListFragment$$ViewBinder<T extends LegWorkListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_month_title, "field 'mTxtMonthTitle'");
        target.mTxtMonthTitle = finder.castView(view, R.id.txt_month_title, "field 'mTxtMonthTitle'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDateWrapper'");
        target.mNoDateWrapper = view;
        view = finder.findRequiredView(source, R.id.checkin_wrapper, "field 'mBtnCheckIn'");
        target.mBtnCheckIn = view;
        // The check-in button gets only a click listener and no field, so unbind has nothing to
        // clear for it; each click is passed on to the target's onClick.
        view = finder.findRequiredView(source, R.id.btn_checkin, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTxtMonthTitle = null;
        target.mListView = null;
        target.mNoDateWrapper = null;
        target.mBtnCheckIn = null;
    }


}
