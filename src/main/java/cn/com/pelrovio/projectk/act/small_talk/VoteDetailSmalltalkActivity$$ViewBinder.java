/*
 * Fills the vote detail activity's view fields and click handling. bind looks up each view by
 * resource id in the given source, casts it to the field's declared type and stores it on the
 * target. It also routes clicks on two of the views to the activity's onClick. unbind clears the
 * same fields again. The fields are null until bind has run, so the activity may only use them
 * after that call.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter accepts the activity or any subclass of it, so one binder serves both.
 */
public class VoteDetailSmalltalkActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.small_talk.VoteDetailSmalltalkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error quoting this field and method text when the source has no
    // view with this id, so a missing id surfaces at bind time instead of as a later null
    // dereference.
    view = finder.findRequiredView(source, R.id.vote_persons_sum_layout, "field 'vote_persons_sum_layout' and method 'onClick'");
    // castView converts the found view to the field's declared type, here a LinearLayout; the
    // quoted text names the field in the error raised if the cast fails.
    target.vote_persons_sum_layout = finder.castView(view, R.id.vote_persons_sum_layout, "field 'vote_persons_sum_layout'");
    // The debouncing listener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both clickable views share one handler, and the activity tells them apart by view id.
        target.onClick(p0);
      }
    });
    // The remaining fields follow the same find-then-cast pattern, without listeners.
    view = finder.findRequiredView(source, R.id.vote_state_tv, "field 'vote_state_tv'");
    target.vote_state_tv = finder.castView(view, R.id.vote_state_tv, "field 'vote_state_tv'");
    view = finder.findRequiredView(source, R.id.head_name_tv, "field 'head_name_tv'");
    target.head_name_tv = finder.castView(view, R.id.head_name_tv, "field 'head_name_tv'");
    view = finder.findRequiredView(source, R.id.vote_type_tv, "field 'vote_type_tv'");
    target.vote_type_tv = finder.castView(view, R.id.vote_type_tv, "field 'vote_type_tv'");
    view = finder.findRequiredView(source, R.id.abort_time_tv, "field 'abort_time_tv'");
    target.abort_time_tv = finder.castView(view, R.id.abort_time_tv, "field 'abort_time_tv'");
    view = finder.findRequiredView(source, R.id.options_listview, "field 'options_listview'");
    target.options_listview = finder.castView(view, R.id.options_listview, "field 'options_listview'");
    view = finder.findRequiredView(source, R.id.options_type_layout, "field 'options_type_layout'");
    target.options_type_layout = finder.castView(view, R.id.options_type_layout, "field 'options_type_layout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.persons_tv, "field 'persons_tv'");
    target.persons_tv = finder.castView(view, R.id.persons_tv, "field 'persons_tv'");
    view = finder.findRequiredView(source, R.id.vote_persons_num_tv, "field 'vote_persons_num_tv'");
    target.vote_persons_num_tv = finder.castView(view, R.id.vote_persons_num_tv, "field 'vote_persons_num_tv'");
    view = finder.findRequiredView(source, R.id.persons_layout, "field 'persons_layout'");
    target.persons_layout = finder.castView(view, R.id.persons_layout, "field 'persons_layout'");
    view = finder.findRequiredView(source, R.id.line_layout, "field 'line_layout'");
    target.line_layout = finder.castView(view, R.id.line_layout, "field 'line_layout'");
    view = finder.findRequiredView(source, R.id.vote_state_more_layout, "field 'vote_state_more_layout'");
    target.vote_state_more_layout = finder.castView(view, R.id.vote_state_more_layout, "field 'vote_state_more_layout'");
    view = finder.findRequiredView(source, R.id.vote_submit_tv, "field 'vote_submit_tv' and method 'onClick'");
    target.vote_submit_tv = finder.castView(view, R.id.vote_submit_tv, "field 'vote_submit_tv'");
    // The submit button gets the same debounced routing as the voter-count row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hean_images_iv, "field 'hean_images_iv'");
    target.hean_images_iv = finder.castView(view, R.id.hean_images_iv, "field 'hean_images_iv'");
    view = finder.findRequiredView(source, R.id.vote_type_layout, "field 'vote_type_layout'");
    target.vote_type_layout = finder.castView(view, R.id.vote_type_layout, "field 'vote_type_layout'");
    view = finder.findRequiredView(source, R.id.options_type_tv, "field 'options_type_tv'");
    target.options_type_tv = finder.castView(view, R.id.options_type_tv, "field 'options_type_tv'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.title_head_layout, "field 'title_head_layout'");
    target.title_head_layout = finder.castView(view, R.id.title_head_layout, "field 'title_head_layout'");
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    view = finder.findRequiredView(source, R.id.load_erro_layouts, "field 'load_erro_layouts'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.load_erro_layouts = view;
  }

  /**
   * Nulls every field set in bind, so the activity stops referring to the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.vote_persons_sum_layout = null;
    target.vote_state_tv = null;
    target.head_name_tv = null;
    target.vote_type_tv = null;
    target.abort_time_tv = null;
    target.options_listview = null;
    target.options_type_layout = null;
    target.gridview = null;
    target.persons_tv = null;
    target.vote_persons_num_tv = null;
    target.persons_layout = null;
    target.line_layout = null;
    target.vote_state_more_layout = null;
    target.vote_submit_tv = null;
    target.hean_images_iv = null;
    target.vote_type_layout = null;
    target.options_type_tv = null;
    target.bottom_layout = null;
    target.title_head_layout = null;
    target.pub_progress = null;
    target.erro_layout = null;
    target.load_erro_layouts = null;
  }
}
