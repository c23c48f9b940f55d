/*
 * Request screen for ordinary costs, built on BaseCostApplyActivity's hooks. setMyContentView sets
 * the layout, binds views and marks the screen as a common cost. setViews and setListeneres
 * prepare the clickable rows, and setOwnView fills the project and apply type from
 * baseContentEntity. fillParams writes this screen's entries into the shared params map. When
 * HttpAddress.isXinFlag is set, an apply-type row chooses inPrimary, which is sent as
 * is_in_primary.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.xinnetapp.projectk.act.R;

/**
 * 普通费用类型申请
 * <p/>
 */
public class CommonCostActivity extends BaseCostApplyActivity {

    @Bind(R.id.common_belong_project)
    LinearLayout mBelongProject;   // 所属项目
    @Bind(R.id.common_project_name)
    TextView mTvBelongProject;   // 所属项目 TextView
    @Bind(R.id.relate_pre_approve)
    LinearLayout mRelatePreApprove;   // 关联 预支
    @Bind(R.id.apply_type)
    RelativeLayout mApplyType;   // 申请类型
    @Bind(R.id.tv_apply_type)
    TextView mTvApplyType;   // 申请类型 TextView
    @Bind(R.id.scrollView)
    ScrollView scrollView;   // scrollView
    @Bind(R.id.tv_link_workflow_title)
    TextView mTvLinkWorkflowTitle;   // 关联预支 标题



    /**
     * 1 or 0. It is set by the apply-type dialog or from baseContentEntity, and sent only when
     * isXinFlag is set.
     */
    private int inPrimary = 1;        // 出入预算类型

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_common_apply);
        ButterKnife.bind(this);
        //ScrollView 滚动到顶端 获取焦点
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 200L);
        isCommonCost = true;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.common_belong_project:    // 所属项目
                showEditDialog(getString(R.string.project_name), mTvBelongProject, 0);
                break;

        }
    }

    @Override
    public void fillParams() {
        params.put("project_name", mTvBelongProject.getText().toString());
        // The imprest link is sent only when the related-advance text is not empty. Its id and
        // title are read from static fields of RelateTraAndPreActivity.
        if (!TextUtils.isEmpty(mTvRelatePreApprove.getText().toString())) {
            params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
            params.put("link_imprest_name", RelateTraAndPreActivity.title);
        }
        // 新版入专版参数
        if (HttpAddress.isXinFlag) {
            params.put("is_in_primary", inPrimary);
        }
    }

    @Override
    public void setListeneres() {
        mRelatePreApprove.setOnClickListener(this);
        // relateTraApprove and mTvRelatePreApprove come from the base class, not from this class's
        // binder.
        relateTraApprove.setOnClickListener(this);
        mBelongProject.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        mRelatePreApprove.setVisibility(View.VISIBLE);

        mApplyType.setVisibility(HttpAddress.isXinFlag ? View.VISIBLE : View.GONE);

        if (HttpAddress.isXinFlag) {
            mTvLinkWorkflowTitle.setText(R.string.link_flow);

            //入专版 选择申请类型
            final ListItemDialog dialog = new ListItemDialog(this);
            dialog.setNoTitle();
            dialog.setItems(getResources().getStringArray(R.array.apply_type), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mTvApplyType.setText(dialog.getItem(position).toString());
                    // Row 0 gives inPrimary 1 and any other row gives 0. This matches setOwnView,
                    // where 1 shows in_budget and 0 shows out_budget.
                    inPrimary = position == 0 ? 1 : 0;
                    dialog.dismiss();
                }
            });

            mApplyType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
        }
    }

    @Override
    public boolean validate() {
        // No checks beyond the base class's own.
        return true;
    }


    /**
     * 初始化自己独有的信息
     */
    @Override
    public void setOwnView() {
        if (baseContentEntity != null) {
            mTvBelongProject.setText(baseContentEntity.getProject_name());
        }


        //入专版 填充申请类型
        if (HttpAddress.isXinFlag && baseContentEntity != null) {
            mApplyType.setVisibility(View.VISIBLE);
            // Values other than 0 or 1 are still stored and sent, but leave the apply-type text
            // unchanged.
            inPrimary = baseContentEntity.getInPrimary();
            if (inPrimary == 0) {
                mTvApplyType.setText(R.string.out_budget);
            } else if (inPrimary == 1) {
                mTvApplyType.setText(R.string.in_budget);
            }
        }
    }

}
