/*
 * Wires the activity's layout views into its fields and click handlers, as ButterKnife's binder
 * for ProductRelateDetailActivity. bind looks up each view in source by resource id, casts it to
 * the field's type and stores it on target. The two clickable views, the error layout and the
 * product name, get a debouncing listener that forwards to target.onClick. unbind clears the same
 * eleven fields, so the activity holds no view references after teardown.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class ProductRelateDetailActivity$$ViewBinder<T extends ProductRelateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is absent from source, so every
    // view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pubProgress'");
    target.pubProgress = finder.castView(view, R.id.pub_progress, "field 'pubProgress'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout' and method 'onClick'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.product_name_ed, "field 'productNameEd' and method 'onClick'");
    target.productNameEd = finder.castView(view, R.id.product_name_ed, "field 'productNameEd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.customer_classification_arrows_iv, "field 'customer_classification_arrows_iv'");
    target.customer_classification_arrows_iv = finder.castView(view, R.id.customer_classification_arrows_iv, "field 'customer_classification_arrows_iv'");
    view = finder.findRequiredView(source, R.id.product_price_ed, "field 'productPriceEd'");
    target.productPriceEd = finder.castView(view, R.id.product_price_ed, "field 'productPriceEd'");
    view = finder.findRequiredView(source, R.id.strical_price_ed, "field 'stricalPriceEd'");
    target.stricalPriceEd = finder.castView(view, R.id.strical_price_ed, "field 'stricalPriceEd'");
    view = finder.findRequiredView(source, R.id.num_ed, "field 'numEd'");
    target.numEd = finder.castView(view, R.id.num_ed, "field 'numEd'");
    view = finder.findRequiredView(source, R.id.total_ed, "field 'totalEd'");
    target.totalEd = finder.castView(view, R.id.total_ed, "field 'totalEd'");
    view = finder.findRequiredView(source, R.id.remarks_ed, "field 'remarksEd'");
    target.remarksEd = finder.castView(view, R.id.remarks_ed, "field 'remarksEd'");
    view = finder.findRequiredView(source, R.id.new_layout, "field 'newLayout'");
    target.newLayout = finder.castView(view, R.id.new_layout, "field 'newLayout'");
    view = finder.findRequiredView(source, R.id.new_scroll, "field 'newScroll'");
    target.newScroll = finder.castView(view, R.id.new_scroll, "field 'newScroll'");
  }

  /**
   * Must mirror bind: each field assigned there is nulled here, and a field added to bind but not
   * here would keep its view referenced.
   */
  @Override public void unbind(T target) {
    target.pubProgress = null;
    target.erroLayout = null;
    target.productNameEd = null;
    target.customer_classification_arrows_iv = null;
    target.productPriceEd = null;
    target.stricalPriceEd = null;
    target.numEd = null;
    target.totalEd = null;
    target.remarksEd = null;
    target.newLayout = null;
    target.newScroll = null;
  }
}
