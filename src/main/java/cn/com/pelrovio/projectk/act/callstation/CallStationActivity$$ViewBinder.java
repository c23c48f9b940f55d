/*
 * ButterKnife binder that fills CallStationActivity's titleView and tabView from the given source
 * by id, and clears both on unbind.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.xinnetapp.projectk.act.R;

public class CallStationActivity$$ViewBinder<T extends CallStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout without these views stops binding here.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tabView, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.tabView, "field 'tabView'");
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the views be released while the activity object remains.
    target.titleView = null;
    target.tabView = null;
  }
}
