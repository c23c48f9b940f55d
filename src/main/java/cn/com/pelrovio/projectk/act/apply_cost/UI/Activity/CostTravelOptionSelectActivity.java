/*
 * Lists four travel cost categories and opens AddTravelCostApplyActivity for the one the user
 * taps, passing its position plus one as the type extra; the back container closes the screen.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 差旅申请选择控件界面
 */
public class CostTravelOptionSelectActivity extends Activity implements View.OnClickListener {
	// 控件
	@Bind(R.id.re_title_left)
	RelativeLayout re_title_left;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.re_title_right)
	RelativeLayout re_title_right;
	@Bind(R.id.travel_options_listview)
	ListView travel_options_listview;

	// 变量
	private String[] options;
	private Activity mactity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_travel_choose_options);

		ButterKnife.bind(this);
		re_title_left.setOnClickListener(this);

		mactity = this;
		// The order sets the type codes: position 0 becomes "1", up to "4" for the last entry, and
		// the labels match the titles CostProDetailActivity shows for types 1 to 4.
		options = new String[] { "主要交通费(城市间交通)", "住宿费", "市内交通费", "其他费用" };
		re_title_right.setVisibility(View.GONE);
		tv_title.setText("选择费用项");
		// Each row uses the cost_travel_choose_items layout, with the option text placed in its
		// tv_cost_travel_option_name view.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cost_travel_choose_items, R.id.tv_cost_travel_option_name, options);
		travel_options_listview.setAdapter(adapter);
		travel_options_listview.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_title_left:
			finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// This screen does not finish after starting the next one, so it stays on the back
			// stack beneath it.
			intent.setClass(mactity, AddTravelCostApplyActivity.class);
			intent.putExtra("type", (position + 1) + "");
			startActivity(intent);
		}
	};
}
