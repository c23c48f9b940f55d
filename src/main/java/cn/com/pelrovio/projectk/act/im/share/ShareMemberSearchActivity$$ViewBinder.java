/*
 * Binds ShareMemberSearchActivity's views for ButterKnife. bind looks up the search box, tips text
 * and list by id and stores them in the target's fields, then routes cancel-button clicks to the
 * target's onClick. unbind clears those fields.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * findRequiredView throws if an id is absent from the layout. The debouncing listener drops rapid
 * repeat taps on cancel.
 */
public class ShareMemberSearchActivity$$ViewBinder<T extends ShareMemberSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the message of the error raised for a missing or
    // mistyped view.
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.txt_tips, "field 'txtTips'");
    target.txtTips = finder.castView(view, R.id.txt_tips, "field 'txtTips'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    // The cancel button is not kept in a field; only its listener is set, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * The cancel listener is not removed here; the button keeps it as long as the view exists.
   */
  @Override public void unbind(T target) {
    target.editSearch = null;
    target.txtTips = null;
    target.mListview = null;
  }
}
