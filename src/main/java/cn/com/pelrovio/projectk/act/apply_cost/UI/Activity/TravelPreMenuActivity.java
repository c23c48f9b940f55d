/*
 * Shows a saved travel pre-application read-only on the base menu screen: setMyContentView binds
 * the layout and hides the return-date row, and setViewData writes the place and dates from
 * baseContentEntity. getData, setListeners and clickViews do nothing here. When actionInfoEntity's
 * active value is "4", the whole screen is replaced by cost_backed_page with only a title and a
 * back control; otherwise cost_base_buttom_approve1 is hidden.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.xinnetapp.projectk.act.R;

public class TravelPreMenuActivity extends BaseCostPreMenuActivity {
	@Bind(R.id.tv_end_time)
	TextView tv_end_time;
	@Bind(R.id.tv_start_time)
	TextView tv_start_time;
	@Bind(R.id.tv_tra_place)
	TextView tv_tra_place;
	@Bind(R.id.reback_date)
	RelativeLayout reback_date;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_menu_travel_pre_activity);
		ButterKnife.bind(this);
		reback_date.setVisibility(View.GONE);
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void clickViews(View v) {
	}

	@Override
	public void setViewData() {
		tv_tra_place.setText(baseContentEntity.getAddress());
		tv_start_time.setText(CostUtil.praseDate2(baseContentEntity
				.getAction_start_time()));
		tv_end_time.setText(CostUtil.praseDate2(baseContentEntity
				.getAction_end_time()));
		// When there is no actionInfoEntity, neither branch runs and the base layout stays as it
		// is.
		if (actionInfoEntity != null) {
			if ("4".equals(actionInfoEntity.getActive())) {
				// Replacing the content view discards the texts set above, because the bound
				// TextViews are no longer on screen; the title comes from getFlow_type_name, and
				// the left control finishes the activity.
				setContentView(R.layout.cost_backed_page);
				TextView tv_title = (TextView) findViewById(R.id.tv_title);
				findViewById(R.id.re_title_right).setVisibility(View.GONE);
				findViewById(R.id.re_title_left).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
				tv_title.setText(actionInfoEntity.getFlow_type_name());
			} else {
				cost_base_buttom_approve1.setVisibility(View.GONE);
			}
		}

	}
}
