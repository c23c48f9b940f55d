/*
 * Binds the ChooseGroupFragment's mListview field to the view with id listview inside the given
 * source, and clears the field again on unbind.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ChooseGroupFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.selectmember.ChooseGroupFragment> implements ButterKnife.ViewBinder<T>
{
    /**
     * findRequiredView fails with the quoted field description when the id is absent, so the
     * inflated layout must contain R.id.listview.
     */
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
