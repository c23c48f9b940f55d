/*
 * Connects MapActivity's layout views to its fields and click handling. bind looks up seven views
 * by resource id, casts each into the matching field on the target, and attaches a click listener
 * to three of them (back, confirm, search-address) that forwards to the target's single onClick.
 * unbind sets the same seven fields back to null, so bind must run before the activity uses them.
 */
package cn.com.pelrovio.projectk.act.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.maps2d.MapView;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted field description instead of leaving a null field. The local view is reused for each
   * id, and a listener is attached before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener drops clicks that follow another too quickly and passes the rest
    // to target.onClick, which picks its branch by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtPrimary'");
    target.txtPrimary = finder.castView(view, R.id.txt_primary, "field 'txtPrimary'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.llayout_search_address, "field 'search_address' and method 'onClick'");
    target.search_address = finder.castView(view, R.id.llayout_search_address, "field 'search_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.txtPrimary = null;
    target.txtConfirm = null;
    target.mapView = null;
    target.mProgressBar = null;
    target.mListView = null;
    target.search_address = null;
  }
}
