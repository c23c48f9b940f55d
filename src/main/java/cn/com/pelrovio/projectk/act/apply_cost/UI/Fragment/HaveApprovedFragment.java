/*
 * Shows the approval records the user has acted on, fetched from the server page by page, filtered
 * by flow and state, and sorted by add time. initData creates the shared list and the query
 * parameters, and initAdapter binds that same list to MyApproveAdapter. getDataFromServer and
 * loadMore set a paging cursor from the last loaded record, then getMyApproveData posts the query
 * and appends the results to list. Flow and state clicks clear list and the parameters, then
 * refetch from the start. Tapping a row fetches its flow detail and opens the form activity mapped
 * from its flow type.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.MyApproveAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ApproveInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.GetMyAduitParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MyApproveResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * 我审批的
 * 
 */

@SuppressLint("NewApi")
public class HaveApprovedFragment extends BaseCostRecordFragment {
	/**
	 * The adapter holds this same list object, so changes made here are shown only after
	 * notifyDataSetChanged.
	 */
	ArrayList<ApproveInfoEntity> list;
	private ArrayList<ApproveInfoEntity> tempList;
	private ArrayList<ApproveInfoEntity> tempStateList;
	private ArrayList<ApproveInfoEntity> tempFlowList;
	/**
	 * Query sent on every fetch: filters, sort order and the paging cursor (min_audit_id or
	 * max_audit_id). It persists between requests until clearData is called.
	 */
	private GetMyAduitParamsEntity paramsEntity;

	@Override
	public void initData() {
		super.initData();
		list = new ArrayList<ApproveInfoEntity>();
		tempList = new ArrayList<ApproveInfoEntity>();
		tempStateList = new ArrayList<ApproveInfoEntity>();
		tempFlowList = new ArrayList<ApproveInfoEntity>();
		paramsEntity = new GetMyAduitParamsEntity(mContext);
		// onStateClick maps positions 0 to 3 of the state choices to audit_active values.
		stateArray = getResources().getStringArray(R.array.cost_state_array2);
		cost_state_textview.setText("全部状态");
	}

	@Override
	public void loadMore() {
		// The cursor is the last row's flow_action_id. In asc order it goes in max_audit_id, in
		// desc order in min_audit_id, and the other field is emptied. For example, desc with a
		// last id of "120" sends min "120" and max "". With an empty list the parameters are left
		// as they are.
		if (list.size() > 0) {
			ApproveInfoEntity lastEntity = list.get(list.size() - 1);
			String lastFlow_audit_id = lastEntity.getFlow_action_id();
			if ("asc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMin_audit_id("");
				paramsEntity.setMax_audit_id(lastFlow_audit_id);
			} else if ("desc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMin_audit_id(lastFlow_audit_id);
				paramsEntity.setMax_audit_id("");
			}
		}
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMoreButton.setVisibility(View.GONE);
		// Marks this as a paged fetch, so the pull-to-refresh spinner stays off and the callback
		// may scroll back to the old end.
		isLoadMore = true;
		getMyApproveData();

	}

	private void getMyApproveData() {
		// Only a fresh load shows the swipe-refresh spinner; a paged load shows mProgressBar
		// instead.
		if (!isLoadMore) {
			mSrl.setRefreshing(true);
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.SEARCH_MY_APPROVE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				mSrl.setRefreshing(false);
				String result = responseInfo.result;
				if (result != null) {
					System.out.println(result);
					MyApproveResult resultEntity = CostUtil.prase(result, MyApproveResult.class);
					if ("0".equals(resultEntity.getCode())) {
						ArrayList<ApproveInfoEntity> action_list = resultEntity.getData().getAudit_list();
						System.out.println("isLoadMore:" + isLoadMore);
						// Row count before appending, used below to scroll back to where the new
						// rows begin.
						pre_size = list.size();
						list.addAll(action_list);// 追加数据
						// Re-sorts the whole merged list by the current time choice and rewrites
						// ascOrDesc and order for the next request.
						onTimeClick(timeSelect);
						/* 数据处理 设置最后加载条目 */
						if (list == null || list.size() == 0) {
							setEmpty_view();
							mProgressBar.setVisibility(View.GONE);
							mLoadMoreButton.setVisibility(View.GONE);
						} else if (list.size() > 0 && action_list.isEmpty()) {
							// 已经加载完所有
							setInfo();
						}
						if (list.size() > 0) {
							showDatas();
						} else {
							setNoDatas();
						}
						// 显示加载按钮
						mProgressBar.setVisibility(View.GONE);
						mLoadMoreButton.setVisibility(View.VISIBLE);
						// Fewer than 8 rows in total hides the load-more button.
						if (list.size() < 8) {
							mLoadMoreButton.setVisibility(View.GONE);
						}
						// After a load-more that followed more than 5 rows, waits 100 ms for
						// layout, then scrolls to the top of the row at pre_size - 1 if that child
						// view exists.
						if (pre_size > 5 && isLoadMore) {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									View view = mListview.getChildAt(pre_size - 1);
									if (view != null) {
										smoothScrollToPosition(0, view.getTop());
									}
								}
							}, 100);
						}
						// Reset before notifying, so the next fetch is treated as fresh unless
						// loadMore sets the flag again.
						isLoadMore = false;
						mAdapter.notifyDataSetChanged();
					} else if (isLoadMore) {
						mProgressBar.setVisibility(View.GONE);
						mLoadMoreButton.setVisibility(View.VISIBLE);
						isLoadMore = false;
					}
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				ProgressBar_util.stopProgressDialog();
				mSrl.setRefreshing(false);
				// Restores the load-more button so the user can retry the page.
				if (isLoadMore) {
					mProgressBar.setVisibility(View.GONE);
					mLoadMoreButton.setVisibility(View.VISIBLE);
					isLoadMore = false;
				}
				Toast.makeText(mContext, getResources().getString(R.string.network_request_failed),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onFlowClick(int position) {
		if (checkNetWork()) {
			// Clears rows and parameters first, so the new flow_id is sent without a stale cursor.
			list.clear();
			paramsEntity.clearData();
			paramsEntity.setFlow_id(stepList.get(position).getFlow_id());

			isLoadMore = false;
			mLoadMoreButton.setText("加载更多...");
			getMyApproveData();
		}
	}

	@Override
	public void onStateClick(int position) {
		if (checkNetWork()) {
			list.clear();
			paramsEntity.clearData();
			// Position 0 sends an empty audit_active; 1 to 3 send "0", "1" and "2". Any other
			// position leaves audit_active as clearData left it.
			switch (position) {
			case 0:
				paramsEntity.setAudit_active("");
				break;
			case 1:
				paramsEntity.setAudit_active("0");
				break;
			case 2:
				paramsEntity.setAudit_active("1");
				break;
			case 3:
				paramsEntity.setAudit_active("2");
				break;
			default:
				break;
			}

			isLoadMore = false;
			mLoadMoreButton.setText("加载更多...");
			getMyApproveData();
		}

	}

	@Override
	public void onTimeClick(int position) {
		// Sorts in place and stores the matching order for later requests. Positions other than 0
		// and 1 change nothing.
		switch (position) {
		case 0: // 时间从旧到新
			Collections.sort(list, ascComparator);
			paramsEntity.setAscOrDesc("asc");
			paramsEntity.setOrder("action_id_asc");
			break;
		case 1:// 时间：从新到旧排序
			Collections.sort(list, descComparator);
			paramsEntity.setAscOrDesc("desc");
			paramsEntity.setOrder("action_id_desc");
			break;
		default:
			break;
		}
	}

	@Override
	protected void notifyApdater(String flow_action_id) {
		
	}

	/**
	 * add_time is parsed as a long millisecond value, so a null or non-numeric value throws
	 * NumberFormatException during the sort. For example, "1000" against "2000" returns -1, which
	 * puts older records first.
	 */
	Comparator<ApproveInfoEntity> ascComparator = new Comparator<ApproveInfoEntity>() {

		@Override
		public int compare(ApproveInfoEntity entity1, ApproveInfoEntity entity2) {
			String datestr1 = entity1.getAdd_time();
			String datestr2 = entity2.getAdd_time();
			Date dat1 = new Date(Long.parseLong(datestr1));
			Date dat2 = new Date(Long.parseLong(datestr2));
			return dat1.getTime() > dat2.getTime() ? 1 : (dat1.getTime() < dat2.getTime() ? -1 : 0);
		}

	};
	/**
	 * The same parse with the result reversed: "1000" against "2000" returns 1, which puts newer
	 * records first.
	 */
	Comparator<ApproveInfoEntity> descComparator = new Comparator<ApproveInfoEntity>() {

		@Override
		public int compare(ApproveInfoEntity entity1, ApproveInfoEntity entity2) {
			String datestr1 = entity1.getAdd_time();
			String datestr2 = entity2.getAdd_time();
			Date dat1 = new Date(Long.parseLong(datestr1));
			Date dat2 = new Date(Long.parseLong(datestr2));
			return dat1.getTime() > dat2.getTime() ? -1 : (dat1.getTime() < dat2.getTime() ? 1 : 0);
		}

	};

	@Override
	public void searchFlowDetail(int position) {
		// position indexes list directly, which matches the rows because the adapter displays this
		// same list.
		final ApproveInfoEntity entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mContext));
		params.put("flow_action_id", entity.getFlow_action_id());
		params.put("member_identity", 2);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(true, mContext);
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				if (responese != null) {
					String result = responese.result;
					System.out.println(result);
					SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
					if ("0".equals(resultEntity.getCode())) {
						// The record's flow type chooses the activity class. A null class means
						// the type has no mapped form.
						Class<?> clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info()
								.getFlow_type_id());
						if (clz != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
							// The detail entity, the button mode "4" and both ids are passed to
							// the form activity.
							bundle.putString("showWhichButtom", "4");
							bundle.putString("flow_audit_id", entity.getFlow_audit_id());
							bundle.putString("flow_action_id", entity.getFlow_action_id());
							Intent intent = new Intent(mContext, clz);
							intent.putExtras(bundle);
							// Started from the fragment rather than the activity, so this fragment
							// receives the result for request code 999.
							HaveApprovedFragment.this.startActivityForResult(intent, 999);
							ActivityTransitionUtils.slideHorizontalEnter(getActivity());
						} else {
							Toast.makeText(mContext, "未知表单类型", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(mContext, getResources().getString(R.string.network_request_failed),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void initAdapter() {
		mAdapter = new MyApproveAdapter(mContext, list);
	}

	@Override
	protected void getDataFromServer() {
		// Uses the same cursor rule as loadMore, but an empty list clears the parameters so the
		// first page is requested. isLoadMore is not changed here, so the spinner shown depends on
		// its current value.
		if (list.size() > 0) {
			ApproveInfoEntity lastEntity = list.get(list.size() - 1);
			String lastFlow_audit_id = lastEntity.getFlow_action_id();
			if ("asc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMin_audit_id("");
				paramsEntity.setMax_audit_id(lastFlow_audit_id);
			} else if ("desc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMin_audit_id(lastFlow_audit_id);
				paramsEntity.setMax_audit_id("");
			}
		}else{
			paramsEntity.clearData();
		}
		getMyApproveData();
	}

}
