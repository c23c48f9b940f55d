/*
 * Shows approval records waiting for the current user's audit, fetched from the server one page at
 * a time, with filters by flow and by state, sorting by add time, and a detail screen for each
 * row. The list field backs the adapter, so every fetch, filter and sort changes it in place
 * before the adapter is notified. paramsEntity carries the query across requests: filters, sort
 * direction, and a min/max audit id cursor taken from the last row. isLoadMore tells one request
 * whether it is a refresh or a next page. initData must run before the other methods because it
 * creates both collections and the parameter object.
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

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class MyApproveFragment extends BaseCostRecordFragment {

	/**
	 * Passed to the adapter in initAdapter, so it must be changed in place and never reassigned,
	 * or the adapter would keep showing the old list.
	 */
	ArrayList<ApproveInfoEntity> list;
	private ArrayList<ApproveInfoEntity> tempList;
	private ArrayList<ApproveInfoEntity> tempStateList;
	private ArrayList<ApproveInfoEntity> tempFlowList;
	private GetMyAduitParamsEntity paramsEntity;

	@Override
	public void initData() {
		super.initData();
		list = new ArrayList<ApproveInfoEntity>();
		tempList = new ArrayList<ApproveInfoEntity>();
		tempStateList = new ArrayList<ApproveInfoEntity>();
		tempFlowList = new ArrayList<ApproveInfoEntity>();
		// audit_active "0" and need_audit "1" are set here and set again in getMyApproveData, so
		// every request sends them whatever was done to paramsEntity in between.
		paramsEntity = new GetMyAduitParamsEntity(mContext);
		paramsEntity.setAudit_active("0");
		paramsEntity.setNeed_audit("1");
		// 待审批
		stateArray = new String[] { "待审批" };
		cost_state_textview.setText("待审批");
	}

	@Override
	public void loadMore() {
		// The paging cursor is the flow action id of the last row. In asc mode it goes out as
		// max_audit_id, in desc mode as min_audit_id. For example, a last id of "120" in desc
		// sends min "120" and max "". With an empty list the cursor keeps its previous values.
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
		// Marks this request as a next page, which keeps the swipe-refresh spinner off and allows
		// the scroll after the rows are added.
		isLoadMore = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMoreButton.setVisibility(View.GONE);
		getMyApproveData();
	}

	private void getMyApproveData() {
		if (!isLoadMore) {
			// Only first loads and refreshes show the pull-to-refresh indicator; paging uses
			// mProgressBar instead.
			mSrl.setRefreshing(true);
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		paramsEntity.setAudit_active("0");
		paramsEntity.setNeed_audit("1");
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.SEARCH_MY_APPROVE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressBar_util.stopProgressDialog();
						mSrl.setRefreshing(false);
						String result = responseInfo.result;
						if (result != null) {
							System.out.println(result);
							MyApproveResult resultEntity = CostUtil.prase(
									result, MyApproveResult.class);
							if ("0".equals(resultEntity.getCode())) {
								// The row count before appending; the scroll further down uses it
								// to move to the start of the new rows.
								pre_size = list.size();
								ArrayList<ApproveInfoEntity> action_list = resultEntity
										.getData().getAudit_list();

								// Drops entries whose active value parses to -1. The i-- steps
								// back after each removal, because the next element shifts into
								// index i and would otherwise be skipped. For example, [0,-1,-1,1]
								// becomes [0,1].
								for (int i = 0; i < action_list.size(); i++) {
									if (Integer.parseInt(action_list.get(i)
											.getActive()) == -1) {
										action_list.remove(i);
										i--;
									}
								}

								System.out.println("isLoadMore:" + isLoadMore);
								// New rows are appended and the whole list, older pages included,
								// is then re-sorted by onTimeClick with the current timeSelect.
								// That call also writes ascOrDesc and order into paramsEntity for
								// the next request.
								list.addAll(action_list);

								// 时间排序
								onTimeClick(timeSelect);

								if (list == null || list.size() == 0) {
									mProgressBar.setVisibility(View.GONE);
									mLoadMoreButton.setVisibility(View.GONE);
								} else if (list.size() > 0
										&& action_list.isEmpty()) {
									setInfo(list);
								}

								if (list.size() > 0) {
									showDatas();
								} else {
									setNoDatas();
								}

								mAdapter.notifyDataSetChanged();

								// After a next-page load with more than 5 earlier rows, this waits
								// 100 ms for the list to lay out, then scrolls using the top of
								// child pre_size-1. getChildAt counts only the children now
								// attached to the list, so a row that is off screen gives null and
								// no scroll.
								if (pre_size > 5 && isLoadMore) {
									mHandler.postDelayed(new Runnable() {
										public void run() {
											View view = mListview
													.getChildAt(pre_size - 1);
											if (view != null) {
												smoothScrollToPosition(0,
														view.getTop());
											}
										}
									}, 100);
								}

								isLoadMore = false;
								mProgressBar.setVisibility(View.GONE);
								// The load-more button appears only when the list holds at least 8
								// rows; for example, 7 rows keep it hidden.
								mLoadMoreButton.setVisibility(list.size() < 8 ? View.GONE
										: View.VISIBLE);
							} else {
								// A non-zero code leaves the list as it was but still resets the
								// paging state, so a later load more can run.
								isLoadMore = false;
								mProgressBar.setVisibility(View.GONE);
								mLoadMoreButton.setVisibility(list.size() < 8 ? View.GONE
										: View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ProgressBar_util.stopProgressDialog();
						mSrl.setRefreshing(false);
						// Clears the same paging state as the success path, so a failed request
						// does not block the next one.
						isLoadMore = false;
						mProgressBar.setVisibility(View.GONE);
						mLoadMoreButton.setVisibility(list.size() < 8 ? View.GONE
								: View.VISIBLE);
						Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 根据流程进行筛选
	 */
	@Override
	public void onFlowClick(int position) {
		// Changing the flow starts over: rows are cleared and the parameters are reset, which
		// drops the cursor. flow_id is set after clearData so the reset cannot wipe it.
		if (checkNetWork()) {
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
		// Menu positions map to action_active: 0 sends "", 1 sends "0", 2 sends "1", 3 sends "2".
		// Any other position keeps the previous value. The value is set before the network check,
		// so it is kept even when no request is made.
		switch (position) {
		case 0:
			paramsEntity.setAction_active("");
			break;
		case 1:
			paramsEntity.setAction_active("0");
			break;
		case 2:
			paramsEntity.setAction_active("1");
			break;
		case 3:
			paramsEntity.setAction_active("2");
			break;

		default:
			break;
		}
		if (checkNetWork()) {
			isLoadMore = false;
			list.clear();
			paramsEntity.clearData();
			mLoadMoreButton.setText("加载更多...");
			getMyApproveData();
		}

	}

	@Override
	public void onTimeClick(int position) {
		// Sorts the loaded rows in place and records the direction that loadMore and
		// getDataFromServer use to pick the cursor side. Positions other than 0 and 1 leave both
		// unchanged. It does not notify the adapter itself.
		switch (position) {
		case 0:
			Collections.sort(list, ascComparator);
			paramsEntity.setAscOrDesc("asc");
			paramsEntity.setOrder("action_id_asc");
			break;
		case 1:
			Collections.sort(list, descComparator);
			paramsEntity.setAscOrDesc("desc");
			paramsEntity.setOrder("action_id_desc");
			break;

		default:
			break;
		}
	}

	@Override
	public void searchFlowDetail(final int position) {

		// The position is an index into list, so it must match the adapter row that was tapped.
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
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						ProgressBar_util.stopProgressDialog();
						if (responese != null) {
							String result = responese.result;
							System.out.println(result);
							SearchFlowResult resultEntity = CostUtil.prase(
									result, SearchFlowResult.class);
							if ("0".equals(resultEntity.getCode())) {
								// The detail screen class is looked up by flow_type_id; a null
								// result shows the unknown-form toast and nothing opens.
								Class<?> clz = ResourcesCalssMap.getMenuClass(resultEntity
												.getData().getAction_info()
												.getFlow_type_id());
								if (clz != null) {
									Bundle b = new Bundle();
									b.putSerializable("ActionInfoEntity",resultEntity.getData().getAction_info());
									b.putString("showWhichButtom", "1");
									b.putString("flow_audit_id",entity.getFlow_audit_id());
									b.putString("flow_action_id",entity.getFlow_action_id());
									Intent intent = new Intent(mContext, clz);
									intent.putExtras(b);
									startActivityForResult(intent, 999);
									ActivityTransitionUtils.slideHorizontalEnter(getActivity());
								} else {
									Toast.makeText(mContext, "未知表单类型",Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mContext, "获取数据失败",Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	protected void initAdapter() {
		// The adapter keeps this same list, so changes appear after notifyDataSetChanged.
		mAdapter = new MyApproveAdapter(mContext, list);
	}

	@Override
	protected void getDataFromServer() {
		// Uses the same cursor logic as loadMore, but it leaves isLoadMore as it is and, with an
		// empty list, resets the parameters so the first page is fetched.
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
		} else {
			paramsEntity.clearData();
		}
		getMyApproveData();
	}

	/**
	 * add_time is parsed as milliseconds, so a value that is not numeric throws
	 * NumberFormatException. Oldest rows come first: "1000" against "2000" gives -1. Equal times
	 * give 0, and Collections.sort is stable, so such rows keep the server's order.
	 */
	Comparator<ApproveInfoEntity> ascComparator = new Comparator<ApproveInfoEntity>() {

		@Override
		public int compare(ApproveInfoEntity entity1, ApproveInfoEntity entity2) {
			String datestr1 = entity1.getAdd_time();
			String datestr2 = entity2.getAdd_time();
			Date dat1 = new Date(Long.parseLong(datestr1));
			Date dat2 = new Date(Long.parseLong(datestr2));
			return dat1.getTime() > dat2.getTime() ? 1 : dat1.getTime() < dat2
					.getTime() ? -1 : 0;
		}
	};

	/**
	 * The same comparison with the signs swapped, so the newest rows come first.
	 */
	Comparator<ApproveInfoEntity> descComparator = new Comparator<ApproveInfoEntity>() {

		@Override
		public int compare(ApproveInfoEntity entity1, ApproveInfoEntity entity2) {
			String datestr1 = entity1.getAdd_time();
			String datestr2 = entity2.getAdd_time();
			Date dat1 = new Date(Long.parseLong(datestr1));
			Date dat2 = new Date(Long.parseLong(datestr2));
			return dat1.getTime() > dat2.getTime() ? -1 : dat1.getTime() < dat2
					.getTime() ? 1 : 0;
		}
	};

	@Override
	protected void notifyApdater(String flow_action_id) {
		// Removes the first row whose flow_action_id matches and then stops at once. Going on with
		// the for-each loop after the remove would throw ConcurrentModificationException. If no
		// row matches, nothing changes.
		for (ApproveInfoEntity entity : list) {
			if (entity.getFlow_action_id().equals(flow_action_id)) {
				list.remove(entity);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
