/*
 * Connects each of twenty widget fields of MeettingRoomDetailActivity to the view with the
 * matching id in its layout, and later releases them. bind walks the ids one at a time, asks the
 * ButterKnife finder for the required view in source, then casts it to the field's declared type
 * before assigning it. unbind nulls the same twenty fields. The activity calls ButterKnife.bind
 * after setting its content view, and that call is what routes control into bind.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter T lets the same binder fill subclasses of the activity, since only fields
 * declared on MeettingRoomDetailActivity are touched.
 */
public class MeettingRoomDetailActivity$$ViewBinder<T extends MeettingRoomDetailActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Source is whatever the finder searches in; for an activity bound with ButterKnife.bind(this)
   * it is the activity itself. Fields are filled in this fixed order, and the one view variable is
   * reused for every lookup.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view has a different type; either way the quoted field description goes into the error, and
    // binding stops before later fields are set.
    View view = finder.findRequiredView(source, R.id.tp_layout, "field 'tp_layout'");
    target.tp_layout = ((RelativeLayout)finder.castView(view, R.id.tp_layout, "field 'tp_layout'"));
    view = finder.findRequiredView(source, R.id.area_tv, "field 'area_tv'");
    target.area_tv = ((TextView)finder.castView(view, R.id.area_tv, "field 'area_tv'"));
    view = finder.findRequiredView(source, R.id.people_num_layout, "field 'people_num_layout'");
    target.people_num_layout = ((LinearLayout)finder.castView(view, R.id.people_num_layout, "field 'people_num_layout'"));
    view = finder.findRequiredView(source, R.id.people_num_tv, "field 'people_num_tv'");
    target.people_num_tv = ((TextView)finder.castView(view, R.id.people_num_tv, "field 'people_num_tv'"));
    view = finder.findRequiredView(source, R.id.name_tp_layout, "field 'name_tp_layout'");
    target.name_tp_layout = ((LinearLayout)finder.castView(view, R.id.name_tp_layout, "field 'name_tp_layout'"));
    view = finder.findRequiredView(source, R.id.introduce_layout, "field 'introduce_layout'");
    target.introduce_layout = ((LinearLayout)finder.castView(view, R.id.introduce_layout, "field 'introduce_layout'"));
    // progress_document_detail and erro_layout are the views the activity toggles when the server
    // returns no room detail; a missing id here fails the whole bind.
    view = finder.findRequiredView(source, R.id.progress_document_detail, "field 'progress_document_detail'");
    target.progress_document_detail = ((RelativeLayout)finder.castView(view, R.id.progress_document_detail, "field 'progress_document_detail'"));
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phone_tv'");
    target.phone_tv = ((TextView)finder.castView(view, R.id.phone_tv, "field 'phone_tv'"));
    view = finder.findRequiredView(source, R.id.introduce_tv, "field 'introduce_tv'");
    target.introduce_tv = ((TextView)finder.castView(view, R.id.introduce_tv, "field 'introduce_tv'"));
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phone_layout'");
    target.phone_layout = ((LinearLayout)finder.castView(view, R.id.phone_layout, "field 'phone_layout'"));
    view = finder.findRequiredView(source, R.id.tp_num_tv, "field 'tp_num_tv'");
    target.tp_num_tv = ((TextView)finder.castView(view, R.id.tp_num_tv, "field 'tp_num_tv'"));
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = ((LinearLayout)finder.castView(view, R.id.erro_layout, "field 'erro_layout'"));
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = ((LinearLayout)finder.castView(view, R.id.main_layout, "field 'main_layout'"));
    view = finder.findRequiredView(source, R.id.tp_iv, "field 'tp_iv'");
    target.tp_iv = ((ImageView)finder.castView(view, R.id.tp_iv, "field 'tp_iv'"));
    view = finder.findRequiredView(source, R.id.address_layout, "field 'address_layout'");
    target.address_layout = ((LinearLayout)finder.castView(view, R.id.address_layout, "field 'address_layout'"));
    view = finder.findRequiredView(source, R.id.infrastructure_tv, "field 'infrastructure_tv'");
    target.infrastructure_tv = ((TextView)finder.castView(view, R.id.infrastructure_tv, "field 'infrastructure_tv'"));
    view = finder.findRequiredView(source, R.id.infrastructure_layout, "field 'infrastructure_layout'");
    target.infrastructure_layout = ((LinearLayout)finder.castView(view, R.id.infrastructure_layout, "field 'infrastructure_layout'"));
    view = finder.findRequiredView(source, R.id.area_layout, "field 'area_layout'");
    target.area_layout = ((LinearLayout)finder.castView(view, R.id.area_layout, "field 'area_layout'"));
    view = finder.findRequiredView(source, R.id.address_tv, "field 'address_tv'");
    target.address_tv = ((TextView)finder.castView(view, R.id.address_tv, "field 'address_tv'"));
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = ((TextView)finder.castView(view, R.id.name_tv, "field 'name_tv'"));
  }
  
  /**
   * Drops every view reference set by bind so the activity no longer holds the view tree; after
   * this, reading any of these fields gives null.
   */
  public void unbind(T target)
  {
    target.tp_layout = null;
    target.area_tv = null;
    target.people_num_layout = null;
    target.people_num_tv = null;
    target.name_tp_layout = null;
    target.introduce_layout = null;
    target.progress_document_detail = null;
    target.phone_tv = null;
    target.introduce_tv = null;
    target.phone_layout = null;
    target.tp_num_tv = null;
    target.erro_layout = null;
    target.main_layout = null;
    target.tp_iv = null;
    target.address_layout = null;
    target.infrastructure_tv = null;
    target.infrastructure_layout = null;
    target.area_layout = null;
    target.address_tv = null;
    target.name_tv = null;
  }
}
