/*
 * Shows the current user's own daily reports in a pull-to-refresh list, loaded page by page from
 * MY_DAILY_STATE with tab 0. requsetNetData is the single loader. Pull-down and the update
 * broadcast set isRefresh so it reloads from offset 0, while pull-up clears it so the next page is
 * appended from the current list size. Results land in reportInfos, which the adapter, item clicks
 * and long-press delete all read. A tap opens the draft editor or the sent-report details
 * depending on type, and a long press deletes through REPORT_DELETE.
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
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditDailyWorkDraftActivity;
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

/******
 * 日志碎片
 * 
 ******/
public class DayStateContentFragment_mine extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener, View.OnClickListener {
	//listView-----------------------------------------------------
	private PullToRefreshListView lv_content;
	private ProgressBar progress;
	private LinearLayout no_data;
	private TextView txt_nodata_msg;
	/**
	 * Overlay made visible by the retry click and hidden again when a request fails or a
	 * response's code is read.
	 */
	private RelativeLayout micro_chat_memberlist_;

	private int type = 0;
	private StatementAdapter adapter = null;

	/**
	 * Only items_unread is handed to the long-press dialog, and its single entry deletes the
	 * pressed report.
	 */
	private String[] items_unread = new String[] { "删除" };
	private String[] item_markread = new String[] { "删除" };

	/**
	 * Reports in server order: replaced on refresh, appended on pull-up, and indexed by the click
	 * handlers after subtracting one for the list's leading row.
	 */
	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();

	/**
	 * True makes the next request send offset 0 and replace the list; false makes it append after
	 * the rows already loaded.
	 */
	private boolean isRefresh = false;
	private boolean isFirstLoading = true;

	/**
	 * Puts type and finished into the arguments Bundle, which the framework restores when it
	 * recreates the fragment.
	 */
	public static DayStateContentFragment_mine newInstance(int type,
			boolean finished) {
		DayStateContentFragment_mine dayStateContentFragment = new DayStateContentFragment_mine();

		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		dayStateContentFragment.setArguments(bundle);
		return dayStateContentFragment;
	}

	/**
	 * Registers in onCreate rather than onCreateView, so the receiver lives as long as the
	 * fragment and not just its view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.update_day_mine");
		getActivity().registerReceiver(receiver,filter);
	}

	/**
	 * Must stay paired with the registration in onCreate, because unregistering a receiver that
	 * was never registered throws.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied from
		// the container.
		View rootView = inflater.inflate(R.layout.fragment_state_content, null);

		// Views and the adapter must exist before listeners are attached and before the request,
		// whose callbacks touch them.
		initView(rootView);
		registerListener();
		requsetNetData();
		return rootView;
	}

	/**
	 * Clears the rows at once so stale reports vanish before the reload returns, then reloads from
	 * offset 0.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reportInfos.clear();
			adapter.notifyDataSetChanged();
			isRefresh = true;
			requsetNetData();
		}
	};

	/**
	 * Posts one page request asynchronously; the callbacks update reportInfos and the empty, retry
	 * and refresh views.
	 */
	private void requsetNetData() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tab", "0");
		// Paging by item count: with 20 rows loaded, a pull-up sends offset 20, while a refresh
		// always sends 0.
		params.put("offset", String.valueOf(isRefresh ? 0 : reportInfos.size()));
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		if(isFirstLoading){
			isFirstLoading = false;
		}
		HttpHelperBean httpbean = new HttpHelperBean();
		httpbean.params = params;
		httpbean.url = HttpAddress.MY_DAILY_STATE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpbean,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the no-data view turns into a retry prompt; tapping it
				// calls onClick, which requests again.
				micro_chat_memberlist_.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力，请点击重试");
				lv_content.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Gson g = new Gson();
					// If the body is malformed or empty, parsing throws or yields null, and the
					// catch below reports the server as busy.
					ReportJson reportJson = g.fromJson(result,ReportJson.class);
					String code = reportJson.code;

					// A code of "0" means success; any other code is shown through
					// ShowServiceMessage.
					if ("0".equals(code)) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						// Clearing before the data check means a refresh that comes back empty
						// ends with an empty list and the no-data view, not stale rows.
						if (isRefresh) {
							DayStateContentFragment_mine.this.reportInfos.clear();
							adapter.notifyDataSetChanged();
						}
						List<ReportInfo> reportInfos = reportJson.data;
						// A non-empty page either replaces the list (on refresh) or is appended
						// after the existing rows.
						if (reportInfos != null&& reportInfos.size() > 0) {
							no_data.setVisibility(View.GONE);
							if (isRefresh) {
								DayStateContentFragment_mine.this.reportInfos.clear();
								DayStateContentFragment_mine.this.reportInfos.addAll(reportInfos);
								adapter.notifyDataSetChanged();
							} else {
								DayStateContentFragment_mine.this.reportInfos.addAll(reportInfos);
								adapter.notifyDataSetChanged();
							}
						} else if ((reportInfos == null || reportInfos.size() == 0)&& DayStateContentFragment_mine.this.reportInfos.size() > 0) {
							// An empty page after earlier pages means the end was reached, so the
							// existing rows stay and only a toast is shown.
							Toast.makeText(getActivity(), "没有更多的数据啦！",Toast.LENGTH_SHORT).show();
						} else {
								// Nothing is loaded at all, whether on a first page or on a
								// refresh that came back empty.
								txt_nodata_msg.setText("没有数据");
								no_data.setVisibility(View.VISIBLE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
						micro_chat_memberlist_.setVisibility(View.GONE);
					}
					// Stops the pull indicator; the catch block does the same, so a failed parse
					// does not leave the list stuck refreshing.
					lv_content.onRefreshComplete();
				} catch (Exception e) {
					Toast.makeText(getActivity(),R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					lv_content.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Pull events go to onPullDownToRefresh and onPullUpToRefresh, and taps on the no-data view go
	 * to onClick as a retry.
	 */
	private void registerListener() {
		lv_content.setOnRefreshListener(this);
		lv_content.setOnItemClickListener(onItemClickListener);
		no_data.setOnClickListener(this);
	}

	/**
	 * The list position counts the pull-to-refresh leading row, so position - 1 is the index into
	 * reportInfos; for example, tapping position 1 opens the first report.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(null != reportInfos && reportInfos.size() > 0){
				// Type "0" marks a draft, which opens in the editor; every other type is treated
				// as sent and opens the read-only details.
				if ("0".equals(reportInfos.get(position-1).type)) {
					// 跳转到日志编辑界面(草稿)
					Intent i = new Intent(getActivity(),EditDailyWorkDraftActivity.class);
					i.putExtra("report_id",reportInfos.get(position - 1).report_id);
					startActivity(i);
				}else{
					// 跳转到日志详情界面(已发送)
					Intent intent = new Intent(getActivity(),DayWorkStatementDetailsActivity_mine.class);
					intent.putExtra("report_id",reportInfos.get(position - 1).report_id);
					startActivity(intent);
				}
			}
		}
	};

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		// BOTH enables pull-down refresh and pull-up loading of the next page on the same list.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnItemLongClickListener(this);
		adapter = new StatementAdapter(getActivity());
		adapter.bindData(reportInfos);
		lv_content.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRefresh makes the offset sent 0; the list is replaced when the response arrives.
		adapter.notifyDataSetChanged();
		isRefresh = true;
		requsetNetData();
	}

	/**
	 * Keeps the current rows and asks for the page that starts at the current list size.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		requsetNetData();
	}

	/**
	 * Returning true consumes the long press, so the normal item click does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		ListChoiceDialogFragment listChoiceDialogFragment = ListChoiceDialogFragment.newInstance(items_unread,
				0, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
						// The dialog's chosen index is ignored, so picking its one entry deletes
						// the report under the press; one is subtracted for the leading row, as in
						// the item click.
						deleteReport(position - 1);
					}
				});
		listChoiceDialogFragment.show(getChildFragmentManager(),"remind_dialog");
		return true;
	}

	/**
	 * Asks the server to delete the report at this adapter index and removes it locally only once
	 * the server replies with code "0".
	 */
	protected void deleteReport(final int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("tab", String.valueOf(0));
		// The report object is captured now so that removal on success targets the same report
		// even if the list changes while the request runs.
		final ReportInfo report = reportInfos.get(position);
		params.put("report_id", report.report_id);

		HttpHelperBean httpbean = new HttpHelperBean();
		httpbean.params = params;
		httpbean.url = HttpAddress.REPORT_DELETE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpbean,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络不给力，删除失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject object = new JSONObject(result);
					// getString throws when the response has no code, which the catch turns into
					// the server-busy toast.
					String code = object.getString("code");
					if ("0".equals(code)) {
						Toast.makeText(getActivity(), "删除成功",Toast.LENGTH_SHORT).show();
						// Removed by object rather than by index, since the index may no longer
						// match once the reply arrives.
						reportInfos.remove(report);
						adapter.notifyDataSetChanged();
						// Deleting the last row switches to the no-data view instead of leaving an
						// empty list.
						if (reportInfos.size() == 0) {
							txt_nodata_msg.setText("没有数据");
							no_data.setVisibility(View.VISIBLE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A tap on the no-data view retries: it shows the overlay and requests again, keeping whatever
	 * isRefresh last held.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requsetNetData();
			break;
		}
	}
}
