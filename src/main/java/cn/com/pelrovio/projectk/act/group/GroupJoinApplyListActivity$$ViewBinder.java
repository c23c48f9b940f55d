/*
 * Extends the FrameActivity binder. bind runs the parent's binding first and then binds the
 * pull-to-refresh list to mListview; unbind clears the parent's fields first, then mListview.
 */
package cn.com.pelrovio.projectk.act.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class GroupJoinApplyListActivity$$ViewBinder<T extends GroupJoinApplyListActivity> extends FrameActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mListview = null;
  }
}
