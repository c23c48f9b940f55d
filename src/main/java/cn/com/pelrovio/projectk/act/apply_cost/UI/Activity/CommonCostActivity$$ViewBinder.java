/*
 * Connects CommonCostActivity's seven view fields to its layout. For each id, bind finds the
 * required view in source, casts it to the field's declared type (LinearLayout, TextView,
 * RelativeLayout or ScrollView) and stores it on the target. unbind sets the same seven fields
 * back to null. No click listeners are attached here; the activity adds its own in setListeneres.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CommonCostActivity$$ViewBinder<T extends CommonCostActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each id is required: if any is missing from the layout, bind throws with the quoted field
    // description, and fields bound before it stay set.
    view = finder.findRequiredView(source, R.id.common_belong_project, "field 'mBelongProject'");
    target.mBelongProject = finder.castView(view, R.id.common_belong_project, "field 'mBelongProject'");
    view = finder.findRequiredView(source, R.id.common_project_name, "field 'mTvBelongProject'");
    target.mTvBelongProject = finder.castView(view, R.id.common_project_name, "field 'mTvBelongProject'");
    view = finder.findRequiredView(source, R.id.relate_pre_approve, "field 'mRelatePreApprove'");
    target.mRelatePreApprove = finder.castView(view, R.id.relate_pre_approve, "field 'mRelatePreApprove'");
    view = finder.findRequiredView(source, R.id.apply_type, "field 'mApplyType'");
    target.mApplyType = finder.castView(view, R.id.apply_type, "field 'mApplyType'");
    view = finder.findRequiredView(source, R.id.tv_apply_type, "field 'mTvApplyType'");
    target.mTvApplyType = finder.castView(view, R.id.tv_apply_type, "field 'mTvApplyType'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_link_workflow_title, "field 'mTvLinkWorkflowTitle'");
    target.mTvLinkWorkflowTitle = finder.castView(view, R.id.tv_link_workflow_title, "field 'mTvLinkWorkflowTitle'");
  }

  /**
   * Clears exactly the fields bind set; there are no listeners to remove.
   */
  @Override
  public void unbind(T target) {
    target.mBelongProject = null;
    target.mTvBelongProject = null;
    target.mRelatePreApprove = null;
    target.mApplyType = null;
    target.mTvApplyType = null;
    target.scrollView = null;
    target.mTvLinkWorkflowTitle = null;
  }
}
