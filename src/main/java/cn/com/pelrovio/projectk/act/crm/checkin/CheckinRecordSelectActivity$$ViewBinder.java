/*
 * Binds the activity's title bar and list view from the inflated layout into its fields, failing
 * if either view id is absent or of the wrong type, and clears both fields again on unbind.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.xinnetapp.projectk.act.R;

public class CheckinRecordSelectActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.checkin.CheckinRecordSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Nulling the fields drops the view references held by the target.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
  }
}
