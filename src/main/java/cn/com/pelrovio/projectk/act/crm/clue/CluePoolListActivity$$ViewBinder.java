/*
 * Wires CluePoolListActivity's view fields to the views in its layout. bind looks up each id in
 * the source, casts the view to the field's type and stores it on the target, and gives the error
 * layout a click listener that forwards to target.onClick. unbind sets all six fields back to
 * null.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CluePoolListActivity$$ViewBinder<T extends CluePoolListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent, so the layout must already be set and must
   * contain all six ids. The string argument names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pubProgress'");
    target.pubProgress = finder.castView(view, R.id.pub_progress, "field 'pubProgress'");
    view = finder.findRequiredView(source, R.id.erro_iv, "field 'erroIv'");
    target.erroIv = finder.castView(view, R.id.erro_iv, "field 'erroIv'");
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erroTv'");
    target.erroTv = finder.castView(view, R.id.erro_tv, "field 'erroTv'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout' and method 'onClick'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap on the error layout starts one retry, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_clue, "field 'lvClue'");
    target.lvClue = finder.castView(view, R.id.lv_clue, "field 'lvClue'");
    view = finder.findRequiredView(source, R.id.load_erro_layout, "field 'load_erro_layout'");
    // No cast is needed here because this field is typed as a plain View.
    target.load_erro_layout = view;
  }

  /**
   * Runs through ButterKnife.unbind in the activity's onDestroy. The activity's network callbacks
   * check lvClue for null, so a response that arrives after this returns without touching any
   * views.
   */
  @Override public void unbind(T target) {
    target.pubProgress = null;
    target.erroIv = null;
    target.erroTv = null;
    target.erroLayout = null;
    target.lvClue = null;
    target.load_erro_layout = null;
  }
}
