/*
 * Wires EditAuthFragment to its inflated layout: bind looks up the pull-to-refresh list and the
 * no-data wrapper by id and stores them in the fragment's fields, and unbind clears both fields. A
 * missing id is reported with the quoted field name.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class EditAuthFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.schedule2.EditAuthFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked") // ButterKnife provided convenience.
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
        target.mNoDataWrapper = view;
    }

    @Override
    public void unbind(T target) {
        // The fragment's server callbacks test mListView for null, so clearing it here is how they
        // detect that the view has gone.
        target.mListView = null;
        target.mNoDataWrapper = null;
    }
}
