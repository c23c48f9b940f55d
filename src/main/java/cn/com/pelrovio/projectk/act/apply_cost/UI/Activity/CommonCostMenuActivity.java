/*
 * Shows the detail menu of a common cost application built from the base menu's actionInfoEntity
 * and baseContentEntity. When the flow is in state "4", setViewData replaces the whole screen with
 * a bare page that shows the flow type name and a back control. Otherwise it shows up to two
 * bottom buttons for linked workflows. The imprest button gets its click listener only after a
 * POST to the flow-detail endpoint maps the linked flow's type id to an activity class. That class
 * goes into the clz field and its extras into the bundle field, which the listener reads at click
 * time. setViews fills the project name and, behind a flag, an in-budget or out-of-budget label.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class CommonCostMenuActivity extends BaseCostApplyMenuActivity {
    String[] sendArray;
    /**
     * Created in setMyContentView so it exists before any request callback writes to it. The
     * approve button's listener sends its contents as intent extras.
     */
    private Bundle bundle;
    /**
     * The screen for the linked flow. It stays null until a successful lookup maps the flow type,
     * and no click listener is attached while it is null.
     */
    private Class<?> clz;
    private TextView tvProjectName;
    /**
     * Starts empty and is filled in setViewData. The outwork click listener reads this field at
     * click time rather than a captured local.
     */
    private String flowActionIdLinkOutwork = "";
    @Bind(R.id.apply_type)
    RelativeLayout mApplyType;
    @Bind(R.id.tv_apply_type)
    TextView mTvApplyType;
    @Bind(R.id.tv_link_workflow_title)
    TextView mTvLinkWorkflowTitle;

    @Override
    public void setMyContentView() {
        bundle = new Bundle();
        setContentView(R.layout.cost_menu_common_cost_activity);
        ButterKnife.bind(this);
        // The project name view is looked up by hand because it has no @Bind field.
        tvProjectName = (TextView) findViewById(R.id.project_name);
    }

    @Override
    public void getData() {
        sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
        title_right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_more_white));
    }

    @Override
    public void setListeners() {
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViewData() {

        // With no action info, setViewData changes nothing. Active "4" swaps in a different
        // layout, so the views bound earlier no longer belong to the visible screen.
        if (actionInfoEntity != null) {
            if ("4".equals(actionInfoEntity.getActive())) {
                setContentView(R.layout.cost_backed_page);
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                findViewById(R.id.re_title_right).setVisibility(View.GONE);
                findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                tv_title.setText(actionInfoEntity.getFlow_type_name());
            } else {
                // The label is set whether or not the button is later shown.
                tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent().getLink_imprest_name());
                String flowActionId = actionInfoEntity.getContent().getLink_imprest();
                flowActionIdLinkOutwork    = actionInfoEntity.getContent().getLink_imprest_outwork();
                if (!TextUtils.isEmpty(flowActionId)) {
                    cost_base_buttom_approve.setVisibility(View.VISIBLE);
                    // The button becomes visible before it has a listener. The listener is
                    // attached only when the request succeeds, and a failure hides the button
                    // again.
                    getDetailInfoByFlowActionId(flowActionId);
                }
                if (!TextUtils.isEmpty(flowActionIdLinkOutwork)) {
                    cost_base_buttom_approve1.setVisibility(View.VISIBLE);
                    // The label is the raw outwork id followed by a business-trip approval suffix.
                    tv_cost_base_buttom_approve1.setText(flowActionIdLinkOutwork + "(出差审批)");
                    cost_base_buttom_approve1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BukaDetailActivity.class);
                            // Integer.valueOf throws NumberFormatException for an id that is not a
                            // decimal integer, for example "12a". The id goes out as an Integer
                            // extra, together with identity and auditor flags of 1.
                            intent.putExtra("action_id", Integer.valueOf(flowActionIdLinkOutwork));
                            intent.putExtra("member_identity", 1);
                            intent.putExtra("is_flow_auditor", 1);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * 用于跳转到关联流程中使用
     *
     * @param flow_action_id
     */
    private void getDetailInfoByFlowActionId(final String flow_action_id) {
        // Only called with a non-empty id, so the "" prefix turns it into the id's own text. The
        // request sends member_identity "2", unlike the 1 the outwork intent uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("flow_action_id", "" + flow_action_id);
        params.put("member_identity", "2");
        HttpHelperBean<HashMap<String, Object>> helperBean = new HttpHelperBean<>();
        helperBean.params = params;
        helperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
        HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                if (result != null) {
                    Log.i("RESULT", "" + result);
                    SearchFlowResult resultEntity =
                            CostUtil.prase(result, SearchFlowResult.class);
                    // A body that fails to parse, or any code other than "0", leaves the button
                    // visible with no listener.
                    if (resultEntity != null && resultEntity.getCode().equals("0")) {
                        resultEntity.getData().getAction_info().getContent().getSn();
                        //根据flowid获取需要进入的 activity
                        clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());
                        if (clz != null) {
                            LogUtils.erroLog("clz:", clz.toString());
                            // The bundle carries the linked action info, a button mode of "4" and
                            // the original id. A later success overwrites the same keys.
                            bundle.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
                            bundle.putString("showWhichButtom", "4");
                            bundle.putString("flowActionId", flow_action_id);
                            cost_base_buttom_approve.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Rechecks the shared fields at click time, because they are
                                    // read when the tap happens rather than when the listener is
                                    // created.
                                    if (clz != null && bundle != null) {
                                        Intent intent = new Intent(context, clz);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // A failure hides the button, which would otherwise stay without a listener.
            @Override
            public void onFailure(HttpException error, String msg) {
                cost_base_buttom_approve.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void clickViews(View v) {

    }

    @Override
    public void setViews() {
        // The parent's setViews runs first. The project row and budget row are filled only when
        // both entities are present.
        super.setViews();
        if (actionInfoEntity != null) {
            if (baseContentEntity != null) {
                tvProjectName.setText(baseContentEntity.getProject_name());

                // The budget row is shown only when isXinFlag is set. An inPrimary of 0 shows
                // out-of-budget, 1 shows in-budget, any other value clears the text, and null
                // leaves the label unchanged.
                if (HttpAddress.isXinFlag) {
                    mApplyType.setVisibility(View.VISIBLE);
                    mTvLinkWorkflowTitle.setText(R.string.link_flow);
                    Integer inPrimary = baseContentEntity.getInPrimary();
                    if (inPrimary != null) {
                        switch (inPrimary) {
                            case 0:
                                mTvApplyType.setText(getString(R.string.out_budget));
                                break;
                            case 1:
                                mTvApplyType.setText(getString(R.string.in_budget));
                                break;
                            default:
                                mTvApplyType.setText("");
                        }
                    }
                }
            }
        }
    }
}
