/*
 * Copies ten star check views out of the layout into the activity's star1 to star10 fields, and
 * later clears them. bind looks up each view by its id through the finder and casts it to
 * CheckedTextView. unbind sets every field back to null, so the activity no longer holds the views
 * after it ends.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Typed to the activity so the assignments can reach its package-visible star fields directly,
 * which means this class must stay in the activity's package.
 */
public class ScanCreateContactsActivity$$ViewBinder<T extends ScanCreateContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view is not a CheckedTextView, so a layout that drops or retypes any star breaks bind at
    // once. The quoted text only names the field in that failure message.
    View view;
    view = (View) finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = (CheckedTextView) finder.castView(view, R.id.star1, "field 'star1'");
    view = (View) finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = (CheckedTextView) finder.castView(view, R.id.star2, "field 'star2'");
    view = (View) finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = (CheckedTextView) finder.castView(view, R.id.star3, "field 'star3'");
    view = (View) finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = (CheckedTextView) finder.castView(view, R.id.star4, "field 'star4'");
    view = (View) finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = (CheckedTextView) finder.castView(view, R.id.star5, "field 'star5'");
    view = (View) finder.findRequiredView(source, R.id.star6, "field 'star6'");
    target.star6 = (CheckedTextView) finder.castView(view, R.id.star6, "field 'star6'");
    view = (View) finder.findRequiredView(source, R.id.star7, "field 'star7'");
    target.star7 = (CheckedTextView) finder.castView(view, R.id.star7, "field 'star7'");
    view = (View) finder.findRequiredView(source, R.id.star8, "field 'star8'");
    target.star8 = (CheckedTextView) finder.castView(view, R.id.star8, "field 'star8'");
    view = (View) finder.findRequiredView(source, R.id.star9, "field 'star9'");
    target.star9 = (CheckedTextView) finder.castView(view, R.id.star9, "field 'star9'");
    view = (View) finder.findRequiredView(source, R.id.star10, "field 'star10'");
    target.star10 = (CheckedTextView) finder.castView(view, R.id.star10, "field 'star10'");
  }

  /**
   * Must mirror bind: any star field added there needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.star6 = null;
    target.star7 = null;
    target.star8 = null;
    target.star9 = null;
    target.star10 = null;
  }
}
