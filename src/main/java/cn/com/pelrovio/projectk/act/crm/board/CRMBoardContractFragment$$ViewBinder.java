/*
 * Wires the contract board fragment's layout to its fields and click handler through ButterKnife.
 * bind looks up each required view in the source and casts it into the matching field on the
 * target. For clickable views it also installs a debouncing listener that forwards to the target's
 * single onClick. bind must run once the layout exists and before the fragment touches these
 * fields, and unbind clears the same six fields after the base class clears its own.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment$$ViewBinder;
import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.BarChart;

public class CRMBoardContractFragment$$ViewBinder<T extends CRMBoardContractFragment> extends BoardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared on BoardBaseFragment are set before this
    // class binds its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error quoting the description string if the id is absent, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.txt_year_data, "field 'txtYearData'");
    target.txtYearData = finder.castView(view, R.id.txt_year_data, "field 'txtYearData'");
    view = finder.findRequiredView(source, R.id.top_view_1, "field 'topView1' and method 'onClick'");
    target.topView1 = finder.castView(view, R.id.top_view_1, "field 'topView1'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap on a selector
    // runs onClick once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_view_2, "field 'topView2' and method 'onClick'");
    target.topView2 = finder.castView(view, R.id.top_view_2, "field 'topView2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_view_3, "field 'topView3' and method 'onClick'");
    target.topView3 = finder.castView(view, R.id.top_view_3, "field 'topView3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The chart and the under-member row are bound as fields only; they get no click listener.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.under_member_wrapper, "field 'mUnderMemberView'");
    target.mUnderMemberView = finder.castView(view, R.id.under_member_wrapper, "field 'mUnderMemberView'");
    // The last three views get a click listener but no field, so unbind has nothing to clear for
    // them; all six listeners route to the same onClick, which dispatches on the view id.
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_check_contract, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.under_check_wrapper, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtYearData = null;
    target.topView1 = null;
    target.topView2 = null;
    target.topView3 = null;
    target.mChart = null;
    target.mUnderMemberView = null;
  }
}
