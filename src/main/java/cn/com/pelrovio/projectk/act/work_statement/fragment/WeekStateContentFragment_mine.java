/*
 * Shows the user's own reports in a pull-to-refresh list that loads them from the server in pages.
 * requsetNetData sends the current size of reportInfos as the offset, and isRefresh decides
 * whether the reply replaces the list or is appended to it. Pulling down, or receiving the
 * "net.update.week_mine" broadcast, empties the list and reloads it. Pulling up fetches the next
 * page. A long click opens a choice dialog whose option deletes that report on the server and then
 * locally. A plain tap opens EditWeeklyDraftActivity or WeekWorkStatementDetailsActivity_mine,
 * depending on the item's type.
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditWeeklyDraftActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.adapter.WeekStatementAdapter_mine;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportInfo;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportJson;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WeekStateContentFragment_mine extends Fragment implements
		OnRefreshListener2<ListView>, OnItemLongClickListener, OnClickListener {

	private PullToRefreshListView lv_content;
	private LinearLayout no_data;
	private ProgressBar progress;
	private RelativeLayout micro_chat_memberlist_;
	private int type = 0;
	private TextView txt_nodata_msg;

	private WeekStatementAdapter_mine adapter = null;
	private String[] items_unread = { "标记为已读", "删除" };
	private String[] item_markread = { "删除" };

	/**
	 * Backing list shared with the adapter; every change here is followed by notifyDataSetChanged,
	 * and its size is the paging offset.
	 */
	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
	/**
	 * True when the next reply should replace the list rather than extend it; set by each pull
	 * handler before it requests.
	 */
	private boolean isRefresh = false;
	private boolean isFirstLoading = true;

	/**
	 * Arguments travel in the fragment's Bundle; onCreateView reads "type" back.
	 */
	public static WeekStateContentFragment_mine newInstance(int type,
			boolean finished) {
		WeekStateContentFragment_mine fragment = new WeekStateContentFragment_mine();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_state_content, null);
		this.initView(view);
		this.registerListener();
		// Requires arguments set through newInstance; without them getArguments() returns null and
		// this line throws.
		type = getArguments().getInt("type");
		this.requsetNetData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.update.week_mine");
		// Registered on the host activity here and unregistered in onDestroy; the two calls must
		// stay paired, or the activity leaks the receiver.
		getActivity().registerReceiver(receiver, filter);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctx, Intent i) {
			// Clearing first makes the request send offset 0, and isRefresh makes the reply
			// replace the list.
			reportInfos.clear();
			adapter.notifyDataSetChanged();
			isRefresh = true;
			requsetNetData();
		}
	};

	private void registerListener() {
		no_data.setOnClickListener(this);
		lv_content.setOnRefreshListener(this);
		lv_content.setOnItemClickListener(onItemClickListener);
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view
				.findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		// BOTH enables pulling in both directions, which routes to onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_content.setMode(Mode.BOTH);
		lv_content.setOnItemLongClickListener(this);
		adapter = new WeekStatementAdapter_mine(getActivity());
		adapter.bindData(reportInfos);
		lv_content.setAdapter(adapter);
	}

	private void requsetNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tab", "1");
		// With 20 reports already shown the offset is "20", so the server is asked for the next
		// batch after those.
		map.put("offset", String.valueOf(reportInfos.size()));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		if (isFirstLoading) {
			isFirstLoading = false;
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.MY_DAILY_STATE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							ReportJson reportJson = new Gson().fromJson(result,
									ReportJson.class);
							String code = reportJson.code;
							// Only code "0" counts as success; any other code is handed to
							// ShowServiceMessage for display.
							if ("0".equals(code)) {
								// Hides the overlay that onClick shows while a retry loads.
								micro_chat_memberlist_
										.setVisibility(View.GONE);
								List<ReportInfo> list = reportJson.data;
								// Three outcomes: a non-empty page is merged in; an empty page
								// after earlier pages means the end was reached; an empty first
								// page shows the no-data view.
								if (list != null && list.size() > 0) {
									no_data.setVisibility(View.GONE);
									// Refresh replaces the contents, so a reload never leaves
									// stale rows above the new page; a pull-up appends after the
									// rows already shown.
									if (isRefresh) {
										reportInfos.clear();
										reportInfos.addAll(list);
										adapter.notifyDataSetChanged();
									} else {
										reportInfos.addAll(list);
										adapter.notifyDataSetChanged();
									}
								} else if ((list == null || list.size() == 0)
										&& reportInfos.size() > 0) {
									Toast.makeText(getActivity(), "没有更多的数据啦！",
											Toast.LENGTH_SHORT).show();
								} else {
									no_data.setVisibility(View.VISIBLE);
									txt_nodata_msg.setText("没有数据");
								}
							} else {
								micro_chat_memberlist_
										.setVisibility(View.GONE);
								ShowServiceMessage
										.Show(getActivity(), code);
							}
							// The failure and exception paths also complete the pull indicator.
							lv_content.onRefreshComplete();
						} catch (Exception e) {
							// Any exception from parsing the reply or updating views lands here;
							// the pull indicator must still be completed or it keeps spinning.
							lv_content.onRefreshComplete();
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Shows the no-data view with a retry prompt; tapping it reaches onClick,
						// which requests again.
						micro_chat_memberlist_.setVisibility(View.GONE);
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
						lv_content.onRefreshComplete();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Emptying the list resets the offset to 0 for a full reload.
		reportInfos.clear();
		adapter.notifyDataSetChanged();
		isRefresh = true;
		this.requsetNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current rows so the offset equals their count and the reply is appended.
		isRefresh = false;
		this.requsetNetData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// list positions are offset by the pull-to-refresh header
		final int deletePostion = position - 1;

		// The dialog's click handler ignores which option was chosen and always deletes the report
		// captured in deletePostion; for example a long click on list position 1 deletes index 0.
		ListChoiceDialogFragment.newInstance(item_markread, 0,
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						deleteReport(deletePostion);
					}
				}).show(getChildFragmentManager(), "remind_dialog");

		// Returning true consumes the long click so the ordinary item click does not also fire.
		return true;
	}

	/**
	 * 删除Report
	 */
	protected void deleteReport(final int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", String.valueOf(2));
		// The ReportInfo is captured now so that success removes this object, not whatever sits at
		// the index by then.
		final ReportInfo info = reportInfos.get(position);
		map.put("report_id", info.report_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							String code = new JSONObject(result)
									.getString("code");
							if ("0".equals(code)) {
								Toast.makeText(getActivity(), "删除成功",
										Toast.LENGTH_SHORT).show();
								// Removes the entry chosen at the long click; if the list was
								// reloaded meanwhile, nothing is removed.
								reportInfos.remove(info);
								adapter.notifyDataSetChanged();
								// Deleting the last remaining report switches to the no-data view.
								if (reportInfos.size() == 0) {
									txt_nodata_msg.setText("没有数据");
									no_data.setVisibility(View.VISIBLE);
								}
							} else {
								ShowServiceMessage
										.Show(getActivity(), code);
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the list is left unchanged.
						Toast.makeText(getActivity(), "网络不给力，删除失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// The retry reuses the current offset and isRefresh value from the last pull.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requsetNetData();
			break;
		}
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores taps while the list is empty; position minus 1 skips the pull-to-refresh
			// header, so position 1 maps to index 0.
			if (reportInfos != null && reportInfos.size() > 0) {
				// Type "0" opens the draft editor and every other type opens the details screen;
				// both receive the report_id extra.
				if ("0".equals(reportInfos.get(position - 1).type)) {
					Intent intent = new Intent(getActivity(),
							EditWeeklyDraftActivity.class);
					intent.putExtra("report_id",
							reportInfos.get(position - 1).report_id);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							WeekWorkStatementDetailsActivity_mine.class);
					intent.putExtra("report_id",
							reportInfos.get(position - 1).report_id);
					startActivity(intent);
				}
			}
		}
	};

}
