/*
 * Shows a paged list of items awaiting the user's approval, fetched by POST with the login token
 * and a page number. Pulling down resets to page 1 and replaces the list, while pulling up asks
 * for the next page and appends to it. The fragment, its adapter and the response callback share
 * one list and the page counter, and each request captures its mode and page when it is sent.
 * Tapping a row picks a detail screen from the item's app id and starts it with request code 11,
 * and an OK result for that code refreshes the list.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.contactHome.NewFriendsListActivity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.adapter.WaitToApproveAdapter;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToApproveListItemEntity;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToApproveResult;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class WaitToApproveFragment extends Fragment {

	/**
	 * Set from the host activity in onActivityCreated, so it is null before then; the adapter,
	 * toasts and intents all use it.
	 */
	Context context;
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	BaseAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so the callback edits it in place and then
	 * calls notifyDataSetChanged instead of building a new adapter.
	 */
	ArrayList<WaitToApproveListItemEntity> list;
	/**
	 * One-based page to request next; refresh resets it to 1 and loadMore increments it before
	 * sending.
	 */
	private int page = 1;

	/**
	 * Mode of the latest request: false for a pull-down that replaces the list, true for a pull-up
	 * that appends to it.
	 */
	boolean isLoadMore;

	public static WaitToApproveFragment newInstance() {
		WaitToApproveFragment fragment = new WaitToApproveFragment();
		return fragment;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.approve_record_layout,
				container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The adapter and the pull listeners must be in place before the list enters its
		// refreshing state.
		initData();
		initListeners();
		listview.setRefreshing();
	}

	public void initData() {
		list = new ArrayList<>();
		// BOTH enables pulling down to refresh and pulling up to load the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new WaitToApproveAdapter(context, list);
		listview.setAdapter(adapter);
	}

	private void initListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter index is one below the click position, so a click at position 1
				// opens item 0.
				itemClick(position - 1);

			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadMore();
			}
		});

	}

	/****
	 * 刷新数据
	 * 
	 */

	public void refresh() {
		// Page 1 with isLoadMore false makes the next response clear the list before adding rows.
		page = 1;
		isLoadMore = false;
		getWaitToApproveData();
	}

	/***
	 * 加载更多数据
	 */

	public void loadMore() {
		// The page moves forward before the request; if the request fails, onFailure may step it
		// back so the same page is asked for again.
		page++;
		isLoadMore = true;
		getWaitToApproveData();
	}

	/***
	 * 加载待审核信息
	 */
	@SuppressWarnings("unchecked")
	private void getWaitToApproveData() {
		@SuppressWarnings("rawtypes")
		HashMap params = new HashMap<>();
		// The map is raw so the token string and the integer page can go in one map.
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("page", page );
		// Snapshot the mode and page now, because another pull can change the fields before this
		// response arrives and the callback must act on the values it was sent with.
		final boolean requestIsLoadMore = isLoadMore;
		final int requestPage = page;

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.WAIT_TO_APPROVE;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						// The dialog and the pull indicator are stopped first, so they end
						// whatever the response holds.
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						try {
							if (responese != null) {
								String result = responese.result;

								System.out.println(result);
								WaitToApproveResult resultEntity = CostUtil.prase(result, WaitToApproveResult.class);
								if (resultEntity != null) {
									// Only code "0" counts as success; any other code is passed to
									// ShowServiceMessage.
									if ("0".equals(resultEntity.getCode())) {
										ArrayList<WaitToApproveListItemEntity> action_list = resultEntity.getData().getAuditing_list();
										// isLoadMore is taken when the request is sent. A refresh
										// replaces the list and a load-more appends to it.
										if (!requestIsLoadMore) {
											list.clear();
										}
										// An empty page leaves the list as it is and shows a
										// no-more-data toast on load-more; on a refresh the list
										// simply stays empty after clearing.
										if (action_list != null && action_list.size() > 0) {
											list.addAll(action_list);
										} else {
											if (requestIsLoadMore) {
												ToastUtils.showShort(context, getResources().getString(R.string.no_more_data));
											}
										}
										// An empty list shows the no-pending-approvals
										// placeholder; otherwise the background is made
										// transparent with no text.
										if (list == null || list.size() == 0) {
											listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, "暂无待审批内容");
										} else {
											listview.setFailureLoadBg(R.color.transparent, "");
										}
										adapter.notifyDataSetChanged();
									} else {
										ShowServiceMessage.Show(context, resultEntity.getCode());
									}
								} else {
									Toast.makeText(context, "网络数据错误", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							// Parsing and data errors land here and show the same data-error toast
							// as an unparsable result.
							e.printStackTrace();
							Toast.makeText(context, "网络数据错误", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException exception, String str) {
						// Undo the loadMore increment only if no later call has changed page
						// since; for example, page 3 failing while page is still 3 drops it to 2,
						// so the next pull-up asks for 3 again.
						if (requestIsLoadMore && page == requestPage) {
							page--;
						}
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						Toast.makeText(context, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 数据项点击
	protected void itemClick(int position) {
		// The row's entity is routed by app id to a detail screen; branches that return early
		// start nothing.
		WaitToApproveListItemEntity entity = (WaitToApproveListItemEntity) adapter
				.getItem(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		Class<?> clz;
		AppId.getClass(entity.getApp_id());

		// Reimbursement items map their flow type id to an activity class and pass the flow action
		// id along with two flags set to "1".
		if (entity.getApp_id() == AppId.BAOXIAO.getId()) {
			clz = ResourcesCalssMap.getMenuClass(entity.getMessage()
					.getFlow_type_id());// 根据getflow_type_id来做判断
			intent.setClass(context, clz);
			bundle.putString("flow_action_id", entity.getMessage()
					.getFlow_action_id());// 模板id

			bundle.putString("wait_to_do", "1");
			bundle.putString("showWhichButtom", "1");
		} else if (entity.getApp_id() == AppId.NEWFRIEND.getId()) {// 新朋友
			intent.setClass(context, NewFriendsListActivity.class);
		} else if (entity.getApp_id() == AppId.CONTACT.getId()) {
			// Contact items open only when the type id is 1, passing the member id as an int;
			// other types do nothing.
			if (Integer.parseInt(entity.getType_id()) == 1) {// 邀请

				intent.setClass(context, InvitationEDetailActivity.class);
				intent.putExtra("member_id", Integer.parseInt(entity
						.getMessage().getMember_id()));
			} else {
				return;
			}

		} else if (entity.getApp_id() == AppId.APPROVE.getId()) {// 审批
			intent.setClass(context, ApproveDetailActivity.class);
			bundle.putString("action_id", entity.getMessage().getAction_id());
		} else if (entity.getApp_id() == AppId.CLOCK.getId()) {
			// Clock types 1 and 3 open the detail with member_identity 2, and type 2 opens it with
			// identity 1; any other type returns without opening anything.
			int type_id = Integer.parseInt(entity.getType_id());
			switch (type_id) {
			case 1:
			case 3:
				intent.setClass(context, BukaDetailActivity.class);
				intent.putExtra("action_id",
						Integer.parseInt(entity.getMessage().getAction_id()));
				intent.putExtra("member_identity", 2);
				int action_type_id = Integer.parseInt(entity.getMessage()
						.getAction_type_id());
				// For action type 3, child type 1 gives time_type 1 and any other child type gives
				// 2; action type 6 switches the target to the sync detail screen and keeps the
				// extras already added.
				if (action_type_id == 3) {// 外勤
					int child_type_id = Integer.parseInt(entity.getMessage()
							.getAction_child_type_id());
					if (child_type_id == 1) {
						intent.putExtra("time_type", 1);
					} else {
						intent.putExtra("time_type", 2);
					}
				} else if (action_type_id == 6) {// 上报上传
					intent.setClass(context, FieldClockSynDetailActivity.class);
				}
				break;
			case 2:
				intent.setClass(context, BukaDetailActivity.class);
				intent.putExtra("action_id",
						Integer.parseInt(entity.getMessage().getAction_id()));
				intent.putExtra("member_identity", 1);
				break;
			default:
				return;
			}

		}

		else if (entity.getApp_id() == AppId.FIXED_ASSETS.getId()) {// 固定资产
			// Fixed-asset items pass the flow audit id under the flow_action_id key.
			intent.setClass(context, DeviceApplyInfoActivity.class);
			intent.putExtra("flow_action_id", entity.getMessage()
					.getFlow_audit_id());// 模板id
			intent.putExtra("action", 2);
			intent.putExtra("type", "1");
		}

		else if (entity.getApp_id() == AppId.FLOW.getId()) {// 流程
			intent.setClass(getActivity(), WorkFlowDetailActivity.class);
			// Type id "2" opens the flow with fromWhere "1" and the workflow action id; any other
			// type uses fromWhere "2" and the route id.
			if (entity.getMessage().getType_id().equals("2")) {
				intent.putExtra("fromWhere", "1");// 待我审批
				intent.putExtra("workflow_action_id", ""
						+ entity.getMessage().workflow_action_id);
			} else {
				intent.putExtra("fromWhere", "2");// 待我审核
				intent.putExtra("workflow_action_route_id", ""
						+ entity.getMessage().workflow_action_route_id);
			}

		}

		else {
			// Any other app id gets an under-development toast and starts nothing.
			ToastUtils.showShort(context, "正在开发中...");
			return;
		}
		// The bundle is merged last, after each branch's putExtra calls; 11 is the request code
		// that onActivityResult checks.
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, 11);

	}

	public void setRefresh() {

		listview.setRefreshing();
	}

	// 从详情页返回后刷新列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 11, as sent by itemClick, puts the list back into its
		// refreshing state.
		if (resultCode == Activity.RESULT_OK && requestCode == 11) {

			listview.setRefreshing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--------approvefragment--------");
		// Reloads page 1 on every resume, so each successful response after returning replaces the
		// whole list.
		refresh();
	}

}
