/*
 * Binds the base FrameActivity views through super.bind, then the group list; unbind clears the
 * same fields in the same order.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class SelectShareGroupActivity$$ViewBinder<T extends SelectShareGroupActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}
