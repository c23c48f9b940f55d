/*
 * Shows the menu of a common pre request on top of BaseCostPreMenuActivity. Its data, listener and
 * click hooks do nothing. setViewData replaces the whole screen with a back-only page titled with
 * the flow type name when the flow is active "4". Otherwise it hides the second bottom button.
 * With no action info it changes nothing.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CommonPreMenuActivity extends BaseCostPreMenuActivity {
    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_common_pre_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void setViewData() {

        if (actionInfoEntity != null) {
            if ("4".equals(actionInfoEntity.getActive())) {
                // The new layout replaces every view that was bound earlier, so the back control
                // is wired by hand.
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
                // The second bottom button stays hidden for this request type.
                cost_base_buttom_approve1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clickViews(View v) {

    }
}
