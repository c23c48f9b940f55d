/*
 * Runs the form for a travel pre-application (place, start and end dates, transport type and an
 * optional return date) on top of the hooks of BaseCostPreActivity. setMyContentView inflates and
 * binds the layout, initDatas loads the transport names, and setListeneres routes row clicks to
 * onViewClick, which opens a date picker, an edit dialog or a list dialog that writes into that
 * row's TextView. setOwnView fills the same TextViews from baseContentEntity and indexes tra_tool,
 * so initDatas must have run first. validate checks the TextViews, and fillParams copies them into
 * params, sending the transport as its tag rather than its text.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class TravelPreActivity extends BaseCostPreActivity {
	@Bind(R.id.cost_tra_place)
	LinearLayout cost_tra_place;
	@Bind(R.id.cost_tra_start_time)
	RelativeLayout cost_tra_start_time;
	@Bind(R.id.cost_tra_end_time)
	RelativeLayout cost_tra_end_time;
	@Bind(R.id.cost_tra_tool)
	RelativeLayout cost_tra_tool;
	@Bind(R.id.tv_cost_tra_place)
	TextView tv_cost_tra_place;
	@Bind(R.id.tv_cost_tra_start_time)
	TextView tv_cost_tra_start_time;
	@Bind(R.id.tv_cost_tra_end_time)
	TextView tv_cost_tra_end_time;
	@Bind(R.id.tv_cost_tra_tool)
	TextView tv_cost_tra_tool;
	@Bind(R.id.tv_reback_date)
	TextView tv_reback_date;
	@Bind(R.id.reback_date)
	RelativeLayout reback_date;
	/**
	 * Transport names; a list pick at position p stores p + 1 as the tag, and setOwnView maps a
	 * stored value n back to tra_tool[n - 1].
	 */
	String[] tra_tool;
	@Bind(R.id.scrollview)
	ScrollView scrollview;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_travel_pre);
		ButterKnife.bind(this);
		// The return-date row is hidden even though setListeneres still attaches a click listener,
		// so tv_reback_date gets its text only from setOwnView.
		reback_date.setVisibility(View.GONE);
		// The scroll is posted 10 ms later so it runs after the new layout has been measured;
		// called directly, it may act on a ScrollView that has no size yet.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 10);
	}

	@Override
	public void initDatas() {
		tra_tool = getResources().getStringArray(R.array.cost_travel_tool);
	}

	@Override
	public void onViewClick(View v) {
		Time t = new Time();
		t.setToNow(); // 取得系统时间
		switch (v.getId()) {
		// Each date row builds a fresh PopYearMonthDayHelper, and its callback writes only its own
		// TextView, formatting the picked Date's millisecond time as yyyy-MM-dd.
		case R.id.reback_date:
			PopYearMonthDayHelper rebackHelper = new PopYearMonthDayHelper(
					context);
			rebackHelper
					.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

						@Override
						public void returnDate(String time, Date date,
								int myear, int mmoth, int md) {
							tv_reback_date.setText(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
						}
					});
			rebackHelper.show(v);
			break;
		case R.id.cost_tra_place:
			showEditDialog("出差地点", tv_cost_tra_place, 0);
			break;
		case R.id.cost_tra_start_time:
			PopYearMonthDayHelper startTimeHelper = new PopYearMonthDayHelper(
					context);
			startTimeHelper
					.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

						@Override
						public void returnDate(String time, Date date,
								int myear, int mmoth, int md) {
							tv_cost_tra_start_time.setText(DateUtils
									.getStringDate(date.getTime(), "yyyy-MM-dd"));
						}
					});
			startTimeHelper.show(v);
			break;
		case R.id.cost_tra_end_time:
			PopYearMonthDayHelper endTimeHelper = new PopYearMonthDayHelper(
					context);
			endTimeHelper
					.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

						@Override
						public void returnDate(String time, Date date,
								int myear, int mmoth, int md) {
							tv_cost_tra_end_time.setText(DateUtils
									.getStringDate(date.getTime(),"yyyy-MM-dd"));
						}
					});
			endTimeHelper.show(v);
			break;
		case R.id.cost_tra_tool:
			// On a pick, the item text is shown and position + 1 is kept as the tag, so the first
			// item gives tag 1; the base-class listItemDialog is then dismissed here.
			showListDialog(tra_tool, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					tv_cost_tra_tool.setText(parent.getItemAtPosition(position)
							.toString());
					tv_cost_tra_tool.setTag(position + 1);
					listItemDialog.dismiss();
				}
			});
			break;

		}
	}

	@Override
	public void setListeneres() {
		cost_tra_place.setOnClickListener(this);
		cost_tra_tool.setOnClickListener(this);
		cost_tra_end_time.setOnClickListener(this);
		cost_tra_start_time.setOnClickListener(this);
		// relateTraApprove comes from the base class; it gets this listener but is hidden at once,
		// so this form never shows it.
		relateTraApprove.setOnClickListener(this);
		relateTraApprove.setVisibility(View.GONE);
		reback_date.setOnClickListener(this);
	}

	@Override
	public void setViews() {}

	/**
	 * 跳转到编辑界面
	 */
	private void inputContents(int RequestCode, String title, int position,
			int input_type) {
		// The editor's answer comes back through this activity's onActivityResult under
		// RequestCode; default_value is always empty, so the editor opens blank.
		Intent intent = new Intent();
		intent.setClass(context, InputTextActivity.class);
		intent.putExtra("default_value", "");
		intent.putExtra("title", title);
		intent.putExtra("input_type", input_type);
		intent.putExtra("position", position);
		startActivityForResult(intent, RequestCode);
	}

	@Override
	public void fillParams() {
		// 必填参数
		params.put("pay_way", mTvPayWay.getText().toString());
		params.put("afflux_bank_name", mTvAccountCreate.getText().toString());
		params.put("payee_name", mTvReceiptDepartment.getText().toString());
		params.put("payee_account", mTvAccount.getText().toString());
		// 可能必填的参数
		if (!TextUtils.isEmpty(tv_reback_date.getText().toString())) {
			params.put("back_time", tv_reback_date.getText().toString()); // 返回时间
		}
			// Place and dates are sent even when empty; back_time is the only field left out of
			// params when its TextView is blank.
			params.put("address", tv_cost_tra_place.getText().toString()); // 出差地点
			params.put("action_start_time",
					tv_cost_tra_start_time.getText().toString()); // 开始时间
			params.put("action_end_time",
					tv_cost_tra_end_time.getText().toString()); // 结束时间
			params.put("traffic_money", ""); // 交通费用
			// traffic_way receives the Integer tag set by the list dialog or by setOwnView, not
			// the visible name; it is null if neither has set it.
			params.put("traffic_way", tv_cost_tra_tool.getTag()); // 交通工具
			params.put("stay_money", "");// 住宿费用
			params.put("catering_money", "");// 餐饮费用
	}

	@Override
	public void setOwnView() {
		if(baseContentEntity!=null){
			// back_time is shown exactly as stored, while the start and end times are passed
			// through CostUtil.praseDate2.
			tv_reback_date.setText(baseContentEntity.getBack_time());
		}
		
		tv_cost_tra_place.setText(baseContentEntity.getAddress());
		tv_cost_tra_place.setTextColor(getResources().getColor(
				R.color.notice_deep_gray));
		tv_cost_tra_start_time.setText(CostUtil.praseDate2(baseContentEntity
				.getAction_start_time()));
		tv_cost_tra_end_time.setText(CostUtil.praseDate2(baseContentEntity
				.getAction_end_time()));
		// traffic_way is the 1-based item of tra_tool that the list dialog stores; it is kept as the
		// tag, which fillParams sends again.
		int traffic_way = Integer.parseInt(baseContentEntity.getTraffic_way());
		// A stored value of "3" shows tra_tool[2] and tags 3; Integer.parseInt throws on null or
		// non-numeric text, and a value of 0 or one above the array length throws an index error.
		tv_cost_tra_tool.setText(tra_tool[traffic_way - 1]);
		tv_cost_tra_tool.setTag(traffic_way);
		// praseDate2 output can be the literal text "null", which is cleared here. Each date field
		// is checked on its own.
		if (tv_cost_tra_start_time.getText().toString().equals("null")) {
			tv_cost_tra_start_time.setText("");
		}
		if (tv_cost_tra_end_time.getText().toString().equals("null")) {
			tv_cost_tra_end_time.setText("");
		}
	}

	@Override
	public boolean validate() {
		// Checks run in order and stop at the first failure, which shows one toast and returns
		// false; a duration of 0 is Toast.LENGTH_SHORT.
		if (TextUtils.isEmpty(tv_cost_tra_place.getText())) {
			Toast.makeText(this,
					getResources().getString(R.string.address_cant_null), 0)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(tv_cost_tra_start_time.getText())) {
			Toast.makeText(this,
					getResources().getString(R.string.starttime_cant_null), 0)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(tv_cost_tra_end_time.getText())) {
			Toast.makeText(this,
					getResources().getString(R.string.endtime_cant_null), 0)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(tv_cost_tra_tool.getText())) {
			Toast.makeText(this, "交通方式不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 时间判断
		Date d1 = CostUtil
				.paraseDate(tv_cost_tra_start_time.getText().toString());
		Date d2 = CostUtil
				.paraseDate(tv_cost_tra_end_time.getText().toString());
		// The order check runs only when CostUtil.paraseDate parses both texts, and it is skipped
		// otherwise; equal start and end times pass, because only a strictly later start is
		// rejected.
		if (d1 != null && d2 != null) {
			if (d1.getTime() > d2.getTime()) {
				Toast.makeText(this, "开始时间不能小于结束时间", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// This last check is applied to the end date text, and the form is rejected whenever
		// CostUtil.checkDateIsBefore returns true for it.
		if (CostUtil.checkDateIsBefore(tv_cost_tra_end_time.getText()
				.toString())) {
			Toast.makeText(this, "开始时间应大于当前时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
