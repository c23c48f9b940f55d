/*
 * Binds CRMFourPagerFragment's funnelview field through ButterKnife: bind finds the required
 * funnelview view in the source and casts it onto the target, and unbind sets the field back to
 * null so the view is not kept.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.board.view.CRMFunnelView;
import cn.com.xinnetapp.projectk.act.R;

public class CRMFourPagerFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMFourPagerFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.funnelview, "field 'funnelview'");
    target.funnelview = (CRMFunnelView) finder.castView(view, R.id.funnelview, "field 'funnelview'");
  }

  @Override
  public void unbind(T target) {
    target.funnelview = null;
  }
}
