/*
 * Binds three views of the common cost menu layout into the activity's fields after the parent
 * binder has bound the base menu's fields, and clears the same three fields on unbind.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CommonCostMenuActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonCostMenuActivity>
        extends BaseCostApplyMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first so the base fields are set before these. Each findRequiredView
        // call fails with the quoted field name if the layout lacks that id.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.apply_type, "field 'mApplyType'");
        target.mApplyType = finder.castView(view, R.id.apply_type, "field 'mApplyType'");
        view = finder.findRequiredView(source, R.id.tv_apply_type, "field 'mTvApplyType'");
        target.mTvApplyType = finder.castView(view, R.id.tv_apply_type, "field 'mTvApplyType'");
        view = finder.findRequiredView(source, R.id.tv_link_workflow_title, "field 'mTvLinkWorkflowTitle'");
        target.mTvLinkWorkflowTitle = finder.castView(view, R.id.tv_link_workflow_title, "field 'mTvLinkWorkflowTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clears the parent's fields before nulling the three fields this binder set.
        super.unbind(target);

        target.mApplyType = null;
        target.mTvApplyType = null;
        target.mTvLinkWorkflowTitle = null;
    }
}
