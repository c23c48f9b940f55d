/*
 * Read-only detail page for a project advance application. getData shows the advance type label
 * and the return time from actionInfoEntity, or blanks both when there is no entity. setViewData
 * sets the return time from baseContentEntity. When the action is in state "4", it swaps the whole
 * page for a backed-out layout with a close button. Otherwise, if a linked travel approval id
 * exists, it shows a bottom button that opens that approval in BukaDetailActivity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.xinnetapp.projectk.act.R;

public class ProjectPreMenuActivity extends BaseCostPreMenuActivity {
    @Bind(R.id.tv_prepay_type)
    TextView tv_prepay_type;
    @Bind(R.id.tv_reback_time)
    TextView tv_reback_time;

    /**
     * Holds the linked travel approval id set in setViewData; the button's click listener reads it
     * later.
     */
    String flow_action_id_link_outwork = "";

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_project_pre_activity);
        ButterKnife.bind(this);
    }


    @Override
    public void getData() {
        if (actionInfoEntity != null) {
            String[] strs = getResources().getStringArray(R.array.cost_project_pre_type);
            // parseInt throws on a null or non-numeric type. Values 0 to 3 pick from
            // cost_project_pre_type, and anything else shows an empty label.
            int advance_type = Integer.parseInt(actionInfoEntity.getContent().getAdvance_type());
            if (advance_type >= 0 && advance_type < 4) {
                tv_prepay_type.setText(strs[advance_type]);
            } else {
                tv_prepay_type.setText("");
            }
            String back_time = actionInfoEntity.getContent().getBack_time();
            if (!TextUtils.isEmpty(back_time)) {
                // When back_time is empty, the label keeps its current text instead of being
                // cleared.
                tv_reback_time.setText(actionInfoEntity.getContent().getBack_time());
            }
        } else {
            tv_prepay_type.setText("");
            tv_reback_time.setText("");
        }

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setViewData() {
        // This runs before the null check on actionInfoEntity, so baseContentEntity must already
        // be set when setViewData is called.
        tv_reback_time.setText(CostUtil.praseDate2(baseContentEntity.getBack_time()));
        if (actionInfoEntity != null) {
            if ("4".equals(actionInfoEntity.getActive())) {
                // Replacing the content view takes the previously bound views off screen, so this
                // page only wires its own title and back controls.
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
                flow_action_id_link_outwork = actionInfoEntity.getContent().getLink_imprest_outwork();
                if (!TextUtils.isEmpty(flow_action_id_link_outwork)) {
                    cost_base_buttom_approve1.setVisibility(View.VISIBLE);
                    // The button label is the linked id followed by "(出差审批)".
                    tv_cost_base_buttom_approve1.setText(flow_action_id_link_outwork + "(出差审批)");
                    cost_base_buttom_approve1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BukaDetailActivity.class);
                            // Integer.valueOf throws NumberFormatException if the stored id is not
                            // numeric. The detail screen receives that id as action_id, with
                            // member_identity 1.
                            intent.putExtra("action_id", Integer.valueOf(flow_action_id_link_outwork));
                            intent.putExtra("member_identity", 1);
                            context.startActivity(intent);
                        }
                    });
                }
            }

        }
    }

    @Override
    public void clickViews(View v) {

    }

}
