/*
 * Binds the notice list screen's two radio buttons, their radio group and the content frame into a
 * NoticeListActivity by resource id; unbind clears those four fields again.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw an error that names the quoted field. castView
   * converts each view to RadioButton, RadioGroup or FrameLayout, as each field is declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recent_notice_rb, "field 'recentNoticeRb'");
    target.recentNoticeRb = finder.castView(view, R.id.recent_notice_rb, "field 'recentNoticeRb'");
    view = finder.findRequiredView(source, R.id.overdue_notice_rb, "field 'overdueNoticeRb'");
    target.overdueNoticeRb = finder.castView(view, R.id.overdue_notice_rb, "field 'overdueNoticeRb'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  @Override public void unbind(T target) {
    target.recentNoticeRb = null;
    target.overdueNoticeRb = null;
    target.radioGroup = null;
    target.layoutContent = null;
  }
}
