/*
 * Binds the data fragment's empty-state views by id. Each required view is found, cast and stored
 * in the target's field, and the error layout also gets a click listener that forwards to the
 * fragment's onClick. unbind nulls the same five fields, so the fragment no longer holds the views
 * after they are destroyed.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class ProductDetailDataFragment$$ViewBinder<T extends ProductDetailDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pubProgress'");
    target.pubProgress = finder.castView(view, R.id.pub_progress, "field 'pubProgress'");
    view = finder.findRequiredView(source, R.id.erro_iv, "field 'erroIv'");
    target.erroIv = finder.castView(view, R.id.erro_iv, "field 'erroIv'");
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erroTv'");
    target.erroTv = finder.castView(view, R.id.erro_tv, "field 'erroTv'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout' and method 'onClick'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not start several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.load_layout = view;
  }

  /**
   * Runs from the fragment's onDestroyView through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.pubProgress = null;
    target.erroIv = null;
    target.erroTv = null;
    target.erroLayout = null;
    target.load_layout = null;
  }
}
