/*
 * Loads and shows workflow actions waiting for the user's approval, queried with active 0. They
 * come from the same address as the inform list but under request type CODE_WORKFLOW_WAITAPPROVE.
 * Filter, refresh and load-more handlers edit the shared paramsMap and call getRecordData, which
 * sends one request at a time. onSuccess sorts each batch by the chosen time order and merges it
 * into mWorkFlowList, while isLoading and staleRequests skip answers of discarded requests.
 * Between initListener and onDestroyView the fragment is registered on the default EventBus, so a
 * posted String route id removes that record from the list.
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
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 我的审批
 */
@SuppressLint("NewApi")
public class WorkFlowMyApproveFragment extends BaseWorkFlowRecordFragment<WorkFlowActionInfo>
{

	/**
	 * Set while a request is in flight and cleared in onSuccess and onFailed, or when a filter
	 * change discards the pending request. While it is set, getRecordData sends nothing.
	 */
	private boolean isLoading;
	/** Number of pending responses that belong to discarded requests and must be skipped. */
	private int staleRequests;
	/**
	 * Shared request parameters. Keys put by one handler stay in later requests until removed, so
	 * active 0 from init goes with every request.
	 */
	private HashMap<String, Object> paramsMap;

	/**
	 * Oldest add_time first, compared as longs. A non-numeric add_time makes Long.parseLong throw
	 * NumberFormatException.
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

	public static WorkFlowMyApproveFragment newInstance()
	{
		return new WorkFlowMyApproveFragment();
	}

	@Override
	public void initData()
	{

		super.initData();
		mPresenter.init();

	}

	@Override
	public void initListener()
	{

		super.initListener();
		// This registration is undone in onDestroyView and lets onEventMainThread receive removal
		// events.
		EventBus.getDefault().register(this);
	}

	/**
	 * 获取数据
	 */
	private void getRecordData()
	{
		if (!isLoading)
		{
			isLoading = true;
			paramsMap.put("token", Login_util.getInstance().getToken(context));
			paramsMap.put("order", "action_id_desc");
			// Request type CODE_WORKFLOW_WAITAPPROVE must match the check in onSuccess, or the response is ignored.
			mPresenter.sendHttpRequest(paramsMap, HttpAddress.WORK_FLOW_MY_WAIT_TO_DO, WorkFlow_HttpRequestType.CODE_WORKFLOW_WAITAPPROVE, "");
		}
	}

	@Override
	protected void initAdapter()
	{
		mAdapter = new WorkFlowCommonAdapter(R.layout.cost_record_list_item, (ArrayList<WorkFlowActionInfo>) mWorkFlowList, 2);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onFlowClick(int position)
	{
		// A new type_id with the route-id bounds removed restarts the list from the newest records
		// for that flow type.
		paramsMap.put("type_id", stepList.get(position).getValue());
		paramsMap.remove("max_action_route_id");
		paramsMap.remove("min_action_route_id");
		isLoadMore = false;
		// Marking the in-flight request stale before clearing lets getRecordData send right away
		// and keeps the old answer out of the emptied list.
		discardPendingRequest();
		mWorkFlowList.clear();
		mAdapter.notifyDataSetChanged();
		getRecordData();
	}

	/**
	 * 点击状态
	 */
	@Override
	public void onStateClick(int position)
	{
		paramsMap.put("type_id", 0);
		// Only position 0 sets a filter, active 0. Position 1 or any other keeps whatever active
		// value the map holds, which init set to 0.
		switch (position)
		{
			case 0:
				paramsMap.put("active", 0);
				break;
			case 1:
				break;
		}
		isLoadMore = false;
		paramsMap.remove("max_action_route_id");
		paramsMap.remove("min_action_route_id");
		discardPendingRequest();
		System.err.println(paramsMap.toString());
		mWorkFlowList.clear();
		getRecordData();// 重新从服务器获取数据
	}

	/**
	 * 点击排序事件 0.升序 1.降序
	 */
	@Override
	public void onTimeClick(int position)
	{

		// Sorts the shown list in place. Other positions leave it unchanged.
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

	public void onTimeClick(int position, ArrayList<WorkFlowActionInfo> list)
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
	 * Picks the bound from the shown list: refresh puts the first record's id as max, and
	 * load-more puts the last one's as min, with the other bound "". Example: ids 90 down to 71
	 * give max 90 on refresh and min 71 on load-more. An empty list leaves earlier bounds in the
	 * map.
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
	protected void getDataFromServer()
	{
		// Makes the same bound choice as checkData, driven by the current isLoadMore value, then
		// sends.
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
		getRecordData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void jumpToDetail(int position)
	{
		WorkFlowActionInfo entity = mWorkFlowList.get(position);
		Intent intent = new Intent(context, WorkFlowDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("workflow_action_route_id", entity.getWorkflow_action_route_id());
		b.putString("fromWhere", "2");
		b.putString("state", entity.getAction_active_name());
		// Besides the route id and state, the list position goes to the detail screen, and its
		// result returns with request code 2.
		b.putInt("position", position);
		intent.putExtras(b);
		startActivityForResult(intent, 2);
		ActivityTransitionUtils.slideHorizontalEnter(getActivity());
	}

	@Override
	public void onSuccess(int type, String result)
	{
		// While staleRequests is above zero, each response of this type is dropped and the count
		// lowered by one, so the answer to a discarded request never reaches the list. The count
		// does not identify requests, so it relies on answers coming back in send order.
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_WAITAPPROVE && staleRequests > 0)
		{
			staleRequests--;
			return;
		}
		isLoading = false;
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_WAITAPPROVE)
		{
			WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result, WorkFlowMyRecordListResult.class);
			// Any code other than "0" stops the indicator and shows a message. isLoading has
			// already been cleared.
			if (resultEntity != null && "0".equals(resultEntity.getCode()))
			{
				ArrayList<WorkFlowActionInfo> action_list = resultEntity.getData().getAction_list();
				if (action_list != null && !action_list.isEmpty())
				{
					mNoDataWrapper.setVisibility(View.GONE);
					// The batch is put in the current time order before it is merged.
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
					// An empty batch with records shown only toasts that there is no more.
					ToastUtils.showShort(getActivity(), "没有更多了");
				}
				else if (mWorkFlowList.isEmpty())
				{
					// The no-data view shows only when both the batch and the list are empty.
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
				// Reset after the response is handled.
				isLoadMore = false;
			}
			else
			{
				stopRefreshIndicator();
				// A null parse result gets a generic failure toast instead of a service message.
				if (resultEntity != null)
					ShowServiceMessage.Show(context, "" + resultEntity.getCode());
				else
					ToastUtils.showShort(getActivity(), "获取数据失败,请稍后再试");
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
		// Failures carry no request type, so every failure is counted against staleRequests first.
		if (staleRequests > 0)
		{
			staleRequests--;
			return;
		}
		isLoading = false;
		hideLoading();
		// The indicator stops before the message is chosen: code 408 gets a timeout toast, and
		// anything else gets the service message.
		stopRefreshIndicator();
		if (code == 408)
		{
			Toast.makeText(context, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ShowServiceMessage.Show(context, "" + code);
		}

	}

	/**
	 * Only an in-flight request is counted as stale. Clearing isLoading lets the next
	 * getRecordData send immediately.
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
	}

	@Override
	public void hideLoading()
	{
	}

	@Override
	public void setPresenter(WorkFlowContract.IWorkFlowPresenter presenter)
	{

	}

	/**
	 * 移除与 id 对应的记录
	 * 
	 * @param id
	 *            workflow_action_route_id
	 */
	public void onEventMainThread(String id)
	{
		// Removes the first record whose route id equals the posted id. greenrobot EventBus calls
		// onEventMainThread methods on the main thread, so the list changes on the UI thread. The
		// break right after remove is needed, since going on with the for-each loop after a
		// removal could make its iterator throw ConcurrentModificationException.
		for (WorkFlowActionInfo workFlowActionInfo : mWorkFlowList)
		{
			if (workFlowActionInfo.getWorkflow_action_route_id().equals(id))
			{
				mWorkFlowList.remove(workFlowActionInfo);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void init()
	{
		mWorkFlowList = new ArrayList<WorkFlowActionInfo>();
		paramsMap = new HashMap<String, Object>(); // 参数
		stateArray = new String[] { "待处理" };
		// active 0 is the only state, matching the single "待处理" label and state position 0.
		paramsMap.put("active", 0);
		cost_state_textview.setText("待处理");

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

}
