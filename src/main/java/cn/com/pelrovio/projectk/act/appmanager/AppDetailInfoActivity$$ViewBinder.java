/*
 * Binds the five views of the app detail screen (icon, name, status text, description and action
 * button) into the activity's fields by resource id. findRequiredView reports a missing view using
 * the field name given as the description. castView checks that the found view has the declared
 * widget type before it is assigned.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AppDetailInfoActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.appmanager.AppDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_app, "field 'img_app'");
    target.img_app = (ImageView) finder.castView(view, R.id.img_app, "field 'img_app'");
    view = finder.findRequiredView(source, R.id.txt_app_name, "field 'txt_app_name'");
    target.txt_app_name = (TextView) finder.castView(view, R.id.txt_app_name, "field 'txt_app_name'");
    view = finder.findRequiredView(source, R.id.txt_detail, "field 'txt_detail'");
    target.txt_detail = (TextView) finder.castView(view, R.id.txt_detail, "field 'txt_detail'");
    view = finder.findRequiredView(source, R.id.txt_instruction, "field 'txt_instruction'");
    target.txt_instruction = (TextView) finder.castView(view, R.id.txt_instruction, "field 'txt_instruction'");
    view = finder.findRequiredView(source, R.id.btn_into, "field 'btn_into'");
    target.btn_into = (Button) finder.castView(view, R.id.btn_into, "field 'btn_into'");
  }

  /**
   * Drops every bound view reference so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.img_app = null;
    target.txt_app_name = null;
    target.txt_detail = null;
    target.txt_instruction = null;
    target.btn_into = null;
  }
}
