/*
 * Binds the views of CRMMainNormalFragment's layout to its annotated fields and sends three clicks
 * to its onClick, on top of the parent binder. bind runs the parent's binding first. It then looks
 * up each id in source, casts where the field type is narrower than View, and attaches debounced
 * click listeners. unbind clears the parent's fields and then every field set here, so the
 * fragment keeps no view references after teardown.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class CRMMainNormalFragment$$ViewBinder<T extends CRMMainNormalFragment> extends CRMMainFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so fields declared in CRMMainFragment are ready before this subclass
    // adds its own. unbind keeps the same parent-first order.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. castView then converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.txt_panel_1, "field 'mTxtPanel1'");
    target.mTxtPanel1 = finder.castView(view, R.id.txt_panel_1, "field 'mTxtPanel1'");
    view = finder.findRequiredView(source, R.id.txt_panel_2, "field 'mTxtPanel2'");
    target.mTxtPanel2 = finder.castView(view, R.id.txt_panel_2, "field 'mTxtPanel2'");
    view = finder.findRequiredView(source, R.id.txt_panel_3, "field 'mTxtPanel3'");
    target.mTxtPanel3 = finder.castView(view, R.id.txt_panel_3, "field 'mTxtPanel3'");
    view = finder.findRequiredView(source, R.id.txt_panel_1_value, "field 'mTxtPanel1Value'");
    target.mTxtPanel1Value = finder.castView(view, R.id.txt_panel_1_value, "field 'mTxtPanel1Value'");
    view = finder.findRequiredView(source, R.id.txt_panel_2_value, "field 'mTxtPanel2Value'");
    target.mTxtPanel2Value = finder.castView(view, R.id.txt_panel_2_value, "field 'mTxtPanel2Value'");
    view = finder.findRequiredView(source, R.id.txt_panel_3_value, "field 'mTxtPanel3Value'");
    target.mTxtPanel3Value = finder.castView(view, R.id.txt_panel_3_value, "field 'mTxtPanel3Value'");
    // crm_board is stored as a plain View, so it needs no cast. The same view also gets a
    // debounced listener, which ignores clicks that follow too closely and forwards the rest to
    // the fragment's onClick, where the view id selects the action.
    view = finder.findRequiredView(source, R.id.crm_board, "field 'mBoardWrapper' and method 'onClick'");
    target.mBoardWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields typed as View take the lookup result directly, while mChart needs castView to become
    // a PieChart.
    target.mTopWrapper = finder.findRequiredView(source, R.id.top_wrapper, "field 'mTopWrapper'");
    target.mChart = finder.castView(finder.findRequiredView(source, R.id.chart, "field 'mChart'"), R.id.chart, "field 'mChart'");
    // img_back supplies both the image field and the click handler, so one lookup result serves
    // the cast field and the listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgActionBarLeft' and method 'onClick'");
    target.mImgActionBarLeft = finder.castView(view, R.id.img_back, "field 'mImgActionBarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_check_under, "field 'mImgCheckUnder'");
    target.mImgCheckUnder = finder.castView(view, R.id.img_check_under, "field 'mImgCheckUnder'");
    view = finder.findRequiredView(source, R.id.txt_check_under, "field 'mTxtCheckUnder'");
    target.mTxtCheckUnder = finder.castView(view, R.id.txt_check_under, "field 'mTxtCheckUnder'");
    view = finder.findRequiredView(source, R.id.contain_under_wrapper, "field 'mContainUnderWrapper' and method 'onClick'");
    target.mContainUnderWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three wrappers are only shown or hidden by the fragment, so they are bound without
    // listeners.
    target.mProgressBarWrapper = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressBarWrapper'");
    target.mBoardProgressWrapper = finder.findRequiredView(source, R.id.crm_board_progress_wrapper, "field 'mBoardProgressWrapper'");
    target.mNoDataWrapper = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataWrapper'");
  }

  /**
   * Clearing the fields drops the fragment's references to the inflated views. The listeners
   * attached in bind stay on those views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTxtPanel1 = null;
    target.mTxtPanel2 = null;
    target.mTxtPanel3 = null;
    target.mTxtPanel1Value = null;
    target.mTxtPanel2Value = null;
    target.mTxtPanel3Value = null;
    target.mBoardWrapper = null;
    target.mTopWrapper = null;
    target.mChart = null;
    target.mImgActionBarLeft = null;
    target.mImgCheckUnder = null;
    target.mTxtCheckUnder = null;
    target.mContainUnderWrapper = null;
    target.mProgressBarWrapper = null;
    target.mBoardProgressWrapper = null;
    target.mNoDataWrapper = null;
  }
}
