/*
 * Binds the target fragment's views after the base binder has bound its own, storing eight views
 * in the fragment's fields. It routes clicks from five views to the fragment's single onClick,
 * which tells them apart by view id. unbind undoes the field assignments in the same way, after
 * the base unbind.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class CRMBoardTargetFragment$$ViewBinder<T extends CRMBoardTargetFragment> extends BoardBaseFragment$$ViewBinder<T> {
  /**
   * super.bind runs first so the fields declared in the base fragment are set before this
   * fragment's views are looked up; findRequiredView throws if an id is absent from the layout,
   * and the quoted text names the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.top_view_1, "field 'topView1' and method 'onClick'");
    target.topView1 = finder.castView(view, R.id.top_view_1, "field 'topView1'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap on a selector reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view_2, "field 'topView2' and method 'onClick'");
    target.topView2 = finder.castView(view, R.id.top_view_2, "field 'topView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view_3, "field 'topView3' and method 'onClick'");
    target.topView3 = finder.castView(view, R.id.top_view_3, "field 'topView3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mChartWrapper is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.chart_wrapper, "field 'mChartWrapper'");
    target.mChartWrapper = view;
    view = finder.findRequiredView(source, R.id.txt_finish_money, "field 'txtFinishMoney'");
    target.txtFinishMoney = finder.castView(view, R.id.txt_finish_money, "field 'txtFinishMoney'");
    view = finder.findRequiredView(source, R.id.txt_target_money, "field 'txtTargetMoney'");
    target.txtTargetMoney = finder.castView(view, R.id.txt_target_money, "field 'txtTargetMoney'");
    view = finder.findRequiredView(source, R.id.under_member_wrapper, "field 'under_member_wrapper'");
    target.under_member_wrapper = finder.castView(view, R.id.under_member_wrapper, "field 'under_member_wrapper'");
    // txt_confirm and under_check_wrapper are bound only for their click listeners and have no
    // field, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.under_check_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views, and those views go
   * away with the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mChart = null;
    target.topView1 = null;
    target.topView2 = null;
    target.topView3 = null;
    target.mChartWrapper = null;
    target.txtFinishMoney = null;
    target.txtTargetMoney = null;
    target.under_member_wrapper = null;
  }
}
