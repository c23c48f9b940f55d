/*
 * Shows a travel-expense application screen whose detail rows each open AddTravelCostApplyActivity
 * with a different type code. onCreate inflates the layout and lets ButterKnife fill the annotated
 * fields. It then keeps the activity as mcontext and attaches the activity itself as click
 * listener to five row layouts. onClick maps the clicked row's id to a "type" string from "1" to
 * "5", packs it into a Bundle on an explicit Intent and starts that activity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 出差申请费用
 */
public class CostTravelProMenu1Activity extends FragmentActivity implements View.OnClickListener{
    @Bind(R.id.tv_travel_cost_theme)
    TextView tv_travel_cost_theme;  // 出差主题
    @Bind(R.id.tv_travel_cost_people)
    TextView tv_travel_cost_people;  // 出差人
    @Bind(R.id.tv_travel_cost_staff_property)
    TextView tv_travel_cost_staff_property;  // 员工性质
    @Bind(R.id.tv_travel_cost_staff_belong_area)
    TextView tv_travel_cost_staff_belong_area;  // 员工所属区域
    @Bind(R.id.tv_travel_cost_start_time)
    TextView tv_travel_cost_start_time;  // 开始时间
    @Bind(R.id.tv_travel_cost_back_time)
    TextView tv_travel_cost_back_time;  // 返回时间
    @Bind(R.id.tv_travel_cost_place)
    TextView tv_travel_cost_place;  // 出差地点
    @Bind(R.id.tv_travel_cost_with_staff)
    TextView tv_travel_cost_with_staff; // 同行人员
    @Bind(R.id.tv_travel_cost_project_sn)
    TextView tv_travel_cost_project_sn; // 项目编号
    @Bind(R.id.tv_travel_cost_project_name)
    TextView tv_travel_cost_project_name; // 项目名称
    @Bind(R.id.tv_travel_cost_budget_subject)
    TextView tv_travel_cost_budget_subject; // 预算科目
    @Bind(R.id.tv_travel_cost_rel_travel_approve)
    TextView tv_travel_cost_rel_travel_approve; // 相关出差审批单
    @Bind(R.id.tv_travel_cost_staff_belong_depart)
    TextView tv_travel_cost_staff_belong_depart; // 员工所在部门

    @Bind(R.id.rl_main_detail)
    RelativeLayout rl_main_detail; // 主要明细
    @Bind(R.id.tv_main_detail)
    TextView tv_main_detail; // 主要明细内容
    @Bind(R.id.ll_fujian_container)
    LinearLayout ll_fujian_container; // 附件容器

    @Bind(R.id.rl_acc_detail)
    RelativeLayout rl_acc_detail; // 住宿费明细
    @Bind(R.id.tv_acc_detail)
    TextView tv_acc_detail; // 住宿费明细内容
    @Bind(R.id.rl_downtown_detail)
    RelativeLayout rl_downtown_detail; // 市内交通费明细
    @Bind(R.id.tv_downtown_detail)
    TextView tv_downtown_detail; // 市内交通费明细内容
    @Bind(R.id.rl_others_detail)
    RelativeLayout rl_others_detail; // 其他明细
    @Bind(R.id.tv_others_detail)
    TextView tv_others_detail; // 其他明细内容
    @Bind(R.id.rl_other_detail)
    RelativeLayout rl_other_detail; // 其他明细
    @Bind(R.id.tv_other_detail)
    TextView tv_other_detail; // 其他明细内容

    @Bind(R.id.title_right_icon)
    ImageView title_right_icon; // 右侧图标
    @Bind(R.id.tv_title)
    TextView tv_title; // 标题
    @Bind(R.id.iv_back)
    ImageView iv_back; // 返回
    /**
     * These separators are plain View fields, so any widget may sit at the line_sep ids.
     */
    @Bind(R.id.line_sep1) // 分界线1
    View sep1;
    @Bind(R.id.line_sep2)
    View sep2; // 分界线2
    @Bind(R.id.line_sep3)
    View sep3; // 分界线3
    @Bind(R.id.line_sep4)
    View sep4; // 分界线4
    @Bind(R.id.line_sep5)
    View sep5; // 分界线5
    @Bind(R.id.tv_cost_total_money)
    TextView tv_cost_total_money; // 合计花费
    @Bind(R.id.tv_cost_money_uppercase)
    TextView tv_cost_money_uppercase; // 合计大写

    /**
     * Holds the activity itself, set in onCreate, and serves as the Context for the detail
     * intents; it is null until onCreate runs.
     */
    Context mcontext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, since binding searches the views of
        // the content just inflated; in the other order every required lookup would fail.
        setContentView(R.layout.cost_travel_pro_menu);
        ButterKnife.bind(this);
        mcontext = this;

        // Listeners are attached only after binding, because the row fields are null until bind
        // has run.
        registListeners();
    }

    /**
     * Exactly five rows get this activity as listener; the tv_ fields, title icons and separators
     * get none here.
     */
    private void registListeners() {
        rl_main_detail.setOnClickListener(this);
        rl_acc_detail.setOnClickListener(this);
        rl_downtown_detail.setOnClickListener(this);
        rl_other_detail.setOnClickListener(this);
        rl_others_detail.setOnClickListener(this);
    }

    /**
     * Each case builds the same explicit Intent and differs only in the type code; for example,
     * tapping rl_downtown_detail sends type "3". The rows rl_others_detail and rl_other_detail are
     * told apart only by "4" and "5".
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        Bundle bundle = null;
        // A click from any other id falls through with intent and bundle still null, and nothing
        // opens.
        switch (view.getId()){
            case R.id.rl_main_detail: // 主要明细
                intent = new Intent();
                intent.setClass(mcontext,AddTravelCostApplyActivity.class);
                bundle = new Bundle();
                // The code travels as a String under the key "type", so the receiving screen must
                // read it as a String from the extras.
                bundle.putString("type","1");
                intent.putExtras(bundle);
                break;
            case R.id.rl_acc_detail: //住宿费明细内容
                intent = new Intent();
                intent.setClass(mcontext,AddTravelCostApplyActivity.class);
                bundle = new Bundle();
                bundle.putString("type","2");
                intent.putExtras(bundle);
                break;
            case R.id.rl_downtown_detail: // 市内交通费明细内容
                intent = new Intent();
                intent.setClass(mcontext,AddTravelCostApplyActivity.class);
                bundle = new Bundle();
                bundle.putString("type","3");
                intent.putExtras(bundle);
                break;
            case R.id.rl_others_detail: // 其他明细
                intent = new Intent();
                intent.setClass(mcontext,AddTravelCostApplyActivity.class);
                bundle = new Bundle();
                bundle.putString("type","4");
                intent.putExtras(bundle);
                break;
            case R.id.rl_other_detail: // 其他明细
                intent = new Intent();
                intent.setClass(mcontext,AddTravelCostApplyActivity.class);
                bundle = new Bundle();
                bundle.putString("type","5");
                intent.putExtras(bundle);
                break;
        }
        // This guard keeps a null intent away from startActivity.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
