/*
 * Shows a paged list of business opportunities from the update-time endpoint, with pull-down to
 * reload from the start and pull-up to load the next page. Each request sends the current size of
 * listEntities as the offset, so that list both holds what is shown and drives paging, while
 * isRefresh decides whether a result replaces or extends it. Reloads can also come from the retry
 * area and from a broadcast that is registered for the fragment's lifetime. Tapping a row opens
 * the detail screen for that opportunity's business_id.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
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

public class RecentUpdateFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private RecentUpdateAdapter adapter;
	private PullToRefreshListView lv_recent_update;
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;

	/**
	 * Filter values read from the arguments in onCreateView and sent with every request.
	 */
	private int type = 0;
	private int tab = 0;
	private int offset = 0;
	/**
	 * Rows currently shown. The adapter is bound to this list in initView, and its size is the
	 * offset of the next page.
	 */
	private List<UpdateTimeListEntity> listEntities = new ArrayList<UpdateTimeListEntity>();
	/**
	 * True when the next successful response should replace listEntities, false when it should be
	 * appended.
	 */
	private boolean isRefresh = false;

	/**
	 * Builds the fragment with its filter values in the arguments bundle, which onCreateView reads
	 * back.
	 */
	public static RecentUpdateFragment newInstance(int type, int tab, boolean finished) {
		RecentUpdateFragment f = new RecentUpdateFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putInt("tab", tab);
		b.putBoolean("finished", finished);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recent_update, null);
		// type and tab must be set before requestNetData, because the request sends them.
		type = getArguments().getInt("type");
		tab = getArguments().getInt("tab");
		initView(view);
		requestNetData();
		registerListener();
		return view;
	}

	private void registerListener() {
		lv_recent_update.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BusinessOpportunityDetailActivity.class);
				// The click position is one ahead of the index into listEntities, e.g. position 1
				// opens the first entry.
				intent.putExtra("business_id", listEntities.get(position - 1).business_id);
				startActivity(intent);
			}
		});

		nodata_wrapper.setOnClickListener(this);
		lv_recent_update.setOnRefreshListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.update_recent_update_list");
		// Registered on the host activity here and unregistered from it in onDestroy, so the pair
		// spans the fragment's whole life.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * On the update broadcast, drops every loaded row and reloads from offset 0, the same as a
	 * pull-down.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			isRefresh = true;
			listEntities.clear();
			adapter.notifyDataSetChanged();
			requestNetData();
		}
	};

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", String.valueOf(tab));
		map.put("type", String.valueOf(type));
		// Offset is the number of rows already loaded. It is 0 after a reload clears the list, or
		// 20 when twenty rows are shown and the user pulls up.
		map.put("offset", String.valueOf(listEntities.size()));
		map.put("year", "");
		map.put("quarter","");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_UPDATE_TIME;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any response hides the loading area and the no-data view before the result
					// decides what to show.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					List<UpdateTimeListEntity> list = new ArrayList<UpdateTimeListEntity>();
					UpdateTimeListJson timeListJson = new Gson().fromJson(result, UpdateTimeListJson.class);
					String code = timeListJson.code;
					// Code "0" marks success, and any other code is passed to ShowServiceMessage.
					if ("0".equals(code)) {
						list = timeListJson.data;
						if (list != null && list.size() > 0) {
							if (isRefresh) {
								listEntities.clear();
								listEntities.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								listEntities.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty page after rows exist means the end was reached, so only a
							// toast saying there is no more data appears. With no rows at all, the
							// no-data view is shown instead.
							if (listEntities.size() > 0) {
								Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT).show();
							} else {
								txt_nodata_msg.setText("没有数据");
								nodata_wrapper.setVisibility(View.VISIBLE);
							}
						}

					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
					// Stops the pull indicator on every path, including the error paths below.
					lv_recent_update.onRefreshComplete();

				} catch (Exception e) {
					// Parsing or binding errors, such as a body Gson cannot map, end in a
					// servers-busy toast.
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					lv_recent_update.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				// The message asks the user to tap to retry, and that tap reaches onClick through
				// nodata_wrapper.
				txt_nodata_msg.setText("网络不给力,请点击重试");
				lv_recent_update.onRefreshComplete();
			}
		});

	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		lv_recent_update = (PullToRefreshListView) view.findViewById(R.id.lv_recent_update);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_recent_update.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RecentUpdateAdapter(getActivity());
		adapter.bindData(listEntities);
		lv_recent_update.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Clearing first makes requestNetData send offset 0.
		listEntities.clear();
		adapter.notifyDataSetChanged();
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is left intact, so the request's offset is the current size and the new page is
		// appended.
		isRefresh = false;
		requestNetData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Shows the loading area again, then reloads from offset 0 as a pull-down does.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			listEntities.clear();
			adapter.notifyDataSetChanged();
			isRefresh = true;
			requestNetData();
			break;

		default:
			break;
		}
	}

}
