/*
 * Shows an entertainment pre-application record on a BaseCostPreMenuActivity screen, filling name,
 * place, people and planned time from baseContentEntity. It makes no network request and sets no
 * listeners of its own. actionInfoEntity chooses between the backed page for active "4" and, in
 * any other state, hiding the second bottom button.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EntertrainmentPreMenuActivity extends BaseCostPreMenuActivity{
    @Bind(R.id.tv_project_name)TextView tv_project_name;
    @Bind(R.id.tv_entertrainment_place)TextView tv_entertrainment_place;
    @Bind(R.id.tv_entertrainment_people)TextView tv_entertrainment_people;
    @Bind(R.id.tv_entertrainment_time)TextView tv_entertrainment_time;
    @Bind(R.id.reback_date)RelativeLayout reback_date;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_entertrainment_pre_activity);
        ButterKnife.bind(this);
        // The return-date row is hidden as soon as the layout is bound.
        reback_date.setVisibility(View.GONE);


    }

    @Override
    public void getData() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void setViewData() {
        tv_project_name.setText(baseContentEntity.getName());
        tv_entertrainment_place.setText(baseContentEntity.getAddress());
        // People and time come from member_info and plan_time, unlike the cost screen's
        // member_name and time.
        tv_entertrainment_people.setText(baseContentEntity.getMember_info());
        tv_entertrainment_time.setText(baseContentEntity.getPlan_time());

        if(actionInfoEntity != null) {
            // Active "4" swaps in the backed page, whose left title button finishes the activity
            // and whose title is the flow type name.
            if ("4".equals(actionInfoEntity.getActive() )){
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
            }else{
                cost_base_buttom_approve1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clickViews(View v) {

    }
}
