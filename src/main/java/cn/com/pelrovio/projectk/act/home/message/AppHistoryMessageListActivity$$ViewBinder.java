/*
 * Binds the layout's listview to the activity's mListView after the parent binder has bound its
 * own views, and clears that field after the parent's unbind runs. The required lookup fails at
 * bind time if the layout has no view with that id.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AppHistoryMessageListActivity$$ViewBinder<T extends AppHistoryMessageListActivity> extends FrameActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mListView = null;
    }
}
