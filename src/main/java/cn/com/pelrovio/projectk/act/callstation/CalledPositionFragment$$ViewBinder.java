/*
 * Connects CalledPositionFragment's views to its fields and click handler. bind finds each
 * required id in the inflated view, casts it to the field's type and stores it. It also sets
 * debounced listeners that pass taps on the upload summary row and the call icon to target.click.
 * unbind later clears the three fields.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.maps.MapView;

public class CalledPositionFragment$$ViewBinder<T extends CalledPositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // mapView cannot be bound.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.upload_tv, "field 'upload_tv'");
    target.upload_tv = (TextView) finder.castView(view, R.id.upload_tv, "field 'upload_tv'");
    view = finder.findRequiredView(source, R.id.today_upload_layout, "field 'today_upload_layout' and method 'click'");
    target.today_upload_layout = (RelativeLayout) finder.castView(view, R.id.today_upload_layout, "field 'today_upload_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The call icon only gets a click listener. No field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.call_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.upload_tv = null;
    target.today_upload_layout = null;
  }
}
