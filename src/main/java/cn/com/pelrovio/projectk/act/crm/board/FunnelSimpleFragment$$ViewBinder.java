/*
 * Binds the simple funnel view and the no-data view from the layout into the fragment, and clears
 * both fields on unbind.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class FunnelSimpleFragment$$ViewBinder<T extends FunnelSimpleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.funnelview, "field 'funnelview'");
    target.funnelview = finder.castView(view, R.id.funnelview, "field 'funnelview'");
    // mNoDataView is a plain View, so it is assigned with no cast.
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataView'");
    target.mNoDataView = view;
  }

  @Override public void unbind(T target) {
    target.funnelview = null;
    target.mNoDataView = null;
  }
}
