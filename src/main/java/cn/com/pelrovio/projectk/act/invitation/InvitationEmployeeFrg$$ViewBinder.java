/*
 * Looks up three views for InvitationEmployeeFrg through ButterKnife: bind finds each id in the
 * source layout and assigns it to the fragment's package-visible field, and unbind sets the same
 * three fields back to null.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuListView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InvitationEmployeeFrg$$ViewBinder<T extends InvitationEmployeeFrg> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and castView checks the
        // view against the field's type, so a layout mismatch surfaces at bind time.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = (SwipeMenuListView) finder.castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'nodata_wrapper'");
        target.nodata_wrapper = (LinearLayout) finder.castView(view, R.id.nodata_wrapper, "field 'nodata_wrapper'");
        view = finder.findRequiredView(source, R.id.public_listview, "field 'public_listview'");
        target.public_listview = (PullToRefreshListView) finder.castView(view, R.id.public_listview, "field 'public_listview'");
    }
    
    @Override
    public void unbind(T target) {
        target.mListview = null;
        target.nodata_wrapper = null;
        target.public_listview = null;
    }
}
