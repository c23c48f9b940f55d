/*
 * Wires the six TextView fields of a CRMThreePagerFragment to views found under a given source
 * root, and clears them again. bind looks up each id with findRequiredView, casts it with castView
 * and stores the result on the target. unbind nulls the same six fields. Both methods must stay in
 * step with the fragment's @Bind fields, and bind must run before the fragment touches those
 * fields.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CRMThreePagerFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMThreePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description, which findRequiredView puts in its error when the id
    // is not found in the layout.
    view = (View) finder.findRequiredView(source, R.id.xzkhs_tv, "field 'xzkhs_tv'");
    target.xzkhs_tv = (TextView) finder.castView(view, R.id.xzkhs_tv, "field 'xzkhs_tv'");
    view = (View) finder.findRequiredView(source, R.id.bfkhs_tv, "field 'bfkhs_tv'");
    target.bfkhs_tv = (TextView) finder.castView(view, R.id.bfkhs_tv, "field 'bfkhs_tv'");
    view = (View) finder.findRequiredView(source, R.id.xsdts_tv, "field 'xsdts_tv'");
    target.xsdts_tv = (TextView) finder.castView(view, R.id.xsdts_tv, "field 'xsdts_tv'");
    view = (View) finder.findRequiredView(source, R.id.xzxss_tv, "field 'xzxss_tv'");
    target.xzxss_tv = (TextView) finder.castView(view, R.id.xzxss_tv, "field 'xzxss_tv'");
    view = (View) finder.findRequiredView(source, R.id.xzsjs_tv, "field 'xzsjs_tv'");
    target.xzsjs_tv = (TextView) finder.castView(view, R.id.xzsjs_tv, "field 'xzsjs_tv'");
    view = (View) finder.findRequiredView(source, R.id.xzhts_tv, "field 'xzhts_tv'");
    target.xzhts_tv = (TextView) finder.castView(view, R.id.xzhts_tv, "field 'xzhts_tv'");
  }

  @Override
  public void unbind(T target) {
    target.xzkhs_tv = null;
    target.bfkhs_tv = null;
    target.xsdts_tv = null;
    target.xzxss_tv = null;
    target.xzsjs_tv = null;
    target.xzhts_tv = null;
  }
}
