/*
 * Looks up each view the activity needs by its resource id and stores it in the activity's
 * matching field, then clears those fields again on unbind. bind requires all eight views to be
 * present in the source and castable to each field's type, and unbind nulls the same eight fields
 * so the views can be released along with the activity.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VoteOpotionsPersonListActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.small_talk.VoteOpotionsPersonListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a required view in source, naming the quoted field in the failure
   * message if the id is missing, then casts it to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'number_tv'");
    target.number_tv = finder.castView(view, R.id.number_tv, "field 'number_tv'");
    view = finder.findRequiredView(source, R.id.number_opotions_tv, "field 'number_opotions_tv'");
    target.number_opotions_tv = finder.castView(view, R.id.number_opotions_tv, "field 'number_opotions_tv'");
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    view = finder.findRequiredView(source, R.id.number_layout, "field 'number_layout'");
    target.number_layout = finder.castView(view, R.id.number_layout, "field 'number_layout'");
    view = finder.findRequiredView(source, R.id.line_layout, "field 'line_layout'");
    target.line_layout = finder.castView(view, R.id.line_layout, "field 'line_layout'");
    view = finder.findRequiredView(source, R.id.vote_them_iv, "field 'vote_them_iv'");
    target.vote_them_iv = finder.castView(view, R.id.vote_them_iv, "field 'vote_them_iv'");
  }

  /**
   * Must stay in step with the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.number_tv = null;
    target.number_opotions_tv = null;
    target.pub_progress = null;
    target.erro_layout = null;
    target.number_layout = null;
    target.line_layout = null;
    target.vote_them_iv = null;
  }
}
