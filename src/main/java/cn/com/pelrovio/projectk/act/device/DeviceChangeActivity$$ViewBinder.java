/*
 * Connects DeviceChangeActivity's five annotated view fields to views found by id in the given
 * source. bind looks up each view with findRequiredView, which names the field when the id is
 * missing, and then casts it into the field. unbind sets the same five fields back to null so the
 * activity stops holding those views.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class DeviceChangeActivity$$ViewBinder<T extends DeviceChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and findRequiredView throws on a missing id, so binding stops
   * there and the later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_new_listView, "field 'add_new_listView'");
    target.add_new_listView = finder.castView(view, R.id.add_new_listView, "field 'add_new_listView'");
    view = finder.findRequiredView(source, R.id.device_add, "field 'device_add'");
    target.device_add = finder.castView(view, R.id.device_add, "field 'device_add'");
    view = finder.findRequiredView(source, R.id.device_instrustion, "field 'device_instrustion'");
    target.device_instrustion = finder.castView(view, R.id.device_instrustion, "field 'device_instrustion'");
    view = finder.findRequiredView(source, R.id.device_change_people, "field 'device_change_people'");
    target.device_change_people = finder.castView(view, R.id.device_change_people, "field 'device_change_people'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tv_member_name'");
    target.tv_member_name = finder.castView(view, R.id.tv_member_name, "field 'tv_member_name'");
  }

  @Override public void unbind(T target) {
    target.add_new_listView = null;
    target.device_add = null;
    target.device_instrustion = null;
    target.device_change_people = null;
    target.tv_member_name = null;
  }
}
