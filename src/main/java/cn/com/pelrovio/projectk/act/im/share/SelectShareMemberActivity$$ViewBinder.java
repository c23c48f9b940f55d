/*
 * Binds and unbinds the activity's list view for ButterKnife. The base binder runs first so the
 * inherited views are set, then the required view R.id.listview is found in the source, cast and
 * stored in mListView. Unbind clears that field after the base unbind.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class SelectShareMemberActivity$$ViewBinder<T extends SelectShareMemberActivity> extends FrameActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}
