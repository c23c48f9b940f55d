/*
 * Connects the views of a SearchActivity layout to its fields and routes four clicks to its
 * onClick. bind looks up each id in the source, where a missing required view makes ButterKnife
 * throw, casts the typed ones to their field type, and hangs a debouncing listener on
 * txt_select_content, btn_search, img_back and txt_confirm that passes the clicked view to
 * target.onClick. unbind nulls the five fields again, so the activity may read them only between
 * the two calls.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.xinnetapp.projectk.act.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.confirm_wrapper, "field 'mConfirmWrapper'");
    // confirm_wrapper and confirm_divider are only shown or hidden by the activity, so they are
    // stored as plain View with no cast.
    target.mConfirmWrapper = view;
    view = finder.findRequiredView(source, R.id.confirm_divider, "field 'mConfirmDivider'");
    target.mConfirmDivider = view;
    view = finder.findRequiredView(source, R.id.txt_select_content, "field 'mTxtSelectContent' and method 'onClick'");
    target.mTxtSelectContent = finder.castView(view, R.id.txt_select_content, "field 'mTxtSelectContent'");
    // txt_select_content is both a field and a click source, so the same found view receives the
    // listener after the field is set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_search, img_back and txt_confirm have no field; each view is looked up only to attach
    // its listener.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are released; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mEditSearch = null;
    target.mListview = null;
    target.mConfirmWrapper = null;
    target.mConfirmDivider = null;
    target.mTxtSelectContent = null;
  }
}
