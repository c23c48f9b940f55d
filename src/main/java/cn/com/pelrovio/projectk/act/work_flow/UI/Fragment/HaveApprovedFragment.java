/*
 * Shows the user's handled workflow actions in a refreshable list and reloads it when the state
 * filter, flow-type filter or paging changes. Every request goes through getRecordData, which
 * sends the shared requestParams map to the presenter. Filter handlers rewrite that map, empty
 * mWorkFlowList and call discardPendingRequest, so a late reply to the old filter is skipped
 * rather than mixed in. Replies are sorted by the chosen time order and then appended or placed at
 * the top. init must run before everything else, since it creates the list and the parameter map.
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
public class HaveApprovedFragment extends BaseWorkFlowRecordFragment<WorkFlowActionInfo> {
	/**
	 * Set when a request goes out and cleared in both onSuccess and onFailed, or when a filter
	 * change discards the pending request. While it is set, getRecordData sends nothing, so a
	 * second pull during a pending request is dropped, not queued.
	 */
	private boolean isLoading;
	/** Number of pending responses that belong to discarded requests and must be skipped. */
	private int staleRequests;
	/**
	 * Query parameters shared by every request. Filter handlers and paging write into it, and
	 * getRecordData adds the token and sort order before each send, so clearing it loses only the
	 * filter and paging keys.
	 */
	private HashMap<String, Object> requestParams;
	
	/**
	 * Orders actions by add_time read as a long, oldest first; descComparator inverts the result.
	 * A non-numeric add_time makes Long.parseLong throw during the sort.
	 */
	Comparator<WorkFlowActionInfo> ascComparator = new Comparator<WorkFlowActionInfo>() {
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
			return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? 1 : (Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? -1 : 0);
		}
	};
	
	Comparator<WorkFlowActionInfo> descComparator = new Comparator<WorkFlowActionInfo>() {
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
			return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? -1 : (Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? 1 : 0);
		}
	};
	private int page=1;

	public static HaveApprovedFragment newInstance() {
		return new HaveApprovedFragment();
	}

	@Override
	public void initData() {
		super.initData();
		mPresenter.init();
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}

	/**
	 * Nothing is sent while a request is pending. The reply is tagged CODE_WORKFLOW_HAVEAPPROVED,
	 * which is the type onSuccess matches.
	 */
	private void getRecordData() {
		if (!isLoading) {
		isLoading = true;
		requestParams.put("token", Login_util.getInstance().getToken(context));
		requestParams.put("order", "action_id_desc");
			mPresenter.sendHttpRequest(requestParams, HttpAddress.WORK_FLOW_MY_WAIT_TO_DO, WorkFlow_HttpRequestType.CODE_WORKFLOW_HAVEAPPROVED, "");
		}
	}

	@Override
	public void onFlowClick(int position) {
		// Keeps the current action_active filter and replaces only type_id. The route-id bounds
		// are removed so the new type starts from its first page.
		requestParams.put("type_id", stepList.get(position).getValue());
		mWorkFlowList.clear();
		mAdapter.notifyDataSetChanged();
		requestParams.remove("max_action_route_id");
		requestParams.remove("min_action_route_id");
		isLoadMore = false;
		// Must come before getRecordData, otherwise isLoading still holds from the old request and
		// the new one is not sent.
		discardPendingRequest();
		getRecordData();
	}

	@Override
	protected void initAdapter() {
		mAdapter = new WorkFlowCommonAdapter(R.layout.cost_record_list_item, (ArrayList<WorkFlowActionInfo>) mWorkFlowList, 3);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void getDataFromServer() {
		// With an empty list no bound is set, so any bounds already in requestParams are sent
		// unchanged.
		if (mWorkFlowList.size() > 0) {
			WorkFlowActionInfo lastEntity = mWorkFlowList.get(mWorkFlowList.size() - 1);
			String lastFlow_action_id = lastEntity.getWorkflow_action_route_id();
			if ("asc".equals(requestParams.get(""))) {
				requestParams.put("max_action_route_id", lastFlow_action_id);
				requestParams.put("min_action_route_id", "");
			} else {
				requestParams.put("max_action_route_id", "");
				requestParams.put("min_action_route_id", lastFlow_action_id);
			}
		}
		getRecordData();
	}

	@Override
	public void onStateClick(int position) {
		// Clearing also drops type_id and both route-id bounds, so picking a state resets the
		// flow-type filter and paging too. Positions 0 to 3 follow stateArray from init; any other
		// position leaves action_active absent.
		requestParams.clear();
		switch (position) {
		case 0:
			requestParams.put("action_active", "");
			break;
		case 1:
			requestParams.put("action_active", "2");
			break;
		case 2:
			requestParams.put("action_active", "1");
			break;
		case 3:
			requestParams.put("action_active", "5");
			break;
		default:
			break;
		}
		isLoadMore = false;
		discardPendingRequest();
		mWorkFlowList.clear();
		getRecordData();
	}

	@Override
	public void onTimeClick(int position) {
		switch (position) {
		case 0:
			Collections.sort(mWorkFlowList, ascComparator);
			break;
		case 1:
			Collections.sort(mWorkFlowList, descComparator);
			break;
		default:
			break;
		}
	}
	/**
	 * Sorts a freshly received page before it is merged: position 0 puts the oldest first, 1 the
	 * newest first, and any other position keeps the server order.
	 */
	public void onTimeClick(int position,List<WorkFlowActionInfo> list) {
		switch (position) {
		case 0:
			Collections.sort(list, ascComparator);
			break;
		case 1:
			Collections.sort(list, descComparator);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		isLoadMore=false;
		checkData();
		getRecordData();
	}

	@Override
	protected void loadMore() {
		isLoadMore=true;
		checkData();
		getRecordData();
	}

	/**
	 *  检查刷新或者加载更多参数的返回
	 */
	private void checkData() {
		// Example: if the shown route ids run from 90 down to 81, a refresh sends max 90 and an
		// empty min, while a load-more sends min 81 and an empty max. An empty list leaves the
		// bounds untouched.
		if (mWorkFlowList.size() > 0) {
			WorkFlowActionInfo lastEntity = mWorkFlowList
					.get(mWorkFlowList.size() - 1);
			String lastFlow_action_id = lastEntity
					.getWorkflow_action_route_id();
			if (!isLoadMore) {
				requestParams.put("max_action_route_id", mWorkFlowList.get(0)
						.getWorkflow_action_route_id());
				requestParams.put("min_action_route_id", "");
			} else {
				requestParams.put("max_action_route_id", "");
				requestParams
				.put("min_action_route_id", lastFlow_action_id);
			}
		}
	}

	@Override
	public void jumpToDetail(int position) {
		WorkFlowActionInfo entity = mWorkFlowList.get(position);
		Intent intent = new Intent(context, WorkFlowDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("workflow_action_route_id",
				entity.getWorkflow_action_route_id());
		bundle.putString("workflow_action_id", entity.getWorkflow_action_id());
		bundle.putString("fromWhere", "3");
		bundle.putString("state", entity.getAction_active_name());
		intent.putExtras(bundle);
		// Passes a fixed fromWhere of "3" and the row's state name, and starts the activity for a
		// result with request code 2.
		startActivityForResult(intent, 2);
		ActivityTransitionUtils.slideHorizontalEnter(getActivity());
	}

	@Override
	public void init() {
		// Every other handler uses this list and map, so init must run before them; initAdapter
		// casts the list to ArrayList.
		mWorkFlowList=new ArrayList<>() ;
		requestParams=new HashMap<>() ;
		// 状态筛选数据
		stateArray = new String[] { "全部状态", "处理完毕", "处理中", "审批拒绝" };
		requestParams.put("action_active", "");
		cost_state_textview.setText("全部");
	}

	@Override
	public void onSuccess(int type, String result) {
		// Example: one filter change during a pending load sets staleRequests to 1. The first
		// reply of this type lowers it to 0 and is ignored, and the next reply is shown. isLoading
		// is left alone because the newer request may still be pending.
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_HAVEAPPROVED && staleRequests > 0) {
			staleRequests--;
			return;
		}
		isLoading = false;
		if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_HAVEAPPROVED) {
			WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result, WorkFlowMyRecordListResult.class);
			if (resultEntity != null) {
				if ("0".equals(resultEntity.getCode())) {
					ArrayList<WorkFlowActionInfo> action_list = resultEntity.getData().getAction_list();
					if (action_list != null&&!action_list.isEmpty()) {
						mNoDataWrapper.setVisibility(View.GONE);
						onTimeClick(timeSelect, action_list);
						if (mWorkFlowList.size() > 0) { //判断第一次获取数据是否成功
							// When rows are already shown, clearRepeatData first receives both
							// lists. A load-more reply is then appended, and a refresh reply,
							// which is bounded by the first row, is inserted at the top.
							clearRepeatData((ArrayList<WorkFlowActionInfo>) mWorkFlowList, action_list);
							if (isLoadMore) {
								mAdapter.addData(action_list);
							} else {
								mAdapter.addData(0, action_list);
							}
						} else {
							mAdapter.addData(action_list);
						}
					} else {
						// An empty page while rows are shown only toasts that there is no more.
						// When nothing is shown, the no-data view is revealed.
						if (mWorkFlowList.size() > 0&&action_list!=null&&action_list.isEmpty()) { //判断第一次获取数据是否成功
							ToastUtils.showShort(getActivity(), "没有更多了");
						} else if(mWorkFlowList.isEmpty()) {
							if (isLoadMore) {
								mRefreshLayout.setLoadMore(false);
							} else {
								mRefreshLayout.setRefreshing(false);
							}
							mNoDataWrapper.setVisibility(View.VISIBLE);
						}
					}
					// Runs for every code-0 reply, even if a branch above already stopped the
					// indicator. Resetting isLoadMore makes the next reply default to the refresh
					// path.
					if (isLoadMore) {
						mRefreshLayout.setLoadMore(false);
					} else {
						mRefreshLayout.setRefreshing(false);
					}
					Log.i("list", "" + mWorkFlowList.size());
					Log.i("isLoadMore", "" + isLoadMore);
					isLoadMore=false;
				} else {
					ShowServiceMessage.Show(context, resultEntity.getCode());
					if (isLoadMore) {
						mRefreshLayout.setLoadMore(false);
					} else {
						mRefreshLayout.setRefreshing(false);
					}
					isLoadMore=false;
				}
			} else {
				ToastUtils.showShort(getActivity(), "数据解析失败");
				if (isLoadMore) {
					mRefreshLayout.setLoadMore(false);
				} else {
					mRefreshLayout.setRefreshing(false);
				}
				isLoadMore=false;
			}
		}
	}

	@Override
	public void onSuccess(String result, TextView textView) {
	}

	@Override
	public void onFailed(String result, int code) {
		// Unlike onSuccess, this does not check the request type, so any failure counts against
		// staleRequests.
		if (staleRequests > 0) {
			staleRequests--;
			return;
		}
		isLoading = false;
		hideLoading();
    	if (code == 408) {
    		Toast.makeText(context, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
    		if (isLoadMore) {
				mAdapter.loadMoreComplete();
			} else {
				mAdapter.setUpFetching(false);
			}
        } else {
            ShowServiceMessage.Show(context, code + "");
        }
		if (isLoadMore) {
			mRefreshLayout.setLoadMore(false);
		} else {
			mRefreshLayout.setRefreshing(false);
		}
		isLoadMore=false;
	}

	/**
	 * Only counts a request that is still pending, so two calls in a row add one, not two.
	 */
	private void discardPendingRequest() {
		if (isLoading) {
			staleRequests++;
			isLoading = false;
		}
	}

	@Override
	public void setPresenter(cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract.IWorkFlowPresenter presenter) {
		
	}

	@Override
	public void showLoading(String msg) {
		ProgressDialogUtils.showProgress("加载数据...", false, getActivity());
	}

	@Override
	public void hideLoading() {
		ProgressDialogUtils.hideProgress();
	}

}
