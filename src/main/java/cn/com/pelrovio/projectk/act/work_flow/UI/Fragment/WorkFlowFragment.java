/*
 * Lists the workflow templates offered to the user, filtered by a horizontal strip of flow types,
 * and opens WorkFlowAddNew for the tapped template. The presenter is built in onActivityCreated.
 * When init runs, it sets the context, then initData builds the lists, adapters and params, and
 * then initListener attaches listeners and fires the first refresh, so initData has to come before
 * initListener. Each fetch goes through getFlowTypeData with the shared params map and page
 * counter. Pull-down and strip clicks restart at page 1, pull-up moves on one page, and onSuccess
 * replaces or appends rows according to isLoadMore.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListView;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowAddNew;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.WorkFlowAdapter;
import cn.com.pelrovio.projectk.act.work_flow.adapter.WorkFlowTopHorizionAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkFlowFragment extends Fragment implements
		WorkFlowContract.IWorkFlowView<ImplWorkFlowPresenter> {
	@Bind(R.id.horizontalListView)
	HorizontalListView horizontalListView;
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	@Bind(R.id.work_flow_layout)
	RelativeLayout work_flow_layout;

	private ArrayList<ComonKeyValueEntity> topList;
	private ArrayList<WorkFlowEntity> list;
	private WorkFlowTopHorizionAdapter topAdapter;
	private BaseAdapter adapter;
	/**
	 * Static, so the checked strip position is shared by every instance of this fragment; initData
	 * resets it to 0, the leading entry.
	 */
	private static int now_checeked_position = 0;
	private Activity context;
	private ImplWorkFlowPresenter mPresenter;
	private HashMap<String, Object> params;
	/**
	 * Page number sent with each request; starts at 1 and is stepped back by onFailed after a
	 * failed load-more.
	 */
	private int page = 1;
	protected boolean isLoadMore;

	public static WorkFlowFragment newInstance() {
		return new WorkFlowFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.work_flow_list_activity,
				container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPresenter = new ImplWorkFlowPresenter(this);
		mPresenter.init();
	}

	private void initData() {
		topList = new ArrayList<ComonKeyValueEntity>();
		// The leading strip entry has an empty value, so choosing it sends the same empty type_id
		// that params starts with.
		ComonKeyValueEntity allEntity = new ComonKeyValueEntity("全部", "");
		allEntity.setChecked(true);
		now_checeked_position = 0;
		topList.add(allEntity);
		list = new ArrayList<WorkFlowEntity>();
		adapter = new WorkFlowAdapter(context, list);
		// pullToRefreshListView刷新模式：顶部和底部都能刷新
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setAdapter(adapter);
		params = new HashMap<String, Object>();
		params.put("type_id", "");
		// The host activity must be WorkFlowFragmentActivity, or this cast throws
		// ClassCastException; its flow types are appended after the leading entry.
		setTopListView(((WorkFlowFragmentActivity) getActivity())
				.getAllFlowTypeList());

	}

	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are shifted down by one before indexing list, because the
				// refreshable list counts one row ahead of the data.
				itemClick(position - 1);
			}
		});
		// pullToRefreshListView设置刷新监听器
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 更新 lastUpdatedLabel
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// isLoadMore is set before refresh or loadMore so that onSuccess knows whether to
				// clear the list first.
				isLoadMore = false;
				refresh();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isLoadMore = true;
				loadMore();
			}
		});
		// The first load starts as soon as listeners are attached, with page 1 and isLoadMore
		// still false.
		refresh();
	}

	/**
	 * 加载更多
	 */
	protected void loadMore() {
		// Example: with page 2 this requests page 3, and if that fails onFailed returns page to 2.
		page++;
		getFlowTypeData();
	}

	/**
	 * 下拉刷新
	 */
	protected void refresh() {
		page = 1;
		getFlowTypeData();
	}

	private void itemClick(int position) {
		Intent intent = new Intent(context, WorkFlowAddNew.class);
		intent.putExtra("workflow_tpl_id", list.get(position)
				.getWorkflow_tpl_id());
		intent.putExtra("workflow_name", list.get(position).getTitle());
		startActivity(intent);
	}

	private void setTopListView(ArrayList<ComonKeyValueEntity> action_list) {
		topList.addAll(action_list);
		topAdapter = new WorkFlowTopHorizionAdapter(context, topList);
		horizontalListView.setAdapter(topAdapter);
		work_flow_layout.setVisibility(View.VISIBLE);
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The previous entry is unchecked through the stored position before the new one
				// is recorded, and notifyDataSetChanged redraws both. Switching type restarts at
				// page 1 with isLoadMore false, so onSuccess replaces the list.
				ComonKeyValueEntity entity = (ComonKeyValueEntity) parent
						.getItemAtPosition(position);
				((ComonKeyValueEntity) parent
						.getItemAtPosition(now_checeked_position))
						.setChecked(false);
				now_checeked_position = position;
				entity.setChecked(true);
				topAdapter.notifyDataSetChanged();
				isLoadMore = false;
				page = 1;
				params.put("type_id", entity.getValue());
				getFlowTypeData();
			}
		});
	}

	private void getFlowTypeData() {
		// Token and page are rewritten on every call, while type_id stays from the last strip
		// choice.
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("page", page);
		mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_ALL, WorkFlow_HttpRequestType.CODE_WORKFLOW_ALL, "");
	}

	@Override
	public void showLoading(String msg) {
		listview.setRefreshing();
	}

	@Override
	public void hideLoading() {
		// Completes the pull indicator after 500 ms on the calling thread's looper, so this must
		// be called from a thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void init() {
		context = getActivity();
		initData();
		initListener();
	}

	@Override
	public void setPresenter(ImplWorkFlowPresenter presenter) {
	}

	@Override
	public void onSuccess(int type, String result) {
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_ALL) {
			WorkFlowResultEntity resultEntity = CostUtil.prase(result,
					WorkFlowResultEntity.class);
			if (resultEntity != null) {
				if ("0".equals(resultEntity.getCode())) {
					ArrayList<WorkFlowEntity> action_list = resultEntity.getData()
							.getArray_suit2me();
					// A refresh clears first, so page 1 replaces the rows; a load-more keeps them
					// and appends.
					if (!isLoadMore) {
						list.clear();
					}
					if (action_list != null && action_list.size() > 0) {
						list.addAll(action_list);
					}
					adapter.notifyDataSetChanged();
					// Example: a load-more that returns an empty page while 10 rows are shown
					// keeps the transparent background. The failure image appears only when the
					// page is missing, or when it is empty and nothing is shown.
					if (action_list == null
							|| (action_list.size() == 0 && list.isEmpty())) {
						listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
								"还没有设置工作流程");
					} else {
						listview.setFailureLoadBg(R.color.transparent, "");
					}
				} else {
					// A non-zero code is parsed as an int and routed through onFailed, which also
					// steps back page after a load-more; a non-numeric code makes Integer.parseInt
					// throw. A null parse result is ignored.
					onFailed("", Integer.parseInt(resultEntity.getCode()));
				}
			}
		}
	}

	@Override
	public void onSuccess(String result, TextView textView) {

	}

	@Override
	public void onFailed(String result, int code) {
		// The failed load-more's page was not shown, so the next load-more asks for it again.
		if (isLoadMore) {
			page--;
		}
		if (code == 408) {
			ToastUtils.showShort(context, "网络连接超时,请稍后再试");
		} else {
			ShowServiceMessage.Show(context, code + "");
		}
	}

}
