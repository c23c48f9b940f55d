/*
 * Shows a paged list of received daily reports for the logged-in user, loaded by POST requests
 * that page by offset: pulling down reloads from the start and replaces the rows, pulling up
 * appends the next page. Tapping a row marks it read and opens its details screen, and a long
 * press opens a choice dialog to mark it read or delete it. All requests read and change the one
 * reportInfos list that the adapter is bound to, and isRefresh decides both the offset sent and
 * whether rows are replaced. When created with a SearchBean, loads are filtered by its member_id
 * and skipped if that is empty.
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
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

public class DayStateContentFragment_receive extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener, View.OnClickListener {

	private int type = 0;
	private RelativeLayout micro_chat_memberlist_;
	private ProgressBar progress;
	private LinearLayout no_data;
	private TextView txt_nodata_msg;
	private PullToRefreshListView lv_content;
	private StatementAdapter_receive adapter = null;
	private SearchBean searchBean;

	/**
	 * Dialog options for an unread report; index 0 is mark-as-read, which the long-press handler
	 * relies on when it checks which == 0.
	 */
	private String[] items_unread = new String[] { "标记为已读", "删除" };
	private String[] item_markread = new String[] { "删除" };

	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
	/**
	 * Set true by pull-down and false by pull-up; the first load and retries use its current
	 * value, which starts false, so the first request sends offset 0 from the empty list.
	 */
	private boolean isRefresh = false;

	/**
	 * Lets the full progress overlay appear only on the first request; later loads show just the
	 * pull indicator.
	 */
	private boolean isFirstLoading = true;

	/**
	 * Creates the fragment with no SearchBean, so its loads are not filtered by member.
	 */
	public static DayStateContentFragment_receive newInstance(int type,
			boolean finished) {
		DayStateContentFragment_receive fragment = new DayStateContentFragment_receive();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Creates the fragment with a SearchBean, so every load must carry that bean's member_id or it
	 * is skipped.
	 */
	public static DayStateContentFragment_receive newInstance(int type,
			SearchBean searchBean) {
		DayStateContentFragment_receive fragment = new DayStateContentFragment_receive();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("searchBean", searchBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must have been set by one of the factory methods; searchBean below is null
		// when the first factory was used.
		type = getArguments().getInt("type");
		searchBean = (SearchBean) getArguments().getSerializable("searchBean");
		View view = inflater.inflate(R.layout.fragment_state_content, null);

		// Views must be found before listeners are attached and before the first request, which
		// shows and hides them.
		initView(view);

		registerListener();

		requsetNetData();

		return view;
	}

	private void registerListener() {
		no_data.setOnClickListener(this);
		lv_content.setOnRefreshListener(this);
		lv_content.setOnItemClickListener(onItemClickListener);
		lv_content.setOnItemLongClickListener(this);
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view
				.findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);

		// Enabling both directions is what routes pulls to onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new StatementAdapter_receive(getActivity());
		// The adapter holds the same list object that the request callbacks change, so
		// notifyDataSetChanged shows their edits.
		adapter.bindData(reportInfos);
		lv_content.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// A refresh requests from offset 0; the rows are replaced once the response arrives.
		adapter.notifyDataSetChanged();
		isRefresh = true;
		requsetNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// A pull-up sends the current row count as the offset and appends the returned page.
		isRefresh = false;
		requsetNetData();
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Positions from the list view are one above the index into reportInfos; for example,
		// position 1 maps to index 0.
		final int deletePosition = position - 1;

		String isReaded = reportInfos.get(deletePosition).is_read;

		// "0" gets both options and "1" gets delete only; any other value shows no dialog, though
		// the press is still consumed.
		if ("0".equals(isReaded)) {
			ListChoiceDialogFragment.newInstance(items_unread, 1,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int which, long id) {
							// which indexes items_unread: 0 marks the report read, 1 deletes it.
							if (which == 0) {
								// 标记为已读
								marketReaded(deletePosition);
							} else {
								// 删除
								deleteReport(deletePosition);
							}
						}
					}).show(getChildFragmentManager(), "remind_dialog");
		} else if ("1".equals(isReaded)) {
			ListChoiceDialogFragment.newInstance(item_markread, 0,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int which, long id) {
							// 删除
							deleteReport(deletePosition);
						}
					}).show(getChildFragmentManager(), "remind_dialog");
		}

		// Returning true consumes the long press so the item click handler does not also run.
		return true;
	}

	/**
	 * Sends type "0" with the report id; on code "0" the row is set to "1" locally, so its next
	 * long press offers only delete. Other codes go to ShowServiceMessage, and a network failure
	 * leaves the row as it was with no message.
	 */
	protected void marketReaded(final int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("type", "0");
		map.put("report_id", reportInfos.get(position).report_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.MARKET_READ;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {

							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								reportInfos.get(position).is_read = "1";
								adapter.bindData(reportInfos);
								adapter.notifyDataSetChanged();
							} else {
								ShowServiceMessage.Show(getActivity(), code);
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Sends tab "1" with the report id; other result codes are shown through ShowServiceMessage
	 * and a parse error shows the busy toast.
	 */
	protected void deleteReport(final int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", "1");
		final ReportInfo report = reportInfos.get(position);
		map.put("report_id", report.report_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.REPORT_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {

							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								Toast.makeText(getActivity(), "删除成功",
										Toast.LENGTH_SHORT).show();

								// Removes the report sent for deletion, not an index. If this
								// empties the list, the empty state is shown here because nothing
								// is refetched.
								reportInfos.remove(report);
								adapter.bindData(reportInfos);
								adapter.notifyDataSetChanged();

								if (reportInfos.size() == 0) {
									txt_nodata_msg.setText("没有数据");
									no_data.setVisibility(View.VISIBLE);
								}
							} else {
								ShowServiceMessage.Show(getActivity(), code);
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the row stays in the list.
						Toast.makeText(getActivity(), "网络不给力，删除失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// Ignores taps while no reports are loaded.
			if (reportInfos != null && reportInfos.size() > 0) {
				
				// The read request runs asynchronously; the details screen opens at once without
				// waiting for its result.
				marketReaded(position - 1);
				
				Intent intent = new Intent(getActivity(),
						DayWorkStatementDetailsActivity_receive.class);
				intent.putExtra("report_id", reportInfos.get(position - 1).report_id);
				startActivity(intent);
			}
		}

	};

	/**
	 * Sends tab "0", the paging offset and the login token.
	 */
	private void requsetNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tab", "0");// 0：收报告
		// The offset is the count already held. For example, with 20 rows loaded it sends "20";
		// on a pull-down refresh it sends "0".
		map.put("offset", isRefresh ? "0" : String.valueOf(reportInfos.size()));
		map.put("token", Login_util.getInstance().getToken(getActivity()));

		/** 仅首次加载时显示加载进度 */
		if (isFirstLoading) {
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			isFirstLoading = false;
		}

		/** 按成员查询时必须带member_id，否则不请求 */
		if (searchBean != null) {
			// A SearchBean without a member_id ends the pull indicator and hides the overlay
			// without sending any request.
			if (searchBean.member_id != null
					&& !searchBean.member_id.equals("")) {
				map.put("member_id", searchBean.member_id);
			} else {
				micro_chat_memberlist_.setVisibility(View.GONE);
				lv_content.onRefreshComplete();
				return;
			}
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.RECIEVE_DAILY_STATE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {

							String result = response.result;
							// A body that Gson cannot parse throws and is handled by the catch
							// block below.
							ReportJson reportJson = new Gson().fromJson(result,
									ReportJson.class);
							String code = reportJson.code;
							if ("0".equals(code)) {

								micro_chat_memberlist_.setVisibility(View.GONE);

								List<ReportInfo> list = reportJson.data;
								Log.e("list", String.valueOf(list));

								// On refresh the old rows are dropped even if the new page is
								// empty, so an empty refresh ends in the empty state below.
								if (isRefresh) {
									reportInfos.clear();
									adapter.notifyDataSetChanged();
								}

								if (list != null && list.size() > 0) {
									no_data.setVisibility(View.GONE);
									if (isRefresh) {
										reportInfos.clear();
										reportInfos.addAll(list);
										adapter.bindData(reportInfos);
										adapter.notifyDataSetChanged();
									} else {
										reportInfos.addAll(list);
										adapter.bindData(reportInfos);
										adapter.notifyDataSetChanged();
									}
								}

								// An empty page while rows are held means paging reached the end,
								// typically after a pull-up.
								if ((list == null || list.size() == 0) && reportInfos.size() > 0) {
									Toast.makeText(getActivity(), "没有更多的数据啦！",
											Toast.LENGTH_SHORT).show();
								}

								// An empty page with no rows held shows the empty view, which also
								// serves as the retry button.
								if ((list == null || list.size() == 0) && reportInfos.size() == 0) {
									txt_nodata_msg.setText("没用数据");
									no_data.setVisibility(View.VISIBLE);
								}

							} else {
								// A non-zero code leaves the list unchanged and only hides the
								// overlay.
								ShowServiceMessage.Show(getActivity(), code);
								micro_chat_memberlist_
										.setVisibility(View.GONE);
							}

							// Every path ends the pull indicator; otherwise the list would stay in
							// its refreshing state.
							lv_content.onRefreshComplete();
						} catch (Exception e) {
							micro_chat_memberlist_.setVisibility(View.GONE);
							lv_content.onRefreshComplete();
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// Shows the empty view with a retry message over any rows already loaded;
						// tapping it calls onClick.
						micro_chat_memberlist_.setVisibility(View.GONE);
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
						lv_content.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View v) {

		// Only the empty view is registered with this listener.
		switch (v.getId()) {
		case R.id.no_data:
			// 重试
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requsetNetData();

			break;

		}

	}

}
