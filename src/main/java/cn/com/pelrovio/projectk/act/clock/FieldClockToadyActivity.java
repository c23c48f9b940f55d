/*
 * Shows one day's field clock-in records in a list, either for the signed-in user or, when a
 * member_id extra is given, for that subordinate through a different endpoint. onCreate fixes the
 * date and endpoint from the intent, builds the views, then posts the token with year, month and
 * day; the success callback parses the reply with Gson and hands the record list to the adapter.
 * Both callbacks hide the progress panel, and the no-data panel appears on network failure, an
 * empty list or any parse error.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.adapter.FieldClockDetailsAdapter;
import cn.com.pelrovio.projectk.act.clock.bean.FiekdClockEntity;
import cn.com.pelrovio.projectk.act.clock.bean.FiekdClockJson;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FieldClockToadyActivity extends Activity implements View.OnClickListener {

	private ImageButton ib_back;
	private FieldClockDetailsAdapter adapter;
	private TextView tv_show_date;
	private ListView lv_field_clock_today_details;
	private FrameLayout progress_wrapper;
	private LinearLayout nodata_wrapper;
	private List<FiekdClockEntity> outwork_checkin_list = new ArrayList<FiekdClockEntity>();
	/**
	 * Day to show, taken from the "date" extra and defaulting to the current time; both the title
	 * and the request derive year, month and day from it.
	 */
	private long mDateMillis;
	/**
	 * Stays null unless the intent carries member_id, which also switches the endpoint and adds
	 * subordinate_member_id to the request.
	 */
	private String member_id;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_clock_toady);

		mDateMillis = this.getIntent().getLongExtra("date",
				System.currentTimeMillis());
		// The extra's presence, not its value, picks the subordinate endpoint; an empty member_id
		// still uses that endpoint but sends no subordinate_member_id.
		if (this.getIntent().hasExtra("member_id")) {
			member_id = this.getIntent().getStringExtra("member_id");
			url = HttpAddress.SUBORDINATE_DAILY_OUTWORK_CHECKING_RECORD;
		} else {
			url = HttpAddress.FIELD_CLOCK_TODAY_DETATILS;
		}

		// initView must run before requestNetData because the callbacks touch progress_wrapper,
		// nodata_wrapper and adapter, and after mDateMillis is read because setMonthTitle uses it.
		initView();
		registerListener();
		requestNetData();
	}

	private void requestNetData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(this));
		Time time = new Time();
		time.set(mDateMillis);
		params.put("year", String.valueOf(time.year));
		// Time.month counts from 0, so 1 is added to send the calendar month; monthDay already
		// starts at 1.
		params.put("month", String.valueOf(time.month + 1));
		params.put("day", String.valueOf(time.monthDay));
		if (!TextUtils.isEmpty(member_id)) {
			params.put("subordinate_member_id", member_id);
		}
		Log.i("wz", "----year-" + String.valueOf(time.year) + "-----month-"
				+ String.valueOf(time.month + 1) + "-----"
				+ String.valueOf(time.monthDay));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		httpHelperBean.isParse = false;

		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_wrapper.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progress_wrapper.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A non-zero code is passed as text to ShowServiceMessage and leaves
							// the no-data panel hidden.
							if (jsonObject.getInt("code") == 0) {

								// If the reply lacks data, Gson leaves it null and the dereference
								// below throws; the catch then shows the no-data panel, as it does
								// for malformed JSON or a missing code key.
								FiekdClockJson fiekdClockJson = new Gson()
										.fromJson(responseInfo.result,
												FiekdClockJson.class);
								// The parsed list replaces the field and may be null; the check
								// below covers both that and an empty list.
								outwork_checkin_list = fiekdClockJson.data.outwork_checkin_list;
								if (outwork_checkin_list != null
										&& outwork_checkin_list.size() > 0) {
									adapter.bindData(outwork_checkin_list);
									adapter.notifyDataSetChanged();
								} else {
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							} else {
								ShowServiceMessage.Show(
										FieldClockToadyActivity.this,
										"" + jsonObject.getInt("code"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							nodata_wrapper.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	private void initView() {
		lv_field_clock_today_details = (ListView) findViewById(R.id.lv_field_clock_today_details);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_show_date = (TextView) findViewById(R.id.tv_show_date);
		setMonthTitle();
		progress_wrapper = (FrameLayout) findViewById(R.id.progress_wrapper);
		nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
		adapter = new FieldClockDetailsAdapter(this);
		lv_field_clock_today_details.setAdapter(adapter);
	}

	private void setMonthTitle() {
		Time time = new Time();
		time.set(mDateMillis);
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		SpannableString spannableString = new SpannableString(year + "年 "
				+ month + "月" + day + "日");
		// The title has a space after 年 that the measured prefixes omit, hence the +1 on both
		// offsets; where this first span falls depends on the length of the schedule2_txt_18
		// string.
		spannableString.setSpan(new TextAppearanceSpan(this,
				R.style.schedule_month),
				(year + getString(R.string.schedule2_txt_18)).length() + 1,
				(year + getString(R.string.schedule2_txt_18) + month).length()
						+ 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Worked example: with a four-digit year, month 3 and day 15, the prefix YYYY年3月 has
		// length 7, so the span runs from 8 to 10 and covers exactly 15 in YYYY年 3月15日.
		spannableString.setSpan(new TextAppearanceSpan(this,
				R.style.schedule_month), (year + "年" + month + "月").length() + 1,
				(year + "年" + month + "月" + day).length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_show_date.setText(spannableString);
	}

	private void registerListener() {
		ib_back.setOnClickListener(this);
	}

	/**
	 * Only the back button is registered, and it closes the screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

}
