/*
 * Connects the activity's annotated fields and its click handler to the inflated views. bind looks
 * up each required view by id, casts it into the matching field of the target, and wires the
 * confirm and back views to target.onClick. unbind clears the four view fields and leaves the
 * listeners on the views.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.view.MaxWidthHorizontalScrollView;
import cn.com.xinnetapp.projectk.act.R;

public class NewChattingActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");
    target.mSelectedMemberWrapper = finder.castView(view, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'mTxtConfirm' and method 'onClick'");
    target.mTxtConfirm = finder.castView(view, R.id.txt_confirm, "field 'mTxtConfirm'");
    // The debouncing listener ignores a second click that arrives before its posted reset runs, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mScrollview = null;
    target.mSelectedMemberWrapper = null;
    target.mTxtConfirm = null;
    target.mEditSearch = null;
  }
}
