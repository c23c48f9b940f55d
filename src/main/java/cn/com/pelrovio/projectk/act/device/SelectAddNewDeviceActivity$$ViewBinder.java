/*
 * Assigns SelectAddNewDeviceActivity's device_select_listView from the layout on bind, failing at
 * once if that id is missing, and clears it on unbind.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class SelectAddNewDeviceActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.device.SelectAddNewDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_select_listView, "field 'device_select_listView'");
    target.device_select_listView = finder.castView(view, R.id.device_select_listView, "field 'device_select_listView'");
  }

  @Override public void unbind(T target) {
    // Releases the list view reference so the activity no longer holds it.
    target.device_select_listView = null;
  }
}
