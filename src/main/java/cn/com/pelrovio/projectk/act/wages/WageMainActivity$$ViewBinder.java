/*
 * Binds the listview field of a WageMainActivity to the view with id R.id.listview when bind runs,
 * and sets that field back to null in unbind.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WageMainActivity$$ViewBinder<T extends WageMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // castView converts the required view to the field's PullToRefreshListView type.
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
