/*
 * Wires the notice detail screen's views into the fields of a NoticeDetailActivity. bind looks up
 * each view by its resource id in the given source and stores it on the target. unbind clears the
 * same nine fields so the activity stops referencing its views.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when its id is absent from the source, and the quoted field
   * text is what that error names. castView converts the found view to the type the field
   * declares.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pubProgress'");
    target.pubProgress = finder.castView(view, R.id.pub_progress, "field 'pubProgress'");
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erroTv'");
    target.erroTv = finder.castView(view, R.id.erro_tv, "field 'erroTv'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout'");
    target.erroLayout = finder.castView(view, R.id.erro_layout, "field 'erroLayout'");
    view = finder.findRequiredView(source, R.id.context_tv, "field 'contextTv'");
    target.contextTv = finder.castView(view, R.id.context_tv, "field 'contextTv'");
    view = finder.findRequiredView(source, R.id.relation_customer_tv, "field 'relationCustomerTv'");
    target.relationCustomerTv = finder.castView(view, R.id.relation_customer_tv, "field 'relationCustomerTv'");
    view = finder.findRequiredView(source, R.id.relation_contact_tv, "field 'relationContactTv'");
    target.relationContactTv = finder.castView(view, R.id.relation_contact_tv, "field 'relationContactTv'");
    view = finder.findRequiredView(source, R.id.notice_time_tv, "field 'noticeTimeTv'");
    target.noticeTimeTv = finder.castView(view, R.id.notice_time_tv, "field 'noticeTimeTv'");
    view = finder.findRequiredView(source, R.id.category_tv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.category_tv, "field 'categoryTv'");
    // load_erro_ly is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.load_erro_ly, "field 'load_erro_ly'");
    target.load_erro_ly = view;
  }

  /**
   * This must null exactly the fields that bind set. ButterKnife.unbind, called in the activity's
   * onDestroy, reaches it.
   */
  @Override public void unbind(T target) {
    target.pubProgress = null;
    target.erroTv = null;
    target.erroLayout = null;
    target.contextTv = null;
    target.relationCustomerTv = null;
    target.relationContactTv = null;
    target.noticeTimeTv = null;
    target.categoryTv = null;
    target.load_erro_ly = null;
  }
}
