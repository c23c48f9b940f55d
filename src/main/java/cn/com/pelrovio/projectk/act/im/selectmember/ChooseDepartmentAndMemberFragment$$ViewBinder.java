/*
 * Binds the list view of the fragment's inflated layout into its mListview field and clears that
 * field on unbind; the fragment calls these through ButterKnife.bind and ButterKnife.unbind.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Binding throws if the layout has no R.id.listview.
 */
public class ChooseDepartmentAndMemberFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.selectmember.ChooseDepartmentAndMemberFragment> implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    }

    @Override public void unbind(T target)
    {
        target.mListview = null;
    }
}
