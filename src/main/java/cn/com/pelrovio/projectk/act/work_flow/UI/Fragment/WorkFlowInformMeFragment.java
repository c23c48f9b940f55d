/*
 * Loads and shows a paged list of workflow action records requested with inform "1", filtered by
 * flow type and read state and sorted by add time. Filter, refresh and load-more handlers edit the
 * shared paramsMap and then call getRecordData, which adds token and order and sends through
 * mPresenter only when no request is in flight. onSuccess sorts each returned batch and merges it
 * into mWorkFlowList, while isLoading and staleRequests skip responses of requests discarded by a
 * filter change. init creates mWorkFlowList and paramsMap, so it must run before any other method
 * here touches them.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowMyRecordListResult;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.WorkFlowCommonAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class WorkFlowInformMeFragment extends BaseWorkFlowRecordFragment<WorkFlowActionInfo>
{

	/**
	 * Set while a request is in flight and cleared in onSuccess and onFailed, or when a filter
	 * change discards the pending request, so overlapping pulls cannot send a second request.
	 */
	private boolean isLoading;
	/** Number of pending responses that belong to discarded requests and must be skipped. */
	private int staleRequests;
	/**
	 * Parameters shared by every request. Handlers add and remove keys, so a key stays in later
	 * requests until some handler removes it, as inform "1" from init does.
	 */
	private HashMap<String, Object> paramsMap;

	/**
	 * Orders records by add_time parsed as a long, oldest first, e.g. "100" before "250". An
	 * add_time that is not a number makes Long.parseLong throw NumberFormatException.
	 */
	Comparator<WorkFlowActionInfo> ascComparator = new Comparator<WorkFlowActionInfo>() {

		@Override
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2)
		{
			return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? 1 : Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? -1
					: 0;
		}
	};

	Comparator<WorkFlowActionInfo> descComparator = new Comparator<WorkFlowActionInfo>() {

		@Override
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2)
		{
			return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? -1 : Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? 1
					: 0;
		}
	};

	private int page = 1;

	public static WorkFlowInformMeFragment newInstance()
	{
		return new WorkFlowInformMeFragment();
	}

	@Override
	public void initData()
	{
		super.initData();
		mPresenter.init();// 对数据初始化
	}

	@Override
	public void initListener()
	{
		super.initListener();

	}

	/**
	 * Sends the list request unless one is in flight, in which case the call is dropped, not
	 * queued. The token is read again on each call, and the answer arrives in onSuccess or
	 * onFailed with type CODE_WORKFLOW_INFORM_ME.
	 */
	private void getRecordData()
	{
		if (!isLoading)
		{
			isLoading = true;
			paramsMap.put("token", Login_util.getInstance().getToken(context));
			paramsMap.put("order", "action_id_desc");
			if (isLoadMore)
			{
				paramsMap.put("page", page);
			}
			mPresenter.sendHttpRequest(paramsMap, HttpAddress.WORK_FLOW_MY_WAIT_TO_DO, WorkFlow_HttpRequestType.CODE_WORKFLOW_INFORM_ME, "");
		}
	}

	@Override
	public void onFlowClick(int position)
	{
		// The flow filter replaces any earlier type_id, and the route-id bounds are removed so the
		// new query starts from the newest records.
		paramsMap.put("type_id", stepList.get(position).getValue());
		isLoadMore = false;
		mWorkFlowList.clear();
		mAdapter.notifyDataSetChanged();
		paramsMap.remove("max_action_route_id");
		paramsMap.remove("min_action_route_id");
		// Marking the in-flight request stale clears isLoading so getRecordData really sends, and
		// the late answer for the old filter cannot land in the list just cleared.
		discardPendingRequest();
		getRecordData();
	}

	@Override
	protected void initAdapter()
	{
		mAdapter = new WorkFlowCommonAdapter(R.layout.cost_record_list_item, (ArrayList<WorkFlowActionInfo>) mWorkFlowList, 4);
		mRecyclerView.setAdapter(mAdapter);

	}

	@Override
	protected void getDataFromServer()
	{
		// With an empty list no bound is set and the map's current bounds go out unchanged.
		// Otherwise the last shown record's route id goes into one of the two bounds.
		if (mWorkFlowList.size() > 0)
		{
			String lastFlow_action_id = ""; // 获取当前页面的最后一个数据
			WorkFlowActionInfo lastEntity = mWorkFlowList.get(mWorkFlowList.size() - 1);
			lastFlow_action_id = lastEntity.getWorkflow_action_route_id();
			if ("asc".equals(paramsMap.get("")))
			{
				paramsMap.put("max_action_route_id", lastFlow_action_id);
				paramsMap.put("min_action_route_id", "");
			}
			else
			{
				paramsMap.put("max_action_route_id", "");
				paramsMap.put("min_action_route_id", lastFlow_action_id);
			}
		}
		getRecordData();
	}

	/**
	 * 点击状态
	 */
	@Override
	public void onStateClick(int position)
	{
		paramsMap.put("type_id", 0);
		// This removes the state filter, page and bounds from earlier requests. Inform and the
		// type_id just put stay, and getRecordData re-adds token and order.
		paramsMap.remove("read_active");
		paramsMap.remove("page");
		paramsMap.remove("max_action_route_id");
		paramsMap.remove("min_action_route_id");
		// Positions match stateArray from init: 0 all, 1 not viewed (read_active "0"), 2 viewed
		// (read_active "1"). Any other position leaves no read filter.
		switch (position)
		{
			case 0:
				paramsMap.put("inform", "1");
				paramsMap.remove("read_active");
				break;
			case 1:
				paramsMap.put("read_active", "0");
				break;
			case 2:
				paramsMap.put("read_active", "1");
				break;
		}
		isLoadMore = false;
		discardPendingRequest();
		System.err.println(paramsMap.toString());
		mWorkFlowList.clear();
		mAdapter.notifyDataSetChanged();
		getRecordData();// 重新从服务器获取数据
	}

	/**
	 * 点击排序事件 0.升序 1.降序
	 */
	@Override
	public void onTimeClick(int position)
	{

		// Reorders the shown list in place by add_time. Any position other than 0 or 1 leaves it
		// as it is.
		switch (position)
		{

			case 0:// 升序
				Collections.sort(mWorkFlowList, ascComparator);// 排序
				break;
			case 1:// 降序
				Collections.sort(mWorkFlowList, descComparator);// 排序
				break;
		}

	}

	public void onTimeClick(int position, List<WorkFlowActionInfo> list)
	{
		switch (position)
		{
			case 0:// 升序
				Collections.sort(list, ascComparator);// 排序
				break;
			case 1:// 降序
				Collections.sort(list, descComparator);// 排序
				break;
		}
	}

	@Override
	public void refresh()
	{
		isLoadMore = false;
		checkData();
		getRecordData();
	}

	@Override
	protected void loadMore()
	{
		isLoadMore = true;
		checkData();
		getRecordData();
	}

	/**
	 * Sets the route-id bound from the shown list. Example: ids run from 50 down to 31, so refresh
	 * puts max 50 and min "", and load-more puts max "" and min 31. An empty list leaves earlier
	 * bounds in the map.
	 */
	private void checkData()
	{
		if (mWorkFlowList.size() > 0)
		{
			String lastFlow_action_id = ""; // 获取当前页面的最后一个数据
			WorkFlowActionInfo lastEntity = mWorkFlowList.get(mWorkFlowList.size() - 1);
			lastFlow_action_id = lastEntity.getWorkflow_action_route_id();
			if (!isLoadMore)
			{
				paramsMap.put("max_action_route_id", mWorkFlowList.get(0).getWorkflow_action_route_id());
				paramsMap.put("min_action_route_id", "");
			}
			else
			{
				paramsMap.put("max_action_route_id", "");
				paramsMap.put("min_action_route_id", lastFlow_action_id);
			}
		}
	}

	@Override
	public void jumpToDetail(int position)
	{
		WorkFlowActionInfo entity = mWorkFlowList.get(position);
		// The record is marked read locally before the detail screen opens, and its result returns
		// with request code 2.
		entity.setHas_read(true);
		Intent intent = new Intent(context, WorkFlowDetailActivity.class);
		Bundle infoBundle = new Bundle();
		infoBundle.putString("workflow_action_route_id", entity.getWorkflow_action_route_id());
		infoBundle.putString("fromWhere", "3");
		infoBundle.putString("inform", "1");
		infoBundle.putString("state", entity.getAction_active_name());
		intent.putExtras(infoBundle);
		startActivityForResult(intent, 2);
		ActivityTransitionUtils.slideHorizontalEnter(getActivity());
	}

	@Override
	public void onSuccess(int type, String result)
	{
		// While staleRequests is above zero, each response of this type is dropped and the count
		// lowered by one. Example: a pull is in flight, and then the user changes filter, so
		// staleRequests is 1 and a new request is sent. The first answer is dropped, the count
		// goes to 0 and the next one is shown. The count cannot tell requests apart, so it relies
		// on answers arriving in send order.
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_INFORM_ME && staleRequests > 0)
		{
			staleRequests--;
			return;
		}
		isLoading = false;
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_INFORM_ME)
		{
			WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result, WorkFlowMyRecordListResult.class);
			if (resultEntity != null)
			{
				if ("0".equals(resultEntity.getCode()))
				{
					ArrayList<WorkFlowActionInfo> action_list = resultEntity.getData().getAction_list();
					if (action_list != null && !action_list.isEmpty())
					{
						mNoDataWrapper.setVisibility(View.GONE);
						onTimeClick(timeSelect, action_list);
						if (mWorkFlowList.size() > 0)
						{
							clearRepeatData((ArrayList<WorkFlowActionInfo>) mWorkFlowList, action_list);// 剔除重复数据
							if (isLoadMore) // 加载更多
								mAdapter.addData(action_list);

							else
								// 下拉刷新
								mAdapter.addData(0, action_list);
						}
						else
						{
							mAdapter.addData(action_list);
						}
					}
					else if (mWorkFlowList.size() > 0 && action_list != null && action_list.isEmpty())
					{
						// An empty batch while records are shown means nothing more came back, so
						// only a toast is shown.
						ToastUtils.showShort(getActivity(), "没有更多了");
					}
					else if (mWorkFlowList.isEmpty())
					{
						// An empty batch and an empty list show the no-data view. A null list
						// while records are shown changes nothing.
						mNoDataWrapper.setVisibility(View.VISIBLE);
					}
					if (isLoadMore)
					{
						mRefreshLayout.setLoadMore(false);
					}
					else
					{
						mRefreshLayout.setRefreshing(false);
					}
					Log.i("list", mWorkFlowList.size() + "");
					Log.i("isLoadMore", isLoadMore + "");
					isLoadMore = false;
				}
				else
				{
					ShowServiceMessage.Show(context, resultEntity.getCode());
					mRefreshLayout.setLoadMore(false);
					mRefreshLayout.setRefreshing(false);
				}
			}
			else
			{
				mRefreshLayout.setLoadMore(false);
				mRefreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onSuccess(String result, TextView textView)
	{

	}

	@Override
	public void onFailed(String result, int code)
	{
		// No request type is checked here, so any failure is counted against staleRequests first.
		if (staleRequests > 0)
		{
			staleRequests--;
			return;
		}
		isLoading = false;
		hideLoading();
		// Every failure stops the list's refresh or load-more indicator and resets the adapter's
		// state. A timeout, code 408, shows its own message; other codes show the service message.
		if (code == 408)
		{
			Toast.makeText(context, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ShowServiceMessage.Show(context, "" + code);
		}
		mRefreshLayout.setLoadMore(false);
		mRefreshLayout.setRefreshing(false);
		if (isLoadMore)
		{
			mAdapter.loadMoreComplete();
		}
		else
		{
			mAdapter.setUpFetching(false);
		}
	}

	/**
	 * Counts the in-flight request as stale only if there is one, and clears isLoading so the next
	 * getRecordData sends at once.
	 */
	private void discardPendingRequest()
	{
		if (isLoading)
		{
			staleRequests++;
			isLoading = false;
		}
	}

	@Override
	public void showLoading(String msg)
	{
		ProgressDialogUtils.showProgress("加载数据...", false, getActivity());

	}

	@Override
	public void hideLoading()
	{
		ProgressDialogUtils.hideProgress();
	}

	@Override
	public void setPresenter(WorkFlowContract.IWorkFlowPresenter presenter)
	{

	}

	@Override
	public void init()
	{
		// The default filter, inform "1" with no read_active, matches state position 0 and the
		// "全部" label set below.
		mWorkFlowList = new ArrayList<WorkFlowActionInfo>();
		paramsMap = new HashMap<String, Object>(); // 参数
		stateArray = new String[] { "全部", "未查看", "已查看" };
		paramsMap.put("inform", "1");
		cost_state_textview.setText("全部");
	}

}
