/*
 * Binds EditAuthActivity's views with ButterKnife. bind looks up each required view by id in
 * source, casts it and stores it in the matching field of target, and gives the back and right
 * images click listeners that forward to target.onClick. unbind sets the same five fields back to
 * null, which is why the activity's callbacks can find mListView null after the screen is
 * destroyed.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class EditAuthActivity$$ViewBinder<T extends EditAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so both
    // images share one debounced path into onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onClick'");
    target.mImgRight = finder.castView(view, R.id.img_right, "field 'mImgRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // mNoDataWrapper is declared as a plain View, so it is stored without a castView call.
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
    target.mNoDataWrapper = view;
  }

  @Override public void unbind(T target) {
    target.mImgBack = null;
    target.mImgRight = null;
    target.txtTitle = null;
    target.mListView = null;
    target.mNoDataWrapper = null;
  }
}
