/*
 * Binds the list view of SelectOtherFragment's layout to mListview by id and nulls it on unbind;
 * findRequiredView fails if the layout lacks that id.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectOtherFragment$$ViewBinder<T extends SelectOtherFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.<ListView>castView(view, R.id.listview, "field 'mListview'");
    }

    @Override
    public void unbind(T target) {
        target.mListview = null;
    }
}
