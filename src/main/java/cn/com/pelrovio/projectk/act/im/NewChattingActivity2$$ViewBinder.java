/*
 * Binds NewChattingActivity2's list view on top of the FrameActivity bindings. bind calls the
 * parent binder first and then fills mListview. unbind clears the parent's fields first and then
 * mListview.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class NewChattingActivity2$$ViewBinder<T extends NewChattingActivity2> extends FrameActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so every view the base activity declares is bound before this class adds its
        // own.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    }

    public void unbind(T target) {
        super.unbind(target);

        target.mListview = null;
    }
}
