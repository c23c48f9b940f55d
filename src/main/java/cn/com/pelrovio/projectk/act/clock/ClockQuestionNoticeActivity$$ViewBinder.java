/*
 * Binds the four text views of the question-notice screen to the activity's fields, and clears
 * those fields again on unbind. Binding needs the layout to be set first so that the ids can be
 * found.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ClockQuestionNoticeActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.clock.ClockQuestionNoticeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view, so a layout lacking one of them fails here with a
   * message naming the field. The found view is then cast to the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.one_black_tv, "field 'oneBlackTv'");
    target.oneBlackTv = finder.castView(view, R.id.one_black_tv, "field 'oneBlackTv'");
    view = finder.findRequiredView(source, R.id.one_blue_tv, "field 'oneBlueTv'");
    target.oneBlueTv = finder.castView(view, R.id.one_blue_tv, "field 'oneBlueTv'");
    view = finder.findRequiredView(source, R.id.two_black_tv, "field 'twoBlackTv'");
    target.twoBlackTv = finder.castView(view, R.id.two_black_tv, "field 'twoBlackTv'");
    view = finder.findRequiredView(source, R.id.two_blue_tv, "field 'twoBlueTv'");
    target.twoBlueTv = finder.castView(view, R.id.two_blue_tv, "field 'twoBlueTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the four fields means the activity no longer holds references to its views after
    // unbinding.
    target.oneBlackTv = null;
    target.oneBlueTv = null;
    target.twoBlackTv = null;
    target.twoBlueTv = null;
  }
}
