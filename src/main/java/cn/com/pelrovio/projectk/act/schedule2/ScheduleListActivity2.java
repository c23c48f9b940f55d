/*
 * Shows a list of calendar events fetched from the server, either the user's own or another
 * member's shared schedule when a non-zero member_id arrives in the intent. Intent extras are read
 * in initVariable. initData hangs a ScheduleListAdapter2 over the same mEvents list and requests
 * offset 0. Pull gestures and EventBus posts reload the list, and each reload sorts today's events
 * to the front. Tapping a row opens ScheduleDetailActivity2 with the event's auth_type and
 * is_public filled in from this screen's extras.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListActivity2 extends FrameActivity {
	@Bind(R.id.progress_wrapper)
	RelativeLayout mProgressWrapper;
	@Bind(R.id.nodata_wrapper)
	LinearLayout mNodataWrapper;

	@Bind(R.id.listview)
	PullToRefreshListView mListView;
	private ScheduleListAdapter2 mAdapter;
	private String mYear;
	private String mMonth;
	private int mMemberId;
	private int mAuthType;
	/**
	 * The adapter holds this exact list instance, so it must be changed in place (clear/addAll)
	 * and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<Event> mEvents = new ArrayList<>();
	private int is_public = 1;

	private HttpUtils mHttpUtils;

	/**
	 * per_page is fixed at 10000, so one request is meant to return the whole list. Only a
	 * response for offset 0 replaces mEvents; for any other offset the list stays as it was and
	 * only the no-data view is updated.
	 */
	private void loadData(final int offset) {

		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", String.valueOf(offset));
		params.put("per_page", 10000 + "");
		params.put("is_public", "" + is_public);
		// A member_id of 0 means the user's own schedule, so the parameter is sent only for
		// another member.
		if (mMemberId != 0) {
			params.put("member_id", String.valueOf(mMemberId));
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CALENDAR_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh animation and spinner are stopped before parsing, so they end even
				// when the body fails to parse.
				mListView.onRefreshComplete();
				mProgressWrapper.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					Log.i("zj", "CALENDAR_LIST result = " + responseInfo.result);
					if (jsonObject.getInt("code") == 0) {
						List<Event> events = Event.json2List(jsonObject.getString("data"));
						// A null or empty data array leaves the previously loaded events on
						// screen.
						if (events != null && events.size() != 0) {
							if (offset == 0) {
								mEvents.clear();
								mEvents.addAll(events);
								sortData(mEvents);
								mAdapter.notifyDataSetChanged();
							}

						}

						// The no-data view is shown here and on failure, and hidden again once a
						// later load fills the list.
						if (null == mEvents || mEvents.size() == 0) {
							mNodataWrapper.setVisibility(View.VISIBLE);
							mProgressWrapper.setVisibility(View.GONE);
						} else {
							mNodataWrapper.setVisibility(View.GONE);
						}

					} else {
						// A non-zero code is passed as a string to ShowServiceMessage, and the
						// list and views stay as they were.
						ShowServiceMessage.Show(ScheduleListActivity2.this, jsonObject.getString("code"));
					}
				} catch (JSONException e) {
					// Parse errors are only printed, leaving the views in their current state.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				mNodataWrapper.setVisibility(View.VISIBLE);
				mProgressWrapper.setVisibility(View.GONE);
			}
		});

	}

	// Moves events starting today to the front
	private void sortData(List<Event> mEvents) {

		// The current time is taken once, in a fixed UTC+8 offset, so every comparison in this
		// sort tests against the same day.
		final LocalDateTime today = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
		Collections.sort(mEvents, new Comparator<Event>() {
			@Override
			public int compare(Event lhs, Event rhs) {
				// start is in seconds and is multiplied by 1000 to get milliseconds.
				LocalDateTime l = new LocalDateTime(lhs.start * 1000, DateTimeZone.forOffsetHours(8));
				LocalDateTime r = new LocalDateTime(rhs.start * 1000, DateTimeZone.forOffsetHours(8));
				boolean lToday = today.getYear() == l.getYear() && today.getDayOfYear() == l.getDayOfYear();
				boolean rToday = today.getYear() == r.getYear() && today.getDayOfYear() == r.getDayOfYear();
				// Only "starts today" versus "not today" is compared. Because Collections.sort is
				// stable, the server order is otherwise kept. For example, [yesterday A, today B,
				// tomorrow C, today D] becomes [B, D, A, C].
				if (lToday == rToday) return 0;
				return lToday ? -1 : 1;
			}
		});

	}

	@Override
	protected void initListener() {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ScheduleListActivity2.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pulling down always reloads from offset 0, which replaces the whole list.
				loadData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ScheduleListActivity2.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pulling up uses the number of rows already shown as the offset.
				loadData(mAdapter.getCount());
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ScheduleListActivity2.this, ScheduleDetailActivity2.class);
				// The pull-to-refresh list reports its first event at position 1, so position - 1
				// indexes mEvents.
				Event e = mEvents.get(position - 1);
				// Own events always get auth_type 1. For another member's events, auth_type is 1
				// only if the intent's auth_type was 1. The event in mEvents is changed in place.
				if (mMemberId != 0) {//别人的共享日程
					if (mAuthType == 1) {
						e.auth_type = 1;
					} else {
						e.auth_type = 0;
					}
				} else {
					e.auth_type = 1;
				}
				e.is_public = is_public;
				intent.putExtra("event", e);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// The adapter is built over mEvents itself, which is what lets loadData's clear/addAll
		// plus notifyDataSetChanged update the rows.
		mAdapter = new ScheduleListAdapter2(mEvents, this);
		mListView.setAdapter(mAdapter);

		loadData(0);

	}

	@Override
	protected void initView() {
		mListView.setRefreshingLabel(getString(R.string.schedule2_txt_20));

		mListView.setPullLabel(getString(R.string.schedule2_txt_21),
				PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullLabel(getString(R.string.schedule2_txt_22), PullToRefreshBase.Mode.PULL_FROM_END);

		mListView.setReleaseLabel(getString(R.string.schedule2_txt_23), PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setReleaseLabel(getString(R.string.schedule2_txt_24), PullToRefreshBase.Mode.PULL_FROM_END);

	}

	@Override
	protected void initVariable() {
		mYear = getIntent().getStringExtra("year");
		mMonth = getIntent().getStringExtra("month");
		mMemberId = getIntent().getIntExtra("member_id", 0);
		// Missing extras default to public (1), the user's own schedule (member_id 0) and
		// auth_type 1.
		is_public = getIntent().getIntExtra("is_public", 1);
		mAuthType = getIntent().getIntExtra("auth_type", 1);
		mHttpUtils = BaseApplication.getInstance().getHttpUtils();

		// Registration is paired with the unregister in onDestroy. The onEventMainThread methods
		// receive the posts.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onActionBarLeftClick() {
		finish();
	}

	@Override
	protected void onOptionsMenu1Click() {
		Intent intent = new Intent(this, CreateEventActivity.class);
		Event event = new Event();
		// start is stored in seconds, matching the start * 1000 conversions used when events are
		// displayed.
		event.start = System.currentTimeMillis() / 1000;
		event.member_id = mMemberId;
		intent.putExtra("event", event);
		startActivity(intent);
	}

	@Override
	protected void onOptionsMenu2Click() {

	}

	@Override
	protected int getActionBarLeft() {
		return R.drawable.ic_back;
	}

	@Override
	protected int getOptionsMenu1() {
		// The add icon is replaced by 0 when viewing another member's schedule whose auth_type is
		// not 1.
		return ((mMemberId != 0) && mAuthType != 1) ? 0 : R.drawable.ic_add;
	}

	@Override
	protected int getOptionsMenu2() {
		return 0;
	}

	@Override
	protected void setActionBarTitle(TextView mTxtTitle) {
		mTxtTitle.setText("日程列表");
	}

	@Override
	protected int getContentView() {
		return R.layout.schedule_list_layout2;
	}

	/**
	 * Any Long posted on the default EventBus sets the list refreshing, which runs the pull-down
	 * listener and reloads from offset 0.
	 */
	public void onEventMainThread(Long msg) {
		mListView.setRefreshing();
	}

	/**
	 * A String post has the same effect as a Long post.
	 */
	public void onEventMainThread(String msg) {
		mListView.setRefreshing();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
