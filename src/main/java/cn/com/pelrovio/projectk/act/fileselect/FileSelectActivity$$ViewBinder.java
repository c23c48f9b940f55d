/*
 * Generated ButterKnife binder for the file picker activity. bind looks up the pager tab, view
 * pager and confirm text view by id in the given source and casts them into the activity's
 * package-private fields. It also sends clicks on the confirm and back views to the activity's
 * onClick. unbind clears only the three field references.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.xinnetapp.projectk.act.R;

public  class FileSelectActivity$$ViewBinder<T extends FileSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagertab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.pagertab, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txt_confirm' and method 'onClick'");
    target.txt_confirm = finder.castView(view, R.id.txt_confirm, "field 'txt_confirm'");
    // Both click listeners are ButterKnife debouncing listeners, so repeat clicks that arrive
    // before the previous one has been handled are dropped instead of reaching onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back view is required but is kept in no field; it only gets a click listener.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPagerTab = null;
    target.mViewpager = null;
    target.txt_confirm = null;
  }
}
