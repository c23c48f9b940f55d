/*
 * Binds the fragment's expandable list, loading bar and empty-state layout from its inflated view,
 * and clears the same three fields on unbind.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class DocumentsFragment$$ViewBinder<T extends DocumentsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;

		view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
		target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
		view = finder.findRequiredView(source, R.id.pagertab_loding, "field 'pagertab_loding'");
		target.pagertab_loding = finder.castView(view, R.id.pagertab_loding, "field 'pagertab_loding'");
		view = finder.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
		// The empty-state container is stored as a plain View, so no cast is needed.
		target.noDataLayout = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields once the view is gone stops the fragment from keeping references to
        // views that no longer exist.
        target.expandlistview = null;
        target.pagertab_loding = null;
        target.noDataLayout = null;
    }
}
