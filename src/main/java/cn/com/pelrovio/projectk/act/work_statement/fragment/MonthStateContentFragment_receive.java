/*
 * Shows a pull-to-refresh list of received reports, fetched from the server page by page and kept
 * in reportInfos, which backs the list adapter. requsetNetData posts a request whose offset is the
 * current row count. Pull-down clears the rows and sets isRefresh so the response replaces them,
 * while pull-up appends the next page. Tapping a row marks it read and opens the detail screen,
 * and a long press opens a choice dialog that leads to marketReaded or deleteReport. Each response
 * handler changes reportInfos and then calls notifyDataSetChanged, and the no_data panel is both
 * the empty state and a tap-to-retry button after a network failure.
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.contactHome.SearchBean;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.adapter.StatementAdapter_receive;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportInfo;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportJson;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MonthStateContentFragment_receive extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener, View.OnClickListener {
	private PullToRefreshListView lv_content;
	private LinearLayout no_data;
	private ProgressBar progress;
	private TextView txt_nodata_msg;
	private int type = 0;
	private RelativeLayout micro_chat_memberlist_;
	private StatementAdapter_receive adapter = null;
	/**
	 * Choices for an unread row; onItemLongClick treats choice 0 as mark-read and any other choice
	 * as delete, so this order must be kept.
	 */
	private String[] items_unread = { "标记为已读", "删除" };
	private String[] item_markread = { "删除" };

	/**
	 * Rows shown by the list; its size is also the paging offset sent to the server.
	 */
	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
	/**
	 * Set by the pull handlers before each request; true makes a non-empty response replace the
	 * rows instead of appending them.
	 */
	private boolean isRefresh = false;// 是否刷新数据
	private SearchBean searchBean;
	private boolean isFirstLoading = true;

	/**
	 * Factory without a search filter: searchBean stays null, so requests carry no member_id.
	 */
	public static MonthStateContentFragment_receive newInstance(int type, boolean finished) {
		MonthStateContentFragment_receive monthstate = new MonthStateContentFragment_receive();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		monthstate.setArguments(bundle);
		return monthstate;
	}

	/**
	 * Factory for a filtered list: the bean's member_id is sent with each request, and a null or
	 * empty member_id skips the request entirely.
	 */
	public static MonthStateContentFragment_receive newInstance(int type, SearchBean searchBean) {
		MonthStateContentFragment_receive monthstate = new MonthStateContentFragment_receive();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("searchBean", searchBean);
		monthstate.setArguments(bundle);
		return monthstate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_state_content, null);
		initView(view);
		registerListener();
		type = getArguments().getInt("type");
		// Both values must be read before requsetNetData, which reads searchBean to decide whether
		// to filter or skip.
		searchBean = (SearchBean) getArguments().getSerializable("searchBean");
		requsetNetData();
		return view;
	}

	private void registerListener() {
		no_data.setOnClickListener(this);
		lv_content.setOnRefreshListener(this);
		lv_content.setOnItemClickListener(onItemClickListener);
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		// BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and onPullUpToRefresh.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnItemLongClickListener(this);

		adapter = new StatementAdapter_receive(getActivity());
		adapter.bindData(reportInfos);
		lv_content.setAdapter(adapter);
	}

	/**
	 * 向服务器请求数据
	 */
	private void requsetNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tab", "2");
		// Example: after two pages of 10 rows, a pull-up sends offset 20; a pull-down clears
		// reportInfos first, so it sends 0.
		map.put("offset", String.valueOf(reportInfos.size()));
		map.put("token", Login_util.getInstance().getToken(getActivity()));

		if (isFirstLoading) {
			isFirstLoading = false;
		}

		if (searchBean != null) {
			// A search with no member id stops the refresh animation and returns without calling
			// the server, leaving the list as it is.
			if (searchBean.member_id == null || searchBean.member_id.equals("")) {
				lv_content.onRefreshComplete();
				return;
			}

			map.put("member_id", searchBean.member_id);
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.RECIEVE_DAILY_STATE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,

		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					// A parse error or a null body ends in the catch below, which still stops the
					// refresh animation and shows a busy message.
					ReportJson resultData = new Gson().fromJson(result,
							ReportJson.class);
					String code = resultData.code;
					// Only code "0" counts as success; any other code goes to ShowServiceMessage
					// and the rows stay unchanged.
					if ("0".equals(code)) {
						micro_chat_memberlist_.setVisibility(View.GONE);

						List<ReportInfo> rpts = resultData.data;
						if (rpts != null && rpts.size() > 0) {
							no_data.setVisibility(View.GONE);
							if (isRefresh) {
								reportInfos.clear();
								reportInfos.addAll(rpts);
								adapter.notifyDataSetChanged();
							} else {
								reportInfos.addAll(rpts);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty page while rows already exist means paging has reached the
							// end, so only a toast is shown; with no rows at all the empty panel
							// appears instead.
							if ((rpts == null || rpts.size() == 0) && reportInfos.size() > 0) {
								Toast.makeText(getActivity(), "没有更多的数据啦！",
										Toast.LENGTH_SHORT).show();
							} else {
								txt_nodata_msg.setText("没有数据");
								no_data.setVisibility(View.VISIBLE);
							}

						}
					} else {
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(getActivity(), code);
					}
					lv_content.onRefreshComplete();
				} catch (Exception e) {
					lv_content.onRefreshComplete();
					Toast.makeText(getActivity(),
							R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The pull header is reset here as well, and the empty panel shows a retry prompt
				// that onClick handles.
				lv_content.onRefreshComplete();
				micro_chat_memberlist_.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (reportInfos != null && reportInfos.size() > 0) {
				// The code maps list position 1 to reportInfos index 0, hence position - 1. The
				// read mark is requested before the detail screen opens, and that screen receives
				// only the report_id.
				marketReaded(position - 1);
				Intent intent = new Intent(getActivity(), MonthWorkStatementDetailsActivity_receive.class);
				intent.putExtra("report_id", reportInfos.get(position - 1).report_id);
				startActivity(intent);
			}

		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reportInfos.clear();
		adapter.notifyDataSetChanged();
		isRefresh = true;
		requsetNetData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Existing rows are kept; the offset equals their count, so the server returns the
		// following page.
		isRefresh = false;
		requsetNetData();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The same position-minus-one mapping as in onItemClick gives the index into reportInfos.
		final int deletePosition = position - 1;
		String isReaded = reportInfos.get(deletePosition).is_read;
		// is_read "0" offers mark-read and delete, "1" offers delete only, and any other value
		// shows no dialog.
		if ("0".equals(isReaded)) {
			ListChoiceDialogFragment.newInstance(items_unread, 1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					if (p == 0) {
						marketReaded(deletePosition);
					} else {
						deleteReport(deletePosition);
					}
				}
			}).show(getChildFragmentManager(), "remind_dialog");
		} else if ("1".equals(isReaded)) {
			ListChoiceDialogFragment.newInstance(item_markread, 0, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					deleteReport(deletePosition);
				}
			}).show(getChildFragmentManager(), "remind_dialog");
		}

		// Returning true consumes the long press so the list does not also treat it as a click.
		return true;
	}

	/**
	 * Removes the row locally only after the server returns code "0". The row removed is the
	 * report held at the passed position when the request is sent.
	 */
	protected void deleteReport(int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", "4");
		final ReportInfo report = reportInfos.get(position);
		map.put("report_id", report.report_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_DELETE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,

		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					if ("0".equals(code)) {
						Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						reportInfos.remove(report);
						adapter.notifyDataSetChanged();
						// Removing the last row switches to the empty panel, since no new request
						// reloads the list.
						if (reportInfos.size() == 0) {
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络不给力，删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts a mark-read request for the row at position; on code "0" it sets that row's is_read to
	 * "1" and redraws the list. The callback looks the row up by position when the response
	 * arrives, while deleteReport holds the report object itself. A network failure leaves the row
	 * unchanged and shows no message.
	 */
	protected void marketReaded(int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("type", "2");
		map.put("report_id", reportInfos.get(position).report_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.MARKET_READ;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,

		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					if ("0".equals(code)) {
						reportInfos.get(position).is_read = "1";
						adapter.notifyDataSetChanged();
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Tapping the empty panel retries: it hides the panel, shows micro_chat_memberlist_
			// until a response handler hides it again, and re-requests with the current row count
			// as offset.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requsetNetData();
			break;
		}
	}
}
