/*
 * Binds three views of WageDetailActivity by id: the list, the confirm label and the title-bar
 * icon. bind looks up each view in the source and casts it to the field's type. unbind clears the
 * same three fields.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WageDetailActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.wages.WageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if the id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txt_confirm'");
    target.txt_confirm = (TextView) finder.castView(view, R.id.txt_confirm, "field 'txt_confirm'");
    view = finder.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon'");
    target.title_right_icon = (ImageView) finder.castView(view, R.id.title_right_icon, "field 'title_right_icon'");
  }

  /**
   * Nulls the fields so the target no longer refers to views of the unbound layout.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.txt_confirm = null;
    target.title_right_icon = null;
  }
}
