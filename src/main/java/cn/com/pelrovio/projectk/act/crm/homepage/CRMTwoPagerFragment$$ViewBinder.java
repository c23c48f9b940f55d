/*
 * Wires the four TextView fields of a CRMTwoPagerFragment to views under a source root through
 * findRequiredView and castView, and nulls them in unbind.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CRMTwoPagerFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMTwoPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view that is not a TextView, fails here at bind time with the field named
    // in the message.
    view = (View) finder.findRequiredView(source, R.id.zje_tv, "field 'zje_tv'");
    target.zje_tv = (TextView) finder.castView(view, R.id.zje_tv, "field 'zje_tv'");
    view = (View) finder.findRequiredView(source, R.id.zds_tv, "field 'zds_tv'");
    target.zds_tv = (TextView) finder.castView(view, R.id.zds_tv, "field 'zds_tv'");
    view = (View) finder.findRequiredView(source, R.id.jhhk_tv, "field 'jhhk_tv'");
    target.jhhk_tv = (TextView) finder.castView(view, R.id.jhhk_tv, "field 'jhhk_tv'");
    view = (View) finder.findRequiredView(source, R.id.sjhk_tv, "field 'sjhk_tv'");
    target.sjhk_tv = (TextView) finder.castView(view, R.id.sjhk_tv, "field 'sjhk_tv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same four fields that bind sets, so adding a binding means adding it in both
    // places.
    target.zje_tv = null;
    target.zds_tv = null;
    target.jhhk_tv = null;
    target.sjhk_tv = null;
  }
}
