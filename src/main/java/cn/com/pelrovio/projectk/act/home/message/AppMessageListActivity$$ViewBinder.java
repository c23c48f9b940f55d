/*
 * Binds the activity's list view and its two tab labels from the inflated layout, after the parent
 * binder has bound the inherited views. Clicks on either label go through a debouncing listener to
 * the activity's single onClick, which tells the two labels apart by view id. unbind clears the
 * same three fields after the parent's unbind.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class AppMessageListActivity$$ViewBinder<T extends AppMessageListActivity> extends FrameActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the field when the layout lacks this id, so
        // a renamed or removed view shows up at bind time.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.read_tv, "field 'read_tv' and method 'onClick'");
        target.read_tv = finder.castView(view, R.id.read_tv, "field 'read_tv'");
        // The debouncing listener drops a second click that arrives in quick succession, so a
        // double tap on a tab label switches the tab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.noread_tv, "field 'noread_tv' and method 'onClick'");
        target.noread_tv = finder.castView(view, R.id.noread_tv, "field 'noread_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mListView = null;
        target.read_tv = null;
        target.noread_tv = null;
    }
}
