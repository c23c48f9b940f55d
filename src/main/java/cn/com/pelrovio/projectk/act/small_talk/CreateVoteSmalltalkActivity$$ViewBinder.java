/*
 * Connects each of the activity's eighteen view fields to its view in the inflated layout by id,
 * and sends clicks on six of them to the activity's single onClick method. bind does all lookups
 * in one pass: findRequiredView fetches the view or throws if the id is absent, castView converts
 * it to the field's declared type, and the description string names the field in that error.
 * unbind clears the same eighteen fields so the activity stops holding those views.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * T is bounded by the activity so the binder can write its package-visible fields and call its
 * onClick directly.
 */
public class CreateVoteSmalltalkActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.small_talk.CreateVoteSmalltalkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, finder decides how that search is done, and target
   * receives every result. A missing id aborts binding with an exception, which leaves the later
   * fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A TextView field; the cast fails with an error naming this field if the view at this id has
    // another type.
    view = finder.findRequiredView(source, R.id.vote_date_tv, "field 'vote_date_tv'");
    target.vote_date_tv = finder.castView(view, R.id.vote_date_tv, "field 'vote_date_tv'");
    view = finder.findRequiredView(source, R.id.vote_type_tv, "field 'vote_type_tv'");
    target.vote_type_tv = finder.castView(view, R.id.vote_type_tv, "field 'vote_type_tv'");
    // The description names the click method too, because this id both fills a field and takes a
    // listener.
    view = finder.findRequiredView(source, R.id.vote_anonymity_iv, "field 'vote_anonymity_iv' and method 'onClick'");
    target.vote_anonymity_iv = finder.castView(view, R.id.vote_anonymity_iv, "field 'vote_anonymity_iv'");
    // Each debounced listener ignores a click that comes too soon after an earlier one, then
    // passes the clicked view to target.onClick, which tells the six sources apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'scroll_layout'");
    target.scroll_layout = finder.castView(view, R.id.scroll_layout, "field 'scroll_layout'");
    // Clicks here open the date picker in the activity; the listener has the same shape as the one
    // above.
    view = finder.findRequiredView(source, R.id.vote_date_layout, "field 'vote_date_layout' and method 'onClick'");
    target.vote_date_layout = finder.castView(view, R.id.vote_date_layout, "field 'vote_date_layout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vote_anonymity_layout, "field 'vote_anonymity_layout'");
    target.vote_anonymity_layout = finder.castView(view, R.id.vote_anonymity_layout, "field 'vote_anonymity_layout'");
    // Clicking this view clears the chosen topic image in the activity.
    view = finder.findRequiredView(source, R.id.vote_them_delete_iv, "field 'vote_them_delete_iv' and method 'onClick'");
    target.vote_them_delete_iv = finder.castView(view, R.id.vote_them_delete_iv, "field 'vote_them_delete_iv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vote_them_iv_fl, "field 'vote_them_iv_fl'");
    target.vote_them_iv_fl = finder.castView(view, R.id.vote_them_iv_fl, "field 'vote_them_iv_fl'");
    view = finder.findRequiredView(source, R.id.vote_item_layout, "field 'vote_item_layout'");
    target.vote_item_layout = finder.castView(view, R.id.vote_item_layout, "field 'vote_item_layout'");
    view = finder.findRequiredView(source, R.id.them_ed, "field 'them_ed'");
    target.them_ed = finder.castView(view, R.id.them_ed, "field 'them_ed'");
    view = finder.findRequiredView(source, R.id.vote_them_layout, "field 'vote_them_layout'");
    target.vote_them_layout = finder.castView(view, R.id.vote_them_layout, "field 'vote_them_layout'");
    view = finder.findRequiredView(source, R.id.line_bottom_layout, "field 'line_bottom_layout'");
    target.line_bottom_layout = finder.castView(view, R.id.line_bottom_layout, "field 'line_bottom_layout'");
    // Clicks on this view add a new option row.
    view = finder.findRequiredView(source, R.id.vote_item_add_tv, "field 'vote_item_add_tv' and method 'onClick'");
    target.vote_item_add_tv = finder.castView(view, R.id.vote_item_add_tv, "field 'vote_item_add_tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Clicks on this view open the image picker for the topic.
    view = finder.findRequiredView(source, R.id.vote_them_iv, "field 'vote_them_iv' and method 'onClick'");
    target.vote_them_iv = finder.castView(view, R.id.vote_them_iv, "field 'vote_them_iv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_text_layout, "field 'line_text_layout'");
    target.line_text_layout = finder.castView(view, R.id.line_text_layout, "field 'line_text_layout'");
    view = finder.findRequiredView(source, R.id.line_layout, "field 'line_layout'");
    target.line_layout = finder.castView(view, R.id.line_layout, "field 'line_layout'");
    // Clicks on this view open the vote type chooser.
    view = finder.findRequiredView(source, R.id.vote_type_layout, "field 'vote_type_layout' and method 'onClick'");
    target.vote_type_layout = finder.castView(view, R.id.vote_type_layout, "field 'vote_type_layout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The container that receives every option row; it gets no listener here because each row
    // wires its own.
    view = finder.findRequiredView(source, R.id.vote_item_add_layout, "field 'vote_item_add_layout'");
    target.vote_item_add_layout = finder.castView(view, R.id.vote_item_add_layout, "field 'vote_item_add_layout'");
  }

  /**
   * Fields are cleared in the same order bind set them; the listeners stay attached to the views,
   * which the activity no longer references after this.
   */
  @Override public void unbind(T target) {
    target.vote_date_tv = null;
    target.vote_type_tv = null;
    target.vote_anonymity_iv = null;
    target.scroll_layout = null;
    target.vote_date_layout = null;
    target.vote_anonymity_layout = null;
    target.vote_them_delete_iv = null;
    target.vote_them_iv_fl = null;
    target.vote_item_layout = null;
    target.them_ed = null;
    target.vote_them_layout = null;
    target.line_bottom_layout = null;
    target.vote_item_add_tv = null;
    target.vote_them_iv = null;
    target.line_text_layout = null;
    target.line_layout = null;
    target.vote_type_layout = null;
    target.vote_item_add_layout = null;
  }
}
