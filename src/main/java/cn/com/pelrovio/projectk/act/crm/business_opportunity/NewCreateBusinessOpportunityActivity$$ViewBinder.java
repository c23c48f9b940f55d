/*
 * Copies the five star views from the inflated layout into the activity's star1 to star5 fields on
 * bind, and clears them on unbind. Each lookup is required, so a layout without one of these ids
 * fails at bind time with that field named in the message.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class NewCreateBusinessOpportunityActivity$$ViewBinder<T extends NewCreateBusinessOpportunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
    view = finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = finder.castView(view, R.id.star5, "field 'star5'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
