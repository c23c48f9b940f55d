/*
 * Binds the activity's list view and clears it again, on top of the parent binder, so the base
 * activity's views are handled first on bind and cleared first on unbind.
 */
package cn.com.pelrovio.projectk.act.filemanager;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.pubv.listview.NoDataListView;
import cn.com.xinnetapp.projectk.act.R;

public class SimpleFileListActivity$$ViewBinder<T extends SimpleFileListActivity> extends FrameActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
		View view;

		// findRequiredView fails when the inflated layout has no nodata_listview id, so the layout
		// must contain it.
		view = finder.findRequiredView(source, R.id.nodata_listview, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.nodata_listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mListView = null;
    }
}
