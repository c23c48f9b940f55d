/*
 * Connects TodayUploadActivity's title bar, state view and pull-to-refresh list to its fields.
 * bind finds each required id in the activity's content and casts it to the field's type, failing
 * with the given description if one is missing. unbind sets the three fields back to null.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.homepage.BaseView;
import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TodayUploadActivity$$ViewBinder<T extends TodayUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseView, "field 'baseView'");
    target.baseView = (BaseView) finder.castView(view, R.id.baseView, "field 'baseView'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'refresh_lv'");
    target.refresh_lv = (PullToRefreshListView) finder.castView(view, R.id.refresh_lv, "field 'refresh_lv'");
  }

  @Override
  public void unbind(T target) {
    target.baseView = null;
    target.titleView = null;
    target.refresh_lv = null;
  }
}
