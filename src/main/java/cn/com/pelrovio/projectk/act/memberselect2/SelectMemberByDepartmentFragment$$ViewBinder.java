/*
 * ButterKnife view binder for the department list fragment. bind finds the required listview in
 * the inflated view and stores it in the target field. unbind sets that field back to null, so the
 * fragment keeps no reference to the list once its view is gone.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectMemberByDepartmentFragment$$ViewBinder<T extends SelectMemberByDepartmentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
