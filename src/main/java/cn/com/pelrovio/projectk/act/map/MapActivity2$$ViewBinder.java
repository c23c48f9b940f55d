/*
 * Binds the views of MapActivity2 and wires its clicks. bind looks up each required view by id in
 * source, casts it and stores it in the matching field of target. For the back image, the confirm
 * text and the address-search layout, it also attaches a click listener that forwards to
 * target.onClick. unbind sets the same eleven fields back to null so the activity no longer holds
 * the views.
 */
package cn.com.pelrovio.projectk.act.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class MapActivity2$$ViewBinder<T extends MapActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the layout lacks that
   * id, so every id listed here must exist in the content view before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener filters rapid repeat clicks before they reach target.onClick,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txtPrimary gets no listener because it is not listed in the activity's @OnClick ids.
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtPrimary'");
    target.txtPrimary = finder.castView(view, R.id.txt_primary, "field 'txtPrimary'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.fl_content_container, "field 'fl_content_container'");
    target.fl_content_container = finder.castView(view, R.id.fl_content_container, "field 'fl_content_container'");
    view = finder.findRequiredView(source, R.id.llayout_no_data, "field 'llayout_no_data'");
    target.llayout_no_data = finder.castView(view, R.id.llayout_no_data, "field 'llayout_no_data'");
    view = finder.findRequiredView(source, R.id.lv_history_address, "field 'lv_history_address'");
    target.lv_history_address = finder.castView(view, R.id.lv_history_address, "field 'lv_history_address'");
  }

  /**
   * Clears exactly the fields that bind assigned; a field added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.txtPrimary = null;
    target.txtConfirm = null;
    target.mapView = null;
    target.mProgressBar = null;
    target.mListView = null;
    target.search_address = null;
    target.mRadioGroup = null;
    target.fl_content_container = null;
    target.llayout_no_data = null;
    target.lv_history_address = null;
  }
}
