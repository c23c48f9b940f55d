/*
 * Connects SelectPositionFragment's list view and no-data wrapper to their fields by id, casting
 * each to its field type, and clears both on unbind. Each lookup uses findRequiredView, so a
 * layout missing either id fails at bind time with the quoted field description.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectPositionFragment$$ViewBinder<T extends SelectPositionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.<ListView>castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodataWrapper'");
        target.nodataWrapper = finder.<LinearLayout>castView(view, R.id.nodata_wrapper, "field 'nodataWrapper'");
    }

    @Override
    public void unbind(T target) {
        target.mListview = null;
        target.nodataWrapper = null;
    }
}
