/*
 * Binds the five star CheckedTextViews of BasicInformationFragment by view id when bind is called
 * and sets them back to null in unbind, so the fragment's star fields hold views only between
 * those two calls. The field star_2 takes the view with id R.id.star2. The quoted strings name the
 * field, for use in lookup error messages.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class BasicInformationFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.business_opportunity.BasicInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star_2'");
    target.star_2 = finder.castView(view, R.id.star2, "field 'star_2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
    view = finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = finder.castView(view, R.id.star5, "field 'star5'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.star1 = null;
    target.star_2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
