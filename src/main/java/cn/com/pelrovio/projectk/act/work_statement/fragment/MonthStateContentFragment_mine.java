/*
 * Shows the user's own month work statements in a pull-to-refresh list that is loaded page by page
 * from the server, and lets a row be opened or deleted. onCreateView builds the views, binds the
 * adapter to the shared reportInfos list and sends the first request. requsetNetData asks for rows
 * starting at the current list size, and its callback either replaces or appends rows, as
 * isRefresh says. Pull-down, pull-up, the broadcast receiver and a tap on the no-data panel all
 * reload through it. A long press opens a one-choice dialog that leads to deleteReport, and a tap
 * opens the draft editor or the detail screen.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditMonthDraftActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.adapter.StatementAdapter;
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

public class MonthStateContentFragment_mine extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener,View.OnClickListener {
	private int type = 0;
	private PullToRefreshListView lv_content;
	private StatementAdapter adapter = null;
	/**
	 * Labels for the long-press dialog; its one entry leads to deletion.
	 */
	private String[] items_unread = { "删除"};
	private String[] item_markread = { "删除"};
	/**
	 * Backs the adapter and gives the paging offset, so it is changed only in place and the
	 * adapter is then notified.
	 */
	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
	/**
	 * True when the next reply should replace the list rather than extend it; pull-down and the
	 * broadcast set it, and pull-up clears it.
	 */
	private boolean isRefresh = false;
	private ProgressBar progress;
	private TextView txt_nodata_msg;// 无数据提示
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout no_data;
	private boolean isFirstLoading = true;// 是否是第一次刷新
	/**
	 * The type and the finished flag travel in the arguments bundle, so they are kept when the
	 * fragment is recreated; onCreateView reads type back from it.
	 */
	public static MonthStateContentFragment_mine newInstance(int type,boolean js) {
		MonthStateContentFragment_mine fragment = new MonthStateContentFragment_mine();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", js);
		fragment.setArguments(bundle);

		return fragment;
	}
	/**
	 * Any "net.update.month.mine" broadcast reloads the list from the start, the same way a
	 * pull-down does.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing first makes the request offset zero, so the first page is fetched again.
			reportInfos.clear();
			adapter.notifyDataSetChanged();
			isRefresh = true;
			requsetNetData();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.update.month.mine");
		// Registered on the host activity here and unregistered in onDestroy, so the two calls
		// must stay paired on the same activity.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before requsetNetData, because the callback writes to the views that
		// initView looks up.
		View view = inflater.inflate(R.layout.fragment_state_content, null);
		initView(view);
		registerListener();
		type = getArguments().getInt("type");
		requsetNetData();
		return view;
	}

	private void registerListener() {
		lv_content.setOnRefreshListener(this);
		lv_content.setOnItemClickListener( onItemClickListener);
		no_data.setOnClickListener(this);
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		// BOTH mode enables the pull-down and pull-up handlers below.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnItemLongClickListener( this);
		adapter = new StatementAdapter(getActivity());
		adapter.bindData(reportInfos);
		lv_content.setAdapter(adapter);
	}

	private void requsetNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tab", "2");
		// The offset is the number of rows already held, so with 20 rows loaded a pull-up asks for
		// rows from 20 onward, and after a clear it asks from 0.
		map.put("offset", String.valueOf(reportInfos.size()));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		if (isFirstLoading) {
			isFirstLoading = false;
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;//必须的
		httpHelperBean.url = HttpAddress.MY_DAILY_STATE;//必须的
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					ReportJson jsonObject = new Gson().fromJson(result, ReportJson.class);
					String code = jsonObject.code;
					// A code of "0" means success; any other code is passed to ShowServiceMessage
					// to show the server's message.
					if ("0".equals(code)) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						List<ReportInfo> list = jsonObject.data;
		                	  // Three cases: rows came back, so they are shown; no rows but some
		                	  // already listed, so the end has been reached; no rows at all, so
		                	  // the no-data panel is shown.
		                	  if(list != null && list.size() > 0) {
		                		  no_data.setVisibility(View.GONE);
		                		  // Clearing again at this point also drops any rows that came
		                		  // back for an older request after the list was cleared.
		                		  if (isRefresh) {
				                		  reportInfos.clear();
						                   reportInfos.addAll(list);
						                   adapter.notifyDataSetChanged();
									} else {
										reportInfos.addAll(list);
										adapter.notifyDataSetChanged();
									}
		            	 } else if((list == null || list.size() == 0) && reportInfos.size() >0){
		            		 Toast.makeText(getActivity(), "没有更多的数据啦！", Toast.LENGTH_SHORT).show();
		            	 } else {
		            		 txt_nodata_msg.setText("没有数据");
							 no_data.setVisibility(View.VISIBLE);
		            	 }
					} else {
						micro_chat_memberlist_.setVisibility(View.GONE);
						ShowServiceMessage.Show(getActivity(), code);
					}
					// The pull indicator is reset after a reply that parsed, and also in the
					// catch and failure paths below.
					lv_content.onRefreshComplete();
				} catch (Exception e) {
					lv_content.onRefreshComplete();
	                Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv_content.onRefreshComplete();
				micro_chat_memberlist_.setVisibility(View.GONE);
				// The no-data panel is clickable, so after a network failure it also serves as the
				// retry button; see onClick.
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Empties the list so that the request sends offset 0 and the new page replaces what was
		// shown.
		reportInfos.clear();
		adapter.notifyDataSetChanged();
		isRefresh = true;
		requsetNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current rows so that the next page is appended after them.
		isRefresh = false;
		requsetNetData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The listener ignores which dialog entry was chosen, because there is only one entry,
		// delete.
		ListChoiceDialogFragment.newInstance(items_unread, 0,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int p, long id) {
						// List positions run one ahead of reportInfos indices here, so position 1
						// deletes index 0.
						deleteReport(position - 1);
					}
				}).show(getChildFragmentManager(), "remind_dialog");
		return true;
	}

	/**
	 * 删除报告
	 * @param position
	 */
	protected void deleteReport(int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		// Tab 5 is sent together with the report id; the server decides from these what to delete.
		map.put("tab", String.valueOf(5));
		// The row was fixed when the dialog opened, and the same row is removed when the
		// delete succeeds.
		final ReportInfo report = reportInfos.get(position);
		map.put("report_id", report.report_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;//必须的
		httpHelperBean.url = HttpAddress.REPORT_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {
						Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						// Removes by object, not by index, so the right row goes even if the list
						// has shifted since the dialog opened.
						reportInfos.remove(report);
						adapter.notifyDataSetChanged();
						// Deleting the last row shows the same no-data panel as an empty first
						// load.
						if (reportInfos.size() == 0) {
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
	                Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络不给力，删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Hides the panel and shows the list container again before retrying, so the reply's
			// visibility changes start from the normal state.
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			// Retries without clearing, so the offset is the number of rows still held.
			requsetNetData();
			break;
		default:
			break;
		}
	
		
	}
	/**
	 * clickItem 点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Guards against a tap arriving while the list is empty, for example just after a
			// pull-down has cleared it.
			if (reportInfos!= null&&reportInfos.size()>0) {
				// A row type of "0" opens the editor; every other type opens the read-only detail
				// screen, and both get the report id. With the one-position shift, tapping
				// position 3 reads index 2.
				if ("0".equals(reportInfos.get(position - 1).type)) {
					Intent editIntent = new Intent(getActivity(),
							EditMonthDraftActivity.class);
					editIntent.putExtra("report_id", reportInfos.get(position - 1).report_id);
					startActivity(editIntent);
				} else {
					Intent intent = new Intent(getActivity(),
							MonthWorkStatementDetailsActivity_mine.class);
					intent.putExtra("report_id", reportInfos.get(position - 1).report_id);
					startActivity(intent);
				}
			}
		}
	};
}
