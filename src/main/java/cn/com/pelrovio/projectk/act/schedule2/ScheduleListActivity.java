/*
 * Shows one month's schedule as a pull-to-refresh list loaded from the server. The year and month
 * come from the launching intent. loadData posts them with an offset, and its callback refills
 * mEvents, re-sorts it with today's events first and notifies the adapter, switching the progress
 * and no-data views. Pull-down and any event posted on the Otto bus reload offset 0, while pull-up
 * asks for more only when the list size is a non-zero multiple of ten. Tapping a row or the add
 * icon opens CreateEventActivity with an Event.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.legwork.BusProvider;
import cn.com.pelrovio.projectk.act.legwork.LegWorkBaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Subscribe;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/** 日程安排列表 */
public class ScheduleListActivity extends LegWorkBaseActivity {

	private AQuery mAQuery;
	private PullToRefreshListView mListView;
	private ScheduleListAdapter mAdapter;
	private List<Event> mEvents = new ArrayList<Event>();
	private View mProgressView;
	private View mNoDateView;
	private String mYear;
	private String mMonth;
	/**
	 * Both bounds are fixed when the activity is created, in the default time zone. The list keeps
	 * the same idea of "today" if it stays open past midnight.
	 */
	private DateTime mTodayStart = DateTime.now(TimeZone.getDefault()).getStartOfDay();
	private DateTime mTodayEnd = DateTime.now(TimeZone.getDefault()).getEndOfDay();

	@Override
	protected void initView() {
		mListView = getView(R.id.listview);
		mListView.setRefreshingLabel(getString(R.string.schedule2_txt_20));
		mListView.setPullLabel(getString(R.string.schedule2_txt_21), Mode.PULL_FROM_START);
		mListView.setPullLabel(getString(R.string.schedule2_txt_22), Mode.PULL_FROM_END);
		mListView.setReleaseLabel(getString(R.string.schedule2_txt_23), Mode.PULL_FROM_START);
		mListView.setReleaseLabel(getString(R.string.schedule2_txt_24), Mode.PULL_FROM_END);
		mProgressView = getView(R.id.progress);
		mNoDateView = getView(R.id.nodata_wrapper);
	}

	@Override
	protected void initVariable() {
		mAQuery = new AQuery(this);
		BusProvider.getInstance().register(this);
		mYear = getIntent().getStringExtra("year");
		mMonth = getIntent().getStringExtra("month");
	}

	@Override
	protected void initData() {
		mAdapter = new ScheduleListAdapter(mEvents, this);
		mListView.setAdapter(mAdapter);
		loadData(0);

	}

	/**
	 * Requests up to 1000 events for "year-month" starting at offset.
	 */
	private void loadData(final int offset) {
		HashMap<String, Object> ajaxParam = new HashMap<String, Object>();
		ajaxParam.put("token", Login_util.getInstance().getToken(this));
		ajaxParam.put("date_time", mYear + "-" + mMonth);
		ajaxParam.put("offset", offset);
		ajaxParam.put("per_page", 1000);

		HttpHelperBean bean = new HttpHelperBean();
		bean.params = ajaxParam;
		bean.url = HttpAddress.CALENDAR_V3_LIST;

		HttpHelpers.aqueryPostRequestEncrypt(this, bean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						// The refresh spinner and progress view are stopped first, so they end
						// even when the reply is an error or cannot be parsed.
						mListView.onRefreshComplete();
						mProgressView.setVisibility(View.GONE);
						if (status.getCode() == 200
								&& object != null) {
							try {
								JSONObject obj = new JSONObject(object);
								Log.i("zj",
										"EditEventActivity submit result = "
												+ object);
								if (obj.getInt("code") == 0) {
									// 获取数据后处理逻辑

									List<Event> events = Event
											.json2List(obj.getString("data"));
									// Only a non-empty reply for offset 0 replaces the list. A
									// reply for any other offset, or an empty one, leaves mEvents
									// as it was. The no-data view appears only if the list is
									// still empty afterwards.
									if (events != null && events.size() != 0
											&& offset == 0)
									{
										mEvents.clear();
										mEvents.addAll(events);
										mNoDateView.setVisibility(View.GONE);
										sortData(mEvents);
										mAdapter.notifyDataSetChanged();
									}
									if (mEvents == null || mEvents.size() == 0) {
										mNoDateView.setVisibility(View.VISIBLE);
										mProgressView
												.setVisibility(View.GONE);
									}

								} else {
									ShowServiceMessage.Show(
											ScheduleListActivity.this,
											obj.getString("code"));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void failure(int code, String message) {
						super.failure(code, message);
						// Any request failure shows the no-data view, even while earlier events
						// are still listed.
						mNoDateView.setVisibility(View.VISIBLE);
						mProgressView.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Events starting between the start and end of today, in seconds, go first. Each group is then
	 * ordered by ascending start. For example, a today event at 10:00 precedes yesterday's 09:00.
	 */
	private void sortData(List<Event> mEvents) {
		Collections.sort(mEvents, new Comparator<Event>() {
			@Override
			public int compare(Event obj1, Event obj2) {
				long dayStart = mTodayStart.getMilliseconds(TimeZone.getDefault()) / 1000L;
				long dayEnd = mTodayEnd.getMilliseconds(TimeZone.getDefault()) / 1000L;
				boolean today1 = obj1.start >= dayStart && obj1.start <= dayEnd;
				boolean today2 = obj2.start >= dayStart && obj2.start <= dayEnd;
				if (today1 != today2) {
					return today1 ? -1 : 1;
				}
				if (obj1.start < obj2.start) {
					return -1;
				}
				if (obj1.start > obj2.start) {
					return 1;
				}
				return 0;
			}
		});
	}

	@Override
	protected void initListener() {

		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String text = DateUtils.formatDateTime(
								ScheduleListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(text);

						loadData(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String text = DateUtils.formatDateTime(
								ScheduleListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(text);

						// No request is made for an empty list or a size not divisible by ten,
						// e.g. 23. The spinner is just closed through mHandler. With 20 events,
						// loadData(20) is called.
						if (mEvents == null || mEvents.size() == 0
								|| mEvents.size() % 10 != 0) {
							mHandler.sendEmptyMessage(0);
						} else {
							loadData(mAdapter.getCount());
						}

					}
				});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions count one row ahead of mEvents, so position 1 opens mEvents.get(0).
				Event event = mEvents.get(position - 1);
				Intent intent = new Intent(ScheduleListActivity.this,
						CreateEventActivity.class);
				intent.putExtra("event", event);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onActionBarLeftClick() {
		finish();
	}

	@Override
	protected void onActionBarRightClick() {
		Intent intent = new Intent(this, CreateEventActivity.class);
		Event event = new Event();
		// Start is stored in seconds, matching the Event.start values that come from the server.
		event.start = System.currentTimeMillis() / 1000;
		intent.putExtra("event", event);
		startActivity(intent);
	}

	@Override
	protected void setActionBarTitle(TextView headView) {
		headView.setText(R.string.schedule2_txt_25);
	}

	@Override
	protected int getActionBarLeftImageResource() {
		return R.drawable.pub_back;
	}

	@Override
	protected int getActionBarRightImageResource() {
		return R.drawable.icon_jia;
	}

	@Override
	protected int getContentView() {
		return R.layout.schedule_list_layout;
	}

	/**
	 * Message 0 ends the pull-up spinner. It is posted rather than called directly, so it runs on
	 * a later pass of the main message queue instead of inside the refresh listener.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in initVariable, so a destroyed activity no longer gets bus
		// events.
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * The Object parameter makes Otto deliver every event posted on the bus here. Each one shows
	 * the spinner and reloads offset 0.
	 */
	@Subscribe
	public void refreshData(Object obj) {
		mListView.setRefreshing();
		loadData(0);
	}
}
